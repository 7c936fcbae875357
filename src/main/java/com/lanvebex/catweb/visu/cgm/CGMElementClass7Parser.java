/*
 * Handles class-7 elements without decoding any of them: every id takes the default branch, which
 * skips the element's bytes and any continuation partitions without calling the driver.
 */
package com.lanvebex.catweb.visu.cgm;

import java.io.DataInputStream;

public final class
CGMElementClass7Parser extends GenericCGMElementClassParser
{
  public
  CGMElementClass7Parser(CGMModelerDriver d)
  {
    super(d);
  }

  public void
  parseElement(DataInputStream in,
               CGMAttributes   attr,
               byte            elementId,
               short           bytesLeft,
               byte            partitionFlag)
    throws Exception
  {
   switch(elementId)
   {
     default:
      skipElement(in, bytesLeft, partitionFlag);
      return;
   } // end switch
  }
}
