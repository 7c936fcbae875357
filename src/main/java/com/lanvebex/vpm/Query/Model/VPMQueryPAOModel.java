/*
 * Connects to a people-and-organization query service on a VPM server and answers lists of people,
 * organizations and role names. The constructor launches and connects to the server, and only on
 * success creates an InitializationWorker. The worker's construct method binds to the platform
 * factory and obtains a QueryManager and a Query. Each list method reads that Query from the
 * worker's result, wraps the remote call in a waiting cursor and returns the string array, or null
 * on any failure. The worker reaches the model's server marker, host and crash text through its
 * parent reference.
 */
package com.lanvebex.vpm.Query.Model;

import com.lanvebex.catweb.base.catlet.model.CATGlobalFactoryIDLHelper;
import com.lanvebex.catweb.base.util.CommonSupport;
import com.lanvebex.catweb.base.util.Trace;
import com.lanvebex.vpm.base.util.SwingWorker;
import com.lanvebex.vpm.base.util.VpmLanguage;
import com.lanvebex.vpm.base.util.VpmModel;
import com.lanvebex.vpm.base.util.VpmUtilities;
import com.lanvebex.vpm.idl_interfaces.VPM_ErrorManager.VPMServerException;
import com.lanvebex.vpm.idl_interfaces.VPM_PeopleOrgQuery.Query;
import com.lanvebex.vpm.idl_interfaces.VPM_PeopleOrgQuery.QueryManager;
import com.lanvebex.vpm.idl_interfaces.VPM_PeopleOrgQueryFactoryHelper;

import java.util.Vector;

import org.omg.CORBA.SystemException;

public class VPMQueryPAOModel extends VpmModel 
{
	//------------------
	// Attributes
	//------------------
   	private String markerServer = null;
    	/**
    	 * Host of this instance; the worker reads it through its parent model.
    	 */
    	private String myServerHost = "";
    
    	public static Trace VPMQueryTrace = Trace.getInstance("Query_Trace");  		
    	/**
    	 * Localized crash text, also appended to CORBA failures reported by the worker.
    	 */
    	public String strCrashMess        = VpmLanguage.VPMQueryRB.getString("crash.ErrMessage");    	
    	/**
    	 * Stays null when the server could not be launched or connected. The list methods then
    	 * fail inside their try block and return null.
    	 */
    	private InitializationWorker initWorker = null;
    	private Vector listOfPeople;

	//-----------------------------------
	// CTOR
	//-----------------------------------
	public VPMQueryPAOModel(String serverName, String serverHost)
	{
		super(serverName, serverHost);
		// Stored separately because the nested worker reads this field directly when binding to
		// the factory.
		myServerHost  = new String( serverHost );
		// Connection happens during construction, so a model is ready for queries, or permanently
		// without a worker, once the constructor returns.
		connectToServer( serverHost );
	}
	
	//-----------------------------------------------------
	// connectToServer
	//-----------------------------------------------------
	private void connectToServer( String server )
	{
		//init
		VPMQueryTrace.println( "VPM : connectToServer -> Trying to connect" );
		// launchVPMServer is inherited from VpmModel. A null marker means no worker is created.
		markerServer = launchVPMServer();
		if ( markerServer == null )
		{
			VPMQueryTrace.println( "VPM : connectToServer -> Null markerserver" );
			return;
		}
		
		//Connect to the VPMServer
		boolean isConnected = connectServer( markerServer, 100 );
		if ( isConnected == true ) VPMQueryTrace.println( "VPM : connectToServer -> Connection established !" );
		if (isConnected)
		{
		    // The worker is built only after a confirmed connection, since its construct step
		    // binds using markerServer.
		    initWorker = new InitializationWorker(this);
		}
	}
	
	//=================================================================
	// getListOfPeopleFromServer
	//=================================================================
	public String[] getListOfPeopleFromServer()
	{
		String        receptArray[] = null;
		SwingWorker searchWorker    = null;
	
		CommonSupport.showWaitingCursor();
		try
		{
		    // getQueryRef reads the worker's result through get(). If initWorker is null or
		    // construct returned null, the resulting exception is caught below and null is
		    // returned.
		    receptArray = initWorker.getQueryRef().getIdPeoples();
		} 
		catch ( Exception e)
		{
		    // The cursor must be hidden here because the hide call after the try block is not
		    // reached on failure.
		    CommonSupport.hideWaitingCursor();
		    VPMQueryTrace.println( "List of people Request failed.\nUnexpected exception:\n" + e.toString() );
		    e.printStackTrace();
		    return null;
		}			 	
		CommonSupport.hideWaitingCursor(); 
		
		if ( receptArray != null )
		{
			return ( receptArray );
		}
		else return null;
	}
	
	//=============================================================
	// getListOfOrganizationFromServer
	//=============================================================
	public String[] getListOfOrganizationFromServer()
	{
		String receptArray[]               = null;
		SwingWorker searchWorker           = null;
			
		CommonSupport.showWaitingCursor();
		try
		{
			// Same flow as the people list, asking the Query for organization identifiers.
			receptArray     = initWorker.getQueryRef().getIdOrga();			
		} 
		catch ( Exception e)
		{
			CommonSupport.hideWaitingCursor();
			VPMQueryTrace.println( "List of organization Request failed.\nUnexpected exception:\n" + e.toString() );
			e.printStackTrace();
			return null;
		}			
		CommonSupport.hideWaitingCursor(); 
		
		if ( receptArray != null )
		{
			return ( receptArray );
		}
		else return null;
	}

	//=============================================================
	// getListOfRolesFromServer
	//=============================================================
	public String[] getListOfRolesFromServer()
	{
		String receptArray[] = null;
		SwingWorker searchWorker = null;
			
		CommonSupport.showWaitingCursor();
		try
		{
			// Role names come from the same Query reference.
			receptArray = initWorker.getQueryRef().getNameRoles();
		}
		catch (Exception e)
		{
			CommonSupport.hideWaitingCursor();
			// Unlike the other two list methods, failures here are written to standard output
			// rather than to the query trace.
			System.out.println("List of Role Request failed.\nUnexpected exception:\n" + e.toString());
			e.printStackTrace();
			return null;
		}			
		CommonSupport.hideWaitingCursor();
		
		if ( receptArray != null )
		{
			return ( receptArray );
		}
		else return null;
	}
	
	/*--------------------------------------------------------
        | CLASS InitializationWorker
        | -- retrieves the people/organization query references
        | -- from the VPM server
	----------------------------------------------------------*/
	protected static class InitializationWorker extends SwingWorker
	{
		//----------------------------------------------------
		// Attributes
		//----------------------------------------------------
		private final VPMQueryPAOModel parentModel;
	    
		//-------
		// CTOR
		//-------
		public InitializationWorker(VPMQueryPAOModel parentModel )
		{
			super("VPMQueryPAOModel : InitializationWorker");
			// Being static, the class cannot see the model's fields implicitly, so it keeps this
			// reference to read markerServer, myServerHost and strCrashMess.
			this.parentModel = parentModel;
		}
		
		protected void finalize()
		{
		}
				
	        /*--------------------------------------------------------
	        | Init
	        ----------------------------------------------------------*/
	         public Object construct()
	         {
			// Holds both references and is returned as the worker's result, so getQueryManagerRef
			// and getQueryRef can cast get() back to it.
			VPMQueryInitRefs refServants = new VPMQueryInitRefs();
		 
			//Init the Query Manager on the VPMServer
			try
			{
				//Retrieve VPMQueryManager Reference through the platform factory
				refServants.refQueryPAOManager = VPM_PeopleOrgQueryFactoryHelper.narrow(
						CATGlobalFactoryIDLHelper.bind(parentModel.markerServer,parentModel.myServerHost)
						.createFactory("VPM_PeopleOrgQueryFactoryImplementation","VDA0OrbPeopleOrg")).create();
				
				//Retrieve VPMQuery Reference
				refServants.refQueryPAO = refServants.refQueryPAOManager.create();

				VPMQueryTrace.println( "VPM : QueryPAOManagerRef = " + refServants.refQueryPAOManager );
				VPMQueryTrace.println( "VPM : QueryPAORef = " + refServants.refQueryPAO );				
			}
			catch (VPMServerException e1)
			{
				// Server-side errors are shown in the VPM error dialog, and the worker result
				// becomes null.
				VPMQueryTrace.println( "VPM : Initialization -> Caught VPMServerException " + e1 );
				VpmUtilities.displayVPMErrorDialog(e1);	
				return null;
			}
			catch (org.omg.CORBA.SystemException se) 
			{
				// CORBA system failures send the crash message with the exception text appended,
				// and the result is null as well.
				VPMQueryTrace.println( "VPM : Initialization -> CORBA Systemexception " + se );
				CommonSupport.sendNonAckMessage(1, ( parentModel.strCrashMess  + se) );
				se.printStackTrace();
				return null;
			}			
			return refServants;
	       }
	 	     
	        protected QueryManager getQueryManagerRef()
	        {
	            // Casts the worker result. When construct returned null, this dereference throws a
	            // NullPointerException, which the list methods catch.
	            return ((VPMQueryInitRefs)get()).refQueryPAOManager;
	        }

	        protected Query getQueryRef()
	        {
	            return ((VPMQueryInitRefs)get()).refQueryPAO;
	        }
				
		//----------------------------------------------------------------------------------
		// Nested Class to return the References 
		//----------------------------------------------------------------------------------
		protected class VPMQueryInitRefs
		{
			protected QueryManager refQueryPAOManager = (QueryManager)null;
			protected Query refQueryPAO = (Query)null;
			/**
			 * Clears both references when the holder is finalized.
			 */
			protected void finalize()
			{
				refQueryPAOManager = null;
				refQueryPAO = null;
			}
		} 
	} //End InitializationWorker
}
