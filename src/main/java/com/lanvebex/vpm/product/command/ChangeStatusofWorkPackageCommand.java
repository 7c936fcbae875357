/*
 * Changes the lifecycle status of the item picked in the instance model's current selection.
 * getSelectedElements reads the first selected cell and keeps it in mySelection; for cells of type
 * 3 or 4 it also builds a part version node from the first two path nodes and puts it ahead of the
 * cell's node. changeStatus and changeStatusForWP then apply a transition through the item
 * instance model, mark the kept cell as modified in the instance class view, and report success or
 * the error on the status bar. getBOLockStatus and both transition methods read mySelection, so
 * getSelectedElements must run first for them to act on the current cell.
 */
package com.lanvebex.vpm.product.command;

import com.lanvebex.vpm.base.awt.CellTree;
import com.lanvebex.vpm.base.util.VpmLanguage;
import com.lanvebex.vpm.idl_interfaces.VPM_BObject.BOLockStatus;
import com.lanvebex.vpm.idl_interfaces.VPM_ProductTypes.Node;
import com.lanvebex.vpm.idl_interfaces.VPM_ProductTypes.XNode;
import com.lanvebex.vpm.product.catlet.VpmApplicationCATlet;
import com.lanvebex.vpm.product.catlet.model.object.CellTreeNode;
import com.lanvebex.vpm.product.catlet.view.instanceClassView;

import java.text.MessageFormat;

public class ChangeStatusofWorkPackageCommand extends ChangeInstanceStatusCommand {

    /**
     * Column titles returned by getTitles, built from the three inherited title strings.
     */
    protected static final String[] tablePartInstance = {strReference, strUsage, strWorkPackage };

    /**
     * Cell captured by getSelectedElements and reused by the transition and lock-status methods;
     * it is null until the selection has been read.
     */
    CellTree mySelection;
	
    public ChangeStatusofWorkPackageCommand()
    {
    }
    
    public void initialize() 
    {
        super.initialize();
    }
    
    protected XNode[] getSelectedElements()
    {
        // The inherited flag is set to true on every call, before anything else is read.
        WP_ChangeStatus = true;
        
        Object o = null;
        XNode partVersion = null;
        
        VpmApplicationCATlet vpmAppCATlet = ((VpmApplicationCATlet)getMasterCATlet());
        // Only the first selected cell is used, so an empty selection array makes the next line
        // throw.
        CellTree[] masterSelection = vpmAppCATlet.getItemInstanceModel().getCurrentSelection();
        mySelection = masterSelection[0];
        
        XNode selection = masterSelection[0].getXNode();
        // Instance nodes also get their part version in front of them
        if (mySelection.getType() == 3 || mySelection.getType() == 4)
        {
            // The part version path is the first two entries of the selected node's path, so a
            // path of [A, B, C] yields [A, B]; a path shorter than two entries makes this throw.
            Node[] nodes = new Node[2];
            nodes[0] = selection.Nodes[0];
            nodes[1] = selection.Nodes[1];
            
            partVersion = new XNode("", "ENOVIA_VPMPartVersion", nodes);
        }
        else
        {
            return new XNode[] {selection};
        }
        
        // The part version comes first and the selected instance second.
        return new XNode[] {partVersion,selection};
    }
    
    protected String[] getTitles()
    {
        return tablePartInstance;
    }
    
    /**
     * Takes several transitions at once and passes the kept cell to the model as a CellTreeNode,
     * so mySelection must be one; a null instance returns null with no message.
     */
    protected XNode[] changeStatusForWP(XNode selectedInstance,
            String[] userTransition)
    {
        XNode[] res = null;
        if (selectedInstance != null)
        {
            try {
                VpmApplicationCATlet vpmAppCATlet = ((VpmApplicationCATlet)getMasterCATlet());
                
                res =vpmAppCATlet.getItemInstanceModel().applyWPTransition(selectedInstance,userTransition,(CellTreeNode)mySelection);
                instanceClassView view = (instanceClassView) vpmAppCATlet.getSubView(instanceClassView.class);
                view.setAsModified(mySelection);
                
                // The localized command name fills the single placeholder of the success pattern.
                Object[] params = new Object[1];
                params[0] = VpmLanguage.VPMInstanceEditorRB.getString("command_status");
                String text = MessageFormat.format(VpmLanguage.VPMInstanceEditorRB.getString("flag_succes_statusbar"), params);
                getMasterCATlet().displayStatusBarMessage(text);
            }
            catch(Error error)
            {
                getMasterCATlet().displayStatusBarMessage(error.getMessage());
            }
            
        }
        return res;
    }
    
    /**
     * Intentionally empty; no status-change handling here.
     */
    protected void statusChanged(XNode status)
    {
        
    }
    
    protected BOLockStatus getBOLockStatus()
    {
        BOLockStatus lockStatus = null;
        
        // Returns null when no selection has been read yet.
        if (mySelection!=null)
        {
            lockStatus = mySelection.getLockStatus();
        }
        
        return lockStatus;
    }
    
    
    
    protected boolean canChangeStatus(String type)
    {
        // Allows every type.
        return true;
    }
    
    /**
     * Marks the command as acting on part instances rather than product instances.
     */
    protected boolean isProductInstance()
    {
        return false;
    }
    
    protected boolean isPartInstance()
    {
        return true;
    }
    
    /**
     * Single-transition version of changeStatusForWP; it calls applyTransition with the kept cell
     * uncast.
     */
    protected XNode changeStatus(XNode selectedInstance, String userTransition)
    {
        XNode res = null;
        if (selectedInstance != null)
        {
            
            try {
                VpmApplicationCATlet vpmAppCATlet = ((VpmApplicationCATlet)getMasterCATlet());
                res =vpmAppCATlet.getItemInstanceModel().applyTransition(selectedInstance,userTransition,mySelection);
                instanceClassView view = (instanceClassView) vpmAppCATlet.getSubView(instanceClassView.class);
                view.setAsModified(mySelection);
                
                Object[] params = new Object[1];
                params[0] = VpmLanguage.VPMInstanceEditorRB.getString("command_status");
                String text = MessageFormat.format(VpmLanguage.VPMInstanceEditorRB.getString("flag_succes_statusbar"), params);
                getMasterCATlet().displayStatusBarMessage(text);
            }
            catch(Error error)
            {
                getMasterCATlet().displayStatusBarMessage(error.getMessage());
            }
            
        }
        return res;
    }
}
