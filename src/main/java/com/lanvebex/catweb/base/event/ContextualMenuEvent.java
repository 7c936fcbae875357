/*
 * Carries one step of a context menu exchange, tagged by an int type: a creation request, a
 * display request or a chosen label. Each constructor picks the type from its argument and fills
 * only the field for that step. Setters let a receiver add data before the event is used again.
 * Callers should check getType before reading a field, since fields that do not belong to the step
 * are null.
 */
package com.lanvebex.catweb.base.event;

import com.lanvebex.catweb.base.util.MenuBarMenu;

import java.util.EventObject;

public class ContextualMenuEvent extends EventObject
{
  private Object                 contextualObject;
  private String []              labels;
  private String                 selectedLabel;
  private int                    type;
  private MenuBarMenu            menu;
  private Object                 popupMenu;
  private String                 ctxMenuName;

  public static final int ASK_CREATION = 0; 
  public static final int ASK_DISPLAY  = 1; 
  public static final int SELECTED     = 2; 

  /**
   * Only the type is set; the other fields start null and can be filled in through the setters.
   */
  public ContextualMenuEvent(Object source,int type) {
    super(source);
    this.type = type;
    this.contextualObject = null;
    this.labels = null;
    this.selectedLabel = null;
    this.menu = null;
  }

  /**
   * Any argument that is not a String, String array or MenuBarMenu lands here and is stored as the
   * contextual object of a creation request.
   */
  public ContextualMenuEvent(Object source,Object object) {
    super(source);
    this.type = ASK_CREATION;
    this.contextualObject = object;
    this.labels = null;
    this.selectedLabel = null;
    this.menu = null;
  }

  public ContextualMenuEvent(Object source,String[] labels) {
    super(source);
    this.type = ASK_DISPLAY;
    this.contextualObject = null;
    this.labels = labels;
    this.selectedLabel = null;
    this.menu = null;
  }

  /**
   * A String argument picks this SELECTED form over the Object one; a bare null argument matches
   * several single-argument forms equally and will not compile without a cast.
   */
  public ContextualMenuEvent(Object source,String label) {
    super(source);
    this.type = SELECTED;
    this.contextualObject = null;
    this.labels = null;
    this.selectedLabel = label;
    this.menu = null;
  }

  // Default menu (for example the built-in MenuBar)
  public ContextualMenuEvent(Object source,MenuBarMenu menu) {
    super(source);
    // Same display type as the labels form, so receivers tell the two apart by whether getMenu or
    // getLabels is non-null.
    this.type = ASK_DISPLAY;
    this.contextualObject = null;
    this.labels = null;
    this.menu = menu;
    this.selectedLabel = null;
  }
  
  /**
   * The only form that sets the popup menu and its name; contextualObject, labels, selectedLabel
   * and menu keep their null defaults.
   */
  public ContextualMenuEvent(Object source,
                             Object pPopupMenu,
                             String pCtxMenuName) {
    super(source);
    this.type          = ASK_CREATION;
    this.popupMenu     = pPopupMenu;
    this.ctxMenuName   = pCtxMenuName;    
  }

  public int getType() 
  { return type; }

  public Object getContextualObject()
  { return contextualObject; }

  public void setContextualObject(Object o)
  { contextualObject = o; }

  public String [] getLabels() 
  { return labels; }

  public void setLabels(String[] labels) 
  { this.labels = labels; }

  public String getSelectedLabel() 
  { return selectedLabel; }

  public void setSelectedLabel(String selectedLabel) 
  { this.selectedLabel = selectedLabel; }

  public MenuBarMenu getMenu()
  { return menu; }

  public void setMenu(MenuBarMenu menu)
  { this.menu = menu; }

  public Object getPopupMenu()
  { return popupMenu; }  

  public String getCtxMenuName()
  { return ctxMenuName; }  
  
}
