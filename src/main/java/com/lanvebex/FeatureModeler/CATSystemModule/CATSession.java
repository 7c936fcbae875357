/*
 * Keeps one process-wide table of sessions and, for each session, the documents, user objects,
 * factories, stream manager and catalog manager that belong to it. createSession is the only way
 * to build a session: it takes the next ID from incrID and registers the new session under that ID
 * as a string, so findSession and getCurrentSession can find it later. Documents are stored under
 * their storage name followed by their UUID. Container and start-up lookups that are given no
 * container scan every container of every registered document and return the first match.
 */
package com.lanvebex.FeatureModeler.CATSystemModule;

import com.lanvebex.CATContainerModule.CATIContainer;
import com.lanvebex.CATContainerModule.CATSpecContainer;
import com.lanvebex.CATDocumentModule.CATDocument;
import com.lanvebex.FeatureModeler.CATExceptionModule.CATSpecStartUpNotFoundException;
import com.lanvebex.FeatureModeler.CATFactoryModule.Session.CATDocumentSessionFactory;
import com.lanvebex.FeatureModeler.CATFactoryModule.Session.CATFeatSessionFactory;
import com.lanvebex.FeatureModeler.CATSpecObjectModule.CATISpecObject;
import com.lanvebex.FeatureModeler.CATSpecObjectModule.CATSpecObject;
import com.lanvebex.FeatureModeler.CATStreamModule.StreamConfig.CATSpecStreamManager;

import java.io.PrintStream;
import java.util.Enumeration;
import java.util.Hashtable;

public class CATSession
{
    /**
     * Shared by all sessions and keyed by Integer.toString of the session ID, so the first session
     * created is found with findSession("0").
     */
    private static Hashtable _Sessions = new Hashtable();

    /**
     * Keys are user-chosen strings, and registerUserObject refuses a key that is already present.
     */
    private Hashtable _RegisteredObject = new Hashtable();
    private CATSpecStreamManager _StreamManager;


    /**
     * Read and advanced only inside the synchronized incrID, so sessions created on different
     * threads still get distinct IDs.
     */
    private static int _ID = 0;

    /**
     * Each key is getStorageName() + getUUID() with no separator, for example storage "Part1" and
     * UUID "U7" give "Part1U7"; addDocument, removeDocument and findDocumentInSession all build
     * the key this way.
     */
    protected Hashtable _InstanciatedDocument;

    private int _SessionID;
    private CATFeatSessionFactory _FeatFactory;
    private CATDocumentSessionFactory _DocumentFactory;
    private boolean _ListAttrDupStatus = true;

    protected CatalogManager _CatalogManager;

    /**
     * Private so that every session comes from createSession and is therefore present in
     * _Sessions; both factories are handed this session when it is built.
     */
    private CATSession(int i_IdSession)
    {
        _SessionID = i_IdSession;
        _ListAttrDupStatus = true;

        _FeatFactory = new CATFeatSessionFactory(this);
        _DocumentFactory = new CATDocumentSessionFactory(this);
        _InstanciatedDocument = new Hashtable();
    }

    public final void setListAttrDupStatus( boolean i_dupStatus )
    {
        _ListAttrDupStatus = i_dupStatus;
    }


    /**
    * Returns the lists attribute Dup status.
    */
    public final boolean getListAttrDupStatus()
    {
        return _ListAttrDupStatus;
    }


    /**
     * Overwrites any manager that was stored before, so only the most recently created manager is
     * kept in the field.
     */
    public CATSpecStreamManager createSpecStreamManager()
    {
        _StreamManager = CATSpecStreamManager.createSpecStreamManager(this);

        return _StreamManager;
    }

    /**
     * Clears the field whichever manager is passed in.
     */
    public void removeSpecStreamManager( CATSpecStreamManager i_StreamManager )
    {
        CATSpecStreamManager.removeSpecStreamManager( i_StreamManager );

        _StreamManager = null;
    }

    /**
     * Registering the same key twice dumps the document to System.err and throws a
     * RuntimeException without changing the table.
     */
    public void addDocument(CATDocument i_doc)
    {
        String tmp = i_doc.getStorageName() + i_doc.getUUID();
        Object obj = _InstanciatedDocument.get(tmp);

        if(obj != null){
            // Error document already registered
            System.err.println("Document already registered:\n");
            i_doc.dump( System.err );
            throw new RuntimeException();
        }

        _InstanciatedDocument.put(tmp,i_doc);
    }

    /**
     * Removing a key that is not registered does nothing.
     */
    public void removeDocument(CATDocument i_doc)
    {
        String tmp = i_doc.getStorageName() + i_doc.getUUID();
        _InstanciatedDocument.remove(tmp);
    }

    /**
     * Hashtable enumeration order is unspecified, so callers must not rely on the order of the
     * returned documents.
     */
    public CATDocument[] getDocumentInSession()
    {
        Enumeration enumeration = _InstanciatedDocument.elements();
        CATDocument[] returnDoc;


        CATObjectList cl = new CATObjectList();
        while (enumeration.hasMoreElements())
        {
            cl.set(0,enumeration.nextElement());
        }

        returnDoc = new CATDocument[cl.size()];
        cl.toArray(returnDoc);

        return returnDoc;
    }

    public CATDocument findDocumentInSession(String i_storageName,String i_uuidName)
    {
        return (CATDocument)_InstanciatedDocument.get(i_storageName+i_uuidName);
    }

    /**
     * Returns the first container whose UUID equals the argument, or null. Every container is cast
     * to CATSpecContainer. The document count is read before the enumeration starts and bounds the
     * loop.
     */
    public CATIContainer findContainer(String i_FEATUUID)
    {
        int numberOfDoc = _InstanciatedDocument.size();
        Enumeration enumeration = _InstanciatedDocument.elements();
        CATSpecContainer tmpContainer;
        for(int i = 0; i <numberOfDoc ; i++)
        {
            CATIContainer [] containerArray = ((CATDocument)enumeration.nextElement()).listContainers();
            int nbContainer = containerArray.length;
            for(int indexContainer = 0; indexContainer < nbContainer;indexContainer++)
            {
                tmpContainer = (CATSpecContainer)containerArray[indexContainer];
                if(tmpContainer.getUUID().equals(i_FEATUUID))
                    return tmpContainer;
            }
        }
        return null;
    }


    public Object findObject( CATIContainer i_Container, String i_FeatureUUID )
    {
        return ((CATSpecContainer)i_Container).findFeature( i_FeatureUUID );
    }

    /**
     * Post-increment returns the value before the increment: the first call returns 0, the next
     * returns 1.
     */
    public static final synchronized int incrID()
    {
        return _ID++;
    }

    /**
     * The hint must be a String holding a container UUID; any other object type fails the cast.
     */
    public CATIContainer getContainer( Object i_docContainerHint )
    {
        return findContainer( (String)i_docContainerHint );
    }

    public void dump(PrintStream i_ps)
    {
        i_ps.println("Session");
        i_ps.println("Session ID = " + Integer.toString(_SessionID) );
        i_ps.println("Document dump");
        int numberOfDoc = _InstanciatedDocument.size();
        Enumeration enumeration = _InstanciatedDocument.elements();

        for(int i = 0; i < numberOfDoc ;i++)
            ((CATDocument)enumeration.nextElement()).dump(i_ps);
    }



    /**
     * The session is put in the table before it is returned, so findSession(Integer.toString(id))
     * finds it straight away.
     */
    public static CATSession createSession()
    {
        int id = incrID();
        CATSession newSession = new CATSession( id );
        _Sessions.put (Integer.toString(id),newSession);
        return newSession;
    }

    public static CATSession findSession(String i_SessionHint)
    {
        return (CATSession) _Sessions.get( i_SessionHint );
    }

    /**
     * Returns a session only when exactly one exists; with none or with several it returns null.
     * The count is also printed to System.out.
     */
    public static CATSession getCurrentSession()
    {
        CATSession returnSession = null;
        System.out.println(_Sessions.size());
        if ( _Sessions.size() == 1)
            returnSession = (CATSession)_Sessions.elements().nextElement();
        return returnSession;
    }

    public CATFeatSessionFactory getFeatFactory()
    {
        return _FeatFactory;
    }

    public CATDocumentSessionFactory  getDocumentFactory()
    {
        return _DocumentFactory;
    }

    /**
     * Created on first use and reused afterwards.
     */
    public CatalogManager  getCatalogManager()
    {
        if(_CatalogManager == null )
            _CatalogManager = new CatalogManager(this);
        return _CatalogManager;
    }

    /**
     * With a container, only that container is searched, and a miss throws the exception that
     * carries the container. With null, a warning is printed, every container of every document is
     * searched in turn, and the first start-up found is returned; if there is none, control
     * reaches the final two-argument exception.
     */
    public CATISpecObject findStartUp(String i_FeatureUUID,
        String i_InterfaceUUID,
        CATIContainer i_Container)
    throws CATSpecStartUpNotFoundException
    {
        int i = 0;
        CATISpecObject startUp = null;

        if(i_Container != null)
        {	
            CATSpecContainer tmpContainer = (CATSpecContainer) i_Container;
            if ( (startUp = tmpContainer.findStartUp(i_FeatureUUID, i_InterfaceUUID)) != null )
                return startUp;
            else
                throw new CATSpecStartUpNotFoundException(
                    i_FeatureUUID,
                    i_InterfaceUUID,
                    tmpContainer);
        }
        else
        {
            // No container given: search every container of the session
            System.err.println("Warning trying to find the first container with a feature with the good uuid in the session");

            int numberOfDoc = _InstanciatedDocument.size();
            Enumeration enumeration = _InstanciatedDocument.elements();

            for(i = 0; i <numberOfDoc ; i++)
            {
                CATIContainer [] containerArray = ((CATDocument)enumeration.nextElement()).listContainers();
                for(int indexContainer = 0,nbContainer = containerArray.length;
                    indexContainer < nbContainer;
                indexContainer++)
                {
                    if ((startUp = ((CATSpecContainer)containerArray[indexContainer]).findStartUp(i_FeatureUUID, i_InterfaceUUID)) != null)
                        return startUp;
                }
            }
        }
        throw new CATSpecStartUpNotFoundException(
            i_FeatureUUID,
            i_InterfaceUUID
            );
    }

    /**
      * Registers a user object in the Hashtable attached to the session
      */

    public void registerUserObject(String i_objectUUID,Object i_userObject) 
    {
        // The table is re-created if it is null. An existing key makes the method throw, so an
        // entry is never silently replaced.
        if ( _RegisteredObject == null )
        {
           _RegisteredObject = new Hashtable();
        }    
        
        if ( _RegisteredObject.get(i_objectUUID) != null )
        {
        	throw new RuntimeException("Error this entry already exist !\nFind another entry name");
        }
        _RegisteredObject.put(i_objectUUID, i_userObject);
    }
    
    /**
      * UnRegisters a user object in the Hashtable attached to the session
      * returns _RegisteredObject.remove(i_objectUUID)
      */

    public Object unRegisterUserObject(String i_objectUUID) 
    {	
        // Returns the object that was removed, or null when the key was absent.
        return _RegisteredObject.remove(i_objectUUID);
    }
    
    /**
     * gets a user object in the Hashtable attached to the session
     * returns _RegisteredObject.get(i_objectUUID)
     */
    public Object getUserObject(String i_objectUUID) 
    {
        return _RegisteredObject.get(i_objectUUID); 	
    }
}
