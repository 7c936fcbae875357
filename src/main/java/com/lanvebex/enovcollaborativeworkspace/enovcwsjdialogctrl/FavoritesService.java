package com.lanvebex.enovcollaborativeworkspace.enovcwsjdialogctrl;

import com.lanvebex.PPRNBbase.uid.PortalUID;
import com.lanvebex.PPRNBbase.uid.PortalUIDServices;
import com.lanvebex.PPRNBbase.utils.PPRStatusDetailMessage;
import com.lanvebex.PPRNBregistry.action.defaultkit.ActionCtrl;
import com.lanvebex.PPRNBregistry.services.naming.PPRObjectNameServices;
import com.lanvebex.catjdialog.CATDialog;
import com.lanvebex.catjdialog.CATHookup;
import com.lanvebex.catjsystem.CATACL;
import com.lanvebex.catjsystem.CATMessageCatalog;
import com.lanvebex.catjsystem.CATSecurityToken;
import com.lanvebex.catjsystem.CATSession;
import com.lanvebex.catjsystem.CATSetting;
import com.lanvebex.catjsystem.CATTrace;
import com.lanvebex.catjsystem.catjsysetting.CATSettingException;
import com.lanvebex.enovcollaborativeworkspace.enovcwsinterfaces.FolderClassificationUtils;
import com.lanvebex.enovcollaborativeworkspace.enovcwsinterfaces.PPRAccess;
import com.lanvebex.enovcollaborativeworkspace.enovcwsinterfaces.PPRAccessFactory;
import com.lanvebex.enovcollaborativeworkspace.enovcwsutils.ENOVBLOBUtil;
import com.lanvebex.enovcollaborativeworkspace.enovcwsutils.PortalUIDTreeUtils;
import com.lanvebex.enovfederationaccess.enovfedeutils.ENOVContainer;
import com.lanvebex.enovfederationaccess.enovfedeutils.ENOVMap;

import java.io.ByteArrayInputStream;
import java.util.Hashtable;
import java.util.Vector;

// class FavoritesService
// Manages workspaces and objets in a Session
public class FavoritesService implements com.lanvebex.PPRNBbase.favorites.FavoritesServiceIF
{
    // session setting repository name
    public static final String SETTING_REPO_NAME = "UserFavoritesHistory";
    
    // session setting key for the number of elements in the history folder
    public static final String HISTORY_NUMBER_KEY = "FavoritesHistoryNumberKey";
    
    // session setting key for history folder uid
    public static final String HISTORY_FOLDER_CACHE_KEY = "FavoritesHistoryFolder.PortalUID";
    
    // bookmarkElement
    // creates a bookmark of the object (objectPUID) in the folder (workspacePUID)
    public boolean bookmarkElement(CATSession session, PortalUID objectPUID, String objectName, PortalUID workspacePUID, String[] criteria)
    {
        boolean b1 = false;
        try
        {
            // Any BookmarkException is reported on stderr and turned into a false return.
            com.lanvebex.enovcollaborativeworkspace.services.BookmarkService.bookmarkElement(session, objectPUID, objectName, workspacePUID, criteria);
            
            b1 = true;
            
        }
        catch(com.lanvebex.enovcollaborativeworkspace.exception.BookmarkException bookmarkException)
        {
            bookmarkException.printStackTrace();
        }
        
        return b1;
    }
    
    // isBookmarkUID
    // returns true if the uid is of Bookmark
    public boolean isBookmarkUID(PortalUID uid)
    {
        boolean isBookmarkUID = false;
        // A bookmark is a Workspace-adapter uid whose ID starts with "Bookmark", which matches the
        // form built in generateBookmarkPUID.
        if(uid!=null && "Workspace".equals(uid.getAdapter()))
        {
            String docid = uid.getID();
            if(docid!=null && docid.startsWith("Bookmark"))
                isBookmarkUID = true;
        }
        return isBookmarkUID;
    }

    // getBookmarkOriginalUid
    // returns the original uid of the doc if it is a bookmark
    // returns the same puid if the object is not a bookmark
    // returns null if the bookmark of the object is not defined
    public PortalUID getBookmarkOriginalUid(PortalUID puid)
    {
        // Non-bookmark uids are returned as given.
        PortalUID originalPuid = puid;
        if(isBookmarkUID(puid))
        {
            String sOrginalPath;
            // The bookmark uid is resolved to its real PUID to look up the stored document record.
            PortalUID parentPUID = PortalUIDTreeUtils.extractRealPUID(puid);
            if(parentPUID != null)
            {
                ENOVContainer enovcontainer = PPRAccessFactory.getAccess().getAllFromDocument(parentPUID.toString());
                if(enovcontainer != null)
                {
                    // Only the first record is read; its Document_Path holds the uid of the
                    // bookmarked object.
                    ENOVMap enovmap = enovcontainer.size() > 0 ? (ENOVMap)enovcontainer.elementAt(0) : null;
                    if(enovmap != null && !enovmap.isEmpty())
                    {
                        sOrginalPath = PPRAccessFactory.getAccess().getArgs(enovmap, "Document_Path");
                        originalPuid = PortalUIDServices.convertToUID(sOrginalPath);
                    }
                    else
                        originalPuid = null;
                }
            }
        }
        return originalPuid;
    }
        
    // getDocsFromFatherID
    // Returns the PUIDs of all the documents linked directly to the WS (workspaceID, folderID)
    public PortalUID[] getDocsFromFatherID(CATSession session, PortalUID workspaceID, String folderID)
    {
        PortalUID[] docPUIDs = null;
        ENOVContainer enovContainer = null;
        
        // A null folderID selects the overload that lists the workspace's documents without a
        // folder filter.
        if(folderID != null)
            enovContainer = PPRAccessFactory.getAccess(session).getDocsFromWSID(workspaceID.toStringWithoutParameters(), folderID);
        else
            enovContainer = PPRAccessFactory.getAccess(session).getDocsFromWSID(workspaceID.toStringWithoutParameters());
        
        // Returns null, not an empty array, when the workspace has no documents.
        if(enovContainer != null && enovContainer.size()>0)
        {
            int enovContainerSize = enovContainer.size();
            docPUIDs = new PortalUID[enovContainerSize];
            for(int i=0; i<enovContainerSize; i++)
            {
                ENOVMap enovmap = (com.lanvebex.enovfederationaccess.enovfedeutils.ENOVMap)enovContainer.elementAt(i);
                PortalUID.getPortalUID(PPRAccessFactory.getAccess(session).getArgs(enovmap, "Document_ID"));
                docPUIDs[i] = PortalUID.getPortalUID(PPRAccessFactory.getAccess(session).getArgs(enovmap, "Document_ID"));
            }
        }
        return docPUIDs;
    }
    
    // getDocumentInformation
    // returns a Hashtable with information about the document with the provided PUID
    public Hashtable getDocumentInformation(CATSession session, PortalUID docPUID)
    {
        Hashtable docInfo = null;
        
        ENOVContainer enovContainer = PPRAccessFactory.getAccess(session).getAllFromDocument(docPUID.toStringWithoutParameters());
        if(enovContainer != null && enovContainer.size()>0)
        {
            com.lanvebex.enovfederationaccess.enovfedeutils.ENOVMap enovmap = (com.lanvebex.enovfederationaccess.enovfedeutils.ENOVMap)enovContainer.elementAt(0);
            if(enovmap != null && !enovmap.isEmpty())
            {
                // Keys with null values are left out, and both keys and values are stored as
                // strings.
                Object[] aobj = enovmap.keys();
                if(aobj!=null)
                {
                    int nb = aobj.length;
                    docInfo = new Hashtable(nb);
                    for(int j = 0; j < nb; j++)
                    {
                        Object obj1 = null;
                        if(aobj[j] != null)
                        {
                            obj1 = enovmap.get(aobj[j]);
                        }
                        if(obj1 != null)
                             docInfo.put(aobj[j].toString(), obj1.toString());
                    }
                }
            }
        }
        return docInfo;
    }
        
    // getFolderRootInformation
    // returns a Hashtable with information about the root folder (int folderRootId)
    public Hashtable getFolderRootInformation(CATSession session, int folderRootId)
    {
        Hashtable rootInfo = null;
        
        // The numeric root id is passed to the access layer as its decimal string.
        ENOVContainer enovContainer = PPRAccessFactory.getAccess(session).getAllWorkspaceRoot(folderRootId+"");
        if(enovContainer != null && enovContainer.size()>0)
        {
            com.lanvebex.enovfederationaccess.enovfedeutils.ENOVMap enovmap = (com.lanvebex.enovfederationaccess.enovfedeutils.ENOVMap)enovContainer.elementAt(0);
            if(enovmap != null && !enovmap.isEmpty())
            {
                Object[] aobj = enovmap.keys();
                if(aobj!=null)
                {
                    int nb = aobj.length;
                    rootInfo = new Hashtable(nb);
                    for(int j = 0; j < nb; j++)
                    {
                        Object obj1 = null;
                        if(aobj[j] != null)
                        {
                            obj1 = enovmap.get(aobj[j]);
                        }
System.err.println("getFolderRootInformation ["+aobj[j]+"]="+obj1);
                        if(obj1 != null)
                            rootInfo.put(aobj[j].toString(), obj1.toString());
                    }
                }
            }
        }

        return rootInfo;
    }
    
    // createFolder
    // Not supported for a parent folder PUID: always returns null
    public PortalUID createFolder(CATSession session, String wsName, String wsDescription, String wsPolicy, PortalUID wsPUID)
    {
        PortalUID wPUID = null;
        
        return wPUID;
    }
    
    // createFolder
    // Creates a subfolder (name, description) of the root folder (rootID), with the specified subfolder policy.
    // Returns the PUID of the new subfolder
    public PortalUID createFolder(CATSession session, String wsName, String wsDescription, String wsPolicy, int rootID)
    {
        PortalUID wPUID = null;
        
        String sCollaborativeWorkspaceID = com.lanvebex.enovcollaborativeworkspace.enovcwsutils.GUIDGenerator.generate();
        // Builds a Workspace uid with a newly generated ID, so each call creates a distinct
        // folder.
        wPUID = PortalUID.getPortalUID("Workspace", "default", "Workspace#Workspace_ID#"+sCollaborativeWorkspaceID, wsPolicy);
        wPUID.addParameter("Nickname", "Remote File Place");
        // The folder is registered under the uid without its Nickname parameter.
        PPRAccessFactory.getAccess(session).CreateAdminFolder(wsName, wsDescription, wPUID.toStringWithoutParameters(),rootID+"");
        
        return wPUID;
    }
    
    // isExistingSearch
    // Returns true if the search with name = searchName, already exists in the workspace (workspaceId), in the current user session.
    public boolean isExistingSearch(String searchName, PortalUID workspacePUID)
    {
        ENOVContainer enovcontainer = PPRAccessFactory.getAccess(CATSession.getCurrentSession()).getDocsFromWSID(workspacePUID.toString());
        // Document names are compared exactly, so only an identical name counts as an existing
        // search.
        for(int i=0; enovcontainer != null && i<enovcontainer.size(); i++)
            if(searchName != null && searchName.equals(((com.lanvebex.enovfederationaccess.enovfedeutils.ENOVMap)(enovcontainer.elementAt(i))).get("RichAtt:Document_Name")))
                return true;
        return false;
    }

    // getChildWSIDs
    // Returns the IDs of all the folders which are linked directly to the WS given in parameter, except workspaceIdToExclude
    private Vector getChildWSIDs(String workspaceId, String workspaceIdToExclude)
    {
        Vector vector1 = new Vector();
        ENOVContainer enovcontainer = PPRAccessFactory.getAccess(CATSession.getCurrentSession()).getAllWSChild(workspaceId);
        
        if(enovcontainer != null)
        {
            for(int i=0; i<enovcontainer.size(); i++)
            {
                ENOVMap enovmap = (com.lanvebex.enovfederationaccess.enovfedeutils.ENOVMap)enovcontainer.elementAt(i);
                // Every child ID is checked against workspaceIdToExclude, so exactly that one ID
                // is left out of the result.
                if(!((String) enovmap.get("RichAtt:Workspace_Child_ID")).equals(workspaceIdToExclude))
                    vector1.addElement(enovmap.get("RichAtt:Workspace_Child_ID"));
            }
        }
        return vector1;
    }

    // getBasePortalUID
    // Returns the PUID of the first folder found for searchPath and the current user
    public PortalUID getBasePortalUID(String searchPath, String namespace)
    {
        // Only the first workspace returned for the path and the current user is used.
        ENOVMap enovmap = (ENOVMap)PPRAccessFactory.getAccess(CATSession.getCurrentSession()).getAllWS(searchPath,CATSession.getCurrentSession().getUserID()).elementAt(0);
        if(enovmap != null)
            return PortalUID.getPortalUID((String)enovmap.get("RichAtt:Workspace_ID"));
        else
            return null;
    }

    // findObjectInFolder
    // Tests if the folder folderPUID contains one CWS object link to the CATIA object objectPUID
    // Returns the PUID of the CWS object if this object is found in the folder.
    // With behaviorLimit, returns the first (oldest) document when the folder has reached the history number.
    public String findObjectInFolder(PortalUID objectPUID, PortalUID folderPUID, CATSession session, boolean behaviorLimit)
    {
        String firstDocId = null;
        if(behaviorLimit)
            CATSession.getCurrentSession().setVolatileProperty("ORDERED_BY_TIMESTAMP", new Boolean(true));
        
        ENOVContainer docs = PPRAccessFactory.getAccess(session).getDocsFromWSID(folderPUID.toString());
        
        if(docs==null)
            return null;
        
        for(int i=0; i<docs.size(); i++)
        {
            ENOVMap enovmap = (ENOVMap)docs.elementAt(i);
            if(enovmap != null)
            {
                String docID = (String) enovmap.get("RichAtt:Document_ID");
                if(docID != null)
                {
                    // Only the first document with an ID is recorded, which is the oldest when the
                    // listing is ordered.
                    if(behaviorLimit && firstDocId == null)
                        firstDocId = docID;
                    PortalUID originalPuid = getBookmarkOriginalUid(PortalUID.getPortalUID(docID));
                    // originalPuid can be null when a bookmark's record is empty, and equals then
                    // returns false.
                    if(objectPUID.equals(originalPuid))
                        return docID;
                }
            }
        }
        
        if(behaviorLimit)
        {
            int historyNumber = getHistoryNumber(session);
            // When the folder is full, the oldest bookmark is returned for replacement even though
            // the object was not found; callers cannot tell this apart from a match.
            if(docs.size()>=historyNumber)
                return firstDocId;
        }
        return null;
    }
    
    // clearObjectsInFolder
    // Removes all the bookamrks of the objects "objects" from the folder "folderPUID"
    // PLUS the oldest other bookmarks existing inside the folder "folderPUID" in excess to the reference value
    // Purpose: when inserting new objects in the history folder, remove the objects to replace + other older bookmarks to respect the reference value of historyNumber
    public void clearObjectsInFolder(PortalUID[] objects, PortalUID folderPUID, PPRAccess ppraccessService, CATSession session)
    {
        // The ordering flag must be set before getDocsFromWSID so the container comes back oldest
        // first; the excess removal below relies on that order.
        CATSession.getCurrentSession().setVolatileProperty("ORDERED_BY_TIMESTAMP", new Boolean(true));
        ENOVContainer docs = ppraccessService.getDocsFromWSID(folderPUID.toString());
        if(docs==null)
            return;
        try
        {
            boolean[] deletedElts = new boolean[docs.size()];
            int elemToDeleteNumber = 0;
            // The label lets a match jump straight to the next document, so one document is
            // deleted and counted only once even if several objects map to it.
            loop1: for(int i = 0; i < docs.size(); i++)
            {
                deletedElts[i] = false;
                ENOVMap enovmap = (ENOVMap)docs.elementAt(i);
                if(enovmap == null)
                {
                    deletedElts[i] = true;
                    continue;
                }
                String docID = (String) enovmap.get("RichAtt:Document_ID");
                if(docID != null)
                {
                    PortalUID originalPuid = getBookmarkOriginalUid(PortalUID.getPortalUID(docID));
                    for(int j=0; j<objects.length; j++)
                    {
                        if(objects[j].equals(originalPuid))
                        {
                            ppraccessService.deleteDocWithDID(docID);
                            deletedElts[i] = true;
                            elemToDeleteNumber++;
                            // Leaves the inner loop after the first matching object so the same
                            // docID is not deleted twice.
                            continue loop1;
                        }
                    }
                }
                else 
                    deletedElts[i] = true;
            }
            
            // delete the oldest remaining bookmarks so that the folder does not exceed historyNumber after insertion
            int historyNumber = getHistoryNumber(session);
            // Counts how many extra bookmarks must go so the folder holds at most historyNumber
            // after the new objects are added. Example: 3 new objects, 10 docs, 2 matched and
            // already deleted, historyNumber 10 gives 3 + 10 - 2 - 10 = 1 more deletion.
            int remainingElementsToDeleteToAttainTheHistoryNumberInTheFolder = objects.length + docs.size() - elemToDeleteNumber - historyNumber;
            if(remainingElementsToDeleteToAttainTheHistoryNumberInTheFolder>0)
            {
                // Docs are listed oldest first because ORDERED_BY_TIMESTAMP was set before the
                // read, so the leading entries not yet deleted are the oldest and go first.
                for(int i = 0; i < docs.size(); i++)
                {
                    // Entries already deleted, null or without a Document_ID are marked in
                    // deletedElts and skipped, so each one is counted at most once.
                    if(!(deletedElts[i]))
                    {
                        ENOVMap enovmap = (ENOVMap)docs.elementAt(i);
                        String docID = (String) enovmap.get("RichAtt:Document_ID");
                        ppraccessService.deleteDocWithDID(docID);
                        deletedElts[i] = true;
                        remainingElementsToDeleteToAttainTheHistoryNumberInTheFolder--;
                        // Stops as soon as the target is reached, so newer bookmarks are kept.
                        if(remainingElementsToDeleteToAttainTheHistoryNumberInTheFolder == 0)
                            return;
                    }
                }
            }
        }
        catch(Exception exception)
        {
            exception.printStackTrace();
        }
    }

    // generateBookmarkPUID
    // generates a uid for a new bookmark document
    public PortalUID generateBookmarkPUID()
    {
        String sCollaborativeDocumentID = com.lanvebex.enovcollaborativeworkspace.enovcwsutils.GUIDGenerator.generate();
        // The ID prefix "Bookmark" is what isBookmarkUID tests for, so the two must stay in step.
        return PortalUID.getPortalUID("Workspace", "default", "Bookmark#Document_ID#"+sCollaborativeDocumentID, "Bookmark");
    }
    
    // generateBookmarkInFolder
    // generates a bookmark in the specified folder
    // @param beSilent if true, no folder refresh notification is sent
    // @param objectPuid
    // @param folderPuid
    // @param ppraccessService
    // @param session
    // @return true if a bookmark has been added to the folder, false otherwise
    public boolean generateBookmarkInFolder(boolean beSilent, PortalUID objectPuid, PortalUID folderPuid, PPRAccess ppraccessService, CATSession session)
    {
        String sDocPUID = generateBookmarkPUID().toString();
        String docName = PPRObjectNameServices.getObjectName(session, objectPuid);
        String sCreateDocResult = ppraccessService.CreateDoc(sDocPUID, docName, objectPuid.toString(), folderPuid.toString(), session.getUserID(), "NOCHECK-OUT", "");

        // Only the literal result "KO" counts as failure; any other reply counts as added.
        boolean added = !sCreateDocResult.equals("KO");
        
        // The refresh notification names only the target folder and is sent only after a
        // successful creation.
        if(!beSilent && added)
        {
            // send wsUpdate notify to refresh the folder results
            Vector vector1 = new Vector();
            vector1.addElement(folderPuid.toString());
            CATHookup.getHookup(session).sendNotification(new ENOVWorkspaceNotification(vector1));
        }
        return added;
    }
    
    // addBookmarkInFolder
    // Bookmarks the object in the folder (or in the well-known folder of its type, if it exists)
    // Returns OK if the bookmark has been added
    // Returns EXISTS if the object was already bookmarked in the folder (the old bookmark is replaced)
    // Returns KO if the bookmark could not be created
    public String addBookmarkInFolder(PortalUID objectPUID, PortalUID folderPUID, CATSession session)
    {
        PPRAccess pprAccessService = PPRAccessFactory.getAccess(session);
        
        //the bookmark will be created in the well-known folder if it exists
        //in the other case, it will be created in the specified folder as a fallback
        int rootForType = FolderClassificationUtils.getInstance(session).getRootForType(objectPUID.getType());
        // A negative root means the type has no well-known folder, so the given folderPUID is
        // kept.
        if (rootForType >= 0)
        {
            String ownerLogin = session.getUserID();
            String workspacePuid = pprAccessService.getWIDFromTypeWorkspace(""+rootForType, ownerLogin);
            // If the typed workspace cannot be found, the bookmark falls back to the caller's
            // folder.
            if (workspacePuid != null)
            {
                folderPUID = PortalUIDServices.convertToUID(workspacePuid);
            }
        }
        
        boolean alreadyBookmarked = false;
        // An existing bookmark of the same object is deleted before a new one is created, so the
        // folder holds at most one bookmark per object.
        String sDocPUID = findObjectInFolder(objectPUID, folderPUID, session, false);
        if(sDocPUID != null)
        {
            alreadyBookmarked = true;
            deleteDocument(sDocPUID);
        }
        
        boolean added = generateBookmarkInFolder(false, objectPUID, folderPUID, pprAccessService, session);

        String result = "KO";
        if (added)
        {
            result = alreadyBookmarked ? "EXISTS" : "OK";
        }
        
        return result;
    }
    
    // addInHistory
    // inserts the objects starting at iFirstNewObject in the history folder folderPUID
    //    If the number of new objects equals historyNumber, the folder is cleared first.
    //    Otherwise the objects already bookmarked into the folder are removed,
    //       and other older bookmarked objects are also removed so as to respect the reference value of historyNumber.
    public boolean addInHistory(PortalUID[] objectPUIDs, int iFirstNewObject, PortalUID folderPUID, PPRAccess ppraccessService, CATSession session)
    {
        boolean changed = true;
        // The folder is emptied fully only when the number of new objects is exactly
        // historyNumber. Example: 10 objects from index 0 with historyNumber 10 clears the folder;
        // 3 new objects go through the selective removal instead.
        boolean behaviorLimit = (objectPUIDs.length - iFirstNewObject)==getHistoryNumber(session);
        // Old entries must be removed before the new bookmarks are created; otherwise the new
        // bookmarks would be among the documents matched and deleted.
        if(behaviorLimit)
            clearFolder(ppraccessService, session, folderPUID);
        else
            clearObjectsInFolder(objectPUIDs, folderPUID, ppraccessService, session);
        // New objects are bookmarked silently, so no refresh notification is sent for each one.
        for(int i = iFirstNewObject; i < objectPUIDs.length; i++)
            changed |= generateBookmarkInFolder(true, objectPUIDs[i], folderPUID, ppraccessService, session);
        return changed;
    }
    
    // clearFolder
    // removes all the bookmarks objects present in the folder
    // @param ppraccessService
    // @param session
    // @param folderPUID
    // @return true if the folder has been cleared, false if it could not be read or an error occurred
    public boolean clearFolder(PPRAccess ppraccessService, CATSession session, PortalUID folderPUID)
    {
        boolean changed = false;
        
        try
        {
            ENOVContainer docs = ppraccessService.getDocsFromWSID(folderPUID.toString());
            if(docs==null)
                return false;
            for(int i=0; i<docs.size(); i++)
            {
                ENOVMap enovmap = (ENOVMap)docs.elementAt(i);
                if(enovmap == null)
                    continue;
                String docID = (String) enovmap.get("RichAtt:Document_ID");
                if(docID != null)
                {
                    ppraccessService.deleteDocWithDID(docID);
                }
            }
            // True means every readable entry had a delete requested; null entries and entries
            // without an ID are skipped.
            changed = true;
        }
        catch(Exception exception)
        {
            exception.printStackTrace();
            changed = false;
        }
        return changed;
        
    }
    
    
    // getHistoryNumber
    // Returns the number of elements kept in the history folder, read from the settings (default 10) and cached in the session.
    public static int getHistoryNumber(CATSession session)
    {
        int _historyNumber = -1;
        
        try
        {
            // The value is cached in the session after the first read, so later changes to the
            // setting are not seen during the session.
            Integer tmp = (Integer)session.getVolatileProperty(HISTORY_NUMBER_KEY);
            if(tmp==null)
            {
                // Uses 10 when the setting is absent; the same default is used when reading the
                // setting fails.
                _historyNumber = new CATSetting(session.getEnv(), false).getInt(SETTING_REPO_NAME, HISTORY_NUMBER_KEY, 10);
                session.setVolatileProperty(HISTORY_NUMBER_KEY, new Integer(_historyNumber));
            }
            else
            {
                _historyNumber = tmp.intValue();
            }
        }
        catch(CATSettingException catsettingexception)
        {
            catsettingexception.printStackTrace();
            _historyNumber = 10;
        }
        return _historyNumber;
    }
    
    // adjustHistoryToHistoryNumber
    // remove excess history objects
    public void adjustHistoryToHistoryNumber(PortalUID folderPUID, CATSession session)
    {
        int historyNumber = getHistoryNumber(session);

        // Oldest-first ordering makes the first excessElementNumber entries the oldest, so those
        // are the ones deleted.
        CATSession.getCurrentSession().setVolatileProperty("ORDERED_BY_TIMESTAMP", new Boolean(true));
        ENOVContainer docs = PPRAccessFactory.getAccess(CATSession.getCurrentSession()).getDocsFromWSID(folderPUID.toString());
        
        // -1 when the folder cannot be read, which skips deletion.
        int excessElementNumber = -1;
        if(docs != null)
            excessElementNumber = docs.size() - historyNumber;
        
        if(excessElementNumber > 0)
        {
            // Null entries still count towards the excess, so fewer than excessElementNumber
            // documents may be deleted.
            for(int i = 0; i < excessElementNumber; i++)
            {
                ENOVMap enovmap = (ENOVMap)docs.elementAt(i);
                if(enovmap != null)
                {
                    String sDocPUID = (String) enovmap.get("RichAtt:Document_ID");
                    deleteDocument(sDocPUID);
                }
            }
        }
    }

    public void removeAllHistory(PortalUID folderPUID, CATSession session)
    {
        // With a target of zero every listed document is counted as excess, so the whole folder is
        // removed oldest first.
        int historyNumber = 0;

        CATSession.getCurrentSession().setVolatileProperty("ORDERED_BY_TIMESTAMP", new Boolean(true));
        ENOVContainer docs = PPRAccessFactory.getAccess(CATSession.getCurrentSession()).getDocsFromWSID(folderPUID.toString());
        
        int excessElementNumber = -1;
        if(docs != null)
            excessElementNumber = docs.size() - historyNumber;
        
        if(excessElementNumber > 0)
        {
            for(int i = 0; i < excessElementNumber; i++)
            {
                ENOVMap enovmap = (ENOVMap)docs.elementAt(i);
                if(enovmap != null)
                {
                    String sDocPUID = (String) enovmap.get("RichAtt:Document_ID");
                    deleteDocument(sDocPUID);
                }
            }
        }
    }
    
    // deleteDocument
    // deletes a document
    public boolean deleteDocument(String docID)
    {
        // Returns false when the access layer throws; the exception is not reported.
        boolean result = true;
        try
        {
            PPRAccessFactory.getAccess(CATSession.getCurrentSession()).deleteDocWithDID(docID);
        }
        catch(Exception e)
        {
            result = false;
        }
        return result;
    }
        
    
    // GetAcl
    // Permet de recuperer l'ACL d'une collab_ws
    // En d'autres termes, permet de recuperer le contenu du BLOB Workspace_ACL
    public  CATACL getAcl(ENOVMap enovMap, CATTrace catTrace) 
    {
        CATACL catacl = null;

        try {
            // Returns null instead of a partial ACL if reading or decoding the Workspace_ACL blob
            // fails.
            catacl = new CATACL();

            ENOVBLOBUtil enovblobutil = new ENOVBLOBUtil(true);
            
            String blobACL = PPRAccessFactory.getAccess().getArgs(enovMap, "Workspace_ACL");
            ByteArrayInputStream in = null;
            in = enovblobutil.Decode_in_FileInputStream1Time(blobACL);
            catacl.unstream(in);
            in.close();
        } 
        catch (Exception e) 
        {
            if(catTrace!=null)
                catTrace.printStackTrace(e);
            else
                e.printStackTrace();
            catacl = null;
        }

        return catacl;
    }

    
    // checkWorkspaceAccess
    // Checks that the session user has the proper access rights to the folder in order to generate bookmark inside.
    // true if the user has "write" Access to the folder or owns it, false otherwise (a warning is shown)
    public boolean checkWorkspaceAccess(CATSession session, PortalUID folderPUID, CATTrace catTrace)
    {
        ENOVMap enovMap = PPRAccessFactory.getAccess().getAllFromWorkspace(folderPUID.toString());
        
        if(catTrace!=null && catTrace.isActivated())
            catTrace.println("CurrentWSinfo="+enovMap);
        
        String wOWNER = PPRAccessFactory.getAccess().getArgs(enovMap, "Workspace_OwnerID");
        
        if(catTrace!=null && catTrace.isActivated())
            catTrace.println("WOWNER="+wOWNER);
        
        String uID = session.getUserID();
        
        if(catTrace!=null && catTrace.isActivated())
            catTrace.println("UID="+uID);
        
        CATACL lACL = getAcl(enovMap, catTrace);

        // Access is granted if the ACL gives Write Access to the user or the user owns the
        // workspace.
        boolean cannotFillDocInWS = (lACL == null || !lACL.isAuthorized(session.getPO().getUserFromLogin(uID), CATSecurityToken.get("Write Access"))) && !wOWNER.equals(uID);
        if (cannotFillDocInWS)
        {
            if(catTrace!=null && catTrace.isActivated())
                catTrace.println("YOU ARE NOT AUTHORIZED TO ADD DOCUMENT");
        
            CATMessageCatalog lcmc = session.getMessageCatalog();
            String sEnovJDialog = lcmc.get("Workspace","TitleMessageBox");
            String sNotAuthorizeDoc = lcmc.get("Workspace","DetailMessageBox");
            
            // show warning message
            String [] actionsArgs = new String[3];
            actionsArgs[0] = sEnovJDialog;
            actionsArgs[1] = sNotAuthorizeDoc;
            // Message box title and detail come from the Workspace message catalog.
            actionsArgs[2] = "0";
            new ActionCtrl("", 7, 2, "JDialog", actionsArgs);
            return false;
        }
        else
        {
            return true;
        }
    }
    
    // getDocumentFolderName
    // returns the name of the document parent folder
    public String getDocumentFolderName(String docID)
    {
        PortalUID docPUID = PortalUID.getPortalUID(docID);
        String parentId = PPRAccessFactory.getAccess(CATSession.getCurrentSession()).getWSFatherIDWithDID(docPUID.toStringWithoutParameters());
        return PPRAccessFactory.getAccess(CATSession.getCurrentSession()).getWNameFromWID(parentId);
    }
    
    // displayBookmarkSuccessMessage
    // Displays a success message in CATDialog that pops up like a tooltip.
    public void displayBookmarkSuccessMessage(CATSession session, CATDialog cATDialog)
    {
        // Without an explicit dialog, the session's ActiveDialog property is used.
        if(cATDialog == null)
            cATDialog = (CATDialog)session.getVolatileProperty("ActiveDialog");
        PPRStatusDetailMessage ppsdm = new PPRStatusDetailMessage();
        ppsdm.setStatusMessage("FavoritesHistory", "Message.Title.CreateBookmarkSucceeded", "Bookmark successful", (Vector)null, 3, session);
        ppsdm.displayMessage(cATDialog);
    }

    // displayBookmarkErrorMessage
    // Displays an error message in CATDialog that pops up like a tooltip.
    public void displayBookmarkErrorMessage(CATSession session, CATDialog cATDialog, String reason)
    {
        if(cATDialog == null)
            cATDialog = (CATDialog)session.getVolatileProperty("ActiveDialog");
        PPRStatusDetailMessage ppsdm = new PPRStatusDetailMessage();
        ppsdm.setStatusMessage("FavoritesHistory", "Message.BookmarkError", "Bookmark failed", reason, 4, session);
        ppsdm.displayMessage(cATDialog);
    }
    
    // displayBookmarkExistsMessage
    // Displays a message telling the user that the object is already bookmarked in the folder.
    public void displayBookmarkExistsMessage(CATSession session, CATDialog cATDialog, String folderName)
    {
        if(cATDialog == null)
            cATDialog = (CATDialog)session.getVolatileProperty("ActiveDialog");
        PPRStatusDetailMessage ppsdm = new PPRStatusDetailMessage();
        ppsdm.setStatusMessage("FavoritesHistory", "Message.BookmarkExists", "Bookmark already exists", folderName, 3, session);
        ppsdm.displayMessage(cATDialog);
    }

    public void displayMessage(boolean success, String text, CATSession session, CATDialog cATDialog, String folderName)
    {
        if(cATDialog == null)
            cATDialog = (CATDialog)session.getVolatileProperty("ActiveDialog");
        PPRStatusDetailMessage ppsdm = new PPRStatusDetailMessage();
        // Level 3 is used for success and level 4 for errors, the same as the bookmark success and
        // error messages.
        int level = success ? 3 : 4;
        ppsdm.setStatusMessage("XXXXXXXXXXXXXXXXX", "XXXXXXXXX", text, folderName, level, session);
        ppsdm.displayMessage(cATDialog);
    }

        // getFolderRootCode
        // @param folderId
        // @return the root code of the folder specified by folderId
        public int getFolderRootCode(String folderId)
        {
            ENOVMap folderInfo = PPRAccessFactory.getAccess().getAllFromWorkspace(folderId);
            String rootCodeStr = (String)folderInfo.get("RichAtt:Workspace_ROOT");
            // Throws NumberFormatException if Workspace_ROOT is missing or not numeric.
            return Integer.parseInt(rootCodeStr);
        }

        // getHistoryFolderUID
        // returns the uid of the history folder of the session user.
        // if error = null
        // after first call, uid is cached in the session, and only one method call is done.
        public PortalUID getHistoryFolderUID(PPRAccess ppraccess, CATSession session)
        {
            // The history folder uid is cached in the session, so only the first call asks the
            // access layer.
            PortalUID historyFolderUID = (PortalUID)session.getVolatileProperty(HISTORY_FOLDER_CACHE_KEY);
            if(historyFolderUID == null)
            {
                String historyFolderID = ppraccess.getWIDFromTypeWorkspace("myhistory", session.getUserID());
                // A failed lookup is not cached, so the next call tries again.
                if(historyFolderID==null)
                    return null;
                
                historyFolderUID = PortalUID.getPortalUID(historyFolderID);
                session.setVolatileProperty(HISTORY_FOLDER_CACHE_KEY, historyFolderUID);
            }
            
            return historyFolderUID;
        }
}
