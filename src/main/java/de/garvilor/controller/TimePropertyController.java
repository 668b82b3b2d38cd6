package de.garvilor.controller;

import de.garvilor.data.Series;
import de.garvilor.data.Timesteps;
import de.garvilor.gui.listcard.TimePropertyCard;
import de.garvilor.io.ApplicationProperties;
import de.garvilor.io.ApplicationProperties.PropertyName;
import de.garvilor.utils.ResourceBundleUtils.ResourceKeys;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.IOException;

import javax.swing.JComboBox;
import javax.swing.JOptionPane;
import javax.swing.table.AbstractTableModel;

/**
 * The TimePropertyController handles the user interaction with the TimePropertyCard.
 */
public class TimePropertyController extends ListController {

    /** The table model to use for the timeProperty card's view */
    private final TableModel tableModel;

    /** The currently selected time unit */
    private Series.Unit selectedUnit;

    /** This Application properies instance. */
    private ApplicationProperties properties;

    /**
     * Creates a new TimePropertyController with the specified TimePropertyCard view and sets the listeners.
     * 
     * @param controller
     *            The controller handling all other controllers and the menu listeners.
     */
    public TimePropertyController(MainWindowController controller) {
        // The card is created here and reached through the inherited view field, so every use
        // casts it back to TimePropertyCard.
        super(new TimePropertyCard(), controller);

        // Read or Initialize ApplicationsProperties
        try {
            // This restores the unit that UnitsListener saved last time.
            this.properties = ApplicationProperties.getInstance();
            Series.Unit selected = Series.Unit.getUnitWithValue(this.properties.getProperty(PropertyName.UNIT_TIME_PROPERTY_CARD));
            // selectedUnit must be set before the table model is created below, because the
            // TableModel column header initializer reads it. An unknown stored value falls back to
            // seconds.
            this.selectedUnit = (selected != null) ? selected : Series.Unit.SEC;
        } catch (IOException e) {
            // A load failure is only reported on the error stream, and the card still opens with
            // seconds.
            System.err.println("Application properies file could not be loaded!");
            this.selectedUnit = Series.Unit.SEC;
        }

        // Initialize radio buttons listener
        ((TimePropertyCard) view).addConstRadioButtonListener(new RadioButtonListener());
        // Initialize add button listener
        ((TimePropertyCard) view).addAddColumnButtonListener(new AddColumnButtonListener());
        // Initialize del button listener
        ((TimePropertyCard) view).addDelColumnButtonListener(new DelColumnButtonListener());

        // Initialize model
        tableModel = new TableModel();
        ((TimePropertyCard) view).addTableModel(tableModel);

        // Add units to comboBox
        for (Series.Unit unit : Series.Unit.values()) {
            ((TimePropertyCard) view).getUnitsBox().addItem(unit);
        }

        ((TimePropertyCard) view).getUnitsBox().setSelectedItem(selectedUnit);
        // Add ComboBox listener
        ((TimePropertyCard) view).addUnitsBoxListener(new UnitsListener());
    }

    /*
     * (non-Javadoc)
     * 
     * @see de.garvilor.controller.CardController#loadModelDataAndShowView()
     */
    @Override
    public void loadModelDataAndShowView() {

        // The table data is refreshed only when timesteps exist. More than one timestep selects
        // the variable button, otherwise the constant one.
        if (model.getTimesteps() != null) {
            // Update table data
            tableModel.setTableData(model.getTimesteps());
        }

        // Select appropriate radiobutton
        if (model.getTimesteps() != null && model.getTimesteps().numberOfTimesteps() > 1) {
            ((TimePropertyCard) view).setRadioButtonVar(true);
        } else {
            ((TimePropertyCard) view).setRadioButtonConst(true);
        }
        
        // update selected unit
        if (model.getTimesteps() != null) {
            ((TimePropertyCard) view).getUnitsBox().setSelectedItem(model.getTimesteps().getUnit());
        }
        
        
        // Show views
        view.setVisible(true);
    }
    
    /**
     * Load the current model data into the view.
     */
    public void loadModelData() {
        // This does the same as loadModelDataAndShowView, but without updating the units box and
        // without showing the view.
        if (model.getTimesteps() != null) {
            // Update table data
            tableModel.setTableData(model.getTimesteps());
        }
        
        // Select appropriate radiobutton
        if (model.getTimesteps() != null && model.getTimesteps().numberOfTimesteps() > 1) {
            ((TimePropertyCard) view).setRadioButtonVar(true);
        } else {
            ((TimePropertyCard) view).setRadioButtonConst(true);
        }
    }

    /**
     * A pending cell edit is committed so that its value reaches the timesteps. Input is never
     * rejected here, so the result is always true.
     */
    @Override
    public boolean writeUserInputToProject() {
        // Stop cell editing if there's data currently being edited
        if (((TimePropertyCard) view).getTable().isEditing()) {
            ((TimePropertyCard) view).getTable().getCellEditor().stopCellEditing();
        }
        return true;
    }

    /**
     * The TableModel is used for the timeProperty card's table.
     * 
     */
    private final class TableModel extends AbstractTableModel {

        /** The version number of this class */
        private static final long serialVersionUID = 1L;

        /** The Timesteps, which are used as model for the table model */
        private Timesteps timesteps;

        /** The column names of the table */

        private String[] columnNames = {
                MainWindowController.resourceManager.getLangString(ResourceKeys.input_card_timeproperty_tcol1),
                MainWindowController.resourceManager.getLangString(ResourceKeys.input_card_timeproperty_tcol2),
                MainWindowController.resourceManager.getLangString(ResourceKeys.input_card_timeproperty_tcol3) + " (" + selectedUnit.toString() + ")" };

        /**
         * Constructor.
         */
        TableModel() {
        
        }

        /**
         * Sets the new unit label for the last column and notifies the listeners.
         * 
         * @param selectedUnit2
         *            the new selected unit
         */
        public void setUnitLabel(Series.Unit selectedUnit2) {
            // Only the last header carries the unit, as in the tcol3 text followed by " (SEC)". A
            // structure change is fired so that JTable rebuilds its header from the new names.
            columnNames[columnNames.length - 1] = MainWindowController.resourceManager.getLangString(ResourceKeys.input_card_timeproperty_tcol3) + " ("
                    + selectedUnit2.toString() + ")";
            fireTableStructureChanged();
        }

        /*
         * (non-Javadoc)
         * 
         * @see javax.swing.table.AbstractTableModel#getColumnCount()
         */
        public int getColumnCount() {
            return columnNames.length;
        }

        /*
         * (non-Javadoc)
         * 
         * @see javax.swing.table.AbstractTableModel#getColumnName(int)
         */
        public String getColumnName(int col) {
            return columnNames[col];
        }

        /*
         * (non-Javadoc)
         * 
         * @see javax.swing.table.AbstractTableModel#getRowCount()
         */
        public int getRowCount() {
            if (timesteps == null) {
                return 0;
            }
            return timesteps.numberOfTimesteps();
        }

        /*
         * (non-Javadoc)
         * 
         * @see javax.swing.table.AbstractTableModel#getValueAt(int, int)
         */
        public Object getValueAt(int row, int col) {

            // Column 0 is a 1-based row number, so row 0 shows 1. Column 1 is the timestep count,
            // and every other column is the timestep length.
            if (col == 0) {
                // first column starts with 1
                return (Object) (row + 1);
            } else if (col == 1) {
                return timesteps.getTimeStepCountForTimestepAtIndex(row);
            }

            return timesteps.getTimeStepLengthForTimestepAtIndex(row);
        }

        /*
         * (non-Javadoc)
         * 
         * @see javax.swing.table.AbstractTableModel#isCellEditable(int, int)
         */
        public boolean isCellEditable(int row, int col) {
            // The row number in column 0 is read-only.
            return col > 0;
        }

        /*
         * (non-Javadoc)
         * 
         * @see javax.swing.table.AbstractTableModel#setValueAt(java.lang.Object, int, int)
         */
        public void setValueAt(Object value, int row, int col) {
            if (col == 1) {
                try {
                    // getColumnClass is not overridden, so JTable's default editor hands over the
                    // edited value as text, which is parsed here. Unparsable text is ignored and
                    // the stored value stays.
                    Integer timestep = Integer.valueOf(Integer.parseInt((String) value));
                    timesteps.setTimeStepCountForTimestepAtIndex(row, timestep);
                } catch (NumberFormatException e) {
                }
            } else if (col == 2) {
                try {
                    Double bf = Double.valueOf(Double.parseDouble((String) value));
                    timesteps.setTimeStepLengthForTimestepAtIndex(row, bf);
                } catch (NumberFormatException e) {
                }
            }
        }

        /**
         * Prepares and adds a new row to table model
         */
        public void addRow() {
            // prepare model and add new row
            timesteps.addTimestep();

            fireTableRowsInserted(timesteps.numberOfTimesteps() - 1, timesteps.numberOfTimesteps() - 1);
        }

        /**
         * Prepares and adds a new row to table model at specific place
         * 
         * @param index
         *            the index at which the new row is inserted
         */
        public void addRowAtIndex(int index) {
            // prepare model and add new row
            timesteps.addTimestepAtIndex(index);

            fireTableRowsInserted(index, index);
        }

        /**
         * Deletes a row of the table model.
         */
        public void deleteRow() {
            if (((TimePropertyCard) view).getTable().isEditing()) {
                ((TimePropertyCard) view).getTable().getCellEditor().stopCellEditing();
            }
            // At least one timestep always remains, and the last timestep is the one removed.
            if (timesteps.numberOfTimesteps() > 1) {
                timesteps.deleteTimeStepAtIndex(timesteps.numberOfTimesteps() - 1);
                fireTableRowsDeleted(timesteps.numberOfTimesteps(), timesteps.numberOfTimesteps());
            }
        }

        /**
         * Deletes a row of the table model.
         * 
         * @param index of the row that should be deleted
         */
        public void deleteRowAtIndex(int index) {
            if (((TimePropertyCard) view).getTable().isEditing()) {
                ((TimePropertyCard) view).getTable().getCellEditor().stopCellEditing();
            }
            // The index must lie inside the table, and at least one row always stays.
            if (timesteps.numberOfTimesteps() > 1 && timesteps.numberOfTimesteps() > index) {
                timesteps.deleteTimeStepAtIndex(index);
                fireTableRowsDeleted(index, index);
            }
        }

        /**
         * This replaces the data source and refreshes everything. setValueAt and the row methods
         * change this same Timesteps object directly.
         */
        private void setTableData(Timesteps timesteps) {
            this.timesteps = timesteps;

            fireTableDataChanged();
        }

    }

    /**
     * The action listener is used for the unit ComboBox, which is used for selecting the time unit of the timestep
     * lengths.
     * 
     */
    private final class UnitsListener implements ActionListener {

        /*
         * (non-Javadoc)
         * 
         * @see java.awt.event.ActionListener#actionPerformed(java.awt.event.ActionEvent)
         */
        public void actionPerformed(ActionEvent event) {
            // Get selected Object from ComboBox
            JComboBox box = (JComboBox) event.getSource();
            // The chosen unit updates the header, the model's timesteps and the stored property,
            // so the next card opens with the same unit.
            selectedUnit = (Series.Unit) box.getSelectedItem();
            // Tell the table model to update its label for the correct data representation
            tableModel.setUnitLabel(selectedUnit);

            // Tell also the model to update its unit
            if (model.getTimesteps() != null) {
                model.getTimesteps().setUnit(selectedUnit);
            }

            // write new property changes
            if (properties == null) {
                return;
            }
            properties.setProperty(PropertyName.UNIT_TIME_PROPERTY_CARD, selectedUnit.getValue());
            try {
                // A write failure is only reported on the error stream, and the new unit is still
                // used for this session.
                properties.writeApplicationProperties();
            } catch (IOException e) {
                System.err.println("Fail to write Application properies to file!");
            }

        }
    }

    /**
     * The action listener is used for the delete column button, which is used for deleting a row in the table.
     * 
     */
    private final class DelColumnButtonListener implements ActionListener {

        /*
         * (non-Javadoc)
         * 
         * @see java.awt.event.ActionListener#actionPerformed(java.awt.event.ActionEvent)
         */
        public void actionPerformed(ActionEvent e) {
            // A pending edit is committed before rows are removed, so the edit is not written to a
            // shifted row.
            if (((TimePropertyCard) view).getTable().isEditing()) {
                ((TimePropertyCard) view).getTable().getCellEditor().stopCellEditing();
            }
            // With a row selected, that row is deleted; otherwise the last row is deleted.
            if (((TimePropertyCard) view).getTable().getSelectedRow() != -1) {
                tableModel.deleteRowAtIndex(((TimePropertyCard) view).getTable().getSelectedRow());
            } else {
                tableModel.deleteRow();
            }

            // Getting back down to a single timestep means constant timesteps.
            if (tableModel.getRowCount() == 1) {
                ((TimePropertyCard) view).setRadioButtonConst(true);
            }
        }
    }

    /**
     * The action listener is used for the add column button, which is used to add a row to the table.
     * 
     */
    private final class AddColumnButtonListener implements ActionListener {

        /*
         * (non-Javadoc)
         * 
         * @see java.awt.event.ActionListener#actionPerformed(java.awt.event.ActionEvent)
         */
        public void actionPerformed(ActionEvent e) {
            if (((TimePropertyCard) view).getTable().isEditing()) {
                ((TimePropertyCard) view).getTable().getCellEditor().stopCellEditing();
            }
            if (((TimePropertyCard) view).getTable().getSelectedRow() != -1) {
                // The new row goes directly below the selection, so a selected row 2 inserts at
                // index 3. With no selection, addRow appends one instead.
                int selectedRow = ((TimePropertyCard) view).getTable().getSelectedRow() + 1;
                tableModel.addRowAtIndex(selectedRow);
            } else {
                tableModel.addRow();
            }

            ((TimePropertyCard) view).setRadioButtonVar(true);
        }
    }

    /**
     * The action listener is used for the "konst" radio button. If there are more than one rows with data, the user will
     * be warned; if he agrees, all rows but the first will be deleted.
     * 
     */
    private final class RadioButtonListener implements ActionListener {

        /*
         * (non-Javadoc)
         * 
         * @see java.awt.event.ActionListener#actionPerformed(java.awt.event.ActionEvent)
         */
        public void actionPerformed(ActionEvent event) {
            // The dialog is shown only when more than one row exists; with one row, the constant
            // choice needs no change.
            if (tableModel.getRowCount() > 1) {
                String[] options = new String[] {
                        ""
                                + MainWindowController.resourceManager.getLangString(ResourceKeys.yes), ""
                                + MainWindowController.resourceManager.getLangString(ResourceKeys.no) };
                // The no entry is the initial choice, so pressing Enter keeps all rows.
                int buttonValue = JOptionPane.showOptionDialog(view, ""
                        + MainWindowController.resourceManager.getLangString(ResourceKeys.warning_dialog_var_to_const_line1) + "\n "
                        + MainWindowController.resourceManager.getLangString(ResourceKeys.cont), ""
                        + MainWindowController.resourceManager.getLangString(ResourceKeys.warning), JOptionPane.YES_NO_OPTION, JOptionPane.WARNING_MESSAGE,
                        null, options, ""
                                + MainWindowController.resourceManager.getLangString(ResourceKeys.no));
                // showOptionDialog returns the index of the chosen option, and YES_OPTION is 0,
                // the index of the yes entry. Closing the dialog returns neither, which falls into
                // the else branch and selects the variable button again.
                if (buttonValue == JOptionPane.YES_OPTION) {
                    // deleteRow removes the last row on each pass, so only the first timestep
                    // remains.
                    while (tableModel.getRowCount() > 1) {
                        tableModel.deleteRow();
                    }
                } else {
                    ((TimePropertyCard) view).setRadioButtonVar(true);
                }
            }
        }
    }
}
