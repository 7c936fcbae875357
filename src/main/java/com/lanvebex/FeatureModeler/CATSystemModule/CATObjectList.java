/*
 * Keeps a 1-based list of objects over a growable object array, with _Nb counting the live
 * elements at the array's front. add and remove shift later elements, and set and get treat index
 * 0 as the end of the list. indexOf, remove(Object), the enumeration, toArray and equals work on
 * positions 1 to _Nb. Lookup uses identity through isFound, while equals compares elements with
 * equals.
 */
package com.lanvebex.FeatureModeler.CATSystemModule;

import java.util.Enumeration;
import java.util.NoSuchElementException;

public class CATObjectList extends CATGrowableObjectArray
{

// Constructors :
    public CATObjectList()
    {
        super(10);
        _Nb = 0;
    }

    public CATObjectList(int Capacity)
    {
        super(Capacity);
    }

    public CATObjectList(Object Buffer[])
    {
        super(Buffer,true);
        _Nb = Buffer.length ;
    }

    public CATObjectList(Object Buffer[], int Nb, boolean copy)
    {
        super(Buffer, copy);
        _Nb = Nb;
    }

    protected int _Nb ;

    public void copyFrom(Object Buffer[], int IndMin, int IndMax)
    {
        super.copyFrom(Buffer, IndMin, IndMax);
        _Nb = IndMax-IndMin;
    }

    public void setBuffer(Object Buffer[])
    {
        super.setBuffer(Buffer);
        _Nb = Buffer.length;
    }

    /**
     * Skips null entries and returns the 1-based position of the first element isFound accepts, or
     * 0; j counts the non-null elements checked and ends the scan once all _Nb have been seen.
     */
    public int indexOf(Object elt)
    {
        Object o;
        for(int i = 1, j = 0; i <= _Nb; i++){
            if((o = get(i)) != null){
                if(isFound(o, elt)) return i;
                else if(++j == _Nb) return 0;
                else continue;
            }}
        return 0;
    }

    /**
     * Identity test; subclasses can override it to change what indexOf and remove(Object) match.
     */
    protected boolean isFound(Object o1, Object o2){
        return o1 == o2;
    }

    /**
     * Positions 1 to _Nb+1 are valid; an empty array grows to length 1, otherwise the array
     * doubles when full.
     */
    public void add (int Index, Object Value)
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
        _Array[Index] = Value ;
        _Nb ++ ;
      }

    /**
     * Index 0 or any index past the count appends at cell _Nb; other indexes replace in place.
     */
    public void set (int Index, Object Value)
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
    public Object get (int Index)
    {
        // Index 0 returns the last element.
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
     * Resets the count before delegating to the base class.
     */
    public final void removeAllElements ()
    {
        _Nb = 0 ;
        super.removeAllElements();
    }

    /**
     * Reads the element before shrinking the count and shifting the tail left.
     */
    public final Object remove (int Index)
    {
        synchronized(this)
        {
            Object Elem;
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

    /**
     * Removes the first element indexOf finds and returns it, or null when none matches.
     */
    public final Object remove (Object elt)
    {
        int i = indexOf(elt);
        if(i != 0) return remove(i); else return null;
    }

    /**
     * Produces the same copy as lightDuplicate: the new list shares the element references.
     */
    public CATGrowableArray fullDuplicate ()
    {
        System.out.println(" FullDuplicate for a CATObjectList not implemented");

        CATObjectList ListDup = new CATObjectList (_Array.length);
        System.arraycopy (_Array, 0, ListDup._Array, 0, _Array.length);
        ListDup._Nb = _Nb ;
        return ListDup ;
    }

    public final int size()
    {
        return _Nb;
    }


    public CATGrowableArray lightDuplicate ()
    {
        CATObjectList ListDup = new CATObjectList (_Array.length);
        System.arraycopy (_Array, 0, ListDup._Array, 0, _Array.length);
        ListDup._Nb = _Nb ;
        return ListDup ;
    }

    /**
     * Enumerates positions 1 to _Nb via get, reading _Nb on each call.
     */
    public Enumeration elements()
    {return new Enumeration(){
    protected int _Index = 1;
    public boolean hasMoreElements(){
        if(_Index <= _Nb) return true;
        else return false;}
    public Object nextElement()
    {
        if(_Index <= _Nb)
            return get(_Index++);
        else
            throw new NoSuchElementException("CATObjectList");
    }
    };}

    public Object[] toArray(Object destbuffer[]){
    System.arraycopy(_Array, 0, destbuffer, 0, _Nb);
    return destbuffer;
    }
  /**
   * Equal when sizes match and each pair is equal, two nulls counting as equal.
   */
  public boolean equals(Object o)
  {
    if (o == this)
        return true;
    if (!(o instanceof CATObjectList))
        return false;
    CATObjectList lst = (CATObjectList) o;
    int thissize = size();
    if (thissize == lst.size())
    {
        for (int i = 0; i < thissize; i++)
        {
          if(_Array[i] != null){
            if(!_Array[i].equals(lst._Array[i]))
                return false;}
          else
          {
            if (lst._Array[i] != null)
              return false;
          }
        }
        return true;
    }
    return false;
  }

}
