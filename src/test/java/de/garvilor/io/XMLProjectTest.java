/*
 * Opens the installed example.xml as the program does, first checking it against the schema and
 * then parsing it with XMLParser. It compares every part of the resulting VersionedProject with
 * the values the example holds, and writes smart.inp from it. Two copies of the example, changed
 * in the temp folder, check that the schema refuses them and that parsing them gives null.
 * parseExample guards the shared path, so each test starts from a project that exists, validates
 * and parses.
 */
package de.garvilor.io;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import de.garvilor.data.GrainSize;
import de.garvilor.data.Layer;
import de.garvilor.data.Timesteps;
import de.garvilor.data.catalog.AquiferMaterial;
import de.garvilor.data.catalog.Pollutant;
import de.garvilor.project.BioDegradationValue;
import de.garvilor.project.BioDegradationValue.DegradationMode;
import de.garvilor.project.BoundaryCondition;
import de.garvilor.project.InitialBoundaryCondition;
import de.garvilor.project.Material;
import de.garvilor.project.ModelParameter;
import de.garvilor.project.SecondaryLayer;
import de.garvilor.project.SorptionValue;
import de.garvilor.project.SorptionValue.IsothermType;
import de.garvilor.project.VersionedProject;
import de.garvilor.utils.FileUtils;
import de.garvilor.utils.FortranUtils;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.EnumSet;
import java.util.HashSet;
import java.util.List;


import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/**
 * The example project in the installation's examples/ folder (copied there by process-resources)
 * against the schema in files/, as RunSmart opens it.
 */
public class XMLProjectTest {

	/**
	 * Tolerance for all the double comparisons.
	 */
	private static final double EPS = 1e-12;

	@Rule
	public TemporaryFolder folder = new TemporaryFolder();

	private static File example() {
		return new File(FileUtils.getExapmlesFolder(), "example.xml");
	}

	private static boolean fitsSchema(File xml) {
		// Validation takes the absolute path as a string.
		return XMLParser.validateXMLFileUsingSAX(xml.getAbsolutePath());
	}

	private static VersionedProject parseExample() throws Exception {
		File file = example();
		assertTrue(file + " is missing", file.isFile());
		// as MainWindowController(File, boolean) opens it
		assertTrue("example.xml does not fit the schema", fitsSchema(file));
		VersionedProject project = XMLParser.parseXMLFile(file);
		assertNotNull("example.xml gives no project", project);
		return project;
	}

	@Test
	public void exampleValidatesAndParsesIntoTheProjectItDescribes() throws Exception {
		VersionedProject p = parseExample();

		// scenario
		assertEquals("example", p.getSzenarioName());
		assertEquals("Sand column: 4 h pulse of benzene, toluene and naphthalene", p.getScenarioNote());
		assertEquals(VersionedProject.SimulationMode.NORMAL, p.getMode());

		// catalog: pollutants, sorted by name
		List<Pollutant> pollutants = p.allPollutants();
		// Pollutants come back sorted by name; the boundary value columns checked further on
		// follow this order.
		assertEquals(Arrays.asList(new Pollutant("Benzene"), new Pollutant("Naphthalene"), new Pollutant("Toluene")),
				pollutants);
		assertArrayEquals(new double[] {1.02e-9, 2.13, 1.92}, pollutants.get(0).getValues(), EPS);
		assertArrayEquals(new double[] {7.5e-10, 3.36, 2.97}, pollutants.get(1).getValues(), EPS);
		assertArrayEquals(new double[] {8.6e-10, 2.73, 2.15}, pollutants.get(2).getValues(), EPS);
		Pollutant benzene = pollutants.get(0), naphthalene = pollutants.get(1), toluene = pollutants.get(2);

		// lithocomponents (m, foc, solid density in kg/m3, nip), reached through the materials
		List<AquiferMaterial> components = p.allAquiferMaterials();
		// Lithocomponents reached through the materials, sorted by name, with limestone first.
		assertEquals(Arrays.asList(new AquiferMaterial("Limestone"), new AquiferMaterial("Quartz")), components);
		assertArrayEquals(new double[] {1.8, 0.002, 2710, 0.02}, components.get(0).getValues(), EPS);
		assertArrayEquals(new double[] {2.0, 0.0001, 2650, 0.001}, components.get(1).getValues(), EPS);
		AquiferMaterial limestone = components.get(0), quartz = components.get(1);

		// materials with their grain sizes (coarsest first), total fractions and mass fractions
		List<Material> materials = p.allMaterials();
		assertEquals(2, materials.size());
		Material sand = materials.get(0), siltySand = materials.get(1);
		assertEquals("Sand", sand.getName());
		assertEquals("Silty sand", siltySand.getName());
		assertEquals(Arrays.asList(components.get(0), components.get(1)), sand.getAquiferMaterials());

		List<GrainSize> sandSizes = sand.getGrainSizes();
		// Names come from toString; the grain sizes are listed coarsest first.
		assertEquals(Arrays.asList("Coarse sand", "Medium sand", "Fine sand"), names(sandSizes));
		assertEquals("gS", sandSizes.get(0).getIdf());
		assertEquals(1.2, sandSizes.get(0).getDiam(), EPS);
		// Arguments: grain size, its total fraction in %, then each component's mass fraction
		// within it; the totals are 25 + 60 + 15 = 100.
		assertGrainSize(sand, "Coarse sand", 25, quartz, 80, limestone, 20);
		assertGrainSize(sand, "Medium sand", 60, quartz, 90, limestone, 10);
		assertGrainSize(sand, "Fine sand", 15, quartz, 85, limestone, 15);

		List<GrainSize> siltySizes = siltySand.getGrainSizes();
		assertEquals(Arrays.asList("Medium sand", "Fine sand", "Silt"), names(siltySizes));
		assertEquals("U", siltySizes.get(2).getIdf());
		assertEquals(0.02, siltySizes.get(2).getDiam(), EPS);
		assertGrainSize(siltySand, "Medium sand", 30, quartz, 90, limestone, 10);
		assertGrainSize(siltySand, "Fine sand", 50, quartz, 85, limestone, 15);
		assertGrainSize(siltySand, "Silt", 20, quartz, 70, limestone, 30);

		// geometry: main layers each followed by their sublayers
		assertEquals(0.00785, p.getCrossSection(), EPS);
		List<Layer> layers = p.getLayers();
		// Each main layer is followed by its leaves in the flat layer list.
		assertEquals(Arrays.asList("Upper layer", "Upper layer.1", "Lower layer", "Lower layer.1", "Lower layer.2"),
				names(layers));
		assertFalse(layers.get(0) instanceof SecondaryLayer);
		assertFalse(layers.get(2) instanceof SecondaryLayer);
		assertEdges(layers.get(0), 0.0, 0.3);
		assertEdges(layers.get(2), 0.3, 1.0);

		List<SecondaryLayer> leaves = p.getLeaves();
		// The leaves are layers 1, 3 and 4, the same objects; their cell counts add up to 12 + 12
		// + 16 = 40.
		assertEquals(Arrays.asList(layers.get(1), layers.get(3), layers.get(4)), leaves);
		assertLeaf(leaves.get(0), 0.0, 0.3, 12, new double[] {2.0e-5, 0.40, 0.30, 1.0}, siltySand);
		assertLeaf(leaves.get(1), 0.3, 0.6, 12, new double[] {1.0e-4, 0.36, 0.30, 1.0}, sand);
		assertLeaf(leaves.get(2), 0.6, 1.0, 16, new double[] {1.5e-4, 0.35, 0.28, 1.0}, sand);
		assertEquals(3, p.allHydraulics().size());

		assertBio(p, benzene, leaves.get(0), DegradationMode.DEGRADATION_OF_NTH_ORDER, 259200);
		assertBio(p, toluene, leaves.get(0), DegradationMode.DEGRADATION_OF_NTH_ORDER, 172800);
		assertBio(p, naphthalene, leaves.get(0), DegradationMode.NO_DEGRADATION, 86400);
		for (SecondaryLayer lower : leaves.subList(1, 3)) {
			assertBio(p, benzene, lower, DegradationMode.DEGRADATION_OF_NTH_ORDER, 345600);
			assertBio(p, toluene, lower, DegradationMode.DEGRADATION_OF_NTH_ORDER, 259200);
			assertBio(p, naphthalene, lower, DegradationMode.NO_DEGRADATION, 86400);
		}

		// simulation time: 48 x 300 s, then 240 x 900 s
		Timesteps steps = p.getTimesteps();
		assertEquals(2, steps.numberOfTimesteps());
		assertEquals(48, steps.getTimeStepCountForTimestepAtIndex(0));
		assertEquals(300.0, steps.getTimeStepLengthForTimestepAtIndexInSeconds(0), EPS);
		assertEquals(240, steps.getTimeStepCountForTimestepAtIndex(1));
		assertEquals(900.0, steps.getTimeStepLengthForTimestepAtIndexInSeconds(1), EPS);
		// 48 + 240 = 288 steps in all.
		assertEquals(288, steps.sumOfTimestepCounts());

		// flow conditions
		assertTrue(p.isZustrom());
		assertEquals(5.0e-8, p.getBcFlowValueTop(), EPS);
		assertFalse(p.isAbstrom());
		assertEquals(0.0, p.getBcFlowValueBottom(), EPS);

		// transport conditions; value columns follow the pollutants' order
		BoundaryCondition upper = p.getPollutantUpperBoundary();
		assertEquals(BoundaryCondition.CalculationMode.EARLIER_VALUE, upper.getMode());
		// The pulse starts at 0 s and is switched off at 14400 s, 4 h, as the scenario note says.
		assertArrayEquals(new double[] {0, 14400}, upper.getAllDateValues(), EPS);
		// Values in the pollutants' order: Benzene 10, Naphthalene 1, Toluene 5.
		assertArrayEquals(new double[] {10.0, 1.0, 5.0}, upper.getAllValuesForIndex(0), EPS);
		assertArrayEquals(new double[] {0.0, 0.0, 0.0}, upper.getAllValuesForIndex(1), EPS);

		InitialBoundaryCondition initial = p.getPollutantInitialBoundary();
		assertEquals(BoundaryCondition.CalculationMode.NEXT_VALUE, initial.getMode());
		assertEquals(InitialBoundaryCondition.Equilibrium.EQUILIBRIUM, initial.getSystemState());
		assertEquals(InitialBoundaryCondition.Phase.AQUEOUS, initial.getSystemPhase());
		// The dates equal the two main layers' lower edges, 0.3 and 1.0.
		assertArrayEquals(new double[] {0.3, 1.0}, initial.getAllDateValues(), EPS);
		assertArrayEquals(new double[] {0.0, 0.0, 0.0}, initial.getAllValuesForIndex(0), EPS);
		assertArrayEquals(new double[] {0.0, 0.0, 0.0}, initial.getAllValuesForIndex(1), EPS);

		// sorption: the three flags (stored inverted, see the handler) and the isotherms
		assertTrue(p.isCalculationDaq());
		assertTrue(p.isCalculationFocKoc());
		assertFalse(p.isCalculationKd());
		assertFalse(p.isSorpModeFocKoc());
		assertIsotherm(p, benzene, quartz, IsothermType.HENRY, 0.5, 0.0083, 0);
		assertIsotherm(p, benzene, limestone, IsothermType.HENRY, 0.2, 0.17, 0);
		assertIsotherm(p, toluene, quartz, IsothermType.HENRY, 0.5, 0.014, 0);
		assertIsotherm(p, toluene, limestone, IsothermType.HENRY, 0.2, 0.28, 0);
		assertIsotherm(p, naphthalene, quartz, IsothermType.FREUNDLICH, 0.5, 0.093, 0.9);
		assertIsotherm(p, naphthalene, limestone, IsothermType.FREUNDLICH, 0.2, 1.9, 0.85);

		// model parameters
		ModelParameter mp = p.getFurtherModelParameters();
		assertArrayEquals(new double[] {20000, 500, 2000, 500, 1e-12}, mp.getTransportModel(), EPS);
		assertArrayEquals(new double[] {5000, 1e-10}, mp.getConcentrationEquilibrium(), EPS);
		assertArrayEquals(new double[] {0.4, 50}, mp.getCalculationProcessSteps(), EPS);
		assertEquals(ModelParameter.CalculationMode.NUMERICAL, mp.getIpCalculationMode());
		assertEquals(0.01, mp.getCalculationIPDiffusion(), EPS);
		assertArrayEquals(new double[] {2000, 100, 1e-10, 1e-20}, mp.getCalculationIPAnalytical(), EPS);
		assertArrayEquals(new double[] {25, 100, 1.0, 900, 2, 0.4, 1e-12, 1e-20, 1e-20, 5},
				mp.getCalculationIPNumerical(), EPS);
		assertArrayEquals(new double[] {400, 1e-20}, mp.getCalculationBioDegradation(), EPS);
		assertArrayEquals(new double[] {1e-10, 2, 0.995}, mp.getFurtherParameters(), EPS);

		// output spec and output data
		assertArrayEquals(new double[] {0.3, 0.6, 1.0}, p.getBtcValues(), EPS);
		assertArrayEquals(new double[] {14400, 86400, 172800}, p.getProfileValues(), EPS);
		assertEquals(0, mp.getOutputControlMode());
		// Output covers steps 1 to 288, the full sum of the step counts.
		assertArrayEquals(new int[] {1, 288}, mp.getTimestepRange());
		assertEquals(ModelParameter.FileFormat.CSV, mp.getFormatBTCAndProfileOutput());
		// Compared as a set, so neither order nor repeats matter.
		assertEquals(EnumSet.of(VersionedProject.ConcentrationValue.DISS, VersionedProject.ConcentrationValue.SORB),
				new HashSet<>(p.getConcentrationPollutant()));
		assertTrue(p.getConcentrationAquiferMaterial().isEmpty());
	}

	@Test
	public void exampleFitsTheSimulatorsTimeStepsAndWritesItsInput() throws Exception {
		VersionedProject p = parseExample();

		// null: no time step is longer than the shortest cell residence time, so none is changed
		assertNull(FortranUtils.checkTimeStepRangesForProject(p));

		File dir = folder.newFolder("example");
		FortranUtils.generateFortranInputFileWithProjectData(p, dir);
		// smart.inp is read back as UTF-8, line by line.
		List<String> lines = Files.readAllLines(new File(dir, "smart.inp").toPath(), StandardCharsets.UTF_8);
		int dims = lines.indexOf("__DIMENSIONS");
		assertTrue(dims >= 0);
		// cells, time steps, lithocomponents, grain sizes, pollutants, surfactants, BTCs, profiles
		assertEquals(Arrays.asList("40", "288", "2", "4", "3", "0", "3", "3"), lines.subList(dims + 1, dims + 9));
		assertEquals("example", lines.get(lines.indexOf("__MASTER_FILENAME") + 1));
	}

	@Test
	public void aFileLackingARequiredAttributeIsRefusedByTheSchemaAndGivesNoProject() throws Exception {
		String xml = readExample();
		// Drops the first daq attribute; the assertFalse below makes sure the pattern matched.
		String broken = xml.replaceFirst(" daq=\"[^\"]*\"", "");
		assertFalse(broken.equals(xml));
		File file = write("missing-attribute.xml", broken);

		assertFalse(fitsSchema(file));
		// what the schema protects against: the handler needs the attribute, and the parse fails
		assertNull(XMLParser.parseXMLFile(file));
	}

	@Test
	public void aFileWithAReferenceBeforeItsDefinitionIsRefusedByTheSchemaAndGivesNoProject() throws Exception {
		String xml = readExample();
		// the sorption isotherms moved before the materials that bring the lithocomponents in
		int sorptionStart = xml.indexOf("  <sorption ");
		int sorptionEnd = xml.indexOf("</sorption>\n") + "</sorption>\n".length();
		String sorption = xml.substring(sorptionStart, sorptionEnd);
		String broken = xml.substring(0, sorptionStart) + xml.substring(sorptionEnd);
		broken = broken.replace("  <material name=\"Silty sand\">", sorption + "  <material name=\"Silty sand\">");
		// Fails if the example's text no longer matches the markers, so the move really happened.
		assertFalse(broken.equals(xml));
		File file = write("out-of-order.xml", broken);

		assertFalse(fitsSchema(file));
		// the project holds a lithocomponent only once a fraction refers to it, so the handler
		// finds no sorption value to update and the parse fails
		assertNull(XMLParser.parseXMLFile(file));
	}

	private static String readExample() throws Exception {
		return new String(Files.readAllBytes(example().toPath()), StandardCharsets.UTF_8);
	}

	private File write(String name, String content) throws Exception {
		File file = folder.newFile(name);
		Files.write(file.toPath(), content.getBytes(StandardCharsets.UTF_8));
		return file;
	}

	private static List<String> names(List<?> objects) {
		List<String> names = new ArrayList<>();
		for (Object o : objects) {
			names.add(o.toString());
		}
		return names;
	}

	private static void assertGrainSize(Material material, String grainSize, double total,
			AquiferMaterial first, double firstFraction, AquiferMaterial second, double secondFraction) {
		// A key holding only the name, with no idf and zero diameter, used to look up the
		// material's grain size.
		GrainSize size = new GrainSize(grainSize, null, 0);
		assertEquals(total, material.getTotalFractionForGrainSize(size), EPS);
		assertEquals(firstFraction, material.getMassFractionValue(first, size), EPS);
		assertEquals(secondFraction, material.getMassFractionValue(second, size), EPS);
	}

	private static void assertEdges(Layer layer, double top, double bottom) {
		assertEquals(top, layer.getXOK(), EPS);
		assertEquals(bottom, layer.getXUK(), EPS);
	}

	private static void assertLeaf(SecondaryLayer leaf, double top, double bottom, int cells, double[] hydraulic,
			Material material) {
		assertEdges(leaf, top, bottom);
		assertEquals(cells, leaf.getNumModellzellen());
		assertArrayEquals(hydraulic, leaf.getHydraulic().getValues(), EPS);
		assertEquals(material, leaf.getMaterial());
		// Every leaf in the example has the same residence settings and no residence file.
		assertEquals(0.02, leaf.getResidenceAlpha(), EPS);
		assertEquals(50, leaf.getResidenceNumOfCells());
		assertFalse(leaf.isResidenceCalculationFromFile());
	}

	private static void assertBio(VersionedProject p, Pollutant pollutant, SecondaryLayer leaf, DegradationMode mode,
			double halfLife) {
		BioDegradationValue value = p.getBioDegredationValueForPollutantAndLayer(pollutant, leaf);
		assertEquals(mode, value.getMode());
		assertEquals(halfLife, value.getHalfLifeTime(), EPS);
		// All degradation values have order 1 and reference concentration 1.0.
		assertEquals(1, value.getOrder());
		assertEquals(1.0, value.getReferenceConcentration(), EPS);
	}

	private static void assertIsotherm(VersionedProject p, Pollutant pollutant, AquiferMaterial component,
			IsothermType type, double eqFraction, double p1, double p2) {
		SorptionValue value = p.getSorptionValueForPollutantAndAquiferMaterial(pollutant, component);
		assertEquals(type, value.getIsothermType());
		assertEquals(eqFraction, value.getEquilibriumFraction(), EPS);
		assertEquals(p1, value.getParameter1(), EPS);
		assertEquals(p2, value.getParameter2(), EPS);
	}
}
