/*
 * Drives the query tool as its user would, from a main method whose standard output a parent test
 * reads. It fills the product data store of a ClassicVPM1Session, signs the session on and points
 * the code base at the folder given as the first argument. Then, on the event thread, it opens the
 * tool for one descriptor after another and submits search strings. Each submit prints one RESULT
 * and one MESSAGE line keyed by descriptor and search string, and any failure prints its stack
 * trace and ends with exit code 1.
 */
package com.lanvebex.catweb.queryTool.javaImpl;

import com.lanvebex.catweb.base.event.FilesEvent;
import com.lanvebex.catweb.base.event.Hookup;
import com.lanvebex.catweb.base.event.LogonEvent;
import com.lanvebex.catweb.base.util.CommonSupport;
import com.lanvebex.catweb.cdmaBOM.ClassicVPM1Session;
import com.lanvebex.catweb.databackend.dataType.PELeaf;
import com.lanvebex.catweb.documents.Document;
import com.lanvebex.catweb.documents.URLDocument;
import com.lanvebex.catweb.tools.browser.BrowserServices;
import com.lanvebex.standin.productdata.AttributeValue;
import com.lanvebex.standin.productdata.ProductDataStore;
import com.lanvebex.standin.productdata.StoredObject;

import java.awt.EventQueue;
import java.awt.Frame;
import java.awt.event.ActionEvent;
import java.io.File;
import java.io.PrintStream;

/**
 * The query tool as the VPM1 query application opens it, in a JVM with a display: the classic
 * VPM1 session of ClassicVPM1Session (alice signed on as DESIGNER) on a store holding BIKE-100 and
 * WHEEL-26 at revision A and WHEEL-28 at revision B, then a Query Tool CATlet given the query URL
 * of a query descriptor (Specification=...), as the desktop gives it (HomeCATletStarter). The
 * probe types a search string and presses Submit, as its user does, and prints what the tool
 * shows: RESULT spec|search|the part numbers of the result sheet, MESSAGE spec|search|its message
 * line. Query_Vpm1 (the VPM1 query application's, from the class path): "WHEEL", "NOTHING" and
 * an empty field; then the descriptor of the argument folder (the code base), Released_Vpm1:
 * "WHEEL".
 */
public class QueryToolProbe {

	/** The standard output of the probe. */
	static final PrintStream OUT = System.out;

	public static void main(String[] args) throws Exception {
		final ClassicVPM1Session session = new ClassicVPM1Session();
		// System.exit runs shutdown hooks, so the session is stopped on both the normal and the
		// failing exit.
		Runtime.getRuntime().addShutdownHook(new Thread() {
			public void run() {
				session.stop();
			}
		});
		int code = 0;
		try {
			ProductDataStore store = session.getStore();
			// Parts are added only between lock and unlock, and part expects its caller to hold
			// the lock.
			store.lock();
			part(store, "BIKE-100", "A", "City bike");
			part(store, "WHEEL-26", "A", "26 inch wheel");
			part(store, "WHEEL-28", "B", "28 inch wheel");
			store.unlock();
			// The query tool's windows need the display.
			System.setProperty("java.awt.headless", "false");
			session.start("DESIGNER");
			// As the logon CATlet does once the user is signed on.
			LogonEvent logon = new LogonEvent("Logon CATlet", CommonSupport.getClientId(), CommonSupport.getServerHost(), "alice");
			Hookup.makePersistentEvent("com.lanvebex.catweb.base.event.LogonListener", logon);
			CommonSupport.setLogonEvent(logon);
			// Set before the first open, which is where the descriptor is read.
			BrowserServices.codeBase = new File(args[0]).toURI().toString();
			// Opening and submitting touch AWT components, so all of it runs on the event thread.
			// invokeAndWait keeps main from reaching System.exit before the last line is printed.
			EventQueue.invokeAndWait(new Runnable() {
				public void run() {
					QueryDialog tool = open("Query_Vpm1");
					submit(tool, "Query_Vpm1", "WHEEL");
					submit(tool, "Query_Vpm1", "NOTHING");
					submit(tool, "Query_Vpm1", "");
					tool = open("Released_Vpm1");
					submit(tool, "Released_Vpm1", "WHEEL");
				}
			});
		} catch (Throwable t) {
			t.printStackTrace(OUT);
			code = 1;
		}
		// Flushed before System.exit so that no printed line is lost from the output the parent
		// test reads.
		OUT.flush();
		System.exit(code);
	}

	/** A Query Tool CATlet in a window of its own, given the query URL of a descriptor. */
	static QueryDialog open(String specification) {
		queryCatlet catlet = new queryCatlet();
		Frame frame = new Frame();
		frame.add(catlet);
		catlet.start();
		String url = "http://localhost/casta/type.com.casta.generic.Query/?CATLET_TYPE=JAVAQUERYTOOL&Specification=" + specification;
		catlet.filesOpened(new FilesEvent(frame, new Document[] { new URLDocument(url) }, new String[] { "ANY" },
				catlet.getName(), FilesEvent.FILES_OPENED));
		frame.pack();
		frame.setVisible(true);
		// The probe reaches the tool through the CATlet's wb field, read only once filesOpened has
		// been handled.
		return (QueryDialog) catlet.wb;
	}

	static void submit(QueryDialog tool, String specification, String search) {
		// Cleared first so that a submit which finds nothing prints an empty result instead of the
		// previous query's parts.
		tool.ResultNode = null;
		tool.StringSearch.setText(search);
		// Calls the handler directly, with the submit button as source as a click would have. The
		// fields are read right after, so the probe relies on the query having run when the
		// handler returns.
		tool.actionPerformed(new ActionEvent(tool.submit, ActionEvent.ACTION_PERFORMED, ""));
		StringBuffer result = new StringBuffer();
		PELeaf[] nodes = tool.ResultNode;
		// The null test in the loop condition lets a query with no result print an empty list. The
		// first attribute value of each leaf is what the tests compare with part numbers, for
		// example WHEEL-26 WHEEL-28.
		for (int i = 0; nodes != null && i < nodes.length; i++)
			result.append(i == 0 ? "" : " ").append(nodes[i].getAttributeValues()[0]);
		OUT.println("RESULT " + specification + "|" + search + "|" + result);
		OUT.println("MESSAGE " + specification + "|" + search + "|" + tool.answer.getText());
	}

	/**
	 * Adds one PART_LIST object in the session's environment, named after its part number, with
	 * part number, revision and description attributes.
	 */
	static void part(ProductDataStore store, String number, String revision, String description) throws Exception {
		StoredObject part = new StoredObject(store.newUUID(), "PART_LIST");
		part.setName(number);
		part.setEnvironment(ClassicVPM1Session.ENV);
		part.setAttribute("PART_LIST.S_PART_NUMBER", AttributeValue.text(number));
		part.setAttribute("PART_LIST.S_REVISION", AttributeValue.text(revision));
		part.setAttribute("PART_LIST.S_DESCRIPTION", AttributeValue.text(description));
		store.add(part);
	}
}
