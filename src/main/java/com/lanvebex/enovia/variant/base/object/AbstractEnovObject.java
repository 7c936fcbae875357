package com.lanvebex.enovia.variant.base.object;

import com.lanvebex.enovia.variant.base.swing.EnovTreeNode;
import com.lanvebex.enovia.variant.base.util.NodeUtilities;
import com.lanvebex.vpm.idl_interfaces.VPM_ProductTypes.Node;
import com.lanvebex.vpm.idl_interfaces.VPM_ProductTypes.XNode;

import java.util.Date;

import javax.swing.tree.TreeNode;
import javax.swing.tree.TreePath;

/**
 * This class is a way to create concrete objects in this bean that will exactly match
 * database objects.<br>
 * It provides mechanism to access easily to internal fields of an EnoviaXNode
 * object and it serves as a starting point for concrete classes.<br>
 * This class is the finest abstraction level of an object: attributes. To add
 * a concrete object above this level, one has to implement a new concrete classe.
 *
 * @see    EnovObject
 */
public abstract class AbstractEnovObject extends EnovTreeNode implements EnovObject
   {
   /**
    * The UUID is cached lazily by getUUID; any change of the XNode must clear this flag so the
    * next call rereads it.
    */
   private boolean       isUUIDValid;
   private EnovOctetSeq  uuid;

   /**
    * Constructor. Uses the XNode returned by {@link #createDefaultXNode}.
    */
   public AbstractEnovObject()
      {
      super();
      isUUIDValid = false;
      uuid        = null;
      // The default XNode comes from an overridable method, so a subclass override runs before the
      // subclass's own fields are initialised.
      setXNode( createDefaultXNode() );
      }

   /**
    * Constructor. Uses the given XNode as the user object of this node.
    */
   public AbstractEnovObject( XNode xNode )
      {
      super();
      isUUIDValid = false;
      uuid = null;
      setXNode( xNode );
      }

   /**
    * Constructor. Wraps the given node into an XNode.
    */
   public AbstractEnovObject( Node node )
      {
      // Delegates to the XNode constructor, so the UUID cache starts invalid in both paths.
      this( NodeUtilities.createXNode( node ) );
      }

   /**
    * Creates a new default instance of XNode. This XNode could be used as an initialiser
    * of the {@link #setXNode} method.
    *
    * @return   Reference  to the new created XNode.
    *
    * @see      #setXNode
    */
   protected XNode createDefaultXNode()
      {
      return NodeUtilities.createXNode( "UNKNOWN" );
      }

   /**
    * Sets the user object of this XTreeNode and invalidates the cached UUID.
    */
   public void setXNode( XNode xNode )
      {
      setUserObject( xNode );
      // Without this reset, hashCode and equals would keep using the UUID of the previous XNode.
      isUUIDValid = false;
      }

   /**
    * Returns the XNode reference related to this EnovaXNodeObject.<br>
    * PRIVATE: NO TRY TO CHANGES THE OBJECT. USE INSTEAD THE OTHER METHODS
    * THAT PERMIT TO UPDATE THE XNODE.
    *
    * @return Value of property xNode.
    */
   public XNode getXNode()
      {
      // This cast fails if the user object was replaced with something other than an XNode, for
      // example through setUserObject.
      return (XNode)getUserObject();
      }

   /**
    * Returns the last node of the XNode, or null if there is none.
    */
   public Node getNode()
      {
      // The last entry of Nodes is the one every single-argument accessor in this class reads and
      // writes.
      XNode xNode = getXNode();

      if ( xNode == null )
         {
         return null;
         }
      if ( xNode.Nodes == null )
         {
         return null;
         }
      if ( xNode.Nodes.length == 0 )
         {
         return null;
         }

      // With Nodes of length 3 this returns Nodes[2].
      return xNode.Nodes[xNode.Nodes.length-1];
      }

   public Node getNode( String name )
      {
      return NodeUtilities.getNode( getXNode(), name );
      }

   /**
    * Returns the UUID reference local to this instance.<br>
    * First of all, it tests if this instance has a local reference to the UUID
    * previousally asked. If so, the reference is returned.<br>
    * Else, it will call a method that searchs the ID and then it returns it.
    * @return  Reference  to   the  uuid.
    */
   public EnovOctetSeq getUUID()
      {
      // The UUID is read once and then reused until setXNode is called; changes made directly to
      // the node's UUID field are not seen.
      if ( isUUIDValid == false )
         {
         // getNode returns null when there is no XNode or no nodes, so reading node.UUID below
         // then throws a NullPointerException.
         Node  node = getNode();
         uuid = new EnovOctetSeq( node.UUID );
         isUUIDValid = true;
         }

      return uuid;
      }

   /**
    * get the name from the last node available
    */
   public String getName()
      {
      Node     node = getNode();

      // A missing node and a missing name both give "", so toString never returns null.
      return (node == null) ? "" : ((node.Name == null) ? "" : node.Name);
      }

   /**
    * get the type from the last node available
    */
   public String getType()
      {
      Node     node = getNode();

      return (node == null) ? "" : ((node.Type == null) ? "" : node.Type);
      }

   /**
    * get the derived type from the last node available
    */
   public String getDerivedType()
      {
      Node     node = getNode();

      return (node == null) ? "" : ((node.DerivedType == null) ? "" : node.DerivedType);
      }

   /**
    * set a string attribute on the last node available
    */
   public void setAttribute( String name, String value )
      {
      // The node may be null here; what happens then is up to NodeUtilities.
      Node  node = getNode();

      NodeUtilities.setStringValue( node, name, value );
      }

   public void setAttribute( String name, String object, String  value )
      {
      // The object argument picks a node by name through NodeUtilities.getNode instead of taking
      // the last node.
      Node  node = getNode( object );

      NodeUtilities.setStringValue( node, name, value );
      }

   public String getStringAttribute( String name )
      {
      Node  node = getNode();

      return NodeUtilities.getStringValue( node, name );
      }

   public String getStringAttribute( String name, String object )
      {
      Node  node = getNode( object );

      return NodeUtilities.getStringValue( node, name );
      }

   public void setAttribute( String name, boolean val )
      {
      Node  node = getNode();

      NodeUtilities.setBooleanValue( node, name, val );
      }

   public void setAttribute( String name, String object, boolean val )
      {
      Node  node = getNode( object );

      NodeUtilities.setBooleanValue( node, name, val );
      }

   public Boolean getBooleanAttribute( String name )
      {
      Node  node = getNode();

      return NodeUtilities.getBooleanValue( node, name );
      }

   public Boolean getBooleanAttribute( String name, String object )
      {
      Node  node = getNode( object );

      return NodeUtilities.getBooleanValue( node, name );
      }

   public void setAttribute( String name, String object, int value )
      {
      Node  node = getNode( object );

      NodeUtilities.setIntValue( node, name, value );
      }

   public Integer getIntAttribute( String name )
      {
      Node  node = getNode();

      // Returns an Integer, which may be null when the value is absent or not numeric, as
      // DateManager relies on.
      return NodeUtilities.getValueAsInt( node, name );
      }

   public Integer getIntAttribute( String name, String object )
      {
      Node  node = getNode( object );

      return NodeUtilities.getValueAsInt( node, name );
      }

   public void setAttribute( String name, byte[] value )
      {
      Node  node = getNode();

      NodeUtilities.setOctetSeqValue( node, name, value );
      }

   /**
    * Get a date form an attribute of this node.<br>
    * We assume that the stored value is the delta second between
    * this date and JAN 1->1970.
    */
   private Date getDateAttribute( Node node, String name )
      {
      // Stored values are whole seconds, so any milliseconds written through setAttribute are lost
      // on the way back.
      return DateManager.getDateAttribute( node, name );
      }

   /**
    * Get a date form an attribute of this node.<br>
    * We assume that the stored value is the delta second between
    * this date and JAN 1->1970.
    */
   public Date getDateAttribute( String name, String object )
      {
      Node     node = getNode( object );

      return getDateAttribute( node, name );
      }

   /**
    * Get a date form an attribute of this node.<br>
    * We assume that the stored value is the delta second between
    * this date and JAN 1->1970.
    */
   public Date getDateAttribute( String name )
      {
      Node     node = getNode();

      return getDateAttribute( node, name );
      }

   /**
    * Set the attribute to this date.
    */
   public void setAttribute( String name, Date date )
      {
      Node     node = getNode();

      DateManager.setAttribute( node, name, date );
      }

   /**
    * Set the attribute to this date.
    */
   public void setAttribute( String name, String object, Date date )
      {
      Node     node = getNode( object );

      DateManager.setAttribute( node, name, date );
      }

   /**
    * Removes the given attribute from this node.
    */
   public void removeAttribute( String attrName )
      {
      Node     node = getNode();

      NodeUtilities.removeAttribute( node, attrName );
      }

   /**
    * Removes the given attribute from the given node this node.
    */
   public void removeAttribute( String name, String object )
      {
      Node     node = getNode( object );

      NodeUtilities.removeAttribute( node, name );
      }

   public TreePath getTreePath()
      {
      return new TreePath( getPath() );
      }

   /**
    * find first ancestor of this class...
    */
   public TreeNode getAncestor( Class clazz )
      {
      TreeNode    parent = null;

      // The search starts at the parent, so this node itself is never returned even if it matches
      // clazz.
      for ( parent = getParent(); parent != null; parent = parent.getParent() )
         {
         if ( clazz.isInstance( parent ) )
            {
            return parent;
            }
         }

      return null;
      }

   /**
    * Permits to have a correct representation of this node in the tree.
    * This method print the name of the object.
    *
    * @return   String  the name of the object to display.
    */
   public String toString()
      {
      // The tree displays the name of the last node, or "" when there is none.
      return getName();
      }

   public int hashCode()
      {
      // Hashing follows the UUID so that it agrees with equals; two wrappers around nodes with the
      // same UUID count as equal.
      return getUUID().hashCode();
      }

   /** Indicates whether some other object is "equal to" this one.
   * If you are adding some attributes to test in a child derivated class,
   * be sure to override this method and take care to call super.equals before
   * testing your attributes.
   */
   public boolean equals( Object object )
      {
      if ( object == this )
         return true;

      // Any two AbstractEnovObject subclasses with the same UUID are equal, whatever their
      // concrete class.
      if ( !(object instanceof AbstractEnovObject) )
         return false;

      AbstractEnovObject        o1 = (AbstractEnovObject)object;

      return getUUID().equals( o1.getUUID() );
      }

   /**
    * If you are adding some attributes in a child derivated class,
    * be sure to override this method and take care to call super.clone()
    * before cloning your attributes.<br>
    * Use this method instead of the one with the same name from the
    * {@link Object} class.
    */
   public Object clone()
      {
      // The superclass clone shares the user object, so the XNode is replaced below with a copy;
      // otherwise both trees would edit the same XNode.
      AbstractEnovObject object = (AbstractEnovObject)super.clone();

      XNode xNode = getXNode();

      if ( xNode != null )
         {
         // setUserObject is called instead of setXNode, so the copied isUUIDValid and uuid values
         // stay; this holds only as long as the cloned XNode keeps the same UUID.
         object.setUserObject( NodeUtilities.clone( xNode ) );
         }

      return object;
      }
   }
