/*
 * Declares the "VPM_Expand_with_CH" relation type. It hands out a new VPMShowCHRelHandler on each
 * call and gets its display name from the message catalog key "reltype.VPM_Expand_with_CH". When
 * the lookup throws or returns null, the raw relation name is used instead.
 */
package com.lanvebex.PPRJNUIVPMRelNav.relnav.impl;

import com.lanvebex.catjsystem.CATSession;
import com.lanvebex.catjsystem.CATTrace;
import com.lanvebex.pprjnavigatorcommonui.pprncuirelnavbase.interfaces.RelHandlerIF;
import com.lanvebex.pprjnavigatorcommonui.pprncuirelnavbase.interfaces.RelTypeIF;

public class VPMShowCHRelType implements  RelTypeIF
{
    
    public RelHandlerIF getRelHandler()
    {
        // No handler state is shared between calls.
        return new VPMShowCHRelHandler();
    }
    
    public String getRelName()
    {
        return "VPM_Expand_with_CH";
    }
    
    public String getRelNLSName(CATSession session)
    {
        String relname = null;
        try {
            // The catalog key is derived from getRelName, so renaming the relation also changes
            // the key.
            relname =  session.getMessageCatalog().get("VPMRelationship", "reltype." + getRelName());
        } catch(Exception e) {
          _trace.println("warning : could not get translation for following type : ["+ getRelName()+"]");
        }
        // Covers both a thrown lookup and a missing entry.
        if(relname==null) relname = getRelName(); 
        return relname;
    }

    static CATTrace _trace = CATTrace.getTrace("VPMRelationNavigator");
}
