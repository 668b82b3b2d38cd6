package de.garvilor.data.catalog;

public class AquiferMaterial extends CatalogObject
{
	/**
	 * generated serialVersionUID
	 */
	private static final long serialVersionUID = 1L;
	
	/**
	 * creates an AquiferMaterial and sets its Name
	 * @param name
	 */
	public AquiferMaterial(String name)
	{
		// All four values start at 0.
		this(name, 0.0, 0.0, 0.0, 0.0);
	}
	
	/**
	 * creates an AquiferMaterial and sets its Name and Values
	 * @param name
	 * @param v1
	 * @param v2
	 * @param v3
	 * @param v4
	 */
	public AquiferMaterial(String name, double v1, double v2, double v3, double v4)
	{
		super(name);
		// Values keep the argument order v1 to v4.
		double[] values = {v1, v2, v3, v4};
		setValues(values);
	}
}
