package com.lanvebex.FeatureModeler.CATSystemModule;

/**
 * Class used to store objects of type @@link Object in dynamic array.
 */
public class CATGrowableObjectArray extends CATGrowableArray
{
  /**
   * size() returns the buffer length, so empty slots count and hold null.
   */
  protected Object [] _Array;  // Array of objects. 

  /**
   * CATGrowableObjectArray constructor.  
   */
  public CATGrowableObjectArray()
  {
    super();
    init ( 10 );
  }


  /** 
   * CATGrowableObjectArray constructor.  
   * @param I10 The integer which represents the table size. 
   */
  public CATGrowableObjectArray(int I10)
  {
    super();
    init ( I10 ); 
  }


  /** CATGrowableObjectArray constructor. 
   * @param object                Object array.
   * @param ibCopy                Current array copy.
   */
  public CATGrowableObjectArray(Object [] object, boolean ibCopy)
  {
    super();
    // With ibCopy false the caller's array is adopted and shared.
    if ( ibCopy )
     copyFrom ( object , 0 , object.length );
    else 
     setBuffer ( object );
  }


  /**
   * Method used to copy some elements of an object array in another.
   * @param src The source array.
   * @param start The start indice.
   * @param length The final indice.
   */
  public void copyFrom ( Object [] src , int start, int length )
  {
    int nb = length - start ;
    if ( (_Array == null) || ( _Array.length < nb ) )
      _Array = new Object[nb];
    System.arraycopy ( src , 0 , _Array , start , nb );
  }

  /**
   * Method used to insert an object array.
   * @param buffer The object array.
   */
  public void setBuffer ( Object[] buffer )
  {
    _Array = buffer;
  }


  private void init ( int nb )
  {
     _Array = new Object[nb];
  }


  /** Internal method used to get an element of _Array. */
  public final Object internalGet(int i)
  {
    return _Array[i];
  }

  /** Internal method used to set an element of _Array, at the pointed indice. */
  public final void internalSet(int i, Object v)
  {                     
    /* Check OUT OF BOUNDS */
    if ( i >= _Array.length )
      _Array = reSize ( Math.max ( i << 1 , 1 ) , _Array );
    // A write past the end first asks reSize for twice the index.
    _Array[i] = v;
  }
  public Object get(int i)
  {
    return internalGet(i);
  }
  public void set(int i, Object v)
  {
    internalSet(i, v);
  }


  /** 
   * Method used to empty _Array.
   */
  public void removeAllElements()
  {
    synchronized(this)
    {
      // References are cleared but the length stays, so size() is unchanged.
      for ( int i = 0; i < _Array.length; i++ )
        _Array[i] = null;
    }
  }


  /**  
   * Method used to get a standard object array from a copy of _Array. 
   * @param array The object array.
   */  
  public Object[] toArray(Object[] array)
  {
    // Copies array.length elements, so the destination must be no longer than this buffer.
    System.arraycopy(_Array, 0, array, 0, array.length);
    return array;
  }


  /** 
   * Method used to duplicate an object in _Array.
   */
  public CATGrowableArray fullDuplicate()
  {
    CATGrowableObjectArray result = new CATGrowableObjectArray( _Array.length );
    // Only references are copied: the duplicate has its own buffer but shares the element objects.
    System.arraycopy( _Array , 0 , result._Array, 0, _Array.length );
    return result;
  }


  /** 
   * Method used to duplicate an object in _Array.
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
   * Method used to get a standard object array from a copy of _Array. 
   */
  public Object[] toArray()
  {
    if(_Array!=null)
    {
      Object [] result = new Object[_Array.length];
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
      Object obj = internalGet(i);
      // Empty slots print as "null".
      buf.append((obj!=null ? obj.toString():null) + " , ");
    }
    buf.append("]");
    return buf.toString();
  }


  /**
   * Returns the live buffer, not a copy.
   */
  public Object[] getBuffer(){ return _Array; }
}
