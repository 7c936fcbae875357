/*
 * Keeps floats in one array whose length is the reported size, and CATFloatList builds on it by
 * adding a separate count of used slots. internalSet grows the array on writes past the end; the
 * deep constructor, toArray and fullDuplicate copy it, while setBuffer and getBuffer share it by
 * reference.
 */
package com.lanvebex.FeatureModeler.CATSystemModule;

public class CATGrowableFloatArray extends CATGrowableArray
{
   protected float[] _Array;

   public CATGrowableFloatArray()
   {
      init(10);
   }
   public CATGrowableFloatArray(int iSize)
   {
      init(iSize);
   }

   /**
    * deep copies the input into a fresh array of the same length; otherwise the caller's array is
    * shared.
    */
   public CATGrowableFloatArray(float[] array,boolean deep)
   {
      if (deep)
         copyFrom(array,0,array.length);
      else
         setBuffer(array);
   }

   public void setBuffer(float[] buffer)
   {
      _Array=buffer;
   }

   public void copyFrom(float[] source,int offset,int length)
   {
      int size=length-offset;
      if (_Array==null || (_Array.length<size))
         _Array=new float[size];
      System.arraycopy(source, 0, _Array, offset, size);
   }

   private void init(int i_iSize)
   {
      _Array = new float[i_iSize];
   }


   public final float internalGet(int i_iIndice)
   {

      return _Array[i_iIndice];
   }

   public final void internalSet(int i_iIndice, float i_value)
   {
      if (i_iIndice >= _Array.length) {
         // Index 5 on a length-3 buffer grows it to 10; index 0 on an empty buffer grows it to 1.
         _Array =reSize(Math.max(i_iIndice<<1, 1), _Array);
      }
      _Array[i_iIndice]=i_value;
   }

   public float get(int i_iIndice)
   {
      return internalGet(i_iIndice);
   }

   public void set(int iIndice, float i_value)
   {
      internalSet(iIndice,i_value);
   }

   public void removeAllElements() {
      synchronized(this)
      {
         // Zeroes every slot while keeping the length, so size() is unchanged.
         for(int i=0; i<_Array.length; i++)
         {
            _Array[i]=0;
         }
      }
   }


   public float[] toArray(float[] array)
   {
      System.arraycopy(_Array,0,array,0,_Array.length);
      return array;
   }

   public final CATGrowableArray fullDuplicate()
   {
      CATGrowableFloatArray res=new CATGrowableFloatArray(_Array.length);
      System.arraycopy(_Array,0,res._Array,0,_Array.length);
      return res;
   }

   public CATGrowableArray lightDuplicate()
   {
      return fullDuplicate();
   }
   public int size()
   {
      return _Array.length;
   }

   public float[] toArray()
   {
      if (_Array!=null)
      {
         float[] res=new float[_Array.length];
         System.arraycopy(_Array,0,res,0,res.length);
         return res;
      }
      return null;
   }

   public String toString()
   {
      StringBuffer str=new StringBuffer();
      str.append("[");
      for(int i=0;i<size();i++)
      {
         // Each float is widened to double before printing, so 0.1f shows as 0.10000000149011612.
         str.append(Double.toString(internalGet(i))+" , ");
      }
      str.append("]");
      return str.toString();
   }

   public float[] getBuffer()
   {
      // Returns the live buffer, not a copy.
      return _Array;
   }
}
