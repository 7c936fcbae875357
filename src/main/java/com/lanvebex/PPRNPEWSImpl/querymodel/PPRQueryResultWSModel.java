/*
 * Adapts the generic PPR web-service engine to the query result interface: every count, query,
 * object read and attribute definition request goes through PPREngineControler.getPPRWSEngine()
 * with the adapter name the subclass returns. Each read fills a fresh ReplicaHolder, whose replica
 * is then wrapped in PPRWSQueryObjects, PPRWSObjectModel or PPRWSAttributesDefinition. Engine
 * failures (CATPPRCtrlError) all go through accessError, which traces them and rethrows them as
 * access errors carrying the adapter name. Subclasses supply getAdapter and may override the
 * select clause or the creation of the object model.
 */
package com.lanvebex.PPRNPEWSImpl.querymodel;

import com.lanvebex.PPRNBbase.exception.CATPPRAccessError;
import com.lanvebex.PPRNBbase.exception.CATPPRCtrlError;
import com.lanvebex.PPRNBbase.interfaces.PPRAttributesDefinitionIF;
import com.lanvebex.PPRNBbase.interfaces.PPRObjectModelIF;
import com.lanvebex.PPRNBbase.interfaces.PPRQueryObjectsIF;
import com.lanvebex.PPRNBbase.interfaces.PPRQueryResultModelIF;
import com.lanvebex.PPRNBbase.query.PPRCriteria;
import com.lanvebex.PPRNBbase.uid.PortalUID;
import com.lanvebex.PPRNBbase.uid.PortalUIDServices;
import com.lanvebex.PPRNBregistry.controler.PPREngineControler;
import com.lanvebex.PPRNPEWS.utils.PPRReplicaServices;
import com.lanvebex.PPRNPEWS.utils.PPRWSEngine;
import com.lanvebex.catjsystem.CATSession;
import com.lanvebex.catjsystem.catjsymonitor.CATIMonitor;
import com.lanvebex.catjsystem.catjsymonitor.CATMonitorManager;
import com.lanvebex.catjwsinfra.catjwsitype.ReplicaHolder;
import com.lanvebex.pprgenericws.SelectClause;

/**
 * Query results of an adapter reached through the generic PPR web services.
 * <p>
 * Errors are reported as CATPPRAccessError of catalog "PPRNPEWSImpl", key "query_error",
 * parameter 1 the adapter.
 */
public abstract class PPRQueryResultWSModel implements PPRQueryResultModelIF
{
	/** Mask of the objects read by {@link #getObject(CATSession, String)}, by default. */
	public static final String DEFAULT_RESULT_MASK = "_RESULTMASK";

	/** Mode of the attribute definitions when no mask is given. */
	public static final String DEFAULT_MODE = "LIST";

	/**
	 * Shared by every instance of every subclass; accessError writes each engine failure here
	 * before converting it.
	 */
	protected static CATIMonitor _trace = CATMonitorManager.get("PPRNPEWSImpl");

	/**
	 * @return the name of the adapter
	 */
	public abstract String getAdapter();

	/**
	 * Returns the select clause used to read one object of a type.
	 */
	public SelectClause getObjectSelectClause(CATSession pSession, String typeName)
	{
		// The type name is not used here, so every type is read with the default result mask; a
		// subclass can override this to choose a clause per type.
		return PPRWSEngine.getSelectClause(DEFAULT_RESULT_MASK);
	}

	/**
	 * Creates the model of an object read.
	 *
	 * @param iSession the session
	 * @param iReplica the replica holder of the object
	 * @param iID the UID of the object
	 */
	protected PPRObjectModelIF getObject(CATSession iSession, ReplicaHolder iReplica, String iID)
		throws CATPPRAccessError
	{
		// Hook called by getObject(CATSession, String) once the engine has filled the holder; the
		// model picks the instance whose UID matches iID.
		return new PPRWSObjectModel(iReplica, iID);
	}

	/**
	 * Wraps an engine failure, keeping it as the cause, with the adapter as parameter 1, so
	 * callers see one error kind whichever engine call failed.
	 */
	protected CATPPRAccessError accessError(CATPPRCtrlError iCause)
	{
		_trace.traceException("PPRQueryResultWSModel " + getAdapter(), iCause);
		CATPPRAccessError error = new CATPPRAccessError(iCause, "PPRNPEWSImpl", "query_error");
		error.setParameter(1, getAdapter());
		return error;
	}

	public int getQueryObjectsCount(CATSession session, PPRCriteria criteria) throws CATPPRAccessError
	{
		try
		{
			return PPREngineControler.getPPRWSEngine().queryObjectsCount(session, getAdapter(), criteria);
		}
		catch (CATPPRCtrlError e)
		{
			throw accessError(e);
		}
	}

	/**
	 * @param first index of the first object (from 0)
	 * @param last index of the last object, -1 for all
	 */
	public PPRQueryObjectsIF getQueryObjects(CATSession session, PPRCriteria criteria, int first, int last)
		throws CATPPRAccessError
	{
		ReplicaHolder holder = new ReplicaHolder();
		try
		{
			PPREngineControler.getPPRWSEngine().queryObjects(session, getAdapter(), criteria, first, last, holder);
		}
		catch (CATPPRCtrlError e)
		{
			throw accessError(e);
		}
		PPRReplicaServices.checkReplicaModels(holder, null);
		// holder.getValue() may be null, in which case PPRWSQueryObjects holds no objects.
		return new PPRWSQueryObjects(holder.getValue());
	}

	/**
	 * Reads one object with the select clause of its type.
	 */
	public PPRObjectModelIF getObject(CATSession session, String objId) throws CATPPRAccessError
	{
		PortalUID uid = PortalUIDServices.convertToUID(objId);
		// A key that is not a PortalUID text is refused before any engine call; unlike
		// accessError, this error has no cause and is not traced.
		if (uid == null)
		{
			CATPPRAccessError error = new CATPPRAccessError("PPRNPEWSImpl", "query_error");
			error.setParameter(1, getAdapter());
			throw error;
		}
		ReplicaHolder holder = new ReplicaHolder();
		try
		{
			// The select clause is chosen from the type carried by the UID, so an override of
			// getObjectSelectClause changes which values are read for each type.
			PPREngineControler.getPPRWSEngine().getObjectProperties(session, uid,
			                                                        getObjectSelectClause(session, uid.getType()),
			                                                        holder);
		}
		catch (CATPPRCtrlError e)
		{
			throw accessError(e);
		}
		// objId is passed as the caller gave it, not the converted uid, so the model first
		// compares instance UIDs with this text and falls back to PortalUID equality.
		return getObject(session, holder, objId);
	}

	/**
	 * Reads the attribute definitions of a type.
	 *
	 * @param mask the access mode ("LIST", "READ", "QUERY" ...), null for "LIST"
	 */
	public PPRAttributesDefinitionIF getAttributesDefinition(CATSession session, String environment, String typeName,
	                                                         String mask) throws CATPPRAccessError
	{
		ReplicaHolder holder = new ReplicaHolder();
		try
		{
			PPREngineControler.getPPRWSEngine().getAttributesDefinition(session, getAdapter(), environment, typeName,
			                                                            (mask == null) ? DEFAULT_MODE : mask, holder);
		}
		catch (CATPPRCtrlError e)
		{
			throw accessError(e);
		}
		// The holder holds the dictionary replica; a null replica gives an empty definition.
		return new PPRWSAttributesDefinition(holder.getValue());
	}
}
