package com.lanvebex.pprjnavigatorsmarteam.pprnstadapter.convertor;

import com.lanvebex.PPRNBbase.exception.CATPPRAccessError;
import com.lanvebex.PPRNBbase.exception.TranslateServiceException;
import com.lanvebex.PPRNBbase.interfaces.ITranslateService;
import com.lanvebex.PPRNBbase.uid.PortalUID;
import com.lanvebex.PPRNBbase.utils.EncodeDecodeString;
import com.lanvebex.PPRNBbase.utils.UIDTranslateUtils01;
import com.lanvebex.PPRNBregistry.services.adapter.PPRSettingAdapter;
import com.lanvebex.PPRNBregistry.services.register.WSRegisterManager;
import com.lanvebex.PPRNBregistry.services.viewer.PPRViewerServices;
import com.lanvebex.catjsystem.CATServletManager;
import com.lanvebex.catjsystem.CATSession;
import com.lanvebex.catjsystem.catjsymonitor.CATIMonitor;
import com.lanvebex.catjsystem.catjsymonitor.CATMonitorManager;

import java.util.Hashtable;
import java.util.StringTokenizer;

/**
 * <b>Role:</b><br>
 * <b><p>This is a translate service implementation for the SmarTeam import.
<p>
The translate service is used to decode the M1 UID (the PortalUID) in order to retrieve the UID that could be used by the viewing component.

</b>
 */
public class PPRSmartTranslateService implements ITranslateService
{
	/**
	 * One monitor shared by all instances; text traces are only built when tracing level 1 is on.
	 */
	private static CATIMonitor	_trace			= CATMonitorManager.get("PPRSmartTranslateService");

		/** getName
	 *
	 * @return return the name of our plugin
	 */
	public String getName()
	{
		return "PPRSmartTranslateService";
	}

        /** getVersion
        *
        * @return return the version of this translate service
        */

        public  int getVersion()
        {
                return 0;
        }

	
	/**
	 * Translate the SmarTeam PortalUID to the SmarTeam DS UID
	 * @param iPortalUID
	 * @return
	 */
	public final static String getSmarTeamTranslationID(PortalUID iPortalUID)
	{
		//UID/TeamPDM/default/CLASSID.EQ.ddd.AND.OBJECTID.EQ.ddd.AND.Vers.EQ.1.Extension
        //prefix/adapter/env/ID
		final String           ID = iPortalUID.getID();
		// The ID must hold at least two "#"-separated tokens, class id first and object id second,
		// or nextToken throws; extra tokens are ignored. Example: ID "12#345" with extension
		// "CATPart" gives
		// "UID/TeamPDM/default/CLASSID.EQ.12.AND.OBJECTID.EQ.345.AND.Vers.EQ.1.CATPart".
		final StringTokenizer  st = new StringTokenizer(ID, "#");

		final String  result = new StringBuffer().append("UID/TeamPDM/default/CLASSID.EQ.").
                                                  append(st.nextToken()). 
                                                  append(".AND.OBJECTID.EQ.").
                                                  append(st.nextToken()).
                                                  append(".AND.Vers.EQ.").
                                                  append(1).
                                                  append(".").
                                                  append(iPortalUID.getExtension()).
                                                  toString();
												  
		return result;
	}
	
	public final static String getSmarTeamFileID(PortalUID iPortalUID)
	{
		//UID/File/default/EncodedID.Type
        //prefix/adapter/env/ID
		String  ID = iPortalUID.getID();
		
		if(ID.startsWith("SMARTEAM://_STFILE_"))
			ID = ID.substring("SMARTEAM://_STFILE_".length());
		
		if(ID.endsWith("%VERS_1"))
			ID = ID.substring(0, ID.length() - "%VERS_1".length());
		
		final String  result = new StringBuffer().append("UID/File/default/").
										  append(EncodeDecodeString.encode(ID)).
										  append(".").
										  append(iPortalUID.getType()).
										  toString();
		
		return result;
	}
	
	/**
	 * @param  iUIDToTranslate The PortalUID
	 * @return The DS URI (see above).
	 */

	public java.lang.String translate(PortalUID iUIDToTranslate) throws TranslateServiceException
	{
		// Are we trying to trace this method call?...
		if( _trace.isTracing( 1 ) )
		{
			_trace.traceText("translate(" + iUIDToTranslate + ")");
		}

        	// URL of the download servlet for native viewer formats.
		String sResult = null;
		
        // Returns before the session or settings are read, so a null UID never reaches the
        // branches below.
        if (iUIDToTranslate == null )
        {
        	UIDTranslateUtils01 tsu = new UIDTranslateUtils01("Null", "Null");
        	
            return tsu.getXMLStream();
        }

		// Get the current session.
		CATSession	session		= CATSession.getCurrentSession();
		Hashtable	paramH = iUIDToTranslate.extractParameters();
		String      origin = iUIDToTranslate.getAdapter();
        String      type = iUIDToTranslate.getExtension();
        // Yields an empty string only when the UID has no parameters at all; with parameters but
        // no "Nickname" entry it is null.
        String      osze = (paramH == null ? ""  : (String)paramH.get("Nickname") );
        
        PPRSettingAdapter setting = null;
 
        // This default survives when loading the setting fails or the setting gives no OS.
        String os  = "WINDOW";
        
        try 
        {
          setting = PPRSettingAdapter.loadSettingAdapter(iUIDToTranslate.getAdapter());
          if ( setting.getOS() != null ) os = setting.getOS().toUpperCase();
        } 
        catch (CATPPRAccessError e1) 
        {
          // A load failure is only traced, leaving setting null, so the DMU branch below falls
          // back to server "none".
          _trace.traceException("translate", e1);
          e1.printStackTrace();
        }

		// Detect a "SMARTEAM://" uid and use a DMU
    	if(iUIDToTranslate.getID().startsWith("SMARTEAM://"))
    	{
    		// File UIDs take the DMU path whatever the viewer format, and return before the
    		// native-format check.
    		final String  FileUID = getSmarTeamFileID(iUIDToTranslate);
    		UIDTranslateUtils01 tsu = new UIDTranslateUtils01(osze, iUIDToTranslate.toString(), iUIDToTranslate.getExtension());
        	Hashtable init = new Hashtable();
        	init.put("id", FileUID);
    		tsu.initWithDefTypeDMU(os, init);
    		
            String  pXMLstrResult = tsu.getXMLStream();  
            
            if(_trace.isTracing(1))
            	_trace.traceText("translate tsu.getXMLStream()=" + pXMLstrResult);
            
        	return(pXMLstrResult);    		
    	} 
    	
		// Should we use a DMU?... 
		boolean  useDMU = ! PPRViewerServices.isViewerFormatNative (session, iUIDToTranslate);
       
        // Holds nickname, full UID text and extension; one of the init calls below configures it
        // before getXMLStream.
        UIDTranslateUtils01 tsu = new UIDTranslateUtils01(osze, iUIDToTranslate.toString(), iUIDToTranslate.getExtension());

		if(useDMU)
		{
			// Create a Hashtable to hold the params for the DMU...
			Hashtable  paramHT = new Hashtable();
			paramHT.put("db", "TeamPDM");

			String server = null;
			if (setting != null) server = setting.getParameterValue("TES_SERVER");

			// Used when no setting was loaded or it has no TES_SERVER parameter.
			if (server == null) server = "none";

			paramHT.put("server", server);
			
			WSRegisterManager wsrmngr = WSRegisterManager.getRegisterManager(session);

			String user = wsrmngr.getConnectionInfo(origin, "User");
			String pwd = wsrmngr.getConnectionInfo(origin, "Password");
								
			// Credentials are added only when the register manager has them; the password goes
			// under the key "spwd".
			if (user != null) paramHT.put("user", user);
	        if (pwd != null) paramHT.put("spwd", pwd);
            
            // The extension is lowercased first, so "CATProduct" also matches; products get a
            // builder with "CATSmt" plus source adapter and origin environment, while other types
            // get a DMU with the same UID under "id".
            if(type.toLowerCase().equals("catproduct"))
            {
            	final String  UID = getSmarTeamTranslationID(iUIDToTranslate);
				paramHT.put("UId", UID);
	            paramHT.put("source", iUIDToTranslate.getAdapter());
	            paramHT.put("origin", iUIDToTranslate.getEnvironment());
	            
            	tsu.initWithDefTypeBuilder (os, paramHT, UID, "CATSmt");
            }
            else
            {
            	final String           UID = getSmarTeamTranslationID(iUIDToTranslate);
				paramHT.put("id", UID);
				
				tsu.initWithDefTypeDMU(os, paramHT);
            }
		}
		else
		{			
			try 
			{
		          // Result is the servlet URI, then "/start?PortalUID=", then the encoded UID
		          // text. If this fails the error is traced and tsu gets no URL, but the stream is
		          // still requested below.
		          StringBuffer suri    = new StringBuffer(CATServletManager.getURI(session, "pprwsdownload")).append("/"); 
		          StringBuffer upath   = new StringBuffer("start?PortalUID=");
		          upath.append(EncodeDecodeString.encode(iUIDToTranslate.toString()));
		          sResult = suri.append(upath).toString();
		          
		          tsu.initWithDefTypeUrl(sResult);
	        } 
			catch (Exception e) 
			{
				_trace.traceException("translate", e);
				e.printStackTrace();
			}	
		}
		
		String  pXMLstrResult = null;
		
        try 
        {
		          pXMLstrResult = tsu.getXMLStream();
                  if(_trace.isTracing(1))
                  {
                                // Long streams are cut to 1024 characters plus "..." in the trace
                                // only; the full stream is returned.
                                String endxml = pXMLstrResult.length() > 1024 ? pXMLstrResult.substring(0, 1024) + "..." : pXMLstrResult;	
	                        _trace.traceText("translate tsu.getXMLStream()=" + endxml);
                  }
		}
		catch (Exception e) 
		{
			_trace.traceException("translate", e);
			e.printStackTrace();
			
			// A stream failure gives null, unlike a null UID, which gives a placeholder stream.
			return(null);
		}

		return(pXMLstrResult);
	}
}
