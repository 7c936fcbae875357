package com.lanvebex.catweb.impact.commands;

import com.lanvebex.catweb.impact.model.PSNImpactNode;
import com.lanvebex.psn.event.PSNTreeModelEvent;
import com.lanvebex.psn.interfaces.PSNTreeModel;

/**
 * 
 * ExpandCmd implements an expand command.
 *
 */
public class ExpandCmd extends DefaultPSNEnableCmd {

	/**
	 * UNKNOWN defers the choice to run(), which reads the mode back from the node's
	 * "_ExpandedMode" property; ON and BY map to "Impact On" and "Impacted By".
	 */
	public static final int UNKNOWN = -1;
	public static final int ON = 0;
	public static final int BY = 1;

	protected int	myExpandMode = UNKNOWN;
	protected PSNTreeModel	myPSNModel = null;

	/**
	 * Leaves the mode UNKNOWN, so each run() takes it from the node it runs on.
	 */
	public ExpandCmd(PSNTreeModel PSNModel, String aAlias) 
	{
		this(PSNModel, aAlias, UNKNOWN);
	}

	/**
	 * Create an expand command for a specific mode (impact on or impacted by)
	 *
	 * @param PSNModel the model
	 * @param aAlias the alias
	 * @param aExpand the expand mode
	 */
	public ExpandCmd(PSNTreeModel PSNModel, String aAlias, int aExpand) 
	{
		super(aAlias);
		myExpandMode = aExpand;
		myPSNModel = PSNModel;
		traceImpact.println("\n\n\n");
		traceImpact.println("ExpandCmd(tor-1) / alias = "+aAlias+", myExpandMode ="+myExpandMode);

	}

	/**
	 * Create an expand command for a specific mode (impact on or impacted by)
	 *
	 * @param PSNModel the model
	 * @param aAlias the alias
	 * @param aExpand the expand mode
	 * @param aGroups the groups
	 */
	public ExpandCmd(PSNTreeModel PSNModel, String aAlias, int aExpand, String[] aGroups) 
	{
		super(aAlias, null, null, aGroups);
		myExpandMode = aExpand;
		myPSNModel = PSNModel;
		traceImpact.println("\n\n\n");
		traceImpact.println("ExpandCmd(tor-2) / alias = "+aAlias+", myExpandMode ="+myExpandMode);
	}

	//------------------------------------------------------------------------
	// Command execution
	//------------------------------------------------------------------------

	public void run() 
	{
		// Only the first selected node is used; the cast assumes it is a PSNImpactNode.
		traceImpact.println("ExpandCmd(run) / myExpandMode = "+((myExpandMode == UNKNOWN) ? "??" : ((myExpandMode == ON) ? "ON" : "BY")));
		traceImpact.println("_node[0] ="+ ((PSNImpactNode)_node[0]).toString());

		PSNTreeModelEvent nodeEvent = new PSNTreeModelEvent(_node[0], PSNTreeModelEvent.EXPAND);

		// When resolved here, myExpandMode goes back to UNKNOWN after use, so a later run on
		// another node re-reads its property.
		boolean bModeFromNode = (myExpandMode == UNKNOWN);
		if(myExpandMode == UNKNOWN)
		{
			String strExpMode = ((PSNImpactNode)_node[0]).getProperty("_ExpandedMode");
			traceImpact.println("\t strExpMode = "+strExpMode);

			// A missing or unrecognised value falls back to ON; only the exact trimmed text
			// "Impacted By" gives BY.
			if ( strExpMode == null )
				myExpandMode = ON;
			else if ( strExpMode.trim().equals("Impact On") )
				myExpandMode = ON;
			else if ( strExpMode.trim().equals("Impacted By") )
				myExpandMode = BY;
			else 
				myExpandMode = ON; //*****to be modified if we can have impact on and by at the same time ...
			traceImpact.println("\t myExpandMode ="+ (myExpandMode == ON ? "ON" : "BY"));

		}

		// Writing the mode back lets isEnabled() tell which direction the node is already expanded
		// in.
		String strExpandMode = (myExpandMode==ON)? "Impact On" : "Impacted By"; 
		((PSNImpactNode) _node[0]).setProperty("_ExpandedMode", strExpandMode);
		if (bModeFromNode)
			myExpandMode = UNKNOWN;

		nodeEvent.setNode(_node[0]);
		// Listeners get event code 4 for this node after the property is set, so they see the new
		// mode.
		myPSNModel.firePSNTreeEvent(nodeEvent);
	}

//	------------------------------------------------------------------------
	// Command status
	//------------------------------------------------------------------------

	public boolean isEnabled() 
	{
		boolean bRes = false;

		boolean _isExpandable = true;
		boolean _isExpanded = true;

		// An empty selection passes this test too, but then super.isEnabled() must be false or
		// _node[0] would fail.
		if (_node != null && _node.length <= 1) 
		{
			bRes = super.isEnabled();
			if (bRes) 
			{
				_isExpandable = _node[0].getProperty("isExpandable")!=null && _node[0].getProperty("isExpandable").equals("forced") ;
				_isExpanded = _node[0].isExpanded();
				

				traceImpact.println("	 ExpandCmd / isExpanded = "+_isExpanded +",  isExpandable = "+_isExpandable);

				String strExpandedMode = null;
				// An expanded node counts as not expanded when its stored mode differs, so
				// expanding in the other direction stays possible; with an UNKNOWN mode the flag
				// is left as is.
				if (_isExpanded)
				{
					strExpandedMode = ((PSNImpactNode) _node[0]).getProperty("_ExpandedMode");

					traceImpact.println("\n");
					traceImpact.println("	 ExpandCmd / myExpandMode = "+(myExpandMode==ON?"ON":"BY")+", getProperty(_ExpandedMode) = "+strExpandedMode);
					if(strExpandedMode != null) 
					{
						strExpandedMode = strExpandedMode.trim();
						if(myExpandMode == ON)
							_isExpanded = strExpandedMode.equals("Impact On") ? true : false;
						else if ( myExpandMode == BY )
							_isExpanded = strExpandedMode.equals("Impacted By") ? true : false;

						traceImpact.println("	 ExpandCmd / isExpanded = "+_isExpanded);
					} 
				}

				String strIsCollapsed = _node[0].getProperty("isCollapsed");
				traceImpact.println("	 ExpandCmd / strIsCollapsed = "+strIsCollapsed);
				// Any "isCollapsed" value other than "0" overrides the expanded flag.
				if(_isExpanded)
					_isExpanded = ((strIsCollapsed != null) && !strIsCollapsed.equals("0")) ? false : true;
			}
			
			traceImpact.println("	 ExpandCmd / isExpanded = "+_isExpanded+", isExpandable = "+_isExpandable);

			// If super.isEnabled() was false, both flags stay true and this yields false.
			bRes= !_isExpanded && !_isExpandable;
			return bRes;
		}
		return bRes;
	}
}
