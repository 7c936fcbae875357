package com.lanvebex.vpm.infra;

import com.lanvebex.FeatureModeler.CATSpecObjectModule.CATSpecObject;
import com.lanvebex.vpm.config.services.CfgSOManager;

/**
 * This internal spec object is used to represent a filter for the FilterTool
 */
public class CfgSOFilter extends CATSpecObject {

    // the filter domain
	private static final String s_st_DOMAIN = "domain";
    // the feature uid
    private static final String s_st_UID = "uid";
    // the filter name (can be null)
    private static final String s_st_NAME = "name";
    // the owning context
    private static final String s_st_OWNING_CONTEXT = "context";

    // matching modes
    public static final int DEFAULT = 0x02;
    public static final int EXACT_MATCH = 0x04;
    public static final int PARTIAL_MATCH = 0x08;
    public static final int REVERSE_MATCH = 0x10;
    
	// filtering mode
	public static final String s_st_MODE = "mode"; 

	// combo filters mode
	public static final String s_st_MODE_150 = "mode150"; 
	
	
	public String getDomain() {
		String domain = null;
		
	    domain = CfgSOManager.getStringValue(this, s_st_DOMAIN);
	    
	    return domain;
	}
	
	public byte[] getUuid() {
		byte[] uuid = null;
		
	    uuid = CfgSOManager.getByteArrayValue(this, s_st_UID);
	    
	    return uuid;
	}

	public int getFilteringMode() {
		int mode = -1;
		
	    // Returns the raw stored "mode" integer; the -1 initialiser is always overwritten by this
	    // call.
	    mode = CfgSOManager.getIntegerValue(this, s_st_MODE);
	    
	    return mode;
	}
	
	public boolean isMode150() {
		boolean mode150 = false;
			
	    // Reads the "mode150" flag used for combo filters.
	    mode150 = CfgSOManager.getBooleanValue(this, s_st_MODE_150);
	    
	    return mode150;
	}
	
	public String getFilterName() {
		String name = null;
		
	    // The name may be null, as noted on the s_st_NAME key.
	    name = CfgSOManager.getStringValue(this, s_st_NAME);
	    	    
	    return name;
	}
	

}
