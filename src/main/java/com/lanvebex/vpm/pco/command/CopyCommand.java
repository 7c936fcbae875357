/*
 * Copies the selected product components. Their XNodes go to the model's copy method, and a
 * sequence flavor of them is placed on the shared VPM clipboard. A success message follows, and
 * the command fires UNSELECTED, so it ends inside start. initialize must run first to fill the
 * model and view slots. The stop, suspend, resume and cleanup methods do nothing.
 */
package com.lanvebex.vpm.pco.command;

import com.lanvebex.catweb.base.catlet.command.Command;
import com.lanvebex.catweb.base.catlet.command.CommandEvent;
import com.lanvebex.catweb.base.catlet.model.Model;
import com.lanvebex.catweb.base.catlet.view.ViewInterface;
import com.lanvebex.catweb.base.util.Trace;
import com.lanvebex.vpm.base.awt.datatransfer.QueryXNodeSeqFlavor;
import com.lanvebex.vpm.base.awt.datatransfer.VPMClipboard;
import com.lanvebex.vpm.base.awt.datatransfer.XNodeFlavor;
import com.lanvebex.vpm.base.util.VpmLanguage;
import com.lanvebex.vpm.idl_interfaces.VPM_ProductTypes.XNode;
import com.lanvebex.vpm.pco.catlet.PCoCATlet;
import com.lanvebex.vpm.product.catlet.model.ProductComponentModel;
import com.lanvebex.vpm.product.catlet.model.object.productComponent;

// Command to copy the selected product components into the clipboard
public class CopyCommand extends Command
{
	Trace commandTrace;

	public CopyCommand()
	{
		super();

		//Allocates arrays for models and views
		models =  new Model[1];
		views =  new ViewInterface[1];

		commandTrace = Trace.getInstance("CopyCommand");
	}

	public void initialize()
	{
		models[0] = ((PCoCATlet)getMasterCATlet()).getProductComponentModel();
		views[0] = ((PCoCATlet)getMasterCATlet()).getView();
	}

	public void start()
	{
		if(commandTrace.getActive())
			commandTrace.println("Entering Copy Command");

		// A null selection skips both copy steps but still shows the success message.
		productComponent[] selarr = ((ProductComponentModel)models[0]).getAllSelection();
		if(selarr != null){
			XNode[] selnodearr = new XNode[selarr.length];
			for(int i=0; i<selarr.length; i++)
				selnodearr[i] = selarr[i].getXNode();
			((ProductComponentModel)models[0]).copy(selnodearr);
                   		
			XNodeFlavor[] nfarr = new XNodeFlavor[selarr.length];
			for(int i=0; i<selarr.length; i++){
		         XNode xnode = selarr[i].getXNode();
		         if(xnode == null)
				{
					fireCommandEvent(new CommandEvent (this,this,CommandEvent.UNSELECTED));
					return;
				}
			   nfarr[i] = new XNodeFlavor(xnode);
			}
			QueryXNodeSeqFlavor qxsf = new QueryXNodeSeqFlavor(nfarr);
			// No clipboard owner is given, so no owner is told when the contents are replaced.
			VPMClipboard.clipboard.setContents(qxsf,null);
		}
		getMasterCATlet().displayStatusBarMessage(VpmLanguage.VPMProductComponentRB.getString("CopySuccess"));
		// Ends the command right away, since all the work is done in start.
		fireCommandEvent(new CommandEvent (this,this,CommandEvent.UNSELECTED));
	}

	public void	stop()
	{
	}

	public void	suspend()
	{
	}

	public void	resume()
	{
	}

	public void cleanup()
	{
	}
}
