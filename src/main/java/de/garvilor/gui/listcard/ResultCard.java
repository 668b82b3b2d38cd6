/*
 * Holds a CardLayout panel that receives result panels from outside, with a control panel below
 * it. The constructor keeps the layout so that addCard and callers can switch the card that is
 * shown. createComponents runs from the constructor, so a subclass that overrides it replaces this
 * whole arrangement.
 */
package de.garvilor.gui.listcard;

import de.garvilor.controller.MainWindowController;
import de.garvilor.utils.ResourceBundleUtils;

import java.awt.CardLayout;
import java.awt.GridBagLayout;
import java.awt.Insets;

import javax.swing.JPanel;

public class ResultCard extends ListCard {
	
	private static final long serialVersionUID = 1L;
	
	private final JPanel cardPanel = new JPanel(new CardLayout());
	private final CardLayout cardLayout;
	
	public ResultCard() {
		super(MainWindowController.resourceManager.getLangString(ResourceBundleUtils.ResourceKeys.output_card_btc_title));
		cardLayout = (CardLayout) cardPanel.getLayout();
		createComponents();
	}

	@Override
	protected void createComponents() {
		GridBagLayout layout = (GridBagLayout) this.getLayout();
		addComponent(this, layout, cardPanel, 0, 0, 1, 1, 0.5, 0.0,
				15, 500);
		
		final JPanel controlPanel = createControlPanel(CardPanelState.MID_PANEL);
		addComponent(this, layout, controlPanel, 0, 1, 2, 1, 0.0, 1.0,
				new Insets(0, 0, 0, 0), 20);
	}
	
	/**
	 * Every panel is added under the same name. first() shows the panel's first child, so after
	 * several calls the earliest added panel stays visible.
	 */
	public void addCard(JPanel panel){
		cardPanel.add(panel, "Result");
		cardLayout.first(cardPanel);
	}

	@Override
	public String cardName() {
		return "";
	}

	public JPanel getCardPanel() {
		return cardPanel;
	}

	public CardLayout getCardLayout() {
		return cardLayout;
	}
}
