/*
 * Builds the input card for the adsolubilization settings: three groups of radio buttons that
 * choose the calculation type and the data source for the diffusion and equilibrium cases, a list
 * of catalog objects, a table and a note on the data format. The constructor names and pre-selects
 * the buttons and then calls createComponents, which places them in their panels. The controller
 * connects afterwards: it looks up buttons by the names given in the constructor, and it supplies
 * the list and table models and the listeners through the add methods. The card keeps no data of
 * its own beyond the Swing components it shows.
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
import javax.swing.event.ListSelectionListener;
import javax.swing.table.AbstractTableModel;

public class AdsolubilizationCard extends ListCard {

	private static final long serialVersionUID = 1L;

	/*-------------------------------------------------.
	|                    Attribute                     |
	'-------------------------------------------------*/

	private final JList<CatalogObject> polList = new JList<>();
	/**
	 * The table starts with an empty default model. Its real model arrives later through
	 * addTableModel.
	 */
	private final JTable table = new JTable();

	/**
	 * Six buttons make three groups of two, one group per block of the model panel. The names
	 * given in the constructor are the keys that addRadioButtonListener and setRadioButtonSelected
	 * compare against.
	 */
	private final JRadioButton
			rbtn_calcTypeKinetic      = new JRadioButton(MainWindowController.resourceManager.getLangString(ResourceBundleUtils.ResourceKeys.input_card_adsolubilization_rbtn1)),
			rbtn_calcTypeEq           = new JRadioButton(MainWindowController.resourceManager.getLangString(ResourceBundleUtils.ResourceKeys.input_card_adsolubilization_rbtn2)),
			rbtn_calcBaseDiffCatalog  = new JRadioButton(MainWindowController.resourceManager.getLangString(ResourceBundleUtils.ResourceKeys.input_card_adsolubilization_rbtn3)),
			rbtn_calcBaseDiffIso      = new JRadioButton(MainWindowController.resourceManager.getLangString(ResourceBundleUtils.ResourceKeys.input_card_adsolubilization_rbtn4)),
			rbtn_calcBaseEqCatalog    = new JRadioButton(MainWindowController.resourceManager.getLangString(ResourceBundleUtils.ResourceKeys.input_card_adsolubilization_rbtn5)),
			rbtn_calcBaseEqIso        = new JRadioButton(MainWindowController.resourceManager.getLangString(ResourceBundleUtils.ResourceKeys.input_card_adsolubilization_rbtn6));


	/*-------------------------------------------------.
	|       Konstruktor + drumherum usw. ;-)           |
	'-------------------------------------------------*/

	/**
	 * Standard Konstruktor, welcher das Layout und die Komponenten erstellt
	 */
	public AdsolubilizationCard() {
		super(MainWindowController.resourceManager.getLangString(ResourceBundleUtils.ResourceKeys.input_card_adsolubilization_title));

		// These names must match the string literals in addRadioButtonListener and
		// setRadioButtonSelected exactly. If only one side is renamed, the lookup falls through to
		// the stderr message and the button is never wired.
		rbtn_calcTypeKinetic.setName("typeDiff");
		rbtn_calcTypeEq.setName("typeEQ");
		rbtn_calcBaseDiffCatalog.setName("baseDiffCatalog");
		rbtn_calcBaseDiffIso.setName("baseDiffIso");
		rbtn_calcBaseEqCatalog.setName("baseEqCatalog");
		rbtn_calcBaseEqIso.setName("baseEqIso");

		// Hinzufügen der Radiobuttons zur jeweiligen Gruppe
		// (nur ein Button je Gruppe auswählbar)
		ButtonGroup btnG_CalcType = new ButtonGroup();
		ButtonGroup btnG_BaseDiff = new ButtonGroup();
		ButtonGroup btnG_BaseEq = new ButtonGroup();
		btnG_CalcType.add(rbtn_calcTypeKinetic);
		btnG_CalcType.add(rbtn_calcTypeEq);
		btnG_BaseDiff.add(rbtn_calcBaseDiffCatalog);
		btnG_BaseDiff.add(rbtn_calcBaseDiffIso);
		btnG_BaseEq.add(rbtn_calcBaseEqCatalog);
		btnG_BaseEq.add(rbtn_calcBaseEqIso);

		// Vorauswahl
		rbtn_calcTypeKinetic.setSelected(false);
		// In each group the only enabled button is the selected one: typeEQ, baseDiffIso and
		// baseEqIso. The user therefore cannot change any group, though code can still select the
		// disabled buttons through setSelected.
		rbtn_calcTypeKinetic.setEnabled(false);
		rbtn_calcTypeEq.setSelected(true);
		rbtn_calcBaseDiffCatalog.setSelected(false);
		rbtn_calcBaseDiffCatalog.setEnabled(false);
		rbtn_calcBaseDiffIso.setSelected(true);
		rbtn_calcBaseEqCatalog.setSelected(false);
		rbtn_calcBaseEqCatalog.setEnabled(false);
		rbtn_calcBaseEqIso.setSelected(true);

		// The renderer is registered on the table, not on a model, so it outlives addTableModel
		// calls. It only applies to columns whose model reports Double as their column class.
		table.setDefaultRenderer(Double.class, new FormattingUtils.DoubleRenderer());

		// This runs last because createComponents places the six button fields, which must already
		// be named, grouped and pre-set.
		createComponents(); // Erstellt die Komponenten der Oberfläche
	}


	/*-------------------------------------------------.
	|         Methoden zum Initialisieren               |
	'-------------------------------------------------*/

	@Override
	public String cardName() {
		// The enum constant's name is used, not a localized string, so the card name is the same
		// in every language.
		return MainWindowController.InputCardValue.ADSOLUBILISIERUNG.name();
	}

	/**
	 * The cast assumes the ListCard constructor installed a GridBagLayout on this panel; any other
	 * layout makes it throw ClassCastException. The model panel, the isotherm panel and the
	 * control panel are added to this card in that order.
	 */
	@Override
	protected void createComponents() {
		// Layout Initialisieren
		GridBagLayout layout = (GridBagLayout) this.getLayout();

		// Eigenschaften der List
		this.polList.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
		// Five rows set the preferred height of the list's scroll pane. More catalog objects than
		// that are reached by scrolling.
		this.polList.setVisibleRowCount(5);

		JPanel panel_adsolubilizationModel = createPanelAdsolubilizationModel();
		JPanel panel_adsolubilizationIsotherms = createPanelAdsolubilizationIsotherms();

		// Hinzufügen der Panels zu diesem Form
		addComponent(this, layout, panel_adsolubilizationModel, 0, 0, 2, 1, 1.0, 0.0, 15, 0);
		addComponent(this, layout, panel_adsolubilizationIsotherms, 0, 1, 1, 1, 1.0, 0.0, 15, 150);
		addComponent(this, layout, createControlPanel(CardPanelState.MID_PANEL), 0, 2, 3, 1, 0.0, 1.0, new Insets(0, 0, 0, 0), 20); // Buttons
	}

	/**
	 * Erstellt das Panel zur Auswahl des Adsolubilierungsmodels auf der
	 * Inputkarte.
	 */
	private JPanel createPanelAdsolubilizationModel() {
		// Einstellen der Parameter
		JPanel labelGroupSolubClacType = new JPanel(new GridBagLayout());
		// One constraints object is reused for every add. GridBagLayout copies the constraints on
		// each add, so later changes don't affect components already placed. However, every field
		// not reset carries over to the next component.
		GridBagConstraints c = new GridBagConstraints();

		c.fill = GridBagConstraints.HORIZONTAL;
		c.anchor = GridBagConstraints.PAGE_START;
		c.weightx = 1; // Nutze die komplette Zellenbreite
		c.weighty = 0; // Nutze keine zusätzliche Zellenhöhe (0=Block)

		// Hinzufügen der Buttons für Kalkulationstyp
		// Label
		c.gridx = 0;
		c.gridy = 0;
		c.gridwidth = 4;
		// These values overwrite the two lines above, so the first label sits at column 0, row 1
		// and spans four columns.
		c.gridx = 0;
		c.gridy = 1;
		labelGroupSolubClacType.add(new JLabel(MainWindowController.resourceManager.getLangString(ResourceBundleUtils.ResourceKeys.input_card_adsolubilization_lbl1)), c);
		c.gridx = 1;
		c.gridy = 2;
		c.gridwidth = 1;
		// The buttons take one cell each in columns 1 and 2. This indents them under the label,
		// which spans four columns starting at column 0.
		labelGroupSolubClacType.add(rbtn_calcTypeKinetic, c);
		c.gridx = 2;
		labelGroupSolubClacType.add(rbtn_calcTypeEq, c);
		c.gridwidth = 4;
		c.gridx = 0;
		c.gridy = 3;
		// Hinzufügen eines "Abstandes" innerhalb des Models (Nur zur Optik)
		labelGroupSolubClacType.add(new JLabel(" "), c);
		c.gridy = 4;
		labelGroupSolubClacType.add(new JLabel(MainWindowController.resourceManager.getLangString(ResourceBundleUtils.ResourceKeys.input_card_adsolubilization_lbl2)), c);
		c.gridwidth = 1;
		c.gridx = 1;
		c.gridy = 5;
		labelGroupSolubClacType.add(rbtn_calcBaseDiffCatalog, c);
		c.gridx = 2;
		labelGroupSolubClacType.add(rbtn_calcBaseDiffIso, c);
		c.gridwidth = 4;
		c.gridx = 0;
		c.gridy = 6;
		// Hinzufügen eines "Abstandes" innerhalb des Models (Nur zur Optik)
		labelGroupSolubClacType.add(new JLabel(" "), c);
		c.gridy = 7;
		labelGroupSolubClacType.add(new JLabel(MainWindowController.resourceManager.getLangString(ResourceBundleUtils.ResourceKeys.input_card_adsolubilization_lbl3)), c);
		c.gridwidth = 1;
		c.gridx = 1;
		c.gridy = 8;
		labelGroupSolubClacType.add(rbtn_calcBaseEqCatalog, c);
		c.gridx = 2;
		labelGroupSolubClacType.add(rbtn_calcBaseEqIso, c);
		c.gridwidth = 4;
		c.gridx = 0;
		c.gridy = 9;
		// Der Rand um die Komponenten des Panels
		labelGroupSolubClacType.setBorder(
				BorderFactory.createCompoundBorder(
						BorderFactory.createTitledBorder(
								MainWindowController.resourceManager.getLangString(ResourceBundleUtils.ResourceKeys.input_card_adsolubilization_lbl5)),
						BorderFactory.createEmptyBorder(5, 5, 5, 5)
				)
		);

		return labelGroupSolubClacType;
	}

	/**
	 * Erstellt das Panel für Adsolubilierungsparameter (wie Polymer etc.) auf
	 * der Inputkarte.
	 */
	private JPanel createPanelAdsolubilizationIsotherms() {
		// Einstellen der Parameter
		JPanel panel_adsolubilizationIsotherms = new JPanel(new BorderLayout());

		// Zunächst das Polymer Auswahlfeld
		JScrollPane scroll_listModel = new JScrollPane(polList,
				ScrollPaneConstants.VERTICAL_SCROLLBAR_ALWAYS,
				ScrollPaneConstants.HORIZONTAL_SCROLLBAR_AS_NEEDED);

		// Hinzufügen des Rahmens zum Scrollpane (5px Abstand)
		scroll_listModel.setBorder(
				BorderFactory.createCompoundBorder(
						BorderFactory.createTitledBorder(
								MainWindowController.resourceManager.getLangString(ResourceBundleUtils.ResourceKeys.input_card_adsolubilization_lbl6)),
						BorderFactory.createEmptyBorder(5, 5, 5, 5)
				)
		);


		// Das Scrollpanel mit Beschriftung für die Tabelle
		JScrollPane scrollPanelTableData = new JScrollPane(
				table,
				ScrollPaneConstants.VERTICAL_SCROLLBAR_ALWAYS,
				ScrollPaneConstants.HORIZONTAL_SCROLLBAR_AS_NEEDED
		);

		// Rand Hinzufügen
		scrollPanelTableData.setBorder(
				BorderFactory.createCompoundBorder(
						BorderFactory.createTitledBorder(
								MainWindowController.resourceManager.getLangString(ResourceBundleUtils.ResourceKeys.input_card_adsolubilization_lbl7)),
						BorderFactory.createEmptyBorder(5, 5, 5, 5)
				)
		);


		// Hinweis zum Datenformat als HTML-Label
		JLabel labelAdsolutionDataFormat = new JLabel(
				"<HTML><BODY>"
						+ MainWindowController.resourceManager.getLangString(ResourceBundleUtils.ResourceKeys.input_card_adsolubilization_comment_line3)
						+ "<BR>"
						+ MainWindowController.resourceManager.getLangString(ResourceBundleUtils.ResourceKeys.input_card_adsolubilization_comment_line4)
						+ "<BR>"
						+ MainWindowController.resourceManager.getLangString(ResourceBundleUtils.ResourceKeys.input_card_adsolubilization_comment_line5)
						+ "<BR>"
						+ "<p style=\"margin-left:30px;\">"
						+ MainWindowController.resourceManager.getLangString(ResourceBundleUtils.ResourceKeys.input_card_adsolubilization_comment_line6)
						+ "</p>"
						+ "</BODY></HTML>",
				JLabel.CENTER
		);

		labelAdsolutionDataFormat.setBorder(
				BorderFactory.createCompoundBorder(
						BorderFactory.createTitledBorder(
								MainWindowController.resourceManager.getLangString(ResourceBundleUtils.ResourceKeys.input_card_adsolubilization_comment_line1and2short)),
						BorderFactory.createEmptyBorder(5, 5, 5, 5)
				)
		);

		// Einfügen des JLabels in ein JPanel um das Formatieren der Schrift
		// zu erleichtern
		JPanel panelAdsolutionDataFormat = new JPanel(new GridLayout());
		// A GridLayout with a single cell stretches the label across the panel's full width, and
		// JLabel.CENTER then centers the HTML text inside it.
		panelAdsolutionDataFormat.add(labelAdsolutionDataFormat);


		// Panel mit den Daten in der exakten Reihenfolge: Polymer,
		// Adsolubilierungsdaten, Formatierungshinweis
		panel_adsolubilizationIsotherms.add(scroll_listModel, BorderLayout.LINE_START);
		// BorderLayout gives the list only its preferred width at the left. The table in CENTER
		// takes all remaining space, and the format note takes its preferred height along the
		// bottom.
		panel_adsolubilizationIsotherms.add(scrollPanelTableData, BorderLayout.CENTER);
		panel_adsolubilizationIsotherms.add(panelAdsolutionDataFormat, BorderLayout.PAGE_END);
		panel_adsolubilizationIsotherms.setBorder(BorderFactory.createCompoundBorder(BorderFactory.createTitledBorder(MainWindowController.resourceManager.getLangString(ResourceBundleUtils.ResourceKeys.input_card_adsolubilization_lbl4)), BorderFactory.createEmptyBorder(5, 5, 5, 5)));

		return panel_adsolubilizationIsotherms;
	}


	/*-------------------------------------------------.
	|               Listeners hinzufügen                |
	'-------------------------------------------------*/

	public void addRadioButtonListener(final String btnLabel, final ActionListener radioBtnListener) {
		// Finds the button by its component name and adds the listener to it. An unknown name only
		// prints to stderr and registers nothing, and a null name throws NullPointerException.
		// Calling this twice with the same listener registers it twice, so it fires twice per
		// click.
		if (btnLabel.equals("typeDiff")) {
			rbtn_calcTypeKinetic.addActionListener(radioBtnListener);
		} else if (btnLabel.equals("typeEQ")) {
			rbtn_calcTypeEq.addActionListener(radioBtnListener);
		} else if (btnLabel.equals("baseDiffCatalog")) {
			rbtn_calcBaseDiffCatalog.addActionListener(radioBtnListener);
		} else if (btnLabel.equals("baseDiffIso")) {
			rbtn_calcBaseDiffIso.addActionListener(radioBtnListener);
		} else if (btnLabel.equals("baseEqCatalog")) {
			rbtn_calcBaseEqCatalog.addActionListener(radioBtnListener);
		} else if (btnLabel.equals("baseEqIso")) {
			rbtn_calcBaseEqIso.addActionListener(radioBtnListener);
		} else {
			System.err.println("No RadioButton with name '" + btnLabel + "'.");
		}
	}

	/**
	 * With a ButtonGroup, passing false for the currently selected button leaves it selected. To
	 * switch a group, pass true for the other button; the group then deselects the first. Unknown
	 * names are reported as in addRadioButtonListener.
	 */
	public void setRadioButtonSelected(final String btnLabel, final boolean state) {
		if (btnLabel.equals("typeDiff")) {
			rbtn_calcTypeKinetic.setSelected(state);
		} else if (btnLabel.equals("typeEQ")) {
			rbtn_calcTypeEq.setSelected(state);
		} else if (btnLabel.equals("baseDiffCatalog")) {
			rbtn_calcBaseDiffCatalog.setSelected(state);
		} else if (btnLabel.equals("baseDiffIso")) {
			rbtn_calcBaseDiffIso.setSelected(state);
		} else if (btnLabel.equals("baseEqCatalog")) {
			rbtn_calcBaseEqCatalog.setSelected(state);
		} else if (btnLabel.equals("baseEqIso")) {
			rbtn_calcBaseEqIso.setSelected(state);
		} else {
			System.err.println("No RadioButton with name '" + btnLabel + "'.");
		}
	}

	/**
	 * Replaces the table's model. With JTable's default auto-creation, the columns are rebuilt
	 * from the new model, while the Double renderer stays because it belongs to the table.
	 */
	public void addTableModel(final AbstractTableModel tableModel) {
		table.setModel(tableModel);
	}

	/**
	 * Listeners added through addAdsolubilizationListSelectionListener stay attached across model
	 * changes, because they are registered on the JList. The selection itself refers to indices
	 * and is not tied to a particular model.
	 */
	public void addAdsolubilizationListModel(final ListModel<CatalogObject> listModel) {
		polList.setModel(listModel);
	}

	/**
	 * Single-selection mode means each event concerns at most one selected index. Events also
	 * arrive while getValueIsAdjusting() is true, so listeners that should act once per change
	 * must check it.
	 */
	public void addAdsolubilizationListSelectionListener(final ListSelectionListener listener) {
		polList.addListSelectionListener(listener);
	}


	/*-------------------------------------------------.
	|              getter, setter usw. ;-)              |
	'-------------------------------------------------*/

	public JTable getTable() {
		// Returns the component shown on the card itself, so changes made by the caller appear
		// immediately.
		return table;
	}

	public JList<CatalogObject> getPolList() {
		// Returns the displayed list itself, so callers can read its selection or change its model
		// directly.
		return polList;
	}

}
