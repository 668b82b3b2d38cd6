/*
 * Wraps a JFreeChart XYSeries together with the catalog object it belongs to, an observation value
 * and tags for file type, profile type, time unit and origin. All fields are final; the
 * constructors differ only in which tags they take, filling the rest with NONE, SEC or FORTRAN.
 * Ordering and equality compare the pollutant name, then the observation value, then each tag in
 * turn, and two series are equal when compareTo finds no difference in any of these.
 */
package de.garvilor.data;

import de.garvilor.controller.MainWindowController;
import de.garvilor.data.catalog.CatalogObject;
import de.garvilor.data.catalog.Pollutant;
import de.garvilor.data.catalog.Surfactant;

import org.jfree.data.xy.XYSeries;

public class Series implements Comparable<Series>{

	/**
	 * FileType and ProfileType constants also act as sort keys through their declaration order.
	 */
	public static enum FileType{
		BTC, AAC, PROFILE
	}
	
	public static enum ProfileType{
		DISS, MIC, SORB, DIFF, MONO, NONE
	}
	
	public static enum Unit{
		SEC("sec"), MIN("min"), HOUR("hour"), DAY("day"), MONTH("month"), YEAR("year"), LS("ls");
		
		final String value;
		
		private Unit(String v) {
			value = v;
		}
		
		@Override
		public String toString() {
			// Looks up a localized label through the resource manager keyed by the constant
			// itself, so toString can differ from getValue.
			return MainWindowController.resourceManager.getLangString(Unit.valueOf(Unit.class, super.toString()));
		}
		
		/**
		 * Matches against the raw value strings such as "hour"; returns null when none matches.
		 */
		public static Unit getUnitWithValue(String s) {
			for(Unit u : Unit.values()) {
				if(u.value.equals(s)) {
					return u;
				}
			}
			return null;
		}
		
		public String getValue() {
			return value;
		}
	}
	
	public static enum OriginType {
		FORTRAN, MEAS
	}
	
	private final XYSeries xySeries;
	private final CatalogObject catalogObject;
	/**
	 * Held as a Double so hashCode can call its hashCode; the constructors box the double
	 * argument.
	 */
	private final Double observationValue;
	private final FileType fileType;
	private final ProfileType profileType;
	private final Unit unit;
	private final OriginType origin;
	
	public Series(CatalogObject object, double value, XYSeries series, FileType file, OriginType origin) {
		observationValue = value;
		catalogObject = object;
		xySeries = series;
		fileType = file;
		profileType = ProfileType.NONE;
		unit = Unit.SEC;
		this.origin = origin;
	}
	
	public Series(CatalogObject object, double value, XYSeries series, FileType file) {
		observationValue = value;
		catalogObject = object;
		xySeries = series;
		fileType = file;
		profileType = ProfileType.NONE;
		unit = Unit.SEC;
		this.origin = OriginType.FORTRAN;
	}
	
	public Series(CatalogObject object, double value, XYSeries series, FileType file, Unit u){
		observationValue = value;
		catalogObject = object;
		xySeries = series;
		fileType = file;
		profileType = ProfileType.NONE;
		unit = u;
		this.origin = OriginType.FORTRAN;
	}
	
	public Series(CatalogObject object, double value, XYSeries series, FileType file, Unit unit, OriginType origin) {
		observationValue = value;
		catalogObject = object;
		xySeries = series;
		fileType = file;
		profileType = ProfileType.NONE;
		this.unit = unit;
		this.origin = origin;
	}
	
	public Series(CatalogObject object, double value, XYSeries series, FileType file, ProfileType profile) {
		observationValue = value;
		catalogObject = object;
		xySeries = series;
		fileType = file;
		profileType = profile;
		unit = Unit.SEC;
		origin = OriginType.FORTRAN;
	}

	public Series(CatalogObject object, double value, XYSeries series, FileType file, ProfileType profile, OriginType origin) {
		observationValue = value;
		catalogObject = object;
		xySeries = series;
		fileType = file;
		profileType = profile;
		unit = Unit.SEC;
		this.origin = origin;
	}
	
	public Series(CatalogObject object, double value, XYSeries series, FileType file, ProfileType profile, Unit u) {
		observationValue = value;
		catalogObject = object;
		xySeries = series;
		fileType = file;
		profileType = profile;
		unit = u;
		origin = OriginType.FORTRAN;
	}
	
	
	@Override
	public boolean equals(Object obj) {
		if (this == obj)
			return true;
		if (obj == null)
			return false;
		if (getClass() != obj.getClass())
			return false;
		Series other = (Series) obj;
		return this.compareTo(other) == 0;
	}

	@Override
	public int compareTo(Series other) {
		// Fields are compared in a fixed priority; each later step runs only while all earlier
		// ones tie.
		int compare = getNameOfPollutant().compareTo(other.getNameOfPollutant());
		
		if(compare == 0) {
			// Observation values are compared by the sign of their difference, e.g. 2.5 against
			// 4.0 gives -1.5 and so -1.
			if(this.getObservationValue() - other.getObservationValue() < 0)
				compare = -1;
			else if(this.getObservationValue() - other.getObservationValue() > 0) 
				compare = 1;
		}
		
		if(compare == 0) {
			// Enum comparison follows declaration order, so BTC sorts before AAC before PROFILE.
			compare = this.fileType.compareTo(other.fileType);
		}
		
		
		
		if(compare == 0) {
			compare = this.profileType.compareTo(other.profileType);
		}
		
		if(compare == 0) {
			compare = this.unit.compareTo(other.unit);
		}
		
		if(compare == 0) {
			compare = this.origin.compareTo(other.origin);
		}
		
		
		return compare;
		
	}
	
	@Override
	public int hashCode() {
		// Combines the fields used by compareTo except the unit; only the origin hash is
		// multiplied by 37.
		return catalogObject.getBezeichnung().hashCode() + fileType.hashCode() + profileType.hashCode() + observationValue.hashCode() + origin.hashCode() * 37;
	}
	
	public XYSeries getXYSeries() {
		return xySeries;
	}
	
	public double getObservationValue() {
		return observationValue;
	}


	public String getNameOfPollutant() {
		return catalogObject.getBezeichnung();
	}
	
	public boolean isCatalogObjectOfTypePollutant() {
		// Checks the runtime type of the catalog object, so a subclass of Pollutant also counts.
		return catalogObject instanceof Pollutant;
	}
	
	public boolean isCatalogObjectOfTypeSurfactant() {
		return catalogObject instanceof Surfactant;
	}
	
	public boolean isFileTypeBTC() {
		// Returns true for AAC as well as BTC.
		return fileType.equals(FileType.BTC) || fileType.equals(FileType.AAC);
	}
	
	public boolean isFileTypeProfile() {
		return fileType.equals(FileType.PROFILE);
	}

	public FileType getFileType() {
		return fileType;
	}
	
	public ProfileType getProfileType() {
		return profileType;
	}
	
	public CatalogObject getCatalogObject() {
		return catalogObject;
	}

	public Unit getUnit() {
		return unit;
	}
	
	public OriginType getOrigin() {
		return origin;
	}
}
