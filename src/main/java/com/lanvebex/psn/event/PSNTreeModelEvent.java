/*
 * Carries a change notice for a PSN tree: an action type fixed at construction, the origin nodes
 * it concerns and, for each origin, an optional array of related nodes. Callers fill it with
 * setNode or setNodes before it is handed on, and readers use getType, getOrigines and getNodes.
 */
package com.lanvebex.psn.event;

import com.lanvebex.psn.interfaces.PSNTreeNode;

import java.util.EventObject;
import java.util.Hashtable;
import java.util.Vector;

/// Class that encapsulates data and information for a tree model change.
/// 
public class PSNTreeModelEvent extends EventObject {
   
   public final static int UPDATE_NODE = 1;
   public final static int CUT_NODE = 2;
   public final static int ADD_NODE = 3;
   public final static int EXPAND = 4;
   public final static int EXPAND_ALL = 41;
   public final static int COLLAPSE = 5;
   public final static int RESET_HIGHLIGHT = 6;
   public final static int HIGHLIGHT = 7;
   public final static int UNHIGHLIGHT = 8;
   public final static int REFRESH = 100;
   public final static int ACCEPT = 9;
   public final static int UPISSUE = 10;
   public final static int IGNORE = 11;
   
   int _type = 0;
   /**
    * Maps each origin passed to setNodes to its array; a second call with the same node replaces
    * the array.
    */
   Hashtable psn_nodes = new Hashtable();
   /**
    * Origin nodes in insertion order; duplicates are kept.
    */
   Vector _origin = new Vector();

   public PSNTreeModelEvent(Object source, int type				) {
      super(source);

      _type = type;
   }

   /**
    * Does nothing unless both arguments are non-null, so the Hashtable never gets a null key or
    * value.
    */
   public void setNodes(PSNTreeNode node, PSNTreeNode[] nodes) {
      if (nodes != null && node != null) {
    	  setNode(node);
    	  psn_nodes.put(node, nodes);
      }
   }

   public void setNode(PSNTreeNode node) {
	      if (node!=null){
	    	  _origin.addElement(node);
	      }
	   }
   
   public int getType() {
      return _type;
   }

   /**
    * Builds a new array on each call, in insertion order.
    */
   public PSNTreeNode[] getOrigines() {
	   PSNTreeNode[] nodes = new PSNTreeNode[_origin.size()];
	   _origin.copyInto(nodes);
	   return nodes;
   }
   /**
    * Returns null for a node never passed to setNodes.
    */
   public  PSNTreeNode[] getNodes(PSNTreeNode node) {
      return (PSNTreeNode[])psn_nodes.get(node);
   }
}
