/*
 * Controls whether the AR-to-PV link command is visible and enabled. A static block reads the
 * ENOVIA_ARtoPVLinkDebug parameter once when the class loads. Only when that parameter equals
 * TRUE, ignoring case, is the header made visible and registered for part-node events on the tree
 * sub-model. Those events then drive enablement: type 20 invalidates the header, and type 40
 * enables it only for an ENOVIA_VPMAssemblyRelation node locked by the current user. The flag is
 * assigned only in the static block, so setMasterCATlet and cleanup add and remove the listener
 * under the same condition.
 */
package com.lanvebex.vpm.partEditor.command;

import com.lanvebex.catweb.base.catlet.ICATlet;
import com.lanvebex.catweb.base.catlet.command.CmdHeader;
import com.lanvebex.catweb.base.util.CommonSupport;
import com.lanvebex.vpm.partEditor.event.partTreeNodeEvent;
import com.lanvebex.vpm.partEditor.event.partTreeNodeEventListener;
import com.lanvebex.vpm.partEditor.model.partEditorModel;
import com.lanvebex.vpm.partEditor.objects.partTreeNode;
import com.lanvebex.vpm.partEditor.partEditorCATlet;

public class SetARtoPVLinkHeader extends CmdHeader implements partTreeNodeEventListener
{

	private static boolean ARtoPVLinkDebug = false;

	static
	{
		String stringParam = CommonSupport.getParameter("ENOVIA_ARtoPVLinkDebug");
		// A missing parameter, or any value other than TRUE, leaves the flag false.
		ARtoPVLinkDebug = stringParam != null && stringParam.equalsIgnoreCase("TRUE");
	}

	//--------------------------------------------------------------------------------------
	//--------------------------------------------------------------------------------------
	public SetARtoPVLinkHeader()
	{
		super();
		// Always starts disabled; only a type 40 event can enable it.
		setEnabled(false);
		if (ARtoPVLinkDebug == true)
		{
			setVisible(true);
		}
		else
		{
			setVisible(false);
		}
		partEditorModel.partEditorTrace.println("####SetARtoPVLinkHeader::SetARtoPVLinkHeader()");
	}

	//--------------------------------------------------------------------------------------
	//--------------------------------------------------------------------------------------
	public void setMasterCATlet(ICATlet applet)
	{
		super.setMasterCATlet(applet);
		partEditorModel.partEditorTrace.println("####SetARtoPVLinkHeader::setMasterCATlet()");
		if (ARtoPVLinkDebug == true)
		{
			((partEditorCATlet) getMasterCATlet()).getTreeSubModel().addPartTreeNodeEventListener(this);
		}
	}

	//--------------------------------------------------------------------------------------
	// Cleanup method to release any allocated objects
	//--------------------------------------------------------------------------------------
	public void cleanup()
	{
		super.cleanup();

		if (ARtoPVLinkDebug == true)
		{
			((partEditorCATlet) getMasterCATlet()).getTreeSubModel().removePartTreeNodeEventListener(this);
		}
	}

	//--------------------------------------------------------------------------------------
	//--------------------------------------------------------------------------------------
	public void partTreeNodeActionPerformed(partTreeNodeEvent population)
	{
		partEditorModel.partEditorTrace.println("####SetARtoPVLinkHeader::partTreeNodeActionPerformed()");
		// With the flag off, events are ignored and the header stays disabled and hidden.
		if (ARtoPVLinkDebug == false)
		{
			return;
		}
		switch (population.getType())
		{
			case 20 :
				// Always disable if any structurally destructive event
				// is performed:
				setValid(false);
				break;
			case 40 :
				{
					// The node carried by the event decides the state.
					partTreeNode node = population.getTreeNode();

					// Only assembly-relation nodes can enable the command; events for other node
					// types disable it.
					if (node != null && node.getType().equals("ENOVIA_VPMAssemblyRelation"))
					{
						// Enabled only when the current user holds the lock; a node that is
						// unlocked or locked by someone else disables the command.
						if (node.isLocked() && !node.isLockedbyother())
						{
							setEnabled(true);
						}
						else
						{
							setEnabled(false);
						}
					}
					else
					{
						setEnabled(false);
					}
				}
				break;
			// Other event types leave the state unchanged.
			default :
				break;
		}
	}

}
