/*
 * Holds bytes in one array that serves as both storage and reported size, growing it only when
 * internalSet indexes past the end. Readers can copy the contents through toArray and
 * fullDuplicate or take the live array through getBuffer, and removeAllElements clears values but
 * keeps every slot.
 */
package com.lanvebex.FeatureModeler.CATSystemModule;

public class CATGrowableByteArray extends CATGrowableArray
{
   protected byte[] _Array;

   public CATGrowableByteArray()
   {
      init(10);
   }
   public CATGrowableByteArray(int iSize)
   {
      init(iSize);
   }

   public CATGrowableByteArray(byte[] array,boolean deep)
   {
      if (deep)
         copyFrom(array,0,array.length);
      else
         setBuffer(array);
   }

   /**
    * With offset 0 the first length bytes of source land at the front, reusing the current buffer
    * when it is already long enough.
    */
   public void copyFrom(byte[] source,int offset,int length)
   {
      int size=length-offset;
      if (_Array==null || (_Array.length<size))
         _Array=new byte[size];
      System.arraycopy(source, 0, _Array, offset, size);
   }

   public void setBuffer(byte[] buffer)
   {
      // Keeps the caller's array itself, so later writes through either reference are visible to
      // both.
      _Array=buffer;
   }

   private void init(int i_iSize)
   {
      _Array = new byte[i_iSize];
   }


   public final byte internalGet(int i_iIndice)
   {
      return _Array[i_iIndice];
   }

   public final void internalSet(int i_iIndice, byte i_value)
   {
      if (i_iIndice >= _Array.length) {
         _Array = reSize(Math.max(i_iIndice<<1, 1),_Array);
      }
      _Array[i_iIndice]=i_value;
   }

   public byte get(int i_iIndice)
   {
      return internalGet(i_iIndice);
   }

   public void set(int iIndice, byte i_value)
   {
      internalSet(iIndice,i_value);
   }

   public void removeAllElements()
   {
      synchronized(this)
      {
         // Zeroes every slot but keeps the length, so size() is unchanged.
         for(int i=0; i<_Array.length; i++)
         {
            _Array[i]=0;
         }
      }
   }

   public byte[] toArray(byte[] array)
   {

      System.arraycopy(_Array,0,array,0,_Array.length);
      return array;
   }

   public final CATGrowableArray fullDuplicate()
   {
      CATGrowableByteArray res=new CATGrowableByteArray(_Array.length);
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

   public byte[] toArray()
   {
      if (_Array!=null)
      {
         byte[] res=new byte[_Array.length];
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
         // Integer.toString prints bytes as signed values from -128 to 127.
         str.append(Integer.toString(internalGet(i))+" , ");
      }
      str.append("]");
      return str.toString();
   }

   /**
    * Returns the live buffer, not a copy.
    */
   public byte[] getBuffer()
   {
      return _Array;
   }
}
