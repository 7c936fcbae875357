/*
 * Holds the attribute and column names, type identifiers and class names used across the WorkItems
 * code, plus two small lookups with static state shared by all callers. getString reads
 * WorkItems.properties lazily on its first call. getqueryobject maps an object type to its query
 * attribute, but returns null until initqueryobjects has filled the table. Only the string values
 * matter at run time, so two constants with the same value are interchangeable in comparisons and
 * lookups.
 */
package com.lanvebex.enovia.WorkItems.catlet;

import com.lanvebex.catweb.base.util.ExtendedProperties;

import java.io.IOException;
import java.util.Hashtable;

/**
 * Contains all of the S table column names (or DesignPresent table
 * attribute name) used in the database for WorkItems.
 */
public final class WIConstants {

    // Names for WorkItem attributes in S table
    public static final String WI_CREATOR            = "V_creator";

    // ------------------------------------------
    //                 Transfer Owner
    // ------------------------------------------
    public static final String WI_TRANSFER_OWNER     = "X_new_owner";
    public static final String WI_TRANSFER_COMMENTS  = "temp_comments";
    public static final String WI_CHANGE_STATUS_TYPE = "X_status_type";
    public static final String WI_SEND_MAIL          = "X_send_mail";
    public static final String WI_COMMENTS           = "X_comments";

    public static final String WI_DELINQUENCY        = "V_delinquency";
    public static final String WI_PERORG_TYPE        = "X_person";
    public static final String WI_LINK_TYPE          = "V_link_type";

    public static final String WI_PRODUCT_NAME       = "V_product_name";
    public static final String WI_CV_NAME            = "V_cv_name";
    public static final String ECO_EFF_PROD_ID       = "V_product_id";
    public static final String ECO_EFF_CONFIG_VIEW   = "V_cfgview";
    public static final String ECO_EFF_PRODUCT_VIEW_UUID   = "X_apv_uuid";

    /**
     * These two keys are plain uppercase names, unlike the V_ and X_ prefixed attribute names
     * around them.
     */
    public static final String CONFIG_OBJ_PRODUCT_NAME  = "PRODNAME";
    public static final String CONFIG_OBJ_CV_NAME       = "NAME";


    // -----------------------------------------------
    //                 Move WorkItem
    // ------------------------------------------------
    public static final String WI_NEW_MOVE_WORKITEM  = "X_new_parent";


    // -----------------------------------------------
    //                 Affected Object Dialog Box Attr
    // -----------------------------------------------
    public static final String WI_AFF_FLOW_TYPE      = "X_flow_type";
    public static final String WI_AFF_SOURCE         = "V_source";
    public static final String WI_AFF_OBJ_DESC       = "V_object_description";

    // -----------------------------------------------
    //                 WorkItem Dialog Box Attr
    // -----------------------------------------------
    public static final String WI_CURRENT_OWNER      = "V_user";
    public static final String WI_CURRENT_ORG        = "V_organization";
    public static final String WI_STATUS             = "V_status";
    public static final String WI_NAME               = "V_name";
    public static final String WI_DESC               = "V_description";
    public static final String WI_ABSTRACT           = "V_abstract";
    public static final String WI_TYPE               = "V_type";
    public static final String WI_START_DATE         = "V_start_date";
    public static final String WI_ACT_START_DATE     = "V_actual_start_date";
    public static final String WI_ACT_END_DATE       = "V_actual_end_date";
    public static final String WI_END_DATE           = "V_end_date";
    public static final String WI_DEL_INT            = "V506_del_int";
    public static final String WI_DURATION           = "V_duration";
    public static final String WI_HISTORY_TYPE       = "V_hist_type";
    public static final String WI_HISTORY_OP = "V_operation";
    public static final String WI_IS_COMPLETED	= "C508_isCompleted";
    
    public static final String WI_PRIORITY = "V_priority";
    
    // -----------------------------------------------
    //                 WorkItem Actions Attr
    // -----------------------------------------------
    public static final String WI_DELETE_OPTION      = "X_delete_linked_actions";
    public static final String LINK_DELETE_OPTION          = "X_include_action";
    public static final String WI_CHG_STATUS_SIM            = "X_simulate";
    public static final String WI_CHG_STATUS_COMMENTS        = "X_chg_status_comments";
    public static final String WI_REFRESH_TYPE		   = "X_refresh_type";
   
    public static final String WI_AO_NAMEOFMODELER = "X_nameofmodeler";
    public static final String WI_AO_NAMEOFPRC = "X_NameOfPrc";
    public static final String WI_AO_TYPE      = "X_type";
    public static final String WI_BO_TYPE      = "X_bo_type";
    public static final String WI_SORT_KEY      = "X_name";
    public static final String WI_CHG_ACCEPT      = "V_change_accepted";
    public static final String WI_ACTION1 = "C_action1";   
    public static final String WI_ACTION2 = "C_action2";   
    public static final String WI_ENVIRONMENT = "Environment";
   
  
    // -----------------------------------------------
    //                 type
    // -----------------------------------------------

    public static final String NTBK_SUBMODEL = "com.lanvebex.enovia.WorkItems.catlet.model.WINtbkSubModel";
    /**
     * Fully qualified class names kept as strings; a move or rename of these classes is not caught
     * at compile time.
     */
    public static final String LIST_SUBMODEL = "com.lanvebex.enovia.WorkItems.catlet.model.WIListSubModel";
    public static final String TREE_SUBMODEL = "com.lanvebex.enovia.WorkItems.catlet.model.WITreeSubModel";  
    
    
    public static final String TREE_VIEW  = "com.lanvebex.enovia.WorkItems.catlet.view.WITreeView";
    public static final String NTBK_VIEW  = "com.lanvebex.enovia.WorkItems.catlet.view.WINtbkView";
  

    // Global RAD const
    public static final String ORIENTED_LINK = "ENOVIA_AFLOrientedLink";
    /**
     * Link type identifiers. DELIVERABLE_LINK holds the same value as ENOVIADELIVLINK below, so a
     * value matches either one.
     */
    public static final String PARENT_LINK   = "ENOVIA_AFLParent";
    public static final String DISTRIBUTE_LINK   = "ENOVIA_AFLDistributeLink";
    public static final String CANCEL_LINK   = "ENOVIA_AFLCancelLink";
    public static final String SUPERSEDE_LINK   = "ENOVIA_AFLSupersedeLink";
    public static final String PEER_LINK     = "ENOVIA_AFLPeer";
    public static final String SYMETRIC_LINK = "ENOVIA_AFLSymetricLink";
    public static final String DELIVERABLE_LINK = "ENOVIA_DELIVERABLE_LINK";

    //- action type constants
    public static final String ENOVIAECO        = "ENOVIA_ECO";
    /**
     * ENOVIAATT has the same value as ATTACHMENT, and ENOVIACFG the same as CONFIGOBJECT.
     */
    public static final String ENOVIADEL        = "ENOVIA_Action_Deliverable";
    public static final String ENOVIADOC        = "ENOVIA_VPMTPDocumentMaster";
    public static final String ENOVIADOCVER        = "ENOVIA_VPMTPDocumentVersion";
    public static final String ENOVIADOCREV        = "ENOVIA_VPMDocumentRevision";
    public static final String ENOVIADOCFILE      = "ENOVIA_VPMDocFile";
    public static final String ENOVIACFG        = "ENOVIA_CFGABLE_OBJECT";
    public static final String ENOVIAATT        = "ENOVIA_AFLAttachement";
    public static final String ENOVIAAFF        = "ENOVIA_CMAFFECTED_OBJECT";
    public static final String ENOVIAPART        = "ENOVIA_VPMPartVersion";
    public static final String ENOVIAACT        = "ENOVIA_AFLAction";
    public static final String ACTION        = "ENOVIA_AFLBaseAction";
    public static final String ENOVIADELIVLINK        = "ENOVIA_DELIVERABLE_LINK";
    public static final String ENOVIARESP       = "ENOVIA_V506CHANGETEAM";
    public static final String PEOPLE        = "ENOVIA_RscPerson";
    public static final String ROLE        = "ENOVIA_RscContext";
    public static final String ORG        = "ENOVIA_RscOrg";

    // Query attributes
    public static final String WI_QUERY_ATTACH  =  "X_attachment_id";
    /**
     * These attribute names are the same values that initqueryobjects stores, so getqueryobject
     * returns one of these constants.
     */
    public static final String WI_QUERY_AFFOBJ  =  "X_affected_object_id";
    public static final String WI_QUERY_PRODUCT =  "X_assoc_product_id";
    public static final String WI_QUERY_PART    =  "X_assoc_part_id";
 
    // different type
    public static final String ATTACHMENT          =  "ENOVIA_AFLAttachement";
    /**
     * The input and output associated object types map to the same query attribute in
     * queryobjects.
     */
    public static final String AFFECTEDOBJECT1     =  "ENOVIA_Input_Associated_Object";
    public static final String AFFECTEDOBJECT2     =  "ENOVIA_Output_Associated_Object";
    public static final String ASSOCIATEDPRODUCT   =  "ENOVIA_VPMProductRootClass";
    public static final String ASSOCIATEDPART      =  "ENOVIA_VPMPartMaster";
    public static final String CONFIGOBJECT        =  "ENOVIA_CFGABLE_OBJECT";

   /**
    * Unlike the other keys these contain spaces. GraphInputData.createNode passes them to
    * WITreeNode.getValue to fill each graph node's parent and child.
    */
   public static final String PARENT_ACTION   = "Parent Action";
   public static final String CHILD_ACTION   =  "Child Action";
  
    /**
     * Hashtable of all of the types graph nodes that can appear in the graph
     */
    public static Hashtable typestable;

	/**
	 * Stays null until the first getString or initexp call loads WorkItems.properties.
	 */
	private static ExtendedProperties exp = null;
	
	/**
	 * On IOException the stack trace is printed and exp keeps its previous value. If the first
	 * load fails, exp stays null, so the next getString call tries the load again.
	 */
	public static void initexp() {
		try{
			exp = new ExtendedProperties("WorkItems.properties");
		} catch (IOException e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * Loads the properties on first use and then looks up key. GraphInputData builds keys such as
	 * DerivedType plus GraphImgName and checks the result for null before falling back to
	 * defaultGraphImgName.
	 */
	public static String getString(String key){
			if(exp == null){
			initexp();
			}
			return exp.getProperty(key);
	}

	/**
	 * Maps each object type to the attribute used to query it; for example
	 * ENOVIA_Output_Associated_Object maps to X_affected_object_id.
	 */
	private static Hashtable queryobjects = new Hashtable();
	
	/**
	 * Must run before getqueryobject can find anything. Calling it again only replaces the same
	 * three entries with equal values.
	 */
	public static void initqueryobjects(){
		queryobjects.put("ENOVIA_AFLAttachement","X_attachment_id");
		queryobjects.put("ENOVIA_Input_Associated_Object","X_affected_object_id");
		queryobjects.put("ENOVIA_Output_Associated_Object","X_affected_object_id");
	}

		
	/**
	 * Returns null for any type that was never registered, which includes every type until
	 * initqueryobjects has run. For example, ENOVIA_AFLAttachement gives X_attachment_id, and
	 * ENOVIA_ECO gives null.
	 */
	public static String getqueryobject(String objtype){
		
		System.out.println("the objtype is "+objtype);
		return (String)queryobjects.get(objtype);
	}
}
