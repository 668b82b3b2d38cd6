package de.garvilor.controller;

import static org.junit.Assert.assertTrue;

import de.garvilor.gui.ProjectListener;
import de.garvilor.gui.TreePanel;
import de.garvilor.gui.listcard.GeometryCard;
import de.garvilor.project.BoundaryCondition;
import de.garvilor.project.Material;
import de.garvilor.project.SecondaryLayer;
import de.garvilor.project.VersionedProject;
import de.garvilor.utils.FileUtils;
import de.garvilor.utils.FortranUtils;

import java.awt.Component;
import java.awt.Container;
import java.awt.Window;
import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;
import java.io.File;
import java.lang.reflect.Field;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Enumeration;
import java.util.List;
import java.util.concurrent.Callable;
import java.util.concurrent.atomic.AtomicReference;

import javax.swing.AbstractButton;
import javax.swing.JDialog;
import javax.swing.JFileChooser;
import javax.swing.JMenuItem;
import javax.swing.JOptionPane;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.TreePath;

/**
 * Test helper for the input cards and file dialogs: types into fields as a user would, selects
 * tree nodes, clicks the cards' private buttons, finds the modal dialogs and the file chooser the
 * program shows, saves and opens .ser files and writes a project's smart.inp.
 */
final class Cards {

	private Cards() {
	}

	/** Types the text and presses Enter. */
	static void enter(JTextField field, String text) {
		field.setText(text);
		field.postActionEvent();
	}

	/** Types the text and leaves the field. */
	static void leave(JTextField field, String text) {
		field.setText(text);
		for (FocusListener listener : field.getFocusListeners()) {
			listener.focusLost(new FocusEvent(field, FocusEvent.FOCUS_LOST));
		}
	}

	/** Selects the tree node of the layer (the root for null) on the geometry card. */
	static void select(GeometryCard card, Object layer) {
		TreePanel tree = card.getTreePanel();
		Enumeration<?> nodes = tree.getRootNode().preorderEnumeration();
		while (nodes.hasMoreElements()) {
			DefaultMutableTreeNode node = (DefaultMutableTreeNode) nodes.nextElement();
			if (layer == null ? node.isRoot() : node.getUserObject() == layer) {
				tree.getTree().setSelectionPath(new TreePath(node.getPath()));
				return;
			}
		}
		throw new AssertionError("no node for " + layer);
	}

	/** Clicks a File menu item later on the EDT, as it may open a modal dialog. */
	static void clickLater(MainWindowController program, String item) {
		final JMenuItem menuItem = field(program.getView(), item);
		SwingUtilities.invokeLater(new Runnable() {
			@Override
			public void run() {
				menuItem.doClick();
			}
		});
	}

	/** Waits for a showing dialog that holds a component of the given type and returns that component. */
	static <T extends Component> T waitFor(final Class<T> type) throws Exception {
		for (int tries = 0; tries < 200; tries++) {
			T found = Program.onEdt(new Callable<T>() {
				@Override
				public T call() {
					List<Window> windows = new ArrayList<Window>();
					for (Window window : Window.getWindows()) {
						if (window instanceof JDialog && window.isShowing()) {
							windows.add(0, window);
						}
					}
					// the newest dialog first
					for (Window window : windows) {
						T component = find(window, type);
						if (component != null) {
							return component;
						}
					}
					return null;
				}
			});
			if (found != null) {
				return found;
			}
			Thread.sleep(50);
		}
		throw new AssertionError("no dialog with a " + type.getSimpleName());
	}

	/** Waits for a showing error message, closes it and returns its text. */
	static String closeError() throws Exception {
		for (int tries = 0; tries < 200; tries++) {
			final JOptionPane pane = waitFor(JOptionPane.class);
			String message = Program.onEdt(new Callable<String>() {
				@Override
				public String call() {
					if (pane.getMessageType() != JOptionPane.ERROR_MESSAGE) {
						return null;
					}
					pane.setValue(Integer.valueOf(JOptionPane.OK_OPTION));
					return String.valueOf(pane.getMessage());
				}
			});
			if (message != null) {
				return message;
			}
			Thread.sleep(50);
		}
		throw new AssertionError("no error message");
	}

	/** Waits until no dialog is showing any more. */
	static void waitForNoDialog() throws Exception {
		for (int tries = 0; tries < 200; tries++) {
			boolean showing = Program.onEdt(new Callable<Boolean>() {
				@Override
				public Boolean call() {
					for (Window window : Window.getWindows()) {
						if (window instanceof JDialog && window.isShowing()) {
							return true;
						}
					}
					return false;
				}
			});
			if (!showing) {
				return;
			}
			Thread.sleep(50);
		}
		throw new AssertionError("a dialog stays open");
	}

	static <T extends Component> T find(Container container, Class<T> type) {
		List<T> all = findAll(container, type);
		return all.isEmpty() ? null : all.get(0);
	}

	static <T extends Component> List<T> findAll(Container container, Class<T> type) {
		List<T> found = new ArrayList<T>();
		for (Component component : container.getComponents()) {
			if (type.isInstance(component)) {
				found.add(type.cast(component));
			}
			if (component instanceof Container) {
				found.addAll(findAll((Container) component, type));
			}
		}
		return found;
	}


	/** A private field of a card or controller, such as a button the card has no getter for. */
	@SuppressWarnings("unchecked")
	static <T> T field(Object owner, String name) {
		for (Class<?> type = owner.getClass(); type != null; type = type.getSuperclass()) {
			try {
				Field field = type.getDeclaredField(name);
				field.setAccessible(true);
				return (T) field.get(owner);
			} catch (NoSuchFieldException e) {
			} catch (IllegalAccessException e) {
				throw new AssertionError(e);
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
	 * Approves the next file chooser with the given file, from another thread, as a user would;
	 * the result holds the folder the chooser opened in.
	 */
	static AtomicReference<File> chooseNextFile(final File file) {
		final AtomicReference<File> openedIn = new AtomicReference<File>();
		Thread choose = new Thread(() -> {
			for (int tries = 0; tries < 200; tries++) {
				for (Window window : Window.getWindows()) {
					final JFileChooser chooser = window instanceof JDialog && window.isShowing() ? findChooser((JDialog) window) : null;
					if (chooser != null) {
						SwingUtilities.invokeLater(() -> {
							openedIn.set(chooser.getCurrentDirectory());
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
		return openedIn;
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
	/**
	 * Writes the project's smart.inp into the folder and returns it. What later cards give (a
	 * hydraulic and a material for each leaf, a row for each boundary condition) is filled in
	 * first where missing, as the run needs it.
	 */
	static String smartInp(VersionedProject project, File folder) throws Exception {
		completeForRun(project);
		FortranUtils.generateFortranInputFileWithProjectData(project, folder);
		return new String(Files.readAllBytes(new File(folder, "smart.inp").toPath()), StandardCharsets.ISO_8859_1);
	}
}
