/*
 * Declares one class of public static String fields and nothing else: no methods and no instance
 * state. The fields hold startup type names, command names, suffixes for command startup names,
 * and attribute keys. Most values are plain literals; a few are joined with + from literals or
 * from other fields here, and Java still folds those into compile-time constants. Every field is
 * final except GET_PARTS_PER_MOD_SOPART and GET_PARTS_PER_MOD_INPUT_OPERATION. Many fields with
 * different names hold the same string, so a value changed under one name must also be changed
 * under each of its twins to keep them equal.
 */
package com.lanvebex.vpm.config.impl;

/**
 * Each final field is a compile-time String constant, so its value is inlined into every class
 * that reads it when that class is compiled. After editing a value here, recompile the readers
 * too, or they keep the old string.
 */
public class DicAttributes {
	////////////////////////////////////////// 
	// Constants from Dictionary
	//////////////////////////////////////////
	// Catalog
	public static final String Catalog_NameENO			= "CfgSOCatalog.ENO" + "feat";
	public static final String Catalog_Name			= "CfgSOCatalog." + "feat";
	/**
	 * Evaluates to "CfgSOCommandSUCont". It begins without the "CAT" prefix that CmdSU_Name and
	 * the three names built from it carry, so the two values share no common start.
	 */
	public static final String CatalogContName			= "CfgSOCommandSU" + "Cont";
	public static final String Catalog_Container_Name	= "CfgSOCatalogContainer";

	/**
	 * Every STARTUP_ value from here through STARTUP_UUID_LST begins with "CfgSO". The two
	 * STARTUP_ODT_ values further down do not.
	 */
	public static final String STARTUP_CONFOBJ			= "CfgSOConfigurableObject";
	public static final String STARTUP_MODIFICATION		= "CfgSOModification";
	public static final String STARTUP_ANDEXP			= "CfgSOAndExp";
	public static final String STARTUP_EFFVAL			= "CfgSOEffVal";
	public static final String STARTUP_FILTERABLE		= "CfgSOFilterableItem";
	public static final String STARTUP_MATRIX			= "CfgSOMatrix";
	public static final String STARTUP_OREXP			= "CfgSOOrExp";
	public static final String STARTUP_SPECIFICATION	= "CfgSOSpecification";
	public static final String STARTUP_XEFF				= "CfgSOXEff";
	public static final String STARTUP_BASEOBJECT		= "CfgSOBaseObject";
	public static final String STARTUP_UUIDLIST			= "CfgSOUuidList";
	public static final String STARTUP_ANALYSIS			= "CfgSOAnalysis";
	public static final String STARTUP_CHANDLER			= "CfgSOCHandler";
	public static final String STARTUP_CONTEXT			= "CfgSOContext";
	public static final String STARTUP_VARIABILITY_SPACE	= "CfgSOVariabilitySpace";

	public static final String STARTUP_INTERVAL			= "CfgSOInterval";
	public static final String STARTUP_INTERVAL_RANGES	= "CfgSOIntervalRanges";
	public static final String STARTUP_INTERVAL_DATES	= "CfgSOIntervalDates";
	public static final String STARTUP_SPECEXPRESSION	= "CfgSOSpecExpression";
	public static final String STARTUP_MILESTONE		= "CfgSOMilestone";
	public static final String STARTUP_MILESTONE_DATE	= "CfgSOMilestoneDate";
	public static final String STARTUP_MILESTONE_RANGE	= "CfgSOMilestoneRange";
	public static final String STARTUP_CATEGORY			= "CfgSOCategory";
	public static final String STARTUP_DATE				= "CfgSODate";
	/**
	 * "CfgSOOR" differs from STARTUP_OREXP ("CfgSOOrExp") in letter case as well as suffix, and
	 * String.equals is case-sensitive, so the two never match. STARTUP_AND and STARTUP_ANDEXP
	 * differ the same way.
	 */
	public static final String STARTUP_OR				= "CfgSOOR";
	public static final String STARTUP_AND				= "CfgSOAND";
	public static final String STARTUP_EFFECTIVITY		= "CfgSOEffectivity";

	public static final String STARTUP_BASIC_EFFECTIVITY	= "CfgSOBasicEffectivity";
	public static final String STARTUP_UUID				= "CfgSOUuid";
	/**
	 * "CfgSOlstUuid" is a different string from STARTUP_UUIDLIST ("CfgSOUuidList") despite the
	 * similar field names. The lowercase "lst" must be kept exactly.
	 */
	public static final String STARTUP_UUID_LST			= "CfgSOlstUuid";

	public static final String STARTUP_ODT_PRC			= "OdtPrc";
	public static final String STARTUP_ODT_II			= "OdtII";

	/**
	 * Many of these short CMD_ names are repeated further down under longer names with identical
	 * values. For example, CMD_EDIT_MOD and EDIT_MODIFICATION_CMD both hold "CfgEditModification",
	 * and CMD_GET_OPERATIONS equals GET_OPERATIONS_CMD.
	 */
	public static final String CMD_EDIT_MOD				= "CfgEditModification";
	public static final String CMD_GET_DOMAINS			= "CfgGetListOfDomains";
	public static final String CMD_DETACH_MOD			= "CfgDetachModification";
	public static final String CMD_DETACH_MOD_GM		= "CfgDetachModificationFromGM";
	public static final String CMD_GET_OPERATIONS		= "CfgGetOperations";
	public static final String CMD_GET_SPECIFICATIONS   = "CfgGetSpecifications";
	public static final String CMD_IS_APPLICABILITY_EDITABLE   = "CfgIsApplicabilityEditable";
	public static final String CMD_IS_APPLICABILITY_EXPANDABLE   = "CfgIsApplicabilityExpandable";
	public static final String CMD_SAVE_MODIFICATIONS	= "CfgSaveModifications";
	public static final String CMD_GET_SPECIFICATIONS_NAME   = "CfgGetSpecificationsFromName";
	public static final String CMD_GET_CONDITION		= "CfgGetCondition";
	/**
	 * Unlike the other command names, this one does not start with "Cfg". MATRIX_COMMAND_INPUTS
	 * further down is written out as the literal "GetMatrixCommandSU_Inputs", which equals this
	 * value plus "SU" plus Cmd_Inputs but is not built from them, so renaming either side does not
	 * update the other.
	 */
	public static final String CMD_GET_MATRIX			= "GetMatrixCommand";
	public static final String CMD_APPLY_CHS			= "CfgApplyMultiCH";
	public static final String CMD_GET_STR_MOD_EFF		= "CfgGetModEffAsStr";

	public static final String CMD_DELETE_MODIFICATION	= "CfgDeleteModification";
	/**
	 * Holds the same string as CFG_ANALYSIS_CMD, so both names select one command.
	 */
	public static final String CMD_GET_ANALYSIS			= "CfgGetConfigAnalysis";
	public static final String CMD_EXIST_MOD  			= "CfgExistModification";
	
	public static final String CMD_EXPAND_EFF			= "CfgExpandEffectivity";
	public static final String CMD_GET_APPLICABILITY	= "CfgGetApplicability";
	public static final String CMD_GET_MODS				= "CfgGetModifications";
	public static final String CMD_SET_APPLICABILITY	= "CfgSetApplicability";
	public static final String CMD_GET_GM				= "CfgGetGM";
	public static final String CMD_GET_GM_PV			= "CfgGetGMForPV";
	public static final String CMD_SET_CHANGES			= "CfgSetChanges";
	public static final String CMD_CREATE_NEW_VERSION	= "CfgCreateNewVersion";
	public static final String CMD_GET_MILESTONES		= "CfgGetMilestones";
	public static final String CMD_GET_HISTORY			= "CfgGetConfigHistory";
	public static final String CMD_GET_CH_DESC			= "CfgGetCHDescription";
	public static final String CMD_UPDATE_GM			= "CfgUpdateGM";
	public static final String CMD_CREATE_MOD			= "CfgCreateModification";
	public static final String CMD_GET_MODS_EFF			= "CfgGetModificationsEffectivity";
	public static final String CMD_GET_CV_BY_NAME		= "CfgQueryCfgableObjByName";
	public static final String CMD_GET_ODT_STRUCT		= "CfgGetODTStructure";
	/**
	 * The value is a literal whole word; nothing here parses the digits.
	 */
	public static final String CMD_FILTER_150			= "CfgSetFilterMode150";
	public static final String CMD_CREATE_SPECIFICATION	= "CfgCreateSpecification";
	public static final String CMD_ATTACH_SPECIFICATION	= "CfgAttachSpecification";
	public static final String GET_PS_CXT_CMD			= "CfgGetPSContext";
	public static final String GET_PV_CXT_CMD			= "CfgGetPVContext";
	public static final String GET_CXT_CMD			   	= "CfgGetContext";
	public static final String GET_PV_GMOD_CMD			= "CfgGetPVGMod";
	public static final String GET_GM_CXT_CMD			= "CfgGetGMContext";
	/**
	 * CMD_GET_CH and GET_CH_CMD hold the same "CfgGetCH". Changing only one of them would make the
	 * two names point at different commands.
	 */
	public static final String CMD_GET_CH               = "CfgGetCH";
	public static final String GET_CH_CMD               = "CfgGetCH";
	/**
	 * Each constant from here through IS_APPLICABILITY_EDITABLE_CMD repeats a value already
	 * defined above under a CMD_ name. CFG_ANALYSIS_CMD equals CMD_GET_ANALYSIS,
	 * EXPAND_EFFECTIVITY_CMD equals CMD_EXPAND_EFF, CH_DESCRIPTION_CMD equals CMD_GET_CH_DESC,
	 * SET_CHANGES_CMD equals CMD_SET_CHANGES, EXIST_MODIFICATION_CMD equals CMD_EXIST_MOD,
	 * DETACH_MODIFICATION_CMD equals CMD_DETACH_MOD, and IS_APPLICABILITY_EDITABLE_CMD equals
	 * CMD_IS_APPLICABILITY_EDITABLE.
	 */
	public static final String CFG_ANALYSIS_CMD         = "CfgGetConfigAnalysis";
	public static final String EXPAND_EFFECTIVITY_CMD   = "CfgExpandEffectivity";
	public static final String CH_DESCRIPTION_CMD		= "CfgGetCHDescription";
	public static final String SET_CHANGES_CMD			= "CfgSetChanges";
	public static final String EXIST_MODIFICATION_CMD	= "CfgExistModification";
	public static final String DETACH_MODIFICATION_CMD	= "CfgDetachModification";
	public static final String IS_APPLICABILITY_EDITABLE_CMD  = "CfgIsApplicabilityEditable";
	
	// Generic SU that receives the errors 
	public static final String Generic_SpecObjSU_Name	= "GenericCfgStartupName";
	public static final String Generic_SpecObjSU_Type	= "GenericCfgStartupType";

	// Suffixes for the Command Startups
	public static final String Cmd_Inputs		= "_Inputs";
	public static final String Cmd_Outputs		= "_Outputs";
	public static final String Cmd_Result		= "_Result";

	/**
	 * The literal "CATCfgSOCommandSU" is written here and again in each of the inputs, outputs and
	 * result names below, so changing the prefix means editing all four.
	 */
	public static final String CmdSU_Name		= "CATCfgSOCommandSU";
	public static final String CmdSU_Type		= "CfgCommand";

	/**
	 * Joins the prefix with Cmd_Inputs to give "CATCfgSOCommandSU_Inputs". The outputs and result
	 * names are built the same way from Cmd_Outputs and Cmd_Result, so editing a suffix constant
	 * also changes the matching startup name.
	 */
	public static final String CmdInputsSU_Name		= "CATCfgSOCommandSU" + Cmd_Inputs;
	/**
	 * The type names do not follow the startup-name pattern. CmdSU_Type is "CfgCommand", while the
	 * inputs, outputs and result types each begin with "CATCfgSOCommand" and have no underscore.
	 */
	public static final String CmdInputsSU_Type		= "CATCfgSOCommandInputs";

	public static final String CmdOutputsSU_Name	= "CATCfgSOCommandSU" + Cmd_Outputs;
	public static final String CmdOutputsSU_Type	= "CATCfgSOCommandOutputs";

	public static final String CmdResultSU_Name		= "CATCfgSOCommandSU" + Cmd_Result;
	public static final String CmdResultSU_Type		= "CATCfgSOCommandResult";

	// Attributes in the Command Result Startup
	public static final String Cmd_Operator			= "CmdOp";
	/**
	 * Uppercase "RC". GetConfigHistoryCommand_result_rc further down holds lowercase "rc", and
	 * because comparisons are case-sensitive these are two distinct keys.
	 */
	public static final String Cmd_RC				= "RC";
	public static final String Cmd_ErrorMsg			= "ErrorMsg";

	// Creating a Variability Space
	public static final String CREATE_VS_CMD		     =	"CfgCreateVariabilitySpace";
	/**
	 * "NAME" is the input key of the create, destroy and get variability space commands alike, and
	 * "SOVS" is the output key of both create and get.
	 */
	public static final String CREATE_VS_CMD_INPUT_NAME  =	"NAME";
	public static final String CREATE_VS_CMD_OUTPUT_VS    =   "SOVS";

	//Destroy a Variability Space
	public static final String DESTROY_VS_CMD		      = "CfgDestroyVariabilitySpace";
	public static final String DESTROY_VS_CMD_INPUT_NAME  =	"NAME";

	//Getting a Variability Space
	public static final String GET_VS_CMD		      =	"CfgGetVariabilitySpace";
	public static final String GET_VS_CMD_INPUT_NAME  =	"NAME";
	public static final String GET_VS_CMD_OUTPUT_VS   =	"SOVS";

	//Getting all Variability Spaces
	public static final String GET_ALL_VS_CMD		      =	"CfgGetAllVariabilitySpaces";
	public static final String GET_ALL_VS_CMD_OUTPUT_VS_LIST  =	"VSLIST";

	//Getting a Product structure context using uid
	public static final String GET_PS_CXT_CMD_INPUT_UID =	"uid";
	public static final String GET_PS_CXT_CMD_OUTPUT_CXT=	"SOCXT";

	//Getting a Product view context using uid
	public static final String GET_PV_CXT_CMD_INPUT_UID =	"uid";
	public static final String GET_PV_CXT_CMD_OUTPUT_CXT=	"SOCXT";


	//Getting the Product view Global Modification using uid
	public static final String GET_PV_GMOD_CMD_INPUT_UID 	=	"uid";
	public static final String GET_PV_GMOD_CMD_OUTPUT_GMOD_NAME	=	"gmod_name";
	public static final String GET_PV_GMOD_CMD_OUTPUT_GMOD_UID	=	"gmod_uid";
	public static final String GET_PV_GMOD_CMD_OUTPUT_ACT_NAME	=	"act_name";
	public static final String GET_PV_GMOD_CMD_OUTPUT_GMOD_TYPE	=	"gmod_type";

	//Getting a context using name
	public static final String GET_CXT_CMD_INPUT_CXT_NAME	=	"name";
	public static final String GET_CXT_CMD_OUTPUT_CXT=	"SOCXT";

	//Getting a GM context using uid
	public static final String GET_GM_CXT_CMD_INPUT_UID =	"uid";
	public static final String GET_GM_CXT_CMD_OUTPUT_CXT=	"SOCXT";

	//Getting a configuration handlers for a specification
	public static final String GET_CH_CMD_INPUT_SPEC_NAME_SEQ	=	"spec_name_lst";
	public static final String GET_CH_CMD_OUTPUT_SOCH_SEQ		=	"SOCHs";
	
	//Getting a Modification item for a context
	public static final String GET_CXT_MOD_CMD						=	"CfgGetContextMod";
	public static final String GET_CXT_MOD_CMD_INPUT_UID			=	"uid_context";
	public static final String GET_CXT_MOD_CMD_INPUT_MOD_NAME_SEQ	=	"mod_name_lst";
	public static final String GET_CXT_MOD_CMD_OUTPUT_MOD_SEQ		=	"mods_lst";
	
	//Getting all possible values for effectivity
	public static final String GET_CH_OLD_CMD						=	"CfgGetCHold";
	public static final String GET_CH_OLD_CMD_INPUT_CV				=	"CV";
	public static final String GET_CH_OLD_CMD_INPUT_ARGS			=	"argName";
	public static final String GET_CH_OLD_CMD_OUTPUT_BO_SEQ			=	"BOs";

	// Getting the current applicability of a Modification/Change 
	public static final String GET_APPLICABILITY_CMD_INPUT_CV			=	"CV";
	public static final String GET_APPLICABILITY_CMD_INPUT_II_SEQ		=	"IIs";
	public static final String GET_APPLICABILITY_CMD_OUTPUT_DE_SEQ		=	"DomainEffectivity";

	// Is Applicability Editable ? 
	public static final String IS_APPLICABILITY_EDITABLE_CMD_INPUT_II_SEQ		=	"IIs";
	public static final String IS_APPLICABILITY_EDITABLE_CMD_OUTPUT_ALLOWED	=	"result";

	// Is Applicability Expandable ? 
	public static final String  IS_APPLICABILITY_EXPANDABLE_CMD_INPUT_II_SEQ		=	"IIs";
	public static final String IS_APPLICABILITY_EXPANDABLE_CMD_OUTPUT_ALLOWED	=	"result";

	
	// Modifying the applicability of a modification
	public static final String SET_APPLICABILITY_CMD					=	"CfgSetApplicability";
	public static final String SET_APPLICABILITY_CMD_INPUT_IIS			=	"IIs";
	public static final String SET_APPLICABILITY_CMD_INPUT_DE			=	"De";
	public static final String SET_APPLICABILITY_CMD_INPUT_EFF_LST		=	"Effectivity_lst";
	public static final String SET_APPLICABILITY_CMD_INPUT_UID_II_LST	=	"Uid_II_lst";

	// Applicable Changes
	public static final String SET_CHANGES_CMD_INPUT_UID_CV				=	"UidCV";
	public static final String SET_CHANGES_CMD_INPUT_CHANGES			=	"Changes";

	public static final String CFG_ANALYSIS_INPUT_UID_CV			= "uidCV";
	public static final String CFG_ANALYSIS_INPUT_LST_SOII			= "lstSOII";
	public static final String CFG_ANALYSIS_OUTPUT_LST_SOCH			= "lstSOCH";
	public static final String CFG_ANALYSIS_OUTPUT_LST_SOFII		= "lstFilterable";
	public static final String CFG_ANALYSIS_OUTPUT_LST_IDX			= "lstIdx";

	/**
	 * These short analysis keys have no separators, and values such as "fil" and "coprc" must be
	 * matched exactly as written.
	 */
	public static final String ANALYSIS_COPRC			= "coprc";
	public static final String ANALYSIS_FILTERABLES		= "fil";
	public static final String ANALYSIS_OBJECT			= "analobj";
	public static final String ANALYSIS_ARRAY			= "anarray";
	public static final String ANALYSIS_LIST_CHS		= "listchs";
	public static final String CH_NAME					= "chname";
	/**
	 * "type" is also the value of MILESTONES_TYPE and CREATE_MODIFICATION_CMD_INPUT_TYPE, and
	 * "uid" on the next line is shared with many input keys above.
	 */
	public static final String CH_TYPE					= "type";
	public static final String CH_UUID					= "uid";


	public static final String CH_DESCRIPTION_INPUT_UID_CV			= "uidCV";
	public static final String CH_DESCRIPTION_INPUT_CH_NAME		= "CfgHandlerName";
	public static final String CH_DESCRIPTION_OUTPUT_CH_DESC		= "CfgHandlerDescription";

	public static final String EXPAND_EFFECTIVITY_CMD_INPUT_UID_MOD = "UidMod";
	/**
	 * "lstUuid" equals UUID_LST, and the "Uuid" below equals UUID. The modification key "UidMod"
	 * differs from GET_PARTS_PER_MOD_INPUT_MOD ("UuidMod") by two letters.
	 */
	public static final String EXPAND_EFFECTIVITY_CMD_INPUT_IIS_SEQ	= "lstUuid";
	public static final String EXPAND_EFFECTIVITY_CMD_INPUT_IIS		= "Uuid";
	public static final String EXPAND_EFFECTIVITY_CMD_INPUT_DES_SEQ = "DEs_lst";

	public static final String EXIST_MODIFICATION_CMD_INPUT_NAME		= "mod_name";
	/**
	 * The output key "mod_count" uses an underscore, while the DETACH_ keys that follow use camel
	 * case.
	 */
	public static final String EXIST_MODIFICATION_CMD_OUTPUT_MOD_COUNT	= "mod_count";

	/**
	 * "objectUid" is also the input key of the config history and delete history commands.
	 * "modifUid" on the next line is shared with DELETE_MODIFICATION_CMD_INPUT_MODIF_UID.
	 */
	public static final String DETACH_MODIFICATION_CMD_INPUT_OBJECT_UID	=	"objectUid";
	public static final String DETACH_MODIFICATION_CMD_INPUT_MODIF_UID	=	"modifUid";

	//deleting a modification
	public static final String DELETE_MODIFICATION_CMD           		=	"CfgDeleteModification";
	public static final String DELETE_MODIFICATION_CMD_INPUT_MODIF_UID	=	"modifUid";
	public static final String DELETE_MODIFICATION_CMD_INPUT_TEST_FLAG	=	"testFlag";

	//getting modification effectivity as string
	public static final String GET_MODIFICATION_EFF_STR_CMD           	=	"CfgGetModEffAsStr";
	public static final String GET_MODIFICATION_EFF_STR_CMD_INPUT_UID	=	"uid";
	public static final String GET_MODIFICATION_EFF_STR_CMD_OUTPUT_STR	=	"effectivity";

	//creating a modification

	public static final String CREATE_MODIFICATION_CMD           		=	"CfgCreateModification";
	public static final String CREATE_MODIFICATION_CMD_INPUT_NAME  		=	"name";
	public static final String CREATE_MODIFICATION_CMD_INPUT_XEFF_SEQ	=	"xeffSeq";
	/**
	 * "cvUid" has no leading underscore, so it is a different key from CV_UID ("_cvUid").
	 */
	public static final String CREATE_MODIFICATION_CMD_INPUT_UID		=	"cvUid";
	public static final String CREATE_MODIFICATION_CMD_INPUT_TYPE		=	"type";
	public static final String CREATE_MODIFICATION_CMD_OUTPUT_BASE_OBJECT=	"baseObject";

	// editing a modification

	public static final String EDIT_MODIFICATION_CMD           			=	"CfgEditModification";
	public static final String EDIT_MODIFICATION_CMD_INPUT_NAME			=	"name";
	public static final String EDIT_MODIFICATION_CMD_INPUT_XEFF_SEQ		=	"xeffSeq";
	public static final String EDIT_MODIFICATION_CMD_INPUT_UID			=	"Uid";
	public static final String EDIT_MODIFICATION_CMD_OUTPUT_BASE_OBJECT	=	"baseObject";

	// save  a modification
	public static final String SAVE_MODIFICATION_CMD           			=	"CfgSaveModifications";
	public static final String SAVE_MODIFICATION_CMD_INPUT_UID_SEQ		=	"Uids";

	// retrieve a modification
	public static final String RETRIEVE_MODIFICATIONS_CMD					= "CfgRetrieveModifications";
	public static final String RETRIEVE_MODIFICATIONS_INPUT_UUID_LST		= "uuidLst";
	public static final String RETRIEVE_MODIFICATIONS_OUTPUT_MOD_LST		= "modLst";

	// create new version
	public static final String NEW_VERSION_CMD       		   		    = "CfgCreateNewVersion";
	public static final String NEW_VERSION_INPUT_UIDII       		    = "uidII";
	public static final String NEW_VERSION_INPUT_UIDMOD     		    = "uidMOD";
	public static final String NEW_VERSION_INPUT_SO_DATE     		    = "date";

	// get operations
	public static final String GET_OPERATIONS_CMD                    = "CfgGetOperations";
	public static final String GET_UNSOLVED_OPERATIONS_CMD           = "CfgGetSelUnsolvedOperations";
	public static final String GET_OPERATIONS_CMD_INPUT_UIDLIST      = "uuidLst";
	public static final String GET_OPERATIONS_CMD_INPUT_UID_CV       = "UidCV";
	public static final String GET_OPERATIONS_CMD_INPUT_USERNAME     = "UserName";
	public static final String GET_OPERATIONS_CMD_INPUT_LATETYPES    = "LateTypes";
	/**
	 * "Changes" is also the value of SET_CHANGES_CMD_INPUT_CHANGES and
	 * GET_CHILDMODS_CMD_INPUT_CHANGES. "Modifications" on the next line equals LIST_MODS.
	 */
	public static final String GET_OPERATIONS_CMD_OUTPUT_CHANGES     = "Changes";
	public static final String GET_OPERATIONS_CMD_OUTPUT_MODIFICATIONS     = "Modifications";

	// get modifications
	public static final String GET_MODIFICATION_CMD                    = "CfgGetModifications";
	public static final String GET_MODIFICATION_CMD_INPUT_GM_UID       = "grpModUid";
	public static final String GET_MODIFICATION_CMD_OUTPUT_MODIF_LIST  = "modList";
	
	// get condition 
	public static final String GET_CONDITION_CMD                                 = "CfgGetCondition";
	public static final String GET_CONDITION_CMD_INPUT_GM_UID                    = "grpModUid";
	public static final String GET_CONDITION_CMD_OUTPUT_CROSS_DOMAIN_COND        = "crossDomainCondition";
	public static final String GET_CONDITION_CMD_OUTPUT_DOMAIN_NAMES             = "domainNames";
	public static final String GET_CONDITION_CMD_OUTPUT_DOMAIN_COND              = "domainCondition";
	
	// updates group modification 
	public static final String UPDATE_GM_CMD                    					   = "CfgUpdateGM";
	public static final String UPDATE_GM_CMD_INPUT_GROUPMOD       				   = "GroupMod";
	
	// detach modification from group modification 
	public static final String DETACH_MODIFICATION_GM_CMD                          = "CfgDetachModificationFromGM";
	public static final String DETACH_MODIFICATION_GM_CMD_INPUT_UID_LST         = "uid_lst";
	public static final String DETACH_MODIFICATION_GM_CMD_INPUT_CHECK_ONLY      = "just_testing";
	public static final String DETACH_MODIFICATION_GM_CMD_OUTPUT_STATUS         = "status";
	
	// create modification from group modification 
	public static final String CREATE_MODIFICATION_GM_CMD                          = "CfgCreateModificationFromGM";
	public static final String CREATE_MODIFICATION_GM_CMD_INPUT_UID_LST         = "uid_lst";
	public static final String CREATE_MODIFICATION_GM_CMD_INPUT_CHECK_ONLY      = "just_testing";
	public static final String CREATE_MODIFICATION_GM_CMD_OUTPUT_STATUS         = "status";
	
	
	/**
	 * Seven distinct uppercase words. String.equals is case-sensitive, so "ok" would not match
	 * UPDATE_GM_OK.
	 */
	public static final String UPDATE_GM_OK       					= "OK" 	;
	public static final String UPDATE_GM_CANCEL       				= "CANCEL" 	;
	public static final String UPDATE_GM_NEW       					= "NEW" 	;
	public static final String UPDATE_GM_RETRIEVED       			= "RETRIEVED" 	;
	public static final String UPDATE_GM_PASTED       				= "PASTED" 	;
	public static final String UPDATE_GM_REMOVED       				= "REMOVED" 	;
	public static final String UPDATE_GM_DELETED       				= "DELETED" 	;

	
	// getting a group modification

	public static final String GET_GM_CMD           					  =	"CfgGetGM";
	public static final String GET_GM_CMD_INPUT_MODIFICATION			  =	"modification";
	public static final String GET_GM_CMD_INPUT_ACTION					  =	"action";
	public static final String GET_GM_CMD_OUTPUT_GROUPMOD_NAME			  =	"grpModName";
	public static final String GET_GM_CMD_OUTPUT_MOD_LIST				  =	"modList";
	public static final String GET_GM_CMD_ACT_MOD_NAMES_ONLY			  =	"actModNamesOnly";
	
	// getting the group modification of a product view

	public static final String GET_GM_FOR_PV_CMD           			  =	"CfgGetGMForPV";
	public static final String GET_GM_FOR_PV_CMD_INPUT_PROD_VIEW		  =	"productView";
	public static final String GET_GM_FOR_PV_CMD_OUTPUT_GM				  =	"grpMod";

	// get configuration history 
	public static final String GET_CONFIG_HISTORY_CMD                          = "CfgGetConfigHistory";
	public static final String GET_CONFIG_HISTORY_CMD_INPUT_OBJECT_UID         = "objectUid";
	public static final String GetConfigHistoryCommand_input_objectUid         = "objectUid";
	public static final String GetConfigHistoryCommand_output_computedEffectivity = "computedEffectivity";
	public static final String GetConfigHistoryCommand_output_simpleEffectivity = "simpleEffectivity";
	public static final String GetConfigHistoryCommand_output_unsolvedOperation = "unsolvedOperation";
	public static final String GetConfigHistoryCommand_output_information      = "information";
	public static final String GetConfigHistoryCommand_result_rc = "rc";

	/**
	 * The Operation_ keys all start with "operation" or "modification", and none of them repeats a
	 * key used for the effectivity records below.
	 */
	public static final String Operation_operation                   = "operation";
	public static final String Operation_modificationName            = "modificationName";
	public static final String Operation_modificationUid             = "modificationUid";
	public static final String Operation_modificationCondition       = "modificationCondition";
	public static final String Operation_modificationEffectivity     = "modificationEffectivity";

	/**
	 * The computed and simple effectivity records share the keys "effectivity",
	 * "directEffectivity" and "information"; the simple record adds "history".
	 */
	public static final String ComputedEffectivity_effectivity          = "effectivity";
	public static final String ComputedEffectivity_direct_effectivity   = "directEffectivity";
	public static final String ComputedEffectivity_information          = "information";

	public static final String SimpleEffectivity_effectivity          = "effectivity";
	public static final String SimpleEffectivity_direct_effectivity   = "directEffectivity";
	public static final String SimpleEffectivity_history              = "history";
	public static final String SimpleEffectivity_information          = "information";

	public static final String SET_FILTER_MODE				= "setfilter";

	/**
	 * CV_NAME has no leading underscore, while the CV and group modification keys after it each
	 * start with "_".
	 */
	public static final String CV_NAME							= "CVName";
	public static final String CV_UID								= "_cvUid";
	public static final String GROUP_MOD_NAME				= "_gmName";
	public static final String GROUP_MOD_UID				= "_gmUid";
	public static final String GROUP_MOD_ACTION_NAME= "_gmActionName";

	public static final String LIST_SO				= "LOSO";

	// Matrix Generation
	public static final String MATRIX_LIST_UIDS				= "luid";
	public static final String MATRIX_LIST_UID				= "luid";
	public static final String MATRIX_DOMAIN				= "domain";
	public static final String MATRIX_UID					= "uid";
	public static final String MATRIX_ATTR_UID				= "attruid";

	public static final String MATRIX_ARRAY				= "marray";
	public static final String MATRIX_OBJECT			= "mobject";
	public static final String MATRIX_BLANK_ROWS		= "blkrws";
	public static final String MATRIX_INTERVAL			= "inter";

	public static final String SU_INTERVAL				= "SUIVL";

	// Matrix Command Startups definitions
	public static final String MATRIX_COMMAND_INPUTS	= "GetMatrixCommandSU_Inputs";
	public static final String MATRIX_COMMAND_NAME	= "CATCfgSOCommandMatrix";

	// Name lists
	public static final String LIST_SPECIFICATIONS		= "LOCfgSOSpecification";
	public static final String LIST_FILTERABLE_ITEMS	= "LOCfgSOFilterableItem";
	public static final String LIST_EFFECTIVITY_VALUES	= "LOCfgSOEffVal";
	public static final String LIST_X_EFFECTIVITIES		= "LOCfgSOXEff";
	public static final String LIST_AND_EXPRESSIONS		= "LOCfgSOAndExp";

	// Reference names between Startup SUs
	public static final String REF_FILTERABLE_ITEM		= "REF_FILTERABLE_ITEM";
	public static final String REF_EFF_VAL				= "REF_EFF_VAL";
	public static final String REF_X_EFF				= "REF_X_EFF";
	public static final String REF_OR_EXP				= "REF_OR_EXP";
	public static final String OPERATOR					= "Operator";

	public static final String DOMAIN					= "DOMAIN";
	public static final String CV						= "CV";
	public static final String INSTANCE_ID				= "V_instance_ID";
	public static final String INTERNAL_NAME			= "InternalName";
	public static final String INTERNAL_UUID			= "InternalUUID";

	/**
	 * Same value as Cmd_Inputs, but declared as a separate literal.
	 */
	public static final String COMMAND_INPUTS				= "_Inputs";

	public static final String LIST_DOMAINS				= "ListOfDomains";

	/**
	 * "pattern" is also the value of MILESTONES_PATTERN.
	 */
	public static final String SPECS_FROM_UID			= "sfuid";
	public static final String SPECS_PATTERN			= "pattern";

	public static final String GetAllSpecsCmd_Input_CV    			 = "CV";
	public static final String GetAllSpecsCmd_Output_Specs			 = "Specs";

	/**
	 * "DomainName" and the lowercase "domainName" on the next line are distinct keys, and DOMAIN
	 * above is a third, all-uppercase one.
	 */
	public static final String DOMAIN_NAME				= "DomainName";
	public static final String DomainEffectivity_domainName     = "domainName";
	public static final String DomainEffectivity_effectivity    = "effectivity";

	/**
	 * The attach keys all begin with "at"; ATTACH_SPEC_PATTERN and ATTACH_CAT_PATTERN differ only
	 * in their last three letters.
	 */
	public static final String ATTACH_SPEC_UID			= "atuid";
	public static final String ATTACH_SPEC_PATTERN		= "atspec";
	public static final String ATTACH_CAT_PATTERN		= "atcat";
	public static final String ATTACH_RESULT			= "atresu";

	public static final String LIST_MILESTONES			= "list";
	public static final String	UUID					= "Uuid";

	/**
	 * MILESTONES_DATE is lowercase "d" and DATE_DAY is uppercase "D", so the two stay separate
	 * keys.
	 */
	public static final String MILESTONES_FROM_UID		= "fromuid";
	public static final String MILESTONES_TYPE			= "type";
	public static final String MILESTONES_PATTERN		= "pattern";
	public static final String MILESTONES_NAME			= "mn";
	public static final String MILESTONES_RANG			= "r";
	public static final String MILESTONES_DATE			= "d";

	/**
	 * Same value as CAT_NAME further down.
	 */
	public static final String CATEGORY_NAME			= "CatName";

	public static final String UUID_LST					= "lstUuid";

	/**
	 * INTERVAL_IS_INFINITE is lowercase "infinite", unlike the capitalised range keys beside it.
	 */
	public static final String INTERVAL_START_RANGE		= "StartRange";
	public static final String INTERVAL_END_RANGE		= "EndRange";
	public static final String INTERVAL_START			= "Start";
	public static final String INTERVAL_END				= "End";
	public static final String INTERVAL_IS_INFINITE		= "infinite";
	public static final String DATE_YEAR				= "Y";
	public static final String DATE_MONTH				= "M";
	public static final String DATE_DAY					= "D";
	public static final String DATE_HRS					= "H";
	public static final String DATE_MIN					= "I";
	public static final String DATE_SEC					= "S";

	// For Out parametes of some Commands
	public static final String CAT_NAME					= "CatName";
	public static final String CAT_DESC					= "CatDesc";
	public static final String SPEC_NAME				= "SpecName";
	public static final String SPEC_DESC				= "SpecDesc";
	public static final String SPEC_UID					= "SpecUid";
	public static final String SPEC_ALIAS				= "SpecAlias";

	/**
	 * "uidElt" matches none of the other uid keys.
	 */
	public static final String UID_ELT					= "uidElt";
	
	/**
	 * The modification output keys all start with "mod" and are camel case; MOD_UID "modUid"
	 * differs from "modifUid" used by the detach and delete inputs.
	 */
	public static final String MOD_NAME					= "modName";
	public static final String MOD_UID					= "modUid";
	public static final String MOD_EFF_STRING			= "modEffStr";
	public static final String MOD_ACTION_NAME			= "modActName";
	public static final String MOD_UNDER_ACTION			= "modUnderAct";

	/**
	 * FILTERABLE_UUID is the short "fuuid", unlike the two spelled-out filterable keys before it.
	 */
	public static final String FILTERABLE_NAME			= "filterableName";
	public static final String FILTERABLE_SPECS			= "filterableSpecs";
	public static final String FILTERABLE_UUID			= "fuuid";
	
	/**
	 * The context keys are two to four letters each; "cuid" must not be confused with the plain
	 * "uid" used elsewhere.
	 */
	public static final String CONTEXT_NAME			= "cn";
	public static final String CONTEXT_TYPE			= "ct";
	public static final String CONTEXT_INFO			= "ci";
	public static final String CONTEXT_UID			= "cuid";
	
	public static final String CONTEXT_OBJECT			= "contobj";
	
	/**
	 * Every variability space key starts with "vs"; "vscon" and "vscod" differ only in their last
	 * letter.
	 */
	public static final String VARIABILITY_SPACE_VS_NAME			= "vsn";
	public static final String VARIABILITY_SPACE_VS_UID				= "vsuid";
	public static final String VARIABILITY_SPACE_CO_UID				= "vscon";
	public static final String VARIABILITY_SPACE_CO_DESC			= "vscod";
	public static final String VARIABILITY_SPACE_CV_UID				= "vscvuid";
	public static final String VARIABILITY_SPACE_CV_NAME			= "vscvn";
	public static final String VARIABILITY_SPACE_CV_INFO			= "vscvi";
	
	/**
	 * "effdom" and "effbas" name an effectivity's domain and its basic list, and each basic entry
	 * holds "interval" and "specexpr".
	 */
	public static final String EFFECTIVITY_DOMAIN					= "effdom";
	public static final String EFFECTIVITY_BASIC_LST				= "effbas";
	public static final String BASIC_EFFECTIVITY_INTERVAL	        = "interval";
	public static final String BASIC_EFFECTIVITY_SPECEXPR			= "specexpr";
	
	public static final String SPECEXPRESSION_SPEC_LST				= "spec_list";
	public static final String SPECEXPRESSION_EXPR_LST				= "expr_list";
	
	/**
	 * The ODT list keys come in uid/name pairs, each formed as "odt_lst_uid_" or "odt_lst_name_"
	 * plus one suffix.
	 */
	public static final String ODT_PARAM							= "odt_param";
	public static final String ODT_LST_UID_PC						= "odt_lst_uid_pc";
	public static final String ODT_LST_NAME_PC						= "odt_lst_name_pc";
	public static final String ODT_LST_UID_PRC						= "odt_lst_uid_prc";
	public static final String ODT_LST_NAME_PRC						= "odt_lst_name_prc";
	public static final String ODT_LST_UID_PM						= "odt_lst_uid_pm";
	public static final String ODT_LST_NAME_PM						= "odt_lst_name_pm";
	public static final String ODT_LST_UID_PV						= "odt_lst_uid_pv";
	public static final String ODT_LST_NAME_PV						= "odt_lst_name_pv";
	public static final String ODT_LST_UID_PCO						= "odt_lst_uid_pco";
	public static final String ODT_LST_NAME_PCO						= "odt_lst_name_pco";
	public static final String ODT_LST_UID_CO						= "odt_lst_uid_co";
	public static final String ODT_LST_NAME_CO						= "odt_lst_name_co";

	/**
	 * These two keep the suffix uppercase as "_II", while every other ODT key is lowercase, so the
	 * exact case must be kept.
	 */
	public static final String ODT_LST_UID_II						= "odt_lst_uid_II";
	public static final String ODT_LST_NAME_II						= "odt_lst_name_II";
	public static final String ODT_LST_UID_GMOD						= "odt_lst_uid_gmod";
	public static final String ODT_LST_NAME_GMOD					= "odt_lst_name_gmod";
	public static final String ODT_LST_UID_ACT						= "odt_lst_uid_act";
	public static final String ODT_LST_NAME_ACT						= "odt_lst_name_act";
	public static final String ODT_LST_UID_MOD						= "odt_lst_uid_mod";
	public static final String ODT_LST_NAME_MOD						= "odt_lst_name_mod";

	public static final String ODT_LST_UID_CAT						= "odt_lst_uid_cat";
	public static final String ODT_LST_NAME_CAT						= "odt_lst_name_cat";
	public static final String ODT_LST_UID_SPEC						= "odt_lst_uid_spec";
	public static final String ODT_LST_NAME_SPEC					= "odt_lst_name_spec";
	public static final String ODT_LST_UID_PROG						= "odt_lst_uid_prog";
	public static final String ODT_LST_NAME_PROG					= "odt_lst_name_prog";
	public static final String ODT_LST_UID_MLS						= "odt_lst_uid_mls";
	public static final String ODT_LST_NAME_MLS						= "odt_lst_name_mls";
	public static final String ODT_LST_UID_CH						= "odt_lst_uid_ch";
	public static final String ODT_LST_NAME_CH						= "odt_lst_name_ch";
	/**
	 * Both freeze keys and the full spec name key follow the same lowercase underscore style as
	 * the ODT keys.
	 */
	public static final String ODT_LST_FULL_SPEC_NAME				= "odt_lst_full_spec_name";
	public static final String CFG_PRODUCT_FREEZE_MSG				= "cfg_product_freeze_msg";
	public static final String CFG_PRODUCT_FREEZE_IS_ERROR_MESSAGE	= "cfg_product_freeze_is_error_message";
	
	// Getting all child mods 
	public static final String GET_CHILDMODS_CMD                    = "CfgGetChildMods";
	public static final String GET_CHILDMODS_CMD_INPUT_CHANGES      = "Changes";
	public static final String GET_CHILDMODS_CMD_INPUT_UID_MOD      = "Modification";
	public static final String LIST_MODS							= "Modifications";
	public static final String LIST_CVS								= "CVS";
	public static final String LIST_GMS								= "GMODS";
	
	// Deleting the modification history of an object
	public static final String DELETE_MODHISTORY_CMD                    = "CfgDeleteModHistory";
	public static final String DELETE_MODHISTORY_CMD_INPUT_OBJECT_UID   = "objectUid";
	
	// GetPartsPerMod
	public static final String GET_PARTS_PER_MOD_CMD                    = "CfgGetPartsPerMod";
	/**
	 * "UuidMod" differs from the expand effectivity key "UidMod".
	 */
	public static final String GET_PARTS_PER_MOD_INPUT_MOD              = "UuidMod";
	/**
	 * These two fields are static but not final, so they are not compile-time constants. Readers
	 * fetch the current value at run time, and an assignment to either one changes it for every
	 * reader.
	 */
	public static       String GET_PARTS_PER_MOD_SOPART                    = "SOPART";
	public static       String GET_PARTS_PER_MOD_INPUT_OPERATION           = "OperationType";
	
	//Copy instance
	public static final String COPY_INSTANCE_EFFECTIVITY_CMD = "CfgCmdCopyInstanceEffectivity";
	public static final String USABLE_SPECS_ONLY = "CheckUsability";
	

}
