/*
 * Extends the AWT Clipboard with property change notification and a cut flag. Every setContents
 * goes through the three-argument form, which swaps contents and flag under the clipboard's lock
 * and notifies listeners after releasing it. A shared static instance is provided.
 */
package com.lanvebex.vpm.base.awt.datatransfer;

import java.awt.datatransfer.Clipboard;
import java.awt.datatransfer.ClipboardOwner;
import java.awt.datatransfer.Transferable;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.beans.PropertyChangeSupport;

/**
 * The clipboard shared by the VPM applications, separate from the system one.
 * Each change of its contents is told to the property change listeners under the
 * clipboard name, "VPMUsualDesktop". The clipboard also remembers whether its
 * contents come from a cut.
 */
public class VPMClipboard extends Clipboard
{
	public static final VPMClipboard clipboard = new VPMClipboard("VPMUsualDesktop");

	private PropertyChangeSupport	listeners	= new PropertyChangeSupport(this);
	private boolean					isCut		= false;


	public VPMClipboard(String name)
	{
		super(name);
	}

	public void addPropertyChangeListener(PropertyChangeListener listener)
	{
		listeners.addPropertyChangeListener(listener);
	}

	public void removePropertyChangeListener(PropertyChangeListener listener)
	{
		listeners.removePropertyChangeListener(listener);
	}

	/**
	 * Puts new contents, marked as not cut, and tells the listeners.
	 */
	public void setContents(Transferable contents, ClipboardOwner owner)
	{
		setContents(contents, owner, false);
	}

	/**
	 * Puts new contents, marked as cut or not, and tells the listeners.
	 */
	public void setContents(Transferable contents, ClipboardOwner owner, boolean cut)
	{
		Transferable oldContents;
		// Same lock as the synchronized methods, so wasCut never pairs new contents with an old
		// flag.
		synchronized (this)
		{
			oldContents = this.contents;
			// The parent stores contents and owner, and tells a previous, different owner through
			// lostOwnership, queued on the event thread.
			super.setContents(contents, owner);
			isCut = cut;
		}
		// Fired outside the lock. PropertyChangeSupport drops the event when old and new contents
		// are equal and non-null, so putting the same object again notifies nobody.
		listeners.firePropertyChange(new PropertyChangeEvent(this, getName(), oldContents, contents));
	}

	/**
	 * Forgets the current owner without telling it, so that the next setContents
	 * does not call its lostOwnership.
	 */
	public synchronized void resetOwner()
	{
		// owner is Clipboard's protected field; with it cleared, the next setContents finds no
		// previous owner to notify.
		owner = null;
	}

	public synchronized void setIsCut(boolean cut)
	{
		isCut = cut;
	}

	public synchronized boolean wasCut()
	{
		return isCut;
	}
}
