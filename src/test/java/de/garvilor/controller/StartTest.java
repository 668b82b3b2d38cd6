package de.garvilor.controller;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import de.garvilor.controller.MainWindowController.InputCardValue;
import de.garvilor.gui.MainWindow;
import de.garvilor.gui.listcard.ListCard;

import java.awt.Component;
import java.util.concurrent.Callable;

import javax.swing.JPanel;

import org.junit.Test;

public class StartTest extends WindowTest {

	@Test
	public void everyInputItemShowsItsCardAndNextWalksTheList() throws Exception {
		final MainWindow view = program.getView();
		assertEquals(InputCardValue.values().length, view.getTab1().getComponentCount());
		assertFalse("surfactant parts are the full edition's", program.isFullVersion());

		final java.util.List<ListController> inputs = Program.inputs(program);
		for (final InputCardValue value : InputCardValue.values()) {
			int shown = Program.onEdt(new Callable<Integer>() {
				@Override
				public Integer call() {
					view.getInputList().setSelectedIndex(value.getIndex());
					return view.getInputList().getSelectedIndex();
				}
			});
			// Residence times (until SMART mode) and the surfactant items can't be chosen.
			boolean disabled = value.getIndex() == 2 || (value.getIndex() >= 12 && value.getIndex() <= 14);
			assertEquals(value.name(), disabled, shown != value.getIndex());
			assertSame(value.name(), inputs.get(Math.min(shown, inputs.size() - 1)).getView(), visibleCard(view.getTab1()));
		}

		int next = Program.onEdt(new Callable<Integer>() {
			@Override
			public Integer call() {
				view.getInputList().setSelectedIndex(0);
				((ListCard) visibleCard(view.getTab1())).getNext().doClick();
				return view.getInputList().getSelectedIndex();
			}
		});
		assertEquals(InputCardValue.MODELLGEOMETRIE.getIndex(), next);
		assertSame(inputs.get(next).getView(), visibleCard(view.getTab1()));
	}

	private static Component visibleCard(JPanel cards) {
		for (Component card : cards.getComponents()) {
			if (card.isVisible()) {
				return card;
			}
		}
		return null;
	}
}
