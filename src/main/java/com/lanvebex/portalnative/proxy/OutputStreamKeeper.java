/*
 * Holds every byte written in memory so copyInto can replay it into another stream. The buffer
 * starts at 64 bytes and doubles when full.
 */
package com.lanvebex.portalnative.proxy;

import java.io.IOException;
import java.io.OutputStream;

class OutputStreamKeeper extends OutputStream {

    private byte[] _buffer;
    private int curIdx = 0;

    public OutputStreamKeeper(){
        _buffer= new byte[64];
    }

    public void write( int b ) throws IOException
    {
        // Grow the buffer by doubling when full
        if( curIdx >= _buffer.length ){
            // Writing the 65th byte grows the buffer from 64 to 128, copying the 64 bytes already
            // held.
            byte[] nb = new byte[2*_buffer.length];
            for( int i = 0; i< curIdx; i++) nb[i] = _buffer[i];
            _buffer = nb;
        }
        _buffer[curIdx++] = (byte)b;
    }

    public void copyInto(OutputStream os) throws IOException{
        // Writes only the curIdx bytes filled so far. The buffer is not cleared, so repeated calls
        // resend the same bytes.
        os.write(_buffer,0,curIdx);
    }
}
