package de.garvilor.gui.listcard;

import de.garvilor.controller.MainWindowController;
import de.garvilor.controller.MainWindowController.InputCardValue;
import de.garvilor.project.SecondaryLayer;
import de.garvilor.utils.ResourceBundleUtils.ResourceKeys;

import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionListener;
import java.awt.event.FocusListener;

import javax.swing.BorderFactory;
import javax.swing.ButtonGroup;
import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JScrollPane;
import javax.swing.JTextField;
import javax.swing.ListModel;
import javax.swing.ListSelectionModel;
import javax.swing.ScrollPaneConstants;
import javax.swing.event.ListSelectionListener;

/**
 * Input card for residence times. Per secondary layer, either a file or an alpha value is chosen,
 * and the number of residence cells is entered.
 */
public class ResidenceTimeCard extends ListCard {
	
	private static final long serialVersionUID = 1L;

	private final JList<SecondaryLayer> listOfSecondaryLayers;
	private final JRadioButton fileButton;
	private final JRadioButton alphaButton;
	private final JButton selectFileButton;
	private final JTextField tf_fileChooser;
	private final JTextField tf_alphaValue;
	private final JTextField tf_numResidenceCells;
	
	public ResidenceTimeCard() {
		
		super(MainWindowController.resourceManager
				.getLangString(ResourceKeys.input_card_residence_title));
		
		listOfSecondaryLayers = new JList<SecondaryLayer>();
				
		fileButton = new JRadioButton(MainWindowController.resourceManager
				.getLangString(ResourceKeys.input_card_residence_rbtn1));
		alphaButton = new JRadioButton(MainWindowController.resourceManager
				.getLangString(ResourceKeys.input_card_residence_rbtn2));
		
		selectFileButton = new JButton(MainWindowController.resourceManager
				.getLangString(ResourceKeys.input_card_residence_btn));
		
		tf_fileChooser = new JTextField(5);
		// These names are the keys that addTextFieldFocusListenerForTextField and
		// addTextFieldActionListenerForTextField compare against.
		tf_fileChooser.setName("tf_fileChooser");
		tf_alphaValue = new JTextField(5);
		tf_alphaValue.setName("tf_alphaValue");
		tf_numResidenceCells = new JTextField(5);
		tf_numResidenceCells.setName("tf_numResidenceCells");

		// Together with fill NONE when the button is added, this fixes the button at 100x20
		// instead of stretching it to the cell width.
		selectFileButton.setPreferredSize(new Dimension(100,20));

		createComponents();
	}
	
	@Override
	protected void createComponents() {
		GridBagLayout gbl = (GridBagLayout) getLayout();

		listOfSecondaryLayers.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
		listOfSecondaryLayers.setVisibleRowCount(5);
				
		// List of secondary layers
		JScrollPane pane2 = new JScrollPane(listOfSecondaryLayers,
				ScrollPaneConstants.VERTICAL_SCROLLBAR_AS_NEEDED,
				ScrollPaneConstants.HORIZONTAL_SCROLLBAR_AS_NEEDED);
		pane2.setBorder(BorderFactory.createCompoundBorder(
				BorderFactory
				.createTitledBorder(MainWindowController.resourceManager
				.getLangString(ResourceKeys.input_card_residence_lbl1)),
				BorderFactory.createEmptyBorder(5, 5, 5, 5)));

		// Options panel
		JPanel p = new JPanel(new GridBagLayout());
		
		// The file and alpha options exclude each other. No setSelected call is made, so both
		// start unselected until the user or a controller picks one.
		ButtonGroup group = new ButtonGroup();
		group.add(this.fileButton);
		group.add(this.alphaButton);
		
		GridBagConstraints c = new GridBagConstraints();
		
		c.fill = GridBagConstraints.HORIZONTAL;
		c.weightx = 1.0;
		c.gridx = 0;
		c.gridy = 0;
		// Empty labels in the first row
		for (int i = 0; i < 4; i++) {
			p.add(new JLabel(""), c);
			c.gridx = i + 1;
		}
		//Button for File Chooser
		c.gridwidth = 1;
		c.gridx = 0;
		c.gridy = 1;
		p.add(this.fileButton, c);
		//Text Field for File Chooser
		c.gridwidth = 1;
		c.gridx = 2;
		p.add(this.tf_fileChooser, c);
		//Button to open the specified File
		c.gridwidth=1;
		c.gridx = 3;
		// Switched back to HORIZONTAL right after the button so that later components fill their
		// cells again.
		c.fill = GridBagConstraints.NONE;
		p.add(this.selectFileButton, c);
		
		c.fill = GridBagConstraints.HORIZONTAL;
		c.gridwidth = 3;
		c.gridx = 0;
		c.gridy = 2;
		//Button for alphaButton
		p.add(this.alphaButton, c);
		//Label and text field for the alpha value
		c.gridwidth = 2;
		// Labels take columns 1 and 2, and their text fields sit in column 3, below the
		// select-file button.
		c.gridx = 1;
		c.gridy = 3;
		p.add(new JLabel(MainWindowController.resourceManager.getLangString(ResourceKeys.input_card_residence_lbl3)), c);
		c.gridwidth = 1;
		c.gridx = 3;
		p.add(this.tf_alphaValue, c);
		c.gridwidth = 2;
		c.gridx = 1;
		c.gridy = 4;
		p.add(new JLabel(MainWindowController.resourceManager.getLangString(ResourceKeys.input_card_residence_lbl4)), c);
		c.gridwidth = 1;
		c.gridx = 3;
		p.add(this.tf_numResidenceCells, c);
		
		// Put some space in between components
		p.setBorder(BorderFactory.createCompoundBorder(
				BorderFactory.createTitledBorder(MainWindowController.resourceManager
				.getLangString(ResourceKeys.input_card_residence_lbl2)),
				BorderFactory.createEmptyBorder(5, 5, 5, 5)));
		
		// Add these panels to the card
		// the list goes to the left
		addComponentToLeft(this, gbl, pane2, 150, 150, 0.0, 0.0);
		// the options panel starts at position x=1, y=0, uses 1x1 cells
		addComponent(this, gbl, p, 1, 0, 1, 1, 1.0, 0.0);
		// the control panel goes below
		addComponent(this, gbl,
				createControlPanel(CardPanelState.MID_PANEL), 0, 2, 3,
				1, 0.0, 1.0, new Insets(0, 0, 0, 0),
				20);
	}

	@Override
	public String cardName() {
		return InputCardValue.VERWEILZEITEN.name();
	}
	
	/**
	 * Adds the Model for the List of Secundary Layers
	 * @param listModel Data Model of the List
	 */
	public void addListModel(ListModel<SecondaryLayer> listModel) {
		listOfSecondaryLayers.setModel(listModel);
	}
	
	/**
	 * Adds an Listener to the List of Secundary Layers
	 * @param listener
	 */
	public void addListSelectionListener(ListSelectionListener listener) {
		listOfSecondaryLayers.addListSelectionListener(listener);
	}
	
	/**
	 * Adds an Action Listener to the alphaButton Option of
	 * Residence time Card
	 * @param listener
	 */
	public void addRadioButtonAlphaListener(ActionListener listener){
		this.alphaButton.addActionListener(listener);
	}
	
	/**
	 * Adds an Action Listener to the fileButton Option of
	 * Residence time Card
	 * @param listener
	 */
	public void addRadioButtonFileListener(ActionListener listener){
		this.fileButton.addActionListener(listener);
	}
	
	/**
	 * Adds an Action Listener to the selectFileButton of the
	 * Residence time Card
	 * @param listener
	 */
	public void addSelectFileButtonActionListener(ActionListener listener){
		this.selectFileButton.addActionListener(listener);
	}
	
	/**
	 * Adds a Focus Listener to a Text Field in Residence Time
	 * Card according to the specified name. If the Text Field
	 * is not found an IllegalArgumentException will be thrown.
	 * @param name Name of the Text Field within the Residence
	 * Time Card
	 * @param listener
	 */
	public void addTextFieldFocusListenerForTextField(String name, FocusListener listener){
		// Only the three names set in the constructor match. Any other name, including null,
		// throws IllegalArgumentException, whereas MonomereLayerCard only prints an error in the
		// same case.
		if(this.tf_fileChooser.getName().equals(name))
			this.tf_fileChooser.addFocusListener(listener);
		else if(this.tf_alphaValue.getName().equals(name))
			this.tf_alphaValue.addFocusListener(listener);
		else if(this.tf_numResidenceCells.getName().equals(name))
			this.tf_numResidenceCells.addFocusListener(listener);
		else
			throw new IllegalArgumentException("TextField with name " + name + " does not exist!\n" + 
												"No Listener added!");
	}
	
	/**
	 * Adds an Action Listener to a Text Field in Residence Time
	 * Card according to the specified name. If the Text Field
	 * is not found an IllegalArgumentException will be thrown.
	 * @param name Name of the Text Field within the Residence
	 * Time Card
	 * @param listener
	 */
	public void addTextFieldActionListenerForTextField(String name, ActionListener listener) {
		// A JTextField fires action events when Enter is pressed, not when focus leaves. Edits
		// finished by tabbing away reach only the focus variant.
		if(this.tf_fileChooser.getName().equals(name))
			this.tf_fileChooser.addActionListener(listener);
		else if(this.tf_alphaValue.getName().equals(name))
			this.tf_alphaValue.addActionListener(listener);
		else if(this.tf_numResidenceCells.getName().equals(name))
			this.tf_numResidenceCells.addActionListener(listener);
		else
			throw new IllegalArgumentException("TextField with name " + name + " does not exist!\n" + 
												"No Listener added!");
	}

	/**
	 * @return the listOfSecondaryLayers
	 */
	public JList<SecondaryLayer> getListOfSecondaryLayers() {
		return listOfSecondaryLayers;
	}

	/**
	 * @return the tf_fileChooser
	 */
	public JTextField getTf_fileChooser() {
		return tf_fileChooser;
	}

	/**
	 * @return the tf_alphaValue
	 */
	public JTextField getTf_alphaValue() {
		return tf_alphaValue;
	}

	/**
	 * @return the tf_numResidenceCells
	 */
	public JTextField getTf_numResidenceCells() {
		return tf_numResidenceCells;
	}

	/**
	 * @return the selectFileButton
	 */
	public JButton getSelectFileButton() {
		return selectFileButton;
	}

	/**
	 * @return the fileButton
	 */
	public JRadioButton getFileButton() {
		return fileButton;
	}

	/**
	 * @return the alphaButton
	 */
	public JRadioButton getAlphaButton() {
		return alphaButton;
	}

}
