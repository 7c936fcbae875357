/*
 * Serves shared workbooks to remote clients over CORBA. Clients authenticate to get a token, then
 * list the workbooks they may read, fetch and save workbook content, lock and unlock, create,
 * delete and change access lists. The catalogue lives in WorkbookList.xml under the shared path;
 * the constructor parses it into the workbookList array, the url-keyed urlToWorkbookTable and the
 * dom, and later changes are applied to all three. The dom is written back to the file after
 * create, delete and access-list updates. The content of an editable workbook sits in a separate
 * file named by the url's serializedData argument. Saving, deleting and changing access lists all
 * need the caller's token to hold the workbook's lock, and each finished change is pushed to the
 * other registered listeners that may read the workbook.
 */
package com.lanvebex.catweb.base.workbook;

import IE.Gallerel.OrbixWeb._OrbixWeb;

import com.lanvebex.catweb.base.net.url.util.URLStringServices;
import com.lanvebex.catweb.base.util.CorbaServices;
import com.lanvebex.catweb.base.util.Trace;
import com.lanvebex.catweb.base.workbook.CATShareWorkbookServicesORBPackage.WorkbookExceptionORB;
import com.lanvebex.catweb.tools.browser.BrowserServices;
import com.lanvebex.xmlparser.xmlutils.XMLReader;
import com.lanvebex.xmlparser.xmlutils.XMLWriter;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.StringTokenizer;
import java.util.Vector;

import org.omg.CORBA.SystemException;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

public class CATShareWorkbookServicesORBImpl extends _CATShareWorkbookServicesORBImplBase
{
    /**
     * Every client registered by authenticate; disconnect and clientConnectionLost remove entries
     * here and in the two tables below together, so the three stay in step.
     */
    private Vector connectedClients;
    /**
     * Token string to WorkbookClient. checkClientIsRegistered looks every incoming token up here,
     * so a token missing from this table is rejected with UserUnknown by any call that needs a
     * client.
     */
    private Hashtable tokenToClientTable;
    /**
     * Connection socket object to WorkbookClient, filled from the socket of the authenticate
     * request, so that clientConnectionLost can find the client knowing only the socket.
     */
    private Hashtable socketToClientTable;
    /**
     * Plain url string (already converted from the CORBA form) to the same WorkbookORB instance
     * held in workbookList, so a change made through either reaches the same object;
     * deleteWorkbook relies on that identity to find the array slot.
     */
    private Hashtable urlToWorkbookTable;
    /**
     * Catalogue of all known workbooks. It is never resized in place but replaced by a fresh array
     * on create and delete, and it is set to an empty array when the list file is missing,
     * unparsable or lacks its root.
     */
    private WorkbookORB[] workbookList;
    /**
     * Url string to the token holding the lock; a missing key means unlocked. There is one lock
     * per url, and only the holding token can save, delete, change access lists or unlock.
     */
    private Hashtable lockedWorkbooks;
    /**
     * Notification listener to the token it was registered with. fireWorkbookEvent walks this
     * table and skips tokens that are no longer registered, because disconnecting does not remove
     * entries here.
     */
    private Hashtable listenerToTokenTable;
    /**
     * Directory that holds WorkbookList.xml and the serializedData files; every data file path
     * built from a url is checked against it with isInSharedPath before use.
     */
    private String sharedWorkbookPath;
    /**
     * Parsed WorkbookList.xml, or a fresh document holding only a WorkbookList root from
     * initializeDefault. Changes are made here first and then the whole document is written back
     * to the file.
     */
    Document dom;

    /**
     * Matches entries of the user lists only; role lists are compared with the client role and
     * never checked against this value.
     */
    private static final String EVERYONE = "everyone";

    private Trace trace;

    /**
     * Sets up the empty tables, picks the shared path and loads the catalogue. readWorkbookLists
     * must run last because it builds the list file path from sharedWorkbookPath.
     */
    public CATShareWorkbookServicesORBImpl() throws SystemException
    {
        trace = Trace.getInstance("SharedWorkbookServices");
        trace.println("CATShareWorkbookServicesORBImpl constructor");

        connectedClients = new Vector();
        tokenToClientTable = new Hashtable();
        socketToClientTable = new Hashtable();
        lockedWorkbooks = new Hashtable();
        urlToWorkbookTable = new Hashtable();
        listenerToTokenTable = new Hashtable();

        trace.setActive(true);
        Trace.setNameDisplayed(true);

        try
        {
            // The CATSharedWorkbookPath environment variable wins; when it is unset, the browser
            // temp path is used instead.
            sharedWorkbookPath = BrowserServices.get().getenv("CATSharedWorkbookPath");
            if (sharedWorkbookPath == null)
            {
                trace
                .println("CATSharedWorkbookPath not exported: will take tmp directory to store shared workbooks");
                sharedWorkbookPath = BrowserServices.get().getTempPath();
            }
        }
        catch (Throwable e)
        {
            // A failure while reading the environment is only printed, so sharedWorkbookPath keeps
            // whatever value it had reached before the list file is read.
            e.printStackTrace();
        }
        trace.println("Shared Workbooks path is: " + sharedWorkbookPath);
        readWorkbookLists(); 
    }

    /**
     * get all available workbooks for  client
     * 
     * @param token
     *            user token
     * @return all workbooks which can be read by list of WorkbookORB
     * @exception SystemException
     */
    public WorkbookORB[] getAvailableWorkbooks(String token) throws SystemException
    {
        WorkbookClient user = null;

        try
        {
            // An unknown token yields null here rather than the UserUnknown exception the other
            // methods raise, so callers must expect a null array as well as an empty one.
            user = checkClientIsRegistered(token);
        }
        catch (WorkbookExceptionORB exception)
        {
            trace.println("No client with token " + token + " is registered");
            return null;
        }
        
        trace.println("********************************");
        trace.println("Get available workbooks for client " + user.getUsername());
        

        Vector vectorList = new Vector();
        // Filters with the two-argument canUserReadWorkbook, which checks the author, the read
        // lists and the edit lists. Example: a client whose role appears only in editAccessRoles
        // and in no read list still gets the workbook.
        for (int i = 0; i < workbookList.length; i++)
        {
            if(canUserReadWorkbook(workbookList[i], user))
                vectorList.addElement(workbookList[i]);
        }
        trace.println(vectorList.size() + " are available for this client");

        // Copied into an exact-size array for the CORBA return; no match gives a zero-length
        // array, not null.
        WorkbookORB[] allList = new WorkbookORB[vectorList.size()];
        vectorList.copyInto(allList);
        vectorList.removeAllElements();

        trace.println("********************************");
        return allList;
    }

    /**
     * Get a workbook content
     * 
     * @param token
     *            current client token
     * @param workbook
     *            the workbook
     * @return byte[] workbook content, or null when the workbook is not
     *         editable or its content can't be read
     * @exception WorkbookExceptionORB
     * @exception SystemException
     */
    public byte[] getWorkbookContent(String token, WorkbookORB workbook) throws WorkbookExceptionORB,
            SystemException
    {
        // Throws UserUnknown for an unregistered token before anything is looked up.
        WorkbookClient client = checkClientIsRegistered(token);
        
        String username = client.getUsername();
        String role = client.getRole();
        // The url in plain string form is the key for urlToWorkbookTable and lockedWorkbooks, and
        // it is matched against the url attribute in the dom.
        String url = CorbaServices.convertCorbaStringToString(workbook.url);


        trace.println("********************************");
        trace.println("Get workbook " + url);

        // Access is judged from the server's own copy; the lists carried by the workbook argument
        // are ignored here.
        WorkbookORB correspondingWorkbook = (WorkbookORB) urlToWorkbookTable.get(url);
        if (correspondingWorkbook == null)
        {
            trace.println("Get workbook content: Workbook " + url + " is unknown");
            trace.println("********************************");
            throw new WorkbookExceptionORB(ExceptionReasonORB.WorkbookUnknown);
        }

        // Is user allowed to read this workbook ???

        String author = correspondingWorkbook.author;
        boolean allowed = false;

        // Checks run from the author through read users and read roles to edit users and edit
        // roles, stopping at the first match, in the same order as the five-argument
        // canUserReadWorkbook. Example: a client with role "admin" passes when "admin" is in
        // readAccessRoles, and any username passes when a user list holds "everyone".
        if (compareUsernames(author,username)) allowed = true;

        if (!allowed)
        {
            String[] cvl = correspondingWorkbook.readAccessUsers;
            for (int i = 0; i < cvl.length; i++)
                if ( compareUsernames(cvl[i] , username) || ( (cvl[i].compareTo(EVERYONE)) ==0))
                {
                    allowed = true;
                    break;
                }
        }

        if (!allowed)
        {
            String[] cvl = correspondingWorkbook.readAccessRoles;
            for (int i = 0; i < cvl.length; i++)
                if ( cvl[i].compareTo(role) == 0)
                {
                    allowed = true;
                    break;
                }
        }

        // Not authorized reading but can edit
        if (!allowed)
        {
            // Edit rights imply read rights, so the edit user and edit role lists are searched
            // last.
            String[] cvl = correspondingWorkbook.editAccessUsers;
            for (int i = 0; i < cvl.length; i++)
                if ( compareUsernames( cvl[i] ,username)  || ((cvl[i].compareTo(EVERYONE) ==0)))
                {
                    allowed = true;
                    break;
                }
        }

        // Not authorized reading but can edit
        if (!allowed)
        {
            String[] cvl = correspondingWorkbook.editAccessRoles;
            for (int i = 0; i < cvl.length; i++)
                if ( cvl[i].compareTo(role)  == 0)
                {
                    allowed = true;
                    break;
                }
        }

        if (allowed)
        {
            // Read the serializedData
            String dataName = URLStringServices.getValueOfArgument(url, "serializedData");
            // A url with no serializedData argument has no content file, so null is returned
            // instead of an exception.
            if (dataName == null) //Read only workbook!
            {
                trace.println("Workbook doesn't seem editable: no content to retreive");
                trace.println("********************************");
                return null;
            }

            byte[] content;
            // The argument value is a name relative to sharedWorkbookPath, and isInSharedPath
            // refuses any name that resolves outside it, for example one that climbs out through
            // parent-directory segments.
            File file = new File(sharedWorkbookPath, dataName);
            if (!isInSharedPath(file))
            {
                trace.println("Workbook data is outside the shared workbook path");
                trace.println("********************************");
                throw new WorkbookExceptionORB(ExceptionReasonORB.NoRightForOperation);
            }
            FileInputStream fis = null;
            try
            {
                 fis = new FileInputStream(file);
            }
            catch (FileNotFoundException e)
            {
                // The stack trace is printed only while tracing is active; the null check below
                // turns a missing file into a null result for the client.
                if (trace.getActive()) e.printStackTrace();
            }
               
            if (fis == null)
            {
                trace.println("Can't read " + file.getAbsolutePath());
                trace.println("********************************"); 
                return null;
            }
            // Reads the whole file into one array with readInputStream.
            content = readInputStream(fis);

            trace.println("Send workbook content");
            trace.println("********************************");
            return content;
        }

        trace.println("Client is not authorized to read workbook ");
        trace.println("********************************");
        // Reached only when neither the author nor any of the four lists matched.
        throw new WorkbookExceptionORB(ExceptionReasonORB.NoRightForOperation);
    }

    /**
     * Save the workbook content This workbook must be previously locked. May
     * raise an Exception (IDL) if workbook is not locked, or if user cannot
     * modify it.
     * 
     * @param token
     *            clients token
     * @param workbook
     *            the workbook
     * @param content
     *            workbook new content
     * @exception WorkbookExceptionORB
     * @exception SystemException
     */
    public void saveWorkbookContent(String token, WorkbookORB workbook, byte[] content) throws WorkbookExceptionORB,
            SystemException
    {
        // The lock check comes first: a missing lock gives WorkbookNotLocked and a lock held by
        // another token gives NoRightForOperation. There is no separate edit-rights check here,
        // because lockWorkbook checked edit rights when the lock was taken.
        WorkbookClient client = checkClientIsRegistered(token);
 
        trace.println("********************************");
        trace.println("Save workbook content for user " + client.getUsername());
        trace.println("Workbook url: "+workbook.url);

        String url = CorbaServices.convertCorbaStringToString(workbook.url);

        // The stored value is the token of the lock holder, so comparing it with the caller's
        // token decides ownership.
        String lockString = (String) lockedWorkbooks.get(url);
        if (lockString == null)
        {
            trace.println("Workbook is not locked. Can't edit it");
            trace.println("********************************");
            throw new WorkbookExceptionORB(ExceptionReasonORB.WorkbookNotLocked);
        }

        if (lockString.compareTo(token) != 0)
        {
            trace.println("Workbook is already locked by someone else. Can't edit it");
            trace.println("********************************");
            throw new WorkbookExceptionORB(ExceptionReasonORB.NoRightForOperation);
        }

        // We're in the case where the workbook exists and can be edited....
        // Compute the data file from the url and serialize to the file.
        String dataName = URLStringServices.getValueOfArgument(url, "serializedData");
        // Without serializedData the call returns quietly after the lock checks, writing nothing
        // and firing no event.
        if (dataName == null) //Read only workbook!
        {
            trace.println("Workbook doesn't seem editable: no need to save content");
            trace.println("********************************");
            return;
        }
        trace.println("Serialized data name: " + dataName);

        // Only lastUser and lastModificationDate are taken from the client's copy; the name,
        // author and access lists of the server copy stay unchanged.
        WorkbookORB correspondingWorkbook = (WorkbookORB) urlToWorkbookTable.get(url);

        if (correspondingWorkbook != null)
        {
            correspondingWorkbook.lastUser = workbook.lastUser;
            correspondingWorkbook.lastModificationDate = workbook.lastModificationDate;
        }

        // save informations for lastUser and lastModificationDate
        NodeList workbookNodeList = dom.getElementsByTagName("Workbook");
        // A dom holding no Workbook element ends the call here, before the content file is written
        // and without an event.
        if (workbookNodeList == null || workbookNodeList.getLength() == 0)
        {
            trace.println("XML dom defines no Workbooks");
            trace.println("********************************");
            return;
        }
        
        // Only the dom in memory is updated here; WorkbookList.xml picks these attributes up when
        // the next create, delete or access-list update rewrites it. The date is stored as its
        // decimal string, which readWorkbookLists parses back with Integer.decode.
        for (int i=0;i < workbookNodeList.getLength();i++) 
        {
            Element workbookElement = (Element)workbookNodeList.item(i);
            if (workbookElement.getAttribute("url").compareTo(url)== 0)
            {
                workbookElement.setAttribute("lastModifiedByUser",correspondingWorkbook.lastUser);
                workbookElement.setAttribute("lastModificationDate",""+correspondingWorkbook.lastModificationDate);
                break;
            }
        }

        OutputStream fos = null;
        try
        {
            // Same path check as in getWorkbookContent, so a serializedData name outside the
            // shared directory is refused before the file is opened.
            File file = new File(sharedWorkbookPath, dataName);
            if (!isInSharedPath(file))
            {
                trace.println("Workbook data is outside the shared workbook path");
                trace.println("********************************");
                throw new WorkbookExceptionORB(ExceptionReasonORB.NoRightForOperation);
            }
            trace.println("Save in file " + file.getCanonicalPath());
            // Opening with FileOutputStream truncates the file, which is then replaced whole by
            // the supplied bytes in one write.
            fos = new FileOutputStream(file);
            fos.write(content, 0, content.length);
            fos.flush();
            fos.close();

        }
        catch (IOException e)
        {
            trace.println("An exception occured during the workbook save: " + e.getMessage());
            if (trace.getActive()) e.printStackTrace();
            trace.println("********************************");
            // Any IO failure reaches the client only as UnknownReason; the details go to the
            // trace.
            throw new WorkbookExceptionORB(ExceptionReasonORB.UnknownReason);
        }
        trace.println("Workbook content saved");
        // After a successful write, the other listeners that can read the workbook are told its
        // content changed; fireWorkbookEvent skips the saving client's own token.
        trace.println("********************************");
        // 0: workbook content changed
        fireWorkbookEvent(new WorkbookEvent(this,WorkbookEvent.WORKBOOK_CHANGED,token,correspondingWorkbook));
    }

    /*
     * "lock" mechanism to prevent further access to the workbook before it is
     * updated.
     * 
     * @param token
     *            current client token
     * @param workbook
     *            the workbook
     * @exception WorkbookExceptionORB
     * @exception SystemException
     */
    public void lockWorkbook(String token, WorkbookORB workbook) throws WorkbookExceptionORB, SystemException
    {
        WorkbookClient client = checkClientIsRegistered(token); 
        String url = CorbaServices.convertCorbaStringToString(workbook.url);

        trace.println("********************************");
        trace.println("Lock workbook for client " + client.getUsername());
        trace.println("Workbook url: " + url);
        
        // An existing lock is checked before the workbook is looked up: another holder gives
        // WorkbookAlreadyLocked, while the same token locking again is a no-op, so the holder can
        // call this repeatedly.
        String lockStor = (String) lockedWorkbooks.get(url);
        if (lockStor != null)
        {
            if (lockStor.compareTo(token) != 0)
            {
                trace.println("Workbook " + url + " is already locked by someone else");
                trace.println("********************************");
                throw new WorkbookExceptionORB(ExceptionReasonORB.WorkbookAlreadyLocked);
            }
            else
            { //if already locked by me, return
                trace.println("This user has already locked this workbook");
                trace.println("********************************");
                return;
            }
        }

        String username = client.getUsername();
        String role = client.getRole();

        // Locking needs edit rights: being the author, an edit user entry (or "everyone"), or an
        // edit role. Read rights alone end in NoRightForOperation.
        WorkbookORB correspondingWorkbook = (WorkbookORB) urlToWorkbookTable.get(url);        
        if (correspondingWorkbook == null)
        {
            trace.println("Workbook " + url + " is unknown");
            trace.println("********************************");
            throw new WorkbookExceptionORB(ExceptionReasonORB.WorkbookUnknown);
        }
         
        
        // The author can always lock, whatever the lists hold.
        if (compareUsernames(correspondingWorkbook.author,username) )
        {
            // The lock stores the caller's token and is released only by unlockWorkbook or
            // deleteWorkbook; disconnect and clientConnectionLost leave it in place.
            lockedWorkbooks.put(url, token);
            trace.println("********************************");
            return;
        }

        String[] cvl = correspondingWorkbook.editAccessUsers;
        for (int i = 0; i < cvl.length; i++)
            if (compareUsernames(cvl[i] ,username)|| ((cvl[i].compareTo(EVERYONE) == 0)))
            {
                lockedWorkbooks.put(url, token);
                trace.println("********************************");
                return;
            }

        // Roles are compared exactly, with case, unlike usernames, which go through
        // compareUsernames.
        cvl = correspondingWorkbook.editAccessRoles;
        for (int i = 0; i < cvl.length; i++)
            if (cvl[i].compareTo(role) == 0)
            {
                lockedWorkbooks.put(url, token);
                trace.println("********************************");
                return;
            }

        trace.println("User is not authorized to lock workbook ");
        trace.println("********************************");
        throw new WorkbookExceptionORB(ExceptionReasonORB.NoRightForOperation);
    }

    /*
     * Unlock the workbook
     * 
     * @param token
     *            current client token
     * @param workbook
     *            the workbook
     * @exception WorkbookExceptionORB
     * @exception SystemException
     */
    public void unlockWorkbook(String token, WorkbookORB workbook) throws WorkbookExceptionORB, SystemException
    {
        WorkbookClient client = checkClientIsRegistered(token);
 
        String url = CorbaServices.convertCorbaStringToString(workbook.url);

        trace.println("********************************");
        trace.println("Unlock workbook for client " + client.getUsername());
        trace.println("Workbook url: " + url);

        // Unlocking a workbook that is not locked is a silent no-op, and the url need not even be
        // in the catalogue.
        String lockStor = (String) lockedWorkbooks.get(url);
        if (lockStor == null)
        {
            trace.println("Workbook is not locked. No need to unlock it");
            trace.println("********************************");
            return;
        }

        // Only the token that took the lock can release it; another client gets
        // NoRightForOperation and the lock stays.
        if ((lockStor != null) && (lockStor.compareTo(token) != 0))
        {
            trace.println("Workbook is locked by someone else");
            trace.println("********************************");
            throw new WorkbookExceptionORB(ExceptionReasonORB.NoRightForOperation);
        }
        else if (lockStor != null)
        {
            lockedWorkbooks.remove(url);
        }

        trace.println("********************************");
    }

    /**
     * return the known workbook having the same name (ignoring case) as the
     * parameter
     * 
     * @return WorkbookORB homonym workbook,null if none has same name
     */
    public WorkbookORB getHomonymWorkbook(WorkbookORB wb)
    {
        // Linear scan comparing names without regard to case, so "Sales" and "SALES" count as
        // homonyms. It takes no token and checks no rights.
        String wbName = CorbaServices.convertCorbaStringToString(wb.name);
 
        WorkbookORB current = null;
        for (int i = 0; i < workbookList.length; i++)
        {
            current = workbookList[i];
            if (CorbaServices.convertCorbaStringToString(current.name).equalsIgnoreCase(wbName))
                return current;
        }
        return null;
    }

    /*
     * Create a new shared workbook in database.
     * 
     * @param token
     *            current client token
     * @param workbook
     *            the workbook to create
     * @exception WorkbookExceptionORB
     *                In case of failure
     * @exception SystemException
     */
    public void createWorkbook(String token, WorkbookORB workbook) throws WorkbookExceptionORB, SystemException
    {
        WorkbookClient client = checkClientIsRegistered(token);    
        String url = CorbaServices.convertCorbaStringToString(workbook.url);

        trace.println("********************************");
        trace.println("Create new shared workbook for client " + client.getUsername());
        trace.println("Workbook url: " + url);

        /*Check if there already is a workbook
        with the same name*/ 
        
        if ( getHomonymWorkbook(workbook)!= null)
        {
            trace.println("A workbook with the same name already exist: can't create it");
            trace.println("********************************");
            throw new WorkbookExceptionORB(ExceptionReasonORB.UnknownReason);
        }

        // A name clash (case ignored, checked above) and a url clash both raise UnknownReason, so
        // the reason alone does not tell the client which one failed.
        if (urlToWorkbookTable.containsKey(url))
        {
            trace.println("A workbook with the same url already exist: can't create it");
            trace.println("********************************");
            throw new WorkbookExceptionORB(ExceptionReasonORB.UnknownReason);
        }
        // The author sent by the client is overwritten with the caller's username, so the creator
        // always becomes the author and with it gains lock, delete and access-list rights.
        workbook.author = client.getUsername();

        // Ok: add the workbook to current list
        urlToWorkbookTable.put(url, workbook);
        // The array grows by exactly one slot with the new workbook last. The same object went
        // into urlToWorkbookTable just above, so both views share it.
        WorkbookORB[] newWorkbookList = new WorkbookORB[workbookList.length + 1];
        System.arraycopy(workbookList, 0, newWorkbookList, 0, workbookList.length);
        newWorkbookList[workbookList.length] = workbook;
        workbookList = newWorkbookList;

        //Add the workbook to the DOM
        NodeList nodeList = dom.getElementsByTagName("WorkbookList");
        // Without a WorkbookList element the workbook is still added in memory, but nothing is
        // persisted and no exception is raised.
        if (nodeList != null && nodeList.getLength() != 0)
        {
            Node workbookNode = nodeList.item(0);

            // The attribute names here must match those read back in readWorkbookLists, or the
            // workbook would lose fields when the server restarts.
            Element node = dom.createElement("Workbook");
            node.setAttribute("url",CorbaServices.convertCorbaStringToString(workbook.url));
            node.setAttribute("author", workbook.author);

            node.setAttribute("helpPath", workbook.helpPath);
            node.setAttribute("iconPath", workbook.iconPath);

            node.setAttribute("name", CorbaServices.convertCorbaStringToString(workbook.name));
            node.setAttribute("lastModifiedByUser", workbook.lastUser);
            // Dates are written as decimal strings. Type and mode below are stored as words: every
            // type but ReadOnly becomes "Editable", and every mode but Connected and Nomade
            // becomes "Both".
            node.setAttribute("creationDate", ""+workbook.creationDate);
            node.setAttribute("lastModificationDate", ""+ workbook.lastModificationDate);
            
            
            // Set the type ReadOnly/Editable
            if (workbook.type ==  WorkbookTypeORB.ReadOnly)
                node.setAttribute("type","ReadOnly");
            else
                node.setAttribute("type","Editable");

            // Set the mode Connected/Nomade/Both
            if (workbook.mode == WorkbookModeORB.Connected)
                node.setAttribute("mode","Connected");
            else if (workbook.mode == WorkbookModeORB.Nomade)
                node.setAttribute("mode","Nomade");
            else
                node.setAttribute("mode","Both");

            // Each list is joined with ";" into one attribute, the inverse of the StringTokenizer
            // split in readWorkbookLists. Example: {"u1","u2"} becomes "u1;u2", and an empty array
            // becomes "".
            String[] users = workbook.readAccessUsers;
            // Ten characters per entry is only an initial capacity hint; the buffer grows as
            // needed.
            StringBuffer buffer = new StringBuffer(10 * users.length);
            for (int i = 0; i < users.length; i++)
            {
                if (i != 0)
                    buffer.append(";");
                buffer.append(users[i]);
            }
            node.setAttribute("readAccessUsers", buffer.toString());

            String[] roles = workbook.readAccessRoles;
            buffer = new StringBuffer(10 * roles.length);
            for (int i = 0; i < roles.length; i++)
            {
                if (i != 0)
                    buffer.append(";");
                buffer.append(roles[i]);
            }
            node.setAttribute("readAccessRoles", buffer.toString());

            String[] users2 = workbook.editAccessUsers;
            buffer = new StringBuffer(10 * users2.length);
            for (int i = 0; i < users2.length; i++)
            {
                if (i != 0)
                    buffer.append(";");
                buffer.append(users2[i]);
            }
            node.setAttribute("editAccessUsers", buffer.toString());

            String[] roles2 = workbook.editAccessRoles;
            buffer = new StringBuffer(10 * roles2.length);
            for (int i = 0; i < roles2.length; i++)
            {
                if (i != 0)
                    buffer.append(";");
                buffer.append(roles2[i]);
            }
            node.setAttribute("editAccessRoles", buffer.toString());

            // The element joins the first WorkbookList element found, and the whole dom is then
            // written to WorkbookList.xml, replacing the previous file.
            workbookNode.appendChild(node);

            OutputStream fos = null;
            try
            {
                // If the file cannot be opened the method returns with memory and dom already
                // changed but the file untouched, and no exception reaches the client.
                File file = new File(sharedWorkbookPath, "WorkbookList.xml");
                fos = new FileOutputStream(file);
            }
            catch (IOException e)
            {
                trace.println("Can't save workbookList.xml");
                trace.println("********************************");
                return;
            }

            XMLWriter writer = new XMLWriter(fos);

            // XMLWriter serialises the entire document, so earlier dom-only changes, such as the
            // last-user fields set by saveWorkbookContent, are written out as well.
            writer.print(dom);

            try
            {
                fos.close();
            } catch (IOException e1)
            {
                trace.println("Can't save workbookList.xml");
                trace.println("********************************");
                return;
            }

            // No workbook event is fired for a creation; other clients see the new workbook only
            // through getAvailableWorkbooks.
            trace.println("Workbook created");
            trace.println("********************************");
        }
        else
        {
            trace.println("XML dom is not in the right format");
            trace.println("---> missing <WorkbookList> tag");
            trace.println("********************************");
        }
    }

    /*
     * Delete a workbook from servr database. If delete succeeded, the object is
     * not available from the server.
     * 
     * @param token
     *            current client token
     * @param workbook
     *            the workbook
     * @exception WorkbookExceptionORB
     * @exception SystemException
     */
    public void deleteWorkbook(String token, WorkbookORB workbook) throws WorkbookExceptionORB, SystemException
    {
        WorkbookClient client = checkClientIsRegistered(token);
 
        String url = CorbaServices.convertCorbaStringToString(workbook.url);

        // Deletion needs the caller's own lock, an existing workbook and, checked last,
        // authorship, in that order.
        String lockStor = (String) lockedWorkbooks.get(url);
        if (lockStor == null)
        {
            trace.println("Workbook " + url + " is not locked. Can't delete it");
            throw new WorkbookExceptionORB(ExceptionReasonORB.WorkbookNotLocked);
        }
        if (lockStor.compareTo(token) != 0)
        {
            trace.println("Workbook " + url + " is already locked by someone else. Can't delete it");
            throw new WorkbookExceptionORB(ExceptionReasonORB.NoRightForOperation);
        }

        // Remove this workbook from the list of active workbooks, and the lock
        // associated to it.
        WorkbookORB correspondingWorkbook = (WorkbookORB) urlToWorkbookTable.get(url);
        if (correspondingWorkbook == null)
        {
            trace.println("Workbook " + url + " is unknown");
            throw new WorkbookExceptionORB(ExceptionReasonORB.WorkbookUnknown);
        }
        
        // Only the author may delete; edit rights are not enough.
        if (!compareUsernames(client.getUsername(),correspondingWorkbook.author))
        {
            trace.println("User is not the workbook " + url + " author> Can't delete it");
            throw new WorkbookExceptionORB(ExceptionReasonORB.NoRightForOperation);
        }

        // Memory is updated first: the url table, then the array slot found by object identity,
        // then the lock, before any file is touched.
        urlToWorkbookTable.remove(url);

        int idx = -1;
        WorkbookORB current = null;
        for(int i=0;i<workbookList.length;i++)
        {
            current = workbookList[i];
            // Reference equality works because urlToWorkbookTable and workbookList hold the same
            // instances.
            if (current == correspondingWorkbook)
            {
                idx = i;
                break;
            }
        }
   
        if (idx != -1)
        {   
            // Example: with length 5 and idx 2, slots 0 and 1 are copied, then slots 3 and 4 move
            // into 2 and 3, giving length 4.
            WorkbookORB[] newWorkbookList = new WorkbookORB [workbookList.length -1];
            System.arraycopy(workbookList,0,newWorkbookList,0,idx);
            System.arraycopy(workbookList,idx+1,newWorkbookList,idx,workbookList.length-idx-1);
            workbookList = newWorkbookList; 
        }

        // The lock goes with the workbook, so its name and url can be used by a later
        // createWorkbook.
        lockedWorkbooks.remove(url);

        //Remove the workbook from the DOM
        NodeList nodeList = dom.getElementsByTagName("WorkbookList");
        if (nodeList == null || nodeList.getLength() == 0)
        {
            trace.println("XML dom is not in the right format");
            trace.println("---> missing <WorkbookList> tag");
            return;
        }
        NodeList workbookNodeList = dom.getElementsByTagName("Workbook");
        if (workbookNodeList == null || workbookNodeList.getLength() == 0)
        {
            trace.println("XML dom defines no Workbooks");
            return;
        }
        
        Element deletedNode = null;
        // Only the first Workbook element with a matching url attribute is removed.
        for (int i=0;i < workbookNodeList.getLength();i++) 
        {
            Element workbookElement = (Element)workbookNodeList.item(i);
            if (workbookElement.getAttribute("url").compareTo(url)== 0)
            {
            	deletedNode = workbookElement;
            	break;
            }
        }
        
        if (deletedNode != null)
        {
            // Detached from the first WorkbookList element, which is where createWorkbook appends
            // new entries.
            nodeList.item(0).removeChild(deletedNode);
        }

        OutputStream fos = null;
        try
        {
            File file = new File(sharedWorkbookPath, "WorkbookList.xml");
            // A failure to open or close the list file returns before the event is fired and
            // before the data file is deleted.
            fos = new FileOutputStream(file);
        }
        catch (IOException e)
        {
            trace.println("Can't save workbookList.xml");
            return;
        }

        XMLWriter writer = new XMLWriter(fos);

        writer.print(dom);

        try
        {
            fos.close();
        }
        catch (IOException e1)
        {
            trace.println("Can't save workbookList.xml");
            return;
        }

        // 2: workbook deleted
        fireWorkbookEvent(new WorkbookEvent(this, WorkbookEvent.WORKBOOK_DELETED, token,correspondingWorkbook));

        // The event is fired after the list file is saved but before the data file is removed; the
        // workbook has already left the catalogue, so listeners receive a workbook the server no
        // longer knows.
        String dataName = URLStringServices.getValueOfArgument(url, "serializedData");
        if (dataName == null) //Read only workbook!
        {
            trace.println("Workbook doesn't seem deletable: no content to erase");
            trace.println("********************************");
            return;
        }

        File file1 = new File(sharedWorkbookPath, dataName);

        // The path is checked before deleting. When File.delete returns false, for example because
        // the file is already gone, this is only traced and not reported to the client.
        if (isInSharedPath(file1) && file1.delete() == true)
            trace.println("Workbook " + url + " successfully deleted.");
        else
        {
            trace.println("Workbook " + url + " cannot be deleted.");
            trace.println("********************************");

        }
    }

    /**
     * Update a workbook AccessLists i.e. the four vectors of logins and roles
     * corresponding to Users and Editors.
     * 
     * @param token
     *            current client token
     * @param workbook
     *            Workbook object, only url and access lists are used
     * @exception WorkbookExceptionORB
     * @exception SystemException
     */
    public void updateAccessLists(String token, WorkbookORB workbook) throws WorkbookExceptionORB, SystemException
    {
        
        WorkbookClient client = checkClientIsRegistered(token);
 
        String url = CorbaServices.convertCorbaStringToString(workbook.url);

        // Same preconditions as deleteWorkbook: the caller's own lock, a known workbook and
        // authorship.
        String lockStor = (String) lockedWorkbooks.get(url);
        if (lockStor == null)
        {
            trace.println("Workbook " + url + " is not locked. Can't delete it");
            throw new WorkbookExceptionORB(ExceptionReasonORB.WorkbookNotLocked);
        }
        if (lockStor.compareTo(token) != 0)
        {
            trace.println("Workbook " + url + " is already locked by someone else. Can't delete it");
            throw new WorkbookExceptionORB(ExceptionReasonORB.NoRightForOperation);
        }

        WorkbookORB correspondingWorkbook = (WorkbookORB) urlToWorkbookTable.get(url);
        if (correspondingWorkbook == null)
        {
            trace.println("Workbook " + url + " is unknown");
            throw new WorkbookExceptionORB(ExceptionReasonORB.WorkbookUnknown);
        }
        
        if (!compareUsernames(client.getUsername(),correspondingWorkbook.author))
        {
            trace.println("User is not the workbook " + url + " author. Can't delete it");
            throw new WorkbookExceptionORB(ExceptionReasonORB.NoRightForOperation);
        }

        // save old values, so that it is possible to notify clients who can
        // read(view) the workbook either by the previous lists or the new one.
        Hashtable accessListHashtable = new Hashtable();
        // The previous arrays are kept under the fixed keys that the three-argument
        // canUserReadWorkbook reads by the same names, so fireWorkbookEvent can also reach clients
        // who lose access in this change.
        accessListHashtable.put("ReadUsers", correspondingWorkbook.readAccessUsers);
        accessListHashtable.put("ReadRoles", correspondingWorkbook.readAccessRoles);
        accessListHashtable.put("EditUsers", correspondingWorkbook.editAccessUsers);
        accessListHashtable.put("EditRoles", correspondingWorkbook.editAccessRoles);

        // The server copy now refers to the arrays received from the client; only these four lists
        // are taken, and the other fields of the argument are ignored.
        correspondingWorkbook.readAccessUsers = workbook.readAccessUsers;
        correspondingWorkbook.readAccessRoles = workbook.readAccessRoles;
        correspondingWorkbook.editAccessUsers = workbook.editAccessUsers;
        correspondingWorkbook.editAccessRoles = workbook.editAccessRoles;

        //update the dom
        NodeList workbookNodeList = dom.getElementsByTagName("Workbook");
        // A dom without Workbook elements returns here with memory already updated, but with no
        // file write and no event.
        if (workbookNodeList == null || workbookNodeList.getLength() == 0)
        {
            trace.println("XML dom defines no Wrokbooks");
            return;
        }
        
        for (int i=0;i < workbookNodeList.getLength();i++) 
        {
            Element workbookElement = (Element)workbookNodeList.item(i);
               
            // Same ";" joining as in createWorkbook, applied to the matching element only.
            if (workbookElement.getAttribute("url").compareTo(url)== 0)
            {
            	//Read only
                String[] users = workbook.readAccessUsers;
                StringBuffer buffer = new StringBuffer(10 * users.length);
                for (int j = 0; j < users.length; j++)
                {
                    if (j != 0)
                        buffer.append(";");
                    buffer.append(users[j]);
                }
                workbookElement.setAttribute("readAccessUsers", buffer.toString());

                String[] roles = workbook.readAccessRoles;
                buffer = new StringBuffer(10 * roles.length);
                for (int j = 0; j < roles.length; j++)
                {
                    if (j != 0)
                        buffer.append(";");
                    buffer.append(roles[j]);
                }
                workbookElement.setAttribute("readAccessRoles", buffer.toString());

                //edit 
                String[] users2 = workbook.editAccessUsers;
                buffer = new StringBuffer(10 * users2.length);
                for (int j = 0; j < users2.length; j++)
                {
                    if (j != 0)
                        buffer.append(";");
                    buffer.append(users2[j]);
                }
                workbookElement.setAttribute("editAccessUsers", buffer.toString());

                String[] roles2 = workbook.editAccessRoles;
                buffer = new StringBuffer(10 * roles2.length);
                for (int j = 0; j < roles2.length; j++)
                {
                    if (j != 0)
                        buffer.append(";");
                    buffer.append(roles2[j]);
                } 
                workbookElement.setAttribute("editAccessRoles", buffer.toString());                
                break;
            }
        }
        
        // Save the DOM to the file
        OutputStream fos = null;
        try
        {
            File file = new File(sharedWorkbookPath, "WorkbookList.xml");
            fos = new FileOutputStream(file);
        }
        catch (IOException e)
        {
            trace.println("Can't save workbookList.xml");
            return;
        }

        XMLWriter writer = new XMLWriter(fos);

        writer.print(dom);

        try
        {
            fos.close();
        }
        catch (IOException e1)
        {
            trace.println("Can't save workbookList.xml");
            return;
        }

        // 1: workbook access lists changed
        WorkbookEvent wbEvent = new WorkbookEvent(this, WorkbookEvent.WORKBOOK_ACL_CHANGED,token,correspondingWorkbook);
        // The old lists travel with the event, so the read check in fireWorkbookEvent accepts a
        // client allowed by either the old or the new lists.
        wbEvent.setOldAccessLists(accessListHashtable);
        fireWorkbookEvent(wbEvent);
    }

    /**
     * Add a workbook notification listener.
     * 
     * @param wbNotifListener :
     *            listener to be added.
     * @exception SystemException
     */
    public void addWorkbookNotificationListener(String token, WorkbookNotificationListenerORB wbNotifListener)
            throws SystemException
    {
        trace.println("A client registered for workbook notifications: "+token);

        WorkbookClient current = null;
        try
        {
            // An unknown token is ignored silently; the listener is then neither stored in the
            // table nor attached to a client.
            current = checkClientIsRegistered(token);
        }
        catch (WorkbookExceptionORB exception)
        {
        }

        if (current == null) return;
        // Stored in listenerToTokenTable, which is what fireWorkbookEvent walks, and also handed
        // to the client object. A second listener from the same token adds a second table entry,
        // and both receive events.
        listenerToTokenTable.put(wbNotifListener,token);
        current.setWorkbookNotificationListener(wbNotifListener);
    }

    /**
     * Remove a workbook notification listener.
     * 
     * @param wbNotifListener
     *            listener to be removed.
     * @exception SystemException
     */
    public void removeWorkbookNotificationListener(String token,WorkbookNotificationListenerORB wbNotifListener)
            throws SystemException
    {
        trace.println("A client unregistered from workbook notifications: "+token);
        
        // The table entry is removed whatever the token, before the token is checked; the client's
        // listener is cleared only if the token is still registered.
        if ( listenerToTokenTable.containsKey(wbNotifListener))
        	listenerToTokenTable.remove(wbNotifListener);

        WorkbookClient current = null;
        try
        {
            current = checkClientIsRegistered(token);
        }
        catch (WorkbookExceptionORB exception)
        {
        }

        if (current == null) return;
        
        current.setWorkbookNotificationListener(null);
    }

    /**
     * Delivers an event to every registered listener except the originator, filtered by read
     * rights. Each delivery is a direct remote call made in the calling thread, one listener after
     * another.
     */
    private void fireWorkbookEvent(WorkbookEvent wbEvent)
    {    	
    	trace.println("Fire a workbook event. Client who is origin of event: "+wbEvent.getClientToken());
    	WorkbookORB correspondingWorkbook = wbEvent.getWorkbook();
        Hashtable readUsersEditeRolesHashtable = wbEvent.getOldAccessLists();

        Enumeration enumeration = listenerToTokenTable.keys(); 
        while (enumeration.hasMoreElements()) 
        {
            WorkbookNotificationListenerORB wbNotifListener = (WorkbookNotificationListenerORB)enumeration.nextElement();
            String token = (String) listenerToTokenTable.get(wbNotifListener);
            
            trace.println("Sending the event to client: "+token);
            
            WorkbookClient client = null;
            try
            {
                // Listeners whose token was dropped by disconnect or a lost connection stay in the
                // table but are skipped here.
                client = checkClientIsRegistered(token);
            }
            catch (WorkbookExceptionORB exception)
            {
            }
            
            if (client == null) continue;    

            // The originator is recognised by token, not username, so another session of the same
            // user still receives the event.
            if (client.getToken().compareTo(wbEvent.getClientToken()) == 0)
            {
            	trace.println("Don't send the event to this client");
            	continue;
            }
            
            // Readers under either the current lists or the old lists carried by the event are
            // told. Example: after a user is taken out of readAccessUsers, the old lists still let
            // that user hear about the access-list change.
            if (canUserReadWorkbook(correspondingWorkbook,client,readUsersEditeRolesHashtable))
            {
	            // Each remote call catches SystemException on its own, so one unreachable listener
	            // does not stop delivery to the rest.
	            switch (wbEvent.getType())
	            {
	            	case WorkbookEvent.WORKBOOK_CHANGED: // content changed
	                try
	                {
	                    wbNotifListener.workbookContentChanged(correspondingWorkbook);
	                }
	                catch (SystemException e)
	                {
	                    e.printStackTrace();
	                }
	            	break;
	            	case WorkbookEvent.WORKBOOK_ACL_CHANGED: // access lists changed
	                try
	                {
	                    wbNotifListener.workbookAccessListChanged(correspondingWorkbook);
	                }
	                catch (SystemException e)
	                {
	                    e.printStackTrace();
	                }
	            	break;
	            	case WorkbookEvent.WORKBOOK_DELETED: // deleted
	                try
	                {                 	
	                    wbNotifListener.workbookDeleted(correspondingWorkbook);
	                }
	                catch (SystemException e)
	                {
	                    e.printStackTrace();
	                }
	                break;
	            }
	        }
        }
    }
    
    /**
     * return the WorkbookClient identified by token
     * 
     * @param token
     *            token identifying the client
     */
    private WorkbookClient checkClientIsRegistered(String token) throws WorkbookExceptionORB
    {
        // Public operations that need a caller go through this lookup; getAvailableWorkbooks, the
        // listener methods, fireWorkbookEvent and disconnect catch the UserUnknown exception
        // themselves instead of passing it on.
        WorkbookClient current = null;
 
        current = (WorkbookClient) tokenToClientTable.get(token);
        if (current == null)
        {
            throw new WorkbookExceptionORB(ExceptionReasonORB.UserUnknown);
        }
        return current;
    }

    /**
     * Reads the Workbooks list file, stored in the shared workbook path
     *  
     */
    private void readWorkbookLists()
    {
        // The list file name is fixed and relative to sharedWorkbookPath; the same name is used by
        // every write.
        File file = new File(sharedWorkbookPath, "WorkbookList.xml");
 
        InputStream fis = null;
        try
        {
            fis = new FileInputStream(file);
        }
        catch (FileNotFoundException e1)
        {
            if (trace.getActive()) e1.printStackTrace();
        }

        // A missing, unparsable or rootless file falls back to initializeDefault, so the server
        // starts with an empty catalogue and a fresh dom, and the next write replaces the file.
        if (fis == null)
        {
            trace.println("Can't read " + file.getAbsolutePath());
            initializeDefault();
            return;
        }
         dom = new XMLReader().parseDocument(fis);
         if (dom == null)
         {
            trace.println("Could not parse " + file.getAbsolutePath());
            initializeDefault();
            return;            
         }
        //parse the DOM
        NodeList nodeList = dom.getElementsByTagName("WorkbookList");
        if (nodeList == null || nodeList.getLength() == 0)
        {
            trace.println(file.getAbsolutePath()+" file is not in the right format");
            trace.println("---> missing <WorkbookList> tag");
            
            initializeDefault();
            return;
        }
        
        // getElementsByTagName searches the whole document, so Workbook elements are collected
        // wherever they sit, not only directly under WorkbookList.
        NodeList workbookNodeList = dom.getElementsByTagName("Workbook");
        if (workbookNodeList != null && workbookNodeList.getLength() > 0)
        {
            trace.println("Number of defined workbooks "+workbookNodeList.getLength());
            //parse the DOM
            int lsize = workbookNodeList.getLength();
            // The array size equals the element count, so workbookList[i] always corresponds to
            // item(i).
            workbookList = new WorkbookORB[lsize];
            
            for (int i=0;i < lsize;i++)
            {
                 
                Element workbookElement = (Element)workbookNodeList.item(i);
                 
                workbookList[i] = new WorkbookORB();
                
	            String name = workbookElement.getAttribute("name");
    	        // DOM getAttribute returns an empty string for a missing attribute, so absent
    	        // fields end up as "".
    	        if (name == null) name = new String();
        	    // Name and url are stored in CORBA string form via CorbaServices, while the other
        	    // string fields are kept as read.
        	    workbookList[i].name = CorbaServices.convertStringToCorbaString(name);

            	String helpPath = workbookElement.getAttribute("helpPath");
                if (helpPath == null) helpPath = new String();
                workbookList[i].helpPath = helpPath;

                String iconPath = workbookElement.getAttribute("iconPath");
                if (iconPath == null) iconPath = new String();
                workbookList[i].iconPath = iconPath;
                

                String author = workbookElement.getAttribute("author");
                if (author == null) author = new String();
                workbookList[i].author = author;

                String url = workbookElement.getAttribute("url");
                if (url == null) url = new String();
                workbookList[i].url = CorbaServices.convertStringToCorbaString(url);

                String lastUser = workbookElement.getAttribute("lastModifiedByUser");
                if (lastUser == null) lastUser = new String();
                workbookList[i].lastUser = lastUser;
            	
            	String creationDateStr = workbookElement.getAttribute("creationDate");
                int creationDate = 0;
                if (creationDateStr != null) 
                {
                    try
                    {
                        // Integer.decode accepts decimal, "0x" hexadecimal and leading-zero octal,
                        // so "0x10" gives 16 and "010" gives 8. A missing attribute gives "",
                        // which throws NumberFormatException and leaves the date at 0.
                        creationDate = Integer.decode(creationDateStr).intValue();
                    }
                    catch (NumberFormatException e)
                    {
                        e.printStackTrace();
                    }    
                }
            	workbookList[i].creationDate = creationDate;
            	
                String lastDateStr = workbookElement.getAttribute("lastModificationDate");
                int lastDate = 0;
                if (lastDateStr != null) 
                {
                    try
                    {
                        lastDate = Integer.decode(lastDateStr).intValue();
                    }
                    catch (NumberFormatException e)
                    {
                        e.printStackTrace();
                    }    
                }
            	workbookList[i].lastModificationDate = lastDate;

                String type = workbookElement.getAttribute("type");
                if (type == null) type = new String();
                // Matching ignores case: "ReadOnly" gives ReadOnly, while anything else, including
                // "" or an unknown word, gives Editable.
                String type1 = type.toLowerCase();

                if (type1.compareTo("readonly") == 0)
                    workbookList[i].type = WorkbookTypeORB.ReadOnly;
                else if (type1.compareTo("editable") == 0)
                    workbookList[i].type = WorkbookTypeORB.Editable;
                else
                    workbookList[i].type = WorkbookTypeORB.Editable;

                String mode = workbookElement.getAttribute("mode");
                if (mode == null) mode = new String();
                String mode1 = mode.toLowerCase();

                // Unknown or missing modes become Both.
                if (mode1.compareTo("connected") == 0)
                    workbookList[i].mode = WorkbookModeORB.Connected;
                else if (mode1.compareTo("nomade") == 0)
                    workbookList[i].mode = WorkbookModeORB.Nomade;
                else
                    workbookList[i].mode = WorkbookModeORB.Both;

                String userlogins = workbookElement.getAttribute("readAccessUsers");
                if (userlogins == null) userlogins = new String();
                // ";" separates entries and empty pieces are skipped, so "u1;;u2" gives two
                // entries and "" gives an empty array rather than null, which the access loops
                // rely on.
                StringTokenizer st1 = new StringTokenizer(userlogins, ";");

                int numToken = st1.countTokens();

                String[] users = new String[numToken];
                for (int i1 = 0; i1 < numToken; i1++)
                    users[i1] = st1.nextToken();

                workbookList[i].readAccessUsers = users;

                String userroles = workbookElement.getAttribute("readAccessRoles");
                if (userroles == null) userroles = new String();
                StringTokenizer st2 = new StringTokenizer(userroles, ";");
                numToken = st2.countTokens();

                String[] roles = new String[numToken];
                for (int i1 = 0; i1 < numToken; i1++)
                    roles[i1] = st2.nextToken();

                workbookList[i].readAccessRoles = roles;

                String editlogins = workbookElement.getAttribute("editAccessUsers");
                if (editlogins == null) editlogins = new String();
                StringTokenizer st3 = new StringTokenizer(editlogins, ";");
                numToken = st3.countTokens();

                String[] editlist = new String[numToken];
                for (int i1 = 0; i1 < numToken; i1++)
                    editlist[i1] = st3.nextToken();

                workbookList[i].editAccessUsers = editlist;

                String editroles = workbookElement.getAttribute("editAccessRoles");
                if (editroles == null) editroles = new String();
                StringTokenizer st4 = new StringTokenizer(editroles, ";");
                numToken = st4.countTokens();

                String[] editrolelist = new String[numToken];
                for (int i1 = 0; i1 < numToken; i1++)
                    editrolelist[i1] = st4.nextToken();

                workbookList[i].editAccessRoles = editrolelist;
            	
                // Keyed by the plain url string from the attribute, the same form the public
                // methods get by converting workbook.url. If two elements share a url, the later
                // one wins in the table while both stay in the array.
                urlToWorkbookTable.put(url, workbookList[i]);
            }
        }
        else
            workbookList = new WorkbookORB[0];

    }
    
    /**
     * Builds an empty catalogue and a document holding only the WorkbookList root that
     * createWorkbook appends to; nothing is written to disk here.
     */
    private void initializeDefault()
    {
        workbookList = new WorkbookORB[0];
        XMLReader saxBuilder = new XMLReader();
        dom = saxBuilder.newDocument();

        Element root = dom.createElement("WorkbookList");
        dom.appendChild(root);
    }

    // Method that returns an array of bytes from an inputstream,
    // reading it by blocks of 1K.
    private byte[] readInputStream(InputStream is)
    {
        // Reads in 1024-byte chunks, growing the result by copying, and keeps going only while a
        // read fills the whole buffer. Example when every read fills what it can: a 2500-byte file
        // gives reads of 1024, 1024 and 452 bytes and a 2500-byte result. Any exception is printed
        // and the bytes gathered so far are returned.
        byte[] buffer = new byte[1024];
        byte[] response = new byte[0];
        int nbBytes = 0;
        try
        {
            nbBytes = is.read(buffer);
            response = new byte[nbBytes];
            System.arraycopy(buffer, 0, response, 0, nbBytes); // initialize
                                                                // response
            while (nbBytes == 1024)
            {
                nbBytes = is.read(buffer);
                byte[] temp = new byte[response.length + nbBytes];
                System.arraycopy(response, 0, temp, 0, response.length); // initialise
                                                                            // with
                                                                            // response
                System.arraycopy(buffer, 0, temp, response.length, nbBytes); // add
                                                                            // last
                                                                            // buffer
                response = temp;
            }

        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
        return response;
    }

    /**
     * check if this login can read the validated workbook
     */
    private boolean canUserReadWorkbook(WorkbookORB correspondingWorkbook,WorkbookClient current)
    {
    	// Passes no old lists, so only the current lists decide.
    	return canUserReadWorkbook(correspondingWorkbook,current,null);
    }
    /**
     * check if this login can read the validated workbook . If old lists are
     * given under the keys "ReadUsers", "ReadRoles", "EditUsers" and
     * "EditRoles", check also these lists (for instance, user can be invited
     * to view the workbook, if not already there by current list)
     */
    private boolean canUserReadWorkbook(WorkbookORB correspondingWorkbook,WorkbookClient current, Hashtable hashtable)
    {
        
        boolean ret =  canUserReadWorkbook( correspondingWorkbook.author,
                correspondingWorkbook.readAccessUsers,
                correspondingWorkbook.readAccessRoles,
                correspondingWorkbook.editAccessUsers,
                correspondingWorkbook.editAccessRoles, 
                current);
        
        // The old lists are consulted only when the current ones deny access and a table was
        // supplied.
        if (!ret && hashtable != null)
        {
            String[] readUsers = (String[]) hashtable.get("ReadUsers");
            String[] readRoles = (String[]) hashtable.get("ReadRoles");
            String[] editUsers = (String[]) hashtable.get("EditUsers");
            String[] editRoles = (String[]) hashtable.get("EditRoles");
            ret =  canUserReadWorkbook(correspondingWorkbook.author,readUsers,readRoles,editUsers,editRoles,current);
        }
        return ret;
    }

    /**
     * check if the client can read a workbook with the given author and
     * access lists
     */
    private boolean canUserReadWorkbook(String author, String[] readUsers, String[] readRoles, String[] editUsers, String[] editRoles,WorkbookClient current)
    {
        // Order is author, read users, read roles, edit users, edit roles, and the first match
        // returns true. "everyone" matches only in the user lists; roles compare with case,
        // usernames through compareUsernames.
        String username = current.getUsername();
        String role = current.getRole();
        
        if (compareUsernames(author,username)) 
            return true; // author right

        for (int i = 0; i < readUsers.length; i++)
            if (compareUsernames(readUsers[i],username)  || ((readUsers[i].compareTo(EVERYONE) ==0)))
                return true;

        for (int i = 0; i < readRoles.length; i++)
            if (readRoles[i].compareTo(role) == 0)
                return true;

        for (int i = 0; i < editUsers.length; i++)
            if (compareUsernames(editUsers[i],username) || ((editUsers[i].compareTo(EVERYONE)==0)))
                return true;

        for (int i = 0; i < editRoles.length; i++)
            if (editRoles[i].compareTo(role) == 0)
                return true;

        return false;
    }
 
    private boolean isInSharedPath(File file)
    {
        try
        {
            // Both paths are made canonical, which resolves "..", "." and symbolic links, and the
            // base gets a trailing separator. Example with base "/srv/wb": "/srv/wb/a.dat" passes,
            // "/srv/wb/../x" becomes "/srv/x" and fails, and "/srv/wb2/a" fails thanks to the
            // separator. Any IOException counts as outside.
            String base = new File(sharedWorkbookPath).getCanonicalPath() + File.separator;
            return file.getCanonicalPath().startsWith(base);
        }
        catch (IOException e)
        {
            return false;
        }
    }

    private boolean compareUsernames(String name1, String name2)
    {
        // Case sensitivity is a server-wide setting read on every call; with it off, "Smith" and
        // "smith" match. Roles never pass through here.
        boolean sensitive = SharedWorkbookServer.isUsernameCaseSensitive();
        if (sensitive)
            return (name1.compareTo(name2) == 0);
        else
            return (name1.equalsIgnoreCase(name2));
        
    }

	/**
	 * Removes the client from the three registries only; its locks in lockedWorkbooks and its
	 * entries in listenerToTokenTable stay behind.
	 */
	public void disconnect(String token) throws SystemException {
		WorkbookClient client;
		try
		{
			client = checkClientIsRegistered(token);
		}
		catch (WorkbookExceptionORB exception)
		{
			trace.println("Disconnect: No client with token " + token + " is registered");
			return;
		}
		trace.println("********************************");
		trace.println("Client " + client.getUsername() + " disconnected");
		trace.println("********************************");
		connectedClients.removeElement(client);
		tokenToClientTable.remove(token);
		socketToClientTable.remove(client.getSocket());
	}

	/**
	 * Registers a new client for the given login, role and OS username and returns its token. The
	 * socket of the current incoming request is recorded so clientConnectionLost can later find
	 * the client, and each call creates a new WorkbookClient.
	 */
	public String authenticate(String login, String role, String os_username)
			throws WorkbookExceptionORB, SystemException {
		trace.println("********************************");
		trace.println("Client " + login + " authenticate");
		Object socket = _OrbixWeb.Current().get_socket();
		WorkbookClient client = new WorkbookClient(login, role, os_username, socket);
		connectedClients.addElement(client);
		tokenToClientTable.put(client.getToken(), client);
		socketToClientTable.put(socket, client);
		trace.println("Token assigned to user: " + client.getToken());
		trace.println("********************************");
		return client.getToken();
	}

	/**
	 * Called with the socket of a dropped connection; unknown sockets are ignored. Does the same
	 * cleanup as disconnect, keyed by socket instead of token, and likewise leaves locks and
	 * listener entries in place.
	 */
	public void clientConnectionLost(Object socket) {
		WorkbookClient client = (WorkbookClient) socketToClientTable.get(socket);
		if (client == null) return;
		trace.println("********************************");
		trace.println("Lost connection with client " + client.getUsername());
		trace.println("********************************");
		connectedClients.removeElement(client);
		tokenToClientTable.remove(client.getToken());
		socketToClientTable.remove(client.getSocket());
	}
     
}
