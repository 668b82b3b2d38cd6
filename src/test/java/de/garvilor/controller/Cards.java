package de.garvilor.controller;

import static org.junit.Assert.assertTrue;

import de.garvilor.gui.ProjectListener;
import de.garvilor.project.BoundaryCondition;
import de.garvilor.project.Material;
import de.garvilor.project.SecondaryLayer;
import de.garvilor.project.VersionedProject;
import de.garvilor.utils.FileUtils;
import de.garvilor.utils.FortranUtils;

import java.awt.Component;
import java.awt.Container;
import java.awt.Window;
import java.io.File;
import java.lang.reflect.Field;
import java.nio.file.Files;
import java.util.ArrayList;

import javax.swing.AbstractButton;
import javax.swing.JDialog;
import javax.swing.JFileChooser;
import javax.swing.SwingUtilities;

/**
 * Test helper for the cards: their private buttons, the file chooser, Save and Open of the .ser
 * file and the run's input smart.inp.
 */
final class Cards {

	private Cards() {
	}

	/** A private field of a card or controller, such as a button the card has no getter for. */
	@SuppressWarnings("unchecked")
	static <T> T field(Object owner, String name) throws Exception {
		for (Class<?> type = owner.getClass(); type != null; type = type.getSuperclass()) {
			try {
				Field field = type.getDeclaredField(name);
				field.setAccessible(true);
				return (T) field.get(owner);
			} catch (NoSuchFieldException e) {
			}
		}
		throw new AssertionError("no field " + name);
	}

	/** Clicks the card's button held in the given field, on the EDT. */
	static void click(Object card, String button) throws Exception {
		final AbstractButton clicked = field(card, button);
		Program.onEdt(() -> clicked.doClick());
	}

	/**
	 * Approves the next file chooser with the given file, from another thread, as a user would.
	 */
	static void chooseNextFile(final File file) {
		Thread choose = new Thread(() -> {
			for (int tries = 0; tries < 200; tries++) {
				for (Window window : Window.getWindows()) {
					final JFileChooser chooser = window instanceof JDialog && window.isShowing() ? findChooser((JDialog) window) : null;
					if (chooser != null) {
						SwingUtilities.invokeLater(() -> {
							chooser.setSelectedFile(file);
							chooser.approveSelection();
						});
						return;
					}
				}
				try {
					Thread.sleep(50);
				} catch (InterruptedException e) {
					return;
				}
			}
		});
		choose.setDaemon(true);
		choose.start();
	}

	private static JFileChooser findChooser(Container container) {
		for (Component component : container.getComponents()) {
			if (component instanceof JFileChooser) {
				return (JFileChooser) component;
			}
			if (component instanceof Container) {
				JFileChooser chooser = findChooser((Container) component);
				if (chooser != null) {
					return chooser;
				}
			}
		}
		return null;
	}

	/**
	 * Saves the project to the .ser file and opens it again, as Save and Open do (Open gives it a
	 * new listener list).
	 */
	static VersionedProject saveAndOpen(VersionedProject project, File file) {
		assertTrue(FileUtils.saveProject(file, project));
		VersionedProject opened = (VersionedProject) FileUtils.openProject(file);
		opened.setObserver(new ArrayList<ProjectListener>());
		return opened;
	}

	/** Writes the run's input smart.inp of the project into the folder and returns its text. */
	static String smartInp(VersionedProject project, File folder) throws Exception {
		FortranUtils.generateFortranInputFileWithProjectData(project, folder);
		return new String(Files.readAllBytes(new File(folder, "smart.inp").toPath()));
	}

	/**
	 * Gives the project what a run needs from the other cards: a hydraulic and a material on each
	 * sublayer without them, and an interval in each transport boundary without one.
	 */
	static void completeForRun(VersionedProject project) {
		if (project.allHydraulics().isEmpty()) {
			project.addHydraulic();
		}
		if (project.allMaterials().isEmpty()) {
			project.addMaterial(Material.defaultMaterialWithNameIndex(0));
		}
		for (SecondaryLayer layer : project.getLeaves()) {
			if (layer.getHydraulic() == null) {
				project.setHydraulicForLayer(layer, project.allHydraulics().get(0));
			}
			if (layer.getMaterial() == null) {
				project.setMaterialForLayer(layer, project.allMaterials().get(0));
			}
		}
		for (BoundaryCondition boundary : new BoundaryCondition[] {project.getPollutantUpperBoundary(), project.getPollutantInitialBoundary(),
				project.getSurfactantUpperBoundary(), project.getSurfactantInitialBoundary()}) {
			if (boundary.getAllDateValues().length == 0) {
				boundary.appendInterval();
			}
		}
	}
}
