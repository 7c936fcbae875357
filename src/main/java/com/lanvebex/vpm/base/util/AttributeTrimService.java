package com.lanvebex.vpm.base.util;

import com.lanvebex.catweb.base.settings.SettingException;
import com.lanvebex.catweb.base.settings.SettingRepository;
import com.lanvebex.catweb.base.util.CommonSupport;
import com.lanvebex.catweb.base.util.Trace;

/**
 * Answers whether attribute trimming applies, based on the FilePrefix parameter and the
 * WebtopConfig repository.
 */
public class AttributeTrimService {

	private static Trace	cmdTrace = Trace.getInstance("AttributeTrim") ; 

    private static SettingRepository webtopSettingRepo = SettingRepository.getRepository("WebtopConfig") ;

    private static final String TRIM_ATTR = "TrimAttributeFlag";
    
	public AttributeTrimService() {
		
	}

    /**
	 * Returns whether attribute trimming is active.
	 *
	 * @return true outside LCA, otherwise the value of the TrimAttributeFlag setting (false if absent).
	 */
    public static boolean isTrimSettingActive() {
    	boolean trimActive = false ; 
   	
    	// outside LCA, trim is always ON.
    	String fileprefix = CommonSupport.getParameter("FilePrefix");
    	
    	cmdTrace.println("AttributeTrimService :: File Prefix " + fileprefix);
    	
    	/*
    	 *  The trim setting is only read for LCA
    	 */
    	if (fileprefix != null && !(fileprefix.equals("VPM"))) {
    		cmdTrace.println("AttributeTrimService :: NOT LCA So returning TRUE");
    		return true;
    	}
   		// An absent setting leaves trimActive false, and so does a read that throws, since the
   		// exception is printed and not rethrown.
   		if (webtopSettingRepo.isPresent(TRIM_ATTR)) {
            try {
            	trimActive = webtopSettingRepo.readBoolean(TRIM_ATTR);
            	cmdTrace.println("AttributeTrimService:: TrimAttributeFlag value is = " + trimActive);
                
            } catch (SettingException e) {
                e.printStackTrace();
            }
		} 
    	return trimActive ;
    }


}
