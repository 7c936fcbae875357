/*
 * Caches feature flags fetched from the server and answers yes/no questions about them. A static
 * map is seeded with every flag name. The first accessor call runs RetrieveFlagsFromServer, which
 * sends all those names to a server command, along with color-coding entity and attribute lists
 * read from a properties file, and stores each returned string. Later calls reuse the cache until
 * Reset clears the retrieved marker. Most accessors treat a flag as on only when its value equals
 * "true" ignoring case, while those reading a "_DISABLE" key are on unless the server says "true".
 */
package com.lanvebex.vpm.singleIDL.command;

import com.lanvebex.FeatureModeler.CATSystemModule.CATStringList;
import com.lanvebex.catweb.base.util.ENOVServerFlagsValue;
import com.lanvebex.catweb.base.util.ExtendedProperties;
import com.lanvebex.vpm.infrastructure.ENOVAppCommandFactory;
import com.lanvebex.vpm.infrastructure.ENOVIAppCommand;

import java.io.FileInputStream;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Properties;

public final class ENOVServerFlags {

	/**
	 * Each string is a flag name used both as a map key and as a name sent to the server; a name
	 * takes part in retrieval only if the static block puts it in hshValues.
	 */
	private static String sCancelEnovia = "ENOVIA_SPE_CANCEL";			
	private static String sRefreshSelected =  "ENOVIA_SPE_REFRESH";			
	private static String sOpenLatestInfoMsg =  "ENOVIA_SPE_OPENLATESTPVINFOMSG";			
	private static String sImproveEnoviaSearch =  "ENOVIA_SPE_SEARCHUI";		
	private static String sWP_AutoPromote =  "ENOVIA_WP_AutoPromote";	
	private static String sChangeRole =  "ENOVIA_SPE_CHANGEROLE";
	private static String sTurnOffFV =  "ENOVIA_TurnOff_FVPrompt";
	private static String sSameRole = "ENOVIA_SPE_SAMEROLE";			
	private static String sOpenInPEOptimization = "ENOVIA_SPE_OPEN_IN_PE";	
	private static String sSendToPEOptimization = "ENOVIA_SPE_SEND_TO";	
	private static String sLightXpand =	"ENOVIA_SPE_EXP";
	private static String sSortInPE =	"ENOVIA_SPE_SORT";
	private static String sDefaultSearchandAuthoring =	"ENOVIA_SPE_SearchAuth";
	
	private static String sChooseTabsByEditor =	"ENOVIA_SPE_REMOVE_TABS";
	private static String sMVAUsability = "ENOVIA_SPE_MVA_USABILITY";
	private static String sAttributeSeparator = "ENOVIA_SPE_ATTRSEP";
	private static String sProdSpecFunctionality = "ENOVIA_PCE_ProdSpec";
	private static String sSpeUiConsistency = "ENOVIA_SPE_UICONSISTENCY";
	private static String sHideFilterDMU = "ENOVIA_HIDE_FILTER_OPT"; 
	private static String sSaveSearchCriteria = "ENOVIA_SPE_SEARCH_SAVE_CRITERIA"; 
	
	private static String sBusyCursor = "ENOVIA_SPE_BUSYCURSOR";  
	private static String sLightRefresh = "ENOVIA_SPE_LR";  
	private static String sLightRefreshPCS = "ENOVIA_SPE_LR_PCS"; 
	private static String sClientPCSOpt = "ENOVIA_SPE_CLIENTPCS"; 
	private static String sGCOLightExpand = "ENOVIA_SPE_GCO_LT";
	private static String sAffObjCount = "ENOVIA_SPE_OBJ_COUNT";
	private static String sProductSpecOptimization = "ENOVIA_PRODSPEC_PCS";
	private static String sLockOnProductSpec = "ENOVIA_LockProdSpec";
	
	private static String sOperationsPanelOpt = "ENOVIA_SPE_OPS_PANEL";  
	
	private static String sLightRefreshSelected = "ENOVIA_SPE_RFS_LT";
	
	private static String sNewOperationsMenu = "ENOVIA_SPE_OPS_PANEL_SEL_II";
	
	private static String sNewSetEffectivityMenu = "ENOVIA_SET_OPERATOR";
	
	private static String sSpecOptimEnabled= "ENOVIA_SPE_CATSPEC";
	private static String sSpecOptimExtEnabled= "ENOVIA_SPE_CATSPEC_EXT"; 
	private static String sActionEdtPCSEnabled= "ENOVIA_ACTION_EDITOR_PCS";
	private static String sMVAinSheetEditorEnabled = "ENOVIA_SPE_MVAInSheetEditor";
	private static String sModifyCheckUE = "ENOVIA_SPE_MODIFYUE";
	private static String sSpecSmartlockEnabled = "ENOVIA_SPE_SmartLocking"; 
	
	private static String sFindFunctionality = "ENOVIA_SPE_Find";
	
	private static String senofeat = "ENOVIA_WITH_ENOFEAT";		
	
	private static String sAlwaysCallInitUEOnRestore = "ENOVIA_SPE_INIT_UE_ON_RESTORE";  
	
	private static String sSpecColorCodingEnabled= "ENOVIA_SPE_ColorCoding";
	/**
	 * Set to true by getColorCoding when two entries share a priority, and never cleared there;
	 * while true, each successful retrieval overwrites the color coding flag with "false".
	 */
	private static boolean isDuplicatePriority = false;
	
	private static String sCreateAttributeFilter= "ENOVIA_SaveAttributeFilterCriteria";
	private static String sCreateAttributeFilterInternal= "ENOVIA_SaveAttributeFilterCriteria_VPMNav";
	
	private static String sSortPIAffectedObjsEnabled = "ENOVIA_SPE_SortPIAffectedObjs"; 
	private static String sEnableGlobalTrimmingEnabled= "ENOVIA_ENABLE_GLOBAL_TRIMMING";
	private static String sDisableLocalNonEditAttrEnabled= "ENOVIA_DISABLE_LOCAL_NONEDITATTR";
	private static String sENOVIA_ExpandGCOsOnPRC= "ENOVIA_ExpandGCOsOnPRC";
	private static String sServerLevelR26AndUp= "ENOVIA_ServerLevel_R26";
	
	// Flag name -> value returned by the server
	private static HashMap hshValues= new HashMap();
	
	static {
		// Seeding every name with null makes the key set the exact list requested from the server.
		// Before the first successful retrieval each value is null, so the "true" checks answer
		// false and the "_DISABLE" checks answer true.
		hshValues.put(senofeat, null);
		hshValues.put(sCancelEnovia, null);
		hshValues.put(sRefreshSelected, null);
		hshValues.put(sOpenLatestInfoMsg, null);
		hshValues.put(sImproveEnoviaSearch, null);
		hshValues.put(sWP_AutoPromote, null);
		hshValues.put(sChangeRole, null);						
		hshValues.put(sTurnOffFV, null);						
		hshValues.put(sSameRole, null);						
		hshValues.put(sOpenInPEOptimization, null);		
		hshValues.put(sSendToPEOptimization, null);	
		hshValues.put(sLightXpand, null);				
		hshValues.put(sDefaultSearchandAuthoring, null);
		hshValues.put(sSortInPE, null);
		hshValues.put(sMVAUsability, null);
		hshValues.put(sChooseTabsByEditor, null);
		hshValues.put(sAttributeSeparator, null);
		hshValues.put(sProdSpecFunctionality, null);
		hshValues.put(sSpeUiConsistency, null);
		hshValues.put(sHideFilterDMU, null);	
		hshValues.put(sSaveSearchCriteria, null);	
		
		hshValues.put(sLightRefresh, null); 
		hshValues.put(sLightRefreshPCS, null);
		hshValues.put(sBusyCursor, null);	
		hshValues.put(sClientPCSOpt, null);
		hshValues.put(sGCOLightExpand, null);
		hshValues.put(sAffObjCount, null);	
		hshValues.put(sProductSpecOptimization, null);
		hshValues.put(sLockOnProductSpec, null);
		hshValues.put(sOperationsPanelOpt, null);
		hshValues.put(sNewOperationsMenu, null);
		hshValues.put(sNewSetEffectivityMenu, null);
		hshValues.put(sSpecOptimEnabled, null);
		hshValues.put(sSpecOptimExtEnabled, null); 
		hshValues.put(sFindFunctionality, null);

		// These keys switch off features that default to on; the base names of some of them, such
		// as the search one, are also seeded because other accessors read them.
		hshValues.put((sRefreshSelected + "_DISABLE"), null); 
		hshValues.put((sWP_AutoPromote + "_DISABLE"), null); 
		hshValues.put((sImproveEnoviaSearch + "_DISABLE"), null); 
		hshValues.put((sOpenLatestInfoMsg + "_DISABLE"), null);
		hshValues.put((sMVAUsability + "_DISABLE"), null);
		hshValues.put((sAttributeSeparator + "_DISABLE"), null);
		hshValues.put(sLightRefreshSelected, null);
		hshValues.put(sActionEdtPCSEnabled, null);
		hshValues.put(sMVAinSheetEditorEnabled, null);	
		hshValues.put(sModifyCheckUE, null);
		hshValues.put(sSpecSmartlockEnabled, null);
		
		hshValues.put(sSortPIAffectedObjsEnabled, null);
		hshValues.put(sAlwaysCallInitUEOnRestore, null);
		hshValues.put(sSpecColorCodingEnabled, null);
		hshValues.put(sCreateAttributeFilter, null);
		hshValues.put(sCreateAttributeFilterInternal, null);
		hshValues.put(sEnableGlobalTrimmingEnabled, null);
		hshValues.put(sDisableLocalNonEditAttrEnabled, null);
		hshValues.put(sENOVIA_ExpandGCOsOnPRC, null);
		hshValues.put(sServerLevelR26AndUp, null);
	}
	
	
	/**
	 * Gates the server call: it is set only after a successful command run and cleared by Reset,
	 * so a failed attempt is retried by the next accessor.
	 */
	private static boolean areFlagsAlreadyRetrievedFromServer = false;	
	
	public static boolean isCancelENOVIATransactionActivated() {
		// Every accessor calls this first; after the first success it returns immediately, so
		// repeated checks cost only a boolean test.
		RetrieveFlagsFromServer();
		
		// Calling equalsIgnoreCase on the literal tolerates a null value, so a flag the server did
		// not return reads as false rather than throwing.
		return "true".equalsIgnoreCase( (String) hshValues.get(sCancelEnovia) );	
	}
	
	public static boolean isRefreshSelectedActivated() {
		RetrieveFlagsFromServer();
		
		
		// Inverted default: the feature is on unless the server sets the "_DISABLE" key to "true";
		// a null value, as after a failed retrieval, leaves it on.
		if( "true".equalsIgnoreCase( (String) hshValues.get(sRefreshSelected + "_DISABLE") ) )
			return false;
		else
			return true;
	}
	
	public static boolean isOpenLatestInfoMsgActivated() {
		RetrieveFlagsFromServer();
		
		
		if( "true".equalsIgnoreCase( (String) hshValues.get(sOpenLatestInfoMsg + "_DISABLE") ) )
			return false;
		else
			return true;
	}
	
	public static boolean isOpenInPEOptimizationActivated() {
		RetrieveFlagsFromServer();
		
		return "true".equalsIgnoreCase( (String) hshValues.get(sOpenInPEOptimization) );	
	}
	
	public static boolean isImproveEnoviaSearchActivated() {
		RetrieveFlagsFromServer();
		
		
		if( "true".equalsIgnoreCase( (String) hshValues.get(sImproveEnoviaSearch+ "_DISABLE") ) )
			return false;
		else
			return true;
	}
		
	public static boolean isWP_AutoPromoteActivated() {
		RetrieveFlagsFromServer();
		
		if( "true".equalsIgnoreCase( (String) hshValues.get(sWP_AutoPromote+ "_DISABLE") ) )
			return false;
		else
			return true;
	}
	public static boolean isChangeRoleActivated() {
		RetrieveFlagsFromServer();
		
		return "true".equalsIgnoreCase( (String) hshValues.get(sChangeRole) );	
	}
	public static boolean isTurnOff_FVPromptActivated() {
		RetrieveFlagsFromServer();
		
		return "true".equalsIgnoreCase( (String) hshValues.get(sTurnOffFV) );	
	}
	
	public static boolean isSameRoleActivated() {
		RetrieveFlagsFromServer();
		
		return "true".equalsIgnoreCase( (String) hshValues.get(sSameRole) );	
	}
	public static boolean isDefaultSearchandAuthoringActivated() {
		RetrieveFlagsFromServer();
		return "true".equalsIgnoreCase( (String) hshValues.get(sDefaultSearchandAuthoring) );	
	
	}
	public static boolean isLightExpandActivated() {
		// GCO light expand implies light expand; that call performs the retrieval itself, so the
		// early return still sees fetched flags.
		if(isGCOLightExpandActivated()) {
			return true;
		}
		
		RetrieveFlagsFromServer();
		return "true".equalsIgnoreCase( (String) hshValues.get(sLightXpand) );	
	}
	
	public static boolean isSendToPEOptimActivated() {
		RetrieveFlagsFromServer();
		return "true".equalsIgnoreCase( (String) hshValues.get(sSendToPEOptimization) );
	}
	public static boolean isSortInPEActivated() {
		RetrieveFlagsFromServer();
	
		return "true".equalsIgnoreCase( (String) hshValues.get(sSortInPE) );
	}
	
	public static boolean isMVAUsabilityActivated() {
		RetrieveFlagsFromServer();
		
		if( "true".equalsIgnoreCase( (String) hshValues.get(sMVAUsability + "_DISABLE") ) )
			return false;
		else
			return true;
	}
	
	public static boolean isChooseTabsByEditorActivated() {
		RetrieveFlagsFromServer();
		
		return "true".equalsIgnoreCase( (String) hshValues.get(sChooseTabsByEditor) );
	}
	
	public static boolean isAttributeSeparatorActivated() {
		RetrieveFlagsFromServer();
		
		if( "true".equalsIgnoreCase( (String) hshValues.get(sAttributeSeparator + "_DISABLE") ) )
			return false;
		else
			return true;
	}
	
	public static boolean isProdSpecFunctionalityActivated() {
		RetrieveFlagsFromServer();
		
		return "true".equalsIgnoreCase( (String) hshValues.get(sProdSpecFunctionality) );
	}
	
	public static boolean isSaveSearchCriteriaActivated() {
		RetrieveFlagsFromServer();
		
		// Reads the base search key, not the "_DISABLE" key used by
		// isImproveEnoviaSearchActivated. The result is true only when both the search value and
		// the save value are "true"; if the search value is null or anything else, the save flag
		// is ignored.
		if("true".equalsIgnoreCase( (String) hshValues.get(sImproveEnoviaSearch) )){
			return "true".equalsIgnoreCase( (String) hshValues.get(sSaveSearchCriteria) );
		}
		
		return false;			
	}
	
	public static boolean isLightRefreshPCSActivated() {
		RetrieveFlagsFromServer();
		
		return "true".equalsIgnoreCase( (String) hshValues.get(sLightRefreshPCS) );
	}	
		
	public static boolean isLightRefreshActivated() {
		RetrieveFlagsFromServer();
		
		// PCS light refresh implies plain light refresh, so either value "true" activates it.
		if(isLightRefreshPCSActivated())
			return true;
		
		return "true".equalsIgnoreCase( (String) hshValues.get(sLightRefresh) );	
	}
	
	public static boolean isClientPCSOptActivated() {
		RetrieveFlagsFromServer();
		
		return "true".equalsIgnoreCase( (String) hshValues.get(sClientPCSOpt) );
	}
	public static boolean isGCOLightExpandActivated() {
		RetrieveFlagsFromServer();
		
		return "true".equalsIgnoreCase( (String) hshValues.get(sGCOLightExpand));
	}
	public static boolean isProdSpecOptimActivated() 
	{
		RetrieveFlagsFromServer();

		return "true".equalsIgnoreCase( (String) hshValues.get(sProductSpecOptimization ));
	}
	
	/**
	 * Fetches all flag values in one server command and stores them in hshValues, returning at
	 * once if a previous call succeeded. On a false status or an exception the marker stays unset,
	 * so the next accessor tries again. Values already written in the loop before an exception
	 * stay in the map.
	 */
	public static void RetrieveFlagsFromServer() {
		
		if(areFlagsAlreadyRetrievedFromServer) return;
		
		// The color-coding lists are read before the command is built. A null result, from
		// duplicate priorities or a read error, means the entity and attribute parameters are
		// simply not set.
		Object[] ArraysList = getColorCoding();
		
		try {
			ENOVIAppCommand cmdGetFlags =
				ENOVAppCommandFactory.createCommand("VDOGetServerFlagCmd");
	        
	        // The request lists every key in the map, including the "_DISABLE" variants, so adding
	        // a new flag means adding its name to the static block.
	        cmdGetFlags.setParameter("FlagNames",  new CATStringList( hshValues.keySet().toArray() ));
	        
	        if(ArraysList != null) {
	        	// Index 0 holds the entity names and index 1 the attribute names, matching the
	        	// layout built by getColorCoding.
	        	cmdGetFlags.setStringArrayParameter("EntityList", (String[])ArraysList[0]);
	        	cmdGetFlags.setStringArrayParameter("AttributeList", (String[])ArraysList[1]);
	        }
	        	
	        boolean statusCmd = cmdGetFlags.execute();
			
			if (statusCmd) {
				
				// Replacing the value of an existing key is not a structural change to a HashMap,
				// so updating hshValues while iterating its key set is allowed; putting a new key
				// inside this loop would make the iterator fail.
				Iterator itFlags = hshValues.keySet().iterator();
				String key = null;
				while ( itFlags.hasNext() ) {
					key = itFlags.next().toString();
					
					String sReturnString = cmdGetFlags.getStringResult( key );
					hshValues.put(key, sReturnString);
					
					// This flag is also published as a JVM system property, and cleared when the
					// server returns null, so code reading System properties sees the current
					// server value.
					if (key.equalsIgnoreCase("ENOVIA_WITH_ENOFEAT")) {
						if (sReturnString != null) {
							System.setProperty(key, sReturnString);
						} else {
							System.clearProperty(key);
						}
					}
					
					// The next three flags are mirrored into ENOVServerFlagsValue as booleans;
					// null or any value other than "true" (ignoring case) becomes false.
					if(key.equals(sBusyCursor)){
						boolean busyCursorFlag = false;
						if(sReturnString != null){
							busyCursorFlag = sReturnString.equalsIgnoreCase("true");
						}
						ENOVServerFlagsValue.setBusyCursorServerFlag(busyCursorFlag);
					}
					
					if(key.equals(sModifyCheckUE)){
						boolean CheckUE = false;
						if(sReturnString != null){
							CheckUE = sReturnString.equalsIgnoreCase("true");
						}
						ENOVServerFlagsValue.setModifyCheckUEFlag(CheckUE);
					}
					if(key.equals(sCreateAttributeFilter)){
						boolean createAttrFilter = false;
						if(sReturnString != null){
							createAttrFilter = sReturnString.equalsIgnoreCase("true");
						}
						ENOVServerFlagsValue.setCreateAttributeFilterFlag(createAttrFilter);
					}					
					
				}

				// Color coding is turned off when the properties define duplicate priorities
				if(isDuplicatePriority) {
					// Done after the loop so it overrides whatever the server returned for color
					// coding.
					hshValues.put(sSpecColorCodingEnabled, "false");
				}
				
			} else {
				System.out.println("Server flags retrieve failed.");
				// Returning here skips setting the retrieved marker, so the whole retrieval is
				// repeated on the next access.
				return;
			}
			
			areFlagsAlreadyRetrievedFromServer = true;
			
		} catch (Exception e) {
			System.out.println("Server flags retrieve failed.");
			e.printStackTrace();
		}		
		
		return;
	}
	
	// Forces the flags to be retrieved again from the server on next access
	public static void Reset(){
		// Only the marker is cleared. Cached values stay visible until the next accessor refetches
		// and overwrites them, and isDuplicatePriority is left as it is.
		areFlagsAlreadyRetrievedFromServer = false;
	}
	
	public static boolean isSpeUiConsistencyActivated() {
		RetrieveFlagsFromServer();
		
		return "true".equalsIgnoreCase( (String) hshValues.get(sSpeUiConsistency) );	
	}
	
	public static boolean isHideFilterDMUActivated() {
		RetrieveFlagsFromServer();
		
		String hideFilterValue = (String)hshValues.get(sHideFilterDMU);
		// Unlike the boolean flags, any non-empty value activates DMU filter hiding; that same
		// value is what getDMUFilterServerFlags returns.
		return hideFilterValue != null && hideFilterValue.length()>0;
	
	}
	public static String getDMUFilterServerFlags() {
		// Returns the raw flag value when it is non-empty, otherwise an empty string, never null.
		String DMUFilterFlags = new String("");
		if(isHideFilterDMUActivated()){
			DMUFilterFlags = (String)hshValues.get(sHideFilterDMU);
			
		}
		return DMUFilterFlags;
		
	}
	public static boolean isBusyCursorActivated() {
		RetrieveFlagsFromServer();
		
		return "true".equalsIgnoreCase( (String) hshValues.get(sBusyCursor) );	
	}
	
	public static boolean isAffectedObjectsCountActivated() {
		RetrieveFlagsFromServer();
		
		return "true".equalsIgnoreCase( (String) hshValues.get(sAffObjCount) );	
	}
	
	public static boolean isLockOnProductSpecActivated() {
		RetrieveFlagsFromServer();
		
		return "true".equalsIgnoreCase( (String) hshValues.get(sLockOnProductSpec) );	
	}
	public static boolean isOprPanelOptActivated() {
		RetrieveFlagsFromServer();
		
		return "true".equalsIgnoreCase( (String) hshValues.get(sOperationsPanelOpt));	
	}
	
	public static boolean isLightRefreshSelectedActivated(){
		RetrieveFlagsFromServer();
		
		return "true".equalsIgnoreCase( (String) hshValues.get(sLightRefreshSelected));
	}
	
	public static boolean isNewOperationsMenuActivated(){
		RetrieveFlagsFromServer();
		
		return "true".equalsIgnoreCase( (String) hshValues.get(sNewOperationsMenu));
	}
	
	public static boolean isNewSetEffectivityMenuActivated() {
		RetrieveFlagsFromServer();
		
		return "true".equalsIgnoreCase( (String) hshValues.get(sNewSetEffectivityMenu));
	}
	
	public static boolean isSpecOptimCatExtFunActivated(){
		RetrieveFlagsFromServer();
		// Accepts "true" in any case or exactly "1"; for example "TRUE" and "1" enable it, while
		// "yes" or " 1" do not.
		boolean retval = "true".equalsIgnoreCase( (String) hshValues.get(sSpecOptimExtEnabled));
		if(!retval) {
			retval = "1".equals( (String) hshValues.get(sSpecOptimExtEnabled));
		}
		return retval;
	}
	
	public static boolean isSpecOptimCatFunActivated(){
		RetrieveFlagsFromServer();
		boolean retval = "true".equalsIgnoreCase( (String) hshValues.get(sSpecOptimEnabled));
		if(!retval) {
			// "1" is also accepted as an enabled value
			retval = "1".equals( (String) hshValues.get(sSpecOptimEnabled));
		}
		return retval;
	}
	
	public static boolean isActionEditorPCSFunActivated(){
		RetrieveFlagsFromServer();
		boolean retval = "true".equalsIgnoreCase( (String) hshValues.get(sActionEdtPCSEnabled));
		if(!retval) {
			// "1" is also accepted as an enabled value
			retval = "1".equals( (String) hshValues.get(sActionEdtPCSEnabled));
		}
		return retval;
	}
	
	
	public static boolean isMVAinSheetEditorActivated(){
		RetrieveFlagsFromServer();
		
		return "true".equalsIgnoreCase( (String) hshValues.get(sMVAinSheetEditorEnabled));	
	}
	
	public static boolean isModifyCheckUEActivated(){
		RetrieveFlagsFromServer();
		
		return "true".equalsIgnoreCase( (String) hshValues.get(sModifyCheckUE));
	}
	
	public static boolean isSmartlockEnabled(){
		RetrieveFlagsFromServer();
		
		return "true".equalsIgnoreCase( (String) hshValues.get(sSpecSmartlockEnabled));
	}
	
	public static boolean isCallInitUEAlwaysOnRestoreActivated(){
		RetrieveFlagsFromServer();
		
		return "true".equalsIgnoreCase( (String) hshValues.get(sAlwaysCallInitUEOnRestore));
	}
	
	public static boolean isAffObjectSortEnabled(){
		RetrieveFlagsFromServer();
		boolean retval = "true".equalsIgnoreCase( (String) hshValues.get(sSortPIAffectedObjsEnabled));
		
		if(retval){
			System.out.println("Flag 'ENOVIA_SPE_SortPIAffectedObjs' enabled.");
		}
		
		return retval;
	}
	
	public static boolean deactivateMVAinSheetEditor(){
		boolean iRetStatus = false;
		
		// The override applies only when a "Script" system property exists. It writes straight
		// into the cache, so it holds only if done after retrieval: a later
		// RetrieveFlagsFromServer, for example after Reset, puts the server value back.
		String sScript = System.getProperty("Script");
		if(sScript != null){
		  hshValues.put(sMVAinSheetEditorEnabled, "false");
		  System.out.println("ODT Mode : MVA Sheet editor flag set as false"); 
		  iRetStatus = true;
		}
		return iRetStatus;
	}
	
	public static boolean isFindEnhancementEnabled(){
		RetrieveFlagsFromServer();
		
		return "true".equalsIgnoreCase( (String) hshValues.get(sFindFunctionality));
	}
	
	public static boolean isColorCodingEnabled(){
		RetrieveFlagsFromServer();
		
		return ("true".equalsIgnoreCase( (String) hshValues.get(sSpecColorCodingEnabled)) );
	}
	
	public static boolean isDuplicatePriority() {
		return isDuplicatePriority;
	}

	/**
	 * Lets callers set or clear the duplicate marker. Clearing it before a retrieval stops the
	 * forced "false" on color coding, though getColorCoding sets it again if the properties still
	 * contain duplicate priorities.
	 */
	public static void setDuplicatePriority(boolean refreshFlag) {
		isDuplicatePriority = refreshFlag;
	}
	
	// Reads the color coding entities and attributes; returns null when two entries share a priority
	private static Object[] getColorCoding() {
		Object[] ArraysList = null;
		ExtendedProperties extProps = null;
		
		 try {
			 String DOCPath = System.getProperty("DOCPath");
			 
			 // An alternate properties file at DOCPath is used only when COLORCODEODT is "true",
			 // Script is set and DOCPath is given; otherwise CustomProductEditor.properties is
			 // read through ExtendedProperties.
			 if("true".equalsIgnoreCase(System.getProperty("COLORCODEODT")) && System.getProperty("Script") != null && DOCPath != null) {
				 System.out.println("File path "+DOCPath);
				 Properties internalProps = new Properties();
				 internalProps.load(new FileInputStream(DOCPath));
				 extProps = new ExtendedProperties(internalProps);
			 }
			 else
				 extProps = new ExtendedProperties("CustomProductEditor.properties");

			 if(extProps != null){
				ArraysList = new Object[2];
				// NumberOfObjects gives the entry count; entries are read from the keys Object<i>,
				// attributName<i> and priority<i> for i from 0 to count minus 1.
				int len = extProps.getIntProperty("NumberOfObjects");
				String[] listName = new String[len];
				String[] attributName = new String[len];
				int[] priority = new int[len];
				// -1 marks a slot not yet filled. Because the current slot is still -1 when
				// compared, a priority of -1 is itself reported as a duplicate.
				Arrays.fill(priority, -1);
				
				for (int i=0; i< len; i++)
				{
					listName[i] = extProps.getProperty("Object"+i).trim();
					attributName[i] = extProps.getProperty("attributName"+i).trim();
					int currentPriority = extProps.getIntProperty("priority"+i);
					// Each new priority is compared with every slot. For example, priorities 3, 5,
					// 3 stop at the third entry, set isDuplicatePriority and return null, so no
					// lists are sent and color coding ends up "false".
					for(int l = 0; l < priority.length; l++) {
						if(currentPriority == priority[l]) {
							isDuplicatePriority = true;
							return null;
						}
					}
					priority[i] = currentPriority;
				}
				ArraysList[0] = listName;
				ArraysList[1] = attributName;
			}
		}
		catch (Exception e) {
			// Any failure while reading, such as a DOCPath file that cannot be opened, yields
			// null, so retrieval proceeds without the color-coding parameters.
			ArraysList = null;
			e.printStackTrace();
		}
		return ArraysList;
	}
	
	public static boolean isCreateAttributeFilterActivated(){
		RetrieveFlagsFromServer();
		
		return ("true".equalsIgnoreCase( (String) hshValues.get(sCreateAttributeFilter)) );
	} 
	
	public static boolean isCreateAttributeFilterInternalActivated(){
		RetrieveFlagsFromServer();
		
		// The internal variant is a separate key and is not mirrored into ENOVServerFlagsValue,
		// unlike sCreateAttributeFilter during retrieval.
		return ("true".equalsIgnoreCase( (String) hshValues.get(sCreateAttributeFilterInternal)) );
		
	}
	
	public static boolean isEnableGlobalTrimmingActivated()
	{
		RetrieveFlagsFromServer();
		
		return ("true".equalsIgnoreCase( (String) hshValues.get(sEnableGlobalTrimmingEnabled)) );
	}
	
	public static boolean isDisableLocalNonEditAttrActivated(){
		RetrieveFlagsFromServer();
		
		return ("true".equalsIgnoreCase( (String) hshValues.get(sDisableLocalNonEditAttrEnabled)) );
	}
	
	public static boolean isENOVIA_ExpandGCOsOnPRCActivated(){
		
		RetrieveFlagsFromServer();

		return ("true".equalsIgnoreCase( (String) hshValues.get(sENOVIA_ExpandGCOsOnPRC)) );
	}
	
	/**
	 * Method to check the flag which specifies server's level
	 * @return true if the server level flag is set
	 */
	public static boolean isServerLevelR26AndUp(){
		RetrieveFlagsFromServer();
		
		// Like most accessors, an absent or null server value reads as false, so the server level
		// flag is off until the server returns "true".
		return ("true".equalsIgnoreCase( (String) hshValues.get(sServerLevelR26AndUp)) );
	}
	

};
