package com.lanvebex.vpm.base.awt;

/**
 * Permet d'appeler des macros ou de recuperer des informations depuis ces items
 */



public interface MacroInterface
{


	/**
	 * Gives the macro the tree it works on.
	 */
	public void setObjectTree(CATTableTree currentFolder);



	/**
	 * Returns the value at the given index from the macro item.
	 */
	public String getValue(int index);

}
