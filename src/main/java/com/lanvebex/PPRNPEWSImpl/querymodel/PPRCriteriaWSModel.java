/*
 * Gives the search UI an adapter's environments, types and searchable attributes through
 * PPRWSEngine, with the adapter supplied by a subclass. Each method checks its inputs, makes its
 * engine call, traces any CATPPRCtrlError and rethrows it wrapped as a CATPPRAccessError with the
 * adapter and names as parameters. Quick search types combine both lists: getEnvironmentList is
 * called once and getTypeList once per environment. getQuickSearchEnvironmentAndType splits them
 * back. Counts are reported as supported and searches as case insensitive, with no setting to
 * change it.
 */
package com.lanvebex.PPRNPEWSImpl.querymodel;

import com.lanvebex.PPRNBbase.exception.CATPPRAccessError;
import com.lanvebex.PPRNBbase.exception.CATPPRCtrlError;
import com.lanvebex.PPRNBbase.interfaces.PPRAttributesDefinitionIF;
import com.lanvebex.PPRNBbase.interfaces.PPRCriteriaModelCaseSensitiveIF;
import com.lanvebex.PPRNBbase.interfaces.PPRCriteriaModelCountIF;
import com.lanvebex.PPRNBbase.interfaces.PPRCriteriaModelIF;
import com.lanvebex.PPRNBbase.interfaces.PPRNLSStringArrayIF;
import com.lanvebex.PPRNBbase.interfaces.PPRNLSStringIF;
import com.lanvebex.PPRNBbase.interfaces.implementation.PPRNLSStringArray;
import com.lanvebex.PPRNBbase.utils.PPRNLSStringServices;
import com.lanvebex.PPRNBregistry.controler.PPREngineControler;
import com.lanvebex.catjsystem.CATSession;
import com.lanvebex.catjsystem.catjsymonitor.CATIMonitor;
import com.lanvebex.catjsystem.catjsymonitor.CATMonitorManager;
import com.lanvebex.catjwsinfra.catjwsitype.ReplicaHolder;

import java.util.Vector;

/**
 * Search criteria of an adapter reached through the generic PPR web services: environments
 * and types are read from the dictionary of the service.
 * <p>
 * A quick search type is written <code>environment/type</code> (internal names) and shown
 * as <code>type (environment)</code>. Errors are CATPPRAccessError of catalog "PPRNUIQuery":
 * "adapter_error" (no adapter), "env_error" (no environment or environments not readable,
 * parameter 1 the adapter), "types_error" (types not readable, parameters adapter and
 * environment) and "attributes_error" (parameters adapter, environment, type).
 */
public abstract class PPRCriteriaWSModel
	implements PPRCriteriaModelIF, PPRCriteriaModelCountIF, PPRCriteriaModelCaseSensitiveIF
{
	/** Separator of the environment and the type in a quick search type. */
	public static final char QUICK_SEARCH_SEPARATOR = '/';

	/**
	 * Protected and non-final, so subclasses share this monitor and may replace it.
	 */
	protected static CATIMonitor _trace = CATMonitorManager.get("PPRNPEWSImpl");

	/**
	 * @return the name of the adapter
	 */
	public abstract String getAdapter();

	/**
	 * Checks that the model has an adapter.
	 *
	 * @throws CATPPRAccessError adapter_error when the adapter name is null or empty
	 */
	protected void assertAdapter() throws CATPPRAccessError
	{
		String adapter = getAdapter();
		// This check runs before every engine call, so a missing adapter fails without reaching
		// the service.
		if (adapter == null || adapter.length() == 0)
			throw new CATPPRAccessError("PPRNUIQuery", "adapter_error");
	}

	/**
	 * Checks an environment name.
	 *
	 * @throws CATPPRAccessError env_error when the name is null or empty
	 */
	protected void assertEnvironment(String iEnvironment) throws CATPPRAccessError
	{
		if (iEnvironment == null || iEnvironment.length() == 0)
		{
			CATPPRAccessError error = new CATPPRAccessError("PPRNUIQuery", "env_error");
			error.setParameter(1, getAdapter());
			throw error;
		}
	}

	/**
	 * Returns the internal name of a quick search type: <code>environment/type</code>.
	 */
	protected String getQuickSearchType(String iEnvironment, String iType)
	{
		// A null environment is concatenated as text: (null, Part) gives "null/Part", while (Prod,
		// Part) gives "Prod/Part".
		return iEnvironment + QUICK_SEARCH_SEPARATOR + iType;
	}

	/**
	 * Returns the name shown for a quick search type.
	 *
	 * @param iTypeOnly true to show the type name alone, false to add the environment:
	 *        <code>type (environment)</code> (the type alone when the environment is null)
	 * @param iNLSEnvironment the shown name of the environment
	 * @param iNLSType the shown name of the type
	 */
	protected String getQuickSearchNLSType(boolean iTypeOnly, String iNLSEnvironment, String iNLSType)
	{
		// Example: Part with Production gives "Part (Production)", and with an empty environment
		// gives "Part".
		if (iTypeOnly || iNLSEnvironment == null || iNLSEnvironment.length() == 0)
			return iNLSType;
		return iNLSType + " (" + iNLSEnvironment + ")";
	}

	public PPRNLSStringArrayIF getEnvironmentList(CATSession session) throws CATPPRAccessError
	{
		assertAdapter();
		try
		{
			return PPREngineControler.getPPRWSEngine().getEnvironmentList(session, getAdapter());
		}
		catch (CATPPRCtrlError e)
		{
			_trace.traceException("PPRCriteriaWSModel.getEnvironmentList", e);
			// The engine error is kept as the cause, and every engine failure maps to env_error.
			CATPPRAccessError error = new CATPPRAccessError(e, "PPRNUIQuery", "env_error");
			error.setParameter(1, getAdapter());
			throw error;
		}
	}

	public PPRNLSStringArrayIF getTypeList(CATSession session, String environment) throws CATPPRAccessError
	{
		assertAdapter();
		// The environment is checked before the call, so an empty one raises env_error rather than
		// types_error.
		assertEnvironment(environment);
		try
		{
			return PPREngineControler.getPPRWSEngine().getTypeList(session, getAdapter(), environment);
		}
		catch (CATPPRCtrlError e)
		{
			_trace.traceException("PPRCriteriaWSModel.getTypeList env=" + environment, e);
			CATPPRAccessError error = new CATPPRAccessError(e, "PPRNUIQuery", "types_error");
			error.setParameter(1, getAdapter());
			error.setParameter(2, environment);
			throw error;
		}
	}

	/**
	 * Returns the environment searched by default: the first environment of the list.
	 *
	 * @return the environment, or null when there is none
	 */
	public PPRNLSStringIF getDefaultEnvironment(CATSession session) throws CATPPRAccessError
	{
		PPRNLSStringArrayIF environments = getEnvironmentList(session);
		if (environments == null || environments.getNameCount() == 0)
			return null;
		// Takes the first entry in service order, with its shown name resolved for the session.
		return PPRNLSStringServices.getNLSStringAt(session, environments, 0);
	}

	/**
	 * Reads the attributes that can be searched on a type.
	 *
	 * @param mask "EZQUERY" for the simple search, anything else (null included) for "QUERY"
	 */
	public PPRAttributesDefinitionIF getAttributesDefinition(CATSession session, String environment, String typeName,
	                                                         String mask) throws CATPPRAccessError
	{
		// Unlike getTypeList, the environment is not checked here and goes to the engine as given.
		assertAdapter();
		ReplicaHolder holder = new ReplicaHolder();
		try
		{
			// Only EZQUERY passes through; null, LIST or READ all become QUERY.
			PPREngineControler.getPPRWSEngine().getAttributesDefinition(session, getAdapter(), environment, typeName,
			                                                            "EZQUERY".equals(mask) ? "EZQUERY" : "QUERY",
			                                                            holder);
		}
		catch (CATPPRCtrlError e)
		{
			_trace.traceException("PPRCriteriaWSModel.getAttributesDefinition " + environment + "/" + typeName, e);
			CATPPRAccessError error = new CATPPRAccessError(e, "PPRNUIQuery", "attributes_error");
			error.setParameter(1, getAdapter());
			error.setParameter(2, environment);
			error.setParameter(3, typeName);
			throw error;
		}
		// The replica is wrapped as is, whatever the service put in the holder.
		return new PPRWSAttributesDefinition(holder.getValue());
	}

	/**
	 * Lists every type of every environment as quick search type.
	 */
	public PPRNLSStringArrayIF getQuickSearchTypeList(CATSession session) throws CATPPRAccessError
	{
		Vector names = new Vector();
		Vector nlsNames = new Vector();
		PPRNLSStringArrayIF environments = getEnvironmentList(session);
		for (int i = 0; environments != null && i < environments.getNameCount(); i++)
		{
			String environment = environments.getInternalName(i);
			// Environments without an internal name are skipped.
			if (environment == null)
				continue;
			// A failing environment throws and aborts the whole list, so no partial list is
			// returned.
			PPRNLSStringArrayIF types = getTypeList(session, environment);
			for (int j = 0; types != null && j < types.getNameCount(); j++)
			{
				// Internal and shown names are added in the same step, which keeps the two vectors
				// parallel.
				names.addElement(getQuickSearchType(environment, types.getInternalName(j)));
				nlsNames.addElement(getQuickSearchNLSType(false, environments.getNLSName(session, i),
				                                          types.getNLSName(session, j)));
			}
		}
		return new PPRNLSStringArray(names, nlsNames);
	}

	/**
	 * Splits a quick search type at its first '/': environment then type. Without '/', the
	 * environment is null and the type is the whole text.
	 */
	public String[] getQuickSearchEnvironmentAndType(CATSession session, String searchType) throws CATPPRAccessError
	{
		if (searchType == null)
			return new String[] { null, null };
		int index = searchType.indexOf(QUICK_SEARCH_SEPARATOR);
		if (index < 0)
			return new String[] { null, searchType };
		// The split is at the first separator: "Prod/Part" gives Prod and Part, and "A/B/C" gives
		// A and B/C, so an environment containing '/' does not come back unchanged.
		return new String[] { searchType.substring(0, index), searchType.substring(index + 1) };
	}

	/** Counts are supported. */
	public boolean supportsCount(CATSession session, String environment, String typeName, String mask)
		throws CATPPRAccessError
	{
		return true;
	}

	/** Searches are not case sensitive. */
	public boolean isCaseSensitive(CATSession session, String environment, String typeName, String mask)
		throws CATPPRAccessError
	{
		return false;
	}

	/** The case sensitivity cannot be set. */
	public boolean supportsCaseSensitivitySetting(CATSession session, String environment, String typeName,
	                                              String mask) throws CATPPRAccessError
	{
		return false;
	}
}
