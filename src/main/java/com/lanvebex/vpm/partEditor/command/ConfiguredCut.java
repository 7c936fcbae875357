/*
 * Cuts the selected part tree nodes, splitting them when the move-overwrite parameter is set. The
 * model then returns indices of nodes in the selection; those nodes are handed to deletePart,
 * which runs a copy command and then a cut command on them, while the rest go through the model's
 * cutARs. start does the whole job, then fires an UNSELECTED event and cleans itself up.
 */
package com.lanvebex.vpm.partEditor.command;

import com.lanvebex.FeatureModeler.CATSystemModule.CATIntList;
import com.lanvebex.catweb.base.catlet.CommandSelector;
import com.lanvebex.catweb.base.catlet.command.CommandEvent;
import com.lanvebex.catweb.base.util.CommonSupport;
import com.lanvebex.vpm.partEditor.model.partEditorModel;
import com.lanvebex.vpm.partEditor.objects.partTreeNode;

public class ConfiguredCut extends defaultCommandPartEditor
{

	/**
	 * Local objects to work on it
	 */	
	private partTreeNode[] objects = null;

	/**
	 * Only whether this parameter exists matters; its value is not read.
	 */
	private static final String sMOProperty = "ENOVIA_R14MoveOverwritePosition";

	public ConfiguredCut()
	{
	}

	public void initialize()
	{
	    partEditorModel.partEditorTrace.println("ConfiguredCut::initialize()");
	    super.initialize();
	}

	public void start()
	{
	    partEditorModel.partEditorTrace.println("ConfiguredCut:start()");
	    super.start();
        objects = partCATlet.getTreeSubModel().getSelectedNodes();
        
        CATIntList unconfiguredIndices = null;

		// A null or empty selection skips all work but still fires UNSELECTED and cleans up.
		if(objects != null && objects.length > 0)
		{
            // unconfigured indices are only computed when the move-overwrite parameter is set
            if (CommonSupport.getParameter(sMOProperty) != null)
                unconfiguredIndices = partModel.getUnconfiguredCutIndices(objects);
            
            int unconfiguredSize;
            int configuredSize;
            int indexUnc = -1;
            int indexC = -1; 
            partTreeNode[] configuredObjects = null;            
            partTreeNode[] unconfiguredObjects = null;
            // Without the parameter, or with an empty index list, every selected node takes the
            // cutARs path.
            if ((unconfiguredIndices!=null) && ((unconfiguredSize=unconfiguredIndices.size())>0))
            {
                // split the selection: nodes at the listed indices go to deletePart, the others are cut.
                configuredObjects = new partTreeNode[unconfiguredSize];
                // Array sizes come from the list size, so the split expects exactly that many
                // selection positions to match; with 5 selected nodes and 2 matches,
                // configuredObjects gets length 2 and unconfiguredObjects length 3, each filled in
                // selection order through its counter pre-incremented from -1.
                configuredSize = objects.length-unconfiguredSize;
                unconfiguredObjects = new partTreeNode[configuredSize];
                for (int i=0; i<objects.length;i++)
                    if (unconfiguredIndices.locate(i) > 0)
                        configuredObjects[++indexUnc] = objects[i];
                    else
                        unconfiguredObjects[++indexC] = objects[i];
            }
            else
                unconfiguredObjects = objects;
              
            // cut only configured nodes:
            if (unconfiguredObjects != null && unconfiguredObjects.length > 0)
            {
                partEditorModel.partEditorTrace.println("Configured cut");
                partModel.cutARs(unconfiguredObjects);
            }
                
            // dispatch to deletePart method to delete really unconfigured elements
            if (configuredObjects!=null && configuredObjects.length>0)
            {
                partEditorModel.partEditorTrace.println("Unconfigured cut, dispatch to deletePart");
                deletePart(configuredObjects);
            }

        } // eof if means objects are not NULL
		fireCommandEvent(new CommandEvent(this,this, CommandEvent.UNSELECTED));
		// Cleanup runs right after UNSELECTED is fired, so the command releases its state within
		// start.
		cleanup();
	} // eof start

	public void stop()
	{
	 	partEditorModel.partEditorTrace.println("ConfiguredCut::stop()");
		super.stop();
		// The part view is refreshed after the base stop so it shows the result of the cut.
		partView.refreshCurrentView();
	}

    public void suspend()
    {
        partEditorModel.partEditorTrace.println("ConfiguredCut::suspend()");
        super.suspend();
    }
    
    public void resume()
    {
        partEditorModel.partEditorTrace.println("ConfiguredCut::resume()");
        super.resume();
    }
    
    /* copies, then cuts the given nodes through the part editor commands */
    private void deletePart(partTreeNode[] objects)
    {
        // Both commands work on the same nodes; the copy command is started before the cut
        // command, and each is stopped, cleaned up and detached from its catlet by its own
        // listener when it reports UNSELECTED.
        final cutPartEditor cmd = new cutPartEditor();
        final copyPartEditor cpyCmd = new copyPartEditor();
        cpyCmd.addCommandListener(new CommandSelector()
        /** Releases the copy command once it is unselected */
	        {
	            public void commandUnselected(CommandEvent cmdEvent)
	            {
	                System.out.println("CutCommand.DeletePartFromDBCmd commandUnselected()");
	                if(cmdEvent.getState() == CommandEvent.UNSELECTED)
	                {
	                    cpyCmd.stop();
	                    cpyCmd.cleanup();
	                    cpyCmd.setMasterCATlet(null);
	                }
	            }
	        }
	    );
	    
	    // The copy command takes this command's master catlet while the cut command takes
	    // partCATlet.
	    cpyCmd.setMasterCATlet(getMasterCATlet());
	    cpyCmd.initialize();
	    cpyCmd.setObjects(objects);
	    cpyCmd.start();
	
        cmd.addCommandListener(new CommandSelector()
		{
		    public void commandUnselected(CommandEvent cmdEvent)
		    {
		    	partEditorModel.partEditorTrace.println("commandUnselected()");
		        if(cmdEvent.getState() == CommandEvent.UNSELECTED)
		        {
		        	partEditorModel.partEditorTrace.println("commandUnselected()::CommandEvent.UNSELECTED");
					cmd.stop();
					cmd.cleanup();
					cmd.setMasterCATlet(null);
		        }
		    }
		});
		cmd.setMasterCATlet(partCATlet);
		cmd.initialize();
		cmd.setObjects(objects);
		cmd.start();
	}
	
}
