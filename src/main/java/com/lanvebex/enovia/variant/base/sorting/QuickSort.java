package com.lanvebex.enovia.variant.base.sorting;

/**
 * In-place recursive quicksort over a List section; equal elements are not kept in their original
 * order.
 */
public class QuickSort {
	/**
	 *	Sorts the elements in the list between startIndex -> (startIndex + length)
	 *	exclusive.
	 *	@param	list		List to be sorted.
	 *	@param	startIndex	Index of first element in section of list to sort.
	 *	@param	length		Number of elements from startIndex to sort.
	 *	@param	comp		Comparator to compare elements of list.
	 *	@return	Returns true if any elements had their positions changed, false if no
	 *			elements had their positions changed.
	 */
	public static boolean sort(List list, int startIndex, int length, Comparator comp) {
		// If one element, it's already sorted!
		if (length <= 1) {
			return false;
		}

		// Get pivot point.  -1 if all identical elements.
		int pivot = getPivot(list, startIndex, length, comp);

		// Stopping here on all-equal runs also guarantees that every later pass has an element
		// both below and not below the pivot.
		if (pivot == -1) {	// All identical elements, sorted!!!
			return false;
		}

		// Setup indices for inside->out movement.
		int endIndex = startIndex + length - 1;
		int leftIndex = startIndex;
		int rightIndex = endIndex;

		// Stash pivot element.
		Object pivotElement = list.getElementAt(pivot);

		// Keep track of whether or not we had to perform any swaps.
		boolean status = false;

		/*---Outer loop.---*/
		while (true) {
			Object leftObj = null;
			Object rightObj = null;

			/*---Move right index down to next element less than the pivot element.---*/
			while (comp.compare(list.getElementAt(rightIndex), pivotElement) >= 0) {
				rightIndex--;
			}

			/*---Move left index up to next element not less than the pivot element.---*/
			while (comp.compare(list.getElementAt(leftIndex), pivotElement) < 0) {
				leftIndex ++;
			}

			if (leftIndex <= rightIndex) {		// Right index is still higher, okay to swap.
				// Swap high and low elements.
				leftObj = list.getElementAt(leftIndex);
				rightObj = list.getElementAt(rightIndex);

				// If they're identical then don't swap.
				if (comp.compare(leftObj, rightObj) != 0) {
					list.setElementAt(rightObj, leftIndex);
					list.setElementAt(leftObj, rightIndex);

					status = true;
				}
			} else {
				// Once the indices have crossed, everything before leftIndex is below the pivot.
				// For example, with start 0 and leftIndex 3, the left part is indices 0 to 2 and
				// the right part has length minus 3 elements.
				boolean a1 = sort(list, startIndex, leftIndex - startIndex, comp);

				if (!status && a1) {
					status = a1;
				}

				boolean a2 = sort(list, leftIndex, length - (leftIndex - startIndex), comp);

				if (!status && a2) {
					status = a2;
				}

				return status;
			}
		}
	}

	/**
	 *	Compares the first element with the following ones and returns the index of
	 *	the higher element of the first differing pair.
	 *	@param	list		List of elements to sort.
	 *	@param	startIndex	Index of first element in section of list to sort.
	 *	@param	length		Number of elements from startIndex to sort.
	 *	@param	comp		Comparator to compare elements of list.
	 *	@return	Index of higher element or first element if it is higher, or -1 if
	 *			all elements are identical.
	 */
	private static int getPivot(List list, int startIndex, int length, Comparator comp) {
		int endIndex = startIndex + length;
		for (int i = startIndex + 1; i < endIndex; i++) {
			int cmp = comp.compare(list.getElementAt(startIndex), list.getElementAt(i));

			// Returns the larger element's index, so the pivot is never the minimum of the
			// section.
			if (cmp < 0) {	// Element at i is greater than first element.
				return i;
			} else if (cmp > 0) {	// First element is greater than element at i.
				return startIndex;
			}
		}

		return -1;	// All elements are identical.
	}
}
