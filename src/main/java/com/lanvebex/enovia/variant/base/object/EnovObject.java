package com.lanvebex.enovia.variant.base.object;

import com.lanvebex.vpm.idl_interfaces.VPM_ProductTypes.Node;
import com.lanvebex.vpm.idl_interfaces.VPM_ProductTypes.XNode;

import java.util.Enumeration;

import javax.swing.tree.MutableTreeNode;
import javax.swing.tree.TreeNode;
import javax.swing.tree.TreePath;

/**
 * This Interface is a specialisation of a TreeNode that is created from
 * an XNode structure.<br>
 *
 * It provides mechanism to access easily to internal fields of an XNode
 * object and it serves as a starting point for concrete classes.
 *
 * @see    MutableTreeNode
 * @see    Cloneable
 */
public interface EnovObject extends MutableTreeNode, Cloneable
   {

   /*******************************************************************************************
    *
    *                M E T H O D S
    *
    *******************************************************************************************/

   void setXNode( XNode xNode );

   /**
    * The returned XNode is the live user object; editing it directly skips the UUID cache reset
    * done by setXNode.
    */
   XNode getXNode();

   Node getNode();

   Node getNode( String name );

   /**
    * Returns the UUID reference local to this instance.<br>
    * First of all, it tests if this instance has a local reference to the UUID
    * previousally asked. If so, the reference is returned.<br>
    * Else, it will call a method that search the UUID for the first time and
    * then it returns it.
    *
    * @return  EnovOctetSeq    a completly identified object.
    */
   public EnovOctetSeq getUUID();

   public String getName();

   public String getType();

   /**
    * Redeclared as public so callers can clone through the interface without a cast.
    */
   public Object clone();

   public void removeAllChildren();

   public TreePath getTreePath();

   public Enumeration depthFirstEnumeration();

   public Enumeration breadthFirstEnumeration();

   public void add( MutableTreeNode newChild );

   /**
    * find first ancestor of this class...
    */
   public TreeNode getAncestor( Class clazz );

   }
