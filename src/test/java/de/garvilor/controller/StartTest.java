/*
 * Checks the main window that WindowTest opens before each test and closes after it: every input
 * list item and the Next button show the matching card, and a language change relabels the menus
 * and tabs. Selections and clicks run on the event thread, and their results are read back from
 * the visible card.
 */
package de.garvilor.controller;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import de.garvilor.controller.MainWindowController.InputCardValue;
import de.garvilor.gui.MainWindow;
import de.garvilor.gui.listcard.ListCard;
import de.garvilor.main.ResourceManager;
import de.garvilor.utils.ResourceBundleUtils.ResourceKeys;

import java.awt.Component;
import java.util.Locale;
import java.util.concurrent.Callable;

import javax.swing.JMenu;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JTabbedPane;

import org.junit.Test;

public class StartTest extends WindowTest {

	@Test
	public void everyInputItemShowsItsCardAndNextWalksTheList() throws Exception {
		final MainWindow view = program.getView();
		// Tab 1 holds one card for each input item.
		assertEquals(InputCardValue.values().length, view.getTab1().getComponentCount());
		assertFalse("surfactant parts are the full edition's", program.isFullVersion());

		final java.util.List<ListController> inputs = Program.inputs(program);
		for (final InputCardValue value : InputCardValue.values()) {
			// Returns the index the list kept, so a refused selection shows as a different index.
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
			// The index is clamped to the last controller, so an index past the controller list is
			// compared with the last card.
			assertSame(value.name(), inputs.get(Math.min(shown, inputs.size() - 1)).getView(), visibleCard(view.getTab1()));
		}

		// Next on the first card moves the list and the cards on to the geometry item.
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

	@Test
	public void languageSwitchRelabelsTheMenusAndTheTabs() throws Exception {
		Locale before = MainWindowController.resourceManager.getCurrentLocale();
		Locale other = before.getLanguage().equals("de") ? Locale.US : Locale.GERMANY;
		try {
			Cards.clickLater(program, "languageItem");
			final JOptionPane pane = Cards.waitFor(JOptionPane.class);
			Program.onEdt(() -> {
				pane.setInputValue(other.getDisplayLanguage());
				pane.setValue(JOptionPane.OK_OPTION);
			});
			Cards.waitForNoDialog();
			// A fresh ResourceManager in the other language gives the expected texts without using
			// the program's own.
			ResourceManager texts = ResourceManager.createInstance();
			texts.activateLocale(other);
			JTabbedPane tabs = Cards.field(program.getView(), "tabbedPane");
			assertEquals(texts.getLangString(ResourceKeys.menu_file), Cards.<JMenu>field(program.getView(), "fileMenu").getText());
			// The four tabs are titled center_tab1 to center_tab4.
			for (int i = 0; i < 4; i++) {
				assertEquals(texts.getLangString(ResourceKeys.valueOf("center_tab" + (i + 1))), tabs.getTitleAt(i));
			}
		} finally {
			// resourceManager is static and shared by every test, so the language is reset even if
			// an assertion fails.
			MainWindowController.resourceManager.activateLocale(before);
		}
	}

	/**
	 * The first visible card, or null when none is shown.
	 */
	private static Component visibleCard(JPanel cards) {
		for (Component card : cards.getComponents()) {
			if (card.isVisible()) {
				return card;
			}
		}
		return null;
	}
}
