/*
 * Walks its list by index with count and checks list.size() on every call, so it follows the
 * list's current length rather than the length when the enumeration began.
 */
package com.lanvebex.catweb.visu.util;

import java.util.Enumeration;
import java.util.NoSuchElementException;

/**
 * Enumeration over the elements of a List. When the last element has been handed out the
 * enumerator gives itself back to its list (List.recoverEnumerator), so that the next
 * List.elements() call can reuse it after reset instead of allocating.
 */
final class ListEnumerator implements Enumeration
{
	private List list;
	private int count;

	ListEnumerator(List list)
	{
		this.list = list;
		this.count = 0;
	}

	/** Starts the enumeration again from the first element. */
	void reset()
	{
		count = 0;
	}

	public boolean hasMoreElements()
	{
		if (count < list.size())
			return true;
		// The enumerator is given back only on the hasMoreElements call that returns false. A
		// caller that stops early, or that loops on nextElement alone, never returns it to the
		// list.
		list.recoverEnumerator(this);
		return false;
	}

	public Object nextElement()
	{
		if (count < list.size())
			return list.elementAt(count++);
		throw new NoSuchElementException("ListEnumerator");
	}
}
