/*
 * Encodes and decodes a CDR message that may span several GIOP fragments, so reads and writes
 * cross fragment boundaries without the caller noticing. A reading coder built on a
 * FragmentInQueue pulls the next fragment whenever its buffer runs out. A writing coder built on a
 * connection and request id sends a full buffer as a fragment and reuses its 12-byte header for
 * the next one. allDataSent reports the end of writing to the connection.
 */
package IE.Gallerel.OrbixWeb.IIOP;

import IE.Gallerel.OrbixWeb.CORBA.ClientConnection;
import IE.Gallerel.OrbixWeb._CORBA;

import java.io.UnsupportedEncodingException;

import org.omg.CORBA.NO_IMPLEMENT;

public class FragmentCoder
  extends CDRcoder
{
  private FragmentInQueue  _inFrags;
  private ClientConnection _outFrags;
  private int              _reqId;

  public FragmentCoder(FragmentInQueue inq){
    _inFrags = inq;
  }

  public FragmentCoder(ClientConnection c, int id) {
    _conn = c;
    _reqId = id;
  }

  /**
   * If the padding reached the end of the buffer, the next fragment is loaded and alignment is
   * redone inside it.
   */
  public void alignRead(int size){
    super.alignRead(size);
    if(_position >= _length){
      // end of buffer, try again
      readNextFragment();
      super.alignRead(size);
    }
  }

  /**
   * Rounds _length up to a multiple of size, e.g. 13 with size 4 becomes 16; if that reaches the
   * buffer end, the fragment is sent and alignment restarts after the fresh 12-byte header.
   */
  public void alignWrite(int size){
    int shouldEnd = _length % size;
    if(shouldEnd > 0){
      int newLength = _length + (size - shouldEnd);
      if(newLength >= _buffer.length){
        writeNextFragment();
        alignWrite(size);
      }
      else
        _length=newLength;
    }
  }

  public void skipRead(int size){
    int pos = _position;
    int len = _length;
    // Crossing the end, or landing exactly on it while fragments remain, moves on and skips only
    // the rest: position 90, length 100, size 16 skips 6 in the next fragment.
    if(pos + size > len || (pos + size == len && moreFragments())){
      readNextFragment();
      skipRead(size - (len - pos));
    }
    else
      _position += size;
  }

  public void skipWrite(int size){
    int len = _length;
    int buf = _buffer.length;
    if(len + size >= buf){
      writeNextFragment();
      skipWrite(size - (buf - len));
    }
    else
      _length+=size;
  }

  protected boolean writesFragments(){
    return true;
  }

  /**
   * Keeps a primitive from straddling fragments; if it does not fit after alignment, it is read
   * from the next fragment.
   */
  public void primRead(int size){
    super.alignRead(size);
    if(_position + size > _length){
      readNextFragment();
      super.alignRead(size);
    }
  }

  public void primWrite(int size){
    int i = _length % size;
    int newLength = (i>0 ? _length + size - i : _length);
    // Needs room for the padding plus the value itself, else the fragment is sent first; _length
    // is left at the aligned start.
    if(newLength + size > _buffer.length){
      writeNextFragment();
      primWrite(size);
    }
    else
      _length = newLength;
  }

  /**
   * length counts the terminating NUL; a string longer than what remains is gathered across
   * fragments, otherwise it is decoded in place.
   */
  public String readStringBuf(int length){
    if(length > _length - _position){
      byte[] raw = new byte[length-1];
      readBytes(raw, 0, length-1);
      skipRead(1);   // skip the '\0'
      return bytesToString(raw);
    }
    String s = getString(_buffer, _position, length-1);
    _position+=length;
    return s;
  }

  /*
   * returns the string representation of the byte array
   */
  private String bytesToString(byte[] bytes) {
    String strRead = null;
    if( bytes != null ) {
      try {
        strRead = new String(bytes,
          _CORBA.Orbix.config().get_IT_JAVA_FILE_ENCODING());
      } catch (UnsupportedEncodingException uee) {
        strRead = new String(bytes);
      }
    }
    return strRead;
  }

  public void writeStringBuf(String s, int length){
    int count = _buffer.length - _length;
    int start = 0;
    // Fills and sends whole buffers while the rest of the string does not fit, then copies the
    // tail.
    while(count < length - start){
      getBytes(s,start,start + count, _buffer, _length);
      _length+=count;
      start+=count;
      writeNextFragment();
      count = _buffer.length - _length;
    }
    getBytes(s,start,length,_buffer,_length);
    _length+=(length - start);
    write_octet((byte)'\0');
  }

  public void readBytes(byte [] buf, int start, int length){
    // Copies what is left of each fragment, then loads the next, until the rest fits.
    while(length > _length - _position){
      // exhausted our buffer
      int chunkLen = _length - _position;
      System.arraycopy(_buffer, _position, buf, start, chunkLen);
      readNextFragment();
      start+=chunkLen;
      length-=chunkLen;
    }
    System.arraycopy(_buffer, _position, buf, start, length);
    _position += length;
  }

  protected void writeBytes(byte [] buf, int start, int length){
    while(length > _buffer.length - _length){
      // buffer is full - need a new one
      int chunkLen = _buffer.length - _length;
      System.arraycopy(buf, start, _buffer, _length, chunkLen);
      _length += chunkLen;
      writeNextFragment();
      start+=chunkLen;
      length-=chunkLen;
    }
    System.arraycopy(buf, start, _buffer, _length, length);
    _length+=length;
  }

  public void checkSpace(int length){};      // can always get next fragment
  public void checkWrite(int length){};
  public void growInsertBuffer(int length){
      throw new NO_IMPLEMENT();
  }

  public void requestId(int id){
    // need to set the in queue request id for error warnings
    _inFrags._req_id = id;
  }

  private void writeNextFragment(){    // called when current buffer is exhausted
    _buffer[6] |= 2;                   // flags byte: more fragments follow
    int savedLen = _length;            // set flag bit and write
    _length = 8;                       // msg_length, then send buf
    // The size written at offset 8 excludes the 12-byte header: a 1024-byte fragment records 1012.
    write_ulong(savedLen - 12);
    _conn.sendFragment(_buffer, 0,savedLen, _reqId);
    _buffer[6] &= ~2;                  // clear the more-fragments bit
    _buffer[7] = 7;                    // message type: Fragment
    _length = 12;
  }

  private void readNextFragment(){    // called when current buffer is exhausted
    _inFrags.getIncomingFragment(this);  // sets incd. buf, len & sex
    _position = 4;
  }

  /**
   * Clearing _conn means lastFragmentSent is reported at most once, even if finalize runs after an
   * explicit call.
   */
  public synchronized void allDataSent(){
    if(_conn != null){
      _conn.lastFragmentSent(_reqId);
      _conn = null;
    }
  }

  public void finalize(){ allDataSent(); }

  public boolean moreFragments(){
    if(_inFrags != null)
      return _inFrags.moreFragments();
    return false;
  }
}
