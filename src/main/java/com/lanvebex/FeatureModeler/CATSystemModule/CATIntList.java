package com.lanvebex.FeatureModeler.CATSystemModule;

import java.util.NoSuchElementException;

public class CATIntList extends CATGrowableIntArray
{
  /**
   * Count of elements in use. The buffer may be longer, and positions in this list are 1-based.
   */
  protected int _Nb; // number of elements in the list

  public CATIntList()
  {
    super (10);
    _Nb = 0;
  }

  public CATIntList(int iRefSize)
  {
    // _Nb is left at its default of 0, so the list starts empty whatever the capacity.
    super (iRefSize);
  }

  public CATIntList(int[] iInit)
  {
    super (iInit, true);
    _Nb = iInit.length;
  }

  public CATIntList(int[] iInit, int iNb, boolean iAdopt)
  {
    super (iInit, iAdopt);
    _Nb = iNb;
  }

  // This method is overloaded in order to work with the correct value
  // of _Nb
  public void setBuffer(int [] buffer)
  {
    super.setBuffer(buffer);
    _Nb = buffer.length;
  }

  // This method is overloaded in order to work with the correct value
  // of _Nb and of the array _Array
  public void copyFrom(int [] other, int start, int ibSize)
  {
    super.copyFrom(other, start, ibSize);
    _Nb = ibSize - start;
  }

  public void add(int iPos, int iVal)
  {
    // Positions 1.._Nb+1 are accepted. _Nb+1 appends at the end.
    if (iPos < 1 || iPos > _Nb + 1)
    {
      throw new ArrayIndexOutOfBoundsException(iPos);
    }
    // The buffer is doubled only when full. For example, 10 elements grow it to 20.
    if (_Nb == _Array.length)
    {
      _Array = reSize(Math.max(_Nb << 1, 1), _Array);
    }
    iPos--;
    rightShift(iPos, 1, _Array);
    _Array[iPos] = iVal;
    _Nb++;
  }

  public void set(int iPos, int iVal)
  {
    synchronized(this)
    {
      // Position 0, or any position past the end, appends instead of overwriting.
      if (iPos == 0 || iPos > _Nb)
      {
        // trying to add an element at the end.
        super.set(_Nb, iVal);
        _Nb++;
      }
      else
      {
        super.set(iPos - 1, iVal);
      }
    }
  }

  public int get(int iPos)
  {
    if (_Nb < iPos)
    {
      throw new ArrayIndexOutOfBoundsException(iPos);
    }
    // Position 0 reads the last element.
    if (iPos == 0)
    {
      return super.get(_Nb - 1);
    }
    else
    {
      return super.get(iPos - 1);
    }
  }

  public final int remove(int iPos)
  {
    synchronized(this)
    {
      if (_Nb < iPos)
      {
        throw new ArrayIndexOutOfBoundsException(iPos);
      }
      iPos--;
      int temp = _Array[iPos];
      _Nb--;
      leftShift(iPos, 1, _Array);
      return temp;
    }
  }

  public final CATGrowableArray fullDuplicate()
  {
    return lightDuplicate();
  }

  public final int size()
  {
    return _Nb;
  }

  // Returns the 1-based index of the first element equal to iVal,
  // or 0 if there is none.
  public int locate(int iVal)
  {
    for (int ii = 0; ii < _Nb; ii++)
    {
      if (_Array[ii] == iVal)
        return ii + 1;
    }
    return 0;
  }

  public CATGrowableArray lightDuplicate()
  {
    CATIntList result = new CATIntList(_Array.length);
    synchronized(this)
    {
      result._Nb = _Nb;
      System.arraycopy(_Array, 0, result._Array, 0, _Array.length);
    }
    return result;
  }
  /**
   * Only the count is reset. Old values stay in the buffer until overwritten.
   */
  public void removeAllElements()
  {
    _Nb = 0;
  }

  public int indexOf ( int entierCherche )
  {
    for ( int i = 1 ; i <= _Nb; i ++ )
    {
      int entierConsidere = get ( i );
      if ( entierConsidere ==  entierCherche )
      return i;
    }
    return 0;
  }

  public int lastIndexOf ( int entierCherche )
  {
    for ( int i = _Nb ; i >= 1 ; i -- )
    {
      int entierConsidere = get ( i );
      if ( entierConsidere ==  entierCherche )
        return i;
    }
    return 0;
  }


  /**
   * Walks the live list by position, so changes made during iteration are seen.
   */
  public class IntEnumeration
  {
    protected int _Index;

    public IntEnumeration()
    {
      _Index = 1;
    }

    public boolean hasMoreElements()
    {
      return _Index <= _Nb;
    }

    public int nextElement()
    {
      if (_Index <= _Nb)
        return get (_Index++);
      else
        throw new NoSuchElementException ("CATIntList");
    }
  }

  public IntEnumeration elements()
  {
    return new IntEnumeration();
  }

  public int[] toArray(int[] array)
  {
    // Copies only the _Nb used elements, not the whole buffer.
    System.arraycopy(_Array, 0, array, 0, _Nb);
    return array;
  }

  // Two lists are equal when they have the same size and the same elements.
  public boolean equals(Object obj)
  {
    if (obj == this)
      return true;
    if ((!(obj instanceof CATIntList)))
    {
      return false;
    }
    CATIntList olist = (CATIntList) obj;
    int size = size();
    if (size != olist.size())
      return false;
    // Only the used elements are compared. Spare capacity is ignored.
    for(int ii=0; ii<size; ii++)
    {
        if(_Array[ii]!=olist._Array[ii]) return false;
    }

    return true;
  }
}
