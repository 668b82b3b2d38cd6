/*
 * Builds the catalog input card: a list of CatalogValue entries on the left and, beside it, a
 * CardLayout panel holding two tables, polTable under the SCHADSTOFFE name and surTable under the
 * STOFFE name. Below the tables sit a combo box with its own "+" button in an etched group, then
 * "-" and "+" buttons. A caller supplies models and listeners through the add methods. The getters
 * expose the tables, the list and the card panel, so the caller can switch which table is visible.
 */
package de.garvilor.gui.listcard;

import de.garvilor.controller.CatalogController;
import de.garvilor.controller.CatalogController.CatalogValue;
import de.garvilor.controller.MainWindowController;
import de.garvilor.data.catalog.CatalogObject;
import de.garvilor.utils.ResourceBundleUtils.ResourceKeys;

import java.awt.BorderLayout;
import java.awt.CardLayout;
import java.awt.FlowLayout;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionListener;

import javax.swing.BorderFactory;
import javax.swing.DefaultComboBoxModel;
import javax.swing.DefaultListModel;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.event.ListSelectionListener;
import javax.swing.table.AbstractTableModel;

public class CatalogCard extends ListCard
{
    private static final long serialVersionUID = 1L;

    private final JTable polTable = new JTable();

    private final JTable surTable = new JTable();

    /**
     * Because the layout is a CardLayout, only one table shows at a time. To switch, call show on
     * that layout with SCHADSTOFFE or STOFFE as the name.
     */
    private final JPanel tableCardPanel = new JPanel(new CardLayout());

    /**
     * addColumn and addCatalogColumn both read "+". They differ only in position: addCatalogColumn
     * sits next to comboBox.
     */
    private final JButton addColumn = new JButton("+");

    private final JButton delColumn = new JButton("-");

    private final JButton addCatalogColumn = new JButton("+");
    
    private final JList<CatalogValue> catalogs = new JList<>();

    private final JComboBox<CatalogObject> comboBox = new JComboBox<>();

    public CatalogCard()
    {
        super(MainWindowController.resourceManager.getLangString(ResourceKeys.input_card_catalog_title));
        
        createComponents();
    }

    @Override
    protected void createComponents()
    {
        GridBagLayout layout = (GridBagLayout) getLayout();

        // No selection mode is set, so the list keeps the JList default, which allows several
        // entries to be selected at once.
        catalogs.setVisibleRowCount(5);

        JScrollPane catalogListPanel = new JScrollPane(catalogs);

        catalogListPanel.setBorder(BorderFactory.createCompoundBorder(BorderFactory.createTitledBorder(MainWindowController.resourceManager.getLangString(ResourceKeys.input_card_catalog_lbl1)), BorderFactory.createEmptyBorder(5, 5, 5, 5)));
        
        JPanel tableCard = new JPanel(new BorderLayout());

        JScrollPane table = new JScrollPane(polTable);
        // Both tables always show a vertical scrollbar, so their visible width does not change
        // with the row count.
        table.setVerticalScrollBarPolicy(JScrollPane.VERTICAL_SCROLLBAR_ALWAYS);

         JScrollPane sTable = new JScrollPane(surTable);
         sTable.setVerticalScrollBarPolicy(JScrollPane.VERTICAL_SCROLLBAR_ALWAYS);

        // The card names are enum constant names, so showing a table needs CatalogValue.name(),
        // not a localized label.
        tableCardPanel.add(table, CatalogController.CatalogValue.SCHADSTOFFE.name());
        tableCardPanel.add(sTable, CatalogController.CatalogValue.STOFFE.name());
        // The titled and empty borders are wrapped around the panel's existing border, which stays
        // as the innermost layer.
        tableCardPanel.setBorder(BorderFactory.createCompoundBorder(BorderFactory.createCompoundBorder(BorderFactory.createTitledBorder(MainWindowController.resourceManager.getLangString(ResourceKeys.input_card_catalog_lbl2)), BorderFactory.createEmptyBorder(5, 5, 5, 5)), tableCardPanel.getBorder()));

        JPanel columnPanel = new JPanel(new FlowLayout(FlowLayout.RIGHT));
        JPanel catlogAddButtonPanel = new JPanel(new FlowLayout(FlowLayout.RIGHT));

        catlogAddButtonPanel.add(comboBox);
        catlogAddButtonPanel.add(addCatalogColumn);
        catlogAddButtonPanel.setBorder(BorderFactory.createEtchedBorder());

        // FlowLayout keeps insertion order, so from left to right the row reads: combo group, "-",
        // "+".
        columnPanel.add(catlogAddButtonPanel);
        columnPanel.add(delColumn);
        columnPanel.add(addColumn);

        tableCard.add(tableCardPanel, BorderLayout.CENTER);
        tableCard.add(columnPanel, BorderLayout.PAGE_END);

        addComponentToLeft(this, layout, catalogListPanel, 150, 150, 0, 0);
        addComponent(this, layout, tableCard, 1, 0, 1, 1, 1, 0, GridBagConstraints.SOUTH, 250);
        addComponent(this, layout, createControlPanel(CardPanelState.MID_PANEL), 0, 2, 3, 1, 0.0, 1.0, new Insets(0, 0, 0, 0), GridBagConstraints.PAGE_END);

    }

    @Override
    public String cardName()
    {
        return MainWindowController.InputCardValue.KOMPONENTEN.name();
    }

    public void addCatalogsListSelectionListener(ListSelectionListener listener)
    {
        catalogs.addListSelectionListener(listener);
    }

    public void addPolTableModel(AbstractTableModel pollutantsTableModel)
    {
        polTable.setModel(pollutantsTableModel);
    }

    public void addSurTableModel(AbstractTableModel surfactTableModel)
    {
        surTable.setModel(surfactTableModel);
    }

    public void addComboBoxModel(DefaultComboBoxModel<CatalogObject> model)
    {
        comboBox.setModel(model);
    }

    public void addAddColumnButtonListener(ActionListener l)
    {
        addColumn.addActionListener(l);
    }

    public void addAddFromFileColumnButtonListener(ActionListener l)
    {
        addCatalogColumn.addActionListener(l);
    }

    public void addDelColumnButtonListener(ActionListener l)
    {
        delColumn.addActionListener(l);
    }

    public JTable getPolTable()
    {
        return polTable;
    }

    public JTable getSurTable()
    {
        return surTable;
    }

    public void addListModel(DefaultListModel<CatalogValue> listModel)
    {
        catalogs.setModel(listModel);
    }

    /**
     * The panel's layout must stay a CardLayout for callers to switch tables through it.
     */
    public JPanel getTableCardPanel()
    {
        return tableCardPanel;
    }

    public JList<CatalogValue> getCatalogs()
    {
        return catalogs;
    }

}
