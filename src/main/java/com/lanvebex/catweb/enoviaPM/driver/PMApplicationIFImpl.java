/*
 * Acts as the PM data layer's application callback and as a small object cache. Properties come
 * from an in-memory table filled through setProperty, and the locale is the JVM default. The
 * message callbacks only print a fixed line, and stored objects are held under generated keys
 * until they are restored.
 */
package com.lanvebex.catweb.enoviaPM.driver;

import enovia.datalayer.PMApplicationInterface;
import enovia.datalayer.PMReturnCode;
import enovia.tools.CacheStorageInterface;

import java.util.Hashtable;
import java.util.Locale;
import java.util.Properties;

public class PMApplicationIFImpl implements PMApplicationInterface, CacheStorageInterface {
    /**
     * Prints a fixed line and ignores both the return code and the verbosity level.
     */
    public void displayRC(PMReturnCode rc, int verbosityLevel) {
        System.out.println("TODO: PMDriver::displayRC");
        return;
    }    
    public void displayErrorMessage(String msg, int verbosityLevel) {
        System.out.println("TODO: PMDriver::dirsplayErrorMessage");
        return;
    }
    public void terminate() {
        // override from PMApplicationInterface
        System.out.println("Connection to PM has been terminated");
    }
    
    public Locale getLocale() {
        // override from PMApplicationInterface
        return Locale.getDefault();
    }
    
    private Properties properties = new Properties();
    public String getProperty(String key, String defaultValue) {
        // override from PMApplicationInterface
        return properties.getProperty(key, defaultValue);
    }

    /**
     * Properties is a Hashtable, so a null key or value throws NullPointerException.
     */
    public void setProperty(String key, String value) { properties.put(key, value); }
    public String getExternal(String key, String defaultValue) {
        System.out.println("TODO PMDriver::getExternal");
        return defaultValue;
    }
    
    // implementation de l'interface CacheStorageInterface
    private int nextKey = 0;
    private Hashtable objects = new Hashtable();
    public String storeObject(Object object) {
        
        // Keys are consecutive counter values as text, so the first call returns "0" and the
        // second "1". A null object makes the Hashtable put throw.
        String key = new String(Integer.toString(nextKey));
        nextKey++;

        objects.put(key, object);
        
        return key;
    }
    
    public Object restoreObject(String key) {

        // Because the entry is removed, each key can be restored only once; a second call or an
        // unknown key returns null.
        return objects.remove(key);
    }
}
