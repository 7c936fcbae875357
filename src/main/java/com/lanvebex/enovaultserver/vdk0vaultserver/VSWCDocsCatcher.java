/*
 * Resets pending document reservations, waits for a configured timeout or an early wake-up, then
 * walks the reservation table in order. Each valid document is copied in blocks from its vault
 * service into the reservation's file, and the reservation is deleted once copied. Reservations
 * without a document location go through unlockCachedVaultDoc, which opens and closes the document
 * in a short-lived session, and those whose location changed are dropped. The static
 * getDocExclusivity and releaseDocExclusivity share one map and lock on the first catcher built,
 * so they record nothing before one exists. A fresh command OId, written into each reservation and
 * rechecked before every block, marks the pass that owns a transfer.
 */
package com.lanvebex.enovaultserver.vdk0vaultserver;

import com.lanvebex.enovaultclientjava.jnivault.FILEServices;
import com.lanvebex.enovaultclientjava.jnivault.OID;
import com.lanvebex.enovaultclientjava.vdk0vaultclient.ENOVIVaultDocument;
import com.lanvebex.enovaultclientjava.vdk0vaultclient.ENOVIVaultError;
import com.lanvebex.enovaultclientjava.vdk0vaultclient.ENOVIVaultProperties;
import com.lanvebex.enovaultclientjava.vdk0vaultclient.ENOVIVaultSession;
import com.lanvebex.enovaultclientjava.vdk0vaultclient.ENOVIVaultSessionFactory;
import com.lanvebex.enovaultclientjava.vdk0vaultclient.ENOVIVaultUserSession;
import com.lanvebex.enovaultclientjava.vdk0vaultclient.IVSSAXParserProvider;
import com.lanvebex.enovaultclientjava.vdk0vaultclient.VaultServices;
import com.lanvebex.enovaultclientjava.vdk0vaultclient.VaultTrace;
import com.lanvebex.xmlparser.xmlutils.SAXReader;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.Hashtable;

/**
 * Each instance is its own thread whose run loop works through the collaborators passed to the
 * constructor, while the static members are shared by every instance in the process. It also acts
 * as the SAX parser provider by handing out the reader built in the constructor.
 */
public class VSWCDocsCatcher extends Thread  
                                               implements IVSSAXParserProvider
{

    /**
     * Set by the first constructor call and never cleared in this code. While it is null,
     * getDocExclusivity returns true and releaseDocExclusivity does nothing, since both skip their
     * bodies.
     */
    protected static  VSWCDocsCatcher      m_VSWCDocsCatcher = null ;
    public    static  int                  _docWithoutFileCount = 1;
    /**
     * Maps a document OId string to the caller OId string that holds it, with at most one holder
     * per document. It is static, so every catcher and every caller of the static claim methods
     * see the same entries. The shown code only touches it while holding the monitor of
     * m_VSWCDocsCatcher.
     */
    protected static  VSHTable              _DocExcluColl = new VSHTable();

    /**
     * Source of the block-size and timeout settings. Both are read again at the start of every
     * cycle, so a changed value takes effect on the next cycle.
     */
    protected         ENOVIVaultProperties  _ENOVIVaultProperties  = null;
    /**
     * Reservation and document store. Every reservation read, update, reset and delete in run and
     * unlockCachedVaultDoc goes through it.
     */
    protected         IVSDataSource         _IVSDataSource         = null;
    /**
     * Used only for the temporary and secured file access-rights properties in run. Block size and
     * timeout come from _ENOVIVaultProperties instead.
     */
    protected         IVSSession            _IVSSession            = null;
    /**
     * Looks up the server-side record of each user session the catcher creates so it can be
     * flagged, and removes that record during teardown.
     */
    protected         IVSUserSessionFactory  _IVSUserSessionFactory = null;

    /**
     * Starts true, so a started thread enters its loop at once. In this class only enable and
     * disable write it. run reads it before each cycle and again after each wait.
     */
    protected         boolean               _isEnabled             = true;
    /**
     * One reader per instance, created in the constructor and returned by getSAXReader.
     */
    protected         SAXReader             _SAXReader             = null;
    private           long                  _CurCmdStartTime       = 0 ;

    public VSWCDocsCatcher( ENOVIVaultProperties p_ENOVIVaultProperties,
                            IVSSession          p_IVSSession,
                            IVSUserSessionFactory p_IVSUserSessionFactory,
                            IVSDataSource       p_IVSDataSource    )
    {
        // The thread name set here is the one run prints when its loop ends.
        super.setName( "VSWCDocsCatcher" );
        VaultTrace.beginMethod( "VSWCDocsCatcher::VSWCDocsCatcher" );

        // The data source and the properties must be non-null, because run dereferences both on
        // its first cycle without a check.
        _ENOVIVaultProperties = p_ENOVIVaultProperties ;
        _IVSSession           = p_IVSSession ;
        _IVSUserSessionFactory = p_IVSUserSessionFactory;
        _IVSDataSource        = p_IVSDataSource ;
        // The static monitor is set only once. Later instances still run their own loops but lock
        // on the first instance's monitor.
        if(  null == m_VSWCDocsCatcher ) { m_VSWCDocsCatcher = this;}
        // The field initializer has just set this to null, so the check always passes and each
        // catcher gets a new reader.
        if( null == _SAXReader ) { _SAXReader = new SAXReader(); }
        VaultTrace.endMethod( "VSWCDocsCatcher::VSWCDocsCatcher" );
    }

    /**
     * Read without locking. A disable from another thread is noticed at the next check in run,
     * after the current wait and pass.
     */
    public boolean isEnabled()
    {
        VaultTrace.beginMethod( "VSWCDocsCatcher::isEnabled" );
        try {
            return( _isEnabled );
        }
        finally{
            VaultTrace.endMethod( "VSWCDocsCatcher::isEnabled" );
        }
    }

    public void enable()
    {
        VaultTrace.beginMethod( "VSWCDocsCatcher::enable" );
        try {
           // Setting this back to true after run has left its loop restarts nothing. run ends once
           // it sees false, and a Thread can be started only once.
           _isEnabled = true;
        }
        finally{
            VaultTrace.endMethod( "VSWCDocsCatcher::enable" );
        }
    }

    public void disable()
    {
        VaultTrace.beginMethod( "VSWCDocsCatcher::disable" );
        try {
            // run stops after its current wait and any pass already in progress. Calling
            // notifyAllThreads afterwards cuts the wait short, and then the recheck after the wait
            // skips the scan and the loop exits.
            _isEnabled = false;
        }
        finally{
            VaultTrace.endMethod( "VSWCDocsCatcher::disable" );
        }
    }

    /**
     * Wakes the run loop from its timed wait so a new pass starts at once. The caller must not
     * hold a lock that the pass needs.
     */
    public synchronized void notifyAllThreads()
    {
        VaultTrace.beginMethod( "VSWCDocsCatcher::notifyAllThreads" );
        try {
            // The run loop waits on this instance, while document claims wait on
            // m_VSWCDocsCatcher. For the first catcher these are the same object, so this also
            // wakes any claim waiters. They re-read the map and go back to waiting if their
            // document is still held.
            notifyAll();
        }
        finally{
            VaultTrace.endMethod( "VSWCDocsCatcher::notifyAllThreads" );
        }
    }


    /**
     * Claims a document for a caller. The map holds at most one caller OId per document OId. If no
     * catcher exists yet, this returns true without recording anything, so no later release has an
     * entry to remove. When the document is already held, the caller blocks until a release frees
     * it and it wins the claim. Then it returns true. An interrupt is only logged, and the wait
     * resumes.
     */
    public static boolean getDocExclusivity( String       l_svDocOId ,
                                             String       l_svCallerOId )
    {
        VaultTrace.beginMethod( "VSWCDocsCatcher::getDocExclusivity" );

        // Starts true so that the case with no catcher, where the synchronized body is skipped,
        // still grants the claim.
        boolean l_DocExclusivity = true;
        String  l_svCallerOIdTmp = null;
        try
        {
            if( null !=  m_VSWCDocsCatcher )
            {
                // The first catcher built acts as the shared monitor for every document claim, so
                // all claims and releases in the process serialize on this one object.
                synchronized( m_VSWCDocsCatcher ) 
                {
                    // A null result means no holder, which covers both a document never claimed
                    // and one whose holder has released it.
                    l_svCallerOIdTmp = (String) _DocExcluColl.get( l_svDocOId );
                    if ( null == l_svCallerOIdTmp ) 
                    {
                        // The caller OId stored here is the value releaseDocExclusivity compares
                        // against. The same OId must be passed to the release, or the entry stays
                        // and every later claimant waits.
                        _DocExcluColl.put( l_svDocOId, l_svCallerOId );
                        l_DocExclusivity = true ;
                    }
                    else
                    {
                        // The holder's OId is not compared with the caller's, so a second claim by
                        // the same caller OId also waits here until some release removes the
                        // entry.
                        l_DocExclusivity = false ;
                        // Example: caller X holds document D. Caller Y finds X and waits, then is
                        // woken when X releases D. The re-read finds no entry, so Y is stored, and
                        // the loop ends because the local copy is still null after the put. If
                        // another waiter took D first, the re-read finds that waiter's OId and Y
                        // waits again.
                        while( null != l_svCallerOIdTmp )
                        {
                            VaultTrace.println( "VSWCDocsCatcher::getDocExclusivity: Thread <"+
                                             Thread.currentThread().getName() + "> will wait for request ..." );
                            // Every wake-up re-reads the map, because notifyAll in
                            // releaseDocExclusivity wakes all waiters for all documents and only
                            // one of them can take a given freed entry.
                            try { m_VSWCDocsCatcher.wait(); }
                            catch ( InterruptedException e ) 
                            { 
                                // Interruption does not end the claim. The thread re-reads the map
                                // and, if the document is still held, waits again, so an
                                // interrupted claimant cannot leave without the entry.
                                VaultTrace.println( "VSWCDocsCatcher::getDocExclusivity: Thread interrupted" ); 
                            }
                            VaultTrace.println( "VSWCDocsCatcher::getDocExclusivity: Thread <"+
                                             Thread.currentThread().getName() + "> notified to get docExclu" );

                            l_svCallerOIdTmp = null ;
                            l_svCallerOIdTmp = (String) _DocExcluColl.get( l_svDocOId );
                            if ( null == l_svCallerOIdTmp )
                            {
                                _DocExcluColl.put( l_svDocOId, l_svCallerOId );
                                l_DocExclusivity = true;
                                VaultTrace.println( "VSWCDocsCatcher::getDocExclusivity --> true" );
                            }
                        }
                    }
                }
            }
        }
        finally 
        {
            VaultTrace.endMethod("VSWCDocsCatcher::getDocExclusivity");
        }

        return( l_DocExclusivity );
    }

    /**
     * Releases a document claim only when the stored caller OId equals the given one. A release
     * with a null OId, or from a caller that does not hold the claim, changes nothing and wakes
     * nobody.
     */
    public static void releaseDocExclusivity( String    l_svDocOId ,
                                              String    l_svCallerOId )
    {
        VaultTrace.beginMethod("VSWCDocsCatcher::releaseDocExclusivity" );

        String    l_svCallerOIdTmp = null;
        try
        {
            // With no catcher yet, getDocExclusivity recorded nothing, so there is nothing to
            // release.
            if( null !=  m_VSWCDocsCatcher )
            {
                // Same monitor as getDocExclusivity, so a release cannot fall between the read and
                // the put of a claim.
                synchronized( m_VSWCDocsCatcher ) 
                {
                    if( null !=       l_svDocOId
                      &&
                       null !=       l_svCallerOId    )
                    {
                        // Example: D is held by X. release(D, Y) finds X, the equals check fails
                        // and nothing changes. release(D, X) removes D and wakes the waiters.
                        l_svCallerOIdTmp = (String) _DocExcluColl.get( l_svDocOId );
                        if( null !=       l_svCallerOIdTmp
                          &&
                            l_svCallerOIdTmp.equals(l_svCallerOId) 
                        ) 
                        {
                           _DocExcluColl.remove( l_svDocOId );
                           // Every waiter is woken, not just one, because waiters for different
                           // documents share this monitor. A single notify could wake a thread
                           // waiting on another document and leave the right waiter asleep.
                           m_VSWCDocsCatcher.notifyAll();
                        }
                    }
                }
            }
        }
        finally 
        {
            VaultTrace.endMethod("VSWCDocsCatcher::releaseDocExclusivity");
        }
    }

    /**
     * Background pass over the reservation table. On each cycle it resets pending reservations and
     * sleeps for the timeout or until notifyAllThreads. Then it walks the reservations in order,
     * copying each document to its stored location and deleting the reservation once copied. It
     * stops only when disabled or when an error escapes the per-pass catch.
     */
    public void run()
    {
        // The locals below are declared once for the thread's whole life. The buffer, block size
        // and down-service table carry from pass to pass, while the per-reservation values are
        // reset before each use.
        VaultTrace.beginMethod( "VSWCDocsCatcher::run" );

        IVSUserSession  l_IVSUserSession  = null;
        // Milliseconds for the timed wait, taken from the timeout setting each cycle.
        long       l_threadSleepTime  = 0;
        VSDocResa       l_VSDocResaIter    = null ;
        byte[]          l_bvCmdOIdIter     = null ;
        String          l_svCmdOIdIter     = null ;
        // String form of the command OId generated for the current reservation. Every ownership
        // check during the transfer compares the stored OId against it.
        String          l_svCmdOId         = null ;
        byte[]          l_bvUserSessionOId = null ;
        String          l_svUserSessionOId = null ;
        // Holds the document location during a scan. It is also reused as scratch for property
        // text at the start of each cycle.
        String          l_svDocLocation    = null ;
        // Default block size of 1 MiB, 1024 * 1024 = 1048576 bytes. It is overridden each pass by
        // VaultServer_BlockSizeForDocsCatcher.
        int             l_nvBlockSizeForDocsCatcher = 1024 * 1024 * 1;
        // Allocated lazily on the first document copied, and null until then.
        byte[]          l_abBuffer         = null ;
        ENOVIVaultSession    l_Session          = null ;
        ENOVIVaultUserSession l_UserSession      = null ;
        // Keyed by service name, with the name itself as the value, and only the presence of a key
        // is tested. Both unlockCachedVaultDoc and the transfer teardown add to it.
        Hashtable       l_DownCSHTable     = new Hashtable();
        String          l_svCSAliasName    = null ;
        String          l_svDownCS         = null ;
        try 
        {
            //-----------------------------------------------------------------------------
            // Loop until the catcher is disabled.
            // Never end in order to clean VaultAdmin at regular time intervals.
            //-----------------------------------------------------------------------------
            while (  isEnabled() )
            {
                // Everything in one cycle sits inside this try. A Throwable anywhere in a cycle is
                // logged by the catch at its end, and the loop goes on to the next cycle instead
                // of ending the thread.
                try 
                {
                    // Reset pending reservations
                    try 
                    {
                        // Runs at the start of every cycle, before the wait, and is committed at
                        // once. A failure of either call is only logged, and the cycle still goes
                        // on to the wait and the scan.
                        _IVSDataSource.resetResa();
                        _IVSDataSource.commit();
                    }
                    catch ( ENOVIVaultError e )
                    {
                        System.out.println( "-----  EXCEPTION BEGIN -----" );
                        System.out.println( "ENOVIVaultError in VSWCDocsCatcher::run  : <" + e.toString() + ">" );
                        System.out.println( "ERROR: error message                     : <" + e.getMessage() + ">" );
                        System.out.println( "ERROR: error code                        : <" + e.getCode() + ">" );
                        System.out.println( "  --------------------------" );
                        e.printStackTrace( System.out );
                        System.out.println( "-----  EXCEPTION END   -----" );
                    }

                    // Get the wished block size...
                    l_svDocLocation  = _ENOVIVaultProperties.getProperty( "VaultServer_BlockSizeForDocsCatcher" );
                    // l_svDocLocation is reused here as scratch for the property text. It is set
                    // back to null before the scan uses it as a location.
                    if ( null != l_svDocLocation )
                    {
                        // The property is parsed as decimal. Non-numeric text throws
                        // NumberFormatException, which is caught by the per-pass catch, so that
                        // pass is skipped and the loop retries after the next cycle.
                        l_nvBlockSizeForDocsCatcher = Integer.parseInt( l_svDocLocation ); 
                    }
                    else  { l_nvBlockSizeForDocsCatcher = 1024 * 1024 * 1 ; }

                    // get the wished duration before requesting next free document
                    l_svDocLocation   =   _ENOVIVaultProperties.getProperty( "VaultServer_TimeoutForDocsCatcher" );
                    // Parsed as a decimal count of milliseconds. A non-numeric value throws
                    // NumberFormatException into the per-pass catch, skipping both the wait and
                    // the scan for that cycle. A negative value makes Object.wait throw
                    // IllegalArgumentException, with the same effect.
                    if ( null != l_svDocLocation )
                    {
                        l_threadSleepTime = Long.parseLong( l_svDocLocation );
                    }
                    else
                    {
                        // Default timeout of 5*60*1000 = 300000 ms, or five minutes, between
                        // passes.
                        l_threadSleepTime = (long) 5*60*1000; // milliseconds
                    }

                    VaultTrace.println( "  INFO: Vault timeout for catcher thread: <"+
                                     l_threadSleepTime +
                                     ">" );

                    //-----------------------------------------------------------------------
                    // Non active wait
                    //-----------------------------------------------------------------------
                    synchronized ( this ) 
                    {
                        // A timed wait on this object. notifyAllThreads wakes it early to start a
                        // pass at once. A configured timeout of 0 makes Object.wait block until
                        // notified.
                        try { this.wait(l_threadSleepTime); }
                        catch ( InterruptedException e )  
                        {
                            // An interrupt ends the wait early. It is logged, and the cycle goes
                            // on exactly as after a normal timeout or notify.
                            VaultTrace.println("-----  EXCEPTION BEGIN -----");
                            VaultTrace.println("InterruptedException in VSWCDocsCatcher::run  : <" + e.toString() + ">");
                            VaultTrace.println("ERROR: error message                          : <" + e.getMessage() + ">");
                            VaultTrace.println("  --------------------------");
                            e.printStackTrace( VaultTrace._ps );
                            VaultTrace.println("-----  EXCEPTION END   -----");
                        }
                    }

                    // Rechecked after the sleep so that a disable issued during the wait skips the
                    // pass instead of running one more.
                    if( isEnabled() )
                    {
                        // Cleared so that the property text left from above is not taken for a
                        // document location.
                        l_svDocLocation    = null ;

                        VaultTrace.println( "  Clean loop time one: <" + 
                                         VaultTrace.getStringTimestamp() + ">" );
                        try
                        {
                            // A null result ends the scan at once. If the call fails, the loop
                            // starts from whatever reference the variable still holds, which is
                            // null after a cycle whose scan ran to its end.
                            l_VSDocResaIter = _IVSDataSource.getOrderedResa();
                        }
                        catch ( ENOVIVaultError e )
                        {
                            System.out.println("-----  EXCEPTION BEGIN -----");
                            System.out.println("ENOVIVaultError in VSWCDocsCatcher::run  : <" + e.toString() + ">");
                            System.out.println("ERROR: error message                     : <" + e.getMessage() + ">");
                            System.out.println("ERROR: error code                        : <" + e.getCode() + ">");
                            System.out.println("  --------------------------");
                            e.printStackTrace( System.out );
                            System.out.println("-----  EXCEPTION END   -----");
                        }

                        // The set of unavailable services lives for one pass only. A service
                        // marked down is retried on the next pass.
                        l_DownCSHTable.clear();
                        // The scan ends when the next-reservation lookup returns null, or through
                        // the break taken when a claimed reservation has vanished.
                        while(   null !=  l_VSDocResaIter   )
                        {
                            // The service name, not the alias, is the key into the down-service
                            // table, and unlockCachedVaultDoc uses the same key.
                            l_svCSAliasName     = l_VSDocResaIter._VSServerRef.getServiceName();
                            l_svDownCS          = (String) l_DownCSHTable.get( l_svCSAliasName ) ;

                            // Reservations whose service failed earlier in this pass are skipped,
                            // so one unreachable service does not cost a session attempt per
                            // document.
                            if( null == l_svDownCS )
                            {
                                VaultTrace.println( "  Service: " +l_svCSAliasName+ " available" );

                                // A fresh 16-byte command OId is generated for each reservation
                                // visited. It identifies this pass's ownership in the table.
                                l_bvCmdOIdIter = new byte[16];
                                // A newly allocated array is never null, so the string form below
                                // is always set before the ownership checks call equals on it.
                                l_svCmdOId     = null ;
                                //------------------------------------------------------------
                                // Get new command OId
                                //------------------------------------------------------------
                                OID.getOID( l_bvCmdOIdIter );
                                if  (  null != l_bvCmdOIdIter )
                                {
                                    l_svCmdOId            = VaultServices.seqToString( l_bvCmdOIdIter );
                                    // Stored only in the in-memory reservation at this point. It
                                    // reaches the data source through updateResa after the
                                    // document is claimed.
                                    l_VSDocResaIter._bvCmdOId = l_bvCmdOIdIter;
                                }
                                VaultTrace.println( "  Command OId: <" + l_svCmdOId + ">" );

                                l_svDocLocation    = null ;
                                // A null location means no location is recorded for the document.
                                // The reservation is then stale and is deleted once
                                // unlockCachedVaultDoc has opened and closed the document.
                                try 
                                {
                                    // Check VAULTDOCRESA
                                    l_svDocLocation = _IVSDataSource.getDocLocation( l_VSDocResaIter._bvDocOId );
                                    if (  null == l_svDocLocation )
                                    {
                                        _IVSDataSource.isDocInDB( l_VSDocResaIter._bvDocOId );
                                        VaultTrace.println( "  INFO: Document not in VAULTDOCUMENT." );

                                        // Any failure in the unlock arrives as a vault error,
                                        // which jumps to the catch below and skips deleteResa, so
                                        // the reservation stays for the next pass. If the user
                                        // session could not be created, the service is also added
                                        // to l_DownCSHTable.
                                        unlockCachedVaultDoc( l_VSDocResaIter ,
                                                              l_DownCSHTable  );

                                        _IVSDataSource.deleteResa( l_VSDocResaIter._bvDocOId );
                                        // Set to null so that the location comparison and the
                                        // transfer below are skipped for this entry.
                                        l_svDocLocation = null ;
                                        VaultTrace.println( "  INFO: Old entry removed in VAULTDOCRESA." );
                                    }
                                }
                                catch ( ENOVIVaultError e )
                                {
                                    System.out.println("-----  EXCEPTION BEGIN -----");
                                    System.out.println("ENOVIVaultError in VSWCDocsCatcher::run  : <" + e.toString() + ">");
                                    System.out.println("ERROR: error message                     : <" + e.getMessage() + ">");
                                    System.out.println("ERROR: error code                        : <" + e.getCode() + ">");
                                    System.out.println("  --------------------------");
                                    e.printStackTrace( System.out );
                                    System.out.println("-----  EXCEPTION END   -----");
                                    // Any failure while checking the location leaves the entry
                                    // untouched for this pass, and the scan moves on to the next
                                    // reservation.
                                    l_svDocLocation = null ;
                                }

                                if (  null != l_svDocLocation )
                                {
                                    // The reservation was made for a different location than the
                                    // document now has, so it no longer applies and is dropped
                                    // without copying.
                                    if(   true !=  l_svDocLocation.equals( l_VSDocResaIter._svDocLocation ))
                                    {
                                        // This delete is not caught locally. A failure escapes to
                                        // the per-pass catch and ends the scan for this cycle.
                                        _IVSDataSource.deleteResa( l_VSDocResaIter._bvDocOId );
                                        l_svDocLocation = null ;
                                        VaultTrace.println( "  INFO: Old entry removed in VAULTDOCRESA." );
                                    }
                                }

                                // Reached only when the recorded location equals the reservation's
                                // own location, so the file written is the one the document table
                                // names.
                                if (  null != l_svDocLocation )
                                {
                                    l_svCmdOIdIter     = null ;
                                    l_bvUserSessionOId = null ;
                                    l_svUserSessionOId = null ;
                                    // Declared here so the finally below releases the claim under
                                    // exactly the OIds used to take it. A release with OIds that
                                    // hold nothing changes nothing.
                                    String l_svDocOId = null ;
                                    try  
                                    {
                                        //--------------------------------------------------------
                                        // If entry in vaultdocresa then get client user session
                                        // reference
                                        //--------------------------------------------------------
                                        l_bvUserSessionOId = new byte[16];
                                        // The same fresh OId serves as the caller OId for the
                                        // document claim and as the OId of the user session
                                        // created for the transfer, so each claim is tied to one
                                        // session.
                                        OID.getOID( l_bvUserSessionOId );
                                        if  (  null != l_bvUserSessionOId )
                                        {
                                            l_svUserSessionOId = VaultServices.seqToString( l_bvUserSessionOId );
                                        }
                                        if  (  null != l_VSDocResaIter._bvDocOId )
                                        {
                                            l_svDocOId = VaultServices.seqToString( l_VSDocResaIter._bvDocOId );
                                        }

                                        // Blocks while another caller holds the document, so the
                                        // whole scan pauses until that holder releases it.
                                        if (  true == getDocExclusivity( l_svDocOId         ,
                                                                         l_svUserSessionOId ) ) 
                                        {
                                            VaultTrace.println( "  INFO: VSWCDocsCatcher::run: DocIterExclusivity true" );
                                            //----------------------------------------------------------
                                            // Get the Doc Resa information
                                            //----------------------------------------------------------
                                            l_VSDocResaIter= _IVSDataSource.getResaByOId( l_VSDocResaIter._bvDocOId );

                                            // The reference now points to a fresh read taken after
                                            // the claim, which may differ from the entry the scan
                                            // started with. The next-reservation lookup later
                                            // takes its document OId from this object.
                                            if(   null != l_VSDocResaIter  )
                                            {
                                                // Set a new cmd OId 
                                                if(  null ==  l_VSDocResaIter._bvCmdOId )
                                                {
                                                    // A reservation that already carries a command OId
                                                    // keeps it, and updateResa writes that value back
                                                    // unchanged.
                                                    l_VSDocResaIter._bvCmdOId = l_bvCmdOIdIter ;
                                                }

                                                // Writing the command OId into the reservation is
                                                // what marks this pass as its current owner for the
                                                // checks below.
                                                _IVSDataSource.updateResa( l_VSDocResaIter._bvDocOId ,
                                                                           l_VSDocResaIter._VSServerRef.getAliasName() ,
                                                                           l_VSDocResaIter._VSServerRef.getServiceName() ,
                                                                           l_VSDocResaIter._VSServerRef.getHostName() ,
                                                                           l_VSDocResaIter._VSServerRef.getListenPort() ,
                                                                           l_VSDocResaIter._nvLockStatus ,
                                                                           l_VSDocResaIter._dvLockDate ,
                                                                           l_VSDocResaIter._bvLockSession ,
                                                                           l_VSDocResaIter._bvCmdOId ,
                                                                           l_VSDocResaIter._svDocLocation );

                                                l_svCmdOIdIter  = null ;
                                            }
                                            else
                                            {
                                                // A reservation that disappeared after the claim
                                                // ends the whole scan for this pass, not just this
                                                // entry. The finally still releases the claim first.
                                                break;
                                            }
                                            //-------------------------------------------------------------
                                            // Check if another Process has modified the data
                                            //-------------------------------------------------------------
                                            VSDocResa l_VSDocResa = l_VSDocResaIter ;
                                            // l_VSDocResa is the same object just written back,
                                            // read before updateResa. Its command OId equals this
                                            // pass's OId exactly when it had none and took ours
                                            // above. Otherwise this pass only traces the mismatch
                                            // and moves on.
                                            if (  null != l_VSDocResa   )
                                            {
                                                l_bvCmdOIdIter = l_VSDocResa._bvCmdOId ;
                                                if(  null != l_bvCmdOIdIter   )
                                                {
                                                    l_svCmdOIdIter = VaultServices.seqToString( l_bvCmdOIdIter );
                                                    // Transfer goes ahead only if the reservation still
                                                    // carries this pass's command OId. Another process
                                                    // that has rewritten the reservation since
                                                    // updateResa wrote a different OId, so this pass
                                                    // leaves the document alone.
                                                    if (  true == l_svCmdOId.equals( l_svCmdOIdIter ) )
                                                    {
                                                        try
                                                        {
                                                            // Reset session references
                                                            l_Session = null ;
                                                            // Both are nulled so the teardown in the finally can
                                                            // tell how far creation got: no session at all, or a
                                                            // session without a user session.
                                                            l_UserSession = null ;

                                                            // Create a new user session 
                                                            l_Session = ENOVIVaultSessionFactory.getVaultSession( l_svUserSessionOId ,
                                                                                                                null ,
                                                                                                                null ,
                                                                                                                -1 ,
                                                                                                                true );
                                                            l_UserSession = null ;
                                                            // The OId used for the document claim becomes the
                                                            // user session OId. The reservation's server
                                                            // reference supplies alias, service, host and port,
                                                            // with the last three passed twice. If this call
                                                            // throws, l_UserSession stays null and the teardown
                                                            // marks the service as down.
                                                            l_UserSession = l_Session.createUserSession( l_bvUserSessionOId         ,
                                                                                                   null                   ,
                                                                                                   l_VSDocResa._VSServerRef.getAliasName()    ,
                                                                                                   null                   ,
                                                                                                   "false"               ,
                                                                                                   l_VSDocResa._VSServerRef.getServiceName()  ,
                                                                                                   l_VSDocResa._VSServerRef.getHostName()     ,
                                                                                                   l_VSDocResa._VSServerRef.getListenPort()   ,
                                                                                                   l_VSDocResa._VSServerRef.getServiceName()  ,
                                                                                                   l_VSDocResa._VSServerRef.getHostName()     ,
                                                                                                   l_VSDocResa._VSServerRef.getListenPort()
                                                                                                 );
                                                            // Mark the new UserSession :ManagedByDocCatcher.
                                                            try 
                                                            { 
                                                               // Flags the server-side record of the new user
                                                               // session. A failure, or a null record, only costs
                                                               // the flag, and the transfer continues.
                                                               l_IVSUserSession = _IVSUserSessionFactory.getIVSUserSession( l_UserSession.getOId() );
                                                               if(  null != l_IVSUserSession )
                                                               {
                                                                   l_IVSUserSession.setManagedByDocCatcher( true );
                                                               }
                                                            }
                                                            catch ( Throwable e )
                                                            {
                                                                System.out.println( "WARNING: VSWCDocsCatcher: Throwable exception: IVSUserSessionFactory.getIVSUserSession" + e.getMessage() );
                                                            }
                                                            l_IVSUserSession = null ;

                                                            ENOVIVaultDocument l_VDKVault3xDocument = null ;

                                                            try 
                                                            {
                                                                // On a not-found error the document may be cleaned
                                                                // up below, but l_VDKVault3xDocument stays null, so
                                                                // the check after the catch still throws.
                                                                l_VDKVault3xDocument = l_UserSession.getDocument(  l_VSDocResa._bvDocOId, true );
                                                            }
                                                            catch ( ENOVIVaultError e )
                                                            {
                                                                // Only a "no vault document" error is tolerated. Any
                                                                // other error is rethrown and aborts this document.
                                                                if ( ENOVIVaultError.VAULT_E_NOVAULTDOC_FOUND != e.getCode() )
                                                                {
                                                                    System.out.println("-----  EXCEPTION BEGIN -----");
                                                                    System.out.println("ENOVIVaultError in VSWCDocsCatcher::run  : <" + e.toString() + ">");
                                                                    System.out.println("ERROR: error message                     : <" + e.getMessage() + ">");
                                                                    System.out.println("ERROR: error code                        : <" + e.getCode() + ">");
                                                                    System.out.println("  -----------------------------------------------------------");
                                                                    e.printStackTrace( System.out );
                                                                    System.out.println("-----  EXCEPTION END   -----");
                                                                    // Rethrowing skips the cleanup below, so only the
                                                                    // not-found code can lead to removing the
                                                                    // reservation, the document entry and the file.
                                                                    throw( e );
                                                                }

                                                                // If the document does not exist, delete it together with its doc entry in the database
                                                                if ( null == VSSession.m_IVSSession.getIVSDocument( l_VSDocResa._bvDocOId ) )
                                                                {
                                                                    // Reached only when VSSession.m_IVSSession reports
                                                                    // no document for this OId. The reservation, the
                                                                    // document entry and the file at the reservation
                                                                    // location are all removed.
                                                                    VaultTrace.println( "  VAULTDOCRESA entry cleaning:" );
                                                                    VaultTrace.println( "  File to remove: <" + l_VSDocResa._svDocLocation + ">" );
                                                                    _IVSDataSource.deleteResa( l_VSDocResa._bvDocOId );
                                                                    _IVSDataSource.deleteDoc( l_VSDocResa._bvDocOId );

                                                                    // File.delete returns false rather than throwing
                                                                    // when the file is missing or cannot be removed, so
                                                                    // neither case stops the cleanup.
                                                                    File l_VSFile = new File( l_VSDocResa._svDocLocation );
                                                                    if ( null != l_VSFile )
                                                                    {
                                                                        if ( true == l_VSFile.delete() ) 
                                                                        { 
                                                                            VaultTrace.println( "  INFO: File removed." ); 
                                                                        }
                                                                        else
                                                                        { 
                                                                            VaultTrace.println( "  WARNING: removed file failed!" ); 
                                                                        }
                                                                    }
                                                                }
                                                            }

                                                            // Reached with null only after a tolerated not-found
                                                            // error. The throw goes to the catch around this
                                                            // document's handling, which logs it, while the
                                                            // finally tears down the session.
                                                            if ( null == l_VDKVault3xDocument )
                                                            {
                                                                throw( new ENOVIVaultError( "ERROR: getDocument failed!!!", ENOVIVaultError.VAULT_E_ERROR ) );
                                                            }
                                                            try
                                                            {
                                                                // The document is opened before the target file is
                                                                // touched, so a failure here leaves the target file
                                                                // as it was, apart from the no-content case below.
                                                                l_VDKVault3xDocument.openRead( true );
                                                            }
                                                            catch ( ENOVIVaultError e )
                                                            {
                                                                System.out.println("-----  EXCEPTION BEGIN -----");
                                                                System.out.println("ENOVIVaultError in VSWCDocsCatcher::run  : <" + e.toString() + ">");
                                                                System.out.println("ERROR: error message                     : <" + e.getMessage() + ">");
                                                                System.out.println("ERROR: error code                        : <" + e.getCode() + ">");
                                                                System.out.println("  -----------------------------------------------------------");
                                                                e.printStackTrace( System.out );
                                                                System.out.println("-----  EXCEPTION END   -----");

                                                                // Only this exact code and message pair means
                                                                // "document has no content". In that case the
                                                                // reservation and its file are removed before
                                                                // rethrowing. Any other openRead failure rethrows
                                                                // with nothing removed.
                                                                if( ENOVIVaultError.VAULT_E_IOERROR == e.getCode() &&
                                                                    "ERROR: no document content!!!".equals(e.getMessage()) )
                                                                {
                                                                    // Check VAULTDOCRESA
                                                                    VaultTrace.println( "  VAULTDOCRESA entry cleaning since document has no content:" );
                                                                    VaultTrace.println( "  File to remove: <" + l_VSDocResa._svDocLocation + ">" );
                                                                    // Only the reservation is deleted here, not the
                                                                    // document entry, unlike the not-found cleanup
                                                                    // above.
                                                                    _IVSDataSource.deleteResa( l_VSDocResa._bvDocOId );

                                                                    // Guarded because the File constructor throws on a
                                                                    // null path.
                                                                    if (  null != l_VSDocResa._svDocLocation  )
                                                                    {
                                                                        File      l_VSFile        = null ;

                                                                        l_VSFile = new File( l_VSDocResa._svDocLocation );
                                                                        if( null != l_VSFile )
                                                                        {
                                                                            if( true == l_VSFile.delete() ) 
                                                                            { 
                                                                                VaultTrace.println( "  INFO: File removed." ); 
                                                                            }
                                                                            else
                                                                            { 
                                                                                VaultTrace.println( "  WARNING: removed file failed!" ); 
                                                                            }
                                                                        }
                                                                    }
                                                                }

                                                                throw( e );
                                                            }

                                                            try 
                                                            {
                                                                File      l_TargetFile    = null ;

                                                                // The target path is the reservation location, which
                                                                // matched the location in the document table when it
                                                                // was checked earlier in this pass.
                                                                l_TargetFile = new File( l_VSDocResa._svDocLocation );
                                                                if(  null == l_TargetFile    )
                                                                {
                                                                    System.out.println("  ===========================================================");
                                                                    System.out.println("  ERROR: VSDocument.openNSRead failed!");
                                                                    System.out.println("  ERROR: null == l_TargetFile");
                                                                    System.out.println("  ===========================================================");
                                                                    throw( new ENOVIVaultError( "ERROR: null == l_TargetFile", ENOVIVaultError.VAULT_E_IOERROR ) );
                                                                }

                                                                //--------------------------------------------------------------
                                                                // Explicitly set file access rights
                                                                //--------------------------------------------------------------
                                                                if (    false           == l_TargetFile.exists()   )
                                                                {
                                                                    VaultTrace.println( "  WARNING: Target file: <" +
                                                                                     l_VSDocResa._svDocLocation +
                                                                                     "> doesn't exist!" );
                                                                }
                                                                if (    false           == l_TargetFile.canRead()   )
                                                                {
                                                                    VaultTrace.println( "  WARNING: Target file: <" +
                                                                                     l_VSDocResa._svDocLocation +
                                                                                     "> is not readable!" );
                                                                }
                                                                // Only an unwritable file has its rights changed
                                                                // before the copy. File.canWrite also returns false
                                                                // for a missing file, so a missing target is
                                                                // chmodded by path as well.
                                                                if (    false           == l_TargetFile.canWrite()   )
                                                                {
                                                                    VaultTrace.println( "  WARNING: Target file: <" +
                                                                                     l_VSDocResa._svDocLocation +
                                                                                     "> is not writable!" );
                                                                    // 0x180 is octal 600, owner read and write, used
                                                                    // until the property is parsed.
                                                                    int     l_nvAccessRights   = 0x180;
                                                                    String  l_svAccessRights   = null ;
                                                                    // These rights come from the session's properties,
                                                                    // not from _ENOVIVaultProperties, which supplies the
                                                                    // block size and timeout.
                                                                    l_svAccessRights  = _IVSSession.getIVaultProperties().getProperty("VaultServer_TmpFilesAccessRights");
                                                                    if (  null != l_svAccessRights )
                                                                    {
                                                                        VaultTrace.println( "  Files access rights: <" + l_svAccessRights+ ">" );
                                                                    }
                                                                    else
                                                                    {
                                                                        VaultTrace.println( "  WARNING: TmpFilesAccessRights missing!!!" );
                                                                        // A missing setting is stored back with "600", so
                                                                        // later passes find it and log no warning.
                                                                        _IVSSession.getIVaultProperties().setProperty("VaultServer_TmpFilesAccessRights", "600");
                                                                        // The default is also used for this chmod, so a pass
                                                                        // without the setting still applies owner read and
                                                                        // write.
                                                                        l_svAccessRights = "600" ;
                                                                    }

                                                                    try 
                                                                    { 
                                                                        // The rights are parsed as octal: "600" gives 384
                                                                        // (0x180). A non-octal value such as "680" fails,
                                                                        // and the document is not copied.
                                                                        l_nvAccessRights = Integer.parseInt( l_svAccessRights, 8 ); 
                                                                    }
                                                                    catch ( NumberFormatException  e ) 
                                                                    {
                                                                         System.out.println( "  ERROR: <VAULT_E_ERROR>" );
                                                                         System.out.println( "  ERROR: TmpFilesAccessRights missing!!!" );
                                                                         throw( new ENOVIVaultError( "ERROR: <VAULT_E_ERROR>", 
                                                                                                  ENOVIVaultError.VAULT_E_ERROR) );
                                                                    }
                                                                    // Applied before the output stream is opened, so the
                                                                    // copy runs with the temporary rights. The finally
                                                                    // below later sets the secured rights.
                                                                    FILEServices.chmod( l_VSDocResa._svDocLocation, l_nvAccessRights);
                                                                }


                                                                //--------------------------------------------------------------
                                                                // Transfer the VSDocument
                                                                //--------------------------------------------------------------
                                                                int l_nRead      = 0;
                                                                // The counters are declared inside the per-document
                                                                // try, so each document starts from zero. Only
                                                                // l_abBuffer and the block size carry over between
                                                                // documents.
                                                                int l_nReadTot   = 0;
                                                                int l_nWriteTot  = 0;
                                                                int l_nWrite     = 0;
                                                                int l_nSize      = 0;
                                                                int l_nOffset    = 0;
                                                                int l_nAmount    = 0;

                                                                // Size in bytes as an int, taken once before the
                                                                // loop. The loop runs until that many bytes have
                                                                // been read.
                                                                l_nSize       = l_VDKVault3xDocument.getSize();
                                                                // The buffer is allocated once, on the first
                                                                // document copied, with the block size read in that
                                                                // pass. It is reused for every later document and
                                                                // pass.
                                                                if (  null == l_abBuffer   )
                                                                {
                                                                    l_abBuffer = new byte[l_nvBlockSizeForDocsCatcher];
                                                                }

                                                                // The first request is capped at the block size. A
                                                                // document smaller than one block is read in a
                                                                // single call of exactly its size. A zero-size
                                                                // document skips the loop entirely, leaving an empty
                                                                // target file, and its reservation is deleted.
                                                                if( l_nSize > l_nvBlockSizeForDocsCatcher )
                                                                {
                                                                    l_nAmount = l_nvBlockSizeForDocsCatcher ;
                                                                }
                                                                else
                                                                {
                                                                    l_nAmount = l_nSize ;
                                                                }

                                                                // Declared outside the try so that the copy loop and
                                                                // the close in its finally use the stream opened
                                                                // here.
                                                                FileOutputStream  l_FileOutputStream = null ;
                                                                try 
                                                                {
                                                                    // Opening the stream creates or truncates the target
                                                                    // file. On failure the file is deleted and the error
                                                                    // is rethrown as a vault error with an open-failure
                                                                    // or I/O code.
                                                                    l_FileOutputStream = new FileOutputStream( l_TargetFile );
                                                                }
                                                                catch ( FileNotFoundException e )
                                                                {
                                                                    System.out.println( "  ===========================================================" );
                                                                    System.out.println( "  ERROR: VSWCDocsCatcher::run failed!" );
                                                                    System.out.println( "  ERROR: FileNotFoundException: <" + e.getMessage() + ">" );
                                                                    System.out.println( "  -----------------------------------------------------------" );
                                                                    e.printStackTrace( System.out );
                                                                    System.out.println( "  ===========================================================" );

                                                                    // The message joins the exception's string form and
                                                                    // its message with a colon. The open-failure code
                                                                    // separates this case from a read or write failure.
                                                                    String l_svMessage = e.toString().concat(":").concat(e.getMessage()) ;
                                                                    ENOVIVaultError e0 = null ;
                                                                    e0 = new ENOVIVaultError(l_svMessage,
                                                                                          ENOVIVaultError.VAULT_E_OPENEFILEFAILED) ;
                                                                    // The target file is deleted on either open failure,
                                                                    // so the reservation location holds no file from
                                                                    // this attempt.
                                                                    if (  null != l_TargetFile   )
                                                                    {
                                                                        l_TargetFile.delete();
                                                                        l_TargetFile = null ;
                                                                    }
                                                                    throw e0 ;
                                                                }
                                                                catch ( IOException e )
                                                                {
                                                                    System.out.println( "  ===========================================================" );
                                                                    System.out.println( "  ERROR: VSWCDocsCatcher::run failed!" );
                                                                    System.out.println( "  ERROR: IOException: <VAULT_E_IOERROR>: <" + e.getMessage() + ">" );
                                                                    System.out.println( "  -----------------------------------------------------------" );
                                                                    e.printStackTrace( System.out );
                                                                    System.out.println( "  ===========================================================" );

                                                                    ENOVIVaultError e0 = null ;
                                                                    e0 = new ENOVIVaultError(e.getMessage(),
                                                                                          ENOVIVaultError.VAULT_E_IOERROR) ;
                                                                    if (  null != l_TargetFile   )
                                                                    {
                                                                        l_TargetFile.delete();
                                                                        l_TargetFile = null ;
                                                                    }
                                                                    throw e0 ;
                                                                }

                                                                try
                                                                {
                                                                // The loop runs while bytes remain and the stop flag
                                                                // is clear, so a zero-size document never enters it.
                                                                // Each turn re-reads the reservation first and
                                                                // copies one block only if the command OId still
                                                                // matches.
                                                                l_nReadTot = 0 ;
                                                                while(  l_nReadTot  <  l_nSize
                                                                      &&
                                                                      0 == l_nWrite     )
                                                                {
                                                                    // The reservation is re-read before every block so
                                                                    // that a takeover by another process stops the copy
                                                                    // mid-file, not only at the start.
                                                                    l_VSDocResa = _IVSDataSource.getResaByOId( l_VSDocResa._bvDocOId );
                                                                    if(  null != l_VSDocResa   )
                                                                    {
                                                                        l_bvCmdOIdIter = l_VSDocResa._bvCmdOId ;
                                                                        if(  null != l_bvCmdOIdIter   )
                                                                        {
                                                                            l_svCmdOIdIter = VaultServices.seqToString( l_bvCmdOIdIter );
                                                                            if (  true == l_svCmdOId.equals( l_svCmdOIdIter ) )
                                                                            {
                                                                                // Clamps the last block to the bytes left. Example:
                                                                                // size 2621440 with 1048576-byte blocks gives reads
                                                                                // of 1048576, 1048576 and then 524288.
                                                                                if (    l_nAmount   >
                                                                                      (                       l_nSize
                                                                                        -
                                                                                                              l_nReadTot
                                                                                      )   )
                                                                                {
                                                                                    l_nAmount = l_nSize - l_nReadTot ;
                                                                                }

                                                                                VaultTrace.println( "  Amount to read and write  : <" +
                                                                                                 l_nAmount +
                                                                                                 ">" );
                                                                                l_nRead     = 0;
                                                                                l_nWriteTot = 0;
                                                                                // Blocks are always read into the start of the
                                                                                // buffer. l_nOffset stays 0, and the same count read
                                                                                // is then written out.
                                                                                l_nRead     = l_VDKVault3xDocument.readBlock( l_abBuffer ,
                                                                                                                        l_nOffset ,
                                                                                                                        l_nAmount ,
                                                                                                                        true
                                                                                                                      );

                                                                                // Writes exactly the count readBlock returned. A
                                                                                // short read writes a short block, and the next turn
                                                                                // asks for the rest, clamped again to what is left.
                                                                                l_FileOutputStream.write( l_abBuffer         ,
                                                                                                          l_nOffset          ,
                                                                                                          l_nRead       );

                                                                                l_nReadTot += l_nRead;

                                                                                VaultTrace.println( "  Amount read      : <" + l_nRead + ">" );
                                                                                VaultTrace.println( "  Whole amount read: <" + l_nReadTot + ">" );
                                                                            }
                                                                            else
                                                                            {
                                                                                // Setting l_nWrite to 2 ends the copy loop and also
                                                                                // blocks the final deleteResa below. A negative
                                                                                // l_nSize marks why it stopped: -3 means the command
                                                                                // OId changed or was cleared, -2 means the
                                                                                // reservation vanished.
                                                                                l_nSize   = -3 ;
                                                                                l_nWrite  =  2 ;
                                                                                l_nRead   = 0;
                                                                                l_nReadTot= 0;
                                                                            }
                                                                        }
                                                                        else
                                                                        {
                                                                            // Same stop as above when the reservation's command
                                                                            // OId has been cleared.
                                                                            l_nSize   = -3 ;
                                                                            l_nWrite  =  2 ;
                                                                            l_nRead   = 0;
                                                                            l_nReadTot= 0;
                                                                        }
                                                                    }
                                                                    else
                                                                    {
                                                                        l_nSize   = -2 ;
                                                                        l_nWrite  =  2 ;
                                                                        l_nRead   = 0;
                                                                        l_nReadTot= 0;
                                                                    }
                                                                }   

                                                                // The reservation is deleted only when the copy ran
                                                                // to completion and the command OId is still ours
                                                                // after the last block. A taken-over reservation is
                                                                // left for its new owner.
                                                                if ( 0 == l_nWrite )
                                                                {
                                                                    // One more read after the last block. If the
                                                                    // reservation was taken over between the final block
                                                                    // and now, it is left in place.
                                                                    l_VSDocResa = _IVSDataSource.getResaByOId( l_VSDocResa._bvDocOId );
                                                                    if(  null != l_VSDocResa   )
                                                                    {
                                                                        l_bvCmdOIdIter = l_VSDocResa._bvCmdOId ;
                                                                        if(  null != l_bvCmdOIdIter   )
                                                                        {
                                                                            l_svCmdOIdIter = VaultServices.seqToString( l_bvCmdOIdIter );
                                                                            if (  true == l_svCmdOId.equals( l_svCmdOIdIter ) )
                                                                            {
                                                                                //-----------------------------------------------------
                                                                                // Delete old Entry
                                                                                //-----------------------------------------------------
                                                                                _IVSDataSource.deleteResa( l_VSDocResa._bvDocOId );
                                                                                // The traced OId is the user session OId generated
                                                                                // for this transfer, not the document OId.
                                                                                VaultTrace.println( "DOC: " +VaultServices.seqToString( l_bvUserSessionOId ) + " transferred." );
                                                                            }
                                                                        }
                                                                    }
                                                                }
                                                                }
                                                                finally
                                                                {
                                                                    // The stream is not null here, because an open
                                                                    // failure throws before this try begins. An
                                                                    // IOException from close escapes like any other copy
                                                                    // failure.
                                                                    l_FileOutputStream.close();
                                                                }
                                                            }
                                                            finally 
                                                            {
                                                                // Runs after the copy, or after any failure from the
                                                                // target-file step onward. It does not run after a
                                                                // getDocument or openRead failure, since those throw
                                                                // before this try is entered. It applies the secured
                                                                // rights and then closes the vault document.
                                                                String l_svAccessRights = null ;
                                                                int l_nvFinalAccessRights;
                                                                // Reset access rights
                                                                l_svAccessRights=_IVSSession.getIVaultProperties().
                                                                                    getProperty("VaultServer_SecuredFilesAccessRights");
                                                                if (  null != l_svAccessRights )
                                                                {
                                                                    VaultTrace.println( "  Files access rights: <"+l_svAccessRights+">" );
                                                                }
                                                                else
                                                                {
                                                                    VaultTrace.println("WARNING: SecuredFilesAccessRights missing");
                                                                    VaultTrace.println("WARNING: Setting Defaults");
                                                                    // The default "400" is octal for owner read-only,
                                                                    // 256. It is stored back into the properties like
                                                                    // the temporary rights above.
                                                                    _IVSSession.getIVaultProperties().setProperty("VaultServer_SecuredFilesAccessRights", "400");
                                                                    l_svAccessRights = "400" ;
                                                                }

                                                                try 
                                                                { 
                                                                    // A bad value makes this finally throw, which skips
                                                                    // the close below for this document.
                                                                    l_nvFinalAccessRights      = Integer.parseInt( l_svAccessRights, 8 ); 
                                                                }
                                                                catch ( NumberFormatException  e ) 
                                                                {
                                                                     System.out.println( "  ERROR: <VAULT_E_ERROR>" );
                                                                     System.out.println( "  ERROR: SecuredFilesAccessRights missing!!!" );
                                                                     throw( new ENOVIVaultError( "ERROR: <VAULT_E_ERROR>", 
                                                                                              ENOVIVaultError.VAULT_E_ERROR) );
                                                                }
                                                                // Applied even when the copy was stopped or failed,
                                                                // so whatever file is left at the location ends with
                                                                // the secured rights.
                                                                FILEServices.chmod( l_VSDocResaIter._svDocLocation, l_nvFinalAccessRights);
                                                                // A failure from chmod above also skips this close,
                                                                // just as a bad rights value does.
                                                                l_VDKVault3xDocument.close( true, true );
                                                            }
                                                        }
                                                        finally 
                                                        {
                                                            // Teardown runs whether or not the transfer
                                                            // succeeded. Each step has its own catch so that a
                                                            // failure in one does not skip the next.
                                                            if ( null != l_Session )
                                                            {
                                                                // End UserSession
                                                                try {
                                                                    // Runs only when a vault session was obtained. If
                                                                    // getVaultSession itself threw, there is nothing to
                                                                    // end and the service is not marked down.
                                                                    try 
                                                                    {
                                                                        // The user session is ended before the vault session
                                                                        // that created it.
                                                                        l_Session.endUserSession( l_UserSession, false );
                                                                    }
                                                                    catch ( Throwable e )
                                                                    {
                                                                        System.out.println( "WARNING: VSWCDocsCatcher: Throwable exception: ENOVIVaultSession.endUserSession" + e.getMessage() );
                                                                    }

                                                                    // End Session
                                                                    try {
                                                                        // Ending the vault session is attempted even if
                                                                        // ending the user session failed.
                                                                        ENOVIVaultSessionFactory.endVaultSession( l_Session, false );
                                                                    }
                                                                    catch ( Throwable e )
                                                                    {
                                                                        System.out.println( "WARNING: VSWCDocsCatcher: Throwable exception: ENOVIVaultSessionFactory.endVaultSession" + e.getMessage() );
                                                                    }

                                                                    try {
                                                                        // When createUserSession failed, l_UserSession is
                                                                        // null and getOId throws. That is caught right here
                                                                        // as a warning, and the down-service marking below
                                                                        // still runs.
                                                                        _IVSUserSessionFactory.removeIVSUserSession( l_UserSession.getOId(), false );
                                                                    }
                                                                    catch ( Throwable e )
                                                                    {
                                                                        System.out.println( "WARNING: VSWCDocsCatcher: Throwable exception: IVSUserSessionFactory.removeIVSUserSession" + e.getMessage() );
                                                                    }
                                                                }
                                                                catch ( Throwable e )
                                                                {
                                                                    System.out.println( "WARNING: VSWCDocsCatcher: Throwable exception: removing the User Session" + e.getMessage() );
                                                                }

                                                                // A null user session means createUserSession failed
                                                                // for this service. The service is marked down so
                                                                // the rest of this pass skips its reservations.
                                                                if ( null == l_UserSession )
                                                                {
                                                                    l_DownCSHTable.put(l_svCSAliasName,l_svCSAliasName);
                                                                    System.out.println( "SEVERE WARNING: service: " +
                                                                                        l_svCSAliasName+
                                                                                        " is unavailable!" );
                                                                }
                                                            }
                                                        }
                                                    }
                                                    else
                                                    VaultTrace.println( "  l_svCmdOId != l_svCmdOIdIter" );
                                                }
                                                else
                                                VaultTrace.println( "  l_bvCmdOIdIter is null.>" );
                                            }
                                            else
                                            VaultTrace.println( "  l_VSDocResaIter is null.>" );
                                        }
                                        else
                                        {
                                            // Trace only. Nothing was claimed, so the release in
                                            // the finally finds no matching entry and changes
                                            // nothing.
                                            VaultTrace.println( "  INFO: DocIterExclusivity false" );
                                        }
                                    }
                                    catch ( ENOVIVaultError e )
                                    {
                                        // A vault error anywhere in this document's handling is
                                        // logged, and the scan goes on with the next reservation.
                                        // Only the claim is undone by the finally, and the
                                        // reservation is left as the last completed step wrote it.
                                        System.out.println("-----  EXCEPTION BEGIN -----");
                                        System.out.println("ENOVIVaultError in VSWCDocsCatcher::run  : <" + e.toString() + ">");
                                        System.out.println("ERROR: error message                     : <" + e.getMessage() + ">");
                                        System.out.println("ERROR: error code                        : <" + e.getCode() + ">");
                                        System.out.println("  -----------------------------------------------------------");
                                        e.printStackTrace( System.out );
                                        System.out.println("-----  EXCEPTION END   -----");
                                    }
                                    catch ( Throwable e )
                                    {
                                        // Any other Throwable, including runtime exceptions, is
                                        // handled the same way, so a failure in one document does
                                        // not end the pass.
                                        System.out.println("----------  EXCEPTION BEGIN ----------");
                                        System.out.println("-- Exception in VSWCDocsCatcher::run:");
                                        System.out.println("-- ERROR: error message          : <" + e.toString() + ">");
                                        System.out.println("  -----------------------------------------------------------");
                                        e.printStackTrace( System.out );
                                        System.out.println("----------  EXCEPTION END   ----------");
                                    }
                                    finally
                                    {
                                        //--------------------------------------------------
                                        // Release docExclusivity
                                        //--------------------------------------------------
                                        releaseDocExclusivity( l_svDocOId , l_svUserSessionOId );
                                    }
    
                                    // Cleared before the next reservation so that none of this
                                    // document's OIds is reused.
                                    l_svCmdOIdIter     = null ;
                                    l_bvUserSessionOId = null ;
                                    l_svUserSessionOId = null ;
                                    l_svDocOId         = null ;
                                }
                            }
                            else
                            {
                               // Entries for a service marked down earlier in this pass are traced
                               // and passed over, with no claim and no session attempt.
                               VaultTrace.println( "SEVERE WARNING: Service: " +
                                                l_svCSAliasName+
                                                " is unavailable!" );
                            }
                            try
                            {
                                // The scan continues after the current document. It restarts from
                                // the top only when the current reservation reference is null.
                                if(     null != l_VSDocResaIter  )
                                {
                                    // The next reservation is looked up relative to the current
                                    // document OId, so the scan keeps its place even though the
                                    // reference was replaced by a re-read. If the lookup fails,
                                    // the reference is unchanged and the same reservation is
                                    // visited again on the next turn.
                                    byte[] l_bvDocOId     = l_VSDocResaIter._bvDocOId ;
                                    l_VSDocResaIter   = _IVSDataSource.getOrderedResa( l_bvDocOId );
                                }
                                else
                                {
                                    l_VSDocResaIter   = _IVSDataSource.getOrderedResa();
                                }
                            }
                            catch ( ENOVIVaultError e )
                            {
                                System.out.println("-----  EXCEPTION BEGIN -----");
                                System.out.println("ENOVIVaultError in VSWCDocsCatcher::run  : <" + e.toString() + ">");
                                System.out.println("ERROR: error message                     : <" + e.getMessage() + ">");
                                System.out.println("ERROR: error code                        : <" + e.getCode() + ">");
                                System.out.println("  -----------------------------------------------------------");
                                e.printStackTrace( System.out );
                                System.out.println("-----  EXCEPTION END   -----");
                            }
                        }    //  endWhile(  null != l_VSDocResaIter )
                        VaultTrace.println( "  Clean loop time two: <" + 
                                         VaultTrace.getStringTimestamp() + ">" );
                    }
                }  // endTry
                catch ( Throwable e )
                {
                    // Catches what escaped the pass, such as bad setting values or a failed delete
                    // of a relocated reservation. The thread then starts the next cycle, resetting
                    // reservations and waiting again.
                    System.out.println("----------  EXCEPTION BEGIN ----------");
                    System.out.println("-- Exception in VSWCDocsCatcher::run:");
                    System.out.println("-- ERROR: error message          : <" + e.toString() + ">");
                    System.out.println("  -----------------------------------------------------------");
                    e.printStackTrace( System.out );
                    System.out.println("----------  EXCEPTION END   ----------");
                }
            }   // end of  while (  isEnabled )
        } 
        catch ( Throwable e )
        {
            // Reached only by a Throwable from outside the per-pass try, which leaves just the
            // loop's isEnabled check. The thread then ends, just as after a disable.
            System.out.println("----------  EXCEPTION BEGIN ----------");
            System.out.println("-- Exception in VSWCDocsCatcher::run:");
            System.out.println("-- ERROR: error message          : <" + e.toString() + ">");
            e.printStackTrace( System.out );
            System.out.println("----------  EXCEPTION END   ----------");
        }finally
        {
            // Printed however the loop ended, to mark the end of this thread's run.
            System.out.println("Thread: <" + getName() + "> EndOf" + "run");
            System.out.println("VSWCDocsCatcher::run");
        }
    }    

    /**
     * Supplies the SAX reader required by IVSSAXParserProvider. It is one reader per catcher,
     * created in the constructor.
     */
    public SAXReader getSAXReader()
    {
        return( _SAXReader );
    }

    //------------------------------------------------------------------------
    // unlockCachedVaultDoc: Unlock cached vault documents from data source
    //------------------------------------------------------------------------
    public void unlockCachedVaultDoc( VSDocResa         p_VSDocResa ,
                                      Hashtable         p_DownCSHTable )
    throws ENOVIVaultError
    {
        // Called by run for a reservation whose document has no recorded location. It opens the
        // document for read and closes it again through a separate session on the reservation's
        // service, reporting any failure as a vault error. Unlike the transfer path, a document
        // that cannot be found also aborts it.
        VaultTrace.beginMethod("VSWCDocsCatcher::unlockCachedVaultDoc");

        String             l_svCSAliasName    = null ;
        byte[]             l_bvUserSessionOId = null ;
        String             l_svUserSessionOId = null ;
        ENOVIVaultSession       l_Session          = null ;
        ENOVIVaultUserSession    l_UserSession      = null ;

        try
        {
            // Read first so that the finally can mark this service down even when session creation
            // fails.
            l_svCSAliasName    = p_VSDocResa._VSServerRef.getServiceName() ;
            l_UserSession      = null ;

            //----------------------------------------------------------------------------
            // Get new user session reference
            //----------------------------------------------------------------------------
            String l_isExtApp = "false";
            // A new 16-byte session OId is generated for each call, so this session never collides
            // with a transfer session.
            l_bvUserSessionOId = new byte[16];

            OID.getOID( l_bvUserSessionOId );
            if  (  null != l_bvUserSessionOId )
            {
                l_svUserSessionOId = VaultServices.seqToString( l_bvUserSessionOId );
            }

  System.out.println( "VSWCDocsCatcher::unlockCachedVaultDoc: VaultUserSessionOId: " + l_svUserSessionOId);

            l_Session = null ;
            l_UserSession = null ;
            //----------------------------------------------------------------------------
            // Create a new user session 
            //----------------------------------------------------------------------------
            l_Session = ENOVIVaultSessionFactory.getVaultSession( l_svUserSessionOId ,
                                                                null ,
                                                                null ,
                                                                -1,
                                                                true );
            l_UserSession = null ;
            // If this throws, l_UserSession stays null, the outer catch wraps the error, and the
            // finally marks the service as down in the caller's table.
            l_UserSession = l_Session.createUserSession( l_bvUserSessionOId         ,
                                                   null                    ,
                                                   p_VSDocResa._VSServerRef.getAliasName()    ,
                                                   null                    ,
                                                   l_isExtApp              ,
                                                   p_VSDocResa._VSServerRef.getServiceName()  ,
                                                   p_VSDocResa._VSServerRef.getHostName()     ,
                                                   p_VSDocResa._VSServerRef.getListenPort()   ,
                                                   p_VSDocResa._VSServerRef.getServiceName()  ,
                                                   p_VSDocResa._VSServerRef.getHostName()     ,
                                                   p_VSDocResa._VSServerRef.getListenPort()
                                                 );

            try
            {
                // A failure to flag the session aborts the unlock, unlike in the transfer path
                // where it is only a warning.
                IVSUserSession l_IVSUserSession = _IVSUserSessionFactory.getIVSUserSession( l_UserSession.getOId() );
                // A null record is skipped silently. Only a thrown error aborts.
                if( null != l_IVSUserSession ) { l_IVSUserSession.setManagedByDocCatcher( true ); }
            }
            catch ( Throwable e )
            {
                System.out.println("----------  EXCEPTION BEGIN ----------");
                System.out.println("-- Throwable exception in VSWCDocsCatcher::unlockCachedVaultDoc: getIVSUserSession");
                System.out.println("-- ERROR: error message          : <" + e.getMessage() + ">");
                e.printStackTrace( System.out );
                System.out.println("----------  EXCEPTION END   ----------");
                throw( new ENOVIVaultError( e.toString(), ENOVIVaultError.VAULT_E_ERROR ) );
            }

            ENOVIVaultDocument l_VDKVault3xDocument = null ;

            try
            {
                // Any error, including a not-found one, is wrapped and aborts the unlock. run then
                // keeps the reservation, because its deleteResa is skipped.
                l_VDKVault3xDocument = l_UserSession.getDocument( p_VSDocResa._bvDocOId, true );
            }
            catch ( Throwable e )
            {
                System.out.println("----------  EXCEPTION BEGIN ----------");
                System.out.println("-- Throwable exception in VSWCDocsCatcher::unlockCachedVaultDoc: getDocument");
                System.out.println("-- ERROR: error message          : <" + e.getMessage() + ">");
                e.printStackTrace( System.out );
                System.out.println("----------  EXCEPTION END   ----------");
                throw( new ENOVIVaultError( e.toString(), ENOVIVaultError.VAULT_E_ERROR ) );
            }

            try
            {
                // The document is opened only to be closed again right after. Nothing is read from
                // it.
                l_VDKVault3xDocument.openRead( true );
            }
            catch ( Throwable e )
            {
                System.out.println("----------  EXCEPTION BEGIN ----------");
                System.out.println("-- Throwable exception in VSWCDocsCatcher::unlockCachedVaultDoc: openRead");
                System.out.println("-- ERROR: error message          : <" + e.getMessage() + ">");
                e.printStackTrace( System.out );
                System.out.println("----------  EXCEPTION END   ----------");
                throw( new ENOVIVaultError( e.toString(), ENOVIVaultError.VAULT_E_ERROR ) );
            }

            //----------------------------------------------------------------------------
            // Close the document
            //----------------------------------------------------------------------------
            l_VDKVault3xDocument.close( true, true );
        }
        catch ( Throwable e )
        {
            // Every failure above ends here and leaves as VAULT_E_ERROR. In run it lands in the
            // location-check catch, which leaves the reservation in place for a later pass.
            System.out.println("----------  EXCEPTION BEGIN ----------");
            System.out.println("-- Throwable exception in VSWCDocsCatcher::unlockCachedVaultDoc: AAA");
            System.out.println("-- ERROR: error message          : <" + e.getMessage() + ">");
            e.printStackTrace( System.out );
            System.out.println("----------  EXCEPTION END   ----------");
            // Errors already wrapped above are wrapped again here, so the final message carries
            // the inner error's text.
            throw( new ENOVIVaultError( e.toString(), ENOVIVaultError.VAULT_E_ERROR ) );

        }
        finally 
        {
            // Session teardown mirrors the transfer path. Each step is isolated, and the session
            // is ended even when the unlock failed.
            if ( null != l_Session )
            {
                // End UserSession
                try {
                    try 
                    {
                        l_Session.endUserSession( l_UserSession, false );
                    }
                    catch ( Throwable e )
                    {
                        System.out.println( "WARNING: VSWCDocsCatcher:unlockCachedVaultDoc: Throwable exception: ENOVIVaultSession.endUserSession" + e.getMessage() );
                    }

                    // End Session
                    try {
                        ENOVIVaultSessionFactory.endVaultSession( l_Session, false );
                    }
                    catch ( Throwable e )
                    {
                        System.out.println( "WARNING: VSWCDocsCatcher:unlockCachedVaultDoc: Throwable exception: ENOVIVaultSessionFactory.endVaultSession" + e.getMessage() );
                    }

                    try {
                        _IVSUserSessionFactory.removeIVSUserSession( l_UserSession.getOId(), false );
                    }
                    catch ( Throwable e )
                    {
                        System.out.println( "WARNING: VSWCDocsCatcher:unlockCachedVaultDoc: Throwable exception: IVSUserSessionFactory.removeIVSUserSession" + e.getMessage() );
                    }
                }
                catch ( Throwable e )
                {
                    System.out.println( "WARNING: VSWCDocsCatcher:unlockCachedVaultDoc: Throwable exception: removing the User Session" + e.getMessage() );
                }
                // The service is marked down in the caller's table only when the user session
                // could not be created. The scan in run then skips that service for the rest of
                // the pass.
                if ( null == l_UserSession )
                {
                    p_DownCSHTable.put( l_svCSAliasName, l_svCSAliasName );
                    System.out.println( "SEVERE WARNING: unlockCachedVaultDoc: service: " +
                                        l_svCSAliasName+
                                        " is unavailable!" );
                }
            }

            // Placed in the finally so the exit is traced on both success and failure, after the
            // session teardown.
            VaultTrace.endMethod("VSWCDocsCatcher::unlockCachedVaultDoc");
        }  
    }

}
