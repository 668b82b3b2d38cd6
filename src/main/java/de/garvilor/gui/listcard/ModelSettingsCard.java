/*
 * Builds a Swing settings card: a single-selection list of nine sections beside a CardLayout panel
 * that holds one input view per section, with a control panel below. The constructor creates the
 * list model and every text field, radio button and check box, groups the radio buttons, and only
 * then calls createComponents. createComponents lays out the card, and each createAndAdd method
 * builds one view from those shared fields and registers it in cardPanel under its CardValue's
 * name(). Controllers reach the widgets through name-based listener registration, add-listener
 * methods and getters and setters, and they switch views themselves from list selection events.
 */
package de.garvilor.gui.listcard;

import de.garvilor.controller.MainWindowController;
import de.garvilor.utils.ResourceBundleUtils.ResourceKeys;

import java.awt.BorderLayout;
import java.awt.CardLayout;
import java.awt.FlowLayout;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionListener;
import java.awt.event.FocusListener;

import javax.swing.BorderFactory;
import javax.swing.ButtonGroup;
import javax.swing.DefaultListModel;
import javax.swing.JCheckBox;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JScrollPane;
import javax.swing.JTextField;
import javax.swing.JViewport;
import javax.swing.ListSelectionModel;
import javax.swing.event.ListSelectionListener;

/**
 * Diese Klasse stellt die Elemente für die Karte <code>CARD_MODELLEINSTELLUNGEN</code> bereit.
 * 
 */
public class ModelSettingsCard extends ListCard {
	/**
	 * Default serial version identification value.
	 */
	private static final long serialVersionUID = 1L;
	
	/**
	 * Enum zur Darstellung der einzelnen Bereiche, die in dieser Karte ausgewählt
	 * und dann angezeigt werden können.
	 * 
	 */
	public enum CardValue {
		/**
		 * Each constant's index equals its ordinal, running 0 to 8 in declaration order. The
		 * constructor fills the list from values() in that same order, so a list position equals
		 * getIndex(); for example, BIOABBAU sits in row 6 and has index 6. A new constant must
		 * keep that numbering, and it also needs a view added under its name().
		 */
		TRANSPORTMODELL(0),
		KONZENTRATIONSGLEICHGEWICHT(1),
		PROZESSSCHRITTE(2),
		INTRAPARTIKELDIFFUSION(3),
		INTRAPARTIKELDIFFUSION_ANALYTISCH(4),
		IP_DIFFUSION(5),
		BIOABBAU(6),
		INTERNE_DATENAUSGABE(7),
		WEITERE_PARAMETER(8);
		
		/**
		 * Fixed when the constant is created and never changed afterwards.
		 */
		private final int index;
		
		private CardValue(int index) {
			this.index = index;
		}
		
		/**
		 * Returns the number given in the declaration. Because it matches the constant's list
		 * position, it can be compared directly with the list's selected index.
		 */
		public int getIndex() {
			return index;
		}
		
		/**
		 * JList's default renderer shows each element through toString, so this override puts the
		 * localized section titles into cardList; name() is not overridden, so it still returns
		 * the constant's identifier.
		 */
		@Override
		public String toString() {
			// super.toString() yields the constant's own name, so valueOf hands this very constant
			// to the resource manager, and the text shown is the localized string for it. The views
			// are added under name() in cardPanel, so they are found in either language.
			return MainWindowController.resourceManager.getLangString(valueOf(CardValue.class, super.toString()));
		}
	}
	
	/**
	 * Holds the nine CardValue entries and allows only one selection at a time. It is exposed
	 * through getCardList and addCardListSelectionListener so that a listener can pick the view to
	 * show.
	 */
	private final JList<CardValue> cardList = new JList<ModelSettingsCard.CardValue>();
	/**
	 * CardLayout container holding one view per CardValue, keyed by name(). Only this initializer
	 * assigns it, even though it is not final.
	 */
	private JPanel cardPanel = new JPanel(new CardLayout());
	
	/**
	 * Each field is created with a preferred width of 5 columns and given a component name equal
	 * to its field name. That name is the key the by-name listener methods compare against.
	 */
	private final JTextField
		// Modul Transportmodell
		tm_tf1, tm_tf2, tm_tf3, tm_tf4, tm_tf5,
		// Modul Konzentrationsgleichgewicht
		kg_tf1, kg_tf2,
		// Modul Prozessschritte
		ps_tf1, ps_tf2,
		// Modul Intrapartikel-Diffusion
		id_tf1,
		// Modul Intrapartikel-Diffusion analytisch
		ida_tf1, ida_tf2, ida_tf3, ida_tf4,
		// Modul IP-Diffusion
		ipd_tf1, ipd_tf2, ipd_tf3, ipd_tf4, ipd_tf5, ipd_tf6, ipd_tf7, ipd_tf8, ipd_tf9, ipd_tf10,
		// Modul Bioabbau
		ba_tf1, ba_tf2,
		// Modul Weitere Parameter
		wp_tf1, wp_tf2, wp_tf3,
		// Modul Interne Datenausgabe
		daus_tf1, daus_tf2;
	
	/**
	 * These buttons belong to three ButtonGroups (calculation, mode and output format), so within
	 * each group at most one button is selected at a time.
	 */
	private final JRadioButton
		rbtn_modeAnalytic, rbtn_modeNumeric, rbtn_modeNone,
		rbtn_calculationFocKoc, rbtn_calculationKd, rbtn_calculationDaq,
		// Modul Interne Datenausgabe
		daus_rbtn1, daus_rbtn2, daus_rbtn3, daus_rbtn4;
	
	/**
	 * The texts come from the resource manager. This class adds no listeners to them; callers read
	 * or change them through the getters.
	 */
	private final JCheckBox
		// Modul Interne Datenausgabe
		daus_cb_ka1, daus_cb_ka2, daus_cb_ka3, daus_cb_ka4, daus_cb_ka5, daus_cb_ka6,
		daus_cb_kds1, daus_cb_kds2, daus_cb_kds3, daus_cb_kds4, daus_cb_kds5, daus_cb_kds6,
		daus_cb_kdt1, daus_cb_kdt2, daus_cb_kdt3;
	
	
	/**
	 * The order of steps matters: the fields are final and must all be assigned before
	 * createComponents places them. Calling it earlier would hand unassigned components to add and
	 * fail.
	 */
	public ModelSettingsCard() {
		// The card title is the localized string, resolved once at construction.
		super(MainWindowController.resourceManager.getLangString(ResourceKeys.input_card_more_title));
		
		// Entries are added in values() order, which ties each list row to the constant with the
		// same index.
		DefaultListModel<CardValue> model = new DefaultListModel<CardValue>();
		for (CardValue card : CardValue.values()) {
			model.addElement(card);
		}
		cardList.setModel(model);
		
		/*
		 * Modul: Transportmodell
		 */
		tm_tf1 = new JTextField(5); tm_tf1.setName("tm_tf1");
		// Whatever string is passed to setName is the one callers must pass to
		// addTextFieldActionListenerForTextField or addTextFieldListenerForTextField. Renaming it
		// here changes the key those callers need, and an old key then throws.
		tm_tf2 = new JTextField(5); tm_tf2.setName("tm_tf2");
		tm_tf3 = new JTextField(5); tm_tf3.setName("tm_tf3");
		tm_tf4 = new JTextField(5); tm_tf4.setName("tm_tf4");
		tm_tf5 = new JTextField(5); tm_tf5.setName("tm_tf5");
		/*
		 * Modul: Konzentrationsgleichgewicht
		 */
		kg_tf1 = new JTextField(5); kg_tf1.setName("kg_tf1");
		kg_tf2 = new JTextField(5); kg_tf2.setName("kg_tf2");
		/*
		 * Modul: Prozessschritte
		 */
		ps_tf1 = new JTextField(5); ps_tf1.setName("ps_tf1");
		ps_tf2 = new JTextField(5); ps_tf2.setName("ps_tf2");
		/*
		 * Modul: Intrapartikel-Diffusion
		 */
		id_tf1 = new JTextField(5); id_tf1.setName("id_tf1");
		/*
		 * Modul: Intrapartikel-Diffusion analytisch
		 */
		ida_tf1 = new JTextField(5); ida_tf1.setName("ida_tf1");
		ida_tf2 = new JTextField(5); ida_tf2.setName("ida_tf2");
		ida_tf3 = new JTextField(5); ida_tf3.setName("ida_tf3");
		ida_tf4 = new JTextField(5); ida_tf4.setName("ida_tf4");
		/*
		 * Modul: IP-Diffusion
		 */
		ipd_tf1 = new JTextField(5); ipd_tf1.setName("ipd_tf1");
		ipd_tf2 = new JTextField(5); ipd_tf2.setName("ipd_tf2");
		ipd_tf3 = new JTextField(5); ipd_tf3.setName("ipd_tf3");
		ipd_tf4 = new JTextField(5); ipd_tf4.setName("ipd_tf4");
		ipd_tf5 = new JTextField(5); ipd_tf5.setName("ipd_tf5");
		ipd_tf6 = new JTextField(5); ipd_tf6.setName("ipd_tf6");
		ipd_tf7 = new JTextField(5); ipd_tf7.setName("ipd_tf7");
		ipd_tf8 = new JTextField(5); ipd_tf8.setName("ipd_tf8");
		ipd_tf9 = new JTextField(5); ipd_tf9.setName("ipd_tf9");
		ipd_tf10 = new JTextField(5); ipd_tf10.setName("ipd_tf10");
		/*
		 * Modul: Bioabbau
		 */
		ba_tf1 = new JTextField(5); ba_tf1.setName("ba_tf1");
		ba_tf2 = new JTextField(5); ba_tf2.setName("ba_tf2");
		/*
		 * Modul: Weitere Parameter
		 */
		wp_tf1 = new JTextField(5); wp_tf1.setName("wp_tf1");
		wp_tf2 = new JTextField(5); wp_tf2.setName("wp_tf2");
		wp_tf3 = new JTextField(5); wp_tf3.setName("wp_tf3");
		
		/*
		 * ButtonGroup for radio buttons for selection of "berechnung:"
		 */
		rbtn_calculationFocKoc = new JRadioButton("foc, Koc");
		rbtn_calculationKd = new JRadioButton("Kd");
		rbtn_calculationDaq = new JRadioButton("Daq");
		// No button starts selected, so all three isRadioButtonCalculation methods return false
		// until the user or a setter picks one.
		ButtonGroup bgCalculation = new ButtonGroup();
		bgCalculation.add(rbtn_calculationFocKoc);
		bgCalculation.add(rbtn_calculationKd);
		bgCalculation.add(rbtn_calculationDaq);
		
		/*
		 * Gruppe von Radiobuttons für die Auswahl von "modus"
		 */
		rbtn_modeAnalytic = new JRadioButton("analytisch");
		rbtn_modeNumeric = new JRadioButton("numerisch");
		rbtn_modeNone = new JRadioButton("keine");
		// Grouped so that choosing one mode deselects the others. As with the calculation group,
		// none is selected at the start.
		ButtonGroup bgMode = new ButtonGroup();
		bgMode.add(rbtn_modeAnalytic);
		bgMode.add(rbtn_modeNumeric);
		bgMode.add(rbtn_modeNone);
		
		/*
		 * Modul: Interne Datenausgabe
		 */
		daus_cb_ka1 = new JCheckBox(MainWindowController.resourceManager.getLangString(ResourceKeys.input_card_more_daus_cb_ka1));
		daus_cb_ka2 = new JCheckBox(MainWindowController.resourceManager.getLangString(ResourceKeys.input_card_more_daus_cb_ka2));
		daus_cb_ka3 = new JCheckBox(MainWindowController.resourceManager.getLangString(ResourceKeys.input_card_more_daus_cb_ka3));
		daus_cb_ka4 = new JCheckBox(MainWindowController.resourceManager.getLangString(ResourceKeys.input_card_more_daus_cb_ka4));
		daus_cb_ka5 = new JCheckBox(MainWindowController.resourceManager.getLangString(ResourceKeys.input_card_more_daus_cb_ka5));
		daus_cb_ka6 = new JCheckBox(MainWindowController.resourceManager.getLangString(ResourceKeys.input_card_more_daus_cb_ka6));
		// Named like the other text fields, so the by-name listener methods reach these two as
		// well.
		daus_tf1 = new JTextField(5); daus_tf1.setName("daus_tf1");
		daus_tf2 = new JTextField(5); daus_tf2.setName("daus_tf2");
		daus_cb_kds1 = new JCheckBox(MainWindowController.resourceManager.getLangString(ResourceKeys.input_card_more_daus_cb_kds1));
		daus_cb_kds2 = new JCheckBox(MainWindowController.resourceManager.getLangString(ResourceKeys.input_card_more_daus_cb_kds2));
		daus_cb_kds3 = new JCheckBox(MainWindowController.resourceManager.getLangString(ResourceKeys.input_card_more_daus_cb_kds3));
		daus_cb_kds4 = new JCheckBox(MainWindowController.resourceManager.getLangString(ResourceKeys.input_card_more_daus_cb_kds4));
		daus_cb_kds5 = new JCheckBox(MainWindowController.resourceManager.getLangString(ResourceKeys.input_card_more_daus_cb_kds5));
		daus_cb_kds6 = new JCheckBox(MainWindowController.resourceManager.getLangString(ResourceKeys.input_card_more_daus_cb_kds6));
		daus_cb_kdt1 = new JCheckBox(MainWindowController.resourceManager.getLangString(ResourceKeys.input_card_more_daus_cb_kdt1));
		daus_cb_kdt2 = new JCheckBox(MainWindowController.resourceManager.getLangString(ResourceKeys.input_card_more_daus_cb_kdt2));
		daus_cb_kdt3 = new JCheckBox(MainWindowController.resourceManager.getLangString(ResourceKeys.input_card_more_daus_cb_kdt3));
		// Each format button carries a lowercase action command. A single listener added through
		// addRadioButtonsOutputFormatListener can tell the four apart with
		// ActionEvent.getActionCommand(); clicking MATLAB, for example, delivers "matlab".
		daus_rbtn1 = new JRadioButton("CSV"); daus_rbtn1.setActionCommand("csv");
		daus_rbtn2 = new JRadioButton("Tecplot"); daus_rbtn2.setActionCommand("tecplot");
		daus_rbtn3 = new JRadioButton("ASCII"); daus_rbtn3.setActionCommand("ascii");
		daus_rbtn4 = new JRadioButton("MATLAB"); daus_rbtn4.setActionCommand("matlab");
		// Bereich Dateiformat
		ButtonGroup bgOutputFormat = new ButtonGroup();
		bgOutputFormat.add(daus_rbtn1);
		bgOutputFormat.add(daus_rbtn2);
		bgOutputFormat.add(daus_rbtn3);
		bgOutputFormat.add(daus_rbtn4);
		
		// Runs last so that every component it places already exists.
		createComponents();
	}
	
	@Override
	protected void createComponents() {
		// The cast requires this container's layout to be a GridBagLayout; any other layout throws
		// ClassCastException here.
		final GridBagLayout layout = (GridBagLayout) this.getLayout();
		
		/*
		 * Liste erzeugen
		 */
		cardList.setVisibleRowCount(9);
		cardList.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
		
		/*
		 * ScrollPane erzeugen und Liste hinzufügen
		 */
		JScrollPane cl_scrollPane = new JScrollPane(cardList, JScrollPane.VERTICAL_SCROLLBAR_AS_NEEDED, JScrollPane.HORIZONTAL_SCROLLBAR_AS_NEEDED);
		// Copying the list's minimum and preferred sizes onto the viewport keeps the grid bag from
		// squeezing the list below its full height when space is tight.
		JViewport jvp = cl_scrollPane.getViewport();
		jvp.setMinimumSize(cardList.getMinimumSize());
		jvp.setPreferredSize(cardList.getPreferredSize());
		
		// The titled border labels the list, and the 5-pixel empty border pads it from that frame.
		cl_scrollPane.setBorder(BorderFactory.createCompoundBorder(
				BorderFactory.createTitledBorder(MainWindowController.resourceManager.getLangString(ResourceKeys.input_card_more_lbl1)),
				 BorderFactory.createEmptyBorder(5, 5, 5, 5)));
		
		/*
		 * Erstellen der einzelnen Ansichten
		 */
		createAndAddCardTransportModel();
		createAndAddCardEquilibrium();
		createAndAddCardSteps();
		createAndAddCardDiffusion();
		createAndAddCardDiffusionAnalytic();
		createAndAddCardIPDiffusion();
		createAndAddCardBio();
		createAndAddCardInternalOutput();
		createAndAddCardFurtherParameter();
		
		/*
		 * Rahmen für das Panel mit den Ansichten setzen
		 */
		cardPanel.setBorder(BorderFactory.createCompoundBorder(
				BorderFactory.createCompoundBorder(
						BorderFactory.createTitledBorder(MainWindowController.resourceManager.getLangString(ResourceKeys.input_card_more_lbl2)),
						 BorderFactory.createEmptyBorder(5, 5, 5, 5)),
				cardPanel.getBorder()));
		
		/*
		 * Panels in diesem Container auf Grid-Bag-Layout anpassen und definiere die Größeneigenschaften
		 */
		addComponentToLeft(this, layout, cl_scrollPane, 0, 15, 0.0, 0.0);
		addComponent(this, layout, cardPanel, 1, 0, 1, 1, 1.0, 0.0, GridBagConstraints.NONE, 10);
		addComponent(this, layout, createControlPanel(CardPanelState.MID_PANEL), 0, 1, 3, 1, 0.0, 1.0,
				new Insets(0, 0, 0, 0), GridBagConstraints.PAGE_END);
	}
	
	/* ============= createAndAdd-Methoden ============= */
	
	private void createAndAddCardTransportModel() {
		// The labels are local and not kept as fields, so their texts are fixed at construction
		// and nothing else can reach them.
		final JLabel
			tm_lbl1 = new JLabel(MainWindowController.resourceManager.getLangString(ResourceKeys.input_card_more_tm_lbl1)),
			tm_lbl2 = new JLabel(MainWindowController.resourceManager.getLangString(ResourceKeys.input_card_more_tm_lbl2)),
			tm_lbl3 = new JLabel(MainWindowController.resourceManager.getLangString(ResourceKeys.input_card_more_tm_lbl3)),
			tm_lbl4 = new JLabel(MainWindowController.resourceManager.getLangString(ResourceKeys.input_card_more_tm_lbl4)),
			tm_lbl5 = new JLabel(MainWindowController.resourceManager.getLangString(ResourceKeys.input_card_more_tm_lbl5));
		
		// Erzeugung eines Panels für den Bereich
		JPanel cardTransportModel = new JPanel(new GridBagLayout());
		// A single constraints object is reused for every add. GridBagLayout copies constraints
		// when a component is added, so changing it afterwards does not affect components already
		// placed.
		GridBagConstraints gbcCardTransportModel = new GridBagConstraints();
		// Fill HORIZONTAL stretches each component across its cell, PAGE_START pins it to the top
		// of the cell, and weightx 1.0 lets every column share extra width.
		gbcCardTransportModel.fill = GridBagConstraints.HORIZONTAL;
		gbcCardTransportModel.anchor = GridBagConstraints.PAGE_START;
		gbcCardTransportModel.weightx = 1.0;
		gbcCardTransportModel.gridx = 0;
		gbcCardTransportModel.gridy = 0;
		// Spalte 1-4
		for (int i=0; i<4; i++) {
			cardTransportModel.add(new JLabel(""), gbcCardTransportModel);
			gbcCardTransportModel.gridx = i++;
		}
		// Zeile 2
		gbcCardTransportModel.gridwidth = 3;
		gbcCardTransportModel.gridx = 0;
		gbcCardTransportModel.gridy = 1;
		cardTransportModel.add(tm_lbl1, gbcCardTransportModel);
		gbcCardTransportModel.gridwidth = 1;
		gbcCardTransportModel.gridx = 3;
		cardTransportModel.add(tm_tf1, gbcCardTransportModel);
		// Zeile 3
		gbcCardTransportModel.gridwidth = 3;
		gbcCardTransportModel.gridx = 0;
		gbcCardTransportModel.gridy = 2;
		cardTransportModel.add(tm_lbl2, gbcCardTransportModel);
		gbcCardTransportModel.gridwidth = 1;
		gbcCardTransportModel.gridx = 3;
		cardTransportModel.add(tm_tf2, gbcCardTransportModel);
		// Zeile 4
		gbcCardTransportModel.gridwidth = 3;
		gbcCardTransportModel.gridx = 0;
		gbcCardTransportModel.gridy = 3;
		cardTransportModel.add(tm_lbl3, gbcCardTransportModel);
		gbcCardTransportModel.gridwidth = 1;
		gbcCardTransportModel.gridx = 3;
		cardTransportModel.add(tm_tf3, gbcCardTransportModel);
		// Zeile 5
		gbcCardTransportModel.gridwidth = 3;
		gbcCardTransportModel.gridx = 0;
		gbcCardTransportModel.gridy = 4;
		cardTransportModel.add(tm_lbl4, gbcCardTransportModel);
		gbcCardTransportModel.gridwidth = 1;
		gbcCardTransportModel.gridx = 3;
		cardTransportModel.add(tm_tf4, gbcCardTransportModel);
		// Zeile 6
		gbcCardTransportModel.gridwidth = 3;
		gbcCardTransportModel.gridx = 0;
		gbcCardTransportModel.gridy = 5;
		cardTransportModel.add(tm_lbl5, gbcCardTransportModel);
		gbcCardTransportModel.gridwidth = 1;
		gbcCardTransportModel.gridx = 3;
		// Only the last row gets weighty 1.0, so all extra height goes to that row. Because of the
		// PAGE_START anchor, the field stays at the top of its cell and the rows stay packed at
		// the top. It is set just before the last add because the constraints are shared, and
		// setting it earlier would spread the height over more rows.
		gbcCardTransportModel.weighty = 1.0;
		cardTransportModel.add(tm_tf5, gbcCardTransportModel);
		
		// The key is the constant's name(), which does not depend on the language; a listener
		// shows this view by passing the same name to the CardLayout.
		cardPanel.add(cardTransportModel, CardValue.TRANSPORTMODELL.name());
	}
	
	/**
	 * Same layout scheme as the transport model view, with two label and field rows.
	 */
	private void createAndAddCardEquilibrium() {
		final JLabel
			kg_lbl1 = new JLabel(MainWindowController.resourceManager.getLangString(ResourceKeys.input_card_more_kg_lbl1)),
			kg_lbl2 = new JLabel(MainWindowController.resourceManager.getLangString(ResourceKeys.input_card_more_kg_lbl2));
		
		// Erzeugung eines Panels für den Bereich
		JPanel cardEquilibrium = new JPanel(new GridBagLayout());
		GridBagConstraints gbcCardEquilibrium = new GridBagConstraints();
		gbcCardEquilibrium.fill = GridBagConstraints.HORIZONTAL;
		gbcCardEquilibrium.anchor = GridBagConstraints.PAGE_START;
		gbcCardEquilibrium.weightx = 1.0;
		// Set explicitly to 0 so that only the last row takes extra height; a new
		// GridBagConstraints already has weighty 0.
		gbcCardEquilibrium.weighty = 0.0;
		gbcCardEquilibrium.gridx = 0;
		gbcCardEquilibrium.gridy = 0;
		// Spalte 1-4
		for (int i=0; i<4; i++) {
			cardEquilibrium.add(new JLabel(""), gbcCardEquilibrium);
			gbcCardEquilibrium.gridx = i++;
		}
		// Zeile 2
		gbcCardEquilibrium.gridwidth = 3;
		gbcCardEquilibrium.gridx = 0;
		gbcCardEquilibrium.gridy = 1;
		cardEquilibrium.add(kg_lbl1, gbcCardEquilibrium);
		gbcCardEquilibrium.gridwidth = 1;
		gbcCardEquilibrium.gridx = 3;
		cardEquilibrium.add(kg_tf1, gbcCardEquilibrium);
		// Zeile 3
		gbcCardEquilibrium.gridwidth = 3;
		gbcCardEquilibrium.gridx = 0;
		gbcCardEquilibrium.gridy = 2;
		cardEquilibrium.add(kg_lbl2, gbcCardEquilibrium);
		gbcCardEquilibrium.gridwidth = 1;
		gbcCardEquilibrium.gridx = 3;
		// Gives the last row all spare height, which keeps both rows at the top.
		gbcCardEquilibrium.weighty = 1.0;
		cardEquilibrium.add(kg_tf2, gbcCardEquilibrium);
		
		// Registered under KONZENTRATIONSGLEICHGEWICHT.name().
		cardPanel.add(cardEquilibrium, CardValue.KONZENTRATIONSGLEICHGEWICHT.name());
	}
	
	/**
	 * Two label and field rows, laid out the same way as the other simple views.
	 */
	private void createAndAddCardSteps() {
		final JLabel
			ps_lbl1 = new JLabel(MainWindowController.resourceManager.getLangString(ResourceKeys.input_card_more_ps_lbl1)),
			ps_lbl2 = new JLabel(MainWindowController.resourceManager.getLangString(ResourceKeys.input_card_more_ps_lbl2));
		
		// The tooltips are set on the labels, not on the fields, so they appear only while the
		// pointer is over the label text.
		ps_lbl1.setToolTipText(MainWindowController.resourceManager.getLangString(ResourceKeys.input_card_more_ps_lbl1ttip));
		ps_lbl2.setToolTipText(MainWindowController.resourceManager.getLangString(ResourceKeys.input_card_more_ps_lbl2ttip));
		
		// Erzeugung eines Panels für den Bereich
		JPanel cardSteps = new JPanel(new GridBagLayout());
		GridBagConstraints gbcCardSteps = new GridBagConstraints();
		gbcCardSteps.fill = GridBagConstraints.HORIZONTAL;
		gbcCardSteps.anchor = GridBagConstraints.PAGE_START;
		gbcCardSteps.weightx = 1.0;
		gbcCardSteps.weighty = 0.0;
		gbcCardSteps.gridx = 0;
		gbcCardSteps.gridy = 0;
		// Spalte 1-4
		for (int i=0; i<4; i++) {
			cardSteps.add(new JLabel(""), gbcCardSteps);
			gbcCardSteps.gridx = i++;
		}
		// Zeile 2
		gbcCardSteps.gridwidth = 3;
		gbcCardSteps.gridx = 0;
		gbcCardSteps.gridy = 1;
		cardSteps.add(ps_lbl1, gbcCardSteps);
		gbcCardSteps.gridwidth = 1;
		gbcCardSteps.gridx = 3;
		cardSteps.add(ps_tf1, gbcCardSteps);
		// Zeile 3
		gbcCardSteps.gridwidth = 3;
		gbcCardSteps.gridx = 0;
		gbcCardSteps.gridy = 2;
		cardSteps.add(ps_lbl2, gbcCardSteps);
		gbcCardSteps.gridwidth = 1;
		gbcCardSteps.gridx = 3;
		gbcCardSteps.weighty = 1.0;
		cardSteps.add(ps_tf2, gbcCardSteps);
		
		// Registered under PROZESSSCHRITTE.name().
		cardPanel.add(cardSteps, CardValue.PROZESSSCHRITTE.name());
	}
	
	/**
	 * This view mixes a mode choice with one text field: a heading, two radio buttons, a blank
	 * spacer row, then a label and field row.
	 */
	private void createAndAddCardDiffusion() {
		final JLabel
			id_lbl1 = new JLabel(MainWindowController.resourceManager.getLangString(ResourceKeys.input_card_more_id_lbl1)),
			id_lbl2 = new JLabel(MainWindowController.resourceManager.getLangString(ResourceKeys.input_card_more_id_lbl2));
		// Only the second label gets a tooltip.
		id_lbl2.setToolTipText(MainWindowController.resourceManager.getLangString(ResourceKeys.input_card_more_id_lbl2ttip));
		
		// Erzeugung eines Panels für den Bereich
		JPanel cardDiffusion = new JPanel(new GridBagLayout());
		GridBagConstraints gbcCardDiffusion = new GridBagConstraints();
		gbcCardDiffusion.fill = GridBagConstraints.HORIZONTAL;
		gbcCardDiffusion.anchor = GridBagConstraints.PAGE_START;
		gbcCardDiffusion.weightx = 1.0;
		gbcCardDiffusion.weighty = 0.0;
		gbcCardDiffusion.gridx = 0;
		gbcCardDiffusion.gridy = 0;
		// Spalte 1-4
		for (int i=0; i<4; i++) {
			cardDiffusion.add(new JLabel(" "), gbcCardDiffusion);
			gbcCardDiffusion.gridx = i++;
		}
		// Zeile 2
		gbcCardDiffusion.gridwidth = 3;
		gbcCardDiffusion.gridx = 0;
		gbcCardDiffusion.gridy = 1;
		cardDiffusion.add(id_lbl1, gbcCardDiffusion);
		// Gridwidth goes back to 1 so that each radio button fills a single cell.
		gbcCardDiffusion.gridwidth = 1;
		// Zeile 3
		gbcCardDiffusion.gridx = 1;
		gbcCardDiffusion.gridy = 2;
		cardDiffusion.add(rbtn_modeAnalytic, gbcCardDiffusion);
		gbcCardDiffusion.gridx = 2;
		cardDiffusion.add(rbtn_modeNumeric, gbcCardDiffusion);
		// Zeile 4
		gbcCardDiffusion.gridwidth = 3;
		gbcCardDiffusion.gridx = 0;
		gbcCardDiffusion.gridy = 3;
		cardDiffusion.add(new JLabel(""), gbcCardDiffusion);
		// Zeile 5
		gbcCardDiffusion.gridwidth = 3;
		gbcCardDiffusion.gridx = 0;
		gbcCardDiffusion.gridy = 4;
		cardDiffusion.add(id_lbl2, gbcCardDiffusion);
		gbcCardDiffusion.gridwidth = 1;
		gbcCardDiffusion.gridx = 3;
		// The last row takes the spare height.
		gbcCardDiffusion.weighty = 1.0;
		cardDiffusion.add(id_tf1, gbcCardDiffusion);
		
		// Registered under INTRAPARTIKELDIFFUSION.name().
		cardPanel.add(cardDiffusion, CardValue.INTRAPARTIKELDIFFUSION.name());
	}
	
	/**
	 * Four label and field rows. The third and fourth labels carry tooltips.
	 */
	private void createAndAddCardDiffusionAnalytic() {
		final JLabel
			ida_lbl1 = new JLabel(MainWindowController.resourceManager.getLangString(ResourceKeys.input_card_more_ida_lbl1)),
			ida_lbl2 = new JLabel(MainWindowController.resourceManager.getLangString(ResourceKeys.input_card_more_ida_lbl2)),
			ida_lbl3 = new JLabel(MainWindowController.resourceManager.getLangString(ResourceKeys.input_card_more_ida_lbl3)),
			ida_lbl4 = new JLabel(MainWindowController.resourceManager.getLangString(ResourceKeys.input_card_more_ida_lbl4));
		ida_lbl3.setToolTipText(MainWindowController.resourceManager.getLangString(ResourceKeys.input_card_more_ida_lbl3ttip));
		ida_lbl4.setToolTipText(MainWindowController.resourceManager.getLangString(ResourceKeys.input_card_more_ida_lbl4ttip));
		
		// The constraints are created before the panel, which makes no difference because they are
		// tied to a container only when add is called.
		GridBagConstraints gbcCardDiffusionAnalytic = new GridBagConstraints();
		gbcCardDiffusionAnalytic.fill = GridBagConstraints.HORIZONTAL;
		gbcCardDiffusionAnalytic.anchor = GridBagConstraints.PAGE_START;
		gbcCardDiffusionAnalytic.weightx = 1.0;
		// Panel für diesen Bereich konfigurieren
		JPanel cardDiffusionAnalytic = new JPanel(new GridBagLayout());
		gbcCardDiffusionAnalytic.weighty = 0.0;
		gbcCardDiffusionAnalytic.gridx = 0;
		gbcCardDiffusionAnalytic.gridy = 0;
		// erste Zeile
		for (int i=0; i<4; i++) {
			cardDiffusionAnalytic.add(new JLabel(""), gbcCardDiffusionAnalytic);
			gbcCardDiffusionAnalytic.gridx = i++;
		}
		// Zeile 2
		gbcCardDiffusionAnalytic.gridwidth = 3;
		gbcCardDiffusionAnalytic.gridx = 0;
		gbcCardDiffusionAnalytic.gridy = 1;
		cardDiffusionAnalytic.add(ida_lbl1, gbcCardDiffusionAnalytic);
		gbcCardDiffusionAnalytic.gridwidth = 1;
		gbcCardDiffusionAnalytic.gridx = 3;
		cardDiffusionAnalytic.add(ida_tf1, gbcCardDiffusionAnalytic);
		// Zeile 3
		gbcCardDiffusionAnalytic.gridwidth = 3;
		gbcCardDiffusionAnalytic.gridx = 0;
		gbcCardDiffusionAnalytic.gridy = 2;
		cardDiffusionAnalytic.add(ida_lbl2, gbcCardDiffusionAnalytic);
		gbcCardDiffusionAnalytic.gridwidth = 1;
		gbcCardDiffusionAnalytic.gridx = 3;
		cardDiffusionAnalytic.add(ida_tf2, gbcCardDiffusionAnalytic);
		// Zeile 4
		gbcCardDiffusionAnalytic.gridwidth = 3;
		gbcCardDiffusionAnalytic.gridx = 0;
		gbcCardDiffusionAnalytic.gridy = 3;
		cardDiffusionAnalytic.add(ida_lbl3, gbcCardDiffusionAnalytic);
		gbcCardDiffusionAnalytic.gridwidth = 1;
		gbcCardDiffusionAnalytic.gridx = 3;
		cardDiffusionAnalytic.add(ida_tf3, gbcCardDiffusionAnalytic);
		// Zeile 5
		gbcCardDiffusionAnalytic.gridwidth = 3;
		gbcCardDiffusionAnalytic.gridx = 0;
		gbcCardDiffusionAnalytic.gridy = 4;
		cardDiffusionAnalytic.add(ida_lbl4, gbcCardDiffusionAnalytic);
		gbcCardDiffusionAnalytic.gridwidth = 1;
		gbcCardDiffusionAnalytic.gridx = 3;
		gbcCardDiffusionAnalytic.weighty = 1.0;
		cardDiffusionAnalytic.add(ida_tf4, gbcCardDiffusionAnalytic);
		
		// Registered under INTRAPARTIKELDIFFUSION_ANALYTISCH.name().
		cardPanel.add(cardDiffusionAnalytic, CardValue.INTRAPARTIKELDIFFUSION_ANALYTISCH.name());
	}
	
	/**
	 * Ten label and field rows, with label n and field n in grid row n. Labels 5, 6 and 10 have
	 * tooltips.
	 */
	private void createAndAddCardIPDiffusion() {
		final JLabel
			ipd_lbl1 = new JLabel(MainWindowController.resourceManager.getLangString(ResourceKeys.input_card_more_ipd_lbl1)),
			ipd_lbl2 = new JLabel(MainWindowController.resourceManager.getLangString(ResourceKeys.input_card_more_ipd_lbl2)),
			ipd_lbl3 = new JLabel(MainWindowController.resourceManager.getLangString(ResourceKeys.input_card_more_ipd_lbl3)),
			ipd_lbl4 = new JLabel(MainWindowController.resourceManager.getLangString(ResourceKeys.input_card_more_ipd_lbl4)),
			ipd_lbl5 = new JLabel(MainWindowController.resourceManager.getLangString(ResourceKeys.input_card_more_ipd_lbl5)),
			ipd_lbl6 = new JLabel(MainWindowController.resourceManager.getLangString(ResourceKeys.input_card_more_ipd_lbl6)),
			ipd_lbl7 = new JLabel(MainWindowController.resourceManager.getLangString(ResourceKeys.input_card_more_ipd_lbl7)),
			ipd_lbl8 = new JLabel(MainWindowController.resourceManager.getLangString(ResourceKeys.input_card_more_ipd_lbl8)),
			ipd_lbl9 = new JLabel(MainWindowController.resourceManager.getLangString(ResourceKeys.input_card_more_ipd_lbl9)),
			ipd_lbl10 = new JLabel(MainWindowController.resourceManager.getLangString(ResourceKeys.input_card_more_ipd_lbl10));
		ipd_lbl5.setToolTipText(MainWindowController.resourceManager.getLangString(ResourceKeys.input_card_more_ipd_lbl5ttip));
		ipd_lbl6.setToolTipText(MainWindowController.resourceManager.getLangString(ResourceKeys.input_card_more_ipd_lbl6ttip));
		ipd_lbl10.setToolTipText(MainWindowController.resourceManager.getLangString(ResourceKeys.input_card_more_ipd_lbl10ttip));
		
		GridBagConstraints gbcCardIPDiffusion = new GridBagConstraints();
		gbcCardIPDiffusion.fill = GridBagConstraints.HORIZONTAL;
		gbcCardIPDiffusion.anchor = GridBagConstraints.PAGE_START;
		gbcCardIPDiffusion.weightx = 1.0;
		// Panel für diesen Bereich konfigurieren
		JPanel cardIPDiffusion = new JPanel(new GridBagLayout());
		gbcCardIPDiffusion.weighty = 0.0;
		gbcCardIPDiffusion.gridx = 0;
		gbcCardIPDiffusion.gridy = 0;
		// erste Zeile
		for (int i=0; i<4; i++) {
			cardIPDiffusion.add(new JLabel(""), gbcCardIPDiffusion);
			gbcCardIPDiffusion.gridx = i++;
		}
		// Zeile 2
		gbcCardIPDiffusion.gridwidth = 3;
		gbcCardIPDiffusion.gridx = 0;
		gbcCardIPDiffusion.gridy = 1;
		cardIPDiffusion.add(ipd_lbl1, gbcCardIPDiffusion);
		gbcCardIPDiffusion.gridwidth = 1;
		gbcCardIPDiffusion.gridx = 3;
		cardIPDiffusion.add(ipd_tf1, gbcCardIPDiffusion);
		// Zeile 3
		gbcCardIPDiffusion.gridwidth = 3;
		gbcCardIPDiffusion.gridx = 0;
		gbcCardIPDiffusion.gridy = 2;
		cardIPDiffusion.add(ipd_lbl2, gbcCardIPDiffusion);
		gbcCardIPDiffusion.gridwidth = 1;
		gbcCardIPDiffusion.gridx = 3;
		cardIPDiffusion.add(ipd_tf2, gbcCardIPDiffusion);
		// Zeile 4
		gbcCardIPDiffusion.gridwidth = 3;
		gbcCardIPDiffusion.gridx = 0;
		gbcCardIPDiffusion.gridy = 3;
		cardIPDiffusion.add(ipd_lbl3, gbcCardIPDiffusion);
		gbcCardIPDiffusion.gridwidth = 1;
		gbcCardIPDiffusion.gridx = 3;
		cardIPDiffusion.add(ipd_tf3, gbcCardIPDiffusion);
		// Zeile 5
		gbcCardIPDiffusion.gridwidth = 3;
		gbcCardIPDiffusion.gridx = 0;
		gbcCardIPDiffusion.gridy = 4;
		cardIPDiffusion.add(ipd_lbl4, gbcCardIPDiffusion);
		gbcCardIPDiffusion.gridwidth = 1;
		gbcCardIPDiffusion.gridx = 3;
		cardIPDiffusion.add(ipd_tf4, gbcCardIPDiffusion);
		// Zeile 6
		gbcCardIPDiffusion.gridwidth = 3;
		gbcCardIPDiffusion.gridx = 0;
		gbcCardIPDiffusion.gridy = 5;
		cardIPDiffusion.add(ipd_lbl5, gbcCardIPDiffusion);
		gbcCardIPDiffusion.gridwidth = 1;
		gbcCardIPDiffusion.gridx = 3;
		cardIPDiffusion.add(ipd_tf5, gbcCardIPDiffusion);
		// Zeile 7
		gbcCardIPDiffusion.gridwidth = 3;
		gbcCardIPDiffusion.gridx = 0;
		gbcCardIPDiffusion.gridy = 6;
		cardIPDiffusion.add(ipd_lbl6, gbcCardIPDiffusion);
		gbcCardIPDiffusion.gridwidth = 1;
		gbcCardIPDiffusion.gridx = 3;
		cardIPDiffusion.add(ipd_tf6, gbcCardIPDiffusion);
		// Zeile 8
		gbcCardIPDiffusion.gridwidth = 3;
		gbcCardIPDiffusion.gridx = 0;
		gbcCardIPDiffusion.gridy = 7;
		cardIPDiffusion.add(ipd_lbl7, gbcCardIPDiffusion);
		gbcCardIPDiffusion.gridwidth = 1;
		gbcCardIPDiffusion.gridx = 3;
		cardIPDiffusion.add(ipd_tf7, gbcCardIPDiffusion);
		// Zeile 9
		gbcCardIPDiffusion.gridwidth = 3;
		gbcCardIPDiffusion.gridx = 0;
		gbcCardIPDiffusion.gridy = 8;
		cardIPDiffusion.add(ipd_lbl8, gbcCardIPDiffusion);
		gbcCardIPDiffusion.gridwidth = 1;
		gbcCardIPDiffusion.gridx = 3;
		cardIPDiffusion.add(ipd_tf8, gbcCardIPDiffusion);
		// Zeile 10
		gbcCardIPDiffusion.gridwidth = 3;
		gbcCardIPDiffusion.gridx = 0;
		gbcCardIPDiffusion.gridy = 9;
		cardIPDiffusion.add(ipd_lbl9, gbcCardIPDiffusion);
		gbcCardIPDiffusion.gridwidth = 1;
		gbcCardIPDiffusion.gridx = 3;
		cardIPDiffusion.add(ipd_tf9, gbcCardIPDiffusion);
		// Zeile 11
		gbcCardIPDiffusion.gridwidth = 3;
		gbcCardIPDiffusion.gridx = 0;
		gbcCardIPDiffusion.gridy = 10;
		cardIPDiffusion.add(ipd_lbl10, gbcCardIPDiffusion);
		gbcCardIPDiffusion.gridwidth = 1;
		gbcCardIPDiffusion.gridx = 3;
		// Row 10 is the last row, so it alone gets weighty 1.0 and the ten rows stay at the top.
		gbcCardIPDiffusion.weighty = 1.0;
		cardIPDiffusion.add(ipd_tf10, gbcCardIPDiffusion);
		
		// Registered under IP_DIFFUSION.name().
		cardPanel.add(cardIPDiffusion, CardValue.IP_DIFFUSION.name());
	}
	
	/**
	 * Two label and field rows, and both labels carry tooltips.
	 */
	private void createAndAddCardBio() {
		final JLabel
			ba_lbl1 = new JLabel(MainWindowController.resourceManager.getLangString(ResourceKeys.input_card_more_ba_lbl1)),
			ba_lbl2 = new JLabel(MainWindowController.resourceManager.getLangString(ResourceKeys.input_card_more_ba_lbl2));
		ba_lbl1.setToolTipText(MainWindowController.resourceManager.getLangString(ResourceKeys.input_card_more_ba_lbl1ttip));
		ba_lbl2.setToolTipText(MainWindowController.resourceManager.getLangString(ResourceKeys.input_card_more_ba_lbl2ttip));
		
		GridBagConstraints gbcCardBio = new GridBagConstraints();
		gbcCardBio.fill = GridBagConstraints.HORIZONTAL;
		gbcCardBio.anchor = GridBagConstraints.PAGE_START;
		gbcCardBio.weightx = 1.0;
		// Panel für diesen Bereich konfigurieren
		JPanel cardBio = new JPanel(new GridBagLayout());
		gbcCardBio.weighty = 0.0;
		gbcCardBio.gridx = 0;
		gbcCardBio.gridy = 0;
		// erste Zeile
		for (int i=0; i<4; i++) {
			cardBio.add(new JLabel(""), gbcCardBio);
			gbcCardBio.gridx = i++;
		}
		// Zeile 2
		gbcCardBio.gridwidth = 3;
		gbcCardBio.gridx = 0;
		gbcCardBio.gridy = 1;
		cardBio.add(ba_lbl1, gbcCardBio);
		gbcCardBio.gridwidth = 1;
		gbcCardBio.gridx = 3;
		cardBio.add(ba_tf1, gbcCardBio);
		// Zeile 3
		gbcCardBio.gridwidth = 3;
		gbcCardBio.gridx = 0;
		gbcCardBio.gridy = 2;
		cardBio.add(ba_lbl2, gbcCardBio);
		gbcCardBio.gridwidth = 1;
		gbcCardBio.gridx = 3;
		gbcCardBio.weighty = 1.0;
		cardBio.add(ba_tf2, gbcCardBio);
		
		// Registered under BIOABBAU.name().
		cardPanel.add(cardBio, CardValue.BIOABBAU.name());
	}
	
	/**
	 * Builds two titled GridBag panels that share one constraints object, then stacks them in a
	 * BorderLayout panel that becomes the view.
	 */
	private void createAndAddCardInternalOutput() {
		final JLabel
			daus_lbl1 = new JLabel(MainWindowController.resourceManager.getLangString(ResourceKeys.input_card_more_daus_lbl1)),
			daus_lbl2 = new JLabel(MainWindowController.resourceManager.getLangString(ResourceKeys.input_card_more_daus_lbl2)),
			daus_lbl3 = new JLabel(MainWindowController.resourceManager.getLangString(ResourceKeys.input_card_more_daus_lbl3)),
			daus_lbl4 = new JLabel(MainWindowController.resourceManager.getLangString(ResourceKeys.input_card_more_daus_lbl4));
		// Of the four labels, only the one that introduces the format buttons gets a tooltip.
		daus_lbl4.setToolTipText(MainWindowController.resourceManager.getLangString(ResourceKeys.input_card_more_daus_lbl4ttip));
		
		GridBagConstraints gbcCardInternalOutput = new GridBagConstraints();
		gbcCardInternalOutput.fill = GridBagConstraints.HORIZONTAL;
		gbcCardInternalOutput.anchor = GridBagConstraints.PAGE_START;
		gbcCardInternalOutput.weightx = 1.0;
		
		// PANEL: Interne Datenausgabe
		JPanel cardInternalOutput = new JPanel(new GridBagLayout());
		// The titled border frames the upper panel, which holds the six check boxes and the file
		// name line.
		cardInternalOutput.setBorder(BorderFactory.createCompoundBorder(
				BorderFactory.createTitledBorder(MainWindowController.resourceManager.getLangString(ResourceKeys.input_card_more_daus_lbl5)),
				 BorderFactory.createEmptyBorder(5, 5, 5, 5)));
		gbcCardInternalOutput.weighty = 0.0;
		gbcCardInternalOutput.gridx = 0;
		gbcCardInternalOutput.gridy = 0;
		// erste Spalte
		for (int i=0; i<4; i++) {
			gbcCardInternalOutput.gridx = i++;
		}
		// The six check boxes fill rows 1 to 6 and each spans three columns.
		gbcCardInternalOutput.gridwidth = 3;
		gbcCardInternalOutput.gridx = 0;
		gbcCardInternalOutput.gridy = 1;
		cardInternalOutput.add(daus_cb_ka1, gbcCardInternalOutput);
		gbcCardInternalOutput.gridy = 2;
		cardInternalOutput.add(daus_cb_ka2, gbcCardInternalOutput);
		gbcCardInternalOutput.gridy = 3;
		cardInternalOutput.add(daus_cb_ka3, gbcCardInternalOutput);
		gbcCardInternalOutput.gridy = 4;
		cardInternalOutput.add(daus_cb_ka4, gbcCardInternalOutput);
		gbcCardInternalOutput.gridy = 5;
		cardInternalOutput.add(daus_cb_ka5, gbcCardInternalOutput);
		gbcCardInternalOutput.gridy = 6;
		cardInternalOutput.add(daus_cb_ka6, gbcCardInternalOutput);
		// Dateiname
		gbcCardInternalOutput.gridy = 7;
		// A left-aligned FlowLayout keeps the labels and the two file name fields on one line
		// inside a single grid cell. LEADING follows the component orientation.
		JPanel panel_daus_tf = new JPanel(new FlowLayout(FlowLayout.LEADING));
		panel_daus_tf.add(daus_lbl1); panel_daus_tf.add(daus_lbl2); panel_daus_tf.add(daus_tf1); panel_daus_tf.add(daus_lbl3); panel_daus_tf.add(daus_tf2);
		// The flow panel takes row 7 and still spans three columns.
		cardInternalOutput.add(panel_daus_tf, gbcCardInternalOutput);
		
		// PANEL: Dateiformat
		JPanel cardInternalOutputFileFormat = new JPanel(new GridBagLayout());
		// The second titled panel has no top padding (0) but 5 pixels on the other sides.
		cardInternalOutputFileFormat.setBorder(BorderFactory.createCompoundBorder(
				BorderFactory.createTitledBorder(MainWindowController.resourceManager.getLangString(ResourceKeys.input_card_more_daus_lbl6)),
				 BorderFactory.createEmptyBorder(0, 5, 5, 5)));
		// The constraints object still holds the upper panel's values, so gridwidth, gridx and
		// gridy are reset before reuse. weightx 1.0 and the fill still apply.
		gbcCardInternalOutput.gridwidth = 1;
		gbcCardInternalOutput.gridx = 0;
		gbcCardInternalOutput.gridy = 0;
		// Zeile 1
		gbcCardInternalOutput.ipady = 10;
		cardInternalOutputFileFormat.add(new JLabel(MainWindowController.resourceManager.getLangString(ResourceKeys.input_card_more_daus_lbl7)), gbcCardInternalOutput);
		// Reset at once, because the shared constraints would otherwise pad every later component
		// too.
		gbcCardInternalOutput.ipady = 0;
		// Zeile 2
		gbcCardInternalOutput.gridy = 1;
		// Two column headings in row 1: one above column 0 and one above column 1.
		cardInternalOutputFileFormat.add(new JLabel(MainWindowController.resourceManager.getLangString(ResourceKeys.input_card_more_daus_lbl8)), gbcCardInternalOutput);
		gbcCardInternalOutput.gridx = 1;
		cardInternalOutputFileFormat.add(new JLabel(MainWindowController.resourceManager.getLangString(ResourceKeys.input_card_more_daus_lbl9)), gbcCardInternalOutput);
		
		gbcCardInternalOutput.gridx = 0;
		gbcCardInternalOutput.gridy = 2;
		// From row 2 on, the kds boxes fill column 0 and the kdt boxes fill column 1, paired up in
		// rows 2 to 4.
		cardInternalOutputFileFormat.add(daus_cb_kds1, gbcCardInternalOutput);
		gbcCardInternalOutput.gridx = 1;
		cardInternalOutputFileFormat.add(daus_cb_kdt1, gbcCardInternalOutput);
		
		gbcCardInternalOutput.gridx = 0;
		gbcCardInternalOutput.gridy = 3;
		cardInternalOutputFileFormat.add(daus_cb_kds2, gbcCardInternalOutput);
		gbcCardInternalOutput.gridx = 1;
		cardInternalOutputFileFormat.add(daus_cb_kdt2, gbcCardInternalOutput);
		
		gbcCardInternalOutput.gridx = 0;
		gbcCardInternalOutput.gridy = 4;
		cardInternalOutputFileFormat.add(daus_cb_kds3, gbcCardInternalOutput);
		gbcCardInternalOutput.gridx = 1;
		cardInternalOutputFileFormat.add(daus_cb_kdt3, gbcCardInternalOutput);
		
		gbcCardInternalOutput.gridx = 0;
		gbcCardInternalOutput.gridy = 5;
		// With no kdt boxes left, kds4 to kds6 take rows 5 to 7 alone in column 0.
		cardInternalOutputFileFormat.add(daus_cb_kds4, gbcCardInternalOutput);
		gbcCardInternalOutput.gridy = 6;
		cardInternalOutputFileFormat.add(daus_cb_kds5, gbcCardInternalOutput);
		gbcCardInternalOutput.gridy = 7;
		cardInternalOutputFileFormat.add(daus_cb_kds6, gbcCardInternalOutput);
		
		// Bereich Ausgabeformat
		gbcCardInternalOutput.gridy = 8;
		// The heading in row 8 spans both columns and gets the same 10-pixel padding, which is
		// cleared again right after.
		gbcCardInternalOutput.gridwidth = 2;
		gbcCardInternalOutput.ipady = 10;
		cardInternalOutputFileFormat.add(new JLabel(MainWindowController.resourceManager.getLangString(ResourceKeys.input_card_more_daus_lbl10)), gbcCardInternalOutput);
		gbcCardInternalOutput.ipady = 0;
		
		// Gridwidth 2 is still in effect, so the format row in row 9 spans both columns.
		gbcCardInternalOutput.gridy = 9;
		// The label and the four format buttons sit on one left-aligned line.
		JPanel outputFormatPanel = new JPanel(new FlowLayout(FlowLayout.LEADING));
		outputFormatPanel.add(daus_lbl4);
		outputFormatPanel.add(daus_rbtn1);
		outputFormatPanel.add(daus_rbtn2);
		outputFormatPanel.add(daus_rbtn3);
		outputFormatPanel.add(daus_rbtn4);
		cardInternalOutputFileFormat.add(outputFormatPanel, gbcCardInternalOutput);
		
		/*
		 * Ansicht "Interne Datenausgabe" zusammensetzen
		 */
		JPanel panelInternalOutput = new JPanel(new BorderLayout());
		panelInternalOutput.add(cardInternalOutput, BorderLayout.PAGE_START);
		panelInternalOutput.add(cardInternalOutputFileFormat, BorderLayout.PAGE_END);
		
		// Registered under INTERNE_DATENAUSGABE.name().
		cardPanel.add(panelInternalOutput, CardValue.INTERNE_DATENAUSGABE.name());
	}
	
	/**
	 * Three label and field rows. No weighty is set before the last row, because new constraints
	 * start with weighty 0.
	 */
	private void createAndAddCardFurtherParameter() {
		final JLabel
			wp_lbl1 = new JLabel(MainWindowController.resourceManager.getLangString(ResourceKeys.input_card_more_wp_lbl1)),
			wp_lbl2 = new JLabel(MainWindowController.resourceManager.getLangString(ResourceKeys.input_card_more_wp_lbl2)),
			wp_lbl3 = new JLabel(MainWindowController.resourceManager.getLangString(ResourceKeys.input_card_more_wp_lbl3));
		GridBagConstraints gbcCardFurtherParameter = new GridBagConstraints();
		gbcCardFurtherParameter.fill = GridBagConstraints.HORIZONTAL;
		gbcCardFurtherParameter.anchor = GridBagConstraints.PAGE_START;
		gbcCardFurtherParameter.weightx = 1.0;
		// Panel für diesen Bereich konfigurieren
		JPanel cardFurtherParameter = new JPanel(new GridBagLayout());
		gbcCardFurtherParameter.gridx = 0;
		gbcCardFurtherParameter.gridy = 0;
		for (int i=0; i<4; i++) {
			cardFurtherParameter.add(new JLabel(""), gbcCardFurtherParameter);
			gbcCardFurtherParameter.gridx = i++;
		}
		// Zeile 2
		gbcCardFurtherParameter.gridwidth = 3;
		gbcCardFurtherParameter.gridx = 0;
		gbcCardFurtherParameter.gridy = 1;
		cardFurtherParameter.add(wp_lbl1, gbcCardFurtherParameter);
		gbcCardFurtherParameter.gridwidth = 1;
		gbcCardFurtherParameter.gridx = 3;
		cardFurtherParameter.add(wp_tf1, gbcCardFurtherParameter);
		// Zeile 3
		gbcCardFurtherParameter.gridwidth = 3;
		gbcCardFurtherParameter.gridx = 0;
		gbcCardFurtherParameter.gridy = 2;
		cardFurtherParameter.add(wp_lbl2, gbcCardFurtherParameter);
		gbcCardFurtherParameter.gridwidth = 1;
		gbcCardFurtherParameter.gridx = 3;
		cardFurtherParameter.add(wp_tf2, gbcCardFurtherParameter);
		// Zeile 4
		gbcCardFurtherParameter.gridwidth = 3;
		gbcCardFurtherParameter.gridx = 0;
		gbcCardFurtherParameter.gridy = 3;
		cardFurtherParameter.add(wp_lbl3, gbcCardFurtherParameter);
		gbcCardFurtherParameter.gridwidth = 1;
		gbcCardFurtherParameter.gridx = 3;
		gbcCardFurtherParameter.weighty = 1.0;
		cardFurtherParameter.add(wp_tf3, gbcCardFurtherParameter);
		
		// Registered under WEITERE_PARAMETER.name().
		cardPanel.add(cardFurtherParameter, CardValue.WEITERE_PARAMETER.name());
	}
	
	
	/* ============= GET- und SET-Methoden ============= */
	
	@Override
	public String cardName() {
		// Returns the fixed constant name "MODELLEINSTELLUNGEN", which does not depend on the
		// language.
		return MainWindowController.InputCardValue.MODELLEINSTELLUNGEN.name();
	}
	
	/**
	 * The listener is attached straight to cardList. It is also called while a selection is still
	 * adjusting, and it must switch cardPanel itself, since this class does not react to selection
	 * changes.
	 */
	public void addCardListSelectionListener(ListSelectionListener lsl) {
		cardList.addListSelectionListener(lsl);
	}
	/**
	 * Walks the text fields in declaration order and attaches the listener to the first one whose
	 * name is the given string; JTextField fires the action on Enter. For example, "ipd_tf3"
	 * attaches to ipd_tf3, while "IPD_TF3" matches nothing and throws.
	 */
	public void addTextFieldActionListenerForTextField(String textFieldName, ActionListener al) {
		// Die Namen werden per Referenz verglichen, daher auf die interne String-Instanz abbilden
		if (textFieldName != null) { textFieldName = textFieldName.intern(); }
		// A null argument stays null and matches no field here, since each one has a name, so it
		// ends in the exception with "null" in the message.
		if (tm_tf1.getName() == textFieldName) { tm_tf1.addActionListener(al); }
		else if (tm_tf2.getName() == textFieldName) { tm_tf2.addActionListener(al); }
		else if (tm_tf3.getName() == textFieldName) { tm_tf3.addActionListener(al); }
		else if (tm_tf4.getName() == textFieldName) { tm_tf4.addActionListener(al); }
		else if (tm_tf5.getName() == textFieldName) { tm_tf5.addActionListener(al); }
		else if (kg_tf1.getName() == textFieldName) { kg_tf1.addActionListener(al); }
		else if (kg_tf2.getName() == textFieldName) { kg_tf2.addActionListener(al); }
		else if (ps_tf1.getName() == textFieldName) { ps_tf1.addActionListener(al); }
		else if (ps_tf2.getName() == textFieldName) { ps_tf2.addActionListener(al); }
		else if (id_tf1.getName() == textFieldName) { id_tf1.addActionListener(al); }
		else if (ida_tf1.getName() == textFieldName) { ida_tf1.addActionListener(al); }
		else if (ida_tf2.getName() == textFieldName) { ida_tf2.addActionListener(al); }
		else if (ida_tf3.getName() == textFieldName) { ida_tf3.addActionListener(al); }
		else if (ida_tf4.getName() == textFieldName) { ida_tf4.addActionListener(al); }
		else if (ipd_tf1.getName() == textFieldName) { ipd_tf1.addActionListener(al); }
		else if (ipd_tf2.getName() == textFieldName) { ipd_tf2.addActionListener(al); }
		else if (ipd_tf3.getName() == textFieldName) { ipd_tf3.addActionListener(al); }
		else if (ipd_tf4.getName() == textFieldName) { ipd_tf4.addActionListener(al); }
		else if (ipd_tf5.getName() == textFieldName) { ipd_tf5.addActionListener(al); }
		else if (ipd_tf6.getName() == textFieldName) { ipd_tf6.addActionListener(al); }
		else if (ipd_tf7.getName() == textFieldName) { ipd_tf7.addActionListener(al); }
		else if (ipd_tf8.getName() == textFieldName) { ipd_tf8.addActionListener(al); }
		else if (ipd_tf9.getName() == textFieldName) { ipd_tf9.addActionListener(al); }
		else if (ipd_tf10.getName() == textFieldName) { ipd_tf10.addActionListener(al); }
		else if (ba_tf1.getName() == textFieldName) { ba_tf1.addActionListener(al); }
		else if (ba_tf2.getName() == textFieldName) { ba_tf2.addActionListener(al); }
		else if (wp_tf1.getName() == textFieldName) { wp_tf1.addActionListener(al); }
		else if (wp_tf2.getName() == textFieldName) { wp_tf2.addActionListener(al); }
		else if (wp_tf3.getName() == textFieldName) { wp_tf3.addActionListener(al); }
		else if (daus_tf1.getName() == textFieldName) { daus_tf1.addActionListener(al); }
		else if (daus_tf2.getName() == textFieldName) { daus_tf2.addActionListener(al); }
		else {
			// Thrown when no field carries that name; no listener is added anywhere in that case.
			throw new IllegalArgumentException("TextField with name " + textFieldName + " does not exist!\n"
					+ "No Listener added!");
		}
	}
	/**
	 * Resolves the field the same way as the action variant; the focus listener then runs when
	 * that field gains or loses focus. An unknown name or null throws and adds nothing.
	 */
	public void addTextFieldListenerForTextField(String textFieldName, FocusListener fl) {
		// Die Namen werden per Referenz verglichen, daher auf die interne String-Instanz abbilden
		if (textFieldName != null) { textFieldName = textFieldName.intern(); }
		if (tm_tf1.getName() == textFieldName) { tm_tf1.addFocusListener(fl); }
		else if (tm_tf2.getName() == textFieldName) { tm_tf2.addFocusListener(fl); }
		else if (tm_tf3.getName() == textFieldName) { tm_tf3.addFocusListener(fl); }
		else if (tm_tf4.getName() == textFieldName) { tm_tf4.addFocusListener(fl); }
		else if (tm_tf5.getName() == textFieldName) { tm_tf5.addFocusListener(fl); }
		else if (kg_tf1.getName() == textFieldName) { kg_tf1.addFocusListener(fl); }
		else if (kg_tf2.getName() == textFieldName) { kg_tf2.addFocusListener(fl); }
		else if (ps_tf1.getName() == textFieldName) { ps_tf1.addFocusListener(fl); }
		else if (ps_tf2.getName() == textFieldName) { ps_tf2.addFocusListener(fl); }
		else if (id_tf1.getName() == textFieldName) { id_tf1.addFocusListener(fl); }
		else if (ida_tf1.getName() == textFieldName) { ida_tf1.addFocusListener(fl); }
		else if (ida_tf2.getName() == textFieldName) { ida_tf2.addFocusListener(fl); }
		else if (ida_tf3.getName() == textFieldName) { ida_tf3.addFocusListener(fl); }
		else if (ida_tf4.getName() == textFieldName) { ida_tf4.addFocusListener(fl); }
		else if (ipd_tf1.getName() == textFieldName) { ipd_tf1.addFocusListener(fl); }
		else if (ipd_tf2.getName() == textFieldName) { ipd_tf2.addFocusListener(fl); }
		else if (ipd_tf3.getName() == textFieldName) { ipd_tf3.addFocusListener(fl); }
		else if (ipd_tf4.getName() == textFieldName) { ipd_tf4.addFocusListener(fl); }
		else if (ipd_tf5.getName() == textFieldName) { ipd_tf5.addFocusListener(fl); }
		else if (ipd_tf6.getName() == textFieldName) { ipd_tf6.addFocusListener(fl); }
		else if (ipd_tf7.getName() == textFieldName) { ipd_tf7.addFocusListener(fl); }
		else if (ipd_tf8.getName() == textFieldName) { ipd_tf8.addFocusListener(fl); }
		else if (ipd_tf9.getName() == textFieldName) { ipd_tf9.addFocusListener(fl); }
		else if (ipd_tf10.getName() == textFieldName) { ipd_tf10.addFocusListener(fl); }
		else if (ba_tf1.getName() == textFieldName) { ba_tf1.addFocusListener(fl); }
		else if (ba_tf2.getName() == textFieldName) { ba_tf2.addFocusListener(fl); }
		else if (wp_tf1.getName() == textFieldName) { wp_tf1.addFocusListener(fl); }
		else if (wp_tf2.getName() == textFieldName) { wp_tf2.addFocusListener(fl); }
		else if (wp_tf3.getName() == textFieldName) { wp_tf3.addFocusListener(fl); }
		else if (daus_tf1.getName() == textFieldName) { daus_tf1.addFocusListener(fl); }
		else if (daus_tf2.getName() == textFieldName) { daus_tf2.addFocusListener(fl); }
		else {
			// Thrown after every field name has been compared without a match.
			throw new IllegalArgumentException("TextField with name " + textFieldName + " does not exist!\n"
					+ "No Listener added!");
		}
	}
	/**
	 * These listeners run when the user clicks the button. A call to the matching setter changes
	 * the selection without firing an ActionEvent.
	 */
	public void addRadioButtonCalculationFocKocListener(ActionListener al) { rbtn_calculationFocKoc.addActionListener(al); }
	public void addRadioButtonCalculationKdListener(ActionListener al) { rbtn_calculationKd.addActionListener(al); }
	public void addRadioButtonCalculationDaqListener(ActionListener al) { rbtn_calculationDaq.addActionListener(al); }
	public void addRadioButtonModeAnalyticListener(ActionListener al) { rbtn_modeAnalytic.addActionListener(al); }
	public void addRadioButtonModeNumericListener(ActionListener al) { rbtn_modeNumeric.addActionListener(al); }
	public void addRadioButtonModeNoneListener(ActionListener al) { rbtn_modeNone.addActionListener(al); }
	/**
	 * One listener is shared by all four format buttons and can tell them apart by the action
	 * command set in the constructor.
	 */
	public void addRadioButtonsOutputFormatListener(ActionListener al) {
		daus_rbtn1.addActionListener(al);
		daus_rbtn2.addActionListener(al);
		daus_rbtn3.addActionListener(al);
		daus_rbtn4.addActionListener(al);
	}
	
	/**
	 * This is the live CardLayout panel. Switching views takes its layout and the selected
	 * CardValue's name() as the key.
	 */
	public JPanel getCardPanel() {
		return cardPanel;
	}
	/**
	 * Returns the live list itself, so any change a caller makes affects the visible card.
	 */
	public JList<CardValue> getCardList() {
		return cardList;
	}
	/**
	 * Returns the raw text without parsing; turning it into a number, and handling text that is
	 * not a number, is left to the caller.
	 */
	public String getValueForTextFieldTM_TF1() {
		return tm_tf1.getText();
	}
	/**
	 * String concatenation formats the value with Double.toString: 2.5 becomes "2.5", 3 becomes
	 * "3.0", and 0.00001 becomes "1.0E-5". Only the first two transport fields have these text
	 * helpers; the others are reached through their getters.
	 */
	public void setValueForTextFieldTM_TF1(double value) {
		tm_tf1.setText("" + value);
	}
	public String getValueForTextFieldTM_TF2() {
		return tm_tf2.getText();
	}
	public void setValueForTextFieldTM_TF2(double value) {
		tm_tf2.setText("" + value);
	}
	/**
	 * The getters return the live text fields, so callers can read, write or add listeners to them
	 * directly.
	 */
	public JTextField getTm_tf1() {
		return tm_tf1;
	}
	public JTextField getTm_tf2() {
		return tm_tf2;
	}
	public JTextField getTm_tf3() {
		return tm_tf3;
	}
	public JTextField getTm_tf4() {
		return tm_tf4;
	}
	public JTextField getTm_tf5() {
		return tm_tf5;
	}
	public JTextField getKg_tf1() {
		return kg_tf1;
	}
	public JTextField getKg_tf2() {
		return kg_tf2;
	}
	public JTextField getPs_tf1() {
		return ps_tf1;
	}
	public JTextField getPs_tf2() {
		return ps_tf2;
	}
	public JTextField getId_tf1() {
		return id_tf1;
	}
	public JTextField getIda_tf1() {
		return ida_tf1;
	}
	public JTextField getIda_tf2() {
		return ida_tf2;
	}
	public JTextField getIda_tf3() {
		return ida_tf3;
	}
	public JTextField getIda_tf4() {
		return ida_tf4;
	}
	public JTextField getIpd_tf1() {
		return ipd_tf1;
	}
	public JTextField getIpd_tf2() {
		return ipd_tf2;
	}
	public JTextField getIpd_tf3() {
		return ipd_tf3;
	}
	public JTextField getIpd_tf4() {
		return ipd_tf4;
	}
	public JTextField getIpd_tf5() {
		return ipd_tf5;
	}
	public JTextField getIpd_tf6() {
		return ipd_tf6;
	}
	public JTextField getIpd_tf7() {
		return ipd_tf7;
	}
	public JTextField getIpd_tf8() {
		return ipd_tf8;
	}
	public JTextField getIpd_tf9() {
		return ipd_tf9;
	}
	public JTextField getIpd_tf10() {
		return ipd_tf10;
	}
	public JTextField getBa_tf1() {
		return ba_tf1;
	}
	public JTextField getBa_tf2() {
		return ba_tf2;
	}
	public JTextField getWp_tf1() {
		return wp_tf1;
	}
	public JTextField getWp_tf2() {
		return wp_tf2;
	}
	public JTextField getWp_tf3() {
		return wp_tf3;
	}
	public JTextField getDaus_tf1() {
		return daus_tf1;
	}
	public JTextField getDaus_tf2() {
		return daus_tf2;
	}
	/**
	 * Selecting a button deselects the others in its ButtonGroup. Passing false to the button that
	 * is currently selected leaves it selected, because the group only changes its choice when
	 * another button is selected or the selection is cleared. No ActionEvent is fired.
	 */
	public void setRadioButtonCalculationFocKoc(boolean b) {
		rbtn_calculationFocKoc.setSelected(b);
	}
	public void setRadioButtonCalculationKd(boolean b) {
		rbtn_calculationKd.setSelected(b);
	}
	public void setRadioButtonCalculationDaq(boolean b) {
		rbtn_calculationDaq.setSelected(b);
	}
	public void setRadioButtonModeAnalytic(boolean b) {
		rbtn_modeAnalytic.setSelected(b);
	}
	public void setRadioButtonModeNumeric(boolean b) {
		rbtn_modeNumeric.setSelected(b);
	}
	public void setRadioButtonModeNone(boolean b) {
		rbtn_modeNone.setSelected(b);
	}
	/**
	 * CSV, Tecplot, ASCII and MATLAB share one group, so selecting one here deselects the previous
	 * format.
	 */
	public void setRadioButtonCSV(boolean b) {
		daus_rbtn1.setSelected(b);
	}
	public void setRadioButtonTECPLOT(boolean b) {
		daus_rbtn2.setSelected(b);
	}
	public void setRadioButtonASCII(boolean b) {
		daus_rbtn3.setSelected(b);
	}
	public void setRadioButtonMATLAB(boolean b) {
		daus_rbtn4.setSelected(b);
	}
	/**
	 * Returns false for all three calculation options until one has been chosen, because the group
	 * starts empty.
	 */
	public boolean isRadioButtonCalculationFocKoc() {
		return rbtn_calculationFocKoc.isSelected();
	}
	public boolean isRadioButtonCalculationKd() {
		return rbtn_calculationKd.isSelected();
	}
	public boolean isRadioButtonCalculationDaq() {
		return rbtn_calculationDaq.isSelected();
	}
	/**
	 * Within the mode group at most one of these three returns true at a time.
	 */
	public boolean isRadioButtonModeAnalytic() {
		return rbtn_modeAnalytic.isSelected();
	}
	public boolean isRadioButtonModeNumeric() {
		return rbtn_modeNumeric.isSelected();
	}
	public boolean isRadioButtonModeNone() {
		return rbtn_modeNone.isSelected();
	}
	/**
	 * The getters return the live check boxes, so callers read isSelected() or change the state
	 * directly.
	 */
	public JCheckBox getDaus_cb_ka1() {
		return daus_cb_ka1;
	}
	public JCheckBox getDaus_cb_ka2() {
		return daus_cb_ka2;
	}
	public JCheckBox getDaus_cb_ka3() {
		return daus_cb_ka3;
	}
	public JCheckBox getDaus_cb_ka4() {
		return daus_cb_ka4;
	}
	public JCheckBox getDaus_cb_ka5() {
		return daus_cb_ka5;
	}
	public JCheckBox getDaus_cb_ka6() {
		return daus_cb_ka6;
	}
	/**
	 * The kds and kdt boxes are the two columns of the file format panel; kds1 to kds3 sit beside
	 * kdt1 to kdt3.
	 */
	public JCheckBox getDaus_cb_kds1() {
		return daus_cb_kds1;
	}
	public JCheckBox getDaus_cb_kds2() {
		return daus_cb_kds2;
	}
	public JCheckBox getDaus_cb_kds3() {
		return daus_cb_kds3;
	}
	public JCheckBox getDaus_cb_kds4() {
		return daus_cb_kds4;
	}
	public JCheckBox getDaus_cb_kds5() {
		return daus_cb_kds5;
	}
	public JCheckBox getDaus_cb_kds6() {
		return daus_cb_kds6;
	}
	public JCheckBox getDaus_cb_kdt1() {
		return daus_cb_kdt1;
	}
	public JCheckBox getDaus_cb_kdt2() {
		return daus_cb_kdt2;
	}
	public JCheckBox getDaus_cb_kdt3() {
		return daus_cb_kdt3;
	}
}
