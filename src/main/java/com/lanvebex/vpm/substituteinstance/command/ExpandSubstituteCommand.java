/*
 * Expands the first selected node of the substitute instance model by adding its substitute
 * children. initialize caches the CATlet and model, and start needs both. start reads element 0 of
 * the model selection, skips a null or root node, and asks the model to add children down to the
 * depth from getExpandDepth. It always fires UNSELECTED at the end, so the command finishes in one
 * call.
 */
package com.lanvebex.vpm.substituteinstance.command;

import com.lanvebex.catweb.base.catlet.command.Command;
import com.lanvebex.catweb.base.catlet.command.CommandEvent;
import com.lanvebex.vpm.product.catlet.VpmApplicationCATlet;
import com.lanvebex.vpm.substituteinstance.catlet.SubstituteInstanceCATlet;
import com.lanvebex.vpm.substituteinstance.catlet.model.SubstituteInstanceModel;
import com.lanvebex.vpm.substituteinstance.catlet.model.SubstituteInstanceTreeNode;

public class ExpandSubstituteCommand extends Command {

	private SubstituteInstanceTreeNode selectedNode;
    private SubstituteInstanceCATlet   myCATlet;
    private SubstituteInstanceModel    myModel;
    
    /*******************************************************************/
    /**             COMMAND METHODS                                   **/
    /*******************************************************************/
    public void initialize() {
        myCATlet = (SubstituteInstanceCATlet)getMasterCATlet();
        myModel  = ((SubstituteInstanceCATlet)getMasterCATlet()).getSubstituteInstanceModel();
    }

    public void start() {
        // Add the substitute children of the selected node, unless it is the root.
        selectedNode = myModel.getSelectedNodes()[0];
        // A null or root node is not expanded, but the command is still ended below.
        if (selectedNode != null && !selectedNode.isRoot()){
        	myModel.addSubstituteChildren(selectedNode,getExpandDepth());
        }

		fireCommandEvent(new CommandEvent(this, this, CommandEvent.UNSELECTED));
    }

    public void stop()
    {
    }

    public void cleanup()
    {
    }

	public void suspend()
	{
	}

    public void resume()
	{
	}
    
    /**
     * Returns 1 unless the CATlet and its current config context are both present, in which case
     * the context's depth is used.
     */
    public int getExpandDepth(){
    	int expandDepth = 1;
    	if (myCATlet != null){
    		// The cast requires the current config context to be a VpmApplicationCATlet.
    		VpmApplicationCATlet catlet = (VpmApplicationCATlet)myCATlet.getCurrentConfigContext();  
    		if (catlet != null){
    			expandDepth = catlet.getExpandDepth();
    		}
    	}
    	return expandDepth;
    }

}
