package com.lanvebex.process.accessModel;

import com.lanvebex.BOInterfaces.BODataInterfaces.BOObject;
import com.lanvebex.BOInterfaces.BODataInterfaces.context.BOUserExeContext;
import com.lanvebex.BOInterfaces.BODataInterfaces.type.BOuid;
import com.lanvebex.BOInterfaces.exception.BOException;
import com.lanvebex.catweb.accessmodel.data.PAResult;
import com.lanvebex.catweb.accessmodel.exception.PortalAccessException;
import com.lanvebex.catweb.accessmodel.resourcemanager.PortalAccessManager;
import com.lanvebex.catweb.accessmodel.resourcemanager.PortalAccessModel;
import com.lanvebex.catweb.accessmodel.resourcemanager.PortalAccessModelIF;
import com.lanvebex.corefoundation.BODataInterfaces.BOResult;
import com.lanvebex.defaultkit.BOEngineImpl.DefaultBOProcess;
import com.lanvebex.defaultkit.BOEngineImpl.DefaultBOResult;
import com.lanvebex.defaultkit.BOEngineImpl.type.DefaultBOuid;
import com.lanvebex.defaultkit.BOEngineImpl.type.StringBOuid;
import com.lanvebex.vpm.infra.CATSpecRequest;

import java.util.Enumeration;
import java.util.Hashtable;

public class CATSpecProcess extends DefaultBOProcess {
    	PortalAccessManager	_manager	= null;
    	protected PortalAccessModelIF	_PAccessModel	= null;
		/** Standard constructor
		@param puid A non null Unique Id
		@param type A process specific type for run on a process engine
	*/
	public CATSpecProcess(com.lanvebex.BOInterfaces.BODataInterfaces.type.BOuid puid, String type)
	{
		super( puid, type);
	}


	/** Creates a new process and initializes it with the given context
		@param context The BOContext attach to the process when valuated
		@param puid A Unique Id, a new one is generated when null
		@param type A process specific type for run on a process engine
		@return the initialized process instance
	*/
	public BOObject newInstance(	BOUserExeContext context,
										com.lanvebex.BOInterfaces.BODataInterfaces.type.BOuid puid,
										String type)
		throws BOException
	{
		CATSpecProcess proc = null;
		if( puid != null)
		{
			proc = new CATSpecProcess( puid, type);
		}
		else
		{
			// A fresh DefaultBOuid stands in when no id is given, so an instance never lacks one.
			proc = new CATSpecProcess( new DefaultBOuid(), type);
		}

		// The base class attaches the context before the instance is returned.
		return super.initInstance( context, proc);
	}
	
	/** This method use to run a process.
		@param parameters bookkeeping to hold parameters
	*/
	public BOResult start(Hashtable parameters)
		throws BOException
	{
		_manager = PortalAccessManager.getPortalAccessManager();
		StringBOuid 	sboid = new StringBOuid("XML", "");
		
		// One StringBOuid is reused for both lookups, and its UID is reset before each one.
		sboid.setUID("_portal_driver");
		String driver=getValueOn(sboid,parameters);
		
		sboid.setUID("_portal_environment");
		String environment=getValueOn(sboid,parameters);

		// The driver and environment pick the access model; both may be null when neither
		// attributes nor parameters hold them.
		_PAccessModel=_manager.getPortalAccessModel(driver,environment);
		if(_PAccessModel==null)throw new BOException("AccessModel not supported on "+driver+" in "+environment);
		
		// start only resolves the access model. runForward relies on _PAccessModel being set here
		// first.
		return runForward(parameters);
	}
	
	/**	The main engine API
		This method is in charge to run the process.
		@param pars table keeping all the information transmitted by sender
		@return a result object, see com.lanvebex.corefoundation.BODataInterfaces.BOResult
		@see com.lanvebex.corefoundation.BODataInterfaces.BOResult
		*/
	public BOResult runForward(Hashtable pars)
		throws BOException
	{
		CATSpecRequest request=null;
		StringBOuid 	sboid = new StringBOuid("XML", "");
		
		sboid.setUID("_portal_commandKey");
		String commandKey=getValueOn(sboid,pars);
		
		if(commandKey==null)throw new BOException("The command key is not defined");
		try{
			// This cast requires that the manager returned a PortalAccessModel and not some other
			// PortalAccessModelIF.
			request=((PortalAccessModel)_PAccessModel).getRequestFromKey(commandKey);
		
		if( pars == null)
			pars = new Hashtable<>();

		BOuid[] luids = null;
		int lqtyUids = 0;
		// If the attribute ids cannot be read, no attributes are copied and the request still
		// runs.
		try
		{
			luids = this.getAttributesUid(this._context);
			lqtyUids = luids.length;
		}
		catch( BOException e){
		}

		for( int lCount = 0; lCount < lqtyUids; lCount++)
		{
			Object lVal = this.getAttributeValue(luids[lCount]);
			if(lVal != null){
				// Process attributes are written over caller parameters that use the same key
				// string; null values are skipped.
				pars.put(luids[lCount].getAsString(),lVal);
			}
		} // end of for

		PAResult result= ((PortalAccessModel)_PAccessModel).executeRequest(request,pars);

		DefaultBOResult boResult;
		// 2/2 marks the process as terminated, and 1/0 marks a step that is still going on.
		if(result.isLastStep()){
			boResult= new DefaultBOResult(	2, 
						2,
						"Process "+request.getName()+" terminated");
			
		}else{
			boResult= new DefaultBOResult(	1, 
						0,
						"");	
		}

if(result.getMask()!=null){
	java.util.Hashtable<String,Object> hidden=result.getMask().getHiddenAttributes();
	Enumeration enumeration=hidden.keys();
	while(enumeration.hasMoreElements()){
		String key = (String)enumeration.nextElement();
		// copy each hidden attribute onto the process
		try{
		// A hidden attribute that fails to set is only printed, and the other attributes are still
		// copied.
		setAttributeValue(	_context,new StringBOuid("", key), hidden.get(key));
		}catch(BOException boe){boe.printStackTrace();}
	}
}

		return boResult;
		}catch(PortalAccessException pae){throw new BOException(pae.getMessage());}
	}


	protected String getValueOn(BOuid aUid, Hashtable table)
		throws BOException
	{
		// A value already set as a process attribute takes precedence over the same key in the
		// parameter table.
		Object currentValue=this.getAttributeValue( aUid );
		
		if( currentValue == null)
		{
			if( table != null)
			{
				// The table is keyed by the uid's string form.
				currentValue = table.get( aUid.getAsString());
			}
			if( currentValue != null)
			return(currentValue.toString());
			else
				return null;
		}
		else{
			return(currentValue.toString());
		}
	}
}
