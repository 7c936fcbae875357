/*
 * Decodes class-6 elements, handling only id 1. parseEscape reads an integer function code and a
 * string and forwards both to the driver, after which endElement skips any unread bytes and
 * padding. Every other id is skipped whole with its continuation partitions.
 */
package com.lanvebex.catweb.visu.cgm;

import java.io.DataInputStream;

public final class
CGMElementClass6Parser extends GenericCGMElementClassParser
{
   public
   CGMElementClass6Parser(CGMModelerDriver d)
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
      long indexOfReadDatas = attr.indexOfReadDatas;

      switch(elementId)
      {

      /* Escape*/
      case 1:
         parseEscape(in, bytesLeft, attr);
         break;

      default:
         skipElement(in, bytesLeft, partitionFlag);
         return;
      }

      endElement(in, (int)(attr.indexOfReadDatas - indexOfReadDatas), bytesLeft);
   }

   /**
    * Decode Escape element
   */
   private void
   parseEscape(DataInputStream in,
               short           bytesLeft,
               CGMAttributes   attr)
      throws Exception
   {
      // bytesLeft is not consulted here; the integer comes first, then the string.
      int    escapeFunction = PrimitiveDataReader.getI(in, attr);
      String data           = PrimitiveDataReader.getS(in, attr);

      driver.escape(escapeFunction, data);
   }

}
