package com.lanvebex.enovaultserver.vdk0vaultserver;

import com.lanvebex.enovaultclientjava.vdk0vaultclient.ENOVIVaultError;
import com.lanvebex.enovaultclientjava.vdk0vaultclient.VaultServices;
import com.lanvebex.enovaultclientjava.vdk0vaultclient.VaultTimestamp;
import com.lanvebex.enovaultclientjava.vdk0vaultclient.VaultTrace;
import java.util.Enumeration;

import com.lanvebex.enovaultclientjava.jnivault.OID;
import com.lanvebex.enovaultclientjava.vdk0vaultclient.ENOVIVaultProperties;
import com.lanvebex.enovaultclientjava.vdk0vaultclient.VaultDocument;
import com.lanvebex.enovaultclientjava.jnivault.FILEServices;
import com.lanvebex.enovaultclientjava.vdk0vaultclient.ENOVIVaultDocument;
import com.lanvebex.enovaultclientjava.vdk0vaultclient.ENOVIVaultSession;
import com.lanvebex.enovaultclientjava.vdk0vaultclient.ENOVIVaultSessionFactory;
import com.lanvebex.enovaultclientjava.vdk0vaultclient.ENOVIVaultUserSession;
import java.io.File;
import java.io.IOException;
import com.lanvebex.enovaultclientjava.vdk0vaultclient.ENOVIDocMandAttHolder;


/**
 * Implementation of a vault document server side object.
 *
 * A vault document whose attributes are read and written through per-session object views.
 * getReadObjectView and getWriteObjectView return the instance whose fields are actually used, so
 * most accessors read or write fields of that view rather than of this object.
 *
 * Class which implements the Document interface
 * @see IVSDocument
 *
 * Server-side image of one vault document. When a session starts modifying it, the pending values
 * go into _VSDocumentNewImage and this object keeps the last committed values until the change is
 * committed.
 */
public class VSDocument
  implements IVSDocument
{
  /**
   * Lock status codes that can be stored in _nvLockStatus and in a VSDocResa; of the three, this
   * class itself assigns only CACHE_LOCK, and the other two are available to code that calls
   * lock().
   */
  public static int SHARED_LOCK = 1;

  public static int EX_LOCK = 2;

  /**
   * Written by openWrite into the write view's _nvLockStatus on any vault cache server, and used
   * as the lock status of the VSDocResa that openWrite builds when the caller passes a server
   * reference.
   */
  public static int CACHE_LOCK = 3;

  /**
   * Passed to the session's isMimeTypeNotVersionable by isNSDocMetaDataUpToDate; when that call
   * answers true, a committed, unmodified document is judged up to date without asking the remote
   * side and is made immutable.
   */
  public static String _msvStart = "*" ;

  // **************************************************************************
  //   ATTRIBUTES STATE RULE FOR PERSISTENT ATTRIBUTES
  //
  //  If _IsModified == true : the document is under creation or modification
  //                       by the user session _svModifyingUSOId. That session
  //                       gets _VSDocumentNewImage, any other session gets its
  //                       before image or, without one, the current object view.
  //  If _IsModified == false : any session gets its before image or, without
  //                       one, the current object view.
  // **************************************************************************

  // --------------------------------------------------------
  // Attributes
  // --------------------------------------------------------
  // ------------------------------------------------------
  // DOCUMENT ATTRIBUTES
  // ------------------------------------------------------
  // ------------------
  // Universal JAVA Id
  // ------------------
  // Client UID : hexa String to work with String Hashtables, ...
  /**
   * Document OId as a string.
   */
  protected String _svOId = null;

  // JAVA UID : byte[] , to work with ClientVault interface for ex.
  /**
   * Document OId.
   */
  protected byte[] _OId = null;

  /**
   * Document Version OId.
   */
  protected byte[] _VersOId = null;

  /**
   * Attached Document Version OId.
   */
  protected byte[] _AttDocVersOId = null;

  /**
   * Optional external OId, null when none was given. The constructor and copyAllAttributs copy it
   * byte by byte so the document does not share the caller's array, whereas setEXTOId, setMandAtt
   * and refreshDocMetaData store the array they receive as it is.
   */
  protected byte[] _EXTOId = null;

  // ------------------------------------------------------
  // LOCAL ATTRIBUTES
  // ------------------------------------------------------
  // ---------------
  // Document Status
  // ---------------
  // -1 while undefined, 3 when deleted, 4 when committed
  /**
   * Document state.
   *
   * Status of the document
   */
  protected int _nvStatus = -1;

  // ------------------
  // Document Lock status
  // ------------------
  // -1 while undefined
  protected int _nvLockStatus = -1;

  /**
   * Taken from the constructor argument, except for a CREATED document off a cache server, where
   * it becomes the current time. copyAllAttributs rebuilds it through toString and valueOf with no
   * null test, so it has to be set before any image is copied from this object; a null value makes
   * the copy fail with ENOVIVaultError VAULT_E_ERROR.
   */
  protected VaultTimestamp _dvCreationTimestamp = null;

  /**
   * Reset to the current time by most setters on the write view, by close and prepare for the
   * modifier, and by getNSSize when the measured file size changes. refreshDocMetaData compares it
   * with the remote value: equal means current, a local value later than the remote one is
   * reported as a corrupted timestamp.
   */
  protected VaultTimestamp _dvLastModTimestamp = null;

  // Document Meta Data Mapping (local attributes)

  /**
   * Name of the document
   */
  protected String _svName = null;	//  1

  /**
   * Description of the document
   */
  protected String _svDescription = null;	//  2

  /**
   * Mime type of the document
   */
  protected String _svMimeType = null;	//  3

  // ---------------------
  // LOCATION of the Docuemnt
  // ---------------------
  /**
   * The vault document filename.
   */
  protected String _svLocation = null;	//  4

  /**
   * The size of vault document.
   */
  protected int _nvSize = 0;	//  5

  /**
   * Original name, path and host are plain metadata: written through their setters on the write
   * view, forwarded to the remote document on a cache server, returned in getMandAtt's holder and
   * overwritten from the remote holder by refreshDocMetaData.
   */
  protected String _svOriginalName = null;	//  6

  protected String _svOriginalPath = null;	//  7

  protected String _svOriginalHost = null;	//  8

  /**
   * Last access time of the content file as returned by FILEServices.getLastAccessTime; openNSRead
   * refreshes it on each open and sets it and _nvLastContentModif to 0 when the content file is
   * missing.
   */
  protected long _nvLastContentAccess = 0;	//  9
  /**
   * Last modification time of the content. openNSRead and refreshDocAttData read it from the file
   * only while it is 0 or negative, so a value stored by close is kept over later opens;
   * getMandAtt copies it into the holder after building it.
   */
  protected long _nvLastContentModif = 0;

  /* DB2 datalink */
  protected boolean _isDB2DLFile = false;

  /**
   * DataLink URL path of the committed file, as returned by the data source's getDLUrlPath.
   * getNSLocation and getNSOpenReadObjectView store it on the session view together with
   * _isDB2DLFile, and readBlock reads from it when the view still points at the committed location
   * in DataLink mode.
   */
  protected String _svDB2DLLocation = null;

  // -----------------
  // Handle on the Session that is using the Document
  // ------------------
  /**
   * Instance of the session.
   */
  protected IVSSession _IVSSession = null;

  // ****************************************************
  // variables used for internal management (transaction)
  // ****************************************************
  // ------------------
  // Status of Docuemnt persistence
  // ------------------
  // True if document is persistent
  /**
   * 'true' if the document is persistent, 'false' otherwise.
   */
  protected boolean _IsPersistent = false;

  /**
   * 'true' if the document is not mutable, 'false' otherwise.
   */
  protected boolean _IsNotMutable = false;

  // ------------------
  // Document has been modified
  // ------------------
  /**
   * 'true' if the document is under modification, 'false' otherwise.
   */
  protected boolean _IsModified = false;

  // ------------------
  // Document attached Document has been modified => this attributs is used with _IsModified
  // ------------------
  protected boolean _IsAttDocModified = false;

  // ------------------
  // User Session Id (String ) having possibly modified the Document
  // ------------------
  /**
   * OId of the user session that modifies the document.
   */
  protected String _svModifyingUSOId = null;

  // ------------------
  // Reference on document new Image (when a modification is undergoing)
  // ------------------
  /**
   * Instance of computed server modified document.
   * 0..1 relationship
   *
   * Non-null only while _IsModified is true. It holds the modifying session's copy, and
   * refreshDocMetaData redirects remote metadata into it so the committed fields are not
   * overwritten.
   */
  protected VSDocument _VSDocumentNewImage = null;

  /**
   * Indicates if the document is open, either 'true', 'false' otherwise.
   */
  protected boolean _bIsOpen = false;

  /**
   * Indicates if the document is opened in Read, either 'true', 'false' otherwise.
   */
  protected boolean _bIsOpenRead = false;

  /**
   * Number of read opens on this object view.
   */
  protected int _nvOpenReadCount = 0;

  /**
   * Indicates if the document is opened in Write, either 'true', 'false' otherwise.
   */
  protected boolean _bIsOpenWrite = false;

  // ------------------
  // Tag telling is a DeletedException must be raise in case of deleted object or not
  // ------------------
  protected boolean _IsDeletedExcept = true;

  protected Object _DSObject = null;

  // ------------------
  // Keep track of the VSDocResa abject that is encapsulating the document within the resa
  // ------------------
  protected VSServerRef _VSServerRef = null;

  // _VSDocResa : document reservation is the reference between IVSDocument
  // and IVSDataSource!!!
  protected VSDocResa _VSDocResa = null;

  // user sessions working on this document, keyed by user session id
  // ------------------
  // Keep track of all the User Session working with this document
  // ------------------
  // Indexed on the hexString Id of the User Session
  /**
   * All usersessions internals that view this document. These
   * usersessions view either the before or after image.
   *
   * 1..n relationship
   */
  protected VSHTable _AllIVSUserSessionOnDoc = null;

  // user sessions reading on a before image
  protected VSHTable _IVSUSInReadOnBeforeImage = null;

  // user sessions whose last open read is done
  protected VSHTable _IVSUSLastOpenReadDone = null;

  // before images of this document, keyed by user session id
  // ------------------
  // Keep track of the Document Before Image just after a modification action agains the document.
  // ------------------
  /*
  	   - this HashTable contains Documents 
  	   - Key of this HashTable is the String OId of the User Session
  	 */
  /**
   * Collection of computed server object before modification.
   * Each server object before image is specific to a user session.
   *
   * 0..n relationship
   */
  protected VSHTable _IVSDocumentBeforeImage = null;

  /**
   * Builds an object with every table and reference left null and every flag at its declared
   * default; the methods that look sessions up in _AllIVSUserSessionOnDoc or
   * _IVSDocumentBeforeImage, or use _IVSSession, need the full constructor to have set them.
   */
  public VSDocument ()
  {
    VaultTrace.beginMethod ("VSDocument::VSDocument()");
    VaultTrace.endMethod ("VSDocument::VSDocument()");
  }

  /**
   * Builds the shared server object for one document OId and registers the creating user session
   * on it under its hex id. The status argument decides the starting state: 1 off a cache server
   * makes this session the creator and owner of a fresh modification, 1 on a cache server or 2 on
   * a cache server keeps the given fields but still sets up a new image, and 3 or 4 set up nothing
   * further. _nvLockStatus always starts at -1.
   */
  public VSDocument (byte[] OId, byte[] EXTOId, int nSize,
                     String svName, String svDescription,
                     String svMimeType, String svLocation,
                     String svOriginalName, String svOriginalPath,
                     String svOriginalHost,
                     VaultTimestamp dvCreationTimestamp,
                     VaultTimestamp dvLastModTimestamp,
                     IVSSession IVSSession,
                     IVSUserSession IVSUserSession,
                     boolean IsPersistent,
                     boolean IsModified,
                     int nStatus,
                     int /* nLockStatus */ pnLockStatusUnused)
    throws ENOVIVaultError
  {
    VaultTrace.beginMethod ("VSDocument::VSDocument(byte[], int, String, String, String, String, String, String, String, VaultTimestamp, VaultTimestamp, IVSSession, IVSUserSession, boolean, boolean, int,  int)");

    try
    {
      // **********************************************************************
      // parameter dumping
      // **********************************************************************
      String UserSessionOId = VaultServices.seqToString (IVSUserSession.getOId());
      VaultTrace.println ("  UserSessionOId: <" + UserSessionOId + ">");

      // Each table is created only while still null; on a new object all four are, and every later
      // lookup keyed by a session's hex id depends on them being present.
      if (null == _AllIVSUserSessionOnDoc)
      {
        _AllIVSUserSessionOnDoc = new VSHTable ();
      }

      if (null == _IVSUSInReadOnBeforeImage)
      {
        _IVSUSInReadOnBeforeImage = new VSHTable ();
      }

      if (null == _IVSUSLastOpenReadDone)
      {
        _IVSUSLastOpenReadDone = new VSHTable ();
      }

      if (null == _IVSDocumentBeforeImage)
      {
        _IVSDocumentBeforeImage = new VSHTable ();
      }

      // **********************************************************************
      // set attributes
      // **********************************************************************
      // set document fixed Ids
      _OId = OId;
      // The hex string form of the id is used in traces and as the key of the single-entry table
      // refreshDocMetaData hands to the data source; setOId and refreshDocMetaData rewrite it
      // whenever they change _OId so the two stay in step.
      _svOId = VaultServices.seqToString (_OId);

      _EXTOId = null;

      // Copied rather than shared, so later changes to the caller's array do not reach this
      // document.
      if (null != EXTOId)
      {
        _EXTOId = new byte[EXTOId.length];
        System.arraycopy (EXTOId, 0, _EXTOId, 0, EXTOId.length);
      }

      // The version OId starts as the first 16 bytes of the document OId, so the given OId must
      // hold at least 16 bytes or arraycopy throws; getWriteObjectView later gives each new image
      // its own freshly generated version OId.
      _VersOId = new byte[16];
      System.arraycopy (_OId, 0, _VersOId, 0, 16);

      if (null != svLocation)
      {
        VaultTrace.println ("  INFO Document location: <" + svLocation + ">");

        // A location that does not end in ".Vault" carries no version id, so the attached document
        // version OId falls back to a copy of the first 16 bytes of the document OId, just as when
        // there is no location at all.
        if (false == svLocation.endsWith (".Vault"))
        {
          VaultTrace.println ("  >> !! Not a .Vault document !! << ");
          _AttDocVersOId = new byte[16];
          System.arraycopy (_OId, 0, _AttDocVersOId, 0, 16);
        }
        else
        {
          // the attached document version id is the 32 characters before ".Vault"
          int nLocationLength = svLocation.length();
          // The 32 characters just before the six-character ".Vault" suffix are taken: for a
          // 100-character location this is substring(62, 94). A location of fewer than 38
          // characters makes the start index negative and substring throws
          // StringIndexOutOfBoundsException, which leaves this constructor since its try has only
          // a finally.
          String svTMP = svLocation.substring (
                           nLocationLength - 38, nLocationLength - 6);
          VaultTrace.println ("  INFO Document AttDocVersOId       : <" + svTMP + ">");
          // The extracted text is turned back into a byte sequence by VaultServices.stringToSeq,
          // and its length is traced so a short or long result can be spotted.
          _AttDocVersOId = VaultServices.stringToSeq (svTMP);
          VaultTrace.println ("  INFO Document AttDocVersOId length: <" + _AttDocVersOId.length + ">");
        }
      }
      else
      {
        VaultTrace.println ("  INFO: no document location.");
        // Without a location the attached document version OId is a copy of the first 16 bytes of
        // the document OId, the same fallback used for non-.Vault locations.
        _AttDocVersOId = new byte[16];
        System.arraycopy (_OId, 0, _AttDocVersOId, 0, 16);

        String svTMP = VaultServices.seqToString (_OId);
        VaultTrace.println ("  INFO Document AttDocVersOId       : <" + svTMP + ">");
        VaultTrace.println ("  INFO Document AttDocVersOId length: <" + _AttDocVersOId.length + ">");
      }

      // A newly built document is never open, whatever the other arguments say.
      _bIsOpen = false;
      _bIsOpenRead = false;
      _bIsOpenWrite = false;

      // set document meta-data
      _nvSize = nSize;
      _svName = svName;
      _svDescription = svDescription;
      _svMimeType = svMimeType;
      _svLocation = svLocation;
      _svOriginalName = svOriginalName;
      _svOriginalPath = svOriginalPath;
      _svOriginalHost = svOriginalHost;

      // set internal managment fields
      _dvCreationTimestamp = dvCreationTimestamp;
      _dvLastModTimestamp = dvLastModTimestamp;
      // Persistence and modification flags come from the caller first; the CREATED branch below
      // overrides them off a cache server.
      _IsPersistent = IsPersistent;
      _IsModified = IsModified;
      _nvStatus = nStatus;
      // The lock status always starts undefined; only lock() and openWrite write it afterwards.
      _nvLockStatus = -1;

      // set the ref on the VSSession
      _IVSSession = IVSSession;

      // register the user session on this document
      _AllIVSUserSessionOnDoc.put (UserSessionOId, IVSUserSession);

      VaultTrace.println ("  Document status:");

      // Status codes are 1 created, 2 updated, 3 deleted and 4 committed. An unknown value is only
      // traced: the object is still built, but later view lookups will reject it with
      // VAULT_E_INVALIDSTATUS.
      switch (_nvStatus)
      {
        case 1: // created

          VaultTrace.println ("    <CREATED>: This document is under creation.");

          // On a vault cache server the supplied timestamps, persistence and modification flags
          // are kept as given; otherwise the document is stamped with the current time and claimed
          // by the creating session as a non-persistent creation.
          if (true == IVSUserSession.isVaultCacheServer () )
          {
            VaultTrace.println ("  This document is cached.");
          }
          else
          {
            // Creation and last modification share one timestamp object, so both report the
            // creation instant until a setter replaces one of them.
            _dvCreationTimestamp = new VaultTimestamp (System.currentTimeMillis ());
            _dvLastModTimestamp = _dvCreationTimestamp;

            // CREATED statics
            _nvStatus = 1;
            // Recording the creating session as modifier makes the view lookups hand it the new
            // image and makes getWriteObjectView refuse any other session with
            // VAULT_E_MODIFYBYANOTHERTRANSACTION until commit or rollback.
            _svModifyingUSOId = UserSessionOId;
            _IsModified = true;
            _IsPersistent = false;

            // the creation does not open the document
            _bIsOpen = false;
            _bIsOpenRead = false;
            _bIsOpenWrite = false;
          }

          // save image
          _VSDocumentNewImage = new VSDocument (this, true);
          // The new image is a copy of this object taken after the fields above are set, so it
          // starts with the same values; its status is forced to 1 whether or not this is a cache
          // server.
          _VSDocumentNewImage._nvStatus = 1;
          break;

        case 2: // updated
          VaultTrace.println ("    <UPDATED>: This document is under modification.");

          // Off a cache server status 2 sets up nothing here; on a cache server the document is
          // given a new image with status 2 built from the supplied fields.
          if (true == IVSUserSession.isVaultCacheServer () )
          {
            VaultTrace.println ("  This document is cached.");

            // save image
            _VSDocumentNewImage = new VSDocument (this, true);
            _VSDocumentNewImage._nvStatus = 2;
          }
          break;

        case 3: // deleted
          VaultTrace.println ("    <DELETED>: This document is deleted.");
          break;

        case 4: // committed
          VaultTrace.println ("    <COMMITTED>: This document is committed.");
          break;

        // Any status outside 1..4, including the initial -1, is only traced here.
        default:
          VaultTrace.println ("    WARNING: illegal document state.");
      }
    }
    finally
    {
      VaultTrace.endMethod ("");
    }
  }

  // --------------------------------------------------------------------------
  // copy constructor: copies all attributes of the given document
  // --------------------------------------------------------------------------
  public VSDocument (VSDocument VSDocument, boolean boFullCopy)
    throws ENOVIVaultError
  {
    VaultTrace.beginMethod ("VSDocument::VSDocument(VSDocument)");

    try
    {
      // The source writes its state into this new object through copyAllAttributs; the session
      // handle, the per-session tables, the modifying-session id, _svOId, the read count and the
      // content times are not copied and keep their defaults.
      VSDocument.copyAllAttributs (this);
    }
    finally
    {
      VaultTrace.endMethod ("VSDocument::VSDocument(VSDocument)");
    }
  }

  // --------------------------------------------------------------------------
  // dump call for the document collections
  // --------------------------------------------------------------------------
  public synchronized void dumpDocColl()
    throws ENOVIVaultError
  {
    // Writes to the trace the size of each per-document table and the connection id of every
    // session held in the first three; nothing is changed.
    VaultTrace.beginMethod ("VSDocument::dumpDocColl()");
    IVSUserSession IVSUserSession = null;
    Enumeration Enumeration1 = null;
    Enumeration Enumeration2 = null;
    Enumeration Enumeration3 = null;

    try
    {
      if (null != _AllIVSUserSessionOnDoc)
      {
        VaultTrace.println ("AllIVSUserSessionOnDoc size: <" + _AllIVSUserSessionOnDoc.size() + ">");

        for (Enumeration1 = _AllIVSUserSessionOnDoc.elements();
             Enumeration1.hasMoreElements(); /* */)
        {
          IVSUserSession = (IVSUserSession) Enumeration1.nextElement ();
          VaultTrace.println ("  VSUserSession connection Id: <" + IVSUserSession.getTMInetAddressLocalRemotePort() + ">");
        }
      }

      if (null != _IVSUSInReadOnBeforeImage)
      {
        VaultTrace.println ("IVSUSInReadOnBeforeImage size: <" + _IVSUSInReadOnBeforeImage.size() + ">");

        for (Enumeration2 = _IVSUSInReadOnBeforeImage.elements();
             Enumeration2.hasMoreElements(); /* */)
        {
          IVSUserSession = (IVSUserSession) Enumeration2.nextElement ();
          VaultTrace.println ("  VSUserSession connection Id: <" + IVSUserSession.getTMInetAddressLocalRemotePort() + ">");
        }
      }

      if (null != _IVSUSLastOpenReadDone)
      {
        VaultTrace.println ("IVSUSLastOpenReadDone size: <" + _IVSUSLastOpenReadDone.size() + ">");

        for (Enumeration3 = _IVSUSLastOpenReadDone.elements();
             Enumeration3.hasMoreElements(); /* */)
        {
          IVSUserSession = (IVSUserSession) Enumeration3.nextElement ();
          VaultTrace.println ("  VSUserSession connection Id: <" + IVSUserSession.getTMInetAddressLocalRemotePort() + ">");
        }
      }

      if (null != _IVSDocumentBeforeImage)
      {
        VaultTrace.println ("IVSDocumentBeforeImage size: <" + _IVSDocumentBeforeImage.size() + ">");

        // Only the size of the before image table is traced, since its values are VSDocument
        // objects rather than sessions.
        _IVSDocumentBeforeImage.elements ();
      }
    }
    finally
    {
      VaultTrace.endMethod ("VSDocument::dumpDocColl()");
    }
  }

  // --------------------------------------------------------------------------
  // copies all attributes of this document into the given document
  // --------------------------------------------------------------------------
  protected synchronized void copyAllAttributs (VSDocument VSDocument)
    throws ENOVIVaultError
  {
    // Copies this object's state into the given target, not the other way round: the fixed ids
    // become new 16-byte arrays, strings and timestamps become new objects, and the server
    // reference and reservation are shared references.
    VaultTrace.beginMethod ("VSDocument::copyAllAttributs(VSDocument)");

    try
    {
      VSDocument._OId = new byte[16];
      // Exactly 16 bytes are copied for each fixed id, so the source arrays must hold at least 16
      // bytes and the target's arrays are always 16 long.
      System.arraycopy (_OId, 0, VSDocument._OId, 0, 16);
      VaultTrace.println ("  OId copy done.");

      VSDocument._VersOId = new byte[16];
      System.arraycopy (_VersOId, 0, VSDocument._VersOId, 0, 16);
      VaultTrace.println ("  VersOId copy done.");

      VSDocument._AttDocVersOId = new byte[16];
      System.arraycopy (_AttDocVersOId, 0, VSDocument._AttDocVersOId, 0, 16);
      VaultTrace.println ("  AttDocVersOId copy done.");

      if (null != _EXTOId)
      {
        VSDocument._EXTOId = new byte[_EXTOId.length];
        System.arraycopy (_EXTOId, 0, VSDocument._EXTOId, 0, _EXTOId.length);
      }
      else
      {
        VSDocument._EXTOId = null;
      }

      VaultTrace.println ("  EXTOId copy done.");

      // Rebuilt from its text form, so the target holds its own timestamp object; a null creation
      // timestamp throws here and is reported by the catch below as VAULT_E_ERROR.
      VSDocument._dvCreationTimestamp =
        VaultTimestamp.valueOf (_dvCreationTimestamp.toString ());

      VSDocument._nvStatus = _nvStatus;

      VSDocument._nvLockStatus = _nvLockStatus;

      VSDocument._bIsOpen = _bIsOpen;

      VSDocument._bIsOpenRead = _bIsOpenRead;

      VSDocument._bIsOpenWrite = _bIsOpenWrite;

      VSDocument._IsPersistent = _IsPersistent;

      VSDocument._IsModified = _IsModified;

      // The server reference and reservation are shared, not copied, so a change made to the
      // reservation through one image is seen by the other.
      VSDocument._VSServerRef = _VSServerRef;

      VSDocument._VSDocResa = _VSDocResa;

      if (null != _dvLastModTimestamp)
      {
        VSDocument._dvLastModTimestamp = VaultTimestamp.valueOf (
                                           _dvLastModTimestamp.toString ());
      }
      else
      {
        VSDocument._dvLastModTimestamp = null;
      }

      // Each string field gets a fresh String with the same characters, and a null stays null, so
      // the images never share string objects.
      if (null != _svName)
      {
        VSDocument._svName = new String (_svName);
      }
      else
      {
        VSDocument._svName = null;
      }

      if (null != _svDescription)
      {
        VSDocument._svDescription = new String (_svDescription);
      }
      else
      {
        VSDocument._svDescription = null;
      }

      if (null != _svMimeType)
      {
        VSDocument._svMimeType = new String (_svMimeType);
      }
      else
      {
        VSDocument._svMimeType = null;
      }

      if (null != _svLocation)
      {
        VSDocument._svLocation = new String (_svLocation);
      }
      else
      {
        VSDocument._svLocation = null;
      }

      if (null != _svOriginalName)
      {
        VSDocument._svOriginalName = new String (_svOriginalName);
      }
      else
      {
        VSDocument._svOriginalName = null;
      }

      if (null != _svOriginalPath)
      {
        VSDocument._svOriginalPath = new String (_svOriginalPath);
      }
      else
      {
        VSDocument._svOriginalPath = null;
      }

      if (null != _svOriginalHost)
      {
        VSDocument._svOriginalHost = new String (_svOriginalHost);
      }
      else
      {
        VSDocument._svOriginalHost = null;
      }

      VSDocument._nvSize = _nvSize;

      // The mutability decision travels with the copy, so a new image keeps what disableMutability
      // or enableMutability last set on the source.
      VSDocument._IsNotMutable = _IsNotMutable;
      VaultTrace.println ("  INFO: All attributs are copied.");
    }
    catch (Exception eException)
    {
      // Any failure in the copy, including a NullPointerException from a missing id or creation
      // timestamp, is traced with its stack and rethrown as ENOVIVaultError VAULT_E_ERROR carrying
      // the original exception text.
      VaultTrace.println ("  ===========================================================");
      VaultTrace.println ("  ERROR: VSDocument::copyAllAttributs(VSDocument) failed!!!");
      VaultTrace.println ("  -----------------------------------------------------------");
      VaultTrace.println ("  ERROR: Message    : <" + eException.getMessage () + ">");
      VaultTrace.println ("  -----------------------------------------------------------");
      eException.printStackTrace (VaultTrace._ps);
      VaultTrace.println ("  ===========================================================");
      throw new ENOVIVaultError (
        "ERROR: VSDocument::copyAllAttributs(VSDocument): <" + eException.toString () + ">",
        ENOVIVaultError.VAULT_E_ERROR);
    }
    finally
    {
      VaultTrace.endMethod ("VSDocument::copyAllAttributs(VSDocument)");
    }
  }


  // **************************************************************************
  // --------------------------------------------------------------------------
  // Getters of document for internal management (transaction)
  // --------------------------------------------------------------------------
  // **************************************************************************

  // *****************************************************************************
  // synchronized access to getNSReadObjectView
  // *****************************************************************************
  protected synchronized VSDocument getReadObjectView (byte[] UserSessionOId)
    throws ENOVIVaultError
  {
    // Runs getNSReadObjectView while holding this object's monitor; getNSSize and getNSLocation
    // call the non-synchronized method directly and are themselves reached through synchronized
    // getSize and getLocation.
    VaultTrace.beginMethod ("VSDocument::getReadObjectView");

    try
    {
      return getNSReadObjectView (UserSessionOId);
    }
    finally
    {
      VaultTrace.endMethod ("VSDocument::getReadObjectView");
    }
  }

  // *****************************************************************************
  // returns the object view of this document for the given user session:
  //  - the modifying user session gets the new image
  //  - any other user session gets its before image or, without one,
  //    the current object view
  // *****************************************************************************
  protected VSDocument getNSReadObjectView (byte[] UserSessionOId)
    throws ENOVIVaultError
  {
    // Chooses the image a session should read without creating one: the modifying session gets
    // _VSDocumentNewImage, any other session its stored before image, and otherwise this committed
    // object. Before that it rejects unknown or prepared sessions, registers the session on this
    // document, may refresh cached metadata, and checks the committed status; afterwards it
    // registers the document on the session through addDocToUSColl with the returned view's
    // status.
    VaultTrace.beginMethod ("VSDocument::getNSReadObjectView");

    VSDocument VSDocument = null;
    IVSUserSession IVSUserSession = null;
    IVSUserSessionFactory IVSUserSessionFactory = null;
    String UserSessionOId_s = null;

    try
    {
      // **********************************************************************
      // get parameters
      // **********************************************************************
      UserSessionOId_s = VaultServices.seqToString (UserSessionOId);
      VaultTrace.println ("  UserSessionOId: <" + UserSessionOId_s + ">");
      VaultTrace.println ("  DocumentOId   : <" + _svOId + ">");

      // cast ref
      IVSUserSessionFactory = (IVSUserSessionFactory) _IVSSession;
      // _IVSSession must also implement IVSUserSessionFactory; the cast throws ClassCastException
      // otherwise.
      IVSUserSession = IVSUserSessionFactory.getIVSUserSession (UserSessionOId);

      // first of all, check if it is a valid VSUserSession
      if (null == IVSUserSession)
      {
        VaultTrace.println ("  ERROR: Not a User Session!!!");
        throw new ENOVIVaultError (
          "ERROR: <VAULT_E_INVALIDUSERSESSION>!!!",
          ENOVIVaultError.VAULT_E_INVALIDUSERSESSION);
      }

      // The prepared check comes before registration, so a session whose transaction is already
      // prepared is refused with VAULT_E_TRANSPREPARED and is not added to
      // _AllIVSUserSessionOnDoc.
      VaultTrace.println ("  INFO: User Session found.");

      // second check that the transaction is not prepared
      if (true == IVSUserSession.isPrepared ())
      {
        VaultTrace.println ("  ERROR: <VAULT_E_TRANSPREPARED>");
        throw new ENOVIVaultError (
          "ERROR: <VAULT_E_TRANSPREPARED>!!!",
          ENOVIVaultError.VAULT_E_TRANSPREPARED);
      }

      VaultTrace.println ("  INFO: User Session not prepared.");

      // add the USession to the _AllIVSUserSessionOnDoc !!
      _AllIVSUserSessionOnDoc.put (UserSessionOId_s, IVSUserSession);

      // a vault cache server session may refresh the document meta data
      if (true == IVSUserSession.isVaultCacheServer ())
      {
        // refreshDocMetaData may rewrite this object's fields or the new image, and may set or
        // clear _IsModified, so it has to run before the status and modification checks below read
        // those fields.
        if (true == IVSUserSession.isRefreshDocForCacheEnabled ())
        {
          refreshDocMetaData (IVSUserSession);
        }
      }

      VaultTrace.println ("  Document status:");

      // The status tested is that of this committed object, not of the view returned: 3 throws
      // VAULT_E_NOVAULTDOCUMENT_DELETED unless deleted exceptions are disabled, and any value
      // outside 1..4, including the initial -1, throws VAULT_E_INVALIDSTATUS.
      switch (_nvStatus)
      {
        case 1: // created
          VaultTrace.println ("    <CREATED>: This document is under creation.");
          break;

        case 2: // updated
          VaultTrace.println ("    <UPDATED>: This document is under modification.");
          break;

        case 3: // deleted

          if (true == isDeletedException ())
          {
            VaultTrace.println ("    <DELETED>: This document is deleted.");
            throw new ENOVIVaultError (
              "ERROR: <VAULT_E_NOVAULTDOCUMENT_DELETED>!!!",
              ENOVIVaultError.VAULT_E_NOVAULTDOCUMENT_DELETED);
          }
          else
          {
            VaultTrace.println ("    <DELETED>: This document is deleted.");
          }
          // falls through

        case 4: // committed
          // Reached both for status 4 and, through the fall-through above, for status 3 when
          // deleted exceptions are disabled.
          VaultTrace.println ("    <COMMITTED>: This document is committed.");
          break;

        default:
          VaultTrace.println ("    ERROR: illegal document state.");
          throw new ENOVIVaultError (
            "ERROR: <VAULT_E_INVALIDSTATUS>!!!",
            ENOVIVaultError.VAULT_E_INVALIDSTATUS);
      }

      // **********************************************************************
      // first case: the doc is modified
      //    - for the modifying VSUserSession : return _VSDocumentNewImage
      //    - for all the others              : look for a before image
      // **********************************************************************
      if (true == _IsModified)
      {
        // Whenever _IsModified is true and the caller is the recorded modifier,
        // _VSDocumentNewImage is expected to be non-null; it is read without a null test below.
        VaultTrace.println ("  Document already under modification or creation.");

        // CASE 1 : is that the modifying session
        if (true == UserSessionOId_s.equals (_svModifyingUSOId))
        {
          VaultTrace.println ("  The requesting UserSession is the modifying one.");

          // THE DOCUMENT IS DELETED
          if (3 == _VSDocumentNewImage._nvStatus)
          {
            // The new image can be marked deleted by this session while the committed status is
            // still 1, 2 or 4; the same deleted-exception switch decides whether that is an error.
            if (true == isDeletedException ())
            {
              VaultTrace.println ("  Status of modified object view: <DELETED>");
              VaultTrace.println ("  ERROR: <VAULT_E_NOVAULTDOCUMENT_DELETED> This document is deleted!!!");
              throw new ENOVIVaultError (
                "ERROR: <VAULT_E_NOVAULTDOCUMENT_DELETED>!!!",
                ENOVIVaultError.VAULT_E_NOVAULTDOCUMENT_DELETED);
            }
            else
            {
              VaultTrace.println ("    <DELETED>: This document is deleted.");
            }
          }

          // The modifier always reads its own uncommitted image, so it sees its own changes before
          // commit.
          VSDocument = _VSDocumentNewImage;
        }
        else
        {
          // CASE 2 : NOT modifying session
          VaultTrace.println ("  The requesting UserSession is not the modifying one.");
          // A null result sends a non-modifying session on to the before-image lookup below.
          VSDocument = null;
        }
      }

      // **********************************************************************
      // second case: search in the before image collection
      // **********************************************************************
      if (null == VSDocument)
      {
        // CASE 1, return found before image
        VSDocument = (VSDocument) _IVSDocumentBeforeImage.get (UserSessionOId_s);

        // CASE 2, no before image so give the current image
        if (null == VSDocument)
        {
          VaultTrace.println ("  no before image ----> return the current object view.");
          // No copy is made: the session reads the committed object itself, so it sees whatever a
          // later commit writes into it.
          VSDocument = this;
        }
        else
        {
          // A before image exists only for sessions that opened the document for read through
          // getNSOpenReadObjectView, and it is removed again by close.
          VaultTrace.println ("  before image found ----> return it.");
        }
      }

      // register the document in the user session
      IVSUserSession.addDocToUSColl (this,
        _OId,
        _IsPersistent,
        _IsModified,
        VSDocument._nvStatus);

      // The status just registered on the session is that of the returned view, which for the
      // modifier is the new image's status and can differ from the committed one.
      return VSDocument;
    }
    finally
    {
      VaultTrace.endMethod ("VSDocument::getNSReadObjectView");
    }
  }

  // *****************************************************************************
  // synchronized access to getNSOpenReadObjectView
  // *****************************************************************************
  protected synchronized VSDocument getOpenReadObjectView (byte[] UserSessionOId)
    throws ENOVIVaultError
  {
    // Runs getNSOpenReadObjectView while holding this object's monitor, so the read count and the
    // before image table change under one lock.
    VaultTrace.beginMethod ("VSDocument::getOpenReadObjectView");

    try
    {
      return getNSOpenReadObjectView (UserSessionOId);
    }
    finally
    {
      VaultTrace.endMethod ("VSDocument::getOpenReadObjectView");
    }
  }

    /**
     * Like getNSReadObjectView, but marks the chosen view as open for read and counts nested
     * opens. A non-modifying session without a before image gets one copied from this object now
     * and stored in _IVSDocumentBeforeImage, so what it reads no longer changes when the modifier
     * commits. On a vault cache server whose cached metadata is stale, the remote document is
     * opened for read and both metadata and content are refreshed before the status checks.
     */
    protected VSDocument getNSOpenReadObjectView(byte[] l_aOIdSessionUser) throws ENOVIVaultError {
        VaultTrace.beginMethod ("VSDocument::getNSOpenReadObjectView");
        VSDocument l_VSDocument = null;
        Object l_Object = null;
        Object l_Object2 = null;
        try {
            String l_svOIdSessionUser = VaultServices.seqToString(l_aOIdSessionUser);
            VaultTrace.println("  UserSessionOId: <" + l_svOIdSessionUser + ">");
            VaultTrace.println("  DocumentOId   : <" + _svOId + ">");

            // Get the user session internal from its OId.
            Object    l_ObjSessionUserInternal = null;
            Object    l_ObjSessionUserDocs     = null;
            Object    l_ObjDocVersion          = null;
            // Same two checks as the read view, in the same order: an unknown session gives
            // VAULT_E_INVALIDUSERSESSION, then a prepared transaction gives VAULT_E_TRANSPREPARED.
            IVSUserSession l_Ses = ((IVSUserSessionFactory)_IVSSession).getIVSUserSession(l_aOIdSessionUser);
            if(null==l_Ses){
                VaultTrace.println("  ERROR: Not a User Session!!!");
                throw new ENOVIVaultError("ERROR: <VAULT_E_INVALIDUSERSESSION>!!!", ENOVIVaultError.VAULT_E_INVALIDUSERSESSION);
            }
            VaultTrace.println("  User Session found.");

            // if transaction of User Session is prepared then
            // Generates an exception.
            if(true==l_Ses.isPrepared()){
                VaultTrace.println("  ERROR: <VAULT_E_TRANSPREPARED>");
                throw new ENOVIVaultError("ERROR: <VAULT_E_TRANSPREPARED>!!!", ENOVIVaultError.VAULT_E_TRANSPREPARED);
            }

            // Add the current (requesting) usersession internal on the
            // set of all user session internals.
            _AllIVSUserSessionOnDoc.put(l_svOIdSessionUser, l_Ses);

            // Cached pull: refresh the document on the vault cache server
            // when refresh is enabled and its metadata is not up to date.
            if (true == l_Ses.isVaultCacheServer() &&
                    true == l_Ses.isRefreshDocForCacheEnabled() &&
                    false == this.isDocMetaDataUpToDate(l_Ses.getOId())) {
                // The refresh runs only when all three hold: the session belongs to a vault cache
                // server, refresh is enabled on it, and isDocMetaDataUpToDate says the view needs
                // refreshing.
                VaultDocument l_VaultDocument = null;
                Object    l_objVaultDocumentMemory     = null;
                VaultDocument    l_objVaultDocumentMandAtt     = null;
                // The remote document is opened for read through the cached user session with this
                // server's alias, name, host and daemon port from the vault properties;
                // Integer.parseInt throws NumberFormatException when VaultServer_DaemonPort is
                // missing or not a number.
                l_VaultDocument = (VaultDocument) l_Ses.getCachedUserSession().getDocument(_OId);
                l_VaultDocument.openRead(true,
                        l_Ses.getAliasName(),
                        _IVSSession.getIVaultProperties().getProperty("VaultServer_Name"),
                        _IVSSession.getIVaultProperties().getProperty("VaultServer_HostName"),
                        Integer.parseInt(_IVSSession.getIVaultProperties().getProperty("VaultServer_DaemonPort")));
                VSDocMandAttHolder l_VSDocMandAttHolder = null;
                // Metadata is refreshed first because its holder carries the remote status and
                // attached version OId that refreshDocAttData compares with the local copy. A null
                // holder means refreshDocMetaData stopped, for example on a timestamp conflict,
                // and the content is then left alone.
                l_VSDocMandAttHolder = this.refreshDocMetaData(l_Ses);
                if (null != l_VSDocMandAttHolder) {
                    try {
                        // Refresh is switched off for this session while the content is pulled, so
                        // calls made on the session during the pull skip the refresh checks, and
                        // the finally switches it back on even if the pull throws.
                        l_Ses.disableRefreshDocForCache();
                        this.refreshDocAttData(l_Ses, l_VSDocMandAttHolder);
                    } finally {
                        l_Ses.enableRefreshDocForCache();
                    }
                }
                else {
                    VaultTrace.println("  WARNING: l_VSDocMandAttHolder == null.");
                }
            }


            VaultTrace.println("  Document status:");
            // Same status rules as the read view, tested on the committed object.
            switch(_nvStatus){
            case 1:
                VaultTrace.println("    <CREATED>: This document is under creation.");
                break;
            case 2:
                VaultTrace.println("    <UPDATED>: This document is under modification.");
                break;
            case 3:
                if (true == this.isDeletedException()) {
                    VaultTrace.println("    <DELETED>: This document is deleted.");
                    throw new ENOVIVaultError("ERROR: <VAULT_E_NOVAULTDOCUMENT_DELETED>!!!", ENOVIVaultError.VAULT_E_NOVAULTDOCUMENT_DELETED);
                }
                VaultTrace.println("    <DELETED>: This document is deleted.");
            // Without a break before this case, a deleted document whose exception is disabled
            // falls into the committed branch and is opened like a committed one.
            case 4:
                VaultTrace.println("    <COMMITTED>: This document is committed.");
                break;
            default:
                VaultTrace.println("    ERROR: illegal document state.");
                throw new ENOVIVaultError("ERROR: <VAULT_E_INVALIDSTATUS>!!!", ENOVIVaultError.VAULT_E_INVALIDSTATUS);
            }

            if(true==_IsModified){
                VaultTrace.println("  Document already under modification or creation.");
                if(true==l_svOIdSessionUser.equals(_svModifyingUSOId)){
                    VaultTrace.println("  The requesting UserSession is the modifying one.");

                    if(3==_VSDocumentNewImage._nvStatus){
                        if (true == this.isDeletedException()) {
                            VaultTrace.println("  Status of modified object view: <DELETED>");
                            VaultTrace.println("  ERROR: <VAULT_E_NOVAULTDOCUMENT_DELETED> This document is deleted!!!");
                            throw new ENOVIVaultError("ERROR: <VAULT_E_NOVAULTDOCUMENT_DELETED>!!!", ENOVIVaultError.VAULT_E_NOVAULTDOCUMENT_DELETED);
                        }
                        VaultTrace.println("    <DELETED>: This document is deleted.");
                    }
                    // The first open of the new image starts its read count at 1; a repeated open
                    // raises the count. Either way the write flag is cleared and the read flag
                    // set, so a read open of an image opened for write switches it to read mode.
                    if(false==_VSDocumentNewImage._bIsOpen){
                        VaultTrace.println("  Document not already open");
                        // In the case of a document already under modification from this
                        // user session we return the after image where the document is
                        // set open in Read mode.
                        l_VSDocument = _VSDocumentNewImage;
                        l_VSDocument._bIsOpen = true;
                        l_VSDocument._bIsOpenRead = true;
                        l_VSDocument._bIsOpenWrite = false;
                        l_VSDocument._nvOpenReadCount = 1;
                    } else{
                      l_VSDocument = _VSDocumentNewImage;
                      l_VSDocument._bIsOpen = true;
                      l_VSDocument._bIsOpenRead = true;
                      l_VSDocument._bIsOpenWrite = false;
                      l_VSDocument.increaseOpenReadCount();
                      VaultTrace.println("  INFO: open count: " + l_VSDocument.getOpenReadCount());
                    }
                }else{
                    VaultTrace.println("  The requesting UserSession is not the modifying one.");
                    l_VSDocument = null;
                }
            }

            // A null view here means the session is not the modifier; it reads its before image,
            // which is created on the first open.
            if(null==l_VSDocument){
                // Use the before image specific to this user session,
                // created if it does not exist yet.
                l_VSDocument = (VSDocument) _IVSDocumentBeforeImage.get(l_svOIdSessionUser);
                if(null==l_VSDocument){
                    VaultTrace.println("  no before image, all is fine.");
                    // The before image is a snapshot of the committed object taken now. It keeps
                    // the committed location, which is what lets commit and close see that another
                    // session still reads that file before removing it.
                    l_VSDocument = new VSDocument(this, true);
                    l_VSDocument._bIsOpen = true;
                    l_VSDocument._bIsOpenRead = true;
                    l_VSDocument._bIsOpenWrite = false;
                    l_VSDocument._nvOpenReadCount = 1;
                    // Store the DB2 DataLink file location.
                    if ( this.isDB2DATALINKUsed ()) {
                        l_VSDocument._svDB2DLLocation = l_Ses.getIVSDataSource().getDLUrlPath(l_VSDocument._OId);
                        l_VSDocument._isDB2DLFile = true;
                    }
                    // Stored under the session's hex id; close removes it again when the session's
                    // read count returns to zero.
                    _IVSDocumentBeforeImage.put(l_svOIdSessionUser, l_VSDocument);
                } else{
                    // A repeated open by the same session reuses its before image and only raises
                    // the count, so every open needs its own close.
                    l_VSDocument.increaseOpenReadCount();
                    VaultTrace.println("  INFO: open count: " + l_VSDocument.getOpenReadCount());
                }
            }

            // Register the document in the user session collection.
            l_Ses.addDocToUSColl(this, _OId, _IsPersistent, _IsModified, l_VSDocument._nvStatus);

        } finally{
            VaultTrace.endMethod ("VSDocument::getNSOpenReadObjectView");
        }
        return l_VSDocument;
    }

    /**
     * Returns the image a session may modify and claims the document on first use. If no session
     * holds it, the caller becomes _svModifyingUSOId and gets a new image copied from this object
     * with the requested status and a fresh version OId; if the caller already holds it, it gets
     * the existing image, whose status changes only to 3; any other session gets
     * VAULT_E_MODIFYBYANOTHERTRANSACTION. Read-only servers refuse every call with
     * VAULT_E_READ_ONLY.
     */
    protected synchronized VSDocument getWriteObjectView(byte[] userSessionOId, int status) throws ENOVIVaultError {
        VaultTrace.beginMethod ("VSDocument::getWriteObjectView");
        Object    l_Object = null;
        Object    l_Object2 = null;
        Object    l_Object3 = null;
        Object    l_Object4 = null;
        Object    l_Object5 = null;
        try{
            String l_svOIdSessionUser = VaultServices.seqToString(userSessionOId);
            VaultTrace.println("  UserSessionOId: <" + l_svOIdSessionUser + ">");
            VaultTrace.println("  DocumentOId   : <" + _svOId + ">");

            // Get the user session internal from its OId.
            Object    l_ObjSessionUserInternal = null;
            Object    l_ObjDocList             = null;
            // The session is looked up before the read-only check but tested for null only after
            // it, so on a read-only server even an unknown session gets VAULT_E_READ_ONLY.
            IVSUserSession l_Ses =  ((IVSUserSessionFactory)_IVSSession).getIVSUserSession(userSessionOId);

            // Get Vault server properties.
            ENOVIVaultProperties l_ENOVIVaultProperties = _IVSSession.getIVaultProperties();
            // A missing VaultServer_ReadOnly property is written back as "false"; only the exact
            // string "true" refuses writes, so values such as "TRUE" or "yes" let writes through.
            String l_svVaultServer_ReadOnly = l_ENOVIVaultProperties.getProperty("VaultServer_ReadOnly");
            if (null == l_svVaultServer_ReadOnly) {
                l_ENOVIVaultProperties.setProperty("VaultServer_ReadOnly", "false");
            } else {
                if ( l_svVaultServer_ReadOnly.equals("true")) {
                    VaultTrace.println ("ERROR: Vault Server read only mode: <true>: <VAULT_E_READ_ONLY>");
                    throw new ENOVIVaultError("ERROR: Vault Server read only mode: <true>: <VAULT_E_READ_ONLY>!!!",
                            ENOVIVaultError.VAULT_E_READ_ONLY);
                }
                VaultTrace.println ("  Vault Server read only mode: <false>");
            }

            // An unknown session is refused here, before the prepared check and before it is
            // registered on the document.
            if(null==l_Ses){
                VaultTrace.println("  ERROR: Not a User Session!!!");
                throw new ENOVIVaultError("ERROR: <VAULT_E_INVALIDUSERSESSION>!!!", ENOVIVaultError.VAULT_E_INVALIDUSERSESSION);
            }
            VaultTrace.println("  User Session found.");

            // if transaction of User Session is prepared then
            // Generates an exception.
            if(true==l_Ses.isPrepared()){
                VaultTrace.println("  ERROR: <VAULT_E_TRANSPREPARED>");
                throw new ENOVIVaultError("ERROR: <VAULT_E_TRANSPREPARED>!!!", ENOVIVaultError.VAULT_E_TRANSPREPARED);
            }


            // Add the current (requesting) usersession internal on the
            // set of all user session internals.
            _AllIVSUserSessionOnDoc.put(l_svOIdSessionUser, l_Ses); // 1..n


            // Checks the document state.
            VaultTrace.println("  Document status:");
            // Status checks on the committed object follow the same rules as the read views: 3 is
            // an error unless deleted exceptions are off, unknown values give
            // VAULT_E_INVALIDSTATUS.
            switch(_nvStatus){
            case 1:
                VaultTrace.println("    <CREATED>: This document is under creation.");
                break;
            case 2:
                VaultTrace.println("    <UPDATED>: This document is under modification.");
                break;
            case 3:
                if (true == this.isDeletedException()) {
                    VaultTrace.println("    <DELETED>: This document is deleted.");
                    throw new ENOVIVaultError("ERROR: <VAULT_E_NOVAULTDOCUMENT_DELETED>!!!", ENOVIVaultError.VAULT_E_NOVAULTDOCUMENT_DELETED);
                }
                VaultTrace.println("    <DELETED>: This document is deleted.");
            case 4:
                VaultTrace.println("    <COMMITTED>: This document is committed.");
                break;
            default:
                VaultTrace.println("    ERROR: illegal document state.");
                throw new ENOVIVaultError("ERROR: <VAULT_E_INVALIDSTATUS>!!!", ENOVIVaultError.VAULT_E_INVALIDSTATUS);
            }

            // Stays null only when an exception is thrown; every normal path below assigns it.
            VSDocument l_VSDocument = null;
            // Document not under modification => creates a new image.
            if(true==_IsModified){
                VaultTrace.println("  Document already under modification or creation.");
                if(true==l_svOIdSessionUser.equals(_svModifyingUSOId)){
                    VaultTrace.println("  The requesting UserSession is the modifying one.");
                    // An image this session has already marked deleted can be fetched again only
                    // while deleted exceptions are disabled.
                    if(3==_VSDocumentNewImage._nvStatus){
                        if (true == this.isDeletedException()) {
                            VaultTrace.println("  Status of modified object view: <DELETED>");
                            VaultTrace.println("  ERROR: <VAULT_E_NOVAULTDOCUMENT_DELETED> This document is deleted!!!");
                            throw new ENOVIVaultError("ERROR: <VAULT_E_NOVAULTDOCUMENT_DELETED>!!!", ENOVIVaultError.VAULT_E_NOVAULTDOCUMENT_DELETED);
                        }
                        VaultTrace.println("    <DELETED>: This document is deleted.");
                    }
                    // Check if the transition is well done.
                    // we can't move from CREATED to UPDATED.
                    if(1==_VSDocumentNewImage._nvStatus &&
                            3!=status){
                        VaultTrace.println("  WARNING: forbidden transition CREATED --> UPDATED.");
                        VaultTrace.println("  INFO: Document status remain <CREATED>.");
                    }
                    // we can't move from UPDATED to CREATED.
                    if(2==_VSDocumentNewImage._nvStatus &&
                            1==status){
                        VaultTrace.println("  WARNING: forbidden transition UPDATED --> CREATED.");
                        VaultTrace.println("  INFO: Document status remain <UPDATED>.");
                    }
                    // Only a move to DELETED changes the status.
                    if(3==status){
                        VaultTrace.println("  INFO: Document new status <DELETED>.");
                        // Moving to deleted is the only transition applied to an existing image,
                        // and the document is registered again with the session so its collection
                        // records the deleted status.
                        _VSDocumentNewImage._nvStatus = status;
                        l_Ses.addDocToUSColl(this, _OId, _IsPersistent, _IsModified, _VSDocumentNewImage._nvStatus);
                    }

                    // Net effect of the checks above on an existing image: requesting 3 makes it
                    // deleted, any other request keeps its status. Example: setName passes 2 on an
                    // image created with status 1, which stays 1; a request of 1 on an image with
                    // status 2 leaves it at 2.
                    l_VSDocument = _VSDocumentNewImage;
                    // Open flags are only traced here; refusing a second open is left to
                    // getOpenWriteObjectView.
                    if(true!=l_VSDocument._bIsOpen){
                        VaultTrace.println("  INFO: Document not already open");
                    }else{
                        VaultTrace.println("  INFO: Document already open");
                        if(true==l_VSDocument._bIsOpenRead){
                            VaultTrace.println("  INFO: Document already open in READ.");
                        }
                        if(true==l_VSDocument._bIsOpenWrite){
                            VaultTrace.println("  INFO: Document already open in WRITE.");
                        }
                    }
                }else{
                    VaultTrace.println("  The requesting UserSession is not the modifying one.");
                    VaultTrace.println("  ERROR: <VAULT_E_MODIFYBYANOTHERTRANSACTION>!!!");
                    throw new ENOVIVaultError("ERROR: <VAULT_E_MODIFYBYANOTHERTRANSACTION>!!!", ENOVIVaultError.VAULT_E_MODIFYBYANOTHERTRANSACTION);
                }
            }else{
                VaultTrace.println("  Document not already under modification.");
                // From here on getNSReadObjectView sends this session to the new image and every
                // other session to its before image or this object, and other writers are refused,
                // until commit or rollback clears these fields.
                _svModifyingUSOId = l_svOIdSessionUser;
                _IsModified = true;
                // Creation of a new document image
                _VSDocumentNewImage = new VSDocument(this, true);
                // Unlike an existing image, a new one takes the requested status as given,
                // whatever its value.
                _VSDocumentNewImage._nvStatus = status;

                // Compute the version OId of the new image.
                VaultTrace.println("  CALL -----------> OID.getOID ");
                l_VSDocument = _VSDocumentNewImage;
                // OID.getOID is given the new image's own _VersOId array, which copyAllAttributs
                // made independent of this object's, so the committed version OId is left as it
                // was.
                OID.getOID(l_VSDocument._VersOId);

                // Register the document in the user session collection.
                l_Ses.addDocToUSColl(this, _OId, _IsPersistent, _IsModified, l_VSDocument._nvStatus);
            }

            return l_VSDocument;
        }finally{
            VaultTrace.endMethod ("VSDocument::getWriteObjectView");
        }
    }

    /**
     * Gets the write view through getWriteObjectView, with all its claiming and status rules, then
     * refuses it with VAULT_E_ALREADYOPENED if it is already open in any mode, and otherwise marks
     * it open for write and gives it a new attached document version OId, so each open for write
     * starts a new content version.
     */
    protected synchronized VSDocument getOpenWriteObjectView (byte[] l_aOIdSessionUser, int status) throws ENOVIVaultError {
        VaultTrace.beginMethod ("VSDocument::getOpenWriteObjectView");
        Object l_Object = null;
        Object l_Object2 = null;
        Object l_Object3 = null;
        try {
            String l_svOIdSessionUser = VaultServices.seqToString (l_aOIdSessionUser);
            // The session id string is built only for the trace of the write view call below.
            VSDocument l_VSDocument = this.getWriteObjectView (l_aOIdSessionUser, status);
            if (null != l_VSDocument) {
                // An image opened for read counts as open too, so a session must close its read
                // before it can open for write.
                if ( true == l_VSDocument._bIsOpen) {
                    VaultTrace.println("  ERROR: <VAULT_E_ALREADYOPENED> document already open!!!");
                    VaultTrace.println("         close it first.");
                    throw new ENOVIVaultError ("ERROR: <VAULT_E_ALREADYOPENED!!!", ENOVIVaultError.VAULT_E_ALREADYOPENED);
                }
                else {
                    VaultTrace.println("  Document not already open");
                    l_VSDocument._bIsOpen = true;
                    l_VSDocument._bIsOpenRead = false;
                    l_VSDocument._bIsOpenWrite = true;
                }
                // Get the user session internal from its OId.
                Object l_ObjSessionUserInternal = null;
                Object l_ObjDocList = null;
                IVSUserSession l_Ses =  ((IVSUserSessionFactory) _IVSSession).getIVSUserSession(l_aOIdSessionUser);
                // Allocate the attached document version OId if needed,
                // then generate a new one.
                if (null == l_VSDocument._AttDocVersOId){
                    VaultTrace.println("  AttDocVersOId == null");
                    l_VSDocument._AttDocVersOId = new byte[16];
                }
                else {
                    VaultTrace.println("Length AttDocVersOId: <" + l_VSDocument._AttDocVersOId.length + ">");
                }
                // The existing array is reused and overwritten in place by OID.getOID; it belongs
                // to the image alone, since copyAllAttributs gave the image its own copy.
                OID.getOID(l_VSDocument._AttDocVersOId);
                VaultTrace.println("  New attached document version OId: <" + VaultServices.seqToString(l_VSDocument._AttDocVersOId) + ">");
            }
            else {
                VaultTrace.println("  WARNING: l_VSDocument null!");
            }
            return l_VSDocument;
        }
        finally {
            VaultTrace.endMethod ("VSDocument::getOpenWriteObjectView");
        }
    }

    // --------------------------------------------------------
    // IVSDocument
    // --------------------------------------------------------

    public synchronized boolean isOpen(byte[] aOIdSessionUser) throws ENOVIVaultError {
        // Answers for the session's read view, so the modifier sees the new image's open flag and
        // other sessions their before image's or this object's; like any read-view call it also
        // registers the session on the document.
        VaultTrace.beginMethod ("VSDocument::isOpen(byte[])");
        try {
            VaultTrace.println("  UserSessionOId: <" + VaultServices.seqToString(aOIdSessionUser) + ">");
            VSDocument l_VSDoc = getReadObjectView(aOIdSessionUser);
            if (true==l_VSDoc._bIsOpen){
                return true;
            }else{
                return false;
            }
        }
        finally {
            VaultTrace.endMethod ("VSDocument::isOpen(byte[])");
        }
    }

    public synchronized boolean isPersistent(byte[] aOIdSessionUser) throws ENOVIVaultError {
        // Reads this object's flag directly, not a session view, and the session id is only
        // traced: a document under creation stays non-persistent until commit sets it true.
        VaultTrace.beginMethod ("VSDocument::isPersistent(byte[])");
        try {
            VaultTrace.println("  UserSessionOId: <" + VaultServices.seqToString(aOIdSessionUser) + ">");
            VaultTrace.println("  DocumentOId   : <" + this._svOId + ">");
            if(true==_IsPersistent){
                VaultTrace.println("  persistent document.");
            }else{
                VaultTrace.println("  not persistent document.");
            }
            return _IsPersistent;
        }
        finally {
            VaultTrace.endMethod ("VSDocument::isPersistent(byte[])");
        }
    }

    public synchronized boolean isModified(byte[] aOIdSessionUser) throws ENOVIVaultError {
        // A document-wide answer: true while any session holds the modification, whichever session
        // asks.
        VaultTrace.beginMethod ("VSDocument::isModified(byte[])");
        try {
            VaultTrace.println("  UserSessionOId: <" + VaultServices.seqToString(aOIdSessionUser) + ">");
            VaultTrace.println("  DocumentOId   : <" + this._svOId + ">");
            return _IsModified;
        }
        finally {
            VaultTrace.endMethod ("VSDocument::isModified(byte[])");
        }
    }

    public synchronized boolean isMutable() {
        // Reads this object's own flag; openWrite asks the write view instead, whose copy of the
        // flag was taken when the image was made.
        return (_IsNotMutable == false);
    }

    public synchronized void setOpenStatus(byte[] aOIdSessionUser, boolean open, int mode ) throws ENOVIVaultError {
        // Always goes through getWriteObjectView with status 2, so setting the open status claims
        // the document for the session when nobody holds it and fails with
        // VAULT_E_MODIFYBYANOTHERTRANSACTION when another session does.
        VaultTrace.beginMethod ("VSDocument::setOpenStatus(byte[], boolean)");
        try{
            VaultTrace.println("  UserSessionOId: <" + VaultServices.seqToString(aOIdSessionUser) + ">");

            Object    l_ObjectOfAttribute = null;
            // Status 2 never changes an existing image's status, so this call leaves a created
            // image at status 1.
            VSDocument l_VSDocument4Modification = getWriteObjectView(aOIdSessionUser, 2);

            // Mode 0 opens for read and mode 1 for write; with any other mode only _bIsOpen is set
            // and the read and write flags keep their previous values.
            if (open == true) {
                l_VSDocument4Modification._bIsOpen = true;
                // mode 0: read, mode 1: write.
                switch (mode) {
                case 0:
                l_VSDocument4Modification._bIsOpenRead = true;
                l_VSDocument4Modification._bIsOpenWrite = false;
                break;
                case 1:
                l_VSDocument4Modification._bIsOpenRead = false;
                l_VSDocument4Modification._bIsOpenWrite = true;
                break;
                }
            }
            else {
                // Closing here clears all three flags but leaves the read count and any files
                // untouched.
                l_VSDocument4Modification._bIsOpen = false;
                l_VSDocument4Modification._bIsOpenRead = false;
                l_VSDocument4Modification._bIsOpenWrite = false;
            }
        }
        finally {
            VaultTrace.endMethod ("VSDocument::setOpenStatus(byte[], boolean)");
        }
    }

    public byte[] getOId() throws ENOVIVaultError {
        // Returns the stored array itself, not a copy, so changes made by the caller reach this
        // document.
        VaultTrace.println("  DocumentOId   : <" + _svOId + ">");
        return _OId;
    }

    public byte[] getOId(byte[] userSessionOId) throws ENOVIVaultError {
        // The session id is only traced; every session gets this object's OId.
        VaultTrace.println("  UserSessionOId: <" + VaultServices.seqToString(userSessionOId) + ">");
        VaultTrace.println("  DocumentOId   : <" + _svOId + ">");
        return _OId;
    }

    public synchronized void setOId(byte[] aOIdSessionUser, byte[] oid) throws ENOVIVaultError {
        VaultTrace.beginMethod ("VSDocument::setOId(byte[])");
        try {
            VaultTrace.println("  UserSessionOId: <" + VaultServices.seqToString(aOIdSessionUser) + ">");
            // Only this committed object changes, not any image or before image, and the array is
            // stored as given; the hex key is rebuilt right after so traces and refresh tables
            // stay in step.
            this._OId = oid;
            this._svOId = VaultServices.seqToString(_OId);
        }
        finally {
            VaultTrace.endMethod ("VSDocument::setOId(byte[])");
        }
    }

    public synchronized void disableMutability() throws ENOVIVaultError {
        // Sets the document immutable unless the VaultServer_AlwaysMutableDoc property is exactly
        // "true", in which case it is forced mutable instead; isNSDocMetaDataUpToDate calls it for
        // committed documents it finds unchanged.
        VaultTrace.beginMethod ("VSDocument::disableMutability");
        Object    l_OVaultServer_AlwaysMutableDoc = null;
        String    l_VaultServer_AlwaysMutableDoc  = null;
        try {

            // Get Vault server property.
            l_OVaultServer_AlwaysMutableDoc = _IVSSession.getIVaultProperties ().getProperty ("VaultServer_AlwaysMutableDoc");

            l_VaultServer_AlwaysMutableDoc = (String) l_OVaultServer_AlwaysMutableDoc;

            // A missing property or any value other than "true" leads to the immutable branch.
            if (null != l_VaultServer_AlwaysMutableDoc && l_VaultServer_AlwaysMutableDoc.equals("true")) {
                _IsNotMutable = false;
            }
            else {
                _IsNotMutable = true;
            }
        }
        finally {
            VaultTrace.endMethod ("VSDocument::disableMutability");
        }
        return;
    }

  public synchronized void enableMutability()
    throws ENOVIVaultError
  {
    // Makes the document mutable unconditionally, whatever VaultServer_AlwaysMutableDoc says; only
    // this object changes, not any existing image.
    VaultTrace.beginMethod("VSDocument::enableMutability");

    try {
      _IsNotMutable = false;

    } finally {
      VaultTrace.endMethod("VSDocument::enableMutability");
    }
  }

  public synchronized int getStatus(byte[] userSessionOId)
    throws ENOVIVaultError
  {
    VaultTrace.beginMethod("VSDocument::getStatus(byte[])");
    Object Lock = null;

    try {

      // The status is that of the session's read view, so the modifier sees its image's status,
      // for example 3 after it marked the document deleted.
      return (this.getReadObjectView(userSessionOId))._nvStatus;

    } catch(ENOVIVaultError VaultErr) {
      // When the lookup fails only because the document is deleted, 3 is returned instead of the
      // error; every other error code is traced and rethrown unchanged.
      if (ENOVIVaultError.VAULT_E_NOVAULTDOCUMENT_DELETED ==
          VaultErr.getCode()) {
        VaultTrace.println("  WARNING: getReadObjectView failed!");
        VaultTrace.println("  WARNING: ENOVIVaultError exception: <" +
                           VaultErr.getMessage() + ">");
        return 3; // status deleted
      } else {
        VaultTrace.println("  ERROR: getReadObjectView failed!");
        VaultTrace.println("  ERROR: ENOVIVaultError exception: <" +
                           VaultErr.getMessage() + ">");
        throw(VaultErr);
      }
    } finally {
      VaultTrace.endMethod("VSDocument::getStatus(byte[])");
    }
  }


  public synchronized void setStatus(byte[] userSessionOId, int nvStat)
    throws ENOVIVaultError
  {
    // Has effect only through getWriteObjectView: a session claiming the document gives the new
    // image status nvStat, while on an image it already holds only a change to 3 is applied.
    VaultTrace.beginMethod("VSDocument::setStatus(byte[], int)");
    Object Lock = null;

    try {
      // Update the Write Object View
      this.getWriteObjectView(userSessionOId, nvStat);

    } finally {
      VaultTrace.endMethod("VSDocument::setStatus(byte[], int)");
    }
  }



  public synchronized void lock(byte[] userSessionOId, int nvLockStatus)
    throws ENOVIVaultError
  {
    VaultTrace.beginMethod("VSDocument::lock(byte[], int)");
    try {
      VaultTrace.println("  UserSessionOId: <" +
                         VaultServices.seqToString(userSessionOId) + ">");
      VaultTrace.println("  DocumentOId   : <" + _svOId + ">");
      // Written on this committed object for every session, with no session lookup, status check
      // or view; image copies made earlier keep their own value.
      _nvLockStatus = nvLockStatus;
    } finally {
      VaultTrace.endMethod("VSDocument::lock(byte[], int)");
    }
  }


  public synchronized void unLock(byte[] userSessionOId)
    throws ENOVIVaultError
  {
    // Only writes the session and document ids to the trace.
    VaultTrace.beginMethod("VSDocument::unLock(byte[])");
    try {
      VaultTrace.println("  UserSessionOId: <" +
                         VaultServices.seqToString(userSessionOId) + ">");
      VaultTrace.println("  DocumentOId   : <" + _svOId + ">");
    } finally {
      VaultTrace.endMethod("VSDocument::unLock(byte[])");
    }
  }

  public synchronized int getLockStatus(byte[] userSessionOId)
    throws ENOVIVaultError
  {
    VaultTrace.beginMethod("VSDocument::getLockStatus(byte[])");
    Object Lock = null;
    try {
      // Read from the session's view, while lock() writes this object: a session holding a new
      // image sees the value copied when the image was made, or CACHE_LOCK after openWrite on a
      // cache server.
      return (this.getReadObjectView(userSessionOId))._nvLockStatus;
    } finally {
      VaultTrace.endMethod("VSDocument::getLockStatus(byte[])");
    }
  }


  public synchronized VaultTimestamp getCreationTimestamp(byte[] userSessionOId)
    throws ENOVIVaultError
  {
    VaultTrace.beginMethod("VSDocument::getCreationTimestamp(byte[])");
    Object Lock1 = null;
    Object Lock2 = null;
    Object Lock3 = null;
    Object Lock4 = null;

    try {

      VSDocument VsDoc = null;
      IVSUserSession IVSUSession =
          ((IVSUserSessionFactory)this._IVSSession).getIVSUserSession(userSessionOId);
      // On a cache server with refresh enabled, refresh is switched off around the lookup so
      // getNSReadObjectView does not call refreshDocMetaData, and the finally switches it on again
      // even if the lookup throws.
      if ((true == IVSUSession.isVaultCacheServer()) &&
          (true == IVSUSession.isRefreshDocForCacheEnabled())) {
        IVSUSession.disableRefreshDocForCache();
        try {
          VsDoc = this.getReadObjectView(userSessionOId);
        } finally {
          IVSUSession.enableRefreshDocForCache();
        }
      } else {
        VsDoc = this.getReadObjectView(userSessionOId);
      }
      return VsDoc._dvCreationTimestamp;

    } finally {
      VaultTrace.endMethod("VSDocument::getCreationTimestamp(byte[])");
    }
  }



  public synchronized VaultTimestamp getLastModTimestamp(byte[] userSessionOId)
    throws ENOVIVaultError
  {
    // Unlike getCreationTimestamp, this lookup may call refreshDocMetaData on a cache server, so
    // the value can come from the remote document.
    VaultTrace.beginMethod("VSDocument::getLastModTimestamp(byte[])");
    Object Lock = null;

    try {
      return (this.getReadObjectView(userSessionOId))._dvLastModTimestamp;
    } finally {
      VaultTrace.endMethod("VSDocument::getLastModTimestamp(byte[])");
    }
  }



  public synchronized byte[] getAttDocVersOId(byte[] userSessionOId)
    throws ENOVIVaultError
  {
    // Returns the view's array itself; on the modifier's view it is the version generated by the
    // last open for write, or the remote one taken over by openWrite on a refreshing cache server.
    VaultTrace.beginMethod("VSDocument::getAttDocVersOId(byte[])");
    Object Lock = null;

    try {
      return (this.getReadObjectView(userSessionOId))._AttDocVersOId;
    } finally {
      VaultTrace.endMethod("VSDocument::getAttDocVersOId(byte[])");
    }
  }

  public synchronized byte[] getEXTOId(byte[] userSessionOId)
    throws ENOVIVaultError
  {
    VaultTrace.beginMethod("VSDocument::getEXTOId(byte[])");
    Object Lock = null;

    try {
      return (this.getReadObjectView(userSessionOId))._EXTOId;
    } finally {
      VaultTrace.endMethod("VSDocument::getEXTOId(byte[])");
    }
  }

  public synchronized String getName(byte[] userSessionOId)
    throws ENOVIVaultError
  {
    // The modifier gets its uncommitted name, other sessions the name in their before image or in
    // this committed object; the other plain getters below follow the same rule.
    VaultTrace.beginMethod("VSDocument::getName(byte[])");
    Object Lock = null;

    try {
      return (this.getReadObjectView(userSessionOId))._svName;
    } finally {
      VaultTrace.endMethod("VSDocument::getName(byte[])");
    }
  }

  public synchronized String getDescription(byte[] userSessionOId)
    throws ENOVIVaultError
  {
    VaultTrace.beginMethod("VSDocument::getDescription(byte[])");
    Object Lock = null;

    try {
      return (this.getReadObjectView(userSessionOId))._svDescription;
    } finally {
      VaultTrace.endMethod("VSDocument::getDescription(byte[])");
    }
  }


  public synchronized int getSize(byte[] userSessionOId)
    throws ENOVIVaultError
  {
    // Takes the monitor and delegates to getNSSize, which may update the view's size and
    // timestamp.
    VaultTrace.beginMethod("VSDocument::getSize(byte[])");
    try {
      return this.getNSSize(userSessionOId);
    } finally {
      VaultTrace.endMethod("VSDocument::getSize(byte[])");
    }
  }
  
  public int getNSSize(byte[] userSessionOId)
    throws ENOVIVaultError
  {
    // Returns the size for the session's view. On a cache server the stored size is returned as
    // is; otherwise the data source measures the attached file, and a different non-negative
    // measure replaces the stored size and resets the view's last modification time. A view with
    // no location gives 0.
    VaultTrace.beginMethod("VSDocument::getNSSize(byte[])");
    Object Lock5 = null;
    Object Lock1 = null;
    Object Lock2 = null;
    Object Lock3 = null;
    Object Lock4 = null;
    
    int nvSize=0;
    try {
      // information must be directly taken from the Document if it is physically
      // present on disk ...
    		
      VSDocument VsDoc = this.getNSReadObjectView(userSessionOId);
      // Looked up again after the view call, which has already rejected an unknown session.
      IVSUserSession IVSUSession =
          ((IVSUserSessionFactory)this._IVSSession).getIVSUserSession(userSessionOId);
      
      IVSDataSource IVSStgDS = IVSUSession.getIVSDataSource();

      // A cache server relies on the stored size, which refreshDocMetaData and refreshDocAttData
      // keep in line with the remote document.
      if(true == IVSUSession.isVaultCacheServer()) {
          nvSize = VsDoc._nvSize; 

      } else {
          // The measure is taken on the view's location, so the modifier's working file and a
          // reader's before file are measured separately.
          if (null != VsDoc._svLocation) {
              nvSize = IVSStgDS.getAttDocSize(VsDoc._svLocation, this);
  
              // Example: stored 100 and measured 120 sets the view's size to 120 and resets its
              // timestamp; measured -1 returns 100 and changes nothing; measured 100 returns 100
              // unchanged.
              if ((nvSize >= 0) && (nvSize != VsDoc._nvSize)) {
                  VsDoc._nvSize = nvSize;
                  VsDoc._dvLastModTimestamp = new VaultTimestamp(System.currentTimeMillis());
                  
              } else {
                  // If the file disappeared while we verify its size, do not reset our size to -1...
                  nvSize = VsDoc._nvSize; 
              }
          } else {
              // No attached document means size 0, whatever the stored size says.
              nvSize = 0;
              VaultTrace.println("  VSDocument::getSize: No attached document.");
          }
      }
      return nvSize;
    } finally {
      VaultTrace.endMethod("VSDocument::getNSSize(byte[])");
    }
  }

  public synchronized long getCKSum(byte[] userSessionOId)
    throws ENOVIVaultError
  {
    VaultTrace.beginMethod("VSDocument::getCKSum(byte[])");
    Object Lock = null;
    Object B1 = null;
    Object B2 = null;
    long CKSum = 0;
    try {
      // Uses getNSLocation, so in DataLink mode the checksum is taken on the DataLink path of the
      // committed file.
      String svLoc = this.getNSLocation(userSessionOId);

      if (null != svLoc) {
        // Retrieve the CKSum
        CKSum = FILEServices.getCKSum(svLoc);
      }
      return CKSum;

    } finally {
      VaultTrace.endMethod("VSDocument::getCKSum(byte[])");
    }
  }


  public synchronized String getMimeType(byte[] userSessionOId)
    throws ENOVIVaultError
  {
    VaultTrace.beginMethod("VSDocument::getMimeType(byte[])");
    Object Lock = null;
    try {
      return (this.getReadObjectView(userSessionOId))._svMimeType;
    } finally {
      VaultTrace.endMethod("VSDocument::getMimeType(byte[])");
    }
  }


  public synchronized String getLocation(byte[] userSessionOId)
    throws ENOVIVaultError
  {
    VaultTrace.beginMethod("VSDocument::getLocation(byte[])");
    try {
      
      return this.getNSLocation(userSessionOId);
      
    } finally {
      VaultTrace.endMethod("VSDocument::getLocation(byte[])");
    }
  }
  
  public String getNSLocation(byte[] userSessionOId)
      throws ENOVIVaultError
    {
      VaultTrace.beginMethod("VSDocument::getNSLocation(byte[])");
      Object Lock1 = null;
      
      try {
      	
        // Resolves the location for the session's view and rewrites it in two cases: in DataLink
        // mode, while the view still points at the committed file, the data source's DataLink URL
        // path is fetched, stored on the view with _isDB2DLFile and returned instead; otherwise
        // the literal string "null" becomes a real null on the view.
        VSDocument VsDoc = this.getNSReadObjectView(userSessionOId);
              
        // Get path for the DB2 Data Link file
        if ((true == this.isDB2DATALINKUsed()) &&
            (null != _svLocation) && (null != VsDoc._svLocation) &&
            (true == _svLocation.equals(VsDoc._svLocation))) {
          Object Lock2 = null;
          Object Lock3 = null;
          Object Lock4 = null;
          VsDoc._svDB2DLLocation = 
            ((IVSUserSessionFactory)this._IVSSession).getIVSUserSession(userSessionOId).getIVSDataSource().getDLUrlPath(VsDoc._OId);
          VsDoc._isDB2DLFile = true;
          return VsDoc._svDB2DLLocation;
         
        } else {
          // Example: a view location "null" is cleared to null and null is returned; "x.Vault" is
          // returned unchanged.
          if ((null != VsDoc._svLocation) &&
          (true == VsDoc._svLocation.equals("null"))) {
            VsDoc._svLocation = null;
          }
          return VsDoc._svLocation;  
        }
      } finally {
        VaultTrace.endMethod("VSDocument::getNSLocation(byte[])");
      }
    }
  

  public synchronized String getOriginalName(byte[] userSessionOId)
    throws ENOVIVaultError
  {
    VaultTrace.beginMethod("VSDocument::getOriginalName(byte[])");
    Object Lock = null;

    try {
      return (this.getReadObjectView(userSessionOId))._svOriginalName;
    } finally {
      VaultTrace.endMethod("VSDocument::getOriginalName(byte[])");
    }
  }


  public synchronized String getOriginalPath(byte[] userSessionOId)
    throws ENOVIVaultError
  {
    VaultTrace.beginMethod("VSDocument::getOriginalPath(byte[])");
    Object Lock = null;

    try {
      return (this.getReadObjectView(userSessionOId))._svOriginalPath;
    } finally {
      VaultTrace.endMethod("VSDocument::getOriginalPath(byte[])");
    }
  }


  public synchronized String getOriginalHost(byte[] userSessionOId)
    throws ENOVIVaultError
  {
    VaultTrace.beginMethod("VSDocument::getOriginalHost(byte[])");
    Object Lock = null;

    try {
      return (this.getReadObjectView(userSessionOId))._svOriginalHost;
    } finally {
      VaultTrace.endMethod("VSDocument::getOriginalHost(byte[])");
    }
  }

  public synchronized VSDocMandAttHolder getMandAtt(byte[] userSessionOId)
    throws ENOVIVaultError
  {
    VaultTrace.beginMethod("VSDocument::getMandAtt(byte[])");
    Object Lock1 = null;
    Object Lock2 = null;
    try {
      // A snapshot of the session view's mandatory attributes; arrays and timestamps are passed to
      // the holder by reference, not copied.
      VSDocument VsDoc = this.getReadObjectView(userSessionOId);
      VSDocMandAttHolder VSDocMAH = new VSDocMandAttHolder(
                                        VsDoc._OId,
                                        VsDoc._svName,
                                        VsDoc._svDescription,
                                        VsDoc._svMimeType,
                                        VsDoc._svLocation,
                                        VsDoc._nvSize,
                                        VsDoc._svOriginalName,
                                        VsDoc._svOriginalPath,
                                        VsDoc._svOriginalHost,
                                        VsDoc._dvCreationTimestamp,
                                        VsDoc._dvLastModTimestamp,
                                        VsDoc._AttDocVersOId,
                                        VsDoc._EXTOId,
                                        VsDoc._nvStatus);
      // The last content modification time and the lock status are set on the holder after it is
      // built.
      VSDocMAH._nvLastContentModif = VsDoc._nvLastContentModif;
      VSDocMAH._nvLockStatus = VsDoc._nvLockStatus;

      return VSDocMAH;

    } finally {
      VaultTrace.endMethod("VSDocument::getMandAtt(byte[])");
    }
  }


  public synchronized void setMandAtt(byte[] userSessionOId,
                                      VSDocMandAttHolder VSDocMAH)
    throws ENOVIVaultError
  {
    VaultTrace.beginMethod("VSDocument::setMandAtt");
    Object Lock = null;

    try {

      // Update the Write Object View
      VSDocument VsDoc = this.getWriteObjectView(userSessionOId, 2);
      // Every holder field lands on the write view, including the OId, which changes the view's id
      // but not this object's _OId or its hex key.
      VsDoc._OId                 = VSDocMAH._bvOId;
      VsDoc._EXTOId              = VSDocMAH._bvEXTOId;
      VsDoc._svName             = VSDocMAH._svName;
      VsDoc._svDescription     = VSDocMAH._svDescription;
      VsDoc._svMimeType         = VSDocMAH._svMimeType;
      VsDoc._nvSize              = VSDocMAH._nvSize;
      VsDoc._svOriginalName     = VSDocMAH._svOriginalName;
      VsDoc._svOriginalPath     = VSDocMAH._svOriginalPath;
      VsDoc._svOriginalHost     = VSDocMAH._svOriginalHost;
      VsDoc._dvCreationTimestamp = VSDocMAH._dvCreationTimestamp;
      VsDoc._AttDocVersOId       = VSDocMAH._bvAttDocVersOId;
      // The status is assigned directly, so unlike setStatus this can move an existing image to
      // any value; location and content times are not taken from the holder, and the last
      // modification time below ignores the holder's value.
      VsDoc._nvStatus            = VSDocMAH._nvStatus;
      // Set the LastModTimestamp to the current timestamp
      VsDoc._dvLastModTimestamp =
          new VaultTimestamp(System.currentTimeMillis());

      VaultTrace.println("  INFO: LastModTimestamp updated: <" +
                         VsDoc._dvLastModTimestamp + ">");

    } finally {
      VaultTrace.endMethod("VSDocument::setMandAtt");
    }
  }

  public synchronized void setEXTOId(byte[] userSessionOId,
                                     byte[] EXTOId)
    throws ENOVIVaultError
  {
    VaultTrace.beginMethod("VSDocument::setEXTOId(byte[], byte[])");
    Object Lock = null;

    try {
      VSDocument VsDoc = this.getWriteObjectView(userSessionOId, 2);
      VsDoc._EXTOId = EXTOId;
      // Set the LastModTimestamp to the current timestamp
      VsDoc._dvLastModTimestamp =
          new VaultTimestamp(System.currentTimeMillis());
 
      Object B1 = null;
      Object B2 = null;
      // update the original object on the main server
      IVSUserSession IVSUSession =
        ((IVSUserSessionFactory)this._IVSSession).getIVSUserSession(userSessionOId);
      // On a cache server with refresh enabled the same value is forwarded to the remote document
      // through the cached user session; the local change on the write view has already been made
      // when that call runs.
      if ((true == IVSUSession.isVaultCacheServer()) &&
          (true == IVSUSession.isRefreshDocForCacheEnabled())) {
        Object B3 = null;
        Object B4 = null;
        IVSUSession.getCachedUserSession().getDocument(_OId).setEXTOId(EXTOId);
      }

      VaultTrace.println("  INFO: LastModTimestamp updated: <" +
                         VsDoc._dvLastModTimestamp + ">");

    } finally {
      VaultTrace.endMethod("VSDocument::setEXTOId(byte[], byte[])");
    }
  }

  // Set the name of the document
  public synchronized void setName(byte[] userSessionOId,
                                      String svName)
    throws ENOVIVaultError
  {
    VaultTrace.beginMethod("VSDocument::setName(byte[], String)");
    Object Lock = null;

    try {
      // Update the Write Object View
      VSDocument VsDoc = this.getWriteObjectView(userSessionOId, 2);
      VsDoc._svName = svName;
      // Set the LastModTimestamp to the current timestamp
      VsDoc._dvLastModTimestamp =
          new VaultTimestamp(System.currentTimeMillis());
      
      Object B1 = null;
      Object B2 = null;
      // update the original object on the main server
      IVSUserSession IVSUSession =
        ((IVSUserSessionFactory)this._IVSSession).getIVSUserSession(userSessionOId);
      if ((true == IVSUSession.isVaultCacheServer()) &&
          (true == IVSUSession.isRefreshDocForCacheEnabled())) {
        Object B3 = null;
        Object B4 = null;
        IVSUSession.getCachedUserSession().getDocument(_OId).setName(svName);
      }

      VaultTrace.println("  INFO: LastModTimestamp updated: <" +
                         VsDoc._dvLastModTimestamp + ">");

    } finally {
      VaultTrace.endMethod("VSDocument::setName(byte[], String)");
    }
  }

  // Set the description of the document
  public synchronized void setDescription(byte[] userSessionOId,
                                             String svDescription)
    throws ENOVIVaultError
  {
    VaultTrace.beginMethod("VSDocument::setDescription(byte[], String)");
    Object Lock = null;

    try {
      // Update the Write Object View
      VSDocument VsDoc = this.getWriteObjectView(userSessionOId, 2);
      VsDoc._svDescription = svDescription;
      // Set the LastModTimestamp to the current timestamp
      VsDoc._dvLastModTimestamp =
          new VaultTimestamp(System.currentTimeMillis());
      
      Object B1 = null;
      Object B2 = null;
      // update the original object on the main server
      IVSUserSession IVSUSession =
        ((IVSUserSessionFactory)this._IVSSession).getIVSUserSession(userSessionOId);
      if ((true == IVSUSession.isVaultCacheServer()) &&
          (true == IVSUSession.isRefreshDocForCacheEnabled())) {
        Object B3 = null;
        Object B4 = null;
        IVSUSession.getCachedUserSession().getDocument(_OId).setDescription(svDescription);
      }

      VaultTrace.println("  INFO: LastModTimestamp updated: <" +
                         VsDoc._dvLastModTimestamp + ">");

    } finally {
      VaultTrace.endMethod("VSDocument::setDescription(byte[], String)");
    }
  }

  // Set the mime type of the document
  public synchronized void setMimeType(byte[] userSessionOId,
                                           String svMimeType)
    throws ENOVIVaultError
  {
    VaultTrace.beginMethod("VSDocument::setMimeType(byte[], String)");
    Object Lock = null;

    try {
      
      VSDocument VsDoc = this.getWriteObjectView(userSessionOId, 2);
      VsDoc._svMimeType = svMimeType;
      // Set the LastModTimestamp to the current timestamp
      VsDoc._dvLastModTimestamp =
          new VaultTimestamp(System.currentTimeMillis());

      Object B1 = null;
      Object B2 = null;
      // update the original object on the main server
      IVSUserSession IVSUSession =
        ((IVSUserSessionFactory)this._IVSSession).getIVSUserSession(userSessionOId);
      if ((true == IVSUSession.isVaultCacheServer()) &&
          (true == IVSUSession.isRefreshDocForCacheEnabled())) {
        Object B3 = null;
        Object B4 = null;
        IVSUSession.getCachedUserSession().getDocument(_OId).setMimeType(svMimeType);
      }

      VaultTrace.println("  INFO: LastModTimestamp updated: <" +
                         VsDoc._dvLastModTimestamp + ">");

    } finally {
      VaultTrace.endMethod("VSDocument::setMimeType(byte[], String)");
    }
  }

  // Set the location of the document
  public synchronized void setLocation(byte[] userSessionOId,
                                       String svLocation)
    throws ENOVIVaultError
  {
    VaultTrace.beginMethod("VSDocument::setLocation(byte[], String)");
    Object Lock = null;
    Object Lock2 = null;
    Object Lock3 = null;
    try {
      VSDocument VsDoc = this.getWriteObjectView(userSessionOId, 2);
      // Both null and the literal string "null" clear the location, matching the "null" handling
      // in getNSLocation; unlike the other setters nothing is forwarded to the remote document.
      if((null != svLocation) && (false == svLocation.equals("null"))) {
        VsDoc._svLocation = svLocation;
      } else {
        VsDoc._svLocation = null;
      }
      IVSUserSession IVSUSession =
        ((IVSUserSessionFactory)this._IVSSession).getIVSUserSession(userSessionOId);
      // On a VaultCacheServer the LastModTimestamp is not updated here.
      if (false == IVSUSession.isVaultCacheServer()) {
        VsDoc._dvLastModTimestamp =
            new VaultTimestamp(System.currentTimeMillis());
        
        VaultTrace.println("  INFO: LastModTimestamp updated: <" +
                           VsDoc._dvLastModTimestamp + ">");
      }
    } finally {
      VaultTrace.endMethod("VSDocument::setLocation(byte[], String)");
    }
  }

  /**
   * Same write-view and forwarding pattern as setName: the view takes the value and a new last
   * modification time, then a refreshing cache server passes the value to the remote document.
   */
  public synchronized void
  setOriginalName(byte[] iSessionCtxOId, String iOriginalName)
    throws ENOVIVaultError
  {
    VaultTrace.beginMethod("VSDocument::setOriginalName(byte[], String)");
    try {
      VSDocument this_object = null;
      VaultTimestamp lcl_VaultTimestamp = null;
      this_object = getWriteObjectView(iSessionCtxOId, 2);
      this_object._svOriginalName = iOriginalName;
      lcl_VaultTimestamp = new VaultTimestamp(System.currentTimeMillis());
      this_object._dvLastModTimestamp = lcl_VaultTimestamp;
      IVSUserSession lcl_IVSUserSession = null;
      boolean lcl_isVaultCacheServer = false; //By default not a Vault Cache server
      boolean lcl_isrefreshDocForCacheOn = false;  //By default no refresh
      lcl_IVSUserSession = ((IVSUserSessionFactory)this._IVSSession).getIVSUserSession(iSessionCtxOId);
      lcl_isVaultCacheServer = lcl_IVSUserSession.isVaultCacheServer();
      lcl_isrefreshDocForCacheOn = lcl_IVSUserSession.isRefreshDocForCacheEnabled();
      if ((true == lcl_isVaultCacheServer) 
      		&& (true == lcl_isrefreshDocForCacheOn))
      {
        ENOVIVaultSession lcl_ENOVIVaultSession = null; 
        ENOVIVaultUserSession lcl_Cached_ENOVIVaultUserSession = null; 
        lcl_Cached_ENOVIVaultUserSession = 
        	lcl_IVSUserSession.getCachedUserSession();
        ENOVIVaultDocument lcl_IENOVIVaultDocument = null;
        lcl_IENOVIVaultDocument = 
        	lcl_Cached_ENOVIVaultUserSession.getDocument(this._OId);
        lcl_IENOVIVaultDocument.setOriginalName(iOriginalName);
      }
      VaultTrace.println("  INFO: LastModTimestamp updated: <" +
                         this_object._dvLastModTimestamp + ">");
    }
    finally {
      VaultTrace.endMethod("VSDocument::setOriginalName(byte[], String)");
    }
  }
  /**
   * Same pattern as setOriginalName, for the original path.
   */
  public synchronized void
  setOriginalPath(byte[] iSessionCtxOId, String iOriginalPath)
    throws ENOVIVaultError
  {
    VaultTrace.beginMethod("VSDocument::setOriginalPath(byte[], String)");
    try {
      VSDocument this_object = null;
      VaultTimestamp lcl_VaultTimestamp = null;
      this_object = getWriteObjectView(iSessionCtxOId, 2);
      this_object._svOriginalPath = iOriginalPath;
      lcl_VaultTimestamp = new VaultTimestamp(System.currentTimeMillis());
      this_object._dvLastModTimestamp = lcl_VaultTimestamp;
      IVSUserSession lcl_IVSUserSession = null;
      boolean lcl_isVaultCacheServer = false; //By default not a Vault Cache server
      boolean lcl_isrefreshDocForCacheOn = false;  //By default no refresh
      lcl_IVSUserSession = ((IVSUserSessionFactory)this._IVSSession).getIVSUserSession(iSessionCtxOId);
      lcl_isVaultCacheServer = lcl_IVSUserSession.isVaultCacheServer();
      lcl_isrefreshDocForCacheOn = lcl_IVSUserSession.isRefreshDocForCacheEnabled();
      if ((true == lcl_isVaultCacheServer) 
      		&& (true == lcl_isrefreshDocForCacheOn))
      {
        ENOVIVaultSession lcl_ENOVIVaultSession = null; 
        ENOVIVaultUserSession lcl_Cached_ENOVIVaultUserSession = null; 
        lcl_Cached_ENOVIVaultUserSession = 
        	lcl_IVSUserSession.getCachedUserSession();
        ENOVIVaultDocument lcl_IENOVIVaultDocument = null;
        lcl_IENOVIVaultDocument = 
        	lcl_Cached_ENOVIVaultUserSession.getDocument(this._OId);
        lcl_IENOVIVaultDocument.setOriginalPath(iOriginalPath);
      }
      VaultTrace.println("  INFO: LastModTimestamp updated: <" +
                         this_object._dvLastModTimestamp + ">");
    }
    finally {
      VaultTrace.endMethod("VSDocument::setOriginalPath(byte[], String)");
    }
  }

  /**
   * Same pattern as setOriginalName, for the original host.
   */
  public synchronized void
  setOriginalHost(byte[] iSessionCtxOId, String iOriginalHost)
    throws ENOVIVaultError
  {
    VaultTrace.beginMethod("VSDocument::setOriginalHost(byte[], String)");
    try {
      VSDocument this_object = null;
      VaultTimestamp lcl_VaultTimestamp = null;
      this_object = getWriteObjectView(iSessionCtxOId, 2);
      this_object._svOriginalHost = iOriginalHost;
      lcl_VaultTimestamp = new VaultTimestamp(System.currentTimeMillis());
      this_object._dvLastModTimestamp = lcl_VaultTimestamp;
      IVSUserSession lcl_IVSUserSession = null;
      boolean lcl_isVaultCacheServer = false; //By default not a Vault Cache server
      boolean lcl_isrefreshDocForCacheOn = false;  //By default no refresh
      lcl_IVSUserSession = ((IVSUserSessionFactory)this._IVSSession).getIVSUserSession(iSessionCtxOId);
      lcl_isVaultCacheServer = lcl_IVSUserSession.isVaultCacheServer();
      lcl_isrefreshDocForCacheOn = lcl_IVSUserSession.isRefreshDocForCacheEnabled();
      if ((true == lcl_isVaultCacheServer) 
      		&& (true == lcl_isrefreshDocForCacheOn))
      {
        ENOVIVaultSession lcl_ENOVIVaultSession = null; 
        ENOVIVaultUserSession lcl_Cached_ENOVIVaultUserSession = null; 
        lcl_Cached_ENOVIVaultUserSession = 
        	lcl_IVSUserSession.getCachedUserSession();
        ENOVIVaultDocument lcl_IENOVIVaultDocument = null;
        lcl_IENOVIVaultDocument = 
        	lcl_Cached_ENOVIVaultUserSession.getDocument(this._OId);
        lcl_IENOVIVaultDocument.setOriginalHost(iOriginalHost);
      }
      VaultTrace.println("  INFO: LastModTimestamp updated: <" +
                         this_object._dvLastModTimestamp + ">");
    }
    finally {
      VaultTrace.endMethod("VSDocument::setOriginalHost(byte[], String)");
    }
  }

  /**
   * Updates the write view only, with no forwarding to a remote document; the last modification
   * time is reset to now as well.
   */
  public synchronized void
  setCreationTimestamp(byte[] iSessionCtxOId, VaultTimestamp iCreatTimestamp)
    throws ENOVIVaultError
  {
    VaultTrace.beginMethod("VSDocument::setCreationTimestamp(byte[], VaultTimestamp)");
    try {
      VSDocument this_object = null;
      VaultTimestamp lcl_VaultTimestamp = null;
      this_object = getWriteObjectView(iSessionCtxOId, 2);
      this_object._dvCreationTimestamp = iCreatTimestamp;
      lcl_VaultTimestamp = new VaultTimestamp(System.currentTimeMillis());
      this_object._dvLastModTimestamp = lcl_VaultTimestamp;
    }
    finally {
      VaultTrace.endMethod("VSDocument::setCreationTimestamp(byte[], VaultTimestamp)");
    }
  }
  /**
   * The one setter that stores the caller's value as the last modification time instead of the
   * current time; the value is not checked and nothing is forwarded.
   */
  public synchronized void
  setLastModTimestamp(byte[] iSessionCtxOId, VaultTimestamp iLastModTimestamp)
    throws ENOVIVaultError
  {
    VaultTrace.beginMethod("VSDocument::setLastModTimestamp(byte[], VaultTimestamp)");
    try {
      VSDocument this_object = null;
      this_object = getWriteObjectView(iSessionCtxOId, 2);
      this_object._dvLastModTimestamp = iLastModTimestamp;
      VaultTrace.println("  INFO: LastModTimestamp updated: <" +
                         this_object._dvLastModTimestamp + ">");
    }
    finally {
      VaultTrace.endMethod("VSDocument::setLastModTimestamp(byte[], VaultTimestamp)");
    }
  }
  /**
   * Sets the stored size on the write view; off a cache server getNSSize later replaces it with
   * the measured file size when the two differ.
   */
  public synchronized void
  setSize(byte[] iSessionCtxOId, int iSize)
    throws ENOVIVaultError
  {
    VaultTrace.beginMethod("VSDocument::setSize(byte[], int)");
    try {
      VSDocument this_object = null;
      VaultTimestamp lcl_VaultTimestamp = null;
      this_object = getWriteObjectView(iSessionCtxOId, 2);
      this_object._nvSize = iSize;
      lcl_VaultTimestamp = new VaultTimestamp(System.currentTimeMillis());
      this_object._dvLastModTimestamp = lcl_VaultTimestamp;
      VaultTrace.println("  INFO: LastModTimestamp updated: <" +
                         this_object._dvLastModTimestamp + ">");
    }
    finally {
      VaultTrace.endMethod("VSDocument::setSize(byte[], int)");
    }
  }
  /**
   * Opens for read with the refresh flag false and no caller vault details, which openNSRead
   * treats as a call not coming from a vault cache.
   */
  public synchronized Object
  openRead(byte[] iSessionCtxOId)
    throws ENOVIVaultError
  {
    VaultTrace.beginMethod("VSDocument::openRead(byte[])");
    try {
      boolean lcl_par_refresh = false;
      return this.openNSRead(iSessionCtxOId, lcl_par_refresh);
    }
    finally {
      VaultTrace.endMethod("VSDocument::openRead(byte[])");
    }
  }
  /**
   * Same as openRead(byte[]) but passes the caller's refresh flag on to openNSRead.
   */
  public synchronized Object
  openRead(byte[] iSessionCtxOId, boolean iRefresh)
    throws ENOVIVaultError
  {
    VaultTrace.beginMethod("VSDocument::openRead(byte[])");
    try {
      return this.openNSRead(iSessionCtxOId, iRefresh);
    }
    finally {
      VaultTrace.endMethod("VSDocument::openRead(byte[])");
    }
  }

  // Not Synchronized!
  public Object
  openNSRead(byte[] iSessionCtxOId)
    throws ENOVIVaultError
  {
    // Not synchronized; the monitor is held only by the openRead methods that call it.
    boolean lcl_par_refresh = false;
    return this.openNSRead(iSessionCtxOId, lcl_par_refresh);
  }

  // Not Synchronized!
  public Object
  openNSRead(byte[] iSessionCtxOId, boolean iRefresh)
    throws ENOVIVaultError
  {
    // Null alias, service and host with port -1 mark the request as not coming from a vault cache,
    // so a view holding a cache reservation is pulled back below.
    String lcl_CallerVault_AliasName = null;
    String lcl_CallerVault_ServiceName = null;
    String lcl_CallerVault_HostName = null;
    int lcl_CallerVault_ListenPort = -1;
    
    return this.openNSRead(iSessionCtxOId, iRefresh,
    						lcl_CallerVault_AliasName,lcl_CallerVault_ServiceName, 
    						lcl_CallerVault_HostName,lcl_CallerVault_ListenPort);
  }

  // Not Synchronized!
  public Object
  openNSRead(byte[] iSessionCtxOId, boolean iRefresh, String iCallerVault_AliasName, String iCallerVault_ServiceName, 
  				String iCallerVault_HostName, int iCallerVault_ListenPort)
    throws ENOVIVaultError
  {
    // Opens the document for read for one session and makes sure its content file is present. It
    // takes the session's open-read view; when that view carries a cache reservation from a vault
    // other than the caller, it pulls the content back from that vault into the local file under a
    // per-document exclusivity claim. It then checks the content exists, records access and
    // modification times, and for a committed document records the open in the data source.
    VaultTrace.beginMethod("VSDocument::openNSRead(byte[])");
    try {
      IVSUserSession lcl_IVSUserSession = null;
      IVSDataSource lcl_IVSDataSource = null;
      IVSUserSession lcl_Cached_IVSUserSession = null;
      IVSDataSource lcl_Cached_IVSDataSource = null;
      ENOVIVaultSession lcl_ENOVIVaultSession = null;
      VaultTimestamp lcl_VaultTimestamp = null;
      String lcl_DocLocation = null;
      VSDocument lcl_DocObject = null;
      String lcl_SessionOIdStr = null;
      lcl_SessionOIdStr = VaultServices.seqToString(iSessionCtxOId);
      lcl_IVSUserSession = ((IVSUserSessionFactory)this._IVSSession).getIVSUserSession(iSessionCtxOId);
      lcl_IVSDataSource = lcl_IVSUserSession.getIVSDataSource();
      lcl_DocObject = null;
      // The open-read view raises its read count here, so each successful call needs a matching
      // close.
      lcl_DocObject = this.getNSOpenReadObjectView(iSessionCtxOId);
      if (null != lcl_DocObject) {
      	if (null != lcl_DocObject._svLocation) {
      		lcl_DocLocation = null;
      		// In DataLink mode the path comes from getNSLocation, which may be the DataLink URL
      		// path, instead of the view's plain location.
      		if (true == this.isDB2DATALINKUsed()) {
      			lcl_DocLocation = this.getNSLocation(iSessionCtxOId);
      		} else {
      			lcl_DocLocation = lcl_DocObject._svLocation;
      		}
      			      		
      		if (null != lcl_DocLocation) {
    		    boolean lcl_IsRefreshNotNeeded = false;
      			// The call counts as coming from a vault cache only when all four caller details
      			// are given and the port is not -1.
      			if ((null != iCallerVault_AliasName) 
      				&& (null != iCallerVault_ServiceName) 
      				&& (null != iCallerVault_HostName)
      				&& (-1 != iCallerVault_ListenPort)) 
      			{
            	lcl_IsRefreshNotNeeded = false;
                // A caller matching all four fields of the view's reservation server reference
                // skips the pull. Example: reservation on alias A, service S, host H, port 1234
                // and a caller with exactly these values gives no pull; any difference, even in
                // the port alone, pulls.
                if ((null != lcl_DocObject._VSDocResa) 
                		&& (null != lcl_DocObject._VSDocResa._VSServerRef)
                		&& (true == iCallerVault_AliasName.equals(lcl_DocObject._VSDocResa._VSServerRef.getAliasName()))
                		&& (true == iCallerVault_ServiceName.equals(lcl_DocObject._VSDocResa._VSServerRef.getServiceName()))
          			&& (true == iCallerVault_HostName.equals(lcl_DocObject._VSDocResa._VSServerRef.getHostName()))
          			&& (iCallerVault_ListenPort == lcl_DocObject._VSDocResa._VSServerRef.getListenPort()))
                {
                  lcl_IsRefreshNotNeeded = true;
                  VaultTrace.println("  The document is modified on the remote Vault Cache no refresh needed");
                } else
              {
              	lcl_IsRefreshNotNeeded = false;
                  VaultTrace.println("  The document is not modified on the remote VaultCache a refresh is needed");
              }
      			} else
      		{
      			lcl_IsRefreshNotNeeded = false;
              VaultTrace.println("  Not called by a Vault Cache");
      		}
      			
              // The pull needs a view that still carries a reservation with a server reference;
              // after a successful pull both are cleared on the view, so the next open skips this
              // block.
              if ((null != lcl_DocObject._VSDocResa) 
      				&& (null != lcl_DocObject._VSDocResa._VSServerRef)
      				&& (false == lcl_IsRefreshNotNeeded)) 
              	{
      				VaultTrace.println("  Vault Alias Name   : <" + lcl_DocObject._VSDocResa._VSServerRef.getAliasName() + ">");
      				VaultTrace.println("  Vault Service Name : <" + lcl_DocObject._VSDocResa._VSServerRef.getServiceName() + ">");
      				VaultTrace.println("  Vault Host Name    : <" +lcl_DocObject._VSDocResa._VSServerRef.getHostName() + ">");
      				VaultTrace.println("  Vault Listen Port  : <" +lcl_DocObject._VSDocResa._VSServerRef.getListenPort() + ">");
      				
      				boolean lcl_ret_DocExclusivity = false;
    					String lcl_DocOIdStr = null;
    				lcl_ret_DocExclusivity = true;
    			
      				try {
      					lcl_DocOIdStr = VaultServices.seqToString(this._OId);
      					// Only the session granted exclusivity for this document and session does
      					// the pull, and the finally below releases the claim in every case,
      					// whether it was granted or not.
      					lcl_ret_DocExclusivity = VSWCDocsCatcher.getDocExclusivity(lcl_DocOIdStr,
          																				lcl_SessionOIdStr);
      					if (true == lcl_ret_DocExclusivity) {
      						VaultTrace.println("  INFO: VSDocument::openNSRead: DocIterExclusivity true");
      						VSDocResa lcl_IVSDocResa = null;
      						// A reservation stored in the data source for this document gets a new
      						// command OId, written back through updateResa with all its other
      						// fields unchanged before the pull starts.
      						lcl_IVSDocResa = lcl_IVSDataSource.getResaByOId(this._OId);
      						
      						if (null != lcl_IVSDocResa) {
      							String lcl_CmdOIdStr = null;
      							byte[] lcl_CmdOId = null;
      							
      							lcl_CmdOId = new byte[16];
      							OID.getOID(lcl_CmdOId);
      							if (null != lcl_CmdOId) {
      								lcl_CmdOIdStr = VaultServices.seqToString(lcl_CmdOId);
      								lcl_IVSDocResa._bvCmdOId = lcl_CmdOId;
      							}
      							lcl_IVSDataSource.updateResa(lcl_IVSDocResa._bvDocOId,
          																					lcl_IVSDocResa._VSServerRef.getAliasName(), 
          																					lcl_IVSDocResa._VSServerRef.getServiceName(),
          																					lcl_IVSDocResa._VSServerRef.getHostName(),
          																					lcl_IVSDocResa._VSServerRef.getListenPort(),
          																					lcl_IVSDocResa._nvLockStatus, 
          																					lcl_IVSDocResa._dvLockDate,
          																					lcl_IVSDocResa._bvLockSession, 
          																					lcl_IVSDocResa._bvCmdOId, 
          																					lcl_IVSDocResa._svDocLocation);
      						}
      						
                      // The pull runs when a stored reservation exists, or, without one, when the
                      // view's reservation has not been committed. Example: stored reservation
                      // present gives a pull; no stored one and _isCommitted false gives a pull;
                      // no stored one and _isCommitted true skips it.
                      if (((false == lcl_DocObject._VSDocResa._isCommitted) && (null == lcl_IVSDocResa)) || (null != lcl_IVSDocResa)) {
      						ENOVIVaultError lcl_ENOVIVaultError = null;
      						lcl_ENOVIVaultSession = null;
      						// A vault session is obtained for this session's hex id with no alias,
      						// service or host and port -1, and the user session created on it
      						// points at the service, host and listen port of the view's server
      						// reference.
      						lcl_ENOVIVaultSession = ENOVIVaultSessionFactory.getVaultSession(lcl_SessionOIdStr,
          																									  null,
          																									  null,
                            																					  -1,
                            																					  true);
      						ENOVIVaultUserSession lcl_ENOVIVaultUserSession = null;
      						String lcl_MultiUser = null;
      						// The multi-user mode of the local session is passed on as the string
      						// "true" or "false".
      						if (true == lcl_IVSUserSession.isMultiUser()) {
      							lcl_MultiUser = "true";
      						} else {
      							lcl_MultiUser = "false";
      						}
      				
      						lcl_ENOVIVaultUserSession = lcl_ENOVIVaultSession.createUserSession(iSessionCtxOId, 
                                                											  lcl_IVSUserSession.getCATletCtxtOId(),
                                                											  lcl_DocObject._VSServerRef.getAliasName(), 
                                                											  null, //the alias is on the remote server
                                                											  lcl_MultiUser,
                                                											  lcl_DocObject._VSServerRef.getServiceName(), 
                         															  lcl_DocObject._VSServerRef.getHostName(),
                            														  lcl_DocObject._VSServerRef.getListenPort(),
                                             															lcl_DocObject._VSServerRef.getServiceName(), 
                         															  lcl_DocObject._VSServerRef.getHostName(),
                            														  lcl_DocObject._VSServerRef.getListenPort());
      						ENOVIVaultDocument lcl_ENOVIVaultDochandle = null;
      						// The remote document is fetched by this document's OId, with true as
      						// the second argument.
      						lcl_ENOVIVaultDochandle = lcl_ENOVIVaultUserSession.getDocument(this._OId, true);

      						lcl_ENOVIVaultDochandle.openRead(true); // locking the source on the remote VPLM primary server
      																					  // in case of multiple vault cache updating the same
      																					  // document through the same VPLM primary server!
      						try {
      							java.io.File lcl_TargetFile = null;
      							lcl_TargetFile = new java.io.File(lcl_DocLocation);
      							if (null == lcl_TargetFile) {
      								VaultTrace.println("  ===========================================================");
      								VaultTrace.println("  ERROR: VSDocument.openNSRead failed!"); 
      								VaultTrace.println("  ERROR: null == l_TargetFile");
      								VaultTrace.println("  ===========================================================");
      								lcl_ENOVIVaultError = null;
      								lcl_ENOVIVaultError = new ENOVIVaultError("ERROR: null == l_TargetFile",
      																													 ENOVIVaultError.VAULT_E_IOERROR);
      								throw lcl_ENOVIVaultError;
      							}

      							// A missing or unreadable target file is only traced;
      							// copyToLocalFile below is asked to overwrite or create it.
      							if(false == lcl_TargetFile.exists()) {
      								VaultTrace.println("  WARNING: Target file: <" + lcl_DocLocation + "> doesn't exist!");
      							}

      							if (false == lcl_TargetFile.canRead()) {
      								VaultTrace.println("  WARNING: Target file: <" + lcl_DocLocation + "> is not readable!");
      							}

      							// A target that cannot be written is first given the
      							// VaultServer_TmpFilesAccessRights mode, defaulting to "600" and
      							// writing that default back to the properties when missing.
      							if (false == lcl_TargetFile.canWrite()) {
      								VaultTrace.println("  WARNING: Target file: <" + lcl_DocLocation + "> is not writable!");
      								String lcl_FilesAccessRights = null;
      								int lcl_FilesAccessRights_int = 0;
      								lcl_FilesAccessRights =
      									this._IVSSession.getIVaultProperties().getProperty("VaultServer_TmpFilesAccessRights");
      								if (null != lcl_FilesAccessRights) {
      									VaultTrace.println("  Files access rights: <" + lcl_FilesAccessRights + ">");
      								} else {
      									VaultTrace.println("  WARNING: TmpFilesAccessRights missing!!!");
      									this._IVSSession.getIVaultProperties().setProperty("VaultServer_TmpFilesAccessRights",
                													                                             "600");
      									lcl_FilesAccessRights = "600";
      								}

      								try {
      									// The rights text is parsed in base 8, so "600" becomes
      									// 384 before chmod; a value that is not octal, such as
      									// "9x", ends the pull with VAULT_E_ERROR.
      									lcl_FilesAccessRights_int = Integer.parseInt(lcl_FilesAccessRights,8);
      								} catch (NumberFormatException lcl_NumberFormatException) {
      									VaultTrace.println("  ERROR : <VAULT_E_ERROR>");
      									VaultTrace.println("  ERROR : Integer.parseInt failed TmpFileAccessRight");
      									lcl_ENOVIVaultError = null;
      									lcl_ENOVIVaultError = new ENOVIVaultError("  ERROR : Integer.parseInt failed TmpFileAccessRight",
      																														 ENOVIVaultError.VAULT_E_ERROR);
      									throw lcl_ENOVIVaultError;
      									
      								}
      								FILEServices.chmod(lcl_DocLocation,lcl_FilesAccessRights_int);
      							}

      							// The local file is overwritten with the remote content; the
      							// second argument, as its own comment says, keeps copyToLocalFile
      							// from opening the remote document again.
      							lcl_ENOVIVaultDochandle.copyToLocalFile( lcl_DocLocation,
                      															false, // DO NOT perform an openRead in copyToLocalFile
              																true); // overwrite if the file exists
      							
      							// After a successful copy the stored reservation is deleted and
      							// the data source committed, then the view drops its server
      							// reference and reservation so the next open does not pull again.
      							if (null != lcl_IVSDocResa) {
                      						lcl_IVSDataSource.deleteResa(lcl_IVSDocResa._bvDocOId);
      								lcl_IVSDataSource.commit();
      								
      							}
      								
      							lcl_DocObject._VSServerRef = null;
      							lcl_DocObject._VSDocResa = null;
      						} finally {
      							// Whatever the copy's outcome, the file mode is reset: a view with
      							// no pending content change gets
      							// VaultServer_SecuredFilesAccessRights, defaulting to "400" (256
      							// once parsed in base 8), while a view with pending changes keeps
      							// the temporary rights.
      							if (false == lcl_DocObject._IsAttDocModified) {
                      						String lcl_FilesAccessRights = null;
      								int lcl_FilesAccessRights_int = 0;
      								lcl_FilesAccessRights =
      									this._IVSSession.getIVaultProperties().getProperty("VaultServer_SecuredFilesAccessRights");
      								if (null != lcl_FilesAccessRights) {
      									VaultTrace.println("  Files access rights: <" + lcl_FilesAccessRights + ">");
      								} else {
      									VaultTrace.println("WARNING: SecuredFilesAccessRights missing");
      									VaultTrace.println("WARNING: Setting Defaults");
      									this._IVSSession.getIVaultProperties().setProperty("VaultServer_SecuredFilesAccessRights",
      																							                 "400");
      									lcl_FilesAccessRights = "400";
      								}
      								
      								try {
      									// An unparsable secured-rights value throws VAULT_E_ERROR
      									// from inside the finally, which replaces any error the
      									// copy itself raised.
      									lcl_FilesAccessRights_int = Integer.parseInt(lcl_FilesAccessRights,8);
      								} catch (NumberFormatException lcl_NumberFormatException) {
      									VaultTrace.println("  ERROR: <VAULT_E_ERROR>");
      									VaultTrace.println("  ERROR: SecuredFilesAccessRights missing!!!");
      									lcl_ENOVIVaultError = null;
      									lcl_ENOVIVaultError = new ENOVIVaultError("ERROR: <VAULT_E_ERROR>",
      																														 ENOVIVaultError.VAULT_E_ERROR);
      									throw lcl_ENOVIVaultError;
      								}
                      						FILEServices.chmod(lcl_DocLocation,lcl_FilesAccessRights_int);
      							} else {
      								// In this branch a missing VaultServer_TmpFilesAccessRights
      								// property is an error rather than being given the "600"
      								// default used above.
      								String lcl_FilesAccessRights = null;
      								int lcl_FilesAccessRights_int = 0;
      								lcl_FilesAccessRights =
      									this._IVSSession.getIVaultProperties().getProperty("VaultServer_TmpFilesAccessRights");
      				
      								if (null != lcl_FilesAccessRights) {
      									VaultTrace.println("  Files access rights: <" + lcl_FilesAccessRights + ">");
      									lcl_FilesAccessRights_int = Integer.parseInt(lcl_FilesAccessRights,8);
                          FILEServices.chmod(lcl_DocLocation,lcl_FilesAccessRights_int);
      								} else {
      									VaultTrace.println("  ERROR: <VAULT_E_ERROR>");
      									VaultTrace.println("  ERROR: TmpFilesAccessRights missing!!!");
      									lcl_ENOVIVaultError = null;
      									lcl_ENOVIVaultError = new ENOVIVaultError("ERROR: <VAULT_E_ERROR>",
      																														 ENOVIVaultError.VAULT_E_ERROR);
      									throw lcl_ENOVIVaultError;
      								}
      							}
      							// The remote document opened for read above is closed with both
      							// flags true once the local file mode has been set.
      							lcl_ENOVIVaultDochandle.close(true, true);
      						}
                  		  }
      					} else {
      						VaultTrace.println("  INFO: VSDocument::openNSRead: DocIterExclusivity false");
      					}
      				} finally {
      					// Released even when the claim was refused or the pull failed, so another
      					// session can try the next time.
      					VSWCDocsCatcher.releaseDocExclusivity(lcl_DocOIdStr,lcl_SessionOIdStr);
      				}
      			}
      			
      			boolean lcl_ret_isDocContentExist = false;
      			// Missing content is an error whether or not a pull ran: both content times on the
      			// view are reset to 0 and VAULT_E_IOERROR is thrown.
      			lcl_ret_isDocContentExist = lcl_IVSDataSource.isDocContentExist(lcl_DocLocation);
      			if (true != lcl_ret_isDocContentExist) {
      				lcl_DocObject._nvLastContentAccess = 0; 
      				lcl_DocObject._nvLastContentModif = 0;
      				VaultTrace.println("  ===========================================================");
      				VaultTrace.println("  ERROR: openNSRead failed!!!");
      				VaultTrace.println("  ===========================================================");
      				throw new ENOVIVaultError("ERROR: no document content!!!",
      																	 ENOVIVaultError.VAULT_E_IOERROR);
      			} else {
      				// The access time is taken from the file on every open, while the modification
      				// time is filled only while still 0 or negative, so a value stored by close is
      				// kept.
      				lcl_DocObject._nvLastContentAccess = FILEServices.getLastAccessTime(lcl_DocLocation);
      				if(0 >= lcl_DocObject._nvLastContentModif) {
      					lcl_DocObject._nvLastContentModif = FILEServices.getLastModifTime(lcl_DocLocation);
      				}
      			}
      		}
      	}
      }
      
      VaultTrace.println("  Document status:");
      // The switch reads this object's committed status, not the view's: only a committed document
      // has the open recorded in the data source, stamped with the current time, and the other
      // statuses are only traced here.
      switch(this._nvStatus) {
        case 1:
          VaultTrace.println("    <CREATED>: This document is under creation.");
          break;
        case 2:
          VaultTrace.println("    <UPDATED>: This document is under modification.");
          break;
        case 3:
          VaultTrace.println("    <DELETED>: This document is deleted.");
          break;
        case 4:
          VaultTrace.println("    <COMMITTED>: This document is committed.");
          // Mark the open !
          lcl_VaultTimestamp = new VaultTimestamp(System.currentTimeMillis());
          lcl_IVSDataSource.openRead(iSessionCtxOId, lcl_DocObject._OId, lcl_VaultTimestamp);
          break;
        default:
          VaultTrace.println("    ERROR: illegal document state.");
          break;
        }
        // return the view in order to access the document content!
        return lcl_DocObject;
       }
     finally {
       VaultTrace.endMethod("VSDocument::openNSRead(byte[])");
       }
     }

    /**
     * Opens the session's write view for writing and prepares the file that later writes go to.
     * The view is claimed and marked open by getOpenWriteObjectView; then, unless the view already
     * has its own working file, the data source allocates a new file, the current content is
     * copied into it when no full rewrite is planned, and a working file other than the committed
     * one is deleted.
     */
    synchronized public void openWrite(byte[] bvUserSessionOId, int nvOpenMode, boolean bvFullDocWritePlanned, VSServerRef iVSServerRef) throws ENOVIVaultError
    {
        final String  m = "VSDocument::openWrite(byte[], int, boolean)";
	VaultTimestamp l_VaultTimestamp_AcquisitionDate = null;
        long gl_nvBufferLength = 0;
        long gl_nvFileSize = 0;
        long l_lATime = 0;
        long l_lMTime = 0;
        File l_file_ToRemove = null;

	VaultTrace.beginMethod(m);

	try
	{

        String l_sUserSessionOId = VaultServices.seqToString(bvUserSessionOId);

        // Status 2 is requested, which getWriteObjectView applies only when this call claims the
        // document; an image created with status 1 keeps it.
        VSDocument l_VSDocument = getOpenWriteObjectView(bvUserSessionOId, 2);

        if (null != l_VSDocument)
        {
            VaultTrace.println("  INFO: l_VSDocument._nvStatus: " + l_VSDocument._nvStatus);
            if (true == l_VSDocument.isMutable())
            {
                VaultTrace.println("  INFO: Doc is mutable");
            }
            else
            {
                VaultTrace.println("  INFO: Doc is not mutable");
            }
            // An immutable document may be opened for write only while its view has status 1.
            // Example: a created image keeps status 1 and passes; a committed document claimed
            // here gets status 2 and, if immutable, is refused with VAULT_E_READ_ONLY.
            if ((false == l_VSDocument.isMutable()) &&
                (2 == l_VSDocument._nvStatus))
            {
                // The refusal details are printed on standard output as well as raised as an
                // error.
                System.out.println("ERROR: FORBIDDEN OPERATION");
                System.out.println("       openWrite on not mutable document is allowed only on document with status: CREATED");
                System.out.println("User SessionOId: " + l_sUserSessionOId);

                System.out.println("Document    OId: " + l_VSDocument._svOId);
                System.out.println("Document description: " + l_VSDocument._svDescription);
                System.out.println("Document name: " + l_VSDocument._svName);
                System.out.println("Document mime type: " + l_VSDocument._svMimeType);
                System.out.println("Document mime location: " + l_VSDocument._svLocation);

                throw new ENOVIVaultError("ERROR: <VAULT_E_READ_ONLY>: <openWrite on not mutable document is allowed only on document with status: CREATED>!!!",
                    ENOVIVaultError.VAULT_E_READ_ONLY);

            }
        }
        else
        {
            VaultTrace.println("  ERROR: l_VSDocument is null!");
        }

        // Server cache support
        //

        VaultTrace.println("  DEBUG: Current value of this._svLocation: <" + _svLocation + ">");
        VaultTrace.println("  DEBUG: Object: <" + toString() + ">");

        boolean                            l_bIsVaultCacheServer              = false;
        ENOVIVaultDocument                 l_ENOVIVaultDocument               = null;

        IVSUserSession                     l_IVSUserSession                   = ((IVSUserSessionFactory)_IVSSession).getIVSUserSession(bvUserSessionOId);

        // A server reference from the caller is added to the session's cache server list and
        // stored on the view, together with a new uncommitted reservation using CACHE_LOCK and the
        // current time; commit later stores that reservation through insertResa or updateResa.
        if (null != iVSServerRef)
        {
            VaultTrace.println("  Vault Alias Name   : <" + iVSServerRef.getAliasName() + ">");
            VaultTrace.println("  Vault Service Name : <" + iVSServerRef.getServiceName() + ">");
            VaultTrace.println("  Vault Host Name    : <" + iVSServerRef.getHostName() + ">");
            VaultTrace.println("  Vault Listen Port  : <" + iVSServerRef.getListenPort() + ">");

            l_IVSUserSession.addCacheSrv(iVSServerRef);
            l_VSDocument._VSServerRef = iVSServerRef;

	    l_ENOVIVaultDocument = null;
	    l_VaultTimestamp_AcquisitionDate = new VaultTimestamp(System.currentTimeMillis());

	    // The reservation keeps this document's OId and the requesting session's OId.
	    l_VSDocument._VSDocResa = new VSDocResa(_OId, l_VSDocument._VSServerRef, CACHE_LOCK, l_VaultTimestamp_AcquisitionDate, bvUserSessionOId, null, null);
	    l_VSDocument._VSDocResa._isCommitted = false;
        }
        else
        {
            VaultTrace.println("VSDocument::openWrite: iVSServerRef is null!");
        }

        // Whether the session belongs to a vault cache server decides both the remote open below
        // and the lock status set after it.
        l_bIsVaultCacheServer = l_IVSUserSession.isVaultCacheServer();

	/*
	 *  Document refresh code. This code will be activated when the refresh of the original document has been required.
	 *
	 */

        if ((true           == l_bIsVaultCacheServer) &&
            (true           == l_IVSUserSession.isRefreshDocForCacheEnabled()))
        {

		/*
		 *  Obtain the original document.
		 *
		 */

		l_ENOVIVaultDocument = l_IVSUserSession.getCachedUserSession().getDocument(_OId);
			
		/*
		 *  Open the original document in write mode.
		 *
		 */

		l_ENOVIVaultDocument.openWrite(nvOpenMode,
					       bvFullDocWritePlanned,
					       l_IVSUserSession.getAliasName(),
					       _IVSSession.getIVaultProperties().getProperty("VaultServer_Name"),
	                 		       _IVSSession.getIVaultProperties().getProperty("VaultServer_HostName"),
					       Integer.parseInt(_IVSSession.getIVaultProperties().getProperty("VaultServer_DaemonPort")));

		/*
		 * Take over the version OId of the original document.
		 *
		 */

		VSDocMandAttHolder l_VSDocMandAttHolder = new VSDocMandAttHolder(l_ENOVIVaultDocument.getMandAttr());

		// The view takes the remote document's attached version OId, replacing the one
		// getOpenWriteObjectView generated a moment earlier.
		if (null != l_VSDocument) l_VSDocument._AttDocVersOId = l_VSDocMandAttHolder._bvAttDocVersOId;
        }

        // On any cache server the view's lock status becomes CACHE_LOCK, whether refresh is
        // enabled or not.
        if ((true == l_bIsVaultCacheServer))
        {
            if (null != l_VSDocument)
            {
                l_VSDocument._nvLockStatus = CACHE_LOCK;
            }
        }

        //
        // Server cache support
        // Do not delete the file if the current document location is not the commited one
        //
        if (null != l_VSDocument)
        {
            // A view that already has a working file other than the committed one, with no full
            // rewrite planned, keeps that file: the method returns without asking the data source
            // for a new one.
            if ((null != l_VSDocument._svLocation) &&
                (false  == bvFullDocWritePlanned))
            {
                // Example: committed x.Vault and view y.Vault returns here; view x.Vault, the
                // committed file, continues and gets a new file; no committed file and view
                // y.Vault returns as well.
                if ((null == _svLocation) || (null != _svLocation) && (false  == l_VSDocument._svLocation.equals(_svLocation)))
                {
                    VaultTrace.println("  INFO: false == FullDocWritePlanned.");
                    VaultTrace.println("  INFO: Current document location is not the committed one, keep it.");
                    VaultTrace.println("        Current document location: <" + l_VSDocument._svLocation + ">");
                     return;
                }
            }
        }

        // From here on the view is expected to be non-null; its fields are passed to the data
        // source without a null test.
        IVSDataSource  l_IVSDataSource = l_IVSUserSession.getIVSDataSource();
        ENOVIVaultProperties l_ENOVIVaultProperties = _IVSSession.getIVaultProperties();

        // The data source returns the path of the file that writes will go to, or null when there
        // is no storage location, in which case the view keeps its current location.
        String l_svNewFileLocation = l_IVSDataSource.openWrite(bvUserSessionOId,
                nvOpenMode,
                bvFullDocWritePlanned,
                this,
                l_VSDocument._svName,
                l_VSDocument._svDescription,
                l_VSDocument._svMimeType,
                l_VSDocument._nvSize,
                l_VSDocument._nvStatus,
                l_VSDocument._AttDocVersOId,
                l_VSDocument._svLocation);

        // A new file has been allocated; the old content is copied only when it exists and no full
        // rewrite is planned.
        if (null != l_svNewFileLocation)
        {
            if (null != l_VSDocument._svLocation)
            {
            	if (false == bvFullDocWritePlanned)
                {
                	VaultTrace.println("  INFO: false == FullDocWritePlanned.");

                	try
                	{
                		// A failed copy raises VAULT_E_IOERROR with the IOException message.
                		l_IVSDataSource.copyFile(l_VSDocument._svLocation, l_svNewFileLocation);

                        gl_nvBufferLength = 0;
                        gl_nvFileSize = 0;

                	    //
                	    // Set access and modified time of the new file
                	    //
                		try
                		{
                		    // The old file's access and modification times are carried over to the
                		    // new file when its modification time is positive; any failure to read
                		    // or set them is ignored and the open goes on.
                		    l_lATime = FILEServices.getLastAccessTime(l_VSDocument._svLocation);
                		    l_lMTime = FILEServices.getLastModifTime(l_VSDocument._svLocation);
                		    if (0 < l_lMTime)
                		    {
                		        FILEServices.utime(l_svNewFileLocation, l_lATime, l_lMTime);
                		    }
                		}
                		catch (Exception e)
                		{
                		}
                        //
                	}
                	catch (IOException e)
                        {
                		VaultTrace.println("  ERROR: <VAULT_E_IOERROR>!");
                		VaultTrace.println("  ERROR: IOException: <" + e.getMessage() + ">");

                		throw new ENOVIVaultError("ERROR: <VAULT_E_IOERROR>: <" + e.getMessage()+ ">!!!", 
                				ENOVIVaultError.VAULT_E_IOERROR);
                	}
                }
                else
                {
                	VaultTrace.println("  INFO: true == FullDocWritePlanned.");
                }

                // Server cache support
                // Contrary to RDMS case, the remove should be done only if we are
                // writing a new file, I mean if the document location has been modified.
                // If not keep the previous file.
                //
                if ((null == _svLocation) || (null != _svLocation) && (false  == l_VSDocument._svLocation.equals(_svLocation)))
            	{

            		// Only a working file other than the committed one is deleted here; the
            		// committed file is never touched by openWrite.
            		VaultTrace.println("  INFO: remove previous change done by this user.");
                    VaultTrace.println("  File to remove location: <" + l_VSDocument._svLocation + ">");

                    // Server cache support
                    // Update the server cache size and delete the file
                    //
                    l_file_ToRemove = new File(l_VSDocument._svLocation);
                    // The size bookkeeping runs only when the data source reports a vault cache
                    // server; the file is deleted either way.
                    if ((null != l_file_ToRemove) && (true == l_IVSDataSource.isVaultCacheServer()))
                    {
                        long       l_nvServerCacheSize           = 0;
                        long       l_nvDocToDeleteSize           = 0;
                        long       l_nvUpdatedServerCacheSize    = 0;
                        String     l_svUpdatedServerCacheSize    = null;
                        String     l_svKey                       = null;

                        synchronized(l_ENOVIVaultProperties)
                        {
                            l_svKey                    = "VaultServer_Cache_Size";
                            l_svUpdatedServerCacheSize = null;

                            l_svUpdatedServerCacheSize = l_ENOVIVaultProperties.getProperty(l_svKey);
                            if (null != l_svUpdatedServerCacheSize)
                            {
                                l_nvServerCacheSize    = Long.parseLong(l_svUpdatedServerCacheSize);
                            }
                            else
                            {
                                l_nvServerCacheSize = 0;
                            }
                            // Sizes are counted in kilobytes rounded up: (1023 + length) / 1024,
                            // so 1 byte counts 1, 1024 bytes count 1 and 1025 bytes count 2; a
                            // missing VaultServer_Cache_Size property is taken as 0, and the
                            // update is done under the properties' monitor.
                            l_nvDocToDeleteSize        = (1023 + l_file_ToRemove.length())/1024;
                            l_nvUpdatedServerCacheSize = l_nvServerCacheSize - l_nvDocToDeleteSize;
                            l_svUpdatedServerCacheSize = Long.toString(l_nvUpdatedServerCacheSize);
                            l_ENOVIVaultProperties.setProperty(l_svKey, l_svUpdatedServerCacheSize);
                        }
                        VaultTrace.println("  INFO: document to remove size: <" + l_nvDocToDeleteSize + ">");
                        VaultTrace.println("  INFO: new cache size         : <" + l_svUpdatedServerCacheSize + ">");

                    }
                    // The view's location is cleared right after the delete and replaced by the
                    // new file below.
                    l_file_ToRemove.delete();
                    l_file_ToRemove = null;
                    l_VSDocument._svLocation = null;
	                    }
                }

	    VaultTrace.println("  INFO: Document Storage location updated.");

	    // From now on writeBlock writes to the new file, and _IsAttDocModified tells rollback,
	    // openNSRead and close that the view has pending content.
	    l_VSDocument._svLocation = l_svNewFileLocation;
	    l_VSDocument._IsAttDocModified = true;
        }
        else
        {
	    VaultTrace.println("  INFO: No Document Storage location.");
	}
    }
    finally
    {
        VaultTrace.endMethod(m);
    }
}

	/**
	 * Claims and opens the write view like openWrite but allocates and copies no file; on a cache
	 * server with refresh enabled it also opens the remote document for write with mode 0 and
	 * takes over its attached version OId.
	 */
	synchronized public void OpenReadWrite(byte[] bvUserSessionOId, boolean bvFullDocWritePlanned) throws ENOVIVaultError
	{
	    final String  m = "VSDocument::OpenReadWrite(byte[], boolean)";
        ENOVIVaultDocument                 l_ENOVIVaultDocument               = null;
        VSDocMandAttHolder                 l_VSDocMandAttHolder               = null;

        VaultTrace.beginMethod(m);

	try
	{
        // Throws VAULT_E_ALREADYOPENED when the view is already open, before any remote call is
        // made.
        VSDocument l_VSDocument = getOpenWriteObjectView(bvUserSessionOId, 2);

        // Server cache support
        //

        IVSUserSession                     l_IVSUserSession                   = ((IVSUserSessionFactory)_IVSSession).getIVSUserSession(bvUserSessionOId);

	/*
	 *  Document refresh code. This code will be activated when the refresh of the original document has been required.
	 *
	 */

        if ((true           == l_IVSUserSession.isVaultCacheServer()) &&
            (true           == l_IVSUserSession.isRefreshDocForCacheEnabled()))
        {

		/*
		 *  Obtain the original document.
		 *
		 */

		l_ENOVIVaultDocument = l_IVSUserSession.getCachedUserSession().getDocument(_OId);
			
		/*
		 *  Open the original document in write mode.
		 *
		 */

		l_ENOVIVaultDocument.openWrite(0, bvFullDocWritePlanned);

		/*
		 * Take over the version OId of the original document.
		 *
		 */

		l_VSDocMandAttHolder = new VSDocMandAttHolder(l_ENOVIVaultDocument.getMandAttr());

		// Replaces the attached version OId that getOpenWriteObjectView just generated with the
		// remote one.
		if (null != l_VSDocument) l_VSDocument._AttDocVersOId = l_VSDocMandAttHolder._bvAttDocVersOId;
        }
    }
    finally
    {
        VaultTrace.endMethod(m);
    }
}

	/**
	 * Read the specified bytes block of the document sequentially.
	 * @param bvUserSessionOId the user session OId
	 * @param nvOffset byte offset
	 * @param nvBlockSize the number of bytes to be read.
	 * @return the byte buffer read
     * @throws com.lanvebex.enovaultclientjava.vdk0vaultclient.ENOVIVaultError Vault error
	 */
	public byte[] readBlock(byte[] bvUserSessionOId, int nvOffset, int nvBlockSize) throws ENOVIVaultError
	{
		// Not synchronized itself: getReadObjectView takes the monitor for the view lookup only,
		// and the data source read runs outside it.
		final String  m = "VSDocument::readBlock(byte[], int, int)";

            byte[]       gl_AByteBuffer       = null;
            String       l_svFileLocation     = null;
            IVSDataSource l_IVSDataSource = null;

        VaultTrace.beginMethod(m);

	    try
	    {
            VSDocument l_VSDocument = getReadObjectView(bvUserSessionOId);

                l_IVSDataSource = ((IVSUserSessionFactory)_IVSSession).getIVSUserSession(bvUserSessionOId).getIVSDataSource();
                // The view must be open for read or for write; otherwise
                // VAULT_E_VAULTDOCUMENTNOTOPEN is raised before anything is read.
                if ((true != l_VSDocument._bIsOpenRead) && (true != l_VSDocument._bIsOpenWrite))
                {
                    VaultTrace.println("  ERROR: <VAULT_E_VAULTDOCUMENTNOTOPEN> Document not open in READ or in WRITE!!!");
                    throw new ENOVIVaultError("ERROR: <VAULT_E_VAULTDOCUMENTNOTOPEN>!!!",
                            ENOVIVaultError.VAULT_E_VAULTDOCUMENTNOTOPEN);
                }

		VaultTrace.println("  INFO: Document location: <" + l_VSDocument._svLocation +">");

                l_svFileLocation = l_VSDocument._svLocation;
		// With DB2 DataLink, the committed file is read through its DataLink location; an
		// uncommitted working copy is read from its plain location. A document with no committed
		// location has no DataLink file.
		if ((true == isDB2DATALINKUsed()) && (null != _svLocation) && (true == _svLocation.equals(l_VSDocument._svLocation))) 
	        {
                 l_svFileLocation =  l_VSDocument._svDB2DLLocation;
		}

	        // Offset and block size are passed to the data source unchanged, together with this
	        // document and the chosen file location.
	        gl_AByteBuffer = l_IVSDataSource.readBlock(bvUserSessionOId,
							   nvOffset,
                    					   nvBlockSize,
							   this, 
							   l_svFileLocation);

		return gl_AByteBuffer;
	}
    finally
    {
        VaultTrace.endMethod(m);
    }
}


	/**
	 * Write the specified bytes block of the document sequentially.
	 * @param bvUserSessionOId the user session OId
	 * @param bvABlockBuffer the bytes to be written
	 * @param nvBlockSize the block size
     * @throws com.lanvebex.enovaultclientjava.vdk0vaultclient.ENOVIVaultError Vault error
	 */
	public void writeBlock(byte[] bvUserSessionOId, byte[] bvABlockBuffer, int nvBlockSize) throws ENOVIVaultError
	{
	    // Not synchronized itself; getWriteObjectView takes the monitor only for the view lookup.
	    final String  m = "VSDocument::writeBlock(byte[], byte[], int, int)";

            IVSDataSource l_IVSDataSource = null;

        VaultTrace.beginMethod(m);

	try
	{
            // Uses the write view, so a session that does not yet hold the document claims it
            // here, then is refused below unless the view is open for write.
            VSDocument l_VSDocument = getWriteObjectView(bvUserSessionOId, 2);

                l_IVSDataSource = ((IVSUserSessionFactory)_IVSSession).getIVSUserSession(bvUserSessionOId).getIVSDataSource();
                // Each written block marks the view's content as modified, and the data source
                // writes to the location set by openWrite.
                if (true == l_VSDocument._bIsOpenWrite)
                {
                    l_VSDocument._IsAttDocModified = true;

                    l_IVSDataSource.writeBlock(bvUserSessionOId,
                            bvABlockBuffer,
                            nvBlockSize,
                            this,
                            l_VSDocument._svLocation);
                }
                else
                {
                    VaultTrace.println("  ERROR: <VAULT_E_VAULTDOCUMENTNOTOPEN> document not open in WRITE!!!");
                    throw new ENOVIVaultError("ERROR: <VAULT_E_VAULTDOCUMENTNOTOPEN>!!!",
                            ENOVIVaultError.VAULT_E_VAULTDOCUMENTNOTOPEN);
                }
    }
    finally
    {
        VaultTrace.endMethod(m);
    }
}

	synchronized public void copyFromVaultDoc(byte[] bvUserSessionOId, byte[]        bvRefDocumentOId) throws ENOVIVaultError
	{
        // Copies another document's content into this one's write file. The reference is looked up
        // through the session, opened for read unless the session's view of it is already open for
        // read, copied by the data source into the write view's location, and closed again only if
        // it was opened here.
        final String  m = "VSDocument::copyFromVaultDoc()";

		VaultTrace.beginMethod(m);

	try
	{
		VaultTrace.println("  UserSessionOId: <" + VaultServices.seqToString(bvUserSessionOId) + ">");
		VaultTrace.println("  DocumentOId   : <" + VaultServices.seqToString(_OId) + ">");
		VaultTrace.println("  RefDocumentOId: <" + VaultServices.seqToString(bvRefDocumentOId) + ">");

        // The write view must already be open for write, or VAULT_E_VAULTDOCUMENTNOTOPEN is raised
        // after the lookup.
        VSDocument l_VSDocument = getWriteObjectView(bvUserSessionOId, 2);

            IVSUserSession              l_IVSUserSession        = ((IVSUserSessionFactory)_IVSSession).getIVSUserSession(bvUserSessionOId);
            IVSDataSource               l_IVSDataSource         = l_IVSUserSession.getIVSDataSource();

            // Tells whether the reference has to be opened and later closed by this method.
            boolean                     l_bOpenRef              = true;

            if (true == l_VSDocument._bIsOpenWrite)
            {
            	// Open the Document.
            	//

            	VSDocument               l_VSDocumentRef              = (VSDocument)l_IVSUserSession.getDocumentByOId(bvRefDocumentOId, false);
            	// The session's read view of the reference decides how it is opened; this also
            	// registers the session on the reference.
            	VSDocument               l_VSDocumentRefView          = l_VSDocumentRef.getReadObjectView(bvUserSessionOId);

            	// A reference open for write is refused with VAULT_E_INCOMPATIBLEOPENMODE; one
            	// open for read is used as is and left open afterwards.
            	if (true == l_VSDocumentRefView._bIsOpen)
                {
            		VaultTrace.println("  Reference document already open.");

                    	if (true == l_VSDocumentRefView._bIsOpenWrite)
                    	{
                    		VaultTrace.println("  ERROR: <VAULT_E_INCOMPATIBLEOPENMODE> reference document already open in WRITE!!!");
                        	throw new ENOVIVaultError("ERROR: <VAULT_E_INCOMPATIBLEOPENMODE>!!!",
                        			ENOVIVaultError.VAULT_E_INCOMPATIBLEOPENMODE);
                    	}

                    	if (true == l_VSDocumentRefView._bIsOpenRead)
                    	{
                        	VaultTrace.println("  Reference document already open in Read mode.");

                        	// Reference document already open in Read mode, don't open it
                        	//
                        	l_bOpenRef = false;
                    	}
                    	else
                    	{
                        	VaultTrace.println("  Reference document not already open in Read mode.");

                        	l_bOpenRef = true;
                    	}
                }
                else
                {
                    VaultTrace.println("  Reference document not already open.");

                    l_bOpenRef = true;
                }

                // Opened through its synchronized openRead, which may pull cached content back
                // first.
                if (true == l_bOpenRef)
                {
                    // Open the reference document
                    //
                    l_VSDocumentRef.openRead(bvUserSessionOId);
                }

		String l_svLocation = null;

		// With DB2 DataLink the source location comes from the reference document's name-space
		// location rather than from the reference view.
		if (true == isDB2DATALINKUsed()) 
                {
           		l_svLocation = l_VSDocumentRef.getNSLocation(bvUserSessionOId);
		}
		else
		{
			l_svLocation = l_VSDocumentRefView._svLocation;
		}

                // The data source copies from the reference's location into this write view's
                // current location, given both views.
                l_IVSDataSource.copyAssociatedData(l_svLocation,
                              l_VSDocument._svLocation,
                              l_VSDocumentRefView,
                              this);

                // Only a reference opened here is closed, with zero content times and size -1.
                if (true == l_bOpenRef)
                {
                    // Close the Document if it was opened
                    //
                    l_VSDocumentRef.close(bvUserSessionOId, 0, 0, -1);
                }
            }
            else
            {
	    	VaultTrace.println("  ERROR: <VAULT_E_VAULTDOCUMENTNOTOPEN> document not open in WRITE!!!");

                throw new ENOVIVaultError("ERROR: <VAULT_E_VAULTDOCUMENTNOTOPEN>!!!",
                                           ENOVIVaultError.VAULT_E_VAULTDOCUMENTNOTOPEN);
            }
    }
    finally
    {
        VaultTrace.endMethod(m);
    }
}

	/**
	 * Close the vault document; same as the five-argument close with false as last argument.
	 * @param bvUserSessionOId the user session OId.
	 * @throws ENOVIVaultError Vault error
	 */
	public void close(byte[] bvUserSessionOId, long bvBufferLength, long bvFileSize, int pnvCloseMode) throws ENOVIVaultError
	{
		// Delegates without resetting the lock status; in the five-argument form the two longs are
		// stored as the last content access and modification times and the int is the size.
		close(bvUserSessionOId, bvBufferLength, bvFileSize, pnvCloseMode, false);
	}


	/**
	 * Ends one open by a session. Under this object's monitor it first closes the remote copy on a
	 * refreshing cache server, then picks the session's view like the read views: a write-open new
	 * image is closed through the data source with size, mode and times updated; a read open
	 * lowers its count. A before image whose count reaches zero is dropped and its file removed
	 * when no other before image uses it and it is not the live committed file.
	 */
	public void close(byte[]  aUserSessionOId, long aDocFileLastContentAccess, long aDocFileLastContentModif, int aDocSize, boolean resetDocLockStatus) throws ENOVIVaultError
	{
		VaultTrace.beginMethod("VSDocument::close(byte[], long, long)");

		String sUserSessionOId = null;
		VSDocument  doc = null;
		IVSDataSource ids = null;
		boolean removeFile = false;
		IVSUserSession currentUS = null;
		boolean isVaultCacheServer = false;

		try
		{
			// Everything but the optional lock reset at the end runs under this object's monitor.
			synchronized(this)
			{
				sUserSessionOId = VaultServices.seqToString(aUserSessionOId);
				VaultTrace.println("  UserSessionOId: <"+sUserSessionOId+">");
				VaultTrace.println("  Document   OId: <"+VaultServices.seqToString(_OId)+">");
				String traceSize = "";
				traceSize = aDocSize + "";
				VaultTrace.println("      size param: <"+traceSize+">");
				VaultTrace.println("  DEBUG: Object: <"+toString()+">");
	
	
				IVSUserSessionFactory userSessionFactory = (IVSUserSessionFactory)_IVSSession;
				// Unknown and prepared sessions are refused in the same order as in the view
				// methods.
				currentUS = userSessionFactory.getIVSUserSession(aUserSessionOId);
				
				if(null == currentUS)
				{
					VaultTrace.println("  ERROR: Not a User Session!!!");
					throw new ENOVIVaultError("ERROR: <VAULT_E_INVALIDUSERSESSION>!!!", ENOVIVaultError.VAULT_E_INVALIDUSERSESSION);
				}
				ids = currentUS.getIVSDataSource();
				VaultTrace.println("  User Session found.");
	
				if(true == currentUS.isPrepared())
				{
					VaultTrace.println("  ERROR: <VAULT_E_TRANSPREPARED>");
					throw new ENOVIVaultError("ERROR: <VAULT_E_TRANSPREPARED>!!!", ENOVIVaultError.VAULT_E_TRANSPREPARED);
				}
				
				// if the document already exists in the cache of US, it must be close
				// it is restrain to the case of the cache of document for Vault CacheServer
				isVaultCacheServer = currentUS.isVaultCacheServer();
				// The remote copy is closed only on a cache server with refresh enabled, before
				// any local bookkeeping.
				if((true == isVaultCacheServer)&&(true == currentUS.isRefreshDocForCacheEnabled()))
				{
					ENOVIVaultDocument cachedDoc = null;
					// During a modification the remote document is always closed, with the
					// attached file's length for the modifier's write-open view that has a
					// location; without a modification it is closed only when the cached metadata
					// is stale.
					if (true == _IsModified)
					{
						cachedDoc = currentUS.getCachedUserSession().getDocument(_OId);
						if(true == sUserSessionOId.equals(_svModifyingUSOId))
						{
							// US which is modifying the doc
							doc = _VSDocumentNewImage;
							if((true == doc._bIsOpen)&&(true == doc._bIsOpenWrite))
							{
								if(null != doc._svLocation)
								{
									// Attached document
										File att = null;
										att = new File (doc._svLocation);
										if(null != att )
										{
												// The stored size becomes the file's length in bytes
												// and is sent with the remote close.
												doc._nvSize = (int)att.length();
												cachedDoc.close(doc._nvSize);
										}
										else
										{
												cachedDoc.close();
										}
								}
								else
								{
										cachedDoc.close();
								}
							}
							else
							{
									cachedDoc.close();
							}
						}
						else
						{
								cachedDoc.close();
						}
					}
					else
					{
						// doc in cache will be closed if its meta data are not up to date
						if(false == isDocMetaDataUpToDate(currentUS.getOId()))
						{
							// No modification: the remote copy is closed only when
							// isDocMetaDataUpToDate says the session's view needs a refresh.
							currentUS.getCachedUserSession().getDocument(_OId).close();
						}
					}
				}
	
				// The view is chosen as in getNSReadObjectView: the modifier's new image, else the
				// session's before image, else this object.
				if(true == _IsModified)
				{
					VaultTrace.println("  Document already under modification or creation.");
	
					if(true == sUserSessionOId.equals(_svModifyingUSOId))
					{
						VaultTrace.println("  The requesting UserSession is the modifying one.");
						if(3 == _VSDocumentNewImage._nvStatus)
							VaultTrace.println("  Status of modified object view: <DELETED>");
	
						doc = _VSDocumentNewImage;
	
						// A new image open for write is closed through the data source; one open
						// for read only has its count lowered and is cleared below when the count
						// is back at zero.
						if((true == doc._bIsOpen)&&(true == doc._bIsOpenWrite))
						{
							VaultTrace.println("  INFO: Vault document is open in write mode.");
	
							// The data source closes the write file with the caller's content
							// times and size.
							ids.close(aUserSessionOId, this, doc._svLocation, aDocFileLastContentAccess, aDocFileLastContentModif, aDocSize);
	
							// A negative size keeps the stored one: -1 leaves _nvSize as it is,
							// 2048 sets it to 2048; getAttDocSize below then measures the file and
							// stores its result.
							if(0 <= aDocSize)
							{
								doc._nvSize = aDocSize;
							}
	
							// After writing, the file goes back to the temporary-files mode, "600"
							// by default (384 once parsed in base 8); a missing property is
							// written back with that default and an unparsable value throws
							// VAULT_E_ERROR.
							int iAccessRights = 0;
							String sAccessRights = null;
							// Recuperation du AccessRight
							sAccessRights =(_IVSSession.getIVaultProperties()).getProperty("VaultServer_TmpFilesAccessRights");
							if(null != sAccessRights)
							{
								VaultTrace.println("  Files access rights: <"+sAccessRights+">");
							}
							else
							{
								VaultTrace.println("  WARNING: TmpFilesAccessRights missing!!!");
								(_IVSSession.getIVaultProperties()).setProperty("VaultServer_TmpFilesAccessRights", "600");
								sAccessRights = "600";
							}
							try {
								int iBase = 8;
								iAccessRights = Integer.parseInt(sAccessRights, iBase);
							} 
							catch (NumberFormatException e ) {
								VaultTrace.println("  ERROR : <VAULT_E_ERROR>");
								VaultTrace.println("  ERROR : Integer.parseInt failed TmpFileAccessRight");
								throw new ENOVIVaultError("  ERROR : Integer.parseInt failed TmpFileAccessRight", ENOVIVaultError.VAULT_E_ERROR);
							}
							
							// chmod runs only when the image has a location.
							if(null != doc._svLocation)
								FILEServices.chmod(doc._svLocation, iAccessRights);
	
							// The image's size and last modification time now follow the closed
							// file, and the caller's content times are stored as given.
							doc._nvSize = ids.getAttDocSize(doc._svLocation, this);
							doc._dvLastModTimestamp = new VaultTimestamp(System.currentTimeMillis());
							doc._nvLastContentAccess = aDocFileLastContentAccess;
							doc._nvLastContentModif = aDocFileLastContentModif;
	
						}
						else if(true == doc._bIsOpen)
						{
							VaultTrace.println("  INFO: Vault document is open.");
	
							// Only the count is lowered here; the flags are cleared further down
							// once it reaches zero.
							if(true == doc._bIsOpenRead)
							{
							VaultTrace.println("  INFO: Vault document is open in read mode.");
								doc.decreaseOpenReadCount();
								VaultTrace.println("  INFO: open count: "+doc.getOpenReadCount());
							}
						}
						else
						{
							VaultTrace.println("  INFO: Vault document is not open.");
						}
	
					}
					else
					{
						VaultTrace.println("  The requesting UserSession is not the modifying one.");
						doc = null;
					}
				}
				
				
				// Reached by non-modifying sessions and when no modification is pending.
				if(null == doc)
				{
					doc = (VSDocument)(_IVSDocumentBeforeImage).get(sUserSessionOId);
					// Without a before image the session was reading this object itself; its count
					// is only traced here.
					if(null == doc)
					{
						VaultTrace.println("  no before image found.");
						doc = this;
						VaultTrace.println("  INFO: open count: "+doc.getOpenReadCount());
					}
					else
					{
						VaultTrace.println("  INFO: It is a before image ----> this image is going to be removed.");
						// Each close lowers the before image's count; decreaseOpenReadCount never
						// goes below zero.
						doc.decreaseOpenReadCount();
						VaultTrace.println("  INFO: open count: "+doc.getOpenReadCount());
	
						// On the last close the before image is removed; its file is marked for
						// removal when it differs from the committed file, when it is the
						// committed file of a deleted document, or when no committed file exists.
						if(0 == doc.getOpenReadCount())
						{
							_IVSDocumentBeforeImage.remove(sUserSessionOId);
							VaultTrace.println("  INFO: Before image removed.");
	
							// A before image with no location never marks a file.
							removeFile = false;
							if(null != doc._svLocation)
							{
								if(null != _svLocation)
								{
									if(doc._svLocation.equals(_svLocation))
									{
										VaultTrace.println("  INFO: Accessed file is the committed one.");
										if(3 == _nvStatus)
										{
												VaultTrace.println("  INFO: Document status: <DELETED>.");
												removeFile = true;
										}
									}
									else
									{
										VaultTrace.println("  INFO: Accessed file is a before file.");
										removeFile = true;
									}
								}
								else
								{
									VaultTrace.println("  WARNING: Accessed file is a before file but there is no committed file.");
									removeFile = true;
								}
							}
	
							// the file is kept while another before image still uses it
							Enumeration listDoc = _IVSDocumentBeforeImage.elements();
							// A marked file is kept if another session's before image still points
							// at the same location; this session's image is already out of the
							// table, so it does not count itself.
							if(true == removeFile)
							{
							  while(listDoc.hasMoreElements())
							  {
							    VSDocument tmpDoc = (VSDocument)listDoc.nextElement();
							    if(doc._svLocation.equals(tmpDoc._svLocation))
							    {
										VaultTrace.println("  INFO: There is an other User Session accessing the before file.");
										removeFile = false;
							    }
							  }
							}
	
						}
						else
						{
							removeFile = false;
						}
					}
				}
	
	
				// A view that is not open raises VAULT_E_VAULTDOCUMENTNOTOPEN. An open one is
				// fully closed when it is open for write, or open for read with no opens left.
				// Example: two read opens: the first close leaves the count at 1 and the flags
				// set, the second clears them.
				if(true == doc._bIsOpen)
				{
					// Document is supposed to be open
					if(((0 == doc.getOpenReadCount())&&(true == doc._bIsOpenRead))||(true == doc._bIsOpenWrite))
					{
						// The count is reset too, so a view closed for write starts from zero on
						// its next read open.
						doc._bIsOpen = false;
						doc._bIsOpenRead = false;
						doc._bIsOpenWrite = false;
						doc._nvOpenReadCount = 0;
	
						// The data source removes the marked file through the session looked up
						// again here.
						if(true == removeFile)
						{
							VaultTrace.println("  The File: <"+doc._svLocation+"> is going to be removed.");
							userSessionFactory = (IVSUserSessionFactory)_IVSSession;
							currentUS = userSessionFactory.getIVSUserSession(aUserSessionOId);
							ids = currentUS.getIVSDataSource();
	
							ids.removeFile(doc._OId, doc._svLocation, aUserSessionOId, this);
						}
	
						// With no modification pending, the session is detached from this
						// document; when no session remains, the document is removed from
						// VSSession.m_IVSSession, and the session's collection entry is removed
						// with status 4.
						if(false == this._IsModified)
						{
							boolean bRefreshDocForCache = currentUS.isRefreshDocForCacheEnabled();
							try
							{
								currentUS.disableRefreshDocForCache();
		
								this.removeUSFromColl( aUserSessionOId);
								// Refresh is off while the document is detached and is switched
								// back on in finally only if it was on before.
								IVSDocumentInSession ivsdinsession = VSSession.m_IVSSession;
	
								IVSDocument  ivsdoc = ivsdinsession.getIVSDocument( this._OId );
	
								if((null != ivsdoc) && (0 == ivsdoc.getNumberOfUS()))
								{
									ivsdinsession.removeIVSDocument( this._OId );
								}
	
								currentUS.removeDocToUSColl( null, this._OId, 4);
							}
							finally
							{
								if(true == bRefreshDocForCache)
								{
									currentUS.enableRefreshDocForCache();
								}
							}
					  }
					}
				}
				else
				{
					VaultTrace.println("  ERROR: <VAULT_E_VAULTDOCUMENTNOTOPEN>!!!");
					throw new ENOVIVaultError("ERROR: <VAULT_E_VAULTDOCUMENTNOTOPEN>!!!", ENOVIVaultError.VAULT_E_VAULTDOCUMENTNOTOPEN);
				}
			}

			// Runs only on a cache server when requested, after the monitor has been released,
			// using the data source taken under it.
			if((true == isVaultCacheServer)&&(true == resetDocLockStatus))
			{
				ids.resetDocLockStatus(_OId);
			}
		}
		finally
		{
		  VaultTrace.endMethod("VSDocument::close(byte[])");
		}

	} 


	/**
	 * Runs prepare with the prepared-transaction check turned on.
	 */
	public synchronized void prepare(byte[]  aUserSessionOId) throws ENOVIVaultError
	{
		VaultTrace.beginMethod("VSDocument::prepare(byte[])");
		try
		{
			prepare(aUserSessionOId, true);
		}
		finally
		{
		  VaultTrace.endMethod("VSDocument::prepare(byte[])");
		}
	} 


	/**
	 * Checks that a session's document is ready for commit. With checkPrepaId true an already
	 * prepared session is refused with VAULT_E_TRANSPREPARED; refreshDocMetaData passes false. For
	 * the modifier the new image's size is measured again and its last modification time reset;
	 * then a view still open for write is refused with VAULT_E_ITEMNOTCLOSE, while one open for
	 * read is only traced.
	 */
	public synchronized void prepare(byte[]  aUserSessionOId, boolean checkPrepaId) throws ENOVIVaultError
	{
		VaultTrace.beginMethod("VSDocument::prepare(byte[], boolean)");

		String sUserSessionOId = null;
		VSDocument  doc = null;
		IVSDataSource ids = null;

		try
		{
			sUserSessionOId = VaultServices.seqToString(aUserSessionOId);
			VaultTrace.println("  UserSessionOId: <"+sUserSessionOId+">");
			VaultTrace.println("  Document   OId: <"+VaultServices.seqToString(_OId)+">");
			VaultTrace.println("  DEBUG: Object: <"+toString()+">");

			IVSUserSessionFactory userSessionFactory = (IVSUserSessionFactory)_IVSSession;
			IVSUserSession currentUS = userSessionFactory.getIVSUserSession(aUserSessionOId);

			if(null == currentUS)
			{
				VaultTrace.println("  ERROR: Not a User Session!!!");
				throw new ENOVIVaultError("ERROR: <VAULT_E_INVALIDUSERSESSION>!!!", ENOVIVaultError.VAULT_E_INVALIDUSERSESSION);
			}
			ids = currentUS.getIVSDataSource();
			VaultTrace.println("  User Session found.");

			// The check is skipped when the caller already knows the session's state, as
			// refreshDocMetaData does.
			if(true == checkPrepaId)
			{
				if(true == currentUS.isPrepared())
				{
					VaultTrace.println("  ERROR: <VAULT_E_TRANSPREPARED>");
					throw new ENOVIVaultError("ERROR: <VAULT_E_TRANSPREPARED>!!!", ENOVIVaultError.VAULT_E_TRANSPREPARED);
				}
			}

			if(true == _IsModified )
			{
				VaultTrace.println("  Document already under modification or creation.");
				if(true == sUserSessionOId.equals(_svModifyingUSOId))
				{
					VaultTrace.println("  The requesting UserSession is the modifying one.");
					if(3 == _VSDocumentNewImage._nvStatus)
							VaultTrace.println("  Status of modified object view: <DELETED>");

					doc = _VSDocumentNewImage;
					// The measured size replaces the stored one, so the committed size will follow
					// the file on disk.
					doc._nvSize = ids.getAttDocSize(doc._svLocation, this);
					doc._dvLastModTimestamp = new VaultTimestamp(System.currentTimeMillis());

				}
				else
				{
					VaultTrace.println("  The requesting UserSession is not the modifying one.");
					doc = null;
				}
			}
			else
			{
				VaultTrace.println("  Document not under modification or creation.");
			}

			// Non-modifying sessions are checked on their before image or, without one, on this
			// object.
			if(null == doc)
			{
				doc = (VSDocument)(_IVSDocumentBeforeImage).get(sUserSessionOId);
				if(null == doc)
				{
					VaultTrace.println("  no before image found.");
					doc = this;
				}
				else
				{
					VaultTrace.println("  before image found.");
				}
			}

			// Only a write open blocks the commit; a remaining read open passes with a warning.
			if(true == doc._bIsOpen)
			{
				if(true == doc._bIsOpenWrite)
				{
					VaultTrace.println("  ERROR: W: <VAULT_E_ITEMNOTCLOSE>");
					throw new ENOVIVaultError("ERROR: <VAULT_E_ITEMNOTCLOSE>!!!", ENOVIVaultError.VAULT_E_ITEMNOTCLOSE);
				}
				else
				{
					VaultTrace.println("  WARNING: R: <VAULT_E_ITEMNOTCLOSE>");
				}
			}
		}
		finally
		{
		  VaultTrace.endMethod("VSDocument::prepare(byte[], boolean)");
		}
	}


	/**
	 * Runs commit with the prepared check turned on, so the session must already be prepared.
	 */
	public synchronized void commit(byte[]  aUserSessionOId) throws ENOVIVaultError
	{
		VaultTrace.beginMethod("VSDocument::commit(byte[])");
		try
		{
			commit(aUserSessionOId, true);
		}
		finally
		{
		  VaultTrace.endMethod("VSDocument::commit(byte[])");
		}
	} 

    
    /**
     * Persist the modification done by a User Session
     * @param   userSessionOId      user session Id   
     * @param   p_IsCheckPrepared   boolean using to check if the user Session in prepared mode 
     * @exception ENOVIVaultError 
     * contains a description of the error and an error code.
     */
    public synchronized void commit( byte[] userSessionOId,  boolean p_IsCheckPrepared)
    throws ENOVIVaultError {
        // Folds the new image into this committed object and removes files no longer needed. The
        // image is copied back when the caller is the modifier or no modifier is recorded; a
        // deleted result keeps status 3, any other becomes 4 and persistent. The previous
        // committed file is removed when the location changed and no before image uses it, and a
        // deleted document's current file is removed too. A pending reservation is stored, then
        // the modification fields are cleared.
        VaultTrace.beginMethod("VSDocument::commit(byte[], boolean)");

        // --------------
        // Local variables
        // --------------
        String              l_svUserSessionOId              = null;
        // Starts true and is cleared by the before-image scan below when any session's snapshot
        // still reads the previous file.
        boolean             l_IsPreviousFileToRemove        = true;
        // Set only for a deleted document; together with the committed marker below it decides how
        // its current file is removed.
        boolean             l_IsCurrentFileToRemove         = false;
        // 1 when the current file is the committed one, 0 otherwise
        int                 l_CurrentFileIsCommitted        = 0;
        IVSDataSource       l_IVSDataSource                 = null;
        Enumeration         l_VSDocumentIter                = null;
        VSDocument          l_VSDocument                    = null;
        String              l_svPreviousLocation            = null;
        IVSUserSession      l_IVSUserSession                = null;



        try {

            l_svUserSessionOId  = VaultServices.seqToString( userSessionOId);

            VaultTrace.println("  UserSession OId: <"+l_svUserSessionOId+">");
            VaultTrace.println("  Document    OId: <"+VaultServices.seqToString( _OId)+">");

            // -------------
            // Retreiving User Session
            // ------------
            l_IVSUserSession = ((IVSUserSessionFactory)_IVSSession).getIVSUserSession( userSessionOId);
            if( null == l_IVSUserSession) {
                VaultTrace.println("  ERROR: Not a User Session!!!");
                throw new ENOVIVaultError( "ERROR: <VAULT_E_INVALIDUSERSESSION>!!!", ENOVIVaultError.VAULT_E_INVALIDUSERSESSION);
            }
            VaultTrace.println("  User Session found.");


            // --------------
            // Testing User Session in prepared mode
            // --------------
            if( true == p_IsCheckPrepared) {
                // With the check on, the session must already be prepared, otherwise
                // VAULT_E_TRANSNOTPREPARED.
                if( true != l_IVSUserSession.isPrepared()) {
                    VaultTrace.println("  ERROR: <VAULT_E_TRANSNOTPREPARED>");
                    throw new ENOVIVaultError("ERROR: <VAULT_E_TRANSNOTPREPARED>!!!", ENOVIVaultError.VAULT_E_TRANSNOTPREPARED);
                }
            }


            // --------------
            // Persisting the modification of a Document within a New User Session
            // --------------

            // keep track of previous location (before modification)
            l_svPreviousLocation = _svLocation;

            // if document is modified by this User Session
            if( null != _VSDocumentNewImage
                    && ( null == _svModifyingUSOId || true == l_svUserSessionOId.equals( _svModifyingUSOId))) {
                // Copying the image into this object overwrites the location, which is why the
                // previous committed location is saved just above; _IsModified is copied too and
                // cleared further down.
                _VSDocumentNewImage.copyAllAttributs( this);
            }

            // 3: deleted
            if( 3 == _nvStatus) {
                // For a deleted document the three checks below decide whether its current file
                // goes: it does whenever there is a current location, and it is flagged as the
                // committed file when the location did not change. A deleted document with no
                // current location removes no current file.
                VaultTrace.println("  INFO: object status remain: <IVSDocument.DELETED>");

                // Deleting a Document whose file location is different from the previous one
                if( null != l_svPreviousLocation
                        && null != _svLocation
                        && true   != l_svPreviousLocation.equals( _svLocation)
                ){
                	VaultTrace.println("  The file to delete is not the committed one.");
                	// Example: previous a.Vault, current b.Vault after an open for write; b.Vault
                	// is removed below, and a.Vault is handled by the previous-file logic.
                	l_IsCurrentFileToRemove = true;
                }

                // Deleting a Document whose file location is the previous one
                if( null != l_svPreviousLocation
                        && null != _svLocation
                        && true   == l_svPreviousLocation.equals( _svLocation)
                ){
                	VaultTrace.println("  The file to delete is the committed one.");
                	// The committed file itself is deleted; whether it is removed now depends on
                	// the before-image scan below.
                	l_IsCurrentFileToRemove = true;
                	l_CurrentFileIsCommitted = 1;
                }

                // Deleting a Document which has'nt a FileLocation
                if( null == l_svPreviousLocation
                        && null != _svLocation
                ){
                	VaultTrace.println("  The File to delete has never been committed.");
                	// The file was created by this modification and was never committed, so it can
                	// go at once.
                	l_IsCurrentFileToRemove = true;
                }                
            }
            else {
                // any other status becomes committed (4)
                _nvStatus   = 4;
                VaultTrace.println("  INFO: new object status: <IVSDocument.COMMITTED>");
                // A committed document is persistent from now on, so isPersistent answers true for
                // every session.
                _IsPersistent= true;
            }


            // File removal goes through the committing session's data source.
            l_IVSDataSource = l_IVSUserSession.getIVSDataSource();
            // removing the previous file if it is no longer used
            if( null != l_svPreviousLocation) {

                VaultTrace.println("  INFO: Previous location not null: <"+l_svPreviousLocation+">");

                VaultTrace.println("  INFO: l_IsPreviousFileToRemove  : <"+l_IsPreviousFileToRemove+">");
                VaultTrace.println("  INFO: l_IsCurrentFileToRemove   : <"+l_IsCurrentFileToRemove+">");

                if( null != _svLocation) {
                    VaultTrace.println("  INFO: Current location <"+_svLocation+">");
                }

                // Check whether a before image of another User Session still uses the previous file
                l_VSDocumentIter = _IVSDocumentBeforeImage.elements();
                // Any session's before image still pointing at the previous location keeps that
                // file; close removes it later when that reader's count reaches zero.
                while( l_VSDocumentIter.hasMoreElements()) {
                    l_VSDocument = (VSDocument)l_VSDocumentIter.nextElement();
                    VaultTrace.println("  INFO: l_VSDocumentIter._svLocation <"+l_VSDocument._svLocation+">");

                    // The before image uses the previous file location
                    if( null != l_svPreviousLocation
                            && null != l_VSDocument._svLocation

                            && true   == l_svPreviousLocation.equals( l_VSDocument._svLocation)
                    ){
                    	VaultTrace.println("  INFO: There is an other User Session accessing the before file.");
                        VaultTrace.println("  INFO: The file <"+l_VSDocument._svLocation+"> will be removed later.");                        
                        l_IsPreviousFileToRemove = false;
                    }
                    
                } // End of iteration of _IVSDocumentBeforeImage hashtable

                VaultTrace.println("  INFO: l_IsPreviousFileToRemove after before image scan: <"+l_IsPreviousFileToRemove+">");

                // Removing the previous file
                if( true == l_IsPreviousFileToRemove
                        && null != _svLocation
                		&& true != l_svPreviousLocation.equals( _svLocation)
                ) {                	
                    // Example: previous a.Vault, current b.Vault, no before image on a.Vault:
                    // a.Vault is removed; if a before image still uses a.Vault, it stays until
                    // that reader closes.
                    VaultTrace.println("  The File: <"+l_svPreviousLocation+"> is going to be removed.");
                    l_IVSDataSource.removeFile( _OId, l_svPreviousLocation, userSessionOId, this);
                }
                else {
                	// Also reached when the location did not change or is now null, so the
                	// previous file stays in those cases as well.
                	VaultTrace.println("  INFO: Previous File will not be removed because it is the committed one.");
                }

            }
            else {
                VaultTrace.println("  INFO: Previous location is null");
            }


            // Removing the current file
            if( true == l_IsCurrentFileToRemove
            		&& 0 == l_CurrentFileIsCommitted
            ) {
            	// A deleted document whose working file differs from the committed one loses that
            	// working file.
            	VaultTrace.println("  INFO: Current file is not the committed one and is going to be removed.");
                VaultTrace.println("  The File: <"+_svLocation+"> is going to be removed.");
                l_IVSDataSource.removeFile( _OId, _svLocation, userSessionOId, this);
            }
            
            if( true == l_IsCurrentFileToRemove
            		&& 1 == l_CurrentFileIsCommitted
            ) {
            	
            	// Deleted in place: the committed file is removed only when no before image reads
            	// it; otherwise it stays, and that reader's last close removes it since close
            	// removes a before image's file when the document status is 3.
            	if( true == l_IsPreviousFileToRemove){
            		VaultTrace.println("  INFO: Current file is the committed one but there is no before image on it.");
                    VaultTrace.println("  The File: <"+_svLocation+"> is going to be removed.");
                    l_IVSDataSource.removeFile( _OId, _svLocation, userSessionOId, this);            		
                    	}
            	else{
            		VaultTrace.println("  INFO: Current file is the committed one but there is a before image on it.");                    
                    
            	}
            }                        

            // If a reservation was done for the document, store it in the data source
            if( null != _VSDocResa) {
            	// The reservation remembers the committed location and is written to the data
            	// source with a null command OId.
            	VaultTrace.println("  INFO: VSDocResa not null.");
                _VSDocResa._svDocLocation = _svLocation;

                Object l_val = null;

                // An existing stored reservation is updated; when that update throws, the
                // reservation is inserted instead.
                l_val = l_IVSDataSource.getResaByOId( _OId);

                if( null != l_val) {
                    // Any Throwable from updateResa, not only ENOVIVaultError, leads to the
                    // insert.
                    try {
                        l_IVSDataSource.updateResa( _VSDocResa._bvDocOId,
                        		_VSDocResa._VSServerRef.getAliasName(),
                        		_VSDocResa._VSServerRef.getServiceName(),
                        		_VSDocResa._VSServerRef.getHostName(),
                        		_VSDocResa._VSServerRef.getListenPort(),
                                                _VSDocResa._nvLockStatus,
                                                _VSDocResa._dvLockDate,
                                                _VSDocResa._bvLockSession,
                                                null,
                                                _VSDocResa._svDocLocation);
                    }
                    catch( Throwable e) {
                        // update failed: insert the reservation instead
                        l_IVSDataSource.insertResa( _VSDocResa._bvDocOId,
                        		_VSDocResa._VSServerRef.getAliasName(),
                        		_VSDocResa._VSServerRef.getServiceName(),
                        		_VSDocResa._VSServerRef.getHostName(),
                        		_VSDocResa._VSServerRef.getListenPort(),
                                                _VSDocResa._nvLockStatus,
                                                _VSDocResa._dvLockDate,
                                                _VSDocResa._bvLockSession,
                                                null,
                                                _VSDocResa._svDocLocation);
                    }
                }
                else {
                    // No stored reservation yet, so it is inserted.
                    l_IVSDataSource.insertResa( _VSDocResa._bvDocOId,
                    		_VSDocResa._VSServerRef.getAliasName(),
                    		_VSDocResa._VSServerRef.getServiceName(),
                    		_VSDocResa._VSServerRef.getHostName(),
                    		_VSDocResa._VSServerRef.getListenPort(),
                                            _VSDocResa._nvLockStatus,
                                            _VSDocResa._dvLockDate,
                                            _VSDocResa._bvLockSession,
                                            null,
                                            _VSDocResa._svDocLocation);
                }
            } // End of if( null != _VSDocResa)


            // Only the modifier, or any session when no modifier is recorded, clears the
            // modification; the new image is dropped because its values now live in this object.
            if( null == _svModifyingUSOId || true == l_svUserSessionOId.equals( _svModifyingUSOId)) {
                _VSDocumentNewImage = null;

                _svModifyingUSOId   = null;
                _IsModified         = false;
                _IsAttDocModified   = false;
            }
            

            // -------------
            // At the end, update DocResa Commit flag
            // -------------
            if( null != _VSDocResa) {
                // Marking the reservation committed stops openNSRead from pulling content for it
                // once it is no longer stored in the data source.
                _VSDocResa._isCommitted = true;
            }


            // -------------
            // DEBUG
            // -------------
            if( true == _IsPersistent) {     
            	VaultTrace.println("  INFO: this document is persistent");
            }
            else {
            	VaultTrace.println("  INFO: this document is not persistent");
            }

            // Sessions stay registered on the document after commit; only close removes them.
            VaultTrace.println("  Number of User Session on this document: <"+_AllIVSUserSessionOnDoc.size()+">");
        }
        finally {
            VaultTrace.endMethod( "VSDocument::commit(byte[], boolean)");
        }


    } // End of commit method


    /**
     * Cancel modification done by a User Session
     * @param   userSessionOId      user session Id   
     * @exception ENOVIVaultError 
     * contains a description of the error and an error code.
     */
    public synchronized void rollback( byte[] userSessionOId)
    throws ENOVIVaultError {

        // Discards a session's work on this document. For the modifier the new image is dropped
        // and the modification cleared, and the image's file is removed when an open for write
        // gave it a location other than the committed one. For any other session its before image,
        // if one exists, is checked against every before image in the table before its file is
        // removed.
        VaultTrace.beginMethod("VSDocument::rollback(byte[])");

        // --------------
        // Local variables
        // --------------
        String          l_svUserSessionOId    = null;
        boolean         l_IsFileToRemove      = false;
        VSDocument      l_VSDocument          = null;
        IVSUserSession  l_IVSUserSession      = null;

        try {
            l_svUserSessionOId = VaultServices.seqToString( userSessionOId);

            VaultTrace.println("  UserSession OId: <"+l_svUserSessionOId+">");
            VaultTrace.println("  Document    OId: <"+VaultServices.seqToString( _OId)+">");

            // -------------
            // Retreiving User Session
            // ------------
            l_IVSUserSession = ((IVSUserSessionFactory)_IVSSession).getIVSUserSession( userSessionOId);
            // Unlike commit there is no prepared check, so a session can roll back in any state.
            if( null == l_IVSUserSession) {
                VaultTrace.println("  ERROR: Not a User Session!!!");
                throw new ENOVIVaultError( "ERROR: <VAULT_E_INVALIDUSERSESSION>!!!", ENOVIVaultError.VAULT_E_INVALIDUSERSESSION);
            }
            VaultTrace.println("  User Session found.");


            // ----------------
            // Checking if the User Session is the modifying one
            // ----------------
            if( true == _IsModified) {
                VaultTrace.println("  Document already under modification or creation.");
                if( true == l_svUserSessionOId.equals( _svModifyingUSOId)) {    	
                	VaultTrace.println("  The requesting UserSession is the modifying one.");
                    // Example: committed x.Vault and image y.Vault after an open for write:
                    // y.Vault is removed; image still on x.Vault, or never opened for write,
                    // removes nothing.
                    l_VSDocument     = _VSDocumentNewImage;     
                    // 3: deleted
                    if( 3 == l_VSDocument._nvStatus) {                    	
                    	VaultTrace.println("  Status of modified object view: <DELETED>");                        
                    }

                    // Testing if we need to remove the file of the modified image
                    if( ( (true == l_VSDocument._IsAttDocModified) && (null != l_VSDocument._svLocation) && (null != _svLocation) && (true != l_VSDocument._svLocation.equals( _svLocation))) 
                    		||( (true == l_VSDocument._IsAttDocModified) && (null != l_VSDocument._svLocation) && (null == _svLocation) )) 
                    {

                    	VaultTrace.println("  Attached document is going to be removed.");
                        // Marked only; the removal itself happens after the modification fields
                        // are cleared.
                        l_IsFileToRemove = true;                        
                    }
                    else {
                    	VaultTrace.println("  Attached document is not modified.");
                    	if( true == l_VSDocument._IsAttDocModified){
                    		VaultTrace.println("  true == l_VSDocument._IsAttDocModified");
                    	}
                    	else{
                    		VaultTrace.println("  false == l_VSDocument._IsAttDocModified");                    		 
                    	}
                    		
                    	if( null != l_VSDocument._svLocation){
                            VaultTrace.println("  null != l_VSDocument._svLocation");
                            
                            if( true != l_VSDocument._svLocation.equals( _svLocation)){
                            	VaultTrace.println("  Attached document is not the committed one.");                            	
                            }
                            else{
                            	VaultTrace.println("  Attached document is the committed one.");                            	
                            }                            	
                    	}
                    	else{
                    		VaultTrace.println("  null == l_VSDocument._svLocation");                            
                    	}
                    }

                    // Reset the modification status of the document
                    _VSDocumentNewImage = null;
                    // Clearing the modifier lets another session claim the document through
                    // getWriteObjectView; the committed fields were never changed, so nothing has
                    // to be restored.
                    _svModifyingUSOId   = null;

                    _IsModified         = false;                              
                }
                // The User Session is not the modifying one
                else {
                	VaultTrace.println("  The requesting UserSession is not the modifying one.");
                	l_VSDocument = null;
                }
            }
 
            // A non-modifying session is checked on its before image, which rollback leaves in the
            // table.
            if( null == l_VSDocument ){
            	l_VSDocument = (VSDocument)_IVSDocumentBeforeImage.get( l_svUserSessionOId);   
             	if( null == l_VSDocument){
             		VaultTrace.println("  no before image found.");
             		// With neither an image nor a before image, the session was reading this
             		// object, and no file is removed.
             		l_VSDocument = this;
             	}
             	else{
             		VaultTrace.println("  before image found.");
             		
             		// Marked for removal first, then unmarked by the scan below when any before
             		// image in the table points at the same location.
             		l_IsFileToRemove = true; 
             		
                    Enumeration          l_VSDocumentIter = null;
                    VSDocument l_VSDocument2 = null;
             		
                    // Keep the file if a before image still uses it
                    l_VSDocumentIter = _IVSDocumentBeforeImage.elements();
                    // Each before image in the table is compared by location.
                    while( l_VSDocumentIter.hasMoreElements()) {
                        l_VSDocument2 = (VSDocument)l_VSDocumentIter.nextElement();
                
                        // The before image uses the same file location
                        if( null != l_VSDocument._svLocation
                                && null != l_VSDocument2._svLocation
                                && true   == l_VSDocument._svLocation.equals( l_VSDocument2._svLocation)
                        ){
                        	VaultTrace.println("  INFO: There is an other User Session accessing the before file.");                        
                            l_IsFileToRemove = false;
                        }
                        
                    } // End of iteration of _IVSDocumentBeforeImage hashtable
             		
             		
             		
             	}
            }

            // -------------
            // Effective deletion of the copied FILE if required
            // -------------
            if( true == l_IsFileToRemove && null != l_VSDocument._svLocation) {
            	// The removal goes through the session's data source, with the view's own OId and
            	// location.
            	VaultTrace.println("  The File: <"+l_VSDocument._svLocation+"> is going to be removed.");
            	l_IVSUserSession.getIVSDataSource().removeFile( l_VSDocument._OId,
            			l_VSDocument._svLocation,
            			userSessionOId,
            			this);
            }
            
            
            
            // -------------
            // DEBUG
            // -------------
            if( true == _IsPersistent) {           	
            	VaultTrace.println("  INFO: this document is persistent");                
            }
            else {
            	VaultTrace.println("  INFO: this document is not persistent");            	
            }
        }
        finally{
        	VaultTrace.endMethod("VSDocument::rollback(byte[])");
        }
    }


    /**
     * Do not generate the Deleted exception.
     * <br>
     **/
    public void disableDeletedException() { 
    	// Affects every session on this document: while off, deleted documents are served instead
    	// of raising VAULT_E_NOVAULTDOCUMENT_DELETED in the view methods.
    	VaultTrace.beginMethod("VSDocument::disableDeletedException()");
    	try{
    		_IsDeletedExcept = false;
    	}
    	finally{
    		VaultTrace.endMethod("VSDocument::disableDeletedException()");
    	}
    } // disableDeletedException

    /**
     * Generate the Deleted exception in case
     * we are manipulating a deleted document.
     * <br>
     **/
    public void enableDeletedException() { 
    	// Restores the default, under which the view methods raise VAULT_E_NOVAULTDOCUMENT_DELETED
    	// for deleted documents.
    	VaultTrace.beginMethod("VSDocument::enableDeletedException()");
    	try{
    		_IsDeletedExcept = true;
    	}
    	finally{
    		VaultTrace.endMethod("VSDocument::enableDeletedException()");
    	}
    } // enableDeletedException


    /**
     * Read by every view method before it serves or refuses a deleted document.
     */
    public boolean isDeletedException() { 
    	VaultTrace.beginMethod("VSDocument::isDeletedException()");
    	try{
    		return(_IsDeletedExcept);
    	}
    	finally{
    		VaultTrace.endMethod("VSDocument::isDeletedException()");
    	}
    } // isDeletedException
    
    
    /**
     * Retrieves the number of user session on this document.
     *
     * @return                              number of user session
     * @exception ENOVIVaultError 
     * contains a description of the error and an error code.
     */
    public int getNumberOfUS() throws ENOVIVaultError{
        // Counts the sessions registered by the constructor and the view methods; close removes a
        // session through removeUSFromColl, and the document is dropped from
        // VSSession.m_IVSSession when this count reaches zero.
        VaultTrace.println("VSDocument::getNumberOfUS: "+_AllIVSUserSessionOnDoc.size()+" User Session on document: "+_svOId);
        return( _AllIVSUserSessionOnDoc.size());
    }


    /**
     * Remove a user session from the hashtable containing all user sesssion accessing this document.
     *
     * @param   userSessionOId      user session Id   
     * @exception ENOVIVaultError 
     * contains a description of the error and an error code.
     */
    public synchronized void removeUSFromColl( byte[] userSessionOId)
    throws ENOVIVaultError {
        // Called by close when no modification is pending; the session's before image, if any, is
        // not touched here.
        VaultTrace.beginMethod("VSDocument::removeUSFromColl(byte[])");

        String          l_svUserSessionOId  = null;


        try {
            l_svUserSessionOId = VaultServices.seqToString( userSessionOId);

            VaultTrace.println("  UserSession OId: <"+l_svUserSessionOId+">");

            // -------------
            // Removing the User Session entry
            // -------------
            _AllIVSUserSessionOnDoc.remove( l_svUserSessionOId);
        }
        finally {
            VaultTrace.endMethod("VSDocument::removeUSFromColl(byte[])");
        }

    } // End of method


    /**
     * Retrieve the User Session modifying this document
     * @param   userSessionOId      user session Id   
     * @exception ENOVIVaultError 
     * contains a description of the error and an error code.
     */
    public synchronized String getModUSOId( byte[] userSessionOId)
    throws ENOVIVaultError {
        VaultTrace.beginMethod("VSDocument::getModUSOId(byte[])");

        // --------------
        // Local variables
        // --------------
        String      l_svUserSessionOId    = null;

        try {

            l_svUserSessionOId = VaultServices.seqToString( userSessionOId);

            VaultTrace.println("  UserSession OId: <"+l_svUserSessionOId+">");

            // The modifier's hex id, or null when no modification is pending; the argument is only
            // traced.
            return( _svModifyingUSOId);
        }
        finally {
            VaultTrace.endMethod("VSDocument::getModUSOId(byte[])");
        }

    } // End of method


    // this = cached document
    public synchronized VSDocMandAttHolder refreshDocMetaData(IVSUserSession vsuserSession) throws ENOVIVaultError {
        // Brings the cached copy's metadata in line with the remote document when refresh is
        // enabled and isNSDocMetaDataUpToDate says a refresh is needed. A remote committed
        // document with a different last modification time is written into the new image if one
        // exists, else into this object, and pushed to the data source; a remote created or
        // updated one is loaded into a new image claimed for this session. It returns the remote
        // holder, or null on a timestamp conflict.
        VaultTrace.beginMethod("VSDocument::refreshDocMetaData(IVSUserSession)");

        IVSDataSource ivsds = null;
        byte[] szDatabaseId = null;
        VSDocMandAttHolder nsdocumentmandattholder = null;
        VSHTable DocInDataSourceColl = null;
        boolean checkDocCacheEnabled = true;

        try {
            szDatabaseId = vsuserSession.getOId();
            String szUserSessionOId = VaultServices.seqToString(szDatabaseId);
            // With refresh disabled on the session nothing is fetched and null is returned.
            checkDocCacheEnabled = vsuserSession.isRefreshDocForCacheEnabled();
            if (true == checkDocCacheEnabled) {
                VaultTrace.println("  Refresh cached document is enabled.");
                // A view judged up to date skips the remote call, and null is returned in that
                // case too.
                if (true == isNSDocMetaDataUpToDate(szDatabaseId)) {
                    checkDocCacheEnabled = false;
                } else {
                    checkDocCacheEnabled = true;
                }
            } else {
                VaultTrace.println("  Refresh cached document disabled.");
            }

            if (true == checkDocCacheEnabled) {

                // The remote mandatory attributes come from the cached user session's document
                // with this OId.
                ENOVIVaultDocument mcdoc = vsuserSession.getCachedUserSession().getDocument(_OId);
                nsdocumentmandattholder = new VSDocMandAttHolder(mcdoc.getMandAttr());

                // The remote status decides the path: 3 and unknown values return at once, 4
                // returns at the end of its case, and 1 or 2 continue after the switch.
                switch (nsdocumentmandattholder._nvStatus) {
                case 1: // 1:CREATED
                    VaultTrace.println("  INFO: Doc status: <CREATED>.");
                    break;
                case 2: // 2:UPDATED
                    VaultTrace.println("  INFO: Doc status: <UPDATED>.");
                    break;
                case 3: // 3:DELETED
                    VaultTrace.println("  INFO: Doc status: <DELETED>.");
                    // A remote deleted document is reported back without any local change.
                    return nsdocumentmandattholder;
                case 4: { // 4:COMMITTED
                    VaultTrace.println("  INFO: Doc status: <COMMITTED>.");
                    // Equal last modification times mean the local copy is current; only the
                    // modification handling at the end of this case then runs.
                    if (_dvLastModTimestamp.equals(nsdocumentmandattholder._dvLastModTimestamp)) {
                        VaultTrace.println("  Cached document uptodate.");
                    } else {
                        if (4 == _nvStatus) {
                            VaultTrace.println("  Document not already under modification.");
                            // When this object is committed, a local time later than the remote
                            // one is a conflict and null is returned with nothing changed.
                            // Example: local 10:05 and remote 10:00 returns null; local 10:00 and
                            // remote 10:05 refreshes.
                            if (_dvLastModTimestamp.after(nsdocumentmandattholder._dvLastModTimestamp)) {
                                VaultTrace.println("ERROR: TIMESTAMP CORRUPTED.");
                                VaultTrace.println("  Local  LastModTimestamp: <" + _dvLastModTimestamp + ">");
                                VaultTrace.println("  Remote LastModTimestamp: <" + nsdocumentmandattholder._dvLastModTimestamp + ">");
                                return null;
                            }
                        }
                        // With a pending new image, the remote ids, timestamps and descriptive
                        // fields go into the image and this object keeps its committed values; the
                        // status is not copied in this branch.
                        if (null != _VSDocumentNewImage) {
                            VaultTrace.println("  Local  LastModTimestamp: <" + _VSDocumentNewImage._dvLastModTimestamp + ">");
                            VaultTrace.println("  Remote LastModTimestamp: <" + nsdocumentmandattholder._dvLastModTimestamp + ">");
                            _VSDocumentNewImage._svOId = VaultServices.seqToString(nsdocumentmandattholder._bvOId);
                            _VSDocumentNewImage._OId = nsdocumentmandattholder._bvOId;
                            _VSDocumentNewImage._EXTOId = nsdocumentmandattholder._bvEXTOId;
                            _VSDocumentNewImage._dvCreationTimestamp = nsdocumentmandattholder._dvCreationTimestamp;
                            _VSDocumentNewImage._dvLastModTimestamp = nsdocumentmandattholder._dvLastModTimestamp;

                            _VSDocumentNewImage._svName = nsdocumentmandattholder._svName;
                            _VSDocumentNewImage._svDescription = nsdocumentmandattholder._svDescription;
                            _VSDocumentNewImage._svMimeType = nsdocumentmandattholder._svMimeType;
                            _VSDocumentNewImage._svOriginalName = nsdocumentmandattholder._svOriginalName;
                            _VSDocumentNewImage._svOriginalPath = nsdocumentmandattholder._svOriginalPath;
                            _VSDocumentNewImage._svOriginalHost = nsdocumentmandattholder._svOriginalHost;
                        } else {
                            VaultTrace.println("  Refresh to do on cached document.");
                            VaultTrace.println("  Local  LastModTimestamp: <" + _dvLastModTimestamp + ">");
                            VaultTrace.println("  Remote LastModTimestamp: <" + nsdocumentmandattholder._dvLastModTimestamp + ">");
                            // Without an image, this object takes the remote ids, status,
                            // timestamps and descriptive fields, and its hex key is rebuilt from
                            // the new OId.
                            _svOId = VaultServices.seqToString(nsdocumentmandattholder._bvOId);
                            _OId = nsdocumentmandattholder._bvOId;
                            _EXTOId = nsdocumentmandattholder._bvEXTOId;
                            _nvStatus = nsdocumentmandattholder._nvStatus;
                            _dvCreationTimestamp = nsdocumentmandattholder._dvCreationTimestamp;
                            _dvLastModTimestamp = nsdocumentmandattholder._dvLastModTimestamp;

                            _svName = nsdocumentmandattholder._svName;
                            _svDescription = nsdocumentmandattholder._svDescription;
                            _svMimeType = nsdocumentmandattholder._svMimeType;
                            _svOriginalName = nsdocumentmandattholder._svOriginalName;
                            _svOriginalPath = nsdocumentmandattholder._svOriginalPath;
                            _svOriginalHost = nsdocumentmandattholder._svOriginalHost;
                        }

                        // This object's attached version OId and size are compared and updated
                        // here in both branches above.
                        String sOldAttDocVersOId = VaultServices.seqToString(_AttDocVersOId);

                        String sNewAttDocVersOId = VaultServices.seqToString(nsdocumentmandattholder._bvAttDocVersOId);

                        if (null != sOldAttDocVersOId) {
                            VaultTrace.println("  Local  AttDocVersOId: <" + sOldAttDocVersOId + ">");
                        }
                        if (null != sNewAttDocVersOId) {
                            VaultTrace.println("  Remote AttDocVersOId: <" + sNewAttDocVersOId + ">");
                        }

                        // The size follows the remote one only when the versions differ or one of
                        // them is missing. Example: same version OId keeps the local size even if
                        // the remote size differs.
                        if ((null == sOldAttDocVersOId) || (null == sNewAttDocVersOId) || (false == sOldAttDocVersOId.equals(sNewAttDocVersOId))) {
                            _nvSize = nsdocumentmandattholder._nvSize;
                        }

                        VaultTrace.println("  Local  document size: <" + _nvSize + ">");
                        VaultTrace.println("  Remote document size: <" + nsdocumentmandattholder._nvSize + ">");

                        // A one-entry table keyed by the hex OId is handed to the data source,
                        // with refresh off so the pushed document is not refreshed again, and
                        // refresh is switched back on in finally.
                        DocInDataSourceColl = new VSHTable();
                        DocInDataSourceColl.put(_svOId, this);

                        try {
                            vsuserSession.disableRefreshDocForCache();
                            ivsds = vsuserSession.getIVSDataSource();
                            // A document not yet in the database goes through prepareCREATEDDocs,
                            // an existing one through prepareUPDATEDDocs; the data source is
                            // committed either way.
                            if (false == ivsds.isDocInDB(_OId)) {
                                ivsds.prepareCREATEDDocs(vsuserSession.getAliasName(), DocInDataSourceColl);
                            } else {
                                ivsds.prepareUPDATEDDocs(vsuserSession.getAliasName(), DocInDataSourceColl);
                            }
                            DocInDataSourceColl = null;
                            ivsds.commit();

                            // A pending new image is then prepared and committed for this session
                            // without the prepared check, folding the refreshed values into this
                            // object.
                            if (null != this._VSDocumentNewImage) {
                                prepare(szDatabaseId, false);
                                commit(szDatabaseId, false);
                            }

                            // Connections are released one at a time until the data source reports
                            // none left.
                            while (true == ivsds.isDataSourceDBConnected()) {
                                VaultTrace.println("WARNING: DataSource connected to database.");
                                VaultTrace.println("  -->    Database connection release.");
                                ivsds.releaseDBConnection();
                            }

                        } finally {
                            vsuserSession.enableRefreshDocForCache();
                        }
                    }

                    // A modification still held by this session after the refresh is dropped: the
                    // document leaves the session's collection and the new image is discarded. The
                    // cast requires the session to be a VSUserSession.
                    if (true == _IsModified) {
                        VaultTrace.println("  Document already under modification or creation.");
                        if (true == szUserSessionOId.equals(_svModifyingUSOId)) {
                            VaultTrace.println("  The requesting UserSession is the modifying one.");
                            ((VSUserSession) vsuserSession).removeDocToUSColl(this, _OId, _VSDocumentNewImage._nvStatus);

                            _IsModified = false;
                            _VSDocumentNewImage = null;
                        } else {
                            VaultTrace.println("  The requesting UserSession is not the modifying one.");
                        }
                    }
                    return nsdocumentmandattholder;
                }
                // An unknown remote status is traced and the holder returned with nothing changed.
                default:
                    VaultTrace.println("ERROR: <VAULT_E_INVALIDSTATUS>: illegal document state.");
                    return nsdocumentmandattholder;
                }

                // A remote created or updated document is claimed for this session when no session
                // holds it, with a new image carrying the remote status, and the session's
                // collection is told about it.
                if (false == _IsModified) {
                    VaultTrace.println("  Document not already under modification.");
                    _svModifyingUSOId = szUserSessionOId;
                    _IsModified = true;
                    _VSDocumentNewImage = new VSDocument(this, true);
                    _VSDocumentNewImage._nvStatus = nsdocumentmandattholder._nvStatus;

                    vsuserSession.addDocToUSColl(this, _OId, _IsPersistent, _IsModified, _VSDocumentNewImage._nvStatus);
                }

                // The new image's last modification time is compared with the remote one: equal
                // returns the holder unchanged, local later returns null, and otherwise the remote
                // values, including the status, are written into the image.
                if ((null == _VSDocumentNewImage._dvLastModTimestamp) || (false == _VSDocumentNewImage._dvLastModTimestamp.equals(nsdocumentmandattholder._dvLastModTimestamp))) {
                    if (_VSDocumentNewImage._dvLastModTimestamp.after(nsdocumentmandattholder._dvLastModTimestamp)) {
                        VaultTrace.println("ERROR: TIMESTAMP CORRUPTED.");
                        VaultTrace.println("  Local  LastModTimestamp: <" + _VSDocumentNewImage._dvLastModTimestamp + ">");
                        VaultTrace.println("  Remote LastModTimestamp: <" + nsdocumentmandattholder._dvLastModTimestamp + ">");
                        return null;
                    }
                    VaultTrace.println("  Refresh to do on cached document.");
                    VaultTrace.println("  Local  LastModTimestamp: <" + _VSDocumentNewImage._dvLastModTimestamp + ">");
                    VaultTrace.println("  Remote LastModTimestamp: <" + nsdocumentmandattholder._dvLastModTimestamp + ">");
                    _VSDocumentNewImage._svOId = VaultServices.seqToString(nsdocumentmandattholder._bvOId);
                    _VSDocumentNewImage._OId = nsdocumentmandattholder._bvOId;
                    _VSDocumentNewImage._EXTOId = nsdocumentmandattholder._bvEXTOId;
                    _VSDocumentNewImage._nvStatus = nsdocumentmandattholder._nvStatus;
                    _VSDocumentNewImage._dvCreationTimestamp = nsdocumentmandattholder._dvCreationTimestamp;
                    _VSDocumentNewImage._dvLastModTimestamp = nsdocumentmandattholder._dvLastModTimestamp;

                    _VSDocumentNewImage._svName = nsdocumentmandattholder._svName;
                    _VSDocumentNewImage._svDescription = nsdocumentmandattholder._svDescription;
                    _VSDocumentNewImage._svMimeType = nsdocumentmandattholder._svMimeType;
                    _VSDocumentNewImage._svOriginalName = nsdocumentmandattholder._svOriginalName;
                    _VSDocumentNewImage._svOriginalPath = nsdocumentmandattholder._svOriginalPath;
                    _VSDocumentNewImage._svOriginalHost = nsdocumentmandattholder._svOriginalHost;
                } else {
                    VaultTrace.println("  Cached document uptodate.");
                    VaultTrace.println("  Local  LastModTimestamp: <" + _VSDocumentNewImage._dvLastModTimestamp + ">");
                    VaultTrace.println("  Remote LastModTimestamp: <" + nsdocumentmandattholder._dvLastModTimestamp + ">");
                    return nsdocumentmandattholder;
                }

                // The new image's size follows the remote one under the same version rule as for
                // committed documents.
                String sOldAttDocVersOId = VaultServices.seqToString(_VSDocumentNewImage._AttDocVersOId);

                String sNewAttDocVersOId = VaultServices.seqToString(nsdocumentmandattholder._bvAttDocVersOId);

                if (null != sOldAttDocVersOId) {
                    VaultTrace.println("  Local  AttDocVersOId: <" + sOldAttDocVersOId + ">");
                }
                if (null != sNewAttDocVersOId) {
                    VaultTrace.println("  Remote AttDocVersOId: <" + sNewAttDocVersOId + ">");
                }

                if ((null == sOldAttDocVersOId) || (null == sNewAttDocVersOId) || (false == sOldAttDocVersOId.equals(sNewAttDocVersOId))) {
                    _VSDocumentNewImage._nvSize = nsdocumentmandattholder._nvSize;
                }

                VaultTrace.println("  Local  document size: <" + _VSDocumentNewImage._nvSize + ">");
                VaultTrace.println("  Remote document size: <" + nsdocumentmandattholder._nvSize + ">");
            }

            return nsdocumentmandattholder;
        }

        catch (ENOVIVaultError e) {
            // Offline or missing-master errors are traced with their stack like any other, then
            // handled below instead of always propagating.
            VaultTrace.println("  ===========================================================");
            VaultTrace.println("  ERROR: VSDocument.refreshDocMetaData failed!");
            VaultTrace.println("  ERROR: ENOVIVaultError: <" + e.getMessage() + ">");
            VaultTrace.println("  -----------------------------------------------------------");
            e.printStackTrace(VaultTrace._ps);
            VaultTrace.println("  ===========================================================");

            // For VAULT_E_OFFLINE and VAULT_E_NOMASTER_REF refresh is disabled on the session and
            // the session is appended with insertAtTail to
            // VSCCommunityScout.m_VSCCommunityManager; any other error code is rethrown at once.
            if ((ENOVIVaultError.VAULT_E_OFFLINE == e.getCode()) || (ENOVIVaultError.VAULT_E_NOMASTER_REF == e.getCode())) {
                if (ENOVIVaultError.VAULT_E_OFFLINE == e.getCode()) {
                    VaultTrace.println("ERROR: <VAULT_E_OFFLINE>!!!");
                }
                if (ENOVIVaultError.VAULT_E_NOMASTER_REF == e.getCode()) {
                    VaultTrace.println("ERROR: <VAULT_E_NOMASTER_REF>!!!");
                }

                // **************************************************************
                // Mode disconnect
                // **************************************************************
                vsuserSession.disableRefreshDocForCache();

                // After queueing, an offline error ends the method quietly and a missing-master
                // error is rethrown just below.
                VSCCommunityScout.m_VSCCommunityManager.insertAtTail(vsuserSession);

            } else {
                throw e;
            }

            if (ENOVIVaultError.VAULT_E_NOMASTER_REF == e.getCode()) {
                throw e;
            }
        } finally {
            VaultTrace.endMethod("VSDocument::refreshDocMetaData(ENOVIDocMandAttHolder)");
        }
        // Reached only after an offline error; returns whatever holder had been fetched before the
        // failure, possibly null.
        return nsdocumentmandattholder;

    }

    // feature cache refresh
    public
        synchronized void refreshDocAttData(
            IVSUserSession               p_IVSUserSession,
            VSDocMandAttHolder           p_VSDocMandAttHolder
        ) throws ENOVIVaultError
    {
        // Replaces the cached content file when the remote attached version differs from the local
        // one or there is no local file. For a remote committed document this object gets the
        // remote version, size and a new file filled by copyToLocalFile; the cache size grows by
        // the file's kilobytes and the change is pushed through prepareUPDATEDDocs. Created or
        // updated documents get the same on the new image, whose previous working file is deleted
        // first. Deleted and unknown statuses change nothing.
        VaultTrace.beginMethod(
        "VSDocument::refreshDocAttData" +
        "(IVSUserSession, VSDocMandAttHolder)"
        );

        String                      l_svOldAttDocVersOId  =  null;
        String                      l_svNewAttDocVersOId  =  null;
        String                      l_sNewLocation        =  null;
        long                        l_nvFileSize          =  0L;
        long                        l_nvCacheSize         =  0L;
        long                        l_nvNewCacheSize      =  0L;
        String                      l_svCacheSize         =  null;
        String                      l_svNewCacheSize      =  null;
        ENOVIVaultDocument          l_ENOVIVaultDocument  =  null;

        File                        l_FileNewDocument     =  null;
        File                        l_FilePreviousDocument =  null;
        IVSDataSource               l_IVSDataSource       =  null;
        VSHTable                    l_IVSDocumentTable    =  null;
        ENOVIVaultProperties        l_IVaultProperties    =  null;

        try
        {
            p_IVSUserSession.isRefreshDocForCacheEnabled();

            // Statuses 3 and unknown values return at once, 4 returns at the end of its case, and
            // 1 or 2 continue after the switch.
            switch(p_VSDocMandAttHolder._nvStatus)
            {
                case 1: // CREATED
                    VaultTrace.println("  INFO: Doc status: <CREATED>.");
                    break;

                case 2: // UPDATED
                    VaultTrace.println("  INFO: Doc status: <UPDATED>.");
                    break;

                case 3: // DELETED
                    VaultTrace.println("  INFO: Doc status: <DELETED>.");
                    return;

                case 4: // COMMITTED
                    VaultTrace.println("  INFO: Doc status: <COMMITTED>.");

                    // Compares this object's attached version OId with the remote one.
                    l_svOldAttDocVersOId = VaultServices.seqToString(_AttDocVersOId);
                    l_svNewAttDocVersOId = VaultServices.seqToString(p_VSDocMandAttHolder._bvAttDocVersOId);

                    VaultTrace.println("  INFO: this._svLocation: <" + _svLocation + ">");

                    // Example: equal versions with a local file present leaves the content alone;
                    // a different version, or no local location at all, refreshes it.
                    if(
                    (
                        false == l_svOldAttDocVersOId.equals(l_svNewAttDocVersOId)
                    )
                    || (null == _svLocation)
                    )
                    {
                        VaultTrace.println("  Refresh to do on cached attached document.");
                        VaultTrace.println("  Local  AttDocVersOId: <" + l_svOldAttDocVersOId + ">");
                        VaultTrace.println("  Remote AttDocVersOId: <" + l_svNewAttDocVersOId + ">");

                        // The remote version and size are taken before the file is fetched, so the
                        // data source allocates a file for the new version.
                        this._AttDocVersOId =  p_VSDocMandAttHolder._bvAttDocVersOId;
                        this._nvSize        =  p_VSDocMandAttHolder._nvSize;

                        l_ENOVIVaultDocument =
                        p_IVSUserSession.getCachedUserSession()
                        .getDocument(_OId);
                        l_IVSDataSource =  p_IVSUserSession.getIVSDataSource();

                        l_IVaultProperties =  _IVSSession.getIVaultProperties();

                        // The data source allocates the file for the refreshed content with the
                        // refresh argument true; a null path means no storage location and only a
                        // trace follows.
                        l_sNewLocation = l_IVSDataSource.openWrite(
                                                                 p_IVSUserSession.getOId(),
                                                                 _nvSize,
                                                                 true, // refresh=true
                                                                 this,
                                                                 _svName,
                                                                 _svDescription,
                                                                 _svMimeType,
                                                                 _nvSize,
                                                                 _nvStatus,
                                                                 _AttDocVersOId,
                                                                 _svLocation
                        );

                        // The new path becomes this object's location and its content counts as
                        // modified, before the remote content is copied into it.
                        if(null != l_sNewLocation)
                        {
                            this._svLocation      =  l_sNewLocation;

                            this._IsAttDocModified =  true;

                            // The remote document's content is written to the new file.
                            l_ENOVIVaultDocument.copyToLocalFile(
                                                            l_sNewLocation,
                                                            false           // not a VaultCache document
                            );

                            if(null != l_sNewLocation)
                            {

                // Access time comes from the freshly written file; modification time only while
                // still 0 or negative.
                this._nvLastContentAccess =  FILEServices.getLastAccessTime(l_sNewLocation);

                if(0 >= this._nvLastContentModif)
                {
                this._nvLastContentModif  =  FILEServices.getLastModifTime(l_sNewLocation);
                }

                            } // if(null != l_sNewLocation)


                            //-------------------------------------------------------------//
                            //------------    Vault cache size context      ---------------//
                            //-------------------------------------------------------------//
                            l_FileNewDocument =  new File(l_sNewLocation);

                            // The new file's size is added to VaultServer_Cache_Size under the
                            // properties' monitor.
                            if(null != l_FileNewDocument)
                            {
                                synchronized(l_IVaultProperties)
                                {
                                    l_svCacheSize = l_IVaultProperties.getProperty("VaultServer_Cache_Size");

                                    if(null != l_svCacheSize)
                                    {
                                        l_nvCacheSize =  Long.parseLong(l_svCacheSize);
                                    }
                                    else
                                    {
                                        l_nvCacheSize = 0L;
                                    }

                                    // Kilobytes rounded up: a 3000-byte file adds (1023 + 3000) /
                                    // 1024 = 3.
                                    l_nvFileSize     = (1023L + l_FileNewDocument.length())/1024L;

                                    l_nvNewCacheSize = l_nvCacheSize + l_nvFileSize;
                                    l_svNewCacheSize = Long.toString(l_nvNewCacheSize);

                                    l_IVaultProperties.setProperty("VaultServer_Cache_Size", l_svNewCacheSize);
                                } // synchronized(l_IVaultProperties)

                                VaultTrace.println("  INFO: copied document size (kb): <" + l_nvFileSize    + ">");
                                VaultTrace.println("  INFO: new cache size       (kb): <" + l_svNewCacheSize + ">");

                            } // if(null != l_FileNewDocument)

                            l_FileNewDocument = null;

                            //-------------------------------------------------------------//
                            //----------     Updated Document list preparation     --------//
                            //-------------------------------------------------------------//
                            l_IVSDocumentTable   =  new VSHTable();
                            // A one-entry table keyed by the hex OId carries this document to the
                            // data source.
                            l_IVSDocumentTable.put(_svOId, this);

                            try
                            {
                                // Refresh is off while the data source is updated and committed,
                                // and the finally switches it back on even if they fail.
                                p_IVSUserSession.disableRefreshDocForCache();

                                l_IVSDataSource.prepareUPDATEDDocs
                                (p_IVSUserSession.getAliasName(),
                                l_IVSDocumentTable
                                );

                                l_IVSDocumentTable = null;

                                // Committed before the connections are released.
                                l_IVSDataSource.commit();

                                // Connections are released one at a time until the data source
                                // reports none left.
                                while(true == l_IVSDataSource.isDataSourceDBConnected())
                                {
                                    VaultTrace.println("WARNING: DataSource connected to database.");
                                    VaultTrace.println("  -->    Database connection release.");

                                    l_IVSDataSource.releaseDBConnection();

                                } // while(l_IVSDataSource.isDataSourceDBConnected())
                            } // try
                            finally
                            {
                                //-------------------------------------------------------------//
                                //--                 Cache refresh enabled                   --//
                                //-------------------------------------------------------------//
                                p_IVSUserSession.enableRefreshDocForCache();
                            } // finally

                            l_IVSDataSource    =   null;
                        }
                        else
                        { // if(null != l_sNewLocation)
                            VaultTrace.println("  INFO: No Document Storage location.");

                        }

                    }
                    else
                    {
                        VaultTrace.println("  Cached attached document uptodate.");
                        VaultTrace.println("  Local  AttDocVersOId: <" + l_svOldAttDocVersOId + ">");
                        VaultTrace.println("  Remote AttDocVersOId: <" + l_svNewAttDocVersOId + ">");

                    } // if(false == l_svOldAttDocVersOId.equals(l_svNewAttDocVersOId))

                return;  // case COMMITTED

                default:
                    VaultTrace.println("ERROR: <VAULT_E_INVALIDSTATUS>: illegal document state.");
                return;

            } // switch(p_VSDocMandAttHolder._nvStatus)

            //-------------------------------------------------------------//
            //--   CREATED or UPDATED document: refresh of the new image  --//
            //-------------------------------------------------------------//
            l_svOldAttDocVersOId = VaultServices.seqToString(_VSDocumentNewImage._AttDocVersOId);
            // Only statuses 1 and 2 reach here; the new image must exist, which refreshDocMetaData
            // ensures by claiming the document for these statuses.
            l_svNewAttDocVersOId = VaultServices.seqToString(p_VSDocMandAttHolder._bvAttDocVersOId);

            VaultTrace.println("  INFO: this._VSDocumentNewImage._svLocation: <" + _VSDocumentNewImage._svLocation + ">");

            // Same rule as for committed documents, applied to the new image's version and
            // location.
            if(
            (
                false == l_svOldAttDocVersOId.equals(l_svNewAttDocVersOId)
            )
            || (null == _VSDocumentNewImage._svLocation)
            )
            {
                VaultTrace.println("  Refresh to do on cached attached document.");
                VaultTrace.println("  Local  AttDocVersOId: <" + l_svOldAttDocVersOId + ">");
                VaultTrace.println("  Remote AttDocVersOId: <" + l_svNewAttDocVersOId + ">");

                // The remote version and size are given to the new image before the data source
                // allocates its file.
                _VSDocumentNewImage._AttDocVersOId =  p_VSDocMandAttHolder._bvAttDocVersOId;
                _VSDocumentNewImage._nvSize        =  p_VSDocMandAttHolder._nvSize;

                l_ENOVIVaultDocument =
                p_IVSUserSession.getCachedUserSession()
                .getDocument(_OId);
                l_IVSDataSource =  p_IVSUserSession.getIVSDataSource();

                l_IVaultProperties =  _IVSSession.getIVaultProperties();

                // The data source allocates the file with the new image's fields and the refresh
                // argument true.
                l_sNewLocation = l_IVSDataSource.openWrite(
                                                         p_IVSUserSession.getOId(),
                                                         _VSDocumentNewImage._nvSize,
                                                         true, // refresh=true
                                                         this,
                                                         _VSDocumentNewImage._svName,
                                                         _VSDocumentNewImage._svDescription,
                                                         _VSDocumentNewImage._svMimeType,
                                                         _VSDocumentNewImage._nvSize,
                                                         _VSDocumentNewImage._nvStatus,
                                                         _VSDocumentNewImage._AttDocVersOId,
                                                         _VSDocumentNewImage._svLocation
                );

                if(null != l_sNewLocation)
                {
                    // A previous working file of the image, other than the committed one, is
                    // deleted and its kilobytes subtracted from the cache size; the committed file
                    // is left in place.
                    if(null != _VSDocumentNewImage._svLocation
                    && (null == _svLocation
                        || (null != _svLocation
                            && false == _VSDocumentNewImage._svLocation.equals(_svLocation)))
                    )
                    {
                        VaultTrace.println("  INFO: remove previous change done by this user.");
                        VaultTrace.println("  File to remove location: <" + _VSDocumentNewImage._svLocation + ">");

                        l_FilePreviousDocument =  new File(_VSDocumentNewImage._svLocation);

                        if(null != l_FilePreviousDocument)
                        {
                            synchronized(l_IVaultProperties)
                            {
                                l_svCacheSize = l_IVaultProperties.getProperty("VaultServer_Cache_Size");

                                if(null != l_svCacheSize)
                                {
                                    l_nvCacheSize =  Long.parseLong(l_svCacheSize);
                                }
                                else
                                {
                                    l_nvCacheSize = 0L;
                                }

                                // Kilobytes rounded up, as for the added file: a 1025-byte file
                                // subtracts 2.
                                l_nvFileSize     = (1023L + l_FilePreviousDocument.length())/1024L;

                                l_nvNewCacheSize = l_nvCacheSize - l_nvFileSize;
                                l_svNewCacheSize = Long.toString(l_nvNewCacheSize);

                                l_IVaultProperties.setProperty("VaultServer_Cache_Size", l_svNewCacheSize);
                            } // synchronized(l_IVaultProperties)

                            VaultTrace.println("  INFO: previous document size (kb): <" + l_nvFileSize    + ">");
                            VaultTrace.println("  INFO: new cache size         (kb): <" + l_svNewCacheSize + ">");

                            // The file is deleted after the size bookkeeping, and the image's
                            // location is cleared right after.
                            l_FilePreviousDocument.delete();

                        } // if(null != l_FilePreviousDocument)

                        l_FilePreviousDocument = null;

                        _VSDocumentNewImage._svLocation = null;
                    }

                    VaultTrace.println("  INFO: Document Storage location updated.");

                    // The new path becomes the image's location and its content counts as
                    // modified.
                    _VSDocumentNewImage._svLocation      =  l_sNewLocation;

                    _VSDocumentNewImage._IsAttDocModified =  true;

                    // The remote content is written to the new file.
                    l_ENOVIVaultDocument.copyToLocalFile(
                                                    l_sNewLocation,
                                                    false           // not a VaultCache document
                    );

                    if(null != l_sNewLocation)
                    {
                        _VSDocumentNewImage._nvLastContentAccess =  FILEServices.getLastAccessTime(l_sNewLocation);

                        if(0 >= this._nvLastContentModif)
                        {
                            _VSDocumentNewImage._nvLastContentModif  =  FILEServices.getLastModifTime(l_sNewLocation);
                        }

                    } // if(null != l_sNewLocation)

                    //-------------------------------------------------------------//
                    //------------    Vault cache size context      ---------------//
                    //-------------------------------------------------------------//
                    l_FileNewDocument =  new File(l_sNewLocation);

                    // The new file's kilobytes are added to the cache size the same way as for
                    // committed documents.
                    if(null != l_FileNewDocument)
                    {
                        synchronized(l_IVaultProperties)
                        {
                            l_svCacheSize = l_IVaultProperties.getProperty("VaultServer_Cache_Size");

                            if(null != l_svCacheSize)
                            {
                                l_nvCacheSize =  Long.parseLong(l_svCacheSize);
                            }
                            else
                            {
                                l_nvCacheSize = 0L;
                            }

                            l_nvFileSize     = (1023L + l_FileNewDocument.length())/1024L;

                            l_nvNewCacheSize = l_nvCacheSize + l_nvFileSize;
                            l_svNewCacheSize = Long.toString(l_nvNewCacheSize);

                            l_IVaultProperties.setProperty("VaultServer_Cache_Size", l_svNewCacheSize);
                        } // synchronized(l_IVaultProperties)

                        VaultTrace.println("  INFO: copied document size (kb): <" + l_nvFileSize    + ">");
                        VaultTrace.println("  INFO: new cache size       (kb): <" + l_svNewCacheSize + ">");

                    } // if(null != l_FileNewDocument)

                    l_FileNewDocument = null;
                }
                else
                { // if(null != l_sNewLocation)
                    VaultTrace.println("  INFO: No Document Storage location.");

                }

            }
            else
            {
                VaultTrace.println("  Cached attached document uptodate.");
                VaultTrace.println("  Local  AttDocVersOId: <" + l_svOldAttDocVersOId + ">");
                VaultTrace.println("  Remote AttDocVersOId: <" + l_svNewAttDocVersOId + ">");

            } // if(false == l_svOldAttDocVersOId.equals(l_svNewAttDocVersOId))

        }
        catch (ENOVIVaultError eENOVIVaultError)
        {
            // Same error handling as refreshDocMetaData: offline and missing-master errors disable
            // refresh and queue the session, other errors propagate.
            VaultTrace.println("  ===========================================================");
            VaultTrace.println("  ERROR: VSDocument.refreshDocMetaData failed!");
            VaultTrace.println("  ERROR: ENOVIVaultError: <" + eENOVIVaultError.getMessage() + ">");
            VaultTrace.println("  -----------------------------------------------------------");
            eENOVIVaultError.printStackTrace(VaultTrace._ps);
            VaultTrace.println("  ===========================================================");

            // Offline ends the method quietly after queueing the session; missing master is
            // rethrown after queueing.
            if(
               (ENOVIVaultError.VAULT_E_OFFLINE       == eENOVIVaultError.getCode())
            || (ENOVIVaultError.VAULT_E_NOMASTER_REF == eENOVIVaultError.getCode())
            )
            {
                if(ENOVIVaultError.VAULT_E_OFFLINE       == eENOVIVaultError.getCode())
                {
                    VaultTrace.println("ERROR: <VAULT_E_OFFLINE>!!!");
                }

                if(ENOVIVaultError.VAULT_E_NOMASTER_REF == eENOVIVaultError.getCode())
                {
                    VaultTrace.println("ERROR: <VAULT_E_NOMASTER_REF>!!!");
                }

                p_IVSUserSession.disableRefreshDocForCache();

                // Put the p_IVSUserSession object ONLY into VSCCommunityManager
                VSCCommunityScout.m_VSCCommunityManager.insertAtTail(
                                                        p_IVSUserSession
                );

                // Rethrown only after refresh has been disabled and the session queued.
                if(ENOVIVaultError.VAULT_E_NOMASTER_REF == eENOVIVaultError.getCode())
                {
                    throw eENOVIVaultError;
                }
            } // if(...)
            else
            {
                throw eENOVIVaultError;
            }// else
        }
        finally
        {
            VaultTrace.endMethod(
            "VSDocument::refreshDocAttData" +
            "(IVSUserSession, ENOVIDocMandAttHolder)"
            );

        } // end finally

    } // end public void VSDocument::refreshDocAttData(...)

    public
        boolean isDB2DATALINKUsed(
        )throws ENOVIVaultError
    {
        // Reads VaultServer_DB2DATALINK on every call, so a change of the property takes effect at
        // once.
        ENOVIVaultProperties  l_IVaultProperties = _IVSSession.getIVaultProperties();

        String  l_sDB2DATALINK = l_IVaultProperties.getProperty("VaultServer_DB2DATALINK");

        // A missing property is written back as "false", so later calls find it set.
        if (l_sDB2DATALINK == null)
        {
            l_sDB2DATALINK ="false";

            l_IVaultProperties.setProperty("VaultServer_DB2DATALINK", l_sDB2DATALINK);

        }// if l_sDB2DATALINK == null

        // Only the exact string "true" turns DataLink mode on; "TRUE" does not.
        if( "true".equals(l_sDB2DATALINK))
        {
            VaultTrace.println("  DATALINK mode: <true>");
            return true;
        }

        return false;

    } // isDB2DATALINKUsed(...)

    public synchronized
        long getLCM(byte[] p_bArrayID
    )    throws ENOVIVaultError
    {
        // Modification time of the session view's file as returned by FILEServices, or 0 when the
        // view has no location.
        VaultTrace.beginMethod("VSDocument::getLCM");

        long  l_nvLastModifTime   =  0L;
        VSDocument l_VSDocument   =  null;

        try
        {
            // The view lookup may refresh cached metadata on a cache server, as any read-view call
            // does.
            l_VSDocument =  this.getReadObjectView(p_bArrayID);

            if(null != l_VSDocument._svLocation)
            {
                l_nvLastModifTime =
                FILEServices.getLastModifTime(l_VSDocument._svLocation);
            }
        }
        finally
        {
            VaultTrace.endMethod("VSDocument::getLCM");
        }

        return l_nvLastModifTime;

    }// synchronized long getLCM(byte[] p_bArrayID)

    public
        synchronized boolean isDocMetaDataUpToDate(byte[] p_bArrayID
    )    throws ENOVIVaultError
    {

        // Runs isNSDocMetaDataUpToDate under this object's monitor.
        boolean l_bIsUpToDate =  false;
        VaultTrace.beginMethod("VSDocument::isDocMetaDataUpToDate");

        try
        {
            l_bIsUpToDate = isNSDocMetaDataUpToDate(p_bArrayID);

        }
        finally
        {
            VaultTrace.endMethod("VSDocument::isDocMetaDataUpToDate");
        }

        return l_bIsUpToDate;

    } // end synchronized boolean VSDocument::isDocMetaDataUpToDate(byte[] p_bArrayID)

    public
        boolean isNSDocMetaDataUpToDate(byte[] p_bArrayID
    )   throws ENOVIVaultError
    {
        // Decides whether a session's view can be served without asking the remote document: the
        // modifier's new image is current once it has been opened, a stored before image is
        // current, and other cases need a refresh. A committed, persistent, unmodified document
        // with a version OId and a location also counts as current when it is immutable or the
        // session reports "*" as not versionable, and it is then made immutable.
        VaultTrace.beginMethod("VSDocument::" + "isNSDocMetaDataUpToDate");

        boolean   l_bIsUpToDate      =  false;
        VSDocument l_VSDocument      =  null;
        String    l_svHKey           =  null;

        try
        {
            l_svHKey = VaultServices.seqToString(p_bArrayID);

            // The modifier is judged on its new image's open flag, and its before images are not
            // consulted.
            if(true == this._IsModified)
            {
                VaultTrace.println("  document already under modification or creation.");

                if(true == l_svHKey.equals(this._svModifyingUSOId))
                {
                    VaultTrace.println("  The requesting UserSession is the modifying one.");
                    // Example: the modifier before any open needs a refresh; after an open it does
                    // not.
                    if(true == this._VSDocumentNewImage._bIsOpen)
                    {
                        VaultTrace.println("  open already done --> no refresh to do.");
                        l_bIsUpToDate =  true;

                    } // if(true == _VSDocumentNewImage._bIsOpen)
                    else
                    {
                        VaultTrace.println("  no open read done --> refresh to do.");
                        l_bIsUpToDate =  false;

                    } // else of if(true == _VSDocumentNewImage._bIsOpen)

                    l_VSDocument =  this._VSDocumentNewImage;
                }
                else
                {
                    VaultTrace.println("  The requesting UserSession is not the modifying one.");

                } // else of if(l_svHKey.equals(this._svModifyingUSOId))

            } // end if(true == this._IsModified)

            // Non-modifying sessions, and all sessions when no modification is pending, are judged
            // on whether a before image exists.
            if(null == l_VSDocument)
            {
                l_VSDocument =
                (VSDocument)_IVSDocumentBeforeImage.get(l_svHKey);
                if(null == l_VSDocument)
                {
                    VaultTrace.println("  no before image ----> refresh to do.");
                    l_bIsUpToDate =  false;

                } // if(null == l_VSDocument)
                else
                {
                    VaultTrace.println("  before image found " + "----> no refresh to do.");
                    l_bIsUpToDate =  true;

                } // else of if(null == l_VSDocument)

            } // end if(null = l_VSDocument)

            // This override can turn a false answer into true for an unmodified committed
            // document, whatever the before-image check said.
            if(false     == this._IsModified
            && true      == this._IsPersistent
            && 4         ==  this._nvStatus     // COMMITTED
            && null      != this._AttDocVersOId
            && null      != this._svLocation
            )
            {
                VaultTrace.println("  Vault Document COMMITTED with MimeType: " + this._svMimeType);

                // Either an already immutable document or a "*" mime type reported as not
                // versionable counts as never updated.
                if(false == this.isMutable()
                || this._IVSSession.isMimeTypeNotVersionable(VSDocument._msvStart)
                )
                {
                    VaultTrace.println("  Vault Document never updated ----> no refresh to do.");
                    l_bIsUpToDate =  true;
                    // disableMutability still leaves the document mutable when
                    // VaultServer_AlwaysMutableDoc is "true"; the answer stays true either way.
                    this.disableMutability();
                }

            } // end if(fills of conditions)

        } // end try
        finally
        {
            VaultTrace.endMethod("VSDocument::" + "isNSDocMetaDataUpToDate");
        } // end finally

        return l_bIsUpToDate;

    } // end boolean VSDocument::isNSDocMetaDataUpToDate(byte[] p_bArrayID)

    public
        synchronized boolean isDocContentUpToDate(
            byte[] p_bArrayID
    )    throws ENOVIVaultError
    {
        // On a standard server content is always current. On a cache server metadata is refreshed
        // when refresh is enabled, then the remote attached version OId is compared with the local
        // one: this object's for a committed document, the new image's for a created or updated
        // one. A differing version or missing local file means not current; a deleted document
        // counts as current.
        VaultTrace.beginMethod("VSDocument::isDocContentUpToDate");

        IVSUserSession            l_IVSUserSession =   null;

        boolean                   l_bIsUpToDate    =    false;

        VSDocMandAttHolder          l_VSDocMandAttHolder =  null;
        try
        {
            // The session is looked up with no null test, so the OId has to name a known user
            // session.
            l_IVSUserSession =
            ((IVSUserSessionFactory)_IVSSession).getIVSUserSession(p_bArrayID);

            //----------------------------------------------------------------//
            //--     Check if the referenced USO is VaultCache documents    --//
            //----------------------------------------------------------------//
            if(false                     ==  l_IVSUserSession.isVaultCacheServer())
            {
                // Standard documents have no remote copy to compare with, so they count as
                // current.
                VaultTrace.println("  INFO: It is a standard Vault document.");

                l_bIsUpToDate          =   true;

            }
            else
            {
                VaultTrace.println("  INFO: It is a VaultCache document.");
                // A cache document starts as not current, which is also the answer when refresh is
                // disabled.
                l_bIsUpToDate          =   false;

                // refreshDocMetaData returns null when refresh is disabled, when metadata is
                // judged up to date or on a timestamp conflict; each of these gives false here.
                if(l_IVSUserSession.isRefreshDocForCacheEnabled())
                {
                    VaultTrace.println("  INFO: Cache refresh enabled.");

                    l_VSDocMandAttHolder =
                         this.refreshDocMetaData(l_IVSUserSession);

                } // if(l_IVSUserSession.isRefreshDocForCacheEnabled())
                else
                {
                    VaultTrace.println("  INFO: Cache refresh disabled.");

                } // else of if(l_IVSUserSession.isRefreshDocForCacheEnabled())

                // With a holder, the remote status decides what is compared.
                if(null              != l_VSDocMandAttHolder)
                {
                    switch(l_VSDocMandAttHolder._nvStatus)
                    {
                        case 1: // CREATED
                            VaultTrace.println("  INFO: Doc status: <CREATED>.");
                            break;

                        case 2: // UPDATED
                            VaultTrace.println("  INFO: Doc status: <UPDATED>.");
                            break;

                        // A deleted remote document has no content to compare, so it counts as
                        // current.
                        case 3: // DELETED
                            VaultTrace.println("  INFO: Doc status: <DELETED>.");

                            l_bIsUpToDate =  true;

                        return l_bIsUpToDate;

                        case 4: // COMMITTED
                        {
                            VaultTrace.println("  INFO: Doc status: <COMMITTED>.");

                            // Committed documents are compared on this object's version OId and
                            // location.
                            String  l_svOldAttDocVersOId =
                            VaultServices.seqToString(_AttDocVersOId);
                            String  l_svNewAttDocVersOId =
                            VaultServices.seqToString(
                            l_VSDocMandAttHolder._bvAttDocVersOId
                            );

                            VaultTrace.println("  INFO: this._svLocation: <" + _svLocation + ">");

                            // Example: equal versions with a local file gives true; a different
                            // version or no local location gives false.
                            if(
                                (
                                 false ==
                                  l_svOldAttDocVersOId.equals(l_svNewAttDocVersOId)
                                )
                            || (null  == _svLocation)
                            )
                            {
                                VaultTrace.println("  Refresh to do on cached attached document.");
                                VaultTrace.println("  Local  AttDocVersOId: <" + l_svOldAttDocVersOId + ">");
                                VaultTrace.println("  Remote AttDocVersOId: <" + l_svNewAttDocVersOId + ">");

                                l_bIsUpToDate =  false;

                            } // if(...)
                            else
                            {
                                VaultTrace.println("  Cached attached document uptodate.");
                                VaultTrace.println("  Local  AttDocVersOId: <" + l_svOldAttDocVersOId + ">");
                                VaultTrace.println("  Remote AttDocVersOId: <" + l_svNewAttDocVersOId + ">");

                                l_bIsUpToDate =  true;

                            }

                        }// case COMMITTED

                        return l_bIsUpToDate;

                        // An unknown remote status counts as not current.
                        default:
                            VaultTrace.println("ERROR: <VAULT_E_INVALIDSTATUS>: illegal document state.");

                            l_bIsUpToDate =  false;

                        return l_bIsUpToDate;

                    } // switch(l_VSDocMandAttHolder._nvStatus)

                    //----------------------------------------------------------------//
                    //--   CREATED or UPDATED document: check of the new image      --//
                    //----------------------------------------------------------------//
                    String  l_svOldAttDocVersOId =
                    VaultServices.seqToString(_VSDocumentNewImage._AttDocVersOId);
                    // Statuses 1 and 2 compare the new image, which refreshDocMetaData claims for
                    // these statuses.
                    String  l_svNewAttDocVersOId =
                    VaultServices.seqToString(
                    l_VSDocMandAttHolder._bvAttDocVersOId
                    );

                    VaultTrace.println("  INFO: this._VSDocumentNewImage._svLocation: <" + _VSDocumentNewImage._svLocation + ">");

                    // Same rule as for committed documents, applied to the new image's version and
                    // location.
                    if(
                        (
                         false ==
                          l_svOldAttDocVersOId.equals(l_svNewAttDocVersOId)
                        )
                    || (null  == _VSDocumentNewImage._svLocation)
                    )
                    {
                        VaultTrace.println("  Refresh to do on cached attached document.");
                        VaultTrace.println("  Local  AttDocVersOId: <" + l_svOldAttDocVersOId + ">");
                        VaultTrace.println("  Remote AttDocVersOId: <" + l_svNewAttDocVersOId + ">");

                        l_bIsUpToDate =  false;

                    } // if(...)
                    else
                    {
                        VaultTrace.println("  Cached attached document uptodate.");
                        VaultTrace.println("  Local  AttDocVersOId: <" + l_svOldAttDocVersOId + ">");
                        VaultTrace.println("  Remote AttDocVersOId: <" + l_svNewAttDocVersOId + ">");

                        l_bIsUpToDate =  true;

                    }

                } // if(null              != l_VSDocMandAttHolder)
                else
                {
                    // A null holder leaves the answer false.
                    VaultTrace.println("  WARNING: l_VSDocMandAttHolder == null.");

                } // else of if(null              != l_VSDocMandAttHolder)

            } // if(false                     ==  l_IVSUserSession.isVaultCacheServer())

        } // end try

        finally
        {
            VaultTrace.endMethod("VSDocument::isDocContentUpToDate");

        } // end finally

        return l_bIsUpToDate;

    } // end public synchronized boolean VSDocument::isDocContentUpToDate(byte[] p_bArrayID)


  /**
   * Checks whether the content of the document located on Vault Client local
   * file system is up to date.
   * 
   * @param documentOID
   *          The document OID used to get the user session.
   * @param iENOVIDocMandAttHolder
   *          The document mandatory attributes holder.
   * @return <b>true</b> if the content of the document is up to date, otherwise 
  <b>false</b>.
   **/
  public synchronized boolean isDocContentUpToDate(byte[] documentOID, ENOVIDocMandAttHolder iENOVIDocMandAttHolder)
        throws ENOVIVaultError
  {
    // Same version comparison as the one-argument form but against a holder supplied by the
    // caller, with no refresh: statuses 1 and 2 compare the new image, 4 this object, 3 counts as
    // current, and unknown statuses or a null holder count as not current.
    final String svMethodName = "VSDocument::isDocContentUpToDate(ENOVIDocMandAttHolder)";
    VaultTrace.beginMethod(svMethodName);

    boolean bContentAttDoc = true;

    String svLocalAttachedDocumentVersionOid = null;
    String svRemoteAttachedDocumentVersionOid = null;

    try
    {
      // Check if this document is a Vault Cache document

      IVSUserSessionFactory VSUserSessionFactory = ((IVSUserSessionFactory) _IVSSession);
      // The first argument is used as a user session OId for the lookup; a standard server answers
      // true without looking at the holder.
      IVSUserSession aIVSUserSession = VSUserSessionFactory
            .getIVSUserSession(documentOID);

        if (true == aIVSUserSession.isVaultCacheServer())
      {
        VaultTrace.println("  INFO: It is a VaultCache document.");

        // A null holder on a cache server gives false.
        if (null == iENOVIDocMandAttHolder)
        {
            VaultTrace
              .println("  WARNING: iENOVIDocMandAttHolder == null.");
            bContentAttDoc = false;
          }
        else
        {
          // Status 1 falls through into the status 2 block, so created and updated documents are
          // both compared on the new image.
          switch (iENOVIDocMandAttHolder._nvStatus)
          {
            case 1: // CREATED
              {
                VaultTrace.println("  INFO: Doc status: <CREATED>.");
                // NO BREAK to the next case (UPDATED)
              }
            case 2: // UPDATED
              {
                // Only the trace line depends on the status here; the comparison below is the same
                // for 1 and 2.
                if(2 == iENOVIDocMandAttHolder._nvStatus)
                {
                  VaultTrace.println("  INFO: Doc status: <UPDATED>.");
                }

                svLocalAttachedDocumentVersionOid = VaultServices.seqToString(_VSDocumentNewImage._AttDocVersOId);
                svRemoteAttachedDocumentVersionOid = VaultServices.seqToString(iENOVIDocMandAttHolder._bvAttDocVersOId);

                // debug
                VaultTrace.println("  INFO: this._VSDocumentNewImage._svLocation: <" + _VSDocumentNewImage._svLocation + ">");

                // Current means equal versions and a local file for the new image. Example: same
                // version but no location gives false.
                if (true == svLocalAttachedDocumentVersionOid.equals(svRemoteAttachedDocumentVersionOid)
                      && (null != _VSDocumentNewImage._svLocation))
                {
                  VaultTrace.println("  Cached attached document uptodate.");
                  VaultTrace.println("  Local  AttDocVersOId: <"
                        + svLocalAttachedDocumentVersionOid + ">");
                  VaultTrace.println("  Remote AttDocVersOId: <"
                        + svRemoteAttachedDocumentVersionOid + ">");

                }
                else
                {
                  VaultTrace
                        .println("  Refresh to do on cached attached document.");
                  bContentAttDoc = false;

                  VaultTrace.println("  Local  AttDocVersOId: <"
                        + svLocalAttachedDocumentVersionOid + ">");
                  VaultTrace.println("  Remote AttDocVersOId: <"
                        + svRemoteAttachedDocumentVersionOid + ">");
                }

                break;
              }
            // Committed documents are compared on this object's version and location.
            case 4: // COMMITTED
              {
                VaultTrace.println("  INFO: Doc status: <COMMITTED>.");

                // Compare latest AttDocVersOId attached to Document.
                svLocalAttachedDocumentVersionOid = VaultServices.seqToString(_AttDocVersOId);
                svRemoteAttachedDocumentVersionOid = VaultServices.seqToString(iENOVIDocMandAttHolder._bvAttDocVersOId);

                // debug
                VaultTrace
                  .println("  INFO: this._svLocation: <" + _svLocation + ">");

                // Current means equal versions and a committed local file.
                if (true == svLocalAttachedDocumentVersionOid
                        .equals(svRemoteAttachedDocumentVersionOid)
                      && (null != _svLocation))
                {
                  VaultTrace.println("  Cached attached document uptodate.");
                  VaultTrace.println("  Local  AttDocVersOId: <"
                        + svLocalAttachedDocumentVersionOid + ">");
                  VaultTrace.println("  Remote AttDocVersOId: <"
                        + svRemoteAttachedDocumentVersionOid + ">");

                }
                else
                {
                  VaultTrace
                        .println("  Refresh to do on cached attached document.");
                  bContentAttDoc = false;

                  VaultTrace.println("  Local  AttDocVersOId: <"
                        + svLocalAttachedDocumentVersionOid + ">");
                  VaultTrace.println("  Remote AttDocVersOId: <"
                        + svRemoteAttachedDocumentVersionOid + ">");
                }

                break;
              }
            // A deleted document keeps the default true.
            case 3: // DELETED
              {
                VaultTrace.println("  INFO: Doc status: <DELETED>.");
                break;
              }
            // Any status outside 1..4 gives false.
            default:
              {
                VaultTrace
                      .println("ERROR: <VAULT_E_INVALIDSTATUS>: illegal document state.");
                bContentAttDoc = false;
              }
          }
        }
      }
      else
      {
        VaultTrace.println("  INFO: It is a standard Vault document.");
      }
    }
    finally
      {
      VaultTrace.endMethod("VSDocument::isDocContentUpToDate");
    }
    // Defaults to true, so a standard server always answers true.
    return bContentAttDoc;
  }

  /**
   * Returns a IVSSession to the documents.
   * 
   * @return a IVSSession to the document.
   **/
  public IVSSession getVSSession()
  {
    return _IVSSession;
  }

  /**
   * Increase the number of pending open read requests.
   */
  public void increaseOpenReadCount()
  {
    // Counts nested read opens on one view; close clears the open flags of a read view only once
    // this count is back at zero.
    _nvOpenReadCount++;
  }

  /**
   * Decrease the number of pending open read requests.
   */
  public void decreaseOpenReadCount()
  {
    // Never drops below zero, so an extra close leaves the count at 0.
    if (_nvOpenReadCount > 0)
    {
      _nvOpenReadCount--;
    }
  }

  /**
   * Returns the number of pending open read requests.
   */
  public int getOpenReadCount()
  {
    // The count of the view it is called on; each image and before image keeps its own.
    return _nvOpenReadCount;
  }
}
 // End class VSDocument
 // End of VSDocument class
 // end public class VSDocument
