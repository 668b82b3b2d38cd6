package de.garvilor.utils;

import de.garvilor.io.Transformer;
import de.garvilor.project.SecondaryLayer;
import de.garvilor.project.VersionedProject;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;

/**
 * Prepares a working directory, writes the input file and builds the shell command for the
 * external smart executable.
 */
public class FortranUtils {

	// place the shell scripts in the 'fortran' - folder of the executable file!
	private static final File FORTRAN_SOURCES_DIRECTORY = new File(
			FileUtils.getInstallationDir(), "fortran/");
	private static final File CONTAM_CLG = new File(
			FileUtils.getInstallationDir(), "files/contam.clg");
	private static final File SOIL_CLG = new File(
			FileUtils.getInstallationDir(), "files/soil.clg");
	private static final File SURFACT_CLG = new File(
			FileUtils.getInstallationDir(), "files/surfact.clg");

	private static final String NAME_OF_FORTRAN_INPUT_FILE = "smart.inp";

	private static final String NAME_OF_FORTRAN_EXECUTABLE_FILE_WINDOWS = "Smart_windows32bit.exe";
	private static final String NAME_OF_FORTRAN_EXECUTABLE_FILE_LINUX = "Smart_linux";
	private static final String NAME_OF_FORTRAN_EXECUTABLE_FILE_MAC_OS = "smart2012.4";

	private static final String NAME_OF_FORTRAN_EXECUTABLE_FILE_WINDOWS_64 = "Smart_windows64bit.exe";
	private static final String NAME_OF_FORTRAN_EXECUTABLE_FILE_LINUX_64 = "Smart_linux";
	private static final String NAME_OF_FORTRAN_EXECUTABLE_FILE_MAC_OS_64 = "smart2012.4";

	
	// ============= Vorbereitung =========================================================
	
	/**
	 * prepare ('copy' all necessary file to execute the smart algorithm) a given directory. If the directory 
	 * doesn't exists, create it.
	 * 
	 * @param directory the directory to prepare
	 */
	public static void prepareDirectoryForFortranCalculation(File directory) {
		if (!FileUtils.directoryExists(directory)) {
			directory.mkdir();
		}
		// Resources are checked after the target directory is created, so a failure here leaves an
		// empty directory behind.
		if (!FileUtils.directoryExists(FORTRAN_SOURCES_DIRECTORY)) {
			throw new IllegalArgumentException(
					"'FORTRAN_SOURCES_DIRECTORY' (/fortran) does not exist!");
		}
		if (!FileUtils.fileExists(CONTAM_CLG)) {
			throw new IllegalArgumentException(
					"'CONTAM_CLG' (/files/contam.clg) does not exist!");
		}
		if (!FileUtils.fileExists(SOIL_CLG)) {
			throw new IllegalArgumentException(
					"'SOIL_CLG' (/files/soil.clg) does not exist!");
		}
		if (!FileUtils.fileExists(SURFACT_CLG)) {
			throw new IllegalArgumentException(
					"'SURFACT_CLG' (/files/surfact.clg) does not exist!");
		}

		String os = System.getProperty("os.name").toLowerCase();
		String arch = System.getProperty("os.arch");
		// OS detection is a substring match on os.name. An arch containing "64" selects the 64-bit
		// build, which on Linux and macOS is the same file name.
		boolean isWindows = os.indexOf("windows") != -1;
		boolean isLinux = os.indexOf("linux") != -1;
		boolean isMacOS = os.indexOf("mac os x") != -1;

		File fortranExecuteableFile;
		// For an unknown OS nothing is copied and the caller gets no exception.
		if (!isWindows && !isLinux && !isMacOS) {
		    System.err.println("Unknown OS: don't know how to invoke shell");
		    return;
		}
		
		if (isWindows) {
			if (arch.contains("64")) {
				fortranExecuteableFile = new File(
						FORTRAN_SOURCES_DIRECTORY.getAbsolutePath(),
						NAME_OF_FORTRAN_EXECUTABLE_FILE_WINDOWS_64);
			} else {
				fortranExecuteableFile = new File(
						FORTRAN_SOURCES_DIRECTORY.getAbsolutePath(),
						NAME_OF_FORTRAN_EXECUTABLE_FILE_WINDOWS);
			}
		} else if (isLinux) {
			if (arch.contains("64")) {
				fortranExecuteableFile = new File(
						FORTRAN_SOURCES_DIRECTORY.getAbsolutePath(),
						NAME_OF_FORTRAN_EXECUTABLE_FILE_LINUX_64);
			} else {
				fortranExecuteableFile = new File(
						FORTRAN_SOURCES_DIRECTORY.getAbsolutePath(),
						NAME_OF_FORTRAN_EXECUTABLE_FILE_LINUX);
			}
		} else {
			if (arch.contains("64")) {
				fortranExecuteableFile = new File(
						FORTRAN_SOURCES_DIRECTORY.getAbsolutePath(),
						NAME_OF_FORTRAN_EXECUTABLE_FILE_MAC_OS_64);
			} else {
				fortranExecuteableFile = new File(
						FORTRAN_SOURCES_DIRECTORY.getAbsolutePath(),
						NAME_OF_FORTRAN_EXECUTABLE_FILE_MAC_OS);
			}
		}
		
		try {
			FileUtils.copyFileToDirectory(fortranExecuteableFile, directory);
			FileUtils.copyFileToDirectory(CONTAM_CLG, directory);
			FileUtils.copyFileToDirectory(SOIL_CLG, directory);
			FileUtils.copyFileToDirectory(SURFACT_CLG, directory);
			directory.setExecutable(true);
		} catch (Exception e) {
			System.err
					.println("Copying file(s) to destiantion not possible!");
			return;
		}

	}

	// ============= Kalkulation ==========================================================
	
	/**
	 * This method checks if the number of timestep cells of the current project are fitting to the timestep lengths
	 * (with the diffusion rate, ...) - if not this method automatically changes the duration of the timesteps and
	 * returns a message to display which timestep durations have been changed.
	 * 
	 * @param proj
	 *            - the project to check
	 * @return the report if something had to be changed
	 */
	public static String checkTimeStepRangesForProject(VersionedProject proj) {
		String report = "";

		double k = 0;
		double thicknessOverK = 0;
		double thickness = 0;
		for (SecondaryLayer leaf : proj.getLeaves()) {
			double z = leaf.getXUK() - leaf.getXOK();
			thickness += z;
			thicknessOverK += (z)
					/ (leaf.getHydraulic().getValues()[0]);
		}
		// Thickness-weighted harmonic mean of values()[0] over all leaves. For example, 1 m at 2
		// and 1 m at 0.5 give 2 / (0.5 + 2) = 0.8.
		k = thickness / thicknessOverK;

		/* calculate the total flow depending on the boundary conditions */
		double totalFlow = 0;
		double flowTop = proj.getBcFlowValueTop();
		double flowBottom = proj.getBcFlowValueBottom();
		if (proj.isZustrom()) {
			totalFlow = proj.getBcFlowValueTop();
			flowTop = 0;
		} else if (proj.isAbstrom()) {
			// the outflow at the bottom is the flow; the top value is a pressure head then
			totalFlow = proj.getBcFlowValueBottom();
			flowBottom = proj.getBcFlowValueBottom();
		} else {
			// With neither inflow nor outflow, Darcy's law is applied over the whole column: cross
			// section × k × head difference / thickness.
			totalFlow = proj.getCrossSection() * k
					* (flowTop - flowBottom) / thickness;
		}

		/* calculate the flow-velocity for each layer */
		totalFlow = totalFlow / proj.getCrossSection();

		double[] stromgeschwinding = new double[proj.getLeaves().size()];
		int counter = 0;
		for (SecondaryLayer layer : proj.getLeaves()) {
			// Per-area flow divided by values()[2] gives each layer's velocity. The array index
			// follows the order of getLeaves(), which the later loops rely on.
			stromgeschwinding[counter] = totalFlow
					/ layer.getHydraulic().getValues()[2];
			counter++;
		}

		/*
		 * search for the thinnest layer (minimum) and calculate the minimum
		 * time-step when in this layer per container the flowspeed stands still
		 * (when every cell is saturated) - For moving layers use another way to
		 * calculate the dt
		 */
		double minimum = 1E30;
		double timeStepResidence = 0;
		if (proj.getMode() == VersionedProject.SimulationMode.NORMAL) {
			// calculate with the laminar-flow
			counter = 0;
			for (SecondaryLayer layer : proj.getLeaves()) {
				double z = layer.getXUK() - layer.getXOK();
				double transitTime = (z / stromgeschwinding[counter]);
				// one Container -> transitTime Seconds (Filling-Time)
				double timeBetween = transitTime / layer.getNumModellzellen();

				if (minimum > timeBetween) {
					minimum = timeBetween;
				}

				counter++;
			}
		} else {
			// calculate with the dispersive transport
			counter = 0;
			for (SecondaryLayer layer : proj.getLeaves()) {
				if (layer.isResidenceCalculationFromFile()) {
					// A residence file replaces the computed value for this layer. A stored path
					// that is gone is looked up by its name in data/, as the run folder takes it.
					File residenceFile = new File(layer.getResidenceFile());
					if (!FileUtils.fileExists(residenceFile)) {
						residenceFile = FileUtils.dataSubfolderExists(residenceFile.getName());
					}
					timeStepResidence = FileUtils
							.minimumDistanceFromResidenceDataFile(residenceFile);
				} else
				{
					double z = layer.getXUK() - layer.getXOK();
					double diffusionCoefficient = 10 / Math.sqrt(z
							/ layer.getResidenceAlpha());

					int length_of_row = (int) (z / stromgeschwinding[counter]);

					timeStepResidence = (length_of_row * diffusionCoefficient)
							/ layer.getResidenceNumOfCells();
				}
				if (timeStepResidence < minimum) {
					minimum = timeStepResidence;
				}
				counter++;
			}
		}

		/*
		 * Now correct the timesteps in the timeframe-view (when more then
		 * minimum seconds (dt) per container are have to be stimmuliert)
		 * - check if on is too large and fix it!
		 */

		// lengths are whole seconds, so the shortest possible step is one second
		minimum = Math.max(minimum, 1);
		for (int i = 0; i < proj.getTimesteps().numberOfTimesteps(); i++) {
			// Lengths are compared and stored as whole seconds, and the fractional part of minimum
			// is dropped as well.
			int saveTimeForTimestep = (int) proj.getTimesteps()
					.getTimeStepLengthForTimestepAtIndexInSeconds(i);
			if ((saveTimeForTimestep > minimum)) {
				long totalTimeForTimestep = ((long) saveTimeForTimestep)
						* proj.getTimesteps().getTimeStepCountForTimestepAtIndex(i);

				proj.getTimesteps().setTimeStepLengthForTimestepAtIndexInSeconds(i, (int) minimum);
				// The count is rescaled so that length × count keeps the period's total time,
				// truncated down. For example, 600 s × 10 = 6000 s with a minimum of 250.7 becomes
				// 250 s × 24.
				proj.getTimesteps().setTimeStepCountForTimestepAtIndex(i, (int) (totalTimeForTimestep / (int) minimum));

				report = report.concat("\n" + "Changed length of timestep period "+ i + " from " + saveTimeForTimestep + " to "+ ((int) minimum));
			}

		}

		// report is only reassigned when a change is appended, so it stays the initial literal and
		// null signals that nothing was changed.
		return (report == "" ? null : report);
	}

	/**
	 * This method takes a project (in its current values) and generates the
	 * smart-input-file to a specific location. The inputfile will be
	 * automatically named/ For the location only the directory has to be
	 * specified.
	 * 
	 * @param project
	 *            . the project to calculate
	 * @param directory
	 *            the path to the folder where the input-file should be created
	 * @throws FileNotFoundException
	 */
	public static void generateFortranInputFileWithProjectData(VersionedProject project, File directory) throws IOException, FileNotFoundException {

		if (!FileUtils.directoryExists(directory)) {
			throw new IllegalArgumentException("Directory 'directoryForInputFile' does not exist!");
		}
		
		File targetFile = new File(directory.getAbsolutePath(), NAME_OF_FORTRAN_INPUT_FILE);
		Transformer transformer = new Transformer(project, targetFile);
		transformer.gererateInputFile();
	}
	
	/**
	 * Returns null for an unsupported OS. The executable choice must match
	 * prepareDirectoryForFortranCalculation so that the copied file is the one started.
	 */
	public static ProcessBuilder buildProcess(){
		String os = System.getProperty("os.name").toLowerCase();
		String arch = System.getProperty("os.arch");
		boolean isWindows = os.indexOf("windows") != -1;
		boolean isLinux = os.indexOf("linux") != -1;
		boolean isMacOS = os.indexOf("mac os x") != -1;

		if (!isWindows && !isLinux && !isMacOS) {
		    System.err.println("Unknown OS: don't know how to invoke shell");
		    return null;
		}
		String shellRelative = "";
		String shellOptionRelative = "";
		String executableRelative = "";

		if (isWindows) {
			shellRelative = shellRelative.concat("cmd");
			shellOptionRelative = shellOptionRelative.concat("/c");
			if (arch.contains("64")) {
				executableRelative = executableRelative
						.concat(NAME_OF_FORTRAN_EXECUTABLE_FILE_WINDOWS_64);

			} else {
				executableRelative = executableRelative
						.concat(NAME_OF_FORTRAN_EXECUTABLE_FILE_WINDOWS);
			}
		} else if (isLinux) {
			shellRelative = shellRelative.concat("bash");
			shellOptionRelative = shellOptionRelative.concat("-c");
			if (arch.contains("64")) {
				executableRelative = executableRelative.concat("./"
						+ NAME_OF_FORTRAN_EXECUTABLE_FILE_LINUX_64);
			} else {
				executableRelative = executableRelative.concat("./"
						+ NAME_OF_FORTRAN_EXECUTABLE_FILE_LINUX);
			}
		} else {
			shellRelative = shellRelative.concat("bash");
			shellOptionRelative = shellOptionRelative.concat("-c");
			if (arch.contains("64")) {
				executableRelative = executableRelative.concat("./"
						+ NAME_OF_FORTRAN_EXECUTABLE_FILE_MAC_OS_64);

			} else {
				executableRelative = executableRelative.concat("./"
						+ NAME_OF_FORTRAN_EXECUTABLE_FILE_MAC_OS);
			}
		}
		// The command names the executable relatively, so the process must run with the prepared
		// directory as its working directory. On Linux and macOS the "./" keeps bash from
		// searching PATH.
		return new ProcessBuilder(shellRelative, shellOptionRelative,
				executableRelative);
	}

}
