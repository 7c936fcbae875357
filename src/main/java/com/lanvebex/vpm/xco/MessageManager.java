package com.lanvebex.vpm.xco;

import com.lanvebex.catweb.base.util.Trace;

import java.util.Vector;

/**
 * This class is in charge of storing all the data that are sent to the server.
 * The way differnet types of elements are encoded. All data that are sent to 
 * the server using a Java Vector ; the manager contains some useful methods
 * to fill it in.
 */
public class MessageManager 
{
  /**
   * AddressList and SizeList act as stacks with one entry per open block; they must stay the same
   * length as the open nesting.
   */
  protected Vector	AddressList;
  protected Vector	SizeList;
  protected Vector	ObjectList;


  /**
   * Marker written first in every message; isEncodedMessage compares the start of the bytes with
   * it.
   */
  private static final String EncodingString = "VPM2_AUDOIR_MSG";
  public static final String CATVpmObjectBlock = "OBJECT";
  public static final String CATVpmDataBlock = "DATA";
  public static final String CATVpmDiagnosisBlock = "DIAGNOSIS";
  public static final String CATVpmIdData = "ID";
  public static final String CATVpmNewIdData = "NEW_ID";
  public static final String CATVpmNewNameData = "NEW_NAME";
  public static final String CATVpmNewIIIdData = "NEW_II_ID";
  public static final String CATVpmNewIINameData = "NEW_II_NAME";
  public static final String CATVpmNewDVIdData = "NEW_DV_ID";
  public static final String CATVpmNewDVNameData = "NEW_DV_NAME";
  public static final String CATVpmIIIdData = "II_ID";
  public static final String CATVpmIINameData = "II_NAME";
  public static final String CATVpmDVIdData = "DV_ID";
  public static final String CATVpmDVNameData = "DV_NAME";
  public static final String CATVpmDVDefData = "DV_DEF";
  public static final String CATVpmMatrix12Data = "MATRIX_12";
  public static final String CATVpmZoneDefData = "ZONE_DEF";
  public static final String CATVpmRedData = "RED";
  public static final String CATVpmGreenData = "GREEN";
  public static final String CATVpmBlueData = "BLUE";
  public static final String CATVpmModeData = "MODE";
  public static final String CATVpmDVStreamData = "DV_STREAM";
  public static final String CATVpmTimeStampData = "TIME_STAMP";
  public static final String CATVpmSeverityData = "SEVERITY";
  public static final String CATVpmShortMsgData = "SHORT_MSG";
  public static final String CATVpmLongMsgData = "LONG_MSG";
  public static final String CATVpmCmdNameData = "CMD_NAME";
  public static final String CATVpmArgNameData = "ARG_NAME";
  public static final String CATVpmArgDefData = "ARG_DEF";
  public static final String CATVpmSessionPath = "SESSION_PATH";
  public static final String CATVpmSessionType = "SESSION_TYPE";
  public static final String CATVpmDrawMode = "DRAW";
  public static final String CATVpmImageData = "IMAGE";

  // Mask to be used in mask activation
  public static final int CATVpmOpenStream = 1;
  /**
   * Mask values are separate bits (0x1, 0x10, 0x100, 0x1000), so they can be OR'ed together.
   */
  public static final int CATVpmSingle = 16;  
  public static final int CATVpmAddActive = 256;
  public static final int CATVpmReplaceActive = 4096;
  
  protected static Trace	MsgManagerTrace = Trace.getInstance("Interoperability");

  /**
   * Constructs a new MessageManager with a command name.
   * @param commandName  the command name
   */
  public MessageManager(String commandName) 
  {    
    AddressList = new Vector();
    SizeList = new Vector();
    ObjectList = new Vector(20, 20);

    // The message starts with the marker and then the command name, before any block.
    ObjectList.addElement(EncodingString);
    ObjectList.addElement(commandName);
  }
  
  /**
   * the method that should be used to specify that new infos are going to 
   * follow 
   * @param blockName  the infos name
   */
   public void openBlock( String blockName )
   {
    ObjectList.addElement(blockName);
    
    // Records the index of the size placeholder added just below, which closeBlock overwrites.
    Integer int1 = new Integer(ObjectList.size());
    AddressList.addElement(int1);

    // The running size starts at 4, for the block's own size field.
    Integer int2 = new Integer(4);
    SizeList.addElement(int2);
    ObjectList.addElement(int2);
  }

  /**
   * the opposite method of openBlock 
   */
  public void closeBlock() 
  {
    // Writes the block size at the address reserved by openBlock
    int address = ((Integer) AddressList.elementAt(AddressList.size() - 1)).intValue();
    Integer int1 = (Integer) SizeList.elementAt(SizeList.size() - 1);
    // Each data entry's size goes into the running block total, but a nested block's total is not
    // added to its parent's.
    ObjectList.setElementAt(int1, address);
    SizeList.removeElementAt(SizeList.size() - 1);
    AddressList.removeElementAt(AddressList.size() - 1);
  }


  /**
    * add a piece of data of the corresponding type to the message
    * @param typeName the data type
    * @param dataSize the data number of byte
    * @param valObject the data itself
    */
  public void addData(String typeName, int dataSize, Object valObject) 
  {
    // An entry counts its payload, the type name with its terminating zero, and a 4-byte size; for
    // example, "RED" with 4 bytes gives 4+3+1+4 = 12.
    int dataBlockSize = (dataSize + typeName.length() + 1) + 4;

    // Requires an open block; calling it with none throws ArrayIndexOutOfBoundsException.
    int i = ((Integer) SizeList.elementAt(SizeList.size() - 1)).intValue();
    Integer int1 = new Integer(i + dataBlockSize);

    Integer int2 = new Integer(dataBlockSize);

    SizeList.setElementAt(int1, SizeList.size() - 1);
    ObjectList.addElement(int2);
    ObjectList.addElement(typeName);
    ObjectList.addElement(valObject);
  }
  
  /** Retourne le vecteur representatif du message */
  public Vector getObjectVector() {
    // Returns the live vector, so changes made through it change the message.
    return ObjectList;
  }


  /** Retourne le vecteur representatif du message */
  public Object[] getObjectArray() {
    Object[] obj = new Object[ObjectList.size()];
    for (int i = 0; i < ObjectList.size(); i++)
		obj[i] = ObjectList.elementAt(i);
    return obj;
  }

  /**
   * Method used to calculate the size of a byte array that represents a String.
   * @param bdat     the byte array.
   * @param beginIdx the first index of the bytes designating the string.
   *                 A negative value for this index is considered as a 0 value.
   * @return the size of the string in bytes ; <code>-1</code> when no 0 is
   * 	found in the byte array (which is an error and thus means that 
   *	the byte array format is not correct).
   */
  public static int getStringLength(byte[] bdat, int beginIdx) {
    int lg = -1;
    if ( ( bdat != null ) && ( bdat.length > 0 ) ) {
      int idx = ( beginIdx < 0 ? 0 : beginIdx );
      while ( ( idx < bdat.length ) && ( bdat[ idx ] != 0 ) ) {
        idx += 1;
      }
      if ( idx < bdat.length ) {
        // With a negative beginIdx the search starts at 0 but the length is still taken from
        // beginIdx.
        lg = idx - beginIdx;
      }
    }
    return lg;
  }



  //===========================================
  // Static methods
  //===========================================

  /**
   * Test if the specified byte array represents an encoded message
   * .
   * @param msg the byte array.
   * @return  <code>true</code> if the message is encoded ;
   *          <code>false</code> otherwise.
   * @see    #EncodingString
   */
  public static boolean isEncodedMessage(byte[] msg) {
    boolean encoded = false;
    if ( ( msg != null ) && ( msg.length >= EncodingString.length() ) ) {
      // msg must be at least as long as the marker, or the String constructor throws.
      encoded = new String( msg, 0, EncodingString.length() )
                         .equals( EncodingString );
    }
    return encoded;
  }

  /**
   * Returns the name of the command in an encoded message.
   * @param msg the byte array representation of the message.
   * @return the name of the command (may be the empty string), or
   *         <code>null</code> if the specified message is not valid.
   */
  public static String getCommandName(byte[] msg) {
    // Without a marker the name is read from offset 0.
    int idx = 0;
	int lg = 0;

    if ( isEncodedMessage( msg ) ) {
	  idx = EncodingString.length() + 1;
    } 
    
    // Retrieves the length of the string
    //-----------------------------------
    lg = getStringLength( msg, idx );

    // When no terminator is found lg is -1 and null is returned.
    if ( lg < 0 ) {
      return null;
    }
    return new String( msg, idx, lg );
  }

  /**
   * Returns the number of blocks with a given name in a message.
   * @param msg       the message (byte array).
   * @param blockName the block name.
   * @return the number of blocks.
   */
  public static int getNumberBlock( byte[] msg, String blockName ) {
    //----------------------------------------
    // Local variables and initializations
    //----------------------------------------
    int nblock  = 0;
	int[] nxtPos = new int[1]; nxtPos[0]  = -1;
    int curPos  = -1;



    //----------------------------------------
    // First block
    //----------------------------------------
    getNextBlock( msg, blockName, nxtPos );
    curPos = nxtPos[0];

    //----------------------------------------
    // Loops on blocks and gets its number
    //----------------------------------------
    while ( ( curPos > 0 ) && ( curPos < msg.length - 4 ) ) {
	  nblock += 1;
	  getNextBlock( msg, blockName, nxtPos );
	  curPos = nxtPos[0];
    }

    return nblock;
  }

  /**
   * Retrieves the next blocks position into a byte array.
   * @param msg       the byte array.
   * @param blockName the block name.
   * @param nextPos   (in/out) the position in the byte array. The initial value
   *                  should be -1. The value is indicative because of course
   *                  it is an output parameter ; therefore this method is
   *                  somehow equivalent to a pointer in C.
   *                  If this value is negative, it means the end of the array
   *                  is reached or that the block name is not found.
   * @see #getNumberBlock
   */
  public static void getNextBlock(byte[] msg,
                                  String blockName,
		                  int[] nextPos) 
  {
    //----------------------------------------
    // Verifies parameters
    //----------------------------------------
    if ( ( blockName == null ) || ( blockName.length() <= 0 ) ) {
      // An empty or null name matches any block.
      getNextBlock( msg, nextPos );
	} else {
      
      //----------------------------------------
      // Gets next block and compares its name
	  //  with the specified one.
      //----------------------------------------
	  getNextBlock( msg, nextPos );
      while ( ( nextPos[0] > 0 ) && ( nextPos[0] < msg.length ) ) {
        // Each block starts with its zero-terminated name.
        int     lg      = getStringLength( msg, nextPos[0] );
        String  curName = new String( msg, nextPos[0], lg );
        
	    if ( curName.equals( blockName ) ) {
	      break;
		}
        getNextBlock( msg, nextPos );
      }
    }
  } // end of getNextBlock( byte[], String, int[] )

  /**
   * Retrieves the next block position into a byte array.
   * @param msg     the byte array.
   * @param nextPos (input/output) the position in the byte array.
   *                A negative initial value means that the user wants
   *                to get the first block of the message whatever its
   *                name is. After a valid call, this value is always
   *                greater than 0 or -1.
   */
  public static void getNextBlock(byte[] msg, int[] nextPos) {
    //----------------------------------------
    // Verifies parameters
    //----------------------------------------
    if ( ( msg == null ) || ( msg.length <= 0 ) ) {
      nextPos[ 0 ] = -1;
	} else {
   
      //----------------------------------------
      // First block
      //----------------------------------------
      if ( nextPos[ 0 ] < 0 ) {
        // The first block follows the marker and command name, each ended by a zero byte; if no
        // command terminator is found this gives 0 and the result becomes -1.
        nextPos[ 0 ] = getStringLength( msg, EncodingString.length()+1 ) + 1;
	    if ( nextPos[ 0 ] > 0 ) {
	      nextPos[0] += EncodingString.length() + 1;
		}
        if ( nextPos[ 0 ] > (msg.length - 4) ) {
          nextPos[ 0 ] = -1;
		}
        
      //----------------------------------------
      // Others blocks
      //----------------------------------------
	  } else {
        // Later blocks move forward by the stored size; a size of zero or less ends the walk with
        // -1.
        int curSize = getBlockSize( msg, nextPos[0] );

	    if ( curSize <= 0 ) {
          nextPos[ 0 ] = -1;
		} else {  
          nextPos[ 0 ] += curSize;
	      if ( nextPos[ 0 ] > (msg.length - 4) ) {
	        nextPos[ 0 ] = -1;
		  }
		}
	  }
    }
  } // end of getNextBlock( byte[], int[] )
  
  /**
   * Returns the size (in bytes) of the specified block.
   * @param msg      the message.
   * @param curBlock the block position.
   * @return the size or -1 if an error occurs.
   */
  public static int getBlockSize( byte[] msg, int curBlock ) {
  	MsgManagerTrace.println("getBlockSize -> Current block position : " + curBlock);
    // Block layout: name, zero byte, then a 4-byte size counted from the size field; the total is
    // name+1+size.
    int xs = getStringLength( msg, curBlock ) + 1;
    int lg = xs;
  	MsgManagerTrace.println("getBlockSize -> Current block string length : " + lg);
	if ( lg <= 0 ) {
      xs = -1;
	} else {
      xs += Xco.byteToInt( msg, curBlock + lg );
	}
  	MsgManagerTrace.println("getBlockSize -> Current block size : " + xs);
	return xs;
  } // end of getBlockSize( byte[], int )

  
  /**
   * Retrieves the next occurence of a given data inside a block.
   * @param msg         the message.
   * @param curBlock    the block offset.
   * @param dataName    the name of the looked up data.
   * @param dataSize    the size of the found data.
   * @param curDataOffset (in/out) the position (index) in the message.
   *                    The initial value should be 0, note that with the
   *                    first call, only the data which name is specified is
   *                    looked up ; subsequent calls (with an updated index)
   *                    will look for the next occurence of the data. See the
   *                    description of a similar method
   *                    {@link #getNextDataBlock(byte[],int,String,int[]) getNextDataBlock}
   *                    for more details (which might help you to implement
   *                    your own subclass of MessageManager).
   *                     
   */
  public static void getData(byte[] msg,
			     int curBlock,
			     String dataName,
			     int[] dataSize,
			     int[] curDataOffset) 
  {
	// Data entries read here start with a 4-byte big-endian size, then the zero-terminated type
	// name, then the payload.
	int curBlockSize = 0;
	int[] tmpOffset = new int[1];

  	MsgManagerTrace.println("getData -> Current block position : " + curBlock);
  	MsgManagerTrace.println("getData -> Current data position  : " + curDataOffset[0] );
  	MsgManagerTrace.println("getData -> Search data type       : " + dataName);
	//----------------------------------------
	// Verifies parameters
	//----------------------------------------
	if ( ( msg == null ) || ( msg.length <= 0 )
         || ( curBlock <= 0 ) || ( curBlock > ( msg.length - 4 ) )
         || ( dataName == null ) || ( dataName.length() <= 0 ) ) {
         curDataOffset[0] = -1;   // Error
    } else {
  	  MsgManagerTrace.println("getData -> Search of the next data (init search datas ok)");

      //----------------------------------------------------------
      // Gets the size of the specified block
      //----------------------------------------------------------
      if ( (curBlockSize = getBlockSize( msg, curBlock )) <= 0 ) {
        curDataOffset[0] = -1;
	  } else {

        //----------------------------------------------------------
        // The offset checking
        //----------------------------------------------------------
	    if ( ( curDataOffset[0] > 0 )
		     && ( ( curDataOffset[0] - curBlock >= curBlockSize )
                  || ( curDataOffset[0] - curBlock <= 0 )
                )
          ) {
          curDataOffset[0] = -1;
		}
        
        //----------------------------------------------------------
        // Search for the next data of the same type
        //----------------------------------------------------------
		tmpOffset[0] = -1;
	    if ( curDataOffset[0] == -1 ) {
          getNextDataBlock( msg, curBlock, dataName, tmpOffset );
		} else {
		  getNextDataBlock( msg, curBlock, dataName, tmpOffset );
          while ( ( tmpOffset[0] > 0 ) && ( tmpOffset[0] < curDataOffset[0] ) ) {
		    getNextDataBlock( msg, curBlock, dataName, tmpOffset );
          }
		}

  	    MsgManagerTrace.println("getData -> Data block position : " + tmpOffset[0]);
	    if ( ( tmpOffset[0] > curBlock )
             && ( tmpOffset[0] < ( curBlock + curBlockSize ) )
           ) {

          // The size is read big-endian, each byte taken as unsigned.
          dataSize[0] = ((int)(msg[tmpOffset[0] + 3]) & 0xFF) |
                        (((int)(msg[tmpOffset[0] + 2]) & 0xFF) << 8) |
                        (((int)(msg[tmpOffset[0] + 1]) & 0xFF) << 16) |
                        (((int)(msg[tmpOffset[0]]) & 0xFF) << 24);

          // Leaves only the payload length, without the 4-byte size and the name with its zero
          // byte.
          dataSize[0] -= dataName.length() + 1 + 4;

  	      MsgManagerTrace.println("getData -> Data block size : " + dataSize[0]);
          // Returns the payload position; the next call passes it back in to continue the search.
          curDataOffset[0] = tmpOffset[0] + dataName.length() + 1 + 4;

	    } else {
          curDataOffset[0] = -1;
		}
	  }
    }
   
	// On every failure path both outputs are -1.
	if ( curDataOffset[0] == -1 ) {
  	  MsgManagerTrace.println("getData -> We did not find the data");
	  dataSize[0] = -1;
	}
  }

  /**
   * Retrieves the next block position into a byte array.
   * @param msg       the message.
   * @param curBlock  the block offset.
   * @param blockName the block name.
   * @param nextPos   (in/out) the position in the byte array.
   *                  The initial value should be -1. Note that with the
   *                  first call, the method looks for the first block
   *                  named <em>blockName</em> ; subsequent calls
   *                  (with an updated index) will look for the next
   *                  occurence of block with the same name. See the
   *                  description of a similar method
   *                  {@link #getNextBlock(byte[],String,int[]) getNextBlock}
   *                  for more details (which might help you to implement
   *                  your own subclass of MessageManager).
   */
  public static void getNextDataBlock( byte[]   msg,
	                                   int      curBlock,
                                       String   dataName,
	                                   int[]    nextPos ) {
    int curBlockSize = 0;
    int nameSize = 0;
    
  	MsgManagerTrace.println("getNextDataBlock -> Data type             : " + ( dataName == null ? "none" : dataName ));
  	// curBlockSize is still 0 at this point.
  	MsgManagerTrace.println("getNextDataBlock -> Current block size    : " + curBlockSize);
  	MsgManagerTrace.println("getNextDataBlock -> Current data position : " + nextPos[0]);
    //----------------------------------------
	// Verifies parameters
	//----------------------------------------
	if ( ( msg == null ) || ( msg.length <= 0 )
         || ( curBlock <= 0 )
        ) {
      nextPos[ 0 ] = -1;
    } else {
      
      //----------------------------------------------------------
      // Gets the size of the specified block
      //----------------------------------------------------------
      if ( (curBlockSize = getBlockSize( msg, curBlock )) <= 0 ) {
        nextPos[ 0 ] = -1;
	  } else {

  	    MsgManagerTrace.println("getNextDataBlock -> Search of the next data block (init search datas ok)");
        
        //----------------------------------------------------------
        // The offset checking
        //----------------------------------------------------------
	    if ( ( nextPos[0] > 0 )
		     && ( ( nextPos[0] - curBlock <= 0 ) || ( nextPos[0] - curBlock > curBlockSize ) )
          ) {
          nextPos[0] = -1;
		}
        
	    if ( ( dataName == null ) || ( dataName.length() <= 0 ) ) {
		  if ( nextPos[ 0 ] <= 0 ) {
            // Search of the first data
            //--------------------------
            nextPos[ 0 ] = curBlock + getStringLength( msg, curBlock ) + 1 + 4;
		    if ( nextPos[ 0 ] <= curBlock + 1 + 4 ) {
              nextPos[ 0 ] = -1;
		    }
		  } else {
            // Search of the next data
            //--------------------------
			int nextSize = ((int)(msg[nextPos[0] + 3]) & 0xFF) |
                           (((int)(msg[nextPos[0] + 2]) & 0xFF) << 8) |
                           (((int)(msg[nextPos[0] + 1]) & 0xFF) << 16) |
                           (((int)(msg[nextPos[0]]) & 0xFF) << 24);
            // Stops when a step would pass the end of the block; a size of zero or less is still
            // added as is.
            if ( ( nextSize > 0 )
                 && ( ( nextPos[0] - curBlock ) > curBlockSize - nextSize )
              ) {
              nextPos[ 0 ] = -1;
			} else {
              nextPos[ 0 ] += nextSize;
			}
		  }
        } else {
		  int dataSize = 0;
          String curDataName = null;

		  if ( nextPos[ 0 ] < 0 ) {
            // From an earlier position, the entry there is skipped first so that the same match is
            // not returned again.
            nextPos[ 0 ] = curBlock + getStringLength( msg, curBlock ) + 1 + 4;
			} else {
              dataSize = ((int)(msg[nextPos[0] + 3]) & 0xFF) |
                         (((int)(msg[nextPos[0] + 2]) & 0xFF) << 8) |
                         (((int)(msg[nextPos[0] + 1]) & 0xFF) << 16) |
                         (((int)(msg[nextPos[0]]) & 0xFF) << 24);
  	          MsgManagerTrace.println("getNextDataBlock -> Data size : " + dataSize);
              if ( ( dataSize > 0 )
                 && ( ( nextPos[0] - curBlock ) > curBlockSize - dataSize )
              ) {
                nextPos[ 0 ] = -1;
			  } else {
                nextPos[ 0 ] += dataSize;
			  }
			}
  	        MsgManagerTrace.println("getNextDataBlock -> Next data position : " + nextPos[0]);

		  
		  // Search for the next data of the same type
          //------------------------------------------
          while ( ( nextPos[0] > curBlock ) && ( nextPos[0] < ( curBlock + curBlockSize ) ) ) {
            // An entry's type name starts after its 4-byte size field.
            nameSize    = getStringLength( msg, nextPos[0] + 4 );
            curDataName = new String( msg, nextPos[0] + 4, nameSize );
	        MsgManagerTrace.println("getNextDataBlock -> Current Data type : " + curDataName);
            
            if ( curDataName.equals( dataName ) ) {
			  break;
			}

  			dataSize = ((int)(msg[nextPos[0] + 3]) & 0xFF) |
                       (((int)(msg[nextPos[0] + 2]) & 0xFF) << 8) |
                       (((int)(msg[nextPos[0] + 1]) & 0xFF) << 16) |
                       (((int)(msg[nextPos[0]]) & 0xFF) << 24);
  	        MsgManagerTrace.println("getNextDataBlock -> Data size : " + dataSize);
            if ( ( dataSize > 0 ) && ( nextPos[0] - curBlock > curBlockSize - dataSize ) ) {
              nextPos[ 0 ] = -1;
			} else {
              nextPos[ 0 ] += dataSize;
			}
  	        MsgManagerTrace.println("getNextDataBlock -> Next data position : " + nextPos[0]);
          }
		}
      }
	}
  	
  } // end of getNextDataBlock( byte[], int, String, int[] )
}
