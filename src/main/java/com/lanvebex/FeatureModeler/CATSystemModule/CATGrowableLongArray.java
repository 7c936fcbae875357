package com.lanvebex.FeatureModeler.CATSystemModule;

/**
 * Class used to store object of primitive type <b>long</b>
 * in dynamic array. 
 */
public class CATGrowableLongArray extends CATGrowableArray
{
  /**
   * size() returns the length of this buffer, so unset slots count as elements holding 0.
   */
  protected long [] _Array; // Array of longs.

  /**
   * CATGrowableLongArray constructor.
   */
  public CATGrowableLongArray()
  {
    super();
    init ( 10 ); 
  }


  /**
   * CATGrowableLongArray constructor.
   * @param nb The integer number.
   */
  public CATGrowableLongArray(int nb)
  {
    super();
    init ( nb ); 
  }

  /**
   * CATGrowableLongArray constructor.
   * @param nb The integer number.
   * @param opt Unused.
   */
  protected CATGrowableLongArray(int nb, int opt)
  {
    // opt is ignored; this behaves like the one-argument constructor.
    super();
    init ( nb );
  }

  /**
   * CATGrowableLongArray constructor.
   * @param array                Long array.
   * @param ibCopy               Current array copy.
   */
  public CATGrowableLongArray( long[] array , boolean ibCopy)
  {
    // With ibCopy false the caller's array is adopted, so both sides share the same storage.
    super();
    if ( ibCopy )
      copyFrom ( array , 0 , array.length );
    else 
      setBuffer ( array );
  }


  /**
   * Method used to copy some elements of an long array in another.
   * @param src The source array.
   * @param start The start indice.
   * @param length The final indice.
   */
  public void copyFrom ( long [] src , int start , int length )
  {
    int nb = length - start ;
    if ( (_Array == null) || ( _Array.length < nb ) )
      _Array = new long[nb];
    System.arraycopy ( src , 0 , _Array , start , nb);
  }


  /**
   * Method used to insert an long array.
   * @param buffer The long array.
   */
  public void setBuffer ( long[] buffer )
  {
    _Array = buffer;
  }

  private void init ( int nb )
  {
     _Array = new long[nb];
  }


  /**
   * Method used to get an element of _Array.
   */
  public final long internalGet(int i)
  {
    return _Array[i];
  }


  /**
   * Method used to set an element of _Array, at the pointed indice of the buffer.
   */
  public final void internalSet(int i, long v)
  {                     
    /* Check OUT OF BOUNDS */
    if ( i >= _Array.length )
      _Array = reSize ( Math.max ( i << 1 , 1 ) , _Array);
    // A write past the end first asks reSize for twice the index. For example, index 12 on 10
    // slots asks for 24.
    _Array[i] = v;
  }

  public long get(int i)
  {
    return internalGet(i);
  }

  public void set(int i, long v)
  {
    internalSet(i, v);
  }


  /** 
   * Method used to empty _Array.
   */
  public void removeAllElements()
  {
    // Values are zeroed but the length stays, so size() is unchanged.
    synchronized(this)
    {
      for ( int i = 0; i < _Array.length; i++ )
        _Array[i] = 0;
    }
  }


  /**
   * Method used to get a standard long array from a copy of _Array.
   * @param array The long array.
   */
  public long[] toArray(long[] array)
  {
    // Copies _Array.length elements, so the destination must be at least as long as this buffer.
    System.arraycopy(_Array, 0, array, 0, _Array.length);
    return array;
  }


  /**
   * Method used to duplicate a CATGrowableLongArray.
   * @return A duplicate of the current array.
   */
  public final CATGrowableArray fullDuplicate()
  {
    CATGrowableLongArray result = new CATGrowableLongArray( _Array.length );
    // The duplicate has its own buffer; the two arrays do not share writes.
    System.arraycopy(_Array, 0, result._Array, 0, _Array.length);
    return result;
  }


  /**
   * Method used to duplicate a CATGrowableLongArray.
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
   * Method used to get a standard long array from a copy of _Array. 
   */
  public long[] toArray()
  {
    // setBuffer may have stored null, hence the check.
    if(_Array!=null)
    {
      long [] result = new long[_Array.length];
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
      buf.append(Long.toString(internalGet(i)) + " , ");
    }
    buf.append("]");
    return buf.toString();
  }

  /**
   * Returns the live buffer. Writes through it change this array.
   */
  public long [] getBuffer()
  {
    return _Array;
  }
}
