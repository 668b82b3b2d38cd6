/*
 * Checks renamePollutant: a rename to a free name returns true, and the pollutant takes the id
 * that a new Pollutant of that name would have. A rename to a taken name returns false and leaves
 * the name as it is.
 */
package de.garvilor.project;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import de.garvilor.data.catalog.Pollutant;

import org.junit.Test;

public class VersionedProjectCatalogTest {

	@Test
	public void aRenamedPollutantTakesTheIdOfItsNewNameAndATakenNameIsRefused() {
		VersionedProject project = new VersionedProject();
		Pollutant renamed = new Pollutant("Pol_0");
		project.addPollutant(renamed);
		project.addPollutant(new Pollutant("Toluene"));

		assertTrue(project.renamePollutant(renamed, "Xylene"));
		assertEquals(new Pollutant("Xylene").getId(), renamed.getId());
		assertFalse(project.renamePollutant(renamed, "Toluene"));
		assertEquals("Xylene", renamed.getBezeichnung());
	}
}
