package com.lanvebex.FeatureModeler.CATSystemModule;

/**
 * Class used to store object of primitive type <b>short</b>
 * in dynamic array. 
 */
public class CATGrowableShortArray extends CATGrowableArray
{
  /**
   * size() returns the buffer length, so unset slots count as elements holding 0.
   */
  protected short [] _Array; // Array of short.

  /**
   * CATGrowableShortArray constructor.
   */
  public CATGrowableShortArray()
  {
    super();
    init ( 10 );
  }


  /** 
   * CATGrowableShortArray constructor.
   * @param nb The integer number. 
   */
  public CATGrowableShortArray(int nb)
  {
    super();
    init ( nb ); 
  }

  /** 
   * CATGrowableShortArray constructor.
   * @param array                Short array.
   * @param ibCopy               Current array copy.
   */
  public CATGrowableShortArray( short[] array , boolean ibCopy)
  {
    super();
    // With ibCopy false the caller's array is adopted and shared.
    if ( ibCopy )
      copyFrom ( array , 0 , array.length );
    else 
      setBuffer ( array );
  }

  
  /** 
   * Method used to insert a short array.
   * @param buffer The short array.
   */
  public void setBuffer ( short[] buffer )
  {
    _Array = buffer;
  }


  /** 
   * Method used to copy some elements of a short array in another.
   * @param src The source array.
   * @param start The start indice.
   * @param length The final indice.
   */ 
  public void copyFrom(short[] src, int start, int length)
  {
    int nb = length - start;
    if ((_Array == null) || (_Array.length < nb))
      _Array = new short[nb];

    System.arraycopy ( src , 0 , _Array, start , nb);
  }

  private void init ( int nb )
  {
     _Array = new short[nb];
  }


  /**
   * Internal method used to get an element of _Array.
   */
  public final short internalGet(int i)
  {
    return _Array[i];
  }


  /** 
   * Internal method used to set an element of _Array.
   */
  public final void internalSet(int i, short v)
  {                     
    /* Check OUT OF BOUNDS */
    if ( i >= _Array.length )
      _Array = reSize ( Math.max ( i << 1 , 1 ) , _Array);
    // A write past the end first asks reSize for twice the index.
    _Array[i] = v;
  }

  public short get(int i)
  {
    return internalGet(i);
  }
  public void set(int i, short v)
  {
    internalSet(i, v);
  }


  /**
   * Method used to empty the _Array.
   */
  public void removeAllElements()
  {
    synchronized(this)
    {
      // Values are zeroed but the length stays, so size() is unchanged.
      for ( int i = 0; i < _Array.length; i++ )
        _Array[i] = 0;
    }
  }


  /** 
   * Method used to get a standard short array from a copy of _Array. 
   * @param array The short array.
   */ 
  public short[] toArray(short[] array)
  {
    // Copies _Array.length elements, so the destination must be at least that long.
    System.arraycopy(_Array, 0, array, 0, _Array.length);
    return array;
  }


  /**
   * Method used to duplicate a CATGrowableShortArray.
   * @return A duplicate of the current array.
   */
  public CATGrowableArray fullDuplicate()
  {
    CATGrowableShortArray result = new CATGrowableShortArray( _Array.length );
    // The duplicate gets its own buffer.
    System.arraycopy(_Array, 0, result._Array, 0, _Array.length);
    return result;
  }


  /**
   * Method used to duplicate a CATGrowableShortArray.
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
   * Method used to get a standard short array from a copy of _Array. 
   */
  public short[] toArray()
  {
    if(_Array!=null)
    {
      short [] result = new short[_Array.length];
      System.arraycopy(_Array, 0, result, 0, result.length);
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
      buf.append(Short.toString(internalGet(i)) + " , ");
    }
    buf.append("]");
    return buf.toString();
  }

  /**
   * Returns the live buffer, not a copy.
   */
  public short [] getBuffer()
  {
    return _Array;
  }
}
