package com.lanvebex.catjsystem.catjsyadmin;

import com.lanvebex.catjsystem.CATACL;
import com.lanvebex.catjsystem.CATSecurityToken;

/**
 * Holds the access control list that an administration page edits, and the rights offered
 * there.
 */
public class CATACLEditor
{
	private CATACL _acl = new CATACL();
	private CATSecurityToken[] _tokens = new CATSecurityToken[0];

	/** Returns the list being edited. */
	public CATACL getACL()
	{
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
		_tokens = (iTokens == null) ? new CATSecurityToken[0] : (CATSecurityToken[]) iTokens.clone();
	}
}
