/*
 * Exercises the catalog models and two catalog CATlets against one session shared by all three
 * tests. Each test makes a chapter with keywords, catalogues a part from the sample data under
 * keyword values, and checks what comes back. The first test searches by a keyword criterion and
 * queries the aspect properties. The second opens the aspect properties CATlet on a part's URL and
 * reads its text fields. The third checks that the where-used card shows the object it is handed.
 * texts and labels walk the Swing component tree to collect what a CATlet displays.
 */
package com.lanvebex.enovia.catalogsearch.model;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.lanvebex.catweb.base.event.Hookup;
import com.lanvebex.catweb.base.event.LogonEvent;
import com.lanvebex.catweb.base.event.LogonListener;
import com.lanvebex.catweb.base.net.url.PortalURL;
import com.lanvebex.catweb.base.net.url.util.ProtocolHandlerPkgsServices;
import com.lanvebex.catweb.base.util.ServerAuthenticationServices;
import com.lanvebex.enovia.catalogsearch.catlet.AspectPropertiesCATlet;
import com.lanvebex.enovia.catalogsearch.catlet.CatalogWhereUsedCATlet;
import com.lanvebex.enovia.standardparts.util.StandardPartsXNodeHelper;
import com.lanvebex.enovia.util.EnoviaLanguage;
import com.lanvebex.enovia.util.ProductDataSession;
import com.lanvebex.vpm.editor.object.UUIDObject;
import com.lanvebex.vpm.idl_interfaces.VPM_ProductTypes.XNode;

import java.awt.Component;
import java.awt.Container;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Vector;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;

import javax.swing.JLabel;
import javax.swing.text.JTextComponent;

/**
 * The catalog job: a chapter with two keywords is made in the catalogs (CreateChapterCommand,
 * CreateKeywordCommand), a part of the stand-in's sample data is catalogued in it
 * (catalogObjectByAttributes, as CreateStdPartCmd catalogues a part), then the catalog search
 * finds it by a keyword value (ExecuteSearchCmd on an ENOVIA catalog) and the Aspect query of the
 * aspect properties gives its properties; a value no part has finds nothing.
 */
public class CatalogSearchTest {

	/**
	 * Shared across tests; start runs once per class, so chapters made by one test remain for the
	 * others.
	 */
	private static String clientID;

	@BeforeClass
	public static void start() throws Exception {
		clientID = ProductDataSession.start();
	}

	@AfterClass
	public static void stop() {
		ProductDataSession.stop();
	}

	/**
	 * Builds a raw Vector from its arguments in order, as the models and helpers compare and take
	 * them.
	 */
	private static Vector vector(Object... values) {
		return new Vector(Arrays.asList(values));
	}

	@Test
	public void aCatalogSearchFindsAPartAndItsAspectProperties() throws Exception {
		String host = ProductDataSession.getServerHost();
		CatalogModel catalogs = new CatalogModel(clientID, host, null, false);
		// A null parent makes a chapter at the top; exactly one node is expected back.
		XNode[] chapter = catalogs.createChapter(null, "WHEELS");
		assertEquals(1, chapter.length);
		catalogs.addKeyword(chapter, "DIAMETER", "Integer", "");
		catalogs.addKeyword(chapter, "RIM", "String", "");
		XNode wheel = ProductDataSession.find("ENOVIA_VPMPartMaster", "WHEEL-26");
		// Values pair with keyword names by position, "26" with DIAMETER and "alloy" with RIM, and
		// the last argument marks the name as a chapter name.
		catalogs.catalogObjectByAttributes(wheel,
				StandardPartsXNodeHelper.getXNodeFromAttributes(vector("26", "alloy"), vector("DIAMETER", "RIM"), "WHEELS", "ChapterName"));

		// The keywords the filter CATlet reads from the chapter's definition.
		XNode[] definition = catalogs.getDefinition(chapter);
		// The keywords come as the last node of the definition, one sub-node each, in the order
		// they were added.
		XNode keywords = definition[definition.length - 1];
		assertEquals(2, keywords.Nodes.length);
		Vector names = vector(keywords.Nodes[0].Name, keywords.Nodes[1].Name);
		Vector types = vector(keywords.Nodes[0].Type, keywords.Nodes[1].Type);
		assertEquals(vector("DIAMETER", "RIM"), names);
		assertEquals(vector("Integer", "String"), types);

		// Found by its diameter, with its keyword values; a diameter no part has finds nothing.
		XNode[] found = catalogs.search(chapter, names, types, "DIAMETER=26", "KEYWORD");
		assertEquals(1, found.length);
		assertEquals("WHEEL-26", found[0].Name);
		// Values come back as one vector per found object, each holding that object's keyword
		// values.
		assertEquals(vector(vector("26", "alloy")), StandardPartsXNodeHelper.getAttrValues(found[0]));
		assertEquals(0, catalogs.search(chapter, names, types, "DIAMETER=29", "KEYWORD").length);

		// Its aspect properties: the Aspect query on its class, by the value mapped.
		AspectModel aspects = new AspectModel(clientID, host, null, false);
		// Passes only the DIAMETER value and marks the chapter as "DEFAULT", not "ChapterName".
		// The control node asks for "Search", and the answer must still carry both keyword values.
		XNode properties = aspects.searchAspect(
				StandardPartsXNodeHelper.getXNodeFromAttributes(vector("26"), vector("DIAMETER"), "WHEELS", "DEFAULT"),
				StandardPartsXNodeHelper.constructCtrlXNode(null, "Search", "CTRL_XNODE"));
		assertEquals(vector("DIAMETER", "RIM"), StandardPartsXNodeHelper.getAttrNames(properties));
		assertEquals(vector(vector("26", "alloy")), StandardPartsXNodeHelper.getAttrValues(properties));
	}

	/** The texts of the text fields of a component and of those it holds. */
	private static List<String> texts(Component component) {
		// Walks depth-first; a text component that is also a container adds its own text first,
		// then its children's.
		List<String> texts = new ArrayList<String>();
		if (component instanceof JTextComponent)
			texts.add(((JTextComponent) component).getText());
		if (component instanceof Container)
			for (Component child : ((Container) component).getComponents())
				texts.addAll(texts(child));
		return texts;
	}

	@Test
	public void aspectPropertiesShowTheAspectOfAPart() throws Exception {
		// The class of parts of the shipped mapping (AspectMapping.xml), its part number mapped
		// from the part's V_ID.
		CatalogModel catalogs = new CatalogModel(clientID, ProductDataSession.getServerHost(), null, false);
		XNode[] chapter = catalogs.createChapter(null, "Part");
		catalogs.addKeyword(chapter, "PartNumber", "String", "");
		catalogs.addKeyword(chapter, "MATERIAL", "String", "");
		XNode frame = ProductDataSession.find("ENOVIA_VPMPartMaster", "FRAME-10");
		catalogs.catalogObjectByAttributes(frame,
				StandardPartsXNodeHelper.getXNodeFromAttributes(vector("FRAME-10", "aluminium"), vector("PartNumber", "MATERIAL"), "Part", "ChapterName"));

		// Opened on the part, as the main window hands a CATlet the URL of the object sent to it
		// (its URL handlers set up), once the logon CATlet has told the CATlets the session.
		ProtocolHandlerPkgsServices.getInstance().initURLStreamHandlerFactory();
		// The publisher is added before the persistent logon event, as ProductDataSession.start
		// does.
		Hookup.addPublisher(new com.lanvebex.enovia.ProductDataSession.SignOn());
		Hookup.makePersistentEvent(LogonListener.class.getName(), new LogonEvent("Logon CATlet", clientID, "localhost", "alice",
				ServerAuthenticationServices.cryptPassword("secret")));
		AspectPropertiesCATlet catlet = new AspectPropertiesCATlet();
		// The URL path is the uuid of the part's last node, as seqToString renders it.
		catlet.handlePortalURL(new PortalURL[] {
			new PortalURL("enovia://host/" + UUIDObject.seqToString(frame.Nodes[frame.Nodes.length - 1].UUID)) });
		// On failure the message lists every text found, to show what the CATlet displayed
		// instead.
		assertTrue(texts(catlet).toString(), texts(catlet).containsAll(Arrays.asList("FRAME-10", "aluminium")));
	}

	/** The texts of the labels of a component and of those it holds. */
	private static List<String> labels(Component component) {
		List<String> labels = new ArrayList<String>();
		if (component instanceof JLabel)
			labels.add(((JLabel) component).getText());
		if (component instanceof Container)
			for (Component child : ((Container) component).getComponents())
				labels.addAll(labels(child));
		return labels;
	}

	@Test
	public void whereUsedShowsTheObjectItIsGivenNotTheLastOneChecked() throws Exception {
		// The wheel is catalogued, the brake is not; the identity card checks both objects and
		// gives the card the brake.
		CatalogModel catalogs = new CatalogModel(clientID, ProductDataSession.getServerHost(), null, false);
		XNode[] chapter = catalogs.createChapter(null, "RIMS");
		catalogs.addKeyword(chapter, "SPOKES", "Integer", "");
		XNode wheel = ProductDataSession.find("ENOVIA_VPMPartMaster", "WHEEL-26");
		catalogs.catalogObjectByAttributes(wheel,
				StandardPartsXNodeHelper.getXNodeFromAttributes(vector("32"), vector("SPOKES"), "RIMS", "ChapterName"));
		XNode brake = ProductDataSession.find("ENOVIA_VPMPartMaster", "BRAKE-3");
		// Checks the brake first and the wheel last, then hands the card the brake. A card that
		// used the last checked object would find the catalogued wheel and would not show the
		// not-found text.
		CatalogWhereUsedCATlet.canEnabled(brake, null);
		CatalogWhereUsedCATlet.canEnabled(wheel, null);
		CatalogWhereUsedCATlet card = new CatalogWhereUsedCATlet();
		card.setObject(brake, null);
		// The brake is not catalogued, so the card must show the catalog's not-found string as one
		// of its labels.
		assertTrue(labels(card).toString(), labels(card).contains(EnoviaLanguage.getCatalogString("CatalogNotFoundString")));
	}
}
