package com.lanvebex.FeatureModeler.CATSystemModule;

/**
 * Class used to store object of primitive type <b>int</b>
 * in dynamic array. 
 */
public class CATGrowableIntArray extends CATGrowableArray
{
  /**
   * size() returns the length of this buffer, so every slot counts as an element, including slots
   * never set (which read as 0).
   */
  protected int [] _Array;  // Array of integers.

  /**
   * CATGrowableIntArray constructor.  
   */
  public CATGrowableIntArray()
  {
      super(); 
      init ( 10 ); 
  }


  /** 
   * CATGrowableIntArray constructor. 
   * @param nb The integer number.
   */   
  public CATGrowableIntArray( int nb )
  {
    super(); 
    init ( nb ); 
  }


  /** 
   * CATGrowableIntArray constructor. 
   * @param array                    Integer array.
   * @param ibCopy                   Current array copy.
   */  
  public CATGrowableIntArray( int[] array, boolean ibCopy )
  {
    // With ibCopy false the caller's array is adopted as is, so later changes to it show up here
    // and the reverse.
    super(); 
    if ( ibCopy )
      copyFrom ( array , 0 , array.length );
    else 
      setBuffer ( array );
  }


  /** 
   * Method used to insert an integer array. 
   * @param buffer The integer array.
   */
  public void setBuffer ( int[] buffer )
  {
    _Array = buffer;
  }


  /** 
   * Method used to copy some elements of an integer array in another.
   * @param src The source array.
   * @param start The start indice.
   * @param length The final indice.
   */
  public void copyFrom(int [] src, int start, int length)
  {
    int nb = length - start ;
    if ((_Array == null) || (_Array.length < nb))
      _Array = new int[nb];
    System.arraycopy(src, 0, _Array, start, nb);
  }


  private void init ( int nb )
  {
     _Array = new int[nb];
  }


  /** Internal method used to get an elament of _Array. */
  public final int internalGet(int i)
  {
    return _Array[i];
  }


  /** Internal method used to set an elament of _Array, 
   * at the pointed indice of the buffer.
   */
  public final void internalSet(int i, int v)
  {                     
    /* Check OUT OF BOUNDS */
    if ( i >= _Array.length )
      _Array = reSize ( Math.max ( i << 1 , 1 ) , _Array);
    // A write past the end first grows the buffer to a requested length of twice the index. For
    // example, setting index 12 on a 10-slot array asks for 24 slots.
    _Array[i] = v;
  }
  public int get(int i)
  {
    return internalGet(i);
  }
  public void set(int i, int v)
  {
    internalSet(i, v);
  }


  /** Method used to empty _Array. */
  public void removeAllElements()
  {
    // Only the values are zeroed. The length is kept, so size() does not change.
    synchronized(this)
    {
      for ( int i = 0; i < _Array.length; i++ )
        _Array[i] = 0;
    }
  }



  /**  
   * Method used to fill a standard integer array from _Array. 
   * @param array The integer array.
   */ 
  public int[] toArray(int[] array)
  {
    // Copies array.length elements, so the destination must be no longer than this buffer.
    System.arraycopy(_Array, 0, array, 0, array.length);
    return array;
  }


  /**
   * Method used to duplicate a CATGrowableIntArray.
   * @return A duplicate of the current array.
   */
  public CATGrowableArray fullDuplicate()
  {
    int nb = _Array.length;
    CATGrowableIntArray result = new CATGrowableIntArray( nb );
    // The duplicate gets its own buffer, so later writes to one are not seen by the other.
    System.arraycopy(_Array, 0, result._Array, 0, nb);
    return result;
  }


  /**
   * Method used to duplicate a CATGrowableIntArray.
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
    // setBuffer may have stored null, hence the check.
    if(_Array!=null)
    {
      int [] result = new int[_Array.length];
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
      buf.append(Integer.toString(internalGet(i)) + " , ");
    }
    buf.append("]");
    return buf.toString();
  }

  /**
   * Returns the live buffer, not a copy. Writes through it change this array.
   */
  public int [] getBuffer()
  {
    return _Array;
  }
}
