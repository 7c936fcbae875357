/*
 * Runs a where-used query for one object when its dialog is created and sends the result back to
 * the dialog as an encoded byte message. onCreate reads the dialog document and expects a logon
 * token, activating the logon panel if there is none. It then splits the input into UUID, name and
 * direction and reads optional &-separated flags through CheckForTypeAndDomainFlag. getWhereUsed
 * resolves the UUID to an XNode, runs the VDQ_GetWhereUsed application command with a
 * WhereUsedInfo built from the name and direction, and converts the returned XNodes to data
 * objects. getCSVResults encodes those objects into sections split by four control-character
 * separators. The token and the type-and-domain flag are instance fields set in onCreate before
 * the query and the encoding read them.
 */
package com.lanvebex.enovimmersiveserver.jdialogcontroller;

import com.lanvebex.catjdialog.CATDialog;
import com.lanvebex.catjdialog.CATDocumentManager;
import com.lanvebex.catjdialog.CATNotification;
import com.lanvebex.catjdialog.catjdgxml.CATXMLRenderer;
import com.lanvebex.catjsystem.CATSession;
import com.lanvebex.enovimmersiveserver.jdialogutil.ImmersiveServices;
import com.lanvebex.enovstreamutils.WhereUsedInfoSeqStreamerLT;
import com.lanvebex.enovwebsrvr.ews0infra.factory.ENOVDataResolutionFactory;
import com.lanvebex.enovwebsrvr.ews0infra.infra.ENOVTypeMask;
import com.lanvebex.enovwebsrvr.ews0infra.interfaces.ENOVIAttribute;
import com.lanvebex.enovwebsrvr.ews0infra.interfaces.ENOVIDataObject;
import com.lanvebex.enovwebsrvr.ews0infra.interfaces.ENOVILogonToken;
import com.lanvebex.enovwebsrvr.ews0infra.interfaces.ENOVIType;
import com.lanvebex.enovwebsrvr.ews0infra.utils.WSTrace;
import com.lanvebex.enovwebsrvr.ews0infra.utils.WSTraceMgr;
import com.lanvebex.enovwebxnodewrapper.enovwxnodewrapper.ENOVQueryDataObject;
import com.lanvebex.enovwebxnodewrapper.enovwxnodewrapper.ENOVXNodeDataObject;
import com.lanvebex.enovwebxnodewrapper.enovwxnodewrapper.ENOVXNodeDataObjectFactory;
import com.lanvebex.enovwebxnodewrapper.enovwxnodewrapper.ENOVXNodeLogonToken;
import com.lanvebex.vpm.idl_interfaces.VPM_ProductTypes.XNode;
import com.lanvebex.vpm.idl_interfaces.WhereUsedInfo;
import com.lanvebex.vpm.infra.ENOVDefinitionAlreadyExistsException;
import com.lanvebex.vpm.infrastructure.ENOVAppCommandFactory;
import com.lanvebex.vpm.infrastructure.ENOVIAppCommand;
import com.lanvebex.vpm.infrastructure.SingleIDLRuntimeException;

import java.util.Enumeration;
import java.util.NoSuchElementException;
import java.util.StringTokenizer;
import java.util.Vector;

public class WhereUsedController 
{
    private static final String TRACE_NAME = "ImmersiveLCAServer";
    private String _input;
    private CATDialog _dialog;
    private CATSession _session;
    private ENOVILogonToken _token;
    private String _UUID;
    private String _name;
    /**
     * Becomes true only when the third input field is "true" in any case; any value other than
     * "true" or "false" leaves it unchanged.
     */
    private boolean _direction = false;
    /**
     * The separators are the control characters 17 to 20. COL ends a column, ROW ends a row, SEC
     * ends a section and ATT splits an attribute name from its alias.
     */
    static String COL_SEPARATOR = String.valueOf((char)17);
    static String ROW_SEPARATOR = String.valueOf((char)18);
    static String SEC_SEPARATOR = String.valueOf((char)19);
    static String ATT_SEPARATOR = String.valueOf((char)20);

    private ENOVIDataObject _dataObj;
    /**
     * Set only by CheckForTypeAndDomainFlag; when true, each type row in getCSVResults starts with
     * the type name and its modeler name.
     */
    private boolean _getTypeAndDomain = false;

    public WhereUsedController()
    {
    }

    public void onCreate( CATDialog dialog, CATNotification notify, Object user_data )
    {
        WSTrace t = WSTraceMgr.startMethod(TRACE_NAME, "WhereUsedController::onCreate()");

        try
        {
            t.println("WhereUsedController: IN onCreate()");

            // Get document.
            t.println("IN: onCreate()");
            _input = CATDocumentManager.getDocument(dialog);
            t.println("Full Input: " + _input);

            // Work happens only on the first call for this instance; once _dialog is set, later
            // onCreate calls only reread the document.
            if (_dialog == null)
            {
                _dialog = dialog;
                _session = dialog.getSession();

                ENOVILogonToken token = EV5Logon.getLogonToken(_dialog);
                if ( token == null )
                {
                    t.println("No logon token - forwarding to logon panel.");

                    CATDocumentManager docMgr = CATDocumentManager.getDocumentManager(dialog);
                    // The panel is activated and processing stops here without a token.
                    docMgr.activate("EV5Logon","");
                    return;
                }
                else
                {
                    t.println("Token is OK, proceed with command.");
                }

                _token = token;

                // Input is semicolon-separated as UUID;name;direction, e.g. "U1;Part;false". A
                // missing field stops the parse there and leaves the later fields at their
                // previous values, and the query still runs.
                StringTokenizer tokenizer = new StringTokenizer(_input, ";");
                t.println("Processing token...");
                //get UID and name of the object
                try
                {
                    _UUID = tokenizer.nextToken();
                    t.println("_UUID= " + _UUID);

                    _name = tokenizer.nextToken();
                    t.println("_name= " + _name);

                    String tmpDirectionFlag = tokenizer.nextToken();
                    if (tmpDirectionFlag.equalsIgnoreCase("true"))
                    {
                        t.println("_direction= true");
                        _direction = true;
                    }
                    else
                    {
                        if (tmpDirectionFlag.equalsIgnoreCase("false"))
                        {
                            t.println("_direction= false");
                            _direction = false;
                        }
                    }
                }
                catch (NoSuchElementException ne)
                {
                    t.println("NoSuchElementException caught!");
                    t.println("ERROR: Check command input!");
                }

                CheckForTypeAndDomainFlag();

                byte[] retVal = null;

                t.println("Calling getWhereUsed...");

                //create csv of result
                ENOVIDataObject[] resultObj = getWhereUsed(_UUID, "", _name,_direction);

                String result = null;
                // A null or empty result still sends the WhereUsedTypes message, carrying the
                // bytes of an empty string, so the dialog gets a reply in both cases.
                if (resultObj != null && resultObj.length > 0)
                {
                    retVal = getCSVResults(resultObj);
                    result = "WhereUsedTypes";

                    // send result to dialog.
                    CATXMLRenderer.sendMessage(_dialog, result, retVal);
                }
                else
                {
                    result = "";

                    // send result to dialog.
                    CATXMLRenderer.sendMessage(_dialog, "WhereUsedTypes", ImmersiveServices.getBytes(result));
                }

                // Unstack the dialog off of the document manager.
                CATDocumentManager  docMgr = CATDocumentManager.getDocumentManager(_dialog);
                // After sending, the dialog is taken off the document manager's stack and
                // destroyed, so one instance serves one request.
                docMgr.unstack();

                // kill Dialog.
                _dialog.requestDestruction();
            }
        }
        catch (Exception e)
        {
            // Any exception from parsing, the query or the encoding is only traced, and in that
            // case the dialog is neither unstacked nor destroyed here.
            t.println("Exception Caught!");
        }
        finally
        {
            t.endMethod();
        }
    }

    private void CheckForTypeAndDomainFlag()
    {
        WSTrace t = WSTraceMgr.startMethod(TRACE_NAME,"WhereUsedController::CheckForTypeAndDomainFlag()");
        // Flags are read from the first & onward as name=value pairs split on &. For example,
        // "&GetTypeAndDomain=1" sets the flag, a value of "true" in any case also sets it, and
        // other names are ignored. A pair without = makes the second nextToken throw, and
        // onCreate's catch handles that.
        if (this._input.indexOf("&") != -1)
        {
            StringTokenizer tokenizer = new StringTokenizer(_input.substring(this._input.indexOf("&")),"&");
            while(tokenizer.hasMoreTokens())
            {
                String token = tokenizer.nextToken();
                StringTokenizer tokenizer1 = new StringTokenizer(token, "=");

                String paramName = tokenizer1.nextToken();
                String paramValue = tokenizer1.nextToken();

                if ((paramName != null) && (paramName.equals("GetTypeAndDomain")))
                {
                    if ((paramValue != null) && ( paramValue.equals("1") || paramValue.equalsIgnoreCase("true")))
                    {
                        t.println("INFO: Flag GetTypeAndDomain is set.");
                        _getTypeAndDomain = true;
                    }
                }
            }
        }
        t.endMethod();
    }

    public void onClose( CATDialog dialog, CATNotification notify, Object user_data )
    {
        // Unstack the dialog off of the document manager.
        CATDocumentManager  docMgr = CATDocumentManager.getDocumentManager(dialog);
        docMgr.unstack();
    }

    public ENOVIDataObject[] getWhereUsed(String uuid, String interfaceName, String attributeName, boolean direction) 
    {
        WSTrace trace = WSTraceMgr.startMethod(TRACE_NAME,"WhereUsedController::getWhereUsed(...)");
        // The object is resolved with read access. Only XNode data objects and query data objects
        // yield an XNode; any other kind leaves xnode null, and null is still passed as Param0.
        _dataObj = ENOVDataResolutionFactory.getDataResolutionEngine(_token).getObjectFromUUID(uuid,ENOVTypeMask.READ_MASK);

        XNode xnode = null;
        if(_dataObj instanceof ENOVXNodeDataObject)
        {
            ENOVXNodeDataObject query = (ENOVXNodeDataObject)_dataObj;
            if (null != query)
            {
                xnode = query.getXNode();
            }
        }
        else if(_dataObj instanceof ENOVQueryDataObject)
        {
            ENOVQueryDataObject query = (ENOVQueryDataObject)_dataObj;
            if (null != query)
            {
                xnode = query.getXNode();
            }
        }

         //fill in the WhereUsedInfo info struct
        WhereUsedInfo[] info = new WhereUsedInfo[1];
        // The name from the input travels as the attribute name of the single WhereUsedInfo, with
        // an empty first field and the direction as given.
        info[0] = new WhereUsedInfo("", attributeName, direction);
        if(info[0] == null)
        {
            trace.println("ERROR! info[0] is null!");
        }
        else
        {
            trace.println("INFO[0] is OK");
        }

    ENOVIAppCommand cmd = ENOVAppCommandFactory.createCommand("VDQ_GetWhereUsed",_token.getSessionToken());

    //create a stream of WhereUsedInfo
    WhereUsedInfoSeqStreamerLT theStream = new WhereUsedInfoSeqStreamerLT(info);

    //Add the XNode param to the command
    try
    {
      // If a parameter is already defined on the command, the query ends with null, the same
      // result as when execute returns false.
      cmd.setXNodeParameter("Param0", xnode);
      cmd.setParameter("Param1", theStream);
    }
    catch ( ENOVDefinitionAlreadyExistsException e )
    {
      e.printStackTrace();
      trace.endMethod();
      return null;
    }

    //run the command
    try
    {
      // A SingleIDLRuntimeException from execute is caught without action, so the result is still
      // read from the command afterwards.
      boolean status = cmd.execute();
      if (!status)
      {
        trace.println("VDQ_GetWhereUsed : error at server");
        trace.endMethod();
        return null;
      }
    }
    catch(SingleIDLRuntimeException e)
    {
    }

    //Get the result XNode[]
    XNode[] result = cmd.getXNodeSeqResult("result");
    trace.println("After call to GetWhereUsed");
    trace.println("Size of result=" + result.length);

    //get ENOVIDataObject[] to pass results to dialog
    ENOVIDataObject[] objectArray = getENOVIDataObjects(result, _token);
    trace.endMethod();
    return objectArray;
  }

  public static ENOVIDataObject[] getENOVIDataObjects(XNode[] xnodeArray, ENOVILogonToken logonToken)
  {
    // The token must be an ENOVXNodeLogonToken, otherwise the cast throws ClassCastException.
    ENOVXNodeLogonToken xnodeToken = (ENOVXNodeLogonToken)logonToken;
    ENOVIDataObject[] dataObjectArray = null;
    dataObjectArray = (ENOVIDataObject[])ENOVXNodeDataObjectFactory.create( xnodeArray, xnodeToken );
    return dataObjectArray;
  }

  /**
   * The encoding is a header of the four separators, then a type section with one row per distinct
   * object type in first-seen order, then a data section with one row per object. Each section is
   * closed by SEC. An empty array yields an empty byte array.
   */
  public byte[] getCSVResults( ENOVIDataObject[] dataArray )
  {
    WSTrace trace = WSTraceMgr.startMethod(TRACE_NAME,"QueryController::getCSVResults()");

    long startTime = 0L;
    if (trace.isEnabled())
    {
      startTime = System.currentTimeMillis();
    }

    StringBuffer sb = new StringBuffer();

    int numResults = dataArray.length;
    int numObjectTypes = 0;
    Vector objectTypes = new Vector();

    trace.println( "Creating csv for " + numResults + " objects" );

    if (numResults != 0)
    {
      sb.append( COL_SEPARATOR );
      sb.append( ATT_SEPARATOR );
      sb.append( ROW_SEPARATOR );
      sb.append( SEC_SEPARATOR );

      for (int iCount = 0; iCount < numResults; iCount++)
      {
        // Types are numbered by first appearance. Objects of types P, P, D give type rows 0 for P
        // and 1 for D, and data rows starting with 0, 0 and 1.
        String objectType = dataArray[iCount].getObjectType();
        if ( !objectTypes.contains(objectType) )
        {
          ENOVIType dataType = dataArray[iCount].getType();
          if (true == _getTypeAndDomain)
          {
            sb.append( dataType.getName() );
            sb.append( COL_SEPARATOR );
            sb.append( dataType.getModelerName() );
            sb.append( COL_SEPARATOR );
          }

          objectTypes.addElement(objectType);
          
          sb.append(numObjectTypes);
          sb.append( COL_SEPARATOR );
          
          sb.append(objectType);
          sb.append( COL_SEPARATOR );
          
          // Only visible attributes of the type are listed, each as name, ATT, alias and then COL;
          // the row closes with ROW.
          Enumeration attrEnum = dataType.getAttributes();

          // For every visible attribute, append its name and alias
          trace.println("Checking Attributes");
          while (attrEnum.hasMoreElements())
          {
            ENOVIAttribute  attr = (ENOVIAttribute)attrEnum.nextElement();

            if ( attr.isVisible() )
            {
              sb.append( attr.getName() );
              sb.append( ATT_SEPARATOR );
              sb.append( attr.getAlias() );
              sb.append( COL_SEPARATOR );
            }
          }
          
          sb.append( ROW_SEPARATOR );
          
          numObjectTypes++;
        }
      }
      
      sb.append( SEC_SEPARATOR );
      trace.println("The attribute list in csv: " + sb);

      for (int iCount = 0; iCount < numResults; iCount++)
      {
        // Each type is stored only once, so lastIndexOf returns the number assigned to it in the
        // type section.
        int iPos = objectTypes.lastIndexOf(dataArray[iCount].getObjectType());
        trace.println("The object type index =" + iPos);
        sb.append(iPos);
        sb.append( COL_SEPARATOR );

        Enumeration e = dataArray[iCount].getAttributes();
        while (e.hasMoreElements())
        {
          ENOVIAttribute  attr = (ENOVIAttribute)e.nextElement() ;

          if ( attr.isVisible() )
          {
            // A null attribute value still leaves an empty column, so the number of columns
            // depends only on which attributes are visible.
            if (dataArray[iCount].getAttrString(attr) != null)
              sb.append( dataArray[iCount].getAttrString(attr) );

            sb.append( COL_SEPARATOR );
          }
        }
        
        // Each data row ends with the object's UUID, then COL and ROW.
        sb.append( dataArray[iCount].getObjectUUID() );
        sb.append( COL_SEPARATOR );
        sb.append( ROW_SEPARATOR );
      }
      
      sb.append( SEC_SEPARATOR );

      if (trace.isEnabled())
      {
        long time = ((System.currentTimeMillis() - startTime));
        trace.println( "TOTAL TIME FOR CSV GEN: " + time + " ms" );
        trace.println( "TOTAL STRING SIZE: " + sb.length() + " chars" );
        trace.println( "THE FINAL CSV STRING:" + sb );
      }
    }

    byte[] _data = ImmersiveServices.getBytes(sb);
    trace.endMethod();
    return _data;
  }
}
