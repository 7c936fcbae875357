/*
 * Wraps a Vector of CellTree nodes behind a list-like API and exposes it to a sorting explorer
 * through SortableObjectsInterface. The parent argument of those methods is not read, and indices
 * address the one backing vector. A sort reads nodes with getObjectChildAt and exchanges them with
 * swapObjects. elements() returns the backing vector itself, so changes made through it show up in
 * this table.
 */
package com.lanvebex.vpm.base.util;

import com.lanvebex.vpm.base.awt.CellTree;
import com.lanvebex.vpm.interfaces.SortableObjectsInterface;

import java.util.Vector;

public class CellTable implements SortableObjectsInterface {

	protected Vector vBase;

	// ------------------------------------------
	// SortableObjectsInterface Implementation
	// ------------------------------------------
	/*
	 * The vector can be used as a Sortable object in sorting explorer
	 */
	public Object getObjectChildAt(Object parent, int index) {
		return elementAt(index);
	}

	public void swapObjects(Object parent, int ind1, int ind2) {
		// Both nodes are read before either slot is written, so neither write loses a value;
		// swapping 0 and 2 in [a, b, c] gives [c, b, a].
		CellTree node1 = (CellTree) vBase.elementAt(ind1);
		CellTree node2 = (CellTree) vBase.elementAt(ind2);
		vBase.setElementAt(node1, ind2);
		vBase.setElementAt(node2, ind1);
	}

	public int getObjectSize(Object parent) {
		return size();
	}

	// --------------------------------
	// LITE :
	// Contructor for CellTable (vector)
	// --------------------------------

	public CellTable(int initialCapacity, int capacityIncrement) {
		vBase = new Vector();
	}

	public CellTable(int initialCapacity) {
		this(initialCapacity, 10);
	}

	// LITE : done
	public int addElement(CellTree anObject) {
		vBase.addElement(anObject);
		// Returns the new size, which is the added node's index plus one.
		return vBase.size();
	}

	// LITE : done
	public void insertElementAt(CellTree anObject, int index) {

		// A negative index is silently ignored, but an index past the size still reaches Vector
		// and throws.
		if (index >= 0) {
			vBase.insertElementAt(anObject, index);
		}
	}

	// LITE : Done
	public int indexOf(CellTree anObject) {
		return vBase.indexOf(anObject);
	}

	// LITE : DONE
	public void removeElement(CellTree anObject) {

		// Unlike Vector.removeElement, which returns false, a node that is not present throws
		// ArrayIndexOutOfBoundsException.
		int ind = vBase.indexOf(anObject);
		if (ind != -1)
			this.removeElementAt(ind);
		else
			throw new ArrayIndexOutOfBoundsException("Remove Element Invalid index value");

	}

	// LITE : Done
	public void copyInto(Object anArray[]) {
		// The caller's array must have at least size() slots, or the copy throws part way through.
		for (int i = 0; i < vBase.size(); i++)
			anArray[i] = vBase.elementAt(i);
	}

	// LITE : done
	public void removeElementAt(int index) {
		vBase.removeElementAt(index);
	}

	// LITE : done
	public void removeAllElements() {
		vBase.removeAllElements();
	}

	// LITE : done
	public int size() {
		return vBase.size();
	}

	// LITE : done
	public CellTree lastElement() {
		int siz = vBase.size();
		CellTree aNode = null;
		if (siz > 0) {
			aNode = (CellTree) vBase.elementAt(siz - 1);
			return aNode;
		}
		return null;
	}

	// LITE : DONE
	public CellTree elementAt(int index) {
		// An index at or past the end gives null and a console note instead of an exception; a
		// negative index still goes to Vector.
		if (index < vBase.size()) {
			return (CellTree) vBase.elementAt(index);
		} else {
			System.out.println("Asking for an CellTree in a Vector whose index is greater than it's size");
			return null;
		}
	}

	// LITE : DONE
	public void setElementAt(CellTree anObject, int index) {
		if (index < vBase.size()) {
			vBase.setElementAt(anObject, index);
		} else
			throw new ArrayIndexOutOfBoundsException("Invalid index value");
	}

	// LITE
	public CellTree[] buildArray() {
		CellTree[] aBuffer = new CellTree[vBase.size()];
		for (int i = 0; i < vBase.size(); i++) {
			aBuffer[i] = (CellTree) vBase.elementAt(i);
		}
		return aBuffer;
	}

	public Vector elements() {
		return vBase;
	}

	public CellTree elementAtLite(int index) {
		// Unlike elementAt, this has no bounds check, so an index out of range throws.
		return (CellTree) vBase.get(index);
	}

	public void addElementLite(CellTree Node) {
		vBase.add(Node);
	}

	protected void growArray(int min) {

	}

	public void ensureCapacity(int min) {

	}

	// LITE : lite mode
	public void setSize(int min) {

	}

}
