/*
 * Wraps a typed query over an XML query document and runs it against the server through client and
 * application commands. A caller first calls initialize with a web type name, which resolves the
 * type, builds the query document and picks a default string order-by. Then it adds criteria, sort
 * and flags, and runs a count or a result query. Criteria rows can be filled from a per-type
 * defaults file, and a simple query fills one row per queriable string attribute from a single
 * value. Sorting on string attributes is left to the server. Sorting on other attributes fetches
 * every result, sorts it locally and then cuts out the requested page.
 */
package com.lanvebex.enovwebxnodewrapper.enovwxnodewrapper;

import IE.Gallerel.OrbixWeb.CORBA.ORB;

import com.lanvebex.enovstreamutils.QueryResultLT;
import com.lanvebex.enovstreamutils.QueryRow;
import com.lanvebex.enovwebsrvr.ews0infra.factory.ENOVCommandFactory;
import com.lanvebex.enovwebsrvr.ews0infra.factory.ENOVTypeFactory;
import com.lanvebex.enovwebsrvr.ews0infra.infra.ENOVAttributeType;
import com.lanvebex.enovwebsrvr.ews0infra.infra.ENOVTypeMask;
import com.lanvebex.enovwebsrvr.ews0infra.infra.ENOVWebException;
import com.lanvebex.enovwebsrvr.ews0infra.infra.SimpleXmlNode;
import com.lanvebex.enovwebsrvr.ews0infra.interfaces.ENOVIAttribute;
import com.lanvebex.enovwebsrvr.ews0infra.interfaces.ENOVIClientCommand;
import com.lanvebex.enovwebsrvr.ews0infra.interfaces.ENOVIDataObject;
import com.lanvebex.enovwebsrvr.ews0infra.interfaces.ENOVILogonToken;
import com.lanvebex.enovwebsrvr.ews0infra.interfaces.ENOVIQuery;
import com.lanvebex.enovwebsrvr.ews0infra.interfaces.ENOVISimpleQuery;
import com.lanvebex.enovwebsrvr.ews0infra.utils.DataObjectSort;
import com.lanvebex.enovwebsrvr.ews0infra.utils.WSTrace;
import com.lanvebex.enovwebsrvr.ews0infra.utils.WSTraceMgr;
import com.lanvebex.enovwebxnodewrapper.enovwxnodeinfra.CommandUtils;
import com.lanvebex.enovwebxnodewrapper.enovwxnodeinfra.NodeUtilities;
import com.lanvebex.enovwebxnodewrapper.enovwxnodeinfra.UuidUtils;
import com.lanvebex.enovwebxnodewrapper.enovwxnodeinfra.XMLQueryDocument;
import com.lanvebex.vpm.infra.ENOVIStreamable;
import com.lanvebex.vpm.infrastructure.ENOVIAppCommand;

import java.io.File;
import java.util.Enumeration;

import org.omg.CORBA.Any;

public class ENOVXNodeQueryWrapper2 implements ENOVIQuery,ENOVISimpleQuery {

	//
	// Static members
	//
	private static final String TRACE_NAME = "ENOVWebXNodeWrapper.ENOVWXNodeWrapper.ENOVXNodeQueryWrapper2";
	
	//
	// Members
	//
	private ENOVXNodeLogonToken _token;
	/**
	 * Created by a successful initialize and holds the conditions, order-by and flags; every
	 * method that uses it without a null check needs initialize to have returned true first.
	 */
	private XMLQueryDocument _queryDoc;
	/**
	 * Set only at the end of a successful initialize, so null means the wrapper has no usable
	 * type; runQuery checks it, and addDefaultCriteria builds the defaults file name from it.
	 */
	private String _currentWebType;
	private ENOVXNodeType _type;
	/**
	 * Value stored by setCriteria for simple queries; initSimpleQuery replaces null with "*" and
	 * keeps that value afterwards.
	 */
	private String _simpleValue;
	/**
	 * Non-null only when the last setOrderBy named a non-string attribute; it switches
	 * getQueryResults to fetching all rows and sorting them locally.
	 */
	private ENOVIAttribute _sortAttr;
	/**
	 * Sort direction for both server and local sorting, ascending until setOrderBy changes it.
	 */
	private boolean _sortAsc = true;

	//
	// Constructor
	//

	public ENOVXNodeQueryWrapper2(ENOVILogonToken iLogonToken) 
	{
		// Only the xnode token type is accepted because the wrapper needs its settings, cache
		// manager and logon session.
		if( iLogonToken == null || !(iLogonToken instanceof ENOVXNodeLogonToken) )
		{
			throw new IllegalArgumentException("Invalid logon token: " + iLogonToken);
		}

		_token = (ENOVXNodeLogonToken)iLogonToken;
	}

	//
	// Operations
	//
	
	public boolean initialize(String iWebTypeName) 
	{
		WSTrace trace = WSTraceMgr.startMethod(TRACE_NAME, "ENOVXNodeQueryWrapper2::initialize");
		try {
			trace.println("iWebTypeName = " + iWebTypeName);
		   	// Clearing first means a failed initialize leaves no stale type or document from an
		   	// earlier call, so later calls need a new successful initialize.
		   	resetLocals();
			
			ENOVXNodeTypeModel modeler = (ENOVXNodeTypeModel)ENOVTypeFactory.getTypeEngine(_token);
			
			// The query mask decides which type definition criteria attributes are looked up in,
			// while the default order-by below uses the read-mask definition of the same name.
			_type = (ENOVXNodeType)modeler.getType(iWebTypeName,ENOVTypeMask.QUERY_MASK);
			if( _type == null) {
				trace.printError("Invalid type: " + iWebTypeName);
				return false;
			}

			String modelerName = _type.getModelerName();
			trace.println("modelerName = " + modelerName);
			String typeName = _type.getName();
			trace.println("typeName = " + typeName);

			// A type without a modeler or type name cannot build a query document, so initialize
			// fails here even though the type was found.
			if (modelerName == null ||
				modelerName.length() == 0 ||
				typeName == null ||
				typeName.length() == 0) {
				trace.println("Failed to initialize with data type: "
						   + iWebTypeName);
				return false;
			}

			_queryDoc = new XMLQueryDocument(modelerName, typeName);

			// Order by the first visible string attribute of the readable type.
	        Enumeration attributes = modeler.getType(iWebTypeName,ENOVTypeMask.READ_MASK).getAttributes();
	        
	        // Takes the first attribute, in enumeration order, that is both visible and of string
	        // type, and stops there; if none qualifies, no default order-by is set.
	        while(attributes.hasMoreElements()) {
	        	ENOVIAttribute attr = (ENOVIAttribute)attributes.nextElement();
	        	
	        	if( attr.isVisible()) {
	        		if( attr.getType() == ENOVAttributeType.STRING_TYPE ) {
						String attrName = ((ENOVXNodeAttribute)attr).getName();
						String fromType = ((ENOVXNodeAttribute)attr).getFromType();

						_queryDoc.setOrderBy(fromType, attrName);
						break;
	        		}
	        	}
	        }

			// Recorded last so that the type name is only set when every earlier step has
			// succeeded.
			_currentWebType = iWebTypeName;
			return true;
		}
		finally {
			trace.endMethod();
		}
	}

	private void resetLocals() {
		_currentWebType = null;
		_type = null;
		_queryDoc = null;
	}

	/**
	 * Adds criteria read from a per-type defaults file to row iRow. For web type "Part" the file
	 * name is "/resources/pprregistry/search/ENOVIA/Part.XMLSearchDefaults", resolved through the
	 * token settings. Each child tagged Criteria (any case) with both an Attribute and a Value
	 * goes through addCriteria(String,String,int). Any exception is only traced, so a missing or
	 * malformed file never fails the caller.
	 */
	protected void addDefaultCriteria(int iRow) {
		WSTrace trace = WSTraceMgr.startMethod(TRACE_NAME, "ENOVXNodeQueryWrapper2::setDefaultCriteria");

		try {
			String xmlSettingsFileName = "/resources/pprregistry/search/ENOVIA/" +
							 _currentWebType + ".XMLSearchDefaults";


			String filePath = _token.getSettings().getFullPath(xmlSettingsFileName);
			if( trace.isEnabled() ) {
				trace.println("filePath = " + filePath);
			}

			// A null path means the settings could not resolve the file, which is treated as
			// having no defaults rather than as an error.
			if (filePath == null)
			{
				return;
			}

			File file = new File(filePath);
			if( !file.exists() ) {
				trace.printError("file not found: " + file);
				return;
			}

			SimpleXmlNode rootNode = SimpleXmlNode.createNode(file);

			for (Enumeration nodes = rootNode.getChildren(); nodes.hasMoreElements();) {
				SimpleXmlNode node = (SimpleXmlNode)nodes.nextElement();
				String tag = node.getTag();
				if( trace.isEnabled() ) {
					trace.println("tag = " + tag);
				}

				if ("Criteria".equalsIgnoreCase(tag)) {
					Object attr = node.getAttrValue("Attribute");
					Object value = node.getAttrValue("Value");
					if( trace.isEnabled() ) {
						trace.println("attr = " + attr);
						trace.println("value = " + value);
					}
					// Entries lacking either XML attribute are skipped silently, and the remaining
					// entries are still processed.
					if (attr != null && value != null) {
						addCriteria(attr.toString(), value.toString(),iRow);
					}
				}
			}
		}
		catch (Exception e) {
			trace.printError(e);
		}
		finally {
			trace.endMethod();
		}
	}

	
	public void setCaseSensitive(boolean iCaseSensitive) {
		_queryDoc.setCaseSensitive(iCaseSensitive);
	}
	
	public void setGetAllVersions(boolean iGetAllVersions) {
		// The document stores a latest-version-only flag, so the request for all versions is
		// inverted: true here means every version is returned.
		_queryDoc.setLastVersion(!iGetAllVersions);
	}

	/**
	* Add a criteria to the query.
	* 
	* @param iAttrName attribute to query against.
	* @param iCriteria evaluation criteria.
	* 
	* @return true if the criteria is valid, false otherwise.
	*/
	public boolean addCriteria(String iAttrName, String iCriteria) 
	{
		return addCriteria(iAttrName, iCriteria,0);
	}

	/**
	* Add a criteria to the query.
	* 
	* @param iAttrName attribute to query against.
	* @param iCriteria evaluation criteria.
	* @param iRow query criteria row.
	* 
	* @return true if the criteria is valid, false otherwise.
	*/
	public boolean addCriteria(String iAttrName, String iCriteria, int iRow) 
	{
		// Resolves the attribute name against the query-mask type and hands on to the
		// ENOVIAttribute overload; an unknown name or a null argument returns false without
		// touching the document.
		WSTrace trace = WSTraceMgr.startMethod(TRACE_NAME, "ENOVXNodeQueryWrapper2::addCriteria (String,String,int)");
		try {
			trace.println("iAttrName = " + iAttrName);
			if (iAttrName == null || iCriteria == null) {
				return false;
			}

			ENOVIAttribute attr = _type.getAttribute(iAttrName);
			if( attr == null ) {
				trace.println("ERROR! Failed to get attribute definition from id: " + iAttrName);
				trace.printError("Failed to add criteria");
				return false;
			}

			return addCriteria(attr,iCriteria,iRow);
		}
		finally {
			trace.endMethod();
		}
	}

	public boolean addCriteria(ENOVIAttribute iAttr,String iCriteria)
	{
		return addCriteria(iAttr, iCriteria, 0);
	}
	
	public boolean addCriteria(ENOVIAttribute iAttr,String iCriteria,int iRow)
	{
		WSTrace trace = WSTraceMgr.startMethod(TRACE_NAME, "ENOVXNodeQueryWrapper2::addCriteria (ENOVIAttribute,String,int)");
		try {
			if( trace.isEnabled() ) {
				trace.println("iAttr = " + iAttr.getID());
				trace.println("iExpression = " + iCriteria);
			}
			// Translatable attributes have display values turned into internal values before
			// parsing, so the operand stored in the document is the internal form.
			if( iAttr.valueTranslatable() ) {
				iCriteria = iAttr.getInternalValue(iCriteria);
				trace.println("translated value = " + iCriteria);
			}

			// The parse result holds the operator at index 0 and the operand at index 1; null
			// means the text could not be parsed and nothing is added.
			String[] intermediateResult = XMLQueryDocument.parseCriteria(iCriteria);
			if( intermediateResult == null ) {
				trace.println("ERROR! Failed to parse criteria: [" + iCriteria + "]");
				return false;
			}
			
			if( trace.isEnabled() ) {
				trace.println("parseResult[0] = " + intermediateResult[0]);
				trace.println("parseResult[1] = " + intermediateResult[1]);
			}
			return addCriteria(iAttr,intermediateResult[0],intermediateResult[1],iRow);
		}
		finally {
			trace.endMethod();
		}
	}	
	
	public boolean addCriteria(ENOVIAttribute iAttr,String iOperator,String iOperand,int iRow)
	{
		WSTrace trace = WSTraceMgr.startMethod(TRACE_NAME, "ENOVXNodeQueryWrapper2::addCriteria (ENOVIAttribute,operator,operand,row)");
		try {
			if( trace.isEnabled() ) {
				trace.println("iAttr = " + iAttr.getID());
				trace.println("iOperator = " + iOperator);
				trace.println("iOperand = " + iOperand);
				trace.println("iRow = " + iRow);
			}
			// The fromType and name accessors exist only on the xnode implementation, so other
			// attribute implementations are rejected.
			if( !(iAttr instanceof ENOVXNodeAttribute ) ) {
				trace.println("ERROR! iAttr is not an xnode attribute impl");
				return false;
			}
			
			String fromType = ((ENOVXNodeAttribute)iAttr).getFromType();
			String attrName = ((ENOVXNodeAttribute)iAttr).getName();
			
			// The row count is read before adding the condition so that a row that did not yet
			// exist can be recognised afterwards.
			int numRows = _queryDoc.getNumConditionRows();
			_queryDoc.addCondition(fromType, attrName, iOperator, iOperand, iRow);
			// A new row gets the default criteria as well.
			if( numRows <= iRow ) {
				addDefaultCriteria(numRows);
			}

			return true;
		}
		finally {
			trace.endMethod();
		}
	}
	
	public boolean setOrderBy(String iAttrName, boolean iAscending)
	{
		WSTrace trace = WSTraceMgr.startMethod(TRACE_NAME, "ENOVXNodeQueryWrapper2::setOrderBy (String)");
		try {
			trace.println("iAttrID = [" + iAttrName + "]");
			if (iAttrName == null) {
				return false;
			}

			// Looks the name up in the query-mask type, as addCriteria does, so the order-by can
			// only use attributes that type exposes.
			ENOVIAttribute attr = _type.getAttribute(iAttrName);
			if( attr == null ) {
				trace.println("ERROR! Failed to get attribute definition from id: " + iAttrName);
				trace.printWarning("Failed to set order-by criteria");
				return false;
			}
			
			return setOrderBy(attr,iAscending);
		}
		finally {
			trace.endMethod();
		}
	}
	
	public boolean setOrderBy(ENOVIAttribute iAttr,boolean iAscending) 
	{
		WSTrace trace = WSTraceMgr.startMethod(TRACE_NAME, "ENOVXNodeQueryWrapper2::setOrderBy (ENOVIAttribute)");
		try {
			trace.println("iAttr = [" + iAttr.getID() + "]");
			
			if( !(iAttr instanceof ENOVXNodeAttribute ) ) {
				trace.println("ERROR! iAttr is not an xnode attribute impl");
				return false;
			}

			// Clearing the local sort attribute first means a later string sort cancels an earlier
			// non-string one.
			_sortAttr = null;
			_sortAsc = iAscending;
				
			// String attributes are sorted by the server, others locally.
			if( iAttr.getType() == ENOVAttributeType.STRING_TYPE ) {
				String attrName = ((ENOVXNodeAttribute)iAttr).getName();
				String fromType = ((ENOVXNodeAttribute)iAttr).getFromType();
				_queryDoc.setOrderBy(fromType, attrName);
			}
			else {
				// For a non-string attribute the document keeps whatever order-by it had before,
				// for example the default set in initialize, and getQueryResults reorders the rows
				// locally.
				_sortAttr = iAttr;
			}
			
			return true;
		}
		finally {
			trace.endMethod();
		}
	}

	public void setCriteria(String iCriteria)
	{
		_simpleValue = iCriteria;
	}
	
	/**
	 * Returns the server count for the current document via EWX_QuerySelectCount; a failed execute
	 * or a missing Count result gives 0 rather than an exception.
	 */
	public int runQuery() 
		throws ENOVWebException
	{
		WSTrace trace = WSTraceMgr.startMethod(TRACE_NAME, "ENOVXNodeQueryWrapper2::runQuery");
		try {
			int result = 0;
			
			String xmlDoc = _queryDoc.getXmlString();
			if( trace.isEnabled() ) {
				trace.println("_currentWebType = " + _currentWebType);
				trace.println("xml document: ");
				trace.println(xmlDoc);
			}
			
			if( _currentWebType != null ) {
			
				ENOVIClientCommand cmd = ENOVCommandFactory.createClientCommand("EWX_QuerySelectCount",_token);
				cmd.setParameter("XMLQuery", xmlDoc);
				boolean ok = cmd.execute();
				trace.println("execute ok = " + ok);
				
				if( ok ) {
					Integer count = cmd.getIntegerResult("Count");
					if( count != null ) {
						result = count.intValue();
					}
				}
			}
			else {
				trace.printError("Current type is null");
				return 0;
			}
			
			trace.println("result = " + result);
			return result;
		}
		finally {
			trace.endMethod();
		}
	}
	
	public int runSimpleQuery() 
		throws ENOVWebException
	{
		WSTrace trace = WSTraceMgr.startMethod(TRACE_NAME, "ENOVXNodeQueryWrapper2::runSimpleQuery");
		try {
			// The conditions are rebuilt from the simple value before counting, so any criteria
			// added earlier are discarded.
			initSimpleQuery();
			return runQuery();
		}
		finally {
			trace.endMethod();
		}
	}
	
	/**
	* Replaces the query conditions with the simple criteria value, one row
	* per queriable string attribute.
	*/
	private void initSimpleQuery()
	{
		WSTrace trace = WSTraceMgr.startMethod(TRACE_NAME, "ENOVXNodeQueryWrapper2::getQueryResultsB");
		try {
			if (_simpleValue == null) {
				_simpleValue = "*";
			}
			trace.println("_simpleValue = " + _simpleValue);
			_queryDoc.clearConditions();
			
			int row = 0;
			for( Enumeration eAttrs = _type.getAttributes();
				 eAttrs.hasMoreElements(); ) 
			{
				ENOVIAttribute attr = (ENOVIAttribute)eAttrs.nextElement();
				if( !attr.isQueriable() || attr.getType() != ENOVAttributeType.STRING_TYPE)
				{
					continue;
				}
				
				addCriteria(attr,_simpleValue,row++);
			}
		}
		finally {
			trace.endMethod();
		}
	}
	
	/**
	* Returns a list of data objects based on the query parameters.
	* 
	* @return list of data objects based on the query.
	*/
	public ENOVIDataObject[] getQueryResults(int iStartIndex, int iNumElements)
		throws ENOVWebException
	{
		WSTrace trace = WSTraceMgr.startMethod(TRACE_NAME, "ENOVXNodeQueryWrapper2::getQueryResultsB");
		// The caching state at entry is captured here, and the finally block restores it whatever
		// path the method takes.
		boolean cachingEnabled = _token.getCacheManager() != null;
		try
		{
			trace.println("Executing query");
			
			String xmlDoc = _queryDoc.getXmlString();
			if( trace.isEnabled() ) {
				trace.println("iStartingElement = " + iStartIndex);
				trace.println("iNumElements = " + iNumElements);
				trace.println("xml document: ");
				trace.println(xmlDoc);
			}
			trace.println("_sortAsc = " + _sortAsc);
			
			QueryResultLT qResult = null;
			ENOVIAppCommand cmd = CommandUtils.createCommand("EWX_QueryExecute",_token.getLogonSession());
			cmd.setParameter("XMLQuery", xmlDoc);
			// Without a local sort attribute the server pages the results; a descending order is
			// requested as an inverted result set, which the server already returns descending.
			if( _sortAttr == null ) {
				
				if( _sortAsc ) {
					
					cmd.setParameter("StartIndex", iStartIndex);
					cmd.setParameter("NumElements", iNumElements);
					cmd.setParameter("InvertResults", false);
				}
				else {
					cmd.setParameter("StartIndex", iStartIndex);
					cmd.setParameter("NumElements", iNumElements);
					cmd.setParameter("InvertResults", true);
				}
			}
			else {
				trace.println("non-string attribute sorting....requesting all results");
				cmd.setParameter("StartIndex", 0);
				cmd.setParameter("NumElements", Integer.MAX_VALUE);
				cmd.setParameter("InvertResults", false);
			}
			boolean ok = cmd.execute();
			trace.println("execute ok = " + ok);
			
			if( ok ) {
				ENOVIStreamable streamable = cmd.getStreamableResult("QueryResult");
				if( streamable instanceof QueryResultLT ) {
					qResult = (QueryResultLT)streamable;
					print(qResult,"Query Result",trace);
				}
			}
			
			// -1 marks a failed execute, or a result that is not a QueryResultLT, so both cases
			// return an empty array just like an empty result set.
			int numRows = qResult != null && qResult.Rows != null ? qResult.Rows.length : -1;
			trace.println("qResult.Rows.length = " + numRows);
			
			if( numRows <= 0 ) {
				return new ENOVIDataObject[0];
			}
			
			// Caching is switched off while the data objects are created.
			_token.setCachingEnabled(false);
			
			// Create entries.
			ENOVIDataObject[] result = ENOVXNodeDataObjectFactory.create(qResult,_currentWebType,_token);
			// Fewer than two objects need no ordering, so they are returned directly.
			if( result.length < 2 ) {
				return result;
			}
			
			if( _sortAttr == null ) {
				if( _sortAsc ) {
					trace.println("ascending string attribute sorting....returing server results");
					return result;
				}
				// With InvertResults set the server already returns the page in descending
				// order, so it is returned as is. Example: a page returned as C,B,A stays C,B,A.
				trace.println("descending string attribute sorting....returing server results inverted");
				return result;
			}
			else {
				trace.println("sorting results on attribute " + _sortAttr.getID() + ", ascending=" + _sortAsc);
				// Sorts the full result on the stored attribute and direction, then takes the
				// requested page. For example, with 10 sorted objects, start 2 and 3 elements,
				// objects 2 to 4 are returned.
				DataObjectSort.sort(result,_sortAttr,_sortAsc);
				result = getSubset(result,iStartIndex,iNumElements);
			}
			
			return result;
		}
		catch( Exception e ) {
			trace.printError(e);
			return new ENOVIDataObject[0];
		}
		finally {
			_token.setCachingEnabled(cachingEnabled);
			trace.endMethod();
		}
	}
	
	/**
	 * Returns a new array in reverse order; for A,B,C it returns C,B,A.
	 */
	private static ENOVIDataObject[] invert(ENOVIDataObject[] iObjects) {
		int size = iObjects.length;
		ENOVIDataObject[] result = new ENOVIDataObject[iObjects.length];
		for( int i = iObjects.length - 1, j=0; j < size; i--, j++ ) {
			result[j] = iObjects[i];
		}
		return result;
	}
	
	/**
	 * Clamps negative start and count to 0 and shortens the count to what remains. For example,
	 * with length 10, start 8 and count 5, the count becomes 2 and objects 8 and 9 are copied. A
	 * start at or past the end gives an empty array.
	 */
	private static ENOVIDataObject[] getSubset(ENOVIDataObject[] iObjects,int iStartIndex,int iNumElements) {
		if( iStartIndex < 0 ) {
			iStartIndex = 0;
		}
		if( iNumElements < 0 ) {
			iNumElements = 0;
		}
		
		if( iStartIndex >= iObjects.length ) {
			return new ENOVIDataObject[0];
		}
		
		if( iStartIndex + iNumElements > iObjects.length ) {
			iNumElements = iObjects.length - iStartIndex;
		}
		
		ENOVIDataObject[] result = new ENOVIDataObject[iNumElements];
		System.arraycopy(iObjects,iStartIndex,result,0,iNumElements);
		return result;
	}
	
	/**
	* Returns a list of data objects based on the query parameters.
	* 
	* @return list of data objects based on the query.
	*/
	public ENOVIDataObject[] getSimpleQueryResults(int iStartIndex, int iNumElements)
		throws ENOVWebException
	{
		WSTrace trace = WSTraceMgr.startMethod(TRACE_NAME, "ENOVXNodeQueryWrapper2::getSimpleQueryResults");
		
		try
		{
			trace.println("Executing simple query");
			// As in runSimpleQuery, the conditions are replaced by the simple value before the
			// shared result path runs with the same paging and sorting.
			initSimpleQuery();	
			return getQueryResults(iStartIndex, iNumElements);
		}
		finally {
			trace.endMethod();
		}
	}

	/**
	* Returns a list of data objects based on the query parameters.
	* 
	* @return list of data objects based on the query.
	*/
	public ENOVIDataObject[] getSimpleQueryResults()
		throws ENOVWebException
	{
		// Integer.MAX_VALUE as the count asks for every result starting at index 0.
		return getSimpleQueryResults(0,Integer.MAX_VALUE);
	}
	
	/**
	* Returns a list of data objects based on the query parameters.
	* 
	* @return list of data objects based on the query.
	*/
	public ENOVIDataObject[] getQueryResults()
		throws ENOVWebException
	{
		return getQueryResults(0,Integer.MAX_VALUE);
	}

	public String getQueryXml()
	{
		String result = null;
		// Returns null before a successful initialize rather than failing.
		if( _queryDoc != null )
		{
			result = _queryDoc.getXmlString();
		}
		return result;
	}
	
	////////////////////////////////////////////////////////////////////////////
	//
	// Debug
	//
	////////////////////////////////////////////////////////////////////////////
	public static void print(QueryResultLT iQResult,String iMsg,WSTrace iTrace) { 
		if( !iTrace.isEnabled() ) {
			return;
		}
		
		iTrace.println("=====================================");
		iTrace.println("== " + iMsg);
		iTrace.println("=====================================");
		
		if( iQResult == null ) {
			iTrace.println("!!! NULL !!!");
			return;
		}
		
		iTrace.println("qResult.Environment ------ [" + iQResult.Environment + "]");
		iTrace.println("qResult.Type ------------- [" + iQResult.Type + "]");
		iTrace.println("qResult.Types ------------ [" + getString(iQResult.Types) + "]");
		iTrace.println("qResult.AttributeNumbers - [" + getString(iQResult.AttributeNumbers) + "]");
		
		if( iQResult.Types == null || iQResult.Types.length == 0 ) {
			iTrace.printError("invalid value for qResult.Types");
			return;
		}
		if( iQResult.AttributeNumbers == null || iQResult.AttributeNumbers.length == 0 ) {
			iTrace.printError("invalid value for qResult.AttributeNumbers");
			return;
		}
		
		if( iQResult.Types.length != iQResult.AttributeNumbers.length ) {
			iTrace.printError("num of types != num of attribute numbers");
			return;
		}
		
		int numAttrNames = iQResult.AttributeNames != null ? iQResult.AttributeNames.length : -1;
		iTrace.println("num attributes names = " + numAttrNames);
		
		int totalAttNumbers = 0;
		for(int i=0; i < iQResult.AttributeNumbers.length; i++ ) {
			totalAttNumbers += iQResult.AttributeNumbers[i];
		}
		
		// The walk below reads AttributeNames by a running index, so the counts must add up to the
		// number of names before it starts.
		if( totalAttNumbers != numAttrNames ) {
			iTrace.printError("total attr number count != num of attribute names");
			return;
		}
		
		int i=0;
		int loopCount = 0;
		while( loopCount < iQResult.Types.length ) {
			String type = iQResult.Types[loopCount];
	
			int numAttrsForType = 0;
			while( numAttrsForType <iQResult.AttributeNumbers[loopCount] ) {
				String attName = null;
				try
				  {
					// Attribute names arrive as byte arrays and are decoded as UTF-8; a decoding
					// failure is traced and the name is printed as null.
					attName = new String(iQResult.AttributeNames[i], "UTF-8");
				  }
				catch (Exception e)
				{
				  	iTrace.println("ERROR! decoding attr name: " + e);
				  }
				iTrace.println("qResult.AttributeNames[" + i + "] = [" + type + "@" + attName + "]");
				numAttrsForType++;
				i++;
			}
			loopCount++;
		}
		
		int numRows = iQResult.Rows != null ? iQResult.Rows.length : -1;
		iTrace.println("num rows = " + numRows);
		
		for( i=0; i < numRows; i++ )
		{
			QueryRow qRow = iQResult.Rows[i];

			iTrace.println("qResult.Rows[" + i + "]:");
			iTrace.println("   DerivedType - [" + qRow.DerivedType + "]");
			iTrace.println("   Name -------- [" + qRow.Name + "]");
			String s = UuidUtils.encodeBytes(qRow.UUID);
			iTrace.println("   UUID -------- [" + s + "]");
			
			int numValues = qRow.Values != null ? qRow.Values.length : -1;
			iTrace.println("   num values: " + numValues);
			
			for( int j=0; j < numValues; j++ ) {
				// Each row value is placed into a fresh CORBA Any by the query result and then
				// converted to text for the trace.
				Any any = ORB.init().create_any();
				iQResult.putValue(any,qRow.Values[j]);
				String value = NodeUtilities.convertAnyToString(any);

				iTrace.println("   Value[" + j + "] = [" + value + "]");
			}
		}
			
	}

	/**
	 * Joins the values with commas; null gives "null" and an empty array gives an empty string, so
	 * the two cases can be told apart in the trace.
	 */
	private static String getString(String[] iValues) {
		if( iValues == null ) {
			return "null";
		}
		if( iValues.length == 0) {
			return "";
		}
		String result = iValues[0];
		for(int i=1; i < iValues.length; i++) {
			result = result + "," + iValues[i];
		}
		return result;
	}

	/**
	 * Same joining as the String overload, with each int converted through String.valueOf.
	 */
	private static String getString(int[] iValues) {
		if( iValues == null ) {
			return "null";
		}
		if( iValues.length == 0) {
			return "";
		}

		String result = String.valueOf(iValues[0]);
		for(int i=1; i < iValues.length; i++) {
			result = result + "," + String.valueOf(iValues[i]);
		}
		return result;
	}
}
