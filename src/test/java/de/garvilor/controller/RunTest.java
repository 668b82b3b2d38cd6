/*
 * Drives the whole program through its menus to run the simulator on small column projects, then
 * checks what each run leaves behind: the saved project, smart.inp, the log text, the enabled
 * output items and the plots a FortranOutputConverter builds. Most tests save a project built by
 * column into the temporary folder and open it with MainWindowController. They then click a menu
 * item with Cards.clickLater and poll with waitForRun until the run is done and a new converter
 * has been read. Each run folder is registered through runFolder, so the @After method can empty
 * and remove it once the window is closed. The helpers read the window's fields by name through
 * Cards.field, so renaming those fields in the controller or view breaks these tests; the
 * surfactant test skips the window and calls FortranSwingWorker and the converter directly.
 */
package de.garvilor.controller;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import de.garvilor.data.GrainSize;
import de.garvilor.data.Series.Unit;
import de.garvilor.data.catalog.AquiferMaterial;
import de.garvilor.data.catalog.CatalogObject;
import de.garvilor.data.catalog.Pollutant;
import de.garvilor.data.catalog.Surfactant;
import de.garvilor.gui.FortranPanel;
import de.garvilor.gui.ProfileDotPlot;
import de.garvilor.gui.ResultPlot;
import de.garvilor.gui.ResultPlotBuilder.AxisRelation;
import de.garvilor.gui.listcard.BoundaryConditionFlowCard;
import de.garvilor.gui.listcard.GeometryCard;
import de.garvilor.gui.listcard.ResultCardFile;
import de.garvilor.gui.listcard.ScenarioCard;
import de.garvilor.io.FortranOutputConverter;
import de.garvilor.io.FortranSwingWorker;
import de.garvilor.project.Material;
import de.garvilor.project.SecondaryLayer;
import de.garvilor.project.VersionedProject;
import de.garvilor.utils.FileUtils;
import de.garvilor.utils.FortranUtils;
import de.garvilor.utils.ResourceBundleUtils.ResourceKeys;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

import javax.swing.JButton;
import javax.swing.JMenuItem;
import javax.swing.JOptionPane;
import javax.swing.JTextArea;

import org.jfree.chart.ChartPanel;
import org.jfree.chart.plot.CombinedDomainXYPlot;
import org.jfree.chart.plot.XYPlot;
import org.jfree.data.xy.XYSeries;
import org.jfree.data.xy.XYSeriesCollection;
import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/**
 * File > Run and Start, the log tab's cancel, the result views and their settings, opening a project
 * with an earlier run and the command-line run, each through the program with the simulator
 * stand-in in project/&lt;name&gt;/.
 */
public class RunTest {

	/**
	 * Holds the saved .ser files only; run folders live under the project folder outside it, which
	 * is why they are tracked separately in runFolders.
	 */
	@Rule
	public TemporaryFolder folder = new TemporaryFolder();

	/**
	 * The window under test; it stays null until a test starts one, which is why close() checks
	 * it.
	 */
	private MainWindowController program;
	/**
	 * Every folder handed out by runFolder, emptied and deleted after the test whether it passed
	 * or not.
	 */
	private final List<File> runFolders = new ArrayList<File>();

	@After
	public void close() throws Exception {
		// The window is closed before the folders are touched; File.delete only removes a run
		// folder after deleteDirectoryContents has emptied it.
		if (program != null) {
			Program.close(program);
		}
		for (File runFolder : runFolders) {
			FileUtils.deleteDirectoryContents(runFolder);
			runFolder.delete();
		}
	}

	@Test
	public void runAsksToSaveWritesSmartInpRunsTheStandInAndShowsBtcAndProfilesOfEachPollutant() throws Exception {
		// A fresh program holds an unsaved project, so the Run below first asks to save it.
		program = Program.start();
		File runFolder = runFolder("RunTest_run");
		final ScenarioCard scenario = (ScenarioCard) Program.input(program, ScenarioController.class).getView();
		final BoundaryConditionFlowController flow = Program.input(program, BoundaryConditionFlowController.class);
		final BoundaryConditionFlowCard flowCard = (BoundaryConditionFlowCard) flow.getView();
		// All edits run on the event thread. The flow card's entries reach the project only
		// through writeUserInputToProject, called after the card has loaded the column's data.
		Program.onEdt(() -> {
			Cards.enter(scenario.getTextField(), "RunTest_run");
			column(program.getVersionedProject());
			flow.loadModelDataAndShowView();
			flowCard.getRadioDruckTop().doClick();
			flowCard.getRadioDruckBottom().doClick();
			Cards.enter(flowCard.getTextFieldTop(), "1.0");
			Cards.enter(flowCard.getTextFieldBottom(), "0.0");
			flow.writeUserInputToProject();
		});

		// The dialog answer and the file choice are queued before the click, because clickLater
		// returns at once and the dialogs open while the click is handled.
		Program.answerNextDialog(0); // save the unsaved project
		Cards.chooseNextFile(new File(folder.getRoot(), "RunTest_run.ser"));
		Cards.clickLater(program, "runItem");
		// Null as the earlier converter, since no run has been read yet in this window.
		waitForRun(null);

		assertTrue(new File(folder.getRoot(), "RunTest_run.ser").isFile());
		assertTrue(new File(runFolder, "smart.inp").isFile());
		// column sets 50 time steps, so a finished run logs its last step as 50/50.
		assertTrue(log().contains("step 50/50"));
		assertTrue(outputItem(0) && outputItem(1) && outputItem(4));
		// The log tab's cancel button must be switched off again once the run has finished.
		assertFalse("cancel is off after the run", Program.onEdt(() -> Cards.<JButton>field(program.getView().getTab4(), "fCancelBtn").isEnabled()));
		FortranOutputConverter converter = converter();
		// a plot per pollutant and one per position (outlet, 0.5 m), for breakthrough curves and profiles
		assertEquals(4, converter.getResultPlotsBTCPollutant().size());
		assertEquals(4, converter.getResultPlotsProfilePollutant().size());
		// Subplot 0 of the first breakthrough plot, which is Benzene's.
		List<XYSeries> benzene = series(converter.getResultPlotsBTCPollutant().get(0), 0);
		assertEquals("Benzene x = 0.5", benzene.get(0).getKey());
		// 50 steps of 60 s give 50 points, the last at 50 x 60 = 3000 s.
		assertEquals(50, benzene.get(0).getItemCount());
		assertEquals(3000, benzene.get(0).getMaxX(), 0);
		// The result file card is pointed at the run folder, compared in canonical form.
		assertEquals(runFolder.getCanonicalPath(), Cards.<javax.swing.JTextField>field(resultFiles(), "tf_fileChooser").getText());
	}

	@Test
	public void measuredFilesInTheRunFolderSurviveTheOverwriteAndAreDrawnBesideTheSimulatedCurves() throws Exception {
		File file = saved("RunTest_meas");
		File runFolder = runFolder("RunTest_meas");
		// Opened with false, so nothing runs on opening; the first Run creates the run folder the
		// measured files are then put into.
		program = Program.onEdt(() -> new MainWindowController(file, false));
		Cards.clickLater(program, "runItem");
		waitForRun(null);
		// the outlet breakthrough (position 0) and the first profile time, Toluene "nn" where not measured
		write(new File(runFolder, "RunTest_meas.meas.00.btc.sdo"), "600 0.01 nn\n1800 0.2 0.1\n3000 0.5 nn\n");
		// Each profile row starts with the depth; Benzene's value is a number in both rows, so its
		// measured profile gets two points, while Toluene's second row is "nn".
		write(new File(runFolder, "RunTest_meas.meas.01.prf.sdo"), "0.1 0.9 0 0 0 0 0.95 0 0 0 0\n0.9 0.05 0 0 0 0 nn 0 0 0 0\n");

		// The second Run finds the earlier results and asks to overwrite them.
		Program.answerNextDialog(0); // overwrite the earlier run
		Cards.clickLater(program, "runItem");
		// Passing the first run's converter makes the wait end only once the second run's results
		// have been read.
		waitForRun(converter());

		// Overwriting the run folder kept the measured file.
		assertTrue(new File(runFolder, "RunTest_meas.meas.00.btc.sdo").isFile());
		List<XYSeries> benzene = series(converter().getResultPlotsBTCPollutant().get(0), 0);
		// simulated at 0.5 m and the outlet, then measured at both (none at 0.5 m)
		assertEquals(4, benzene.size());
		assertEquals(0, benzene.get(2).getItemCount());
		// The measured outlet curve keeps all three rows, and its second point is the 0.2 read
		// from "1800 0.2 0.1".
		assertEquals(3, benzene.get(3).getItemCount());
		assertEquals(0.2, benzene.get(3).getY(1).doubleValue(), 0);
		List<XYSeries> toluene = series(converter().getResultPlotsBTCPollutant().get(1), 0);
		// Toluene is "nn" in two of the three outlet rows, so only the 1800 s row is drawn.
		assertEquals(1, toluene.get(3).getItemCount());
		List<XYSeries> dissolved = series(converter().getResultPlotsProfilePollutant().get(0), 0);
		// After the two simulated profile series comes the measured one at the first profile time,
		// 1200 s.
		assertEquals("Benzene t = 1200.0", dissolved.get(2).getKey());
		assertEquals(2, dissolved.get(2).getItemCount());
	}

	@Test
	public void startRunsAgainOnThePreparedFolderWithoutWritingSmartInp() throws Exception {
		File file = saved("RunTest_start");
		File runFolder = runFolder("RunTest_start");
		// Opened with true, so the run starts on opening without a menu click, and waitForRun
		// alone waits for it.
		program = Program.onEdt(() -> new MainWindowController(file, true));
		waitForRun(null);
		File inp = new File(runFolder, "smart.inp");
		String written = read(inp);
		// The project now asks for 40 steps, but Start reuses the input already in the folder, so
		// the run below still does 50 steps.
		Program.onEdt(() -> program.getVersionedProject().getTimesteps().setTimeStepCountForTimestepAtIndex(0, 40));
		// Deleting the outlet breakthrough file shows that its 50 points below come from the new
		// run.
		new File(runFolder, "RunTest_start.00.btc.sdo").delete();

		Cards.clickLater(program, "startItem");
		waitForRun(converter());

		assertEquals(written, read(inp));
		assertTrue(log().contains("step 50/50"));
		assertEquals(50, series(converter().getResultPlotsBTCPollutant().get(0), 0).get(1).getItemCount());
	}

	@Test
	public void cancelStopsTheRunAndNoResultsAreRead() throws Exception {
		File file = saved("RunTest_cancel");
		File runFolder = runFolder("RunTest_cancel");
		program = Program.onEdt(() -> new MainWindowController(file, false));
		VersionedProject project = program.getVersionedProject();
		// The folder and its input are prepared by hand, so the executable can be replaced before
		// Start, which writes no new input.
		FortranUtils.prepareDirectoryForFortranCalculation(runFolder);
		FortranUtils.generateFortranInputFileWithProjectData(project, runFolder);
		// the stand-in writes its results, then the run goes on until it is stopped
		File executable = new File(runFolder, "Smart_linux");
		Files.move(executable.toPath(), new File(runFolder, "stand-in").toPath(), StandardCopyOption.REPLACE_EXISTING);
		// The script runs the moved program, prints "written" and then execs sleep, so the sleep
		// replaces the shell as the process the window holds and cancelling it ends the run.
		write(executable, "#!/bin/sh\npython3 ./stand-in\necho written\nexec sleep 60\n");
		// Files.write creates the script without execute permission.
		executable.setExecutable(true);

		Cards.clickLater(program, "startItem");
		// Polls for up to 400 x 50 ms = 20 s until the moved program has written its results.
		for (int tries = 0; tries < 400 && !log().contains("written"); tries++) {
			Thread.sleep(50);
		}
		assertTrue(new File(runFolder, "RunTest_cancel.out").isFile());
		final JButton cancel = Cards.field(program.getView().getTab4(), "fCancelBtn");
		Program.onEdt(() -> cancel.doClick());
		String cancelled = MainWindowController.resourceManager.getLangString(ResourceKeys.fortran_log_abort);
		// Waits up to 10 s for the process to end and the abort text to show in the log.
		for (int tries = 0; tries < 200 && (isAlive() || !log().contains(cancelled)); tries++) {
			Thread.sleep(50);
		}

		assertFalse(isAlive());
		assertTrue(log().contains(cancelled));
		assertFalse(program.isFortranDone());
		// A cancelled run reads no results: no converter is made, and the first output item stays
		// off.
		assertNull(Cards.field(program, "converter"));
		assertFalse(outputItem(0));
		// The Run menu item is enabled again after the cancel.
		assertTrue(Program.onEdt(() -> Cards.<JMenuItem>field(program.getView(), "runItem").isEnabled()));
	}

	@Test
	public void unitsAndAxisRangePlotTheBreakthroughCurvesAgain() throws Exception {
		File file = saved("RunTest_units");
		runFolder("RunTest_units");
		program = Program.onEdt(() -> new MainWindowController(file, true));
		waitForRun(null);

		// Hours turn the last point, 3000 s, into 3000 / 3600 = 0.833 h and relabel the x axis.
		choose("unitsItem", Unit.HOUR);
		XYSeries hours = series(converter().getResultPlotsBTCPollutant().get(0), 0).get(0);
		assertEquals(3000 / 3600., hours.getMaxX(), 1e-12);
		assertEquals(MainWindowController.resourceManager.getLangString(ResourceKeys.results_btc_xaxis_hour), xAxis(converter().getResultPlotsBTCPollutant().get(0)));

		// L/S: the water passed (Q = 1e-4 m3/s = 0.1 L/s) over the solid mass of the column
		// (1 m2 x 1 m x (1 - 0.3) x 2650 kg/m3 = 1855 kg)
		choose("unitsItem", Unit.LS);
		XYSeries ls = series(converter().getResultPlotsBTCPollutant().get(0), 0).get(0);
		// 0.1 L/s x 3000 s = 300 L over 1855 kg gives an L/S of about 0.162 L/kg at the last
		// point.
		assertEquals(0.1 * 3000 / 1855, ls.getMaxX(), 1e-9);

		choose("axisrangeItem", AxisRelation.GENERAL);
		// the position plots share the maximum of all breakthrough curves
		double outlet = upperBound(converter().getResultPlotsBTCPollutant().get(2));
		assertEquals(upperBound(converter().getResultPlotsBTCPollutant().get(3)), outlet, 0);
		assertTrue(outlet >= series(converter().getResultPlotsBTCPollutant().get(0), 0).get(0).getMaxY());

		// a new run keeps the chosen range
		Cards.clickLater(program, "startItem");
		waitForRun(converter());
		assertEquals(upperBound(converter().getResultPlotsBTCPollutant().get(3)), upperBound(converter().getResultPlotsBTCPollutant().get(2)), 0);
	}

	@Test
	public void openingAProjectWithARunFolderShowsItsResultsAndTheOutFile() throws Exception {
		File file = saved("RunTest_open");
		File runFolder = runFolder("RunTest_open");
		program = Program.onEdt(() -> new MainWindowController(file, true));
		waitForRun(null);
		Program.close(program);

		// Opened with false; the results of the earlier run are read on opening, so the run counts
		// as done without running again.
		program = Program.onEdt(() -> new MainWindowController(file, false));
		assertTrue(program.isFortranDone());
		assertTrue(outputItem(0) && outputItem(1) && outputItem(4));
		assertEquals(4, converter().getResultPlotsBTCPollutant().size());
		assertEquals(4, converter().getResultPlotsProfilePollutant().size());

		// The file choice is queued before the button click opens the chooser.
		Cards.chooseNextFile(new File(runFolder, "RunTest_open.out"));
		Cards.click(resultFiles(), "selectFileButton");
		// With kf 1e-4 m/s and heads 1.0 and 0.0 m over the 1 m column, the gradient is 1, which
		// gives a Darcy flux of 1e-4 m/s.
		assertTrue(Cards.<JTextArea>field(resultFiles(), "fileContentArea").getText().contains("Darcy flux        1.000000E-04 m/s"));
	}

	/** What RunSmart does for "file 2": it exits once isFortranDone(); with an earlier run it must run first. */
	@Test
	public void commandLineRunOnAProjectWithAnEarlierRunRunsBeforeItIsDone() throws Exception {
		File file = saved("RunTest_exit");
		runFolder("RunTest_exit");
		program = Program.onEdt(() -> new MainWindowController(file, true));
		waitForRun(null);
		Program.close(program);
		// The saved project now asks for 40 steps, while the run folder still holds the 50-step
		// results.
		VersionedProject changed = (VersionedProject) FileUtils.openProject(file);
		changed.getTimesteps().setTimeStepCountForTimestepAtIndex(0, 40);
		FileUtils.saveProject(file, changed);

		// Opening with true on a folder with results asks to overwrite, so the answer is queued
		// before the constructor.
		Program.answerNextDialog(0); // overwrite
		program = Program.onEdt(() -> new MainWindowController(file, true));
		// the earlier results were read on opening, then the run started
		FortranOutputConverter earlier = converter();
		assertEquals(50, series(earlier.getResultPlotsBTCPollutant().get(0), 0).get(0).getItemCount());
		assertFalse(program.isFortranDone());
		waitForRun(earlier);
		// The wait ends only on a converter other than the earlier one; its curve has 40 points.
		assertEquals(40, series(converter().getResultPlotsBTCPollutant().get(0), 0).get(0).getItemCount());
	}

	@Test
	public void smartModeWritesTheResidenceSectionsAndShowsDotProfiles() throws Exception {
		// The residence file is written into the data folder, where the run looks it up by name,
		// and it is removed in the finally block.
		File residence = new File(FileUtils.getDataFolder(), "RunTest_residence.dat");
		write(residence, "4\n50 0.1\n100 0.4\n150 0.4\n200 0.1\n");
		try {
			program = Program.start();
			final ScenarioCard scenario = (ScenarioCard) Program.input(program, ScenarioController.class).getView();
			final GeometryCard geometry = (GeometryCard) Program.input(program, GeometryController.class).getView();
			Program.onEdt(() -> {
				Cards.enter(scenario.getTextField(), "RunTest_smart");
				scenario.getSmartButton().doClick();
				scenario.getNext().doClick();
				Cards.select(geometry, null);
				geometry.getTreePanel().getAddButton().doClick(); // a second main layer 1..2 m
				geometry.getNext().doClick();
				VersionedProject project = program.getVersionedProject();
				column(project);
				// The second main layer's leaf, which reads its residence times from the file.
				SecondaryLayer second = project.getLeaves().get(1);
				second.setNumModellzellen(10);
				// The first leaf gets its residence values directly, without a file.
				project.getLeaves().get(0).setResidenceAlpha(0.1);
				project.getLeaves().get(0).setResidenceNumOfCells(50);
				// chosen in data/ on another machine: the run looks it up there by its name
				second.setResidenceCalculationFromFile(true);
				second.setResidenceFile(new File("/elsewhere/data", residence.getName()).getPath());
				// 60 steps of 60 s, 3600 s in all.
				project.getTimesteps().setTimeStepCountForTimestepAtIndex(0, 60);
			});
			File runFolder = runFolder("RunTest_smart");
			Program.answerNextDialog(0);
			Cards.chooseNextFile(new File(folder.getRoot(), "RunTest_smart.ser"));
			Cards.clickLater(program, "runItem");
			waitForRun(null);

			String inp = read(new File(runFolder, "smart.inp"));
			assertTrue(inp.contains("__SIMULATION_MODE\n5\n2\n2"));
			assertTrue(inp.contains("__TRAVEL_TIME_CELLS\n50 100 "));
			assertTrue(inp.contains("__FURTHER_INPUT_FILES\n 1\n150 RunTest_residence.dat\n"));
			assertTrue(inp.contains("__PDF_DATA\n0\n1 0.1\n3\n150 2\n"));
			// The run copied the residence file from the data folder into the run folder.
			assertTrue(new File(runFolder, "RunTest_residence.dat").isFile());
			// the steps are shortened to the residence file's finest spacing, 50 s
			assertTrue(log().contains("Changed length of timestep period 0 from 60 to 50"));
			// 3600 s in steps of 50 s gives 72 steps, and the run covers both main layers.
			assertTrue(log().contains("step 72/72 layer 2/2"));
			assertEquals(4, converter().getResultPlotsProfilePollutant().size());
			// In this mode every profile plot is drawn as a ProfileDotPlot.
			for (ResultPlot plot : converter().getResultPlotsProfilePollutant()) {
				assertTrue(plot instanceof ProfileDotPlot);
			}
		} finally {
			residence.delete();
		}
	}

	/**
	 * The surfactant result views stay off in this edition, so the results of a project with a
	 * surfactant are read as the program reads them, without the window.
	 */
	@Test
	public void surfactantResultsGiveTheirPlotsAndAUniformAxisForEachKindOfConcentration() throws Exception {
		VersionedProject project = new VersionedProject();
		project.setSzenarioName("RunTest_surfactant");
		column(project);
		Surfactant sds = (Surfactant) catalog(FileUtils.convertCatalogFileToSurfactants(FileUtils.getCatalogFileSurfactant()), "SDS");
		project.addSurfactant(sds);
		// SDS comes in at 2.0 in the first interval, twice the 1.0 that column sets for each
		// pollutant.
		project.getSurfactantUpperBoundary().setValueForIntervalAndCatalogObject(2.0, 0, sds);
		File runFolder = runFolder("RunTest_surfactant");
		FortranUtils.prepareDirectoryForFortranCalculation(runFolder);
		FortranUtils.generateFortranInputFileWithProjectData(project, runFolder);
		FortranSwingWorker run = new FortranSwingWorker(project, new FortranPanel(), runFolder);
		// execute runs the work on a background thread; get() blocks until it ends and rethrows
		// any failure.
		run.execute();
		run.get();

		FortranOutputConverter converter = new FortranOutputConverter(runFolder, project);
		// generatePlots reads the run folder and builds every plot list queried below.
		converter.generatePlots();
		// one plot for SDS and one per position; its profiles only per position
		assertEquals(3, converter.getResultPlotsBTCSurfactant().size());
		assertEquals(2, converter.getResultPlotsProfileSurfactant().size());
		// The tolerance of 0.5 takes any maximum between 0.5 and 1.5.
		assertEquals(1.0, series(converter.getResultPlotsBTCSurfactant().get(0), 0).get(1).getMaxY(), 0.5);

		// A new axis relation only takes effect once the plots are generated again.
		converter.setAxisRelation(AxisRelation.INDIVIDUAL_CONSTANT);
		converter.generatePlots();
		// the pollutants' profiles have MIC and MONO below DISS, SORB and DIFF
		ChartPanel profile = Cards.find(converter.getResultPlotsProfilePollutant().get(0), ChartPanel.class);
		assertEquals(5, ((CombinedDomainXYPlot) profile.getChart().getPlot()).getSubplots().size());
		// SDS comes in at twice the pollutants' concentration: its axis reaches its own maximum
		ResultPlot sdsProfile = converter.getResultPlotsProfileSurfactant().get(1);
		// Under INDIVIDUAL_CONSTANT the SDS profile's axis ends at its own highest value, which
		// lies above the pollutants' axis.
		assertEquals(series(sdsProfile, 0).get(0).getMaxY(), upperBound(sdsProfile), 0);
		assertTrue(upperBound(sdsProfile) > upperBound(converter.getResultPlotsProfilePollutant().get(0)));
	}

	/**
	 * A column 0..1 m (or the leaves there are) in 10 cells each: kf 1e-4 m/s, porosity 0.3, sand of
	 * quartz (2650 kg/m3) in one grain size; Benzene and Toluene flow in at 1 mg/l under heads 1.0 and
	 * 0.0 m for 50 steps of 60 s; breakthrough curves at 0.5 m, profiles at 1200 and 2400 s.
	 */
	static void column(VersionedProject project) {
		// The sand material gets a single component, quartz, in a single grain size, each at 100
		// %, so the solid density is quartz's alone.
		Material sand = new Material("Sand", 1);
		AquiferMaterial quartz = (AquiferMaterial) catalog(FileUtils.convertCatalogFileToAquifermaterial(FileUtils.getCatalogFileSoil()), "Quartz");
		GrainSize grain = new GrainSize("mS", "mS", 0.0004);
		sand.addAquiferMaterial(quartz);
		sand.addGrainSize(grain);
		sand.setTotalFractionForGrainSize(grain, 100.0);
		sand.setMassFractionValue(quartz, grain, 100.0);
		project.addAquiferMaterial(quartz);
		project.addMaterial(sand);
		SecondaryLayer leaf = project.getLeaves().get(0);
		leaf.setNumModellzellen(10);
		// Hydraulic values with kf 1e-4 m/s and porosity 0.3, assigned to the only leaf.
		project.setHydraulicForLayer(leaf, project.addHydraulicWithValues(1e-4, 0.3, 0.3, 1.0));
		project.setMaterialForLayer(leaf, sand);
		List<CatalogObject> pollutants = FileUtils.convertCatalogFileToPollutants(FileUtils.getCatalogFilePollutant());
		project.addPollutant((Pollutant) catalog(pollutants, "Benzene"));
		project.addPollutant((Pollutant) catalog(pollutants, "Toluene"));
		Cards.completeForRun(project);
		// The pollutants enter at 1.0 in the first interval of the upper boundary, set after
		// Cards.completeForRun.
		for (Pollutant pollutant : project.allPollutants()) {
			project.getPollutantUpperBoundary().setValueForIntervalAndCatalogObject(1.0, 0, pollutant);
		}
		project.setZustrom(false);
		project.setAbstrom(false);
		project.setBcFlowValueTop(1.0);
		project.setBcFlowValueBottom(0.0);
		// 50 steps of 60 s give the run 3000 s in all, the end of every breakthrough curve.
		project.getTimesteps().setTimeStepCountForTimestepAtIndex(0, 50);
		project.getTimesteps().setTimeStepLengthForTimestepAtIndexInSeconds(0, 60);
		project.setBtcValues(new double[] { 0.5 });
		project.setProfileValues(new double[] { 1200, 2400 });
	}

	/**
	 * Linear search on the catalog name; a missing entry fails the test with an AssertionError
	 * naming it.
	 */
	private static CatalogObject catalog(List<CatalogObject> catalog, String name) {
		for (CatalogObject object : catalog) {
			if (object.getBezeichnung().equals(name)) {
				return object;
			}
		}
		throw new AssertionError("no " + name);
	}

	/** The column saved as NAME.ser in the test's folder. */
	private File saved(String name) {
		VersionedProject project = new VersionedProject();
		project.setSzenarioName(name);
		column(project);
		File file = new File(folder.getRoot(), name + ".ser");
		// The save must succeed before any test opens the file.
		assertTrue(FileUtils.saveProject(file, project));
		return file;
	}

	/** The run folder project/NAME, which must not be there yet; it is deleted after the test. */
	private File runFolder(String name) {
		// Leftovers from an earlier aborted run are deleted first, so each test starts with no
		// results in the folder.
		File runFolder = FileUtils.getProjectSubfolder(name);
		if (runFolder.exists()) {
			FileUtils.deleteDirectoryContents(runFolder);
			runFolder.delete();
		}
		runFolders.add(runFolder);
		return runFolder;
	}

	/** Waits until the run's results are read by a converter other than the one given. */
	private void waitForRun(final FortranOutputConverter before) throws Exception {
		// Polls for up to 600 x 50 ms = 30 s, each time checking on the event thread.
		for (int tries = 0; tries < 600; tries++) {
			boolean done = Program.onEdt(new Callable<Boolean>() {
				@Override
				public Boolean call() {
					// Done means the run has ended, a new converter has been read, compared by
					// identity with the one given, and the Run item is enabled again.
					return program.isFortranDone() && converter() != before
							&& Cards.<JMenuItem>field(program.getView(), "runItem").isEnabled();
				}
			});
			if (done) {
				return;
			}
			Thread.sleep(50);
		}
		// The log text goes into the failure message to show where the run stopped.
		throw new AssertionError("the run did not end: " + log());
	}

	private boolean isAlive() {
		// Reads the process from the window's running worker; it needs a run to have been started.
		Object worker = Cards.field(program, "fortranTask");
		Process process = Cards.field(worker, "process");
		return process.isAlive();
	}

	private String log() throws Exception {
		return Program.onEdt(() -> Cards.<JTextArea>field((FortranPanel) program.getView().getTab4(), "fLogArea").getText());
	}

	private boolean outputItem(int index) {
		// Reads the window's flag for that output list item.
		return Cards.<boolean[]>field(program.getView(), "listItemEnabledFlagsOutput")[index];
	}

	private FortranOutputConverter converter() {
		return Cards.field(program, "converter");
	}

	private ResultCardFile resultFiles() throws Exception {
		List<ListController> outputs = Cards.field(program, "outputItemcontroller");
		// The last output controller's view is the result file card.
		return (ResultCardFile) outputs.get(outputs.size() - 1).getView();
	}

	/** Chooses the value in the Settings dialog the menu item opens. */
	private void choose(String item, final Object value) throws Exception {
		// clickLater is used because the Settings dialog blocks the event thread until it is
		// closed.
		Cards.clickLater(program, item);
		final JOptionPane pane = Cards.waitFor(JOptionPane.class);
		Program.onEdt(() -> {
			// Setting the input value and then OK closes the dialog as if the user had chosen the
			// value.
			pane.setInputValue(value);
			pane.setValue(JOptionPane.OK_OPTION);
		});
		Cards.waitForNoDialog();
		// An empty task on the event thread runs after the events queued when the dialog closed,
		// so the plots are redrawn before the caller reads them.
		Program.onEdt(() -> { });
	}

	private static List<XYSeries> series(ResultPlot plot, int subplot) {
		XYSeriesCollection data = (XYSeriesCollection) subplot(plot, subplot).getDataset();
		List<XYSeries> series = new ArrayList<XYSeries>();
		for (int i = 0; i < data.getSeriesCount(); i++) {
			series.add(data.getSeries(i));
		}
		return series;
	}

	private static XYPlot subplot(ResultPlot plot, int subplot) {
		ChartPanel chart = Cards.find(plot, ChartPanel.class);
		// Plots with several subplots use a CombinedDomainXYPlot; any other plot has a single
		// XYPlot.
		if (chart.getChart().getPlot() instanceof CombinedDomainXYPlot) {
			return (XYPlot) ((CombinedDomainXYPlot) chart.getChart().getPlot()).getSubplots().get(subplot);
		}
		return chart.getChart().getXYPlot();
	}

	private static String xAxis(ResultPlot plot) {
		ChartPanel chart = Cards.find(plot, ChartPanel.class);
		// Only for plots with a CombinedDomainXYPlot; any other plot throws a ClassCastException.
		return ((CombinedDomainXYPlot) chart.getChart().getPlot()).getDomainAxis().getLabel();
	}

	private static double upperBound(ResultPlot plot) {
		// The upper end of the first subplot's range axis.
		return subplot(plot, 0).getRangeAxis().getUpperBound();
	}

	private static void write(File file, String text) throws Exception {
		// ISO-8859-1 maps each char to one byte, so read returns exactly what write stored.
		Files.write(file.toPath(), text.getBytes(StandardCharsets.ISO_8859_1));
	}

	private static String read(File file) throws Exception {
		return new String(Files.readAllBytes(file.toPath()), StandardCharsets.ISO_8859_1);
	}
}
