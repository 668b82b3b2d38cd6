package de.garvilor.data.catalog;

public class Surfactant extends CatalogObject
{
	/**
	 * generated serialVersionUID
	 */
	private static final long serialVersionUID = 1L;
	
	/**
	 * creates a Surfactant and sets its Name
	 * @param name
	 */
	public Surfactant(String name)
	{
		// The single value starts at 0.
		this(name, 0.0);
	}
	
	/**
	 * creates a Surfactant and sets its Name and Values
	 * @param name
	 * @param v1
	 */
	public Surfactant(String name, double v1)
	{
		super(name);
		// A surfactant always carries exactly one value.
		double[] values = {v1};
		setValues(values);
	}
}
