/*
 * Tests the certificate list tool and the certificate factory against real certificates. Each test
 * makes its own temporary directory and runs the JDK's keytool there to create a self-signed RSA
 * key pair in a PKCS12 store, then exports its certificate as DER. The first test runs
 * CertListGenerator in that directory twice: once to pack ca.der into cacerts.cel, then with -d to
 * write it back as cert1. The second test parses the exported certificate directly with
 * X509CertificateFactory.
 */
package ice.ssl;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.lanvebex.catweb.base.util.ProgramProcess;

import ice.cert.X509CertificateFactory;

import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import org.junit.Test;

/**
 * The certificate list tool: it packs the certificates of its arguments into cacerts.cel, and with
 * -d writes each certificate of cacerts.cel back as a text file (subject, issuer, PEM).
 */
public class CertListGeneratorTest {

	@Test
	public void packsCertificatesAndWritesThemBack() throws Exception {
		File dir = Files.createTempDirectory("certs").toFile();
		// The keytool of the running JVM's java.home, so the test does not depend on the PATH.
		String keytool = System.getProperty("java.home") + File.separator + "bin" + File.separator + "keytool";
		// A self-signed certificate, so subject and issuer are the same name; the check below
		// expects that name on both lines.
		run(dir, keytool, "-genkeypair", "-alias", "ca", "-keyalg", "RSA", "-keysize", "2048", "-validity", "30",
			"-dname", "CN=Test CA, O=Lanvebex, C=FR", "-keystore", "ca.p12", "-storetype", "PKCS12", "-storepass", "secret");
		run(dir, keytool, "-exportcert", "-alias", "ca", "-keystore", "ca.p12", "-storepass", "secret", "-file", "ca.der");

		// The tool runs with dir as its working directory, so it reads ca.der and writes
		// cacerts.cel there.
		ProgramProcess.run(dir, new String[0], "ice.ssl.CertListGenerator", "ca.der");
		assertTrue(new File(dir, "cacerts.cel").isFile());
		ProgramProcess.run(dir, new String[0], "ice.ssl.CertListGenerator", "-d");

		String[] lines = new String(Files.readAllBytes(new File(dir, "cert1").toPath()), StandardCharsets.UTF_8).split("\n");
		// The name is expected in the reverse of the -dname order given, C first and CN last.
		assertEquals("C=FR, O=Lanvebex, CN=Test CA", lines[0]);
		assertEquals("C=FR, O=Lanvebex, CN=Test CA", lines[1]);
		assertEquals("-----BEGIN CERTIFICATE-----", lines[2]);
		// Only one certificate was packed, so -d must write cert1 and nothing more.
		assertTrue(!new File(dir, "cert2").exists());
	}

	private static void run(File dir, String... cmd) throws Exception {
		// stderr is merged into stdout and both are discarded, so a chatty keytool cannot block on
		// a full pipe; only the exit code is checked, and it must be 0.
		Process p = new ProcessBuilder(cmd).directory(dir).redirectErrorStream(true)
			.redirectOutput(ProcessBuilder.Redirect.DISCARD).start();
		assertEquals(0, p.waitFor());
	}

	@Test
	public void readsANonAsciiNameOfACertificate() throws Exception {
		File dir = Files.createTempDirectory("certs").toFile();
		String keytool = System.getProperty("java.home") + File.separator + "bin" + File.separator + "keytool";
		// keytool writes a name that is not printable ASCII as a UTF8String
		run(dir, keytool, "-genkeypair", "-alias", "ca", "-keyalg", "RSA", "-keysize", "2048", "-validity", "30",
			"-dname", "CN=\\C3\\89quipe CA, O=Lanvebex, C=FR", "-keystore", "ca.p12", "-storetype", "PKCS12", "-storepass", "secret");
		run(dir, keytool, "-exportcert", "-alias", "ca", "-keystore", "ca.p12", "-storepass", "secret", "-file", "ca.der");

		// The stream is closed by try-with-resources even when parsing fails.
		try (InputStream in = new FileInputStream(new File(dir, "ca.der"))) {
			// The expected subject holds the name as one non-ASCII character, so the factory must
			// decode the UTF8String value instead of reading its bytes one by one.
			assertEquals("C=FR, O=Lanvebex, CN=\u00c9quipe CA",
				new X509CertificateFactory().generateCertificate(in).getSubjectDN().toString());
		}
	}
}
