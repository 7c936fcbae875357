package com.lanvebex.enovia.catalogsearch.model;

import static org.junit.Assert.assertEquals;

import com.lanvebex.enovia.standardparts.util.StandardPartsXNodeHelper;
import com.lanvebex.enovia.util.ProductDataSession;
import com.lanvebex.vpm.idl_interfaces.VPM_ProductTypes.XNode;

import java.util.Arrays;
import java.util.Vector;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;

/**
 * The catalog job: a chapter with two keywords is made in the catalogs (CreateChapterCommand,
 * CreateKeywordCommand), a part of the stand-in's sample data is catalogued in it
 * (catalogObjectByAttributes, as CreateStdPartCmd catalogues a part), then the catalog search
 * finds it by a keyword value (ExecuteSearchCmd on an ENOVIA catalog) and the Aspect query of the
 * aspect properties gives its properties; a value no part has finds nothing.
 */
public class CatalogSearchTest {

	private static String clientID;

	@BeforeClass
	public static void start() throws Exception {
		clientID = ProductDataSession.start();
	}

	@AfterClass
	public static void stop() {
		ProductDataSession.stop();
	}

	private static Vector vector(Object... values) {
		return new Vector(Arrays.asList(values));
	}

	@Test
	public void aCatalogSearchFindsAPartAndItsAspectProperties() throws Exception {
		String host = ProductDataSession.getServerHost();
		CatalogModel catalogs = new CatalogModel(clientID, host, null, false);
		XNode[] chapter = catalogs.createChapter(null, "WHEELS");
		assertEquals(1, chapter.length);
		catalogs.addKeyword(chapter, "DIAMETER", "Integer", "");
		catalogs.addKeyword(chapter, "RIM", "String", "");
		XNode wheel = ProductDataSession.find("ENOVIA_VPMPartMaster", "WHEEL-26");
		catalogs.catalogObjectByAttributes(wheel,
				StandardPartsXNodeHelper.getXNodeFromAttributes(vector("26", "alloy"), vector("DIAMETER", "RIM"), "WHEELS", "ChapterName"));

		// The keywords the filter CATlet reads from the chapter's definition.
		XNode[] definition = catalogs.getDefinition(chapter);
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
		assertEquals(vector(vector("26", "alloy")), StandardPartsXNodeHelper.getAttrValues(found[0]));
		assertEquals(0, catalogs.search(chapter, names, types, "DIAMETER=29", "KEYWORD").length);

		// Its aspect properties: the Aspect query on its class, by the value mapped.
		AspectModel aspects = new AspectModel(clientID, host, null, false);
		XNode properties = aspects.searchAspect(
				StandardPartsXNodeHelper.getXNodeFromAttributes(vector("26"), vector("DIAMETER"), "WHEELS", "DEFAULT"),
				StandardPartsXNodeHelper.constructCtrlXNode(null, "Search", "CTRL_XNODE"));
		assertEquals(vector("DIAMETER", "RIM"), StandardPartsXNodeHelper.getAttrNames(properties));
		assertEquals(vector(vector("26", "alloy")), StandardPartsXNodeHelper.getAttrValues(properties));
	}
}
