package com.lanvebex.enovia.docdir.catlet.submodel;

import com.lanvebex.enovia.docdir.catlet.object.DocumentNode;
import com.lanvebex.enovia.docdir.catlet.util.DocDirUtil;
import com.lanvebex.enovia.util.EnoviaLanguage;
import com.lanvebex.vpm.idl_interfaces.VPM_ProductTypes.XNode;

import java.util.Hashtable;

import javax.swing.tree.DefaultTreeModel;
import javax.swing.tree.TreeNode;

/**
 * Tree model that keeps the shared UUID table in step with the tree, for children of catalog and
 * folder nodes only.
 */
public class DefaultDocumentTreeModel extends DefaultTreeModel  {

   //xnodes of the tree, keyed by their encoded UUID
   private Hashtable uuidTable = null; 

   /**
    * The table is shared with the caller, so every entry added or removed here is seen by the
    * other holders.
    */
   public DefaultDocumentTreeModel(TreeNode root, Hashtable uuidTable) {
        super(root);
	this.uuidTable = uuidTable;
    }


    /**
     * Creates a tree specifying whether any node can have children, or whether
     * only certain nodes can have children.
     * @param root a TreeNode object that is the root of the tree
     * @param asksAllowsChildren a boolean, false if any node can have children,
     *		true if each node is asked to see if it can have children
     * @see DefaultMutableTreeNode#isLeaf
     */
      public DefaultDocumentTreeModel(TreeNode root, boolean asksAllowsChildren, Hashtable uuidTable) {
	 super(root, asksAllowsChildren);
	 this.uuidTable = uuidTable;
    }
    

    //--------------------------------------------------
    //Overridden DefaultTreeModel methods
    //--------------------------------------------------
    
     public void nodesWereInserted(TreeNode node, int[] childIndices) {
	 if (node instanceof DocumentNode) {
	     nodesWereInserted((DocumentNode)node, childIndices);
	 } else {
	     super.nodesWereInserted(node, childIndices);
	 }
     }

     public void nodesWereInserted(DocumentNode node, int[] childIndices) {
	 // A failure while updating the table is printed only, and the finally block still fires the
	 // tree event, so listeners stay in step with the tree.
	 try{
	    //only children of catalog and folder nodes are tracked
	     if ((node.getNode().Name.equals(EnoviaLanguage.DocumentDirectorRB.getString("catalogNodeTag"))) ||
	     (node.getNode().Name.equals(EnoviaLanguage.DocumentDirectorRB.getString("folderNodeTag"))))   
	     { 
		 DocumentNode childNode = null;
                 XNode xnd = null;
                 String uuid = null;
		 for (int i = 0; i < childIndices.length; i++) {
		     childNode = (DocumentNode)node.getChildAt(childIndices[i]);
                     xnd = childNode.getXNode();
		     //iterationNode is 2nd Node represent the doc at condition
		     //that it is an iteration else 1st Node
		     if(xnd != null && xnd.Nodes != null && xnd.Nodes.length != 0 ) {
			 // With one node, that node is the key; with two or more, the second one is the
			 // iteration node and is used as key.
			 if(xnd.Nodes.length == 1)
			 {
			     uuid = encodeUUID(xnd.Nodes[0].UUID);
			 }
			 else{
			     //get iterationnode
			     uuid = encodeUUID(xnd.Nodes[1].UUID);
			 }
			 // A UUID already present keeps its first XNode; a duplicate does not replace it.
			 if(uuidTable.get(uuid) == null) {
			     uuidTable.put(uuid, xnd);
			 }
		     }
		 }
	     }
	   }catch(Exception ex) {
		 ex.printStackTrace();
	   }finally {
	       super.nodesWereInserted(node, childIndices);     
	   }
     }


     public void nodesWereRemoved(DocumentNode node, int[] childIndices, Object[] removedChildren) {
	 try{
	    //only children of catalog and folder nodes are tracked
	     if ((node.getNode().Name.equals(EnoviaLanguage.DocumentDirectorRB.getString("catalogNodeTag"))) ||
	     (node.getNode().Name.equals(EnoviaLanguage.DocumentDirectorRB.getString("folderNodeTag"))))   
	     { 
		 DocumentNode childNode = null;
                 XNode xnd = null;
                 String uuid = null;
		 // Iterates removedChildren, since the removed nodes can no longer be looked up by index
		 // in the parent.
		 for (int i = 0; i < removedChildren.length; i++) {
		     childNode = (DocumentNode)removedChildren[i];
                     xnd = childNode.getXNode();
		     //iterationNode is 2nd Node represent the doc at condition
		     //that it is an iteration else 1st Node
		     if(xnd != null && xnd.Nodes != null && xnd.Nodes.length != 0 ) {
			 if(xnd.Nodes.length == 1)
			 {
			     uuid = encodeUUID(xnd.Nodes[0].UUID);
			 }
			 else{
			     //get iterationnode
			     uuid = encodeUUID(xnd.Nodes[1].UUID);
			 }
			 // Removing a UUID that is not in the table does nothing.
			 uuidTable.remove(uuid);
		     }
		 }
	     }
	   }catch(Exception ex) {
		 ex.printStackTrace();
	   }finally {
	       super.nodesWereRemoved(node, childIndices, removedChildren);     
	   }
     }
  
  public void removeNodeFromParent(DocumentNode node) {

	  // The parent is taken before removal, because the node no longer has a parent afterwards.
	  DocumentNode parent = (DocumentNode)node.getParent();
       
        if (parent == null) {
		// A root or detached node is left untouched and no event is fired.
		return;
	}

	// The table is updated before super removes the node, while the parent is still known.
	try{
	    //only children of catalog and folder nodes are tracked
	     if ((parent.getNode().Name.equals(EnoviaLanguage.DocumentDirectorRB.getString("catalogNodeTag"))) ||
	     (parent.getNode().Name.equals(EnoviaLanguage.DocumentDirectorRB.getString("folderNodeTag"))))   
	     { 
                 XNode xnd = null;
                 String uuid = null;
		 xnd = node.getXNode();
		 //iterationNode is 2nd Node represent the doc at condition
		 //that it is an iteration else 1st Node
		 if(xnd != null && xnd.Nodes != null && xnd.Nodes.length != 0 ) {
		     if(xnd.Nodes.length == 1)
		     {
			 uuid = encodeUUID(xnd.Nodes[0].UUID);
		     }
		     else{
			 //get iterationnode
			 uuid = encodeUUID(xnd.Nodes[1].UUID);
		     }			 
		     uuidTable.remove(uuid);
		 }
	     }
	   }catch(Exception ex) {
		 ex.printStackTrace();
	   }finally {
	       super.removeNodeFromParent(node);
	   }
  }
  
  
  public void nodesChanged(DocumentNode parentNode, int[] childIndices) {
    try{
	    DocumentNode childNode = null;
                 XNode xnd = null;
                 String uuid = null;
		     //only children of catalog and folder nodes are tracked
		     if ((parentNode.getNode().Name.equals(EnoviaLanguage.DocumentDirectorRB.getString("catalogNodeTag"))) ||
			 (parentNode.getNode().Name.equals(EnoviaLanguage.DocumentDirectorRB.getString("folderNodeTag"))))   
		     { 
			 // Children are looked up by index, so the indices must match the current children of
			 // the parent.
			 for (int i = 0; i < childIndices.length; i++) {
			      childNode = (DocumentNode)parentNode.getChildAt(childIndices[i]);
			      xnd = childNode.getXNode();
			      //iterationNode is 2nd Node represent the doc at condition
			      //that it is an iteration else 1st Node
			      if(xnd != null && xnd.Nodes != null && xnd.Nodes.length != 0 ) {
				  if(xnd.Nodes.length == 1)
				  {
				      uuid = encodeUUID(xnd.Nodes[0].UUID);
				  }
				  else{
				      //get iterationNode
				      uuid = encodeUUID(xnd.Nodes[1].UUID);
				  }			 
				  //only refresh entries that are already tracked
				  if(uuidTable.containsKey(uuid))
				  {
				      // The stored XNode is replaced only for UUIDs already in the table; new
				      // UUIDs are not added here.
				      uuidTable.remove(uuid);
				      uuidTable.put(uuid, xnd);
				  }
			      }
			 }
		     }

	   }catch(Exception ex) {
		 ex.printStackTrace();
	   }finally {
	       super.nodesChanged(parentNode, childIndices);
	   }
  }
    
    
    private String encodeUUID(byte []u) {
	// The key is the hex string of the UUID bytes, so equal bytes give the same key.
	return DocDirUtil.toHexString(u);
    }

 }
