/*
 * Keeps, for an administration dialog, the access control list under edit and the security tokens
 * that may be granted. Null input is replaced with empty values, so neither field is ever null.
 */
package com.lanvebex.catjsystem.catjsyadmin;

import com.lanvebex.catjdialog.CATDialog;
import com.lanvebex.catjsystem.CATACL;
import com.lanvebex.catjsystem.CATSecurityToken;

/**
 * The widget of an administration page that edits an access control list: it holds the list
 * being edited and the rights offered there.
 */
public class CATACLEditor extends CATDialog
{
	private CATACL _acl = new CATACL();
	private CATSecurityToken[] _tokens = new CATSecurityToken[0];

	public CATACLEditor(CATDialog iParent, String iName)
	{
		super(iParent, iName);
	}

	/** Returns the list being edited. */
	public CATACL getACL()
	{
		// The held list itself is returned, so changes made through it change the edited list.
		return _acl;
	}

	/** Sets the list to edit; null stands for an empty list. */
	public void setACL(CATACL iAcl)
	{
		_acl = (iAcl == null) ? new CATACL() : iAcl;
	}

	/** Sets the rights that may be granted. */
	public void setTokens(CATSecurityToken[] iTokens)
	{
		_tokens = (iTokens == null) ? new CATSecurityToken[0] : iTokens.clone();
	}
}
