/*
 * Deletes the lifecycle selected in the lifecycle tree. initialize must run before start: it
 * stores the master CATlet's lifecycle model in models[0] and looks up the tree submodel. start
 * refuses any graph whose status is not "Define". For a copyable node it asks for confirmation and
 * has the model delete the lifecycle on the server before updating the tree; otherwise it only
 * removes the node from the tree. Every path through start, and a "stopCommand" property change,
 * fires an UNSELECTED command event, so the command ends after one run.
 */
package com.lanvebex.enovia.lifecycle.command;

import com.lanvebex.catweb.base.catlet.command.Command;
import com.lanvebex.catweb.base.catlet.command.CommandEvent;
import com.lanvebex.catweb.base.catlet.model.Model;
import com.lanvebex.catweb.base.catlet.view.ViewInterface;
import com.lanvebex.catweb.base.util.CommonSupport;
import com.lanvebex.enovia.lifecycle.catlet.LifecycleCATlet;
import com.lanvebex.enovia.lifecycle.catlet.model.LifecycleModel;
import com.lanvebex.enovia.lifecycle.catlet.object.LifecycleNode;
import com.lanvebex.enovia.lifecycle.catlet.submodel.LifecycleTreeSubModel;
import com.lanvebex.enovia.trace.EnovLogger;
import com.lanvebex.enovia.util.EnoviaLanguage;
import com.lanvebex.vpm.base.awt.CATJOvalButtonPane;
import com.lanvebex.vpm.idl_interfaces.VPM_ProductTypes.Node;
import com.lanvebex.vpm.idl_interfaces.VPM_ProductTypes.XNode;

import java.beans.PropertyChangeEvent;

import javax.swing.JOptionPane;
import javax.swing.event.ChangeEvent;

public class DeleteLifecycleCommand extends Command
{
    /**
     * Confirmation text and dialog title, read once from the lifecycle resource bundle when the
     * command is built.
     */
    private final String msg_delete_confirm;
    private final String delete_lifecycle_title;
    /**
     * Tree submodel looked up in initialize; if that lookup throws it stays null, and start then
     * does nothing but fire UNSELECTED.
     */
    protected LifecycleTreeSubModel	submodel_;
    
    public DeleteLifecycleCommand()
    {
	msg_delete_confirm = EnoviaLanguage.LifecycleRB.getString("msg_delete_confirm");
	delete_lifecycle_title = EnoviaLanguage.LifecycleRB.getString("delete_lifecycle_title");
        // One slot each for model and view; initialize fills models[0], which deleteFromServer
        // later casts back to LifecycleModel.
        models = new Model[1];
        views = new ViewInterface[1];
    }
    
    public void initialize()
    {
	LifecycleModel lifecycleModel = null;
        models[0] = ((LifecycleCATlet) getMasterCATlet()).getLifecycleModel();
        try
        {
            String className = "com.lanvebex.enovia.lifecycle.catlet.submodel.LifecycleTreeSubModel";
            // The submodel is fetched by its Class object, and any failure in loading or casting
            // is only logged.
            Class c = Class.forName(className);
            submodel_ = (LifecycleTreeSubModel)(((LifecycleCATlet) getMasterCATlet()).getSubModel(c));
        } 
        catch (Exception exception)
        {
            EnovLogger.exception(this, exception, "Exception while processing initialize");
        }
    }
    
    public void start()
    {
        LifecycleModel lifecycleModel = null;
        
        if (submodel_ != null)
        {
            LifecycleNode curNode = submodel_.getCurNode();
            // Only graphs in the "Define" status may be deleted. Any other status shows a message
            // and ends the command before any confirmation or deletion.
            if ( curNode != null && !curNode.getGraph().getStatus().equals("Define"))
            {
                CommonSupport.sendNonAckMessage(1, EnoviaLanguage.LifecycleRB.getString("deleteImpossibleInCurrentState"));
                fireCommandEvent(new CommandEvent(this, this, CommandEvent.UNSELECTED));
                return;
            }
        	// A copyable node goes through confirmation and the server. A node that is not
        	// copyable, or a null current node, is only removed from the tree, and the list is
        	// then re-expanded.
        	if ( curNode != null && curNode.isCopyable())
        	{	int i = CATJOvalButtonPane.showConfirmDialog(null, msg_delete_confirm, delete_lifecycle_title, JOptionPane.YES_NO_OPTION);
        		// Any answer other than YES, including closing the dialog, leaves the lifecycle
        		// untouched.
        		if(i == JOptionPane.YES_OPTION ) deleteFromServer(curNode);
        	}else {
                submodel_.deleteLifecycle();
                submodel_.expandList();
        	}
        }
        fireCommandEvent(new CommandEvent(this, this, CommandEvent.UNSELECTED));
    }
    
    /**
     * Wraps the node's Name in a single XNode typed "LifecycleGraph" with no children and passes
     * it to the model. The tree is updated only when the model returns true, so a failed deletion
     * leaves the tree as it was.
     */
    public void deleteFromServer(LifecycleNode curNode)
    {
    	LifecycleModel lifecycleModel = (LifecycleModel) models[0];

        XNode selectedLifecycle[] = new XNode[1];
        selectedLifecycle[0] = new XNode (curNode.getNode().Name, "LifecycleGraph", new Node[0]);
        if (lifecycleModel.deleteLifecycles(selectedLifecycle) == true)
        {
            submodel_.deleteLifecycle();
            submodel_.expandList();
        }
    }
    /**
     * Only the "stopCommand" property ends the command; other property names are ignored.
     */
    public void propertyChange(PropertyChangeEvent event)
    {
        if (event.getPropertyName().equals("stopCommand"))
        {
            fireCommandEvent(new CommandEvent(this, this, CommandEvent.UNSELECTED));
        }
    }

    public void stop()
    {
    }

    public void stateChanged(ChangeEvent event)
    {
    }

    public boolean isValid()
    {
        return true;
    }

    public void cleanup() {}
    

    public void suspend() {}
    

    public void resume() {}
}
