package com.lanvebex.enovia.ENOVDesktopAppli.EDAQueryUtil.model.interfaces;

import com.lanvebex.vpm.idl_interfaces.VPM_ProductTypes.XNode;
import com.lanvebex.vpm.util.exceptions.ENOVGeneralException;

/**
 * <B>Title:</B> ISearchModel  <BR>
 * <B>Description:</B> Runs a search query and returns the found XNodes  <BR> 
 */

public  interface ISearchModel 
{
	/**
	 * Implementations report failures by throwing; SearchFilter turns the exception into a user
	 * message and a null result.
	 */
	public XNode[] search(XNode query) throws ENOVGeneralException ;
	
}
