package com.lanvebex.FeatureModeler.CATSystemModule;

/**
 * Creates an output/input stream that consists of bytes.
 * CATByteStream defines the interface of ByteArrayOutputStream 
 * and ByteArrayInputStream 
 *
 */
public class CATByteStream 
{
   /**
    * Constructs a default datastream
    */
   public CATByteStream()
   {
      // The default capacity is 16384 bytes.
      init(16384);
	}
   /**
    * Constructs a datastream of specified size
    * @param size the initial size of the stream
    */
   public CATByteStream(byte size)
   {
      // The size is a byte, so a requested capacity is at most 127; a value of 0 or less breaks
      // write, because doubling a size of 0 never grows it.
      init(size);
	}
	
	//-----------------------------------------------------------------------------------
   /**
    * Reads next byte from the stream
    * @return the byte read
	 */
	//-----------------------------------------------------------------------------------
   public final int read()
   {
      // Reads have no bound check against _Nb; reading past the written data returns buffer
      // leftovers or throws past the capacity.
      int  b = 	_Stream[_Offset];
      // A sign-extended byte has bit 31 set; masking to 0xFF returns 0 to 255, for example -1
      // becomes 255.
      if (( b&0x80000000)!=0)
      b&=0x000000FF;
      _Offset++;
      return b;
	}
	//-----------------------------------------------------------------------------------
	/**
    * Reads bytes from the stram
    * @param  b         contains the bytes
    * @param  off       offset into the inbuffer
    * @param  len       number of bytes to read
	 */
	//-----------------------------------------------------------------------------------
   public final void read(byte[] b,int off, int len )
   {      
      // Bytes fill b starting at index off.
      for(int i=0;i<len;i++)
         b[off+i] = (byte)read();
   }
   
   //-----------------------------------------------------------------------------------
   /**
    * Unreads the last read byte
    * @param   b the  value of the byte read
    */
   //-----------------------------------------------------------------------------------
   public void     unread    ( int b)
   {
      // The argument is ignored; only the read position steps back by one.
      _Offset--;
   }
	//-----------------------------------------------------------------------------------
   /**
    *  Writes a byte to the datastream. Resize the stream if needed
    * @param value the byte to write
	 */
	//-----------------------------------------------------------------------------------
	public final void write(byte value )
	{
      
      if (_Size==_Nb)
      {
         int oldSize 	= _Size;
         // Capacity doubles once per overflowing single-byte write.
         _Size = _Size + _Size;
         byte[] buffer 		= new byte[_Size];
         System.arraycopy(_Stream,0,buffer,0,oldSize);
         _Stream = buffer;
      }
      _Stream[_Nb] = value;
      _Nb++;
	}
	//-----------------------------------------------------------------------------------
   /**
    *  Writes a byte array to the xdata stream
    * @param buffer byte array to containing to the new data
    * @param offset the starting position in the buffer
    * @param len number of bytes to copy.

	 */
	//-----------------------------------------------------------------------------------
	public final void write(byte[] buffer, int offset,int len )
	{
		int nb = len;
		int newSize = _Nb+nb;
		int oldSize = _Size;
		// Doubling runs until the data fits, but the buffer is then sized exactly to newSize, so
		// the next write grows it again.
		while(_Size<newSize)
			_Size = _Size+_Size;
		if (oldSize!=_Size)
		{      
			_Size 		= newSize;
			byte[] buffer1 		= new byte[_Size];
			System.arraycopy(_Stream,0,buffer1,0,oldSize);
			_Stream = buffer1;
		}
		System.arraycopy(buffer,offset,_Stream,_Nb,nb);
		_Nb = _Nb+nb;
	}	
	//-----------------------------------------------------------------------------------
   /**
    * Prints the written bytes in hexadecimal
	 */
	//-----------------------------------------------------------------------------------
   public void     dump    ()
   {
      
      String response = new String();
      for (int i=0;i<_Nb;i++)
      {
         // Negative bytes give eight hex digits here; taking the last two characters prints the
         // true byte, for example -1 prints "ff".
         String s = Integer.toHexString(_Stream[i]);
         int l = s.length()-1;
         if(l>0)
            System.out.print(s.charAt(l-1));
         else
            System.out.print(0);
         System.out.print(s.charAt(l));
         System.out.print(" ");
      }
      System.out.println(" ");
	}
   
   //-----------------------------------------------------------------------------------
   /**
    * Moves the read position back to the start
	 */
	//-----------------------------------------------------------------------------------
   public void     reset   ()
   {
      _Offset = 0;
	}
   
   
   public void close()
   {
   }
   
   public void skip( long num)
   {
      // The long is cast to int with no bound check.
      _Offset += (int)num;
   }
   
   public int available() {return 0;}                              
   public void mark(int readlimit) {}
   boolean markSupported(){return false;};
   public int read(byte[] buf) {return 0;}
	
   
   
   private void init(int value)
   {
      _Size 	= value;
      _Nb    	= 0;
      _Stream   = new byte[_Size];
	}
   
   private byte[] _Stream;
   private int _Size;
   private int _Nb;
   private int _Offset=0;
}
