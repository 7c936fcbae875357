/*
 * Feeds WorkbookParser collab XML strings and checks what it builds. The workspace list is parsed
 * into SharedWorkbookInfo entries. For a saved workbook, the new content is merged against the
 * content read before the edit, and compare() leaves the result in the parser's doc.
 */
package com.lanvebex.catweb.portalDesktop.catlet.model;

import static org.junit.Assert.assertEquals;

import java.util.GregorianCalendar;

import org.junit.Test;
import org.w3c.dom.Document;
import org.w3c.dom.NodeList;

/**
 * The collab answers as HTTPWorkbookServicesImpl hands them to WorkbookParser: the list of a
 * user's workspaces, and a saved workbook compared with its content as read before the edit.
 */
public class WorkbookParserTest {

	@Test
	public void aWorkspaceKeepsItsCreationDate() {
		WorkbookParser parser = new WorkbookParser("<Workspaces><Workspace>"
				+ "<Workspace_ID>1</Workspace_ID><Workspace_Name>Brakes</Workspace_Name>"
				+ "<Workspace_OwnerID>alice</Workspace_OwnerID>"
				+ "<Workspace_CreateDate>2004-03-15</Workspace_CreateDate>"
				+ "</Workspace></Workspaces>");
		// SolveWorkbook fills availableWorkbooks from the string given to the constructor, so the
		// vector is read only after this call.
		parser.SolveWorkbook();

		SharedWorkbookInfo ws = (SharedWorkbookInfo) parser.availableWorkbooks.elementAt(0);
		assertEquals("Brakes", ws.getLabel());
		// GregorianCalendar counts months from 0, so 2 is March: the date text is expected as
		// midnight of that day in the default time zone, in milliseconds.
		assertEquals(new GregorianCalendar(2004, 2, 15).getTimeInMillis(), ws.getCreationDate());
	}

	@Test
	public void removingAFolderKeepsTheUnchangedOneBeforeIt() {
		// As saveWorkbookContent does: the content read from collab, then the CATlet's new content
		// with folder B removed by the user.
		WorkbookParser before = new WorkbookParser();
		before.parse("<SerializedData><folder NAME=\"A\" ID=\"a1\"/><folder NAME=\"B\" ID=\"b1\"/></SerializedData>");
		WorkbookParser now = new WorkbookParser();
		now.parse("<SerializedData><folder NAME=\"A\"/></SerializedData>");

		WorkbookParser update = new WorkbookParser(now.doc, "WS1", "alice", before.doc);
		update.compare();

		// The merge is read from update.doc after compare(), and only folder A may remain in it.
		Document kept = update.doc;
		NodeList folders = kept.getElementsByTagName("folder");
		assertEquals(1, folders.getLength());
		assertEquals("A", update.getName(folders.item(0)));
	}
}
