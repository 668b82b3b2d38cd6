/*
 * Backs an output-specification card with two two-column tables: breakthrough-curve positions and
 * profile positions, each row holding a running number and a value. loadModelDataAndShowView fills
 * both table models from the project, and writeUserInputToProject reads them back. In SMART mode
 * the breakthrough table mirrors every leaf's XUK and its add and delete buttons are disabled;
 * otherwise its first row is the last leaf's XUK, followed by the stored btc values. Between those
 * two calls, button listeners add or remove rows, first stopping any active cell edit so typed
 * text reaches the model. Each table model replaces its row array on every change and fires the
 * matching table event.
 */
package de.garvilor.controller;

import de.garvilor.gui.listcard.OutputSpecsCard;
import de.garvilor.project.SecondaryLayer;
import de.garvilor.project.VersionedProject;
import de.garvilor.utils.ResourceBundleUtils;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Arrays;

import javax.swing.table.AbstractTableModel;

public class OutputSpecsController extends ListController {

    /**
     * Breakthrough table; outside SMART mode row 0 is reserved for the last leaf's position, and
     * this model never holds fewer than one row.
     */
    private final OutputSpecsController.TableModel tableModelBtc;
    /**
     * Profile table; its data stays null until the project supplies profile values or a row is
     * added.
     */
    private final OutputSpecsController.TableModelProf tableModelProf;

    /**
     * TableModel's constructor reads the controller's model, so it is built only after super(...)
     * has run; the casts of view rely on it being the OutputSpecsCard passed to super.
     */
    public OutputSpecsController(MainWindowController controller) {
        super(new OutputSpecsCard(), controller);

        // create necessary listeners

        ((OutputSpecsCard) view).addAddColumnBtcButtonListener(new OutputSpecsController.AddColumnButtonListener());

        ((OutputSpecsCard) view).addDelColumnBtcButtonListener(new OutputSpecsController.DelColumnButtonListener());

        // create and attach table model for breakthrough curves

        tableModelBtc = new OutputSpecsController.TableModel();

        ((OutputSpecsCard) view).addTableBtcModel(tableModelBtc);

        // create necessary listeners for profiles

        ((OutputSpecsCard) view).addAddColumnProfButtonListener(new OutputSpecsController.AddColumnProfButtonListener());

        ((OutputSpecsCard) view).addDelColumnProfButtonListener(new OutputSpecsController.DelColumnProfButtonListener());

        // create and attach table model for profiles

        tableModelProf = new OutputSpecsController.TableModelProf();

        ((OutputSpecsCard) view).addTableProfModel(tableModelProf);

    }

    @Override
    public void loadModelDataAndShowView() {

        ((OutputSpecsCard) view).getTimeIntervallInfo().setText(
                MainWindowController.resourceManager.getLangString(
                        ResourceBundleUtils.ResourceKeys.input_card_output_lbl3) +
                        ": " + model.getTimesteps().sumOfTimestepLengthsInSeconds() + " s  ");

        // If the project has no leaves, neither branch replaces the breakthrough data, so the
        // table keeps whatever it held before.
        if (model.getMode() == VersionedProject.SimulationMode.SMART) {

            // grey out editing possibilities (no adding or removing of btc rows)

            ((OutputSpecsCard) view).getAddColumnToBtc().setEnabled(false);
            ((OutputSpecsCard) view).getDelColumnFromBtc().setEnabled(false);

            // set table data

            if (model.getLeaves() != null && model.getLeaves().size() > 0) {

                // One row per leaf, e.g. leaves with XUK 1.0, 2.0 and 3.0 give rows [1, 1.0], [2,
                // 2.0], [3, 3.0].
                Object[][] newData = new Object[model.getLeaves().size()][2];

                for (int i = 0; i < model.getLeaves().size(); i++) {
                    newData[i][0] = (i+1);
                    newData[i][1] = model.getLeaves().get(i).getXUK();
                }

                tableModelBtc.setTableData(newData);

            }

        }
        else {

            // enable editing possibilities (adding and removing of btc rows)

            ((OutputSpecsCard) view).getAddColumnToBtc().setEnabled(true);
            ((OutputSpecsCard) view).getDelColumnFromBtc().setEnabled(true);

            // set table data

            if (model.getBtcValues() != null && model.getLeaves() != null && model.getLeaves().size() > 0) {

                // One extra row for the last leaf's position; e.g. btc values {2.5, 4.0} and last
                // XUK 10.0 give [1, 10.0], [2, 2.5], [3, 4.0].
                Object[][] newData = new Object[model.getBtcValues().length + 1][2];

                newData[0][0] = 1;
                newData[0][1] = model.getLeaves().get(model.getLeaves().size() - 1).getXUK();

                for (int i = 0; i < model.getBtcValues().length; i++) {
                    // Numbering starts at 2 because row 0 already holds the leaf position.
                    newData[i + 1][0] = (i + 2);
                    newData[i + 1][1] = model.getBtcValues()[i];
                }

                tableModelBtc.setTableData(newData);

            }
            // create new table data if there is no existing data
            else if (model.getLeaves() != null && model.getLeaves().size() > 0) {

                // Without stored btc values the table shows only the fixed last-leaf row.
                Object[][] newData = new Object[1][2];

                newData[0][0] = 1;
                newData[0][1] = model.getLeaves().get(model.getLeaves().size() - 1).getXUK();

                tableModelBtc.setTableData(newData);

            }

        }

        // Profile rows are replaced only when the project has values; otherwise the table keeps
        // its earlier rows, or none at first.
        if (model.getProfileValues() != null) {

            Object[][] newData = new Object[model.getProfileValues().length][2];

            for (int i = 0; i < model.getProfileValues().length; i++) {
                newData[i][0] = (i+1);
                newData[i][1] = model.getProfileValues()[i];
            }

            tableModelProf.setTableData(newData);

        }

        view.setVisible(true);

    }

    /**
     * Both tables are read back into the project. Profile values are written once the profile
     * table has data; an empty table stores an empty list.
     */
    @Override
    public boolean writeUserInputToProject() {

        // set "breakthrough values" variable to user input

        if (model.getMode() == VersionedProject.SimulationMode.NORMAL) {

            // make sure that a cell is not stuck in "edit mode" before getting its data
            if (((OutputSpecsCard) view).getTableBtc().isEditing()) {
                ((OutputSpecsCard) view).getTableBtc().getCellEditor().stopCellEditing();
            }

            // Row 0 is skipped because it shows the last-leaf position, not user input; the
            // three-row example in loadModelDataAndShowView yields {2.5, 4.0}.
            double[] userInput = new double[tableModelBtc.getTableData().length - 1];

            for (int i = 0; i < tableModelBtc.getTableData().length - 1; i++) {
                // Cells hold Doubles because setValueAt only stores parsed Doubles and addRow
                // inserts 1.0; rejected text leaves the earlier value in place.
                userInput[i] = (Double) tableModelBtc.getTableData()[i+1][1];
            }

            // sort values in an ascending order

            Arrays.sort(userInput);

            // Only the stored array is sorted; the table keeps the typed order until the next load
            // rebuilds it.
            model.setBtcValues(userInput);

        }
        else { // other modes: the table holds the values taken from the layers
            // With a single row nothing is stored, and the project keeps its previous btc values.
            if (tableModelBtc.getTableData().length > 1) {

                double[] userInput = new double[tableModelBtc.getTableData().length - 1];

                for (int i = 0; i < tableModelBtc.getTableData().length - 1; i++) {
                    userInput[i] = (Double) tableModelBtc.getTableData()[i][1];
                }

                model.setBtcValues(userInput);

            }
        }

        // make sure that a cell is not stuck in "edit mode" before getting its data

        if (((OutputSpecsCard) view).getTableProf().isEditing()) {
            ((OutputSpecsCard) view).getTableProf().getCellEditor().stopCellEditing();
        }

        // set "profile values" variable to user input

        if (tableModelProf.getTableData() != null) {

            double[] userInput = new double[tableModelProf.getTableData().length];

            for (int i = 0; i < tableModelProf.getTableData().length; i++) {
                // Column 1 of every profile row is unboxed; the running numbers in column 0 are
                // not stored.
                userInput[i] = (Double) tableModelProf.getTableData()[i][1];
            }

            // sort values in an ascending order

            Arrays.sort(userInput);

            model.setProfileValues(userInput);

        }

        // Always true; this method reports no input as invalid.
        return true;

    }

    /**
     * Model for the profile table; unlike the breakthrough model it may hold no data at all and
     * allows every row to be deleted.
     */
    private class TableModelProf extends AbstractTableModel {

        private static final long serialVersionUID = 1L;
        private final String[] columnNames;
        private Object[][] data;

        /**
         * Column headers come from the language resources once, at construction, so a later
         * language change does not update them.
         */
        TableModelProf() {

            super();

            columnNames = new String[2];
            columnNames[0] = MainWindowController.resourceManager.getLangString(
                    ResourceBundleUtils.ResourceKeys.input_card_output_tcol3);
            columnNames[1] = MainWindowController.resourceManager.getLangString(
                    ResourceBundleUtils.ResourceKeys.input_card_output_tcol4);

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
            // Null data counts as zero rows, so the JTable can be shown before any profile exists.
            if (data != null) {
                return data.length;
            }
            return 0;
        }

        @Override
        public Object getValueAt(int row, int column) {
            return data[row][column];
        }

        @Override
        public boolean isCellEditable(int row, int column) {
            // Only the value column is editable; the running numbers are maintained by addRow and
            // deleteRowAtIndex.
            return (column > 0);
        }

        /**
         * The cell editor passes text; unparsable input is silently dropped, leaving the cell's
         * previous value.
         */
        @Override
        public void setValueAt(Object value, int row, int column) {
            if (column == 0) {
                try {
                    Integer i = Integer.parseInt((String) value);
                    data[row][column] = i;
                } catch (NumberFormatException ignored) {}
            }
            else {
                try {
                    Double d = Double.parseDouble((String) value);
                    data[row][column] = d;
                } catch (NumberFormatException ignored) {}
            }
        }

        /**
         * Builds an array one row longer and copies the old rows into it; getRowCount makes this
         * work when data is null, giving [[1, 1.0]].
         */
        public void addRow() {

            int rows = getRowCount();
            int columns = getColumnCount();

            Object[][] newData = new Object[rows+1][columns];

            for (int i = 0; i < rows; i++) {
                for (int j = 0; j < columns; j++) {
                    newData[i][j] = data[i][j];
                }
            }

            // add new row with default values

            newData[rows][0] = (rows + 1);
            newData[rows][1] = 1.0;

            data = newData;

            // notify listeners of change

            fireTableRowsInserted(rows, rows);

        }

        /**
         * Removes one row and renumbers the rest, e.g. four rows and index 1 keep old rows 0, 2,
         * 3, renumbered 1, 2, 3.
         */
        public void deleteRowAtIndex(int index) {

            int rows = data.length;
            int columns = data[0].length;

            // An out-of-range index leaves the data unchanged and fires no event.
            if (rows > 0 && index >= 0 && index < rows) {

                Object[][] newData = new Object[rows-1][columns];

                for (int i = 0; i < rows-1; i++) {

                    // Column 0 is rewritten rather than copied, so the numbers stay 1..n after a
                    // removal.
                    newData[i][0] = (i + 1);

                    for (int j = 1; j < columns; j++) {
                        if (i < index) {
                            newData[i][j] = data[i][j];
                        }
                        else if (i >= index) {
                            // From the removed index on, each new row takes the following old row,
                            // shifting the tail up by one.
                            newData[i][j] = data[i+1][j];
                        }
                    }
                }

                data = newData;

                // notify listeners of change

                fireTableRowsDeleted(index, index);

            }

        }

        private Object[][] getTableData() {
            return data;
        }

        private void setTableData(Object[][] data) {
            this.data = data;
            // A structure change rather than a row event, because the whole array is swapped and
            // its size may differ.
            fireTableStructureChanged();
        }

    }

    /**
     * Model for the breakthrough table; it starts with one row and deleteRowAtIndex never removes
     * row 0.
     */
    private class TableModel extends AbstractTableModel {

        private static final long serialVersionUID = 1L;
        private final String[] columnNames;
        private Object[][] data;

        TableModel() {

            super();

            // With no leaves, row 0's value stays null until loadModelDataAndShowView supplies
            // one.
            data = new Object[1][2];

            columnNames = new String[2];
            columnNames[0] = MainWindowController.resourceManager.getLangString(
                    ResourceBundleUtils.ResourceKeys.input_card_output_tcol1);
            columnNames[1] = MainWindowController.resourceManager.getLangString(
                    ResourceBundleUtils.ResourceKeys.input_card_output_tcol2);

            // initialize table with some default data

            data[0][0] = 1;

            if (model.getLeaves() != null && model.getLeaves().size() > 0) {
                data[0][1] = model.getLeaves().get(model.getLeaves().size() - 1).getXUK();
            }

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
            return data.length;
        }

        @Override
        public Object getValueAt(int row, int column) {
            return data[row][column];
        }

        @Override
        public boolean isCellEditable(int row, int column) {
            // In SMART mode every cell is read-only because the rows come straight from the
            // leaves.
            if (model.getMode() == VersionedProject.SimulationMode.SMART) {
                return false;
            }
            // Otherwise row 0 (the last-leaf position) and the number column stay locked.
            return (column > 0 && row > 0);
        }

        @Override
        public void setValueAt(Object value, int row, int column) {
            if (column == 0) {
                try {
                    Integer i = Integer.parseInt((String) value);
                    data[row][column] = i;
                } catch (NumberFormatException ignored) {}
            }
            else {
                try {
                    Double d = Double.parseDouble((String) value);
                    data[row][column] = d;
                } catch (NumberFormatException ignored) {}
            }
        }

        /**
         * Unlike the profile model this reads data[0], relying on the row that always exists; e.g.
         * two rows become three, with [3, 1.0] appended.
         */
        public void addRow() {

            int rows = data.length;
            int columns = data[0].length;

            Object[][] newData = new Object[rows+1][columns];

            for (int i = 0; i < rows; i++) {
                for (int j = 0; j < columns; j++) {
                    newData[i][j] = data[i][j];
                }
            }

            // add new row with default values

            newData[rows][0] = (rows + 1);
            newData[rows][1] = 1.0;

            data = newData;

            // notify listeners of change

            fireTableRowsInserted(rows, rows);

        }

        public void deleteRowAtIndex(int index) {

            int rows = data.length;
            int columns = data[0].length;

            // index > 0 protects the last-leaf row, so the table can never drop below one row.
            if (rows > 1 && index > 0 && index < rows) {

                Object[][] newData = new Object[rows-1][columns];

                for (int i = 0; i < rows-1; i++) {

                    // Renumbering keeps row 0 labelled 1 and the rest consecutive after a removal.
                    newData[i][0] = (i + 1);

                    for (int j = 1; j < columns; j++) {
                        if (i < index) {
                            newData[i][j] = data[i][j];
                        }
                        else if (i >= index) {
                            newData[i][j] = data[i+1][j];
                        }
                    }
                }

                data = newData;

                // notify listeners of change

                fireTableRowsDeleted(index, index);

            }

        }

        private Object[][] getTableData() {
            return data;
        }

        private void setTableData(Object[][] data) {
            this.data = data;
            fireTableStructureChanged();
        }

    }

    /**
     * Appends a profile row with value 1.0; nothing reaches the project until
     * writeUserInputToProject runs.
     */
    private final class AddColumnProfButtonListener implements ActionListener {

        @Override
        public void actionPerformed(ActionEvent e) {
            tableModelProf.addRow();
        }

    }

    private final class DelColumnProfButtonListener implements ActionListener {

        @Override
        public void actionPerformed(ActionEvent e) {

            // make sure that a cell is not stuck in "edit mode"
            if (((OutputSpecsCard) view).getTableProf().isEditing()) {
                ((OutputSpecsCard) view).getTableProf().getCellEditor().stopCellEditing();
            }

            // get selected row

            int selectedRow = ((OutputSpecsCard) view).getTableProf().getSelectedRow();

            // -1 means no row is selected; the profile model accepts index 0, so any row can be
            // removed.
            if (selectedRow != -1) {
                tableModelProf.deleteRowAtIndex(selectedRow);
            }

        }

    }

    /**
     * Appends a breakthrough row numbered after the current last row, with value 1.0.
     */
    private final class AddColumnButtonListener implements ActionListener {

        @Override
        public void actionPerformed(ActionEvent e) {
            tableModelBtc.addRow();
        }

    }

    private final class DelColumnButtonListener implements ActionListener {

        @Override
        public void actionPerformed(ActionEvent e) {

            // make sure that a cell is not stuck in "edit mode"

            if (((OutputSpecsCard) view).getTableBtc().isEditing()) {
                ((OutputSpecsCard) view).getTableBtc().getCellEditor().stopCellEditing();
            }

            // get selected row

            int selectedRow = ((OutputSpecsCard) view).getTableBtc().getSelectedRow();

            // Selecting row 0 has no effect because deleteRowAtIndex rejects index 0, keeping the
            // last-leaf row.
            if (selectedRow != -1) {
                tableModelBtc.deleteRowAtIndex(selectedRow);
            }

        }

    }

}
