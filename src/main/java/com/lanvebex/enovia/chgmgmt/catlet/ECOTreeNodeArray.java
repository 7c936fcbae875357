/*
 * Holds ECOTreeNode references in an array that add replaces with a copy one slot longer on each
 * call, logging to standard output; getArray returns that internal array itself.
 */
package com.lanvebex.enovia.chgmgmt.catlet;

public class ECOTreeNodeArray 
{

  private ECOTreeNode[] theArray;

  public ECOTreeNodeArray() 
  {
    theArray  = new ECOTreeNode[0];
  } 

  /**
   * The dim slots start null and count in getLength, and add appends after them.
   */
  public ECOTreeNodeArray(int dim) 
  {
    theArray  = new ECOTreeNode[dim];
  } 

  public synchronized void add(ECOTreeNode aNode) 
  {
    ECOTreeNode[] arrayTmp;
    int arrayLength;
    System.out.println("ECOTreeNodeArray: add()");
 
    arrayLength = theArray.length;
    System.out.println("Initial length of the Array [" + arrayLength + "]");

    arrayTmp    = new ECOTreeNode[arrayLength+1];
    System.arraycopy(theArray, 0, arrayTmp, 0, arrayLength);

    theArray    = arrayTmp;
    theArray[arrayLength]=aNode;

    System.out.println("Increased the Array length to  [" + theArray.length + "] and added the Node");
  }

  public int getLength() 
  {
    return theArray.length;
  }

  public ECOTreeNode[] getArray() 
  {
    return theArray;
  }
}
