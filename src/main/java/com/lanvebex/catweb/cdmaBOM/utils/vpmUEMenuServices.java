/*
 * Keeps, for the whole application, where each user exit command is shown, keyed by its title.
 * Menus and toolbars use opposite defaults: a menu set lists the titles taken out, so an unknown
 * title is in every menu, while a toolbar set lists the titles put in, so an unknown title is in
 * no toolbar. The setters fill the five static tables and the is/get queries read them. Every
 * table is a Hashtable, whose methods are synchronized one call at a time.
 */
package com.lanvebex.catweb.cdmaBOM.utils;

import java.util.Hashtable;

/**
 * Where the user exit commands (menu items of the user exit wizard, known
 * by their title) appear: in the menu of the VPM objects (query results),
 * in the menu of the product structure (PSN), in the VPM toolbar, in the
 * PSN toolbar, and whether a toolbar command is available with no
 * selection.
 * <br>A command is in the menus unless it was taken out of them; it is in
 * a toolbar only when it was put in it.
 */
public class vpmUEMenuServices
{
	/**
	 * Each table stores the title as both key and value, so only key presence counts and putting
	 * the same title twice leaves one entry.
	 */
	private static Hashtable notInVPMMenu   = new Hashtable();
	private static Hashtable notInPSNMenu   = new Hashtable();
	private static Hashtable inVPMToolbar   = new Hashtable();
	private static Hashtable inPSNToolbar   = new Hashtable();
	private static Hashtable alwaysAvailable = new Hashtable();

	/** Puts the command in the menu of the VPM objects. */
	public static void setVPMMenu(String title)
	{
		// Set and reset only add or remove the title in the exclusion table, so the last call for
		// a title decides and repeating either call changes nothing.
		if (title != null) notInVPMMenu.remove(title);
	}

	/** Takes the command out of the menu of the VPM objects. */
	public static void resetVPMMenu(String title)
	{
		if (title != null) notInVPMMenu.put(title, title);
	}

	/** Puts the command in the menu of the product structure. */
	public static void setPSNMenu(String title)
	{
		if (title != null) notInPSNMenu.remove(title);
	}

	/** Takes the command out of the menu of the product structure. */
	public static void resetPSNMenu(String title)
	{
		if (title != null) notInPSNMenu.put(title, title);
	}

	/** Puts the command in the VPM toolbar. */
	public static void setVPMToolbar(String title)
	{
		// No method removes a title from a toolbar or from the availability table, so once put
		// there a title stays for the life of the class.
		if (title != null) inVPMToolbar.put(title, title);
	}

	/** Puts the command in the PSN toolbar. */
	public static void setPSNToolbar(String title)
	{
		if (title != null) inPSNToolbar.put(title, title);
	}

	/** Makes the toolbar command available with no selection. */
	public static void setAvailabilityInToolbar(String title)
	{
		if (title != null) alwaysAvailable.put(title, title);
	}

	/** @return whether the command is in the menu of the VPM objects */
	public static boolean isAVPMMenu(String title)
	{
		// A null title is never in a menu, even though a missing title otherwise counts as
		// present.
		return title != null && !notInVPMMenu.containsKey(title);
	}

	/** @return whether the command is in the menu of the product structure */
	public static boolean isAPSNMenu(String title)
	{
		return title != null && !notInPSNMenu.containsKey(title);
	}

	/** @return whether the command is in the VPM toolbar */
	public static boolean isAVPMToolbar(String title)
	{
		return title != null && inVPMToolbar.containsKey(title);
	}

	/** @return whether the command is in the PSN toolbar */
	public static boolean isAPSNToolbar(String title)
	{
		return title != null && inPSNToolbar.containsKey(title);
	}

	/** @return whether the toolbar command is available with no selection */
	public static boolean getAvailability(String title)
	{
		return title != null && alwaysAvailable.containsKey(title);
	}

	/** @return the number of commands in the VPM toolbar */
	public static int nbVPMToolbarCmd()
	{
		// Counts distinct titles, because putting a title again replaces its entry instead of
		// adding one.
		return inVPMToolbar.size();
	}

	/** @return the number of commands in the PSN toolbar */
	public static int nbPSNToolbarCmd()
	{
		return inPSNToolbar.size();
	}

	/**
	 * A user exit command declares no tooltip of its own: null lets the
	 * caller show its title.
	 */
	public static String getUETooltip(String title)
	{
		return null;
	}

	/**
	 * A user exit command declares no icon of its own: null lets the caller
	 * show the default user exit icon.
	 */
	public static String getUEIcon(String title)
	{
		return null;
	}
}
