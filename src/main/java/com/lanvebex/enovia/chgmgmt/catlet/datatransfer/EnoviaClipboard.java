/*
 * Keeps one transferable and its owner in memory behind a shared instance. Contents that offer
 * text are also copied to the system clipboard, and the previous owner is told when its contents
 * are replaced.
 */
package com.lanvebex.enovia.chgmgmt.catlet.datatransfer;

import java.awt.Toolkit;

/********************************************************************
 * Change Mgmt Clipboard
 *
 * DO NOT ADD ANY NLS VARIABLES ABOVE THIS LINE
 ********************************************************************/

public class EnoviaClipboard extends java.awt.datatransfer.Clipboard
{
    /**
     * Shared instance that callers use in place of constructing their own.
     */
    public static final EnoviaClipboard clipboard = new EnoviaClipboard();

    private java.awt.datatransfer.Transferable _contents = null;
    private java.awt.datatransfer.ClipboardOwner _owner = null;

    public EnoviaClipboard()
    { super("EnoviaClipboard"); }

    /**
     * Swaps in the new contents under the lock but calls lostOwnership only after the lock is
     * released, so that callback runs without this clipboard's monitor held. The old owner is told
     * even when it is the new owner too, and no one is told when the old owner or old contents
     * were null.
     */
    public void setContents(java.awt.datatransfer.Transferable contents,java.awt.datatransfer.ClipboardOwner owner)
    {
        java.awt.datatransfer.Transferable otc = null;
        java.awt.datatransfer.ClipboardOwner oto = null;

        synchronized (this)
        {
            // Only contents that support the string flavor reach the system clipboard; null
            // contents just clear the local slot.
            if (contents != null)
                if (contents.isDataFlavorSupported(java.awt.datatransfer.DataFlavor.stringFlavor))
                    Toolkit.getDefaultToolkit().getSystemClipboard().setContents(contents,owner);
            
            otc = _contents;
            oto = _owner;
            _contents = contents;
            _owner = owner;
        }

        if ((oto != null) && (otc != null))
            oto.lostOwnership(this,otc);
    }

    public synchronized java.awt.datatransfer.Transferable getContents(Object requestor)
    { return(_contents); }
}
