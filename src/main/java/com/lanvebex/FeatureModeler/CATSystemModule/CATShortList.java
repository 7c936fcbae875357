package com.lanvebex.FeatureModeler.CATSystemModule;

import java.util.NoSuchElementException;

/**
* Creates a short List.
* @see CATGrowableShortArray
*/
public class CATShortList extends CATGrowableShortArray
{

  /**
  * Creates a short list with a default size of 10 elements.
  */
  public CATShortList( )
  {
   super(10);
   _Nb = 0;
  }


  /**
  * Creates a short List of specified size.
  * @param j_size Size of the list.
  */
  public CATShortList( int j_size )
  {
    super(j_size);
  }

  /**
   * Creates a short List from an array of shorts.
   * @param j_array Array of shorts.
   */

  public CATShortList( short[] j_array )
  {
    super( j_array, true );
    _Nb = j_array.length;
  }
  
  /**
  * Creates a short List from an short array.
  * The List lower bound is 1.
  * @param j_array Array of shorts.
  * @param j_fullDuplic Should we use a full duplication of the elements.
  */
  public CATShortList( short[] j_array, boolean j_fullDuplic)
  {
   super( j_array, j_fullDuplic );
   _Nb = j_array.length;
  }


  /**
   * Size becomes j_lgt - j_IndexDep, for example start 2 and length 5 give 3 elements.
   */
  public void copyFrom( short[]  j_Array, int  j_IndexDep, int j_lgt )
  {
    super.copyFrom( j_Array, j_IndexDep, j_lgt );
    _Nb = j_lgt - j_IndexDep;
  }

  /**
  * Adds a new short value at the given index.
  * Rolls the list by shifting the rest of the elements
  * of @super, 1 to the end of the list.
  * @param j_i index of addition which must be less or equal that list size
  * + 1 .
  * @param j_element to add
  * @exception ArrayIndexOutOfBoundsException if index is out of limits
  * @see CATGrowableShortArray#rightShift
  */
  public void add( int j_i, short j_element)
  {
    // Index _Nb + 1 appends; indexes below 1 or larger throw.
    if (j_i < 1 || j_i > _Nb + 1)
      throw new ArrayIndexOutOfBoundsException(j_i);

    // When full, the capacity is doubled before shifting, for example 10 to 20.
    if ( _Nb == _Array.length )
      _Array = reSize( Math.max( _Nb << 1, 1 ), _Array );

    j_i--;
    rightShift( j_i, 1, _Array);
    _Array[j_i] = j_element;

    _Nb++ ;
  }

  /**
  * Positions an element at the specified index in the list.
  * @param j_i Index of the new element. In the case of position 0
  * or of an index greater than the list size,
  * the element becomes the last of the list.
  * @param j_element Element to set.
  * @see #size
  */
  synchronized public void set(int j_i,short j_element )
  {
   // CATOBJECTLIST COMPATIBILITY
   if ((j_i == 0) || (j_i > _Nb))
   {
     super.set(_Nb,j_element);
     _Nb++;
   }
   else
     super.set(j_i - 1,j_element);
  }

  /**
  * The element at the specified index.
  * @param j_i Index of the element to get.
  * @exception ArrayIndexOutOfBoundsException if index is out of limits
  */
  public short get(int j_i)
  {
    // Index 0 returns the last element; on an empty list this reads slot -1.
    if (_Nb < j_i)
        throw new ArrayIndexOutOfBoundsException(j_i);
    // CATOBJECTLIST COMPATIBILITY
    if (j_i == 0)
      return super.get(_Nb - 1);
    else
      return super.get(j_i - 1);
  }
  /**
  * Removes the element to remove (by position).
  * Rolls the list by shifting the rest of the elements
  * of @super, 1 to the beginning of the list.
  * @param j_i Index of the element to remove.
  * The element to remove and which was at the specifed index
  * @exception ArrayIndexOutOfBoundsException if index is out of limits which must be less or equal that list size
  * @see #leftShift
  */
  final synchronized public short remove(int j_i)
  {
    // The size is decremented before the left shift, which keeps the element count consistent with
    // the shifted contents.
    if (_Nb < j_i)
        throw new ArrayIndexOutOfBoundsException(j_i);
    // CATOBJECTLIST COMPATIBILITY
    short res;
    j_i--;
    res = _Array[j_i];
    _Nb--;
    leftShift(j_i,1,_Array);

    return res;
  }


  /**
  * Duplicates the list and its contents.
  * @return A new list.
  */
  final public CATGrowableArray fullDuplicate()
  {
    // Shorts are primitives, so a light copy is already a full copy.
    return lightDuplicate();
  }


  /**
  * Returns the size.
  * @return The size.
  */
  final public int size()
  {
    return _Nb;

  }

  /**
   * Returns a 1-based position, or 0 when the value is absent.
   */
  public int locate( short j_element )
  {
  	// CATOBJECTLIST COMPATIBILITY !
  	// THE INDEX RETURNED HERE START AT 1 
  	
    for( int idx = 0; idx < _Nb; idx++ )
    {
    	if ( _Array[idx] == j_element )
    		return idx + 1;
    }
    
    return 0;
  }



  /**
   * Reads the live list, so changes made during iteration are seen.
   */
  public class ShortEnumeration
  {
    // CATOBJECTLIST COMPATIBILITY !
    // THE INDEX START WITH 1
    protected int _Index = 1 ;

    public boolean hasMoreElements()
    {
      return (_Index <= _Nb);
    }
    
    public short nextElement()
    {
      if ( _Index <= _Nb)
      {
        return CATShortList.this.get(_Index++);
      } else
        throw new NoSuchElementException("CATShortList");
    }
  }
  

  /**
  * Duplicates the list.
  * The elements are not duplicated.
  * @return A new list.
  */
  public CATGrowableArray lightDuplicate()
  {
    // The whole backing array is copied, so the duplicate keeps the same capacity.
    CATShortList returnList = new CATShortList(_Array.length);

    System.arraycopy( _Array, 0, returnList._Array, 0, _Array.length);
    returnList._Nb = _Nb;

    return returnList;
  }

  public ShortEnumeration elements()
  {
    return new ShortEnumeration();
  }

  public void removeAllElements()
  {
  	// Only the count is reset; old values stay in the array and are overwritten by later inserts.
  	_Nb = 0;
  }

  // Copies the elements into the given array
  public short[] toArray(short[] i_ArrayRes)
  {
    // The target array must hold at least size() elements.
    System.arraycopy( _Array, 0, i_ArrayRes, 0, _Nb );
    return i_ArrayRes;
  }

  // Variables d'instances
  protected int _Nb;
}
