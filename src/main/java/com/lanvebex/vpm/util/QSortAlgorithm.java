/*
 * Sorts an Object array in place with quicksort. Each comparison goes through a reflected Method,
 * which is invoked on comparatorInstance, or on null for a static method. sort stores the method
 * and the instance in fields before QuickSort reads them, so one instance should run only one sort
 * at a time. The default sort orders elements by their toString() text.
 */
package com.lanvebex.vpm.util;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

/**
 * QuickSort algorithm
 *  
 */
public class QSortAlgorithm
{

    /**
     * This must accept two Objects and return an int, which invoke hands back boxed as an Integer.
     */
    Method compareToMethod;
    Object comparatorInstance = null;
    /**
     * These class objects are loaded lazily by loadClass and cached across all instances.
     */
    static Class objectClass;
    static Class qSortAlgorithmClass;

    /**
     * Bounds are inclusive, and the middle element is the pivot. For example, [3, 1, 2] with pivot
     * 1 swaps 3 and 1, giving [1, 3, 2]; the right part [3, 2] is then sorted to give [1, 2, 3].
     */
    public void QuickSort(Object a[], int start, int end)
           throws Exception
    {
	 int right = end;
	 int left = start;
	 if(end > start)
	 {
	    Object pivotValue;	
            pivotValue = a[(start + end) / 2];
	    do
	    {
		 /*
		  * border left to right which is already sorted
		  */
		 while(left < end && (compareObjects(a[left], pivotValue) < 0))
		    left++;
		 /*
		  * border right to left which is already sorted
		  */
		 while(right > start && (compareObjects(a[right], pivotValue) > 0))
		    right--;
		 // The swap also runs when left equals right, and moving both indexes past each other ends
		 // the loop.
		 if(left <= right)
		 {
		    swap(a, left, right);
		    left++;
		    right--;
		 }
	    } while(left <= right);
	    // Each side is recursed into only when it still holds at least two elements.
	    if(start < right)
		 QuickSort(a, start, right);
	    if(left < end)
		 QuickSort(a, left, end);
	 }
    }	

    /* compare two objects using the configured comparison method */
    private int compareObjects(Object o1, Object o2)
    {
	Integer returnValue = null;
	 Object arglist[] = new Object[2];
	 arglist[0] = o1;
	 arglist[1] = o2;
	 try
	 {
	     returnValue = (Integer)
		  compareToMethod.invoke(comparatorInstance, arglist);
	 }
	 catch(IllegalAccessException ex)
	 {
	     System.out.println(ex);
	 }
	 catch(InvocationTargetException ex)
	 {
	     System.out.println(ex);
	 }
	 return returnValue.intValue();
    } 

    private void swap(Object a[], int index1, int index2)
    {
        Object temp = a[index1];
        a[index1] = a[index2];
        a[index2] = temp;
    }

    public void sort(Object array[])
           throws Exception
    {
	 sort(array, getStringComparisonMethod());
    }

    public void sort(Object array[], Method compareToMethod)
           throws Exception
    {
	 sort(array, compareToMethod, null);
    }

    public void sort(Object array[], Method compareToMethod, Object comparatorInstance)
           throws Exception
    {
        this.compareToMethod = compareToMethod;
        this.comparatorInstance = comparatorInstance;
		// For an empty array, end is -1, so QuickSort does nothing.
		QuickSort(array, 0, array.length - 1);
    }

    public static int compareStrings(Object o1, Object o2)
    {
	 // The comparison is lexical, so "10" sorts before "9".
	 return o1.toString().compareTo(o2.toString());
    }

    public static Method getStringComparisonMethod()
    {
        try
        {
	 	// Both parameter types are Object, which matches the signature of compareStrings.
	 	Class argTypes[] = { objectClass == null ? (objectClass = QSortAlgorithm.loadClass("java.lang.Object")) : objectClass, objectClass == null ? (objectClass = QSortAlgorithm.loadClass("java.lang.Object")) : objectClass };
            return (qSortAlgorithmClass == null ? (qSortAlgorithmClass = QSortAlgorithm.loadClass("com.lanvebex.vpm.util.QSortAlgorithm")) : qSortAlgorithmClass).getMethod("compareStrings", argTypes);
	 }
	 catch(NoSuchMethodException ex)
	 {
	     ex.printStackTrace();
	 }
	 catch(SecurityException ex)
	 {
	     ex.printStackTrace();
	 }
	 // The lookup failure has already been printed, and null is returned to the caller.
	 return null;
   }

    public static Method getObjectsComparisonMethod()
    {
        try
        {
	 	Class argTypes[] = { objectClass == null ? (objectClass = QSortAlgorithm.loadClass("java.lang.Object")) : objectClass, objectClass == null ? (objectClass = QSortAlgorithm.loadClass("java.lang.Object")) : objectClass };
            return (qSortAlgorithmClass == null ? (qSortAlgorithmClass = QSortAlgorithm.loadClass("com.lanvebex.vpm.util.QSortAlgorithm")) : qSortAlgorithmClass).getMethod("compareGenericObjects", argTypes);
	 }
	 catch(NoSuchMethodException ex)
	 {
	     ex.printStackTrace();
	 }
	 catch(SecurityException ex)
	 {
	     ex.printStackTrace();
	 }
	 return null;
   }

    public static int compareGenericObjects(Object o1, Object o2)
    {
	 Class c1 = o1.getClass();
	 Class c2 = o2.getClass();
	 if(c2 != c1)
	    return 0;
        return 0;
    }

    static Class loadClass(String name)
    {
        try
        {
            return Class.forName(name);
        }
        catch(ClassNotFoundException x)
        {
            // The checked ClassNotFoundException becomes an unchecked NoClassDefFoundError, so
            // callers need no catch.
            throw new NoClassDefFoundError(x.getMessage());
        }
    }

}
