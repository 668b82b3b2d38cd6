package de.garvilor.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import de.garvilor.data.Timesteps;
import de.garvilor.project.SecondaryLayer;
import de.garvilor.project.VersionedProject;

import org.junit.Test;

/**
 * The check before a run: a step longer than the time the flow needs through the thinnest model
 * cell is shortened to that time, the period keeping its length, and the change is reported.
 */
public class TimeStepCheckTest {

	@Test
	public void tooLongStepsAreShortenedToACellsFillingTimeKeepingTheirPeriodAndReported() {
		// 1e-4 m3/s over 1 m2 at an effective porosity of 0.25: 4e-4 m/s, 250 s through a cell of 0.1 m
		VersionedProject project = column();
		project.setBcFlowValueTop(1e-4);
		Timesteps steps = project.getTimesteps();
		steps.addTimestep(10, 60);

		assertEquals("\nChanged length of timestep period 0 from 700 to 250", FortranUtils.checkTimeStepRangesForProject(project));
		assertEquals(250, steps.getTimeStepLengthForTimestepAtIndexInSeconds(0), 0);
		assertEquals(14, steps.getTimeStepCountForTimestepAtIndex(0));
		assertEquals(60, steps.getTimeStepLengthForTimestepAtIndexInSeconds(1), 0);
		assertEquals(10, steps.getTimeStepCountForTimestepAtIndex(1));
		assertNull(FortranUtils.checkTimeStepRangesForProject(project));

		// 4 m/s: 0.025 s through a cell, and one second is the shortest step smart.inp holds
		project.setBcFlowValueTop(1);
		assertEquals("\nChanged length of timestep period 0 from 250 to 1\nChanged length of timestep period 1 from 60 to 1",
				FortranUtils.checkTimeStepRangesForProject(project));
		assertEquals(1, steps.getTimeStepLengthForTimestepAtIndexInSeconds(0), 0);
		assertEquals(3500, steps.getTimeStepCountForTimestepAtIndex(0));
	}

	@Test
	public void theOutflowNotTheTopHeadIsTheFlowOfAnOutflowProject() {
		VersionedProject project = column();
		project.setZustrom(false);
		project.setBcFlowValueTop(2.5); // the pressure head at the top
		project.setBcFlowValueBottom(1e-4);

		assertEquals("\nChanged length of timestep period 0 from 700 to 250", FortranUtils.checkTimeStepRangesForProject(project));
	}

	/** 0..1 m in 10 cells, kf 1e-4 m/s, porosity 0.3, effective 0.25, inflow at the top, 5 steps of 700 s. */
	private static VersionedProject column() {
		VersionedProject project = new VersionedProject();
		SecondaryLayer leaf = project.getLeaves().get(0);
		leaf.setNumModellzellen(10);
		project.setHydraulicForLayer(leaf, project.addHydraulicWithValues(1e-4, 0.3, 0.25, 1.0));
		project.getTimesteps().setTimeStepCountForTimestepAtIndex(0, 5);
		project.getTimesteps().setTimeStepLengthForTimestepAtIndexInSeconds(0, 700);
		return project;
	}
}
