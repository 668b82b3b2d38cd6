package de.garvilor.io;

import de.garvilor.data.GrainSize;
import de.garvilor.data.Series;
import de.garvilor.data.Series.OriginType;
import de.garvilor.data.Series.ProfileType;
import de.garvilor.data.catalog.AquiferMaterial;
import de.garvilor.data.catalog.CatalogObject;
import de.garvilor.data.catalog.Pollutant;
import de.garvilor.data.catalog.Surfactant;
import de.garvilor.project.Material;
import de.garvilor.project.SecondaryLayer;
import de.garvilor.project.VersionedProject;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.Set;
import java.util.TreeSet;

import javax.swing.JOptionPane;

import org.jfree.data.xy.XYSeries;

/**
 * A container class to collect all generated series. The series
 * are stored in a Set<{@link Series}> and have the type {@link TreeSet}.
 * 
 */
public class SeriesCollector {

	/**
	 * Series are kept in their natural order. An add that compares equal to an existing entry is
	 * ignored, and no method in this class removes entries, so repeated parsing accumulates
	 * series.
	 */
	private Set<Series> setOfSeries = new TreeSet<Series>();

	/**
	 * Returns a Set<{@link Series}> with type {@link TreeSet}. All Series are
	 * of file type BTC, have an origin of {@link OriginType#FORTRAN}, contain a pollutant
	 * and are catalogObjects of type Pollutant.
	 * 
	 * @param pollutant
	 * The Pollutant object contained in the Series.
	 * @param unit
	 * The {@link Series.Unit}.
	 * @return
	 * A Set<{@link Series}> with type {@link TreeSet},
	 */
	public Set<Series> getBTCSeriesForPollutant(Pollutant pollutant,
			Series.Unit unit) {

		// A new set is returned on each call, so adding to or removing from it leaves setOfSeries
		// unchanged. The Series objects themselves are shared.
		Set<Series> result = new TreeSet<Series>();

		// The catalog object is compared by identity. It must be the same instance that was passed
		// when the series were parsed, and an equal but distinct object finds nothing.
		for (Series seriesTemp : this.setOfSeries) {

			// The type check must stay ahead of the cast. The && stops before a cast that would
			// throw ClassCastException on a non-Pollutant object.
			if (seriesTemp.isFileTypeBTC()
					&& seriesTemp.isCatalogObjectOfTypePollutant()
					&& (Pollutant) seriesTemp.getCatalogObject() == pollutant
					&& seriesTemp.getUnit().equals(unit)
					&& seriesTemp.getOrigin().equals(OriginType.FORTRAN))
				result.add(seriesTemp);
		}

		return result;
	}

	/**
	 * Returns a Set<{@link Series}> with type {@link TreeSet}. All Series are
	 * of file type BTC, have an origin of {@link OriginType#MEAS}, contain a pollutant
	 * and are catalogObjects of type Pollutant.
	 * 
	 * @param pollutant
	 * The Pollutant object contained in the Series.
	 * @param unit
	 * The {@link Series.Unit}.
	 * @return
	 * A Set<{@link Series}> with type {@link TreeSet},
	 */
	public Set<Series> getBTCMeasForPollutant(Pollutant pollutant,
			Series.Unit unit) {

		Set<Series> result = new TreeSet<Series>();

		for (Series seriesTemp : this.setOfSeries) {
			if (seriesTemp.isFileTypeBTC()
					&& seriesTemp.isCatalogObjectOfTypePollutant()
					&& (Pollutant) seriesTemp.getCatalogObject() == pollutant
					&& seriesTemp.getUnit().equals(unit)
					&& seriesTemp.getOrigin().equals(OriginType.MEAS))
				result.add(seriesTemp);

		}

		return result;
	}

	/**
	 * Returns a Set<{@link Series}> with type {@link TreeSet}. All Series are
	 * of file type BTC, have an origin of {@link OriginType#FORTRAN}, contain a
	 * surfactant and are catalogObjects of type Surfactant.
	 * 
	 * @param surfactant
	 * The Surfactant object contained in the Series.
	 * @param unit
	 * The {@link Series.Unit}.
	 * @return
	 * A Set<{@link Series}> with type {@link TreeSet},
	 */
	public Set<Series> getBTCSeriesForSurfactant(Surfactant surfactant,
			Series.Unit unit) {
		Set<Series> result = new TreeSet<Series>();

		for (Series seriesTemp : this.setOfSeries) {
			// The type check guards the Surfactant cast in the same way, through &&
			// short-circuiting.
			if (seriesTemp.isFileTypeBTC()
					&& seriesTemp.isCatalogObjectOfTypeSurfactant()
					&& (Surfactant) seriesTemp.getCatalogObject() == surfactant
					&& seriesTemp.getUnit().equals(unit)
					&& seriesTemp.getOrigin().equals(OriginType.FORTRAN))
				result.add(seriesTemp);
		}
		return result;
	}

	/**
	 * Returns a Set<{@link Series}> with type {@link TreeSet}. All Series are
	 * of file type BTC, have an origin of {@link OriginType#MEAS}, contain a
	 * surfactant and are catalogObjects of type Surfactant.
	 * 
	 * @param surfactant
	 * The Surfactant object contained in the Series.
	 * @param unit
	 * The {@link Series.Unit}.
	 * @return
	 * A Set<{@link Series}> with type {@link TreeSet},
	 */
	public Set<Series> getBTCMeasForSurfactant(Surfactant surfactant,
			Series.Unit unit) {
		Set<Series> result = new TreeSet<Series>();

		for (Series seriesTemp : this.setOfSeries) {
			if (seriesTemp.isFileTypeBTC()
					&& seriesTemp.isCatalogObjectOfTypeSurfactant()
					&& (Surfactant) seriesTemp.getCatalogObject() == surfactant
					&& seriesTemp.getUnit().equals(unit)
					&& seriesTemp.getOrigin().equals(OriginType.MEAS))
				result.add(seriesTemp);
		}
		return result;
	}

	/**
	 * Returns a Set<{@link Series}> with type {@link TreeSet}. All Series are
	 * of file type BTC, have an origin of {@link OriginType#FORTRAN}, hold an
	 * observation value equal to the given value, hold a pollutant and are
	 * catalogObjects of type Pollutant.
	 * 
	 * @param observationValue
	 * The observation value of the contained series.
	 * @param unit
	 * The {@link Series.Unit}.
	 * @return
	 * A Set<{@link Series}> with type {@link TreeSet},
	 */
	public Set<Series> getBTCPollutantsSeriesForObservationValue(
			double observationValue, Series.Unit unit) {
		Set<Series> result = new TreeSet<Series>();

		for (Series seriesTemp : this.setOfSeries) {
			// The observation value is matched with == on doubles. Only the exact value passed as
			// finalValue when parsing matches, for example 0.1 + 0.2 does not match 0.3, and NaN
			// never matches.
			if (seriesTemp.isFileTypeBTC()
					&& seriesTemp.getObservationValue() == observationValue
					&& seriesTemp.isCatalogObjectOfTypePollutant()
					&& seriesTemp.getUnit().equals(unit)
					&& seriesTemp.getOrigin().equals(OriginType.FORTRAN))
				result.add(seriesTemp);
		}

		return result;
	}

	/**
	 * Returns a Set<{@link Series}> with type {@link TreeSet}. All Series are
	 * of file type BTC, have an origin of {@link OriginType#MEAS}, hold an
	 * observation value equal to the given value, hold a pollutant and are
	 * catalogObjects of type Pollutant.
	 * 
	 * @param observationValue
	 * The observation value of the contained series.
	 * @param unit
	 * The {@link Series.Unit}.
	 * @return
	 * A Set<{@link Series}> with type {@link TreeSet},
	 */
	public Set<Series> getBTCPollutantsMeasForObservationValue(
			double observationValue, Series.Unit unit) {
		Set<Series> result = new TreeSet<Series>();

		for (Series seriesTemp : this.setOfSeries) {
			if (seriesTemp.isFileTypeBTC()
					&& seriesTemp.getObservationValue() == observationValue
					&& seriesTemp.isCatalogObjectOfTypePollutant()
					&& seriesTemp.getUnit().equals(unit)
					&& seriesTemp.getOrigin().equals(OriginType.MEAS))
				result.add(seriesTemp);
		}

		return result;
	}

	/**
	 * Returns a Set<{@link Series}> with type {@link TreeSet}. All Series are
	 * of file type BTC, have an origin of {@link OriginType#FORTRAN}, hold an
	 * observation value equal to the given value, hold a surfactant and are
	 * catalogObjects of type Surfactant.
	 * 
	 * @param observationValue
	 * The observation value of the contained series.
	 * @param unit
	 * The {@link Series.Unit}.
	 * @return
	 * A Set<{@link Series}> with type {@link TreeSet},
	 */
	public Set<Series> getBTCSurfactantsSeriesForObservationValue(
			double observationValue, Series.Unit unit) {
		Set<Series> result = new TreeSet<Series>();

		for (Series seriesTemp : this.setOfSeries) {
			if (seriesTemp.isFileTypeBTC()
					&& seriesTemp.getObservationValue() == observationValue
					&& seriesTemp.isCatalogObjectOfTypeSurfactant()
					&& seriesTemp.getUnit().equals(unit)
					&& seriesTemp.getOrigin().equals(OriginType.FORTRAN))
				result.add(seriesTemp);
		}

		return result;
	}

	/**
	 * Returns a Set<{@link Series}> with type {@link TreeSet}. All Series are
	 * of file type BTC, have an origin of {@link OriginType#MEAS}, hold an observation
	 * value equal to the given value, hold a surfactant and are catalogObjects
	 * of type Surfactant.
	 * 
	 * @param observationValue
	 * The observation value of the contained series.
	 * @param unit
	 * The {@link Series.Unit}.
	 * @return
	 * A Set<{@link Series}> with type {@link TreeSet},
	 */
	public Set<Series> getBTCSurfactantsMeasForObservationValue(
			double observationValue, Series.Unit unit) {
		Set<Series> result = new TreeSet<Series>();

		for (Series seriesTemp : this.setOfSeries) {
			if (seriesTemp.isFileTypeBTC()
					&& seriesTemp.getObservationValue() == observationValue
					&& seriesTemp.isCatalogObjectOfTypeSurfactant()
					&& seriesTemp.getUnit().equals(unit)
					&& seriesTemp.getOrigin().equals(OriginType.MEAS))
				result.add(seriesTemp);
		}

		return result;
	}

	/**
	 * Returns a Set<{@link Series}> with type {@link TreeSet}. All Series are
	 * of file type PROFILE, have an origin of {@link OriginType#FORTRAN}, hold a pollutant,
	 * are catalogObjects of type Pollutant and a {@link ProfileType} equal to
	 * the given profile type.
	 * 
	 * @param pollutant
	 * The Pollutant object contained in the Series.
	 * @param profileType
	 * The {@link ProfileType}.
	 * @return
	 * A Set<{@link Series}> with type {@link TreeSet},
	 */
	public Set<Series> getProfileXXXSeriesForPollutantAndProfile(
			Pollutant pollutant, Series.ProfileType profileType) {
		Set<Series> result = new TreeSet<Series>();

		for (Series seriesTemp : this.setOfSeries) {
			if (seriesTemp.isFileTypeProfile()
					&& seriesTemp.isCatalogObjectOfTypePollutant()
					&& (Pollutant) seriesTemp.getCatalogObject() == pollutant
					&& seriesTemp.getProfileType().equals(profileType)
					&& seriesTemp.getOrigin().equals(OriginType.FORTRAN))
				result.add(seriesTemp);
		}

		return result;
	}
	
	/**
	 * Returns a Set<{@link Series}> with type {@link TreeSet}. All Series are
	 * of file type PROFILE, have an origin of {@link OriginType#MEAS}, hold a pollutant,
	 * are catalogObjects of type Pollutant and a {@link ProfileType} equal to
	 * the given profile type.
	 * 
	 * @param pollutant
	 * The Pollutant object contained in the Series.
	 * @param profileType
	 * The {@link ProfileType}.
	 * @return
	 * A Set<{@link Series}> with type {@link TreeSet},
	 */
	public Set<Series> getProfileXXXMeasForPollutantAndProfile(
			Pollutant pollutant, Series.ProfileType profileType) {
		Set<Series> result = new TreeSet<Series>();

		for (Series seriesTemp : this.setOfSeries) {
			if (seriesTemp.isFileTypeProfile()
					&& seriesTemp.isCatalogObjectOfTypePollutant()
					&& (Pollutant) seriesTemp.getCatalogObject() == pollutant
					&& seriesTemp.getProfileType().equals(profileType)
					&& seriesTemp.getOrigin().equals(OriginType.MEAS))
				result.add(seriesTemp);
		}

		return result;
	}

	/**
	 * Returns a Set<{@link Series}> with type {@link TreeSet}. All Series are
	 * of file type PROFILE, have an origin of {@link OriginType#FORTRAN}, hold a
	 * surfactant, are catalogObjects of type Surfactant and a {@link ProfileType} equal to
	 * the given profile type.
	 * 
	 * @param surfactant
	 * The Surfactant object contained in the Series.
	 * @param profileType
	 * The {@link ProfileType}.
	 * @return
	 * A Set<{@link Series}> with type {@link TreeSet},
	 */
	public Set<Series> getProfileXXXSeriesForSurfactantAndProfile(
			Surfactant surfactant, Series.ProfileType profileType) {
		Set<Series> result = new TreeSet<Series>();

		for (Series seriesTemp : this.setOfSeries) {
			if (seriesTemp.isFileTypeProfile()
					&& seriesTemp.isCatalogObjectOfTypeSurfactant()
					&& (Surfactant) seriesTemp.getCatalogObject() == surfactant
					&& seriesTemp.getProfileType().equals(profileType)
					&& seriesTemp.getOrigin().equals(OriginType.FORTRAN))
				result.add(seriesTemp);
		}
		return result;
	}

	/**
	 * Returns a Set<{@link Series}> with type {@link TreeSet}. All Series are
	 * of file type PROFILE, have an origin of {@link OriginType#FORTRAN}, hold a
	 * pollutant, are catalogObjects of type Pollutant. Depending on the
	 * desired profile all accompanying profiles are contained in the set to
	 * allow to project selective surfactant profiles.
	 * 
	 * @param pollutant
	 * The Pollutant object contained in the Series.
	 * @return
	 * A Set<{@link Series}> with type {@link TreeSet},
	 */
	public Set<Series> getProfileXXXSeriesForPollutantAndAllProfiles(
			Pollutant pollutant) {

		Set<Series> result = new TreeSet<Series>();

		Iterator<Series> it = this.setOfSeries.iterator();

		// When any surfactant series is present, every profile type except NONE is returned.
		// Otherwise only DISS, SORB and DIFF are returned, so MIC and MONO are left out.
		// containsSurfactant checks the whole set regardless of origin or file type.
		if (this.containsSurfactant()) {
			while (it.hasNext()) {
				Series seriesTemp = it.next();
				if (seriesTemp.isFileTypeProfile()
						&& seriesTemp.isCatalogObjectOfTypePollutant()
						&& (Pollutant) seriesTemp.getCatalogObject() == pollutant
						&& !seriesTemp.getProfileType().equals(
								ProfileType.NONE)
						&& seriesTemp.getOrigin().equals(OriginType.FORTRAN))
					result.add(seriesTemp);
			}
		}

		else {
			while (it.hasNext()) {
				Series seriesTemp = it.next();
				if (seriesTemp.isFileTypeProfile()
						&& seriesTemp.isCatalogObjectOfTypePollutant()
						&& (Pollutant) seriesTemp.getCatalogObject() == pollutant
						&& (seriesTemp.getProfileType().equals(
								ProfileType.DISS)
								|| seriesTemp.getProfileType().equals(
										ProfileType.SORB) || seriesTemp.getProfileType().equals(
												ProfileType.DIFF)) && seriesTemp.getOrigin().equals(OriginType.FORTRAN))
					result.add(seriesTemp);
			}
		}

		return result;
	}
	
	/**
	 * Returns a Set<{@link Series}> with type {@link TreeSet}. All Series are
	 * of file type PROFILE, have an origin of {@link OriginType#MEAS}, hold a
	 * pollutant, are catalogObjects of type Pollutant. Depending on the
	 * desired profile all accompanying profiles are contained in the set to
	 * allow to project selective surfactant profiles.
	 * 
	 * @param pollutant
	 * The Pollutant object contained in the Series.
	 * @return
	 * A Set<{@link Series}> with type {@link TreeSet},
	 */
	public Set<Series> getProfileXXXMeasForPollutantAndAllProfiles(
			Pollutant pollutant) {

		Set<Series> result = new TreeSet<Series>();

		Iterator<Series> it = this.setOfSeries.iterator();

		if (this.containsSurfactant()) {
			while (it.hasNext()) {
				Series seriesTemp = it.next();
				if (seriesTemp.isFileTypeProfile()
						&& seriesTemp.isCatalogObjectOfTypePollutant()
						&& (Pollutant) seriesTemp.getCatalogObject() == pollutant
						&& !seriesTemp.getProfileType().equals(
								ProfileType.NONE)
						&& seriesTemp.getOrigin().equals(OriginType.MEAS))
					result.add(seriesTemp);
			}
		}

		else {
			while (it.hasNext()) {
				Series seriesTemp = it.next();
				if (seriesTemp.isFileTypeProfile()
						&& seriesTemp.isCatalogObjectOfTypePollutant()
						&& (Pollutant) seriesTemp.getCatalogObject() == pollutant
						&& (seriesTemp.getProfileType().equals(
								ProfileType.DISS)
								|| seriesTemp.getProfileType().equals(
										ProfileType.SORB) || seriesTemp.getProfileType().equals(
												ProfileType.DIFF)) && seriesTemp.getOrigin().equals(OriginType.MEAS))
					result.add(seriesTemp);
			}
		}

		return result;
	}

	/**
	 * Returns a Set<{@link Series}> with type {@link TreeSet}. All Series are
	 * of file type PROFILE, have an origin of {@link OriginType#FORTRAN}, hold a
	 * surfactant, are catalogObjects of type Surfactant. All accompanying
	 * profiles are contained to allow to project selective surfactant
	 * profiles.
	 * 
	 * @param surfactant
	 * The Surfactant object contained in the Series.
	 * @return
	 * A Set<{@link Series}> with type {@link TreeSet},
	 */
	public Set<Series> getProfileXXXSeriesForSurfactantAndAllProfiles(
			Surfactant surfactant) {

		Set<Series> result = new TreeSet<Series>();

		for (Series seriesTemp : this.setOfSeries) {
			// Surfactants only get DISS and SORB columns in parmetersForPROFILESeries, so these
			// two types cover all of their profiles.
			if (seriesTemp.isFileTypeProfile()
					&& seriesTemp.isCatalogObjectOfTypeSurfactant()
					&& (Surfactant) seriesTemp.getCatalogObject() == surfactant
					&& (seriesTemp.getProfileType().equals(
							ProfileType.DISS)
							|| seriesTemp.getProfileType().equals(
									ProfileType.SORB)) && seriesTemp.getOrigin().equals(OriginType.FORTRAN))
				result.add(seriesTemp);
		}

		return result;
	}

	/**
	 * Returns a Set<{@link Series}> with type {@link TreeSet}. All Series are
	 * of file type PROFILE, have an origin of {@link OriginType#FORTRAN}, hold a
	 * pollutant, are catalogObjects of type Pollutant and hold an observation
	 * value equal to the given value. Depending on the desired profile all
	 * accompanying profiles are contained in the set to allow to project
	 * selective surfactant profiles.
	 * 
	 * @param observationValue
	 * The observation value of the contained series.
	 * @return
	 * A Set<{@link Series}> with type {@link TreeSet},
	 */
	public Set<Series> getProfilePollutantsXXXSeriesForValueAndAllProfiles(
			double observationValue) {

		Set<Series> result = new TreeSet<Series>();

		Iterator<Series> it = this.setOfSeries.iterator();

		if (this.containsSurfactant()) {
			while (it.hasNext()) {
				Series seriesTemp = it.next();
				if (seriesTemp.isFileTypeProfile()
						&& seriesTemp.getObservationValue() == observationValue
						&& seriesTemp.isCatalogObjectOfTypePollutant()
						&& !seriesTemp.getProfileType().equals(
								ProfileType.NONE)
						&& seriesTemp.getOrigin().equals(OriginType.FORTRAN))
					result.add(seriesTemp);
			}
		}

		else {
			while (it.hasNext()) {
				Series seriesTemp = it.next();
				if (seriesTemp.isFileTypeProfile()
						&& seriesTemp.getObservationValue() == observationValue
						&& seriesTemp.isCatalogObjectOfTypePollutant()
						&& (seriesTemp.getProfileType().equals(
								ProfileType.DISS)
								|| seriesTemp.getProfileType().equals(
										ProfileType.SORB) || seriesTemp.getProfileType().equals(
												ProfileType.DIFF)) && seriesTemp.getOrigin().equals(OriginType.FORTRAN))
					result.add(seriesTemp);
			}
		}

		return result;
	}
	
	/**
	 * Returns a Set<{@link Series}> with type {@link TreeSet}. All Series are
	 * of file type PROFILE, have an origin of {@link OriginType#MEAS}, hold a
	 * pollutant, are catalogObjects of type Pollutant and hold an observation
	 * value equal to the given value. Depending on the desired profile all
	 * accompanying profiles are contained in the set to allow to project
	 * selective surfactant profiles.
	 * 
	 * @param observationValue
	 * The observation value of the contained series.
	 * @return
	 * A Set<{@link Series}> with type {@link TreeSet},
	 */
	public Set<Series> getProfilePollutantsXXXMeasForValueAndAllProfiles(
			double observationValue) {

		Set<Series> result = new TreeSet<Series>();

		Iterator<Series> it = this.setOfSeries.iterator();

		if (this.containsSurfactant()) {
			while (it.hasNext()) {
				Series seriesTemp = it.next();
				if (seriesTemp.isFileTypeProfile()
						&& seriesTemp.getObservationValue() == observationValue
						&& seriesTemp.isCatalogObjectOfTypePollutant()
						&& !seriesTemp.getProfileType().equals(
								ProfileType.NONE)
						&& seriesTemp.getOrigin().equals(OriginType.MEAS))
					result.add(seriesTemp);
			}
		}

		else {
			while (it.hasNext()) {
				Series seriesTemp = it.next();
				if (seriesTemp.isFileTypeProfile()
						&& seriesTemp.getObservationValue() == observationValue
						&& seriesTemp.isCatalogObjectOfTypePollutant()
						&& (seriesTemp.getProfileType().equals(
								ProfileType.DISS)
								|| seriesTemp.getProfileType().equals(
										ProfileType.SORB) || seriesTemp.getProfileType().equals(
												ProfileType.DIFF)) && seriesTemp.getOrigin().equals(OriginType.MEAS))
					result.add(seriesTemp);
			}
		}

		return result;
	}

	/**
	 * Returns a Set<{@link Series}> with type {@link TreeSet}. All Series are
	 * of file type PROFILE, have an origin of {@link OriginType#FORTRAN}, hold a
	 * surfactant, are catalogObjects of type Surfactant and hold an
	 * observation value equal to the given value. All accompanying profiles
	 * are contained in the set to allow to project selective surfactant
	 * profiles.
	 * 
	 * @param observationValue
	 * The observation value of the contained series.
	 * @return
	 * A Set<{@link Series}> with type {@link TreeSet},
	 */
	public Set<Series> getProfileSurfactantsXXXSeriesForValueAndAllProfiles(
			double observationValue) {

		Set<Series> result = new TreeSet<Series>();

		for (Series seriesTemp : this.setOfSeries) {
			if (seriesTemp.isFileTypeProfile()
					&& seriesTemp.getObservationValue() == observationValue
					&& seriesTemp.isCatalogObjectOfTypeSurfactant()
					&& (seriesTemp.getProfileType().equals(
							ProfileType.DISS)
							|| seriesTemp.getProfileType().equals(
									ProfileType.SORB)) && seriesTemp.getOrigin().equals(OriginType.FORTRAN))
				result.add(seriesTemp);
		}

		return result;
	}

	/**
	 * Returns a Set<{@link Series}> with type {@link TreeSet}. All Series are
	 * of file type PROFILE, have an origin of {@link OriginType#FORTRAN}, hold a
	 * pollutant, are catalogObjects of type Pollutant, have a {@link ProfileType}
	 * equal to the given profile type and hold an observation value equal to
	 * the given value.
	 * 
	 * @param observationValue
	 * The observation value of the contained series.
	 * @param profileType
	 * The {@link ProfileType}.
	 * @return
	 * A Set<{@link Series}> with type {@link TreeSet},
	 */
	public Set<Series> getProfilePollutantsXXXSeriesForValueAndProfile(
			double observationValue, Series.ProfileType profileType) {

		Set<Series> result = new TreeSet<Series>();

		for (Series seriesTemp : this.setOfSeries) {
			if (seriesTemp.isFileTypeProfile()
					&& seriesTemp.getObservationValue() == observationValue
					&& seriesTemp.isCatalogObjectOfTypePollutant()
					&& seriesTemp.getProfileType().equals(profileType)
					&& seriesTemp.getOrigin().equals(OriginType.FORTRAN))
				result.add(seriesTemp);
		}

		return result;
	}
	
	/**
	 * Returns a Set<{@link Series}> with type {@link TreeSet}. All Series are
	 * of file type PROFILE, have an origin of {@link OriginType#MEAS}, hold a
	 * pollutant, are catalogObjects of type Pollutant, have a {@link ProfileType}
	 * equal to the given profile type and hold an observation value equal to
	 * the given value.
	 * 
	 * @param observationValue
	 * The observation value of the contained series.
	 * @param profileType
	 * The {@link ProfileType}.
	 * @return
	 * A Set<{@link Series}> with type {@link TreeSet},
	 */
	public Set<Series> getProfilePollutantsXXXMeasForValueAndProfile(
			double observationValue, Series.ProfileType profileType) {

		Set<Series> result = new TreeSet<Series>();

		for (Series seriesTemp : this.setOfSeries) {
			if (seriesTemp.isFileTypeProfile()
					&& seriesTemp.getObservationValue() == observationValue
					&& seriesTemp.isCatalogObjectOfTypePollutant()
					&& seriesTemp.getProfileType().equals(profileType)
					&& seriesTemp.getOrigin().equals(OriginType.MEAS))
				result.add(seriesTemp);
		}

		return result;
	}

	/**
	 * Returns a Set<{@link Series}> with type {@link TreeSet}. All Series are
	 * of file type PROFILE, have an origin of {@link OriginType#FORTRAN}, hold a
	 * surfactant, are catalogObjects of type Surfactant, have a {@link ProfileType}
	 * equal to the given profile type and hold an observation value equal to
	 * the given value.
	 * 
	 * @param observationValue
	 * The observation value of the contained series.
	 * @param profileType
	 * The {@link ProfileType}.
	 * @return
	 * A Set<{@link Series}> with type {@link TreeSet},
	 */
	public Set<Series> getProfileSurfactantsXXXSeriesForValueAndProfile(
			double observationValue, Series.ProfileType profileType) {

		Set<Series> result = new TreeSet<Series>();

		for (Series seriesTemp : this.setOfSeries) {
			if (seriesTemp.isFileTypeProfile()
					&& seriesTemp.getObservationValue() == observationValue
					&& seriesTemp.isCatalogObjectOfTypeSurfactant()
					&& seriesTemp.getProfileType().equals(profileType)
					&& seriesTemp.getOrigin().equals(OriginType.FORTRAN))
				result.add(seriesTemp);
		}

		return result;
	}

	/**
	 * Returns the maximum value of all Series which are added to the
	 * {@link #setOfSeries} and fulfill the following criteria:
	 * <ol>
	 * <li>File Type is BTC</li>
	 * <li>Origin type is {@link OriginType#FORTRAN}</li>
	 * <li>Catalog Object Type is Pollutant</li>
	 * </ol>
	 * 
	 * @return
	 * The maximum value.
	 */
	public double getMaximumValueForPollutantBTCSeries() {

		// The maximum starts at 0, so an empty selection or all-negative values give 0. A NaN
		// maximum never passes the > comparison and is ignored.
		double maximumValue = 0;

		for (Series stemp : this.setOfSeries) {
			if (stemp.isFileTypeBTC()
					&& stemp.isCatalogObjectOfTypePollutant()
					&& stemp.getOrigin().equals(OriginType.FORTRAN)) {
				if (stemp.getXYSeries().getMaxY() > maximumValue)
					maximumValue = stemp.getXYSeries().getMaxY();

			}
		}

		return maximumValue;
	}

	/**
	 * Returns the maximum value of all Series which are added to the
	 * {@link #setOfSeries} and fulfill the following criteria:
	 * <ol>
	 * <li>File Type is BTC</li>
	 * <li>Origin type is {@link OriginType#FORTRAN}</li>
	 * <li>Catalog Object Type is Surfactant</li>
	 * </ol>
	 * 
	 * @return
	 * The maximum value.
	 */
	public double getMaximumValueForSurfactantBTCSeries() {

		double maximumValue = 0;

		for (Series stemp : this.setOfSeries) {
			if (stemp.isFileTypeBTC()
					&& stemp.isCatalogObjectOfTypeSurfactant()
					&& stemp.getOrigin().equals(OriginType.FORTRAN)) {
				if (stemp.getXYSeries().getMaxY() > maximumValue)
					maximumValue = stemp.getXYSeries().getMaxY();
			}
		}

		return maximumValue;
	}

	/**
	 * Returns the maximum value of all Series which are added to the
	 * {@link #setOfSeries} and fulfill the following criteria:
	 * <ol>
	 * <li>File Type is PROFILE</li>
	 * <li>Origin type is {@link OriginType#FORTRAN}</li>
	 * <li>Catalog Object Type is Pollutant</li>
	 * </ol>
	 * 
	 * @return
	 * The maximum value.
	 */
	public double getMaximumValueForPollutantProfileSeries() {

		double maximumValue = 0;

		for (Series stemp : this.setOfSeries) {
			if (stemp.isFileTypeProfile()
					&& stemp.isCatalogObjectOfTypePollutant()
					&& stemp.getOrigin().equals(OriginType.FORTRAN)) {
				if (stemp.getXYSeries().getMaxY() > maximumValue)
					maximumValue = stemp.getXYSeries().getMaxY();
			}
		}

		return maximumValue;
	}

	/**
	 * Returns the maximum value of all Series which are added to the
	 * {@link #setOfSeries} and fulfill the following criteria:
	 * <ol>
	 * <li>File Type is PROFILE</li>
	 * <li>Origin type is {@link OriginType#FORTRAN}</li>
	 * <li>Catalog Object Type is Pollutant</li>
	 * <li>{@link ProfileType} is equal to the given Profile Type</li>
	 * </ol>
	 * 
	 * @param profileType
	 * The {@link ProfileType}.
	 * @return
	 * The maximum value.
	 */
	public double getMaximumValueForPollutantProfileSeriesOfProfileType(
			ProfileType profileType) {

		double maximumValue = 0;

		for (Series stemp : this.setOfSeries) {
			// ProfileType values are enum constants, so == here behaves the same as equals in the
			// other methods.
			if (stemp.isFileTypeProfile()
					&& stemp.isCatalogObjectOfTypePollutant()
					&& stemp.getProfileType() == profileType
					&& stemp.getOrigin().equals(OriginType.FORTRAN)) {
				if (stemp.getXYSeries().getMaxY() > maximumValue)
					maximumValue = stemp.getXYSeries().getMaxY();
			}
		}

		return maximumValue;
	}

	/**
	 * Returns the maximum value of all Series which are added to the
	 * {@link #setOfSeries} and fulfill the following criteria:
	 * <ol>
	 * <li>File Type is PROFILE</li>
	 * <li>Origin type is {@link OriginType#FORTRAN}</li>
	 * <li>Catalog Object Type is Surfactant</li>
	 * </ol>
	 * 
	 * @return
	 * The maximum value.
	 */
	public double getMaximumValueForSurfactantProfileSeries() {

		double maximumValue = 0;

		for (Series stemp : this.setOfSeries) {
			if (stemp.isFileTypeProfile()
					&& stemp.isCatalogObjectOfTypeSurfactant()
					&& stemp.getOrigin().equals(OriginType.FORTRAN)) {
				if (stemp.getXYSeries().getMaxY() > maximumValue)
					maximumValue = stemp.getXYSeries().getMaxY();

			}
		}

		return maximumValue;
	}

	/**
	 * Returns the maximum value of all Series which are added to the
	 * {@link #setOfSeries} and fulfill the following criteria:
	 * <ol>
	 * <li>File Type is PROFILE</li>
	 * <li>Origin type is {@link OriginType#FORTRAN}</li>
	 * <li>Catalog Object Type is Surfactant</li>
	 * <li>{@link ProfileType} is equal to the given Profile Type</li>
	 * </ol>
	 * 
	 * @param profileType
	 * The {@link ProfileType}.
	 * @return
	 * The maximum value.
	 */
	public double getMaximumValueForSurfactantProfileSeriesOfProfileType(
			ProfileType profileType) {

		double maximumValue = 0;

		for (Series stemp : this.setOfSeries) {
			if (stemp.isFileTypeProfile()
					&& stemp.isCatalogObjectOfTypeSurfactant()
					&& stemp.getProfileType() == profileType
					&& stemp.getOrigin().equals(OriginType.FORTRAN)) {
				if (stemp.getXYSeries().getMaxY() > maximumValue)
					maximumValue = stemp.getXYSeries().getMaxY();
				
			}
		}

		return maximumValue;
	}

	/**
	 * Returns an Object Array with the Series name and the corresponding
	 * {@link CatalogObject}.
	 * 
	 * @param btcNumber
	 * The number of the Series.
	 * @param pollutants_surfactants
	 * An ArrayList of CatalogObjects
	 * @param positionValueFinal
	 * The final position.
	 * @return
	 * An Object Array
	 */
	private Object[] parmetersForBTCSeries(int btcNumber,
			ArrayList<CatalogObject> pollutants_surfactants,
			double positionValueFinal) {
		// btcNumber is the 1-based data column. When the file has more data columns than catalog
		// objects, the extra columns return null and get no series. Callers start at 1, so
		// get(btcNumber - 1) never reaches index -1.
		if (btcNumber > pollutants_surfactants.size()) {
			return null;
		}

		else {
			// Data column n belongs to list entry n - 1, so the list order must match the column
			// order of the file.
			CatalogObject co = pollutants_surfactants.get(btcNumber - 1);
			// The first letter is capitalized and the final value is appended. A name "abc" with
			// final value 2.5 gives "Abc x = 2.5". An empty name throws at charAt(0).
			String substanzName = Character.toUpperCase(co.getBezeichnung()
					.charAt(0))
					+ co.getBezeichnung().substring(1,
							co.getBezeichnung().length());
			String seriesName = new String(" x = " + positionValueFinal);
			seriesName = substanzName + seriesName;
			// Object[] is filled with a String for naming the series and a
			// catalogObject for an optimized series handling
			return new Object[] { seriesName, co };
		}
	}

	/**
	 * Returns an Object Array with the Series name, the corresponding
	 * {@link CatalogObject} and the corresponding {@link ProfileType}.
	 * 
	 * @param collno
	 * The number of the column.
	 * @param pollutants_surfactants
	 * An ArrayList of CatalogObjects.
	 * @param timeValueFinal
	 * The final time value.
	 * @param anzahlPollutants
	 * The number of pollutants.
	 * @param anzahlSurfactants
	 * The number of surfactants.
	 * @return
	 * An Object Array.
	 */
	private Object[] parmetersForPROFILESeries(int collno,
			ArrayList<CatalogObject> pollutants_surfactants,
			double timeValueFinal, int anzahlPollutants, int anzahlSurfactants) {

		// The expected column layout is five columns per pollutant followed by two per surfactant.
		// For example, 2 pollutants and 1 surfactant give 12 data columns. Any column past that
		// count returns null, so callers skip extra file columns.
		if (collno > anzahlPollutants * 5 + anzahlSurfactants * 2) {
			return null;
		}

		else {
			CatalogObject co;
			String seriesName = "";
			String substanzName = "";
			// Every remainder in both branches below assigns a type, so NONE is never returned
			// from here.
			ProfileType profile = ProfileType.NONE;

			// The list must hold every pollutant before any surfactant. Pollutant columns index
			// the list from 0, while surfactant columns index it from anzahlPollutants onward.
			if (collno <= anzahlPollutants * 5) {
				// (collno - 1) / 5 is int division done before Math.ceil, so the ceil changes
				// nothing. Columns 1 to 5 map to index 0 and columns 6 to 10 to index 1, so column
				// 7 belongs to the second pollutant.
				co = pollutants_surfactants.get((int) Math
						.ceil((collno - 1) / 5));
				// The name must have at least one character, because charAt(0) throws on an empty
				// name.
				substanzName = Character.toUpperCase(co.getBezeichnung()
						.charAt(0))
						+ co.getBezeichnung().substring(1,
								co.getBezeichnung().length());
				seriesName = new String(" t = " + timeValueFinal);
				seriesName = substanzName + seriesName;

				// Within each pollutant block the column order is DISS, MIC, SORB, DIFF, MONO, and
				// the fifth column has remainder 0. Column 7 has remainder 2, so it is the MIC
				// profile of the second pollutant.
				if (collno % 5 == 1)
					profile = ProfileType.DISS;
				else if (collno % 5 == 2)
					profile = ProfileType.MIC;
				else if (collno % 5 == 3)
					profile = ProfileType.SORB;
				else if (collno % 5 == 4)
					profile = ProfileType.DIFF;
				else if (collno % 5 == 0)
					profile = ProfileType.MONO;
			}

			else {
				// This renumbers the surfactant columns from 1. With 2 pollutants, column 11
				// becomes 1 and column 13 becomes 3.
				int collnoTemp = collno - 5 * anzahlPollutants;

				// Here the division is by 2. and happens in double, so ceil pairs the columns.
				// With 2 pollutants, column 13 gives collnoTemp 3, ceil(1.5) is 2, and the index
				// is 2 + 2 - 1 = 3, the second surfactant.
				co = pollutants_surfactants.get(anzahlPollutants
						+ (int) Math.ceil(collnoTemp / 2.) - 1);
				substanzName = Character.toUpperCase(co.getBezeichnung()
						.charAt(0))
						+ co.getBezeichnung().substring(1,
								co.getBezeichnung().length());
				seriesName = new String(" t = " + timeValueFinal);
				seriesName = substanzName + seriesName;

				// Each surfactant has two columns: the odd one is DISS and the even one is SORB.
				// Column 13 (collnoTemp 3) is therefore the DISS profile.
				if (collnoTemp % 2 == 1)
					profile = ProfileType.DISS;
				else if (collnoTemp % 2 == 0)
					profile = ProfileType.SORB;
			}

			// Object[] is filled with a String for naming the series, a
			// catalogObject for an optimized series handling and a profileType
			// for an optimized series handling.
			return new Object[] { seriesName, co, profile };
		}
	}

	/**
	 * Reads from a given File and creates Series. Depending on the passed
	 * FileType a different type of Series is produced: Profile or BreakTrough
	 * Curve.
	 * 
	 * @param file
	 * The File to parse.
	 * @param pollutants_surfactants
	 * An ArrayList of CatalogObjects.
	 * @param finalValue
	 * The final value.
	 * @param fileType
	 * The {@link Series.FileType}.
	 */
	public void parseFile(File file,
			ArrayList<CatalogObject> pollutants_surfactants, double finalValue,
			Series.FileType fileType) {

		ArrayList<String[]> dataList = new ArrayList<String[]>();
		// The whole file is read before any series is built. On any exception a dialog is shown
		// and the method returns without adding a series.
		try {
			FileReader fileReader = new FileReader(file);
			BufferedReader br = new BufferedReader(fileReader);
			String line = null;
			String[] lineColumns = null;

			while ((line = br.readLine()) != null) {
				line = line.trim();
				if (line.length() == 0)
					continue;
				// After trimming, every run of whitespace separates two tokens. Every row must
				// have at least colcount + 1 numeric tokens, because the series loops index
				// values[collno] and parse it.
				lineColumns = line.split("\\s+"); // \\s+ als regex-argument
													// dient zum splitten nach
													// 'whitespaces' sind
													// leerzeichen, new lines
													// und tabs.
				dataList.add(lineColumns);
			}
			br.close();

		} catch (Exception e) {

			e.printStackTrace();
			JOptionPane.showMessageDialog(
					null,
					"Verarbeitung der Fortran Ausgabedatei " + file.getName()
							+ " fehlgeschlagen!", "Fehler",
					JOptionPane.ERROR_MESSAGE);

			return;
		}

		if (dataList.size() > 0) {

			// The first row sets the column count. Column 0 holds the x value: time in seconds for
			// BTC and the coordinate for PROFILE.
			int colcount = dataList.get(0).length - 1;

			// Preparation for transforming the time in second values in
			// minute/hour/day/month/year values.
			int secToMin = 60;
			int secToHrs = 60 * secToMin;
			int secToDay = 24 * secToHrs;
			int secToMon = 30 * secToDay;
			// Months count as 30 days and years as 12 such months, so a year is 31,104,000 s,
			// which still fits in an int.
			int secToYr = 12 * secToMon;

			XYSeries series_second, series_minute, series_hour, series_day, series_month, series_year;

			// File types other than BTC and PROFILE fall through the switch and create no series.
			switch (fileType) {

			case BTC:
				// Data columns start at 1 because column 0 is the x value.
				for (int collno = 1; collno <= colcount; collno++) {

					Object[] infoseries = this.parmetersForBTCSeries(collno,
							pollutants_surfactants, finalValue);

					if (infoseries != null) {

						// The six series share the name and the y values, and only x is divided.
						// 7200 s becomes 120 min, 2 h, and so on.
						series_second = new XYSeries((String) infoseries[0]);
						series_minute = new XYSeries((String) infoseries[0]);
						series_hour = new XYSeries((String) infoseries[0]);
						series_day = new XYSeries((String) infoseries[0]);
						series_month = new XYSeries((String) infoseries[0]);
						series_year = new XYSeries((String) infoseries[0]);

						for (String[] values : dataList) {

							// Add the values with the time values for each
							// covered time unit.
							series_second
									.add(Double.parseDouble(values[0]),
											Double.parseDouble(values[collno]));
							series_minute
									.add(Double.parseDouble(values[0])
											/ secToMin,
											Double.parseDouble(values[collno]));
							series_hour
									.add(Double.parseDouble(values[0])
											/ secToHrs,
											Double.parseDouble(values[collno]));
							series_day
									.add(Double.parseDouble(values[0])
											/ secToDay,
											Double.parseDouble(values[collno]));
							series_month
									.add(Double.parseDouble(values[0])
											/ secToMon,
											Double.parseDouble(values[collno]));
							series_year
									.add(Double.parseDouble(values[0])
											/ secToYr,
											Double.parseDouble(values[collno]));
						}// for

						Series sr_second = new Series(
								(CatalogObject) infoseries[1], finalValue,
								series_second, Series.FileType.BTC,
								Series.Unit.SEC);
						Series sr_min = new Series(
								(CatalogObject) infoseries[1], finalValue,
								series_minute, Series.FileType.BTC,
								Series.Unit.MIN);
						Series sr_hrs = new Series(
								(CatalogObject) infoseries[1], finalValue,
								series_hour, Series.FileType.BTC,
								Series.Unit.HOUR);
						Series sr_day = new Series(
								(CatalogObject) infoseries[1], finalValue,
								series_day, Series.FileType.BTC, Series.Unit.DAY);
						Series sr_month = new Series(
								(CatalogObject) infoseries[1], finalValue,
								series_month, Series.FileType.BTC,
								Series.Unit.MONTH);
						Series sr_year = new Series(
								(CatalogObject) infoseries[1], finalValue,
								series_year, Series.FileType.BTC,
								Series.Unit.YEAR);

						// The set uses the ordering of Series, so a new series that compares equal
						// to one already present is not added.
						this.setOfSeries.add(sr_second);
						this.setOfSeries.add(sr_min);
						this.setOfSeries.add(sr_hrs);
						this.setOfSeries.add(sr_day);
						this.setOfSeries.add(sr_month);
						this.setOfSeries.add(sr_year);
					} // if-control cobjects

				}// for
				break;

			case PROFILE:

				// Objects that are neither Pollutant nor Surfactant are not counted, yet they
				// still take list positions that parmetersForPROFILESeries indexes.
				int anzahlPollutants = 0;
				int anzahlSurfactants = 0;

				for (CatalogObject co : pollutants_surfactants) {
					if ((co instanceof Pollutant))
						anzahlPollutants++;
					else if ((co instanceof Surfactant))
						anzahlSurfactants++;
				}

				XYSeries profileSeries;

				for (int collno = 1; collno <= colcount; collno++) {

					Object[] infoseries = this.parmetersForPROFILESeries(
							collno, pollutants_surfactants, finalValue,
							anzahlPollutants, anzahlSurfactants);

					if (infoseries != null) {
						profileSeries = new XYSeries((String) infoseries[0]);

						for (String[] values : dataList) {
							// Profiles are built from the coordinate in column 0, so there is no
							// unit conversion and only one series per column.
							profileSeries
									.add(Double.parseDouble(values[0]),
											Double.parseDouble(values[collno]));
						}// for

						Series s = new Series((CatalogObject) infoseries[1],
								finalValue, profileSeries, Series.FileType.PROFILE,
								(Series.ProfileType) infoseries[2]);
						this.setOfSeries.add(s);

					}// if-anzahl

				} // for

				break;
			}// switch
		}// if-null

	}// method

	/**
	 * Reads from a given File and creates Series. Depending on the passed
	 * FileType a different type of Series is produced: Profile or BreakTrough
	 * Curve. For break through curves additional series over the
	 * liquid/solid ratio and accumulated average concentration (AAC) series
	 * are computed from the layers of the given project.
	 * 
	 * @param file
	 * The File to parse.
	 * @param pollutants_surfactants
	 * An ArrayList of CatalogObjects.
	 * @param finalValue
	 * The final value.
	 * @param fileType
	 * The {@link Series.FileType}.
	 * @param input
	 * The project the Series are part of.
	 */
	public void parseFileAndComputeLS(File file, ArrayList<CatalogObject> pollutants_surfactants, double finalValue,
			Series.FileType fileType, VersionedProject input) {

		ArrayList<String[]> dataList = new ArrayList<String[]>();
		try {
			FileReader fileReader = new FileReader(file);
			BufferedReader br = new BufferedReader(fileReader);
			String line = null;
			String[] lineColumns = null;

			while ((line = br.readLine()) != null) {
				line = line.trim();
				if (line.length() == 0)
					continue;
				lineColumns = line.split("\\s+"); // \\s+ als regex-argument
													// dient zum splitten nach
													// 'whitespaces' sind
													// leerzeichen, new lines
													// und tabs.
				dataList.add(lineColumns);
			}
			br.close();

		} catch (Exception e) {

			e.printStackTrace();
			JOptionPane.showMessageDialog(
					null,
					"Verarbeitung der Fortran Ausgabedatei " + file.getName()
							+ " fehlgeschlagen!", "Fehler",
					JOptionPane.ERROR_MESSAGE);

			return;
		}

		// Every per-leaf array is indexed like input.getLeaves(). Each leaf is cast to
		// SecondaryLayer, and any other leaf type throws ClassCastException.
		double poroOfLeaf[] = new double[input.getLeaves().size()];
		double solidDensityOfLeaf[] = new double[input.getLeaves().size()];
		double densityOfLeaf[] = new double[input.getLeaves().size()];

		for(int i=0; i< poroOfLeaf.length;i++) {
			// Initialize the array
			solidDensityOfLeaf[i] = 0;
			
			// Porosity of each leaf.
			poroOfLeaf[i] = input.getLeaves().get(i).getHydraulic().getValues()[1];

			Material m = input.getLeaves().get(i).getMaterial();

			// This loop builds the sum over all aquifer materials of (mass share / p_s). The bulk
			// density below is (1 - porosity) divided by that sum: porosity 0.3 and a sum of 0.4
			// give 1.75. A leaf without aquifer materials keeps the sum at 0, and the division
			// then gives Infinity, or NaN at porosity 1.
			for (AquiferMaterial af : m.getAquiferMaterials()) {

				// p_s,j
				double p_s = af.getValues()[2];

				// SUM(GSs)
				double sumOfAllGs = 0;

				// The product of the two values is divided by 10000. Values 50 and 40 give a share
				// of 0.2 for this grain size.
				for (GrainSize gs : m.getGrainSizes()) {

					// g_s,k
					double g_s = m.getMassFractionValue(af, gs);

					// Add the current term up.
					sumOfAllGs = sumOfAllGs + ((g_s * m.getTotalFractionForGrainSize(gs)) / 10000);
				}

				// A share of 1.0 with p_s = 2.5 adds 0.4 to the leaf's sum.
				solidDensityOfLeaf[i] = solidDensityOfLeaf[i] + (sumOfAllGs / p_s);

				System.out.println("grain sizes = " + i + " = " +
				m.getGrainSizes()); System.out.println("p_s = " + i + " = " +
				p_s); System.out.println("mass = " + i + " = " + sumOfAllGs);
				
			}
			// Bulk density: (1 - porosity) divided by the summed terms of
			// the aquifer materials.
			densityOfLeaf[i] = (1 - poroOfLeaf[i])  / (solidDensityOfLeaf[i]);
			System.out.println("p_b = " + i + " = " + densityOfLeaf[i] +
			  ", por_i = " + poroOfLeaf[i]);
		}
		

		double massFactor = 0;
		// volumeFactor holds each leaf's thickness XUK - XOK. massFactor sums thickness times bulk
		// density over all leaves.
		double volumeFactor[] = new double[input.getLeaves().size()];

		for (int i = 0; i < volumeFactor.length; i++) {
			// Height difference of each leaf.
			volumeFactor[i] = input.getLeaves().get(i).getXUK()
					- input.getLeaves().get(i).getXOK();
			massFactor = massFactor + (volumeFactor[i] * densityOfLeaf[i]);
		}

		// M is the cross section times the summed thickness times density. Leaves 1 and 2 thick
		// with densities 1.75 and 1.5 and a cross section of 0.5 give 0.5 * (1.75 + 3.0) = 2.375.
		double M = input.getCrossSection() * (massFactor);
		double Q = 0;

		// The inflow flag is checked first, so the top value wins if both flags are set. With
		// neither flag set, Q comes from the pressure difference over all layers.
		if (input.isZustrom())
			Q = input.getBcFlowValueTop();
		else if (input.isAbstrom())
			Q = input.getBcFlowValueBottom();

		else if (!input.isAbstrom() && !input.isZustrom()) {
			// Durchfluss nach Darcy aus der Druckdifferenz ueber alle Schichten.
			double psiEnd = input.getBcFlowValueTop();
			double psiStart = input.getBcFlowValueBottom();

			double strDenominator = 0;

			// The layers act in series, so the denominator is the sum of thickness /
			// getValues()[0] over all leaves. Leaves (1, 0.5) and (2, 1) give 2 + 2 = 4.
			for (int i = 0; i < input.getLeaves().size(); i++) {
				double HydLeitk = input.getLeaves().get(i).getHydraulic().getValues()[0];
				// Height difference of the leaf
				double layerThickness = input.getLeaves().get(i).getXUK()
						- input.getLeaves().get(i).getXOK(); // l_i
				strDenominator = strDenominator + (layerThickness / HydLeitk);
			}

			// Q = (top - bottom) / sum * cross section. A difference of 2, a sum of 4 and a cross
			// section of 0.5 give 0.25. With no leaves the denominator stays 0, and Q becomes
			// Infinity or NaN.
			Q = (psiEnd - psiStart) / strDenominator * input.getCrossSection();
		}

		// The factor 1000 applies to all three branches before Q is used, so volumes and the
		// liquid/solid x values below use the scaled Q while M stays unscaled.
		Q = Q * 1000;
		System.out.println("M = " + M);
		System.out.println("Q = " + Q);

		// Preparation for transforming the time in second values in
		// minute/hour/day/month/year values.
		int secToMin = 60;
		int secToHrs = 60 * secToMin;
		int secToDay = 24 * secToHrs;
		int secToMon = 30 * secToDay;
		int secToYr = 12 * secToMon;

		// M and Q are computed even when the file had no rows. In that case they are simply
		// unused.
		if (dataList.size() > 0) {

			int colcount = dataList.get(0).length - 1;

			XYSeries series_btcNorRetard, series_minute, series_hour, series_day, series_month, series_year,
					series_ls, aac_second, aac_minute, aac_hour, aac_day, aac_month, aac_year, aac_ls;
			double accValues2;
			double volume, area,  area_temp;
			

			switch (fileType) {

			case BTC:
				for (int collno = 1; collno <= colcount; collno++) {
				
					Object[] infoseries = this.parmetersForBTCSeries(collno, pollutants_surfactants, finalValue);

					if (infoseries != null) {

						series_btcNorRetard = new XYSeries((String) infoseries[0]);
						series_minute = new XYSeries((String) infoseries[0]);
						series_hour = new XYSeries((String) infoseries[0]);
						series_day = new XYSeries((String) infoseries[0]);
						series_month = new XYSeries((String) infoseries[0]);
						series_year = new XYSeries((String) infoseries[0]);
						series_ls = new XYSeries((String) infoseries[0]);

						aac_second = new XYSeries((String) infoseries[0]);
						aac_minute = new XYSeries((String) infoseries[0]);
						aac_hour = new XYSeries((String) infoseries[0]);
						aac_day = new XYSeries((String) infoseries[0]);
						aac_month = new XYSeries((String) infoseries[0]);
						aac_year = new XYSeries((String) infoseries[0]);
						aac_ls = new XYSeries((String) infoseries[0]);
						
						volume = 0;
						accValues2 = 0;
						area_temp = 0;
						int timer = 0;

						for (String[] values : dataList) {

							// For the first row the volume runs from time 0 to its time. Later
							// rows replace it with the increment since the previous row.
							volume = Q * Double.parseDouble(values[0]);

							// Add the values with the time values for each
							// covered time unit.
							series_btcNorRetard.add(Double.parseDouble(values[0]), Double.parseDouble(values[collno]));
							series_minute.add((Double.parseDouble(values[0]) / secToMin),
									Double.parseDouble(values[collno]));
							series_hour.add((Double.parseDouble(values[0]) / secToHrs),
									Double.parseDouble(values[collno]));
							series_day.add((Double.parseDouble(values[0]) / secToDay),
									Double.parseDouble(values[collno]));
							series_month.add((Double.parseDouble(values[0]) / secToMon),
									Double.parseDouble(values[collno]));
							series_year.add((Double.parseDouble(values[0]) / secToYr),
									Double.parseDouble(values[collno]));
							// The liquid/solid x value is Q * t / M. Q = 0.25, t = 100 and M =
							// 2.375 give about 10.5.
							series_ls.add((Q * Double.parseDouble(values[0]) / M), Double.parseDouble(values[collno]));

							// timer is the index of the current row, so dataList.get(timer - 1) is
							// the previous row. It must only be increased at the end of the loop
							// body.
							if (timer > 0)
								volume = Q * (Double.parseDouble(values[0]) - Double.parseDouble(dataList.get(timer - 1)[0]));

							// The accumulated average concentration is sum(c * dV) / sum(dV). With
							// Q = 1 and rows (t=10, c=2), (t=30, c=5), the volumes are 10 and 20,
							// and the AAC goes 2 then (20 + 100) / 30 = 4. A first row at time 0
							// gives 0/0, so that first AAC point is NaN.
							area = Double.parseDouble(values[collno]) * volume;
							accValues2 = accValues2 + volume;
							area_temp = area_temp + area; 

							// Accumulated average concentration for each
							// covered time unit and the liquid/solid ratio.
							aac_second.add(Double.parseDouble(values[0]), area_temp / accValues2);
							aac_minute.add((Double.parseDouble(values[0]) / secToMin), area_temp / accValues2);
							aac_hour.add((Double.parseDouble(values[0]) / secToHrs), area_temp / accValues2);
							aac_day.add((Double.parseDouble(values[0]) / secToDay), area_temp / accValues2);
							aac_month.add((Double.parseDouble(values[0]) / secToMon), area_temp / accValues2);
							aac_year.add((Double.parseDouble(values[0]) / secToYr), area_temp / accValues2);
							aac_ls.add((Q * Double.parseDouble(values[0]) / M), area_temp / accValues2);
							timer = timer + 1;
						}// for
						
						
						
						
						// Each data column yields 14 series. Seven are BTC (second to year plus
						// LS) and seven are AAC in the same units, all tied to the same catalog
						// object and final value.
						Series sr_btcNorRetard = new Series((CatalogObject) infoseries[1], finalValue, series_btcNorRetard,
								Series.FileType.BTC, Series.Unit.SEC);
						Series sr_min = new Series((CatalogObject) infoseries[1], finalValue, series_minute,
								Series.FileType.BTC, Series.Unit.MIN);
						Series sr_hrs = new Series((CatalogObject) infoseries[1], finalValue, series_hour,
								Series.FileType.BTC, Series.Unit.HOUR);
						Series sr_day = new Series((CatalogObject) infoseries[1], finalValue, series_day,
								Series.FileType.BTC, Series.Unit.DAY);
						Series sr_month = new Series((CatalogObject) infoseries[1], finalValue, series_month,
								Series.FileType.BTC, Series.Unit.MONTH);
						Series sr_year = new Series((CatalogObject) infoseries[1], finalValue, series_year,
								Series.FileType.BTC, Series.Unit.YEAR);
						Series sr_ls = new Series((CatalogObject) infoseries[1], finalValue, series_ls,
								Series.FileType.BTC, Series.Unit.LS);

						Series aacSriesNoRetardSecond = new Series((CatalogObject) infoseries[1], finalValue, aac_second,
								Series.FileType.AAC, Series.Unit.SEC);
						Series aacSriesNoRetardMin   = new Series((CatalogObject) infoseries[1], finalValue, aac_minute,
								Series.FileType.AAC, Series.Unit.MIN);
						Series aacSriesNoRetardHour  = new Series((CatalogObject) infoseries[1], finalValue, aac_hour,
								Series.FileType.AAC, Series.Unit.HOUR);
						Series aacSriesNoRetardDay   = new Series((CatalogObject) infoseries[1], finalValue, aac_day,
								Series.FileType.AAC, Series.Unit.DAY);
						Series aacSriesNoRetardMonth = new Series((CatalogObject) infoseries[1], finalValue, aac_month,
								Series.FileType.AAC, Series.Unit.MONTH);
						Series aacSriesNoRetardYear  = new Series((CatalogObject) infoseries[1], finalValue, aac_year,
								Series.FileType.AAC, Series.Unit.YEAR);
						Series aacSriesNoRetardLs    = new Series((CatalogObject) infoseries[1], finalValue,
								aac_ls, Series.FileType.AAC, Series.Unit.LS);
						
						
						this.setOfSeries.add(sr_btcNorRetard);
						this.setOfSeries.add(sr_min);
						this.setOfSeries.add(sr_hrs);
						this.setOfSeries.add(sr_day);
						this.setOfSeries.add(sr_month);
						this.setOfSeries.add(sr_year);
						this.setOfSeries.add(sr_ls);

						this.setOfSeries.add(aacSriesNoRetardSecond);
						this.setOfSeries.add(aacSriesNoRetardMin);
						this.setOfSeries.add(aacSriesNoRetardHour);
						this.setOfSeries.add(aacSriesNoRetardDay);
						this.setOfSeries.add(aacSriesNoRetardMonth);
						this.setOfSeries.add(aacSriesNoRetardYear);
						this.setOfSeries.add(aacSriesNoRetardLs);
					} // if-control cobjects

				}// for
				break;

			case PROFILE:

				int anzahlPollutants = 0;
				int anzahlSurfactants = 0;

				for (CatalogObject co : pollutants_surfactants) {
					if ((co instanceof Pollutant))
						anzahlPollutants++;
					else if ((co instanceof Surfactant))
						anzahlSurfactants++;
				}

				XYSeries profileSeries;

				for (int collno = 1; collno <= colcount; collno++) {

					Object[] infoseries = this.parmetersForPROFILESeries(collno, pollutants_surfactants, finalValue,
							anzahlPollutants, anzahlSurfactants);

					if (infoseries != null) {

						profileSeries = new XYSeries((String) infoseries[0]);

						for (String[] values : dataList) {
							profileSeries.add(Double.parseDouble(values[0]), Double.parseDouble(values[collno]));
						}// for

						Series s = new Series((CatalogObject) infoseries[1], finalValue, profileSeries,
								Series.FileType.PROFILE, (Series.ProfileType) infoseries[2]);
						this.setOfSeries.add(s);

					}// if-anzahl

				} // for

				break;
			}// switch
		}// if-null
	}

	/**
	 * This method allows filling up the series with empty measurement values.
	 * The coordinate of the single entry is set to 0.0 while all measurement
	 * values are set to "nn".
	 * 
	 * @param catalogObjects
	 * The list of catalogObjects.
	 * @param observationValue
	 * The observation value.
	 * @param fileTypeTarget
	 * The file type the series are later transfered to.
	 */
	public void generateEmptyMeasSeries(
			ArrayList<CatalogObject> catalogObjects, double observationValue,
			Series.FileType fileTypeTarget) {

		ArrayList<String[]> dataList = new ArrayList<String[]>();

		// Only one row is built. Its "nn" cells are skipped during conversion, so each object gets
		// MEAS series with no points that the Meas getters can still find.
		if (fileTypeTarget.equals(Series.FileType.BTC)) {
			// Add 1 for the coordinate column
			String[] emptyVector = new String[catalogObjects.size() + 1];
			emptyVector[0] = "0.0";
			for (int i = 0; i < catalogObjects.size(); i++) {
				emptyVector[i + 1] = "nn";
			}

			dataList.add(emptyVector);

		} else {
			int anzahlPollutants = 0;
			int anzahlSurfactants = 0;

			for (CatalogObject co : catalogObjects) {
				if ((co instanceof Pollutant))
					anzahlPollutants++;
				else if ((co instanceof Surfactant))
					anzahlSurfactants++;
			}

			// Add 1 for the coordinate column
			String[] emptyVector = new String[anzahlPollutants * 5
					+ anzahlSurfactants * 2 + 1];
			// The width follows the profile layout of five columns per pollutant and two per
			// surfactant, plus the coordinate column, as parmetersForPROFILESeries expects.
			emptyVector[0] = "0.0";

			for (int i = 0; i < anzahlPollutants * 5 + anzahlSurfactants * 2; i++) {
				emptyVector[i + 1] = "nn";
			}

			dataList.add(emptyVector);
		}

		this.convertMeasFileValuesToSeries(dataList, catalogObjects,
				observationValue, fileTypeTarget);
	}

	/**
	 * Reads from a given File and creates Series. Depending on the passed
	 * FileType a different type of Series is produced: Profile or BreakTrough
	 * Curve. All measurement values are tagged with {@link OriginType#MEAS}.
	 * 
	 * @param file
	 * The File to parse.
	 * @param pollutants_surfactants
	 * An ArrayList of CatalogObjects.
	 * @param finalValue
	 * The final value.
	 * @param fileType
	 * The {@link Series.FileType}.
	 */
	public void parseMeasFile(File file,
			ArrayList<CatalogObject> pollutants_surfactants, double finalValue,
			Series.FileType fileType) {

		ArrayList<String[]> dataList = new ArrayList<String[]>();
		try {
			FileReader fileReader = new FileReader(file);
			BufferedReader br = new BufferedReader(fileReader);
			String line = null;
			String[] lineColumns = null;

			while ((line = br.readLine()) != null) {
				line = line.trim();
				if (line.length() == 0)
					continue;
				lineColumns = line.split("\\s+"); // \\s+ als regex-argument
													// dient zum splitten nach
													// 'whitespaces' sind
													// leerzeichen, new lines
													// und tabs.
				dataList.add(lineColumns);
			}
			br.close();

		} catch (Exception e) {
			e.printStackTrace();
			JOptionPane.showMessageDialog(null,
					"Verarbeitung der Messwerte-Datei " + file.getName()
							+ " fehlgeschlagen!", "Fehler",
					JOptionPane.ERROR_MESSAGE);
			return;
		}

		// The conversion reads dataList.get(0), so an empty file must not reach it. An empty file
		// therefore adds nothing.
		if (dataList.size() > 0) {
			this.convertMeasFileValuesToSeries(dataList, pollutants_surfactants,
					finalValue, fileType);
		}
	}

	/**
	 * This method is used to build series based on an ArrayList of String
	 * arrays. These data is either retrieved from a data file or a manually
	 * generated empty set.
	 * 
	 * @param dataList
	 * An ArrayList of String arrays.
	 * @param pollutants_surfactants
	 * An ArrayList of CatalogObjects.
	 * @param finalValue
	 * The final value.
	 * @param fileType
	 * The {@link Series.FileType}.
	 */
	private void convertMeasFileValuesToSeries(ArrayList<String[]> dataList,
			ArrayList<CatalogObject> pollutants_surfactants, double finalValue,
			Series.FileType fileType) {

		// Precondition: dataList has at least one row. Both callers ensure this.
		int colcount = dataList.get(0).length - 1;

		// Preparation for transforming the time in second values in
		// minute/hour/day/month/year values.
		int secToMin = 60;
		int secToHrs = 60 * secToMin;
		int secToDay = 24 * secToHrs;
		int secToMon = 30 * secToDay;
		int secToYr = 12 * secToMon;

		XYSeries series_second, series_minute, series_hour, series_day, series_month, series_year;

		switch (fileType) {

		case BTC:
			for (int collno = 1; collno <= colcount; collno++) {

				Object[] infoseries = this.parmetersForBTCSeries(collno,
						pollutants_surfactants, finalValue);

				if (infoseries != null) {

					series_second = new XYSeries((String) infoseries[0]);
					series_minute = new XYSeries((String) infoseries[0]);
					series_hour = new XYSeries((String) infoseries[0]);
					series_day = new XYSeries((String) infoseries[0]);
					series_month = new XYSeries((String) infoseries[0]);
					series_year = new XYSeries((String) infoseries[0]);

					// Only the exact, case-sensitive token "nn" is skipped. Any other non-numeric
					// token makes parseDouble throw NumberFormatException.
					for (String[] values : dataList) {

						// The values must be added when the value is not "nn".
						if (!values[collno].equals("nn")) {
							// Add the values with the time values for each
							// covered time unit.
							series_second.add(Double.parseDouble(values[0]),
									Double.parseDouble(values[collno]));
							series_minute.add(
									Double.parseDouble(values[0]) / secToMin,
									Double.parseDouble(values[collno]));
							series_hour.add(
									Double.parseDouble(values[0]) / secToHrs,
									Double.parseDouble(values[collno]));
							series_day.add(
									Double.parseDouble(values[0]) / secToDay,
									Double.parseDouble(values[collno]));
							series_month.add(
									Double.parseDouble(values[0]) / secToMon,
									Double.parseDouble(values[collno]));
							series_year.add(
									Double.parseDouble(values[0]) / secToYr,
									Double.parseDouble(values[collno]));
						}

					}// for

					// The MEAS origin keeps these series apart from the FORTRAN ones, since every
					// getter filters on origin.
					Series sr_second = new Series(
							(CatalogObject) infoseries[1], finalValue,
							series_second, Series.FileType.BTC, Series.Unit.SEC,
							Series.OriginType.MEAS);
					Series sr_min = new Series((CatalogObject) infoseries[1],
							finalValue, series_minute, Series.FileType.BTC,
							Series.Unit.MIN, Series.OriginType.MEAS);
					Series sr_hrs = new Series((CatalogObject) infoseries[1],
							finalValue, series_hour, Series.FileType.BTC,
							Series.Unit.HOUR, Series.OriginType.MEAS);
					Series sr_day = new Series((CatalogObject) infoseries[1],
							finalValue, series_day, Series.FileType.BTC,
							Series.Unit.DAY, Series.OriginType.MEAS);
					Series sr_month = new Series((CatalogObject) infoseries[1],
							finalValue, series_month, Series.FileType.BTC,
							Series.Unit.MONTH, Series.OriginType.MEAS);
					Series sr_year = new Series((CatalogObject) infoseries[1],
							finalValue, series_year, Series.FileType.BTC,
							Series.Unit.YEAR, Series.OriginType.MEAS);

					this.setOfSeries.add(sr_second);
					this.setOfSeries.add(sr_min);
					this.setOfSeries.add(sr_hrs);
					this.setOfSeries.add(sr_day);
					this.setOfSeries.add(sr_month);
					this.setOfSeries.add(sr_year);
				} // if-control cobjects

			}// for
			break;

		case PROFILE:

			int anzahlPollutants = 0;
			int anzahlSurfactants = 0;

			for (CatalogObject co : pollutants_surfactants) {
				if ((co instanceof Pollutant))
					anzahlPollutants++;
				else if ((co instanceof Surfactant))
					anzahlSurfactants++;
			}

			XYSeries profileSeries;

			for (int collno = 1; collno <= colcount; collno++) {

				Object[] infoseries = this.parmetersForPROFILESeries(collno,
						pollutants_surfactants, finalValue, anzahlPollutants,
						anzahlSurfactants);

				if (infoseries != null) {
					profileSeries = new XYSeries((String) infoseries[0]);

					for (String[] values : dataList) {

						// The values must be added when the value is not "nn".
						if (!values[collno].equals("nn"))
							profileSeries.add(Double.parseDouble(values[0]),
									Double.parseDouble(values[collno]));
					}

					Series s = new Series((CatalogObject) infoseries[1],
							finalValue, profileSeries, Series.FileType.PROFILE,
							(Series.ProfileType) infoseries[2],
							Series.OriginType.MEAS);
					this.setOfSeries.add(s);

				}// if-anzahl

			} // for

			break;

		}// switch

	}// method

	/**
	 * Returns whether {@link #setOfSeries} contains at least one Series, whose
	 * CatalogObject is a Surfactant.
	 * 
	 * @return
	 * True if the Set contains such a Series, else False
	 */
	public boolean containsSurfactant() {

		// The loop stops at the first surfactant series of any origin, file type or unit.
		for (Series s : this.setOfSeries) {
			if (s.isCatalogObjectOfTypeSurfactant())
				return true;
		}

		return false;
	}// method

}
