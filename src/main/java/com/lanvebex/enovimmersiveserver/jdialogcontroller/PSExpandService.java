/*
 * Runs a product-structure expand on a parameter string of name=value pairs joined by '&'. The
 * string arrives through request, from the path info or the first line of the POST body, or
 * through onCreate, from the dialog's document. execute chains four steps: getCommandParams splits
 * the string into a Hashtable, and checkCommandParams rewrites that table in place into the names
 * and defaults the command takes. setCommandParams2 then copies the table onto a CATPSExpand
 * application command, and processResults returns the command's bytes or an error text. An entry
 * point must set _token, _session and _document before execute runs, and checkCommandParams sets
 * ExpandAfterRefresh, which execute reads next to decide whether to refresh the client cache
 * first. request streams the bytes back as the HTTP body, while onCreate sends them to the dialog
 * and then unstacks and destroys it.
 */
package com.lanvebex.enovimmersiveserver.jdialogcontroller;

import com.lanvebex.catjdialog.CATDialog;
import com.lanvebex.catjdialog.CATDocumentManager;
import com.lanvebex.catjdialog.CATNotification;
import com.lanvebex.catjdialog.catjdgxml.CATXMLRenderer;
import com.lanvebex.catjsystem.CATServlet;
import com.lanvebex.catjsystem.CATServletRequest;
import com.lanvebex.catjsystem.CATSession;
import com.lanvebex.enovimmersiveserver.jdialogutil.ImmersiveServices;
import com.lanvebex.enovwebsrvr.ews0infra.factory.ENOVCommandFactory;
import com.lanvebex.enovwebsrvr.ews0infra.factory.ENOVTypeFactory;
import com.lanvebex.enovwebsrvr.ews0infra.infra.ENOVTypeMask;
import com.lanvebex.enovwebsrvr.ews0infra.interfaces.ENOVIClientCommand;
import com.lanvebex.enovwebsrvr.ews0infra.interfaces.ENOVILogonToken;
import com.lanvebex.enovwebsrvr.ews0infra.interfaces.ENOVIType;
import com.lanvebex.enovwebsrvr.ews0infra.utils.WSTrace;
import com.lanvebex.enovwebsrvr.ews0infra.utils.WSTraceMgr;
import com.lanvebex.vpm.infra.ENOVDefinitionAlreadyExistsException;
import com.lanvebex.vpm.infrastructure.ENOVAppCommandFactory;
import com.lanvebex.vpm.infrastructure.ENOVIAppCommand;
import com.lanvebex.xmlparser.xmlutils.XMLReader;

import java.io.BufferedReader;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.StringReader;
import java.io.UnsupportedEncodingException;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.StringTokenizer;
import java.util.Vector;

import org.w3c.dom.Document;
import org.xml.sax.InputSource;

/**
 * Per-call state lives in instance fields that each entry point overwrites before calling execute,
 * so two calls running at once on the same instance would share them.
 */
public class PSExpandService extends CATServlet {

	protected static final String ClassName="PSExpandService";
	/**
	 * Name of the application command that execute creates through ENOVAppCommandFactory with the
	 * session token of _token.
	 */
	protected static final String _command="CATPSExpand";
	
	protected Hashtable _parameters;
	protected CATDialog _dialog;
	
 	/**
 	 * Taken from the session property in request or from the dialog in onCreate; execute,
 	 * clearCache and checkCommandParams use it to create commands and look up types.
 	 */
 	private ENOVILogonToken _token;
    /**
     * Raw parameter string such as Depth=2&WithDoc=0&uuidList=a1;b2, which getCommandParams splits
     * at '&' and then at '='.
     */
    private String _document;
  
    //If only expand one level
    private final static String ONE_LEVEL ="1";    
    //If set Expand limit to -1        
    private final static String ALL_LEVELS="-1";   
    //If set WithDocs to true
    private final static String WITH_DOCS="31";    
    //If set WithDocs to false        
    private final static String WITHOUT_DOCS="16";

    // this for refresh 
    private final static String RESET="1";
    /**
     * checkCommandParams compares ExpandAfterRefresh with NO_RESET: only "0" or an absent value
     * leaves the cache alone, and any other value makes execute call clearCache.
     */
    private final static String NO_RESET="0";
    
    // load data in a sheet
    private final static String SHEET_MODE="1";
    /**
     * Default that checkCommandParams stores under SheetMode when the caller sent no SheetMode
     * key.
     */
    private final static String NO_SHEET_MODE="0";



    // Session pointer.
    private CATSession _session = null;

    /**
     * Set to 1 or 0 by checkCommandParams and read right after by execute; it keeps its value
     * between calls until the next check overwrites it.
     */
    int ExpandAfterRefresh = 0 ;
    
    //--------------------------------------------------------------------------------------------------------------
    // Handles the request within the session
	//--------------------------------------------------------------------------------------------------------------
	public void request (String iPathInfo, CATSession iSession, CATServletRequest request) throws IOException
	{
		
		///////////////// TraceMgr /////////////////////////////////
    	WSTraceMgr.println("-GJI:PSExpandService - request");
		WSTrace traceHelper =
			WSTraceMgr.startMethod("PSExpandService", "PSExpandService::onCreate()");
		//////////////// End of TraceHelper ////////////////////
        
        ///////////// Get Memory size ///////////////////////
        long lMemorySize = Runtime.getRuntime().freeMemory();
		traceHelper.println("Memory size at start of Request = " + lMemorySize);
		//////////////// End of Memory size ///////////////////
        
        _token = (ENOVILogonToken) iSession.getProperty("EV5.LogonToken");
	        
	    // Stored so that execute can hand it to getCommandParams, which passes it on to the Filter
	    // type conversion.
	    _session=iSession;
        
        // Without a logon token no command can be created, so the client gets HTTP 403 with no
        // body, and the trace is closed before the early return.
        if (_token == null) {
            // Return no data back to the client
            request.sendError(403);
			traceHelper.endMethod();
            return;
        }

        //
        // Get output
        //
        OutputStream output = request.getOutput();

        //
        // Get input
        //
        byte[] result = null;

        // Read the document information from the request's path info
        if (iPathInfo!= null && iPathInfo.length() > 0) {
            // Drops the leading character of the path info, normally '/': "/Depth=2&WithDoc=1"
            // becomes "Depth=2&WithDoc=1".
            _document = iPathInfo.substring(1);
        }
        else {
            // Otherwise read the document name from the POST data
        	traceHelper.println("iPathInfo was null or empty, trying to read from post data...");
        	// processInput returns the first body line, or null on an empty body or a read error;
        	// a null document skips execute below.
        	_document = processInput(request);
        }

        // Get the bytes to write
        if(_document != null) {
            // execute returns null when checkCommandParams reports invalid parameters, and
            // otherwise whatever processResults built: the command output or an error text.
            result = execute();
        }

        // A null result gives a Content-Length of 0, which agrees with StreamResult writing
        // nothing for null or empty bytes.
        request.setContentLength(result != null ? result.length : 0);

        //
        // Write the bytes back to the client
        //
        StreamResult(result,output);

        // Pushes out the bytes StreamResult wrote, since StreamResult itself only flushes its own
        // buffer.
        output.flush();
        
		///////////// Get Memory size ///////////////////////
        long lMemorySize2 = Runtime.getRuntime().freeMemory();
		traceHelper.println("Memory size at end of Request = " + lMemorySize2);
		//////////////// End of Memory size ///////////////////

        
		///////////////// EndTraceMgr //////////////////////////////
		traceHelper.endMethod(); 
		///////////////// EndTraceMgr //////////////////////////////
	}
    
	
	
	//--------------------------------------------------------------------------------------------------------------
	// CATServlet inheritance
	//--------------------------------------------------------------------------------------------------------------
	public void onCreate(CATDialog iDialog, CATNotification iNotif, Object iObject)
	{
		
	    ///////////////// TraceMgr /////////////////////////////////
    	WSTraceMgr.println("-GJI:PSExpandService - onCreate");
		WSTrace traceHelper = WSTraceMgr.startMethod("PSExpandService", "PSExpandService::onCreate()");
	    ///////////////// TraceMgr /////////////////////////////////
        
        ///////////// Get Memory size ///////////////////////
        long lMemorySize = Runtime.getRuntime().freeMemory();
		traceHelper.println("Memory size at start of Create = " + lMemorySize);
		//////////////// End of Memory size ///////////////////
        

		_token = EV5Logon.getLogonToken(iDialog);
	    // The dialog is kept so the document manager calls below and the final destruction can
	    // reach it.
	    _dialog=iDialog;
	    // Here the session comes from the dialog, whereas request receives it as an argument.
	    _session=_dialog.getSession();
        
        // Without a token the EV5Logon document is activated instead of running the expand, and on
        // this path the dialog is neither unstacked nor destroyed.
        if (_token == null) {
    		traceHelper.println("No logon token - returning no data.");

    		CATDocumentManager.getDocumentManager(_dialog).activate("EV5Logon", "");
        }
        else {
            // The dialog's document carries the same &-joined parameter string that request reads
            // from the path info or the body.
            _document = CATDocumentManager.getDocument(_dialog);

        	///////////// Get Memory size ///////////////////////
            long lMemorySize2 = Runtime.getRuntime().freeMemory();
    		traceHelper.println("Memory size at BeforeExecute = " + lMemorySize2);
    		//////////////// End of Memory size ///////////////////
            
            byte[] result = execute();
            
        	///////////// Get Memory size ///////////////////////
            long lMemorySize3 = Runtime.getRuntime().freeMemory();
    		traceHelper.println("Memory size at AfterExecute = " + lMemorySize3);
    		//////////////// End of Memory size ///////////////////            
            
        	///////////// Get Memory size ///////////////////////
            long lMemorySize4 = Runtime.getRuntime().freeMemory();
    		traceHelper.println("Memory size at BeforeMessages = " + lMemorySize4);
    		//////////////// End of Memory size ///////////////////            
            
            byte[] messages2=result;
            
        	///////////// Get Memory size ///////////////////////
            long lMemorySize5 = Runtime.getRuntime().freeMemory();
    		traceHelper.println("Memory size at afterMessages = " + lMemorySize5);
    		//////////////// End of Memory size ///////////////////            
    		
        	///////////// Get Memory size ///////////////////////
            long lMemorySize6 = Runtime.getRuntime().freeMemory();
    		traceHelper.println("Memory size at BeforeXML = " + lMemorySize6);
    		//////////////// End of Memory size ///////////////////            
    		          
            CATXMLRenderer.sendMessage(iDialog,"PSExpand",messages2);
         
        	///////////// Get Memory size ///////////////////////
            long lMemorySize7 = Runtime.getRuntime().freeMemory();
    		traceHelper.println("Memory size at afterXML = " + lMemorySize7);
    		//////////////// End of Memory size ///////////////////            
            
            CATDocumentManager.getDocumentManager(_dialog).unstack();
            // The document is unstacked and the dialog asks for its own destruction only after the
            // result has been sent, so each dialog serves a single expand.
            _dialog.requestDestruction();
        }
            
       
        	///////////// Get Memory size ///////////////////////
            long lMemorySize8 = Runtime.getRuntime().freeMemory();
    		traceHelper.println("Memory size at end of Create = " + lMemorySize8);
    		//////////////// End of Memory size ///////////////////            
             
		
		///////////////// EndTraceMgr //////////////////////////////
		traceHelper.endMethod(); 
		///////////////// EndTraceMgr //////////////////////////////
    }
    

    /**
     * Reads only the first line of the body, decoded as UTF-8, so anything after the first line
     * break is ignored; an empty body yields null because readLine returns null at end of stream.
     */
    private String processInput(CATServletRequest request){	

	    ///////////////// TraceMgr /////////////////////////////////
		WSTrace traceHelper =
			WSTraceMgr.startMethod("PSExpandService", "PSExpandService::processInput()");
	    ///////////////// TraceMgr /////////////////////////////////
		
    	String param=null;
        
        ///////////// Get Memory size ///////////////////////
        long lMemorySize = Runtime.getRuntime().freeMemory();
		traceHelper.println("Memory size at start of Input = " + lMemorySize);
		//////////////// End of Memory size ///////////////////
    	
    	try {
			InputStreamReader reader = new InputStreamReader(request.getInput(), "UTF8");
			// Buffering is needed here only for readLine, which splits off that first line.
			BufferedReader bufReader = new BufferedReader(reader);
			
			
			param = bufReader.readLine();
		
			
	    	traceHelper.println("Here is the input string read from the servlet request:" + param);
			
		}
		catch (IOException e) {
			traceHelper.println("ERROR: IOException while reading input stream!");
			// param is still null on this path; the finally block closes the trace before this
			// return takes effect.
			return param;
		}
		finally{
            
            ///////////// Get Memory size ///////////////////////
            long lMemorySize2 = Runtime.getRuntime().freeMemory();
    		traceHelper.println("Memory size at end of Input = " + lMemorySize2);
    		//////////////// End of Memory size ///////////////////
    		
    		///////////////// EndTraceMgr //////////////////////////////
    		traceHelper.endMethod(); 
    		///////////////// EndTraceMgr //////////////////////////////
			
		}    
       
		return param;
    }
 
  
    //--------------------------------------------------------------------------------------------------------------
	// CATServlet inheritance
	//--------------------------------------------------------------------------------------------------------------
    public void onClose(CATDialog iDialog, CATNotification iNotif, Object iObject)
    {
		///////////////// TraceMgr /////////////////////////////////
		WSTrace traceHelper =
			WSTraceMgr.startMethod("PSExpandService", "PSExpandService::onClose()");
		///////////////// TraceMgr /////////////////////////////////
  
        // Unstack the document
        CATDocumentManager.getDocumentManager(iDialog).unstack();
    
		///////////////// EndTraceMgr //////////////////////////////
		traceHelper.endMethod(); 
		///////////////// EndTraceMgr //////////////////////////////
    }
      
   
    
    //--------------------------------------------------------------------------------------------------------------
    // Execute the CATPSExpand command
    //--------------------------------------------------------------------------------------------------------------
    public byte[] execute(){
        	        	
		///////////////// TraceMgr /////////////////////////////////
		WSTrace traceHelper =
		WSTraceMgr.startMethod("PSExpandService", "PSExpandService::execute()");
		///////////////// TraceMgr /////////////////////////////////
		///////////// Get Memory size ///////////////////////
        long lMemorySize = Runtime.getRuntime().freeMemory();
		traceHelper.println("Memory size at start of Execute = " + lMemorySize);
		//////////////// End of Memory size ///////////////////

    	
        ENOVIAppCommand command = ENOVAppCommandFactory.createCommand(_command, _token.getSessionToken());
        
        // Builds a fresh table from _document; checkCommandParams below then rewrites that same
        // table in place before it is copied onto the command.
        Hashtable cmdParams = getCommandParams(_document,_session,_token);
                
        // Create command manager, set parameters and execute the command
                
        if (checkCommandParams(cmdParams,_token)){ 
        
	        // Refresh the cache when required
	        if ( ExpandAfterRefresh == 1 ) {
	             // Runs the client RefreshCmd before the expand; this happens only when the check
	             // just above left ExpandAfterRefresh at 1.
	             clearCache();
	        }
	        else {
	            traceHelper.println("ExpandAfterRefresh !=1 not clearing the cache");
	        }
            // Copies every entry of the normalized table onto the command: uuidList goes in as a
            // string array and every other entry as a string.
            setCommandParams2(cmdParams,command);
          
            // startTime is read only when tracing is on; after the first measurement it is reset,
            // so the second elapsed time covers processResults alone.
            long startTime = 0;
    		///////////////// Trace //////////////////////////////
    		if (traceHelper.isEnabled())
    		     startTime = System.currentTimeMillis();
    		///////////////// Trace //////////////////////////////
            
	        boolean success = command.execute();
		           	           
        	///////////////// Trace //////////////////////////////
    		if (traceHelper.isEnabled())
    		{
	            long elapsedTime = System.currentTimeMillis() - startTime;
        		traceHelper.println("-------- Elapsed time for server cmd execution = " + (elapsedTime) + " ms.");
		        startTime = System.currentTimeMillis();
    		}
        	///////////////// Trace //////////////////////////////
      	                

            byte[] result = processResults(success,command);
            
        	///////////////// Trace //////////////////////////////
    		if (traceHelper.isEnabled())
    		{
	            long elapsedTime = System.currentTimeMillis() - startTime;
        		traceHelper.println("-------- Elapsed time for processing results = " + (elapsedTime) + " ms.");
    		}
        	///////////////// Trace //////////////////////////////
            
       	///////////// Get Memory size ///////////////////////
       long lMemorySize2 = Runtime.getRuntime().freeMemory();
   		traceHelper.println("Memory size at end of Execute = " + lMemorySize2);
   		//////////////// End of Memory size ///////////////////          

    		///////////////// EndTraceMgr //////////////////////////////
    		traceHelper.endMethod(); 
    		///////////////// EndTraceMgr //////////////////////////////
            
    		// Set the bytes to write									  
			return result;
        } 
        else
           {
        		// Returning null makes request answer with Content-Length 0 and an empty body.
        		traceHelper.println("Incorrect parameters supplied.");
    			traceHelper.endMethod();
    			return null;
           }       
    }

	
	
	
	//--------------------------------------------------------------------------------------------------------------
	// Refreshes the client cache
	//--------------------------------------------------------------------------------------------------------------
	public void clearCache() {
		
		// A client-side RefreshCmd created with the logon token and executed without any
		// parameters.
		ENOVIClientCommand refreshCmd = ENOVCommandFactory.createClientCommand("RefreshCmd", _token);                	
		int state = 1;
                                
        refreshCmd.execute();
	} 

	
    //--------------------------------------------------------------------------------------------------------------
    // Transform document depending notification into a liste of parameters
    //--------------------------------------------------------------------------------------------------------------
	public static Hashtable getCommandParams(String iDocument, CATSession iSession, ENOVILogonToken logonToken){

		///////////////// TraceMgr /////////////////////////////////
		WSTrace traceHelper =
			WSTraceMgr.startMethod("PSExpandService", "PSExpandService::getCommandParams()");
		///////////// Get Memory size ///////////////////////
		
        long lMemorySize = Runtime.getRuntime().freeMemory();
		traceHelper.println("Memory size at start of Param = " + lMemorySize);
		//////////////// End of Memory size ///////////////////
        
        StringTokenizer paramTokenizer= new StringTokenizer(iDocument, "&");
        // Every name ends up holding a String except uuidList, which holds a String[]; a later
        // duplicate name replaces an earlier one, because put overwrites.
        Hashtable params=new Hashtable();	
        
		//////////////// Trace ///////////////////
		traceHelper.println("Parameters to PSExpand : ");
		//////////////// End of Trace ///////////////////
		
        while (paramTokenizer.hasMoreTokens())
		{
            // StringTokenizer skips empty tokens, so "a=1&&b=2" yields just two pairs.
            String tok = paramTokenizer.nextToken();
             
    		//////////////// Trace ///////////////////
			traceHelper.println("\t" +tok);
    		//////////////// End of Trace ///////////////////
    		
            StringTokenizer token1= new StringTokenizer(tok, "=");
            // Empty pieces are skipped here too: "=5" makes "5" the name, and a pair made only of
            // '=' signs has no token, so nextToken throws NoSuchElementException.
            String paramName = token1.nextToken();
            
            // A name without '=' gets the empty string, and for "a=b=c" only "b" is kept; the
            // Filter branch below recovers the whole text after the first '=' instead.
            String paramValue = token1.hasMoreTokens() ? token1.nextToken() : "";
            
           
                 
            // Convert the XML filter string to a DOM tree and map its types to real types
            
            if(paramName.equals("Filter"))
            {
                // get the string after the first '=' sign
                String xmlDoc = tok.substring(tok.indexOf('=') + 1);
           		//////////////// Trace ///////////////////
				traceHelper.println("The new XML:" + xmlDoc);
        		//////////////// End of Trace ///////////////////
                
                // Create the parser 
           		//////////////// Trace ///////////////////
				traceHelper.println("Creating XMLReader");
        		//////////////// End of Trace ///////////////////
                
                XMLReader reader = new XMLReader();
                
                // Get an InputSource from the string
           		//////////////// Trace ///////////////////
				traceHelper.println("Creating StringBufferInputStream from xml string");
        		//////////////// End of Trace ///////////////////
        		
                StringReader stringReader = new StringReader(xmlDoc);
                if (stringReader==null)
                {
                	traceHelper.println("StringReader is null!");
                	continue;
                }  
                // The XML text is wrapped as a SAX InputSource over a StringReader so that
                // XMLReader parses it from memory.
                InputSource uri = new InputSource(stringReader);
                if (uri==null)
                {
                	traceHelper.println("InputSource is null!");
                	continue;
                }
                
                // Parse the input
           		//////////////// Trace ///////////////////
				traceHelper.println("Calling parseDocument to get DOM Document");
        		//////////////// End of Trace ///////////////////

        		try {
					// Any exception here is printed, and the loop still goes on to the type
					// conversion below.
					reader.parse(uri);
					
				} catch (Exception e) {
					
                	traceHelper.println("Exception occured while parsing input, skip filter");
					e.printStackTrace();
				}
				
        		
                // Parse errors are ignored; take whatever document the reader built
                Document document = reader.getDocument();
                Exception exceptionXml=null;
                
                // The value stored for Filter is not the raw XML but the string returned by
                // EnhancedQueryController.ConvertWFTypesToRealTypes for the parsed document, the
                // session and the token.
                paramValue=EnhancedQueryController.ConvertWFTypesToRealTypes(document,iSession,logonToken);
           		//////////////// Trace ///////////////////
				traceHelper.println("The new XML:" + paramValue);
        		//////////////// End of Trace ///////////////////
				
            }
            
            // The uuid list is stored as a String[]
            if(paramName.equals("uuidList")){
           		
            	traceHelper.println("Got uuidList parameter !");
			
        		Vector v = new Vector();
				
				// UUIDs are separated by ';': uuidList=a1;b2 gives {"a1","b2"}, and "a1;;b2" gives
				// the same result because the tokenizer skips empty pieces.
				StringTokenizer uuidTokenizer= new StringTokenizer(paramValue, ";");
	             
	            while (uuidTokenizer.hasMoreTokens())
				{
		            String tok1 = uuidTokenizer.nextToken();

		            if(tok1!=null && tok1!="")
		            	v.addElement(tok1);
				}
				
        		traceHelper.println("TFH - Size of uuidVector is " + v.size());
				
				// The Vector is copied into a plain String[], the type setCommandParams2 casts
				// uuidList to.
				String[] uuidList=new String[v.size()];
				
				for(int i=0;i<v.size();i++){
					
					uuidList[i]=v.elementAt(i).toString();
					
	        		traceHelper.println("TFH - UUID " + "[" + (i+1) + "]" + " is " + uuidList[i]);
				}							
				
				// An empty list adds no uuidList key at all, and the generic put below excludes
				// uuidList, so setCommandParams2 never receives an empty array.
				if(v.size()>0){
						params.put(paramName, uuidList);
				}
            }
            
           		//////////////// Trace ///////////////////
			traceHelper.println("-GJI:paramName="+paramName+"   paramValue="+paramValue);
    		//////////////// End of Trace ///////////////////
            
    		if(!paramName.equals("uuidList"))
    			params.put(paramName,paramValue);
		}
		String status=params.toString();
        
   		//////////////// Trace ///////////////////
		traceHelper.println("Hastable is now :\n"+status);
		//////////////// End of Trace ///////////////////
		
		///////////// Get Memory size ///////////////////////
        long lMemorySize2 = Runtime.getRuntime().freeMemory();
		traceHelper.println("Memory size at end of Param = " + lMemorySize2);
		//////////////// End of Memory size ///////////////////
		
		///////////////// EndTraceMgr //////////////////////////////
		traceHelper.endMethod(); 
		///////////////// EndTraceMgr //////////////////////////////
		return params;

    }

    
    /**
     * Rewrites the table in place: each optional flag is removed and put back under the command's
     * name with a normalized value, keys it does not name pass through unchanged, and
     * ExpandAfterRefresh is set as a side effect; it returns isValidParam, which no step here
     * changes from true.
     */
    public boolean checkCommandParams(Hashtable iHTCommandParams, ENOVILogonToken iToken)
    {

		///////////////// TraceMgr /////////////////////////////////
		WSTrace traceHelper =	WSTraceMgr.startMethod("PSExpandService", "PSExpandService::checkCommandParams()");
		///////////////// TraceMgr /////////////////////////////////
        
        ///////////// Get Memory size ///////////////////////
        long lMemorySize = Runtime.getRuntime().freeMemory();
		traceHelper.println("Memory size at start of startCheckParam = " + lMemorySize);
		//////////////// End of Memory size ///////////////////
        
		// Set default parameter values
        
      	boolean isValidParam = true;
        String value=null;


            value =(String)iHTCommandParams.get("WithDoc");
            iHTCommandParams.remove("WithDoc");
            // WithDoc becomes Flags: an absent value or "1" gives WITH_DOCS ("31"), and any other
            // value, such as "0", gives WITHOUT_DOCS ("16").
            if ((value!= null) && (!value.equals("1"))) 
                iHTCommandParams.put("Flags",WITHOUT_DOCS); 
            
            else
                iHTCommandParams.put("Flags",WITH_DOCS);
             
                  
            value =(String)iHTCommandParams.get("ExpandAfterRefresh");
            iHTCommandParams.remove("ExpandAfterRefresh");
            // For example, ExpandAfterRefresh=1 or =yes sets the field to 1, while =0 or a missing
            // key sets it to 0; the key itself is not passed to the command.
            if ((value!= null) && (!value.equals(NO_RESET))) 
            	ExpandAfterRefresh = 1 ;
            
            else
            	ExpandAfterRefresh = 0 ;

            
            
            
            value =(String)iHTCommandParams.get("WithDomain");
            iHTCommandParams.remove("WithDomain");
            // WithDomain becomes "true" for any value except "false" and "false" when absent, so
            // WithDomain=0 still gives "true".
            if ((value!= null) && (!value.equals("false"))) 
                iHTCommandParams.put("WithDomain","true"); 
            
            else
                iHTCommandParams.put("WithDomain","false"); 
            
            
            value =(String)iHTCommandParams.get("WithPSInfo");
        
            iHTCommandParams.remove("WithPSInfo");
            // Only "1" or "true" count as true here, and equals is case-sensitive, so "TRUE" or
            // "yes" give "false".
            if ((value!= null) && ( value.equals(ONE_LEVEL)|| value.equals("true") )) 
            {
                iHTCommandParams.put("WithPSInfo","true"); 
            }
            else
            {
                iHTCommandParams.put("WithPSInfo","false");  
            }


            String expandLevels =(String)iHTCommandParams.get("Depth");	//Expand
            iHTCommandParams.remove("Depth");					//Expand         
            

             // Depth is renamed Level and passed on unchecked, so Depth=-1 reaches the command as
             // "-1"; when Depth is absent, a single level ("1") is expanded.
             if ( expandLevels == null ){          
                iHTCommandParams.put("Level",ONE_LEVEL); 
            }
            else  {   //Expand
                iHTCommandParams.put("Level",expandLevels);             
            }     
        		
        		       
            if (!iHTCommandParams.containsKey("SheetMode"))
            {	//If SheetMode is not present
                iHTCommandParams.put("SheetMode",NO_SHEET_MODE);
            }

            String attributeFilter =(String)iHTCommandParams.get("AttributeFilter"); 
            // A null or blank AttributeFilter is left in the table exactly as it came.
            if ( attributeFilter != null  &&  attributeFilter.trim().length()>0 )

            {
                // Four steps
                // 1. Display
               	//=================================
            	traceHelper.println("\t" +"AttributeFilter" + "\t<" +attributeFilter+">");
        		//=================================
                // 2. Replace * by %
               	//=================================
            	String attributeFilter2 = attributeFilter.replace('*', '%');
                // 3. Replace ~ by =
            	String attributeFilter3= attributeFilter2.replace('~', '=');
                // 4. Display
               	//=================================
            	traceHelper.println("\t  " + "translated to" + "\t<" +attributeFilter3+">");
        		//=================================
                
                
                // Get string that represents EV5 type
                String typeName = "PartInstance";
                
                // This tells us if the type is loadable
                ENOVIType enoviType_PartInstance = ENOVTypeFactory.getTypeEngine(iToken).getType (typeName, ENOVTypeMask.QUERY_MASK);
                // When the PartInstance type is not found, the translated text is stored without
                // treatDates and no Domain is set.
                if (enoviType_PartInstance == null)
                {
                	traceHelper.println("Type " + typeName + " not found.");
                }

                // Translate attribute values to the format that the EV5 model expects
            	String attFiltTreatedDates = enoviType_PartInstance == null ? attributeFilter3 : DMUQuery.treatDates(attributeFilter3,enoviType_PartInstance);
            	// With the type found, "Name~A*" goes to DMUQuery.treatDates as "Name=A%" and the
            	// returned text replaces the original entry.
            	iHTCommandParams.put("AttributeFilter", attFiltTreatedDates);
               	// Domain is set to the type's modeler name; the Filter branch below may set it
               	// again from the same lookup.
               	if (enoviType_PartInstance != null)
               		iHTCommandParams.put("Domain", enoviType_PartInstance.getModelerName());
            }

            
            
            String filter =(String)iHTCommandParams.get("Filter");
            // A nonblank Filter, already converted in getCommandParams, only adds Domain here; its
            // own value stays unchanged.
            if ((filter!=null) && (filter.trim().length()>0)) 
            {
        		traceHelper.println("\t" +"Filter" + "\t<" +filter+">"); 
            	
                // Get string that represents EV5 type
                String typeName = "PartInstance"; 
                
                // This tells us if the type is loadable
                ENOVIType enoviType_PartInstance = ENOVTypeFactory.getTypeEngine(iToken).getType (typeName, ENOVTypeMask.QUERY_MASK);

                 if (enoviType_PartInstance == null)
                 {
                	 traceHelper.println("Type " + typeName + " not found.");
                 }
                 else
                 {
                	 iHTCommandParams.put("Domain", enoviType_PartInstance.getModelerName());
                 }
            }



            String compress =(String)iHTCommandParams.get("WithCompress");
            iHTCommandParams.remove("WithCompress");
            // WithCompress, WithConfig, WithPVR and WithDOCADDATTR all follow the WithPSInfo rule:
            // "1" or "true" gives "true", and any other value or a missing key gives "false".
            if ((compress!= null) && ( compress.equals(ONE_LEVEL)|| compress.equals("true") )) 
                iHTCommandParams.put("WithCompress","true"); 
            else
                iHTCommandParams.put("WithCompress","false"); 
            
       

            String config =(String)iHTCommandParams.get("WithConfig");
            iHTCommandParams.remove("WithConfig");
            if ((config!= null) && ( config.equals(ONE_LEVEL)|| config.equals("true") )) 
                iHTCommandParams.put("WithConfig","true"); 
            else
                iHTCommandParams.put("WithConfig","false"); 
            
          
            
             String PVR =(String)iHTCommandParams.get("WithPVR");
            iHTCommandParams.remove("WithPVR");
             if ((PVR!= null) && ( PVR.equals(ONE_LEVEL)|| PVR.equals("true") )) 
            {
                iHTCommandParams.put("WithPVR","true"); 
            }
            else
            {
                iHTCommandParams.put("WithPVR","false");
            }
            
            
              
            // Like the flags above, the key is removed first so that the put that follows is its
            // only entry.
            String DocAddAttr =(String)iHTCommandParams.get("WithDOCADDATTR");
            iHTCommandParams.remove("WithDOCADDATTR");
            if ((DocAddAttr!= null) && ( DocAddAttr.equals(ONE_LEVEL)|| DocAddAttr.equals("true") ))
            {
                iHTCommandParams.put("WithDOCADDATTR","true"); 
            }
            else
            {
                iHTCommandParams.put("WithDOCADDATTR","false");  
            }
             

 	        ///////////// Get Memory size ///////////////////////
 	        long lMemorySize2 = Runtime.getRuntime().freeMemory();
 			traceHelper.println("Memory size at end of CheckParam = " + lMemorySize2);
 			//////////////// End of Memory size ///////////////////
        
 			///////////////// EndTraceMgr //////////////////////////////
 			traceHelper.endMethod(); 
 			///////////////// EndTraceMgr //////////////////////////////
		return isValidParam;
    }

    /**
    *  Set parameters
    */
        
 
    public static void setCommandParams2(Hashtable iHTCommandParams, ENOVIAppCommand iCommand)
    {

		///////////////// TraceMgr /////////////////////////////////
		WSTrace traceHelper = WSTraceMgr.startMethod("PSExpandService", "PSExpandService::setCommandParams2()");
		///////////////// TraceMgr /////////////////////////////////
        
        Enumeration paramNames=null; 
        String paramValue=null;

        ///////////// Get Memory size ///////////////////////
        long lMemorySize = Runtime.getRuntime().freeMemory();
		traceHelper.println("Memory size at start of startSetParam = " + lMemorySize);
		//////////////// End of Memory size ///////////////////
        
        paramNames = iHTCommandParams.keys();
        // Hashtable.keys yields no particular order, so parameters reach the command in an order
        // unrelated to the request string.
        while (paramNames.hasMoreElements())
        {
            String paramName = (String)paramNames.nextElement();

            // uuidList is the only key getCommandParams stores as a String[]; every other value is
            // a String and is cast as one.
            if(!paramName.equals("uuidList")){
            
            	paramValue=(String) iHTCommandParams.get(paramName);
            		        	
            }
            else{
            	// case of String[]            	
            	String[] paramValueArray=(String[]) iHTCommandParams.get(paramName);
            	
            	traceHelper.println("TFH - After getting from Hash, the size of uuidList is " + paramValueArray.length);
            	
            	// The array goes in through the array setter, and the same check is repeated below
            	// so that it is not also set as a plain parameter.
            	iCommand.setStringArrayParameter(paramName, paramValueArray);
            	}

            if (traceHelper.isEnabled())
            {
            	traceHelper.println("### "+paramName+" = "+paramValue);
            }
            try 
            {
            	if(!paramName.equals("uuidList"))
              	 iCommand.setParameter(paramName, paramValue);
            	
            } catch (ENOVDefinitionAlreadyExistsException e) 
            {
            	// A parameter the command already defines is printed and skipped, and the loop
            	// goes on with the remaining names.
            	e.printStackTrace();
            }
        }  
        
        ///////////// Get Memory size ///////////////////////
        long lMemorySize2 = Runtime.getRuntime().freeMemory();
		traceHelper.println("Memory size at end of SetParam = " + lMemorySize2);
		//////////////// End of Memory size ///////////////////   
		///////////////// EndTraceMgr //////////////////////////////
		traceHelper.endMethod(); 
		///////////////// EndTraceMgr //////////////////////////////
    }
    
   
    
    /**
*  Set parameters
*/
    
 	public static void setCommandParams(Hashtable iHTCommandParams, ENOVIClientCommand iCommand)
 	{
 		///////////////// TraceMgr /////////////////////////////////
 		WSTrace traceHelper = WSTraceMgr.startMethod("PSExpandService", "PSExpandService::setCommandParams()");
 		///////////////// TraceMgr /////////////////////////////////
 		Enumeration paramNames=null; 
 		String paramValue=null;
 		///////////// Get Memory size ///////////////////////
 		long lMemorySize = Runtime.getRuntime().freeMemory();
 		traceHelper.println("Memory size at start of startSetParam = " + lMemorySize);
 		//////////////// End of Memory size ///////////////////
 
 		paramNames = iHTCommandParams.keys();
 		// This is the same copy loop for a client command, but with no String[] case, so a table
 		// still holding uuidList would fail the String cast below.
 		while (paramNames.hasMoreElements())
 		{
 			String paramName = (String)paramNames.nextElement();
 			paramValue=(String) iHTCommandParams.get(paramName);
 
 			if(traceHelper.isEnabled())
 			{
 				traceHelper.println("### "+paramName+" = "+paramValue); 
 			}
 			iCommand.setParameter(paramName, paramValue);
 		}  

 		///////////// Get Memory size ///////////////////////
 		long lMemorySize2 = Runtime.getRuntime().freeMemory();
 		traceHelper.println("Memory size at end of SetParam = " + lMemorySize2);
 		//////////////// End of Memory size ///////////////////   
 		///////////////// EndTraceMgr //////////////////////////////
 		traceHelper.endMethod(); 
 		///////////////// EndTraceMgr //////////////////////////////
 	}      
    

    
    //--------------------------------------------------------------------------------------------------------------
    // Returns a byte array that must be returned to the client
    //--------------------------------------------------------------------------------------------------------------
    public byte[] processResults(boolean success,ENOVIAppCommand iImmersiveAppCommand){
    	
		WSTrace traceHelper2 =WSTraceMgr.startMethod("PSExpandService", "PSExpandService::processResults()");


    	int i = 0;
        // A single slot, filled only when the command failed.
        String[] responses = new String[1];
		
        byte[] result2=null;
            
        try {
            
        	// The command output is read under the name "result"; any exception is printed and
        	// leaves result2 null.
        	result2=iImmersiveAppCommand.getByteArrayResult("result");
		} catch (Exception e) {
			System.err.println("Exception : " + e.getMessage());
			e.printStackTrace();

		}

		if (result2==null)
		{
			System.err.println("ERROR: No Result returned from server.........");
		}
		else
		{
        	//================ Trace Command results ====================
			traceHelper2.println("-GJI: Results returned-csv.length="+result2.length);
 
		}

 		///////////// Get Memory size ///////////////////////
 		long lMemorySize = Runtime.getRuntime().freeMemory();
 		traceHelper2.println("Memory size at start of startProcessResults = " + lMemorySize);
 		//////////////// End of Memory size ///////////////////		        	
		
        traceHelper2.println("Command returned " + success);
        
        if ( ! success)
        {
			traceHelper2.println("ERROR");

            // On failure the output bytes are replaced by the UTF-8 bytes of the error text, so
            // the caller receives either the command output or that text.
            responses[i++] = ImmersiveServices.processResultsForError(success,iImmersiveAppCommand);
        
            try {
				result2= responses[0].getBytes("UTF8");
			} catch (UnsupportedEncodingException e) {
				e.printStackTrace();
			}

      }
            
        
			traceHelper2.println("#### Expand Results }#####");


        ///////////// Get Memory size ///////////////////////
        long lMemorySize2 = Runtime.getRuntime().freeMemory();
		traceHelper2.println("Memory size at end of ProcessResults = " + lMemorySize2);
		//////////////// End of Memory size ///////////////////		       
		
    	traceHelper2.endMethod(); 
    	
    	// This can be null when the command succeeded but produced no "result" bytes.
    	return result2;
}
    
   

 // Stream the result to the servlet response
    void StreamResult(byte[] iResult, OutputStream iOutput) throws IOException {
		///////////////// TraceMgr /////////////////////////////////
		WSTrace traceHelper = WSTraceMgr.startMethod("PSExpandService", "PSExpandService::StreamResult()");
		///////////////// TraceMgr /////////////////////////////////
		  		///////////// Get Memory size ///////////////////////
		        long lMemorySize = Runtime.getRuntime().freeMemory();
	 			traceHelper.println("Memory size at start of startStreamResult = " + lMemorySize);
				//////////////// End of Memory size ///////////////////		        	
		        
    	// The buffer is sized to the result
    	int bufSize = iResult != null ? iResult.length : 0;

    	// A capacity of 0 for a null result is allowed by ByteArrayOutputStream and leaves it
    	// empty.
    	ByteArrayOutputStream buffer = new ByteArrayOutputStream(bufSize);

    		traceHelper.println("-GJI:StreamResult");
    		// Nothing is written for null or empty bytes; otherwise the copy is sent with writeTo,
    		// and request flushes the servlet output afterwards.
    		if (iResult != null && iResult.length>0)
    		{
	    		traceHelper.println("-GJI:StreamResult--result!=null");
    			
    			buffer.write(iResult, 0, iResult.length);

    			// Flush the buffer to the output stream.
    			buffer.writeTo(iOutput);
    			buffer.flush();
    	        
    			// Clean up
    			buffer.close();
    		}

 		///////////// Get Memory size ///////////////////////
        long lMemorySize2 = Runtime.getRuntime().freeMemory();
		traceHelper.println("Memory size at end of StreamResult = " + lMemorySize2);
		//////////////// End of Memory size ///////////////////		        	
		        
		///////////////// EndTraceMgr //////////////////////////////
		traceHelper.endMethod(); 
		///////////////// EndTraceMgr //////////////////////////////
    }

}
