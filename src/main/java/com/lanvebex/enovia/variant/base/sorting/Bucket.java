package com.lanvebex.enovia.variant.base.sorting;

/**
 * A contiguous run of a shared List, from index for length elements; sorting a bucket touches only
 * that run.
 */
class Bucket {
	/////////////////////////////////////////////////////////////////
	//	Instance Data
	/////////////////////////////////////////////////////////////////
	private List data;
	private int index;
	private int length;

	/////////////////////////////////////////////////////////////////
	//	Construction
	/////////////////////////////////////////////////////////////////
	public Bucket(List data, int index, int length) {
		this.data = data;
		this.index = index;
		this.length = length;
	}

	/**
	 *	Increments the length of this bucket by a single element.
	 */
	public void incrementLength() {
		// Used while splitting, where a bucket starts at length 0 and grows one equal element at a
		// time.
		length++;
	}

	public List getList() {
		return data;
	}

	public int getIndex() {
		return index;
	}

	public int getLength() {
		return length;
	}

	/**
	 *	Sorts the elements of this bucket.
	 */
	public void sort(Comparator comp) {
		QuickSort.sort(getList(), getIndex(), getLength(), comp);
	}
}
