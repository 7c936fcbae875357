/*
 * Drop target that lets a configured product class be dropped onto a VPM application catlet.
 * dragEnter accepts only when the first transferable offers configuratedPRCFlavor. drop builds a
 * ProductEditorEvent from the product class's node, adds the configuration node, CH text and PS
 * node when present, and passes it to the catlet's productEditorInitialized. Only the first
 * transferable is ever examined.
 */
package com.lanvebex.vpm.product.catlet;

import com.lanvebex.catweb.dnd.DropTargetDragEvent;
import com.lanvebex.catweb.dnd.DropTargetDropEvent;
import com.lanvebex.catweb.dnd.DropTargetEvent;
import com.lanvebex.catweb.dnd.DropTargetListener;
import com.lanvebex.vpm.base.awt.datatransfer.VPMDatasFlavor;
import com.lanvebex.vpm.event.ProductEditorEvent;
import com.lanvebex.vpm.product.catlet.model.object.productClass;

import java.awt.Component;
import java.awt.datatransfer.Transferable;

public class PRCTarget implements DropTargetListener
{
	VpmApplicationCATlet vpmAppli;

	/**
	 * The component argument is not stored; only the catlet is kept.
	 */
	public PRCTarget(Component c, VpmApplicationCATlet V)
	{
		vpmAppli = V;
	}

	public void dragEnter(DropTargetDragEvent event)
	{
		if(event.getTransferables()[0].isDataFlavorSupported(VPMDatasFlavor.configuratedPRCFlavor))
		{
			// copy or move
			event.acceptDrag(3);
		}
		else
		{
			event.rejectDrag();
		}
	}

	public void dragOver(DropTargetDragEvent event)
	{}

	public void dragExit(DropTargetEvent event)
	{}

	public void dropActionChanged(DropTargetDragEvent event)
	{}

	public void drop(DropTargetDropEvent event)
	{
		try
		{
			Transferable[] transferableArray = event.getTransferables();

			// The transfer data is fetched twice, once to test for null and once for the cast.
			if(transferableArray[0].getTransferData(VPMDatasFlavor.configuratedPRCFlavor) != null)
			{
				productClass myProductClass =
					(productClass)transferableArray[0].getTransferData(VPMDatasFlavor.configuratedPRCFlavor);
				ProductEditorEvent evt = new ProductEditorEvent(this, myProductClass.getNode());
				evt.setInstanceName(vpmAppli.getCATletName());

				// CH and PS are read only when getCO is non-null, so a product class without
				// configuration yields an event with just its node and the instance name.
				if(myProductClass.getCO() != null)
				{
					evt.setCV(myProductClass.getCO().getNode());
					if(myProductClass.getCO().CH != null)
					{
						evt.setCH(myProductClass.getCO().CH.toString());
					}

					if(myProductClass.getCO().PS != null)
					{
						evt.setPS(myProductClass.getCO().PS.getNode());
					}
				}

				vpmAppli.productEditorInitialized(evt);

				// copy
				event.acceptDrop(1);
				// Completion is reported only after productEditorInitialized returns.
				event.dropComplete(true);
			}
			else
			{
				event.rejectDrop();

			}
		}
		catch(Exception e)
		{
			// Any exception, including one from productEditorInitialized, rejects the drop and
			// prints the stack trace.
			event.rejectDrop();
			e.printStackTrace();
		}
	}

	public void dropCancelled(DropTargetEvent event)
	{}
}
