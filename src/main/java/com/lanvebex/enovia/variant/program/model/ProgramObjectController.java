/*
 * List model holding program objects in progVector, with an optional tree path and XNode kept for
 * each one at the same index in two parallel vectors. The side vectors may be shorter than
 * progVector: ensureCapacity pads them with null, and the getters treat a missing or null entry as
 * absent and fall back to the program object's own path or XNode. Insert and remove shift all
 * three vectors together so indexes stay aligned, and public changes fire the ListModel event for
 * the affected rows after the vectors are updated.
 */
package com.lanvebex.enovia.variant.program.model;

import com.lanvebex.enovia.variant.program.object.ProgramObject;
import com.lanvebex.vpm.idl_interfaces.VPM_ProductTypes.XNode;
import com.lanvebex.vpm.util.exceptions.ENOVGeneralException;

import java.util.Vector;

import javax.swing.AbstractListModel;
import javax.swing.tree.TreePath;

//
// class ProgramObjectController extends AbstractListModel
//
// List Model containing ProgramObjects.
//
public class ProgramObjectController
    extends AbstractListModel
{

    // program objects.
    private Vector progVector = new Vector();

    // tree paths of the program objects.
    private Vector pathVector = new Vector();

    // Product Data
    private Vector xnodeVector = new Vector();

    /**
     * progVector must stay first: the insert loop starts at 1 to skip it, and remove reads the
     * returned element from index 0.
     */
    private Vector vList[] = new Vector[]{progVector,pathVector,xnodeVector};

    public int getSize() {
        return progVector.size();
    }

    public boolean contains(ProgramObject elem) {
        return progVector.contains(elem);
    }

    /**
     * Searches all three vectors, so a TreePath or XNode also counts; an argument whose static
     * type is ProgramObject goes to the overload above and checks progVector only.
     */
    public synchronized boolean contains(Object elem) {
	for(int i = 0; i < vList.length; i++)
	    if (vList[i].contains(elem))
		return true;
	return false;
    }

    /**
     * Returns null when empty, whereas getProgramObject(int) throws for an index out of range.
     */
    public ProgramObject getProgramObject() {
        if (progVector.size() > 0)
	    return (ProgramObject)progVector.elementAt(0);
	return null;
    }

    public ProgramObject getProgramObject(int index) {
        return (ProgramObject)progVector.elementAt(index);
    }

    // ListModel implementation
    public Object getElementAt(int index) {
	return progVector.elementAt(index);
    }

    public TreePath getSelectionPath() {
        return getSelectionPath(0);
    }

    /**
     * A stored path takes priority; if the slot is missing or null, the object's own getTreePath
     * is used, and an index past progVector throws from getProgramObject.
     */
    public TreePath getSelectionPath(int index) {
        TreePath tp = null;
        if (index < pathVector.size())
            tp = (TreePath)pathVector.elementAt(index);
        if (tp == null) {
	    ProgramObject pe = getProgramObject(index);
	    if (pe != null)
		tp = pe.getTreePath();
        }
        return tp;
    }
    
    /**
     * ProgramException with key wNotFound is thrown when the object is not in the list, so the
     * XNode is never stored at a wrong index.
     */
    public void setModifiedXNode(ProgramObject progObject, XNode node)
    	throws ENOVGeneralException {
    	int index = indexOf(progObject);
    	if (index < 0) throw new ProgramException("wNotFound",progObject.toString());
    	setModifiedXNode(node, index);
    }
    
    public XNode getModifiedXNode() {
	    return getModifiedXNode(0);
    }

    public XNode getModifiedXNode(int index) {
        if (index >= xnodeVector.size())
        	return null;
        return (XNode)xnodeVector.elementAt(index);
    }

    public XNode getXNode() {
	return getXNode(0);
    }

    /**
     * Same fallback as getSelectionPath: the stored XNode if present, otherwise the program
     * object's own.
     */
    public XNode getXNode(int index) {
        XNode pn = getModifiedXNode(index);
        if (pn == null) {
	    ProgramObject pe = getProgramObject(index);
	    if (pe != null)
        	pn = pe.getXNode();
        }
        return pn;
    }

    public synchronized ProgramObject[] getProgramObjects() {
        int s = progVector.size();
        ProgramObject pd[] = new ProgramObject[s];
        for(int i = 0; i < s; i++)
            pd[i] = getProgramObject(i);
        return pd;
    }
    
    /**
     * Dispatches on the runtime type; any other kind of element is ignored.
     */
    public void setElementAt(Object elem, int index) {
	    if (elem instanceof ProgramObject)
	        setProgramObject((ProgramObject)elem,index);
	    else if (elem instanceof TreePath)
	        setSelectionPath((TreePath)elem,index);
	    else if (elem instanceof XNode)
	    	setModifiedXNode((XNode)elem, index);
    }

    /**
     * No bounds check, so an index at or beyond the size throws ArrayIndexOutOfBoundsException.
     */
    public void setProgramObject(ProgramObject progObject, int index) {
    	progVector.setElementAt(progObject,index);
        fireContentsChanged(this, index, index); 
    }

    public void setSelectionPath(TreePath treePath, int index) {
        // A path for an index with no program object is ignored, which keeps the side vector no
        // longer than progVector.
        if (index >= progVector.size()) return;
        ensureCapacity(pathVector,index);
        pathVector.setElementAt(treePath,index);
        fireContentsChanged(this, index, index);  
    }
    
    public void setModifiedXNode(XNode xnode, int index) {
    	if (index >= progVector.size()) return;
        ensureCapacity(xnodeVector,index);
        xnodeVector.setElementAt(xnode,index);
        fireContentsChanged(this, index, index);  
    }

    /**
     * Side vectors longer than index get a null slot so later entries shift with their object;
     * shorter ones need nothing. With 3 objects and 2 paths, inserting at 2 leaves the paths
     * alone, while inserting at 1 moves the old path 1 to 2.
     */
    protected void insert(ProgramObject progObject, int index,
		        boolean fire)
    {
	progVector.insertElementAt(progObject,index);
	for(int i = 1; i < vList.length; i++)
	    if (vList[i].size() > index)
		vList[i].insertElementAt(null,index);

	// must be fired later!!
        if (fire == true)
            fireIntervalAdded(this, index, index);
    }

    public void insert(ProgramObject progObject, int index) {
        insert(progObject, index, true);
    }

    /**
     * The event is held back until the path is stored, so listeners see the new row complete.
     */
    public void insert(ProgramObject progObject, TreePath treePath, int index)
    {
    	insert(progObject, index, false);
        ensureCapacity(pathVector,index);
        pathVector.setElementAt(treePath,index);

        // must be fired later!!
        fireIntervalAdded(this, index, index);
    }
    
    public void insert(ProgramObject progObject, XNode xnode, int index)
    {
    	insert(progObject, index, false);
        ensureCapacity(xnodeVector,index);
        xnodeVector.setElementAt(xnode,index);

        // must be fired later!!
        fireIntervalAdded(this, index, index);
    }
    
    public void insert(ProgramObject progObject, TreePath treePath, XNode xnode, int index)
    {
    	insert(progObject, index, false);
    	
        ensureCapacity(pathVector,index);
        pathVector.setElementAt(treePath,index);

        ensureCapacity(xnodeVector,index);
        xnodeVector.setElementAt(xnode,index);

        // must be fired later!!
        fireIntervalAdded(this, index, index);
    }

    /**
     * Only the program object is compared; when it is already present, nothing is added and no
     * event fires.
     */
    public void addUnique(ProgramObject pe) {
        if (progVector.contains(pe))
            return;
	add(pe,true);
    }

    public void addUnique(TreePath treePath, ProgramObject pe) {
        if (progVector.contains(pe))
            return;
        add(treePath, pe);
    }

    protected void add(ProgramObject pe, boolean fire) {
        progVector.addElement(pe);
        if (fire == true) {
            int s = getSize()-1;
            fireIntervalAdded(this, s, s);
        }
    }


    public void add(ProgramObject pe) {
        add(pe, true);
    }

    /**
     * setModifiedXNode fires its own contents-changed event for row s before the interval-added
     * event below.
     */
    public synchronized void add(ProgramObject pe, XNode xnode) {
    	progVector.addElement(pe);
        int s = getSize()-1;
        setModifiedXNode(xnode, s);
        fireIntervalAdded(this, s, s);
    }
    
    /**
     * s, read before appending, is the new row's index.
     */
    public synchronized void add(TreePath treePath, ProgramObject pe) {
        int s = progVector.size();
        add(pe,false);
        ensureCapacity(pathVector,s);
        pathVector.setElementAt(treePath,s);
        fireIntervalAdded(this, s, s);
    }

    /**
     * Only the first occurrence is removed.
     */
    public boolean remove(ProgramObject programObject)
    {
        int i = progVector.indexOf(programObject);
	if (i < 0) return false;
	remove(i, true);
	return true;
    }

    /**
     * One removal event covering all former rows is fired, so list listeners are told.
     */
    public synchronized void removeAllElements() {
	// The size is read before clearing so the event spans old rows 0 to s-1; an empty list fires
	// nothing.
	int s = progVector.size();
	for(int i = 0; i < vList.length; i++)
	    vList[i].removeAllElements();
	if (s > 0)
	    fireIntervalRemoved(this, 0, s - 1);
    }

    /**
     * Reading the element first makes a bad index throw before any vector changes; side vectors
     * too short to hold index are left alone.
     */
    protected synchronized Object remove(int index, boolean fire) {
	Object o = vList[0].elementAt(index);
	for(int i = 0; i < vList.length; i++)
	    if (vList[i].size() > index)
		vList[i].removeElementAt(index);
        if (fire == true)
            fireIntervalRemoved(this, index, index);
        return o;
    }

    public Object remove(int index) {
        return remove(index, true);
    }

    /**
     * Returns the first hit in vList order, so a match in progVector wins over the side vectors.
     */
    public int indexOf(Object o) {
	for(int i = 0; i < vList.length; i++) {
	    int ii = vList[i].indexOf(o);
	    if (ii >= 0)
		return ii;
	}
	return -1;
    }

    public int indexOf(TreePath tp) {
        return pathVector.indexOf(tp);
    }

    public int indexOf(ProgramObject progObject) {
        return progVector.indexOf(progObject);
    }

    /**
     * One entry per program object, using the same fallback as getXNode; entries may be null.
     */
    public synchronized XNode[] createXNodeSeq() {
        int s = progVector.size();
        XNode[] nodes = new XNode[s];
        for(int i = 0; i < s; i++)
        	nodes[i] = getXNode(i);
        return nodes;
    }

    /**
     * Pads with null until the size exceeds index, so setElementAt(index) works; size 1 and index
     * 3 add three nulls, giving size 4.
     */
    protected void ensureCapacity(Vector vector, int index) {
        int s = vector.size();
        while(s <= index) {
            vector.addElement(null);
            s++;
        }
    }

} // class ProgramObjectController
