/*
 * Treats every class-8 element as unsupported. Each one prints its id to standard output and is
 * then skipped with any continuation partitions, so parsing resumes at the next element header.
 */
package com.lanvebex.catweb.visu.cgm;

import java.io.DataInputStream;

public final class
CGMElementClass8Parser extends GenericCGMElementClassParser
{
  public
  CGMElementClass8Parser(CGMModelerDriver d)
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
        System.out.println("Unsupported element in class 8 : element id = " + elementId);
        skipElement(in, bytesLeft, partitionFlag);
        return;
    }
  }
}
