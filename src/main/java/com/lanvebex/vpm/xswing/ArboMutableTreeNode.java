/*
 * Tree node with a selection flag that spreads upward and a lookup of a child by its comparable
 * user object. Selecting a node selects its parent once every sibling is selected, and clearing a
 * node clears each ancestor up to the root. The constructor that runs sets sortEnabled.
 */
package com.lanvebex.vpm.xswing;

import java.util.Enumeration;
import java.util.Vector;

import javax.swing.tree.DefaultMutableTreeNode;

public class ArboMutableTreeNode
    extends DefaultMutableTreeNode {

    
    private boolean selection;
    private boolean sortEnabled;

    public ArboMutableTreeNode() {
        this( new ComparableString("Root"));
    }

    public ArboMutableTreeNode(ItfComparable userObject) {
        super(userObject);
        sortEnabled = true;
    }

    /**
     * Java picks the overload by static type, so a subclass passing an Object-typed value lands
     * here even when that value implements ItfComparable, leaving sortEnabled false.
     */
    public ArboMutableTreeNode(Object userObject) {
        super(userObject);
        sortEnabled = false;
    }

        
    /**
     * For example, a parent has children A and B, and B is selected; selecting A selects the
     * parent, which then checks its own siblings the same way.
     */
    public void setSelected( boolean sel) {

        selection = sel;
        if( isRoot()) {
            return;
        } else {
            ArboMutableTreeNode parent = (ArboMutableTreeNode) getParent();
            if( sel) {
                boolean everybodySelected=true;
                Enumeration  en=parent.children();
                while( en.hasMoreElements() && everybodySelected) {
                    everybodySelected =
                        ((ArboMutableTreeNode) en.nextElement()).isSelected();
                    }
                 if( everybodySelected) parent.setSelected( true);
            } else {
                parent.setSelected( false);
            }
        }
    }

    public boolean isSelected() {
        return selection;
    }
    
    /**
     * Scans the children in order and stops at the first one whose user object compares equal
     * (compareTo returns 0); if none does, it returns null. Every child must hold an ItfComparable
     * user object, or the cast throws.
     */
    public ArboMutableTreeNode getChildEqual(ItfComparable comp) {
    	ArboMutableTreeNode currentChild=null;
        boolean next = true;
        for (Enumeration enum1 = children();
                next && enum1.hasMoreElements();) {
            currentChild = (ArboMutableTreeNode) enum1.nextElement();
            ItfComparable userObject = (ItfComparable) currentChild.getUserObject();
            next = !(0 == userObject.compareTo( comp));
        }
        if (next) {
        	currentChild=null;
        }
        return currentChild;
    }

    /**
     * Returns the inherited children vector itself, which stays null until a child is added.
     */
    public Vector getChildrens() {
        return children;
    }
}
