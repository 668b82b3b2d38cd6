/*
 * Builds an input card that pairs a single-selection list of CatalogObject entries with a table
 * whose Double cells use FormattingUtils.DoubleRenderer, plus a localized HTML note. The list and
 * table start empty. A caller supplies their models through addListModel and addTableModel, hooks
 * selection through addListSelectionListener, and reaches the widgets through the getters. All
 * layout work happens once, in createComponents, which the constructor calls after the fields
 * exist.
 */
package de.garvilor.gui.listcard;

import de.garvilor.controller.MainWindowController;
import de.garvilor.data.catalog.CatalogObject;
import de.garvilor.utils.FormattingUtils;
import de.garvilor.utils.ResourceBundleUtils.ResourceKeys;

import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.GridLayout;
import java.awt.Insets;

import javax.swing.BorderFactory;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.ListModel;
import javax.swing.ListSelectionModel;
import javax.swing.SwingConstants;
import javax.swing.event.ListSelectionListener;
import javax.swing.table.AbstractTableModel;

public class BioReductionCard extends ListCard {

	private static final long serialVersionUID = 1L;

	private final JList<CatalogObject> polList = new JList<>();
	
	private final JTable table = new JTable();	

	/**
	 * The title passed to super is localized, while cardName returns a fixed enum name, so the
	 * card's identity does not change with the language.
	 */
	public BioReductionCard() {

		super(MainWindowController.resourceManager.getLangString(ResourceKeys.input_card_bio_title));
		
		// The renderer is keyed on Double.class, so it only affects columns whose model reports
		// Double from getColumnClass. It stays in place when addTableModel later swaps the model.
		table.setDefaultRenderer(Double.class, new FormattingUtils.DoubleRenderer());
		
		// Called here, after super returns, so that polList and table, created by field
		// initializers, are already non-null.
		createComponents();
	}

	@Override
	protected void createComponents() {

		// The cast assumes the layout set up by super is a GridBagLayout; any other layout would
		// throw ClassCastException here.
		GridBagLayout gridbag = (GridBagLayout) getLayout();

		// With single selection, a listener sees at most one selected entry.
		polList.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
		polList.setVisibleRowCount(5);

		JScrollPane listScrollPanel = new JScrollPane(polList);
		listScrollPanel.setBorder(BorderFactory.createCompoundBorder(BorderFactory.createTitledBorder(MainWindowController.resourceManager.getLangString(ResourceKeys.input_card_bio_lbl1)), BorderFactory.createEmptyBorder(5, 5, 5, 5)));
		listScrollPanel.setPreferredSize(new Dimension(150, 150));

		// The vertical scrollbar is always shown, so the table's width does not jump once the rows
		// exceed the visible height.
		JScrollPane scrollpaneTable = new JScrollPane(table, JScrollPane.VERTICAL_SCROLLBAR_ALWAYS, JScrollPane.HORIZONTAL_SCROLLBAR_AS_NEEDED);		
		scrollpaneTable.setBorder(BorderFactory.createCompoundBorder(BorderFactory.createTitledBorder(MainWindowController.resourceManager.getLangString(ResourceKeys.input_card_bio_lbl2)), BorderFactory.createEmptyBorder(5, 5, 5, 5)));
		
		JPanel panelComment = new JPanel(new GridLayout());		

		// The HTML lists the codes 0, 1 and 2, each followed by a localized text and indented in a
		// BLOCKQUOTE, then adds one more localized line.
		JLabel label = new JLabel("<HTML><BODY><BR>" + MainWindowController.resourceManager.getLangString(ResourceKeys.input_card_bio_comment_line1) + "<BLOCKQUOTE>" + "0 = " + MainWindowController.resourceManager.getLangString(ResourceKeys.input_card_bio_comment_line2) + ", <BR>" + "1 = " + MainWindowController.resourceManager.getLangString(ResourceKeys.input_card_bio_comment_line3) + ", <BR>" + "2 = " + MainWindowController.resourceManager.getLangString(ResourceKeys.input_card_bio_comment_line4) + ", <BR></BLOCKQUOTE><BR>" + MainWindowController.resourceManager.getLangString(ResourceKeys.input_card_bio_comment_line5) + "</BODY></HTML>", SwingConstants.CENTER);
		label.setBorder(BorderFactory.createCompoundBorder(BorderFactory.createTitledBorder(MainWindowController.resourceManager.getLangString(ResourceKeys.input_card_bio_lbl3)), BorderFactory.createEmptyBorder(5, 5, 5, 5)));
		
		panelComment.add(label);

		addComponentToLeft(this, gridbag, listScrollPanel, 150, 150, 0, 0);
		addComponent(this, gridbag, scrollpaneTable, 1, 0, 1, 1, 1, 0, GridBagConstraints.SOUTH, 150);
		addComponent(this, gridbag, panelComment, 0, 1, 3, 1, 0, 0, GridBagConstraints.BOTH);
		// The control panel goes in the third row with the same placement values that CatalogCard
		// and GeometryCard use.
		addComponent(this, gridbag, createControlPanel(CardPanelState.MID_PANEL), 0, 2, 3, 1, 0.0, 1.0, new Insets(0, 0, 0, 0), GridBagConstraints.PAGE_END);
		
	}
	
	@Override
	public String cardName() {
		return MainWindowController.InputCardValue.BIOABBAU.name();
	}

	/**
	 * Replacing the model drops the previous one, but the table keeps the Double renderer set in
	 * the constructor.
	 */
	public void addTableModel(AbstractTableModel catalogTableModel) {
		table.setModel(catalogTableModel);
	}

	public void addListModel(ListModel<CatalogObject> listModel) {
		polList.setModel(listModel);
	}

	public void addListSelectionListener(ListSelectionListener listener) {		
		polList.addListSelectionListener(listener);	
	}
	
	public JTable getTable() {
		return table;
	}

	public JList<CatalogObject> getPolList() {
		return polList;
	}
	
}
