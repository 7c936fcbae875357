package com.lanvebex.enovwebsrvr.ews0infra.interfaces;

import com.lanvebex.enovwebsrvr.ews0infra.infra.ENOVWebException;

/*
 *  This interface is mainly duplicated from the Query interface, but returns a similar query without session state.
 */

public interface ENOVISimpleQuery {

	/**
	 *  To allow for "reusable" queries, this interface supports
	 *  initialization.
	 * @param queryName
	 * @return boolean
	 */
	public boolean initialize(String queryName);

	/**
	 * Support for case sensitivity.  In general the 3DSpace 
	 * database is created in a case insensitive manner, so 
	 * we can't set this flag.  This method is given in order to
	 * minimise differences between the ENOVIQuery and 
	 * ENOVISimpleQuery so that there can be one implementing class.
	 * 
	 * @param isCaseSensitive
	 */
	public void setCaseSensitive(boolean isCaseSensitive);

	/**
	 * Sets the criteria of the query in the form of a WhereClause.
	 * 
	 * @param query
	 **/
	public void setCriteria(String query);
	
	/**
	 * Support for getting all versions
	 * 
	 * @param getAllRevision
	 */
	public void setGetAllVersions(boolean getAllRevision);
	
	/**
	 * Method used to run the query, but keeping the pointer 
	 * on the server.  Once the query is run, the results can 
	 * then be queried.
	 * 
	 * @return int
	 * @throws ENOVWebException
	 **/
	public int runSimpleQuery()
	throws ENOVWebException;

	/**
	 * Method used to run the query, but using Query Deflation/Inflation.
	 * This is done in order to limit the amount of session state to maintain, 
	 * along with other advantages.  This is used normally for UI reporting
	 * on "Find/Search" operations.
	 * The results are returned without using a session state.
	 * 
	 * @param startIndex
	 * @param count
	 * @return ENOVIDataObject[]
	 * @throws ENOVWebException
	 **/
	public ENOVIDataObject [] getSimpleQueryResults(int startIndex, int count)
	throws ENOVWebException;

	/**
	 * As above, without a range.
	 * The results are returned without using a session state.
	 * 
	 * @return ENOVIDataObject[]
	 * @throws ENOVWebException
	 **/
	public ENOVIDataObject [] getSimpleQueryResults()
	throws ENOVWebException;
}
