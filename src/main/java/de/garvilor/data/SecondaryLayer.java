package de.garvilor.data;

import java.awt.Color;
import java.io.File;

/**
 * A layer with a model cell count (> 0), a hydraulic, a material and residence-time parameters.
 */
public class SecondaryLayer extends Layer{

	private static final long serialVersionUID = 1L;
	
	private Hydraulic hydraulic;
	
	private Material material;
	
	private int numModellzellen;
	
	private int indexA = 1;
	
	/*
	 * Parameter für Verbeilzeit
	 */
	private double residenceAlpha;
	private int residenceNumOfCells;
	private String residenceFile;
	private boolean residenceCalculationFromFile;
	
	/**
	 * Konstruktor für eine sekundere Schicht, welche einen Namen und die Intervallgrenzen xOK und xUK hat. 
	 * Die Schicht beinhaltet ein neues Hypraulikelement und hat eine Modellzellenanzahl von 1, da eine Schicht ohne
	 * Modellzellen sinnlos ist.
	 * @param name Name der Schicht
	 * @param xOK OK der Schicht
	 * @param xUK UK der Schicht
	 */
	public SecondaryLayer(String name, double xOK, double xUK) {
		super(name, xOK, xUK);
		numModellzellen = 1;
		double[] h = {1e-4, 0.25, 0.25, 1.};
		Color c = new Color(5,100,175);
		this.indexA = 1;
		hydraulic = new Hydraulic("Hyd 1", h, c, this.indexA);
		this.material = new Material("Material 1", 1);
		this.residenceAlpha = 0.01;
		this.residenceNumOfCells = 100;
		// File("") resolves to the working directory. The other constructor uses its ./data
		// subfolder instead.
		this.residenceFile = new File("").getAbsolutePath();
	}
	
	public SecondaryLayer(String name, double xOK, double xUK, int numOfCells) {
		super(name, xOK, xUK);
		// Rejects numOfCells <= 0 before any other field is set.
		setNumModellzellen(numOfCells);
		double[] h = {1e-4, 0.25, 0.25, 1.};
		Color c = new Color(5,100,175);
		this.indexA = 1;
		hydraulic = new Hydraulic("Hyd 1", h, c, this.indexA);
		this.material = new Material("Material 1", 1);
		this.residenceAlpha = 0.01;
		this.residenceNumOfCells = 100;
		this.residenceFile = new File("./data").getAbsolutePath();
	}
	/**
	 * Residence fields keep their Java defaults here: 0, 0, null and false.
	 */
	private SecondaryLayer(String name, double xOK, double xUK, 
			int numOfCells, Hydraulic hydraulic, Material material) {
		super(name, xOK, xUK);
		assertNumOfCellsGreaterNull(numOfCells);
		assertHydraulicNotNull(hydraulic);
		assertMaterialNotNull(material);
		
		setNumModellzellen(numOfCells);
		this.hydraulic = hydraulic;
		this.material = material;
	}
	
	/**
	 * Setzt die Modellzellanzahl auf einen neuen Wert. Grösser als 0, sonst gibt es einen
	 * IllegalArgumentException
	 * @param mz Neue Modellzellanzahl
	 */
	public void setNumModellzellen(int mz) {
		// Values <= 0 throw IllegalArgumentException.
		SecondaryLayer.assertNumOfCellsGreaterNull(mz);
		this.numModellzellen = mz;
	}
	
	/**
	 * Gibt die Modellzellanzahl als int zurück
	 * @return int-Modellzellanzahl
	 */
	public int getNumModellzellen() {
		return this.numModellzellen;
	}
	
	/**
	 * Gibt ein Hydraulik-Element zurück
	 * @return Hyd-Objekt
	 */
	public Hydraulic getHydraulic() {
		return hydraulic;
	}
	
	/**
	 * Setzt eine neue Hydraulik
	 * @param hyd Neues Hyd-Objekt
	 */
	public void setHydraulic(Hydraulic hyd) {
		this.hydraulic = hyd;
	}
	
	/**
	 * Gibt das ausgewählte Material der Schicht zurück
	 * @return Objekt Material
	 */
	public Material getMaterial() {
		return material;
	}
	
	/**
	 * Setzt das ausgewählte Material der Schicht
	 * @param material Objekt Material
	 */
	public void setMaterial(Material material) {
		this.material = material;
	}
	
	public void setIndexA(int index) {
		this.indexA = index;
	}
	
	public int getIndexA() {
		return this.indexA;
	}
	
	@Override
	public String toString() {
		return super.getName();
	}
	
	@Override
	public boolean equals(Object obj) {
		if (this == obj)
			return true;
		if (obj == null)
			return false;
		if (getClass() != obj.getClass())
			return false;
		SecondaryLayer other = (SecondaryLayer) obj;
		// Compares name, hydraulic and material only. Bounds, cell count and residence settings
		// are ignored.
		return this.getName().equals(other.getName()) 
				&& this.hydraulic.equals(other.hydraulic)
				&& this.material.equals(other.material);
		
		
	}
	
	@Override
	public int hashCode() {
		// The hash changes when the material or its name changes. Neither should change while the
		// layer is in a hash-based collection.
		return getMaterial().getName().hashCode();
	}
	
	private static void assertNumOfCellsGreaterNull(int numOfCells) {
		if(numOfCells <= 0) throw new IllegalArgumentException("parameter 'numOfCells' must be > 0");
	}

	private static void assertHydraulicNotNull(Hydraulic hydraulic) {
		if(hydraulic == null) throw new IllegalArgumentException("parameter 'hydraulic' must not be null");
	}
	
	private static void assertMaterialNotNull(Material material) {
		if(material == null) throw new IllegalArgumentException("parameter 'material' must not be null");
	}
	
	public double getResidenceAlpha() {
		return residenceAlpha;
	}

	public void setResidenceAlpha(double residenceAlpha) {
		// Only values in (0, 1] are accepted. Others are ignored without notice.
		if(residenceAlpha <= 1 && residenceAlpha > 0) {
			this.residenceAlpha = residenceAlpha;
		}
	}

	public int getResidenceNumOfCells() {
		return residenceNumOfCells;
	}

	public void setResidenceNumOfCells(int residenceNumOfCells) {
		// Zero is accepted here, unlike for the model cell count.
		if(residenceNumOfCells >= 0) {
			this.residenceNumOfCells = residenceNumOfCells;
		}
	}
	
	public String getResidenceFile() {
		return residenceFile;
	}

	public void setResidenceFile(String residenceFile) {
		this.residenceFile = residenceFile;
	}
	
	public boolean isResidenceCalculationFromFile() {
		return residenceCalculationFromFile;
	}

	public void setResidenceCalculationFromFile(boolean residenceCalculationFromFile) {
		this.residenceCalculationFromFile = residenceCalculationFromFile;
	}
	
}
