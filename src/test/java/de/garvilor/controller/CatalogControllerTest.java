/*
 * Drives the catalog card as a user would, through its private buttons, its table models and
 * reflection. It then checks that pollutant and surfactant edits stay in the project, survive a
 * .ser save and reopen, and reach the catalog file and smart.inp. Changes run on the event thread
 * through Program.onEdt. Assertions after saveAndOpen check the serialized copy, not the live
 * objects.
 */
package de.garvilor.controller;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import de.garvilor.data.catalog.AquiferMaterial;
import de.garvilor.data.catalog.CatalogObject;
import de.garvilor.data.catalog.Pollutant;
import de.garvilor.data.catalog.Surfactant;
import de.garvilor.gui.listcard.CatalogCard;
import de.garvilor.project.BioDegradationValue;
import de.garvilor.project.SorptionValue;
import de.garvilor.project.VersionedProject;
import de.garvilor.utils.FileUtils;

import java.io.File;
import java.lang.reflect.Constructor;
import java.lang.reflect.Method;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;

import javax.swing.DefaultComboBoxModel;
import javax.swing.JComboBox;
import javax.swing.table.AbstractTableModel;
import javax.swing.table.TableModel;

import org.junit.Test;

public class CatalogControllerTest extends WindowTest {

	@Test
	public void pollutantsEditedOnTheCardAreSavedOpenedAndReachTheRun() throws Exception {
		final CatalogController catalog = Program.input(program, CatalogController.class);
		final CatalogCard card = (CatalogCard) catalog.getView();
		final JComboBox<CatalogObject> combo = Cards.field(card, "comboBox");
		final TableModel table = card.getPolTable().getModel();

		Program.onEdt(() -> catalog.loadModelDataAndShowView());
		for (String name : new String[] {"Benzene", "Toluene"}) {
			// getIndexOf matches by equality, and catalog entries are equal by class and name, so
			// a fresh Pollutant selects the catalog's own entry.
			Program.onEdt(() -> combo.setSelectedIndex(((DefaultComboBoxModel<CatalogObject>) combo.getModel()).getIndexOf(new Pollutant(name))));
			Cards.click(card, "addCatalogColumn");
		}
		Cards.click(card, "addColumn");
		Cards.click(card, "addColumn"); // the same default name again: refused
		// Benzene, Toluene and the single default-named pollutant.
		assertEquals(3, table.getRowCount());
		VersionedProject project = program.getVersionedProject();
		// The default-named pollutant, which the test expects at index 1, the row it renames to
		// Xylene below.
		Pollutant pol0 = project.allPollutants().get(1);
		AquiferMaterial quartz = new AquiferMaterial("Quartz");
		double[] solubilization = {2, 6, 0, 0, 0};
		Program.onEdt(() -> {
			project.addAquiferMaterial(quartz);
			project.getPollutantUpperBoundary().appendInterval();
			// Interval 0 gets 7 for this pollutant and 2 for Toluene; once Benzene is deleted
			// these read back as {2, 7} in list order.
			project.getPollutantUpperBoundary().setValueForIntervalAndCatalogObject(7, 0, pol0);
			project.getPollutantUpperBoundary().setValueForIntervalAndCatalogObject(2, 0, new Pollutant("Toluene"));
			project.setSolubilizationValuesForPollutantAndSurfactant(pol0, new Surfactant("SDS"), solubilization);
		});
		// Fetched before the rename, so the assertSame checks below prove the entries keyed by
		// this pollutant follow it to its new name.
		BioDegradationValue bio = project.getBioDegredationValueForPollutantAndLayer(pol0, project.getLeaves().get(0));
		SorptionValue sorption = project.getSorptionValueForPollutantAndAquiferMaterial(pol0, quartz);
		Program.onEdt(() -> {
			table.setValueAt("Xylene", 1, 1); // Pol_0
			// After the rename the rows stand in name order, so Xylene is row 2; column 3 is its
			// second value, read back as {0, 3.12, 0}.
			table.setValueAt("3.12", 2, 3);
			card.getPolTable().setRowSelectionInterval(0, 0);
		});
		// Row 0 is Benzene, so Toluene and Xylene remain.
		Cards.click(card, "delColumn");

		assertEquals(Arrays.asList(new Pollutant("Toluene"), new Pollutant("Xylene")), project.allPollutants());
		// the renamed pollutant keeps its values
		assertSame(bio, project.getBioDegredationValueForPollutantAndLayer(pol0, project.getLeaves().get(0)));
		assertSame(sorption, project.getSorptionValueForPollutantAndAquiferMaterial(pol0, quartz));
		assertSame(solubilization, project.getSolubilizationValuesForPolutantAndSurfactant(pol0, new Surfactant("SDS")));
		// The id column follows the rename, because setting a name derives the id from it.
		assertEquals(new Pollutant("Xylene").getId(), table.getValueAt(1, 0));

		VersionedProject opened = Cards.saveAndOpen(project, folder.newFile("catalog.ser"));
		assertEquals(project.allPollutants(), opened.allPollutants());
		assertArrayEquals(new double[] {0, 3.12, 0}, opened.allPollutants().get(1).getValues(), 0.0);
		assertArrayEquals(new double[] {2, 7}, opened.getPollutantUpperBoundary().getAllValuesForIndex(0), 0.0);

		File run = folder.newFolder("run");
		File contam = new File(run, "contam.clg");
		// The project's pollutants are written into a copy of the pollutant catalog file; Benzene
		// has left the project, so finding it shows the catalog's own entries are kept.
		Files.copy(FileUtils.getCatalogFilePollutant().toPath(), contam.toPath());
		FileUtils.pollutantsToFile(opened.allPollutants(), contam);
		ArrayList<CatalogObject> read = FileUtils.convertCatalogFileToPollutants(contam);
		assertTrue(read.containsAll(Arrays.asList(new Pollutant("Benzene"), new Pollutant("Toluene"), new Pollutant("Xylene"))));
		assertArrayEquals(new double[] {0, 3.12, 0}, read.get(read.indexOf(new Pollutant("Xylene"))).getValues(), 0.0);
		Cards.completeForRun(opened);
		// Contaminants are listed 1-based, in list order, each with its name-derived id.
		assertTrue(Cards.smartInp(opened, run).contains("__CONTAMINANTS\n1 " + new Pollutant("Toluene").getId() + " Toluene\n2 "
				+ new Pollutant("Xylene").getId() + " Xylene\n"));
	}

	@Test
	public void theFullEditionsSurfactantTableEditsTheProjectsSurfactants() throws Exception {
		final CatalogController catalog = Program.input(program, CatalogController.class);
		final CatalogCard card = (CatalogCard) catalog.getView();
		// the standard edition builds no surfactant table: build the one the full edition builds
		Constructor<?> create = Class.forName(CatalogController.class.getName() + "$TableModelSur").getDeclaredConstructor(CatalogController.class);
		// The model's constructor, addRow and deleteRow are reached by reflection and made
		// accessible first.
		create.setAccessible(true);
		final AbstractTableModel table = (AbstractTableModel) create.newInstance(catalog);
		final Method addRow = table.getClass().getDeclaredMethod("addRow");
		final Method deleteRow = table.getClass().getDeclaredMethod("deleteRow");
		addRow.setAccessible(true);
		deleteRow.setAccessible(true);
		VersionedProject project = program.getVersionedProject();
		double[] monomereLayer = {2, 1, 0, 0, 0};

		// The block returns null, making it value-returning, so the reflective invoke calls may
		// throw their checked exceptions.
		Program.onEdt(() -> {
			// Puts the model on the card, so the row selected in the card's surfactant table below
			// is the one deleteRow removes.
			card.addSurTableModel(table);
			addRow.invoke(table);
			Surfactant sur0 = project.allSurfactants().get(0);
			project.getSurfactantUpperBoundary().appendInterval();
			project.getSurfactantUpperBoundary().setValueForIntervalAndCatalogObject(4, 0, sur0);
			project.setMonomereLayerValuesForSurfactantAndAquiferMaterial(sur0, new AquiferMaterial("Quartz"), monomereLayer);
			table.setValueAt("SDS", 0, 1);
			// the renamed surfactant keeps its values
			assertSame(monomereLayer, project.getMonomereLayerValuesForSurfactantAndAquiferMaterial(sur0, new AquiferMaterial("Quartz")));
			// Column 2 holds the first value, read back after reopening as {5.5e-10}.
			table.setValueAt("5.5e-10", 0, 2);
			addRow.invoke(table);
			addRow.invoke(table); // the same default name again: refused
			// Row 1 is the second default-named surfactant, so only SDS remains.
			card.getSurTable().setRowSelectionInterval(1, 1);
			deleteRow.invoke(table);
			return null;
		});

		VersionedProject opened = Cards.saveAndOpen(project, folder.newFile("surfactant.ser"));
		assertEquals(Arrays.asList(new Surfactant("SDS")), opened.allSurfactants());
		// The single interval still holds the 4 set before the rename.
		assertArrayEquals(new double[] {4}, opened.getSurfactantUpperBoundary().getAllValuesForIndex(0), 0.0);
		assertArrayEquals(new double[] {5.5e-10}, opened.allSurfactants().get(0).getValues(), 0.0);
		Cards.completeForRun(opened);
		assertTrue(Cards.smartInp(opened, folder.newFolder("run")).contains("__SURFACTANTS\n1 " + new Surfactant("SDS").getId() + " SDS\n"));
	}
}
