package com.lanvebex.enovia.WorkItems.catlet.datatransfer;

import java.awt.Toolkit;
import java.awt.datatransfer.Clipboard;
import java.awt.datatransfer.ClipboardOwner;
import java.awt.datatransfer.DataFlavor;
import java.awt.datatransfer.Transferable;

public class WIClipboard extends Clipboard
{
	/**
	 * Shared instance for the catlet's cut, copy and paste. The public constructor still allows
	 * separate clipboards.
	 */
	public static final WIClipboard clipboard = new WIClipboard();
	private Transferable _contents = null;
	private ClipboardOwner _owner = null;

	public WIClipboard()
	{
		super("WIClipboard");
	}

	public void setContents(Transferable contents, ClipboardOwner owner) {
        Transferable oldContents=null;
        ClipboardOwner oldOwner=null;

        // Fields are swapped under the lock, but lostOwnership is called after it is released, so
        // a previous owner that calls back into this clipboard cannot deadlock.
        synchronized(this) {

            // Only contents offering stringFlavor are also put on the system clipboard. Other
            // contents stay private to this clipboard.
            if (contents != null && contents.isDataFlavorSupported(DataFlavor.stringFlavor))
        	 	Toolkit.getDefaultToolkit().getSystemClipboard().setContents(contents, owner);

            oldContents=_contents;
            oldOwner=_owner;

            _contents=contents;
            _owner=owner;
        }

  	// It is important that the clipboard members are reset
	// *before* any clients are notified about the change of ownership.
	// Otherwise, clients get confused when they set the Clipboard for
   	// notification of changes and this gets triggered during the swapping..

        if (oldOwner != null  && oldContents !=null)
            oldOwner.lostOwnership(this, oldContents);
	}

	/**
	 * Ignores the requestor and returns whatever was last set, including null.
	 */
	public synchronized Transferable getContents(Object requestor) {
      		return _contents;
	}

}
