package de.garvilor.data;

import de.garvilor.controller.MainWindowController;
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
import java.util.ListIterator;
import java.util.Map;
import java.util.Set;

public class Project implements Serializable, ObservedProject {
    /**
     * Fixed so that saved projects keep loading. Changing it makes projects serialized with the
     * old value fail to deserialize.
     */
    private static final long serialVersionUID = 1L;

    /**
     * Transient, so it is not saved with the project and is null after deserialization.
     * setObserver must be called before addListener, addLeave, setLeaves, removeLeave or a
     * non-empty notifyListener, because each of these goes through getObserver() without a null
     * check.
     */
    private transient ArrayList<ProjectListener> observer;
    /**
     * Bezeichnung des aktuellen Projekts, wird vom Benutzer beliebig gesetzt
     */
    private String szenarioBezeichnung;
    /**
     * aktueller Projekt-Simulations-Status: 0=deaktiviert, 1=aktiviert
     */
    private int simulationsModus;
    /**
     * Bemerkungen zum aktuelle Projekt, wird vom Benutzer beliebig gesetzt
     */
    private String bemerkungen;

    /**
     * Liste aller Schichten
     */
    private ArrayList<Layer> layers;

    /**
     * Liste aller Nebenschichten
     */
    private ArrayList<SecondaryLayer> leaves;

    /**
     * Durchstroemter Gesamtquerschnitt des Untersuchungsgebietes
     */
    private double crossSection;

    /**
     * Variabler Zeitmodus: linear, logarithmisch, Ausgewählte Zeitpunkte
     */
    private String zeitModus;

    /**
     * Zeitschritte in Matrix-Form 1. Spalte: Zeitschritt 2. Spalte: ang. Anzahl
     * 3. Spalte: Exponent, anwendbar für linialen Zeitmodus
     */
    private int[][] zeitschritte;

    /**
     * Zeitintervall
     */
    private int timeIntervall;

    /**
     * Karte: Zeitschritte Speichert eine Liste mit als Zeitschritte eingetragenen
     * Zeitpunkten
     */
    private Timesteps timeSteps;

    /**
     * Liste aller Schadstoffe
     */
    private ArrayList<CatalogObject> polList;

    /**
     * Liste aller Tenside
     */
    private ArrayList<CatalogObject> surList;

    /**
     * Liste aller Grundwasserleiter
     */
    private ArrayList<CatalogObject> amatList;

    /**
     * Liste mit den ausgewählten Schadstoffen
     */
    private ArrayList<CatalogObject> polSelected;

    /**
     * Liste mit den ausgewählten Tensiden
     */
    private ArrayList<CatalogObject> surSelected;

    /**
     * Liste mit den ausgewählten Grundwasserleitern
     */
    private ArrayList<CatalogObject> amatSelected;

    /**
     * Liste mit allen möglichen Korngrößen
     */
    private ArrayList<GrainSize> grainSizeList;

    /**
     * Liste mit den ausgewählten Korngrößen
     */
    private ArrayList<GrainSize> grainSizeSelected;

    /**
     * Volumetrischer Durchfluss am oberen Rand
     */
    private double bcFlowValueTop;

    /**
     * Volumetrischer Durchfluss am unteren Rand
     */
    private double bcFlowValueBottom;

    /**
     * Randbedingung Top: Zustrom
     */
    private boolean zustrom = true;

    /**
     * Randbedingung Bottom: Abstrom
     */
    private boolean abstrom = true;

    /**
     * Schadstoff-Randbedingung oben: Festkonzentration = true, Festfluss = false;
     */
    private boolean concentrationFixTop = true;

    /**
     * Schadstoff-Randbedingung unten: Festkonzentration = true, Festfluss = false;
     */
    private boolean concentrationFixStart = true;

    /**
     * Kompakter Bezug der Schadstoff-Randbedingung
     */
    private boolean stageCompact = true;

    /**
     * Stationärer Bezug der Schadstoff-Randbedingung. Wenn => ja, nein
     */
    private boolean steadyStage = true;

    /**
     * Tensid-Randbedingung oben: Festkonzentration = true, Festfluss = false;
     */
    private boolean concentrationFixTopSur = true;

    /**
     * Tensid-Randbedingung unten: Festkonzentration = true, Festfluss = false;
     */
    private boolean concentrationFixStartSur = true;

    /**
     * Kompakter Bezug der Tensid-Randbedingung
     */
    private boolean stageCompactSur = false;

    /**
     * Stationärer Bezug der Tensid-Randbedingung. Wenn => ja, nein
     */
    private boolean steadyStageSur = true;

    /**
     * Liste der Schadstoff-Konzentrationen am unteren Rand ( nur bei Festkonzentration Start benötigt )
     */
    private HashMap<Pollutant, double[]> concentrations;

    /**
     * Liste der Tensid-Konzentrationen am unteren Rand
     */
    private HashMap<Surfactant, double[]> concentrationsSur;

    /**
     * Initiale Schadstoff-Konzentrationen im durchstroemten Bereich
     */
    private HashMap<Pollutant, double[]> initialConcentrations;

    /**
     * Initiale Tensid-Konzentrationen im durchstroemten Bereich
     */
    private HashMap<Surfactant, double[]> initialConcentrationsSur;

    /**
     * Matrix für alle Parameter der Bio-Reduction (z.B. 1.Ordnung, 0.Ordung,
     * Michaelis-Menten)
     */
    private BioReductionMatrix bioMatrix;

    /**
     * Zeit Werte des Schadstoffprofils
     */
    private double[] times;

    /**
     * x Werte des Schadstoffprofils
     */
    private double[] xvalues;

    /**
     * Zeit Werte des Tensidprofils
     */
    private double[] timesSur;

    /**
     * x Werte des Tensidprofils
     */
    private double[] xvaluesSur;

    /**
     * Modus Interpolation, LI
     */
    private boolean modInterpol = true;

    /**
     * Modus Extrapolation, EV
     */
    private boolean modEV = false;

    /**
     * Modus konstanter Anfangswinkel, NV
     */
    private boolean modNV = false;

    /**
     * Modus Interpolation, LI
     */
    private boolean modInterpolAB = true;

    /**
     * Modus Extrapolation, EV
     */
    private boolean modEVAB = false;

    /**
     * Modus konstanter Anfangswinkel, NV, für Abstrom
     */
    private boolean modNVAB = false;

    /**
     * Modus Interpolation für Tenside, LI
     */
    private boolean modInterpolSur = true;

    /**
     * Modus Extrapolation für Tenside, EV
     */
    private boolean modEVSur = false;

    /**
     * Modus konstanter Anfangswert für Tenside, NV
     */
    private boolean modNVSur = false;

    /**
     * Modus Interpolation für Tenside, LI
     */
    private boolean modInterpolABSur = true;

    /**
     * Modus Extrapolation für Tenside, EV
     */
    private boolean modEVABSur = false;

    /**
     * Modus konstanter Endwert für Tenside, NV, für Abstrom
     */
    private boolean modNVABSur = false;

    /**
     * HashMap für alle Parameter der Schadstoffadsorption (für jeden ausgewählten
     * Schadstoff)
     */
    private HashMap<Pollutant, SorptionMatrix> sorptionMap;

    /**
     * Zeitwerte aus Ergebnistabelle für Durchbruchskurve
     */
    private double[] btcValues;

    /**
     * Zeitwerte aus Ergebnistabelle für Profil
     */
    private double[] profileValues;

    /**
     * Standardwerte für Parameter Transportmodell
     */
    private double[] dimTransportmodell;

    /**
     * Standardwerte für Parameter Konzentrationsgleichgewicht
     */
    private double[] dimKonzentrationsgleichgewicht;

    /**
     * Standardwerte für Prozessschritte
     */
    private double[] dimProzessschritte;

    /**
     * Defaultwert für den Massentransportkoeffizient der Tensid-Adsorption als Dimensionslose Zahl
     */
    private double dimIntrapartikeldiffusion = 0.01;

    /**
     * Standardwerte für Parameter Intrapartikeldiffusion_analytisch
     */
    private double[] dimIntrapartikeldiffusion_analyitsch;

    /**
     * Standardwerte für Parameter Intrapartikeldiffusion
     */
    private double[] dimIp_diffusion;

    /**
     * Standardwerte für Parameter Bioabbau
     */
    private double[] dimBioabbau;

    /**
     * Standardwerte für Parameter weitere
     */
    private double[] dimWeitere_parameter;

    /**
     * Modus analytisch = true, numerisch = false
     */
    private boolean modeAnalytic = false;

    /**
     * Modus numerisch = true, analytisch = false
     */
    private boolean modeNumeric = true;

    /**
     * Modus keine Berechnung = true, analytisch und numerisch = false
     */
    private boolean modeNone = false;

    /**
     * Modus Fococ setzen = true
     */
    private boolean calculationFocKoc = false;

    /**
     * Modus Kd berechnen = true
     */
    private boolean calculationKd = true;

    /**
     * Modus Daq berechnen = true
     */
    private boolean calculationDaq = false;

	/**
     * Modus der Sorption: focKOC = true, KD = false
     */
    private boolean sorpModeFocKoc = false;

    /**
     * Korngrößen nach DIN = true
     */
    private boolean grainSizeDIN = false;

    /**
     * Wertebereich: 0-63
     * <ul>
     *     <li>1 - BTC öffnen</li>
     *     <li>2 - Profil 1D öffnen</li>
     *     <li>4 - Profil 2D öffnen</li>
     *     <li>8 - <k,x,y> öffnen</li>
     *     <li>16 - <ts,x,y,z> Öffnen</li>
     *     <li>32 - Tensid Details öffnen</li>
     * </ul>
     * Beispiel: int8 = 010101 -> BTC-Table + Profil-2D + <ts,x,y,z> // Info: Reihenfolge der Bits umgekehrt
     */
    private int outputControlMode = 0;

    /**
     * Enthält die Grenzen der Simulationsschritte prk des 3D output <ts,x,y,z> Ordered Pair [min,max]
     */
	private int[] timestepRange = {0, 0};

    /**
     * Dateiausgabeformat für BTC und Profil Output
     */
    private FileFormat formatBTCAndProfileOutput = FileFormat.CSV;

    /**
     * Speichert die Stoffverteilungen, welche für den Pollutant angezeigt werden sollen
     */
    private Set<ConcentrationValue> concentrationPollutant = new HashSet<>();

    /**
     * Speichert die Stoffverteilungen, welche für das Aquifermaterial sichtbar gemacht werden sollen
     */
    private Set<ConcentrationValue> concentrationAquiferMaterial = new HashSet<>();

    /**
     * Standardwerte für Parameter Solubilisation
     */
    private Map<Pair, double[]> solubilizationValues;

    /**
     * Standardwerte für Parameter Adsolubilisation
     */
    private Map<Pair, double[]> adsolubilizationValues;

    /**
     * Standardwerte für Parameter Monomer
     */
    private Map<Pair, double[]> monomereLayerValues;

    /**
     * Einheit der Datenausgabe
     */
    private Series.Unit unit;

    // TODO Bitte den Standardkonstruktor ips alle Variablen in eigene Initialisierungs-Methoden in der Klasse auslagern
    public Project(){

        // Created first, so that the leaf operations below and any listener registration find a
        // list.
        setObserver(new ArrayList<ProjectListener>());

        //default Projektspezifische Parameter erstellen
        szenarioBezeichnung = "";
        bemerkungen = "";

        Layer l1 = new Layer(MainWindowController.resourceManager.getLangString(ResourceBundleUtils.ResourceKeys.input_card_geometrie_mainlayer) + ".1", 0, 1);
        SecondaryLayer l2 = new SecondaryLayer(MainWindowController.resourceManager
                .getLangString(ResourceBundleUtils.ResourceKeys.input_card_geometrie_secondarylayer) + ".1.1", 0, 1, 1);

        crossSection = 1;

        this.layers = new ArrayList<Layer>();
        this.layers.add(l1);
        // l2 is one shared instance that goes into both layers and leaves, so an edit made through
        // either list is seen in the other. This compiles only because SecondaryLayer is a subtype
        // of Layer.
        this.layers.add(l2);

        leaves = new ArrayList<SecondaryLayer>();
        leaves.add(l2);
        
        // The selections start empty. Concentration getters called before anything is selected
        // therefore build empty maps and keep them.
        polSelected = new ArrayList<CatalogObject>();
        surSelected = new ArrayList<CatalogObject>();
        amatSelected = new ArrayList<CatalogObject>();

        // default Zeitschritte ist "0"
        timeSteps = new Timesteps();
        timeSteps.addTimestep();

        // Starts empty. Entries are added per pollutant through the map returned by
        // getSorptionMap.
        sorptionMap = new HashMap<Pollutant, SorptionMatrix>();

        // Only the dissolved distribution is preselected for the pollutant. The aquifer material
        // set starts empty.
        concentrationPollutant.add(ConcentrationValue.DISS);
    }

    /**
     * Setzt eine Bezeichnung für das aktuelle Projekt, wird vom Benutzer beliebig
     * gesetzt
     *
     * @param szenarioBezeichnung
     */
    public void setSzenarioBezeichnung(String szenarioBezeichnung) {
        this.szenarioBezeichnung = szenarioBezeichnung;
    }

    /**
     * @return String
     */
    public String getSzenarioBezeichnung() {
        return this.szenarioBezeichnung;
    }

    /**
     * Setzt den Simulationsmodus des Projekts: 0=deaktiviert, 1=aktiviert;
     * alle anderen Eingaben werden ignoriert
     */
    public void setSimulationsModus(int simulationsModus) {
        // Any other value leaves the previous mode in place. A new project starts at 0 from the
        // int default.
        if (simulationsModus == 0 || simulationsModus == 1) {
            this.simulationsModus = simulationsModus;
            return;
        }
    }

    /**
     * @return 0,1
     */
    public int getSimulationsModus() {
        return this.simulationsModus;
    }

    /**
     * Setzt Bemerkungen für das aktuelle Projekt, wird vom Benutzer beliebig
     * gesetzt
     *
     * @param bemerkungen
     */
    public void setBemerkungen(String bemerkungen) {
        this.bemerkungen = bemerkungen;
    }

    /**
     * @return String
     */
    public String getBemerkungen() {
        return this.bemerkungen;
    }

    /**
     * Speichert in der Liste alle Hauptschichten
     *
     * @param layers Liste
     */
    public void setLayers(ArrayList<Layer> layers) {
        this.layers = layers;
    }

    /**
     * Gibt eine Liste aller Hauptschichten zurück
     */
    public ArrayList<Layer> getLayers() {
        return this.layers;
    }

    /**
     * Überprüft ob die Eingabe in der tabelle Hauptschichten gültig ist
     */
    public boolean isLayersvalid() {
        // TODO - Müster für die Eingabe Freischalten
        if (layers == null) {
            // A project without a layer list counts as invalid.
            return false;
        }
        Layer alt = layers.get(0);
        ListIterator<Layer> li = layers.listIterator(layers.size());
        Layer next;
        while (li.hasNext()) {
            next = li.next();
            if (alt.getXOK() == next.getXOK() && alt.getXUK() == next.getXUK()) {
                // gleiche Grenzen sind zulässig
            } else if (alt.getXUK() != next.getXOK()) {
                return false;
            }
            alt = next;
        }

        return true;
    }

    /**
     * Speichert die Liste aller Nebenschichten
     *
     * @param leaves Liste
     */
    public void setLeaves(ArrayList<SecondaryLayer> leaves) {
        // Replaces the list reference and notifies listeners with the new list.
        this.leaves = leaves;
        notifyListener();
    }

    /**
     * Gibt eine Liste aller Nebenschichten zurück
     */
    public ArrayList<SecondaryLayer> getLeaves() {
        return leaves;
    }

    /**
     * Nebenschicht hinzufügen
     */
    public void addLeave(SecondaryLayer leave) {
        // Listeners are notified after every addition, even when the same leaf is added again.
        leaves.add(leave);
        notifyListener();
    }

    /**
     * Nebenschicht entfernen, anhand des Index
     */
    public void removeLeave(int index) {
        // An out-of-range index is ignored, and listeners are not notified.
        if (index >= 0 && index < leaves.size()) {
            leaves.remove(index);
            notifyListener();
        }
    }


    /**
     * Zeitschritte setzen (Matrix mit drei Spalten); das Zeitintervall wird
     * aus dem Produkt der 2. und 3. Spalte aller Zeilen berechnet
     *
     * @param zeitschritte
     */
    public void setZeitschritte(int[][] zeitschritte) {
        // Only the first row is checked for three columns. An empty matrix throws
        // ArrayIndexOutOfBoundsException here. A shorter later row throws inside the loop after
        // the field has already been replaced, which leaves timeIntervall at its old value.
        if (zeitschritte[0].length != 3) {
            throw new IllegalArgumentException("number of columns in parameter 'zeitschritte' must be 3!");
        }
        // The matrix is kept, not copied. Later edits to its cells do not recompute timeIntervall.
        this.zeitschritte = zeitschritte;

        // Zeitintervall wird berechnet
        int tintervall = 0;
        for (int i = 0; i < zeitschritte.length; i++) {
            // Column 0 is ignored. For rows {1,10,2} and {5,4,3} the interval is 10*2 + 4*3 = 32.
            // The sum is int arithmetic, so very large counts wrap around instead of failing.
            tintervall += zeitschritte[i][1] * zeitschritte[i][2];
        }
        this.timeIntervall = tintervall;
    }

    /**
     * Gibt die Zeitschritte zurück
     *
     * @return Zeit, Anzahl, Exponent
     */
    public int[][] getZeitschritte() {
        return this.zeitschritte;
    }

    public void setZeitModus(String zeitModus) {
        this.zeitModus = zeitModus;
    }

    public String getZeitModus() {
        return zeitModus;
    }

    public int getTimeIntervall() {
        return timeIntervall;
    }

    public void setTimeIntervall(int timeIntervall) {
        // Overrides the value derived in setZeitschritte. A later setZeitschritte overwrites it
        // again, so the order of the two calls decides which value stays.
        this.timeIntervall = timeIntervall;
    }

    /**
     * Liste mit allen möglichen Schadstoffen
     */
    public void setPolList(ArrayList<CatalogObject> polList) {
        this.polList = polList;
    }

    /**
     * Liste mit allen möglichen Schadstoffen
     */
    public ArrayList<CatalogObject> getPolList() {
        return this.polList;
    }

    /**
     * Liste mit allen möglichen Tensiden
     */
    public void setSurList(ArrayList<CatalogObject> surList) {
        this.surList = surList;
    }

    /**
     * Liste mit allen möglichen Tensiden
     */
    public ArrayList<CatalogObject> getSurList() {
        return this.surList;
    }

    /**
     * Liste mit allen möglichen Grundwasserleitern
     */
    public void setAmatList(ArrayList<CatalogObject> amatList) {
        this.amatList = amatList;
    }

    /**
     * Liste mit allen möglichen Grundwasserleitern
     */
    public ArrayList<CatalogObject> getAmatList() {
        return this.amatList;
    }

    /**
     * Liste mit ausgewählten Schadstoffen
     */
    public void setPolSelected(ArrayList<CatalogObject> polSelected) {
        this.polSelected = polSelected;
    }

    /**
     * Liste mit ausgewählten Schadstoffen
     */
    public ArrayList<CatalogObject> getPolSelected() {
        return this.polSelected;
    }

    /**
     * Liste mit ausgewählten Tenside
     */
    public void setSurSelected(ArrayList<CatalogObject> surSelected) {
        this.surSelected = surSelected;
    }

    /**
     * Liste mit ausgewählten Tenside
     */
    public ArrayList<CatalogObject> getSurSelected() {
        return this.surSelected;
    }

    /**
     * Liste mit ausgewählten Grundwasserleitern
     */
    public void setAmatSelected(ArrayList<CatalogObject> amatSelected) {
        this.amatSelected = amatSelected;
    }

    /**
     * Liste mit ausgewählten Grundwasserleitern
     */
    public ArrayList<CatalogObject> getAmatSelected() {
        return this.amatSelected;
    }

    /**
     * Setzt die Liste mit allen möglichen Korngrößen
     */
    public void setGrainSizeList(ArrayList<GrainSize> grainSizeList) {
        this.grainSizeList = grainSizeList;
    }

    /**
     * Liste mit allen möglichen Korngrößen
     */
    public ArrayList<GrainSize> getGrainSizeList() {
        return this.grainSizeList;
    }

    /**
     * Setzt die Liste der ausgewählten Korngrößen; die Liste wird dabei sortiert
     *
     * @param grainSizeSelected
     */
    public void setGrainSizeSelected(ArrayList<GrainSize> grainSizeSelected) {
        // Sorts the caller's list in place before storing it, so the caller's list is reordered as
        // well. A null list throws NullPointerException and nothing is stored.
        Collections.sort(grainSizeSelected);
        this.grainSizeSelected = grainSizeSelected;
    }

    /**
     * Liste mit den ausgewählten Korngrößen
     */
    public ArrayList<GrainSize> getGrainSizeSelected() {
        return this.grainSizeSelected;
    }

    /**
     * Setzt den volumetrischen Durchfluss am oberen Rand
     *
     * @param bcFlowValueTop
     */
    public void setBcFlowValueTop(double bcFlowValueTop) {
        this.bcFlowValueTop = bcFlowValueTop;
    }

    /**
     * Gibt den volumetrischen Durchfluss am oberen Rand zurück
     */
    public double getBcFlowValueTop() {
        return this.bcFlowValueTop;
    }

    /**
     * Setzt den volumetrischen Durchfluss am unteren Rand
     *
     * @param bcFlowValueBottom
     */
    public void setBcFlowValueBottom(double bcFlowValueBottom) {
        this.bcFlowValueBottom = bcFlowValueBottom;
    }

    /**
     * Gibt den volumetrischen Durchfluss am unteren Rand zurück
     */
    public double getBcFlowValueBottom() {
        return this.bcFlowValueBottom;
    }

    /**
     * Randbedingung Top: Zustrom
     *
     * @param zustrom
     */
    public void setZustrom(boolean zustrom) {
        this.zustrom = zustrom;
    }

    public boolean isZustrom() {
        return zustrom;
    }

    /**
     * Randbedingung Bottom: Abstrom
     *
     * @param abstrom
     */
    public void setAbstrom(boolean abstrom) {
        this.abstrom = abstrom;
    }

    public boolean isAbstrom() {
        return this.abstrom;
    }

    /**
     * Schadstoff-Randbedingung oben: Festkonzentration = true, Festfluss = false;
     *
     * @param concentrationFixTop
     */
    public void setConcentrationFixTop(boolean concentrationFixTop) {
        this.concentrationFixTop = concentrationFixTop;
    }

    public boolean isConcentrationFixTop() {
        return this.concentrationFixTop;
    }

    /**
     * Schadstoff-Randbedingung unten: Festkonzentration = true, Festfluss = false;
     *
     * @param concentrationFixStart
     */
    public void setConcentrationFixStart(boolean concentrationFixStart) {
        this.concentrationFixStart = concentrationFixStart;
    }

    /**
     * Schadstoff-Randbedingung unten: Festkonzentration = true, Festfluss = false;
     */
    public boolean isConcentrationFixStart() {
        return this.concentrationFixStart;
    }

    /**
     * Liste der Schadstoff-Konzentrationen am unteren Rand (bei Festkonzentration Start)
     */
    public void setConcentrations(HashMap<Pollutant, double[]> concentrations) {
        this.concentrations = concentrations;
    }

    /**
     * Gibt eine Liste mit den Schadstoff-Konzentrationen am unteren Rand zurück (bei Festkonzentration Start)
     */
    public HashMap<Pollutant, double[]> getConcentrations() {
        return this.concentrations;
    }

    /**
     * Zeitwerte des Schadstoffprofils setzen
     */
    public void setTimes(double[] times) {
        this.times = times;
    }

    /**
     * Gibt die Zeitwerte des Schadstoffprofils zurück
     */
    public double[] getTimes() {
        // On the first read of a project without profile times, a single time point 0.0 is stored
        // and returned. The caller gets the stored array, so edits to it change the project.
        if (times == null) {
            this.setTimes(new double[] { 0.0 });
        }
        return this.times;
    }

    public void setModInterpol(boolean modInterpol) {
        this.modInterpol = modInterpol;
    }

    public boolean isModInterpol() {
        return this.modInterpol;
    }

    public void setModEV(boolean modEV) {
        this.modEV = modEV;
    }

    public boolean isModEV() {
        return this.modEV;
    }

    public void setModNV(boolean modNV) {
        this.modNV = modNV;
    }

    public boolean isModNV() {
        return this.modNV;
    }

    public void setModInterpolAB(boolean modInterpolAB) {
        this.modInterpolAB = modInterpolAB;
    }

    public boolean isModInterpolAB() {
        return this.modInterpolAB;
    }

    public void setModEVAB(boolean modEVAB) {
        this.modEVAB = modEVAB;
    }

    public boolean isModEVAB() {
        return this.modEVAB;
    }

    public void setModNVAB(boolean modNVAB) {
        this.modNVAB = modNVAB;
    }

    public boolean isModNVAB() {
        return this.modNVAB;
    }

    /**
     * Schadstoff-Randbedingung kompakter Bezug => ja, nein
     */
    public void setStageCompact(boolean stageCompact) {
        this.stageCompact = stageCompact;
    }

    public boolean isStageCompact() {
        return this.stageCompact;
    }

    /**
     * Schadstoff-Randbedingung stationärer Bezug  => ja, nein
     */
    public void setSteadyStage(boolean steadyStage) {
        this.steadyStage = steadyStage;
    }

    public boolean isSteadyStage() {
        return this.steadyStage;
    }

    /**
     * Initiale Schadstoff-Konzentrationen im durchstroemten Bereich setzen
     *
     * @param initialConcentrations
     */
    public void setInitialConcentrations(HashMap<Pollutant, double[]> initialConcentrations) {
        this.initialConcentrations = initialConcentrations;
    }

    /**
     * Gibt die initialen Schadstoff-Konzentrationen im durchstroemten Bereich zurück
     *
     * @return initiale Konzentrationen
     */
    public HashMap<Pollutant, double[]> getInitialConcentrations() {
        if (initialConcentrations == null) {
            HashMap<Pollutant, double[]> conc = new HashMap<Pollutant, double[]>();
            // The map is built once, from the pollutant selection at the time of the first call.
            // Later changes to polSelected are not reflected until a new map is set. Every
            // selected entry must be a Pollutant, otherwise the cast throws ClassCastException.
            for (CatalogObject pol : this.getPolSelected()) {
                double[] val = {0.0};
                conc.put((Pollutant) pol, val);
            }
            this.setInitialConcentrations(conc);
        }
        return initialConcentrations;
    }

    public void setSorptionMap(HashMap<Pollutant, SorptionMatrix> sorptionMap) {
        this.sorptionMap = sorptionMap;
    }

    /**
     * Gibt eine HashMap mit allen Parametern der Schadstoffadsorption (für jeden ausgewählten Schadstoff) zurück
     */
    public HashMap<Pollutant, SorptionMatrix> getSorptionMap() {
        return sorptionMap;
    }

    public void setCrossSection(double crossSection) {
        this.crossSection = crossSection;
    }

    public double getCrossSection() {
        return crossSection;
    }

    /**
     * Gibt die Zeitwerte aus Ergebnistabelle für Durchbruchskurven zurück
     *
     * @return btcValues
     */
    public double[] getBtcValues() {
        return btcValues;
    }

    /**
     * Setzt die Zeitwerte aus Ergebnistabelle für Durchbruchskurve
     */
    public void setBtcValues(double[] btcValues) {
        this.btcValues = btcValues;
    }

    /**
     * Gibt die Zeitwerte aus Ergebnistabelle für Profil zurück
     *
     * @return ProfileValues
     */
    public double[] getProfileValues() {
        return profileValues;
    }

    /**
     * Setzt die Zeitwerte aus der Ergebnistabelle für das Profil
     */
    public void setProfileValues(double[] profileValues) {
        this.profileValues = profileValues;
    }

    /**
     * Standardwerte für Parameter für Bio-Reduktion
     *
     * @return BioReductionMatrix
     */
    public BioReductionMatrix getBioMatrix() {
        return bioMatrix;
    }

    /**
     * Setzt die Standardwerte für Parameter für Bio-Reduktion
     */
    public void setBioMatrix(BioReductionMatrix bioMatrix) {
        this.bioMatrix = bioMatrix;
    }

    /**
     * Standardwerte für Parameter Transportmodell
     */
    public double[] getDimTransportmodell() {
        if (this.dimTransportmodell == null) {
            // Filled on the first read when the field is null, also for projects loaded without
            // these values. The stored array is returned, so edits by the caller change the
            // project's defaults.
            this.dimTransportmodell = new double[] { 10000, 500, 2000, 500, 0.000000000001 };
        }
        return dimTransportmodell;
    }

    /**
     * Standardwerte für Parameter Transportmodell
     *
     * @param dimTransportmodell neue Werte
     */
    public void setDimTransportmodell(double[] dimTransportmodell) {
        this.dimTransportmodell = dimTransportmodell;
    }

    /**
     * Standardwerte für Parameter Konzentrationsgleichgewicht
     *
     * @return Default-Werte für Schadstoff- und Tensid Eingabeparameter
     */
    public double[] getDimKonzentrationsgleichgewicht() {
        if (this.dimKonzentrationsgleichgewicht == null) {
            this.dimKonzentrationsgleichgewicht = new double[] { 0.5e4, 1.0e-10 };
        }
        return dimKonzentrationsgleichgewicht;
    }

    /**
     * Standardwerte für Parameter Konzentrationsgleichgewicht
     *
     * @param dimKonzentrationsgleichgewicht neue Werte
     */
    public void setDimKonzentrationsgleichgewicht(double[] dimKonzentrationsgleichgewicht) {
        this.dimKonzentrationsgleichgewicht = dimKonzentrationsgleichgewicht;
    }

    /**
     * Standardwerte für Parameter Prozessschritte
     */
    public double[] getDimProzessschritte() {
        if (this.dimProzessschritte == null) {
            this.dimProzessschritte = new double[] { 0.40, 30 };
        }
        return dimProzessschritte;
    }

    /**
     * Standardwerte für Parameter Prozessschritte
     *
     * @param dimProzessschritte neue Werte
     */
    public void setDimProzessschritte(double[] dimProzessschritte) {
        this.dimProzessschritte = dimProzessschritte;
    }

	/**
     * Massentransportkoeffizient der Tensid-Adsorption
     *
     * @return double
     */
    public double getDimIntrapartikeldiffusion() {
        return dimIntrapartikeldiffusion;
    }

    /**
     * Massentransportkoeffizient der Tensid-Adsorption
     *
     * @param dimIntrapartikeldiffusion
     */
    public void setDimIntrapartikeldiffusion(double dimIntrapartikeldiffusion) {
        this.dimIntrapartikeldiffusion = dimIntrapartikeldiffusion;
    }

    /**
     * Standardwerte für Parameter Intrapartikeldiffusion_analytisch
     */
    public double[] getDimIntrapartikeldiffusion_analyitsch() {
        if (this.dimIntrapartikeldiffusion_analyitsch == null) {
            // Lazily filled like the other parameter arrays. The returned array is the stored one.
            this.dimIntrapartikeldiffusion_analyitsch = new double[] { 2000, 100, 1e-10, 1e-20 };
        }
        return dimIntrapartikeldiffusion_analyitsch;
    }

    /**
     * Standardwerte für Parameter Intrapartikeldiffusion_analytisch
     *
     * @param dimIntrapartikeldiffusion_analyitsch neue Werte
     */
    public void setDimIntrapartikeldiffusion_analyitsch(double[] dimIntrapartikeldiffusion_analyitsch) {
        this.dimIntrapartikeldiffusion_analyitsch = dimIntrapartikeldiffusion_analyitsch;
    }

    /**
     * Standardwerte für Parameter Intrapartikeldiffusion
     */
    public double[] getDimIp_diffusion() {
        if (this.dimIp_diffusion == null) {
            // Lazily filled like the other parameter arrays. The returned array is the stored one.
            this.dimIp_diffusion = new double[] { 20, 100, 1, 1000000, 2, 0.4, 1e-12, 1e-20, 1e-20, 5 };
        }
        return dimIp_diffusion;
    }

    /**
     * Standardwerte für Parameter Intrapartikeldiffusion
     *
     * @param dimIp_diffusion neue Werte
     */
    public void setDimIp_diffusion(double[] dimIp_diffusion) {
        this.dimIp_diffusion = dimIp_diffusion;
    }

    /**
     * Standardwerte für Parameter Bioabbau
     */
    public double[] getDimBioabbau() {
        if (this.dimBioabbau == null) {
            this.dimBioabbau = new double[] { 4e2, 1e-20 };
        }
        return dimBioabbau;
    }

    /**
     * Standardwerte für Parameter Bioabbau
     *
     * @param dimBioabbau neue Werte
     */
    public void setDimBioabbau(double[] dimBioabbau) {
        this.dimBioabbau = dimBioabbau;
    }

    /**
     * Standardwerte für Parameter weitere
     */
    public double[] getDimWeitere_parameter() {
        if (this.dimWeitere_parameter == null) {
            this.dimWeitere_parameter = new double[] { 1e-10, 2, 0.995 };
        }
        return dimWeitere_parameter;
    }

    /**
     * Standardwerte für Parameter weitere
     *
     * @param dimWeitere_parameter neue Werte
     */
    public void setDimWeitere_parameter(double[] dimWeitere_parameter) {
        this.dimWeitere_parameter = dimWeitere_parameter;
    }

    /**
     * Modus analytisch
     */
    public boolean isModeAnalytic() {
        return this.modeAnalytic;
    }

    /**
     * Modus analytisch setzen
     *
     * @param modeAnalytic
     */
    public void setModeAnalytic(boolean modeAnalytic) {
        // Setting one calculation mode leaves the other two mode flags unchanged.
        this.modeAnalytic = modeAnalytic;
    }

    /**
     * Modus none (keine Berechnung von Pollutant  und Tensid-Durchbruchskurve)
     */
    public boolean isModeNone() {
        return this.modeNone;
    }

    /**
     * Modus none setzen
     *
     * @param modeNone
     */
    public void setModeNone(boolean modeNone) {
        // Setting one calculation mode leaves the other two mode flags unchanged.
        this.modeNone = modeNone;
    }

    /**
     * Modus numerisch
     */
    public boolean isModeNumeric() {
        return this.modeNumeric;
    }

    /**
     * Modus numerisch setzen
     *
     * @param modeNumeric
     */
    public void setModeNumeric(boolean modeNumeric) {
        // Setting one calculation mode leaves the other two mode flags unchanged.
        this.modeNumeric = modeNumeric;
    }

    /**
     * Modus Fococ setzen ja / nein
     */
    public boolean isCalculationFocKoc() {
        return this.calculationFocKoc;
    }

    /**
     * Modus Fococ setzen
     *
     * @param calculationFocKoc Boolscher Wahrheitswert
     */
    public void setCalculationFocKoc(boolean calculationFocKoc) {
        this.calculationFocKoc = calculationFocKoc;
    }

	public boolean isCalculationKd() {
        return calculationKd;
    }

    public void setCalculationKd(boolean calculationKd) {
        this.calculationKd = calculationKd;
    }

    public boolean isCalculationDaq() { return calculationDaq; }

    public void setCalculationDaq(boolean calculationDaq) { this.calculationDaq = calculationDaq; }

    public boolean isGrainSizeDIN() {
        return grainSizeDIN;
    }

    public void setGrainSizeDIN(boolean grainSizeDIN) {
        this.grainSizeDIN = grainSizeDIN;
    }

    public int getOutputControlMode() {
        return outputControlMode;
    }

    public void setOutputControlMode(int outputControlMode) {
        // Bit mask of the six output flags listed on the field. For example, 1 + 4 + 16 = 21 opens
        // BTC, Profil 2D and <ts,x,y,z>. Values from 0 up to and including 63 are accepted.
        if (outputControlMode < 0 || outputControlMode >= 64)
            throw new IllegalArgumentException("parameter 'outputControlMode' must be >= 0 and < 64");
        this.outputControlMode = outputControlMode;
    }

    public int[] getTimestepRange() {
        return timestepRange;
    }


	public void setTimestepRange(int[] timestepRange) {
        // Accepts exactly two entries with 0 <= start <= end. {0,0} and {3,3} pass, {2,1} and
        // arrays of length 3 are rejected, and null throws NullPointerException. The array is
        // kept, not copied, so this check applies only at the time of the call.
        if (timestepRange.length != 2 || timestepRange[0] < 0 || timestepRange[1] < timestepRange[0])
            throw new IllegalArgumentException("parameter 'timestepRange' must be of type int[x1, x2], x1 < x2, x1 > 0'");
        this.timestepRange = timestepRange;
    }

    /**
     * Dateiausgabeformat der BTC und Profil-Tabelle
     */
    public FileFormat getFormatBTCAndProfileOutput() {
        return formatBTCAndProfileOutput;
    }

    /**
     * Dateiformat für BTC und Profilausgabe setzen
     *
     * @param formatBTCAndProfileOutput
     */
    public void setFormatBTCAndProfileOutput(FileFormat formatBTCAndProfileOutput) {
        this.formatBTCAndProfileOutput = formatBTCAndProfileOutput;
    }

    /**
     * Gibt zurück, welche Stoffverteilungen für den Pollutant angezeigt werden
     * sollen
     *
     * @return the concentrationPollutant
     */
    public Set<ConcentrationValue> getConcentrationPollutant() {
        return concentrationPollutant;
    }

    /**
     * Setzt, welche Stoffverteilungen für den Pollutant angezeigt werden
     * sollen
     *
     * @param concentrationPollutant the concentrationPollutant to set
     */
    public void setConcentrationPollutant(Set<ConcentrationValue> concentrationPollutant) {
        this.concentrationPollutant = concentrationPollutant;
    }

    /**
     * Gibt zurück, welche Stoffverteilungen für das Aquifermaterial angezeigt werden
     * sollen
     *
     * @return the concentrationAquiferMaterial
     */
    public Set<ConcentrationValue> getConcentrationAquiferMaterial() {
        return concentrationAquiferMaterial;
    }

    /**
     * Setzt, welche Stoffverteilungen für das Aquifermaterial angezeigt werden
     * sollen
     *
     * @param concentrationAquiferMaterial the concentrationAquiferMaterial to set
     */
    public void setConcentrationAquiferMaterial(Set<ConcentrationValue> concentrationAquiferMaterial) {
        this.concentrationAquiferMaterial = concentrationAquiferMaterial;
    }

    /**
     * Gibt die x Werte des Schadstoffprofils zurück
     *
     * @return xvalues
     */
    public double[] getXvalues() {
        // Same lazy default as getTimes: a single x value 0.0 is stored on the first read.
        if (xvalues == null) {
            this.setXvalues(new double[] { 0.0 });
        }
        return this.xvalues;
    }

    /**
     * Modus der Sorption setzen. True für den Cutoff-Koeffizienten focKOC, False für den Verteilungskoeffizienten KD
     *
     * @param sorpModeFocKoc
     */
    public void setSorpModeFocKoc(boolean sorpModeFocKoc) {
        this.sorpModeFocKoc = sorpModeFocKoc;
    }

	/**
     * Gibt den Modus der Sorption zurück. True für den Cutoff-Koeffizienten focKOC, False für den Verteilungskoeffizienten
     * KD
     *
     * @return sorpModeFocKoc
     */
    public boolean isSorpModeFocKoc() {
        return sorpModeFocKoc;
    }

    /**
     * Setzt die xvalues neu
     */
    public void setXvalues(double[] xvalues) {
        this.xvalues = xvalues;
    }

    /**
     * Tensid-Randbedingung oben: Festkonzentration = true, Festfluss = false;
     *
     * @param concentrationFixTopSur
     */
    public void setConcentrationFixTopSur(boolean concentrationFixTopSur) {
        this.concentrationFixTopSur = concentrationFixTopSur;
    }

    /**
     * Tensid-Randbedingung oben: Festkonzentration = true, Festfluss = false;
     *
     * @return Boolsche
     */
    public boolean isConcentrationFixTopSur() {
        return this.concentrationFixTopSur;
    }

    /**
     * Tensid-Randbedingung unten: Festkonzentration = true, Festfluss = false;
     *
     * @param concentrationFixStartSur
     */
    public void setConcentrationFixStartSur(boolean concentrationFixStartSur) {
        this.concentrationFixStartSur = concentrationFixStartSur;
    }

    /**
     * Tensid-Randbedingung unten: Festkonzentration = true, Festfluss = false;
     */
    public boolean isConcentrationFixStartSur() {
        return this.concentrationFixStartSur;
    }

    /**
     * Tensid-Randbedingung kompakter Bezug  => ja, nein
     */
    public void setStageCompactSur(boolean stageCompactSur) {
        this.stageCompactSur = stageCompactSur;
    }

    /**
     * Tensid-Randbedingung kompakter Bezug  => ja, nein
     *
     * @return Boolsche
     */
    public boolean isStageCompactSur() {
        return this.stageCompactSur;
    }

    /**
     * Tensid-Randbedingung stationärer Bezug  => ja, nein
     */
    public void setSteadyStageSur(boolean steadyStageSur) {
        this.steadyStageSur = steadyStageSur;
    }

    /**
     * Tensid-Randbedingung stationärer Bezug  => ja, nein
     *
     * @return Boolsche
     */
    public boolean isSteadyStageSur() {
        return this.steadyStageSur;
    }

    /**
     * Gibt die Zeitwerte des Tensidprofils zurück
     */
    public double[] getTimesSur() {
        if (timesSur == null) {
            this.setTimesSur(new double[] { 0.0 });
        }
        return timesSur;
    }

    /**
     * Setzt die Zeitwerte des Tensidprofils
     *
     * @param timesSur
     */
    public void setTimesSur(double[] timesSur) {
        this.timesSur = timesSur;
    }

    /**
     * Gibt die x Werte des Tensidprofils zurück
     */
    public double[] getXvaluesSur() {
        if (xvaluesSur == null) {
            this.setXvaluesSur(new double[] { 0.0 });
        }
        return this.xvaluesSur;
    }

    /**
     * Setzt die xvalues neu
     */
    public void setXvaluesSur(double[] xvaluesSur) {
        this.xvaluesSur = xvaluesSur;
    }

    /**
     * Modus Interpolation für Tenside, LI
     */
    public boolean isModInterpolSur() {
        return this.modInterpolSur;
    }

    /**
     * Modus Interpolation für Tenside, LI
     */
    public void setModInterpolSur(boolean modInterpolSur) {
        this.modInterpolSur = modInterpolSur;
    }

    /**
     * Modus Extrapolation für Tenside, EV
     */
    public boolean isModEVSur() {
        return this.modEVSur;
    }

    /**
     * Modus Extrapolation für Tenside, EV
     */
    public void setModEVSur(boolean modEVSur) {
        this.modEVSur = modEVSur;
    }

    /**
     * Modus konstanter Anfangswert für Tenside, NV
     */
    public boolean isModNVSur() {
        return this.modNVSur;
    }

    /**
     * Modus konstanter Anfangswert für Tenside, NV
     */
    public void setModNVSur(boolean modNVSur) {
        this.modNVSur = modNVSur;
    }

    /**
     * Modus Interpolation für Tenside, LI
     */
    public boolean isModInterpolABSur() {
        return this.modInterpolABSur;
    }

    /**
     * Modus Interpolation für Tenside, LI
     */
    public void setModInterpolABSur(boolean modInterpolABSur) {
        this.modInterpolABSur = modInterpolABSur;
    }

    /**
     * Modus Extrapolation für Tenside, EV
     */
    public boolean isModEVABSur() {
        return this.modEVABSur;
    }

    /**
     * Modus Extrapolation für Tenside, EV
     */
    public void setModEVABSur(boolean modEVABSur) {
        this.modEVABSur = modEVABSur;
    }

    /**
     * Modus konstanter Endwert für Tenside, NV, für Abstrom
     */
    public boolean isModNVABSur() {
        return this.modNVABSur;
    }

    /**
     * Modus konstanter Endwert für Tenside, NV, für Abstrom
     */
    public void setModNVABSur(boolean modNVABSur) {
        this.modNVABSur = modNVABSur;
    }

    /**
     * Liste der Tensidkonzentrationen am unteren Rand (bei Festkonzentration Start)
     */
    public HashMap<Surfactant, double[]> getConcentrationsSur() {
        if (concentrationsSur == null) {
            HashMap<Surfactant, double[]> conc = new HashMap<Surfactant, double[]>();
            // Built once, from the surfactant selection at the time of the first call. Every
            // selected entry must be a Surfactant, otherwise the cast throws ClassCastException.
            for (CatalogObject sur : this.getSurSelected()) {
                double[] val = {0.0};
                conc.put((Surfactant) sur, val);
            }
            this.setConcentrationsSur(conc);
        }
        return this.concentrationsSur;
    }

    /**
     * Liste der Tensidkonzentrationen am unteren Rand (bei Festkonzentration Start)
     */
    public void setConcentrationsSur(HashMap<Surfactant, double[]> concentrationsSur) {
        this.concentrationsSur = concentrationsSur;
    }

    /**
     * Initiale Tensidenkonzentrationen im durchstroemten Bereich
     *
     * @return initiale Konzentrationen
     */
    public HashMap<Surfactant, double[]> getInitialConcentrationsSur() {
        if (initialConcentrationsSur == null) {
            HashMap<Surfactant, double[]> conc = new HashMap<Surfactant, double[]>();
            // Same rule as for the surfactant boundary concentrations: the map reflects the
            // selection at the first call only, and entries must be Surfactant.
            for (CatalogObject sur : this.getSurSelected()) {
                double[] val = {0.0};
                conc.put((Surfactant) sur, val);
            }
            this.setInitialConcentrationsSur(conc);
        }
        return initialConcentrationsSur;
    }

    /**
     * Initiale Tensidkonzentrationen im durchstroemten Bereich setzen
     */
    public void setInitialConcentrationsSur(HashMap<Surfactant, double[]> initialConcentrationsSur) {
        this.initialConcentrationsSur = initialConcentrationsSur;
    }

    /**
     * Setze die Solubilisationswerte fuer ein bestimmtes Pollutant und ein bestimmtes Surfactant
     */
    public void setSolubilizationValuesForPollutantAndSurfactant(Pollutant polutant, Surfactant surfactant, double[] values) {
        // The values array is stored as given, so later edits by the caller change the stored
        // entry. An equal pair replaces the previous entry.
        this.getSolubilizationValues().put( new Pair(polutant, surfactant), values);
    }

    /**
     * Abrufen der Werte für die Parametertabelle für ein bestimmtes Tensid und Pollutant
     */
    public double[] getSolubilizationValuesForPolutantAndSurfactant(Pollutant pollutant, Surfactant surfactant) {

        // A missing key and a key mapped to null both return a new default array that is not
        // stored. Edits to that array are therefore lost unless it is written back with the
        // setter. The lookup depends on Pair comparing its two members by equals and hashCode.
        if( this.getSolubilizationValues().get(new Pair(pollutant, surfactant)) == null ) {
            // TODO Hardcoding
            return new double[] { 1, 6, 0.0, 0.0, 0.0 };
        }

        // A stored entry is returned by reference, so edits by the caller change the project's
        // values directly.
        return this.getSolubilizationValues().get(new Pair(pollutant, surfactant));
    }

    public Map<Pair, double[]> getSolubilizationValues() {
        // Created on demand, so projects loaded without this map still work.
        if(solubilizationValues == null ){
            solubilizationValues = new HashMap<>();
        }
        return solubilizationValues;
    }

    /**
     * Setze die Adsolubilisationswerte fuer ein bestimmtes Pollutant und ein bestimmtes Surfactant
     */
    public void setAdsolubilizationValuesForPollutantAndSurfactant(Pollutant polutant, Surfactant surfactant, double[] values) {
        this.getAdsolubilizationValues().put( new Pair(polutant, surfactant), values );
    }

    /**
     * Abrufen der Werte für die Parametertabelle für ein bestimmtes Tensid und Pollutant
     */
    public double[] getAdsolubilizationValuesForPolutantAndSurfactant(Pollutant pollutant, Surfactant surfactant) {

        // Same default and lookup rules as for solubilization. A new default array is returned on
        // every miss and is never stored.
        if( this.getAdsolubilizationValues().get(new Pair(pollutant, surfactant)) == null ) {
            // TODO Hardcoding
            return new double[] { 1, 6, 0.0, 0.0, 0.0 };
        }
        return this.getAdsolubilizationValues().get(new Pair(pollutant, surfactant));
    }


    public Map<Pair, double[]> getAdsolubilizationValues() {
        // Created on demand, so projects loaded without this map still work.
        if(adsolubilizationValues == null ){
            adsolubilizationValues = new HashMap<>();
        }
        return adsolubilizationValues;
    }

    /**
     * Setze die Monomerenschichtwerte fuer ein bestimmtes Surfactant und ein bestimmtes AquiferMaterial
     */
    public void setMonomereLayerValuesForSurfactantAndAquiferMaterial(Surfactant surfactant, AquiferMaterial amat, double[] values) {
        this.getMonomereLayerValues().put( new Pair(surfactant, amat), values );
    }

    /**
     * Abrufen der Monomerenschichtwerte für ein Surfactant und ein AquiferMaterial
     */
    public double[] getMonomereLayerValuesForSurfactantAndAquiferMaterial(Surfactant surfactant, AquiferMaterial amat) {

        // The default here differs from the solubilization and adsolubilization default in its
        // second value. A miss returns a new array that is not stored.
        if( this.getMonomereLayerValues().get(new Pair(surfactant, amat)) == null ) {
            // TODO Hardcoding
            return new double[] { 1, 1, 0.0, 0.0, 0.0 };
        }

        return this.getMonomereLayerValues().get(new Pair(surfactant, amat));
    }


    public Map<Pair, double[]> getMonomereLayerValues() {
        // Created on demand, so projects loaded without this map still work.
        if(monomereLayerValues == null ){
            monomereLayerValues = new HashMap<Pair, double[]>();
        }
        return monomereLayerValues;
    }

    /**
     * Fuege Listener hinzu
     * @param listener
     */
    @Override
    public void addListener(ProjectListener listener) {
        getObserver().add(listener);
    }

    /**
     * Entferne Listener
     * @param listener
     */
    @Override
    public void removeListener(ProjectListener listener) {
        // indexOf uses equals and only the first match is removed. Because addListener accepts
        // duplicates, a listener added twice is notified twice and must be removed twice.
        int i = getObserver().indexOf(listener);
        if (i >= 0) {
            getObserver().remove(i);
        }
    }

    /**
     * Informiere alle bei mir registrierten Listener
     */
    @Override
    public void notifyListener() {
        // While this loop runs, a listener must not add or remove listeners. The ArrayList
        // iterator would throw ConcurrentModificationException.
        for (ProjectListener pl : getObserver()) {
            // Listeners receive the live leaves list itself, so changes they make to it change the
            // project.
            pl.updateWithData(leaves);
        }
    }

    public ArrayList<ProjectListener> getObserver()
    {
        return observer;
    }

    public void setObserver(ArrayList<ProjectListener> observer)
    {
        this.observer = observer;
    }

    /**
     * Lazily defaults to seconds. The stored value is returned afterwards.
     */
    public Series.Unit getUnit()
    {
        // Projects that never set a unit, including ones loaded without it, report seconds.
        if(this.unit == null )
            this.unit = Series.Unit.SEC;
        return unit;
    }

    public void setUnit(Series.Unit unit)
    {
        this.unit = unit;
    }

    public Timesteps getTimesteps()
    {
        return timeSteps;
    }

    public void setTimesteps(Timesteps timeSteps)
    {
        this.timeSteps = timeSteps;
    }

    public enum ConcentrationValue {

        /**
         * The index values match declaration order. The lower-case label is what toString returns,
         * while Enum.name() and valueOf still use the upper-case constant name.
         */
        DISS( 0, "diss"), MIC(1, "mic"), SORB(2, "sorb"), MONO(3, "mono"), DIFF(4, "diff"), RED(5, "red");

        private final int index;
        private final String name;

        ConcentrationValue(int index, String name) {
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
        public String toString(){
            return this.name;
        }
    }

    public enum FileFormat {
        /**
         * The index values match declaration order. toString returns the same text as the constant
         * name.
         */
        CSV( 0, "CSV"), TECPLOT(1, "TECPLOT"), ASCII(2, "ASCII"), MATLAB(3, "MATLAB");

        private final int index;
        private final String name;

        FileFormat(int index, String name) {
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
        public String toString(){
            return this.name;
        }

    }
}
