package com.lanvebex.catweb.dsarstartup;

import java.io.IOException;
import java.io.InputStream;
import java.util.Locale;
import java.util.PropertyResourceBundle;

/**
 *  Language handling
 */
public abstract class Language {

    /**
     * The current locale
     */
    static public Locale locale;

    /**
     * Where the messages files are located.
     */
    abstract public String getMessagesFile();

    /**
     * This stays null when the resource file can't be loaded, and _getString then falls back to
     * the key itself.
     */
    private PropertyResourceBundle messagesRB; // the messages resource

    /**
     * This is shared across all instances. It must be set, through init or setLocale, before any
     * subclass is constructed, because the constructor builds the file name from it.
     */
    public static String twoDigits; // text resource language

    /**
     * Not to be directly called from outside.
     */
    Language() {
        // This calls an abstract method from the constructor, so a subclass's getMessagesFile runs
        // before the subclass's own fields are initialised.
        messagesRB = createResourceBundle(getMessagesFile());
    }

    /**
     * @return the two digits language.
     */
    public static String getTwoDigits() {
        return twoDigits;
    }

    /**
     * @param key string id.
     * @return a localized string
     */
    public String _getString(String key) {
        // A key missing from a loaded bundle still throws MissingResourceException. Only a missing
        // bundle falls back to the key.
        return (messagesRB==null) ?
                key : messagesRB.getString(key);
    }

    /**
     * Init
     */
    static public void init() {
        setLocale(Locale.getDefault());
    }

    /**
     * @param loc new locale
     */
    static public void setLocale(Locale loc) {
        locale = loc;
        setTwoDigits(loc.getLanguage());
    }

    /**
     * @param lg two digit language
     */
    static public void setTwoDigits(String lg) {
        // Only de, fr and ja are kept. Any other language, including an empty one, maps to "en".
        if("de".compareTo(lg) != 0 && "fr".compareTo(lg) != 0 && "ja".compareTo(lg) != 0)
            twoDigits = "en";
        else twoDigits = lg;
    }

    /**
     * Resource initialization.
     * @param base the base resource path and name.
     *             It is completed
     *             with '_lang' and '.properties'
     * @return a PropertyResourceBundle
     */
    protected PropertyResourceBundle createResourceBundle(String base)
    {
        // For example, base "msg" with twoDigits "fr" gives "msg_fr.properties".
        String resourceName = base + "_" + twoDigits + ".properties";
        CodeBases cbs = CodeBases.get();
        InputStream is = null;
        try
        {
            is = cbs.openStream(resourceName);
        }
        catch(IOException e)
        {
            DSARTrace.printStackTrace(e);
        }
        // openStream can either throw or return null. Both cases end here and give a null bundle.
        if ( is == null )
        {
            DSARTrace.print("Cannot read the language file: ");
            DSARTrace.println(resourceName);
            return null;
        }

        try
        {
            PropertyResourceBundle res = new PropertyResourceBundle(is);
            // If the bundle constructor throws, this close is skipped and the stream is left open.
            is.close();
            return res;
        }
        catch(IOException ex)
        {
            DSARTrace.print("Cannot read the language file: ");
            DSARTrace.println(resourceName);
            DSARTrace.print("Language file error: ");
            DSARTrace.println(ex.getMessage());
        }

        return null;
    }
}
