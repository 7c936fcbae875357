package com.lanvebex.enovia.variant.base.sorting;

/**
 * List view over a caller-owned array; writes go straight into that array, so sorting through this
 * list reorders the caller's array in place.
 */
public class ArrayList implements List {
	/////////////////////////////////////////////////////////////////
	//	Instance Data
	/////////////////////////////////////////////////////////////////
	protected Object[] data;

	/////////////////////////////////////////////////////////////////
	//	Construction
	/////////////////////////////////////////////////////////////////
	public ArrayList(Object[] data) {
		this.data = data;
	}

	/////////////////////////////////////////////////////////////////
	//	List Implementation
	/////////////////////////////////////////////////////////////////
	/**
	 *	Returns the number of elements in this list.
	 */
	public int getSize() {
		int size = 0;

		// A null array is treated as an empty list, but getElementAt and setElementAt still fail
		// on it.
		if (data != null) {
			size = data.length;
		}

		return size;
	}

	/**
	 *	Returns the element at the specified index of this list.
	 */
	public Object getElementAt(int index) {
		return data[index];
	}

	/**
	 *	Changes the element at the specified index of this list.
	 */
	public void setElementAt(Object e, int index) {
		data[index] = e;
	}
}
