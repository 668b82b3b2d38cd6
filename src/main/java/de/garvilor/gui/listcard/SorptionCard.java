/*
 * Builds the sorption input page: a bordered block with three pairs of mutually exclusive radio
 * buttons, and below it a panel with a single-selection catalog list, a table and a numbered
 * legend. The card only lays out and exposes widgets. A controller supplies the list and table
 * models and registers listeners through the add methods, and it selects radio buttons by the
 * string names given in the constructor. Those names are the shared key between setName and the
 * string dispatch in addRadioButtonListener and setRadioButtonSelected, so both sides must change
 * together. The layout is built once, from the constructor, after every field exists.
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
import javax.swing.SwingConstants;
import javax.swing.event.ListSelectionListener;
import javax.swing.table.AbstractTableModel;

/**
 * Card class for the sorption isotherms page of the GUI. This class is part
 * of a list of classes each representing different input data for the
 * program.
 */
public class SorptionCard extends ListCard {

	private static final long serialVersionUID = 1L;

	/**
	 * Its model comes from addSorptionListModel, and createComponents limits it to one selected
	 * entry at a time.
	 */
	private final JList<CatalogObject> polList;
	/**
	 * Empty until addTableModel installs a model.
	 */
	private final JTable table;
	/**
	 * The six buttons form three groups of two in the constructor, and each group allows at most
	 * one selected button.
	 */
	private final JRadioButton rbtn_modeDiff;
	private final JRadioButton rbtn_modeEq;
	private final JRadioButton rbtn_calcDiff_opt1;
	private final JRadioButton rbtn_calcDiff_opt2;
	private final JRadioButton rbtn_calcEq_opt1;
	private final JRadioButton rbtn_calcEq_opt2;

	/**
	 * Constructs a new SorptionCard, also creating all needed UI elements.
	 */
	public SorptionCard() {
		super(MainWindowController.resourceManager
				.getLangString(ResourceKeys.input_card_sorption_title));
		polList = new JList<>();
		table = new JTable();
		rbtn_modeDiff = new JRadioButton(MainWindowController.resourceManager
				.getLangString(ResourceKeys.input_card_sorption_rbtn1));
		rbtn_modeEq = new JRadioButton(MainWindowController.resourceManager
				.getLangString(ResourceKeys.input_card_sorption_rbtn2));
		rbtn_calcDiff_opt1 = new JRadioButton(MainWindowController.resourceManager
				.getLangString(ResourceKeys.input_card_sorption_rbtn3));
		rbtn_calcDiff_opt2 = new JRadioButton(MainWindowController.resourceManager
				.getLangString(ResourceKeys.input_card_sorption_rbtn4));
		rbtn_calcEq_opt1 = new JRadioButton(MainWindowController.resourceManager
				.getLangString(ResourceKeys.input_card_sorption_rbtn5));
		rbtn_calcEq_opt2 = new JRadioButton(MainWindowController.resourceManager
				.getLangString(ResourceKeys.input_card_sorption_rbtn6));
		// These component names double as lookup keys for the two string-dispatch methods below;
		// "modeEQ" ends in an upper-case Q, and the String.equals match there is case-sensitive.
		rbtn_modeDiff.setName("modeDiff");
		rbtn_modeEq.setName("modeEQ");
		rbtn_calcDiff_opt1.setName("calcDiff1");
		rbtn_calcDiff_opt2.setName("calcDiff2");
		rbtn_calcEq_opt1.setName("calcEq1");
		rbtn_calcEq_opt2.setName("calcEq2");
		// Separate groups let one choice be made independently for mode, the diff option and the
		// eq option; no button starts selected.
		ButtonGroup modeGroup = new ButtonGroup();
		modeGroup.add(rbtn_modeDiff);
		modeGroup.add(rbtn_modeEq);
		ButtonGroup diff = new ButtonGroup();
		diff.add(rbtn_calcDiff_opt1);
		diff.add(rbtn_calcDiff_opt2);
		ButtonGroup eq = new ButtonGroup();
		eq.add(rbtn_calcEq_opt1);
		eq.add(rbtn_calcEq_opt2);
		// The renderer is registered on the table itself, not on a model, so it stays in effect
		// when addTableModel swaps models; it applies to columns whose class is Double.
		table.setDefaultRenderer(Double.class, new FormattingUtils.DoubleRenderer());
		// Runs last because it places the fields assigned above; adding them while still null
		// would fail.
		createComponents();
	}

	@Override
	protected void createComponents() {
		// Relies on ListCard having installed a GridBagLayout; any other layout makes this cast
		// throw ClassCastException.
		GridBagLayout gbl = (GridBagLayout) getLayout();
		polList.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
		// Sets the preferred height to five rows; longer lists scroll inside the pane built in
		// createPanelSorptionIsotherms.
		polList.setVisibleRowCount(5);
		JPanel sorptionModel = createPanelSorptionModel();
		JPanel sorptionIsotherms = createPanelSorptionIsotherms();
		addComponent(this, gbl, sorptionModel, 0, 0, 2, 1, 1, 0, 15, 0);
		addComponent(this, gbl, sorptionIsotherms, 0, 1, 1, 1, 1, 0, 15, 150);
		addComponent(this, gbl, createControlPanel(CardPanelState.MID_PANEL), 0, 2, 3, 1, 0, 1,
				new Insets(0, 0, 0, 0), 20);
	}

	private JPanel createPanelSorptionModel() {
		JPanel jpMode = new JPanel(new GridBagLayout());
		// One constraints object is reused for every add; GridBagLayout copies the constraints
		// when a component is added, so each later change affects only later components.
		GridBagConstraints gbc = new GridBagConstraints();
		gbc.fill = GridBagConstraints.HORIZONTAL;
		gbc.anchor = GridBagConstraints.PAGE_START;
		gbc.weightx = 1;
		gbc.weighty = 0;

		gbc.gridx = 0;
		gbc.gridy = 0;
		// Headings span four columns from column 0, while buttons sit in columns 1 and 2, which
		// indents each pair under its heading; row 0 gets no component.
		gbc.gridwidth = 4;
		gbc.gridx = 0;
		gbc.gridy = 1;
		jpMode.add(new JLabel(MainWindowController.resourceManager
				.getLangString(ResourceKeys.input_card_sorption_lbl1)), gbc);

		gbc.gridwidth = 1;
		gbc.gridx = 1;
		gbc.gridy = 2;
		jpMode.add(rbtn_modeDiff, gbc);
		gbc.gridx = 2;
		jpMode.add(rbtn_modeEq, gbc);

		gbc.gridwidth = 4;
		gbc.gridx = 0;
		gbc.gridy = 3;
		// A single-space label serves as an empty spacer row between the groups.
		jpMode.add(new JLabel(" "), gbc);
		gbc.gridy = 4;
		jpMode.add(new JLabel(MainWindowController.resourceManager
				.getLangString(ResourceKeys.input_card_sorption_lbl2)), gbc);

		gbc.gridwidth = 1;
		gbc.gridx = 1;
		gbc.gridy = 5;
		jpMode.add(rbtn_calcDiff_opt1, gbc);
		gbc.gridx = 2;
		jpMode.add(rbtn_calcDiff_opt2, gbc);

		gbc.gridwidth = 4;
		gbc.gridx = 0;
		gbc.gridy = 6;
		jpMode.add(new JLabel(" "), gbc);
		gbc.gridy = 7;
		jpMode.add(new JLabel(MainWindowController.resourceManager
						.getLangString(ResourceKeys.input_card_sorption_lbl3)),
				gbc);
		gbc.gridwidth = 1;
		gbc.gridx = 1;
		gbc.gridy = 8;
		jpMode.add(rbtn_calcEq_opt1, gbc);
		gbc.gridx = 2;
		jpMode.add(rbtn_calcEq_opt2, gbc);
		gbc.gridwidth = 4;
		gbc.gridx = 0;
		gbc.gridy = 9;
		// Titled frame around the whole block, with 5 pixels of padding inside it.
		jpMode.setBorder(BorderFactory.createCompoundBorder(BorderFactory.createTitledBorder(
				MainWindowController.resourceManager
				.getLangString(ResourceKeys.input_card_sorption_lbl5)),
				BorderFactory.createEmptyBorder(5, 5, 5, 5)));
		return jpMode;
	}

	private JPanel createPanelSorptionIsotherms() {
		JPanel result;
		// The vertical scroll bar is always shown; at LINE_START the list keeps its preferred
		// width while the table in CENTER takes the remaining space.
		JScrollPane spPolmerKat = new JScrollPane(polList,
				JScrollPane.VERTICAL_SCROLLBAR_ALWAYS, JScrollPane.HORIZONTAL_SCROLLBAR_AS_NEEDED);
		spPolmerKat.setBorder(BorderFactory.createCompoundBorder(BorderFactory.createTitledBorder(
				MainWindowController.resourceManager
				.getLangString(ResourceKeys.input_card_sorption_lbl6)),
				BorderFactory.createEmptyBorder(5, 5, 5, 5)));
		JScrollPane spTabelle = new JScrollPane(table,
				JScrollPane.VERTICAL_SCROLLBAR_ALWAYS, JScrollPane.HORIZONTAL_SCROLLBAR_AS_NEEDED);
		spTabelle.setBorder(BorderFactory.createCompoundBorder(BorderFactory.createTitledBorder(
				MainWindowController.resourceManager
				.getLangString(ResourceKeys.input_card_sorption_lbl7)),
				BorderFactory.createEmptyBorder(5, 5, 5, 5)));
		StringBuilder shortComment = new StringBuilder();
		shortComment
				.append("<HTML><BODY><BR>")
				.append(MainWindowController.resourceManager
						.getLangString(ResourceKeys.input_card_sorption_comment_line1))
				.append("<BR><BR>")
				.append(MainWindowController.resourceManager
						.getLangString(ResourceKeys.input_card_sorption_comment_line2))
				.append("<BR><BLOCKQUOTE>");
		shortComment.append("1 - ").append(MainWindowController.resourceManager
				.getLangString(ResourceKeys.input_card_sorption_comment_line3)).append("<BR>");
		shortComment.append("2 - ").append(MainWindowController.resourceManager
				.getLangString(ResourceKeys.input_card_sorption_comment_line4)).append("<BR>");
		shortComment.append("3 - ").append(MainWindowController.resourceManager
				.getLangString(ResourceKeys.input_card_sorption_comment_line5)).append("<BR>");
		shortComment.append("4 - ").append(MainWindowController.resourceManager
				.getLangString(ResourceKeys.input_card_sorption_comment_line6))
				.append("</BLOCKQUOTE></BODY></HTML>");
		JLabel comment = new JLabel(shortComment.toString(), SwingConstants.CENTER);
		StringBuilder comment2 = new StringBuilder();
		comment2.append("<HTML><BODY><BR>")
				.append(MainWindowController.resourceManager
						.getLangString(
								ResourceKeys.input_card_sorption_comment_line1and2short))
				.append("<BR><BLOCKQUOTE>");
		comment2.append("1 - ").append(MainWindowController.resourceManager
				.getLangString(ResourceKeys.input_card_sorption_comment_line3)).append("<BR>");
		comment2.append("2 - ").append(MainWindowController.resourceManager
				.getLangString(ResourceKeys.input_card_sorption_comment_line4)).append("<BR>");
		comment2.append("3 - ").append(MainWindowController.resourceManager
				.getLangString(ResourceKeys.input_card_sorption_comment_line5)).append("<BR>");
		comment2.append("4 - ").append(MainWindowController.resourceManager
				.getLangString(ResourceKeys.input_card_sorption_comment_line6))
				.append("</BLOCKQUOTE></BODY></HTML>");
		JLabel comment21 = new JLabel(comment2.toString(), SwingConstants.LEFT);
		StringBuilder comment3 = new StringBuilder();
		// The HTML wrapper makes the JLabel render markup, so each <BR> starts a new legend line,
		// numbered 1 to 4 from four resource strings.
		comment3.append("<HTML><BODY>");
		comment3.append("1 - ").append(MainWindowController.resourceManager
				.getLangString(ResourceKeys.input_card_sorption_comment_line3)).append("<BR>");
		comment3.append("2 - ").append(MainWindowController.resourceManager
				.getLangString(ResourceKeys.input_card_sorption_comment_line4)).append("<BR>");
		comment3.append("3 - ").append(MainWindowController.resourceManager
				.getLangString(ResourceKeys.input_card_sorption_comment_line5)).append("<BR>");
		comment3.append("4 - ").append(MainWindowController.resourceManager
				.getLangString(ResourceKeys.input_card_sorption_comment_line6))
				.append("</BODY></HTML>");
		JLabel comment31 = new JLabel(comment3.toString(), SwingConstants.CENTER);
		// The heading string becomes the titled border here instead of part of the text, and this
		// label is the one placed in the panel.
		comment31
				.setBorder(BorderFactory.createCompoundBorder(
						BorderFactory.createTitledBorder(MainWindowController.resourceManager
								.getLangString(
										ResourceKeys.input_card_sorption_comment_line1and2short)),
						BorderFactory.createEmptyBorder(5, 5, 5, 5)));
		// A default GridLayout has a single cell, which stretches the legend across the full width
		// of the PAGE_END region.
		final JPanel commentPanel = new JPanel(new GridLayout());
		commentPanel.add(comment31);
		result = new JPanel(new BorderLayout());
		result.add(spPolmerKat, BorderLayout.LINE_START);
		result.add(spTabelle, BorderLayout.CENTER);
		result.add(commentPanel, BorderLayout.PAGE_END);
		result.setBorder(BorderFactory.createCompoundBorder(BorderFactory.createTitledBorder(
				MainWindowController.resourceManager
				.getLangString(ResourceKeys.input_card_sorption_lbl4)),
				BorderFactory.createEmptyBorder(5, 5, 5, 5)));
		return result;
	}

	@Override
	public String cardName() {
		// Returns the name of the controller's enum constant, the string "SORPTION", so the card's
		// name follows that enum.
		return InputCardValue.SORPTION.name();
	}

	/**
	 * Finds the button whose setName string equals type and attaches the listener. An unknown name
	 * only prints to standard error, and a null type throws NullPointerException because equals is
	 * called on it. For example, "calcEq2" reaches rbtn_calcEq_opt2, while "modeEq" matches
	 * nothing.
	 */
	public void addRadioButtonListener(String type, ActionListener actionListener) {
		if (type.equals("modeDiff")) {
			rbtn_modeDiff.addActionListener(actionListener);
		} else if (type.equals("modeEQ")) {
			rbtn_modeEq.addActionListener(actionListener);
		} else if (type.equals("calcDiff1")) {
			rbtn_calcDiff_opt1.addActionListener(actionListener);
		} else if (type.equals("calcDiff2")){
			rbtn_calcDiff_opt2.addActionListener(actionListener);
		} else if (type.equals("calcEq1")) {
			rbtn_calcEq_opt1.addActionListener(actionListener);
		} else if (type.equals("calcEq2")) {
			rbtn_calcEq_opt2.addActionListener(actionListener);
		} else {
			System.err.println("No RadioButton with name '" + type + "'.");
		}
	}

	/**
	 * Uses the same name lookup as addRadioButtonListener. true selects the button and clears its
	 * partner through the group. false leaves a currently selected grouped button selected,
	 * because a ButtonGroup member cannot be switched off by itself. Neither case fires the
	 * ActionListeners.
	 */
	public void setRadioButtonSelected(String type, boolean selected) {
		if (type.equals("modeDiff")) {
			rbtn_modeDiff.setSelected(selected);
		} else if (type.equals("modeEQ")) {
			rbtn_modeEq.setSelected(selected);
		} else if (type.equals("calcDiff1")) {
			rbtn_calcDiff_opt1.setSelected(selected);
		} else if (type.equals("calcDiff2")) {
			rbtn_calcDiff_opt2.setSelected(selected);
		} else if (type.equals("calcEq1")) {
			rbtn_calcEq_opt1.setSelected(selected);
		} else if (type.equals("calcEq2")) {
			rbtn_calcEq_opt2.setSelected(selected);
		} else {
			System.err.println("No RadioButton with name '" + type + "'.");
		}
	}

	public void addTableModel(AbstractTableModel tableModel) {
		// By default JTable rebuilds its columns from the new model; the Double renderer set in
		// the constructor stays in effect.
		table.setModel(tableModel);
	}

	public void addSorptionListModel(ListModel<CatalogObject> listModel) {
		// JList clears the current selection when its model is replaced.
		polList.setModel(listModel);
	}

	public void addSorptionListSelectionListener(ListSelectionListener l) {
		polList.addListSelectionListener(l);
	}

	/**
	 * Returns the live component, so callers read and change its state directly.
	 */
	public JTable getTable() {
		return table;
	}

	public JList<CatalogObject> getPolList() {
		return polList;
	}
}
