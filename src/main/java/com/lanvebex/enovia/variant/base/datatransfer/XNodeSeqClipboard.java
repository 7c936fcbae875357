package com.lanvebex.enovia.variant.base.datatransfer;

import java.awt.datatransfer.Clipboard;
import java.awt.datatransfer.ClipboardOwner;
import java.awt.datatransfer.Transferable;
import java.beans.PropertyChangeListener;
import java.beans.PropertyChangeSupport;

/**
 * A clipboard private to the application, separate from the system clipboard, that holds only
 * XNode sequences and reports each new content to property listeners.
 */
public class XNodeSeqClipboard extends Clipboard {

	/**
	 * Only instance of this class instancied during the instanciaion of this class
	 */
	public static XNodeSeqClipboard clipboard = null;
	static {
		// The constructor stores itself in clipboard, so this static block makes the shared
		// instance available once the class is loaded; each later construction replaces it.
		new XNodeSeqClipboard();
	}



	public static final String PROPERTY_NAME = "NewXNodesInClipboard";
	private Transferable         _contents     = null;
	private ClipboardOwner       _owner        = null;
	private PropertyChangeSupport pcSupport;



	/**
	 * Default constructor
	 */
	public XNodeSeqClipboard() {
		super("XNodeSeqClipboard");
		clipboard = this;
		pcSupport = new PropertyChangeSupport(this);
	}

	/**
	 * This overriding is synchronous, and notifies the previous owner
	 * The Transferable object must support XNodeSeqDataFlavor, otherwise it is ignored.
	 * @param contents A Transferable object representing the clipboard's new contents
	 * @param owner     The new owner of the clipboard's contents (may be null);
	 * 						if null then `contents' cannot be null either
	 */
	public synchronized void setContents(Transferable contents, ClipboardOwner owner) {
		// Null contents and contents lacking the XNode sequence flavor are dropped silently,
		// leaving the previous contents and owner in place with no event fired.
		if (contents == null)
			return;
		if (!contents.isDataFlavorSupported(XNodeSeqDataFlavor.xnodeSeqDataFlavor))
			return;

		// The superclass stores its own copy as well; getContents below reads only _contents, so
		// both must be updated together.
		super.setContents(contents, owner);

		// super.setContents(contents, owner) won't nofity the previous owner when his content has changed.
		if (_owner != null)
			_owner.lostOwnership(this, _contents);

		// The old owner has already been notified with the old contents, so the fields may be
		// overwritten only after that call.
		_contents = contents;
		_owner   = owner;

		// With a null old value, PropertyChangeSupport fires even when the same contents are set
		// twice.
		firePropertyChange(contents);
	}

	/**
	 * @param contents The content request - ignored by this overriding
	 * @return The contents of the clipboard
	 */
	public synchronized Transferable getContents(Object contents) {
		// The argument is ignored; callers get the last accepted contents, or null before any.
		return _contents;
	}



	//--------- Notifying property change events
	/**
	 * Delegates the the PropertyChangeSupport
	 * @param listener PropertyChangeLitstener to add
	 */
	public void addPropertyChangeListener(PropertyChangeListener listener) {
		pcSupport.addPropertyChangeListener(listener);
	}

	/**
	 * Delegates the the PropertyChangeSupport
	 * @param listener PropertyChangeLitstener to remove
	 */
	public void  removePropertyChangeListener(PropertyChangeListener listener) {
		pcSupport.removePropertyChangeListener(listener);
	}

	/**
	 * Fires a PropertyChangeEvent from the PropertyChangeSupport,
	 * with a null old value
	 * @param newValue The new XNode Selection
	 */
	private void firePropertyChange(Object newValue) {
		pcSupport.firePropertyChange(PROPERTY_NAME, null, newValue);
	}
}
