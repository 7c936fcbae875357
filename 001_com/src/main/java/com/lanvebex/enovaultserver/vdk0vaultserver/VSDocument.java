package com.lanvebex.enovaultserver.vdk0vaultserver;

import com.lanvebex.enovaultclientjava.vdk0vaultclient.ENOVIVaultError;
import com.lanvebex.enovaultclientjava.vdk0vaultclient.VaultServices;
import com.lanvebex.enovaultclientjava.vdk0vaultclient.VaultTimestamp;
import com.lanvebex.enovaultclientjava.vdk0vaultclient.VaultTrace;
import java.util.Enumeration;

public class VSDocument
  implements IVSDocument
{
  public static int SHARED_LOCK = 1;

  public static int EX_LOCK = 2;

  public static int CACHE_LOCK = 3;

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

  protected String _svOId = null;

  protected byte[] _OId = null;

  protected byte[] _VersOId = null;

  protected byte[] _AttDocVersOId = null;

  protected byte[] _EXTOId = null;

  protected int _nvStatus = -1;

  protected int _nvLockStatus = -1;

  protected VaultTimestamp _dvCreationTimestamp = null;

  protected VaultTimestamp _dvLastModTimestamp = null;

  // Document Meta Data Mapping (local attributes)

  protected String _svName = null;	//  1

  protected String _svDescription = null;	//  2

  protected String _svMimeType = null;	//  3

  protected String _svLocation = null;	//  4

  protected int _nvSize = 0;	//  5

  protected String _svOriginalName = null;	//  6

  protected String _svOriginalPath = null;	//  7

  protected String _svOriginalHost = null;	//  8

  protected long _nvLastContentAccess = 0;	//  9
  protected long _nvLastContentModif = 0;

  protected boolean _isDB2DLFile = false;

  protected String _svDB2DLLocation = null;

  protected IVSSession _IVSSession = null;

  // ****************************************************
  // variables used for internal management (transaction)
  // ****************************************************
  protected boolean _IsPersistent = false;

  protected boolean _IsNotMutable = false;

  protected boolean _IsModified = false;

  protected boolean _IsAttDocModified = false;

  protected String _svModifyingUSOId = null;

  protected VSDocument _VSDocumentNewImage = null;

  protected boolean _bIsOpen = false;

  protected boolean _bIsOpenRead = false;

  protected int _nvOpenReadCount = 0;

  protected boolean _bIsOpenWrite = false;

  protected boolean _IsDeletedExcept = true;

  protected Object _DSObject = null;

  protected VSServerRef _VSServerRef = null;

  protected VSDocResa _VSDocResa = null;

  // user sessions working on this document, keyed by user session id
  protected VSHTable _AllIVSUserSessionOnDoc = null;

  // user sessions reading on a before image
  protected VSHTable _IVSUSInReadOnBeforeImage = null;

  // user sessions whose last open read is done
  protected VSHTable _IVSUSLastOpenReadDone = null;

  // before images of this document, keyed by user session id
  protected VSHTable _IVSDocumentBeforeImage = null;

  public VSDocument ()
  {
    VaultTrace.beginMethod ("VSDocument::VSDocument()");
    VaultTrace.endMethod ("VSDocument::VSDocument()");
  }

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

      // These four tables are created only if still null, so a document built through the copy
      // constructor never gets them; only this constructor sets them up.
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
      _svOId = VaultServices.seqToString (_OId);

      // The external id is copied, not shared, so later changes to the caller's array do not reach
      // this document; a null id stays null.
      _EXTOId = null;

      if (null != EXTOId)
      {
        _EXTOId = new byte[EXTOId.length];
        System.arraycopy (EXTOId, 0, _EXTOId, 0, EXTOId.length);
      }

      // Assumes _OId holds at least 16 bytes; a shorter id makes arraycopy throw before any
      // attribute is set.
      _VersOId = new byte[16];
      System.arraycopy (_OId, 0, _VersOId, 0, 16);

      if (null != svLocation)
      {
        VaultTrace.println ("  INFO Document location: <" + svLocation + ">");

        // A location without the ".Vault" suffix carries no attached document version id, so the
        // first 16 bytes of the document id stand in for it.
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
          // For a location ending in ".Vault", the 32 characters that end 6 before the end are
          // taken, so the location must be at least 38 characters long or substring throws; for a
          // location of length 100 the id is characters 62 to 93.
          String svTMP = svLocation.substring (
                           nLocationLength - 38, nLocationLength - 6);
          VaultTrace.println ("  INFO Document AttDocVersOId       : <" + svTMP + ">");
          _AttDocVersOId = VaultServices.stringToSeq (svTMP);
          VaultTrace.println ("  INFO Document AttDocVersOId length: <" + _AttDocVersOId.length + ">");
        }
      }
      else
      {
        VaultTrace.println ("  INFO: no document location.");
        // With no location the attached document version id defaults to the first 16 bytes of the
        // document id, as for a location without the ".Vault" suffix.
        _AttDocVersOId = new byte[16];
        System.arraycopy (_OId, 0, _AttDocVersOId, 0, 16);

        String svTMP = VaultServices.seqToString (_OId);
        VaultTrace.println ("  INFO Document AttDocVersOId       : <" + svTMP + ">");
        VaultTrace.println ("  INFO Document AttDocVersOId length: <" + _AttDocVersOId.length + ">");
      }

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
      _IsPersistent = IsPersistent;
      _IsModified = IsModified;
      _nvStatus = nStatus;
      // The lock status argument is ignored and the lock status always starts at -1.
      _nvLockStatus = -1;

      // set the ref on the VSSession
      _IVSSession = IVSSession;

      // register the user session on this document
      _AllIVSUserSessionOnDoc.put (UserSessionOId, IVSUserSession);

      VaultTrace.println ("  Document status:");

      switch (_nvStatus)
      {
        case 1: // created

          VaultTrace.println ("    <CREATED>: This document is under creation.");

          // A vault cache server keeps the given timestamps and state flags; any other session
          // owns the creation and becomes the modifying session.
          if (true == IVSUserSession.isVaultCacheServer () )
          {
            VaultTrace.println ("  This document is cached.");
          }
          else
          {
            // Creation and last modification share one timestamp taken at creation time.
            _dvCreationTimestamp = new VaultTimestamp (System.currentTimeMillis ());
            _dvLastModTimestamp = _dvCreationTimestamp;

            // CREATED statics
            _nvStatus = 1;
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
          _VSDocumentNewImage._nvStatus = 1;
          break;

        case 2: // updated
          VaultTrace.println ("    <UPDATED>: This document is under modification.");

          // Only a vault cache server session gets a new image for an updated document; otherwise
          // _VSDocumentNewImage stays null here.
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

        // An unknown status is only traced here, while getNSReadObjectView rejects it with
        // VAULT_E_INVALIDSTATUS.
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

        // The before image enumeration is obtained but not traced; only the size is printed.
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
    VaultTrace.beginMethod ("VSDocument::copyAllAttributs(VSDocument)");

    try
    {
      // The three ids are always copied as exactly 16 bytes, so each source array must hold at
      // least that many.
      VSDocument._OId = new byte[16];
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

      // The creation timestamp is not null-checked, unlike the last modification timestamp, so a
      // null creation timestamp ends in VAULT_E_ERROR.
      VSDocument._dvCreationTimestamp =
        VaultTimestamp.valueOf (_dvCreationTimestamp.toString ());

      VSDocument._nvStatus = _nvStatus;

      VSDocument._nvLockStatus = _nvLockStatus;

      VSDocument._bIsOpen = _bIsOpen;

      VSDocument._bIsOpenRead = _bIsOpenRead;

      VSDocument._bIsOpenWrite = _bIsOpenWrite;

      VSDocument._IsPersistent = _IsPersistent;

      VSDocument._IsModified = _IsModified;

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

      VSDocument._IsNotMutable = _IsNotMutable;
      VaultTrace.println ("  INFO: All attributs are copied.");
    }
    catch (Exception eException)
    {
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
      IVSUserSession = IVSUserSessionFactory.getIVSUserSession (UserSessionOId);

      // first of all, check if it is a valid VSUserSession
      if (null == IVSUserSession)
      {
        VaultTrace.println ("  ERROR: Not a User Session!!!");
        throw new ENOVIVaultError (
          "ERROR: <VAULT_E_INVALIDUSERSESSION>!!!",
          ENOVIVaultError.VAULT_E_INVALIDUSERSESSION);
      }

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
        if (true == IVSUserSession.isRefreshDocForCacheEnabled ())
        {
          refreshDocMetaData (IVSUserSession);
        }
      }

      VaultTrace.println ("  Document status:");

      switch (_nvStatus)
      {
        case 1: // created
          VaultTrace.println ("    <CREATED>: This document is under creation.");
          break;

        case 2: // updated
          VaultTrace.println ("    <UPDATED>: This document is under modification.");
          break;

        case 3: // deleted

          // A deleted document raises an error only when isDeletedException() is true; otherwise
          // it is served like a committed one.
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
        VaultTrace.println ("  Document already under modification or creation.");

        // CASE 1 : is that the modifying session
        if (true == UserSessionOId_s.equals (_svModifyingUSOId))
        {
          VaultTrace.println ("  The requesting UserSession is the modifying one.");

          // THE DOCUMENT IS DELETED
          if (3 == _VSDocumentNewImage._nvStatus)
          {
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

          VSDocument = _VSDocumentNewImage;
        }
        else
        {
          // CASE 2 : NOT modifying session
          VaultTrace.println ("  The requesting UserSession is not the modifying one.");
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
          VSDocument = this;
        }
        else
        {
          VaultTrace.println ("  before image found ----> return it.");
        }
      }

      // register the document in the user session
      IVSUserSession.addDocToUSColl (this,
        _OId,
        _IsPersistent,
        _IsModified,
        VSDocument._nvStatus);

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
}
