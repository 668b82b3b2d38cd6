/*
 * Drives a catalog screen with a list of catalog kinds and one table per kind: pollutants always,
 * surfactants only when the main controller reports the full version. The constructor fills the
 * kind list, loads the catalog files into lists and combo box models, and registers four listeners
 * on the card. Choosing a kind flips the card layout and swaps in that kind's combo box model. The
 * add, delete and copy buttons read the same list selection to decide which table model to act on.
 * The table models pass every add, rename and delete to the shared project model and then reload
 * their rows from it, so the model's list order decides row positions.
 */
package de.garvilor.controller;

import de.garvilor.data.catalog.CatalogObject;
import de.garvilor.data.catalog.Pollutant;
import de.garvilor.data.catalog.Surfactant;
import de.garvilor.gui.listcard.CatalogCard;
import de.garvilor.utils.FileUtils;
import de.garvilor.utils.ResourceBundleUtils;

import java.awt.CardLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.File;
import java.util.ArrayList;

import javax.swing.DefaultComboBoxModel;
import javax.swing.DefaultListModel;
import javax.swing.JList;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;
import javax.swing.table.AbstractTableModel;

/**
 * Der CatalogController. Zuständig für die Sichtbarkeit der entsprechenden
 * GUIs für verschiedene Einträge der CatalogJListe. Zudem Übertragung von
 * Schadstoffen und Stoffen von und zu den TableModellen sowie der
 * ArrayListen.
 */
public class CatalogController extends ListController {

	/** Hält die Ids der verschiedenen Einträge der widgetList */
	public enum CatalogValue {

		/**
		 * The constructor adds the constants in this declaration order, so SCHADSTOFFE is always
		 * the first list entry in both versions.
		 */
		SCHADSTOFFE(0), STOFFE(1);

		private final int index;

		private CatalogValue(int i) {
			this.index = i;
		}

		public int getIndex() {
			return index;
		}

		@Override
		public String toString() {
			// super.toString() gives the constant's name, so valueOf resolves back to this same
			// constant; the resource manager then supplies the localized text used wherever the
			// constant is turned into a string.
			return MainWindowController.resourceManager.getLangString(CatalogValue.valueOf(CatalogValue.class, super.toString()));
		}

	};

	static final File fileTenside = new File("files/surfact.clg");
	static final File fileBoeden = new File("files/soil.clg");

	/** Liste aller Einträge */
	private final DefaultListModel<CatalogValue> listModel = new DefaultListModel<CatalogValue>();

	/**
	 * Two separate combo models are kept so the selection listener can swap the whole model into
	 * the card's single combo box when the catalog kind changes.
	 */
	private final DefaultComboBoxModel<CatalogObject> comboBoxModelPollutant = new DefaultComboBoxModel<>();
	private final DefaultComboBoxModel<CatalogObject> comboBoxModelSurfactant = new DefaultComboBoxModel<>();
	/**
	 * Filled once in the constructor from the pollutant catalog file; this class does not change
	 * it afterwards.
	 */
	private final ArrayList<Pollutant> pollutants = new ArrayList<Pollutant>();//Schadstoffe eingeladen aus Datei
	/**
	 * Stays empty outside the full version, because its loading loop runs only there.
	 */
	private final ArrayList<Surfactant> surfactants = new ArrayList<Surfactant>();

	/** Tabelle für Schadstoffbibliothek */
	private final TableModelPol tableModelPol;
	/** Tabelle für Stoff/Bodenbibliothek */
	private final TableModelSur tableModelSur;

	/**
	 * Konstruktor des Controllers. Füllt die Liste der Kataloge, liest die
	 * Katalogdateien der Schadstoffe (und in der Vollversion der Stoffe)
	 * ein und registriert die Listener der Card.
	 * 
	 * @param mainController
	 */
	public CatalogController(MainWindowController mainController) {
		// The card is created here and held as view; every later access casts view back to
		// CatalogCard.
		super(new CatalogCard(), mainController);

		//liste aller typen
		for (CatalogValue value : CatalogValue.values()) {
			// Full version: both constants are added. Otherwise STOFFE is skipped and only
			// SCHADSTOFFE reaches the list; for example, the list has one entry instead of two.
			if (mainController.isFullVersion()) {
				listModel.addElement(value);
				continue;
			} else if (value.equals(CatalogValue.STOFFE)) {
				continue;
			}
			listModel.addElement(value);
		}

		((CatalogCard) view).addListModel(listModel);

		//Initialisierung von pollutants und comboBoxModel
		tableModelPol = new TableModelPol();
		((CatalogCard) view).addPolTableModel(tableModelPol);
		// Any exception while reading or converting the file ends the loop; entries added before
		// it stay in both pollutants and the combo model, and the controller is still built.
		try {
			// Each entry is cast to Pollutant; an entry of another type throws a
			// ClassCastException, which the catch below absorbs.
			for (final CatalogObject c : FileUtils.convertCatalogFileToPollutants(FileUtils.getCatalogFilePollutant())) {
				pollutants.add((Pollutant) c);
				comboBoxModelPollutant.addElement((Pollutant) c);
			}
		} catch (Exception e) {
		}
		((CatalogCard) view).addComboBoxModel(comboBoxModelPollutant);

		//Initialisierung von surfactants und comboBoxModel
		if (mainController.isFullVersion()) {
			// The surfactant table exists only in the full version. Elsewhere it stays null, which
			// is safe only because STOFFE is then never in the list.
			tableModelSur = new TableModelSur();
			((CatalogCard) view).addSurTableModel(tableModelSur);
			try {
				for (final CatalogObject c : FileUtils.convertCatalogFileToSurfactants(FileUtils.getCatalogFileSurfactant())) {
					surfactants.add((Surfactant) c);
					comboBoxModelSurfactant.addElement((Surfactant) c);
				}
			} catch (Exception e) {
			}
		} else {
			tableModelSur = null;
		}

		((CatalogCard) view).addAddColumnButtonListener(new AddColumnButtonListener());
		((CatalogCard) view).addDelColumnButtonListener(new DelColumnButtonListener());
		((CatalogCard) view).addAddFromFileColumnButtonListener(new AddFromCatalogButtonListener());
		((CatalogCard) view).addCatalogsListSelectionListener(new CatalogListSelectionListener());
	}

	@Override
	public void loadModelDataAndShowView() {
		// setData keeps the list object that allPollutants returns, so the table shows the model's
		// pollutants, including those added in earlier sessions.
		if (model.allPollutants() != null)
			tableModelPol.setData(model.allPollutants());//zeigt alle bisher im model gespeicherten Pollutants im Katalog an

		// A null tableModelSur marks the basic version, where no surfactant table was created.
		if (tableModelSur != null) {//nur auffuellen, wenn sur nicht null => full
			if (model.allSurfactants() != null)
				tableModelSur.setData(model.allSurfactants());//zeigt alle bisher im model gespeicherten Surfactants im Katalog an
		}
		// With nothing selected, selecting index 0 fires CatalogListSelectionListener, which shows
		// the first card, SCHADSTOFFE.
		if ((((CatalogCard) view).getCatalogs()).getSelectedIndex() < 0) {
			((CatalogCard) view).getCatalogs().setSelectedIndex(0);
		}
		view.setVisible(true);
	}

	@Override
	public boolean writeUserInputToProject() {
		// Nothing needs writing here, because the table models pass every add, rename, delete and
		// value edit to the model or its objects as it happens.
		return true;
	}

	/**
	 * Listener für die Catalogs-Liste, welcher die entsprechenden
	 * Katalog-Panel sichtbar schaltet, die den ausgewählten Typen
	 * enthalten.
	 */
	private final class CatalogListSelectionListener implements ListSelectionListener {
		@Override
		public void valueChanged(ListSelectionEvent e) {
			// Only events with valueIsAdjusting cleared switch the card; intermediate events fired
			// while a selection is still changing are ignored here.
			if (!e.getValueIsAdjusting()) {
				// The list holds CatalogValue entries, which makes the cast valid.
				final CatalogValue selectedValue = (CatalogValue) ((JList<?>) e.getSource()).getSelectedValue();
				final CardLayout cl = (CardLayout) (((CatalogCard) view).getTableCardPanel().getLayout());

				switch (selectedValue) {
				case SCHADSTOFFE:
					// CardLayout looks cards up by the enum constant names, so the card panel must
					// register its tables under SCHADSTOFFE and STOFFE.
					cl.show(((CatalogCard) view).getTableCardPanel(), CatalogValue.SCHADSTOFFE.name());
					((CatalogCard) view).addComboBoxModel(comboBoxModelPollutant);
					break;
				case STOFFE:
					cl.show(((CatalogCard) view).getTableCardPanel(), CatalogValue.STOFFE.name());
					((CatalogCard) view).addComboBoxModel(comboBoxModelSurfactant);
					break;
				}
			}
		}
	}

	/**
	 * Fügt dem Katalog eine Kopie des in der ComboBox ausgewählten Eintrags
	 * hinzu.
	 */
	private final class AddFromCatalogButtonListener implements ActionListener {

		@Override
		public void actionPerformed(final ActionEvent e) {
			// The button acts on whichever catalog kind is selected in the list, not on the table
			// that has focus.
			final CatalogValue selectedValue = ((CatalogCard) view).getCatalogs().getSelectedValue();
			switch (selectedValue) {
			case SCHADSTOFFE:
				final Pollutant polComboBoxSelected = (Pollutant) comboBoxModelPollutant.getSelectedItem();
				// The new Pollutant is built from the template's name and values[0] to values[2].
				// The combo box entry therefore never becomes a table row, and edits to the row do
				// not touch it.
				final Pollutant polClone = new Pollutant(polComboBoxSelected.getBezeichnung(),
						polComboBoxSelected.getValues()[0], polComboBoxSelected.getValues()[1], polComboBoxSelected.getValues()[2]); // Kopie des Pollutants anfertigen
				tableModelPol.addRow(polClone);
				break;

			// STOFFE can be selected only in the full version, the one case where tableModelSur
			// and comboBoxModelSurfactant are filled.
			case STOFFE:
				final Surfactant surComboBoxSelected = (Surfactant) comboBoxModelSurfactant.getSelectedItem();
				// A Surfactant copy takes only the name and values[0], matching the single value
				// column of TableModelSur.
				final Surfactant surClone = new Surfactant(surComboBoxSelected.getBezeichnung(), surComboBoxSelected.getValues()[0]); // Kopie des Surfactants anfertigen
				tableModelSur.addRow(surClone);
				break;
			}
		}
	}

	/**
	 * Listener der die ausgewählten Zeilen löscht.
	 */
	private final class DelColumnButtonListener implements ActionListener {

		@Override
		public void actionPerformed(final ActionEvent e) {
			final CatalogValue selectedValue = ((CatalogCard) view).getCatalogs().getSelectedValue();
			switch (selectedValue) {
			case SCHADSTOFFE:
				// Removes every selected row of the pollutant table, not only the focused one.
				tableModelPol.deleteRow();
				break;

			case STOFFE:
				tableModelSur.deleteRow();
				break;
			}
		}
	}

	/**
	 * Fügt eine neue Zeile hinzu.
	 */
	private final class AddColumnButtonListener implements ActionListener {

		@Override
		public void actionPerformed(final ActionEvent e) {
			final CatalogValue selectedValue = ((CatalogCard) view).getCatalogs().getSelectedValue();

			switch (selectedValue) {
			case SCHADSTOFFE:
				// Adds a row with a default name; whether it appears depends on model.addPollutant
				// accepting it.
				tableModelPol.addRow();
				break;

			case STOFFE:
				tableModelSur.addRow();
				break;
			}
		}
	}

	/**
	 * Das Tabellenmodell für die Schadstoffbibliothek. Erbt von
	 * AbstractTableModel.
	 */
	private final class TableModelPol extends AbstractTableModel {
		private static final long serialVersionUID = 1L;

		/**
		 * Five headers: column 0 shows the id, column 1 the name, and columns 2 to 4 show
		 * values[0] to values[2].
		 */
		private final String[] columnNamesPol = {
				MainWindowController.resourceManager.getLangString(ResourceBundleUtils.ResourceKeys.input_card_catalog_pol_tcol1),
				MainWindowController.resourceManager.getLangString(ResourceBundleUtils.ResourceKeys.input_card_catalog_pol_tcol2),
				MainWindowController.resourceManager.getLangString(ResourceBundleUtils.ResourceKeys.input_card_catalog_pol_tcol3),
				MainWindowController.resourceManager.getLangString(ResourceBundleUtils.ResourceKeys.input_card_catalog_pol_tcol4),
				MainWindowController.resourceManager.getLangString(ResourceBundleUtils.ResourceKeys.input_card_catalog_pol_tcol5)
		};

		/**
		 * Die ArrayList, welche die TableData hält
		 */
		private ArrayList<Pollutant> data = new ArrayList<Pollutant>();

		@Override
		public int getColumnCount() {
			return columnNamesPol.length;
		}

		@Override
		public String getColumnName(int columnIndex) {
			return columnNamesPol[columnIndex];
		}

		@Override
		public int getRowCount() {
			return data.size();
		}

		/**
		 * Value columns are offset by two; for example, column 3 returns values[1] and column 4
		 * returns values[2].
		 */
		@Override
		public Object getValueAt(int rowIndex, int columnIndex) {
			if (columnIndex == 0) {
				return data.get(rowIndex).getId();
			} else if (columnIndex == 1) {
				return data.get(rowIndex).getBezeichnung();
			} else {
				return data.get(rowIndex).getValues()[columnIndex - 2];
			}
		}

		@Override
		public boolean isCellEditable(int rowIndex, int columnIndex) {
			// Only the id column is read-only; setValueAt also ignores writes to column 0.
			return columnIndex > 0;
		}

		/**
		 * getColumnClass is not overridden, so the default editor hands in a String. That is why
		 * both the rename and the parse cast aValue to String.
		 */
		@Override
		public void setValueAt(Object aValue, int rowIndex, int columnIndex) {

			if (columnIndex == 0) {
				;
			} else if (columnIndex == 1) {
				final Pollutant p = data.get(rowIndex);
				// A rename can change the model's order, so after an accepted rename the rows are
				// reloaded. The renamed pollutant's new position is then looked up and selected. A
				// rejected rename changes nothing.
				if (model.renamePollutant(p, (String) aValue)) {//wenn Rename moeglich
					setData(model.allPollutants());
					fireTableDataChanged();
					int newIndex = (model.allPollutants()).indexOf(p);
					((CatalogCard) view).getPolTable().setRowSelectionInterval(newIndex, newIndex);
				}
			} else {

				try {
					// For example, "2.5" typed into column 3 sets values[1] to 2.5. Text that does
					// not parse throws NumberFormatException and leaves the value as it was.
					final double wert = Double.parseDouble((String) aValue);
					final double[] d = data.get(rowIndex).getValues();
					// The changed array is passed back through setValues, so the write holds
					// whether getValues returns the stored array or a copy.
					d[columnIndex - 2] = wert;
					data.get(rowIndex).setValues(d);
				} catch (NumberFormatException e) {
				}
			}
			// Fired in every branch, so even a rejected rename or a failed parse repaints the cell
			// with the value the model still holds.
			fireTableCellUpdated(rowIndex, columnIndex);
		}

		public void addRow() {
			Pollutant p = (new Pollutant("Pol_0"));
			addRow(p);
		}

		public void addRow(Pollutant p) {
			// The row appears only if the model accepts the pollutant. The index is then taken
			// from the model's reloaded list, and the table selects and scrolls to that row.
			if (model.addPollutant(p)) {//wenn hinzufuegen moeglich
				setData(model.allPollutants());
				int newIndex = (model.allPollutants()).indexOf(p);
				fireTableDataChanged();
				(((CatalogCard) view).getPolTable()).setRowSelectionInterval(newIndex, newIndex);
				(((CatalogCard) view).getPolTable()).scrollRectToVisible(((CatalogCard) view).getPolTable().getCellRect(newIndex, 0, true));
			}
		}

		public void deleteRow() {
			try {
				// Selected view indices are used directly as positions in data, so they refer to
				// the rows as they were shown before deleting. After the loop the table reloads
				// from the model.
				for (int index : (((CatalogCard) view).getPolTable()).getSelectedRows()) {
					model.deletePollutant(data.get(index));
				}
				setData(model.allPollutants());
				this.fireTableDataChanged();
			} catch (Exception e) {
			}
		}

		public void setData(ArrayList<Pollutant> data) {
			// Holds a reference to the given list rather than a copy, and fires a full change so
			// the JTable rereads the row count and all cells.
			this.data = data;
			this.fireTableDataChanged();
		}
	}

	/**
	 * Das Tabellenmodell für die Substanzenbibliothek. Erbt von
	 * AbstractTableModel.
	 */
	private final class TableModelSur extends AbstractTableModel {
		private static final long serialVersionUID = 1L;

		/**
		 * Three headers: id, name, and a single value column that getValueAt maps to values[0]
		 * through columnIndex - 2.
		 */
		private final String[] columnNamesSur = {
				MainWindowController.resourceManager.getLangString(ResourceBundleUtils.ResourceKeys.input_card_catalog_sur_tcol1),
				MainWindowController.resourceManager.getLangString(ResourceBundleUtils.ResourceKeys.input_card_catalog_sur_tcol2),
				MainWindowController.resourceManager.getLangString(ResourceBundleUtils.ResourceKeys.input_card_catalog_sur_tcol3)
		};

		/**
		 * Die ArrayList, welche die TableData hält
		 */
		private ArrayList<Surfactant> data = new ArrayList<Surfactant>();

		@Override
		public int getColumnCount() {
			return columnNamesSur.length;
		}

		@Override
		public String getColumnName(int columnIndex) {
			return columnNamesSur[columnIndex];
		}

		@Override
		public int getRowCount() {
			return data.size();
		}

		@Override
		public boolean isCellEditable(int rowIndex, int columnIndex) {
			return columnIndex > 0;
		}

		@Override
		public Object getValueAt(int rowIndex, int columnIndex) {
			if (columnIndex == 0) {
				return data.get(rowIndex).getId();
			} else if (columnIndex == 1) {
				return data.get(rowIndex).getBezeichnung();
			} else {
				return data.get(rowIndex).getValues()[columnIndex - 2];
			}
		}

		@Override
		public void setValueAt(Object aValue, int rowIndex, int columnIndex) {

			if (columnIndex == 0) {
				;
			} else if (columnIndex == 1) {
				final Surfactant p = data.get(rowIndex);
				// Same flow as the pollutant rename: reload from the model, then select the
				// renamed surfactant at its new index.
				if (model.renameSurfactant(p, (String) aValue)) {//wenn Rename moeglich
					setData(model.allSurfactants());
					fireTableDataChanged();
					int newIndex = (model.allSurfactants()).indexOf(p);
					(((CatalogCard) view).getSurTable()).setRowSelectionInterval(newIndex, newIndex);
				}
			} else {
				try {
					// Only column 2 can reach this branch, so the parsed number always lands in
					// values[0].
					final double wert = Double.parseDouble((String) aValue);
					final double[] d = data.get(rowIndex).getValues();
					d[columnIndex - 2] = wert;
					data.get(rowIndex).setValues(d);
				} catch (NumberFormatException e) {
				}
			}
			fireTableCellUpdated(rowIndex, columnIndex);
		}

		public void addRow() {
			Surfactant p = new Surfactant("Surf_0");
			addRow(p);
		}

		public void addRow(Surfactant p) {
			// Added only if model.addSurfactant accepts it; the new row is then selected and
			// scrolled into view.
			if (model.addSurfactant(p)) {//wenn hinzufuegen moeglich
				setData(model.allSurfactants());
				int newIndex = (model.allSurfactants()).indexOf(p);
				fireTableDataChanged();
				(((CatalogCard) view).getSurTable()).setRowSelectionInterval(newIndex, newIndex);
				(((CatalogCard) view).getSurTable()).scrollRectToVisible(((CatalogCard) view).getSurTable().getCellRect(newIndex, 0, true));
			}
		}

		public void deleteRow() {
			try {
				// As in the pollutant table, selected indices index data directly before the rows
				// are reloaded from the model.
				for (int index : (((CatalogCard) view).getSurTable()).getSelectedRows()) {
					model.deleteSurfactant(data.get(index));
				}
				setData(model.allSurfactants());
				this.fireTableDataChanged();
			} catch (Exception e) {
			}
		}

		public void setData(ArrayList<Surfactant> data) {
			this.data = data;
			this.fireTableDataChanged();
		}
	}

}
