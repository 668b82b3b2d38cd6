package de.garvilor.controller;

import de.garvilor.gui.listcard.ListCard;
import de.garvilor.project.VersionedProject;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;

import javax.swing.JPanel;

/**
 * The ListController contains basic functionality for all SUBController. All
 * GUI elements in the ListView should add their listeners, which handle
 * everything in this element (have a look at the hydraulic-panels for example).
 */
public abstract class ListController {

	/**
	 * Updates the model-object, if something from 'outside' changes the model.
	 * 
	 * @param model
	 *            updated model
	 */
	public void updateModelData(VersionedProject model) {
		// Only the reference is replaced; the view shows the new data on its next focusGained.
		this.model = model;
	}

	/**
	 * Get the ListView, which is bounded to this *Controller
	 * 
	 * @return the view
	 */
	public JPanel getView() {
		return this.view;
	}

	/**
	 * Writes all user input from the view to the model. All Listener from this
	 * class should use this methode, to handle the data transfer.
	 * 
	 * @return true, if the data-transfer worked fine. false, if the transfer
	 *         has some errors. If this method returns false: please mark the
	 *         wronge values.
	 */
	public abstract boolean writeUserInputToProject();

	/**
	 * Loads all values from the project and set the ListCard value. you should
	 * add all need models/datas in this methode, because this methode is called
	 * by a focus-listener.
	 */
	public abstract void loadModelDataAndShowView();

	/** The ListView */
	protected final ListCard view;
	/** model-object */
	protected VersionedProject model;
	/** the parent-controller */
	protected MainWindowController parent;

	/**
	 * Creates a new ListController with a ListView from the type
	 * ListCard-concrete
	 * 
	 * @param view
	 *            An concrete object from ListCard-Class
	 */
	public ListController(ListCard view, MainWindowController parentCon) {
		this.view = view;
		this.parent = parentCon;
		// The model is taken from the parent once; later project changes reach this controller
		// only through updateModelData.
		this.model = this.parent.getVersionedProject();
		// The card must be focusable, or the focus listener that loads and stores data never
		// fires.
		this.view.setFocusable(true);

		String cardName = view.cardName();
		if (cardName != "") {
			this.parent.getView().addCardToInputPanel(view, cardName);
		}

		// This runs inside the super constructor, before subclass fields are assigned, so an
		// override of addListener must not use them.
		this.addListener();
	}

	/**
	 * Adds some Listener to the view
	 */
	protected void addListener() {
		this.view.addFocusListener(new UpadteOnFocusLostListener());
		this.view.addNextButtonListener(new NextButtonListener());
		this.view.addPrevButtonListener(new PrevButtonListener());
	}

	/**
	 * This listener updates all data, if the list gets the focus and validate
	 * all values, if focus gets lost.
	 */
	private final class UpadteOnFocusLostListener implements FocusListener {

		@Override
		public void focusGained(FocusEvent e) {
			// Every time the card gains focus, the view is rebuilt from the project.
			loadModelDataAndShowView();
		}

		@Override
		public void focusLost(FocusEvent e) {
			// Input is stored on focus loss; the boolean result is ignored here, so a failed write
			// does not keep the focus.
			writeUserInputToProject();
		}

	}

	/**
	 * Switch the selected index of the List in the superior
	 * ParentController-view if the next button was pressed. Before the
	 * change-process starts: the values of the ListCard-View where written to
	 * the model-object by the <em>writeUserInputToProject</em> methode.
	 * 
	 * @see ListController#writeUserInputToProject()
	 * @see ListCard#addNextButtonListener(ActionListener)
	 */
	protected class NextButtonListener implements ActionListener {
		@Override
		public void actionPerformed(ActionEvent arg0) {
			// The list moves forward only if the card's input was written successfully.
			if (writeUserInputToProject()) {
				int index = parent.getView().getInputList().getSelectedIndex();
				// On the last entry the new index equals the list size, and JList ignores such a
				// selection.
				parent.getView().getInputList().setSelectedIndex(++index);
			}
		}
	}

	/**
	 * Switch the selected index of the list in the superior *Controller-view,
	 * if the prev button was pressed. <br/>
	 * The values of the current ListCard-view should not changed while
	 * switching back to the last card.
	 * 
	 * @see ListController#writeUserInputToProject()
	 * @see ListCard#addPrevButtonListener(ActionListener)
	 */
	protected class PrevButtonListener implements ActionListener {
		@Override
		public void actionPerformed(ActionEvent arg0) {
			// Going back does not write the card's input first.
			int index = parent.getView().getInputList().getSelectedIndex();
			parent.getView().getInputList().setSelectedIndex(--index);
		}
	}

}
