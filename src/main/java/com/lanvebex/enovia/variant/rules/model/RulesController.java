package com.lanvebex.enovia.variant.rules.model;

import com.lanvebex.enovia.variant.rules.object.Rule;
import com.lanvebex.vpm.idl_interfaces.VPM_ProductTypes.XNode;

import java.util.Enumeration;
import java.util.Vector;

import javax.swing.AbstractListModel;
import javax.swing.tree.TreePath;

// This class implements a synchronized list of rules and provides
// an abstract list model for swing components
@SuppressWarnings("serial")
public class RulesController extends AbstractListModel
{
	// All elements are stored in the following vectors in a separate way
	// These are used for the Tree Model display(rules), xNode resolution(xnodes), the selection(paths).
	// It is the respondibility of the Controller to maintain all vectors and there sizes.
	private Vector ruleVector = new Vector();
	private Vector pathVector = new Vector();
	private Vector xnodeVector = new Vector();
	/**
	 * Index 0 is the rule vector; code that loops from 1 skips the rules and touches only the path
	 * and XNode vectors.
	 */
	private Vector[] vList = {ruleVector, pathVector, xnodeVector};
	
	// Only the size of rules is important
	public int getSize()
	{
		return ruleVector.size();
	}
	
	public boolean contains(Rule r)
	{
		return ruleVector.contains(r);
	}


	/**
	 * Matches e against rules, tree paths and modified XNodes alike.
	 */
	public synchronized boolean contains(Object e)
	{
		for (int i = 0; i < vList.length; ++i)
		{
			if (vList[i].contains(e)) return true;
		}
		return false;
	}

	public Enumeration elements()
	{
		return ruleVector.elements();
	}

	public Rule getRule()
	{
		// Returns null on an empty list instead of throwing.
		if (ruleVector.size() <= 0) return null;
		else return (Rule) ruleVector.elementAt(0);
	}

	public Rule getRule(int index)
	{
		// Throws ArrayIndexOutOfBoundsException when index is out of range.
		return (Rule) ruleVector.elementAt(index);
	}

	public Object getElementAt(int index)
	{
		return ruleVector.elementAt(index);
	}

	public TreePath getSelectionPath()
	{
		return getSelectionPath(0);
	}

	/**
	 * A missing or null stored path falls back to the rule's own tree path, so an index past the
	 * path vector still gets one.
	 */
	public TreePath getSelectionPath(int i)
	{
		TreePath tp = null;
		if (i < pathVector.size()) tp = (TreePath) pathVector.elementAt(i);
		if (tp == null) {
			// getRule throws when i is not a valid rule index.
			Rule r = getRule(i);
			if (r != null) tp = r.getTreePath();
		}
		return tp;
	}

	public void setModifiedXNode(Rule r, XNode xn) throws RulesException
	{
		int i = indexOf(r);
		if ( i < 0) throw new RulesException("wNotFound", r.toString());
		setModifiedXNode(xn, i);
	}

	public XNode getModifiedXNode()
	{
		return getModifiedXNode(0);
	}

	public XNode getModifiedXNode(int i)
	{
		XNode xnode = null;
		// The XNode vector can be shorter than the rule vector; a missing slot is read as null.
		if (i >= xnodeVector.size() ) return xnode;
		else xnode = (XNode) xnodeVector.elementAt(i);
		return xnode;
	}

	public XNode getXNode()
	{
		return getXNode(0);
	}

	/**
	 * A stored modified XNode takes priority over the rule's own XNode.
	 */
	public XNode getXNode(int i)
	{
		XNode xnode = getModifiedXNode(i);
		if (xnode == null) {
			Rule r = getRule(i);
			if (r != null) xnode = r.getXNode();
		}
		return xnode;
	}

	public synchronized Rule[] getRules()
	{
		int size = ruleVector.size();
		Rule rules[] = new Rule[size];
		for ( int i=0; i<size; ++i ) rules[i] = getRule(i);
		return rules;
	}

	public void setElementAt(Object e, int i)
	{
		if (e instanceof Rule) setRule((Rule) e, i);
		else if (e instanceof TreePath) setSelectionPath((TreePath) e, i);
		else if (e instanceof XNode) setModifiedXNode((XNode) e, i);
	}

	public void setRule(Rule r, int i)
	{
		ruleVector.setElementAt(r, i);
		fireContentsChanged(this, i, i);
	}

	public void setSelectionPath(TreePath tp, int i)
	{
		// Paths and XNodes may only be stored at existing rule indexes; calls past the rule count
		// are ignored without error.
		if (i >= ruleVector.size()) return;
		ensureCapacity(pathVector, i);
		pathVector.setElementAt(tp, i);
		fireContentsChanged(this, i, i);
	}

	public void setModifiedXNode(XNode xn, int i)
	{
		if (i >= ruleVector.size()) return;
		ensureCapacity(xnodeVector, i);
		xnodeVector.setElementAt(xn, i);
		fireContentsChanged(this, i, i);
	}

	// Since all Vectors must be of same size, the controller maintains this constraint.
	// It inserts null values in all vectors. All get() methods take it into account.
	protected void insert(Rule r, int i, boolean fire)
	{
		ruleVector.insertElementAt(r, i);
		for ( int j=1; j<vList.length; ++j ) {
			// Side vectors shorter than i get no placeholder, because the missing slots already
			// read as null.
			if (vList[j].size() > i) vList[j].insertElementAt(null, i);
		}
		if(fire) fireIntervalAdded(this, i, i);
	}

	public void insert(Rule r, int i)
	{
		insert(r, i, true);
	}

	public void insert(Rule r, TreePath tp, int i)
	{
		// The event is held back until the path is stored, so listeners see the complete entry.
		insert(r, i, false);
		ensureCapacity(pathVector, i);
		pathVector.setElementAt(tp, i);
		fireIntervalAdded(this, i, i);
	}

	public void insert(Rule r, XNode xn, int i)
	{
		insert(r, i, false);
		ensureCapacity(xnodeVector, i);
		xnodeVector.setElementAt(xn, i);
		fireIntervalAdded(this, i, i);
	}

	public void insert(Rule r, TreePath tp, XNode xn, int i)
	{
		insert(r, i, false);
		ensureCapacity(pathVector, i);
		pathVector.setElementAt(tp, i);
		ensureCapacity(xnodeVector, i);
		xnodeVector.setElementAt(xn, i);
		fireIntervalAdded(this, i, i);
	}

	public void addUnique(Rule r)
	{
		if (ruleVector.contains(r)) return;
		add(r, true);
	}

	public void addUnique(TreePath tp, Rule r)
	{
		if (ruleVector.contains(r)) return;
		add(tp, r);
	}

	protected void add(Rule r, boolean fire)
	{
		ruleVector.addElement(r);
		if (fire) {
			int i = getSize() - 1;
			fireIntervalAdded(this, i, i);
		}
	}

	public void add(Rule r)
	{
		add(r, true);
	}

	public synchronized void add(Rule r, XNode xn)
	{
		ruleVector.addElement(r);
		int i = getSize() - 1;
		setModifiedXNode(xn, i);
		fireIntervalAdded(this, i, i);
	}

	public synchronized void add(TreePath tp, Rule r)
	{
		// The new rule's index is taken before the add; for 3 rules it is 3.
		int i = ruleVector.size();
		add(r, false);
		ensureCapacity(pathVector, i);
		pathVector.setElementAt(tp, i);
		fireIntervalAdded(this, i, i);
	}

	public boolean remove(Rule r)
	{
		int i = ruleVector.indexOf(r);
		if (i < 0 ) return false; 
		remove(i, true);
		return true;
	}
	
	public synchronized void removeAllElements()
	{
		// An interval-removed event tells attached list views about the clearing.
		int size = ruleVector.size();
		for ( int i=0; i<vList.length; ++i ) vList[i].removeAllElements();
		if (size > 0) fireIntervalRemoved(this, 0, size - 1);
	}
	
	protected synchronized Object remove(int i, boolean fire)
	{
		Object o = vList[0].elementAt(i);
		// Removes position i from every vector long enough to hold it, keeping rules aligned with
		// their paths and XNodes.
		for ( int j=0; j<vList.length; ++j ) {
			if (vList[j].size() > i) vList[j].removeElementAt(i);
		}
		if (fire) fireIntervalRemoved(this, i, i);
		return o;
	}

	public Object remove(int i)
	{
		return remove(i, true);
	}

	// The equals() method is used to find the object index
	// This method compare both objects and its associated elements
	public int indexOf(Object o)
	{
		for ( int i=0; i<vList.length; ++i ) {
			int indx = vList[i].indexOf(o);
			if ( indx >= 0 ) return indx;
		}
		return -1;
	}

	// A TreePath is just compared to TreePath objects in the vector
	public int indexOf(TreePath tp)
	{
		int indx = pathVector.indexOf(tp);
		return indx;
	}

	// Rules are just compared to Rule elements in the vector
	public int indexOf(Rule r)
	{
		int indx = ruleVector.indexOf(r);
		return indx;
	}
	
	public synchronized XNode[] createXNodeSeq()
	{
		int size = ruleVector.size();
		XNode xnodes[] = new XNode[size];
		for ( int i=0; i<size; ++i ) xnodes[i] = getXNode(i);
		return xnodes;
	}
	
	// Vectors must have the same numbre of elements to ensure validity of the correlation
	// between the rule and its associated extensions (TreePath and XNode).
	protected void ensureCapacity(Vector v, int length)
	{
		// Pads with nulls until index length exists; with size 2 and length 4, three nulls are
		// added, giving size 5.
		for ( int i=v.size(); i<=length; ++i ) v.addElement(null);
	}

	public String toString()
	{
		int size = getSize();
		StringBuffer result = new StringBuffer();
		result.append("Rule").append("(").append(size).append(") {\n");
		for ( int i=0; i<size; ++i ) {
			result.append("   ").append(getRule(i)).append("\n");
		}
		result.append("} // End RuleController");
		return result.toString();
	}

}
