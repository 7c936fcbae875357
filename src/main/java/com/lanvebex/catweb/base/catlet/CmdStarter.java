/*
 * Puts a command into the tree by handing the building and removal of its UI to a CmdHeader. The
 * starter keeps the rep that the header returns so it can pass that rep back when destroying. With
 * no header, a create call returns null, and mnemonic and accelerator calls fall back to a blank
 * character or null. Every create and destroy call then walks on to the following entries.
 * duplicate shares the header and rep reference and copies only the next chain.
 */
package com.lanvebex.catweb.base.catlet;

import com.lanvebex.catweb.base.catlet.command.CmdHeader;

import java.awt.Container;

public class CmdStarter extends CmdAccess {
	protected CmdHeader header;

	public CmdStarter() {
		super("CmdStarter");
	}

	/**
	 * The header must be non-null here, because its command name becomes the entry's name.
	 */
	public CmdStarter(CmdHeader header) {
		super(header.getCommandName());
		this.header = header;
	}

	public CmdStarter(String p_sName, CmdHeader header) {
		super(p_sName);
		this.header = header;
	}

	public CmdHeader getCmdHeader() {
		return header;
	}

	public void setCmdHeader(CmdHeader header) {
		this.header = header;
	}

	public CmdRep createToolbarRep(Container p_parent) {
		CmdRep rep = null;
		if (header != null) {
			// The header builds the UI into the parent, and the returned rep is stored so the
			// destroy calls can hand it back.
			rep = header.createToolbarRep(p_parent);
			setRep(rep);
		}
		// the following entries are built even without a header
		if (getNext() != null)
			getNext().createToolbarRep(p_parent);
		return rep;
	}

	public CmdRep createMenuRep(Container p_parent) {
		CmdRep rep = null;
		if (header != null) {
			rep = header.createMenuRep(p_parent);
			setRep(rep);
		}
		// the following entries are built even without a header
		if (getNext() != null)
			getNext().createMenuRep(p_parent);
		return rep;
	}

	public CmdRep createCtxMenuRep(Container p_parent) {
		CmdRep rep = null;
		if (header != null) {
			rep = header.createCtxMenuRep(p_parent);
			setRep(rep);
		}
		// the following entries are built even without a header
		if (getNext() != null)
			getNext().createCtxMenuRep(p_parent);
		return rep;
	}

	public CmdAccess duplicate() {
		CmdStarter ret = null;
		// The header is set afterwards through setCmdHeader, so the copy and the original use the
		// same header object.
		ret = new CmdStarter(getName(), null);
		ret.setRep(getRep());
		ret.setCmdHeader(getCmdHeader());
		ret.setPlaceBeforeItem(getPlaceBeforeItem());

		if (getNext() != null)
			ret.setNext(getNext().duplicate());
		return ret;
	}

	public void destroyToolbarRep() {
		// Only a starter that has both a stored rep and a header asks the header to remove
		// anything.
		if (rep != null && header != null)
			header.destroyToolbarRep(rep);

		if (getNext() != null)
			getNext().destroyToolbarRep();
	}

	public void destroyMenuRep() {
		if (rep != null && header != null)
			header.destroyMenuRep(rep);

		if (getNext() != null)
			getNext().destroyMenuRep();
	}

	public void destroyCtxMenuRep() {
		if (rep != null && header != null)
			header.destroyCtxMenuRep(rep);

		if (getNext() != null)
			getNext().destroyMenuRep();
	}

	public void setMnemonic(char key) {
		if (header != null)
			header.setMnemonic(key);
	}

	public char getMnemonic() {
		// Without a header this returns a space character, not a mnemonic.
		return (header != null ? header.getMnemonic() : ' ');
	}

	public void setAccelerator(String key) {
		if (header != null)
			header.setAccelerator(key);
	}

	public String getAccelerator() {
		return (header != null ? header.getAccelerator() : null);
	}
}
