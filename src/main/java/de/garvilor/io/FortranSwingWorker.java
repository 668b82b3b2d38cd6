/*
 * Runs the external Fortran process off the Swing event thread, sending each output line to the
 * FortranPanel log and turning the line count into a progress value. doInBackground starts the
 * process in the output folder and reads its merged output until it ends or the worker is
 * cancelled. Published lines reach process on the event thread, and done shuts the process down
 * when the run failed or was cancelled.
 */
package de.garvilor.io;

import de.garvilor.controller.MainWindowController;
import de.garvilor.gui.FortranPanel;
import de.garvilor.project.VersionedProject;
import de.garvilor.project.VersionedProject.SimulationMode;
import de.garvilor.utils.FortranUtils;
import de.garvilor.utils.ResourceBundleUtils.ResourceKeys;

import java.io.BufferedReader;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.List;
import java.util.concurrent.CancellationException;
import java.util.concurrent.ExecutionException;

import javax.swing.SwingWorker;

public class FortranSwingWorker extends SwingWorker<Integer, String>{

	/**
	 * Holds minus the start time in milliseconds once the run starts; done adds the end time,
	 * leaving the elapsed milliseconds.
	 */
	private long duration;
	
	private VersionedProject project;
	private FortranPanel panel;
	private File outDir;
	
	private Process process;
	
	public FortranSwingWorker(VersionedProject versionedProject, FortranPanel fPanel, File outputDir){
		this.project = versionedProject;
		this.panel = fPanel;
		this.outDir = outputDir;
	}
	
	@Override
	protected Integer doInBackground() throws Exception {
		ProcessBuilder processBuilder = FortranUtils.buildProcess();
		// No process could be built, so the worker finishes at once with nothing logged.
		if (processBuilder == null) return null;

		processBuilder.directory(outDir);
		// Merging stderr into stdout lets the single reader below drain both, so neither pipe
		// fills up and stalls the process.
		processBuilder.redirectErrorStream(true);
		
		this.process = processBuilder.start();

		publish(MainWindowController.resourceManager.getLangString(ResourceKeys.fortran_log_start));
		
		// Start timer
		this.duration = -System.currentTimeMillis();
		
		InputStream inputStream = getProcess().getInputStream();
		
		InputStreamReader inputStreamReader = new InputStreamReader(inputStream);        
		BufferedReader bufferedReader = new BufferedReader(inputStreamReader);
		
		int linecount = 0;
		setProgress(0);
		// Expected number of output lines; in SMART mode each leaf repeats all timesteps, so 40
		// timesteps and 3 leaves give 120.
		int totalEntries = project.getTimesteps().sumOfTimestepCounts();
		if (project.getMode() == SimulationMode.SMART) totalEntries *= project.getLeaves().size();
		
		String line;
		while ((line = bufferedReader.readLine()) != null) {
			linecount++;
			
			// check for cancellation and update progress every 10 lines
			if (linecount % 10 == 0) {
				// Returning here leaves the process running; done then sees the cancellation and
				// destroys it.
				if (isCancelled()) {
					// reset progress to zero
					setProgress(0);
					
					publish(MainWindowController.resourceManager.getLangString(ResourceKeys.fortran_log_abort));
					
					// We are done
					return null;
				}
				
				// Update progress bar
				int currProgress = (int) Math.floor(linecount*100/totalEntries);
				if (currProgress <= 100) {
					setProgress(currProgress);
				}
			}
			
			publish(line);
		}

		try {
			// The exit code is not used; the worker result is null in every case.
			getProcess().waitFor();
		} catch (InterruptedException e) {
			publish(MainWindowController.resourceManager.getLangString(ResourceKeys.fortran_log_abort));
		}
		bufferedReader.close();
		getProcess().getOutputStream().close();
		getProcess().getErrorStream().close();
		return null;
	}

	@Override
	protected void process(List<String> lines) {
		for (String line : lines) {
			panel.appendLineToLogArea(line);
		}
	}

	@Override
	protected void done() {
		// get rethrows how the background run ended, so cleanup runs only after interruption,
		// failure or cancellation.
		try {
			get();
		} catch (InterruptedException e) {
			publish("Interrupted");
			closeStreamsAndDestroyProcess();
		} catch (ExecutionException e) {
			publish("Exception raised");
			closeStreamsAndDestroyProcess();
		} catch (CancellationException e) {
			publish(MainWindowController.resourceManager.getLangString(ResourceKeys.fortran_log_abort));
			closeStreamsAndDestroyProcess();
		}

		// reset progress to zero
		setProgress(0);
		duration += System.currentTimeMillis();
	}

	private void closeStreamsAndDestroyProcess() {
		if (getProcess() == null) return;
		try {
			getProcess().getInputStream().close();
			getProcess().getOutputStream().close();
			getProcess().getErrorStream().close();
		} catch (IOException e) {
			e.printStackTrace();
		}
		getProcess().destroy();
	}

	private Process getProcess() {
		return process;
	}
}
