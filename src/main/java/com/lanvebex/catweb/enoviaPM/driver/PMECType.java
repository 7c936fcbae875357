package com.lanvebex.catweb.enoviaPM.driver;

import com.lanvebex.catweb.base.util.CommonSupport;
import com.lanvebex.catweb.databackend.dataType.ElementOfQuery;
import com.lanvebex.catweb.databackend.dataType.PEAttribute;
import com.lanvebex.catweb.databackend.dataType.PELeaf;
import com.lanvebex.catweb.databackend.dataType.PENode;
import com.lanvebex.catweb.databackend.dataType.Uuid;
import com.lanvebex.catweb.tools.awt.ImageLoader;

import enovia.datalayer.PMClassMetaData;
import enovia.datalayer.PMDataLayer;
import enovia.datalayer.PMException;
import enovia.datalayer.PMInstance;
import enovia.datalayer.PMList;
import enovia.datalayer.PMReturnCode;
import enovia.datalayer.PMReturnPackage;
import enovia.datalayer.PMServerList;

import java.awt.Image;

/**
 * Singleton type for engineering changes; opening an EC node lists the items it affects.
 */
public class PMECType extends PMType {

    //
    // PMECType
    //

    // Class variables
    //
    //     instance               Instance of EC Type
    //     propertiesFile         Properties for EC Type locale
    //     PMClassNameString      PM class name for ECs
    //    
    //   Class Methods
    //      getInstance             Get the PMECType
    //
    //      restore                 Restore an EC
    //
    //      getAIs                  Returns list of AIs for the EC
    //      openItem                Opens the item given its number and the EC

    private static PMECType instance = null;

    /**
     * Holds the status text of the last EC query, shown through msgEC.
     */
    private String strEC = null;

    private static final String propertiesFile = "PMEC.properties";

    private static final String iconFile = "PMECIcon.gif";
    private static final String PMClassNameString = "EngineeringChange";
    private static final String classNameString = "Engineering Change";
    private static final String str_icon_loc = "Resources" + PMType.PATH_SEPARATOR + iconFile;
    static Image icon = ImageLoader.loadImagefromClassRoot(str_icon_loc);

    /**
     * Passing null makes the superclass selects apply; queries below use the inherited
     * LIST_SELECTS.
     */
    private static final String LIST_SELECTS_STR = null; // only using the superclass LIST_SELECTS currently
    private static final String AI_LIST_SELECTS =
            "x_sec_cat_code,x_sec_level_code,disp_quant_uom@virtual_real,disp_quant_uom@virtual_unit_id,disposition@curr_key,eff_date_str,"
            + "pln_rev_level,mfg_ready_flag,issue_ec_id,prev_ec_id,eng_effty_level,eff_type,change_action@curr_key,item_engg_status,item_status@curr_key,"
            + "item_name,item_number,ec@id,disabled_actions,ec@virtual_pre_rel,ec@virtual_distr,ec@virtual_netting,ec@virtual_is_mec,update_count,db_object_id";

    //
    // PMECType
    //
    protected PMECType() {
        // Unlike PMDevItemType, no properties file is passed here; getFilename supplies it
        // instead.
        super(classNameString, PMClassNameString, PMECType.LIST_SELECTS_STR);

        setIcon(icon);
        setLocationImage(str_icon_loc);
    }

    //
    // Method getInstance
    //
    // return the instance of PMECType
    //
    // @return PMECType
    //
    public static PMECType getInstance() {
        // Lazy and unsynchronized; the first call must not race with another.
        if (instance == null) {
            instance = new PMECType();
            instance.setAttributes(instance.getAttributes());
            instance.setSupportedQueries(instance.getSupportedQueries());
        }
        return instance;
    }

    //
    // Method getFilename
    //
    //
    protected String getFilename() {
        return propertiesFile;
    }

    //
    // Method getSupportedQueries
    //
    // Returns the supported query kinds 0 and 1.
    //
    // @return int[]
    //
    public int[] getSupportedQueries() {
        // A new array is built on each call, so callers may change it.
        int[] ans = { 0, 1 };
        return ans;
    }

    //
    // Method CanbeRoot
    //
    // ECs can be queried directly as roots of the tree.
    //
    // @return boolean : Return status of test
    //
    public boolean CanbeRoot() {
        return true;
    }

    //
    // Method queryRoot
    //
    // PELeaf [ ] queryRoot(Object searchObj, String env)
    //
    // @param Object : EC number pattern or query conditions
    // @return PELeaf []
    //
    PELeaf[] queryRoot(Object searchObj, String env) {

        PMServerList list = null;

        if (searchObj instanceof String) {
            String ecNumber = (String) searchObj;
            list = queryOnNumber(ecNumber);
            msgEC(strEC);
            return listToNodes(list);
        } else if (searchObj instanceof ElementOfQuery[]) {
            ElementOfQuery[] selectionExps = (ElementOfQuery[]) searchObj;
            list = queryECs(selectionExps);
            msgEC(strEC);
            return listToNodes(list);
        } else {
            System.out.println("Search Object unknown");
            return new PELeaf[0];
        }
    }

    //
    // Method openNode
    //
    // PELeaf [ ] openNode(PENode node):
    // Returns the items affected by the EC node as its children.
    //
    // @param node PENode : EC node to scan for children
    // @return PELeaf [ ] : Array of children
    //
    PELeaf[] openNode(PENode node) {
        // An EC with no "id" attribute has no children.
        String ecId = getAttributeValue("id", node);
        if (ecId == null) {
            return new PELeaf[0];
        }
        PMList affItems = getAIs(ecId);
        if (affItems == null) {
            return new PELeaf[0];
        }
        // One child per affected item, in the order of item number then planned revision.
        int nbItems = affItems.getSize();
        PENode[] its = new PENode[nbItems];
        for (int ix = 0; ix < nbItems; ix++) {
            PMInstance item = openItem(affItems.getInstance(ix).getValue("item_number"), ecId);
            // Any item that fails to open discards every child, not only that one.
            if (item == null) {
                return new PELeaf[0];
            }
            // Children are built as engineering items, not development items.
            its[ix] = instanceToNode(item, PMEngItemType.getInstance());
        }
        return its;
    }

    //
    // Private Methods to support above //
    //

    //
    // Method queryOnNumber
    //
    // PMServerList queryOnNumber(String ecNumber)
    // This will return a server list of queried ecs
    // @param String ecNumber
    // @return PMServerList
    //
    //
    private PMServerList queryOnNumber(String ecNumber) {
        CommonSupport.showWaitingCursor();

        if (ecNumber == null) {
            CommonSupport.hideWaitingCursor();
            return null;
        }
        // "ec5" becomes the prefix pattern "EC5%"; input already ending in "%" is used unchanged.
        if (!ecNumber.endsWith("%")) {
            ecNumber = ecNumber.toUpperCase() + "%";
        }
        try {
            PMClassMetaData metaData = PMDataLayer.getDefaultDL().getClassMetaData(PMClassNameString);
            PMServerList ecs = new PMServerList(metaData);
            ecs.addSelect(LIST_SELECTS);
            ecs.addWhere("&LIKE(id, '" + quoteLiteral(ecNumber) + "')");
            ecs.addOrderBy("id");
            PMReturnPackage rp = ecs.openList();
            PMReturnCode rc = rp.getOverallRC();
            CommonSupport.hideWaitingCursor();
            if (rc.getNumber() >= 0) {
                // The text says items though it counts ECs; it is what the user sees.
                strEC = "Item query found " + ecs.getTotalRowsOnServer() + " items";
                System.out.println(strEC);
                return ecs;
            }
            System.out.println("EC query failed with rc = " + rc.getNumber());
            strEC = "0 Items found";
            displayPMErrorMessage(rp);

        } catch (PMException e) {
            CommonSupport.hideWaitingCursor();
            System.out.println("Failed to query on EC number");
            System.out.println(e);
            e.printStackTrace();
        }
        return null;

    }

    //
    // Method queryECs
    //
    // PMServerList: queryECs(ElementOfQuery[] selectionExps)
    // Query ECs based on passed conditions
    // @param ElementOfQuery [ ] selectionExps
    //
    // @returns PMServerList : This will return a server list of queried ecs
    //
    private PMServerList queryECs(ElementOfQuery[] selectionExps) {
        try {
            PMClassMetaData metaData = PMDataLayer.getDefaultDL().getClassMetaData(PMClassNameString);
            PMServerList list = new PMServerList(metaData);
            list.addSelect(LIST_SELECTS);
            for (int sx = 0; sx < selectionExps.length; sx++) {
                String clause = createClause(selectionExps[sx]);
                if (clause != null) {
                    list.addWhere(clause);
                }
            }
            list.addOrderBy("id");
            PMReturnPackage rp = list.openList();
            PMReturnCode rc = rp.getOverallRC();
            if (rc.getNumber() < 0) {
                System.out.println("EC query failed with rc = " + rc.getNumber());
                displayPMErrorMessage(rp);
                return null;
            }
            strEC = "Item query found " + list.getTotalRowsOnServer() + " items";
            System.out.println(strEC);
            return list;
        } catch (PMException e) {
            System.out.println("Failed to query ECs");
            System.out.println(e);
            e.printStackTrace();
        }
        return null;
    }

    //
    // Method getAIs
    //
    // PMServerList: getAIs(String ecId)
    // Get the AI list
    // @param String ecId
    //
    // @returns PMServerList : This will return a server list of queried AIs
    //
    private PMServerList getAIs(String ecId) {
        try {
            PMClassMetaData metaData = PMDataLayer.getDefaultDL().getClassMetaData("AffectedItem");
            PMServerList affectedItems = new PMServerList(metaData);
            affectedItems.addSelect(PMECType.AI_LIST_SELECTS);
            // Exact match on the EC id with quotes doubled, unlike the LIKE prefix queries.
            affectedItems.addWhere("&=(ec@id, '" + quoteLiteral(ecId) + "')");
            affectedItems.addOrderBy("item_key@item_number");
            // The second sort key orders several revisions of the same item.
            affectedItems.addOrderBy("pln_rev_level");
            PMReturnPackage rp = affectedItems.openList();
            PMReturnCode rc = rp.getOverallRC();
            if (rc.getNumber() >= 0) {
                System.out.println("AI query for EC " + ecId);
                System.out.println(" found " + affectedItems.getTotalRowsOnServer() + " ECs");
                return affectedItems;
            }
            System.out.println("AI query for EC " + ecId + " failed with rc = " + rc.getNumber());
            displayPMErrorMessage(rp);

        } catch (PMException e) {
            System.out.println("Failed to query AIs for EC " + ecId);
            System.out.println(e);
            e.printStackTrace();
        }
        return null;
    }

    //
    // Method openItem
    //
    // PMInstance: openItem(String itNumber, String ecNumber)
    // Open the item with the given number on the given EC
    // @param String itNumber
    // @param String ecNumber
    //
    // @returns PMInstance : The opened item, or null on failure
    //
    private PMInstance openItem(String itNumber, String ecNumber) {
        try {
            PMClassMetaData metaData = PMDataLayer.getDefaultDL().getClassMetaData("ItemEngineeringData");
            PMInstance item = new PMInstance(metaData);
            // Null numbers become empty strings so setValue always gets a value.
            if (itNumber == null)
                itNumber = "";
            if (ecNumber == null)
                ecNumber = "";
            item.setValue("il_ec_number", ecNumber, null);
            item.setValue("logical_key@item_number", itNumber, null);
            // Blank key fields are sent so the server can fill them on open.
            item.setValue("logical_key@loc_id", "", null);
            item.setValue("update_count", "", null);
            item.setValue("db_object_id", "", null);
            PMReturnPackage rp = item
                    .callServer("cl_open_object", "object@" + PMEngItemType.getInstance().getOpenSubscribes());
            PMReturnCode rc = rp.getOverallRC();
            if (rc.getNumber() >= 0) {
                return item;
            }
            System.out.println("Open item for item " + itNumber);
            System.out.println("    on EC " + ecNumber + " failed with rc = " + rc.getNumber());
            displayPMErrorMessage(rp);

        } catch (PMException e) {
            System.out.println("Open item failed for item " + itNumber);
            System.out.println("   on EC " + ecNumber);
            System.out.println(e);
            e.printStackTrace();
        }
        return null;
    }

    //
    // restore 
    //
    // Restores the EC node whose id is the ident of the given uuid
    // by issuing a query on it and returning the first node found.
    //
    public PENode restore(Uuid uuid) {

        try {
            // The uuid ident is matched as an EC id, although the log line calls it db_object_id.
            String docId = uuid.getIdent();
            System.out.println("The db_object_id in the restore method of inbasket is :" + docId);

            PEAttribute attrib = getAttributeByID("id");
            ElementOfQuery selectionExp = new ElementOfQuery(attrib, "=", docId);
            // Goes through queryRoot, so msgEC also shows a status text during restore.
            PELeaf[] leaves = queryRoot(new ElementOfQuery[] { selectionExp }, "default");
            int cnt = leaves != null ? leaves.length : 0;
            // Only the first match is returned; a leaf that is not a PENode gives null.
            if (cnt > 0 && leaves[0] instanceof PENode) {
                return (PENode) leaves[0];
            }
        } catch (PMException e) {
            System.out.println("Failed to open doc for item ref  object");
            System.out.println(e);
            e.printStackTrace();
            return null;
        }
        return null;

    }

    //
    // Method getClassNameStr
    //
    // return the classnamestr
    //
    public static String getClassNameStr() {
        return classNameString;
    }

    private void msgEC(String s) {
        strEC = s;
        PMQueryDataIFImpl.getPMQueryInstance().popMsg(s);
    }

    private static String quoteLiteral(String value) {
        // Doubles each single quote: "A'B" becomes "A''B".
        return value.replace("'", "''");
    }

}
