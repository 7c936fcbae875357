/*
 * Decodes a binary feature-container stream into a container header, per-feature records and
 * buffered attribute groups, all read from one push-back stream whose byte counter feeds the
 * diagnostic messages. Low-level readers (readByte, readInt, readBinary, readString, readUUID,
 * readRelation) build on each other, and most of them peek at a checker byte and push it back
 * before choosing a decoding branch. State shared across calls holds back-references: the string
 * list, the UUID ethernet, PID and hour lists, _SpecList and _StartUpList, plus _Version and
 * _ReadEndian from the header. The expected call order is testSpecContainerIdentifier,
 * readContainer1, then featToCreate before each feature's first or second pass, and each pass
 * stores the feature's attribute group in _Buffer.
 */
package com.lanvebex.FeatureModeler.CATStreamModule.Format.Input;

import com.lanvebex.FeatureModeler.CATExceptionModule.CATException;
import com.lanvebex.FeatureModeler.CATFactoryModule.CATSpecListFactory;
import com.lanvebex.FeatureModeler.CATFactoryModule.CATSpecValueFactory;
import com.lanvebex.FeatureModeler.CATSpecObjectModule.CATSpecObject;
import com.lanvebex.FeatureModeler.CATSpecObjectModule.CATSpecValueModule.CATSpecDoubleValue;
import com.lanvebex.FeatureModeler.CATSpecObjectModule.CATSpecValueModule.CATSpecIntegerValue;
import com.lanvebex.FeatureModeler.CATSpecObjectModule.CATSpecValueModule.CATSpecListValue;
import com.lanvebex.FeatureModeler.CATSpecObjectModule.CATSpecValueModule.CATSpecStringValue;
import com.lanvebex.FeatureModeler.CATSpecObjectModule.CATSpecValueModule.CATSpecValRoot;
import com.lanvebex.FeatureModeler.CATStreamModule.CATSpecStream;
import com.lanvebex.FeatureModeler.CATStreamModule.Storage.BufferedAttribute;
import com.lanvebex.FeatureModeler.CATStreamModule.StreamConfig.CATSpecStreamManager;
import com.lanvebex.FeatureModeler.CATSystemModule.CATAttrKind;
import com.lanvebex.FeatureModeler.CATSystemModule.CATGrowableArray;
import com.lanvebex.FeatureModeler.CATSystemModule.CATLongList;
import com.lanvebex.FeatureModeler.CATSystemModule.CATObjectList;
import com.lanvebex.FeatureModeler.CATSystemModule.CATStringList;
import com.lanvebex.FeatureModeler.CATSystemModule.SequenceOctet;
import com.lanvebex.SymbolicLink.BufferHolder;
import com.lanvebex.SymbolicLink.CATILinkableObject;
import com.lanvebex.SymbolicLink.SymbolicLinkServices;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.PushbackInputStream;
import java.util.Arrays;
import java.util.Vector;

/**
 *  Decoder of a spec stream.
 *  The container header is read by testSpecContainerIdentifier and readContainer1.
 *  For each feature the name, uuid and relations are decoded, while its group of
 *  attributes is read into a buffer for later processing.
 */
public abstract class CATSpecStreamInputStreamHandler

extends CATSpecStream

implements CATISpecInputStreamHandler {

    /**
     * Suffix for error messages, reporting _NumberOfBytes, which counts bytes consumed since
     * construction or since the last initDriver.
     */
    private String pos () {
        return " at " + Long.toString (_NumberOfBytes);
    }

    protected PushbackInputStream _Stream; // Stream on the file
    protected int _NumberOfBytes; // Number of bytes read, used in messages

    protected boolean _FirstTime = true; // True until the number of features has been read
    protected int _NbFeatures_To_Read; // Number of features still to read
    protected int _Feature; // Index of the current feature in _Buffer
    /**
     * Stays null until the first featToCreate call allocates it, so bufferGroup, and with it both
     * read passes, needs featToCreate to have run first.
     */
    private Object _Buffer []; // Buffered groups of attributes, one per feature

    // ----------------------------------------------------------------------
    // Constructor
    // @param some_stream  A Stream to read the different features
    // ----------------------------------------------------------------------
    public CATSpecStreamInputStreamHandler (InputStream some_stream)  {
        // The wrapper holds up to 5 pushed-back bytes, which covers goTo's 4-byte tag and the
        // single-byte unreads used elsewhere; a caller-supplied PushbackInputStream keeps whatever
        // capacity it already has.
        if (!(some_stream instanceof PushbackInputStream))
            some_stream = new PushbackInputStream (some_stream, 5);
        _Stream = (PushbackInputStream) some_stream;
    }

    // ----------------------------------------------------------------------
    // goTo(oTagWS[]) skips bytes looking for the tag oTagWS.
    // The tag itself is pushed back into the stream when found.
    // ----------------------------------------------------------------------
    public final void goTo (byte oTagWS []) {
        // The first byte is consumed before the loop, so the search always starts one byte ahead;
        // if the tag never appears, every byte read up to the point where available() reports 0 is
        // lost and the method simply returns.
        int iLength = oTagWS.length;
        byte cByte = (byte) readByte ();
        int iLoop;

        try {
            // When the inner loop stops on a mismatching byte, that byte stays in cByte and is
            // tested again as a possible first tag byte, so a tag that starts right after a
            // partial match is still found.
            while (_Stream.available () != 0) {
                if (cByte != oTagWS [0]) {
                    cByte = (byte) readByte();
                    continue;
                }
                // First byte is correct
                for (iLoop = 1; iLoop < oTagWS.length; iLoop++) {
                    // Each byte read here advances _NumberOfBytes, and the unreads below take it
                    // back again, so after a match the counter points at the first tag byte.
                    cByte = (byte) readByte();
                    if (cByte != oTagWS [iLoop])
                        break;
                }
                // iLoop reaches the tag length only when every byte matched. The tag is pushed
                // back last byte first, so the stream returns it in its original order and
                // testSpecContainerIdentifier can read it again.
                if (iLoop == oTagWS.length) {
                    // we have finally found the tag WS . we now unread it
                    for (int iIndice = oTagWS.length - 1 ; iIndice >= 0 ; iIndice -- )
                        unReadByte(oTagWS [iIndice]);
                    // Returning here leaves the stream positioned at the start of the tag.
                    return;
                }
            } // end while
        } // end try
        catch (IOException e) {System.err.println ("Exception while trying to find SPEC");}
    }

    // ----------------------------------------------------------------------
    // readByte () reads the next Byte without a big try/catch
    // ----------------------------------------------------------------------
    protected final int readByte () {
        // The counter moves even when the read hits the end of the stream, so it counts read
        // attempts rather than bytes actually received.
        _NumberOfBytes ++;
        int iReadByte = -1;
        try
        {
            // PushbackInputStream.read returns -1 at end of stream without throwing, and that -1
            // is passed straight to the caller; only an IOException becomes a RuntimeException.
            iReadByte = _Stream.read ();
        }
        catch (IOException e) {e.printStackTrace();
            // The IOException is rethrown unchecked so that none of the decoding methods has to
            // declare it.
            throw new RuntimeException ("Can't read byte: "+Integer.toString(_NumberOfBytes));}
        return	iReadByte;
    }


    // ----------------------------------------------------------------------
    // readByte (oBuffer, iIndice, iNumberOfByte) reads bytes into oBuffer
    // ----------------------------------------------------------------------
    public void readByte (byte oBuffer[], int iIndice, int iNumberOfByte) {
            try {
                    // A single read call may fill fewer than iNumberOfByte bytes; the counter
                    // below still advances by the requested count.
                    _Stream.read (oBuffer, iIndice, iNumberOfByte);
            }
            catch (IOException e) {e.printStackTrace();
                    throw new RuntimeException ("Can't read byte: "+Integer.toString(_NumberOfBytes));}
            _NumberOfBytes = _NumberOfBytes + iNumberOfByte;
    }

    // ----------------------------------------------------------------------
    // readBytes (iLength) reads exactly iLength bytes; the result grows with
    // the data actually present in the stream
    // ----------------------------------------------------------------------
    private byte [] readBytes (int iLength) {
        // A negative length can only come from a corrupt or misaligned stream, and it is rejected
        // before any allocation.
        if (iLength < 0)
            throw new RuntimeException ("Invalid length: " + Integer.toString (iLength) + pos ());
        // The buffer is capped at 8192 bytes and the output grows only with data that actually
        // arrives, so a huge length read from a bad stream does not allocate that many bytes up
        // front.
        int iChunk = Math.min (iLength, 8192);
        byte oChunk [] = new byte [iChunk];
        ByteArrayOutputStream oOut = new ByteArrayOutputStream (iChunk);
        int iRemaining = iLength;
        try {
            while (iRemaining > 0) {
                // Short reads are allowed; for example, iLength 20000 is fetched in requests of at
                // most 8192, 8192 and 3616 bytes, looping until iRemaining reaches 0.
                int iRead = _Stream.read (oChunk, 0, Math.min (iRemaining, iChunk));
                // Reaching the end of the stream before iLength bytes have arrived is an error, so
                // the method never returns fewer bytes than were asked for.
                if (iRead < 0)
                    throw new RuntimeException ("Can't read byte: "+Integer.toString(_NumberOfBytes));
                oOut.write (oChunk, 0, iRead);
                iRemaining -= iRead;
            }
        }
        catch (IOException e) {e.printStackTrace();
            throw new RuntimeException ("Can't read byte: "+Integer.toString(_NumberOfBytes));}
        // The counter moves by the full length only once every byte has been received.
        _NumberOfBytes = _NumberOfBytes + iLength;
        return oOut.toByteArray ();
    }

    // Stores the group of attributes of the current feature in _Buffer
    private void bufferGroup (CATGrowableArray oGroup) {
        // The array at least doubles, and never grows to less than _Feature + 1; an empty array (a
        // count of 0) with _Feature 0 grows to length 1, and a length of 1024 with _Feature 1024
        // grows to 2048.
        if (_Feature >= _Buffer.length)
            _Buffer = Arrays.copyOf (_Buffer, Math.max (_Feature + 1, _Buffer.length * 2));
        // A null group, when the stream marks an empty attribute group, is stored as is.
        _Buffer [_Feature] = oGroup;
    }

    // ----------------------------------------------------------------------
    // Pushes a byte back into the stream
    // ----------------------------------------------------------------------
    public void unReadByte (int byteToUnread) {
            try
            {
            	// PushbackInputStream.unread(int) pushes only the low 8 bits, so the (byte) casts
            	// callers apply to checker values of 128 and above still give back the same byte.
            	// A push back beyond the buffer capacity throws, and that error surfaces as the
            	// RuntimeException below.
            	_Stream.unread (byteToUnread);
            }
            catch (IOException e) {e.printStackTrace();
               throw new RuntimeException ("Can't read byte: "+Integer.toString(_NumberOfBytes));}
            // The counter moves back to match, so positions in messages stay in step with what has
            // really been consumed.
            _NumberOfBytes --;
    }


    // ----------------------------------------------------------------------
    // Raw 32 bits integer, least significant byte first
    // ----------------------------------------------------------------------
    public long readRawInt () {
            // Little-endian: the bytes 0x01 0x02 0x00 0x00 give 0x0201 = 513. Each readByte result
            // must be 0..255, so the caller must make sure four bytes remain, because an
            // end-of-stream -1 would set every bit of the value.
            long iInt = readByte();
            iInt = iInt | (long) readByte() << 8;
            iInt = iInt | (long) readByte() << 16;
            iInt = iInt | (long) readByte() << 24;
            return iInt ;
    }
    //**************************************
    // The float are 32 bits coded
    //**************************************
    public final float readRawFloat () {
            // Same little-endian assembly as readRawInt, but in an int whose bit pattern is
            // reinterpreted as an IEEE float.
            int iBits = 0;
            iBits = readByte() ;
            iBits = iBits | readByte() <<8 ;
            iBits = iBits | readByte() <<16 ;
            iBits = iBits | readByte() <<24 ;
            return Float.intBitsToFloat(iBits);
    }
    /**
     * Two 32-bit halves, low half first. readRawInt yields 0..0xFFFFFFFF for valid bytes, so the
     * high half shifted by 32 fills the upper bits without overlapping the low half.
     */
    public final long readRawLong () {
            long xBits = 0;
            xBits = readRawInt () ;
            xBits = xBits | readRawInt () << 32;
            return xBits;
    }
    /**
     * Reinterprets the 64 raw bits as an IEEE double, with no scaling.
     */
    public final double readRawDouble () {
            return Double.longBitsToDouble(readRawLong());
    }
    //*****************************************************************
    //**** BIT STREAMING READ  DATA
    //*****************************************************************
    private final byte [] readBinary () {
            // The length prefix uses readInt with base 229 and no two-byte form: checker 229 means
            // a raw 32-bit length follows, and checkers 230..252 encode lengths 0..22 directly.
            int iLength = (int) readInt (229, 24, 0);
            byte oBuff [] = readBytes (iLength);
            return oBuff;
    }
    //**************************************
    // Integers are coded with a leading checker byte:
    // small values in the checker itself, larger ones on a following
    // byte or as a raw 32 bits integer
    //**************************************
    public long readInt (int iInf, int iSup, int iRelax) {
            // Checker minus iInf picks the form. A difference of 0 means a raw 32-bit integer
            // follows; 1..iSup-1 encodes the values 0..iSup-2 in the checker itself;
            // iSup..iSup+iRelax-1 gives a high byte, with one more byte following for the low
            // byte.
            int iChecker = readByte();
            int iDiff = iChecker - iInf;
            long rNumber = 0 ;
            // With (128, 81, 20), checker 128 reads a raw integer, checkers 129..208 give 0..79,
            // and checkers 209..228 use two bytes; for example, checker 210 followed by 5 gives
            // ((210-128-81) << 8) + 5 = 261.
            if (iDiff != 0) {
                    if ((iDiff >= 1) && (iDiff <= iSup-1)) {
                            rNumber = iDiff - 1;
                    }
                    else if ((iDiff >= iSup) && (iDiff < iSup + iRelax)) {
                            // The largest value the two-byte form can give is ((iRelax-1) << 8) +
                            // 255, which is 5119 for iRelax 20; anything larger has to use the raw
                            // form.
                            rNumber = (iDiff - iSup) << 8;
                            rNumber = rNumber + readByte();
                    }
                    else {
                            // A checker outside every range only prints a message and the method
                            // returns 0. The stream is not resynchronised, so the following reads
                            // can go wrong.
                            System.out.print ("In readInt : Checker is incorrect:");
                            System.out.println (iChecker);
                            System.out.println ("Number of bytes:"+Long.toString(_NumberOfBytes));
                    }
            }
            else {
                    // The raw form goes through readRawInt, so it is unsigned 32-bit and never
                    // negative.
                    rNumber = readRawInt ();
            }
            return 	rNumber;
    }
    final double readDouble () {
        // Checker 230 is followed by a raw 8-byte double, while 233 and 231 stand for -1.0 and 1.0
        // with no further bytes; any other checker returns 0 after consuming only that one byte.
        int iRead = readByte();
        double rDouble = 0;
        if (iRead == 230)
            rDouble = readRawDouble();
        else if (iRead == 233)
            rDouble = -1.0;
        else if (iRead == 231)
            rDouble = 1.0;
        return rDouble ;
    }
    //*****************************************************************
    // Unstream String: either an index in the list of strings
    // already read, or a new string that is added to that list
    //*****************************************************************
    public String readString () {
        // The list lives in shared state and is created lazily, so back-references resolve across
        // every string read by this handler, whichever pass read them.
        if (_StreamedString == null)
            _StreamedString = new CATStringList ();
            int iLengthList = _StreamedString.size();
            String sStringResult = null;
            int iChecker = readByte () ;
            // Checkers 0x32..0xfd mark a reference to a string already read, and 0x00..0x31 mark a
            // new literal string; 0xfe and 0xff fall through both branches, consume one byte and
            // return null.
            if ((iChecker >= 0x32) && (iChecker < 0xfe)) {
                    // The checker is pushed back because readInt reads it again as part of the
                    // integer encoding.
                    unReadByte ((byte) iChecker);
                    // With base 0x32, checker 0x33 gives index 0 and 0x34 gives index 1, so the
                    // first stored string is referenced as 0x34. Valid indices run from 1 to the
                    // list size, and any other index yields null after a message.
                    int iIndice = (int) readInt (0x32, 0xcc, 0);
                    if ((iIndice > 0) && (iIndice <= iLengthList))
                            sStringResult = (String) _StreamedString.get(iIndice);
                    else {
                        System.out.println("ReadString: Index Out of Bounds ");
                        System.out.println ("Number of bytes:"+Long.toString(_NumberOfBytes));
                    }
            }
            else if ((iChecker >= 0x00) && (iChecker < 0x32)) {
                    // Pushed back for the same reason: the length is encoded in the checker itself
                    // for lengths 0..48 (checkers 0x01..0x31), while checker 0x00 means a raw
                    // 32-bit length follows.
                    unReadByte((byte) iChecker);
                    // The length counts bytes, and those bytes are turned into a String with the
                    // platform default charset.
                    int iLength = (int) readInt (0, 0x32, 0);
                    // An empty string returns early and is not added to the back-reference list,
                    // so it takes no index.
                    if (iLength ==0) return "";
                    byte [] sChain = readBytes (iLength);
                    sStringResult = new String (sChain);
                    // Appends the new string as its next indexed entry, so later index checkers
                    // can refer to it.
                    _StreamedString.set (0, sStringResult);
            }
            // Null is returned for an out-of-range index and for checkers 0xfe and 0xff.
            return sStringResult;
    }

    //****************************************
    // Unstream a UUID
    // 16 octets stream
    //****************************************
    public void readUUID(byte oUUID[]) {
        // Checker 254 introduces a full 16-byte binary form; any other checker means the compact
        // form, in which the UUID is rebuilt from the lists that earlier full forms have filled.
        int iChecker = readByte();
        if (iChecker == 254) {
            byte oBinary [] = readBinary ();
            // Each of the four 32-bit fields is little-endian, and masking with 0xFFL keeps the
            // sign bit of a byte from spreading into the long. The binary must hold at least 16
            // bytes, or the index access throws.
            long iEthernet = (oBinary [0]&0xFFL) | ((oBinary [1]&0xFFL) << 8) |
                             ((oBinary [2]&0xFFL) << 16) | ((oBinary [3]&0xFFL) << 24);
            long iPID = (oBinary [4]&0xFFL) | ((oBinary [5]&0xFFL) << 8) |
                        ((oBinary [6]&0xFFL) << 16) | ((oBinary [7]&0xFFL) << 24);
            long iTime = (oBinary [8]&0xFFL) | ((oBinary [9]&0xFFL) << 8) |
                         ((oBinary [10]&0xFFL) << 16) | ((oBinary [11]&0xFFL) << 24);
            long iRandom = (oBinary [12]&0xFFL) | ((oBinary [13]&0xFFL) << 8) |
                           ((oBinary [14]&0xFFL) << 16) | ((oBinary [15]&0xFFL) << 24);
            // invert is applied only when the stream's endianness (_ReadEndian, from the header)
            // differs from _Endian, so that the values stored in the lists match those rebuilt in
            // the compact branch.
            if (_Endian != _ReadEndian) {
                iEthernet = invert (iEthernet);
                iPID = invert (iPID);
                iTime = invert (iTime);
                invert (iRandom);
            }
            // The time is reduced to whole hours; the compact form later stores only the offset
            // from that hour.
            long iHour = iTime / 3600;
            if (_ListEthernet == null)
                _ListEthernet = new CATLongList();
            if (_ListPID == null)
                _ListPID = new CATLongList();
            if (_ListHour == null)
                _ListHour = new CATLongList ();

            // A value is added only when locate reports 0, so each distinct ethernet, PID and hour
            // value is stored once, and its position in the list is what the compact form's split
            // byte refers to.
            if (_ListEthernet.locate(iEthernet) == 0)
                _ListEthernet.set (0,iEthernet);
            if (_ListPID.locate (iPID) == 0)
                _ListPID.set (0, iPID);
            if (_ListHour.locate(iHour) == 0)
                    _ListHour.set (0, iHour);

            // The raw stream bytes are copied as they are, not the converted fields, and only
            // oUUID.length bytes are taken.
            for (int iIndice = 0; iIndice < oUUID.length; iIndice ++)
                oUUID[iIndice] = oBinary[iIndice];
        }
        else { //Unread the byte and get the UUID
            // The checker is pushed back because it begins the readInt encoding of the combined
            // time value.
            unReadByte(iChecker);
            // The value packs microseconds within the hour: for example, 2500000 gives iSubSecond
            // 500000 and 2 seconds past the selected hour.
            long iUnstreamResult = readInt (128, 81, 20);
            // The split byte selects list entries: bits 7-6 pick the ethernet entry (1..4), bits
            // 5-3 the PID entry (1..8) and bits 2-0 the hour entry (1..8). For example, 0x4B gives
            // entries 2, 2 and 4.
            int iSplit = ((byte) readByte()) & 0xFF;
            // The lists are indexed from 1 and must already have been created by an earlier
            // full-form UUID, since a null list here throws.
            long iEthernet = _ListEthernet.get((iSplit >> 6) + 1);
            long iPID = _ListPID.get(((iSplit >> 3) & 7) +1);
            long iHour = _ListHour.get((iSplit & 7)+1);
            // The seconds are rebuilt as the offset within the hour plus the hour taken from the
            // list times 3600.
            long iSubSecond = iUnstreamResult % 1000000;
            long iSecond = iUnstreamResult / 1000000 + (iHour * 3600);

            if (_Endian != _ReadEndian) {
                iEthernet = invert (iEthernet);
                iPID = invert (iPID);
                iSecond = invert (iSecond);
                iSubSecond = invert (iSubSecond);
            }
            // The fields are written back little-endian, 4 bytes each, in the same layout the full
            // form reads.
            oUUID[0] = (byte) (iEthernet & 0xFF);
            oUUID[1] = (byte) ((iEthernet & 0xFF00) >> 8);
            oUUID[2] = (byte) ((iEthernet & 0xFF0000) >> 16);
            oUUID[3] = (byte) ((iEthernet & 0xFF000000) >> 24);
            oUUID[4] = (byte) (iPID & 0xFF);
            oUUID[5] = (byte) ((iPID & 0xFF00) >> 8);
            oUUID[6] = (byte) ((iPID & 0xFF0000) >> 16);
            oUUID[7] = (byte) ((iPID & 0xFF000000) >> 24);
            oUUID[8] = (byte) (iSecond & 0xFF);
            oUUID[9] = (byte) ((iSecond & 0xFF00) >> 8);
            oUUID[10] = (byte) ((iSecond & 0xFF0000) >> 16);
            oUUID[11] = (byte) ((iSecond & 0xFF000000) >> 24);
            oUUID[12] = (byte) (iSubSecond & 0xFF);
            oUUID[13] = (byte) ((iSubSecond & 0xFF00) >> 8);
            oUUID[14] = (byte) ((iSubSecond & 0xFF0000) >> 16);
            oUUID[15] = (byte) ((iSubSecond & 0xFF000000) >> 24);
        }
    }

    //****************************************
    // Unstream relations
    // Returns { spec object, version, symbolic link }:
    //       either the spec object (index found in the stream)
    //       or a version and a symbolic link (links to persistent objects)
    // For intercontainer links: the CATSpecObject is not yet loaded
    //****************************************
    public Object[] readRelation () {
        Object iSpecObject = null;
        Object oRelation[] = new Object[3];
        // The checker decides the form: 0x80..0xe4 is an index into _SpecList, 0xe5..0xfc is a
        // symbolic link held as a binary, 0x7f is reported as unsupported, and 0xfe or any other
        // value leaves all three slots null after consuming that byte.
        int iFirstChecker = readByte() ;
        // The checker is pushed back because readInt(128, 81, 20) reads it again.
        if ((iFirstChecker >= 0x80) && (iFirstChecker < 0xe5)) {
            unReadByte( (byte) iFirstChecker);

            // Valid indices run from 1 to _SpecList.size(); index 0 (checker 0x81) is accepted
            // silently and leaves slot 0 null, and only other out-of-range indices print a
            // message.
            int iIndice = (int) readInt (128, 81, 20);
            if ((iIndice > 0) && (iIndice <= _SpecList.size())) {
                iSpecObject = (CATSpecObject) _SpecList.get(iIndice);
                oRelation[0] = (CATSpecObject) iSpecObject;
            }
            else if (iIndice != 0) {
                    System.err.println("readRelation: Index is out of bounds");
                    System.out.println("Number of bytes:"+Long.toString(_NumberOfBytes));
                }

        }
        else if ((iFirstChecker >= 0xe5) && (iFirstChecker < 0xfd)) {
            Object iPerCopy = null;
            Object iStorageName = null;
            // The checker is pushed back here too, because it is the length prefix that readBinary
            // reads.
            unReadByte( (byte) iFirstChecker);
            // readBinary never returns null, so slot 2 always receives a SequenceOctet in this
            // branch, even for a zero-length link.
            byte oBinary [] = readBinary () ;
            // A version integer follows the link only from container version 4, which
            // readContainer1 sets; older streams leave slot 1 as 0.
            if (_Version >= 4) {
                int iInt1 = (int)readInt(128, 81, 20);
                oRelation[1] = new Integer(iInt1);
            }
            else
                oRelation[1] = new Integer(0);
            if (oBinary != null)
                oRelation[2] = new SequenceOctet(oBinary);
            else
                oRelation[2] = null;
        }
        else if (iFirstChecker == 0x7f)
            System.err.println("Checker == CATRelative not supported ");
        else if (iFirstChecker == 0xfe) {
            // no relation
        }
        // Slot 0 is set only by the index form, and slots 1 and 2 only by the link form, so
        // callers check slot 0 first and fall back to the link.
        return oRelation;
    }

    // Extract uuids from a symbolic link and print them; the link is not solved
    CATILinkableObject solveLink(SequenceOctet oLink, int iSave)
        throws Exception
    {
        // Each BufferHolder receives one output of the split calls, and the results are read back
        // through their _buffer fields.
        BufferHolder oUUID = new BufferHolder();
        BufferHolder oRelationnalName = new BufferHolder();
        BufferHolder oHint = new BufferHolder();
        BufferHolder oType = new BufferHolder();


        // The link bytes are split into uuid, relative name, type and hint; the parts are printed
        // before the success check, so they appear even when decoding fails.
        boolean bResult = SymbolicLinkServices.CATSplitName_B(new BufferHolder(oLink.getBytes()),
                oUUID, oRelationnalName, oType, oHint);
        System.out.println("CATSplitName_B result:");
        System.out.println(" uuid        : <"+oUUID._buffer+">");
        System.out.println(" relativeName: <"+oRelationnalName._buffer+">");
        System.out.println(" type        : <"+oType._buffer+">");
        System.out.println(" hint        : <"+oHint._buffer+">");
        // A failed split surfaces as a checked Exception, which the first-pass caller catches and
        // reports.
        if (!bResult)
            throw new Exception("Bad uuid, anable to decode is");


        BufferHolder oEnvironment = new BufferHolder();
        BufferHolder oDocType = new BufferHolder();
        BufferHolder oStorageName = new BufferHolder();
        BufferHolder oInfos = new BufferHolder();
        BufferHolder oOptions = new BufferHolder();

        // The hint produced by the first split is then split again into environment, document
        // type, storage name, extra information and options.
        SymbolicLinkServices.CATSplitNewHint_B(oHint,oEnvironment,oDocType, oStorageName,oInfos,oOptions);
        String sEnvironment = new String(oEnvironment._buffer);
        String sDocType      = new String(oDocType._buffer);
        String sStorageName  = new String(oStorageName._buffer);
        // Only the extra-information buffer is guarded against null, by falling back to an empty
        // array before building the String.
        String sInfos        = new String(oInfos._buffer == null ? new byte[0] : oInfos._buffer);

        System.out.println("CATSplitNewHint_B result:");
        System.out.println(" DocEnvironment    : <"+sEnvironment+">");
        System.out.println(" doctype           : <"+sDocType+">");
        System.out.println(" StorageName       : <"+sStorageName+">");
        System.out.println(" complementaryInfos: <"+sInfos+">");

        // Always returns null, so callers never get an object from this method and keep their own
        // null result.
        return null;
    }

    /**
     * iTKAttr selects how many bytes are consumed: relation kinds 23, 26 and 11 read one relation,
     * 24 reads an optional version and a binary, and 64 or any other value reads nothing, so the
     * caller must pass the type that matches the stream.
     */
    public Object readValue (byte iTKAttr, CATSpecObject rFrom)  {
            Object oResult = null;
            switch (iTKAttr) {
            case 23:
            case 26:
            case 11:
                    // Read the relation for the value
                    Object oRelation [] = readRelation();
                    CATSpecObject iValue = (CATSpecObject) oRelation [0];
                    // The version and link are extracted but only the spec object is returned; a
                    // relation given as a link therefore yields null.
                    int iVersion = (oRelation [1] == null) ? 0 : ((Integer) oRelation [1]).intValue ();
                    SequenceOctet oLink = (SequenceOctet) oRelation [2];
                    oResult = iValue;
                    // the link to another container is not solved
                    if (iValue == null)
                        System.err.println("ReadValue not completely implemented: don't have symbolic "+
                                    "link for inter container (may be it is not an error)");
                    break;
            // The value is skipped rather than decoded: a leading 254 means it is absent,
            // otherwise the checker is pushed back for readInt or readBinary to read again, and
            // the data that follows is read and dropped so the stream stays aligned.
            case 24: // tk_external: these attributes are not yet prepared
                    System.err.println("ReadValue TK_EXTERNAL not implemented");
                    int iChecker = readByte();
                    if (iChecker == 254)
                        return null;
                    unReadByte ((byte) iChecker);

                    int iVersionBinary = 0;
                    int iFlags = 0;
                    // The version prefix exists only from container version 4 on, the same rule
                    // readRelation applies.
                    if (_Version >= 4)
                          iVersionBinary = (int) readInt (128, 81, 20);

                    // The external binary is read only to consume it, and the method still returns
                    // null.
                    byte oBinary [] = readBinary ();

                    break;
            // Lists are read by readListValRoot, so this case only reports and consumes nothing.
            case 64:
                    System.out.println("Should not be in that code in readValue");
                    break;
            }

            // Null is returned for every kind except a relation resolved through the index form.
            return oResult;
    }

    /**
     * A leading 254 means there is no list, and null is returned after consuming only that byte.
     */
    CATSpecValRoot readListValRoot (byte sType, int iVal, CATSpecObject rContaining) {
        Object oFact = null;
        // The checker is read only to test for absence; otherwise it is pushed back because it
        // begins the element-count integer.
        int iChecker = readByte();
        if (iChecker == 254) {
            return null;
        }
        unReadByte(iChecker);
        int iListSize = 0;
        // number of elements of the list
        int iUpdate = (int) readInt(128, 81, 20);
        // A second integer follows only when both the count and iVal are non-zero; it is consumed
        // so that the element data starts at the right byte.
        if (iUpdate != 0 && iVal != 0)
            iVal = (int) readInt(128, 81, 20);

        // The list kind comes from sType, and the cases below decide how each element is encoded.
        CATSpecListValue oListValue = CATSpecListFactory.create (sType);
        switch (sType) {
        case 7:
                // Each element is a readDouble value: one checker byte, plus 8 bytes for a raw
                // double.
                for (int i = 1; i <= iUpdate; i++) {
                        double oVal = readDouble ();
                        // A CATException from a setter is swallowed, so that element is left out
                        // and reading continues with the next one, keeping the stream aligned.
                        try {
                        	oListValue.setDouble(oVal,0);
                        }
                        catch (CATException e) {
                        }
                }
                break;

        case 8:
        case 10:
        case 28:
                for (int i = 1; i <= iUpdate; i++) {
                        // Integer elements use the same (128, 81, 20) encoding and are narrowed to
                        // int when stored at their 1-based position.
                        long lLong = readInt(128, 81, 20);
                        try {
                        	oListValue.setInteger((int)lLong, i);
                        }
                        catch (CATException e) {
                        }

                }
                break;

        case 11:
                 System.err.println("List of tk_any not implemented");
                 break;

        case 18:
                for (int i = 1; i <= iUpdate; i++) {
                        String oString = readString();
                        try {
                        	oListValue.setString(oString, i);
                        }
                        catch (CATException e) {
                        }
                }
                break;

        case 23:
        case 26:
                // List of Internal links or Object
                for (int i=1; i<= iUpdate; i++ ) {
                        // Object and internal-link elements each take one relation through
                        // readValue; elements given as links come back as null and are stored as
                        // null.
                        CATSpecObject rAttribute = (CATSpecObject) readValue (sType, rContaining);
                        try {
                        	oListValue.setSpecObject(rContaining, rAttribute, i);
                        }
                        catch (CATException e) {
                        }
                 }
                 break;

        case 24:
                System.err.println("ReadListValRoot tk_external not implemented");
                // External elements are read only to consume them, so the returned list stays
                // empty for this kind.
                for (int i = 1; i <= iUpdate; i++) {
                        readValue (sType, rContaining);
                }
                break;

        default:
                break;
        }
        // The list is returned even for kinds whose elements were not decoded.
        return oListValue;
    }

    /**
     * Reads one attribute header plus its value, if that value can be read in this pass. 254 at
     * the start means there is no attribute.
     */
    public BufferedAttribute bufferedReadSpecValRoot () {

        // Building of the CATLite CATAttribute from C++
        int iChecker = readByte ();
        BufferedAttribute oAttribute = null;
        // Returns null after consuming only the 254 byte.
        if (iChecker == 254)
             return oAttribute;
        unReadByte(iChecker);
        oAttribute = new BufferedAttribute();

        // The order is fixed: name string, update stamp, type-info binary, sharp-type string, an
        // optional role string, then the value.
        oAttribute._AttributeName = readString ();
        oAttribute._updtStamp = (int) readInt(128, 81, 20);
        // The type-info byte layout is byte 0 for the access, quality and list flags, byte 1 for
        // the kind and byte 2 for the option bits; the fields set below are defaults for whatever
        // is missing.
        oAttribute._TypeInfo = readBinary ();
        oAttribute._Quality = 4;
        oAttribute._Access = 16;
        oAttribute._IsUpToDate = false;
        oAttribute._IsAList = true;
        oAttribute._ListType = false;
        oAttribute._IsModified = false;
        // A type info of exactly one byte marks a formula; no kind is then available and the value
        // is not read.
        oAttribute._IsFormula = (oAttribute._TypeInfo.length == 1);
        oAttribute._Read = true;
        oAttribute._Write = true;
        if (oAttribute._TypeInfo != null) {
            // Up to version 5, byte 0 also supplies the list-type and modified flags; later
            // versions take the read and write permissions from it instead.
            if (_Version <= 5) {
                System.err.println("Version < = 5 was not tested ( CATSpecInputstream.bufferedReadSpecValroot( )");
                oAttribute._Access = decodeAccess (oAttribute._TypeInfo[0]);
                oAttribute._Quality = decodeQuality (oAttribute._TypeInfo[0]);
                oAttribute._IsUpToDate = decodeUpToDate (oAttribute._TypeInfo[0]);
                oAttribute._IsAList = decodeList (oAttribute._TypeInfo[0]);
                oAttribute._ListType = decodeListType (oAttribute._TypeInfo[0]);
                oAttribute._IsModified = decodeIsModified (oAttribute._TypeInfo[0]);
            }
            else {
                oAttribute._Access = decodeAccess (oAttribute._TypeInfo[0]);
                oAttribute._Quality = decodeQuality (oAttribute._TypeInfo[0]);
                oAttribute._IsUpToDate = decodeUpToDate (oAttribute._TypeInfo[0]);
                oAttribute._IsAList = decodeList (oAttribute._TypeInfo[0]);
                oAttribute._Read = decodeReadAccess (oAttribute._TypeInfo[0]);
                oAttribute._Write = decodeWriteAccess(oAttribute._TypeInfo[0]);
            }
            // Byte 1 is converted from the stream's kind numbering to the one used by this code;
            // without byte 1 the kind is 0, and the scalar branch below then only reports it.
            if (oAttribute._TypeInfo.length > 1)
                oAttribute._Type = CATAttrKind.convertTKCPPToTKJAVA (oAttribute._TypeInfo[1]);
            else
                oAttribute._Type = 0;
            // buffer streamed values are read as objects
            if (oAttribute._Type == 31)
                oAttribute._Type = 23;
            // Lists carry the marker 64 in _TypeAttr, while _Type keeps the element kind that
            // readListValRoot needs.
            oAttribute._TypeAttr = (oAttribute._IsAList == true) ? 64 : oAttribute._Type;
            oAttribute._IsLitteral = false;
            oAttribute._IsTechno = false;
            oAttribute._IsCopy = false;
            oAttribute._IsArray = false;
            oAttribute._HasRole = false;
            // Option bits: bit 0 is literal, bit 1 techno, bit 2 copy, bit 3 array and bit 4 role.
            // For example, 0x11 sets literal and role, so a role string is read after the sharp
            // type.
            if (oAttribute._TypeInfo.length >= 3) {
                // Options of the attribute, one bit each
                oAttribute._OptFace = oAttribute._TypeInfo[2];
                oAttribute._IsLitteral = ((oAttribute._OptFace & 0x1)==0x1);
                oAttribute._IsTechno = ((oAttribute._OptFace >> 1 & 0x1)==0x1);
                oAttribute._IsCopy = ((oAttribute._OptFace >> 2 & 0x1)==0x1);
                oAttribute._IsArray = ((oAttribute._OptFace>> 3 & 0x1)==0x1);
                oAttribute._HasRole = ((oAttribute._OptFace>> 4 & 0x1)==0x1);
            }
            // This string is always present once a type info has been read; the role string
            // follows only when bit 4 is set.
            oAttribute._SharpType = readString ();
            if (oAttribute._HasRole)
                oAttribute._Role = readString ();
        //============================================================
            oAttribute._Reference = null;
            // The branch order matters: formula and techno values are not consumed at all, lists
            // are read whole, and links and objects expect only an absence byte in this pass.
            if (oAttribute._IsFormula)
                System.out.println("Formula is not Implemented");
            else if (oAttribute._IsTechno)
                System.out.println("Techno is not Implemented");
            else if (oAttribute._IsAList)
                oAttribute._Reference = readListValRoot(oAttribute._Type, 1, null);
            else if (oAttribute._TypeAttr == 24) {
                // For an external kind only one byte is consumed, and anything other than 254 is
                // just reported.
                oAttribute._tpRead = readByte();
                if (oAttribute._tpRead != 254)
                    System.err.println("bufferedReadSpecValRoot tk_external not implemented");
            }
            else if ((oAttribute._TypeAttr == 26) ||
                    (oAttribute._TypeAttr == 23)) {
                // For object and component kinds the expected byte is the 0xFE absence marker; the
                // value itself is not read here.
                oAttribute._tpRead2 = readByte();
                if (oAttribute._tpRead2 != 0xFE)
                    System.out.println("There is a value for the component or specObject which is strange at first pass");
            }
            else {
                // _IsSet is true for every scalar attribute, whether a value follows or the 0xFE
                // marker says there is none.
                oAttribute._tpRead = readByte();
                oAttribute._IsSet = true;
                // 0xFE means no value, and every known kind except 6 then gets a null value,
                // unless it is literal.
                if (oAttribute._tpRead == 0xFE) {
                    // For kind 27 the marker is pushed back, so it stays in the stream; the switch
                    // then takes the default path and returns.
                    if (oAttribute._TypeAttr == 27)
                        unReadByte(oAttribute._tpRead);
                    // Kinds 7 and 18 return directly; 6, 8, 10 and 28 break out of the switch, and
                    // only those reach the shared null-value step below.
                    switch (oAttribute._TypeAttr) {
                    case 6:
                        break;

                    case 7:
                        if (oAttribute._IsLitteral)
                            System.out.println ("Litteral not implemented");
                        else
                            oAttribute._Reference = (CATSpecValRoot) CATSpecValueFactory.createNullValue();
                        // Returning here skips the shared null-value step, which would otherwise
                        // assign the same null value a second time.
                        return oAttribute;

                    case 8:
                    case 10:
                    case 28:
                        if (oAttribute._IsLitteral)
                            System.out.println("Litteral not implemented");
                        else
                            oAttribute._Reference = (CATSpecValRoot) CATSpecValueFactory.createNullValue();
                        // Breaking here leads to the shared step after the switch, which sets the
                        // null value again.
                        break;

                    case 18:
                        if (oAttribute._IsLitteral)
                            System.out.println("Litteral not implemented");
                        else
                            oAttribute._Reference = (CATSpecValRoot) CATSpecValueFactory.createNullValue();
                        return oAttribute;
                    default:
                        System.out.println("Unrecognized type ");
                        // Unknown kinds return the attribute with no reference.
                        return oAttribute;
                    }
                    // Kind 6 has a null value assigned only here, since its case breaks without
                    // setting one.
                    if (oAttribute._IsLitteral)
                        System.out.println("Litteral not implemented");
                    else
                        oAttribute._Reference = (CATSpecValRoot) CATSpecValueFactory.createNullValue();
                }//if 0xfe
                else { // not 0xfe
                    // The byte starts the value encoding, so it is pushed back before the
                    // kind-specific reader reads it.
                    unReadByte(oAttribute._tpRead);
                    switch (oAttribute._TypeAttr) {
                    case 6:
                        if (oAttribute._IsLitteral)
                            System.out.println("Litteral not implemented");
                        else
                            System.out.println("float Not Supported");
                        break;
                    case 7:
                        if (oAttribute._IsLitteral)
                            System.out.println ("Litteral not implemented");
                        else {
                            // A double value uses one checker byte (230, 231 or 233), plus 8 raw
                            // bytes after 230.
                            double rDouble = readDouble ();
                            oAttribute._Reference = new CATSpecDoubleValue(rDouble);
                        }
                        break;
                    case 8:
                    case 10:
                    case 28:
                        if (oAttribute._IsLitteral)
                            System.out.println("Litteral not implemented");
                        else {
                            // Integer kinds use the (128, 81, 20) encoding and are narrowed to
                            // int.
                            long lInteger = readInt(128, 81, 20);
                            oAttribute._Reference =  new CATSpecIntegerValue ((int)lInteger);
                        }
                        break;
                    case 18:
                        if (oAttribute._IsLitteral)
                            System.out.println("Litteral not implemented");
                        else {
                            String sString = readString ();
                            oAttribute._Reference = new CATSpecStringValue (sString);
                        }
                        break;
                    // For float, literal and unknown kinds, no value bytes are consumed, so the
                    // bytes of such a value stay in the stream.
                    default:
                        System.out.println("Unrecognized type ");
                        break;
                    }
                    if (oAttribute._IsLitteral) {
                    }
                }// end else 0xfe
            }//end else spec
            // Returned whether or not a reference was built; a null _Reference means either the
            // value is absent or it was not decoded.
            return oAttribute;
        }// end if TypeInfo != NULL
        return null;
    } // end method

    /**
     * A group is either the single byte 254 (no group, returned as null) or a sequence of
     * attributes ended by a 254 byte, which this method consumes.
     */
    public CATGrowableArray bufferedReadGroupOfAttribute () {
        // Upper bound on the number of attributes read
        int iLoop = 10000;

        CATObjectList oList = null;
        int iChecker = readByte ();
        // An empty group is therefore represented by null, not by an empty list.
        if (iChecker == 254)
            return oList;
        unReadByte (iChecker);
        oList = new CATObjectList (10);
        // The post-decrement test runs the body for iLoop values 10000 down to 0, so at most 10001
        // attributes are read before the loop stops without a terminator.
        while ( iLoop-- >=0) {
            iChecker = readByte ();
            // The terminator is consumed, not pushed back, so the next read starts after the
            // group.
            if (iChecker == 254)
                break;
            unReadByte (iChecker);
            // Each attribute is appended in stream order; the peeked byte is pushed back first
            // because bufferedReadSpecValRoot runs its own 254 check.
            oList.set (0, bufferedReadSpecValRoot());
        }
        return oList;
    }
    /**
     * Resets only the counters; _FirstTime and the back-reference lists keep their state.
     */
    public void initDriver ()  {
        _NumberOfBytes = 0;
        _NbFeatures_To_Read = 0;
    }

    /**
     * The first call reads the feature count; after that, each call returns true while features
     * remain, and once they are used up it consumes one byte that should be the end marker.
     */
    public boolean featToCreate () {

        if (_FirstTime) {
            // The count uses the (128, 81, 20) encoding, so a stream with 3 features gives true,
            // true, true, then a read of the end byte and false.
            _NbFeatures_To_Read = (int) readInt (128, 81, 20);
            _FirstTime = false;
            // The buffer starts at the count, clamped to 0..1024, and bufferGroup grows it when
            // more groups arrive.
            _Buffer = new Object [Math.max (0, Math.min (_NbFeatures_To_Read, 1024))];
        }

        // Each true consumes one unit of the count before the caller reads that feature.
        if (_NbFeatures_To_Read > 0) {
            _NbFeatures_To_Read --;
            return true;
	}
	else {
            // Every call after the count is exhausted consumes another byte, so callers stop at
            // the first false.
            int iByte = readByte();
            if (iByte == 0xde) { // end of the list of features
		return false;
	    }
	    else {
            System.err.println("Disynchronization in the stream can't find end of list");
		return false;
	    }
	}
    }
    public void goToNextFeat ()  {}

    // Reads the container header: version and endianness
    public Object [] readContainer1 (Object rContainer) {
        // Slots 1 to 5 are left null; only the label in slot 0 and the version in slot 6 are
        // filled.
        Object oResult [] = new Object[7];
        oResult[0] = "Feature Container";
        oResult [1] = null;
        oResult [2] = null;
        oResult [3] = null;
        oResult [4] = null;
        oResult [5] = null;
        // The version must be read before any feature, because readRelation,
        // readSpecObjectFirstPass and bufferedReadSpecValRoot all branch on _Version.
        oResult [6] = new Integer ((int) readInt (128,81,20));
        // Unboxed into the shared _Version field, which the later reads compare against 4, 5 and
        // 6.
        _Version = (Integer) oResult[6];
        // The stream's endianness is kept for readUUID, which compares it with _Endian.
        _ReadEndian = (int) readInt (128, 81, 20);
        return oResult;
    }

    /**
     * Succeeds only if the next four bytes after the search equal the tag.
     */
    public boolean testSpecContainerIdentifier ()  {
        // goTo pushes the tag back when it finds it, so the comparison below reads the tag itself;
        // if it is not found, whatever bytes come next are compared instead, which normally gives
        // false.
        goTo (new byte [] {83, 80, 69, 67});
        int oTagSPC [] = {83, 80, 69, 67};
        byte oSPECTag [] = new byte [4];
        // Consumes the tag, so readContainer1 can start right after it.
        readByte (oSPECTag , 0, 4);
        boolean bResult = true;
        // Every tag value is below 128, so comparing the signed byte with the int tag entry is
        // exact.
        for (int i=0; i<4; i++) {
            if (oSPECTag [i] != oTagSPC [i])
                bResult = false;
        }
        return	bResult;
    }

    //*****************************************************************************************************
    // This method reads the first pass containing the name, counters, uuid and relations of the object
    // The attributes are read through bufferedReadGroupOfAttribute
    //      _Buffer is a buffer for later attributes processing
    //*****************************************************************************************************
    public Object[] readSpecObjectFirstPass () {
        // Result slots: 0 is the name, 2 the UUID as hex, 3 and 4 two counters, and 1, 5 and 6
        // stay null.
        Object[] oResult = new Object[7];
        // The order of the following reads must match the stream: name, two integers, UUID, flag
        // byte, optional fields, link, then the version-6 start-up relation.
        oResult[0] = readString();
        oResult[3] = new Long(readInt(128, 81, 20));
        oResult[4] = new Long(readInt(128, 81, 20));
        //************************************
        // Unstream the UUID
        //************************************
        byte[] oUUID = new byte[16];
        readUUID(oUUID);
        // Each field is read little-endian and printed with Long.toHexString, which drops leading
        // zeros, so 0x0000abcd becomes "abcd" and the combined string has no fixed length.
        String sLong1 = Long.toHexString(oUUID[0]&0xFFL | (oUUID[1]&0xFFL)<<8 | (oUUID[2]&0xFFL)<<16 | (oUUID[3]&0xFFL)<<24);
        String sLong2 = Long.toHexString(oUUID[4]&0xFFL | (oUUID[5]&0xFFL)<<8 | (oUUID[6]&0xFFL)<<16 | (oUUID[7]&0xFFL)<<24);
        String sLong3 = Long.toHexString(oUUID[8]&0xFFL | (oUUID[9]&0xFFL)<<8 | (oUUID[10]&0xFFL)<<16 | (oUUID[11]&0xFFL)<<24);
        String sLong4 = Long.toHexString(oUUID[12]&0xFFL | (oUUID[13]&0xFFL)<<8 | (oUUID[14]&0xFFL)<<16 | (oUUID[15]&0xFFL)<<24);
        // The four hex parts are joined with no separator.
        oResult[2] = sLong1 + sLong2 + sLong3 + sLong4;
        oResult[1] = null;
        oResult[5] = null;
        // Flags of the relations of this entry
        int REL_IND = -1;
        int EXTERNAL_IND = -1;
        int COUNT_IN_EXTERNAL = -1;

        // Bit 0 means an index integer follows, bit 1 means an external string follows, and bit 2
        // is extracted but not acted on in this method.
        int iBitTest = (byte)readByte() & 0xff;
        REL_IND = (iBitTest & 1);
        EXTERNAL_IND = (iBitTest & 2) >> 1;
        COUNT_IN_EXTERNAL = (iBitTest & 4) >> 2;
        //***************************************************************************
        // Here the reading occurs for several cases: it's important to read the good value
        //***************************************************************************
        if (REL_IND != 0) {
            // The index is consumed only to keep the stream aligned.
            int iNode = (int) readInt(128, 81, 20);
        }
        // The external string is read for the same reason, and its value is dropped.
        if (EXTERNAL_IND != 0)
            readString ();
        // The symbolic link binary is always present and is read whatever the flags say.
        SequenceOctet oSymbolicLink = new SequenceOctet (readBinary ());
        //************************************************
        // Start up relation, from version 6
        //************************************************
        if (_Version >= 6) {
            // Case of an inter container/extracontainer link
            int iChecker = readByte ();
            int iLink = 0;

            // A 0xfd byte means a 1-based index into _StartUpList follows; any other byte begins a
            // relation and is pushed back below.
            if (iChecker == 0xfd)
                iLink = (int) readInt (128, 81, 20);

            CATSpecObject rCurrentFact = null;
            SequenceOctet oOLElnk = null;
            int iVersion = 0;
            // An index of 0, including the case with no 0xfd byte, makes the start-up come from a
            // relation in the stream; an out-of-range index leaves the object null.
            if (iLink != 0) { // recherche a l'indice
                if ((_StartUpList != null) && (iLink <= _StartUpList.size()))
                    rCurrentFact = (CATSpecObject) _StartUpList.get( iLink);
            }
            else { // cas ou y'a d'abord un truc dans le flux
                // The pushed-back checker is the first byte readRelation reads.
                unReadByte ( (byte) iChecker);
                Object [] oValue = readRelation();
                rCurrentFact = (CATSpecObject) oValue [0];
                iVersion = (oValue [1] == null) ? 0 : ((Integer) oValue [1]).intValue () ;
                oOLElnk = (SequenceOctet) oValue [2];
            }
            // if value is null --> solve the link
            if ((rCurrentFact != null) || (oOLElnk != null))  {
                // Only a link is left to resolve, and solveLink always returns null, so the object
                // stays null here; its exception is caught and reported.
                if (rCurrentFact == null) {
                        CATILinkableObject item = null;
                        try {
                        	item = solveLink(oOLElnk, iVersion);
                        	rCurrentFact = (CATSpecObject)  item;
                        }
                        catch (Exception ex) {
                        	System.out.println("Can't decode su link");
                        }
                        System.out.println("Link resolution not implemented (ReadSpecObject)");
                }
                // Start-ups read from a relation are appended, even as null, so the 1-based
                // indices that later 0xfd references use still point at the right entries.
                if (iLink == 0) {
                        if (_StartUpList == null)
                            _StartUpList = new CATObjectList ();
                        if (rCurrentFact==null)
                                System.out.println("Insertion null dans list");
                        _StartUpList.set (0, rCurrentFact);
                }
                if (oOLElnk != null) {
                    Object	iUR = null;
                }
            }
        }
       	// The attribute group is stored at _Feature for later processing.
       	bufferGroup (bufferedReadGroupOfAttribute ());
        return oResult;
    }

    /**
     * Reads a feature's relation block: a flag byte, a start-up given by index or relation,
     * optional external and other relations, a trailing byte, and then the attribute group.
     * getCurrentFeature must not return null, because it is used right away.
     */
    public Object[] readSpecObjectSecondPass (CATSpecStreamManager pStreamManager) {
	Object[] oResult = null;
	//*************************************************************************************************
	// First reading of the flags to be aware of what is to be decoded in the Stream
	oResult = new Object[5];
	SequenceOctet oSymbolicLinkValue	= null;
	int iIndic_SU = 0;
	CATSpecObject	rFactSU_Unknown	= null;
	CATSpecObject rFactSU = (CATSpecObject)	pStreamManager.getCurrentFeature().getStartUp();
	CATSpecObject rExtFact = null;
	CATSpecObject rExtObject = null;
	String sFactOut = null;
	// One byte contains the Relation Flags
	int FLAG = (byte) readByte ();
	// Bit 0 is the external relation, bit 1 an index integer and bit 2 the other relation, while
	// bits 3-7 hold the start-up index. For example, 0x1D gives REL_EXT 1, REL_IND 0, REL_OTHER 1
	// and index 3.
	int REL_EXT = (1&FLAG) == 1 ? 1:0;
	int REL_OTHER= (4&FLAG) == 4 ? 1:0;
	int REL_IND= 2&FLAG;
	// The flag holds at most 31; larger indices are sent after a 0xfd byte.
	int iIndex_SU = (FLAG&0xf8) >> 3;
	// Without an index in the flags, the index may follow a 0xfd byte
	if (iIndex_SU<=0) {
            // Any byte other than 0xfd is pushed back, and the index stays 0.
            int iCurrentPos = readByte ();
            if (iCurrentPos == 0xfd)
                iIndex_SU =	(int)readInt (128, 81, 20);
            else
                unReadByte(iCurrentPos);
	}
	// A non-zero index selects a start-up already in _StartUpList, and a non-null entry there
	// overrides the start-up taken from the current feature.
	if (iIndex_SU != 0)	{
	    // Indices are 1-based, and an index out of range leaves the current feature's start-up in
	    // place.
	    if ((_StartUpList != null) && (iIndex_SU > 0) &&
                                (iIndex_SU <= _StartUpList.size()))	{
                CATSpecObject rFactSU_Found = (CATSpecObject) _StartUpList.get(iIndex_SU);
                if	(rFactSU_Found != null)
                    rFactSU = rFactSU_Found;
                else if	(rFactSU ==	null) {
                    System.out.println("readSpecObjetRelation passage dans code non implemente");
                    rFactSU = rFactSU_Found;
                }
	    }
	}
	else // All sub readings are managed by readRelation()
        {
            // With no index, the start-up comes as a relation.
            Object oReadFactValue[] = readRelation ();
            CATSpecObject rFactSU_Read = (CATSpecObject)	oReadFactValue [0];
            oSymbolicLinkValue = (SequenceOctet)	oReadFactValue [2];
            // The start up of the current feature takes precedence over the one read
            if (rFactSU == null)
                rFactSU = rFactSU_Read;
            else
                oSymbolicLinkValue = null;
        }
        int iVersion = 0;
	// The external part is decoded only when a start-up object or link exists; otherwise the
	// contextual branch below reads a relation and a string instead.
	if (rFactSU != null || oSymbolicLinkValue != null) {
	    // Two reading possible according to the flag
	    SequenceOctet oSymbolicLinkExt	= null;
	    int iIndex_External	= 0;
	    // The external relation's spec object takes priority; with neither object nor link,
	    // rExtObject falls back to the start-up.
	    if (REL_EXT	!= 0) {
		Object oRelation [] = readRelation ();
		rExtObject = (CATSpecObject) oRelation [0];
		oSymbolicLinkExt = (SequenceOctet) oRelation [2];
	    }
	    // The index is consumed only to keep the stream aligned.
	    if (REL_IND	!= 0) {
	        iIndex_External	= (int) readInt (128, 81, 20);
	    }
	    if (rFactSU == null)
	        System.out.println("Code not yet implemented (external link)");
	    if (_StartUpList == null)
	        _StartUpList = new CATObjectList ();
	    // Only start-ups read as relations (index 0) are appended, matching the indexing that
	    // readSpecObjectFirstPass uses.
	    if (iIndex_SU == 0)
	        _StartUpList.set (iIndex_SU, rFactSU);
	    if (rFactSU == null)
	        System.out.println("Insertion null dans list");
	    // An external link without an object is reported, and rExtObject then stays null.
	    if (rExtObject	== null) {
	        if (oSymbolicLinkExt != null)
		    System.out.println("Code not yet implemented (external link)");
	        else
		    rExtObject = rFactSU;
	    }
	}
	else {
	    // Reading of Clone or split ContextualFeatures
	    Object oReadFactFactValue []	= null;
		// Contextual features carry an unrelated start-up relation and a late-type string; the
		// string becomes result slot 4.
		Object oReadFactValue [] = readRelation ();
		rFactSU_Unknown = (CATSpecObject) oReadFactValue [0];
		SequenceOctet oSymbolicLinkContext = (SequenceOctet) oReadFactValue [2];
	   	// This string replaces the start-up's late type in result slot 4.
	   	sFactOut = readString ();
	   }
	SequenceOctet oSymbolicLinkOther = null;
	int iIndex_Other = 0;
	// The other relation fills result slot 3 only when it resolves to an object.
	if (REL_OTHER != 0) {
	    Object oRelation [] = readRelation ();
	    rExtFact = (CATSpecObject) oRelation [0];
	    oSymbolicLinkOther = (SequenceOctet) oRelation [2];
	}
	// Slot 0 is null when the feature is its own start-up, and otherwise holds the external
	// object.
	if (rFactSU == pStreamManager.getCurrentFeature())
	    oResult[0] = null;
	else
	    oResult[0] = rExtObject;
	// In Case of contextual Features
	if (rFactSU == null)
	    oResult [1] = pStreamManager.getCurrentFeature ();
	else
	    oResult [1] = rFactSU;
	// Slot 2 is set only by the contextual branch; in every other case it is null.
	oResult [2] = rFactSU_Unknown;
	// Slot 4 holds the read string if there is one, otherwise the start-up's late type, or null
	// when there is neither.
	if (sFactOut == null) {
	    if (rFactSU != null)
		oResult [4] = rFactSU.getLateType();
	}
	else
	    oResult [4] = sFactOut;
	//*****************************************************************************************************************
	// Reading END of Relation Tag
	//*****************************************************************************************************************
	int iCurrentPos	= readByte ();
	if (oSymbolicLinkValue != null) {
	    Object oUnused = null;
	}
	// A start-up given only as a link contributes nothing to the result, and the byte read just
	// before, the end-of-relation tag, is dropped.
	if (rExtFact != null)
	    oResult [3] = rExtFact;
	// The attribute group follows the relation block, just as in the first pass.
	bufferGroup (bufferedReadGroupOfAttribute ());
	return oResult;
    }

    /**
     * Passes after the second decode nothing and return empty containers of the expected shape.
     */
    public Vector readSpecObjectThirdPass () {
        // initialisation
        return new Vector();
    }
    public Object[] readAttribute ()  {
        // initialisation
        return new Object[2];
    }
    public Object[] readDefinition (){
        // initialisation
        return new Object[8];
    }
    public Vector readAttributeValue ()  {
        // initialisation
        return new Vector();
    }
    /**
     * Always false, whatever the stream contains.
     */
    public boolean hasContainer ()  {
        return false;
    }

    /**
     * A link must start with '#' (a link inside the container) or 'O' (a link to another
     * container); anything else throws, and an empty string fails at charAt(0).
     */
    public boolean isExtraContainerLink (String containerLink) {
        if ((containerLink.charAt(0) != '#') && (containerLink.charAt(0) != 'O'))
                throw new RuntimeException ("The link: \"" + containerLink + "\" is not well formed");
        // True only for links starting with 'O'.
        return containerLink.charAt(0) != '#';
    }

    /**
     * Null passes through as null; only links starting with 'O' are accepted.
     */
    public String parseContainerUUID (String containerLink)  {
        if (containerLink == null) return null;
        if (containerLink.charAt(0) != 'O')
            throw new RuntimeException ("The link: \"" + containerLink + "\" " +
                                        "is not well formed. It doesn't begin with 'O'.");
        // Takes the text between the last '/' and the last '#': for example, "Oxyz/1234#5678"
        // gives "1234". A link without '#' makes the end index -1, and substring then throws.
        return containerLink.substring(containerLink.lastIndexOf('/')+1,
                                                containerLink.lastIndexOf('#'));
    }

    /**
     * Accepts both link forms and returns everything after the last '#'.
     */
    public String parseFeatUUID (String containerLink) {
        if (containerLink == null) return null;
        if ((containerLink.charAt(0) != '#') && (containerLink.charAt(0) != 'O'))
            throw new RuntimeException ("The link: \"" + containerLink + "\" is not well formed");
         // For example, "Oxyz/1234#5678" gives "5678" and "#abc" gives "abc"; a link without '#'
         // is returned whole, since the start index becomes 0.
         return containerLink.substring(containerLink.lastIndexOf('#')+1, containerLink.length());
    }

    /**
     * Maps one type byte to a kind: 0, 1 and 7 become 1, 2 stays 2, and everything else becomes
     * -1.
     */
    public byte readSpecType()  {
        int iSpecType = readByte();
        switch (iSpecType) {
        case 0:
        case 1:
        case 7:
            return 1;
        case 2:
            return 2;
        // The same 0xde value ends the feature list in featToCreate, so -1 here also means there
        // are no more entries.
        case 222:   // 0xDE
            return -1;
        // Unknown bytes, and -1 at end of stream, are reported and also return -1, so callers
        // cannot tell them apart from the end marker.
        default:
            System.out.println ("Big error in unstreaming, invalid secret code: " +
                                        Integer.toString (iSpecType));
            return -1;
        }
    }

    /**
     * Always returns null, and no bytes are consumed.
     */
    public byte [] readApplicativeData () {
        return null;
    }
}
