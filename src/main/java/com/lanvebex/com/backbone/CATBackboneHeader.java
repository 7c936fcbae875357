/*
 * Builds, writes and parses the fixed binary header that precedes each backbone message, and turns
 * a received header into a message object. A sender builds the header from the destinator class,
 * message class and flags, then calls send or sendOnlyHeader. Those write a length prefix, then
 * the fixed fields in one set order, then, when CATCommunicator._Ver_em is at least 2, the
 * extension length and three reserved shorts; writeExtension may follow with the URL, filter,
 * user, host and domain fields. A receiver builds the header from a DataInputStream, calls
 * createMessage to instantiate the named class, and uses readExtension to consume the extension
 * bytes. The static S_RequestId counter is shared by every instance.
 */
package com.lanvebex.com.backbone;

import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;

//--------------------------------------------------------------------------
//--------------------------------------------------------------------------
//------------------------------------------------------
// Class : CATBackboneHeader
//------------------------------------------------------
public class CATBackboneHeader {

 static short  CATBB_VERNO	     = 2;                       // version number for the V2 header
    /**
     * The 176 bytes are the fixed fields 2+2+16+4+64+32+16+16+4+4+4+4 = 168, plus 8 bytes for the
     * extension length and the three reserved shorts; a V1 header omits those 8 bytes and so takes
     * 168.
     */
    static short  HeaderSize	     = 176 ;                    // size in Bytes of the V2 header
    /**
     * The same 16-byte width is used for both the sender id and the destinator id.
     */
    static int	   SIZE_U_ID	     = 16;
    static int	   SIZE_MSG_CLASS     = 64;
    static int	   SIZE_APP_CLASS     = 32;
    // Sizes for extension
    static int	   SIZE_SPECIFIC_USER    = 50;
    /**
     * The user, host and domain widths are added in the flag order used by writeExtension and
     * readExtension, so both sides must agree on these sizes.
     */
    static int	   SIZE_SPECIFIC_HOST	 = 256;
    static int	   SIZE_SPECIFIC_DOMAIN  = 256;
    static int	   SIZE_SPECIFIC_FILTER  = 256;

    // internal use
    static int    S_RequestId  = 0;

    //BB V2 header
    short    _VerNo;
    /**
     * On the sending side this grows when writeExtension adds a URL or a filter, so after that
     * call it no longer equals the constant HeaderSize.
     */
    short    _HeaderSize;
    byte[]   _SenderId;
    int      _RequestId;
    String   _MessageClass;
    String   _DestinatorClass;
    byte[]   _DestinatorId;
    /**
     * Eight shorts; the constructor sets each one to -1 unless a reference id is supplied.
     */
    short [] _ReferenceId;
    /**
     * Counts the header bytes as well as the data, so the data length is _MessageLen minus
     * _HeaderSize minus _ExtensionLength.
     */
    int      _MessageLen;
    int      _Flags;
    int      _TimeStamp;
    int      _CheckSum;
    //BB V2 header reserved
    short    _ExtensionLength;
    /**
     * _Reserved[0] carries the URL length when the SpecificURL flag is set. The receive
     * constructor leaves it null unless it takes the V2 path.
     */
    short [] _Reserved;

    // ------------------------------------------------------
    // CATBackboneHeader: construction : senderId & destinatorId
    //                    are created zero-filled, requestId is 0
    // ------------------------------------------------------
    public
    CATBackboneHeader(String iDestinatorClass, String iMessageClass,
			    int iMessageLen, int iFlags, short [] iReferenceId)
    {
	// The emitter version decides the header size. For example, with iMessageLen 100 the total is
	// 276 under V2 and 268 under V1.
	if (CATCommunicator._Ver_em >= 2) {
	    // V2 header
	    _VerNo = CATBB_VERNO;
	    _HeaderSize = HeaderSize;	// size in Bytes of the V2 header
	} else {
	    // V1 header
	    _VerNo = 1;
	    _HeaderSize = (short)(HeaderSize-8);	// size in Bytes of the V1 header
	}
	_MessageLen = iMessageLen+_HeaderSize;
	_MessageClass     = iMessageClass;
	_DestinatorClass  = iDestinatorClass;

	_SenderId       = new byte[SIZE_U_ID];
	_DestinatorId   = new byte[SIZE_U_ID];
	_ReferenceId    = new short[8];
	for (int l = 0; l < 8; l++) _ReferenceId[l]    = (short)-1;
	// A supplied reference id must hold at least 8 shorts, because exactly 8 are copied.
	if (iReferenceId!=null) {
	    // we take a copy of the reference identifier
	    for (int l = 0; l < 8; l++) _ReferenceId[l]   = iReferenceId[l];
	}

	_RequestId = 0;
	_Flags = iFlags;
	_TimeStamp = 0;
	// The checksum is sent as -1; nothing in this class computes it.
	_CheckSum = -1;
	_ExtensionLength = 0;
	_Reserved = new short[3];
	for (int l = 0; l < 3; l++) _Reserved[l]  = (short)0;
    }
    // ------------------------------------------------------
    // CATBackboneHeader:  receive header 
    // ------------------------------------------------------
    public
    CATBackboneHeader(DataInputStream iDinp)
			    throws CATBackboneException {
	// Fields are read in exactly the order that sendOnlyHeader writes them. The leading length int
	// that sendOnlyHeader emits is not read here, so the stream must already be past it.
	try {// Read header components

	    int l;
	    l = 0;
	    _VerNo = iDinp.readShort();
	    _HeaderSize = iDinp.readShort();
	    _SenderId = new byte[SIZE_U_ID];
	    iDinp.readFully(_SenderId);
	    _RequestId = iDinp.readInt();

	    // class names are null terminated; without terminator the name is empty
	    byte [] charbuf = new byte[SIZE_MSG_CLASS];
	    iDinp.readFully(charbuf);
	    int len = 0;
	    // The name length is the index of the first zero byte. For example, bytes 'a','b',0 give a
	    // length of 2.
	    for(l=0; l<SIZE_MSG_CLASS; l++) if (charbuf[l]==0) { len = l; break; }
	    byte [] cl = new byte[len];
	    for(l=0; l<cl.length; l++) cl[l] = charbuf[l];
	    // The bytes are decoded with the platform default charset, matching the getBytes() call on
	    // the sending side.
	    _MessageClass = new String(cl);

	    charbuf = new byte[SIZE_APP_CLASS];
	    iDinp.readFully(charbuf);
	    len = 0;
	    for(l=0; l<SIZE_APP_CLASS; l++) if (charbuf[l]==0) { len = l; break; }
	    cl = new byte[len];
	    for(l=0; l<cl.length; l++) cl[l] = charbuf[l];
	    _DestinatorClass = new String(cl);

	    _DestinatorId = new byte[SIZE_U_ID];
	    iDinp.readFully(_DestinatorId);
	    _ReferenceId = new short[8];
	    for (l = 0; l < 8; l++) {
		_ReferenceId[l]   = iDinp.readShort();
	    }
	    _MessageLen = iDinp.readInt();
	    _Flags = iDinp.readInt();
	    _TimeStamp = iDinp.readInt();

	    _CheckSum = iDinp.readInt();

	    // extension part
	    _ExtensionLength = 0;
	    _Reserved = null;
	    // The extension fields exist only when both the local receive version and the sender's
	    // header version are at least 2.
	    if ((CATCommunicator._Ver_rcp >= 2) && (_VerNo >= 2)) {
		    System.out.println("_VerNo >= 2 detected");
			// get extension length
			_ExtensionLength = iDinp.readShort();
			System.out.println("_ExtensionLength = "+_ExtensionLength);
			// get reserved parameters
			_Reserved = new short[3];
			for (l = 0; l < 3; l++) _Reserved[l]  = iDinp.readShort();
			// compute size of extension
			int delta_ext = 0;
			if ((_Flags & CATMsgSpecifiers.SpecificUser) != 0) delta_ext+=SIZE_SPECIFIC_USER;
			if ((_Flags & CATMsgSpecifiers.SpecificDomain) != 0) delta_ext+=SIZE_SPECIFIC_DOMAIN;
			if ((_Flags & CATMsgSpecifiers.SpecificHost) != 0) delta_ext+=SIZE_SPECIFIC_HOST;
			// Example: with _HeaderSize 176, _ExtensionLength 0 and only SpecificUser set, the
			// result is 176-0+50-176 = 50, so 50 bytes are skipped.
			int delta_header = _HeaderSize - _ExtensionLength + delta_ext - HeaderSize;
			// TBD : get the extension
			System.out.println("Delta_header = "+delta_header);
			if (delta_header > 0) {
			    iDinp.skipBytes(delta_header);
			}		    
	   }
	    // ------------------------------

	    System.out.println("+-------------------------------------------------");
	    System.out.println("New normal buffer :");
	    System.out.println((new StringBuffer("version : ")).append(_VerNo).toString());
	    System.out.println((new StringBuffer("Header Size :")).append(_HeaderSize).toString());
	    System.out.println((new StringBuffer("req id  : ")).append(_RequestId).toString());
	    System.out.println((new StringBuffer("Msgclass : [")).append(_MessageClass).append("]").toString());
	    System.out.println((new StringBuffer("Destclass : [")).append(_DestinatorClass).append("]").toString());
	    System.out.println((new StringBuffer("Message Size :")).append(_MessageLen).toString());
	    System.out.println("+-------------------------------------------------");
	}
	catch (IOException iEx) {
	    // Any read failure, including a stream that ends before the header is complete, is
	    // reported as a receive error.
	    throw new CATBBexc_ReceiveError("Error receiving header",CATBackboneException.S_ReceivingHeader,iEx);
	}
    }

    // =====================================

    public CATBBMessage createMessage() throws CATBackboneException {
	// gets specified message class
	Class cl = null;
	try {
	    // The false argument loads the class without initializing it, so its static code does not
	    // run before the CATBBMessage check below.
	    cl = Class.forName(_MessageClass, false, CATBackboneHeader.class.getClassLoader());
	} catch (ClassNotFoundException ie) {
	    throw new CATBBexc_InvalidMsgClass("Class not found : "+_MessageClass,
			    CATBackboneException.S_UnableToCreate,ie);
	}
	// verifies message class extends CATBBMessage before any initialization
	if (! CATBBMessage.class.isAssignableFrom(cl))
	    throw new CATBBexc_InvalidMsgClass("not a CATBBMessage :",
			    CATBackboneException.S_NotAMessage,cl);
	// creates message of specified class (through default constructor)
	Object obj = null;
	try {
	    // The class needs an accessible no-argument constructor; otherwise one of the two catch
	    // blocks below reports S_UnableToCreate.
	    obj = cl.newInstance();
	} catch (InstantiationException ie) {
	   throw new CATBBexc_InvalidMsgClass("Unable to instantiate : "+_MessageClass,
			    CATBackboneException.S_UnableToCreate,ie);
	} catch (IllegalAccessException ie) {
	    throw new CATBBexc_InvalidMsgClass("Unable to instantiate : "+_MessageClass,
			    CATBackboneException.S_UnableToCreate,ie);
	}
	// verifies message extends CATBBMessage
	if (! (obj instanceof CATBBMessage))
	    throw new CATBBexc_InvalidMsgClass("not a CATBBMessage :",
			    CATBackboneException.S_NotAMessage,obj);
	((CATBBMessage)obj).setDestinatorAppClass(_DestinatorClass);
	((CATBBMessage)obj).setMessageSpecifier(_Flags);

	// for BB V2 we also set the message data length
    if (CATCommunicator._Ver_rcp >= 2) {
	    ((CATBBMessage)obj).setDataLength(_MessageLen-_HeaderSize-_ExtensionLength);
	}
	// The message carries the destinator class and the flags. For a V2 receiver it also carries
	// the data length, for example 276-176-0 = 100.
	return (CATBBMessage)obj;
    }


    // ------------------------------------------------------
    // CATBackboneHeader: sends the header followed by the buffered data
    // ------------------------------------------------------
    public
    void send(DataOutputStream iDout,ByteArrayOutputStream Buff) throws CATBackboneException {
	// computes data length
	int dataLength = Buff.size();
	// fills other fields of header object
	_MessageLen= dataLength+_HeaderSize;
	// _MessageLen is set from the buffer size before the header goes out. For example, a 100-byte
	// buffer under V2 gives 276.
	sendOnlyHeader(iDout,dataLength);
	// An empty buffer sends only the header.
	if (dataLength>0) {
	    try { Buff.writeTo(iDout); }
	    catch (IOException iEx) { throw new CATBBexc_SendingError("Error sending message data", CATBackboneException.S_SendingData,iEx); }		
	}
    }

    // ------------------------------------------------------
    // CATBackboneHeader: sends the header followed by dataLength bytes of Buff
    // ------------------------------------------------------
    public
    void send(DataOutputStream iDout, int dataLength, byte [] Buff)
		    throws CATBackboneException {

	// fills other fields of header object
	sendOnlyHeader(iDout,dataLength);

	// This overload does not recompute _MessageLen, so the header carries the value set at
	// construction. Buff must hold at least dataLength bytes.
	if (dataLength>0) {
	    try { iDout.write(Buff,0,dataLength); }
	    catch (IOException iEx) { throw new CATBBexc_SendingError("Error sending message data", CATBackboneException.S_SendingData,iEx); }
	}
    }

    // ------------------------------------------------------
    // CATBackboneHeader: sends the header only
    // ------------------------------------------------------
    public
    void sendOnlyHeader(DataOutputStream iDout,int dataLength) throws CATBackboneException {
	// fills other fields of header object
	_RequestId = S_RequestId;
	// sends header buffer on socket
	try {// BE SURE of order in writting :
	    // l tracks the bytes written and ends at 176 under V2, or 168 under V1. The length prefix
	    // is not included in that count. _RequestId takes the shared counter, so consecutive
	    // headers get 0, 1, 2 and so on.
	    int l;
	    // +++++++++++++++++++++++++++++
	    // principal header 
	    // +++++++++++++++++++++++++++++
	    iDout.writeInt(dataLength+((CATCommunicator._Ver_em >= 2) ? HeaderSize : HeaderSize-8));// send message length + header length
	    l=0;
	    iDout.writeShort(_VerNo);
	    l+=2;
	    iDout.writeShort(_HeaderSize);
	    l+=2;
	    iDout.write(_SenderId,0,SIZE_U_ID);
	    l+=SIZE_U_ID;
	    iDout.writeInt(_RequestId);
	    l+=4;
	    byte [] charbuf = new byte[SIZE_MSG_CLASS];
	    charbuf[0]='\0';
	    for(int k=2; k<SIZE_MSG_CLASS; k++) charbuf[k]=0;
	    // The name bytes are followed by zero padding up to 64. A name must stay under 64 bytes so
	    // that the reader's terminator search finds a zero byte.
	    byte[] bytestream = _MessageClass.getBytes();
	    iDout.write(bytestream,0,bytestream.length);
	    iDout.write(charbuf,0,SIZE_MSG_CLASS-bytestream.length);
	    l+=SIZE_MSG_CLASS;
	    charbuf = new byte[SIZE_APP_CLASS];
	    for(int k=1; k<SIZE_APP_CLASS; k++) charbuf[k]=0;
	    charbuf[0]='\0';
	    // The same layout rule applies here with a 32-byte field, so the destinator class must
	    // stay under 32 bytes.
	    bytestream = _DestinatorClass.getBytes();
	    iDout.write(bytestream,0,bytestream.length);
	    iDout.write(charbuf,0,SIZE_APP_CLASS-bytestream.length);
	    l+=SIZE_APP_CLASS;
	    iDout.write(_DestinatorId,0,SIZE_U_ID);
	    l+=SIZE_U_ID;
	    for (int i=0; i<8; i++) iDout.writeShort(_ReferenceId[i]);
	    l+=8*2;
	    iDout.writeInt(_MessageLen);
	    l+=4;
	    iDout.writeInt(_Flags);
	    l+=4;
	    // The timestamp is the send time in whole seconds since the Unix epoch, taken at the
	    // moment the header is written.
	    _TimeStamp = (int)(System.currentTimeMillis()/1000);
	    iDout.writeInt(_TimeStamp);
	    l+=4;
	    iDout.writeInt(_CheckSum);
	    l+=4;
	    // +++++++++++++++++++++++++++++
	    // extension header
	    // + +++++++++++++++++++++++++++
	    if (CATCommunicator._Ver_em >= 2) {// send in key == to BB V2
			    // These 8 bytes are written only by a V2 emitter. That is what separates the
			    // 176-byte header from the 168-byte one.
			    iDout.writeShort(_ExtensionLength);
			    l+=2;
			    for (int i=0; i<3; i++) iDout.writeShort(_Reserved[i]);
			    l+=6;
			    // !!! explicit extension should be send here
	    }
	    // ++++++++++++++++++++++++++++
	    // increments request id
	    S_RequestId = S_RequestId + 1;
	}
	catch (IOException iEx) { throw new CATBBexc_SendingError("Error sending header",CATBackboneException.S_SendingHeader,iEx); }
    }
    //-------------------------------------
    // returns the full class message
    public
    String getMessageClass() { return _MessageClass; }
    //-------------------------------------
    // sets the full class message
    void setFullMessageClass(String ii) { _MessageClass = ii; }
    //-------------------------------------
    public
    String getDestinatorClass() { return _DestinatorClass; }
    //-------------------------------------
    public
    short getHeaderSize() { return _HeaderSize; }
    //-------------------------------------
    // writes the header extension (if any)
    public
    void writeExtension(CATBBMessage iMsg, DataOutputStream iDout) {
	// Nothing is written unless the NEED_EXTENSION bit is set in _Flags.
	int delta_header=0;// delta due to extension
	try {
	    if ((_Flags & CATMsgSpecifiers.NEED_EXTENSION) != 0) {
		    // reserved[0] will contain the url length
		    if ((CATCommunicator._Ver_em >= 2) && ((_Flags & CATMsgSpecifiers.SpecificURL) != 0)) {
				// The URL bytes are written without padding, and their length is recorded in
				// _Reserved[0] so that the reader knows how many bytes to take.
				String url = iMsg.getDestinatorURL();
				int l = url.length();
				iDout.write(url.getBytes(), 0, l);
				_Reserved[0] = (short) l;
				// The URL's length is added to _HeaderSize, which createMessage later subtracts
				// along with the extension length.
				_HeaderSize += l;
			}
			// _HeaderSize is incremented of the reserved filter byte length
			if ((CATCommunicator._Ver_em >= 2) && ((_Flags & CATMsgSpecifiers.SpecificFilter) != 0)) {
				// not implemented yet
				_HeaderSize += SIZE_SPECIFIC_FILTER;
			}

		// Each of the user, host and domain fields is a fixed-width, zero-padded block, written in
		// that order; the values must be shorter than their widths.
		if ((_Flags & CATMsgSpecifiers.SpecificUser) != 0) {
		    String usr  = iMsg.getDestinatorUser();
		    byte[] charbuf = new byte[SIZE_SPECIFIC_USER];
		    charbuf[0]='\0';
		    for(int k=0; k<SIZE_SPECIFIC_USER; k++) charbuf[k]=0;
		    byte[] bytestream = usr.getBytes();
		    iDout.write(bytestream,0,bytestream.length);
		    iDout.write(charbuf,0,SIZE_SPECIFIC_USER-bytestream.length);
		    delta_header+=SIZE_SPECIFIC_USER;
		}
		if ((_Flags & CATMsgSpecifiers.SpecificHost) != 0) {
		    String hst  = iMsg.getDestinatorHost();
		    byte[] charbuf = new byte[SIZE_SPECIFIC_HOST];
		    charbuf[0]='\0';
		    for(int k=0; k<SIZE_SPECIFIC_HOST; k++) charbuf[k]=0;
		    byte[] bytestream = hst.getBytes();
		    iDout.write(bytestream,0,bytestream.length);
		    iDout.write(charbuf,0,SIZE_SPECIFIC_HOST-bytestream.length);
		    delta_header+=SIZE_SPECIFIC_HOST;
		}
		if ((_Flags & CATMsgSpecifiers.SpecificDomain) != 0) {
		    String dom  = iMsg.getDestinatorDomain();
		    byte[] charbuf = new byte[SIZE_SPECIFIC_DOMAIN];
		    charbuf[0]='\0';
		    for(int k=0; k<SIZE_SPECIFIC_DOMAIN; k++) charbuf[k]=0;
		    byte[] bytestream = dom.getBytes();
		    iDout.write(bytestream,0,bytestream.length);
		    iDout.write(charbuf,0,SIZE_SPECIFIC_DOMAIN-bytestream.length);
		    delta_header+=SIZE_SPECIFIC_DOMAIN;
		}
	    }
	} catch (IOException iEx) {}
    }

    //-------------------------------------
    // reads the header extension (if any)
    // BB V2    
    void readExtension(CATBBMessage iMsg, DataInputStream iDin) {
	try {
	    // Bytes beyond the known fields are skipped first. Example: with _ExtensionLength 310 and
	    // the user and host flags set, 50+256 = 306, so 4 bytes are skipped.
	    if ((CATCommunicator._Ver_rcp >= 2) && (_VerNo >= 2)) {
		int bytesToRead=0;  
		if ((_Flags & CATMsgSpecifiers.NEED_EXTENSION) != 0) {
		    if ((CATCommunicator._Ver_rcp >= 2) && ((_Flags & CATMsgSpecifiers.SpecificURL) != 0)) bytesToRead += _Reserved[0];
		    if ((CATCommunicator._Ver_rcp >= 2) && ((_Flags & CATMsgSpecifiers.SpecificFilter) != 0)) bytesToRead += SIZE_SPECIFIC_FILTER;
		    if ((_Flags & CATMsgSpecifiers.SpecificUser) != 0) bytesToRead += SIZE_SPECIFIC_USER;
		    if ((_Flags & CATMsgSpecifiers.SpecificHost) != 0) bytesToRead += SIZE_SPECIFIC_HOST;
		    if ((_Flags & CATMsgSpecifiers.SpecificDomain) != 0) bytesToRead += SIZE_SPECIFIC_DOMAIN;
		}
		bytesToRead = _ExtensionLength - bytesToRead;
		if (bytesToRead > 0) {
		    iDin.skipBytes(bytesToRead);
		}
	    }	
	    // parse the specified extensions
	    if ((_Flags & CATMsgSpecifiers.NEED_EXTENSION) != 0) {
		// the extension values are read but not used yet
			if ((CATCommunicator._Ver_rcp >= 2) && ((_Flags & CATMsgSpecifiers.SpecificURL) != 0)) {
				// The URL length comes from _Reserved[0], which the receive constructor filled
				// from the header.
				byte[] bytes = new byte[_Reserved[0]];
				iDin.readFully(bytes);
			}
			if ((CATCommunicator._Ver_rcp >= 2) && ((_Flags & CATMsgSpecifiers.SpecificFilter) != 0)) {
				// currently not handled
				// read to keep the stream consistent
				byte[] bytes = new byte[SIZE_SPECIFIC_FILTER];
				iDin.readFully(bytes);
			}
		if ((_Flags & CATMsgSpecifiers.SpecificUser) != 0) {
		    byte[] bytes = new byte[SIZE_SPECIFIC_USER];
		    iDin.readFully(bytes);
		}
		if ((_Flags & CATMsgSpecifiers.SpecificHost) != 0) {
		    byte[] bytes = new byte[SIZE_SPECIFIC_HOST];
		    iDin.readFully(bytes);
		}
		if ((_Flags & CATMsgSpecifiers.SpecificDomain) != 0) {
		    byte[] bytes = new byte[SIZE_SPECIFIC_DOMAIN];
		    iDin.readFully(bytes);
		}
	    }
	} catch (IOException iEx) {
	}	
    }
}
//------------------------------------------------------
// end of Class : CATBackboneHeader
//------------------------------------------------------
//--------------------------------------------------------------------------
//--------------------------------------------------------------------------
