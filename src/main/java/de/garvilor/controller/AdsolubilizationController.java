/*
 * Drives the adsolubilization input card, which has a list of pollutants and a table with one row
 * per surfactant showing the values the model stores for the selected pollutant and that
 * surfactant. loadModelDataAndShowView refills the list from the model and points the table at the
 * first pollutant. It then selects the first list entry, and from then on the selection listener
 * retargets the table whenever another pollutant is picked. The table model reads and writes the
 * model's per-pair value array directly, so a committed cell edit reaches the project at once.
 * writeUserInputToProject only has to end an edit that is still open.
 */
package de.garvilor.controller;

import de.garvilor.data.catalog.CatalogObject;
import de.garvilor.data.catalog.Pollutant;
import de.garvilor.data.catalog.Surfactant;
import de.garvilor.gui.listcard.AdsolubilizationCard;
import de.garvilor.utils.ResourceBundleUtils.ResourceKeys;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.DefaultListModel;
import javax.swing.JList;
import javax.swing.ListModel;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;
import javax.swing.table.AbstractTableModel;

public class AdsolubilizationController extends ListController {

	/**
	 * Shared by the card and the selection listener; it shows whichever pollutant was last passed
	 * to setPollutant.
	 */
	private final TableModelAdsolubilization tableModel;
	/**
	 * Holds the pollutants in model order, so a list index names the same catalog entry. It is
	 * built as a DefaultListModel and cast back to one for clear and addElement.
	 */
	private final ListModel<CatalogObject> listModel;

	public AdsolubilizationController(MainWindowController controller) {
		super(new AdsolubilizationCard(), controller);

		((AdsolubilizationCard) view).addRadioButtonListener("typeDiff",
				new ActionListener() {
					@Override
					public void actionPerformed(ActionEvent e) {
					}
				});
		((AdsolubilizationCard) view).addRadioButtonListener("typeEQ",
				new ActionListener() {
					@Override
					public void actionPerformed(ActionEvent e) {
					}
				});
		((AdsolubilizationCard) view).addRadioButtonListener("baseDiffCatalog",
				new ActionListener() {
					@Override
					public void actionPerformed(ActionEvent e) {
					}
				});
		((AdsolubilizationCard) view).addRadioButtonListener("baseDiffIso",
				new ActionListener() {
					@Override
					public void actionPerformed(ActionEvent e) {
					}
				});
		((AdsolubilizationCard) view).addRadioButtonListener("baseEqCatalog",
				new ActionListener() {
					@Override
					public void actionPerformed(ActionEvent e) {
					}
				});
		((AdsolubilizationCard) view).addRadioButtonListener("baseEqIso",
				new ActionListener() {
					@Override
					public void actionPerformed(ActionEvent e) {
					}
				});

		// Both models are created here but only attached to the card in loadModelDataAndShowView.
		tableModel = new TableModelAdsolubilization();
		listModel = new DefaultListModel<>();
		((AdsolubilizationCard) view)
				.addAdsolubilizationListSelectionListener(new AdsolubilizationListSelectionListener());
	}

	@Override
	public void loadModelDataAndShowView() {
		((DefaultListModel<CatalogObject>) listModel).clear();
		// The list is rebuilt on every show, so it follows pollutants added or removed in the
		// project. With no pollutants, the table keeps whatever pollutant it had before.
		if (model.allPollutants() != null && model.allPollutants().size() > 0) {
			for (CatalogObject pollutant : model.allPollutants()) {
				((DefaultListModel<CatalogObject>) listModel)
						.addElement((Pollutant) pollutant);
			}
			// Matches index 0, which is selected below when the list has no selection.
			tableModel.setPollutant(model.allPollutants().get(0));
		}
		
		((AdsolubilizationCard) view).addTableModel(tableModel);
		((AdsolubilizationCard) view).addAdsolubilizationListModel(listModel);

		// Index 0 is chosen only when nothing is selected. Setting it fires the selection
		// listener, which sets the same pollutant on the table again.
		if (model.allPollutants() != null
				&& ((AdsolubilizationCard) view).getPolList()
						.getSelectedIndex() == -1) {
			((AdsolubilizationCard) view).getPolList().setSelectedIndex(0);
			((AdsolubilizationCard) view).getPolList().requestFocusInWindow();
		}
		view.setVisible(true);
	}

	@Override
	public boolean writeUserInputToProject() {
		// A cell still in its editor has not reached setValueAt yet; stopping the edit commits it
		// into the model. Nothing here can fail, so the result is true.
		if (((AdsolubilizationCard) view).getTable().isEditing()) {
			((AdsolubilizationCard) view).getTable().getCellEditor()
					.stopCellEditing();
		}
		return true;
	}

	private final class AdsolubilizationListSelectionListener implements
			ListSelectionListener {

		@Override
		public void valueChanged(ListSelectionEvent evt) {
			// Intermediate events while the selection is still moving are skipped. Nothing happens
			// without surfactants, because the table would have no rows.
			if (!evt.getValueIsAdjusting()
					&& model.allSurfactants() != null
					&& model.allSurfactants().size() > 0) {
				// Ends an open edit first, so the value is written for the old pollutant before
				// the table switches to the new one.
				if (((AdsolubilizationCard) view).getTable().isEditing()) {
					((AdsolubilizationCard) view).getTable().getCellEditor()
							.stopCellEditing();
				}

				// The index comes from the JList that fired the event and is looked up in
				// listModel, so the list must be showing that model.
				int index = ((JList<Pollutant>) evt.getSource())
						.getSelectedIndex();
				// A cleared selection gives -1; the table then keeps its current pollutant.
				if (index >= 0) {
					tableModel.setPollutant((Pollutant) listModel
							.getElementAt(index));
				}
			}
		}
	}

	/**
	 * Column 0 is the surfactant name, and columns 1 to 5 map to elements 0 to 4 of the model's
	 * value array for the pair (pollutant, surfactant).
	 */
	private final class TableModelAdsolubilization extends
			AbstractTableModel {

		private static final long serialVersionUID = 1L;

		/**
		 * The headers are looked up once, when the table model is built.
		 */
		private final String[] columnNames = {
				MainWindowController.resourceManager
						.getLangString(ResourceKeys.input_card_adsolubilization_tcol1),
				MainWindowController.resourceManager
						.getLangString(ResourceKeys.input_card_adsolubilization_tcol2),
				MainWindowController.resourceManager
						.getLangString(ResourceKeys.input_card_adsolubilization_tcol3),
				MainWindowController.resourceManager
						.getLangString(ResourceKeys.input_card_adsolubilization_tcol4),
				MainWindowController.resourceManager
						.getLangString(ResourceKeys.input_card_adsolubilization_tcol5),
				MainWindowController.resourceManager
						.getLangString(ResourceKeys.input_card_adsolubilization_tcol6), };

		/**
		 * Null until setPollutant is first called.
		 */
		private Pollutant pollutant;

		public TableModelAdsolubilization() {

		}

		public void setPollutant(Pollutant pollutant) {
			this.pollutant = pollutant;
			// Makes the JTable query every row and cell again for the new pollutant.
			fireTableDataChanged();
		}

		@Override
		public int getColumnCount() {
			return columnNames.length;
		}

		@Override
		public String getColumnName(int columnIndex) {
			return columnNames[columnIndex];
		}

		@Override
		public int getRowCount() {
			if (model.allSurfactants().size() > 0) {
				return model.allSurfactants().size();
			} else {
				return 0;
			}
		}

		@Override
		public Object getValueAt(int rowIndex, int columnIndex) {
			// The array index is the column minus one; for example, column 3 reads element 2.
			if (columnIndex == 0) {
				return model.allSurfactants().get(rowIndex).getBezeichnung();
			} else if (columnIndex == 2) {
				// Column 2 is stored as a double but shown as an Integer; intValue truncates, so
				// 3.7 shows as 3.
				return ((Double) model
						.getAdsolubilizationValuesForPolutantAndSurfactant(
								pollutant,
								model.allSurfactants().get(rowIndex))[columnIndex - 1])
						.intValue();
			} else {
				return model.getAdsolubilizationValuesForPolutantAndSurfactant(
						pollutant, model.allSurfactants().get(rowIndex))[columnIndex - 1];
			}
		}

		/**
		 * Only the name column is read-only.
		 */
		@Override
		public boolean isCellEditable(int rowIndex, int columnIndex) {
			// only editable in Columns greater than 0
			return columnIndex > 0 ? true : false;
		}

		@Override
		public Class<?> getColumnClass(int columnIndex) {
			// The JTable picks its editor from this class, so edits arrive as an Integer for
			// column 2 and as a Double elsewhere, which are the casts setValueAt relies on.
			if (columnIndex == 0)
				return String.class;
			else if (columnIndex == 2)
				return Integer.class;
			else
				return Double.class;
		}

		@Override
		public void setValueAt(Object aValue, int rowIndex, int columnIndex) {
			if (aValue == null)
				return;
			// Fetches the whole current array, overwrites one element and writes the array back,
			// leaving the other elements as they were.
			double[] adsArray = model
					.getAdsolubilizationValuesForPolutantAndSurfactant(
							pollutant, model.allSurfactants().get(rowIndex));
			if (columnIndex == 2) {
				try {
					// Widens the edited Integer back to the double in which the value is stored.
					adsArray[columnIndex - 1] = ((Integer) aValue).doubleValue();
				} catch (NumberFormatException e) {
				}
			} else {
				try {
					adsArray[columnIndex - 1] = (Double) aValue;
				} catch (NumberFormatException e) {
				}
			}
			model.setAdsolubilizationValuesForPollutantAndSurfactant(
					pollutant, model.allSurfactants().get(rowIndex), adsArray);
			// Only the edited cell is refreshed.
			fireTableCellUpdated(rowIndex, columnIndex);
		}
	}
}
