/*
 * Looks up localized strings by bundle name and key. Each Locale gets one cached ResourceManager,
 * which in turn caches its loaded bundles by name. A lookup runs getResourceManager, then
 * _getStringValue, then getResourceBundle, which loads through LanguageBundle. A key missing in a
 * non-English locale is retried in the English manager; in English it logs a warning and throws
 * MissingResourceException. The public methods catch that and return the key or the caller's
 * default instead.
 */
package com.lanvebex.enovwebsrvr.ews0infra.utils;

import com.lanvebex.catweb.tools.resource.Language;

import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Locale;
import java.util.MissingResourceException;
import java.util.PropertyResourceBundle;
import java.util.ResourceBundle;
import java.util.Vector;

public class ResourceManager {

    /**
     * Maps Locale to its ResourceManager and is created on first use.
     */
    private static Hashtable resourceManagers = null;

    private Locale locale;
    /**
     * Maps a trimmed bundle name to its bundle for this locale. Missing files are cached as the
     * empty bundle, so they are only searched for once.
     */
    private Hashtable bundles;

    public static String getStringValue(Locale iLocale, String iPropertyFileName, String iName) {

        ResourceManager instance = getResourceManager(iLocale);
        String val = null;
        // If the key is missing even in English, the key itself comes back: ("title") yields
        // "title".
        val = iName; // provide a default value if it's not found
        try {
                val = instance._getStringValue(iPropertyFileName,iName);
        } catch (MissingResourceException me) {
        }
        return val;
    }

    public static String getStringValue(Locale iLocale, String iPropertyFileName,
                                        String iName, String iDefaultValue) {
        ResourceManager instance = getResourceManager(iLocale);
        // The default is trimmed and returned when the key is missing, including after the English
        // fallback; a null default returns null.
        return(instance._getStringValue(iPropertyFileName,iName, iDefaultValue));
    }

  
  private static ResourceBundle emptyResourceBundle;

  /**
   * Holds no keys, so getString on it throws MissingResourceException, which drives the English
   * fallback or the default value.
   */
  private static ResourceBundle getEmptyResourceBundle() {
    if (emptyResourceBundle == null) {
      emptyResourceBundle = new ResourceBundle() {
        protected Object handleGetObject(String x) {return null;}
        public Enumeration getKeys() {return(new Vector(1).elements());}
      };
    }
    return emptyResourceBundle;
  }

    private static ResourceManager getResourceManager(Locale iLocale) {
        if (iLocale == null) {
            // A null locale is resolved to the JVM default at call time, and the manager is cached
            // under that resolved locale.
            iLocale = Locale.getDefault();
        }

        if (resourceManagers == null) {
            resourceManagers = new Hashtable(10);
        }

        ResourceManager rv = (ResourceManager)resourceManagers.get(iLocale) ;
        if (rv == null) {
            rv = new ResourceManager(iLocale);
            resourceManagers.put(iLocale,rv);
        }

        return rv;
    }

    private ResourceManager(Locale iLocale) {
        locale = iLocale;
        bundles = new Hashtable(20);
    }

    private String _getStringValue(String iPropertyFileName, String iName) {
        try {
            // Both names are trimmed, so " msgs " and "msgs" share one cached bundle.
            return getResourceBundle(iPropertyFileName.trim()).getString(iName.trim());
        } catch (MissingResourceException me) {
            // The test is on the language only, so any locale whose language is "en" throws here
            // rather than falling back again.
            if ("en".equals(locale.getLanguage())) {
              WSTraceMgr.printWarning("Missing resource " + iPropertyFileName + ":" + iName);
              throw me;
            } else {
                return ResourceManager.getResourceManager(Locale.ENGLISH)._getStringValue(iPropertyFileName, iName);
            }
        }
    }

    private String _getStringValue(String iPropertyFileName, String iName, String iDefaultValue) {

        if (iDefaultValue != null) {
            iDefaultValue = iDefaultValue.trim();
        };
        String rv = iDefaultValue;

        try {
            rv = _getStringValue(iPropertyFileName,iName);
        } catch(MissingResourceException mre) {
        };

        return rv;
    }

    private ResourceBundle getResourceBundle(String iPropertyFileName) {

        ResourceBundle theBundle = (ResourceBundle)bundles.get(iPropertyFileName);

        if (theBundle == null) {
            theBundle = LanguageBundle.getResourceBundle(iPropertyFileName, locale);
            // When LanguageBundle returns null, a non-English locale retries with the standard
            // English bundle lookup. A MissingResourceException from that retry is ignored, so the
            // empty bundle is used.
            if (theBundle == null && !"en".equals(locale.getLanguage())) {
                try {
                    theBundle = ResourceBundle.getBundle(iPropertyFileName, Locale.ENGLISH);
                } catch (MissingResourceException e) { }
            }
            if (theBundle == null) {
              WSTraceMgr.printWarning("resource file not found: " + iPropertyFileName);
              theBundle = getEmptyResourceBundle();
            }
            bundles.put(iPropertyFileName,theBundle);
        }

        return theBundle;
    }

    public static class LanguageBundle extends Language {
        private Locale _locale;
        private static Hashtable _cache = new Hashtable();

        protected LanguageBundle(Locale locale) {
            super("unused", "unused");
            _locale = locale;
        }

        public static PropertyResourceBundle getResourceBundle(String iPropertyFileName, Locale iLocale) {
            // There is one LanguageBundle per locale, kept in a static cache shared by all
            // ResourceManager instances.
            LanguageBundle lb = (LanguageBundle)_cache.get(iLocale);
            if (lb == null) {
                lb = new LanguageBundle(iLocale);
                _cache.put(iLocale,lb);
            }
            return lb.getResourceBundle(iPropertyFileName);
        }

        protected PropertyResourceBundle getResourceBundle(String iPropertyFileName) {
            // setLocale is called on Language itself, so the previous locale is put back once the
            // bundle is created.
            synchronized (Language.class) {
                // Holding the lock on Language.class makes each swap, create and restore sequence
                // in this class run one at a time. The finally block restores the previous locale
                // even when bundle creation throws.
                Locale previous = Language.getLocale();
                Language.setLocale(_locale);
                try {
                    return(super.createResourceBundle(iPropertyFileName, null));
                } finally {
                    Language.setLocale(previous);
                }
            }
        }
    }

}
