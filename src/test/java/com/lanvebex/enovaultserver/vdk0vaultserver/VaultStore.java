package com.lanvebex.enovaultserver.vdk0vaultserver;

import com.lanvebex.catweb.base.util.ProgramProcess;
import com.lanvebex.enovaultclientjava.jnivault.OID;
import com.lanvebex.enovaultclientjava.vaultjavacorba_c.IVSCommunicationHelper;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.Statement;
import java.util.ArrayList;
import java.util.List;
import java.util.Properties;

import org.omg.CORBA.ORB;
import org.omg.CORBA.SystemException;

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
		p.setProperty("VaultServer_TimeOut", "-1");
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
	 * Starts, each in a JVM of its own, the Orbix daemon on a free port and the vault server on
	 * this store as it runs past its licence check (VaultServerBehindCheck), registered with that
	 * daemon (their output in daemon.log and vault.log of the store's folder); returns the daemon's
	 * port once a vault client binds the server. The processes go in ioProcesses, for the caller
	 * to end.
	 */
	public int startServer(List<Process> ioProcesses) throws Exception {
		int daemonPort;
		try (ServerSocket s = new ServerSocket(0)) {
			daemonPort = s.getLocalPort();
		}
		File file = new File(dir, "VaultServer.properties");
		Properties p = new Properties();
		try (InputStream in = new FileInputStream(file)) {
			p.load(in);
		}
		p.setProperty("VaultServer_DaemonPort", String.valueOf(daemonPort));
		try (FileOutputStream out = new FileOutputStream(file)) {
			p.store(out, "vault store of a test");
		}
		String[] daemon = { "-OrbixWeb.IT_ORBIXD_PORT=" + daemonPort, "-OrbixWeb.IT_ORBIXD_IIOP_PORT=" + daemonPort };
		start(ioProcesses, "daemon.log", new String[0], "IE.Gallerel.OrbixWeb.Activator.Activator", "-u", daemon[0], daemon[1],
			"-OrbixWeb.IT_IMP_REP_PATH=" + dir, "-OrbixWeb.IT_LOCATOR_PATH=" + dir);
		for (int i = 0;; i++) {
			try {
				new Socket("localhost", daemonPort).close();
				break;
			} catch (IOException notYet) {
				if (i == 300)
					throw notYet;
				Thread.sleep(100);
			}
		}
		start(ioProcesses, "vault.log", new String[] { "-DVaultServer_PropertiesFilePath=" + dir,
			"-DVaultServer_PropertiesFileName=VaultServer.properties" }, VaultServerBehindCheck.class.getName(), daemon);
		// The vault server registers with the daemon a moment after it starts: bound as the vault
		// client binds it.
		System.setProperty("org.omg.CORBA.ORBClass", "IE.Gallerel.OrbixWeb.CORBA.ORB");
		System.setProperty("org.omg.CORBA.ORBSingletonClass", "IE.Gallerel.OrbixWeb.CORBA.singletonORB");
		IE.Gallerel.OrbixWeb.CORBA.ORB orb = (IE.Gallerel.OrbixWeb.CORBA.ORB) ORB.init(new String[0], null);
		orb.setConfigItem("IT_ORBIXD_PORT", String.valueOf(daemonPort));
		orb.setConfigItem("IT_ORBIXD_IIOP_PORT", String.valueOf(daemonPort));
		for (int i = 0;; i++) {
			try {
				IVSCommunicationHelper.bind("0:" + p.getProperty("VaultServer_Name"), "localhost", orb);
				return daemonPort;
			} catch (SystemException notYet) {
				if (i == 150)
					throw notYet;
				Thread.sleep(200);
			}
		}
	}

	private void start(List<Process> ioProcesses, String log, String[] options, String mainClass, String... args) throws IOException {
		ioProcesses.add(ProgramProcess.builder(dir, options, mainClass, args).redirectErrorStream(true)
			.redirectOutput(new File(dir, log)).start());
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
