/*
 * Builds an input card with two stacked sections, top and bottom, each holding a pair of radio
 * buttons above a text field. radioDruckTop with radioZustrom, and radioDruckBottom with
 * radioAbstrom, sit in separate ButtonGroups, so each section keeps its own single choice
 * independent of the other. A caller registers action listeners on radioZustrom and radioAbstrom
 * and reads or sets the rest through the getters. The constructor runs createComponents once,
 * after the field initializers have created the buttons and fields.
 */
package de.garvilor.gui.listcard;

import de.garvilor.controller.MainWindowController;
import de.garvilor.utils.ResourceBundleUtils.ResourceKeys;

import java.awt.BorderLayout;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.GridLayout;
import java.awt.Insets;
import java.awt.event.ActionListener;

import javax.swing.BorderFactory;
import javax.swing.ButtonGroup;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JTextField;

public class BoundaryConditionFlowCard extends ListCard
{
    private static final long serialVersionUID = 1L;

    /**
     * The 20 is a column count that sets the preferred width; it does not limit the length of the
     * text.
     */
    private final JTextField textFieldTop = new JTextField(20);

    private final JTextField textFieldBottom = new JTextField(20);

    private final JRadioButton radioZustrom = new JRadioButton(MainWindowController.resourceManager.getLangString(ResourceKeys.input_card_bflow_rbtn2));

    /**
     * radioDruckTop and radioDruckBottom use the same resource key, so both sections show the same
     * label for that choice.
     */
    private final JRadioButton radioDruckTop = new JRadioButton(MainWindowController.resourceManager.getLangString(ResourceKeys.input_card_bflow_rbtn1));

    private final JRadioButton radioAbstrom = new JRadioButton(MainWindowController.resourceManager.getLangString(ResourceKeys.input_card_bflow_rbtn3));

    private final JRadioButton radioDruckBottom = new JRadioButton(MainWindowController.resourceManager.getLangString(ResourceKeys.input_card_bflow_rbtn1));

    public BoundaryConditionFlowCard()
    {
        super(MainWindowController.resourceManager.getLangString(ResourceKeys.input_card_bflow_title));
        createComponents();
    }

    @Override
    protected void createComponents()
    {
        GridBagLayout gridbag = (GridBagLayout) getLayout();

        // No button is set selected here, so neither group has a choice at start until the user or
        // a caller picks one.
        ButtonGroup groupGroundAir = new ButtonGroup();
        groupGroundAir.add(radioDruckTop);
        groupGroundAir.add(radioZustrom);
        
        // GridLayout(0, 1) stacks the buttons in one column with as many rows as needed.
        JPanel topButtonPanel = new JPanel(new GridLayout(0, 1));
        topButtonPanel.add(radioDruckTop);
        topButtonPanel.add(radioZustrom);

        textFieldTop.setBorder(BorderFactory.createCompoundBorder(BorderFactory.createTitledBorder(MainWindowController.resourceManager.getLangString(ResourceKeys.input_card_bflow_lbl3)), BorderFactory.createEmptyBorder(5, 5, 5, 5)));
        // The component name lets a shared listener tell the two text fields apart through
        // getName.
        textFieldTop.setName("textFieldTop");

        ButtonGroup groupGroundAir2 = new ButtonGroup();
        groupGroundAir2.add(radioDruckBottom);
        groupGroundAir2.add(radioAbstrom);
        
        JPanel bottomButtonPanel = new JPanel(new GridLayout(0, 1));
        bottomButtonPanel.add(radioDruckBottom);
        bottomButtonPanel.add(radioAbstrom);

        textFieldBottom.setBorder(BorderFactory.createCompoundBorder(BorderFactory.createTitledBorder(MainWindowController.resourceManager.getLangString(ResourceKeys.input_card_bflow_lbl3)), BorderFactory.createEmptyBorder(5, 5, 5, 5)));
        textFieldBottom.setName("textFieldBottom");

        JPanel panel1 = new JPanel(new BorderLayout());
        panel1.add(topButtonPanel, BorderLayout.PAGE_START);
        panel1.add(textFieldTop, BorderLayout.CENTER);
        panel1.setBorder(BorderFactory.createCompoundBorder(BorderFactory.createTitledBorder(MainWindowController.resourceManager.getLangString(ResourceKeys.input_card_bflow_lbl1)), BorderFactory.createEmptyBorder(5, 5, 5, 5)));

        JPanel panel2 = new JPanel(new BorderLayout());
        panel2.add(bottomButtonPanel, BorderLayout.PAGE_START);
        panel2.add(textFieldBottom, BorderLayout.CENTER);
        panel2.setBorder(BorderFactory.createCompoundBorder(BorderFactory.createTitledBorder(MainWindowController.resourceManager.getLangString(ResourceKeys.input_card_bflow_lbl2)), BorderFactory.createEmptyBorder(5, 5, 5, 5)));

        // A one-column grid gives the top and bottom sections equal height.
        JPanel panel = new JPanel(new GridLayout(0, 1));
        panel.add(panel1);
        panel.add(panel2);

        addComponent(this, gridbag, panel, 0, 0, 1, 1, 0.25, 0);
        addComponent(this, gridbag, createControlPanel(CardPanelState.MID_PANEL), 0, 2, 2, 1, 0.0, 1.0, new Insets(0, 0, 0, 0), GridBagConstraints.PAGE_END);
        
    }

    @Override
    public String cardName()
    {
        return MainWindowController.InputCardValue.STROEMUNGEN.name();
    }

    /**
     * The listener fires when the user clicks the button. A programmatic setSelected call does not
     * send it an ActionEvent.
     */
    public void addRadionButtonZustromActionListener(ActionListener listener)
    {
        radioZustrom.addActionListener(listener);
    }

    public void addRadionButtonAbstromActionListener(ActionListener listener)
    {
        radioAbstrom.addActionListener(listener);
    }

    public JRadioButton getRadioAbstrom()
    {
        return radioAbstrom;
    }

    public JRadioButton getRadioDruckTop()
    {
        return radioDruckTop;
    }

    public JRadioButton getRadioZustrom()
    {
        return radioZustrom;
    }

    public JRadioButton getRadioDruckBottom()
    {
        return radioDruckBottom;
    }

    public JTextField getTextFieldTop()
    {
        return textFieldTop;
    }

    public JTextField getTextFieldBottom()
    {
        return textFieldBottom;
    }

}
