package com.lanvebex.catweb.base.util;

import com.lanvebex.catweb.tools.resource.ResourceServices;

import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.util.Enumeration;
import java.util.Properties;

/**
 * This class is an extended Properties and handle user types as int or char.
 */
public class ExtendedProperties extends Properties {
    /**
     * All lookups are routed through this field; every constructor sets it to this, so the
     * redirect branches below only apply if a subclass or package member points it elsewhere.
     */
    Properties currentProperties = null;
    
    /**
     * Creates an empty property list with no default values.
     */
    public ExtendedProperties() {
        super();
        currentProperties = this;
    }

    /**
     * Creates an empty property list with the specified default values.
     */
    public ExtendedProperties(Properties p) {
        super(p);
        currentProperties = this;
    }
    
    /**
     * Creates a property list loaded from the given resource, with no default values.
     */
    public ExtendedProperties(String filename) throws IOException {
        // The cast picks the (String, Properties) constructor; a bare null would be ambiguous with
        // (String, String).
        this(filename,(Properties) null);
    }
    
    /**
     * Creates a property list loaded from the given resource, with default values.
     */
    public ExtendedProperties(String filename, Properties defaultProperties) 
            throws IOException {
        super(defaultProperties);
        InputStream input = 
                ResourceServices.getInstance().getResourceAsBufferedStream(filename);
        // A missing resource gives a null stream, turned here into an IOException so the
        // constructor never yields a half-built object.
        if (input == null) {
            throw new IOException("Unable to read property file: "+filename);
        }
        load(input);
        // A failure to close is ignored because the properties are already loaded at this point.
        try {
            input.close();
        } catch (IOException ioException) {}
        currentProperties = this;
    }
    
    /**
     * Creates a property list loaded from the URL made of keySite followed
     * by filename, with no default values.
     */
    public ExtendedProperties(String filename, String keySite) 
            throws IOException {
        super((Properties)null);
        InputStream input = null;
        // Plain concatenation with no separator, so keySite must end with "/" when filename has no
        // leading one.
        String inputName = keySite + filename;
        try{
        URL resource = new URL(inputName);
             input = resource.openStream();
System.out.println("   resource jnlp : " + input);
        }catch (Throwable ex) {
        }
        if (input == null) {
            throw new IOException("Unable to read property file: "+filename);
        }
        load(input);
        try {
            input.close();
        } catch (IOException ioException) {}
        currentProperties = this;
    }
    
    /**
     * Returns the specified property in integer format
     * @param key    the property key
     * @return an integer value if the key exists and is an integer
     */
    public int getIntProperty(String key) {
        // Missing keys and non-integer values both yield 0, so 0 cannot be told apart from an
        // error by the caller.
        int ret=0;
        String valueStr = currentProperties.getProperty(key);
        if (valueStr==null) {
            System.out.println("Key "+key+" does not exist");
            return ret;
        }
        try {
            // Surrounding whitespace is trimmed, so " 12 " reads as 12; "0x1F" is rejected because
            // parseInt takes decimal only.
            int value=Integer.parseInt(valueStr.trim());
            ret=value;
        } catch (NumberFormatException ne) {
            System.out.println("Key "+key+" is not an integer");
        }
        return ret;
    }

    /**
     * Searches for the property with the specified key in this property list.
     * The method returns null if the property is not found.
     * @param key the property key
     * @return the value in this property list with the specified key value
     */
    public String getProperty(String key) {
		if (this!=currentProperties) {
			return currentProperties.getProperty(key);
        } else {
			return super.getProperty(key);
        }
    }

	/**
	 * Searches for the property with the specified key in this property list.
	 * The method returns the default value argument if the property is not found.
	 * @param key the property key.
	 * @param defaultValue a default value
	 * @return the value of the property
	 */
	public String getProperty(String key,String defaultValue) {
		if (this!=currentProperties) {
			return currentProperties.getProperty(key,defaultValue);
        } else {
			return super.getProperty(key,defaultValue);
        }
	}

	/**
	 * Returns an enumeration of all the properties in this property list,
	 * including the default property list.
	 * @return the property values of the properties
	 */
	public Enumeration propertyNames() {
		if (this!=currentProperties) {
			return currentProperties.propertyNames();
        } else {
			return super.propertyNames();
        }
	}

	/**
	 * Returns the first char of the specified property in char format
	 * @param key    the property key
	 * @return a char
	 */
	public char getCharProperty(String key) {
		// Throws NullPointerException on a missing key and StringIndexOutOfBoundsException on an
		// empty value.
		return currentProperties.getProperty(key).charAt(0);
	}
}
