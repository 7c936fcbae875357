/*
 * Carries a numbered service request with a bus descriptor to the bus class. Outgoing data is the
 * service id followed by the descriptor. Reading takes the same two, then skips a 256-byte block,
 * and for the no-answer and is-declared ids reads one more int.
 */
package com.lanvebex.com.backbone;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;

//------------------------------------------------------------------
// Role: this class is the internal class use to implement the 
// remote bus services via a message interface. 
//------------------------------------------------------------------
class CATBBServiceMsg extends CATBBMessage implements CATIBBStream
{

  static int CATBB_GetPrivateBus = 0x0001;
  static int CATBB_NobodyAnswers = 0x0004;
  static int CATBB_IsDeclared 	 = 0x0009;

  int _ServiceId;
  CATBusDescriptor   _BusId;

  /**
   * This constructor leaves _BusId null, so unstreamData must fill it before streamData is used.
   */
  CATBBServiceMsg()
  {
  }

  CATBBServiceMsg(int ServiceId,CATBusDescriptor BusId)
  {
    _ServiceId=ServiceId;
    _BusId=BusId;
  }  

  public void unstreamData(DataInputStream in)
  {
    try {
        int read=0;
        _ServiceId=in.readInt();  read+=4;

        _BusId = new CATBusDescriptor();
        _BusId.unstreamData(in);
	// These 256 bytes are read and thrown away so that the stream stays aligned with what follows.
	byte[] dummy = new byte[256];  
	in.readFully(dummy);

	// Service ids are compared exactly, not tested as bit flags.
	if ((_ServiceId == CATBB_NobodyAnswers ) ||
	    (_ServiceId == CATBB_IsDeclared	 ))
		{
		   read+=in.readInt();
		}
        }
      catch (IOException Ie) {}
  }

  public void streamData(DataOutputStream out)
  {
    try { 
        out.writeInt(_ServiceId);
        _BusId.streamData(out);
	}
     catch (IOException Ie) {}
  }

  public void setMessageSpecifications()
  {
    setDestinatorAppClass(CATApplicationClass.CATBBBusClass);
  }
}
