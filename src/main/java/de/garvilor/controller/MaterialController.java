/*
 * Keeps a list of the project's materials in sync with the model and lets the user edit the
 * selected material through three table models: its aquifer components, its grain sizes and a
 * composition matrix of fractions. A list selection runs setSelectedMaterial, which hands that
 * material's lists to the tables and picks USER or DIN mode from the name of its first grain size.
 * Table edits write straight into the selected material and then fire refresh events on the
 * composition table, whose rows and columns are derived from the material's component and grain
 * size lists. The fields selectedMaterial and mode are shared state read by every inner listener
 * and table model. A material can be written to a sectioned text file and read back in the same
 * layout.
 */
package de.garvilor.controller;

import de.garvilor.data.GrainSize;
import de.garvilor.data.catalog.AquiferMaterial;
import de.garvilor.data.catalog.CatalogObject;
import de.garvilor.gui.listcard.MaterialCard;
import de.garvilor.project.Material;
import de.garvilor.utils.FileUtils;
import de.garvilor.utils.ResourceBundleUtils;

import java.awt.Component;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.math.RoundingMode;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.Locale;
import java.util.Vector;

import javax.swing.DefaultComboBoxModel;
import javax.swing.DefaultListModel;
import javax.swing.JFileChooser;
import javax.swing.JList;
import javax.swing.JOptionPane;
import javax.swing.ListModel;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;
import javax.swing.filechooser.FileFilter;
import javax.swing.table.AbstractTableModel;

public class MaterialController extends ListController {
	/**
	 * Declared as ListModel but created as a DefaultListModel, which every use casts back to; it
	 * is refilled from model.allMaterials() on each load and then patched by the add, delete,
	 * rename and import listeners.
	 */
	private final ListModel<Material> listModel;
	private static final String defalutNameAquiferMaterial = MainWindowController.resourceManager.getLangString(ResourceBundleUtils.ResourceKeys.aquifer_material_default_name);
	/**
	 * Starts as the material folder; the import listener overwrites it with the chosen file, which
	 * the FileUtils readers then take as their input and the next open dialog is given as its
	 * start.
	 */
	private File resultsFolder;
	private final TableModelComposition tableModelComposition;
	private final TableModelGrainSize tableModelGrainSize;
	/**
	 * Read by the grain size table to decide whether cells are editable and what its third column
	 * shows, and by the mode buttons to ignore a click on the mode already active.
	 */
	private Mode mode;
	private final DefaultComboBoxModel<AquiferMaterial> comboBoxModelAquiferMaterials = new DefaultComboBoxModel<>();
	private final DefaultComboBoxModel<GrainSize> comboBoxModelGs = new DefaultComboBoxModel<>();
	private final DefaultComboBoxModel<GrainSize> comboBoxModelGsDIN = new DefaultComboBoxModel<>();
	private final ArrayList<GrainSize> grainsizesDIN;
	private final TableModelAmat tableModelAmat;
	private Material selectedMaterial;
	HashSet<Material> materialSet = new HashSet<>();

	/**
	 * Builds the table models before any view wiring so the view gets live models;
	 * setMode(Mode.USER) runs while no material is selected, so it only disables DIN adding in the
	 * view.
	 */
	public MaterialController(MainWindowController c) {
		super(new MaterialCard(), c);
		tableModelComposition = new TableModelComposition();
		listModel = new DefaultListModel<>();

		((MaterialCard)view).addTextFieldActionListener(new TextFieldActionListener());
		((MaterialCard)view).addTextFieldFocusListener(new TextFieldFocusListener());
	   
		//File Chooser
		resultsFolder = FileUtils.getMaterialFolder();

		//Litho
		tableModelAmat = new TableModelAmat();
		((MaterialCard)view).addTableModelAquiferMaterials(tableModelAmat);
		
		// The catalog file is read into the combo box; any exception while reading or casting
		// stops the loop and leaves the combo box with the entries added so far, possibly none.
		Vector<AquiferMaterial> ugsVec = new Vector<>();
		try {
			ArrayList<CatalogObject> ugs = FileUtils.convertCatalogFileToAquifermaterial(FileUtils.getCatalogFileSoil());
			for (CatalogObject e : ugs) {
				ugsVec.add((AquiferMaterial) e);
				comboBoxModelAquiferMaterials.addElement((AquiferMaterial) e);
			}
		} catch (Exception ex) {}
		((MaterialCard)view).addAquiferComboBoxModel(comboBoxModelAquiferMaterials);
		((MaterialCard)view).addAddNewAquiferMaterialButtonListener(new AddLithoButtonListener());
		((MaterialCard)view).addAddCatalogAquiferMaterialButtonListener(new AddLithoFromCatalogButtonListener());
		((MaterialCard)view).addDelAquiferMaterialButtonListener(new DelLithoButtonListener());
		((MaterialCard)view).selectFileMaterialActionListener(new ButtonSelectFileListener());
		((MaterialCard)view).storeFileMaterialActionListener(new ButtonStoreToFileListener());
		
		//grain sizes
		tableModelGrainSize = new TableModelGrainSize();
		((MaterialCard)view).addTableModelGrainSize(tableModelGrainSize);
		// Holds one GrainSize per DIN constant, built from its name, abbreviation and size in
		// declaration order.
		grainsizesDIN = new ArrayList<>();
		for (GrainFractionDINValue din : GrainFractionDINValue.values())
			grainsizesDIN.add(new GrainSize(din.name, din.abbreviation, din.size));
		
		// The combo box gets its own GrainSize instances, separate from those in grainsizesDIN, in
		// the same order.
		for (GrainFractionDINValue din : GrainFractionDINValue.values()) {
			comboBoxModelGsDIN.addElement(new GrainSize(din.name, din.abbreviation, din.size));
		}

		//overview
		((MaterialCard)view).addCompositionTableModel(tableModelComposition);
		//Control elements
		setMode(Mode.USER);
		((MaterialCard)view).setRadioButtonUserDef(true);
		
		((MaterialCard)view).addGrainSizeComboBoxModel(comboBoxModelGsDIN);
		((MaterialCard)view).addAddNewGrainSizeButtonListener(new AddGrainSizeButtonListener());
		((MaterialCard)view).addAddDefaultOrDinGrainSizeButtonListener(new AddGrainSizeFromCatalogButtonListener());
		((MaterialCard)view).addDelGrainSizeButtonListener(new DelGrainSizeButtonListener());		
		
		((MaterialCard)view).addMaterialListSelectionListener(new MaterialListSelectionListener());
		((MaterialCard)view).addAddMaterialButtonListener(new AddMaterialButtonListener());
		((MaterialCard)view).addDelMaterialButtonListener(new DelMaterialButtonListener());
		((MaterialCard)view).addDinButtonListener(new DinButtonListener());
		((MaterialCard)view).addUserDefButtonListener(new UserDefButtonListener());
	}
	
	/**
	 * Rebuilds the list from the model each time the card is shown, attaches it to the view, then
	 * makes sure a selection exists so the tables are filled.
	 */
	@Override
	public void loadModelDataAndShowView() {
		((DefaultListModel<Material>)listModel).clear();
		// For an empty material collection the list stays empty and the else branch below clears
		// every table.
		if (model.allMaterials().size() > 0) 
			for (Material m : model.allMaterials()) 
				((DefaultListModel<Material>)listModel).addElement(m);

		((MaterialCard)view).addMaterialListModel(listModel);
		view.setVisible(true);

		if (listModel.getSize() > 0 ) {
			// Only when nothing is selected is the first row picked; a selection that is still
			// present is left as it is.
			if (((MaterialCard)view).getMaterialList().getSelectedIndex() == -1) {
				((MaterialCard)view).getMaterialList().setSelectedIndex(0);
				// Sets the controller state from the row just chosen, so the text field and tables
				// show that material.
				setSelectedMaterial(((MaterialCard)view).getMaterialList().getSelectedValue());
				((MaterialCard)view).getMaterialList().requestFocusInWindow();
			}
		} else {
			 // With no materials, a null selection empties the text field and all three tables.
			 setSelectedMaterial(null);
		}
	}

	/**
	 * Returns true without copying anything; the table models and listeners already write each
	 * edit into the material as it happens.
	 */
	@Override
	public boolean writeUserInputToProject() { return true; }
	
			
	/**
	 * Besides storing the mode, re-hands the selected material's grain sizes to their table so it
	 * fires a data change and redraws with the new editability and third column text.
	 */
	public void setMode(Mode mode) {
		this.mode = mode;
		if (mode == Mode.USER)
			((MaterialCard)view).disableDINAdding();
		else
			((MaterialCard)view).enableDINAdding();
		if (getSelectedMaterial() != null) tableModelGrainSize.setData(getSelectedMaterial().getGrainSizes());
	}
	
	public Material getSelectedMaterial() { return selectedMaterial; }
	
	/**
	 * A null argument clears the text field and all three tables; a material fills them from its
	 * own lists.
	 */
	public void setSelectedMaterial(Material selectedMaterial) {
		this.selectedMaterial = selectedMaterial;
		if (selectedMaterial != null)  {
			((MaterialCard)view).setTextFieldString(selectedMaterial.getName());
			tableModelAmat.setData(selectedMaterial.getAquiferMaterials());
			ArrayList<GrainSize> listGs = selectedMaterial.getGrainSizes();
			tableModelGrainSize.setData(listGs);
			// The mode only changes when the material has at least one grain size; with a null or
			// empty list the previous mode is kept.
			if (listGs != null && listGs.size() > 0) {
				boolean gDIN = false;
				// Only the first grain size decides: if its name equals any DIN constant's name,
				// e.g. that of GROBKIES, the DIN button is selected and DIN mode set, otherwise
				// USER mode.
				for (int i = 0; i < GrainFractionDINValue.values().length; i++) {
					if (listGs.get(0).getName().equals(GrainFractionDINValue.values()[i].getName())) {
						gDIN = true;
						break;
					}
				}
				if (gDIN == true) {
					((MaterialCard)view).getDinButton().setSelected(true);
					setMode(Mode.DIN);
				} else {
					((MaterialCard)view).getUserDefButton().setSelected(true);
					setMode(Mode.USER);
				}
			}
			// Set after the component and grain size tables so the composition table reads the
			// material in its final state.
			tableModelComposition.setData(selectedMaterial);
		} else {
			((MaterialCard)view).setTextFieldString("");
			tableModelAmat.setData(null);
			tableModelGrainSize.setData(null);
			tableModelComposition.setData(null);
		}
	}

	/**
	 * Asks for a target file, writes the material as text and returns that file, or null when the
	 * dialog is cancelled or writing fails.
	 */
	private static File saveMaterialDialog(File resultsFolder, Material res, Component component) {
		JFileChooser fc;
		// The dialog opens in resultsFolder only when it is given and exists; otherwise the
		// chooser's default folder is used.
		if (resultsFolder != null && resultsFolder.exists()) 
			 fc = new JFileChooser(resultsFolder);
		else
			fc = new JFileChooser();
		 fc.setDialogType(JFileChooser.SAVE_DIALOG);
		 fc.setFileFilter(new FileFilter() {

			@Override
			public boolean accept(File f) {
				return f.isDirectory() || f.getName().toLowerCase().endsWith(".txt");
			}

			@Override
			public String getDescription() {
				return ".txt-Dateien";
			}
		});
		if (fc.showSaveDialog(component) == JFileChooser.APPROVE_OPTION) {
			File f = fc.getSelectedFile();
			// The extension is added before spaces are removed: a chosen name "sand mix" becomes
			// "sand mix.txt" and then "sandmix.txt" in the same folder.
			if (!f.getName().toLowerCase().endsWith(".txt")) {
				String str = f.getAbsolutePath();
				str += ".txt";
				f = new File(str);
			}
			if (!f.getName().equals(f.getName().replaceAll(" ", ""))) {
		        String replaceAll = f.getName().replaceAll(" ", "");
		        f = new File(f.getParent(), replaceAll);
			}
		
			// Four sections follow: the name; one line per component with its name and values; one
			// line per grain size with name, idf and diameter; then a totals line in grain size
			// order and one line of mass fractions per component in component order.
			String tmp = "__NAME\n";
			tmp = tmp.concat(res.getName()+"\n");
			tmp = tmp.concat("\n__COMPONENTS\n");
			for (AquiferMaterial m : res.getAquiferMaterials()) {
				tmp = tmp.concat(" " + m.getBezeichnung());
				for (double d: m.getValues())
					tmp = tmp.concat(" " + d);
				tmp = tmp.concat("\n");
			}
			tmp = tmp.concat("\n__GRAINSIZES\n");
			for (GrainSize g : res.getGrainSizes()) {
				tmp = tmp.concat(" " + g.getName() + " " + g.getIdf() + " " + g.getDiam() + "\n" );
			}
			// The import listener reads this section back by position, so component and grain size
			// order here must match the order of the two sections above.
			tmp = tmp.concat("\n__COMPOSITION\n");
			for (GrainSize g : res.getGrainSizes()) {
				tmp = tmp.concat(" " + res.getTotalFractionForGrainSize(g));
			}
			for (AquiferMaterial m : res.getAquiferMaterials()) {
				tmp = tmp.concat("\n");
				for (GrainSize g : res.getGrainSizes()) {
					tmp = tmp.concat(" " + res.getMassFractionValue(m, g));
				}
			}

			// The whole text is built first and written in one call; the writer is closed in
			// finally and a failure while closing is ignored.
			BufferedWriter bw = null;
			try {
				bw = new BufferedWriter(new FileWriter(f));
				bw.write(tmp);
				bw.flush();
			} catch (IOException e) {
				// A write error is shown with the exception message and makes the method return
				// null instead of the file.
				JOptionPane.showMessageDialog(component, e.getMessage(), MainWindowController.resourceManager.getLangString(ResourceBundleUtils.ResourceKeys.error), JOptionPane.ERROR_MESSAGE);
				return null;
			} finally {
				if (bw != null) {
					try {
						bw.close();
					} catch (IOException e) {}
				}
			}
			return f;
		}
		return null;
	}
	
	//Listener list part		
	private final class MaterialListSelectionListener implements ListSelectionListener{
		@Override
		public void valueChanged(ListSelectionEvent e) {
			// Only events whose adjusting phase has ended change the controller's selected material.
			// Events with getValueIsAdjusting true are ignored here.
			if (!e.getValueIsAdjusting()){
				// A cleared selection gives null, which setSelectedMaterial turns into empty
				// tables.
				JList<?> source = (JList<?>) e.getSource();
				setSelectedMaterial((Material)source.getSelectedValue());
			}
		}
	}
	
	private final class TextFieldActionListener implements ActionListener {
		@Override
		public void actionPerformed(ActionEvent arg0) {
			// Runs when Enter is pressed in the name field; with no selected material the input is
			// ignored.
			if (selectedMaterial != null) {
				String newName = ((MaterialCard)view).getTextFieldString();

				// The list entry is set again at the selected index only when the model accepts
				// the rename, so the list shows the new name; a refused name leaves list and
				// material unchanged.
				if (model.renameMaterial(selectedMaterial, newName))
					((DefaultListModel<Material>)listModel).setElementAt(selectedMaterial, ((MaterialCard)view).getMaterialList().getSelectedIndex());
			}
		}
	}
	
	private final class TextFieldFocusListener implements FocusListener {
		@Override
		public void focusGained(FocusEvent e) {}
		@Override
		public void focusLost(FocusEvent e) {
			// Takes the same rename path as pressing Enter, this time when the name field loses
			// focus.
			String newName = ((MaterialCard)view).getTextFieldString();

			if (selectedMaterial != null && selectedMaterial.getName() != newName) {
				if (model.renameMaterial(selectedMaterial, newName))
					((DefaultListModel<Material>)listModel).setElementAt(selectedMaterial, ((MaterialCard)view).getMaterialList().getSelectedIndex());
			}
		}
	}

	private final class AddMaterialButtonListener implements ActionListener {
		@Override
		public void actionPerformed(ActionEvent arg0) {
			// The default name uses the current material count as index, e.g. three materials give
			// index 3; a null collection counts as zero.
			Material newMaterial = Material.defaultMaterialWithNameIndex(model.allMaterials() != null ? model.allMaterials().size() : 0);
			// The material is listed and selected only when the model's material set accepts it;
			// if an equal material is already there, an error dialog names the rejected material.
			if (model.getMaterialSet().add(newMaterial)) {
				((DefaultListModel<Material>)listModel).addElement(newMaterial);
				((MaterialCard)view).getMaterialList().setSelectedValue(newMaterial, true);
				setSelectedMaterial(newMaterial);
			} else {
				JOptionPane.showMessageDialog(getView(), MainWindowController.resourceManager.getLangString(ResourceBundleUtils.ResourceKeys.input_card_grainsize_material1)+"!\n" + MainWindowController.resourceManager.getLangString(ResourceBundleUtils.ResourceKeys.input_card_grainsize_material2) + " \"" + newMaterial.getName() + "\" " + MainWindowController.resourceManager.getLangString(ResourceBundleUtils.ResourceKeys.input_card_grainsize_material3) + ".", MainWindowController.resourceManager.getLangString(ResourceBundleUtils.ResourceKeys.error), JOptionPane.ERROR_MESSAGE);
			}
		}
	}
	
	private final class DelMaterialButtonListener implements ActionListener {
		@Override
		public void actionPerformed(ActionEvent arg0) {
			Material m = ((MaterialCard)view).getMaterialList().getSelectedValue();
			// The list changes only when the model reports the deletion; afterwards the first
			// remaining material is selected, or the tables are cleared when none remain.
			if (model.deleteMaterial(m)) {
				((DefaultListModel<Material>)listModel).removeElement(m);
				if (((DefaultListModel<Material>)listModel).size() > 0) {
					setSelectedMaterial(((DefaultListModel<Material>)listModel).firstElement()); 
					((MaterialCard)view).getMaterialList().setSelectedValue(selectedMaterial, true);
				} else {
					setSelectedMaterial(null);
				}
			}
		}
	}

	//listener table comp list
	private final class UserDefButtonListener implements ActionListener {
		@Override
		public void actionPerformed(ActionEvent ae) {
			// A click on the active mode does nothing; switching with grain sizes present asks
			// first, because the switch deletes every grain size of the selected material.
			if (mode == Mode.USER) return;
			if (tableModelGrainSize.getRowCount() > 0) {
				if (showDialog() == JOptionPane.YES_OPTION) {
					getSelectedMaterial().deleteAllGrainSizes();
					setMode(Mode.USER);
					// Data and structure events are both needed because the composition table's
					// columns are built from the grain sizes just removed.
					tableModelComposition.fireTableDataChanged();
					tableModelComposition.fireTableStructureChanged();
				} else {
					((MaterialCard)view).getDinButton().setSelected(true);
				}
			}else {setMode(Mode.USER);}
		}
	}

	private final class DinButtonListener implements ActionListener {
		@Override
		public void actionPerformed(ActionEvent ae) {
			// Mirror of the USER switch: confirmation with grain sizes present, all grain sizes
			// removed on Yes, the USER button restored on No.
			if (mode == Mode.DIN) return;
			if (tableModelGrainSize.getRowCount() > 0) {
				if (showDialog() == JOptionPane.YES_OPTION) {
					getSelectedMaterial().deleteAllGrainSizes();
					setMode(Mode.DIN);
					tableModelComposition.fireTableDataChanged();
					tableModelComposition.fireTableStructureChanged();
				} else {
					((MaterialCard)view).getUserDefButton().setSelected(true);
				}
			}else {setMode(Mode.DIN);}
		}
	}

	/**
	 * The options are yes then no, so choosing yes returns index 0, equal to YES_OPTION; no
	 * returns 1 and closing the dialog returns CLOSED_OPTION, both treated by the callers as no.
	 */
	private int showDialog() {
		return JOptionPane.showOptionDialog(getView(), 
				MainWindowController.resourceManager.getLangString(ResourceBundleUtils.ResourceKeys.warning_dialog_din_mode_line1) + "\n" 
				+ MainWindowController.resourceManager.getLangString(ResourceBundleUtils.ResourceKeys.cont) + "\n" + "" ,
				MainWindowController.resourceManager.getLangString(ResourceBundleUtils.ResourceKeys.warning),
				JOptionPane.YES_NO_OPTION, 
				JOptionPane.WARNING_MESSAGE,
				null, 
				new String[]{MainWindowController.resourceManager.getLangString(ResourceBundleUtils.ResourceKeys.yes), MainWindowController.resourceManager.getLangString(ResourceBundleUtils.ResourceKeys.no)}, 
				MainWindowController.resourceManager.getLangString(ResourceBundleUtils.ResourceKeys.yes));
	}
	
	//listener
	private class ButtonSelectFileListener implements ActionListener {
		
		@Override
		public void actionPerformed(ActionEvent e) {

			JFileChooser fc;
			if (resultsFolder != null) 
				 fc = new JFileChooser(resultsFolder);
			else
				fc = new JFileChooser();
			 fc.setFileSelectionMode(JFileChooser.FILES_ONLY);
			 fc.setFileFilter(new FileFilter() {
				
				@Override
				public boolean accept(File f) {
					// Directories always pass so the user can browse; a plain file passes only
					// with the extension txt or clg.
					String ext = FileUtils.getFileExtension(f);
					if (!f.isDirectory()) {
						if (!ext.equals("txt") && !ext.equals("clg")) {
							return false;
						}
					}
					return true;
				}

				@Override
				public String getDescription() {
					return "*.txt, *.clg"; 
				}
			});

			 // On cancel nothing is imported and resultsFolder keeps its old value.
			 if (fc.showOpenDialog(null) == JFileChooser.APPROVE_OPTION) {

				 File selectedFile = fc.getSelectedFile();
				 resultsFolder = selectedFile;

				 // Only files the program can read are imported. Any other file is silently
				 // ignored.
				 if (selectedFile.canRead()) {

					 // A new default material is filled from the file first and only offered to
					 // the model's material set at the end.
					 Material m = Material.defaultMaterialWithNameIndex(model.allMaterials() != null ? model.allMaterials().size() : 0);
					 ArrayList<CatalogObject> amats = null;
					 ArrayList<GrainSize> grainsizes = null;
					 ArrayList<double[]> comps = null;
					 // An exception in any reader leaves that list and the ones after it null;
					 // e.g. if reading grain sizes fails, components already read are still added
					 // but no composition is set.
					 try {
						 amats = FileUtils.componentsFromMaterialFile(resultsFolder);
						 grainsizes = FileUtils.grainsizesFromMaterialFile(resultsFolder);
						 comps = FileUtils.compositionFromMaterialFile(resultsFolder);
					 } catch (Exception e1) {}
					 if (amats != null && amats.size() > 0) {
						 for (CatalogObject coAmat : amats) {
							 AquiferMaterial amat = (AquiferMaterial) coAmat;
							 // A component enters the model's shared pool only when the new
							 // material accepts it.
							 if (m.addAquiferMaterial(amat)) model.addAquiferMaterial(amat);
						 }
					 }
					 if (grainsizes != null && grainsizes.size() > 0) {
						 for (GrainSize grain : grainsizes)
							 if (!m.addGrainSize(grain)) {};
					 }
					 // The first composition row holds totals per grain size; row z after it holds
					 // mass fractions for component z-1. With 2 components and 3 grain sizes, rows
					 // 1 and 2 map to components 0 and 1, and a fourth value in any row is skipped
					 // by the bounds checks.
					 if (comps != null && comps.size() > 0 ) {
						 int z = 0;
						 for (double[] comp : comps) {
							 if (z == 0) {
								 for (int i = 0; i < comp.length; i++) {
									 if (! (grainsizes.size() > i)) continue;
									 m.setTotalFractionForGrainSize(grainsizes.get(i), comp[i]);
								 }
							 } else {
								 for (int i = 0; i < comp.length; i++) {
									 if (! (amats.size() > z-1 && grainsizes.size() > i)) continue;
									 m.setMassFractionValue((AquiferMaterial) amats.get(z-1), grainsizes.get(i), comp[i]);
								 }
							 }
							 z++;
						 }
					 }
					 // If the set rejects the filled material, an error dialog names it and the
					 // imported data is dropped.
					 if (model.getMaterialSet().add(m)) {
						 ((DefaultListModel<Material>)listModel).addElement(m);
						 ((MaterialCard)view).getMaterialList().setSelectedValue(m, true);
						 setSelectedMaterial(m);
						 // The material is renamed to the name stored in the file only after it is
						 // listed and selected, so the list entry and text field are updated at
						 // the selected index.
						 String name = FileUtils.nameFromMaterialFile(resultsFolder);
						 if (model.renameMaterial(selectedMaterial, name)) {
							 ((DefaultListModel<Material>)listModel).setElementAt(selectedMaterial, ((MaterialCard)view).getMaterialList().getSelectedIndex());
							 ((MaterialCard)view).setTextFieldString(name);
						 }
						 // The tables are reloaded after the rename because setSelectedMaterial
						 // ran before it.
						 tableModelAmat.setData(selectedMaterial.getAquiferMaterials());
						 tableModelComposition.fireTableDataChanged();
						 tableModelComposition.setData(selectedMaterial);
						 tableModelComposition.fireTableStructureChanged();
					 } else {
						 JOptionPane.showMessageDialog(getView(), MainWindowController.resourceManager.getLangString(ResourceBundleUtils.ResourceKeys.input_card_grainsize_material1)+"!\n" + MainWindowController.resourceManager.getLangString(ResourceBundleUtils.ResourceKeys.input_card_grainsize_material2) + " \"" + m.getName() + "\" " + MainWindowController.resourceManager.getLangString(ResourceBundleUtils.ResourceKeys.input_card_grainsize_material3) + ".", MainWindowController.resourceManager.getLangString(ResourceBundleUtils.ResourceKeys.error), JOptionPane.ERROR_MESSAGE);
					 }
				 }
			 }
		}
	}
	
	private class ButtonStoreToFileListener implements ActionListener {
		@Override
		public void actionPerformed(ActionEvent arg0) {
			// Saving needs a selected material; without one an error dialog is shown and nothing
			// is written.
			if (selectedMaterial == null) { 
				JOptionPane.showMessageDialog(MaterialController.this.getView(), MainWindowController.resourceManager.getLangString(ResourceBundleUtils.ResourceKeys.input_card_grainsize_material4), MainWindowController.resourceManager.getLangString(ResourceBundleUtils.ResourceKeys.error), JOptionPane.ERROR_MESSAGE); 
				return;
			}
			// Always starts the dialog in the material folder rather than in resultsFolder; the
			// returned file is not used.
			MaterialController.saveMaterialDialog(FileUtils.getMaterialFolder(), selectedMaterial, MaterialController.this.getView());
		}
	}

	private final class AddLithoButtonListener implements ActionListener {
		@Override
		public void actionPerformed(ActionEvent arg0) {
			// Adds a blank component under the default name; without a selected material the click
			// is ignored.
			if (getSelectedMaterial() != null)
				tableModelAmat.addRow();
		}
	}

	private final class AddLithoFromCatalogButtonListener implements ActionListener {
		@Override
		public void actionPerformed(ActionEvent arg0) {
			if (getSelectedMaterial() != null) {
				AquiferMaterial amat = (AquiferMaterial) comboBoxModelAquiferMaterials.getSelectedItem();
				if (amat == null) return;
				// Builds a separate AquiferMaterial from the catalog entry's name and first four
				// values, so the row is a different object from the entry in the combo box.
				AquiferMaterial newAmat =new AquiferMaterial(amat.getBezeichnung(),amat.getValues()[0],
																				   amat.getValues()[1],
																				   amat.getValues()[2],
																				   amat.getValues()[3]);
				tableModelAmat.addRowWithAquiferMaterial(newAmat);
			}
		}
	}

	private final class DelLithoButtonListener implements ActionListener {
		@Override
		public void actionPerformed(ActionEvent e) {
			if (getSelectedMaterial() != null) {
				// No selected row gives -1, and then nothing is deleted; otherwise the row index
				// is used directly as an index into the component list.
				int selRow = ((MaterialCard)view).getAquiferMaterialsTable().getSelectedRow();
				if (selRow >= 0) {
					AquiferMaterial amat = tableModelAmat.aquiferMaterials.get(selRow);
					getSelectedMaterial().deleteAquiferMaterial(amat);
					tableModelAmat.deleteRowAtIndex(selRow);
				}
			}
		}		
	}

	private final class AddGrainSizeButtonListener implements ActionListener {
		@Override
		public void actionPerformed(ActionEvent arg0) {
			if (getSelectedMaterial() != null)
				tableModelGrainSize.addRow();
		}
	}

	private final class AddGrainSizeFromCatalogButtonListener implements ActionListener {
		@Override
		public void actionPerformed(ActionEvent arg0) {
			// In DIN mode the entry comes from the DIN combo box, otherwise from comboBoxModelGs;
			// a new GrainSize is built from it so the material gets its own object.
			if (getSelectedMaterial() != null) {
				GrainSize gs;
				if (((MaterialCard)view).getDinButton().isSelected())
					gs = (GrainSize) comboBoxModelGsDIN.getSelectedItem();
				else
					gs = (GrainSize) comboBoxModelGs.getSelectedItem();
				GrainSize g = new GrainSize(gs.getName(), gs.getIdf(), gs.getDiam());
				tableModelGrainSize.addRowWithGrainSize(g);
			}
		}
	}

	private final class DelGrainSizeButtonListener implements ActionListener {
		@Override
		public void actionPerformed(ActionEvent e) {
			if (getSelectedMaterial() != null) {
				// Several rows may be selected at once; with none selected an information message
				// is shown instead.
				if (((MaterialCard)view).getGrainSizeTable().getSelectedRows().length == 0) {
					JOptionPane.showMessageDialog(view, "Bitte waehlen sie zuerst eine Zeile aus!\n (Mehrfachauswahl mit 'strg' bzw. 'shift'.)", "Information", JOptionPane.INFORMATION_MESSAGE);
				} else {
					tableModelGrainSize.deleteRow();
				}
			}
		}
	}

	/**
	 * Index follows declaration order from 0 to 15. The grain size table in DIN mode looks up its
	 * range text by the name. The range strings use a comma as decimal separator.
	 */
	public enum GrainFractionDINValue {
		/**
		 * Each name is read from the resource bundle when the enum is first loaded, and grain
		 * sizes are matched to constants by this text, so a match needs the exact name of the
		 * current language.
		 */
		GROBKIES (0,	MainWindowController.resourceManager.getLangString(ResourceBundleUtils.ResourceKeys.input_card_composition_din1), 		"gG",		"20 <= d < 63",			26.9584253), 
		MITTELKIES (1,	MainWindowController.resourceManager.getLangString(ResourceBundleUtils.ResourceKeys.input_card_composition_din2), 		"mG",		"6,3 <= d < 20",		8.497912377), 
		FEINKIES (2,	MainWindowController.resourceManager.getLangString(ResourceBundleUtils.ResourceKeys.input_card_composition_din3), 		"fG",		"2 <= d < 6,3",			2.69584253), 
		GROBSAND1 (3,	MainWindowController.resourceManager.getLangString(ResourceBundleUtils.ResourceKeys.input_card_composition_din4), 		"gS1",		"1 <= d < 2",			1.264911064), 
		GROBSAND2 (4,	MainWindowController.resourceManager.getLangString(ResourceBundleUtils.ResourceKeys.input_card_composition_din5),		"gS2",		"0,63 <= d <  1",		0.753829083), 
		MITTELSAND (5,	MainWindowController.resourceManager.getLangString(ResourceBundleUtils.ResourceKeys.input_card_composition_din6),		"mS",		"0,2 <= d < 0,63",		0.269584253), 
		FEINSAND1 (6,	MainWindowController.resourceManager.getLangString(ResourceBundleUtils.ResourceKeys.input_card_composition_din7),		"fS1",		"0,1 <= d < 0,2",		0.126491106), 
		FEINSAND2 (7,	MainWindowController.resourceManager.getLangString(ResourceBundleUtils.ResourceKeys.input_card_composition_din8),		"fS2",		"0,063 <= d < 0,1",		0.075382908), 
		GROBSCHLUFF1 (8,MainWindowController.resourceManager.getLangString(ResourceBundleUtils.ResourceKeys.input_card_composition_din9), 		"gU1",		"0,05 <= d < 0,063",	0.055386889), 
		GROBSCHLUFF2 (9,MainWindowController.resourceManager.getLangString(ResourceBundleUtils.ResourceKeys.input_card_composition_din10), 	"gU2",		"0,02 <= d < 0,05",		0.026261287), 
		MITTELSCHLUFF1 (10,MainWindowController.resourceManager.getLangString(ResourceBundleUtils.ResourceKeys.input_card_composition_din11), 		"mU1",	"0,01 <= d < 0,02",		0.012649111), 
		MITTELSCHLUFF2 (11,MainWindowController.resourceManager.getLangString(ResourceBundleUtils.ResourceKeys.input_card_composition_din12),		"mU2",	"0,0063 <= d < 0,01",	0.007538291), 
		FEINSCHLUFF (12,MainWindowController.resourceManager.getLangString(ResourceBundleUtils.ResourceKeys.input_card_composition_din13), 			"fU",		"0,002 <= d < 0,0063",	0.002695843), 
		GROBTON (13,	MainWindowController.resourceManager.getLangString(ResourceBundleUtils.ResourceKeys.input_card_composition_din14), 		"gT",		"0,00063 <= d < 0,002",	0.000849791), 
		MITTELTON (14,	MainWindowController.resourceManager.getLangString(ResourceBundleUtils.ResourceKeys.input_card_composition_din15), 		"mT",		"0,0002 <= d < 0,00063",0.000269584), 
		FEINTON (15,	MainWindowController.resourceManager.getLangString(ResourceBundleUtils.ResourceKeys.input_card_composition_din16), 			"fT",		"0,0001 <= d < 0,0002",	0.000126491);
		
		private final int index;
		private final String name;
		private final String abbreviation;
		private final String sizeAsString;
		private final double size;
		GrainFractionDINValue(int index, String name, String abb, String s, double size) {
			this.index = index;
			this.name = name;
			this.abbreviation = abb;
			this.sizeAsString = s;
			this.size = size;
		}
		public int getIndex() { return index; }
		public String getName() { return name; }
		public String getAbbreviation() { return abbreviation; }
		public String getSizeAsString() { return sizeAsString; }
		public double getSize() { return size; }
	}
	/**
	 * USER makes every grain size cell editable and shows stored diameters; DIN makes the table
	 * read only and shows each row's range text.
	 */
	private enum Mode {
		USER, DIN
	}

	//tables		

	private class TableModelGrainSize extends AbstractTableModel {
		private static final long serialVersionUID = 1L;
		/**
		 * Three columns: name, idf and diameter or range text, as getValueAt maps them.
		 */
		private final String[] columnNames = {MainWindowController.resourceManager.getLangString(ResourceBundleUtils.ResourceKeys.input_card_grainsize_tcol1), MainWindowController.resourceManager.getLangString(ResourceBundleUtils.ResourceKeys.input_card_grainsize_tcol2), MainWindowController.resourceManager.getLangString(ResourceBundleUtils.ResourceKeys.input_card_grainsize_tcol3)};
		/**
		 * Holds whatever list setData was last given; null gives zero rows.
		 */
		private ArrayList<GrainSize> grainSizes;

		@Override
		public int getColumnCount() { return columnNames.length; }
		@Override
		public String getColumnName(int column) { return columnNames[column]; }
		@Override
		public int getRowCount() { return (grainSizes != null) ?  grainSizes.size() : 0; }
		@Override
		public boolean isCellEditable(int row, int column) { return (mode == Mode.USER); }
		@Override
		public Object getValueAt(int row, int column) {
			if (column == 0) return grainSizes.get(row).getName();
			if (column == 1) return grainSizes.get(row).getIdf();
			// In USER mode the stored diameter is returned as a number.
			if (column == 2 && mode == Mode.USER) return grainSizes.get(row).getDiam();
			if (column == 2 && mode == Mode.DIN) {
				for (GrainFractionDINValue din :  GrainFractionDINValue.values()) {
					// In DIN mode the third column does not show the stored diameter. It shows the
					// range text of the DIN enum constant of the row's name, and an empty string
					// for a name that is no DIN name.
					if (din.getName().equals(grainSizes.get(row).getName())) {
						return din.getSizeAsString();
					}
				}
			}
			return "";
		}
		@Override
		public void setValueAt(Object value, int row, int column) {
			// A rename goes through the material, which may refuse it; only on success are the
			// table reloaded and the composition headers rebuilt, since they show grain size
			// names.
			if (column == 0) {
				if (selectedMaterial.renameGrainSize(grainSizes.get(row), (String)value)) {
					setData(selectedMaterial.getGrainSizes());
					tableModelComposition.fireTableStructureChanged();					
				}
			} else if (column == 1) {
				// The idf is set directly on the grain size, with no refresh of the composition
				// table.
				grainSizes.get(row).setIdf((String)value);
			} else if (column == 2) {
				try {
					// Input that is not a number leaves the diameter unchanged. A new diameter can
					// move the grain size, so the table and the composition columns are refreshed.
					Double d = Double.parseDouble((String)value);
					grainSizes.get(row).setDiam(d);
					setData(selectedMaterial.getGrainSizes());
					tableModelComposition.fireTableStructureChanged();
				} catch (NumberFormatException ex) {}
			}
			fireTableCellUpdated(row, column);
		}
		private void scrollToAndSelectGrainSize(GrainSize g) {
			// Called after setData, so the list already holds g when its row is looked up.
			int rowIndex = grainSizes.indexOf(g);
			((MaterialCard)view).getGrainSizeTable().setRowSelectionInterval(rowIndex, rowIndex);
			((MaterialCard)view).getGrainSizeTable().scrollRectToVisible(((MaterialCard)view).getGrainSizeTable().getCellRect(rowIndex, 0, true));			
		}
		/**
		 * A new row gets the localized placeholder name and abbreviation and a diameter of 0.0.
		 */
		public void addRow() {
			String name = MainWindowController.resourceManager.getLangString(ResourceBundleUtils.ResourceKeys.name);
			String abb = MainWindowController.resourceManager.getLangString(ResourceBundleUtils.ResourceKeys.abbrev);
			GrainSize g = new GrainSize(name, abb, 0.0);
			addRowWithGrainSize(g);
		}
		public void addRowWithGrainSize(GrainSize g) {
			// If the material refuses the grain size, the table is left unchanged and nothing is
			// selected.
			if (selectedMaterial.addGrainSize(g)) {
				setData(selectedMaterial.getGrainSizes());
				scrollToAndSelectGrainSize(g);
				tableModelComposition.fireTableStructureChanged();
			}
		}
		/**
		 * Selected rows come in ascending order and each removal shifts later rows up by one,
		 * hence the offset c: selecting rows 1 and 3 removes index 1, then index 3-1=2, which held
		 * the original row 3.
		 */
		public void deleteRow() {
			try {
				int c = 0;
				for (int i : ((MaterialCard)view).getGrainSizeTable().getSelectedRows()) {
					// Each grain size is removed from the material and from the table's list, then
					// the table is reloaded from the material; any exception along the way is
					// swallowed.
					selectedMaterial.deleteGrainSize(grainSizes.get(i - c));
					grainSizes.remove(i - c++);
				}
				setData(selectedMaterial.getGrainSizes());
				tableModelComposition.fireTableStructureChanged();
			} catch (Exception e1) {}
		}

		private void setData(ArrayList<GrainSize> data) {
			this.grainSizes = data;
			fireTableDataChanged();			
		}
	}

	private final class TableModelAmat extends AbstractTableModel {
		private static final long serialVersionUID = 1L;
		/**
		 * Six columns: name, id, then four value columns that map to values 0 to 3.
		 */
		private final String[] columnNamesAmat = {
			MainWindowController.resourceManager.getLangString(ResourceBundleUtils.ResourceKeys.input_card_grainsize_litho_tcol2), 
			MainWindowController.resourceManager.getLangString(ResourceBundleUtils.ResourceKeys.input_card_grainsize_litho_tcol1),
			MainWindowController.resourceManager.getLangString(ResourceBundleUtils.ResourceKeys.input_card_grainsize_litho_tcol3), 
			MainWindowController.resourceManager.getLangString(ResourceBundleUtils.ResourceKeys.input_card_grainsize_litho_tcol4), 
			MainWindowController.resourceManager.getLangString(ResourceBundleUtils.ResourceKeys.input_card_grainsize_litho_tcol5), 
			MainWindowController.resourceManager.getLangString(ResourceBundleUtils.ResourceKeys.input_card_grainsize_litho_tcol6)
		};
		private ArrayList<AquiferMaterial> aquiferMaterials;

		@Override
		public int getColumnCount() { return columnNamesAmat.length; }
		@Override
		public String getColumnName(int column) { return columnNamesAmat[column]; }
		@Override
		public int getRowCount() { return (aquiferMaterials != null) ? aquiferMaterials.size() : 0; }
		@Override
		public Object getValueAt(int row, int column) {
			if (column == 0) 
				return aquiferMaterials.get(row).getBezeichnung();
			if (column == 1)
				return aquiferMaterials.get(row).getId();
			// Columns 2 to 5 read value index column-2, e.g. column 4 reads values[2].
			return aquiferMaterials.get(row).getValues()[column - 2];
		}
		@Override
		public boolean isCellEditable(int row, int col) { return col == 0 || col > 1; }
		private void scrollToAndSelectAquiferMaterial(AquiferMaterial c) {
			int rowIndex = aquiferMaterials.indexOf(c);
			((MaterialCard)view).getAquiferMaterialsTable().setRowSelectionInterval(rowIndex, rowIndex);
			((MaterialCard)view).getAquiferMaterialsTable().scrollRectToVisible(((MaterialCard)view).getAquiferMaterialsTable().getCellRect(rowIndex, 0, true));			
		}
		@Override
		public void setValueAt(Object val, int i, int col) {
			AquiferMaterial aquiferMaterial = aquiferMaterials.get(i);
			if (col == 0) {
				// Renaming goes through the model, since components are shared among materials; on
				// success the table and composition row labels are refreshed.
				if (model.renameAquiferMaterial(aquiferMaterial, (String)val)) {
					setData(selectedMaterial.getAquiferMaterials());
					tableModelComposition.fireTableDataChanged();
				}
			} else if(col == 1) {
				//nop
			} else {
				try {
					// Input that is not a number is ignored; otherwise the value at index col-2 is
					// changed in the values array and the array is set back on the component.
					Double d = Double.parseDouble((String)val);
					double values[] = aquiferMaterials.get(i).getValues();
					values[col-2] = d;
					aquiferMaterial.setValues(values);
				} catch (NumberFormatException e) {}
			}
			fireTableCellUpdated(i, col);
		}
		
		public void addRow() {
			// Uses the default component name read from resources once at class load.
			AquiferMaterial a = new AquiferMaterial(defalutNameAquiferMaterial);
			addRowWithAquiferMaterial(a);
		}
		public void addRowWithAquiferMaterial(AquiferMaterial c) {
			// The component joins the model's shared pool only when the selected material accepts
			// it.
			if (selectedMaterial.addAquiferMaterial(c)) {
				model.addAquiferMaterial(c);
				setData(selectedMaterial.getAquiferMaterials());
				scrollToAndSelectAquiferMaterial(c);
				tableModelComposition.fireTableDataChanged();
			}
		}
		/**
		 * Removes the component from the selected material first, then drops it from the model's
		 * pool only if no material still lists it; checking after the removal keeps the current
		 * material from counting.
		 */
		public void deleteRowAtIndex(int i) {
			AquiferMaterial aquiferMaterial = aquiferMaterials.get(i);
			selectedMaterial.deleteAquiferMaterial(aquiferMaterial);
			setData(selectedMaterial.getAquiferMaterials());
			tableModelComposition.fireTableDataChanged();
			if (!aquiferMaterialUsedByAnyMaterial(aquiferMaterial))
				model.deleteAquiferMaterial(aquiferMaterial);
		}

		/**
		 * Returns false when there are no materials or none contains the component.
		 */
		private boolean aquiferMaterialUsedByAnyMaterial(AquiferMaterial aquiferMaterial) {
			if (model.allMaterials() != null && model.allMaterials().size() != 0) {
				for (Material t : model.allMaterials())
					if (t.getAquiferMaterials().contains(aquiferMaterial))
						return true;
				return false;
			}
			return false;
		}
		public void setData(ArrayList<AquiferMaterial> lithos) {
			this.aquiferMaterials = lithos;
			fireTableDataChanged();			
		}
	}


	/**
	 * Rows are the totals row, one row per component and a sums row; columns are a label column,
	 * one per grain size and a SUM column. With 2 components and 3 grain sizes that gives 4 rows
	 * and 5 columns.
	 */
	private final class TableModelComposition extends AbstractTableModel {
		private static final long serialVersionUID = 1L;
		private Material material;
		/**
		 * US locale, at most two decimals, rounded half up, so 0.125 is shown as "0.13" and 100.0
		 * as "100".
		 */
		DecimalFormat df = (DecimalFormat) DecimalFormat.getNumberInstance(Locale.US);

		TableModelComposition() { df.applyPattern("##0.##"); df.setRoundingMode(RoundingMode.HALF_UP); }
		@Override
		public int getRowCount() { 
			if (material == null) return 0; 
			// With no components there is only the totals row, provided the grain size list is not
			// null.
			if (material.getAquiferMaterials().size() == 0) {
				return material.getGrainSizes() == null ? 0 : 1;
			} else {
				return material.getAquiferMaterials().size()+2;
			}
		}
		@Override
		public int getColumnCount() { 
			// No material or no grain sizes gives zero columns, which empties the table.
			return material != null && material.getGrainSizes().size() != 0 ? material.getGrainSizes().size()+2 : 0 ;
		}
		@Override
		public String getColumnName(int column) { 
			if (column == 0) return "";
			if (column == material.getGrainSizes().size()+1) return "SUM"; 
			return material.getGrainSizes().get(column-1).getName();
		}
		@Override
		public boolean isCellEditable(int row, int col) { return col >= 1 && col <= getColumnCount()-2 && row <= getRowCount()-2; }
		@Override
		public Object getValueAt(int row, int col) { 
			// The label column shows a localized heading on the first row, component names in the
			// middle and a localized label on the last row.
			if (col == 0) { //first col
				if (row == 0) return MainWindowController.resourceManager.getLangString(ResourceBundleUtils.ResourceKeys.input_card_composition_trowfirst);
				if (row < getRowCount() -1) return material.getAquiferMaterials().get(row-1).getBezeichnung();
				return MainWindowController.resourceManager.getLangString(ResourceBundleUtils.ResourceKeys.input_card_composition_trowlast);
			}
			if (col < getColumnCount()-1) {
				if (row == 0) {
					GrainSize g = material.getGrainSizes().get(col-1);
					return material.getTotalFractionForGrainSize(g);
				} else if (row > 0 && row < getRowCount()-1) {
					AquiferMaterial comp = material.getAquiferMaterials().get(row-1);
					GrainSize g = material.getGrainSizes().get(col-1);
					return material.getMassFractionValue(comp, g);
				}else{
					double sum= 0;
					for (int i = 1; i < getRowCount()-1; i++)
						sum += (Double)getValueAt(i,col);
					return df.format(sum);
				}
			}
			// In the SUM column only the totals row has a value, the sum of all per grain size
			// totals; every other row shows an empty string.
			if (row == 0) {
				double sum = 0;
				for (int i = 1; i < getColumnCount()-1; i++) {
					sum += (Double) getValueAt(0, i);
				}
				return df.format(sum);
			}
			return "";
		}
 
		@Override
		public void setValueAt(Object value, int row, int col) {
			// Row 0 sets the total for the column's grain size; a middle row sets the mass
			// fraction of that row's component for that grain size.
			if (row == 0) {
				GrainSize g = material.getGrainSizes().get(col-1);
				material.setTotalFractionForGrainSize(g, Double.parseDouble((String)value));
			}else if (row > 0 && row < getRowCount()-1) {
				AquiferMaterial comp = material.getAquiferMaterials().get(row-1);
				GrainSize g = material.getGrainSizes().get(col-1);
				material.setMassFractionValue(comp, g, Double.parseDouble((String)value));
			}
			// Besides the edited cell, the row's SUM cell and the column's sums row are refreshed,
			// since both are computed from it.
			fireTableCellUpdated(row, col);
			fireTableCellUpdated(row, getColumnCount() - 1);
			fireTableCellUpdated(getRowCount() - 1, col);
		}

		/**
		 * Both events are needed because row and column counts depend on the material's component
		 * and grain size lists.
		 */
		public void setData(Material s) {
			this.material = s;
			fireTableDataChanged();
			fireTableStructureChanged();
		}
	}
}
