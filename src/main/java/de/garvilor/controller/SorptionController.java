package de.garvilor.controller;

import de.garvilor.data.catalog.AquiferMaterial;
import de.garvilor.data.catalog.CatalogObject;
import de.garvilor.data.catalog.Pollutant;
import de.garvilor.gui.listcard.SorptionCard;
import de.garvilor.project.SorptionValue;
import de.garvilor.project.SorptionValue.IsothermType;
import de.garvilor.utils.ResourceBundleUtils.ResourceKeys;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.DefaultListModel;
import javax.swing.JList;
import javax.swing.ListModel;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;
import javax.swing.table.AbstractTableModel;

/**
 * The SorptionController handles the user interaction with the SorptionCard.
 */
public class SorptionController extends ListController {

    /** The table model to use for the sorption card's view */
    private final TableModel tableModel;

    /** The list model to use for the sorption card's view */
    private final ListModel<CatalogObject> listModel;

    /**
     * Creates a new SorptionController with the specified SorptionCard view and sets the listeners.
     * 
     * @param controller
     *            The controller handling all other controllers and the menu listeners.
     */
    public SorptionController(MainWindowController controller) {
        // The card is created here and reached through the inherited view field, so every use
        // casts it back to SorptionCard.
        super(new SorptionCard(), controller);

        // initialize mode radio button group listeners
        ((SorptionCard) view).addRadioButtonListener("modeDiff", new ActionListener() {

            @Override
            public void actionPerformed(ActionEvent e) {
                // modeDiff and modeEQ share one model flag: true for modeDiff, false for modeEQ.
                // loadModelDataAndShowView reads it back to select the matching button.
                model.setCalculationDaq(true);
            }
        });

        ((SorptionCard) view).addRadioButtonListener("modeEQ", new ActionListener() {

            @Override
            public void actionPerformed(ActionEvent e) {
                model.setCalculationDaq(false);
            }
        });

        // initialize first equation radio button group listeners
        ((SorptionCard) view).addRadioButtonListener("calcDiff1", new ActionListener() {

            @Override
            public void actionPerformed(ActionEvent e) {
                // Both flags are set so that exactly one of FocKoc and Kd is true after either
                // button in this group fires.
                model.setCalculationFocKoc(true);
                model.setCalculationKd(false);
            }
        });

        ((SorptionCard) view).addRadioButtonListener("calcDiff2", new ActionListener() {

            @Override
            public void actionPerformed(ActionEvent e) {
                // This mirrors calcDiff1, with Kd true and FocKoc false.
                model.setCalculationFocKoc(false);
                model.setCalculationKd(true);
            }
        });

        // initialize second equation radio button group listeners
        ((SorptionCard) view).addRadioButtonListener("calcEq1", new ActionListener() {

            @Override
            public void actionPerformed(ActionEvent e) {
                // calcEq1 and calcEq2 share one flag, and calcEq2 is shown selected whenever it is
                // false.
                model.setSorpModeFocKoc(true);
            }
        });

        ((SorptionCard) view).addRadioButtonListener("calcEq2", new ActionListener() {

            @Override
            public void actionPerformed(ActionEvent e) {
                model.setSorpModeFocKoc(false);
            }
        });

        // initialize models
        tableModel = new TableModel();
        // This is declared as a ListModel but is always a DefaultListModel, which
        // loadModelDataAndShowView relies on when it casts the model to clear and refill it.
        listModel = new DefaultListModel<CatalogObject>();

        // set models of SorptionCard
        ((SorptionCard) view).addTableModel(tableModel);
        ((SorptionCard) view).addSorptionListModel(listModel);

        // set listeners
        ((SorptionCard) view).addSorptionListSelectionListener(new SorptionListSelectionListener());
    }

    /*
     * (non-Javadoc)
     * 
     * @see de.garvilor.controller.CardController#loadModelDataAndShowView()
     */
    @Override
    public void loadModelDataAndShowView() {

        // set radio button selections from the model
        ((SorptionCard) view).setRadioButtonSelected("calcDiff1", model.isCalculationFocKoc());
        ((SorptionCard) view).setRadioButtonSelected("calcDiff2", model.isCalculationKd());
        ((SorptionCard) view).setRadioButtonSelected("calcEq1", model.isSorpModeFocKoc());
        ((SorptionCard) view).setRadioButtonSelected("calcEq2", !model.isSorpModeFocKoc());
        ((SorptionCard) view).setRadioButtonSelected("modeDiff", model.isCalculationDaq());
        ((SorptionCard) view).setRadioButtonSelected("modeEQ", !model.isCalculationDaq());

        // clear list model
        ((DefaultListModel<CatalogObject>) listModel).clear();

        // set list model data
        for (CatalogObject obj : model.allPollutants()) {
            ((DefaultListModel<CatalogObject>) listModel).addElement(obj);
        }

        // set pollutant for table of left list model's first object
        if (model.allPollutants().size() > 0 && model.getLeaves().size() > 0) {
            // The table is pointed at the first pollutant only when the model also has leaves.
            // Otherwise it keeps whatever pollutant it had before.
            tableModel.setPollutant(model.allPollutants().get(0));
        }

        // check if list selection has to be updated
        if (model.allPollutants() != null && model.allPollutants().size() > 0 && ((SorptionCard) view).getPolList().getSelectedIndex() == -1) {
            ((SorptionCard) view).getPolList().setSelectedIndex(0);
            ((SorptionCard) view).getPolList().requestFocusInWindow();
        }

        // show view
        view.setVisible(true);
    }

    /**
     * Committing a pending cell edit pushes the typed value through setValueAt before the project
     * is used. Input is never rejected here, so the result is always true.
     */
    @Override
    public boolean writeUserInputToProject() {
        // Stop cell editing if there's data currently being edited
        if (((SorptionCard) view).getTable().isEditing()) {
            ((SorptionCard) view).getTable().getCellEditor().stopCellEditing();
        }
        return true;
    }

    /**
     * A special ListSelectionListener used to track the selection of a Pollutant.
     */
    private final class SorptionListSelectionListener implements ListSelectionListener {

        /*
         * (non-Javadoc)
         * 
         * @see javax.swing.event.ListSelectionListener#valueChanged(javax.swing.event.ListSelectionEvent)
         */
        @Override
        public void valueChanged(ListSelectionEvent event) {
            // Only react once the selection has settled and make sure that there's at least one object
            if (!event.getValueIsAdjusting() && model.allPollutants().size() > 0 && model.allAquiferMaterials().size() > 0) {

                // stop cell editing of table (if necessary)
                if (((SorptionCard) view).getTable().isEditing()) {
                    ((SorptionCard) view).getTable().getCellEditor().stopCellEditing();
                }

                // set Pollutant in tableModel
                int selectedRow = ((JList<?>) event.getSource()).getSelectedIndex();
                // The selected index points into listModel, which loadModelDataAndShowView fills
                // in allPollutants order, so every element is a Pollutant.
                if (selectedRow >= 0) {
                    tableModel.setPollutant((Pollutant) listModel.getElementAt(selectedRow));
                }
            }
        }
    }

    /**
     * The TableModel is used for the sorption card's table.
     */
    private final class TableModel extends AbstractTableModel {

        /** The version number of this class */
        private static final long serialVersionUID = 1L;

        /** The column names of the table */
        private final String[] columnNames = {
                MainWindowController.resourceManager.getLangString(ResourceKeys.input_card_sorption_tcol1),
                MainWindowController.resourceManager.getLangString(ResourceKeys.input_card_sorption_tcol2),
                MainWindowController.resourceManager.getLangString(ResourceKeys.input_card_sorption_tcol3),
                MainWindowController.resourceManager.getLangString(ResourceKeys.input_card_sorption_tcol4),
                MainWindowController.resourceManager.getLangString(ResourceKeys.input_card_sorption_tcol5),
                MainWindowController.resourceManager.getLangString(ResourceKeys.input_card_sorption_tcol6) };

        /** The current Pollutant */
        private Pollutant pollutant;

        /**
         * Constructor.
         */
        public TableModel() {
        
        }

        /**
         * Sets the current Pollutant and refreshes the table data.
         * 
         * @param pollutant
         *            the pollutant
         */
        public void setPollutant(Pollutant pollutant) {
            // Every row depends on the pollutant, so the whole data set is refreshed instead of
            // single rows.
            this.pollutant = pollutant;
            fireTableDataChanged();
        }

        /*
         * (non-Javadoc)
         * 
         * @see javax.swing.table.AbstractTableModel#getColumnCount()
         */
        @Override
        public int getColumnCount() {
            return columnNames.length;
        }

        /*
         * (non-Javadoc)
         * 
         * @see javax.swing.table.AbstractTableModel#getColumnName(int)
         */
        @Override
        public String getColumnName(int col) {
            return columnNames[col];
        }

        /*
         * (non-Javadoc)
         * 
         * @see javax.swing.table.AbstractTableModel#getRowCount()
         */
        @Override
        public int getRowCount() {
            // No rows are shown until a pollutant is set, because every value column is looked up
            // by pollutant and aquifer material.
            return model.allAquiferMaterials() != null && model.allAquiferMaterials().size() != 0 && pollutant != null ? model.allAquiferMaterials().size()
                    : 0;
        }

        /*
         * (non-Javadoc)
         * 
         * @see javax.swing.table.AbstractTableModel#getValueAt(int, int)
         */
        @Override
        public Object getValueAt(int rowIndex, int colIndex) {
            // Column layout is 0 material name, 1 equilibrium fraction, 2 isotherm type index, 3
            // to 5 parameters 1 to 3. getColumnClass, isCellEditable and setValueAt rely on the
            // same order.
            if (colIndex == 0) {
                // first column shows the names of all available aquifer materials
                return model.allAquiferMaterials().get(rowIndex).getBezeichnung();
            } else if (colIndex >= 1 && colIndex <= 5) {
                // get SorptionValue for pollutant and aquifer material
                SorptionValue sorptionValue = model.getSorptionValueForPollutantAndAquiferMaterial(pollutant,
                        model.allAquiferMaterials().get(rowIndex));

                // get sorption value attribute for the current column
                if (colIndex == 1) {
                    return sorptionValue.getEquilibriumFraction();
                } else if (colIndex == 2) {
                    // The type is shown as its numeric index, which matches the Integer class of
                    // column 2 and the numbers accepted in setValueAt.
                    return sorptionValue.getIsothermType().getIndex();
                } else if (colIndex == 3) {
                    return sorptionValue.getParameter1();
                } else if (colIndex == 4) {
                    return sorptionValue.getParameter2();
                } else if (colIndex == 5) {
                    return sorptionValue.getParameter3();
                }
            }

            // This is reached only for a column index outside 0 to 5.
            return null;
        }

        /*
         * (non-Javadoc)
         * 
         * @see javax.swing.table.AbstractTableModel#isCellEditable(int, int)
         */
        @Override
        public boolean isCellEditable(int rowIndex, int colIndex) {
            // The material name in column 0 is read-only, while every sorption value can be
            // edited.
            return colIndex > 0;
        }

        /*
         * (non-Javadoc)
         * 
         * @see javax.swing.table.AbstractTableModel#setValueAt(java.lang.Object, int, int)
         */
        @Override
        public void setValueAt(Object value, int rowIndex, int colIndex) {
            if (value == null) {
                return;
            }
            // The value is looked up the same way as in getValueAt, for the current pollutant and
            // the aquifer material of the edited row.
            SorptionValue sorptionValue = model.getSorptionValueForPollutantAndAquiferMaterial(pollutant,
                    model.allAquiferMaterials().get(rowIndex));

            // set sorption value attributes
            if (colIndex == 1) {
                try {
                    sorptionValue.setEquilibriumFraction((Double) value);
                    fireTableDataChanged();
                } catch (NumberFormatException e) {
                }
            } else if (colIndex == 2) {
                try {
                    int isoTypeInt = (Integer) value;
                    // Only indices 1 to 4 are accepted (1 HENRY, 2 FREUNDLICH, 3 LANGMUIR, 4 BET).
                    // Any other number leaves the isotherm type unchanged and fires no update.
                    if (isoTypeInt == 1 || isoTypeInt == 2 || isoTypeInt == 3 || isoTypeInt == 4) {

                        if (isoTypeInt == 1) {
                            sorptionValue.setIsothermType(IsothermType.HENRY);
                        } else if (isoTypeInt == 2) {
                            sorptionValue.setIsothermType(IsothermType.FREUNDLICH);
                        } else if (isoTypeInt == 3) {
                            sorptionValue.setIsothermType(IsothermType.LANGMUIR);
                        } else if (isoTypeInt == 4) {
                            sorptionValue.setIsothermType(IsothermType.BET);
                        }

                        fireTableDataChanged();
                    }
                } catch (NumberFormatException e) {
                }
            } else if (colIndex >= 3 && colIndex <= 5) {
                try {
                    // Column 3 maps to parameter 1, column 4 to parameter 2 and column 5 to
                    // parameter 3.
                    double parameterValue = (Double) value;
                    if (colIndex == 3)
                        sorptionValue.setParameter1(parameterValue);
                    if (colIndex == 4)
                        sorptionValue.setParameter2(parameterValue);
                    if (colIndex == 5)
                        sorptionValue.setParameter3(parameterValue);
                    fireTableDataChanged();
                } catch (NumberFormatException e) {
                }
            }
        }

        /*
         * (non-Javadoc)
         * 
         * @see javax.swing.table.AbstractTableModel#getColumnClass(int)
         */
        @Override
        public Class<?> getColumnClass(int columnIndex) {
            // JTable's default editors build the edited value from this class, so setValueAt
            // receives a Double for columns 1 and 3 to 5 and an Integer for column 2. Changing a
            // class here breaks the casts in setValueAt.
            if (columnIndex == 0)
            // column #1 is a material name (String)
            {
                return String.class;
            } else if (columnIndex == 2)
            // column #3 is the isotherm type index (Integer)
            {
                return Integer.class;
            }

            return Double.class;
        }
    }
}
