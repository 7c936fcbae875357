/*
 * Stores chars in a single array whose length is the reported size, with get and set as direct
 * index access and internalSet enlarging the array when a write lands past its end. Contents leave
 * either as a char copy, as the live array, or narrowed to bytes by toArray(byte[]).
 */
package com.lanvebex.FeatureModeler.CATSystemModule;

public class CATGrowableCharArray extends CATGrowableArray
{
   protected char[] _Array;

   public CATGrowableCharArray()
   {
      init(10);
   }
   public CATGrowableCharArray(int iSize)
   {
      init(iSize);
   }

   public CATGrowableCharArray(char[] array,boolean deep)
   {
      if (deep)
         copyFrom(array,0,array.length);
      else
         setBuffer(array);
   }

   public void copyFrom(char[] source,int offset,int length)
   {
      int size=length-offset;
      // The null check covers the deep constructor, which runs before any buffer exists.
      if (_Array==null || (_Array.length<size))
         _Array=new char[size];
      System.arraycopy(source, 0, _Array, offset, size);
   }

   public void setBuffer(char[] buffer)
   {
      _Array=buffer;
   }

   private void init(int i_iSize)
   {
      _Array = new char[i_iSize];
   }


   public final char internalGet(int i_iIndice)
   {

      return _Array[i_iIndice];
   }

   public final void internalSet(int i_iIndice, char i_value)
   {
      // The new length comes from the index, not the old length: index 10 on a length-10 buffer
      // gives 20.
      if (i_iIndice >= _Array.length) {
         _Array = reSize(Math.max(i_iIndice<<1, 1), _Array);
      }
      _Array[i_iIndice]=i_value;
   }

   public char get(int i_iIndice)
   {
      return internalGet(i_iIndice);
   }

   public void set(int iIndice, char i_value)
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


   /**
    * Each char is narrowed to its low 8 bits, so a char of value 321 becomes 65; the target must
    * be at least the buffer length.
    */
   public byte[] toArray(byte[] array)
   {
      for (int i=0; i<_Array.length; i++)
         array[i]=(byte)_Array[i];
      return array;
   }

   public CATGrowableArray fullDuplicate()
   {
      CATGrowableCharArray res=new CATGrowableCharArray(_Array.length);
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

   public char[] toArray()
   {
      if (_Array!=null)
      {
         char[] res=new char[_Array.length];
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
         // Chars are appended as characters, not as numeric codes.
         str.append(internalGet(i)+" , ");
      }
      str.append("]");
      return str.toString();
   }

   public char[] getBuffer()
   {
      return _Array;
   }
}
