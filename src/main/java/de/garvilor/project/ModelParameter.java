package de.garvilor.project;

import java.io.Serializable;

/**
 * Storage class for all Aquasim-TC-KIT parameters 
 * 
 * <b>WICHTIG</b>
 * default (leere) Parameterarrays werden true geliefert, es ist also nicht nötig auf nicht-nullness der Arrays zu testen.
 * <b>WICHTIG</b>
 * 
 *
 */
public class ModelParameter implements Serializable {
    
    private static final long serialVersionUID = 1L;

	//trans
	private double[] transportModel;
	//iso
	private double[] concentrationEquilibrium;
	//calc
	private double[] calculationProcessSteps;
	private double calculationIPDiffusion;
	private double[] calculationIPAnalytical;
	private double[] calculationIPNumerical;
	private double[] calculationBioDegradation;
	private double[] furtherParameters;
	//IP_Calculationmode
	private CalculationMode ipCalculationMode;
	//OUT	
	private int outputControlMode;
	private int[] timestepRange;
	private FileFormat formatBTCAndProfileOutput;
    
	
	
	/**
	 * Create a ModelParameter object. No imporant information is set up,
	 * so only default values are needed.
	 */
	public ModelParameter() {
		// The parameter arrays are left null here. Each getter fills in its defaults on first
		// read.
		ipCalculationMode = CalculationMode.NUMERICAL;
		calculationIPDiffusion = 0.01;
		outputControlMode = 0;
		timestepRange = new int[]{0,0};
		formatBTCAndProfileOutput = FileFormat.CSV;
	}
	
	/**
	 * Lazily creates the five defaults when the field is null, for example after loading an older
	 * serialized project. The stored array itself is returned, so writes by the caller change this
	 * object.
	 */
	public double[] getTransportModel() {
		//hack --> if no default value is set (--> no old project loaded, we just set up all default values here 
		if(transportModel == null) transportModel = new double[]{10000, 500, 2000, 500, 1e-12};
		return transportModel;
	}
	
	/**
	 * Set/reset a parameter array
	 * @param a
	 */
	public void setTransportModel(double[] a){
		// The reference is stored as given. Passing null makes the next get recreate the defaults.
		transportModel = a;
	}
	
	public double[] getConcentrationEquilibrium() {
		if(concentrationEquilibrium == null) concentrationEquilibrium = new double[]{5000, 1e-10};
		return concentrationEquilibrium;
	}

	/**
	 * Set/reset a parameter array
	 * @param a
	 */
	public void setConcentrationEquilibrium(double[] a){
		concentrationEquilibrium = a;
	}
	
	public double[] getCalculationProcessSteps() {
		if(calculationProcessSteps == null) calculationProcessSteps = new double[]{0.40, 30};
		return calculationProcessSteps;
	}
	
	/**
	 * Set/reset a parameter array
	 * @param a
	 */
	public void setCalculationProcessSteps(double[] a){
		calculationProcessSteps = a;
	}
	
	public double getCalculationIPDiffusion() {
		return calculationIPDiffusion;
	}
	
	public void setCalculationIPDiffusion(double calculationIPDiffusion) {
		this.calculationIPDiffusion = calculationIPDiffusion;
	}
	
	public double[] getCalculationIPAnalytical() {

		if(calculationIPAnalytical == null) calculationIPAnalytical = new double[]{2000, 100, 1e-10, 1e-20};
		return calculationIPAnalytical;
	}
	
	/**
	 * Set/reset a parameter array
	 * @param a
	 */
	public void setCalculationIPAnalytical(double[] a){
		calculationIPAnalytical = a;
	}
	
	public double[] getCalculationIPNumerical() {
		if(calculationIPNumerical == null) calculationIPNumerical = new double[]{20, 100, 1.0, 1E6, 2, 0.4, 1e-12, 1e-20, 1e-20, 5};
		return calculationIPNumerical;
	}
	
	/**
	 * Set/reset a parameter array
	 * @param a
	 */
	public void setCalculationIPNumerical(double[] a){
		calculationIPNumerical = a;
	}

	public double[] getCalculationBioDegradation() {
		if(calculationBioDegradation == null) calculationBioDegradation = new double[]{400, 1e-20};
		return calculationBioDegradation;
	}
	
	/**
	 * Set/reset a parameter array
	 * @param a
	 */
	public void setCalculationBioDegradation(double[] a){
		calculationBioDegradation = a;
	}	
	
	public double[] getFurtherParameters() {
		if(furtherParameters == null) furtherParameters = new double[]{1.0e-10, 2.0, 0.995};
		return furtherParameters;
	}
	
	/**
	 * Set/reset a parameter array
	 * @param a
	 */
	public void setFurtherParameters(double[] a){
		furtherParameters = a;
	}
	
	public CalculationMode getIpCalculationMode() {
		return ipCalculationMode;
	}
	
	public void setIpCalculationMode(CalculationMode ipCalculationMode) {
		this.ipCalculationMode = ipCalculationMode;
	}
	
	public int getOutputControlMode() {
		return outputControlMode;
	}
	
	public void setOutputControlMode(int outputControlMode) {
		// Accepts 0 to 63, the values that fit in six bits.
		if(!(outputControlMode >= 0 && outputControlMode < 64)) throw new IllegalArgumentException("parameter 'outputControlMode' must be >= 0 and < 64");
		this.outputControlMode = outputControlMode;
	}
	
	public int[] getTimestepRange() {
		// Returns the stored array, so writes by the caller change the range.
		return timestepRange;
	}
	
	public void setTimestepRange(int[] timestepRange) {
		// Requires exactly two elements with 0 <= start <= end, so {5, 5} is accepted. A null
		// array throws NullPointerException.
		if(!(timestepRange.length == 2 && timestepRange[0] >= 0 && timestepRange[1] >= timestepRange[0])) throw new IllegalArgumentException("parameter 'timestepRange' must be of type int[x1, x2], x1 < x2, x1 > 0'");
		this.timestepRange = timestepRange;
	}
	public FileFormat getFormatBTCAndProfileOutput() {
		return formatBTCAndProfileOutput;
	}
	
	public void setFormatBTCAndProfileOutput(FileFormat formatBTCAndProfileOutput) {
		this.formatBTCAndProfileOutput = formatBTCAndProfileOutput;
	}
	
	public enum FileFormat {
		CSV (0, "CSV"),
		TECPLOT (1, "TECPLOT"),
		ASCII (2, "ASCII"),
		MATLAB (3, "MATLAB"),
		;
		
		private final int i;
		private final String s;

		FileFormat(int id, String name) { 
			i = id;
			s = name;			
		}
		
		/**
		 * The ids follow declaration order, from CSV = 0 to MATLAB = 3.
		 */
		public int getIndex() { return i; };
		
		public String getName() { return s; };
		
		@Override
		public String toString() { return s; }
	}
	
	public enum CalculationMode { 
		ANALYTICAL,
		NUMERICAL
	}
}
