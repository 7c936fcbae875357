/*
 * Turns a portal UID into the XML stream held by a UIDTranslateUtils01 built from the UID's
 * nickname, string form and type. A native viewer format fetches the document bytes from the
 * engine, but only after a security check passes. Any other format fills a Hashtable of connection
 * settings and an identifier list, and hands them to a builder chosen by the UID type. Every exit
 * returns ptutils.getXMLStream(), so an early return yields whatever ptutils holds at that moment.
 * The OS from the "Classic VPM1" setting is passed to each builder.
 */
package com.lanvebex.convertor;

import com.lanvebex.PPRNBbase.exception.CATPPRAccessError;
import com.lanvebex.PPRNBbase.exception.CATPPRCtrlError;
import com.lanvebex.PPRNBbase.exception.TranslateServiceException;
import com.lanvebex.PPRNBbase.interfaces.ITranslateService;
import com.lanvebex.PPRNBbase.uid.PortalUID;
import com.lanvebex.PPRNBbase.utils.UIDTranslateUtils01;
import com.lanvebex.PPRNBregistry.controler.PPREngineControler;
import com.lanvebex.PPRNBregistry.services.adapter.PPRSettingAdapter;
import com.lanvebex.PPRNBregistry.services.register.WSRegisterManager;
import com.lanvebex.PPRNBregistry.services.viewer.PPRViewerServices;
import com.lanvebex.catjsystem.CATSession;
import com.lanvebex.catjsystem.catjsymonitor.CATIMonitor;
import com.lanvebex.catjsystem.catjsymonitor.CATMonitorManager;
import com.lanvebex.catweb.accessmodel.exception.SecurityManagerException;
import com.lanvebex.catweb.accessmodel.resourcemanager.PortalAccessManager;
import com.lanvebex.catweb.accessmodel.resourcemanager.PortalAccessModel;
import com.lanvebex.catweb.accessmodel.security.SecurityManagerIF;
import com.lanvebex.catweb.databackend.dataType.Driver;

import java.util.Hashtable;

/**
 * Class: VPMTranslateService
 * Desc: This class implements the service to get data stream.
 *
 */
public class  VPMTranslateService implements ITranslateService
{
	/**
	 * Shared by every instance; detail messages are written only when tracing level 1 is active.
	 */
	private static CATIMonitor _trace = CATMonitorManager.get("VPMDriverServiceImpl");

	public  String    getName () { return  "VPMTranslateService" ;}
	public  int       getVersion () {return 0 ;}

//###################################################################################
// PUBLIC METHOD
//###################################################################################

	//----------------------------------------------------------------------------------
	/**
	 * translate source document by translateservicexml into stream.
	 */
	public String translate(PortalUID puid) throws TranslateServiceException
	{
		if (_trace.isTracing(1)) _trace.traceText("VPMTranslateService.translate("+puid+")");

		// A null UID gives null, not an empty XML stream.
		if (puid == null) return null;
		// "UNIX" stays the OS when the setting cannot be loaded or reports none; a reported value
		// is uppercased, so "nt" becomes "NT".
		String os = "UNIX";
		try
		{
			PPRSettingAdapter setting = PPRSettingAdapter.loadSettingAdapter("Classic VPM1");
			if (setting.getOS()!=null) os = setting.getOS().toUpperCase();
		}
		catch (CATPPRAccessError e)
		{
			// A setting load failure is only traced and printed, and translation goes on with the
			// default OS.
			_trace.traceException("VPMTranslateService.translate",e);
			e.printStackTrace();
		}

		CATSession session = CATSession.getCurrentSession();
		// This check decides which of the two main branches runs: document stream or builder
		// configuration.
		boolean isViewerFormat = PPRViewerServices.isViewerFormatNative(session,puid);

		String dID  = puid.toString(); //$NON-NLS-1$
		Hashtable Params = puid.extractParameters();
		// Nickname is the empty string when the UID has no parameters, and null when the
		// parameters lack a "Nickname" entry.
		String Nickname =  (Params!=null)? (String)Params.get("Nickname") : "";  //$NON-NLS-1$ //$NON-NLS-2$

		// ptutils collects the result for every path below; its getXMLStream() is what the method
		// returns.
		UIDTranslateUtils01 ptutils = new UIDTranslateUtils01(Nickname,dID,puid.getType());

		if(isViewerFormat)
		{
      try
      {
      	//-- Retrieve the Driver object
      	Driver driver = (Driver)WSRegisterManager.getRegisterManager().getDatas(puid.getAdapter());
      	// The driver comes from the registry by adapter name, and its hashCode as a string is the
      	// key used to find the access model.
      	if(driver!=null){
          	//-- Retrive the PortalAccessModel object
          	PortalAccessModel pacmo = (PortalAccessModel)PortalAccessManager.getPortalAccessManager().getPortalAccessModel(""+driver.hashCode()); //$NON-NLS-1$
          	//-- Check the security
          	String[] uuids = new String[1];
          	System.out.println("uuids[0] ="+puid.getID()); //$NON-NLS-1$
          	uuids[0] = puid.getID();
          	SecurityManagerIF checkProc = pacmo.getSecurityManager();
        		String[] res = null;
        		try {
        			// The checker gets a one-element array holding the UID's ID. The code goes on
        			// to fetch the document only when it returns a non-empty array whose first
        			// element equals that ID; a null result, an empty one, a different first
        			// element or a SecurityManagerException all return the XML before any content
        			// is added.
        			res = checkProc.checkProcess("CheckOpenModelSecurity",uuids); //$NON-NLS-1$
        			System.out.println("res="+res); //$NON-NLS-1$
        			if (res==null){
        				return  ptutils.getXMLStream();
        			}
        			else {
        				System.out.println("res length="+res.length); //$NON-NLS-1$
        				if(res.length==0){
        					//rien ne se test
        					return  ptutils.getXMLStream();
        				}else{
            			System.out.println("res[0]="+res[0]+" uid.getID()="+puid.getID()); //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
            			if(res[0].equals(puid.getID()) == false){
            				//pas le meme id
            				System.out.println("res[0]="+res[0]+" uid.getID()="+puid.getID()+" not equals"); //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$ //$NON-NLS-4$
            				return  ptutils.getXMLStream();
            			}
        				}
        			}
        		}catch (SecurityManagerException e) {
        			e.printStackTrace();
        			return  ptutils.getXMLStream();
        		}
      	} else {
      		System.err.println("Driver is null"); //$NON-NLS-1$
      		return  ptutils.getXMLStream();
      	}
        // Only a non-null, non-empty byte array initializes ptutils, so a missing or zero-length
        // stream still returns the uninitialized XML.
        byte[] Tstream = PPREngineControler.getPPRWSEngine().getDocumentStream(CATSession.getCurrentSession(),puid);
        if (Tstream!=null && Tstream.length>0) ptutils.initWithDefTypeStream(Tstream);
      }
      catch (CATPPRCtrlError e)
      {
        // An engine control error is traced and falls through to the final return with ptutils as
        // it stands.
        _trace.traceException("VPMTranslateService.translate",e);
        e.printStackTrace();
      }
		}
		else
		{
			// The type is lowercased, so "Part_List" and "CATProduct" match the literals below.
			String type = puid.getType().toLowerCase();

			String configH = null;
			if (Params!=null)
			{
				configH = (String)Params.get("ConfigH"); //$NON-NLS-1$
			}

			// Identify the server
			Hashtable init = new Hashtable();
			// A missing TES_SRVDB connection entry is replaced by a placeholder, so the builder
			// always receives a "server" key.
			String server = WSRegisterManager.getRegisterManager(session).getConnectionInfo(puid.getAdapter(),"TES_SRVDB"); //$NON-NLS-1$
			init.put("server", (server== null)? "NotDefined_TES_SRVDB": server);	//$NON-NLS-1$ //$NON-NLS-2$

			if (_trace.isTracing(1)) _trace.traceText("VPMTranslateService.translate type="+type+" u_cfg="+configH); //$NON-NLS-1$ //$NON-NLS-2$

			// part_list uses the "VPMServer" database and the connection keys "User", "Password"
			// and "Role"; other types use "VPM" with "TES_USER" and "TES_PWD".
			if(type.equals("part_list")) //$NON-NLS-1$
			{
				// Configuring database
				init.put("db", "VPMServer"); //$NON-NLS-1$ //$NON-NLS-2$

				// configuring User
				String user = WSRegisterManager.getRegisterManager(session).getConnectionInfo(puid.getAdapter(), "User"); //$NON-NLS-1$
				init.put("user", (user== null)? "NotDefined_TES_USER": user);	//$NON-NLS-1$ //$NON-NLS-2$

				// configuring Password
				String pwd = WSRegisterManager.getRegisterManager(session).getConnectionInfo(puid.getAdapter(), "Password"); //$NON-NLS-1$
				init.put("pwd", (pwd== null)? "NotDefined_TES_PWD": pwd); //$NON-NLS-1$ //$NON-NLS-2$

				// configuring Role
				String role = WSRegisterManager.getRegisterManager(session).getConnectionInfo(puid.getAdapter(), "Role"); //$NON-NLS-1$
				init.put("role", (role== null)? "NotDefined_TES_ROLE": role);	//$NON-NLS-1$ //$NON-NLS-2$

				// Configuring UId
				init.put("UId", ""); //$NON-NLS-1$ //$NON-NLS-2$

				// Split the identifier into its fixed-width parts
				StringBuffer idList = new StringBuffer();
				// The ID must be at least 66 characters long, otherwise the substring calls throw
				// StringIndexOutOfBoundsException, which this method does not catch.
				String id = puid.getID();

				//for DEBUGING
				if (_trace.isTracing(1)) _trace.traceText("VPMTranslateService.translate id length="+id.length());

				String magicCookie      = "";
				String magicNumber      = "";
				String typeID           = "";
				String release          = "";
				String revision         = "";

				// Fixed widths are 8, 8, 18, 16 and 16 characters, ending at offset 66.
				magicCookie = id.substring(0,8);
				magicNumber = id.substring(8,16);
				typeID      = id.substring(16,34);
				release     = id.substring(34,50);
				revision    = id.substring(50,66);

				// The list holds release, revision, magicNumber and typeID, in that order and one
				// per line, plus ConfigH as a fifth line when present.
				idList.append(release+"\n"); //$NON-NLS-1$
				idList.append(revision+"\n"); //$NON-NLS-1$
				idList.append(magicNumber+"\n"); //$NON-NLS-1$
				idList.append(typeID+"\n"); //$NON-NLS-1$

				if (configH!=null)
				{
					idList.append(configH+"\n"); //$NON-NLS-1$
				}

				// The part list builder receives the OS, the connection table, the
				// newline-separated ID list and "CATVpm".
				ptutils.initWithDefTypeBuilder(os,init,idList.toString(),"CATVpm");

				if (_trace.isTracing(1)) _trace.traceText("VPMTranslateService.translate tsu message="+ptutils.getXMLStream());
			}
			else
			{
				// Configuring Databases
				init.put("db", "VPM"); //$NON-NLS-1$ //$NON-NLS-2$

				// Configuring User
				String user = WSRegisterManager.getRegisterManager(session).getConnectionInfo(puid.getAdapter(), "TES_USER"); //$NON-NLS-1$
				init.put("user", (user== null)? "NotDefined_TES_USER": user); //$NON-NLS-1$ //$NON-NLS-2$

				// Configuring Password
				String pwd = WSRegisterManager.getRegisterManager(session).getConnectionInfo(puid.getAdapter(), "TES_PWD"); //$NON-NLS-1$
				init.put("pwd", (pwd== null)? "NotDefined_TES_PWD": pwd); //$NON-NLS-1$ //$NON-NLS-2$

				// catproduct skips the security check and passes no ID list; the full UID string
				// goes in as "UId".
				if(type.equals("catproduct")) //$NON-NLS-1$
				{
					//for NOT STREAM
					init.put("UId",puid.toString()); //$NON-NLS-1$

					ptutils.initWithDefTypeBuilder(os,init,null,null);
				}
				else
				{

        	//-- Retrieve the Driver object
        	Driver driver = (Driver)WSRegisterManager.getRegisterManager().getDatas(puid.getAdapter());
        	if(driver!=null){
            	//-- Retrive the PortalAccessModel object
            	PortalAccessModel pacmo = (PortalAccessModel)PortalAccessManager.getPortalAccessManager().getPortalAccessModel(""+driver.hashCode()); //$NON-NLS-1$
            	//-- Check the security
            	String[] uuids = new String[1];
            	System.out.println("uuids[0] ="+puid.getID()); //$NON-NLS-1$
            	uuids[0] = puid.getID();
            	SecurityManagerIF checkProc = pacmo.getSecurityManager();
          		String[] res = null;
          		try {
          			res = checkProc.checkProcess("CheckOpenModelSecurity",uuids); //$NON-NLS-1$
          			System.out.println("res="+res); //$NON-NLS-1$
          			if (res==null){
          				return  ptutils.getXMLStream();
          			}
          			else {
          				System.out.println("res length="+res.length); //$NON-NLS-1$
          				if(res.length==0){
          					//rien ne se test
          					return  ptutils.getXMLStream();
          				}else{
          					System.out.println("res[0]="+res[0]+" uid.getID()="+puid.getID()); //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
          					if(res[0].equals(puid.getID())== false){
          						//pas le meme id
          						System.out.println("res[0]="+res[0]+" uid.getID()="+puid.getID()+" not equals"); //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$ //$NON-NLS-4$
          						return  ptutils.getXMLStream();
          					}
          				}
          			}
          		}catch (SecurityManagerException e) {
          			e.printStackTrace();
          			return  ptutils.getXMLStream();
          		}
        	} else {
        		System.err.println("Driver is null"); //$NON-NLS-1$
        		return  ptutils.getXMLStream();
        	}



					// Configuring id
					init.put("id", puid.toString()); //$NON-NLS-1$

					ptutils.initWithDefTypeDMU(os,init);
				}

				if (_trace.isTracing(1)) _trace.traceText("VPMTranslateService.translate tsu message="+ptutils.getXMLStream());
			}
		}

		// Reached after viewer success, after a caught engine error, and on every non-viewer path
		// that passes its gate.
		return  ptutils.getXMLStream();
	}
}
