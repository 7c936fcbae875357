/*
 * Holds file-transfer tasks as three index-aligned vectors and returns each as a string array,
 * with a flag that stays true only while every added task is temporary.
 */
package com.lanvebex.catweb.driverToolsImpl;

import java.util.Vector;

public class uploadCollection
{
  /**
   * Index i in all three vectors describes one task.
   */
  private Vector streamedFileName,displayedFileName,destination;
  private boolean toRemove;

  public uploadCollection()
  {
    streamedFileName = new Vector(0);
    displayedFileName = new Vector(0);
    destination = new Vector(0);
    // True until a non-temporary task arrives.
    toRemove = true;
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
    // Temporary adds never change the flag, so it cannot return to true once cleared.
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
    // The cast cannot fail, since addTask only stores Strings, possibly null.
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
