/*
 * Exercises the document directory classes against a product data session that is opened once for
 * the class and closed after all tests. DocumentModel searches for a document, revises it and
 * expands it. The command headers and the search view are driven with Node and XNode values built
 * in the test. Each model test builds its own DocumentModel from the shared client ID and the
 * session's server host. Search criteria are a master Node that carries only a V_ID attribute, and
 * results are checked through the V_version attribute of each result.
 */
package com.lanvebex.enovia.docdir.catlet.model;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import com.lanvebex.enovia.docdir.catlet.WhereUsedTabCATlet;
import com.lanvebex.enovia.docdir.catlet.event.DocDirViewChgEvent;
import com.lanvebex.enovia.docdir.catlet.object.DocumentNode;
import com.lanvebex.enovia.docdir.catlet.util.DocDirUtil;
import com.lanvebex.enovia.docdir.command.DeleteHeader;
import com.lanvebex.enovia.docdir.command.VaultSyncHeader;
import com.lanvebex.enovia.docdir.command.view.FullTextSearchView;
import com.lanvebex.enovia.util.ProductDataSession;
import com.lanvebex.vpm.idl_interfaces.VPM_ProductTypes.Node;
import com.lanvebex.vpm.idl_interfaces.VPM_ProductTypes.XNode;
import com.lanvebex.vpm.NLSSupport.util.VPMNLSUtils;
import com.lanvebex.vpm.idl_interfaces.VPM_ProductTypes.ProductAttribute;
import com.lanvebex.vpm.idl_interfaces.VPM_ProductTypes.expandedType;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;

/**
 * The document directory job through DocumentModel, with the server methods its commands send:
 * a document of the stand-in's sample data (DOC-BRAKE-3, revisions A and B, drawn for the part
 * BRAKE-3) is found, revised (CreateNewRevisionCommand), and its revisions and the iterations of a
 * revision (ShowIterationsCommand) and the parts that use it (WhereUsedCommand) are listed.
 */
public class DocumentDirectoryTest {

	/**
	 * Client ID returned when the session starts; every DocumentModel the tests create uses it, so
	 * it is only meaningful between start and stop.
	 */
	private static String clientID;

	@BeforeClass
	public static void start() throws Exception {
		// Runs once before any test; the returned ID identifies this client in every later model
		// call.
		clientID = ProductDataSession.start();
	}

	@AfterClass
	public static void stop() {
		ProductDataSession.stop();
	}

	/**
	 * Collects V_version from the node that DocDirUtil.getDocumentNode returns for the given type
	 * in each XNode, in array order, so comparing with a list such as [A, B] also checks the
	 * server's ordering; an empty array gives an empty list.
	 */
	private static List<String> versions(XNode[] documents, String type) {
		List<String> versions = new ArrayList<String>();
		for (int i = 0; i < documents.length; i++)
			versions.add(DocDirUtil.getDocumentNode(documents[i], type).getValue("V_version"));
		return versions;
	}

	@Test
	public void revisionsIterationsAndUsesOfADocumentAreShown() throws Exception {
		DocumentModel model = new DocumentModel(clientID, ProductDataSession.getServerHost(), null, false);

		// Found by the identifier of its master, as the search of documents sends it.
		Node master = new Node(new byte[0], new byte[0], "", new ProductAttribute[] {
			new ProductAttribute("V_ID", VPMNLSUtils.convertStringToAny("DOC-BRAKE-3")) },
			new ProductAttribute[0], "ENOVIA_VPMTPDocumentMaster", "ENOVIA_VPMTPDocumentMaster", (short) 0, 0,
			expandedType.EXPANDED);
		// The criteria Node is wrapped unnamed in the PRODUCT environment; the two results are
		// revision A then B, so below found[0] is A and found[1] is B.
		XNode[] found = model.findDocuments(new XNode("", "ENOVIA_VPMTPDocumentMaster", "PRODUCT", new Node[] { master }));
		assertEquals(Arrays.asList("A", "B"), versions(found, "ENOVIA_VPMDocumentRevision"));
		// Cloned and given a new attribute array, so these criteria differ from the first search
		// only in V_ID; a master with no match yields an empty array.
		Node none = (Node) master.clone();
		none.AttributeList = new ProductAttribute[] { new ProductAttribute("V_ID", VPMNLSUtils.convertStringToAny("DOC-NONE")) };
		assertEquals(0, model.findDocuments(new XNode("", "ENOVIA_VPMTPDocumentMaster", "PRODUCT", new Node[] { none })).length);

		// A new revision of it, as CreateNewRevisionCommand asks for one.
		assertTrue(model.makeServerCall(new XNode[] { found[1] }, "create", "ENOVIA_VPMDocumentRevision"));

		// Its revisions, then the iterations of the first one (ShowIterationsCommand).
		XNode[] revisions = model.makeServerCall(new XNode[] { found[0] }, "getAggregateList", "Revision_Plus_Links", true);
		// Expanding from revision A lists every revision of the master, including C, which the
		// create call above stored.
		assertEquals(Arrays.asList("A", "B", "C"), versions(revisions, "ENOVIA_VPMDocumentRevision"));
		// Iterations are asked for revision A only; it has one, whose V_version is 1.
		XNode[] iterations = model.makeServerCall(new XNode[] { found[0] }, "getAggregateList", "Iteration_Plus_Links", true);
		assertEquals(Arrays.asList("1"), versions(iterations, "ENOVIA_VPMDocumentIteration"));

		// Where its revision B is used: the part it is drawn for (WhereUsedCommand, parts).
		XNode[] parts = model.makeServerCall(new XNode[] { found[1] }, "whereUsed", "parts", true);
		assertEquals(1, parts.length);
		// The part is matched by the XNode name, not by a V_version attribute as the documents
		// are.
		assertEquals("BRAKE-3", parts[0].Name);
		// Checked last, after the create call above has altered data on the server.
		assertTrue(model.isDataChanged());
	}

	@Test
	public void whereUsedTabOpenedWithoutADocumentDirectoryClosesCleanly() {
		// No document CATlet is active, so the tab is built without its view; closing it must not throw.
		new WhereUsedTabCATlet().cleanup();
	}

	@Test
	public void aSelectedCatalogCanBeDeletedUnlessItIsAnAspect() {
		Node catalog = new Node(new byte[0], new byte[0], "Fasteners", new ProductAttribute[0], new ProductAttribute[0],
			"CATCatalogDescription", "", (short) 0, 0, expandedType.EXPANDED);
		DocumentNode[] selection = { new DocumentNode(new XNode("Fasteners", "CATCatalogDescription", new Node[] { catalog }), catalog, "", "") };
		DeleteHeader delete = new DeleteHeader();
		// Event type 1 is the same value the last test passes as DOCUMENT_SELECTED; the header
		// sets its enabled state from the selection each time such an event arrives.
		delete.docDirViewChanged(new DocDirViewChgEvent(this, selection, 1));
		assertTrue(delete.isEnabled());
		// The same Node instance is changed and the same event resent, so the only difference from
		// the first check is the derived type Aspect.
		catalog.DerivedType = "Aspect";
		delete.docDirViewChanged(new DocDirViewChgEvent(this, selection, 1));
		assertFalse(delete.isEnabled());
	}

	@Test
	public void aSecondFullTextSearchGivesItsOwnNodesForTheSelectedRows() throws Exception {
		DocumentModel model = new DocumentModel(clientID, ProductDataSession.getServerHost(), null, false);
		Node master = new Node(new byte[0], new byte[0], "", new ProductAttribute[] {
			new ProductAttribute("V_ID", VPMNLSUtils.convertStringToAny("DOC-BRAKE-3")) },
			new ProductAttribute[0], "ENOVIA_VPMTPDocumentMaster", "ENOVIA_VPMTPDocumentMaster", (short) 0, 0,
			expandedType.EXPANDED);
		XNode[] found = model.findDocuments(new XNode("", "ENOVIA_VPMTPDocumentMaster", "PRODUCT", new Node[] { master }));

		// The first search lists both revisions, the second only B; its first row is selected.
		FullTextSearchView view = new FullTextSearchView();
		// The second fill follows the first, so row 0 must now stand for revision B; assertSame
		// checks that the view hands back the very XNode it was given, not one left over from the
		// earlier fill.
		view.fillRow(found);
		view.fillRow(new XNode[] { found[1] });
		view.getTable().setRowSelectionInterval(0, 0);
		assertSame(found[1], view.getXNodeSeq()[0]);
	}

	@Test
	public void clearingTheSelectionDisablesTheVaultSynchronization() {
		// A type 1 view change whose selection is empty, as the tree sends when it is cleared.
		VaultSyncHeader header = new VaultSyncHeader();
		// The cleared selection is an empty DocumentNode array, not null, and the header must end
		// disabled rather than read a first element.
		header.docDirViewChanged(new DocDirViewChgEvent(this, new DocumentNode[0], DocDirViewChgEvent.DOCUMENT_SELECTED));
		assertFalse(header.isEnabled());
	}
}
