/*
 * Edits monomer layer values for each pair of surfactant and aquifer material. A list on the card
 * holds the project's surfactants, and the table shows one row per aquifer material with the
 * values stored for the surfactant selected in that list. The selection listener switches the
 * table model's current surfactant, which redraws the whole table. A cell edit reads the value
 * array for that pair, changes one entry and stores the whole array back through the project.
 * Loading refills the list, points the table at the first surfactant and selects the first entry
 * if nothing is selected; writing back only ends a pending edit.
 */
package de.garvilor.controller;

import de.garvilor.data.catalog.AquiferMaterial;
import de.garvilor.data.catalog.CatalogObject;
import de.garvilor.data.catalog.Surfactant;
import de.garvilor.gui.listcard.MonomereLayerCard;
import de.garvilor.utils.ResourceBundleUtils;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.DefaultListModel;
import javax.swing.JList;
import javax.swing.ListModel;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;
import javax.swing.table.AbstractTableModel;

/**
 * This class represents the controller of the MonomereLayerCard view. With this
 * controller it is possible to set the monomere layer values for different
 * Surfactants and AquiferMaterial.
 */
public class MonomereLayerController extends ListController {

	// Erstelle das Model, welches an der Card angezeigt werden soll
	private final TableModel tableModel;
	/**
	 * Declared as a ListModel but always created as a DefaultListModel, which is why the load code
	 * casts it before clearing and adding.
	 */
	private final ListModel<CatalogObject> listModel;

	/**
	 * Erzeugt ein neues {@link MonomereLayerController}
	 * 
	 * @param parentCon
	 *            Der ueberkommende {@link MainWindowController}
	 */
	public MonomereLayerController(MainWindowController parentCon) {
		super(new MonomereLayerCard(), parentCon);
		((MonomereLayerCard) this.view).addRadioButtonListener("typeDiff",
				new ActionListener() {
					@Override
					public void actionPerformed(ActionEvent arg0) {
					}
				});

		((MonomereLayerCard) this.view).addRadioButtonListener("typeEQ",
				new ActionListener() {
					@Override
					public void actionPerformed(ActionEvent arg0) {
					}
				});

		((MonomereLayerCard) this.view).addRadioButtonListener(
				"baseDiffCatalog", new ActionListener() {
					@Override
					public void actionPerformed(ActionEvent arg0) {
					}
				});

		((MonomereLayerCard) this.view).addRadioButtonListener("baseDiffIso",
				new ActionListener() {
					@Override
					public void actionPerformed(ActionEvent arg0) {
					}
				});

		((MonomereLayerCard) this.view).addRadioButtonListener("baseEqCatalog",
				new ActionListener() {
					@Override
					public void actionPerformed(ActionEvent arg0) {
					}
				});

		((MonomereLayerCard) this.view).addRadioButtonListener("baseEqIso",
				new ActionListener() {
					@Override
					public void actionPerformed(ActionEvent arg0) {
					}
				});

		// Both models must exist before the selection listener is added, because the listener
		// reads them.
		tableModel = new TableModel();
		listModel = new DefaultListModel<CatalogObject>();
		((MonomereLayerCard) this.view)
				.addMonomereLayerListSelectionListener(new MonomereLayerListSelectionListener());
	}

	@Override
	public boolean writeUserInputToProject() {
		if (((MonomereLayerCard) this.view).getTable().isEditing()) {
			((MonomereLayerCard) this.view).getTable().getCellEditor()
					.stopCellEditing();
		}
		return true;
	}

	@Override
	public void loadModelDataAndShowView() {
		((DefaultListModel<CatalogObject>) this.listModel).clear();

		// With no surfactants the list stays empty and the table keeps whatever surfactant it had
		// before.
		if (super.model.allSurfactants() != null
				&& super.model.allSurfactants().size() > 0) {
			// Each catalog object is cast to Surfactant, so any other type in this list would
			// throw a ClassCastException here.
			for (CatalogObject ct : super.model.allSurfactants()) {
				((DefaultListModel<CatalogObject>) this.listModel).addElement((Surfactant) ct);
			}
			// The table is pointed at the first surfactant, which matches list index 0 selected
			// below. When that selection fires the listener, it sets the same surfactant again.
			this.tableModel.setSurfactant(super.model
					.allSurfactants().get(0));
		}

		((MonomereLayerCard) this.view).addTableModel(this.tableModel);
		((MonomereLayerCard) this.view).addMonomereLayerListModel(this.listModel);

		if (super.model.allSurfactants() != null) {
			// The first entry is selected only when nothing is selected, so a surfactant the user
			// picked stays selected across reloads.
			if (((MonomereLayerCard) this.view).getSurList().getSelectedIndex() == -1) {
				((MonomereLayerCard) this.view).getSurList().setSelectedIndex(0);
				((MonomereLayerCard) this.view).getSurList()
						.requestFocusInWindow();
			}
		}

		this.view.setVisible(true);
	}

	private final class TableModel extends AbstractTableModel {
		private static final long serialVersionUID = 1L;

		/**
		 * Null until setSurfactant is first called; every value lookup is made for this
		 * surfactant.
		 */
		private Surfactant surfactant;

		public TableModel() {
		}

		public void setSurfactant(Surfactant surfactant) {
			this.surfactant = surfactant;
			this.fireTableDataChanged();
		}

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
			// Once at least one surfactant exists, there is one row per aquifer material; for
			// example, 2 surfactants and 3 materials give 3 rows.
			if (MonomereLayerController.super.model.allSurfactants().size() > 0) {
				return MonomereLayerController.super.model
						.allAquiferMaterials().size();
			} else
				return 0;
		}

		@Override
		public Object getValueAt(int row, int column) {
			// Column 0 is the material name, and column c reads values[c - 1]. Column 2 is cut to
			// an int, so 4.7 shows as 4, which matches its Integer column class.
			if (column == 0) {
				return MonomereLayerController.super.model
						.allAquiferMaterials().get(row).getBezeichnung();
			} else if (column == 2) {
				return (int) MonomereLayerController.super.model
						.getMonomereLayerValuesForSurfactantAndAquiferMaterial(
								this.surfactant,
								MonomereLayerController.super.model
										.allAquiferMaterials().get(row))[column - 1];
			} else {
				return (Object) MonomereLayerController.super.model
						.getMonomereLayerValuesForSurfactantAndAquiferMaterial(
								this.surfactant,
								MonomereLayerController.super.model
										.allAquiferMaterials().get(row))[column - 1];
			}
		}

		private final String[] columnNames = {
				MainWindowController.resourceManager
						.getLangString(ResourceBundleUtils.ResourceKeys.input_card_monomerelayer_tcol1),
				MainWindowController.resourceManager
						.getLangString(ResourceBundleUtils.ResourceKeys.input_card_monomerelayer_tcol2),
				MainWindowController.resourceManager
						.getLangString(ResourceBundleUtils.ResourceKeys.input_card_monomerelayer_tcol3),
				MainWindowController.resourceManager
						.getLangString(ResourceBundleUtils.ResourceKeys.input_card_monomerelayer_tcol4),
				MainWindowController.resourceManager
						.getLangString(ResourceBundleUtils.ResourceKeys.input_card_monomerelayer_tcol5),
				MainWindowController.resourceManager
						.getLangString(ResourceBundleUtils.ResourceKeys.input_card_monomerelayer_tcol6) };

		@Override
		public boolean isCellEditable(int row, int column) {
			// Every value column is editable; only the name column is not.
			return column > 0;
		}

		@Override
		public Class<?> getColumnClass(int column) {
			// These classes choose JTable's default renderers and editors, whose results are
			// Integer and Double objects that match the casts in setValueAt.
			if (column == 0)
				return String.class;
			else if (column == 2)
				return Integer.class;
			else
				return Double.class;
		}

		@Override
		public void setValueAt(Object value, int row, int column) {
			// A null value from the editor is ignored, so no cell changes.
			if (value == null)
				return;
			// The whole array is fetched, one entry is changed, and the array is stored back. For
			// example, an edit in row 1, column 3 sets values[2] for material 1 and the current
			// surfactant.
			double[] values = MonomereLayerController.super.model
					.getMonomereLayerValuesForSurfactantAndAquiferMaterial(
							this.surfactant,
							MonomereLayerController.super.model
									.allAquiferMaterials().get(row));
			if (column == 2) {
				try {
					// The Integer is unboxed and widened to double to fit the array.
					values[column - 1] = (Integer) value;
				} catch (NumberFormatException e) {
					// Too bad
				}
			} else {
				try {
					values[column - 1] = (Double) value;
				} catch (NumberFormatException e) {
					// Too bad
				}
			}
			MonomereLayerController.super.model
					.setMonomereLayerValuesForSurfactantAndAquiferMaterial(
							this.surfactant,
							MonomereLayerController.super.model
									.allAquiferMaterials().get(row), values);
			// Only the edited cell is redrawn, since no other cell depends on it.
			this.fireTableCellUpdated(row, column);
		}

	}

	private final class MonomereLayerListSelectionListener implements
			ListSelectionListener {

		@Override
		public void valueChanged(ListSelectionEvent e) {
			// Reacts only to events not flagged as adjusting, and only when at least one surfactant
			// exists.
			if ((!e.getValueIsAdjusting())
					&& (MonomereLayerController.super.model.allSurfactants() != null)
					&& (MonomereLayerController.super.model.allSurfactants()
							.size() > 0)) {
				// The edit is ended before switching, because setValueAt writes for the current
				// surfactant. Ending it after the switch would store the pending value under the
				// newly selected surfactant.
				if (((MonomereLayerCard) MonomereLayerController.this.view)
						.getTable().isEditing()) {
					((MonomereLayerCard) MonomereLayerController.this.view)
							.getTable().getCellEditor().stopCellEditing();
				}

				int index = ((JList<?>) e.getSource()).getSelectedIndex();

				// An index of -1, when the selection is cleared, is ignored, and the table keeps
				// its current surfactant.
				if (index >= 0) {
					MonomereLayerController.this.tableModel
							.setSurfactant((Surfactant) MonomereLayerController.this.listModel
									.getElementAt(index));
				}
			}
		}

	}

}
