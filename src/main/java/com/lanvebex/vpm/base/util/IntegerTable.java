/*
 * Growable list of Integer values backed by an array: baseArray is the storage and countPresent
 * the number of leading slots in use. Slots at or past countPresent are not part of the contents.
 * Adding, inserting, ensureCapacity and setSize call growArray whenever the needed size exceeds
 * the array length. Index checks compare against countPresent and throw
 * ArrayIndexOutOfBoundsException, and buildArray returns a new array holding just the used prefix.
 */
package com.lanvebex.vpm.base.util;

public class IntegerTable
{
   protected int  countPresent;
   protected int  maximumGrowth;
   protected Integer[]  baseArray;

   public IntegerTable(int initialSize, int growth)
   {
      maximumGrowth = growth;
      baseArray = new Integer[initialSize];
   }

   public IntegerTable(int initialSize)
   {
      // Integer.MAX_VALUE as the growth cap lets each growth step double the capacity.
      this(initialSize,Integer.MAX_VALUE);
   }

   // Grows by the current length, capped at maximumGrowth, but never below minimumSize
   protected void growArray(int minimumSize)
   {
      // With length 8 and maximumGrowth 3, growing for size 9 yields max(9, 8+3) = 11; a
      // zero-length array grows to exactly minimumSize.
      Integer[] newBase = new Integer[Math.max (minimumSize,
                          (baseArray.length +
                          Math.min(baseArray.length,maximumGrowth)))];
      System.arraycopy(baseArray,0,newBase,0,baseArray.length);
      baseArray  = newBase;
   }  

   public int addElement(Integer newElement)
   {
         // The count is raised before the capacity check, so with 4 elements in a 4-slot array
         // position is 4 and the new count 5 triggers growth.
         int  position = countPresent++;
         if (countPresent > baseArray.length)
         {
             growArray(countPresent);
         }
         baseArray[position] = newElement;
         return position;

   }
  
   public void insertElementAt(Integer newElement,int position)
   {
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
         // Since position is at most the old count, this holds after the increment; inserting at 1
         // into 3 elements shifts the 2 elements from index 1 one slot right.
         if (position < countPresent)
         {
            System.arraycopy(baseArray,position,baseArray,position +
                             1,countPresent - position - 1);
         }
         baseArray[position] = newElement;
      }
   }

   public int indexOf(Integer searchElement)
   {
      boolean   found = false;
      int  position    = -1;
      int  count    = 0;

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

   public void removeElement(Integer objectElement)
   {
      int  position = indexOf(objectElement);
      if (position != -1)
      {
        removeElementAt(position);
      }
      else
      {
          // An absent element is reported with the same exception type as a bad index.
          throw new ArrayIndexOutOfBoundsException("Remove Element Invalid index value");                          
      }
   }

   public void copyInto(Object[]  receiver)
   {
      for(int i=0;i< countPresent;i++)
      {
        // The receiver must hold at least size() elements and accept Integer values, or the array
        // store throws.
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
          // Removing index 1 of 5 leaves count 4, moves the 3 later elements down one slot, then
          // clears the now unused slot 4.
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

   public Integer lastElement()
   {
      if (countPresent > 0)
      {
         return (elementAt(countPresent-1));
      }
      else
      {
         return null;
      }
   }
   
   public Integer elementAt(int position)
   {
        // Only the upper bound is checked here; a negative position fails at the array access with
        // ArrayIndexOutOfBoundsException.
        if ((position < countPresent))
        {
            return baseArray[position]  ;
        }
        else
        {
            throw new ArrayIndexOutOfBoundsException("Invalid index value");
        }
   }
  
   public int  intAt(int position)
   {
      // A stored null makes the unboxing throw NullPointerException.
      return (elementAt(position).intValue());
   }  

   public void  setElementAt(Integer newElement,int position)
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
   public Integer[]  buildArray()
   {
      Integer[]  arrayCopy = new Integer[countPresent];
      System.arraycopy(baseArray,0,arrayCopy,0,countPresent);
      return arrayCopy;
   }
}
