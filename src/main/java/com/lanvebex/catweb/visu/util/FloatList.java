package com.lanvebex.catweb.visu.util;

import java.util.NoSuchElementException;

/**
* A dynamic array optimize for Float primitive values
 */
public final class FloatList implements Cloneable
{
	/**
	 * The total count.
	 */
	protected int elementCount;

	/**
	 * The elements buffer.
	 */
	protected float[] elementData;

	/**
	 * The accretion increment.
	 */
	protected int capacityIncrement;

	/**
	 * Constructor with size and increment.
	 *
	 *@param size is the initial capacity.
	 *@param increment is the number of elements added each overflow.
	 */
	public FloatList(int size, int increment)
	{
		super();
		elementCount = 0;
		elementData = new float[size];
		capacityIncrement = increment;
	}

	/**
	 * Constructor with size.
	 *
	 *@param size is the initial capacity.
	 */
	public FloatList(int size)
	{
		this(size, 0);
	}

	/**
	 * Constructor with initial data.
	 *
	 *@param data	is the array elements.
	 */
	public FloatList(float[] data)
	{
		super();
		elementCount = data.length;
		elementData = data;
		capacityIncrement = 0;
	}

	/** Default constructor.  capacity = 10. */
	public FloatList()
	{
		this(10);
	}

	public void dispose()
	{
		elementData = null;
	}

	/**
	 * Copies the data into the array pass in.
	 *
	 *@param trap is the array which receives the data.
	 */
	public final void copyInto(float[] trap)
	{
		System.arraycopy(elementData, 0, trap, 0, trap.length);
	}

	/** Tries to free some memory when possible. */
	public final void trimToSize()
	{
		int oldCapacity = elementData.length;
		if (elementCount < oldCapacity)
		{
			float oldData[] = elementData;
			elementData = new float[elementCount];
			System.arraycopy(oldData, 0, elementData, 0, elementCount);
		}
	}

	/**
	 * Tries to ensure the dynamic array size with the value passed in.
	 *
	 *@param minCapacity is the minimum capacity wanted.
	 */
	public final void ensureCapacity(int minCapacity)
	{
		int oldCapacity = elementData.length;
		if (minCapacity > oldCapacity)
		{
			float oldData[] = elementData;
			// Grows by the increment when positive, else doubles; e.g. capacity 10 growing to 11
			// becomes 20.
			int newCapacity = (capacityIncrement > 0) ? (oldCapacity + capacityIncrement) : (oldCapacity * 2);
			// An empty initial array would double to 0, so the requested minimum always wins.
			if (newCapacity < minCapacity)
				newCapacity = minCapacity;
			elementData = new float[newCapacity];
			System.arraycopy(oldData, 0, elementData, 0, elementCount);
		}
	}

	/**
	 *Sets the size of the vector.
	 *
	 *@param newSize is the new size of the vector.
	 */
	public final void setSize(int newSize)
	{
		if (newSize > elementCount)
		{
			ensureCapacity(newSize);
		}
		else
		{
			// Freed slots are zeroed so a later grow shows zeros, not old values.
			for (int i = newSize ; i < elementCount ; i++)
				elementData[i] = 0;
		}
		elementCount = newSize;
	}

	/**
	 *Gets the capacity of the vector.
	 *
	 *@return the number allocated elements in the dynamic array.
	 */
	public final int capacity()
	{
		return elementData.length;
	}

	/**
	 *Gets the current size of the vector.
	 *
	 *@return the current number of elements.
	 */
	public final int size()
	{
		return elementCount;
	}

	/**
	 *Check if the vector is empty or not.
	 *
	 *@return true if the vector is empty.
	 */
	public final boolean isEmpty()
	{
		return elementCount == 0;
	}

	/**
	 * Gets an element by index.
	 *
	 *@param index is the position of the element
	 */
	public final float elementAt(int index)
	{
		// Only the upper bound is checked here; a negative index fails on the array access and is
		// rethrown with its own message.
		if (index >= elementCount)
			throw new ArrayIndexOutOfBoundsException(new StringBuffer().append(index).append(" >= "). append(elementCount).toString());
		try
		{
			return elementData[index];
		}
		catch (ArrayIndexOutOfBoundsException e)
		{
			throw new ArrayIndexOutOfBoundsException(new StringBuffer().append(index).append(" < 0").toString());
		}
	}

	/**
	 *	Gets the first element of the vector.
	 *
	 *@return the first float
	 */
	public final float firstElement()
	{
		if (elementCount == 0)
			throw new NoSuchElementException();
		return elementData[0];
	}

	/**
	 * Gets the last element of the dynamic array.
	 *
	 *@return the last element
	 */
	public final float lastElement()
	{
		if (elementCount == 0)
			throw new NoSuchElementException();
		return elementData[elementCount - 1];
	}

	/**
	 *Sets an element by index.
	 *
	 *@param global is the value to store in the container
	 *@param index is the position of the element
	 */
	public final void setElementAt(float global, int index)
	{
		// A negative index is not checked here and fails on the array access.
		if (index >= elementCount)
			throw new ArrayIndexOutOfBoundsException(new StringBuffer().append(index).append(" >= "). append(elementCount).toString());
		elementData[index] = global;
	}

	/** 
	 * Removes an element from the vector.
	 *
	 *@param index is the position of the element
	 */
	public final void removeElementAt(int index)
	{
		if (index >= elementCount)
			throw new ArrayIndexOutOfBoundsException(new StringBuffer().append(index).append(" >= "). append(elementCount).toString());
		// Number of elements after index that must shift left by one.
		int j = elementCount - index - 1;
		if (j > 0)
			System.arraycopy(elementData, index + 1, elementData, index, j);
		elementCount--;
		// Clears the vacated last slot.
		elementData[elementCount] = 0;
	}

	/**
	 * Inserts an element into the vector.
	 *
	 *@param global is the value to add
	 *@param index is the position of the element
	 */
	public final void insertElementAt(float global, int index)
	{
		// index may equal elementCount, which appends.
		if (index >= elementCount + 1)
			throw new ArrayIndexOutOfBoundsException(new StringBuffer().append(index).append(" >= "). append(elementCount).append(1).toString());
		ensureCapacity(elementCount + 1);
		System.arraycopy(elementData, index, elementData, index + 1, elementCount - index);
		elementData[index] = global;
		elementCount++;
	}

	/**
	 *Adds an element at the end of the vector.
	 *@param global is the float to add.
	 */
	public final void addElement(float global)
	{
		ensureCapacity(elementCount + 1);
		elementData[elementCount++] = global;
	}

	/**
	 * Appends elements at the end of this array.
	 *@param elem is the elements to insert.
	 *@param size is the number of elements to append.
	 */
	public final void addElements(float[] elem, int size)
	{
		// size must not exceed elem.length, or arraycopy throws after capacity has grown.
		ensureCapacity(elementCount + size);
		System.arraycopy(elem, 0, elementData, elementCount, size);
		elementCount += size;
	}

	/** 
	 * Removes all the elements of this dynamic array.
	 */
	public final void removeAllElements()
	{
		for (int i = 0; i < elementCount; i++)
			elementData[i] = 0;
		elementCount = 0;
	}

	/** Empties this dynamic array without clearing the stored values. */
	public final void empty()
	{
		elementCount = 0;
	}

	/** Removes and Returns the last element of the dynamic array. */
	public final float removeAndReturnLastElement()
	{
		// An empty list returns 0, indistinguishable from a stored 0.
		if (elementCount == 0)
			return 0;
		float value = elementData[elementCount-1];
		elementData[elementCount-1] = 0;
		elementCount--;
		return value;
	}

	/**
	 *Swaps the position of 2 elements.
	 *
	 *@param index1 is the position of the first element.
	 *@param index2 is the position of the second element.
	 */
	public final void swapPositions(int index1, int index2)
	{
		// Indices are checked only against capacity, not elementCount.
		float swap = elementData[index1];
		elementData[index1] = elementData[index2];
		elementData[index2] = swap;
	}

	/**
	 * Copy the dynamic array.
	 *
	 *@return the clone
	 */
	public Object clone()
	{
		try
		{ 
			FloatList	v = (FloatList) super.clone();
			// The clone's capacity is trimmed to elementCount and its buffer is independent.
			v.elementData = new float[elementCount];
			System.arraycopy(elementData, 0, v.elementData, 0, elementCount);
			return v;
		}
		catch (CloneNotSupportedException e)
		{ 
			throw new InternalError();
		}
	}

	/** for debug */
	public final String toString()
	{
		int len = size	() - 1;
		StringBuffer buf = new StringBuffer();
		buf.append("[");
		for (int i = 0 ; i <= len; ++i)
		{
			buf.append(new Float(elementAt(i)).toString());
			if (i < len)
				buf.append(", ");
		}
		buf.append("]");
		return buf.toString();
	}
}
