package com.lanvebex.enovia.supplier_chain.catlet;

import com.lanvebex.vpm.base.util.VpmLanguage;

/**
 * Declares all the constants used by the different classes of the project.
 */
public class DecMgrConstants
{
    /**
     * Indicates that the PROTOCOL_IDS attribute has been checked.
     */
    public final static int PROTOCOL_IDS = 1;
    /**
     * Indicates that the SCHEMA_NAME attribute has been checked.
     */
    public final static int SCHEMA_NAME = 2;

    /**
     * Indicates that the ENGINE_IDS attribute has been checked.
     */
    public final static int ENGINE_IDS = 3;
    /**
     * Indicates that the IMPLEMENTATION_NAME attribute has been checked.
     */
    public final static int IMPLEMENTATION_NAME = 4;
    /**
     * Indicates that the PARTNER_GROUP attribute has been checked.
     */
    public final static int PARTNER_GROUP_IDS = 5;

    /**
     * Indicates that the LIBRARY attribute has been checked.
     */
    public final static int LIBRARY_NAME = 6;

    /**
     * Indicates that the PARTNER attribute has been checked.
     */
    public final static int PARTNER_IDS = 7;

    /** State-change value.
     * Indicates that the PROTOCOL_IDS chooser field has been selected.
     */
    public final static int PROTOCOL_ID_CHANGED = 1;
    /** State-change value.
     * Indicates that the SCHEMA_NAME text field has been changed.
     */
    public final static int SCHEMA_NAME_CHANGED = 2;
    /** State-change value.
     * Indicates that the ENGINE_IDS choose field has been selected.
     */
    public final static int ENGINE_ID_CHANGED = 3;
    /** State-change value.
     * Indicates that the IMPLEMENTATION_NAME text field has been changed.
     */
    public final static int IMPLEMENTATION_NAME_CHANGED = 4;
    /** State-change value.
     * Indicates that the PARTNER_GROUP_IDS chooser field has been selected.
     */
    public final static int PARTNER_GROUP_ID_CHANGED = 5;
    /** State-change value.
     * Indicates that the LIBRARY_NAME text field has been changed.
     */
    public final static int LIBRARY_NAME_CHANGED = 6;
    /** State-change value.
     * Indicates that the PARTNER_IDS chooser field has been selected.
     */
    public final static int PARTNER_ID_CHANGED = 7;
    /** State-change value.
     * Indicates that the ENGINE_TYPE text field has been changed.
     */
    public final static int ENGINE_TYPE_CHANGED = 8;
    /** State-change value.
     * Indicates that the PARTNER_GROUP_EXCHANGE_TYPE text field has been changed.
     */
    public final static int PARTNER_GROUP_EXCHANGE_TYPE_CHANGED = 9;
    /** State-change value.
     * Indicates that the COMMAND IMPLEMENTATION NAME PARAM FIELD has been changed.
     */
    public final static int COMMAND_IMPL_NAME_CHANGED = 10;

    /** State-change value.
     * Indicates that the S_FIELD text field has been changed.
     */
    public final static int FIELD_CHANGED= 100;

    /**
     * Indicates that the "Update the ENGINEID commands" command has been started.
     */
    public final static int UPDATE_ENGINEID_COMMAND_INT = 11;

    /**
     * Indicates that the "Update the PROTOCOLID commands" command has been started.
     */
    public final static int UPDATE_PROTOCOLID_COMMAND_INT = 12;

    /**
     * Indicates that the "Update the PARTNERGROUPID commands" command has been started.
     */
    public final static int UPDATE_PARTNERGROUPID_COMMAND_INT = 13;

    /**
     * Indicates that the "Update the PARTNERID commands" command has been started.
     */
    public final static int UPDATE_PARTNERID_COMMAND_INT = 14;

    /**
     * Indicates that the "GET ENGINES ON PROTOCOL" command has been started.
     */
    public final static int GET_ENGINES_ON_PROTOCOL = 15;

    /**
     * Indicates that the "Get PARTNERGROUPS ON ENGINE" command has been started.
     */
    public final static int GET_PARTNERGROUPS_ON_ENGINE = 16;

    /**
     * Indicates that the "Get ENGINES ON PARTNERGROUP" command has been started.
     */
    public final static int GET_ENGINES_ON_PARTNERGROUP = 17;

    /**
     * Indicates that the "Get PARTNERGROUPS ON PROTOCOL" command has been started.
     */
    public final static int GET_PARTNERGROUPS_ON_PROTOCOL = 18;

    /**
	 * Indicates that the "Get PARTNERS" command has been started.
     */
	public final static int GET_PARTNERS = 19;

    /**
     * Indicates that the "Get PARTNERS ON PARTNERGROUP" command has been started.
     */
	public final static int GET_PARTNERS_ON_PARTNERGROUP = 36;
    /**
     * Indicates that the "Get PROTOCOL" command has been started.
     */
	public final static int GET_PROTOCOLS = 20;

// PROTOCOLID COMMANDS----------------------------------

    /**
	 * Indicates that the COMMAND_PROTOCOL_ID text field has been changed.
     */
	public final static int COMMAND_PROTOCOL_ID_CHANGED = 21;

    /**
	 * Indicates that the COMMAND_SCHEMA_NAME text field has been changed.
     */
	public final static int COMMAND_SCHEMA_NAME_CHANGED = 22;

//ENGINEID COMMANDS----------------------------------------------------

    /**
	 * Indicates that the ENGINE_ID chooser field has been selected.
     */
	public final static int COMMAND_ENGINE_ID_CHANGED = 23;

    /**
	 * Indicates that the IMPLEMENTATION NAME text field has been changed.
     */
	public final static int COMMAND_IMPLEMENTATION_NAME_CHANGED = 24;

    /**
	 * Indicates that the PARTNER_GROUP chooser field has been selected.
     */
	public final static int COMMAND_PARTNER_GROUP_ID_CHANGED = 25;

    /**
	 * Indicates that the LIBRARY_NAME text field has been changed.
     */
	public final static int COMMAND_LIBRARY_NAME_CHANGED = 26;

//PARTNERGROUPID COMMANDS--------------------------------------------------

    /**
	 * Indicates that the PARTNER_ID chooser field has been selected.
     */
	public final static int COMMAND_PARTNER_ID_CHANGED = 27;

    /**
	 * Indicates that the ENGINE_TYPE text field has been changed.
     */
	public final static int COMMAND_ENGINE_TYPE_CHANGED = 28;

    /**
	 * Indicates that the PARNTER_GROUP_EXCHANGE_TYPE text field has been changed.
     */
	public final static int COMMAND_PARTNER_GROUP_EXCHANGE_TYPE_CHANGED = 29;

// PARTNERID COMMANDS----------------------------------------------------

    /**
	 * Indicates that the GET_ENGINE_ON_PARTNERGROUP text field has been changed.
     */
	public final static int COMMAND_GET_ENGINE_ON_PARTNERGROUP = 30;

    /**
	 * Indicates that the GET_PARTNER_ON_PARTNERGROUP field has been changed.
     */
	public final static int COMMAND_GET_PARTNER_ON_PARTNERGROUP = 31;

    /**
     * Indicates that a FIELD field has been changed.
     */
    public final static int COMMAND_FIELD_CHANGED = 101;

// ALL COMMANDS-----------------------------------------------------

    /**
     * Indicates that this command will make all the other commands invisible .
     */
    public final static int INVISIBLE_ALL_COMMANDS = 32;

    /**
     * Indicates that this command will make all the other commands visible .
     */
    public final static int VISIBLE_ALL_COMMANDS = 33;

    /**
     * Indicates that this command will enable all the other commands.
     */
    public final static int ENABLE_ALL_COMMANDS = 34;

    /**
     * Indicates that this command will disable all the other commands.
     */
    public final static int DISABLE_ALL_COMMANDS = 35;

    /**
     * Indicates that the "Update the all commands" command has been started.
     */
    public final static int UPDATE_ALL_COMMAND_INT = 36;

    /**
     * Indicates that the "Update the model and the commands" command has been started.
     */
    public final static int UPDATE_MODEL_AND_COMMAND = 37;

    /**
        * Indicates that the toggle command button has been pressed.
        */
       public final static int TOGGLE_ALL_COMMANDS = 39;

    /**
     * Indicates that the save command must be disabled.
     */
    public final static int DISABLE_SAVE_COMMAND = 50;

    /**
     * Indicates that the save command must be enabled.
     */
    public final static int ENABLE_SAVE_COMMAND = 51;

    /**
	 * Indicates that the "Save" button has been clicked.
     */
	public final static int SAVE_BUTTON_CLICKED = 40;

	/** State-change value.
	 * Indicates that the OBJECT_ID text field has been selected.
     */
	public final static int OBJECT_NOT_ENTERED = 41;
	/** State-change value.
	 * Indicates that the EXCHANGE FILE text field has been selected.
     */
	public final static int EXCHANGE_FILE_NOT_ENTERED = 42;

	/** State-change value.
	 * Indicates that the EXCHANGE FILE text field is filled with a non-existing file.
     */
	public final static int EXCHANGE_FILE_EXISTS = 43;

// MODEL ACTIONS COMMANDS---------------------------------------------------

	/** State-change value.
     * Indicates that a protocol has been created.
     */
    public final static int UPDATE_CREATE_PROTOCOL_COMMAND = 200;
	/** State-change value.
     * Indicates that a protocol has been removed.
     */
    public final static int UPDATE_REMOVE_PROTOCOL_COMMAND = 201;

	/** State-change value.
     * Indicates that an engine has been created.
     */
    public final static int UPDATE_CREATE_ENGINE_COMMAND = 202;
	/** State-change value.
     * Indicates that an engine has been removed.
     */
    public final static int UPDATE_REMOVE_ENGINE_COMMAND = 203;

	/** State-change value.
     * Indicates that a partner has been created.
     */
    public final static int UPDATE_CREATE_PARTNER_COMMAND = 204;
	/** State-change value.
     * Indicates that a partner has been removed.
     */
    public final static int UPDATE_REMOVE_PARTNER_COMMAND = 205;

    /** State-change value.
     * Indicates that a partner group has been created.
     */
    public final static int UPDATE_CREATE_PARTNERGROUP_COMMAND = 206;
	/** State-change value.
     * Indicates that a partner group has been removed.
     */
    public final static int UPDATE_REMOVE_PARTNERGROUP_COMMAND = 207;

    /** State-change value.
     * Indicates that a partner has been added on a partner group.
     */
    public final static int UPDATE_ADD_PARTNER_ON_PARTNERGROUP_COMMAND = 208;

	/** State-change value.
     * Indicates that an engine has been added on a partner group.
     */
    public final static int UPDATE_ADD_ENGINE_ON_PARNTERGROUP_COMMAND = 209;

    /** State-change value.
     * Indicates that a partner has been removed from a partner group.
     */
    public final static int UPDATE_REMOVE_PARTNER_ON_PARTNERGROUP_COMMAND = 210;
	/** State-change value.
     * Indicates that an engine has been removed from a partner group.
     */
    public final static int UPDATE_REMOVE_ENGINE_ON_PARNTERGROUP_COMMAND = 211;

// COMMANDS------------------------------------------

    /**
     * Saves the the informations in the panel on the adminstrator role
     */
    public static final String COMMAND_SAVE_ADMIN_PANEL =  "COMMAND_SAVE_ADMIN_PANEL";

    /**
     * Saves the the informations in the panel on the enduser role.
     */
    public static final String COMMAND_SAVE_ENDUSER_PANEL =  "COMMAND_SAVE_ENDUSER_PANEL";

// STRINGS 1-----------------------------------------------------------

    public static final int ADMINSTRATOR_ENDUSER = 1;
    /**
     * Role-mode codes: ADMINSTRATOR_ENDUSER is 1 and ENDUSER_ONLY is 2. These numbers also belong
     * to PROTOCOL_IDS (1) and SCHEMA_NAME (2), among others in this class, so an int only has
     * meaning next to the field or call it came with. Because these are compile-time constants,
     * callers hold a copy of the number itself. Changing a value here has no effect on a caller
     * until that caller is recompiled.
     */
    public static final int ENDUSER_ONLY = 2;

    /**
     * The role names are compared by their exact text, "ADMINSTRATOR" and "ENDUSER", so the
     * spelling of the value is part of the contract. Editing the letters changes what compares
     * equal, while renaming only the field does not. As compile-time String constants, they are
     * also copied into callers at compile time.
     */
    public static final String ADMINSTRATOR = "ADMINSTRATOR";
    /**
     * The stored text equals the field name, "ENDUSER", and differs from the displayed endUser
     * label, which comes from the "Enduser" bundle key. Comparisons must use this field, because
     * the label varies with the bundle.
     */
    public static final String ENDUSER = "ENDUSER";

    /**
     * The value is "TOGGLE_COMMAND", which keeps the suffix that the four keys below drop. It is a
     * string key and is not interchangeable with the int code TOGGLE_ALL_COMMANDS (39).
     */
    public static final String TOGGLE_COMMAND = "TOGGLE_COMMAND";
	/**
	 * The value is "INVISIBLE", not "INVISIBLE_COMMAND", so text built or matched from the field
	 * name will not equal it. The same holds for the VISIBLE, ENABLE and DISABLE keys below, which
	 * also drop the _COMMAND suffix. These strings are separate from the int codes
	 * INVISIBLE_ALL_COMMANDS (32), VISIBLE_ALL_COMMANDS (33), ENABLE_ALL_COMMANDS (34) and
	 * DISABLE_ALL_COMMANDS (35). A string key cannot be passed where one of those ints is
	 * expected, or the reverse.
	 */
	public static final String INVISIBLE_COMMAND = "INVISIBLE";
	/**
	 * The value is "VISIBLE", without the _COMMAND suffix. Note that
	 * "INVISIBLE".contains("VISIBLE") and "INVISIBLE".endsWith("VISIBLE") are both true, so only
	 * equals tells these two apart.
	 */
	public static final String VISIBLE_COMMAND = "VISIBLE";
	/**
	 * The value is "ENABLE", without the _COMMAND suffix; it is a string key and not the int
	 * ENABLE_ALL_COMMANDS (34).
	 */
	public static final String ENABLE_COMMAND = "ENABLE";
	/**
	 * The value is "DISABLE", without the _COMMAND suffix. "DISABLE".endsWith("ABLE") and
	 * contains("ABLE") hold, as they do for "ENABLE", so only equals distinguishes the pair.
	 */
	public static final String DISABLE_COMMAND = "DISABLE";


	/**
	 * Several other string values in this class begin with this same text, for example
	 * "COMMAND_SAVE_ADMIN_PANEL" and "COMMAND_CREATE_PROTOCOLID". A startsWith test on this value
	 * therefore matches those too, while only equals singles out the bare "COMMAND".
	 */
	public static final String COMMAND = "COMMAND";

// JAVASCRIPT-JAVA MESSAGE----------------------------------------

    /**
     * Indicates that the partner ids must be sent.
     */
    public final static String SEND_PARTNER_IDS = "SEND_PARTNER_IDS";
    /**
     * Indicates that the partner group ids must be sent.
     */
    public final static String SEND_PARTNERGROUP_IDS = "SEND_PARTNERGROUP_IDS";

    /**
     * Indicates that the "Send data to command view" command has been started.
     */
    public final static String SEND_DATA_TO_COMMAND_VIEW = "SEND_DATA_TO_COMMAND_VIEW";

   /**
    * Indicates that the "Send data to view after refresh" command has been started.
    */
    public final static String SEND_DATA_TO_VIEW = "SEND_DATA_TO_VIEW";

    /**
     * Indicates that the view must be updated.
     */
    public final static String UPDATE_VIEW = "UPDATE_VIEW";

    /**
     * Indicates that the "Display the updated lists of EngineId" has been started.
     */
    public final static String UPDATE_ENGINEID_COMMAND = "UPDATE_ENGINEID_COMMAND";

    /**
     * Indicates that the "Display the updated lists of ProtocolId" has been started.
     */
    public final static String UPDATE_PROTOCOLID_COMMAND = "UPDATE_PROTOCOLID_COMMAND";

    /**
     * Indicates that the "Display the updated lists of PartnerGroupId" has been started.
     */
    public final static String UPDATE_PARTNERGROUPID_COMMAND = "UPDATE_PARTNERGROUPID_COMMAND";

    /**
     * Indicates that the "Display the updated lists of PartnerId" has been started.
     */
    public final static String UPDATE_PARTNERID_COMMAND = "UPDATE_PARTNERID_COMMAND";

    /**
     * Indicates that the "Send the script file location to the appropriate fields" command has been started.
     */
    public final static String SEND_SCRIPT_FILE_LOCATION = "SEND_SCRIPT_FILE_LOCATION";

// MESSAGE FOR INITIALIZE---------------

/**
 * Indicates that all the combo data must be sent on initialization.
 */
    public final static String SEND_ALL_COMBO_DATA = "SEND_ALL_COMBO_DATA";
    // Indicates that the all combo-fields has been updated.
    public final static String DATA_UPDATED = "DATA_UPDATED";

    // Indicates that an error occurred on the backend.
    public final static String SHOW_ERROR_MSG = "SHOW_ERROR_MSG";
    // Indicates that an error occurred on the backend when called from the exscript.
    public final static String SHOW_ERROR_MSG_EXSCRIPT = "SHOW_ERROR_MSG_EXSCRIPT";
    // Text for display of the error.
    public final static String ERROR_MSG = "ERROR_MSG";

    // Indicates that the exscript view must be updated.
    public final static String UPDATE_EXSCRIPT_VIEW = "UPDATE_EXSCRIPT_VIEW";

// Constants for actions---------------------------------

    /**
     * Indicates that the  "CreateProtocolId" command is ready to be transmitted.
     */
    public final static String COMMAND_CREATE_PROTOCOLID = "COMMAND_CREATE_PROTOCOLID";

    /**
     * Indicates that the  "RemoveProtocolId" command is ready to be transmitted.
     */
    public final static String COMMAND_REMOVE_PROTOCOLID = "COMMAND_REMOVE_PROTOCOLID";

    /**
     * Indicates that the  "CreateEngineId" command is ready to be transmitted.
     */
    public final static String COMMAND_CREATE_ENGINEID = "COMMAND_CREATE_ENGINEID";

    /**
     * Indicates that the  "RemoveEngineId" command is ready to be transmitted.
     */
    public final static String COMMAND_REMOVE_ENGINEID = "COMMAND_REMOVE_ENGINEID";

    /**
     * Indicates that the  "CreatePartnerGroupId" command is ready to be transmitted.
     */
	public final static String COMMAND_CREATE_PARTNERGROUP = "COMMAND_CREATE_PARTNERGROUP";

	/**
	 * Indicates that the  "RemovePartnerGroupId" command is ready to be transmitted.
	 */
	public final static String COMMAND_REMOVE_PARTNERGROUP = "COMMAND_REMOVE_PARTNERGROUP";

	/**
	 * Indicates that the  "CreatePartnerId" command is ready to be transmitted.
	 */
	public final static String COMMAND_CREATE_PARTNER = "COMMAND_CREATE_PARTNER";

	/**
	 * Indicates that the  "RemovePartnerId" command is ready to be transmitted.
	 */
	public final static String COMMAND_REMOVE_PARTNER = "COMMAND_REMOVE_PARTNER";

    /**
     * Indicates that the  "SCRIPT_FILE_LOCATION" command is ready to be transmitted.
     */
	public final static String SCRIPT_FILE_LOCATION = "SCRIPT_FILE_LOCATION";

    /**
     * Indicates that the  "EXCHANGE_MODE" command is ready to be transmitted.
     */
	public final static String EXCHANGE_MODE = "EXCHANGE_MODE";

    /**
     * Indicates that the  "LAUNCH_MODE" command is ready to be transmitted.
     */
	public final static String LAUNCH_MODE = "LAUNCH_MODE";

    /**
     * Indicates that the  "COMMAND_ADDENGINEONPARTNERGROUP command " is ready to be transmitted.
     */
	public final static String COMMAND_ADDENGINEONPARTNERGROUP = "COMMAND_ADDENGINEONPARTNERGROUP";

    /**
     * Indicates that the  "COMMAND_REMOVEENGINEONPARTNERGROUP command " is ready to be transmitted.
     */
	public final static String COMMAND_REMOVEENGINEONPARTNERGROUP = "COMMAND_REMOVEENGINEONPARTNERGROUP";

    /**
     * Indicates that the  "COMMAND_ADDPARTNERGROUPONPARTNER command " is ready to be transmitted.
     */
	public final static String COMMAND_ADDPARTNERGROUPONPARTNER = "COMMAND_ADDPARTNERGROUPONPARTNER";

    /**
     * Indicates that the  "COMMAND_REMOVEPARTNERGROUPONPARTNER command " is ready to be transmitted.
     */
	public final static String COMMAND_REMOVEPARTNERGROUPONPARTNER = "COMMAND_REMOVEPARTNERGROUPONPARTNER";

    /**
     * Indicates that the  "UPDATE_ENGINEID_COMBO" command is ready to be transmitted.
     */
	public final static String UPDATE_ENGINEID_COMBO = "UPDATE_ENGINEID_COMBO";

    /**
     * Indicates that the  "UPDATE_PROTOCOLID_COMBO" command is ready to be transmitted.
     */
	public final static String UPDATE_PROTOCOLID_COMBO = "UPDATE_PROTOCOLID_COMBO";

    /**
     * Indicates that the  "UPDATE_PARTNERGROUPID_COMBO" command is ready to be transmitted.
     */
	public final static String UPDATE_PARTNERGROUPID_COMBO = "UPDATE_PARTNERGROUPID_COMBO";

    /**
     * Indicates that the  "UPDATE_PARTNERID_COMBO" command is ready to be transmitted.
     */
	public final static String UPDATE_PARTNERID_COMBO = "UPDATE_PARTNERID_COMBO";

	// FIELD----------------------------------

	/**
	 * Declares a string for type "PROTOCOL".
	 */
	public static final String S_PROTOCOL_IDS = "PROTOCOL_IDS";

	/**
	 * Declares a string for type "SCHEMA NAME".
	 */
	public static final String S_SCHEMA_NAME = "SCHEMA_NAME";

	/**
	 * Declares a string for type "ENGINE_KIND".
	 */
	public static final String S_ENGINE_IDS = "ENGINE_IDS";

	/**
	 * Declares a string for type "IMPLEMENTATION NAME".
	 */
	public static final String S_IMPLEMENTATION_NAME = "IMPLEMENTATION_NAME";

	/**
	 * Declares a string for type "PARTNER_GROUP IDS"
	 */
	public static final String S_PARTNER_GROUP_IDS = "PARTNER_GROUP_IDS";

	/**
	 * Declares a string for type "LIBRARY NAME"
	 */
	public static final String S_LIBRARY_NAME = "LIBRARY_NAME";

	/**
	 * Declares a string for type "PARTNER IDS"
	 */
	public static final String S_PARTNER_IDS = "PARTNER_IDS";

	/**
	 * Declares a string for type "EXCHANGE TYPE"
	 */
	public static final String S_EXCHANGE_TYPE = "EXCHANGE_TYPE";

	/**
	 * Declares a string for type "ENGINE TYPE"
	 */
	public static final String S_ENGINE_TYPE = "ENGINE_TYPE";

	/**
	 * Declares a string for type "PARTNER_GROUP_EXCHANGE TYPE"
	 */
	public static final String S_PARTNER_GROUP_EXCHANGE_TYPE = "PARTNER_GROUP_EXCHANGE_TYPE";

	/**
	 * Declares a string for type "EXCHANGE FILE"
	 */
	public static final String S_EXCHANGE_FILE = "EXCHANGE_FILE";

	/**
	 * Declares a string for type "CONTEXT ID"
	 */
	public static final String S_CONTEXT_ID = "CONTEXT_ID";

	/**
	 * Declares a string for type "OBJECT ID"
	 */
	public static final String S_OBJECT_ID = "OBJECT_ID";

	/**
	 * Declares a string for type "OBJECT TYPE"
	 */
	public static final String S_OBJECT_TYPE = "OBJECT_TYPE";

	/**
	 * Declares a string for type "PARTNERGROUP IDS"
	 */
	public static final String S_PARTNERGROUP_IDS = "PARTNERGROUP_IDS";

	/**
     * Declares a string for type "SCRIPT FILE".
     */
    public static final String S_SCRIPT_FILE = "SCRIPT_FILE";

	/**
     * Declares a string for type "FIELD".
     */
    public static final String S_FIELD = "FIELD";

	/**
     * Declares a string for type "MAX ENTITIES".
     */
    public static final String S_MAX_ENTITIES = "MAX_ENTITIES";

	/**
     * Declares the value for launching export/import.
     */
    public static final String S_LAUNCH = "YES_LAUNCH";
	/**
     * Declares the value for not launching export/import.
     */
    public static final String S_NOLAUNCH = "NO_LAUNCH";

	/**
	 * Declares the string "Script File Location".
	 */
	public static final String scriptFileLocation = "Script File Location";
	/**
     * Declares the value for an asynchronous operation.
     */
    public static final String S_ASYNC = "ASYNC_MODE";
	/**
     * Declares the value for a synchronous operation.
     */
    public static final String S_SYNC = "SYNC_MODE";
	/**
     * Declares the string "Y".
     */
    public static final String S_REPORT_DISPLAY = "Y";
	/**
     * Declares the string "N".
     */
    public static final String S_REPORT_NODISPLAY = "N";
	/**
     * Declares the string for a mapper.
     */
    public static final String S_TYPE_MAPPER = VpmLanguage.SupplierChainRB.getString("TypeMapper");
	/**
     * Declares the string for a checker.
     */
    public static final String S_TYPE_CHECKER = VpmLanguage.SupplierChainRB.getString("TypeChecker") ;
    /**
     * Declares the string for an extractor.
     */
    public static final String S_TYPE_EXTRACTOR = VpmLanguage.SupplierChainRB.getString("TypeExtractor") ;
   	/**
     * Declares the string for an merger.
     */
    public static final String S_TYPE_MERGER = VpmLanguage.SupplierChainRB.getString("TypeMerger") ;
   	/**
     * Declares the string for an outputer.
     */
    public static final String S_TYPE_OUTPUTER = VpmLanguage.SupplierChainRB.getString("TypeOutputer") ;
   	/**
     * Declares the string for an inputer.
     */
    public static final String S_TYPE_INPUTER = VpmLanguage.SupplierChainRB.getString("TypeInputer") ;

	/**
	 * Declares the label for other fields.
     */
	public static final String S_FIELD_OTHER = VpmLanguage.SupplierChainRB.getString("FieldOther") ;
	/**
	 * Declares the label for the PS production structure fields.
     */
	public static final String S_FIELD_PS = VpmLanguage.SupplierChainRB.getString("FieldPS") ;
	/**
	 * Declares the label for the CFG Rules fields.
     */
	public static final String S_FIELD_CFG = VpmLanguage.SupplierChainRB.getString("FieldCFG") ;
	/**
	 * Declares the label for the AFL fields.
     */
	public static final String S_FIELD_AFL = VpmLanguage.SupplierChainRB.getString("FieldAFL") ;
	/**
	 * Declares the label for the PO Mapping fields.
     */
	public static final String S_FIELD_PO = VpmLanguage.SupplierChainRB.getString("FieldPO") ;

	/** State-change value.
	 * Indicates that this function has failed.
     */
	public static final String S_FAIL = "S_FAIL";
	/** State-change value.
	 * Indicates that this function is ok.
     */
	public static final String S_OK = "S_OK";

	/** State-change value.
	 * Indicates the name of the element which is edited.
     */
    public static final String NAME_OF_ELEMENT ="NAME_OF_ELEMENT";

	/**
	 * Indicates that the "ATBMASK_FILE" attribute has been checked.
     */
	public final static int ATBMASK_FILE_CHANGED = 110;

	/**
	 * Indicates that the "GET_ATBMASK_ON_BUSINESSPARTNER" command has been started.
     */
	public final static int GET_ATBMASK_ON_BUSINESSPARTNER = 111;

	/**
	 * Indicates that the attribute mask file is edited.
     */
	public final static int ATBMASK_FILE_EDIT = 112;

    /**
	 * Declares a string for type "ATTRIBUTE MASK".
     */
	public static final String S_ATBMASK = "ATBMASK_FILE";

    /**
	 * Declares a string for type "BASE OF ATTRIBUTE MASK".
     */
	public static final String S_ATBMASK_BASE = "ATBMASK_FILE_BASE";

    /**
	 * Declares a string for type "CONS RULE".
     */
	public static final String S_CONS_RULE = "CONS_RULE";

    /**
	 * Declares a string for tag "ENTITY".
     */
	public static final String S_XMLTAG_ENTITY = "ENTITY";

    /**
	 * Declares a string for tag "ATTRIBUTE".
     */
	public static final String S_XMLTAG_ATTRIBUTE = "ATTRIBUTE";

    /**
	 * Declares a string for tag "READ".
     */
	public static final String S_XMLTAG_READ = "READ";

    /**
	 * Declares a string for tag "WRITE".
     */
	public static final String S_XMLTAG_WRITE = "WRITE";

    /**
	 * Declares a string for tag "DEF".
     */
	public static final String S_XMLTAG_DEF = "DEF_VALUE";

    /**
	 * Declares a string for type "ATTRIBUTE MASK ID".
     */
	public static final String S_ATBMASK_ID = "ATBMASK_FILE_ID";

    /**
	 * Declares a string for type "ATTRIBUTE MASK PATH".
     */
	public static final String S_ATBMASK_PATH = "ATBMASK_PATH";

    /**
	 * Declares a string for type "NEW ATTRIBUTE MASK".
     */
	public static final String S_ATBMASK_NEW = "ATBMASK_NEW";

	/**
	 * Indicates that the "Edit XML" command is ready to be transmitted.
	 */
	public static final String COMMAND_EDITXML = "COMMAND_EDITXML";

	/**
	 * Indicates that the "PO_FILE" attribute has been checked.
     */
	public final static int PO_FILE_CHANGED = 113;

	/**
	 * Indicates that the purchase order file is edited.
     */
	public final static int PO_FILE_EDIT = 114;

	/**
	 * Indicates that the "GET_POMAPPING_ON_PARTNER" command has been started.
     */
	public final static int GET_POMAPPING_ON_PARTNER = 115;

    /**
	 * Declares a string for type "PO MAPPING".
     */
	public static final String S_POMAPPING = "PO_FILE";

    /**
	 * Declares a string for type "BASE OF PO MAPPING".
     */
	public static final String S_POMAPPING_BASE = "PO_FILE_BASE";

    /**
	 * Declares a string for type "PO TO MAP".
     */
	public static final String S_POMAPPING_ID = "PO_FILE_ID";

//LABELS FOR DIALOG---------------------------------------------------------------------

    /**
     * Declares the string "Purchase Order File".
     */
    public static final String POFile = VpmLanguage.SupplierChainRB.getString("POFile");

	/**
	 * Declares the string "Attribute Mask File".
	 */
	public static final String atbMaskFile = VpmLanguage.SupplierChainRB.getString("AtbMaskFile");

	/**
	 * Declares the label for the edit action.
	 */
	public static final String edit = VpmLanguage.SupplierChainRB.getString("Edit");

	/**
	 * Declares the label of the edit XML file command.
	 */
	public static final String editXMLFileCommand = VpmLanguage.SupplierChainRB.getString("editXMLFileCommand");

	/**
	 * Declares the string "No file name".
	 */
	public static final String NoFileName = VpmLanguage.SupplierChainRB.getString("NoFileName");

	/**
	 * Declares the title of the attribute mask tree.
	 */
	public static final String atbTreeTitle = VpmLanguage.SupplierChainRB.getString("AtbTreeTitle");

	/**
	 * Declares the title of the purchase order tree.
	 */
	public static final String poTreeTitle = VpmLanguage.SupplierChainRB.getString("POTreeTitle");

	/**
	 * Declares the string "Input value".
	 */
	public static final String inputValue = VpmLanguage.SupplierChainRB.getString("InputValue");

	/**
	 * Declares the string "Parse failed".
	 */
	public static final String parseFail = VpmLanguage.SupplierChainRB.getString("ParseFail");

	/**
     * Declares the engine kind used for an export.
     */
    public static final String S_EXPORT = "MAPPER";
	/**
     * Declares the engine kind used for an import.
     */
    public static final String S_IMPORT = "CHECKER";

// CONSTANT FOR IMPORT/EXPORT PROCESS---------------------------

	/**
     * Declares the string "EXPORT".
     */
    public static final String S_EXPORT_NEW = "EXPORT";
	/**
     * Declares the string "IMPORT".
     */
    public static final String S_IMPORT_NEW = "IMPORT";

    /**
     * Declares the Mapper.
     */
    public static final String S_MAPPER = "MAPPER";
	/**
     * Declares the string for a checker.
     */
    public static final String S_CHECKER = "CHECKER" ;
    /**
     * Declares the string for an extractor.
     */
    public static final String S_EXTRACTOR = "EXTRACTOR" ;
   	/**
     * Declares the string for an merger.
     */
    public static final String S_MERGER = "MERGER" ;
    /**
     * Declares the string "_NOT_ASSIGNED_".
     */
	public static final String S_NOT_ASSIGNED = "_NOT_ASSIGNED_";

// LABELS-----------------------------------------------------------

    /**
	 * Declares the string "SupplierChain [CATlet]".
     */
	public static final String supplierChainCatlet = VpmLanguage.SupplierChainRB.getString("SupplierChainCATlet_Title");
    /**
	 * Declares the string "Administrator".
     */
	public static final String administrator = VpmLanguage.SupplierChainRB.getString("Administrator");
    /**
	 * Declares the string "Enduser".
     */
	public static final String endUser = VpmLanguage.SupplierChainRB.getString("Enduser");

// LABELS SPECIFIC TO EACH CREATE COMMAND----------------------------------

    /**
	 * Declares the string "ProtocolId".
     */
	public static final String protocolID = VpmLanguage.SupplierChainRB.getString("ProtocolID");

    /**
	 * Declares the string "EngineID".
     */
	public static final String engineID = VpmLanguage.SupplierChainRB.getString("EngineID");

    /**
	 * Declares the label of the component kind.
     */
	public static final String componentKindID = VpmLanguage.SupplierChainRB.getString("EngineKind");

    /**
	 * Declares the string "Schema Name".
     */
	public static final String schemaName = VpmLanguage.SupplierChainRB.getString("SchemaName");

    /**
	 * Declares the label of the library name.
     */
	public static final String libraryName = VpmLanguage.SupplierChainRB.getString("LibraryName");

	/**
	 * Declares the string "Implementation Name".
	 */
	public static final String implementationName = VpmLanguage.SupplierChainRB.getString("ImplementationName");

    /**
	 * Declares the string "PartnerId".
     */
	public static final String partnerID = VpmLanguage.SupplierChainRB.getString("PartnerID");

    /**
	 * Declares the string "PartnerGroupId".
     */
	public static final String partnerGroupID = VpmLanguage.SupplierChainRB.getString("PartnerGroupID");

    /**
	 * Declares the string "Export".
     */
	public static final String exportColon = VpmLanguage.SupplierChainRB.getString("Export");

    /**
	 * Declares the string "Import".
     */
	public static final String importColon = VpmLanguage.SupplierChainRB.getString("Import");

    /**
	 * Declares the string "Create a ProtocolId".
     */
	public static final String createProtocolID = VpmLanguage.SupplierChainRB.getString("CreateProtocolID");
    /**
	 * Declares the string "Create an EngineId".
     */
	public static final String createEngineID = VpmLanguage.SupplierChainRB.getString("CreateEngineID");

    /**
	 * Declares the string "Create a PartnerGroupId".
     */
	public static final String createPartnerGroup = VpmLanguage.SupplierChainRB.getString("CreatePartnerGroup");

    /**
	 * Declares the string "Create a PartnerId".
     */
	public static final String createPartner = VpmLanguage.SupplierChainRB.getString("CreatePartner");

    /**
	 * Declares the string "Remove a ProtocolId".
     */
	public static final String removeProtocolID = VpmLanguage.SupplierChainRB.getString("RemoveProtocolID");

    /**
	 * Declares the string "Remove an EngineId".
     */
	public static final String removeEngineID = VpmLanguage.SupplierChainRB.getString("RemoveEngineID");

    /**
	 * Declares the string "Remove a PartnerGroupId".
     */
	public static final String removePartnerGroup = VpmLanguage.SupplierChainRB.getString("RemovePartnerGroup");

    /**
	 * Declares the string "Remove a PartnerId".
     */
	public static final String removePartner = VpmLanguage.SupplierChainRB.getString("RemovePartner");

    /**
	 * Declares the string "Refresh".
     */
	public static final String refreshCommand = VpmLanguage.SupplierChainRB.getString("RefreshCommand");

	/**
	 * Declares the string "Engine Type".
	 */
	public static final String engineType = VpmLanguage.SupplierChainRB.getString("EngineType");

	/**
	 * Declares the string "Exchange Type".
	 */
	public static final String exchangeType = VpmLanguage.SupplierChainRB.getString("ExchangeType");

	/**
	 * Declares the string "Engine Kind".
	 */
	public static final String engineKind = VpmLanguage.SupplierChainRB.getString("EngineKind");

    /**
	 * Declares the string "Select Engine Id".
     */
	public static final String selectEngine = VpmLanguage.SupplierChainRB.getString("SelectEngine");

    /**
	 * Declares the string "Select Partner Group Id.".
     */
	public static final String selectPartnerGroup = VpmLanguage.SupplierChainRB.getString("SelectPartnerGroup");

    /**
	 * Declares the string "Set commands related to ProtocolId".
     */
	public static final String radioButtonProtocol = VpmLanguage.SupplierChainRB.getString("RadioButtonProtocol");

    /**
	 * Declares the string "Set commands related to EngineId".
     */
	public static final String radioButtonEngine = VpmLanguage.SupplierChainRB.getString("RadioButtonEngine");

    /**
	 * Declares the string "Set commands related to PartnerGroupId".
     */
	public static final String radioButtonPartnerGroup = VpmLanguage.SupplierChainRB.getString("RadioButtonPartnerGroup");

    /**
	 * Declares the string "Add a engine on the current partner group".
     */
	public static final String addEngineOnPartnerGroup = VpmLanguage.SupplierChainRB.getString("AddEngineOnPartnerGroup");

    /**
	 * Declares the string "Remove a engine on the current partner group".
     */
	public static final String removeEngineOnPartnerGroup = VpmLanguage.SupplierChainRB.getString("RemoveEngineOnPartnerGroup");

    /**
	 * Declares the string "Add a partner group on the current partner".
     */
	public static final String addPartnerGroupOnPartner = VpmLanguage.SupplierChainRB.getString("AddPartnerGroupOnPartner");

    /**
	 * Declares the string "Remove a partner group on the current partner".
     */
	public static final String removePartnerGroupOnPartner = VpmLanguage.SupplierChainRB.getString("RemovePartnerGroupOnPartner");

    /**
	 * Declares the string "Basic actions on a protocol".
     */
	public static final String borderProtocolID = VpmLanguage.SupplierChainRB.getString("BorderProtocolID");

    /**
	 * Declares the string "Basic actions on an engine".
     */
	public static final String borderEngineID = VpmLanguage.SupplierChainRB.getString("BorderEngineID");

    /**
	 * Declares the string "Basic actions on a partner group".
     */
	public static final String borderPartnerGroup = VpmLanguage.SupplierChainRB.getString("BorderPartnerGroup");

	/**
     * Declares the string "Field".
     */
    public static final String Field = VpmLanguage.SupplierChainRB.getString("Field");

	/**
     * Declares the string "Max Entities".
     */
    public static final String MaxEntities = VpmLanguage.SupplierChainRB.getString("MaxEntities");

//LABELS MSG------------------------------------------------------
    /**
	 * Declares the string "Enter the exchange component name".
     */
	public static final String EmptyExchangeComponent = VpmLanguage.SupplierChainRB.getString("EmptyExchangeComponent");

    /**
	 * Declares the string "Enter the exchange type name".
     */
	public static final String EmptyExchangeType = VpmLanguage.SupplierChainRB.getString("EmptyExchangeType");

	/**
	 * Declares the string "Enter the component kind ID.".
	 */
	public static final String EmptyExchangeComponentType = VpmLanguage.SupplierChainRB.getString("EmptyExchangeComponentType");

    /**
	 * Declares the string "Enter the exchange project name".
     */
	public static final String EmptyExchangeProject = VpmLanguage.SupplierChainRB.getString("EmptyExchangeProject");

    /**
	 * Declares the string "Enter the company name".
     */
	public static final String EmptyPartner = VpmLanguage.SupplierChainRB.getString("EmptyPartner");

    /**
	 * Declares the string "Enter the implementation name".
     */
	public static final String EmptyImplementationName = VpmLanguage.SupplierChainRB.getString("EmptyImplementationName");

    /**
	 * Declares the string "…max entities need to be an integer value".
     */
	public static final String WrongMaxEntities = VpmLanguage.SupplierChainRB.getString("WrongMaxEntities");

    /**
	 * Declares the string "Enter the exchange protocol".
     */
	public static final String EmptyProtocol = VpmLanguage.SupplierChainRB.getString("EmptyProtocol");

    /**
	 * Declares the string "Enter the protocol name".
     */
	public static final String EmptyProtocolName = VpmLanguage.SupplierChainRB.getString("EmptyProtocolName");

    /**
	 * Declares the string "No business partner linked into ENOVIA Team".
     */
	public static final String NoBusinessPartner = VpmLanguage.SupplierChainRB.getString("NoBusinessPartner");

    /**
	 * Declares the string "Displays the exchange projects that are currently linked to the current Partner.
     */
	public static final String partner_PartnerGroup = VpmLanguage.SupplierChainRB.getString("PartnerPartnerGroup");

	/**
     * Declares the string "Generate the script file, but no actions will be submitted on the database.".
     */
    public static final String generateFiles = VpmLanguage.SupplierChainRB.getString("GeneratedFiles");

	/**
     * Declares the string "Exchange File".
     */
    public static final String exchangeFile = VpmLanguage.SupplierChainRB.getString("ExchangeFile");

	/**
     * Declares the string "ObjectId".
     */
    public static final String exchangeableObject = VpmLanguage.SupplierChainRB.getString("ExchangeableObject");

	/**
     * Declares the string "Launch immediately the script file (direct exchanges)".
     */
    public static final String automaticLaunch = VpmLanguage.SupplierChainRB.getString("AutomaticLaunch");

	/**
     * Declares the string "Browse".
     */
    public static final String browse = VpmLanguage.SupplierChainRB.getString("Browse");

	/**
     * Declares the help text for the object ID.
     */
    public static final String helpForObjectID = VpmLanguage.SupplierChainRB.getString("HelpForObjectID");

	/**
     * Declares the string "_Choose_".
     */
    public static final String chooseObjectID = VpmLanguage.SupplierChainRB.getString("ChooseObjectID");

	/**
     * Declares the string "Object Type".
     */
    public static final String objectType = VpmLanguage.SupplierChainRB.getString("ObjectType");

	/**
     * Declares the string "Execute".
     */
    public static final String Execute = VpmLanguage.SupplierChainRB.getString("Execute");

	/**
     * Declares the string "Execute this script file with the Batch Framework launch mode chosen.".
     */
    public static final String executeCommand = VpmLanguage.SupplierChainRB.getString("executeCommand");

	/**
     * Declares the string "The Script file is launched by the Batch Framework, in a Synchronous mode.".
     */
    public static final String syncLaunch = VpmLanguage.SupplierChainRB.getString("SyncLaunch");
	/**
     * Declares the string "Information about the Report.".
     */
    public static final String reportInfo = VpmLanguage.SupplierChainRB.getString("ReportInfoPanel");
	/**
     * Declares the string "Report Id (only for import).".
     */
    public static final String reportID= VpmLanguage.SupplierChainRB.getString("ReportID");
	/**
     * Declares the string "Report Path.".
     */
    public static final String reportPath= VpmLanguage.SupplierChainRB.getString("ReportPath");
	/**
     * Declares the string "Report Format.".
     */
    public static final String reportFormat= VpmLanguage.SupplierChainRB.getString("ReportFormat");
	/**
     * Declares the string "Display a report?".
     */
    public static final String reportDisplay= VpmLanguage.SupplierChainRB.getString("ReportDisplay");

// LABELS VALIDATOR----------------------------------------

    public static final String ObjectNotEntered = VpmLanguage.SupplierChainRB.getString("ObjectNotEntered");
    /**
     * This label and its neighbours are looked up once, during static initialization, and never
     * again, because the fields are static final. A later change to what
     * VpmLanguage.SupplierChainRB returns does not reach these fields. The first use of any
     * constant in this class runs every lookup in the class, and a thrown lookup makes the whole
     * class fail to initialize. That failure also affects code that only wanted one of the int
     * codes, unless that code was compiled with the int inlined. The name matches the int code
     * EXCHANGE_FILE_NOT_ENTERED (42), but the int is a state value and this is bundle text read
     * from the "ExchangeFileNotEntered" key.
     */
    public static final String ExchangeFileNotEntered = VpmLanguage.SupplierChainRB.getString("ExchangeFileNotEntered");
    /**
     * The name matches the int code EXCHANGE_FILE_EXISTS (43). The int is a state value and this
     * field is the text read from the "ExchangeFileExists" bundle key during class initialization,
     * so a caller that needs the message must use this field and not the int.
     */
    public static final String ExchangeFileExists = VpmLanguage.SupplierChainRB.getString("ExchangeFileExists");

//  STRINGS INTERFACE-----------------------------------------------
// INFORMATIONS--------------------------------------------------------

    /**
	 * Indicates that the protocol has been successfully created.
     */
    public final static String CreateProtocolSuccessful = VpmLanguage.SupplierChainRB.getString("CreateProtocolSuccessful");

    /**
	 * Indicates that the component has been successfully added on the selected project.
     */
    public final static String AddComponentOnProjectSuccessful = VpmLanguage.SupplierChainRB.getString("AddComponentOnProjectSuccessful");

    /**
	 * Indicates that the project has been successfully added on the partner.
     */
    public final static String AddProjectOnPartnerSuccessful = VpmLanguage.SupplierChainRB.getString("AddProjectOnPartnerSuccessful");

    /**
	 * Indicates that the component has been successfully created.
     */
	public final static String CreateComponentSuccessful =  VpmLanguage.SupplierChainRB.getString("CreateComponentSuccessful");

    /**
	 * Indicates that the project has been successfully created.
     */
	public final static String CreateProjectSuccessful =  VpmLanguage.SupplierChainRB.getString("CreateProjectSuccessful");

    /**
	 * Indicates that the partner has been successfully created.
     */
	public final static String CreatePartnerSuccessful =  VpmLanguage.SupplierChainRB.getString("CreatePartnerSuccessful");

    /**
	 * Indicates that the selected protocol has been succcessfully removed.
     */
	public final static String RemoveProtocolSuccessful =  VpmLanguage.SupplierChainRB.getString("RemoveProtocolSuccessful");

    /**
	 * Indicates that the selected component has been succcessfully removed.
     */
	public final static String RemoveComponentSuccessful =  VpmLanguage.SupplierChainRB.getString("RemoveComponentSuccessful");

    /**
	 * Indicates that the selected component has been succcessfully removed on the selected exchange project.
     */
	public final static String RemoveComponentOnProjectSuccessful =  VpmLanguage.SupplierChainRB.getString("RemoveComponentOnProjectSuccessful");

    /**
	 * Indicates that the selected partner has been succcessfully removed.
     */
	public final static String RemovePartnerSuccessful =  VpmLanguage.SupplierChainRB.getString("RemovePartnerSuccessful");

    /**
	 * Indicates that the selected project has been succcessfully removed.
     */
	public final static String RemoveProjectSuccessful =  VpmLanguage.SupplierChainRB.getString("RemoveProjectSuccessful");

    /**
	 * Indicates that the selected partner has been succcessfully removed on the selected exchange project.
     */
	public final static String RemoveProjectOnPartnerSuccessful =  VpmLanguage.SupplierChainRB.getString("RemoveProjectOnPartnerSuccessful");

    /**
	 * Indicates that the saving of the data has been successfully completed by the backend.
     */
	public final static String SaveSuccessful =  VpmLanguage.SupplierChainRB.getString("SaveSuccessful");

    /**
	 * Indicates that the document cannot be reach.
     */
	public final static String DocumentNotFound =  VpmLanguage.SupplierChainRB.getString("DocumentNotFound");

    /**
	 * Indicates that the script file has been successfully saved.
     */
	public final static String SaveScriptSuccessful =  VpmLanguage.SupplierChainRB.getString("SaveScriptSuccessful");

	/**
     * Msg for successful import of data.
	 */
	public final static String ImportOK = VpmLanguage.SupplierChainRB.getString("ImportOK");
	/**
     * Msg for successful export of data.
	 */
	public final static String ExportOK = VpmLanguage.SupplierChainRB.getString("ExportOK");

	/**
	 * Within this class, a simple name Error used in an expression refers to this String field and
	 * not to java.lang.Error, because Java gives a variable precedence over a type of the same
	 * name. Code here that needs the exception type in such a place must write java.lang.Error in
	 * full. Its value, like Warning below, comes from the "Error" key of
	 * VpmLanguage.SupplierChainRB when the class initializes, so it is not a compile-time constant
	 * and is read at run time by every caller.
	 */
	public final static String Error =  VpmLanguage.SupplierChainRB.getString("Error");
	/**
	 * Read from the "Warning" bundle key once, at class initialization, like Error above. Within
	 * this class the simple name Warning in an expression means this String field.
	 */
	public final static String Warning =  VpmLanguage.SupplierChainRB.getString("Warning");

// REFRESH STRINGS----------------------------------------------------------------------

    /**
	 * Indicates that the refresh command as been executed.
     */
	public final static String RefreshSuccessful =  VpmLanguage.SupplierChainRB.getString("RefreshSuccessful");

    /**
	 * Indicates that the refresh command as been cancelled.
     */
	public final static String RefreshCancel =  VpmLanguage.SupplierChainRB.getString("RefreshCancel");

    /**
	 * Indicates that the refresh command as failed.
     */
	public final static String RefreshFailed =  VpmLanguage.SupplierChainRB.getString("RefreshFailed");

    /**
	 * Title of the refresh operation.
     */
	public final static String refreshData =  VpmLanguage.SupplierChainRB.getString("refreshData");

    /**
	 * Info message of the refresh operation.
     */
	public final static String refreshInfoMsg =  VpmLanguage.SupplierChainRB.getString("refreshInfoMsg");

    /**
	 * Warning message of the refresh operation.
     */
	public final static String refreshWarnMsg =  VpmLanguage.SupplierChainRB.getString("refreshWarnMsg");

// SAVE OPERATION--------------------------------------------------------------------------------

	/**
     * S_ OK MSG for successful save of new dataset.
	 */
	public final static String DataSaveSuccessful = VpmLanguage.SupplierChainRB.getString("DataSaveSuccessful");

	/**
     * S_FAIL MSG for fail save of new dataset.
	 */
	public final static String DataSaveFail = VpmLanguage.SupplierChainRB.getString("DataSaveFail");

}
