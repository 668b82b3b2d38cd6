/*
 * Keeps sorption settings for each aquifer material in arrays that run parallel to the material
 * list. Entry i of the Freundlich constants, of the type codes and of the three Monod parameters
 * all belong to material i. setAquiferMat rebuilds these arrays when the list changes, so each
 * value stays with its material rather than with its position.
 */
package de.garvilor.data;

import de.garvilor.data.catalog.AquiferMaterial;
import de.garvilor.data.catalog.CatalogObject;

import java.io.Serializable;
import java.util.ArrayList;

public class SorptionMatrix implements Serializable
{
	/**
	 * generated serialVersionUID
	 */
	private static final long serialVersionUID = 1L;
	
	private ArrayList<CatalogObject> 	aquiferMat;
	//Freundlich-Konstante (dimensonslos)
	private double[] 					feq;
	private int[] 						type;
	//Parameter der Monod Kinetik (dimensionslos)
	private double[][] 					params;
	
	/**
	 * Every element must be an AquiferMaterial, or the cast throws ClassCastException. Each
	 * material starts with type 1 and with zero constant and parameters.
	 */
	public SorptionMatrix(ArrayList<CatalogObject> aquiferMat)
	{
		this.aquiferMat 	= new ArrayList<CatalogObject>();
		for(CatalogObject mat : aquiferMat)
			this.aquiferMat.add((AquiferMaterial) mat);
		int s 				= aquiferMat.size();
		setFeq(new double[s]);
		int[] type 			= new int[s]; 
		for(int i=0;i<type.length;i++)
			type[i] 		= 1;
		setType(type);
		double[][] params 	= new double[s][3];
		setParams(params);
	}
	
	/**
	 * The old arrays are read through indexOf before the list is cleared. For old [A, B] and new
	 * [B, C], B's values move to index 0, C gets type 1 with zeros, and true is returned. Only
	 * removing materials returns false.
	 */
	public boolean setAquiferMat(ArrayList<CatalogObject> aquiferMat)
	{
		boolean update = false;
		int s = aquiferMat.size();
		double[] 	newFeq		= new double[s];
		int[]		newType 	= new int[s];
		double[][] 	newParams 	= new double[s][3];
		int i=0;
		for(CatalogObject mat : aquiferMat)
		{
			if(this.aquiferMat.contains(mat))
			{
				int index = this.aquiferMat.indexOf(mat);
				newFeq[i]=getFeq()[index];
				newType[i]=getType()[index];
				for(int j=0; j<3; j++)
					newParams[i][j]=getParams()[index][j];
			}
			else
			{
				newType[i] = 1;
				update = true;
			}
			i++;
		}		
		this.aquiferMat.clear();	
		for(CatalogObject mat : aquiferMat)
        	this.aquiferMat.add((AquiferMaterial) mat);
		setFeq(newFeq);
		setType(newType);
		setParams(newParams);
		return update;
	}

	public ArrayList<CatalogObject> getAquiferMat()
	{
		return aquiferMat;
	}

	public void setFeq(double[] feq)
	{
		this.feq = feq;
	}

	public double[] getFeq()
	{
		return feq;
	}
	
	/**
	 * A material that is not in the list gives 0 instead of an index error.
	 */
	public double getFeq(CatalogObject aquiferMat)
	{
		if(this.aquiferMat.contains(aquiferMat))
			return feq[this.aquiferMat.indexOf(aquiferMat)];
		else
			return 0d;
	}
	
	public void setType(int[] type)
	{
		this.type = type;
	}

	public int[] getType()
	{
		return type;
	}

	public void setParams(double[][] params)
	{
		this.params = params;
	}

	public double[][] getParams()
	{
		return params;
	}
}
