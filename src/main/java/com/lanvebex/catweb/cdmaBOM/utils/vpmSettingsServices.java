/*
 * Answers feature questions for the client by combining values read from cdmaProperties with the
 * server level string returned by vpmDataServices.getVPMLevel. Each getter that returns a cached
 * field first calls the synchronized initSettings. On its first run, initSettings reads the
 * properties and then turns many flags on or off by comparing the server level with fixed level
 * strings through versionComparator. The results stay in static fields shared by every caller for
 * the life of the class, so later calls only read them. A second group of getters goes through
 * isEnabled, which rereads one property and repeats a level test on every call instead of caching.
 */
package com.lanvebex.catweb.cdmaBOM.utils;

import com.lanvebex.catweb.base.util.Trace;
import com.lanvebex.portalnative.security.SecurityCalls;

public class vpmSettingsServices
{

	/**
	 * Besides naming the trace channel, its getActive result decides whether initSettings prints
	 * the current stack when it first looks up the server level.
	 */
	private static Trace vpmTrace = Trace.getInstance("VPM1-Driver-Utils-Settings");
	/**
	 * Set to true at the very start of the first initSettings run, so the block runs at most once
	 * per class load. Until then every flag below keeps its false, zero or null default. If that
	 * run throws part way, initDone stays true and the flags not yet assigned keep their defaults
	 * for good.
	 */
	static boolean initDone=false;
	static boolean XMLCommunication=false;
	static boolean MaskRequired=false;
	static boolean xmlExpandRequired=false;
	static boolean xmlQueryRequired=false;
	static boolean NLSRequired=false;
	static boolean NLSActionRequired=false;
	static boolean xmlActionRequired=false;
	static boolean IconRules=false;
	/**
	 * Not read from its own property: when IconRules ends false, initSettings derives this flag
	 * from the raw IconRulesString text; otherwise it stays false.
	 */
	static boolean IconRulesFile=false;
	static boolean NewEnvironmentDialogRequired=false;
	static boolean LargeExpandRequired=false;
	static boolean MMLTSRequired=false;
	static boolean XMLInstanceRequired=false;
	static boolean XMLLogin=false;
	static boolean XMLGraph=false;
	static boolean NewQueryDialogRequired=false;
	static boolean NewPropertyPanelRequired=false;
	static boolean ProjectManagementRequired=false;
	static boolean PSNGraphRequired=false;
	static boolean VPMLevelSupported=false;
	static boolean WANMode=false;
	static boolean InfoLockSupported=false;
	static boolean DefaultCHSupported=false;
	static boolean IconColorSupported=false;
	static boolean MMLAcceptUpIssueIgnoreSupported=false;
	static boolean MMLPasteRelationSupported=false;
	static boolean DisplayFormatSupported=false;
	static boolean IDPSupported=false;
	static boolean ProximityQuerySupported=false;
	static boolean BoxQuerySupported=false;
	static boolean BoxFromSelSupported=false;
	static boolean TransferOwnershipMultiSel=false;
	static boolean selectObjectSupported=false;
	static boolean selectObjectWithCGRSupported=false;
	/**
	 * Assigned only from the InterruptibleExpand property, inside the branches that initSettings
	 * takes when the 01.06.14 or 01.06.15 level tests do not yield 2; otherwise it keeps its false
	 * default.
	 */
	static boolean interruptibleExpand=false;
	static boolean DynamicSaveSupported = false;
	static boolean expandUpToSupported=false;
	static boolean PNOSupported=false;
	static boolean setSynchronizedSupported=false;
	static boolean msg666v4Supported=false;
	static boolean synchronizeSupported=false;
	static boolean quickImportSupported=false;
	static boolean serverDisconnectionSupported=false;
	/**
	 * Raw result of the property and level logic; isCSBActivated further requires the
	 * operating-system check before reporting it.
	 */
	static boolean CSBActivated=false;
	static boolean ZIPActivated=false;
	static boolean CSBOldDocMngt=false;
	static boolean refreshPSNActivated=false;
	/**
	 * Numeric level taken from the NewMMLGraphRequired text: integer text is kept as is, any other
	 * text counts as 1 when Boolean.valueOf accepts it and 0 otherwise.
	 */
	protected static int theMMLGraphLevel=0;
	/**
	 * Enabled when either the EnableSecurityRequired property or the EnableRequired property reads
	 * true.
	 */
	protected static boolean isSecurityEnabled = false;
	protected static boolean isDisplayConfiguration = false;
    /**
     * Stays null unless initSettings finds a non-empty CustomizedAttributeSeparator property while
     * IconColorSupported is true at that moment.
     */
    static String customizedAttributeSeparatorKey = null;
	/**
	 * Raw text of the IconRulesRequired property, kept beside its boolean reading so that
	 * IconRulesFile can be derived from it.
	 */
	static String IconRulesString=null;
	protected static boolean expandCollapsedBrother=false;
	protected static boolean AssemblyNode=false;
	protected static boolean AssemblyNodeFullSupport=false;
	protected static boolean AdvancedRevisionOptionVisible=false;
	static boolean PSNNoSortRequired=false;
	static boolean LaunchCATIAV5ByEnvFirst=false;
	static boolean HTTPRepPathSupported=false;
	static boolean LaunchPSNFromActionProperties=false;
	static boolean isCrossHighlightSelectPartRequired=false;
	static boolean isCSBSynchroRequired=false;
	static boolean isRemoveWithoutChIfDefaultChPresent=false;
	static boolean isNewGetParentWindowRequired=false;
	static boolean newGetMenuItem=false;
	static boolean isCheckDataAccessSupported=false;
	static boolean newCommitModification=false;
	static boolean isSortOnServerSupported=false;
	static boolean isPSNBookmarkSupported=false;
	static boolean isEnableJavaRenderer=false;
	static boolean ExportSTEPSupported=false;
	static boolean ImportSTEPSupported=false;
	static boolean isConfirmationPageNotRequired=false;
	static boolean ITFCheckByGroupSupported=false;
	static boolean ITFCheckByGroupFileInput=false;
	static boolean V5InstanceSupported=false;
	static boolean newInstanceSupported=false;
	static boolean psnSettingsSupported=false;
	static boolean psnFilterSupported=false;
	static boolean ruleManagerSupported=false;
	static boolean isCustomMenuRequired=false;
	static boolean isDisplaySecurityFilteredCmdRequired=false;
	static boolean isNewPSNMenuRequired=false;
	static boolean isNewSortRequired=false;
	static boolean isAssociatePartToPartRequired=false;
	static boolean isOpenQueryFeature=false;
	static boolean activateCV5IconInPSN=false;
	static boolean deactivateLoadQuery=false;
	static boolean deactivateQueryBookmark=false;
	static boolean deactivateLockIcon=false;
	static boolean deactivateSelectFatherIcon=false;
	static boolean deactivateBookmarkPSNSelectionIcon=false;
	static boolean export3DViaSupported=false;
	
	/**
	 * Returns null whenever the separator property was absent or empty, or when icon colour
	 * support was off during initialisation; callers must allow for that.
	 */
	public static String getCustoAttrSeparatorKey(){
		initSettings();
		return customizedAttributeSeparatorKey;
	}

	/**
	 * The value is decided by the 01.06.00 level test, and can also be switched on by the
	 * VpmOldCompatibility property when that test disables it.
	 */
	public static boolean isVPMLevelSupported()
	{
		initSettings();
		return VPMLevelSupported;
	}

	public static boolean isXMLQueryRequired()
	{
		initSettings();
		return xmlQueryRequired;
	}

	public static boolean isMaskRequired()
	{
		initSettings();
		return MaskRequired;
	}

	public static boolean isXMLExpandRequired()
	{
		initSettings();
		return xmlExpandRequired;
	}

	public static boolean isXMLCommunication()
	{
		initSettings();
		return XMLCommunication;
	}

	public static boolean isNLSRequired()
	{
		initSettings();
		return NLSRequired;
	}

	public static boolean isNLSActionRequired()
	{
		initSettings();
		return NLSActionRequired;
	}

	/**
	 * Can be true only if the property is set and the server passes the 01.05.08 level test;
	 * isIconColorSupported also depends on this result.
	 */
	public static boolean isIconRulesRequired()
	{
		initSettings();
		return IconRules;
	}

	/**
	 * True only when IconRules ended false while its raw property text was non-empty and not
	 * "false".
	 */
	public static boolean isIconRulesInLocalFile()
	{
		initSettings();
		return IconRulesFile;
	}

	public static boolean isXMLActionRequired()
	{
		initSettings();
		return xmlActionRequired;
	}

	public static boolean isNewEnvironmentDialogRequired()
	{
		initSettings();
		return NewEnvironmentDialogRequired;
	}

	/**
	 * Despite its name, returns an int level rather than a boolean. For example, text "2" gives 2,
	 * "true" gives 1, and "yes" gives 0 because Boolean.valueOf does not accept it.
	 */
	public static int isNewMMLGraphRequired()
	{
		initSettings();
		return theMMLGraphLevel;
	}

	/**
	 * Reflects either of the two security property keys; the server level plays no part in it.
	 */
	public static boolean isSecurityRequired()
	{
		initSettings();
		return isSecurityEnabled;
	}

	public static boolean isXMLInstanceRequired()
	{
		initSettings();
		return XMLInstanceRequired;
	}

	public static boolean isDisplayConfigurationRequired()
	{
		initSettings();
		return isDisplayConfiguration;
	}
	public static boolean isLargeExpandRequired()
	{
		initSettings();
		return LargeExpandRequired;
	}

	public static boolean isMMLTSRequired()
	{
		initSettings();
		return MMLTSRequired;
	}

	public static boolean isNewQueryDialogRequired()
	{
		initSettings();
		return NewQueryDialogRequired;
	}

	public static boolean isXMLLogin()
	{
		initSettings();
		return XMLLogin;
	}

	public static boolean isXMLGraph()
	{
		initSettings();
		return XMLGraph;
	}

	public static boolean isNewPropertyPanelRequired()
	{
		initSettings();
		return NewPropertyPanelRequired;
	}

	public static boolean isProjectManagementRequired()
	{
		initSettings();
		return ProjectManagementRequired;
	}

	public static boolean isPSNGraphRequired()
	{
		initSettings();
		return PSNGraphRequired;
	}

	public static boolean isDefaultCHSupported()
	{
		initSettings();
		return DefaultCHSupported;
	}

	/**
	 * When icon rules are required, this call writes false into the shared IconColorSupported
	 * field itself, so the first such call changes what every later caller sees. The separator key
	 * decision made in initSettings used the value before this override.
	 */
	public static boolean isIconColorSupported()
	{
		initSettings();
		if (isIconRulesRequired()) IconColorSupported=false;
		return IconColorSupported;
	}

	public static boolean isWANMode()
	{
		initSettings();
		return WANMode;
	}

	public static boolean isInfoLockSupported()
	{
		initSettings();
		return InfoLockSupported;
	}

	/**
	 * Set true by the 01.06.07 level test, but initSettings clears it again whenever AssemblyNode
	 * is enabled. It ends true only when 01.06.07 passes and the 01.06.10 test yields 2.
	 */
	public static boolean expandCollapsedBrother()
	{
		initSettings();
		return expandCollapsedBrother;
	}

	public static boolean isAssemblyNodeSupported()
	{
		initSettings();
		return AssemblyNode;
	}

	public static boolean isAssemblyNodeFullySupported()
	{
		initSettings();
		return AssemblyNodeFullSupport;
	}

	public static boolean isMMLAcceptUpIssueIgnoreSupported()
	{
		initSettings();
		return MMLAcceptUpIssueIgnoreSupported;
	}

	public static boolean isMMLPasteRelationSupported()
	{
		initSettings();
		return MMLPasteRelationSupported;
	}

	public static boolean isDisplayFormatSupported()
	{
		initSettings();
		return DisplayFormatSupported;
	}

	public static boolean isPNOSupported()
	{
		initSettings();
		return PNOSupported;
	}

	public static boolean isSetSynchronizedSupported()
	{
		initSettings();
		return setSynchronizedSupported;
	}

	public static boolean isSynchronizeSupported()
	{
		initSettings();
		return synchronizeSupported;
	}

	public static boolean isTransferOwnershipMultiSelSupported()
	{
		initSettings();
		return TransferOwnershipMultiSel;
	}

	public static boolean isHTTPRepPathSupported()
	{
		initSettings();
		return HTTPRepPathSupported;
	}

	public static boolean isIDPSupported()
	{
		initSettings();
		return IDPSupported;
	}

	public static boolean isSelectObjectSupported()
	{
		initSettings();
		return selectObjectSupported;
	}

	public static boolean isSelectObjectWithCGRSupported()
	{
		initSettings();
		return selectObjectWithCGRSupported;
	}

	/**
	 * Read straight from the AdvancedRevisionOptionVisible property, with no level test applied.
	 */
	public static boolean isAdvancedRevisionVisible()
	{
		initSettings();
		return AdvancedRevisionOptionVisible;
	}

	public static boolean isProximityQuerySupported()
	{
		initSettings();
		return ProximityQuerySupported;
	}

	public static boolean isBoxQuerySupported()
	{
		initSettings();
		return BoxQuerySupported;
	}

	public static boolean isDynamicSaveSupported(){
		initSettings();
		return DynamicSaveSupported;
	}

	public static boolean isBoxFromSelSupported(){
		initSettings();
		return BoxFromSelSupported;
	}

	public static boolean isExpandUpToSupported(){
		initSettings();
		return expandUpToSupported;
	}

	public static boolean isCSBSynchroRequired(){
		initSettings();
		return isCSBSynchroRequired;
	}

	public static boolean isNewGetMenuItem(){
		initSettings();
		return newGetMenuItem;
	}

	public static boolean isNewCommitModification(){
		initSettings();
		return newCommitModification;
	}

	/**
	 * Requires both the cached CSBActivated flag and getOsType returning 2. The OS type is fetched
	 * through SecurityCalls on every call rather than cached.
	 */
	public static boolean isCSBActivated(){
		initSettings();
		int osType = 0;
		boolean isSolaris  = false;
		osType = SecurityCalls.getInstance().getOsType();
		if (osType == 2) isSolaris=true;
		return CSBActivated && isSolaris;
	}

	public static boolean isCSBOldDocMngtSupported(){
		initSettings();
		return CSBOldDocMngt;
	}

	public static boolean isRefreshPSNActivated(){
		initSettings();
		return refreshPSNActivated;
	}

	public static boolean isZipActivated(){
		initSettings();
		return ZIPActivated;
	}

	public static boolean isV5InstanceSupported(){
		initSettings();
		return V5InstanceSupported;
	}
	
	
	// Private methods
	private static synchronized void initSettings()
	{
		// The method is synchronized on the class, so concurrent first callers wait and only one
		// performs the reads. Because initDone is set before any reading starts and Java locks are
		// reentrant, a call made back into a getter from the same thread during this run would
		// return at once with whatever values had been assigned so far.
		if (!initDone) {
			initDone=true;
			// Cdma properties reading
			XMLCommunication=cdmaProperties.getBoolean("TypeDiscoveringByXML");
			xmlQueryRequired=cdmaProperties.getBoolean("XMLQueryRequired");
			xmlActionRequired=cdmaProperties.getBoolean("XMLActionRequired");
			// The same key is read twice, once as a boolean and once as raw text, so IconRulesFile
			// can later tell an empty or "false" setting apart from other text.
			IconRules=cdmaProperties.getBoolean("IconRulesRequired");
			IconRulesString=cdmaProperties.getString("IconRulesRequired");
			MaskRequired=cdmaProperties.getBoolean("MaskRequired");
			xmlExpandRequired=cdmaProperties.getBoolean("XMLExpandRequired");
			NLSRequired=cdmaProperties.getBoolean("NLSEnvironmentRequired");
			NLSActionRequired=cdmaProperties.getBoolean("NLSRequired");
			NewEnvironmentDialogRequired=cdmaProperties.getBoolean("NewEnvironmentDialogRequired");
			LargeExpandRequired=cdmaProperties.getBoolean("LargeXMLExpandRequired");
			XMLInstanceRequired=cdmaProperties.getBoolean("XMLInstanceRequired");
			XMLLogin=cdmaProperties.getBoolean("XMLLogin");
			XMLGraph=cdmaProperties.getBoolean("XMLGraph");
			NewQueryDialogRequired=cdmaProperties.getBoolean("NewQueryDialogRequired");
			PSNGraphRequired=cdmaProperties.getBoolean("PSNGraphRequired");
			refreshPSNActivated=cdmaProperties.getBoolean("RefreshPSNStructure");
			WANMode=cdmaProperties.getBoolean("WANMode");
			ZIPActivated=cdmaProperties.getBoolean("ZIPModeForV5Save");
			// get MMLGraph info
			String newMMLGraphLevelString = cdmaProperties.getString("NewMMLGraphRequired");
			// An integer string such as "3" is stored directly; any text that does not parse falls
			// through to the boolean reading in the catch, which yields 1 or 0.
			try {
				//if string is an int
				theMMLGraphLevel=Integer.parseInt(newMMLGraphLevelString);
			}
			catch(NumberFormatException e) {

				// real boolean
				theMMLGraphLevel=Boolean.valueOf(newMMLGraphLevelString).booleanValue() ? 1:0;
			}
			// The second key is consulted only when the first one did not read true, so either key
			// alone is enough to enable security.
			isSecurityEnabled = cdmaProperties.getBoolean("EnableSecurityRequired");
			if (isSecurityEnabled != true)
				isSecurityEnabled = cdmaProperties.getBoolean("EnableRequired");
			String displayConfiguration = cdmaProperties.getString("DisplayConfigurationRequired");
			// The check runs only on non-null text, and any case of "true" counts: "TRUE" enables
			// the flag, while null or "yes" leaves it false.
			if (displayConfiguration != null && displayConfiguration.toLowerCase().equals("true"))
				isDisplayConfiguration = true;
			// This value is only provisional, because a failing 01.06.17 test later forces it
			// false.
			psnSettingsSupported = cdmaProperties.getBoolean("PSNSettingsRequired");

			// Get functional levels to refine cdma properties reading
			String sServerLevel=vpmDataServices.getVPMLevel();
			// The level string is looked up once and drives every test below. It is printed to
			// standard output on each first run, and when the trace is active Thread.dumpStack
			// writes the calling stack to standard error.
			System.out.println("Server level for vpmSettingsServices = "+sServerLevel);
			if (vpmTrace.getActive())
				Thread.dumpStack();

			// Adjust settings according to the server level
			if (versionComparator.compare(sServerLevel,"01.04.01")==2) NLSRequired=false;
			if (versionComparator.compare(sServerLevel,"01.04.04")==2) {XMLCommunication=false;NLSActionRequired=false;}
			if (versionComparator.compare(sServerLevel,"01.05.07")==2) {xmlQueryRequired=false;xmlExpandRequired=false;}
			if (versionComparator.compare(sServerLevel,"01.05.08")==2) {IconRules=false;MaskRequired=false;}
			// This must follow the 01.05.08 test, because that test can clear IconRules after it
			// was read. For example, if the property text is "true" but the level comparison
			// yields 2, IconRules becomes false, and since the text is neither empty nor "false",
			// IconRulesFile becomes true.
			if (!IconRules) {
				if (IconRulesString == null || IconRulesString.length() == 0 || IconRulesString.compareToIgnoreCase("false") == 0)
					IconRulesFile=false;
				else
					IconRulesFile=true;
			}
			if (versionComparator.compare(sServerLevel,"01.05.14")==2) LargeExpandRequired=false;
			if (versionComparator.compare(sServerLevel,"01.05.15")==2)NewEnvironmentDialogRequired=false;
			// The sense is inverted here: MMLTSRequired is enabled when the comparison does not
			// yield 2, and no property is consulted.
			if (versionComparator.compare(sServerLevel,"01.05.16")!=2)MMLTSRequired=true;
			if (versionComparator.compare(sServerLevel,"01.05.19")==2)xmlActionRequired=false;
			if (versionComparator.compare(sServerLevel,"01.05.21")==2)XMLInstanceRequired=false;
			if (versionComparator.compare(sServerLevel,"01.05.23")==2)XMLLogin=false;
			if (versionComparator.compare(sServerLevel,"01.05.25")==2)XMLGraph=false;
			int result=versionComparator.compare(sServerLevel,"01.05.26");
			
			// This must come after the query, expand and mask flags have been adjusted for the
			// level. The new query dialog survives only if all three are still true and the
			// 01.05.26 comparison did not yield 2; otherwise it is cleared even when its property
			// was set.
			if (!(xmlQueryRequired && xmlExpandRequired && MaskRequired)||result==2) NewQueryDialogRequired=false;

			// From here on, several flags are set both ways from the level alone and ignore any
			// property.
			if (versionComparator.compare(sServerLevel,"01.05.28")==2)
				NewPropertyPanelRequired=false;
			else
				NewPropertyPanelRequired=true;

			if (versionComparator.compare(sServerLevel,"01.05.30")==2)
				ProjectManagementRequired=false;
			else
				ProjectManagementRequired=true;

			// Only the first test that yields 2 decides the outcome: 01.05.37 gives false,
			// 01.06.00 gives true, 01.06.01 gives false, and a level matching none of them gives
			// true. So a level that yields 2 only from 01.06.00 on is enabled, while one that
			// first yields 2 at 01.06.01 is not.
			if (versionComparator.compare(sServerLevel,"01.05.37")==2) {
				DefaultCHSupported=false;
			} else if (versionComparator.compare(sServerLevel,"01.06.00")==2) {
				DefaultCHSupported=true;
			} else if (versionComparator.compare(sServerLevel,"01.06.01")==2) {
				DefaultCHSupported=false;
			} else {
				DefaultCHSupported=true;
			}

			// The pattern is the same as the chain above, with the false bands at 01.05.38 and
			// 01.06.03. The result also gates the customised attribute separator below, and the
			// getter can override it.
			if (versionComparator.compare(sServerLevel,"01.05.38")==2) {
				IconColorSupported=false;
			} else if (versionComparator.compare(sServerLevel,"01.06.00")==2) {
				IconColorSupported=true;
			} else if (versionComparator.compare(sServerLevel,"01.06.03")==2) {
				IconColorSupported=false;
			} else {
				IconColorSupported=true;
			}

			if (versionComparator.compare(sServerLevel,"01.06.05")==2) {
				InfoLockSupported=false;
			} else {
				// The property is read only when the level test passes; below that level the
				// setting is ignored.
				InfoLockSupported=cdmaProperties.getBoolean("InfoLockSupported");
			}
			if (versionComparator.compare(sServerLevel,"01.06.07")==2) {
				expandCollapsedBrother=false;
			} else {
				expandCollapsedBrother=true;
			}
			if (versionComparator.compare(sServerLevel,"01.06.09")==2) {
				MMLAcceptUpIssueIgnoreSupported=false;
			} else {
				MMLAcceptUpIssueIgnoreSupported=true;
			}
			if (versionComparator.compare(sServerLevel,"01.06.10")==2) {
				MMLPasteRelationSupported=false;
			} else {
				MMLPasteRelationSupported=true;
			}
			if (versionComparator.compare(sServerLevel,"01.06.10")==2) {
				AssemblyNode=false;
			} else {
				AssemblyNode=true;
				// This clears the value set by the 01.06.07 test just above, so the two blocks
				// must stay in this order.
				expandCollapsedBrother=false;
			}
			if (versionComparator.compare(sServerLevel,"01.06.12")==2) {
				AssemblyNodeFullSupport=false;
			} else {
				AssemblyNodeFullSupport=true;
			}

			/////Generic Display Format
			if (versionComparator.compare(sServerLevel,"01.06.11")==2) {
				DisplayFormatSupported=false;
			} else {
				DisplayFormatSupported=true;
			}
			if (versionComparator.compare(sServerLevel,"01.06.11")==2) {
				TransferOwnershipMultiSel=false;
			} else {
				TransferOwnershipMultiSel=true;
			}
			// IDP and PNO support share the 01.06.10 threshold and always end equal.
			if (versionComparator.compare(sServerLevel,"01.06.10")==2) {
				IDPSupported=false;
				PNOSupported=false;
			} else {
				IDPSupported=true;
				PNOSupported=true;
			}
			if (versionComparator.compare(sServerLevel,"01.06.11")==2) {
				HTTPRepPathSupported=false;
			} else {
				HTTPRepPathSupported=true;
			}
			if (versionComparator.compare(sServerLevel,"01.06.12")==2) {
				ProximityQuerySupported=false;
			} else {
				ProximityQuerySupported=true;
			}
			if (versionComparator.compare(sServerLevel,"01.06.13")==2) {
				BoxQuerySupported=false;
				selectObjectSupported=false;
			} else {
				BoxQuerySupported=true;
				selectObjectSupported=true;
			}
			// Below this level all listed flags are cleared and msg666v4Supported keeps its false
			// default. Otherwise they are enabled unconditionally, except CSBActivated, which
			// follows the inverse of the deactivateCSB property.
			if (versionComparator.compare(sServerLevel,"01.06.14")==2) {
				expandUpToSupported=false;
				setSynchronizedSupported=false;
				BoxFromSelSupported=false;
				DynamicSaveSupported=false;
				newGetMenuItem=false;
				synchronizeSupported=false;
				CSBActivated = false;
			} else {
				interruptibleExpand    =cdmaProperties.getBoolean("InterruptibleExpand");
				expandUpToSupported=true;
				setSynchronizedSupported=true;
				BoxFromSelSupported=true;
				DynamicSaveSupported=true;
				newGetMenuItem=true;
				msg666v4Supported=true;
				synchronizeSupported=true;
				if (cdmaProperties.getBoolean("ActivateMMLV4Synchronization"))
					synchronizeSupported=true;
				if (cdmaProperties.getBoolean("deactivateCSB"))
					CSBActivated = false;
				else
					CSBActivated = true;
			}
			if (versionComparator.compare(sServerLevel,"01.06.15")==2) {
				isCheckDataAccessSupported=false;
				selectObjectWithCGRSupported=false;
				isPSNBookmarkSupported=false;
				isSortOnServerSupported=false;
				newCommitModification=false;
			} else {
				interruptibleExpand = cdmaProperties.getBoolean("InterruptibleExpand");
				isCheckDataAccessSupported=true;
				selectObjectWithCGRSupported=true;
				isPSNBookmarkSupported=true;
				isSortOnServerSupported=true;
				// The new commit path needs both this level and the ActivateNewCommitModification
				// property; either one failing leaves it false.
				if (cdmaProperties.getBoolean("ActivateNewCommitModification") == false){
					newCommitModification=false;
				}
				else{
					newCommitModification=true;
				}
			}
			if (versionComparator.compare(sServerLevel,"01.06.16")==2) {
				quickImportSupported=false;
				ExportSTEPSupported = false;
				// ZIPActivated, read from ZIPModeForV5Save near the start, is forced off here; on
				// the other branch it keeps the property value.
				ZIPActivated=false;
			} else {
				quickImportSupported = cdmaProperties.getBoolean("EnableQuickImport");
				ExportSTEPSupported = true;
			}
			// Below this level, psnSettingsSupported and refreshPSNActivated, both read earlier
			// from properties, are forced false. On the other branch they keep their property
			// values.
			if (versionComparator.compare(sServerLevel,"01.06.17")==2) {
				ImportSTEPSupported = false;
				ITFCheckByGroupSupported = false;
				CSBOldDocMngt=false;
				V5InstanceSupported=false;
				newInstanceSupported=false;
				psnSettingsSupported=false;
				refreshPSNActivated=false;
			} else {
				// Old document management defaults to on at this level and is turned off only by
				// its Deactivate property.
				CSBOldDocMngt = true;
				if (cdmaProperties.getBoolean("DeactivateCSBOldDocumentManagement"))
					CSBOldDocMngt = false;
				ImportSTEPSupported = cdmaProperties.getBoolean("EnableStepImport");
				ITFCheckByGroupSupported = true;
				ITFCheckByGroupSupported = cdmaProperties.getBoolean("EnableITFCheck");
				V5InstanceSupported=cdmaProperties.getBoolean("EnableV5Instance");
				newInstanceSupported=true;
			}

			// psnFilterSupported and ruleManagerSupported are assigned only on the else branch, so
			// below this level they keep their false defaults.
			if (versionComparator.compare(sServerLevel,"01.06.18")==2) {
				isOpenQueryFeature=false;
				export3DViaSupported=false;
			} else {
				psnFilterSupported=cdmaProperties.getBoolean("EnablePSNFilter");
				isOpenQueryFeature=cdmaProperties.getBoolean("EnableOpenQueryFeature");
				ruleManagerSupported=cdmaProperties.getBoolean("EnableRuleManager");
				export3DViaSupported=true;
			}                                                                    
			String separator = cdmaProperties.getString("CustomizedAttributeSeparator");
			// This depends on IconColorSupported as the level chain above left it, so it must stay
			// after that chain. An empty or null separator leaves the key null.
			if (separator != null && separator.length() > 0 && IconColorSupported){
				customizedAttributeSeparatorKey = separator;
			}

			if (versionComparator.compare(sServerLevel,"01.06.00")==2)
				VPMLevelSupported=false;
			else
				VPMLevelSupported=true;

			// The compatibility property can enable the flag when the level test disables it, but
			// it never turns off a flag the level already enabled.
			if (!VPMLevelSupported)
				VPMLevelSupported=cdmaProperties.getBoolean("VpmOldCompatibility");

			// The remaining settings ignore the server level and are read last.
			AdvancedRevisionOptionVisible=cdmaProperties.getBoolean("AdvancedRevisionOptionVisible");
			PSNNoSortRequired=cdmaProperties.getBoolean("PSNNoSortRequired");
			LaunchCATIAV5ByEnvFirst=cdmaProperties.getBoolean("LaunchCATIAV5ByEnvVariableFirst");
			LaunchPSNFromActionProperties=cdmaProperties.getBoolean("LaunchPSNFromActionProperties");
			isCrossHighlightSelectPartRequired=cdmaProperties.getBoolean("CrossHighlightSelectPartRequired");
			isCSBSynchroRequired=cdmaProperties.getBoolean("ActivateSynchroInCSB");
			isRemoveWithoutChIfDefaultChPresent=cdmaProperties.getBoolean("RemoveWithoutChIfDefaultChPresent");
			isNewGetParentWindowRequired=cdmaProperties.getBoolean("NewGetParentWindowRequired");
			// This runs after the 01.06.14 branch has set newGetMenuItem, so the property can
			// still cancel it at any level.
			if (cdmaProperties.getBoolean("DeactivateNewGetMenuItem"))
				newGetMenuItem = false; 
			isEnableJavaRenderer=cdmaProperties.getBoolean("EnableJavaRenderer");
			serverDisconnectionSupported=cdmaProperties.getBoolean("AllowServerDisconnection");
			isConfirmationPageNotRequired=cdmaProperties.getBoolean("ConfirmationPageNotRequired");
			ITFCheckByGroupFileInput=cdmaProperties.getBoolean("ITFCheckByGroupFileInputField");
			isCustomMenuRequired=cdmaProperties.getBoolean("CustomMenuRequired");
			isDisplaySecurityFilteredCmdRequired=cdmaProperties.getBoolean("DisplaySecurityFilteredCmdRequired");
			isNewPSNMenuRequired=cdmaProperties.getBoolean("NewPSNMenuRequired");
			isNewSortRequired=cdmaProperties.getBoolean("NewSortRequired");
			isAssociatePartToPartRequired=cdmaProperties.getBoolean("AssociatePartToPartRequired");

			// These flags can only be switched on here; without their property they keep their
			// false defaults.
			if (cdmaProperties.getBoolean("ActivateCV5IconInPSN")){
				activateCV5IconInPSN = true;
			}

			if (cdmaProperties.getBoolean("DeactivateLoadQuery")){
				deactivateLoadQuery = true;
			}

			if (cdmaProperties.getBoolean("DeactivateQueryBookmark")){
				deactivateQueryBookmark = true;
			}

			if (cdmaProperties.getBoolean("DeactivateLockIcon")){
				deactivateLockIcon = true;
			}

			if (cdmaProperties.getBoolean("DeactivateSelectFatherIcon")){
				deactivateSelectFatherIcon = true;
			}

			if (cdmaProperties.getBoolean("DeactivateBookmarkPSNSelectionIcon")){
				deactivateBookmarkPSNSelectionIcon = true;
			}
		}
	}

	public static boolean isPSNNoSortRequired() {
		initSettings();
		return PSNNoSortRequired;
	}

	public static boolean isLaunchCATIAV5ByEnvVariableFirst() {
		initSettings();
		return LaunchCATIAV5ByEnvFirst;
	}

	public static boolean isLaunchPSNFromActionProperties() {
		initSettings();
		return LaunchPSNFromActionProperties;
	}
	public static boolean isCrossHighlightSelectPartRequired() {
		initSettings();
		return isCrossHighlightSelectPartRequired;
	}

	/**
	 * Always false below the 01.06.14 level, because interruptibleExpand is read only on the
	 * branches above that level.
	 */
	public static boolean isExpandInterruptible(){
		initSettings();
		return interruptibleExpand;
	}
	public static boolean  isRemoveWithoutChIfDefaultChPresent() {
		initSettings();
		return isRemoveWithoutChIfDefaultChPresent;
	}
	public static boolean isNewGetParentWindowRequired() {
		initSettings();
		return isNewGetParentWindowRequired;
	}

	/**
	 * Set only in the branch above the 01.06.14 threshold; no property controls it.
	 */
	public static boolean isMsg666v4Supported() {
		initSettings();
		return msg666v4Supported;
	}

	public static boolean isCheckDataAccessSupported() {
		initSettings();
		return isCheckDataAccessSupported;
	}

	public static boolean isPSNBookmarkSupported() {
		initSettings();
		return isPSNBookmarkSupported;
	}

	/**
	 * Decided by the 01.06.15 level test alone.
	 */
	public static boolean IsSortOnServerSupported() {
		initSettings();
		return isSortOnServerSupported;
	}

	public static boolean isEnableJavaRenderer() {
		initSettings();
		return isEnableJavaRenderer;
	}
	
	
	/**
	 * The initialisation call does not affect this result; only the java.runtime.version text
	 * does. That text is compared with "1.6.0_14" as a plain string, character by character. For
	 * example, "1.6.0_20" passes because '2' sorts after '1', and "1.7.0" passes because '7' sorts
	 * after '6'. When the comparison is negative, a warning goes to standard output.
	 */
	public static boolean IsFullScreenSupported(){
		initSettings();
		String javaVersion = System.getProperty("java.runtime.version");
		if (javaVersion.compareTo("1.6.0_14")>=0)
			return true;
		System.out.println("Warning !!! The Full Screen mode is not supported. At least Java 1.6 Update 14 is required.");
		return false;
	}
	
	/**
	 * Requires both a level past 01.06.16 and the EnableQuickImport property.
	 */
	public static boolean isQuickImportSupported(){
		initSettings();
		return quickImportSupported;
	}

	public static boolean isExportSTEPSupported() {
		initSettings();
		return ExportSTEPSupported;
	}
	
	public static boolean isImportSTEPSupported() {
		initSettings();
		return ImportSTEPSupported;
	}

	public static boolean isITFCheckGrpSupported() {
		initSettings();
		return ITFCheckByGroupSupported;
	}

	public static boolean isITFCheckByGroupFileInput() {
		initSettings();
		return ITFCheckByGroupFileInput;
	}

	public static boolean isServerDisconnectionSupported() {
		initSettings();
		return serverDisconnectionSupported;
	}

	public static  boolean isNewInstanceSupported() {
		initSettings();
		return newInstanceSupported;
	}
	
	/**
	 * True only when the PSNSettingsRequired property was set and the 01.06.17 test did not clear
	 * it.
	 */
	public static  boolean isPSNSettingsSupported() {
		initSettings();
		return psnSettingsSupported;
	}

	public static boolean isPSNFilterSupported() {
		initSettings();
		return psnFilterSupported;

	}

	public static boolean isRuleManagerSupported() {
		initSettings();
		return ruleManagerSupported;
		
	}

	public static boolean isConfirmationPageNotRequired() {
		initSettings();
		return isConfirmationPageNotRequired;
		
	}

	/**
	 * Below the 01.06.18 level this is always false; above it, the EnableOpenQueryFeature property
	 * decides.
	 */
	public static boolean isOpenFeatureEnabled() {
		initSettings();
		return isOpenQueryFeature;
		
	}

	public static boolean isCustomMenuRequired(){
		initSettings();
		return isCustomMenuRequired;
	}
	
	public static boolean isDisplaySecurityFilteredCmdRequired(){
		initSettings();
		return isDisplaySecurityFilteredCmdRequired;
	}

	public static boolean isNewPSNMenuRequired(){
		initSettings();
		return isNewPSNMenuRequired;
	}

	public static boolean isNewSortRequired(){
		initSettings();
		return isNewSortRequired;
	}
	public static boolean isAssociatePartToPartRequired(){
		initSettings();
		return isAssociatePartToPartRequired;
	}
	
	public static boolean IsActivateCV5IconInPSN(){
		initSettings();
		return  activateCV5IconInPSN;
		
	}
	
	public static boolean IsLoadQueryDeactivated(){
		initSettings();
		return  deactivateLoadQuery;
		
	}
	
	public static boolean IsQueryBookmarkDeactivated(){
		initSettings();
		return  deactivateQueryBookmark;
		
	}
	
	public static boolean IsLockIconDeactivated(){
		initSettings();
		return  deactivateLockIcon;
		
	}
	
	public static boolean IsSelectFatherIconDeactivated(){
		initSettings();
		return  deactivateSelectFatherIcon;
		
	}
	
	public static boolean IsBookmarkPSNSelectionIconDeactivated(){
		initSettings();
		return  deactivateBookmarkPSNSelectionIcon;
		
	}

	/**
	 * Decided by the 01.06.18 level test alone, with no property involved.
	 */
	public static boolean isExport3DViaSupported() {
		initSettings();
		return export3DViaSupported;
	}

	/**
	 * True when the property reads true and the server level is not below minLevel (a null
	 * minLevel means any level), the same test VPMCmd applies to the menu commands.
	 */
	private static boolean isEnabled(String property, String minLevel)
	{
		initSettings();
		// Unlike the cached getters, this reads the property and the server level through
		// cdmaProperties and vpmDataServices on every call, and stores nothing. The initSettings
		// call only makes sure the shared flags are filled before the property is read.
		if (!cdmaProperties.getBoolean(property))
			return false;
		// Because of short-circuit evaluation, a null minLevel skips the level lookup entirely, so
		// the property alone decides.
		return minLevel == null
			|| versionComparator.compare(vpmDataServices.getVPMLevel(), minLevel) != 2;
	}

	public static boolean isCSBRequired()
	{
		// For example, the result is true when CSBRequired reads true and comparing the server
		// level with 01.05.20 does not yield 2; if either check fails, it is false.
		return isEnabled("CSBRequired", "01.05.20");
	}

	public static boolean isSearchPartInPSNRequired()
	{
		return isEnabled("SearchPartInPSNRequired", "01.05.25");
	}

	public static boolean isAddPartInOtherConfRequired()
	{
		return isEnabled("EnableAddPartInOtherConfig", "01.06.18");
	}

	public static boolean isAddProposedEffectivitiesRequired()
	{
		return isEnabled("AddProposedEffectivitiesRequired", "01.05.08");
	}

	public static boolean isBackupManagementRequired()
	{
		return isEnabled("BackupManagementRequired", "01.05.18");
	}

	public static boolean isAnalysisRequired()
	{
		return isEnabled("AnalysisRequired", "01.05.09");
	}

	public static boolean isDuplicateAssemblyRequired()
	{
		return isEnabled("DuplicateAssemblyRequired", "01.05.35");
	}

	public static boolean isLoadPSNFromDocRequired()
	{
		return isEnabled("LoadPSNFromDocRequired", "01.05.25");
	}

	public static boolean isPasteQuantityRequired()
	{
		return isEnabled("PasteQuantityRequired", "01.05.10");
	}

	public static boolean isPasteVPMARequired()
	{
		return isEnabled("PasteVPMARequired", "01.06.17");
	}

	public static boolean isQueryClashRequired()
	{
		return isEnabled("QueryClashRequired", "01.05.10");
	}

	public static boolean isReplaceSamePositionRequired()
	{
		// With no minimum level, the ReplaceSamePositionRequired property alone decides, at any
		// server level.
		return isEnabled("ReplaceSamePositionRequired", null);
	}

	public static boolean isTransferLockRequired()
	{
		return isEnabled("TransferLockRequired", "01.05.25");
	}

	/**
	 * The compare graph commands need level 01.06.01, or 01.05.20 when ForceCompareGraph is set.
	 */
	public static boolean isCompareGraphRequired()
	{
		// isForceCompareGraph runs first and picks the level to test against. With
		// ForceCompareGraph set, a server that passes the 01.05.20 test is enough; otherwise the
		// 01.06.01 test applies. CompareGraphRequired must read true either way.
		return isEnabled("CompareGraphRequired", isForceCompareGraph() ? "01.05.20" : "01.06.01");
	}

	public static boolean isForceCompareGraph()
	{
		initSettings();
		// Read fresh on each call rather than cached, so isCompareGraphRequired sees the current
		// property value.
		return cdmaProperties.getBoolean("ForceCompareGraph");
	}

	public static boolean isRelationTypeSupported()
	{
		return isEnabled("RelationTypeSupported", null);
	}

	public static boolean isVPM1CommandMenuRequired()
	{
		return isEnabled("VPM1CommandMenuRequired", null);
	}

	public static boolean isVPM1CommandMenuEditable()
	{
		return isEnabled("VPM1CommandMenuEditable", null);
	}

	public static boolean isEnableSwingQueries()
	{
		return isEnabled("EnableSwingQueries", null);
	}

	public static boolean isQueryOperatorStartWith()
	{
		return isEnabled("QueryOperatorStartWith", null);
	}

	public static boolean isEditableCustomMenuItemRequired()
	{
		return isEnabled("EditableCustomMenuItemRequired", null);
	}

	public static boolean isMultiModProperties()
	{
		return isEnabled("MultiModProperties", null);
	}

	public static boolean isMatrixModificationEnabled()
	{
		return isEnabled("MatrixModificationEnabled", null);
	}

	public static boolean isActionQuerySupported()
	{
		return isEnabled("ActionQuerySupported", null);
	}

	public static boolean isVPMEditorRequired()
	{
		return isEnabled("VPMEditorRequired", null);
	}

	public static boolean isSaveSessionSupported()
	{
		return isEnabled("SaveSessionSupported", null);
	}

	public static boolean isFullyShatteredExportMode()
	{
		return isEnabled("FullyShatteredExportMode", null);
	}

	public static boolean isFullyShatteredImportMode()
	{
		return isEnabled("FullyShatteredImportMode", null);
	}

	public static boolean isPSNFilterExSupported()
	{
		return isEnabled("PSNFilterExSupported", null);
	}

	public static boolean isOldCombo()
	{
		return isEnabled("OldCombo", null);
	}

	public static boolean isIndexAdminSupported()
	{
		return isEnabled("IndexAdminSupported", null);
	}

	public static boolean isManageCorpRequired()
	{
		return isEnabled("ManageCorpRequired", null);
	}

	public static boolean isQueryableSupported()
	{
		return isEnabled("QueryableSupported", null);
	}

	public static boolean isNoConfInPSNRequired()
	{
		return isEnabled("NoConfInPSNRequired", null);
	}

	public static boolean isV5NoRecomputeSel()
	{
		return isEnabled("V5NoRecomputeSel", null);
	}

	/** The code base the client was started from by Java Web Start, null otherwise. */
	private static String JNLPCodeBase = null;

	public static boolean isColorLinkOnModifNeeded()
	{
		return isEnabled("ColorLinkOnModifNeeded", null);
	}

	public static boolean isMMLExpandRequired()
	{
		return isEnabled("MMLExpandRequired", null);
	}

	/**
	 * Keeps the code base the client was started from by Java Web Start.
	 * @param codeBase the code base (the jnlp.codebase property)
	 */
	public static void setJNLPData(String codeBase)
	{
		// Stored as given, including null. Setting it does not run initSettings and does not
		// change any feature flag.
		JNLPCodeBase = codeBase;
	}
}
