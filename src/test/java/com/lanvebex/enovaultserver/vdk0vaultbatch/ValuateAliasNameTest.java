package com.lanvebex.enovaultserver.vdk0vaultbatch;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.lanvebex.catweb.base.util.ProgramProcess;
import com.lanvebex.enovaultclientjava.vdk0vaultclient.VaultTrace;
import com.lanvebex.enovaultserver.vdk0vaultserver.VaultStore;

import java.nio.charset.StandardCharsets;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.util.ArrayList;
import java.util.List;

import org.junit.Test;

/**
 * The alias batch on a vault store in PostgreSQL. It asks the vault server of each alias of the
 * client properties (VaultClient.properties: the alias Vault) whether it holds a document; the
 * vault server of the store runs as it does past its licence check (VaultServerBehindCheck), so a
 * document without alias gets the alias of the vault that holds it.
 */
public class ValuateAliasNameTest {

	@Test
	public void givesADocumentTheAliasOfTheVaultHoldingIt() throws Exception {
		valuate("-DVaultServer_DBSchema=vault");
	}

	@Test
	public void takesTheTablesOfTheDatabaseUserWhenNoSchemaIsSet() throws Exception {
		// An empty schema, as the vault server reads it: the tables of the user vault.
		valuate("-DVaultServer_DBSchema=");
	}

	private void valuate(String schema) throws Exception {
		VaultTrace.set(false);
		VaultStore store = new VaultStore(VaultStore.POSTGRESQL);
		byte[] oid = store.store("old.txt", "text/plain", "from an older vault".getBytes(StandardCharsets.UTF_8));
		Connection c = store.connect();
		PreparedStatement clear = c.prepareStatement("UPDATE vault.VAULTDOCUMENT SET ALIASNAME = NULL WHERE OID = ?");
		clear.setBytes(1, oid);
		assertEquals(1, clear.executeUpdate());
		clear.close();

		List<Process> processes = new ArrayList<Process>();
		try {
			int daemonPort = store.startServer(processes);
			String out = new String(ProgramProcess.output(ProgramProcess.builder(store.dir, new String[] {
				"-DVaultServer_PropertiesFilePath=" + store.dir, "-DVaultServer_PropertiesFileName=VaultServer.properties", schema,
				"-DVaultClient_Vault_ReadVaultServerDaemonPort=" + daemonPort,
				"-DVaultClient_Vault_WriteVaultServerDaemonPort=" + daemonPort },
				"com.lanvebex.enovaultserver.vdk0vaultbatch.ValuateAliasName").redirectErrorStream(true)), StandardCharsets.UTF_8);

			PreparedStatement read = c.prepareStatement("SELECT ALIASNAME FROM vault.VAULTDOCUMENT WHERE OID = ?");
			read.setBytes(1, oid);
			ResultSet rs = read.executeQuery();
			assertTrue(rs.next());
			assertEquals(out, "Vault", rs.getString(1));
		} finally {
			for (Process p : processes)
				p.destroy();
			c.close();
		}
	}
}
