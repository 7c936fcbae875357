/*
 * Holds WITreeNode objects in an array that add grows by one slot per call, copying the old
 * contents each time and logging lengths to standard output.
 */
package com.lanvebex.enovia.WorkItems.catlet;

public class WITreeNodeArray {

  private WITreeNode[] theArray = null;

  public WITreeNodeArray() {
    theArray = new WITreeNode[0];
  }

  /**
   * The slots created here stay null, and add appends after them.
   */
  public WITreeNodeArray(int arrLength) {
    theArray = new WITreeNode[arrLength];
  }

  public synchronized void add(WITreeNode newNode) {
    System.out.println(
      "WITreeNodeArray: add()");
    int length = theArray.length;
    System.out.println(
      "Initial length of the Array [" + length + "]");
    WITreeNode[] tempArr = new WITreeNode[length + 1];
    System.arraycopy(theArray, 0, tempArr, 0, length);
    theArray = tempArr;
    theArray[length] = newNode;

    System.out.println(
      "Increased the Array length to  [" + theArray.length +
      "] and added the Node");

  }

  public int getLength() {
    return theArray.length;
  }

  /**
   * Returns the internal array itself, so changes to its elements show up in this object; a later
   * add replaces the array, and the reference returned earlier no longer tracks it.
   */
  public WITreeNode[] getArray() {
    return theArray;
  }
}
