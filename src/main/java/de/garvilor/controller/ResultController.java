/*
 * Shows result plots as pages of a card layout inside the main window's result panel, under the
 * given title. Each added plot becomes one page. The next and previous buttons become visible only
 * once more than one plot is present, and they cycle through the pages. Clearing removes the pages
 * and hides the buttons again.
 */
package de.garvilor.controller;

import de.garvilor.gui.listcard.ResultCard;

import java.awt.event.ActionEvent;

import javax.swing.JPanel;

public class ResultController extends ListController {

	/**
	 * Counts plots added since the last clear; clearResultPlots removes exactly this many pages.
	 */
	private int numberOfResults;
	
	public ResultController(MainWindowController parent, String title) {
		super(new ResultCard(), parent);
		// Registers this card with the parent's result panel under the given title.
		parent.getView().addCardToResultPanel(getView(), title);
		view.getNext().setVisible(false);
		view.getPrev().setVisible(false);
	}
	
	/**
	 * Same as the other constructor, but with a ready-made card supplied by the caller.
	 */
	public ResultController(MainWindowController parent, String title, ResultCard card) {
		super(card, parent);
		parent.getView().addCardToResultPanel(getView(), title);
		card.getNext().setVisible(false);
		card.getPrev().setVisible(false);
	}

	@Override
	public void loadModelDataAndShowView() {
		view.setVisible(true);
	}
	
	/**
	 * Adds a JPanel to this Card to show the result in a Card
	 * @param resultPlot JPanel of the result
	 */
	public void addResultPlot(JPanel resultPlot) {
		if (resultPlot == null) return;
		// For example, the first plot keeps the buttons hidden and the second one shows them.
		numberOfResults++;
		((ResultCard) view).addCard(resultPlot);
		if (numberOfResults > 1){
			view.getNext().setVisible(true);
			view.getPrev().setVisible(true);
		}
	}
	
	/**
	 * Removes every JPanel from this Card.
	 */
	public void clearResultPlots() {
		// Removes index 0 repeatedly, which assumes the card panel holds only the pages added
		// here.
		for (int i = 0; i < numberOfResults; i++) {
			((ResultCard) view).getCardPanel().remove(0);	
		}
		numberOfResults = 0;
		view.getNext().setVisible(false);
		view.getPrev().setVisible(false);
	}
	
	@Override
	protected void addListener(){
		// A card layout wraps around, so next on the last page returns to the first one.
		view.addNextButtonListener(new NextButtonListener() {
			@Override
			public void actionPerformed(ActionEvent e) {
				((ResultCard) view).getCardLayout().next(((ResultCard) view).getCardPanel());
			}
		});
		
		view.addPrevButtonListener(new PrevButtonListener() {
			@Override
			public void actionPerformed(ActionEvent e) {
				((ResultCard) view).getCardLayout().previous(((ResultCard) view).getCardPanel());
			}
		});
	}

	/**
	 * every loadModelDataAndShowView is a direct transfer into the
	 * ProjectDataContainer --> always returns true
	 */
	@Override
	public boolean writeUserInputToProject() {
		return true;
	}
	
}
