/*
 * Fetches the configuration tree of a selected node from a configuration server and keeps only its
 * configurable objects. getCVForPRC shows a waiting cursor around the remote call, reports
 * failures to the user and the trace, and returns an empty Vector instead of throwing.
 * getSpecsForPRC returns a new empty array.
 */
package com.lanvebex.vpm.Query.Model;

import com.lanvebex.catweb.base.util.CommonSupport;
import com.lanvebex.catweb.base.util.Trace;
import com.lanvebex.vpm.base.util.VpmLanguage;
import com.lanvebex.vpm.base.util.VpmModel;
import com.lanvebex.vpm.base.util.VpmUtilities;
import com.lanvebex.vpm.idl_interfaces.VPM_ProductTypes.Node;
import com.lanvebex.vpm.idl_interfaces.VPM_ProductTypes.XNode;
import com.lanvebex.vpm.servercomm.config.ConfigServer;
import com.lanvebex.vpm.util.exceptions.ENOVGeneralException;

import java.util.Vector;

public class VPMQueryCFGModel extends VpmModel 
{
	//------------------
	// Attributes
	//------------------
    	public static Trace VPMQueryTrace 				= Trace.getInstance("Query_Trace");  
    	/**
    	 * Localized text shown to the user when an unexpected exception aborts the server call.
    	 */
    	public String strCrashMess = VpmLanguage.VPMQueryRB.getString("crash.ErrMessage");
    	/**
    	 * One server proxy per model, created with the model and used for every tree request.
    	 */
    	private ConfigServer configRef               = new ConfigServer(); 

	//-----------------------------------
	// CTOR
	//-----------------------------------
	public VPMQueryCFGModel(String serverName, String serverType)
	{
		super(serverName, serverType);
	}

	//-----------------------------------------
	// getCVForPRC
	//-----------------------------------------
	public Vector getCVForPRC(XNode selectedNode)
	{
		Node[] receptNode = null;
		Vector tmp = null;
		// A null selection yields an empty Vector rather than null, so callers can iterate the
		// result without a check.
		if ( selectedNode == null )
		{
			VPMQueryTrace.println( "VPM : getCVForPRC -> null PRC" );
			return new Vector( 0 );
		}
		// Only the first entry of the node's Nodes array is used, here and in the server request
		// below.
		VPMQueryTrace.println( "VPM : getCVForPRC -> getting CV for = " + selectedNode.Nodes[0].Name + ", type = " + selectedNode.Nodes[0].Type );
		try
		{
			CommonSupport.showWaitingCursor();
			receptNode = configRef.getConfigTree( selectedNode.Nodes[0] );
			CommonSupport.hideWaitingCursor();
		}
		catch (ENOVGeneralException ge)
		{
			// The cursor is hidden in each catch because the hide call in the try block is skipped
			// when getConfigTree throws.
			CommonSupport.hideWaitingCursor();
			VPMQueryTrace.println( "VPM : getCVForPRC -> ENOVGeneralException = " + ge );
			VpmUtilities.displayVPMErrorDialog( ge.getENOVIMessages() );
			ge.printStackTrace();
			return new Vector(0);
		}
		catch (Exception e2)
		{
			// Any other exception sends the localized crash message instead of the server's own
			// messages.
			CommonSupport.hideWaitingCursor();
			VPMQueryTrace.println( "VPM : getCVForPRC -> Exception = " + e2 );
			CommonSupport.sendNonAckMessage(1, strCrashMess);
			e2.printStackTrace();
			return new Vector(0);
		}
		tmp = new Vector();
		for ( int a = 0; a < receptNode.length; ++a )
		{
			// Only nodes whose Type is exactly ENOVIA_CFGABLE_OBJECT are kept, in the order the
			// server returned them.
			if (receptNode[a].Type.equals("ENOVIA_CFGABLE_OBJECT"))
			{
				tmp.addElement( receptNode[a] );
			}
		}
		VPMQueryTrace.println( "VPM : getCVForPRC -> received length = " + tmp.size() );

		return tmp;
	}

	//-----------------------------------------
	// getSpecsForPRC
	//-----------------------------------------
	public String[] getSpecsForPRC(XNode selectedNode)
	{
		String receptArray[] = new String[0];
		return receptArray;
	}
}
