/*
 * Shows one result file: a read-only path field and a button open a file chooser, and the chosen
 * file's text is loaded into a wrapped, read-only text area. The inherited constructor calls this
 * class's createComponents override, so the inherited card panel is never laid out here. It also
 * means the widget fields are assigned before this constructor's body runs. setResultsFolder only
 * sets where the chooser starts and what the path field shows. The button's listener reads the
 * folder when it is clicked.
 */
package de.garvilor.gui.listcard;

import de.garvilor.controller.MainWindowController;
import de.garvilor.utils.FileUtils;
import de.garvilor.utils.ResourceBundleUtils;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.File;
import java.io.FileReader;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JFileChooser;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;
import javax.swing.JTextField;
import javax.swing.filechooser.FileFilter;

public class ResultCardFile extends ResultCard{
	
	private static final long serialVersionUID = 1L;
	
	/**
	 * Stays null until setResultsFolder succeeds; after that, the chooser starts in this folder.
	 */
	private File resultsFolder;
	/**
	 * These fields get their values inside createComponents, which runs during the superclass
	 * constructor. Giving them initializers would overwrite the built widgets once that
	 * constructor returns.
	 */
	private JButton selectFileButton;
	private JTextField tf_fileChooser;
	private JTextArea fileContentArea;
	
	public ResultCardFile(){
		super();
		this.setBorder(BorderFactory.createCompoundBorder(
				BorderFactory.createTitledBorder(MainWindowController.resourceManager.getLangString(ResourceBundleUtils.ResourceKeys.output_card_files_title)),
				BorderFactory.createEmptyBorder(15,15,15,15)));
	}

	@Override
	protected void createComponents() {
		final GridBagLayout layout = (GridBagLayout) this.getLayout();
		
		selectFileButton = new JButton(MainWindowController.resourceManager.getLangString(ResourceBundleUtils.ResourceKeys.btn_select));
		selectFileButton.setPreferredSize(new Dimension(100, 20));
		selectFileButton.addActionListener(new SelectButtonActionListener());
		
		tf_fileChooser = new JTextField(20);
		tf_fileChooser.setName("tf_fileChooser");
		tf_fileChooser.setEditable(false);
		
		fileContentArea = new JTextArea();
		fileContentArea.setEditable(false);
		fileContentArea.setLineWrap(true);
		fileContentArea.setWrapStyleWord(true);
		JScrollPane scrollPane = new JScrollPane(fileContentArea);
		scrollPane.setVerticalScrollBarPolicy(JScrollPane.VERTICAL_SCROLLBAR_ALWAYS);
		
		final JPanel fileChooserPanel = new JPanel();
		fileChooserPanel.add(tf_fileChooser);
		fileChooserPanel.add(selectFileButton);
		
		final JPanel fileContentPanel = new JPanel(new BorderLayout());
		fileContentPanel.add(fileChooserPanel, BorderLayout.PAGE_START);
		fileContentPanel.add(scrollPane, BorderLayout.CENTER);
		
		this.addComponent(this, layout, fileContentPanel, 0, 0, 1, 1, 0.25, 1.0, GridBagConstraints.BOTH);
	}
	
	public void setResultsFolder(File resultsFolder){
		// The null check must come first because the exists check calls a method on the argument.
		// Either failure throws before any state changes.
		assertResultsFolderNotNull(resultsFolder);
		assertResultsFolderExists(resultsFolder);
		this.resultsFolder = resultsFolder;
		
		// getCanonicalPath can throw an IOException; in that case the absolute path is shown
		// instead, and it is not resolved against links or '..'.
		try {
			tf_fileChooser.setText(resultsFolder.getCanonicalPath());
		} catch (Exception e) {
			tf_fileChooser.setText(resultsFolder.getAbsolutePath());
		}
	}
	
	public void clearFileOutputs(){
		// Clears only what is shown; resultsFolder keeps its value, so the next chooser still
		// opens there.
		fileContentArea.setText("");
		tf_fileChooser.setText("");
	}
	
	private static void assertResultsFolderNotNull(File resultsFolder){
		if(resultsFolder == null){
			throw new IllegalArgumentException("parameter 'resultsFolder' must not be null");
		}
	}
	
	private static void assertResultsFolderExists(File resultsFolder){
		if(!resultsFolder.exists()){
			throw new IllegalArgumentException("parameter 'resultsFolder' does not exist!");
		}
	}
	
	private class SelectButtonActionListener implements ActionListener{
		
		public void actionPerformed(ActionEvent e) {
			JFileChooser inputFileChooser;
			if(resultsFolder != null){
				inputFileChooser = new JFileChooser(resultsFolder);
			}else{
				inputFileChooser = new JFileChooser();
			}
			inputFileChooser.setFileSelectionMode(JFileChooser.FILES_ONLY);
			final FileFilter filter = new FileFilter() {
				
				@Override
				public String getDescription() {
					return "*.ba1, *.ba2, *.dat, *.out";
				}
				
				@Override
				public boolean accept(File f) {
					// Directories pass so the user can navigate. Other files pass only when the
					// extension string equals one of the four listed exactly, since equals is
					// case-sensitive.
					final String fileExtension = FileUtils.getFileExtension(f);
					if(!(f.isDirectory() ||
							fileExtension.equals("out") ||
							fileExtension.equals("dat") || 
							fileExtension.equals("ba1") ||
							fileExtension.equals("ba2"))){
						return false;
					}
					return true;
				}
			};
			inputFileChooser.setFileFilter(filter);
			
			// With no parent component the dialog is not tied to this card. Any result other than
			// approval, such as cancelling, leaves the path field and the text area as they were.
			int returnVal = inputFileChooser.showOpenDialog(null);
			if(returnVal == JFileChooser.APPROVE_OPTION){
				final File selectedFile = inputFileChooser.getSelectedFile();
				// Files that cannot be read are ignored without any message.
				if(selectedFile.canRead()){
					try {
						tf_fileChooser.setText(selectedFile.getCanonicalPath());
					} catch (Exception e2) {
						tf_fileChooser.setText(selectedFile.getAbsolutePath());
					}
					// read() replaces the area's whole content. On failure the error is only
					// printed, and the path field and the area are cleared.
					try (final FileReader fileReader = new FileReader(selectedFile)) {
						fileContentArea.read(fileReader, "");
					} catch (Exception e1) {
						e1.printStackTrace();
						fileContentArea.setText("");
						tf_fileChooser.setText("");
					}
				}
			}
		}
	}
}
