/*
 * Describes the tab nodes under an REA and lists what each tab holds. Opening a tab reads its
 * label from its first attribute value and the REA's db_object_id from its father. It then matches
 * the label to one of four REA content types and turns that type's queryId result into nodes under
 * the father. The tab labels come from the tabs array, and the shared instance takes its
 * attributes from the tab attributes for this class once, on first request.
 */
package com.lanvebex.catweb.enoviaPM.driver;

import com.lanvebex.catweb.databackend.dataType.PELeaf;
import com.lanvebex.catweb.databackend.dataType.PENode;
import com.lanvebex.catweb.tools.awt.ImageLoader;

import java.awt.Image;
import java.text.SimpleDateFormat;
import java.util.Date;

public class PMREATabType extends PMType {
    private static PMREATabType instance = null;

    private final static String propertiesFile = " ";
    private final static String iconFile = "PMTabOpenedIcon.gif";
    private static final String PMClassNameString = "RequestForEngineeringAction";

    private static final String classNameString = "RequestForEngineeringTabs"; // name
    // to
    // present
    // to the
    // user

    private static final String str_icon_loc = "Resources" + PMType.PATH_SEPARATOR + iconFile;
    static Image icon = ImageLoader.loadImagefromClassRoot(str_icon_loc);

    /**
     * These are the labels openNode compares against; an entry changed here must change there too,
     * or that tab opens empty.
     */
    private static final String[] tabs = { "REA History",
            "REA Attachements", "REA Distribution List", "REA Proposed AIs" };

    /**
     * Constructor for the PMREATabType object
     */
    protected PMREATabType() {
        // Uses only the display name; unlike the other REA types, no PM class name or list selects
        // are passed.
        super(classNameString);
        this.setIcon(icon);
        this.setLocationImage(str_icon_loc);
    }

    public static PMREATabType getInstance() {
        if (instance == null) {
            instance = new PMREATabType();
            instance.setAttributes(instance.getTabAttributes(classNameString));
        }
        return instance;
    }

    public boolean CanbeRoot() {
        return false;
    }

    /**
     * Gets the filename attribute of the PMREATabType object
     *
     * @return The filename value
     */
    protected String getFilename() {
        return propertiesFile;
    }

    PELeaf[] queryRoot(Object obj, String query) {
        System.out.println("Search Object unknown");
        return (new PELeaf[0]);
    }

    PELeaf[] openNode(PENode pe) {

        // the tab name selects which content of the father REA is listed
        String currentTabName = ((PELeaf) pe).getAttributeValues()[0];
        PENode father = (PENode) ((PELeaf) pe).getFather();
        // The father is the REA itself, so its id keys every lookup below.
        String myURL = new String(getAttributeValue("db_object_id", father));

        if (myURL == null) {
            PMType.sendDebugMessage(" NO db_object_id found at REA openNode");
            return (new PELeaf[0]);
        }

        PMType conType;
        if (currentTabName.equals("REA History")) {
            conType = PMREAHistType.getInstance();
            return (conType.listToNodes(conType.queryId(myURL,
                    new String[] { PMREAHistType.FHS_TIME_STAMP }), father));
        }
        if (currentTabName.equals("REA Attachements")) {
            conType = PMREAAttrType.getInstance();
            return (conType.listToNodes(conType.queryId(myURL), father));
        }
        if (currentTabName.equals("REA Distribution List")) {
            conType = PMREADistType.getInstance();
            // The distribution query also gets today's date, formatted as month/day/four-digit
            // year.
            return (conType.listToNodes(conType.queryId(myURL,
                    new String[] { PMREADistType.REARCP_SEQUENCE_NUM,
                            (new SimpleDateFormat("MM/dd/yyyy")).format(new Date()) }), father));
        }
        if (currentTabName.equals("REA Proposed AIs")) {
            conType = PMREAProposAIType.getInstance();

            // Example: an id of 42 gives &=(rea@db_object_id,'42'), a select string used in place
            // of the bare id.
            String strSelect = "&=(rea@db_object_id,'" + myURL + "')";

            return (conType.listToNodes(conType.queryId(strSelect,
                    new String[] { PMREAProposAIType.REAPROPOSAI_ITEMID,
                            PMREAProposAIType.REAPROPOSAI_ECID }), father));
        }
        // An unmatched label yields no children.
        return (new PELeaf[0]);

    }

    // tabs utility
    public static String[] getTabs() {
        // Hands out the shared static array itself, so a caller changing an entry changes the
        // labels for everyone.
        return tabs;
    }

}
