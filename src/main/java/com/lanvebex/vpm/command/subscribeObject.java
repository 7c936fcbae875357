/*
 * Base command for subscribing to the selected objects. start reads the subclass's XNodes and
 * registers this command as a publisher on the global Hookup. It then creates a PUBSUB CATlet and
 * sends that CATlet one TransferObjectEvent describing the first object and carrying all of them.
 * Whether or not anything was sent, the command then reports itself unselected, so each run is a
 * single shot. stop removes the publisher registration.
 */
package com.lanvebex.vpm.command;

import com.lanvebex.catweb.base.catlet.command.Command;
import com.lanvebex.catweb.base.catlet.command.CommandEvent;
import com.lanvebex.catweb.base.event.Hookup;
import com.lanvebex.catweb.base.util.CommonSupport;
import com.lanvebex.vpm.event.TransferObjectEvent;
import com.lanvebex.vpm.event.TransferObjectListener;
import com.lanvebex.vpm.event.TransferObjectSource;
import com.lanvebex.vpm.idl_interfaces.VPM_ProductTypes.Node;
import com.lanvebex.vpm.idl_interfaces.VPM_ProductTypes.XNode;

import java.util.Vector;

import javax.swing.event.EventListenerList;

/**
 * Subscribe command shared by the applications: the subclass gives the selected objects as
 * XNodes, this command opens a publish/subscribe CATlet and sends it the objects in a
 * TransferObjectEvent of purpose "Subscribe To" (its subscribe command header opens the
 * subscription dialog on them).
 */
public abstract class subscribeObject extends Command implements TransferObjectSource
{
	/** Type of the CATlet that takes the subscriptions. */
	public static final String PUBSUB_CATLET_TYPE = "PUBSUB";
	/** Purpose of the event, as awaited by the subscribe command header. */
	public static final String SUBSCRIBE_PURPOSE = "Subscribe To";

	/**
	 * Holds TransferObjectListeners, which are notified by fireTransferObjectEvent.
	 */
	private EventListenerList listenerList = new EventListenerList();

	public subscribeObject()
	{
	}

	/**
	 * The objects to subscribe to, as XNodes; null or empty when nothing is selected.
	 */
	protected abstract Vector getSelectedXNodes();

	public void initialize()
	{
	}

	public void cleanup()
	{
	}

	public void start()
	{
		Vector selection = getSelectedXNodes();
		// With nothing selected, no CATlet is created and no event is sent.
		if (selection != null && selection.size() > 0)
		{
			XNode[] xnodes = new XNode[selection.size()];
			// The Vector must hold only XNodes; copyInto into an XNode array throws
			// ArrayStoreException otherwise.
			selection.copyInto(xnodes);

			Hookup.getGlobalHookup();
			// Registration comes before the CATlet is created and the event is fired.
			Hookup.addPublisher(this);
			// The waiting cursor is shown only while the CATlet is created.
			CommonSupport.showWaitingCursor();
			// The name returned identifies the new CATlet and becomes the event's target.
			String catletName = CommonSupport.createActionwithType(PUBSUB_CATLET_TYPE);
			CommonSupport.hideWaitingCursor();
			fireTransferObjectEvent(createTransferObjectEvent(catletName, xnodes));
		}
		// one shot command
		fireCommandEvent(new CommandEvent(this, this, CommandEvent.UNSELECTED));
	}

	public void stop()
	{
		Hookup.getGlobalHookup();
		// Undoes the addPublisher done in start.
		Hookup.removePublisher(this);
	}

	/**
	 * The event names the first object (UUID, name, type of its last node) and carries them all.
	 */
	protected TransferObjectEvent createTransferObjectEvent(String catletName, XNode[] xnodes)
	{
		TransferObjectEvent toe = new TransferObjectEvent(this, "TransferObjectEvent", catletName);
		toe.Purpose = SUBSCRIBE_PURPOSE;
		// start calls this only with a non-empty array, so index 0 exists.
		XNode first = xnodes[0];
		if (first != null && first.Nodes != null && first.Nodes.length > 0)
		{
			// The last node of the first XNode's chain gives the UUID, name and type; for example,
			// a chain of three nodes uses Nodes[2].
			Node node = first.Nodes[first.Nodes.length - 1];
			if (node.UUID != null)
			{
				// The UUID is copied so that the event does not share the node's array.
				toe.UUID = new byte[node.UUID.length];
				System.arraycopy(node.UUID, 0, toe.UUID, 0, node.UUID.length);
			}
			// Null name or type becomes an empty string in the event.
			toe.Name = (node.Name != null) ? node.Name : "";
			toe.Type = (node.Type != null) ? node.Type : "";
		}
		toe.xNodeSeq = xnodes;
		return toe;
	}

	public void addTransferObjectListener(TransferObjectListener listener)
	{
		listenerList.add(TransferObjectListener.class, listener);
	}

	public void removeTransferObjectListener(TransferObjectListener listener)
	{
		listenerList.remove(TransferObjectListener.class, listener);
	}

	public void fireTransferObjectEvent(TransferObjectEvent evt)
	{
		Object[] listeners = listenerList.getListenerList();
		// EventListenerList stores (class, listener) pairs in a flat array; stepping back by 2
		// from the end notifies the most recently added listener first.
		for (int i = listeners.length - 2; i >= 0; i -= 2)
			if (listeners[i] == TransferObjectListener.class)
				((TransferObjectListener) listeners[i + 1]).transferObjectPerformed(evt);
	}
}
