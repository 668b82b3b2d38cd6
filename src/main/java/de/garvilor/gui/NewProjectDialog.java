/*
 * Modal dialog that asks for a project name and a target folder and, on confirmation, yields a
 * .ser file that does not exist yet as the new project. The panel built by createContent is
 * wrapped in a JOptionPane whose two option values are the localized OK and abort labels. The
 * dialog listens to that pane's value property, so every button press and window close arrives in
 * propertyChange. There validateUserInput normalizes the name and checks the file, and the dialog
 * hides itself on success or cancel. Callers show the dialog, which blocks until hidden, then read
 * getNewProject, which is null after cancel or close.
 */
package de.garvilor.gui;

import de.garvilor.controller.MainWindowController;
import de.garvilor.utils.FileUtils;
import de.garvilor.utils.ResourceBundleUtils.ResourceKeys;

import java.awt.BorderLayout;
import java.awt.GridLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.io.File;
import java.io.IOException;

import javax.swing.BorderFactory;
import javax.swing.ButtonGroup;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JFileChooser;
import javax.swing.JFrame;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JTextField;
import javax.swing.filechooser.FileFilter;

public class NewProjectDialog extends JDialog implements PropertyChangeListener {

	private static final long serialVersionUID = 1L;

	/**
	 * The localized labels serve both as button texts and as the option values that propertyChange
	 * compares against, so OK is recognized by string equality with btnOK.
	 */
	private final String btnOK		= MainWindowController.resourceManager.getLangString(ResourceKeys.btn_ok) ;
	private final String btnAB		= MainWindowController.resourceManager.getLangString(ResourceKeys.btn_abort) ;
	
	/**
	 * Result of the last successful confirmation; set only by validateUserInput and reset to null
	 * on cancel or close.
	 */
	private File newProject = null;
	private JOptionPane optionPane;

	private JTextField textField;
	private JTextField textFieldPath;

	/** Creates the reusable dialog. */
	public NewProjectDialog(JFrame parent) {
		
		// The true flag makes the dialog modal, so setVisible(true) in the caller blocks until
		// propertyChange hides it.
		super(parent, MainWindowController.resourceManager.getLangString(ResourceKeys.menu_window_new_title), true);
		
		JPanel contentPane = createContent();

		// The option order decides the button order; objects[0], the OK label, is the initial
		// default.
		Object[] objects = { btnOK, btnAB } ;

		optionPane = new JOptionPane(contentPane,
				JOptionPane.PLAIN_MESSAGE,
				JOptionPane.YES_NO_OPTION,
				null,
				objects,
				objects[0]);

		setContentPane(optionPane);

		//Handle window closing correctly.
		setDefaultCloseOperation(
				JDialog.DO_NOTHING_ON_CLOSE);
		// Closing the window is routed through the option pane as CLOSED_OPTION, which does not
		// equal the OK label and therefore takes the cancel branch in propertyChange.
		addWindowListener(new WindowAdapter() {
			public void windowClosing(WindowEvent we) {
				optionPane.setValue(new Integer(
						JOptionPane.CLOSED_OPTION));
			}
		});

		optionPane.addPropertyChangeListener(this);
		
	}

	private JPanel createContent() {

		final JButton selectPathButton = new JButton(MainWindowController.resourceManager.getLangString(ResourceKeys.btn_select));

		textField = new JTextField(20);
		JPanel comboBoxPanel = new JPanel(); //use FlowLayout
		comboBoxPanel.add(textField);

		comboBoxPanel.setBorder(BorderFactory.createCompoundBorder(
				BorderFactory.createTitledBorder(MainWindowController.resourceManager.getLangString(ResourceKeys.menu_window_new_lbl1)),
				BorderFactory.createEmptyBorder(5, 5, 5, 5)));
		
		final JRadioButton buttonWd = new JRadioButton(MainWindowController.resourceManager.getLangString(ResourceKeys.menu_window_new_rbtn1));
		final JRadioButton buttonChoose = new JRadioButton(MainWindowController.resourceManager.getLangString(ResourceKeys.menu_window_new_rbtn2)); 
		
		buttonWd.setSelected(true);

		ButtonGroup btnGroup = new ButtonGroup();
		btnGroup.add(buttonWd);
		
		// Selecting this radio button disables manual path entry, but the path field keeps its
		// text, and validateUserInput reads it whichever radio button is selected.
		buttonWd.addActionListener(new ActionListener() {
			
			@Override
			public void actionPerformed(ActionEvent e) {
			if(buttonWd.isSelected()) {
					textFieldPath.setEnabled(false);
					selectPathButton.setEnabled(false);
				}				
			}
		});
		
		btnGroup.add(buttonChoose);
		
		buttonChoose.addActionListener(new ActionListener() {
			
			@Override
			public void actionPerformed(ActionEvent e) {
			if(buttonChoose.isSelected()) {
					textFieldPath.setEnabled(true);
					selectPathButton.setEnabled(true);
				}				
			}
		});
		
		textFieldPath = new JTextField(20);
		
		// get the folder with the example projects
		final File examplesDirectory = FileUtils.getExapmlesFolder();
		// The canonical path resolves relative parts; if that lookup throws, the absolute path is
		// kept.
		String fullPath = examplesDirectory.getAbsolutePath();
		try {
			fullPath = examplesDirectory.getCanonicalPath();
		} catch (IOException e1) {
			fullPath = examplesDirectory.getAbsolutePath();
		}
		
		textFieldPath.setText(fullPath);
		textFieldPath.setEnabled(true);
		textFieldPath.setSize(100, 30);
		
		selectPathButton.addActionListener(new ActionListener() {

			@Override
			public void actionPerformed(ActionEvent e) {
				// The chooser always starts in the examples folder, not in the folder currently
				// shown in the path field.
				JFileChooser fileChooser = new JFileChooser(examplesDirectory);
				fileChooser.setFileSelectionMode(JFileChooser.DIRECTORIES_ONLY);
				fileChooser.setFileFilter(new FileFilter() {
					
					@Override
					public String getDescription() {
						return "Verzeichnis";
					}
					
					@Override
					public boolean accept(File f) {
						return f.isDirectory();
					}
				});
				int result = fileChooser.showOpenDialog(NewProjectDialog.this);
				if (result == JFileChooser.APPROVE_OPTION ) {
					File selectedPath = fileChooser.getSelectedFile();
					// A chosen folder that cannot be written is ignored, and the previous path
					// stays.
					if (selectedPath.canWrite()) {
						textFieldPath.setText(selectedPath.getPath());
					}
				}
			}
		});
		
		selectPathButton.setEnabled(false);
		
		JPanel radioPanel = new JPanel(new GridLayout(0,1));
		radioPanel.add(buttonWd);
		radioPanel.add(buttonChoose);

		JPanel pathPane = new JPanel();
		pathPane.add(textFieldPath);
		pathPane.add(selectPathButton);

		JPanel selectionFieldPanel = new JPanel(new GridLayout(0,1));
		selectionFieldPanel.add(radioPanel);
		selectionFieldPanel.add(pathPane);
		// The path field and select button start disabled because the default radio button is
		// preselected.
		textFieldPath.setEnabled(false);
		
		selectionFieldPanel.setBorder(BorderFactory.createCompoundBorder(
				BorderFactory.createTitledBorder(MainWindowController.resourceManager.getLangString(ResourceKeys.menu_window_new_lbl2)),
				BorderFactory.createEmptyBorder(5, 5, 5, 5)));
		
		
		JPanel contentPanel = new JPanel(new BorderLayout());
		
		contentPanel.add(comboBoxPanel, BorderLayout.PAGE_START);
		contentPanel.add(selectionFieldPanel, BorderLayout.LINE_END);
		contentPanel.setVisible(true);

		return contentPanel;
	}

	/** This method reacts to value changes in the externalized optionPane. */
	public void propertyChange(PropertyChangeEvent e) {

		String prop = e.getPropertyName();

		// Only value changes of this dialog's own pane are handled, and only while the dialog is
		// visible.
		if (isVisible()
				&& (e.getSource() == optionPane)
				&& (prop.equals(JOptionPane.VALUE_PROPERTY))) {

			Object value = optionPane.getValue();

			if (value == JOptionPane.UNINITIALIZED_VALUE) {
				//ignore reset
				return;
			}

			// Resetting the value lets the same button fire again, since the pane reports only
			// changes of value; the reset's own event returns at the check above.
			optionPane.setValue(
					JOptionPane.UNINITIALIZED_VALUE);

			if (btnOK.equals(value)) {
				//we're done; clear and dismiss the dialog
				if (validateUserInput() ) {
					textField.setText(null);
					setVisible(false);
					
				} else {
					// Failure covers both an empty name and an existing file; the same error
					// dialog is shown in either case and the dialog stays open.
					textField.selectAll();
					
					JOptionPane.showMessageDialog(
							NewProjectDialog.this,
							MainWindowController.resourceManager.getLangString(ResourceKeys.error_dialog_file_exists_line1)
							+ "\n" + MainWindowController.resourceManager.getLangString(ResourceKeys.error_dialog_file_exists_line2) + "\n",
							MainWindowController.resourceManager.getLangString(ResourceKeys.error),
							JOptionPane.ERROR_MESSAGE);
					
					textField.setText(null);
					textField.requestFocusInWindow();
				}
			} else { //user closed dialog or clicked cancel
				this.newProject = null;
				
				
				textField.setText(null);
				setVisible(false);
				
			}
		}
	}

	//Checks the input text.
	private boolean validateUserInput() {

		String path = textFieldPath.getText();
		String input = textField.getText();

		// Spaces are removed, and .ser is appended unless the name already ends with it in any
		// case. So "my plan" becomes "myplan.ser" and "Data.SER" is kept; the file is then
		// resolved inside the path field's folder.
		if (!input.equals("")) {
			if (!input.equals(input.replaceAll(" ", ""))) {
				input = input.replaceAll(" ", "");
			}
			
			if (!input.toLowerCase().endsWith(".ser")) {
				input = input.concat(".ser");
			}
			
			File newFile = new File(path, input);
			// Only a file that does not exist yet is accepted, so a confirmation never points at
			// an existing project file.
			if (!newFile.exists()) {
				this.newProject = newFile;

				return true;
			}

			return false;
		} else {

			return false;
		}
	}

	public File getNewProject() {
		return this.newProject;
	}
}
