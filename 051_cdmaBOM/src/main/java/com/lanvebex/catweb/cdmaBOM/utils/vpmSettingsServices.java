/*
 * Holds VPM feature switches as static flags, loads them on first use from the cdma properties,
 * then adjusts them by the VPM level reported by vpmDataServices. Every public getter calls the
 * synchronized initSettings before returning its value, so whichever getter runs first loads all
 * flags at once and later calls only read the stored values. Many flags are switched off when the
 * level compares as 2 against the threshold tied to that flag, and a few are set from the level
 * alone. vpmQueryServices reads isMaskRequired on each query.
 */
package com.lanvebex.catweb.cdmaBOM.utils;

/**
 * 
 * get vpm settings from the cdma properties and the vpm level
 */

public class vpmSettingsServices
{
	/**
	 * Read and set only inside the synchronized initSettings, so it runs once. It is set
	 * first, so a failure later in initSettings leaves the defaults in place for good.
	 */
	static boolean initDone = false;
	
	// XMLCommunication
	static boolean XMLCommunication = false;
	// MaskRequired
	static boolean MaskRequired = false;
	// XMLExpandRequired
	static boolean xmlExpandRequired = false;
	// XMLQueryRequired
	static boolean xmlQueryRequired = false;
	//NLSRequired
	static boolean NLSRequired = false;
	//NLSRequired
	static boolean NLSActionRequired = false;
    // XMLActionRequired
    static boolean xmlActionRequired = false;
	// IconRulesRequired
	static boolean IconRules = false;
	// NewEnvironmentDialogRequired
	static boolean NewEnvironmentDialogRequired = false;
	// LargeExpandRequired
	static boolean LargeExpandRequired = false;
	// MMLTSRequired
	static boolean MMLTSRequired = false;
	// XMLInstanceRequired
	static boolean XMLInstanceRequired = false;
	// XMLLogin
	static boolean XMLLogin = false;
	// XMLGraph
	static boolean XMLGraph = false;
	// NewQueryDialogRequired
	static boolean NewQueryDialogRequired = false;
	// NewPropertyPanelRequired
	static boolean NewPropertyPanelRequired = false;
	// ProjectManagementRequired
	static boolean ProjectManagementRequired = false;
    // New MML Graph level
    protected static int theMMLGraphLevel = 0;
    // Enable Security Required
    protected static boolean isSecurityEnabled = false;
    // Display Configuration Required
    protected static boolean isDisplayConfiguration = false;
	
	/**
	 * Like every getter below, this calls initSettings first, so the value returned already
	 * includes the level adjustments.
	 */
	public static boolean isXMLQueryRequired()
	{ initSettings(); return xmlQueryRequired; }

	public static boolean isMaskRequired()
	{ initSettings(); return MaskRequired; }
		
	public static boolean isXMLExpandRequired()
	{ initSettings(); return xmlExpandRequired; }

	public static boolean isXMLCommunication()
	{ initSettings(); return XMLCommunication; }

	public static boolean isNLSRequired()
	{ initSettings(); return NLSRequired; }

	public static boolean isNLSActionRequired()
	{ initSettings(); return NLSActionRequired; }
	
	public static boolean isIconRulesRequired()
	{ initSettings(); return IconRules; }

    public static boolean isXMLActionRequired()
    { initSettings(); return xmlActionRequired; }

	public static boolean isNewEnvironmentDialogRequired()
	{ initSettings(); return NewEnvironmentDialogRequired; }

    /**
     * Returns a level number, not a flag: 0 when off, 1 for a true property, or the number written
     * in the property.
     */
    public static  int isNewMMLGraphRequired()
    { initSettings(); return theMMLGraphLevel; }

    public static  boolean isSecurityRequired()
    { initSettings(); return isSecurityEnabled; }

	public static boolean isXMLInstanceRequired()
	{ initSettings(); return XMLInstanceRequired; }
	
    public static  boolean isDisplayConfigurationRequired()
    { initSettings(); return isDisplayConfiguration; }

	public static boolean isLargeExpandRequired()
	{ initSettings(); return LargeExpandRequired; }

	public static boolean isMMLTSRequired()
	{ initSettings(); return MMLTSRequired; }

	public static boolean isNewQueryDialogRequired()
	{ initSettings(); return NewQueryDialogRequired; }

	public static boolean isXMLLogin()
	{ initSettings(); return XMLLogin; }

	public static boolean isXMLGraph()
	{ initSettings(); return XMLGraph; }

	public static boolean isNewPropertyPanelRequired()
	{ initSettings(); return NewPropertyPanelRequired; }

	public static boolean isProjectManagementRequired()
	{ initSettings(); return ProjectManagementRequired; }

	private static synchronized void initSettings()
	{
		if ( !initDone )
		{
			initDone = true;
			String VPM_LEVEL = null;
			
			// Property keys do not always match field names: XMLCommunication reads
			// TypeDiscoveringByXML, NLSRequired reads NLSEnvironmentRequired, NLSActionRequired
			// reads NLSRequired and LargeExpandRequired reads LargeXMLExpandRequired.
			XMLCommunication = cdmaProperties.getBoolean("TypeDiscoveringByXML");
			xmlQueryRequired = cdmaProperties.getBoolean("XMLQueryRequired");
			xmlActionRequired = cdmaProperties.getBoolean("XMLActionRequired");
			IconRules = cdmaProperties.getBoolean("IconRulesRequired");
			MaskRequired = cdmaProperties.getBoolean("MaskRequired");
			xmlExpandRequired = cdmaProperties.getBoolean("XMLExpandRequired");
			NLSRequired = cdmaProperties.getBoolean("NLSEnvironmentRequired");
			NLSActionRequired = cdmaProperties.getBoolean("NLSRequired");
			NewEnvironmentDialogRequired = cdmaProperties.getBoolean("NewEnvironmentDialogRequired");
			LargeExpandRequired = cdmaProperties.getBoolean("LargeXMLExpandRequired");
			XMLInstanceRequired = cdmaProperties.getBoolean("XMLInstanceRequired");
			XMLLogin = cdmaProperties.getBoolean("XMLLogin");
			XMLGraph = cdmaProperties.getBoolean("XMLGraph");
			NewQueryDialogRequired = cdmaProperties.getBoolean("NewQueryDialogRequired");
			String aStr = cdmaProperties.getString("NewMMLGraphRequired");
            // E.g. "2" gives 2, "true" in any case gives 1 through Boolean.valueOf, and "yes" or a
            // missing value gives 0, since Integer.parseInt also throws NumberFormatException on
            // null.
            try { theMMLGraphLevel = Integer.parseInt(aStr); } catch(NumberFormatException e) { theMMLGraphLevel = Boolean.valueOf(aStr).booleanValue() ? 1 : 0 ; }
            // Security is on when either of the two keys is true.
            isSecurityEnabled = 
            	  cdmaProperties.getBoolean("EnableSecurityRequired") 
			  || cdmaProperties.getBoolean("EnableRequired");
            String isDisplayed = cdmaProperties.getString("DisplayConfigurationRequired");
            // Only the text true, in any case, turns this on; a missing key leaves it off.
            isDisplayConfiguration = (isDisplayed != null && isDisplayed.toLowerCase().equals("true")) ? true : false;

			// The level is read after all properties so the checks below can override them; a flag
			// that no check touches keeps its property value.
			VPM_LEVEL = vpmDataServices.getVPMLevel();
			
			// Each check compares the level with one threshold and clears its flags when compare
			// returns 2, so a property set to true cannot turn such a feature on at that level.
			if ( versionComparator.compare(VPM_LEVEL, "01.04.01")==2 )
				NLSRequired = false;
			if ( versionComparator.compare(VPM_LEVEL, "01.04.04")==2 )
			{
				XMLCommunication = false;
				NLSActionRequired = false;
			}
			if ( versionComparator.compare(VPM_LEVEL, "01.05.07")==2 )
			{
				xmlQueryRequired = false;
				xmlExpandRequired = false;
			}
			if ( versionComparator.compare(VPM_LEVEL, "01.05.08")==2 )
			{
				IconRules = false;
				MaskRequired = false;
			}
			if ( versionComparator.compare(VPM_LEVEL, "01.05.14")==2 )
			{
				LargeExpandRequired = false;
			}
			if ( versionComparator.compare(VPM_LEVEL,"01.05.15")==2)
			{
				NewEnvironmentDialogRequired = false;
			}
			// MMLTSRequired has no property key; it is turned on for any level that does not
			// compare as 2 against 01.05.16 and otherwise keeps its default false.
			if ( versionComparator.compare(VPM_LEVEL,"01.05.16")!=2)
			{
				MMLTSRequired = true;
			}
      		if ( versionComparator.compare(VPM_LEVEL, "01.05.19")==2 )
      		{
      			xmlActionRequired = false;
      		}
			if ( versionComparator.compare(VPM_LEVEL, "01.05.21")==2 )
			{
				XMLInstanceRequired = false;
			}
			if ( versionComparator.compare(VPM_LEVEL, "01.05.23")==2 )
			{
				XMLLogin = false;
			}
			if ( versionComparator.compare(VPM_LEVEL, "01.05.25")==2 )
			{
				XMLGraph = false;
			}
			// This must come after the 01.05.07 and 01.05.08 checks because it reads the query,
			// expand and mask flags after they may have been cleared; the new query dialog stays
			// on only if all three are on and the level does not compare as 2 against 01.05.26.
			int theCompr = versionComparator.compare(VPM_LEVEL, "01.05.26");
			if ( !xmlQueryRequired || !xmlExpandRequired || !MaskRequired
					|| theCompr == 2 )
			{
				NewQueryDialogRequired = false;
			}
			// The property panel and project management flags have no property key; the level
			// alone sets each of them to true or false.
			if ( versionComparator.compare(VPM_LEVEL, "01.05.28")==2 )
			{
				NewPropertyPanelRequired = false;
			}
			else NewPropertyPanelRequired = true;
			if ( versionComparator.compare(VPM_LEVEL, "01.05.30")==2 )
			{
				ProjectManagementRequired = false;
			}
			else ProjectManagementRequired = true;
		}
	}
}
