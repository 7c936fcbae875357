/*
 * Keeps a 1-based list of long values over a growable long array, with _Nb counting the live
 * elements at the array's front. add and remove shift later elements to insert or close a gap, and
 * set and get treat index 0 as the end of the list. locate, the enumeration, toArray and equals
 * only read the first _Nb cells.
 */
package com.lanvebex.FeatureModeler.CATSystemModule;

import java.util.NoSuchElementException;

public class CATLongList extends CATGrowableLongArray
{
    // Constructors :
    public CATLongList()
    {
        super(10);
    }

    public CATLongList(int Capacity)
    {
        super(Capacity);
    }

    public CATLongList(long Buffer[])
    {
        super(Buffer,true);
        _Nb = Buffer.length ;
    }

    public CATLongList(long Buffer[], int Nb, boolean copy)
    {
        super(Buffer,copy);
        _Nb = Nb;
    }

    protected int _Nb ;

    /**
     * The count becomes IndMax-IndMin, so copying from 2 to 5 leaves 3 elements.
     */
    public void copyFrom(long Buffer[], int IndMin, int IndMax)
    {
        super.copyFrom(Buffer, IndMin, IndMax);
        _Nb = IndMax-IndMin;
    }

    public void setBuffer(long Buffer[])
    {
        super.setBuffer(Buffer);
        _Nb = Buffer.length;
    }

    /**
     * Valid positions run from 1 to _Nb+1; e.g. add(1,x) on [a,b] grows the array if full, shifts,
     * and gives [x,a,b].
     */
    public void add (int Index, long Value)
    {
    // On ajoute de la place au besoin.
        if (Index < 1 || Index > _Nb+1)
        {
            throw new ArrayIndexOutOfBoundsException(Index);
        }
        if (_Nb == _Array.length)
        {
          // If _Nb is 0 with an empty array, grow to length 1 instead of doubling.
          _Array = reSize (_Nb == 0 ? 1 : _Nb<<1,_Array);
        }
        Index--;
    // ---> On decale le tableau.
        rightShift (Index, 1, _Array);
    // On ajoute l'element au bon endroit.
        _Array[Index] = Value ;
        _Nb ++ ;
      }

    /**
     * Index 0 or any index past the count writes at cell _Nb and increments the count, so both
     * append; otherwise the element at that position is replaced.
     */
    public void set (int Index, long Value)
    {
        synchronized(this) {
            if (Index == 0 || Index > _Nb)
            {
                super.set (_Nb, Value);
                _Nb++;
            }
            else
            {
                super.set (Index-1, Value);
            }
        }
    }

    // The first element has index 1
    public long get (int Index)
    {
        // Index 0 returns the last element; positions past the count throw.
        if (_Nb < Index)
        {
            throw new ArrayIndexOutOfBoundsException(Index) ;
        }
    // On decale.
        if (Index == 0)
        {
            return super.get(_Nb-1);
        }
        else
        {
            return super.get(Index-1);
        }
    }

    /**
     * Only resets the count; cells keep their old values until overwritten.
     */
    public final void removeAllElements ()
    {
        _Nb = 0 ;
    }

    /**
     * Reads the element before the count drops and the tail shifts left, so remove(1) on [a,b,c]
     * returns a and leaves [b,c].
     */
    public final long remove (int Index)
    {
        synchronized(this)
        {
            long Elem;
            if (_Nb < Index)
            {
                throw new ArrayIndexOutOfBoundsException(Index);
            }
    // On decale.
            Index --;
            Elem = _Array[Index] ;
            _Nb -- ;
            leftShift(Index, 1, _Array);
            return Elem;
        }
    }


    public final int size()
    {
        return _Nb;
    }


    /**
     * Returns the 1-based position of the first equal value, or 0 when absent; 0 is free to signal
     * this because positions start at 1.
     */
    public int locate (long Value)
    {
        int i=0 ;
        while (i<_Nb)
        {
            if (_Array[i] == Value)
            {
                return i+1 ;
            }
            i++ ;
        }
        return 0 ;
    }


    /**
     * Copies the whole backing array, not only the live part, plus the count.
     */
    public CATGrowableArray lightDuplicate ()
    {
        CATLongList ListDup = new CATLongList (_Array.length);
        System.arraycopy (_Array, 0, ListDup._Array, 0, _Array.length);
        ListDup._Nb = _Nb ;
        return ListDup ;
    }

/**
 * Walks positions 1 to _Nb of the enclosing list through get, reading the live count on each call.
 */
public class LongEnumeration
    {
        protected int _Index = 1;

        public LongEnumeration()
        {
        }

        public boolean hasMoreElements()
        {
            if (_Index <= _Nb)
            {
                return true;
            }
            else
            {
                return false;
            }
        }

        public long nextElement()
        {
            if (_Index <= _Nb)
            {
                return get(_Index++);
            }
            throw new NoSuchElementException("CATLongList");
        }
    }

    public LongEnumeration elements()
    {
        return new LongEnumeration();
    }

// Copies the first _Nb elements into the given buffer
    public long[] toArray(long destbuffer[]){
    System.arraycopy(_Array, 0, destbuffer, 0, _Nb);
    return destbuffer;
    }
  public boolean equals(Object o)
  {
    if (o == this)
        return true;
    if (!(o instanceof CATLongList))
        return false;
    CATLongList lst = (CATLongList) o;
    int thissize = size();
    if (thissize == lst.size())
    {
        for (int i = 0; i < thissize; i++)
        {
            if (_Array[i] != lst._Array[i])
                return false;
        }
        return true;
    }
    return false;
  }

}
