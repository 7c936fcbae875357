package com.lanvebex.vpm.base.catlet;

import com.lanvebex.catweb.base.catlet.JCATlet;
import com.lanvebex.vpm.memory.ServerRestartListener;
import com.lanvebex.vpm.memory.ServerRestartManager;
import com.lanvebex.vpm.product.catlet.model.StartingModel;

/**
 *  Superclass of all Enovia CATlets.
 *  Keeps a StartingModel for the CATlet and recreates it when the server restarts.
 *
 */
public abstract class EnovJCATlet extends JCATlet implements ServerRestartListener {
    
    /**
     * The startingModel
     */
    private StartingModel startModel;
    
    public EnovJCATlet()
    {
        this(true);
    }
    
    public EnovJCATlet(boolean eventHandler)
    {
        super(eventHandler);
        // Registers before the model is built, so a restart notice can arrive as soon as the
        // constructor runs; serverRestarted then rebuilds the model from the same client ID and
        // host.
        ServerRestartManager.addServerRestartListener(this);
        startModel = new StartingModel(getClientID(), getServerHost());
    }
    
    
    /**
     * Unregisters first so that no restart notice can recreate the model after it has been
     * cleared.
     */
    public void doCleanup() {
        ServerRestartManager.removeServerRestartListener(this);
        startModel = null;
        super.doCleanup();       
    }
    
    
    /*
     * (non-Javadoc)
     * @see ServerRestartListener#serverRestarted()
     */
    public void serverRestarted() {
        // On recginstancie le startingModele
        startModel = new StartingModel(getClientID(), getServerHost());
    }

}
