package com.lanvebex.catweb.visu.cgm;

import java.io.DataInputStream;

/**
 * This class handles all the Class 0 Elements which the CGM decoder supports.
 */
public final class CGMElementClass0Parser extends GenericCGMElementClassParser
{
  /**
   * Constructor.
   * @param driver the CGM driver.
   */
  public CGMElementClass0Parser(CGMModelerDriver driver)
  {
    // The driver is stored by the base class and used by every handler below.
    super(driver);
  }

  /**
   * Parse the element to the driver.
   * @param stream the stream.
   * @param attributes the attributes of the current CGM file.
   * @param element the element to parse.
   * @param byteNumber the number of bytes within the parameter list.
   * @param lastPartitionFlag flag set if it is the last partition of a partitioned element.
   */
  public void parseElement(DataInputStream stream, CGMAttributes attributes, byte element, short byteNumber,
      byte lastPartitionFlag) throws Exception
  {
    // Recorded before dispatch so endElement can skip any parameter bytes the handler left unread.
    long startingIndex = attributes.indexOfReadDatas;

    switch(element)
    {
      // NOOP element
      case 0:
      {
        // Skip the element
        this.skipElement(stream, byteNumber, lastPartitionFlag);
        // Skipped elements return directly; endElement must not run as well or it would consume
        // the bytes a second time.
        return;
      }

      // Begin metafile element
      case 1:
      {
        // An empty parameter list yields an empty identifier instead of a read past the element.
        this.parseBeginMetafile(stream, byteNumber, attributes);
        break;
      }

      // End metafile element
      case 2:
      {
        this.parseEndMetafile(stream, byteNumber);
        break;
      }

      // Begin picture element
      case 3:
      {
        this.parseBeginPicture(stream, byteNumber, attributes);
        break;
      }

      // Begin picture body element
      case 4:
      {
        this.parseBeginPictureBody(stream, byteNumber, attributes);
        break;
      }

      // End picture element
      case 5:
      {
        this.parseEndPicture(stream, byteNumber, attributes);
        break;
      }

      // Begin figure element
      case 8:
      {
        this.parseBeginFigure(stream, byteNumber, attributes);
        break;
      }

      // End figure element
      case 9:
      {
        this.parseEndFigure(stream, byteNumber, attributes);
        break;
      }

      // Begin tile array element
      case 19:
      {
        this.parseBeginTileArray(stream, byteNumber, attributes);
        break;
      }

      // End tile array element
      case 20:
      {
        this.parseEndTileArray(stream, byteNumber, attributes);
        break;
      }

      // Ids 6, 7 and 10 to 18 fall here with the unknown ones.
      default:
      {
        // The element does not match (for example a private class), skip it
        System.out.println("Unsupported element in class 0 : element id = " + element);

        this.skipElement(stream, byteNumber, lastPartitionFlag);
        // skipElement already moved the stream past the element, so endElement is bypassed.
        return;
      }
    }

    // Pass at the end of the element and position the next valid
    // byte after the end of the element
    this.endElement(stream, (int)(attributes.indexOfReadDatas - startingIndex), byteNumber);
  }

  /**
   * Parse the begin metafile element.
   * @param stream the stream.
   * @param byteNumber the number of bytes within the parameter list.
   * @param attributes the attributes of the current CGM file.
   */
  private void parseBeginMetafile(DataInputStream stream, short byteNumber, CGMAttributes attributes) throws Exception
  {
    // Parameters : Metafile identifier
    // Datatype : S = String (only if needed)
    if(byteNumber > 0) this.driver.beginMetafile(PrimitiveDataReader.getS(stream, attributes));
    
    // No metafile identifier
    else this.driver.beginMetafile("");
  }

  /**
   * Parse the end metafile element.
   * @param stream the stream.
   * @param byteNumber the number of bytes within the parameter list.
   */
  private void parseEndMetafile(DataInputStream stream, short byteNumber) throws Exception
  {
    // No parameters
    this.driver.endMetafile();
  }

  /**
   * Parse the begin picture element.
   * @param stream the stream.
   * @param byteNumber the number of bytes within the parameter list.
   * @param attributes the attributes of the current CGM file.
   */
  private void parseBeginPicture(DataInputStream stream, short byteNumber, CGMAttributes attributes)
      throws Exception
  {
    // Parameters 	: Picture identifier
    // Datatype 	: S
    if(byteNumber > 0) this.driver.beginPicture(PrimitiveDataReader.getS(stream, attributes));
    
    // No picture identifier defined
    else this.driver.beginPicture("");

    // Reset the image descriptor attributes now (control elements of previous image are finished)
    attributes.resetImageDescriptorAttributes();

    // Reset the other uncertain values
    attributes.resetControlElementsValues();
  }

  /**
   * Parse the begin picture body element.
   * @param stream the stream.
   * @param byteNumber the number of bytes within the parameter list.
   * @param attributes the attributes of the current CGM file.
   */
  private void parseBeginPictureBody(DataInputStream stream, short byteNumber, CGMAttributes attributes)
      throws Exception
  {
    // No parameters
    attributes.isInPictureBody = true;
    // The flag is set before the driver call, so the driver already sees the body state.
    this.driver.beginPictureBody();
  }

  /**
   * Parse the end picture element.
   * @param stream the stream.
   * @param byteNumber the number of bytes within the parameter list.
   * @param attributes the attributes of the current CGM file.
   */
  private void parseEndPicture(DataInputStream stream, short byteNumber, CGMAttributes attributes)
      throws Exception
  {
    // No parameters
    attributes.isInPictureBody = false;
    // Cleared before notifying the driver, matching the begin picture body order.
    this.driver.endPicture();
  }

  /**
   * Parse the begin figure element.
   * @param stream the stream.
   * @param byteNumber the number of bytes within the parameter list.
   * @param attributes the attributes of the current CGM file.
   */
  private void parseBeginFigure(DataInputStream stream, short byteNumber, CGMAttributes attributes)
      throws Exception
  {
    // No parameters
    this.driver.beginFigure();
  }

  /**
   * Parse the end figure element.
   * @param stream the stream.
   * @param byteNumber the number of bytes within the parameter list.
   * @param attributes the attributes of the current CGM file.
   */
  private void parseEndFigure(DataInputStream stream, short byteNumber, CGMAttributes attributes)
      throws Exception
  {
    // No parameters
    this.driver.endFigure();
  }

  /**
   * Parse the begin tile array element.
   * @param stream the stream.
   * @param byteNumber the number of bytes within the parameter list.
   * @param attributes the attributes of the current CGM file.
   */
  private void parseBeginTileArray(DataInputStream stream, short byteNumber, CGMAttributes attributes)
      throws Exception
  {
    // Each parameter is read, stored in the attributes and passed to the driver
    CGMPoint tileArrayPosition = PrimitiveDataReader.getP(stream, attributes);           attributes.tileArrayPosition = tileArrayPosition;
    // Parameters must be read in this exact order; each read advances the stream and the byte
    // counter.
    int      cellIncrementDirection = PrimitiveDataReader.getE(stream, attributes);      attributes.cellIncrementDirection = cellIncrementDirection;
    int      lineIncrementDirection = PrimitiveDataReader.getE(stream, attributes);      attributes.lineIncrementDirection = lineIncrementDirection;
    int      tileNumberInCellDirection = PrimitiveDataReader.getI(stream, attributes);   attributes.tileNumberInCellDirection = tileNumberInCellDirection;
    int      tileNumberInLineDirection = PrimitiveDataReader.getI(stream, attributes);   attributes.tileNumberInLineDirection = tileNumberInLineDirection;
    int      cellPerTileInCellDirection = PrimitiveDataReader.getI(stream, attributes);  attributes.cellPerTileInCellDirection = cellPerTileInCellDirection;
    int      cellPerTileInLineDirection = PrimitiveDataReader.getI(stream, attributes);  attributes.cellPerTileInLineDirection = cellPerTileInLineDirection;
    // Cell sizes are reals; the other counts and deltas are integers and the directions enumerated
    // values.
    float    cellSizeInCellDirection = PrimitiveDataReader.getR(stream, attributes);     attributes.cellSizeInCellDirection = cellSizeInCellDirection;
    float    cellSizeInLineDirection = PrimitiveDataReader.getR(stream, attributes);     attributes.cellSizeInLineDirection = cellSizeInLineDirection;
    int      pictureDeltaInCellDirection = PrimitiveDataReader.getI(stream, attributes); attributes.pictureDeltaInCellDirection = pictureDeltaInCellDirection;
    int      pictureDeltaInLineDirection = PrimitiveDataReader.getI(stream, attributes); attributes.pictureDeltaInLineDirection = pictureDeltaInLineDirection;
    int      cellNumberInCellDirection = PrimitiveDataReader.getI(stream, attributes);   attributes.cellNumberInCellDirection = cellNumberInCellDirection;
    int      cellNumberInLineDirection = PrimitiveDataReader.getI(stream, attributes);   attributes.cellNumberInLineDirection = cellNumberInLineDirection;

    // Values are stored in the attributes before the driver call, so they remain readable after
    // it.
    this.driver.beginTileArray(tileArrayPosition, cellIncrementDirection, lineIncrementDirection, tileNumberInCellDirection,
                               tileNumberInLineDirection, cellPerTileInCellDirection, cellPerTileInLineDirection,
                               cellSizeInCellDirection, cellSizeInLineDirection, pictureDeltaInCellDirection,
                               pictureDeltaInLineDirection, cellNumberInCellDirection, cellNumberInLineDirection);
  }
  
  /**
   * Parse the end tile array element.
   * @param stream the stream.
   * @param byteNumber the number of bytes within the parameter list.
   * @param attributes the attributes of the current CGM file.
   */
  private void parseEndTileArray(DataInputStream stream, short byteNumber, CGMAttributes attributes)
      throws Exception
  {
    // No parameters
    this.driver.endTileArray();
  }
}
