/*
 * Builds the solubilization input card: an options panel with three pairs of radio buttons, and
 * below it a single-selection list of CatalogObject entries beside a table and an HTML note. The
 * list and table start with no content. Callers supply their models and listeners through the add
 * methods and read state back through the getters. Each pair sits in its own ButtonGroup and
 * starts with its second button selected and its first disabled. Outside code addresses buttons by
 * the strings given to setName, which addRadioButtonListener and setRadioButtonSelected map back
 * to fields.
 */
package de.garvilor.gui.listcard;

import de.garvilor.controller.MainWindowController;
import de.garvilor.data.catalog.CatalogObject;
import de.garvilor.utils.FormattingUtils;
import de.garvilor.utils.ResourceBundleUtils;

import java.awt.BorderLayout;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.GridLayout;
import java.awt.Insets;
import java.awt.event.ActionListener;

import javax.swing.BorderFactory;
import javax.swing.ButtonGroup;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.ListModel;
import javax.swing.ListSelectionModel;
import javax.swing.ScrollPaneConstants;
import javax.swing.SwingConstants;
import javax.swing.event.ListSelectionListener;
import javax.swing.table.AbstractTableModel;

/*
 * Eingabefenster fuer das einlesen der Parameter zur Ermittlung der Solubilisierungsraten.
 */
public class SolubilizationCard extends ListCard {

	private static final long serialVersionUID = 1L;
	
	/*
	 * Graphisches Nutzerobjekt fuer die Auswahl der fuer die Berechnung der Solubilizationen
	 * ausgewahlten Szenarien.
	 */
	private final JList<CatalogObject> polList;
	/*
	 * Graphisches Nutzeroobjekt fuer die Anzeige der Tabellenwerte zur Solubilisierung.
	 */
	private final JTable table;
	/**
	 * Three pairs, each in its own ButtonGroup: the type pair, the BaseDiff pair and the BaseEq
	 * pair.
	 */
	private final JRadioButton rbtn_calcTypeKinetic,
							   rbtn_calcTypeEq,
							   rbtn_calcBaseDiffCatalog,
							   rbtn_calcBaseDiffIso,
							   rbtn_calcBaseEqCatalog,
							   rbtn_calcBaseEqIso;
	
	/*
	 * Standardkonstruktor fuer ein SolubilizationCard-Objekt. Erstellt ein SolubilizationCard
	 * und erzeugt GUI-Objekte.
	 */
	public SolubilizationCard() {
		super(MainWindowController.resourceManager.getLangString(ResourceBundleUtils.ResourceKeys.input_card_solubilization_title));
		
		// Initialisiere PogrammKomponenten 
		this.polList = new JList<CatalogObject>();
		// No model is set here, so the list and table show nothing until
		// addSolubilizationListModel and addTableModel are called.
		this.table = new JTable();
		
		// Buttons
		rbtn_calcTypeKinetic = new JRadioButton(MainWindowController.resourceManager.getLangString(ResourceBundleUtils.ResourceKeys.input_card_solubilization_rbtn1));
		rbtn_calcTypeEq = new JRadioButton(MainWindowController.resourceManager.getLangString(ResourceBundleUtils.ResourceKeys.input_card_solubilization_rbtn2));
		rbtn_calcBaseDiffCatalog = new JRadioButton(MainWindowController.resourceManager.getLangString(ResourceBundleUtils.ResourceKeys.input_card_solubilization_rbtn3));
		rbtn_calcBaseDiffIso = new JRadioButton(MainWindowController.resourceManager.getLangString(ResourceBundleUtils.ResourceKeys.input_card_solubilization_rbtn4));
		rbtn_calcBaseEqCatalog = new JRadioButton(MainWindowController.resourceManager.getLangString(ResourceBundleUtils.ResourceKeys.input_card_solubilization_rbtn5));
		rbtn_calcBaseEqIso = new JRadioButton(MainWindowController.resourceManager.getLangString(ResourceBundleUtils.ResourceKeys.input_card_solubilization_rbtn6));
		
		// These names are the keys that addRadioButtonListener and setRadioButtonSelected compare
		// against. Renaming one here needs the same change in both methods and in every caller
		// that passes the string.
		rbtn_calcTypeKinetic.setName("typeDiff");
		rbtn_calcTypeEq.setName("typeEQ");
		rbtn_calcBaseDiffCatalog.setName("baseDiffCatalog");
		rbtn_calcBaseDiffIso.setName("baseDiffIso");
		rbtn_calcBaseEqCatalog.setName("baseEqCatalog");
		rbtn_calcBaseEqIso.setName("baseEqIso");
		
		// Gruppierung der Buttons
		final ButtonGroup radioGroupType = new ButtonGroup();
		// Each group allows at most one of its two buttons to be selected, so selecting one with
		// setSelected(true) deselects its partner.
		radioGroupType.add(rbtn_calcTypeKinetic);
		radioGroupType.add(rbtn_calcTypeEq);
		
		final ButtonGroup radioGroupBaseDiff = new ButtonGroup();
		radioGroupBaseDiff.add(rbtn_calcBaseDiffCatalog);
		radioGroupBaseDiff.add(rbtn_calcBaseDiffIso);
		
		final ButtonGroup radioGroupBaseEq = new ButtonGroup();
		radioGroupBaseEq.add(rbtn_calcBaseEqCatalog);
		radioGroupBaseEq.add(rbtn_calcBaseEqIso);
		
		// In each pair the first button is deselected and disabled and the second is selected, so
		// clicking cannot change any of the three choices. Code can still select a disabled
		// button.
		rbtn_calcTypeKinetic.setSelected(false);
		rbtn_calcTypeKinetic.setEnabled(false);
		rbtn_calcTypeEq.setSelected(true);
		
		rbtn_calcBaseDiffCatalog.setSelected(false);
		rbtn_calcBaseDiffCatalog.setEnabled(false);
		rbtn_calcBaseDiffIso.setSelected(true);
		
		rbtn_calcBaseEqCatalog.setSelected(false);
		rbtn_calcBaseEqCatalog.setEnabled(false);
		rbtn_calcBaseEqIso.setSelected(true);
		
		// Formatierte Darstellung der Double-Werte in der Tabelle
		table.setDefaultRenderer(Double.class, new FormattingUtils.DoubleRenderer());
		// Erstelle und fuege GUI Komponenten der Card hinzu
		createComponents();
	}

	/*
	 * Erstellt und fuegt GUI Komponenten der SolubilizationCard
	 * unter Nutzung eines GridBagLayouts der SolubilizationCard
	 * hinzu.
	 */
	protected void createComponents() {
		final GridBagLayout layout = (GridBagLayout) this.getLayout();
		
		// Liste mit den nutzbaren Szenarien.
		polList.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
		// Because of SINGLE_SELECTION, listeners see at most one selected entry. The five visible
		// rows set the list's preferred height inside its scroll pane.
		polList.setVisibleRowCount(5);
		
		// Erzeuge Option Panel
		final JPanel optionPanel = createPanelSolubilizationModel();
		final JPanel solubImportPanel = createPanelSolubilizationIsotherms();
		// Fuege Komponenten der Card hinzu 
		this.addComponent(this, layout, optionPanel, 0, 0, 2, 1, 1.0, 0.0,
				15, 0);
		this.addComponent(this, layout, solubImportPanel, 0, 1, 1, 1, 1.0, 0.0, 
				15, 150);
		
		// Kontrollpanel
		final JPanel buttonPanel = createControlPanel(CardPanelState.MID_PANEL);
		this.addComponent(this, layout, buttonPanel, 0, 2, 3, 1, 0.0, 1.0,
				new Insets(0, 0, 0, 0), 20);
	}

	/*
	 * Erstellt und gibt das JPanel zurueck, welches die GUI Elemente
	 * fuer die Grundlegenden, allgemein anzuwendenden Einstellungen bereit.
	 */
	private JPanel createPanelSolubilizationModel(){
		// One GridBagConstraints object is reused for every add. GridBagLayout copies the
		// constraints on each add, so later changes to c only affect components added after them.
		final JPanel panel = new JPanel(new GridBagLayout());
		
		final GridBagConstraints c = new GridBagConstraints();
		c.fill = GridBagConstraints.HORIZONTAL;
		c.anchor = GridBagConstraints.PAGE_START;
		c.weightx = 1.0;
		c.weighty = 0.0;
		
		// Berechnungstyp
		c.gridx = 0;
		c.gridy = 0;
		c.gridwidth = 4;
		// gridy is set again here, so this label occupies row 1 and spans four columns, and row 0
		// holds nothing.
		c.gridx = 0;
		c.gridy = 1;
		panel.add(new JLabel(MainWindowController.resourceManager.getLangString(ResourceBundleUtils.ResourceKeys.input_card_solubilization_lbl1)), c);
		
		// Buttons take single cells in columns 1 and 2, while the labels span four columns
		// starting at column 0.
		c.gridwidth = 1;
		c.gridx = 1;
		c.gridy = 2;
		panel.add(rbtn_calcTypeKinetic, c);
		c.gridx = 2;
		panel.add(rbtn_calcTypeEq, c);
		
		// Berechnungsgrundlage
		c.gridwidth = 4;
		c.gridx = 0;
		c.gridy = 3;
		// A label holding one space acts as an empty row of text height that separates this
		// section from the buttons above it.
		panel.add(new JLabel(" "), c); 
		c.gridy = 4;
		panel.add(new JLabel(MainWindowController.resourceManager.getLangString(ResourceBundleUtils.ResourceKeys.input_card_solubilization_lbl2)), c); 

		c.gridwidth = 1;
		c.gridx = 1;
		c.gridy = 5;
		panel.add(rbtn_calcBaseDiffCatalog, c);
		c.gridx = 2;
		panel.add(rbtn_calcBaseDiffIso, c);
		
		// Berechnungsgrundlage EQ
		c.gridwidth = 4;
		c.gridx = 0;
		c.gridy = 6;
		panel.add(new JLabel(" "), c); 
		c.gridy = 7;
		panel.add(new JLabel(MainWindowController.resourceManager.getLangString(ResourceBundleUtils.ResourceKeys.input_card_solubilization_lbl3)), c); 

		c.gridwidth = 1;
		c.gridx = 1;
		c.gridy = 8;
		panel.add(rbtn_calcBaseEqCatalog, c);
		c.gridx = 2;
		panel.add(rbtn_calcBaseEqIso, c);
		
		// Panel grenzen
		c.gridwidth = 4;
		c.gridx = 0;
		c.gridy = 9;
		// The titled border wraps an empty 5-pixel border, so the content sits inset inside the
		// title frame; every border on this card uses the same pattern.
		panel.setBorder(BorderFactory.createCompoundBorder(
				BorderFactory.createTitledBorder(MainWindowController.resourceManager.getLangString(ResourceBundleUtils.ResourceKeys.input_card_solubilization_lbl5)),
				BorderFactory.createEmptyBorder(5,5,5,5)));
		
		
		return panel;
	}
	
	/*
	 * Erstellt und gibt das JPanel zurueck, welches die GUI Elemente
	 * fuer die Kontrollen der Solubilisierung fuer Szenarien bereitstellt
	 */
	private JPanel createPanelSolubilizationIsotherms() {
		final JPanel panel = new JPanel(new BorderLayout());
		
		// In the BorderLayout the list keeps its preferred width on the left and the table fills
		// the center, so extra horizontal space goes to the table.
		final JScrollPane listPane = new JScrollPane(polList,
				ScrollPaneConstants.VERTICAL_SCROLLBAR_ALWAYS,
				ScrollPaneConstants.HORIZONTAL_SCROLLBAR_AS_NEEDED);
		listPane.setBorder(BorderFactory.createCompoundBorder(
				BorderFactory.createTitledBorder(MainWindowController.resourceManager.getLangString(ResourceBundleUtils.ResourceKeys.input_card_solubilization_lbl6)),
				BorderFactory.createEmptyBorder(5,5,5,5)));
		
		// Placing the table in a JScrollPane is what makes its column header appear.
		final JScrollPane tablePanel = new JScrollPane(table,
				ScrollPaneConstants.VERTICAL_SCROLLBAR_ALWAYS,
				ScrollPaneConstants.HORIZONTAL_SCROLLBAR_AS_NEEDED);
		tablePanel.setBorder(BorderFactory.createCompoundBorder(
				BorderFactory.createTitledBorder(
						MainWindowController.resourceManager.getLangString(ResourceBundleUtils.ResourceKeys.input_card_solubilization_lbl7)),
				BorderFactory.createEmptyBorder(5,5,5,5)));
		
		// Zusatzinformationen
		final JLabel informationLabel = new JLabel(new StringBuilder().append("<HTML><BODY>")
				.append(MainWindowController.resourceManager.getLangString(ResourceBundleUtils.ResourceKeys.input_card_solubilization_comment_line3)).append("<BR>")
				.append(MainWindowController.resourceManager.getLangString(ResourceBundleUtils.ResourceKeys.input_card_solubilization_comment_line4)).append("<BR>")
				.append(MainWindowController.resourceManager.getLangString(ResourceBundleUtils.ResourceKeys.input_card_solubilization_comment_line5)).append("<BR>")
				.append("<p style=\"margin-left:30px;\">").append(MainWindowController.resourceManager.getLangString(ResourceBundleUtils.ResourceKeys.input_card_solubilization_comment_line6)).append("</p>")
				.append("</BODY></HTML>").toString(), SwingConstants.CENTER);
		// The text starts with <HTML>, so Swing renders it as HTML: each <BR> breaks a line, and
		// the last line is indented 30 pixels by its paragraph style.
		informationLabel.setBorder(BorderFactory.createCompoundBorder(
				BorderFactory.createTitledBorder(MainWindowController.resourceManager.getLangString(ResourceBundleUtils.ResourceKeys.input_card_solubilization_comment_line1and2short)),
				BorderFactory.createEmptyBorder(5,5,5,5)));
		
		// A GridLayout with no arguments has one row, so the label stretches across the full width
		// of the bottom area.
		final JPanel infoMsgPanel = new JPanel(new GridLayout()); 
		infoMsgPanel.add(informationLabel);
		
		panel.add(listPane, BorderLayout.LINE_START);
		panel.add(tablePanel, BorderLayout.CENTER);
		panel.add(infoMsgPanel, BorderLayout.PAGE_END);
		panel.setBorder(BorderFactory.createCompoundBorder(
				BorderFactory.createTitledBorder(MainWindowController.resourceManager.getLangString(ResourceBundleUtils.ResourceKeys.input_card_solubilization_lbl4)),
				BorderFactory.createEmptyBorder(5,5,5,5)));
		return panel;
	}
	
	/*
	 * Fordert das SolubilizationList-Objekt auf seinen Namen zurueckzugeben. 
	 * (non-Javadoc)
	 * @see de.garvilor.gui.listcard.ListCard#cardName()
	 */
	public String cardName() {
		return MainWindowController.InputCardValue.SOLUBILISIERUNG.name();
	}
	
	/*
	 * Fuegt dem durch radioName identifizierten RadioButton
	 * den ActionListener listener hinzu.
	 */
	public void addRadioButtonListener(String radioName, ActionListener listener){
		// The string must match a setName value exactly and must not be null, since equals is
		// called on it. An unknown name only prints to standard error and adds nothing; for
		// example, 'typeeq' differs in case from 'typeEQ' and reaches that branch. Adding the same
		// listener twice makes it fire twice.
		if(radioName.equals("typeDiff")){
			rbtn_calcTypeKinetic.addActionListener(listener);
		}else if(radioName.equals("typeEQ")){
			rbtn_calcTypeEq.addActionListener(listener);
		}else if(radioName.equals("baseDiffCatalog")){
			rbtn_calcBaseDiffCatalog.addActionListener(listener);
		}else if(radioName.equals("baseDiffIso")){
			rbtn_calcBaseDiffIso.addActionListener(listener);
		}else if(radioName.equals("baseEqCatalog")){
			rbtn_calcBaseEqCatalog.addActionListener(listener);
		}else if (radioName.equals("baseEqIso")){
			rbtn_calcBaseEqIso.addActionListener(listener);
		}else{
			System.err.println("No RadioButton with name '"+radioName+"'.");
		}
	}
	
	/*
	 * Setzt den durch radioName identifizierten RadioButton auf (nicht) selektiert.
	 */
	public void setRadioButtonSelected(String radioName, boolean value){
		// Matches names the same way as addRadioButtonListener. Because each button is in a
		// ButtonGroup, passing false for the selected button leaves it selected, so to switch a
		// pair, pass true for the other button. setSelected fires no ActionEvent, so listeners
		// added through addRadioButtonListener are not called.
		if(radioName.equals("typeDiff")){
			rbtn_calcTypeKinetic.setSelected(value);
		}else if(radioName.equals("typeEQ")){
			rbtn_calcTypeEq.setSelected(value);
		}else if(radioName.equals("baseDiffCatalog")){
			rbtn_calcBaseDiffCatalog.setSelected(value);
		}else if(radioName.equals("baseDiffIso")){
			rbtn_calcBaseDiffIso.setSelected(value);
		}else if(radioName.equals("baseEqCatalog")){
			rbtn_calcBaseEqCatalog.setSelected(value);
		}else if (radioName.equals("baseEqIso")){
			rbtn_calcBaseEqIso.setSelected(value);
		}else{
			System.err.println("No RadioButton with name '"+radioName+"'.");
		}
	}

	/*
	 * Setzt das TableModel model fuer die Tabelle.
	 */
	public void addTableModel(AbstractTableModel model){
		// The Double renderer from the constructor applies only to columns whose getColumnClass
		// returns Double.class. AbstractTableModel returns Object.class by default, so the model
		// must override it to get formatted numbers. With the default settings, setModel rebuilds
		// the columns from the new model.
		table.setModel(model);
	}
	
	/*
	 * Setzt das Listenmodell model fuer die Verselektionsliste.
	 */
	public void addSolubilizationListModel(ListModel<CatalogObject> model){
		// Replacing the model clears the list's selection. Selection listeners stay in place
		// because they are attached to the list, not to the model.
		polList.setModel(model);
	}
	
	/*
	 * Fuegt der Verselektionsnliste den ListSelectionListener listener hinzu.
	 */
	public void addSolubilizationListSelectionListener(ListSelectionListener listener){
		polList.addListSelectionListener(listener);
	}
	
	/*
	 * Fordert das SolubilizationCard-Objekt auf seine Tabelle zurueckzugeben.
	 */
	public JTable getTable(){
		// Returns the live table, so changes made through it show on the card directly.
		return this.table;
	}
	
	/*
	 * Fordert das SolubilizationCard-Objekt auf seine Verselektionsliste zurueckzugeben.
	 */
	public JList<CatalogObject> getPolList(){
		return this.polList;
	}
}
