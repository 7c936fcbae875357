/*
 * Pairs a title with an optional icon path. Only the icon path can change after construction, and
 * the one-argument constructor leaves it null. toString returns a copy of the title, so code that
 * shows the item as text shows its title.
 */
package com.lanvebex.vpm.base.awt;

class MVAItem
{
	private String				sTitle			= null;
	private String				sIconPath		= null;


	//========================================================
	// Constructeur
	//========================================================
	public MVAItem(String sTitle, String sIconPath)
	{
		super();

		this.sTitle			= sTitle;
		this.sIconPath		= sIconPath;
	}
	//========================================================
	// Constructeur
	//========================================================
	public MVAItem(String sTitle)
	{
		this(sTitle, null);
	}
	//========================================================
	// Accede
	//========================================================
	public String getTitle()
	{
	    return sTitle;
	}
	//========================================================
	// Affecte
	//========================================================
	public void setIconPath(String sIconPath)
	{
	    // No check is made, so passing null clears the path.
	    this.sIconPath = sIconPath;
	}
	//========================================================
	// Accede
	//========================================================
	public String getIconPath()
	{
	    return sIconPath;
	}
	//========================================================
	// Renvoie la chaine d'affichage
	//========================================================
	public String toString()
	{
		// A null title makes new String throw NullPointerException here.
		return new String(sTitle);
	}
}
