/*
 * Forwards a request's XML to a "PLM_SOPRequest" command built from the session's logon token, and
 * returns the command's output bytes wrapped in a RepeaterOutput. The request server calls
 * getInputData first to get the RepeaterInput that parses the request, then processRequest, which
 * reads that input without a null check. A static table of command names decides whether
 * AutoRefresh is set, with one extra case for ExpandQuery. Every failure path returns an empty
 * output object rather than null.
 */
package com.lanvebex.catjplmsopimplev5.sopreqhandlerev5.repeater;

import com.lanvebex.catjplmsopimplev5.sopjimplev5.CommandFactory;
import com.lanvebex.catjplmsopinterfaces.sopjinterfaces.SOPILogonToken;
import com.lanvebex.catjplmsopserver.soprequesthandlers.RequestHandler;
import com.lanvebex.catjplmsopserver.soprequesthandlers.XmlInputData;
import com.lanvebex.catjplmsopserver.soprequesthandlers.XmlOutputData;
import com.lanvebex.catjsystem.CATSession;
import com.lanvebex.vpm.infrastructure.ENOVIAppCommand;

import java.util.HashMap;

public class Repeater extends RequestHandler
{
   
   /**
    * Created on the first getInputData call and then reused, so the parsed parameters stay
    * available to processRequest.
    */
   private RepeaterInput _input;

   public Repeater(CATSession p_session) 
   {
      _session = p_session;
   }
	
   /**
    * Returns the RequestHandler-specific InputData object, created on first use,
    * to which the input data from the request will be passed to be parsed.
    */
   public XmlInputData getInputData() {
      System.out.println("Within getInputData");
      if (_input == null) {
         System.out.println("Within getInputData: _input was NULL");
         _input = new RepeaterInput();
      }
      return _input;
   }

   /**
    * Handle the request. 
    * Create an instance of the RequestHandler-specific OutputData object, fill it with 
    * the request-specific objects, and return this object.
    */
   public XmlOutputData processRequest() {
      System.out.println("Repeater::handleRequest");

      // Created before any work so each exit path, including the catch, returns a non-null object,
      // which writes nothing until setOutputData is called.
      RepeaterOutput retv = new RepeaterOutput();
      try {
         // Get the SOPILogonToken property from the session.
         SOPILogonToken tok = (SOPILogonToken)_session.getProperty("SOPILogonToken");
         if (tok == null) {
            // Without a token no command can be built, so the empty output is returned.
            return retv;
         }
         ENOVIAppCommand cmd = CommandFactory.createCommand("PLM_SOPRequest", tok);
         // For example "BasicQuery" is a key in the table, so AutoRefresh is set; "ExpandQuery" is
         // not, so it is handled separately below.
         if (refreshServer(_cmdName)) {
            cmd.setParameter("AutoRefresh", true);
         }
         // Take care of the special case of ExpandQuery that is run directly from 
         // CATImmRefreshCmd
         if (0 == _cmdName.compareTo("ExpandQuery")) {
            // Null when the request had no InputParm named ActiveCmdInfo.
            String activeCmdInfo = _input.getStringValue("ActiveCmdInfo");
            if (activeCmdInfo != null && activeCmdInfo.length() > 0) {
               if (0 == activeCmdInfo.compareTo("CATImmRefreshCmd")) {
                  cmd.setParameter("AutoRefresh", true);
                  System.out.println("Setting AutoRefresh to true for this ExpandQuery for CATImmRefreshCmd");
               }
            }
         }
         cmd.setParameter("CmdName", _cmdName);
         // Passes the raw request XML, not the parsed parameter map.
         cmd.setParameter("InputData", _input.getInputData());

         boolean execOk = cmd.execute();
         System.out.println("PLM_SOPRequest execute ok = "+execOk);

         byte[] xmlout = null;
         if (execOk) {
            // A failed cast or a null result throws here, lands in the catch, and leaves retv
            // empty.
            xmlout = (byte[])cmd.getStreamableResult("OutputDataStream").getObject();
            retv.setOutputData(xmlout);
         }
      } catch(Exception e) { e.printStackTrace(); }
      return retv;
   }

   /**
    * Used as a set of command names: only the keys are looked up, and the values are placeholders.
    */
   private static HashMap _autoRefreshCmds = new HashMap();
   static {
    _autoRefreshCmds.put("GetAdminXML", "");
    _autoRefreshCmds.put("GetStaticFile", "");
    _autoRefreshCmds.put("PutStaticFile", "");
    _autoRefreshCmds.put("GetMetaDataFilesForDomain", "");
    _autoRefreshCmds.put("GetMetaDataXML", "");
    _autoRefreshCmds.put("QueryCount", "");
    _autoRefreshCmds.put("BasicQuery", "");
    _autoRefreshCmds.put("QueryCountPVS", "");
    _autoRefreshCmds.put("BasicQueryPVS", "");
    _autoRefreshCmds.put("GetExposedObjects", "");
    _autoRefreshCmds.put("GetPointingConnections", "");
    _autoRefreshCmds.put("GetLightPointingConnections", "");
    _autoRefreshCmds.put("LightQuery", "");
	_autoRefreshCmds.put("ExchangeAutomation", "");	   
   }
   
   /**
    * True only when cmdName is one of the keys above; an unlisted or null name gives false.
    */
   private static final boolean refreshServer(String cmdName) {
      if (_autoRefreshCmds.get(cmdName) == null) {
         return false;
      } else {
         return true;
      }
   }
}
