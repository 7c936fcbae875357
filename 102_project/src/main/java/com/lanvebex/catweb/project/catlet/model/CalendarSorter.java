/*
 * Sorts a Vector in place by quicksort, reading each element as HasAttributeIF and comparing the
 * Calendar stored under the named attribute. When valid is true the order is ascending, otherwise
 * descending, and the same vector is returned.
 */
package com.lanvebex.catweb.project.catlet.model;

import com.lanvebex.catweb.project.driverIF.HasAttributeIF;

import java.util.Calendar;
import java.util.Vector;

public class CalendarSorter extends Sorter
{
    public CalendarSorter()
    {
    }

    public Vector sortBy(Vector ref, boolean valid, String feature)
    {
        // An empty vector gives last = -1, so the range method does nothing.
        return this.sortBy(ref,0,ref.size()-1, valid, feature);
    }


    public Vector sortBy(Vector ref, int first, int last, boolean valid, String feature)
    {
        int f = first;
        int l = last;
        Calendar value;
        HasAttributeIF myLine;
     
        if (last > first)
        {
            // The pivot value is read once from the middle element, so later swaps do not change
            // it.
            myLine = (HasAttributeIF) ref.elementAt((first+last)/2);
             // pivot taken from the middle of the list 
            value = (Calendar) myLine.getAttribute(feature);
            while (f <= l)
            {
                if (valid) // ascending order
                {
                    // The tests are strict, so an element equal to the pivot stops both scans and
                    // is swapped.
                    while ((f<last) && ((((Calendar) ((HasAttributeIF) ref.elementAt(f)).getAttribute(feature)).before(value))) )
                        f++; 
                    while ((l>first) && ((((Calendar) ((HasAttributeIF) ref.elementAt(l)).getAttribute(feature)).after(value))) )
                        l--; 
                }
                else // descending order
                {
                    while ((f<last) && ((((Calendar) ((HasAttributeIF) ref.elementAt(f)).getAttribute(feature)).after(value))) )
                        f++; 
                    while ((l>first) && ((((Calendar) ((HasAttributeIF) ref.elementAt(l)).getAttribute(feature)).before(value))) ) 
                        l--; 
                }
	            if (f<=l)  // elements on the wrong side of the pivot: swap them
                {
                    this.swap(ref, f, l);
                    f++;
                    l--;
                }
            }	
            // After partitioning, first..l and f..last are sorted on their own, and ranges of one
            // element are not sorted again.
            if (first < l) 
                 this.sortBy(ref, first, l, valid, feature);   
            if (f < last)       
                 this.sortBy(ref, f, last, valid, feature); 
        }	
        return ref;
    }

}
