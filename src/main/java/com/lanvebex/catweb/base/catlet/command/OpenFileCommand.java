/*
 * Shows a modal remote file chooser and turns what the user picks there into FilesEvents for
 * registered FilesListeners. The chooser's selected, unselected and opened events are re-fired
 * with this command as source, and fireFilesEvent dispatches each by its state, creating a CATlet
 * action for opened files whose types have no instance yet. Right-click requests from the chooser
 * build a context menu from the file extension's types, their labels and their instance names; the
 * chosen entry then sends the documents to a new CATlet, an existing instance or the browser type.
 * The types and instances fields carry data from menu building to menu selection.
 */
package com.lanvebex.catweb.base.catlet.command;

import com.lanvebex.catweb.base.event.ContextualMenuEvent;
import com.lanvebex.catweb.base.event.ContextualMenuListener;
import com.lanvebex.catweb.base.event.FilesEvent;
import com.lanvebex.catweb.base.event.FilesListener;
import com.lanvebex.catweb.base.event.Hookup;
import com.lanvebex.catweb.base.swing.RemoteFileChooser;
import com.lanvebex.catweb.base.util.BaseLanguage;
import com.lanvebex.catweb.base.util.CommonSupport;
import com.lanvebex.catweb.base.util.MenuBarItem;
import com.lanvebex.catweb.base.util.MenuBarMenu;
import com.lanvebex.catweb.base.util.SoundTracker;
import com.lanvebex.catweb.documents.Document;

import java.awt.Dimension;
import java.awt.Toolkit;
import java.util.Vector;

/**
 *
 * CATweb Base Command that starts a File Chooser.
 * <p>
 * <dl>
 * <dt><b>Events generated :</b></dt>
 * <dd><ul>
 * <li>FilesListener.filesSelected(FilesEvent)
 * <li>FilesListener.filesUnselected(FilesEvent)
 * <li>FilesListener.filesOpened(FilesEvent)
 * </dl>
 * Each FilesEvent contains one or several Documents to open.
 */
public class OpenFileCommand extends Command implements FilesListener, ContextualMenuListener {
    /**
     * Created together with fileChooser on the first start and reused afterwards; null until then,
     * so stop, suspend and resume need start to have run first.
     */
    private CommandDialog dialog ;
    private RemoteFileChooser fileChooser ;
    /**
     * Dialog title, fetched from the localized widget strings when the command is constructed.
     */
    private String TITLE = BaseLanguage.getWidgetsString("OpenFile_Command");
    /**
     * FilesListeners, guarded by this object's monitor; dispatch always works on a clone.
     */
    private Vector filesListeners ;
    /**
     * Types for the most recently looked-up file extension; written by both fireFilesEvent and
     * contextualMenuCreationAsked, and read by getTypeForLabel.
     */
    private String[] types ;
    /**
     * Last context menu built, kept so contextualMenuSelected can find which entry holds the
     * chosen label.
     */
    private MenuBarMenu menus ;
    /**
     * Instance names shown in the last menu's open submenu, in the same order as its items, so an
     * item position there indexes this array.
     */
    private String[] instances ;
    /**
     * Type that is offered as one fixed menu item instead of its labels.
     */
    private final String BROWSER_TYPE = "BROWSER" ;
    private boolean alreadyOpened = false ;

    /** Specifies whether the dialog is only used to look for Drectories (no file selected) */
    private boolean dir_only=false;

    /** Specifies whether the user is allowed to select several dirs/files simultaneously */
    private boolean allowMultiSel=false;

    /** Specifies whether the user is allowed to select a dir */
    private boolean allowFolderSel=true;


    public OpenFileCommand() {
        super();
        filesListeners = new Vector(0) ;
        // This registration with the global hookup is undone only in cleanup.
        Hookup.getGlobalHookup().addPublisher(this);
    }

    public void initialize() {
    }

    public void runCommand() {
    }

    public void cleanup() {
        Hookup.getGlobalHookup().removePublisher(this);
    }


    /**
     * If true, then this dialog is only used to look for Directories (no file
     * selected)
     */
    public void setDirectoryFilter(boolean dir_only)
    {
      this.dir_only=dir_only;
    }

    /**
     * If true, the user is allowed to select several dirs/files simultaneously
     */
    public void setAllowMultiSel(boolean allowMultiSel)
    {
      this.allowMultiSel=allowMultiSel;
    }

    /**
     * If true, the user is allowed to select a dir.
     */
    public void setAllowFolderSel(boolean allowFolderSel)
    {
      this.allowFolderSel=allowFolderSel;
    }

    //================================================
    // Public Methods
    //================================================

    public void start() {
        // The chooser is built with the three option flags as they are now, so setters called
        // after the first start no longer affect it.
        if (dialog == null) {
            fileChooser = new RemoteFileChooser(dir_only,allowMultiSel,allowFolderSel);
            dialog = new CommandDialog(CommonSupport.getMainFrame(), TITLE) {
                public Dimension getPreferredSize() {
                    // Fixed 300 by 400 size, also applied by setSize below.
                    return new Dimension(300, 400) ;
                } ;
            } ;
            dialog.setModal(true);
            dialog.stopCommandOnClose(this);
            dialog.getContentPane().add(fileChooser);
            dialog.setSize(dialog.getPreferredSize()) ;
            dialog.validate();


            // Center the dialog on the screen
            int width = dialog.getSize().width ;
            int height = dialog.getSize().height ;
            int sX = Toolkit.getDefaultToolkit().getScreenSize().width ;
            int sY = Toolkit.getDefaultToolkit().getScreenSize().height ;
            // Centring example: on a 1280x1024 screen the 300x400 dialog gets x = (1280 - 300) / 2
            // = 490 and y = (1024 - 400) / 2 = 312.
            int x = (sX - width) / 2 ;
            int y = (sY - height) / 2 ;
            dialog.setLocation(x, y) ;
        }

        // Listeners are added on every start and taken off in stop, so chooser events reach this
        // command only while it runs.
        fileChooser.addFilesListener(this);
        fileChooser.addContextualMenuListener(this) ;
        // Because the dialog is modal, this call blocks until the dialog is hidden.
        dialog.setVisible(true);
    }

    public void stop() {
        // Hides the dialog but keeps it and the chooser for the next start.
        dialog.setVisible(false);
        fileChooser.removeFilesListener(this);
        fileChooser.removeContextualMenuListener(this) ;
    }

    public void suspend() {
        System.out.println("++++++++++++++++++ OpenFileCommand suspend") ;
        // Only hides the dialog; listeners stay registered, so resume just shows it again.
        dialog.setVisible(false);
    }

    public void resume() {
        System.out.println("++++++++++++++++++ OpenFileCommand resume") ;
        dialog.setVisible(true);
    }

    /**
     * Files Selected.<br>
     */
    public void filesSelected(FilesEvent e) {
        // Re-fired with this command as source, keeping files, types, instance name and state;
        // fireFilesEvent then routes by the event's state, not by which callback received it.
        this.fireFilesEvent(new FilesEvent(this, e.getFiles(), e.getListOfCATletTypes(), e.getInstanceName(), e.getState())) ;
    }

    /**
     * Files Unselected.<br>
     */
    public void filesUnselected(FilesEvent e) {
        this.fireFilesEvent(new FilesEvent(this, e.getFiles(), e.getListOfCATletTypes(), e.getInstanceName(), e.getState()));
    }

    /**
     * Files Opened.<br>
     */
    public void filesOpened(FilesEvent e) {
        this.fireFilesEvent(new FilesEvent(this, e.getFiles(), e.getListOfCATletTypes(), e.getInstanceName(), e.getState()));
        // An open ends the command, so it reports itself unselected after the files listeners have
        // been called.
        this.fireCommandEvent(new CommandEvent(this, this, CommandEvent.UNSELECTED));
    }

    // State 0: selected, 1: unselected, 2: opened
    public void fireFilesEvent(FilesEvent e) {
        // State 0 calls filesSelected, 1 filesUnselected and 2 filesOpened on each listener; any
        // other state is dropped. Each branch copies the list under the lock and calls listeners
        // outside it, so a listener may add or remove listeners during the call.
        Vector l = new Vector();
        if (e.getState() == 0) {
            synchronized(this) {
                l = (Vector) filesListeners.clone();
            }
            for(int i = 0 ; i < l.size() ; i++) {
                ((FilesListener) l.elementAt(i)).filesSelected(e);
            }
        } else if (e.getState() == 1) {
            synchronized(this) {
                l = (Vector) filesListeners.clone();
            }
            for(int i = 0 ; i < l.size() ; i++) {
                ((FilesListener) l.elementAt(i)).filesUnselected(e);
            }
        } else if (e.getState() == 2) {
            // State 2 plays a sound clip and shows the waiting cursor before anything is opened.
            SoundTracker.getAudioClip(6).play() ;
            CommonSupport.showWaitingCursor() ;

            // Only an open with the generic ANY type and no target instance creates CATlet
            // actions; the listener calls below happen for every state-2 event.
            if (e.getListOfCATletTypes().length > 0 && e.getListOfCATletTypes()[0].compareTo("ANY") == 0 &&
                    e.getInstanceName() == null) {
                for (int i = 0 ; i < e.getFiles().length ; i++ ) {
                    String path = e.getFiles()[i].getPathName() ;
                    // The extension is the text after the last dot, so "report.txt" gives "txt"; a
                    // path with no dot yields the whole path.
                    String extension = path.substring(path.lastIndexOf(".") + 1) ;
                    types = CommonSupport.getTypesforFileExtension(extension) ;

                    if (types.length > 0) {
                        boolean isEmpty = true ;
                        int j = 0 ;
                        // Stops at the first type that already has an instance; j advances only
                        // past types with none.
                        while (isEmpty && (j < types.length)) {
                            String[] instanceNames = CommonSupport.getInstanceNamesforType(types[j]) ;
                            if (instanceNames.length > 0) {
                                isEmpty = false ;
                            } else {
                                j++ ;
                            }
                        }

                        if (isEmpty) {
                            // No type had an instance, so an action is created for the first type
                            // only, once for each such file.
                            CommonSupport.createActionwithType(types[0]) ;
                        }
                    }
                }
            }

            synchronized(this) {
                l = (Vector) filesListeners.clone();
            }
            for(int i = 0 ; i < l.size() ; i++) {
                ((FilesListener) l.elementAt(i)).filesOpened(e);
            }

            // Restores the cursor shown at the start of the state-2 branch.
            CommonSupport.hideWaitingCursor() ;
        }
    }

    public synchronized void addFilesListener(FilesListener l) {
        // Duplicates are not checked, so a listener added twice is called twice, and one removal
        // takes off only one copy.
        filesListeners.addElement(l);
    }

    public synchronized void removeFilesListener(FilesListener l) {
        filesListeners.removeElement(l);
    }

    public void contextualMenuCreationAsked(ContextualMenuEvent e) {
        // Requests from other sources, or for a null or non-Document object, leave the menu as it
        // was.
        if (e.getSource() == fileChooser) {
            Object obj = e.getContextualObject() ;
            if (obj == null) return ;
            if (obj instanceof Document) {
                MenuBarMenu personalize = new MenuBarMenu(BaseLanguage.getWidgetsString("Menu_Open_New")) ;
                MenuBarMenu open = new MenuBarMenu(BaseLanguage.getWidgetsString("Menu_Open")) ;
                MenuBarItem item = null ;

                String path = ((Document) obj).getPathName() ;

                // A name without a dot still gets a menu, but its two submenus have no items set.
                if (path.lastIndexOf(".") != -1) {
                    String extension = path.substring(path.lastIndexOf(".") + 1) ;
                    types = CommonSupport.getTypesforFileExtension(extension);

                    if (types != null && types.length > 0) {
                        // Collects every instance of every matching type, in type order,
                        // duplicates kept.
                        Vector vname = new Vector(0) ;
                        for (int i = 0 ; i < types.length ; i ++) {
                            String[] inames = CommonSupport.getInstanceNamesforType(types[i]) ;
                            for (int j = 0 ; j < inames.length ; j++) {
                                vname.addElement(inames[j]) ;
                            }
                        }

                        instances = new String[vname.size()] ;
                        vname.copyInto(instances) ;

                        Vector v = new Vector() ;
                        for (int i = 0 ; i < types.length ; i++) {
                            // The browser type gets one item of its own rather than label entries.
                            if (types[i].equals(this.BROWSER_TYPE) == true) {
                                item = new MenuBarItem(MenuBarItem.ITEM_ID, BaseLanguage.getWidgetsString("Browser_CATlet_Title")) ;
                            } else {
                                String[] labels = CommonSupport.getLabelsforType(types[i]) ;
                                for (int j = 0 ; j < labels.length ; j++) {
                                    MenuBarItem label = new MenuBarItem(MenuBarItem.ITEM_ID, labels[j]) ;
                                    // Duplicate labels across types are skipped using
                                    // Vector.contains, which relies on MenuBarItem's equals.
                                    if (v.contains(label) == false) {
                                        v.addElement(label) ;
                                    }
                                }
                            }
                        }

                        MenuBarItem[] items = new MenuBarItem[v.size()] ;
                        v.copyInto(items) ;
                        personalize.setItems(items) ;

                        MenuBarItem[] menuBarItems = new MenuBarItem[instances.length] ;
                        // The open submenu's items are set only when at least one instance exists.
                        if (instances.length != 0) {
                            for (int i = 0 ; i < instances.length ; i++) {
                                menuBarItems[i] = new MenuBarItem(MenuBarItem.ITEM_ID, instances[i]) ;
                            }
                            open.setItems(menuBarItems) ;
                        }
                    }
                }

                MenuBarItem[] contexts = new MenuBarItem[] {personalize, open} ;

                // The browser item becomes a third top-level entry, giving the layout personalize,
                // open, browser that contextualMenuSelected maps to j = 0, 1 and 2.
                if (item != null) {
                    contexts = new MenuBarItem[3] ;
                    contexts[0] = personalize ;
                    contexts[1] = open ;
                    contexts[2] = item ;
                }

                menus = new MenuBarMenu("", contexts) ;
                // Handed to the chooser and also kept in menus for the selection handler.
                fileChooser.setContextualMenuLabel(menus) ;
            }
        }
    }

    public void contextualMenuDisplayAsked(ContextualMenuEvent e) {
    }

    public void contextualMenuSelected(ContextualMenuEvent e) {
        String label = e.getSelectedLabel() ;
        Document[] docs = fileChooser.getSelectedDocuments() ;

        // With no selected documents nothing is opened and no event is fired.
        if (docs == null) {
            System.out.println("No selection\n") ;
            return ;
        }

        int j = 0 ;
        int k = 0 ;
        int front = 0 ;
        MenuBarItem[] menutBarMenus = menus.getItems() ;
        // Searches the top-level entries in order, and the items of each submenu, for the first
        // label equal to the chosen one; j ends as the entry index and k as the item index within
        // it. A label present in both submenus resolves to the personalize entry because it is
        // searched first.
        while (j < menutBarMenus.length && front == 0) {
            k = 0 ;
            // Checked before MenuBarItem because a MenuBarMenu is itself stored as a MenuBarItem.
            if (menutBarMenus[j] instanceof MenuBarMenu) {
                MenuBarItem[] items = ((MenuBarMenu) menutBarMenus[j]).getItems();
                while (k < items.length && front == 0) {
                    if (label.compareTo(items[k].getLabel()) == 0) {
                        front = 1 ;
                    } else {
                        k++ ;
                    }
                }
            } else {
                if (menutBarMenus[j] instanceof MenuBarItem) {
                    if (label.compareTo(menutBarMenus[j].getLabel()) == 0) {
                        front = 1 ;
                    }
                }
            }

            if (front == 0) {
                j++ ;
            }
        }

        // No matching label: nothing is opened and no command event is fired.
        if (front == 0) {
            return ;
        }

        if (j == 0) {
            // The type is looked up from the chosen label, since k is a position in the
            // deduplicated labels list.
            Document[] documents = this.makeCoherencyWithType(docs, this.getTypeForLabel(label)) ;

            // Each kept document is paired with the generic ANY type in the event.
            String[] stypes = new String[documents.length] ;

            // A new CATlet is created from the chosen label, and its returned name becomes the
            // instance the documents are sent to.
            String CATletName = CommonSupport.createCATlet(e.getSelectedLabel()) ;

            for (int i = 0 ; i < stypes.length ; i++) {
                stypes[i] = "ANY" ;
            }
            FilesEvent fe = new FilesEvent(this, documents, stypes, CATletName, 2) ;
            this.fireFilesEvent(fe) ;
            // The same event is also registered with the global hookup as a persistent filesOpened
            // event.
            Hookup.getGlobalHookup().makePersistentEvent("com.lanvebex.catweb.base.event.FilesListener", fe, "filesOpened") ;

            this.fireCommandEvent(new CommandEvent(this, this, CommandEvent.UNSELECTED));
        } else if (j == 1) {
            // k indexes instances because the open submenu was built from that array in order;
            // only documents whose extension types list this instance are kept.
            Document[] documents = this.makeCoherencyWithInstance(docs, instances[k]) ;
            String[] stypes = new String[documents.length] ;
            for (int i = 0 ; i < stypes.length ; i++) {
                stypes[i] = "ANY" ;
            }
            this.fireFilesEvent(new FilesEvent(this, documents, stypes, instances[k], 2)) ;
            this.fireCommandEvent(new CommandEvent(this, this, CommandEvent.UNSELECTED)) ;
        } else if (j == 2) {
            // The browser entry forwards all selected documents unfiltered, with the single type
            // BROWSER and no instance name.
            String stype = BROWSER_TYPE ;
            String[] stypes = new String[] {stype} ;
            this.fireFilesEvent(new FilesEvent(this, docs, stypes, null, 2)) ;
            this.fireCommandEvent(new CommandEvent(this, this, CommandEvent.UNSELECTED));
        }
    }

    /**
     * Returns the first non-browser type that offers the given label, or null if none does.
     */
    private String getTypeForLabel(String label) {
        // Reads the types field, so it depends on the list from the last menu build;
        // contextualMenuSelected calls it before fireFilesEvent can overwrite that field.
        for (int i = 0 ; i < types.length ; i++) {
            if (types[i].equals(this.BROWSER_TYPE)) continue ;
            String[] labels = CommonSupport.getLabelsforType(types[i]) ;
            for (int j = 0 ; j < labels.length ; j++) {
                if (label.compareTo(labels[j]) == 0) return types[i] ;
            }
        }
        return null ;
    }

    private Document[] makeCoherencyWithType(Document[] docs, String pettyType) {
        // Keeps, in original order, the documents whose extension maps to pettyType among its
        // types; with a.txt and b.pdf and a type listed only for txt, just a.txt is kept.
        Vector v = new Vector() ;

        for (int i = 0 ; i < docs.length ; i++) {
            String ppath = docs[i].getPathName() ;
            String pextension = ppath.substring(ppath.lastIndexOf(".") + 1) ;
            String[] inamespp = CommonSupport.getTypesforFileExtension(pextension) ;

            if (inamespp != null) {
                for (int j = 0 ; j < inamespp.length ; j++) {
                    if (inamespp[j].compareTo(pettyType) == 0) {
                        v.addElement(docs[i]) ;
                        break ;
                    }
                }
            }
        }

        Document[] result = new Document[v.size()] ;
        v.copyInto(result) ;
        return result ;
    }

    private Document[] makeCoherencyWithInstance(Document[] docs, String instance) {
        // Keeps, in original order, the documents for which some type of their extension has the
        // given instance name; the break adds each document at most once.
        Vector v = new Vector() ;
        for (int i = 0 ; i < docs.length ; i++) {
            String ppath = docs[i].getPathName() ;
            String pextension = ppath.substring(ppath.lastIndexOf(".") + 1) ;
            String[] inamespp = CommonSupport.getTypesforFileExtension(pextension);
            String[] inames = null ;

            if (inamespp != null && inamespp.length > 0) {
                Vector vpp = new Vector(0);
                for (int j = 0; j < inamespp.length; j++) {
                    String[] inamespp2 = CommonSupport.getInstanceNamesforType(inamespp[j]);

                    for (int k = 0; k < inamespp2.length; k++) {
                        vpp.addElement(inamespp2[k]);
                    }
                }

                inames = new String[vpp.size()];
                vpp.copyInto(inames);
            }

            if (inames != null) {
                for (int j = 0; j < inames.length; j++) {
                    if (inames[j].compareTo(instance) == 0) {
                        v.addElement(docs[i]);
                        break;
                    }
                }
            }
        }

        Document[] result = new Document[v.size()] ;
        v.copyInto(result) ;
        return result ;
    }

    public boolean isDeletable() {
        // Marks this command as one that cannot be deleted.
        return false;
    }
}
