/*
 * Decodes a bit stream of TPS line geometry into a scene subtree under a master group, running as
 * an uploader thread. Each record starts with a code read by get4 and ends with a run of false
 * bits closed by a true bit; code 0 or an unknown code ends decoding. DEF_GROUP and UNDEF_GROUP
 * push and pop currentGroup, NEW_ELEMENT opens a white element holding one TPSShape, DEF_SHAPETYPE
 * picks one of three float accumulators, DEF_PRIMITIVE appends points to it and END_STRIP flushes
 * it into the shape as lines, a loop or a strip. Afterwards the input is closed or its leftover
 * bytes handed back, a final refresh fires and references are cleared.
 */
package com.lanvebex.catweb.catiav5drv.command.tolerancing;

import com.lanvebex.catweb.catiav5drv.util.Trace;
import com.lanvebex.catweb.tools.model.UUID;
import com.lanvebex.catweb.tools.progress.UploaderThread;
import com.lanvebex.catweb.visu.hcg.v3.BitSetInputStream;
import com.lanvebex.catweb.visu.scene.Model3DElement;
import com.lanvebex.catweb.visu.scene.Model3DGroup;
import com.lanvebex.catweb.visu.util.FloatList;
import com.lanvebex.catweb.visu.util.Matrix4;

import java.awt.Color;
import java.io.ByteArrayOutputStream;

/**
 * HCG decoder for TPS geometry.
 * Don't handle : UV & color, etc. 
 */
public final class TPSDecoder extends UploaderThread 
{
  
  //  Decoder of light TPS data stream
  
  private FloatList currentFloatList = null ;
  
  /**
   * END_STRIP picks the shape method by comparing currentFloatList against these references, so
   * the three must stay distinct objects.
   */
  private FloatList linesList = null ;
  private FloatList lineStripList = null ;
  private FloatList lineLoopList = null ;
  
  // Debug
  boolean closeAtTheEnd = true ;
    
  //	Hirarichal structures (Gr2Gr)
  private Model3DGroup masterGroup = null ;
  /**
   * Cursor state shared by the record handlers: the group that receives new children, the open
   * element and its shape; each persists across records until a closing code clears or replaces
   * it.
   */
  private Model3DGroup currentGroup = null ;
  private Model3DElement currentElement = null ;
  private TPSShape currentShape = null ;
    
  // Reduce Number of refreshment  
  static final long refreshDelta = 200 ;
  /**
   * Time of the last fired refresh; starting at 0 makes the first END_STRIP always fire one, since
   * the clock is far past 200 ms.
   */
  private long lastRefreshTime = 0 ;
  
  /*  Constructor */
  public TPSDecoder(Model3DGroup masterGroup_input) {
    super() ;
    masterGroup = masterGroup_input ;
    // Decoding starts at the master group, so top-level groups and elements become its children.
    currentGroup = masterGroup ;
  }

  /**
   * Drops the stream, the working list and every scene reference so the thread keeps none of them
   * after run, which calls this as its last step.
   */
  public void dispose() {
    inputStream = null ;
    if (currentFloatList != null) {
      currentFloatList.dispose() ; currentFloatList = null ;
    }
    currentElement = null ; currentShape = null ; currentGroup = null ;
    masterGroup = null ;
  }
  
  /* Reads length bytes from the stream, growing the buffer as bytes arrive */
  private static byte[] readBytes(BitSetInputStream bitStream, int length) throws Exception {
    // A negative length from a corrupt record is rejected here; the exception ends decoding
    // through the catch in run.
    if (length < 0) {
      throw new IllegalArgumentException("negative length: " + length) ;
    }
    ByteArrayOutputStream bytes = new ByteArrayOutputStream() ;
    // Reads one byte per iteration with get8; a length of 0 yields an empty array.
    for (int i = 0; i < length; i++) {
      bytes.write(bitStream.get8()) ;
    }
    return bytes.toByteArray() ;
  }

  //-----------------------------------------------------------------------------
  //    public void run()
  //-----------------------------------------------------------------------------
  
  /*  Decodes the input stream into the master group  */
  public void run() {
    Trace.println("TPSDecoder running.");
    BitSetInputStream bitStream = 
      new BitSetInputStream(inputStream) ;
            
    // Accumulators are allocated per run with an initial capacity of 300 floats, which is 100
    // points of three coordinates.
    linesList = new FloatList(300) ;
    lineStripList = new FloatList(300) ;
    lineLoopList = new FloatList(300) ;
        
    // No primitive kind is selected until a DEF_SHAPETYPE record arrives.
    currentFloatList = null ;
    try {
      // skip the leading flag
      bitStream.getBool() ; 
      
      // The first record code; each case reads the next one itself and continues, so the while
      // test only stops on code 0.
      int nextCode = bitStream.get4() ;
      while (nextCode != 0) { 
        switch (nextCode) {
          case 4096: { // DEF_GROUP
            Model3DGroup newGroup = new Model3DGroup() ;
            // A 32-bit length precedes the optional UUID bytes; 0 means the group gets no UUID.
            int uuidLength = bitStream.get32() ;
            if (uuidLength != 0) {
              byte[] uuidValues = readBytes(bitStream, uuidLength) ;
              UUID uuid = new UUID(uuidValues) ;
              newGroup.setUUID(uuid) ;
            }
            // The new group is attached to the current one and becomes current, so following
            // records nest inside it until the matching UNDEF_GROUP.
            currentGroup.addChild(newGroup);
            currentGroup = newGroup ;
            
            // marks a terminator
            while (!bitStream.getBool()) ;
            nextCode = bitStream.get4() ;
            continue ;
          }
          case 8192: { // UNDEF_GROUP
            // Closing a group also closes any element and shape left open in it, marking them
            // compilable.
            if (currentElement != null) {
              if (currentShape != null) {
                currentShape.setCompilable(true) ;
                currentShape = null ;
              }
              currentElement.setCompilable(true) ;
              currentElement = null ;
            }
            // Pops back to the parent group; the cast expects every parent on this path to be a
            // Model3DGroup.
            currentGroup = (Model3DGroup)(currentGroup.getParent()) ;
            while (!bitStream.getBool()) ;
            nextCode = bitStream.get4() ;
            continue ;
          }
          case 16384: { // NEW_ELEMENT
            // The previous element is marked compilable; it is then replaced below rather than
            // nulled.
            if (currentElement != null) {
              if (currentShape != null) {
                currentShape.setCompilable(true) ;
                currentShape = null ;
              }
              currentElement.setCompilable(true) ;
            }
            currentElement = new Model3DElement() ;
            
            // Elements start white, both as original and as current colour.
            currentElement.setOrigColor(Color.white) ;
            currentElement.setColor(Color.white) ;
                   
            int instanceLength = bitStream.get32();
            // check the instance
            if (instanceLength != 0) { // have a u.u.i.d
              byte[] instanceU = readBytes(bitStream, instanceLength) ;
              UUID uid = new UUID(instanceU) ;
              currentElement.setUUID(uid) ;
              Trace.println(uid) ;
            }
            
            // Each element gets one TPSShape as its level of detail, which later END_STRIP records
            // fill.
            currentShape = new TPSShape() ;
            currentElement.addLOD(currentShape) ;

            // Without a current group the element is built but not attached to the scene.
            if (currentGroup != null)
              currentGroup.addChild(currentElement); 
                        
            while (!bitStream.getBool()) ;
            nextCode = bitStream.get4() ;
            continue ;
          }
          case 20480: { // NULL_SHAPETYPE
            if (currentShape != null) {
              // Bounds are computed once the shape is complete, and its parents are told their
              // bounds are stale.
              currentShape.computeBoundings() ;
              currentShape.invalidateParentsBounds() ;
              currentShape.setCompilable(true) ;
              currentShape = null ;
            }
	          
            currentElement.setCompilable(true);
            currentElement = null ;
            while (!bitStream.getBool()) ;
            nextCode = bitStream.get4() ;
            continue ;
          }
          case 24576: { // DEF_XFORM
            Matrix4 XForm = new Matrix4() ;
            float[] matrix = XForm.getValue() ;
            // Twelve floats are read row by row into slots 0-2, 4-6, 8-10 and 12-14 of the 4x4
            // array, and the last column is filled with 0, 0, 0, 1.
            matrix[0] = bitStream.getFloat() ; matrix[1] = bitStream.getFloat() ; matrix[2] = bitStream.getFloat() ; matrix[3] = 0f ;
            matrix[4] = bitStream.getFloat() ; matrix[5] = bitStream.getFloat() ; matrix[6] = bitStream.getFloat() ; matrix[7] = 0f ;
            matrix[8] = bitStream.getFloat() ; matrix[9] = bitStream.getFloat() ; matrix[10] = bitStream.getFloat() ; matrix[11] = 0f ;
            matrix[12] = bitStream.getFloat() ; matrix[13] = bitStream.getFloat() ; matrix[14] = bitStream.getFloat() ; matrix[15] = 1f ;
            
            // The transform applies to the open element if there is one, otherwise to the current
            // group.
            if (currentElement != null) {
              currentElement.setXForm(XForm) ;
              currentElement.setOrigXForm(XForm) ;
            }
            else {
              currentGroup.setXForm(XForm) ;
              currentGroup.setOrigXForm(XForm) ;
            }
            
            while (!bitStream.getBool()) ;
            nextCode = bitStream.get4() ;
            continue ;
          }
            
          case 28672: { // DEF_SHAPETYPE
            // An unrecognised shape type leaves the previously selected accumulator in place.
            int shapeType =  bitStream.get4() ;
            switch (shapeType) {
              case -28672: // LINES
                currentFloatList = linesList ;
                break ;
              case -24576: // LINE_STRIP
                currentFloatList = lineStripList ;
                break ;
              case -20480: // LINE_LOOP
                currentFloatList = lineLoopList ;
                break ;
              default:
                break ;
            }
            
            while (!bitStream.getBool()) ;
            nextCode = bitStream.get4() ;
            continue ;
          }
          
          case -16384: { // DEF_PRIMITIVE
            // A 16-bit point count follows; each point is two floats with z fixed at 0, so a count
            // of 3 appends 9 floats.
            int masterType =  bitStream.get16() ;
            for (int i = 0; i < masterType; i++) {
              currentFloatList.addElement(bitStream.getFloat()) ;
              currentFloatList.addElement(bitStream.getFloat()) ;
              currentFloatList.addElement(0f) ;
            }
            while (!bitStream.getBool()) ;
            nextCode = bitStream.get4() ;
            continue ;
          }
                
          case -32768: { // END_STRIP
            // Copies the accumulated points out, empties the list for reuse, and hands the array
            // to the shape method matching the list's identity; lineStripList falls to the else
            // branch.
            float data[] = new float[currentFloatList.size()]  ;
            currentFloatList.copyInto(data) ;
            currentFloatList.empty() ;
            if (currentFloatList == linesList) {
              currentShape.addLines(data) ;
            }
            else if (currentFloatList == lineLoopList) {
              currentShape.addLineLoop(data) ;
            }
            else {
              currentShape.addLineStrip(data) ;
            }
            
            // request a local refresh 
            long currentTime = System.currentTimeMillis() ;
            // Refreshes are throttled to at most one per refreshDelta: with the last at 1000 ms, a
            // strip at 1150 ms fires none and one at 1250 ms fires and moves the mark to 1250.
            if ((currentTime - lastRefreshTime) > refreshDelta) {
              inputStream.fireRefreshEvent(masterGroup, true) ;
              lastRefreshTime = currentTime ;
            }
            
            while (!bitStream.getBool()) ;
            nextCode = bitStream.get4() ;
            continue ;
          }
          // An unknown code cannot be parsed, so decoding stops there.
          default:
            nextCode = 0 ;
            break ;
        }
      }
    }
    catch (Exception e) {
      // Any decoding error stops the loop here; the cleanup below still runs and the partly built
      // scene stays in place.
      Trace.println("stop : une exception.");
      e.printStackTrace() ;
    }
    
    // With closeAtTheEnd true the input is closed; otherwise the bytes bitStream buffered but did
    // not consume are given back to the input stream.
    if (closeAtTheEnd == true) {
      try {
        inputStream.close() ;
      } catch (Exception e) { e.printStackTrace() ; }
    }
    else {
      try {
        inputStream.setRemainingBytes(bitStream.getLastBytes()) ;
      }
      catch (Exception e) { e.printStackTrace() ; }
    }
    
    Trace.println("fin") ;
    
    // force a local refresh 
      inputStream.fireRefreshEvent(masterGroup, true) ;
      
      // Runs after the final refresh, which fires even when decoding failed so partial results
      // still show; then the bit stream and all references are released.
      bitStream.dispose() ; bitStream = null ;
      dispose() ;
  }
}
