/*
 * Edits and validates a two-level layer hierarchy in a Swing tree: a dummy root Layer holds
 * boundary Layers, and each boundary holds SecondaryLayer leaves. The model listener selects each
 * node inserted through the model, and the selection listener copies the selected node's Layer
 * into selectedLayer. addObject, the Add button and arrayListToTree all depend on insertion moving
 * the selection this way. arrayListToTree builds the tree from a flat list by comparing depth
 * ranges, treeToArrayList and leavesToArrayList flatten it back in preorder, and isTreeValid
 * checks that the ranges chain without gaps.
 */
package de.garvilor.gui;

import de.garvilor.data.Layer;
import de.garvilor.data.SecondaryLayer;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.ListIterator;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTree;
import javax.swing.event.TreeModelEvent;
import javax.swing.event.TreeModelListener;
import javax.swing.event.TreeSelectionEvent;
import javax.swing.event.TreeSelectionListener;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.DefaultTreeModel;
import javax.swing.tree.MutableTreeNode;
import javax.swing.tree.TreePath;
import javax.swing.tree.TreeSelectionModel;

/*
 * A JTree class which can dynamically add and remove tree nodes.
 * The tree consists of Layer objects whereas the leaves are SecondaryLayer objects.
 */

public class DynamicTree extends JPanel {
        private static final long serialVersionUID = 1L;
		protected DefaultMutableTreeNode rootNode;
		protected DefaultTreeModel treeModel;
		protected JTree tree;
		private Toolkit toolkit = Toolkit.getDefaultToolkit();
		protected JButton addButton;
		protected JButton removeButton;
		
		final String ADD_COMMAND = "add";
		final String REMOVE_COMMAND = "remove";
		/**
		 * These track the last selection. selectedLayer is replaced only when the selection
		 * listener sees a non-null node or when setLayer is called.
		 */
		private DefaultMutableTreeNode selectedNode;
		private Layer selectedLayer;
 

		// Constructor
        public DynamicTree() {
                super(new BorderLayout());
                this.setBorder(BorderFactory.createCompoundBorder(
                        BorderFactory.createTitledBorder("Schichtexplorer"),
                        BorderFactory.createEmptyBorder(5,5,5,5)));

                // selectedLayer is seeded with the root's object because the root is selected
                // below before the selection listener is registered, so the listener never reports
                // that first selection.
                selectedLayer = new Layer("root", 0.0, 0.0);
                rootNode = new DefaultMutableTreeNode(selectedLayer);
                treeModel = new DefaultTreeModel(rootNode);

                // This is registered before any insertion, because its treeNodesInserted selects
                // each inserted node and addObject callers rely on that.
                treeModel.addTreeModelListener(new MyTreeModelListener());

                tree = new JTree(treeModel);
                tree.setEditable(false);
                tree.getSelectionModel().setSelectionMode(TreeSelectionModel.SINGLE_TREE_SELECTION);

                TreePath path = new TreePath(rootNode);
                tree.setSelectionPath(path);
                
 			    // Save the current selected (parent) node
                tree.addTreeSelectionListener(new TreeSelectionListener() {
                	public void valueChanged(TreeSelectionEvent arg0) {
                		
                		selectedNode = (DefaultMutableTreeNode) tree.getLastSelectedPathComponent();
                		// A null component occurs when the selection is cleared; in that case the
                		// previous selectedLayer is kept.
                		if (selectedNode == null) {
                			return;
                		}
                		else {
                			selectedLayer = (Layer) selectedNode.getUserObject();
                		}	
                	}
                });
                
                tree.setShowsRootHandles(true);

                JScrollPane scrollPane = new JScrollPane(tree);
               
                scrollPane.setVerticalScrollBarPolicy(JScrollPane.VERTICAL_SCROLLBAR_ALWAYS);
                scrollPane.setPreferredSize(new Dimension(200, 200));               
                add(scrollPane, BorderLayout.PAGE_START);

                TreeButtonListener listener = new TreeButtonListener();
        		addButton = new JButton("Neu");
        		addButton.setActionCommand(ADD_COMMAND);
        		addButton.addActionListener(listener);

        		removeButton = new JButton("Entfernen");
        		removeButton.setActionCommand(REMOVE_COMMAND);
        		removeButton.addActionListener(listener);

        		JPanel panel = new JPanel();
        		panel.add(addButton);
        		panel.add(removeButton);
        		add(panel, BorderLayout.AFTER_LINE_ENDS);	                
                
        }
        
        
        // Constructor
        public DynamicTree(ArrayList<Layer> leer) {
        	super(new BorderLayout());
        	this.setBorder(BorderFactory.createCompoundBorder(
        			BorderFactory.createTitledBorder("Schichtexplorer"),
        			BorderFactory.createEmptyBorder(5,5,5,5)));

        	selectedLayer = new Layer("root", 0, 0);
        	rootNode = new DefaultMutableTreeNode(selectedLayer);
        	treeModel = new DefaultTreeModel(rootNode);

        	// The model listener must exist before arrayListToTree runs, since that method finds
        	// each new boundary node through the selection the listener sets.
        	treeModel.addTreeModelListener(new MyTreeModelListener());

        	tree = new JTree(treeModel);
        	tree.setEditable(false);
        	tree.getSelectionModel().setSelectionMode(TreeSelectionModel.SINGLE_TREE_SELECTION);

        	if (leer != null) {
        		// The tree is filled before the selection listener is added, so building it leaves
        		// selectedLayer at the root's Layer.
        		arrayListToTree(leer);
        	}
        	
        	TreePath path = new TreePath(rootNode);
        	tree.setSelectionPath(path);
                
        	tree.addTreeSelectionListener(new TreeSelectionListener() {
        		public void valueChanged(TreeSelectionEvent arg0) {
        			selectedNode = (DefaultMutableTreeNode) tree.getLastSelectedPathComponent();
        			if (selectedNode == null) {
        				return;
        			}
        			else {
                		selectedLayer = (Layer) selectedNode.getUserObject();
        			}	
        		}
        	});
                
        	tree.setShowsRootHandles(true);
        	JScrollPane scrollPane = new JScrollPane(tree);
        	scrollPane.setVerticalScrollBarPolicy(JScrollPane.VERTICAL_SCROLLBAR_ALWAYS);
        	scrollPane.setPreferredSize(new Dimension(200, 200));
        	add(scrollPane, BorderLayout.PAGE_START);

        	TreeButtonListener listener = new TreeButtonListener();
        	addButton = new JButton("Neu");
        	addButton.setActionCommand(ADD_COMMAND);
        	addButton.addActionListener(listener);

        	removeButton = new JButton("Entfernen");
        	removeButton.setActionCommand(REMOVE_COMMAND);
        	removeButton.addActionListener(listener);

        	JPanel panel = new JPanel();
        	panel.add(addButton);
        	panel.add(removeButton);
        	add(panel, BorderLayout.AFTER_LINE_ENDS);       
        }
        

        public JTree getTree() {
        	return tree;
        }
        
        
        public DefaultTreeModel getTreeModel() {
        	return treeModel;
        }
        
        
        public Layer getSelectedLayer() {
        	return selectedLayer;
        }

        
        public DefaultMutableTreeNode getSelectedNode() {
        	return selectedNode;
        }

        
        public DefaultMutableTreeNode getRootNode() {
        	return rootNode;
        }
        

        /**
         * This changes only the stored layer, not the tree selection, so the next selection event
         * overwrites it.
         */
        public void setLayer(Layer layr) {
        	this.selectedLayer = layr;
        }


        // Removes all child nodes from the root node and reloads the tree model
        public void clear() {
        	
        	// The root node and its Layer stay in place; reload tells the JTree that the whole
        	// structure below the root changed.
        	rootNode.removeAllChildren();
        	treeModel.reload();
        }
        
        
        // Removes the current selected node, i.e., Layer or SecondaryLayer
        public void removeCurrentNode() {
        	
        	TreePath currentSelection = tree.getSelectionPath();
        	// With no selection, or with the root selected (it has no parent), nothing is removed
        	// and the toolkit beeps instead.
        	if (currentSelection != null) {
        		DefaultMutableTreeNode currentNode = (DefaultMutableTreeNode) (currentSelection.getLastPathComponent());
        		MutableTreeNode parent = (MutableTreeNode)(currentNode.getParent());
        		if (parent != null) {
        			treeModel.removeNodeFromParent(currentNode);
        			return;
        		}
        	} 
        	toolkit.beep();
        }

        
        // Adds new layer node to the currenlty selected node. The default is at the level of the boundary layers
        public DefaultMutableTreeNode addObject(Object child) {
        	
        	// The new node goes under the current selection, or under the root if nothing is
        	// selected, and is scrolled into view. Because the insertion selects the new node, a
        	// second call made without reselecting nests under the first.
        	DefaultMutableTreeNode parentNode = null;
        	TreePath parentPath = tree.getSelectionPath();
 
        	if (parentPath == null) {
        		parentNode = rootNode;
        	} 
        	else {
        		parentNode = (DefaultMutableTreeNode)(parentPath.getLastPathComponent());
        	}
        	
        	return addObject(parentNode, child, true);
        }
     
        
        // Adds new object to the given parent node without scrolling to it
        public DefaultMutableTreeNode addObject(DefaultMutableTreeNode parent, Object child) {
        
        	return addObject(parent, child, false);
        }

        
        public DefaultMutableTreeNode addObject(DefaultMutableTreeNode parent, Object child, boolean shouldBeVisible) {
               
        	DefaultMutableTreeNode childNode = new DefaultMutableTreeNode(child);

        	if (parent == null) {
        		parent = rootNode;
        	}
        	
        	// Appending at index getChildCount keeps siblings in insertion order. insertNodeInto
        	// fires treeNodesInserted, which selects the new node.
        	treeModel.insertNodeInto(childNode, parent, parent.getChildCount());

        	//Make sure the user can see the lovely new node.
        	if (shouldBeVisible) {
        		tree.scrollPathToVisible(new TreePath(childNode.getPath()));
        	}
        	return childNode;
        }
        
        

        // Check tree for consistency ! Return true when (XOK <= XUK) and (A.XUK = A+1.XOK) and
        // XUK = 0 is not permitted (to avoid errors because of floundering point uncertainty)
    	public boolean isTreeValid() {
    		
    		// A dummy walk through the tree structure
        	Enumeration<?> e = rootNode.preorderEnumeration();
        	// This skips the dummy root, so the walk starts at the first boundary layer.
        	e.nextElement();
        	if (e.hasMoreElements()) {
        		// Only this first node is tested for XOK > XUK and XUK == 0; later nodes go
        		// through the chaining test below.
        		Layer comp = (Layer)((DefaultMutableTreeNode) (e.nextElement())).getUserObject();
            	double xOK = comp.getXOK();
            	double xUK = comp.getXUK();
        	
            	// Check: XOK <= XUK
            	if (xOK > xUK) {
            		JOptionPane.showMessageDialog(null, "Fehler im erzeugten Baum: \nOberkante kleiner oder gleich Unterkante!", "Fehler", JOptionPane.ERROR_MESSAGE);
            		return false;
            		
            	}

            	// Check: XUK = 0 is not permitted (to aviod floundering point error problems)
            	if (xUK == 0) {
            		JOptionPane.showMessageDialog(null, "Fehler im erzeugten Baum: \nUnterkante = 0 nicht erlaut!", "Fehler", JOptionPane.ERROR_MESSAGE);
            		return false;
            	}
          	
            	// Check: A.XUK = A+1.XOK and A.XOK = A-1.XUK
            	while (e.hasMoreElements()) {
            		comp = (Layer)((DefaultMutableTreeNode) (e.nextElement())).getUserObject();
            		
            		// A node that shares the window's top edge and ends no deeper narrows the
            		// window to its bottom edge. Otherwise the node must start exactly where the
            		// window ends, and the window then moves to it. Example: boundary (0,10), then
            		// leaf (0,4) narrows it to (0,4), leaf (4,10) moves it to (4,10), and boundary
            		// (10,20) moves it to (10,20); a following (12,20) fails. Edges are compared
            		// with exact double equality.
            		if ((comp.getXOK() == xOK)
            				&& (comp.getXUK() <= xUK)) {
            			xUK = comp.getXUK();
            			continue;
            		}
            		else if (comp.getXOK() == xUK)  {
            			xOK = comp.getXOK();
            			xUK = comp.getXUK();
            		}
            		else {
            			JOptionPane.showMessageDialog(null, "Fehler im erzeugten Baum!", "Fehler", JOptionPane.ERROR_MESSAGE);
            			return false;
            		}  
            	}    		
            	return true;
        	}
        	else {
        		// This branch is reached when the root has no children.
        		JOptionPane.showMessageDialog(null, "Keine Daten vorhanden!", "Fehler", JOptionPane.ERROR_MESSAGE);
        		return false;   	
        	}
    	}

        
        // Convert the whole tree to an ArrayList of Layer objects
    	public ArrayList<Layer> treeToArrayList() {
    		
    		ArrayList<Layer> tmp = new ArrayList<Layer>();
    		
    		Enumeration<?> e = rootNode.preorderEnumeration();
    		// Preorder with the root skipped yields each boundary Layer followed by its leaves,
    		// which is the order arrayListToTree reads.
    		e.nextElement();
    		while (e.hasMoreElements()) {
    			
				DefaultMutableTreeNode tNode = ((DefaultMutableTreeNode) (e.nextElement()));
				Layer gRs = (Layer) tNode.getUserObject();
				tmp.add(gRs);
    		}
    		return tmp;
    	}

    	
    	// Convert the tree to an ArrayList of the leaves (SecondaryLayer) of the tree
    	public ArrayList<SecondaryLayer> leavesToArrayList() {
    		
    		ArrayList<SecondaryLayer> tmp = new ArrayList<SecondaryLayer>();
    		
            Enumeration<?> e = rootNode.preorderEnumeration();
            e.nextElement();
            while (e.hasMoreElements()) {
            
				DefaultMutableTreeNode tNode = ((DefaultMutableTreeNode) (e.nextElement()));
				// Path length 2 is the root plus a boundary layer, so longer paths are leaves.
				// Their user objects must be SecondaryLayer instances or the cast below fails.
				Object[] path = tNode.getPath();
				
				// Save only leaves, i.e., the element path is longer than 2 (because of the dummy root node)
				if (path.length > 2) {
					SecondaryLayer lay = (SecondaryLayer) tNode.getUserObject();
					tmp.add(lay);
				}			
            }    		
            
    		return tmp;
    	}
    	
    	
    	// Fill the tree structure from the ArrayList layers
        public void arrayListToTree(ArrayList<Layer> layers) {
             
        	// Nothing to do
        	if (layers == null || layers.isEmpty()) {
        		return;
        	}
        	
        	// Empty the tree and add the first elemeent as boundary layer
        	clear();
        	// The list is not empty here. The first element always becomes a boundary layer.
        	Layer lay = layers.get(0);
        	        	
        	// Selecting the root makes the first addObject place the first layer directly under
        	// it.
        	TreePath start = new TreePath(rootNode);
        	tree.setSelectionPath(start);
 
        	addObject(lay);
        	// The model listener has selected the node just added, so this path is the current
        	// boundary layer.
        	TreePath bound = tree.getSelectionPath();
                        
        	// Add all other layers depending on their range
        	ListIterator<Layer> it = layers.listIterator(1);
        	while (it.hasNext()) {
        		Layer layerTmp = it.next();
        		// A layer inside the current boundary's range becomes its child. The selection is
        		// then put back on the boundary because the insertion moved it to the child.
        		if ((lay.getXOK() <= layerTmp.getXOK()) && 
        			(lay.getXUK() >= layerTmp.getXUK())) {
        			addObject(layerTmp);
        			tree.setSelectionPath(bound);
        		}
        		// A new boundary layer has to be added
        		else if ((lay.getXUK() == layerTmp.getXOK())) {
        			tree.setSelectionPath(start);
        			addObject(layerTmp);
        			bound = tree.getSelectionPath();
        			lay = layerTmp;
        		}
        		else {
        			// A layer that neither fits inside the boundary nor continues it stops the
        			// loop, so it and all later layers are left out of the tree.
        			break;
        		}
        	}
        }

        
        // A simple class to implement a TreeModelListener
        class MyTreeModelListener implements TreeModelListener {
            @Override 
            public void treeNodesChanged(TreeModelEvent e) {
            	DefaultMutableTreeNode node;
            	node = (DefaultMutableTreeNode)(e.getTreePath().getLastPathComponent());

                /*
                 * If the event lists children, then the changed
                 * node is the child of the root node(s).
                 */
                try {
                    int index = e.getChildIndices()[0];
                    node = (DefaultMutableTreeNode) (node.getChildAt(index));
                } 
                catch (NullPointerException exc) {}
            }

            @Override 
            public void treeNodesInserted(TreeModelEvent e) {
                DefaultMutableTreeNode node;
                // This selects the first inserted child, and the selection listener then updates
                // selectedNode and selectedLayer.
                node = (DefaultMutableTreeNode)((DefaultMutableTreeNode) (e.getTreePath().getLastPathComponent())).getChildAt(e.getChildIndices()[0]);
                TreePath parentPath = e.getTreePath();
                TreePath childPath = parentPath.pathByAddingChild(node);
                tree.setSelectionPath(childPath);
            }
            
            @Override 
            public void treeNodesRemoved(TreeModelEvent e) {}
            @Override
            public void treeStructureChanged(TreeModelEvent e) {}
        }
                
        // ActionListener for the two buttons
        class TreeButtonListener implements ActionListener {
        
        	public void actionPerformed(ActionEvent e) {
        		
        		if (ADD_COMMAND.equals(e.getActionCommand())) {
        			TreePath path = tree.getSelectionPath();
        			if (path != null) {
        				// Path count 1 is the root and 2 is a boundary layer; with a leaf selected
        				// the click does nothing.
        				if (path.getPathCount() <= 2) {
        				
        					DefaultMutableTreeNode node;
        					node = (DefaultMutableTreeNode)(path.getLastPathComponent());
        					int numChildren = node.getChildCount();
        					String name = getSelectedLayer().getName();
        					double XOK = getSelectedLayer().getXOK();
        					double XUK = getSelectedLayer().getXUK();
        					// The new name is the selected layer's name plus the next child
        					// number, so "A" with two children gives "A.3". The new object copies
        					// the selected layer's XOK and XUK, which are 0 and 0 when the root is
        					// selected.
        					numChildren++;
        					// If a new layer is added at the level of the boundary layer,
        					// a new Layer Object is generated. Otherwise, a new leaf, i.e. 
        					// SecondaryLayer Object is generated.
        					if ((path.getPathCount() == 2)) {
        						SecondaryLayer lay = new SecondaryLayer(name + "." + numChildren, XOK, XUK, 1);
        						addObject(lay);
        					}
        					else {
        						Layer lay = new Layer(name + "." + numChildren, XOK, XUK);
        						addObject(lay);
        					}
           				}
        			}
        		} else if (REMOVE_COMMAND.equals(e.getActionCommand())) {
        			removeCurrentNode();
        		}
        	}
        }
      
        
}
