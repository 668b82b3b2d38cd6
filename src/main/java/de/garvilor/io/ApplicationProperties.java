/*
 * Keeps one shared set of settings loaded from ApplicationConfig.properties in the properties
 * folder, read when the single instance is first requested. Callers read and change values by
 * PropertyName, and changes reach the file only when writeApplicationProperties is called, while
 * readApplicationProperties reloads it.
 */
package de.garvilor.io;

import de.garvilor.utils.FileUtils;
import de.garvilor.utils.StreamUtils;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.Properties;

public final class ApplicationProperties {
	private static final String NAME_OF_APPLICATIONCONFIG_FILE = "ApplicationConfig.properties";

	/*
	 * Singleton
	 */
	private static ApplicationProperties instance;

	private final Properties properties = new Properties();

	/**
	 * The instance is created on first use; if loading throws IOException, instance stays null and
	 * the next call tries again.
	 */
	public static ApplicationProperties getInstance() throws IOException {
		if (instance == null) {
			instance = new ApplicationProperties();
		}
		return instance;
	}

	private ApplicationProperties() throws IOException {
		readApplicationProperties();
	}

	/**
	 * Properties.load adds or replaces keys but keeps keys that are no longer in the file, so a
	 * reload merges into the current values.
	 */
	public void readApplicationProperties() throws IOException {
		FileInputStream fis = null;
		try {
			File propFile= new File(FileUtils.getPropertiesFolder(), NAME_OF_APPLICATIONCONFIG_FILE);
			fis = new FileInputStream(propFile);
			properties.load(fis);
		} finally {
			StreamUtils.safeClose(fis);
		}
	}

	public void writeApplicationProperties() throws IOException {
		FileOutputStream fos = null;
		try {
			File propFile = new File(FileUtils.getPropertiesFolder(), NAME_OF_APPLICATIONCONFIG_FILE);
			fos = new FileOutputStream(propFile);
			// Replaces the whole file with every key held in memory, not only the changed ones.
			properties.store(fos, null);
		} finally {
			StreamUtils.safeClose(fos);
		}
	}

	public String getProperty(PropertyName propName) {
		// Returns null when the loaded file has no such key.
		return properties.getProperty(propName.propertyKey);
	}

	public void setProperty(PropertyName propName, String propValue) {
		properties.setProperty(propName.propertyKey, propValue);
	}

	public enum PropertyName {
		UNIT_TIME_PROPERTY_CARD ("unit.time.property.card"),
		UNIT_BC_FLOW_CARD ("unit.bc.flow.card"),
		UNIT_BC_TRANSPORT_CARD ("unit.bc.transport.card"),
		UNIT_OUTPUT_SPECS_CARD ("unit.output.specs.card"),
		UNIT_RESULTS ("unit.results");

		final String propertyKey;

		PropertyName(String key) {
			propertyKey = key;
		}
	}
}
