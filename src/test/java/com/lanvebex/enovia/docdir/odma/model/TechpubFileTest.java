package com.lanvebex.enovia.docdir.odma.model;

import static org.junit.Assert.assertEquals;

import com.lanvebex.vpm.NLSSupport.util.VPMNLSUtils;
import com.lanvebex.vpm.idl_interfaces.VPM_ProductTypes.Node;
import com.lanvebex.vpm.idl_interfaces.VPM_ProductTypes.ProductAttribute;
import com.lanvebex.vpm.idl_interfaces.VPM_ProductTypes.expandedType;

import org.junit.BeforeClass;
import org.junit.Test;

/**
 * The file that a document row selects takes its data from the row's node attributes.
 */
public class TechpubFileTest {

	@BeforeClass
	public static void orb() {
		System.setProperty("org.omg.CORBA.ORBClass", "IE.Gallerel.OrbixWeb.CORBA.ORB");
		System.setProperty("org.omg.CORBA.ORBSingletonClass", "IE.Gallerel.OrbixWeb.CORBA.singletonORB");
	}

	private static ProductAttribute attribute(String name, String value) {
		return new ProductAttribute(name, VPMNLSUtils.convertStringToAny(value));
	}

	@Test
	public void theNodesNameAndIterationNumberAreBothTaken() {
		ProductAttribute[] attributes = new ProductAttribute[] { attribute("V_name", "SPEC-1"),
				attribute("V_version", "B"), attribute("V_doc_iter_num", "3") };
		Node node = new Node(new byte[0], new byte[0], "", attributes, new ProductAttribute[0], "ENOVIA_VPMDocumentRevision",
				"ENOVIA_VPMDocumentRevision", (short) 0, 0, expandedType.EXPANDED);
		TechpubFile file = new TechpubFile("1", "old", "C:\\docs", "", "", "", null, null, "", "");
		file.setTechpubFile(node);
		assertEquals("SPEC-1", file.getElementData().getName());
		assertEquals("B", file.getElementData().getRevNum());
		assertEquals("3", file.getIterNum());
	}
}
