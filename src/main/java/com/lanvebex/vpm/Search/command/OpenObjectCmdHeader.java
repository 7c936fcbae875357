/*
 * Opens search results in an editor. It listens for double clicks on the result panel of its
 * master SearchResultCATlet, turns the selected rows into EnovDataSource objects, and stays
 * enabled only while rows are selected. The listener is added in setMasterCATlet and removed in
 * cleanup.
 */
package com.lanvebex.vpm.Search.command;

import com.lanvebex.catweb.base.catlet.ICATlet;
import com.lanvebex.vpm.Query.Model.VPMQueryModel;
import com.lanvebex.vpm.Search.catlet.SearchResultCATlet;
import com.lanvebex.vpm.Search.view.SearchResultPanel;
import com.lanvebex.vpm.Search.view.SearchResultView;
import com.lanvebex.vpm.base.util.GenericContainer;
import com.lanvebex.vpm.base.util.VpmConstants;
import com.lanvebex.vpm.editor.command.SendToEditorCommandHeader;
import com.lanvebex.vpm.editor.object.EnovDataSource;
import com.lanvebex.vpm.idl_interfaces.VPM_ProductTypes.XNode;

/**
 * Header command.
 */
public class OpenObjectCmdHeader extends SendToEditorCommandHeader
{
	//==================================================================
	// MasterCATlet
	//==================================================================

	public void setMasterCATlet(ICATlet cat)
	{
		super.setMasterCATlet(cat);
		
		((SearchResultPanel)((SearchResultView)this.getMasterCATlet().getView()).getGUI()).addDblClickListener(this);
	}

	public void cleanup()
	{
		((SearchResultPanel)((SearchResultView)this.getMasterCATlet().getView()).getGUI()).removeDblClickListener(this);		
		super.cleanup();
	}

	public EnovDataSource[] getSelectedDocuments()
	{
		//Update du Document edit

		//Recuperation informations du node selectionnné
		int[] selection = ((SearchResultView)this.getMasterCATlet().getView()).getSelectedResults();

		SearchResultCATlet mstr = (SearchResultCATlet)this.getMasterCATlet();
		GenericContainer currentContainer=mstr.getCurrentContainer();
		String curObject =((SearchResultView)this.getMasterCATlet().getView()).getCurObject();
		// fclFLA is set when the listed object type is "ENOVIA_AFLAction" or the penetration type,
		// and only then are the nodes checked one by one.
		boolean fclFLA = false;
		String fclPen = VpmConstants.GetPenetrationType();
		if(curObject != null)
		{
			if(curObject.equals("ENOVIA_AFLAction") || curObject.equals(fclPen))
				fclFLA = true;
		}

		// Build Node ARray		
		EnovDataSource[] nodes = new EnovDataSource[0];
		if(selection.length > 0)
		{	
			nodes = new EnovDataSource[selection.length];
			XNode[] xnodes = new XNode[selection.length];
			for(int i=0; i<selection.length; i++)
			{
				xnodes[i] = ((VPMQueryModel) this.getMasterCATlet().getModel()).getXNodeAt(selection[i]);
				boolean fcl = false;

				// A node whose last path entry has the penetration type as DerivedType is opened
				// as that type; otherwise its own Type is used, together with the config context
				// and container when a container is current.
				if(fclFLA == true)
					if(xnodes[i].Nodes[xnodes[i].Nodes.length-1].DerivedType.equals(fclPen))
					fcl = true;					

				if(fcl == true)
				{
					nodes[i] =new EnovDataSource(xnodes[i], null, fclPen);
				}else 
				if(currentContainer != null)
				{
					nodes[i] =new EnovDataSource(xnodes[i], null, xnodes[i].Type,mstr.getMyConfigContext(),currentContainer);
				}
				else
				{
					nodes[i] =new EnovDataSource(xnodes[i], null, xnodes[i].Type);
				}				
			}
			// With several rows, for example 3, the whole XNode array goes on the last source,
			// nodes[2]; a single selection carries none.
			if(nodes.length > 1)
			{
				nodes[nodes.length-1].setMultipleObject(xnodes);
			}
		}
		return nodes;
	}

	/**
	 * The argument is ignored: the state always follows whether the view exists and has at least
	 * one selected result.
	 */
	public void setEnabled(boolean b)
	{
		if(((SearchResultView)this.getMasterCATlet().getView()) != null)
		{
			if(((SearchResultView)this.getMasterCATlet().getView()).getSelectedResults().length > 0)
				super.setEnabled(true);
			else
				super.setEnabled(false);
		}
		else
		{
			super.setEnabled(false);
		}
	}

}
