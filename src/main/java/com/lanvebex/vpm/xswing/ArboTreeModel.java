/*
 * Builds a tree from ItfArboable objects: each object's level elements form a path from the root,
 * and the node at the last level is mapped to the object in leafObject. A counter tracks how many
 * leaves are selected through selectNode. Listeners receive noMoreObject events whose flag turns
 * false when every leaf becomes selected and true again when that state ends or when adding into
 * an empty tree. New nodes go either into sorted position by binary search or at the front.
 */
package com.lanvebex.vpm.xswing;

import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Vector;

import javax.swing.event.EventListenerList;
import javax.swing.tree.DefaultTreeModel;
import javax.swing.tree.TreeNode;

public class ArboTreeModel extends DefaultTreeModel {
/**
 * Maps each leaf node to the object that created it; getElements, getLeaves, contains and remove
 * all rely on it.
 */
protected Hashtable leafObject = new java.util.Hashtable();
protected EventListenerList listenerList = new EventListenerList();
    
    /**
     * Counts only the changes made through selectNode; remove decrements it for a selected mapped
     * leaf.
     */
    private int selectedCount = 0;

    /**
     * True after a false event was fired because all leaves were selected; it gates the matching
     * true event.
     */
    private boolean maxReached = false;

    /**
     * Class used as the listener key in listenerList, loaded by name through class$ on first use.
     */
    static Class arboTreeModelListenerClass;

    public ArboTreeModel() {
        this( new ArboMutableTreeNodeHeader());
    }

    public ArboTreeModel(ArboMutableTreeNode root) {
        super( root);
    }

    /**
     * Returns null for any node not in leafObject, such as an inner node.
     */
    public Object getElement(ArboMutableTreeNode nl) {
        Object res = null;
        return leafObject.get( nl);
    }

    /**
     * Follows the Hashtable's order, not the tree order.
     */
    public Vector getElements() {
        Vector elements = new Vector();
        Enumeration enum1 = leafObject.elements();
        while( enum1.hasMoreElements())
            elements.addElement( enum1.nextElement());
        return elements;
    }
    
    /**
     * Tree order comes from recurseForLeaves, and descending order is that list reversed. An empty
     * tree yields one null element, because the childless root counts as a leaf with no mapped
     * object.
     */
    public Vector getSortedElements(boolean asc) {
        Vector vector = new Vector();
        Object obj = root;

        recurseForLeaves( vector, (TreeNode )obj);

        if( !asc) {
            Vector descVector = new Vector();
            for (int i = vector.size() - 1; i >=0 ; --i)
               descVector.addElement(vector.elementAt(i));
            return descVector;
        }
        return vector;
    }
    
    public Vector getVectorLeaves() {
        Vector vector = new Vector();
        recurseForLeaves( vector, root);
        return vector;
    }
    
    public Enumeration getLeaves() {
        return leafObject.keys();
    }

    public ArboMutableTreeNode  add(ItfArboable obj) {
        return add( obj, true);
    }

    public ArboMutableTreeNode add(ItfArboable obj, boolean dicho) {
        // A root with no children means the tree is empty, so listeners are told that adding is
        // enabled before the first insert.
        if( root.isLeaf()) {
            fireNoMoreObject( new ArboTreeModelEvent( this, true));
        }
        return( recursiveAdd( (ArboMutableTreeNode)root, obj, 0, dicho));
    }

    /**
     * If the node was mapped and selected, the count drops. If the tree is now empty the flag
     * resets; otherwise, when every remaining leaf is selected, a false event fires. For example,
     * with 3 leaves and 2 selected, removing the unselected one leaves 2 of 2 selected.
     */
    public void remove(ArboMutableTreeNode obj) {
        if( leafObject.remove( obj) != null && obj.isSelected())
            selectedCount--;
        if( leafObject.isEmpty())
            maxReached = false;
        else if( !maxReached && selectedCount == leafObject.size()) {
            fireNoMoreObject( new ArboTreeModelEvent( this, false));
            maxReached = true;
        }
        recursiveRemove( obj);
    }

    /**
     * The loop has no bound test: it runs until elementAt throws past the last element or a match
     * sets rv. An element matches when every level of value compares equal; an empty model returns
     * false.
     */
    public boolean contains(ItfArboable value) {
        boolean rv = false;
        Vector elements = getElements();
        try{
            for(int i = 0; !rv; i++) {
                ItfArboable element = (ItfArboable )elements.elementAt( i);
                rv = true;
                for (int levels = 0;
                        levels < value.getLevelCount(); levels++) {
                   rv = rv && (element.getLevelElement( levels).compareTo( value.getLevelElement( levels)) == 0);
                }
            }
        } catch (ArrayIndexOutOfBoundsException e){}
        return rv;
    }

    /**
     * Does nothing when the node is already in the requested state; setSelected also spreads the
     * change to ancestors, but only this node is counted.
     */
    public void selectNode(ArboMutableTreeNode nl, boolean sel) {
        if( nl.isSelected() != sel) {
            nl.setSelected( sel);
            if( sel) {
                selectedCount++;
                if( selectedCount == leafObject.size()) {
                    fireNoMoreObject( new ArboTreeModelEvent( this, false));
                    maxReached = true;
                }
            } else {
                selectedCount--;
                if( maxReached) {
                    fireNoMoreObject( new ArboTreeModelEvent( this, true));
                    maxReached = false;
                }
            }
        }
    }
    
    public void clear() {
        Enumeration enum1 = getLeaves();
        while( enum1.hasMoreElements())
            remove( (ArboMutableTreeNode )enum1.nextElement());
    }

    public void addArboTreeModelListener(ArboTreeModelListener l) {
        listenerList.add( arboTreeModelListenerClass == null ? (arboTreeModelListenerClass = class$( "com.lanvebex.vpm.xswing.ArboTreeModelListener")) : arboTreeModelListenerClass, l);
    }

    /**
     * At each level, an existing child equal to the level element is reused. At the last level a
     * new node is always created, so two objects with equal paths get separate leaves. For
     * example, levels [A,B] reuse or create A under the parent, then always add a new B under A
     * mapped to the object. A null level element stops the descent and returns the current parent
     * without recording anything.
     */
    private ArboMutableTreeNode recursiveAdd(ArboMutableTreeNode parent,
                                           ItfArboable nl, int level, boolean dicho)
    {
        ItfComparable levelElement = nl.getLevelElement( level);
        if(levelElement != null) {
          ArboMutableTreeNode currentParent=parent.getChildEqual( levelElement);
          if(currentParent == null || (currentParent != null && (level + 1) == nl.getLevelCount())) {
              currentParent = new ArboMutableTreeNodeHeader( levelElement);
              if( dicho)
                  dichoInsertNodeInto( currentParent,parent);
              else
                  insertNodeInto( currentParent, parent, 0);
          }
          if((level + 1) < nl.getLevelCount()) {
              return( recursiveAdd( currentParent, nl, level + 1, dicho));
          } else {
              leafObject.put( currentParent, nl);
              return( currentParent);
          }
        }
        return( parent);
    }

    /**
     * Binary search among siblings sorted by compareTo; an equal element goes after the existing
     * one. For example, siblings [1,3,5] and 4: middle 1 holds 3, which is less, so begin becomes
     * 2; the loop ends, and 5 is greater, so 4 goes in at 2. For 6, 5 is not greater, so it goes
     * in at 3. For 0, end shrinks to 0, and it goes in at 0.
     */
    private void dichoInsertNodeInto(ArboMutableTreeNode node,
                                                  ArboMutableTreeNode parent)
    {
        Vector brothers = parent.getChildrens();
        if( brothers == null)
            insertNodeInto( node, parent, 0);
        else {
            int end = brothers.size() - 1;
            if( end < 0)
                insertNodeInto( node, parent, 0);
            else {
                ItfComparable comp = (ItfComparable )node.getUserObject();
                int begin = 0;
                int middle;
                do{
                    middle = (end + begin) / 2;
                    int comparaison = ((ItfComparable )(ItfComparable )((ArboMutableTreeNode )brothers.elementAt( middle)).getUserObject()).compareTo( comp);
                if( comparaison < 0) {
                    if( middle < end)
                        begin = middle + 1;
                    else
                        begin = end;
                    } else if( comparaison > 0)
                            end = middle;
                         else {
                            end = middle;
                            begin = middle;
                         }
                } while( end > begin);
                if( 0 < ((ItfComparable )(ItfComparable )((ArboMutableTreeNode )brothers.elementAt( begin)).getUserObject()).compareTo( comp))
                    insertNodeInto( node, parent, begin);
                else
                    insertNodeInto( node, parent, begin + 1);
            }
        }
    }

    /**
     * Detaches a node once it is no longer a mapped leaf, then climbs while each parent is left
     * childless, pruning empty branches. Reaching a childless root fires a false event.
     */
    private void recursiveRemove(ArboMutableTreeNode lib) {
        if( lib.isRoot()) {
            if( lib.isLeaf())
                fireNoMoreObject( new ArboTreeModelEvent( this, false));
            return;
        }
        ArboMutableTreeNode parent = (ArboMutableTreeNode )lib.getParent();
        if( !leafObject.containsKey( lib)) {
            removeNodeFromParent( lib);
        }
        if( parent.getChildCount() == 0)
            recursiveRemove( parent);
    }

    /**
     * Visits children in order and adds the mapped object of each leaf, or null if that leaf is
     * not mapped.
     */
    private void recurseForLeaves(Vector vector, TreeNode node) {
        if( node.isLeaf()) {
           vector.addElement( getElement( (ArboMutableTreeNode )node));
        } else if( !node.isLeaf()) {
            for (Enumeration children = node.children();
                children.hasMoreElements(); recurseForLeaves( vector,
            (ArboMutableTreeNode )children.nextElement())){
            }
        }
    }

    /**
     * EventListenerList stores pairs of class and listener, so the walk steps by two from the end
     * and notifies only ArboTreeModelListener entries.
     */
    private void fireNoMoreObject(ArboTreeModelEvent evt) {
        Object[] listeners = listenerList.getListenerList();
        for (int i = listeners.length-2; i>=0; i-=2) {
            if (listeners[i]==(arboTreeModelListenerClass == null ? (arboTreeModelListenerClass = class$( "com.lanvebex.vpm.xswing.ArboTreeModelListener")) : arboTreeModelListenerClass))
                ((ArboTreeModelListener)listeners[i+1]).noMoreObject(evt);
        }
    }

    /**
     * A class that cannot be found turns into NoClassDefFoundError.
     */
    static Class class$(String className) {
        try {
            return Class.forName( className);
    } catch (ClassNotFoundException e) {
        throw new NoClassDefFoundError( e.getMessage());
        }
    }



}
