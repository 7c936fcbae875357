/*
 * Describes one relation type for the navigator: its name, its display name from the session
 * message catalog, and a VPMBasicRelationHandler that expands nodes by it.
 */
package com.lanvebex.PPRJNUIVPMRelNav.relnav.impl;

import com.lanvebex.catjsystem.CATSession;
import com.lanvebex.catjsystem.CATTrace;
import com.lanvebex.pprjnavigatorcommonui.pprncuirelnavbase.interfaces.RelHandlerIF;
import com.lanvebex.pprjnavigatorcommonui.pprncuirelnavbase.interfaces.RelTypeIF;

public class VPMBasicRelationType implements RelTypeIF
{
    static CATTrace _trace = CATTrace.getTrace ( "VPMRelationNavigator" );

    /**
     * Name with everything through the first dot removed, e.g. 'A.B.C' becomes 'B.C'; a name with
     * no dot is kept whole, because indexOf gives -1 and substring then starts at 0.
     */
    private String myRelationType = null;

    /**
     * constructor
     */
    public VPMBasicRelationType(String relType)
    {
        // keep only the part after the first '.'
        myRelationType = relType.substring( relType.indexOf(".")+1 );
    }


	public RelHandlerIF getRelHandler(){
		return new VPMBasicRelationHandler(myRelationType);

    }

    public String getRelName(){
        return myRelationType;
    }

    /**
     * Returns the translated relation name, or the raw name if no translation is found
     */
    public String getRelNLSName(CATSession  session ){

        String tmp = null;
        try
        {           
            // The catalog key is 'reltype.' followed by the name, looked up in the VPMRelationship
            // catalog; an exception here is only traced and leaves tmp null.
            tmp=session.getMessageCatalog().get ( "VPMRelationship" ,"reltype."+ myRelationType );
        }
        catch (Exception e){
	        _trace.println ( "warning : could not get translation for following type : [" + myRelationType + "]" );
        }

      	return (tmp==null)?myRelationType:tmp;
	}
}
