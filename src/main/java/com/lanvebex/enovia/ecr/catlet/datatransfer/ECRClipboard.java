package com.lanvebex.enovia.ecr.catlet.datatransfer;

import java.awt.Toolkit;
import java.awt.datatransfer.Clipboard;
import java.awt.datatransfer.ClipboardOwner;
import java.awt.datatransfer.DataFlavor;
import java.awt.datatransfer.Transferable;

public class ECRClipboard extends Clipboard {

    /**
     * The CATWeb application's clipboard.
     */
    public static final ECRClipboard clipboard = new ECRClipboard();

    /**
     * The current contents of the ECRClipboard.
     */
    private Transferable _contents = null;

    /**
     * The object that placed the contents on the ECRClipboard.
     */
    private ClipboardOwner _owner = null;

    /**
     * Constructor - only the static initializer should use this.
     */
    public ECRClipboard(){

        super("ECRClipboard");

    }

    /**
     * Sets the current contents of the ECRClipboard and identifies the ClipboardOwner.
     *
     * <p>If a non-null String is placed on the Clipboard then it will also be placed on the
     * system's Clipboard.</p>
     *
     * @param contents a Transferable that represents the current contents of the ECRClipboard
     * @param owner the object that placed the contents on the ECRClipboard (can be null)
     */
    public void setContents(Transferable contents, ClipboardOwner owner){

		// The previous owner and contents are captured inside the lock but notified outside it, so
		// lostOwnership callbacks never run while this clipboard's monitor is held.
		ClipboardOwner oldOwner = null;
		Transferable oldContents = null;
		
        synchronized (this) {
            
            // If a String is placed in the Clipboard then also place it in the system
            // Clipboard.
            if (contents != null && contents.isDataFlavorSupported(DataFlavor.stringFlavor)) {
                
                // Only contents offering stringFlavor are mirrored to the system clipboard; other
                // flavors stay local to this clipboard.
                Toolkit.getDefaultToolkit().getSystemClipboard().setContents(contents, owner);
            }
            
            // Swapping both fields under one lock keeps contents and owner consistent for
            // concurrent getContents callers.
            oldContents = _contents;
            oldOwner = _owner;
            _contents = contents;
            _owner = owner;
        }
        
        // notify old owner
        if (oldOwner != null && oldContents != null) oldOwner.lostOwnership(this, oldContents);
    }

    /**
     * Returns the contents of the ECRClipboard.
     *
     * @param requestor the object requesting the contents (unused)
     *
     * @return a Transferable that is the current contents of the ECRClipboard
     */
    public synchronized Transferable getContents(Object requestor){

        // May be null if nothing has been set, or if null was set.
        return(_contents);
    }
}
