/*
 * Keeps a stack of command dialogs under one manager and records the document each command was
 * opened on. Opening sets _pendingDocument and instantiates the command; _addChild then binds that
 * document to the child as it is attached. _removeChild drops a child from both the document table
 * and the stack. After each change, show makes only the top command visible and sends the document
 * changed notifications. Static helpers walk up the parent chain to find the manager, the command
 * and its document, and the rest stacks message boxes and opens application resources.
 */
package com.lanvebex.catjdialog;

import com.lanvebex.catjsystem.CATError;
import com.lanvebex.catjsystem.CATMessageCatalog;
import com.lanvebex.catjsystem.CATSession;
import com.lanvebex.catjsystem.CATUtilities;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.Reader;
import java.util.Hashtable;
import java.util.Vector;

/**
 * The root of a window: it shows one command at a time. A command is a dialog built from its
 * description (named by the command name) and opened on a document, a string, which it is told
 * by its document changed notification once it is shown. Commands are
 * stacked: stack opens a command over the current one, which is hidden until the new one is
 * unstacked; activate replaces the whole stack. When the last command is unstacked the manager
 * is terminated and its window closes.
 */
public class CATDocumentManager extends CATDialog {

    private Vector _stack= new Vector();
    /**
     * Maps each command to the document it was opened on, with a null document stored as the empty
     * string.
     */
    private Hashtable _documents= new Hashtable();
    private String _pendingDocument;
    private boolean _terminated;

    public CATDocumentManager(CATSession iSession, String iName) {
        super(iSession, iName);
    }

    public CATDocumentManager(CATDialog iParent, String iName) {
        super(iParent, iName);
    }

    //**** finding                    **** //
    /** The document manager nearest above iDialog (or iDialog itself). */
    public static CATDocumentManager getDocumentManager(CATDialog iDialog) {
        for (CATDialog d= iDialog; d!= null; d= d.getParent())
            if (d instanceof CATDocumentManager)
                return (CATDocumentManager)d;
        return null;
    }

    /** The command iDialog belongs to: its ancestor (or itself) directly under a document manager. */
    private static CATDialog commandOf(CATDialog iDialog) {
        // Stops at the nearest dialog whose parent is a document manager, so for a button deep
        // inside a command it climbs up to the command.
        for (CATDialog d= iDialog; d!= null; d= d.getParent())
            if (d.getParent() instanceof CATDocumentManager)
                return d;
        return null;
    }

    /** The document the command of iDialog is opened on, or null. */
    public static String getDocument(CATDialog iDialog) {
        CATDialog command= commandOf(iDialog);
        if (command== null)
            return null;
        // The cast holds because commandOf only returns dialogs whose parent is a document
        // manager, and a command opened on null maps to "".
        return (String)((CATDocumentManager)command.getParent())._documents.get(command);
    }

    /** The name of the command of iDialog, or null. */
    public static String getCommandName(CATDialog iDialog) {
        CATDialog command= commandOf(iDialog);
        return command== null ? null : command.getName();
    }

    /** The command shown, or null. */
    public CATDialog getCommand() {
        return _stack.isEmpty() ? null : (CATDialog)_stack.lastElement();
    }

    public CATDialog getActiveCommand() {
        return getCommand();
    }

    public boolean isTerminated() {
        return _terminated;
    }

    void _addChild(CATDialog iChild) {
        // _pendingDocument is non-null only while a command is being instantiated, and clearing it
        // at once means only the first child attached to the manager in that time takes the
        // document.
        if (_pendingDocument!= null) {
            _documents.put(iChild, _pendingDocument);
            _pendingDocument= null;
        }
        super._addChild(iChild);
    }

    void _removeChild(CATDialog iChild) {
        // Removing a child drops it from the document table and from the stack.
        super._removeChild(iChild);
        _documents.remove(iChild);
        _stack.removeElement(iChild);
    }

    //**** stacking                   **** //
    private CATDialog open(String iCommand, String iDocument) {
        // A null document becomes "", and the finally clears the pending value even when
        // instantiation throws or adds no child. For example, open("Edit", "a.txt") attaches the
        // new Edit dialog and stores "a.txt" for it.
        _pendingDocument= iDocument== null ? "" : iDocument;
        try {
            CATDialog command= instanciate(iCommand, iCommand, null);
            // Only a non-null result is stacked, and stacking one clears the terminated flag.
            if (command!= null) {
                _stack.addElement(command);
                _terminated= false;
            }
            return command;
        } finally {
            _pendingDocument= null;
        }
    }

    /** Shows the top command; a command just opened (iOpened) is told its document. */
    private void show(CATDialog iOpened) {
        // For example, with three commands stacked, indexes 0 and 1 are hidden and index 2 is
        // shown.
        for (int i= 0; i< _stack.size(); i++)
            ((CATDialog)_stack.elementAt(i)).setVisibility(i== _stack.size()- 1);
        // The manager's notification goes first and the opened command's second; the second is
        // skipped when the command is already destroyed by then.
        sendNotification(getDocumentChangedNotification());
        if (iOpened!= null && !iOpened.isDestroyed())
            iOpened.sendNotification(iOpened.getDocumentChangedNotification());
    }

    /** Opens iCommand on iDocument over the current command. */
    public CATDialog stack(String iCommand, String iDocument) {
        CATDialog command= open(iCommand, iDocument);
        show(command);
        return command;
    }

    /** Opens a dialog of class iClass on iDocument over the current command. */
    public CATDialog stack(Class iClass, String iDocument) {
        // Uses the same pending-document binding as open, but the dialog is created from its class
        // under a free child name built from the short class name.
        _pendingDocument= iDocument== null ? "" : iDocument;
        CATDialog command;
        try {
            command= CATUserDialog.newDialog(iClass, this, CATPrivate.getFreeChildrenName(this, CATPrivate.getShortClassName(iClass)));
        } finally {
            _pendingDocument= null;
        }
        _stack.addElement(command);
        _terminated= false;
        show(command);
        return command;
    }

    /** Replaces the current command by iCommand opened on iDocument. */
    public CATDialog stackReplace(String iCommand, String iDocument) {
        CATDialog top= getCommand();
        // The old top is destroyed before the new command is stacked, so the new one sits on what
        // was below it.
        if (top!= null)
            top.requestDestruction();
        return stack(iCommand, iDocument);
    }

    /** Closes the current command and shows the previous one; closing the last terminates. */
    public void unstack() {
        CATDialog top= getCommand();
        if (top!= null)
            top.requestDestruction();
        // This test comes after the destruction request, so the flag is set when the removed
        // command was the last one.
        if (_stack.isEmpty())
            _terminated= true;
        show(null);
    }

    /** Closes every command, then opens iCommand on iDocument. */
    public CATDialog activate(String iCommand, String iDocument) {
        return _internalDoActivate(false, iCommand, iDocument);
    }

    /**
     * Shows iCommand on iDocument; when it is already the current command on that document,
     * nothing changes. iFromURL tells that the request comes from the address of the window.
     */
    public CATDialog _internalDoActivate(boolean iFromURL, String iCommand, String iDocument) {
        if (iDocument== null)
            iDocument= "";
        CATDialog top= getCommand();
        // For example, with Edit shown on "a", a request for Edit on "a" returns it unchanged with
        // no notification, while Edit on "b" closes every command and opens a new Edit.
        if (top!= null && top.getName().equals(iCommand) && iDocument.equals(_documents.get(top)))
            return top;
        // The loop ends only as each destruction takes the top off the stack through _removeChild.
        while (!_stack.isEmpty())
            ((CATDialog)_stack.lastElement()).requestDestruction();
        CATDialog command= open(iCommand, iDocument);
        show(command);
        return command;
    }

    //**** message boxes              **** //
    /**
     * Stacks a message box: iSeverity 0 information, 1 warning, 2 error. The box unstacks itself
     * when closed.
     */
    public CATErrorBox MessageBox(String iTitle, String iMessage, int iSeverity) {
        CATErrorBox box= (CATErrorBox)stack(CATErrorBox.class, null);
        box.setTitle(iTitle);
        box.setMessage(iMessage);
        box.setSeverity(iSeverity);
        return box;
    }

    /**
     * Stacks a message box whose title and message are the messages iTitleKey and iMessageKey of
     * the catalog iCatalog of the session, or the defaults given when missing; "/p1" in the
     * message is replaced by iParameter.
     */
    public CATErrorBox MessageBox(String iCatalog, String iTitleKey, String iDefaultTitle, String iMessageKey,
                                  String iDefaultMessage, String iParameter, int iSeverity) {
        CATMessageCatalog catalog= getSession()== null ? null : getSession().getMessageCatalog();
        String title= catalog== null ? null : catalog.get(iCatalog, iTitleKey);
        String message= catalog== null ? null : catalog.get(iCatalog, iMessageKey);
        if (title== null)
            title= iDefaultTitle;
        if (message== null)
            message= iDefaultMessage;
        // For example, "Cannot open /p1" with parameter "x.txt" gives "Cannot open x.txt"; every
        // occurrence is replaced, and a null parameter just removes the marker.
        if (message!= null)
            message= message.replace("/p1", iParameter== null ? "" : iParameter);
        return MessageBox(title, message, iSeverity);
    }

    /** Stacks a message box for an error; the title is the message "Error.Title" of iCatalog. */
    public CATErrorBox errorBox(Throwable iError, String iCatalog, int iSeverity) {
        String title= getSession()== null || getSession().getMessageCatalog()== null ? null
                      : getSession().getMessageCatalog().get(iCatalog, "Error.Title");
        // Without a catalog entry the catalog name itself becomes the title; the error's message
        // is the text and its toString the details.
        CATErrorBox box= MessageBox(title== null ? iCatalog : title, iError.getMessage(), iSeverity);
        box.setDetails(iError.toString());
        return box;
    }

    public CATErrorBox errorBox(CATError iError, String iCatalog, int iSeverity) {
        // The cast selects the Throwable overload; without it this method would call itself.
        return errorBox((Throwable)iError, iCatalog, iSeverity);
    }

    //**** resources                  **** //
    /** Opens a resource of the application (UTF-8), or returns null when there is none. */
    public static Reader openResource(CATSession iSession, String iPath) {
        // Under the install path first, as the dialogs' other readers find them; else the class path.
        File file= iSession== null ? null : CATUtilities.searchFile(iSession.getEnv().getValue("CATInstallPath", null), iPath);
        try {
            // The class path name is used without a leading slash, as
            // ClassLoader.getResourceAsStream expects, so "/a/b.xml" and "a/b.xml" find the same
            // resource.
            InputStream in= file!= null ? new FileInputStream(file) : CATDocumentManager.class.getClassLoader().getResourceAsStream(iPath.startsWith("/") ? iPath.substring(1) : iPath);
            if (in== null)
                return null;
            return new InputStreamReader(in, "UTF-8");
        } catch (IOException e) {
            // A file that cannot be opened or an unsupported encoding becomes an unchecked
            // exception, while a resource found in neither place gives null.
            throw new RuntimeException(e);
        }
    }

    public Reader getResource(String iPath) throws IOException {
        Reader reader= openResource(getSession(), iPath);
        // Turns the null from openResource into a checked exception that names the path.
        if (reader== null)
            throw new IOException("No resource "+ iPath);
        return reader;
    }

}
