package de.garvilor.gui;

import de.garvilor.controller.MainWindowController;
import de.garvilor.data.Layer;
import de.garvilor.utils.ResourceBundleUtils;

import java.awt.BorderLayout;
import java.awt.FlowLayout;
import java.awt.Toolkit;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTree;
import javax.swing.JViewport;
import javax.swing.ScrollPaneConstants;
import javax.swing.event.TreeModelEvent;
import javax.swing.event.TreeModelListener;
import javax.swing.event.TreeSelectionListener;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.DefaultTreeModel;
import javax.swing.tree.MutableTreeNode;
import javax.swing.tree.TreePath;
import javax.swing.tree.TreeSelectionModel;

/**
 * Ein JPanel, das einen umschließenden Rahmen besitzt und einen Baum
 * darstellt, sowie Buttons zum Hinzufügen und Entfernen von Kindknoten. Diese
 * Klasse demonstriert Verwendung von JTree, DefaultTreeModel und
 * DefaultMutableTreeNode.
 */
public class TreePanel extends JPanel {

	private static final long serialVersionUID = 1L;

	/**
	 * Referenzen auf die benutzten Swing-Attribute
	 */
	protected DefaultMutableTreeNode rootNode;
	private DefaultTreeModel treeModel;
	private JTree tree;

	private Toolkit toolkit = Toolkit.getDefaultToolkit();

	private JButton addButton;
	private JButton removeButton;

	/**
	 * Der Konstruktor kreiert alle dargstellten Komponenten
	 */
	public TreePanel() {
		super(new BorderLayout());

		/**
		 * Rand um die Komponente herum, sowie Titel für diesen erzeugen
		 */
		this.setBorder(
				BorderFactory.createCompoundBorder(
						BorderFactory.createTitledBorder(
								MainWindowController.resourceManager.getLangString(ResourceBundleUtils.ResourceKeys.input_card_geometrie_lbl1)),
						BorderFactory.createEmptyBorder(5, 5, 5, 5)));

		/**
		 * Konstruktion von Wurzel und Baum. Bei der Erzeugung des Treemodells wird
		 * die Wurzel als Parameter zugewiesen. Diese muss ständig vorhanden sein.
		 */
		Layer rootLayer = new Layer(MainWindowController.resourceManager.getLangString(ResourceBundleUtils.ResourceKeys.input_card_geometrie_rootlayer), 0.0, 0.0);
		rootNode = new DefaultMutableTreeNode(rootLayer);
		treeModel = new DefaultTreeModel(rootNode);
		// The listener selects every node inserted through treeModel, so each insertNodeInto call
		// below also changes what getSelectionPath returns.
		treeModel.addTreeModelListener(new MyTreeModelListener());

		tree = new JTree(treeModel);
		tree.setEditable(false); // Kompartimente werden immer per GUI editiert
		tree.setFocusable(true);
		// Every query in this class reads getSelectionPath, which names exactly one node in this
		// mode.
		tree.getSelectionModel()
				.setSelectionMode(TreeSelectionModel.SINGLE_TREE_SELECTION);
		tree.setShowsRootHandles(true); // Handles auch für die Wurzel anzeigen

		// Baum auf dem ein ScrollPane platziert wird
		JScrollPane scrollPane = new JScrollPane(tree);
		scrollPane
				.setVerticalScrollBarPolicy(
						ScrollPaneConstants.VERTICAL_SCROLLBAR_ALWAYS
				);

		scrollPane.setFocusable(true);
		JViewport viewPort = scrollPane.getViewport();
		// These sizes are copied once, while the tree holds only the root. Later insertions do not
		// update the viewport's minimum or preferred size.
		viewPort.setMinimumSize(tree.getMinimumSize());
		viewPort.setPreferredSize(tree.getPreferredSize());

		this.add(scrollPane, BorderLayout.CENTER);

		/**
		 * Erzeugt den Hinzufügen- und Löschen-Knopf mit Beschriftungen
		 */
		addButton = new JButton(MainWindowController.resourceManager.getLangString(ResourceBundleUtils.ResourceKeys.input_card_geometrie_btn1));
		removeButton = new JButton(MainWindowController.resourceManager.getLangString(ResourceBundleUtils.ResourceKeys.input_card_geometrie_btn2));

		/**
		 * Kreiert ein neues Panel welches die Buttons einheitlich ausrichtet
		 * und positioniert dieses mit JPanel Methode.
		 */
		JPanel buttonPanel = new JPanel(new FlowLayout(FlowLayout.RIGHT));
		buttonPanel.add(addButton);
		buttonPanel.add(removeButton);

		this.add(buttonPanel, BorderLayout.PAGE_END);
	}

	/**
	 * Leert das TreePanel bis auf den Rootknoten
	 */
	public void clear() {
		// The root itself stays, so getRootName and the level limit in addObject keep working
		// after clearing.
		rootNode.removeAllChildren();
		// reload reports a structure change for the whole tree. The listener ignores that event,
		// so the selection is not moved here.
		treeModel.reload();
	}

	/**
	 * Entfernt den aktuell selektierten Knoten sofern dieser nicht der Wurzelknoten
	 * ist.
	 * 
	 * Zuerst wird der aktuell selektierte Knoten bestimmt. Ist ein Knoten
	 * selektiert kann dieser entfernt werden, solange es nicht der Wurzelknoten
	 * ist. Andernfalls ertönt ein Piep-Ton.
	 */
	public void removeCurrentNode() {
		TreePath currentSelection = tree.getSelectionPath();
		if (currentSelection != null) {
			DefaultMutableTreeNode currentNode =
					(DefaultMutableTreeNode) (currentSelection.getLastPathComponent());
			MutableTreeNode parent =
					(MutableTreeNode) (currentNode.getParent());
			// Only the root has no parent, so the root is never removed. The removal fires
			// treeNodesRemoved, which the listener ignores.
			if (parent != null) {
				treeModel.removeNodeFromParent(currentNode);
				return;
			}
		}

		// Keine Selektion oder Wurzelknoten selektiert
		toolkit.beep();
	}

	/**
	 * Berechnet die Anzahl der Kinder des selektierten Knoten
	 * 
	 * @return Anzahl der Kinder des aktuell selektierten Knoten
	 */
	public int getNumberOfChildNodes() {
		TreePath currentSelection = tree.getSelectionPath();
		if (currentSelection != null) {
			DefaultMutableTreeNode currentNode = (DefaultMutableTreeNode)
					currentSelection.getLastPathComponent();
			return currentNode.getChildCount();
		}
		return 0;
	}

	/**
	 * Gibt zurück ob irgendein Knoten selektiert ist.
	 * 
	 * @return True wenn ein Knoten selektiert ist
	 */
	public boolean isSelected() {
		return (tree.getSelectionPath() != null);
	}

	/**
	 * Gibt den momentan selektierten Knoten zurück
	 * 
	 * @return Aktuell selektierter Knoten
	 */
	public DefaultMutableTreeNode getSelectedNode() {
		// Requires a selection, because getSelectionPath returns null without one. Check
		// isSelected first.
		return (DefaultMutableTreeNode) tree.getSelectionPath().getLastPathComponent();
	}

	/**
	 * Gibt zurück ob der Vorgängerknoten auf einer höheren Ebene liegt (ob der
	 * Knoten das erste Kind ist).
	 * 
	 * @return True wenn der Knoten erste Element ist
	 */
	public boolean isFirstChild() {
		// getPreviousNode is the preorder predecessor, and for a first child that is its parent,
		// one level higher. Requires a selected node other than the root, because the root has no
		// predecessor.
		DefaultMutableTreeNode currentNode = (DefaultMutableTreeNode)
				tree.getSelectionPath().getLastPathComponent();

		return (currentNode.getPreviousNode().getLevel() <
				currentNode.getLevel());
	}

	/**
	 * Gibt zurück ob der Vorgängerknoten auf einer tieferen Ebene liegt als der
	 * selektierte Knoten.
	 * 
	 * @return True wenn der Vorgänger eine größere Ebene hat
	 */
	public boolean isLastChild() {
		DefaultMutableTreeNode currentNode = (DefaultMutableTreeNode)
				tree.getSelectionPath().getLastPathComponent();

		// True when the predecessor lies deeper. That happens when the previous sibling has
		// descendants, since its last descendant comes directly before this node in preorder.
		return (currentNode.getPreviousNode().getLevel() >
				currentNode.getLevel());
	}

	/**
	 * Gibt die Tiefe in der Ast-Hierachie des selektierten Knoten zurück.
	 */
	public int getLevel() {
		TreePath currentSelection = tree.getSelectionPath();
		if (currentSelection != null) {
			DefaultMutableTreeNode currentNode = (DefaultMutableTreeNode)
					currentSelection.getLastPathComponent();
			return currentNode.getLevel();
		}
		// -1 means nothing is selected; the root returns 0.
		return -1;
	}

	/**
	 * Fügt ein Kind zum selektierten Knoten hinzu, sofern ein Knoten
	 * selektiert ist.
	 * 
	 * @return true wenn ein neues Kind hinzugefügt wurde
	 */
	public boolean addObjectWhenSelected(Object child) {
		if (tree.getSelectionPath() != null)
			return addObject(child);
		return false;
	}

	/**
	 * Fügt ein Kind zum selektierten Knoten hinzu. Es sei denn der aktuelle
	 * Knoten befindet sich bereits auf der Ebene 2 des Baums.
	 * 
	 * @param child Das hinzuzufügende Kind
	 * 
	 * @return true wenn das Kind hinzugefügt werden konnte, sonst false
	 */
	public boolean addObject(Object child) {
		DefaultMutableTreeNode parentNode = null;
		TreePath parentPath = tree.getSelectionPath();

		if (parentPath == null) {
			// Without a selection, new children go under the root.
			parentNode = rootNode;
		} else {
			parentNode = (DefaultMutableTreeNode) parentPath.getLastPathComponent();
		}

		return addObject(parentNode, child, true);
	}

	/**
	 * @see TreePanel#addObject(DefaultMutableTreeNode, Object, boolean)
	 */
	public boolean addObject(DefaultMutableTreeNode parent, Object child) {
		return addObject(parent, child, false);
	}

	/**
	 * Methode die ein Kind zu einem übergebenen Knoten hinzufügt. Handelt es sich
	 * bei dem übergebenen Knoten um null wird der Wurzeleknoten als Parent
	 * interpretiert. Handelt es um einen existenten Knoten mit Level==2 so wird
	 * das Hinzufügen abgelehnt.
	 * 
	 * Wird ein Wahrheitswert true übergeben so wird das hinzugefügte Kind
	 * im ScrollPane sichtbar gemacht.
	 * 
	 * @param parent Knoten zu dem das Kind hinzugefügt werden soll
	 * @param child Das hinzuzufügende Kind
	 * @param shouldBeVisible Gibt an ob der Knoten im sichtbaren Feld liegen soll
	 * 
	 * @return true wenn das Kind hinzugefügt werden konnte, sonst false
	 */
	public boolean addObject(DefaultMutableTreeNode parent, Object child,
			boolean shouldBeVisible) {

		DefaultMutableTreeNode childNode = new DefaultMutableTreeNode(child);

		if (parent == null) {
			parent = rootNode;
		}

		// The root is level 0, so nodes can only be inserted at levels 1 and 2, and a level-2
		// parent is refused. Each insertion selects the new node, so three calls of
		// addObject(Object) starting at the root add at levels 1 and 2, and the third returns
		// false.
		if (parent.getLevel() < 2) {
			// Appends the child as the last child. insertNodeInto notifies the listener, which
			// then selects the new node.
			treeModel.insertNodeInto(childNode, parent, parent.getChildCount());

			// Neu eingefügten Knoten in den sichtbaren Bereich scrollen
			if (shouldBeVisible) {
				tree.scrollPathToVisible(
						new TreePath(childNode.getPath()));
			}

			return true;
		}
		return false;
	}

	/**
	 * Selektiert den Elternknoten des aktuell selektierten Knotens.
	 */
	public void selectParentNode() {
		// Wenn getLevel 0 ist so ist der selektierte Knoten der Wurzelknoten
		// und besitzt keinen Elternknoten.
		if (this.getLevel() > 0) {
			// getLevel() > 0 excludes both no selection (-1) and the root (0), so the selection
			// path has a parent here.
			TreePath parentPath = tree.getSelectionPath().getParentPath();
			tree.setSelectionPath(parentPath);
		}
	}

	/**
	 * ------------------------ GETTER/SETTER ---------------------------
	 * ------------------------------------------------------------------
	 */
	public JButton getAddButton() {
		return addButton;
	}

	public void setAddButton(JButton addButton) {
		this.addButton = addButton;
	}

	public JButton getRemoveButton() {
		return removeButton;
	}

	public void setRemoveButton(JButton removeButton) {
		this.removeButton = removeButton;
	}

	public DefaultTreeModel getTreeModel() {
		return treeModel;
	}

	public void setTreeModel(DefaultTreeModel treeModel) {
		this.treeModel = treeModel;
	}

	/**
	 * Fügt einen TreeSelectionListener zum Baum hinzu
	 * 
	 * @param listener listener Event
	 */
	public void addSelectionChangedListener(TreeSelectionListener listener) {
		getTree().addTreeSelectionListener(listener);
	}

	public JTree getTree() {
		return tree;
	}

	public void setTree(JTree tree) {
		this.tree = tree;
	}

	public DefaultMutableTreeNode getRootNode() {
		return rootNode;
	}

	/**
	 * Gib den Namen des Rooteintrags aus
	 * 
	 * @return name des Root Eintrags
	 */
	public String getRootName() {
		// The constructor stores a Layer as the root's user object, and clear keeps the root.
		Layer rootElement = (Layer) rootNode.getUserObject();
		return rootElement.getName();
	}

	/**
	 * Selects the affected node in the tree whenever nodes of the TreeModel are
	 * changed or inserted.
	 */
	class MyTreeModelListener implements TreeModelListener {
		@Override
		public void treeNodesChanged(TreeModelEvent e) {
			TreePath currentPath = e.getTreePath();
			DefaultMutableTreeNode lastNode =
					(DefaultMutableTreeNode) currentPath.getLastPathComponent();
			TreePath selectionPath = new TreePath(lastNode.getPath());
			tree.setSelectionPath(selectionPath);

			// First changed child of the event
			DefaultMutableTreeNode nodeTmp = (e.getChildIndices() == null) ? lastNode :
					(DefaultMutableTreeNode) lastNode.getChildAt(e.getChildIndices()[0]);
		}

		@Override
		public void treeNodesInserted(TreeModelEvent e) {
			// Selects the first child named in the event. For insertNodeInto, that is the single
			// new node.
			DefaultMutableTreeNode treeNode =
					(DefaultMutableTreeNode) e.getTreePath().getLastPathComponent();
			DefaultMutableTreeNode prevNode =
					(DefaultMutableTreeNode) treeNode.getChildAt(e.getChildIndices()[0]);

			// Finding the recently inserted Node in JTree
			TreePath newPath = e.getTreePath().pathByAddingChild(prevNode);
			tree.setSelectionPath(newPath);
		}

		@Override
		public void treeNodesRemoved(TreeModelEvent e) {
		}

		@Override
		public void treeStructureChanged(TreeModelEvent e) {
		}
	}

}
