package com.lanvebex.catweb.visu.nodes;

import com.lanvebex.catweb.visu.util.Bounds;
import com.lanvebex.catweb.visu.util.List;
import com.lanvebex.catweb.visu.util.Matrix4;
import com.lanvebex.catweb.visu.util.UnsupportedFormatException;
import com.lanvebex.catweb.visu.vrd.VRD;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.util.Enumeration;

/**
 * Inner node of the scene graph: owns an ordered list of child Nodes, keeps each child's parent
 * link in step with that list, and caches bounds that cover all children.
 */
public class Group extends Node {

    /**
     * Array of children of this Group node.
     */
    protected List children = new List();

    /**
     * Bounds of this group.
     */
    protected Bounds bounds = null;

    /**
     * bounds validity flag.
     */
    private boolean validBounds = true;

    static final short currentVersion = 1;

    public Group() {
    }

    /**
     * Copies the child references only, in the same order; the children's parent links are left
     * pointing at their current group.
     */
    public Group(Group node) {
        for (int i = 0; i < node.children.size(); i++) {
            children.appendElement(node.children.elementAt(i));
        }
    }

    /**
     * Children are disposed before the list is released so their parent links and transforms are
     * cleared while still reachable from here.
     */
    public void dispose() {

        if (children != null) {
            /* dispose all children (because of the links to the parents) */
            for (int i = 0; i < children.size(); i++) {
                Object node = children.elementAt(i);
                // Only children that are SceneGraphObject instances are disposed; null slots are
                // skipped.
                if ((node != null) && (node instanceof SceneGraphObject)) {
                    ((SceneGraphObject)node).dispose();
                }
            }

            children.dispose() ;

            // After this the group holds no list, so any later call that walks the children will
            // fail.
            children = null;
        }

        super.dispose();
    }



    public int getNodeType() {
        return GROUP;
    }

    /**
     * Test the compilation property for self and all children.
     * @return true if all children are compilable, else false
     */
    public synchronized boolean isCompilable() {

        // The group's own flag is checked first; children are only checked when the group itself
        // can be compiled.
        if (!compilable) return false;
        // test all children, stop at first false
        for (int i = children.size() - 1; i >= 0; i--) {
            // Only direct children are checked, not grandchildren.
            if (!((SceneGraphObject)children.elementAt(i)).compilable) return false;
        }
        return true;
    }

    //
    //--------------------------------- CHILDREN ---------------------------------
    //

    /**
     * Get all Node children of this Group node.
     *
     * @return : an enumeration of all the children.
     */
    public synchronized Enumeration getAllChildren() {
        // The enumeration comes straight from the live list, so adding or removing children while
        // iterating it is not guarded here.
        return children.elements();
    }

    /**
     * Get the total number of Node children owned by this Group node.
     * Remark : only the direct children are counted.
     *
     * @return : the total number of children.
     */
    public final synchronized int numChildren() {

        return children.size();
    }

    /**
     * Get a pointer to child n°index of this Group node
     * @param  index a position in the Group node's children tab
     * @return A direct pointer to the child <i>index</i>
     */
    public final synchronized Node getChild(int index) {

        // Throws if index is out of range or if the stored element is not a Node.
        return (Node) children.elementAt(index);
    }

    /**
     * Get the index of a child from this Group node
     * @param  child a child Node
     * @return the index in the Group node tab; if the node is not owned by the
     *         group the method returns -1 .
     */
    public final synchronized int getChildIndex(Node child) {

        // Uses equals, so a subclass overriding equals changes which index is found; returns the
        // first match.
        for (int i = 0; i < children.size(); i++)
            if (((Node) children.elementAt(i)).equals(child))
                return i;
        return -1;
    }

    /**
     * Change child number "index" to point to "child".
     * If child is already in the group, nothing happens; if it belongs to
     * another group, it is removed from that one first.
     *
     * @param child : the sub-graph by which the child node will be updated.
     * @param index : the position of the child for this Group node.
     */
    public final synchronized void setChild(Node child, int index) {

        // The lock order is group first, then child; other code that locks both should use the
        // same order.
        synchronized (child) {

            // see if child's already in a group
            Group p = child.getParent();
            // Re-adding a child already in this group changes nothing, so a node can never appear
            // twice in one group.
            if (p == this)
                return; // no-op

            // if so then delete child from old parent
            if (p != null)
                p.removeChild(child);

            // now add to this one
            child.setParent(this);
            // The element already at index is replaced and its parent link is cleared.
            Node old = (Node) children.elementAt(index);
            if (old != null)
                old.setParent(null);
            children.setElementAt(child, index);
            invalidateBounds();
            // Ancestors cache bounds that include this group, so they are invalidated too.
            invalidateParentsBounds();
        }
    }

    /**
     * Set the bounds invalid state
     */
    public void invalidateBounds() {
        validBounds = false;
    }

    /**
     * Set the bounds as valid.
     */
    public void validateBounds() {
        validBounds = true;
    }

    /**
     * Get the bounds valid state
     * @return the internal bounds valid state
     */
    public final boolean validBounds() {
        return validBounds;
    }

    /**
     * Insert the given child at "index".
     * If child is already in the group, nothing happens; if it belongs to
     * another group, it is removed from that one first.
     *
     * @param child the new child
     * @param index the position to insert
     */
    public final synchronized void insertChild(Node child, int index) {

        synchronized (child) {

            // see if child's already in a group
            Group p = child.getParent();
            if (p == this)
                return; // no-op

            // if so then delete child from old parent
            if (p != null)
                p.removeChild(child);

            // now insert into this one
            child.setParent(this);
            // The index counts positions after the child has been taken out of its old parent;
            // when that parent is this group the early return above applies first.
            children.insertElementAt(child, index);
            invalidateBounds();
            invalidateParentsBounds();
        }
    }

    /**
     * Add a new child at the end of this group node.
     * If the child is already in the group, nothing happens; if it belongs to
     * another group, it is removed from that one first.
     *
     * @param child the new child
     */
    public synchronized void addChild(Node child) {

        // see if child's already in a group
        Group p = child.getParent();
        if (p == this)
            return; // no-op

        // if so then delete child from old parent, before the child is locked
        if (p != null)
            p.removeChild(child);

        synchronized (child) {

            // now add to this one
            child.setParent(this);
            children.addElement(child);
        }
        // Unlike the other mutators, bounds are invalidated after the child lock is released,
        // under the group lock only.
        invalidateBounds();
        invalidateParentsBounds();
    }

    /**
     * Delete a child by reference to its index
     * @param index the position of the child in the group
     */
    public final synchronized void removeChild(int index) {

        // Throws if index is out of range; nothing is changed in that case.
        Node child = (Node) children.elementAt(index);

        synchronized (child) {

            // delete its parent link
            child.setParent(null);
            // remove it from this object
            children.removeElementAt(index);
        }
        invalidateBounds();
        invalidateParentsBounds();
    }

    /**
     * Delete a child by reference to its address
     * @param child the sub-graph to delete
     */
    public final synchronized void removeChild(Node child) {

        // clean the links

        synchronized (child) {

            // The parent link is cleared even when the child is not in this group; the list
            // removal then finds nothing.
            child.setParent(null);
            children.removeElement(child);
        }
        invalidateBounds();
        invalidateParentsBounds();
    }

    /**
     * Remove all children at once
     */
    public final synchronized void removeAllChildren() {

        // clean up the links

        while (children.size() > 0)
            removeChild(0);
    }

    // XForms

    /**
     * Call the method to restore transforms for all children
     */
    public synchronized void restoreOrigXForm() {

        // restore all children transform

        for (int i = 0; i < children.size(); i++)
            ((Node) children.elementAt(i)).restoreOrigXForm();

        // Children are restored first, then this node's own transform.
        super.restoreOrigXForm();
    }

    /**
     * All nodes of sub-graph will become selected/unselected.
     * @param on selected or unselected state.
     */
    public void setSelectedWithChildren(boolean on) {
        // Deselecting also clears highlight, as Node.setSelected does.
        setSelected(on);
        for (int i = 0; i < children.size(); i++) {
            Node c = (Node) children.elementAt(i);
            // Groups recurse so the whole sub-graph is covered, not only direct children.
            if (c instanceof Group)
                ((Group)c).setSelectedWithChildren(on);
            else
                c.setSelected(on);
        }
    }

    /**
     * All nodes of sub-graph will become highlighted/unhighlighted.
     * @param on highlighted or unhighlighted state.
     */
    public void setHighlightedWithChildren(boolean on) {
        // Highlight only takes effect on nodes that are already selected.
        setHighlighted(on);
        for (int i = 0; i < children.size(); i++) {
            Node c = (Node) children.elementAt(i);
            if (c instanceof Group)
                ((Group)c).setHighlightedWithChildren(on);
            else
                c.setHighlighted(on);
        }
    }

    /**
     * All nodes of sub-graph will become highlighted/unhighlighted.
     * @param highlighted highlighted or unhighlighted state.
     * @param threaded the useless stated parameter
     */
    public void setHighlightedWithChildren(boolean highlighted, boolean threaded) {
        // The second flag has no effect; this is the same as the one-argument form.
        setHighlightedWithChildren(highlighted);
    }

    public synchronized void invalidateCompilation() {

        // force recompile on subsequent display

        super.invalidateCompilation();

        // force recompile for children nodes

        for (int i = 0; i < children.size(); i++)
            ((SceneGraphObject)children.elementAt(i)).invalidateCompilation();
    }
    public synchronized void validateCompilation() {

        // mark self as compiled

        super.validateCompilation();

        // mark children nodes as compiled

        for (int i = 0; i < children.size(); i++)
            ((SceneGraphObject)children.elementAt(i)).validateCompilation();
    }

    /**
     * Draw method for group node : the children are all drawn if visible
     *
     * @param vrd the virtual renderer.
     * @param pass the drawing pass.
     */
    public synchronized void draw(VRD vrd, int pass) {

        // An invisible group hides its whole sub-graph, whatever the children's own flags say.
        if (!visible)
            return;

        // The transform is pushed before drawing and popped after, so children draw in this
        // group's frame and siblings are not affected.
        xform_enter(vrd);

        // The group's name is pushed around its children so a pick inside the sub-graph can be
        // traced back to this group.
        vrd.pushName(this);

        int n = children.size();
        for (int i = 0; i < n; i++) {
            Node node = (Node) children.elementAt(i);
            if (node.isVisible())
                node.draw(vrd, pass);
        }

        vrd.popName();

        xform_leave(vrd);
    }

    /**
     * Update Bounds of the Group
     */
    public void updateBounds() {
        // Recomputes only when something has marked the cache invalid since the last computation.
        if (!validBounds)
            computeBoundsFromChildren();
        validBounds = true;
    }

    public Bounds getBounds() {
        // May return null when no child has valid bounds.
        updateBounds();
        return bounds;
    }

    /**
     * Baseline function to compute bounds as overall of children.
     * Computes the box of this Group with its children.
     */
    public void computeBoundsFromChildren() {

        // Starts from null so a group with no child carrying valid bounds ends with null bounds.
        bounds = null;
        for (int i = 0; i < children.size(); i++) {
            Node child = (Node) children.elementAt(i);

            // Nested groups are brought up to date first so their cached bounds are current.
            if (child instanceof Group) {
                Group childGroup = (Group) child;
                childGroup.updateBounds();
            }

            if (child.getBounds() == null || !child.getBounds().isValid())
                continue;
            if (bounds == null) {
                // The child's bounds are cloned before being transformed, so the child's own cache
                // is left unchanged.
                bounds = (Bounds) child.getBounds().clone();
                Matrix4 tx = child.getXForm();
                // A child's bounds are in its own frame and are moved into this group's frame by
                // its transform; identity is skipped as a shortcut.
                if (tx != null && !tx.isIdentity())
                    bounds.transform(tx);
            }
            else {
                Bounds childBounds = (Bounds) child.getBounds().clone();
                Matrix4 tx = child.getXForm();
                if (tx != null && !tx.isIdentity())
                    childBounds.transform(tx);
                bounds.add(childBounds);
            }

        }
        validBounds = true;
    }

    public synchronized Node findChildByName(String name) {

        for (int i = 0; i < children.size(); i++) {
            Node child = (Node)children.elementAt(i);
            // Exact, case-sensitive match on direct children only; the first match wins; a null
            // name throws once a named child is compared.
            if (child.getName() != null && child.getName().compareTo(name) == 0) return child;
        }
        return null;
    }

    /**
     * Layout: Node header, this class's version, child count, then each child written in full with
     * its own type tag.
     */
    public synchronized void write(DataOutputStream stream) throws IOException {
        super.write(stream);

        stream.writeShort(currentVersion);
        stream.writeInt(children.size());
        for (int i = 0; i < children.size(); i++) {
            Node node = (Node) children.elementAt(i);
            node.write(stream);
        }
    }

    public synchronized void read(DataInputStream stream) throws IOException, UnsupportedFormatException {
        super.read(stream);

        int version = stream.readShort();
        if (version == currentVersion) {
            // Existing children are dropped without clearing their parent links or disposing them.
            children.setSize(0);
            int count = stream.readInt();
            for (int i = 0; i < count; i++) {
                // Each child is built from its type tag by readNew and then attached through
                // addChild, so its parent link is set.
                addChild(Node.readNew(stream));
            }
        }
        else throw new UnsupportedFormatException(getClass());

    }


}
