/*
 * Keeps a list of file-transfer tasks as three parallel vectors, one element per task in each, and
 * returns each column as a string array. A flag records whether every task added so far was marked
 * temporary.
 */
package com.lanvebex.catweb.driverToolsImpl;

import java.util.Vector;

public class downloadCollection
{
  /**
   * Entry i of each vector belongs to the same task, so both addTask methods append to all three
   * in the same order.
   */
  private Vector streamedFileName,displayedFileName,destination;
  private boolean toRemove;

  public downloadCollection()
  {
    streamedFileName = new Vector(0);
    displayedFileName = new Vector(0);
    destination = new Vector(0);
    // A collection with no tasks reports true from getRemove.
    toRemove=true;
  }

  public void addTask(String arg_streamedFileName,String arg_displayedFileName,String arg_destination)
  {
    streamedFileName.addElement(arg_streamedFileName);
    displayedFileName.addElement(arg_displayedFileName);
    destination.addElement(arg_destination);
    toRemove = false;
  }

  public void addTask(String arg_streamedFileName,String arg_displayedFileName,String arg_destination,boolean temporary)
  {
    streamedFileName.addElement(arg_streamedFileName);
    displayedFileName.addElement(arg_displayedFileName);
    destination.addElement(arg_destination);
    // A temporary task leaves the flag as it was, so temporary-only adds keep it true, while one
    // non-temporary add sets it false for good.
    if(!temporary)
    {
      toRemove = false;
    }
  }

  public String[] getstreamedFileName()
  {
    return getFromVector(streamedFileName);
  }

  public String[] getdisplayedFileName()
  {
    return getFromVector(displayedFileName);
  }

  public String[] getDestination()
  {
    return getFromVector(destination);
  }

  private String[] getFromVector(Vector arg_V)
  {
    // Copies into a fresh array sized to the current task count, so an empty collection yields a
    // zero-length array.
    String [] arg_String = new String[arg_V.size()];
    for(int i=0;i<arg_V.size();i++)
    {
      arg_String[i] = (String)(arg_V.elementAt(i));
    }
    return arg_String;
  }

  public boolean getRemove()
  {
    return toRemove;
  }
}
