/*
 * Holds the most recently copied selection of PELeaves, grouped in a Hashtable of Vectors keyed by
 * each leaf's type uuid identifier. Each put empties the clipboard before storing the new leaves.
 * Callers can read the whole selection, the first leaf of one type, or the first leaf whose type
 * key starts with a prefix. A separate counter and a reference to one leaf are kept alongside the
 * groups.
 */
package com.lanvebex.catweb.databackend.resourcemanager;

import com.lanvebex.catweb.base.util.Trace;
import com.lanvebex.catweb.databackend.dataType.PELeaf;
import com.lanvebex.catweb.databackend.dataType.PEType;

import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Vector;

public class DataClipboardManager {

	private static Trace trace = Trace.getInstance("Casta.Browser");

	/**
	 * The loop in put runs backwards, so this ends up as the final element of the array passed in;
	 * for [a,b,c] it is c.
	 */
	private PELeaf last = null;

	/**
	 * Counts the leaves stored by put. setSize can also set it without storing any leaves.
	 */
	private int _sizeClipboard = 0;

	/**
	* The clipboard can bear on a selection of one or more PELeaves.
	*/
	private  Hashtable clipboard = new Hashtable();

	public DataClipboardManager() {
		super();
	}

	public void cleanup()
	{
		clipboard.clear();
		_sizeClipboard = 0;
		last = null; 
	}  

	/**
	* Puts a PELeaf in the clipboard. 
	*/
	public void put(PELeaf leaf) { 
		PELeaf[] nodes=new PELeaf[1];
		nodes[0]=leaf;
		put(nodes);
	}

	public void put(PELeaf[] nodes) { 
		cleanup(); 
		try {
			// Walking backwards puts each type group in reverse array order. For [a1,b1,a2], with
			// a1 and a2 of the same type, that group becomes [a2,a1].
			for (int i = nodes.length - 1; i >= 0; i --) {
				getVectorForType(nodes[i].getType().getUuid().getIdent()).addElement(nodes[i]);
				_sizeClipboard++;
				if (last == null) last = nodes[i];
			} 
		} catch (Exception e) {
			if (trace.getActive()) e.printStackTrace();
		}
	} 

	/**
	 * Merges all the groups. The order across types follows Hashtable enumeration and is
	 * unspecified, while within a type it is the reverse of the put order.
	 */
	public PELeaf[] getLastSelection() { 

		String type = null;
		PELeaf values[] = null;
		Vector vector_temp = new Vector();
		Enumeration enumeration = clipboard.keys();
		while (enumeration.hasMoreElements()) {

			type = (String)enumeration.nextElement();
			Vector vector = (Vector)clipboard.get(type);
			trace.println(" type = "+type+",  size = "+vector.size());
			for (int k = 0; k < vector.size(); k++) {
				vector_temp.addElement(vector.elementAt(k));
			}
		}

		values = new PELeaf[vector_temp.size()];
		vector_temp.copyInto(values);
		return values;
	}

	public int getSize() { 
		return _sizeClipboard;
	}
	
	public void setSize(int size) { 
		// A positive size empties the clipboard and sets only the counter. Zero or a negative size
		// is ignored.
		if (size > 0) {
			cleanup();
			_sizeClipboard = size;
		}
	}

	public PELeaf getLast() { 
		return last;
	}

	public PELeaf getLastOfType(PEType type) { 
		try {
			// Element 0 is the leaf of this type that came latest in the put array. Looking up an
			// unknown type adds an empty group as a side effect.
			Vector vector = getVectorForType(type.getUuid().getIdent());
			if (vector.size() == 0) return null; 
			else return (PELeaf)vector.elementAt(0); 
		} catch (Exception e) {
			if (trace.getActive()) e.printStackTrace();
			return null;
		}
	}

	public PELeaf getLastOfTypeBegingWith(String name) {

		try {

			String type = null;
			Enumeration enumeration = clipboard.keys();
			while (enumeration.hasMoreElements()) {

				type = (String)enumeration.nextElement();
				trace.println("type = "+type);

				// Takes the first key in enumeration order that starts with the prefix. If that
				// group is empty, it returns null without trying other keys.
				if (type.startsWith(name)) {
					Vector vector = (Vector)clipboard.get(type);
					if (vector.size() == 0) return null;
					else return (PELeaf)vector.elementAt(0);
				}
			}
		} catch (Exception e) {
			if (trace.getActive()) e.printStackTrace();
			return null;
		}
		return null;
	}

    public PELeaf getOneOfTheLastOfType(PEType type) { 
		try {
			Vector vector = getVectorForType(type.getType().getUuid().getIdent());
			if (vector.size() == 0) return null;
			PELeaf dn = null;

			return dn;
		} catch (Exception e) {
			if (trace.getActive()) e.printStackTrace();
			return null;
		}
	}

	/**
	* Returns true if this PELeaf is authorized to be put in the clipboard.
	*/
	public boolean isAuthorizedInClipboard(PELeaf dn) {
		return authorizedInClipboard.isAuthorizedInClipboard(dn);
	}

	/**
	* Returns the vector containing all the elements of this type currently in the
	* clipboard.
	*/
	private Vector getVectorForType(String type) {
		try {
			Vector vector = (Vector)clipboard.get(type);
			if (vector == null) {
				vector = new Vector(0);
				clipboard.put(type, vector);
			}
			return vector;
		} catch (Exception e) {
			if (trace.getActive()) e.printStackTrace();
			return new Vector(0);
		}
	}
	 
}
