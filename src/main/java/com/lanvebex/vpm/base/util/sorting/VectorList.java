package com.lanvebex.vpm.base.util.sorting;

import java.util.Vector;

/**
 * This class implements List interface over a Vector.
 */
public class VectorList implements List{

	/**
    * Holds the data.
	 */
    protected Vector data;

	/**
    * Constructor.
	 */
    public VectorList(Vector vector)	{
	super();
	// The vector is shared, not copied, so sorting through this list reorders the caller's Vector
	// in place.
	data = vector;
    }

	/**
    * Return the Data Size
	 * @return int
	 */
    public int getSize(){
	int size = 0;
	// A null vector reports size 0, but element access would still fail.
	if (data != null)
	  size = data.size();
	return size;
    }

	/**
    * Return the Element at specified Index
	 * @see com.lanvebex.vpm.base.util.sorting.List
	 * @param  int - i - Index of the Element
	 * @return Object
	 */
    public Object getElementAt(int i){
	return data.elementAt(i);
    }

	/**
    * Set the Element at specified Index
	 * @param  Object obj
	 *	    int i
	 * @return void
	 */
	public void setElementAt(Object obj, int i){
		// Replaces the slot without shifting; i must be below the current size.
		data.setElementAt(obj, i);
	}
}
