/*
 * Growable list of String values backed by an array: baseArray is the storage and countPresent the
 * number of leading slots in use. addElement, insertElementAt, ensureCapacity and setSize grow the
 * array through growArray when the required size exceeds its length. Index-taking methods check
 * against countPresent and throw ArrayIndexOutOfBoundsException, and buildArray copies just the
 * used prefix into a new array.
 */
package com.lanvebex.vpm.base.util;

public class StringTable
{
   protected int  countPresent;
   protected int  maximumGrowth;
   protected String[]  baseArray;

   public StringTable(int initialSize, int growth)
   {
      maximumGrowth = growth;
      baseArray = new String[initialSize];
   }

   public StringTable(int initialSize)
   {
      // Without an explicit cap each growth step adds at most 10 slots.
      this(initialSize,10);
   }

   // Grows by the current length, capped at maximumGrowth, but never below minimumSize
   protected void growArray(int minimumSize)
   {
      // With length 30 and the default cap of 10, growing for size 31 yields max(31, 30+10) = 40;
      // with length 5 it yields max(6, 5+5) = 10.
      String[] newBase = new String[Math.max (minimumSize, (baseArray.length +
                          Math.min(baseArray.length,maximumGrowth)))];
      System.arraycopy(baseArray,0,newBase,0,baseArray.length);
      baseArray  = newBase;
   }  

   public int addElement(String newElement)
   {
         // position takes the old count, and the increment happens first so the capacity check
         // sees the size after adding.
         int  position = countPresent++;
         if (countPresent > baseArray.length)
         {
             growArray(countPresent);
         }
         baseArray[position] = newElement;
         return position;

   }
  
   public void insertElementAt(String newElement,int position)
   {
      // A position equal to the count is accepted and appends at the end.
      if ((position< 0) || (position>countPresent))
      {
          throw new ArrayIndexOutOfBoundsException("Invalid index value");

      }
      else
      {
         countPresent++;
         if (countPresent > baseArray.length)
         {
             growArray(countPresent);
         }
         if (position < countPresent)
         {
            System.arraycopy(baseArray,position,baseArray,position +
                             1,countPresent - position - 1);
         }
         baseArray[position] = newElement;
      }
   }

   public int indexOf(String searchElement)
   {
      boolean   found = false;
      int  position    = -1;
      int  count    = 0;

      // Linear scan that stops at the first match and leaves -1 when nothing matches.
      while ( (count < countPresent) && !found)
      {
        // A null entry in the used range matches only a null search element.
        found = (baseArray[count] == null) ? (searchElement == null)
                : ((baseArray[count]).equals(searchElement));
         if (found)
         {
           position = count;
         }
         count++;
      }
      return position;
   }

   public void removeElement(String objectElement)
   {
      int  position = indexOf(objectElement);
      if (position != -1)
      {
        removeElementAt(position);
      }
      else
      {
          throw new ArrayIndexOutOfBoundsException("Remove Element Invalid index value");                          
      }
   }

   public void copyInto(Object[]  receiver)
   {
      for(int i=0;i< countPresent;i++)
      {
        receiver[i] = (baseArray[i]);
      }
   } 

   public  void  removeElementAt(int position)
   {
      if ( (position < 0) || (position>= countPresent))
      {
         throw new ArrayIndexOutOfBoundsException("Invalid index value");       
      }
      else
      {
         countPresent--;
         if (position < countPresent)
         {
          // Shifts the elements after position one slot left; with count 3, removing index 0
          // copies 2 elements and nulls slot 2.
          System.arraycopy(baseArray, position + 1,baseArray,
                 position,countPresent - position);
           baseArray[countPresent] = null;
         }
      }
   }

   public void  ensureCapacity(int size)
   {
      if (size > baseArray.length)
      {
           growArray(size);
      }
   }
   
   public void removeAllElements()
   {
      // Only the count is reset; the array keeps its capacity.
      countPresent = 0;
   }

   public int size()
   {
      return countPresent;
   }

   public void  setSize(int newSize)
   {
      if (newSize>baseArray.length)
      {
        growArray(newSize);
      }
      else
      {
        // When shrinking within capacity, the dropped slots are set to null before the count
        // shrinks.
        if ((newSize< countPresent))
        {
           for (int i=newSize;i<countPresent;i++)
           {
                baseArray[i] = null;
           }
        }
      }
      countPresent  = newSize;  
   }

   public String lastElement()
   {
      // An empty table returns null, which a caller cannot tell apart from a stored null last
      // element.
      if (countPresent > 0)
      {
         return (elementAt(countPresent-1));
      }
      else
      {
         return null;
      }
   }
   
   public String elementAt(int position)
   {
        if ((position < countPresent))
        {
            return baseArray[position]  ;
        }
        else
        {
            throw new ArrayIndexOutOfBoundsException("Invalid index value");
        }
   }

   public void  setElementAt(String newElement,int position)
   {
       if ((position < countPresent))
       {
          baseArray[position]  = newElement;
       }
       else
       {
           throw new ArrayIndexOutOfBoundsException("Invalid index value");
       }
   }
   public String[]  buildArray()
   {
      String[]  arrayCopy = new String[countPresent];
      System.arraycopy(baseArray,0,arrayCopy,0,countPresent);
      return arrayCopy;
   }
}
