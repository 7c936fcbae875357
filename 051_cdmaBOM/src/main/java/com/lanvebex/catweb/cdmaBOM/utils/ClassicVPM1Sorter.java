/*
 * Sorts an array of PELeaf in place by the string value of one attribute, ascending or descending,
 * with a recursive quicksort that partitions each range around the value of its middle element.
 * The three-argument entry points log the request to the trace and cover the whole array.
 * mixSortBy first gives each leaf lacking the attribute an empty-valued dynamic property, then
 * partitions and hands both sides to sortBy.
 */
package com.lanvebex.catweb.cdmaBOM.utils;

import com.lanvebex.catweb.base.util.Trace;
import com.lanvebex.catweb.databackend.dataType.KeywordValue;
import com.lanvebex.catweb.databackend.dataType.PELeaf;

/**
 * This class insure the sorting of QueryResult by an attribute for VPM
 */
public class ClassicVPM1Sorter
{
    private static Trace actionTrace = Trace.getInstance ("Action-VPM1");

    public static void sortBy(PELeaf[] lf, boolean ascending, String attribut)
    {
        actionTrace.println(" ClassicVPM1Sorter sortBy : " + attribut 
            + " -- ascending : " + ascending);        
        sortBy(lf, 0, lf.length-1, ascending, attribut);
    }

    public static void mixSortBy(PELeaf[] lf, boolean ascending, String attribut)
    {
        actionTrace.println(" ClassicVPM1Sorter mixSortBy : " + attribut 
            + " -- ascending : " + ascending);        
        mixSortBy(lf, 0, lf.length-1, ascending, attribut);
    }
       
    /**
     * Sorts arr[i..j] inclusive and does nothing when j <= i, including j = -1 for an empty array.
     * Every value read must be non-null, since String.compareTo throws NullPointerException on
     * null. Trace, ascending {"b","a","c"}, i=0, j=2: pivot "a"; f stays 0 and l stops at 1. The
     * swap gives {"a","b","c"} with f=1 and l=0, so only range 1..2 recurses.
     */
    public static void sortBy(PELeaf[] arr, int i, int j, boolean ascending, String attribut)
    {
        int f = i;
        int l = j;
        
        if( j > i)
        {       
            String midle = arr[(i + j) / 2].getValueForAttribute(attribut);
            // The bounds f < j and l > i keep each scan inside the range when no value stops it;
            // descending only flips both comparisons.
            while (f <= l)
            {
                if (ascending == true)
                    for (; f < j && arr[f].getValueForAttribute(attribut).compareTo(midle) < 0; f++);
                else
                    for (; f < j && arr[f].getValueForAttribute(attribut).compareTo(midle) > 0; f++);

                if (ascending == true)
                    for (; l > i && arr[l].getValueForAttribute(attribut).compareTo(midle) > 0; l--);
                else
                    for (; l > i && arr[l].getValueForAttribute(attribut).compareTo(midle) < 0; l--);

                if (f <= l)
                {
                    swap(arr, f, l);
                    f++;
                    l--;
                }
            }
            if (i < l)
                sortBy(arr, i, l, ascending, attribut);
            if (f < j)
                sortBy(arr, f, j, ascending, attribut);
        }
    }

    public static void mixSortBy(PELeaf[] arr, int i, int j, boolean ascending, String attribut)
    {
        int f = i;
        int l = j;
        int max = j+1;
        if(i > j) max = i;
        // Scans from index 0 up to j, or up to i-1 when i > j, so every value the partition below
        // reads is filled before any compareTo runs.
        for(int tmp = 0; tmp < max; tmp++)
        {
            if (arr[tmp].getValueForAttribute(attribut) == null)
            {
            // Here I add a dummy property with no value 
            KeywordValue dp = new KeywordValue(attribut, "");
            arr[tmp].addDynamicProperty(dp);
            }                
        }
        
        if( j > i)
        {       
            String midle = arr[(i + j) / 2].getValueForAttribute(attribut);
            while (f <= l)
            {
                if (ascending == true)
                    for (; f < j && arr[f].getValueForAttribute(attribut).compareTo(midle) < 0; f++);
                else
                    for (; f < j && arr[f].getValueForAttribute(attribut).compareTo(midle) > 0; f++);

                if (ascending == true)
                    for (; l > i && arr[l].getValueForAttribute(attribut).compareTo(midle) > 0; l--);
                else
                    for (; l > i && arr[l].getValueForAttribute(attribut).compareTo(midle) < 0; l--);

                if (f <= l)
                {
                    swap(arr, f, l);
                    f++;
                    l--;
                }
            }
            // Both halves go to sortBy, which needs no filling because every index up to j was
            // filled above.
            if (i < l)
                sortBy(arr, i, l, ascending, attribut);
            if (f < j)
                sortBy(arr, f, j, ascending, attribut);
        } 
    }
    
    private static void swap(Object[] arr, int i, int j)
    {
        Object tmp = arr[i];
        arr[i] = arr[j];
        arr[j] = tmp;
    }        
}
