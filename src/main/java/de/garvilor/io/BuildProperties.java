/*
 * Loads BuildConfig.properties from the properties folder into one shared set on first use and
 * looks up its values by PropertyName; unlike the application settings, it has no way to change or
 * save values.
 */
package de.garvilor.io;

import de.garvilor.utils.FileUtils;
import de.garvilor.utils.StreamUtils;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.util.Properties;

public final class BuildProperties {
	private static final String NAME_OF_BUILDCONFIG_FILE = "BuildConfig.properties";

	/*
	 * Singleton
	 */
	private static BuildProperties instance;

	private final Properties properties = new Properties();

	/**
	 * An IOException from loading leaves instance null, so a later call retries the read.
	 */
	public static BuildProperties getInstance() throws IOException {
		if (instance == null) {
			instance = new BuildProperties();
		}
		return instance;
	}

	private BuildProperties() throws IOException {
		readBuildProperties();
	}

	public void readBuildProperties() throws IOException {
		FileInputStream fis = null;
		try {
			File propFile= new File(FileUtils.getPropertiesFolder(), NAME_OF_BUILDCONFIG_FILE);
			fis = new FileInputStream(propFile);
			properties.load(fis);
		} finally {
			StreamUtils.safeClose(fis);
		}
	}

	public String getProperty(PropertyName propName) {
		// Returns null when the file lacks the key.
		return properties.getProperty(propName.propertyKey);
	}

	public enum PropertyName {
		LANGUAGE ("language"),
		OS ("os"),
		VERSION ("version");

		final String propertyKey;

		PropertyName(String key) {
			propertyKey = key;
		}
	}
}
