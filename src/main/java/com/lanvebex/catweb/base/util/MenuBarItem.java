/*
 * Models one menu bar entry: a kind code from the *_ID constants, a label, an enabled flag and an
 * optional MIME type and command pair. The static factory asks PortalRegistry for the MIME types
 * of the given names. From those it builds two MenuBarMenu submenus, one of the commands all those
 * types share and one of instance names.
 */
package com.lanvebex.catweb.base.util;

import com.lanvebex.catweb.base.net.registry.PortalMIMECommand;
import com.lanvebex.catweb.base.net.registry.PortalMIMETypes;
import com.lanvebex.catweb.base.net.registry.PortalRegistry;

import java.util.Vector;

  /**
   * Item of a menu bar, optionally bound to a MIME type and a MIME command.
   */
public class MenuBarItem {

  // Kinds of menu bar items
  public static final int MENU_ID = 0;
  public static final int ITEM_ID = 1;
  public static final int TOGGLE_ID = 2;
  public static final int SELECTION_ID = 3;
  public static final int SEPARATOR_ID = 4;

  /**
   * Kind code, one of the *_ID constants above; the constructors store any int without checking
   * it.
   */
  private int ID;
  private String label;
  private boolean enabled = true;

  // MIME type and MIME command associated with this item
  private String mimeType = null;
  private String mimeCmd = null;

  private static Trace trace = Trace.getInstance("MenuBarItem");

  public MenuBarItem(int ID) { this(ID, ""); }
  public MenuBarItem(int ID, String label) { this.ID=ID; this.label=label; }

  public MenuBarItem(int ID, String label, String mimeType, String mimeCmd) {
    this(ID, label);
    this.mimeType = mimeType;
    this.mimeCmd = mimeCmd;
  }

  public int getID() { return ID; }
  public String getLabel() { return label; }
  public String getMIMEType() { return mimeType; }
  public String getMIMECommand() { return mimeCmd; }

  public void setEnabled(boolean enabled) { this.enabled = enabled; }
  public boolean isEnabled() { return enabled; }

  /**
   * Labels match when they are the same reference (so two nulls match), or when both are non-null
   * and compareTo gives 0, which for strings means equal text.
   */
  public boolean containsLabel(String match) {

    if (match==label) return true;
    if (match==null || label==null) return false;
    if (match.compareTo(label)==0) return true;

    return false;
  }

  /**
   * Equal only when ID, label, MIME type and MIME command all match, each pair being both null or
   * equal by equals; the enabled flag is ignored. The factory below uses this to drop duplicate
   * instance items, which carry only an ID and a label.
   */
  public boolean equals(Object object) {
    if (this == object) return true;
    if (object == null) return false;
    if (!(object instanceof MenuBarItem)) return false;
    // Same ID, label, MIME type and MIME command
    if (!(this.ID == ((MenuBarItem) object).ID)
      || !(this.label == ((MenuBarItem) object).label || this.label != null
      && this.label.equals( ((MenuBarItem) object).label))
      || !(this.mimeType == ((MenuBarItem) object).mimeType
      || this.mimeType != null && this.mimeType.equals( ((MenuBarItem) object).mimeType))
      || !(this.mimeCmd == ((MenuBarItem) object).mimeCmd
      || this.mimeCmd != null && this.mimeCmd.equals( ((MenuBarItem) object).mimeCmd))) return false;

    return true;
  }

  /**
   * Always returns the same two-element array, an open-new menu then an open menu; with null or
   * empty names both keep the empty item arrays from the MenuBarMenu(String) constructor.
   */
  public static MenuBarItem[] createContextualFileItems(String[] names, String objectName) {

    MenuBarMenu openNew = new MenuBarMenu(BaseLanguage.getWidgetsString("Menu_Open_New")); // Specific new named instance
    MenuBarMenu open    = new MenuBarMenu(BaseLanguage.getWidgetsString("Menu_Open"));
    MenuBarItem[] items = new MenuBarItem[]{ openNew, open };
    MenuBarItem[] itemsNew = null;
    MenuBarItem[] itemsOpen = null;



    if(names==null || names.length<=0) return items;


    // Collects the distinct MIME types of the names in first-seen order; Vector.contains compares
    // with equals, so two names of one type give one entry.
    Vector newAssociates = new Vector(names.length);
    for (int i = 0; i <  names.length; i++) {
         PortalMIMETypes type = PortalRegistry.getMIMETypesForExtension(names[i]);
         if(!newAssociates.contains(type)) {
           newAssociates.addElement(type);
         }
    }

    if(newAssociates.size()<=0) return items;

    PortalMIMETypes firstType = (PortalMIMETypes)newAssociates.elementAt(0);
    PortalMIMECommand[] commands = firstType.getCommandsList();
    Vector newCommands = new Vector(commands.length);
    Vector openCommands = new Vector();

    for (int i = 0; i < commands.length; i++) {
       // keep only the commands shared by all the MIME types
       boolean isCommand = true;
       // Starts at 1 because index 0 is the first type itself. Example: types A and B, A offering
       // edit and print, B an equal edit only: edit is kept, and print is dropped once B gives
       // null or an unequal command.
       for (int j = 1; j < newAssociates.size(); j++) {
        PortalMIMETypes cType = (PortalMIMETypes)newAssociates.elementAt(j);
        PortalMIMECommand cCmd = PortalRegistry.getMIMECommandForType(cType.getType(), commands[i].getCommandDescription());

        if(cCmd==null || !commands[i].equals(cCmd)) {
          isCommand = false;
          break;
        }
      }
      if(isCommand) {
        // A shared command other than the one described as default becomes an item carrying the
        // first type and the command description.
        if(!("default".equals(commands[i].getCommandDescription()))) {
          MenuBarItem nItem = new MenuBarItem( MenuBarItem.ITEM_ID, commands[i].getNLSName(),
                                                firstType.getType(), commands[i].getCommandDescription());
          newCommands.addElement(nItem);
        }

        String[] instances = null;
        // Instance names are read for every shared command, default included; the name equal to
        // objectName is skipped.
        instances = PortalRegistry.getInstancesNameForType(firstType.getType(), commands[i].getCommandDescription());
        for (int j = 0; j < instances.length; j++) {
          if(instances[j].equals(objectName)) {
            continue;
          }
          MenuBarItem oItem = new MenuBarItem(MenuBarItem.ITEM_ID, instances[j]);
          if(!openCommands.contains(oItem)) {
            openCommands.addElement(oItem);
          }
        }
      }
    }
    // The collected items replace the empty arrays the two menus were built with, so the array
    // returned above now reaches them.
    itemsNew = new MenuBarItem[newCommands.size()];
    newCommands.copyInto(itemsNew);
    openNew.setItems(itemsNew);

    itemsOpen = new MenuBarItem[openCommands.size()];
    openCommands.copyInto(itemsOpen);
    open.setItems(itemsOpen);

    return items;
  }
}
