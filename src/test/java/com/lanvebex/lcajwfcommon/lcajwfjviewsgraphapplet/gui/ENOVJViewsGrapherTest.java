package com.lanvebex.lcajwfcommon.lcajwfjviewsgraphapplet.gui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static java.util.Arrays.asList;

import com.lanvebex.enovwebsrvr.ews0infra.interfaces.ENOVIDataObject;
import com.lanvebex.lcajwfcommon.lcajwfgraphcmdimpl.graphutils.ENOVWFBldGraphXMLErrorWriter;
import com.lanvebex.standin.workflow.WorkflowObject;
import com.lanvebex.standin.workflow.WorkflowServer;

import java.io.BufferedReader;
import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.InputStreamReader;
import java.lang.management.ManagementFactory;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;

/**
 * The workflow graph applet on a process of the workflow server (the stand-in of the workflow
 * application's server part): the applet runs as a page runs it, in a JVM of its own on an X
 * server of the test's own (Xvfb), under WorkflowGraphProbe, which presses the applet's buttons.
 * The graph of the process is drawn, and each node command the applet posts is done on the
 * server's process and shown in the graph.
 */
public class ENOVJViewsGrapherTest {

	/**
	 * Four transitions: BEGIN to Check, the chain through the three activities, and Release to
	 * END.
	 */
	private static final String TEMPLATE = "<?xml version=\"1.0\"?>\n"
		+ "<Package Id=\"P1\" Name=\"Drawings\"><WorkflowProcesses>\n"
		+ " <WorkflowProcess Id=\"WP1\" Name=\"Drawing review\"><Activities>\n"
		+ "  <Activity Id=\"Check\" Name=\"Check\"><Implementation><No/></Implementation><Icon>Person</Icon></Activity>\n"
		+ "  <Activity Id=\"Approve\" Name=\"Approve\"><Implementation><No/></Implementation><Icon>Approval</Icon></Activity>\n"
		+ "  <Activity Id=\"Release\" Name=\"Release\"><Implementation><No/></Implementation></Activity>\n"
		+ " </Activities><Transitions>\n"
		+ "  <Transition Id=\"T0\" From=\"BEGIN\" To=\"Check\"/>\n"
		+ "  <Transition Id=\"T1\" From=\"Check\" To=\"Approve\"/>\n"
		+ "  <Transition Id=\"T2\" From=\"Approve\" To=\"Release\"/>\n"
		+ "  <Transition Id=\"T3\" From=\"Release\" To=\"END\"/>\n"
		+ " </Transitions></WorkflowProcess>\n"
		+ "</WorkflowProcesses></Package>\n";

	/**
	 * Set in start and released in stop; the main test reads and checks the same process object
	 * the server holds.
	 */
	private static Process xserver;
	private static String display;
	private static WorkflowServer server;
	private static WorkflowObject process;

	@BeforeClass
	public static void start() throws Exception {
		server = new WorkflowServer();
		// load returns the processes of the template; the package holds one, taken at index 0.
		process = server.load(new ByteArrayInputStream(TEMPLATE.getBytes(StandardCharsets.UTF_8)))[0];
		server.start(0);
		// -displayfd 1 makes Xvfb write its display number to standard output once it is ready, so
		// no fixed number is needed; -nolisten tcp keeps it local, and its error output is
		// discarded.
		xserver = new ProcessBuilder("Xvfb", "-displayfd", "1", "-screen", "0", "1024x768x24", "-nolisten", "tcp")
			.redirectError(ProcessBuilder.Redirect.DISCARD).start();
		// Blocks until Xvfb prints the number; null means it exited first.
		String number = new BufferedReader(new InputStreamReader(xserver.getInputStream(), StandardCharsets.US_ASCII)).readLine();
		if (number == null)
			throw new IllegalStateException("Xvfb did not start");
		// A printed "99" gives ":99", the DISPLAY value the probe gets.
		display = ":" + number.trim();
	}

	@AfterClass
	public static void stop() {
		// Null checks cover a start that failed part way.
		if (server != null)
			server.stop();
		if (xserver != null)
			xserver.destroy();
	}

	/** The names of the objects of the process's relation. */
	private static List<String> names(ENOVIDataObject object, String relation, String attribute) {
		List<String> names = new ArrayList<String>();
		ENOVIDataObject[] related = object.getRelatedObjects(relation);
		for (int i = 0; i < related.length; i++)
			names.add(related[i].getAttrString(attribute));
		return names;
	}

	@Test
	public void eachNodeCommandIsDoneOnTheProcessAndShownInTheGraph() throws Exception {
		// Each parameter is a name/value pair; the probe gets them as name=value arguments.
		String[][] parameters = server.getAppletParameters(process);
		String[] args = new String[parameters.length];
		for (int i = 0; i < parameters.length; i++)
			args[i] = parameters[i][0] + "=" + parameters[i][1];
		File dir = Files.createTempDirectory("workflow").toFile();
		File log = new File(dir, "probe.log");
		List<String> cmd = new ArrayList<String>();
		cmd.add(System.getProperty("java.home") + File.separator + "bin" + File.separator + "java");
		// Copies only this JVM's module-access options, so the child JVM opens the same packages;
		// no other JVM options are passed.
		for (String a : ManagementFactory.getRuntimeMXBean().getInputArguments())
			if (a.startsWith("--patch-module") || a.startsWith("--add-exports") || a.startsWith("--add-opens"))
				cmd.add(a);
		cmd.add("-cp");
		cmd.add(System.getProperty("java.class.path"));
		cmd.add(WorkflowGraphProbe.class.getName());
		for (String a : args)
			cmd.add(a);
		// Runs in a temporary directory with standard output and standard error merged into
		// probe.log, which is read only after the probe ends.
		ProcessBuilder pb = new ProcessBuilder(cmd).directory(dir).redirectErrorStream(true).redirectOutput(log);
		pb.environment().put("DISPLAY", display);
		Process probe = pb.start();
		// After 90 seconds the probe is killed, and the log holds only the steps it reached; a
		// missing step then fails in line.
		if (!probe.waitFor(90, TimeUnit.SECONDS))
			probe.destroyForcibly();
		String out = new String(Files.readAllBytes(log.toPath()), StandardCharsets.UTF_8);
		// line throws an AssertionError listing the whole log when a step never appears.
		String loaded = line(out, "LOADED"), deleted = line(out, "DELETED"), added = line(out, "ADDED");
		String linked = line(out, "LINKED"), split = line(out, "SPLIT");

		// The process is drawn: its activities between BEGIN and END, joined by its transitions.
		assertTrue(out, loaded.contains("Approve=") && loaded.contains("[Approve>Release, BEGIN>Check, Check>Approve, Release>END]"));

		// Delete: the activity and its transitions leave the process and the graph.
		assertEquals(asList("Check", "Release", "Pr\u00fcfung"), names(process, "Activities", "V_name"));
		// T1 and T2 left with Approve; T0 and T3 remain, and the third entry is the transition
		// added later from Check.
		assertEquals(asList("BEGIN", "Release", "Check"), names(process, "Transitions", "V_from"));
		assertEquals(asList("Check", "END", "Pr\u00fcfung"), names(process, "Transitions", "V_to"));
		assertTrue(out, !deleted.contains("Approve") && deleted.endsWith("[BEGIN>Check, Release>END]"));

		// Add activity: the name goes hex-encoded as UTF-8 and comes back whole; the new node
		// carries the uuid of the new activity of the process.
		ENOVIDataObject[] activities = process.getRelatedObjects("Activities");
		assertEquals(3, activities.length);
		// The added activity is last in the process's list.
		ENOVIDataObject added0 = activities[2];
		assertEquals("Pr\u00fcfung", added0.getAttrString("V_name"));
		assertEquals("WFD_ApprovalActivity", added0.getObjectType());
		assertTrue(out, added.contains("=" + added0.getObjectUUID()));

		// A refused command: the applet shows the server's message and the graph stays as it was.
		assertTrue(out, out.contains("MESSAGE The process already has an activity Check."));
		// The ADDED and REFUSED lines agree after their tags, so the refused command left the
		// drawn graph unchanged, and the process still has three activities.
		assertEquals(added.substring("ADDED".length()), line(out, "REFUSED").substring("REFUSED".length()));

		// Add transition: from the first selected node to the second, drawn between them.
		ENOVIDataObject[] transitions = process.getRelatedObjects("Transitions");
		// Two transitions were left after the delete, and one was added.
		assertEquals(3, transitions.length);
		assertEquals("Check", transitions[2].getAttrString("V_from"));
		assertEquals("Pr\u00fcfung", transitions[2].getAttrString("V_to"));
		assertEquals("REGULAR", transitions[2].getAttrString("C_kind"));
		// linked lists three links: the two left after the delete and the new one.
		assertEquals(3, links(linked));
		assertTrue(out, linked.contains("Check>"));

		// Split: the activity gets the split, and its node shows it.
		ENOVIDataObject[] splits = activities[0].getRelatedObjects("Split");
		assertEquals(1, splits.length);
		assertEquals("AND", splits[0].getAttrString("V_kind"));
		assertTrue(out, split.contains("Check=" + activities[0].getObjectUUID() + " split AND"));
	}

	@Test
	public void aRefusalNamingAnAmpersandReachesTheAppletWhole() throws Exception {
		String message = "The process already has an activity Check & Approve.";
		// An ampersand is special in XML, so the message comes back whole only if it is escaped
		// when written and restored when read.
		String xml = new ENOVWFBldGraphXMLErrorWriter(new String[] { message }, false).generateXML();
		ENOVXMLErrorMsgsReader reader = new ENOVXMLErrorMsgsReader();
		reader.parse(new ByteArrayInputStream(xml.getBytes(StandardCharsets.UTF_8)));
		assertEquals(asList(message), reader.getErrorMsgs());
	}

	@Test
	public void eachRefusalOfAnIndentedAnswerIsRead() throws Exception {
		// The whitespace between elements must not count as messages, so exactly two are expected.
		String xml = "<messages>\n  <error>First</error>\n  <error>Second</error>\n</messages>";
		ENOVXMLErrorMsgsReader reader = new ENOVXMLErrorMsgsReader();
		reader.parse(new ByteArrayInputStream(xml.getBytes(StandardCharsets.UTF_8)));
		assertEquals(asList("First", "Second"), reader.getErrorMsgs());
	}

	/**
	 * Returns the first line that starts with the step followed by a space, so "ADDED" never
	 * matches a longer tag; trim also drops a trailing carriage return.
	 */
	private static String line(String out, String step) {
		for (String l : out.split("\n"))
			if (l.startsWith(step + " "))
				return l.trim();
		throw new AssertionError("no step " + step + " in:\n" + out);
	}

	/** The number of links drawn, as the probe lists them. */
	private static int links(String line) {
		// Reads the last bracketed list: "[BEGIN>Check, Release>END]" gives 2, and "[]" gives 0.
		String list = line.substring(line.lastIndexOf('[') + 1, line.lastIndexOf(']'));
		return list.isEmpty() ? 0 : list.split(", ").length;
	}
}
