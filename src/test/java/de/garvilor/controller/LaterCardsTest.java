/*
 * Each test edits one later input card through its controller on the event thread, then saves the
 * project to a .ser. It reopens the file with FileUtils and writes smart.inp from the reopened
 * copy with FortranUtils. The section helper cuts one marked block out of smart.inp, so asserts
 * compare only the lines a card controls. The setup builds a one-leaf column that the cards read
 * as their starting state. Widgets without getters are found by text, name or type by walking the
 * Swing component tree.
 */
package de.garvilor.controller;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import de.garvilor.data.catalog.AquiferMaterial;
import de.garvilor.data.catalog.Pollutant;
import de.garvilor.data.catalog.Surfactant;
import de.garvilor.gui.listcard.BioReductionCard;
import de.garvilor.gui.listcard.BoundaryConditionFlowCard;
import de.garvilor.gui.listcard.BoundaryConditionTransportCard;
import de.garvilor.gui.listcard.ModelSettingsCard;
import de.garvilor.gui.listcard.OutputSpecsCard;
import de.garvilor.gui.listcard.SorptionCard;
import de.garvilor.project.BioDegradationValue;
import de.garvilor.project.BoundaryCondition.CalculationMode;
import de.garvilor.project.InitialBoundaryCondition.Equilibrium;
import de.garvilor.project.InitialBoundaryCondition.Phase;
import de.garvilor.project.Material;
import de.garvilor.project.ModelParameter;
import de.garvilor.project.SecondaryLayer;
import de.garvilor.project.SorptionValue.IsothermType;
import de.garvilor.project.VersionedProject;
import de.garvilor.utils.FileUtils;
import de.garvilor.utils.FortranUtils;
import de.garvilor.utils.ResourceBundleUtils.ResourceKeys;

import java.awt.Component;
import java.awt.Container;
import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.atomic.AtomicReference;
import java.util.function.Predicate;

import javax.swing.AbstractButton;
import javax.swing.JList;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;
import javax.swing.table.TableModel;

import org.junit.Before;
import org.junit.Test;

/**
 * The input cards from the flow boundary on, edited through their controllers as the program joins
 * them: each edit is kept in the project, survives Save and Open of the .ser and reaches smart.inp.
 */
public class LaterCardsTest extends WindowTest {

	/**
	 * Shared catalog entries: the setup adds them to the project, and the sorption asserts use
	 * them as keys for lookups in the reopened copy.
	 */
	private static final Pollutant BENZENE = new Pollutant("Benzene");
	private static final AquiferMaterial QUARTZ = new AquiferMaterial("Quartz");

	/**
	 * Set on the event thread in the setup and handed to saveAndOpen; edits made through the cards
	 * are read back from it.
	 */
	private VersionedProject project;

	/** One leaf of 0..1 m in two cells with hydraulics and a material, Benzene, two steps of 1 h. */
	@Before
	public void startWithAColumn() throws Exception {
		// Quartz is added both to the sand and to the project's own list, and the sorption table's
		// first row is Quartz. Each boundary gets one interval, matching the single row the
		// transport tables open with.
		Program.onEdt(() -> {
			project = program.getVersionedProject();
			SecondaryLayer leaf = project.getLeaves().get(0);
			leaf.setNumModellzellen(2);
			project.setHydraulicForLayer(leaf, project.addHydraulicWithValues(1e-4, 0.3, 0.3, 1.0));
			Material sand = new Material("Sand", 1);
			sand.addAquiferMaterial(QUARTZ);
			project.addMaterial(sand);
			project.addAquiferMaterial(QUARTZ);
			project.setMaterialForLayer(leaf, sand);
			project.addPollutant(BENZENE);
			project.getPollutantUpperBoundary().appendInterval();
			project.getPollutantInitialBoundary().appendInterval();
			project.getTimesteps().setTimeStepCountForTimestepAtIndex(0, 2);
			project.getTimesteps().setTimeStepLengthForTimestepAtIndexInSeconds(0, 3600);
		});
	}

	@Test
	public void flowCardWritesInflowPressureAndOutflowWithTheirValues() throws Exception {
		BoundaryConditionFlowController flow = Program.input(program, BoundaryConditionFlowController.class);
		BoundaryConditionFlowCard card = (BoundaryConditionFlowCard) flow.getView();
		Program.onEdt(() -> {
			flow.loadModelDataAndShowView();
			enter(card.getTextFieldTop(), "0.002");
			flow.writeUserInputToProject();
		});
		// The first number follows the chosen case, here 2 for inflow at the top, and the 0.002
		// typed at the top appears last.
		assertEquals("2 0.0 0.0 0.002", section(inp(saveAndOpen()), "__BOUNDARY_CONDITIONS"));

		Program.onEdt(() -> {
			card.getRadioDruckTop().doClick();
			card.getRadioDruckBottom().doClick();
			enter(card.getTextFieldTop(), "2.5");
			enter(card.getTextFieldBottom(), "0.5");
			flow.writeUserInputToProject();
			// the card is shown again, as on focus gain, and left again
			flow.loadModelDataAndShowView();
			flow.writeUserInputToProject();
		});
		VersionedProject reopened = saveAndOpen();
		// Pressure at both ends sets neither inflow nor outflow, and the reload-and-write cycle
		// keeps 2.5 and 0.5 as typed.
		assertFalse(reopened.isZustrom() || reopened.isAbstrom());
		assertEquals("1 2.5 0.5 0.0", section(inp(reopened), "__BOUNDARY_CONDITIONS"));

		Program.onEdt(() -> {
			card.getRadioAbstrom().doClick();
			enter(card.getTextFieldBottom(), "0.001");
			flow.writeUserInputToProject();
			// inflow is refused while outflow is chosen
			card.getRadioZustrom().doClick();
			// The inflow click is undone, so the top stays on pressure and the written case
			// becomes 3, with the 0.001 typed at the bottom.
			assertTrue(card.getRadioDruckTop().isSelected());
		});
		assertEquals("3 2.5 0.001 2.5", section(inp(saveAndOpen()), "__BOUNDARY_CONDITIONS"));
	}

	@Test
	public void transportCardWritesUpperAndInitialConditionsWithModeEquilibriumAndPhase() throws Exception {
		BoundaryConditionTransportController transport = Program.input(program,
				BoundaryConditionTransportController.class);
		BoundaryConditionTransportCard card = (BoundaryConditionTransportCard) transport.getView();
		Program.onEdt(() -> {
			transport.loadModelDataAndShowView();
			TableModel upper = card.getTableTop().getModel();
			upper.setValueAt("7200", 0, 1);
			upper.setValueAt("8", 0, 2);
			// The + button nearest the upper table adds a second row, which gets concentration 4
			// while its time is left as added.
			button(card.getTableTop(), "+").doClick();
			upper.setValueAt("4", 1, 2);
			card.getRadioModEV().doClick();
			card.getTableBottom().getModel().setValueAt("2.5", 0, 2);
			card.getRadioNotSteady().doClick();
			card.getRadioLiquid().doClick();
			assertEquals("Benzene (mg/l)", card.getTableBottom().getColumnName(2));
			transport.writeUserInputToProject();
		});
		VersionedProject reopened = saveAndOpen();
		// The stored times come back as 0 and 7200.
		assertArrayEquals(new double[] { 0, 7200 }, reopened.getPollutantUpperBoundary().getAllDateValues(), 0);
		assertEquals(CalculationMode.EARLIER_VALUE, reopened.getPollutantUpperBoundary().getMode());
		assertEquals(Equilibrium.NON_EQUILIBRIUM, reopened.getPollutantInitialBoundary().getSystemState());
		assertEquals(Phase.AQUEOUS, reopened.getPollutantInitialBoundary().getSystemPhase());
		String inp = inp(reopened);
		// Under the earlier-value mode, both step midpoints, 1800 s and 5400 s, fall before 7200
		// s, so both steps take 4.0, the concentration stored for time 0.
		assertEquals("2\n1 1 4.0\n2 2 4.0", section(inp, "__INFLOW_CONCENTRATIONS", "__CONTAMINANTS"));
		// Both cells take the 2.5 entered in the initial table, written as -2.5.
		assertEquals("11 1.e0\n-2.5\n-2.5", section(inp, "__INITIAL_CONCENTRATIONS", "__MASS_PER_MASS_SOIL"));
	}

	@Test
	public void importReadsTheRowsAfterDataFromTheDataFolderAndRefusesAWrongColumnCount() throws Exception {
		BoundaryConditionTransportController transport = Program.input(program,
				BoundaryConditionTransportController.class);
		BoundaryConditionTransportCard card = (BoundaryConditionTransportCard) transport.getView();
		String fromFile = MainWindowController.resourceManager.getLangString(ResourceKeys.input_card_btransport_btn);
		File good = new File(FileUtils.getDataFolder(), "later_cards_upper.txt");
		File wrong = new File(FileUtils.getDataFolder(), "later_cards_wrong.csv");
		try {
			// Lines before __DATA are skipped; 2.5d0 uses the Fortran exponent letter and is read
			// as 2.5.
			Files.write(good.toPath(), "upper boundary\n0 99\n__DATA\n0 1.5\n3600 2.5d0\n".getBytes(StandardCharsets.UTF_8));
			Files.write(wrong.toPath(), "__DATA\n0 1.0 2.0\n".getBytes(StandardCharsets.UTF_8));
			// Cards.chooseNextFile answers the next file chooser with the good file and hands back
			// the folder the chooser started in.
			AtomicReference<File> startFolder = Cards.chooseNextFile(good);
			Program.onEdt(() -> {
				transport.loadModelDataAndShowView();
				button(card.getTableTop(), fromFile).doClick();
			});
			assertEquals(FileUtils.getDataFolder().getCanonicalFile(), startFolder.get().getCanonicalFile());
			assertEquals(2, card.getTableTop().getRowCount());
			// The default mode interpolates: midpoint 1800 s lies halfway between 1.5 at 0 s and
			// 2.5 at 3600 s, giving 2.0, while 5400 s is past the last row and keeps 2.5.
			assertEquals("2\n1 1 2.0\n2 2 2.5", section(inp(saveAndOpen()), "__INFLOW_CONCENTRATIONS", "__CONTAMINANTS"));

			Cards.chooseNextFile(wrong);
			AtomicReference<Exception> refused = new AtomicReference<>();
			Program.onEdt(() -> {
				try {
					// Three columns instead of two make the import throw, and the upper boundary
					// keeps the two rows imported before.
					button(card.getTableTop(), fromFile).doClick();
				} catch (IllegalArgumentException e) {
					refused.set(e);
				}
			});
			assertNotNull(refused.get());
			assertArrayEquals(new double[] { 0, 3600 }, project.getPollutantUpperBoundary().getAllDateValues(), 0);
		} finally {
			// The files sit in the real data folder, not the temporary one, so they are removed
			// here.
			good.delete();
			wrong.delete();
		}
	}

	@Test
	public void aSecondRowMakesTheConditionVariableAndConstantKeepsTheFirstRowOnlyWhenConfirmed() throws Exception {
		BoundaryConditionTransportController transport = Program.input(program,
				BoundaryConditionTransportController.class);
		BoundaryConditionTransportCard card = (BoundaryConditionTransportCard) transport.getView();
		Program.onEdt(() -> {
			transport.loadModelDataAndShowView();
			// One row means a fixed condition; the + button below switches the card to variable.
			assertTrue(card.getRadioConFixBottom().isSelected());
			card.getTableBottom().getModel().setValueAt("3", 0, 2);
			button(card.getTableBottom(), "+").doClick();
			assertTrue(card.getRadioConVarBottom().isSelected());
			// a selected third row, deleted, leaves no selection past the end
			button(card.getTableBottom(), "+").doClick();
			card.getTableBottom().setRowSelectionInterval(2, 2);
			button(card.getTableBottom(), "-").doClick();
			assertEquals(-1, card.getTableBottom().getSelectedRow());
			// Row 1 is selected so the later confirmed switch can be checked for clearing the
			// selection.
			card.getTableBottom().setRowSelectionInterval(1, 1);
		});
		// Answering no keeps both rows and the variable choice.
		Program.answerNextDialog(1);
		Program.onEdt(() -> card.getRadioConFixBottom().doClick());
		assertTrue(card.getRadioConVarBottom().isSelected());
		assertEquals(2, project.getPollutantInitialBoundary().getIntervalCount());

		// Yes drops every row after the first and clears the selection; the 3 typed into row 0 is
		// written for both cells.
		Program.answerNextDialog(0);
		Program.onEdt(() -> card.getRadioConFixBottom().doClick());
		assertTrue(card.getRadioConFixBottom().isSelected());
		assertEquals(1, project.getPollutantInitialBoundary().getIntervalCount());
		assertEquals(-1, card.getTableBottom().getSelectedRow());
		assertEquals("11 1.e0\n3.0\n3.0", section(inp(saveAndOpen()), "__INITIAL_CONCENTRATIONS", "__MASS_PER_MASS_SOIL"));
	}

	@Test
	public void theModeDecidesTheInflowBetweenAndAfterTheTableTimes() throws Exception {
		BoundaryConditionTransportController transport = Program.input(program,
				BoundaryConditionTransportController.class);
		BoundaryConditionTransportCard card = (BoundaryConditionTransportCard) transport.getView();
		Program.onEdt(() -> {
			transport.loadModelDataAndShowView();
			TableModel upper = card.getTableTop().getModel();
			upper.setValueAt("4", 0, 2);
			button(card.getTableTop(), "+").doClick();
			upper.setValueAt("3600", 1, 1);
			upper.setValueAt("8", 1, 2);
			transport.writeUserInputToProject();
		});
		// the steps' midpoints are 1800 s and 5400 s
		assertEquals("2\n1 1 6.0\n2 2 8.0", section(inp(saveAndOpen()), "__INFLOW_CONCENTRATIONS", "__CONTAMINANTS"));
		// The default interpolation gave 6.0 at 1800 s, halfway from 4 at 0 s to 8 at 3600 s, and
		// 8.0 at 5400 s, after the last time; the earlier-value mode takes 4 at 1800 s.
		Program.onEdt(() -> card.getRadioModEV().doClick());
		assertEquals("2\n1 1 4.0\n2 2 8.0", section(inp(saveAndOpen()), "__INFLOW_CONCENTRATIONS", "__CONTAMINANTS"));
		// The next-value mode takes 8 at 1800 s and, with no time after 5400 s, writes 0.0.
		Program.onEdt(() -> card.getRadioModNV().doClick());
		assertEquals("2\n1 1 8.0\n2 2 0.0", section(inp(saveAndOpen()), "__INFLOW_CONCENTRATIONS", "__CONTAMINANTS"));
	}

	@Test
	public void bioReductionCardWritesModeHalfLifeOrderAndReferencePerPollutantAndCell() throws Exception {
		Pollutant toluene = new Pollutant("Toluene");
		BioReductionController bio = Program.input(program, BioReductionController.class);
		BioReductionCard card = (BioReductionCard) bio.getView();
		Program.onEdt(() -> {
			project.addPollutant(toluene);
			bio.loadModelDataAndShowView();
			// Index 1 selects Toluene as a mouse click would, so the edits below go to its rows.
			select(card.getPolList(), 1);
			TableModel table = card.getTable().getModel();
			// Row 0 is the only leaf; columns 4 to 7 take mode 1, half-life 3600, order 2 and
			// reference 0.5.
			table.setValueAt(1, 0, 4);
			table.setValueAt(3600.0, 0, 5);
			table.setValueAt(2, 0, 6);
			table.setValueAt(0.5, 0, 7);
			bio.writeUserInputToProject();
		});
		VersionedProject reopened = saveAndOpen();
		BioDegradationValue value = reopened.getBioDegredationValueForPollutantAndLayer(toluene,
				reopened.getLeaves().get(0));
		assertEquals(BioDegradationValue.DegradationMode.DEGRADATION_OF_NTH_ORDER, value.getMode());
		assertEquals(3600.0, value.getHalfLifeTime(), 0);
		// One block per pollutant with one line per cell: Benzene keeps its defaults, and Toluene
		// carries the typed values on both cells.
		assertEquals("11 1 1. 1. 1.\n0 86400.0 1.0 1.0\n0 86400.0 1.0 1.0\n"
				+ "11 1 1. 1. 1.\n1 3600.0 2.0 0.5\n1 3600.0 2.0 0.5", section(inp(reopened), "__BIO_REDUCTION"));
	}

	@Test
	public void sorptionCardWritesTheCalculationChoicesAndTheIsothermPerMaterial() throws Exception {
		SorptionController sorption = Program.input(program, SorptionController.class);
		SorptionCard card = (SorptionCard) sorption.getView();
		Program.onEdt(() -> {
			sorption.loadModelDataAndShowView();
			// These sorption buttons have no getters and are found by their component names.
			named(card, "modeDiff").doClick();
			named(card, "calcDiff1").doClick();
			named(card, "calcEq1").doClick();
			TableModel table = card.getTable().getModel();
			assertEquals("Quartz", table.getValueAt(0, 0));
			table.setValueAt(0.7, 0, 1);
			// The isotherm code 3 in column 2 is read back as Langmuir.
			table.setValueAt(3, 0, 2);
			table.setValueAt(1.5, 0, 3);
			table.setValueAt(0.8, 0, 4);
			sorption.writeUserInputToProject();
		});
		VersionedProject reopened = saveAndOpen();
		assertTrue(reopened.isCalculationDaq() && reopened.isCalculationFocKoc() && reopened.isSorpModeFocKoc());
		assertEquals(IsothermType.LANGMUIR,
				reopened.getSorptionValueForPollutantAndAquiferMaterial(BENZENE, QUARTZ).getIsothermType());
		String inp = inp(reopened);
		assertEquals("1\n2\n1", section(inp, "__CALCULATION_DATA"));
		assertEquals("11 1.e0\n0.7", section(inp, "__EQUILIBRIUM_FRACTIONS"));
		assertEquals("1 1 3\n1.5 0.8 0.0", section(inp, "__SORPTION_ONTO_MINERALSURFACES"));

		// a second pollutant chosen with the arrow key gets the next edit; an emptied cell keeps its value
		Pollutant toluene = new Pollutant("Toluene");
		Program.onEdt(() -> {
			project.addPollutant(toluene);
			sorption.loadModelDataAndShowView();
			// setSelectedIndex without the adjusting flag is what the arrow key sends, and it must
			// still switch the table to Toluene.
			card.getPolList().setSelectedIndex(1);
			card.getTable().getModel().setValueAt(0.3, 0, 1);
			// A null in column 3 is ignored and leaves the stored value in place.
			card.getTable().getModel().setValueAt(null, 0, 3);
		});
		// Benzene keeps 0.7 while Toluene takes 0.3, so the edit went to the newly selected
		// pollutant.
		assertEquals(0.7, project.getSorptionValueForPollutantAndAquiferMaterial(BENZENE, QUARTZ).getEquilibriumFraction(), 0);
		assertEquals(0.3, project.getSorptionValueForPollutantAndAquiferMaterial(toluene, QUARTZ).getEquilibriumFraction(), 0);
	}

	@Test
	public void modelSettingsCardWritesTheNineSubCardsAndTheOutputChoices() throws Exception {
		ModelSettingsController settings = Program.input(program, ModelSettingsController.class);
		ModelSettingsCard card = (ModelSettingsCard) settings.getView();
		Program.onEdt(() -> {
			settings.loadModelDataAndShowView();
			// One field from each sub-card gets 7, 8, up to 14 in array order; the
			// __SIMULATION_PARAMETER assert finds these values among the defaults.
			JTextField[] oneOfEachSubCard = { card.getTm_tf1(), card.getKg_tf2(), card.getPs_tf1(), card.getId_tf1(),
					card.getIda_tf3(), card.getIpd_tf10(), card.getBa_tf2(), card.getWp_tf3() };
			for (int i = 0; i < oneOfEachSubCard.length; i++) {
				enter(oneOfEachSubCard[i], "" + (i + 7));
			}
			// Buttons without getters are found by their text.
			text(card, "analytisch").doClick();
			card.getDaus_cb_ka1().doClick();
			card.getDaus_cb_ka3().doClick();
			enter(card.getDaus_tf2(), "4");
			enter(card.getDaus_tf1(), "2");
			text(card, "Tecplot").doClick();
			card.getDaus_cb_kds3().doClick();
			settings.writeUserInputToProject();
		});
		VersionedProject reopened = saveAndOpen();
		assertEquals(ModelParameter.CalculationMode.ANALYTICAL, reopened.getFurtherModelParameters().getIpCalculationMode());
		String inp = inp(reopened);
		assertEquals("7\n500\n2000\n500\n1.0E-12\n5000\n8.0\n9.0\n30\n10.0\n2000\n100\n11.0\n1.0E-20\n"
				+ "20\n100\n1.0\n1000000.0\n2.0\n0.4\n1.0E-12\n1.0E-20\n1.0E-20\n12.0\n400\n13.0\n1.0E-10\n2\n14.0",
				section(inp, "__SIMULATION_PARAMETER"));
		assertEquals("0\n1\n2", section(inp, "__CALCULATION_DATA"));
		assertEquals("5\n2 4\n1 0 1 0 0 0\n0 0 0", section(inp, "__OUTPUT_CONTROL"));
		assertEquals("TECPLOT", section(inp, "__FORMAT_OF_OUTPUT"));

		// the reopened project shows the same choices on the card
		List<ListController> inputs = Program.inputs(program);
		Program.onEdt(() -> {
			for (ListController input : inputs) {
				// Each input controller is pointed at the reopened project before the reload, so
				// the card shows the stored choices and not the edits still in memory.
				input.updateModelData(reopened);
			}
			settings.loadModelDataAndShowView();
			assertTrue(card.getDaus_cb_ka1().isSelected() && card.getDaus_cb_ka3().isSelected());
			assertFalse(card.getDaus_cb_ka2().isSelected() || card.getDaus_cb_kds2().isSelected());
			assertTrue(card.getDaus_cb_kds3().isSelected());
			assertTrue(card.isRadioButtonModeAnalytic());
		});
		assertEquals(5, reopened.getFurtherModelParameters().getOutputControlMode());
	}

	@Test
	public void outputSpecsCardWritesBtcDepthsAndProfileTimesAndOneRowPerLayerInSmartMode() throws Exception {
		OutputSpecsController output = Program.input(program, OutputSpecsController.class);
		OutputSpecsCard card = (OutputSpecsCard) output.getView();
		Program.onEdt(() -> {
			output.loadModelDataAndShowView();
			// The added BTC row is row 1 and gets depth 0.4.
			card.getAddColumnToBtc().doClick();
			card.getTableBtc().getModel().setValueAt("0.4", 1, 1);
			button(card.getTableProf(), "+").doClick();
			button(card.getTableProf(), "+").doClick();
			// Profile times are entered as 600 and then 60, and are written in ascending order.
			card.getTableProf().getModel().setValueAt("600", 0, 1);
			card.getTableProf().getModel().setValueAt("60", 1, 1);
			output.writeUserInputToProject();
		});
		String inp = inp(saveAndOpen());
		assertEquals("0.4", section(inp, "__LOCATIONS_OF_BTCS"));
		assertEquals("60.0\n600.0", section(inp, "__TIMES_OF_PROFILES"));
		// cells, steps, materials, grain sizes, pollutants, surfactants, BTC depths, profile times
		assertEquals("2\n2\n1\n0\n1\n0\n1\n2", section(inp, "__DIMENSIONS"));

		Program.onEdt(() -> { // deleting every profile row leaves no profile times
			// Rows are deleted from the bottom up, so each selected index still exists when it is
			// removed.
			for (int row = 1; row >= 0; row--) {
				card.getTableProf().setRowSelectionInterval(row, row);
				button(card.getTableProf(), "-").doClick();
			}
			output.writeUserInputToProject();
		});
		inp = inp(saveAndOpen());
		assertEquals("0", section(inp, "__TIMES_OF_PROFILES"));
		// Only the last dimension, the profile-time count, drops from 2 to 0.
		assertEquals("2\n2\n1\n0\n1\n0\n1\n0", section(inp, "__DIMENSIONS"));

		Program.onEdt(() -> {
			// With a second leaf and smart mode, the BTC table holds one row per leaf and its add
			// button is disabled.
			SecondaryLayer second = new SecondaryLayer("Below", 1, 2.5, 1);
			project.addLayer(second);
			project.addLeave(second);
			project.setHydraulicForLayer(second, project.allHydraulics().get(0));
			project.setMaterialForLayer(second, project.allMaterials().get(0));
			project.setMode(VersionedProject.SimulationMode.SMART);
			output.loadModelDataAndShowView();
			assertEquals(2, card.getTableBtc().getRowCount());
			assertFalse(card.getAddColumnToBtc().isEnabled());
			output.writeUserInputToProject();
		});
		assertEquals("1.0", section(inp(saveAndOpen()), "__LOCATIONS_OF_BTCS"));
	}

	@Test
	public void surfactantCardsOfTheFullEditionWriteTheirTablesWhileTheEditionCheckStays() throws Exception {
		// The program is not the full edition, yet the surfactant controllers still load and write
		// their tables.
		assertFalse(program.isFullVersion());
		SolubilizationController solubilization = Program.input(program, SolubilizationController.class);
		AdsolubilizationController adsolubilization = Program.input(program, AdsolubilizationController.class);
		MonomereLayerController monomereLayer = Program.input(program, MonomereLayerController.class);
		Program.onEdt(() -> {
			project.addSurfactant(new Surfactant("SDS"));
			project.getSurfactantUpperBoundary().appendInterval();
			project.getSurfactantInitialBoundary().appendInterval();
			ListController[] controllers = { solubilization, adsolubilization, monomereLayer };
			for (int c = 0; c < controllers.length; c++) {
				controllers[c].loadModelDataAndShowView();
				// Each card's first table is found by type. Controller c writes c + 2 in column 2
				// and c + 0.25, c + 0.5 and c + 0.75 in columns 3 to 5. So adsolubilization, c =
				// 1, gives 3 and 1.25 1.5 1.75.
				TableModel table = ((JTable) find(controllers[c].getView(), JTable.class::isInstance)).getModel();
				table.setValueAt(c + 2, 0, 2);
				table.setValueAt(c + 0.25, 0, 3);
				table.setValueAt(c + 0.5, 0, 4);
				table.setValueAt(c + 0.75, 0, 5);
				controllers[c].writeUserInputToProject();
			}
		});
		String inp = inp(saveAndOpen());
		assertEquals("1 1 2\n0.25 0.5 0.75", section(inp, "__SOLUTION_WITHIN_MICELLES"));
		assertEquals("1 1 3\n1.25 1.5 1.75", section(inp, "__SORPTION_ONTO_MONOMERELAYERS"));
		assertEquals("1 1 4\n2.25 2.5 2.75", section(inp, "__MONOMERELAYER_FORMATION"));
	}

	// helpers

	private VersionedProject saveAndOpen() throws Exception {
		// Each call writes a new file in the temporary folder, and the save must report success
		// before the file is opened.
		File ser = folder.newFile();
		assertTrue(FileUtils.saveProject(ser, project));
		return (VersionedProject) FileUtils.openProject(ser);
	}

	private String inp(VersionedProject reopened) throws Exception {
		File run = folder.newFolder();
		// Writes smart.inp into a fresh folder, so the file read here comes only from this run.
		FortranUtils.generateFortranInputFileWithProjectData(reopened, run);
		return new String(Files.readAllBytes(new File(run, "smart.inp").toPath()), StandardCharsets.UTF_8);
	}

	/** The trimmed lines after the given section markers, up to the next marker. */
	private static String section(String inp, String... markers) {
		// Markers are found in order, each searched from where the last one ended, so a pair like
		// __INITIAL_CONCENTRATIONS, __MASS_PER_MASS_SOIL picks the second marker inside the first
		// one's block. The newlines around each marker mean that only whole marker lines match.
		int at = 0;
		for (String marker : markers) {
			at = inp.indexOf("\n" + marker + "\n", at);
			assertTrue(marker, at >= 0);
			// Skips the marker and both of its newlines, so reading starts on the first data line.
			at += marker.length() + 2;
		}
		List<String> lines = new ArrayList<>();
		for (String line : inp.substring(at).split("\n")) {
			// The next line starting with __ ends the block; an empty block gives an empty string.
			if (line.startsWith("__")) {
				break;
			}
			lines.add(line.trim());
		}
		return String.join("\n", lines).trim();
	}

	/** Types into a field and presses Enter. */
	private static void enter(JTextField field, String text) {
		field.setText(text);
		// postActionEvent fires the field's action listeners without a real key press.
		field.postActionEvent();
	}

	/** Selects a list entry as a mouse click does. */
	private static void select(JList<?> list, int index) {
		// Setting the adjusting flag and clearing it again gives listeners an adjusting event
		// followed by a final one, the sequence a mouse selection produces.
		list.setValueIsAdjusting(true);
		list.setSelectedIndex(index);
		list.setValueIsAdjusting(false);
	}

	/** The button with this text nearest to a table. */
	private static AbstractButton button(JTable table, String text) {
		// Climbs outward from the table's scroll pane, so when several tables have a + button, the
		// one in the smallest enclosing container wins.
		for (Container c = SwingUtilities.getAncestorOfClass(JScrollPane.class, table); c != null; c = c.getParent()) {
			if (text(c, text) != null) {
				return text(c, text);
			}
		}
		throw new AssertionError("no button " + text);
	}

	private static AbstractButton text(Container container, String text) {
		return (AbstractButton) find(container, c -> c instanceof AbstractButton && text.equals(((AbstractButton) c).getText()));
	}

	private static AbstractButton named(Container container, String name) {
		return (AbstractButton) find(container, c -> c instanceof AbstractButton && name.equals(c.getName()));
	}

	private static Component find(Container container, Predicate<Component> wanted) {
		for (Component c : container.getComponents()) {
			// Searches depth first in component order and returns the first match, or null when
			// nothing matches.
			Component found = wanted.test(c) ? c : c instanceof Container ? find((Container) c, wanted) : null;
			if (found != null) {
				return found;
			}
		}
		return null;
	}
}
