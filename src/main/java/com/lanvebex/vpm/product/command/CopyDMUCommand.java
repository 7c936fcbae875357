/*
 * Copies the objects selected in a DMUFilterView to the VPMClipboard. start() reads each object's
 * XNode through VpmXNodeInterface and passes a second array of them to the model's copySeq. It
 * then rebuilds each XNode as an XNodeFlavor whose children carry their own copies of the UUID
 * bytes. initialize must run before start, and every normal return fires UNSELECTED.
 */
package com.lanvebex.vpm.product.command;

import com.lanvebex.catweb.base.catlet.command.Command;
import com.lanvebex.catweb.base.catlet.command.CommandEvent;
import com.lanvebex.catweb.base.catlet.model.Model;
import com.lanvebex.vpm.base.awt.datatransfer.NodeFlavor;
import com.lanvebex.vpm.base.awt.datatransfer.QueryXNodeSeqFlavor;
import com.lanvebex.vpm.base.awt.datatransfer.VPMClipboard;
import com.lanvebex.vpm.base.awt.datatransfer.XNodeFlavor;
import com.lanvebex.vpm.idl_interfaces.VPM_ProductTypes.Node;
import com.lanvebex.vpm.idl_interfaces.VPM_ProductTypes.XNode;
import com.lanvebex.vpm.product.catlet.model.ItemInstanceModel;
import com.lanvebex.vpm.searchApp.object.DMUFilterView;
import com.lanvebex.vpm.util.VpmXNodeInterface;

/**
 * The Copy command allows to copy one, multiple or whole instances
 * 
 * This command obtains access to the following objects:
 *
 * <ul>
 * <li>ItemInstanceModel - current model
 * <li> DMUFilterView - current view
 * </ul>
 */
public class CopyDMUCommand extends Command {

    

    public CopyDMUCommand (){
    	models = new Model[1]; 
    	views = new DMUFilterView[1];
        
    }

    public void initialize (){
    	((Object[]) models)[0] = (ItemInstanceModel)(Object)getMasterCATlet().getModel();
    	views[0] =(DMUFilterView)getMasterCATlet().getView();
    }
    
           
    public void start(){
        // A null selection skips straight to the UNSELECTED event.
        final Object [] objs = ((DMUFilterView)views[0]).getSelections();

        if (objs != null){
            int nbSelec = objs.length;
            final XNode [] selection = new XNode[nbSelec];
            int i;
            for (i=0; i<nbSelec; i++)
                selection[i] = ((VpmXNodeInterface)objs[i]).getXNode();

            // A second array holding the same XNode references, which is the one passed to
            // copySeq.
            final XNode [] selectionSpec = new XNode[nbSelec];
            for (i=0; i<nbSelec; i++)
                selectionSpec[i] = selection[i];

            ((ItemInstanceModel)(Object)models[0]).copySeq(selectionSpec);

            final QueryXNodeSeqFlavor fSel;
            final XNodeFlavor [] fSelection = new XNodeFlavor[nbSelec];
            for (i=0; i<nbSelec; i++){
                XNode xn = selection[i];
                // A null XNode aborts before the clipboard is set, though copySeq has already
                // received the whole array.
                if (xn == null){
                    fireCommandEvent(new CommandEvent(this,this,CommandEvent.UNSELECTED));
                    return;
                }

                int nbChildren = xn.Nodes.length;
                NodeFlavor [] nodes = new NodeFlavor[nbChildren];
                for (int j=0; j<nbChildren; j++){
                    Node child = xn.Nodes[j];
                    int taille  = child.UUID.length;
                    byte [] uuidNew = new byte[taille];
                    // Each child's UUID is copied into a new array so the NodeFlavor does not
                    // share the child's byte array.
                    System.arraycopy(child.UUID, 0, uuidNew, 0, taille);
                    // The child's Name is passed both as the third and as the fifth argument.
                    nodes[j] = new NodeFlavor(uuidNew, child.Type, child.Name, child.Level, child.Name);
                }

                // The flavor is built only from the XNode's Name, Type and the converted children.
                fSelection[i] = new XNodeFlavor (xn.Name, xn.Type, nodes); 
            }
            
            fSel = new QueryXNodeSeqFlavor(fSelection);
            // The DMUFilterView is passed as the owner of the clipboard contents.
            VPMClipboard.clipboard.setContents(fSel, (DMUFilterView)views[0]);
        }
        fireCommandEvent(new CommandEvent(this,this,CommandEvent.UNSELECTED));
    }

    public void cleanup () {
    }

    public void stop () {
    }

    public void suspend () {
    }

    public void resume () {
    }
}
