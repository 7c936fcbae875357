/*
 * Asks the web tree to highlight the selected nodes. run() builds one parameter set per node that
 * has a non-empty "_VPMUuidRoot", holding its "_VPMUuid" as ref_uid and its root as root_uid. It
 * passes the list as the only element of the argument array of HighlightInWebTree.run.
 */
package com.lanvebex.catweb.impact.commands;

import com.lanvebex.BOInterfaces.BODataInterfaces.type.BOarrayBOparameters;
import com.lanvebex.BOInterfaces.BODataInterfaces.type.BOparameters;
import com.lanvebex.corefoundation.BODataInterfaces.BOMethodExecutionException;
import com.lanvebex.library.webtree.HighlightInWebTree;

/**
 * Default implementation for highlight command in Simple MDA impact. 
 */
public class HighlightCmd extends DefaultPSNEnableCmd{

	public HighlightCmd(String myAlias)
	{
		super(myAlias);
	}
	
	public void run() {
		BOarrayBOparameters listinstances = new BOarrayBOparameters();
		for (int i =0; i < _node.length; i++)
		{
			String uidRoot = _node[i].getProperty("_VPMUuidRoot");
			// Nodes without a root uid are skipped, so the list can be empty when the highlighter
			// is called.
			if (uidRoot != null && uidRoot.length() > 0)
			{
				BOparameters ref_root = new BOparameters();
				ref_root.addParameter("ref_uid",_node[i].getProperty("_VPMUuid"));
				ref_root.addParameter("root_uid",_node[i].getProperty("_VPMUuidRoot"));
				listinstances.add(ref_root);
			}
		}
		
		Object[] methodLoadParameters = new Object[1];
		methodLoadParameters[0] = listinstances;
		try
		{
			HighlightInWebTree highlightInWt=new HighlightInWebTree();
			highlightInWt.run(methodLoadParameters);
		}
		catch(BOMethodExecutionException me)
		{
			// A failed highlight is only printed, and the command still ends normally.
			me.printStackTrace();
		}
	}
	
	
    public boolean isEnabled() {
		
		  boolean bRes = false;

		  bRes = super.isEnabled();
		  if (bRes) {

			// Every selected node needs both uids non-empty; one missing uid disables the command
			// for the whole selection.
			for (int i =0; i < _node.length; i++)
			{
				String uidValue = _node[i].getProperty("_VPMUuid");
				if (uidValue == null || uidValue.length() <= 0)
					return false;
				uidValue = _node[i].getProperty("_VPMUuidRoot");
				if (uidValue == null || uidValue.length() <= 0)
					return false;
			}
		  }
		  return bRes;
	}

}
