package com.lanvebex.catweb.visu.util;

import java.io.Serializable;
import java.util.Enumeration;
import java.util.NoSuchElementException;

public final class List implements Cloneable, Serializable
{
  // keep the last returned Enumerator so that it can be reused
  // by the next iteration without
	// creating an object at each iteration
	protected ListEnumerator cachedEnumerator = null;
	/**
	 * Holds only one enumerator; a later call replaces the earlier one. The next elements() call
	 * hands it out again after reset instead of allocating.
	 */
	protected void recoverEnumerator(ListEnumerator enumer)
	{
		cachedEnumerator = enumer;
	}

	/**
	 * The <tt>List</tt> implements a growable array of objects. 
	 * The List class is very similar to the java.util.Vector class 
	 * with all methods that are supposed to be synchronized removed.
	 ***/
	public List(int initialCapacity, int capacityIncrement)
	{
		super();
		elementCount = 0;
		elementData = new Object[initialCapacity];
		this.capacityIncrement = capacityIncrement;
		cachedEnumerator = null;
	}
	public List(int initialCapacity)
	{
		this(initialCapacity, 0);
	}
	/**
	 * Adopts the given array without copying, so writes through either one are seen by the other
	 * until growth replaces the array.
	 */
	public List(Object[] array)
	{
		super();
		elementCount = array.length;
		elementData = array;
		capacityIncrement = 0;
		cachedEnumerator = null;
	}
	public List()
	{
		this(10);
	}
	
	/**
	 * Afterwards elementData is null and elementCount is unchanged, so size() still reports the
	 * old count while element access fails.
	 */
	public final void dispose() {	  // simple free of references
	  if (elementData == null)
	    return;

	  int i = elementData.length;
	  while (i-- > 0)
	    elementData[i] = null;
    elementData = null;
	}

	/**
	 * anArray must hold at least size() entries.
	 */
	public final void copyInto(Object anArray[])
	{
		int i = elementCount;
		while (i-- > 0)
		{
			anArray[i] = elementData[i];
		}
	}
	public Object[] getArrayCopy()
	{
		int i = elementCount;
		Object[] a = new Object[i];
		while (i-- > 0)
		{
			a[i] = elementData[i];
		}
		return a;
	}
	public final void trimToSize()
	{
		int oldCapacity = elementData.length;
		if (elementCount < oldCapacity)
		{
			Object oldData[] = elementData;
			elementData = new Object[elementCount];
			System.arraycopy(oldData, 0, elementData, 0, elementCount);
		}
	}
	public final void ensureCapacity(int minCapacity)
	{
		int oldCapacity = elementData.length;
		if (minCapacity > oldCapacity)
		{
			Object oldData[] = elementData;
			// Increment if positive, else doubling: capacity 10 grows to 15 with increment 5, or
			// to 20 with increment 0.
			int newCapacity = (capacityIncrement > 0) ? oldCapacity + capacityIncrement : oldCapacity * 2;
			// Needed when doubling a zero capacity or when a bulk add asks for more than one step
			// gives.
			if (newCapacity < minCapacity)
			{
				newCapacity = minCapacity;
			}
			elementData = new Object[newCapacity];

			System.arraycopy(oldData, 0, elementData, 0, elementCount);
		}
	}
	public final void setSize(int newSize)
	{
		// Slots from elementCount up are kept null, so growing the size exposes null elements.
		if (newSize <= elementCount)
		{
			// if we have to truncate the vector
			// clean references
			for (int i = newSize; i < elementCount; i++)
				elementData[i] = null;
		}
		else
			// resize internal array if necessary
			ensureCapacity(newSize);
		elementCount = newSize;
	}
	public final int capacity()
	{
		return elementData.length;
	}
	public final int size()
	{
		return elementCount;
	}
	public final boolean isEmpty()
	{
		return elementCount == 0;
	}
	public final Enumeration elements()
	{
		// reuse the cached Enumerator if one has been given back
		if (cachedEnumerator == null)
			return new ListEnumerator(this);
		else
		{
			ListEnumerator recover = cachedEnumerator;
			// Cleared so that two enumerations never share the same enumerator.
			cachedEnumerator = null;
			recover.reset(); // initialize the Enumerator
			return recover;
		}
	}
	public final boolean contains(Object elem)
	{
		return indexOf(elem, 0) >= 0;
	}
	public final int indexOf(Object elem)
	{
		return indexOf(elem, 0);
	}
	/**
	 * elem must not be null because equals is called on it. A negative index fails on array
	 * access.
	 */
	public final int indexOf(Object elem, int index)
	{
		for (int i = index; i < elementCount; i++)
			if (elem.equals(elementData[i]))
				return i;
		return -1;
	}
	public final int lastIndexOf(Object elem)
	{
		return lastIndexOf(elem, elementCount);
	}
	/**
	 * Searches strictly below index, so passing size() covers the whole list.
	 */
	public final int lastIndexOf(Object elem, int index)
	{
		do
		{
			index--;

			if (index < 0)
				return -1;
		}
		while (!elem.equals(elementData[index]));

		return index;
	}
	public final Object elementAt(int index)
	{
		if (index >= elementCount)
		{
			throw (new ArrayIndexOutOfBoundsException((new StringBuffer()).append(index).append(" >= ").append(elementCount).toString()));
		}
		else
			try
			{
				// A negative index fails here and is rethrown with a "< 0" message.
				return elementData[index];
			}
			catch (ArrayIndexOutOfBoundsException no)
			{
				throw (new ArrayIndexOutOfBoundsException((new StringBuffer()).append(index).append(" < 0").toString()));
			}
	}
	public final Object firstElement()
	{
		if (elementCount == 0)
		{
			throw (new NoSuchElementException());
		}
		else
		{
			return elementData[0];
		}
	}
	public final Object lastElement()
	{
		if (elementCount == 0)
		{
			throw (new NoSuchElementException());
		}
		else
		{
			return elementData[elementCount - 1];
		}
	}
	public final void setElementAt(Object obj, int index)
	{
		if (index >= elementCount)
		{
			throw (new ArrayIndexOutOfBoundsException((new StringBuffer()).append(index).append(" >= ").append(elementCount).toString()));
		}
		else
		{
			elementData[index] = obj;
			return;
		}
	}
	public final void removeElementAt(int index)
	{
		if (index >= elementCount)
		{
			throw (new ArrayIndexOutOfBoundsException((new StringBuffer()).append(index).append(" >= ").append(elementCount).toString()));
		}
		int j = elementCount - index - 1;
		if (j > 0)
		{
			System.arraycopy(elementData, index + 1, elementData, index, j);
		}
		elementCount--;
		elementData[elementCount] = null; /* to help gc */
	}
	public final void insertElementAt(Object obj, int index)
	{
		// index may equal size(), which appends at the end.
		if (index >= elementCount + 1)
		{
			throw (new ArrayIndexOutOfBoundsException((new StringBuffer()).append(index).append(" >= ").append(elementCount).append(1).toString()));
		}
		ensureCapacity(elementCount + 1);
		// System.arraycopy handles the overlapping shift as if through a temporary copy.
		System.arraycopy(elementData, index, elementData, index + 1, elementCount - index);
		elementData[index] = obj;
		elementCount++;
	}
	public final void addElement(Object obj)
	{
		ensureCapacity(elementCount + 1);
		elementData[elementCount++] = obj;
	}
	
	/**
	 * Add the specified object to the end of this List and return 
	 * the index of the appended object.
	 * @param obj The specified object to add.
	 * @return The index of the newly appended object.
	 */
	public final int appendElement(Object obj)
	{
  		ensureCapacity(elementCount + 1);
  		elementData[elementCount] = obj;
  		// Returns the slot index before the count moves past it.
  		return elementCount++;
	}
	
	public final boolean addElementIfNotAlreadyPresent(Object obj)
	{
		if (indexOf(obj) < 0)
		{
			ensureCapacity(elementCount + 1);
			elementData[elementCount++] = obj;
			return true;
		}
		return false;
	}
	public final void addMissingElements(Object[] elemArray)
	{
		int intLimit = elemArray.length;
		// Reserves room for the case where every entry is missing. Entries repeated inside
		// elemArray are added once because indexOf sees earlier additions.
		ensureCapacity(elementCount + intLimit);

		for (int i = 0; i < intLimit; i++)
		{
			Object obj = elemArray[i];
			if (indexOf(obj) < 0)
				elementData[elementCount++] = obj;
		}
	}
	public final boolean removeElement(Object obj)
	{
		int i = indexOf(obj);
		if (i >= 0)
		{
			removeElementAt(i);
			return true;
		}
		return false;
	}
	public final void removeAllElements()
	{
		// Let gc do its work
		for (int i = 0; i < elementCount; i++)
			elementData[i] = null;

		elementCount = 0;
	}
	protected Object elementData[];
	protected int elementCount;
	protected int capacityIncrement;
	/**
	 * remove last element of vector for
	 * writing efficient stack 
	 * implementation on vector class
	 **/
	public final Object removeAndReturnLastElement()
	{
		// return null if vector is empty
		if (elementCount == 0)
			return null;

		Object elem = elementData[elementCount - 1];
		elementData[elementCount - 1] = null; /* to help gc */
		elementCount--;
		return elem;
	}

	/**
	 * Unlike removeAndReturnLastElement, an empty list is not checked here. Array access or the
	 * copy with length -1 throws.
	 */
	public final Object removeAndReturnFirstElement()
	{
		Object elem = elementData[0];
		System.arraycopy(elementData, 1, elementData, 0, elementCount - 1);
		elementCount--;
		elementData[elementCount] = null; /* to help gc */
		return elem;
	}
	/**
	 * swap List elements positions, no check are made for efficiency
	 **/
	public final void swapPositions(int idx1, int idx2)
	{
		// Only the array bounds check the indices, not size().
		Object elem = elementData[idx1];
		elementData[idx1] = elementData[idx2];
		elementData[idx2] = elem;
	}
	/**
	 * merge List to ListElement add all missing elements to this List 
	 **/
	public final void merge(List toAdd)
	{
		int i = 0, intLimit = toAdd.size();
		ensureCapacity(size() + intLimit);

		for (i = 0; i < intLimit; i++)
			addElementIfNotAlreadyPresent(toAdd.elementAt(i));

	}
	/**
	 * append a list to another list no check if elements are now present
	 **/
	public final void append(List toAdd)
	{
		int i = 0, intLimit = toAdd.size();
		ensureCapacity(size() + intLimit);

		for (i = 0; i < intLimit; i++)
			addElement(toAdd.elementAt(i));
	}
	/**
	 * The copy's array is exactly size() long.
	 */
	public Object clone()
	{
		try
		{
			List v = (List) super.clone();
			v.elementData = new Object[elementCount];
			// ensure that enumerator will not try to traverse
			// wrong size Vector
			v.cachedEnumerator = null;
			System.arraycopy(elementData, 0, v.elementData, 0, elementCount);
			return v;
		}
		catch (CloneNotSupportedException e)
		{
			// should not occur
			throw new InternalError();
		}
	}
	public final boolean equals(Object obj)
	{
		if (!(obj instanceof List))
			return false;

		List v = (List) obj;
		if (size() != v.size())
			return false;
		for (int j = 0; j < size(); j++)
			if (!elementAt(j).equals(v.elementAt(j)))
				return false;

		return true;
	}
	public String toString()
	{
		int max = size() - 1;
		StringBuffer buf = new StringBuffer();
		// Takes the cached enumerator if there is one, and never gives it back.
		Enumeration e = elements();
		buf.append("[");

		for (int i = 0; i <= max; i++)
		{
			Object obj = e.nextElement();
			if (obj == null)
			{
				buf.append("null");
			}
			else
			{
				buf.append(obj.toString());
			}
			if (i < max)
			{
				buf.append(", ");
			}
		}
		buf.append("]");
		return buf.toString();
	}
}
