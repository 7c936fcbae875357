package com.lanvebex.vpm.Search.UserExit;

import java.util.Vector;

/**
 * This interface defines the search result UE
 *
 * @see UESearchResultGA
 *
 */
public interface UESearchResult
{
	/**
	 * @param resultSet a vector of XNode search results
	 * @return an array of graphics attributes
	 * @see UESearchResultGA
	 */
	public UESearchResultGA[] getGraphicsAttributs(Vector resultSet);
}
