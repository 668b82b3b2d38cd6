/*
 * Each test fetches one input card through Program.input and drives its widgets on the event
 * thread with Program.onEdt and the Cards helpers. It then reads the result back from the shared
 * VersionedProject and from the text Cards.smartInp writes. Cards that depend on another card are
 * set up in the order a user would take, for example smart mode before residence times. Dialogs
 * are answered ahead of time with Program.answerNextDialog before the click that raises them. The
 * time-unit test puts seconds back in a finally block, because the chosen unit is also written to
 * the properties file.
 */
package de.garvilor.controller;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import de.garvilor.data.Layer;
import de.garvilor.data.Series;
import de.garvilor.data.Timesteps;
import de.garvilor.data.catalog.Pollutant;
import de.garvilor.gui.TreeEditor;
import de.garvilor.gui.listcard.GeometryCard;
import de.garvilor.gui.listcard.ResidenceTimeCard;
import de.garvilor.gui.listcard.ScenarioCard;
import de.garvilor.gui.listcard.TimePropertyCard;
import de.garvilor.project.SecondaryLayer;
import de.garvilor.project.VersionedProject;
import de.garvilor.utils.FileUtils;

import java.io.File;
import java.io.FileInputStream;
import java.util.List;
import java.util.Properties;

import javax.swing.JButton;
import javax.swing.JRadioButton;
import javax.swing.table.TableModel;

import org.junit.Before;
import org.junit.Test;

/**
 * The first input cards, edited through their controllers as the program joins them: each edit is
 * found in the project and in the smart.inp written for a run.
 */
public class InputCardsTest extends WindowTest {

	/**
	 * The project of the window the test base opens, read once per test; the card edits show up in
	 * this same object, so asserts read it directly.
	 */
	private VersionedProject project;

	@Before
	public void start() throws Exception {
		project = program.getVersionedProject();
	}

	@Test
	public void scenarioNameNoteAndSmartModeReachTheProjectAndSmartInp() throws Exception {
		final ScenarioCard card = (ScenarioCard) Program.input(program, ScenarioController.class).getView();
		Program.onEdt(() -> {
			Cards.enter(card.getTextField(), "column1");
			card.setTextAreaString("sand over clay");
			card.getSmartButton().doClick();
			card.getNext().doClick();
		});

		assertEquals("column1", project.getSzenarioName());
		assertEquals("sand over clay", project.getScenarioNote());
		assertEquals(VersionedProject.SimulationMode.SMART, project.getMode());
		// Index 2 of the main window's enabled flags is the residence-time entry; smart mode turns
		// it on, and normal mode, clicked below, turns it off.
		assertTrue("Residence times enabled", inputEnabled(2));
		String inp = Cards.smartInp(project, folder.getRoot());
		// The note lands under __TITEL, while the scenario name is written separately as the
		// master file name.
		assertTrue(inp, inp.startsWith("__VERSION\n201204\n__TITEL\n1\nsand over clay\n__SIMULATION_MODE\n5\n1\n2\n__TRAVEL_TIME_CELLS\n"));
		assertTrue(inp, inp.contains("__MASTER_FILENAME\ncolumn1\n"));

		Program.onEdt(() -> card.getRegButton().doClick());
		assertEquals(VersionedProject.SimulationMode.NORMAL, project.getMode());
		assertFalse("Residence times disabled", inputEnabled(2));
	}

	@Test
	public void layersEditedInTheTreeReachTheProjectAndSmartInp() throws Exception {
		final GeometryCard card = showGeometry();
		final TreeEditor form = card.getTreeEditor();
		final Layer main = project.getLayers().get(0);
		Program.onEdt(() -> {
			Cards.select(card, main);
			card.getTreePanel().getAddButton().doClick(); // second sublayer, 0.5..1
			Cards.enter(form.getTextField1(), "sand");
			Cards.enter(form.getTextField2(), "0.25");
			Cards.enter(form.getTextField4(), "4");
			Cards.select(card, main);
			// With the main layer selected, field 3 sets its bottom edge; moving it from 1 to 2
			// stretches its last leaf, sand, to end at 2.
			Cards.enter(form.getTextField3(), "2");
			// With nothing selected, field 5 edits the project-wide cross-section instead of a
			// layer.
			Cards.select(card, null);
			Cards.enter(form.getTextField5(), "2.5");
			card.getTreePanel().getAddButton().doClick(); // second main layer 2..3 with one sublayer
		});

		List<Layer> layers = project.getLayers();
		// Five layers in tree order: main 0..2, its leaves 0..0.5 and sand 0.5..2, then the second
		// main layer 2..3 and its single leaf; only the three leaves count in getLeaves.
		assertEquals(5, layers.size());
		assertEquals(3, project.getLeaves().size());
		Layer sand = layers.get(2);
		assertEquals("sand", sand.getName());
		assertEquals(0.5, sand.getXOK(), 0);
		assertEquals(2.0, sand.getXUK(), 0);
		assertEquals(4, ((SecondaryLayer) sand).getNumModellzellen());
		assertEquals(0.5, layers.get(1).getXUK(), 0);
		assertEquals(2.0, layers.get(3).getXOK(), 0);
		assertEquals(3.0, layers.get(4).getXUK(), 0);
		assertEquals(2.5, project.getCrossSection(), 0);

		String inp = Cards.smartInp(project, folder.getRoot());
		// Six cells: one in the first leaf, four in sand and one in the lower leaf.
		assertTrue(inp, inp.contains("__DIMENSIONS\n6\n"));
		// Two main layers, the first with two leaves of 1 and 4 cells, the second with one leaf of
		// 1 cell.
		assertTrue(inp, inp.contains("__LAYER_GEOMETRY\n2\n2\n 1 4\n1\n 1\n"));
		// The cross-section 2.5, then one length per cell: 0.5 for the first leaf, sand's 1.5 m
		// split into four cells of 0.375, and 1.0 for the lower leaf.
		assertTrue(inp, inp.contains("__GEOMETRICAL_DATA\n2.5\n11 1.e0\n0.5\n0.375\n0.375\n0.375\n0.375\n1.0\n"));
	}

	@Test
	public void geometryFormRefusesBadNamesEdgesAndCellCounts() throws Exception {
		final GeometryCard card = showGeometry();
		final TreeEditor form = card.getTreeEditor();
		final Layer main = project.getLayers().get(0);
		Program.onEdt(() -> {
			Cards.select(card, main);
			card.getTreePanel().getAddButton().doClick();
		});
		// After the add, the first leaf spans 0..0.5 and the second 0.5..1 with one cell; each
		// refused entry below must leave these values untouched.
		final SecondaryLayer first = project.getLeaves().get(0);
		final SecondaryLayer second = project.getLeaves().get(1);
		final String secondName = second.getName();

		Program.onEdt(() -> {
			Cards.enter(form.getTextField1(), first.getName()); // duplicate name
			Cards.enter(form.getTextField2(), "0"); // not right of the previous sibling's top edge
			Cards.enter(form.getTextField2(), "1"); // not above its own bottom edge
			Cards.enter(form.getTextField4(), "0"); // no cells
		});
		// Each entry above was refused: the model keeps the old name, top edge and cell count, and
		// the name and cell fields are reset to the stored values.
		assertEquals(secondName, second.getName());
		assertEquals(secondName, form.getTextField1().getText());
		assertEquals(0.5, second.getXOK(), 0);
		assertEquals(1, second.getNumModellzellen());
		assertEquals("1", form.getTextField4().getText());

		Program.onEdt(() -> {
			Cards.select(card, first);
			Cards.enter(form.getTextField3(), "1"); // not left of the next sibling's bottom edge
			Cards.select(card, main);
			Cards.enter(form.getTextField3(), "0"); // not below the main layer's top edge
		});
		// Both bottom-edge edits were refused, so the edge shared by the leaves stays at 0.5 and
		// the main layer and its last leaf still end at 1.
		assertEquals(0.5, first.getXUK(), 0);
		assertEquals(0.5, second.getXOK(), 0);
		assertEquals(1.0, main.getXUK(), 0);
		assertEquals(1.0, second.getXUK(), 0);
	}

	@Test
	public void sublayerInsertedIntoAnInnerMainLayerKeepsBioDegradationValuesForEveryLeaf() throws Exception {
		final GeometryCard card = showGeometry();
		final Pollutant benzene = new Pollutant("Benzene");
		project.addPollutant(benzene);
		final Layer main = project.getLayers().get(0);
		// Adding with nothing selected appends a second main layer, so the sublayer added next to
		// the first main layer is an inner insert, not an append at the end.
		Program.onEdt(() -> {
			Cards.select(card, null);
			card.getTreePanel().getAddButton().doClick();
			Cards.select(card, main);
			card.getTreePanel().getAddButton().doClick(); // inserted before the second main layer
		});
		// Three leaves; the new one is second in getLeaves and third in getLayers, right after the
		// first main layer's original leaf.
		assertEquals(3, project.getLeaves().size());
		assertEquals(project.getLeaves().get(1), project.getLayers().get(2));
		for (SecondaryLayer leaf : project.getLeaves()) {
			assertNotNull(leaf.getName(), project.getBioDegredationValueForPollutantAndLayer(benzene, leaf));
		}

		// The rename goes to the selected, inserted leaf; the loop below checks that no leaf loses
		// its Benzene value afterwards.
		Program.onEdt(() -> Cards.enter(card.getTreeEditor().getTextField1(), "gravel"));
		assertEquals("gravel", project.getLeaves().get(1).getName());
		for (SecondaryLayer leaf : project.getLeaves()) {
			assertNotNull(leaf.getName(), project.getBioDegredationValueForPollutantAndLayer(benzene, leaf));
		}
		String inp = Cards.smartInp(project, folder.getRoot());
		assertTrue(inp, inp.contains("__BIO_REDUCTION\n11 1 1. 1. 1.\n"));
	}

	@Test
	public void residenceTimesPerLayerReachTheProjectAndSmartInp() throws Exception {
		final ScenarioCard scenario = (ScenarioCard) Program.input(program, ScenarioController.class).getView();
		final GeometryCard geometry = showGeometry();
		final ResidenceTimeCard card = (ResidenceTimeCard) Program.input(program, ResidenceTimeController.class).getView();
		final File data = folder.newFile("residence.dat");
		Program.onEdt(() -> {
			// Smart mode comes first, since the residence-time entry is enabled only in smart
			// mode, as the scenario test shows.
			scenario.getSmartButton().doClick();
			Cards.select(geometry, null);
			geometry.getTreePanel().getAddButton().doClick();
			// The residence card is shown through the main list before typing; alpha 0.5 and 50
			// cells then go to the first leaf.
			program.getView().getInputList().setSelectedIndex(MainWindowController.InputCardValue.VERWEILZEITEN.getIndex());
			Cards.enter(card.getTf_alphaValue(), "0.5");
			Cards.enter(card.getTf_numResidenceCells(), "50");
			card.getListOfSecondaryLayers().setSelectedIndex(1); // the arrow key down
		});
		SecondaryLayer first = project.getLeaves().get(0);
		SecondaryLayer second = project.getLeaves().get(1);
		// After the switch, the fields show the second leaf's own stored values, not the ones just
		// typed for the first leaf.
		assertEquals("" + second.getResidenceAlpha(), card.getTf_alphaValue().getText());
		assertEquals("" + second.getResidenceNumOfCells(), card.getTf_numResidenceCells().getText());
		Program.onEdt(() -> {
			// The file button turns file input on for the selected second leaf, and leaving the
			// path field stores the path.
			card.getFileButton().doClick();
			Cards.leave(card.getTf_fileChooser(), data.getPath());
		});

		assertEquals(0.5, first.getResidenceAlpha(), 0);
		assertEquals(50, first.getResidenceNumOfCells());
		assertFalse(first.isResidenceCalculationFromFile());
		assertTrue(second.isResidenceCalculationFromFile());
		assertEquals(data.getPath(), second.getResidenceFile());

		String inp = Cards.smartInp(project, folder.newFolder());
		// Cell counts per leaf: the 50 typed for the first leaf and the 100 kept by the second.
		assertTrue(inp, inp.contains("__TRAVEL_TIME_CELLS\n50 100 \n"));
		// One extra input file, the second leaf's residence.dat, written by file name only.
		assertTrue(inp, inp.contains("__FURTHER_INPUT_FILES\n 1\n150 residence.dat\n"));
		assertTrue(inp, inp.contains("__PDF_DATA\n0\n1 0.5\n3\n150 2\n"));

		// a path typed for the second layer, then the first layer clicked: the field leaves its focus after the click
		final File typed = folder.newFile("typed.dat");
		// The first leaf's path is kept so the assert can show that the focus-loss write went to
		// the second leaf, where the text was typed, and not to the newly selected first leaf.
		final String firstPath = first.getResidenceFile();
		Program.onEdt(() -> {
			card.getTf_fileChooser().setText(typed.getPath());
			card.getListOfSecondaryLayers().setSelectedIndex(0);
			Cards.leave(card.getTf_fileChooser(), card.getTf_fileChooser().getText());
		});
		assertEquals(typed.getPath(), second.getResidenceFile());
		assertEquals(firstPath, first.getResidenceFile());
	}

	@Test
	public void timeStepRowsAndUnitReachTheProjectSmartInpAndTheProperties() throws Exception {
		final TimePropertyCard card = (TimePropertyCard) Program.input(program, TimePropertyController.class).getView();
		Program.onEdt(() -> {
			program.getView().getInputList().setSelectedIndex(MainWindowController.InputCardValue.SIMULATIONSZEITEN.getIndex());
			TableModel table = card.getTable().getModel();
			// addRow gives a second row, so rows 0 and 1 exist; column 1 takes the step count and
			// column 2 the step length.
			addRow(card);
			table.setValueAt("10", 0, 1);
			table.setValueAt("2.5", 0, 2);
			table.setValueAt("5", 1, 1);
			table.setValueAt("4", 1, 2);
			card.getUnitsBox().setSelectedItem(Series.Unit.MIN);
		});

		try {
			Timesteps steps = project.getTimesteps();
			assertEquals(2, steps.numberOfTimesteps());
			assertEquals(10, steps.getTimeStepCountForTimestepAtIndex(0));
			assertEquals(2.5, steps.getTimeStepLengthForTimestepAtIndex(0), 0);
			assertEquals(5, steps.getTimeStepCountForTimestepAtIndex(1));
			assertEquals(4.0, steps.getTimeStepLengthForTimestepAtIndex(1), 0);
			assertEquals(Series.Unit.MIN, steps.getUnit());
			assertTrue(card.isRadioButtonVarSelected());
			// The unit choice is also saved under unit.time.property.card in
			// ApplicationConfig.properties.
			assertEquals("min", storedUnit());

			String inp = Cards.smartInp(project, folder.getRoot());
			// After the single cell comes the step total, 10 + 5 = 15.
			assertTrue(inp, inp.contains("__DIMENSIONS\n1\n15\n"));
			// Each row becomes a step range with a length in seconds: steps 1..10 of 2.5 min = 150
			// s, steps 11..15 of 4 min = 240 s.
			assertTrue(inp, inp.contains("__TIME_DATA\n2\n1 10 150\n11 15 240\n"));
		} finally {
			// Seconds are put back because the unit stays stored in the properties file beyond
			// this test.
			Program.onEdt(() -> card.getUnitsBox().setSelectedItem(Series.Unit.SEC));
		}
	}

	@Test
	public void constantTimeStepsAskBeforeDroppingAllRowsButTheFirst() throws Exception {
		final TimePropertyCard card = (TimePropertyCard) Program.input(program, TimePropertyController.class).getView();
		Program.onEdt(() -> {
			program.getView().getInputList().setSelectedIndex(MainWindowController.InputCardValue.SIMULATIONSZEITEN.getIndex());
			addRow(card);
			addRow(card);
		});
		// The two added rows make three, and the card switches itself to variable steps.
		assertTrue(card.isRadioButtonVarSelected());

		Program.answerNextDialog(1); // no
		Program.onEdt(() -> constButton(card).doClick());
		// Declining keeps all three rows and the variable choice.
		assertEquals(3, project.getTimesteps().numberOfTimesteps());
		assertTrue(card.isRadioButtonVarSelected());

		Program.answerNextDialog(0); // yes
		Program.onEdt(() -> constButton(card).doClick());
		assertEquals(1, project.getTimesteps().numberOfTimesteps());
		assertTrue(card.isRadioButtonConstSelected());
	}

	private GeometryCard showGeometry() throws Exception {
		// Selects the geometry entry in the main list before fetching the controller, the way a
		// user opens the card.
		Program.onEdt(() -> program.getView().getInputList().setSelectedIndex(MainWindowController.InputCardValue.MODELLGEOMETRIE.getIndex()));
		return (GeometryCard) Program.input(program, GeometryController.class).getView();
	}

	private static void addRow(TimePropertyCard card) {
		// The add button is read from the card's field named addColumn; clicking it adds a
		// time-step row.
		Cards.<JButton>field(card, "addColumn").doClick();
	}

	private static JRadioButton constButton(TimePropertyCard card) {
		return Cards.field(card, "constButton");
	}

	private boolean inputEnabled(int index) {
		// Reads the main window's listItemEnabledFlags array at the given position.
		return Cards.<boolean[]>field(program.getView(), "listItemEnabledFlags")[index];
	}

	private static String storedUnit() throws Exception {
		Properties properties = new Properties();
		// The file is read fresh from the properties folder, so the assert sees what was written
		// to disk.
		try (FileInputStream in = new FileInputStream(new File(FileUtils.getPropertiesFolder(), "ApplicationConfig.properties"))) {
			properties.load(in);
		}
		return properties.getProperty("unit.time.property.card");
	}
}
