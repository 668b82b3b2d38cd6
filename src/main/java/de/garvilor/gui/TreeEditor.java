package de.garvilor.gui;

import de.garvilor.controller.MainWindowController;
import de.garvilor.utils.ResourceBundleUtils;

import java.awt.GridLayout;

import javax.swing.BorderFactory;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;

/**
 * Form beside the layer tree: name, top edge, bottom edge and cell count of the selected layer,
 * and the cross-section of the model. The controller tells the fields apart by their names
 * "textField1" to "textField5".
 */
public class TreeEditor extends JPanel {

	private static final long serialVersionUID = 1L;
	
	private final JLabel label1 = new JLabel(MainWindowController.resourceManager.getLangString(ResourceBundleUtils.ResourceKeys.input_card_geometrie_lbl2));
	private final JLabel label2 = new JLabel(MainWindowController.resourceManager.getLangString(ResourceBundleUtils.ResourceKeys.input_card_geometrie_lbl3));
	private final JLabel label3 = new JLabel(MainWindowController.resourceManager.getLangString(ResourceBundleUtils.ResourceKeys.input_card_geometrie_lbl4));
	private final JLabel label4 = new JLabel(MainWindowController.resourceManager.getLangString(ResourceBundleUtils.ResourceKeys.input_card_geometrie_lbl5));
	private final JLabel label5 = new JLabel(MainWindowController.resourceManager.getLangString(ResourceBundleUtils.ResourceKeys.input_card_geometrie_lbl6));
	
	private final JTextField textField1 = new JTextField(10);
	private final JTextField textField2 = new JTextField(10);
	private final JTextField textField3 = new JTextField(10);
	private final JTextField textField4 = new JTextField(10);
	private final JTextField textField5 = new JTextField(10);
	
	/**
	 * Builds the form for the layers of the given tree; the fields stay disabled until a layer
	 * is selected. The controller compares the field names by reference, so they are set as
	 * literals.
	 */
	public TreeEditor(TreePanel treePanel) {
		super(new GridLayout(5, 2, 5, 5));
		this.setBorder(
				BorderFactory.createCompoundBorder(
						BorderFactory.createTitledBorder(
								MainWindowController.resourceManager.getLangString(ResourceBundleUtils.ResourceKeys.input_card_geometrie_lbl7)),
						BorderFactory.createEmptyBorder(5, 5, 5, 5)));
		
		textField1.setName("textField1");
		textField2.setName("textField2");
		textField3.setName("textField3");
		textField4.setName("textField4");
		textField5.setName("textField5");
		
		JLabel[] labels = {label1, label2, label3, label4, label5};
		JTextField[] textFields = {textField1, textField2, textField3, textField4, textField5};
		for (int i = 0; i < textFields.length; i++) {
			textFields[i].setEnabled(false);
			labels[i].setLabelFor(textFields[i]);
			this.add(labels[i]);
			this.add(textFields[i]);
		}
	}

	public JTextField getTextField1() {
		return textField1;
	}

	public JTextField getTextField2() {
		return textField2;
	}

	public JTextField getTextField3() {
		return textField3;
	}

	public JTextField getTextField4() {
		return textField4;
	}

	public JTextField getTextField5() {
		return textField5;
	}

	public JLabel getLabel2() {
		return label2;
	}

	public JLabel getLabel3() {
		return label3;
	}

	public JLabel getLabel4() {
		return label4;
	}

	public JLabel getLabel5() {
		return label5;
	}
}
