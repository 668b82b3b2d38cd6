package de.garvilor.gui.listcard;

import de.garvilor.controller.MainWindowController;
import de.garvilor.utils.ResourceBundleUtils;

import java.awt.BorderLayout;
import java.awt.GridBagLayout;
import java.awt.GridLayout;
import java.awt.Insets;

import javax.swing.BorderFactory;
import javax.swing.ButtonGroup;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;
import javax.swing.JTextField;

/*
 * Eingabefenster fuer die eingabe der Szenarioinformationen.
 * Es gibt eine TextBox in die der Name des Versuchs einegegeben werden kann und zwei
 *  Radiobuttons mit denen die Variante ausgewaehlt werden kann (regulaer oder mit Smart Ammendment).
 * Darueber hinaus gibt es ein Eingabefenster fuer einen Kommentar.
 */
public class ScenarioCard extends ListCard {
	
	private static final long serialVersionUID = 1L;
	
	/*
	 * graphisches nutzerobjekt zum eingeben des Dokumentnamens
	 */
	private final JTextField textField;
	/*
	 * Radiobutton zum aktivieren des smart-amendments.
	 */
	private final JRadioButton smartButton;
	/*
	 * Radiobutton zum deaktivieren des smart-amendments
	 */
	private final JRadioButton regButton;
	/*
	 * Graphischect Nutzerobjkekt zum Eingeben einer kurzen Beschreibung des Versuchs
	 */
	private final JTextArea textArea;
	
	/*
	 * Standardkonstruktor fuer ein ScenarioCard-Objekt. Erstellt ein ScenarioCard-Objekt.
	 * Actionlistener sind nicht gesetzte und vorbelegte Werte sind ebenfalls nicht
	 * vorhande.
	 */
	public ScenarioCard() {
		super(MainWindowController.resourceManager.getLangString(ResourceBundleUtils.ResourceKeys.input_card_scenario_title));
		
		// Initialisiere Programmkomponenten
		this.textField = new JTextField(20);
		// Neither button starts selected; resetCard makes regButton the default.
		this.smartButton = new JRadioButton(MainWindowController.resourceManager.getLangString(ResourceBundleUtils.ResourceKeys.input_card_scenario_rbtn1));
		this.regButton = new JRadioButton(MainWindowController.resourceManager.getLangString(ResourceBundleUtils.ResourceKeys.input_card_scenario_rbtn2));
		this.textArea = new JTextArea();
		// Erstelle und fuege GUI Komponenten der Card hinzu
		createComponents();
	}
	
	/*
	 * Erstellt und fuegt die GUI-Komponenten des ScenarioListCard-Objekts
	 * unter Verwendung eines GridBagLayout des ScenarioListCard-Objekts hinzu.
	 */
	protected void createComponents() {
		final GridBagLayout layout = (GridBagLayout) this.getLayout();

		// Panel fuer Szenarioinformationen
		final JPanel scenarioInfoPanel = new JPanel(new GridLayout(0,1));
		final JLabel tf_label = new JLabel(MainWindowController.resourceManager.getLangString(ResourceBundleUtils.ResourceKeys.input_card_scenario_description));
		scenarioInfoPanel.add(textField);
		scenarioInfoPanel.add(tf_label);
		scenarioInfoPanel.setBorder(BorderFactory.createCompoundBorder(
				BorderFactory.createTitledBorder(MainWindowController.resourceManager.getLangString(ResourceBundleUtils.ResourceKeys.input_card_scenario_lbl1)),
				BorderFactory.createEmptyBorder(5,5,5,5)));
		// Panel fuer smart ammendment Optionen
		final ButtonGroup radioButtonGroup = new ButtonGroup();
		// The group keeps at most one of the two selected. Once one is chosen, the buttons alone
		// cannot return to none.
		radioButtonGroup.add(smartButton);
		radioButtonGroup.add(regButton);
		final JPanel smartAmmendPanel = new JPanel(new GridLayout(0,1));
		smartAmmendPanel.add(smartButton);
		smartAmmendPanel.add(regButton);
		smartAmmendPanel.setBorder(BorderFactory.createCompoundBorder(
				BorderFactory.createTitledBorder(MainWindowController.resourceManager.getLangString(ResourceBundleUtils.ResourceKeys.input_card_scenario_lbl3)),
				BorderFactory.createEmptyBorder(5,5,5,5)));
		// Panel fuer Kommentar
		textArea.setLineWrap(true);
		textArea.setWrapStyleWord(true);
		final JScrollPane scrollPane = new JScrollPane(textArea);
		// The bar stays visible even for short text, so the viewport width does not change when
		// the text starts to need scrolling.
		scrollPane.setVerticalScrollBarPolicy(JScrollPane.VERTICAL_SCROLLBAR_ALWAYS);
		// Borders from outside in: the titled border, 5 px padding, then the scroll pane's own
		// border kept innermost.
		scrollPane.setBorder(BorderFactory.createCompoundBorder(
				BorderFactory.createCompoundBorder(
				BorderFactory.createTitledBorder(MainWindowController.resourceManager.getLangString(ResourceBundleUtils.ResourceKeys.input_card_scenario_lbl2)),
				BorderFactory.createEmptyBorder(5,5,5,5)),
				scrollPane.getBorder()));
		// Panel, das Szenarioinformationen und Optionen zusammenfasst
		final JPanel optionsPanel = new JPanel(new BorderLayout());
		optionsPanel.add(scenarioInfoPanel, BorderLayout.PAGE_START);
		optionsPanel.add(smartAmmendPanel, BorderLayout.CENTER);
		
		// Fuege Komponenten der Card hinzu
		this.addComponentToLeft(this, layout, optionsPanel, 50, 15, 0.0, 0.0);
		this.addComponent(this, layout, scrollPane, 1, 0, 1, 1, 1.0, 0.0,
				15, 100);
		// Kontrollpanel
		final JPanel buttonPanel = createControlPanel(CardPanelState.FIRST_PANEL);
		this.addComponent(this, layout, buttonPanel, 1, 1, 1, 2, 0.0, 1.0,
				new Insets(0, 0, 0, 0), 26);
	}

	/*
	 * Fordert das ScenarioListCard-Objekt auf seinen Namen zurueck zugeben.
	 * (non-Javadoc)
	 * @see de.garvilor.gui.listcard.ListCard#cardName()
	 */
	public String cardName() {
		// The name comes from the enum constant, so renaming SZENARIOINFORMATIONEN changes the
		// value returned here.
		return MainWindowController.InputCardValue.SZENARIOINFORMATIONEN.name(); 
	}

	/*
	 * Setzt Werte der ScenarioCardobjekts auf Standardwerte
	 */
	public void resetCard(){
		// Clearing uses the empty string, so the getters return "" afterwards rather than null.
		textField.setText("");	// loeschen Version Identifier Eingabefeld.
		textArea.setText("");	// Loeschen Kommentarfeld
		// The group deselects smartButton as well.
		regButton.setSelected(true);	// Waehle regular amendment als standard.
		
	}
	
	/*
	 * Fordert das Szenario Card Objekt auf den Textfeld-String zurueckzugeben.
	 */
	public String getTextFieldString(){
		return this.textField.getText();
	}
	
	/*
	 * Fordert das ScenarioCard-Objekt auf den uebergebenen String
	 * als Textfeld-String zu uebernehmen.
	 */
	public void setTextFieldString(String value){
		this.textField.setText(value);
	}
	
	/*
	 * Fordert das ScenarioCard-Objekt auf den Textarea-String zurueckzugeben.
	 */
	public String getTextAreaString(){
		return this.textArea.getText();
	}
	
	/*
	 * Fordert das ScenarioCard-Objekt auf den uebergebenen String
	 * als Textarea-String zu uebernehmen.
	 */
	public void setTextAreaString(String value){
		this.textArea.setText(value);
	}
	
	/*
	 * Fordert das ScenarioCard-Objekt auf den Regulaer-Button zu (de-)aktivieren.
	 */
	public void setRadioButtonReg(boolean value){
		// While the buttons are grouped, false leaves a selected button selected; only selecting
		// the other button clears it. The same holds for setRadioButtonSmart.
		this.regButton.setSelected(value);
	}
	
	/*
	 * Fordert das ScenarioCard-Objekt auf zu ermitteln, ob der regButton ausgewaehlt ist.
	 */
	public boolean getRadioButtonRegSelected(){
		return this.regButton.isSelected();
	}
	
	/*
	 * Fordert das ScenarioCard-Objekt auf den smartButton zu (de-)aktivieren.
	 */
	public void setRadioButtonSmart(boolean value){
		this.smartButton.setSelected(value);
	}
	
	/*
	 * Fordert das ScenarioCard-Objekt auf zu ermitteln, ob der smartButton ausgewaehlt ist.
	 */
	public boolean getRadioButtonSmartSelected(){
		return this.smartButton.isSelected();
	}
	
	/*
	 * Fordert das ScenarioCard-Objekt auf seinen SmartButton zurckzugeben.
	 */
	public JRadioButton getSmartButton(){
		// Returns the live component, so callers can attach listeners or change it directly.
		return this.smartButton;
	}
	
	/*
	 * Fordert das ScenarioCard-Objekt auf seinen RegButton zurueckzugeben.
	 */
	public JRadioButton getRegButton(){
		return this.regButton;
	}
	
	/*
	 * Fordert das ScenarioCard-Objekt auf seinen Textfeld zurueckzugeben.
	 */
	public JTextField getTextField(){
		// Returns the live component, so callers can attach listeners or change it directly.
		return this.textField;
	}
}
