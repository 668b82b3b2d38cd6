/*
 * Builds the hydraulic parameter input card: a table with "-" and "+" buttons beneath it, framed
 * together, above the control panel. The card only lays out the widgets. A caller supplies the
 * table model and the button listeners, and reaches the table through getTable.
 */
package de.garvilor.gui.listcard;

import de.garvilor.controller.MainWindowController;
import de.garvilor.utils.ResourceBundleUtils.ResourceKeys;

import java.awt.BorderLayout;
import java.awt.FlowLayout;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionListener;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.table.AbstractTableModel;

public class HydraulicsCard extends ListCard
{
    private static final long serialVersionUID = 1L;

    private final JButton addHydraulic = new JButton("+");

    private final JButton delHydraulic = new JButton("-");

    private final JTable table = new JTable();

    public HydraulicsCard()
    {
        super(MainWindowController.resourceManager.getLangString(ResourceKeys.input_card_hydraulic_title));
        createComponents();
    }

    @Override
    protected void createComponents()
    {
        GridBagLayout gridbag = (GridBagLayout) getLayout();

        JPanel controlPanel = new JPanel(new BorderLayout());

        JScrollPane scrollpaneTable = new JScrollPane(table);
        scrollpaneTable.setVerticalScrollBarPolicy(JScrollPane.VERTICAL_SCROLLBAR_AS_NEEDED);

        // With FlowLayout.RIGHT both buttons hug the right edge, with "-" to the left of "+" in
        // the order they are added.
        JPanel hyd = new JPanel(new FlowLayout(FlowLayout.RIGHT));
        hyd.add(delHydraulic);
        hyd.add(addHydraulic);

        controlPanel.add(scrollpaneTable, BorderLayout.CENTER);
        controlPanel.add(hyd, BorderLayout.PAGE_END);
        // The empty title leaves a plain frame around the table and the buttons.
        controlPanel.setBorder(BorderFactory.createCompoundBorder(BorderFactory.createTitledBorder(""), BorderFactory.createEmptyBorder(5, 5, 5, 5)));

        addComponent(this, gridbag, controlPanel, 0, 0, 1, 1, 0.5, 0, GridBagConstraints.SOUTH, 150);
        addComponent(this, gridbag, createControlPanel(CardPanelState.MID_PANEL), 0, 1, 2, 1, 0.0, 1.0, new Insets(0, 0, 0, 0), GridBagConstraints.PAGE_END);
    }

    @Override
    public String cardName()
    {
        return MainWindowController.InputCardValue.HYDPARAMETER.name();
    }

    public void addTableModel(AbstractTableModel table)
    {
        // The parameter shadows the field, so this.table is needed to reach the JTable.
        this.table.setModel(table);
    }

    public JTable getTable()
    {
        return table;
    }

    /**
     * Each call adds another listener, so registering the same listener twice makes it run twice
     * per click.
     */
    public void addListenerAddHydraulic(final ActionListener listener)
    {
        addHydraulic.addActionListener(listener);
    }

    public void addListenerDelHydraulic(final ActionListener listener)
    {        
        delHydraulic.addActionListener(listener);
    }

}
