/*
 * Holds one simulation scenario in a serializable form: the layer stack, its secondary layers (the
 * leaves), the materials and hydraulics assigned to leaves, the selected pollutants, surfactants
 * and aquifer materials, and the values attached to them. One constructor converts a
 * de.garvilor.data.Project field by field into this shape, and the other builds a minimal default
 * with one main layer and one leaf. The catalog sets and the leaf list are kept in step with two
 * TableMaps (bio degradation per pollutant and leaf, sorption per pollutant and aquifer material),
 * the four boundary conditions and three Pair-keyed value maps, so adding, deleting or renaming
 * goes through the methods here. Renames take an object out of its set before its name changes and
 * put it back after, then refile the containers that key on it. Adding, removing or replacing
 * leaves, and setting or clearing a leaf's material or hydraulic, pass the leaf list to every
 * registered ProjectListener.
 */
package de.garvilor.project;

import de.garvilor.controller.MainWindowController;
import de.garvilor.data.GrainSize;
import de.garvilor.data.Layer;
import de.garvilor.data.ObservedProject;
import de.garvilor.data.Pair;
import de.garvilor.data.Project;
import de.garvilor.data.Series;
import de.garvilor.data.SorptionMatrix;
import de.garvilor.data.Timesteps;
import de.garvilor.data.catalog.AquiferMaterial;
import de.garvilor.data.catalog.CatalogObject;
import de.garvilor.data.catalog.Pollutant;
import de.garvilor.data.catalog.Surfactant;
import de.garvilor.gui.ProjectListener;
import de.garvilor.utils.ResourceBundleUtils;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.ListIterator;
import java.util.Map;
import java.util.Set;

/**
 * Every field except the listener list is written when an instance is serialized, so any object
 * stored in these fields must itself be serializable for writing to succeed.
 */
public class VersionedProject implements Serializable, ObservedProject {

	private static final long serialVersionUID = 1L;
	
	/**
	 * Transient, so a deserialized instance holds null here, not an empty list; setObserver must
	 * supply a list before addListener, removeListener or notifyListener is called on such an
	 * instance.
	 */
	private transient ArrayList<ProjectListener> observer = new ArrayList<ProjectListener>();
	
	private String scenarioName;
	private String scenarioNote;
	/**
	 * Starts as NORMAL; the Project constructor picks SMART only when the source mode code is 1.
	 */
	private SimulationMode mode = SimulationMode.NORMAL;
	/**
	 * The full stack in order, mixing plain Layers and SecondaryLayers; both constructors put the
	 * same SecondaryLayer objects here that they put in leaves.
	 */
	private ArrayList<Layer> layers;
	/**
	 * Only the SecondaryLayers; each one is also a column key of bioDegradationValues, which
	 * addLeave, removeLeave and setLeaves keep in step.
	 */
	private ArrayList<SecondaryLayer> leaves;
	private double crossSection;
	private Timesteps timeSteps;
	
	/**
	 * Filled by the Project constructor from the leaves' materials and later through addMaterial,
	 * renameMaterial and deleteMaterial; getMaterialSet hands out this set itself.
	 */
	private final Set<Material> materialSet = new HashSet<Material>();
	private final Set<Hydraulic> hydraulicSet = new HashSet<Hydraulic>();
	/**
	 * Each pollutant in this set is a row in both TableMaps and a column in both pollutant
	 * boundary conditions; addPollutant and deletePollutant change all of them together.
	 */
	private final Set<Pollutant> pollutantSet = new HashSet<Pollutant>();
	/**
	 * Each surfactant here is a column in both surfactant boundary conditions; surfactants have no
	 * TableMap rows.
	 */
	private final Set<Surfactant> surfactantSet = new HashSet<Surfactant>();
	/**
	 * Each member is a column of sorptionValues; allAquiferMaterials reads the materials instead
	 * of this set, so the two can differ.
	 */
	private final Set<AquiferMaterial> aquiferMaterialSet = new HashSet<AquiferMaterial>();
	
	private double bcFlowValueTop,bcFlowValueBottom;
	/**
	 * Package-visible and true by default; the Project constructor copies both flags from the
	 * source project.
	 */
	boolean      zustrom = true, abstrom = true;
 
	/**
	 * Rows are pollutants, columns are leaves; a value is read with
	 * getBioDegredationValueForPollutantAndLayer.
	 */
	private TableMap<Pollutant, SecondaryLayer, BioDegradationValue> bioDegradationValues = new BioDegradationTableMap();
	/**
	 * Rows are pollutants, columns are aquifer materials; a value is read with
	 * getSorptionValueForPollutantAndAquiferMaterial.
	 */
	private TableMap<Pollutant, AquiferMaterial, SorptionValue> sorptionValues = new SorptionTableMap();
	
	private BoundaryCondition pollutantUpperBoundary = new BoundaryCondition();
	private BoundaryCondition surfactantUpperBoundary = new BoundaryCondition();
	private InitialBoundaryCondition pollutantInitialBoundary = new InitialBoundaryCondition();
	private InitialBoundaryCondition surfactantInitialBoundary = new InitialBoundaryCondition();
	
	/**
	 * Taken from the source project by the Project constructor and created empty by the default
	 * constructor.
	 */
	private HashMap<Pollutant, SorptionMatrix> sorptionMap;
	
	private double[] btcValues;
	private double[] profileValues;
	
	/**
	 * Filled by the Project constructor from the source project's dimension settings, transport
	 * model and output settings.
	 */
	private ModelParameter furtherModelParameters = new ModelParameter();

	
	//defaults:
	private boolean calculationFocKoc = false;
	/**
	 * Only the Kd calculation starts enabled; the Project constructor overwrites all four flags
	 * from the source project.
	 */
	private boolean calculationKd = true;
	private boolean calculationDaq = false;
	private boolean sorpModeFocKoc = false;
	
	
	/**
	 * Both constructors put DISS in this set before anything else, and adding DISS again later
	 * leaves the set as it is.
	 */
	private Set<ConcentrationValue> concentrationPollutant = new HashSet<ConcentrationValue>();
	private Set<ConcentrationValue> concentrationAquiferMaterial = new HashSet<ConcentrationValue>();
	
	/**
	 * The three Pair-keyed maps may be null after the Project constructor, so every access goes
	 * through the private getters that create them on first use.
	 */
	private Map<Pair,double[]> solubilizationValues;
	private Map<Pair,double[]> adsolubilizationValues;
	private Map<Pair,double[]> monomereLayerValues;
	
	/**
	 * Null until set; getUnit stores and returns SEC in that case.
	 */
	private Series.Unit unit;
	
	/**
	 * Converts the older Project model. Leaves are built first so that layers, bio degradation
	 * values and boundary columns can refer to the new leaf objects; catalog objects are
	 * registered before interval values are written to the boundaries.
	 */
	public VersionedProject(Project project) {
		timeSteps = new Timesteps();
		int[][] zeitschritte = project.getZeitschritte();
		for( int i = 0; i < zeitschritte.length; i++) {
			// Only columns 1 and 2 of each row are used: a row {0, 10, 5} adds the timestep (10,
			// 5), and column 0 is ignored.
			timeSteps.addTimestep(zeitschritte[i][1], zeitschritte[i][2]);
		}
		
		concentrationPollutant.add(ConcentrationValue.DISS);
		
		scenarioName = project.getSzenarioBezeichnung();
		// A mode code of 1 gives SMART; 0, 2 or any other code gives NORMAL.
		mode = (project.getSimulationsModus() == 1) ? SimulationMode.SMART : SimulationMode.NORMAL;
		scenarioNote = project.getBemerkungen();
		
		crossSection = project.getCrossSection();
		
		leaves = new ArrayList<SecondaryLayer>();
		// Each old secondary layer becomes a new SecondaryLayer with a new Material and Hydraulic
		// built from its data, so nothing here shares those objects with the source project.
		for (de.garvilor.data.SecondaryLayer secondaryLayer : project.getLeaves()) {

			de.garvilor.data.Material material =  secondaryLayer.getMaterial();
			Material m = new Material(material.getName(), material.getIndex());
			
			de.garvilor.data.Hydraulic hydraulic = secondaryLayer.getHydraulic();
			// The old id is one-based and the new index zero-based: id 1 becomes index 0.
			Hydraulic h = new Hydraulic(hydraulic.getValues(), hydraulic.getColor(), hydraulic.getId()-1);
			
			for (CatalogObject catalogObject : material.getMfm().getComponents()) {
				m.addAquiferMaterial((AquiferMaterial)catalogObject);
			}
			
			for (GrainSize grainSize : material.getMfm().getFractions()) {
			    m.addGrainSize(grainSize);
			    m.setTotalFractionForGrainSize(grainSize, material.getMfm().getPercentageOfFraction(grainSize));
			}
			
			// Runs after both loops above, so every component and grain size is already in the
			// material when its mass fraction is set; each component gets a value for each
			// fraction.
			for (CatalogObject catalogObject : material.getMfm().getComponents()) {
			    for (GrainSize grainSize : material.getMfm().getFractions()) {
			        m.setMassFractionValue((AquiferMaterial)catalogObject, grainSize, material.getMfm().getValue(catalogObject, grainSize));
                }
            }
			
			SecondaryLayer sl = new SecondaryLayer(secondaryLayer.getName(), secondaryLayer.getXOK(), secondaryLayer.getXUK(), secondaryLayer.getNumModellzellen(), h, m);
			sl.setResidenceAlpha(secondaryLayer.getResidenceAlpha());
			sl.setResidenceNumOfCells(secondaryLayer.getResidenceNumOfCells());
			sl.setResidenceCalculationFromFile(secondaryLayer.isResidenceCalculationFromFile());
			sl.setResidenceFile(secondaryLayer.getResidenceFile());
		    materialSet.add(m);
			hydraulicSet.add(h);
			// Opens the leaf's column in the bio degradation table before any values are put into
			// it further down.
			this.getBioDegradationValues().addColumnElement(sl);
            leaves.add(sl);
		}
		
		layers = new ArrayList<Layer>();
		
		// Counts converted leaves: the n-th SecondaryLayer met in getLayers is replaced by the
		// n-th leaf built from getLeaves, so both old lists must hold the secondary layers in the
		// same order.
		int i = 0;
		for (Layer l : project.getLayers()) {
			// Plain layers are kept as the same objects; a null entry fails both instanceof tests
			// and is dropped.
			if (l instanceof de.garvilor.data.SecondaryLayer ) {
				layers.add(leaves.get(i++));
			} else if(l instanceof Layer) {
				layers.add(l);
			}
		}
		
		bcFlowValueTop = project.getBcFlowValueTop();
		bcFlowValueBottom = project.getBcFlowValueBottom();
		zustrom  = project.isZustrom();
		abstrom  = project.isAbstrom();
		
		if (project.isConcentrationFixTop()) {}
		
		// The compact flag selects the solid phase for the pollutant start condition, otherwise
		// the aqueous phase; the surfactant pair below works the same way.
		if (project.isStageCompact()) {
			getPollutantInitialBoundary().setSystemPhase(InitialBoundaryCondition.Phase.SOLID);
		} else {
			getPollutantInitialBoundary().setSystemPhase(InitialBoundaryCondition.Phase.AQUEOUS);
		}
		
		if (project.isSteadyStage()) {
			getPollutantInitialBoundary().setSystemState(InitialBoundaryCondition.Equilibrium.EQUILIBRIUM);
		} else {
			getPollutantInitialBoundary().setSystemState(InitialBoundaryCondition.Equilibrium.NON_EQUILIBRIUM);
		}
		
		if (project.isStageCompactSur()) {
			getSurfactantInitialBoundary().setSystemPhase(InitialBoundaryCondition.Phase.SOLID);
		} else {
			getSurfactantInitialBoundary().setSystemPhase(InitialBoundaryCondition.Phase.AQUEOUS);
		}
		
		if (project.isSteadyStageSur()) {
			getSurfactantInitialBoundary().setSystemState(InitialBoundaryCondition.Equilibrium.EQUILIBRIUM);
		} else {
			getSurfactantInitialBoundary().setSystemState(InitialBoundaryCondition.Equilibrium.NON_EQUILIBRIUM);
		}
		
		// Walks leaves in step with project.getLeaves(), so j is reset to 0 for each pollutant and
		// picks the new leaf matching the old one passed to the bio matrix.
		int j = 0; 
		//pollutant bioDegValues
		for (CatalogObject catalogObject : project.getPolSelected()) {
			this.getBioDegradationValues().addRowElement((Pollutant)catalogObject);
			
			for (de.garvilor.data.SecondaryLayer secondaryLayer : project.getLeaves()) {
				double[] values  = project.getBioMatrix().getBioReductionValuesForPollutantAndLayer((Pollutant)catalogObject, secondaryLayer);
				BioDegradationValue.DegradationMode mode;
				if (values != null) {
					// values[0] holds the mode code: 0 no degradation, 1 nth order, 2 LH kinetics,
					// and any other code falls back to no degradation. values {1, 0.5, 2, 0} give
					// an nth-order value built from 0.5, 2 and 0.
					if (values[0] == 0) {
						mode = BioDegradationValue.DegradationMode.NO_DEGRADATION;
					} else if (values[0] == 1) {
						mode = BioDegradationValue.DegradationMode.DEGRADATION_OF_NTH_ORDER;
					} else if (values[0] == 2) {
						mode = BioDegradationValue.DegradationMode.LH_KINETICS;
					} else {
						mode = BioDegradationValue.DegradationMode.NO_DEGRADATION;
					}
					
					BioDegradationValue bioDegradationValue = new BioDegradationValue(mode, values[1], (int)values[2], values[3]);
					this.getBioDegradationValues().putValue((Pollutant)catalogObject, leaves.get(j), bioDegradationValue);
				} else {
					// A pollutant and leaf pair without stored values still gets an entry, so
					// every cell of the table is filled.
					this.getBioDegradationValues().putValue((Pollutant)catalogObject, leaves.get(j), BioDegradationValue.defaultBioDegradationValue());
				}
				j++;
			}
			j = 0;
		}
		
		SorptionValue sorptionValue;
		
		// For each selected pollutant, its SorptionMatrix must be present in the project's
		// sorption map, since its aquifer material list is searched for each selected aquifer
		// material.
		for (CatalogObject catalogObject : project.getPolSelected()) {
			this.getSorptionValues().addRowElement((Pollutant)catalogObject);
			SorptionMatrix sorptionMatrix = project.getSorptionMap().get((Pollutant)catalogObject);
			for (CatalogObject cObject : project.getAmatSelected()) {
				// The column is added again for each pollutant, since the loop runs inside the
				// pollutant loop.
				this.getSorptionValues().addColumnElement((AquiferMaterial)cObject);
				
				// The position of the aquifer material in the matrix selects its entry in the
				// parallel feq, type and params arrays.
				int index = sorptionMatrix.getAquiferMat().indexOf((AquiferMaterial)cObject);
				
				if (index >= 0 ) {
					
					double feq = sorptionMatrix.getFeq()[index];
					int type = sorptionMatrix.getType()[index];
					double[] params = sorptionMatrix.getParams()[index];
					
					SorptionValue.IsothermType isoType;
					
					// Type codes: 1 Henry, 2 Freundlich, 3 Langmuir, 4 BET; any other code is read
					// as Henry. params needs at least three entries for the three parameters set
					// below.
					if (type == 1) {
						isoType = SorptionValue.IsothermType.HENRY;
					} else if (type == 2) {
						isoType = SorptionValue.IsothermType.FREUNDLICH;
					} else if (type == 3) {
						isoType = SorptionValue.IsothermType.LANGMUIR;
					} else if (type == 4) {
						isoType = SorptionValue.IsothermType.BET;
					} else {
						isoType = SorptionValue.IsothermType.HENRY;
					}
					
					
					sorptionValue = SorptionValue.defaultSorptionValue(isoType);
					sorptionValue.setEquilibriumFraction(feq);
					sorptionValue.setParameter1(params[0]);
					sorptionValue.setParameter2(params[1]);
					sorptionValue.setParameter3(params[2]);
					
				} else {
					// An aquifer material missing from the matrix gets the default Henry value, so
					// every cell is filled here too.
					sorptionValue = SorptionValue.defaultSorptionValue(SorptionValue.IsothermType.HENRY);
				}
				
				this.getSorptionValues().putValue((Pollutant)catalogObject, (AquiferMaterial)cObject, sorptionValue);
			}
		}
		
		
		// Interpolation; Previous Value; Next Value
		
		if (project.isModInterpol()) {
			pollutantUpperBoundary.setMode(BoundaryCondition.CalculationMode.INTERPOLATION);
		} else if (project.isModEV()) {
			pollutantUpperBoundary.setMode(BoundaryCondition.CalculationMode.EARLIER_VALUE);
		} else if (project.isModNV()) {
			pollutantUpperBoundary.setMode(BoundaryCondition.CalculationMode.NEXT_VALUE);
		}
		
		if (project.isModInterpolAB()) {
			pollutantInitialBoundary.setMode(BoundaryCondition.CalculationMode.INTERPOLATION);
		} else if (project.isModEVAB()) {
			pollutantInitialBoundary.setMode(BoundaryCondition.CalculationMode.EARLIER_VALUE);
		} else if (project.isModNVAB()) {
			pollutantInitialBoundary.setMode(BoundaryCondition.CalculationMode.NEXT_VALUE);
		}
		
		if (project.isModInterpolSur()) {
			surfactantUpperBoundary.setMode(BoundaryCondition.CalculationMode.INTERPOLATION);
		} else if (project.isModEVSur()) {
			surfactantUpperBoundary.setMode(BoundaryCondition.CalculationMode.EARLIER_VALUE);
		} else if (project.isModNVSur()) {
			surfactantUpperBoundary.setMode(BoundaryCondition.CalculationMode.NEXT_VALUE);
		}
		
		if (project.isModInterpolABSur()) {
			surfactantInitialBoundary.setMode(BoundaryCondition.CalculationMode.INTERPOLATION);
		} else if (project.isModEVABSur()) {
			surfactantInitialBoundary.setMode(BoundaryCondition.CalculationMode.EARLIER_VALUE);
		} else if (project.isModNVABSur()) {
			surfactantInitialBoundary.setMode(BoundaryCondition.CalculationMode.NEXT_VALUE);
		}
		
		sorptionMap = project.getSorptionMap();
		
		btcValues = project.getBtcValues();
		profileValues = project.getProfileValues();
		
		getFurtherModelParameters().setTransportModel(project.getDimTransportmodell());
		getFurtherModelParameters().setConcentrationEquilibrium(project.getDimKonzentrationsgleichgewicht());
		getFurtherModelParameters().setCalculationProcessSteps(project.getDimProzessschritte());
		getFurtherModelParameters().setCalculationIPDiffusion(project.getDimIntrapartikeldiffusion());
		getFurtherModelParameters().setCalculationIPAnalytical(project.getDimIntrapartikeldiffusion_analyitsch());
		getFurtherModelParameters().setCalculationIPNumerical(project.getDimIp_diffusion());
		getFurtherModelParameters().setCalculationBioDegradation(project.getDimBioabbau());
		getFurtherModelParameters().setFurtherParameters(project.getDimWeitere_parameter());
		
		// Analytical wins over numerical when both flags are set; with neither, the default of
		// ModelParameter stays.
		if (project.isModeAnalytic()) {
			getFurtherModelParameters().setIpCalculationMode(ModelParameter.CalculationMode.ANALYTICAL);
		} else if (project.isModeNumeric()) {
			getFurtherModelParameters().setIpCalculationMode(ModelParameter.CalculationMode.NUMERICAL);
		}
		
		calculationFocKoc = project.isCalculationFocKoc();
		calculationKd = project.isCalculationKd();
		calculationDaq = project.isCalculationDaq();
		sorpModeFocKoc = project.isSorpModeFocKoc();
		
		getFurtherModelParameters().setOutputControlMode(project.getOutputControlMode());
		getFurtherModelParameters().setTimestepRange(project.getTimestepRange());
		
		// Each source format maps to the ModelParameter format of the same name; any other value
		// falls back to CSV.
		switch (project.getFormatBTCAndProfileOutput()) {
		case CSV:
			getFurtherModelParameters().setFormatBTCAndProfileOutput(ModelParameter.FileFormat.CSV);
			break;
		case ASCII:
			getFurtherModelParameters().setFormatBTCAndProfileOutput(ModelParameter.FileFormat.ASCII);
			break;
		case MATLAB:
			getFurtherModelParameters().setFormatBTCAndProfileOutput(ModelParameter.FileFormat.MATLAB);
			break;
		case TECPLOT:
			getFurtherModelParameters().setFormatBTCAndProfileOutput(ModelParameter.FileFormat.TECPLOT);
			break;
		default:
			getFurtherModelParameters().setFormatBTCAndProfileOutput(ModelParameter.FileFormat.CSV);
			break;
		}
		
		for (Project.ConcentrationValue cpOld : project.getConcentrationPollutant()) {
			
			// Each old constant maps to the new constant of the same name; any other constant is
			// stored as DIFF. The aquifer material loop below uses the same mapping.
			switch (cpOld) {
			case DIFF:
				concentrationPollutant.add(ConcentrationValue.DIFF);
				break;
			case DISS:
				concentrationPollutant.add(ConcentrationValue.DISS);
				break;
			case MIC:
				concentrationPollutant.add(ConcentrationValue.MIC);
				break;
			case MONO:
				concentrationPollutant.add(ConcentrationValue.MONO);
				break;
			case RED:
				concentrationPollutant.add(ConcentrationValue.RED);
				break;
			case SORB:
				concentrationPollutant.add(ConcentrationValue.SORB);
				break;
			default:
				concentrationPollutant.add(ConcentrationValue.DIFF);
				break;
			}
		}
		
		for (Project.ConcentrationValue cpOld : project.getConcentrationAquiferMaterial()) {
			
			switch (cpOld) {
			case DIFF:
				concentrationAquiferMaterial.add(ConcentrationValue.DIFF);
				break;
			case DISS:
				concentrationAquiferMaterial.add(ConcentrationValue.DISS);
				break;
			case MIC:
				concentrationAquiferMaterial.add(ConcentrationValue.MIC);
				break;
			case MONO:
				concentrationAquiferMaterial.add(ConcentrationValue.MONO);
				break;
			case RED:
				concentrationAquiferMaterial.add(ConcentrationValue.RED);
				break;
			case SORB:
				concentrationAquiferMaterial.add(ConcentrationValue.SORB);
				break;
			default:
				concentrationAquiferMaterial.add(ConcentrationValue.DIFF);
				break;
			}
		}
		
		solubilizationValues = project.getSolubilizationValues();
		adsolubilizationValues = project.getAdsolubilizationValues();
		monomereLayerValues = project.getMonomereLayerValues();
		unit = project.getUnit();

		// Registers the catalog objects, which also adds their table rows and columns and boundary
		// columns; it has to come before the loops below, because allPollutants and allSurfactants
		// read the sets filled here.
		for (CatalogObject catalogObject : project.getPolSelected()) {
			this.addPollutant((Pollutant)catalogObject);
		}
		
		for (CatalogObject catalogObject : project.getSurSelected()) {
			this.addSurfactant((Surfactant)catalogObject);
		}
		
		for (CatalogObject catalogObject : project.getAmatSelected()) {
			this.addAquiferMaterial((AquiferMaterial)catalogObject);
		}
		
		// Pollutant
		for (i = 0; i < project.getTimes().length; i++) {
			pollutantUpperBoundary.appendInterval();
			pollutantUpperBoundary.setDateValueForInterval(project.getTimes()[i], i);
		}

		for (i = 0; i < project.getXvalues().length; i++) {
			pollutantInitialBoundary.appendInterval();
			pollutantInitialBoundary.setDateValueForInterval(project.getXvalues()[i], i);
		}
		
		// Entry i of a pollutant's concentration array goes to interval i; a pollutant without an
		// entry in the map keeps the values the boundary gave its column.
		for (Pollutant pollutant : allPollutants()) {
			if (project.getConcentrations().containsKey(pollutant)) {
				double[] concentration = project.getConcentrations().get(pollutant);
				for(i = 0; i < concentration.length; i++) {
					pollutantUpperBoundary.setValueForIntervalAndCatalogObject(concentration[i], i, pollutant);
				}
			}

			if (project.getInitialConcentrations().containsKey(pollutant)) {
				double[] concentration = project.getInitialConcentrations().get(pollutant);
				for(i = 0; i < concentration.length; i++) {
					pollutantInitialBoundary.setValueForIntervalAndCatalogObject(concentration[i], i, pollutant);
				}
			} 
		}
		
		// Surfactant
		for (i = 0; i < project.getTimesSur().length; i++) {
			surfactantUpperBoundary.appendInterval();
			surfactantUpperBoundary.setDateValueForInterval(project.getTimesSur()[i], i);
		}
		
		for (i = 0; i < project.getXvaluesSur().length; i++) {
			surfactantInitialBoundary.appendInterval();
			surfactantInitialBoundary.setDateValueForInterval(project.getXvaluesSur()[i], i);
		}
		
		for (Surfactant surfactant : allSurfactants()) {
			if (project.getConcentrationsSur().containsKey(surfactant)) {
				double[] concentration = project.getConcentrationsSur().get(surfactant);
				for(i = 0; i < concentration.length; i++) {
					surfactantUpperBoundary.setValueForIntervalAndCatalogObject(concentration[i], i, surfactant);
				}
			}
			
			if (project.getInitialConcentrationsSur().containsKey(surfactant)) {
				double[] concentration = project.getInitialConcentrationsSur().get(surfactant);
				for(i = 0; i < concentration.length; i++) {
					surfactantInitialBoundary.setValueForIntervalAndCatalogObject(concentration[i], i, surfactant);
				}
			}
		}
		this.notifyListener();
	}
	
	/**
	 * Builds one main layer named with suffix .1 and one secondary layer named with suffix .1.1,
	 * both spanning 0 to 1, using language strings, so MainWindowController.resourceManager must
	 * already be set.
	 */
	public VersionedProject() {
		scenarioName = "";
		scenarioNote = "";
		Layer mainLayer = new Layer(MainWindowController.resourceManager.getLangString(ResourceBundleUtils.ResourceKeys.input_card_geometrie_mainlayer) + ".1", 0, 1);
		SecondaryLayer secondaryLayer = new SecondaryLayer(MainWindowController.resourceManager.getLangString(ResourceBundleUtils.ResourceKeys.input_card_geometrie_secondarylayer) + ".1.1", 0, 1, 1);
		crossSection = 1;
		layers = new ArrayList<Layer>();
		layers.add(mainLayer);
		layers.add(secondaryLayer);
		leaves = new ArrayList<SecondaryLayer>();
		// addLeave also opens the leaf's bio degradation column; the leaf was already added to
		// layers above, as addLeave does not touch layers.
		this.addLeave(secondaryLayer);
		timeSteps = new Timesteps();
		timeSteps.addTimestep();
		sorptionMap = new HashMap<Pollutant, SorptionMatrix>();
		concentrationPollutant.add(ConcentrationValue.DISS);
	}
	
	public void setSzenarioName(String name) {
		scenarioName = name;
	}

	public String getSzenarioName() {
		return scenarioName;
	}

	public void setScenarioNote(String note) {
		this.scenarioNote = note;
	}

	public String getScenarioNote() {
		return scenarioNote;
	}

	/**
	 * A read-only view of the live list; changes go through addLayer, addLayerAtPosition and
	 * removeLayerAtPosition, which change neither leaves nor the tables and notify no listener.
	 */
	public List<Layer> getLayers() {
		return Collections.unmodifiableList(layers);
	}
	
	public void addLayer(Layer layer) {
		this.layers.add(layer);
	}
	
	/**
	 * Inserts before an existing position, so position must be in 0..size-1: with three layers,
	 * position 3 returns false and addLayer is the way to append.
	 */
	public boolean addLayerAtPosition(Layer layer, int position) {
		if(position >= 0 && position < layers.size()) {
			layers.add(position, layer);
			return true;
		} else return false;
	}
	
	public boolean removeLayerAtPosition(int position) {
		if(position >= 0 && position < layers.size()) {
			layers.remove(position);
			return true;
		} else return false;
	}
	
	public boolean isLayersvalid() {
		if(layers == null) return false;
		
		Layer current = layers.get(0);
		ListIterator<Layer> iter = layers.listIterator(layers.size());

		while(iter.hasNext()){

		    Layer prev = iter.next();
		    if((current.getXOK() == prev.getXOK() && current.getXUK() == prev.getXUK()) || current.getXUK() == prev.getXOK()) {
		    } else {
		    	return false;
		    }
		    current = prev;
		}
		return true;
	}
	
	/**
	 * Replaces the list and adds a bio degradation column for each new leaf. Unlike removeLeave,
	 * it removes no columns.
	 */
	public void setLeaves(ArrayList<SecondaryLayer> leaves) {
		// The given list is kept as it is, not copied, and layers is left as it was.
		this.leaves = leaves;
		for (SecondaryLayer leave : leaves) {
			this.getBioDegradationValues().addColumnElement(leave);
		}
		this.notifyListener();
	}
	
	public List<SecondaryLayer> getLeaves() {
		return Collections.unmodifiableList(leaves);
	}
	
	/**
	 * Files the bio degradation values anew after a layer was renamed: a leaf's hash goes by its
	 * name.
	 */
	public void layerRenamed() {
		this.getBioDegradationValues().rehash();
	}
	
	/**
	 * Appends to leaves only; adding the leaf to layers is up to the caller.
	 */
	public void addLeave(SecondaryLayer leave) {
		this.leaves.add(leave);
		this.getBioDegradationValues().addColumnElement(leave);
		this.notifyListener();
	}
	
	/**
	 * The column is removed while the leaf is still at hand; an index outside the list is ignored
	 * without notifying. The leaf stays in layers.
	 */
	public void removeLeave(int index) {
		if(index >= 0 && index < leaves.size()) {
			SecondaryLayer removed = leaves.get(index);
			this.getBioDegradationValues().removeColumnElement(removed);
			leaves.remove(index);
			this.notifyListener();
		}
	}
	
	/**
	 * Returns null, not an empty set, when there are no materials; otherwise the union of every
	 * material's grain sizes. Each Material is cast to MaterialReadOnly to reach getGrainSizes.
	 */
	public HashSet<GrainSize> allGrainSizes() {
		if(getMaterialSet().size() == 0) return null;
		
		HashSet<GrainSize> grainSets = new HashSet<GrainSize>();

		Iterator<Material> it = getMaterialSet().iterator();
		while(it.hasNext()) {
			MaterialReadOnly material = (MaterialReadOnly)it.next();
			for (GrainSize grainSize : material.getGrainSizes()) {
				grainSets.add(grainSize);
			}
		}
		return grainSets;
	}

    /**
     * The same union, limited to materials assigned to leaves; null when no leaf has a material.
     */
    public HashSet<GrainSize> usedGrainSizes() {
        if(getUsedMaterialSet().size() == 0) return null;
        
        HashSet<GrainSize> grainSets = new HashSet<GrainSize>();

        Iterator<Material> it = getUsedMaterialSet().iterator();
        while(it.hasNext()) {
            MaterialReadOnly material = (MaterialReadOnly)it.next();
            for (GrainSize grainSize : material.getGrainSizes()) {
                grainSets.add(grainSize);
            }
        }
        return grainSets;
    }

	public void setBcFlowValueTop(double bcFlowValueTop) {
		this.bcFlowValueTop = bcFlowValueTop;
	}

	public double getBcFlowValueTop() {
		return bcFlowValueTop;
	}

	public void setBcFlowValueBottom(double bcFlowValueBottom) {
		this.bcFlowValueBottom = bcFlowValueBottom;
	}

	public double getBcFlowValueBottom() {
		return bcFlowValueBottom;
	}
	
	public void setZustrom(boolean zustrom) {
		this.zustrom = zustrom;
	}

	public boolean isZustrom() {
		return zustrom;
	}

	public void setAbstrom(boolean abstrom) {
		this.abstrom = abstrom;
	}

	public boolean isAbstrom() {
		return abstrom;
	}

	public void setSorptionMap(HashMap<Pollutant, SorptionMatrix> sorptionMap) {
		this.sorptionMap = sorptionMap;
	}
	
	public HashMap<Pollutant, SorptionMatrix> getSorptionMap() {
		return sorptionMap;
	}

	public void setCrossSection(double crossSection) {
		this.crossSection = crossSection;
	}

	public double getCrossSection() {
		return crossSection;
	}

	public double[] getBtcValues() {
		return btcValues;
	}

	public void setBtcValues(double[] btcValues) {
		this.btcValues = btcValues;
	}

	public double[] getProfileValues() {
		return profileValues;
	}

	public void setProfileValues(double[] profileValues) {
		this.profileValues = profileValues;
	}
	
	public boolean isCalculationFocKoc() {
		return calculationFocKoc;
	}

	public void setCalculationFocKoc(boolean calculationFocKoc) {
		this.calculationFocKoc = calculationFocKoc;
	}

	public boolean isCalculationKd() {
		return calculationKd;
	}

	public void setCalculationKd(boolean calculationKd) {
		this.calculationKd = calculationKd;
	}

	public boolean isCalculationDaq() {
		return calculationDaq;
	}

	public void setCalculationDaq(boolean calculationDaq) {
		this.calculationDaq = calculationDaq;
	}

	public Set<ConcentrationValue> getConcentrationPollutant() {
		return concentrationPollutant;
	}

	public void setConcentrationPollutant(Set<ConcentrationValue> concentrationPollutant) {
		this.concentrationPollutant = concentrationPollutant;
	}

	public Set<ConcentrationValue> getConcentrationAquiferMaterial() {
		return concentrationAquiferMaterial;
	}

	public void setConcentrationAquiferMaterial(Set<ConcentrationValue> concentrationAquiferMaterial) {
		this.concentrationAquiferMaterial = concentrationAquiferMaterial;
	}

	public boolean isSorpModeFocKoc() {
		return sorpModeFocKoc;
	}

	public void setSorpModeFocKoc(boolean sorpModeFocKoc) {
		this.sorpModeFocKoc = sorpModeFocKoc;
	}
	
	/**
	 * Stores the array itself under the pair, replacing any earlier array for the same pollutant
	 * and surfactant.
	 */
	public void setSolubilizationValuesForPollutantAndSurfactant(Pollutant pollutant, Surfactant surfactant, double[] values) {
		this.getSolubilizationValues().put(new Pair(pollutant, surfactant), values);
	}
	
	/**
	 * Returns the stored array itself, so changing its entries changes the stored values; without
	 * an entry a new default array {1.0, 6.0, 0, 0, 0} is returned and nothing is stored.
	 */
	public double[] getSolubilizationValuesForPolutantAndSurfactant(Pollutant pollutant, Surfactant surfactant) {
		if (getSolubilizationValues().get(new Pair(pollutant, surfactant)) == null) {
			return new double[] {1.0, 6.0, 0, 0, 0};
		} else {
			return getSolubilizationValues().get(new Pair(pollutant, surfactant));
		}
	}
	
	private Map<Pair,double[]> getSolubilizationValues() {
		if (solubilizationValues == null) {
			solubilizationValues = new HashMap<Pair, double[]>();
		}
		return solubilizationValues;
	}
	
	public void setAdsolubilizationValuesForPollutantAndSurfactant(Pollutant pollutant, Surfactant surfactant, double[] values) {
		this.getAdsolubilizationValues().put(new Pair(pollutant, surfactant), values);
	}
	
	/**
	 * Same rule as for solubilization, with the same default {1.0, 6.0, 0, 0, 0} when the pair has
	 * no entry.
	 */
	public double[] getAdsolubilizationValuesForPolutantAndSurfactant(Pollutant pollutant, Surfactant surfactant) {
		if (getAdsolubilizationValues().get(new Pair(pollutant, surfactant)) == null) {
			return new double[] {1.0, 6.0, 0, 0, 0};
		} else {
			return getAdsolubilizationValues().get(new Pair(pollutant, surfactant));
		}
	}
	
	private Map<Pair,double[]> getAdsolubilizationValues() {
		if (adsolubilizationValues == null) {
			adsolubilizationValues = new HashMap<Pair, double[]>();
		}
		return adsolubilizationValues;
	}
	
	public void setMonomereLayerValuesForSurfactantAndAquiferMaterial(Surfactant surfactant, AquiferMaterial aquiferMaterial, double[] values) {
		this.getMonomereLayerValues().put(new Pair(surfactant, aquiferMaterial), values);
	}
	
	/**
	 * Keyed by surfactant and aquifer material; without an entry a new default array {1.0, 1.0, 0,
	 * 0, 0} is returned and nothing is stored.
	 */
	public double[] getMonomereLayerValuesForSurfactantAndAquiferMaterial(Surfactant surfactant, AquiferMaterial aquiferMaterial) {
		if (getMonomereLayerValues().get(new Pair(surfactant, aquiferMaterial)) == null) {
			return new double[] {1.0, 1.0, 0, 0, 0};
		} else {
			return getMonomereLayerValues().get(new Pair(surfactant, aquiferMaterial));
		}
	}
	
	/**
	 * Files the pair maps anew after a catalog object's name, and so its hash, changed.
	 */
	private void refilePairValues() {
		// The HashMap copy constructor puts every entry again, so each Pair key is filed under the
		// hash it has now.
		solubilizationValues = new HashMap<Pair, double[]>(getSolubilizationValues());
		adsolubilizationValues = new HashMap<Pair, double[]>(getAdsolubilizationValues());
		monomereLayerValues = new HashMap<Pair, double[]>(getMonomereLayerValues());
	}
	
	private Map<Pair,double[]> getMonomereLayerValues() {
		if (monomereLayerValues == null) {
			monomereLayerValues = new HashMap<Pair, double[]>();
		}
		return monomereLayerValues;
	}
	
	@Override
	public void addListener(ProjectListener listener) {
		// Duplicates are allowed, and a listener added twice is notified twice.
		getObserver().add(listener);
	}

	@Override
	public void removeListener(ProjectListener listener) {
		// Removes only the first entry equal to the listener; a listener that isn't registered is
		// ignored.
		int i = getObserver().indexOf(listener);
		if (i >= 0) {
			getObserver().remove(i);
		}
	}

	@Override
	public void notifyListener() {
		for (ProjectListener projectListener : getObserver()) {
			// Each listener gets the live leaf list, in the order the listeners were added.
			projectListener.updateWithData(leaves);
		}
	}
	
	public ArrayList<ProjectListener> getObserver() {
		return observer;
	}

	public void setObserver(ArrayList<ProjectListener> observer) {
		this.observer = observer;
	}

	/**
	 * Sets the field to SEC on first read when no unit was stored, so later reads return the same
	 * value.
	 */
	public Series.Unit getUnit() {
		if (unit == null) {
			unit = Series.Unit.SEC;
		}
		return unit;
	}

	public void setUnit(Series.Unit unit) {
		this.unit = unit;
	}

	public Timesteps getTimesteps() {
		return timeSteps;
	}

	public void setTimesteps(Timesteps timeSteps) {
		this.timeSteps = timeSteps;
	}

	// AddRemove
	
	public Set<Pollutant> getPollutantSet() {
		// Read-only view; membership changes go through addPollutant, deletePollutant and
		// renamePollutant.
		return Collections.unmodifiableSet(pollutantSet);
	}
	
	/**
	 * A new list each call, sorted by the pollutants' natural order; editing it leaves the set
	 * unchanged.
	 */
	public ArrayList<Pollutant> allPollutants() {
		ArrayList<Pollutant> pollutants = new ArrayList<Pollutant>();
		
		if (pollutantSet.size() > 0) {
			Iterator<Pollutant> it = pollutantSet.iterator();
			while (it.hasNext()) {
				pollutants.add(it.next());
			}
			Collections.sort(pollutants);
		}
		return pollutants;
	}
	
	/**
	 * Only a pollutant new to the set gets its table rows and boundary columns, so a second add of
	 * an equal pollutant changes nothing and returns false.
	 */
	public boolean addPollutant(Pollutant pollutant) {
		if (pollutantSet.add(pollutant)) {
			this.getBioDegradationValues().addRowElement(pollutant);
			this.getSorptionValues().addRowElement(pollutant);
			this.getPollutantUpperBoundary().addCatalogObject(pollutant);
			this.getPollutantInitialBoundary().addCatalogObject(pollutant);
			return true;
		} else return false;
	}
	
	/**
	 * Removes the rows and boundary columns only when the pollutant was in the set; none of these
	 * changes notify listeners.
	 */
	public boolean deletePollutant(Pollutant pollutant) {
		if (pollutantSet.remove(pollutant)) {
			this.getBioDegradationValues().removeRowElement(pollutant);
			this.getSorptionValues().removeRowElement(pollutant);
			this.getPollutantUpperBoundary().deleteCatalogObject(pollutant);
			this.getPollutantInitialBoundary().deleteCatalogObject(pollutant);
			return true;
		} else return false;
	}
	
	public boolean renamePollutant(Pollutant pollutant, String string) {
		// Also rejects a name held by any pollutant in the set, the pollutant's own current name
		// included, so renaming to the same name returns false.
		if(pollutant == null || string == null || string.isEmpty()) {
			return false;
		}
		for (Pollutant p : allPollutants()) {
			if (p.getBezeichnung().equals(string)) {
				return false;
			}
		}
		// Taken out of the set before the name changes and put back after, as the hash goes by the
		// name. The tables, the pair maps and the boundary columns keep the pollutant's values and
		// are filed anew. A pollutant not yet in the project ends up added.
		boolean known = pollutantSet.remove(pollutant);
		pollutant.setBezeichnung(string);
		if (!known) {
			return this.addPollutant(pollutant);
		}
		pollutantSet.add(pollutant);
		this.getBioDegradationValues().rehash();
		this.getSorptionValues().rehash();
		this.getPollutantUpperBoundary().catalogObjectRenamed(pollutant);
		this.getPollutantInitialBoundary().catalogObjectRenamed(pollutant);
		this.refilePairValues();
		return true;
	}
	
	public Set<Surfactant> getSurfactantSet() {
		return Collections.unmodifiableSet(surfactantSet);
	}
	
	public ArrayList<Surfactant> allSurfactants() {
		ArrayList<Surfactant> surfactants = new ArrayList<Surfactant>();
		
		if (surfactantSet.size() > 0) {
			Iterator<Surfactant> it = surfactantSet.iterator();
			while (it.hasNext()) {
				surfactants.add(it.next());
			}
			Collections.sort(surfactants);
		}
		return surfactants;
	}
	
	/**
	 * Surfactants only get boundary columns; they have no rows in the bio degradation or sorption
	 * tables.
	 */
	public boolean addSurfactant(Surfactant surfactant) {
		if (surfactantSet.add(surfactant)) {
			this.getSurfactantUpperBoundary().addCatalogObject(surfactant);
			this.getSurfactantInitialBoundary().addCatalogObject(surfactant);
			return true;
		} else return false;
	}
	
	public boolean deleteSurfactant(Surfactant surfactant) {
		if (surfactantSet.remove(surfactant)) {
			this.getSurfactantUpperBoundary().deleteCatalogObject(surfactant);
			this.getSurfactantInitialBoundary().deleteCatalogObject(surfactant);
			return true;
		} else return false;
	}
	
	public boolean renameSurfactant(Surfactant surfactant, String string) {
		if(surfactant == null || string == null || string.isEmpty()) {
			return false;
		}
		// Rejects a name already used in the set, the surfactant's own name included.
		for (Surfactant s : allSurfactants()) {
			if (s.getBezeichnung().equals(string)) {
				return false;			
			}
		}
		// Same sequence as for pollutants, for the surfactant boundary columns and pair maps.
		boolean known = surfactantSet.remove(surfactant);
		surfactant.setBezeichnung(string);
		if (!known) {
			return this.addSurfactant(surfactant);
		}
		surfactantSet.add(surfactant);
		this.getSurfactantUpperBoundary().catalogObjectRenamed(surfactant);
		this.getSurfactantInitialBoundary().catalogObjectRenamed(surfactant);
		this.refilePairValues();
		return true;
	}
	
	/**
	 * Collects aquifer materials from the materials, not from aquiferMaterialSet: the union over
	 * all materials, without duplicates, sorted by natural order.
	 */
	public  ArrayList<AquiferMaterial> allAquiferMaterials() {
		Set<AquiferMaterial> elements = new HashSet<AquiferMaterial>();
		Iterator<Material> it = allMaterials().iterator();
		while (it.hasNext()) {
		    Iterator<AquiferMaterial> itAM = it.next().getAquiferMaterials().iterator();
		    while (itAM.hasNext()) {
		    	AquiferMaterial aquiferMaterial = itAM.next();
                elements.add(aquiferMaterial);
		    }
		}
		
		ArrayList<AquiferMaterial> aquiferMaterials = new ArrayList<AquiferMaterial>();
		
		if (elements.size() > 0) {
			aquiferMaterials.addAll(elements);
			Collections.sort(aquiferMaterials);
		}
		return aquiferMaterials;
	}
	
    /**
     * The same union, limited to materials assigned to leaves.
     */
    public  ArrayList<AquiferMaterial> usedAquiferMaterials() {
        Set<AquiferMaterial> elements = new HashSet<AquiferMaterial>();
        Iterator<Material> it = usedMaterials().iterator();
        while (it.hasNext()) {
            Iterator<AquiferMaterial> itAM = it.next().getAquiferMaterials().iterator();
            while (itAM.hasNext()) {
                AquiferMaterial aquiferMaterial = itAM.next();
                elements.add(aquiferMaterial);
            }
        }
        
        ArrayList<AquiferMaterial> aquiferMaterials = new ArrayList<AquiferMaterial>();
        
        if (elements.size() > 0) {
            aquiferMaterials.addAll(elements);
            Collections.sort(aquiferMaterials);
        }
        return aquiferMaterials;
    }
    
	/**
	 * A new member gets its sorption column; materials are not changed here.
	 */
	public boolean addAquiferMaterial(AquiferMaterial aquiferMaterial) {
		if (aquiferMaterialSet.add(aquiferMaterial)) {
			this.getSorptionValues().addColumnElement(aquiferMaterial);
			return true;
		} else return false;
	}
	
	public boolean deleteAquiferMaterial(AquiferMaterial aquiferMaterial) {
		if (aquiferMaterialSet.remove(aquiferMaterial)) {
			this.getSorptionValues().removeColumnElement(aquiferMaterial);
			return true;
		} else return false;
	}
	
	public boolean renameAquiferMaterial(AquiferMaterial aquiferMaterial, String string) {
		if(aquiferMaterial == null || string == null || string.isEmpty()) {
			return false;
		}
		// The name check runs against aquifer materials found in materials, so a member of
		// aquiferMaterialSet that no material contains is not checked.
		for (AquiferMaterial a : allAquiferMaterials()) {
			if (a.getBezeichnung().equals(string)) {
				return false;
			}
		}
		
		// Collected before removal, with their mass fractions, so the same materials get the
		// renamed object back with its values. They get it back only if it re-enters
		// aquiferMaterialSet. The sorption column and the pair map keep their values and are filed
		// anew.
		ArrayList<Material> materialsWithAquiferMaterial = new ArrayList<Material>();
		// A flat list, filled material by material and grain size by grain size: two materials
		// with three and two grain sizes give five values, the first three for the first material.
		// The replay below reads it in the same order.
		ArrayList<Double> massFractions = new ArrayList<Double>();
		
		for (Material material : allMaterials()) {
			if (material.getAquiferMaterials().contains(aquiferMaterial)) {
				materialsWithAquiferMaterial.add(material);
				for (GrainSize grainSize : material.getGrainSizes()) {
					massFractions.add(material.getMassFractionValue(aquiferMaterial, grainSize));
				}
			}
		}
		
		if (aquiferMaterialSet.remove(aquiferMaterial)) {
			for (Material material : materialsWithAquiferMaterial) {
				// Only materials collected above lose the object, and only when it was in
				// aquiferMaterialSet.
				if (material.getAquiferMaterials().contains(aquiferMaterial)) {
					material.deleteAquiferMaterial(aquiferMaterial);
				}
			}
		}
		aquiferMaterial.setBezeichnung(string);
		this.getSorptionValues().rehash();
		this.refilePairValues();
		// addAquiferMaterial succeeds only if no equal object sits in the set under the new name;
		// the method returns true either way.
		if (this.addAquiferMaterial(aquiferMaterial)) {
			int i = 0;
			for (Material material : materialsWithAquiferMaterial) {
				material.addAquiferMaterial(aquiferMaterial);
				for (GrainSize grainSize : material.getGrainSizes()) {
					material.setMassFractionValue(aquiferMaterial, grainSize, massFractions.get(i++));
				}
			}
		}
		return true;
	}
	
	/**
	 * Returns the live set, not a view, so adding or removing through it skips the leaf updates of
	 * deleteMaterial.
	 */
	public Set<Material> getMaterialSet() {
		return materialSet;
	}
	
	/**
	 * A leaf whose material was cleared by deleteMaterial contributes nothing here.
	 */
	public Set<Material> getUsedMaterialSet() {
	    Set<Material> materials = new HashSet<Material>();
	    
	    for (SecondaryLayer layer : leaves) {
	        if (layer.getMaterial() != null) materials.add(layer.getMaterial());
        }
	    return materials;
	}
	
	
	/**
	 * A sorted copy of the material set; editing it leaves the set unchanged.
	 */
	public ArrayList<Material> allMaterials() {
		ArrayList<Material> materials = new ArrayList<Material>();
		
		if (materialSet.size() > 0) {
		    materials.addAll(materialSet);
			Collections.sort(materials);
		}
		return materials;
	}
	
    /**
     * Distinct materials referenced by leaves, sorted by natural order; leaves whose material was
     * cleared are skipped.
     */
    public ArrayList<Material> usedMaterials() {
        Set<Material> uMaterials = new HashSet<Material>();
        
        for (SecondaryLayer layer : leaves) {
            if (layer.getMaterial() != null) uMaterials.add(layer.getMaterial());
        }
        
        ArrayList<Material> materials = new ArrayList<Material>();
        
        if (uMaterials.size() > 0) {
            materials.addAll(uMaterials);
            Collections.sort(materials);
        }
        return materials;
    }
	
	/**
	 * Adds to the set only; no leaf uses the material until setMaterialForLayer is called.
	 */
	public boolean addMaterial(Material material) {
		return materialSet.add(material);
	}
	
	public void addMaterialWithNameAndIndex(String name, int index) {
		Material m =  new Material(name, index);
		materialSet.add(m);
	}
	
	
	public boolean renameMaterial(Material material, String string) {
		if(material == null || string == null || string.isEmpty()) {
			return false;
		}
		// Rejects any name already in use, the material's own name included.
		for (Material m : materialSet) {
			if (m.getName().equals(string)) {
				return false;
			}
		}
		// Taken out before setName and put back after, so the set files the material by its state
		// after the rename; a material not in the set ends up added.
		materialSet.remove(material);
		material.setName(string);
		materialSet.add(material);
		return true;
	}
	
	public boolean deleteMaterial(Material material) {
		if(!materialSet.contains(material)) return false;
		if (materialSet.remove(material)) {
			// Every leaf using the material loses it, and listeners are notified once for each
			// such leaf.
			for (SecondaryLayer secondaryLayer : leaves) {
				if (material.equals(secondaryLayer.getMaterial())) {
					secondaryLayer.setMaterial(null);
					this.notifyListener();
				}
			}
			return true;
		} else return false;
	}
	
	public boolean setMaterialForLayer(SecondaryLayer layer, Material material) {
		// Both the material and the leaf must already belong to the project; leaves.contains
		// compares with equals.
		if (layer == null || material == null || !materialSet.contains(material) || !leaves.contains(layer)) {
			return false;
		} else {
			layer.setMaterial(material);
			this.notifyListener();
			return true;
		}
	}
	
	/**
	 * A sorted copy; deleteHydraulicsWithIndices reads positions in this order.
	 */
	public ArrayList<Hydraulic> allHydraulics() {
		ArrayList<Hydraulic> hydraulics = new ArrayList<Hydraulic>();
		
		if (hydraulicSet.size() > 0) {
		    hydraulics.addAll(hydraulicSet);
			Collections.sort(hydraulics);
		}
		return hydraulics;
	}
	
	public Hydraulic addHydraulicWithValues(double xok, double xuk, double vfLim, double kf) {
		// The new index is the current count: with three hydraulics the new one gets index 3. The
		// values are stored in the order xok, xuk, vfLim, kf.
		Hydraulic hydraulic = Hydraulic.defaultHydraulicWithIndex(allHydraulics().size());
		if (hydraulic != null){
			hydraulic.setValues(new double[]{xok,xuk,vfLim,kf});
			hydraulicSet.add(hydraulic);
		}
		return hydraulic; 
	}
	
	public boolean addHydraulic() {
		Hydraulic hydraulic = Hydraulic.defaultHydraulicWithIndex(allHydraulics().size());
		if(hydraulic != null) {
			return hydraulicSet.add(hydraulic);
		} else return false;
	}
	
	/**
	 * Indices are positions in the sorted allHydraulics list; duplicate indices collapse in the
	 * set, and an index outside 0..size-1 makes get throw IndexOutOfBoundsException.
	 */
	public boolean deleteHydraulicsWithIndices(int[] indexSet) {
		if (allHydraulics().size() < indexSet.length) {
			return false;
		} 
		Set<Hydraulic> set = new HashSet<Hydraulic>();
		for (int i = 0; i < indexSet.length; i++) {
			set.add(allHydraulics().get(indexSet[i]));
		}
		
		hydraulicSet.removeAll(set);
		Iterator<Hydraulic> it = set.iterator();
		while(it.hasNext()) {
			Hydraulic hydraulic = it.next();
			// Each leaf using a removed hydraulic loses it, and listeners are notified once for
			// each such leaf.
			for (SecondaryLayer secondaryLayer : leaves) {
			    if (hydraulic.equals(secondaryLayer.getHydraulic())) {
			        secondaryLayer.setHydraulic(null);
			        this.notifyListener();
			    }
			}
		}
		// Renumbers the rest by sorted position: if positions hold indices 0, 2 and 3 after the
		// delete, they become 0, 1 and 2. Each changed hydraulic is taken out of the set before
		// setIndex and put back after.
		int i = 0;
		// it1 walks a sorted copy, so removing and re-adding in hydraulicSet during the walk
		// leaves the iteration alone.
		Iterator<Hydraulic> it1 = allHydraulics().iterator();
		while(it1.hasNext()) {
			Hydraulic hydraulic = it1.next();
			if(!hydraulic.isNameIndexCompliant(i)) {
				hydraulicSet.remove(hydraulic);
				hydraulic.setIndex(i);
				hydraulicSet.add(hydraulic);
			}
			i++;
		}  
		return true;
	}
	
	public boolean setHydraulicForLayer(SecondaryLayer layer, Hydraulic hydraulic) {
		// Both the hydraulic and the leaf must already belong to the project; a hydraulic removed
		// by deleteHydraulicsWithIndices is rejected.
		if (layer == null || hydraulic == null || !hydraulicSet.contains(hydraulic) || !leaves.contains(layer)) {
			return false;
		} else {
			layer.setHydraulic(hydraulic);
			this.notifyListener();
			return true;
		}
	}
	
	//Values
	
	public BioDegradationValue getBioDegredationValueForPollutantAndLayer(Pollutant pollutant, SecondaryLayer secondaryLayer) {
		// Delegates to the table, keyed by pollutant row and leaf column.
		return bioDegradationValues.getValue(pollutant, secondaryLayer);
	}
	
	private TableMap<Pollutant, SecondaryLayer, BioDegradationValue> getBioDegradationValues() {
		return bioDegradationValues;
	}
	
	public SorptionValue getSorptionValueForPollutantAndAquiferMaterial(Pollutant pollutant, AquiferMaterial aquiferMaterial) {
		return sorptionValues.getValue(pollutant, aquiferMaterial);
	}
	
	private TableMap<Pollutant, AquiferMaterial, SorptionValue> getSorptionValues() {
		return sorptionValues;
	}

	public SimulationMode getMode() {
		return mode;
	}

	public void setMode(SimulationMode mode) {
		this.mode = mode;
	}

	public BoundaryCondition getPollutantUpperBoundary() {
		return pollutantUpperBoundary;
	}

	public void setPollutantUpperBoundary(BoundaryCondition pollutantUpperBoundary) {
		this.pollutantUpperBoundary = pollutantUpperBoundary;
	}

	public BoundaryCondition getSurfactantUpperBoundary() {
		return surfactantUpperBoundary;
	}

	public void setSurfactantUpperBoundary(
			BoundaryCondition surfactantUpperBoundary) {
		this.surfactantUpperBoundary = surfactantUpperBoundary;
	}

	public InitialBoundaryCondition getPollutantInitialBoundary() {
		return pollutantInitialBoundary;
	}

	public void setPollutantInitialBoundary(
			InitialBoundaryCondition pollutantInitialBoundary) {
		this.pollutantInitialBoundary = pollutantInitialBoundary;
	}

	public InitialBoundaryCondition getSurfactantInitialBoundary() {
		return surfactantInitialBoundary;
	}

	public void setSurfactantInitialBoundary(
			InitialBoundaryCondition surfactantInitialBoundary) {
		this.surfactantInitialBoundary = surfactantInitialBoundary;
	}

	public ModelParameter getFurtherModelParameters() {
		return furtherModelParameters;
	}

	public void setFurtherModelParameters(ModelParameter furtherModelParameters) {
		this.furtherModelParameters = furtherModelParameters;
	}

	/**
	 * Index runs 0 to 5 in declaration order; toString gives the lowercase short name rather than
	 * the constant name.
	 */
	public enum ConcentrationValue {
		DISS(0, "diss"),
		MIC(1, "mic"),
		SORB(2, "sorb"),
		MONO(3, "mono"),
		DIFF(4, "diff"),
		RED(5, "red");
		
		private final int index;
		private final String name;
		
		private ConcentrationValue(int index, String name) {
			this.index = index;
			this.name = name;
		}
		
		public int getIndex() {
			return this.index;
		}
		
		public String getName() {
			return this.name;
		}
		
		@Override
		public String toString() {
			return this.name;
		}
	}
	
	/**
	 * The Project constructor maps a source mode code of 1 to SMART and every other code to
	 * NORMAL.
	 */
	public enum SimulationMode {
		SMART,
		NORMAL
	}
}
