package com.lanvebex.enovimmersiveserver.jdialogcontroller;

import com.lanvebex.catjdialog.CATDialog;
import com.lanvebex.catjdialog.CATDocumentManager;
import com.lanvebex.catjdialog.CATNotification;
import com.lanvebex.catjdialog.catjdgxml.CATXMLRenderer;
import com.lanvebex.catjsystem.CATMessageCatalog;
import com.lanvebex.catjsystem.CATSession;
import com.lanvebex.enovimmersiveserver.jdialogutil.ImmersiveServices;
import com.lanvebex.enovwebsrvr.ews0infra.factory.ENOVCommandFactory;
import com.lanvebex.enovwebsrvr.ews0infra.factory.ENOVTypeFactory;
import com.lanvebex.enovwebsrvr.ews0infra.infra.ENOVAttributeType;
import com.lanvebex.enovwebsrvr.ews0infra.infra.ENOVWebType;
import com.lanvebex.enovwebsrvr.ews0infra.infra.ENOVWebTypeMapper;
import com.lanvebex.enovwebsrvr.ews0infra.interfaces.ENOVIAttribute;
import com.lanvebex.enovwebsrvr.ews0infra.interfaces.ENOVIClientCommand;
import com.lanvebex.enovwebsrvr.ews0infra.interfaces.ENOVIDataObject;
import com.lanvebex.enovwebsrvr.ews0infra.interfaces.ENOVILogonToken;
import com.lanvebex.enovwebsrvr.ews0infra.interfaces.ENOVITypeModel;
import com.lanvebex.enovwebsrvr.ews0infra.utils.WSTrace;
import com.lanvebex.enovwebsrvr.ews0infra.utils.WSTraceMgr;

import java.util.Date;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Locale;
import java.util.NoSuchElementException;
import java.util.StringTokenizer;

/**
 * Handles one create request from a dialog. The stacked document holds "key=value" pairs separated
 * by ";". DOMAIN and OBJTYPE pick the web type, and every pair is offered as an attribute value.
 */
public class CreateObjectController
{
    CATDialog _dialog = null;

    private static final String TRACE_NAME = "ImmersiveLCAServer";

    public String _serverCommandName = "CreateDocRevisionCmd";

    private static final String EV5_LOGON_CMD = "EV5Logon";
    private static final String THIS_CMD = "CreateObject";
    private CATMessageCatalog _msgCatalog;

    protected CATSession _session = null;

    private static final String DELIMITER = ";";

    private Locale locale = null;

    private int endOfDesc;

    ENOVILogonToken token = null;
    ENOVIDataObject _obj = null;
    ENOVWebType webType = null;
    String webTypeName = null;

    Hashtable attrValueTab;


	
    public CreateObjectController()
    {
		attrValueTab = new Hashtable();

    }
    /**
     * Create Object
     * @param   dialog
     *          A pointer to the CATDialog which sent the message.
     * @param   notification
     *          A pointer to the CATNotification object.  This object contains
     *          the message type and a pointer to the actual data (from the incoming message).
     * @param   argument
     *          Callback argument.
     */
    public void createObject(CATDialog dialog, CATNotification notification, Object argument)
    {
        WSTrace trace = WSTraceMgr.startMethod(TRACE_NAME, "CreateObjectController.createObject(CATDialog, CATNotification, Object)");
        boolean logonRedirect = false;

        try
        {
            _dialog = dialog;
			_session = _dialog.getSession();
            locale = Locale.getDefault();
            _msgCatalog = new CATMessageCatalog(dialog.getSession().getEnv(), locale.getLanguage());

            // Connect
            token = authorize();
            if (token == null) {
                logonRedirect = true;
                return;
            }
			ENOVITypeModel typeEngine = ENOVTypeFactory.getTypeEngine(token);

			// getName is called again for each use below, so the document is re-parsed every time.
			// All calls see the same stacked text.
			System.out.println ("XYZ Domain = " +getName("DOMAIN"));
			System.out.println ("XYZ ObjType = " +getName("OBJTYPE"));
            webTypeName = ENOVWebTypeMapper.getWebTypeName(getName("DOMAIN"), getName("OBJTYPE"), token);
			webType = ENOVWebType.getWebType(webTypeName);	  
			System.out.println ("XYZ webTypeName = " +webTypeName);
			System.out.println ("XYZ webType = " +webType.getNoun());

	
			String domainName = getName("DOMAIN"); 
			String  name = getName("OBJTYPE"); 
			System.out.println ("XYZ webtypename = " +webTypeName);

		    // The instance is created under the full web type name before the create command is
		    // looked up. A fallback below can change webType but not the type of _obj.
		    _obj = typeEngine.createInstance(domainName,webTypeName);
		 

			_serverCommandName = webType.getCreateCommand();
			// If the full name has no create command, the domain prefix is cut off and the short
			// name is tried. For domain "VPM" and web type name "VPMDocRevision" the short name is
			// "DocRevision". This assumes webTypeName starts with domainName, otherwise substring
			// gives the wrong text or throws.
			if (_serverCommandName == null) {

				String shortwebTypeName = webTypeName.substring(domainName.length());
				webType = ENOVWebType.getWebType(shortwebTypeName);
				_serverCommandName = webType.getCreateCommand();
			}		

			System.out.println ("XYZ servercommandname = " +_serverCommandName);

			// Get The input
			fillAttrHashTable(_dialog);
		
			//Fill the object with the input.
			updateObject(attrValueTab);

            ENOVIClientCommand command = ENOVCommandFactory.createClientCommand(_serverCommandName, token);

            // Get parameters for command from dialog and set them in ENOVIClientCommand
            setCommandParameters(command);

            // Now execute the command
            boolean result = command.execute();
            if(result == false)
            {
                // Failure - tell the dialog
                trace.println("Command failed!");
                // An empty message means there was no error text from the command, so a generic
                // catalog message is sent instead.
                String message = ImmersiveServices.processResultsForError(result, command);
                if(message.equals(""))
                {
                    String [] tokens = new String[1];
                    tokens[0] = _msgCatalog.get(TRACE_NAME, "CreateObjectError.CreateFailed");
                    message = ImmersiveServices.getErrorMessageXML(tokens);
                }
                trace.println("createObjectController:createObject   message=" + message);
                CATXMLRenderer.sendMessage(dialog, "CreateObjectError", ImmersiveServices.getBytes(message));
            }
            else {
                // Success - now pass back the Uuid of the object created
                String Uuid = command.getObjectResult("object").getObjectUUID();
                trace.println("result = " + Uuid);
                CATXMLRenderer.sendMessage(dialog, "CreateObjectCommand", ImmersiveServices.getBytes(Uuid));
            }
        }

        catch(Exception e)
        {
            String [] tokens = new String[1];
            tokens[0] = _msgCatalog.get(TRACE_NAME, "CreateObjectError.CreateException");
            String message = ImmersiveServices.getErrorMessageXML(tokens);
            trace.println("createObjectController:createObject   message=" + message);
            CATXMLRenderer.sendMessage(dialog, "CreateObjectError", ImmersiveServices.getBytes(message));
            e.printStackTrace();
        }
        finally
        {
            // exit runs unless the logon command was stacked, so the document is unstacked and
            // the dialog destroyed on both success and failure.
            if (!logonRedirect) {
                exit();
            }
            trace.endMethod();
        }
    }

    /**
     * Maps a type name to a web type. "ENOVIA_VPMDocumentRevision" is special-cased, and otherwise
     * the text after the first "ENOVIA_" is kept: "ENOVIA_Part" gives "Part". Returns "" when
     * there is no prefix.
     */
    private String getWebType(String objectType)
	{
		String webType = "";

		if (objectType.equalsIgnoreCase("ENOVIA_VPMDocumentRevision"))
		{
			webType = "DocRevision";
		}
		else
		{
			int pos = objectType.indexOf("ENOVIA_");
			if (pos != -1)
				webType = objectType.substring(pos+7);
		}

		return webType;

	}


    /**
     * Get parameters for command from dialog and set them in ENOVIClientCommand
     * @param   command
     *          The ENOVIClientCommand which represents the command call.
     */
     private void setCommandParameters(ENOVIClientCommand command) {
        WSTrace trace = WSTraceMgr.startMethod(TRACE_NAME, "CreateObjectController.setCommandParameters(ENOVICommand, CATDialog)");
        try {
			System.out.println ("XYZ webtypename setCommandParams = " +webTypeName);
			// Only the prepared object is passed. Exceptions are printed and not rethrown, so the
			// command still runs without the parameter.
			command.setParameter("object",_obj,false);	

        }
        catch(Exception e) {
            e.printStackTrace();
        }
        finally {
            trace.endMethod();
        }
    }


    /**
     * Obtains the value of the first "key=value" token of the stacked document
     * whose text starts with the given key.
     * If no token matches, the last token read is returned ("" for an empty document).
     * @param   type the key to look for, like DOMAIN or OBJTYPE
     */	
	private String getName(String type)
    {		String name = "";

    	try
        {
	        StringTokenizer st = new StringTokenizer(CATDocumentManager.getDocument(_dialog), DELIMITER);
			while (st.hasMoreTokens())
            {
                name = st.nextToken();
                // An empty token stops the scan and returns "". In practice this does not happen,
                // because StringTokenizer does not return empty tokens.
                if (name.length() <= 0) {
                    throw new IllegalArgumentException();
                }
                if (name.startsWith(type))
                {
						String [] values = name.split("=");
						name = values[1];//use this string
						
			 			return name; 
				} //end if
            }
	        }
        catch (Exception e) 
        {
            e.printStackTrace();
        }
		return name;

    } 

    /**
     * Authorize, using the current dialog.
     */
    private ENOVILogonToken authorize() {
        WSTrace trace = WSTraceMgr.startMethod(TRACE_NAME, "CreateObjectController.authorize(CATDialog)");

        ENOVILogonToken token = null;
        try {
            // A null token only stacks the logon command. It is still returned, and the caller
            // stops there.
            token = EV5Logon.getLogonToken(_dialog);
            if(token == null) {
                // The user does not have a valid security token.
                trace.println("While authorizing could not find valid security token. Will be redirected to logon.");
                CATDocumentManager documentManager = CATDocumentManager.getDocumentManager(_dialog);
                documentManager.stack(EV5_LOGON_CMD, THIS_CMD);
            }
        }
        catch (Exception e) {
            e.printStackTrace();
        }
        finally {
            trace.endMethod();
        }
        return token;
    }

    /**
     * Exit
     */
    private void exit() {
        WSTrace trace = WSTraceMgr.startMethod(TRACE_NAME, "CreateObjectController.exit(CATDialog)");
        CATDocumentManager documentManager = CATDocumentManager.getDocumentManager(_dialog);
        documentManager.unstack();
        _dialog.requestDestruction();
        trace.endMethod();
    }

    /**
     * Given a dialog object, it obtains the object ID
     * @param   dialog a pointer to the CATDialog which sent the message that holds the object ID
     * @return the first token, which is the object ID
     */

    private String getVID(CATDialog dialog) {
        String token = null;

        // Read the stacked data.
        String stackedValue = CATDocumentManager.getDocument(dialog);
        StringTokenizer st = new StringTokenizer(stackedValue, DELIMITER);
        try {
            token = st.nextToken();
            if (token.length() <= 0) {
                throw new IllegalArgumentException();
            }
        } catch (NoSuchElementException e) {
            throw new IllegalArgumentException();
        }

        return token;
    }


    /**
     * Fills the hash-table with the key-value pairs of the stacked document
     * @param   dialog is a pointer to the CATDialog which sent the message
     */
	private void fillAttrHashTable(CATDialog dialog)
	{
        // The trace name given here is the authorize one, not this method's.
        WSTrace trace = WSTraceMgr.startMethod(TRACE_NAME, "CreateObjectController.authorize(CATDialog)");

        String token = null;
		String keyValueName[] = new String[2];//for key-value pair
		keyValueName[0] = "";
		keyValueName[1] = "";
		String valName[] = new String[2];


        try {
			// Read the stacked data.
			StringTokenizer st = new StringTokenizer(CATDocumentManager.getDocument(_dialog), DELIMITER);
			while (st.hasMoreTokens())
            {
				token = st.nextToken();
				if (token.length() <= 0) 
                {
					throw new IllegalArgumentException();
				}        

				// "k=v" gives key "k" and value "v". "k" alone stores k with "". "k=a=b" keeps
				// only "a". A token that starts with "=" aborts the rest of the fill, but earlier
				// pairs stay.
				valName	= token.split("=");

				// This check is reached before the null test below, which never sees null from
				// split.
				if( valName[0].length() <= 0)
					{
						throw new IllegalArgumentException();
					}
				if(null!=valName[0])
					{
						keyValueName[0]=valName[0];
					}
				if(valName.length!=1)
				{
					keyValueName[1]=valName[1];
				}
				else
				{
					keyValueName[1]="";
				}

				attrValueTab.put( keyValueName[0] , keyValueName[1]);
 			} 
	    }
        catch (Exception e) {
            e.printStackTrace();
        }
        finally {
            trace.endMethod();
        }

    }

     /**
     * Sets each attribute of the created object to the value stored under its ID
     * @param   ht holds Hastable with key-value pair
     */
	private void updateObject( Hashtable ht)
	{
        WSTrace trace = WSTraceMgr.startMethod(TRACE_NAME, "CreateObjectController.updateObject(HashTable)");
			
        try {
				String currentKey   = "";
				int count = 0;
				int htcount = ht.size();

				Enumeration attrs = _obj.getAttributes();

				while(attrs.hasMoreElements())
				
					{
					ENOVIAttribute attr = (ENOVIAttribute)attrs.nextElement();
					String key1 = attr.getID();//gives the id of the attr eg. version, revision etc..

					currentKey = key1; 

					// An attribute ID with no entry in the table gives null, which is passed to
					// setAttrValue as is.
					String value = (String)ht.get(currentKey);

					boolean correct;

					// Date values are given in seconds and set as a Date
					if (attr.getType() == ENOVAttributeType.DATE_TYPE)
					{
						// Dates arrive as seconds and Date wants milliseconds, so "1000" becomes
						// 1,000,000 ms. A missing or non-numeric value is traced as rejected.
						try {
							long dateLongValue = Long.parseLong(value);
							Date dateValue = new Date( dateLongValue * 1000);
							correct = _obj.setAttrValue(key1, dateValue);
						} catch (NumberFormatException nfe) {
							correct = false;
						}
					}
					else 
						correct = _obj.setAttrValue(key1,value);


					// A rejected value is only traced. The loop goes on and the command still
					// runs.
					if(correct)
					{
						trace.println("ABC BUGBUG OK: Setting of "+key1+" = "+value);
					}
					else
					{
						trace.println("ABC BUGBUG KO: Setting of "+key1+" = "+value);
					}
							
									
					count = count + 1;
				}//end while
		}//end try			
    		catch (Exception e) 
    		{
        		e.printStackTrace();
    		}
   			finally
    		{
        		trace.endMethod();
    
    		}
	}//end update object
		
}//end class

// CreateObjectController
