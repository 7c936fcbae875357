/*
 * Describes the REA history entries listed under an REA's history tab. They report that they
 * cannot be roots, have no children and return nothing from a root query. The shared instance gets
 * its attributes and supported queries once, on first request, and getClassNameStr gives the name
 * shown to users.
 */
package com.lanvebex.catweb.enoviaPM.driver;

import com.lanvebex.catweb.databackend.dataType.PELeaf;
import com.lanvebex.catweb.databackend.dataType.PENode;
import com.lanvebex.catweb.tools.awt.ImageLoader;

import java.awt.Image;

public class PMREAHistType extends PMType {
    private static PMREAHistType instance = null;

    private final static String propertiesFile = "PMREAHist.properties";
    private final static String iconFile = "PMFolderHistIcon.gif";
    private static final String PMClassNameString = "FolderHistory";

    private static final String classNameString = "REA History"; // name to
    // present
    // to the
    // user

    public final static String FHS_TIME_STAMP = "time_stamp";

    private static final String str_icon_loc = "Resources" + PMType.PATH_SEPARATOR + iconFile;
    static Image icon = ImageLoader.loadImagefromClassRoot(str_icon_loc);
    public final static String LIST_SELECTS_STR =  null;

    /**
     * Constructor for the PMREAHistType object
     */
    protected PMREAHistType() {
        super(classNameString, PMClassNameString,LIST_SELECTS_STR);
        this.setIcon(icon);
        this.setLocationImage(str_icon_loc);
    }

    /**
     * Constructs the instance first and only then loads its attributes and supported queries, so
     * the constructor itself sets only names and icon.
     */
    public static PMREAHistType getInstance() {
        if (instance == null) {
            instance = new PMREAHistType();
            instance.setAttributes(instance.getAttributes());
            instance.setSupportedQueries(instance.getSupportedQueries());
        }
        return instance;
    }

    /**
     * Gets the filename attribute of the PMREAHistType object
     *
     * @return The filename value
     */
    protected String getFilename() {
        return propertiesFile;
    }

    /**
     * Builds {0, 1} anew on each call.
     */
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
     * Prints a notice and returns an empty array whatever the arguments.
     */
    PELeaf[] queryRoot(Object obj, String query) {
        System.out.println("Search Object unknown");
        return (new PELeaf[0]);
    }

    /**
     * History entries never expand: opening one yields no children.
     */
    PELeaf[] openNode(PENode pe) {
        return (new PELeaf[0]);
    }

    public static String getClassNameStr() {
        return classNameString;
    }

}
