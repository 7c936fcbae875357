/*
 * Stores, deletes, locates and reads workspace documents in a vault through the vault client
 * session API, and also checks that the vault can be reached. Each document operation opens a
 * vault session keyed on the caller's token id. It then works through a user session or a bound
 * document, and finishes with prepare, commit and end calls in that order. A stored document is
 * named to callers by a PortalUID string. Later calls resolve that UID through the PPR access
 * layer's Document_Path property back to a vault document name. No state is shared between calls
 * except the static trace.
 */
package com.lanvebex.enovcollaborativeworkspace.enovcwsvault;

import com.lanvebex.PPRNBbase.uid.PortalUID;
import com.lanvebex.PPRNBbase.uid.PortalUIDServices;
import com.lanvebex.PPRNBbase.utils.EncodeDecodeString;
import com.lanvebex.PPRNPEWS.utils.PPRReplicaServices;
import com.lanvebex.catjsystem.CATSession;
import com.lanvebex.catjsystem.CATSetting;
import com.lanvebex.catjsystem.CATTrace;
import com.lanvebex.catjsystem.catjsyenv.CATEnvironment;
import com.lanvebex.catjsystem.catjsyreplica.AttributeDef;
import com.lanvebex.catjsystem.catjsyreplica.AttributeDefList;
import com.lanvebex.catjsystem.catjsyreplica.AttributeType;
import com.lanvebex.catjsystem.catjsyreplica.ClassDef;
import com.lanvebex.catjsystem.catjsyreplica.ClassDefSet;
import com.lanvebex.catjsystem.catjsyreplica.Instance;
import com.lanvebex.catjsystem.catjsyreplica.InstanceSet;
import com.lanvebex.catjsystem.catjsyreplica.Replica;
import com.lanvebex.catjwsinfra.CATServiceException;
import com.lanvebex.catjwsinfra.SessionToken;
import com.lanvebex.catjwsinfra.catjwsitype.ReplicaHolder;
import com.lanvebex.catjwsinfra.catjwsitype.StringHolder;
import com.lanvebex.enovaultclientjava.vdk0vaultclient.ENOVIVaultDocument;
import com.lanvebex.enovaultclientjava.vdk0vaultclient.ENOVIVaultError;
import com.lanvebex.enovaultclientjava.vdk0vaultclient.ENOVIVaultSession;
import com.lanvebex.enovaultclientjava.vdk0vaultclient.ENOVIVaultSessionFactory;
import com.lanvebex.enovaultclientjava.vdk0vaultclient.ENOVIVaultUserSession;
import com.lanvebex.enovaultclientjava.vdk0vaultclient.VaultDocument;
import com.lanvebex.enovaultclientjava.vdk0vaultclient.VaultUserSession;
import com.lanvebex.enovcollaborativeworkspace.enovcwsinterfaces.PPRAccessFactory;
import com.lanvebex.enovcollaborativeworkspace.enovcwsinterfaces.VaultAccess;
import com.lanvebex.enovcollaborativeworkspace.enovcwsutils.GUIDGenerator;
import com.lanvebex.enovfederationaccess.enovfedeutils.ENOVMap;
import com.lanvebex.pprgenericws.Identifier;
import com.lanvebex.pprgenericws.IdentifierArrayHolder;
import com.lanvebex.pprgenericws.Status;
import com.lanvebex.pprnbpersistency.DocumentDescription;
import com.lanvebex.pprnbpersistency.FileDocumentStreamer;
import com.lanvebex.pprnbpersistency.exception.PersistencyException;

import java.io.UnsupportedEncodingException;
import java.util.Enumeration;
import java.util.StringTokenizer;
import java.util.Vector;

/**
 * Each public method is a self-contained request that opens and ends its own vault sessions.
 * Nothing is cached between calls, so the methods can be called in any order.
 */
public class VaultCalls implements VaultAccess 
{

	private Boolean debug=new Boolean(false);
	/**
	 * One trace channel shared by all instances and assigned once in the static initializer below.
	 * Every method writes progress and error banners to it, and isActivated() gates the more
	 * verbose lines.
	 */
	private static CATTrace _trace = null;

	static{
		_trace=	CATTrace.getTrace("VaultCalls");
	}

	/**
	 * The session argument is not kept. Every operation receives its session or token again as a
	 * parameter, so one instance can serve any caller.
	 */
	public VaultCalls(CATSession session){
	}
    
        /**
         * Returns the alias names known to the vault session factory, or null when the factory
         * returns null or throws. In both failure cases the reason goes only to the trace and
         * stderr, so callers must test for null before enumerating.
         */
        public Enumeration getVaultAliasNames() {
        Enumeration l_svVaultAliasNames = null;
        try {
            l_svVaultAliasNames = ENOVIVaultSessionFactory.getVaultAliasNames();
            if (null==l_svVaultAliasNames) {
	           _trace.println("  ERROR: <null == l_svVaultAliasNames>");
            } else {
                _trace.println("  INFO: l_svVaultAliasNames: <"+l_svVaultAliasNames+">");
            }
        } catch(ENOVIVaultError l_NIVE) {

            _trace.println("  ===========================================================");
            _trace.println("  ERROR: ENOVIVaultSessionFactory.getVaultAliasNames failed!");
            _trace.println("  ERROR: ENOVIVaultError exception: <"+l_NIVE.getMessage()+">");
            _trace.println("  -----------------------------------------------------------");
            l_NIVE.printStackTrace(System.err);
            _trace.println("  ===========================================================");
            
        } catch(Exception l_NIE) {
           
            _trace.println("  ===========================================================");
            _trace.println("  ERROR: ENOVIVaultSessionFactory.getVaultAliasNames failed!");
            _trace.println("  ERROR: Exception: <"+l_NIE.getMessage()+">");
            _trace.println("  -----------------------------------------------------------");
            l_NIE.printStackTrace(System.err);
            _trace.println("  ===========================================================");
        }
        return l_svVaultAliasNames;
    }   

	/**
	 * Runs a full vault session lifecycle to show the vault is reachable: resolve an alias, open a
	 * vault session, open a user session on that alias, prepare and commit it, and end it. It then
	 * prepares, commits and ends the vault session. The first failing step traces the error and
	 * returns status KO. Only when every step succeeds is the lower-case status ok returned.
	 */
	public com.lanvebex.pprgenericws.Status TestVaultConnection(CATSession session, SessionToken token) throws CATServiceException {

	    CATEnvironment l_ENV = session.getEnv();
        String l_svAlias = null;
        try{
            // Reads the CurrentVaultUsed entry of the WorkspaceDBConfig section with an empty
            // default. A settings failure is only printed, which leaves the alias null so the
            // fallback below takes over.
            CATSetting l_Prefs = new CATSetting(l_ENV, false);
            l_svAlias = l_Prefs.getString( "WorkspaceDBConfig", "CurrentVaultUsed", "");
        }catch(Exception e){
            e.printStackTrace();
        }
        
        // Both null and empty mean no workspace alias is set, so the factory's default alias is
        // used instead, and a throwing lookup fails the check with KO. A null default is only
        // traced and still becomes the alias, so the user session request below receives null.
        if(l_svAlias == null || l_svAlias.length() == 0){
        	String l_svDefaultVaultAliasName = null;
            try {
                l_svDefaultVaultAliasName = ENOVIVaultSessionFactory.getDefaultAliasName();
                if (null==l_svDefaultVaultAliasName) {
	                _trace.println("  ERROR: <null == l_svDefaultVaultAliasName>");
                } else {
                    _trace.println("  INFO: DefaultVaultAliasName: <"+l_svDefaultVaultAliasName+">");
                }
            } catch(ENOVIVaultError l_NIVE) {

                _trace.println("  ===========================================================");
                _trace.println("  ERROR: ENOVIVaultSessionFactory.getDefaultAliasName failed!");
                _trace.println("  ERROR: ENOVIVaultError exception: <"+l_NIVE.getMessage()+">");
                _trace.println("  -----------------------------------------------------------");
                l_NIVE.printStackTrace(System.err);
                _trace.println("  ===========================================================");
                return new com.lanvebex.pprgenericws.Status("KO");
            } catch(Exception l_NIE) {
                
                _trace.println("  ===========================================================");
                _trace.println("  ERROR: ENOVIVaultSessionFactory.getDefaultAliasName failed!");
                _trace.println("  ERROR: Exception: <"+l_NIE.getMessage()+">");
                _trace.println("  -----------------------------------------------------------");
                l_NIE.printStackTrace(System.err);
                _trace.println("  ===========================================================");
                return new com.lanvebex.pprgenericws.Status("KO");
            }
            
        	l_svAlias = l_svDefaultVaultAliasName;
        }
		// The vault session is keyed on the token's session id alone: the same value fills both
		// session id slots and the secured id. Options -1 and inquiry mode true are the same
		// values every method in this class passes.
		String l_svSessionId1 		= token.getSessionId();
		String l_svSessionId2 		= token.getSessionId();
		String l_svSecuredSessionId = token.getSessionId();
		int    l_siOptions 			= -1;
		boolean  l_isForInquiry 	= true;
		
		ENOVIVaultSession l_ENOVIVaultSession01=null;
		try{
			l_ENOVIVaultSession01 = ENOVIVaultSessionFactory.getVaultSession(l_svSessionId1, l_svSessionId2, l_svSecuredSessionId, l_siOptions, l_isForInquiry);
		    // A null session is only traced here. The getUserSession call in the next block then
		    // throws a NullPointerException, and that block's generic catch turns it into KO.
		    if (null==l_ENOVIVaultSession01) {
		        _trace.println("  ERROR: <null == l_ENOVIVaultSession01>");
		    } else {
		        _trace.println("  ENOVIVaultSessionFactory.getVaultSession(Name) OK.");
		    }
		} catch(ENOVIVaultError l_NIVE) {

            _trace.println("  ===========================================================");
            _trace.println("  ERROR: ENOVIVaultSessionFactory.getVaultSession(Name) failed!");
            _trace.println("  ERROR: ENOVIVaultError exception: <"+l_NIVE.getMessage()+">");
            _trace.println("  -----------------------------------------------------------");
            l_NIVE.printStackTrace(System.err);
            _trace.println("  ===========================================================");
            return new com.lanvebex.pprgenericws.Status("KO");
		} catch(Exception l_NIE) {
		   
            _trace.println("  ===========================================================");
            _trace.println("  ERROR: ENOVIVaultSessionFactory.getVaultSession(Name) failed!");
            _trace.println("  ERROR: Exception: <"+l_NIE.getMessage()+">");
            _trace.println("  -----------------------------------------------------------");
            l_NIE.printStackTrace(System.err);
            _trace.println("  ===========================================================");
            return new com.lanvebex.pprgenericws.Status("KO");
		}
		
        ENOVIVaultUserSession l_ENOVIVaultUserSession01=null;
        try {
    		String    l_svUserSessionOptions  = l_svAlias;
    		// The token key is the session id encoded with the platform default charset, so for
    		// non-ASCII ids the bytes depend on the JVM's default encoding.
    		byte[]    l_sbaTokenKey           = token.getSessionId().getBytes();
            l_ENOVIVaultUserSession01 = l_ENOVIVaultSession01.getUserSession(l_svUserSessionOptions, l_sbaTokenKey);
            if (null==l_ENOVIVaultUserSession01) {
	            _trace.println("  ERROR: <null == l_ENOVIVaultUserSession01>");
            } else {
                _trace.println("  ENOVIVaultSession.getUserSession OK.");
            }            
        } catch(ENOVIVaultError l_NIVE) {

            _trace.println("  ===========================================================");
            _trace.println("  ERROR: ENOVIVaultSession.getUserSession failed!");
            _trace.println("  ERROR: ENOVIVaultError exception: <"+l_NIVE.getMessage()+">");
            _trace.println("  -----------------------------------------------------------");
            l_NIVE.printStackTrace(System.err);
            _trace.println("  ===========================================================");
            return new com.lanvebex.pprgenericws.Status("KO");
        } catch(Exception l_NIE) {
           
            _trace.println("  ===========================================================");
            _trace.println("  ERROR: ENOVIVaultSession.getUserSession failed!");
            _trace.println("  ERROR: Exception: <"+l_NIE.getMessage()+">");
            _trace.println("  -----------------------------------------------------------");
            l_NIE.printStackTrace(System.err);
            _trace.println("  ===========================================================");
            return new com.lanvebex.pprgenericws.Status("KO");
        }

		try {
		    // The user session is prepared and committed before it is ended. It is ended on the
		    // vault session that created it before that vault session is itself prepared,
		    // committed and ended, so teardown runs in the reverse order of creation.
		    l_ENOVIVaultUserSession01.prepare();
		    _trace.println("  ENOVIVaultSession.prepare OK.");
		} catch(ENOVIVaultError l_NIVE) {

		    _trace.println("  ===========================================================");
		    _trace.println("  ERROR: ENOVIVaultSession.prepare failed!");
		    _trace.println("  ERROR: ENOVIVaultError exception: <"+l_NIVE.getMessage()+">");
		    _trace.println("  -----------------------------------------------------------");
		    l_NIVE.printStackTrace(System.err);
		    _trace.println("  ===========================================================");
            return new com.lanvebex.pprgenericws.Status("KO");
		} catch(Exception l_NIE) {
		   
		    _trace.println("  ===========================================================");
		    _trace.println("  ERROR: ENOVIVaultSession.prepare failed!");
		    _trace.println("  ERROR: Exception: <"+l_NIE.getMessage()+">");
		    _trace.println("  -----------------------------------------------------------");
		    l_NIE.printStackTrace(System.err);
		    _trace.println("  ===========================================================");
            return new com.lanvebex.pprgenericws.Status("KO");
		}
        
		try {
		    l_ENOVIVaultUserSession01.commit();
		    _trace.println("  ENOVIVaultSession.commit OK.");
		} catch(ENOVIVaultError l_NIVE) {

		    _trace.println("  ===========================================================");
		    _trace.println("  ERROR: ENOVIVaultSession.commit failed!");
		    _trace.println("  ERROR: ENOVIVaultError exception: <"+l_NIVE.getMessage()+">");
		    _trace.println("  -----------------------------------------------------------");
		    l_NIVE.printStackTrace(System.err);
		    _trace.println("  ===========================================================");
            return new com.lanvebex.pprgenericws.Status("KO");
		} catch(Exception l_NIE) {
		   
		    _trace.println("  ===========================================================");
		    _trace.println("  ERROR: ENOVIVaultSession.commit failed!");
		    _trace.println("  ERROR: Exception: <"+l_NIE.getMessage()+">");
		    _trace.println("  -----------------------------------------------------------");
		    l_NIE.printStackTrace(System.err);
		    _trace.println("  ===========================================================");
            return new com.lanvebex.pprgenericws.Status("KO");
		}

		try {
		    l_ENOVIVaultSession01.endUserSession(l_ENOVIVaultUserSession01);
		    _trace.println("  ENOVIVaultSession.endUserSession OK.");
		} catch(ENOVIVaultError l_NIVE) {

		    _trace.println("  ===========================================================");
		    _trace.println("  ERROR: ENOVIVaultSession.endUserSession failed!");
		    _trace.println("  ERROR: ENOVIVaultError exception: <"+l_NIVE.getMessage()+">");
		    _trace.println("  -----------------------------------------------------------");
		    l_NIVE.printStackTrace(System.err);
		    _trace.println("  ===========================================================");
            return new com.lanvebex.pprgenericws.Status("KO"); 
		} catch(Exception l_NIE) {
		   
		    _trace.println("  ===========================================================");
		    _trace.println("  ERROR: ENOVIVaultSession.endUserSession failed!");
		    _trace.println("  ERROR: Exception: <"+l_NIE.getMessage()+">");
		    _trace.println("  -----------------------------------------------------------");
		    l_NIE.printStackTrace(System.err);
		    _trace.println("  ===========================================================");
            return new com.lanvebex.pprgenericws.Status("KO"); 
		}
		// From here on only the vault session is used; the user session has already been handed
		// back through endUserSession.
		l_ENOVIVaultUserSession01=null;
		
		try {
		    l_ENOVIVaultSession01.prepare();
		    _trace.println("  ENOVIVaultSession.prepare OK.");
		} catch(ENOVIVaultError l_NIVE) {

		    _trace.println("  ===========================================================");
		    _trace.println("  ERROR: ENOVIVaultSession.prepare failed!");
		    _trace.println("  ERROR: ENOVIVaultError exception: <"+l_NIVE.getMessage()+">");
		    _trace.println("  -----------------------------------------------------------");
		    l_NIVE.printStackTrace(System.err);
		    _trace.println("  ===========================================================");
            return new com.lanvebex.pprgenericws.Status("KO");            
		} catch(Exception l_NIE) {
		   
		    _trace.println("  ===========================================================");
		    _trace.println("  ERROR: ENOVIVaultSession.prepare failed!");
		    _trace.println("  ERROR: Exception: <"+l_NIE.getMessage()+">");
		    _trace.println("  -----------------------------------------------------------");
		    l_NIE.printStackTrace(System.err);
		    _trace.println("  ===========================================================");
            return new com.lanvebex.pprgenericws.Status("KO");    
		}
    
		try {
		    l_ENOVIVaultSession01.commit();
		    _trace.println("  ENOVIVaultSession.commit OK.");
		} catch(ENOVIVaultError l_NIVE) {

		    _trace.println("  ===========================================================");
		    _trace.println("  ERROR: ENOVIVaultSession.commit failed!");
		    _trace.println("  ERROR: ENOVIVaultError exception: <"+l_NIVE.getMessage()+">");
		    _trace.println("  -----------------------------------------------------------");
		    l_NIVE.printStackTrace(System.err);
		    _trace.println("  ===========================================================");
            return new com.lanvebex.pprgenericws.Status("KO");            
		} catch(Exception l_NIE) {
		   
		    _trace.println("  ===========================================================");
		    _trace.println("  ERROR: ENOVIVaultSession.commit failed!");
		    _trace.println("  ERROR: Exception: <"+l_NIE.getMessage()+">");
		    _trace.println("  -----------------------------------------------------------");
		    l_NIE.printStackTrace(System.err);
		    _trace.println("  ===========================================================");
            return new com.lanvebex.pprgenericws.Status("KO");    
		}
		
		try {
		    // Last step of the lifecycle. Its generic catch writes a shorter banner without a
		    // stack trace but still returns KO.
		    ENOVIVaultSessionFactory.endVaultSession(l_ENOVIVaultSession01);
		    _trace.println("  ENOVIVaultSessionFactory.endVaultSession OK.");
		} catch(ENOVIVaultError l_NIVE) {

		    _trace.println("  ===========================================================");
		    _trace.println("  ERROR: ENOVIVaultSessionFactory.endUserSession failed!");
		    _trace.println("  ERROR: ENOVIVaultError exception: <"+l_NIVE.getMessage()+">");
		    _trace.println("  -----------------------------------------------------------");
		    l_NIVE.printStackTrace(System.err);
		    _trace.println("  ===========================================================");
		    return new com.lanvebex.pprgenericws.Status("KO");
		} catch(Exception l_NIE) {
	           
		    _trace.println("  ===========================================================");
		    _trace.println("  ERROR: ENOVIVaultSessionFactory.endUserSession failed!");
		    _trace.println("  ERROR: Exception: <"+l_NIE.getMessage()+">");
		    return new com.lanvebex.pprgenericws.Status("KO");
		}
		
		return new com.lanvebex.pprgenericws.Status("ok");
	}
	
	/*
	 * (non-Javadoc)
	 * @see com.lanvebex.enovcollaborativeworkspace.enovcwsinterfaces.VaultAccess#sessionLogout(com.lanvebex.catjwsinfra.SessionToken)
	 */
	public Status sessionLogout(SessionToken token) throws CATServiceException {
		
		// Opens a vault session for the token's id and at once prepares, commits and ends it, with
		// no user session in between. Any failing step returns KO. When all three steps succeed
		// the status text is Not Implemented, so a status other than KO is the only sign that
		// every step ran.
		String l_svSessionId1 		= token.getSessionId();
		String l_svSessionId2 		= token.getSessionId();
		String l_svSecuredSessionId = token.getSessionId();
		int    l_siOptions 			= -1;
		boolean  l_isForInquiry 	= true;
		
		ENOVIVaultSession l_ENOVIVaultSession01=null;
		try{
			l_ENOVIVaultSession01 = ENOVIVaultSessionFactory.getVaultSession(l_svSessionId1, l_svSessionId2, l_svSecuredSessionId, l_siOptions, l_isForInquiry);
		    // As in TestVaultConnection, a null session is only traced. The prepare call below
		    // then fails inside its own try and returns KO.
		    if (null==l_ENOVIVaultSession01) {
		        _trace.println("  ERROR: <null == l_ENOVIVaultSession01>");
		    } else {
		        _trace.println("  ENOVIVaultSessionFactory.getVaultSession(Name) OK.");
		    }
		} catch(ENOVIVaultError l_NIVE) {

            _trace.println("  ===========================================================");
            _trace.println("  ERROR: ENOVIVaultSessionFactory.getVaultSession(Name) failed!");
            _trace.println("  ERROR: ENOVIVaultError exception: <"+l_NIVE.getMessage()+">");
            _trace.println("  -----------------------------------------------------------");
            l_NIVE.printStackTrace(System.err);
            _trace.println("  ===========================================================");
            return new com.lanvebex.pprgenericws.Status("KO");
		} catch(Exception l_NIE) {
		   
            _trace.println("  ===========================================================");
            _trace.println("  ERROR: ENOVIVaultSessionFactory.getVaultSession(Name) failed!");
            _trace.println("  ERROR: Exception: <"+l_NIE.getMessage()+">");
            _trace.println("  -----------------------------------------------------------");
            l_NIE.printStackTrace(System.err);
            _trace.println("  ===========================================================");
            return new com.lanvebex.pprgenericws.Status("KO");
		}

		try {
		    l_ENOVIVaultSession01.prepare();
		    _trace.println("  ENOVIVaultSession.prepare OK.");
		} catch(ENOVIVaultError l_NIVE) {

		    _trace.println("  ===========================================================");
		    _trace.println("  ERROR: ENOVIVaultSession.prepare failed!");
		    _trace.println("  ERROR: ENOVIVaultError exception: <"+l_NIVE.getMessage()+">");
		    _trace.println("  -----------------------------------------------------------");
		    l_NIVE.printStackTrace(System.err);
		    _trace.println("  ===========================================================");
            return new com.lanvebex.pprgenericws.Status("KO");            
		} catch(Exception l_NIE) {
		   
		    _trace.println("  ===========================================================");
		    _trace.println("  ERROR: ENOVIVaultSession.prepare failed!");
		    _trace.println("  ERROR: Exception: <"+l_NIE.getMessage()+">");
		    _trace.println("  -----------------------------------------------------------");
		    l_NIE.printStackTrace(System.err);
		    _trace.println("  ===========================================================");
            return new com.lanvebex.pprgenericws.Status("KO");    
		}
    
		try {
		    l_ENOVIVaultSession01.commit();
		    _trace.println("  ENOVIVaultSession.commit OK.");
		} catch(ENOVIVaultError l_NIVE) {

		    _trace.println("  ===========================================================");
		    _trace.println("  ERROR: ENOVIVaultSession.commit failed!");
		    _trace.println("  ERROR: ENOVIVaultError exception: <"+l_NIVE.getMessage()+">");
		    _trace.println("  -----------------------------------------------------------");
		    l_NIVE.printStackTrace(System.err);
		    _trace.println("  ===========================================================");
            return new com.lanvebex.pprgenericws.Status("KO");            
		} catch(Exception l_NIE) {
		   
		    _trace.println("  ===========================================================");
		    _trace.println("  ERROR: ENOVIVaultSession.commit failed!");
		    _trace.println("  ERROR: Exception: <"+l_NIE.getMessage()+">");
		    _trace.println("  -----------------------------------------------------------");
		    l_NIE.printStackTrace(System.err);
		    _trace.println("  ===========================================================");
            return new com.lanvebex.pprgenericws.Status("KO");    
		}
		
		try {
		    ENOVIVaultSessionFactory.endVaultSession(l_ENOVIVaultSession01);
		    _trace.println("  ENOVIVaultSessionFactory.endVaultSession OK.");
		} catch(ENOVIVaultError l_NIVE) {

		    _trace.println("  ===========================================================");
		    _trace.println("  ERROR: ENOVIVaultSessionFactory.endUserSession failed!");
		    _trace.println("  ERROR: ENOVIVaultError exception: <"+l_NIVE.getMessage()+">");
		    _trace.println("  -----------------------------------------------------------");
		    l_NIVE.printStackTrace(System.err);
		    _trace.println("  ===========================================================");
		    return new com.lanvebex.pprgenericws.Status("KO");
		} catch(Exception l_NIE) {
	           
		    _trace.println("  ===========================================================");
		    _trace.println("  ERROR: ENOVIVaultSessionFactory.endUserSession failed!");
		    _trace.println("  ERROR: Exception: <"+l_NIE.getMessage()+">");
		    return new com.lanvebex.pprgenericws.Status("KO");
		}		
		return new Status("Not Implemented");
	}
	
	
	/**
	 * Stores the first Document instance found in the replica in the vault and returns its
	 * PortalUID through idderf. Instances are scanned class by class, and each one's attributes
	 * are copied into a map keyed by attribute name. The first instance with a non-null class
	 * definition decides the outcome, because both the Document branch and the unknown-class
	 * branch return. The one exception is a file upload that throws PersistencyException; scanning
	 * then goes on to the next instance. Content comes either from the in-memory DBLOB attribute
	 * or, when FILEPATH is set, from that file.
	 */
	public com.lanvebex.pprgenericws.Status createObjects(CATSession session, SessionToken token,com.lanvebex.catjsystem.catjsyreplica.Replica filesInfo, com.lanvebex.pprgenericws.IdentifierArrayHolder idderf) throws CATServiceException
	{	
		// A null replica is reported through the status text rather than an exception, and idderf
		// is left untouched.
		if(filesInfo==null)
			return new Status("Error Replica must be valued");		 	

		try{
			ClassDefSet classes = filesInfo.getClasses();
			ClassDef classD =null;
			for (int indLicked=0;indLicked<classes.getCount();indLicked++)
			{
				classD = classes.getItem(indLicked);
				// Scan order is class order in the replica's class set first, then instance order
				// within each class.
				com.lanvebex.catjsystem.catjsyreplica.InstanceSet instSet = classD.getInstances();
				for (int indLIns=0;indLIns<instSet.getCount();indLIns++)
				{
					Instance instance = instSet.getItem(indLIns);
					// Instances without a class definition are skipped silently; they neither
					// store anything nor end the scan.
					ClassDef classDef = instance.getClassDef();
					if(classDef!=null)
					{
						AttributeDefList listAttr = classDef.getAttributes();
						// A fresh map per instance keeps one instance's attribute values apart
						// from the next instance's.
						ENOVMap dataDoc = new ENOVMap();
						for (int indChange=0;indChange<listAttr.getCount();indChange++)
						{
							AttributeDef attr = listAttr.getItem(indChange);
							String nameAttr = attr.getName();

							// Every attribute value is fetched through PPRReplicaServices and
							// stored unchanged. The casts below assume String values and a byte
							// array for DBLOB. Any other type raises a ClassCastException, which
							// the outer catch reports as a failed status.
							Object val = PPRReplicaServices.getInstanceValue(instance,nameAttr);
							dataDoc.put(nameAttr,val);
						}
						String className = classDef.getName();
						// Only a class named exactly Document is handled. Any other class name
						// returns a KO status naming the class definition, even if later instances
						// are Documents.
						if(className.equals("Document"))
						{
							String DNAME = (String)dataDoc.get("DNAME");
							String WID = (String)dataDoc.get("WID");
							String DOWNER = (String)dataDoc.get("DOWNER");
							String DMIMETYPE = (String)dataDoc.get("DMIMETYPE");
							String DCHECK = (String)dataDoc.get("DCHECK");
							byte[] DBLOB = (byte[])dataDoc.get("DBLOB");
							String ParameterPuid = (String)dataDoc.get("ParamPUID");
							String FOLDERTYPE    =(String)dataDoc.get("FOLDERTYPE");
							String filePath      =(String)dataDoc.get("FILEPATH");
							
							// DNAME, WID and DOWNER are mandatory, and a missing one raises
							// CATServiceException 1110. DBLOB only appears in the message; in the
							// branch without a file, a null or empty blob gives the status No data
							// to save instead.
							if(DNAME==null||WID==null||DOWNER==null)
							{
								String message = "all these values must be valued: " +
										"DNAME="+DNAME+",WID="+WID+",DBLOB="+DBLOB+" DOWNER="+DOWNER;
								throw new CATServiceException( 1110, message );
							}	
							
							// The alias is resolved per Document instance, the same way as in
							// TestVaultConnection. Here, though, a null default alias returns a KO
							// status and a failing lookup raises CATServiceException 1318.
							CATEnvironment l_ENV = session.getEnv();
							String l_svAlias = null;
					        try{
					            CATSetting l_Prefs = new CATSetting(l_ENV, false);
					            l_svAlias = l_Prefs.getString( "WorkspaceDBConfig", "CurrentVaultUsed", "");
					        }catch(Exception e){
					            e.printStackTrace();
					        }

					        if(l_svAlias == null || l_svAlias.length() == 0){
					        	String l_svDefaultVaultAliasName = null;
					            try {
					                l_svDefaultVaultAliasName = ENOVIVaultSessionFactory.getDefaultAliasName();
					                if (null==l_svDefaultVaultAliasName) 
					                {
						               return new com.lanvebex.pprgenericws.Status("KO ERROR: <null == l_svDefaultVaultAliasName>");
					                } 
					            } catch(ENOVIVaultError l_NIVE) {
					                throw new  CATServiceException( 1318 , l_NIVE.getMessage() );
					            } catch(Exception l_NIE) {
					            	throw new  CATServiceException( 1318 , l_NIE.getMessage() );
					            }
					            
					        	l_svAlias = l_svDefaultVaultAliasName;
					        }
							// Without FILEPATH, the bytes of DBLOB are written through the vault
							// client directly. With FILEPATH, the file is streamed by
							// VaultPersistencyService and DBLOB is not read.
							if(filePath==null)
							{
								if(DBLOB!=null&&DBLOB.length>0)
								{
									
									String l_svSessionId1 		= token.getSessionId();
									String l_svSessionId2 		= token.getSessionId();
									String l_svSecuredSessionId = token.getSessionId();
									int    l_siOptions 			= -1;
									boolean  l_isForInquiry 	= true;
									
									ENOVIVaultSession l_ENOVIVaultSession01=null;
									try{
										// Unlike TestVaultConnection, a null vault session returns
										// a KO status at once, and any error from the factory
										// becomes CATServiceException 1318.
										l_ENOVIVaultSession01 = ENOVIVaultSessionFactory.getVaultSession(l_svSessionId1, l_svSessionId2, l_svSecuredSessionId, l_siOptions, l_isForInquiry);
									    if (null==l_ENOVIVaultSession01) 
									    {
									    	return new com.lanvebex.pprgenericws.Status("KO ERROR: <null == l_ENOVIVaultSession01>");
									    } 
									} catch(ENOVIVaultError l_NIVE) 
									{
						                throw new  CATServiceException( 1318 , l_NIVE.getMessage() );
									} catch(Exception l_NIE) {
						                throw new  CATServiceException( 1318 , l_NIE.getMessage() );
									}
									
									ENOVIVaultUserSession l_ENOVIVaultUserSession01=null;
									try 
									{
								    		byte    [] l_sbaTokenKey           = token.getSessionId().getBytes();
								            // The user session is opened on the resolved alias,
								            // either the workspace setting or the factory default.
								            // A null user session ends the call with a KO status.
								            l_ENOVIVaultUserSession01 = l_ENOVIVaultSession01.getUserSession(l_svAlias, l_sbaTokenKey);
								            if (null==l_ENOVIVaultUserSession01) 
								            {
									            return new com.lanvebex.pprgenericws.Status("KO ERROR: <null == l_ENOVIVaultUserSession01>");
								            } 
								    } 
								    catch(ENOVIVaultError l_NIVE) {
						                throw new  CATServiceException( 1318 , l_NIVE.getMessage() );
								            
								    } catch(Exception l_NIE) {
						                throw new  CATServiceException( 1318 , l_NIE.getMessage() );
								    }
								            
								    ENOVIVaultDocument  l_ENOVIVaultDocument01=null;
						            try {
						            	// The document name and the original name both take DNAME.
						            	// The description and the original path and host keys are
						            	// fixed strings, not values from the replica.
						            	String l_svDocumentName            = DNAME;
						            	String l_svDocumentDescription     = "Description";
						            	String l_svDocumentMimeType        = DMIMETYPE;
						            	String l_svDocumentOriginalName    = DNAME;
						            	String l_svDocumentOriginalPathKey = "DocOriginalPath";
						            	String l_svDocumentOriginalHostKey = "DocOriginalHost";

										// Diagnostic output printed only when tracing is active;
										// it does not affect the upload.
										if(_trace.isActivated()){
											_trace.println("Mimetype DocVault="+DMIMETYPE);
											_trace.println("ENOVIVaultSessionFactory._isInBrowser="+ENOVIVaultSessionFactory._isInBrowser);
											_trace.println("ENOVIVaultSessionFactory._isInBrowser_last="+ENOVIVaultSessionFactory._isInBrowser);
										    
										}
						            	l_ENOVIVaultDocument01 = l_ENOVIVaultUserSession01.createDocument(l_svDocumentName, 
						            																	   l_svDocumentDescription, 
						            																	   l_svDocumentMimeType, 
						            																   l_svDocumentOriginalName, 
						            																   l_svDocumentOriginalPathKey, 
						            																       l_svDocumentOriginalHostKey);
						                if (null==l_ENOVIVaultDocument01) {
							                return new com.lanvebex.pprgenericws.Status("KO ERROR: <null == l_ENOVIVaultDocument01>");
						                } 

									    // The content is written in one call after opening for
									    // write with the arguments 0 and true. The document is
									    // closed before its size is queried below.
									    l_ENOVIVaultDocument01.openWrite(0, true);
									    l_ENOVIVaultDocument01.write(DBLOB);
									    l_ENOVIVaultDocument01.close();
									    long l_sizelong = 0;
									}
								    catch(ENOVIVaultError l_NIVE) {
						                throw new  CATServiceException( 1318 , l_NIVE.getMessage() );
							        }
						            long l_Document01size        = 0;
						            try {
						                // The size reported by the vault becomes the Size
						                // parameter of the UID. A failure here raises
						                // CATServiceException 1324 rather than 1318.
						                l_Document01size = l_ENOVIVaultDocument01.getSize();
						                _trace.println("  ENOVIVaultDocument.getSize OK. Document01 size: <"+l_Document01size+">");
						            } catch(ENOVIVaultError l_NIVE) {
						                throw new  CATServiceException( 1324 , l_NIVE.getMessage() );
						            } catch(Exception l_NIE) {
						                throw new  CATServiceException( 1324 , l_NIE.getMessage() );
						            }
						            // The long size is narrowed to int. Past Integer.MAX_VALUE the
						            // value wraps: a size of 2147483648 becomes -2147483648 in the
						            // Size parameter.
						            int sizeFile = (int) l_Document01size; 
						            
						        	//save document
								    try {
								    	// Prepare then commit persists the new document. Only
								    	// after the commit is the user session ended on the vault
								    	// session that created it.
								    	l_ENOVIVaultUserSession01.prepare();
								    	l_ENOVIVaultUserSession01.commit();
								    	_trace.println("  ENOVIVaultSession.prepare & commit OK");
						            } catch(ENOVIVaultError l_NIVE) {
						                throw new  CATServiceException( 1318 , l_NIVE.getMessage() );
								    }
								    
									try {
									    l_ENOVIVaultSession01.endUserSession(l_ENOVIVaultUserSession01);
									    _trace.println("  ENOVIVaultSession.endUserSession OK.");
									} catch(ENOVIVaultError l_NIVE) {
						                throw new  CATServiceException( 1318 , l_NIVE.getMessage() );
									}
									
								    String vaultplace="";
								    try {
								    	// The vault URL bytes are decoded as UTF-8 into the
								    	// location stored in the UID. On
								    	// UnsupportedEncodingException the trace is printed and
								    	// the location stays an empty string.
								    	vaultplace=new String(l_ENOVIVaultDocument01.getURL(),"UTF8");
								    } catch (UnsupportedEncodingException e) {
										e.printStackTrace();
									}
								    GUIDGenerator.generate();
								    // The UID joins the fixed parts Persistency and VaultAdapter
								    // with the vault URL and the MIME type. It then gets Nickname
								    // (DNAME) and Size (the vault size as decimal text) as
								    // parameters. deleteObjects and getDocumentStream later drop
								    // these parameters when they look the document up.
								    PortalUID id = PortalUID.getPortalUID("Persistency","VaultAdapter",vaultplace,DMIMETYPE);
								    id.addParameter("Nickname",DNAME);
								    id.addParameter("Size",sizeFile+"");
								    
								    if(ParameterPuid!=null)
								    {
								    	 // ParamPUID is split on & into key=value pairs, and both
								    	 // halves are decoded before being added. A pair splits
								    	 // only at its first =, so k=a=b adds key k with value
								    	 // a=b. A token without = such as flag is dropped, and
								    	 // StringTokenizer skips empty tokens, so a=1&&b=2 adds
								    	 // just a and b.
								    	 StringTokenizer tokenizer = new StringTokenizer(ParameterPuid,"&");
								         while(tokenizer.hasMoreTokens()){
								             String _arg  = tokenizer.nextToken();
								             int index = _arg.indexOf("=");
								             if(index!=-1){
								            	 if(_trace.isActivated())
								            		 _trace.println("PortalUID addParameter put "+_arg.substring(0,index)+"="+ EncodeDecodeString.decode(_arg.substring(index+1)));
								            	 id.addParameter(EncodeDecodeString.decode(_arg.substring(0,index)),EncodeDecodeString.decode(_arg.substring(index+1)));	 
								             }
								    	}	
								    }

								    // The UID string's bytes, in the platform default charset,
								    // become the single Identifier returned to the caller. idderf
								    // is set only on this success path.
								    String puid = id.toString();
						
									Identifier ident = new Identifier();
									ident.setIdentifier(puid.getBytes());
									
									idderf.setValue(new Identifier[]{ident});	
									// This branch reports OK in upper case, while the file branch
									// reports ok in lower case.
									return new Status("OK");
								}
								else
								{
									// A Document with neither FILEPATH nor a non-empty DBLOB ends
									// the call here, before any vault session is opened.
									return new Status("KO ERROR : No data to save");
								}
							}
							else
							{
								// The file at FILEPATH is wrapped with DNAME and DMIMETYPE and
								// uploaded under the resolved alias. The returned URL replaces the
								// vault URL in the UID, and the Size parameter comes from the
								// streamer rather than the vault.
								FileDocumentStreamer fileDS= new FileDocumentStreamer(filePath,DNAME,DMIMETYPE);
								VaultPersistencyService pService = new VaultPersistencyService();
								try 
								{
									String docurl = pService.uploadDocument(session,DNAME,l_svAlias,new DocumentDescription(fileDS));
									
									GUIDGenerator.generate();
								    PortalUID id = PortalUID.getPortalUID("Persistency","VaultAdapter",docurl,DMIMETYPE);
								    id.addParameter("Nickname",DNAME);
								    id.addParameter("Size",fileDS.getSize()+"");
								    
								    if(ParameterPuid!=null)
								    {
								    	 // Same ParamPUID parsing as in the in-memory branch:
								    	 // split on &, split each pair at its first =, decode both
								    	 // halves, and skip tokens without =.
								    	 StringTokenizer tokenizer = new StringTokenizer(ParameterPuid,"&");
								         while(tokenizer.hasMoreTokens()){
								             String _arg  = tokenizer.nextToken();
								             int index = _arg.indexOf("=");
								             if(index!=-1){
								            	 if(_trace.isActivated())
								            		 _trace.println("PortalUID addParameter put "+_arg.substring(0,index)+"="+ EncodeDecodeString.decode(_arg.substring(index+1)));
								            	 id.addParameter(EncodeDecodeString.decode(_arg.substring(0,index)),EncodeDecodeString.decode(_arg.substring(index+1)));	 
								             }
								    	}	
								    }
								    
								    String puid = id.toString();
									Identifier ident = new Identifier();
									ident.setIdentifier(puid.getBytes());
									idderf.setValue(new Identifier[]{ident});
									return new Status("ok");

								} 
								catch (PersistencyException e) {        
								}
							}
							
								
							
						}
						else
						{
							return new Status("KO ERROR : Object send unknow:"+classDef);
						}

					}
				}

			}
			// Reached when the replica holds no instance with a class definition, or when every
			// file upload failed with PersistencyException. idderf stays unset.
			return new Status("KO");
		}
		catch(Exception e)
		{
			// Any other exception becomes a status whose text includes the exception's toString.
			// The caller gets no Identifier and has to inspect the text.
			return new Status("#createObjects# status Failed exception raised:"+e);
		}
	}

	/**
	 * Removes from the vault each Document referenced by the given identifiers, one at a time,
	 * committing each before moving to the next. A failure part way returns KO with the earlier
	 * documents already removed. Identifiers whose UID id does not start with Document are
	 * skipped. The status is Doc delete when the last identifier is a removed Document. It is ok
	 * when the loop ends otherwise, including for an empty array.
	 */
	public com.lanvebex.pprgenericws.Status deleteObjects(SessionToken token,com.lanvebex.pprgenericws.Identifier[] objects) throws CATServiceException
	{
		for(int indiceIdent=0;indiceIdent<objects.length;indiceIdent++)
		{
			// The identifier bytes are turned back into the UID string with the platform default
			// charset, the same charset createObjects used to encode it.
			String identifier = new String(objects[indiceIdent].getIdentifier());
			PortalUID id = PortalUIDServices.convertToUID(identifier.toString());
			System.err.println("deleteObjects _systemURI="+id.toString());
			String puid = id.getID();
			if(puid.startsWith("Document"))
			{
				// The PPR access layer is queried with the UID without its parameters, so the
				// Nickname and Size added at creation do not affect the lookup. Only the first
				// result is used. An empty vector makes elementAt(0) throw
				// ArrayIndexOutOfBoundsException instead of reaching the not-found branch.
				Vector res  = PPRAccessFactory.getAccess().getAllFromDocument(id.toStringWithoutParameters()); 
				ENOVMap result = (ENOVMap)res.elementAt(0);
				if(result!=null){							
					
					String DPath =PPRAccessFactory.getAccess().getArgs(result, "Document_Path");
					System.err.println("DPath="+DPath);
					if(DPath==null){
						System.out.println("Document null");
						return new Status("KO");
					}							
					// Document_Path may be a PortalUID string or a plain vault name. When it
					// parses, its ID part is the vault document name; when getPortalUID returns
					// null, the path is used unchanged.
					PortalUID uid = PortalUID.getPortalUID(DPath);
					
					String documentName = null;
					if(uid==null)
					{
						documentName = DPath;
					}
					else
					{
						documentName = uid.getID();
					}							
					
					byte[] documentNameByte = null;
					try {
						// The vault binds documents by the UTF-8 bytes of that name.
						documentNameByte = documentName.getBytes("UTF8");
					} catch (UnsupportedEncodingException e2) {
						e2.printStackTrace();
					}								
							
					String l_svSessionId1 		= token.getSessionId();
					String l_svSessionId2 		= token.getSessionId();
					String l_svSecuredSessionId = token.getSessionId();
					int    l_siOptions 			= -1;
					boolean  l_isForInquiry	=true;
					
					ENOVIVaultSession l_ENOVIVaultSession01=null;
					try{
						// Each identifier gets its own vault session, opened with the same
						// token-derived ids used everywhere in this class.
						l_ENOVIVaultSession01 = ENOVIVaultSessionFactory.getVaultSession(l_svSessionId1, l_svSessionId2, l_svSecuredSessionId, l_siOptions, l_isForInquiry);
						if (null==l_ENOVIVaultSession01) {
							_trace.println("  ERROR: <null == l_ENOVIVaultSession01>");
						} else {
							_trace.println("  ENOVIVaultSessionFactory.getVaultSession(Name) OK.");
						}
					} catch(ENOVIVaultError l_NIVE) {

						_trace.println("  ===========================================================");
						_trace.println("  ERROR: ENOVIVaultSessionFactory.getVaultSession(Name) failed!");
						_trace.println("  ERROR: ENOVIVaultError exception: <"+l_NIVE.getMessage()+">");
						_trace.println("  -----------------------------------------------------------");
						l_NIVE.printStackTrace(System.err);
						_trace.println("  ===========================================================");
						return new com.lanvebex.pprgenericws.Status("KO");
					} catch(Exception l_NIE) {

						_trace.println("  ===========================================================");
						_trace.println("  ERROR: ENOVIVaultSessionFactory.getVaultSession(Name) failed!");
						_trace.println("  ERROR: Exception: <"+l_NIE.getMessage()+">");
						_trace.println("  -----------------------------------------------------------");
						l_NIE.printStackTrace(System.err);
						_trace.println("  ===========================================================");
						return new com.lanvebex.pprgenericws.Status("KO");
					}
					
					ENOVIVaultDocument  l_ENOVIVaultDocument01=null;			
					try {

						// The document is bound directly on the vault session, and this method
						// opens no user session of its own. The user session that the bound
						// document reports as its father is the one prepared, committed and ended
						// afterwards.
						l_ENOVIVaultDocument01 = l_ENOVIVaultSession01.bindDocument(documentNameByte);
						if (null==l_ENOVIVaultDocument01) {
							_trace.println("  ERROR: <null == l_ENOVIVaultDocument01>");
						} else {
							_trace.println("  ENOVIVaultSession.bindDocument OK.");
						}
					} catch(ENOVIVaultError l_NIVE) {

						_trace.println("  ===========================================================");
						_trace.println("  ERROR: ENOVIVaultSession.bindDocument failed!");
						_trace.println("  ERROR: ENOVIVaultError exception: <"+l_NIVE.getMessage()+">");
						_trace.println("  -----------------------------------------------------------");
						l_NIVE.printStackTrace(System.err);
						_trace.println("  ===========================================================");
						return new com.lanvebex.pprgenericws.Status("KO");
					} catch(Exception l_NIE) {

						_trace.println("  ===========================================================");
						_trace.println("  ERROR: ENOVIVaultSession.bindDocument failed!");
						_trace.println("  ERROR: Exception: <"+l_NIE.getMessage()+">");
						_trace.println("  -----------------------------------------------------------");
						l_NIE.printStackTrace(System.err);
						_trace.println("  ===========================================================");
						return new com.lanvebex.pprgenericws.Status("KO");
					}

					try {
						// Removal is requested on the vault session. Prepare and commit on the
						// document's father user session follow, the same pattern createObjects
						// uses to persist a write.
						l_ENOVIVaultSession01.removeDocument(l_ENOVIVaultDocument01);
						_trace.println("  Document Removed");
					} catch(ENOVIVaultError l_NIVE) {

						_trace.println("  ===========================================================");
						_trace.println("  ERROR: ENOVIVaultSession.removeDocument failed!");
						_trace.println("  ERROR: ENOVIVaultError exception: <"+l_NIVE.getMessage()+">");
						_trace.println("  -----------------------------------------------------------");
						l_NIVE.printStackTrace(System.err);
						_trace.println("  ===========================================================");
						return new com.lanvebex.pprgenericws.Status("KO");

					} catch(Exception l_NIE) {

						_trace.println("  ===========================================================");
						_trace.println("  ERROR: ENOVIVaultSession.removeDocument failed!");
						_trace.println("  ERROR: Exception: <"+l_NIE.getMessage()+">");
						_trace.println("  -----------------------------------------------------------");
						l_NIE.printStackTrace(System.err);
						_trace.println("  ===========================================================");
						return new com.lanvebex.pprgenericws.Status("KO");
					}

					try {
						l_ENOVIVaultDocument01.getFatherUserSession().prepare();
						_trace.println("  ENOVIVaultSession.prepare OK.");
					} catch(ENOVIVaultError l_NIVE) {

						_trace.println("  ===========================================================");
						_trace.println("  ERROR: ENOVIVaultSession.prepare failed!");
						_trace.println("  ERROR: ENOVIVaultError exception: <"+l_NIVE.getMessage()+">");
						_trace.println("  -----------------------------------------------------------");
						l_NIVE.printStackTrace(System.err);
						_trace.println("  ===========================================================");
						return new com.lanvebex.pprgenericws.Status("KO");
					} catch(Exception l_NIE) {

						_trace.println("  ===========================================================");
						_trace.println("  ERROR: ENOVIVaultSession.prepare failed!");
						_trace.println("  ERROR: Exception: <"+l_NIE.getMessage()+">");
						_trace.println("  -----------------------------------------------------------");
						l_NIE.printStackTrace(System.err);
						_trace.println("  ===========================================================");
						return new com.lanvebex.pprgenericws.Status("KO");
					}


					try {
						l_ENOVIVaultDocument01.getFatherUserSession().commit();
						_trace.println("  ENOVIVaultSession.commit OK.");
					} catch(ENOVIVaultError l_NIVE) {

						_trace.println("  ===========================================================");
						_trace.println("  ERROR: ENOVIVaultSession.commit failed!");
						_trace.println("  ERROR: ENOVIVaultError exception: <"+l_NIVE.getMessage()+">");
						_trace.println("  -----------------------------------------------------------");
						l_NIVE.printStackTrace(System.err);
						_trace.println("  ===========================================================");
						return new com.lanvebex.pprgenericws.Status("KO");
					} catch(Exception l_NIE) {

						_trace.println("  ===========================================================");
						_trace.println("  ERROR: ENOVIVaultSession.commit failed!");
						_trace.println("  ERROR: Exception: <"+l_NIE.getMessage()+">");
						_trace.println("  -----------------------------------------------------------");
						l_NIE.printStackTrace(System.err);
						_trace.println("  ===========================================================");
						return new com.lanvebex.pprgenericws.Status("KO");
					}

					try {
						// The father user session is ended on the vault session that bound the
						// document, which completes this identifier before the next one starts.
						l_ENOVIVaultSession01.endUserSession(l_ENOVIVaultDocument01.getFatherUserSession());
						_trace.println("  ENOVIVaultSession.endUserSession OK.");
					} catch(ENOVIVaultError l_NIVE) {

						_trace.println("  ===========================================================");
						_trace.println("  ERROR: ENOVIVaultSession.endUserSession failed!");
						_trace.println("  ERROR: ENOVIVaultError exception: <"+l_NIVE.getMessage()+">");
						_trace.println("  -----------------------------------------------------------");
						l_NIVE.printStackTrace(System.err);
						_trace.println("  ===========================================================");
						return new com.lanvebex.pprgenericws.Status("KO");
					} catch(Exception l_NIE) {

						_trace.println("  ===========================================================");
						_trace.println("  ERROR: ENOVIVaultSession.endUserSession failed!");
						_trace.println("  ERROR: Exception: <"+l_NIE.getMessage()+">");
						_trace.println("  -----------------------------------------------------------");
						l_NIE.printStackTrace(System.err);
						_trace.println("  ===========================================================");
						return new com.lanvebex.pprgenericws.Status("KO");
					}
					// After the last identifier succeeds the method returns Doc delete at once.
					// For earlier identifiers the loop continues.
					if(indiceIdent==objects.length-1)
						return new com.lanvebex.pprgenericws.Status("Doc delete");		  							
				}
				else
				{
					// A null first lookup result stops the whole loop with KO, so later
					// identifiers are not processed.
					System.out.println("Document not found");
					return new Status("KO");
				}
			}

		}
		return new Status("ok");
	}

	/**
	 * Builds a direct HTTP URL for a stored document when the vault's user session reads over
	 * HTTP, and stores it in docURL. The alias comes from the workspace settings only, with no
	 * fallback to the default alias. The UID is resolved to a vault name as in deleteObjects, the
	 * document is bound, and its server location is appended to the HTTP host and port. Every
	 * vault or runtime error is returned as a status text starting with KO instead of being
	 * thrown.
	 */
	public Status getDocumentURL(CATSession session,SessionToken token,	Identifier documentVaultID, StringHolder docURL) throws CATServiceException
	{
		CATEnvironment env = session.getEnv();
        String l_svAlias = null;
        
        // Read the vault alias from the workspace settings
        try{
            CATSetting l_Prefs = new CATSetting(env, false);
            l_svAlias = l_Prefs.getString( "WorkspaceDBConfig", "CurrentVaultUsed", "");
        }catch(Exception e){
            // Unlike the other methods, a settings failure ends the call here instead of falling
            // back to the default alias.
            return new Status("KO : "+e.getMessage());
        }
        
        // Only a null alias is rejected here; an empty alias is passed on to getUserSession.
        if(l_svAlias !=null)
        {	
			String l_svSessionId1 		= token.getSessionId();
			String l_svSessionId2 		= token.getSessionId();
			String l_svSecuredSessionId = token.getSessionId();
			int    l_siOptions 			= -1;
			boolean  l_isForInquiry 	= true;
			
			try
			{
				// Create the vault session
				ENOVIVaultSession l_ENOVIVaultSession01 = ENOVIVaultSessionFactory.getVaultSession(l_svSessionId1, l_svSessionId2, l_svSecuredSessionId, l_siOptions, l_isForInquiry);
				
				// Create the user session
	    		String    l_svUserSessionOptions  = l_svAlias;
	    		byte    [] l_sbaTokenKey          = token.getSessionId().getBytes();
				
				ENOVIVaultUserSession l_ENOVIVaultUserSession02 = l_ENOVIVaultSession01.getUserSession(l_svUserSessionOptions, l_sbaTokenKey);
			
				// HTTP access is only available when the vault reads over HTTP
				if(l_ENOVIVaultUserSession02 instanceof VaultUserSession)
				{
					VaultUserSession l_VaultUserSession02 = (VaultUserSession)l_ENOVIVaultUserSession02;
					System.err.println("vaultUserSession.getReadProtocol()="+l_VaultUserSession02.getReadProtocol());
					// The protocol check is a prefix match. A read protocol such as HTTPS that
					// begins with HTTP is accepted, lower-case http is not, and any other protocol
					// returns HTTPNotConfigured.
					if(l_VaultUserSession02.getReadProtocol()!=null && l_VaultUserSession02.getReadProtocol().startsWith("HTTP"))
					{
						String identifiant = new String(documentVaultID.getIdentifier());
						System.out.println("identifiant="+identifiant);
	
						PortalUID puid = PortalUIDServices.convertToUID(identifiant);
	
						Vector l_vResults = PPRAccessFactory.getAccess().getAllFromDocument(puid.toStringWithoutParameters());
	
						// Same lookup as deleteObjects: only the first result counts, and a null
						// entry gives a KO status rather than an exception.
						ENOVMap l_vResult = (ENOVMap)l_vResults.elementAt(0);
	
						if(l_vResult != null){
						
							String DPath =PPRAccessFactory.getAccess().getArgs(l_vResult, "Document_Path");
							if(DPath==null){
								return new Status("KO : Impossible to retrieve the document path");
							}							
							PortalUID uid = PortalUID.getPortalUID(DPath);
							
							String documentName = null;
							if(uid==null)
							{
								documentName = DPath;
							}
							else
							{
								documentName = uid.getID();
							}							
							
							ENOVIVaultDocument l_ENOVIVaultDocument01 = null;
							l_ENOVIVaultDocument01 = l_ENOVIVaultSession01.bindDocument(documentName.getBytes("UTF8"));
							
							// Only a VaultDocument exposes a server location path. Any other
							// document implementation is reported as HTTPNotConfigured.
							if(l_ENOVIVaultDocument01 instanceof VaultDocument)
							{	
								String path_docInVault=((VaultDocument)l_ENOVIVaultDocument01).getLocationPathOnServer().substring(1);		
								path_docInVault=path_docInVault.replace('\\','/');
								System.err.println("path_docInVault="+path_docInVault);
								String res ="http://"+l_VaultUserSession02.getHTTPServerHost()+":"+l_VaultUserSession02.getHTTPServerPort()+path_docInVault;
								
								// The document's father user session is prepared, committed and
								// ended before the URL is handed out. If any of these throws, the
								// catch below returns KO and docURL is never set.
								l_ENOVIVaultDocument01.getFatherUserSession().prepare();
								l_ENOVIVaultDocument01.getFatherUserSession().commit();	
								l_ENOVIVaultSession01.endUserSession(l_ENOVIVaultDocument01.getFatherUserSession());
								
								docURL.setValue(res);
								return new Status("OK : HTTP Access");
							}	
							else
							{
								return new Status("KO : HTTPNotConfigured");
							}
						}
						else
						{							
							return new Status("KO : Impossible to read the document properties");
						}	
					}
					else
						return new Status("KO : HTTPNotConfigured");
				}
				else
					return new Status("KO : HTTPNotConfigured");
			}
	        catch(ENOVIVaultError l_NIVE) 
	        {
	            l_NIVE.printStackTrace(System.err);
	            return new Status("KO : "+l_NIVE.getMessage());
	        }
	        catch(Exception l_NIE) 
	        {
	            l_NIE.printStackTrace(System.err);
	            return new Status("KO : "+l_NIE.getMessage());
	        }
        }
        else
        {
        	return new Status("KO : VaultNotConfigured");
        }
	}
	
	
	/**
	 * Reads the whole content of a stored document and returns it in rep as a new replica with one
	 * Document instance whose Document_BLOB attribute holds the bytes. The UID is resolved to a
	 * vault name as in deleteObjects. The document is bound on a vault session, opened for read,
	 * sized, read into one buffer and closed, and then its father user session is prepared,
	 * committed and ended. Each step's failure returns KO, and an exception escaping those steps
	 * becomes CATServiceException 1311.
	 */
	public Status getDocumentStream(SessionToken token, Identifier documentVaultID, ReplicaHolder rep) throws CATServiceException
	{
		String identifiant = new String(documentVaultID.getIdentifier());
		System.out.println("identifiant="+identifiant);
		PortalUID puid = PortalUIDServices.convertToUID(identifiant);
		Vector res  = PPRAccessFactory.getAccess().getAllFromDocument(puid.toStringWithoutParameters()); 
		// Lookup rules match deleteObjects: only the first result is used, and a null entry
		// returns KO from the else branch at the end.
		ENOVMap result = (ENOVMap)res.elementAt(0);
		if(result!=null){							
			
			String DPath =PPRAccessFactory.getAccess().getArgs(result, "Document_Path");
			if(DPath==null){
				System.out.println("Document null");
				return new Status("KO");
			}							
			PortalUID uid = PortalUID.getPortalUID(DPath);
			
			String documentName = null;
			if(uid==null)
			{
				documentName = DPath;
			}
			else
			{
				documentName = uid.getID();
			}							
			
			byte[] documentNameByte = null;
			try {
				documentNameByte = documentName.getBytes("UTF8");
			} catch (UnsupportedEncodingException e2) {
				e2.printStackTrace();
			}								
					
			try
			{
				// The result replica and its Document class are created first. The attribute
				// definition and the instance are added only after the vault work succeeds, so a
				// KO return leaves rep unset.
				com.lanvebex.catjsystem.catjsyreplica.Replica filesInfo = new Replica("loadDocument");
				ClassDef classDoc = filesInfo.createClassDef("Document");
					
					
				String l_svSessionId1 		= token.getSessionId();
				String l_svSessionId2 		= token.getSessionId();
				String l_svSecuredSessionId = token.getSessionId();
				int    l_siOptions 			= -1;
				boolean  l_isForInquiry 	= true;
				
				ENOVIVaultSession l_ENOVIVaultSession01=null;
				try{
					l_ENOVIVaultSession01 = ENOVIVaultSessionFactory.getVaultSession(l_svSessionId1, l_svSessionId2, l_svSecuredSessionId, l_siOptions, l_isForInquiry);
					if (null==l_ENOVIVaultSession01) {
						_trace.println("  ERROR: <null == l_ENOVIVaultSession01>");
					} else {
						_trace.println("  ENOVIVaultSessionFactory.getVaultSession(Name) OK.");
					}
				} catch(ENOVIVaultError l_NIVE) {

					_trace.println("  ===========================================================");
					_trace.println("  ERROR: ENOVIVaultSessionFactory.getVaultSession(Name) failed!");
					_trace.println("  ERROR: ENOVIVaultError exception: <"+l_NIVE.getMessage()+">");
					_trace.println("  -----------------------------------------------------------");
					l_NIVE.printStackTrace(System.err);
					_trace.println("  ===========================================================");
					return new com.lanvebex.pprgenericws.Status("KO");
				} catch(Exception l_NIE) {

					_trace.println("  ===========================================================");
					_trace.println("  ERROR: ENOVIVaultSessionFactory.getVaultSession(Name) failed!");
					_trace.println("  ERROR: Exception: <"+l_NIE.getMessage()+">");
					_trace.println("  -----------------------------------------------------------");
					l_NIE.printStackTrace(System.err);
					_trace.println("  ===========================================================");
					return new com.lanvebex.pprgenericws.Status("KO");
				}
				
				ENOVIVaultDocument  l_ENOVIVaultDocument01=null;			
				try {

					l_ENOVIVaultDocument01 = l_ENOVIVaultSession01.bindDocument(documentNameByte);
					if (null==l_ENOVIVaultDocument01) {
						_trace.println("  ERROR: <null == l_ENOVIVaultDocument01>");
					} else {
						_trace.println("  ENOVIVaultSession.bindDocument OK.");
					}
				} catch(ENOVIVaultError l_NIVE) {

					_trace.println("  ===========================================================");
					_trace.println("  ERROR: ENOVIVaultSession.bindDocument failed!");
					_trace.println("  ERROR: ENOVIVaultError exception: <"+l_NIVE.getMessage()+">");
					_trace.println("  -----------------------------------------------------------");
					l_NIVE.printStackTrace(System.err);
					_trace.println("  ===========================================================");
					return new com.lanvebex.pprgenericws.Status("KO");
				} catch(Exception l_NIE) {

					_trace.println("  ===========================================================");
					_trace.println("  ERROR: ENOVIVaultSession.bindDocument failed!");
					_trace.println("  ERROR: Exception: <"+l_NIE.getMessage()+">");
					_trace.println("  -----------------------------------------------------------");
					l_NIE.printStackTrace(System.err);
					_trace.println("  ===========================================================");
					return new com.lanvebex.pprgenericws.Status("KO");
				}
				
				try {
					// The document is opened before its size and content are read, and closed
					// before its father session is committed, the reverse of the write sequence in
					// createObjects.
					l_ENOVIVaultDocument01.openRead();
					_trace.println("  ENOVIVaultDocument.OpenRead OK.");
					long l_version = 0;
				} catch(ENOVIVaultError l_NIVE) {

					_trace.println("  ===========================================================");
					_trace.println("  ERROR: ENOVIVaultDocument.OpenRead failed!");
					_trace.println("  ERROR: ENOVIVaultError exception: <"+l_NIVE.getMessage()+">");
					_trace.println("  -----------------------------------------------------------");
					l_NIVE.printStackTrace(System.err);
					_trace.println("  ===========================================================");
					return new com.lanvebex.pprgenericws.Status("KO");
				} catch(Exception l_NIE) {

					_trace.println("  ===========================================================");
					_trace.println("  ERROR: ENOVIVaultDocument.OpenRead failed!");
					_trace.println("  ERROR: Exception: <"+l_NIE.getMessage()+">");
					_trace.println("  -----------------------------------------------------------");
					l_NIE.printStackTrace(System.err);
					_trace.println("  ===========================================================");
					return new com.lanvebex.pprgenericws.Status("KO");
				}
				long l_Document01size        = 0;
				try {
					l_Document01size = l_ENOVIVaultDocument01.getSize();
					_trace.println("  ENOVIVaultDocument.getSize OK.");
					_trace.println("  Document01 size: <"+l_Document01size+">");
				} catch(ENOVIVaultError l_NIVE) {

					_trace.println("  ===========================================================");
					_trace.println("  ERROR: ENOVIVaultDocument.getSize failed!");
					_trace.println("  ERROR: ENOVIVaultError exception: <"+l_NIVE.getMessage()+">");
					_trace.println("  -----------------------------------------------------------");
					l_NIVE.printStackTrace(System.err);
					_trace.println("  ===========================================================");
					return new com.lanvebex.pprgenericws.Status("KO");
				} catch(Exception l_NIE) {

					_trace.println("  ===========================================================");
					_trace.println("  ERROR: ENOVIVaultDocument.getSize failed!");
					_trace.println("  ERROR: Exception: <"+l_NIE.getMessage()+">");
					_trace.println("  -----------------------------------------------------------");
					l_NIE.printStackTrace(System.err);
					_trace.println("  ===========================================================");
					return new com.lanvebex.pprgenericws.Status("KO");
				}
				// The buffer size is the vault's reported length narrowed to int, so a size of 0
				// gives an empty blob. A size of 2147483648 wraps to -2147483648, and new byte[]
				// then throws NegativeArraySizeException, which the outer catch turns into
				// CATServiceException 1311.
				int sizeFile = (int) l_Document01size; 
				byte[] bytes = new byte[sizeFile];
				try {
					l_ENOVIVaultDocument01.read(bytes);
					_trace.println("  ENOVIVaultDocument.read OK.");
				} catch(ENOVIVaultError l_NIVE) {

					_trace.println("  ===========================================================");
					_trace.println("  ERROR: ENOVIVaultDocument.read failed!");
					_trace.println("  ERROR: ENOVIVaultError exception: <"+l_NIVE.getMessage()+">");
					_trace.println("  -----------------------------------------------------------");
					l_NIVE.printStackTrace(System.err);
					_trace.println("  ===========================================================");
					return new com.lanvebex.pprgenericws.Status("KO");
				} catch(Exception l_NIE) {

					_trace.println("  ===========================================================");
					_trace.println("  ERROR: ENOVIVaultDocument.read failed!");
					_trace.println("  ERROR: Exception: <"+l_NIE.getMessage()+">");
					_trace.println("  -----------------------------------------------------------");
					l_NIE.printStackTrace(System.err);
					_trace.println("  ===========================================================");
					return new com.lanvebex.pprgenericws.Status("KO");
				}
				try {
					l_ENOVIVaultDocument01.close();
					_trace.println("  ENOVIVaultDocument.close OK.");
				} catch(ENOVIVaultError l_NIVE) {

					_trace.println("  ===========================================================");
					_trace.println("  ERROR: ENOVIVaultDocument.close failed!");
					_trace.println("  ERROR: ENOVIVaultError exception: <"+l_NIVE.getMessage()+">");
					_trace.println("  -----------------------------------------------------------");
					l_NIVE.printStackTrace(System.err);
					_trace.println("  ===========================================================");
					return new com.lanvebex.pprgenericws.Status("KO");
				} catch(Exception l_NIE) {

					_trace.println("  ===========================================================");
					_trace.println("  ERROR: ENOVIVaultDocument.close failed!");
					_trace.println("  ERROR: Exception: <"+l_NIE.getMessage()+">");
					_trace.println("  -----------------------------------------------------------");
					l_NIE.printStackTrace(System.err);
					_trace.println("  ===========================================================");
					return new com.lanvebex.pprgenericws.Status("KO");
				}
				
				try {
					l_ENOVIVaultDocument01.getFatherUserSession().prepare();
					_trace.println("  ENOVIVaultSession.prepare OK.");
				} catch(ENOVIVaultError l_NIVE) {

					_trace.println("  ===========================================================");
					_trace.println("  ERROR: ENOVIVaultSession.prepare failed!");
					_trace.println("  ERROR: ENOVIVaultError exception: <"+l_NIVE.getMessage()+">");
					_trace.println("  -----------------------------------------------------------");
					l_NIVE.printStackTrace(System.err);
					_trace.println("  ===========================================================");
					return new com.lanvebex.pprgenericws.Status("KO");
				} catch(Exception l_NIE) {

					_trace.println("  ===========================================================");
					_trace.println("  ERROR: ENOVIVaultSession.prepare failed!");
					_trace.println("  ERROR: Exception: <"+l_NIE.getMessage()+">");
					_trace.println("  -----------------------------------------------------------");
					l_NIE.printStackTrace(System.err);
					_trace.println("  ===========================================================");
					return new com.lanvebex.pprgenericws.Status("KO");
				}


				try {
					l_ENOVIVaultDocument01.getFatherUserSession().commit();
					_trace.println("  ENOVIVaultSession.commit OK.");
				} catch(ENOVIVaultError l_NIVE) {

					_trace.println("  ===========================================================");
					_trace.println("  ERROR: ENOVIVaultSession.commit failed!");
					_trace.println("  ERROR: ENOVIVaultError exception: <"+l_NIVE.getMessage()+">");
					_trace.println("  -----------------------------------------------------------");
					l_NIVE.printStackTrace(System.err);
					_trace.println("  ===========================================================");
					return new com.lanvebex.pprgenericws.Status("KO");
				} catch(Exception l_NIE) {

					_trace.println("  ===========================================================");
					_trace.println("  ERROR: ENOVIVaultSession.commit failed!");
					_trace.println("  ERROR: Exception: <"+l_NIE.getMessage()+">");
					_trace.println("  -----------------------------------------------------------");
					l_NIE.printStackTrace(System.err);
					_trace.println("  ===========================================================");
					return new com.lanvebex.pprgenericws.Status("KO");
				}

				try {
					l_ENOVIVaultSession01.endUserSession(l_ENOVIVaultDocument01.getFatherUserSession());
					_trace.println("  ENOVIVaultSession.endUserSession OK.");
				} catch(ENOVIVaultError l_NIVE) {

					_trace.println("  ===========================================================");
					_trace.println("  ERROR: ENOVIVaultSession.endUserSession failed!");
					_trace.println("  ERROR: ENOVIVaultError exception: <"+l_NIVE.getMessage()+">");
					_trace.println("  -----------------------------------------------------------");
					l_NIVE.printStackTrace(System.err);
					_trace.println("  ===========================================================");
					return new com.lanvebex.pprgenericws.Status("KO");
				} catch(Exception l_NIE) {

					_trace.println("  ===========================================================");
					_trace.println("  ERROR: ENOVIVaultSession.endUserSession failed!");
					_trace.println("  ERROR: Exception: <"+l_NIE.getMessage()+">");
					_trace.println("  -----------------------------------------------------------");
					l_NIE.printStackTrace(System.err);
					_trace.println("  ===========================================================");
					return new com.lanvebex.pprgenericws.Status("KO");
				}
				
				
				// Document_BLOB is declared as a Binary attribute on the class before the only
				// instance is created and given the bytes. rep then receives the replica named
				// loadDocument.
				AttributeDef attributeDef	= new AttributeDef("Document_BLOB", AttributeType.Binary);			
				classDoc.getAttributes().add(attributeDef);		
				Instance instance = classDoc.createInstance();
				PPRReplicaServices.setInstanceValue(instance,"Document_BLOB",bytes);	
				rep.setValue(filesInfo);
				return new Status("OK");
			}
			catch(Exception e)
			{
				// Errors not handled by a step's own catch, such as those from building the
				// replica, surface as CATServiceException 1311 with the exception text appended to
				// Vault exception.
				throw new  CATServiceException(1311 , "Vault exception"+ e );
			}
		}
		else
		{
			// A null first lookup result returns KO without opening a vault session.
			System.out.println("Document not found");
			return new Status("KO");
		}
	}
}
