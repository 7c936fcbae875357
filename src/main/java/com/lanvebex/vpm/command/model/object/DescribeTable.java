/*
 * Keeps describeAttribut objects in a growable array, in the manner of a vector. The first
 * countPresent slots of baseArray are in use. Adding, inserting, setSize and ensureCapacity first
 * enlarge the array through growArray when it is too small. Elements are found by index or by
 * equals, removals shift the tail left, and buildArray or copyInto hand the live part out as a
 * separate array.
 */
package com.lanvebex.vpm.command.model.object;

public class DescribeTable {

	/**
	 * Upper bound on how many slots one growth step adds beyond the current length.
	 */
	protected int maximumGrowth;
	protected describeAttribut[] baseArray;
	protected int countPresent;

	/**
	 * Constructs an empty table with the given initial capacity
	 * and a growth step limited to incrementNumber.
	 */
	public DescribeTable(int initialCapacity, int incrementNumber) {

		this.maximumGrowth = incrementNumber;
		this.baseArray = new describeAttribut[initialCapacity];
	}

	public DescribeTable(int initialCapacity) {
		this(initialCapacity, 10);
	}

	/**
	 * The new length is the larger of minCapacity and the old length plus the smaller of the old
	 * length and maximumGrowth. With step 10, a request for 11 on length 10 gives 20, length 50
	 * grows to 60, and length 0 grows to exactly minCapacity.
	 */
	protected void growArray(int minCapacity) {
		//create temporary array according to minCapacity & maximumGrowth
		describeAttribut[] elementData =
			new describeAttribut[Math.max(
				minCapacity,
				baseArray.length + Math.min(baseArray.length, maximumGrowth))];

		//copy old array in new one
		System.arraycopy(baseArray, 0, elementData, 0, baseArray.length);
		//change reference
		baseArray = elementData;
	}

	/**
	 * The count is raised before storing so that it doubles as the required capacity; with 3
	 * elements the count becomes 4, the object lands in slot 3, and 3 is returned.
	 */
	public int addElement(describeAttribut obj) {
		if (++countPresent > baseArray.length) {
			growArray(countPresent);
		}
		int retval = countPresent - 1;
		baseArray[retval] = obj;
		return (retval);
	}

	/**
	 * An index equal to the count appends. With 3 elements and index 1, the count becomes 4 and
	 * the 2 elements in slots 1 and 2 move to slots 2 and 3.
	 */
	public void insertElementAt(describeAttribut obj, int index) {
		if (index < 0 || index > countPresent) {
			throw new ArrayIndexOutOfBoundsException("Invalid index value");
		}
		if (++countPresent > baseArray.length) {
			growArray(countPresent);
		}
		if (index < countPresent) {
			System.arraycopy(
				baseArray,
				index,
				baseArray,
				index + 1,
				countPresent - index - 1);
		}
		baseArray[index] = obj;
	}

	public int indexOf(describeAttribut obj) {
		boolean found = false;
		int retval = -1;
		int k = 0;
		while (k < countPresent && !found) {
			if (baseArray[k].equals(obj)) {
				found = true;
				retval = k;
			}
			k++;
		}
		return (retval);
	}

	/**
	 * An object not found by equals raises ArrayIndexOutOfBoundsException rather than being
	 * ignored.
	 */
	public void removeElement(describeAttribut obj) {
		int index = indexOf(obj);
		if (index != -1) {
			removeElementAt(index);
		}
		else {
			throw new ArrayIndexOutOfBoundsException(
				"Remove Element Invalid index value");
		}
	}

	/**
	 * The elements array must hold at least size() slots.
	 */
	public void copyInto(Object[] elements) {
		for (int i = 0; i < countPresent; i++) {
			elements[i] = baseArray[i];
		}
	}

	/**
	 * With 4 elements and index 1, the count drops to 3, slots 2 and 3 shift down to 1 and 2, and
	 * slot 3 is cleared.
	 */
	public void removeElementAt(int index) {
		if (index < 0 || index >= countPresent) {
			throw new ArrayIndexOutOfBoundsException("Invalid index value");
		}
		if (--countPresent > index) {
			System.arraycopy(
				baseArray,
				index + 1,
				baseArray,
				index,
				countPresent - index);
			baseArray[countPresent] = null;
		}
	}
	public void ensureCapacity(int minCapacity) {
		//growArray if necessary
		if (minCapacity > baseArray.length)
			growArray(minCapacity);
	}

	public void removeAllElements() {
		countPresent = 0;
	}

	public int size() {
		return (countPresent);
	}
	/**
	 * Growing leaves the new slots null; shrinking clears the dropped tail first.
	 */
	public void setSize(int newSize) {
		if (newSize > baseArray.length) {
			growArray(newSize);
		}
		else if (newSize < countPresent) {
			for (int i = newSize; i < countPresent; ++i) {
				baseArray[i] = null;
			}
		}
		countPresent = newSize;
	}

	public describeAttribut lastElement() {
		if (countPresent > 0) {
			return elementAt(countPresent-1);
		}
		return null;
	}

	public describeAttribut elementAt(int index) {
		if (index < countPresent) {
			return baseArray[index];
		}
		throw new ArrayIndexOutOfBoundsException("Invalid index value");
	}
	
	public void setElementAt(describeAttribut obj, int index) {
		if (index < countPresent) {
			baseArray[index]	= obj;
		}
		else throw new ArrayIndexOutOfBoundsException("Invalid index value");
	}

	public describeAttribut[] buildArray() {

		describeAttribut[] retval = new describeAttribut[countPresent];
		System.arraycopy(baseArray, 0, retval, 0, countPresent);
		return retval;
	}
}
