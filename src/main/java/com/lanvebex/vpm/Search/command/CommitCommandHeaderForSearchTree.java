/*
 * Header for saving from the search tree, always valid and enabled. It is visible only if
 * attribute filter creation was activated when the header was constructed.
 */
package com.lanvebex.vpm.Search.command;

import com.lanvebex.vpm.command.SaveCommandHeader;
import com.lanvebex.vpm.singleIDL.command.ENOVServerFlags;

public class CommitCommandHeaderForSearchTree
extends  SaveCommandHeader
{
	public CommitCommandHeaderForSearchTree( )
	{
		super();    
		setValid(true);
		setEnabled(true);

		// Visible only when attribute filter creation is activated
		if( ENOVServerFlags.isCreateAttributeFilterActivated() )
		{
			setVisible(true);
		}
		else
		{
			setVisible(false);
		}
 	
	
	
	}
}
