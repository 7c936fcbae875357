/*
 * Turns the node selected in the Work Items graph into a one-element editor data source, and keeps
 * the command off both the toolbar and the menu. setMasterCATlet must run first. It stores the
 * master WICATlet that every helper casts, and it registers this header for graph double clicks,
 * which cleanup undoes. getSelectedDocuments reads the current node, swaps a non-root node for the
 * ENOVIA_AFLAction object it references, then reads that object's XNode.
 */
package com.lanvebex.enovia.WorkItems.catlet.graph;

import com.lanvebex.catweb.base.catlet.CmdRep;
import com.lanvebex.catweb.base.catlet.ICATlet;
import com.lanvebex.catweb.base.util.Trace;
import com.lanvebex.enovia.WorkItems.catlet.Graph;
import com.lanvebex.enovia.WorkItems.catlet.WICATlet;
import com.lanvebex.enovia.WorkItems.catlet.WITreeNode;
import com.lanvebex.enovia.WorkItems.catlet.model.GraphModel;
import com.lanvebex.enovia.WorkItems.catlet.model.WITreeSubModel;
import com.lanvebex.vpm.editor.command.SendToEditorCommandHeader;
import com.lanvebex.vpm.editor.object.EnovDataSource;
import com.lanvebex.vpm.idl_interfaces.VPM_ProductTypes.Node;
import com.lanvebex.vpm.idl_interfaces.VPM_ProductTypes.XNode;

import java.awt.Container;

@SuppressWarnings("serial")
public class SendToEditorGraphHeader extends SendToEditorCommandHeader
{
	  private Trace WITrace = Trace.getInstance("ActionTrace");
	  
	  public SendToEditorGraphHeader()
	  {
		  WITrace.println("++++++++++ SendToEditorGraphHeader.constructor ++++++++++");
	  }
	  /**
	  Method called to define the CATlet master object
	  */
	  public void  setMasterCATlet(ICATlet wicatlet)
	  {
	    super.setMasterCATlet(wicatlet);
	    
	    // Must follow the super call, because getWIGraph reads the master that the super call
	    // stores.
	    getWIGraph().addDblClickListener(this);
	    WITrace.println("++++++++++ SendToEditorGraphHeader.constructor ++++++++++");
	  }
	  
	  public void cleanup()
	  {
	  	super.cleanup();
	  	getWIGraph().removeDblClickListener(this);
	  }
	  
	  
	  protected final WITreeSubModel getWITreeSubModel() {
	      // The sub-model is looked up by its fully qualified class name and cast, so any other
	      // registered type would throw ClassCastException.
	      return (WITreeSubModel) ((WICATlet) getMasterCATlet()).getSubModel("com.lanvebex.enovia.WorkItems.catlet.model.WITreeSubModel");
	  }
	  
	  protected final Graph getWIGraph(){
		return ((WICATlet)getMasterCATlet()).getGraph();
	}

	  /**
	  Method to remove command from the toolbar. Do nothing by default.
	  */
	  public CmdRep createToolbarRep(Container table)
	  {
	    WITrace.println("++++++++++ SendToEditorGraphHeader.createToolbarRep ++++++++++");
	    return null;
	  }
	  
	  /**
	   * Method to remove command from the menu. Do nothing by default.
	   */
	  public CmdRep createMenuRep(Container tree)
	  {
	    WITrace.println("++++++++++ SendToEditorGraphHeader.createMenuRep() ++++++++++");
	    return null;
	  }

  /**
  Method to get select Document(s)
  */      
  public EnovDataSource[] getSelectedDocuments()
  {
      WITrace.println("++++++++++ SendToEditorGraphHeader.for graph I am here() ++++++++++");
      WICATlet wicatlet1 =(WICATlet) getMasterCATlet();
      GraphModel model = wicatlet1.getGraphModel();
	  
	  // With no selected node there is nothing to send, so callers get null rather than an empty
	  // array.
	  if(model.getCurrentNode() == null)
	  	return null;


	    WITreeNode parentWINode  = new WITreeNode((Node)(model.getCurrentNode()).getUserObject());

	    
	    // For a non-root node, the selected node's reference bytes become the UUID of an
	    // ENOVIA_AFLAction query node passed to getXNodes with the mode read. The first node of
	    // the result then replaces the selection. A root node is used as it is.
	    if (!model.getCurrentNode().isRoot()) {
		    WITreeNode[] nodes = new WITreeNode[1];
		    byte[] parentUUID =  parentWINode.getRef();
		    nodes[0] = new WITreeNode("ENOVIA_AFLAction");
		    nodes[0].setUUID(parentUUID);
		    XNode[] xnodes = wicatlet1.getWIModel().getXNodes(nodes,"read");
		    for (int j=0; j<nodes.length; j++) {
		    	parentWINode = new WITreeNode(xnodes[j].Nodes[0]);
		    }
	    }
	
	WITreeNode wiNode = null;

	if (parentWINode == null)
	      return null;

	EnovDataSource[] ds = new EnovDataSource[1];
	if (parentWINode != null) {
		wiNode = parentWINode;
	}
	else
	    wiNode = null;

	if (wiNode == null)
	  return null;

	wiNode.dump();
	    try
	    {
		    	// The chosen node's UUID is looked up again through the WI model. If nothing comes
		    	// back, the array is returned with its single slot null, and any exception yields
		    	// null instead.
		    	XNode objectNode = ((WICATlet) getMasterCATlet()).getWIModel().getXNode(wiNode.getNode().UUID);
			    if(objectNode != null) {
			    	System.out.println("ObjectNode is not null");
			    	ds[0] = new EnovDataSource(objectNode, null, objectNode.Nodes[0].Type);
			    }else {
			    	System.out.println("ObjectNode is null");
			    }
	    }
	    catch (Exception e)
	    {
	      System.out.println("Exception: " + e.toString() + " -instantiating EnovDataSource");
	      return null;
	    } 
	    wiNode= null;
	    return ds;

  }

  
}
