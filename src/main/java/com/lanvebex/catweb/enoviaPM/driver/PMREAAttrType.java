/*
 * Describes the REA attachment entries, which report that they cannot be roots and answer any root
 * query with an empty list. Opening one follows it to the object it points at. The target's class
 * code, translated through its varclass when it has one, picks one of four other types, and that
 * type's lookup by the stored database id is turned into nodes. Attributes and supported queries
 * are filled in once, when the shared instance is first requested.
 */
package com.lanvebex.catweb.enoviaPM.driver;

import com.lanvebex.catweb.databackend.dataType.PELeaf;
import com.lanvebex.catweb.databackend.dataType.PENode;
import com.lanvebex.catweb.tools.awt.ImageLoader;

import java.awt.Image;

public class PMREAAttrType extends PMType {
    private static PMREAAttrType instance = null;

    private final static String propertiesFile = "PMREAAttr.properties";
    private final static String iconFile = "PMREAAttrIcon.gif";
    private static final String PMClassNameString = "FolderToc";
    private static final String classNameString = "REA Attachments"; // name
    // to
    // present
    // to
    // the
    // user
    public final static String LIST_SELECTS_STR = null;

    private static final String str_icon_loc = "Resources" + PMType.PATH_SEPARATOR + iconFile;
    static Image icon = ImageLoader.loadImagefromClassRoot(str_icon_loc);

    /**
     * Constructor for the PMREAAttrType object
     */
    protected PMREAAttrType() {
        super(classNameString, PMClassNameString, LIST_SELECTS_STR);
        this.setIcon(icon);
        this.setLocationImage(str_icon_loc);
    }

    public static PMREAAttrType getInstance() {
        if (instance == null) {
            instance = new PMREAAttrType();
            instance.setAttributes(instance.getAttributes());
            instance.setSupportedQueries(instance.getSupportedQueries());
        }
        return instance;
    }

    /**
     * Gets the filename attribute of the PMREAAttrType object
     *
     * @return The filename value
     */
    protected String getFilename() {
        return propertiesFile;
    }

    /**
     * Builds a fresh array {0, 1} on each call; getInstance passes it to setSupportedQueries.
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
     * Prints a notice and returns an empty array, so a query run against this type finds nothing.
     */
    PELeaf[] queryRoot(Object obj, String query) {
        System.out.println("REA Attrtype queryRoot Search Object unknown");
        return (new PELeaf[0]);
    }

    PELeaf[] openNode(PENode pe) {
        // if the leaftype is not one of the following , nothing
        // is displayed

        String varClass = "";
        String poID = getAttributeValue("con_object_class", pe);
        varClass = getAttributeVarClass("con_object_class", pe);
        // An empty varclass means the stored class value is used as it stands; otherwise it is
        // mapped to its internal form before matching.
        if (!varClass.equals(""))
            poID = VarclassCache.getVarclass(varClass).getInternal(poID);
        String objID = getAttributeValue("con_object_db_object_id", pe);

        PMType conType;

        // The class codes are compared exactly, case included; each match sends objID to that
        // type's queryDbObjid.
        if (poID.equals("AVNFLD")) {
            conType = PMFolderType.getInstance();
            return ((conType.listToNodes(conType.queryDbObjid(objID))));
        }
        if (poID.equals("AVPRBRR0")) {
            conType = PMREAType.getInstance();
            return ((conType.listToNodes(conType.queryDbObjid(objID))));
        }
        if (poID.equals("AVNDOC")) {
            conType = PMDOCType.getInstance();
            return ((conType.listToNodes(conType.queryDbObjid(objID))));
        }
        if (poID.equals("AVPEB600")) {
            conType = PMECType.getInstance();
            return ((conType.listToNodes(conType.queryDbObjid(objID))));
        }
        // Any other class code opens to no children.
        return (new PELeaf[0]);
    }
}
