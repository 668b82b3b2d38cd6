/*
 * Shows the project's hydraulics in a table on a list card and lets the user add, delete and edit
 * them. The first column shows each hydraulic's name, and the other four show the entries of its
 * value array. The table model reads the project's hydraulics list on every call, so the add and
 * delete listeners only change the project and then fire a full data change to redraw the table.
 * Loading rebuilds a list of distinct hydraulics from the secondary layers, and writing back only
 * ends a pending cell edit.
 */
package de.garvilor.controller;

import de.garvilor.gui.listcard.HydraulicsCard;
import de.garvilor.project.Hydraulic;
import de.garvilor.project.SecondaryLayer;
import de.garvilor.utils.ResourceBundleUtils;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.ArrayList;

import javax.swing.table.AbstractTableModel;

public class HydraulicsController extends ListController {

	private final TableModel tableModel = new TableModel();

	/**
	 * Distinct hydraulics taken from the secondary layers and rebuilt on each load; because
	 * contains() uses equals, two layers holding the same hydraulic give one entry.
	 */
	private final ArrayList<Hydraulic> hydraulicList = new ArrayList<Hydraulic>();

	public HydraulicsController(MainWindowController parentCon) {
		super(new HydraulicsCard(), parentCon);
		((HydraulicsCard) this.view).addTableModel(this.tableModel);
		((HydraulicsCard) this.view)
				.addListenerAddHydraulic(new AddColumnButtonListener());
		((HydraulicsCard) this.view)
				.addListenerDelHydraulic(new DelColumnButtonListener());
	}

	@Override
	public boolean writeUserInputToProject() {
		// Ending an active edit pushes the typed text through setValueAt, so a value still in the
		// editor when focus leaves or Next is pressed is kept. The method always returns true, so
		// Next always moves on.
		if (((HydraulicsCard) this.view).getTable().isEditing()) {
			((HydraulicsCard) this.view).getTable().getCellEditor()
					.stopCellEditing();
		}

		return true;
	}

	@Override
	public void loadModelDataAndShowView() {
		// Clearing first stops entries from piling up, since this runs on every focus gain.
		this.hydraulicList.clear();

		// With null or empty leaves the list stays empty and no change event is fired, but the
		// card is still shown.
		if (super.model.getLeaves() != null
				&& super.model.getLeaves().size() > 0) {
			for (SecondaryLayer secondaryLayer : super.model.getLeaves()) {
				Hydraulic hydraulic = secondaryLayer.getHydraulic();
				if (!this.hydraulicList.contains(hydraulic)) {
					this.hydraulicList.add(hydraulic);
				}
			}

			this.tableModel.fireTableDataChanged();
		}
		((HydraulicsCard) this.view).addTableModel(this.tableModel);
		this.view.setVisible(true);
	}

	private final class AddColumnButtonListener implements ActionListener {
		@Override
		public void actionPerformed(ActionEvent arg0) {
			// The table is only refreshed when addHydraulic reports that a hydraulic was added.
			if (model.addHydraulic()) {
				tableModel.fireTableDataChanged();
			}
		}
	}

	private final class DelColumnButtonListener implements ActionListener {
		@Override
		public void actionPerformed(ActionEvent arg0) {

			if (HydraulicsController.super.model.allHydraulics() != null) {
				// The selected view rows go to the project as they are; for example, selecting
				// rows 0 and 2 passes {0, 2}. The table is refreshed even when nothing is
				// selected.
				int[] selectedRows = ((HydraulicsCard) view).getTable()
						.getSelectedRows();
				if (selectedRows.length > 0) {
					model.deleteHydraulicsWithIndices(selectedRows);
				}
				tableModel.fireTableDataChanged();
			}
		}
	}

	private final class TableModel extends AbstractTableModel {
		private static final long serialVersionUID = 1L;

		@Override
		public int getColumnCount() {
			return this.columnNames.length;
		}

		@Override
		public String getColumnName(int column) {
			return this.columnNames[column];
		}

		@Override
		public int getRowCount() {
			// A null list gives zero rows, so the table shows empty instead of failing.
			return model.allHydraulics() != null ? model.allHydraulics()
					.size() : 0;
		}

		@Override
		public Object getValueAt(int row, int column) {
			// Column 0 is the name, and column c above 0 reads values[c - 1]; for example, column
			// 3 reads values[2].
			if (column == 0) {
				return model.allHydraulics().get(row).getName();
			} else {
				return model.allHydraulics().get(row).getValues()[column - 1];
			}
		}

		private final String[] columnNames = {
				MainWindowController.resourceManager
						.getLangString(ResourceBundleUtils.ResourceKeys.input_card_hydraulic_tcol1),
				MainWindowController.resourceManager
						.getLangString(ResourceBundleUtils.ResourceKeys.input_card_hydraulic_tcol2),
				MainWindowController.resourceManager
						.getLangString(ResourceBundleUtils.ResourceKeys.input_card_hydraulic_tcol3),
				MainWindowController.resourceManager
						.getLangString(ResourceBundleUtils.ResourceKeys.input_card_hydraulic_tcol4),
				MainWindowController.resourceManager
						.getLangString(ResourceBundleUtils.ResourceKeys.input_card_hydraulic_tcol5) };

		@Override
		public boolean isCellEditable(int row, int column) {
			// Only the name column is read-only.
			return column >= 1;
		}

		@Override
		public void setValueAt(Object value, int row, int column) {
			try {
				// Because getColumnClass is not overridden, the default editor hands over a
				// String. Text that does not parse as a double is ignored and the old value stays.
				Double d = Double.parseDouble((String) value);
				model.allHydraulics().get(row).getValues()[column - 1] = d;
			} catch (NumberFormatException e) {
			}
		}

	}

	/**
	 * Returns the same instance that is attached to the card.
	 */
	public TableModel getTableModel() {
		return this.tableModel;
	}

}
