package com.lanvebex.enovaultserver.vdk0vaultserver;

import com.lanvebex.catweb.base.util.ProgramProcess;
import com.lanvebex.enovaultclientjava.jnivault.OID;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.Statement;
import java.util.ArrayList;
import java.util.List;
import java.util.Properties;

/**
 * A vault store made for a test: the vault tables, made anew from the schema files of the
 * resources, in the PostgreSQL database "vault" or the MariaDB database "VAULT" that .ci/run
 * starts on localhost (user vault, password vault), the document folders, and the
 * VaultServer.properties that names them.
 */
public class VaultStore {
	public static final String POSTGRESQL = "postgresql";
	public static final String MARIADB = "mariadb";

	/** Holds VaultServer.properties and the folders secured, tmp and ftindex. */
	public final File dir;
	public final String vendor;

	public VaultStore(String vendor) throws Exception {
		this.vendor = vendor;
		dir = Files.createTempDirectory("vault-" + vendor).toFile();
		Properties p = new Properties();
		p.setProperty("VaultServer_Name", "VaultServer");
		p.setProperty("VaultServer_DBVendor", vendor);
		p.setProperty("VaultServer_DBName", schema());
		p.setProperty("VaultServer_DBSchema", schema());
		p.setProperty("VaultServer_DBURL", url());
		p.setProperty("VaultServer_DBDriver", POSTGRESQL.equals(vendor) ? "org.postgresql.Driver" : "org.mariadb.jdbc.Driver");
		p.setProperty("VaultServer_DBTransIsoLevel", "TRANSACTION_READ_COMMITTED");
		p.setProperty("VaultServer_DBUser", "vault");
		p.setProperty("VaultServer_DBPassword", "vault");
		p.setProperty("VaultServer_IsDBPasswordEncrypted", "false");
		p.setProperty("VaultServer_DBMINPoolSize", "1");
		p.setProperty("VaultServer_DBMAXPoolSize", "4");
		p.setProperty("VaultServer_ThreadNumber", "2");
		p.setProperty("VaultServer_Default_Secured_StorageLocation", folder("secured"));
		p.setProperty("VaultServer_Default_Tmp_StorageLocation", folder("tmp"));
		p.setProperty("VaultServer_FullText_INDEXER_DIR", folder("ftindex"));
		p.setProperty("CATICPath", dir.getPath());
		FileOutputStream out = new FileOutputStream(new File(dir, "VaultServer.properties"));
		p.store(out, "vault store of a test");
		out.close();
		createTables();
	}

	private String folder(String name) {
		File f = new File(dir, name);
		f.mkdir();
		return f.getPath();
	}

	/** The code names its tables <SCHEMA>.<TABLE> in capitals; PostgreSQL folds them to lower case. */
	private String schema() {
		return POSTGRESQL.equals(vendor) ? "vault" : "VAULT";
	}

	public String url() {
		return POSTGRESQL.equals(vendor) ? "jdbc:postgresql://localhost:5432/vault" : "jdbc:mariadb://localhost:3306/VAULT";
	}

	public Connection connect() throws Exception {
		return DriverManager.getConnection(url(), "vault", "vault");
	}

	private void createTables() throws Exception {
		List<String> statements = new ArrayList<String>();
		String file;
		if (POSTGRESQL.equals(vendor)) {
			statements.add("DROP SCHEMA IF EXISTS vault CASCADE");
			statements.add("CREATE SCHEMA vault");
			statements.add("SET search_path TO vault");
			file = "vault/schema.sql";
		} else {
			statements.add("DROP TABLE IF EXISTS VAULTDOCUMENT, VAULTDELDOCUMENT, VAULTDOCACCESS, VAULTDOCRESA, VAULTCHK, VAULTLINK");
			file = "vault/schema-mariadb.sql";
		}
		InputStream in = getClass().getClassLoader().getResourceAsStream(file);
		StringBuilder sql = new StringBuilder();
		for (String line : new String(in.readAllBytes(), StandardCharsets.UTF_8).split("\n")) {
			int comment = line.indexOf("--");
			sql.append(comment < 0 ? line : line.substring(0, comment)).append('\n');
		}
		in.close();
		for (String s : sql.toString().split(";"))
			if (s.trim().length() > 0)
				statements.add(s.trim());
		Connection c = connect();
		try {
			Statement st = c.createStatement();
			for (String s : statements)
				st.execute(s);
			st.close();
		} finally {
			c.close();
		}
	}

	/** Opens the vault session on this store, as the vault server does at its start. */
	public VSSession open() throws Exception {
		VSSession session = new VSSession(dir.getPath(), "VaultServer.properties");
		session.open();
		return session;
	}

	/**
	 * Stores a document in a user session of its own, committed, and returns its OId.
	 */
	public byte[] store(final String name, final String mimeType, final byte[] content) throws Exception {
		final VSSession session = open();
		final byte[] docOId = newOId();
		onDispatcher(new Work() {
			public void run() throws Exception {
				byte[] us = newOId();
				IVSUserSession userSession = session.createIVSUserSession(us, newOId(), "vault", false);
				IVSDocument doc = userSession.createDocumentByOId(docOId, name, null, mimeType, name, null, null);
				doc.openWrite(us, content.length, true, null);
				doc.writeBlock(us, content, 0);
				doc.close(us, 0, 0, -1, false);
				userSession.prepare();
				userSession.commit();
				session.removeIVSUserSession(us);
			}
		});
		session.close();
		return docOId;
	}

	public static byte[] newOId() {
		byte[] oid = new byte[16];
		OID.getOID(oid);
		return oid;
	}

	public interface Work {
		void run() throws Exception;
	}

	/**
	 * Runs the work on a dispatcher thread, as the vault server runs every request: the dispatcher
	 * holds the data buffer that readBlock fills.
	 */
	public static void onDispatcher(final Work work) throws Exception {
		final Throwable[] failure = new Throwable[1];
		VSDispatcher dispatcher = new VSDispatcher() {
			public void run() {
				try {
					work.run();
				} catch (Throwable t) {
					failure[0] = t;
				}
			}
		};
		dispatcher.start();
		dispatcher.join();
		if (failure[0] instanceof Error)
			throw (Error) failure[0];
		if (failure[0] != null)
			throw (Exception) failure[0];
	}

	/**
	 * Runs a program of the tree in a JVM of its own on this store's properties, and returns what
	 * it printed once it has ended.
	 */
	public String run(String mainClass, String... args) throws Exception {
		ProcessBuilder pb = ProgramProcess.builder(dir, new String[] {
			"-DVaultServer_PropertiesFilePath=" + dir.getPath(), "-DVaultServer_PropertiesFileName=VaultServer.properties" },
			mainClass, args);
		return new String(ProgramProcess.output(pb.redirectErrorStream(true)), StandardCharsets.UTF_8);
	}
}
