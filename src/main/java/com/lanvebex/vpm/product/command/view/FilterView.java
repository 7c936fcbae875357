package com.lanvebex.vpm.product.command.view;

import com.lanvebex.vpm.product.catlet.VpmApplicationCATlet;

import java.awt.Component;

/**
 * A filter panel that a CATlet can show, apply and reset.
 */
public interface FilterView {

	/**
	 * Sets the Master CATlet.
	 */
	public void setMasterCATlet(VpmApplicationCATlet  masterCATlet);


	/**
	 * Returns the Title
	 */
	public String getTitle();
	
	/**
	 * Return true if the last applied filter is not empty.
	 */
	public boolean isFilterDefined();
			
	
	/**
	 * Returns the view component.
	 */
	public Component getView(); 
	
	
	/**
	 * Apply the filter.
	 */
	public void activateFilter();
	
	/**
	 * Reset the filter.
	 */
	public void resetFilter();
	
	/**
	 * Displays the current filter.
	 */
	public void displayCurrentFilter() throws Exception;
		
	
}
