/*
 * Resolves web type names, XNodes and query result rows into type objects for one logon session,
 * and creates new data objects of a web type. A lookup by web type tries an XML type definition
 * first, then a driver's type loader, and then maps the web type to a modeler and real type name
 * and builds the type from a type description. Every path that builds a type from a description
 * goes through the private getType. That method reads a static Hashtable shared by all instances,
 * keyed by role, language, web type, mask and description, and loads and stores a type only on a
 * miss. clearCache empties that table for every instance and resets CACHE_LOAD_TIME.
 */
package com.lanvebex.enovwebxnodewrapper.enovwxnodewrapper;

import com.lanvebex.enovstreamutils.QueryResultLT;
import com.lanvebex.enovwebsrvr.ews0infra.factory.ENOVWebDriverDefinition;
import com.lanvebex.enovwebsrvr.ews0infra.infra.ENOVTypeMask;
import com.lanvebex.enovwebsrvr.ews0infra.infra.ENOVWebTypeMapper;
import com.lanvebex.enovwebsrvr.ews0infra.interfaces.ENOVIDataObject;
import com.lanvebex.enovwebsrvr.ews0infra.interfaces.ENOVILogonToken;
import com.lanvebex.enovwebsrvr.ews0infra.interfaces.ENOVIType;
import com.lanvebex.enovwebsrvr.ews0infra.interfaces.ENOVITypeLoader;
import com.lanvebex.enovwebsrvr.ews0infra.interfaces.ENOVITypeModel;
import com.lanvebex.enovwebsrvr.ews0infra.utils.WSTrace;
import com.lanvebex.enovwebsrvr.ews0infra.utils.WSTraceMgr;
import com.lanvebex.enovwebsrvr.ews0wrapper.V5XtendedDataObject;
import com.lanvebex.enovwebxnodewrapper.enovwxnodeinfra.ENOVType;
import com.lanvebex.enovwebxnodewrapper.enovwxnodeinfra.ENOVTypeDescription;
import com.lanvebex.enovwebxnodewrapper.enovwxnodeinfra.ENOVTypeModel;
import com.lanvebex.enovwebxnodewrapper.enovwxnodeinfra.LogonSession;
import com.lanvebex.enovwebxnodewrapper.enovwxnodeinfra.NodeUtilities;
import com.lanvebex.enovwebxnodewrapper.enovwxnodeinfra.xmltype.ENOVWebXmlTypeDefinition;
import com.lanvebex.vpm.idl_interfaces.VPM_ProductTypes.XNode;

import java.util.Date;
import java.util.Hashtable;
import java.util.Locale;

public class ENOVXNodeTypeModel implements ENOVITypeModel {

	private final static String TRACE_NAME = "ENOVWebXNodeWrapper.ENOVWXNodeWrapper.ENOVXNodeTypeModel";

	/**
	 * Shared by every instance and session. Values are ENOVXNodeType objects stored by the private
	 * getType, and the table is emptied only by clearCache.
	 */
	private static Hashtable _htTypeCache;
	private ENOVXNodeLogonToken _xnodeToken;
	private ENOVTypeModel _eTypeModel;

	//
	// Prefix (role:language) of the keys of the shared type cache.
	// Cache entries are keyed by this prefix followed by
	// webtype:mask:descriptor(modeler/simple types).
	//
	private String _cacheKeyPrefix;

	/**
	 * Any token that is not an ENOVXNodeLogonToken, null included since instanceof is false on
	 * null, raises IllegalArgumentException before any state is set.
	 */
	public ENOVXNodeTypeModel(ENOVILogonToken token) {
		if (!(token instanceof ENOVXNodeLogonToken))
			throw new IllegalArgumentException("Invalid token class: " + token);

		_xnodeToken = (ENOVXNodeLogonToken)token;	
	
		// The first construction creates the shared table, and every later instance reuses it.
		if (_htTypeCache == null) {
			_htTypeCache = new Hashtable();
		}
		
		LogonSession session = _xnodeToken.getLogonSession();
		Locale locale = session.getLocale();

		String role = session.getRole();
		// The prefix has no trailing colon, so the web type follows the language directly: role
		// "R", language "en" and web type "Part" give keys starting "R:enPart:".
		_cacheKeyPrefix = (new StringBuffer()).append(role).append(":").append(locale.getLanguage()).toString();
		_eTypeModel = new ENOVTypeModel(_xnodeToken.getLogonSession());
	}

	/**
	 * Throws NullPointerException on a null web type. Returns null when the mapper gives no
	 * modeler or real type name. Only the last path, through the type description, uses the shared
	 * cache.
	 */
	public ENOVIType getType(String iWebType, ENOVTypeMask iMask) {

		WSTrace traceMethod = WSTraceMgr.startMethod(
			TRACE_NAME, 
			"ENOVXNodeTypeModel::getType"
			);

		try {

			traceMethod.println("iWebType = [" + iWebType + "]");
			traceMethod.println("iMask    = [" + iMask + "]");					

			if (iWebType == null) {
				throw new NullPointerException();
			}

			// A non-null XML definition wins and is returned as is, without going through the
			// cache.
			ENOVIType eType = ENOVWebXmlTypeDefinition.getType(iWebType, iMask, _xnodeToken);
			if (eType != null)
				return eType;

			// The driver loader is consulted only when the mapper names a driver. A missing loader
			// or a null result falls through to the modeler mapping.
			String driverName = ENOVWebTypeMapper.getDriverName(iWebType, _xnodeToken);
			if (driverName != null) {
				ENOVITypeLoader wrapper = (ENOVITypeLoader)ENOVWebDriverDefinition.getDriverInstance(
					"Type", driverName, (ENOVILogonToken)_xnodeToken
					);
				if (wrapper != null)
					eType = wrapper.getType(iWebType, iMask, (ENOVILogonToken)_xnodeToken);
				if (eType != null)
					return eType;
			}

			String modelerName = ENOVWebTypeMapper.getModelerName(iWebType, _xnodeToken);
			traceMethod.println("modelerName = [" + modelerName + "]");	
			String typeName    = ENOVWebTypeMapper.getRealTypeName(iWebType, _xnodeToken);
			traceMethod.println("typeName = [" + typeName + "]");				

			if (modelerName == null || typeName == null) {
				traceMethod.printError("Undefined web type: " + iWebType);
				return null;
			}

			eType = getType(_eTypeModel.getTypeDescription(modelerName, typeName), iWebType, iMask);
			
			return eType;
		}
		finally {
			traceMethod.endMethod();
		}
	}

	
	
	/**
	 * Like getType, but it skips the driver loader and the real type name mapping, passing
	 * iWebType itself as the type name. The mapped modeler name is passed on as is, null included.
	 */
	public ENOVIType getTypeNoWebtype(String iWebType, ENOVTypeMask iMask) {

		WSTrace traceMethod = WSTraceMgr.startMethod(
			TRACE_NAME, 
			"ENOVXNodeTypeModel::getType"
			);

		try {

			traceMethod.println("iWebType = [" + iWebType + "]");
			traceMethod.println("iMask    = [" + iMask + "]");					

			if (iWebType == null) {
				throw new NullPointerException();
			}

			ENOVIType eType = ENOVWebXmlTypeDefinition.getType(iWebType, iMask, _xnodeToken);
			if (eType != null)
				return eType;

			String modelerName = ENOVWebTypeMapper.getModelerName(iWebType, _xnodeToken);
			

			eType = getType(_eTypeModel.getTypeDescription(modelerName, iWebType), iWebType, iMask);
			
			return eType;
		}
		finally {
			traceMethod.endMethod();
		}
	}
	
	
	/**
	 * Like getType(String, ENOVTypeMask), but the caller supplies the modeler name instead of the
	 * mapper. A null modeler name returns null once the XML and driver lookups have failed.
	 */
	public ENOVIType getType(String modelerName, String iWebType, ENOVTypeMask iMask) {
		WSTrace traceMethod = WSTraceMgr.startMethod(
			TRACE_NAME, 
			"ENOVXNodeTypeModel::getType"
			);

		try {

			traceMethod.println("iWebType = [" + iWebType + "]");
			traceMethod.println("iMask    = [" + iMask + "]");					

			if (iWebType == null) {
				throw new NullPointerException();
			}

			ENOVIType eType = ENOVWebXmlTypeDefinition.getType(iWebType, iMask, _xnodeToken);
			if (eType != null)
				return eType;

			String driverName = ENOVWebTypeMapper.getDriverName(iWebType, _xnodeToken);
			if (driverName != null) {
				ENOVITypeLoader wrapper = (ENOVITypeLoader)ENOVWebDriverDefinition.getDriverInstance(
					"Type", driverName, (ENOVILogonToken)_xnodeToken
					);
				if (wrapper != null)
					eType = wrapper.getType(iWebType, iMask, (ENOVILogonToken)_xnodeToken);
				if (eType != null)
					return eType;
			}

			traceMethod.println("modelerName = [" + modelerName + "]");	
			String typeName    = ENOVWebTypeMapper.getRealTypeName(iWebType, _xnodeToken);
			System.out.println("typeName = [" + typeName + "]");				

			if (modelerName == null || typeName == null) {
				traceMethod.printError("Undefined web type: " + iWebType);
				return null;
			}

			eType = getType(_eTypeModel.getTypeDescription(modelerName, typeName), iWebType, iMask);
			
			return eType;
		}
		finally {
			traceMethod.endMethod();
		}
	}
	

	public ENOVXNodeType getXNodeType(XNode iXNode, ENOVTypeMask iMask) {

		WSTrace traceMethod = WSTraceMgr.startMethod(
			TRACE_NAME, 
			"ENOVXNodeTypeModel::getXNodeType (XNode)"
			);

		try {
			
			// A null XNode or one with no nodes returns null. The XNode is printed to the trace to
			// aid diagnosis.
			if (iXNode == null || iXNode.Nodes.length == 0)  {
				traceMethod.printError("Invalid XNode:");
				NodeUtilities.print(iXNode, null, traceMethod);
				return null;
			}
			String modelerName  = iXNode.Environment;
			int	   lastNodeIdx    = iXNode.Nodes.length - 1;
			// The last node's derived type, together with the XNode's Environment as modeler,
			// selects the candidate descriptions.
			String derivedType = iXNode.Nodes[lastNodeIdx].DerivedType;
	
			ENOVTypeDescription[] descs = _eTypeModel.getTypeDescriptions(
				modelerName, derivedType
				);

			if (descs == null || descs.length == 0)  {

				traceMethod.printError("Failed to get object type for xnode: ");
				NodeUtilities.print(iXNode, null, traceMethod);
				return null;
			}
			traceMethod.println("found " + descs.length + " types");

			// descs[0] is the default. A later description replaces it only if its type name
			// equals iXNode.Type: with candidates A, B, C and a Type matching C, C is used; with
			// no match, A is used.
			ENOVTypeDescription desc = descs[0];
			boolean	found = false;
			// The loop starts at 1 because index 0 is already the default, and it stops at the
			// first match.
			for (int idx = 1; idx < descs.length && !found; idx++) {
	
				if (iXNode.Type.equals(descs[idx].getTypeName())) {
	
					desc  = descs[idx];
					found = true;

				}
			}
			
			// get the "web/friendly" name
			String webType = getWebTypeName(desc, _xnodeToken);

			traceMethod.println("computed web type = " + webType);

			return getType(desc, webType, iMask);
		}
		finally {
			traceMethod.endMethod();
		}
	}

	// 
	// getXNodeType(QueryResult...)
	// Gets the ENOVXNodeType instance for a row of the query result.
	// To determine the webtype, we map the loader name to the
	// webtype using the last value in the simple types list.
	// For example ENOVIA_Part maps to Part.
	//
	public ENOVXNodeType getXNodeType(QueryResultLT iQueryResult, int iRow, ENOVTypeMask iMask) {

		WSTrace traceMethod = WSTraceMgr.startMethod(
			TRACE_NAME, 
			"ENOVXNodeTypeModel::getXNodeType (QueryResult)"
			);

		try {
			// Only the upper bound is checked: with 3 rows, an iRow of 3 returns null.
			if (iQueryResult == null || iQueryResult.Rows.length <= iRow) {
				traceMethod.printError("Invalid query result");
				return null;
			}

			// Candidates are looked up with an empty modeler name. The modeler is filled in from
			// the query result afterwards if the chosen description lacks one.
			String modelerName = "";
			String derivedType   = iQueryResult.Rows[iRow].DerivedType;
			
			ENOVTypeDescription[] descs = _eTypeModel.getTypeDescriptions(
				modelerName, derivedType
				);

			if (descs == null || descs.length == 0)  {

				traceMethod.printError("Failed to get object type for query result: ");
				return null;
			}
			traceMethod.println("found " + descs.length + " types");

			ENOVTypeDescription desc = descs[0];
			
			// With several candidates, the first later one whose simple types match the query
			// result's Types element by element is chosen. Otherwise descs[0] is kept.
			if (descs.length > 1) {
			
				String   qrSimpleTypes[] = iQueryResult.Types;
				boolean	found          = false;
				for (int idx = 1; idx < descs.length && !found; idx++) {
					
					ENOVTypeDescription descTmp = descs[idx];
					if (areSame(qrSimpleTypes, descTmp.getSimpleTypes())) {

						desc  = descTmp;
						found = true;
					}
				}
			}
			// The description gets the query result's Environment as its modeler before the web
			// type mapping, which looks up by modeler.
			if (desc.getModeler() == null || desc.getModeler().length() == 0) {
				desc.setModelerName(iQueryResult.Environment);
			}
			// get the "web/friendly" name
			String webType = getWebTypeName(desc, _xnodeToken);

			traceMethod.println("computed web type = " + webType);

			return getType(desc, webType, iMask);
		}
		finally {
			traceMethod.endMethod();
		}
	}
	/**
	 * True only when both arrays are non-null, of equal non-zero length and equal element by
	 * element. Two empty arrays count as different, and a null element in the first array throws
	 * NullPointerException.
	 */
	private static boolean areSame(String simpleTypes1[], String simpleTypes2[]) {
		if ((simpleTypes1 == null) || (simpleTypes2 == null))
			return false;
		if (simpleTypes1.length != simpleTypes2.length)
			return false;
		if (simpleTypes1.length == 0 || simpleTypes2.length == 0)
			return false;
		for (int idx = 0; idx < simpleTypes1.length; idx++) {
			if (!simpleTypes1[idx].equals(simpleTypes2[idx]))
				return false;
		}
		return true;

	}
	/**
	 * Maps (modeler, last simple type) to a web type, then falls back to (modeler, type name). If
	 * both fail, a default is derived from the loader name and registered with addWebType. The
	 * default is kept only if registration succeeds, and the result is null otherwise.
	 */
	private static String getWebTypeName(ENOVTypeDescription iDesc, ENOVILogonToken iLogonToken) {

		String modeler      = iDesc.getModeler();
		String simpleTypes[] = iDesc.getSimpleTypes();
		// The last simple type acts as the loader name. An empty simple types array throws
		// ArrayIndexOutOfBoundsException here.
		String loaderName   = simpleTypes[simpleTypes.length - 1];
		
		String webType = ENOVWebTypeMapper.getWebTypeName(
			modeler, loaderName, iLogonToken
			);
		if (webType == null) {
			webType = ENOVWebTypeMapper.getWebTypeName(
				modeler, iDesc.getTypeName(), iLogonToken 
				);
		}
			
		if (webType == null) {
			WSTrace traceMethod = WSTraceMgr.startMethod(
				TRACE_NAME, 
				"ENOVXNodeTypeModel::getXNodeType (QueryResult)"
				);
	
			try {
				traceMethod.println("Undefined server type mapping for " + modeler + "." + loaderName);
				// This one loader name gets a fixed default instead of the prefix-stripping rule
				// below.
				if ("ENOVIA_GX_VPMItemInstance".equals(loaderName)) {
					webType = "ENOVIA_VPMItemInstance";
					if (ENOVWebTypeMapper.addWebType(webType, modeler, loaderName, iLogonToken)) {
					
					}
					else {
						webType = null;
					}
				}
				else if (loaderName.startsWith("ENOVIA_")) {
					// Strips the prefix: "ENOVIA_Part" becomes "Part". Loader names without the
					// prefix get no default.
					webType = loaderName.substring("ENOVIA_".length());
					if (ENOVWebTypeMapper.addWebType(webType, modeler, loaderName, iLogonToken)) 
						traceMethod.println("defaulting web type to = " + webType);
					else {
						traceMethod.println("ERROR: cannot default web type to = " + webType);
						webType = null;
					}
				}
				else
					webType = null;
			}
			finally {
				traceMethod.endMethod();
			}
		}
		return webType;
	}



	/**
	 * Builds the cache key, returns a cached type on a hit, and on a miss loads and stores the
	 * type. A null load result is not stored, so a failing lookup is retried on every call.
	 */
	private ENOVXNodeType getType(ENOVTypeDescription iTypeDesc, String iWebType, ENOVTypeMask iMask) {

		WSTrace traceMethod = WSTraceMgr.startMethod(
			TRACE_NAME, 
			"ENOVXNodeTypeModel::getType"
			);

		try {
			// The key is prefix + web type + ":" + mask + ":" + description, each through its
			// toString. For example: "R:en" + "Part" + ":" + mask + ":" + description.
			String cacheKey = (new StringBuffer()).append(_cacheKeyPrefix).append(iWebType).append(":").append(iMask).append(":").append(iTypeDesc).toString();
			traceMethod.println("cacheKey = " + cacheKey);

			ENOVXNodeType eType = (ENOVXNodeType)_htTypeCache.get(cacheKey);
			traceMethod.println("cache entry = " + eType);					


			if (eType != null) {
				return eType;
			}

			eType = loadType(iTypeDesc, iWebType, iMask);
			if (eType == null) {
				return null;
			}

			_htTypeCache.put(cacheKey, eType);
			return eType;
		}
		finally {
			traceMethod.endMethod();
		}
	}

	/**
	 * Turns the mask into its XNode mask string, loads the type from the type model with that
	 * string, and wraps it with the web type, the original mask and the session token. Returns
	 * null for an unknown mask or a failed load.
	 */
	private ENOVXNodeType loadType(ENOVTypeDescription iTypeDesc, String iWebType, ENOVTypeMask iMask) {

		WSTrace traceMethod = WSTraceMgr.startMethod(
			TRACE_NAME, 
			"ENOVXNodeTypeModel::loadType"
			);

		try {

			// The guard avoids building the simple types string when tracing is off.
			if (traceMethod.isEnabled()) {

				traceMethod.println("iTypeDesc: ");
				traceMethod.println("- modeler = [" + iTypeDesc.getModeler() + "]");
				traceMethod.println("- type = [" + iTypeDesc.getTypeName() + "]");
				String simpleTypes[] = iTypeDesc.getSimpleTypes();	
				traceMethod.println("- simples   = [" + arrayToString(simpleTypes) + "]");	

				traceMethod.println("iWebType = [" + iWebType + "]");
			}

			String xNodeMask  = getXNodeMask(iMask);
			traceMethod.println("vpm mask = [" + xNodeMask + "]");
			if (xNodeMask == null) {
				traceMethod.printError("Invalid mask: " + iMask);
				return null;
			}

			ENOVType eType = _eTypeModel.getType(iTypeDesc, xNodeMask);
			if (eType == null) {
				traceMethod.printError("Failed to load type");
				return null;
			}
			
			return new ENOVXNodeType(iWebType, iMask, eType, _xnodeToken);
		}
		finally {
			traceMethod.endMethod();
		}
	}
	/**
	 * Joins elements with commas: {"A","B"} gives "A,B". A null array gives "null" and an empty
	 * one gives "". Later null elements print as "null", but a null first element throws
	 * NullPointerException.
	 */
	private String arrayToString(Object[] iArray) {
		if (iArray == null)
			return "null";
		if (iArray.length == 0)
			return "";

		StringBuffer buffer = new StringBuffer(iArray.length * 30);
		buffer.append(iArray[0].toString());
		for (int idx = 1; idx < iArray.length; idx++) {
			buffer.append("," + iArray[idx]);
		}

		return buffer.toString();

	}
	/**
	 * Compares by identity against the predefined mask constants. Any other instance, null
	 * included, maps to null, which makes loadType reject it.
	 */
	public static String getXNodeMask(ENOVTypeMask iMask) {

		if (iMask == ENOVTypeMask.READ_MASK)        	  return "read";
		if (iMask == ENOVTypeMask.QUERY_MASK)        	  return "query";
		if (iMask == ENOVTypeMask.EDIT_MASK)        	  return "write";
		if (iMask == ENOVTypeMask.CREATE_MASK)      	  return "create";
		if (iMask == ENOVTypeMask.EZQUERY_MASK)        	  return "ezquery";
		if (iMask == ENOVTypeMask.LIST_MASK)        	  return "list";
		if (iMask == ENOVTypeMask.FOCAL_DATA_MASK)        	  return "tree";

		return null;
	}

	

	/**
	 * Resolves the type with CREATE_MASK. XNode types produce an ENOVXNodeDataObject, and other
	 * types produce a new V5XtendedDataObject only when their query driver is "V5X". In every
	 * other case the method returns null.
	 */
	public ENOVIDataObject createInstance(String iWebType) {

		ENOVIDataObject eObj = null;

		ENOVIType eType = getType(iWebType, ENOVTypeMask.CREATE_MASK);
		
		if (eType != null) {

			if (eType instanceof ENOVXNodeType) {
				System.out.println("STB inst1");
				eObj = new ENOVXNodeDataObject(
					iWebType, (ENOVXNodeType)eType, _xnodeToken
					);	
			}
			else if (eType.getQueryDriver().equals("V5X")) {
				System.out.println("STB inst2");
				eObj = V5XtendedDataObject.createNew(eType, _xnodeToken);
			}
		}
		
		return eObj;


	}
	/**
	 * Same as createInstance(String), but the type is resolved with a caller-supplied modeler
	 * name.
	 */
	public ENOVIDataObject createInstance(String modelerName,String iWebType) {

		ENOVIDataObject eObj = null;

		ENOVIType eType = getType(modelerName,iWebType, ENOVTypeMask.CREATE_MASK);
		
		if (eType != null) {

			if (eType instanceof ENOVXNodeType) {
				System.out.println("STB inst1");
				eObj = new ENOVXNodeDataObject(
					iWebType, (ENOVXNodeType)eType, _xnodeToken
					);	
			}
			else if (eType.getQueryDriver().equals("V5X")) {
				System.out.println("STB inst2");
				eObj = V5XtendedDataObject.createNew(eType, _xnodeToken);
			}
		}
		
		return eObj;

	}

	/**
	 * Set when the class is initialised and reset by each clearCache call.
	 */
	public static Date CACHE_LOAD_TIME = new Date(System.currentTimeMillis());
	
	/**
	 * Because the table is static, this affects every instance and session. The time is reset even
	 * when no instance has yet created the table.
	 */
	public static void clearCache() {
		if (_htTypeCache != null) {
			_htTypeCache.clear();
		}
		CACHE_LOAD_TIME = new Date(System.currentTimeMillis());
	}
}
