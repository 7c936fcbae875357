/*
 * Provides the shared names used to read document data: short type tags, ENOVIA class names,
 * attribute keys for each document level, level and tab indices, view and display-node values, and
 * localized labels. A lookup loads DocumentDirector.properties on demand. Every member is static
 * and every field is constant except properties, which getString fills through initexp on its
 * first call. No call order is needed, because getString loads the table itself when it is still
 * empty.
 */
package com.lanvebex.enovia.object;

import com.lanvebex.catweb.base.util.ExtendedProperties;
import com.lanvebex.enovia.util.EnoviaLanguage;

import java.io.IOException;

/**
 * Shared constant names for document, revision, iteration, vault and view attributes, plus a
 * lazily loaded properties lookup.
 */
public final class DocumentData {

	//ALL COMMON STRINGS			
	public final static String TYPE_UNKNOWN = "UNKNOWN";		
	/**
	 * The *_TYPE names hold short internal tags such as DOCUMENT_MASTER, while the names without
	 * that suffix hold ENOVIA_ class names. DOC_TOC_TYPE is the one *_TYPE constant that holds a
	 * class name instead.
	 */
	public final static String DOC_TREE_ROOT = "DOC_TREE_ROOT";
	public final static String DOC_MASTER_TYPE = "DOCUMENT_MASTER";
	public final static String DOC_MASTER = "ENOVIA_VPMTPDocumentMaster";
	public final static String DOC_FAMILY_TYPE = "DOCUMENT_FAMILY";
	public final static String DOC_REVISION_TYPE = "DOCUMENT_REVISION";
	public final static String DOC_REVISION = "ENOVIA_VPMDocumentRevision";
	/**
	 * Same value as TOC and TOC_VERSION below, so an equals check against any of the three matches
	 * the same string.
	 */
	public final static String DOC_TOC_TYPE = "ENOVIA_VPMTOCVersion";			
	public final static String DOC_SHEET_TYPE = "DOCUMENT_SHEET";		
	public final static String DOC_REV_HISTORY_ROOT = "DOC_REV_HISTORY_ROOT";
	public final static String DOC_REV_HISTORY_TYPE = "REVISION_HISTORY";
	public final static String DOC_ITERATION_TYPE = "DOCUMENT_ITERATION";
	public final static String DOC_ITERATION = "ENOVIA_VPMDocumentIteration";		
	public final static String VAULT_TYPE = "VAULT";
	public final static String VAULT_DOCUMENT_TYPE = "VAULT_DOCUMENT";
	/**
	 * The format and file levels each have a tag and a class name: VAULT_REPRESENTATION_TYPE with
	 * VAULT_REPRESENTATION, and VAULT_ITEM_TYPE with VAULT_ITEM.
	 */
	public final static String VAULT_REPRESENTATION_TYPE = "ITERATION_FORMAT";
	public final static String VAULT_ITEM_TYPE = "FILE";
	public final static String VAULT_REPRESENTATION = "ENOVIA_VPMDocumentIterationFormat";
	public final static String VAULT_ITEM = "ENOVIA_VPMDocFile";
	public final static String SECURED_FILE = "ENOVIA_VPMDocSecuredFile";		
	/**
	 * Equal to FOLDER and FOLDER_VERSION below.
	 */
	public final static String FOLDER_REVISION = "ENOVIA_VPMTPFolderVersion";
	// DOCUMENT - this data belongs to master object	
	public final static String DOC_NUMBER = "V_ID"; 
	/**
	 * DOC_NAME and ITR_NAME share the value "V_name", and DOC_DESC and REV_DESC share
	 * "V_description"; the object type, not the key, tells them apart.
	 */
	public final static String DOC_NAME = "V_name";
	/**
	 * Because keys repeat across levels, one map keyed by these names cannot hold master and
	 * revision values together. For example, putting DOC_DESC and then REV_DESC into one map
	 * leaves only the second value under V_description.
	 */
	public final static String DOC_DESC = "V_description";
	public final static String DOC_OWNER = "V_user";
	public final static String DOC_ORG = "V_organization";
	public final static String DOC_TYPE = "V_type";
	public final static String DOC_KEYWORDS = "V_keywords";		
	// DOCUMENT REVISION - this data belongs to revision object	
	public final static String REV_NUMBER = "V_version";
	public final static String REV_DESC = "V_description";
	public final static String REV_STATE = "V_status";
	public final static String REV_CONTROL_NUM = "V_control_num";
	public final static String REV_IS_CHKD_IN = "V_IsCheckedIn";
	public final static String REV_IS_EXTERNAL = "V_IsExternal";
	/**
	 * The latest-revision flag is a different key from ITR_IS_LATEST, which flags iterations, so
	 * the two are not interchangeable.
	 */
	public final static String REV_IS_LATEST = "V506_IsPreferred";
	public final static String REV_CHKOUT_USER = "V_CheckedOutUser";
	/**
	 * These three link-count names are in mixed case, unlike their neighbours, and must be
	 * referred to by these exact identifiers.
	 */
	public final static String NumAsscLinks = "V507_NumAsscLinks";
	public final static String NumHierLinks = "V507_NumHierLinks";
	public final static String NumExtLinks = "V508_NumExtLinks";	
	public final static String REV_SHEET_NUM = "V507_SheetNum";
	public final static String REV_SHEET_COUNT = "V507_SheetCount";
	public final static String REV_GEN_ITERATION = "gen_iteration";
	/**
	 * The REVHST_ keys are plain words without the V_ prefix that the revision keys above use.
	 */
	public final static String REVHST_TYPE = "HistoryType";
	public final static String REVHST_USER = "Creator";
	public final static String REVHST_DESC = "Description";
	public final static String REVHST_DATE = "DateCreated";
	// DOCUMENT SHEET - this data belongs to sheet object
	public final static String PAGE_COUNT = "V508_PageCount";
	// DOCUMENT ITERATION - this data belongs to iteration object
	public final static String ITR_NUMBER = "V_doc_iter_num";
	/**
	 * Same key as DOC_NAME, so the iteration name and the master name are read under one attribute
	 * name.
	 */
	public final static String ITR_NAME = "V_name";
	public final static String ITR_VAULT_NAME = "V_VaultName";
	public final static String ITR_SUMMARY = "V_iteration_summary";
	public final static String ITR_IS_LATEST = "V505_IsLatest";	
	//VAULTDOC - this belongs to vault attribs
	public final static String VAULT_NAME = "name";
	/**
	 * Vault keys mix lower-case words, upper-case words (one containing a space,
	 * VAULT_USERCONTROLLED) and V_ attribute names. Lookups should use the constant rather than a
	 * retyped literal.
	 */
	public final static String VAULT_HOST = "host";
	public final static String VAULT_TRANSID = "transaction_id";
	public final static String VAULT_USERCONTROLLED = "USER CONTROLLED";
	public final static String VAULT_DOC_NAME = "NAME";
	public final static String VAULT_DOC_DESC = "DESCRIPTION";
	public final static String VAULT_MIMETYPE = "V_format_type";
	public final static String VAULT_CONTROL_CODE = "V_control_code";		
	public final static String VAULT_SUBMIMETYPE = "V505_SubMimeType";	
	public final static String VAULT_IS_URL = "V_IsURL";
	public final static String VAULT_IS_MASTER = "IS_MASTER";	
	/**
	 * VAULT_ORIGINAL_* map to V_last_ci_* and VAULT_CHECKED_OUT_* map to V_last_co_*. Each trio
	 * keeps host, path and name as separate keys.
	 */
	public final static String VAULT_ORIGINAL_HOST = "V_last_ci_host";
	public final static String VAULT_ORIGINAL_PATH = "V_last_ci_path";
	public final static String VAULT_ORIGINAL_NAME = "V_last_ci_name";
	public final static String VAULT_CHECKED_OUT_HOST = "V_last_co_host";
	public final static String VAULT_CHECKED_OUT_PATH = "V_last_co_path";
	public final static String VAULT_CHECKED_OUT_NAME = "V_last_co_name";
	public final static String VAULT_ITEM_NUMBER = "ITEM_NUMBER";
	public final static String VAULT_DOC = "V_VaultDoc";
	public final static String PREFIX = "Prefix";
	public final static String STARTING_NUMBER = "StartingNumber";
	public final static String INCREMENT_SIZE = "IncrementSize";	

	/**
	 * Request codes for the document numbering steps; only their distinctness matters within this
	 * class.
	 */
	public final static int GET_PREFIX = 100;
	/**
	 * The codes are spaced by 100 and are pairwise different. A new code may use any int not
	 * already among 100, 200 and 300.
	 */
	public final static int GET_DOCUMENTID = 200;
	public final static int CREATE_NEW_PREFIX = 300;
	/**
	 * ADD_SHEET_REVISION is a String, not an int like the codes above, so it cannot appear as a
	 * case label in a switch on those codes.
	 */
	public final static String ADD_SHEET_REVISION = "Revise_Sheet";
	public final static String LASTMODIFIEDDATE = "V514_LastModified";
	public final static String CREATIONDATE = "V514_CreationDate";
	/**
	 * Positions of the document levels from master down to file, in that order.
	 */
	public final static int DOC_MASTER_IDX = 0;
	/**
	 * An array sized DOC_FILE_IDX + 1, that is 5, holds one entry per level: master at 0, revision
	 * at 1 and file at 4.
	 */
	public final static int DOC_REV_IDX = 1;
	public final static int DOC_ITER_IDX = 2;
	public final static int DOC_FORMAT_IDX = 3;
	public final static int DOC_FILE_IDX = 4;
	/**
	 * Tab positions in the document notebook; these overlap the level indices above, so the two
	 * sets must not be mixed.
	 */
	public final static int DOC_LIST_TAB_IDX = 0;
	/**
	 * DOC_MULTISHEET_TAB_IDX is 1, like DOC_REV_IDX, but tab 1 and level 1 name different things.
	 * Passing one where the other is expected selects the wrong item without any error.
	 */
	public final static int DOC_MULTISHEET_TAB_IDX = 1;
	public final static int DOC_ITER_TAB_IDX = 2;
	public final static int DOC_FORMAT_TAB_IDX = 3;	
	public final static int DOC_HISTORY_TAB_IDX = 4;
	/**
	 * IS_TEMPLATE is an attribute key, not a tab index, even though it follows them.
	 */
	public final static String IS_TEMPLATE = "V508_IsTemplate";			

	// Values for Notebook view

	public final static String NTBK_VIEW_ONLY = "ntbkViewOnly";
	/**
	 * Each view value is a different string, so a view is identified by comparing with equals
	 * against these constants.
	 */
	public final static String LIST_VIEW_ONLY = "listViewOnly";
	public final static String LIST_AND_NTBK_VIEW = "listAndNtbk";
	public final static String BLANK_NTBK_VIEW = "blankNtbkView";
	public final static String PROPERTIES_NTBK_VIEW = "propertiesNtbkView";
	public final static String COMMAND_NTBK_VIEW = "commandNtbkView";
	public final static String SHEET_NTBK_VIEW = "sheetNtbkView";
	/**
	 * The value's spelling must stay as it is to match existing uses.
	 */
	public final static String INSERT_FORM_NTBK_VIEW = "inserFormNtbkView";
	public final static String CATALOG_NTBK_VIEW = "catalogNtbkView";
	/**
	 * Each DISPLAYNODE_TYPE_ value is displaytypenode followed by the constant's suffix in lower
	 * case. For example, DISPLAYNODE_TYPE_FULLTEXTSEARCH gives displaytypenodefulltextsearch. All
	 * of the values are different.
	 */
	public final static String DISPLAYNODE_TYPE_ROOT = "displaytypenoderoot";
	public final static String DISPLAYNODE_TYPE_MASTER = "displaytypenodemaster";
	public final static String DISPLAYNODE_TYPE_REVISION = "displaytypenoderevision";
	public final static String DISPLAYNODE_TYPE_ITERATION = "displaytypenodeiteration";
	public final static String DISPLAYNODE_TYPE_FORMAT = "displaytypenodeformat";
	public final static String DISPLAYNODE_TYPE_FILE = "displaytypenodefile";
	public final static String DISPLAYNODE_TYPE_MASTERREVISION = "displaytypenodemasterrevision";
	public final static String DISPLAYNODE_TYPE_ITERATIONFORMATFILE = "displaytypenodeiterationformatfile";
	public final static String DISPLAYNODE_TYPE_ITERATIONFORMAT = "displaytypenodeiterationformat";
	public final static String DISPLAYNODE_TYPE_FORMATFILE = "displaytypenodeformatfile";
	public final static String DISPLAYNODE_TYPE_FOLDERROOT = "displaytypenodefolderroot";
	public final static String DISPLAYNODE_TYPE_CATALOGROOT = "displaytypenodecatalogroot";
	public final static String DISPLAYNODE_TYPE_PARTROOT = "displaytypenodepartroot";
	public final static String DISPLAYNODE_TYPE_DOCUMENTROOT = "displaytypenodedocumentroot";
	public final static String DISPLAYNODE_TYPE_SEARCH = "displaytypenodesearch";
	public final static String DISPLAYNODE_TYPE_FULLTEXTSEARCH = "displaytypenodefulltextsearch";
	public final static String DISPLAYNODE_TYPE_FOLDER = "displaytypenodefolder";
	public final static String DISPLAYNODE_TYPE_CATALOG = "displaytypenodecatalog";
	public final static String DISPLAYNODE_TYPE_PART = "displaytypenodepart";
	public final static String DISPLAYNODE_TYPE_DOCUMENT = "displaytypenodedocument";
	public final static String DISPLAYNODE_TYPE_ASSOCIATEDDOCS = "displaytypenodeassociateddocs";
	public final static String DISPLAYNODE_TYPE_HIERARCHICALDOCS = "displaytypenodehierarchicaldocs";
	public final static String DISPLAYNODE_TYPE_EXTERNALDOCS = "displaytypenodeexternaldocs";
	public final static String DISPLAYNODE_TYPE_TOC = "displaytypenodetoc";

	/**
	 * FOLDER and FOLDER_VERSION both equal FOLDER_REVISION; TOC and TOC_VERSION both equal
	 * DOC_TOC_TYPE.
	 */
	public final static String FOLDER = "ENOVIA_VPMTPFolderVersion";
	/**
	 * Folders, standard parts and TOCs each come as a master name paired with a version name.
	 */
	public final static String FOLDER_MASTER = "ENOVIA_VPMTPFolderMaster";
	public final static String FOLDER_VERSION = "ENOVIA_VPMTPFolderVersion";

	public final static String STDPART_MASTER = "ENOVIA_ENOVStdPartMaster";
	public final static String STDPART_VERSION = "ENOVIA_ENOVStdPartVersion";

	public final static String TOC = "ENOVIA_VPMTOCVersion";
	public final static String TOC_MASTER = "ENOVIA_VPMTOCMaster";
	public final static String TOC_VERSION = "ENOVIA_VPMTOCVersion";

	/**
	 * IS_EC_CONTROLLED is an attribute key. CATALOG_DESC and CATALOG_CHAPTER hold CATCatalog names
	 * rather than ENOVIA_ ones.
	 */
	public final static String IS_EC_CONTROLLED = "V505_IsECCtrled";
	public final static String CATALOG_DESC = "CATCatalogDescription";
	public final static String CATALOG_CHAPTER = "CATCatalogChapter";

	/**
	 * Localized labels resolved once at class load, so they keep the language in force at that
	 * moment.
	 */
	public final static String LINK_TYPE = EnoviaLanguage.DocumentDirectorRB.getString("LinkType");
	/**
	 * Unlike the literal constants, which the compiler inlines into callers, these eleven labels
	 * are not compile-time constants. Reading any of them, or calling getString, runs the static
	 * initializer and performs all eleven lookups.
	 */
	public final static String DOCUMENT_ROLE = EnoviaLanguage.DocumentDirectorRB.getString("DocumentRole");
	public final static String PARENT_TYPE = EnoviaLanguage.DocumentDirectorRB.getString("ParentType");
	public final static String DEFINE_AS_GEOMETRY = EnoviaLanguage.DocumentDirectorRB.getString("DefineAsGeometry");
	public final static String REPRESENTATION = EnoviaLanguage.DocumentDirectorRB.getString("Representation");
	public final static String DOCUMENTATION = EnoviaLanguage.DocumentDirectorRB.getString("Documentation");
	public final static String PRIMARY = EnoviaLanguage.DocumentDirectorRB.getString("Primary");
	public final static String SECONDARY = EnoviaLanguage.DocumentDirectorRB.getString("Secondary");
	public final static String NONE = EnoviaLanguage.DocumentDirectorRB.getString("None");
	public final static String REFERENCE = EnoviaLanguage.DocumentDirectorRB.getString("Reference");
	public final static String INSTANCE = EnoviaLanguage.DocumentDirectorRB.getString("Instance");

	/**
	 * A null value means either nothing is loaded yet or the last initexp failed. getString relies
	 * on this to decide whether to load.
	 */
	private static ExtendedProperties properties = null;
       
	/**
	 * Loads DocumentData properties from DocumentDirector.properties. On IOException the trace is
	 * printed and properties stays null.
	 */
	public static void initexp()
	{   
              // Each call builds a new ExtendedProperties and replaces the field only if
              // construction succeeds, so calling initexp again rereads the file.
              try {
				   properties = new ExtendedProperties("DocumentDirector.properties");
				} catch(IOException e)
				{
					// Because the assignment above never happens on failure, properties keeps its
					// previous value: null on the first load, or the earlier table on a reload.
					e.printStackTrace();					
				} 
				
       	}

	/**
	 * Looks key up in the shared table, loading the table first if it is null. After an explicit
	 * initexp reload, lookups read the new table.
	 */
	public static String getString(String key)
	{
		// Lazy load on first lookup; it is retried on every call while loading keeps failing.
		if ( properties == null )
		   initexp();

		// Throws NullPointerException if the properties file could not be loaded.
		return properties.getProperty(key);		
	}

};
