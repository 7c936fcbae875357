/*
 * Renders a workflow process as an HTML applet tag whose param elements carry the graph. The
 * constructor fixes the codebase and size, and setParameter collects extra params. writeAppletHtml
 * first calls computeGraph from BaseAbstractWriter, which fills activityList, transitionList and
 * subgraphs with the activities reachable from the start. It then writes one node block per
 * activity and one arc block per transition. Arcs name their ends by activity ID, so node order,
 * which follows Hashtable enumeration, need not match arc order.
 */
package com.lanvebex.enovworkflow.ewf0graphutil;

import com.lanvebex.enovwebsrvr.ews0infra.utils.WSTraceMgr;
import com.lanvebex.enovworkflow.ewf0graphutil.objects.WFActivity;
import com.lanvebex.enovworkflow.ewf0graphutil.objects.WFProcess;
import com.lanvebex.enovworkflow.ewf0graphutil.objects.WFTransition;

import java.io.PrintWriter;
import java.io.Writer;
import java.util.Enumeration;
import java.util.Hashtable;

public class AppletWriter extends BaseAbstractWriter {
	private static final String archives     = "EWS0Graph.jar";
	private static final String appletClass  = "com.lanvebex.enovwebsrvr.ews0graph.workflow.WFGraphApplet.class";

	private String codebase;
	private int    width;
	private int    height;

	/**
	 * Extra params keyed by name; setParameter is the only place that fills it, so keys and values
	 * are Strings. Hashtable enumeration order is not defined, so the emitted order may differ
	 * from insertion order.
	 */
	private Hashtable parms;

	public AppletWriter (WFProcess wfProcess, String codebase)
	{
		// Default size of 600 by 400 when the caller gives none.
		this(wfProcess, codebase, 600, 400);
	}

	public AppletWriter (WFProcess wfProcess, String codebase, int width, int height)
	{
		super(wfProcess);

		this.codebase = codebase;
		this.width    = width;
		this.height   = height;

		parms = new Hashtable();
	}

	/**
	 * A null key is ignored and a null value removes the key, so a parameter can be withdrawn
	 * before the next write; Hashtable itself would reject either null.
	 */
	public void setParameter(String key, String value) {
        if (key == null) {
            return;
        }
        if (value != null) {
            parms.put(key, value);
        } else {
            parms.remove(key);
        }
	}

	/**
	 * Full-graph form: the walk starts at startID itself rather than at the target of its
	 * level-enter transition.
	 */
	public synchronized void writeAppletHtml(String startID, Writer out) {
		writeAppletHtml(startID, out, false);
	}

	/**
	 * Synchronized because computeGraph replaces the shared activityList, transitionList and
	 * subgraphs fields, which this method then reads. When computeGraph cannot find the start,
	 * nothing is written.
	 */
	public synchronized void writeAppletHtml(String startID, Writer out, boolean subgraph) {
		if (! computeGraph(startID, subgraph)) {
			return;
		}

		try {
			// Get relevant information
			int nbNodes = activityList.size();
			int nbArcs  = transitionList.size();

			PrintWriter printer = null;
			// Either way, the close at the end also closes the caller's writer.
			if (out instanceof PrintWriter) {
				printer = (PrintWriter) out;
			} else {
				printer = new PrintWriter(out);
			}

			// Output the base applet stuff
			printer.println("<applet archive='" + archives + "'");
			printer.println("        code='" + appletClass + "'");
			printer.println("        codebase='" + escapeAttr(codebase) + "'");
			printer.println("        width='" + width + "' height='" + height + "'");
			printer.println(">");

			// Output all the user supplied parameters
			Enumeration e = parms.keys();
			for( ; e.hasMoreElements(); ) {
				String key   = (String)e.nextElement();
				String value = (String)parms.get(key);
				printer.println("   <param name='" + escapeAttr(key) + "' value='" + escapeAttr(value) + "'>");
			}

			// Generate the title based on whether we are in subgraph mode
			printer.println("");
			String title = wfProcess.getName();

			// In subgraph mode the walk starts inside the level entered from startID, so the title
			// names the parent: process "Orders" with startID naming activity "Ship" gives "Orders
			// (Ship)". If startID is unknown, the bare process name is kept.
			if (subgraph) {
				WFActivity fromAct = wfProcess.getActivityByID(startID);
				if (fromAct != null) {
					title += " (" + fromAct.getName() + ")";
				}
			}

			printer.println("   <param name='title' value='" + escapeAttr(title) + "'>");

			// Output the nodes and arcs
			printer.println("");
			// Each count equals the final arcIter or nodeIter value, because each loop below
			// visits every list entry once; they tell the reader how many a and n prefixed blocks
			// follow.
			printer.println("   <param name='nbArcs'  value='" + nbArcs + "'>");
			printer.println("   <param name='nbNodes' value='" + nbNodes + "'>");

			printer.println("");
			int nodeIter = 0;
			for (Enumeration acts = activityList.elements(); acts.hasMoreElements();) {
				WFActivity activity = (WFActivity)acts.nextElement();

				// Output the base node info
				printer.println("   <param name='n" + nodeIter + "-id'    value='" + escapeAttr(activity.getID()) + "'>");
				String uuid = activity.getUUID();
				if (uuid != null) {
					printer.println("   <param name='n" + nodeIter + "-uuid'    value='" + escapeAttr(uuid) + "'>");
				}
				printer.println("   <param name='n" + nodeIter + "-image' value='" + escapeAttr(activity.getIcon()) + "'>");

				// Output subgraph information
				if (subgraphs.indexOf(activity.getID()) >= 0) {
					printer.println("   <param name='n" + nodeIter + "-subgraph' value='true'>");
				}

				// Now, we output all the attributes for this object
				int numAttributes = activity.getNumAttributes();
				printer.println("   <param name='n" + nodeIter + "-nbAttrs' value='" + numAttributes + "'>");

				// Each attribute index yields a name, alias and value triple, and the count
				// matches the nbAttrs param above.
				for (int index = 0; index < numAttributes; index ++) {
					printer.println("   <param name='n" + nodeIter + "-attr" + index + "-name'  value='" + escapeAttr(activity.getAttributeName(index)) + "'>");
					printer.println("   <param name='n" + nodeIter + "-attr" + index + "-alias' value='" + escapeAttr(activity.getAttributeAlias(index)) + "'>");
					printer.println("   <param name='n" + nodeIter + "-attr" + index + "-value' value='" + escapeAttr(activity.getAttributeValue(index)) + "'>");
				}

				// Increment the counter for the next node
				nodeIter ++;
			}

			printer.println("");
			int arcIter = 0;
			for (Enumeration trans = transitionList.elements(); trans.hasMoreElements(); ) {
				WFTransition transition = (WFTransition)trans.nextElement();

				// Arc ends are written as activity IDs, not node indices.
				printer.println("   <param name='a" + arcIter + "-text'  value='" + escapeAttr(transition.getName()) + "'>");
				printer.println("   <param name='a" + arcIter + "-node1' value='" + escapeAttr(transition.getFrom()) + "'>");
				printer.println("   <param name='a" + arcIter + "-node2' value='" + escapeAttr(transition.getTo())   + "'>");

				if (transition.getCondition() != null) {
					printer.println("   <param name='a" + arcIter + "-condition' value='" + escapeAttr(transition.getCondition()) + "'>");
				}

				arcIter ++;
			}

			printer.println("");
			printer.println("</applet>");
			printer.println("");

			printer.close();
		} catch (Exception e) {
			// Errors are only traced; the caller gets no signal and may be left with a partly
			// written tag.
			WSTraceMgr.printError(e);
		}
	}

	/**
	 * Escapes the five characters that could end or break a quoted attribute; the single quote
	 * matters most because every attribute here is single-quoted. Example: "R&D's" becomes
	 * "R&amp;D&#39;s". A null becomes the text "null".
	 */
	private static String escapeAttr(Object obj) {
		String s = String.valueOf(obj);
		StringBuffer sb = new StringBuffer(s.length());
		for (int i = 0; i < s.length(); i++) {
			char c = s.charAt(i);
			switch (c) {
				case '&':  sb.append("&amp;");  break;
				case '<':  sb.append("&lt;");   break;
				case '>':  sb.append("&gt;");   break;
				case '\'': sb.append("&#39;");  break;
				case '"':  sb.append("&quot;"); break;
				default:   sb.append(c);
			}
		}
		return sb.toString();
	}
}
