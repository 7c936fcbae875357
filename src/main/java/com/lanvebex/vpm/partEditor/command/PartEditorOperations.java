/*
 * Opens the configuration operations box for the current part by wrapping a CfgOperations.
 * initialize shows a status message, sets up the toolbar progress bar at 0 on a 0–100 scale, and
 * caches the current part reference and its CV. start then builds the CfgOperations from the CV's
 * first node with two late types. stop and cleanup forward to it only when it was created, and the
 * command unselects itself if construction fails.
 */
package com.lanvebex.vpm.partEditor.command;

import com.lanvebex.catweb.base.awt.ToolbarContainer;
import com.lanvebex.catweb.base.catlet.command.CommandEvent;
import com.lanvebex.vpm.config.boxes.operations.CfgOperations;
import com.lanvebex.vpm.config.impl.CfgNLS;
import com.lanvebex.vpm.idl_interfaces.VPM_ProductTypes.XNode;
import com.lanvebex.vpm.partEditor.model.partEditorModel;
import com.lanvebex.vpm.partEditor.objects.partTreeNode;

import javax.swing.JLabel;

/**
 * partEditor equivalent of CfgOperations
 */
public class PartEditorOperations extends defaultCommandPartEditor {
    private partTreeNode currentRef;
    private XNode CV; 
    private CfgOperations PartEditorOperations;
    private static final String _openingOperations = CfgNLS.getNLS("OpeningOperations"); 

    public void initialize() {
       super.initialize();

       partCATlet.displayStatusBarMessage(_openingOperations);

       ((ToolbarContainer) partCATlet).initializeProgressBar(new JLabel(),0,100);
       ((ToolbarContainer) partCATlet).setProgressBarValue(0);

       currentRef = partCATlet.getCurrentPartReference();
       // start reads CV.Nodes[0] outside its try block, so initialize must have found a part whose
       // CV has at least one node.
       CV = currentRef.getCV();
    }
    public void start() {
        String[] LateType = new String[2];
        LateType[0] = "ENOVIA_VPMPartVersion"; 
        LateType[1] = "ENOVIA_VPMAssemblyRelation"; 
        partEditorModel.partEditorTrace.println("Late Types 0: " + LateType[0]);
        partEditorModel.partEditorTrace.println("Late Types 1: " + LateType[1]);
        partEditorModel.partEditorTrace.println("CV.Nodes.Name: " + CV.Nodes[0].Name);

        try{ 
           PartEditorOperations = new CfgOperations(CV.Nodes[0].UUID, CV.Nodes[0].Name,LateType,partCATlet,this);
        }
        catch (Exception e) {
            e.printStackTrace();
            // No operations box was built, so unselecting ends the command; PartEditorOperations
            // stays null, and stop and cleanup skip it.
            fireCommandEvent(new CommandEvent(this, this, CommandEvent.UNSELECTED));
        }
    }

    public void cleanup() {
       super.cleanup();
       if(PartEditorOperations!=null){
           PartEditorOperations.cleanup();
        }
    }
    public void stop() {
       super.stop();
       if(PartEditorOperations!=null){
           PartEditorOperations.stop();
        }
    // The view is refreshed after stopping whether or not the operations box was ever created.
    partView.refreshCurrentView();
    }
}
