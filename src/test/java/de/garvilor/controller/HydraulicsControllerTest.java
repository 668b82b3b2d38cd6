/*
 * Drives the hydraulics card through its controller on the event thread. Two rows are added, the
 * second is filled with four values and the first is deleted. The project is then completed,
 * saved, reopened and written to smart.inp. The test checks that the surviving row was renumbered,
 * kept its values through the .ser round trip and appears in the __HYDRAULIC_DATA section.
 */
package de.garvilor.controller;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import de.garvilor.gui.listcard.HydraulicsCard;
import de.garvilor.project.VersionedProject;

import javax.swing.table.TableModel;

import org.junit.Test;

public class HydraulicsControllerTest extends WindowTest {

	@Test
	public void hydraulicsAddedEditedAndDeletedOnTheCardAreSavedOpenedAndReachTheRun() throws Exception {
		final HydraulicsController hydraulics = Program.input(program, HydraulicsController.class);
		final HydraulicsCard card = (HydraulicsCard) hydraulics.getView();
		final TableModel table = card.getTable().getModel();
		Program.onEdt(() -> hydraulics.loadModelDataAndShowView());
		Cards.click(card, "addHydraulic");
		Cards.click(card, "addHydraulic");
		Program.onEdt(() -> {
			String[] values = {"0.002", "0.3", "0.2", "0.9"};
			for (int column = 1; column <= 4; column++) {
				// Column 0 holds the row name, so the four values go into columns 1 to 4 of row 1,
				// the second row.
				table.setValueAt(values[column - 1], 1, column);
			}
			// Selecting row 0 makes delHydraulic remove the first, unfilled row, so the filled row
			// is the one that must survive.
			card.getTable().setRowSelectionInterval(0, 0);
		});
		Cards.click(card, "delHydraulic");

		assertEquals(1, table.getRowCount());
		assertEquals("Hyd 1", table.getValueAt(0, 0)); // the former Hyd 2
		VersionedProject project = program.getVersionedProject();
		Cards.completeForRun(project);
		VersionedProject opened = Cards.saveAndOpen(project, folder.newFile("hydraulics.ser"));
		assertArrayEquals(new double[] {0.002, 0.3, 0.2, 0.9}, opened.getLeaves().get(0).getHydraulic().getValues(), 0.0);
		assertTrue(Cards.smartInp(opened, folder.newFolder("run")).contains("__HYDRAULIC_DATA\n 11 1.e0\n0.002 \n11 1.e0\n0.3 \n11 1.e0\n0.2 \n11 1.e0\n0.9 \n"));
	}
}
