/*
 * Describes development items for the tree view as one shared type object, and runs their root
 * queries against the ItemEngineeringData class. queryRoot chooses a path from the search object:
 * a String becomes an item number prefix for queryOnNumber, and an ElementOfQuery array becomes
 * where clauses for queryItems. Both paths build a PMServerList with LIST_SELECTS, keep only rows
 * whose master_item@control starts with 1, sort by item number and open the list. Each query
 * writes a status line into strDev, which queryRoot then shows through msgDev before turning the
 * list into leaves with listToNodes.
 */
package com.lanvebex.catweb.enoviaPM.driver;

import com.lanvebex.catweb.base.util.CommonSupport;
import com.lanvebex.catweb.databackend.dataType.ElementOfQuery;
import com.lanvebex.catweb.databackend.dataType.PELeaf;
import com.lanvebex.catweb.databackend.resourcemanager.DriverServicesIF;
import com.lanvebex.catweb.tools.awt.ImageLoader;

import enovia.datalayer.PMClassMetaData;
import enovia.datalayer.PMDataLayer;
import enovia.datalayer.PMException;
import enovia.datalayer.PMReturnCode;
import enovia.datalayer.PMReturnPackage;
import enovia.datalayer.PMServerList;

import java.awt.Image;

public class PMDevItemType extends PMItemType {

    /**
     * Created on the first getInstance call and returned by every later call.
     */
    private static PMDevItemType instance = null;

    private DriverServicesIF dservice;

    /**
     * Status text written by the query methods and read back by queryRoot right after each query,
     * so it only reflects the query just run if that query set it.
     */
    private String strDev = null;

    private static final String propertiesFile = "PMDevItem.properties";

    private static final String iconFile = "PMDevItemIcon.gif";
    private static final String iconPath = "Resources" + PMType.PATH_SEPARATOR + iconFile;
    private static final String PMClassNameString = "ItemEngineeringData";
    private static final String classNameString = "Development Item";
    /**
     * Loaded once when the class initializes, then handed to setIcon by the constructor.
     */
    static Image icon = ImageLoader.loadImagefromClassRoot(iconPath);

    // Selects used for query results and when opening an item
    protected static final String LIST_SELECTS =
            "db_object_id,master_item@category@curr_key,category,using_plaid,status_psm,chg_control_psm,"
            + "eff_type_psm,eff_class_psm,eng_effty_level_psm,eng_control_loc@loc_id,change_action_psm,"
            + "x_sec_level_code,x_sec_cat_code,design_loc_id,net_pu_flg,dsg_attrs@material,dsg_attrs@func,"
            + "dsg_attrs@family,dsg_attrs@commodity,dsg_attrs@exist_classify,description,rev_level,rev_lvl_reqd_flg,"
            + "logical_key@loc_id,item_type,il_ec_number,planning@curr_key,ai_status,name,"
            + "logical_key@item_number,disabled_actions,cl_seq,update_count";

    private static final String COMP_LIST_SELECTS = "erp_pos_nbr,mfg_ready,rest_flag,find_num,usage_probability,"
            + "action_code@curr_key,variant,feature_type@curr_key,ftr_group_id,feature,display_seq_num,aux_measur_obj@virtual_real,"
            + "aux_measur_obj@virtual_unit_id,comp_ec_number,mfg_planning_code@curr_key,bom_planning_code@curr_key,"
            + "usage,del_ec,add_ec,description,measur_obj@virtual_unit_id,measur_obj@virtual_real,item_type@curr_key,"
            + "item_name,logical_key@comp_seq_nm,logical_key@comp_item_number,mitm_exist_flg,logical_key@loc_id,"
            + "logical_key@item_number,disabled_actions,update_count,db_object_id";

    /**
     * Method to indicate which Item attributes are needed when opening an item object
     * 
     */
    String getOpenSubscribes() {
        // Returns the same select list that the constructor passes to the superclass and that both
        // queries add.
        return LIST_SELECTS;
    }

    protected PMDevItemType() {
        super(classNameString, PMClassNameString, PMDevItemType.propertiesFile, PMDevItemType.LIST_SELECTS);

        setLocationImage(iconPath);
        setIcon(icon);
    }

    /**
     * Method getInstance
     * 
     * return the instance of PMDevItemType
     * 
     * @return PMDevItemType
     */
    public static PMDevItemType getInstance() {
        if (instance == null) {
            instance = new PMDevItemType();
            // Runs only when the instance is first built, so the attributes and supported queries
            // are set before any caller receives the object.
            instance.setAttributes(instance.getAttributes());
            instance.setSupportedQueries(instance.getSupportedQueries());
        }
        return instance;
    }

    /**
     * Method to query dev items as nodes for the tree view
     * 
     */

    PELeaf[] queryRoot(Object search, String env) {
        PMServerList list = null;

        System.out.println("QueryRoot on env=" + env);

        // A null search, or any type other than these two, falls to the else branch and yields an
        // empty array.
        if (search instanceof String) {
            String itemNumber = (String) search;
            list = queryOnNumber(itemNumber);
            // queryItems leaves strDev unchanged when its query fails, so the text shown here is
            // then whatever an earlier query stored.
            msgDev(strDev);
            return listToNodes(list);
        } else if (search instanceof ElementOfQuery[]) {
            ElementOfQuery[] selectionExps = (ElementOfQuery[]) search;
            list = queryItems(selectionExps);
            msgDev(strDev);
            return listToNodes(list);
        } else {
            System.out.println("Search Object unknown");
            return new PELeaf[0];
        }

    }

    private PMServerList queryItems(ElementOfQuery[] selectionExps) {
        try {
            PMClassMetaData metaData = PMDataLayer.getDefaultDL().getClassMetaData(PMClassNameString);
            PMServerList list = new PMServerList(metaData);
            list.addSelect(LIST_SELECTS);
            // Added in both query paths, so rows whose master_item@control does not start with 1
            // are never returned.
            list.addWhere("&LIKE(master_item@control, '1%')");
            for (int sx = 0; sx < selectionExps.length; sx++) {
                String clause = createClause(selectionExps[sx]);
                // createClause may yield null for an element, and that element is skipped; an
                // empty array leaves only the control filter.
                if (clause != null) {
                    list.addWhere(clause);
                }
            }
            list.addOrderBy("logical_key@item_number");
            PMReturnPackage rp = list.openList();
            PMReturnCode rc = rp.getOverallRC();
            // A negative overall code means failure; zero or positive is taken as success.
            if (rc.getNumber() < 0) {
                System.out.println("Item query failed with rc = " + rc.getNumber());
                displayPMErrorMessage(rp);
                return null;
            }
            strDev = "Item query found " + list.getTotalRowsOnServer() + " items";
            System.out.println(strDev);
            return list;

        } catch (PMException e) {
            System.out.println("Failed to query items");
            System.out.println(e);
            e.printStackTrace();
        }
        // Reached only after a PMException.
        return null;
    }

    private PMServerList queryOnNumber(String item_number) {
        // The waiting cursor is hidden after openList returns, on a null number, or after a
        // PMException.
        CommonSupport.showWaitingCursor();

        if (item_number == null) {
            CommonSupport.hideWaitingCursor();
            return null;
        }
        // A value without a trailing % is uppercased and gets one appended, so "ab12" becomes
        // "AB12%"; "ab%" is left exactly as given, lowercase included.
        if (!item_number.endsWith("%")) {
            item_number = item_number.toUpperCase() + "%";
        }

        try {
            PMClassMetaData metaData = PMDataLayer.getDefaultDL().getClassMetaData(PMDevItemType.PMClassNameString);
            PMServerList items = new PMServerList(metaData);
            items.addSelect(LIST_SELECTS);
            items.addWhere("&LIKE(master_item@control, '1%')");
            // The number sits inside a quoted literal, so quotes in it are doubled first: "O'K%"
            // is sent as "O''K%".
            items.addWhere("&LIKE(logical_key@item_number, '" + quoteLiteral(item_number) + "')");
            items.addOrderBy("logical_key@item_number");
            PMReturnPackage rp = items.openList();
            PMReturnCode rc = rp.getOverallRC();
            // The cursor is hidden before the code is checked, so both the success and failure
            // paths leave it hidden.
            CommonSupport.hideWaitingCursor();
            if (rc.getNumber() >= 0) {
                strDev = "Item query found " + items.getTotalRowsOnServer() + " items";
                System.out.println(strDev);
                return items;
            }
            System.out.println("Item query failed with rc = " + rc.getNumber());
            // Unlike queryItems, this path replaces the status text on failure.
            strDev = "0 Items found";
            displayPMErrorMessage(rp);

        } catch (PMException e) {
            CommonSupport.hideWaitingCursor();
            System.out.println("Failed to query on item number");
            System.out.println(e);
            e.printStackTrace();
        }
        return null;

    }

    /**
     * Method getFilename
     * 
     * @return String
     */
    protected String getFilename() {
        return PMDevItemType.propertiesFile;
    }

    private void msgDev(String s) {
        strDev = s;
        // Also hands the text to the shared query-data object's popMsg.
        PMQueryDataIFImpl.getPMQueryInstance().popMsg(s);
    }

    private static String quoteLiteral(String value) {
        // Doubles each single quote, for example "A'B" becomes "A''B". The value must not be null;
        // queryOnNumber checks for null before calling this.
        return value.replace("'", "''");
    }

}
