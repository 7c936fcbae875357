package com.lanvebex.PPRNBregistry.action.interfaces;

/**
 * An action that a widget supports: label, the object types it applies to, icon, the widget
 * method that runs it and whether it shows in the toolbar.
 */
public interface ActionDescription
{
  /** @return the label of the action */
  public String getActionName();

  /** @return the object types the action applies to, null for any */
  public String[] getAuthorizedTypes();

  /** @return the icon name */
  public String getIcon();

  /** @return the name of the public no-argument widget method that runs the action */
  public String getMethodActionName();

  /** @return the kind of input the action takes */
  public int getInputType();

  /** @return true when the action is also shown in the toolbar */
  public boolean addInToolBar();
}
