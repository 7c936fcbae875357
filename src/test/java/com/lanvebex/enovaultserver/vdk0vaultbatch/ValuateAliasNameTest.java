package com.lanvebex.enovaultserver.vdk0vaultbatch;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.lanvebex.enovaultclientjava.vdk0vaultclient.VaultTrace;
import com.lanvebex.enovaultserver.vdk0vaultserver.VaultStore;

import java.nio.charset.StandardCharsets;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;

import org.junit.Test;

/**
 * The alias batch on a vault store in PostgreSQL. It asks the vault server of each alias of the
 * client properties (VaultClient.properties: the alias Vault) whether it holds a document; no
 * vault server runs here (its licence check refuses), so the batch stops with its error when it
 * opens the alias's session, and a document without alias keeps none.
 */
public class ValuateAliasNameTest {

	@Test
	public void leavesADocumentNoVaultServerClaimsWithoutAlias() throws Exception {
		VaultTrace.set(false);
		VaultStore store = new VaultStore(VaultStore.POSTGRESQL);
		byte[] oid = store.store("old.txt", "text/plain", "from an older vault".getBytes(StandardCharsets.UTF_8));
		Connection c = store.connect();
		PreparedStatement clear = c.prepareStatement("UPDATE vault.VAULTDOCUMENT SET ALIASNAME = NULL WHERE OID = ?");
		clear.setBytes(1, oid);
		assertEquals(1, clear.executeUpdate());
		clear.close();

		String out = store.run("com.lanvebex.enovaultserver.vdk0vaultbatch.ValuateAliasName");

		assertTrue(out, out.contains("ERROR: ENOVIVaultError exception: <"));
		PreparedStatement read = c.prepareStatement("SELECT ALIASNAME FROM vault.VAULTDOCUMENT WHERE OID = ?");
		read.setBytes(1, oid);
		ResultSet rs = read.executeQuery();
		assertTrue(rs.next());
		assertNull(rs.getString(1));
		c.close();
	}
}
