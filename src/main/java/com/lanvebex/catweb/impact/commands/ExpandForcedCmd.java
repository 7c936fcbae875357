/*
 * Expand command for nodes whose "isExpandable" property is "forced". It keeps ExpandCmd's run()
 * and changes only the enablement test. That test is true only when the inherited test is false,
 * the selection holds one node, and that node is forced and not currently expanded.
 */
package com.lanvebex.catweb.impact.commands;

import com.lanvebex.psn.interfaces.PSNTreeModel;

public class ExpandForcedCmd  extends ExpandCmd
{
	public ExpandForcedCmd(PSNTreeModel psnTreeModel, String id)
	{
	    super(psnTreeModel, id);
	}
	
	public ExpandForcedCmd(PSNTreeModel psnTreeModel, String id, int expand, String[] groups)
    {
	    super(psnTreeModel, id, expand, groups);
    }

	/**
	 * Return the enabled state of this command.
	 * 
	 * @return <code>true</code> if this command is enabled.
	 */
	public boolean isEnabled() 
	{

		boolean bRes = false;

		boolean _isExpandable = true;
		boolean _isExpanded = true;

		if (_node != null && _node.length <= 1) 
		{
			// ExpandCmd's own test requires the node not to be forced, so a true result here
			// leaves both flags true and the command disabled.
			bRes = super.isEnabled();
			if (!bRes && _node.length > 0) 
			{
				_isExpandable = _node[0].getProperty("isExpandable")!=null && _node[0].getProperty("isExpandable").equals("forced") ;
				_isExpanded = _node[0].isExpanded();
				

				traceImpact.println("	 ExpandForcedCmd / isExpanded = "+_isExpanded +", isExpandable = "+_isExpandable);

				String strIsCollapsed = _node[0].getProperty("isCollapsed");
				traceImpact.println("	 ExpandForcedCmd / strIsCollapsed = "+strIsCollapsed);
				// A node counts as not expanded when "isCollapsed" is set to anything other than
				// "0", even if isExpanded() says true.
				if(_isExpanded)
					_isExpanded = ((strIsCollapsed != null) && !strIsCollapsed.equals("0")) ? false : true;
			}
			
			traceImpact.println("	 ExpandForcedCmd / isExpanded = "+_isExpanded+", isExpandable = "+_isExpandable);

			// Example: forced node, isExpanded() true, isCollapsed "1" gives expanded false, so
			// the result is true.
			bRes= !_isExpanded && _isExpandable;
			return bRes;
		}
		return bRes;
	
	}

}
