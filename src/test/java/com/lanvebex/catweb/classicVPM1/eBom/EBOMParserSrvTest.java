package com.lanvebex.catweb.classicVPM1.eBom;

import static org.junit.Assert.assertArrayEquals;

import com.lanvebex.catweb.databackend.dataType.PELeaf;
import com.lanvebex.catweb.databackend.dataType.PENode;
import com.lanvebex.catweb.databackend.dataType.PEType;
import com.lanvebex.catweb.databackend.dataType.defaultUuidImpl;

import org.junit.Test;

public class EBOMParserSrvTest {

	static PENode node(String name, String type, double[] relative, PELeaf[] children) {
		PENode node = new PENode(new defaultUuidImpl("default", name), new PEType(type, false, null), children);
		node.setName(name);
		node.setRelativeTransformation(relative);
		return node;
	}

	static double[] translation(double x, double y, double z) {
		return new double[] { 1, 0, 0, 0, 1, 0, 0, 0, 1, x, y, z };
	}

	@Test
	public void partBelowANodeWithoutRelativeMatrixFollowsTheMovedProduct() {
		// A product moved by 10 along x, holding a document (placed where its father is, no
		// relative matrix) that holds a part 5 along y from it.
		PENode part = node("BOLT-1", "PART_LIST", translation(0, 5, 0), null);
		part.setTransformation(translation(0, 5, 0));
		PENode document = node("MANUAL-1", "DOC", null, new PELeaf[] { part });
		PENode product = node("BIKE-1", "PART_LIST", translation(10, 0, 0), new PELeaf[] { document });
		EBOMParserSrv.updateWebTreeMatrix(product, translation(0, 0, 0));
		assertArrayEquals(translation(10, 0, 0), document.getTransformation(), 0);
		assertArrayEquals(translation(10, 5, 0), part.getTransformation(), 0);
	}
}
