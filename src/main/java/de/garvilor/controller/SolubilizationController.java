/*
 * Shows the project's pollutants as a list beside a table with one row per surfactant. Column 0
 * holds the surfactant name and the other columns the solubilization values for the selected
 * pollutant. The table reads and writes those values through the model, one whole value array per
 * pollutant and surfactant pair. Changing the pollutant first commits any running cell edit and
 * then points the table at the new pollutant. Leaving the card also commits a running edit.
 */
package de.garvilor.controller;

import de.garvilor.data.catalog.CatalogObject;
import de.garvilor.data.catalog.Pollutant;
import de.garvilor.data.catalog.Surfactant;
import de.garvilor.gui.listcard.SolubilizationCard;
import de.garvilor.utils.ResourceBundleUtils;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.DefaultListModel;
import javax.swing.JList;
import javax.swing.ListModel;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;
import javax.swing.table.AbstractTableModel;

public class SolubilizationController extends ListController {
	
	/**
	 * Single table model reused for all pollutants; only its current pollutant changes.
	 */
	private final TableModel tableModel;
	/**
	 * Pollutants in the order of allPollutants, so a list index picks the matching pollutant.
	 */
	private final ListModel<CatalogObject> listModel;
	
	public SolubilizationController(MainWindowController parent) {
		super(new SolubilizationCard(), parent);
		((SolubilizationCard) view).addRadioButtonListener("typeDiff", new ActionListener() {

			@Override
			public void actionPerformed(ActionEvent e) {
			}
		});
		((SolubilizationCard) view).addRadioButtonListener("typeEQ", new ActionListener() {

			@Override
			public void actionPerformed(ActionEvent e) {
			}
		});
		((SolubilizationCard) view).addRadioButtonListener("baseDiffCatalog", new ActionListener() {

			@Override
			public void actionPerformed(ActionEvent e) {
			}
		});
		((SolubilizationCard) view).addRadioButtonListener("baseDiffIso", new ActionListener() {

			@Override
			public void actionPerformed(ActionEvent e) {
			}
		});
		((SolubilizationCard) view).addRadioButtonListener("baseEqCatalog", new ActionListener() {

			@Override
			public void actionPerformed(ActionEvent e) {
			}
		});
		((SolubilizationCard) view).addRadioButtonListener("baseEqIso", new ActionListener() {

			@Override
			public void actionPerformed(ActionEvent e) {
			}
		});
		// Created once here and attached to the view on each show.
		tableModel = new TableModel();
		listModel = new DefaultListModel<CatalogObject>();
		((SolubilizationCard)view).addSolubilizationListSelectionListener(new SolubilizationListSelectionListener());
	}

	@Override
	public void loadModelDataAndShowView() {
		((DefaultListModel<CatalogObject>)listModel).clear();
		// The list is filled and the table is pointed at the first pollutant only when pollutants
		// exist.
		if(model.allPollutants() != null && model.allPollutants().size() > 0){
			for(CatalogObject obj : model.allPollutants()) {
				((DefaultListModel<CatalogObject>)listModel).addElement((Pollutant) obj);
			}
			
			tableModel.setPollutant(model.allPollutants().get(0));
		}
		((SolubilizationCard)view).addTableModel(tableModel);
		((SolubilizationCard)view).addSolubilizationListModel(listModel);
		// With no selection yet, the first pollutant is selected, which also fires the selection
		// listener. The focus moves to the list, so arrow keys change the pollutant at once.
		if(model.allPollutants() != null && ((SolubilizationCard)view).getPolList().getSelectedIndex() == -1) {
			((SolubilizationCard)view).getPolList().setSelectedIndex(0);
			((SolubilizationCard)view).getPolList().requestFocusInWindow();
		}
		view.setVisible(true);
	}

	/**
	 * Ends a running cell edit of the table so that the entered value is
	 * committed before the card is left.
	 */
	@Override
	public boolean writeUserInputToProject() {
		
		// An unfinished edit would otherwise be lost. Stopping it runs setValueAt, which writes
		// the value to the model.
		if(((SolubilizationCard)view).getTable().isEditing())
			((SolubilizationCard)view).getTable().getCellEditor().stopCellEditing();
		
		return true;
	}
	
	private final class TableModel extends AbstractTableModel {

		private static final long serialVersionUID = 1L;

		/**
		 * Six localized headers. Column 0 is the surfactant name, and column c ≥ 1 shows entry c−1
		 * of the value array.
		 */
		private final String[] columnNames= {
				MainWindowController.resourceManager.getLangString(ResourceBundleUtils.ResourceKeys.input_card_solubilization_tcol1),
				MainWindowController.resourceManager.getLangString(ResourceBundleUtils.ResourceKeys.input_card_solubilization_tcol2),
				MainWindowController.resourceManager.getLangString(ResourceBundleUtils.ResourceKeys.input_card_solubilization_tcol3),
				MainWindowController.resourceManager.getLangString(ResourceBundleUtils.ResourceKeys.input_card_solubilization_tcol4),
				MainWindowController.resourceManager.getLangString(ResourceBundleUtils.ResourceKeys.input_card_solubilization_tcol5),
				MainWindowController.resourceManager.getLangString(ResourceBundleUtils.ResourceKeys.input_card_solubilization_tcol6)};
		
		private Pollutant pollutant;
		
		public TableModel(){
		}
		
		public void setPollutant(Pollutant pollutant){
			this.pollutant = pollutant;
			// Tells the table to reread every cell for the new pollutant.
			this.fireTableDataChanged();
		}
		
		@Override
		public int getColumnCount() {
			return columnNames.length;
		}
		
		@Override
		public String getColumnName(int column) {
			return columnNames[column];
		}

		@Override
		public int getRowCount() {
			// One row per surfactant; no surfactants gives an empty table.
			if(model.allSurfactants().size() > 0)
				return model.allSurfactants().size();
			return 0;
		}

		@Override
		public Object getValueAt(int rowIndex, int columnIndex) {
			// Each value cell fetches the whole array and picks entry columnIndex−1. For example,
			// column 3 shows entry 2, and column 2 shows entry 1 truncated to an int, so 12.7
			// shows as 12.
			if(columnIndex == 0){
				return model.allSurfactants().get(rowIndex).getBezeichnung();
			} else if(columnIndex == 2){
				return (int) model.getSolubilizationValuesForPolutantAndSurfactant(pollutant, model.allSurfactants().get(rowIndex))[columnIndex-1];
			} else {
				return model.getSolubilizationValuesForPolutantAndSurfactant(pollutant, model.allSurfactants().get(rowIndex))[columnIndex-1];
			}
		}
		
		@Override
		public boolean isCellEditable(int row, int col) {
	        // Only the name column is read-only.
	        if ((col > 0) ) {
	            return true;
	        } else {
	            return false;
	        }
	    }
		
		@Override
		 public Class<?> getColumnClass(int c) {
			// JTable picks its renderer and editor from these classes, so edits in column 2 arrive
			// as Integer and the other value columns as Double.
			if( c == 0)
				return String.class;
			if(c == 2)
				return Integer.class;
			return Double.class;
		 }
		
		@Override
        public void setValueAt(Object value, int row, int col) {
			// A cell edit that yields no value leaves the model unchanged.
			if(value == null)
				return;
			// Reads the current array, replaces one entry and writes the whole array back. For
			// example, editing column 2 to 5 sets entry 1 to 5.0.
			double[] valuesRow = model.getSolubilizationValuesForPolutantAndSurfactant(pollutant, model.allSurfactants().get(row));
			if(col == 2){
				try{
					valuesRow[col-1] = ((Integer) value).doubleValue();
				} catch(NumberFormatException e){
					
				}
			} else {
				try{
					valuesRow[col-1] = ((Double) value);
				} catch(NumberFormatException e){
					
				}
			}
			model.setSolubilizationValuesForPollutantAndSurfactant(pollutant, model.allSurfactants().get(row), valuesRow);
            // Repaints only the edited cell.
            fireTableCellUpdated(row, col);
        }
	}
	
	/**
	 * Switches the table to the pollutant chosen in the list.
	 */
	private final class SolubilizationListSelectionListener implements ListSelectionListener {

		@Override
		public void valueChanged(ListSelectionEvent e) {
			// A running cell edit is committed first, so it lands on the old pollutant before the
			// table switches. Only final (non-adjusting) events are handled, and only when surfactants exist.
			if(!e.getValueIsAdjusting() && model.allSurfactants() != null && model.allSurfactants().size() > 0){
				if(((SolubilizationCard)view).getTable().isEditing())
					((SolubilizationCard)view).getTable().getCellEditor().stopCellEditing();
				
				// Nothing is selected while the list is being cleared and refilled, so the index
				// check below skips that case.
				final int lsm = ((JList<?>) e.getSource()).getSelectedIndex();
				if(lsm >= 0)
					tableModel.setPollutant((Pollutant) listModel.getElementAt(lsm));
			}
		}
		
	}
	
}
