/*
 * Implements a Dictionary with two parallel Vectors, where the key at each index pairs with the
 * value at the same index. Entries stay in insertion order, and lookups scan linearly, matching by
 * equals through indexOf. Every method that changes the table updates both vectors at the same
 * index to keep them aligned, and most methods synchronize on the table.
 */
package com.lanvebex.catweb.tools;

import java.util.Dictionary;
import java.util.Enumeration;
import java.util.Vector;

public class SortedHashtable extends Dictionary 
{
	private Vector m_KeyVector_;
	private Vector m_ValueVector_;
	
	public SortedHashtable() 
	{
		m_KeyVector_ = new Vector(10, 10);
		m_ValueVector_ = new Vector(10, 10);
	}

	public SortedHashtable(int capacity) 
	{
		m_KeyVector_ = new Vector(capacity, capacity);
		m_ValueVector_ = new Vector(capacity, capacity);
	}

	public synchronized void clear() {
		m_KeyVector_.removeAllElements();
		m_ValueVector_.removeAllElements();
	}

	/**
	 * Both vectors are copied shallowly, so the clone shares its key and value objects but can be
	 * changed independently.
	 */
	public synchronized Object clone() {
		SortedHashtable h = new SortedHashtable();
		h.m_KeyVector_ = (Vector )m_KeyVector_.clone();
		h.m_ValueVector_ = (Vector )m_ValueVector_.clone();
		return h;
	}


	public synchronized boolean contains(Object value) throws NullPointerException {
		if (value == null) {
			throw new NullPointerException();
		}
		return m_ValueVector_.contains(value);
	}

	public synchronized boolean containsKey(Object key) {
		if (key == null) {
		  return false;
		}
		return m_KeyVector_.contains(key);
	}

	public synchronized Enumeration elements() {
		return m_ValueVector_.elements();
	}

	public synchronized Object get(Object key) {
		int index;
		Object result = null;
		
		// put refuses null keys, so a null key matches nothing; get returns null for it, as it
		// does for any absent key.
		if ((index = m_KeyVector_.indexOf(key)) != -1) {
			result = m_ValueVector_.elementAt(index);
		}
		return result;
	}
	
	public boolean isEmpty() {
		return (m_KeyVector_.size() == 0);
	}

	public synchronized Enumeration keys() {
		return m_KeyVector_.elements();
	}

	/**
	 * A new key is appended to the end of both vectors. An existing key keeps its position; only
	 * its value is replaced, and the old value is returned. Values may be null.
	 */
	public synchronized Object put(Object key, Object value)
														throws NullPointerException {
		int index;
		Object result = null;
	
		if (key == null) {
			throw new NullPointerException();
		}

		try {
			if ((index = m_KeyVector_.indexOf(key)) == -1) {
				m_KeyVector_.addElement(key);
				m_ValueVector_.addElement(value);
			} else {
				result = m_ValueVector_.elementAt(index);
				m_ValueVector_.setElementAt(value, index);
			}
		} catch (ArrayIndexOutOfBoundsException aioobe) {
		}
		return result;
	}

	public synchronized Object remove(Object key) {
		int index;
		Object result = null;

		// The key is removed first; its value still sits at the same index in the other vector, so
		// it is read and then removed there.
		index = m_KeyVector_.indexOf(key);
		try {
			if (index != -1) {
				m_KeyVector_.removeElementAt(index);
				result = m_ValueVector_.elementAt(index);
				m_ValueVector_.removeElementAt(index);
			}
		} catch (ArrayIndexOutOfBoundsException aioobe) {
		}
		return result;
	}

	/**
	 * Counts the value vector, which always matches the key vector in size; unlike most methods
	 * here, it is not synchronized.
	 */
	public int size() {
		return m_ValueVector_.size();
	}

	public synchronized String toString() {
		StringBuffer buffer = new StringBuffer ("{");
		Enumeration en   = m_ValueVector_.elements();
		Enumeration enKeys = m_KeyVector_.elements();
		
		// Produces text such as {a=1,b=2} in insertion order, with commas only between pairs.
		while (enKeys.hasMoreElements() && en.hasMoreElements()) {
			buffer.append (new StringBuffer().append(enKeys.nextElement()).append("=").
						 append(en.nextElement()).toString());
			if (enKeys.hasMoreElements()) {
				buffer.append (",");
			}
		}
		buffer.append ("}");
		return buffer.toString();
	}
}
