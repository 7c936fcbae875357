/*
 * Supplies what every element-class parser shares: the driver, the abstract parseElement, and
 * helpers that keep the stream aligned on element boundaries. skipPartition consumes one
 * partition's bytes rounded up to an even count, and skipElement chains it across continuation
 * partitions. endElement skips whatever a decoder left unread. updateColors pushes colours derived
 * from CGMAttributes after a table change: table entries in table mode, otherwise each non-null
 * direct colour, with no background in that case. setDefaultSizeValuesIfNeeded supplies sizes
 * never set explicitly.
 */
package com.lanvebex.catweb.visu.cgm;

import java.io.DataInputStream;

abstract public class
GenericCGMElementClassParser
{
   public GenericCGMElementClassParser(CGMModelerDriver d)
   {
      driver = d;
   }

   abstract public void
   parseElement(DataInputStream p_in,
                CGMAttributes   p_attr,
                byte            p_elementId,
                short           p_bytesLeft,
                byte            p_continuationFlag)
      throws Exception;

   private void
   skipPartition(DataInputStream p_in ,
                 short           p_nbByte)
      throws Exception
   {
      // special CGM rule : if integer number is odd, then read integer_number + 1
      short nbByte = (short)((p_nbByte % 2 != 0) ? p_nbByte + 1 : p_nbByte);

      // When more bytes are requested than available() reports, skipBytes is used directly.
      // Otherwise skip is called, then skipBytes is repeated until the count is reached or a call
      // skips nothing.
      if (nbByte > p_in.available())
      {
         p_in.skipBytes(nbByte);
      }
      else
      {
        int j = (int)p_in.skip(nbByte);

        /* This code have to be there, because it is possible that the number of
         * available datas in the datas bloc is less or equal to the number of
         * datas passed on arguments.
        */
        int i = (nbByte - j);
        // i is the count still to skip and j the amount the last call skipped; j of 0 ends the
        // loop early.
        for(; i != 0 && j != 0; i -= j)
        {
           j = p_in.skipBytes(i);
        }
        // A nonzero remainder is only reported on standard output, not thrown, so parsing
        // continues from wherever the stream stopped.
        if (i!= 0)
           System.out.println("Unable to skip an element");
      }
   }

   /**
    * Skips the current partition. Then, while the flag is 1, it reads the next 16-bit header,
    * whose top bit is the new continuation flag and whose low 15 bits are the partition length.
    * Example: header 0x8010 gives flag 1 and 16 bytes, and 0x0006 gives flag 0 and 6 bytes, ending
    * the loop.
    */
   protected void
   skipElement(DataInputStream p_in,
               short           p_nbByte,
               byte            p_continuationFlag)
      throws Exception
   {
      skipPartition(p_in, p_nbByte);

      while (p_continuationFlag == 1)
      {
         short pai = p_in.readShort();
         p_continuationFlag = (byte)((pai & 0x8000) >> 15);

         skipPartition(p_in, (short)(pai & 0x7FFF));
      }
   }

   protected void
   endElement(DataInputStream p_in,
              int             p_nbRead,
              int             p_nbByte)
      throws Exception
   {
      // The element length is padded to even first. Example: length 5 with 3 bytes read becomes 6,
      // leaving 3 to skip.
      p_nbByte = (p_nbByte % 2 != 0) ? ++p_nbByte : p_nbByte;

      int nbByteToSkip = p_nbByte - p_nbRead;
      // Nothing is skipped if the decoder read as much as the padded length or more.
      if (nbByteToSkip > 0)
      {
         if (nbByteToSkip > p_in.available())
         {
            p_in.skipBytes(nbByteToSkip);
         }
         else
         {
            while (nbByteToSkip > 0)
            {
               int j = (int)p_in.skip((long)nbByteToSkip);
               // A skip of zero or less ends the loop so a stalled stream cannot spin forever.
               if (j <= 0)
                  break;
               nbByteToSkip -= j;
            }
         }
      }
   }

   /**
    * Variant that also follows continuation partitions after finishing the first one; the class-5
    * and class-6 parsers use the three-argument form.
    */
   protected void
   endElement(DataInputStream p_in,
              int             p_nbRead,
              int             p_nbByte,
              byte            p_continuationFlag)
      throws Exception
   {
      endElement(p_in, p_nbRead, p_nbByte);

      while (p_continuationFlag == 1)
      {
         short pai = p_in.readShort();
         p_continuationFlag =(byte)((pai & 0x8000) >> 15);

         skipPartition(p_in, (short)(pai & 0x7FFF));
      }
   }

   /**
    * If line width , edge width or marker size specification mode is abolute
    * and their respective line width , edge width or marker size are not set
    * then use VDC extent to set the default line width , edge width and marker size
    * 
    * @param attr CGM attributes
   */
   protected void
   setDefaultSizeValuesIfNeeded(CGMAttributes attr)
   {
      // Example: extent corners (0,0) and (1000,500) give size 1000, so the default line and edge
      // widths are 1.0 and the marker size 10.0. Only a mode of 0 with no explicit value gets a
      // default.
      float size = (float)Math.max((double)Math.abs(attr.VDC_EXTENT_POINT1.x - attr.VDC_EXTENT_POINT2.x),
                                   (double)Math.abs(attr.VDC_EXTENT_POINT1.y - attr.VDC_EXTENT_POINT2.y));

      // set the default line width is not set and if absolute mode is activated
      if (!attr.hasSetLineWidth && attr.LINE_WIDTH_SPECIFICATION_MODE == 0)
      {
         driver.lineWidth(0.001f * size);
      }

      // set the default edge width if not set and if absolute mode is activated
      if (!attr.hasSetEdgeWidth && attr.EDGE_WIDTH_SPECIFICATION_MODE == 0)
      {
         driver.edgeWidth(0.001f * size);
      }

      // set the default marker size if not set and if absolute mode is activated
      if (!attr.hasSetMarkerSize && attr.MARKER_SIZE_SPECIFICATION_MODE == 0)
      {
         driver.markerSize(0.01f * size);
      }
   }

   /**
    * This method is used to update driver colour set from the current colour state
    * 
    * @param attr CGM attributes
   */
   protected void
   updateColors(CGMAttributes attr)
   {
      // check COLOUR_SELECTION_MODE
      if (attr.COLOUR_SELECTION_MODE == 0 && attr.COLOUR_TABLE != null)
      {
         // use colour table

         // backgroundColour is colorTable[0]
         if (!attr.isInPictureBody)
            driver.backgroundColour(attr.COLOUR_TABLE[0]);

         // auxiliaryColour
         if (!attr.hasSetAuxiliaryColor)
         {
            // Table mode: each attribute whose hasSet flag is false was given as an index, so its
            // colour is looked up and re-sent. Only the upper bound is checked, and an index past
            // the table end leaves the driver's colour unchanged.
            int auxiliaryIndex = (int)attr.AUXILIARY_COLOUR_INDEX;
            if (auxiliaryIndex < attr.COLOUR_TABLE.length)
               driver.auxiliaryColour(attr.COLOUR_TABLE[auxiliaryIndex]);
         }

         // textColour
         if (!attr.hasSetTextColor)
         {
            int textIndex = (int)attr.TEXT_COLOUR_INDEX;
            if (textIndex < attr.COLOUR_TABLE.length)
               driver.textColour(attr.COLOUR_TABLE[textIndex]);
         }

         // lineColour
         if (!attr.hasSetLineColor)
         {
            int lineIndex = (int)attr.LINE_COLOUR_INDEX;
            if (lineIndex < attr.COLOUR_TABLE.length)
               driver.lineColour(attr.COLOUR_TABLE[lineIndex]);
         }

         // markerColour
         if (!attr.hasSetMarkerColor)
         {
            int markerIndex = (int)attr.MARKER_COLOUR_INDEX;
            if (markerIndex < attr.COLOUR_TABLE.length)
               driver.markerColour(attr.COLOUR_TABLE[markerIndex]);
         }

         // fillColour
         if (!attr.hasSetFillColor)
         {
            int fillIndex = (int)attr.FILL_COLOUR_INDEX;
            if (fillIndex < attr.COLOUR_TABLE.length)
               driver.fillColour(attr.COLOUR_TABLE[fillIndex]);
         }

         // edgeColour
         if (!attr.hasSetEdgeColor)
         {
            int edgeIndex = (int)attr.EDGE_COLOUR_INDEX;
            if (edgeIndex < attr.COLOUR_TABLE.length)
               driver.edgeColour(attr.COLOUR_TABLE[edgeIndex]);
         }

         // symbolColour
         if (!attr.hasSetSymbolColor)
         {
            int symbolIndex = (int)attr.SYMBOL_COLOUR_INDEX;
            if (symbolIndex < attr.COLOUR_TABLE.length)
               driver.symbolColour(attr.COLOUR_TABLE[symbolIndex]);
         }
      }
      else
      {
         // check element by element
         // -- TODO : backgroundColour not supported

         // auxiliaryColour
         if (attr.AUXILIARY_COLOUR != null)
            driver.auxiliaryColour(attr.AUXILIARY_COLOUR);
         // textColour
         if (attr.TEXT_COLOUR != null)
            driver.textColour(attr.TEXT_COLOUR);
         // lineColour
         if (attr.LINE_COLOUR != null)
            driver.lineColour(attr.LINE_COLOUR);
         // markerColour
         if (attr.MARKER_COLOUR != null)
            driver.markerColour(attr.MARKER_COLOUR);
         // fillColour
         if (attr.FILL_COLOUR != null)
            driver.fillColour(attr.FILL_COLOUR);
         // edgeColour
         if (attr.EDGE_COLOUR != null)
            driver.edgeColour(attr.EDGE_COLOUR);
         // symbolColour
         if (attr.SYMBOL_COLOUR != null)
            driver.symbolColour(attr.SYMBOL_COLOUR);
      }
   }

   /**
    * Set once by the constructor; every decoded value, default size and resolved colour goes out
    * through this instance.
    */
   protected CGMModelerDriver driver;
}
