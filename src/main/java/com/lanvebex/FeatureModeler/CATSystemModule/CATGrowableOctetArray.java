package com.lanvebex.FeatureModeler.CATSystemModule;

/** 
 * Class used to store to sign char.
 * in dynamic array. 
 */
public class CATGrowableOctetArray extends CATGrowableArray
{
  /**
   * Values are kept as raw bytes. get() returns them as 0..255 and set() keeps only the low 8
   * bits.
   */
  protected byte [] _Array; // Array of octets.

  /**
   * CATGrowableOctetArray constructor.
   */
  public CATGrowableOctetArray()
  {
    super();
    init(10);
  }


  /** 
   * CATGrowableOctetArray constructor.
   * @param I10 The size of the table.
   */
  public CATGrowableOctetArray(int I10)
  {
    super();
    init(I10);
  }

  /** 
   * CATGrowableOctetArray constructor.
   * @param Iarray               Integers array. 
   * @param ibCopy               Current array copy.
   */
  public CATGrowableOctetArray( int[] Iarray , boolean ibCopy)
  {
    super();
    // With ibCopy false the int array is still converted to bytes, because setBuffer(int[])
    // copies.
    if ( ibCopy )
      copyFrom ( Iarray , 0 , Iarray.length );
    else 
      setBuffer ( Iarray );
  }

  
  /** 
   * CATGrowableOctetArray constructor.
   * @param barray               Byte array. 
   * @param ibCopy               Current array copy.
   */
  public CATGrowableOctetArray( byte[] barray , boolean ibCopy )
  {
    super();
    if ( ibCopy )
      copyFrom ( barray , 0 , barray.length );
    else 
      setBuffer ( barray );
  } 

  
  /** 
   * Method used to insert an byte array.
   * @param buffer The byte array.
   */ 
  public void setBuffer ( byte[] buffer )
  {
    _Array = buffer;
  }
  
  /** 
   * Method used to insert an integer array.
   * @param buffer The integer array.
   */ 
  public void setBuffer ( int[] buffer )
  {
    // An int array cannot be adopted as a byte buffer, so it is always converted. Each value keeps
    // only its low 8 bits.
    copyFrom ( buffer, 0 , buffer.length );
  }
  
  
  /**
   * Method used to copy some elements of a byte array in another.
   * @param src The source array.
   * @param start The start indice.
   * @param length The final indice.
   */  
  public void copyFrom(byte[] src, int start, int length)
  {
    int nb = length - start ;
    if ((_Array == null) || (_Array.length < nb))
      _Array = new byte[nb];
    System.arraycopy(src, 0, _Array, start, nb);
  }

  
  /**
   * Method used to copy some elements of an integer array in the byte array.
   * @param src The source array.
   * @param start The start indice.
   * @param length The final indice.
   */  
  public void copyFrom(int[] src, int start, int length)
  {
    int nb = length - start;
    if ((_Array == null) || (_Array.length < nb))
      _Array = new byte[nb];

    // Reads src from start up to length and writes from index 0 of the buffer. For example, an int
    // of 300 is stored as 44.
    for(int i = 0 ; i < nb ; i++)
      _Array[i] = (byte) src[i + start];
  }


  private void init(int nb)
  {
     _Array = new byte[nb];
  }



  public int get(int i)
  {
    return internalGet(i);
  }

  public void set(int i, int v)
  {
    internalSet(i, v);
  }

  /** 
   * Method used to get an element of _Array. Beware of unsigned problems.
   */
  public int internalGet(int i)
  {
    // The cast sign-extends, so a set bit 7 means r is negative here. The branch maps it back to
    // the unsigned value: byte 0xFF gives 255 and 0x80 gives 128.
    int r = (int)_Array[i];
    
    if ((r & 0x80) != 0)
    {
      r = 0 - ((r ^ 0xFF) + 1);
    }
    return r;
  }


  /** 
   * Method used to set an element of _Array, at the pointed indice of the buffer. Beware of unsigned problems.
   */
  public void internalSet(int i, int v)
  {                     
    /* Check OUT OF BOUNDS */
    synchronized(this)
    {
      if ( i >= _Array.length )
        _Array = reSize ( Math.max ( i << 1 , 1 ) , _Array );
      // The cast drops all but the low 8 bits. For example, 255 is stored as -1 and read back as
      // 255.
      _Array[i] = (byte)v;
    }
  }


  /** 
   * Method used to empty _Array.
   */
  public void removeAllElements()
  {
    synchronized(this)
    {
      for ( int i = 0; i < _Array.length; i++ )
        _Array[i] = 0;
    }
  }

  /**  
   * Method used to get a standard byte array from a copy of _Array. 
   * @param array The byte array.
   */ 
  public byte[] toArray(byte[] array)
  {
    // Copies _Array.length bytes, so the destination must be at least that long.
    System.arraycopy(_Array, 0, array, 0, _Array.length);
    return array;
  }

  /**
   * Method used to duplicate a CATGrowableOctetArray.
   * @return A duplicate of the current array.
   */
  public CATGrowableArray fullDuplicate()
  {
    CATGrowableOctetArray result = new CATGrowableOctetArray( _Array.length );

    System.arraycopy(_Array, 0, result._Array, 0, _Array.length);
    return result;
  }

  /**
   * Method used to duplicate a CATGrowableOctetArray.
   * @return A duplicate of the current array.
   */
  public CATGrowableArray lightDuplicate()
  {
    return fullDuplicate();
  }



  /**
   * Method used to get the size of _Array.
   * @return The size of the table.
   */
  public int size()
  {
    return _Array.length;
  }


  /**
   * Method used to get a standard integer array from a copy of _Array. 
   */
  public int[] toArray()
  {
    if(_Array!=null)
    {
      int [] result = new int[_Array.length];
      for(int i = 0; i < _Array.length; i++)
      {
        int r = (int)_Array[i];
        // Same unsigned mapping as internalGet, so the result holds 0..255.
        if ((r & 0x80) != 0)
          r = 0 - ((r ^ 0xFF) + 1);
        result[i] = r;
      }
      return result;
    }
    return null;
  }


  public String toString()
  {
    StringBuffer buf = new StringBuffer();
    buf.append("[");
    for (int i = 0 ; i < size() ; i++) 
    {
      buf.append(Integer.toString(internalGet(i)) + " , ");
    }
    buf.append("]");
    return buf.toString();
  }

  public byte [] getBuffer()
  {
    return _Array;
  }
}
