/*
 * Builds the simulation-times input page: a pair of mutually exclusive radio buttons beside a
 * table with a unit combo box and two column buttons under it, followed by the shared control
 * panel. The card holds no data of its own. A controller installs the table model, fills the combo
 * box through getUnitsBox, and registers listeners on the constant radio button, the two buttons
 * and the combo box. The radio selection is read and written through the paired set and is
 * methods.
 */
package de.garvilor.gui.listcard;

import de.garvilor.controller.MainWindowController;
import de.garvilor.controller.MainWindowController.InputCardValue;
import de.garvilor.data.Series;
import de.garvilor.utils.ResourceBundleUtils.ResourceKeys;

import java.awt.BorderLayout;
import java.awt.FlowLayout;
import java.awt.GridBagLayout;
import java.awt.GridLayout;
import java.awt.Insets;
import java.awt.event.ActionListener;

import javax.swing.BorderFactory;
import javax.swing.ButtonGroup;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.table.AbstractTableModel;

/**
 * Card class for the simulation times page of the GUI. This class is part
 * of a list of classes each representing different input data for the
 * program.
 */
public class TimePropertyCard extends ListCard {

	private final JRadioButton constButton;
	private final JRadioButton varButton;
	private final JTable table;
	/**
	 * Labelled "+" and "-"; they do only what the listeners added through the add methods do.
	 */
	private final JButton addColumn;
	private final JButton delColumn;
	private final JComboBox<Series.Unit> unitsBox;
	private static final long serialVersionUID = 1L;

	/**
	 * Constructs a new TimePropertyCard, also creating all needed UI elements.
	 */
	public TimePropertyCard() {
		super(MainWindowController.resourceManager
				.getLangString(ResourceKeys.input_card_timeproperty_title));
		constButton = new JRadioButton(MainWindowController.resourceManager
				.getLangString(ResourceKeys.input_card_timeproperty_rbtn1));
		varButton = new JRadioButton(MainWindowController.resourceManager
				.getLangString(ResourceKeys.input_card_timeproperty_rbtn2));
		table = new JTable();
		// Starts empty; its items come from callers through getUnitsBox.
		unitsBox = new JComboBox<>();
		addColumn = new JButton("+");
		delColumn = new JButton("-");
		// Runs last because it places the fields assigned above.
		createComponents();
	}

	@Override
	public void createComponents() {
		// Relies on ListCard having installed a GridBagLayout; any other layout makes this cast
		// throw ClassCastException.
		GridBagLayout gbl = (GridBagLayout) getLayout();
		// Zero rows and one column stacks any number of components vertically.
		JPanel typePanel = new JPanel(new GridLayout(0, 1));
		// The group makes the two choices exclusive; neither button starts selected.
		ButtonGroup bGroup = new ButtonGroup();
		bGroup.add(constButton);
		bGroup.add(varButton);
		typePanel.add(constButton);
		typePanel.add(varButton);
		typePanel.setBorder(BorderFactory.createCompoundBorder(BorderFactory.createTitledBorder(
				MainWindowController.resourceManager
					.getLangString(ResourceKeys.input_card_timeproperty_lbl1)),
				BorderFactory.createEmptyBorder(5, 5, 5, 5)));

		JPanel tablePanel = new JPanel(new BorderLayout());
		JScrollPane scrollPane = new JScrollPane(table);
		scrollPane.setVerticalScrollBarPolicy(JScrollPane.VERTICAL_SCROLLBAR_ALWAYS);
		tablePanel.add(scrollPane, BorderLayout.CENTER);
		// Right-aligned row under the table, in the order combo box, "-", "+".
		JPanel optionPanel = new JPanel(new FlowLayout(FlowLayout.RIGHT));
		optionPanel.add(unitsBox);
		optionPanel.add(delColumn);
		optionPanel.add(addColumn);
		tablePanel.add(optionPanel, BorderLayout.PAGE_END);
		// The titled frame goes on the scroll pane, not on tablePanel, so the option row sits
		// below and outside it; tablePanel's current border becomes the innermost layer.
		scrollPane.setBorder(BorderFactory.createCompoundBorder(BorderFactory.createCompoundBorder(
				BorderFactory.createTitledBorder(MainWindowController.resourceManager
						.getLangString(ResourceKeys.input_card_timeproperty_lbl2)),
				BorderFactory.createEmptyBorder(5, 5, 5, 5)), tablePanel.getBorder()));

		addComponent(this, gbl, typePanel, 0, 0, 1, 1, 0.25, 0.0);
		addComponent(this, gbl, tablePanel, 1, 0, 1, 1, 0.50, 0.0, 15, 150);
		addComponent(this, gbl, createControlPanel(CardPanelState.MID_PANEL), 0, 2, 2, 1, 0, 1,
				new Insets(0, 0, 0, 0), 20);
	}

	@Override
	public String cardName() {
		return InputCardValue.SIMULATIONSZEITEN.name();
	}

	public void setRadioButtonConst(boolean selected) {
		// true also deselects varButton through the group; false on the selected button leaves it
		// selected.
		constButton.setSelected(selected);
	}

	public boolean isRadioButtonConstSelected() {
		return constButton.isSelected();
	}

	public void setRadioButtonVar(boolean selected) {
		varButton.setSelected(selected);
	}

	public boolean isRadioButtonVarSelected() {
		return varButton.isSelected();
	}

	public JTable getTable() {
		return table;
	}

	public JComboBox<Series.Unit> getUnitsBox() {
		return unitsBox;
	}

	/**
	 * ActionEvents fire only when constButton itself is clicked, not when varButton is chosen.
	 */
	public void addConstRadioButtonListener(ActionListener actionListener) {
		constButton.addActionListener(actionListener);
	}

	public void addAddColumnButtonListener(ActionListener actionListener) {
		addColumn.addActionListener(actionListener);
	}

	public void addDelColumnButtonListener(ActionListener actionListener) {
		delColumn.addActionListener(actionListener);
	}

	public void addTableModel(AbstractTableModel tableModel) {
		table.setModel(tableModel);
	}

	public void addUnitsBoxListener(ActionListener actionListener) {
		// JComboBox fires ActionEvents both for a user's choice and for setSelectedItem from code,
		// so changes made through getUnitsBox can trigger this listener.
		unitsBox.addActionListener(actionListener);
	}
}
