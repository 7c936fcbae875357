/*
 * Builds and holds the menus used by 3D workspaces: one each for features, annotations and
 * contexts, plus a multi-selection menu. The menus are static fields, so every instance shares the
 * same menu objects, and the instance getters return those shared fields. instantiateMenus must
 * run before getAnnotMenu, getFeatMenu or getContextualMenu, because each of them returns null
 * until then. getMultiMenu3D builds its own menu on demand instead.
 */
package com.lanvebex.catweb.annot.tools;

import com.lanvebex.catweb.base.annot.util.StaticData;
import com.lanvebex.catweb.base.util.MenuBarItem;
import com.lanvebex.catweb.base.util.MenuBarMenu;

// association des menus d annotation et de -features-

public class Workspace3D extends Workspace {
    /**
     * These four menus are static, so all Workspace3D instances share them, and each stays null
     * until the method that builds it has run.
     */
    private static MenuBarMenu annotMenus    = null;
    private static MenuBarMenu featMenus     = null;
	private static MenuBarMenu multiMenu3D   = null;
	private static MenuBarMenu contextMenus  = null;

    public String toString()
    {
	return super.toString()+"\n"+
	    "type="+"3D";
    }
    
    public Workspace3D()
    {
	super();
	// Sets the inherited prefix field to "3D" after the superclass constructor has run.
	this.prefixe = "3D";
    }

    /**
     * This getter and the next two return the shared static menus, which are null if
     * instantiateMenus has never been called.
     */
    public MenuBarMenu getAnnotMenu() {return this.annotMenus;}
    public MenuBarMenu getFeatMenu() {return this.featMenus;}
	public MenuBarMenu getContextualMenu() {return this.contextMenus;}

    public static void instantiateMenus (){
	// The feature menu is rebuilt on every call. The annotation and context menus below are built
	// only when still null, so repeated calls keep those two objects unchanged.
	featMenus = new MenuBarMenu("FEATURE",
				    new MenuBarItem[] {  new MenuBarItem(MenuBarItem.ITEM_ID, StaticData.SHOW_NOSHOW),
							 new MenuBarItem(MenuBarItem.ITEM_ID, StaticData.DELETE_FEAT),
							 new MenuBarMenu(StaticData.HYPERLINK, new MenuBarItem[] { new MenuBarItem(MenuBarItem.ITEM_ID, StaticData.ADD_URL),
														   new MenuBarItem(MenuBarItem.ITEM_ID, StaticData.SHOW_URL) }
									     ),
							 new MenuBarItem(MenuBarItem.ITEM_ID, StaticData.GRAPHICAL_PROP) });

	if (annotMenus == null){
	    annotMenus = new MenuBarMenu("ANNOT",
					 new MenuBarItem[] {  new MenuBarItem(MenuBarItem.ITEM_ID, StaticData.DELETE_ANNOT),
							      new MenuBarMenu(StaticData.HYPERLINK, new MenuBarItem[] { new MenuBarItem(MenuBarItem.ITEM_ID, StaticData.ADD_URL),
														      new MenuBarItem(MenuBarItem.ITEM_ID, StaticData.SHOW_URL) }
									      ),
							      new MenuBarMenu(StaticData.PROPERTIES ,new MenuBarItem[] {  new MenuBarItem(MenuBarItem.ITEM_ID, StaticData.GRAPHICAL_PROP),
														       new MenuBarItem(MenuBarItem.ITEM_ID, StaticData.GENERAL_PROP) }
									      )
					 });
	}

	if (contextMenus == null){
	contextMenus = new MenuBarMenu("CONTEXT",
					 new MenuBarItem[] {  new MenuBarItem(MenuBarItem.ITEM_ID, StaticData.DELETE_CONTEXT),
							      new MenuBarItem(MenuBarItem.ITEM_ID, StaticData.GRAPHICAL_PROP)
					 });
	}


    }

    public static void instantiateMenus (String MS_3DAnaType)
    {
	// Only "feature_noshow" rebuilds the feature menu, using the same layout as the no-argument
	// version but with its first item (SHOW_NOSHOW) disabled afterwards. Any other string leaves
	// every menu as it was, and a null argument throws NullPointerException.
	if (MS_3DAnaType.equals("feature_noshow")) {
	    featMenus = new MenuBarMenu("FEATURE",
					new MenuBarItem[] {  (new MenuBarItem(MenuBarItem.ITEM_ID, StaticData.SHOW_NOSHOW)),
							     new MenuBarItem(MenuBarItem.ITEM_ID, StaticData.DELETE_FEAT),
							     new MenuBarMenu(StaticData.HYPERLINK, new MenuBarItem[] { new MenuBarItem(MenuBarItem.ITEM_ID, StaticData.ADD_URL),
														       new MenuBarItem(MenuBarItem.ITEM_ID, StaticData.SHOW_URL) }
										 ),
							     new MenuBarItem(MenuBarItem.ITEM_ID, StaticData.GRAPHICAL_PROP) });
	    (featMenus.getItem(0)).setEnabled(false);
	}
    }


    // redefinition de la methode de Workspace
    public boolean is3D()
    {
	return true;
    }

    // multiMenu3D
    // ----------


    public static MenuBarMenu getMultiMenu3D()
    {
	 // The menu is built on the first call, and later calls return that same object.
	 if(multiMenu3D == null)
            multiMenu3D = new MenuBarMenu("MULTI",
                           new MenuBarItem[] {
                               new MenuBarItem(MenuBarItem.ITEM_ID, StaticData.SHOW_NOSHOW),
			       new MenuBarItem(MenuBarItem.ITEM_ID, StaticData.DELETE),
                               new MenuBarItem(MenuBarItem.ITEM_ID, StaticData.GRAPHICAL_PROP)
                           });
    return multiMenu3D;
    }

}
