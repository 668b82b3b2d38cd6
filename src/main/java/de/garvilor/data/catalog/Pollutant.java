package de.garvilor.data.catalog;

public class Pollutant extends CatalogObject
{
	/**
	 * generated serialVersionUID
	 */
	private static final long serialVersionUID = 1L;
	
	/**
	 * creates a Pollutant and sets its Name
	 * @param name
	 */
	public Pollutant(String name)
	{
		// All three values start at 0.
		this(name, 0.0, 0.0, 0.0);
	}
	
	/**
	 * creates a Pollutant and sets its Name and Values
	 * @param name
	 * @param v1
	 * @param v2
	 * @param v3
	 */
	public Pollutant(String name, double v1, double v2, double v3)
	{
		super(name);
		// Values keep the argument order v1 to v3.
		double[] values = {v1, v2, v3};
		setValues(values);
	}
}
