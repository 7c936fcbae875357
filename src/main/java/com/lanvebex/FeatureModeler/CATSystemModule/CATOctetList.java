/*
 * Keeps a 1-based list of bytes over a growable octet array, taking and returning values as int,
 * with _Nb counting the live bytes at the front. Constructors and copyFrom or setBuffer accept
 * byte or int buffers and set the count from them. add and remove shift later bytes, and set and
 * get treat index 0 as the end. The enumeration, toArray and equals read only the first _Nb bytes.
 */
package com.lanvebex.FeatureModeler.CATSystemModule;

import java.util.NoSuchElementException;

 public class CATOctetList extends CATGrowableOctetArray
{

// Constructors :
    public CATOctetList()
    {
        super(10);
    }

    public CATOctetList(int Capacity)
    {
        super(Capacity);
    }

    public CATOctetList(byte Buffer[])
    {
        super(Buffer,true);
        _Nb = Buffer.length ;
    }

  public CATOctetList(int Buffer[])
  {
      super (Buffer, true);
      _Nb = Buffer.length;
  }

  /**
   * The count comes from copyFrom, so nb elements starting at 0 are live.
   */
  public CATOctetList(int Buffer[], int nb)
  {
      copyFrom (Buffer, 0, nb);
  }

    public CATOctetList(byte Buffer[], int Nb, boolean copy)
    {
        super(Buffer,copy);
        _Nb = Nb;
    }

    protected int _Nb;

  public void copyFrom (int Buffer[], int IndMin, int IndMax)
  {
      super.copyFrom (Buffer, IndMin, IndMax);
      _Nb = IndMax - IndMin;
  }

    public void setBuffer(int Buffer[])
  {
      super.setBuffer(Buffer);
      _Nb = Buffer.length;
    }

    public void setBuffer(byte Buffer[])
    {
        super.setBuffer(Buffer);
        _Nb = Buffer.length;
    }

  public void copyFrom (byte Buffer[], int IndMin, int IndMax)
  {
      super.copyFrom (Buffer, IndMin, IndMax);
      _Nb = IndMax - IndMin;
  }


    /**
     * Positions 1 to _Nb+1 are valid; the value is narrowed to a byte, so 300 is stored as 44, and
     * an empty array grows to length 1.
     */
    public void add (int Index, int Value)
    {
    // On ajoute de la place au besoin.
        if (Index < 1 || Index > _Nb + 1)
        {
            throw new ArrayIndexOutOfBoundsException(Index);
        }
        if (_Nb == _Array.length)
        {
          _Array = reSize (Math.max(_Nb<<1, 1),_Array);
        }
        Index--;
    // ---> On decale le tableau.
        rightShift (Index, 1, _Array);
    // On ajoute l'element au bon endroit.
        _Array[Index] = (byte)Value ;
        _Nb ++ ;
      }

    /**
     * Index 0 or any index past the count appends at cell _Nb; other indexes replace in place.
     */
    public void set (int Index, int Value)
    {
        synchronized(this)
        {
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
    public int get (int Index)
    {
        // Index 0 returns the last byte; positions past the count throw.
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
     * Only resets the count; stored bytes remain until overwritten.
     */
    public final void removeAllElements()
    {
        _Nb = 0 ;
    }

    /**
     * Reads the byte through get at the original position before the count drops and the tail
     * shifts left.
     */
    public final int remove (int Index)
    {
        synchronized(this)
        {
            int Elem;
            if (_Nb < Index)
            {
                throw new ArrayIndexOutOfBoundsException(Index);
            }
    // On decale.
            Index --;
            Elem = get(Index + 1) ;
            _Nb -- ;
            leftShift(Index, 1, _Array);
            return Elem;
        }
    }


    public CATGrowableArray lightDuplicate ()
    {
        CATOctetList ListDup = new CATOctetList (_Array.length);
        System.arraycopy (_Array, 0, ListDup._Array, 0, _Array.length);
        ListDup._Nb = _Nb ;
        return ListDup ;
    }

    /**
     * Same as lightDuplicate, which copies the whole backing array and the count.
     */
    public final CATGrowableArray fullDuplicate ()
    {
       return lightDuplicate();
    }

/**
 * Walks positions 1 to _Nb through get, reading the live count on each call.
 */
public class OctetEnumeration
    {
        protected int _Index = 1;

        public OctetEnumeration()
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

        public int nextElement()
        {
            if (_Index <= _Nb)
            {
                return get(_Index++);
            }
            throw new NoSuchElementException("CATOctetList");
        }
    }

    public OctetEnumeration elements()
    {
        return new OctetEnumeration();
    }


    public final int size()
    {
        return _Nb;
    }

// Copies the first _Nb octets into the given buffer
    public byte[] toArray(byte destbuffer[]){
    System.arraycopy(_Array, 0, destbuffer, 0, _Nb);
    return destbuffer;
    }
   /**
    * Equal when sizes match and the first _Nb bytes agree.
    */
   public boolean equals(Object o)
   {
     if (o == this)
         return true;
     if (!(o instanceof CATOctetList))
         return false;
     CATOctetList lst = (CATOctetList) o;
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
