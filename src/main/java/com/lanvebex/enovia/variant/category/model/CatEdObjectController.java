package com.lanvebex.enovia.variant.category.model;

import com.lanvebex.enovia.variant.category.object.CatEdObject;
import com.lanvebex.vpm.idl_interfaces.VPM_ProductTypes.XNode;

import java.util.Enumeration;
import java.util.Vector;

import javax.swing.AbstractListModel;
import javax.swing.tree.TreePath;

/**
  * List model of <code>CatEdObject</code>s.
  * This class also keeps track of the <code>TreePath</code> of each
  * <code>CatEdObject</code>, as well as a list containing any modified
  * <code>XNodes</code>.<p>
  * When this class adds or removes a <code>CatEdObject</code>, it is added
  * exactly as is -- the pieces of the CatEdObject are not used to set the
  * TreePath or XNode.  You need to do this separately.<p>
  *
  */
public class CatEdObjectController extends AbstractListModel {

	/**
	 * The three vectors are parallel by index: slot i of the path and XNode vectors belongs to the
	 * CatEdObject at slot i. The path and XNode vectors may be shorter than cobjVector; a missing
	 * slot reads as null.
	 */
	private Vector cobjVector = new Vector(); // CatEdObjects
    private Vector pathVector = new Vector(); // TreePaths
    private Vector xnodeVector = new Vector(); // modified XNodes
    /**
     * Index 0 must stay cobjVector, since insert() and remove() treat vList[0] as the object list
     * and only pad or trim the others.
     */
    private Vector[] vList = {
        cobjVector, pathVector, xnodeVector
    };

    /**
     * Standard listModel methods (for use in a component).
     */

    public int getSize() {
        return cobjVector.size();
    }

    /**
     * Returns true if the CatEdObjectController contains <code>cobj</code>
     */
    public boolean contains(CatEdObject cobj) {
        return cobjVector.contains(cobj);
    }

    /**
     * Returns true if the CatEdObjectController contains <code>obj</code>
     * in the <code>CatEdObject</code>, <code>TreePath</code>, or
     * <code>XNode</code> lists.
     */
    public synchronized boolean contains(Object obj) {
        // An object found in any of the three lists counts, so a TreePath or XNode held here makes
        // this return true even when no CatEdObject matches.
        for (int i = 0; i < vList.length; ++i)
            if (vList[i].contains(obj))
                return true;
        return false;
    }

    /**
     * Fetches the CatEdObjects that make up this controller.
     */
    public Enumeration elements() {
        return cobjVector.elements();
    }

    /**
     * Fetches the first (and by convention, the only) CatEdObject in this
     * controller.  If the controller fronts a multi-object window, use
     * getCatEdObjects() instead.
     */
    public CatEdObject getCatEdObject() {
        // An empty controller yields null here, while getCatEdObject(int) throws for an
        // out-of-range index.
        if (cobjVector.size() <= 0) {
			return null;
		}

        return (CatEdObject) cobjVector.elementAt(0);
    }

    /**
     * Fetches the Nth CatEdObject in this controller.
     */
    public CatEdObject getCatEdObject(int i) {
        return (CatEdObject) cobjVector.elementAt(i);
    }

    /**
     * Fetches the Nth CatEdObject in this controller.
     */
    public Object getElementAt(int i) {
        return cobjVector.elementAt(i);
    }

    /**
      * Fetches the TreePath of the first (and by convention, the only)
      * CatEdObject in this controller.  If the controller fronts a multi-object
      * window, the path of which CatEdObject you get may be indeterminate
      * (you should use getSelectionPath(int) instead).
      *
      */
    public TreePath getSelectionPath() {
        return getSelectionPath(0);
    }

    /**
      * Fetches the TreePath of the i'th CatEdObject in this controller.
      * Falls back to the CatEdObject's own path if no selection path is
      * in the list.
      *
      */
    public TreePath getSelectionPath(int i) {
        // The path vector can be shorter than the object list, so an index past its end is treated
        // as "no path" rather than an error.
        TreePath tpath = null;
        if (i < pathVector.size())
            tpath = (TreePath) pathVector.elementAt(i);

        if (tpath == null) {
            // If there isn't an associated TreePath for the CATedObject, use its
            // path -- it may be an object in the catalog that's not in a properties
            // window, in which case there is no TreePath, and we still want to
            // be able to see the contextual menu.
            CatEdObject cobj = getCatEdObject(i);
            // The null check only covers a null element; an index past the object list has already
            // thrown in getCatEdObject(i).
            if (cobj != null)
                tpath = cobj.getTreePath();
        }

        return tpath;
    }

    /**
     * Associate an XNode with the given CatEdObject.
     */
    public void setModifiedXNode(CatEdObject cobj, XNode xnode) throws CategoryException {
        // Only the CatEdObject list is searched, so the index matches that object's slot in the
        // parallel XNode vector.
        int index = indexOf(cobj);
        if (index < 0)
            throw new CategoryException("wNotFound", cobj.toString());
        setModifiedXNode(xnode, index);
    }
    public XNode getModifiedXNode() {
        return getModifiedXNode(0);
    }
    public XNode getModifiedXNode(int i) {
        // A short XNode vector means "not modified", so this returns null instead of throwing.
        if (i >= xnodeVector.size())
            return null;
        return (XNode) xnodeVector.elementAt(i);
    }

    /**
      * Fetches the XNode of the first (and by convention, the only)
      * CatEdObject in this controller.  In cases where the controller fronts a
      * multi-object window, the node you fetch may be indeterminate (you need
      * to use getXNode(int i) instead).
      *
      */
    public XNode getXNode() {
        return getXNode(0);
    }

    /**
     * Fetches the XNode of the i'th CatEdObject in this controller (the
     * modified one if present, otherwise the one in the CatEdObject).
     */
    public XNode getXNode(int i) {
        // A modified XNode takes precedence over the CatEdObject's own; a null slot falls through
        // to the object's XNode.
        XNode xnode = getModifiedXNode(i);
        if (xnode == null) {
            // If there isn't a modified XNode for the CatEdObject, use its own.
            CatEdObject cobj = getCatEdObject(i);
            if (cobj != null)
                xnode = cobj.getXNode();
        }
        return xnode;
    }
    /**
     * Returns all the Catalog Edition Objects that are being managed.
     *
     * @returns An array of all the objects, in the order in which they are loaded
     *  in this object.
     */
    public synchronized CatEdObject[] getCatEdObjects() {
        final int n = cobjVector.size();
        CatEdObject[] cobjs = new CatEdObject[n];
        for (int i = 0; i < n; ++i)
            cobjs[i] = getCatEdObject(i);
        return cobjs;
    }

    /**
     * Sets the Nth object in any of the <code>CatEdObjects</code>,
     * <code>paths</code>, or <code>XNode</code> Vectors.
     */
    public void setElementAt(Object obj, int index) {
        // Dispatch is by runtime type; an object of any other type, including null, is silently
        // ignored.
        if (obj instanceof CatEdObject)
            setCatEdObject((CatEdObject) obj, index);
        else if (obj instanceof TreePath)
            setSelectionPath((TreePath) obj, index);
        else if (obj instanceof XNode)
            setModifiedXNode((XNode) obj, index);
    }

    /**
     * Sets the Nth CatEdObject in this controller.
     */
    public void setCatEdObject(CatEdObject cobj, int i) {
        cobjVector.setElementAt(cobj, i);
        fireContentsChanged(this, i, i);
    }

    /**
     * Set the path of the CATedObject.
     * The CATedObject must exist as the Nth object in the lists PRIOR to
     * this call being made; otherwise nothing is done.
     */
    public void setSelectionPath(TreePath selPath, int nObj) {
        // Paths may only be attached to an existing object slot; otherwise the call is ignored and
        // no event is fired.
        if (nObj >= cobjVector.size())
            return;

        // Pads the path vector with nulls up to nObj so that setElementAt cannot go out of range.
        // For example, size 1 and nObj 3 adds two nulls, giving size 4.
        ensureCapacity(pathVector, nObj);
        pathVector.setElementAt(selPath, nObj);
        fireContentsChanged(this, nObj, nObj);
    }

    /**
     * Set the XNode that corresponds to a CATedObject.
     * The CATedObject must exist as the Nth object in the lists PRIOR to
     * this call being made; otherwise nothing is done.
     */
    public void setModifiedXNode(XNode xnode, int nObj) {
        if (nObj >= cobjVector.size())
            return;

        ensureCapacity(xnodeVector, nObj);
        xnodeVector.setElementAt(xnode, nObj);
        fireContentsChanged(this, nObj, nObj);
    }

    /**
     * Add an object into all three vectors at a given location.
     */
    protected void insert(CatEdObject cobj, int index, boolean doEvents) {
        cobjVector.insertElementAt(cobj, index);
        // Starts at 1 so cobjVector is skipped. Each shorter vector stays untouched because its
        // missing slots already read as null. Each longer vector gets a null inserted so that
        // later entries shift with their objects.
        for (int j = 1; j < vList.length; ++j)
            if (vList[j].size() > index)
                vList[j].insertElementAt(null, index);
        if (doEvents)
            fireIntervalAdded(this, index, index);
    }

    /**
     * Insert an object into all three vectors at a given location.
     */
    public void insert(CatEdObject cobj, int index) {
        insert(cobj, index, true);
    }

    public void insert(CatEdObject cobj, TreePath tpath, int i) {
        // Events are suppressed here so that listeners are only told after the path is stored, in
        // a single intervalAdded call.
        insert(cobj, i, false);
        ensureCapacity(pathVector, i);
        pathVector.setElementAt(tpath, i);
        fireIntervalAdded(this, i, i);
    }

    public void insert(CatEdObject cobj, XNode xnode, int i) {
        insert(cobj, i, false);
        ensureCapacity(xnodeVector, i);
        xnodeVector.setElementAt(xnode, i);
        fireIntervalAdded(this, i, i);
    }

    /**
     * Convenience method to insert an object & the other two associated objects
     * at the same time.
     */
    public void insert(CatEdObject cobj, TreePath tpath, XNode xnode, int i) {
        // The object goes in first so that pathVector and xnodeVector pad only up to the new
        // index, and one event covers all three vectors.
        insert(cobj, i, false);
        ensureCapacity(pathVector, i);
        pathVector.setElementAt(tpath, i);
        ensureCapacity(xnodeVector, i);
        xnodeVector.setElementAt(xnode, i);
        fireIntervalAdded(this, i, i);
    }

    /**
     * Adds a catalog edition object, but only if it is unique.
     */
    public void addUnique(CatEdObject cobj) {
        // Uniqueness is decided by Vector.contains, which compares with equals(), not identity.
        if (cobjVector.contains(cobj))
            return;
        add(cobj, true);
    }

    /**
     * Adds a catalog edition object, plus a Path for that object, but only if
     * it is unique.
     */
    public void addUnique(TreePath tpath, CatEdObject cobj) {
        if (cobjVector.contains(cobj))
            return;
        add(tpath, cobj);
    }

    /**
     * Add an object to the CatEdObject vector.
     */
    protected void add(CatEdObject cobj, boolean doEvents) {
        cobjVector.addElement(cobj);
        int index;
        if (doEvents) {
            // The new object is always last, so its index is size - 1. For example, adding to a
            // list of 2 fires the interval [2, 2].
            index = getSize() - 1;
            fireIntervalAdded(this, index, index);
        }
    }

    /**
     * Add an object to the CatEdObject vector.
     */
    public void add(CatEdObject cobj) {
        add(cobj, true);
    }

    public synchronized void add(CatEdObject cobj, XNode xnode) {
        // The object must be appended before setModifiedXNode, which ignores indexes not yet in
        // cobjVector.
        cobjVector.addElement(cobj);
        int index = getSize() - 1;

        // setModifiedXNode fires its own contentsChanged, so listeners see that event before
        // intervalAdded for the same index.
        setModifiedXNode(xnode, index);
        fireIntervalAdded(this, index, index);
    }

    public synchronized void add(TreePath tpath, CatEdObject cobj) {
        // The index is read before the add, so it equals the slot the new object will occupy.
        int index = cobjVector.size();
        add(cobj, false);

        ensureCapacity(pathVector, index);
        pathVector.setElementAt(tpath, index);
        fireIntervalAdded(this, index, index);
    }

    /**
     * @param cobj The catalog that is to be removed from the list.
     * @return true if removal occured.
     */
    public boolean remove(CatEdObject cobj) {
        int i = cobjVector.indexOf(cobj);
        if (i < 0)
            return false;
        remove(i, true);
        return true;
    }

    /**
     * Clears this lists of all elements.
     */
    public synchronized void removeAllElements() {
        // One intervalRemoved event covering the old range tells an attached list view that its
        // contents were cleared.
        int n = cobjVector.size();
        for (int i = 0; i < vList.length; ++i)
            vList[i].removeAllElements();
        if (n > 0)
            fireIntervalRemoved(this, 0, n - 1);
    }

    /**
     * @param index The index of the object that is to be removed from the list.
     */
    protected synchronized Object remove(int index, boolean doEvents) {
        // Return the first object
        Object obj = vList[0].elementAt(index);
        // Vectors shorter than index+1 have no entry for this slot and are left alone. Any later
        // entries in the longer ones shift down with their objects.
        for (int j = 0; j < vList.length; ++j)
            if (vList[j].size() > index)
                vList[j].removeElementAt(index);

        if (doEvents)
            fireIntervalRemoved(this, index, index);
        return obj;
    }

    /**
     * @param index The index of the object that is to be removed from the list.
     * @return the Nth object in the <code>CatEdObjects</code> list.
     */
    public Object remove(int index) {
        return remove(index, true);
    }

    /**
     * Search all vectors for the given object.
     * @return the index of <code>obj</code> in the first vector that
     *   contains it, or -1 if not found.
     */
    public int indexOf(Object obj) {
        // The lists are searched in order (objects, paths, XNodes), and the first hit wins. The
        // returned index is therefore ambiguous about which list matched.
        for (int i = 0; i < vList.length; ++i) {
            int loc = vList[i].indexOf(obj);
            if (loc >= 0)
                return loc;
        }
        return -1;
    }

    /**
     * Returns the index of a <code>TreePath</code> in the paths vector.
     */
    public int indexOf(TreePath tpath) {
        return pathVector.indexOf(tpath);
    }

    /**
     * Returns the index in the <code>CatEdObject</code> and XNode
     * vectors of a catalog edition object.
     */
    public int indexOf(CatEdObject cobj) {
        return cobjVector.indexOf(cobj);
    }

    /**
     * @return an array containing all the XNodes, in CatEdObject order.
     */
    public synchronized XNode[] createXNodeSeq() {
        final int n = cobjVector.size();
        XNode[] xnodes = new XNode[n];
        for (int i = 0; i < n; ++i)
            xnodes[i] = getXNode(i);

        return xnodes;
    }

    /**
     * Appends nulls until tgtIndex is a valid slot; a vector that is already large enough is left
     * unchanged.
     */
    protected void ensureCapacity(Vector v, int tgtIndex) {
        int cap = v.size();
        while (cap <= tgtIndex) {
            v.addElement(null);
            ++cap;
        }
    }

    public String toString() {
        int n = getSize();
        StringBuffer buffer = new StringBuffer();
        buffer.append("CatEdObjectController(").append(n).append(") {\n");
        for (int i = 0; i < n; ++i) {
            CatEdObject cobj = getCatEdObject(i);
            buffer.append("   ").append(cobj).append("\n");
        }
        buffer.append("} // End CatEdObjectController");
        return buffer.toString();
    }

}
