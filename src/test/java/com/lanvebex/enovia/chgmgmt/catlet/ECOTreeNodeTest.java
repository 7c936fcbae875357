package com.lanvebex.enovia.chgmgmt.catlet;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import org.junit.BeforeClass;
import org.junit.Test;

/**
 * The temporary attributes that the change commands put on a tree node are taken off again.
 */
public class ECOTreeNodeTest {

	@BeforeClass
	public static void orb() {
		System.setProperty("org.omg.CORBA.ORBClass", "IE.Gallerel.OrbixWeb.CORBA.ORB");
		System.setProperty("org.omg.CORBA.ORBSingletonClass", "IE.Gallerel.OrbixWeb.CORBA.singletonORB");
	}

	@Test
	public void deletingAnAttributeTheNodeLacksLeavesItsAttributes() {
		ECOTreeNode eco = new ECOTreeNode("ENOVIA_ECO");
		eco.deleteAttribute("X_LINK_TYPE");
		eco.addNewAttribute("C508_isReleased", "FALSE");
		eco.deleteAttribute("X_LINK_TYPE");
		assertEquals("FALSE", eco.getStringValue("C508_isReleased"));
		eco.deleteAttribute("C508_isReleased");
		assertNull(eco.getAttr("C508_isReleased"));
		assertEquals(0, eco.getNode().AttributeList.length);
	}
}
