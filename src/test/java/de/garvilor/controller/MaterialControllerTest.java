/*
 * Drives the material card of a started program window through its Swing widgets and checks the
 * project, files and run input that result. Each test takes the material controller from the
 * program's input list and shows its card first. Edits go through Program.onEdt and buttons are
 * pressed through Cards. Small helpers rename the selected material, add a catalog aquifer
 * material, add a user-defined grain size, and find a table row by its first-column text. The
 * first test follows a material through save, open and the run input, the second through a text
 * file and back, and the third through the DIN grain sizes.
 */
package de.garvilor.controller;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import de.garvilor.data.GrainSize;
import de.garvilor.data.catalog.AquiferMaterial;
import de.garvilor.data.catalog.Pollutant;
import de.garvilor.gui.listcard.MaterialCard;
import de.garvilor.project.Material;
import de.garvilor.project.SorptionValue;
import de.garvilor.project.VersionedProject;
import de.garvilor.utils.ResourceBundleUtils.ResourceKeys;

import java.io.File;
import java.util.Arrays;

import javax.swing.DefaultComboBoxModel;
import javax.swing.JComboBox;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.table.TableModel;

import org.junit.Before;
import org.junit.Test;

public class MaterialControllerTest extends WindowTest {

	private MaterialController materials;
	private MaterialCard card;

	@Before
	public void start() throws Exception {
		materials = Program.input(program, MaterialController.class);
		// The view is cast to MaterialCard because the tests read its list and tables directly.
		card = (MaterialCard) materials.getView();
		// Fills the card from the project before any click, so its list and tables show the model
		// the tests then edit.
		Program.onEdt(() -> materials.loadModelDataAndShowView());
	}

	@Test
	public void aMaterialBuiltOnTheCardIsSavedOpenedAndReachesTheRun() throws Exception {
		// Two materials come in as Mat 01 and Mat 02, and the second one stays selected for the
		// rename that follows.
		Cards.click(card, "addMaterial");
		Cards.click(card, "addMaterial");
		rename("Sand"); // Mat 02, the one just added
		Program.onEdt(() -> card.getMaterialList().setSelectedIndex(0)); // Mat 01
		// Deleting Mat 01 leaves Sand as the project's only material, which the allMaterials check
		// further down expects at index 0.
		Cards.click(card, "delMaterial");
		addAquiferMaterialFromCatalog("Quartz");
		// A new aquifer material starts under the localized default name, so the row lookup below
		// finds it by that name before renaming it to Clay.
		Cards.click(card, "addNewAquiferMaterial");
		final TableModel aquifers = card.getAquiferMaterialsTable().getModel();
		Program.onEdt(() -> {
			aquifers.setValueAt("Clay", row(aquifers, MainWindowController.resourceManager.getLangString(ResourceKeys.aquifer_material_default_name)), 0);
			// After save and open, this value comes back as the second entry of Loam's values, {0,
			// 0.02, 0, 0}.
			aquifers.setValueAt("0.02", 0, 3); // Clay's foc
		});
		addGrainSize("Silt", "0.02");
		addGrainSize("Gravel", "6.3");
		final JTable compositionTable = Cards.field(card, "compositionTable");
		// Gravel (6.3) was added after Silt (0.02), yet it takes column 1 because composition
		// columns run from coarsest to finest.
		assertEquals("Gravel", compositionTable.getColumnModel().getColumn(1).getHeaderValue()); // the coarsest
		final TableModel composition = compositionTable.getModel();
		// Row 0 holds the totals, rows 1 and 2 hold Clay and Quartz, and column 1 is Gravel while
		// column 2 is Silt. Gravel gets 20 + 80 = 100 and the totals give 70 + 30 = 100, which the
		// sum row and the sum column then report.
		Program.onEdt(() -> {
			composition.setValueAt("70", 0, 1); // total of Gravel
			composition.setValueAt("30", 0, 2);
			composition.setValueAt("20", 1, 1); // Clay in Gravel
			composition.setValueAt("80", 2, 1); // Quartz in Gravel
			composition.setValueAt("100", 2, 2);
		});
		assertEquals("100", composition.getValueAt(3, 1)); // the sum row
		assertEquals("100", composition.getValueAt(0, 3)); // the sum of the totals

		VersionedProject project = program.getVersionedProject();
		// Adding the pollutant gives Benzene a sorption value for Clay. Lookups use new Pollutant
		// and AquiferMaterial instances, so they match by value.
		Program.onEdt(() -> project.addPollutant(new Pollutant("Benzene")));
		SorptionValue sorption = project.getSorptionValueForPollutantAndAquiferMaterial(new Pollutant("Benzene"), new AquiferMaterial("Clay"));
		assertNotNull(sorption);
		// renamed now, Clay keeps its fractions and sorption values
		Program.onEdt(() -> aquifers.setValueAt("Loam", row(aquifers, "Clay"), 0));
		// assertSame shows that the rename moved the existing sorption object to Loam instead of
		// creating a new one.
		assertSame(sorption, project.getSorptionValueForPollutantAndAquiferMaterial(new Pollutant("Benzene"), new AquiferMaterial("Loam")));
		assertEquals(Arrays.asList("Sand"), Arrays.asList(project.allMaterials().get(0).getName()));
		Cards.completeForRun(project);
		// All checks from here on read the reopened project, so they only pass if the file kept
		// each value.
		VersionedProject opened = Cards.saveAndOpen(project, folder.newFile("material.ser"));
		Material sand = opened.getLeaves().get(0).getMaterial();
		assertEquals(Arrays.asList(new AquiferMaterial("Loam"), new AquiferMaterial("Quartz")), sand.getAquiferMaterials());
		assertArrayEquals(new double[] {0, 0.02, 0, 0}, sand.getAquiferMaterials().get(0).getValues(), 0.0);
		GrainSize gravel = sand.getGrainSizes().get(0);
		assertEquals(Arrays.asList("Gravel", 6.3, 70.0, 80.0), Arrays.asList(gravel.getName(), gravel.getDiam(),
				sand.getTotalFractionForGrainSize(gravel), sand.getMassFractionValue(new AquiferMaterial("Quartz"), gravel)));
		String inp = Cards.smartInp(opened, folder.newFolder("run"));
		// The run input lists the lithocomponents by id and name, Loam before Quartz, in the order
		// they were added to the material.
		assertTrue(inp.contains("__LITHOCOMPONENTS\n " + new AquiferMaterial("Loam").getId() + " Loam\n " + new AquiferMaterial("Quartz").getId() + " Quartz\n"));
		// The block starts with Gravel's diameter divided by 2000. Each percentage follows divided
		// by 100: the total 70 becomes 0.7, Loam's 20 becomes 0.2 and Quartz's 80 becomes 0.8.
		assertTrue(inp.contains((6.3 / 2000.0) + "\n 11 1.e0\n0.7\n 11 1.e0\n0.2\n 11 1.e0\n0.8\n"));
	}

	@Test
	public void aMaterialSavedToATextFileAndLoadedBackEqualsTheOriginal() throws Exception {
		Cards.click(card, "addMaterial");
		rename("Loam");
		addAquiferMaterialFromCatalog("Basalt");
		addAquiferMaterialFromCatalog("Quartz");
		// With a single grain size, the composition has only column 1. Its total is expected as
		// 100 further down, although it is never typed.
		addGrainSize("Sand", "0.5");
		final TableModel composition = ((JTable) Cards.field(card, "compositionTable")).getModel();
		Program.onEdt(() -> {
			// Row 1 is Basalt and row 2 is Quartz, in the order they were added, so the fractions
			// are 40 and 60.
			composition.setValueAt("40", 1, 1);
			composition.setValueAt("60", 2, 1);
		});
		Material original = materials.getSelectedMaterial();
		Cards.chooseNextFile(new File(folder.getRoot(), "my loam")); // saved without the blank, as .txt
		Cards.click(card, "materialToFile");
		// The file name is checked as the card derives it, with the blank dropped and .txt
		// appended.
		File file = new File(folder.getRoot(), "myloam.txt");
		assertTrue(file.isFile());
		// The material is deleted, so the load must recreate it from the file alone.
		Cards.click(card, "delMaterial");

		Cards.chooseNextFile(file);
		Cards.click(card, "materialFromFile");

		Material loaded = materials.getSelectedMaterial();
		// The project holds exactly one material again, equal to the one saved.
		assertEquals(Arrays.asList(original), program.getVersionedProject().allMaterials());
		assertEquals(original.getAquiferMaterials(), loaded.getAquiferMaterials());
		// Both added aquifer materials have their value arrays compared exactly.
		for (int i = 0; i < 2; i++) {
			assertArrayEquals(original.getAquiferMaterials().get(i).getValues(), loaded.getAquiferMaterials().get(i).getValues(), 0.0);
		}
		GrainSize sand = loaded.getGrainSizes().get(0);
		// The grain size keeps its name, its idf, its diameter 0.5, a total of 100 and both
		// fractions after the round trip.
		assertEquals(Arrays.asList("Sand", original.getGrainSizes().get(0).getIdf(), 0.5, 100.0, 40.0, 60.0),
				Arrays.asList(sand.getName(), sand.getIdf(), sand.getDiam(), loaded.getTotalFractionForGrainSize(sand),
						loaded.getMassFractionValue(new AquiferMaterial("Basalt"), sand), loaded.getMassFractionValue(new AquiferMaterial("Quartz"), sand)));
	}

	@Test
	public void switchingToDinAsksFirstAndADinCompositionSortsCoarsestFirst() throws Exception {
		Cards.click(card, "addMaterial");
		// A user-defined grain size is added so that switching to DIN has something to discard and
		// therefore asks first.
		Cards.click(card, "addGrainSize");
		// The answer is scheduled before the click because the confirmation is modal and the click
		// does not return until the dialog is answered.
		Program.answerNextDialog(0); // yes: the user-defined grain sizes go
		Cards.click(card, "dinButton");
		assertEquals(0, card.getGrainSizeTable().getRowCount());
		final JComboBox<GrainSize> din = Cards.field(card, "grainSizeComboBox");
		// The grain size added first is the one the next assertions expect in the second row.
		for (final int index : new int[] {MaterialController.GrainFractionDINValue.FEINSAND1.getIndex(), MaterialController.GrainFractionDINValue.FEINKIES.getIndex()}) {
			Program.onEdt(() -> din.setSelectedIndex(index));
			Cards.click(card, "addDefaultOrDinGrainSize");
		}

		TableModel grainSizes = card.getGrainSizeTable().getModel();
		TableModel composition = ((JTable) Cards.field(card, "compositionTable")).getModel();
		String coarse = MainWindowController.resourceManager.getLangString(ResourceKeys.input_card_composition_din3);
		String fine = MainWindowController.resourceManager.getLangString(ResourceKeys.input_card_composition_din7);
		// The coarse DIN class is in row 0 with range 2 <= d < 6,3 even though it was added last,
		// so the grain size table is sorted coarsest first.
		assertEquals(Arrays.asList(coarse, "2 <= d < 6,3", fine, "0,1 <= d < 0,2"),
				Arrays.asList(grainSizes.getValueAt(0, 0), grainSizes.getValueAt(0, 2), grainSizes.getValueAt(1, 0), grainSizes.getValueAt(1, 2)));
		assertEquals(Arrays.asList(coarse, fine), Arrays.asList(composition.getColumnName(1), composition.getColumnName(2)));
	}

	private void rename(final String name) throws Exception {
		// postActionEvent fires the field's action as if Enter were pressed, so the card takes the
		// new name.
		final JTextField field = Cards.field(card, "nameTextField");
		Program.onEdt(() -> {
			field.setText(name);
			field.postActionEvent();
		});
	}

	private void addAquiferMaterialFromCatalog(final String name) throws Exception {
		final JComboBox<AquiferMaterial> combo = Cards.field(card, "aquiferComboBox");
		// Selects the entry equal to a new AquiferMaterial of that name. If none matches,
		// getIndexOf gives -1 and the selection is cleared.
		Program.onEdt(() -> combo.setSelectedIndex(((DefaultComboBoxModel<AquiferMaterial>) combo.getModel()).getIndexOf(new AquiferMaterial(name))));
		Cards.click(card, "addCatalogAquiferMaterial");
	}

	/** A user-defined grain size: the new row is renamed and given its diameter. */
	private void addGrainSize(final String name, final String diameter) throws Exception {
		// The new row gets the localized default name, and that is the name the rename below looks
		// for.
		Cards.click(card, "addGrainSize");
		final TableModel grainSizes = card.getGrainSizeTable().getModel();
		final String newName = MainWindowController.resourceManager.getLangString(ResourceKeys.name);
		Program.onEdt(() -> {
			grainSizes.setValueAt(name, row(grainSizes, newName), 0);
			// The diameter goes into column 2 of the row that now bears the given name. If several
			// rows still have the default name, only the first is renamed.
			grainSizes.setValueAt(diameter, row(grainSizes, name), 2);
		});
	}

	/**
	 * Linear scan with equals on column 0, so the first matching row wins. A null cell there would
	 * throw, and a name that is not found fails the test with an AssertionError.
	 */
	private static int row(TableModel table, String name) {
		for (int row = 0; row < table.getRowCount(); row++) {
			if (table.getValueAt(row, 0).equals(name)) {
				return row;
			}
		}
		throw new AssertionError("no row " + name);
	}
}
