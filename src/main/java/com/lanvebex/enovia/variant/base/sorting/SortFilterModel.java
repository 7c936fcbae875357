package com.lanvebex.enovia.variant.base.sorting;

/**
 * Source of the types and attributes that SortFilterView offers.
 */
public interface SortFilterModel {
	/**
	 *	Returns the Objects that represent the different types of sortable
	 *	objects.
	 */
	public Object[] getTypes();

	/**
	 *	Returns the Objects that represent the different sortable attributes
	 *	of an object.
	 */
	public Object[] getSortAttributes(Object type);

	/**
	 *	Returns the maximum number of sort attributes a user can choose.
	 */
	public int getMaxFilters(Object type);
}
