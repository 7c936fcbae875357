/*
 * Wraps a socket input stream and counts the bytes consumed, so that reading can be capped at one
 * message's length. The caller sets a cap with SetReadLimit. read and skip clip requests to that
 * cap and add what was actually consumed to _cpt. GetUnreadDataLength and available report the
 * remaining budget, and ResetReadLimit clears both the cap and the counter before the next
 * message. A limit of 0 means no cap; mark, reset and close are passed straight to the socket
 * stream.
 */
package com.lanvebex.com.backbone;

import java.io.IOException;
import java.io.InputStream;

public class CATBackboneInputStream extends InputStream {
    private InputStream socketIS;
    /**
     * The value 0 disables every limit check in read, skip and GetUnreadDataLength.
     */
    private int _limit = 0;
    /**
     * Counts the bytes consumed since the last ResetReadLimit, not since the last SetReadLimit.
     */
    private int _cpt   = 0;
    // -----------
    // Constructor
    // -----------
    CATBackboneInputStream(InputStream socketIS) {
	this.socketIS = socketIS ;
    }
    // ++++++++++++++++++
    // public getters/setters/methods
    // ++++++++++++++++++
    // --------------------------
    // Sets the read limit
    // @param iLimit    : number of bytes allowed to be read
    // --------------------------
    public void
    SetReadLimit(int iLimit)
     {
	 System.out.println("SetReadLimit "+iLimit+" and cpt = "+_cpt);
	// _cpt is left unchanged here, so the new limit is measured from the last reset. Callers that
	// want a fresh budget must call ResetReadLimit first.
	_limit = iLimit;
     }
    // --------------------------
    // Resets the read limit and corresponding read counter (_cpt)
    // --------------------------
    public void
    ResetReadLimit()
     {System.out.println("ResetReadLimit()");
	_limit = 0;
	_cpt   = 0;
     }
    // --------------------------
    // Reads the size of data that has been read on the stream (data already consumed)
    // --------------------------
    public int
    GetReadSize()
    {
	return _cpt;
    }
    // --------------------------
    // Reads the size of data that has NOT been read on the stream (to be consumed)
    // --------------------------
    public int
    GetUnreadDataLength()
    {
     int ret = 0;
    System.out.println("GetUnreadDataLength() with cpt "+_cpt+" and limit "+_limit);
    if (_limit!=0) {
	// Example: a limit of 100 with _cpt at 30 leaves 70; once _cpt reaches the limit the result is
	// 0.
	if (_cpt<_limit) ret = _limit - _cpt;
    }
	return ret;
    }
    // +++++++++++++++++
    // InputStream's methods to be redefined
    // +++++++++++++++++
    // ---------------------------------------------
    // InputStream: read : Reads the next byte of data from the input stream.
    // Overrides the basic read() method of InputStream
    //@return int    : the next byte of data, -1 if the end of the stream is reached,
    //                 or 0 if the limit is reached.
    //@exception IOException    : if an I/O error occurs.
    // ---------------------------------------------
    public 
    int         read() 
    throws IOException 
    {
	int ret = 0;
	// When the next byte would pass the limit, the method returns 0 without reading from the
	// socket.
	if (_limit!=0) {if ((_cpt+1)>_limit) {System.out.println("WARNING Message length exceeded"); return ret;}}
	ret = socketIS.read();
	// End of stream (-1) is not counted as a consumed byte.
	if(ret!=-1) ++_cpt;
	return ret;
    }
    // ---------------------------------------------
    // InputStream: read : > len bytes of data from the input stream.
    // method to prevent read beyond the limit
    //@param iData    : the data to be filled
    //@param iOffset  : the offset
    //@param iLen     : the number of bytes to be consumed
    //@return int     : the number of bytes consumed
    //@exception IOException    : if an I/O error occurs.
    // ---------------------------------------------
    public 
    int         read(byte iData[], int iOffset, int iLen) 
    throws IOException 
    {
	int ret = 0;
	if (_limit!=0) {
	    // The request is clipped to the remaining budget. For example, with a limit of 100, _cpt
	    // at 90 and iLen 20, at most 10 bytes are read.
	    if ((_cpt+iLen)>_limit) {
		System.out.println("WARNING Message length exceeded"+": _limit="+_limit+"and cpt+len ="+_cpt+iLen);
		// Once the budget is used up, the caller sees -1, as if at end of stream.
		if (_cpt >= _limit) return -1;
		ret = socketIS.read(iData, iOffset, _limit-_cpt);
		if (ret > 0) _cpt+=ret;
		return ret;
	    }
	}
	ret = socketIS.read(iData, iOffset, iLen);
	// Only positive counts are added, so a -1 end-of-stream result leaves _cpt unchanged.
	if (ret > 0) _cpt+=ret;
	return ret;
    }
    // ---------------------------------------------
    // InputStream: skip : Skips iLen number of bytes on the input stream.
    // Add limit checks prior to skipping bytes
    //@param iLen     : the number of bytes to skip
    //@return long    : the number of bytes actually skipped.
    //@exception IOException    : if the stream does not support seek or an I/O error occurs.
    // ---------------------------------------------
    public 
    long        skip(long iLen) 
    throws IOException 
    {
	long ret = 0;
	if (_limit!=0) {
	    // A skip is clipped to the remaining budget in the same way as a read; only the bytes
	    // actually skipped are counted.
	    if ((_cpt+iLen)>_limit) {
		System.out.println("skip : WARNING Message length exceeded");
		ret = socketIS.skip(_limit-_cpt);
		_cpt+=ret;
		return ret;
	    }
	}
	ret = socketIS.skip(iLen);
	_cpt+=ret;
	return ret;	
    }
    // ---------------------------------------------
    // InputStream:
    //@param readLimit     : the maximum limit of bytes that can be read before the mark position becomes invalid.
    // Set a mark on the input stream, should you choose to call reset later.
    // ---------------------------------------------
    public 
    synchronized void mark(int readLimit)  
    {
	// mark and reset do not touch _cpt, so bytes read again after a reset are counted a second
	// time.
	socketIS.mark(readLimit);
    }
    // ---------------------------------------------
    // InputStream: reset
    // @exception IOException    : If the stream has not been marked
    // Repositions the underlying stream to the previous mark.
    // ---------------------------------------------
    public 
    synchronized void reset() throws IOException
    {
	socketIS.reset();
    }
    // ---------------------------------------------
    // InputStream: markSupported : check if marks are supported
    //@return true if mark is supported on this inputstream
    // ---------------------------------------------
    /**
     * Determine if marks are supported on this InputStream or not.
     */
    public 
    boolean markSupported() 
    {
	return socketIS.markSupported();
    }
    // ---------------------------------------------
    // InputStream: available : Checks if data is available
    // for reading
    //@return int    : number of bytes left before the read limit, or 0 if no limit is set.
    //@exception IOException    : if an I/O error occurs.
    // ---------------------------------------------
    public 
    int         available() 
    throws IOException 
    {
	// Reports the remaining message budget rather than the bytes waiting on the socket, and
	// returns 0 when no limit is set.
	return GetUnreadDataLength();
    }
    // ---------------------------------------------
    // InputStream: close : Closes this input stream
    // ---------------------------------------------
    public
    void	close() throws IOException
    {
	socketIS.close();
    }
}
