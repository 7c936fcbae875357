/*
 * Fetches a document's secondary format for a servlet request handled by GenericBaseServlet.
 * request stores the session's logon token in enoviaToken and calls processRequest. processInput
 * takes the whole document string as a part number. execute runs CES_GetSecondaryFormat, reads the
 * "result" string as a vault ID, and downloads the file from the vault with enoviaToken, returning
 * its contents as text. When the command, the vault ID, the token or the download fails, it
 * returns the error text from ImmersiveServices.processResultsForError.
 */
package com.lanvebex.enovimmersiveserver.jdialogcontroller;

import com.lanvebex.catjsystem.CATServletRequest;
import com.lanvebex.catjsystem.CATSession;
import com.lanvebex.enovimmersiveserver.jdialogutil.ImmersiveServices;
import com.lanvebex.enovwebsrvr.ews0infra.factory.ENOVCommandFactory;
import com.lanvebex.enovwebsrvr.ews0infra.interfaces.ENOVIClientCommand;
import com.lanvebex.enovwebsrvr.ews0infra.interfaces.ENOVILogonToken;
import com.lanvebex.enovwebsrvr.ews0infra.utils.VaultUtilities;
import com.lanvebex.enovwebsrvr.ews0infra.utils.WSTrace;
import com.lanvebex.enovwebsrvr.ews0infra.utils.WSTraceMgr;

import java.io.IOException;

//
//  class public DocSecondaryFormatRetrieval
////////////////////////////////////////////////////////////////
//
//  Extends GenericBaseServlet			
//
////////////////////////////////////////////////////////////////
public class DocSecondaryFormatRetrieval extends GenericBaseServlet { 
    //
    //  Class Members
    //
	private String _partNumber;
    /**
     * Read directly from the session in request, separately from the base class _token, which
     * execute uses to create the server command.
     */
    private ENOVILogonToken enoviaToken;
    //
    //  Class Constants
    //
	protected static final String TRACE_NAME = "ImmersiveLCAServer";
//
//  public void request(String sdocEntity, CATSession session, CATServletRequest, request) (Servlet Entry)
//
	public void request(String sdocEntity, CATSession session, CATServletRequest request)
	throws IOException    {

		this.ClassName 	= "DocSecondaryFormatRetrieval";
		this._command 	= "CES_GetSecondaryFormat";
		//
		enoviaToken=(ENOVILogonToken)session.getProperty("EV5.LogonToken");

		// Only whether the token is present is traced, not its contents.
		WSTraceMgr.println("Enovia token being retrieved is : "+ (enoviaToken != null ? "present" : "null"));
		//
		processRequest(sdocEntity, session, request);
	}
//
//  void processInput()
//
	void processInput(){
		// Unlike the checkout servlets, the document string is not split; the whole string is used
		// as the part number.
		WSTrace trace = WSTraceMgr.startMethod (TRACE_NAME, this.ClassName+"::processInput()");
		//
		_partNumber = _document;
		//
		trace.println ("_partNumber : "+ _partNumber);
		trace.endMethod();
	}
//
//	public String execute
//
	public String execute() {									
		int maxResults = 1;
		String result = null;
        //
		WSTrace trace = WSTraceMgr.startMethod(TRACE_NAME, this.ClassName+"::execute()");
        //
		ENOVIClientCommand command = ENOVCommandFactory.createClientCommand(this._command, this._token);
		// _partNumber is the raw document string, passed on without trimming or splitting.
		command.setParameter("part_number", _partNumber);
        //
		boolean boolRes = command.execute();
		if (boolRes){
			// The command's "result" string is taken to be the vault ID of the file.
			String vaultID = command.getStringResult("result");
			trace.println("Vault UID retrieved is =" +vaultID);
			if ( vaultID!= null && vaultID.length()>0)
			{
				
				// getBytes without a charset uses the platform default encoding to build the vault
				// ID bytes.
				byte[] data = vaultID.getBytes();						
				// retrieve the file from vault
				if(enoviaToken != null)
				{
					trace.println("Trying to retrieve the file from the vault");
					// A null return means the vault fetch failed, which is handled below in the
					// same way as a failed conversion.
					byte[] fileStream = VaultUtilities.getFileFromVault (data, enoviaToken);
					if(fileStream == null)
					{
						trace.println("Failed Trying to retrieve the Image from the vault");
					}
					else
					{
						try
						{
							// The file bytes are decoded with the platform default charset as
							// well.
							result = new String(fileStream);
						}
						catch(Exception ee){
							trace.println("GOT A BIG EXCEPTION");
							ee.printStackTrace();
						}
					}
					// result is still null here only when the fetch or the conversion failed, so
					// this one check covers both cases.
					if (result == null ){
							trace.println("Failed Trying to retrieve the file from the vault");
							// boolRes is true on this path, while the server error details come
							// from the command's results.
							result = ImmersiveServices.processResultsForError(boolRes,command);
					}
				}
				else
				{
					trace.println("Failed Trying to retrieve the enovia token");
					// Without a session token the vault is not contacted at all.
					result = ImmersiveServices.processResultsForError(boolRes,command);
				}
			}
			else
			{
				trace.println("Failed Trying to retrieve the vault id ");
				// A null or empty vault ID means there is nothing to fetch.
				result = ImmersiveServices.processResultsForError(boolRes,command);
			}
		}
		else 
		{
			trace.println("Failed to reach the server");
			// A false return from execute is traced here as failing to reach the server; the error
			// text still comes from the command.
			result = ImmersiveServices.processResultsForError(boolRes,command);
		}
        //
		trace.println("The final result being sent to wintop is : " + result);
		// The returned string is either the file contents or error text; both are traced in full
		// just above.
		trace.endMethod();
        //
		return result;	
    } 


}
