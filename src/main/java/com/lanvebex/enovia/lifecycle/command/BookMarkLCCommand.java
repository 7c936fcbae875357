package com.lanvebex.enovia.lifecycle.command;

import com.lanvebex.catweb.base.catlet.command.Command;
import com.lanvebex.catweb.base.catlet.command.CommandEvent;
import com.lanvebex.catweb.base.net.url.PortalURL;
import com.lanvebex.catweb.base.util.CommonSupport;
import com.lanvebex.enovia.lifecycle.catlet.LifecycleCATlet;
import com.lanvebex.enovia.lifecycle.catlet.object.LifecycleNode;
import com.lanvebex.enovia.lifecycle.catlet.submodel.LifecycleTreeSubModel;
import com.lanvebex.enovia.trace.EnovLogger;

/**
 * Bookmarks the lifecycle graph of the current node in the project.
 */
public class BookMarkLCCommand extends Command
{


  /**
  * Constructor of the command
  */
    public BookMarkLCCommand() {

    }
    

    /**
    * Initialization of the command
    */
    public void initialize()
    {
    }
    
    
    
    /**
    * Implementation of the command. This implementation gets the current lifecycle node
    * of the lifecycle tree submodel and adds a bookmark on it in the project.
    */
    public void start() {
        
        Object                    catiaCatlet         = null;
        LifecycleTreeSubModel         lifecycleSubModel   = null;
        Object                    objectPtrs          = null;
        
        try
        {
            // Lookup is by class name; if it fails, the error is only logged and lifecycleSubModel
            // stays null.
            Class LifecycleSubmodelClass = Class.forName("com.lanvebex.enovia.lifecycle.catlet.submodel.LifecycleTreeSubModel");
            lifecycleSubModel = (LifecycleTreeSubModel)((LifecycleCATlet)getMasterCATlet()).getSubModel(LifecycleSubmodelClass);
        } catch (Exception e)
        {
            EnovLogger.exception(this, e, "Exception while processing initialize");
        }
        // Throws NullPointerException if the submodel lookup above failed.
        LifecycleNode openLifecycle = lifecycleSubModel.getCurNode();
        objectPtrs = openLifecycle;

        if (objectPtrs != null){
            // Bookmark label example: graph "G1" gives "G1/ENOVIA_graph_instance".
            String nodeName = openLifecycle.getGraph().getName()+"/"+"ENOVIA_graph_instance";
            PortalURL url = LifecycleCATlet.createUrl (openLifecycle);
            if (url != null)
                CommonSupport.addBookmarkInProject(nodeName, url);
        }
        
        // Always ends the command, even when nothing was bookmarked.
        fireCommandEvent(new CommandEvent(this, this, CommandEvent.UNSELECTED));
    }
    
  /**
  * Stop the current command
  */
    public void stop()
    {
    }
    
  /**
  * Cleanup command
  */
    public void cleanup()
    {
        // does nothing
    }
    
  /**
  * Suspend the command
  */
    public void suspend()
    {
    }
    
  /**
  * Resume the current command
  */
    public void resume()
    {
    }
    
} //end BookMarkLCCommand
