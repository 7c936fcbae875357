/*
 * Turns a workflow process into an XML file of node positions and transitions. generateXML runs
 * computeGraph from BaseAbstractWriter to collect the reachable activities and transitions. It
 * wraps each activity in a graph node and each transition in an edge, applies a matrix layout,
 * calls zeroGraph, and then serializes through writeXMLFile. The activities map built in
 * populateActivities is what populateTransitions uses to find edge ends, so the two must run in
 * that order, after computeGraph. Failures are traced and swallowed rather than thrown.
 */
package com.lanvebex.enovworkflow.ewf0graphutil;

import com.lanvebex.enovwebsrvr.ews0graph.Graph;
import com.lanvebex.enovwebsrvr.ews0graph.impl.DefaultGraphEdge;
import com.lanvebex.enovwebsrvr.ews0graph.impl.DefaultGraphModel;
import com.lanvebex.enovwebsrvr.ews0graph.impl.DefaultGraphNode;
import com.lanvebex.enovwebsrvr.ews0graph.interfaces.GraphEdge;
import com.lanvebex.enovwebsrvr.ews0graph.layout.matrix.MatrixLayout;
import com.lanvebex.enovwebsrvr.ews0infra.utils.WSTraceMgr;
import com.lanvebex.enovworkflow.ewf0graphutil.objects.WFActivity;
import com.lanvebex.enovworkflow.ewf0graphutil.objects.WFProcess;
import com.lanvebex.enovworkflow.ewf0graphutil.objects.WFTransition;

import java.io.FileOutputStream;
import java.io.OutputStreamWriter;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Vector;

public class FlashWriter extends BaseAbstractWriter {

	/**
	 * Maps activity ID to its graph node. It is created once in the constructor and only added to,
	 * so entries from an earlier generateXML call stay unless the same ID replaces them.
	 */
	private Hashtable activities;

	public FlashWriter(WFProcess wfProcess) {
		super(wfProcess);
		activities = new Hashtable();
	}

	public void generateXML(String startID, String fileName, boolean subgraph)
	{
		try {
			// If the start activity cannot be found, or a subgraph start has no level-enter
			// transition, the call ends without writing any file.
			if (! computeGraph(startID, subgraph)) {
				return;
			}

			// populate the activities
			Vector nodes = populateActivities();

			// populate the transitions
			Vector edges = populateTransitions();

			// Setup the graph
			DefaultGraphModel model = new DefaultGraphModel(nodes, edges);
			Graph graph = new Graph(model);

			// Apply the layout
			MatrixLayout layout = new MatrixLayout();
			// Spacing of 50 and node size of 25 on both axes; the x and y values written to the
			// file are read from the nodes after this layout and zeroGraph.
			layout.setSpacing(50, 50);
			layout.setNodeSize(25, 25);
			layout.apply(graph);

			// We zero the graph
			graph.zeroGraph();

			writeXMLFile(graph, fileName);

		}catch(Exception e) {
			WSTraceMgr.printError(e);
		}
	}


	/**
	 * Iterates activityList in Hashtable order, so node indices, and thus node order in the XML,
	 * are not tied to the walk order. Each node's user object is its activity, which writeXMLFile
	 * casts back.
	 */
	public Vector populateActivities()
	{
		Vector retval = new Vector();

		for (Enumeration acts = activityList.elements(); acts.hasMoreElements();) {
			// create the Node
			WFActivity activity = (WFActivity)acts.nextElement();
			DefaultGraphNode node = new DefaultGraphNode(activity.getID(), activity);

			activity.getID();

			activities.put(activity.getID(), node);

			retval.addElement(node);
		}
		return retval;
	}

	/**
	 * A transition whose source or target activity was never resolved is left out, so no edge end
	 * is null.
	 */
	public Vector populateTransitions()
	{
		Vector retval = new Vector();
		for (int i = 0; i < transitionList.size(); i++) {

			WFTransition tran = (WFTransition)transitionList.elementAt(i);

			String fromID = tran.getFrom();
			String toID = tran.getTo();

			// computeGraph keeps a transition even when getActivityByID did not resolve its
			// target, so that ID can have no node here.
			DefaultGraphNode from = (DefaultGraphNode) activities.get(fromID);
			DefaultGraphNode to = (DefaultGraphNode) activities.get(toID);
			if (from == null || to == null) {
				continue;
			}

			DefaultGraphEdge edge = new DefaultGraphEdge(from, to);
			edge.setUserObject(tran);

			retval.addElement(edge);
		}

		return retval;
	}



    /**
	 * Write the xml file to disk
	 */
    public synchronized void writeXMLFile(Graph graph, String fileName)
	{
		// The whole document is built in memory and the file is opened only afterwards, so a
		// failure while building leaves any existing file untouched.
		StringBuffer buf = new StringBuffer();

		try {
			// Write the header to the file
			buf.append("<?xml version='1.0' encoding='UTF-8'?>"); buf.append("\n");
			buf.append("<workflowprocess>"); buf.append("\n");
			int i = 0;
			// Write out each activity
			int nbNodes = graph.getModel().getNodeCount();

			buf.append("<nodes>"); buf.append("\n");	// start for all activities
			for (i = 0; i < nbNodes; i++) {
				DefaultGraphNode node = (DefaultGraphNode)graph.getModel().getNode(i);
				WFActivity activity= (WFActivity)node.getUserObject();

				buf.append("<node>"); buf.append("\n"); // start for a node
				buf.append("  <id>"+escapeXml(activity.getID())+"</id>"); buf.append("\n");  // Unique ID
				buf.append("  <name>"+escapeXml(activity.getName())+"</name>"); buf.append("\n"); 

				// Set the status
				String node_status = activity.getStatus();
				if (null != node_status) {
					buf.append("  <istatus>"+escapeXml(node_status)+"</istatus>");
					buf.append("\n");
				}

				buf.append("  <icon>"+escapeXml(activity.getIcon())+"</icon>"); buf.append("\n");
				buf.append("  <uuid>"+escapeXml(activity.getUUID())+"</uuid>"); buf.append("\n");
				buf.append("  <x>"+node.getX()+"</x>"); buf.append("\n");
				buf.append("  <y>"+node.getY()+"</y>"); buf.append("\n");


				// For the additional info, we put every attribute alias
				// and value in here
				int NumAttr = activity.getNumAttributes();
				StringBuffer addlinfo = new StringBuffer();

				String attr_name = "";
				String attr_value = "";
				// additional_info joins "alias: value??" for every attribute, e.g. aliases Status
				// and Owner with values Open and u1 give "Status: Open??Owner: u1??". Aliases
				// equal to Status or Owner (case-sensitive) are also emitted as their own
				// elements, once per matching attribute.
				for (int j = 0; j < NumAttr; j++) {
					attr_name = activity.getAttributeAlias(j);
					attr_value= activity.getAttributeValue(j);
					addlinfo.append(attr_name);
					addlinfo.append(": ");
					addlinfo.append(attr_value);
					addlinfo.append("??");
					if (attr_name != null) {
						// This is the status
						if (attr_name.equals("Status")) {
							buf.append("  <status>"+escapeXml(attr_value)+"</status>");
							buf.append("\n");
						}else if(attr_name.equals("Owner")) {
							buf.append("  <owner>"+escapeXml(attr_value)+"</owner>");
							buf.append("\n");
						}
					}
				}
				buf.append("<additional_info>"+escapeXml(addlinfo.toString())+"</additional_info>");
				buf.append("\n");

				// The first keyword found in the icon name wins, in the order listed, so
				// "LoopPerson.gif" yields WFLoopActivity. An icon matching none gives an empty
				// objname, and a null icon gives no objname element.
				String strImage = activity.getIcon();
				if(strImage != null) {
					String objName = "";

					if (strImage.indexOf("Loop") > -1) {
						objName = "WFLoopActivity";
					}else if(strImage.indexOf("Person") > -1) {
						objName = "WFManualActivity";
					}else if(strImage.indexOf("Application") > -1) {
						objName = "WFApplicationActivity";
					}else if(strImage.indexOf("Route") > -1) {
						objName = "WFRouteActivity";
					}else if(strImage.indexOf("Subflow") > -1) {
						objName = "WFSubflowActivity";
					}else if(strImage.indexOf("Approval") > -1) {
						objName = "WFApprovalActivity";
					}else if(strImage.indexOf("Inline") > -1) {
						objName = "WFInlineBlockActivity";
					}else if(strImage.indexOf("Multiple") > -1) {
						objName = "WFMultipleActivity";
					}

					buf.append("  <objname>"+objName+"</objname>");
					buf.append("\n");
				}

				buf.append("</node>");
				buf.append("\n\n");
			} // end of for i
			buf.append("</nodes>"); buf.append("\n\n\n");

			//  Write out each of the transitions
			int nbEdges = graph.getModel().getEdgeCount();
			buf.append("<transitions>"); buf.append("\n");  // start for all transitions
			// Edges come from populateTransitions, so both ends are non-null nodes carrying
			// activities.
			for(i = 0; i < nbEdges; i++) {
				buf.append("<transition>"); buf.append("\n");
				GraphEdge edge = graph.getModel().getEdge(i);

				DefaultGraphNode from = (DefaultGraphNode)edge.getFrom();
				DefaultGraphNode to =  (DefaultGraphNode)edge.getTo();
				WFTransition tran = (WFTransition)edge.getUserObject();

				// Every transition that is not an error is labelled inline.
				String type = "inline";
				if(tran.isError()) type = "error";

				WFActivity fromAct = (WFActivity)from.getUserObject();
				WFActivity toAct = (WFActivity)to.getUserObject();

				buf.append("  <type>"+type+"</type>"); buf.append("\n");
				buf.append("  <from_node>"+escapeXml(fromAct.getID())+"</from_node>"); buf.append("\n");
	            buf.append("  <to_node>"+escapeXml(toAct.getID())+"</to_node>"); buf.append("\n");
				buf.append("</transition>");
				buf.append("\n\n");
			} // end for i

			buf.append("</transitions>"); buf.append("\n");  // end for all transitions
			buf.append("</workflowprocess>"); buf.append("\n");

			// Opening the stream creates or truncates fileName. The text is encoded as UTF-8 to
			// match the header declaration.
			FileOutputStream o = new FileOutputStream(fileName);
			OutputStreamWriter out = new OutputStreamWriter(o, "UTF-8");
			out.write(buf.toString());
			out.close();
			o.close();

		}catch(Exception e) {
			// The error is only traced; callers of generateXML cannot tell whether the file was
			// written.
			WSTraceMgr.printError(e);
		}
	}

	/**
	 * Same as escapeAttr in AppletWriter, except that a single quote becomes &apos;, which is an
	 * XML entity. A null argument becomes the text "null".
	 */
	private static String escapeXml(Object obj) {
		// Example: "a<b & 'c'" becomes "a&lt;b &amp; &apos;c&apos;".
		String s = String.valueOf(obj);
		StringBuffer sb = new StringBuffer(s.length());
		for (int i = 0; i < s.length(); i++) {
			char c = s.charAt(i);
			switch (c) {
				case '&':  sb.append("&amp;");  break;
				case '<':  sb.append("&lt;");   break;
				case '>':  sb.append("&gt;");   break;
				case '\'': sb.append("&apos;"); break;
				case '"':  sb.append("&quot;"); break;
				default:   sb.append(c);
			}
		}
		return sb.toString();
	}
}
