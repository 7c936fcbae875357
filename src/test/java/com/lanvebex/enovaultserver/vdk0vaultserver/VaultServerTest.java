package com.lanvebex.enovaultserver.vdk0vaultserver;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.lanvebex.enovaultclientjava.vdk0vaultclient.VaultServices;
import com.lanvebex.enovaultclientjava.vdk0vaultclient.VaultTrace;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.util.Enumeration;
import java.util.HashSet;
import java.util.Set;

import org.junit.BeforeClass;
import org.junit.Test;

/**
 * The vault server on its JDBC store, in PostgreSQL and in MariaDB. The server itself stops at its
 * licence check, which no key, setting or stand-in lets pass here; the work it would serve is
 * tried behind that check, through the vault's own session, user session, document and data
 * source classes, on dispatcher threads as the server runs its requests.
 */
public class VaultServerTest {

	@BeforeClass
	public static void quiet() {
		VaultTrace.set(false);
	}

	@Test
	public void licenceCheckRefusesToStartTheServer() throws Exception {
		VaultStore store = new VaultStore(VaultStore.POSTGRESQL);
		String out = store.run("com.lanvebex.enovaultserver.vdk0vaultserver.VaultServerMain");
		assertTrue(out, out.contains("ERROR in VSLicensing::getLicense"));
		assertTrue(out, out.contains("No license for product VAR.slt"));
		assertTrue(out, out.contains("ERROR: BuildApplicationEnvironment failed!"));
		assertFalse(out, out.contains("RunApplication"));
	}

	@Test
	public void storesFetchesListsAndDeletesADocumentInPostgreSQL() throws Exception {
		storeFetchListDelete(new VaultStore(VaultStore.POSTGRESQL));
	}

	@Test
	public void storesFetchesListsAndDeletesADocumentInMariaDB() throws Exception {
		storeFetchListDelete(new VaultStore(VaultStore.MARIADB));
	}

	private void storeFetchListDelete(final VaultStore store) throws Exception {
		final VSSession session = store.open();
		final byte[] docOId = VaultStore.newOId();
		final byte[] content = "Rev B of the bracket drawing".getBytes(StandardCharsets.UTF_8);
		final File secured = new File(store.dir, "secured");
		VaultStore.onDispatcher(new VaultStore.Work() {
			public void run() throws Exception {
				// Store: a user session creates the document, writes its content and commits.
				byte[] writer = VaultStore.newOId();
				IVSUserSession us = session.createIVSUserSession(writer, VaultStore.newOId(), "vault", false);
				IVSDocument doc = us.createDocumentByOId(docOId, "bracket.txt", "bracket drawing", "text/plain",
					"bracket.txt", "/home/alice", "ws1");
				doc.openWrite(writer, content.length, true, null);
				doc.writeBlock(writer, content, 0);
				doc.close(writer, 0, 0, -1, false);
				us.prepare();
				us.commit();
				session.removeIVSUserSession(writer);
				assertEquals(1, secured.list().length);

				// List and fetch in another user session.
				byte[] reader = VaultStore.newOId();
				IVSUserSession us2 = session.createIVSUserSession(reader, VaultStore.newOId(), "vault", false);
				assertTrue(oids(us2).contains(VaultServices.seqToString(docOId)));
				IVSDocument stored = us2.getDocumentByOId(docOId, false);
				assertEquals("bracket.txt", stored.getName(reader));
				assertEquals("text/plain", stored.getMimeType(reader));
				stored.openRead(reader);
				assertEquals(content.length, stored.getSize(reader));
				byte[] read = stored.readBlock(reader, 0, content.length);
				assertArrayEquals(content, read.clone());
				stored.close(reader, 0, 0, -1);

				// Delete: gone from the list and from the secured folder once committed.
				us2.removeDocumentByOId(docOId);
				us2.prepare();
				us2.commit();
				assertFalse(oids(us2).contains(VaultServices.seqToString(docOId)));
				assertEquals(0, secured.list().length);
				session.removeIVSUserSession(reader);
			}
		});
		session.close();
	}

	@Test
	public void anAbortedUserSessionStoresNothing() throws Exception {
		VaultStore store = new VaultStore(VaultStore.POSTGRESQL);
		final VSSession session = store.open();
		VaultStore.onDispatcher(new VaultStore.Work() {
			public void run() throws Exception {
				byte[] writer = VaultStore.newOId();
				IVSUserSession us = session.createIVSUserSession(writer, VaultStore.newOId(), "vault", false);
				byte[] docOId = VaultStore.newOId();
				IVSDocument doc = us.createDocumentByOId(docOId, "draft.txt", null, "text/plain", null, null, null);
				byte[] content = "draft".getBytes(StandardCharsets.UTF_8);
				doc.openWrite(writer, content.length, true, null);
				doc.writeBlock(writer, content, 0);
				doc.close(writer, 0, 0, -1, false);
				us.abort();
				assertTrue(oids(us).isEmpty());
				session.removeIVSUserSession(writer);
			}
		});
		assertEquals(0, new File(store.dir, "secured").list().length);
		session.close();
	}

	private static Set<String> oids(IVSUserSession us) throws Exception {
		Set<String> oids = new HashSet<String>();
		for (Enumeration e = us.getDocumentOIds(); e.hasMoreElements();)
			oids.add(VaultServices.seqToString((byte[]) e.nextElement()));
		return oids;
	}
}
