/*
 * Wraps a workspace Node with an optional LifecycleGraph and derives the node's permitted actions
 * from that graph's modification type and status. Each rule method reads lifecycle_ anew on every
 * call, so setGraph or setLifecycle change the answers at once; the valid flag is kept apart and
 * affects none of them.
 */
package com.lanvebex.enovia.lifecycle.catlet.object;

import com.lanvebex.enovia.enovigator.object.EnovigatorNode;
import com.lanvebex.enovia.lifecycle.graph.LifecycleGraph;
import com.lanvebex.vpm.idl_interfaces.VPM_ProductTypes.Node;
import com.lanvebex.vpm.idl_interfaces.VPM_ProductTypes.XNode;
import com.lanvebex.vpm.util.VpmCorbaNode;

/**
 * <b>LifecycleNode</b> extends <b>EnovigatorNode</b> to manipulate the node objects of the workspace.
 *
 */
public class LifecycleNode extends EnovigatorNode {

	private LifecycleGraph lifecycle_ = null;
	private XNode lifecycleXNode_ = null;

	/**
	 * False only when no graph was given (one-argument constructor, or a null graph in the
	 * three-argument one); the two-argument constructor sets it true even for a null graph.
	 */
	private boolean hasGraph = false;

	private boolean isValid_ = true;

	public static final String DUMMY_TYPE = "Dummy_Node_Type";

	public LifecycleNode(Node node) {
		super(node);
	}

	public LifecycleNode(Node node, XNode xNode, LifecycleGraph graph) {
		super(node);

		this.lifecycleXNode_ = xNode;
		this.lifecycle_ = graph;

		if (lifecycle_ == null) {
			hasGraph = false;
		} else {
			hasGraph = true;
		}

	}

	public LifecycleNode(Node node, LifecycleGraph graph) {
		super(node);
		this.lifecycle_ = graph;
		hasGraph = true;
	}

	public boolean isValid() {
		return isValid_;
	}

	public void setValid(boolean valid) {
		isValid_ = valid;
	}
	
  // Modification types: 1 = new, 2 = modified, 3 = none
  public boolean isModified() {
    boolean modifiable = false;
   
    // Only type 3 counts as unmodified, so types 1 and 2 both give true; no graph gives false.
    if ((lifecycle_ != null) && (lifecycle_.getModificationType() != 3))
      modifiable = true;
   
    return modifiable;
  }


  public boolean isDeletable() {
    boolean isDeletable = false;

    if (lifecycle_ != null) {
      // Only type 1 qualifies; any other type or a missing graph gives false.
      if (lifecycle_.getModificationType() == 1)
        isDeletable = true;
    }
    else {
      System.out.println("***In isDeletable.  Graph is NULL.");
    }
    return isDeletable;
  }
  
  public boolean isCopyable() {
    boolean isCopyable = false;

    // True with no graph or any type except 1, so a new graph blocks copying.
    if ((lifecycle_ == null) || ((lifecycle_ != null) && (lifecycle_.getModificationType() != 1)))
      isCopyable = true;
    
    return isCopyable;
  }
  
  public boolean isModifiable2() {
    boolean isModifiable = false;

    if (lifecycle_ != null && lifecycle_.getModificationType() == 3 && 
    		lifecycle_.getStatus().equals("Define")) {
      isModifiable = true;
    }

    return isModifiable;
  }
  
  public boolean isAttachable() {
    boolean isAttachable = false;
 
    
    
    // A node without a graph is always attachable; otherwise the graph must not be new and its
    // status must equal "Active" exactly.
    if (
    	(lifecycle_ == null) || 
    	(
    		(lifecycle_ != null) && 
    		(lifecycle_.getModificationType() != 1)  && 
    		(lifecycle_.getStatus().equals("Active")))) {
      isAttachable = true;
    }

    return isAttachable;
  }
  

	public boolean isModifiable() {
		boolean isModifiable = false;

		// Unlike isModifiable2, this accepts only types 1 and 2 and ignores the status.
		if (lifecycle_ != null && 
			(  (lifecycle_.getModificationType() == 1) ||
				(  (lifecycle_.getModificationType() == 2))
			)
		) {			
			isModifiable = true;
		}

		return isModifiable;
	}

	public boolean isChangeable() {

	    boolean isChangeable = false;

	    // Same outcome as isCopyable, and the result is also printed.
	    if (lifecycle_ == null) {       
	    	isChangeable = true;        
	    } else if ((lifecycle_ != null ) && (lifecycle_.getModificationType() != 1)) {
	    	isChangeable = true;
	    }

	    System.out.println("IsChangeable = " + isChangeable);
	    return isChangeable;
	}

	public LifecycleGraph getGraph() {
		// hasGraph is false only when lifecycle_ is already null, so this returns null in exactly
		// those cases.
		if (!hasGraph)
			lifecycle_ = null;
		return lifecycle_;
	}

	public void setGraph(XNode node) {

		lifecycle_ = new LifecycleGraph(node);
		hasGraph = true;
	}

	public void setLifecycle(LifecycleGraph graph) {
		lifecycle_ = graph;
		hasGraph = true;
	}

	public static VpmCorbaNode createTreeFromNodeSeq(Node[] nodeSeq) {
		VpmCorbaNode node = null;

		// The returned tree holds only a root node built with the label and type shown.
		Node fictiveNode = createNode("Root", "TREE_ROOT");
		node = new VpmCorbaNode(fictiveNode);

		return node;
	}

}
