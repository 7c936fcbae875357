package com.lanvebex.catweb.visu.cgm;

import com.lanvebex.catweb.tools.browser.BrowserServices;
import com.lanvebex.catweb.tools.progress.UploaderThread;
import com.lanvebex.catweb.visu.scene.Drawing;

import java.io.BufferedInputStream;
import java.io.DataInputStream;

/**
 * This class parses a CGM file and translates it in a drawing.
 */
public class CGMDecoder extends UploaderThread {
  /**
   * Refresh stuff.
   */
  private long                    refreshDelta   = 500;
  /**
   * Zero makes the first element after the header trigger a refresh.
   */
  private long                    lastRefreshTime= 0;

  /**
   * The current element class.
   */
  private byte currentElementClass;

  /**
   * The current element ID.
   */
  private byte currentElementId;

  /**
   * The lenght of the parameter list of the current element.
   */
  private short currentElementParameterListLength;

  /**
   * Indicates if the current element is partitioned and if the current part is the last one.
   */
  private byte currentElementLastPartitionFlag;

  /**
   * The attributes of the CGM.
   */
  private CGMAttributes currentAttributes = null;

  /**
   * The objects we use to parse the data.
   */
  private CGMElementClass0Parser class0 = null;
  private CGMElementClass1Parser class1 = null;
  private CGMElementClass2Parser class2 = null;
  private CGMElementClass3Parser class3 = null;
  private CGMElementClass4Parser class4 = null;
  private CGMElementClass5Parser class5 = null;
  private CGMElementClass6Parser class6 = null;
  private CGMElementClass7Parser class7 = null;
  private CGMElementClass8Parser class8 = null;
  
  private CGMModelerDriver driver; 
  
  private Drawing drawing;

  /**
   * True by default, but the Drawing constructor turns bounding box computation off on the drawing
   * itself.
   */
  private boolean computeBoundingBox = true;

  /**
   * Cleared for the driver constructor, whose stream then is neither cleaned up nor nulled in
   * dispose.
   */
  private boolean shouldDisposeInheritance = true;

  /**
   * Constructor.
   * @param drawing la geométrie dans laquelle charger les données CGM
   */
  public CGMDecoder(Drawing drawing) {
    // With a null drawing, nothing is created and the parsers stay null.
    if (drawing!= null) {
      driver = new CGMModelerImplementation(drawing);
      this.drawing = drawing;
      // Bounds are refreshed by the decode loop through invalidateParentsBounds instead of per
      // primitive.
      drawing.setComputeBoundingBox(false);
      initialize();
    }
  }

  /**
   * Constructor.
   * @param driver the CGM driver.
   */
  protected CGMDecoder(CGMModelerImplementation driver)
  {
    this.driver = driver;
    this.drawing = driver.getDrawing();
    initialize();
    shouldDisposeInheritance = false;
  }

  /**
   * All nine parsers share one driver, so they must be rebuilt whenever the driver changes.
   */
  private final void initialize() {
    class0 = new CGMElementClass0Parser(this.driver);
    class1 = new CGMElementClass1Parser(this.driver);
    class2 = new CGMElementClass2Parser(this.driver);
    class3 = new CGMElementClass3Parser(this.driver);
    class4 = new CGMElementClass4Parser(this.driver);
    class5 = new CGMElementClass5Parser(this.driver);
    class6 = new CGMElementClass6Parser(this.driver);
    class7 = new CGMElementClass7Parser(this.driver);
    class8 = new CGMElementClass8Parser(this.driver);
  }
  
  public final void setComputeBoundingBox(boolean computeBoundingBox) {
    this.computeBoundingBox = computeBoundingBox;
    // The drawing and the driver are kept in step with the flag.
    this.drawing.setComputeBoundingBox(this.computeBoundingBox);
    ((CGMModelerImplementation)this.driver).setComputeBoundingBox(this.computeBoundingBox);
  }
  
  public final boolean isComputeBoundingBox() {
    return this.computeBoundingBox;
  }
  
  public final void setDrawing(Drawing drawing) {
    if (drawing!= null) {
      // A new driver is made, so initialize must follow to rebind the parsers to it.
      driver = new CGMModelerImplementation(drawing);
      this.drawing = drawing;
      initialize();
    } else
      System.err.println("CGMDecoder.setDrawing() : setting a null drawing");
  }
  
  /**
   * Decodes the defaults at the beginning of the file.
   * @param is the input stream.
   * @param attributes the attributes to fill with the defatuls.
   * @param byteNumber number of bytes to parse
   */
  protected final void decodeDefaults(DataInputStream is, CGMAttributes attributes, short byteNumber) throws Exception {
    // Locks the attributes while their byte counter drives the loop, so another decoder sharing
    // them cannot advance it mid-parse.
    synchronized(attributes) {
      // Get the attributes to fill
      this.currentAttributes = attributes;

      // Starts the parsing
      long startingIndex = this.currentAttributes.indexOfReadDatas;
      // Stops once byteNumber bytes have been consumed; an element that overruns ends the loop
      // past the limit rather than stopping at it.
      while((this.currentAttributes.indexOfReadDatas - startingIndex) < byteNumber) {
        // Parse the header of the element to parse
        this.readHeader(is);

        // Parses the element itself
        this.parseElement(is);      
      }
    }
  }

  /**
   * Parses the CGM file.
   * @param stream the stream to parse.
   * @return false if the file is not a CGM file.
   */
  private final boolean decode(DataInputStream stream) throws Exception {
    // Only the early return yields false; parse failures surface as exceptions instead.
    boolean isValidFile                         = true; // Is the file parsed a CGM file ?

    // Initialize the decoder.
    this.initializeDecoder();

    // Parse the header of the element.
    this.readHeader(stream);

    // The file is not CGM file
    if((this.currentElementClass != 0) || (this.currentElementId != 1)) {
      // The first element must be class 0 id 1, begin metafile.
      System.err.println("The file is not a valid CGM file");
      return(false);
    }

    // Parse the element itself.
    this.parseElement(stream);
    
    // Initialiser le delta de rafraichissement
    this.refreshDelta = this.inputStream.getTotalAmountOfBytes() / 1000;
    // One refresh per thousandth of the total size in milliseconds, at least 500: a 2,000,000 byte
    // file gives a 2000 ms delta.
    if(this.refreshDelta < 500) this.refreshDelta = 500;
    
    // Parse each element until the end metafile element.
    while((this.currentElementClass != 0) || (this.currentElementId != 2)) {
      // Parse the header of the element.
      this.readHeader(stream);

      // Parse the element itself
      this.parseElement(stream);


      // The loop tests the previous element, so the end metafile element is parsed before it
      // exits.
      long currentTime = System.currentTimeMillis();
      if((currentTime - this.lastRefreshTime) > this.refreshDelta) {
        // refresh de la géométrie du drawing
        if (this.computeBoundingBox)
          this.drawing.invalidateParentsBounds();
        
        // refresh de la fenêtre d'affichage
        this.inputStream.fireRefreshAndReframeEvent(this.drawing);
        // Refreshes are throttled by time, not by element count.
        this.lastRefreshTime = currentTime;
      }
    }
    
    return(isValidFile);
  }
  
  /**
   * Initializes the decoder.
   */
  private final void initializeDecoder() {
    this.currentAttributes = new CGMAttributes();
  }
  
  /**
   * Parse the header of an element.
   * @param stream the data input stream containing the datas.
   */
  private final void readHeader(DataInputStream stream) throws Exception {
    // The header is encoded on 16 bits.
    short header = PrimitiveDataReader.readWord(stream, this.currentAttributes);
    // Short headers never carry a partition flag, so it is cleared before a possible long header.
    this.currentElementLastPartitionFlag = 0;

    // Get the class of the element (bits #16 up to #13).
    this.currentElementClass = (byte)((header & 0xF000) >> 12);

    // Get the ID of the element (bits #12 up to #6).
    this.currentElementId = (byte)((header & 0x0FE0) >> 5);

    // Now the parameter list length will be individually treated by
    // the element, does NOT do it now.
    this.currentElementParameterListLength = (short)(header & 0x001F);

    // Should there have a list parameter of 31 or more bytes, must follow
    // a long format header
    if(this.currentElementParameterListLength == 31) {
      // Read the partition flag and the parameter list length on 15 bits
      short longHeader = PrimitiveDataReader.readWord(stream, this.currentAttributes);

      // Top bit of the second word is the partition flag; the remaining 15 bits hold lengths up to
      // 32767.
      this.currentElementLastPartitionFlag = (byte)((longHeader & 0x8000) >> 15);
      this.currentElementParameterListLength = (short)(longHeader & 0x7FFF);
    }
  }

  /**
   * Parse the element.
   * @param stream the data stream to parse.
   */
  private final void parseElement(DataInputStream stream) throws Exception {
    // Each class parser reads its parameters and keeps indexOfReadDatas in step with the stream.
    switch(this.currentElementClass) {
      // Class 0 element : Delimiter elements.
      case 0:
        this.class0.parseElement(stream,
                                 this.currentAttributes,
                                 this.currentElementId,
                                 this.currentElementParameterListLength,
                                 this.currentElementLastPartitionFlag);
        break;

      // Class 1 element : Metafile descriptors.
      case 1:
        this.class1.parseElement(stream,
                                 this.currentAttributes,
                                 this.currentElementId,
                                 this.currentElementParameterListLength,
                                 this.currentElementLastPartitionFlag);
        break;
        
      // Class 2 element : Picture descriptors.
      case 2:
        this.class2.parseElement(stream,
                                 this.currentAttributes,
                                 this.currentElementId,
                                 this.currentElementParameterListLength,
                                 this.currentElementLastPartitionFlag);
        break;
        
      // Class 3 element : Control elements.
      case 3:
        this.class3.parseElement(stream,
                                 this.currentAttributes,
                                 this.currentElementId,
                                 this.currentElementParameterListLength,
                                 this.currentElementLastPartitionFlag);
        break;
        
      // Class 4 element : Graphical Primitive elements.
      case 4:
        this.class4.parseElement(stream,
                                 this.currentAttributes,
                                 this.currentElementId,
                                 this.currentElementParameterListLength,
                                 this.currentElementLastPartitionFlag);
        break;
        
      // Class 5 element : Attributes elements.
      case 5:
        this.class5.parseElement(stream,
                                 this.currentAttributes,
                                 this.currentElementId,
                                 this.currentElementParameterListLength,
                                 this.currentElementLastPartitionFlag);
        break;
        
      // Class 6 element : Escape elements.
      case 6:
        this.class6.parseElement(stream,
                                 this.currentAttributes,
                                 this.currentElementId,
                                 this.currentElementParameterListLength,
                                 this.currentElementLastPartitionFlag);
        break;
        
      // Class 7 element : Extern elements.
      case 7:
        this.class7.parseElement(stream,
                                 this.currentAttributes,
                                 this.currentElementId,
                                 this.currentElementParameterListLength,
                                 this.currentElementLastPartitionFlag);
        break;
        
      // Class 8 element : Segmentation elements.
      case 8:
        this.class8.parseElement(stream,
                                 this.currentAttributes,
                                 this.currentElementId,
                                 this.currentElementParameterListLength,
                                 this.currentElementLastPartitionFlag);
        break;
        
      // Unknown classes (values above 8) are skipped here.
      default:
      {
        // If the length is odd, increment it. There is always padding to even
        if((this.currentElementParameterListLength % 2) != 0) {
          // Parameter lists are padded to even length, so 5 bytes means skipping 6.
          this.currentElementParameterListLength++;
        }

        // The element does not match (for example a private class), skip it
        // IMPORTANT : Update this value with the evolution of the construction of the parser
        stream.skipBytes(this.currentElementParameterListLength);
        break;
      }
    }
  }

  /**
   * Returns the current file attributes.
   * @return the CGMAttributes.
   */
  public final CGMAttributes getCurrentFileAttributes() {
    // Null before decoding starts and again after dispose.
    return(this.currentAttributes);
  }

  /**
   * Run this thread.
   */
  public void run() {
    // Decoding errors are printed, not rethrown, so the close and refresh below still run.
    try {
      BufferedInputStream bufferedInputStream = new BufferedInputStream(this.inputStream);
      DataInputStream     dataInputStream     = new DataInputStream(bufferedInputStream);

      // False only when the first element is not begin metafile.
      boolean parsedWithoutError = this.decode(dataInputStream);

      if(parsedWithoutError == true) {
        
        // force the invalidation of parent container
        this.drawing.invalidateParentsBounds();
        
        // allows the drawing to be compiled
        this.drawing.setCompilable(true);

        // only scale and not offset in cgm files
        if(this.currentAttributes.SCALING_MODE == 1) 
          if(((this.currentAttributes).SCALING_FACTOR != 1.0f))
            this.drawing.setUnit(this.currentAttributes.SCALING_FACTOR);  
      }
    } 
    catch(Exception e) { e.printStackTrace(); }

    // Runs whether or not decoding succeeded, so listeners always get a final reframe and refresh.
    try {
      this.inputStream.close();
      
      this.inputStream.fireReframeEvent(this.drawing);
      this.inputStream.fireRefreshEvent(this.drawing, true);
    } 
    catch(Exception e) { e.printStackTrace(); }

    // After this the decoder cannot be reused; fields including drawing are nulled.
    this.dispose();
    
    // pour appeler le garbage collecteur
    BrowserServices.getBrowserServices().gc();
    // The collector is requested twice in a row.
    BrowserServices.getBrowserServices().gc();
  }
  
  
  public void dispose() {
    this.currentAttributes = null;

    this.class0 = null;
    this.class1 = null;
    this.class2 = null;
    this.class3 = null;
    this.class4 = null;
    this.class5 = null;
    this.class6 = null;
    this.class7 = null;
    this.class8 = null;

    this.driver = null;
    this.drawing = null;
    // The stream is only cleaned up when the decoder was built from a Drawing.
    if(this.shouldDisposeInheritance) {
      this.inputStream.cleanup();
      this.inputStream = null;
    }
  }
  
  
}
