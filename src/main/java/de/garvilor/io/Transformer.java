/*
 * Builds the text input file for the simulation from a VersionedProject and writes it to disk in
 * one call to gererateInputFile. That method builds each section, headed by a "__" keyword, as its
 * own string, then joins them in a fixed order and writes the result through a BufferedWriter that
 * is closed in a finally block. Per-cell data is laid out by expanding every leaf layer from
 * getLeaves into its number of model cells. Two private helpers turn boundary conditions into
 * value tables, sampled either at the middle of each model time step or at the middle of each
 * cell.
 */
package de.garvilor.io;

import de.garvilor.data.GrainSize;
import de.garvilor.data.Layer;
import de.garvilor.data.catalog.AquiferMaterial;
import de.garvilor.data.catalog.CatalogObject;
import de.garvilor.data.catalog.Pollutant;
import de.garvilor.data.catalog.Surfactant;
import de.garvilor.project.BioDegradationValue;
import de.garvilor.project.BoundaryCondition;
import de.garvilor.project.InitialBoundaryCondition;
import de.garvilor.project.ModelParameter;
import de.garvilor.project.SecondaryLayer;
import de.garvilor.project.SorptionValue;
import de.garvilor.project.VersionedProject;

import java.io.BufferedWriter;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileWriter;
import java.io.IOException;
import java.util.ArrayList;

/**
 * Converts a Project-Object to an input file for the Simulation.
 */
public class Transformer {
	/**
	 * Source of every value written; generation only reads from it, but queries it many times, so
	 * it should not change while a file is being generated.
	 */
	private VersionedProject project;
	private File inputFile;
	/**
	 * Set only through the three-argument constructor; defaults to false.
	 */
	private boolean debug = false;

	/**
	 * Creates a new Transformer.
	 * 
	 * @param project The Project which will be transformed to an input file.
	 * @param inputFile The generated input file
	 */

	public Transformer(VersionedProject project, File inputFile) {
		this.project = project;
		this.inputFile = inputFile;
	}

	/**
	 * Creates a new Transformer for debugging.
	 * 
	 * @param project           The Project which will be transformed to an input file.
	 * @param inputFile         The generated input file
	 * @param debug             true to activate debug mode
	 */

	public Transformer(VersionedProject project, File inputFile, boolean debug) {
		// Delegates first so that project and inputFile are set before the flag is applied.
		this(project, inputFile);
		this.debug = debug;
	}

	/**
	 * Generates an input file with the information of the project.
	 * 
	 * @throws FileNotFoundException
	 */
	public void gererateInputFile() throws IOException, FileNotFoundException {

		String content = "";

		// Total model cells is the sum of the cell counts of all leaves; e.g. leaves with 3 and 5
		// cells give 8. This count sizes every per-cell block below, and
		// initialToModelTimeForBoundaryCondition recomputes it the same way, so the two must stay
		// in step.
		int modelCellCount = 0;

		for (SecondaryLayer secondaryLayer : project.getLeaves()) {
			modelCellCount += secondaryLayer.getNumModellzellen();
		}

		// Total number of model time steps over all periods; it stays 0 when the project has no
		// timestep definition, and it sets both the dimension line and the length of each inflow
		// series.
		int zeitschrittGroesse = 0;
		if (project.getTimesteps() != null) {
			zeitschrittGroesse = project.getTimesteps().sumOfTimestepCounts();
		}

		if (debug) {
		}

		// Each count falls back to 0 when the project returns null for that collection.
		int anzahlAquifermaterialien = 0;
		if (project.usedAquiferMaterials() != null) {
			anzahlAquifermaterialien = project.usedAquiferMaterials().size();

		}

		int anzahlKornklassen = (project.usedGrainSizes() == null) ? 0 : project.usedGrainSizes().size();

		int anzahlPollutants = 0;
		if (project.allPollutants() != null) {
			anzahlPollutants = project.allPollutants().size();
		}

		int anzahlSurfactants = 0;
		if (project.allSurfactants() != null) {
			anzahlSurfactants = project.allSurfactants().size();
		}

		// BTC and profile counts are the array lengths and are reused when writing
		// __OUTPUT_DEFINITIONS.
		int numOfBTCs = 0;
		if (project.getBtcValues() != null) {
			numOfBTCs = project.getBtcValues().length;
		}

		int numOfProfiles = 0;
		if (project.getProfileValues() != null) {
			numOfProfiles = project.getProfileValues().length;
		}

		String version = "__VERSION\n".concat("201204\n");
		String einleitungTitel = "__TITEL\n";
		// A non-empty scenario note writes the flag 1 followed by the note line; otherwise only
		// the flag 0 is written.
		if (project.getScenarioNote() != null && project.getScenarioNote().length() > 0) {
			einleitungTitel = einleitungTitel.concat("1\n").concat(project.getScenarioNote()+"\n");
		} else {
			einleitungTitel = einleitungTitel.concat("0\n");
		}

		String modus = "__SIMULATION_MODE\n";
		// SMART mode writes 5, the number of leaves and 2; any other mode writes 1, 1 and 2. No
		// newline follows the last value, because every section that can come next starts with
		// "\n".
		if (project.getMode() == VersionedProject.SimulationMode.SMART) {
			modus = modus.concat("5\n" + +project.getLeaves().size() + "\n" + "2");
		} else {
			modus = modus.concat("1\n1\n2");
		}

		// One space-separated residence cell count per leaf; this section is added to the file
		// only in SMART mode.
		String verweildaten = "\n__TRAVEL_TIME_CELLS\n";

		for (SecondaryLayer secondaryLayer : project.getLeaves()) {
			verweildaten = verweildaten.concat(secondaryLayer.getResidenceNumOfCells() + " ");
		}

		// Eight counts, one per line, in this fixed order: cells, time steps, aquifer materials,
		// grain size classes, pollutants, surfactants, BTCs, profiles.
		String dimensions = "\n__DIMENSIONS\n".concat(modelCellCount + "\n" + zeitschrittGroesse + "\n" + anzahlAquifermaterialien + "\n" + anzahlKornklassen + "\n" + anzahlPollutants + "\n" + anzahlSurfactants + "\n" + numOfBTCs + "\n" + numOfProfiles + "\n");

		String dateiname = "__MASTER_FILENAME\n";
		// Falls back to the name "smart" when the scenario name is null or empty.
		if (project.getSzenarioName() != null && project.getSzenarioName().length() > 0) {
			dateiname = dateiname.concat(project.getSzenarioName()+"\n");
		} else {
			dateiname = dateiname.concat("smart\n");
		}

		// Lists catalog file names only for categories that are present; e.g. pollutants and
		// aquifer materials without surfactants give just contam.clg and soil.clg.
		String datenbankdateien = "__DATA_BASE_FILES\n";

		if (anzahlPollutants > 0)
			datenbankdateien = datenbankdateien.concat("contam.clg\n");

		if (anzahlAquifermaterialien > 0)
			datenbankdateien = datenbankdateien.concat("soil.clg\n");

		if (anzahlSurfactants > 0)
			datenbankdateien = datenbankdateien.concat("surfact.clg\n");

		// The header has no trailing newline, because each value below is prefixed with "\n".
		String simPar = "__SIMULATION_PARAMETER";

		// 16 Hauptzeilen

		// 1-4
		for (int i = 0; i < project.getFurtherModelParameters().getTransportModel().length; i++) {
			// The first four transport model values are written as ints, with the cast dropping
			// any fraction (2.7 becomes 2); later values keep the default double form, such as
			// 0.5.
			if (i < 4)
				simPar = simPar.concat("\n" + (int) project.getFurtherModelParameters().getTransportModel()[i]);
			else
				simPar = simPar.concat("\n" + project.getFurtherModelParameters().getTransportModel()[i]);
		}

		// 5
		for (int i = 0; i < project.getFurtherModelParameters().getConcentrationEquilibrium().length; i++) {
			// Only the first equilibrium value is written as an int.
			if (i == 0)
				simPar = simPar.concat("\n" + (int) project.getFurtherModelParameters().getConcentrationEquilibrium()[i]);
			else
				simPar = simPar.concat("\n" + project.getFurtherModelParameters().getConcentrationEquilibrium()[i]);
		}

		// 6
		for (int i = 0; i < project.getFurtherModelParameters().getCalculationProcessSteps().length; i++) {
			// Here only index 1 is written as an int; every other step value is written as a
			// double.
			if (i == 1)
				simPar = simPar.concat("\n" + (int) project.getFurtherModelParameters().getCalculationProcessSteps()[i]);
			else
				simPar = simPar.concat("\n" + project.getFurtherModelParameters().getCalculationProcessSteps()[i]);
		}

		// 7-16
		simPar = simPar.concat("\n" + project.getFurtherModelParameters().getCalculationIPDiffusion());

		// The first two analytical interpolation values are written as ints, the rest as doubles.
		for (int i = 0; i < project.getFurtherModelParameters().getCalculationIPAnalytical().length; i++) {
			if (i < 2)
				simPar = simPar.concat("\n" + (int) project.getFurtherModelParameters().getCalculationIPAnalytical()[i]);
			else
				simPar = simPar.concat("\n" + project.getFurtherModelParameters().getCalculationIPAnalytical()[i]);
		}

		// The numerical values follow the same rule: the first two as ints, the rest as doubles.
		for (int i = 0; i < project.getFurtherModelParameters().getCalculationIPNumerical().length; i++) {
			if (i < 2)
				simPar = simPar.concat("\n" + (int) project.getFurtherModelParameters().getCalculationIPNumerical()[i]);
			else
				simPar = simPar.concat("\n" + project.getFurtherModelParameters().getCalculationIPNumerical()[i]);
		}

		// Only the first biodegradation value is written as an int.
		for (int i = 0; i < project.getFurtherModelParameters().getCalculationBioDegradation().length; i++) {
			if (i == 0)
				simPar = simPar.concat("\n" + (int) project.getFurtherModelParameters().getCalculationBioDegradation()[i]);
			else
				simPar = simPar.concat("\n" + project.getFurtherModelParameters().getCalculationBioDegradation()[i]);
		}

		// Only index 1 of the further parameters is written as an int.
		for (int i = 0; i < project.getFurtherModelParameters().getFurtherParameters().length; i++) {
			if (i == 1)
				simPar = simPar.concat("\n" + (int) project.getFurtherModelParameters().getFurtherParameters()[i]);
			else
				simPar = simPar.concat("\n" + project.getFurtherModelParameters().getFurtherParameters()[i]);
		}

		String simParFile = "__SIMULATION_PARAMETER_FILE\n".concat("smart.dim\n");

		// The leading newline ends the last simulation parameter line, which has none of its own.
		String zusDat = "\n__FURTHER_INPUT_FILES\n";

		int cntFiles = 0;
		String fileName = "";

		// Numbers given to residence files start at 150 and rise by one for each leaf that reads
		// its residence data from a file; e.g. if the second and fourth leaves do, they get 150
		// and 151.
		int help = 150;

		for (SecondaryLayer secondaryLayer : project.getLeaves()) {
			if (secondaryLayer.isResidenceCalculationFromFile()) {
				cntFiles++;
				// Only the file name, without its directory, goes into the input file.
				File residenceFile = new File(secondaryLayer.getResidenceFile());
				fileName = fileName.concat(help++ + " " + residenceFile.getName() + "\n");
			}
		}

		zusDat = zusDat.concat(" " + cntFiles + "\n" + fileName);

		String pdfData = "\n__PDF_DATA\n";

		// Reset to 150 so that the PDF entries reuse the same numbers, in the same leaf order, as
		// __FURTHER_INPUT_FILES.
		help = 150;

		for (SecondaryLayer secondaryLayer : project.getLeaves()) {
			if (secondaryLayer.isResidenceCalculationFromFile()) {
				// A file-based leaf writes 3, then its file number and 2; any other leaf writes 0,
				// then 1 and its residence alpha.
				pdfData = pdfData.concat("3\n" + help++ + " " + 2 + "\n");
			} else {
				pdfData = pdfData.concat("0\n" + 1 + " " + secondaryLayer.getResidenceAlpha() + "\n");
			}
		}

		String outputControl = "__OUTPUT_CONTROL\n";
		// Mode 0 writes -1 and the range "0 0"; any other mode writes the mode and the two
		// timestep range bounds.
		if (project.getFurtherModelParameters().getOutputControlMode() == 0) {
			outputControl = outputControl.concat("-1 \n0 0\n");
		} else {
			// Modus
			outputControl = outputControl.concat("" + project.getFurtherModelParameters().getOutputControlMode() + "\n");
			// Bereich
			outputControl = outputControl.concat("" + project.getFurtherModelParameters().getTimestepRange()[0] + " " + project.getFurtherModelParameters().getTimestepRange()[1] + "\n");
		}

		// Six 0/1 flags for pollutant output on one line, in the order DISS, MIC, SORB, MONO,
		// DIFF, RED; only the last flag ends the line.
		if (project.getConcentrationPollutant().contains(VersionedProject.ConcentrationValue.DISS))
			outputControl = outputControl.concat("1 ");
		else
			outputControl = outputControl.concat("0 ");

		if (project.getConcentrationPollutant().contains(VersionedProject.ConcentrationValue.MIC))
			outputControl = outputControl.concat("1 ");
		else
			outputControl = outputControl.concat("0 ");

		if (project.getConcentrationPollutant().contains(VersionedProject.ConcentrationValue.SORB))
			outputControl = outputControl.concat("1 ");
		else
			outputControl = outputControl.concat("0 ");

		if (project.getConcentrationPollutant().contains(VersionedProject.ConcentrationValue.MONO))
			outputControl = outputControl.concat("1 ");
		else
			outputControl = outputControl.concat("0 ");

		if (project.getConcentrationPollutant().contains(VersionedProject.ConcentrationValue.DIFF))
			outputControl = outputControl.concat("1 ");
		else
			outputControl = outputControl.concat("0 ");

		if (project.getConcentrationPollutant().contains(VersionedProject.ConcentrationValue.RED))
			outputControl = outputControl.concat("1\n");
		else
			outputControl = outputControl.concat("0\n");

		// Three 0/1 flags for aquifer material output, in the order MONO, MIC, SORB.
		if (project.getConcentrationAquiferMaterial().contains(VersionedProject.ConcentrationValue.MONO))
			outputControl = outputControl.concat("1 ");
		else
			outputControl = outputControl.concat("0 ");

		if (project.getConcentrationAquiferMaterial().contains(VersionedProject.ConcentrationValue.MIC))
			outputControl = outputControl.concat("1 ");
		else
			outputControl = outputControl.concat("0 ");

		if (project.getConcentrationAquiferMaterial().contains(VersionedProject.ConcentrationValue.SORB))
			outputControl = outputControl.concat("1\n");
		else
			outputControl = outputControl.concat("0\n");

		// Parallel per-cell lists filled in leaf order, one entry per model cell; indices holds
		// each cell's leaf position in getLeaves so later loops can find the layer of cell j.
		ArrayList<Integer> indices = new ArrayList<>();
		ArrayList<Double> geoDaten = new ArrayList<>();
		ArrayList<Double> hyDaten0 = new ArrayList<>();
		ArrayList<Double> hyDaten1 = new ArrayList<>();
		ArrayList<Double> hyDaten2 = new ArrayList<>();
		ArrayList<Double> hyDaten3 = new ArrayList<>();

		int layerIndex = 0;
		for (SecondaryLayer secondary : project.getLeaves()) {
			for (int j = 0; j < secondary.getNumModellzellen(); j++) {
				indices.add(layerIndex);
				// Cell thickness is (XUK - XOK) divided by the cell count; e.g. XOK 2.0 and XUK
				// 5.0 with 3 cells give 1.0 for each of the three cells.
				geoDaten.add((secondary.getXUK() - secondary.getXOK()) / secondary.getNumModellzellen());
				// The first four hydraulic values of the leaf are repeated for each of its cells.
				hyDaten0.add(secondary.getHydraulic().getValues()[0]);
				hyDaten1.add(secondary.getHydraulic().getValues()[1]);
				hyDaten2.add(secondary.getHydraulic().getValues()[2]);
				hyDaten3.add(secondary.getHydraulic().getValues()[3]);
			}
			layerIndex++;
		}

		// The cross section is followed by the line "11 1.e0", which also precedes every per-cell
		// column in the later blocks.
		String gelaendeDaten = "__GEOMETRICAL_DATA\n".concat(project.getCrossSection() + "\n" + 11 + " " + "1.e0" + "\n");

		for (Double grosseDerZeitschrittElemente : geoDaten) {
			gelaendeDaten = gelaendeDaten.concat("" + grosseDerZeitschrittElemente.toString() + "\n");
		}

		String layerGeometrie = "__LAYER_GEOMETRY";

		int anzahlVerweilzellenNichtSecondary = 0;

		String anzahlVerweilzellenInSekundärenLayer = "";
		String layerGeomtr = "";
		int anzahlSek = 0;

		// Groups runs of consecutive SecondaryLayers and counts all other layers; e.g. layers P,
		// S(2), S(3), P, S(4) give a count of 2, with "2" and " 2 3" written when the second P is
		// reached and "1" and " 4" written after the loop.
		for (Layer layer : project.getLayers()) {
			if (layer instanceof SecondaryLayer) {

				SecondaryLayer zelleSecondary = (SecondaryLayer) layer;
				anzahlVerweilzellenInSekundärenLayer = anzahlVerweilzellenInSekundärenLayer.concat(" " + zelleSecondary.getNumModellzellen());
				anzahlSek++;

			} else {
				anzahlVerweilzellenNichtSecondary++;
				// A non-secondary layer with no run before it, such as a first layer, writes
				// nothing.
				if (anzahlSek > 0) {
					layerGeomtr = layerGeomtr.concat("" + anzahlSek + "\n" + anzahlVerweilzellenInSekundärenLayer + "\n");
					anzahlVerweilzellenInSekundärenLayer = "";
					anzahlSek = 0;
				}
			}
		}

		// The final run is always written, so a layer list that ends with a non-secondary layer
		// adds "0" and an empty line.
		layerGeomtr = layerGeomtr.concat("" + anzahlSek + "\n" + anzahlVerweilzellenInSekundärenLayer + "\n");

		layerGeometrie = layerGeometrie.concat("\n" + anzahlVerweilzellenNichtSecondary + "\n" + layerGeomtr);

		String randBedingungen = "__BOUNDARY_CONDITIONS\n";

		// Boundary type code: 1 by default, 2 for Zustrom, 3 for Abstrom; when both flags are set,
		// Zustrom wins.
		int i = 1;
		double bcFlowValueTop = project.getBcFlowValueTop();
		double bcFlowValueBottom = project.getBcFlowValueBottom();
		double bcFlowValueMiddle = 0;

		// Zustrom moves the top value into the middle slot and writes 0 at the top; Abstrom copies
		// the top value into the middle and keeps both top and bottom.
		if (project.isZustrom()) {
			i = 2;
			bcFlowValueMiddle = project.getBcFlowValueTop();
			bcFlowValueTop = 0;
		} else if (project.isAbstrom()) {
			i = 3;
			bcFlowValueMiddle = project.getBcFlowValueTop();
			bcFlowValueBottom = project.getBcFlowValueBottom();

		}

		randBedingungen = randBedingungen.concat(i + " " + bcFlowValueTop + " " + bcFlowValueBottom + " " + bcFlowValueMiddle + "\n");

		// Four hydraulic blocks, each holding all per-cell values of one hydraulic column on a
		// single space-separated line.
		String hydraulischeDaten = "__HYDRAULIC_DATA\n" + " 11 1.e0\n";

		for (Double wert : hyDaten0) {
			hydraulischeDaten = hydraulischeDaten.concat(wert.toString() + " ");
		}

		hydraulischeDaten = hydraulischeDaten.concat("\n" + 11 + " " + "1.e0" + "\n");

		for (Double wert : hyDaten1) {
			hydraulischeDaten = hydraulischeDaten.concat(wert.toString() + " ");
		}

		hydraulischeDaten = hydraulischeDaten.concat("\n" + 11 + " " + "1.e0" + "\n");

		for (Double wert : hyDaten2) {
			hydraulischeDaten = hydraulischeDaten.concat(wert.toString() + " ");
		}

		hydraulischeDaten = hydraulischeDaten.concat("\n" + 11 + " " + "1.e0" + "\n");

		for (Double wert : hyDaten3) {
			hydraulischeDaten = hydraulischeDaten.concat(wert.toString() + " ");
		}

		// Each period becomes "first last length" with 1-based step numbers; e.g. 10 steps of 60 s
		// then 5 steps of 3600 s give "1 10 60" and "11 15 3600". The length is cut to whole
		// seconds.
		String zeitabschnitte = "\n__TIME_DATA\n" + 2 + "\n";

		int timeSteps = project.getTimesteps().numberOfTimesteps();
		int b = 1;

		for (int j = 0; j < timeSteps; j++) {

			int ende = b + project.getTimesteps().getTimeStepCountForTimestepAtIndex(j) - 1;
			int länge = (int) project.getTimesteps().getTimeStepLengthForTimestepAtIndexInSeconds(j);

			zeitabschnitte = zeitabschnitte.concat("" + b + " " + ende + " " + länge + "\n");
			b = ende + 1;
		}

		String berechnungsDaten = "__CALCULATION_DATA\n";

		// The first factor is 1 for Daq with FocKoc, 2 for Daq with Kd but no FocKoc, and 0
		// otherwise.
		int sorptionsfaktor1 = 0;
		if (project.isCalculationDaq() && project.isCalculationFocKoc()) {
			sorptionsfaktor1 = 1;
		} else {
			if (project.isCalculationDaq() && project.isCalculationKd()) {
				sorptionsfaktor1 = 2;
			}
		}

		int sorptionsfaktor2 = 0;
		// The second factor is 1 for analytical and 2 for numerical; for any mode other than
		// numerical, analytical included, the first factor is reset to 0.
		if (project.getFurtherModelParameters().getIpCalculationMode() == ModelParameter.CalculationMode.ANALYTICAL)
			sorptionsfaktor2 = 1;

		if (project.getFurtherModelParameters().getIpCalculationMode() == ModelParameter.CalculationMode.NUMERICAL)
			sorptionsfaktor2 = 2;
		else
			sorptionsfaktor1 = 0;

		// The third factor is 1 when the FocKoc sorption mode is set, otherwise 2.
		int sorptionsfaktor3 = 2;
		if (project.isSorpModeFocKoc()) {
			sorptionsfaktor3 = 1;
		}

		berechnungsDaten = berechnungsDaten.concat(sorptionsfaktor1 + "\n" + sorptionsfaktor2 + "\n" + sorptionsfaktor3 + "\n");

		String lithokomponenten = "__LITHOCOMPONENTS\n";

		// One line with id and name per used aquifer material; later blocks iterate the same
		// collection to number materials.
		for (CatalogObject aq : project.usedAquiferMaterials()) {
			lithokomponenten = lithokomponenten.concat(" " + aq.getId() + " " + aq.getBezeichnung() + "\n");
		}

		String kornklassenkomponenten = "__GRAIN_SIZE_CLASSES\n";

		for (GrainSize grainSize : project.usedGrainSizes()) {
			// Each grain size class starts with its diameter divided by 2000 (a diameter of 2.0
			// gives 0.001), then a per-cell column of its total fraction.
			kornklassenkomponenten = kornklassenkomponenten.concat("" + grainSize.getDiam() / 2000.0 + "\n" + " 11 1.e0\n");

			for (int j = 0; j < modelCellCount; j++) {
				SecondaryLayer secondaryLayer = project.getLeaves().get(indices.get(j));

				// Stored fractions are divided by 100, so 35 becomes 0.35; a cell whose material
				// has no value for this size writes 0.0.
				Double wert = secondaryLayer.getMaterial().getTotalFractionForGrainSize(grainSize);
				if (wert != null) {
					Double grainSizesJ = wert / 100;
					kornklassenkomponenten = kornklassenkomponenten.concat("" + grainSizesJ + "\n");
				} else {
					kornklassenkomponenten = kornklassenkomponenten.concat("" + 0.0 + "\n");
				}
			}

			// Then one per-cell column for each used aquifer material, holding its mass fraction
			// for this grain size with the same scaling and 0.0 default; the cast requires each
			// used material to be an AquiferMaterial.
			for (CatalogObject lithoNum : project.usedAquiferMaterials()) {
				kornklassenkomponenten = kornklassenkomponenten.concat(" 11 1.e0\n");
				for (int j = 0; j < modelCellCount; j++) {
					SecondaryLayer secondaryLayer = project.getLeaves().get(indices.get(j));
					Double wert = secondaryLayer.getMaterial().getMassFractionValue((AquiferMaterial) lithoNum, grainSize);

					if (wert != null) {
						Double grainSizesJ = wert / 100;
						kornklassenkomponenten = kornklassenkomponenten.concat(grainSizesJ + "\n");
					} else {
						kornklassenkomponenten = kornklassenkomponenten.concat("" + 0.0 + "\n");
					}
				}
			}

		}

		String tensidmatrix = "__SURFACTANTS";

		int nummerTensid = 0;

		// Surfactants are numbered from 1 by pre-increment; each entry starts with "\n", so with
		// no surfactants the next section's leading newline ends the header line.
		for (CatalogObject tensid : project.allSurfactants()) {
			tensidmatrix = tensidmatrix.concat("\n" + ++nummerTensid + " " + tensid.getId() + " " + tensid.getBezeichnung() + "\n");
		}

		String schadstoffkataloge = "\n__CONTAMINANTS\n";

		int nummerSchadstoff = 0;

		for (CatalogObject schadstoff : project.allPollutants()) {
			schadstoffkataloge = schadstoffkataloge.concat("" + ++nummerSchadstoff + " " + schadstoff.getId() + " " + schadstoff.getBezeichnung() + "\n");
		}

		String gleichgewichtsfaktoren = "__EQUILIBRIUM_FRACTIONS";

		// For each aquifer material, one block with the equilibrium fraction of every pollutant on
		// a single space-separated line.
		for (CatalogObject liIndex : project.usedAquiferMaterials()) {
			gleichgewichtsfaktoren = gleichgewichtsfaktoren.concat("\n 11 1.e0\n");

			for (CatalogObject schIndex : project.allPollutants()) {
				gleichgewichtsfaktoren = gleichgewichtsfaktoren.concat(project.getSorptionValueForPollutantAndAquiferMaterial((Pollutant) schIndex, (AquiferMaterial) liIndex).getEquilibriumFraction() + " ");
			}
		}

		// The __SURFACTANTS header is always written, but its solute block appears only when
		// surfactants exist.
		String initialeVerunreinigung = "\n__INITIAL_CONCENTRATIONS\n".concat("__SURFACTANTS\n");

		String solutKonzentration = "__SOLUTE_CONCENTRATION\n";

		if (project.allSurfactants() != null && project.allSurfactants().size() > 0) {

			// Rows are model cells and columns are surfactants; each value is rounded to five
			// decimals, so 0.1234567 becomes 0.12346.
			double[][] werte = initialToModelTimeForBoundaryCondition(project.getSurfactantInitialBoundary());

			for (int j = 0; j < project.allSurfactants().size(); j++) {
				solutKonzentration = solutKonzentration.concat(" 11 1.e0\n");
				for (int j2 = 0; j2 < modelCellCount; j2++) {
					solutKonzentration = solutKonzentration.concat((((double) Math.round((werte[j2][j] * 100000.0))) / 100000.0) + "\n");
				}
			}

			initialeVerunreinigung = initialeVerunreinigung.concat(solutKonzentration + "\n");
		}

		initialeVerunreinigung = initialeVerunreinigung.concat("__CONTAMINANTS\n").concat("__MASS_PER_MASS_SOIL\n");

		// Pollutant initial values are sampled at cell middles in the same way as the surfactant
		// values.
		double[][] werte = initialToModelTimeForBoundaryCondition(project.getPollutantInitialBoundary());

		// Faktor 1 im Gleichgewicht, sonst -1
		int isEquilibrium = (project.getPollutantInitialBoundary().getSystemState() == InitialBoundaryCondition.Equilibrium.EQUILIBRIUM) ? 1 : -1;

		// Each value is multiplied by the equilibrium sign before rounding, so 0.2 outside
		// equilibrium is written as -0.2.
		for (int j = 0; j < project.allPollutants().size(); j++) {
			initialeVerunreinigung = initialeVerunreinigung.concat(" 11 1.e0\n");
			for (int j2 = 0; j2 < modelCellCount; j2++) {
				initialeVerunreinigung = initialeVerunreinigung.concat((((double) Math.round(((isEquilibrium * werte[j2][j]) * 100000.0))) / 100000.0) + "\n");
			}
		}

		// Per surfactant, a count line, then one "t t value" line for each 1-based model step t.
		String inputKonzentrationen = "__INFLOW_CONCENTRATIONS\n".concat("__SURFACTANTS\n");

		if (project.allSurfactants() != null && project.allSurfactants().size() > 0) {

			double[][] werte2 = inflowToModelTimeForBoundaryCondition(project.getSurfactantUpperBoundary());

			for (int j = 0; j < project.allSurfactants().size(); j++) {
				inputKonzentrationen = inputKonzentrationen.concat("" + zeitschrittGroesse + "\n");

				for (int t = 0; t < zeitschrittGroesse; t++) {
					inputKonzentrationen = inputKonzentrationen.concat("" + (t + 1) + " " + (t + 1) + " " + werte2[t][j] + "\n");
				}
			}
		}

		String inputString = inputKonzentrationen.concat("__CONTAMINANTS\n");

		// Pollutant inflow uses the same layout; rows of werte2 are model time steps and columns
		// are pollutants.
		double[][] werte2 = inflowToModelTimeForBoundaryCondition(project.getPollutantUpperBoundary());
		for (int i2 = 0; i2 < project.allPollutants().size(); i2++) {

			inputString = inputString.concat("" + zeitschrittGroesse + "\n");

			for (int j = 0; j < zeitschrittGroesse; j++) {
				inputString = inputString.concat("" + (j + 1) + " " + (j + 1) + " " + werte2[j][i2] + "\n");
			}

		}

		// Per pollutant, a header line, then for each leaf one line holding the mode code and
		// three parameters, repeated once for each cell of the leaf; e.g. a leaf with 3 cells
		// gives 3 identical lines.
		String bio = "__BIO_REDUCTION\n";

		for (CatalogObject pollutant : project.allPollutants()) {

			bio = bio.concat("11 1 1. 1. 1.\n");

			String zeilenAnhang = "";
			double[] werte5;

			for (SecondaryLayer secLayer : project.getLeaves()) {

				werte5 = new double[4];

				BioDegradationValue.DegradationMode mode = project.getBioDegredationValueForPollutantAndLayer((Pollutant) pollutant, secLayer).getMode();

				// Mode codes are 0 for none, 1 for nth-order and 2 for LH kinetics; any other mode
				// is written as 0.
				if (mode == BioDegradationValue.DegradationMode.NO_DEGRADATION)
					werte5[0] = 0;
				else if (mode == BioDegradationValue.DegradationMode.DEGRADATION_OF_NTH_ORDER)
					werte5[0] = 1;
				else if (mode == BioDegradationValue.DegradationMode.LH_KINETICS)
					werte5[0] = 2;
				else
					werte5[0] = 0;

				werte5[1] = project.getBioDegredationValueForPollutantAndLayer((Pollutant) pollutant, secLayer).getHalfLifeTime();
				werte5[2] = project.getBioDegredationValueForPollutantAndLayer((Pollutant) pollutant, secLayer).getOrder();
				werte5[3] = project.getBioDegredationValueForPollutantAndLayer((Pollutant) pollutant, secLayer).getReferenceConcentration();

				if (werte5 != null) {
					zeilenAnhang = zeilenAnhang.concat(" " + (int) werte5[0]);

					for (int alpha = 1; alpha < werte5.length; alpha++) {
						zeilenAnhang = zeilenAnhang.concat(" " + werte5[alpha]);
					}
				}

				for (int p = 0; p < secLayer.getNumModellzellen(); p++) {
					bio = bio.concat(zeilenAnhang + "\n");
				}

				zeilenAnhang = "";
			}
		}

		// Each entry holds the 1-based material number, the 1-based pollutant number, the isotherm
		// type index and three parameters.
		String isothermenDefinitionen = "__ISOTHERM_DEFINITIONS\n".concat("__SORPTION_ONTO_MINERALSURFACES");

		int nummerProdukt = 0;
		int nummerSchadstoffIsotherm = 0;
		for (CatalogObject aqIndex : project.usedAquiferMaterials()) {
			nummerProdukt++;
			for (CatalogObject schIndex : project.allPollutants()) {
				nummerSchadstoffIsotherm++;

				SorptionValue sorptionValue = project.getSorptionValueForPollutantAndAquiferMaterial((Pollutant) schIndex, (AquiferMaterial) aqIndex);

				isothermenDefinitionen = isothermenDefinitionen.concat(
				("\n" + nummerProdukt + " " + nummerSchadstoffIsotherm + " " + sorptionValue.getIsothermType().getIndex() + "\n")
						.concat(sorptionValue.getParameter1() + " " + sorptionValue.getParameter2() + " " + sorptionValue.getParameter3()));
			}
			// Reset so that pollutant numbering restarts at 1 for each material.
			nummerSchadstoffIsotherm = 0;
		}

		String lösungImMizell = "\n__SOLUTION_WITHIN_MICELLES";

		int nummerProdukt1 = 0;
		int nummerSchadstoffMizell = 0;
		for (CatalogObject tensidIndex : project.allSurfactants()) {

			nummerProdukt1++;
			for (CatalogObject schadstoffIndex : project.allPollutants()) {

				nummerSchadstoffMizell++;

				double[] mizellElement = project.getSolubilizationValuesForPolutantAndSurfactant((Pollutant) schadstoffIndex, (Surfactant) tensidIndex);

				// Element 1 of the solubilization array is written as an int type code, and
				// elements 2 to 4 as parameters, for each surfactant and pollutant pair.
				lösungImMizell = lösungImMizell.concat("\n" + nummerProdukt1 + " " + nummerSchadstoffMizell + " " + Double.valueOf(mizellElement[1]).intValue() + "\n" + mizellElement[2] + " " + mizellElement[3] + " " + mizellElement[4]);
			}
			nummerSchadstoffMizell = 0;
		}
		String sorptionMonolayer = "\n__SORPTION_ONTO_MONOMERELAYERS";

		int nummerProdukt2 = 0;
		int nummerSchadstoff2 = 0;
		for (CatalogObject tensidIndex : project.allSurfactants()) {
			nummerProdukt2++;
			for (CatalogObject schadstoffIndex : project.allPollutants()) {

				nummerSchadstoff2++;
				double[] ads = project.getAdsolubilizationValuesForPolutantAndSurfactant((Pollutant) schadstoffIndex, (Surfactant) tensidIndex);

				// Same layout as the micelle block, built from the adsolubilization values.
				sorptionMonolayer = sorptionMonolayer.concat("\n" + nummerProdukt2 + " " + nummerSchadstoff2 + " " + Double.valueOf(ads[1]).intValue() + "\n" + ads[2] + " " + ads[3] + " " + ads[4]);
			}

			nummerSchadstoff2 = 0;

		}

		String mizellenBildung = "\n__MONOMERELAYER_FORMATION";

		int nummerAquifermaterial = 0;
		int tensidNummer = 0;
		for (CatalogObject aquiferMaterial : project.usedAquiferMaterials()) {
			nummerAquifermaterial++;
			for (CatalogObject tensidIndex2 : project.allSurfactants()) {

				tensidNummer++;
				double[] mizell = project.getMonomereLayerValuesForSurfactantAndAquiferMaterial((Surfactant) tensidIndex2, (AquiferMaterial) aquiferMaterial);
				// Per aquifer material and surfactant pair, with the surfactant number reset for
				// each material and the array read the same way as above.
				mizellenBildung = mizellenBildung.concat("\n" + nummerAquifermaterial + " " + tensidNummer + " " + Double.valueOf(mizell[1]).intValue() + "\n" + mizell[2] + " " + mizell[3] + " " + mizell[4]);
			}
			tensidNummer = 0;
		}

		String ausgabeDefinition = "\n__OUTPUT_DEFINITIONS\n".concat("__LOCATIONS_OF_BTCS\n");

		// With no BTC locations a single 0 is written; otherwise each location goes on its own
		// line with no count line.
		if (numOfBTCs == 0) {
			ausgabeDefinition = ausgabeDefinition.concat("0\n");
		} else {
			for (int j = 0; j < project.getBtcValues().length; j++) {
				ausgabeDefinition = ausgabeDefinition.concat("" + project.getBtcValues()[j] + "\n");
			}
		}

		ausgabeDefinition = ausgabeDefinition.concat("__TIMES_OF_PROFILES\n");
		if (numOfProfiles == 0) {
			ausgabeDefinition = ausgabeDefinition.concat("0\n");
		} else {
			for (int j = 0; j < project.getProfileValues().length; j++) {
				ausgabeDefinition = ausgabeDefinition.concat("" + project.getProfileValues()[j] + "\n");
			}
		}

		ausgabeDefinition = ausgabeDefinition.concat("__FORMAT_OF_OUTPUT\n").concat(project.getFurtherModelParameters().getFormatBTCAndProfileOutput().toString() + "\n");

		// Sections are joined in this fixed order, which differs from the order in which they were
		// built; e.g. __LAYER_GEOMETRY follows __DIMENSIONS, and monomer layer sorption comes
		// before micelle solution.
		content = content.concat(version).concat(einleitungTitel).concat(modus);

		// Uses the same SMART test as the mode line, so the travel time cells appear only when
		// that mode announces them.
		if (project.getMode() == VersionedProject.SimulationMode.SMART) {
			content = content.concat(verweildaten);
		}

		content = content.concat(dimensions).concat(layerGeometrie).concat(dateiname).concat(datenbankdateien).concat(simPar).concat(zusDat).concat(outputControl).concat(gelaendeDaten).concat(randBedingungen).concat(hydraulischeDaten).concat(zeitabschnitte).concat(pdfData).concat(berechnungsDaten)
				.concat(lithokomponenten).concat(kornklassenkomponenten).concat(tensidmatrix).concat(schadstoffkataloge).concat(gleichgewichtsfaktoren).concat(initialeVerunreinigung).concat(inputString).concat(bio).concat(isothermenDefinitionen).concat(sorptionMonolayer)
				.concat(lösungImMizell).concat(mizellenBildung).concat(ausgabeDefinition);

		// Stays null if opening fails, which lets closeFileWriter skip the close.
		BufferedWriter writer = null;

		try {
			// FileWriter replaces any existing content of the target file.
			writer = new BufferedWriter(new FileWriter(inputFile));
			writer.write(content);

			// Flushing inside the try lets write errors reach the caller, because errors from
			// close are swallowed.
			writer.flush();
		} finally {
			closeFileWriter(writer);
		}
	}

	/**
	 * Closes the writer if it was opened; an IOException from close is ignored so that it cannot
	 * replace an exception thrown in the try block.
	 */
	private static void closeFileWriter(BufferedWriter writer) {
		try {
			if (writer != null) {
				writer.close();
			}
		} catch (IOException ex) {
		}
	}

	/**
	 * This methode converts an the inflow values for at timestep to values for the
	 * whole model time.
	 * 
	 * @param b The boundaryCondition
	 * 
	 * @return The values for all objects for every timestep in the modelTimea
	 */
	private double[][] inflowToModelTimeForBoundaryCondition(BoundaryCondition b) {

		// Builds the cumulative end time of every model step and samples the boundary at each
		// step's middle; e.g. 2 steps of 10 s then 1 of 60 s give end times 10, 20, 80 and sample
		// times 5, 15, 50.
		int timeSteps = project.getTimesteps().numberOfTimesteps();
		int simulationsWerte = project.getTimesteps().sumOfTimestepCounts();

		float[] w = new float[simulationsWerte];

		int k = 0;

		float vorhergehenderWert = 0;
		for (int j = 0; j < timeSteps; j++) {
			int länge = project.getTimesteps().getTimeStepCountForTimestepAtIndex(j);
			float timeStepLength = (float) project.getTimesteps().getTimeStepLengthForTimestepAtIndexInSeconds(j);

			for (int i = 0; i < länge; i++) {
				// Times are computed in float, so very long runs lose precision in the sample
				// times.
				w[k] = (timeStepLength * (i + 1)) + vorhergehenderWert;
				k++;
			}

			// Carries the last end time into the next period so that times keep accumulating.
			vorhergehenderWert = w[k - 1];
		}

		// Rows are model steps and columns are boundary objects; each row is replaced by the array
		// the boundary returns for that time.
		double[][] bcWerte = new double[w.length][b.getObjectCount()];

		for (int i = 0; i < w.length; i++) {
			double mitte;
			if (i == 0) {
				mitte = w[i] / 2;
			} else {
				mitte = (w[i] - w[i - 1]) / 2;
			}
			bcWerte[i] = b.getAllValuesForTimestamp2(w[i] - mitte);
		}

		return bcWerte;
	}

	/**
	 * This methode converts an the initial values to values for the whole model
	 * cells and creates a timerange for them.
	 * 
	 * @param b The boundaryCondition
	 * 
	 * @return The values for all objects reorder for the layerCells in the model
	 */
	private double[][] initialToModelTimeForBoundaryCondition(BoundaryCondition b) {

		// Recounts cells exactly as gererateInputFile does, so the row count matches the cell
		// loops there.
		int modelCellCount = 0;
		for (SecondaryLayer secondaryLayer : project.getLeaves()) {
			modelCellCount += secondaryLayer.getNumModellzellen();
		}

		double[] w = new double[modelCellCount];

		int k = 0;

		double vorhergehenderWert = 0;
		for (SecondaryLayer secondaryLayer : project.getLeaves()) {
			int länge = secondaryLayer.getNumModellzellen();
			// Per-leaf cell thickness; positions accumulate from 0, not from XOK, and are rounded
			// to five decimals.
			double timeStepLength = (secondaryLayer.getXUK() - secondaryLayer.getXOK()) / länge;

			for (int i = 0; i < länge; i++) {

				// E.g. a leaf from 1 to 3 with 2 cells gives lower edges 1 and 2, and therefore
				// sample positions 0.5 and 1.5.
				w[k] = (double) Math.round((((timeStepLength * (i + 1)) + vorhergehenderWert)) * 100000.0) / 100000.0;

				k++;
			}

			vorhergehenderWert = w[k - 1];
		}

		// Rows are model cells and columns are boundary objects, each row filled from the value at
		// the cell middle.
		double[][] bcWerte = new double[w.length][b.getObjectCount()];

		for (int i = 0; i < w.length; i++) {
			double mitte;
			if (i == 0) {
				mitte = w[i] / 2;
			} else {
				mitte = (w[i] - w[i - 1]) / 2;
			}
			bcWerte[i] = b.getAllValuesForTimestamp2(w[i] - mitte);
		}

		return bcWerte;
	}
}
