/*
 * Decodes class-5 elements of a binary CGM stream, which set line, marker, text, fill, edge and
 * symbol attributes and the colour table. parseElement dispatches on the element id to one
 * decoder. Each decoder reads its operands through PrimitiveDataReader and forwards the result to
 * the shared CGMModelerDriver; colours and sizes are also recorded in the CGMAttributes state.
 * Colour decoders store either a direct colour or a table index and set the matching hasSet flag,
 * so updateColors can resolve indexed colours when a colour table arrives. After a known element,
 * endElement skips whatever the decoder left unread plus padding.
 */
package com.lanvebex.catweb.visu.cgm;

import java.awt.Color;
import java.io.DataInputStream;
import java.util.Vector;

public final class
CGMElementClass5Parser extends GenericCGMElementClassParser
{
   public
   CGMElementClass5Parser(CGMModelerDriver d)
   {
      super(d);
   }

   /**
    * bytesLeft is the byte length of this element's data and partitionFlag is 1 when continuation
    * partitions follow. Only the default branch passes partitionFlag on.
    */
   public void
   parseElement(DataInputStream in,
                CGMAttributes   attr,
                byte            elementId,
                short           bytesLeft,
                byte            partitionFlag)
      throws Exception
   {
      // Snapshot of the running byte counter. Its difference from the counter after decoding is
      // the number of bytes consumed, which endElement and parseColourTable use to work out how
      // much of the element is left.
      long indexOfReadDatas = attr.indexOfReadDatas;

      switch(elementId)
      {
      /* Line type*/
      case 2:
         parseLineType(in, attr);
         break;

      /* Line width*/
      case 3:
         parseLineWidth(in, attr);
         break;

      /* Line colour*/
      case 4:
         parseLineColour(in, attr);
         break;

      /* Marker type*/
      case 6:
         parseMarkerType(in, attr);
         break;

      /* Marker size*/
      case 7:
         parseMarkerSize(in, attr);
         break;

      /* Marker colour*/
      case 8:
         parseMarkerColour(in, attr);
         break;

      /* Text font index*/
      case 10:
         parseTextFontIndex(in, attr);
         break;

      /* Character expansion factor*/
      case 12:
         parseCharacterExpansionFactor(in, attr);
         break;

      /* Text colour*/
      case 14:
         parseTextColour(in, attr);
         break;

      /* Character height*/
      case 15:
         parseCharacterHeight(in, attr);
         break;

      /* Character orientation*/
      case 16:
         parseCharacterOrientation(in, attr);
         break;

      /* Text alignement */
      case 18:
         parseTextAlignment(in, attr);
         break;

      /* Interior style*/
      case 22:
         parseInteriorStyle(in, attr);
         break;

      /* Fill colour*/
      case 23:
         parseFillColour(in, attr);
         break;

      /* Edge type*/
      case 27:
         parseEdgeType(in, attr);
         break;

      /* Edge width*/
      case 28:
         parseEdgeWidth(in, attr);
         break;

      /* Edge colour*/
      case 29:
         parseEdgeColour(in, attr);
         break;

      /* Edge visibility*/
      case 30:
         parseEdgeVisibility(in, attr);
         break;

      /* Colour table*/
      case 34:
         // The snapshot is passed on so the colour loop can tell how many bytes of this element
         // remain, counting the index it reads first.
         parseColourTable(in, attr, bytesLeft, indexOfReadDatas);
         break;

      /* Symbol colour*/
      case 49:
         parseSymbolColour(in, attr);
         break;

      default:
         // Unknown ids are skipped whole, continuation partitions included. The return bypasses
         // endElement so those bytes are not skipped a second time.
         skipElement(in, bytesLeft, partitionFlag);
         return;
      }

      // Example: bytesLeft 7 with 6 bytes consumed is padded to 8, so 2 bytes are skipped and the
      // stream sits at the next element header.
      endElement(in, (int)(attr.indexOfReadDatas - indexOfReadDatas), bytesLeft);
   }

   /**
    * Decode [line type:] IX
   */
   private void
   parseLineType(DataInputStream in,
                 CGMAttributes   attr)
      throws Exception
   {
      // Read at the metafile's INDEX_PRECISION, then narrowed to short for the driver, so values
      // outside the short range wrap.
      int lineType = PrimitiveDataReader.getSI(in, attr.INDEX_PRECISION, attr);
      driver.lineType((short)lineType);
   }

   /**
    * Decode [ xxx line width:] [ SS ]
   */
   private void
   parseLineWidth(DataInputStream in,
                  CGMAttributes   attr)
      throws Exception
   {
      // Decoded according to LINE_WIDTH_SPECIFICATION_MODE. Setting hasSetLineWidth stops
      // setDefaultSizeValuesIfNeeded from replacing this width with an extent-based default.
      float v =  PrimitiveDataReader.getSS(in, attr.LINE_WIDTH_SPECIFICATION_MODE, attr);
      driver.lineWidth(v);
      attr.hasSetLineWidth = true;
   }

   /**
    * Decode [xxx line colour:] CO
   */
   private void
   parseLineColour(DataInputStream in,
                   CGMAttributes   attr)
      throws Exception
   {
      // The driver gets col.color straight away in both cases. An index of -1 marks a direct
      // colour, which is stored and flagged as set so updateColors never overrides it. An indexed
      // colour keeps only its index and clears the flag, so a later colour table can resolve it.
      CGMColor col = PrimitiveDataReader.getCO(in, attr);

      // do the driver call
      driver.lineColour(col.color);

      // update state
      if (col.getIndex() == -1)
      {
         attr.LINE_COLOUR = col.color;
         attr.hasSetLineColor = true;
      }
      else
      {
         attr.LINE_COLOUR_INDEX = col.colorIndex;
         attr.hasSetLineColor = false;
      }
   }

   /**
    * Decode [marker type:] IX
   */
   private void
   parseMarkerType(DataInputStream in,
                   CGMAttributes   attr)
      throws Exception
   {
      // Same index handling as line type: INDEX_PRECISION, then narrowed to short.
      int markerType  = PrimitiveDataReader.getSI(in, attr.INDEX_PRECISION, attr);
      driver.markerType((short)markerType);
   }

   /**
    * Decode [xxx marker size:] [SS]
   */
   private void
   parseMarkerSize(DataInputStream in,
                   CGMAttributes   attr)
      throws Exception
   {
      // Decoded under MARKER_SIZE_SPECIFICATION_MODE; the flag blocks the extent-based default
      // marker size.
      float markerSize = PrimitiveDataReader.getSS(in, attr.MARKER_SIZE_SPECIFICATION_MODE, attr);
      driver.markerSize(markerSize);
      attr.hasSetMarkerSize = true;
   }

   /**
    * Decode [xxx marker colour:] CO
   */
   private void
   parseMarkerColour(DataInputStream in,
                     CGMAttributes   attr)
      throws Exception
   {
      // Same direct-versus-indexed bookkeeping as line colour, with the branches in the opposite
      // order: a non -1 index is kept for a later table lookup.
      CGMColor col = PrimitiveDataReader.getCO(in, attr);

      // do the driver call
      driver.markerColour(col.getColor());

      // update state
      if (col.getIndex() != -1)
      {
         attr.MARKER_COLOUR_INDEX = col.getIndex();
         attr.hasSetMarkerColor = false;
      }
      else
      {
         attr.MARKER_COLOUR = col.getColor();
         attr.hasSetMarkerColor = true;
      }
   }

   /**
    * Decode [text font index:] TI
   */
   private void
   parseTextFontIndex(DataInputStream in,
                      CGMAttributes   attr)
      throws Exception
   {
      // The index is narrowed to short and only stored in the attributes; unlike the other
      // decoders here, it makes no driver call.
      int fontIndex = PrimitiveDataReader.getSI(in, attr.INDEX_PRECISION, attr);
      attr.TEXT_FONT_INDEX = (short)fontIndex;
   }

   /**
    * Decode [character expansion factor:] R
   */
   private void
   parseCharacterExpansionFactor(DataInputStream in,
                                 CGMAttributes   attr)
      throws Exception
   {
      // A real in the current real format, passed straight through and not recorded in the
      // attributes.
      float expFactor = PrimitiveDataReader.getR(in, attr);
      driver.characterExpansionFactor(expFactor);
   }


   /**
    * Decode [xxx text colour:] CO
   */
   private void
   parseTextColour(DataInputStream in,
                   CGMAttributes   attr)
      throws Exception
   {
      // Direct colours are flagged as set; indexed ones leave the flag false for updateColors to
      // resolve.
      CGMColor col = PrimitiveDataReader.getCO(in, attr);

      // do the driver call
      driver.textColour(col.getColor());
      if (col.getIndex() != -1)
      {
         // update state
         attr.TEXT_COLOUR_INDEX = col.getIndex();
         attr.hasSetTextColor = false;
      }
      else
      {
         attr.TEXT_COLOUR = col.getColor();
         attr.hasSetTextColor = true;
      }
   }

   /**
    * Decode [character height:] V
   */
   private void
   parseCharacterHeight(DataInputStream in,
                        CGMAttributes   attr)
      throws Exception
   {
      // Height is a VDC value, so it is decoded by VDC_TYPE rather than by a size specification
      // mode.
      float height = PrimitiveDataReader.getVDC(in, attr.VDC_TYPE, attr);
      driver.characterHeight(height);
   }

   /**
    * Decode [ character orientation:] V V
   */
   private void
   parseCharacterOrientation(DataInputStream in,
                             CGMAttributes   attr)
      throws Exception
   {
      CGMPoint cOrientationUp   = null;
      CGMPoint cOrientationBase = null;

      // The up vector is read before the base vector, matching the driver's argument order.
      cOrientationUp = PrimitiveDataReader.getP(in, attr);
      cOrientationBase = PrimitiveDataReader.getP(in, attr);
      driver.characterOrientation(cOrientationUp, cOrientationBase);
   }

   /**
    * Decode [ text alignement:] IX IX R R
   */
   private void
   parseTextAlignment(DataInputStream in,
                      CGMAttributes   attr)
      throws Exception
   {
      // Both alignment values are read as 16-bit integers whatever INDEX_PRECISION is, then
      // narrowed to byte. The two continuity reals follow in that order.
      byte horizontalAlignment = (byte) PrimitiveDataReader.getSI(in, (short)16, attr);
      byte verticalAlignment   = (byte) PrimitiveDataReader.getSI(in, (short)16, attr);
      float horizontalContinuity = PrimitiveDataReader.getR(in, attr);
      float verticalContinuity = PrimitiveDataReader.getR(in, attr);

      driver.textAlignement(horizontalAlignment,
                            verticalAlignment,
                            horizontalContinuity,
                            verticalContinuity);
   }

   /**
    * Decode [interior style:] IS
   */
   private void
   parseInteriorStyle(DataInputStream in,
                      CGMAttributes   attr)
      throws Exception
   {
      // Read as a fixed 16-bit integer and narrowed to byte; nothing is stored in the attributes.
      int style = PrimitiveDataReader.getSI(in, (short)16, attr);
      driver.interiorStyle((byte)style);
   }

   /**
    * Decode [xxx fill colour:] CO
   */
   private void
   parseFillColour(DataInputStream in,
                   CGMAttributes   attr)
      throws Exception
   {
      CGMColor col = PrimitiveDataReader.getCO(in, attr);

      // do the driver call
      driver.fillColour(col.color);

      // update state
      if (col.colorIndex == -1)
      {
         attr.FILL_COLOUR = col.color;
         attr.hasSetFillColor = true;
      }
      else
      {
         attr.FILL_COLOUR_INDEX = col.colorIndex;
         attr.hasSetFillColor = false;
      }
   }

   /**
    * Decode [edge type:] IX
   */
   private void
   parseEdgeType(DataInputStream in,
                 CGMAttributes   attr)
      throws Exception
   {
      // Unlike line and marker type, the edge type reaches the driver as a full int.
      int edgeType = PrimitiveDataReader.getSI(in, attr.INDEX_PRECISION, attr);
      driver.edgeType(edgeType);
   }

   /**
    * Decode [xxx edge width:] [SS]
   */
   private void
   parseEdgeWidth(DataInputStream in,
                  CGMAttributes   attr)
      throws Exception
   {
      // Decoded under EDGE_WIDTH_SPECIFICATION_MODE; the flag blocks the extent-based default edge
      // width.
      float edgeWidth = PrimitiveDataReader.getSS(in, attr.EDGE_WIDTH_SPECIFICATION_MODE, attr);
      driver.edgeWidth(edgeWidth);
      attr.hasSetEdgeWidth = true;
   }

   /**
    * Decode [xxx edge colour:] CO
   */
   private void
   parseEdgeColour(DataInputStream in,
                   CGMAttributes   attr)
      throws Exception
   {
      // Same direct-versus-indexed bookkeeping as the other colours, driving hasSetEdgeColor.
      CGMColor col = PrimitiveDataReader.getCO(in, attr);

      // do the driver call
      driver.edgeColour(col.color);

      // update state
      if (col.colorIndex == -1)
      {
         attr.EDGE_COLOUR = col.color;
         attr.hasSetEdgeColor = true;
      }
      else
      {
         attr.EDGE_COLOUR_INDEX = col.colorIndex;
         attr.hasSetEdgeColor = false;
      }
   }

   /**
    * Decode [edge visibility:] EVIS
   */
   private void
   parseEdgeVisibility(DataInputStream in,
                       CGMAttributes   attr)
      throws Exception
   {
      // Read as a fixed 16-bit integer and narrowed to byte.
      int edgeVisibility = PrimitiveDataReader.getSI(in, (short)16, attr);
      driver.edgeVisibility((byte)edgeVisibility);
   }

   /**
     * Decode [colour table:] CI { CD }+
    */
   private void
   parseColourTable(DataInputStream in,
                    CGMAttributes   attr,
                    short           bytesLeft,
                    long            startPosition)
      throws Exception
   {
      // The start index is unsigned, read at COLOUR_INDEX_PRECISION, and the colours that follow
      // fill consecutive entries from there. Once they are stored, updateColors re-sends every
      // indexed attribute colour from the new table.
      int    startColourIndex = (int) PrimitiveDataReader.getUI(in, attr.COLOUR_INDEX_PRECISION, attr); // CI
      Vector readColors = new Vector();
      Color    c;

      // read colours while the element still has data left
      while ((bytesLeft - (attr.indexOfReadDatas - startPosition)) > 1)
      {
         // The loop runs while more than one byte of the element is unread, so a final pad byte is
         // never decoded as a colour. Each colour is read at COLOUR_PRECISION.
         c = PrimitiveDataReader.getCD(in, attr.COLOUR_PRECISION, attr);
         readColors.addElement(c);
      }

      // update state
      if (attr.COLOUR_TABLE == null)
      {
         // First table: sized exactly to the highest written entry plus one, so entries below
         // startColourIndex stay null.
         attr.COLOUR_TABLE = new Color[startColourIndex + readColors.size()];
      }
      else
      {
         // Example: an existing length of 4, start 2 and five colours need length 7. The table
         // grows to 7, the old four entries are copied, and entries 2 to 6 are then overwritten. A
         // table already long enough keeps its size and its entries outside the range.
         if (attr.COLOUR_TABLE.length < (startColourIndex + readColors.size()))
         {
            // increase size if needed
            Color[] tmp = new Color[(startColourIndex + readColors.size())];
            System.arraycopy(attr.COLOUR_TABLE, 0, tmp, 0, attr.COLOUR_TABLE.length);
            attr.COLOUR_TABLE = tmp;
         }
      }

      // set color entries
      for (int i = 0; i < readColors.size(); i++)
      {
         // Later tables with overlapping ranges replace earlier entries.
         attr.COLOUR_TABLE[startColourIndex + i] = (Color)readColors.elementAt(i);
      }

      // release vector reference
      readColors.removeAllElements();
      readColors = null;

      // update colour table dependency
      updateColors(attr);
   }

   /**
    * [symbol colour:] CO
   */
   private void
   parseSymbolColour(DataInputStream in,
                     CGMAttributes   attr)
      throws Exception
   {
      // A direct colour sets hasSetSymbolColor; an indexed one stores SYMBOL_COLOUR_INDEX for
      // table lookup.
      CGMColor col = PrimitiveDataReader.getCO(in, attr);

      // do the driver call
      driver.symbolColour(col.getColor());

      // update state
      if (col.getIndex() != -1)
      {
         attr.SYMBOL_COLOUR_INDEX = col.getIndex();
         attr.hasSetSymbolColor = false;
      }
      else
      {
         attr.SYMBOL_COLOUR = col.getColor();
         attr.hasSetSymbolColor = true;
      }
   }
}
