/*
 * Bridges the graph applet and the viewer over XML. get describes the viewer once: its layout
 * properties, toolbar commands, renderer class and initial roots. process dispatches each applet
 * request on its Type attribute, logs the direct answer, and then empties the viewer's queue, so
 * program events reach the applet with every reply.
 */
package com.lanvebex.PPRNUIPsn.widget.xml;

import com.lanvebex.PPRNBbase.interfaces.PPRGraphNodeIF;
import com.lanvebex.PPRNBbase.uid.PortalUID;
import com.lanvebex.PPRNUIPsn.widget.CATGraphViewer;
import com.lanvebex.catjdialog.CATDialog;
import com.lanvebex.catjdialog.CATNotificationList;
import com.lanvebex.catjdialog.catjdgxml.CATXMLRenderer;
import com.lanvebex.catjdialog.catjdgxml.CATXMLWidgetRenderer;
import com.lanvebex.catjsystem.CATXMLNode;

import java.util.Enumeration;
import java.util.Vector;

/**
 * XML renderer of the graph viewer, for the graph applet: the viewer is described with its
 * properties, toolbar commands, node renderer and roots; the requests of the applet are
 * answered (OpenNode: the children of nodes; RetrieveNodeProperties; GetContextualMenu;
 * GetSecondaryRelTypes; Command: runs a menu item) and its selection events applied. Every answer
 * carries the events the program queued for the applet.
 */
public class CATGraphViewer_xml extends CATXMLWidgetRenderer
{
	public CATXMLNode get(CATDialog node, CATXMLRenderer env)
	{
		CATGraphViewer viewer = (CATGraphViewer) node;
		CATXMLNode xmlNode = super.get(node, env);
		// The applet names the viewer "/" + Name in the Source of its events: its path.
		xmlNode.setAttr("Name", viewer.getPath().substring(1));
		xmlNode.addNode(viewer.getPropertiesXML());
		xmlNode.addNode(viewer.getCommandsXML());
		// The UIRenderer node is written only when a renderer class was set.
		if (viewer.getUIRendererClass() != null)
		{
			CATXMLNode renderer = new CATXMLNode("UIRenderer");
			renderer.setAttr("value", viewer.getUIRendererClass());
			xmlNode.addNode(renderer);
		}
		// Roots are included only when the model has some; roots added later arrive as AddNewRoot
		// events through rootsAdded.
		CATXMLNode roots = viewer.getRootsXML();
		if (roots != null)
			xmlNode.addNode(roots);
		return xmlNode;
	}

	public void process(CATNotificationList notifications, CATDialog dlg, CATXMLNode xnode, CATXMLRenderer env)
	{
		CATGraphViewer viewer = (CATGraphViewer) dlg;
		String type = xnode.getAttr("Type", "");
		CATXMLNode answer = null;

		if (type.equals("OpenNode"))
		{
			answer = viewer.newEvent("SetChildren");
			// Builds one answering PSNElement, holding Child nodes, for each PSNElement requested;
			// a request for UIDs A and B gives a SetChildren event with two PSNElement entries.
			// Children that are not PSNElement are skipped, and an optional RelType attribute
			// selects the relationship type.
			for (Enumeration e = xnode.getChildren(); e.hasMoreElements();)
			{
				CATXMLNode element = (CATXMLNode) e.nextElement();
				if (!element.tagIs("PSNElement"))
					continue;
				String uid = element.getAttr("UID", null);
				CATXMLNode psn = new CATXMLNode("PSNElement");
				psn.setAttr("UID", uid);
				PPRGraphNodeIF[] children = viewer.getChildren(PortalUID.getPortalUID(uid), element.getAttr("RelType", null));
				for (int i = 0; i < children.length; i++)
					if (children[i] != null)
						psn.addNode(viewer.getNodeXML("Child", children[i]));
				answer.addNode(psn);
			}
		}
		else if (type.equals("RetrieveNodeProperties"))
		{
			// The UID is the text content of the first child; if there is no child or no node is
			// found, no answer is sent.
			CATXMLNode uidNode = xnode.getFirstChild();
			PortalUID uid = (uidNode == null) ? null : PortalUID.getPortalUID(uidNode.getContent());
			PPRGraphNodeIF node = (uid == null) ? null : viewer.getNode(uid);
			if (node != null)
			{
				answer = viewer.newEvent("UpdateNodeProperties");
				answer.addNode(viewer.getNodeXML("Node", node));
			}
		}
		else if (type.equals("GetContextualMenu"))
		{
			answer = viewer.getContextualMenuXML();
		}
		else if (type.equals("GetSecondaryRelTypes"))
		{
			answer = viewer.getRelTypesXML(PortalUID.getPortalUID(xnode.getAttr("UID", "")));
		}
		else if (type.equals("Command"))
		{
			// A Command gives no direct answer; events the menu command queues go out with the
			// pending events below.
			viewer.launchMenuCommand(xnode.getAttr("ID", null));
		}
		else if (type.equals("SelectElements") || type.equals("UnselectElements"))
		{
			viewer.changeSelection(getElements(xnode), type.equals("SelectElements"));
		}
		else if (type.equals("UnselectAll"))
		{
			viewer.changeSelection(null, false);
		}

		// The answer goes first, then the queued events in queue order; takePendingEvents empties
		// the queue, so each event is sent once.
		if (answer != null)
			env.logMessage(answer);
		CATXMLNode[] pending = viewer.takePendingEvents();
		for (int i = 0; i < pending.length; i++)
			env.logMessage(pending[i]);
	}

	/**
	 * Collects the UID attribute of every child; children whose UID does not resolve are dropped,
	 * so the array may be shorter than the child list.
	 */
	private static PortalUID[] getElements(CATXMLNode iEvent)
	{
		Vector uids = new Vector();
		for (Enumeration e = iEvent.getChildren(); e.hasMoreElements();)
		{
			CATXMLNode element = (CATXMLNode) e.nextElement();
			PortalUID uid = PortalUID.getPortalUID(element.getAttr("UID", ""));
			if (uid != null)
				uids.addElement(uid);
		}
		PortalUID[] result = new PortalUID[uids.size()];
		uids.copyInto(result);
		return result;
	}
}
