package com.lanvebex.standin.productdata;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.io.File;

import org.junit.Before;
import org.junit.Test;

/**
 * The rules of the product-data store that the server's answers rest on: what a query matches,
 * what may be removed, who may take a lock, and that the data folder, shared by the hosts the
 * server manager starts, keeps every change.
 */
public class ProductDataStoreTest {

	private File folder;
	private ProductDataStore store;

	@Before
	public void openStore() throws Exception {
		folder = File.createTempFile("store", "");
		folder.delete();
		store = new ProductDataStore(folder);
	}

	private StoredObject add(String type, String name, StoredObject reference, StoredObject father) throws Exception {
		StoredObject object = new StoredObject(store.newUUID(), type);
		object.setName(name);
		object.setAttribute("V_ID", AttributeValue.text(name));
		if (reference != null)
			object.setReference(reference.getUUID());
		if (father != null)
			object.setFather(father.getUUID());
		store.add(object);
		return object;
	}

	private static ProductDataStore.Condition condition(String attribute, String operator, String... operands) {
		return new ProductDataStore.Condition(attribute, operator, operands);
	}

	@Test
	public void queriesMatchTypeAndEveryCondition() throws Exception {
		StoredObject bolt = add("ENOVIA_VPMPartMaster", "Bolt-10", null, null);
		bolt.setAttribute("V_length", new AttributeValue(AttributeValue.LONG, new String[] { "10" }));
		StoredObject nut = add("ENOVIA_VPMPartMaster", "nut-8", null, null);
		nut.setAttribute("V_length", new AttributeValue(AttributeValue.LONG, new String[] { "8" }));
		add("ENOVIA_VPMProductRootClass", "Bolt-Kit", null, null);
		String[] parts = { "ENOVIA_VPMPartMaster" };

		assertEquals(1, store.query(parts, new ProductDataStore.Condition[] { condition("V_ID", "EQUAL", "Bolt-10") }, true).length);
		// * stands for any text; only the parts are found, not the product of the same name.
		assertEquals(1, store.query(parts, new ProductDataStore.Condition[] { condition("V_ID", "LIKE", "Bolt*") }, true).length);
		assertEquals(2, store.query(null, new ProductDataStore.Condition[] { condition("V_ID", "LIKE", "Bolt*") }, true).length);
		// Case matters only when the query says so.
		assertEquals(0, store.query(parts, new ProductDataStore.Condition[] { condition("V_ID", "EQUAL", "NUT-8") }, true).length);
		assertEquals(1, store.query(parts, new ProductDataStore.Condition[] { condition("V_ID", "EQUAL", "NUT-8") }, false).length);
		// Numbers compare as numbers (8 < 9 < 10), and every condition must hold.
		assertEquals(1, store.query(parts, new ProductDataStore.Condition[] { condition("V_length", "BETWEEN", "9", "12") }, true).length);
		assertEquals(0, store.query(parts, new ProductDataStore.Condition[] {
			condition("V_length", "BETWEEN", "9", "12"), condition("V_ID", "EQUAL", "nut-8") }, true).length);
		assertEquals(2, store.query(parts, new ProductDataStore.Condition[] { condition("V_ID", "IN", "nut-8", "Bolt-10") }, true).length);
		assertEquals(2, store.query(parts, new ProductDataStore.Condition[] { condition("V_description", "NULL") }, true).length);
	}

	@Test
	public void anObjectOthersAreBuiltOnIsNotRemoved() throws Exception {
		StoredObject product = add("ENOVIA_VPMProductRootClass", "PRD-1", null, null);
		StoredObject master = add("ENOVIA_VPMPartMaster", "PART-1", null, null);
		StoredObject version = add("ENOVIA_VPMPartVersion", "PART-1", master, null);
		StoredObject instance = add("ENOVIA_VPMItemInstance", "PART-1.1", version, product);

		assertNotNull(store.checkRemove(version.getUUID()));
		assertEquals(0, store.remove(version.getUUID()).length);
		assertNotNull(store.get(version.getUUID()));
		// Removing the product removes the instance aggregated under it, and then the part may go.
		assertEquals(2, store.remove(product.getUUID()).length);
		assertNull(store.get(instance.getUUID()));
		assertNull(store.checkRemove(version.getUUID()));
		assertEquals(1, store.remove(version.getUUID()).length);
		assertEquals(1, store.size());
	}

	@Test
	public void onlyTheHolderOfALockReleasesIt() throws Exception {
		StoredObject part = add("ENOVIA_VPMPartMaster", "PART-1", null, null);
		assertTrue(store.lock(part.getUUID(), "alice"));
		assertFalse(store.lock(part.getUUID(), "bob"));
		assertFalse(store.unlock(part.getUUID(), "bob"));
		assertEquals("alice", store.get(part.getUUID()).getLockedBy());
		assertTrue(store.unlock(part.getUUID(), "alice"));
		assertTrue(store.lock(part.getUUID(), "bob"));
	}

	@Test
	public void theFolderKeepsEveryChangeForEveryHostOnIt() throws Exception {
		StoredObject product = add("ENOVIA_VPMProductRootClass", "Wheel set, front", null, null);
		product.setAttribute("V_keywords", new AttributeValue(AttributeValue.NLS_STRING_SEQ, new String[] { "wheel", "axle 2" }));
		store.changed();

		// A second host on the same folder reads what the first wrote, kinds and order kept.
		ProductDataStore other = new ProductDataStore(folder);
		StoredObject read = other.get(product.getUUID());
		assertEquals("Wheel set, front", read.getName());
		assertEquals(product.getAttribute("V_keywords"), read.getAttribute("V_keywords"));
		assertEquals(2, read.getAttribute("V_keywords").getTexts().length);
		assertEquals("V_ID", read.getAttributeNames()[0]);

		// What it adds, the first sees the next time it takes the folder's lock.
		StoredObject added = new StoredObject(other.newUUID(), "ENOVIA_VPMPartMaster");
		added.setName("Axle");
		other.lock();
		other.add(added);
		other.unlock();
		assertNull(store.get(added.getUUID()));
		store.lock();
		store.unlock();
		assertNotNull(store.get(added.getUUID()));
		assertEquals(2, store.size());
	}
}
