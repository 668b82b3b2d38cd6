/*
 * Exercises the main window's File menu against files in the temporary folder. Menu items are
 * clicked later, which leaves the test thread free to wait for each modal dialog through Cards and
 * then fill or answer it. choose and pressLater act on that dialog, and callers then wait for it
 * to close. describe flattens what a project file must keep into one string, so a saved project
 * and an opened one can be compared as text. The first test runs New, edits, Save, Save as and
 * Open, then Open from a project read from XML; the others check that New, Open and Quit refuse or
 * ask.
 */
package de.garvilor.controller;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import de.garvilor.data.Layer;
import de.garvilor.data.catalog.Pollutant;
import de.garvilor.gui.NewProjectDialog;
import de.garvilor.gui.listcard.GeometryCard;
import de.garvilor.gui.listcard.ResidenceTimeCard;
import de.garvilor.gui.listcard.ScenarioCard;
import de.garvilor.gui.listcard.TimePropertyCard;
import de.garvilor.project.SecondaryLayer;
import de.garvilor.project.VersionedProject;
import de.garvilor.utils.FileUtils;
import de.garvilor.utils.ResourceBundleUtils.ResourceKeys;

import java.io.File;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.List;

import javax.swing.JButton;
import javax.swing.JFileChooser;
import javax.swing.JOptionPane;
import javax.swing.JRadioButton;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;

import org.junit.Test;

/**
 * File > New, Save, Save as, Open and Quit as a user meets them, with the modal dialogs answered.
 */
public class ProjectFileTest extends WindowTest {

	@Test
	public void projectSavedAndOpenedAgainEqualsTheOneSaved() throws Exception {
		// New both creates trip.ser in the folder and makes it the window's project, as the title
		// shows.
		newProject("trip");
		assertTrue(new File(folder.getRoot(), "trip.ser").isFile());
		assertEquals("WinSmart - trip.ser", program.getView().getTitle());
		final VersionedProject saved = program.getVersionedProject();
		assertEquals("trip", saved.getSzenarioName());

		// The pollutant is added so that each leaf line in describe gains a bio-degradation entry.
		saved.addPollutant(new Pollutant("Benzene"));
		editCards();
		Program.onEdt(() -> Cards.<javax.swing.JMenuItem>field(program.getView(), "saveWithoutDialogItem").doClick());
		// Taken right after the save, this text is the reference both reopened projects are
		// compared with.
		String described = describe(saved);

		Cards.clickLater(program, "saveProjectItem"); // Save as
		// Save as drops the blank and appends .ser, giving tripcopy.ser, and the title moves to
		// the copy.
		choose(new File(folder.getRoot(), "trip copy"));
		assertTrue(new File(folder.getRoot(), "tripcopy.ser").isFile());
		assertEquals("WinSmart - tripcopy.ser", program.getView().getTitle());
		ScenarioCard scenario = (ScenarioCard) Program.input(program, ScenarioController.class).getView();
		Program.onEdt(() -> { // Open saves the open project with the edit on the shown card
			// Selecting the first list entry shows the scenario card, where the note is edited.
			program.getView().getInputList().setSelectedIndex(0);
			scenario.setTextAreaString("noted before Open");
		});

		Cards.clickLater(program, "loadProjectItem");
		// Before loading trip.ser, Open writes the shown edit into tripcopy.ser. trip.ser
		// therefore still describes as saved, while tripcopy.ser differs only in its note.
		choose(new File(folder.getRoot(), "trip.ser"));
		VersionedProject opened = program.getVersionedProject();
		assertNotSame(saved, opened);
		assertEquals(described, describe(opened));
		// The note sits between the first two pipes of the description, so replacing it there is
		// the only difference expected.
		assertEquals(described.replace("|two layers|", "|noted before Open|"),
				describe((VersionedProject) FileUtils.openProject(new File(folder.getRoot(), "tripcopy.ser"))));
		assertEquals("WinSmart - trip.ser", program.getView().getTitle());
		// The scenario card now shows the opened project's name and its SMART mode.
		assertEquals("trip", scenario.getTextFieldString());
		assertTrue(scenario.getRadioButtonSmartSelected());

		// Open after a project opened from XML saves it beside the XML file, which stays as it was
		File xml = new File(folder.getRoot(), "example.xml");
		// A copy is used so the file in the examples folder is never written to.
		Files.copy(new File(FileUtils.getExapmlesFolder(), "example.xml").toPath(), xml.toPath());
		// The bytes are recorded to prove that Open leaves the XML file untouched.
		byte[] written = Files.readAllBytes(xml.toPath());
		Program.close(program);
		program = Program.onEdt(() -> new MainWindowController(xml, false));
		Cards.clickLater(program, "loadProjectItem");
		choose(new File(folder.getRoot(), "trip.ser"));
		assertArrayEquals(written, Files.readAllBytes(xml.toPath()));
		// The XML-opened project was saved beside it as example.ser.
		assertTrue(new File(folder.getRoot(), "example.ser").isFile());
	}

	@Test
	public void newRefusesAnEmptyNameAndAnExistingFile() throws Exception {
		// The file already exists, so New with the name exists must be refused.
		new File(folder.getRoot(), "exists.ser").createNewFile();
		final VersionedProject before = program.getVersionedProject();
		Cards.clickLater(program, "newItem");
		final JOptionPane pane = Cards.waitFor(JOptionPane.class);
		final NewProjectDialog dialog = (NewProjectDialog) SwingUtilities.getWindowAncestor(pane);
		// The fields are captured now to check the name field after Abort.
		final List<JTextField> fields = Cards.findAll(dialog, JTextField.class);
		String refused = MainWindowController.resourceManager.getLangString(ResourceKeys.error_dialog_file_exists_line1);

		// An empty name is refused with the same file-exists message as an existing file.
		fill(dialog, "", folder.getRoot());
		pressLater(pane, 0);
		assertTrue(Cards.closeError().contains(refused));
		fill(dialog, "exists", folder.getRoot());
		pressLater(pane, 0);
		assertTrue(Cards.closeError().contains(refused));
		// Both refusals keep the New dialog open for another try.
		assertTrue(dialog.isShowing());

		pressLater(pane, 1); // Abort
		Cards.waitForNoDialog();
		// After Abort, the window keeps its project object and the folder holds only the file made
		// at the start.
		assertSame(before, program.getVersionedProject());
		assertEquals(Arrays.asList("exists.ser"), Arrays.asList(folder.getRoot().list()));
		// After Abort, the name field is empty again, although exists was typed last.
		assertEquals("", fields.get(0).getText());
	}

	@Test
	public void openRefusesAFileNameWithBlanks() throws Exception {
		File blank = new File(folder.getRoot(), "with blank.ser");
		// The file is written directly, since saving through the window would drop the blank.
		FileUtils.saveProject(blank, new VersionedProject());
		final VersionedProject before = program.getVersionedProject();

		Cards.clickLater(program, "loadProjectItem");
		final JFileChooser chooser = Cards.waitFor(JFileChooser.class);
		Program.onEdt(() -> {
			chooser.setSelectedFile(blank);
			// Approval is queued instead of run inside onEdt, so onEdt returns at once and the
			// test thread can wait for the error dialog.
			SwingUtilities.invokeLater(chooser::approveSelection);
		});
		assertTrue(Cards.closeError().contains(
				MainWindowController.resourceManager.getLangString(ResourceKeys.error_dialog_load_fileformat_line1)));
		Cards.waitForNoDialog();
		// The refused file leaves the window's project object unchanged.
		assertSame(before, program.getVersionedProject());
	}

	@Test
	public void quitAsksFirst() throws Exception {
		// The answer is registered before the click because Quit asks through a modal dialog that
		// blocks the click.
		Program.answerNextDialog(1); // no
		Program.onEdt(() -> Cards.<javax.swing.JMenuItem>field(program.getView(), "exitItem").doClick());
		assertTrue(program.getView().isShowing());
	}

	/** File > New with the name in the test's folder, answered with OK. */
	private void newProject(String name) throws Exception {
		// Clicked later, because the New dialog is modal and would block this thread.
		Cards.clickLater(program, "newItem");
		JOptionPane pane = Cards.waitFor(JOptionPane.class);
		fill((NewProjectDialog) SwingUtilities.getWindowAncestor(pane), name, folder.getRoot());
		pressLater(pane, 0);
		Cards.waitForNoDialog();
	}

	private static void fill(final NewProjectDialog dialog, final String name, final File path) throws Exception {
		Program.onEdt(() -> {
			Cards.findAll(dialog, JRadioButton.class).get(1).doClick(); // choose the folder
			List<JTextField> fields = Cards.findAll(dialog, JTextField.class);
			fields.get(0).setText(name);
			// The second text field takes the folder path.
			fields.get(1).setText(path.getPath());
		});
	}

	private static void pressLater(final JOptionPane pane, final int option) {
		// Runs later on the event thread, since setting the value closes the modal pane. Option 0
		// is OK and option 1 is Abort, as the tests use them.
		SwingUtilities.invokeLater(() -> pane.setValue(pane.getOptions()[option]));
	}

	/** Chooses the file in the file dialog that is open and approves it. */
	private static void choose(final File file) throws Exception {
		// Waits for the chooser to show, sets the file, approves it on the event thread, and then
		// waits until no dialog is left.
		final JFileChooser chooser = Cards.waitFor(JFileChooser.class);
		Program.onEdt(() -> {
			chooser.setSelectedFile(file);
			chooser.approveSelection();
		});
		Cards.waitForNoDialog();
	}

	/** Edits the first cards as a user would: note and mode, a second main layer, a residence alpha, two time steps. */
	private void editCards() throws Exception {
		final ScenarioCard scenario = (ScenarioCard) Program.input(program, ScenarioController.class).getView();
		final GeometryCard geometry = (GeometryCard) Program.input(program, GeometryController.class).getView();
		final ResidenceTimeCard residence = (ResidenceTimeCard) Program.input(program, ResidenceTimeController.class).getView();
		final TimePropertyCard times = (TimePropertyCard) Program.input(program, TimePropertyController.class).getView();
		// All edits run in one event-thread task, and each Next button moves on to the following
		// card.
		Program.onEdt(() -> {
			scenario.setTextAreaString("two layers");
			scenario.getSmartButton().doClick();
			scenario.getNext().doClick();
			Cards.select(geometry, null);
			geometry.getTreePanel().getAddButton().doClick();
			// The added layer gets clay and 3 in the tree editor's first and fourth text fields.
			Cards.enter(geometry.getTreeEditor().getTextField1(), "clay");
			Cards.enter(geometry.getTreeEditor().getTextField4(), "3");
			geometry.getNext().doClick();
			Cards.enter(residence.getTf_alphaValue(), "0.2");
			residence.getNext().doClick();
			// A second time-step column is added and given 7 and 30 in row 1.
			Cards.<JButton>field(times, "addColumn").doClick();
			times.getTable().getModel().setValueAt("7", 1, 1);
			times.getTable().getModel().setValueAt("30", 1, 2);
		});
	}

	/** What a project file must keep: names, mode, layers with their values, time steps, bio-degradation values. */
	private static String describe(VersionedProject project) {
		StringBuilder text = new StringBuilder();
		// The first line is name, note, mode and cross section separated by pipes. The note
		// between the first two pipes is what the first test replaces.
		text.append(project.getSzenarioName()).append('|').append(project.getScenarioNote()).append('|')
				.append(project.getMode()).append('|').append(project.getCrossSection()).append('\n');
		for (Layer layer : project.getLayers()) {
			// Each layer gets one line with its name and its XOK and XUK values. Sublayers also
			// get their cell count, residence values, their index among the leaves, and one
			// bio-degradation mode per pollutant.
			text.append(layer.getName()).append(' ').append(layer.getXOK()).append(' ').append(layer.getXUK());
			if (layer instanceof SecondaryLayer) {
				SecondaryLayer leaf = (SecondaryLayer) layer;
				text.append(' ').append(leaf.getNumModellzellen()).append(' ').append(leaf.getResidenceAlpha())
						.append(' ').append(leaf.getResidenceNumOfCells()).append(' ').append(leaf.isResidenceCalculationFromFile())
						.append(" leaf ").append(project.getLeaves().indexOf(leaf));
				for (Pollutant pollutant : project.allPollutants()) {
					text.append(' ').append(pollutant.getBezeichnung()).append('=')
							.append(project.getBioDegredationValueForPollutantAndLayer(pollutant, leaf).getMode());
				}
			}
			text.append('\n');
		}
		// One line per time step, written as the count for that step, then x, then its length.
		for (int i = 0; i < project.getTimesteps().numberOfTimesteps(); i++) {
			text.append(project.getTimesteps().getTimeStepCountForTimestepAtIndex(i)).append(" x ")
					.append(project.getTimesteps().getTimeStepLengthForTimestepAtIndex(i)).append('\n');
		}
		// The unit value closes the text, with no newline after it.
		return text.append(project.getTimesteps().getUnit().getValue()).toString();
	}
}
