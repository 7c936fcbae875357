package com.lanvebex.enovia.variant.base.sorting;

/**
 * Minimal indexed, fixed-size sequence that the sort code reorders through get and set only.
 */
public interface List {
	/**
	 *	Returns the number of elements in this list.
	 */
	public int getSize();

	/**
	 *	Returns the element at the specified index of this list.
	 */
	public Object getElementAt(int index);

	/**
	 *	Changes the element at the specified index of this list.
	 */
	public void setElementAt(Object e, int index);
}
