package com.lanvebex.enovaultfulltext.ftreindex;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.lanvebex.enovaultclientjava.vdk0vaultclient.VaultServices;
import com.lanvebex.enovaultclientjava.vdk0vaultclient.VaultTrace;
import com.lanvebex.enovaultserver.vdk0vaultserver.VaultStore;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import org.junit.Test;

/**
 * The full-text re-indexing batch on a vault store in PostgreSQL: for each stored document it
 * writes an indexation advice file (content path, OId, extension of its MIME type) in the indexer
 * folder named by VaultServer_FullText_INDEXER_DIR.
 */
public class FtVaultDocsIndexerTest {

	@Test
	public void writesAnIndexationAdviceForEachStoredDocument() throws Exception {
		VaultTrace.set(false);
		VaultStore store = new VaultStore(VaultStore.POSTGRESQL);
		byte[] oid = store.store("notes.txt", "text/plain", "torque 12 Nm".getBytes(StandardCharsets.UTF_8));

		String out = store.run("com.lanvebex.enovaultfulltext.ftreindex.FtVaultDocsIndexer");

		File[] stored = new File(store.dir, "secured").listFiles();
		assertEquals(1, stored.length);
		String name = stored[0].getName().replace(".Vault", ".ftvault");
		File advice = new File(new File(store.dir, "ftindex"), name);
		assertTrue(out, advice.isFile());
		assertEquals(stored[0].getPath() + " " + VaultServices.seqToString(oid) + " .txt",
			new String(Files.readAllBytes(advice.toPath()), StandardCharsets.UTF_8));
	}

	@Test
	public void simulationReportsTheNumberOfDocumentsToBeIndexed() throws Exception {
		VaultTrace.set(false);
		VaultStore store = new VaultStore(VaultStore.POSTGRESQL);
		store.store("notes.txt", "text/plain", "torque 12 Nm".getBytes(StandardCharsets.UTF_8));

		String out = store.run("com.lanvebex.enovaultfulltext.ftreindex.FtVaultDocsIndexer", "-s");

		assertTrue(out, out.contains("Number of documents to be indexed : <1>"));
	}
}
