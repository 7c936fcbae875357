package com.lanvebex.catweb.base.swing;

import com.lanvebex.catweb.base.catlet.model.FileTreeModel;
import com.lanvebex.catweb.base.catlet.view.FileTreeView;
import com.lanvebex.catweb.base.event.ContextualMenuEvent;
import com.lanvebex.catweb.base.event.ContextualMenuListener;
import com.lanvebex.catweb.base.event.FilesEvent;
import com.lanvebex.catweb.base.event.FilesListener;
import com.lanvebex.catweb.base.event.Hookup;
import com.lanvebex.catweb.base.event.LeafEvent;
import com.lanvebex.catweb.base.event.LeafListener;
import com.lanvebex.catweb.base.event.LogonEvent;
import com.lanvebex.catweb.base.event.LogonListener;
import com.lanvebex.catweb.base.util.BaseLanguage;
import com.lanvebex.catweb.base.util.CATGetV5ServerEnv;
import com.lanvebex.catweb.base.util.CommonSupport;
import com.lanvebex.catweb.base.util.Leaf;
import com.lanvebex.catweb.base.util.MenuBarItem;
import com.lanvebex.catweb.base.util.MenuBarMenu;
import com.lanvebex.catweb.base.util.Node;
import com.lanvebex.catweb.base.util.SoundTracker;
import com.lanvebex.catweb.documents.Document;

import java.awt.Color;
import java.awt.GridLayout;
import java.util.Vector;

import javax.swing.JPanel;

/**
 * This component provides a file chooser on remote servers.
 *
 */

public class RemoteFileChooser extends JPanel implements LogonListener, LeafListener, ContextualMenuListener {


    private FileTreeModel model;
    private FileTreeView view;
    private Vector filesListeners;
    private Vector contextualMenuListeners;
    private String serverHost = "";
    private String clientID = "";
	private String OPEN_LABEL = BaseLanguage.getWidgetsString("Open_Label");
	private String CLOSE_LABEL = BaseLanguage.getWidgetsString("Close_Label");
    
    private MenuBarMenu menus;
    
    /**
        * if <code>false</code> folders cannot be selected
        *
        */
    private boolean allowFolderSel = true;
    private String fileSeperator = null;

    /**
        * Creates a new instance of <code>RemoteFileChooser</code> that will
        * allow the user to search for folders and leaves.
        *
        */
    public RemoteFileChooser() {

        this(false);

    }

    /**
        * Creates a new instance of <code>RemoteFileChooser</code> with filtered
        * folders if <code>directoryFilter</code> is <code>true</code>.
        *
        * @param directoryFilter if <code>true</code> only positionned folders
        * should be displayed
        *
        */
    public RemoteFileChooser(boolean directoryFilter) {

        this(directoryFilter, true);

    }

    /**
        * Creates a new instance of <code>RemoteFileChooser</code> with filtered
        * folders if <code>directoryFilter</code> is <code>true</code>,
        * allowing multiselection if <code>multiSelect</code> is
        * <code>true</code>.
        *
        * @param directoryFilter if <code>true</code> only positionned folders
        * should be displayed
        * @param multiSelect if <code>true</code> multiple files selection is
        * allowed
        *
        */
    public RemoteFileChooser(boolean directoryFilter, boolean multiSelect) {

        this(directoryFilter, multiSelect, true);

    }

       /**
        * Creates a new instance of <code>RemoteFileChooser</code> with filtered
        * folders if <code>directoryFilter</code> is <code>true</code>,
        * allowing multiselection if <code>multiSelect</code> is
        * <code>true</code>.
        *
        * @param directoryFilter if <code>true</code> only positionned folders
        * should be displayed
        * @param multiSelect if <code>true</code> multiple files selection is
        * allowed
        * @param allowFolderSel if <code>false</code> folders cannot be selected
        *
        */
    public RemoteFileChooser(boolean directoryFilter, boolean multiSelect, boolean allowFolderSel) {
        
        this.allowFolderSel = allowFolderSel;
        
        // Subscribes to logon events for the life of the component; cleanup must be called to
        // remove this subscription.
        Hookup.getGlobalHookup();
        Hookup.subscribe(this, "com.lanvebex.catweb.base.event.LogonListener");
        
        setBackground(Color.white);

        filesListeners = new Vector(0);
        contextualMenuListeners = new Vector(0);

        // construction of the viewer of remote documents
        view = new FileTreeView(false);
        view.setMultiSel(multiSelect);
        
        setLayout(new GridLayout());
        add(view.getGUI());

        // construction of the model of remote documents
        model = new FileTreeModel(clientID, serverHost);

        view.addLeafListener(this);
        view.addContextualMenuListener(this);

        model.addItemListener(view);
        model.addContextualMenuListener(view);
        model.addPropertyChangeListener(view);
        model.setDirectoryFilter(directoryFilter);

        // creates the first nodes
        model.openNode(model.getRootNode());
        
	// The separator follows the server OS reported by the environment: "/" only when it is exactly
	// "UNIX", otherwise "\\". getPathToTop relies on it being set here.
	if ("UNIX".equals(CATGetV5ServerEnv.getInstance().getEnv("CATServerOS"))) fileSeperator = "/"; else fileSeperator = "\\";

        validate();

    }

    /**
     * Used internaly to unregister its listener. Do not call directly.
     *
     */
    public void cleanup() {
	
	Hookup.getGlobalHookup();
	Hookup.unsubscribe(this, "com.lanvebex.catweb.base.event.LogonListener");
    }

    /**
        * This is called by any class implementing <code>LogonListener</code>
        * interface to be warned when some user performs a <code>logon</code> on
        * a V5 document server.
        *
        * @param logonEvent contains the <code>clientID</code> and <code>host
        * server</code> of the <code>logon</code> processus
        * @see com.lanvebex.catweb.base.event.LogonListener
        * @see com.lanvebex.catweb.base.event.LogonEvent
        *
        */
    public void logonPerformed(LogonEvent logonEvent) {

        // Only the fields change here; nothing is reloaded on logon.
        this.clientID = logonEvent.getClientID();
        this.serverHost = logonEvent.getServerHost();

    }

    /**
        * fires an event indicating selection of Item(s) on to the
        * <code>RemoteFileChooser</code>'s tree. When a
        * <code>FilesEvent</code> occurs, interested parties should be able to
        * do some processing on the selected Item's.
        *
        * @param filesEvent the <code>FilesEvent</code> to dispatch
        * @see com.lanvebex.catweb.base.event.FilesListener
        * @see com.lanvebex.catweb.base.event.FilesEvent
        *
        */
    public void fireFilesEvent(FilesEvent filesEvent) {

        Vector targets = new Vector();

        // We copy the listener list for thread safety
        synchronized (this) {
            // Listeners are called on a copy, so a listener may add or remove listeners during
            // dispatch without affecting the current loop.
            targets = (Vector)filesListeners.clone();
        }

        // states: 0 = selected, 1 = unselected, 2 = opened
        if (filesEvent.getState() == 0) {
            for (int i = 0; i < targets.size(); i++) {
                ((FilesListener)targets.elementAt(i)).filesSelected(filesEvent);
            }
        } else if (filesEvent.getState() == 1) {
            for (int i = 0; i < targets.size(); i++) {
                ((FilesListener)targets.elementAt(i)).filesUnselected(filesEvent);
            }
        } else if (filesEvent.getState() == 2) {
			// For opens, a sound plays and the wait cursor stays shown for as long as every
			// listener's filesOpened runs. If a listener throws, hideWaitingCursor is not reached.
			SoundTracker.getAudioClip(6).play();
			CommonSupport.showWaitingCursor();
            for (int i = 0; i < targets.size(); i++) {
                ((FilesListener)targets.elementAt(i)).filesOpened(filesEvent);
            }
			CommonSupport.hideWaitingCursor();
        }

    }

    /**
        * fires an event indicating selection of an <code>Item</code> on to the
        * <code>ContextualMenu</code>'s tree. When a
        * <code>ContextualMenuEvent</code> occurs, interested parties should be
        * able to do some processing on the selected <code>Item</code>.
        *
        * @param contextualMenuEvent the <code>ContextualMenuEvent</code> since
        * the <code>ContextualMenu</code>'s creation
        * @see com.lanvebex.catweb.base.event.ContextualMenuListener
        * @see com.lanvebex.catweb.base.event.ContextualMenuEvent
        *
        */
    public void fireContextualMenuEvent(ContextualMenuEvent contextualMenuEvent) {

        Vector targets = new Vector();

        // We copy the listener list for thread safety
        synchronized (this) {
            targets = (Vector)contextualMenuListeners.clone();
        }

        // types: 0 = creation asked, 1 = display asked, 2 = selected
        if (contextualMenuEvent.getType() == ContextualMenuEvent.ASK_CREATION) {
            for (int i = 0; i < targets.size(); i++) {
                ((ContextualMenuListener)targets.elementAt(i)).contextualMenuCreationAsked(contextualMenuEvent);
            }
        } else if (contextualMenuEvent.getType() == ContextualMenuEvent.ASK_DISPLAY) {
            for (int i = 0; i < targets.size(); i++) {
                ((ContextualMenuListener)targets.elementAt(i)).contextualMenuDisplayAsked(contextualMenuEvent);
            }
        } else if (contextualMenuEvent.getType() == ContextualMenuEvent.SELECTED) {
            for (int i = 0; i < targets.size(); i++) {
                ((ContextualMenuListener)targets.elementAt(i)).contextualMenuSelected(contextualMenuEvent);
            }
        }

    }

    /**
        * This is called when a new <code>Leaf</code> of a tree representing a
        * remote file system has been opened, closed or selected.
        *
        * @param leafEvent the event containing the selected/deselected element
        * that triggers this event
        * @see com.lanvebex.catweb.base.event.LeafListener
        * @see com.lanvebex.catweb.base.event.LeafEvent
        *
        */
    public void leafStateChanged(LeafEvent leafEvent) {

        // Change 2 toggles a node: a non-null leaf list counts as open and closes it, otherwise it
        // is opened. The item must be a Node or the cast fails.
        if (leafEvent.getStateChange() == 2) {

            // if it's a node then pack/unpack it
            Node node = (Node)leafEvent.getItem();
            if (node.getLeafList() != null) {
                model.closeNode(node);
            } else {
                model.openNode(node);
            }
        } else if (leafEvent.getStateChange() == 3) {

            // if it's a node then simply select it and pack/unpack it
            if (leafEvent.getItem() instanceof Node) {

                Node[] nodes;
                nodes = new Node[1];
                nodes[0] = (Node)leafEvent.getItem();
                model.setSelection((Leaf[])(Object)nodes);
                if (nodes[0].getLeafList() != null) {
                    model.closeNode(nodes[0]);
                } else {
                    model.openNode(nodes[0]);
                }
            } else {
                Object[] tmpItems = leafEvent.getItemSelectable().getSelectedObjects();
                Leaf leaf;
                Document[] documents = new Document[tmpItems.length];
                for (int i = 0; i < tmpItems.length; i++) {
                    leaf = (Leaf)tmpItems[i];
                    documents[i] = new Document(getPathToTop(leaf));
                }
                String[] types = new String[documents.length];
                for (int i = 0; i < documents.length; i++) {
                    types[i] = "ANY";
                }
                if (documents.length > 0) {
                    // No event fires when nothing is selected.
                    fireFilesEvent(new FilesEvent(this, documents, types, null, 2));
                }

            }
        } else if (leafEvent.getStateChange() == 0) 
            {
                // if folders are not selectable
                if ( leafEvent.getItem() instanceof Node && this.allowFolderSel == false)
                    {
                        this.repaint();
                        return;
                    } 
            
            SoundTracker.getAudioClip(0).play();

            // Every currently selected object is added to the model and reported, not only the
            // item that triggered the event.
            Object[] tmpItems = leafEvent.getItemSelectable().getSelectedObjects();
            for (int i = 0; i < tmpItems.length; i++) {
                model.addSelection((Leaf)tmpItems[i]);
            }
            Leaf leaf;
            Document[] documents = new Document[tmpItems.length];
            for (int i = 0; i < tmpItems.length; i++) {
                leaf = (Leaf)tmpItems[i];
                documents[i] = new Document(getPathToTop(leaf));
            }
            String[] types = new String[documents.length];
            for (int i = 0; i < documents.length; i++) {
                types[i] = "ANY";
            }
            if (documents.length > 0) {
                fireFilesEvent(new FilesEvent(this, documents, types, null, 0));
            }
            
        } 
        else if (leafEvent.getStateChange() == 1) 
            {
                // The view's selected objects are removed from the model and reported as
                // unselected.
                Object[] deselectedItems = leafEvent.getItemSelectable().getSelectedObjects();
                for (int i = 0; i < deselectedItems.length; i++) {
                    model.removeSelection((Leaf)deselectedItems[i]);
                }
                Leaf leaf;
                Document[] documents = new Document[deselectedItems.length];
                for (int i = 0; i < deselectedItems.length; i++) {
                    leaf = (Leaf)deselectedItems[i];
                    documents[i] = new Document(getPathToTop(leaf));
                }
                String[] types = new String[documents.length];
                for (int i = 0; i < documents.length; i++) {
                    types[i] = "ANY";
                }
                if (documents.length > 0) {
                    fireFilesEvent(new FilesEvent(this, documents, types, null, 1));
                }
                
            }


    }

    /**
        * register any class implementing <code>FilesListener</code> interface
        * to be warned when an <code>Document</code> of a tree representing a
        * remote file system has been selected/unselected.
        *
        * @param filesListener the filesListener to add
        * @see com.lanvebex.catweb.base.event.FilesListener
        * @see com.lanvebex.catweb.base.event.FilesEvent
        *
        */
    public synchronized void addFilesListener(FilesListener filesListener) {

        filesListeners.addElement(filesListener);
    }

    /**
        * Unregister any class implementing <code>FilesListener</code> interface.
        *
        * @param filesListener the filesListener to remove
        * @see com.lanvebex.catweb.base.event.FilesListener
        * @see com.lanvebex.catweb.base.event.FilesEvent
        *
        */
    public synchronized void removeFilesListener(FilesListener filesListener) {

        filesListeners.removeElement(filesListener);
    }

    /**
        * register any class implementing <code>ContextualMenuListener</code>
        * interface to be warned when an <code>Item</code> has been selected in
        * the <code>ContextualMenu</code> associated to the tree representing
        * the remote file system.
        *
        * @param contextualMenuListener the listener to add
        * @see com.lanvebex.catweb.base.event.ContextualMenuListener
        * @see com.lanvebex.catweb.base.event.ContextualMenuEvent
        *
        */
    public synchronized void addContextualMenuListener(ContextualMenuListener contextualMenuListener) {

        contextualMenuListeners.addElement(contextualMenuListener);
    }

    /**
        * Unregister any class implementing <code>ContextualMenuListener</code>
        * interface.
        *
        * @param contextualMenuListener the listener to remove
        * @see com.lanvebex.catweb.base.event.ContextualMenuListener
        * @see com.lanvebex.catweb.base.event.ContextualMenuEvent
        *
        */
    public synchronized void removeContextualMenuListener(ContextualMenuListener contextualMenuListener) {

        contextualMenuListeners.removeElement(contextualMenuListener);
    }

    /**
        * Builds a full file path to a remote file system from the given
        * <code>Leaf</code>.
        *
        * @param leaf the remote file system relative path
        *
        */
    private String getPathToTop(Leaf leaf) {

        Leaf tmpLeaf = leaf;

        // Starts from the leaf's own name and prepends each ancestor's value, joined by the server
        // separator, walking up until a node has no father.
        String fullName = tmpLeaf.getValue();

        Node father = tmpLeaf.getFather();
        while (father != null) {
            // A root node whose value contains "*" contributes only the text before its last
            // separator, so the part after that separator is dropped from the path.
            if (father.getFather() == null && father.getValue().indexOf("*") != -1)
            {
                String currentHost =  father.getValue();
                // Requires the root value to contain the separator; if it does not, lastIndexOf
                // returns -1 and substring throws.
                String currentHostName = currentHost.substring(0,currentHost.lastIndexOf(this.fileSeperator));
        	fullName = currentHostName + this.fileSeperator + fullName;
            }
            else fullName = father.getValue() + this.fileSeperator + fullName;

            father = father.getFather();
        }

        return fullName;

    }

    /**
    * The contextual menu creation has been asked.
    * Returns if this tree was not displayed.
    *
    * @param contextualMenuEvent 
    *
    */
	public void contextualMenuCreationAsked(ContextualMenuEvent contextualMenuEvent) {

		Object object;

		// Creation requests are ignored while the panel is not on screen, and only requests coming
		// from this chooser's own view are handled.
		if (!isShowing()) return;

		if (contextualMenuEvent.getSource() == view) {
			object = contextualMenuEvent.getContextualObject();
			if (object == null) return;

			// Building of the menu contextual parts (node and leaf)
			if (object instanceof Node) {
				MenuBarItem[] menuItems = new MenuBarItem[1];
				// A node gets a single item, labelled by its current state: Close when open, Open
				// when closed.
				if (((Node)object).isOpen()) {
					menuItems[0] = new MenuBarItem(MenuBarItem.ITEM_ID, CLOSE_LABEL);
					menus = new MenuBarMenu("NODE", menuItems);
				} else {
					menuItems[0] = new MenuBarItem(MenuBarItem.ITEM_ID, OPEN_LABEL);

					menus = new MenuBarMenu("NODE", menuItems);
				}
				model.setContextualMenuLabel(menus);
			} else if (object instanceof Leaf) {
				// build a Document object from full path to the object
				Document document = new Document(getPathToTop((Leaf)object));
				// For a leaf, the menu contents are left to the registered listeners, who receive
				// the leaf's full path as a Document.
				fireContextualMenuEvent(new ContextualMenuEvent(this, document));
			}
		}

	}

	/**
	* The contextual menu is asked to be displayed.
	* Nothing to do.
	*
	* @param contextualMenuEvent 
	*
		*/
	public void contextualMenuDisplayAsked(ContextualMenuEvent contextualMenuEvent) {}

	/**
	* One of the <code>ContextualMenu</code>'s item has been selected.
	* When a <code>ContextualMenuEvent</code> occurs, interested parties should be
	* able to do some processing on the selected Item's.
	*
	* @param contextualMenuEvent the <code>ContextualMenuEvent</code>
	* @see com.lanvebex.catweb.base.event.FilesEvent
	* @see com.lanvebex.catweb.base.event.FilesListener
	*
		*/
	public void contextualMenuSelected(ContextualMenuEvent contextualMenuEvent) {
		String label = contextualMenuEvent.getSelectedLabel();
		// The model returning null means no selection; nothing is dispatched in that case.
		Leaf[] nodes = model.getSelection();
		if (nodes == null) {
			System.out.println("No selection\n");
			return;
		}

		// Open and Close act only when exactly one node is selected. Any other label goes to the
		// listeners, so a custom label equal to the open or close text would be handled here
		// instead.
		if (label.compareTo(OPEN_LABEL) == 0) {
			if (nodes.length == 1 && (Object)nodes[0] instanceof Node) {
				model.openNode((Node)(Object)nodes[0]);
			}
		} else if (label.compareTo(CLOSE_LABEL) == 0) {
			if (nodes.length == 1 && (Object)nodes[0] instanceof Node) {
				model.closeNode((Node)(Object)nodes[0]);
			}
		} else {
			// Fires to the contextual menu listener
			fireContextualMenuEvent(new ContextualMenuEvent(this, label));
		}
	}
    
    public void setContextualMenuLabel(MenuBarMenu menuBarMenu) {
    
        model.setContextualMenuLabel(menuBarMenu);
        
    }

	/**
	* Returns the selected <code>Document</code>s.
	*
	*/
	public Document[] getSelectedDocuments() {
		Vector sel = new Vector(0);
		Document doc;
		Leaf[] leafs = model.getSelection();
		if (leafs != null) {
			for (int i = 0; i < leafs.length; i++) {
				if (!((Object)leafs[i] instanceof Node)) {
					doc = new Document(getPathToTop(leafs[i]));
					sel.addElement(doc);
				}
			}
		}
		Document[] out = new Document[sel.size()];
		sel.copyInto((Object[])out);
		return out;
	}

	/**
	* Resets the selection.
	*
	*/
	public void resetSelection() {
		// Clears the model selection, then repaints the view at once using this panel's graphics.
		model.setSelection(null);

		view.getGUI().update(getGraphics());
	}



}
