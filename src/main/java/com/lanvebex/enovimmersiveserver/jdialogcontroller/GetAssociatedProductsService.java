/*
 * Serves a request for the products associated with one object, whose UUID is the first line of
 * the UTF-8 request body. request() stores the session's logon token and a message catalog in
 * fields and rejects the call with 403 when there is no token. With a token, execute() runs the
 * VPMNAV_GetAssociatedProducts client command, which needs that token, so request() must run
 * first. translateResult() then rewrites the command's delimited table, localizing column titles
 * through VPMNLSUtils and formatting date columns. Any exception makes SendError() answer with a
 * catalog error message in XML instead.
 */
package com.lanvebex.enovimmersiveserver.jdialogcontroller;

import com.lanvebex.catjsystem.CATMessageCatalog;
import com.lanvebex.catjsystem.CATServlet;
import com.lanvebex.catjsystem.CATServletRequest;
import com.lanvebex.catjsystem.CATSession;
import com.lanvebex.enovimmersiveserver.jdialogutil.ImmersiveServices;
import com.lanvebex.enovwebsrvr.ews0infra.factory.ENOVCommandFactory;
import com.lanvebex.enovwebsrvr.ews0infra.interfaces.ENOVIClientCommand;
import com.lanvebex.enovwebsrvr.ews0infra.interfaces.ENOVILogonToken;
import com.lanvebex.enovwebsrvr.ews0infra.utils.WSTrace;
import com.lanvebex.enovwebsrvr.ews0infra.utils.WSTraceMgr;
import com.lanvebex.vpm.NLSSupport.util.VPMNLSUtils;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.io.Writer;
import java.text.DateFormat;
import java.util.Date;
import java.util.Locale;

public class GetAssociatedProductsService extends CATServlet
{
   	protected static final String TRACE_NAME = "ImmersiveLCAServer";
    private ENOVILogonToken _token = null; 
    private CATSession _session = null; 
    private static final String CMD = "VPMNAV_GetAssociatedProducts";
	private CATMessageCatalog _msgCatalog = null;  
	/**
	 * Captured when the instance is created; titles and dates are localized with it, while the
	 * message catalog uses the default language as it stands at each request.
	 */
	private Locale _locale = Locale.getDefault();
    /**
     * The command result uses these control characters to split a table: 0x12 ends a row and 0x11
     * separates columns.
     */
    private static final String COL_DELIMITER = String.valueOf((char)0x11);
    private static final String ROW_DELIMITER = String.valueOf((char)0x12);
	
  
  public void request(String command, CATSession Session, CATServletRequest oServRequest) throws IOException
  {
       // trace the method entry and exits
       WSTrace oMethodTrc = WSTraceMgr.startMethod(TRACE_NAME,"GetAssociatedProductsService::request()");
       String strResult = "";
       try
       {
           // acquire logon token from the session 
           _token = (ENOVILogonToken) Session.getProperty("EV5.LogonToken");
           
           // save off the session
           _session = Session;
           
           // Built before the token check so that SendError() has a catalog for any later
           // exception in this request.
           _msgCatalog = new CATMessageCatalog(_session.getEnv(), Locale.getDefault().getLanguage());

           // check for null token
           if ( _token == null )
           {
               // we have not gotten a valid token; reject the request
               oServRequest.sendError(403);
               return;
           }
           // Else stream out result
           String strUUID = getInput(oServRequest);
           // The content length is counted from the UTF-8 bytes of the result, so it matches what
           // this UTF-8 writer sends.
           Writer oWriter = new OutputStreamWriter(oServRequest.getOutput(), "UTF8");  
           strResult  =  execute(strUUID);      
           oServRequest.setContentLength(strResult.getBytes("UTF8").length);
           StreamResult(strResult, oWriter);
           oWriter.flush();
       }
       catch(Exception e)
       {
           // Covers failures in reading input, running the command and translating, so the client
           // gets an error message rather than a partial body.
           SendError(oServRequest);
       }
       finally
       {
         oMethodTrc.endMethod();
       }
   }
   
   private void SendError(CATServletRequest request)
   {
	   WSTrace oMethodTrc = WSTraceMgr.startMethod(TRACE_NAME,"GetAssociatedProductsService::getInput()");
	   try
	   {
           Writer oWriter = new OutputStreamWriter(request.getOutput(), "UTF8");	
           // Looks up the "ErrorGetAssocObjs" text and wraps it as a one-message error document
           // from ImmersiveServices.
           String strSystemMsg = _msgCatalog.get(TRACE_NAME, "ErrorGetAssocObjs");
        	String strSystemErrorMsg = ImmersiveServices.getErrorMessageXML(
      	                                          new String[] {strSystemMsg});
        	
        	request.setContentLength(strSystemErrorMsg.getBytes("UTF8").length);
            StreamResult(strSystemErrorMsg, oWriter);
            oWriter.flush();
	   }
	   catch(IOException e)
	   {	 		
		   oMethodTrc.println("Encounter IOException trying to stream error message.");
	   }
	   
       finally
       {
           oMethodTrc.endMethod();
       }
   }
   
  private String getInput(CATServletRequest request) throws IOException
  {
      // trace the method entry and exits
      WSTrace oMethodTrc = WSTraceMgr.startMethod(TRACE_NAME,"GetAssociatedProductsService::getInput()");
      String strResult = null;
      try
      {	  
          InputStreamReader oInputReader = new InputStreamReader(request.getInput(), "UTF8"); 
          BufferedReader oReader = new BufferedReader(oInputReader); 
          // Only the first line is used as the UUID; anything after it is ignored.
          strResult =  oReader.readLine();
      }
      catch (IOException e) 
      {
        oMethodTrc.println("ERROR: IOException while reading input stream!");
        throw e; // rethrow the exception
      }
      finally
      {
           oMethodTrc.endMethod(); 
      }
      return strResult;
   }
   
   public String execute(String strUUID) throws Exception
   {
	   WSTrace oMethodTrc = WSTraceMgr.startMethod(TRACE_NAME,"GetAssociatedProductsService::execute()");
	   String strResult = "";  
	   try 
	   {
		   ENOVIClientCommand oCmd = ENOVCommandFactory.createClientCommand(CMD, _token);
	       oCmd.setParameter("uuid", strUUID);
	       boolean bExecuteCmdResult = oCmd.execute();
	       // process result
	       if(bExecuteCmdResult == false)
	       {
	    	   // process error in execution.
	    	   strResult = ImmersiveServices.processResultsForError(bExecuteCmdResult, oCmd);
	    	   // An empty error text is turned into an exception, so request() answers with the
	    	   // catalog message; a non-empty error text is returned and streamed as the response
	    	   // body.
	    	   if(strResult.length() <= 0){
	   	    	throw(new Exception());
	   	       }
	       }
	       else
	       {
				strResult = oCmd.getStringResult("result");
				// Only non-blank results are rewritten; other results pass through unchanged.
				if(strResult != null && strResult.trim().length() > 0)	        
				    strResult = translateResult(strResult);
	       }
	   }
	   catch(Exception ex) 
	   {		  
		   throw ex;
	   }
	   finally
	   {
		   oMethodTrc.endMethod();
	   }
	   return strResult;
   }
  
  private String translateResult(String in)
  {
	  StringBuffer sbResult = new StringBuffer();      
	  // Row 0 is copied as is, row 1 holds column titles, row 2 holds numeric column types, and
	  // rows 3 onward hold data. String.split drops trailing empty pieces, so a row ending in
	  // empty columns yields fewer values.
	  String[] strInputLines = in.split(ROW_DELIMITER);
	      
	  sbResult.append(strInputLines[0]);
	  sbResult.append(ROW_DELIMITER);

	  // Translate headers.
	  String[] strInputColHeaders = strInputLines[1].split(COL_DELIMITER);
	  // The first title is kept as is; only the later titles are localized.
	  sbResult.append(strInputColHeaders[0]);
	  sbResult.append(COL_DELIMITER);
	  for(int i=1; i<strInputColHeaders.length; ++i){
	      sbResult.append(translateTitle(strInputColHeaders[i]));
	      if(i != (strInputColHeaders.length -1))
	    	  sbResult.append(COL_DELIMITER);
	  }
	  sbResult.append(ROW_DELIMITER);
	      
	  // Find out data type.
	  String[] strInputColTypes = strInputLines[2].split(COL_DELIMITER);
	  // The type row is only read into iTypes and is not written to the output, so the result has
	  // one row fewer than the input. A value's column index selects its type: with types "0" and
	  // "1", the second value in each data row is formatted as a date.
	  int[] iTypes = new int[strInputColTypes.length];
	  for(int i=0; i<strInputColTypes.length; ++i){
	      iTypes[i] = Integer.parseInt(strInputColTypes[i]);
	  }
	  
	  
	  for(int i=3; i<strInputLines.length; ++i){
	      String[] strInputColValues = strInputLines[i].split(COL_DELIMITER);
	      
	      for(int j=0; j<strInputColValues.length; ++j){
	          sbResult.append(translateValue(strInputColValues[j], iTypes[j]));
	          
	          if(j != (strInputColValues.length - 1))
	        	  sbResult.append(COL_DELIMITER);
	      }
	      // Every data row, the last one included, ends with a row delimiter.
	      sbResult.append(ROW_DELIMITER);
	  }
	  
	  return sbResult.toString();
  }
  
  /**
   * For "A.B.C" it first looks up "B.C" under "A", then "C" under "B", returning the first hit.
   * After that it tries "C" under "ENOVLabelsCommon", and otherwise returns "C", so an unresolved
   * title keeps only its text after the last dot.
   */
  private String translateTitle(String strInput){
	  String strResult = strInput;
	  int index = strResult.indexOf(".");
	  while((index != -1)){
		  if(VPMNLSUtils.getExternalValue(strResult.substring((index + 1)), strResult.substring(0, index), _locale) != null){
			   return VPMNLSUtils.getExternalValue(strResult.substring((index + 1)), strResult.substring(0, index), _locale);
		  }
		  else
			  strResult = strResult.substring(index + 1);
		  index = strResult.indexOf(".");
	  }
      if(VPMNLSUtils.getExternalValue(strResult, "ENOVLabelsCommon", _locale) != null)
          strResult = VPMNLSUtils.getExternalValue(strResult, "ENOVLabelsCommon", _locale);
      return strResult;
  }
  
  private String translateValue(String strInput, int iType){
      // Type 1 is a count of seconds since the epoch: "86400" becomes 86400000 ms, one day after
      // the epoch, printed as a medium date in _locale. Blank values and all other types are
      // returned unchanged.
      if(iType == 1){
          if(strInput.trim().length() > 0){
              java.util.Date date = new java.util.Date(Long.parseLong(strInput) * 1000);
              DateFormat format = DateFormat.getDateInstance(DateFormat.MEDIUM, _locale);
              return format.format(date);
          }
      }
      return strInput;
  }
   
   private void StreamResult( String strString, Writer oWriter ) throws IOException
   {
        WSTrace oMethodTrc = WSTraceMgr.startMethod(TRACE_NAME,"GetAssociatedProductsService::StreamResult()");
        
        // A null or empty string writes nothing; the caller has already set the content length to
        // match.
        if( strString != null && strString.length() > 0 )
             oWriter.write( strString );
        
        oMethodTrc.endMethod(); 
   }
}
