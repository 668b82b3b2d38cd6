/*
 * Drives the biodegradation input card, which has a pollutant list and a table with one row per
 * leaf layer from model.getLeaves(). Each row shows the layer's number, name, XOK and XUK, plus
 * the BioDegradationValue the model holds for the selected pollutant and that layer. The
 * constructor attaches both models to the card. loadModelDataAndShowView refills the list, targets
 * the first pollutant and selects the first entry, and the selection listener then switches
 * pollutants. Table edits change the BioDegradationValue object returned by the model.
 * writeUserInputToProject only ends an open cell edit.
 */
package de.garvilor.controller;

import de.garvilor.data.catalog.CatalogObject;
import de.garvilor.data.catalog.Pollutant;
import de.garvilor.gui.listcard.BioReductionCard;
import de.garvilor.project.BioDegradationValue;
import de.garvilor.project.BioDegradationValue.DegradationMode;
import de.garvilor.project.SecondaryLayer;
import de.garvilor.utils.ResourceBundleUtils.ResourceKeys;

import javax.swing.DefaultListModel;
import javax.swing.JList;
import javax.swing.ListModel;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;
import javax.swing.table.AbstractTableModel;

public class BioReductionController extends ListController {

	/**
	 * Shared by the card and the selection listener; its pollutant decides which degradation
	 * values appear.
	 */
	private final TableModel tableModel;
	/**
	 * Holds the pollutants in model order, so a list index maps to the same pollutant the table is
	 * given.
	 */
	private final ListModel<CatalogObject> listModel;

	public BioReductionController(MainWindowController controller) {
		super(new BioReductionCard(), controller);

		// The models are attached here once, so later loads only change their contents.
		tableModel = new TableModel();
		listModel = new DefaultListModel<>();

		((BioReductionCard) view).addTableModel(tableModel);
		((BioReductionCard) view).addListModel(listModel);
		((BioReductionCard) view)
				.addListSelectionListener(new BioReductionListSelectionListener());
	}

	@Override
	public void loadModelDataAndShowView() {
		((DefaultListModel<CatalogObject>) listModel).clear();
		
		for (CatalogObject pollutant : model.allPollutants()) {
			((DefaultListModel<CatalogObject>) listModel).addElement(pollutant);
		}
		// The table is pointed at a pollutant only when there are pollutants and layers. Otherwise
		// it keeps its old pollutant, or, while that is still null, shows no rows.
		if (model.allPollutants().size() > 0 && model.getLeaves().size() > 0) {
			tableModel.setPollutant(model.allPollutants().get(0));
		}

		// Index 0 is chosen only when the list has no selection; this fires the selection
		// listener, which sets the same pollutant again.
		if (model.allPollutants() != null && model.allPollutants().size() > 0
				&& ((BioReductionCard) view).getPolList().getSelectedIndex() == -1) {
			((BioReductionCard) view).getPolList().setSelectedIndex(0);
			((BioReductionCard) view).getPolList().requestFocusInWindow();
		}
		view.setVisible(true);
	}

	@Override
	public boolean writeUserInputToProject() {
		// Commits an edit still open in the table, since values reach the model only through
		// setValueAt.
		if (((BioReductionCard) view).getTable().isEditing()) {
			((BioReductionCard) view).getTable().getCellEditor()
					.stopCellEditing();
		}
		return true;
	}

	/**
	 * Columns 0 to 3 describe the layer and are read-only; columns 4 to 7 are mode, half-life
	 * time, order and reference concentration of the layer's degradation value.
	 */
	private final class TableModel extends AbstractTableModel {

		private static final long serialVersionUID = 1L;

		private final String[] columnNames = {
				MainWindowController.resourceManager
						.getLangString(ResourceKeys.input_card_bio_tcol1),
				MainWindowController.resourceManager
						.getLangString(ResourceKeys.input_card_bio_tcol2),
				MainWindowController.resourceManager
						.getLangString(ResourceKeys.input_card_bio_tcol3),
				MainWindowController.resourceManager
						.getLangString(ResourceKeys.input_card_bio_tcol4),
				MainWindowController.resourceManager
						.getLangString(ResourceKeys.input_card_bio_tcol5),
				MainWindowController.resourceManager
						.getLangString(ResourceKeys.input_card_bio_tcol6),
				MainWindowController.resourceManager
						.getLangString(ResourceKeys.input_card_bio_tcol7),
				MainWindowController.resourceManager
						.getLangString(ResourceKeys.input_card_bio_tcol8) };

		/**
		 * While this is null the table reports zero rows.
		 */
		private Pollutant pollutant;

		public TableModel() {
		}

		public void setPollutant(Pollutant pollutant) {
			this.pollutant = pollutant;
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
			if (model.getLeaves() != null && pollutant != null) {
				return model.getLeaves().size();
			}
			return 0;
		}

		@Override
		public Object getValueAt(int rowIndex, int columnIndex) {
			if (columnIndex == 0) {
				// Row numbers are 1-based: row 0 shows 1.
				return rowIndex + 1;
			} else if (columnIndex == 1) {
				return model.getLeaves().get(rowIndex).getName();
			} else if (columnIndex == 2) {
				return model.getLeaves().get(rowIndex).getXOK();
			} else if (columnIndex == 3) {
				return model.getLeaves().get(rowIndex).getXUK();
			}
			else if (columnIndex >= 4 && columnIndex <= 7) {
				// For columns 4 to 7 the value is fetched from the model for each cell request.
				final BioDegradationValue bio = model
						.getBioDegredationValueForPollutantAndLayer(pollutant,
								model.getLeaves().get(rowIndex));
				if (columnIndex == 4) {
					// The mode is shown as its index number; setValueAt maps 0, 1 and 2 back to
					// modes.
					return bio.getMode().getIndex();
				} else if (columnIndex == 5) {
					return bio.getHalfLifeTime();
				} else if (columnIndex == 6) {
					return bio.getOrder();
				} else {
					return bio.getReferenceConcentration();
				}
			}
			return null;
		}

		@Override
		public boolean isCellEditable(int rowIndex, int columnIndex) {
			// only editable in Columns greater than 3
			return columnIndex > 3 ? true : false;
		}

		@Override
		public void setValueAt(Object aValue, int rowIndex, int columnIndex) {
			if (aValue == null)
				return;
			// The returned object is changed in place; no separate setter on the model is called
			// afterwards.
			final BioDegradationValue bio = model
					.getBioDegredationValueForPollutantAndLayer(pollutant,
							model.getLeaves().get(rowIndex));
			if (columnIndex == 4) {
				try {
					final int index = (Integer) aValue;
					// Only 0, 1 and 2 are taken; any other number, such as 5, leaves the mode
					// unchanged.
					if (index == 0 || index == 1 || index == 2) {
						if (index == 0) {
							bio.setMode(DegradationMode.NO_DEGRADATION);
						} else if (index == 1) {
							bio.setMode(DegradationMode.DEGRADATION_OF_NTH_ORDER);
						} else {
							bio.setMode(DegradationMode.LH_KINETICS);
						}
						// Refreshes the whole table rather than a single cell.
						fireTableDataChanged();
					}
				} catch (NumberFormatException e) {
				}
			} else if (columnIndex == 5) {
				try {
					// If the setter rejects the value with an IllegalArgumentException, the
					// exception is swallowed and the cell keeps showing the old value.
					bio.setHalfLifeTime((Double) aValue);
					fireTableDataChanged();
				} catch (NumberFormatException e) {
				} catch (IllegalArgumentException e) {

				}
			} else if (columnIndex == 6) {
				try {
					bio.setOrder((Integer) aValue);
					fireTableDataChanged();
				} catch (NumberFormatException e) {
				} catch (IllegalArgumentException e) {
				}
			} else if (columnIndex == 7) {
				try {
					bio.setReferenceConcentration((Double) aValue);
					fireTableDataChanged();
				} catch (NumberFormatException e) {
				} catch (IllegalArgumentException e) {
				}
			}
		}

		@Override
		public Class<?> getColumnClass(int columnIndex) {
			// These classes must match the casts in setValueAt. Number, mode and order are
			// Integer; XOK, XUK, half-life time and reference concentration are Double.
			if (columnIndex == 1) {
				return String.class;
			} else if (columnIndex == 0 || columnIndex == 4
					|| columnIndex == 6) {
				return Integer.class;
			} else {
				return Double.class;
			}
		}
	}

	private final class BioReductionListSelectionListener implements
			ListSelectionListener {

		@Override
		public void valueChanged(ListSelectionEvent evt) {
			// Requires at least one layer, because without layers the table has no rows to switch.
			if (!evt.getValueIsAdjusting()
					&& model.allPollutants() != null
					&& model.getLeaves().size() > 0) {
				// Ends any open edit so it is written for the old pollutant before switching.
				if (((BioReductionCard) view).getTable().isEditing()) {
					((BioReductionCard) view).getTable().getCellEditor()
							.stopCellEditing();
				}
				int index = ((JList<Pollutant>) evt.getSource())
						.getSelectedIndex();
				// A cleared selection (-1) keeps the current pollutant.
				if (index >= 0) {
					tableModel.setPollutant((Pollutant) listModel
							.getElementAt(index));
				}
			}
		}
	}
}
