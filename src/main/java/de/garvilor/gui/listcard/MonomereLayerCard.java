/*
 * Builds an input card with three pairs of radio buttons, a single-selection list of CatalogObject
 * entries, and a table with a numbered legend beneath it. The card holds no data of its own: the
 * list and the table stay empty until addMonomereLayerListModel and addTableModel supply models.
 * Nothing reacts to a click until a controller registers listeners. Radio buttons are reached from
 * outside by the name strings set in the constructor, so those names and the string checks in
 * addRadioButtonListener and setRadioButtonSelected must stay in step.
 */
package de.garvilor.gui.listcard;

import de.garvilor.controller.MainWindowController;
import de.garvilor.controller.MainWindowController.InputCardValue;
import de.garvilor.data.catalog.CatalogObject;
import de.garvilor.utils.FormattingUtils;
import de.garvilor.utils.ResourceBundleUtils.ResourceKeys;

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

public class MonomereLayerCard extends ListCard {
	
	private static final long serialVersionUID = 1L;
	/**
	 * Starts with JList's empty model and shows entries only after addMonomereLayerListModel is
	 * called.
	 */
	private final JList<CatalogObject> surList = new JList<CatalogObject>();
	/**
	 * Gets its model later from addTableModel; its Double columns use the renderer set in the
	 * constructor.
	 */
	private final JTable table = new JTable();
	private final JRadioButton rbtn_calcTypeKinetic = new JRadioButton(MainWindowController.resourceManager.getLangString(ResourceKeys.input_card_monomerelayer_rbtn1));
	private final JRadioButton rbtn_calcTypeEq = new JRadioButton(MainWindowController.resourceManager.getLangString(ResourceKeys.input_card_monomerelayer_rbtn2));
	private final JRadioButton rbtn_calcBaseDiffCatalog = new JRadioButton(MainWindowController.resourceManager.getLangString(ResourceKeys.input_card_monomerelayer_rbtn3));
	private final JRadioButton rbtn_calcBaseDiffIso = new JRadioButton(MainWindowController.resourceManager.getLangString(ResourceKeys.input_card_monomerelayer_rbtn4));
	private final JRadioButton rbtn_calcBaseEqCatalog = new JRadioButton(MainWindowController.resourceManager.getLangString(ResourceKeys.input_card_monomerelayer_rbtn5));
	private final JRadioButton rbtn_calcBaseEqIso = new JRadioButton(MainWindowController.resourceManager.getLangString(ResourceKeys.input_card_monomerelayer_rbtn6));	
	
	public MonomereLayerCard() {
		
		super(MainWindowController.resourceManager
				.getLangString(ResourceKeys.input_card_monomerelayer_title));
		
		// These names are the only keys the two lookup methods accept; renaming one here without
		// changing those string checks makes every lookup for it fall through to the error
		// message.
		rbtn_calcTypeKinetic.setName("typeDiff");
		rbtn_calcTypeEq.setName("typeEQ");
		rbtn_calcBaseDiffCatalog.setName("baseDiffCatalog");
		rbtn_calcBaseDiffIso.setName("baseDiffIso");
		rbtn_calcBaseEqCatalog.setName("baseEqCatalog");
		rbtn_calcBaseEqIso.setName("baseEqIso");
				
		// Three independent groups of two, so within a pair selecting one button clears the other,
		// while the pairs never affect each other.
		ButtonGroup bg = new ButtonGroup();
		bg.add(rbtn_calcTypeKinetic);
		bg.add(rbtn_calcTypeEq);
		ButtonGroup bg1 = new ButtonGroup();
		bg1.add(rbtn_calcBaseDiffCatalog);
		bg1.add(rbtn_calcBaseDiffIso);
		ButtonGroup bg2 = new ButtonGroup();
		bg2.add(rbtn_calcBaseEqCatalog);
		bg2.add(rbtn_calcBaseEqIso);
		
		// The kinetic option and both catalog options start deselected and disabled, so a user
		// click can't change any pair; each pair opens with its other button selected.
		rbtn_calcTypeKinetic.setSelected(false);
		rbtn_calcTypeKinetic.setEnabled(false);
		rbtn_calcTypeEq.setSelected(true);
		
		rbtn_calcBaseDiffCatalog.setSelected(false);
		rbtn_calcBaseDiffCatalog.setEnabled(false);
		rbtn_calcBaseDiffIso.setSelected(true);
		
		rbtn_calcBaseEqCatalog.setSelected(false);
		rbtn_calcBaseEqCatalog.setEnabled(false);
		rbtn_calcBaseEqIso.setSelected(true);
		
		// The renderer is registered on the table rather than on a model, so it still applies
		// after addTableModel swaps models, to every column whose model reports Double as its
		// column class.
		table.setDefaultRenderer(Double.class, new FormattingUtils.DoubleRenderer());
			
		createComponents();
				
	}
	
	@Override
	protected void createComponents() {
		// Assumes the superclass installed a GridBagLayout; any other layout makes this cast throw
		// ClassCastException.
		GridBagLayout gbl = (GridBagLayout) getLayout();
		
		// Initialize theList
		surList.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
		// Sets the preferred viewport height to five rows; further entries scroll.
		surList.setVisibleRowCount(5);

		// Create the different Panels to add
		// Init Panel 1
		JPanel p1 = createPanelMonomereLayerModel();
		// Init Panel 2		
		JPanel p2 = createPanelMonomereLayerIsotherms();		

		// Add first Panel
		// Add second Panel
		// Add ControlPanel
		addComponent(this, gbl, p1, 0, 0, 2, 1, 1.0, 0.0,
				15, 0);
		addComponent(this, gbl, p2, 0, 1, 1, 1, 1.0, 0.0,
				15,
				150);
		addComponent(this, gbl,
				createControlPanel(CardPanelState.MID_PANEL), 0, 2, 3,
				1, 0.0, 1.0, new Insets(0, 0, 0, 0),
				20);
	}
	
		
	/**
	 * Each header spans four columns, its two buttons sit in columns 1 and 2 of the next row, and
	 * a blank label row separates the pairs.
	 */
	private JPanel createPanelMonomereLayerModel() {
		JPanel panel = new JPanel(new GridBagLayout());
		// Some Constraints for the GridBagLayout
		GridBagConstraints c = new GridBagConstraints();

		c.fill = GridBagConstraints.HORIZONTAL;
		c.anchor = GridBagConstraints.PAGE_START;
		c.weightx = 1.0d;
		c.weighty = 0.0d;
		c.gridx = 0;
		c.gridy = 0;
		c.gridwidth = 4;
		c.gridx = 0;
		// Rows start at 1; following the increments below gives header 1, buttons 2, spacer 3,
		// header 4, buttons 5, spacer 6, header 7, buttons 8.
		c.gridy = 1;
		// Header of Button Group
		JLabel l = new JLabel(MainWindowController.resourceManager.getLangString(ResourceKeys.input_card_monomerelayer_lbl1));
		panel.add(l, c);
		// Radio_Buttons: (1/3)
		c.gridwidth = 1;

		// Columns 0 and 3 stay empty in button rows, so the buttons appear indented beneath the
		// full-width header.
		c.gridx = 1;
		c.gridy += 1;
		panel.add(rbtn_calcTypeKinetic, c);
		c.gridx = 2;
		panel.add(rbtn_calcTypeEq, c);

		// Leer_Label:
		c.gridwidth = 4;
		c.gridx = 0;
		c.gridy += 1;
		// The single space gives the spacer row the height of a line of text, which opens the
		// visible gap between pairs.
		panel.add(new JLabel(" "), c);

		// Header of Button Group
		c.gridy += 1;
		l = new JLabel(MainWindowController.resourceManager.getLangString(ResourceKeys.input_card_monomerelayer_lbl2));
		panel.add(l, c);
		// Radio_Buttons: (2/3)
		c.gridwidth = 1;
		
		c.gridx = 1;
		c.gridy += 1;
		panel.add(rbtn_calcBaseDiffCatalog, c);
		c.gridx = 2;
		panel.add(rbtn_calcBaseDiffIso, c);

		// Leer_Label:
		c.gridwidth = 4;
		c.gridx = 0;
		c.gridy += 1;
		panel.add(new JLabel(" "), c);

		// Header of Button Group
		c.gridy += 1;
		l = new JLabel(MainWindowController.resourceManager.getLangString(ResourceKeys.input_card_monomerelayer_lbl3));
		panel.add(l, c);
		// Radio_Buttons: (3/3)
		c.gridwidth = 1;
		
		c.gridx = 1;
		c.gridy += 1;
		panel.add(rbtn_calcBaseEqCatalog, c);
		c.gridx = 2;
		panel.add(rbtn_calcBaseEqIso, c);

		c.gridwidth = 4;
		c.gridx = 0;
		c.gridy += 1;

		panel.setBorder(BorderFactory.createCompoundBorder(
				BorderFactory.createTitledBorder(MainWindowController.resourceManager.getLangString(ResourceKeys.input_card_monomerelayer_lbl5)),
				BorderFactory.createEmptyBorder(5, 5, 5, 5)));

		return panel;
	}
	
	/**
	 * In BorderLayout the centre table takes whatever space the list at the line start and the
	 * legend at the bottom leave over.
	 */
	private JPanel createPanelMonomereLayerIsotherms() {
		JPanel p2 = new JPanel(new BorderLayout());
		
		
		// An always-visible vertical scrollbar keeps the list's width the same whether or not it
		// overflows its five rows.
		JScrollPane pane1 = new JScrollPane(surList,
				ScrollPaneConstants.VERTICAL_SCROLLBAR_ALWAYS,
				ScrollPaneConstants.HORIZONTAL_SCROLLBAR_AS_NEEDED);
		pane1.setBorder(BorderFactory.createCompoundBorder(
				BorderFactory.createTitledBorder(MainWindowController.resourceManager.getLangString(ResourceKeys.input_card_monomerelayer_lbl6)),
				BorderFactory.createEmptyBorder(5, 5, 5, 5)));
		
		JScrollPane pane2 = new JScrollPane(table,
				ScrollPaneConstants.VERTICAL_SCROLLBAR_ALWAYS,
				ScrollPaneConstants.HORIZONTAL_SCROLLBAR_AS_NEEDED);
		pane2.setBorder(BorderFactory.createCompoundBorder(
				BorderFactory.createTitledBorder(MainWindowController.resourceManager.getLangString(ResourceKeys.input_card_monomerelayer_lbl7)),
				BorderFactory.createEmptyBorder(5, 5, 5, 5)));
		
		// Text that starts with an HTML tag makes JLabel render the markup, so each BR starts a
		// new numbered legend line, 1 to 4.
		JLabel l = new JLabel("<HTML><BODY>1 - " + MainWindowController.resourceManager.getLangString(ResourceKeys.input_card_monomerelayer_comment_line3) + "<BR>2 - " + MainWindowController.resourceManager.getLangString(ResourceKeys.input_card_monomerelayer_comment_line4) +
				"<BR>3 - " + MainWindowController.resourceManager.getLangString(ResourceKeys.input_card_monomerelayer_comment_line5) + "<BR>4 - " + MainWindowController.resourceManager.getLangString(ResourceKeys.input_card_monomerelayer_comment_line6) + "</BODY></HTML>",SwingConstants.CENTER);
		l.setBorder(BorderFactory.createCompoundBorder(
				BorderFactory.createTitledBorder(MainWindowController.resourceManager.getLangString(ResourceKeys.input_card_monomerelayer_comment_line1and2short)),
				BorderFactory.createEmptyBorder(5, 5, 5, 5)));
		// A default GridLayout has a single cell, so the label fills the whole bottom strip.
		JPanel p = new JPanel(new GridLayout());
		p.add(l);		
				
		p2.add(pane1, BorderLayout.BEFORE_LINE_BEGINS);
		p2.add(pane2, BorderLayout.CENTER);
		p2.add(p, BorderLayout.PAGE_END);
		p2.setBorder(BorderFactory.createCompoundBorder(
				BorderFactory.createTitledBorder(MainWindowController.resourceManager.getLangString(ResourceKeys.input_card_monomerelayer_lbl4)),
				BorderFactory.createEmptyBorder(5, 5, 5, 5)));
		
		return p2;
	}
	
	@Override
	public String cardName() {
		// Returns the InputCardValue constant's identifier as a string, so renaming the constant
		// changes this card's name.
		return InputCardValue.MONOMERSCHICHTFORMATION.name();
	}
	
	/**
	 * An unknown name only prints to standard error and adds nothing, and a null name throws
	 * NullPointerException from equals.
	 */
	public void addRadioButtonListener(String button_name, ActionListener listener) {
		if (button_name.equals("typeDiff")) {
			rbtn_calcTypeKinetic.addActionListener(listener);
		} else if (button_name.equals("typeEQ")) {
			rbtn_calcTypeEq.addActionListener(listener);
		} else if (button_name.equals("baseDiffCatalog")) {
			rbtn_calcBaseDiffCatalog.addActionListener(listener);
		} else if (button_name.equals("baseDiffIso")) {
			rbtn_calcBaseDiffIso.addActionListener(listener);
		} else if (button_name.equals("baseEqCatalog")) {
			rbtn_calcBaseEqCatalog.addActionListener(listener);
		} else if (button_name.equals("baseEqIso")) {
			rbtn_calcBaseEqIso.addActionListener(listener);
		} else {
			System.err.println("No RadioButton with name \'" + button_name + "\'.");
		}
	}
	
	/**
	 * Uses the same name lookup as addRadioButtonListener; selecting a button here also deselects
	 * its partner through the shared ButtonGroup.
	 */
	public void setRadioButtonSelected(String button_name, boolean v) {
		if (button_name.equals("typeDiff")) {
			rbtn_calcTypeKinetic.setSelected(v);
		} else if (button_name.equals("typeEQ")) {
			rbtn_calcTypeEq.setSelected(v);
		} else if (button_name.equals("baseDiffCatalog")) {
			rbtn_calcBaseDiffCatalog.setSelected(v);
		} else if (button_name.equals("baseDiffIso")) {
			rbtn_calcBaseDiffIso.setSelected(v);
		} else if (button_name.equals("baseEqCatalog")) {
			rbtn_calcBaseEqCatalog.setSelected(v);
		} else if (button_name.equals("baseEqIso")) {
			rbtn_calcBaseEqIso.setSelected(v);
		} else {
			System.err.println("No RadioButton with name \'" + button_name + "\'.");
		}		
	}
	
	/**
	 * Replaces the table's model; the Double renderer registered in the constructor keeps working
	 * for the new model.
	 */
	public void addTableModel(AbstractTableModel tableModel) {
		table.setModel(tableModel);
	}
	
	/**
	 * Listeners added through addMonomereLayerListSelectionListener stay attached across model
	 * swaps, because they are registered on the list itself.
	 */
	public void addMonomereLayerListModel(ListModel<CatalogObject> listModel) {
		surList.setModel(listModel);		
	}
	
	public void addMonomereLayerListSelectionListener(ListSelectionListener listener) {
		surList.addListSelectionListener(listener);
	}

	/**
	 * @return the table
	 */
	public JTable getTable() {
		return table;
	}

	/**
	 * @return the surList
	 */
	public JList<CatalogObject> getSurList() {
		return surList;
	}

}
