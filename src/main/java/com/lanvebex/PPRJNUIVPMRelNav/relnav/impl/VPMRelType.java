/*
 * Describes the "VPM_Expand" relation: each getRelHandler call returns a new VPMRelHandler, and
 * getRelNLSName looks up the label under key "reltype.VPM_Expand" in the "VPMRelationship" message
 * catalog, falling back to the raw name when the lookup fails or returns null.
 */
package com.lanvebex.PPRJNUIVPMRelNav.relnav.impl;

import com.lanvebex.catjsystem.CATSession;
import com.lanvebex.catjsystem.CATTrace;
import com.lanvebex.pprjnavigatorcommonui.pprncuirelnavbase.interfaces.RelHandlerIF;
import com.lanvebex.pprjnavigatorcommonui.pprncuirelnavbase.interfaces.RelTypeIF;

/**
 * Returns the RelType VPM_Expand
 */
public class VPMRelType implements RelTypeIF {
    // Trace object for the plugin
    static CATTrace _trace = CATTrace.getTrace("VPMRelationNavigator");


    public RelHandlerIF getRelHandler() {
        return new VPMRelHandler();
    }

    public String getRelName() {
        return "VPM_Expand";
    }

    public String getRelNLSName(CATSession session) {
    	String out = null ;
    	try {
    		String msg = "reltype." + getRelName(); 
    		out = session.getMessageCatalog().get("VPMRelationship", msg); 
    	}
    	catch (Exception e) {
    		// Any exception from the catalog lookup is only traced, so the fallback below still
    		// supplies a label.
    		_trace.println("warning : could not get translation for following type : [" + getRelName() + "]");
    	}
    	if (out == null)
    		out = getRelName() ; // in the meantime use the name (an operation without message ...)
        return out ;
    }

}
