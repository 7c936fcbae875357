/*
 * Describes the proposed affected items of an REA, listed under its Proposed AIs tab. They report
 * that they cannot be roots, expand to nothing and return nothing from a root query. The shared
 * instance receives its attributes and supported queries once, when first requested.
 */
package com.lanvebex.catweb.enoviaPM.driver;

import com.lanvebex.catweb.databackend.dataType.PELeaf;
import com.lanvebex.catweb.databackend.dataType.PENode;
import com.lanvebex.catweb.tools.awt.ImageLoader;

import java.awt.Image;

public class PMREAProposAIType extends PMType {
    private static PMREAProposAIType instance = null;

    private final static String propertiesFile = "PMREAProposAI.properties";
    private final static String iconFile = "PMREAProposAIIcon.gif";
    private static final String PMClassNameString = "ReaAffectedItem";

    private static final String classNameString = "REA ProposedAI"; // name to
    // present
    // to the
    // user

    public final static String REAPROPOSAI_ITEMID = "item_id";
    /**
     * Used with REAPROPOSAI_ITEMID: PMREATabType passes both as the queryId arguments for the
     * Proposed AIs tab, item id first.
     */
    public final static String REAPROPOSAI_ECID = "ec_id";

    public final static String REAPROPOSAI_DB_OBJECT_ID = "db_object_id";

    private static final String str_icon_loc = "Resources" + PMType.PATH_SEPARATOR + iconFile;
    static Image icon = ImageLoader.loadImagefromClassRoot(str_icon_loc);
    public final static String LIST_SELECTS_STR =  null;

    /**
     * Constructor for the PMREAProposAIType object
     */
    protected PMREAProposAIType() {
        super(classNameString, PMClassNameString,LIST_SELECTS_STR);
        this.setIcon(icon);
        this.setLocationImage(str_icon_loc);
    }

    /**
     * Lazily builds the single instance; later calls return it without reloading attributes.
     */
    public static PMREAProposAIType getInstance() {
        if (instance == null) {
            instance = new PMREAProposAIType();
            instance.setAttributes(instance.getAttributes());
            instance.setSupportedQueries(instance.getSupportedQueries());
        }
        return instance;
    }

    /**
     * Gets the filename attribute of the PMREAProposAIType object
     *
     * @return The filename value
     */
    protected String getFilename() {
        return propertiesFile;
    }

    public int[] getSupportedQueries() {
        int[] array = new int[2];
        array[0] = 0;
        array[1] = 1;

        return array;
    }

    public boolean CanbeRoot() {
        return false;
    }

    /**
     * Prints a notice and returns an empty array, so searching for this type from the root finds
     * nothing.
     */
    PELeaf[] queryRoot(Object obj, String query) {
        System.out.println("Search Object unknown");
        return (new PELeaf[0]);
    }

    PELeaf[] openNode(PENode pe) {
        return (new PELeaf[0]);
    }

    /**
     * Returns the user-facing name "REA ProposedAI", not the PM class name.
     */
    public static String getClassNameStr() {
        return classNameString;
    }

}
