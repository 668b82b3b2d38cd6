/*
 * Builds the model geometry input card from a TreePanel on the left and a TreeEditor beside it,
 * plus a localized HTML note and the control panel. The editor is built around the same TreePanel
 * instance, so both work on one tree. Most public methods are thin relays. They register
 * add-button, remove-button and tree-selection listeners on the TreePanel, and focus listeners,
 * action listeners and input verifiers on the editor's five text fields.
 */
package de.garvilor.gui.listcard;

import de.garvilor.controller.MainWindowController;
import de.garvilor.gui.TreeEditor;
import de.garvilor.gui.TreePanel;
import de.garvilor.utils.ResourceBundleUtils.ResourceKeys;

import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.GridLayout;
import java.awt.Insets;
import java.awt.event.ActionListener;
import java.awt.event.FocusListener;

import javax.swing.BorderFactory;
import javax.swing.InputVerifier;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.SwingConstants;
import javax.swing.event.TreeSelectionListener;

public class GeometryCard extends ListCard
{
    private static final long serialVersionUID = 1L;

    private final TreePanel treePanel = new TreePanel();

    /**
     * This initializer relies on treePanel being declared above it. Field initializers run from
     * top to bottom, so swapping the two would pass null to TreeEditor.
     */
    private final TreeEditor treeEditor = new TreeEditor(treePanel);

    public GeometryCard()
    {
        super(MainWindowController.resourceManager.getLangString(ResourceKeys.input_card_geometrie_title));
        // Called after the field initializers, so treePanel and treeEditor exist when they are
        // placed.
        createComponents();
    }

    @Override
    protected void createComponents()
    {
        GridBagLayout layout = (GridBagLayout) getLayout();

        JPanel panelComment = new JPanel(new GridLayout());
        
        // The two localized comment strings are joined with one space after a leading line break,
        // inside one HTML body.
        JLabel label = new JLabel(
                "<HTML><BODY><BR>" +
                        MainWindowController.resourceManager.getLangString(ResourceKeys.input_card_geometrie_comment1) +
                        		" "+MainWindowController.resourceManager.getLangString(ResourceKeys.input_card_geometrie_comment2)+"</BODY></HTML>",
                        SwingConstants.CENTER);
        label.setBorder(BorderFactory.createCompoundBorder(BorderFactory.createTitledBorder(MainWindowController.resourceManager.getLangString(ResourceKeys.input_card_geometrie_lbl8)), BorderFactory.createEmptyBorder(5, 5, 5, 5)));
        
        panelComment.add(label);

        addComponentToLeft(this, layout, treePanel, 150, 190, 0, 0);
        addComponent(this, layout, treeEditor, 1, 0, 1, 1, 1, 0, GridBagConstraints.SOUTH, 150);
        addComponent(this, layout, panelComment, 0, 1, 3, 1, 0, 0, GridBagConstraints.BOTH);
        addComponent(this, layout, createControlPanel(CardPanelState.MID_PANEL), 0, 2, 3, 1, 0.0, 1.0, new Insets(0, 0, 0, 0), GridBagConstraints.PAGE_END);
        
    }
    
    @Override
    public String cardName()
    {
        return MainWindowController.InputCardValue.MODELLGEOMETRIE.name();
    }

    public void addAddButtonListener(ActionListener l)
    {
        getTreePanel().getAddButton().addActionListener(l);
    }

    public void addRemoveButtonListener(ActionListener l)
    {
        getTreePanel().getRemoveButton().addActionListener(l);
    }

    public void addTreeSelectionListener(TreeSelectionListener l)
    {
        getTreePanel().getTree().addTreeSelectionListener(l);
    }

    /**
     * The FocusListener overloads react when a field gains or loses focus. The same-named
     * ActionListener overloads react to Enter in that field. Both kinds can be added to one field.
     */
    public void addTextField1Listener(FocusListener l)
    {
        getTreeEditor().getTextField1().addFocusListener(l);
    }

    public void addTextField2Listener(FocusListener l)
    {
        getTreeEditor().getTextField2().addFocusListener(l);
    }

    public void addTextField3Listener(FocusListener l)
    {
        getTreeEditor().getTextField3().addFocusListener(l);
    }

    public void addTextField4Listener(FocusListener l)
    {
        getTreeEditor().getTextField4().addFocusListener(l);
    }

    public void addTextField5Listener(FocusListener l)
    {
        getTreeEditor().getTextField5().addFocusListener(l);
    }

    /**
     * Java picks between this and the focus variant by the argument's type. A listener class that
     * implements both interfaces would make the call ambiguous without a cast.
     */
    public void addTextField1Listener(ActionListener l)
    {
        getTreeEditor().getTextField1().addActionListener(l);
    }

    public void addTextField2Listener(ActionListener l)
    {
        getTreeEditor().getTextField2().addActionListener(l);
    }

    public void addTextField3Listener(ActionListener l)
    {
        getTreeEditor().getTextField3().addActionListener(l);
    }

    public void addTextField4Listener(ActionListener l)
    {
        getTreeEditor().getTextField4().addActionListener(l);
    }

    public void addTextField5Listener(ActionListener l)
    {
        getTreeEditor().getTextField5().addActionListener(l);
    }

    /**
     * Unlike the listener methods, this replaces any verifier already set, since a JComponent
     * holds only one InputVerifier.
     */
    public void addTextField1Verifier(InputVerifier verifier)
    {
        getTreeEditor().getTextField1().setInputVerifier(verifier);
    }

    public void addTextField2Verifier(InputVerifier verifier)
    {
        getTreeEditor().getTextField2().setInputVerifier(verifier);
    }

    public void addTextField3Verifier(InputVerifier verifier)
    {
        getTreeEditor().getTextField3().setInputVerifier(verifier);
    }

    public void addTextField4Verifier(InputVerifier verifier)
    {
        getTreeEditor().getTextField4().setInputVerifier(verifier);
    }

    public void addTextField5Verifier(InputVerifier verifier)
    {
        getTreeEditor().getTextField5().setInputVerifier(verifier);
    }

    /**
     * The same instance the editor was built on is returned, so changes made through it act on the
     * displayed tree.
     */
    public TreePanel getTreePanel()
    {
        return treePanel;
    }

    public TreeEditor getTreeEditor()
    {
        return treeEditor;
    }

}
