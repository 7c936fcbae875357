/*
 * Checks the workflow graph without a browser. A process template is read into a process, the
 * graph writer turns it into XML, and the applet's document reads that XML and builds its display
 * model. In the first test a grapher view also lays the graph out. That test then walks the
 * grapher's graphics to match nodes to activities by nodeId and checks the left-to-right layout
 * and selection, while the second test inspects only the display model for a self-loop. Each test
 * builds its own document, so the two share no state.
 */
package com.lanvebex.lcajwfcommon.lcajwfjviewsgraphapplet.gui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import com.lanvebex.enovworkflow.ewf0graphutil.TemplateReader;
import com.lanvebex.enovworkflow.ewf0graphutil.objects.WFProcess;
import com.lanvebex.lcajwfcommon.lcajwfgraphcmdimpl.graphutils.ENOVWFBldGraphXMLWriter;

import ilog.views.IlvGrapher;
import ilog.views.IlvGraphic;
import ilog.views.IlvGraphicEnumeration;
import ilog.views.IlvLinkImage;
import ilog.views.IlvRect;

import java.io.BufferedInputStream;
import java.io.ByteArrayInputStream;
import java.io.DataInputStream;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;
import java.util.Vector;

import javax.swing.JPanel;

import org.junit.Test;

/**
 * The workflow graph: a small process template is read as the workflow server reads its
 * templates, written as the graph XML of the grapher applet, and drawn by the applet's document
 * and grapher view the way the applet loads it (read, display models, layout).
 */
public class ENOVJVGrapherViewTest {

	/**
	 * Three activities chained by two transitions; Release has no Icon element.
	 */
	private static final String TEMPLATE = "<?xml version=\"1.0\"?>\n"
		+ "<Package Id=\"P1\" Name=\"Drawings\"><WorkflowProcesses>\n"
		+ " <WorkflowProcess Id=\"WP1\" Name=\"Drawing review\"><Activities>\n"
		+ "  <Activity Id=\"Check\" Name=\"Check\"><Implementation><No/></Implementation><Icon>Person</Icon></Activity>\n"
		+ "  <Activity Id=\"Approve\" Name=\"Approve\"><Implementation><No/></Implementation><Icon>Approval</Icon></Activity>\n"
		+ "  <Activity Id=\"Release\" Name=\"Release\"><Implementation><No/></Implementation></Activity>\n"
		+ " </Activities><Transitions>\n"
		+ "  <Transition Id=\"T1\" From=\"Check\" To=\"Approve\"/>\n"
		+ "  <Transition Id=\"T2\" From=\"Approve\" To=\"Release\"/>\n"
		+ " </Transitions></WorkflowProcess>\n"
		+ "</WorkflowProcesses></Package>\n";

	@Test
	public void theProcessIsDrawnAsAFlowOfItsActivities() throws Exception {
		TemplateReader reader = new TemplateReader(new BufferedInputStream(new ByteArrayInputStream(TEMPLATE.getBytes(StandardCharsets.UTF_8))));
		reader.load();
		WFProcess process = reader.getPackage().getProcess(0);
		// The generated XML string is the only thing passed from the workflow side of the test to
		// the applet side.
		String xml = new ENOVWFBldGraphXMLWriter(null, process, true, new Vector(), new Vector(), Locale.US).generateXML("Check");
		assertNotNull("no graph written", xml);

		// As the applet loads a process: a document of its controller, its grapher view in the
		// display panel, then the XML read, the display models set up and the graph laid out.
		ENOVJVDocumentController controller = new ENOVJVDocumentController(null);
		ENOVJVDocument document = new ENOVJVDocument(controller, new URL("http://localhost/lca/"));
		JPanel display = new JPanel();
		// The view is built on the document before any XML is read, following the applet's order;
		// layoutGraphView later lays out whatever the document holds by then.
		ENOVJVGrapherView view = new ENOVJVGrapherView(document, display);
		// Each setAdjusting(true)/setAdjusting(false) pair brackets one batch of model changes:
		// first the XML read, then the display-model setup. Each batch is closed before the next
		// opens.
		document.getEngine().getModel().setAdjusting(true);
		document.getEngine().readXML(new DataInputStream(new ByteArrayInputStream(xml.getBytes(StandardCharsets.UTF_8))));
		document.getEngine().getModel().setAdjusting(false);
		document.getEngine().getModel().setAdjusting(true);
		document.setupDisplayModels();
		document.getEngine().getModel().setAdjusting(false);
		// Layout must report success before any node positions are compared.
		assertTrue(view.layoutGraphView());

		// Each activity is drawn by the graphic of its object of the display model.
		IlvGrapher grapher = document.getEngine().getGrapher();
		ENOVJVSDMModel model = document.getActiveDisplayModel();
		Map<String, IlvGraphic> nodes = new HashMap<String, IlvGraphic>();
		int links = 0;
		// Every graphic is either a link, which is only counted, or a node, which is keyed by the
		// nodeId property of the display-model object behind it; a node without that property
		// would be stored under null.
		for (IlvGraphicEnumeration e = grapher.getObjects(); e.hasMoreElements();) {
			IlvGraphic g = e.nextElement();
			if (grapher.isLink(g)) {
				links++;
			} else {
				nodes.put((String) model.getObjectProperty(document.getEngine().getObject(g), "nodeId"), g);
			}
		}
		// Three activities give three nodes and two transitions give two links, so no extra nodes
		// are drawn here.
		assertEquals(3, nodes.size());
		assertEquals(2, links);
		IlvRect check = nodes.get("Check").boundingBox(null);
		IlvRect approve = nodes.get("Approve").boundingBox(null);
		IlvRect release = nodes.get("Release").boundingBox(null);
		// The flow goes from left to right, one column a step.
		assertTrue(check.x + check.width < approve.x);
		assertTrue(approve.x + approve.width < release.x);
		// Check has exactly one outgoing transition, so the first link from its node must be the
		// link to Approve.
		IlvLinkImage first = (IlvLinkImage) grapher.getLinksFrom(nodes.get("Check")).nextElement();
		assertEquals(nodes.get("Approve"), first.getTo());

		// Selecting an activity selects its object of the display model.
		Object approveObject = document.getEngine().getObject(nodes.get("Approve"));
		document.getEngine().setSelected(approveObject, true);
		// Only the first selected object is checked.
		Enumeration selected = document.getEngine().getSelectedObjects();
		assertEquals(approveObject, selected.nextElement());
	}

	@Test
	public void anActivityDoneAgainIsDrawnLoopingOnItself() throws Exception {
		// Only T2 points to Release, so T2 becomes a loop from Approve to Approve and Release is
		// left with no transition.
		String template = TEMPLATE.replace("To=\"Release\"", "To=\"Approve\"");
		TemplateReader reader = new TemplateReader(new BufferedInputStream(new ByteArrayInputStream(template.getBytes(StandardCharsets.UTF_8))));
		reader.load();
		String xml = new ENOVWFBldGraphXMLWriter(null, reader.getPackage().getProcess(0), true, new Vector(), new Vector(), Locale.US).generateXML("Check");
		ENOVJVDocument document = new ENOVJVDocument(new ENOVJVDocumentController(null), new URL("http://localhost/lca/"));
		// The view is built only for its effect on the document; this test runs no layout and uses
		// no setAdjusting brackets.
		new ENOVJVGrapherView(document, new JPanel());
		document.getEngine().readXML(new DataInputStream(new ByteArrayInputStream(xml.getBytes(StandardCharsets.UTF_8))));
		document.setupDisplayModels();
		ENOVJVSDMModel model = document.getActiveDisplayModel();
		int loops = 0;
		// Walks the children of every model object, skipping objects whose children are null, and
		// counts links whose two ends are the same object; a link with no target is not counted.
		for (Enumeration g = model.getObjects(); g.hasMoreElements();)
			for (Enumeration e = model.getChildren(g.nextElement()); e != null && e.hasMoreElements();) {
				Object o = e.nextElement();
				if (model.isLink(o) && model.getTo(o) != null && model.getTo(o) == model.getFrom(o))
					loops++;
			}
		// Exactly one loop: the rewritten T2.
		assertEquals(1, loops);
	}
}
