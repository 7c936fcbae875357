/*
 * Workspace2D adds to the annotation workspace a stored viewpoint and a set of popup menus held in
 * static fields, so every 2D workspace shares them. The annotation and feature menus come only
 * from the static instantiateMenus methods, so getAnnotMenu and getFeatMenu return null until
 * instantiateMenus() has run. The context menu is rebuilt from the current annotation count on
 * each getContextualMenu call. instantiateMenus("feature_noshow") swaps in a feature menu whose
 * show/no-show entry is disabled, and a later instantiateMenus() restores the enabled one.
 */
package com.lanvebex.catweb.annot.tools;

import com.lanvebex.catweb.base.annot.util.StaticData;
import com.lanvebex.catweb.base.util.MenuBarItem;
import com.lanvebex.catweb.base.util.MenuBarMenu;
import com.lanvebex.catweb.visu.util.Viewpoint;

public class Workspace2D extends Workspace{
	
	private Viewpoint viewpoint = null;
	private static MenuBarMenu annotMenus = null;
	private static MenuBarMenu featMenus = null;
	private static MenuBarMenu contextMenus = null;
	
	public Workspace2D(){
		super();
		// The base constructor leaves prefixe unset, so this is where the 2D type is recorded.
		prefixe = "2D";
	}
	
	public String toString(){
		String temp = super.toString();
		
		// The base text ends with " }", so the type tag follows on a new line after it.
		temp +="\n";
		temp += "type=2D";
		return temp;
	}
	
	//duplicate the viewpoint of demand
	public void setViewpoint(Viewpoint view){
		// A clone is stored so later changes to the caller's viewpoint do not affect this
		// workspace.
		viewpoint = (Viewpoint)view.clone();
	}
	
	/**
	 * Null until setViewpoint is called; the stored clone itself is returned, so changes made
	 * through this reference do alter the workspace's viewpoint.
	 */
	public Viewpoint getViewpoint(){
		return viewpoint;
	}
	
	
	/**
	 * Rebuilt on every call; general properties are enabled only when the workspace holds
	 * annotations.
	 */
	public MenuBarMenu getContextualMenu(){
		// For example, a workspace with zero annotations gets the general properties entry
		// disabled, and one with three gets it enabled.
		if ( annotList.size() == 0)
			reinitialiseMenuItems(false);
		else 
			reinitialiseMenuItems(true);
		
		return contextMenus;
	}

	/**
	 * Replaces the static contextMenus, so all Workspace2D instances see the latest state.
	 */
	private void reinitialiseMenuItems(boolean state){
		// Slot 2 stays empty until the properties submenu is built below.
		MenuBarItem[] items = new MenuBarItem[3];
		items[0] = new MenuBarItem(MenuBarItem.ITEM_ID, StaticData.BACK_CONTEXT);
		items[1] = new MenuBarItem(MenuBarItem.ITEM_ID, StaticData.DELETE_CONTEXT);

		MenuBarItem[] itemsAnnot = new MenuBarItem[2];
		
		itemsAnnot[0] = new MenuBarItem(MenuBarItem.ITEM_ID, StaticData.GRAPHICAL_PROP);
		itemsAnnot[1] = new MenuBarItem(MenuBarItem.ITEM_ID, StaticData.GENERAL_PROP);
		// Only the general properties entry follows state; graphical properties stays as
		// constructed.
		itemsAnnot[1].setEnabled(state);
		
		items[2] = new MenuBarMenu(StaticData.PROPERTIES, itemsAnnot);
		contextMenus = new MenuBarMenu("CONTEXT", items);
	}
	
	/**
	 * Null until instantiateMenus() has been called on the class.
	 */
	public MenuBarMenu getAnnotMenu(){
		return annotMenus;
	}
	
	public MenuBarMenu getFeatMenu(){
		return featMenus;
	}
	
	/**
	 * featMenus is always rebuilt, which undoes the disabled state set by
	 * instantiateMenus(String); the annotation and context menus are built only once.
	 */
	public static void instantiateMenus(){
		// Four entries, the third being a hyperlink submenu with add and show URL;
		// instantiateMenus(String) builds the same layout and must be kept in step with this one.
		MenuBarItem[] items = new MenuBarItem[4];
		items[0] = new MenuBarItem(MenuBarItem.ITEM_ID, StaticData.SHOW_NOSHOW);
		items[1] = new MenuBarItem(MenuBarItem.ITEM_ID, StaticData.DELETE_FEAT);
			MenuBarItem[] itemsUrl = new MenuBarItem[2];
			itemsUrl[0] = new MenuBarItem(MenuBarItem.ITEM_ID, StaticData.ADD_URL);
			itemsUrl[1] = new MenuBarItem(MenuBarItem.ITEM_ID, StaticData.SHOW_URL);
		items[2] = new MenuBarMenu(StaticData.HYPERLINK, itemsUrl);
		items[3] = new MenuBarItem(MenuBarItem.ITEM_ID, StaticData.GRAPHICAL_PROP);
		featMenus = new MenuBarMenu("FEATURE", items);
	    
	    // A second call keeps the existing annotation menu object instead of creating a new one.
	    if (annotMenus == null){
		MenuBarItem[] itemsAnnot = new MenuBarItem[4];
		itemsAnnot[0] = new MenuBarItem(MenuBarItem.ITEM_ID, StaticData.BACK_ANNOT);
		itemsAnnot[1] = new MenuBarItem(MenuBarItem.ITEM_ID, StaticData.DELETE_ANNOT);
		
			MenuBarItem[] items1 = new MenuBarItem[2];
			items1[0] = new MenuBarItem(MenuBarItem.ITEM_ID, StaticData.ADD_URL);
			items1[1] = new MenuBarItem(MenuBarItem.ITEM_ID, StaticData.SHOW_URL);
		itemsAnnot[2] = new MenuBarMenu(StaticData.HYPERLINK, items1);
		
		MenuBarItem[] itemsAnnot1 = new MenuBarItem[2];
		
		itemsAnnot1[0] = new MenuBarItem(MenuBarItem.ITEM_ID, StaticData.GRAPHICAL_PROP);
		itemsAnnot1[1] = new MenuBarItem(MenuBarItem.ITEM_ID, StaticData.GENERAL_PROP);
		
		itemsAnnot[3] = new MenuBarMenu(StaticData.PROPERTIES, itemsAnnot1);
		
		annotMenus = new MenuBarMenu("ANNOT", itemsAnnot);
	    }
	    
	    
	    // If getContextualMenu already built contextMenus, that instance is kept, with whatever
	    // enabled state it was given.
	    if (contextMenus == null){
		MenuBarItem[] items2 = new MenuBarItem[3];
		items2[0] = new MenuBarItem(MenuBarItem.ITEM_ID, StaticData.BACK_CONTEXT);
		items2[1] = new MenuBarItem(MenuBarItem.ITEM_ID, StaticData.DELETE_CONTEXT);

		MenuBarItem[] itemsAnnot=new MenuBarItem[2];

		itemsAnnot[0] = new MenuBarItem(MenuBarItem.ITEM_ID, StaticData.GRAPHICAL_PROP);
		itemsAnnot[1] = new MenuBarItem(MenuBarItem.ITEM_ID, StaticData.GENERAL_PROP);

		items2[2] = new MenuBarMenu(StaticData.PROPERTIES, itemsAnnot);
		contextMenus = new MenuBarMenu("CONTEXT", items2);
	    }

	}
	
	public static void instantiateMenus(String item){

		
		// Any other value leaves the menus as they are; a null item throws NullPointerException.
		if (item.equals("feature_noshow")){
			MenuBarItem[] items3 = new MenuBarItem[4];
			items3[0] = new MenuBarItem(MenuBarItem.ITEM_ID, StaticData.SHOW_NOSHOW);
			// Only this entry differs from the feature menu built by instantiateMenus().
			items3[0].setEnabled(false);
			items3[1] = new MenuBarItem(MenuBarItem.ITEM_ID, StaticData.DELETE_FEAT);
				MenuBarItem[] itemsUrl = new MenuBarItem[2];
				itemsUrl[0] = new MenuBarItem(MenuBarItem.ITEM_ID, StaticData.ADD_URL);
				itemsUrl[1] = new MenuBarItem(MenuBarItem.ITEM_ID, StaticData.SHOW_URL);
			items3[2] = new MenuBarMenu(StaticData.HYPERLINK, itemsUrl);
			items3[3] = new MenuBarItem(MenuBarItem.ITEM_ID, StaticData.GRAPHICAL_PROP);
			featMenus = new MenuBarMenu("FEATURE", items3);
		    
		}

	}
	
}
