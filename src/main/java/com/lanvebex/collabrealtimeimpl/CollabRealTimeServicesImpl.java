/*
 * Serves the generic PPR service interface, but only sessionLogin does real work: it asks the
 * token service to generate a token id and password for the calling user in the current session,
 * joins them, and returns the result through the token holder. Every other method ignores its
 * arguments and holders and returns a new Status with a fixed message. One static trace object,
 * shared by all instances, records calls to getUserInformation and sessionLogin. No method reads
 * or writes instance state, so calls need no particular order.
 */
package com.lanvebex.collabrealtimeimpl;

import com.lanvebex.catjsystem.CATSession;
import com.lanvebex.catjsystem.CATSetting;
import com.lanvebex.catjsystem.CATTrace;
import com.lanvebex.catjsystem.catjsyreplica.Replica;
import com.lanvebex.catjwsinfra.CATServiceException;
import com.lanvebex.catjwsinfra.SessionToken;
import com.lanvebex.catjwsinfra.SessionTokenHolder;
import com.lanvebex.catjwsinfra.catjwsitype.IntHolder;
import com.lanvebex.catjwsinfra.catjwsitype.ReplicaHolder;
import com.lanvebex.catjwsinfra.catjwsitype.StringHolder;
import com.lanvebex.enovcollaboration.enovcmyservices.authentification.ENOVTokenService;
import com.lanvebex.pprgenericws.ClassAndExtensions;
import com.lanvebex.pprgenericws.ClassIdentifier;
import com.lanvebex.pprgenericws.ClassIdentifierArrayHolder;
import com.lanvebex.pprgenericws.DirEnum;
import com.lanvebex.pprgenericws.IPPRGenericServices2;
import com.lanvebex.pprgenericws.Identifier;
import com.lanvebex.pprgenericws.IdentifierArrayHolder;
import com.lanvebex.pprgenericws.IdentifierHolder;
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
 * Implementation of the PPR generic services.
 * <br><b>Status</b>: Not implemented except SessionLogin to manage authentication with ENOVIA
 */

public class CollabRealTimeServicesImpl implements IPPRGenericServices2 
{
    // ================================================
    // Trace level
    // ------------------------------------------------
    private static CATTrace _trace = CATTrace.getTrace("realTimeServicesImpl");

    // ================================================
    // Settings
    // ------------------------------------------------
   	private CATSetting _settings;


	// ================================================
    // Implementation of the interface methods
    // ------------------------------------------------
    /* 
     * ********************************************************
     * Securities
     * ********************************************************
     *  
     */

    public Status getUserInformation(UserNamePassword unp, ReplicaHolder result ) throws CATServiceException
    {
    	Status res = null;
    	// Only the method name is traced; the user credentials are not logged.
    	_trace.println(" getUserInformation");
    	
    	// TODO
    	
    	res = new Status("Not Implemented");
    	// The result holder is never filled, so the caller gets back whatever value it held before
    	// the call.
    	return res;
    }


    /**
     * Returns a Status in both outcomes and fills the token holder only when generation succeeds,
     * so callers must check the Status before reading the holder. A null unp fails at getUserName
     * with a NullPointerException before any token work starts.
     */
    public Status sessionLogin(UserNamePassword unp, Replica settings, SessionTokenHolder token) throws CATServiceException
    {
    	Status status = null;
    	// The settings replica is never read, so the session and user name alone decide the
    	// generated token.
    	_trace.println(" SessionLogin - Communication server token generation ");
    	// settings and creedentials not used in this version

        // get user name and password
        String user = unp.getUserName();
        unp.getUserPassword();

        // get current session 
        CATSession session = CATSession.getCurrentSession();  
        
        // build the token using the real time collaboration server token service
        ENOVTokenService tksg = new ENOVTokenService();
        // The generator writes its results into these buffers, so they must be created empty
        // before the call and read only after it.
        StringBuffer myStr = new StringBuffer();     // returned token id
        StringBuffer myPwd = new StringBuffer();     // returned password
        // A return code of 1 is the only value treated as success; 0, negative or any other code
        // takes the failure branch.
        int rc = tksg.generate(session, user, myStr, myPwd);
        if( rc == 1)
        {
        	// The password is appended after a bar separator, so a token id abc and password xyz
        	// become the single string abc|xyz. A client splitting on the bar relies on the token
        	// id itself containing none.
        	myStr.append("|");  // shared token format
        	myStr.append(myPwd);
        	
            // returned token
            token.setValue(new SessionToken(myStr.toString()));
        	// Only the user name is traced, never the joined token string or the password.
        	_trace.println(" SessionLogin - generated token for " + user);

	    	// The Status text is the only signal of success; no flag or code is set elsewhere.
	    	status = new Status("sessionLogin OK");
        }
        else
        {
        	// On failure the token holder is left unset, and the different Status text is what
        	// tells the two outcomes apart.
        	status = new Status("sessionLogin K0)");
        }
        
    	// This method never throws by itself; any failure from the token service shows up only as
    	// a return code other than 1.
    	return status;
    }


    public Status sessionLogout(SessionToken token) throws CATServiceException
    {
    	// The token is never read, so no session or generated token is released by this call.
    	Status res = null;
    	
    	// TODO
    	
    	res = new Status("Not Implemented");
    	// The returned Status is newly built on every call and is not shared between callers.
    	return res;
    }

    /* 
     * ********************************************************
     * read schema
     * ********************************************************
     *  
     */

    public Status getPackagesDefinition(SessionToken token, PackageDefinitionArrayHolder results ) throws CATServiceException
    {
    	// The results holder is left as passed, so a caller reading it gets no package
    	// definitions.
    	Status res = null;
    	
    	// TODO
    	
    	res = new Status("Not Implemented");
    	return res;
    }


    public Status getClassesShortDefinition(SessionToken token, PackageIdentifier[] cids, ClassIdentifierArrayHolder results ) throws CATServiceException
    {
    	// Neither the package identifiers nor the results holder are touched, whatever array
    	// length is passed, including null or empty.
    	Status res = null;
    	
    	// TODO
    	
    	res = new Status("Not Implemented");
    	return res;
    }


    public Status getClassDefinition(SessionToken token, ClassIdentifier cid, ReplicaHolder results ) throws CATServiceException
    {
    	Status status = null;
    	
    	// TODO
    	
    	status = new Status("Not Implemented ");
    	return status;
    }


    public Status getAttributesDefinition(SessionToken token, ClassIdentifier cid, ClassIdentifier[] extenders, ModeClause mode, ReplicaHolder results ) throws CATServiceException
    {
    	Status res = null;
    	
    	// TODO
    	
    	res = new Status("Not Implemented");
    	// The mode clause and extenders are ignored, and the results holder stays unchanged.
    	return res;
    }


    public Status getAttributesDefinitions(SessionToken token, ClassAndExtensions[] exts, ModeClause mode, ReplicaHolder results ) throws CATServiceException
    {
    	Status res = null;
    	
    	// TODO
    	
    	res = new Status("Not Implemented");
    	return res;
    }


    public Status getAttributesDisplayDefinition(SessionToken token, ClassIdentifier cid, ClassIdentifier[] extenders, ModeClause mode, ReplicaHolder results, PPRDisplayDefinitionHolder displayDefinition ) throws CATServiceException
    {
    	Status res = null;
    	
    	// TODO
    	
    	res = new Status("Not Implemented");
    	// Neither output holder, the replica results or the display definition, is filled.
    	return res;
    }


    public Status getAttributesDisplayDefinitions(SessionToken token, ClassAndExtensions[] exts, ModeClause mode, ReplicaHolder results, PPRDisplayDefinitionArrayHolder displayDefinitions ) throws CATServiceException
    {
    	Status res = null;
    	
    	// TODO
    	
    	res = new Status("Not Implemented");
    	// Like the single-class variant, this leaves both array and replica holders untouched.
    	return res;
    }


    /* 
     * ********************************************************
     * create objects
     * ********************************************************
     *  
     */

    public Status createObject(SessionToken token, Replica inputs, IdentifierHolder id ) throws CATServiceException
    {
    	Status result = null;
    	
    	// TODO
    	
    	result = new Status("Not Implemented");
    	// No object is created and the id holder receives no identifier.
    	return result;
    }


    public Status createObjects(SessionToken token, Replica inputs, IdentifierArrayHolder ids ) throws CATServiceException
    {
    	Status result = null;
    	
    	// TODO
    	
    	result = new Status("Not Implemented");
    	// The inputs replica is not read, so no identifiers are produced for the ids holder.
    	return result;
    }


    /* 
     * ********************************************************
     * delete objects
     * ********************************************************
     *  
     */

    public Status deleteObject(SessionToken token, Identifier id) throws CATServiceException
    {
    	Status result = null;
    	
    	// TODO
    	
    	result = new Status("Not Implemented");
    	// The identifier is ignored, so nothing is deleted, even for a null id.
    	return result;
    }


    public Status deleteObjects(SessionToken token, Identifier[] ids) throws CATServiceException
    {
    	Status result = null;
    	
    	// TODO
    	
    	result = new Status("Not Implemented");
    	// An empty, null or duplicate-filled ids array all give the same Status.
    	return result;
    }


    /* 
     * ********************************************************
     * update objects
     * ********************************************************
     *  
     */

    public Status updateObjects(SessionToken token, Replica attribute) throws CATServiceException
    {
    	Status result = null;
    	
    	// TODO
    	
    	result = new Status("Not Implemented");
    	// The attribute replica is never applied, and no object changes.
    	return result;
    }


    /* 
     * ********************************************************
     * Read object attributes
     * ********************************************************
     *  
     */

    public Status getObject(SessionToken token, Identifier id, SelectClause attrs, ReplicaHolder results ) throws CATServiceException
    {
    	Status result = null;
    	
    	// TODO
    	
    	result = new Status("Not implemented");
    	return result;
    }


    public Status getObjects(SessionToken token, Identifier[] ids, SelectClause attrs, ReplicaHolder results ) throws CATServiceException
    {
    	Status result = null;
    	
    	// TODO
    	
    	result = new Status("Not Implemented");
    	return result;
    }


    public Status queryObjectsCount(SessionToken token, SelectExpression exp, IntHolder count) throws CATServiceException
    {
    	Status result = null;
    	
    	// TODO
    	
    	result = new Status("Not Implemented");
    	// The count holder keeps its prior value, so it gives no number of matching objects.
    	return result;
    }


    public Status queryObjects(SessionToken token, SelectExpression exp, int limit, int start, ReplicaHolder results ) throws CATServiceException
    {
    	Status result = null;
    	
    	// TODO
    	
    	result = new Status("Not Implemented");
    	// The limit and start arguments are not checked, so negative or zero values give the same
    	// Status as any others.
    	return result;
    }


    public Status expandObjectCount(SessionToken token, Identifier id, String clazz, DirEnum dir, SelectExpression exp, int nbMax, IntHolder count ) throws CATServiceException
    {
    	Status result = null;
    	
    	// TODO
    	
    	result = new Status("Not Implemented");
    	// The nbMax bound and direction are ignored, and count stays as passed.
    	return result;
    }


    public Status expandObject(SessionToken token, Identifier id, String clazz, DirEnum dir, SelectExpression exp, int limit, ReplicaHolder objs ) throws CATServiceException
    {
    	Status result = null;
    	
    	// TODO
    	
    	result = new Status("Not Implemented");
    	// No expansion takes place and the objs holder is left unchanged.
    	return result;
    }


    public Status expandObjectsCount(SessionToken token, Identifier[] ids, String clazz, DirEnum dir, SelectExpression exp, int nbMax, IntHolder count ) throws CATServiceException
    {
    	Status result = null;
    	
    	// TODO
    	
    	result = new Status("Not Implemented");
    	// The count holder is not written, whatever the size of the ids array.
    	return result;
    }


    public Status expandObjects(SessionToken token, Identifier[] ids, String clazz, DirEnum dir, int limit, SelectExpression exp, ReplicaHolder results ) throws CATServiceException
    {
    	Status result = null;
    	
    	// TODO
    	
    	result = new Status("Not Implemented");
    	// In this overload limit comes before exp, but neither is read, so their order has no
    	// effect here.
    	return result;
    }


    public Status getDocumentStream(SessionToken sessionToken, Identifier id, ReplicaHolder contents ) throws CATServiceException
    {
    	Status result = null;
    	
    	// TODO
    	
    	result = new Status("Not Implemented");
    	// The contents holder receives no stream data.
    	return result;
    }


    public Status getDocumentStream1(SessionToken token, Identifier id, MimeInfoHolder mimeintHolder, ReplicaHolder holder ) throws CATServiceException
    {
    	Status result = null;
    	
    	// TODO
    	
    	result = new Status("Not Implemented");
    	// Neither the MIME info holder nor the content holder is filled.
    	return result;
    }


    public Status getDocumentURL(SessionToken token, Identifier id, StringHolder url ) throws CATServiceException
    {
    	Status result = null;
    	
    	// TODO
    	
    	result = new Status("Not Implemented");
    	// The url holder keeps whatever string it held before the call.
    	return result;
    }


}
