/*
 * Lets the user assign a hydraulic property and a material to each layer that the model's
 * getLeaves returns, shown in a six-column table. Two combo boxes wrapped in DefaultCellEditors
 * edit columns 4 and 5, and one shared renderer draws both the combo entries and those table
 * cells. Each time the card is shown, the combo boxes are refilled from the model's current
 * materials and hydraulics, and the editors are installed only when there are layers. Edits go to
 * the model through setValueAt; writeUserInputToProject only ends an edit still in progress.
 */
package de.garvilor.controller;

import de.garvilor.gui.listcard.GroundPropertyCard;
import de.garvilor.project.Hydraulic;
import de.garvilor.project.Material;
import de.garvilor.project.SecondaryLayer;
import de.garvilor.utils.ResourceBundleUtils;

import java.awt.Component;

import javax.swing.DefaultCellEditor;
import javax.swing.DefaultListCellRenderer;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JTable;
import javax.swing.ListCellRenderer;
import javax.swing.table.AbstractTableModel;
import javax.swing.table.DefaultTableCellRenderer;
import javax.swing.table.TableCellEditor;
import javax.swing.table.TableCellRenderer;
import javax.swing.table.TableColumn;

/**
 * ControllerKlasse zur Verwaltung der GroundPropertyCard.
 */
public class GroundPropertyController extends ListController {

	/**
	 * Die JComboBox für die Materialien.
	 */
	final JComboBox<Material> comboBoxMaterial;

	/**
	 * Die JComboBox für die hydraulischen Eigenschaften.
	 */
	final JComboBox<Hydraulic> comboBoxHydraulic;

	/**
	 * Das Tabellenmodell für die Combox.
	 */
	final private ComboTableModel tableModel;

	/**
	 * Der Editor für die Materialien.
	 */
	final TableCellEditor editorMaterial;

	/**
	 * Der Editor für die hydraulischen Eigenschaften.
	 */
	final TableCellEditor editorHydraulic;

	/**
	 * Der CellRenderer für die Comboboxen.
	 */
	final private ComboTableCellRenderer renderer = new ComboTableCellRenderer();

	/**
	 * Initialisiert die Comboboxen, die Editoren und das tableModel.
	 */
	public GroundPropertyController(MainWindowController mainController) {
		super(new GroundPropertyCard(), mainController);

		// Initialize Combo-Boxes, Renderer and Cell-Editors.
		comboBoxMaterial = new JComboBox<Material>();
		comboBoxHydraulic = new JComboBox<Hydraulic>();
		// A DefaultCellEditor built on a JComboBox reports the selected item as its value when
		// editing stops. ComboTableModel.setValueAt receives that item as aValue.
		editorMaterial = new DefaultCellEditor(comboBoxMaterial);
		editorHydraulic = new DefaultCellEditor(comboBoxHydraulic);
		// The same renderer instance serves the drop-down entries and, once installed, the table
		// cells, so both show identical text.
		comboBoxMaterial.setRenderer(renderer);
		comboBoxHydraulic.setRenderer(renderer);

		tableModel = new ComboTableModel();
		((GroundPropertyCard) view).addTableModel(tableModel);
	}

	@Override
	public void loadModelDataAndShowView() {
		//zeigt die GroundPropertyCard an
		view.setVisible(true);

		// Fill ComboBoxes with values according to model
		final Material[] arrayModel = model.allMaterials().toArray(new Material[] {});
		// The lists are read afresh on every show, so materials or hydraulics changed elsewhere
		// appear in the drop-downs.
		final Hydraulic[] arrayHydr = model.allHydraulics().toArray(new Hydraulic[] {});

		// Clearing first keeps repeated shows from adding the same items again.
		comboBoxMaterial.removeAllItems();
		comboBoxHydraulic.removeAllItems();

		for (Material s : arrayModel)
			comboBoxMaterial.addItem(s);

		for (Hydraulic h : arrayHydr)
			comboBoxHydraulic.addItem(h);

		// Fill Table
		if (model.getLeaves() != null && model.getLeaves().size() > 0) {

			// Set the Editors for the column 'Material' and 'Hydraulic Properties'
			TableColumn col1 = ((GroundPropertyCard) view).getTable().getColumnModel().getColumn(5);
			// col1 is column 5 (material) and col2 is column 4 (hydraulic), matching the column
			// layout in ComboTableModel.getValueAt.
			TableColumn col2 = ((GroundPropertyCard) view).getTable().getColumnModel().getColumn(4);
			col1.setCellRenderer(renderer);
			col1.setCellEditor(editorMaterial);
			col2.setCellRenderer(renderer);
			col2.setCellEditor(editorHydraulic);

			// A data change, unlike a structure change, keeps the existing TableColumn objects, so
			// the renderers and editors just set stay in place.
			tableModel.fireTableDataChanged();
		}
	}

	@Override
	public boolean writeUserInputToProject() {
		//Speichert die Bodeneigenschaften
		if (((GroundPropertyCard) view).getTable().isEditing()) {
			((GroundPropertyCard) view).getTable().getCellEditor().stopCellEditing();
		}

		// Stopping an open combo editor first commits its pending choice through setValueAt into
		// the model; otherwise that selection would be dropped.
		return true;
	}

	/**
	 * Tabellenmodell für die GroundPropertyCard.
	 */
	class ComboTableModel extends AbstractTableModel {
		private static final long serialVersionUID = 1L;

		/**
		 * Die Tabellenbeschriftungen.
		 */
		private final String[] columnNames = { MainWindowController.resourceManager.getLangString(ResourceBundleUtils.ResourceKeys.input_card_groundproperty_tcol1),
				MainWindowController.resourceManager.getLangString(ResourceBundleUtils.ResourceKeys.input_card_groundproperty_tcol2),
				MainWindowController.resourceManager.getLangString(ResourceBundleUtils.ResourceKeys.input_card_groundproperty_tcol3),
				MainWindowController.resourceManager.getLangString(ResourceBundleUtils.ResourceKeys.input_card_groundproperty_tcol4),
				MainWindowController.resourceManager.getLangString(ResourceBundleUtils.ResourceKeys.input_card_groundproperty_tcol5),
				MainWindowController.resourceManager.getLangString(ResourceBundleUtils.ResourceKeys.input_card_groundproperty_tcol6) };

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
			// A null layer list counts as zero rows.
			return (model.getLeaves() == null) ? 0 : model.getLeaves().size();
		}

		@Override
		public Object getValueAt(int rowIndex, int columnIndex) {

			// Column 0 is a 1-based position rather than stored data; row 0 shows 1.
			if (columnIndex == 0)
				return rowIndex + 1;

			else if (columnIndex == 1)
				return model.getLeaves().get(rowIndex).getName();

			else if (columnIndex == 2)
				return model.getLeaves().get(rowIndex).getXOK();

			else if (columnIndex == 3)
				return model.getLeaves().get(rowIndex).getXUK();

			else if (columnIndex == 4) {
				return model.getLeaves().get(rowIndex).getHydraulic();
			} else if (columnIndex == 5) {
				return model.getLeaves().get(rowIndex).getMaterial();
			}
			return null;
		}

		/**
		 * Liefert die Klasse des Wertes der ersten Zeile, sonst String.
		 */
		@Override
		public Class<?> getColumnClass(int column) {
			// The class comes from row 0, so column 0 reports Integer because of rowIndex + 1. A
			// column whose first value is null falls back to String.
			return getValueAt(0, column) != null ? getValueAt(0, column).getClass() : String.class;
		}

		@Override
		public void setValueAt(Object aValue, int rowIndex, int columnIndex) {
			// Only columns 4 and 5 write back. The casts rely on the combo editors supplying a
			// Hydraulic or a Material.
			if (columnIndex == 4) {
				model.setHydraulicForLayer(model.getLeaves().get(rowIndex), (Hydraulic) aValue);
			} else if (columnIndex == 5) {
				model.setMaterialForLayer(model.getLeaves().get(rowIndex), (Material) aValue);
			}
		}

		@Override
		public boolean isCellEditable(int rowIndex, int columnIndex) {
			// Columns 4 and 5 are the only editable ones, matching the two columns that setValueAt
			// handles.
			return columnIndex > 3;
		}
	}

	/**
	 * Der CellRenderer, für die JComboBoxen.
	 */
	class ComboTableCellRenderer implements ListCellRenderer<Object>, TableCellRenderer {

		/**
		 * One delegate per role: the list delegate draws drop-down entries, the table delegate
		 * draws table cells.
		 */
		DefaultListCellRenderer listRenderer = new DefaultListCellRenderer();
		DefaultTableCellRenderer tableRenderer = new DefaultTableCellRenderer();

		/**
		 * Setzt die Renderer.
		 * 
		 * @param label
		 *            das JLabel
		 * @param value
		 *            das ausgewählte Element
		 */
		private void configureRenderer(JLabel label, Object value) {

			// Materials and hydraulics show their toString text. A null value is passed as null
			// text, which leaves the label blank.
			if (value != null && value instanceof Material)
				label.setText(value.toString());
			else if (value != null && value instanceof Hydraulic)
				label.setText(value.toString());
			else
				label.setText((String) value);
		}

		/**
		 * Setzt den Renderer für die Einträge der Comboboxen.
		 * 
		 * @see #configureRenderer(JLabel, Object)
		 */
		@Override
		public Component getListCellRendererComponent(JList<?> list, Object value, int index, boolean isSelected,
				boolean cellHasFocus) {

			// The default renderers return themselves, so the cast holds and the field keeps the
			// same object. The delegate sets colours and selection state, then configureRenderer
			// replaces only the text.
			listRenderer = (DefaultListCellRenderer) listRenderer.getListCellRendererComponent(list, value, index,
					isSelected, cellHasFocus);
			configureRenderer(listRenderer, value);
			return listRenderer;
		}

		/**
		 * Setzt den Renderer für die Zellen der Tabelle.
		 * 
		 * @see #configureRenderer(JLabel, Object)
		 */
		@Override
		public Component getTableCellRendererComponent(JTable table, Object value, boolean isSelected, boolean hasFocus,
				int row, int column) {

			// As with the list, the delegate handles selection, focus and colours, and
			// configureRenderer then sets the text for the cell value.
			tableRenderer = (DefaultTableCellRenderer) tableRenderer.getTableCellRendererComponent(table, value,
					isSelected, hasFocus, row, column);
			configureRenderer(tableRenderer, value);
			return tableRenderer;
		}
	}
}
