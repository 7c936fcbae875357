/*
 * Wraps another query engine, picked from the base web type that the extended type names in its
 * V5XBaseWebType attribute. initialize must run before any other call, since it sets both the type
 * and the base query. Criteria, ordering, running and XML calls pass straight through to the base
 * query. Results come back rewrapped as extended objects under the extended type name.
 */
package com.lanvebex.enovwebsrvr.ews0wrapper;

import com.lanvebex.enovwebsrvr.ews0infra.factory.ENOVQueryFactory;
import com.lanvebex.enovwebsrvr.ews0infra.factory.ENOVTypeFactory;
import com.lanvebex.enovwebsrvr.ews0infra.infra.ENOVTypeMask;
import com.lanvebex.enovwebsrvr.ews0infra.infra.ENOVWebException;
import com.lanvebex.enovwebsrvr.ews0infra.interfaces.ENOVIAttribute;
import com.lanvebex.enovwebsrvr.ews0infra.interfaces.ENOVIDataObject;
import com.lanvebex.enovwebsrvr.ews0infra.interfaces.ENOVILogonToken;
import com.lanvebex.enovwebsrvr.ews0infra.interfaces.ENOVIQuery;
import com.lanvebex.enovwebsrvr.ews0infra.interfaces.ENOVIType;

public class V5XtendedQuery implements ENOVIQuery 
{
    protected ENOVIQuery	_baseQuery = null;
    protected ENOVILogonToken	_token;
    protected ENOVIType		_type;

    public V5XtendedQuery(ENOVILogonToken token)
    {
	_token = token;
    }

    public boolean
	initialize (String webTypeName)
    {
	_type = ENOVTypeFactory.getTypeEngine(_token).getType(webTypeName,	ENOVTypeMask.QUERY_MASK);

	// The attribute's alias, not its value, names the base web type whose query engine does the
	// real work.
	String baseWebTypeName = _type.getAttribute("V5XBaseWebType").getAlias();

	System.err.println("V5X:Base web type for " + webTypeName + " is " + baseWebTypeName);

	_baseQuery = ENOVQueryFactory.getQueryEngine(_token, baseWebTypeName);

	// No branch here returns false; lookup problems surface as exceptions instead.
	return true;
    }

    public void
	setCaseSensitive(boolean isCaseSensitive)
    {
	_baseQuery.setCaseSensitive(isCaseSensitive);
    }

    public void 
	setGetAllVersions(boolean setAll)
    {
	_baseQuery.setGetAllVersions(setAll);
    }

    public boolean
	addCriteria(String name, String value)
    {
	return (_baseQuery.addCriteria(name, value));
    }

    public boolean
	addCriteria(ENOVIAttribute attr, String value)
    {
	return (_baseQuery.addCriteria(attr, value));
    }

    public boolean
	addCriteria(String name, String value, int group)
    {
	return (_baseQuery.addCriteria(name, value, group));
    }

    public boolean
	addCriteria(ENOVIAttribute attr, String value, int group)
    {
	return (_baseQuery.addCriteria(attr, value, group));
    }

    /**
     * Lazily filled caches of parameter classes for the reflective lookup below, shared by every
     * instance.
     */
    static Class attributeClass;
    static Class stringClass;
    static Class integerClass;

    public boolean
	addCriteria (ENOVIAttribute attr, String value, String relative, int group)
    {
	boolean result = false;

	// Invoked reflectively; any failure leaves the result false
	try {
	    // getMethod matches exact parameter types, so the base query's runtime class must declare
	    // a public addCriteria(ENOVIAttribute, String, String, Integer); group is boxed to fit. A
	    // failed class load raises NoClassDefFoundError, an Error the Exception catch does not
	    // stop.
	    result = ((Boolean)
		      _baseQuery.getClass().getMethod("addCriteria",
						      new Class[] {
							  attributeClass == null
							      ? (attributeClass = classForName("com.lanvebex.enovwebsrvr.ews0infra.interfaces.ENOVIAttribute"))
							      : attributeClass,

							  stringClass == null
							      ? (stringClass = classForName("java.lang.String"))
							      : stringClass,
							  
							  stringClass == null
							      ? (stringClass = classForName("java.lang.String"))
							      : stringClass,

							  integerClass == null
							      ? (integerClass = classForName("java.lang.Integer"))
							      : integerClass,

						      }).invoke(_baseQuery, new Object[] {
							  attr, value, relative, new Integer(group)
						      })).booleanValue();
	} catch (Exception ignore)
	{
	}
	return result;
    }

    public String
	getQueryXml()
    {
	return _baseQuery.getQueryXml();
    }

    public boolean
	setOrderBy(String name, boolean ascending)
    {
	return  (_baseQuery.setOrderBy(name, ascending));
    }

    public boolean
	setOrderBy(ENOVIAttribute attr, boolean ascending)
    {
	return  (_baseQuery.setOrderBy(attr, ascending));
    }

    public int
	runQuery()
	throws ENOVWebException
    {
	return (_baseQuery.runQuery());
    }

    public ENOVIDataObject[]
	getQueryResults(int start, int max)
	throws ENOVWebException
    {
	ENOVIDataObject[] baseResults;
	ENOVIDataObject[] xResults;

	baseResults = _baseQuery.getQueryResults(start, max);

	// Every base result is wrapped under this query's extended web type name with the read mask.
	xResults = V5XtendedDataObject.createFrom(baseResults, _type.getWebTypeName(), ENOVTypeMask.READ_MASK, _token);

	return xResults;
    }

    public ENOVIDataObject[]
	getQueryResults()
	throws ENOVWebException
    {
	ENOVIDataObject[] baseResults;
	ENOVIDataObject[] xResults;

	baseResults = _baseQuery.getQueryResults();

	xResults = V5XtendedDataObject.createFrom(baseResults, _type.getWebTypeName(), ENOVTypeMask.READ_MASK, _token);

	return xResults;
    }

    /**
     * Rethrows ClassNotFoundException as NoClassDefFoundError with the same message, so callers
     * need no checked-exception handling.
     */
    static Class classForName(String name)
    {
	try {
	    return Class.forName(name);
	} catch (ClassNotFoundException e)
	{
	    throw new NoClassDefFoundError(e.getMessage());
	}
    }

}
