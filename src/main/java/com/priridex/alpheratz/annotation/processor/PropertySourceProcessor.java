/*
 * Loads the properties files named by PropertySource annotations into one Properties object. The
 * constructor resolves the class from its name. loadProperties reads the file of every annotated
 * declared method, and getPropertiesInstance returns that same object. clear empties it. Each load
 * puts keys into the shared object, so a key that appears in two files keeps the value from the
 * file read last.
 */
package com.priridex.alpheratz.annotation.processor;

import com.priridex.alpheratz.annotation.PropertySource;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.Reader;
import java.lang.reflect.Method;
import java.util.Properties;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

@SuppressWarnings("unused")
public class PropertySourceProcessor {

	private static final Logger LOGGER = LoggerFactory.getLogger(PropertySourceProcessor.class.getName());
	
	private final Class<?> testClass;
	
	private Properties prop;
	
	private final String RESOURCE_DIR = "/src/main/resources/";

	public PropertySourceProcessor(final String className) throws ClassNotFoundException {
		this.testClass = Class.forName(className);
		this.prop = new Properties();
	}

	public void loadProperties() throws IOException {

		final String workingDir = System.getProperty("user.dir");
		String propertySourcePath = "";

		for (final Method method : testClass.getDeclaredMethods()) {
		
			if (method.isAnnotationPresent(PropertySource.class)) {
				final PropertySource propertySource = method.getAnnotation(PropertySource.class);
				
				propertySourcePath = propertySource.path();
				
				LOGGER.info("Loading Property Source: "+propertySource.path());
				
				// The path is the working directory, a separator, RESOURCE_DIR (which already
				// starts and ends with a slash) and then the annotation path, for example
				// <user.dir>/ + /src/main/resources/ + app.properties.
				final InputStream inputStream = new FileInputStream(workingDir+File.separator+RESOURCE_DIR+propertySourcePath);
				
				try {
					// The reader decodes the file as UTF-8, so non-ASCII text is read as written
					// instead of the ISO-8859-1 that load(InputStream) assumes.
					final Reader reader = new InputStreamReader(inputStream, "UTF-8");
					try {
					    prop.load(reader);
					} finally {
					    reader.close();
					}
				} finally {
				    inputStream.close();
				}
			}
		}
	}
	
	public Properties getPropertiesInstance() {
		return prop;
	}
	
	public void clear() {
		
		LOGGER.info("Unloading property files");
		
		if(null != prop) {
			prop.clear();
		}
	}
}
