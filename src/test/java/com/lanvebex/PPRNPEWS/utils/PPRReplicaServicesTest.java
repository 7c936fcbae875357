/*
 * Builds small replicas by hand, fills their instances through PPRReplicaServices, then has
 * checkReplicaModels add the meta model class. That class's single instance holds one Integer type
 * code per attribute name. The result is read back through PPRWSQueryObjects. The tests fix four
 * rules: the meta model collects the attributes of every class, or of one named class; a second
 * check keeps the meta model already present; an empty holder still ends with a replica; and an
 * unknown attribute name fails on write but reads as null.
 */
package com.lanvebex.PPRNPEWS.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.fail;

import com.lanvebex.PPRNPEWSImpl.querymodel.PPRWSQueryObjects;
import com.lanvebex.catjsystem.catjsyreplica.AttributeDef;
import com.lanvebex.catjsystem.catjsyreplica.AttributeType;
import com.lanvebex.catjsystem.catjsyreplica.ClassDef;
import com.lanvebex.catjsystem.catjsyreplica.Instance;
import com.lanvebex.catjsystem.catjsyreplica.Replica;
import com.lanvebex.catjwsinfra.catjwsitype.ReplicaHolder;

import java.util.Date;

import org.junit.Test;

/**
 * The replicas of the web-service answers as the result tables read them: values by attribute
 * name, and the "_AllModel_" meta model giving the value type of each column (1 integer,
 * 10 date, 0 text) that the file-open table formats its cells with.
 */
public class PPRReplicaServicesTest {

	/**
	 * Declares one attribute of each type the meta model maps, so one class covers the codes 0, 1
	 * and 10.
	 */
	private static ClassDef documentClass(Replica replica) {
		ClassDef doc = replica.createClassDef("Document");
		doc.getAttributes().add(new AttributeDef("UID", AttributeType.String));
		doc.getAttributes().add(new AttributeDef("Size", AttributeType.Integer));
		doc.getAttributes().add(new AttributeDef("Modified", AttributeType.Date));
		return doc;
	}

	@Test
	public void queryAnswerIsReadByColumn() {
		Replica replica = new Replica("Query");
		ClassDef doc = documentClass(replica);
		ClassDef part = replica.createClassDef("Part");
		part.getAttributes().add(new AttributeDef("UID", AttributeType.String));
		part.getAttributes().add(new AttributeDef("Size", AttributeType.Integer));
		part.getAttributes().add(new AttributeDef("Maturity", AttributeType.String));

		Instance d = doc.createInstance();
		PPRReplicaServices.setInstanceValue(d, "UID", "UID/A/E/d1/Document");
		// The lower-case name still reaches Size: the Size read through PPRWSQueryObjects below
		// gives 12, so the name lookup does not depend on case.
		PPRReplicaServices.setInstanceValue(d, "size", new Integer(12));
		PPRReplicaServices.setInstanceValue(d, "Modified", new Date(0));
		Instance p = part.createInstance();
		PPRReplicaServices.setInstanceValue(p, "UID", "UID/A/E/p1/Part");
		PPRReplicaServices.setInstanceValue(p, "Maturity", "RELEASED");

		ReplicaHolder holder = new ReplicaHolder(replica);
		// A null class name makes the meta model cover every class. Document gives UID, Size and
		// Modified, and Part adds only Maturity, because its UID and Size share names with
		// Document's: four attributes in all.
		PPRReplicaServices.checkReplicaModels(holder, null);

		ClassDef meta = replica.getClasses().getItem(PPRReplicaServices.META_MODEL_NAME);
		assertNotNull(meta);
		assertEquals(4, meta.getAttributes().getCount());
		// The type codes sit in the first instance of the meta model, keyed by attribute name like
		// the values of any instance.
		Instance types = meta.getInstances().getItem(0);
		assertEquals(new Integer(0), PPRReplicaServices.getInstanceValue(types, "UID"));
		assertEquals(new Integer(1), PPRReplicaServices.getInstanceValue(types, "Size"));
		assertEquals(new Integer(10), PPRReplicaServices.getInstanceValue(types, "Modified"));
		assertEquals(new Integer(0), PPRReplicaServices.getInstanceValue(types, "Maturity"));

		// the meta model is no object of the result
		PPRWSQueryObjects objects = new PPRWSQueryObjects(replica);
		// Two objects, not three: the meta model class added by the check is not counted. The
		// Document, created first, is object 0.
		assertEquals(2, objects.getObjectsCount());
		assertEquals("UID/A/E/d1/Document", objects.getObjectID(0));
		assertEquals(new Integer(12), objects.getObjectAttributeValue("UID/A/E/d1/Document", "Size"));
		assertEquals("RELEASED", objects.getObjectAttributeValue("UID/A/E/p1/Part", "Maturity"));
		// Part declares no Modified attribute, so the read gives null rather than an error.
		assertNull(objects.getObjectAttributeValue("UID/A/E/p1/Part", "Modified"));
	}

	@Test
	public void metaModelOfOneTypeAndOfTheServerAreKept() {
		Replica replica = new Replica("Query");
		documentClass(replica);
		ClassDef other = replica.createClassDef("Other");
		other.getAttributes().add(new AttributeDef("Weight", AttributeType.Integer));
		// Naming Document limits the meta model to Document's three attributes, so Other's Weight
		// gets no column and its index is -1.
		PPRReplicaServices.checkReplicaModels(new ReplicaHolder(replica), "Document");
		ClassDef meta = replica.getClasses().getItem(PPRReplicaServices.META_MODEL_NAME);
		assertEquals(3, meta.getAttributes().getCount());
		assertEquals(-1, PPRReplicaServices.getAttributeIndex(meta, "Weight"));

		// A second check, now for all classes, finds the meta model present and keeps that same
		// class object. No further class joins Document, Other and the meta model.
		PPRReplicaServices.checkReplicaModels(new ReplicaHolder(replica), null);
		assertSame(meta, replica.getClasses().getItem(PPRReplicaServices.META_MODEL_NAME));
		assertEquals(3, replica.getClasses().getCount());
	}

	@Test
	public void failedCallStillGivesAReplica() {
		// A holder without a replica, as a call that gave none leaves it: the check still puts a
		// replica in it, whose meta model has no attributes.
		ReplicaHolder holder = new ReplicaHolder();
		PPRReplicaServices.checkReplicaModels(holder, null);
		assertNotNull(holder.getValue());
		assertEquals(0, holder.getValue().getClasses().getItem(PPRReplicaServices.META_MODEL_NAME).getAttributes().getCount());
	}

	@Test
	public void unknownColumnIsRefusedOnWriteAndNullOnRead() {
		Replica replica = new Replica("Query");
		Instance d = documentClass(replica).createInstance();
		// Reading an attribute the class lacks gives null, while writing one throws
		// IllegalArgumentException, so a misspelt name fails on write.
		assertNull(PPRReplicaServices.getInstanceValue(d, "Owner"));
		try {
			PPRReplicaServices.setInstanceValue(d, "Owner", "me");
			fail("unknown attribute accepted");
		} catch (IllegalArgumentException e) {
			// expected
		}
	}
}
