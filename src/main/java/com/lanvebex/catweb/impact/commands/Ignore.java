package com.lanvebex.catweb.impact.commands;

import com.lanvebex.catweb.accessmodel.data.PAResult;
import com.lanvebex.catweb.accessmodel.resourcemanager.PortalAccessModel;
import com.lanvebex.catweb.base.util.CommonSupport;
import com.lanvebex.catweb.cdmaBOM.utils.vpmPAMServices;
import com.lanvebex.catweb.impact.model.PSNImpactNode;
import com.lanvebex.psn.event.PSNTreeModelEvent;
import com.lanvebex.psn.interfaces.PSNTreeModel;

import java.util.Hashtable;

/**
 * Ignore a link.
 *
 */
public class Ignore extends DefaultPSNEnableCmd {
	static String Str_TS    ="Status";
	static String Str_Ignore="Ignore";
	static String str_ItemBy="Impacted By";

	static String Str_Update_ok    = "UPDATE_OK";
	static String Str_Up_Baddate   = "UPDATE_TBU";
	static String Str_Baddate	   = "TBU";
	static String Str_V5_LINK	   = "V5_LINK";
	static String Str_V4_LINK	   = "V4_LINK";
	static String Str_V4_Prefix	   = "CATMM";

	protected PSNTreeModel _myPSNModel = null;

	private String   _Status      = null;
	private PSNImpactNode _NodeChild = null;
	private PSNImpactNode _NodeFather = null;
	private String   _Mode        = null;
	private String   _TechnoLink  = null;
	private String   _Virtual  = null;
	private String   _ModelOrEntity  = null;

	/**
	 * Ignore constructor. Creates a new ignore command identified by the
	 * given alias for the link between the given child and father nodes.
	 *
	 * @param PSNModel the model.
	 * @param aAlias an alias.
	 * @param nodeChild the child node of the link.
	 * @param nodeFather the father node of the link; the child node is used if <code>null</code>.
	 * @param Mode the impact mode.
	 * @param Status the link status.
	 */
	public Ignore(PSNTreeModel PSNModel,
			String aAlias,
			PSNImpactNode nodeChild,
			PSNImpactNode nodeFather,
			String Mode,
			String Status) 
	{
		super(aAlias);
		_myPSNModel = PSNModel;
		_Status = Status;

		_NodeChild = nodeChild;
		_NodeFather = nodeFather;
		if(_NodeFather == null)
			_NodeFather = _NodeChild;

		// Any mode other than exactly "Impacted By" is sent as "FROM"; a null Mode throws here.
		if (Mode.compareTo(str_ItemBy) == 0)
			_Mode = "BY";
		else
			_Mode = "FROM";


		//	  Determine if it is a V5 link or a V4 link
		if ( nodeChild.getProperty("Type") == null || nodeChild.getProperty("Type").startsWith(Str_V4_Prefix) )
		{
			_TechnoLink = Str_V4_LINK;
		}
		else
		{
			_TechnoLink = Str_V5_LINK;
		}

		if (nodeChild.getProperty("VirtualLinkStatus") != null)
			_Virtual	= nodeChild.getProperty("VirtualLinkStatus");

		if (nodeChild.getProperty("ModelOrEntity") != null)
			_ModelOrEntity = nodeChild.getProperty("ModelOrEntity");
		traceImpact.println(" Ignore::Ignore()  alias     = "+aAlias);
		traceImpact.println(" Ignore::Ignore()  nodeChild = "+_NodeChild.getUID());
		traceImpact.println(" Ignore::Ignore()  nodeFather= "+_NodeFather.getUID());
		traceImpact.println(" Ignore::Ignore()  Mode      = "+Mode+" ==>   _Mode ="+_Mode);
		traceImpact.println(" Ignore::Ignore()  Status    = "+_Status);
		traceImpact.println(" Ignore::Ignore()  TechnoLink= "+_TechnoLink );
		traceImpact.println(" Ignore::Ignore()  Virtual   = "+_Virtual );
		traceImpact.println(" Ignore::Ignore()  ModelOrEntity= "+_ModelOrEntity);
	}

	//------------------------------------------------------------------------
	// Command execution
	//------------------------------------------------------------------------

	/**
	 * Sends the ignore action for the link and notifies the tree model.
	 *
	 */
	public void run()
	{
		// These keys form the request for the "MMLOptChose" call; the results table is passed but
		// not read afterwards.
		Hashtable Syn = new Hashtable(4);
		Syn.put("_VpmUuidChild", _NodeChild.getUID());
		Syn.put("_VpmUuidFather", _NodeFather.getUID());
		Syn.put("_ModeImpact", _Mode);
		Syn.put("_Action", Str_Ignore);
		Syn.put("_TechnoLink", _TechnoLink);

		Hashtable results = new Hashtable(1);

		PortalAccessModel PAServices = vpmPAMServices.getPAM();
		PAResult result =  PAServices.executeCommand ( "MMLOptChose", "Static_VPM1", Syn, results );
		// An error is shown only when a long message exists; the tree event fires whether the call
		// fails or not.
		if ((result != null) && (result.getError() != 0))
		{
			if (result.getLongMessage() != null)
			{
				CommonSupport.sendNonAckMessage(1, result.getLongMessage());
			}

		}
		// Event code 100 on the first selected node tells listeners to refresh after the ignore.
		PSNTreeModelEvent ev = new PSNTreeModelEvent(_node[0], PSNTreeModelEvent.REFRESH);
		ev.setNode(	_node[0] );
		_myPSNModel.firePSNTreeEvent(ev);
	}

	/**
	 * Return <code>true</code> if this command is enabled.
	 */
	public boolean isEnabled() {

		// A link needs two distinct nodes; a null father was replaced by the child in the
		// constructor.
		if (_NodeFather == _NodeChild)
			return false;
		boolean bRes = false;
		bRes = super.isEnabled();
		if (bRes) {
			// Reference comparison works because _TechnoLink is only ever set to one of the two
			// constants.
			if ( _TechnoLink == Str_V5_LINK)
			{
				// Only "UPDATE_TBU" or "TBU" links can be ignored; other statuses fall through to
				// false.
				if ((_Status.compareTo(Str_Up_Baddate) == 0) || (_Status.compareTo(Str_Baddate) == 0))
				{

					// A V5 child with getRefInstNone() of 1 is excluded unless its type is
					// "CATDrawing"; a null Type here throws.
					if ( (_NodeChild.getRefInstNone() == 1) && (_NodeChild.getProperty("Type").compareTo("CATDrawing") != 0))
						return false;
					else if ( (_Virtual == null) || (_Virtual.compareTo("0") == 0))
						return true;
					return false;
				}
			}
			else
			{
				if ((_Status.compareTo(Str_Up_Baddate) == 0) || (_Status.compareTo(Str_Baddate) == 0))
				{
					// V4 links qualify when ModelOrEntity is absent or "Model".
					if ( (_ModelOrEntity == null) || (_ModelOrEntity.compareTo("Model") == 0))
						return true;
					return false;
				}
			}
			return false;
		}
		return bRes;
	}

}
