/*
 * Selects the part instances under the current node's top-level branch that also occur in that
 * node's root context. start() takes the current node from the model and gets its root context
 * XNode. It walks depth-first from the second element of the node's tree path, collecting
 * "VPMBOPartInstance" nodes and their XNodes. It then asks the model which of those XNodes are
 * instances in the context and drops the rest before setting the tree selection. An UNSELECTED
 * command event fires whether or not anything was selected.
 */
package com.lanvebex.enovia.iirbrowser.command;

import com.lanvebex.catweb.base.catlet.ICATlet;
import com.lanvebex.catweb.base.catlet.command.Command;
import com.lanvebex.catweb.base.catlet.command.CommandEvent;
import com.lanvebex.enovia.enovigator.object.EnovigatorNode;
import com.lanvebex.enovia.iirbrowser.catlet.IIRBrowserCATlet;
import com.lanvebex.enovia.iirbrowser.catlet.model.IIRBrowserModel;
import com.lanvebex.vpm.idl_interfaces.VPM_ProductTypes.XNode;

import java.util.Arrays;
import java.util.Enumeration;
import java.util.HashSet;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;

import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.TreeNode;

/**
 * SelectInstancesInCtxt command
 *
 **/
public class SelectInstancesInCtxtCommand extends Command 
{
  public SelectInstancesInCtxtCommand()
  {
    super();
  }
  
  /**
   * Throws IllegalArgumentException for any catlet that is not an IIRBrowserCATlet, so the cast in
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
    // Select the instances of the current node's tree that exist in its root context
    IIRBrowserCATlet aCATlet = ( IIRBrowserCATlet )getMasterCATlet();
    IIRBrowserModel theModel = aCATlet.getIIRBrowserModel();

    // Uses the model's current node, not the tree view's selection.
    EnovigatorNode node = theModel.getCurrentNode();
    if ( null != node && node.isExpanded() )
      {
	XNode rootContextXNode = theModel.getRootContext( node );
	List selectedNodes = new LinkedList();
	// The list keeps every matching tree node, including several that share one XNode, while the
	// set holds each XNode once (by its equals/hashCode) for the model query.
	HashSet instanceXNodes = new HashSet();

	// Without a root context the list stays empty, so an empty array is passed to the tree view.
	if ( null != rootContextXNode ) 
	  {
	    // path[0] is the tree root, so path[1] is the node's top-level ancestor; searching from it
	    // covers that whole branch, not just the node's own subtree.
	    TreeNode path[] = node.getPath();

	    // Only search when the path is valid and its second element is an EnovigatorNode
	    if ( ( null != path ) &&
		 (  1 < path.length ) &&
		 path[ 1 ] instanceof EnovigatorNode )
	      {
		// Collect the part instances below that node
		Enumeration nodes = ( ( DefaultMutableTreeNode )path[1] ).depthFirstEnumeration();
		while ( nodes.hasMoreElements() )
		  {
		    Object o = nodes.nextElement();
		    if ( o instanceof EnovigatorNode )
		      {
			EnovigatorNode aNode = ( EnovigatorNode )o;
			XNode aXNode = aNode.getXNode();
			if ( null != aXNode
			     && "VPMBOPartInstance".equals( aXNode.Type ) ) 
			  {
			    selectedNodes.add( o );
			    instanceXNodes.add( aXNode );
			  }
		      }
		  }
	      }
	    
	    // Compute occurences in context
	    XNode instanceXNodes_array[] = new XNode[ instanceXNodes.size() ];
	    instanceXNodes_array = ( XNode[] )instanceXNodes.toArray( instanceXNodes_array );
	  
	    XNode matchingInstances[] = theModel.getInstancesInContext( rootContextXNode, instanceXNodes_array );
	    // Now remove any instances that are not in the given context
	    instanceXNodes.clear();
	    instanceXNodes.addAll( Arrays.asList( matchingInstances ) );
	    
	    // Removing through the iterator avoids ConcurrentModificationException; for example, nodes
	    // for instances X, Y and Z with matches {X, Z} leave only the nodes for X and Z.
	    for ( Iterator i = selectedNodes.iterator(); i.hasNext(); )
	      {
		EnovigatorNode aNode = ( EnovigatorNode )i.next();
		XNode aXNode = aNode.getXNode();
		
		if ( !instanceXNodes.contains( aXNode ) )
		  {
		    i.remove();
		  }
	      }
	    
	  }	    
	
	EnovigatorNode nodes_array[] = new EnovigatorNode[ selectedNodes.size() ];
	nodes_array = ( EnovigatorNode[] )selectedNodes.toArray( nodes_array );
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
  
  public boolean isDeletable()
  {
    return false;
  }
}
