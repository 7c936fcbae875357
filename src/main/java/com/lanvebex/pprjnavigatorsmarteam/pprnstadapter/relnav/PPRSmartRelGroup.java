/*
 * Lists the relationship types that can be navigated from a parent portal object and looks one up
 * by name. getAllRelTypes starts with the default type and the parent-collected type. It then
 * resolves the parent's adapter to a web service, session token and generic-services proxy, and
 * queries "##PPRSmartRelType##" objects whose Parent equals the parent's string form, adding one
 * type per returned instance. getRelType relies on that list for every name except "def#def#def",
 * while getPrimaryRelTypes works from the parent UID alone with no query. The assert helpers turn
 * a missing service, token or proxy, or a failed status, into a traced CATPPRAccessError.
 */
package com.lanvebex.pprjnavigatorsmarteam.pprnstadapter.relnav;

import com.lanvebex.PPRNBbase.exception.CATPPRAccessError;
import com.lanvebex.PPRNBbase.query.PPRCriteria;
import com.lanvebex.PPRNBbase.query.PPRCriteriaCondition;
import com.lanvebex.PPRNBbase.uid.PortalUID;
import com.lanvebex.PPRNBregistry.services.register.WSRegisterManager;
import com.lanvebex.PPRNPEWS.utils.PPRReplicaServices;
import com.lanvebex.catjsystem.CATSession;
import com.lanvebex.catjsystem.catjsymonitor.CATIMonitor;
import com.lanvebex.catjsystem.catjsymonitor.CATMonitorManager;
import com.lanvebex.catjsystem.catjsyreplica.ClassDefSet;
import com.lanvebex.catjsystem.catjsyreplica.Instance;
import com.lanvebex.catjsystem.catjsyreplica.InstanceSet;
import com.lanvebex.catjsystem.catjsyreplica.Replica;
import com.lanvebex.catjwsinfra.CATServiceManager;
import com.lanvebex.catjwsinfra.SessionToken;
import com.lanvebex.catjwsinfra.catjwsitype.ReplicaHolder;
import com.lanvebex.pprgenericws.IPPRGenericServices2;
import com.lanvebex.pprgenericws.SelectExpression;
import com.lanvebex.pprgenericws.Status;
import com.lanvebex.pprjnavigatorcommonui.pprncuirelnavbase.interfaces.RelGroupIF;
import com.lanvebex.pprjnavigatorcommonui.pprncuirelnavbase.interfaces.RelTypeIF;
import com.lanvebex.pprjnavigatorsmarteam.pprnstadapter.relnav.reltypes.PPRSmartRelCollectedType;
import com.lanvebex.pprjnavigatorsmarteam.pprnstadapter.relnav.reltypes.PPRSmartRelType;

import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Vector;

public class PPRSmartRelGroup implements RelGroupIF {

	private static CATIMonitor _trace = CATMonitorManager
			.get("PPRSmartRelNavService");

	/**
	 * The web-service name is checked before the token, so when both are missing only the
	 * web-service error is raised.
	 */
	private void assertWebServices(String iAdapter, String iWebService,
			SessionToken iToken) throws CATPPRAccessError {
		if (iWebService == null) {
			CATPPRAccessError ae = new CATPPRAccessError(new Exception(
					"PPRSmartRelGroup.assertWebServices - Unknown WebService adapter="
							+ iAdapter), "PPRNPEWSImpl", "query_error");
			_trace.traceException("PPRSmartRelGroup.assertWebServices", ae);
			throw ae;
		}
		if (iToken == null) {
			CATPPRAccessError ae = new CATPPRAccessError(new Exception(
					"PPRSmartRelGroup.assertWebServices - Unknown SessionToken adapter="
							+ iAdapter), "PPRNPEWSImpl", "query_error");
			_trace.traceException("PPRSmartRelGroup.assertWebServices", ae);
			throw ae;
		}
	}

	private void assertProxy(String iAdapter, IPPRGenericServices2 iProxy)
			throws CATPPRAccessError {
		if (iProxy == null) {
			CATPPRAccessError ae = new CATPPRAccessError(new Exception(
					"PPRSmartRelGroup.assertProxy - No proxy adapter="
							+ iAdapter), "PPRNPEWSImpl", "query_error");
			_trace.traceException("PPRSmartRelGroup.assertProxy", ae);
			throw ae;
		}

	}

	/**
	 * A null status or null status text passes. Failure is found by a case-insensitive search for
	 * "failed" anywhere in the text: "Query FAILED: timeout" throws, while "OK" passes.
	 */
	private void assertStatus(Status iStatus) throws CATPPRAccessError {
		if (iStatus != null) {
			String statText = iStatus.getStatus();
			if (statText != null && statText.toLowerCase().indexOf("failed") != -1)
				throw new CATPPRAccessError(new Exception("WebService error:"
						+ statText), "PPRNPEWSImpl", "query_error");
		}
	}

	public Vector getAllRelTypes(CATSession iSession, PortalUID iParent) {
		Vector oTypes = new Vector();
		oTypes.addElement(PPRSmartRelType.getDefaultRelType(iSession));
		oTypes.addElement(PPRSmartRelCollectedType.getParentRelType(iSession,
				iParent));
		// Every access failure below ends in the outer catch, so the caller still gets the two
		// leading types plus any types added before the failure.
		try {
			String adapter = iParent.getAdapter();

			String webService = WSRegisterManager.getRegisterManager(iSession)
					.getWebServiceForAdapter(adapter);
			SessionToken token = WSRegisterManager.getRegisterManager(iSession)
					.getSessionToken(adapter);

			assertWebServices(adapter, webService, token);

			IPPRGenericServices2 proxy = null;
			proxy = (IPPRGenericServices2) CATServiceManager
					.getInstance().findService(webService);

			assertProxy(adapter, proxy);

			PPRCriteria criteria = new PPRCriteria(2);
			criteria.setAdapter(adapter);
			criteria.setEnvironment(iParent.getEnvironment());
			criteria.setTypeName("##PPRSmartRelType##");
			criteria.addCondition(new PPRCriteriaCondition("Parent", "=",
					iParent.toString()));
			// The criteria are serialized to XML to build the web-service select expression.
			SelectExpression wsCriteria = new SelectExpression(PPRCriteria
					.getXmlApplication().getXml(criteria, false));

			ReplicaHolder modelProxy = new ReplicaHolder();
			Status status = null;
			try {
				status = proxy.queryObjects(token, wsCriteria, 0, -1,
						modelProxy);
				assertStatus(status);
				Replica replica = modelProxy.getValue();

				ClassDefSet classDefs = replica.getClasses();
				if (classDefs.getCount() > 0) {

					InstanceSet instances = classDefs.getItem(0).getInstances();
					int size = instances.getCount();
					Instance instance = null;
					String modelName = null;
					for (int i = 0; i < size; i++) {
						instance = instances.getItem(i);
						modelName = (String) PPRReplicaServices
								.getInstanceValue(instance, "ClassExtName");
						// A revision link maps to the dedicated revision type instead of a generic
						// collected type.
						if ("_3dcRevision".equals(modelName)) {
							oTypes
									.addElement(PPRSmartRelCollectedType
											.getRevisionRelType(iSession,
													iParent));
						} else {
							// relation name: LinkClassId#ClassExtId#ClassExtName
							String relName = "" + ((Integer) PPRReplicaServices
									.getInstanceValue(instance, "LinkClassId")).toString();
							// For example, LinkClassId 12, ClassExtId 34 and ClassExtName "Doc"
							// give the name "12#34#Doc".
							relName += "#"
									+ (Integer) PPRReplicaServices
											.getInstanceValue(instance,
													"ClassExtId") + "#"
									+ modelName;
							oTypes.addElement(new PPRSmartRelCollectedType(
									relName, modelName));
						}
					}

				}
			} catch (Exception e2) {
				// Any failure here, including a null replica or a failed status, is rewrapped as
				// CATPPRAccessError and handled by the outer catch.
				_trace.traceException(
						"PPRSmartRelGroup.getAllRelTypes(" + criteria + ")",
						e2);
				throw new CATPPRAccessError(e2, "PPRNPEWSImpl", "query_error");
			}
		} catch (CATPPRAccessError ae) {
			_trace
					.traceException("PPRSmartRelGroup.getAllRelTypes(" + iParent
							+ ")", ae);
			System.err.println("PPRSmartRelGroup.getAllRelTypes(" + iParent
					+ ")" + ae.getMessage());
		}
		return oTypes;
	}

	/**
	 * A null parent gives an empty list. A "CollectorNode" parent gives a type named by its
	 * "DefaultRel" parameter, or nothing when that parameter is absent. Any other parent gives the
	 * default type.
	 */
	public Vector getPrimaryRelTypes(CATSession iSession, PortalUID iParent) {
		Vector oTypes = new Vector();
		if (iParent != null) {
			if ("CollectorNode".equals(iParent
					.getType())) {
				Hashtable extensions = iParent.extractParameters();
				String defaultRel = null;
				if (extensions != null
						&& (defaultRel = (String) extensions
								.get("DefaultRel")) != null) {
					oTypes.addElement(new PPRSmartRelType(defaultRel));
				}
			} else {
				oTypes.addElement(PPRSmartRelType
						.getDefaultRelType(iSession));
			}
		}
		return oTypes;
	}

	public RelTypeIF getRelType(CATSession iSession, String iRelName,
			PortalUID iUID) {
		RelTypeIF oRelType = null;
		// "def#def#def" returns the default type without a query. Any other name runs a full
		// getAllRelTypes query and returns the first type whose getRelName matches exactly, or
		// null if none does.
		if (!"def#def#def".equals(iRelName)) {
			Vector availables = getAllRelTypes(iSession, iUID);
			if (availables != null) {
				Enumeration enumeration = availables.elements();
				while (enumeration.hasMoreElements()) {
					oRelType = (RelTypeIF) enumeration.nextElement();
					if (oRelType.getRelName().equals(iRelName))
						return oRelType;
				}
			}
			return null;
		}
		return PPRSmartRelType.getDefaultRelType(iSession);
	}
}
