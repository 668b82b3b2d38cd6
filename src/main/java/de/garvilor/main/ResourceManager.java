package de.garvilor.main;

import de.garvilor.utils.ResourceBundleUtils;

import java.util.Locale;
import java.util.ResourceBundle;

/**
 * Holds the active language bundle. German is the fallback, English the other language offered.
 */
public final class ResourceManager {

	private static final String BUNDLE_NAME = "lang/messages";
	
	/**
	 * No fallback to the machine's locale: a language without a bundle gets the German base
	 * bundle.
	 */
	private static final ResourceBundle.Control CONTROL = ResourceBundle.Control
			.getNoFallbackControl(ResourceBundle.Control.FORMAT_PROPERTIES);
	
	private Locale currentLocale;
	
	private ResourceBundle bundle;
	
	private ResourceManager() {
		activateLocale(Locale.GERMANY);
	}
	
	public static ResourceManager createInstance() {
		return new ResourceManager();
	}
	
	public void activateLocale(Locale locale) {
		this.bundle = ResourceBundle.getBundle(BUNDLE_NAME, locale, CONTROL);
		this.currentLocale = locale;
	}
	
	public Locale getCurrentLocale() {
		return currentLocale;
	}
	
	/**
	 * @return true where a bundle in the locale's language is offered
	 */
	public boolean supportsLocale(Locale locale) {
		String language = locale.getLanguage();
		return language.equals(Locale.GERMAN.getLanguage()) || language.equals(Locale.ENGLISH.getLanguage());
	}
	
	public String getLangString(Enum<?> key) {
		return ResourceBundleUtils.getLangString(bundle, key);
	}
}
