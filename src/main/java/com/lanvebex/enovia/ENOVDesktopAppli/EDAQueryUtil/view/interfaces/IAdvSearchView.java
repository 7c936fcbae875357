package com.lanvebex.enovia.ENOVDesktopAppli.EDAQueryUtil.view.interfaces;

import javax.swing.JComponent;

/**
 * <B>Title:</B>         IAdvSearchView <BR> 
 * <B>Description:</B>   Basic enovia advanced search view proxy <BR> 
 */
public interface IAdvSearchView
{

	/**
	 * Get the panel of search view
	 * 
	 * @return the panel
	 */
	public JComponent getAdvSearchPanel();


	/**
	 * Clear the filter
	 * 
	 */
	public void clearFilter() ;

}
