package com.lanvebex.vpm.pctree.catlet.command;

import com.lanvebex.catweb.base.catlet.ICATlet;
import com.lanvebex.catweb.base.catlet.command.Command;
import com.lanvebex.catweb.base.catlet.command.CommandEvent;
import com.lanvebex.vpm.pctree.catlet.PCEditorCATlet;
import com.lanvebex.vpm.pctree.catlet.model.PCModel;
import com.lanvebex.vpm.product.catlet.model.ConfigModel;

/**
 * Commande de base pour les commandes de l'éditeur PC
 */
public abstract class PCEditorCommand extends Command
{
    /**
     * Titre de la commande
     */
    protected String title;
    
    
        
    /**
     * When set, this takes precedence over the master catlet, so that scripted calls can run
     * without the UI master.
     */
    private	PCEditorCATlet	myPCCATletForScripts = null;
    
    /**
     * Sets the master "catlet" through which the scripting is done
     */
    public void setPCEditorCATlet(PCEditorCATlet pcEditorCATlet) 
    {
        myPCCATletForScripts = pcEditorCATlet;
    }

    /**
     * Returns a reference to the master PCCatlet, from which
     * the command was launched.
     *
     * @return : The PCEditorCATlet, the master CATlet of the command
     */
    protected PCEditorCATlet getPCEditorCATlet() 
    {    
        // Returns null when neither an explicit catlet is set nor the master is a PCEditorCATlet.
        if ( myPCCATletForScripts != null ) {
            return(myPCCATletForScripts);
        } else {
            ICATlet tmpCATlet = getMasterCATlet();
            if ( tmpCATlet instanceof PCEditorCATlet ) {
                return((PCEditorCATlet) tmpCATlet);
            } else {
                return(null);
            }
        }
    }

    /**
     * Returns a reference to the product class model of the PC Catlet.
     *
     * @return : The PCModel, the model of the productClassCATlet
     */
    protected PCModel getPCModel() 
    {
        PCModel model = null;
        PCEditorCATlet pCEditorCATlet = getPCEditorCATlet();
        if (pCEditorCATlet != null) {
            model = pCEditorCATlet.getProductClassModel();
        }
        return (model);
    }

    /**
     * Returns a reference to the configuration model of the PC Catlet.
     *
     * @return : The ConfigModel
     */
    protected ConfigModel getConfigModel() 
    {
        ConfigModel model = null;
        PCEditorCATlet pCEditorCATlet = getPCEditorCATlet();
        if (pCEditorCATlet != null) {
            model = pCEditorCATlet.getConfigModel();
        }
        return (model);
    }

    /**
     * Méthode getTitle
     * @return la valeur du titre de l'éditeur
     */
    public String getTitle()
    {
        return title;
    }

    /**
     * Stoppe la commande.
     *
     */
    protected void stopCmd()
    {
        // Event type 1 is the one every command here fires when it ends.
        fireCommandEvent(new CommandEvent(this, this, CommandEvent.UNSELECTED));
    }
    
    /**
     * Public method used to stop or interrupt a command for an external call
     *
     */
    public void stopMe() {
        stopCmd();    
    }

    /**
     * Initialization of activationMode and listeners
     *
     */
    public void initialize() 
    {
        setActivationMode(Command.EXCLUSIVE_MODE);
        // The same catlet must be passed when removing the listener in cleanup, so changing the
        // scripting catlet between these calls would leave the listener in place.
        addPropertyChangeListener(getPCEditorCATlet());
    }

    public void start() {}

    public void suspend() {}

     public void resume() {}

    public void stop() {}

    /**
     * Clean the command before stop
     *
     */
    public void cleanup() 
    {
        removePropertyChangeListener(getPCEditorCATlet());    
    }
}
