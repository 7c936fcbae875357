/*
 * Selects every part-instance node below the first selected tree node, replacing the current
 * selection. start() walks that node's subtree depth-first and keeps the nodes whose XNode type is
 * "VPMBOPartInstance". It passes them to the tree view as the new selection, then fires an
 * UNSELECTED command event. The master CATlet must be an IIRBrowserCATlet because start() casts to
 * it, and setMasterCATlet enforces that.
 */
package com.lanvebex.enovia.iirbrowser.command;

import com.lanvebex.catweb.base.catlet.ICATlet;
import com.lanvebex.catweb.base.catlet.command.Command;
import com.lanvebex.catweb.base.catlet.command.CommandEvent;
import com.lanvebex.enovia.enovigator.object.EnovigatorNode;
import com.lanvebex.enovia.iirbrowser.catlet.IIRBrowserCATlet;
import com.lanvebex.vpm.idl_interfaces.VPM_ProductTypes.XNode;

import java.util.ArrayList;
import java.util.Enumeration;
import java.util.List;

/**
 * SelectInstances command
 *
 *	Select all the instances below the selected node in the IIR
 **/
public class SelectInstancesCommand extends Command 
{
  public SelectInstancesCommand()
  {
	  super();
  }
  
  /**
   * Throws IllegalArgumentException for any other catlet type before storing it, so the cast in
   * start() cannot fail.
   */
  public void setMasterCATlet(ICATlet catlet)
  {
    if (!(catlet instanceof IIRBrowserCATlet)) 
	{
      throw new IllegalArgumentException("setMasterCATlet must take an IIRBrowserCATlet object");
    }
    
    super.setMasterCATlet(catlet);
  }
  
  public void start() 
  {
    // Use the first selected node as the root of the search
    IIRBrowserCATlet aCATlet = ( IIRBrowserCATlet )getMasterCATlet();
    aCATlet.getIIRBrowserModel();

    // Only the first entry of the tree view's selection is used as the search root.
    EnovigatorNode node = aCATlet.getTreeView().getSelectedNodes()[0];
    // A missing or collapsed node leaves the selection as it was, but the completion event below
    // still fires.
    if ( null != node && node.isExpanded() )
      {
	List instancesInTree = new ArrayList();
	
	Enumeration nodes = node.depthFirstEnumeration();
	
	// Select all the instances found in the traversed tree
	while ( nodes.hasMoreElements() )
	  {
	    Object o = nodes.nextElement();
	    // The root itself is skipped even when it is a part instance, so only descendants are
	    // selected; for example, root A with children B (an instance) and C (another type) selects
	    // only B.
	    if ( ( o instanceof EnovigatorNode ) && 
		 ( o != node ) )
	      {
		EnovigatorNode aNode = ( EnovigatorNode )o;
		
		XNode aXNode = aNode.getXNode();
		if ( null != aXNode && "VPMBOPartInstance".equals( aXNode.Type ) )
		  {
		    instancesInTree.add( o );
		  }
	      }
	  }
	
	// Sizing the array exactly lets toArray fill it in place; an empty list gives an empty array.
	EnovigatorNode nodes_array[] = new EnovigatorNode[ instancesInTree.size() ];
	nodes_array = ( EnovigatorNode[] )instancesInTree.toArray( nodes_array );
	aCATlet.getTreeView().setSelectedNodes( nodes_array );
      }
    
    // Notify listeners that the command has completed
    this.fireCommandEvent( new CommandEvent( this, this, CommandEvent.UNSELECTED ) );
  }
  
  public void stop()
  {
  }
  
  public void suspend() 
  {
  }
  
  public void initialize()
  {
  }

  public void cleanup()
  {
  }
  
  public void resume()
  {
  }
  
  /**
   * Returns false, so the command is reported as not deletable.
   */
  public boolean isDeletable()
  {
    return false;
  }
}
