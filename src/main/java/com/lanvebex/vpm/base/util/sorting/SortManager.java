/*
 * Static entry points that wrap an array, a Vector or a tree node's children in a List adapter and
 * sort them in place with QuickSort. The overloads without a comparator use DefaultComparator,
 * ascending unless told otherwise. The tree form can also sort, in turn, each child that has
 * children of its own. main sorts a sample array in descending order and prints it before and
 * after.
 */
package com.lanvebex.vpm.base.util.sorting;

import java.util.Vector;

import javax.swing.JTree;
import javax.swing.tree.MutableTreeNode;

public class SortManager {

  public static void main(String[] args) {
    Object[] data = { "b", "s", "b", "f", "b", "b", "b", "g", "b", "b" };

    print(data);
    // Descending text order gives s, g, f and then the seven b values.
    SortManager.sort(data, false);
    print(data);

    System.exit(0);
  }

  private static void print(Object[] data) {
    System.out.println("");
    System.out.println("data.length = "+data.length);
    for (int i = 0; i < data.length; i++) {
      System.out.println("data["+i+"] = "+data[i]);
    }
  }

  public static void sort(List list, Comparator c) {
    // Sorts from index 0 across getSize elements; for arrays, the ArrayList adapter writes
    // straight into the caller's array.
    QuickSort.sort(list, 0, list.getSize(), c);
  }

  public static void sort(Object[] data) {
    sort(data, true);
  }

  public static void sort(Object[] data, boolean ascending) {
    sort(data, new DefaultComparator(ascending));
  }

  public static void sort(Object[] data, Comparator c) {
    List list = new ArrayList(data);
    sort(list, c);
  }

  public static void sort(Vector data) {
    sort(data, true);
  }

  public static void sort(Vector data, boolean ascending) {
    sort(data, new DefaultComparator(ascending));
  }

  public static void sort(Vector data, Comparator c) {
    List list = new VectorList(data);
    sort(list, c);
  }

  public static void sort(JTree tree, MutableTreeNode parent) {
    sort(tree, parent, true);
  }

  public static void sort(JTree tree, MutableTreeNode parent, boolean ascending) {
    sort(tree, parent, ascending, false);
  }

  public static void sort(JTree tree, MutableTreeNode parent, boolean ascending, boolean recurse) {
    sort(tree, parent, new DefaultComparator(ascending), recurse);
  }

  public static void sort(JTree tree, MutableTreeNode parent, Comparator c) {
    sort(tree, parent, c, false);
  }

  public static void sort(JTree tree, MutableTreeNode parent, Comparator c, boolean recurse) {
    List list = new TreeNodeList(tree, parent);
    sort(list, c);

    // recursively sort if desired
    if (recurse) {
      // Children are read back from the list after sorting, so recursion visits them in their new
      // order, and only nodes with at least one child are sorted.
      for (int i = 0; i < list.getSize(); i++) {
        MutableTreeNode child = (MutableTreeNode)list.getElementAt(i);
        if (child.getChildCount() > 0) { // has children?
          sort(tree, child, c, recurse);
        }
      }
    }
  }
}
