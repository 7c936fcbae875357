/*
 * Handles the Desktop change-role button as a lazily created singleton. A request runs in this
 * order: it fetches the user's contexts from the server and builds "role.organization.project"
 * strings. Unless same-role is activated, it drops the current role from the list. It then shows
 * the shared role dialog and, if data is unsaved, asks whether to save. Finally a background
 * thread stores the new role, restarts the server, rebuilds the logon event and refreshes the
 * context and the attribute-filter cache. The isCloseAllCATlets field carries the user's "don't
 * save" answer from the request into that thread.
 */
package com.lanvebex.vpm.infra;

import com.lanvebex.catweb.base.event.LogonEvent;
import com.lanvebex.catweb.base.swing.ProgressDialog;
import com.lanvebex.catweb.base.util.CommonSupport;
import com.lanvebex.catweb.context.CATContext;
import com.lanvebex.catweb.portalDesktop.catlet.command.ChangeRoleButtonHandler;
import com.lanvebex.catweb.portalDesktop.catlet.command.ChangeRoleCommand;
import com.lanvebex.vpm.NLSSupport.model.VPMNLSAFMFactory;
import com.lanvebex.vpm.base.util.VpmUtilities;
import com.lanvebex.vpm.base.util.VpmUtilsLanguage;
import com.lanvebex.vpm.infrastructure.ENOVAppCommandFactory;
import com.lanvebex.vpm.infrastructure.ENOVIAppCommand;
import com.lanvebex.vpm.memory.ServerRestartManager;
import com.lanvebex.vpm.singleIDL.command.ENOVServerFlags;
import com.lanvebex.vpm.singleIDL.command.VDSisSaveNeeded;

import java.text.MessageFormat;
import java.util.Vector;

import javax.swing.JOptionPane;

public class ENOVChangeRoleController implements ChangeRoleButtonHandler
{
    /**
     * Created on first call to the synchronized getInstance and kept for the life of the program.
     */
    private static ENOVChangeRoleController oChangeRoleController = null;
    private ENOVLoginDialog dlgLoginDialog = null;
    
    // Set this flag to <TRUE> if you want to close all opened CATLETs.
    boolean isCloseAllCATlets = false;
    
    /**
     * Private constructor. This object has to be instanciate via getInstance() method
     */
    private ENOVChangeRoleController()
    {
        // Built once per controller, so the same dialog is reused for every request. setRoleList
        // and setVisible reset its contents and result each time.
        dlgLoginDialog = new ENOVLoginDialog(ENOVLoginDialog.OPTION_ASK_ROLE);
    }
    
    
    /**
     * Reimplemented from the interface ChangeRoleButtonHandler. It is called by ChangeRole button on Desktop Main toolbar.
     *
     */
    public void ChangeRoleRequested()
    {
        // Stays null until the try fills it. Every exception returns before it is read.
        String [] vRolesString = null;
        
        Object oConnection        = null;
        Object oLoginCmd          = null;
        Object oBag               = null;
        try
        {
          //------------------------------------------------------------------------------
          //*********** Retrieve the contexts of the current user ************************
          //------------------------------------------------------------------------------
   
          ENOVIAppCommand oROLECommand  = ENOVAppCommandFactory.createCommand("VDO_GetContextsByPerson");
          // Param0 is the logged-on user's name. If execute returns false, the server's messages
          // are shown and nothing changes.
          oROLECommand.setParameter("Param0", CommonSupport.getLogonEvent().getUserName()); 
          if(false == oROLECommand.execute())
          { 
            VpmUtilities.displayVPMErrorDialog(oROLECommand.getMessages());
            return;
          } 
          // These are parallel arrays: index i of each gives one context.
          String   [] vAllProjects        = oROLECommand.getStringArrayResult("projects");
          String   [] vAllOrgs            = oROLECommand.getStringArrayResult("organizations");
          String   [] vAllRoles           = oROLECommand.getStringArrayResult("roles");

           //--------------------------------------------------------------------------
           //---- builds "role.organization.project" strings
           int nNbPrj = vAllProjects.length;
           // The array is allocated even with no projects, so its length can be read below.
           vRolesString = new String [nNbPrj];
           // For example, roles {Designer}, organizations {Eng} and projects {P1} give
           // "Designer.Eng.P1".
           for (int rr=0;rr<nNbPrj;rr++)
           {
             // Assumes the roles and organizations arrays are at least as long as projects; a
             // shorter one throws out of bounds, and the catch below abandons the request.
             vRolesString[rr] = vAllRoles[rr]+"."+vAllOrgs[rr]+"."+vAllProjects[rr];
           }
           //--------------------------------------------------------------------------
           
        }
        catch (Exception exception)
        {
          // Failures are printed and the request is abandoned.
          exception.printStackTrace();
          return;
        }               

        //----
        int nbRoles = vRolesString.length;
        //----
        
        Vector     vRelevantRoles = new Vector();           
        // Copied into a Vector because setRoleList takes one and the current role may be removed
        // below.
        for(int i=0; i<nbRoles; i++)
          vRelevantRoles.add(vRolesString[i] );
        
        // With same-role off, the user must pick a role other than the current one. A single
        // context is taken to be the current one, so the user is warned and nothing else happens.
        // With zero contexts the dialog still opens, with an empty list.
        if(false == ENOVServerFlags.isSameRoleActivated())
        {
            if(1 == vRelevantRoles.size())
            {
                JOptionPane.showMessageDialog(CommonSupport.getMainFrame(), VpmUtilsLanguage.getMessagesString("change_role.no_other_role_warning"), VpmUtilsLanguage.getWidgetsString("change_role.title"), JOptionPane.WARNING_MESSAGE);
                return;                
            }
            // The entry is removed only if this role equals one of the built strings exactly.
            // Otherwise the list stays whole.
            String sRole = CommonSupport.getLogonEvent().getRole();
            
            // Remove the currently logged in role from the list
            for(int i=0; i<vRelevantRoles.size(); i++)
            {
                if(sRole.equals(vRelevantRoles.elementAt(i)))
                {
                    vRelevantRoles.remove(i);
                    // Only the first matching entry is removed.
                    break;
                }                    
            }
        }       
            
        // With same-role on, setRoleList preselects the current role.
        dlgLoginDialog.setRoleList(vRelevantRoles);
        dlgLoginDialog.setVisible(true);
        
        final String role;
        // The dialog is modal, so this runs after it closes. setVisible clears the selection, so
        // getRole returns null when the user cancels.
        if( (role = dlgLoginDialog.getRole()) == null )
            return;
        
        // Reset on every request, because the singleton keeps the value from the previous one.
        isCloseAllCATlets = false;
        
        boolean bSaveNeeded = false;
        // The server flag picks which check decides whether there is unsaved data.
        if(ENOVServerFlags.isCancelENOVIATransactionActivated())
           bSaveNeeded = ServerDirtyStatusHandler.isServerDirty();
        else
           bSaveNeeded = VDSisSaveNeeded.isSaveNeeded(null,null);

        if(bSaveNeeded)
        {
            // YES saves the session first, and a failed save aborts the change. NO changes role
            // without saving and then closes all CATlets. CANCEL aborts.
            switch(ENOVOptionPane.showConfirmDialog(CommonSupport.getMainFrame(), VpmUtilsLanguage.getWidgetsString("change_role.unsaved_data_warning"), VpmUtilsLanguage.getWidgetsString("change_role.title"), JOptionPane.YES_NO_CANCEL_OPTION, JOptionPane.WARNING_MESSAGE))
                {
                case JOptionPane.YES_OPTION:
                    ENOVIAppCommand oSessionSaveCmd = ENOVAppCommandFactory.createCommand("VDPContextSaveSession");
                    if(oSessionSaveCmd.execute() == false)
                    {
                        VpmUtilities.displayVPMErrorDialog(oSessionSaveCmd.getMessages());
                        
                        return;
                    }
                    
                    break;
                    
                case JOptionPane.NO_OPTION:
                    isCloseAllCATlets = true;
                    break;
                    
                case JOptionPane.CANCEL_OPTION:
                    return;
                }
        }
        
        // The restart runs on its own thread, so this method returns as soon as the thread starts.
        Thread t = new Thread("Change Role")
        {
            public void run()
            {
                // Bring up a progress dialog.
                String sDescription = MessageFormat.format(VpmUtilsLanguage.getMessagesString("change_role.message"), new String [] {role});
                ProgressDialog oProgressDialog = new ProgressDialog(VpmUtilsLanguage.getWidgetsString("change_role.title"), sDescription);
                oProgressDialog.Show();
                
                // Update the role and restart the server.
                LogonEvent oLogonEvent = CommonSupport.getLogonEvent();
                // The new role is stored in the current logon event before the server is stopped
                // and started again.
                oLogonEvent.setRole(role);
                CommonSupport.setLogonEvent(oLogonEvent);
                ServerRestartManager.getInstance().StopServer();
                ServerRestartManager.getInstance().StartServer(null);
                
                
                // After the restart, a fresh logon event replaces the old one. It takes the client
                // id and server host and carries over the user name and project, with the new
                // role.
                LogonEvent inNewLogonEvent = new LogonEvent(this,
                                                            CommonSupport.getClientId(),
                                                            CommonSupport.getServerHost(),
                                                            oLogonEvent.getUserName());
                inNewLogonEvent.setRole(role);
                inNewLogonEvent.setProject(oLogonEvent.getProject());
                CommonSupport.setLogonEvent(inNewLogonEvent);
                
                // Close all opened CATlets if requested.
                if(isCloseAllCATlets)
                    ENOVServerCommandManager.CloseAllCATlets();
                
                // The context role and the attribute-filter cache are updated after the server
                // restart, just before the progress dialog closes.
                CATContext.getInstance().setUserRole(role);
                VPMNLSAFMFactory.getAttributeFilterModel().clearCache();
                // Hide the progress dialog.
                oProgressDialog.Hide();
            }
        };
        t.start();
    }
    
    /**
     * Method to register with ChangeRoleButton command.
     *
     */
    public void RegisterHandler()
    {
        // Without this flag the handler is never attached, and the button does not reach this
        // controller.
        if(ENOVServerFlags.isChangeRoleActivated())
            ChangeRoleCommand.getInstance().setChangeRoleButtonHandler(this);
    }
    
    /**
     * Singleton pattern.
     * @return instance of ENOVChangeRoleController object.
     */
    public static synchronized ENOVChangeRoleController getInstance()
    {
        if(oChangeRoleController == null)
            oChangeRoleController = new ENOVChangeRoleController();
        
        return oChangeRoleController;
    }
}
