/*
 * Supplies query criteria for the "Classic VPM1" adapter. getDefaultEnvironment picks the
 * environment named by the adapter's "DefaultEnv" setting when the engine lists it, and otherwise
 * the first environment the engine returns. getQuickSearchTypeList uses that environment to fetch
 * its item types from the engine and pairs each internal type with a display name. Engine control
 * errors are traced and rethrown as access errors carrying the adapter and environment as message
 * parameters.
 */
package com.lanvebex.services.querymodel;

import com.lanvebex.PPRNBbase.exception.CATPPRAccessError;
import com.lanvebex.PPRNBbase.exception.CATPPRCtrlError;
import com.lanvebex.PPRNBbase.interfaces.PPRNLSStringArrayIF;
import com.lanvebex.PPRNBbase.interfaces.PPRNLSStringIF;
import com.lanvebex.PPRNBbase.interfaces.implementation.PPRNLSStringArray;
import com.lanvebex.PPRNBbase.utils.PPRNLSStringServices;
import com.lanvebex.PPRNBregistry.controler.PPREngineControler;
import com.lanvebex.PPRNBregistry.services.adapter.PPRSettingAdapter;
import com.lanvebex.PPRNPEWSImpl.querymodel.PPRCriteriaWSModel;
import com.lanvebex.catjsystem.CATSession;

import java.util.Vector;

public class PPRCriteriaVPMWSModel extends PPRCriteriaWSModel  
{
	public String getAdapter()
	{
		return "Classic VPM1";	
	}												   													      

	public PPRNLSStringArrayIF getQuickSearchTypeList(CATSession pSession) throws CATPPRAccessError
	{	
		// ----------
		// Environment management
		String envnt = null;
		String nlsenvnt = null;
		
		// Both names stay null when no default environment is found, so assertEnvironment below
		// receives null in that case.
		PPRNLSStringIF  envntSA = getDefaultEnvironment(pSession);
		
		if (envntSA != null)
		{
			envnt    = envntSA.getInternalName();
			nlsenvnt = envntSA.getNLSName(pSession);
		}
		assertEnvironment(envnt);	
			
		// ----------
		// List of item types in the environment
		PPRNLSStringArrayIF typelist = null;
		CATPPRCtrlError		exception = null;
		
		try
		{
			// Types are requested for this adapter and the chosen environment's internal name, not
			// its NLS name.
			typelist = PPREngineControler.getPPRWSEngine().getTypeList(pSession, getAdapter(), envnt);
		}
		catch (CATPPRCtrlError e)
		{
	    	_trace.traceException("PPRCriteriaWSModel.getQuickSearchTypeList env="+envnt, e);
	    	
			// Message key "types_error" of "PPRNUIQuery" takes the adapter as parameter 1 and the
			// environment as parameter 2.
			CATPPRAccessError ppre = new CATPPRAccessError(e, "PPRNUIQuery", "types_error");
			ppre.setParameter(1, getAdapter());
			ppre.setParameter(2, envnt);
			throw ppre;
		}
	    
		Vector alitemtype   = new Vector();
		Vector alitemtypens = new Vector();
		
		if (typelist != null)
		{
			// Stays false, so every display name is built with generic types disallowed.
			boolean allowGenericTypes = false;
					
			// Both vectors grow in the same pass, so index i names the same type in each; a null
			// type list yields an empty array.
			for (int i=0; i<typelist.getNameCount(); i++)
			{
				alitemtype.addElement(getQuickSearchType(envnt, typelist.getInternalName(i)));
				alitemtypens.addElement(getQuickSearchNLSType(allowGenericTypes,
															  nlsenvnt,
															  typelist.getNLSName(pSession, i)));
			}
		}
		
		return new PPRNLSStringArray(alitemtype, alitemtypens);
	}	

	public PPRNLSStringIF getDefaultEnvironment(CATSession pSession) throws CATPPRAccessError
	{
	    PPRNLSStringIF defaultenv = null;
	    
		// ----------------------------------------------------------
		// The default env may be predefined in the settingAdapter
		assertAdapter();
	    PPRSettingAdapter settingAdapter = PPRSettingAdapter.loadSettingAdapter(getAdapter());
	    // With no setting adapter there is no predefined name, and only the first-environment
	    // fallback applies.
	    String defaultEnvName = (settingAdapter==null?
	    						  null:
	    						  settingAdapter.getParameterValue("DefaultEnv"));
	    if (_trace.isTracing(1))
	    	_trace.traceText("PPRCriteriaVPMWSModel.getDefaultEnvironment in settingAdapter="+defaultEnvName);	

		// ------------------------------------------------------------------------
		// Connection to the PPRWS to get the environment list
		PPRNLSStringArrayIF envlist = null;
		CATPPRCtrlError		exception = null;
		
		try
		{
			envlist = PPREngineControler.getPPRWSEngine().getEnvironmentList(pSession, getAdapter());
		}
		catch (CATPPRCtrlError e)
		{
	    	_trace.traceException("PPRCriteriaWSModel.getDefaultEnvironment", e);	    
	    	
			// Message key "env_error" takes only the adapter as parameter 1, since no environment
			// is known yet.
			CATPPRAccessError ppre = new CATPPRAccessError(e, "PPRNUIQuery", "env_error");
			ppre.setParameter(1, getAdapter());
			throw ppre;
		}		
	    
	    if (envlist != null)
	    {
	    	// A null result means the predefined name was not matched in the list, which triggers
	    	// the fallback below.
	    	if (defaultEnvName != null)
	    		defaultenv = PPRNLSStringServices.getNLSString(pSession,
	    				   									   envlist,
	    				   									   defaultEnvName,
	    				   									   3);
	    	
	    	// Fall back to the first environment of the list
	    	if (defaultenv == null && envlist.getNameCount() > 0)
	    		defaultenv = PPRNLSStringServices.getNLSStringAt(pSession, envlist,  0);
	    }

	    // Null when the engine returned no list or an empty one.
	    return defaultenv;
	}

	public boolean isCaseSensitive(CATSession session, String environmentName, String typeName, String attrNam) throws CATPPRAccessError {
		String value = PPRSettingAdapter.loadSettingAdapter(getAdapter()).getParameterValue("CaseSensitive");
		// The case of the setting is ignored, so "TRUE" also counts; a missing setting gives
		// false.
		return (value != null && value.toLowerCase().equals("true"));
    }
	
}
