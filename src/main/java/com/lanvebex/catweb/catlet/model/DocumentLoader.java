/*
 * Keeps track of a single document loaded on a remote load server reached through CORBA, and
 * answers entity-path queries against it. connectToServer must succeed first: it launches and
 * binds the server, creates the remote load object and creates loadLock, and the other methods
 * synchronize on both of these. load picks a type-specific loader from the document's concrete
 * class. Each loader unloads the current document, calls the remote object, writes the returned
 * mnum and jmodelo back into the document objects and records the document in loadedDocument. All
 * remote calls are serialized by locking on the remote stub, while the shared loadedDocument field
 * is read and written under loadLock.
 */
package com.lanvebex.catweb.catlet.model;

import com.lanvebex.catweb.base.catlet.model.CATGlobalFactoryIDLHelper;
import com.lanvebex.catweb.base.catlet.model.Model;
import com.lanvebex.catweb.base.catlet.model.StubStripper;
import com.lanvebex.catweb.base.util.CommonSupport;
import com.lanvebex.catweb.base.util.CorbaServices;
import com.lanvebex.catweb.catlet.util.CORBAError;
import com.lanvebex.catweb.catlet.util.Trace;
import com.lanvebex.catweb.documents.AssemblyPath;
import com.lanvebex.catweb.documents.CDMDocument;
import com.lanvebex.catweb.documents.DeclarativeDocumentV4;
import com.lanvebex.catweb.documents.DeclarativeSessionV4;
import com.lanvebex.catweb.documents.Document;
import com.lanvebex.catweb.documents.DocumentInSession;
import com.lanvebex.catweb.documents.DocumentV4;
import com.lanvebex.catweb.documents.FileDocumentV4;
import com.lanvebex.catweb.documents.FileSessionV4;
import com.lanvebex.catweb.documents.LinkedPart;
import com.lanvebex.catweb.documents.OverlayDocument;
import com.lanvebex.catweb.tools.awt.StatusBar;

import org.omg.CORBA.IntHolder;
import org.omg.CORBA.ShortHolder;
import org.omg.CORBA.SystemException;

public class DocumentLoader extends Model
{
  /**
   * Stays true until connectToServer reaches its last step, so a second call after a successful
   * connect returns at once, and a call after a failed launch or connect starts over.
   */
  private boolean _init_documentLoader = true;

  /**
   * Marker returned by launchServer; it is passed to connectServer and to the global factory bind
   * in connectToServer.
   */
  private String markerServerCATIA = null;

  /**
   * Remote load object; null until connectToServer succeeds. It doubles as the monitor for every
   * remote call, so synchronizing on it before connecting throws NullPointerException.
   */
  private CATV4LoadModelNlsIDL v4LoadModel = null;

  /**
   * Document recorded after the last successful load; null when nothing is loaded. For sessions
   * and overlays it holds the session or overlay itself, not its member documents.
   */
  private DocumentV4 loadedDocument = null;

  /**
   * Created in connectToServer and set back to null in dispose; every method that synchronizes on
   * it needs a connected, undisposed loader.
   */
  private Object loadLock = null;

  /**
   * Local copy of the mode last accepted by setSizeComputation; the starting BROWSING value is
   * never sent to the server by this class.
   */
  private SizeComputation sizeComputation = SizeComputation.BROWSING;

  private StatusBar statusBar = null; 
 

  /**
   * Does no remote work; connectToServer must run before any load, unload or query.
   */
  public DocumentLoader(StatusBar statusBar)
  {
    super();    
    this.statusBar = statusBar;
  }

  public void dispose()
  {
    if ( statusBar != null)
    {
       statusBar = null;
    }
    
    //Call the UnLOadDoc before detaching stubs so that 
    //If there exists any document the objects on client and server can be freed. 
      
    if ( loadedDocument != null )
    {
        try 
        {
            // Errors from the remote unload are only printed, so the stub detach below still runs.
            unload();            
        }
        catch (Exception ex)   
        {
            ex.printStackTrace();            
        }
        // Cleared even when unload threw partway, so the loader no longer reports anything as
        // loaded.
        loadedDocument = null;
    }


    if (v4LoadModel != null) 
    {
      // Detaching after the unload above keeps the stub usable for that last remote call.
      StubStripper.detachStub(v4LoadModel);
      v4LoadModel  = null;
    }

    markerServerCATIA = null;
    // After this, any method that locks on loadLock or v4LoadModel throws NullPointerException.
    loadLock = null;
  }

  public synchronized void connectToServer(String clientID,String serverHost) throws org.omg.CORBA.SystemException
  {
    // already connected
    if (_init_documentLoader == false) return;

    // Client ID and host are stored on the base Model; launchServer and getServerHost below depend
    // on them.
    setClientID(clientID);
    setServerHost(serverHost);

    // Request the Anwering Machine to launch the CATIA server
    markerServerCATIA = launchServer("runServerCATIA");
    // A null marker means the launch failed; the flag stays true so the next call retries.
    if (markerServerCATIA == null) return;

    // Log in to CATIA as a client
    if( connectServer(markerServerCATIA,500) == false ) return;  
    
    // Binds the global factory on the launched server, asks it for the named load factory, narrows
    // the result to the load-factory type and creates the load object from it.
    v4LoadModel  = CATV4LoadNlsFactoryIDLHelper.narrow(        
        CATGlobalFactoryIDLHelper.bind(markerServerCATIA, getServerHost()).createFactory("CATV4LoadNlsFactoryIDLImplementation","GW0LIBV4")).create();

    // Created only once the stub exists, so a failed bind leaves both null.
    loadLock = new Object();

    // Set last, so an exception in any earlier step leaves the loader unconnected and retryable.
    _init_documentLoader = false;

  }

  // ******************************************************************
  // public functions
  // ******************************************************************

  public DocumentV4 getLoadedDocument()
  {
    // Read without taking loadLock; the value may change right after a concurrent load or unload.
    return loadedDocument;
  }
  
  /**
   * A document counts as loaded when it is the recorded document itself, or when it matches it by
   * path. Overlays match when every recorded parent has a tested parent with the same path. A
   * match copies mnum and jmodelo onto the tested objects.
   */
  public boolean isLoaded(DocumentV4 document)
  {
    if ( document == null )
    {
      return false;
    }
    
    // Starts as the argument but is replaced by its session below, because load records a session
    // rather than its member.
    DocumentV4 testedDocument = document;

    // Holds the lock for the whole comparison, so loadedDocument cannot be swapped by load or
    // unload midway.
    synchronized (loadLock)
    {
      if ( loadedDocument == null )
      {
         return false;
      }
      // unload and the failed-load paths reset mnum to 0, so a zero here means nothing usable is
      // on the server.
      if ( loadedDocument.getMnum() == 0 )
      {
        return false;
      }
      // Identity check covers the common case without touching path names.
      if ( loadedDocument == testedDocument )
      {
        return true;
      }
      
      // A member of a session is compared through its session, matching how load recurses on
      // getSession.
      if ( testedDocument.isInASession())
      {
        testedDocument = testedDocument.getSession();
      }
      
      // Overlays only match overlays. A tested overlay and a loaded plain document always give
      // false, even if their paths are equal.
      if ( testedDocument instanceof OverlayDocument )
      {
        if ( !(loadedDocument instanceof OverlayDocument ))
        {
          return false;
        }
      
        OverlayDocument loadedOverlayDocument = (OverlayDocument) loadedDocument;
        OverlayDocument testedOverlayDocument = (OverlayDocument) testedDocument;
     
        DocumentV4[] loadedDocuments = loadedOverlayDocument.getParents();
        DocumentV4[] testedDocuments = testedOverlayDocument.getParents();
 
        // The check runs one way only. Recorded parents A,B against tested parents B,A,C give
        // true, because extra tested parents are ignored. Recorded A,D against the same tested set
        // give false.
        for ( int loadedIndex = 0; loadedIndex < loadedDocuments.length; loadedIndex++ )
        {
          DocumentV4 v4Doc = loadedDocuments[loadedIndex];
          if ( v4Doc == null )
          {
            return false;
          }
          boolean foundDocument = false;
          for ( int testedIndex = 0; testedIndex < testedDocuments.length; testedIndex++ )
          {
            if ( v4Doc.getPathName().compareTo(testedDocuments[testedIndex].getPathName()) == 0 )
            {
              // Copies the numbers onto the tested parent as a side effect, so callers can use
              // that object directly for remote calls.
              testedDocuments[testedIndex].setMnum(v4Doc.getMnum());
              testedDocuments[testedIndex].setJmodelo(v4Doc.getJmodelo());
              foundDocument = true;
              break;
            }
          }
          if ( !foundDocument )
            return false;
        }
        return true;
      }
      else
      {

        String documentPathName = testedDocument.getPathName();
        String loadedDocumentPathName = loadedDocument.getPathName();
        // A missing path on either side is treated as not loaded rather than compared.
        if ( documentPathName == null || loadedDocumentPathName == null) return false;

        if ( documentPathName.compareTo(loadedDocumentPathName) == 0)
        {
          // Side effect: the tested document inherits the server numbers, so a fresh object with
          // the same path becomes usable without reloading.
          testedDocument.setMnum(loadedDocument.getMnum());
          testedDocument.setJmodelo(loadedDocument.getJmodelo());
          return true;
        }
        else
          return false;
      }
    }
  }

  /**
  * Load the given document.
  * @param document the Document to load.
  * @throws SystemException
  * @throws LoadException
  * 
  */   
  public boolean load(Document document) throws SystemException, LoadException
  {
    // Documents that are not DocumentV4 cannot be loaded and give false without any remote call.
    if ( document == null ) return false;

    if ( !(document instanceof DocumentV4)) return false;

    DocumentV4 docV4 = (DocumentV4)document;

    if ( docV4.isInASession())
    {
      // A session member is loaded by loading its whole session; the recursive call takes the
      // session through the same checks.
      return load(docV4.getSession());
    }
    
    // isLoaded has already copied the server numbers onto docV4 when this returns true.
    if ( isLoaded(docV4))
    {
      Trace.print(docV4.getPathName());
      Trace.println(" is already loaded !!");
      return true;
    }
    boolean overlay = false;
    // Never changed in this method, so every loader below unloads the current document before
    // loading.
    boolean keepDocumentInCAT4 = false;
    if (document instanceof OverlayDocument)
      overlay = true;

    synchronized (v4LoadModel)
    {
      // Tells the server whether an overlay follows; this call is made before dispatch even when
      // no branch matches.
      v4LoadModel.mergerDraft(overlay);
    }

    try
    {

      // The first matching instanceof wins. A DocumentV4 matching none of these types returns
      // false, with the previous document still loaded.
      if ( document instanceof FileDocumentV4 )
      {
        loadFileV4((FileDocumentV4)document,keepDocumentInCAT4);
        return true;
      }
      else if ( document instanceof OverlayDocument )
      {
        loadOverlayDocument( (OverlayDocument)document,keepDocumentInCAT4);
        return true;
      }
      else if ( document instanceof FileSessionV4 )
      {
      
        loadFileSessionV4((FileSessionV4)document,keepDocumentInCAT4);
        return true;
      }
      else if ( document instanceof DeclarativeDocumentV4 )
      {
        loadDeclarativeV4((DeclarativeDocumentV4)document,keepDocumentInCAT4);
        return true;
      }
      else if ( document instanceof DeclarativeSessionV4 )
      {
        loadDeclarativeSessionV4((DeclarativeSessionV4)document,keepDocumentInCAT4);
        return true;
      }
      else if ( document instanceof CDMDocument )
      {
        loadCDM( (CDMDocument)document,keepDocumentInCAT4);
        return true;
      }
      else if ( document instanceof AssemblyPath )
      {
        loadAssemblyPath( (AssemblyPath)document,keepDocumentInCAT4);
        return true;
      }

      return false;
    }
    catch ( org.omg.CORBA.SystemException se)
    {
      se.printStackTrace();
      // The loaders have already unloaded the previous document, so the record is cleared before
      // the exception reaches the caller.
      synchronized (loadLock)
      {
        loadedDocument = null;
      }
      throw se;
    }
    catch ( LoadException le)
    {
      le.printStackTrace();
      synchronized ( loadLock)
      {
        // Same reset for a zero mnum or a bad status from a loader, so isLoaded reports false
        // afterwards.
        loadedDocument = null;
      }
      throw le;
    }
  }

  /**
  * Load the given document.
  * @param document the document to load.
  * @param keepDocumentInCAT4 true to keep the currently loaded document.
  * @throws SystemException
  * 
  */   
  protected void loadFileV4(FileDocumentV4 document,boolean keepDocumentInCAT4) throws org.omg.CORBA.SystemException, LoadException
  {
    if (keepDocumentInCAT4 == false)
    {
      // Called from load with false; an overlay passes true so earlier parents stay on the server.
      unload();
    }
    
    // 2- Load
    IntHolder mnum = new IntHolder(0);
    // The remote call fills these holders; they stay 0 if the server writes nothing.
    IntHolder jmodelo = new IntHolder(0);

    synchronized (v4LoadModel)
    {
      v4LoadModel.loadDocument( 
        CorbaServices.convertStringToCorbaString( document.getPathName()),mnum,jmodelo);
    }
    // The numbers are written before the check, so a failed load leaves the document with mnum 0,
    // and isLoaded treats that as not loaded.
    document.setMnum(mnum.value);
    document.setJmodelo(jmodelo.value);
    // A zero mnum is the failure signal; the record is left alone, and load clears it when the
    // exception passes through.
    if (mnum.value == 0)
    {
      Trace.println("New loaded document mnum= 0");
      throw new LoadException();
    }
    synchronized ( loadLock)
    {
      // Recorded only after a nonzero mnum.
      loadedDocument = document;
    }
  }

  /**
  * Load the given document Declarative.
  * @param document the document to load.
  * @param keepDocumentInCAT4 true to keep the currently loaded document.
  * @throws SystemException
  * 
  */   
  protected void loadDeclarativeV4(DeclarativeDocumentV4 document,boolean keepDocumentInCAT4) throws org.omg.CORBA.SystemException, LoadException
  {
    if (keepDocumentInCAT4 == false)
    {
      unload();
    }

    // 2- Load
    IntHolder mnum = new IntHolder(0);
    IntHolder jmodelo = new IntHolder(0);

    synchronized (v4LoadModel)
    {
      // The first argument is a fixed literal; the dsname and path come from the document.
      v4LoadModel.loadDeclarativeDocument(
        CorbaServices.convertStringToCorbaString("MODEL    "),
        CorbaServices.convertStringToCorbaString( document.getDsname()),
        CorbaServices.convertStringToCorbaString( document.getPathName()),mnum,jmodelo);
    }
    document.setMnum(mnum.value);
    document.setJmodelo(jmodelo.value);
    if (mnum.value == 0)
    {
      Trace.println("New loaded document mnum= 0");
      throw new LoadException();
    }
    synchronized ( loadLock)
    {
      loadedDocument = document;
    }
  }

  /**
  * Load the given document CDM.
  * @param document the CDM document to load.
  * @param keepDocumentInCAT4 true to keep the currently loaded document.
  * @throws SystemException
  * 
  */   
  protected void loadCDM(CDMDocument document,boolean keepDocumentInCAT4) throws org.omg.CORBA.SystemException, LoadException
  {
    if (keepDocumentInCAT4 == false)
    {
      unload();
    }
    // 2- Load
    IntHolder mnum = new IntHolder(0);
    IntHolder jmodelo = new IntHolder(0);

    // Packs the CDM identifiers into the IDL structure; strings go through the CORBA string
    // conversion and the byte identifiers and matrix are passed as they are.
    CDMDocumentNlsIDL idlCDM = new CDMDocumentNlsIDL(
      CorbaServices.convertStringToCorbaString( document.getDbname()),
      document.getCoid(),
      document.getCompid(),
      CorbaServices.convertStringToCorbaString( document.getCaenv()),
      CorbaServices.convertStringToCorbaString( document.getCatab()),
      document.getMatrix());

    Trace.print("loading ");
    Trace.println( document.getPathName());

    synchronized (v4LoadModel)
    {
      v4LoadModel.loadCDMDocument( idlCDM,mnum,jmodelo);
    }
    // Stored before the zero check, as in loadFileV4.
    document.setMnum(mnum.value);
    document.setJmodelo(jmodelo.value);
    
    Trace.print("mnum= ");
    Trace.println(mnum.value);
    Trace.print("jmodelo= ");
    Trace.println(jmodelo.value);
    if (mnum.value == 0)
    {
      Trace.println("New loaded document mnum= 0");
      throw new LoadException();
    }
    synchronized ( loadLock)
    {
      loadedDocument = document;
    }
  }

  /**
  * Load the given document session.
  * @param document the document session to load.
  * @param keepDocumentInCAT4 not used; the current document is always unloaded.
  * @throws SystemException
  * 
  */   
  protected void loadFileSessionV4(FileSessionV4 document,boolean keepDocumentInCAT4) throws org.omg.CORBA.SystemException, LoadException
  {
    // 1- unload existing document
    // we must unload because every previous models
    // are stored in the session
      unload();

    // Only mnum comes back from loadSession; jmodelo for each member is fetched later through
    // getDocumentsInSession.
    IntHolder mnum  = new IntHolder(0);
    ShortHolder status = new ShortHolder((short)0);
    // 2- Load
    synchronized (v4LoadModel)
    {
      v4LoadModel.loadSession(
        CorbaServices.convertStringToCorbaString( document.getPathName()),mnum,status);
    }
    // A nonzero status zeroes the session and its members and is traced, but does not throw here.
    // The outcome depends on mnum below: status -1 with mnum 0 throws at the zero check, while
    // status -1 with mnum 7 carries on as a load.
    if ( status.value != 0)
    {
      document.setMnum(0);
      document.setJmodelo(0);
      Document[] models = document.getListOfModels();
      for (int m =0;m<models.length;m++)
      {
        if ( models[m] != null && models[m] instanceof DocumentV4)
        {
          DocumentV4 modelV4 = (DocumentV4) models[m];
          modelV4.setMnum(0);
          modelV4.setJmodelo(0);
        }
      }
      
      if ( status.value == -1 )
      {
        Trace.println("Document already loaded !!!");
      }
      else
      {
        Trace.println("CATIA Exception !!!");
      }
    }
    
    // Every DocumentV4 member gets the session's mnum and jmodelo 0; the per-member jmodelo is
    // filled in by the matching loop below.
    document.setMnum(mnum.value);
    document.setJmodelo(0);
    Document[] models = document.getListOfModels();
    for (int m =0;m<models.length;m++)
    {
      if ( models[m] != null && models[m] instanceof DocumentV4)
      {
        DocumentV4 modelV4 = (DocumentV4) models[m];
        modelV4.setMnum(mnum.value);
        modelV4.setJmodelo(0);
      }
    }

    if (mnum.value == 0)
    {
      Trace.println("New loaded document mnum= 0");
      throw new LoadException();
    }

    // The status holder is reused, so it is reset before the second remote call.
    status.value = (short)0;
    DocumentNlsIDL[] docsInSession = null;
    synchronized (v4LoadModel)
    {
       // Asks the server for the documents it holds under the new session mnum; a nonzero status
       // aborts the load.
       docsInSession = v4LoadModel.getDocumentsInSession( document.getMnum(), status);
    }
    if ( status.value != 0 )
    {
      throw new LoadException();
    }

    int modelIndex = 0;
    int idlIndex  = 0;
    int numberOfElements = 0;
    try
    {
      // A null array makes length throw NullPointerException, which becomes a LoadException.
      numberOfElements = docsInSession.length;    
    }
    catch (Exception exp)
    {
      throw new LoadException();
    }

    // Each server entry is matched to a local member by documentOrigin: 0 matches
    // DocumentInSession by path then dsname, 1 matches DeclarativeDocumentV4 the same way, and 2
    // matches CDMDocument by caenv, catab and byte-wise coid and compid. The first match takes the
    // entry's jmodelo, and other origins are ignored.
    for ( idlIndex = 0;idlIndex<numberOfElements;idlIndex++)
    {      
      short origin = docsInSession[idlIndex].documentOrigin;
      String pathName = CorbaServices.convertCorbaStringToString(docsInSession[idlIndex].title);
      String dsname = CorbaServices.convertCorbaStringToString(docsInSession[idlIndex].dsname);
      int jmodelo  = docsInSession[idlIndex].jmodelo;
      
      if ( origin == 0 ) //FILE SESSION DOCUMENT
      {      
        for ( modelIndex = 0;modelIndex<models.length;modelIndex++)
        {
          if ( models[modelIndex]!= null && models[modelIndex] instanceof DocumentInSession)
          {
            DocumentInSession session = (DocumentInSession) models[modelIndex];
            String docPath = session.getPathName();
            String docDsname = session.getDsname();
            // A local null is accepted only when the server value is null too; otherwise path and
            // dsname must compare equal as strings.
            if ( (docPath!=null ||  pathName == null ) && (docDsname!=null || dsname == null))
            {
              if ( docPath.compareTo(pathName) == 0)
              {
                if ( docDsname.compareTo(dsname) == 0)
                {
                  session.setJmodelo(jmodelo);
                  break;
                }
              }
            }
          }
        }
      }
      else if ( origin == 1 ) //DECLARATIVE SESSION DOCUMENT
      {      
        for ( modelIndex = 0;modelIndex<models.length;modelIndex++)
        {
          if ( models[modelIndex]!= null && models[modelIndex] instanceof DeclarativeDocumentV4)
          {
            DeclarativeDocumentV4 docDeclarative = (DeclarativeDocumentV4) models[modelIndex];
            //check with path name and dsnmae
            String docPath = docDeclarative.getPathName();
            String docDsname = docDeclarative.getDsname();
            if ( (docPath!=null ||  pathName == null ) && (docDsname!=null || dsname == null))
            {
              if ( docPath.compareTo(pathName) == 0)
              {
                if ( docDsname.compareTo(dsname) == 0)
                {
                  docDeclarative.setJmodelo(jmodelo);
                  break;
                } 
              }
            }
          }
        }
      }
      else if( origin == 2 ) // CDM SESSION DOCUMENT
      {
        for ( modelIndex = 0;modelIndex<models.length;modelIndex++)
        {
          if ( models[modelIndex]!= null && models[modelIndex] instanceof CDMDocument)
          {
            byte[] coid2   = docsInSession[idlIndex].coid;
            byte[] compid2 = docsInSession[idlIndex].compid;
            String caenv2 = CorbaServices.convertCorbaStringToString(docsInSession[idlIndex].caenv);
            String catab2 = CorbaServices.convertCorbaStringToString(docsInSession[idlIndex].catab);

            CDMDocument docCDM = (CDMDocument) models[modelIndex];
             
            byte[] coid1 = docCDM.getCoid();
            byte[] compid1 = docCDM.getCompid();
            String caenv1 = docCDM.getCaenv();
            String catab1 = docCDM.getCatab();
                        
            // Lengths, caenv and catab must all agree before the bytes are compared.
            if ( (caenv1!=null || caenv2 == null ) && (catab1 != null || catab2 == null)
            && (coid1 != null || coid2 == null) &&  ( compid1 !=null || compid2 == null)
            && (coid1.length == coid2.length) && (compid1.length == compid2.length)
              && caenv1.compareTo(caenv2) == 0 && catab1.compareTo(catab2) == 0)
            {
              boolean checkValue = true;
              // Example: coid {1,2,3} against {1,2,4} stops at the third byte, and compid is then
              // not checked.
              for ( int idi  = 0; idi< coid2.length;idi++)
              {
                if ( coid2[idi] != coid1[idi])
                {
                  checkValue = false;
                  break;
                }  
              }
              if ( checkValue)
              {
                for ( int idi  = 0; idi< compid2.length;idi++)
                {
                  if ( compid2[idi] != compid1[idi])
                  {
                    checkValue = false;
                    break;
                  }  
                }
              }
              else
              {
                // Moves to the next local member once coid differs.
                continue;
              }
              
              if ( checkValue)
              {
                // Only the first matching member gets the jmodelo; break stops the member scan for
                // this entry.
                docCDM.setJmodelo(jmodelo);
                break;
              } 
            }
          }
        }
      }  
    }
    synchronized ( loadLock)
    {
      // Recorded as the session, which is what isLoaded and unload expect.
      loadedDocument = document;
    }
  }

  /**
  * Load the given document declarative session.
  * @param document the declarative session to load.
  * @param keepDocumentInCAT4 not used; the current document is always unloaded.
  * @throws SystemException
  * 
  */   
  protected void loadDeclarativeSessionV4(DeclarativeSessionV4 document,boolean keepDocumentInCAT4) throws org.omg.CORBA.SystemException, LoadException
  {
    // 1- unload existing document
      // we must unload because every previous models
      // are stored in the session
      unload();

   
    // Same flow as loadFileSessionV4, except that a nonzero status throws here.
    IntHolder mnum = new IntHolder(0);
    ShortHolder status = new ShortHolder((short)0);
    
    // 2- Load
    synchronized (v4LoadModel)
    {
      v4LoadModel.loadDeclarativeSession(
        CorbaServices.convertStringToCorbaString("SESSION "),
        CorbaServices.convertStringToCorbaString( document.getDsname()),
        CorbaServices.convertStringToCorbaString( document.getPathName()),mnum,status);
    }

    // Members are zeroed before throwing, so none of them look loaded after a failed session load.
    if ( status.value != 0 )
    {
      document.setMnum(0);
      document.setJmodelo(0);
      Document[] models = document.getListOfModels();
      for (int m =0;m<models.length;m++)
      {
        if ( models[m] != null && models[m] instanceof DocumentV4)
        {
          DocumentV4 modelV4 = (DocumentV4) models[m];
          modelV4.setMnum(0);
          modelV4.setJmodelo(0);
        }
      }

      if ( status.value == -1 )
      {
        Trace.println("Document already loaded !!!");
      }
      else
      {
        Trace.println("CATIA Exception !!!");
      }
      // Status -1 and any other nonzero status both end in LoadException.
      throw new LoadException();
    }
    // Every DocumentV4 member shares the session mnum; each jmodelo stays 0 until it is matched
    // below.
    document.setMnum(mnum.value);
    document.setJmodelo(0);
    Document[] models = document.getListOfModels();
    for (int m =0;m<models.length;m++)
    {
      if ( models[m] != null && models[m] instanceof DocumentV4)
      {
        DocumentV4 modelV4 = (DocumentV4) models[m];
        modelV4.setMnum(mnum.value);
        modelV4.setJmodelo(0);
      }
    }   
    if (mnum.value == 0)
    {
      Trace.println("New loaded document mnum= 0");
      throw new LoadException();
    }

    
    status.value = (short)0;
    DocumentNlsIDL[] docsInSession = null;
    synchronized (v4LoadModel)
    {
       // Lists the documents held under the new session mnum so each one can be given its own
       // jmodelo.
       docsInSession = v4LoadModel.getDocumentsInSession( document.getMnum(), status);
    }
    if ( status.value != 0 )
    {
      throw new LoadException();
    }

    int modelIndex = 0;
    int idlIndex  = 0;
    int numberOfElements = 0;
    
    try
    {
      // A null reply is turned into LoadException through the NullPointerException on length.
      numberOfElements = docsInSession.length;
    }
    catch (Exception exp)
    {
      exp.printStackTrace();
      throw new LoadException();
    }
    
    // Same origin-based matching as in loadFileSessionV4: origin 0, 1 and 2 select the member
    // type, and the first match per entry wins.
    for ( idlIndex = 0;idlIndex<numberOfElements;idlIndex++)
    {      
      short origin = docsInSession[idlIndex].documentOrigin;
      String pathName = CorbaServices.convertCorbaStringToString(docsInSession[idlIndex].title);
      String dsname = CorbaServices.convertCorbaStringToString(docsInSession[idlIndex].dsname);
      int jmodelo  = docsInSession[idlIndex].jmodelo;
      
      if ( origin == 0 ) //FILE SESSION DOCUMENT
      {      
        for ( modelIndex = 0;modelIndex<models.length;modelIndex++)
        {
          if ( models[modelIndex]!= null && models[modelIndex] instanceof DocumentInSession)
          {
            DocumentInSession session = (DocumentInSession) models[modelIndex];
            String docPath = session.getPathName();
            String docDsname = session.getDsname();
            if ( (docPath!=null ||  pathName == null ) && (docDsname!=null || dsname == null))
            {
              if ( docPath.compareTo(pathName) == 0)
              {
                if ( docDsname.compareTo(dsname) == 0)
                {
                  session.setJmodelo(jmodelo);
                  break;
                }
              }
            }
          }
        }
      }
      else if ( origin == 1 ) //DECLARATIVE SESSION DOCUMENT
      {      
        for ( modelIndex = 0;modelIndex<models.length;modelIndex++)
        {
          if ( models[modelIndex]!= null && models[modelIndex] instanceof DeclarativeDocumentV4)
          {
            DeclarativeDocumentV4 docDeclarative = (DeclarativeDocumentV4) models[modelIndex];
            //check with path name and dsnmae
            String docPath = docDeclarative.getPathName();
            String docDsname = docDeclarative.getDsname();
            if ( (docPath!=null ||  pathName == null ) && (docDsname!=null || dsname == null))
            {
              if ( docPath.compareTo(pathName) == 0)
              {
                if ( docDsname.compareTo(dsname) == 0)
                {
                  docDeclarative.setJmodelo(jmodelo);
                  break;
                } 
              }
            }
          }
        }
      }
      else if( origin == 2 ) // CDM SESSION DOCUMENT
      {
        for ( modelIndex = 0;modelIndex<models.length;modelIndex++)
        {
          if ( models[modelIndex]!= null && models[modelIndex] instanceof CDMDocument)
          {
            byte[] coid2   = docsInSession[idlIndex].coid;
            byte[] compid2 = docsInSession[idlIndex].compid;
            String caenv2 = CorbaServices.convertCorbaStringToString(docsInSession[idlIndex].caenv);
            String catab2 = CorbaServices.convertCorbaStringToString(docsInSession[idlIndex].catab);

            // As in the file-session path, jmodelo is assigned only after all CDM identifiers
            // match.
            CDMDocument docCDM = (CDMDocument) models[modelIndex];
            
            byte[] coid1 = docCDM.getCoid();
            byte[] compid1 = docCDM.getCompid();
            String caenv1 = docCDM.getCaenv();
            String catab1 = docCDM.getCatab();
            
            // Here the null checks and the value comparisons are split into nested ifs; the
            // accepted matches are the same.
            if ( (caenv1!=null || caenv2 == null ) && (catab1 != null || catab2 == null)
            && (coid1 != null || coid2 == null) &&  ( compid1 !=null || compid2 == null))
            {
              if ( (coid1.length == coid2.length) && (compid1.length == compid2.length)
                && caenv1.compareTo(caenv2) == 0 && catab1.compareTo(catab2) == 0)
              {
                boolean checkValue = true;
                for ( int idi  = 0; idi< coid2.length;idi++)
                {
                  if ( coid2[idi] != coid1[idi])
                  {
                    checkValue = false;
                    break;
                  }  
                }
                if ( checkValue)
                {
                  for ( int idi  = 0; idi< compid2.length;idi++)
                  {
                    if ( compid2[idi] != compid1[idi])
                    {
                      checkValue = false;
                      break;
                    }  
                  }
                }
                else
                {
                  // A coid mismatch skips to the next CDM member.
                  continue;
                }
                
                if ( checkValue)
                {
                  docCDM.setJmodelo(jmodelo);
                  break;
                }
              } 
            }
          }
        }
      }  
    }
        

    synchronized ( loadLock)
    {
      // The declarative session becomes the recorded document.
      loadedDocument = document;
    }
  }


  /**
  * Load the given Assembly Path.
  * @param document the assembly path to load.
  * @param keepDocumentInCAT4 true to keep the currently loaded document.
  * @throws SystemException
  * 
  */   
  protected void loadAssemblyPath(AssemblyPath document,boolean keepDocumentInCAT4) throws org.omg.CORBA.SystemException, LoadException
  {
    if (keepDocumentInCAT4 == false)
    {
      unload();
    }
    // 2- Load
    IntHolder mnum = new IntHolder(0);
    IntHolder jmodelo = new IntHolder(0);
    // Each linked part is converted one to one into its IDL form, keeping the array order.
    LinkedPart[]        parts         = document.getLinkedParts();
    int nbParts = parts.length;
    LinkedPartNlsIDL[] partsIDL = new LinkedPartNlsIDL[nbParts];
    for (int i = 0; i < nbParts; i++)
    {
      partsIDL[i] = new LinkedPartNlsIDL(  
        parts[i].getCoid(),
        parts[i].getCompid(),
        parts[i].getClink(),
        CorbaServices.convertStringToCorbaString( parts[i].getCaenv()),
        CorbaServices.convertStringToCorbaString( parts[i].getCatab()),
        parts[i].getMatrix());
      
    }
    // The branch's model supplies the CDM component identifier sent alongside the parts.
    CDMDocument model = document.getModel();
    // Fill the IDL structure with the CDM component identifier
    AssemblyBranchNlsIDL branchIDL = new AssemblyBranchNlsIDL(
      CorbaServices.convertStringToCorbaString( document.getDbname()), 
      (short)nbParts,
      partsIDL,
      model.getCoid(), 
      model.getCompid(),
      CorbaServices.convertStringToCorbaString( model.getCaenv()),
      CorbaServices.convertStringToCorbaString( model.getCatab()));
 
    synchronized (v4LoadModel)
    {
      // The server loads the whole branch and returns one mnum and jmodelo for it.
      v4LoadModel.loadAssemblyBranch(branchIDL,mnum,jmodelo);
    }
    document.setMnum(mnum.value);
    document.setJmodelo(jmodelo.value);
    // As with the other loaders, the numbers are stored first and a zero mnum aborts.
    if (mnum.value == 0)
    {
      Trace.println("New loaded document mnum= 0");
      throw new LoadException();
    }
    synchronized ( loadLock)
    {
      loadedDocument = document;
    }
  }

  /**
  * Load the given overlay document.
  * @param document the overlay to load.
  * @param keepDocumentInCAT4 true to keep the currently loaded document.
  * @throws SystemException
  * 
  */   
  protected void loadOverlayDocument(OverlayDocument document,boolean keepDocumentInCAT4) throws org.omg.CORBA.SystemException, LoadException
  {
    // Called with true from load's overlay branch? No: load passes false, so the previous document
    // is unloaded once before any parent loads.
    if (keepDocumentInCAT4 == false)
    {
      unload();
    }
    
    // The stub monitor is held across all parent loads; each inner loader locks it again, which
    // Java monitors allow because they are reentrant.
    synchronized (v4LoadModel)
    {
      DocumentV4[] docLoad = null;
      int mnum=0,jmodelo=0;
      docLoad = document.getParents();
      
      // An overlay with no parents is rejected before any remote load.
      if ( docLoad == null || docLoad.length == 0)
      {
        Trace.println("Overlay Document contains no documents!!!");
        throw new LoadException();
      }
      //now load all document one by one
      for (int count=0;count<docLoad.length;count++)
      {
        Trace.print("loading ");
        Trace.println( docLoad[count].getPathName());
        // each parent is loaded without unloading the previous ones
        keepDocumentInCAT4=true;
        
        // Session loaders call unload no matter what flag they get, so a session parent unloads
        // the document recorded by the previous parent's load. A parent of any other type is not
        // loaded, but its stored mnum is still checked below.
        if (docLoad[count] instanceof FileDocumentV4 )
        {
          loadFileV4((FileDocumentV4)docLoad[count],keepDocumentInCAT4);
        }
        else if (docLoad[count] instanceof FileSessionV4 )
        {
          loadFileSessionV4((FileSessionV4)docLoad[count],keepDocumentInCAT4);
        }
        else if( docLoad[count] instanceof DeclarativeDocumentV4 )
        {
          loadDeclarativeV4((DeclarativeDocumentV4)docLoad[count],keepDocumentInCAT4);
        }
        else if ( docLoad[count] instanceof DeclarativeSessionV4 )
        {
          loadDeclarativeSessionV4((DeclarativeSessionV4)docLoad[count],keepDocumentInCAT4);
        }
        else if ( docLoad[count] instanceof CDMDocument )
        {
          loadCDM((CDMDocument)docLoad[count],keepDocumentInCAT4);
        }

        // The overlay ends up with the numbers of its last parent. With three parents it carries
        // the third parent's mnum and jmodelo.
        mnum = docLoad[count].getMnum();
        jmodelo = docLoad[count].getJmodelo();
        
        document.setMnum(mnum);
        document.setJmodelo(jmodelo);
        // Any parent with mnum 0 aborts the whole overlay; parents loaded before it stay loaded.
        if (mnum == 0)
        {
          Trace.println("New loaded document mnum= 0");
          throw new LoadException();
        }
      }        
    }
    synchronized ( loadLock)
    {
      // Replaces the record left by the last parent's loader with the overlay, so unload later
      // walks all parents.
      loadedDocument = document;
    }
  }


  /**
   * Returns the member list for the two session types and null for any other document.
   */
  protected Document[] getDocumentsInSession(DocumentV4 document) throws Exception
  {
    Document[] models = null;
    if ( document instanceof FileSessionV4)
    {
       FileSessionV4 session = (FileSessionV4) document;
       models = session.getListOfModels();
    }
    else if ( document instanceof DeclarativeSessionV4)
    {
       DeclarativeSessionV4 sessionDeclarative = (DeclarativeSessionV4) document;
       models = sessionDeclarative.getListOfModels();
    }
    return models;    
  }


  /**
  * Unload the last document.
  * 
  */   
  public void unload()throws org.omg.CORBA.SystemException
  {
    // Only the null check is done under the lock; the reads below rely on no concurrent unload.
    synchronized (loadLock)
    {
      if (loadedDocument == null)
      {
        return;
      }
    }

    // The waiting cursor is hidden at the end after the remote calls return.
    CommonSupport.showWaitingCursor();
    
    int mnum     = 0;
    int jmodelo = 0;
    // A session is removed with one call; the members' stored numbers are not reset here.
    if ( (loadedDocument instanceof FileSessionV4) || (loadedDocument instanceof DeclarativeSessionV4))
    {
      synchronized (v4LoadModel)
      {
        v4LoadModel.unloadSession();
      }
    }
    else if (loadedDocument instanceof OverlayDocument)
    {
      // Each parent is unloaded with its own numbers and reset to 0. A two-parent overlay
      // therefore makes two unloadDocument calls.
      DocumentV4[] docLoad  = ((OverlayDocument) loadedDocument).getParents();
      //now unload all documents one by one
      for (int count=0;count<docLoad.length;count++)
      {
        Trace.print("unloading ");
        Trace.print( docLoad[count].getPathName());
        Trace.print(", mnum= ");
        Trace.print((  docLoad[count]).getMnum());
        Trace.print(", jmodelo= ");
        Trace.println((  docLoad[count]).getJmodelo());

        mnum   = ( docLoad[count]).getMnum();
        jmodelo = ( docLoad[count]).getJmodelo();

        synchronized (v4LoadModel)
        {
          v4LoadModel.unloadDocument( mnum, jmodelo);
        }
        ( docLoad[count]).setMnum(0);
        ( docLoad[count]).setJmodelo(0);
      }
    }
    else // document isn't a session
    {
      synchronized (loadLock)
      {
        Trace.print("unloading ");
        Trace.print( loadedDocument.getPathName());
        Trace.print(", mnum= ");
        Trace.print( loadedDocument.getMnum());
        Trace.print(", jmodelo= ");
        Trace.println( loadedDocument.getJmodelo());
        // The numbers are copied under the lock so the remote call below can run without holding
        // loadLock.
        mnum   = loadedDocument.getMnum();
        jmodelo = loadedDocument.getJmodelo();
      }
      synchronized (v4LoadModel)
      {
        v4LoadModel.unloadDocument( mnum, jmodelo);
      }
    }
    // Zeroing the numbers as well as clearing the record makes isLoaded return false for this
    // object even if it is passed in again.
    synchronized ( loadLock)
    {
      loadedDocument.setMnum(0);
      loadedDocument.setJmodelo(0);
      loadedDocument = null;
    }
    CommonSupport.hideWaitingCursor();
  }


  /**
  * Method to obtain jele path of an entity in the document
  * @param jelePath the path to convert
  * @param doc the document holding the entity
  * @return the JELE path, or null.
  * 
  */   
  public int[] getJelePath(int[] jelePath, DocumentV4 doc)throws org.omg.CORBA.SystemException
  {
    // Either argument null gives null without contacting the server.
    if ((jelePath == null) || (doc == null)) return null;

     // 1- Check if the document is already loaded or not
    boolean ret = false;
    
    try
    {
      // Loads doc when it is not already the recorded document, which unloads whatever was loaded
      // before.
      ret = load(doc);
    }
    catch (Exception exp)
    {
      // Load failures are recorded through CORBAError and printed, then reported to the caller as
      // a null result.
      CORBAError.setError(0,exp.getMessage());
      exp.printStackTrace();
    }

    if (!ret) return null;

    int jmodelo = 0;
    synchronized ( loadLock)
    {
      if ( loadedDocument == null ) return null;
      // The value passed to the server as the model number is the recorded document's mnum.
      jmodelo = loadedDocument.getMnum();
    }

    int[] tempJele = null;
    try
    {
      synchronized (v4LoadModel)
      {
        tempJele = v4LoadModel.getJelePath(jelePath,jmodelo);
      }
    }
    catch (org.omg.CORBA.SystemException se)
    {
      // Remote errors are recorded and then rethrown, unlike load failures above.
      CORBAError.setError(0,se.getMessage());
      throw se;
    }

    // Returns the server array, or null when the server returned none.
    if(tempJele != null)
      return tempJele;
    else
      return null;
    
  }
  
  /**
  * Method to obtain the index path of an entity in the document
  * @param path the path array
  * @param doc the document holding the entity
  * @return int[] index path for the given entity, or null.
  * 
  */   
  public int[] getNumElePath(int[] path, DocumentV4 doc)throws org.omg.CORBA.SystemException
  {    
    // Null arguments give null, as in getJelePath.
    if ((doc == null) || (path == null)) return null;
    // 1- Check if the document is already loaded or not
    boolean ret = false;
    try
    {
      ret  = load(doc);
    }
    catch (Exception exp)
    {
      CORBAError.setError(0,exp.getMessage());
      exp.printStackTrace();
    }

    if (!ret) return null;

    int jmodelo = 0;
    // The input is copied, so the array sent to the server is separate from the caller's array.
    int[] tempPath = new int[path.length] ;

    for( int i =0; i< path.length; i++)
      tempPath[i] = path[i];

    synchronized ( loadLock)
    {
      if ( loadedDocument == null ) return null;
      // As in getJelePath, the recorded document's mnum is the number sent.
      jmodelo = loadedDocument.getMnum();
    }

    int[] tempArr = null;

    try
    {
      synchronized (v4LoadModel)
      {
        tempArr = v4LoadModel.getNumElePath(tempPath,jmodelo);
      }
    }
    catch (org.omg.CORBA.SystemException se)
    {
      CORBAError.setError(0,se.getMessage());
      throw se;
    }

    if(tempArr != null)
      return tempArr;
    else
      return null;
    
  }
    

  public SizeComputation getSizeComputation()
  {
    return sizeComputation;
  }

  public void setSizeComputation(SizeComputation mode)throws org.omg.CORBA.SystemException
  {
    try
    {
      // The cached mode changes only after the remote call returns, so a failure keeps the old
      // value.
      synchronized (v4LoadModel) {
        v4LoadModel.setSizeComputation(mode);
        sizeComputation = mode;
      }
    }
    catch (org.omg.CORBA.SystemException se)
    {
      CORBAError.setError(0,se.getMessage());
      throw se;
    }
  }

  public int getActiveJmodelo()throws org.omg.CORBA.SystemException
  {
    int jmodelo = 0;

    try
    {
      synchronized (v4LoadModel)
      {
        // Asks the server directly; nothing is cached locally.
        jmodelo = v4LoadModel.getActiveJmodelo();
      }
    }
    catch (org.omg.CORBA.SystemException se)
    {
      CORBAError.setError(0,se.getMessage());
      throw se;
    }
    return jmodelo;
  }

  public boolean setActiveJmodelo(DocumentV4 document)throws org.omg.CORBA.SystemException
  {
    if ( document == null) return false;
    // Uses the numbers stored on the document, which are 0 when it has not been loaded or has been
    // unloaded.
    return setActiveJmodelo(document.getMnum(),document.getJmodelo());
  }
  
  public boolean setActiveJmodelo(int mnum,int jmodelo)throws org.omg.CORBA.SystemException
  {
    boolean ret = false;
    int code    = -1;
    try
    {
      synchronized (v4LoadModel)
      {
        code = v4LoadModel.setActiveJmodelo(mnum,jmodelo);
      }

      // A return code of 0 means success; any other code gives false without an exception.
      if ( code == 0)
      {        
        ret = true;
      }
    }
    catch (org.omg.CORBA.SystemException se)
    {
      CORBAError.setError(0,se.getMessage());
      throw se;
    }

    return ret;
  }

}
