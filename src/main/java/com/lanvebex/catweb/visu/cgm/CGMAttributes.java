package com.lanvebex.catweb.visu.cgm;

import java.awt.Color;
import java.awt.Font;

/**
 * Internal class to store the attributes values of the CGM file currently parsed (see
 * CGMModeler).<br>
 * Each class will contain the attributes specific to the elements it represent. In internal package
 * and for simplicity, all the attributes are public.<br>
 */
public final class CGMAttributes
{
  // Class 1 attributes : metafile descriptor
  public byte      VDC_TYPE                = 0;                             // INTEGER
  /**
   * Bit counts; getPSize derives byte counts from the precision fields, so changing a default
   * changes how many bytes every later read consumes.
   */
  public short     INTEGER_PRECISION       = 16;
  public short     REAL_PRECISION          = 32;
  public byte      REAL_TYPE               = 1;
  public short     INDEX_PRECISION         = 16;
  public short     COLOUR_PRECISION        = 8;
  public short     COLOUR_INDEX_PRECISION  = 8;
  /**
   * The colour index range starts at 0, so this default allows 64 table entries.
   */
  public long      MAXIMUM_COLOUR_INDEX    = 63;
  /**
   * Per-component bounds for the RGB model, one per channel.
   */
  public long[]    MINIMUM_RGB_VALUE       = { 0, 0, 0 };
  public long[]    MAXIMUM_RGB_VALUE       = { 255, 255, 255 };
  /**
   * Four bounds, one per CMYK channel.
   */
  public long[]    MINIMUM_CMYK_VALUE      = { 0, 0, 0, 0 };
  public long[]    MAXIMUM_CMYK_VALUE      = { 255, 255, 255, 255 };

  // Picture descriptor and control attributes
  public short     VDC_REAL_PRECISION      = 32;
  public byte      VDC_REAL_TYPE           = 1;
  public short     VDC_INTEGER_PRECISION   = 16;
  public short     NAME_PRECISION          = 16;
  /**
   * Only the values 1 (commented RGB) and 0 for SCALING_MODE (commented ABSTRACT) are named here;
   * the other values are left as the file supplies them.
   */
  public byte      COLOUR_MODEL            = 1;                             // RGB
  /**
   * CGMDecoder.run passes SCALING_FACTOR to the drawing only when this field is 1 and the factor
   * differs from 1.
   */
  public byte      SCALING_MODE            = 0;                             // ABSTRACT
  public float     SCALING_FACTOR          = 1f;
  public byte      COLOUR_SELECTION_MODE   = 0;
  public byte      LINE_WIDTH_SPECIFICATION_MODE  = 1;
  public byte      MARKER_SIZE_SPECIFICATION_MODE = 1;
  public byte      EDGE_WIDTH_SPECIFICATION_MODE  = 1;
  /**
   * Default extent spans 0..32767 on both axes, the largest value a signed 16 bit VDC integer can
   * hold.
   */
  public CGMPoint  VDC_EXTENT_POINT1       = new CGMPoint(0, 0);
  public CGMPoint  VDC_EXTENT_POINT2       = new CGMPoint(32767, 32767);
  public byte      DEVICE_VIEWPORT_SPECIFICATION_MODE  = 0;
  public float     DEVICE_VIEWPORT_SCALE               = 1f;

  // Class 5 attributes : Attributes elements
  public Color[]   COLOUR_TABLE            = null;
  public long      AUXILIARY_COLOUR_INDEX  = 0;
  public Color     AUXILIARY_COLOUR        = null;
  /**
   * The index is kept next to the resolved Color; both start at 1 while the Color stays null until
   * set.
   */
  public long      LINE_COLOUR_INDEX       = 1;
  public Color     LINE_COLOUR             = null;
  public long      EDGE_COLOUR_INDEX       = 1;
  public Color     EDGE_COLOUR             = null;
  public long      TEXT_COLOUR_INDEX       = 1;
  public Color     TEXT_COLOUR             = null;
  public long      FILL_COLOUR_INDEX       = 1;
  public Color     FILL_COLOUR             = null;
  public long      MARKER_COLOUR_INDEX     = 1;
  public Color     MARKER_COLOUR           = null;
  public long      SYMBOL_COLOUR_INDEX     = 1;
  public Color     SYMBOL_COLOUR           = null;

  // Font attributes
  public short     TEXT_FONT_INDEX         = 1;
  public java.awt.Font[] FONT_LIST          = null;    

  // Tile Array Parameters
  protected CGMPoint tileArrayPosition            = null;
  protected int      cellIncrementDirection       = 0;
  protected int      lineIncrementDirection       = 0;
  protected int      tileNumberInCellDirection    = 0;
  protected int      tileNumberInLineDirection    = 0;
  protected int      cellPerTileInCellDirection   = 0;
  protected int      cellPerTileInLineDirection   = 0;
  protected float    cellSizeInCellDirection      = 0;
  protected float    cellSizeInLineDirection      = 0;
  protected int      pictureDeltaInCellDirection  = 0;
  protected int      pictureDeltaInLineDirection  = 0;
  protected int      cellNumberInCellDirection    = 0;
  protected int      cellNumberInLineDirection    = 0;

  // Security variables
  protected boolean hasSetAuxiliaryColor = false;
  protected boolean hasSetTextColor      = false;
  protected boolean hasSetLineColor      = false;
  protected boolean hasSetMarkerColor    = false;
  protected boolean hasSetFillColor      = false;
  protected boolean hasSetEdgeColor      = false;
  protected boolean hasSetSymbolColor    = false;

  protected boolean hasSetLineWidth      = false;
  protected boolean hasSetEdgeWidth      = false;
  protected boolean hasSetMarkerSize     = false;
  
  /**
   * Tracks whether the file supplied an extent; until then VDC_EXTENT_POINT1 and 2 hold the
   * defaults.
   */
  protected boolean hasSetVDCExtent      = false;
  
  // State of the parsed element
  protected boolean isInPictureBody      = false;

  // At what byte are we of the current file ?
  protected long    indexOfReadDatas     = 0;
    
  /**
   * Returns the number of byte 'P' is encoded into.
   * @return int
   */
  protected int getPSize()
  {
    // VDC_TYPE 0 selects integer VDC; any other value uses the real precision.
    if (VDC_TYPE == 0)
    {
      // Shifts the bit precision right by 2, i.e. divides it by 4: 16 bits gives 4, 32 bits gives
      // 8. This equals the bytes for two coordinates, one point.
      return VDC_INTEGER_PRECISION >> 2;
    }
    else
    {
      return VDC_REAL_PRECISION >> 2;
    }
  }
  
  /**
   * Resets the value of the attributes set by the Picture Descriptor.
   */
  protected void resetImageDescriptorAttributes()
  {
  }

  /**
   * Resets the value of the attributes set by control elements.
   */
  protected void resetControlElementsValues()
  {
    // Only the auxiliary colour flag is cleared; the other hasSet flags survive into the next
    // picture.
    hasSetAuxiliaryColor = false;
  }
}
