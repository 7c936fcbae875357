/*
 * One-shot command that extends the tree selection from the currently selected components to their
 * descendants, then fires an unselected event so the command ends at once; initialize, stop,
 * suspend, resume and cleanup do nothing.
 */
package com.lanvebex.vpm.pco.command;

import com.lanvebex.catweb.base.catlet.command.Command;
import com.lanvebex.catweb.base.catlet.command.CommandEvent;
import com.lanvebex.vpm.base.awt.VpmJTree;
import com.lanvebex.vpm.pco.catlet.PCoCATlet;
import com.lanvebex.vpm.product.catlet.model.object.productComponent;

import javax.swing.JTree;

public class SelectDescendantsCommand extends Command
{


    public SelectDescendantsCommand(){  
    }

    public void initialize(){
    }

    public void start(){
        PCoCATlet tlet = (PCoCATlet) this.getMasterCATlet();
        productComponent [] selectednodes = tlet.getProductComponentModel().getAllSelection();
        if (selectednodes != null && (selectednodes.length > 0))
        {
            JTree tree = tlet.getProductComponentView().getTree();
            // Descendant selection exists only on the custom tree type; on a plain JTree, or with
            // an empty selection, the command ends without changing anything.
            if (tree instanceof VpmJTree)
                ((VpmJTree)tree).selectDescendantsOf(selectednodes);
        }

        fireCommandEvent(new CommandEvent(this, this, CommandEvent.UNSELECTED));
    }
    
    public void stop(){

    }

    public void suspend(){
    }

    public void resume(){

    }

    public void cleanup(){

    }
}
