/*
 * Keeps doubles in one array that is both storage and size, extended by internalSet when a write
 * goes past the end. The deep constructor, toArray and fullDuplicate hand out independent copies,
 * while setBuffer and getBuffer share the array itself with the caller.
 */
package com.lanvebex.FeatureModeler.CATSystemModule;

public class CATGrowableDoubleArray extends CATGrowableArray
{
   protected double[] _Array;

   public CATGrowableDoubleArray()
   {
      init(10);
   }
   public CATGrowableDoubleArray(int iSize)
   {
      init(iSize);
   }

   /**
    * deep copies the input into a fresh array; otherwise the caller's array becomes the buffer and
    * stays shared.
    */
   public CATGrowableDoubleArray(double[] array,boolean deep)
   {
      if (deep)
         copyFrom(array,0,array.length);
      else
         setBuffer(array);
   }

   public void copyFrom(double[] source,int offset,int length)
   {
      int size=length-offset;
      if (_Array==null || (_Array.length<size))
         _Array=new double[size];
      System.arraycopy(source, 0, _Array, offset, size);
   }

   public void setBuffer(double[] buffer)
   {
      _Array=buffer;
   }

   private void init(int i_iSize)
   {
      _Array = new double[i_iSize];
   }


   public final double internalGet(int i_iIndice)
   {

      return _Array[i_iIndice];
   }

   public final void internalSet(int i_iIndice, double i_value)
   {
      if (i_iIndice >= _Array.length) {
         // Index 0 on an empty buffer gives length 1; any other index past the end gives twice
         // that index.
         _Array =reSize(Math.max(i_iIndice<<1, 1), _Array);
      }
      _Array[i_iIndice]=i_value;
   }

   public double get(int i_iIndice)
   {
      return internalGet(i_iIndice);
   }

   public void set(int iIndice, double i_value)
   {
      internalSet(iIndice,i_value);
   }

   public void removeAllElements() {
      synchronized(this)
      {
         for(int i=0; i<_Array.length; i++)
         {
            _Array[i]=0;
         }
      }
   }

   public double[] toArray(double[] array)
   {

      // The target must be at least the buffer length, or arraycopy throws.
      System.arraycopy(_Array,0,array,0,_Array.length);
      return array;
   }

   public CATGrowableArray fullDuplicate()
   {
      CATGrowableDoubleArray res=new CATGrowableDoubleArray(_Array.length);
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

   public double[] toArray()
   {
      // Returns null only when the buffer is null, as after setBuffer(null).
      if (_Array!=null)
      {
         double[] res=new double[_Array.length];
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
         // Each value prints through Double.toString, followed by a separator even after the last.
         str.append(Double.toString(internalGet(i))+" , ");
      }
      str.append("]");
      return str.toString();
   }

   public double[] getBuffer()
   {
      return _Array;
   }
}
