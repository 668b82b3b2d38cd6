/*
 * Starts the application, optionally opening a file from the examples folder if it exists and ends
 * in xml or ser. The main window controller is built on the Swing event thread. A second argument
 * of "1" starts the simulation, and "2" also makes the main thread wait until the controller
 * reports done, then exit.
 */
package de.garvilor.main;

import de.garvilor.controller.MainWindowController;
import de.garvilor.utils.FileUtils;

import java.io.File;

import javax.swing.JFrame;
import javax.swing.SwingUtilities;

public class RunSmart extends JFrame {
	private static final long serialVersionUID = 1L;
	static File file = null;
	static boolean startSimulation = false;
	/**
	 * Volatile because the event thread writes it while the main thread polls it.
	 */
	static volatile MainWindowController mwc = null;
	static boolean exitOnFinish = false;
	public static void main(String[] args) throws InterruptedException {
		if (args.length > 0) {
			String fileWithPathName = args[0];
			file = new File(FileUtils.getExapmlesFolder(), fileWithPathName);
			if (!FileUtils.fileExists(file)) {
				System.err.println("RunSmart: File " + file.toString() + " does not exist. Program start with empty project!");
				file = null;
			} else if (!(FileUtils.getFileExtension(file).equals("xml")) && !(FileUtils.getFileExtension(file).equals("ser"))) {
				System.err.println("RunSmart: File " + file.toString() + " has wrong format, only .xml or .ser allowed. Program start with empty project!");
				file = null;
			} else if (args.length >= 2 && args[1].equals("1")) {
				startSimulation = true;
			} else if (args.length >= 2 && args[1].equals("2")) {
				startSimulation = true;
				exitOnFinish = true;
			}
		}

		SwingUtilities.invokeLater(new Runnable() {
			@Override
			public void run() {
				if (file == null) {
					mwc = new MainWindowController();
				} else {
					mwc = new MainWindowController(file, startSimulation);
				}
			}
		});
		if (exitOnFinish) {
			// Stays null until the queued Runnable runs, so it is checked before the five-second
			// polling.
			while (mwc == null || !mwc.isFortranDone()) {
				Thread.sleep(5000);
			}
			System.exit(1);
		}
	}
}
