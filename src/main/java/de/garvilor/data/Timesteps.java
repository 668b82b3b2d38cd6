package de.garvilor.data;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * Diese Klasse dient zur Verwaltung von Anzahl und Länge der Zeitschritte einer
 * ModFlow-Stress Periode.
 * Es handelt sich hierbei um zwei Listen, welche zueinander stehende Einträge
 * für die Anzahl und die Länge der einzelnen Zeitschritte halten.
 */
public class Timesteps implements Serializable
{
	private static final long serialVersionUID = 1L;

	// Gibt an wie viele Zeitschritte es pro Stress Periode gibt
	private ArrayList<Integer> 	stepCounts;
		
	// Gibt an wie lang die Zeitschritte pro Stress Periode sind
	private ArrayList<Double>	stepLengths;
	
	// Die jeweilige Einheit in die die Zeitangabe zu interpretieren ist
	private Series.Unit			unit;
	
	/**
	 * Standard Konstruktor für ein Zeitreihenobjekt ohne Zeitschritte.
	 * Standardmäßig wird die Einheit Sekunden (sec) verwendet.
	 */
	public Timesteps()
	{
		stepCounts = new ArrayList<>();
		stepLengths = new ArrayList<>();
		setUnit(Series.Unit.SEC);
	}

	/**
	 * Fügt einen neuen Zeitschritt an das Ende der Sequenz von Zeitschritten an.
	 */
	public void addTimestep()
	{
		// One run of length 1 in the current unit.
		addTimestep(1, 1.0d);
	}

	/**
	 * Fügt einen neuen Zeitschritt an das Ende der Sequenz von Zeitschritten an.
	 * @param numTS Gibt die Anzahl der Zeitschritte der neuen Perode an.
	 * @param tsLength Gibt die Länge der Zeitschritte der neuen Perode an.
	 */
	public void addTimestep(int numTS, double tsLength)
	{
		// Invalid counts or lengths are ignored silently here, while the setters throw
		// IllegalArgumentException for them.
		if (numTS >= 1 && tsLength > 0)
		{
			this.stepCounts.add(new Integer(numTS));
			this.stepLengths.add(new Double(tsLength));
		}
	}
	
	/**
	 * Fügt einen neuen Zeitschritt mit Durchlaufzahl und Länge 1 an einem
	 * bestimmten Index ein.
	 * 
	 * @param index Der Index an welchem der Zeitschritt eingefügt werden
	 * 				soll.
	 */
	public void addTimestepAtIndex(int index)
	{
		// Index may equal the current size, which appends, and 0 works on an empty list. A
		// negative index skips this check, and ArrayList then throws IndexOutOfBoundsException.
		if (index > 0)
			assertIndexInRange(index - 1);
		// Both lists are always changed together so that entry i of each describes the same
		// period.
		this.stepCounts.add(index, new Integer(1));
		this.stepLengths.add(index, new Double(1.0));
	}
	
	/**
	 * Löscht einen spezifizierten Zeitschritt.
	 * 
	 * @param index Der Index des zu löschenden Zeitschritts
	 */
	public void deleteTimeStepAtIndex(int index)
	{
		assertIndexInRange(index);
		this.stepCounts.remove(index);
		this.stepLengths.remove(index);
	}

	/**
	 * Gibt an wie viele Zeitschritte momentan in diesem Objekt gespeichert sind.
	 * 
	 * @return Die Anzahl an Zeitschritten.
	 */
	public int numberOfTimesteps()
	{
		return this.stepCounts.size();
	}

	/**
	 * Liefert die Summe der Durchlaufzahlen aller Zeitschritte.
	 *
	 * @return die Summe der Durchlaufzahl aller Zeitschritte.
	 */
	public int sumOfTimestepCounts()
	{
		int counts = 0;
		if (this.numberOfTimesteps() == 0) return counts;
		for (Integer currCount : this.stepCounts)
		{
			counts = currCount.intValue() + counts;
		}
		return counts;
	}

	/**
	 * Liefert die Summe der Länge aller Zeitschritte noch der Anzahl der Durchläufe.
	 *
	 * @return die Summe der Länge aller Zeitschritte.
	 */
	public double sumOfTimestepLengths()
	{
		double lengths = 0;
		if (this.numberOfTimesteps() == 0) return lengths;
		for (int i=0; i<this.stepCounts.size(); i++)
		{
			// Each period adds runs times length, e.g. counts [2, 3] with lengths [1.5, 2.0] give
			// 3.0 + 6.0 = 9.0 in the current unit.
			lengths += this.stepCounts.get(i) * (this.stepLengths.get(i));
		}
		return lengths;
	}
	
	/**
	 * Liefert die Summe der Länge aller Zeitschritte noch der Anzahl der Durchläufe
	 * in Sekunden.
	 *
	 * @return die Summe der Länge aller Zeitschritte in Sekunden.
	 */
	public double sumOfTimestepLengthsInSeconds()
	{
		double length 	= sumOfTimestepLengths();
		int t_sec		= 24 * 60 * 60; //Sekunden pro Tag
		// A month counts as 30 days and a year as 365 days, e.g. 2.0 DAY gives 2 * 86400 = 172800
		// s. A null unit throws NullPointerException here.
		switch (this.unit)
		{
			case MIN:
				length *= 60;
				break;
			case HOUR:
				length *= 60*60;
				break;
			case DAY:
				length *= t_sec;
				break;
			case MONTH:
				length *= t_sec * 30;
				break;
			case YEAR:
				length *= t_sec * 365; //Normaljahr
				break;
			default:
				//keine Berechnungen notwendig (Einheit bereits in Sekunden)
				break;
		}		
		return length;
	}

	/**
	 * Liefert die (Anzahl an) Durchläufe des Zeitschritts an dem spezifizierten
	 * Index.
	 * 
	 * @param index Der Index des Zeitschritts dessen Durchlaufzahl zurückgegeben
	 * 				werden soll.
	 * @return Die Durchlaufzahl des spezifizierten Zeitschritts.
	 */
	public int getTimeStepCountForTimestepAtIndex(int index)
	{
		assertIndexInRange(index);
		return this.stepCounts.get(index).intValue();
	}
	
	/**
	 * Ändert die Anzahl der Durchläufe des Zeitschrittes an einem bestimmten
	 * Index.
	 * 
	 * @param index Der Index des Zeitschritts des geändert werden soll.
	 * @param count Die neue Durchlaufzahl für den Zeitschritt am spezifizierten
	 * 				Index.
	 */
	public void setTimeStepCountForTimestepAtIndex(int index, int count)
	{
		assertIndexInRange(index);
		if ( !(count > 0) ) { throw new IllegalArgumentException("parameter 'count' = " + count + " must be > 0"); }
		this.stepCounts.set( index, new Integer(count) );
	}
	
	/**
	 * Liefert die (Zeit)Länge des Zeitschritts an dem spezifizierten
	 * Index.
	 * 
	 * @param index Der Index des Zeitschritts dessen Länge zurückgegeben
	 * 				werden soll.
	 * @return Die Länge des spezifizierten Zeitschritts.
	 */
	public double getTimeStepLengthForTimestepAtIndex(int index)
	{
		assertIndexInRange(index);
		return this.stepLengths.get(index);
	}
	
	/**
	 * Liefert die Länge des Zeitschritts an dem spezifizierten
	 * Index in Sekunden.
	 * 
	 * @param index Der Index des Zeitschritts dessen Länge zurückgegeben
	 * 				werden soll.
	 * @return Die Länge des spezifizierten Zeitschritts in Sekunden.
	 */
	public double getTimeStepLengthForTimestepAtIndexInSeconds(int index)
	{
		double length 	= getTimeStepLengthForTimestepAtIndex(index);
		int t_sec		= 24*60*60; //Sekunden pro Tag

		// SEC falls through unchanged because there is no default branch.
		switch (this.unit) {
			case MIN:
				length *= 60;
				break;
			case HOUR:
				length *= 60*60;
				break;
			case DAY:
				length *= t_sec;
				break;
			case MONTH:
				length *= t_sec * 30;
				break;
			case YEAR:
				length *= t_sec * 365; //Normaljahr
				break;
		}
		return length;
	}
	
	/**
	 * Ändert die Länge eines Zeitschrittes an einem bestimmten
	 * Index.
	 * 
	 * @param index Der Index des Zeitschritts des geändert werden soll.
	 * @param length Die neue Länge für den Zeitschritt am spezifizierten
	 * 				Index.
	 */
	public void setTimeStepLengthForTimestepAtIndex(int index, double length)
	{
		assertIndexInRange(index);
		if ( !(length > 0) ) { throw new IllegalArgumentException("parameter 'length' = " + length + " must be > 0"); }
		this.stepLengths.set( index, new Double(length) );
	}
	
	/**
	 * Ändert die Länge eines Zeitschrittes an einem bestimmten
	 * Index.
	 * 
	 * @param index Der Index des Zeitschritts des geändert werden soll.
	 * @param length Die neue Länge in Sekunden für den Zeitschritt am
	 * 				spezifizierten Index.
	 */
	public void setTimeStepLengthForTimestepAtIndexInSeconds(int index, double length)
	{
		assertIndexInRange(index);
		if ( !(length > 0) ) { throw new IllegalArgumentException("parameter 'length' = " + length + " must be > 0"); }
		
		int t_sec = 24 * 60 * 60; //Sekunden am Tag
		
		// Seconds are converted back into the current unit before storing, e.g. 7200 s with HOUR
		// stores 2.0. Because the unit is still applied, 2.0 HOUR reads back as 7200 s.
		switch (this.unit)
		{
			case MIN:
				this.stepLengths.set( index, new Double( length/60 ) );
				break;
			case HOUR:
				this.stepLengths.set( index, new Double( length / (60 * 60) ) );
				break;
			case DAY:
				this.stepLengths.set( index, new Double( length / (t_sec) ) );
				break;
			case MONTH:
				this.stepLengths.set( index, new Double( length / (t_sec * 30) ) );
				break;
			case YEAR:
				this.stepLengths.set( index, new Double( length / (t_sec * 365) ) ); //Normaljahr
				break;
			default:
				this.stepLengths.set( index, new Double( length ) );
				break;
		}
	}
	
	/**
	 * Liefert die Einheit der Zeitangabe zurück.
	 * 
	 * @return die Einheit der Zeitangabe
	 */
	public Series.Unit getUnit() {
		return unit;
	}

	/**
	 * Setzt die Einheit der Zeitangabe.
	 *
	 * @param unit Die zu setzende Einheit
	 */
	public void setUnit(Series.Unit unit) {
		// Stored lengths are not rescaled, so switching unit reinterprets the existing numbers,
		// e.g. 2.0 HOUR becomes 2.0 DAY.
		this.unit = unit;
	}
	
	/**
	 * Throws an IllegalArgumentException in case that the parameter 'index'
	 * is <0, or >= the number of timesteps.
	 * 
	 * @param index The index of some timestep
	 */
	private void assertIndexInRange(int index)
	{
		// On an empty list every index is rejected.
		if ( !(index>=0 && index<=this.stepCounts.size()-1) ) {
			throw new IllegalArgumentException("parameter 'index' = "
					+ index + " must be >= 0 and < "
					+ (this.stepCounts.size()));
		}
	}
}
