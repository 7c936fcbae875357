/*
 * Wraps a boolean buffer whose length is also its reported size, growing it when internalSet
 * writes past the end and otherwise giving plain indexed reads and writes. The buffer is either
 * shared by reference (setBuffer, getBuffer, the shallow constructor) or copied (the deep
 * constructor, toArray, fullDuplicate), and clearing resets values without shrinking.
 */
package com.lanvebex.FeatureModeler.CATSystemModule;

public class CATGrowableBooleanArray extends CATGrowableArray
{
   protected boolean[] _Array;

   public CATGrowableBooleanArray()
   {
      init(10);
   }
   public CATGrowableBooleanArray(int iSize)
   {
      init(iSize);
   }

   public void setBuffer(boolean[] buffer)
   {
      _Array=buffer;
   }

   public void copyFrom(boolean[] source,int offset,int length)
   {
      int size=length-offset;
      if (_Array==null || (_Array.length<size))
         _Array=new boolean[size];
      System.arraycopy(source, 0, _Array, offset, size);
   }

   /**
    * deep copies into a new array of the same length; otherwise the caller's array is used
    * directly, so writes through either side are seen by both.
    */
   public CATGrowableBooleanArray(boolean[] array,boolean deep)
   {
      if (deep)
         copyFrom(array,0,array.length);
      else
         setBuffer(array);
   }

   private void init(int i_iSize)
   {
      _Array = new boolean[i_iSize];
   }


   public final boolean internalGet(int i_iIndice)
   {

      return _Array[i_iIndice];
   }

   public final void internalSet(int i_iIndice, boolean i_value)
   {
      // Writing past the end grows to twice the index, or to 1 for index 0: index 12 on a
      // length-10 buffer gives length 24.
      if (i_iIndice >= _Array.length) {
         _Array = reSize(Math.max(i_iIndice<<1, 1), _Array);
      }
      _Array[i_iIndice]=i_value;
   }

   public boolean get(int i_iIndice)
   {
      return internalGet(i_iIndice);
   }

   public void set(int iIndice, boolean i_value)
   {
      internalSet(iIndice,i_value);
   }

   public void removeAllElements() {
      synchronized(this)
      {
         for(int i=0; i<_Array.length; i++)
         {
            _Array[i]=false;
         }
      }
   }


   public boolean[] toArray(boolean[] array)
   {
      // The target must hold at least the buffer length, or arraycopy throws.
      System.arraycopy(_Array,0,array,0,_Array.length);
      return array;
   }

   public CATGrowableArray fullDuplicate()
   {
      CATGrowableBooleanArray res=new CATGrowableBooleanArray(_Array.length);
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

   public boolean[] toArray()
   {
      if (_Array!=null)
      {
         boolean[] res=new boolean[_Array.length];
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
         // Output looks like [True , False , ] with a separator after every slot.
         str.append((internalGet(i)?"True":"False")+" , ");
      }
      str.append("]");
      return str.toString();
   }

   public boolean[] getBuffer()
   {
      return _Array;
   }
}
