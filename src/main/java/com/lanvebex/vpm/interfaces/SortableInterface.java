package com.lanvebex.vpm.interfaces;

import com.lanvebex.vpm.util.QSortGeneric;

/**
 * Contract for a component that supplies a sort object and announces when sorting has finished.
 */
public interface SortableInterface
{
	/** Fetches the sort object that is used by the qsort or mergesort algorithm available
	 * <p>
	 *
	 * @return QSortGeneric
	 *
	 */
	public QSortGeneric getSortObject();
		
	/**
	 * Fires the event telling that sorting is done
	 * @param message
	 * @param source
	 * @param obj
	 */	
	public void fireSortDoneEvent(String message, Object source, Object obj);	 
	
	/** Message used when the objects have been sorted.
	 */
	 
	public static final String SORT_OBJECTS_DONE  = "Object Sorted Sucessfully";
		 
}
