/*
 * Saves a bookmark tree through the ContextManager and restores it into a second CATlet, and
 * checks single BookmarkData behaviour: a duplicate name, a server level saved as null or false,
 * copying and renaming, and how a published declarative session is named. bookmarkTree builds a
 * CATlet without its constructor and injects its model and command manager by reflection.
 */
package com.lanvebex.catweb.bookmarktree;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import com.lanvebex.catweb.base.catlet.CATlet;
import com.lanvebex.catweb.base.catlet.model.Model;
import com.lanvebex.catweb.base.net.url.PortalURL;
import com.lanvebex.catweb.base.util.CommonSupport;
import com.lanvebex.catweb.base.util.Leaf;
import com.lanvebex.catweb.base.util.Node;
import com.lanvebex.catweb.portalDesktop.catlet.ContextManager;

import java.awt.Container;
import java.lang.reflect.Field;

import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Document;
import org.w3c.dom.Element;

import org.junit.BeforeClass;
import org.junit.Test;

import sun.reflect.ReflectionFactory;

/**
 * A bookmark tree is saved and read back as the desktop keeps the state of a CATlet: the
 * ContextManager has the CATlet write itself as XML (saveAsXML) into the user's configuration,
 * and a new bookmark tree restores itself from that file (restoreFromXML). The tree's panels
 * (AWT text fields) can't be made without a display, so the CATlet is made without its
 * constructor (only the AWT container part is built) and given what start2 and the constructor give it: its tree model and its command
 * manager.
 */
public class BookmarkTreePersistenceTest {

	@BeforeClass
	public static void application() {
		// Set once before all tests.
		CommonSupport.APPLICATION_MODE = true;
	}

	/**
	 * Replaced by every bookmarkTree call, so it always belongs to the CATlet made last.
	 */
	private static BookmarkTreeModel model;

	private static BookmarkTreeCATlet bookmarkTree() throws Exception {
		// The serialization constructor runs only Container's no-argument constructor, so no
		// constructor or field initializer of the CATlet classes runs and no AWT widgets are made.
		BookmarkTreeCATlet catlet = (BookmarkTreeCATlet) ReflectionFactory.getReflectionFactory()
				.newConstructorForSerialization(BookmarkTreeCATlet.class, Container.class.getDeclaredConstructor()).newInstance();
		model = new BookmarkTreeModel("alice", "localhost");
		// The private models field of CATlet gets the model, as the CATlet gets it when it starts.
		Field models = CATlet.class.getDeclaredField("models");
		models.setAccessible(true);
		models.set(catlet, new Model[] { model });
		// The private command manager field is set by hand, since the skipped constructor would
		// have set it.
		Field commands = BookmarkTreeCATlet.class.getDeclaredField("commandManager");
		commands.setAccessible(true);
		commands.set(catlet, new CommandManager(new DriverServicesModel("alice", "localhost", catlet)));
		return catlet;
	}

	@Test
	public void aBookmarkTreeIsSavedAndReadBack() throws Exception {
		BookmarkTreeCATlet saved = bookmarkTree();
		// The folder's translation info has only its third part, the name Parts.
		Node parts = model.createFolder(model.getRootNode(), BookmarkData.buildTranslationInfo(null, null, "Parts"));
		model.addBookmarkLeaf(new String[] { "Bracket" }, new PortalURL[] { new PortalURL("file:/data/bracket.hpgl") }, parts);

		// The name of the saved file; null means the CATlet was not saved.
		String file = ContextManager.getInstance().makeCATletPersistent(saved);
		assertNotNull("not saved", file);

		// Calling bookmarkTree again replaces the static model, so the checks below read the
		// restored tree and not the saved one.
		BookmarkTreeCATlet restored = bookmarkTree();
		ContextManager.getInstance().restoreCATletContext(restored, file, false);

		Node root = model.getRootNode();
		assertEquals("Links", root.getValue());
		Leaf[] folders = root.getLeafList();
		assertEquals(1, folders.length);
		assertEquals("Parts", folders[0].getValue());
		// A list of URLs is kept under a node named after the bookmark, holding one leaf a URL.
		Leaf[] bookmarks = ((Node) folders[0]).getLeafList();
		assertEquals(1, bookmarks.length);
		assertEquals("Bookmark Bracket", bookmarks[0].getValue());
		Leaf[] urls = ((Node) bookmarks[0]).getLeafList();
		assertEquals(1, urls.length);
		BookmarkData data = (BookmarkData) urls[0].getProperty();
		assertEquals("file:///data/bracket.hpgl", data.getURLString());
	}

	@Test
	public void aSecondBookmarkOfTheSameNameIsRefused() throws Exception {
		// Only the fresh model matters here, so the CATlet itself is dropped.
		bookmarkTree();
		model.addBookmarkLeaf("http://docs/manual.htm", "Manual", model.getRootNode());
		try {
			model.addBookmarkLeaf("http://docs/manual2.htm", "Manual", model.getRootNode());
			fail("a second bookmark named Manual was added");
		} catch (Exception refused) {
		}
		// Only the first Manual bookmark remains under the root.
		assertEquals(1, model.getRootNode().getLeafList().length);
		assertTrue(model.getRootNode().getLeafList()[0].getProperty() instanceof BookmarkData);
	}

	@Test
	public void aBookmarkWithAnUndefinedServerLevelIsReadBackUndefined() throws Exception {
		Document doc = DocumentBuilderFactory.newInstance().newDocumentBuilder().newDocument();
		Element links = doc.createElement("Links");
		doc.appendChild(links);
		BookmarkData saved = new BookmarkData("file:/data/bracket.hpgl", "Bracket");
		// The cast picks the String overload of setCanSelectServerLevel for the null.
		saved.setCanSelectServerLevel((String) null);
		saved.saveAsXML(links);

		BookmarkData restored = new BookmarkData();
		restored.restoreFromXML((Element) links.getFirstChild());
		// A level saved as null reads back as 2.
		assertEquals(2, restored.canSelectServerLevel());
	}

	@Test
	public void renamingACopiedBookmarkLeavesTheOriginalsLabel() throws Exception {
		BookmarkData original = new BookmarkData("file:/data/bracket.hpgl", "Bracket");
		BookmarkData copy = original.cloneBookmark();
		copy.modifyName("Bracket copy");
		assertEquals("Bracket copy", copy.getName());
		// The copy's rename must not reach the original, whose label stays in element 2 of its
		// translation info.
		assertEquals("Bracket", original.getTranslationInfo()[2]);
	}

	@Test
	public void closingARestoredBookmarkKeepsItsServerLevel() throws Exception {
		Document doc = DocumentBuilderFactory.newInstance().newDocumentBuilder().newDocument();
		Element links = doc.createElement("Links");
		doc.appendChild(links);
		BookmarkData saved = new BookmarkData("file:/data/bracket.hpgl", "Bracket");
		saved.setCanSelectServerLevel("false");
		saved.saveAsXML(links);

		BookmarkData restored = new BookmarkData();
		restored.restoreFromXML((Element) links.getFirstChild());
		assertTrue(restored.closeBookmark(new Node(null, "Bracket")));
		// A level saved as false reads back, after closing, as 0.
		assertEquals(0, restored.canSelectServerLevel());
	}

	@Test
	public void aPublishedDeclarativeSessionIsNamedAfterItsDataSet() throws Exception {
		// The publisher names each leaf's document from its location: a declarative session is
		// its data set, its path and .session.
		assertEquals("SESSIONS/cars/engine.session",
				LocationCode.getNameFromInstance(new com.lanvebex.catweb.documents.DeclarativeSessionV4("cars/engine", "SESSIONS")));
	}
}
