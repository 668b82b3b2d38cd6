/*
 * Builds the input panel for the transport boundary conditions: a single-selection JList of
 * TransportValue entries on the left, and a CardLayout panel with one card per entry. Each card
 * holds radio-button groups and a table with a file button and add/remove-column buttons. The
 * constructor reads the build properties, fills the list, assigns action commands and only then
 * lays out the components. This class does not switch cards itself or handle any events. Outside
 * code attaches listeners and table models through the add... methods and reads selections through
 * the getters. Cards addressed by a constant's name() select what cardPanel shows.
 */
package de.garvilor.gui.listcard;

import static de.garvilor.controller.MainWindowController.resourceManager;

import de.garvilor.controller.CatalogController;
import de.garvilor.controller.MainWindowController.InputCardValue;
import de.garvilor.io.BuildProperties;
import de.garvilor.io.BuildProperties.PropertyName;
import de.garvilor.utils.ResourceBundleUtils.ResourceKeys;

import java.awt.BorderLayout;
import java.awt.CardLayout;
import java.awt.FlowLayout;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.GridLayout;
import java.awt.Insets;
import java.awt.event.ActionListener;
import java.io.IOException;

import javax.swing.BorderFactory;
import javax.swing.ButtonGroup;
import javax.swing.DefaultListModel;
import javax.swing.JButton;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.JViewport;
import javax.swing.ListSelectionModel;
import javax.swing.ScrollPaneConstants;
import javax.swing.event.ListSelectionListener;
import javax.swing.table.AbstractTableModel;

/**
 * Diese Klasse erzeugt ein Panel und initialisiert die Komponentendes der 
 * Randbedingungen der Transport-Berechnung.
 * 
 */
@SuppressWarnings("unchecked")
public class BoundaryConditionTransportCard extends ListCard {
	
	private static final long serialVersionUID = 1L;
	
	/**
	 * Liste mit den möglichen Randbedingungen der TransportCard (siehe TransportValue)
	 */
	private final JList<TransportValue> cardList = new JList<>();
	/**
	 * Anzeige der Randbedingungen der TransportCard in einem Kartenformat
	 */
	private JPanel cardPanel = new JPanel(new CardLayout());
	
	//Komponenten der cardPanel
	private final JRadioButton radioConFixTop =
							new JRadioButton(resourceManager.getLangString(ResourceKeys.input_card_btransport_rbtn1));
	/**
	 * Second option of the top concentration pair; it shares a ButtonGroup with radioConFixTop on
	 * the first card, so selecting one deselects the other.
	 */
	private final JRadioButton radioConVarTop =
							new JRadioButton(resourceManager.getLangString(ResourceKeys.input_card_btransport_rbtn2));
	/**
	 * Uses the same label key as radioConFixTop but belongs to a separate ButtonGroup on the
	 * second card, so the two cards keep independent concentration choices.
	 */
	private final JRadioButton radioConFixBottom =
							new JRadioButton(resourceManager.getLangString(ResourceKeys.input_card_btransport_rbtn1));
	private final JRadioButton radioConVarBottom =
							new JRadioButton(resourceManager.getLangString(ResourceKeys.input_card_btransport_rbtn2));
	
	/**
	 * The mode buttons radioModInterpol, radioModEV and radioModNV form one three-way group on the
	 * first card.
	 */
	private final JRadioButton radioModInterpol =
							new JRadioButton(resourceManager.getLangString(ResourceKeys.input_card_btransport_rbtn3));
	private final JRadioButton radioModEV =
							new JRadioButton(resourceManager.getLangString(ResourceKeys.input_card_btransport_rbtn4));
	private final JRadioButton radioModNV =
							new JRadioButton(resourceManager.getLangString(ResourceKeys.input_card_btransport_rbtn5));
	
	/**
	 * The AB mode buttons repeat the three mode labels for the second card, where they form a
	 * group of their own.
	 */
	private final JRadioButton radioModInterpolAB =
			new JRadioButton(resourceManager.getLangString(ResourceKeys.input_card_btransport_rbtn3));
	private final JRadioButton radioModEVAB =
			new JRadioButton(resourceManager.getLangString(ResourceKeys.input_card_btransport_rbtn4));
	private final JRadioButton radioModNVAB =
			new JRadioButton(resourceManager.getLangString(ResourceKeys.input_card_btransport_rbtn5));
	
	/**
	 * Compact and liquid exist only on the second card, in their own two-button group.
	 */
	private final JRadioButton radioCompact =
							new JRadioButton(resourceManager.getLangString(ResourceKeys.input_card_btransport_rbtn6));
	private final JRadioButton radioLiquid =
							new JRadioButton(resourceManager.getLangString(ResourceKeys.input_card_btransport_rbtn7));
	/**
	 * Steady and not-steady also appear only on the second card and form another two-button group.
	 */
	private final JRadioButton radioSteady =
							new JRadioButton(resourceManager.getLangString(ResourceKeys.input_card_btransport_rbtn8));
	private final JRadioButton radioNotSteady =
							new JRadioButton(resourceManager.getLangString(ResourceKeys.input_card_btransport_rbtn9));
	
	
	
	/**
	 * Created with JTable's no-argument constructor, so it shows an empty default model until
	 * addTableModelTop installs a real one.
	 */
	private final JTable tableTop = new JTable();
	/**
	 * Lower table shown on the second card; addTableModelBottom replaces its empty default model.
	 */
	private final JTable tableBottom = new JTable();
	
	/**
	 * Placed left of the "-" and "+" buttons on the first card; it does nothing until a listener
	 * arrives through addSelectFileButtonActionListener.
	 */
	private final JButton fromFileTop =
							new JButton(resourceManager.getLangString(ResourceKeys.input_card_btransport_btn));
	/**
	 * The "+" and "-" buttons only fire the listeners added from outside; the column changes
	 * themselves happen in those listeners.
	 */
	private final JButton addColumnTop = new JButton("+");
	private final JButton delColumnTop = new JButton("-");
	
	/**
	 * Counterpart of fromFileTop for the second card's table.
	 */
	private final JButton fromFileBottom =
			new JButton(resourceManager.getLangString(ResourceKeys.input_card_btransport_btn));
	private final JButton addColumnBottom = new JButton("+");
	private final JButton delColumnBottom = new JButton("-");
	
	//Tensid
	private final JRadioButton radioConFixTopTenside =
			new JRadioButton(resourceManager.getLangString(ResourceKeys.input_card_btransport_rbtn1));
	/**
	 * The Tenside fields mirror the non-Tenside ones one for one; cards three and four are built
	 * from them in the same way as cards one and two.
	 */
	private final JRadioButton radioConVarTopTenside =
			new JRadioButton(resourceManager.getLangString(ResourceKeys.input_card_btransport_rbtn2));
	private final JRadioButton radioConFixBottomTenside =
			new JRadioButton(resourceManager.getLangString(ResourceKeys.input_card_btransport_rbtn1));
	private final JRadioButton radioConVarBottomTenside =
			new JRadioButton(resourceManager.getLangString(ResourceKeys.input_card_btransport_rbtn2));

	private final JRadioButton radioModInterpolTenside =
			new JRadioButton(resourceManager.getLangString(ResourceKeys.input_card_btransport_rbtn3));
	private final JRadioButton radioModEVTenside =
			new JRadioButton(resourceManager.getLangString(ResourceKeys.input_card_btransport_rbtn4));
	private final JRadioButton radioModNVTenside =
			new JRadioButton(resourceManager.getLangString(ResourceKeys.input_card_btransport_rbtn5));

	private final JRadioButton radioModInterpolABTenside =
			new JRadioButton(resourceManager.getLangString(ResourceKeys.input_card_btransport_rbtn3));
	private final JRadioButton radioModEVABTenside =
			new JRadioButton(resourceManager.getLangString(ResourceKeys.input_card_btransport_rbtn4));
	private final JRadioButton radioModNVABTenside =
			new JRadioButton(resourceManager.getLangString(ResourceKeys.input_card_btransport_rbtn5));

	private final JRadioButton radioCompactTenside =
			new JRadioButton(resourceManager.getLangString(ResourceKeys.input_card_btransport_rbtn6));
	private final JRadioButton radioLiquidTenside =
			new JRadioButton(resourceManager.getLangString(ResourceKeys.input_card_btransport_rbtn7));
	private final JRadioButton radioSteadyTenside =
			new JRadioButton(resourceManager.getLangString(ResourceKeys.input_card_btransport_rbtn8));
	private final JRadioButton radioNotSteadyTenside =
			new JRadioButton(resourceManager.getLangString(ResourceKeys.input_card_btransport_rbtn9));

	/**
	 * Tables for the third and fourth cards; they are empty until addTableModelTopTenside or
	 * addTableModelBottomTenside is called.
	 */
	private final JTable tableTopTenside = new JTable();
	private final JTable tableBottomTenside = new JTable();

	/**
	 * Button row of the third card; the buttons of the fourth card follow at
	 * fromFileBottomTenside.
	 */
	private final JButton fromFileTopTenside =
			new JButton(resourceManager.getLangString(ResourceKeys.input_card_btransport_btn));
	private final JButton addColumnTopTenside = new JButton("+");
	private final JButton delColumnTopTenside = new JButton("-");

	private final JButton fromFileBottomTenside =
			new JButton(resourceManager.getLangString(ResourceKeys.input_card_btransport_btn));
	private final JButton addColumnBottomTenside = new JButton("+");
	private final JButton delColumnBottomTenside = new JButton("-");
	
	
	
	
	/**
	 * The order of steps matters here. The list model is filled first and the action commands are
	 * set next. createComponents runs last, because it sizes the list viewport from the list's
	 * preferred size, and that size depends on the entries already in the model.
	 */
	public BoundaryConditionTransportCard() {
		super(resourceManager.getLangString(ResourceKeys.input_card_btransport_title));
		
		// Feststellen der Programmversion
		boolean fullVersion = false;
		// If the properties file cannot be loaded, fullVersion stays false and the Tenside entries
		// are left out of the list.
		try {
			// Only an exact, case-sensitive value of "full" enables the full version.
			fullVersion =
					BuildProperties.getInstance().getProperty(PropertyName.VERSION).equals("full");
		} catch(IOException ioe) {
			System.err.println("BCTransport: Build properies file could not be loaded!");
		}
		
		//Befuellung der CardList mit den Bestandteilen der TransportValue Enumeration
		DefaultListModel<TransportValue> model = new DefaultListModel<TransportValue>();
		// The loop adds values in declaration order. Without the full version only
		// OBERE_RANDBEDINGUNGEN_SCHADSTOFFE and ANFANGSBEDINGUNGEN_SCHADSTOFFE are added, at list
		// positions 0 and 1. Only the list is filtered; createCardPanel still adds all four cards.
		for(TransportValue val: TransportValue.values()) {
			if (fullVersion) //keine Einschränkungen der Anzeige bei der Vollversion nötig
				model.addElement(val);
			else // werden nur bei der Vollversion angezeigt
				if (!(val.equals(TransportValue.ANFANGSBEDINGUNGEN_TENSIDE) ||
					val.equals(TransportValue.OBERE_RANDBEDINGUNGEN_TENSIDE)))
					model.addElement(val);
		}
		
		// setModel replaces any earlier model, so the list shows exactly the entries gathered
		// above.
		cardList.setModel(model);
		
		//Action-Commands der Radiobuttons setzen
		radioConFixTop.setActionCommand("concentrationConstantFirst");
		// Each action command is the same string that addActionListenerForRadioButton accepts. A
		// shared listener can therefore call getActionCommand to tell which button fired.
		radioConVarTop.setActionCommand("concentrationVariableFirst");
		radioModInterpol.setActionCommand("modusInterpolFirst");
		radioModEV.setActionCommand("modusEvFirst");
		radioModNV.setActionCommand("modusNvFirst");
		radioConFixBottom.setActionCommand("concentrationConstantSecond");
		radioConVarBottom.setActionCommand("concentrationVariableSecond");
		radioCompact.setActionCommand("compact");
		radioLiquid.setActionCommand("liquid");
		radioSteady.setActionCommand("steady");
		radioNotSteady.setActionCommand("notSteady");
		radioModInterpolAB.setActionCommand("modusInterpolSecond");
		radioModEVAB.setActionCommand("modusEvSecond");
		radioModNVAB.setActionCommand("modusNvSecond");

		// The Tenside buttons use the non-Tenside command plus the suffix "Tenside", which keeps
		// all 28 commands distinct.
		radioConFixTopTenside.setActionCommand("concentrationConstantFirstTenside");
		radioConVarTopTenside.setActionCommand("concentrationVariableFirstTenside");
		radioModInterpolTenside.setActionCommand("modusInterpolFirstTenside");
		radioModEVTenside.setActionCommand("modusEvFirstTenside");
		radioModNVTenside.setActionCommand("modusNvFirstTenside");
		radioConFixBottomTenside.setActionCommand("concentrationConstantSecondTenside");
		radioConVarBottomTenside.setActionCommand("concentrationVariableSecondTenside");
		radioCompactTenside.setActionCommand("compactTenside");
		radioLiquidTenside.setActionCommand("liquidTenside");
		radioSteadyTenside.setActionCommand("steadyTenside");
		radioNotSteadyTenside.setActionCommand("notSteadyTenside");
		radioModInterpolABTenside.setActionCommand("modusInterpolSecondTenside");
		radioModEVABTenside.setActionCommand("modusEvSecondTenside");
		radioModNVABTenside.setActionCommand("modusNvSecondTenside");

		
		// Lays out the list and the cards. This must come after the action commands and the list
		// model are set.
		createComponents();
	}
	
	@Override
	protected void createComponents() {
		// Assumes the ListCard superclass installed a GridBagLayout; any other layout makes this
		// cast throw ClassCastException.
		GridBagLayout gbl = (GridBagLayout)getLayout();
		
		// Six visible rows leave room for all four entries, even in the full version.
		cardList.setVisibleRowCount(6);
		// Single selection means at most one TransportValue, and so one card, is chosen at a time.
		cardList.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
		
		JScrollPane cardListScroll =
			new JScrollPane(cardList,
				ScrollPaneConstants.VERTICAL_SCROLLBAR_AS_NEEDED,
				ScrollPaneConstants.HORIZONTAL_SCROLLBAR_AS_NEEDED);
		
		// The viewport takes the list's own minimum and preferred sizes, so the scroll pane asks
		// for enough room to show every entry without scrolling.
		JViewport vp = cardListScroll.getViewport();
		vp.setMinimumSize(cardList.getMinimumSize());
		vp.setPreferredSize(cardList.getPreferredSize());
		
		// A titled frame with 5-pixel padding on each side; the same border pattern recurs for
		// every group below.
		cardListScroll.setBorder(BorderFactory.createCompoundBorder(
								BorderFactory.createTitledBorder(resourceManager.getLangString(ResourceKeys.input_card_btransport_lbl1)),
								BorderFactory.createEmptyBorder(5, 5, 5, 5)));
		
		
		// cardPanel must be filled before the addComponent calls below place it and the list, by
		// grid position, through the ListCard helpers.
		createCardPanel();
		
		//Hinzufuegen der Listcomponente
		addComponentToLeft(this, gbl, cardListScroll, 0, 15, 0, 0);
		//Hinzufuegen der Cards
		addComponent(this, gbl, cardPanel, 1, 0, 1, 1, 1, 0, 0, 250);
		//Hinzufuegen des Panels mit den Steuerungsbuttons der Cards
		addComponent(this, gbl, createControlPanel(CardPanelState.MID_PANEL),
				0, 1, 3, 1, 0, 1, new Insets(0, 0, 0, 0), 20);
	}
	
	/**
	 * Erzeugt das angezeigte Panel für die Cards der Transport-Berechnung
	 */
	private void createCardPanel() {
		// This single GridBagConstraints object is reused for all radio rows. Cards one and two
		// each get a fresh instance. Card three reuses card two's instance, and card four keeps
		// the fill and weightx values set before it.
		GridBagConstraints c;
		
		//erster Card
		JPanel cardPanel1 = new JPanel(new BorderLayout());
		
		//Gruppierung der radioKonzentration Option
		ButtonGroup radioKonzentrationGroup = new ButtonGroup();
		// The group allows at most one selected button. Nothing here preselects one, so both start
		// unselected.
		radioKonzentrationGroup.add(radioConFixTop);
		radioKonzentrationGroup.add(radioConVarTop);
		
		// GridLayout(0, 1) gives one column with as many rows as buttons, so the options stack
		// vertically.
		JPanel radioKonzentrationPanel = new JPanel(new GridLayout(0, 1));
		radioKonzentrationPanel.add(radioConFixTop);
		radioKonzentrationPanel.add(radioConVarTop);
		
		// The concentration frames on cards one to four all use lbl3 as their title.
		radioKonzentrationPanel.setBorder(BorderFactory.createCompoundBorder(
										BorderFactory.createTitledBorder(resourceManager.getLangString(ResourceKeys.input_card_btransport_lbl3)),
										BorderFactory.createEmptyBorder(5, 5, 5, 5)));
		
		//Gruppierung der radioModus Option
		ButtonGroup radioModusGroup = new ButtonGroup();
		// Three mode options; a ButtonGroup keeps them mutually exclusive.
		radioModusGroup.add(radioModInterpol);
		radioModusGroup.add(radioModEV);
		radioModusGroup.add(radioModNV);
		
		// Same vertical stacking as the concentration panel, here with three rows.
		JPanel radioModusPanel = new JPanel(new GridLayout(0, 1));
		radioModusPanel.add(radioModInterpol);
		radioModusPanel.add(radioModEV);
		radioModusPanel.add(radioModNV);
		
		// The mode frames on all four cards take the title lbl4.
		radioModusPanel.setBorder(BorderFactory.createCompoundBorder(
								BorderFactory.createTitledBorder(resourceManager.getLangString(ResourceKeys.input_card_btransport_lbl4)),
								BorderFactory.createEmptyBorder(5, 5, 5, 5)));
		
		//Hinzufuegen der radioKonzentration Option + radioModus Option
		JPanel radioPanel = new JPanel(new GridBagLayout());
		
		// With fill BOTH and weightx 1 on every cell, the extra width is shared equally among the
		// columns, two on this card.
		c = new GridBagConstraints();
		c.fill = GridBagConstraints.BOTH;		
		c.anchor = GridBagConstraints.PAGE_START;
		c.weightx = 1;
		
		// Concentration sits in column 0 and mode in column 1 of row 0.
		c.gridx = 0;
		c.gridy = 0;
		radioPanel.add(radioKonzentrationPanel, c);
		c.gridx = 1;
		radioPanel.add(radioModusPanel, c);
		
		// The radio row sits at the top and the table panel takes the remaining centre space.
		cardPanel1.add(radioPanel, BorderLayout.PAGE_START);
		
		//Hinzufuegen der Tabelle der TransportCard Card1
		JScrollPane tableScroll = new JScrollPane(tableTop);
		// The vertical scrollbar is always shown, so the table width does not jump when rows are
		// added.
		tableScroll.setVerticalScrollBarPolicy(ScrollPaneConstants.VERTICAL_SCROLLBAR_ALWAYS);
		// The horizontal scrollbar appears only when columns overflow, for example after several
		// "+" presses.
		tableScroll.setHorizontalScrollBarPolicy(ScrollPaneConstants.HORIZONTAL_SCROLLBAR_AS_NEEDED);
		
		//Button der Tabelle
		JPanel tableButtonPanel = new JPanel(new FlowLayout(FlowLayout.RIGHT));
		// Inserting at index 0 puts the file button first. With FlowLayout.RIGHT the right-aligned
		// row reads file, "-", "+".
		tableButtonPanel.add(fromFileTop, 0);
		tableButtonPanel.add(delColumnTop);
		tableButtonPanel.add(addColumnTop);
		
		//Panel fuer Tabelle + Buttons
		JPanel tablePanel = new JPanel(new BorderLayout());
		// The table fills the centre and the button row sits below it.
		tablePanel.add(tableScroll, BorderLayout.CENTER);
		tablePanel.add(tableButtonPanel, BorderLayout.PAGE_END);

		// The titled border with padding is set on the scroll pane, so the title frames the table
		// but not the buttons. Whatever border tablePanel currently has is nested inside.
		tableScroll.setBorder(
				BorderFactory.createCompoundBorder(
						BorderFactory.createCompoundBorder(
								BorderFactory.createTitledBorder(resourceManager.getLangString(ResourceKeys.input_card_btransport_lbl5)),
								BorderFactory.createEmptyBorder(5, 5, 5, 5)),
						tablePanel.getBorder()));
		
		//Hinzufuegen der Tabelle zum cardPanel
		cardPanel1.add(tablePanel, BorderLayout.CENTER);
		
		
		//zweite Card
		JPanel cardPanel2 = new JPanel(new BorderLayout());
		
		//Gruppierung der radioKonzentration Option
		ButtonGroup radioKonzentrationGroup2 = new ButtonGroup();
		// The second card's concentration group is separate from the first card's group.
		radioKonzentrationGroup2.add(radioConFixBottom);
		radioKonzentrationGroup2.add(radioConVarBottom);
		
		JPanel radioKonzentrationPanel2 = new JPanel(new GridLayout(0, 1));
		radioKonzentrationPanel2.add(radioConFixBottom);
		radioKonzentrationPanel2.add(radioConVarBottom);
		
		radioKonzentrationPanel2.setBorder(BorderFactory.createCompoundBorder(
										BorderFactory.createTitledBorder(resourceManager.getLangString(ResourceKeys.input_card_btransport_lbl3)),
										BorderFactory.createEmptyBorder(5, 5, 5, 5)));
		
		//Gruppierung der radioAggregatszustand Option
		ButtonGroup radioAggregatszustandGroup = new ButtonGroup();
		// Aggregate state choice of the second card: compact or liquid.
		radioAggregatszustandGroup.add(radioCompact);
		radioAggregatszustandGroup.add(radioLiquid);
		
		JPanel radioAggregatszustandPanel = new JPanel(new GridLayout(0, 1));
		radioAggregatszustandPanel.add(radioCompact);
		radioAggregatszustandPanel.add(radioLiquid);
		
		radioAggregatszustandPanel.setBorder(BorderFactory.createCompoundBorder(
								BorderFactory.createTitledBorder(resourceManager.getLangString(ResourceKeys.input_card_btransport_lbl6)),
								BorderFactory.createEmptyBorder(5, 5, 5, 5)));
		
		//Gruppierung der radioStationaer Option
		ButtonGroup radioStationaerGroup = new ButtonGroup();
		// Steady or not-steady choice of the second card.
		radioStationaerGroup.add(radioSteady);
		radioStationaerGroup.add(radioNotSteady);
		
		JPanel radioStationaerPanel = new JPanel(new GridLayout(0, 1));
		radioStationaerPanel.add(radioSteady);
		radioStationaerPanel.add(radioNotSteady);
		
		radioStationaerPanel.setBorder(BorderFactory.createCompoundBorder(
								BorderFactory.createTitledBorder(resourceManager.getLangString(ResourceKeys.input_card_btransport_lbl7)),
								BorderFactory.createEmptyBorder(5, 5, 5, 5)));
		
		//Gruppierung der radioModus Option
		ButtonGroup radioModusGroup2 = new ButtonGroup();
		// The second card's mode group is built from the AB buttons.
		radioModusGroup2.add(radioModInterpolAB);
		radioModusGroup2.add(radioModEVAB);
		radioModusGroup2.add(radioModNVAB);
		
		JPanel radioModusPanel2 = new JPanel(new GridLayout(0, 1));
		radioModusPanel2.add(radioModInterpolAB);
		radioModusPanel2.add(radioModEVAB);
		radioModusPanel2.add(radioModNVAB);
		
		radioModusPanel2.setBorder(BorderFactory.createCompoundBorder(
								BorderFactory.createTitledBorder(resourceManager.getLangString(ResourceKeys.input_card_btransport_lbl4)),
								BorderFactory.createEmptyBorder(5, 5, 5, 5)));
		
		//Hinzufuegen der Tabelle der TransportCard Card2
		JScrollPane tableScroll2 = new JScrollPane(tableBottom);
		// Same scrollbar policy as the first card's table.
		tableScroll2.setVerticalScrollBarPolicy(ScrollPaneConstants.VERTICAL_SCROLLBAR_ALWAYS);
		tableScroll2.setHorizontalScrollBarPolicy(ScrollPaneConstants.HORIZONTAL_SCROLLBAR_AS_NEEDED);
		
		//Radiobuttons der Card
		JPanel radioPanel2 = new JPanel(new GridBagLayout());
		
		// The fresh constraints set fill BOTH and weightx 1, so four columns share the width
		// equally.
		c = new GridBagConstraints();
		c.fill = GridBagConstraints.BOTH;		
		c.anchor = GridBagConstraints.PAGE_START;
		c.weightx = 1;
		
		c.gridx = 0;
		c.gridy = 0;
		
		// Left to right: concentration, aggregate state, steady state and mode in columns 0 to 3.
		radioPanel2.add(radioKonzentrationPanel2, c);
		c.gridx = 1;
		radioPanel2.add(radioAggregatszustandPanel, c);
		c.gridx = 2;
		radioPanel2.add(radioStationaerPanel, c);
		c.gridx = 3;
		radioPanel2.add(radioModusPanel2, c);
		
		// GridLayout(0, 1) ignores the BorderLayout.PAGE_START constraint passed on the next line,
		// so the scroll pane simply fills the panel's single cell.
		JPanel borderPanel = new JPanel(new GridLayout(0, 1));
		// borderPanel exists only to hold the scroll pane, which tableScroll2's border then
		// frames.
		borderPanel.add(tableScroll2, BorderLayout.PAGE_START);

		// lbl8 is the table title on the second and fourth cards; the first and third cards use
		// lbl5.
		tableScroll2.setBorder(
				BorderFactory.createCompoundBorder(
						BorderFactory.createCompoundBorder(
								BorderFactory.createTitledBorder(resourceManager.getLangString(ResourceKeys.input_card_btransport_lbl8)),
								BorderFactory.createEmptyBorder(5, 5, 5, 5)),
						borderPanel.getBorder()));
		
		//Button der Tabelle
		JPanel tableButtonPanel2 = new JPanel(new FlowLayout(FlowLayout.RIGHT));
		// Index 0 again places the file button left of "-" and "+".
		tableButtonPanel2.add(fromFileBottom, 0);
		tableButtonPanel2.add(delColumnBottom);
		tableButtonPanel2.add(addColumnBottom);
		
		//Panel fuer Tabelle + Buttons
		JPanel tablePanel2 = new JPanel(new BorderLayout());
		// Centre and bottom split matching the first card's table panel.
		tablePanel2.add(borderPanel, BorderLayout.CENTER);
		tablePanel2.add(tableButtonPanel2, BorderLayout.PAGE_END);
		
		//Hinzufuegen der Komponenten
		cardPanel2.add(radioPanel2, BorderLayout.PAGE_START);
		// The second card is complete here, with four radio groups over one table with buttons.
		cardPanel2.add(tablePanel2, BorderLayout.CENTER);

		//dritte Card
		// Panel hinzufügen
		JPanel cardPanel3 = new JPanel(new BorderLayout());
		
		//Gruppierung der radioKonzentration Option
		ButtonGroup radioKonzentrationGroup3 = new ButtonGroup();
		// The third card repeats the first card's structure with the Tenside buttons.
		radioKonzentrationGroup3.add(radioConFixTopTenside);
		radioKonzentrationGroup3.add(radioConVarTopTenside);
		
		JPanel radioKonzentrationPanel3 = new JPanel(new GridLayout(0, 1));
		// Vertical stack of the two Tenside top concentration options.
		radioKonzentrationPanel3.add(radioConFixTopTenside);
		radioKonzentrationPanel3.add(radioConVarTopTenside);
		
		radioKonzentrationPanel3.setBorder(BorderFactory.createCompoundBorder(
										BorderFactory.createTitledBorder(resourceManager.getLangString(ResourceKeys.input_card_btransport_lbl3)),
										BorderFactory.createEmptyBorder(5, 5, 5, 5)));
		
		//Gruppierung der radioModus Option
		ButtonGroup radioModusGroup3 = new ButtonGroup();
		// Three-way Tenside mode group for the third card.
		radioModusGroup3.add(radioModInterpolTenside);
		radioModusGroup3.add(radioModEVTenside);
		radioModusGroup3.add(radioModNVTenside);
		
		JPanel radioModusPanel3 = new JPanel(new GridLayout(0, 1));
		radioModusPanel3.add(radioModInterpolTenside);
		radioModusPanel3.add(radioModEVTenside);
		radioModusPanel3.add(radioModNVTenside);
		
		radioModusPanel3.setBorder(BorderFactory.createCompoundBorder(
								BorderFactory.createTitledBorder(resourceManager.getLangString(ResourceKeys.input_card_btransport_lbl4)),
								BorderFactory.createEmptyBorder(5, 5, 5, 5)));
		
		//Hinzufuegen der radioKonzentration Option + radioModus Option
		JPanel radioPanel3 = new JPanel(new GridBagLayout());
		
		// No new GridBagConstraints here. This reuses card two's object, whose gridx was left at
		// 3, so gridx and gridy are reset below before use.
		c.fill = GridBagConstraints.BOTH;		
		c.anchor = GridBagConstraints.PAGE_START;
		c.weightx = 1;
		
		c.gridx = 0;
		// Without this reset, the first panel would land in column 3 left over from card two.
		c.gridy = 0;
		radioPanel3.add(radioKonzentrationPanel3, c);
		c.gridx = 1;
		radioPanel3.add(radioModusPanel3, c);
		
		// The radio row sits at the top of the third card.
		cardPanel3.add(radioPanel3, BorderLayout.PAGE_START);
		
		//Hinzufuegen der Tabelle der TransportCard Card3
		JScrollPane tableScroll3 = new JScrollPane(tableTopTenside);
		// Same scrollbar policy as the other tables.
		tableScroll3.setVerticalScrollBarPolicy(ScrollPaneConstants.VERTICAL_SCROLLBAR_ALWAYS);
		tableScroll3.setHorizontalScrollBarPolicy(ScrollPaneConstants.HORIZONTAL_SCROLLBAR_AS_NEEDED);
				
		//Button der Tabelle
		JPanel tableButtonPanel3 = new JPanel(new FlowLayout(FlowLayout.RIGHT));
		// Button order on the third card matches the first card.
		tableButtonPanel3.add(fromFileTopTenside, 0);
		tableButtonPanel3.add(delColumnTopTenside);
		tableButtonPanel3.add(addColumnTopTenside);
		
		//Panel fuer Tabelle + Buttons
		JPanel tablePanel3 = new JPanel(new BorderLayout());
		// The table fills the centre and the buttons sit below it.
		tablePanel3.add(tableScroll3, BorderLayout.CENTER);
		tablePanel3.add(tableButtonPanel3, BorderLayout.PAGE_END);

		// Same titled frame as the first card's table, with title lbl5.
		tableScroll3.setBorder(
				BorderFactory.createCompoundBorder(
						BorderFactory.createCompoundBorder(
								BorderFactory.createTitledBorder(resourceManager.getLangString(ResourceKeys.input_card_btransport_lbl5)),
								BorderFactory.createEmptyBorder(5, 5, 5, 5)),
						tablePanel3.getBorder()));
		
		//Hinzufuegen der Tabelle zum cardPanel
		cardPanel3.add(tablePanel3, BorderLayout.CENTER);
		
		
		//vierte Card
		// Panel hinzufügen
		JPanel cardPanel4 = new JPanel(new BorderLayout());
		
		//Gruppierung der radioKonzentration Option
		ButtonGroup radioKonzentrationGroup4 = new ButtonGroup();
		// The fourth card repeats the second card's structure with the Tenside buttons.
		radioKonzentrationGroup4.add(radioConFixBottomTenside);
		radioKonzentrationGroup4.add(radioConVarBottomTenside);
		
		JPanel radioKonzentrationPanel4 = new JPanel(new GridLayout(0, 1));
		radioKonzentrationPanel4.add(radioConFixBottomTenside);
		radioKonzentrationPanel4.add(radioConVarBottomTenside);
		
		radioKonzentrationPanel4.setBorder(BorderFactory.createCompoundBorder(
										BorderFactory.createTitledBorder(resourceManager.getLangString(ResourceKeys.input_card_btransport_lbl3)),
										BorderFactory.createEmptyBorder(5, 5, 5, 5)));
		
		//Gruppierung der radioAggregatszustand Option
		ButtonGroup radioAggregatszustandGroup4 = new ButtonGroup();
		// Tenside aggregate state choice: compact or liquid.
		radioAggregatszustandGroup4.add(radioCompactTenside);
		radioAggregatszustandGroup4.add(radioLiquidTenside);
		
		JPanel radioAggregatszustandPanel4 = new JPanel(new GridLayout(0, 1));
		radioAggregatszustandPanel4.add(radioCompactTenside);
		radioAggregatszustandPanel4.add(radioLiquidTenside);
		
		radioAggregatszustandPanel4.setBorder(BorderFactory.createCompoundBorder(
								BorderFactory.createTitledBorder(resourceManager.getLangString(ResourceKeys.input_card_btransport_lbl6)),
								BorderFactory.createEmptyBorder(5, 5, 5, 5)));
		
		//Gruppierung der radioStationaer Option
		ButtonGroup radioStationaerGroup4 = new ButtonGroup();
		// Tenside steady or not-steady choice.
		radioStationaerGroup4.add(radioSteadyTenside);
		radioStationaerGroup4.add(radioNotSteadyTenside);
		
		JPanel radioStationaerPanel4 = new JPanel(new GridLayout(0, 1));
		radioStationaerPanel4.add(radioSteadyTenside);
		radioStationaerPanel4.add(radioNotSteadyTenside);
		
		radioStationaerPanel4.setBorder(BorderFactory.createCompoundBorder(
								BorderFactory.createTitledBorder(resourceManager.getLangString(ResourceKeys.input_card_btransport_lbl7)),
								BorderFactory.createEmptyBorder(5, 5, 5, 5)));
		
		//Gruppierung der radioModus Option
		ButtonGroup radioModusGroup4 = new ButtonGroup();
		// Tenside AB mode group for the fourth card.
		radioModusGroup4.add(radioModInterpolABTenside);
		radioModusGroup4.add(radioModEVABTenside);
		radioModusGroup4.add(radioModNVABTenside);
		
		JPanel radioModusPanel4 = new JPanel(new GridLayout(0, 1));
		radioModusPanel4.add(radioModInterpolABTenside);
		radioModusPanel4.add(radioModEVABTenside);
		radioModusPanel4.add(radioModNVABTenside);
		
		radioModusPanel4.setBorder(BorderFactory.createCompoundBorder(
								BorderFactory.createTitledBorder(resourceManager.getLangString(ResourceKeys.input_card_btransport_lbl4)),
								BorderFactory.createEmptyBorder(5, 5, 5, 5)));
		
		//Hinzufuegen der Tabelle der TransportCard Card4
		JScrollPane tableScroll4 = new JScrollPane(tableBottomTenside);
		// Same scrollbar policy as the other tables.
		tableScroll4.setVerticalScrollBarPolicy(ScrollPaneConstants.VERTICAL_SCROLLBAR_ALWAYS);
		tableScroll4.setHorizontalScrollBarPolicy(ScrollPaneConstants.HORIZONTAL_SCROLLBAR_AS_NEEDED);
		
		//Radiobuttons der Card
		JPanel radioPanel4 = new JPanel(new GridBagLayout());
		
		// Only anchor and the grid position are set here. Fill BOTH and weightx 1 carry over from
		// the earlier assignments, so the four columns again share width equally.
		c.anchor = GridBagConstraints.PAGE_START;
		
		c.gridx = 0;
		c.gridy = 0;
		
		// Column order is the same as on the second card: concentration, aggregate state, steady
		// state, mode.
		radioPanel4.add(radioKonzentrationPanel4, c);
		c.gridx = 1;
		radioPanel4.add(radioAggregatszustandPanel4, c);
		c.gridx = 2;
		radioPanel4.add(radioStationaerPanel4, c);
		c.gridx = 3;
		radioPanel4.add(radioModusPanel4, c);
		
		JPanel borderPanel4 = new JPanel(new GridLayout(0, 1));
		// As on the second card, GridLayout ignores this constraint and the scroll pane fills the
		// cell.
		borderPanel4.add(tableScroll4, BorderLayout.PAGE_START);

		// Same table border as the second card, with title lbl8.
		tableScroll4.setBorder(
				BorderFactory.createCompoundBorder(
						BorderFactory.createCompoundBorder(
								BorderFactory.createTitledBorder(resourceManager.getLangString(ResourceKeys.input_card_btransport_lbl8)),
								BorderFactory.createEmptyBorder(5, 5, 5, 5)),
						borderPanel4.getBorder()));
		
		//Button der Tabelle
		JPanel tableButtonPanel4 = new JPanel(new FlowLayout(FlowLayout.RIGHT));
		// The file button goes first, then "-" and "+".
		tableButtonPanel4.add(fromFileBottomTenside, 0);
		tableButtonPanel4.add(delColumnBottomTenside);
		tableButtonPanel4.add(addColumnBottomTenside);
		
		//Panel fuer Tabelle + Buttons
		JPanel tablePanel4 = new JPanel(new BorderLayout());
		// The wrapper panel is in the centre and the buttons are below it.
		tablePanel4.add(borderPanel4, BorderLayout.CENTER);
		tablePanel4.add(tableButtonPanel4, BorderLayout.PAGE_END);
		
		//Hinzufuegen der Komponenten
		cardPanel4.add(radioPanel4, BorderLayout.PAGE_START);
		// The fourth card is complete.
		cardPanel4.add(tablePanel4, BorderLayout.CENTER);

		
		//setzen der Cards in das Panel
		cardPanel.add(cardPanel1, TransportValue.OBERE_RANDBEDINGUNGEN_SCHADSTOFFE.name());
		cardPanel.add(cardPanel2, TransportValue.ANFANGSBEDINGUNGEN_SCHADSTOFFE.name());
		cardPanel.add(cardPanel3, TransportValue.OBERE_RANDBEDINGUNGEN_TENSIDE.name());
		// All four cards are added even without the full version; the Tenside cards are just not
		// reachable from the list.
		cardPanel.add(cardPanel4, TransportValue.ANFANGSBEDINGUNGEN_TENSIDE.name());
		
		// The outer frame takes the title lbl2 and wraps whatever border cardPanel had before.
		cardPanel.setBorder(BorderFactory.createCompoundBorder(
				BorderFactory.createCompoundBorder(
						BorderFactory.createTitledBorder(resourceManager.getLangString(ResourceKeys.input_card_btransport_lbl2)),
						BorderFactory.createEmptyBorder(5, 5, 5, 5)),
				cardPanel.getBorder()));
	}
	
	/*Listener fuer die einzelnen Komponenten werden hinzugefuegt
	 * 
	 */
	public void addCardListSelectionListener(ListSelectionListener l) {
		// This hook is the only way to react to list selection; the class itself never calls show
		// on the CardLayout.
		cardList.addListSelectionListener(l);
	}
	
	/**
	 * Maps an action command from the constructor to its button and attaches the listener.
	 * Matching is exact and case-sensitive. An unknown name throws IllegalArgumentException
	 * without adding anything, and a null name throws NullPointerException at the first equals
	 * call.
	 */
	public void addActionListenerForRadioButton(String buttonName, ActionListener l) {
		// Checks run in the same order the commands are assigned in the constructor. The
		// non-Tenside names come first, then the Tenside names.
		if(buttonName.equals("concentrationConstantFirst")) {
			radioConFixTop.addActionListener(l);
		} else if(buttonName.equals("concentrationVariableFirst")) {
			radioConVarTop.addActionListener(l);
		} else if(buttonName.equals("modusInterpolFirst")) {
			radioModInterpol.addActionListener(l);
		} else if(buttonName.equals("modusEvFirst")) {
			radioModEV.addActionListener(l);
		} else if(buttonName.equals("modusNvFirst")) {
			radioModNV.addActionListener(l);
		} else if(buttonName.equals("concentrationConstantSecond")) {
			radioConFixBottom.addActionListener(l);
		} else if(buttonName.equals("concentrationVariableSecond")) {
			radioConVarBottom.addActionListener(l);
		} else if(buttonName.equals("compact")) {
			radioCompact.addActionListener(l);
		} else if(buttonName.equals("liquid")) {
			radioLiquid.addActionListener(l);
		} else if(buttonName.equals("steady")) {
			radioSteady.addActionListener(l);
		} else if(buttonName.equals("notSteady")) {
			radioNotSteady.addActionListener(l);
		} else if(buttonName.equals("modusInterpolSecond")){
			radioModInterpolAB.addActionListener(l);
		} else if(buttonName.equals("modusEvSecond")){
			radioModEVAB.addActionListener(l);
		} else if(buttonName.equals("modusNvSecond")){
			radioModNVAB.addActionListener(l);

		} else if(buttonName.equals("concentrationConstantFirstTenside")) {
			// This branch starts the Tenside names, the same commands with the "Tenside" suffix.
			radioConFixTopTenside.addActionListener(l);
		} else if(buttonName.equals("concentrationVariableFirstTenside")) {
			radioConVarTopTenside.addActionListener(l);
		} else if(buttonName.equals("modusInterpolFirstTenside")) {
			radioModInterpolTenside.addActionListener(l);
		} else if(buttonName.equals("modusEvFirstTenside")) {
			radioModEVTenside.addActionListener(l);
		} else if(buttonName.equals("modusNvFirstTenside")) {
			radioModNVTenside.addActionListener(l);
		} else if(buttonName.equals("concentrationConstantSecondTenside")) {
			radioConFixBottomTenside.addActionListener(l);
		} else if(buttonName.equals("concentrationVariableSecondTenside")) {
			radioConVarBottomTenside.addActionListener(l);
		} else if(buttonName.equals("compactTenside")) {
			radioCompactTenside.addActionListener(l);
		} else if(buttonName.equals("liquidTenside")) {
			radioLiquidTenside.addActionListener(l);
		} else if(buttonName.equals("steadyTenside")) {
			radioSteadyTenside.addActionListener(l);
		} else if(buttonName.equals("notSteadyTenside")) {
			radioNotSteadyTenside.addActionListener(l);
		} else if(buttonName.equals("modusInterpolSecondTenside")){
			radioModInterpolABTenside.addActionListener(l);
		} else if(buttonName.equals("modusEvSecondTenside")){
			radioModEVABTenside.addActionListener(l);
		} else if(buttonName.equals("modusNvSecondTenside")){
			radioModNVABTenside.addActionListener(l);
		} else {
			// Reached only when no branch matched; the message names the rejected command.
			throw new IllegalArgumentException("RadioButton with action-command "+buttonName+" does not exist!\n"+
											"No Listener added!");
		}
	}
	
	@Override
	public String cardName() {
		// Returns the constant name of InputCardValue.TRANSPORT as this card's identifier, not a
		// localized text.
		return InputCardValue.TRANSPORT.name();
	}
	
	public void addTableModelTop(AbstractTableModel model) {
		// JTable.setModel rejects null with IllegalArgumentException. The table redraws from the
		// new model, and the old one is dropped.
		tableTop.setModel(model);
	}
	
	public void addTableModelBottom(AbstractTableModel model) {
		tableBottom.setModel(model);
	}
	
	public void addAddColumnTopButtonListener(ActionListener l) {
		// Each button keeps every listener added to it, so calling this twice makes each click run
		// both listeners.
		addColumnTop.addActionListener(l);
	}
	
	public void addDelColumnTopButtonListener(ActionListener l) {
		delColumnTop.addActionListener(l);
	}
	
	/**
	 * Despite the missing "Top" in the name, this wires the first card's file button.
	 */
	public void addSelectFileButtonActionListener(ActionListener l) {
		fromFileTop.addActionListener(l);
	}
	
	public void addAddColumnBottomButtonListener(ActionListener l) {
		addColumnBottom.addActionListener(l);
	}
	
	public void addDelColumnBottomButtonListener(ActionListener l) {
		delColumnBottom.addActionListener(l);
	}
	
	public void addSelectFileBottomButtonActionListener(ActionListener l) {
		// This wires the second card's file button.
		fromFileBottom.addActionListener(l);
	}

	/**
	 * Sets the third card's table model; null is rejected as in addTableModelTop.
	 */
	public void addTableModelTopTenside(AbstractTableModel model) { tableTopTenside.setModel(model); }

	/**
	 * Sets the fourth card's table model.
	 */
	public void addTableModelBottomTenside(AbstractTableModel model) { tableBottomTenside.setModel(model); }

	public void addAddColumnTopButtonTensideListener(ActionListener l) {
		addColumnTopTenside.addActionListener(l);
	}

	public void addDelColumnTopButtonTensideListener(ActionListener l) {
		delColumnTopTenside.addActionListener(l);
	}

	public void addSelectFileButtonTensideActionListener(ActionListener l) {
		// This wires the third card's file button.
		fromFileTopTenside.addActionListener(l);
	}

	public void addAddColumnBottomButtonTensideListener(ActionListener l) {
		addColumnBottomTenside.addActionListener(l);
	}

	public void addDelColumnBottomButtonTensideListener(ActionListener l) {
		delColumnBottomTenside.addActionListener(l);
	}

	public void addSelectFileBottomButtonTensideActionListener(ActionListener l) {
		// This wires the fourth card's file button.
		fromFileBottomTenside.addActionListener(l);
	}

	public JPanel getCardPanel() {
		// Callers that switch cards reach the CardLayout through this panel's getLayout().
		return cardPanel;
	}

	public JList<TransportValue> getCardList() {
		// The returned list is the live component, so changes made through it show up directly in
		// the panel.
		return cardList;
	}

	public JRadioButton getRadioConFixTop() {
		// Returns the live button; isSelected reports the current choice, and both buttons of a
		// pair can be false before the user picks one.
		return radioConFixTop;
	}

	public JRadioButton getRadioConVarTop() {
		return radioConVarTop;
	}

	public JRadioButton getRadioConFixBottom() {
		return radioConFixBottom;
	}

	public JRadioButton getRadioConVarBottom() {
		return radioConVarBottom;
	}

	public JRadioButton getRadioModInterpol() {
		return radioModInterpol;
	}

	public JRadioButton getRadioModEV() {
		return radioModEV;
	}

	public JRadioButton getRadioModNV() {
		return radioModNV;
	}

	public JRadioButton getRadioCompact() {
		return radioCompact;
	}

	public JRadioButton getRadioLiquid() {
		return radioLiquid;
	}

	public JRadioButton getRadioSteady() {
		return radioSteady;
	}

	public JRadioButton getRadioNotSteady() {
		return radioNotSteady;
	}

	public JTable getTableTop() {
		// The live table; its model is whatever was last installed through addTableModelTop.
		return tableTop;
	}

	public JTable getTableBottom() {
		return tableBottom;
	}

	public JRadioButton getRadioModInterpolAB() { return radioModInterpolAB; }

	public JRadioButton getRadioModEVAB() {
		return radioModEVAB;
	}

	public JRadioButton getRadioModNVAB() {
		return radioModNVAB;
	}

	public JRadioButton getRadioConFixTopTenside() {
		return radioConFixTopTenside;
	}

	public JRadioButton getRadioConVarTopTenside() {
		return radioConVarTopTenside;
	}

	public JRadioButton getRadioConFixBottomTenside() {
		return radioConFixBottomTenside;
	}

	public JRadioButton getRadioConVarBottomTenside() {
		return radioConVarBottomTenside;
	}

	public JRadioButton getRadioModInterpolTenside() {
		return radioModInterpolTenside;
	}

	public JRadioButton getRadioModEVTenside() {
		return radioModEVTenside;
	}

	public JRadioButton getRadioModNVTenside() {
		return radioModNVTenside;
	}

	public JRadioButton getRadioCompactTenside() {
		return radioCompactTenside;
	}

	public JRadioButton getRadioLiquidTenside() {
		return radioLiquidTenside;
	}

	public JRadioButton getRadioSteadyTenside() {
		return radioSteadyTenside;
	}

	public JRadioButton getRadioNotSteadyTenside() {
		return radioNotSteadyTenside;
	}

	public JTable getTableTopTenside() {
		// The live table of the third card.
		return tableTopTenside;
	}

	public JTable getTableBottomTenside() {
		return tableBottomTenside;
	}

	public JRadioButton getRadioModInterpolABTenside() {
		// This and the next getter complete the Tenside AB mode group of the fourth card.
		return radioModInterpolABTenside;
	}

	public JRadioButton getRadioModEVABTenside() {
		return radioModEVABTenside;
	}

	public JRadioButton getRadioModNVABTenside() {
		return radioModNVABTenside;
	}

	/**
	* Klasse mit den Angaben für die Randbedingungen für die Transport-Berechnung
	*/
	public static enum TransportValue {
		/**
		 * Each index equals the constant's declaration position. With the full version the list
		 * holds all four in order, so list position equals index. Without it the two dropped
		 * constants are 2 and 3, so the remaining positions 0 and 1 still match.
		 */
		OBERE_RANDBEDINGUNGEN_SCHADSTOFFE(0),
		ANFANGSBEDINGUNGEN_SCHADSTOFFE(1),
		OBERE_RANDBEDINGUNGEN_TENSIDE(2),
		ANFANGSBEDINGUNGEN_TENSIDE(3),

		/**
		 * This semicolon ends the constant list before the field declarations.
		 */
		;

		/**
		 * Fixed at construction and exposed only through getIndex.
		 */
		private final int index;

		TransportValue(int index) {
			this.index = index;
		}

		/**
		 * Returns the explicit index given in the constant declaration.
		 */
		public int getIndex() {
			return this.index;
		}

		/**
		 * The lookup runs on every call and is never cached in a field.
		 */
		@Override
		public String toString() {
			// Enum.toString returns the constant name, for example ANFANGSBEDINGUNGEN_TENSIDE.
			// That name and the enum class form the key for the localized text. The JList displays
			// this text; the card name in cardPanel is name(). Renaming a constant therefore
			// changes the lookup key for both.
			return resourceManager.getLangString(
					CatalogController.CatalogValue.valueOf(
							TransportValue.class, super.toString()));
		}
	}

}
