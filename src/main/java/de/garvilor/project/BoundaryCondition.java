package de.garvilor.project;

import de.garvilor.data.catalog.CatalogObject;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

/**
 * Boundary-Condition
 * <p>
 * <br/><br/>
 *
 *
 */
public class BoundaryCondition implements Serializable
{
	private final static long serialVersionUID = 1L;

	public enum CalculationMode {
		INTERPOLATION,	// linear interpolation between two contigous values
		NEXT_VALUE,	// take the value of the next timestamp
		EARLIER_VALUE	// take the value of the earlier timestamp
	};
	/**
	 * catalogObjects is kept in ascending compareTo order, and catalogObjectValues is parallel to
	 * it. Row k holds the values of object k, with one entry per interval, so every row has
	 * dateValues.length entries.
	 */
	private ArrayList<CatalogObject> catalogObjects;
	private ArrayList<Double[]> catalogObjectValues;
	private CalculationMode mode;
	private Double[] dateValues;

	public BoundaryCondition() {
		// initialize objects and lists!
		catalogObjects = new ArrayList<CatalogObject>();
		catalogObjectValues = new ArrayList<Double[]>();
		mode = BoundaryCondition.CalculationMode.INTERPOLATION;
		dateValues = new Double[0];
	}


	public CalculationMode getMode() {
		return mode;
	}
	public void setMode(CalculationMode mode) {
		this.mode = mode;
	}


	/**
	 * Read-only!
	 */
	public int getIntervalCount() {
		return (dateValues == null) ? 0 : dateValues.length;
	}

	public int getObjectCount() {
		return catalogObjects.size();
	}

	/**
	 * @param object catalog-object to add
	 * @return true, if object has been added, false if not
	 */
	boolean addCatalogObject(CatalogObject object) {
		// check if valid object
		if (object == null)
			return false;

		// check if object already in list
		if (catalogObjects.contains(object))
			return false;

		// insert sorted
		int insertAt = 0;

		if (catalogObjects.size() > 0) {
			while (insertAt < catalogObjects.size()) {
				// Inserts before the first element not smaller than object, keeping ascending
				// order. Equal objects were already rejected by contains.
				if (catalogObjects.get(insertAt).compareTo(object) >= 0)
					break;
				insertAt++;
			}
		}
		catalogObjects.add(insertAt, object);
		// Using the same index in both lists keeps the rows parallel. The new row is zero-filled
		// to the current interval count.
		catalogObjectValues.add(insertAt, initialValues());

		return true;
	}

	boolean deleteCatalogObject(CatalogObject object) {
		// check if valid object
		if (object == null)
			return false;

		// check if object in list
		if (!catalogObjects.contains(object))
			return false;

		// remove object
		int removeAt = catalogObjects.indexOf(object);
		catalogObjects.remove(removeAt);
		// Remove from both lists at the same index so later rows stay aligned.
		catalogObjectValues.remove(removeAt);

		return true;
	}

	/**
	 * Moves an object whose name changed, with its row of values, to its place in ascending order.
	 */
	void catalogObjectRenamed(CatalogObject object) {
		Double[] values = catalogObjectValues.get(catalogObjects.indexOf(object));
		deleteCatalogObject(object);
		addCatalogObject(object);
		catalogObjectValues.set(catalogObjects.indexOf(object), values);
	}

	/**
	 * adds new interval at specified position
	 * old intervals shifted to higher time
	 * @param index position of new interval
	 * @return new interval added?
	 */
	boolean addInterval(int index) {
		// index == length appends. The new slot gets 0.0 as its date and as every value. Dates [1,
		// 2, 3] with index 1 become [1, 0, 2, 3] and stay out of order until that date is set.
		if (index < 0 || index > dateValues.length)
			return false;
		// fix values
		for (int i=0; i<catalogObjectValues.size(); i++) {
			Double[] newValues = new Double[dateValues.length+1];
			Double[] oldValues = catalogObjectValues.get(i);
			for (int j=0; j<dateValues.length+1; j++) {
				if (j < index) newValues[j] = oldValues[j];
				else if (j == index) newValues[j] = 0.0;
				else newValues[j] = oldValues[j-1];
			}
			catalogObjectValues.set(i, newValues);
		}

		// fix date
		Double[] newValues = new Double[dateValues.length+1];
		for (int i=0; i<dateValues.length+1; i++) {
			if (i < index) newValues[i] = dateValues[i];
			else if (i == index) newValues[i] = 0.0;
			else newValues[i] = dateValues[i-1];
		}
		dateValues = newValues;

		return true;
	}

	/**
	 * removes interval at specified position
	 * @param index interval to remove [0 ... count-1]
	 * @return interval removed?
	 */
	public boolean removeInterval(int index) {
		// check index
		if (index < 0 || index >= dateValues.length)
			return false;

		// fix values
		int i=0;

		for (Double[] oldValues : catalogObjectValues) {
			// Each row drops the same column as the dates; dates [1, 2, 3] with index 1 become [1,
			// 3].
			Double[] newValues = new Double[dateValues.length-1];
			for (int j=0; j<dateValues.length-1; j++) {
				if (j < index) {
					newValues[j] = oldValues[j];
				} else {
					newValues[j] = oldValues[j+1];
				}
			}
			catalogObjectValues.set(i, newValues);
			i++;
		}

		// fix date
		Double[] newValues = new Double[dateValues.length-1];
		for (int j=0; j<dateValues.length-1; j++) {
			if (j < index) {
				newValues[j] = dateValues[j];
			} else {
				newValues[j] = dateValues[j+1];
			}
		}
		dateValues = newValues;

		return true;
	}

	public void appendInterval() {
		// The appended interval has date 0.0 and zero values.
		addInterval(dateValues.length);
	}

	public void removeLastInterval() {
		if (dateValues.length > 0)
			removeInterval(dateValues.length-1);
	}

	/**
	 * Does nothing for an unknown object or an index outside [0, count-1].
	 */
	public void setValueForIntervalAndCatalogObject(double value, int index, CatalogObject object) {
		// check if valid object
		if (!catalogObjects.contains(object) || index < 0 || index >= dateValues.length)
			return ;
		catalogObjectValues.get(catalogObjects.indexOf(object))[index] = value;
	}

	/**
	 *
	 * @param index
	 * @param object
	 * @return value at [index+1/2]. return 0.0 if not successful.
	 */
	public double getValueForIntervalAndCatalogObject(int index, CatalogObject object) {
		// check validity
		if (!catalogObjects.contains(object) || index < 0 || index >= dateValues.length)
			return 0.0;
		return catalogObjectValues.get(catalogObjects.indexOf(object))[index];
	}

	double[] getAllValuesForCatalogObject(CatalogObject object) {
		if (!catalogObjects.contains(object))
			return null;
		Double[] temp = catalogObjectValues.get(catalogObjects.indexOf(object));
		// Unboxes into a new array, so changes by the caller don't reach the stored row. Returns
		// null for an unknown object.
		double[] temp2 = new double[temp.length];
		for (int i=0; i<temp.length; i++) {
			temp2[i] = temp[i];
		}
		return temp2;
	}

	/**
	 *
	 * @param index
	 * @return every value at [index+1/2]. return null if not successful.
	 */
	public double[] getAllValuesForIndex(int index) {
		if (index < 0 || index >= dateValues.length)
			return null;
		// Entries follow catalogObjects order, which is ascending compareTo order.
		double[] temp = new double[catalogObjects.size()];
		for (int i=0; i<temp.length; i++) {
			temp[i] = getValueForIntervalAndCatalogObject(index, catalogObjects.get(i));
		}
		return temp;
	}

	public double[] getAllDateValues() {
		double[] temp = new double[dateValues.length];
		for (int i=0; i<temp.length; i++) {
			temp[i] = dateValues[i];
		}
		return temp;
	}

	/**
	 * Each row is {date, value for object 0, value for object 1, ...}, with objects in
	 * catalogObjects order. All existing intervals are dropped first. Only the first row's width
	 * is checked, and an empty list throws IndexOutOfBoundsException in that check.
	 */
	public boolean setValuesFromArray(ArrayList<double[]> valueMatrix) {
		assertDimensionsValid(valueMatrix);
		// delete old intervals
		while (getIntervalCount() > 0)
			removeLastInterval();

		for (int i = 0; i < valueMatrix.size(); i++) {
			appendInterval();

			// date-value
			setDateValueForInterval(valueMatrix.get(i)[0], i);

			// values for PollObj
			for (int j = 0; j < valueMatrix.get(i).length - 1; j++) {
				setValueForIntervalAndCatalogObject(valueMatrix.get(i)[j + 1], i, catalogObjects.get(j));
			}
		}
		return true;
	}

	public void setDateValueForInterval(double dateValue, int index) {
		// Negative dates and out-of-range indexes are dropped, keeping the previous date.
		if (index >= 0 && index < dateValues.length && dateValue >= 0.0)
			dateValues[index] = dateValue;
	}

	public double getDateValueForInterval(int index) {
		// An out-of-range index returns 0.0, the same as a stored date of 0.
		if (index < 0 || index >= dateValues.length)
			return 0.0;
		return dateValues[index];
	}

	/**
	 * Assumes dateValues ascending. index ends at the first date not below dateValue, or at the
	 * last one. With dates [10, 20] and values [4, 8]: 15 gives 6, 5 gives 2 by ramping from 0 at
	 * time 0, and 25 gives 8 (zeros under NEXT_VALUE). With no intervals the date lookup below
	 * throws.
	 */
	public double[] getAllValuesForTimestamp(double dateValue)
	{
		// special case, if only 1 interval exists
		if(this.getIntervalCount() == 1) {
			return this.getAllValuesForIndex(0);
		}
		// normal case
		int index = 0;
		// look in which interval we are
		while(index < dateValues.length-1 && dateValue > dateValues[index]) index++;	// stays index = dateValues.length-1 if last day is exceeded!
		// the date is not given in an interval saved in this boundarycondition
		if( dateValue < getAllDateValues()[index] )
		{
			switch(mode) {
				case NEXT_VALUE:
					return this.getAllValuesForIndex(index);
				case EARLIER_VALUE:
				{
					if (index == 0) {
						// Before the first date nothing earlier exists, so every object gets 0.
						return new double[this.catalogObjects.size()];  // constant zero values at beginning
					} else
						return this.getAllValuesForIndex(index-1);
				}
				case INTERPOLATION: {
					double[] val = new double[catalogObjects.size()]; // array for return values
					double diff = 0.0;
					int i = 0;
					if (index > 0) {
						for (CatalogObject catalogObject : catalogObjects) {
							diff = dateValues[index] - dateValues[index - 1]; // difference between timestamps
							double slope = 0.0;
							if (diff != 0)
								slope = (getValueForIntervalAndCatalogObject(index, catalogObject) - getValueForIntervalAndCatalogObject(index - 1, catalogObject)) / diff;
							else // if difference is zero --> assume slope is zero
								slope = 0.0; // leave what it is
							val[i] = getValueForIntervalAndCatalogObject(index - 1, catalogObject) + (dateValue - dateValues[index - 1]) * slope; // interpolated value for given timestamp
							i++;
						}
						return val;
					} else { // extrapolate beginning 0.0 with bc values only happens for (dateValue < dateValues[index])
						for (CatalogObject catalogObject : catalogObjects) {
							val[i] = getValueForIntervalAndCatalogObject(index, catalogObject) * dateValue / dateValues[index];
							i++;
						}
						return val;
					}
				} // case interpolation
				default:
					return new double[catalogObjects.size()];
			} // switch mode
		} // dateValue < dateValues[index)
		else if (dateValue == this.getAllDateValues()[index]) return this.getAllValuesForIndex(index);
			// date value within interval or boundaries
		// DateValue above max. date
		else
		{
			// Past the last date there is no next value, so NEXT_VALUE yields zeros; the other
			// modes hold the last value.
			if(this.getMode() == CalculationMode.NEXT_VALUE) {
				return new double[catalogObjects.size()];
			} else
				return this.getAllValuesForIndex(index);
		}
	}

	/**
	 * Like getAllValuesForTimestamp, but for timestamps before the stored date-values
	 * the value is taken at the center of the time interval ending at dateValue,
	 * i.e. at dateValue - duration/2.
	 * @param dateValue end of the time interval
	 * @param duration time interval length, must be positive.
	 * @return
	 */
	public double[] getAllValuesForTimestampDistanceToLastTimestamp(double dateValue, double duration)
	{
		// special case, if only 1 interval exists
		if (this.getIntervalCount() == 1) {
			return this.getAllValuesForIndex(0);
		}
		// normal case
		int index = 0;
		while (index < dateValues.length - 1 && dateValue > dateValues[index]) index++;    // stays index = dateValues.length-1 if last day is exceeded!
		// TODO: handle case of duration, or assume constant value everywhere else than BC-timesteps
		if (dateValue < getAllDateValues()[index]) {
			// The interval is chosen from dateValue itself. Only INTERPOLATION evaluates at
			// dateValue - duration/2; the other modes, an exact match and dates past the end
			// ignore duration. With dates [10, 20], values [4, 8], dateValue 16 and duration 4, it
			// evaluates at 14 and gives 5.6.
			switch (mode) {
				case NEXT_VALUE:
					return this.getAllValuesForIndex(index);
				case EARLIER_VALUE: {
					if (index == 0) {
						return new double[this.catalogObjects.size()];  // constant zero values at beginning
					} else
						return this.getAllValuesForIndex(index - 1);
				}
				case INTERPOLATION: {
					// the date is not given in an interval saved in this boundarycondition
					double[] val = new double[catalogObjects.size()]; // array for return values
					double diff = 0.0;
					int i = 0;
					if (index > 0) {
						for (CatalogObject catalogObject : catalogObjects) {
							diff = dateValues[index] - dateValues[index - 1]; // difference between timestamps
							double slope = 0.0;
							if (diff != 0)
								slope = (getValueForIntervalAndCatalogObject(index, catalogObject) - getValueForIntervalAndCatalogObject(index - 1, catalogObject)) / diff;
							else // if difference is zero --> assume slope is zero
								slope = 0.0; // leave what it is
							val[i] = getValueForIntervalAndCatalogObject(index - 1, catalogObject) + ((dateValue - 0.5*duration) - dateValues[index - 1]) * slope; // interpolated value for given timestamp
							i++;
						}
						return val;
					} else { // extrapolate beginning with slope between vaues[index]-0.0 (with bc values only happens for (dateValue < dateValues[index])
						for (CatalogObject catalogObject : catalogObjects) {
							// A first date of 0 leaves slope 0, so every value is 0.
							diff = dateValues[index];
							double slope = 0.0;
							if (diff != 0.0)
								slope = getValueForIntervalAndCatalogObject(index, catalogObject) / diff;
							val[i] = (dateValue - 0.5*duration) * slope;
							i++;
						}
						return val;
					}
					// TODO: Construct integral mean value approximation for delta time x (BC-value is calculated for center of each interval, current time shall reflect the center of the time interval)
				} // end case: interpolation
				default:
					return new double[catalogObjects.size()];
			} // switch mode
		} // end: date < dateValues[index]
		// DateValue matches index of interval
		else if (dateValue == this.getAllDateValues()[index]) return this.getAllValuesForIndex(index);
			// DateValue above max. date
		else	 {
			if(this.getMode() == CalculationMode.NEXT_VALUE) {
				return new double[catalogObjects.size()];
			} else
				return this.getAllValuesForIndex(index);
		}
	}



	/**
	 * Same lookup as getAllValuesForTimestamp. The difference is before the first date: a first
	 * date of 0 yields zeros instead of being divided by.
	 */
	public double[] getAllValuesForTimestamp2c(double dateValue)
	{
		int index = 0;

		// special case, if only 1 interval exists
		if(this.getIntervalCount() == 1) {
			return this.getAllValuesForIndex(0);
		}
		// normal case
		while(index < dateValues.length-1 && dateValue > dateValues[index]) index++;	// stays index = dateValues.length-1 if last day is exceeded!
		double[] val = new double[catalogObjects.size()]; // array for return values
		double diff = 0.0;
		int i = 0;
		// the date is not given in an interval saved in this boundarycondition
		if( dateValue < getAllDateValues()[index] )
		{
			switch(mode) {
				case NEXT_VALUE:
					return this.getAllValuesForIndex(index);
				case EARLIER_VALUE:
				{
					if (index == 0) {
						return new double[this.catalogObjects.size()];  // constant zero values
					} else
						return this.getAllValuesForIndex(index-1);
				}
				case INTERPOLATION: {
					if (index > 0) {
						for (CatalogObject catalogObject : catalogObjects) {
							diff = dateValues[index] - dateValues[index - 1]; // difference between timestamps
							double slope = 0.0;
							if (diff != 0)
								slope = (getValueForIntervalAndCatalogObject(index, catalogObject) - getValueForIntervalAndCatalogObject(index - 1, catalogObject)) / diff;
							else // if difference is zero --> assume slope is zero
								slope = 0.0; // leave what it is
							val[i] = getValueForIntervalAndCatalogObject(index - 1, catalogObject) + (dateValue - dateValues[index - 1]) * slope; // interpolated value for given timestamp
							i++;
						}
						return val;
					} else { // extrapolate beginning 0.0 with bc values only happens for (dateValue < dateValues[index])
						for (CatalogObject catalogObject : catalogObjects) {
							diff = dateValues[index];
							double slope = 0.0;
							if (diff != 0.0)
								slope = getValueForIntervalAndCatalogObject(index, catalogObject) / diff;
							val[i] = dateValue * slope;
							i++;
						}
						return val;
					}
				} // case interpolation
				default:
					return new double[catalogObjects.size()];
			} // switch mode
		} // dateValue < dateValues[index)
		else if (dateValue == this.getAllDateValues()[index]) return this.getAllValuesForIndex(index);
			// date value within interval or boundaries
		// DateValue above max. date
		else
		{
			if(this.getMode() == CalculationMode.NEXT_VALUE) {
				return new double[catalogObjects.size()];
			} else
				return this.getAllValuesForIndex(index);
		}
	}



	/**
	 * Unlike the other lookups, this one does not need dateValues sorted. dataPos maps rank to
	 * storage index, so dataPos[0] is where the earliest date is stored. A single interval is not
	 * short-cut here, so the mode still applies. With no intervals, dataPos[0] throws
	 * ArrayIndexOutOfBoundsException.
	 */
	public double[] getAllValuesForTimestamp2(double dateValue)
	{
		int index = 0;
		// dateValue has not to be ordered before calling this method! Those things have to be handled here
		// save ascending dateValues order
		final int[] dataPos = new int[dateValues.length];	// save the positions to correctly sort the values too
		// if only 1 value is available set dataPos to 0
		if( dateValues.length > 1 ) {
			List<Integer> indexes = new ArrayList<Integer>(dateValues.length);
			for (int i = 0; i < dateValues.length; i++) {
				indexes.add(i);
			}
			// Collections.sort is stable, so equal dates keep their storage order. The comparator
			// reads the field dateValues.
			Collections.sort(indexes, new Comparator<Integer>() {
				public int compare(Integer index1, Integer index2) {
					return Double.compare(dateValues[index1], dateValues[index2]);
				}
			});
			for (int i = 0; i < dateValues.length; i++) {
				dataPos[i] = indexes.get(i);
			}
		}
		else dataPos[0] = 0;

		while (index < dateValues.length - 1 && dateValue > dateValues[dataPos[index]]) {
			index++;
		}    // stays index = dateValues.length-1 if last day is exceeded!

		// the date is not given in an interval saved in this boundarycondition
		if (dateValue < getAllDateValues()[dataPos[index]]) {
			switch (mode) {
				case NEXT_VALUE:
					return this.getAllValuesForIndex(dataPos[index]);
				case EARLIER_VALUE:
				{
					// index is a rank here, so 0 means dateValue lies before the earliest date,
					// wherever that date is stored.
					if (index == 0) {
						return new double[this.catalogObjects.size()];  // constant zero values
					} else
						return this.getAllValuesForIndex(dataPos[index - 1]);
				}
				case INTERPOLATION: {
					double[] val = new double[catalogObjects.size()]; // array for return values
					double diff = 0.0;
					int i = 0;
					if (index > 0) {
						for (CatalogObject catalogObject : catalogObjects) {
							diff = dateValues[dataPos[index]] - dateValues[dataPos[index - 1]]; // difference between timestamps
							double slope = 0.0;
							if (diff != 0)
								slope = (getValueForIntervalAndCatalogObject(dataPos[index], catalogObject) - getValueForIntervalAndCatalogObject(dataPos[index - 1], catalogObject)) / diff;
							else // if difference is zero --> assume slope is zero
								slope = 0.0; // leave what it is
							val[i] = getValueForIntervalAndCatalogObject(dataPos[index - 1], catalogObject) + (dateValue - dateValues[dataPos[index - 1]]) * slope; // interpolated value for given timestamp
							i++;
						}
						return val;
					} else { // extrapolate beginning with slope between vaues[index]-0.0
						for (CatalogObject catalogObject : catalogObjects) {
							diff = dateValues[dataPos[index]];
							double slope = 0.0;
							if (diff != 0.0)
								slope = getValueForIntervalAndCatalogObject(dataPos[index], catalogObject) / diff;
							val[i] = dateValue * slope;
							i++;
						}
						return val;
					}
				} // case interpolation
				default:
					return new double[catalogObjects.size()];
			} // switch mode
		} // end: date < dateValues[index]
		// DateValue matches index of interval
		else if (dateValue == this.getAllDateValues()[dataPos[index]]) return this.getAllValuesForIndex(dataPos[index]);
			// DateValue above max. date
		else if(this.getMode() == CalculationMode.NEXT_VALUE) {
			return new double[catalogObjects.size()];
		} else
			return this.getAllValuesForIndex(dataPos[index]);
	}

	public void setMaximumValue(double maximumValue) {
		// does nothing
	}



	/**
	 * Sorts date-values and resorts values to date-values asc order
	 */
	public void sortDateValues() {
		// returns on no entrys
		if(dateValues.length == 0) return;

		// dataPos[i] is the storage index of the i-th smallest date; dates [3, 1, 2] give [1, 2,
		// 0]. The same permutation is applied to every value row, so rows stay aligned with their
		// dates.
		final int[] dataPos = new int[dateValues.length];	// save the positions to correctly sort the values too
		// if only 1 value is available set dataPos to 0
		if( dateValues.length > 1 ) {
			List<Integer> indexes = new ArrayList<Integer>(dateValues.length);
			for (int i = 0; i < dateValues.length; i++) {
				indexes.add(i);
			}
			Collections.sort(indexes, new Comparator<Integer>() {
				public int compare(Integer index1, Integer index2) {
					return Double.compare(dateValues[index1], dateValues[index2]);
				}
			});
			for (int i = 0; i < dateValues.length; i++) {
				dataPos[i] = indexes.get(i);
			}
		}
		else dataPos[0] = 0;

		// sorted positions found, now copy
		Double[] newDateValues = new Double[dateValues.length];
		// sort date-values
		for(int i=0; i < dateValues.length; i++) {
			newDateValues[i] = dateValues[ dataPos[i] ];
		}
		// The comparator reads this field, so it may be replaced only after dataPos is complete.
		dateValues = newDateValues;	// set new date array
		int j	= 0;	// for arraylist position
		for(Double[] oldValues: catalogObjectValues) {
			Double[] newValues = new Double[dateValues.length];
			for(int i=0; i < dateValues.length; i++) {
				newValues[i] = oldValues[ dataPos[i] ];
			}
			catalogObjectValues.set(j, newValues);
			j = j +1;
		}
	}


	/*
	 * Private Helpers
	 */
	/**
	 * Initialize Values (at catalog-object) with 0
	 */
	private Double[] initialValues() {
		// Row length must equal the interval count so a new object lines up with the existing
		// dates.
		Double[] values = new Double[dateValues.length];

		for (int i=0; i<dateValues.length; i++) {
			values[i] = 0.0;
		}

		return values;
	}

	/**
	 * Checks if the Dimensions from InputArray == Dimensions from Instance
	 */
	private void assertDimensionsValid(ArrayList<double[]> inputArray) {
		// The first column is the date, hence the minus one.
		if (inputArray.get(0).length - 1 != catalogObjects.size())
			throw new IllegalArgumentException("Dimension from input-array doesn't match Instance-Parameter:\n" +
							" Number of value-arrays = " + (inputArray.get(0).length - 1) +
							", number of pollutants/surfactants = " + catalogObjects.size());
	}
}
