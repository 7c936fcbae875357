/*
 * Base for the typed array wrappers: it offers overloads of reSize, rightShift and leftShift for
 * primitive and Object arrays, so each subclass keeps one buffer and calls these helpers to grow
 * it or slide its elements. reSize hands back a new array that the caller must store, while the
 * shifts work in place on the array given and know nothing of how many slots a subclass treats as
 * used. The typed set methods throw unless overridden, and subclasses must supply toString, size
 * and lightDuplicate.
 */
package com.lanvebex.FeatureModeler.CATSystemModule;

public abstract class CATGrowableArray
{

   /**
    * Allocates i_newSize slots and copies the whole old array to the front; i_newSize must be at
    * least the old length, or arraycopy throws IndexOutOfBoundsException.
    */
   protected Object[] reSize(int i_newSize, Object[] i_oldArray)
   {
      int oldSize=i_oldArray.length;
      Object[] o_new = new Object[i_newSize];
      System.arraycopy(i_oldArray, 0, o_new, 0, oldSize);
      return o_new;
   }

   protected String[] reSize(int i_newSize, String[] i_oldArray)
   {
      int oldSize=i_oldArray.length;
      // Slots past the old length keep Java's defaults: null here and for Object, false for
      // boolean, zero for the numeric types.
      String[] o_new = new String[i_newSize];
      System.arraycopy(i_oldArray, 0, o_new, 0, oldSize);
      return o_new;
   }

   protected boolean[] reSize(int i_newSize, boolean[] i_oldArray)
   {
      int oldSize=i_oldArray.length;
      boolean[] o_new = new boolean[i_newSize];
      System.arraycopy(i_oldArray, 0, o_new, 0, oldSize);
      return o_new;
   }

   protected short[] reSize(int i_newSize, short[] i_oldArray)
   {
      int oldSize=i_oldArray.length;
      short[] o_new = new short[i_newSize];
      System.arraycopy(i_oldArray, 0, o_new, 0, oldSize);
      return o_new;
   }

   /**
    * Growing [4,5] to size 4 gives [4,5,0,0]; the old array is left untouched, so a caller that
    * keeps using it sees none of the later writes.
    */
   protected int[] reSize(int i_newSize, int[] i_oldArray)
   {
      int oldSize=i_oldArray.length;
      int[] o_new = new int[i_newSize];
      System.arraycopy(i_oldArray, 0, o_new, 0, oldSize);
      return o_new;
   }

   protected float[] reSize(int i_newSize, float[] i_oldArray)
   {
      int oldSize=i_oldArray.length;
      float[] o_new = new float[i_newSize];
      System.arraycopy(i_oldArray, 0, o_new, 0, oldSize);
      return o_new;
   }

   protected char[] reSize(int i_newSize, char[] i_oldArray)
   {
      int oldSize=i_oldArray.length;
      char[] o_new = new char[i_newSize];
      System.arraycopy(i_oldArray, 0, o_new, 0, oldSize);
      return o_new;
   }

   protected byte[] reSize(int i_newSize, byte[] i_oldArray)
   {
      int oldSize=i_oldArray.length;
      byte[] o_new = new byte[i_newSize];
      System.arraycopy(i_oldArray, 0, o_new, 0, oldSize);
      return o_new;
   }

   protected long[] reSize(int i_newSize, long[] i_oldArray)
   {
      int oldSize=i_oldArray.length;
      long[] o_new = new long[i_newSize];
      System.arraycopy(i_oldArray, 0, o_new, 0, oldSize);
      return o_new;
   }

   protected double[] reSize(int i_newSize, double[] i_oldArray)
   {
      int oldSize=i_oldArray.length;
      double[] o_new = new double[i_newSize];
      System.arraycopy(i_oldArray, 0, o_new, 0, oldSize);
      return o_new;
   }

   /**
    * Moves every element from index up by nbShift, walking from the end so each value is read
    * before its slot is overwritten: [a,b,c,d] with index 1 and nbShift 1 becomes [a,b,b,c]. The
    * last nbShift values fall off the end, and the slots from index to index+nbShift-1 keep their
    * old values until the caller writes them.
    */
   protected final void rightShift(int index,int nbShift,boolean[] data)
   {
      int length=data.length;
      // The source index trails the destination by nbShift; the loop stops once the source passes
      // below index.
      int firstToShift=length-1-nbShift;
      for(int i=length-1;firstToShift>=index;i--,firstToShift--)
      {
         data[i] = data[firstToShift];
      }
   }

   /**
    * With nbShift 1, each element after index moves down one slot, starting at index so no value
    * is overwritten before it is read: [a,b,c,d] at index 1 gives [a,c,d,d]. The last slot keeps
    * its old value, and the walk runs to the array's end whatever count a subclass keeps.
    */
   protected final void leftShift(int index,int nbShift,boolean[] data)
   {
      int firstToShift=index+nbShift;
      int length=data.length-1;
      // After each copy the slot just read becomes the next destination.
      for(int i=index;firstToShift<data.length;i=firstToShift,firstToShift++)
         data[i] = data[firstToShift];
   }

   protected final void rightShift(int index,int nbShift,long[] data)
   {
      int length=data.length;
      int firstToShift=length-1-nbShift;
      for(int i=length-1;firstToShift>=index;i--,firstToShift--)
      {
         data[i] = data[firstToShift];
      }
   }

   protected final void leftShift(int index,int nbShift,long[] data)
   {
      int firstToShift=index+nbShift;
      int length=data.length-1;
      for(int i=index;firstToShift<data.length;i=firstToShift,firstToShift++)
         data[i] = data[firstToShift];
   }

   protected final void rightShift(int index,int nbShift,float[] data)
   {
      int length=data.length;
      int firstToShift=length-1-nbShift;
      for(int i=length-1;firstToShift>=index;i--,firstToShift--)
      {
         data[i] = data[firstToShift];
      }
   }

   protected final void leftShift(int index,int nbShift,float[] data)
   {
      int firstToShift=index+nbShift;
      int length=data.length-1;
      for(int i=index;firstToShift<data.length;i=firstToShift,firstToShift++)
         data[i] = data[firstToShift];
   }

   protected final void rightShift(int index,int nbShift,byte[] data)
   {
      int length=data.length;
      int firstToShift=length-1-nbShift;
      for(int i=length-1;firstToShift>=index;i--,firstToShift--)
      {
         data[i] = data[firstToShift];
      }
   }

   protected final void leftShift(int index,int nbShift,byte[] data)
   {
      int firstToShift=index+nbShift;
      int length=data.length-1;
      for(int i=index;firstToShift<data.length;i=firstToShift,firstToShift++)
         data[i] = data[firstToShift];
   }

   protected final void rightShift(int index,int nbShift,double[] data)
   {
      int length=data.length;
      int firstToShift=length-1-nbShift;
      for(int i=length-1;firstToShift>=index;i--,firstToShift--)
      {
         data[i] = data[firstToShift];
      }
   }

   protected final void leftShift(int index,int nbShift,double[] data)
   {
      int firstToShift=index+nbShift;
      int length=data.length-1;
      for(int i=index;firstToShift<data.length;i=firstToShift,firstToShift++)
         data[i] = data[firstToShift];
   }

   /**
    * References are moved, not the objects, so after a right shift the same reference sits in two
    * slots until the caller overwrites one.
    */
   protected final void rightShift(int index,int nbShift,Object[] data)
   {
      int length=data.length;
      int firstToShift=length-1-nbShift;
      for(int i=length-1;firstToShift>=index;i--,firstToShift--)
      {
         data[i] = data[firstToShift];
      }
   }

   protected final void leftShift(int index,int nbShift,Object[] data)
   {
      int firstToShift=index+nbShift;
      int length=data.length-1;
      for(int i=index;firstToShift<data.length;i=firstToShift,firstToShift++)
         data[i] = data[firstToShift];
   }

   protected final void rightShift(int index,int nbShift,short[] data)
   {
      int length=data.length;
      int firstToShift=length-1-nbShift;
      for(int i=length-1;firstToShift>=index;i--,firstToShift--)
      {
         data[i] = data[firstToShift];
      }
   }

   protected final void leftShift(int index,int nbShift,short[] data)
   {
      int firstToShift=index+nbShift;
      int length=data.length-1;
      for(int i=index;firstToShift<data.length;i=firstToShift,firstToShift++)
         data[i] = data[firstToShift];
   }

   protected final void rightShift(int index,int nbShift,int[] data)
   {
      int length=data.length;
      int firstToShift=length-1-nbShift;
      for(int i=length-1;firstToShift>=index;i--,firstToShift--)
      {
         data[i] = data[firstToShift];
      }
   }

   protected final void leftShift(int index,int nbShift,int[] data)
   {
      int firstToShift=index+nbShift;
      int length=data.length-1;
      for(int i=index;firstToShift<data.length;i=firstToShift,firstToShift++)
         data[i] = data[firstToShift];
   }

   protected final void rightShift(int index,int nbShift,char[] data)
   {
      int length=data.length;
      int firstToShift=length-1-nbShift;
      for(int i=length-1;firstToShift>=index;i--,firstToShift--)
      {
         data[i] = data[firstToShift];
      }
   }

   protected final void leftShift(int index,int nbShift,char[] data)
   {
      int firstToShift=index+nbShift;
      int length=data.length-1;
      for(int i=index;firstToShift<data.length;i=firstToShift,firstToShift++)
         data[i] = data[firstToShift];
   }

   /**
    * These setters throw RuntimeException unless a subclass overrides the exact signature; a
    * subclass set(int, float) or set(int, byte) only overloads them, so such a call made through a
    * CATGrowableArray reference resolves to set(int, double) or set(int, int) and throws.
    */
   public void set(int iIndice,int i_value)
   {
      throw new RuntimeException("Call of set on CATGrowableArray");
   }

   public void set(int iIndice,boolean i_value)
   {
      throw new RuntimeException("Call of set on CATGrowableArray");
   }

   public void set(int iIndice,Object i_value)
   {
      throw new RuntimeException("Call of set on CATGrowableArray");
   }

   public void set(int iIndice,double i_value)
   {
      throw new RuntimeException("Call of set on CATGrowableArray");
   }
   public void set(int iIndice,long i_value)
   {
      throw new RuntimeException("Call of set on CATGrowableArray");
   }

   /**
    * The shown subclasses print one entry per buffer slot.
    */
   public abstract String toString();
   /**
    * The shown subclasses return buffer capacity here, except CATFloatList, which returns its used
    * count.
    */
   public abstract int size();
   /**
    * The shown subclasses return a copy with its own buffer.
    */
   public abstract  CATGrowableArray lightDuplicate();
}
