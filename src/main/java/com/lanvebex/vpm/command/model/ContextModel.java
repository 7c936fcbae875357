/*
 * Connects to a server when built and keeps the context ID it returns for later calls. Binding
 * runs only for a non-null IOR that connectServer accepts, and then reads the ID from
 * "VDPContextgetContextID". isDatasChanged and commitDB send that ID to their commands.
 * saveSession may trigger a server restart check based on memory figures. Every method catches its
 * exceptions, prints them and returns false.
 */
package com.lanvebex.vpm.command.model;

import com.lanvebex.catweb.base.util.CommonSupport;
import com.lanvebex.vpm.base.util.VpmModel;
import com.lanvebex.vpm.base.util.VpmUtilities;
import com.lanvebex.vpm.infrastructure.ENOVAppCommandFactory;
import com.lanvebex.vpm.infrastructure.ENOVIAppCommand;
import com.lanvebex.vpm.infrastructure.SidlCmdUtils;
import com.lanvebex.vpm.memory.ServerRestartManager;

/**
* le Modele assosie ou du contexte d'application
*/
public class ContextModel extends VpmModel {
    /**
     * Stays 0 when the IOR is null, when connectServer fails, or when reading the ID throws.
     */
    protected int contextObject;

    public ContextModel(String user, String password) {
        super(user, password);
        // Binds to the IOR returned by launchVPMServer; a null IOR leaves the model unbound.
        doBinding(launchVPMServer());
    }

    public ContextModel(String user, String password, String ior) {
        super(user, password);
        doBinding(ior);
    }

    /**
     * bindage avec un serveur
     */
    private void doBinding(String ior) {
        if (ior == null) {
            return;
        }
        if (connectServer(ior, 100)) {
            try {
                ENOVIAppCommand cmd = null;
                cmd = ENOVAppCommandFactory.createCommand("VDPContextgetContextID");
                boolean sts = cmd.execute();
                // A failed execute shows its messages and still reads "result" into contextObject.
                if (!sts) {
                    VpmUtilities.displayVPMErrorDialog(cmd.getMessages());
                }
                contextObject = cmd.getIntResult("result");
            } catch (Exception ex) {
                System.err.println((new StringBuffer()).append("Exception : ").append(ex.getMessage()).toString());
                ex.printStackTrace();
            }
        }
    }

    public int getProductContext() {
        return contextObject;
    }

    /**
     * valide que les donnees sont saisies
     */
    public boolean isDatasChanged() {
        try {
            ENOVIAppCommand cmd = null;
            cmd = ENOVAppCommandFactory.createCommand("VDSisSaveNeeded");
            cmd.setParameter("contextID", contextObject);
            boolean sts = cmd.execute();
            if (!sts) {
                // Even after a failed execute, the command's "result" is returned. Only an
                // exception gives false.
                VpmUtilities.displayVPMErrorDialog(cmd.getMessages());
            }
            return cmd.getBooleanResult("result");
        } catch (Exception ex) {
            System.err.println((new StringBuffer()).append("Exception : ").append(ex.getMessage()).toString());
            ex.printStackTrace();
        }
        return false;
    }

    /**
     * la session de travail sous l'environement VPM
     */
    public boolean saveSession() {
        try {
            ENOVIAppCommand cmd = null;
            cmd = ENOVAppCommandFactory.createCommand("VDPContextSaveSession");
            boolean sts = cmd.execute();
            if (!sts) {
                VpmUtilities.displayVPMErrorDialog(cmd.getMessages());
                return false;
            }
            // check server memory usage
            int memorySize = SidlCmdUtils.getIntResult(cmd, "MemorySize", 0);
            int memoryLimit = SidlCmdUtils.getIntResult(cmd, "MemoryLimit", 0);
            String command_list[] = cmd.getStringArrayResult("DomainStack");
            // perform check
            if (memoryLimit > 0) {
                CommonSupport.showWaitingCursor();
                ServerRestartManager.checkServerRestart(memorySize, memoryLimit, command_list);
                CommonSupport.hideWaitingCursor();
            }
            return true;
        } catch (Exception ex) {
            System.err.println((new StringBuffer()).append("Exception : ").append(ex.getMessage()).toString());
            ex.printStackTrace();
        }
        return false;
    }

    /**
     * sauvegarde dans la base de donnee
     */
    public boolean commitDB() {
        try {
            ENOVIAppCommand cmd = null;
            cmd = ENOVAppCommandFactory.createCommand("VDPContextsaveProductContext");
            cmd.setParameter("ContextID", contextObject);
            boolean sts = cmd.execute();
            if (!sts) {
                VpmUtilities.displayVPMErrorDialog(cmd.getMessages());
            }
            // A failed execute or an exception gives false.
            return sts;
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        return false;
    }

    public void firePropertyChange() {
        // Tells listeners of the "Committed" property with null old and new values. It is not
        // called by commitDB.
        support.firePropertyChange("Committed", null, null);
    }
}
