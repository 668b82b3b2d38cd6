package de.garvilor.gui.listcard;

import de.garvilor.controller.MainWindowController;
import de.garvilor.utils.ResourceBundleUtils;

import java.awt.Component;
import java.awt.ComponentOrientation;
import java.awt.Container;
import java.awt.FlowLayout;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionListener;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JPanel;

/**
 * Abstract class for all input cards of the {@link MainWindowController}.
 * This class provides methods for adding {@link Component}s to the card
 * in different arrangements of the grid bag layout, which
 * is the layout manager of these cards.
 * All components are added with a default setting for the grid bag layout.
 * These settings can be changed by using the overloaded
 * <code>addComponent(Container, ...)</code> methods.
 * Extensions of this class define <code>createComponents()</code>, which
 * should be used to create all components of the actual card, and
 * <code>cardName()</code>, which identifies the card.
 * 
 * Every card of this class has two {@link JButton} controls for moving
 * forward and backward between the cards. Which of them are shown is
 * chosen with {@link #createControlPanel(CardPanelState)}.
 */
public abstract class ListCard extends JPanel {
	
	private static final long serialVersionUID = 1L;

	/*
	 * Buttons for moving forward or backward between cards
	 */
	private final JButton prev = new JButton(MainWindowController.resourceManager.getLangString(
			ResourceBundleUtils.ResourceKeys.btn_prev));
	/**
	 * Built when the card is constructed, so MainWindowController.resourceManager must be set
	 * before any card exists. Each card owns one pair, and every panel createControlPanel returns
	 * shares it.
	 */
	private final JButton next = new JButton(MainWindowController.resourceManager.getLangString(
			ResourceBundleUtils.ResourceKeys.btn_next));
	
	/*
	 * Position of a card within the card sequence
	 */
	enum CardPanelState {
		FIRST_PANEL(0),
		MID_PANEL(1),
		LAST_PANEL(2);
		private final int value;
		CardPanelState(int i) {
			value = i;
		}
		public int getValue() {
			return value;
		}
	}
	
	/* 
	 * Constructor
	 */
	public ListCard(String title) {
		/* Refers to itself as GridBagLayout*/
		this.setLayout(new GridBagLayout());

		/* Create border with always the same theme */
		this.setBorder(BorderFactory.createCompoundBorder(
				BorderFactory.createTitledBorder(title), /* Title */
				BorderFactory.createEmptyBorder(15, 15, 15, 15))); /* Padding*/
		
		// createComponents is not called here, because a call from this constructor would run
		// before the subclass fields are assigned. Each subclass calls it at the end of its own
		// constructor instead. Subclasses cast getLayout() to GridBagLayout, so the layout set
		// above must stay one.
		this.setVisible(true);
	}

	/*
	 * Abstract Methods
	 */
	protected abstract void createComponents();
	public abstract String cardName();
	

	/*
	 * Methods for additional components
	 * Adding components to this card
	 */
	protected void addComponent(final Container cont, final GridBagLayout gbl,
			final Component c, final int x, final int y, final int w,
			final int h, final double domx, final double domy){
		// gbl must be cont's layout, since constraints registered in another GridBagLayout do not
		// place c.
		GridBagConstraints gbc = new GridBagConstraints();
        gbc.anchor = GridBagConstraints.PAGE_START;
        gbc.fill = GridBagConstraints.HORIZONTAL;
		gbc.ipadx = 15;
		gbc.ipady = 15;
		gbc.weightx = domx;
        gbc.weighty = domy;
        gbc.gridx = x;
        gbc.gridy = y;
        gbc.gridwidth = w;
        gbc.gridheight = h;
        gbl.setConstraints(c, gbc);
        cont.add(c);
    }
	
	/**
	 * Always uses cell (0,0), one cell wide and high. A second call on the same container overlaps
	 * the first component.
	 */
	protected void addComponentToLeft(final Container cont, 
			final GridBagLayout gbl, 
			final Component c, final int ipadx, final int ipady, 
			final double domx, final double domy){
		GridBagConstraints gbc = new GridBagConstraints();
        gbc.anchor = GridBagConstraints.PAGE_START;
        gbc.fill = GridBagConstraints.HORIZONTAL;
		gbc.ipadx = ipadx;
		gbc.ipady = ipady;
		gbc.weightx = domx;
        gbc.weighty = domy;
        gbc.gridx = 0;
        gbc.gridy = 0;
        gbc.gridwidth = 1;
        gbc.gridheight = 1;
        gbl.setConstraints(c, gbc);
        cont.add(c);
	}
	
	protected void addComponent(final Container cont, final GridBagLayout gbl,
			final Component c, final int x, final int y, final int w,
			final int h, final double domx, final double domy, int fillType){
		GridBagConstraints gbc = new GridBagConstraints();
        gbc.anchor = GridBagConstraints.PAGE_START;
        gbc.fill = fillType;
		gbc.ipadx = 15;
		gbc.ipady = 15;
		gbc.weightx = domx;
        gbc.weighty = domy;
        gbc.gridx = x;
        gbc.gridy = y;
        gbc.gridwidth = w;
        gbc.gridheight = h;
        gbl.setConstraints(c, gbc);
        cont.add(c);
    }
	
	protected void addComponent(final Container cont, final GridBagLayout gbl,
			final Component c, final int x, final int y, final int w,
			final int h, final double domx, final double domy, 
			int ipadx, int ipady){
		GridBagConstraints gbc = new GridBagConstraints();
        gbc.anchor = GridBagConstraints.PAGE_START;
        gbc.fill = GridBagConstraints.HORIZONTAL;
		gbc.ipadx = 15;
		gbc.ipady = 15;
		gbc.gridx = x;
        gbc.gridy = y;
        gbc.gridwidth = w;
        gbc.gridheight = h;
		gbc.weightx = domx;
        gbc.weighty = domy;
		// Assigned last, so the caller's padding replaces the 15 set above.
		gbc.ipadx = ipadx;
		gbc.ipady = ipady;
        gbl.setConstraints(c, gbc);
        cont.add(c);
    }
	
	protected void addComponent(final Container cont, final GridBagLayout gbl,
			final Component c, final int x, final int y, final int w,
			final int h, final double domx, final double domy, 
			Insets i, int anchor){
		// Pads by 5 instead of 15, and takes insets and anchor from the caller.
		GridBagConstraints gbc = new GridBagConstraints();
		gbc.ipadx = 5;
		gbc.ipady = 5;
		gbc.anchor = anchor;
		gbc.fill = GridBagConstraints.HORIZONTAL;
        gbc.gridx = x;
        gbc.gridy = y;
        gbc.gridwidth = w;
        gbc.gridheight = h;
		gbc.weightx = domx;
        gbc.weighty = domy;
        gbc.insets = i;
        gbl.setConstraints(c, gbc);
        cont.add(c);
    }
	
	/**
	 * Listeners accumulate, so adding the same one twice makes it run twice per click.
	 */
	public void addNextButtonListener(ActionListener listener) {
		getNext().addActionListener(listener);
	}
	
	public void addPrevButtonListener(ActionListener listener) {
		getPrev().addActionListener(listener);
	}
	
	/* Creates the panel with the navigation buttons fitting the card's position */
	protected JPanel createControlPanel(CardPanelState s) {
			// A component has only one parent, so adding the shared buttons here takes them out of
			// any panel an earlier call returned.
			JPanel p = new JPanel(new FlowLayout(FlowLayout.LEADING));
			// Right-to-left makes LEADING the right edge and reverses the add order, so next sits
			// to the right of prev.
			p.setComponentOrientation(ComponentOrientation.RIGHT_TO_LEFT);
			switch (s) {
				case FIRST_PANEL:
					p.add(getNext());
					break;
					
				case MID_PANEL:
					p.add(getNext());
					p.add(getPrev());
					break;
					
				case LAST_PANEL:
					p.add(getPrev());
					break;
					
				// No current constant reaches this branch; it shows both buttons as MID_PANEL
				// does. A null state throws at the switch.
				default:
					p.add(getNext());
					p.add(getPrev());
			}
			

			return p;
	}

	/*
	 *  Getters
	 */
	
	public JButton getPrev() {
		return prev;
	}


	public JButton getNext() {
		return next;
	}
	
	

}
