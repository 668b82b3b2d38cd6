/*
 * Checks that the German default bundle and the English bundle each define non-empty text for
 * every ResourceKeys constant and for the listed display enums, and that ResourceManager gives
 * these texts per locale. The first test also switches the shared
 * MainWindowController.resourceManager, because the display enums' toString() reads it, and resets
 * it to German afterwards. The other tests only read managers from managerFor.
 */
package de.garvilor.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import de.garvilor.controller.CatalogController;
import de.garvilor.controller.MainWindowController;
import de.garvilor.data.Series;
import de.garvilor.gui.MainWindow;
import de.garvilor.gui.ResultPlotBuilder;
import de.garvilor.gui.listcard.BoundaryConditionTransportCard;
import de.garvilor.gui.listcard.ModelSettingsCard;
import de.garvilor.utils.ResourceBundleUtils.ResourceKeys;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.Locale;
import java.util.Properties;

import org.junit.Test;

public class ResourceManagerTest {

	/**
	 * Every test runs through these two locales, and GERMANY is the locale the shared manager is
	 * reset to.
	 */
	private static final Locale[] LOCALES = { Locale.GERMANY, Locale.US };

	/** Enums whose toString() looks up their own constant name in the bundle. */
	private static final List<Class<? extends Enum<?>>> DISPLAY_ENUMS = Arrays.asList(
			MainWindowController.InputCardValue.class, MainWindowController.OutputCardValue.class,
			CatalogController.CatalogValue.class, BoundaryConditionTransportCard.TransportValue.class,
			ModelSettingsCard.CardValue.class, Series.Unit.class, ResultPlotBuilder.AxisRelation.class,
			MainWindow.TabValue.class);

	/**
	 * Returns the manager from createInstance with the given locale already active.
	 */
	private static ResourceManager managerFor(Locale locale) {
		ResourceManager manager = ResourceManager.createInstance();
		manager.activateLocale(locale);
		return manager;
	}

	@Test
	public void everyKeyAndDisplayEnumResolvesInBothLanguages() throws IOException {
		// Copied into an ArrayList because Arrays.asList is fixed-size, so adding ResourceKeys to
		// it directly would throw UnsupportedOperationException.
		List<Class<? extends Enum<?>>> enums = new ArrayList<>(DISPLAY_ENUMS);
		enums.add(ResourceKeys.class);
		// each file holds every key itself, so English never falls back to German
		for (String file : new String[] { "/lang/messages.properties", "/lang/messages_en.properties" }) {
			Properties texts = new Properties();
			// A missing file leaves in null, so load fails with an exception rather than an
			// assertion.
			try (InputStream in = ResourceManagerTest.class.getResourceAsStream(file)) {
				texts.load(in);
			}
			for (Class<? extends Enum<?>> type : enums) {
				for (Enum<?> constant : type.getEnumConstants()) {
					// Looks up by name(), since toString() of the display enums already returns
					// translated text.
					String text = texts.getProperty(constant.name());
					// A value of only whitespace counts as missing.
					assertTrue(file + " " + constant.name(), text != null && !text.trim().isEmpty());
				}
			}
		}
		// The finally block puts the shared manager back on German even when an assertion fails,
		// so later tests see German again.
		try {
			for (Locale locale : LOCALES) {
				ResourceManager manager = managerFor(locale);
				// toString() of the display enums reads the shared manager
				MainWindowController.resourceManager.activateLocale(locale);
				for (Class<? extends Enum<?>> type : enums) {
					for (Enum<?> constant : type.getEnumConstants()) {
						String text = manager.getLangString(constant);
						// Any text starting with "??" is treated as a failed lookup.
						assertFalse(locale + " " + constant.name(), text.startsWith("??") || text.trim().isEmpty());
						// ResourceKeys is skipped here because only the display enums are expected
						// to translate themselves in toString().
						if (type != ResourceKeys.class) {
							assertEquals(locale + " " + constant.name(), text, constant.toString());
						}
					}
				}
			}
		} finally {
			MainWindowController.resourceManager.activateLocale(Locale.GERMANY);
		}
		// Fails if both locales return the same text for "yes", which would mean activateLocale
		// left both managers on one bundle.
		assertNotEquals(managerFor(Locale.GERMANY).getLangString(ResourceKeys.yes),
				managerFor(Locale.US).getLangString(ResourceKeys.yes));
	}

	@Test
	public void cardNamesAreDistinctWithinTheirEnum() {
		for (Locale locale : LOCALES) {
			ResourceManager manager = managerFor(locale);
			for (Class<? extends Enum<?>> type : Arrays.<Class<? extends Enum<?>>>asList(
					ModelSettingsCard.CardValue.class, BoundaryConditionTransportCard.TransportValue.class)) {
				// HashSet.add returns false for a duplicate, so two constants of one enum with the
				// same translation fail in that locale.
				HashSet<String> texts = new HashSet<>();
				for (Enum<?> constant : type.getEnumConstants()) {
					assertTrue(locale + " " + constant.name(), texts.add(manager.getLangString(constant)));
				}
			}
		}
	}

	@Test
	public void namesWrittenToMaterialFilesAreSingleWords() {
		// Held in an ArrayList so the loop below can add the DIN keys.
		List<ResourceKeys> keys = new ArrayList<>(Arrays.asList(ResourceKeys.aquifer_material_default_name,
				ResourceKeys.input_card_geometrie_mainlayer, ResourceKeys.input_card_geometrie_secondarylayer,
				ResourceKeys.name, ResourceKeys.abbrev));
		// valueOf throws IllegalArgumentException if any key from input_card_composition_din1 to
		// din16 is missing.
		for (int i = 1; i <= 16; i++) {
			keys.add(ResourceKeys.valueOf("input_card_composition_din" + i));
		}
		for (Locale locale : LOCALES) {
			ResourceManager manager = managerFor(locale);
			for (ResourceKeys key : keys) {
				String text = manager.getLangString(key);
				// matches needs the whole text to be non-whitespace: "Sand" passes, while "Fine
				// sand" and "" fail.
				assertTrue(locale + " " + key + ": " + text, text.matches("\\S+"));
			}
		}
	}
}
