/*
 * Each test runs the vault checker as a separate program through the store's run method against a
 * fresh store that holds one stored document. The test first prepares its input in the store's
 * folder: a stray file in the secured folder, a link XML or a scope XML. It then runs the checker
 * with -noGUI and reads the XML report the checker wrote. The output string returned by run serves
 * as the assertion message, so a failure shows what the checker printed.
 */
package com.lanvebex.vaultchecker;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.lanvebex.enovaultclientjava.vdk0vaultclient.VaultTrace;
import com.lanvebex.enovaultserver.vdk0vaultserver.VaultStore;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import org.junit.Test;

/**
 * The vault checker on a vault store in MariaDB: -AllDir reads the vault folders into the store
 * and reports, in its XML report, the files that no vault document references.
 */
public class VaultCheckerTest {

	@Test
	public void reportsTheFilesNoDocumentReferences() throws Exception {
		VaultTrace.set(false);
		VaultStore store = new VaultStore(VaultStore.MARIADB);
		store.store("bracket.txt", "text/plain", "Rev B".getBytes(StandardCharsets.UTF_8));
		File secured = new File(store.dir, "secured");
		// The secured folder is listed before the stray file is added, so kept is the file written
		// by the store call above; list()[0] assumes that folder is not empty.
		String kept = secured.list()[0];
		// The stray content "left over" is nine bytes in UTF-8, which is where the Size="9"
		// expected below comes from.
		FileOutputStream stray = new FileOutputStream(new File(secured, "STRAY.Vault"));
		stray.write("left over".getBytes(StandardCharsets.UTF_8));
		stray.close();
		File report = new File(store.dir, "report.xml");

		String out = store.run("com.lanvebex.vaultchecker.VaultChecker", "-AllDir", "-outputFile", report.getPath(), "-noGUI");

		assertTrue(out, report.isFile());
		String xml = new String(Files.readAllBytes(report.toPath()), StandardCharsets.UTF_8);
		// Splitting on the opening tag gives one more piece than there are elements: one UNREFFILE
		// element gives two pieces, hence the minus one.
		assertEquals(xml, 1, xml.split("<UNREFFILE").length - 1);
		assertTrue(xml, xml.contains("Name=\"STRAY.Vault\""));
		assertTrue(xml, xml.contains("Size=\"9\""));
		// The name of the referenced file must not appear anywhere in the report, not even outside
		// an UNREFFILE element.
		assertFalse(xml, xml.contains(kept));
	}

	@Test
	public void aLinkWithoutVaultDocumentLeavesTheUnlinkedDocumentsReported() throws Exception {
		VaultTrace.set(false);
		VaultStore store = new VaultStore(VaultStore.MARIADB);
		store.store("bracket.txt", "text/plain", "Rev B".getBytes(StandardCharsets.UTF_8));
		File links = new File(store.dir, "links.xml");
		// The link file holds one VAULTURL whose OID names no stored document, so the stored
		// document must still be reported as unreferenced, exactly once.
		Files.write(links.toPath(), "<ROOTNODE><VAULTURL OID=\"P1\" URL=\"http://host/doc\"/></ROOTNODE>".getBytes(StandardCharsets.UTF_8));
		File report = new File(store.dir, "report.xml");

		String out = store.run("com.lanvebex.vaultchecker.VaultChecker", "-inputVAULTLINK", links.getPath(), "-outputFile", report.getPath(),
				"-noDLGLCA", "-noGUI");

		String xml = new String(Files.readAllBytes(report.toPath()), StandardCharsets.UTF_8);
		assertEquals(out + xml, 1, xml.split("<UNREFVAULT").length - 1);
	}

	@Test
	public void aBareOutputNameGetsTheReportInTheWorkingFolder() throws Exception {
		VaultStore store = new VaultStore(VaultStore.MARIADB);
		File scope = new File(store.dir, "scope.xml");
		Files.write(scope.toPath(), "<ROOTNODE/>".getBytes(StandardCharsets.UTF_8));

		// The output name has no folder, and the test looks for the report in store.dir, so the
		// checker must resolve it against the working folder run gives it.
		String out = store.run("com.lanvebex.vaultchecker.VaultChecker", "-inputFile", scope.getPath(), "-outputFile", "report.xml", "-noGUI");

		assertTrue(out, new File(store.dir, "report.xml").isFile());
	}
}
