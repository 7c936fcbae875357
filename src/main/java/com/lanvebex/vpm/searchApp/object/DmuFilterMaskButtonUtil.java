package com.lanvebex.vpm.searchApp.object;

import com.lanvebex.catweb.base.util.CommonSupport;
import com.lanvebex.catweb.base.util.Trace;
import com.lanvebex.vpm.base.util.VpmLanguage;
import com.lanvebex.vpm.infra.ENOVOptionPane;
import com.lanvebex.vpm.singleIDL.command.ENOVServerFlags;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * DmuFilterMaskButtonUtil class stores the method and variables to recognize 
 * whether all DMU filters are masked by the DMU filter server flags,
 * which contain tags like ATTR, CONFIG, DISC, VOL, ZONE, GCO.
 *
 */
public class DmuFilterMaskButtonUtil {
	
	/**
	  * Static Trace field
	  */
    protected static Trace DMUFilterUtilTrace = Trace.getInstance("DMUFilterUtil");  // Init tracer

    
	// Localized tags for filter options
	private static final String ATTR		= VpmLanguage.VPMProductEditorRB.getString( "attributesFilter" );
	private static final String CONFIG		= VpmLanguage.VPMProductEditorRB.getString( "configurationFilter" );
	private static final String DISC		= VpmLanguage.VPMProductEditorRB.getString( "disciplineFilter" );
	private static final String VOL			= VpmLanguage.VPMProductEditorRB.getString( "volumeFilter" ); 
	private static final String ZONE		= VpmLanguage.VPMProductEditorRB.getString( "zoneFilter" );
	private static final String GCO			= VpmLanguage.VPMProductEditorRB.getString( "gcoFilter" );
	
	// Non-Localized tags for filter options	
	private static final String sATTR = "ATTR";
	private static final String sCONFIG = "CONFIG";
	private static final String sDISC = "DISC";
	private static final String sVOL = "VOL";
	private static final String sZONE = "ZONE";
	private static final String sGCO = "GCO";
	
	// ATTR, CONFIG, DISC, VOL, ZONE, GCO (Includes GCO)
	private static final String allDmuFlagSearch[] = {sATTR, sCONFIG, sDISC, sVOL, sZONE, sGCO};
	
	// ATTR, CONFIG, DISC, VOL, ZONE (Excludes GCO)
	private static final String allDmuFlagDefineFilterCommand[] = {sATTR, sCONFIG, sDISC, sVOL, sZONE};

	// Variables to store result of list retrieved from server
    private static boolean isDmuSearchMaskRetrieved = false;
    private static boolean isDmuDefineFilterMaskRetrieved = false;
	private static boolean dmuSearchMask = false;
    private static boolean dmuDefineFilterMask = false;
    
    // Names of the mask groups checked by checkDmuFlag
    private static final String DMU_SEARCH_MASK = "DMU_SEARCH_MASK";
    private static final String DMU_DEFINE_FILTER_MASK = "DMU_DEFINE_FILTER_MASK";
	
    
	public static String getFilterOptionText(String filterOption) {
		// Maps the localized filter option to its non-localized tag
		String filterText = "";

		// Compares against localized labels, so the caller must pass the text in the current
		// language; an unknown label returns the empty string and a null argument throws
		// NullPointerException.
		if ( filterOption.equals( ATTR ) ) filterText = sATTR;
		else if ( filterOption.equals( CONFIG ) ) filterText = sCONFIG;
		else if ( filterOption.equals( DISC ) ) filterText = sDISC;
		else if ( filterOption.equals( VOL ) ) filterText = sVOL;
		else if ( filterOption.equals( ZONE ) ) filterText = sZONE;
		else if ( filterOption.equals( GCO ) ) filterText = sGCO;
		
		return filterText;
	}
	
	
	/**
	 * The server flag is read once per JVM and cached in static fields; later changes to the
	 * server flags are not seen.
	 */
	public static boolean isAllFilterMaskedInDmuSearch() {
		// Verifies whether the mask is for the DMU Classic Search
		if( !isDmuSearchMaskRetrieved ) checkDmuFlag( DMU_SEARCH_MASK );
		
        //Check if ENOVIA_PS_UTILS indicates that the screens are not masked
        String ENOVIA_PS_UTILS = CommonSupport.getParameter( "ENOVIA_PS_UTILS" );
        
        // ENOVIA_PS_UTILS set to TRUE, in any case, overrides the server mask, but only for the
        // search check, not for Define Filter.
        if ( ENOVIA_PS_UTILS != null && ENOVIA_PS_UTILS.equalsIgnoreCase( "TRUE" )) {
	        return false;
        }
        
        return dmuSearchMask;
	}
	
	
	public static boolean isAllFilterMaskedInDefineFilter() {
		// Verifies whether the mask is for the Define Filter (Undefined state) command
		if( !isDmuDefineFilterMaskRetrieved ) checkDmuFlag( DMU_DEFINE_FILTER_MASK );

		return dmuDefineFilterMask;
	}
	
	
	private static void checkDmuFlag( String dmuFlagMaskGroup ) {
		if ( !ENOVServerFlags.isHideFilterDMUActivated() ) {
			return;
		}
		
		ArrayList serverFlagsList = getDMUFilterFlags();
		
		if( dmuFlagMaskGroup.equals( DMU_SEARCH_MASK ) ) {
			// Masked only when every one of the six tags, GCO included, appears among the flags;
			// duplicates or extra text do not matter.
			dmuSearchMask = serverFlagsList.containsAll( Arrays.asList( allDmuFlagSearch ) );
			isDmuSearchMaskRetrieved = true;
			DMUFilterUtilTrace.println( "DmuFilterMaskButtonUtil :: dmuSearchMask = " + dmuSearchMask );
		} else 
		if( dmuFlagMaskGroup.equals( DMU_DEFINE_FILTER_MASK ) ) {
			// Define Filter ignores GCO, so five tags are enough to mask it.
			dmuDefineFilterMask = serverFlagsList.containsAll( Arrays.asList( allDmuFlagDefineFilterCommand ) );
			isDmuDefineFilterMaskRetrieved = true;
			DMUFilterUtilTrace.println( "DmuFilterMaskButtonUtil :: dmuDefineFilterMask = " + dmuDefineFilterMask );
		}
		
	}
	
	public static ArrayList getDMUFilterFlags() {		
		String serverFlagDetail = ENOVServerFlags.getDMUFilterServerFlags();
		
		//create an empty List of type String
    	ArrayList serverFlagsList = new ArrayList();

    	DmuFilterMaskButtonUtil dmuFilterFlagButtonUtil = new DmuFilterMaskButtonUtil();
    	
    	String regex = dmuFilterFlagButtonUtil.getDmuFlagRegx();
        
        Pattern p = Pattern.compile(regex);
        // A null flag string makes matcher throw NullPointerException.
        Matcher m = p.matcher(serverFlagDetail);
		
        // Each tag occurrence is collected, so a repeated tag appears more than once in the list.
        while (m.find()) {
        	DMUFilterUtilTrace.println( "DmuFilterMaskButtonUtil :: Collecting DMU Filter Flags : " + m.group());  
        	serverFlagsList.add(m.group());
        }
        
        return serverFlagsList;
	   }
	
	/**
	 * The alternation has no word boundaries, so a tag inside a longer token, such as "VOL" in
	 * "VOLUME", also counts.
	 */
	private String getDmuFlagRegx(){
	   /*
	     * To generate below string of the form. This need to match with the non-localized
	     *  values of ATTR, CONFIG, DISC, VOL, ZONE, GCO defined above.
	     * 
	     * (ATTR)|(CONFIG)|(DISC)|(VOL)|(ZONE)|(GCO)
	     */
	    StringBuilder regxBldr = new StringBuilder();
	    
	    regxBldr.append("(");
	    regxBldr.append(sATTR);
	    regxBldr.append(")");
	    
	    regxBldr.append("|(");
	    regxBldr.append(sCONFIG);
	    regxBldr.append(")");
	    
	    regxBldr.append("|(");
	    regxBldr.append(sDISC);
	    regxBldr.append(")");
	    
	    regxBldr.append("|(");
	    regxBldr.append(sVOL);
	    regxBldr.append(")");
	    
	    regxBldr.append("|(");
	    regxBldr.append(sZONE);
	    regxBldr.append(")");
	    
	    regxBldr.append("|(");
	    regxBldr.append(sGCO);
	    regxBldr.append(")");
	    
	    return regxBldr.toString();
	}


	public void showAllFilterMaskMsgbox() {
		// tags for message dialog
		final String headerMsg = VpmLanguage.VPMProductEditorRB.getString( "dmuFilterNone.Message" );
		final String aboutBoxTitle = VpmLanguage.VPMProductEditorRB.getString( "dmuFilterNone.Message.Title" );
		// Type 2 is passed as the dialog message type, the same as in DMUFilterCATletStarter.
		ENOVOptionPane.showMessageDialog(CommonSupport.getMainFrame(), headerMsg, aboutBoxTitle, 2);
		return;
	}

}
