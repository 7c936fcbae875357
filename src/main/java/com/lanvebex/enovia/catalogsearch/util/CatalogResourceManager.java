package com.lanvebex.enovia.catalogsearch.util;

import java.util.Enumeration;
import java.util.Hashtable;
import java.util.MissingResourceException;
import java.util.ResourceBundle;
import java.util.Vector;

/**
 * This class provides the resources.
 *
 */
public class CatalogResourceManager {

    /**
     * The resource bundles used to save previous access.
     */
    private static Hashtable bundles;

    /**
     * Reverse map from resource value to key, filled from every bundle loaded; a value shared by
     * several keys keeps whichever key was put last.
     */
    private static Hashtable store_ ;

    /**
     * Empty resource bundle, we create this only if it is needed for the
     * case where a resource bundle is not found.
     */
    private static ResourceBundle emptyResourceBundle;

    /**
     * Get the value for the key in the given bundle. The bundle name and
     * the key are trimmed before the lookup.
     */
    static public String getStringValue(String resourceBundleName, String key) {
        try {
            ResourceBundle theResource = loadResource(resourceBundleName.trim());

            if (theResource == null) {
                throw new MissingResourceException("Resource file not found" ,
                        resourceBundleName , key);
            }

            return theResource.getString(key.trim());
        }
        catch (MissingResourceException mre) {
            System.err.println("Missing resource " + resourceBundleName + ":" + key);
            throw mre;
        }
    }

    /**
     * Get the value for the key in the given bundle. The bundle name and
     * the key are trimmed before the lookup.
     */
    static public String getStringTagValue(String resourceBundleName, String key) {
        try {
            ResourceBundle theResource = loadResource(resourceBundleName.trim());

            if (theResource == null) {
                throw new MissingResourceException("Resource file not found" ,
                                           resourceBundleName , key);
            }
            return theResource.getString(key.trim());
        }
        catch (MissingResourceException mre) {
            System.err.println("Missing resource " + resourceBundleName + ":" + key);
            throw mre;
        }
    }

    /**
     * Get the value for the key, when not found the trimmed default value is returned.
     */
    static public String getStringValue(String resourceBundleName, String key, String defaultVal) {
        // defaultVal must not be null; it is trimmed before any lookup.
        String res = defaultVal.trim();

        try {
            // Any MissingResourceException, including one for a missing bundle or key, yields the
            // trimmed default.
            res = CatalogResourceManager.getStringValue(resourceBundleName, key);
        }
        catch (MissingResourceException mre) {
        }

        return res;
    }

    /**
     * Load a resource bundle by name.
     */
    static public ResourceBundle loadResource(String name) {
        // The cache is created lazily without synchronization, so concurrent first calls may each
        // create and load bundles.
        if (bundles == null) {
            bundles = new Hashtable();
        }

        ResourceBundle theResource = (ResourceBundle) bundles.get(name);

        if (theResource == null) {
            try {
                // Uses the default locale and this class's loader as ResourceBundle.getBundle
                // does.
                theResource = ResourceBundle.getBundle(name);
            }
            catch (MissingResourceException mre) {
                theResource = getEmptyResourceBundle();
            }

            // Even if the resouce bundle hasn't been found I cache it so that
            // the program doesn't lookup the resource bundle each time.
            bundles.put(name, theResource);

            //creation de la table des cle
            createCatalogStore(theResource);
        }
        return theResource;
    }

    public static void createCatalogStore(ResourceBundle theResource){

        if (store_==null)
           store_= new Hashtable();

        ResourceBundle rb=theResource;
        String bufKey;
        Enumeration clef = rb.getKeys();
        while (clef.hasMoreElements()){
         bufKey = (String) clef.nextElement();
         System.out.println("___Bundle key is "+ bufKey);
         String st = rb.getString(bufKey);
         store_.put(st,bufKey);
        }
    }

    public static String getReverseStringValue(String clef) {
        String valeur=null;
        if (store_!=null)
              valeur = (String) store_.get(clef);
            // An unknown value, or a call before any bundle was loaded, returns the input
            // unchanged.
            if (valeur==null)
                valeur = clef;

       return valeur;
    }


    /**
     * Return an empty resource bundle.
     */
    static private ResourceBundle getEmptyResourceBundle() {
        if (emptyResourceBundle == null) {
            // handleGetObject returning null makes getString throw MissingResourceException for
            // every key, which the default-value lookup turns into its fallback.
            emptyResourceBundle = new ResourceBundle() {

                protected Object handleGetObject(String key) {
                    return null;
                }

                public Enumeration getKeys() {
                    return (new Vector(1)).elements();
                }
            };
        }
        return emptyResourceBundle;
    }


}
