package com.lanvebex.vpm.Search.view;

import com.lanvebex.vpm.interfaces.SearchFilterInterface;
import com.lanvebex.vpm.util.QueryStorage;

/**
 * Search filter that can also report how many results a stored query returns.
 */
public abstract interface AdvSearchInterface extends
        SearchFilterInterface {

    /**
     * this function returns the number of results of a query
     * 
     * @param oQueryName
     * @param oqs
     * @return
     */
    public int getNumberItems(String oQueryName, QueryStorage oqs);
}
