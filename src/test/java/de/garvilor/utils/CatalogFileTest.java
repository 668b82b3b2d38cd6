/*
 * Tests the round trip between Pollutant lists and a catalog file in a JUnit temporary folder.
 * pollutantsToFile writes the list and convertCatalogFileToPollutants reads it back sorted by
 * name. A write merges project values into the catalog entry of the same name and keeps the other
 * entries. Reading stops at the first line whose number fails to parse.
 */
package de.garvilor.utils;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import de.garvilor.data.catalog.CatalogObject;
import de.garvilor.data.catalog.Pollutant;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class CatalogFileTest {

	@Rule
	public TemporaryFolder folder = new TemporaryFolder();

	@Test
	public void pollutantsWrittenToACatalogAreReadBackSortedWithTheirValues() throws Exception {
		File catalog = folder.newFile("contam.clg");
		ArrayList<Pollutant> pollutants = new ArrayList<Pollutant>(Arrays.asList(
				new Pollutant("Toluene", 7.8e-10, 2.73, 2.39), new Pollutant("Benzene", 1.0e-9, 2.13, 1.92)));

		FileUtils.pollutantsToFile(pollutants, catalog);
		ArrayList<CatalogObject> read = FileUtils.convertCatalogFileToPollutants(catalog);

		// Compares against Pollutants built from a name only, so this checks names and order; the
		// values are checked in the next lines.
		assertEquals(Arrays.asList(new Pollutant("Benzene"), new Pollutant("Toluene")), read);
		assertArrayEquals(new double[] {7.8e-10, 2.73, 2.39}, read.get(1).getValues(), 0.0);
		// Values are written with Double.toString, so 1.0e-9 appears in the file as 1.0E-9.
		assertTrue(Files.readAllLines(catalog.toPath()).contains(read.get(0).getId() + " Benzene 1.0E-9 2.13 1.92"));
	}

	@Test
	public void writingToACatalogKeepsTheProjectsValuesOnEqualNamesAndTheCatalogsOtherEntries() throws Exception {
		File catalog = folder.newFile("contam.clg");
		// Each line after __DATA holds an id, a name and three values, and a d exponent such as
		// 8.6d-10 is read as 8.6e-10.
		Files.write(catalog.toPath(), Arrays.asList("__DATA", "1 Benzene 1.02d-9 2.13 1.92", "2 Toluene 8.6d-10 2.73 2.15"));

		// Benzene's catalog values are replaced by 1.0, 2.0 and 3.0, while Toluene stays as it
		// was.
		FileUtils.pollutantsToFile(new ArrayList<Pollutant>(Arrays.asList(new Pollutant("Benzene", 1.0, 2.0, 3.0))), catalog);
		ArrayList<CatalogObject> read = FileUtils.convertCatalogFileToPollutants(catalog);

		assertEquals(Arrays.asList(new Pollutant("Benzene"), new Pollutant("Toluene")), read);
		assertArrayEquals(new double[] {1.0, 2.0, 3.0}, read.get(0).getValues(), 0.0);
		assertArrayEquals(new double[] {8.6e-10, 2.73, 2.15}, read.get(1).getValues(), 0.0);
	}

	@Test
	public void aCatalogLineWithABadNumberEndsTheRead() throws Exception {
		File catalog = folder.newFile("contam.clg");
		// "two" fails to parse, so only Toluene is returned, and the valid Anthracene line after
		// it is never read.
		Files.write(catalog.toPath(), Arrays.asList("__DATA", "1 Toluene 8.6d-10 2.73 2.15", "2 Benzene 1.02d-9 two 1.92", "3 Anthracene 1 2 3"));

		assertEquals(Arrays.asList(new Pollutant("Toluene")), FileUtils.convertCatalogFileToPollutants(catalog));
	}
}
