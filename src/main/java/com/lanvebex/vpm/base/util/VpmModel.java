package com.lanvebex.vpm.base.util;

import com.lanvebex.catweb.base.catlet.model.Model;
import com.lanvebex.catweb.base.catlet.model.RoleModel;
import com.lanvebex.catweb.base.event.LogonEvent;
import com.lanvebex.catweb.base.util.BaseLanguage;
import com.lanvebex.catweb.base.util.CommonSupport;
import com.lanvebex.catweb.base.util.ExtendedProperties;
import com.lanvebex.catweb.base.util.ServerAuthenticationServices;
import com.lanvebex.catweb.base.util.ServerConnectionServices;
import com.lanvebex.catweb.base.util.Trace;
import com.lanvebex.enovaultclientjava.vdk0vaultclient.ENOVIVaultError;
import com.lanvebex.enovaultclientjava.vdk0vaultclient.ENOVIVaultSession;
import com.lanvebex.enovaultclientjava.vdk0vaultclient.ENOVIVaultSessionFactory;
import com.lanvebex.vpm.base.awt.datatransfer.VPMClipboard;
import com.lanvebex.vpm.base.awt.datatransfer.VPMDatasFlavor;
import com.lanvebex.vpm.base.awt.datatransfer.XNodeFlavor;
import com.lanvebex.vpm.idl_interfaces.VPM_ProductTypes.Node;
import com.lanvebex.vpm.idl_interfaces.VPM_ProductTypes.XNode;
import com.lanvebex.vpm.infra.ENOVChangeRoleController;
import com.lanvebex.vpm.infra.ENOVServerCommandManager;
import com.lanvebex.vpm.infrastructure.ENOVAppCommandFactory;
import com.lanvebex.vpm.infrastructure.ENOVIAppCommand;
import com.lanvebex.vpm.memory.ServerRestartManager;

import java.awt.datatransfer.Transferable;
import java.util.Locale;

/**
 * Base model for VPM catlets: starts the VPM server, keeps role, project and clipboard in step
 * when the server changes, and wraps the server macros used for updatability, parent lock and
 * document exposure checks.
 */
public abstract class VpmModel extends Model
{

  public VpmModel(String hostURL, String sSessionId)
  {
    super(hostURL, sSessionId);
  }

  /**
   * Publishes the first data of the model to its listeners (titles, rows); models that have data
   * to show at start override it.
   */
  public void define()
  {
  }
  
    // to interact with vaults
   private static String _sIsVaultV5R6=null;
   private static boolean _isVaultV5R6=true;

  private static final String _enoviaShell = "runServerVPM_CXR1.sh";
  private static String currServerMarker;
  private static Trace trace = Trace.getInstance("VpmModel");
  
  /**
   * Starts or reattaches to the VPM server and returns its marker, or null if launch failed.
   * Synchronized so two callers cannot launch at once and race on the shared marker.
   */
  protected final synchronized String launchVPMServer()
  {
    // locale values
    Locale ukLocale = Locale.ENGLISH;
    String[] locale = new String[3];
    locale[0] = BaseLanguage.getLocale().getDisplayLanguage(ukLocale); // Get language in English
    locale[1] = BaseLanguage.getLocale().getDisplayCountry(ukLocale);  // Get country in English
    // The third locale argument is an extra server flag, set only when the CATNlsTest parameter is
    // present, and empty otherwise.
    if (CommonSupport.getParameter("CATNlsTest") == null)
      locale[2] = "";
    else
      locale[2] = "-CATNlsTest";
    // Some locales give no country, so a default country is chosen for the four listed languages;
    // any other language keeps an empty country.
    if(locale[1].length() <=0)
    {
      if(0 == locale[0].compareTo("French"))
        locale[1] = "FRANCE";
      else if(0 == locale[0].compareTo("English"))
        locale[1] = "UNITED STATES";
      else if(0 == locale[0].compareTo("German"))
        locale[1] = "GERMANY";
      else if(0 == locale[0].compareTo("Spanish"))
        locale[1] = "SPAIN";
    }

    // Spaces become underscores so the country stays a single token, e.g. "UNITED STATES" becomes
    // "UNITED_STATES".
    locale[1] = locale[1].replace(' ','_');
     
    trace.println("VpmModel: current server marker: "+currServerMarker);
    String newServerMarker = launchServer(_enoviaShell, locale);
    trace.println("VpmModel: new server marker: "+newServerMarker);
    // On failure the old marker is kept, so a later successful launch is still compared with the
    // last known server.
    if (newServerMarker == null)
    {
      return null;
    }
    
    // re-apply role and project on another server
    if (currServerMarker != null && !newServerMarker.equals(currServerMarker))
    {
      applyRoleAndProject();
      resetServerClipboard();
    }
    
    // Restart info is reset on the first launch too, not just when the server changes, which is
    // why this test differs from the one above.
    if(currServerMarker == null || (! currServerMarker.equals(newServerMarker)))
    {
      ENOVServerCommandManager.getInstance().ResetServerRestartInfo(ServerRestartManager.getInstance());
    }

    // The marker must only be updated after both comparisons above, since they read the old value.
    currServerMarker = newServerMarker;

    ENOVChangeRoleController.getInstance().RegisterHandler();
    
    return currServerMarker;
  }
  
  /**
   * Sends the logged-on role and project to the current server. It does nothing unless the logon
   * event, role and project are all present. Any failure is only printed, so a launch never fails
   * because of it.
   */
  private void applyRoleAndProject()
  {
    try
    {
      trace.println("VpmModel : applyRoleAndProject");
      final LogonEvent logonEvent = CommonSupport.getLogonEvent();
      trace.println("VpmModel : logonEvent = "+logonEvent);
      if (logonEvent == null)
        return;
      final String roleName = logonEvent.getRole();
      trace.println("VpmModel : role = "+roleName);
      if (roleName == null)
        return;
      final String projectName = logonEvent.getProject();
      trace.println("VpmModel : project = "+projectName);
    
      if (projectName == null)
        return;
      // The role model class is read from VPMlogon.properties and created by reflection; a missing
      // or wrong class name ends up in the catch below.
      ExtendedProperties props = new ExtendedProperties("VPMlogon.properties");
      String classname = props.getProperty("roleModelClassname");

      RoleModel det= (RoleModel)(Class.forName(classname).newInstance());
      det.setClientID(getClientID());
      det.setServerHost(getServerHost());
      det.setUsername(logonEvent.getUserName());
      // The role list is fetched before any role is applied, and role is applied before project;
      // keep this order.
      det.getRoleList();
      det.applyRole(roleName);
      det.applyProject(projectName);
    }
    catch (Exception e)
    {
      e.printStackTrace();
    }
  }

  /**
   * Opens a vault session on the current server host. Returns null when vault support is off or no
   * host is known.
   */
  public final static synchronized ENOVIVaultSession getVaultSession() throws ENOVIVaultError 
  {
    ENOVIVaultSession session=null;
    // check the Vault version

    if(!isVaultV5R6())
      return null;

    String hostAndPort = CommonSupport.getServerHost();	

    String sSessionId=ServerConnectionServices.isServerLaunched(_enoviaShell,hostAndPort, CommonSupport.getClientId());

    String pHostName = hostAndPort ;
    int iPortNo = ServerAuthenticationServices.getAuthenticationPort();
    boolean bSecuredSession = false;
    // Without a colon the whole host string is the host name and the authentication port is used;
    // "host:1234" gives host "host" and port 1234. A non-numeric port throws
    // NumberFormatException.
    if (hostAndPort == null )
      return null;
    else if (hostAndPort.indexOf(":") != -1)
    {
      pHostName = hostAndPort.substring(0,hostAndPort.indexOf(":"));
      iPortNo = Integer.parseInt(hostAndPort.substring(hostAndPort.indexOf(":")+1));
    }
 
    session = ENOVIVaultSessionFactory.getVaultSession(sSessionId,pHostName,iPortNo,bSecuredSession);
     
    return session;
  }

  /**
   * Reads the VaultV5R6 parameter once and caches it. It is true unless the parameter equals
   * "false" in any case, and missing counts as true. If the parameter is missing, the string stays
   * null, so it is read again on the next call.
   */
  public final static synchronized boolean isVaultV5R6()
  {
    if(_sIsVaultV5R6==null)
    {
     _sIsVaultV5R6 = CommonSupport.getParameter("VaultV5R6");
       if (_sIsVaultV5R6 !=null)
       {
       _isVaultV5R6= !(_sIsVaultV5R6.toLowerCase()).equals("false");
       }
    }
    return _isVaultV5R6;
  }	


	/**
	 * Runs VDO_IsUpdatable in edit mode and returns the check out mode from Result0. Returns 0 if
	 * the command fails, after showing its messages, or if it throws.
	 */
	public static int isUpdatableForEdit(XNode in_oNode)
	{
		int iFlag = 0;
		try
		{
			ENOVIAppCommand oCommand = ENOVAppCommandFactory.createCommand("VDO_IsUpdatable");

			// ----------------------------------------------------------------------------------------------------------------
			// Input parameter 0 : the root node to be updated
			oCommand.setXNodeParameter("Param0", in_oNode);
			// Input parameter 1 : specifies if error message should be displayed in case of instance without reference
			// Ignored in this situation
			oCommand.setParameter("Param1", false);
			// Input parameter 2 : specifies if it is an edition case
			// In this situation, this parameter must be forced to TRUE
			oCommand.setParameter("Param2", true);
			// ----------------------------------------------------------------------------------------------------------------

			// Call the macro command
			if (oCommand.execute())
			{
				// ----------------------------------------------------------------------------------------------
				// Output parameter Result0 contains the check out mode to apply
				iFlag = oCommand.getIntResult("Result0");
				// ----------------------------------------------------------------------------------------------
			}
			else
			{
			  VpmUtilities.displayVPMErrorDialog(oCommand.getMessages());
			}
		}
		catch(Exception ex)
		{
			ex.printStackTrace();
		}
		return iFlag;
	}
	
  /**
   * Same as isUpdatableForEdit, but Param3 tells the server the selection came from a filter.
   * Returns 0 on any failure.
   */
  public static int isUpdatableForEditFilter(XNode in_oNode)
  {
    int iFlag = 0;
    try
    {
      ENOVIAppCommand oCommand = ENOVAppCommandFactory.createCommand("VDO_IsUpdatable");

      // ----------------------------------------------------------------------------------------------------------------
      // Input parameter 0 : the root node to be updated
      oCommand.setXNodeParameter("Param0", in_oNode);
      // Input parameter 1 : specifies if error message should be displayed in case of instance without reference
      // Ignored in this situation
      oCommand.setParameter("Param1", false);
      // Input parameter 2 : specifies if it is an edition case
      // In this situation, this parameter must be forced to TRUE
      oCommand.setParameter("Param2", true);
      // Input parameter 3 : specifies if in case editing, the filter was used for selection
      oCommand.setParameter("Param3", true);
      // ----------------------------------------------------------------------------------------------------------------

      // Call the macro command
      if (oCommand.execute())
      {
        // ----------------------------------------------------------------------------------------------
        // Output parameter Result0 contains the check out mode to apply
        iFlag = oCommand.getIntResult("Result0");
        // ----------------------------------------------------------------------------------------------
      }
      else
      {
        VpmUtilities.displayVPMErrorDialog(oCommand.getMessages());
      }
    }
    catch(Exception ex)
    {
      ex.printStackTrace();
    }
    return iFlag;
  }
  
  
  /**
   * Calls IsUpdatable() macro against a XNode to check if it can be updated.<BR>
   *
   * @param in_oNode the Node to check against.
   * @return the check out mode returned by the macro, 0 on failure.
   *
   * @see VpmModel#isUpdatableForEditFilter
	 */
	public static int isUpdatable(XNode in_oNode)
	{
		return isUpdatable(in_oNode, false);
	}

    /**
     * bFullPerimeter is passed as Param1; edit mode is not set here. Returns 0 on failure.
     */
    public static int isUpdatable(XNode in_oNode, boolean bFullPerimeter)
    {
        int iFlag = 0;
        try {
            ENOVIAppCommand oCommand = ENOVAppCommandFactory.createCommand("VDO_IsUpdatable");

            // ----------------------------------------------------------------------------------------------------------------
            // Input parameter 0 : the root node to be updated
            oCommand.setXNodeParameter("Param0", in_oNode);
            // Input parameter 1 : full perimeter flag
            oCommand.setParameter("Param1", bFullPerimeter);
            // ----------------------------------------------------------------------------------------------------------------

            // Call the macro command
            if (oCommand.execute()) {
                // ----------------------------------------------------------------------------------------------
                // Output parameter Result0 contains the check out mode to apply
                iFlag = oCommand.getIntResult("Result0");
                // ----------------------------------------------------------------------------------------------
            } else {
                VpmUtilities.displayVPMErrorDialog(oCommand.getMessages());
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        return iFlag;
    }
    /**
     * Description:<BR>
     * Set the server clipboard with the same data as the current client clipboard.<BR>
     * This synchronization implies to convert and send the data as XNode objects.<BR>
     * Use only when a new server is created.<BR>
     * <BR>
     */
	private void resetServerClipboard()
    {
		Transferable contents = VPMClipboard.clipboard.getContents(this);
		if (contents == null){
			trace.println("Nothing in client clipboard.");
			return;
		}
		XNodeFlavor xNode1F = null;
		XNode xNode1 = null;
		XNode[] xNodesTab = null;
		try {
			if (contents.isDataFlavorSupported(VPMDatasFlavor.XnodeFlavor)) {
				xNode1F = (XNodeFlavor)contents.getTransferData(VPMDatasFlavor.XnodeFlavor);
				if (xNode1F == null) {
					trace.println ("XNodeFlavor not supported.  No server clipboard update.");
					return;
				}
				xNode1 = xNode1F.toXNode();
				xNodesTab = new XNode[1];
				xNodesTab[0] = xNode1;
			}
			if (contents.isDataFlavorSupported(VPMDatasFlavor.XnodeSeqFlavor)) {
				XNodeFlavor[] xNodesF = (XNodeFlavor[])contents.getTransferData(VPMDatasFlavor.XnodeSeqFlavor);
				if (xNodesF == null || xNodesF.length == 0) {
					trace.println ("XnodeSeqFlavor not supported.  No server clipboard update.");
					return;
				}
				xNodesTab = new XNode[xNodesF.length];
				for (int i = 0; i < xNodesF.length; i++){
					xNodesTab[i] = xNodesF[i].toXNode();
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
			// xNodesTab keeps whatever was collected before the failure
		}
		// nothing to do if no data in clipboard
		if (xNodesTab == null || xNodesTab.length == 0) {
			trace.println("No xNodes from client clipboard.");
			return;
		}

		// if it only concerns bo/0, no need to call VDPCopySeq SIDL
        if ((xNodesTab[0].Nodes.length) == 0) {
            trace.println("No Nodes present in XNode. Hence no need to call VDPCopySeq SIDL and returning.");
            return;
        }
				
		// BO5/BO2 management for the document scenario:
		//   if the first nodes are DOCUMENT_FILE
		//   then turn the data into DO.V (simulate the copy from a treeView)
		if (xNodesTab[0].Nodes[xNodesTab[0].Nodes.length - 1].Type.equals("ENOVIA_VPMDocFile")) {
			xNodesTab = PackBo2fromBo5(xNodesTab);
			trace.println("DOCUMENT_FILE data turned into DOCUMENT_VERSION data.");
		}
		
		// set up the the server's clipboard with client's data, tree by tree
		boolean serverClipboardUpdated;
		// Dumping every XNode can be costly, so it is done only when tracing is active.
		if (trace.getActive()) {
			for (int i = 0; i < xNodesTab.length; i++) 
				VpmUtilities.dumpXNode(xNodesTab[i]);
		}
		try {
			ENOVIAppCommand oCommand =  ENOVAppCommandFactory.createCommand("VDPCopySeq");
			oCommand.setXNodeSeqParameter("Param0", xNodesTab);
			serverClipboardUpdated = oCommand.execute();
			if(serverClipboardUpdated) {
				trace.println("Server clipboard updated successfully.");
			} else {
				trace.println("No server clipboard update possible.");
			}
		} catch(Exception ex) {
			ex.printStackTrace();
		}
	}

	/**
	 * Cuts each XNode down to its first two nodes and takes its name and type from the second
	 * node. Every input must have at least two nodes, or this throws
	 * ArrayIndexOutOfBoundsException. Returns null for a null or empty array.
	 */
	protected XNode[] PackBo2fromBo5(XNode[] Bo5)
	{
		if ((Bo5 != null) && (Bo5.length > 0))
		{
			XNode[] Bo2 = new XNode[Bo5.length];
			for (int i = 0; i < Bo5.length; i++)
			{
				Bo2[i] = new XNode();
				Bo2[i].Nodes = new Node[2];
				Bo2[i].Nodes[0] = Bo5[i].Nodes[0];
				Bo2[i].Nodes[1] = Bo5[i].Nodes[1];
				Bo2[i].Name = Bo5[i].Nodes[1].Name;
				Bo2[i].Type = Bo5[i].Nodes[1].Type;
			}
			return Bo2;
		}
		else return null;
	}
	
	public void resetServerDomainStack(String[] domainStack)
    {
		/* nothing to send for a null or empty domain stack */
		if (domainStack == null || domainStack.length == 0)
			return;
	
		try {
			ENOVIAppCommand oCommand =  ENOVAppCommandFactory.createCommand("VDPContextsetDomainStack");
			oCommand.setStringArrayParameter("Param0", domainStack);
			boolean serverDomainStackUpdated = oCommand.execute();
			if(serverDomainStackUpdated) {
				trace.println("Server domain stack updated successfully.");
			} else {
				trace.println("No server domain stack update possible.");
			}
		} catch(Exception ex) {
			// The exception is not rethrown; a failed domain stack update only leaves a trace
			// line.
			trace.println("Exception. No server domain stack update possible.");
		}
	}
	
	// Parent lock requirement values, queried once from the server
	
    private static String sParentLockRequirement = null;
    private static boolean bConcurrentAdd = false;
    private static boolean bIgnoreParentLock = false;

    public static String getParentLockRequirement()
    {
        if ( sParentLockRequirement==null )
            getParentLockReqValues();
        return sParentLockRequirement;
    }

    public static boolean getConcurrentAdd()
    {
        if ( sParentLockRequirement==null )
            getParentLockReqValues();
        return bConcurrentAdd;
    }

    public static boolean getIgnoreParentLock()
    {
        if ( sParentLockRequirement==null )
            getParentLockReqValues();
        return bIgnoreParentLock;
    }

    /**
     * The boolean flags only ever go from false to true here. When the command returns false, the
     * fallback requirement is set and both flags stay false.
     */
    private static void getParentLockReqValues() 
    {
        try
        {
            ENOVIAppCommand oCommand = ENOVAppCommandFactory.createCommand("VDPInstanceGetParentLockReq");
        
            if ( oCommand.execute() )
                {
                if ( oCommand.getIntResult("ConcurrentAdd") == 1 )
                    bConcurrentAdd = true;
                if ( oCommand.getIntResult("IgnoreParentLock") == 1 )
                    bIgnoreParentLock = true;
                sParentLockRequirement = oCommand.getStringResult( "ParentLockRequired" );
                }  
            else
        {
                trace.println("VDPInstanceGetParentLockReq command returned false. Use defaults.");
                // Set the default to ReferenceAndInstance
                sParentLockRequirement = "ReferenceAndInstance";
            }
            trace.println("bConcurrentAdd = " + bConcurrentAdd);
            trace.println("bIgnoreParentLock = " + bIgnoreParentLock);
            trace.println("sParentLockRequirement = " + sParentLockRequirement);
            
        } catch(Exception ex)
        {
            trace.println("Exception in VDPInstanceGetParentLockReq.");
        }            
    } 
    
  /**
   * @param oParentNode containing the type and PDMObjId
   * @param oOBNode containing the type and id to be exposed.
   * @return true if oOBNode is exposed in oParentNode
   */
  public static boolean isDocExposedAsGeometryForPart(XNode oParentNode, XNode oOBNode) 
  {   
    boolean bExposed = false;
    
    if ( oOBNode!=null && oParentNode!=null )
    {
      String sType = oParentNode.Type;
      
      // Only Instances and PartVersion can expose a Document
      if( "VPMBOPartInstance".equals( sType ) || "ENOVIA_VPMPartVersion".equals( sType ) )
    {
      try
      {
          ENOVIAppCommand oCommand = ENOVAppCommandFactory.createCommand("VDPFolderIsExposedByDoc");
          oCommand.setXNodeParameter( "Param0", oParentNode );
          oCommand.setXNodeParameter( "Param1", oOBNode );
          
          if( oCommand.execute() )
            bExposed = oCommand.getBooleanResult("Result");
          else
            VpmUtilities.displayVPMErrorDialog(oCommand.getMessages());
      }
      catch (Exception e)
      {
        e.printStackTrace();
            // The user is told about the exception through a message as well as the stack trace,
            // and the method still returns false.
            CommonSupport.sendNonAckMessage(1, VpmLanguage.VPMDocumentRB.getString("ServerIsExposedBy.ErrMessage"));
      }
    }
    }
    
    return bExposed;
   }

}
