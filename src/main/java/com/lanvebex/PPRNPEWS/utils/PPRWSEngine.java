/*
 * Calls the generic PPR web services for one adapter at a time. Each public method looks up the
 * registered proxy and the adapter's session token, makes one call, turns the returned status into
 * an error through check, and maps any service exception to service_error. Dictionary methods
 * convert packages and classes into name lists, while object methods fill a caller's
 * ReplicaHolder. getObjectsProperties falls back to per-object reads merged into one replica, and
 * document content is fetched with two service variants, then located by findContent. Instances
 * keep no state; only the monitor is shared.
 */
package com.lanvebex.PPRNPEWS.utils;

import com.lanvebex.PPRNBbase.exception.CATPPRCtrlError;
import com.lanvebex.PPRNBbase.interfaces.PPRNLSStringArrayIF;
import com.lanvebex.PPRNBbase.interfaces.implementation.PPRNLSStringArray;
import com.lanvebex.PPRNBbase.query.PPRCriteria;
import com.lanvebex.PPRNBbase.uid.PortalUID;
import com.lanvebex.PPRNBregistry.services.register.WSRegisterManager;
import com.lanvebex.catjsystem.CATSession;
import com.lanvebex.catjsystem.catjsymonitor.CATIMonitor;
import com.lanvebex.catjsystem.catjsymonitor.CATMonitorManager;
import com.lanvebex.catjsystem.catjsyreplica.AttributeDef;
import com.lanvebex.catjsystem.catjsyreplica.AttributeDefList;
import com.lanvebex.catjsystem.catjsyreplica.ClassDef;
import com.lanvebex.catjsystem.catjsyreplica.ClassDefSet;
import com.lanvebex.catjsystem.catjsyreplica.Instance;
import com.lanvebex.catjsystem.catjsyreplica.InstanceSet;
import com.lanvebex.catjsystem.catjsyreplica.Replica;
import com.lanvebex.catjwsinfra.CATServiceException;
import com.lanvebex.catjwsinfra.CATServiceManager;
import com.lanvebex.catjwsinfra.SessionToken;
import com.lanvebex.catjwsinfra.catjwsitype.IntHolder;
import com.lanvebex.catjwsinfra.catjwsitype.ReplicaHolder;
import com.lanvebex.pprgenericws.ClassIdentifier;
import com.lanvebex.pprgenericws.ClassIdentifierArrayHolder;
import com.lanvebex.pprgenericws.DirEnum;
import com.lanvebex.pprgenericws.IPPRGenericServices2;
import com.lanvebex.pprgenericws.Identifier;
import com.lanvebex.pprgenericws.MimeInfoHolder;
import com.lanvebex.pprgenericws.ModeClause;
import com.lanvebex.pprgenericws.PackageDefinition;
import com.lanvebex.pprgenericws.PackageDefinitionArrayHolder;
import com.lanvebex.pprgenericws.PackageIdentifier;
import com.lanvebex.pprgenericws.SelectClause;
import com.lanvebex.pprgenericws.SelectExpression;
import com.lanvebex.pprgenericws.Status;

import java.util.Vector;

/**
 * Client side of the generic PPR web services (IPPRGenericServices2): every call is made on
 * the web service registered for the adapter, with the session token of the adapter, both
 * taken from the WSRegisterManager of the session.
 * <p>
 * Conventions of the services:
 * <ul>
 * <li>environments are the packages: internal name = package name, shown name = package alias;</li>
 * <li>types are the classes of a package: internal name = bytes of the class identifier
 *     (package id field), shown name = class name;</li>
 * <li>masks travel as <code>&lt;MaskName&gt;mask&lt;/MaskName&gt;</code>, objects are identified
 *     by the bytes of their PortalUID text, criteria by their XML text;</li>
 * <li>a call fails when its status text contains "failed" or "not implemented" or ends with
 *     " KO" (any letter case).</li>
 * </ul>
 * Every failure is reported as a CATPPRCtrlError of catalog "PPRNPEWS" (keys
 * "no_web_service", "service_error", "status_error"; parameter 1 is the adapter, parameter 2
 * the service call).
 */
public class PPRWSEngine
{
	/** Catalog of the error messages. */
	public static final String CATALOG = "PPRNPEWS";

	/**
	 * Tracing level 1 of this monitor logs every status passed to check.
	 */
	private static final CATIMonitor _trace = CATMonitorManager.get("PPRNPEWS");

	/**
	 * Tells whether a status reports a failure.
	 *
	 * @param iStatus the status, may be null (a null status is a success)
	 * @return true when the status text contains "failed" or "not implemented" or ends with " KO"
	 */
	public static boolean isFailure(Status iStatus)
	{
		// A null status and a null status text both count as success.
		String text = (iStatus == null) ? null : iStatus.getStatus();
		if (text == null)
			return false;
		// The text is trimmed and lower-cased before testing: "Done KO " becomes "done ko" and
		// fails, and "Ko" fails through the equality test, while "OK" succeeds.
		String lower = text.trim().toLowerCase();
		return lower.indexOf("failed") != -1 || lower.indexOf("not implemented") != -1 || lower.endsWith(" ko")
		       || lower.equals("ko");
	}

	/**
	 * Returns the select clause naming a mask.
	 *
	 * @param iMask the mask name, may be null
	 * @return the clause
	 */
	public static SelectClause getSelectClause(String iMask)
	{
		// A null mask gives an empty MaskName element rather than a null clause.
		return new SelectClause("<MaskName>" + ((iMask == null) ? "" : iMask) + "</MaskName>");
	}

	/**
	 * Returns the identifier of an object.
	 *
	 * @param iUID the object
	 * @return the identifier, holding the bytes of the PortalUID text
	 */
	public static Identifier getIdentifier(PortalUID iUID)
	{
		// The text is encoded with the platform default charset. Callers pass UIDs already checked
		// by adapterOf, since a null one would fail on toString.
		return new Identifier(iUID.toString().getBytes());
	}

	/**
	 * Returns the direction of an expansion.
	 *
	 * @param iDirection positive for the children, negative for the parents, 0 for both
	 * @return the direction "FORWARD", "BACKWARD" or "BOTH"
	 */
	public static DirEnum getDirection(int iDirection)
	{
		// Only the sign matters: 3 gives FORWARD, -1 gives BACKWARD and 0 gives BOTH.
		return new DirEnum((iDirection > 0) ? "FORWARD" : (iDirection < 0) ? "BACKWARD" : "BOTH");
	}

	// ------------------------------------------------------------------------------------
	// Connection

	/**
	 * Returns the session token of an adapter.
	 *
	 * @throws CATPPRCtrlError (no_web_service) when the adapter is not logged on
	 */
	public SessionToken getSessionToken(CATSession iSession, String iAdapter) throws CATPPRCtrlError
	{
		// The token is looked up in the session's register manager on every call, not cached.
		SessionToken token = WSRegisterManager.getRegisterManager(iSession).getSessionToken(iAdapter);
		if (token == null)
			throw error(null, "no_web_service", iAdapter, "sessionToken");
		return token;
	}

	/**
	 * Returns the generic web service of an adapter.
	 *
	 * @throws CATPPRCtrlError (no_web_service) when no service is registered for the adapter
	 *         or it is not a generic service
	 */
	public IPPRGenericServices2 getProxy(CATSession iSession, String iAdapter) throws CATPPRCtrlError
	{
		String service = WSRegisterManager.getRegisterManager(iSession).getWebServiceForAdapter(iAdapter);
		// Without a registered service name the lookup is skipped. A service of another type is
		// reported the same as none, with the service name as parameter 2.
		Object proxy = (service == null) ? null : CATServiceManager.getInstance().findService(service);
		if (!(proxy instanceof IPPRGenericServices2))
			throw error(null, "no_web_service", iAdapter, service);
		return (IPPRGenericServices2) proxy;
	}

	private static CATPPRCtrlError error(Throwable iCause, String iKey, String iAdapter, String iCall)
	{
		// Parameter 1 is the adapter and parameter 2 the call; check adds the status text as
		// parameter 3.
		CATPPRCtrlError error = new CATPPRCtrlError(iCause, CATALOG, iKey);
		error.setParameter(1, iAdapter);
		error.setParameter(2, iCall);
		return error;
	}

	private static void check(Status iStatus, String iAdapter, String iCall) throws CATPPRCtrlError
	{
		// The status is traced before it is tested, so successful calls are traced too.
		if (_trace.isTracing(1))
			_trace.traceText("PPRWSEngine." + iCall + " adapter=" + iAdapter + " status=" + iStatus);
		if (isFailure(iStatus))
		{
			CATPPRCtrlError error = error(null, "status_error", iAdapter, iCall);
			// iStatus is non-null here, because isFailure returns false for null.
			error.setParameter(3, iStatus.getStatus());
			throw error;
		}
	}

	private static String adapterOf(PortalUID iUID) throws CATPPRCtrlError
	{
		// A null UID is reported with a null adapter and "no object" as the call, before any proxy
		// or token lookup.
		if (iUID == null)
			throw error(null, "service_error", null, "no object");
		return iUID.getAdapter();
	}

	// ------------------------------------------------------------------------------------
	// Dictionary

	/**
	 * Returns the environments (packages) of an adapter.
	 *
	 * @return the list, internal names are the package names
	 */
	public PPRNLSStringArrayIF getEnvironmentList(CATSession iSession, String iAdapter) throws CATPPRCtrlError
	{
		PackageDefinitionArrayHolder holder = new PackageDefinitionArrayHolder();
		try
		{
			// Arguments are evaluated left to right, so getProxy and then getSessionToken may
			// throw no_web_service before the service is called.
			check(getProxy(iSession, iAdapter).getPackagesDefinition(getSessionToken(iSession, iAdapter), holder),
			      iAdapter, "getPackagesDefinition");
		}
		catch (CATServiceException e)
		{
			throw error(e, "service_error", iAdapter, "getPackagesDefinition");
		}
		PackageDefinition[] packages = holder.getValue();
		Vector names = new Vector();
		Vector nlsNames = new Vector();
		// Null entries, missing identifiers and unnamed packages are skipped. The two vectors stay
		// parallel in service order, and a missing alias shows the package name.
		for (int i = 0; packages != null && i < packages.length; i++)
		{
			PackageIdentifier id = (packages[i] == null) ? null : packages[i].getIdentifier();
			String name = (id == null) ? null : id.getName();
			if (name == null)
				continue;
			String alias = packages[i].getAlias();
			names.addElement(name);
			nlsNames.addElement((alias == null) ? name : alias);
		}
		return new PPRNLSStringArray(names, nlsNames);
	}

	private ClassIdentifier[] getClasses(CATSession iSession, String iAdapter, String iEnvironment)
		throws CATPPRCtrlError
	{
		ClassIdentifierArrayHolder holder = new ClassIdentifierArrayHolder();
		// A single package identifier carries the environment both as its name and as its bytes; a
		// null environment sends null for both.
		PackageIdentifier[] packages = { new PackageIdentifier(iEnvironment,
		                                                       (iEnvironment == null) ? null : iEnvironment.getBytes()) };
		try
		{
			check(getProxy(iSession, iAdapter).getClassesShortDefinition(getSessionToken(iSession, iAdapter), packages,
			                                                             holder),
			      iAdapter, "getClassesShortDefinition");
		}
		catch (CATServiceException e)
		{
			throw error(e, "service_error", iAdapter, "getClassesShortDefinition");
		}
		// A null result becomes an empty array, so callers can loop without a null check.
		return (holder.getValue() == null) ? new ClassIdentifier[0] : holder.getValue();
	}

	private static String internalName(ClassIdentifier iClass)
	{
		byte[] id = iClass.getpkID();
		// The pkID bytes, decoded with the default charset, take priority over the class name as
		// the internal name.
		return (id != null) ? new String(id) : iClass.getName();
	}

	/**
	 * Returns the types (classes) of an environment.
	 *
	 * @return the list, a PPRNLSStringArray
	 */
	public PPRNLSStringArrayIF getTypeList(CATSession iSession, String iAdapter, String iEnvironment)
		throws CATPPRCtrlError
	{
		ClassIdentifier[] classes = getClasses(iSession, iAdapter, iEnvironment);
		Vector names = new Vector();
		Vector nlsNames = new Vector();
		for (int i = 0; i < classes.length; i++)
		{
			if (classes[i] == null)
				continue;
			// Internal names come from internalName, and shown names from the class name, falling
			// back to the internal name.
			String name = internalName(classes[i]);
			names.addElement(name);
			nlsNames.addElement((classes[i].getName() == null) ? name : classes[i].getName());
		}
		return new PPRNLSStringArray(names, nlsNames);
	}

	/**
	 * Returns the internal names of the types of an environment.
	 */
	public String[] getTypes(CATSession iSession, String iAdapter, String iEnvironment) throws CATPPRCtrlError
	{
		return getTypeList(iSession, iAdapter, iEnvironment).getInternalNames();
	}

	/**
	 * Reads the attribute definitions of a type; the replica holds one class whose instances
	 * describe the attributes (Name, Alias, Type, Operators, DefaultOperator).
	 *
	 * @param iMode the access mode, for example "QUERY", "EZQUERY", "LIST" or "READ"
	 */
	public void getAttributesDefinition(CATSession iSession, String iAdapter, String iEnvironment, String iType,
	                                    String iMode, ReplicaHolder oResult) throws CATPPRCtrlError
	{
		// The type name travels with the environment bytes as package id, and no related classes
		// are requested.
		ClassIdentifier classId = new ClassIdentifier(iType, (iEnvironment == null) ? null : iEnvironment.getBytes());
		try
		{
			check(getProxy(iSession, iAdapter).getAttributesDefinition(getSessionToken(iSession, iAdapter), classId,
			                                                           new ClassIdentifier[0], new ModeClause(iMode),
			                                                           oResult),
			      iAdapter, "getAttributesDefinition");
		}
		catch (CATServiceException e)
		{
			throw error(e, "service_error", iAdapter, "getAttributesDefinition");
		}
	}

	// ------------------------------------------------------------------------------------
	// Objects

	/**
	 * Reads the properties of an object with a mask.
	 */
	public void getObjectProperties(CATSession iSession, PortalUID iUID, String iMask, ReplicaHolder oResult)
		throws CATPPRCtrlError
	{
		// Delegates after wrapping the mask in a MaskName select clause.
		getObjectProperties(iSession, iUID, getSelectClause(iMask), oResult);
	}

	/**
	 * Reads the properties of an object with a select clause.
	 */
	public void getObjectProperties(CATSession iSession, PortalUID iUID, SelectClause iSelect, ReplicaHolder oResult)
		throws CATPPRCtrlError
	{
		// The adapter is taken from the UID, so object calls need no adapter argument.
		String adapter = adapterOf(iUID);
		try
		{
			check(getProxy(iSession, adapter).getObject(getSessionToken(iSession, adapter), getIdentifier(iUID),
			                                            iSelect, oResult),
			      adapter, "getObject");
		}
		catch (CATServiceException e)
		{
			throw error(e, "service_error", adapter, "getObject");
		}
	}

	/**
	 * Reads the properties of several objects of one adapter with a mask. When the service
	 * cannot read several objects at once, the objects are read one by one and their
	 * replicas merged (classes and attributes matched by name).
	 */
	public void getObjectsProperties(CATSession iSession, PortalUID[] iUIDs, String iMask, ReplicaHolder oResult)
		throws CATPPRCtrlError
	{
		if (iUIDs == null || iUIDs.length == 0)
			return;
		// Every UID is validated in the loop, but the proxy and token come only from the first
		// UID's adapter.
		String adapter = adapterOf(iUIDs[0]);
		Identifier[] ids = new Identifier[iUIDs.length];
		for (int i = 0; i < iUIDs.length; i++)
		{
			adapterOf(iUIDs[i]);
			ids[i] = getIdentifier(iUIDs[i]);
		}
		IPPRGenericServices2 proxy = getProxy(iSession, adapter);
		SessionToken token = getSessionToken(iSession, adapter);
		Status status;
		try
		{
			// This status is not passed to check: a failing bulk read starts the one-by-one path
			// below instead of raising an error.
			status = proxy.getObjects(token, ids, getSelectClause(iMask), oResult);
		}
		catch (CATServiceException e)
		{
			throw error(e, "service_error", adapter, "getObjects");
		}
		if (!isFailure(status))
			return;

		_trace.traceText("PPRWSEngine.getObjectsProperties: getObjects " + status + ", reading objects one by one");
		Replica merged = new Replica("GetObjects");
		for (int i = 0; i < iUIDs.length; i++)
		{
			ReplicaHolder one = new ReplicaHolder();
			// Each single read is checked, so one failing object aborts the whole fallback with
			// its own error.
			getObjectProperties(iSession, iUIDs[i], iMask, one);
			merge(merged, one.getValue());
		}
		// The merged replica replaces whatever the failed bulk call left in the holder.
		oResult.setValue(merged);
	}

	/**
	 * Copies the classes, attributes and instances of a replica into another one. Classes
	 * and attributes are matched by name; missing ones are created.
	 *
	 * @param ioTarget the replica receiving the data
	 * @param iSource the replica copied, may be null
	 */
	public static void merge(Replica ioTarget, Replica iSource)
	{
		if (iSource == null)
			return;
		ClassDefSet sources = iSource.getClasses();
		for (int i = 0; i < sources.getCount(); i++)
		{
			ClassDef source = sources.getItem(i);
			ClassDef target = ioTarget.getClasses().getItem(source.getName());
			if (target == null)
				target = ioTarget.createClassDef(source.getName());
			AttributeDefList attributes = source.getAttributes();
			// indexes[j] maps source attribute j to its target slot. For example, source Name and
			// Rev against a target holding only Rev keeps Rev at 0 and appends Name at 1, giving
			// [1, 0].
			int[] indexes = new int[attributes.getCount()];
			for (int j = 0; j < indexes.length; j++)
			{
				AttributeDef attribute = attributes.getItem(j);
				// Matching follows getAttributeIndex, so a difference in case alone reuses the
				// existing target attribute and keeps its type.
				int index = PPRReplicaServices.getAttributeIndex(target, attribute.getName());
				if (index < 0)
				{
					target.getAttributes().add(new AttributeDef(attribute.getName(), attribute.getType()));
					index = target.getAttributes().getCount() - 1;
				}
				indexes[j] = index;
			}
			InstanceSet instances = source.getInstances();
			for (int k = 0; k < instances.getCount(); k++)
			{
				Instance from = instances.getItem(k);
				// Every source instance becomes a new target instance and none is matched, so
				// merging one replica twice doubles its instances.
				Instance to = target.createInstance();
				for (int j = 0; j < indexes.length; j++)
					to.setValue(indexes[j], from.getValue(j));
			}
		}
	}

	/**
	 * Expands an object along a relation type.
	 *
	 * @param iRelationType the relation type, may be null for all
	 * @param iFilter criteria on the related objects, may be null
	 * @param iDirection positive for the children, negative for the parents, 0 for both
	 * @param iDepth the number of levels
	 */
	public void expandObject(CATSession iSession, PortalUID iUID, String iRelationType, PPRCriteria iFilter,
	                         int iDirection, int iDepth, ReplicaHolder oResult) throws CATPPRCtrlError
	{
		String adapter = adapterOf(iUID);
		// Without criteria a null expression is sent; otherwise the criteria go as XML text, as in
		// toExpression.
		SelectExpression filter = (iFilter == null) ? null
		                          : new SelectExpression(PPRCriteria.getXmlApplication().getXml(iFilter, false));
		try
		{
			check(getProxy(iSession, adapter).expandObject(getSessionToken(iSession, adapter), getIdentifier(iUID),
			                                               iRelationType, getDirection(iDirection), filter, iDepth,
			                                               oResult),
			      adapter, "expandObject");
		}
		catch (CATServiceException e)
		{
			throw error(e, "service_error", adapter, "expandObject");
		}
	}

	/**
	 * Counts the objects matching criteria.
	 */
	public int queryObjectsCount(CATSession iSession, String iAdapter, PPRCriteria iCriteria) throws CATPPRCtrlError
	{
		IntHolder count = new IntHolder();
		try
		{
			check(getProxy(iSession, iAdapter).queryObjectsCount(getSessionToken(iSession, iAdapter),
			                                                     toExpression(iCriteria), count),
			      iAdapter, "queryObjectsCount");
		}
		catch (CATServiceException e)
		{
			throw error(e, "service_error", iAdapter, "queryObjectsCount");
		}
		// The count is read only after check, so a failed status never returns a count.
		return count.getValue();
	}

	/**
	 * Queries the objects matching criteria.
	 *
	 * @param iFirst index of the first object (from 0)
	 * @param iLast index of the last object, -1 for all
	 */
	public void queryObjects(CATSession iSession, String iAdapter, PPRCriteria iCriteria, int iFirst, int iLast,
	                         ReplicaHolder oResult) throws CATPPRCtrlError
	{
		try
		{
			// iFirst and iLast are passed unchanged; their range is not checked here.
			check(getProxy(iSession, iAdapter).queryObjects(getSessionToken(iSession, iAdapter), toExpression(iCriteria),
			                                                iFirst, iLast, oResult),
			      iAdapter, "queryObjects");
		}
		catch (CATServiceException e)
		{
			throw error(e, "service_error", iAdapter, "queryObjects");
		}
	}

	private static SelectExpression toExpression(PPRCriteria iCriteria)
	{
		return new SelectExpression(PPRCriteria.getXmlApplication().getXml(iCriteria, false));
	}

	// ------------------------------------------------------------------------------------
	// Documents

	/**
	 * Reads the content of the document of an object: the first value of attribute "Datas"
	 * (or else of the first binary value found) of the replica returned by getDocumentStream,
	 * or by getDocumentStream1 when the first call fails or returns nothing.
	 *
	 * @return the content, or null when the object has none
	 */
	public byte[] getDocumentStream(CATSession iSession, PortalUID iUID) throws CATPPRCtrlError
	{
		// The proxy and token are resolved once and reused for both service variants.
		String adapter = adapterOf(iUID);
		IPPRGenericServices2 proxy = getProxy(iSession, adapter);
		SessionToken token = getSessionToken(iSession, adapter);
		ReplicaHolder holder = new ReplicaHolder();
		Status status;
		try
		{
			status = proxy.getDocumentStream(token, getIdentifier(iUID), holder);
			// A failed first status is never raised; it only sends the request on to
			// getDocumentStream1.
			byte[] content = isFailure(status) ? null : findContent(holder.getValue());
			if (content != null)
				return content;
			// A fresh holder keeps the first call's replica out of the second result.
			holder = new ReplicaHolder();
			// The MIME info holder is passed but never read afterwards.
			status = proxy.getDocumentStream1(token, getIdentifier(iUID), new MimeInfoHolder(), holder);
		}
		catch (CATServiceException e)
		{
			throw error(e, "service_error", adapter, "getDocumentStream");
		}
		// Only the second call's status is checked, reported as getDocumentStream1, while
		// exceptions from either call are reported as getDocumentStream.
		check(status, adapter, "getDocumentStream1");
		return findContent(holder.getValue());
	}

	/**
	 * Only the first instance of each class is inspected.
	 */
	private static byte[] findContent(Replica iReplica)
	{
		if (iReplica == null)
			return null;
		ClassDefSet classes = iReplica.getClasses();
		// The first pass looks for Datas across all classes: if class A holds only a byte[] Thumb
		// and class B holds a byte[] Datas, B's Datas wins even though A comes first.
		for (int i = 0; i < classes.getCount(); i++)
		{
			InstanceSet instances = classes.getItem(i).getInstances();
			if (instances.getCount() > 0)
			{
				// Datas is found exactly or ignoring case; a Datas value that is not a byte array
				// is passed over.
				Object value = PPRReplicaServices.getInstanceValue(instances.getItem(0), "Datas");
				if (value instanceof byte[])
					return (byte[]) value;
			}
		}
		// The second pass takes the first byte array in class order, then attribute order.
		for (int i = 0; i < classes.getCount(); i++)
		{
			ClassDef classDef = classes.getItem(i);
			InstanceSet instances = classDef.getInstances();
			// The count test stops the loop at once for classes that have no instances.
			for (int j = 0; instances.getCount() > 0 && j < classDef.getAttributes().getCount(); j++)
			{
				Object value = instances.getItem(0).getValue(j);
				if (value instanceof byte[])
					return (byte[]) value;
			}
		}
		return null;
	}
}
