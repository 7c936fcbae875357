/*
 * Maps file-extension keys to icon images and to the class-root resource paths those icons were
 * loaded from. A static initializer fills both tables once when the class loads, so the two
 * getters only read them. Each key gets an entry in both tables, which keeps image and path
 * lookups consistent.
 */
package com.lanvebex.catweb.registry;

import com.lanvebex.catweb.tools.awt.ImageLoader;

import java.awt.Image;
import java.util.Hashtable;

public class registry {

    /**
     * Holds a loaded Image for each key; keys are lowercase extensions plus "none".
     */
    private static Hashtable hash = new Hashtable();
    /**
     * Holds the resource path for the same keys as hash.
     */
    private static Hashtable locationhash = new Hashtable();
    private static registry instance;

    static{
        // Runs once at class load, before either getter can be reached.
        registerEntries();
    }

    registry() {
    }

    private static void registerEntries() {
        // Keeps each loaded Image so several keys, such as "htm" and "html", share one object.
        Image[] retVal = new Image[9];
        retVal[0] = ImageLoader.loadImagefromClassRoot("Resources/iDBdocument01.gif");
        hash.put("none", retVal[0]);
        locationhash.put("none", "Resources/iDBdocument01.gif");

        retVal[1] = ImageLoader.loadImagefromClassRoot("Resources/I_HTML.gif");
        hash.put("htm", retVal[1]);
        hash.put("html", retVal[1]);
        locationhash.put("htm", "Resources/I_HTML.gif");
        locationhash.put("html", "Resources/I_HTML.gif");

        retVal[2] = ImageLoader.loadImagefromClassRoot("Resources/I_PPT.gif");
        hash.put("ppt", retVal[2]);
        locationhash.put("ppt", "Resources/I_PPT.gif");
        
        retVal[3] = ImageLoader.loadImagefromClassRoot("Resources/I_Excel.gif");
        hash.put("xls", retVal[3]);
        locationhash.put("xls", "Resources/I_Excel.gif");

        retVal[4] = ImageLoader.loadImagefromClassRoot("Resources/I_Word.gif");
        hash.put("doc", retVal[4]);
        locationhash.put("doc", "Resources/I_Word.gif");

        retVal[5] = ImageLoader.loadImagefromClassRoot("Resources/I_TXT.gif");
        hash.put("txt", retVal[5]);
        locationhash.put("txt", "Resources/I_TXT.gif");

        retVal[6] = ImageLoader.loadImagefromClassRoot("Resources/I_PDF.gif");
        hash.put("pdf", retVal[6]);
        locationhash.put("pdf", "Resources/I_PDF.gif");

        retVal[7] = ImageLoader.loadImagefromClassRoot("Resources/I_GIF.gif");
        hash.put("gif", retVal[7]);
        locationhash.put("gif", "Resources/I_GIF.gif");

        retVal[8] = ImageLoader.loadImagefromClassRoot("Resources/I_AVI.gif");
        hash.put("avi", retVal[8]);
        locationhash.put("avi", "Resources/I_AVI.gif");

        hash.put("jpg", retVal[1]);
        locationhash.put("jpg", "Resources/I_HTML.gif");
    }

    public static final Image getFromEntry(String entry) {
        if (instance == null)
            instance = new registry();
        // Keys are case-sensitive, so "PDF" or an unregistered extension returns null; a null
        // entry makes Hashtable throw NullPointerException.
        return (Image) hash.get(entry);
    }

    public static final String getLocationFromEntry(String entry) {
        if (instance == null)
            instance = new registry();
        // Returns null for any key not registered above.
        return (String) locationhash.get(entry);
    }
}
