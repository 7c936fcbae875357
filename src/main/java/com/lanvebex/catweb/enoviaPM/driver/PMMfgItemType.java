/*
 * Handles root queries for manufacturing items of the PM class ItemEngineeringData. queryRoot
 * dispatches on the search object: a String runs a LIKE query on the item number and pops a count
 * message, while an ElementOfQuery array runs a query built from those elements. Both results go
 * through listToNodes. Both queries select LIST_SELECTS, add the same three validity clauses
 * comparing insert_by, extract_by and location with the item's lai_obj, and sort by item number,
 * then EC id. The singleton from getInstance holds strMfg, the message from the last number query.
 */
package com.lanvebex.catweb.enoviaPM.driver;

import com.lanvebex.catweb.base.util.CommonSupport;
import com.lanvebex.catweb.databackend.dataType.ElementOfQuery;
import com.lanvebex.catweb.databackend.dataType.PELeaf;
import com.lanvebex.catweb.tools.awt.ImageLoader;

import enovia.datalayer.PMClassMetaData;
import enovia.datalayer.PMDataLayer;
import enovia.datalayer.PMException;
import enovia.datalayer.PMReturnCode;
import enovia.datalayer.PMReturnPackage;
import enovia.datalayer.PMServerList;

import java.awt.Image;

public class PMMfgItemType
        extends PMItemType {
    //                               --------------
    // CONSTANTS
    //                               --------------

    private static PMMfgItemType instance = null;

    private static final String iconFile = "PMMfgItemIcon.gif";

    private static final String str_icon_loc = "Resources"
            + PMType.PATH_SEPARATOR + iconFile;
    static Image icon = ImageLoader.loadImagefromClassRoot(str_icon_loc);

    private static final String propertiesFile = "PMMfgItem.properties";

    private static final String PMClassNameString = "ItemEngineeringData";
    private static final String classNameString = "Manufacturing Item";

    // message about the result of the last query on item number
    private String strMfg;
    
    /**
     * Comma-separated attributes fetched for each item row; passed to the superclass constructor,
     * to addSelect in both queries, and returned by getOpenSubscribes.
     */
    protected static final String LIST_SELECTS =
            "db_object_id"
            + ",master_item@category@curr_key"
            + ",category"
            + ",using_plaid"
            + ",status_psm"
            + ",chg_control_psm"
            + ",eng_control_loc@loc_id"
            + ",eff_type_psm"
            + ",eff_class_psm"
            + ",eng_effty_level_psm"
            + ",change_action_psm"
            + ",x_sec_level_code"
            + ",x_sec_cat_code"
            + ",design_loc_id"
            + ",net_pu_flg"
            + ",dsg_attrs@material"
            + ",dsg_attrs@func"
            + ",dsg_attrs@family"
            + ",dsg_attrs@commodity"
            + ",dsg_attrs@exist_classify"
            + ",description"
            + ",rev_level"
            + ",rev_lvl_reqd_flg"
            + ",logical_key@loc_id"
            + ",item_type"
            + ",il_ec_number"
            + ",ai_status"
            + ",name"
            + ",logical_key@item_number"
            + ",lai_obj@ai@eng_effty_level"
            + ",lai_obj@effectivity_class"
            + ",lai_obj@act_eff_type"
            + ",lai_obj@ai@change_action.curr_key"
            + ",lai_obj@act_rev_level"
            + ",lai_obj@item_status"
            + ",lai_obj@ec@id"
            + ",lai_obj@ec@db_object_id"
            + ",lai_obj@ec@chg_control_code"
            + ",disabled_actions"
            + ",planning@curr_key"
            + ",status_psm"
            + ",chg_control_psm"
            + ",virtual_default_lab_design"
            + ",ec_auto_num_plaid_flg"
            + ",cl_seq"
            + ",update_count";

    /**
     * Comma-separated attribute list for component rows, in the same format as LIST_SELECTS.
     */
    private static final String COMP_LIST_SELECTS =
            "find_num"
            + ",usage_probability"
            + ",action_code@curr_key"
            + ",feature_type@curr_key"
            + ",ftr_group_id"
            + ",variant"
            + ",feature"
            + ",display_seq_num"
            + ",aux_measur_obj@virtual_real"
            + ",aux_measur_obj@virtual_unit_id"
            + ",comp_ec_number"
            + ",mfg_planning_code@curr_key"
            + ",bom_planning_code@curr_key"
            + ",usage"
            + ",del_ec"
            + ",add_ec"
            + ",description"
            + ",measur_obj@virtual_unit_id"
            + ",measur_obj@virtual_real"
            + ",item_type@curr_key"
            + ",item_name"
            + ",logical_key@comp_seq_nm"
            + ",logical_key@comp_item_number"
            + ",logical_key@loc_id"
            + ",logical_key@item_number"
            + ",disabled_actions"
            + ",update_count"
            + ",db_object_id";

    String getOpenSubscribes() {
        return (LIST_SELECTS);
    }

    // ----- Constructor -----
    protected PMMfgItemType() {
        // The display name, PM class name, properties file and select list all go to PMItemType.
        super(classNameString, PMClassNameString, propertiesFile, LIST_SELECTS);
        setIcon(icon);

        setLocationImage(str_icon_loc);
    }

    // ----- Methods -----
    public static PMMfgItemType getInstance() {
        // Lazy singleton with no locking; attributes and supported queries are set once the object
        // is built.
        if (instance == null) {
            instance = new PMMfgItemType();
            instance.setAttributes(instance.getAttributes());
            instance.setSupportedQueries(((PMItemType)instance).getSupportedQueries());
        }

        return instance;
    }

    /**
     * criteria is only printed. An unknown or null search object gives an empty array, and a query
     * that returns null passes that null list to listToNodes.
     */
    PELeaf[] queryRoot(Object searchObject, String criteria) {
        System.out.println("QueryRoot on env="+criteria );
        if (searchObject instanceof String) {
            PMServerList list = queryOnNumber((String)searchObject);
            // strMfg holds the message set by queryOnNumber just above, or the previous one if
            // that query threw; msgMfg pops it to the user.
            msgMfg(strMfg);
            return listToNodes(list);
        }
        else if (searchObject instanceof ElementOfQuery[]) {
            PMServerList list = queryItems((ElementOfQuery[])searchObject);
            return listToNodes(list);
        }
        else {
              System.out.println("Search Object unknown");
              return new PELeaf[0];
        }
    }

    /**
     * The elements narrow the item query, not BOM relationships; an element for which createClause
     * returns null adds no condition, so an empty array leaves only the three validity clauses.
     */
    private PMServerList queryItems(ElementOfQuery[] elts) {

        // note that the queries are talking on item and not bom relationship !
        try {
            PMClassMetaData metaData = PMDataLayer.getDefaultDL().getClassMetaData(PMClassNameString);
            PMServerList list = new PMServerList(metaData);
            list.addSelect(LIST_SELECTS);

            // --- OPEN ONLY VALID QUERY ARGUMENT -------
            list.addWhere("&<=(insert_by, lai_obj@mfg_seq_num)");
            list.addWhere("&OR(&=(extract_by, 2147483647), &>(extract_by, lai_obj@mfg_seq_num))");
            list.addWhere("&=(logical_key@loc_id, lai_obj@loc@loc_id)");
            for (int i = 0 ; i < elts.length; i++) {
                String clause = createClause(elts[i]);
                if (clause != null) list.addWhere(clause);

            }

            list.addOrderBy("logical_key@item_number");
            list.addOrderBy("lai_obj@ec@id");

            // The query runs here; a negative overall return code shows the PM error and returns
            // null, and a PMException also yields null.
            PMReturnPackage ret = list.openList();
            PMReturnCode rc = ret.getOverallRC();
            int rc_number = rc.getNumber();
            if (rc_number < 0) {
                PMType.displayPMErrorMessage(ret);
                System.out.println("Item query failed with rc = " + rc_number);
                return null;
            }

            System.out.println("Item query found " +
                    list.getTotalRowsOnServer() + " items");
            return list;
        } catch (PMException e) {
            System.out.println("Failed to query items");
            System.out.println(e);
            e.printStackTrace();
        }
        return null;
    }

    // Queries items by number; a trailing % is added if there is none.
    private PMServerList queryOnNumber(String value) {
        // The wait cursor is shown before anything else and hidden on each return path: null
        // input, after openList, and in the PMException handler.
        CommonSupport.showWaitingCursor();

        if (value == null) {
            CommonSupport.hideWaitingCursor();
            return null;
        }

        String strNumber = value;
        // Input already ending in % is used as typed; otherwise it is uppercased and given a
        // trailing %, so ab12 becomes AB12% while ab% stays ab%.
        if (!strNumber.endsWith("%")) {
            strNumber = strNumber.toUpperCase();
            strNumber = strNumber + "%";
        }
        try {
            PMClassMetaData metaData = PMDataLayer.getDefaultDL().getClassMetaData(PMClassNameString);
            PMServerList list = new PMServerList(metaData);
            list.addSelect(LIST_SELECTS);

            // Single quotes are doubled to fit inside the quoted literal, so O'R% is sent as
            // O''R%.
            list.addWhere("&LIKE(logical_key@item_number, '" + strNumber.replace("'", "''") + "')");

            list.addWhere("&<=(insert_by, lai_obj@mfg_seq_num)");
            list.addWhere("&OR(&=(extract_by, 2147483647), &>(extract_by, lai_obj@mfg_seq_num))");
            list.addWhere("&=(logical_key@loc_id, lai_obj@loc@loc_id)");
            list.addOrderBy("logical_key@item_number");
            list.addOrderBy("lai_obj@ec@id");

            PMReturnPackage ret = list.openList();
            PMReturnCode rc = ret.getOverallRC();
            CommonSupport.hideWaitingCursor();
            int rc_number = rc.getNumber();
            if (rc_number < 0) {
                PMType.displayPMErrorMessage(ret);
                System.out.println("Item query failed with rc = " + rc_number);
                // strMfg is updated here and on success, but not when a PMException is thrown.
                strMfg="0 Items found " ;
               
                return null;
            }
            System.out.println("Item query found " +
                    list.getTotalRowsOnServer() + " items");
            strMfg="Item query found " + list.getTotalRowsOnServer() + " items";
            return list;
        } catch (PMException e) {
            CommonSupport.hideWaitingCursor();
            System.out.println("Failed to query on item number");
            System.out.println(e);
            e.printStackTrace();
        }
        return null;
    }

    // Get the string which represents the class of object
    public static String getClassNameStr() {
        return PMClassNameString;
    }

    // Returns the name of properties file.
    protected String getFilename() {
        return propertiesFile;
    }
    
     /**
      * Stores the message and hands it to the shared PMQueryDataIFImpl instance to show.
      */
     private void msgMfg( String strMfg){
        
        this.strMfg=strMfg;
        
        PMQueryDataIFImpl.getPMQueryInstance().popMsg(strMfg);
        
     }

}
