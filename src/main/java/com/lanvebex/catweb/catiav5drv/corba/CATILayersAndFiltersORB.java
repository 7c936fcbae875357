/*
 * Declares remote operations to list the layer filters, read and set the current filter, and read
 * the current layer as an int.
 */
package com.lanvebex.catweb.catiav5drv.corba;

public interface CATILayersAndFiltersORB
    extends CATBaseUnknownORB
    {
    public abstract CATLayerFilterORB[] GetListOfFilters();
    public abstract void SetCurrentFilter(CATLayerFilterORB filter);
    public abstract int GetCurrentLayerORB();
    public abstract CATLayerFilterORB GetCurrentFilter();
    public Object _deref();
    }
