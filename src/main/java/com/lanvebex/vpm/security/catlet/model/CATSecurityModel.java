/*
 * Talks to the VPM security server over CORBA to drive a login dialog. The public constructor
 * launches a VPM server and binds a security manager. getUserRoles logs in and splits the reply
 * into roles plus a trailing e-mail entry. getProjects lists projects, and setCurrentRole sends
 * the chosen role, then turns the flat privilege reply into one vector per role. On servers at
 * level R26 and up, role selection goes through an application command instead of the CORBA
 * manager, and server errors are shown by displayVPMErrorDialog.
 */
package com.lanvebex.vpm.security.catlet.model;

import com.lanvebex.catweb.base.catlet.model.CATGlobalFactoryIDLHelper;
import com.lanvebex.catweb.base.util.CommonSupport;
import com.lanvebex.catweb.base.util.CorbaServices;
import com.lanvebex.catweb.base.util.ExtendedProperties;
import com.lanvebex.catweb.base.util.NLSStringSeqHolder;
import com.lanvebex.catweb.base.util.NlsString;
import com.lanvebex.catweb.context.CATContext;
import com.lanvebex.catweb.portalDesktop.catlet.ApplicationController;
import com.lanvebex.vpm.base.util.VpmLanguage;
import com.lanvebex.vpm.idl_interfaces.VPM_ErrorManager.VPMError;
import com.lanvebex.vpm.idl_interfaces.VPM_ErrorManager.VPMServerException;
import com.lanvebex.vpm.idl_interfaces.VPM_NlsSecurity.NlsSecurityManager;
import com.lanvebex.vpm.idl_interfaces.VPM_NlsSecurityFactoryHelper;
import com.lanvebex.vpm.infrastructure.ENOVAppCommandFactory;
import com.lanvebex.vpm.infrastructure.ENOVIAppCommand;
import com.lanvebex.vpm.singleIDL.command.ENOVServerFlags;
import com.lanvebex.vpm.singleIDL.command.types.SetCustomLoginParam;
import com.lanvebex.vpm.singleIDL.command.types.SetProject;
import com.lanvebex.vpm.util.SecurityLanguage;

import java.io.IOException;
import java.util.Properties;
import java.util.Vector;

import org.omg.CORBA.SystemException;

/**
 * Model of a Security catlet.
 */
public class CATSecurityModel extends DefaultSecurityModel {
    //VPM Security Interface
    private NlsSecurityManager VPMSecurityManager = null;
    /**
     * Roles without the trailing e-mail entry; it is returned unchanged when the login call
     * reports a nonzero code.
     */
    private String[] listOfRoles = new String[0];
    private String CORBA_OBJECT = ":VPMTEST2";
    /**
     * Marker returned by launchVPMServer and used as the bind target for the security factory.
     */
    private String markerServer;
    /**
     * Raw login reply, cached: while it is non-empty, getUserRoles does not call the server again.
     */
    private String[] rolesByOrbix = new String[0];
    private String[][] privileges = new String[0][0];
    /**
     * Filled from the last entry of the login reply.
     */
    private String userEmail = new String("");
    /**
     * Paired by index with LoginParamValues and forwarded to the server only when a project is
     * selected.
     */
    private String[] LoginParamNames = new String[0];
    private String[] LoginParamValues = new String[0];
    /**
     * Set only by the R26 role command and pushed to CATContext as the login message.
     */
    String outMessage = null;
    public String ERROR_GETTING_ROLE_LIST =
            SecurityLanguage.getMessagesString("str_ErrorGettingRoleList");

    /**
     * Constructor. Sets the client ID and the server host,
     * then connects to the VPM security server.
     */
    public CATSecurityModel(String clientID, String serverHost) {
        super(clientID, serverHost);
        // Must run after the super call, because connecttoServers binds through getServerHost().
        connecttoServers(serverHost);
    }

    /**
     * Constructor. Sets the client ID and the server host.
     * The connection is made only when <code>connect</code> is true.
     */
    protected CATSecurityModel(String clientID, String serverHost, boolean connect) {
        super(clientID, serverHost);
        // Subclasses pass false to skip launching and binding the VPM server, as
        // ENOVMUSecurityModel does.
        if (connect)
            connecttoServers(serverHost);
    }

    /* 
     ******************************************************************************          
     *      This method is used to set the Custom Security Information
     ******************************************************************************
     */
    public void setCustomLoginParam(String[] LoginParamNamesList, String[] LoginParamValueList) {
        // The arrays are kept by reference, so later changes by the caller are what
        // setCurrentProject sends.
        LoginParamNames = LoginParamNamesList;
        LoginParamValues = LoginParamValueList;
    }

    /**
     * Get the role list from the server.
     */
    public String[] getUserRoles (String userName) {
        // Stays 0 when the roles are already cached, so a cached call never takes the bad-login
        // return below.
        int err = 0;

        //if privileges aren't already registered 
        if (rolesByOrbix.length <= 0) {

            // Each exit path of the try below hides this cursor again.
            CommonSupport.showWaitingCursor();
            CommonSupport.runTheLoop();
            NLSStringSeqHolder vpm_uRoles = new NLSStringSeqHolder();
            //retrieve log and privileges from VPM security services
            try {
                // A nonzero return code signals a failed login; the holder is still converted and
                // cached below.
                err = VPMSecurityManager.securityLogin(vpm_uRoles);
                // If securityLogin throws, this assignment is skipped, rolesByOrbix stays empty
                // and the next call retries the login.
                rolesByOrbix =
                        CorbaServices.convertCorbaStringArrayToStringArray(vpm_uRoles.value);

                int roles_Size = rolesByOrbix.length;
                for (int i = 0; i < roles_Size; i++)
                    System.out.println("List of roles : " + rolesByOrbix[i]);

                CommonSupport.hideWaitingCursor();
            }       
            catch (VPMServerException vpmEx) {
                CommonSupport.hideWaitingCursor();
                displayVPMErrorDialog(vpmEx);
            }
            catch (org.omg.CORBA.SystemException e) {
                CommonSupport.hideWaitingCursor();
                System.out.println("Login and Get user roles request failed  " +
                                   "Request failed.\nUnexpected exception :\n" +
                                   e.toString());
            }
            catch (Exception uex) {
                CommonSupport.hideWaitingCursor();
            }
        }
        // On the first call listOfRoles is still the empty array, so a bad login yields zero
        // roles.
        if (err!=0)
                //Bad Login / password   
            
            return listOfRoles;

        //isolate email and put roles in listOfRoles vector
        int roleSize = rolesByOrbix.length;
        if (roleSize > 0) {
            // For a reply of ["ADMIN", "DESIGN", "EMAIL"], userEmail becomes "EMAIL" and
            // listOfRoles becomes ["ADMIN", "DESIGN"]; a one-entry reply gives no roles and the
            // error message.
            userEmail = rolesByOrbix[roleSize - 1];    
            listOfRoles = new String[roleSize - 1];
            for (int i = 0; i < roleSize - 1; i++)
                listOfRoles[i] = rolesByOrbix[i];
            //Load the first role panel
            if(listOfRoles.length!=0)
                support.firePropertyChange("listOfUserRoles", null, listOfRoles);
            else 
                CommonSupport.sendNonAckMessage(0,
                                                ERROR_GETTING_ROLE_LIST);
        }  
        else
        {
            // An empty reply, including after a failed or thrown login, notifies the user and
            // returns the previous listOfRoles.
            CommonSupport.sendNonAckMessage(0,
                                                ERROR_GETTING_ROLE_LIST);
        }       
        return listOfRoles;
    }

    /**
     * Return the list of projects.  Can be called only after setCurrentRole.
     *
     */
    public String[] getProjects() {

        // The holder is filled only by a successful GetListOfProjects call.
        NLSStringSeqHolder vpm_projects = new NLSStringSeqHolder();
        CommonSupport.showWaitingCursor();
        try {
            // Per the method contract, the server expects a role to have been selected first.
            VPMSecurityManager.GetListOfProjects(vpm_projects);
            CommonSupport.hideWaitingCursor();
        } 
        catch ( VPMServerException vpmEx) {   
            CommonSupport.hideWaitingCursor();
            displayVPMErrorDialog(vpmEx);
            // Every failure path returns an empty array rather than null, so callers can loop over
            // the result directly.
            return new String[0];
        }
        catch (org.omg.CORBA.SystemException e) {
            CommonSupport.hideWaitingCursor();
            System.out.println("getProjects request failed  " +
                               "Request failed.\nUnexpected exception :\n" +
                               e.toString());
            return new String[0];
        }
        catch (Exception uex) {
            CommonSupport.hideWaitingCursor();
            return new String[0];
        }
        // Reached only when the request succeeded, so the holder has been filled.
        return CorbaServices.convertCorbaStringArrayToStringArray(vpm_projects.value);
    }

    /**
     * Select a project.
     */
    public void setCurrentProject(String projectName) {
        // The custom login parameters are sent again each time a project is chosen.
        SetProject.setProject(projectName);
        //Custom Security Info transfered 
        SetCustomLoginParam.setCustomLoginParam( LoginParamNames, LoginParamValues );
    }

    /**
     * Select a role.
     */
    public Vector setCurrentRole(String roleName) {
        // The R26 command then receives an empty iUserName.
        return setCurrentRole (roleName, new String(""));
    }

    /**
     * Select a role.
     */
    public Vector setCurrentRole(String roleName, String userName) {
        // Returned empty when the command fails or when no privileges come back.
        Vector listOfNLSString = new Vector(); 
        NlsString nlsString;   
        // This local shadows the privileges field, which this method leaves untouched.
        String[] privileges = null; 

        try {
            // Servers at level R26 and up use the named application command; older servers use the
            // CORBA manager's setUserRole.
            if( ENOVServerFlags.isServerLevelR26AndUp() )
            {
                ENOVIAppCommand appCmd = ENOVAppCommandFactory.createCommand("VD0SetCurrentRole");

                // Set parameters
                appCmd.setParameter("iUserName", userName);
                appCmd.setParameter("iRoleName", roleName);
    
                // Execute
                if( appCmd.execute() == true )
                {
                    // Retrieve output parameters
                    privileges = appCmd.getStringArrayResult("LoginPrivilegeList");
                    // The older path never sets outMessage, so it keeps the value from an earlier
                    // R26 call, or null.
                    outMessage = appCmd.getStringResult("UEMessage");
                    if( outMessage!=null && outMessage.length() > 0 )
                        CATContext.getInstance().setMsgToshowAtLogin(outMessage); 
                }
                else
                {
                    // Returning here skips the CATContext update and the privilege split.
                    System.out.println("Setting of Role FAILED");
                    return listOfNLSString;
                }
            }
            else
            {
                nlsString = CorbaServices.convertStringToCorbaString(roleName);
                privileges = CorbaServices.convertCorbaStringArrayToStringArray(VPMSecurityManager.setUserRole(nlsString));

            }
            // Runs on both paths, so a null or stale outMessage is also stored.
            CATContext.getInstance().setMsgToshowAtLogin(outMessage);        
        } 
        catch (VPMServerException vpmEx) {        
            // A server error shows the dialog and then stops and cleans up the portal application;
            // privileges stays null, so an empty vector is returned.
            displayVPMErrorDialog(vpmEx);
            //Stop the portal application
            ApplicationController.getInstance().stop();      
            ApplicationController.getInstance().cleanup();
        }
        catch (org.omg.CORBA.SystemException e) {
            System.out.println(
                    "setUserRole request failed  Request failed.\nUnexpected exception :\n" +
                    e.toString());
        }
        catch (Exception e) {
            e.printStackTrace();
        }
    
        // Without privileges, the empty vector created above is returned.
        if (privileges!=null && privileges.length>0)
        {
            int privSize = privileges.length;
            listOfNLSString = new Vector();
            Vector vPriv = new Vector();

            //Split in different vectors according to roles
            for (int i=0; i<privSize;i++)   
                //Arrives to the end of the roles privileges
                if (privileges[i].equals("*"))
                { 
                    // A "*" entry closes the current role's group. For ["P1", "P2", "*", "P3",
                    // "*"] the result is [[P1, P2], [P3]]; entries after the last "*" are not
                    // added.
                    listOfNLSString.addElement(vPriv);                        
                    vPriv = new Vector();
                }
                //Collect the privileges list of a same role
                else
                    vPriv.addElement(privileges[i]);
        }
       
        return listOfNLSString;
    }
  
    /**
     * Launch the VPM server and create the security manager.
     */
    private void connecttoServers(String host) {
        // A null marker means the server did not start, and VPMSecurityManager stays null.
        markerServer = launchVPMServer();
        if (markerServer == null) return;
        // The factory is bound only after connectServer accepts the marker.
        if (connectServer(markerServer, 100)) {
            // Binds the global factory at the marker and server host, creates the named security
            // factory, narrows it and creates the manager.
            try {
                // 
                // Obtain a handle on the Security server factory and
                // create the Security server
                //
                VPMSecurityManager = 
                        VPM_NlsSecurityFactoryHelper.narrow(CATGlobalFactoryIDLHelper.bind(markerServer, getServerHost())
                                .createFactory("VPM_NlsSecurityFactoryImplementation", 
                                               "VDA0OrbSecurity"))
                                .create();
       
            }
            catch (org.omg.CORBA.SystemException e) {
                // On failure the manager stays null, and later server calls fall into their
                // generic exception handlers.
                System.out.println("");
                System.out.println("==> CATSecurityModel: Testing VPM Security server Result = failed!");
                System.out.println(e);
                System.out.println("");
            }
        }
    }
   
    /**
     * Return the user e-mail.
     */
    public String getUserEmail() {        
        // Empty until getUserRoles receives a non-empty reply.
        return userEmail;
    }
 
    /**
     * Display ErrorDialog Window from VPM Errors.
     */
    public synchronized void displayVPMErrorDialog(VPMServerException vpmSE) {

        // Set to 1 when the properties file says "on"; each message then also carries its source
        // file and line.
        int set_source_display = 0;        
        
        try {
            Properties message_filepath = new 
                    ExtendedProperties("VPM_ErrorManager.properties");

            String dsf = 
                    message_filepath.getProperty("set_source_display");

            // Only the exact value "on" enables source display.
            if (dsf.compareTo("on")==0)
                set_source_display = 1;
        } 
        catch (IOException ee) {
                System.out.println("\n!!! Properties file " +
                                   "VPM_ErrorManager.properties not found !!!\n");
                ee.printStackTrace();
        }
    
        int fatal_Err = 0;
        StringBuffer concaSBuff = new StringBuffer();
        // The server's error stack; entry 0 decides the message type below.
        VPMError[] error_stack = vpmSE.error_stack;
        long size = error_stack.length;

        // If the error stack is empty
        if (size <= 0) {
                //pop-up error message :
            CommonSupport.sendNonAckMessage(1,
                                            VpmLanguage.vpm_CommonRB.getString("Stack_Empty_err_msg"));
        }
        else {
         //Test severity level of the top error
            VPMError top;
            long lev_sev;
            top = error_stack[0];
            lev_sev = (long)top.severity;
            if (lev_sev == 2) 
                fatal_Err = 1;
               
            // get errors informations
            for (int i = 0; i < size; i++) {  
                //Test severity level of each error of the stack                 
                lev_sev = (long)error_stack[i].severity;
                if (lev_sev == 2)       
                        fatal_Err = 1;
                // Each error's full message is converted from its CORBA form before being
                // appended.
                NlsString errorString= error_stack[i].full_message;

                String errorStr=    
                    CorbaServices.convertCorbaStringToString(errorString);

                //add the source file and line when enabled in the Properties file
                if (set_source_display != 0) {
                    // With source display enabled, each entry reads as the message, then "file :
                    // ..." and "line : ..." on separate lines.
                    concaSBuff.append(errorStr)
                        .append("\n")
                        .append("file : ")
                        .append(error_stack[i].source_file)
                        .append("\n")
                        .append("line : ")
                        .append(error_stack[i].source_line);
                }
                // otherwise only the message is displayed
                else {
                    concaSBuff.append(errorStr);
                }                                              
                // Every entry ends with a newline, so the messages appear one per line.
                concaSBuff.append("\n");
                    
            }
            // A top-error severity of 0 or 1 is sent as message type 2, and anything higher as
            // type 1; for example, severity 2 gives type 1, the same type used for an empty stack.
            if (top.severity <=1)
                CommonSupport.sendNonAckMessage(2,
                                          concaSBuff.toString());
            else
                CommonSupport.sendNonAckMessage(1,
                                          concaSBuff.toString());
        }       
    }

   
    public String getoutMessage()
    {
        // Null until an R26 role command has returned a message.
        return outMessage;
    }
}
