package de.garvilor.data.catalog;

import java.io.Serializable;

/**
 * Common base of the catalog entries (pollutants, surfactants and aquifer materials): a name and
 * its values. Entries are equal when class and name are equal, and are ordered by name. The id is
 * not stored in the catalog files; it is derived from the name whenever the name is set.
 */
public abstract class CatalogObject implements Serializable, Comparable<CatalogObject>
{
	private static final long serialVersionUID = 1L;
	
	private String bezeichnung;
	
	private double[] values;
	
	private int id;
	
	public CatalogObject(String name)
	{
		setBezeichnung(name);
	}
	
	public String getBezeichnung()
	{
		return bezeichnung;
	}
	
	/**
	 * sets the name and derives the id from it
	 * @param name
	 */
	public void setBezeichnung(String name)
	{
		this.bezeichnung = name;
		this.id = name.hashCode() & Integer.MAX_VALUE;
	}
	
	public double[] getValues()
	{
		return values;
	}
	
	public void setValues(double[] values)
	{
		this.values = values;
	}
	
	/**
	 * @return a non-negative id, the same for entries of equal name
	 */
	public int getId()
	{
		return id;
	}
	
	/**
	 * @return the values separated by blanks, as the catalog files hold them
	 */
	public String valuesToString()
	{
		StringBuilder builder = new StringBuilder();
		for (int i = 0; i < values.length; i++) {
			if (i > 0)
				builder.append(' ');
			builder.append(values[i]);
		}
		return builder.toString();
	}
	
	@Override
	public int compareTo(CatalogObject other)
	{
		return bezeichnung.compareTo(other.bezeichnung);
	}
	
	@Override
	public boolean equals(Object obj)
	{
		if (this == obj)
			return true;
		if (obj == null || getClass() != obj.getClass())
			return false;
		return bezeichnung.equals(((CatalogObject) obj).bezeichnung);
	}
	
	@Override
	public int hashCode()
	{
		return bezeichnung.hashCode();
	}
	
	@Override
	public String toString()
	{
		return bezeichnung;
	}
}
