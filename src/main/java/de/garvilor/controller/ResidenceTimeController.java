/*
 * Drives the residence-time card: a list of the project's secondary layers and three fields (file
 * path, alpha value, number of residence cells) that edit the selected layer. The list is filled
 * from the model's leaves in the same order, so a list index is used directly as an index into the
 * leaves. Field values reach the layer when a field loses focus or, for alpha and cells, on Enter.
 * They are also flushed into the previous layer when the selection moves to another one. Two radio
 * buttons switch the selected layer between file-based and alpha-based calculation and enable the
 * matching fields.
 */
package de.garvilor.controller;

import de.garvilor.gui.listcard.ResidenceTimeCard;
import de.garvilor.project.SecondaryLayer;
import de.garvilor.utils.FileUtils;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;
import java.io.File;

import javax.swing.DefaultListModel;
import javax.swing.JFileChooser;
import javax.swing.JTextField;
import javax.swing.ListModel;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

public class ResidenceTimeController extends ListController{

	/**
	 * Mirrors the model's leaves in order. Every handler turns the list's selected index into a
	 * leaf with this ordering.
	 */
	private final ListModel<SecondaryLayer> listModel;
	/**
	 * Layer whose values the fields currently show. The selection listener writes the fields back
	 * into this layer before it loads the newly selected one.
	 */
	private SecondaryLayer lastSelectedSecondaryLayer;
	/**
	 * Relative path, resolved against the working directory. The file chooser opens here when the
	 * layer's path does not resolve to an existing directory.
	 */
	private static final String NAME_OF_DATA_DIRECTORY = "./data/";

	public ResidenceTimeController(MainWindowController parent) {
		super(new ResidenceTimeCard(), parent);
		((ResidenceTimeCard) view).addListSelectionListener(new ResidenceTimeListSelectionListener());
		// One focus listener instance serves all three fields; validateAndWriteTextFieldInput
		// tells them apart by component name.
		final ResidenceTimeTextFieldFocusListener rtTextFieldFocusListener = new ResidenceTimeTextFieldFocusListener();
		((ResidenceTimeCard) view).addTextFieldFocusListenerForTextField("tf_fileChooser", rtTextFieldFocusListener);
		((ResidenceTimeCard) view).addTextFieldFocusListenerForTextField("tf_alphaValue", rtTextFieldFocusListener);
		((ResidenceTimeCard) view).addTextFieldFocusListenerForTextField("tf_numResidenceCells", rtTextFieldFocusListener);
		// Enter is handled only for the two numeric fields; the path field is written on focus
		// loss or through the file button.
		final ResidenceTimeTextFieldActionListener rtTextFieldActionListener = new ResidenceTimeTextFieldActionListener();
		((ResidenceTimeCard) view).addTextFieldActionListenerForTextField("tf_alphaValue", rtTextFieldActionListener);
		((ResidenceTimeCard) view).addTextFieldActionListenerForTextField("tf_numResidenceCells", rtTextFieldActionListener);
		((ResidenceTimeCard) view).addRadioButtonAlphaListener(new RadioButtonAlphaListener());
		((ResidenceTimeCard) view).addRadioButtonFileListener(new RadioButtonFileListener());
		((ResidenceTimeCard) view).addSelectFileButtonActionListener(new ButtonSelectFileListener());

		listModel = new DefaultListModel<SecondaryLayer>();
		((ResidenceTimeCard) view).addListModel(listModel);
		// With at least one leaf, the fields show the first leaf. The list selection itself is set
		// later by loadModelDataAndShowView.
		if(model.getLeaves().size() > 0){
			for(SecondaryLayer sec: model.getLeaves())
				((DefaultListModel<SecondaryLayer>)listModel).addElement(sec);
			((ResidenceTimeCard) view).getTf_fileChooser().setText(shownResidencePath(model.getLeaves().get(0)));
			((ResidenceTimeCard) view).getTf_alphaValue().setText("" + model.getLeaves().get(0).getResidenceAlpha());
			((ResidenceTimeCard) view).getTf_numResidenceCells().setText("" + model.getLeaves().get(0).getResidenceNumOfCells());
			// Matches the fields just filled, so the first selection of index 0 counts as no
			// change of layer.
			lastSelectedSecondaryLayer = model.getLeaves().get(0);
		}
	}

	@Override
	public void loadModelDataAndShowView() {
		((DefaultListModel<SecondaryLayer>)listModel).clear();
		// Refilled from scratch on each show, so leaves added or removed since the last show
		// appear in the same order as getLeaves.
		for(SecondaryLayer sec: model.getLeaves())
			((DefaultListModel<SecondaryLayer>)listModel).addElement(sec);
		((ResidenceTimeCard) view).addListModel(listModel);
		((ResidenceTimeCard) view).getTf_fileChooser().setText(shownResidencePath(model.getLeaves().get(0)));
		((ResidenceTimeCard) view).getTf_alphaValue().setText("" + model.getLeaves().get(0).getResidenceAlpha());
		((ResidenceTimeCard) view).getTf_numResidenceCells().setText("" + model.getLeaves().get(0).getResidenceNumOfCells());
		// Only when nothing is selected, as on the first show. Setting lastSelectedSecondaryLayer
		// before selecting index 0 makes the selection listener see no change of layer, so it
		// writes nothing back. The programmatic click then runs the matching radio listener, which
		// enables the fields and stores the calculation mode on the selected layer.
		if (((ResidenceTimeCard) view).getListOfSecondaryLayers().getSelectedIndex() < 0) {
			lastSelectedSecondaryLayer = model.getLeaves().get(0);
			((ResidenceTimeCard) view).getListOfSecondaryLayers().setSelectedIndex(0);
			if (model.getLeaves().get(0).isResidenceCalculationFromFile()) {
				((ResidenceTimeCard) view).getFileButton().doClick();
			} else {
				((ResidenceTimeCard) view).getAlphaButton().doClick();
			}
		}
		view.setVisible(true);		
	}
	
	/**
	 * Returns the path text the file field shows for the given layer. The stored path is shown
	 * only if that file exists. Otherwise a data subfolder match on the bare file name is shown,
	 * and failing that the data folder itself. The canonical path is preferred; if resolving it
	 * throws, the absolute path is shown instead.
	 */
	private String shownResidencePath(SecondaryLayer layer) {
		File f = checkForData(layer.getResidenceFile());
		try {
			// The canonical form drops "." and ".." parts, so a stored "./data/x.csv" shows as a
			// plain absolute path.
			return f.getCanonicalPath();
		} catch (Exception ex) {
			return f.getAbsolutePath();
		}
	}

	/**
	 * Resolves a stored path in three steps: the path itself if the file exists, else a
	 * data-subfolder match on the bare name, else the data folder itself.
	 */
	private File checkForData(String path){
		File f = new File(path);
		if(!FileUtils.fileExists(f)){
			// Only the last name part is searched. For example, a missing "/old/place/rates.csv"
			// is looked up as "rates.csv".
			f = FileUtils.dataSubfolderExists(f.getName());
			if(f == null)
				f = FileUtils.getDataFolder();
		}
		return f;
	}

	/**
	 * Helper Method which selects the input text on the given text filed and
	 * validates the user input. If user input is not valid the filed is set to
	 * the latest valid value.
	 * 
	 * @param input
	 */
	private void validateAndWriteTextFieldInput(JTextField input) {
		// The component name picks the branch below.
		String name = input.getName();
		// Keeps the whole text highlighted after Enter or a focus change, so the next typing
		// replaces it.
		input.selectAll();
		// Relies on a selected list entry; the index maps straight into getLeaves.
		final int selectedLayer = ((ResidenceTimeCard) view).getListOfSecondaryLayers().getSelectedIndex();
		SecondaryLayer layer = model.getLeaves().get(selectedLayer);
		if (name == "tf_fileChooser") {
			try{
				// The path is stored as typed, with no existence check, unless it is only the
				// path shown for the layer.
				if (!input.getText().equals(shownResidencePath(layer))) {
					layer.setResidenceFile(input.getText());
				}
			} catch(NumberFormatException ex){
				// do nothing
			}
		} else if (name == "tf_alphaValue") {
			try {
				// Accepts the closed range 0.0 to 1.0. For example, "0.35" is stored, while "1.5"
				// or "abc" put the layer's stored alpha back into the field.
				double value = Double.parseDouble(input.getText());
				if ((value >= 0.0) && (value <= 1.0)) {
					layer.setResidenceAlpha(value);
				} else {
					input.setText(""+layer.getResidenceAlpha());
				}
			} catch (NumberFormatException ex) {
				input.setText(""+layer.getResidenceAlpha());
			}
		} else if (name == "tf_numResidenceCells") {
			try {
				// Only positive counts are stored. "1" is the smallest accepted value, and "0",
				// "-3" or "x" restore the stored count.
				int value = Integer.parseInt(input.getText());
				if (value > 0) {
					layer.setResidenceNumOfCells(value);
				} else {
					input.setText(""+layer.getResidenceNumOfCells());
				}
			} catch (NumberFormatException ex) {
				input.setText("" + layer.getResidenceNumOfCells());
			}
		} else {
			// Only the three registered field names are expected here.
			throw new IllegalArgumentException("TextField (sender) " + name
					+ " not found!");
		}
	}

	/**
	 * every loadModelDataAndShowView is a direct transfer into the
	 * ProjectDataContainer --> always returns true
	 */
	@Override
	public boolean writeUserInputToProject() {
		// The listeners on the fields and list already write each edit into the layer, so there is
		// nothing left to transfer.
		return true;
	}

	/**
	 * Keeps the fields in step with the selected layer: it saves the shown values into the old
	 * layer, then loads the new layer's values.
	 */
	private final class ResidenceTimeListSelectionListener implements ListSelectionListener {

		@Override
		public void valueChanged(ListSelectionEvent e) {
			final int selectedLayer = ((ResidenceTimeCard) view).getListOfSecondaryLayers().getSelectedIndex();
			// Handled once the selection reaches another layer: on the mouse press (an adjusting
			// event, before a field losing the focus writes) as on the arrow keys. The selection
			// cleared while the list is refilled is skipped.
			if (selectedLayer >= 0 && model.getLeaves().get(selectedLayer) != lastSelectedSecondaryLayer) {
				// Uses the same ranges as validateAndWriteTextFieldInput, but out-of-range or
				// unparsable text is dropped without a revert, because the fields are overwritten
				// with the new layer's values just below.
				try {
					final double valueAlpha = Double.parseDouble(((ResidenceTimeCard) view).getTf_alphaValue().getText());
					if ((valueAlpha >= 0.0) && (valueAlpha <= 1.0)) {
						lastSelectedSecondaryLayer.setResidenceAlpha(valueAlpha);
					}					
				} catch (NumberFormatException ex) {
					// do nothing here
				}
				try {
					final int valueCells = Integer.parseInt(((ResidenceTimeCard) view).getTf_numResidenceCells().getText());
					if (valueCells > 0) {
						lastSelectedSecondaryLayer.setResidenceNumOfCells(valueCells);;
					}					
				} catch (NumberFormatException ex) {
					// do nothing here
				}
				final String typedPath = ((ResidenceTimeCard) view).getTf_fileChooser().getText();
				// The same shown-path comparison as in validateAndWriteTextFieldInput, so an
				// unedited field does not replace the stored path.
				if (!typedPath.equals(shownResidencePath(lastSelectedSecondaryLayer))) {
					lastSelectedSecondaryLayer.setResidenceFile(typedPath);
				}
				SecondaryLayer layer = model.getLeaves().get(selectedLayer);
				// Updated before the fields and radio button change, so the clicked radio listener
				// sets the mode on the newly selected index.
				lastSelectedSecondaryLayer = layer;
				((ResidenceTimeCard) view).getTf_fileChooser().setText(shownResidencePath(layer));
				((ResidenceTimeCard) view).getTf_alphaValue().setText("" + layer.getResidenceAlpha());
				((ResidenceTimeCard) view).getTf_numResidenceCells().setText("" + layer.getResidenceNumOfCells());
				// Restores the stored calculation mode. The click also re-enables the matching
				// fields.
				if (layer.isResidenceCalculationFromFile()) {
					((ResidenceTimeCard) view).getFileButton().doClick();
				} else {
					((ResidenceTimeCard) view).getAlphaButton().doClick();
				}
			}
		}
	}

	/**
	 * Registered on all three fields; losing the focus writes the field into the selected layer.
	 */
	private final class ResidenceTimeTextFieldFocusListener implements FocusListener {

		@Override
		public void focusGained(FocusEvent e) {
			// nothing here
		}

		@Override
		public void focusLost(FocusEvent e) {
			// The cast holds because this listener is added only to text fields.
			validateAndWriteTextFieldInput((JTextField) e.getComponent());
		}
	}

	private final class ResidenceTimeTextFieldActionListener implements ActionListener {

		@Override
		public void actionPerformed(ActionEvent e) {
			validateAndWriteTextFieldInput((JTextField) e.getSource());
		}
	}

	/**
	 * Alpha mode: only the alpha and cell-count inputs are enabled, and the selected layer is
	 * marked as not calculated from file.
	 */
	private final class RadioButtonAlphaListener implements ActionListener {

		@Override
		public void actionPerformed(ActionEvent e) {
			((ResidenceTimeCard) view).getTf_fileChooser().setEnabled(false);
			((ResidenceTimeCard) view).getSelectFileButton().setEnabled(false);
			((ResidenceTimeCard) view).getTf_alphaValue().setEnabled(true);
			((ResidenceTimeCard) view).getTf_numResidenceCells().setEnabled(true);
			// Needs a selected list entry to find the layer.
			final int selectedLayer = ((ResidenceTimeCard) view).getListOfSecondaryLayers().getSelectedIndex();
			SecondaryLayer layer = model.getLeaves().get(selectedLayer);
			layer.setResidenceCalculationFromFile(false);
		}
	}

	/**
	 * File mode: only the path field and the select-file button are enabled, and the selected
	 * layer is marked as calculated from file.
	 */
	private final class RadioButtonFileListener implements ActionListener {

		@Override
		public void actionPerformed(ActionEvent e) {
			((ResidenceTimeCard) view).getTf_fileChooser().setEnabled(true);
			((ResidenceTimeCard) view).getSelectFileButton().setEnabled(true);
			((ResidenceTimeCard) view).getTf_alphaValue().setEnabled(false);
			((ResidenceTimeCard) view).getTf_numResidenceCells().setEnabled(false);
			final int selectedLayer = ((ResidenceTimeCard) view).getListOfSecondaryLayers().getSelectedIndex();
			SecondaryLayer layer = model.getLeaves().get(selectedLayer);
			layer.setResidenceCalculationFromFile(true);
		}
	}

	/**
	 * Opens a file chooser for the selected layer's residence file and stores a readable choice in
	 * both the field and the layer.
	 */
	private final class ButtonSelectFileListener implements ActionListener {

		@Override
		public void actionPerformed(ActionEvent e) {
			JFileChooser jfc2;
			final int selectedLayer = ((ResidenceTimeCard) view).getListOfSecondaryLayers().getSelectedIndex();
			SecondaryLayer layer = model.getLeaves().get(selectedLayer);
			// Without a stored path the chooser opens in its default directory.
			if (layer.getResidenceFile() != null) {
				File f = checkForData(layer.getResidenceFile());
				// The resolved path may be a file or a folder. The chooser starts in it only when
				// FileUtils reports an existing directory; otherwise it starts in ./data/.
				if (FileUtils.directoryExists(f)) {
					jfc2 = new JFileChooser(f);
				} else {
					f = new File(NAME_OF_DATA_DIRECTORY);
					jfc2 = new JFileChooser(f);
				}
			} else {
				jfc2 = new JFileChooser();
			}
			// Directories can be browsed but not returned as the selection.
			jfc2.setFileSelectionMode(JFileChooser.FILES_ONLY);
			// No parent component is given, so the dialog is not tied to the main window.
			int returnVal = jfc2.showOpenDialog(null);
			if (returnVal == JFileChooser.APPROVE_OPTION) {
				File file = jfc2.getSelectedFile();
				// A chosen file is taken only if it is readable. Otherwise the dialog closes with
				// nothing changed.
				if (file.canRead()) {
					try {
						((ResidenceTimeCard) view).getTf_fileChooser().setText(file.getCanonicalPath());
					} catch (Exception ex2) {
						((ResidenceTimeCard) view).getTf_fileChooser().setText(file.getAbsolutePath());
					}
					// The layer keeps the path as chosen, while the field shows its canonical
					// form. On later focus loss the field then equals the shown path, so the
					// stored path is not replaced.
					layer.setResidenceFile(file.getPath());
				}
			}
		}
	}

}
