/*
 * Backs every PPRAccess operation with SQL on three tables. WORKSPACE holds workspace rows,
 * WORKSPACEDOCUMENT holds document rows, and WORKSPACEHIERARCHY holds parent-to-child links;
 * children are read through WORKSPACECHILD. The constructor fixes the connection settings once.
 * After that, each query or update opens its own connection, binds positional parameters through
 * prepare, and closes the connection before returning, turning any SQLException into an
 * IllegalStateException. query converts each row into an ENOVMap through putAttributes, so callers
 * read results by attribute name and never by column name. There are no transactions across calls,
 * so a method that runs several updates, such as deleteWS, commits each one on its own.
 */
package com.lanvebex.enovcollaborativeworkspace.enovcwsinterfaces;

import com.lanvebex.PPRNBbase.uid.PortalUID;
import com.lanvebex.catjsystem.CATACL;
import com.lanvebex.catjsystem.CATSecurityToken;
import com.lanvebex.catjsystem.CATSession;
import com.lanvebex.catjsystem.CATSetting;
import com.lanvebex.catjsystem.CATUtilities;
import com.lanvebex.catjsystem.catjsyenv.CATEnvironment;
import com.lanvebex.catjsystem.catjsypo.CATIUser;
import com.lanvebex.enovcollaborativeworkspace.enovcwsutils.ENOVBLOBUtil;
import com.lanvebex.enovcollaborativeworkspace.enovcwsutils.GUIDGenerator;
import com.lanvebex.enovfederationaccess.enovfedeutils.ENOVContainer;
import com.lanvebex.enovfederationaccess.enovfedeutils.ENOVMap;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.ResultSetMetaData;
import java.sql.SQLException;
import java.sql.Statement;
import java.sql.Timestamp;
import java.sql.Types;

/**
 * The store of the collaborative workspaces, in a database reached by JDBC (PostgreSQL or
 * MariaDB): the tables of the schema workspace/schema.sql. The data source is the one named by
 * the setting "DSName" of the administrator's repository "WorkspaceDBConfig" ("jdbc/JSystem" when
 * unset); the environment of the session gives its connection: "&lt;DSName&gt;.URL", ".User" and
 * ".Password". The settings are those of the session current when the access is made.
 * <br>
 * A home workspace has the root code "0"; a workspace is read with "RichAtt:Workspace_ID" (also
 * as "RichAtt:Workspace_Child_ID"), _Name, _Description, _OwnerID, _ROOT, _ACL (the streamed
 * CATACL in binary text), _CreateDate; a document with "RichAtt:Document_ID", _Name, _Path,
 * _OwnerID, _Check, _Mimetype, _Size, _Classes, _CreateDate and the "RichAtt:Workspace_ID" holding it.
 */
public class PPRAccessImpl implements PPRAccess
{
	/** The root code of a home workspace. */
	public static final String HOME_ROOT = "0";

	/**
	 * Serves as the owner ID for the administrator's workspaces and as the user whose settings
	 * give the data source name.
	 */
	private static final String ADMINISTRATOR = "Administrator";
	/**
	 * Both column lists fix the order of the INSERT placeholders. insertWorkspace and CreateDoc
	 * pass their values in exactly this order, so any column added here must also be added there.
	 */
	private static final String WORKSPACE_COLUMNS = "WID, WNAME, WDESCRIPTION, WOWNER, WROOT, WACL, WCREATEDATE";
	private static final String DOCUMENT_COLUMNS = "DID, WID, DNAME, DPATH, DOWNER, DCHECK, DMIMETYPE, DSIZE, DCLASSES, DCREATEDATE";

	/**
	 * The connection settings are read once per instance, so a configuration change takes effect
	 * only when the factory builds a new instance.
	 */
	private final String _url;
	private final String _user;
	private final String _password;

	public PPRAccessImpl()
	{
		CATSession session = CATSession.getCurrentSession();
		CATEnvironment env = (session == null) ? null : session.getEnv();
		String dsName = "jdbc/JSystem";
		if (env != null)
		{
			try
			{
				// The setting is read from a copy of the environment whose setting path points at
				// the administrator, so every user gets the same data source. If reading fails,
				// the trace is printed and the default name is kept.
				CATEnvironment adminEnv = new CATEnvironment(env.getName());
				adminEnv.setValue("CATUserSettingPath", ADMINISTRATOR);
				dsName = new CATSetting(adminEnv, true).getString("WorkspaceDBConfig", "DSName", dsName);
			}
			catch (Exception e)
			{
				e.printStackTrace();
			}
		}
		// Each key is the data source name plus a suffix. For example, with DSName unset the URL
		// comes from "jdbc/JSystem.URL". With no session, all three values stay null.
		_url = (env == null) ? null : env.getValue(dsName + ".URL", null);
		_user = (env == null) ? null : env.getValue(dsName + ".User", null);
		_password = (env == null) ? null : env.getValue(dsName + ".Password", null);
	}

	//---------------------------------------------------------------- JDBC

	private Connection connect() throws SQLException
	{
		// A missing URL is raised as an SQLException so that it follows the same path as driver
		// errors: IllegalStateException in query and update, and false in testConnection.
		if (_url == null)
			throw new SQLException("No URL declared for the data source of the workspace store");
		return DriverManager.getConnection(_url, _user, _password);
	}

	private static PreparedStatement prepare(Connection iConnection, String iSQL, Object[] iParams) throws SQLException
	{
		PreparedStatement st = iConnection.prepareStatement(iSQL);
		// JDBC parameter indexes start at 1, so element i binds to placeholder i + 1.
		for (int i = 0; i < iParams.length; i++)
		{
			// A null is bound with setNull because setObject has no value from which to infer a
			// type.
			if (iParams[i] == null)
				st.setNull(i + 1, Types.NULL);
			else
				st.setObject(i + 1, iParams[i]);
		}
		return st;
	}

	/** The rows of a query, each as a map of its attributes ("RichAtt:..."). */
	private ENOVContainer query(String iSQL, Object[] iParams)
	{
		try
		{
			// Each call opens its own connection, and the finally block closes it even when the
			// statement throws.
			Connection c = connect();
			try
			{
				PreparedStatement st = prepare(c, iSQL, iParams);
				ResultSet rs = st.executeQuery();
				ResultSetMetaData md = rs.getMetaData();
				ENOVContainer result = new ENOVContainer();
				while (rs.next())
				{
					ENOVMap map = new ENOVMap();
					for (int i = 1; i <= md.getColumnCount(); i++)
					{
						Object value = rs.getObject(i);
						// Null column values are left out of the map, so getArgs returns null for
						// them.
						if (value != null)
							putAttributes(map, md.getColumnLabel(i).toUpperCase(), value.toString());
					}
					result.addElement(map);
				}
				st.close();
				return result;
			}
			finally
			{
				c.close();
			}
		}
		catch (SQLException e)
		{
			throw new IllegalStateException("Workspace store: " + e.getMessage(), e);
		}
	}

	/**
	 * Copies one column into every attribute name listed for it. WID fills both Workspace_ID and
	 * Workspace_Child_ID, and a column not in the table adds nothing. For example, WOWNER with
	 * value "u1" puts "u1" under "RichAtt:Workspace_OwnerID".
	 */
	private static void putAttributes(ENOVMap ioMap, String iColumn, String iValue)
	{
		String[][] names = {
				{ "WID", "Workspace_ID", "Workspace_Child_ID" }, { "WNAME", "Workspace_Name" },
				{ "WDESCRIPTION", "Workspace_Description" }, { "WOWNER", "Workspace_OwnerID" }, { "WROOT", "Workspace_ROOT" },
				{ "WACL", "Workspace_ACL" }, { "WCREATEDATE", "Workspace_CreateDate" }, { "WFATHER", "Workspace_Father_ID" },
				{ "DID", "Document_ID" }, { "DNAME", "Document_Name" }, { "DPATH", "Document_Path" },
				{ "DOWNER", "Document_OwnerID" }, { "DCHECK", "Document_Check" }, { "DMIMETYPE", "Document_Mimetype" },
				{ "DSIZE", "Document_Size" }, { "DCLASSES", "Document_Classes" }, { "DCREATEDATE", "Document_CreateDate" } };
		for (int i = 0; i < names.length; i++)
			if (names[i][0].equals(iColumn))
				for (int j = 1; j < names[i].length; j++)
					ioMap.put("RichAtt:" + names[i][j], iValue);
	}

	/** The first column of the first row, or null. */
	private String queryValue(String iSQL, Object[] iParams)
	{
		ENOVContainer rows = query(iSQL, iParams);
		if (rows.isEmpty())
			return null;
		ENOVMap row = (ENOVMap) rows.elementAt(0);
		// This relies on every caller selecting a single column. The map's values then all come
		// from that column; for WID there are two keys holding the same value.
		return row.isEmpty() ? null : (String) row.values().iterator().next();
	}

	/**
	 * Returns the number of rows affected; every caller here ignores it.
	 */
	private int update(String iSQL, Object[] iParams)
	{
		try
		{
			Connection c = connect();
			try
			{
				PreparedStatement st = prepare(c, iSQL, iParams);
				int count = st.executeUpdate();
				st.close();
				return count;
			}
			finally
			{
				c.close();
			}
		}
		catch (SQLException e)
		{
			throw new IllegalStateException("Workspace store: " + e.getMessage(), e);
		}
	}

	private static Timestamp now()
	{
		return new Timestamp(System.currentTimeMillis());
	}

	private static String streamACL(CATACL iACL)
	{
		try
		{
			ByteArrayOutputStream out = new ByteArrayOutputStream();
			((iACL == null) ? new CATACL() : iACL).stream(out);
			return CATUtilities.encodeBinary(out.toByteArray());
		}
		catch (IOException e)
		{
			throw new IllegalStateException(e.getMessage(), e);
		}
	}

	private void insertWorkspace(String iID, String iName, String iDescription, String iOwner, String iRoot, CATACL iACL)
	{
		// The values follow the WORKSPACE_COLUMNS order, and the creation date is the current
		// time.
		update("INSERT INTO WORKSPACE (" + WORKSPACE_COLUMNS + ") VALUES (?, ?, ?, ?, ?, ?, ?)",
				new Object[] { iID, iName, iDescription, iOwner, iRoot, streamACL(iACL), now() });
	}

	private static String newWorkspaceID(String iKind)
	{
		// Builds the ID from the kind, the "#Workspace_ID#" marker and a fresh GUID. Homes use the
		// kind "root"; other workspaces use "Workspace".
		return PortalUID.getPortalUID("Workspace", "default", iKind + "#Workspace_ID#" + GUIDGenerator.generate(), "Workspace")
				.toString();
	}

	//---------------------------------------------------------------- PPRAccess

	public String getArgs(ENOVMap iObject, String iAttribute)
	{
		// Adds the prefix to the attribute name. For example, getArgs(row, "Workspace_Name") reads
		// "RichAtt:Workspace_Name".
		return (iObject == null) ? null : (String) iObject.get("RichAtt:" + iAttribute);
	}

	public boolean testConnection()
	{
		try
		{
			Connection c = connect();
			try
			{
				// Waits at most ten seconds for the database to answer.
				return c.isValid(10);
			}
			finally
			{
				c.close();
			}
		}
		catch (SQLException e)
		{
			// Any failure counts as no connection, including an unset URL.
			return false;
		}
	}

	public void createTableandViews()
	{
		try
		{
			InputStream in = PPRAccessImpl.class.getClassLoader().getResourceAsStream("workspace/schema.sql");
			StringBuffer sql = new StringBuffer();
			String[] lines = new String(in.readAllBytes(), "UTF-8").split("\n");
			in.close();
			for (int i = 0; i < lines.length; i++)
			{
				// Text from "--" to the end of each line is dropped before splitting, so a ';'
				// inside a comment cannot split a statement.
				int comment = lines[i].indexOf("--");
				sql.append(comment < 0 ? lines[i] : lines[i].substring(0, comment)).append('\n');
			}
			Connection c = connect();
			try
			{
				Statement st = c.createStatement();
				// The script is split on ';' and empty pieces are skipped, such as the one after
				// the last ';'. Each statement runs in order on one connection.
				String[] statements = sql.toString().split(";");
				for (int i = 0; i < statements.length; i++)
					if (statements[i].trim().length() > 0)
						st.execute(statements[i].trim());
				st.close();
			}
			finally
			{
				c.close();
			}
		}
		catch (IOException e)
		{
			throw new IllegalStateException("Workspace store schema: " + e.getMessage(), e);
		}
		catch (SQLException e)
		{
			throw new IllegalStateException("Workspace store: " + e.getMessage(), e);
		}
	}

	/** Creates the administrator's home and, under it, his "Network" workspace when missing. */
	public void CreateContentAdmin()
	{
		// The home must exist first, because Network is linked under it.
		String home = CreateWorkspaceHomeIfNotExist(ADMINISTRATOR, null);
		// Network is created with root code "1", so a later lookup finds it by its name.
		if (getWIDFromTypeWorkspace("Network", ADMINISTRATOR) == null)
			CreateWSChildWithWID("Network", ADMINISTRATOR, null, home, newWorkspaceID("Workspace"), "1");
	}

	public ENOVMap getAllFromWorkspace(String iWorkspaceID)
	{
		ENOVContainer rows = query("SELECT " + WORKSPACE_COLUMNS + " FROM WORKSPACE WHERE WID = ?", new Object[] { iWorkspaceID });
		// Returns null for an unknown ID; IsWSAuthorized relies on this to deny access.
		return rows.isEmpty() ? null : (ENOVMap) rows.elementAt(0);
	}

	public ENOVContainer getAllFromDocument(String iDocumentID)
	{
		return query("SELECT " + DOCUMENT_COLUMNS + " FROM WORKSPACEDOCUMENT WHERE DID = ?", new Object[] { iDocumentID });
	}

	public ENOVContainer getAllWSChild(String iWorkspaceID)
	{
		// Reads WFATHER as well, so each row also carries Workspace_Father_ID.
		return query("SELECT " + WORKSPACE_COLUMNS + ", WFATHER FROM WORKSPACECHILD WHERE WFATHER = ? ORDER BY WCREATEDATE, WNAME",
				new Object[] { iWorkspaceID });
	}

	public ENOVContainer getAllWorkspaceRoot(String iRootID)
	{
		return query("SELECT " + WORKSPACE_COLUMNS + " FROM WORKSPACE WHERE WROOT = ? ORDER BY WCREATEDATE, WNAME",
				new Object[] { iRootID });
	}

	public ENOVContainer getAllWS(String iName, String iOwnerID)
	{
		// '*' becomes SQL's '%', and a null or empty name matches every name; homes are always
		// left out. For example, "Proj*" becomes "Proj%".
		String pattern = (iName == null || iName.length() == 0) ? "%" : iName.replace('*', '%');
		return query("SELECT " + WORKSPACE_COLUMNS + " FROM WORKSPACE WHERE WOWNER = ? AND WNAME LIKE ? AND WROOT <> ? ORDER BY WNAME",
				new Object[] { iOwnerID, pattern, HOME_ROOT });
	}

	public ENOVContainer getDocsFromWSID(String iWorkspaceID)
	{
		return query("SELECT " + DOCUMENT_COLUMNS + " FROM WORKSPACEDOCUMENT WHERE WID = ? ORDER BY DCREATEDATE, DNAME",
				new Object[] { iWorkspaceID });
	}

	/** The documents of the folder iFolderID, a workspace held by iWorkspaceID. */
	public ENOVContainer getDocsFromWSID(String iWorkspaceID, String iFolderID)
	{
		// The documents are taken from iFolderID. They are returned only when the hierarchy links
		// iFolderID directly under iWorkspaceID; otherwise the result is empty.
		return query("SELECT " + DOCUMENT_COLUMNS + " FROM WORKSPACEDOCUMENT WHERE WID = ? AND EXISTS "
				+ "(SELECT 1 FROM WORKSPACEHIERARCHY WHERE WFATHER = ? AND WCHILD = ?) ORDER BY DCREATEDATE, DNAME",
				new Object[] { iFolderID, iWorkspaceID, iFolderID });
	}

	/**
	 * Returns the ID of the user's home; when he has none, it is created with the ID given (a new
	 * one when none is given), an empty ACL and the name "Home".
	 */
	public synchronized String CreateWorkspaceHomeIfNotExist(String iUserID, String iWorkspaceID)
	{
		// If a user has several homes, the oldest one is used.
		String home = queryValue("SELECT WID FROM WORKSPACE WHERE WOWNER = ? AND WROOT = ? ORDER BY WCREATEDATE",
				new Object[] { iUserID, HOME_ROOT });
		if (home == null)
		{
			home = (iWorkspaceID == null || iWorkspaceID.length() == 0) ? newWorkspaceID("root") : iWorkspaceID;
			insertWorkspace(home, "Home", null, iUserID, HOME_ROOT, null);
		}
		return home;
	}

	public String CreateWSChildWithWID(String iName, String iOwnerID, CATACL iACL, String iFatherID, String iWorkspaceID,
			String iCategory)
	{
		// The workspace row is inserted before the link is added, and the category becomes its
		// root code.
		insertWorkspace(iWorkspaceID, iName, null, iOwnerID, iCategory, iACL);
		AddWSInWSHomeIfNotExist(iFatherID, iWorkspaceID);
		return iWorkspaceID;
	}

	/** Creates the workspace iWorkspaceID of the administrator, of the root code iRootID, under his home. */
	public void CreateAdminFolder(String iName, String iDescription, String iWorkspaceID, String iRootID)
	{
		insertWorkspace(iWorkspaceID, iName, iDescription, ADMINISTRATOR, iRootID, null);
		// The administrator's home is created first if needed, so the link always has a parent.
		AddWSInWSHomeIfNotExist(CreateWorkspaceHomeIfNotExist(ADMINISTRATOR, null), iWorkspaceID);
	}

	/**
	 * The folder of the kind is the workspace of that name (or root code) of the session's user,
	 * made under his home when missing.
	 */
	public String CreateDocDefaultAdminFolder(String iName, String iPath, String iFolderKind, String iCheck, String iType)
	{
		CATSession session = CATSession.getCurrentSession();
		// With no current session, the folder and the document belong to the administrator.
		String user = (session == null) ? ADMINISTRATOR : session.getUserID();
		// The kind is looked up as a root code first and then as a name. If nothing matches, a
		// workspace of that name is created under the user's home with root code "1".
		String folder = getWIDFromTypeWorkspace(iFolderKind, user);
		if (folder == null)
			folder = CreateWSChildWithWID(iFolderKind, user, null, CreateWorkspaceHomeIfNotExist(user, null),
					newWorkspaceID("Workspace"), "1");
		String id = PortalUID.getPortalUID("Workspace", "default", "Document#Document_ID#" + GUIDGenerator.generate(), iType)
				.toString();
		// Returns null when the insert reported "KO".
		return "OK".equals(CreateDoc(id, iName, iPath, folder, user, iCheck, null)) ? id : null;
	}

	public String CreateDoc(String iDocumentID, String iName, String iPath, String iWorkspaceID, String iOwnerID,
			String iCheck, String iExtension)
	{
		// A size of -1 is stored as NULL, and no classes are recorded.
		return CreateDoc(iDocumentID, iName, iPath, iWorkspaceID, iOwnerID, iCheck, iExtension, -1, null);
	}

	/** Returns "OK", or "KO" when the document cannot be stored. */
	public String CreateDoc(String iDocumentID, String iName, String iPath, String iWorkspaceID, String iOwnerID,
			String iCheck, String iExtension, long iSize, String[] iClasses)
	{
		String classes = null;
		// The classes are joined with commas. For example, {"A", "B"} gives "A,B", while a null or
		// empty array stores NULL.
		for (int i = 0; iClasses != null && i < iClasses.length; i++)
			classes = (classes == null) ? iClasses[i] : classes + "," + iClasses[i];
		try
		{
			update("INSERT INTO WORKSPACEDOCUMENT (" + DOCUMENT_COLUMNS + ") VALUES (?, ?, ?, ?, ?, ?, ?, ?, ?, ?)",
					new Object[] { iDocumentID, iWorkspaceID, iName, iPath, iOwnerID, iCheck, iExtension,
							(iSize < 0) ? null : Long.valueOf(iSize), classes, now() });
			return "OK";
		}
		catch (IllegalStateException e)
		{
			e.printStackTrace();
			return "KO";
		}
	}

	public void AddWSInWSHomeIfNotExist(String iHomeID, String iWorkspaceID)
	{
		// The existence check keeps the same parent-to-child pair from being stored twice by this
		// path.
		if (!IsWSExistInWSHome(iHomeID, iWorkspaceID))
			update("INSERT INTO WORKSPACEHIERARCHY (WFATHER, WCHILD) VALUES (?, ?)", new Object[] { iHomeID, iWorkspaceID });
	}

	public boolean IsWSExistInWSHome(String iHomeID, String iWorkspaceID)
	{
		return queryValue("SELECT WFATHER FROM WORKSPACEHIERARCHY WHERE WFATHER = ? AND WCHILD = ?",
				new Object[] { iHomeID, iWorkspaceID }) != null;
	}

	public void DeleteWSHierarchy1entry(String iFatherID, String iWorkspaceID)
	{
		update("DELETE FROM WORKSPACEHIERARCHY WHERE WFATHER = ? AND WCHILD = ?", new Object[] { iFatherID, iWorkspaceID });
	}

	public boolean IsWSAuthorized(CATIUser iUser, String iWorkspaceID)
	{
		// The workspace is loaded before the null checks, so an unknown workspace is denied just
		// like a null user.
		ENOVMap workspace = getAllFromWorkspace(iWorkspaceID);
		if (iUser == null || workspace == null)
			return false;
		// The owner is always granted access, without the ACL being read.
		if (iUser.getID().equals(getArgs(workspace, "Workspace_OwnerID")))
			return true;
		CATACL acl = new CATACL();
		try
		{
			// If the stored ACL cannot be decoded, access is denied rather than failing.
			acl.unstream(new ENOVBLOBUtil(false).Decode_in_FileInputStream1Time(getArgs(workspace, "Workspace_ACL")));
		}
		catch (Exception e)
		{
			return false;
		}
		// Either the read right or the write right is enough to read.
		return acl.isAuthorized(iUser, CATSecurityToken.get("Read Access"))
				|| acl.isAuthorized(iUser, CATSecurityToken.get("Write Access"));
	}

	/** The workspace holding iWorkspaceID: the one of the user when several hold it; null for none. */
	public String getWS_FatherFromWS_Child(String iWorkspaceID, String iUserID)
	{
		// The parent rows are ordered by parent ID. The first row is kept unless a later one is
		// owned by iUserID, and then the last such row wins. For example, parents A (owned by x)
		// and B (owned by u) give B for user u and A for user z.
		ENOVContainer fathers = query("SELECT H.WFATHER, W.WOWNER FROM WORKSPACEHIERARCHY H JOIN WORKSPACE W ON W.WID = H.WFATHER "
				+ "WHERE H.WCHILD = ? ORDER BY H.WFATHER", new Object[] { iWorkspaceID });
		String father = null;
		for (int i = 0; i < fathers.size(); i++)
		{
			ENOVMap row = (ENOVMap) fathers.elementAt(i);
			if (father == null || getArgs(row, "Workspace_OwnerID").equals(iUserID))
				father = getArgs(row, "Workspace_Father_ID");
		}
		return father;
	}

	public String getWSFatherIDWithDID(String iDocumentID)
	{
		return queryValue("SELECT WID FROM WORKSPACEDOCUMENT WHERE DID = ?", new Object[] { iDocumentID });
	}

	/** The user's workspace whose root code, or else name, is iType; null for none. */
	public String getWIDFromTypeWorkspace(String iType, String iUserID)
	{
		// The root code is tried first and the name second, and within each the oldest workspace
		// wins. This is how "Network", stored with root code "1", is found by its name.
		String id = queryValue("SELECT WID FROM WORKSPACE WHERE WOWNER = ? AND WROOT = ? ORDER BY WCREATEDATE",
				new Object[] { iUserID, iType });
		if (id == null)
			id = queryValue("SELECT WID FROM WORKSPACE WHERE WOWNER = ? AND WNAME = ? ORDER BY WCREATEDATE",
					new Object[] { iUserID, iType });
		return id;
	}

	public String getWNameFromWID(String iWorkspaceID)
	{
		return queryValue("SELECT WNAME FROM WORKSPACE WHERE WID = ?", new Object[] { iWorkspaceID });
	}

	public String getNameDocFromDID(String iDocumentID)
	{
		return queryValue("SELECT DNAME FROM WORKSPACEDOCUMENT WHERE DID = ?", new Object[] { iDocumentID });
	}

	public void UpdateWSName(String iWorkspaceID, String iName)
	{
		update("UPDATE WORKSPACE SET WNAME = ? WHERE WID = ?", new Object[] { iName, iWorkspaceID });
	}

	public void UpdateWSACL(String iWorkspaceID, CATACL iACL)
	{
		update("UPDATE WORKSPACE SET WACL = ? WHERE WID = ?", new Object[] { streamACL(iACL), iWorkspaceID });
	}

	/** Deletes the workspace, its documents and the links from and to it. */
	public void deleteWS(String iWorkspaceID)
	{
		// The documents go first, then every link to or from the workspace, then the workspace row
		// itself. Each step commits on its own.
		update("DELETE FROM WORKSPACEDOCUMENT WHERE WID = ?", new Object[] { iWorkspaceID });
		update("DELETE FROM WORKSPACEHIERARCHY WHERE WFATHER = ? OR WCHILD = ?", new Object[] { iWorkspaceID, iWorkspaceID });
		update("DELETE FROM WORKSPACE WHERE WID = ?", new Object[] { iWorkspaceID });
	}

	public void deleteDocument(String iDocumentID, String iWorkspaceID)
	{
		update("DELETE FROM WORKSPACEDOCUMENT WHERE DID = ? AND WID = ?", new Object[] { iDocumentID, iWorkspaceID });
	}

	public void deleteDocWithDID(String iDocumentID)
	{
		update("DELETE FROM WORKSPACEDOCUMENT WHERE DID = ?", new Object[] { iDocumentID });
	}

	public void deleteContainWS(String iWorkspaceID)
	{
		// The walk is depth-first: each child is emptied and then deleted, and only then are this
		// workspace's own documents removed. The workspace itself and its link to its parent
		// remain.
		ENOVContainer children = getAllWSChild(iWorkspaceID);
		for (int i = 0; i < children.size(); i++)
		{
			String child = getArgs((ENOVMap) children.elementAt(i), "Workspace_ID");
			deleteContainWS(child);
			deleteWS(child);
		}
		update("DELETE FROM WORKSPACEDOCUMENT WHERE WID = ?", new Object[] { iWorkspaceID });
	}

	public void deleteContainAdministratorWS(String iKind)
	{
		// Nothing is deleted when the administrator has no workspace of that kind.
		String workspace = getWIDFromTypeWorkspace(iKind, ADMINISTRATOR);
		if (workspace != null)
			deleteContainWS(workspace);
	}
}
