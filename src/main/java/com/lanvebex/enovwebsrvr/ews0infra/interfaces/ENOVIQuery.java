package com.lanvebex.enovwebsrvr.ews0infra.interfaces;

import com.lanvebex.enovwebsrvr.ews0infra.infra.ENOVWebException;

/*
 *  This interface is the query interface that is used to return lists of
 *  ENOVIDataObjects.  Whether the query is a persisted query or bound
 *  query is up to the implementation to work out, but persisted queries
 *  should always work.
 */
public interface ENOVIQuery {
	/*
	 *  Returns the underlying driver category that is being used.  The initial 
	 *  logic assumes that only one instance of any Query class is being used.
	 */
	public static final String DRIVER_CATEGORY	= "Query";
	/*
	 *  Logic for the "equals to".
	 */
	public static final String OPERATOR_EQ 	     = "EQ";
	/*
	 *  Logic for "not equals to".
	 */
	public static final String OPERATOR_NEQ  	 = "NEQ";
	/*
	 *  Logic for "less than".
	 */
	public static final String OPERATOR_LT   	 = "LT";
	/*
	 *  Logic for "less than or equal".
	 */
	public static final String OPERATOR_LTE  	 = "LTE";
	/*
	 *  Logic for "greater than".
	 */
	public static final String OPERATOR_GT   	 = "GT";
	/*
	 *  Logic for "greater than or equal".
	 */
	public static final String OPERATOR_GTE  	 = "GTE";
	/*
	 *  Logic for "Like".  If the user wants * in there, that's fine.
	 */
	public static final String OPERATOR_LIKE  	  = "LIKE";
	/*
	 *  Logic for "Between".  This is an inclusive between that is based
	 *  on less than or equal.
	 */
	public static final String OPERATOR_BETWEEN   = "BETWEEN";
	/*
	 *  Logic used to check for a set, which is a single criteria string 
	 *  with an array of values.
	 */
	public static final String OPERATOR_IN   	   = "IN";
	/*
	 *  Logic used for when the value isn't in the set.  This is not a 
	 *  "Not In Between" scenario.
	 */
	public static final String OPERATOR_NOT_IN  	   = "NIN";
	/*
	 *  Initialization is used to set the query up based on some 
	 *  bound scenario.
	 */
	public boolean initialize(String query);
	/*
	 *  Set this to TRUE to run a case-sensitive query.
	 */
	public void setCaseSensitive(boolean yes);
	/*
	 *  Set this to TRUE to get all of the versions.
	 */
	public void setGetAllVersions(boolean yes);
	/*
	 *  Method to add an attribute to the criteria being sought.  This 
	 *  has a reasonable effect on the ability to query the data, by
	 *  restricting search.  Providing a test object does not guarantee
	 *  that the query can be processed.  The default operator is
	 *  equals( EQ ).
	 */
	public boolean addCriteria (String attrName, String attrValue);
	/*
	 *  Method to add an attribute to the criteria being sought.
	 */
	public boolean addCriteria (ENOVIAttribute attribute, String attrValue);
	/*
	 *  Method to add an attribute to the criteria being sought.
	 *  This has a reasonable effect on the ability to query the data, by
	 *  restricting search.  Providing a test object does not guarantee
	 *  that the query can be processed.  The default operator is 
	 *  OPERATOR_EQ, which is the equals to operator.
	 */
	public boolean addCriteria (String attrName, String attrValue, int operator);
	/*
	 *  Method to add an attribute to the criteria being sought.
	 */
	public boolean addCriteria (ENOVIAttribute attribute, String attrValue, int operator);
	/*
	 *  Method to add an "advanced" attribute to the criteria being sought.
	 *  The "operator" is the ENOVIQuery operator, notably GT, LT, or Between.
	 *  This has a reasonable effect on the ability to query the data, by
	 *  restricting search.  Providing a test object does not guarantee
	 *  that the query can be processed.
	 */
	public boolean addCriteria (ENOVIAttribute attribute, String endVal, String startVal, int operator);
	/*
	 * Method to give an attribute an ordering priority.
	 */
	public boolean setOrderBy (String attrName, boolean asc);
	/*
	 * Method to give an attribute an ordering priority.
	 */
	public boolean setOrderBy(ENOVIAttribute attribute, boolean asc);
	/*
	 *  Method used to run the query.
	 */
	public int runQuery()
	throws ENOVWebException;
	/*
	 *  Method used to run the query.
	 */
	public ENOVIDataObject [] getQueryResults(int startIndex, int count)
	throws ENOVWebException;
	/*
	 *  Method used to run the query.
	 */
	public ENOVIDataObject [] getQueryResults ()
	throws ENOVWebException;
	
	/*
	 * Method to return the Query in the form of an XML object.
	 */
	public String getQueryXml ();
}
