package com.lanvebex.enovia.WorkItems.catlet;

import com.lanvebex.catweb.base.util.Trace;
import com.lanvebex.enovia.cw_infra.CMDefaultComparator;
import com.lanvebex.enovia.cw_infra.SortFilter;

public class WIComparator extends CMDefaultComparator {

    private SortFilter filter;
   
    private String attrName;

    private String nodeType;

    public String sortCriteria = null;

    private Trace WITrace = Trace.getInstance("ActionTrace");


    public WIComparator() {
        WITrace.println("********** WITrace: WIComparator **********" ,5);
    }
    
    public WIComparator(boolean asc,String sortCriteriaParam)  {
        WITrace.println("********** WITrace: WIComparator invoked with ascending **********" ,5);
	// The ascending flag is written directly on the superclass field rather than through
	// setAscending.
	super.ascending = asc;
	sortCriteria = sortCriteriaParam;
    }
    
    public void setFilter(SortFilter f) {
	System.out.println("isAscending: ");
	filter = f;
	setAscending(filter.isAscending());
	System.out.println("isAscending: " + filter.isAscending());
	attrName = null;
	nodeType = null;
	// Only attrName is read back; nodeType is cleared but not set again.
	attrName = (String)filter.getAttribute();
    }
    
    protected int doWICompare(WITreeNode w1, WITreeNode w2) {
        WITrace.println("********** WITrace: WIComparator: doWICompare **********" ,5);

	// sortCriteria from the constructor is overwritten on each comparison by the attribute from
	// setFilter, when a filter has been set.
	if (attrName != null)
	    sortCriteria = attrName;
	
	String a = w1.getValue(sortCriteria);
	String b = w2.getValue(sortCriteria);
	
        if ( WITrace.getActive() ) {
	    System.out.println("String 1: " + a);
	    System.out.println("String 2: " + b);
	}
	
	// Missing values sort first; the values are cast to String, so a non-String
	// attribute fails with ClassCastException.
	if (a == null)
	    return (b == null) ? 0 : -1;
	if (b == null)
	    return 1;
	return a.compareTo(b);
	
    }
    
    /**
     * @return order like: null (if o1 & o2 are null), null, o1, o2 for asc display
     */
    public int compare(Object o1, Object o2) {
        WITrace.println("********** WITrace: WIComparator: compare **********" ,5);

	System.out.println("ascending: " + ascending);
	
	WITreeNode wObj1;
	WITreeNode wObj2;
	
	// Descending order swaps the operands instead of negating the result, so null nodes also move
	// to the end when the order is descending.
	if(ascending) {
	    wObj1 = (WITreeNode) o1;
	    wObj2 = (WITreeNode) o2;
	}
	else {
	    wObj2 = (WITreeNode) o1;
	    wObj1 = (WITreeNode) o2;
	}
	
	if(wObj1 == null && wObj2 == null)
	    return 0;
	
	if(wObj1 == null)
	    return -1;
	
	if(wObj2 == null)
	    return 1;
	
 	return doWICompare(wObj1,wObj2);
        
        
    }
    
}
