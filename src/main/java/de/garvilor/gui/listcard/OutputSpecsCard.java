/*
 * Builds a card from two tables, each inside a scroll pane with right-aligned minus and plus
 * buttons below it; the second button row also carries an information label. The card only
 * displays: table models, button actions and the label text all come from outside through the
 * add…Model and add…Listener methods and the getters. Nothing happens on a click until a
 * controller registers a listener.
 */
package de.garvilor.gui.listcard;

import de.garvilor.controller.MainWindowController;
import de.garvilor.controller.MainWindowController.InputCardValue;
import de.garvilor.utils.ResourceBundleUtils.ResourceKeys;

import java.awt.BorderLayout;
import java.awt.FlowLayout;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionListener;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.ScrollPaneConstants;
import javax.swing.table.AbstractTableModel;

public class OutputSpecsCard extends ListCard {

	/**
	 * Both tables start with JTable's empty model and show data only after addTableBtcModel or
	 * addTableProfModel is called.
	 */
	private final JTable tableBtc = new JTable();
	private final JTable tableProf = new JTable();
	private final JButton addColumnToBtc = new JButton("+");
	private final JButton delColumnFromBtc = new JButton("-");
	private final JButton addColumnToProf = new JButton("+");
	private final JButton delColumnFromProf = new JButton("-");
	/**
	 * Starts blank; its text changes only through callers holding it via getTimeIntervallInfo.
	 */
	private final JLabel timeIntervallInfo = new JLabel("");
	
	private static final long serialVersionUID = 1L;
	
	public OutputSpecsCard() {
		
		super(MainWindowController.resourceManager
				.getLangString(ResourceKeys.input_card_output_title));

		createComponents();
		
	}

	@Override
	protected void createComponents() {
		// Casts the superclass layout to GridBagLayout; any other layout throws ClassCastException
		// here.
		GridBagLayout gbl = (GridBagLayout) getLayout();
		
		JPanel pBtc = new JPanel(new BorderLayout());
		JScrollPane p1 = new JScrollPane(tableBtc,ScrollPaneConstants.VERTICAL_SCROLLBAR_AS_NEEDED,
				ScrollPaneConstants.HORIZONTAL_SCROLLBAR_AS_NEEDED);
		pBtc.add(p1, BorderLayout.CENTER);
		// FlowLayout.RIGHT keeps the buttons together at the right edge, and adding delete before
		// add puts minus to the left of plus.
		JPanel p11 = new JPanel(new FlowLayout(FlowLayout.RIGHT));
		p11.add(delColumnFromBtc);
		p11.add(addColumnToBtc);
		pBtc.add(p11,BorderLayout.PAGE_END);
		// The titled border goes on the scroll pane rather than on pBtc, so the button row sits
		// outside the titled frame.
		p1.setBorder(BorderFactory.createCompoundBorder(BorderFactory.createCompoundBorder(
				BorderFactory.createTitledBorder(MainWindowController.resourceManager
				.getLangString(ResourceKeys.input_card_output_lbl1)),
				BorderFactory.createEmptyBorder(5, 5, 5, 5)), pBtc.getBorder()));
		
		// The table pane fills the center and the button row sits at the bottom, as in pBtc.
		JPanel pProf = new JPanel(new BorderLayout());
	
		JScrollPane p2 = new JScrollPane(tableProf, ScrollPaneConstants.VERTICAL_SCROLLBAR_AS_NEEDED,
				ScrollPaneConstants.HORIZONTAL_SCROLLBAR_AS_NEEDED);
		
		pProf.add(p2,BorderLayout.CENTER);
		JPanel p12 = new JPanel(new FlowLayout(FlowLayout.RIGHT));
		// Added first, so the label sits to the left of the minus and plus buttons in the
		// right-aligned row.
		p12.add(timeIntervallInfo);
		p12.add(delColumnFromProf);
		p12.add(addColumnToProf);		
		pProf.add(p12,BorderLayout.PAGE_END);
		p2.setBorder(BorderFactory.createCompoundBorder(BorderFactory.createCompoundBorder(
				BorderFactory.createTitledBorder(MainWindowController.resourceManager
				.getLangString(ResourceKeys.input_card_output_lbl2)),
				BorderFactory.createEmptyBorder(5, 5, 5, 5)), pProf.getBorder()));
		
		//Field 1 - pBtc
		addComponentToLeft(this, gbl, pBtc, 150, 150, 0.0, 0.0);
		//Field 2 - pProf
		addComponent(this, gbl, pProf, 1, 0, 1, 1, 0.5, 0.0,
				15,
				200);
		
		addComponent(this, gbl,
				createControlPanel(CardPanelState.LAST_PANEL), 0, 1, 3,
				1, 0.0, 1.0, new Insets(0, 0, 0, 0),
				20);
	}

	@Override
	public String cardName() {
		return InputCardValue.AUSGABESPEZIFIKATION.name();
	}
	
	/**
	 * Listeners accumulate: each call adds another one, and none are removed here.
	 */
	public void addAddColumnBtcButtonListener(ActionListener l) {
		addColumnToBtc.addActionListener(l);
	}
	
	public void addDelColumnBtcButtonListener(ActionListener l) {
		delColumnFromBtc.addActionListener(l);
	}
	
	public void addTableBtcModel(AbstractTableModel model) {
		tableBtc.setModel(model);
	}
	
	public JTable getTableBtc() {
		return tableBtc;
	}
	
	public void addAddColumnProfButtonListener(ActionListener l) {
		addColumnToProf.addActionListener(l);
	}
	
	public void addDelColumnProfButtonListener(ActionListener l) {
		delColumnFromProf.addActionListener(l);
	}
	
	public void addTableProfModel(AbstractTableModel model) {
		tableProf.setModel(model);
	}
	
	public JTable getTableProf() {
		return tableProf;
	}
	
	/**
	 * Only the Btc buttons have getters; the Prof buttons can be reached only through their
	 * listener methods.
	 */
	public JButton getAddColumnToBtc() {
		return addColumnToBtc;
	}
	
	public JButton getDelColumnFromBtc() {
		return delColumnFromBtc;
	}
	
	public JLabel getTimeIntervallInfo() {
		return timeIntervallInfo;
	}

}
