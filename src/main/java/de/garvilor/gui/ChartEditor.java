/*
 * Shows two colour-coded tables, one above the other, listing the distinct hydraulics and
 * materials used by a set of secondary layers. updateData gathers these objects, sorts them and
 * hands each list to its table model, which fires a data change so the table redraws. Both tables
 * share a ColorRenderer that reads the model's list directly and paints each row in its object's
 * colour.
 */
package de.garvilor.gui;

import de.garvilor.controller.MainWindowController;
import de.garvilor.project.Hydraulic;
import de.garvilor.project.Material;
import de.garvilor.project.SecondaryLayer;
import de.garvilor.utils.ResourceBundleUtils;

import java.awt.Color;
import java.awt.Component;
import java.awt.GridLayout;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.Set;

import javax.swing.BorderFactory;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.table.AbstractTableModel;
import javax.swing.table.TableCellRenderer;

public class ChartEditor extends JPanel
{
	/**
	 * generated serialVersionUID
	 */
	private static final long serialVersionUID = 1L;
	
	private final JTable hydraulicTable;
	private final JTable materialTable;
	
	/**
	 * creates a ChartEditor
	 */
	public ChartEditor()
	{
		// Two rows in one column with 20-pixel gaps give each table half the height. The renderer
		// is registered for Object, which covers every column because neither model declares
		// column classes.
		super(new GridLayout(2, 1, 20, 20));
		hydraulicTable = new JTable(new HydraulicTableModel());
		hydraulicTable.setDefaultRenderer(Object.class, new ColorRenderer());
		materialTable = new JTable(new MaterialTableModel());
		materialTable.setDefaultRenderer(Object.class, new ColorRenderer());
		
		JScrollPane hydScroll = new JScrollPane(hydraulicTable);
		JScrollPane matScroll = new JScrollPane(materialTable);
		hydScroll.setBorder(BorderFactory.createTitledBorder(MainWindowController.resourceManager.getLangString(ResourceBundleUtils.ResourceKeys.geometry_tab_lbl3)));
		matScroll.setBorder(BorderFactory.createTitledBorder(MainWindowController.resourceManager.getLangString(ResourceBundleUtils.ResourceKeys.geometry_tab_lbl4)));
		this.add(hydScroll);
		this.add(matScroll);
	}

	/**
	 * updates the tables with the hydraulics and materials of the given SecondaryLayers
	 * @param secondaryLayerList
	 */
	public void updateData(ArrayList<SecondaryLayer> secondaryLayerList)
	{
		// The sets drop duplicates by equals and hashCode, so an object shared by several layers
		// is listed once, and layers without one are skipped.
		Set<Hydraulic> hydSet = new HashSet<Hydraulic>();
		Set<Material> matSet = new HashSet<Material>();
		
		for(SecondaryLayer sl : secondaryLayerList)
		{
			if(sl.getHydraulic() != null)
			{
				hydSet.add(sl.getHydraulic());
			}
			if(sl.getMaterial() != null)
			{
				matSet.add(sl.getMaterial());
			}
		}
		
		ArrayList<Material> matList = new ArrayList<Material>();
		// Sorting needs Material to be Comparable and gives a fixed row order whatever the set
		// order is. An empty set passes null, which the model reports as zero rows.
		if(matSet.size() > 0)
		{
			matList.addAll(matSet);
			Collections.sort(matList);			
			((MaterialTableModel) materialTable.getModel()).setMaterials(matList);
		}
		else
		{
			((MaterialTableModel) materialTable.getModel()).setMaterials(null);
		}
		
		ArrayList<Hydraulic> hydList = new ArrayList<Hydraulic>();
		if(hydSet.size() > 0)
		{
			hydList.addAll(hydSet);
			Collections.sort(hydList);
			((HydraulicTableModel) hydraulicTable.getModel()).setHydraulics(hydList);
		}
		else
		{
			((HydraulicTableModel) hydraulicTable.getModel()).setHydraulics(null);
		}
	}
	
	
	public class HydraulicTableModel extends AbstractTableModel
	{
		/**
		 * generated serialVersionUID
		 */
		private static final long serialVersionUID = 1L;
		
		/**
		 * The labels are looked up once when the model is built; the four names give four columns,
		 * the name first and then value columns.
		 */
		private final String[] columnNames = 
		{
				MainWindowController.resourceManager.getLangString(ResourceBundleUtils.ResourceKeys.geometry_tab_tcol4),
				MainWindowController.resourceManager.getLangString(ResourceBundleUtils.ResourceKeys.geometry_tab_tcol1),
				MainWindowController.resourceManager.getLangString(ResourceBundleUtils.ResourceKeys.geometry_tab_tcol2),
				MainWindowController.resourceManager.getLangString(ResourceBundleUtils.ResourceKeys.geometry_tab_tcol3)
		};
		
		ArrayList<Hydraulic> hydraulics=new ArrayList<Hydraulic>();
		
		/**
		 * setter for ArrayList hydraulics
		 * @param hydraulics
		 */
		public void setHydraulics(ArrayList<Hydraulic> hydraulics)
		{
			this.hydraulics = hydraulics;
			fireTableDataChanged();
		}
		
		/**
		 * getColumnCount
		 */
		@Override
		public int getColumnCount()
		{
			return this.columnNames.length;
		}
		
		/**
		 * getRowCount
		 */
		@Override
		public int getRowCount()
		{
			return (this.hydraulics!=null) ? this.hydraulics.size() : 0;
		}
		
		/**
		 * getColumnName
		 */
		@Override
		public String getColumnName(int col)
		{
			return this.columnNames[col];
		}
		
		/**
		 * getValueAt gets value at given coodinates
		 */
		@Override
		public Object getValueAt(int row, int col)
		{
			// Column 0 shows the name, and column c above 0 shows getValues()[c], so column 2
			// reads index 2. This is only asked for rows below getRowCount, which is 0 when the
			// list is null.
			return col > 0 ? hydraulics.get(row).getValues()[col] : hydraulics.get(row).getName();
		}
	}
	
	public class MaterialTableModel extends AbstractTableModel
	{
		/**
		 * generated serialVersionUID
		 */
		private static final long serialVersionUID = 1L;
		
		/**
		 * A single column that holds the material name.
		 */
		private final String[] columnNames =
		{
			MainWindowController.resourceManager.getLangString(ResourceBundleUtils.ResourceKeys.geometry_tab_tcol4)
		};
		
		private ArrayList<Material> materials=new ArrayList<Material>();
		
		/**
		 * setter for ArrayList materials
		 * @param materials
		 */
		public void setMaterials(ArrayList<Material> materials)
		{
			this.materials = materials;
			fireTableDataChanged();
		}
		
		/**
		 * getColumnCount
		 */
		@Override
		public int getColumnCount()
		{
			return this.columnNames.length;
		}
		
		/**
		 * getRowCount
		 */
		@Override
		public int getRowCount()
		{
			return (this.materials == null) ? 0 : this.materials.size();
		}
		
		/**
		 * getColumnName
		 */
		@Override
		public String getColumnName(int col)
		{
			return this.columnNames[col];
		}
		
		/**
		 * getValueAt gets value at given coodinates
		 */
		@Override
		public Object getValueAt(int row, int col)
		{
			// There is only one column, so the name is returned whatever col is.
			return (this.materials == null) ? "" : materials.get(row).getName();
		}
	}
	
	/**
	 * One label instance renders every cell, so each call sets its background and text again.
	 */
	public class ColorRenderer extends JLabel implements TableCellRenderer
	{
	    /**
		 * generated serialVersionUID
		 */
		private static final long serialVersionUID = 1L;

		/**
	     * getTableCellRendererComponent
	     */
	    @Override
		public Component getTableCellRendererComponent(JTable table, Object value,
	            boolean isSelected, boolean hasFocus, int row, int column)
	    {
	    	// A JLabel paints its background only when opaque, so without this the row colour
	    	// would not show.
	    	this.setOpaque(true);
	    	if(table.getModel() instanceof HydraulicTableModel)
	    	{
	    		// The whole row takes that hydraulic's colour, and a null or empty list falls back
	    		// to white. isSelected and hasFocus are not read, so a selected row keeps its
	    		// colour.
	    		ArrayList<Hydraulic> hydraulics = ((HydraulicTableModel) table.getModel()).hydraulics;
	    		if(hydraulics != null && hydraulics.size() > 0)
	    		{
	    			setBackground(hydraulics.get(row).getColor());
	    		}
	    		else
	    			setBackground(Color.white);
	    	}
	    	else if(table.getModel() instanceof MaterialTableModel)
	    	{
	    		ArrayList<Material> materials = ((MaterialTableModel) table.getModel()).materials;
	    		if(materials != null && materials.size() > 0)
	    		{
	    			setBackground(materials.get(row).getColor());
	    		}
	    		else
	    			setBackground(Color.white);
	    	}
	    	
	    	// A null value shows as empty text.
	    	setText((value == null) ? "" : value.toString());
			return this;
	    }
	}
}
