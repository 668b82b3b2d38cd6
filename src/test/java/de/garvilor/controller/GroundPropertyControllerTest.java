/*
 * Checks that the hydraulic and material chosen in each row of the ground-property table land on
 * that row's sublayer. They must also survive a save and reopen and appear in smart.inp in layer
 * order. Each choice goes through the cell's combo box editor, then writeUserInputToProject, on
 * the event thread.
 */
package de.garvilor.controller;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import de.garvilor.data.GrainSize;
import de.garvilor.gui.listcard.GroundPropertyCard;
import de.garvilor.project.Hydraulic;
import de.garvilor.project.Material;
import de.garvilor.project.SecondaryLayer;
import de.garvilor.project.VersionedProject;

import java.util.Arrays;
import java.util.List;

import javax.swing.JComboBox;
import javax.swing.JTable;

import org.junit.Test;

public class GroundPropertyControllerTest extends WindowTest {

	@Test
	public void eachSublayerTakesTheHydraulicAndMaterialChosenInItsRow() throws Exception {
		final VersionedProject project = program.getVersionedProject();
		Program.onEdt(() -> twoHydraulicsMaterialsAndSublayers(project));
		final List<Hydraulic> hydraulics = project.allHydraulics();
		final List<Material> materials = project.allMaterials();
		final GroundPropertyController ground = Program.input(program, GroundPropertyController.class);
		final JTable table = ((GroundPropertyCard) ground.getView()).getTable();

		Program.onEdt(() -> ground.loadModelDataAndShowView());
		// Columns 4 and 5 take them crosswise, the second pair on row 0 and the first on row 1, so
		// swapped rows would show.
		choose(ground, table, 0, 4, hydraulics.get(1));
		choose(ground, table, 0, 5, materials.get(1));
		choose(ground, table, 1, 4, hydraulics.get(0));
		choose(ground, table, 1, 5, materials.get(0));

		assertEquals(Arrays.asList(hydraulics.get(1), materials.get(1), hydraulics.get(0), materials.get(0)),
				Arrays.asList(table.getValueAt(0, 4), table.getValueAt(0, 5), table.getValueAt(1, 4), table.getValueAt(1, 5)));
		Cards.completeForRun(project);
		VersionedProject opened = Cards.saveAndOpen(project, folder.newFile("ground.ser"));
		List<SecondaryLayer> layers = opened.getLeaves();
		assertEquals(Arrays.asList("Hyd 2", "Mat 02", "Hyd 1", "Mat 01"), Arrays.asList(layers.get(0).getHydraulic().getName(),
				layers.get(0).getMaterial().getName(), layers.get(1).getHydraulic().getName(), layers.get(1).getMaterial().getName()));
		String inp = Cards.smartInp(opened, folder.newFolder("run"));
		// 0.002 is set only on the second hydraulic, which row 0 chose.
		assertTrue(inp.contains("__HYDRAULIC_DATA\n 11 1.e0\n0.002 1.0E-4 \n"));
		// Diameter 0.5 is written as 0.5 / 2000.0, printed 2.5E-4; then Mat 02's 40 percent
		// becomes 0.4 for row 0 and Mat 01's 100 becomes 1.0 for row 1.
		assertTrue(inp.contains("__GRAIN_SIZE_CLASSES\n" + (0.5 / 2000.0) + "\n 11 1.e0\n0.4\n1.0\n"));
	}

	/** As the hydraulics, material and geometry cards give them; the materials differ in their sand. */
	static void twoHydraulicsMaterialsAndSublayers(VersionedProject project) {
		project.addHydraulic();
		project.addHydraulic();
		project.allHydraulics().get(1).getValues()[0] = 0.002;
		for (int index = 0; index < 2; index++) {
			Material material = Material.defaultMaterialWithNameIndex(index);
			GrainSize sand = new GrainSize("Sand", "S", 0.5);
			material.addGrainSize(sand);
			// 100 - 60 * index gives 100 percent sand for material 0 and 40 for material 1.
			material.setTotalFractionForGrainSize(sand, 100.0 - 60 * index);
			project.addMaterial(material);
		}
		// Added both as a layer and as a leaf; it is the second leaf, row 1 of the table.
		SecondaryLayer second = new SecondaryLayer(project.getLeaves().get(0).getName() + "2", 1, 2, 1);
		project.addLayer(second);
		project.addLeave(second);
	}

	/** Chooses the value in the cell's combo box and leaves the card, as a user does. */
	private static void choose(final GroundPropertyController ground, final JTable table, final int row, final int column, final Object value)
			throws Exception {
		Program.onEdt(() -> {
			// Opening the editor first makes getEditorComponent return this cell's combo box.
			table.editCellAt(row, column);
			((JComboBox<?>) table.getEditorComponent()).setSelectedItem(value);
			ground.writeUserInputToProject();
		});
	}
}
