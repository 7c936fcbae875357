/*
 * Keeps a 1-based list of floats in the inherited buffer, with _Nb counting the leading slots in
 * use and the buffer length serving as capacity. add, set and remove keep _Nb in step while
 * growing or shifting the buffer through the base helpers; get, the enumeration, toArray and
 * equals read only the first _Nb slots.
 */
package com.lanvebex.FeatureModeler.CATSystemModule;

import java.util.NoSuchElementException;

public class CATFloatList extends CATGrowableFloatArray
{
   protected int _Nb;

   public CATFloatList(int iSize)
   {
      super(iSize);
   }

   public CATFloatList()
   {
      super(10);
   }
   public CATFloatList(float[] array)
   {
      super(array,true);
      _Nb=array.length;
   }

   public CATFloatList(float[] array,int nbInArray,boolean internal)
   {
      // internal true copies the array and false shares it; nbInArray becomes the count as given.
      super(array,internal);
      _Nb=nbInArray;
   }

   public void setBuffer(float[] buffer)
   {
      super.setBuffer(buffer);
      _Nb=buffer.length;
   }

   public void copyFrom(float[] source,int offset,int length)
   {
      super.copyFrom(source,offset,length);
      _Nb=(length-offset);
   }

   public void add(int position,float value)
   {
      // Position _Nb+1 appends after the last element. Any position below 1 or above _Nb+1 is
      // rejected before the buffer is touched.
      if (position<1 || position>_Nb+1)
         throw new ArrayIndexOutOfBoundsException(position);
      // A full buffer doubles, or becomes length 1 when empty: three used slots in a length-3
      // buffer grow to six.
      if (_Nb==_Array.length)
         _Array=reSize(Math.max(_Nb<<1,1),_Array);
      position--;
      // Slides the tail up one slot across the whole buffer, dropping the last slot's value.
      rightShift(position,1,_Array);
      _Array[position]=value;
      _Nb++;
   }

   // Positions are 1-based; 0 or a position past the end appends the value.
   public void set(int position,float value)
   {
      synchronized(this)
   {
         if ((position == 0) ||	(position > _Nb)){
            // internalSet grows the buffer when _Nb equals its length, for example from ten to
            // twenty slots.
            super.set(_Nb,value);
            _Nb++;
         }
         else{
            super.set(position-1,value);
         }
   }
   }

   // Positions are 1-based; 0 returns the last element.
   public float get(int position)
   {
      if (_Nb<position)
         throw new ArrayIndexOutOfBoundsException(position);
      // On an empty list position 0 reads index -1, so the ArrayIndexOutOfBoundsException comes
      // from the array itself.
      if (position == 0)
         return (super.get(_Nb-1));
      else
         return(super.get(position-1));
   }

   public final void removeAllElements()
   {
      _Nb=0;
   }

   public final float remove(int position)
   {
      synchronized(this)
      {
         if (_Nb<position)
            throw new ArrayIndexOutOfBoundsException(position);
         // Positions below 1 fail at the array read below, before _Nb changes.
         position--;
         float previous= _Array[position];
         _Nb--;
         leftShift(position,1,_Array);
         return previous;
      }
   }

   public final int size()
   {
      return _Nb;
   }

   public CATGrowableArray lightDuplicate()
   {
      // The copy owns its buffer, so later changes to either list stay apart.
      CATFloatList res=new CATFloatList(_Array.length);
      System.arraycopy(_Array, 0, res._Array, 0, _Array.length);
      res._Nb=_Nb;
      return res;
   }

   /**
    * Reads the outer _Nb on each call, so adds or removes during iteration change what is left.
    */
   public class FloatEnumeration
   {
      protected int _Index;
      public FloatEnumeration()
      {
         _Index=1;
      }

      public boolean hasMoreElements()
      {
         return !(_Index>_Nb);
      }

      public float nextElement()
      {
         if (_Index <=_Nb )
            return get(_Index++);
         else
            throw  new NoSuchElementException("CATFloatList");
      }

   }

   public FloatEnumeration elements()
   {
      return new FloatEnumeration();
   }

   public float[] toArray(float[] tab)
   {
      System.arraycopy(_Array,0,tab,0,_Nb);
      return tab;
   }

   public boolean equals( Object obj )
   {
      if ( obj == this )
         return true;
      if ( obj instanceof CATFloatList )
      {
         CATFloatList o = (CATFloatList) obj;
         int nb1 = size();
         if ( nb1 == o.size() )
         {
            // Values compare with !=, so capacity is ignored and a list holding NaN equals itself
            // only through the identity check.
            for (int i=0; i<nb1; i++)
               if ( _Array[i] != o._Array[i] )
                  return false;
            return true;
         }
      }
      return false;
   }

}
