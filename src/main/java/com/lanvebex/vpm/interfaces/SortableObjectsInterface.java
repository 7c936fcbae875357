package com.lanvebex.vpm.interfaces;

/**
 * Lets a sort algorithm work on any container through index-based access, swapping and size.
 */
public interface SortableObjectsInterface
{
	/** Returns the object corresponding to the index passed
	 * <p>
	 *
	 * @param Object and integer value 
	 * @return Object - that specifies Object associated with container
	 *
	 */
	public Object getObjectChildAt(Object object, int objIndex);
	
	/** Swaps the objects that are passed in a container based on their indexes.
	 * <p>
	 *
	 * @param container object and integer values for first and second index
	 * @return void
	 *
	 */
	public void swapObjects(Object source, int firstIndex, int secondIndex);
	
	/** Gets the length of the container.
	 * <p>
	 *
	 * @param Object
	 * @return int - returns the size of the container
	 *
	 */
	public int getObjectSize(Object source);

}
