/*
 * Describes the REA distribution list entries, reached from the distribution tab of an REA. The
 * entries report that they cannot be roots, have no children and return nothing from a root query.
 * Their attributes and supported queries are set once, on the first getInstance call. The action
 * attribute alone is read through a fixed varclass, supplied by varclassOverride.
 */
package com.lanvebex.catweb.enoviaPM.driver;

import com.lanvebex.catweb.databackend.dataType.PELeaf;
import com.lanvebex.catweb.databackend.dataType.PENode;
import com.lanvebex.catweb.tools.awt.ImageLoader;

import java.awt.Image;

public class PMREADistType extends PMType {
    private static PMREADistType instance = null;

    private final static String propertiesFile = "PMREADist.properties";
    private final static String iconFile = "PMFolderDistIcon.gif";
    private static final String PMClassNameString = "ReaRecipient";

    private static final String classNameString = "REA Distribution";

    private static final String str_icon_loc = "Resources" + PMType.PATH_SEPARATOR + iconFile;
    static Image icon = ImageLoader.loadImagefromClassRoot(str_icon_loc);

    public final static String LIST_SELECTS_STR = null;

    public final static String REARCP_ACTION = "action";

    /**
     * Passed by PMREATabType as the first queryId argument when listing the distribution tab,
     * along with the current date.
     */
    public final static String REARCP_SEQUENCE_NUM = "sequence_number";

    public final static String REARCP_RevTeamActionXlat = "globxlat.avnfv019";


    /**
     * Constructor for the PMREADistType object
     */
    protected PMREADistType() {
        super(classNameString, PMClassNameString, LIST_SELECTS_STR);
        this.setIcon(icon);
        this.setLocationImage(str_icon_loc);
    }

    public static PMREADistType getInstance() {
        if (instance == null) {
            instance = new PMREADistType();
            instance.setAttributes(instance.getAttributes());
            instance.setSupportedQueries(instance.getSupportedQueries());
        }
        return instance;
    }

    /**
     * Gets the filename attribute of the PMREADistType object
     *
     * @return The filename value
     */
    protected String getFilename() {
        return propertiesFile;
    }

    /**
     * Returns a new array {0, 1} on every call.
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

    PELeaf[] queryRoot(Object obj, String query) {
        System.out.println("Search Object unknown");
        return (new PELeaf[0]);
    }

    PELeaf[] openNode(PENode pe) {
        return (new PELeaf[0]);
    }

    /**
     * Returns the name shown to the user, not the PM class name.
     */
    public static String getClassNameStr() {
        return classNameString;
    }

    /*
     * the action attribute uses the review team action varclass,
     * other attributes get no override
     */
    protected String varclassOverride(String attrName) {
      // Example: "action" returns globxlat.avnfv019, while "sequence_number" returns an empty
      // string; the match is exact and case sensitive.
      if(attrName.equals( REARCP_ACTION ))
      {
        return REARCP_RevTeamActionXlat;
      }
      else
          return "";
    }


}
