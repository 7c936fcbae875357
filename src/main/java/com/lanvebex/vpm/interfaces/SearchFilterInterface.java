package com.lanvebex.vpm.interfaces;

import com.lanvebex.vpm.base.catlet.EnovJCATlet;
import com.lanvebex.vpm.idl_interfaces.CompoundQueryObject;
import com.lanvebex.vpm.idl_interfaces.VPM_ProductTypes.XNode;
import com.lanvebex.vpm.util.QueryStorage;

/**
 * Interface implemented by the Information filter components 
 */
public interface SearchFilterInterface extends VPMSearchRepInterface
{
	/**
	 * Initialize the GUI components
	 */
	public void init();
	/**
	 * Set the filter attributes and values for which the user would like to query the database
	 *
	 */
	
	public void setFilter(QueryStorage filterStorage);
	
	/**
	 * Get the filter attributes and values currently set
	 * @return
	 */	
	public QueryStorage getFilter();
	
	/**
	 * Clear the filter value for the specific field back to original query filter 
	 * value as queried from the database
	 */
	public void clearFilter();
	
	/**
	 * This is called when the execute button is pressed. Invokes the 
	 * EnovI interface for the Client specific search methods.
	 * @return
	 */
	public XNode[] executeQuery(String contextName, QueryStorage filterStorage);
	
	/**
	 * Returns the compound query object behind the current filter.
	 */
	public CompoundQueryObject getQueriedObject();

	/** 
	 * Set the appropriate information filter CATlet - EnovFilterCatlet or CustomFilterCatlet 
	 * @param catlet
	 */
	public void setMasterCATlet(EnovJCATlet catlet);
	
	/**
	 * Get the appropriate information filter CATlet - EnovFilterCatlet or CustomFilterCatlet 
	 * @return
	 */
	public EnovJCATlet getMasterCATlet();

	/**
	 * Get the current search mode i.e. The Store or the Client Specific Mode
	 * @return
	 */	
	public String getSearchMode();

}
