package de.garvilor.controller;

import de.garvilor.data.Layer;
import de.garvilor.gui.TreePanel;
import de.garvilor.gui.listcard.GeometryCard;
import de.garvilor.project.SecondaryLayer;
import de.garvilor.project.VersionedProject;
import de.garvilor.utils.ResourceBundleUtils;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.List;
import java.util.ListIterator;

import javax.swing.JLabel;
import javax.swing.JTextField;
import javax.swing.event.TreeSelectionEvent;
import javax.swing.event.TreeSelectionListener;
import javax.swing.tree.DefaultMutableTreeNode;

/**
 * The View has a tree and some textfields to
 * resizing the layer. Therefore it has a lot controlling and layer handling like 
 * adding and removing layer or Layer-number-counting. 
 */
public class GeometryController extends ListController 
{		
	
	private Layer selectedLayer = null;

	
	public GeometryController(MainWindowController mwController)
	{
		super(new GeometryCard(), mwController);
		
		((GeometryCard) view).addAddButtonListener(new AddButtonListener());
		((GeometryCard) view).addRemoveButtonListener(new RemoveButtonListener());
		
		// One listener instance serves all five fields and routes by field name. Enter and focus
		// loss both commit the input.
		GeometryTextFieldActionListener aListener = new GeometryTextFieldActionListener();
		((GeometryCard) view).addTextField1Listener(aListener);
		((GeometryCard) view).addTextField2Listener(aListener);
		((GeometryCard) view).addTextField3Listener(aListener);
		((GeometryCard) view).addTextField4Listener(aListener);
		((GeometryCard) view).addTextField5Listener(aListener);
		
		GeometryTextFieldFocusListener fListener = new GeometryTextFieldFocusListener();
		((GeometryCard) view).addTextField1Listener(fListener);
		((GeometryCard) view).addTextField2Listener(fListener);
		((GeometryCard) view).addTextField3Listener(fListener);
		((GeometryCard) view).addTextField4Listener(fListener);
		((GeometryCard) view).addTextField5Listener(fListener);
		
		((GeometryCard) view).getTreePanel().getTree().addTreeSelectionListener(new NodeSelectionChangedListener());
	}
	

	@Override
	public void loadModelDataAndShowView() {

		// A cross-section of 0.0 is treated as unset, and the field is left as it is.
		if(model.getCrossSection() != 0.0)
			((GeometryCard)view).getTreeEditor().getTextField5().setText(""+model.getCrossSection());
		
		if(model.getLayers().size() > 0)
			arrayListToTree(((GeometryCard)view).getTreePanel(), model.getLayers());
			
		
		view.setVisible(true);

	}
	
	
	@Override
	public void updateModelData(VersionedProject project) {
		// The tree is rebuilt from the project's layers after the base update.
		super.updateModelData(project);
		if(project.getLayers().size() > 0)
			arrayListToTree(((GeometryCard)view).getTreePanel(), project.getLayers());

	}
	
	
	
	// Hilfsfunktionen zum Abspeichern der Daten

	private int indexOfSecondaryLayer(SecondaryLayer secondaryLayer)
	{
		int i=0;
		for(Layer l : model.getLayers())
		{
			if(l instanceof SecondaryLayer)
			{	
				if(l.equals(secondaryLayer))
				{
					// Equality alone is not enough here. The bounds must also match, and the
					// returned index counts every layer in the list.
					if((l.getXOK() == secondaryLayer.getXOK()) && (l.getXUK() == secondaryLayer.getXUK()))
					return i;
				}
			}
			i++;
		}
		return -1;
	}
	
	
	private boolean writeXOKValueToLayer(double value, Layer currentLayer)
	{	
		// XOK has to stay below XUK.
		if(value >= currentLayer.getXUK())
			return false;
		
		if(currentLayer instanceof SecondaryLayer)
		{
			int currentIndex = indexOfSecondaryLayer((SecondaryLayer) currentLayer);
			// Secondary layers always follow a main layer, so currentIndex-1 exists. The left edge
			// can only move when the previous element is a sibling sublayer.
			Layer prevLayer = model.getLayers().get(currentIndex-1);
			if(prevLayer instanceof SecondaryLayer)
			{
				// The shared edge has to stay right of the previous sibling's XOK, so that sibling
				// keeps a positive width.
				if(prevLayer.getXOK() < value)
				{
					prevLayer.setXUK(value);
					currentLayer.setXOK(value);
					model.notifyListener();
				}
				else return false;
			}
			else return false;
		}
		else return false;
		
		return true;
	}
	
	
	private boolean writeXUKValueToLayer(double value, Layer currentLayer)
	{	
		// XUK has to stay above XOK.
		if(value <= currentLayer.getXOK()) //Eingabe ungueltig (->Laufvariable zu klein/negativ)
			return false; 
		
		if(currentLayer instanceof SecondaryLayer)
		{
			int currentIndex = indexOfSecondaryLayer((SecondaryLayer) currentLayer);
			// The shared edge has to stay left of the next sibling's XUK. The last sublayer's
			// right field is disabled on selection, so a sibling is expected at currentIndex+1.
			if(value < model.getLayers().get(currentIndex+1).getXUK())
			{
				currentLayer.setXUK(value);
				model.getLayers().get(currentIndex+1).setXOK(value);
				model.notifyListener();
			}
			else return false;
		}
		else
		{
			//If currentLayer is MainLayer replace anything after the current layer with size that match with the size of value
			
			int currentIndex = model.getLayers().indexOf(currentLayer);
			Layer prevNode = getLastSecondaryLayerAfterLayerInList(model.getLayers(), currentLayer);
			
			double prevValue = currentLayer.getXUK();
			double prevXOK = currentLayer.getXOK();
			// The old width is needed by every rescale below. It must be read before setXUK
			// changes the bound.
			double prevDiff = prevValue - prevXOK;
			
			
			//SubLayers are handled below the current MainLayer
			currentLayer.setXUK(value);
			
			
			//Rescale first SecondaryLayer
			Layer checkNextSibbling = model.getLayers().get(currentIndex+1);
			// The first sublayer's right edge is rescaled linearly from the old span XOK..XUK to
			// XOK..value. For example, with a main layer 0..2 resized to 4, an edge at 1 becomes 0
			// + (1/2)*4 = 2.
			checkNextSibbling.setXUK(prevXOK+((((checkNextSibbling.getXUK()-prevXOK)/prevDiff)*(value-prevXOK))));
			
			// The last sublayer always ends at the main layer's new XUK, and only its left edge is
			// rescaled. This rescale runs after the first one so that a single sublayer keeps both
			// edges right.
			prevNode.setXUK(value);
			prevNode.setXOK(prevXOK+((((prevNode.getXOK()-prevXOK)/prevDiff)*(value-prevXOK))));
			
			// Rearrange other Nodes in model
			// Look up the next MainLayer
			Layer nextNode = getNextLayerInList(model.getLayers(), currentLayer);
			if(nextNode == null)
			{
				//replace all Sublayer after the current one and resize them
				if(currentIndex+1 != model.getLayers().size()-1)
				{
					// This starts at currentIndex+2 and stops before the last element because the
					// first and last sublayers were already handled above. Only the inner
					// sublayers get both edges rescaled here.
					for(int i=currentIndex+2; i<model.getLayers().size()-1; i++)
					{
						Layer currNodeToChange = model.getLayers().get(i);
						currNodeToChange.setXUK(prevXOK+((((currNodeToChange.getXUK()-prevXOK)/prevDiff)*(value-prevXOK))));
						currNodeToChange.setXOK(prevXOK+((((currNodeToChange.getXOK()-prevXOK)/prevDiff)*(value-prevXOK))));
					}
				}
			}
			else
			{
				//replace all sublayer before next node and resize them
				int indexOfNextNode = model.getLayers().indexOf(nextNode);
				
				if(currentIndex+1 != indexOfNextNode-1)
				{
					// The inner sublayers of this main layer lie strictly between the first
					// sublayer and the sublayer just before the next main layer.
					for(int i=currentIndex+2; i<indexOfNextNode-1; i++)
					{
						Layer currNodeToChange = model.getLayers().get(i);
						currNodeToChange.setXUK(prevXOK+((((currNodeToChange.getXUK()-prevXOK)/prevDiff)*(value-prevXOK))));
						currNodeToChange.setXOK(prevXOK+((((currNodeToChange.getXOK()-prevXOK)/prevDiff)*(value-prevXOK))));
					}
				}
				
				//shift all layers from the next MainLayer on
				double moveValuePerLayer = value - model.getLayers().get(indexOfNextNode).getXOK();
				
				for(int i=indexOfNextNode; i<model.getLayers().size(); i++)
				{
					Layer currNodeToChange = model.getLayers().get(i);
					currNodeToChange.setXUK(currNodeToChange.getXUK()+moveValuePerLayer);
					currNodeToChange.setXOK(currNodeToChange.getXOK()+moveValuePerLayer);
				}
			}
			
			model.notifyListener();
		}
			
		return true;
	}
	
	
	/**
	 * Get last Layer in LayerList
	 * @param layerList
	 * @return
	 */
	private Layer getLastLayerInList(List<Layer> layerList)
	{
		// This walks backwards to the last main layer, which expects a nonempty list that holds
		// one.
		int i = layerList.size();
		
		do{			
			i--;
			if( !(layerList.get(i) instanceof SecondaryLayer) )
				return layerList.get(i);
		}while(i>=0);
		
		return null;
	}
	
	
	/**
	 * Get Number of MainLayer
	 * @param layerList
	 * @param toSearch
	 * @return number if layer |-1= nor layer in list|
	 */
	private int getNumberOfLayerInList(List<Layer> layerList, Layer toSearch)
	{
		// The count is 1-based, so the first main layer yields 1.
		int layerCounter = 0;
		
		for(int i=0; i<layerList.size(); i++)
		{
			if(!(layerList.get(i) instanceof SecondaryLayer))
			{
				layerCounter++;
				if(toSearch.equals(layerList.get(i)))
					return layerCounter;
			}
		}
		
		return -1;
	}
	
	
	/**
	 * Get next MainLayer in LayerList
	 * @param layerList
	 * @param toSearch
	 * @return next MainLayer OR null if there is none before the end of the list |-throws IllAr. if called with a Layer not contained in List|
	 */
	private Layer getNextLayerInList(List<Layer> layerList, Layer toSearch)
	{
		if(!(toSearch instanceof Layer))
			throw new IllegalArgumentException("Parameter 'l' must be of Type Layer");
		if(!(layerList.contains(toSearch)))
			throw new IllegalArgumentException("Parameter 'l' must be in LayersList 'al'");
		
		
		int currIndex = layerList.indexOf(toSearch)+1;
		if(currIndex < layerList.size())
		{
			while((currIndex<layerList.size()) && (layerList.get(currIndex) instanceof SecondaryLayer))
			{
				currIndex++;
			}
			
			
			// A main layer that is the final element of the list is not returned, and null
			// results.
			if(currIndex < layerList.size()-1)
				return layerList.get(currIndex);
		}
		
		
		return null;
	}
	
	
	/**
	 * Get Number of SecondaryLayers directly following the called Layer in LayerList
	 * @param layerList
	 * @param toSearch
	 * @return Number of SecondaryLayers |-throws IllAr. if called with a Layer not contained in List|
	 */
	private int getNumberOfSecondaryLayersAfterLayerInList(List<Layer> layerList, Layer toSearch)
	{		
		if(!(toSearch instanceof Layer))
			throw new IllegalArgumentException("Parameter 'l' must be of Type Layer");
		if(!(layerList.contains(toSearch)))
			throw new IllegalArgumentException("Parameter 'l' must be in LayersList 'al'");
		
		
		int currIndex = layerList.indexOf(toSearch)+1;
		int subLayerCounter = 0;
		
		// Only the contiguous run of sublayers right after toSearch is counted.
		while(layerList.size() > currIndex+subLayerCounter && layerList.get(currIndex+subLayerCounter) instanceof SecondaryLayer)
		{
			subLayerCounter++;
		}
		
		
		return subLayerCounter;
	}
	
	
	/**
	 * Get last of SecondaryLayers directly following the called Layer in LayerList
	 * @param layerList
	 * @param toSearch
	 * @return last of SecondaryLayers or null if there is none |-throws IllAr. if called with a Layer not contained in List|
	 */
	private SecondaryLayer getLastSecondaryLayerAfterLayerInList(List<Layer> layerList, Layer toSearch)
	{		
		if( !(toSearch instanceof Layer) )
			throw new IllegalArgumentException("Parameter 'l' must be of Type Layer");
		if( !(layerList.contains(toSearch)) )
			throw new IllegalArgumentException("Parameter 'l' must be in LayersList 'al'");		
		
		
		int currIndex = layerList.indexOf(toSearch);
		
		if(currIndex < layerList.size()-1)
		{
			currIndex++;
			while(layerList.size() > currIndex && layerList.get(currIndex) instanceof SecondaryLayer)
			{
				currIndex++;
			}
			
			// When no sublayer follows, the element at currIndex-1 is toSearch itself.
			if(layerList.get(currIndex-1) instanceof SecondaryLayer)	
				return (SecondaryLayer) layerList.get(currIndex-1);
		}
		
		
		return null;
	}
	
	
	/**
	 * Check if String to be called Name is in List of Layer names
	 * @param s
	 * @return index of the layer with that name, -1 if none
	 */
	private int containsName(String s)
	{
		int i = 0;
		
		for(Layer currLayer : model.getLayers())
		{
			if(currLayer.getName().equals(s))
				return i;
			i++;
		}
		
		return -1;
	}
	
	
	/**
	 * Rename the first layer carrying the given name after its current position in the list
	 */
	private void replaceOccuranceOfName(String name)
	{		
		int i = 0;
		
		for(Layer layer : model.getLayers())
		{
			if(layer.getName().equals(name))
			{
				
				/*
				 * New name has secondary sublayer type
				 */
				if(layer instanceof SecondaryLayer)
				{
					int i_main = 0;		
					int i_sub = 0;
					
					// i_main counts the main layers before this layer, which makes it 1-based.
					// i_sub counts the sublayers between its main layer and itself. For example,
					// the second sublayer of main layer 2 gets ".2.2".
					for(int j=0; j<i; j++)
					{
						if(!(model.getLayers().get(j) instanceof SecondaryLayer))
						{
							i_main++;
							i_sub = 0;
						}
						else
							i_sub++;
					}				
					
					layer.setName(new String(MainWindowController.resourceManager.getLangString(ResourceBundleUtils.ResourceKeys.input_card_geometrie_secondarylayer)+"."+i_main+"."+(i_sub+1)));
					model.layerRenamed();
					return;
				}
				
				/*
				 * New name has main layer type
				 */
				else
				{	
					// Main layers are named by their 1-based count among main layers.
					int mainLayerCounter = getNumberOfLayerInList(model.getLayers(), layer);
					
					layer.setName(new String(MainWindowController.resourceManager.getLangString(ResourceBundleUtils.ResourceKeys.input_card_geometrie_mainlayer)+"."+mainLayerCounter));
					model.layerRenamed();
					return;
				}
			}
			
			i++;
		}
	}
	
	
	/**
	 * ArrayList von Hauptsch. - Neb.-schicht
	 * @param layer
	 * @return
	 */
	private SecondaryLayer createAndAddLayerAfterLayer(Layer layer)
	{
		Layer prevLayer = null;
		Layer newLayer = null;
				
		if( !(layer instanceof Layer) )
			throw new IllegalArgumentException("Parameter 'layer' must be of Type Layer");
		if( !(model.getLayers().contains(layer)) )
			throw new IllegalArgumentException("Parameter 'layer' must be in LayersList 'model.layers'");
		
		
		//Preparing to fit the new Layer in the TreeStructure
		int toAdd = model.getLayers().indexOf(layer) + getNumberOfSecondaryLayersAfterLayerInList(model.getLayers(), layer) +1;
		prevLayer = getLastSecondaryLayerAfterLayerInList(model.getLayers(), layer);
		
		
		//Creating New Layer
		//First Possibility -> split the last SecondaryLayer of the MainLayer
		if(prevLayer != null)
		{
			double testXUK = prevLayer.getXUK();
			double testXOK = prevLayer.getXOK();
			
			// The last sublayer is split at its midpoint. For example, 2..4 becomes 2..3, and the
			// new layer spans 3 up to the main layer's XUK.
			testXOK = (testXUK+testXOK)/2;
			
			prevLayer.setXUK(testXOK);
			String name = new String(MainWindowController.resourceManager.getLangString(ResourceBundleUtils.ResourceKeys.input_card_geometrie_secondarylayer)+"."+getNumberOfLayerInList(model.getLayers(),layer)+"."+(getNumberOfSecondaryLayersAfterLayerInList(model.getLayers(), layer)+1));
			// Any layer already holding the new name is first renamed from its own position, so
			// names stay unique.
			replaceOccuranceOfName(name);
			newLayer = new SecondaryLayer(name, testXOK, layer.getXUK());
		}
		//Second Possibility -> create a new Layer after the Main Layer
		else
		{
			String name = new String(MainWindowController.resourceManager.getLangString(ResourceBundleUtils.ResourceKeys.input_card_geometrie_secondarylayer)+"."+getNumberOfLayerInList(model.getLayers(),layer)+"."+(1));
			replaceOccuranceOfName(name);
			// With no sublayer yet, the new sublayer covers the whole main layer.
			newLayer = new SecondaryLayer(name, layer.getXOK(), layer.getXUK());
		}
		
		//Integrating NewLayer in ArrayList
		if(toAdd == model.getLayers().size())
		{
			model.addLayer(newLayer);
			model.addLeave((SecondaryLayer)newLayer);
		}
		else
		{
			model.addLayerAtPosition(newLayer, toAdd);
			
			ArrayList<SecondaryLayer> sl = new ArrayList<SecondaryLayer>();
			for(Layer check : model.getLayers())
				if(check instanceof SecondaryLayer)
					sl.add((SecondaryLayer)check);
			model.setLeaves(sl);
		}
		
		
		return (SecondaryLayer) newLayer;
	}
	
	
	/**
	 * Create and Add a main layer with its first secondary layer
	 * @return the created secondary layer
	 */
	private Layer createAndAddLayer()
	{ 
		Layer newLayer = null;
		Layer lastLayer = null;
		
		
		// The first main layer and its first sublayer both span 0..1. The main layer is added to
		// the tree here, while the caller adds the returned sublayer.
		if(model.getLayers().size() == 0) // Add first Layers
		{
			String name =  MainWindowController.resourceManager.getLangString(ResourceBundleUtils.ResourceKeys.input_card_geometrie_mainlayer)+".1";
			replaceOccuranceOfName(name);
			newLayer = new Layer(name,0.0,1.0);
			model.addLayer(newLayer);
			((GeometryCard)view).getTreePanel().addObject(newLayer); //Show on sidebar
			
			name =  MainWindowController.resourceManager.getLangString(ResourceBundleUtils.ResourceKeys.input_card_geometrie_secondarylayer)+".1.1";
			replaceOccuranceOfName(name);
			newLayer = new SecondaryLayer(name, 0.0, 1.0);
			model.addLayer(newLayer);
			model.addLeave((SecondaryLayer)newLayer);
		}
		else //Add any further Layers
		{
			lastLayer = getLastLayerInList(model.getLayers());
			int lastLayerNumber = getNumberOfLayerInList(model.getLayers(),lastLayer);
			
			String name =  new String(MainWindowController.resourceManager.getLangString(ResourceBundleUtils.ResourceKeys.input_card_geometrie_mainlayer)+"."+(lastLayerNumber+1));
			replaceOccuranceOfName(name);
			// A new main layer starts at the last main layer's XUK and is 1 wide. For example,
			// after 0..3 it gets 3..4.
			newLayer = new Layer(name, lastLayer.getXUK(), lastLayer.getXUK()+1);
			model.addLayer(newLayer);
			((GeometryCard)view).getTreePanel().addObject(newLayer); //Show on sidebar
			
			name =  new String(MainWindowController.resourceManager.getLangString(ResourceBundleUtils.ResourceKeys.input_card_geometrie_secondarylayer)+"."+(lastLayerNumber+1)+"."+(1));
			replaceOccuranceOfName(name);
			newLayer = new SecondaryLayer(name, lastLayer.getXUK(), lastLayer.getXUK()+1);
			model.addLayer((SecondaryLayer)newLayer);
			model.addLeave((SecondaryLayer)newLayer);				
		}
	
		
		return (SecondaryLayer) newLayer;
	}
	
	
	/**
	 * Check if called Layer is Only-Child in LayerList List
	 * @param index
	 * @return TRUE= Only-Child | FALSE= main layer or has sibbling
	 */
	private boolean isOnlyChild(int index)
	{
		// a main layer is never an only child
		if(!(model.getLayers().get(index) instanceof SecondaryLayer))
			return false;
		
		// A sublayer always follows some layer, so index-1 exists.
		if((model.getLayers().get(index-1)) instanceof SecondaryLayer)
			return false;
		
		if(model.getLayers().size() > index+1)
			if((model.getLayers().get(index+1)) instanceof SecondaryLayer)
				return false;
		
		return true;
	}
	
	
	/**
	 * Get current SecondayLayer in Leaves List-Structure
	 * @param sl
	 * @return
	 */
	private int indexOfSecondaryLayerInLeaves(SecondaryLayer sl)
	{
		int i=0;
		
		for(SecondaryLayer l : model.getLeaves())
		{
			if(l.equals(sl))
			{
				if((l.getXOK() == sl.getXOK()) && (l.getXUK() == sl.getXUK()))
					return i;
			}
			i++;
		}
		
		return -1;
	}
	
	
	/**
	 * Remove Layer from tree
	 * if mainLayer selected, all its subLayers are removed as well
	 */
	private void removeLayer(int indexOfRemove)
	{
		Layer r = model.getLayers().get(indexOfRemove);
		Layer prevLayer;
		Layer nextLayer;
		//when I remove sub-layer
		if((r instanceof SecondaryLayer))
		{
				//the following sibbling takes over the start, otherwise the previous one takes over the end
				if(model.getLayers().size() > indexOfRemove+1 && (model.getLayers().get(indexOfRemove+1) instanceof SecondaryLayer))
				{
					model.getLayers().get(indexOfRemove+1).setXOK(r.getXOK());
				}
				else
				{				
					if(( model.getLayers().get(indexOfRemove-1) instanceof SecondaryLayer))
					model.getLayers().get(indexOfRemove-1).setXUK(r.getXUK());
				}
							
			
			// The leaf is looked up by equality and unchanged bounds. The neighbour edits above
			// only touch other layers, so r still matches its leaf.
			int indexInLeaves = this.indexOfSecondaryLayerInLeaves((SecondaryLayer)r);
			if(indexInLeaves >= 0)
				model.removeLeave(indexInLeaves);
			model.removeLayerAtPosition(indexOfRemove);
		}
		//when I remove main-layer
		else
		{
			prevLayer = r;
			nextLayer = this.getNextLayerInList(model.getLayers(), r);
			
			if(nextLayer != null)
			{			
				// The following main layer and its first sublayer take over the removed layer's
				// start, so no gap is left.
				nextLayer.setXOK(prevLayer.getXOK());
				
				//Test if nextNode has sublayer
				if(getNumberOfSecondaryLayersAfterLayerInList(model.getLayers(), nextLayer) > 0)
				{
					Layer secondOfNext = model.getLayers().get(model.getLayers().indexOf(nextLayer)+1);
					secondOfNext.setXOK(prevLayer.getXOK());
				}
			}
			
			
			model.removeLayerAtPosition(indexOfRemove);
			
			// After each removal the next element moves down to indexOfRemove. The same index is
			// therefore removed repeatedly until the next main layer or the end of the list.
			while(model.getLayers().size() > indexOfRemove && model.getLayers().get(indexOfRemove) instanceof SecondaryLayer)
			{
				model.removeLeave(this.indexOfSecondaryLayerInLeaves((SecondaryLayer)model.getLayers().get(indexOfRemove)));
				model.removeLayerAtPosition(indexOfRemove);
			}
		}
		
	}
	
	//Helpers End
	
	
	//Getter und Setter
	
	@Override
	public boolean writeUserInputToProject()
	{	
		// Input is written to the model immediately by the listeners, so there is nothing left to
		// write here.
		return true;
	}
	
	
	public Layer getSelectedLayer() {
		return selectedLayer;
	}
	
	
	public void setSelectedLayer(Layer selectedLayer) {
		this.selectedLayer = selectedLayer;
	}
	
	
	//Hilfsfunktionen fuer Baum

	/**
	 * Centralized method to validate, write textField data.
	 * @param sender
	 */
	private void validateAndWriteTextFieldInput(JTextField sender)
	{	
		
		String sendersName = sender.getName();
		
		
		// The text is selected so the next typing replaces it.
		sender.selectAll();
		
		if(sendersName == "textField1") // Layername
		{
			String testString = sender.getText();
			if(this.selectedLayer == null)
				return;
			if(this.containsName(testString) < 0)
			{
				// The tree shows layer names, so it is repainted after a rename.
				this.selectedLayer.setName(testString);
				this.model.layerRenamed();
				((GeometryCard)view).getTreeEditor().getTextField1().selectAll();
				((GeometryCard)view).getTreePanel().getTree().updateUI();
			}
			else
				sender.setText(""+this.selectedLayer.getName());
		}
		else if(sendersName == "textField2") // left limit of layer
		{
			try{
				double testValue = Double.parseDouble(sender.getText());
				
				// Unchanged values are skipped, so losing focus does not rescale anything.
				if(testValue != this.selectedLayer.getXOK())
					if(!this.writeXOKValueToLayer(testValue, this.selectedLayer))
					{
						//TODO write err msg dialog "höherer XUK / niedrigerer XOK notwendig"
					}
			}catch(NumberFormatException e){
				sender.setText(""+this.selectedLayer.getXOK());
			}
		}
		else if(sendersName == "textField3") // right limit of layer
		{
			try{
				double testValue = Double.parseDouble(sender.getText());
				
				if(testValue != this.selectedLayer.getXUK())
					if(!this.writeXUKValueToLayer(testValue, this.selectedLayer))
					{
						//TODO write err msg dialog "höherer XOK / niedrigerer XUK notwendig"
					}
			}catch(NumberFormatException e){
				sender.setText(""+this.selectedLayer.getXUK());
			}catch(IllegalArgumentException e){
				// An IllegalArgumentException from the list helpers also restores the field.
				sender.setText(""+this.selectedLayer.getXUK());
			}
		}
		else if(sendersName == "textField4") // numModellzellen of layer
		{
			try{
				int testValue = Integer.parseInt(sender.getText());
				
				if(this.selectedLayer instanceof SecondaryLayer)
					((SecondaryLayer)this.selectedLayer).setNumModellzellen(testValue);
				
			}catch(NumberFormatException e){
				sender.setText(""+((SecondaryLayer)this.selectedLayer).getNumModellzellen());
			}catch(IllegalArgumentException e){
				sender.setText(""+((SecondaryLayer)this.selectedLayer).getNumModellzellen());
			}
		}
		else if(sendersName == "textField5") // Prüfkörperbreite = modelcrossection
		{
			try{
				double testValue = Double.parseDouble(sender.getText());
				
				model.setCrossSection(testValue);
				
			}catch(NumberFormatException e){
				sender.setText(""+model.getCrossSection());
			}
		}
		else throw new IllegalArgumentException("TextField (sender) "+sendersName+" not found!");
	}
	
	
	//Tree is painted/structured after given Layer ArrayList
	
	/**
	 * shows Hierarchy in Node Gui Panel after get the Hierarchy from the model
	 */
	 private static void arrayListToTree(TreePanel tree, List<Layer> arrayList)
	 {
		tree.clear();
		// This needs a nonempty list, and callers check size first. A layer starting left of the
		// current main layer's XUK is treated as its child.
		Layer l1 = arrayList.get(0);
		tree.addObject(l1);
		
		ListIterator<Layer> it = arrayList.listIterator(1);
		while(it.hasNext())
		{
			Layer l2 = it.next();
			//layer two lies within layer one -> child of layer one
			if(l1.getXUK() > l2.getXOK())
			{
				tree.addObject(l2);
				tree.selectParentNode();
			}
			
			//layer two starts a new main layer
			else
			{
				tree.selectParentNode();
				tree.selectParentNode();
				tree.addObject(l2);
				l1 = l2;
			}
		}    
	 }
	
	
//Listener - GeoController
	
	/**
     * Get Update (Tree-Layer, TextField1-5 Name/XOK/XUK/numModellzellen) when 
     * leaving one of the five TextFields
     */
	private final class GeometryTextFieldFocusListener implements FocusListener {

		
		@Override
		public void focusGained(FocusEvent e) {
		}
		
		
		@Override
		public void focusLost(FocusEvent e) {
			JTextField sender = (JTextField) e.getComponent();
			validateAndWriteTextFieldInput(sender);
		}		
	
	}

    
	/**
     * Get Update (Tree-Layer, TextField1-5 Name/XOK/XUK/numModellzellen) when 
     * pressing ENTER(ACTION) in one of the five TextFields
     */
	private final class GeometryTextFieldActionListener implements java.awt.event.ActionListener{

		
		@Override
		public void actionPerformed(ActionEvent e) {
			JTextField sender = (JTextField) e.getSource();
			
			validateAndWriteTextFieldInput(sender);
		}		
		
	}
	
	
	/**
	 * Button Listener - Remove Layer from Tree
	 */
	private final class RemoveButtonListener implements ActionListener {
	 	
		
	 	@Override
	    public void actionPerformed(ActionEvent actionEvent) {	    	
	    	
	    	// The root node can never be removed.
	    	if(((GeometryCard)view).getTreePanel().isSelected() && (!((GeometryCard)view).getTreePanel().getSelectedNode().equals(((GeometryCard)view).getTreePanel().getRootNode())))
	    	{
	    		int i2=0;
	    		DefaultMutableTreeNode currNode = ((GeometryCard)view).getTreePanel().getSelectedNode();
	    		// Preorder enumeration numbers the root 0 and then visits each main layer before
	    		// its sublayers. Because this mirrors the order of the layer list, i2-1 is the
	    		// list index of the selected node.
	    		Enumeration<?> i = ((GeometryCard)view).getTreePanel().getRootNode().preorderEnumeration();
	    	    while (!i.nextElement().equals(currNode))
	    	    {
				    		i2++;
	    	    }
	
	    	    // An only child is never removed, so every main layer keeps at least one sublayer.
	    	    if(!isOnlyChild(i2-1))
	    	    {
					removeLayer(i2-1);
					((GeometryCard)view).getTreePanel().removeCurrentNode();		//remove from tree
	    	    }
	    	    
	    	}
	    }
	}
	
	
	/**
	 * Button Listener - Add Layer to Tree
	 */
	private final class AddButtonListener implements ActionListener
	{

	    @Override
	    public void actionPerformed(ActionEvent actionEvent)
	    {    	
	    	// Only the root or a main layer may be the target. A main layer found in the list gets
	    	// a new sublayer, while otherwise a new main layer is appended.
	    	if(((GeometryCard)view).getTreePanel().isSelected() && ((GeometryCard)view).getTreePanel().getLevel() < 2)
	    	{
	    		Layer newLayer = null;
	    		int i = model.getLayers().indexOf(getSelectedLayer());
	    		
	    		if(i >= 0)
	    		{	
	    			newLayer = createAndAddLayerAfterLayer(model.getLayers().get(i));
	    			if(newLayer != null) ((GeometryCard)view).getTreePanel().addObject((SecondaryLayer)newLayer); //add to tree
	    		}
	    		else
	    		{
	    			newLayer = createAndAddLayer();
	    			if(newLayer != null) ((GeometryCard)view).getTreePanel().addObject(newLayer); //add to tree
	    		}
	    	}
	    	
	    }
	}


	/**
	 * Change Tree-Selection then previous Node-Data have to be stored again...
	 */
	private final class NodeSelectionChangedListener implements TreeSelectionListener
	{

		
		@Override
		public void valueChanged(TreeSelectionEvent event) {

			JTextField textField1 = ((GeometryCard)view).getTreeEditor().getTextField1();
	    	JTextField textField2 = ((GeometryCard)view).getTreeEditor().getTextField2();
	    	JTextField textField3 = ((GeometryCard)view).getTreeEditor().getTextField3();
	    	JTextField textField4 = ((GeometryCard)view).getTreeEditor().getTextField4();
	    	JTextField textField5 = ((GeometryCard)view).getTreeEditor().getTextField5();
	    	
			JLabel l2 = ((GeometryCard)view).getTreeEditor().getLabel2();
			JLabel l3 = ((GeometryCard)view).getTreeEditor().getLabel3();
			JLabel l4 = ((GeometryCard)view).getTreeEditor().getLabel4();
			JLabel l5 = ((GeometryCard)view).getTreeEditor().getLabel5();
			
			// The previous layer's field contents are committed before the fields are overwritten
			// with the new selection. Without this, edits that never lost focus would be lost.
			if(selectedLayer != null)
			{
				//values of the previously selected layer are stored before the selection changes
				
				String testString = ((GeometryCard)view).getTreeEditor().getTextField1().getText();

				// The name is rejected if any layer already carries it, including the selected
				// layer itself. In that case the field is reset to the current name.
				if(containsName(testString) < 0) {
					selectedLayer.setName(testString);
					model.layerRenamed();
				} else
				{
					((GeometryCard)view).getTreeEditor().getTextField1().setText(""+selectedLayer.getName());
					
				}
				
				//XOK/XUK are written for every layer
				if(selectedLayer instanceof Layer)
				{
					try{
						double testValue = Double.parseDouble(textField2.getText());
						
						if(testValue != selectedLayer.getXOK())
							if(!writeXOKValueToLayer(testValue, selectedLayer))
							{
								//TODO write err msg dialog "höherer XUK notwendig"
							}
					}catch(NumberFormatException e){
						textField2.setText(""+selectedLayer.getXOK());
					}
					
					try{
						double testValue = Double.parseDouble(textField3.getText());
						
						if(testValue != selectedLayer.getXUK())
							if(!writeXUKValueToLayer(testValue, selectedLayer))
							{
								//TODO write err msg dialog "höherer XOK notwendig"
							}
					}catch(NumberFormatException e){
						textField3.setText(""+selectedLayer.getXUK());
					}
				}
				
				
				//SubLayer, numModellzellen has to be edited
				if(selectedLayer instanceof SecondaryLayer)
				{
					try{
						int testValue = Integer.parseInt(textField4.getText());
						
						((SecondaryLayer)selectedLayer).setNumModellzellen(testValue);
						
					}catch(NumberFormatException e){
						textField4.setText(""+((SecondaryLayer)selectedLayer).getNumModellzellen());
					}
				}
			}
			
			// This is null when the selection is cleared, and the resulting exception is swallowed
			// below.
			DefaultMutableTreeNode newSelectedNode = (DefaultMutableTreeNode) ((GeometryCard)view).getTreePanel().getTree().getLastSelectedPathComponent();
			try {		
		    			Layer o = (Layer) newSelectedNode.getUserObject();
		    			
		    			textField1.setText(o.getName());
		    			textField2.setText(""+o.getXOK());
		    			textField3.setText(""+o.getXUK());
		    			if(o instanceof SecondaryLayer)
		    				textField4.setText(""+((SecondaryLayer)o).getNumModellzellen());
				}
			catch (Exception e) {
							// ignored: no node or no layer selected
										}
			
			if (newSelectedNode == null)
			{
				setSelectedLayer(null);
				//Disable Text-Elements, Element ist wahrsch. jetzt CS
				textField1.setEnabled(false);
				textField2.setEnabled(false);
				textField3.setEnabled(false);
				textField4.setEnabled(false);
				textField5.setEnabled(false);
	    		return;
			}
			
			
			//selecting other layer, sets selectedlayer
	        try {
	        		setSelectedLayer((Layer) newSelectedNode.getUserObject());
				}
	        catch (Exception e){
	        					// selected node holds no layer
	        					setSelectedLayer(null);
	        					}
	        
	        
			//(De)Activating input fields (the next text is still visible)
			textField1.setEnabled(true);
			textField2.setEnabled(true);
			textField3.setEnabled(true);
			textField4.setEnabled(true);
			textField5.setEnabled(true);
			
			
			// The root only shows the cross-section field.
			if(newSelectedNode.getLevel() == 0) 
			{
				l2.setVisible(false);
				textField2.setVisible(false);
				l3.setVisible(false);
				textField3.setVisible(false);
				l4.setVisible(false);
				textField4.setVisible(false);
				l5.setVisible(true);
				textField5.setVisible(true);
				
				
			}
			 
			// A main layer's left edge is not editable.
			if(newSelectedNode.getLevel() == 1) 
			{
				textField2.setEnabled(false);
				l2.setVisible(true);
				textField2.setVisible(true);
				l3.setVisible(true);
				textField3.setVisible(true);
				l4.setVisible(false);
				textField4.setVisible(false);
				l5.setVisible(false);
				textField5.setVisible(false);
				
			}
	        

	        if(newSelectedNode.getLevel() == 2) 
	        {      	
	        	
	        	// The first sublayer's left edge and the last sublayer's right edge are locked.
	        	// The inner edges are shared with a sibling.
	        	if(newSelectedNode.getPreviousNode().getLevel() < newSelectedNode.getLevel()) //erste
	        	{
	        		textField2.setEnabled(false);
	        	}
	        		
	        	// getNextNode is null for the last node of the tree.
	        	if((newSelectedNode.getNextNode() == null) || (newSelectedNode.getNextNode().getLevel() < newSelectedNode.getLevel()))  //letzte
	        		textField3.setEnabled(false);
	        	
	        	l2.setVisible(true);
				textField2.setVisible(true);
				l3.setVisible(true);
				textField3.setVisible(true);
				l4.setVisible(true);
	        	textField4.setVisible(true);
	        	l5.setVisible(false);
				textField5.setVisible(false);
	        }
		}
	}
}
