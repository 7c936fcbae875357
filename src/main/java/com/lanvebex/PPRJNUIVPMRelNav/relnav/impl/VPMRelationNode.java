package com.lanvebex.PPRJNUIVPMRelNav.relnav.impl;

import com.lanvebex.catjsystem.CATSession;
import com.lanvebex.catjsystem.CATTrace;
import com.lanvebex.pprjnavigatorcommonui.pprncuirelnavbase.interfaces.RelHandlerIF;
import com.lanvebex.pprjnavigatorcommonui.pprncuirelnavbase.interfaces.RelTypeIF;

/**
 * Returns the RelType VPM_Relation.<relation type>
 */
public class VPMRelationNode implements RelTypeIF
{
	// Trace object for the plugin
	static CATTrace _trace = CATTrace.getTrace("VPMRelationNavigator");
	private String myRelationType = null;

	/**
	 * Constructor of the RelationType.
	 * @param relationName
	 */
	public VPMRelationNode(String relationName)
	{
		// Extract the relation type from the relation name.
		myRelationType = relationName.substring(relationName.indexOf(".")+1);
	}

	public RelHandlerIF getRelHandler()
	{
		return new VPMRelationNodeHandler(myRelationType);
	}

	public String getRelName()
	{
		// Rebuilds the full name from the stripped type, so getRelName returns the dotted form.
		return "VPM_Relation."+myRelationType;
	}

	public String getRelNLSName(CATSession session)
	{
		String out = null ;
		try
		{
			// The key uses the stripped type, for example "reltype.X", not the full relation name.
			String msg = "reltype." + myRelationType; 
			out = session.getMessageCatalog().get("VPMRelationship", msg); 
		}
		catch (Exception e)
		{
			_trace.println("warning : could not get translation for following type : [" + myRelationType + "]");
		}
		// On a missing entry or a failed lookup the stripped type is shown.
		if (out == null)
			out = myRelationType ; // in the meantime use the name (an operation without message ...)
			
		return out ;
	}

}
