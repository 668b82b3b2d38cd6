/*
 * Builds the material input card: a material list with load, save, add and delete buttons on the
 * left, and on the right a name field, an aquifer material table, a grain size table with a choice
 * between user-defined and DIN sizes, and a composition table. The constructor creates every
 * widget, then createComponents arranges them in the card's grid bag layout. The card holds only
 * Swing components and no data or logic of its own: callers attach models through the add...Model
 * methods, register behaviour through the add...Listener methods, and read or set the name field
 * and radio buttons directly. Composition cells are drawn by an inner renderer that colours sums
 * green or red.
 */
package de.garvilor.gui.listcard;

import de.garvilor.controller.MainWindowController;
import de.garvilor.data.GrainSize;
import de.garvilor.data.catalog.AquiferMaterial;
import de.garvilor.project.Material;
import de.garvilor.utils.ResourceBundleUtils;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.FlowLayout;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.GridLayout;
import java.awt.Insets;
import java.awt.event.ActionListener;
import java.awt.event.FocusListener;

import javax.swing.BorderFactory;
import javax.swing.ButtonGroup;
import javax.swing.DefaultComboBoxModel;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.ListModel;
import javax.swing.ListSelectionModel;
import javax.swing.event.ListSelectionListener;
import javax.swing.table.AbstractTableModel;
import javax.swing.table.DefaultTableCellRenderer;

public class MaterialCard extends ListCard {

	private static final long serialVersionUID = 1L;

	/**
	 * Set to single selection in createComponents; it shows nothing until addMaterialListModel
	 * supplies a model.
	 */
	private final JList<Material> materialList;
	private final JTextField nameTextField;
	private final JButton addMaterial;
	private final JButton delMaterial;
	private final JButton materialFromFile;
	private final JButton materialToFile;
	private final JTable aquiferMaterialsTable;
	private final JButton addNewAquiferMaterial;
	private final JButton addCatalogAquiferMaterial;
	private final JButton delAquiferMaterial;
	/**
	 * Shares a ButtonGroup with dinButton, so selecting one of the two deselects the other.
	 */
	private final JRadioButton userDefButton;
	private final JRadioButton dinButton;
	private final JTable grainSizeTable;
	private final JButton addGrainSize;
	/**
	 * Paired with grainSizeComboBox; disableDINAdding and enableDINAdding always switch both
	 * together.
	 */
	private final JButton addDefaultOrDinGrainSize;
	private final JButton delGrainSize;
	private final JComboBox<AquiferMaterial> aquiferComboBox;
	private final JComboBox<GrainSize> grainSizeComboBox;
	private final JTable compositionTable;
	
	public MaterialCard() {
		super(MainWindowController.resourceManager.getLangString(
				ResourceBundleUtils.ResourceKeys.input_card_composition_title));
		
		//Init all components
		this.materialList = new JList<>();
		this.nameTextField = new JTextField(20);
		// Several buttons share the labels "+" and "-", so they differ only by panel position and
		// the listener attached to them.
		this.addMaterial = new JButton("+");
		this.delMaterial = new JButton("-");
		this.materialFromFile = new JButton(MainWindowController.resourceManager.getLangString(
				ResourceBundleUtils.ResourceKeys.load));	
		this.materialToFile = new JButton(MainWindowController.resourceManager.getLangString(
				ResourceBundleUtils.ResourceKeys.save));
		this.aquiferMaterialsTable = new JTable();
		this.addNewAquiferMaterial = new JButton("+");	
		this.addCatalogAquiferMaterial = new JButton("+");
		this.delAquiferMaterial = new JButton("-");
		this.userDefButton = new JRadioButton(MainWindowController.resourceManager.getLangString(
				ResourceBundleUtils.ResourceKeys.input_card_grainsize_rbtn1));
		this.dinButton = new JRadioButton(MainWindowController.resourceManager.getLangString(
				ResourceBundleUtils.ResourceKeys.input_card_grainsize_rbtn2));
		this.grainSizeTable = new JTable();
		this.addGrainSize = new JButton("+");
		this.addDefaultOrDinGrainSize = new JButton("+");
		this.delGrainSize = new JButton("-");
		this.aquiferComboBox = new JComboBox<>();
		this.grainSizeComboBox = new JComboBox<>();
		this.compositionTable = new JTable();
		
		// Must run after every field above is assigned, because createComponents adds these
		// components to panels.
		createComponents();
	}	

	@Override
	protected void createComponents() {
		// The cast holds because the ListCard constructor installs a GridBagLayout on every card.
		GridBagLayout gbl = (GridBagLayout) this.getLayout();

		/*
		 * Material list
		 */
		JPanel leftSidePanel = new JPanel(new BorderLayout());
		//Customize material list
		materialList.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
		materialList.setVisibleRowCount(5);
		// Runs before any model is attached, so this acts on the list's initial empty model.
		materialList.setSelectedIndex(0);		
		JScrollPane materialListScrollPane = new JScrollPane(materialList);
		// Right-aligned flow; the add order below puts load, save, "-" and "+" left to right.
		JPanel buttonsPanel = new JPanel(new FlowLayout(FlowLayout.RIGHT));
		buttonsPanel.add(materialFromFile);
		buttonsPanel.add(materialToFile);
		buttonsPanel.add(delMaterial);
		buttonsPanel.add(addMaterial);
		
		//Add elements to panel
		leftSidePanel.add(materialListScrollPane, BorderLayout.CENTER);
		// The buttons sit under the list, and the scroll pane in CENTER takes the remaining
		// height.
		leftSidePanel.add(buttonsPanel, BorderLayout.PAGE_END);
		
		//Add border
		leftSidePanel.setBorder(BorderFactory.createCompoundBorder(
				BorderFactory.createTitledBorder(MainWindowController.resourceManager.getLangString(
						ResourceBundleUtils.ResourceKeys.input_card_composition_lbl1)),
				BorderFactory.createEmptyBorder(5, 5, 5, 5)));
		
		/*
		 * Material properties
		 */
		JPanel rightSidePanel = new JPanel(
										new GridLayout(0,1));
		//Material composition
		compositionTable.setDefaultRenderer(Object.class,
				new ColoredTableCellRenderer());
		JScrollPane compositionTablePane = new JScrollPane(compositionTable);
		// Always shows the vertical scroll bar, so the table keeps the same width whether or not
		// its rows overflow.
		compositionTablePane.setVerticalScrollBarPolicy(
				JScrollPane.VERTICAL_SCROLLBAR_ALWAYS);
		rightSidePanel.add(compositionTablePane);
		compositionTablePane.setBorder(BorderFactory.createCompoundBorder(
				BorderFactory.createTitledBorder(MainWindowController.resourceManager.getLangString(
						ResourceBundleUtils.ResourceKeys.input_card_composition_lbl2)),
				BorderFactory.createEmptyBorder(5, 5, 5, 5)));
		
		//Name panel
		JPanel namePanel = new JPanel(new BorderLayout());
		// The titled border is put on the text field itself rather than on a wrapping panel, so
		// the title is drawn inside the field's own bounds.
		nameTextField.setBorder(BorderFactory.createCompoundBorder(
				BorderFactory.createTitledBorder(MainWindowController.resourceManager.getLangString(
						ResourceBundleUtils.ResourceKeys.input_card_composition_lbl3)),
				BorderFactory.createEmptyBorder(5, 5, 5, 5)));
		namePanel.add(nameTextField, BorderLayout.CENTER);	
		
		//Aquifer materials	
		JPanel aquiferMatPan = new JPanel(new BorderLayout());
		JScrollPane aquiferPanePane = new JScrollPane(aquiferMaterialsTable);
		aquiferPanePane.setVerticalScrollBarPolicy(
				JScrollPane.VERTICAL_SCROLLBAR_ALWAYS);
		JPanel aquiferButtPan = new JPanel(
				new FlowLayout(FlowLayout.RIGHT));
		// Groups the catalog combo box with its "+" button in an etched box, setting the catalog
		// add apart from the delete and new-row buttons next to it.
		JPanel cbAndAddPan = new JPanel(new FlowLayout(FlowLayout.RIGHT));
		cbAndAddPan.add(this.aquiferComboBox);
		cbAndAddPan.add(this.addCatalogAquiferMaterial);
		cbAndAddPan.setBorder(BorderFactory.createEtchedBorder());
		aquiferButtPan.add(cbAndAddPan);
		aquiferButtPan.add(this.delAquiferMaterial);
		aquiferButtPan.add(this.addNewAquiferMaterial);
		aquiferMatPan.add(aquiferPanePane, BorderLayout.CENTER);
		aquiferMatPan.add(aquiferButtPan, BorderLayout.PAGE_END);
		aquiferMatPan.setBorder(BorderFactory.createCompoundBorder(
				BorderFactory.createTitledBorder(MainWindowController.resourceManager.getLangString(
						ResourceBundleUtils.ResourceKeys.input_card_grainsize_lbl1)),
				BorderFactory.createEmptyBorder(5, 5, 5, 5)));
		
		//Grain size Panel
		JPanel grainSizePanel = new JPanel(new BorderLayout());
		
		//Customize grain size
		JPanel rbPanel = new JPanel(new GridLayout(0, 1));
		// The group only makes the two choices exclusive; the listeners attached by
		// addUserDefButtonListener and addDinButtonListener react to the choice.
		ButtonGroup bgroup = new ButtonGroup();
		bgroup.add(this.userDefButton);
		bgroup.add(this.dinButton);
		rbPanel.add(this.userDefButton);
		rbPanel.add(this.dinButton);
		rbPanel.setBorder(BorderFactory.createCompoundBorder(
				BorderFactory.createTitledBorder(MainWindowController.resourceManager.getLangString(
						ResourceBundleUtils.ResourceKeys.input_card_grainsize_lbl2)),
				BorderFactory.createEmptyBorder(5, 5, 5, 5)));

		//Grain size table
		JPanel rightSide = new JPanel(new BorderLayout());
		// getGrainSizeTable returns the grainSizeTable field, so this wraps the same table that
		// addTableModelGrainSize fills.
		JScrollPane rightSideScrollPane = new JScrollPane(getGrainSizeTable());
		rightSideScrollPane.setVerticalScrollBarPolicy(
				JScrollPane.VERTICAL_SCROLLBAR_ALWAYS);
		rightSide.add(rightSideScrollPane, BorderLayout.CENTER);
		//Grain size button panel
		JPanel gsButtPan = new JPanel(new FlowLayout(FlowLayout.RIGHT));
		JPanel gsCbAndAddPan = new JPanel(new FlowLayout(FlowLayout.RIGHT));
		gsCbAndAddPan.add(this.grainSizeComboBox);
		gsCbAndAddPan.add(this.addDefaultOrDinGrainSize);
		gsCbAndAddPan.setBorder(BorderFactory.createEtchedBorder());
		gsButtPan.add(gsCbAndAddPan);
		gsButtPan.add(this.delGrainSize);
		gsButtPan.add(this.addGrainSize);
		rightSide.add(gsButtPan, BorderLayout.PAGE_END);
		
		//Grain size table border
		rightSideScrollPane.setBorder(
				BorderFactory.createCompoundBorder(BorderFactory.createCompoundBorder(
				BorderFactory.createTitledBorder(MainWindowController.resourceManager.getLangString(
						ResourceBundleUtils.ResourceKeys.input_card_grainsize_lbl3)),
				BorderFactory.createEmptyBorder(5, 5, 5, 5)), rightSide.getBorder())
				);
		
		//Compile grain size panel together
		grainSizePanel.add(rbPanel, BorderLayout.LINE_START);
		// The radio button panel takes only its preferred width at LINE_START; the table and its
		// buttons fill the rest.
		grainSizePanel.add(rightSide, BorderLayout.CENTER);
		grainSizePanel.setBorder(BorderFactory.createCompoundBorder(
				BorderFactory.createTitledBorder(MainWindowController.resourceManager.getLangString(
						ResourceBundleUtils.ResourceKeys.input_card_grainsize_lbl4)),
				BorderFactory.createEmptyBorder(5, 5, 5, 5)));	
		
		//Aquifer materials and grain size layout
		JPanel materialPropertiesPanel = new JPanel(gbl);
		// One constraints object is reused for every row; GridBagLayout keeps its own copy on each
		// add, so changing gbc afterwards does not affect rows already added.
		GridBagConstraints gbc = new GridBagConstraints();
		gbc.anchor = GridBagConstraints.PAGE_START;
		gbc.fill = GridBagConstraints.HORIZONTAL;
		gbc.ipadx = 15;
		gbc.ipady = 0;
		gbc.gridx = 0;
		gbc.gridy = 0;
		gbc.gridwidth = 1;
		gbc.gridheight = 1;
		// With weighty 0 the name row keeps its preferred height and gets no extra vertical space.
		gbc.weightx = 1.0;
		gbc.weighty = 0.0;
			materialPropertiesPanel.add(namePanel, gbc); 
			
			// From here on, rows 1 to 3 fill their cells in both directions and each has weighty
			// 1.0, so they share extra height equally.
			gbc.fill = GridBagConstraints.BOTH;
			gbc.weighty = 1.0;
			gbc.ipady = 0;
			gbc.gridy = 1; 
			materialPropertiesPanel.add(aquiferMatPan, gbc);
			gbc.gridy = 2; 
			materialPropertiesPanel.add(grainSizePanel, gbc);
			gbc.gridy = 3; 
			materialPropertiesPanel.add(rightSidePanel, gbc);
		materialPropertiesPanel.setBorder(BorderFactory.createCompoundBorder(
				BorderFactory.createTitledBorder(MainWindowController.resourceManager.getLangString(
						ResourceBundleUtils.ResourceKeys.input_card_grainsize_lbl5)),
				BorderFactory.createEmptyBorder(5, 5, 5, 5)));	
			
		/*
		 * Add all components to this card
		 */
		super.addComponentToLeft(this, gbl, leftSidePanel, 0, 200, 0.0, 0.0);
		// The left panel sits at column 0, row 0 with weights 0 and 200 pixels of extra internal
		// height, so this panel in column 1 takes all extra width and height.
		addComponent(this, gbl, materialPropertiesPanel, 1, 0, 1, 1,
				1.0, 1.0, GridBagConstraints.BOTH);
			
		// Spans both columns at row 3. Rows 1 and 2 hold nothing and get no height, so the buttons
		// sit directly below the content. MID_PANEL shows both next and prev.
		addComponent(this, gbl, createControlPanel(CardPanelState.MID_PANEL),
				0, 3, 2, 1, 0.0, 0.0, new Insets(0, 0, 0, 0),
				GridBagConstraints.PAGE_END);
	}
	
	
	@Override
	public String cardName() {
		// Returns the enum constant's name, which is what identifies this card.
		return MainWindowController.InputCardValue.MATERIAL.name();
	}
	
	/**
	 * Disables the combo box along with its add button, so the catalog selection cannot change
	 * while nothing can be added from it.
	 */
	public void disableDINAdding() {
		addDefaultOrDinGrainSize.setEnabled(false);
		grainSizeComboBox.setEnabled(false);
	}
	
	public void enableDINAdding() {
		addDefaultOrDinGrainSize.setEnabled(true);
		grainSizeComboBox.setEnabled(true);
	}

	public void addAddMaterialButtonListener(ActionListener listener){
		addMaterial.addActionListener(listener);
	}
	
	public void addDelMaterialButtonListener(ActionListener listener){
		delMaterial.addActionListener(listener);
	}
	
	/**
	 * Replaces the list model; selection listeners stay registered on the JList itself.
	 */
	public void addMaterialListModel(final ListModel<Material> lm) {
		materialList.setModel(lm);
	}
	
	public void selectFileMaterialActionListener(ActionListener ac) {
		materialFromFile.addActionListener(ac);
	}
	
	public void storeFileMaterialActionListener(ActionListener ac) {
		materialToFile.addActionListener(ac);
	}
	
	public void addMaterialListSelectionListener(ListSelectionListener al) {
		materialList.addListSelectionListener(al);
	}
	
	public String getTextFieldString() {
		return nameTextField.getText();
	}
	
	/**
	 * Action events fire when Enter is pressed in the field; the focus listener added below can
	 * handle leaving the field without pressing Enter.
	 */
	public void addTextFieldActionListener(ActionListener al) {
		nameTextField.addActionListener(al);
	}
	
	public void addTextFieldFocusListener(FocusListener fl) {
		nameTextField.addFocusListener(fl);
	}
	
	public void setTextFieldString(String str) {
		nameTextField.setText(str);
	}
	
	/**
	 * The coloured renderer is registered for Object.class, so it draws columns whose
	 * getColumnClass resolves to Object, as AbstractTableModel reports by default.
	 */
	public void addCompositionTableModel(AbstractTableModel abModel) {
		compositionTable.setModel(abModel);
	}

	public JList<Material> getMaterialList() {
		return materialList;
	}
	
	public void addAquiferComboBoxModel(DefaultComboBoxModel<AquiferMaterial> dfl) {
		aquiferComboBox.setModel(dfl);
	}
	
	public void addGrainSizeComboBoxModel(DefaultComboBoxModel<GrainSize> dfl) {
		grainSizeComboBox.setModel(dfl);
	}
	
	public void addAddNewAquiferMaterialButtonListener(ActionListener listener){
		addNewAquiferMaterial.addActionListener(listener);
	}
	
	public void addAddCatalogAquiferMaterialButtonListener(ActionListener listener){
		addCatalogAquiferMaterial.addActionListener(listener);
	}
	
	public void addDelAquiferMaterialButtonListener(ActionListener listener){
		delAquiferMaterial.addActionListener(listener);
	}
	
	public void addAddNewGrainSizeButtonListener(ActionListener listener){
		addGrainSize.addActionListener(listener);
	}
	
	public void addAddDefaultOrDinGrainSizeButtonListener(ActionListener listener){
		addDefaultOrDinGrainSize.addActionListener(listener);
	}
	
	public void addDelGrainSizeButtonListener(ActionListener listener){
		delGrainSize.addActionListener(listener);
	}
	
	public void setAddGrainSizeEnabled(boolean b) {
		addGrainSize.setEnabled(b);
	}
	
	/**
	 * Because of the shared ButtonGroup, passing true here deselects dinButton, while passing
	 * false to an already selected member leaves it selected.
	 */
	public void setRadioButtonUserDef(boolean b) {
		userDefButton.setSelected(b);
	}	
	
	public void addUserDefButtonListener(ActionListener listener){
		userDefButton.addActionListener(listener);
	}
	
	public void addDinButtonListener(ActionListener listener){
		dinButton.addActionListener(listener);
	}
	
	public void setRadioButtonDin(boolean b) {
		dinButton.setSelected(b);
	}
	
	public JTable getAquiferMaterialsTable() {
		return aquiferMaterialsTable;
	}
	
	public JRadioButton getDinButton() {
		return dinButton;
	}
	
	public JRadioButton getUserDefButton() {
		return userDefButton;
	} 	
	
	public JTable getGrainSizeTable() {
		return grainSizeTable;
	}
	
	/**
	 * Replaces the model of the same table that the grain size scroll pane shows.
	 */
	public void addTableModelGrainSize(AbstractTableModel abtm) {
		grainSizeTable.setModel(abtm);
	}

	public void addTableModelAquiferMaterials(AbstractTableModel abtm) {
		aquiferMaterialsTable.setModel(abtm);
	}
	
	/* Marks sums of 100 green and other sums red */
	private final class ColoredTableCellRenderer extends DefaultTableCellRenderer {

		private static final long serialVersionUID = 1L;

		@Override
		public Component getTableCellRendererComponent(JTable table, Object value,
				boolean isSelected, boolean hasFocus, int row, int column) {
			// The superclass call sets colours, font and border, and also calls the overridden
			// setValue below, so the Float colouring has already happened by the next line.
			super.getTableCellRendererComponent(table, value, isSelected, hasFocus,
					row, column);
			// Applies to the top-right cell and to every cell of the last row. A Double of 100.0
			// turns green and 99.5 turns red; equality is exact, so 99.9999 is also red.
			if ((row == 0 && column == (table.getColumnCount() - 1))
					|| (row == table.getRowCount() - 1)) {
				if (value instanceof Double) {
					this.setForeground(((double) value == 100) ? Color.GREEN
							: Color.RED);
					this.setText(value.toString());
				} else {
					this.setForeground(Color.BLACK);
				}
				// Calls the superclass setValue directly; calling the override would send a Double
				// to its else branch and reset the foreground to black, erasing the green or red.
				super.setValue(value);
			}
			// Set after the superclass call, so this background replaces the one the superclass
			// chose, including for selected cells; row 0 is grey and all other rows white.
			if (row == 0) {
				setBackground(Color.LIGHT_GRAY);
			} else {
				setBackground(Color.WHITE);
			}
			return this;
		}

		@Override
		public void setValue(Object value) {
			// Runs for every cell through the superclass rendering call: a Float equal to 100 is
			// green, any other Float is red, and every other value is black.
			if (value instanceof Float) {
				this.setForeground(((float) value == 100) ? Color.GREEN
						: Color.RED);
				this.setText(value.toString());
			} else {
				this.setForeground(Color.BLACK);
			}
			super.setValue(value);
		}
	}
	
}
