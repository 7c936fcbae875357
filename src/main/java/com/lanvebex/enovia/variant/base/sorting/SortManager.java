/*
 * Sorts an array, a Vector or a tree subtree in place by wrapping it in a List adapter and running
 * QuickSort over all of its elements. The boolean overloads build a DefaultComparator, which
 * compares toString text in the given direction, and the overloads without a flag default to
 * ascending. main sorts a sample array in descending order and prints it before and after.
 */
package com.lanvebex.enovia.variant.base.sorting;

import java.util.Vector;

import javax.swing.JTree;
import javax.swing.tree.MutableTreeNode;

public class SortManager {
	/////////////////////////////////////////////////////////////////
	//	Test Methods
	/////////////////////////////////////////////////////////////////
	public static void main(String[] args) {
		// Seven copies of "b" exercise QuickSort's handling of equal elements.
		Object[] data = new Object[] {
			"b",
			"s",
			"b",
			"f",
			"b",
			"b",
			"b",
			"g",
			"b",
			"b",
		};

		print(data);

		// The descending result is s, g, f, followed by the seven "b" entries.
		sort(data, false);

		print(data);

		System.exit(0);
	}

	private static void print(Object[] data) {
		System.out.println("");
		System.out.println("data.length = " + data.length);
		for (int i = 0; i < data.length; i++) {
			System.out.println("data[" + i + "] = " + data[i]);
		}
	}

	/////////////////////////////////////////////////////////////////
	//	Sorting Methods
	/////////////////////////////////////////////////////////////////
	/* Sort the entire list. */
	public static void sort(List list, Comparator comp) {
		// For an ArrayList built on a null array, getSize is 0, so QuickSort returns at once and
		// nothing happens.
		QuickSort.sort(list, 0, list.getSize(), comp);
	}

	/* Sort the entire array. */
	public static void sort(Object[] arr) {
		sort(arr, true);
	}

	public static void sort(Object[] arr, boolean asc) {
		sort(arr, new DefaultComparator(asc));
	}

	public static void sort(Object[] arr, Comparator comp) {
		// ArrayList keeps the array reference and writes swaps into it, so the caller's array ends
		// up reordered.
		sort(new ArrayList(arr), comp);
	}

	/* Sort the entire vector. */
	public static void sort(Vector vec) {
		sort(vec, true);
	}

	public static void sort(Vector vec, boolean asc) {
		sort(vec, new DefaultComparator(asc));
	}

	public static void sort(Vector vec, Comparator comp) {
		sort(new VectorList(vec), comp);
	}

	/* Sort the tree.  Defaults to ascending order. */
	public static void sort(JTree sortTree, MutableTreeNode subRoot) {
		sort(sortTree, subRoot, true);
	}

	public static void sort(JTree sortTree, MutableTreeNode subRoot, boolean asc) {
		sort(sortTree, subRoot, new DefaultComparator(asc));
	}

	public static void sort(JTree sortTree, MutableTreeNode subRoot, Comparator comp) {
		sort(new TreeNodeList(sortTree, subRoot), comp);
	}
}
