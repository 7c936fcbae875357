/*
 * Implements the generic PPR web service for the workspace adapter. The document calls (create,
 * delete, stream, URL, logout) are forwarded to a fresh VaultCalls for the current session, after
 * logon has made sure a session token exists. Only getDocumentStream1 also reads the store,
 * through PPRAccess, to find the document's MIME type. sessionLogin and getUserInformation are
 * handled here, and every other method of the interface answers through unsupported with a failing
 * Status. No state is kept between calls beyond what the token register holds.
 */
package com.lanvebex.enovcollaborativeworkspace.services;

import com.lanvebex.PPRNBbase.uid.PortalUID;
import com.lanvebex.PPRNBregistry.services.register.WSRegisterManager;
import com.lanvebex.PPRNPEWS.utils.PPRReplicaServices;
import com.lanvebex.catjsystem.CATSession;
import com.lanvebex.catjsystem.CATTrace;
import com.lanvebex.catjsystem.catjsypo.CATIUser;
import com.lanvebex.catjsystem.catjsyreplica.AttributeDef;
import com.lanvebex.catjsystem.catjsyreplica.AttributeType;
import com.lanvebex.catjsystem.catjsyreplica.ClassDef;
import com.lanvebex.catjsystem.catjsyreplica.Instance;
import com.lanvebex.catjsystem.catjsyreplica.Replica;
import com.lanvebex.catjwsinfra.CATServiceException;
import com.lanvebex.catjwsinfra.SessionToken;
import com.lanvebex.catjwsinfra.SessionTokenHolder;
import com.lanvebex.catjwsinfra.catjwsitype.IntHolder;
import com.lanvebex.catjwsinfra.catjwsitype.ReplicaHolder;
import com.lanvebex.catjwsinfra.catjwsitype.StringHolder;
import com.lanvebex.enovcollaborativeworkspace.enovcwsinterfaces.PPRAccess;
import com.lanvebex.enovcollaborativeworkspace.enovcwsinterfaces.PPRAccessFactory;
import com.lanvebex.enovcollaborativeworkspace.enovcwsutils.GUIDGenerator;
import com.lanvebex.enovcollaborativeworkspace.enovcwsvault.VaultCalls;
import com.lanvebex.enovfederationaccess.enovfedeutils.ENOVContainer;
import com.lanvebex.enovfederationaccess.enovfedeutils.ENOVMap;
import com.lanvebex.pprgenericws.ClassAndExtensions;
import com.lanvebex.pprgenericws.ClassIdentifier;
import com.lanvebex.pprgenericws.ClassIdentifierArrayHolder;
import com.lanvebex.pprgenericws.DirEnum;
import com.lanvebex.pprgenericws.IPPRGenericServices2;
import com.lanvebex.pprgenericws.Identifier;
import com.lanvebex.pprgenericws.IdentifierArrayHolder;
import com.lanvebex.pprgenericws.IdentifierHolder;
import com.lanvebex.pprgenericws.MimeInfo;
import com.lanvebex.pprgenericws.MimeInfoHolder;
import com.lanvebex.pprgenericws.ModeClause;
import com.lanvebex.pprgenericws.PackageDefinitionArrayHolder;
import com.lanvebex.pprgenericws.PackageIdentifier;
import com.lanvebex.pprgenericws.SelectClause;
import com.lanvebex.pprgenericws.SelectExpression;
import com.lanvebex.pprgenericws.Status;
import com.lanvebex.pprgenericws.UserNamePassword;
import com.lanvebex.pprgenericws.pprvisualdef.PPRDisplayDefinitionArrayHolder;
import com.lanvebex.pprgenericws.pprvisualdef.PPRDisplayDefinitionHolder;

/**
 * The web service of the "Workspace" adapter (PPRAdapter.Workspace.WebService): the files of the
 * workspace documents, kept in the vault (VaultCalls), for the users of the workspace store.
 * A session opened by sessionLogin is registered as the adapter's session token; a call made
 * without a token opens one for the user of the current session, as the document access does
 * when the adapter has none. The calls work in the current session (its settings choose the
 * vault); the objects of the store are made by its own services (BookmarkService, PPRAccess).
 */
public class WorkspaceServicesImpl implements IPPRGenericServices2
{
	/**
	 * The name under which sessionLogin registers tokens with WSRegisterManager.
	 */
	private static final String ADAPTER = "Workspace";
	private static CATTrace _trace = CATTrace.getTrace("WorkspaceServices");

	/**
	 * Unsupported operations report failure in the Status text rather than by throwing, and they
	 * leave every holder argument unset; the message also goes to the WorkspaceServices trace.
	 */
	private static Status unsupported(String iMethod)
	{
		_trace.println(iMethod + " is not supported.");
		return new Status(iMethod + " unsupported - failed");
	}

	/** The token given, or the one of a session opened for the user of the current session. */
	private SessionToken logon(SessionToken iToken) throws CATServiceException
	{
		if (iToken != null)
			return iToken;
		// A missing token is never cached: each tokenless call logs in again and registers one
		// more token.
		String user = CATSession.getCurrentSession().getUserID();
		SessionTokenHolder holder = new SessionTokenHolder();
		// The user ID serves as both name and password. sessionLogin reads only the user name and
		// ignores the password and the null context.
		sessionLogin(new UserNamePassword(user, user), null, holder);
		return holder.getValue();
	}

	/**
	 * A new VaultCalls is built on every call, so a change of current session is picked up by the
	 * next call.
	 */
	private static VaultCalls vault()
	{
		return new VaultCalls(CATSession.getCurrentSession());
	}

	/** The user's login and name, in the class "User". */
	public Status getUserInformation(UserNamePassword upwd, ReplicaHolder result) throws CATServiceException
	{
		CATSession session = CATSession.getCurrentSession();
		// The user is resolved by login name through the session's PO. With no session, no PO or
		// no such login, the method returns a failing Status instead of throwing, and result stays
		// unset.
		CATIUser user = (session == null || session.getPO() == null) ? null : session.getPO().getUserFromLogin(upwd.getUserName());
		if (user == null)
			return new Status("getUserInformation KO: unknown user " + upwd.getUserName());
		// The result is a replica holding one class, User, with two String attributes, Login and
		// Name, and a single instance of that class.
		Replica replica = new Replica("UserInformation");
		ClassDef userClass = replica.createClassDef("User");
		userClass.getAttributes().add(new AttributeDef("Login", AttributeType.String));
		userClass.getAttributes().add(new AttributeDef("Name", AttributeType.String));
		Instance instance = userClass.createInstance();
		PPRReplicaServices.setInstanceValue(instance, "Login", user.getLogin());
		PPRReplicaServices.setInstanceValue(instance, "Name", user.getName());
		result.setValue(replica);
		return new Status("getUserInformation OK");
	}

	/** Opens a session for the user, registered as the session token of the adapter. */
	public Status sessionLogin(UserNamePassword upwd, Replica context, SessionTokenHolder token) throws CATServiceException
	{
		// The token text is the user name, a hyphen and a fresh GUID, so two logins of the same
		// user still get distinct tokens; for example, user name "u1" gives "u1-" followed by the
		// GUID.
		SessionToken newToken = new SessionToken(upwd.getUserName() + "-" + GUIDGenerator.generate());
		token.setValue(newToken);
		// The token is registered under the adapter name in the register of the current session.
		WSRegisterManager.getRegisterManager(CATSession.getCurrentSession()).registerSessionToken(ADAPTER, newToken);
		return new Status("sessionLogin OK");
	}

	public Status sessionLogout(SessionToken token) throws CATServiceException
	{
		// Without a token, this first opens and registers a new session, then logs that one out.
		return vault().sessionLogout(logon(token));
	}

	/** Stores the files of the "Document" instances in the vault; gives their identifiers. */
	public Status createObjects(SessionToken token, Replica newObject, IdentifierArrayHolder uuid) throws CATServiceException
	{
		return vault().createObjects(CATSession.getCurrentSession(), logon(token), newObject, uuid);
	}

	public Status deleteObjects(SessionToken token, Identifier[] uuid) throws CATServiceException
	{
		return vault().deleteObjects(logon(token), uuid);
	}

	/** The file of a workspace document, as the "Document_BLOB" of the class "Document". */
	public Status getDocumentStream(SessionToken token, Identifier uuid, ReplicaHolder strlen) throws CATServiceException
	{
		return vault().getDocumentStream(logon(token), uuid, strlen);
	}

	/**
	 * As getDocumentStream; the MIME information is the extension of the document: its own, else
	 * the type of the vaulted file it stands for.
	 */
	public Status getDocumentStream1(SessionToken token, Identifier uuid, MimeInfoHolder mimeinfo, ReplicaHolder strlen)
			throws CATServiceException
	{
		// The stream is fetched first, and its Status is returned whatever the MIME lookup below
		// finds. When the store has no matching document, mimeinfo is left unset.
		Status status = getDocumentStream(token, uuid, strlen);
		PPRAccess access = PPRAccessFactory.getAccess();
		// A PortalUID is parsed from the identifier; if parsing fails, no lookup is made.
		PortalUID document = PortalUID.getPortalUID(new String(uuid.getIdentifier()));
		// Parameters are stripped so the store is queried by the bare document ID.
		ENOVContainer found = (document == null) ? null : access.getAllFromDocument(document.toStringWithoutParameters());
		if (found != null && !found.isEmpty())
		{
			// Only the first document found is used.
			ENOVMap map = (ENOVMap) found.elementAt(0);
			String extension = access.getArgs(map, "Document_Mimetype");
			// Document_Path is consulted only when no Document_Mimetype is stored, and its
			// PortalUID type then becomes the extension. With neither value, a MimeInfo with a
			// null extension is set.
			PortalUID file = (extension != null) ? null : PortalUID.getPortalUID(access.getArgs(map, "Document_Path"));
			if (file != null)
				extension = file.getType();
			mimeinfo.setValue(new MimeInfo(extension));
		}
		return status;
	}

	public Status getDocumentURL(SessionToken token, Identifier uuid, StringHolder url) throws CATServiceException
	{
		return vault().getDocumentURL(CATSession.getCurrentSession(), logon(token), uuid, url);
	}

	public Status getAttributesDefinition(SessionToken token, ClassIdentifier classId, ClassIdentifier[] childs,
			ModeClause accessmode, ReplicaHolder result) throws CATServiceException
	{
		// This method and the similar ones below answer every call with a failing Status from
		// unsupported. Callers must check the Status, since nothing is thrown.
		return unsupported("getAttributesDefinition");
	}

	public Status getPackagesDefinition(SessionToken token, PackageDefinitionArrayHolder packagelist) throws CATServiceException
	{
		return unsupported("getPackagesDefinition");
	}

	public Status getClassesShortDefinition(SessionToken token, PackageIdentifier[] packages, ClassIdentifierArrayHolder classlist)
			throws CATServiceException
	{
		return unsupported("getClassesShortDefinition");
	}

	public Status getObject(SessionToken token, Identifier uuid, SelectClause mask, ReplicaHolder result) throws CATServiceException
	{
		return unsupported("getObject");
	}

	public Status queryObjectsCount(SessionToken token, SelectExpression searchexpr, IntHolder result) throws CATServiceException
	{
		return unsupported("queryObjectsCount");
	}

	public Status queryObjects(SessionToken token, SelectExpression searchexpr, int indexStart, int indexMax, ReplicaHolder result)
			throws CATServiceException
	{
		return unsupported("queryObjects");
	}

	public Status getAttributesDefinitions(SessionToken token, ClassAndExtensions[] classes, ModeClause mode, ReplicaHolder result)
			throws CATServiceException
	{
		return unsupported("getAttributesDefinitions");
	}

	public Status getAttributesDisplayDefinition(SessionToken token, ClassIdentifier classId, ClassIdentifier[] extensions,
			ModeClause mode, ReplicaHolder result, PPRDisplayDefinitionHolder displaydefinition) throws CATServiceException
	{
		return unsupported("getAttributesDisplayDefinition");
	}

	public Status getAttributesDisplayDefinitions(SessionToken token, ClassAndExtensions[] classes, ModeClause mode,
			ReplicaHolder result, PPRDisplayDefinitionArrayHolder displaydefinitions) throws CATServiceException
	{
		return unsupported("getAttributesDisplayDefinitions");
	}

	public Status getObjects(SessionToken token, Identifier[] uuids, SelectClause mask, ReplicaHolder result) throws CATServiceException
	{
		return unsupported("getObjects");
	}

	public Status createObject(SessionToken token, Replica newObject, IdentifierHolder uuid) throws CATServiceException
	{
		return unsupported("createObject");
	}

	public Status deleteObject(SessionToken token, Identifier uuid) throws CATServiceException
	{
		// The one supported single-object call wraps the identifier in a one-element array, so it
		// shares the token handling of deleteObjects.
		return deleteObjects(token, new Identifier[] { uuid });
	}

	public Status updateObjects(SessionToken token, Replica object) throws CATServiceException
	{
		return unsupported("updateObjects");
	}

	public Status expandObjectCount(SessionToken token, Identifier uuid, String rtyp, DirEnum dir, SelectExpression searchexpr,
			int depth, IntHolder result) throws CATServiceException
	{
		return unsupported("expandObjectCount");
	}

	public Status expandObject(SessionToken token, Identifier uuid, String rtyp, DirEnum dir, SelectExpression searchexpr,
			int depth, ReplicaHolder result) throws CATServiceException
	{
		return unsupported("expandObject");
	}

	public Status expandObjectsCount(SessionToken token, Identifier[] uuid, String rtyp, DirEnum dir, SelectExpression searchexpr,
			int depth, IntHolder result) throws CATServiceException
	{
		return unsupported("expandObjectsCount");
	}

	public Status expandObjects(SessionToken token, Identifier[] uuid, String rtyp, DirEnum dir, int depth,
			SelectExpression searchexpr, ReplicaHolder result) throws CATServiceException
	{
		return unsupported("expandObjects");
	}

	public Status getClassDefinition(SessionToken token, ClassIdentifier classId, ReplicaHolder result) throws CATServiceException
	{
		return unsupported("getClassDefinition");
	}
}
