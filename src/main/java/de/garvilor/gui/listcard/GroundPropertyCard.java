/*
 * Builds the ground property input card: one table in a scroll pane, with the control panel below
 * it. The table has no caller model until addTableModel supplies one, and getTable exposes the
 * widget.
 */
package de.garvilor.gui.listcard;

import de.garvilor.controller.MainWindowController;
import de.garvilor.utils.ResourceBundleUtils.ResourceKeys;

import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;

import javax.swing.BorderFactory;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.table.TableModel;

public class GroundPropertyCard extends ListCard
{
    private static final long serialVersionUID = 1L;

    private final JTable table = new JTable();

    public GroundPropertyCard()
    {
        super(MainWindowController.resourceManager.getLangString(ResourceKeys.input_card_groundproperty_title));
        // Runs after the field initializer, so the table exists when it is wrapped in its scroll
        // pane.
        createComponents();
    }

    @Override
    public String cardName()
    {
        return MainWindowController.InputCardValue.UNTERGRUNDEIGENSCHAFTEN.name();
    }

    @Override
    protected void createComponents()
    {
        GridBagLayout gridbag = (GridBagLayout) getLayout();

        JScrollPane scrollpaneTable = new JScrollPane(table);

        scrollpaneTable.setVerticalScrollBarPolicy(JScrollPane.VERTICAL_SCROLLBAR_AS_NEEDED);
        // The titled border has an empty title, so it only draws a frame around the table.
        scrollpaneTable.setBorder(BorderFactory.createCompoundBorder(BorderFactory.createTitledBorder(""), BorderFactory.createEmptyBorder(5, 5, 5, 5)));

        addComponent(this, gridbag, scrollpaneTable, 0, 0, 1, 1, 0.5, 0, GridBagConstraints.SOUTH, 150);
        addComponent(this, gridbag, createControlPanel(CardPanelState.MID_PANEL), 0, 1, 2, 1, 0.0, 1.0, new Insets(0, 0, 0, 0), GridBagConstraints.PAGE_END);
    }

    /**
     * This method accepts any TableModel, while the other cards here require an
     * AbstractTableModel.
     */
    public void addTableModel(TableModel catalogTableModel)
    {
        table.setModel(catalogTableModel);
    }

    public JTable getTable()
    {
        return table;
    }

}
