package com.lanvebex.catweb.base.catlet;

import java.awt.Container;

/**
 * This class encapsulates the behavior to access CATCmd objects from CATlets.
 * This includes means to manage a CATCmd representation for CATCmd objects,
 * that can be inserted in containers.
 * It must be overloaded to manage the behaviors of various object derived from CATCmd.
 *  
 */

abstract public class CmdAccess {

	protected CmdRep rep;
	protected String name;
	/**
	 * Commands form a singly linked list through next; only this link is kept, with no back
	 * pointer.
	 */
	protected CmdAccess next;
	protected String placeBeforeMenu;
	protected String placeBeforeItem;
	protected char   mnemonic;
    
    static public final int AWT_MODE   = 0;
    static public final int SWING_MODE = 1;
    
    /**
     * SWING_MODE unless set; setDisplayMode does not check the value against AWT_MODE or
     * SWING_MODE.
     */
    private int displayMode = SWING_MODE;

	/**
	 * Creates a new CmdAccess for a null command.
	 * @param name	the name of this command.
	 */
	
	public CmdAccess(String name) 
	{
		this.name = name;
		// Empty strings rather than null, so the getters never return null.
		placeBeforeMenu = "";
		placeBeforeItem = "";
		// A space stands for "no mnemonic".
		mnemonic = ' ';
	}

	/**
	 * Creates a new CmdAccess for a null command. Sets the name of this CmdAccess to "CmdAccess".
	 */

	public CmdAccess() 
	{
		this("CmdAccess");
	}

	/**
	 * Creates the representation of this command for the toolbar of a given container.
	 * @param containerRef	a container displaying this command.
	 * @return 	a new toolbar representation for the command.
	 */
	
	abstract public CmdRep createToolbarRep(Container containerRef);

	/**
	 * Creates the representation of this command for a menu of a given container.
	 * @param containerRef	a container displaying this command.
	 * @return 	a new menu representation for the command.
	 */

	abstract public CmdRep createMenuRep(Container containerRef);

    /**
	 * Creates the representation of this command for a contextual menu of a given container.
	 * @param containerRef	a container displaying this command.
	 * @return 	a new contextual menu representation for the command.
	 */

	abstract public CmdRep createCtxMenuRep(Container containerRef);

	/**
	 * Returns the representation of this command.
	 * @return 	the representation of this command.
	 */
	
	public CmdRep getRep() 
	{
		return rep;
	}

	/**
	 * Sets the representation for this command.
	 * @param rep	the new command representation.
	 */

	public void setRep(CmdRep rep) 
	{
		this.rep = rep;
	}

	/**
	 * Returns the name of this command.
	 * @return 	the name of this command.
	 */

	public String getName() 
	{
		return name;
	}

	/**
	 * Sets the name of this command.
	 * @param name	the new name for this command.
	 */

	public void setName(String name) 
	{
		this.name = name;
	}

	/**
	 * Returns the next command in the command list.
	 * @return 	the next CmdAccess in the command list.
	 */
	 
	public CmdAccess getNext() 
	{
		return next;
	}

	/**
	 * Sets the next command in the command list.
	 * @param next  the next CmdAccess in the command list.
	 */

	public void setNext(CmdAccess next) 
	{
		this.next = next;
	}

	/**
	 * Resets the next command in the command list.
	 */

	public void unsetNext() 
	{
		next = null;
	}

	/**
	 * Creates another CmdAccess that holds the same data and commands than this CmdAccess.
	 * @return 	a new CmdAccess that holds the same data and commands than this CmdAccess.
	 */
	
	abstract public CmdAccess duplicate();

	/**
	 * Destroys any representation for the toolbar. Set this CmdAccess
	 * object rep to null. If other component reference a representation,
	 * then this representation will still exist, but this CmdAccess will
	 * have no reference to it anymore.
	 */ 

	abstract public void destroyToolbarRep();

	/**
	 * Destroys any representation for the menus.
	 * Set this CmdAccess object rep to null. If other component reference 
	 * a representation, then this representation will still exist, 
	 * but this CmdAccess will have no reference to it anymore.
	 */
	 
	abstract public void destroyMenuRep();

	/**
	 * Returns the menu item of the menu where this command is installed. 
	 * @return 	the menu item of the menu where this command is installed.
	 */

	public String getPlaceBeforeMenu() 
	{
		return placeBeforeMenu;
	}

	/**
	 * Sets the menu item of the menu where this command is installed. 
	 * It defines the position of this command in the menu.
	 */
	 	
	public void setPlaceBeforeMenu(String placeBeforeMenu) 
	{
		// A null argument is ignored, so the previous placement is kept; the field therefore never
		// becomes null.
		if(placeBeforeMenu != null)
			this.placeBeforeMenu = placeBeforeMenu;
	}

	/**
	 * Returns the menu item of the menu item where this command is installed. 
	 * @return 	the menu item of the menu item where this command is installed.
	 */

	public String getPlaceBeforeItem() 
	{
		return placeBeforeItem;
	}

    /**
	 * Sets the menu item of the menu item  where this command is installed. 
	 * It defines the position of this command in the menu.
	 */
	 	
	public void setPlaceBeforeItem(String placeBeforeItem) 
	{
		// A null argument is ignored, which keeps getPlaceBeforeItem non-null.
		if(placeBeforeItem != null)
			this.placeBeforeItem = placeBeforeItem;
	}
	
	/**
	 * Set the mnemonic on this command item.
	 */	
	
	public void setMnemonic(char mnemonic) { this.mnemonic = mnemonic; }

	/**
	 * Get the mnemonic set for this command item.
	 */	

	public char getMnemonic() { return mnemonic; }

	/**
	 * Set the display mode for this command item.
	 */	

	public void setDisplayMode(int mode) { displayMode = mode; }

	/**
	 * Get the display mode for this command item.
	 */	
	
	public int getDisplayMode() { return displayMode; }
	
	
}
