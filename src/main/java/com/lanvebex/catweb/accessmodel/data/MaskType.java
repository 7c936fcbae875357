package com.lanvebex.catweb.accessmodel.data;

/**
 * Control mask keywords shared by the server and the client.
 */
public class  MaskType  {
	/**
	 *Control Mask keyword for Criteria Querying.
	 */
	 public static final String CRITERIA_QUERY_MASK = "_QUERYMASK";

	/**
	 * Control Mask keyword for elements Querying, during Browsing.
	 * (allows definition of a Specific subset of attributes relative to the updating action).
	 */
	 public static final String BROWSE_MASK = "_UPDATEMASK";	 

	 
	/**
	 * Control Mask keyword for elements Querying, during Insertion.
	 * (allows definition of a Specific subset of attributes relative to the creation action).
	 */
	 public static final String CREATE_MASK = "_INSERTMASK";
	 
	 /**
	  * Control Mask keyword for elements Querying access, during Query.
	  * (allows definition of a Specific subset of attributes relative to the result of a query).
	  */
	 public static final String RESULT_QUERY_MASK = "_RESULTMASK";


}
