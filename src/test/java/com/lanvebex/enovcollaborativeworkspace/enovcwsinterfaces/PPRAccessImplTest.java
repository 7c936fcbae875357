package com.lanvebex.enovcollaborativeworkspace.enovcwsinterfaces;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import com.lanvebex.catjsystem.CATACL;
import com.lanvebex.catjsystem.CATSession;
import com.lanvebex.catjsystem.CATSetting;
import com.lanvebex.catjsystem.SessionRequest;
import com.lanvebex.catjsystem.catjsyenv.CATEnvironment;
import com.lanvebex.catjsystem.catjsypo.CATPO;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.Statement;

import org.junit.BeforeClass;
import org.junit.Test;

/**
 * The rules of the workspace store that the workspace pages rest on, on PostgreSQL: who may read
 * a workspace, one home per user, the workspace holding another, and the store a session gets.
 */
public class PPRAccessImplTest {

	private static final String URL = "jdbc:postgresql://localhost:5432/vault";
	private static final CATPO po = new CATPO();

	@BeforeClass
	public static void newStore() throws Exception {
		CATEnvironment env = new CATEnvironment("Default");
		env.setValue("PPRAdapter.Workspace.Access", PPRAccessImpl.class.getName());
		env.setValue("jdbc/JSystem.URL", URL);
		env.setValue("jdbc/JSystem.User", "vault");
		env.setValue("jdbc/JSystem.Password", "vault");
		env.setValue("jdbc/Elsewhere.URL", "jdbc:postgresql://localhost:1/vault");
		env.save();
		Connection c = DriverManager.getConnection(URL, "vault", "vault");
		Statement st = c.createStatement();
		st.execute("DROP VIEW IF EXISTS WORKSPACECHILD");
		st.execute("DROP TABLE IF EXISTS WORKSPACEDOCUMENT, WORKSPACEHIERARCHY, WORKSPACE");
		c.close();
		serve("Administrator", new SessionRequest.Work() {
			public void run() {
				PPRAccessFactory.getAccess().createTableandViews();
				// Made again, it keeps what is there.
				PPRAccessFactory.getAccess().createTableandViews();
			}
		});
	}

	private static CATSession session(String user) {
		return new CATSession(po.getUserFromLogin(user), "en", "Default", po);
	}

	private static void serve(String user, SessionRequest.Work work) throws Exception {
		SessionRequest.serve(session(user), work);
	}

	/** An ACL granting one right to one user, as CATACL streams it. */
	private static CATACL grant(String user, String right) throws Exception {
		ByteArrayOutputStream bytes = new ByteArrayOutputStream();
		DataOutputStream out = new DataOutputStream(bytes);
		out.writeInt(1);
		out.writeInt(1);
		out.writeUTF(user);
		out.writeUTF(right);
		CATACL acl = new CATACL();
		acl.unstream(new ByteArrayInputStream(bytes.toByteArray()));
		return acl;
	}

	@Test
	public void theOwnerAndThoseTheACLGrantsMayReadAWorkspace() throws Exception {
		serve("alice", new SessionRequest.Work() {
			public void run() throws Exception {
				PPRAccess access = PPRAccessFactory.getAccess();
				String home = access.CreateWorkspaceHomeIfNotExist("alice", null);
				String read = access.CreateWSChildWithWID("Read", "alice", grant("bob", "Read Access"), home, home + "-read", "1");
				String write = access.CreateWSChildWithWID("Write", "alice", grant("bob", "Write Access"), home, home + "-write", "1");
				String own = access.CreateWSChildWithWID("Own", "alice", grant("carol", "Read Access"), home, home + "-own", "1");
				assertTrue(access.IsWSAuthorized(po.getUserFromLogin("alice"), own));
				assertTrue(access.IsWSAuthorized(po.getUserFromLogin("bob"), read));
				assertTrue(access.IsWSAuthorized(po.getUserFromLogin("bob"), write));
				assertFalse(access.IsWSAuthorized(po.getUserFromLogin("bob"), own));
				assertFalse(access.IsWSAuthorized(po.getUserFromLogin("bob"), home));
				assertFalse(access.IsWSAuthorized(po.getUserFromLogin("alice"), "UID/Workspace/default/none.Workspace"));
			}
		});
	}

	@Test
	public void aUserHasOneHomeAndAWorkspaceIsHeldByTheUsersOwn() throws Exception {
		serve("dave", new SessionRequest.Work() {
			public void run() throws Exception {
				PPRAccess access = PPRAccessFactory.getAccess();
				String home = access.CreateWorkspaceHomeIfNotExist("dave", "UID/Workspace/default/root%23Workspace_ID%23dave.Workspace");
				assertEquals(home, access.CreateWorkspaceHomeIfNotExist("dave", "UID/Workspace/default/root%23Workspace_ID%23other.Workspace"));
				String erin = access.CreateWorkspaceHomeIfNotExist("erin", null);
				assertFalse(erin.equals(home));
				assertNull(access.getWS_FatherFromWS_Child(home, "dave"));

				// A workspace of erin's, shared with dave and put in his home too.
				String shared = access.CreateWSChildWithWID("Shared", "erin", grant("dave", "Read Access"), erin, erin + "-s", "1");
				access.AddWSInWSHomeIfNotExist(home, shared);
				access.AddWSInWSHomeIfNotExist(home, shared);
				assertEquals(home, access.getWS_FatherFromWS_Child(shared, "dave"));
				assertEquals(erin, access.getWS_FatherFromWS_Child(shared, "erin"));
				assertEquals(1, access.getAllWSChild(home).size());

				// A document belongs to one workspace; its identifier is not taken twice.
				assertEquals("OK", access.CreateDoc("UID/Workspace/default/Document%23Document_ID%23d1.Document", "plan", null,
					shared, "erin", "NOCHECK-OUT", "pdf"));
				assertEquals("KO", access.CreateDoc("UID/Workspace/default/Document%23Document_ID%23d1.Document", "plan", null,
					home, "dave", "NOCHECK-OUT", "pdf"));
				assertEquals(shared, access.getWSFatherIDWithDID("UID/Workspace/default/Document%23Document_ID%23d1.Document"));
			}
		});
	}

	@Test
	public void aSessionKeepsItsStoreUntilTheConfigurationAsksForANewOne() throws Exception {
		serve("Administrator", new SessionRequest.Work() {
			public void run() throws Exception {
				CATSession session = CATSession.getCurrentSession();
				PPRAccess access = PPRAccessFactory.getAccess(session);
				assertSame(access, PPRAccessFactory.getAccess(session));
				assertTrue(access.testConnection());

				// The configuration panel saves another data source name and drops the session's store.
				CATEnvironment env = new CATEnvironment("Default");
				env.setValue("CATUserSettingPath", "Administrator");
				new CATSetting(env, true).setString("WorkspaceDBConfig", "DSName", "jdbc/Elsewhere", 0);
				try {
					session.removeProperty("PPRAccess_Session_Instance");
					PPRAccess other = PPRAccessFactory.getAccess(session);
					assertNotSame(access, other);
					assertFalse(other.testConnection());
				} finally {
					new CATSetting(env, true).setString("WorkspaceDBConfig", "DSName", "jdbc/JSystem", 0);
				}
			}
		});
	}
}
