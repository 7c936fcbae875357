package com.lanvebex.PPRNBregistry.action.interfaces;

/**
 * How an action is shown in a menu or toolbar: its name, label, menu path, icon and whether it
 * can be run.
 */
public interface ActionRepIF
{
  /** @return the action name, handed back to the controller when the action is chosen */
  public String getName();

  /** @return the label shown to the user */
  public String getLabel();

  /** @return the menu path of the action ("" for the top level) */
  public String getPath();

  /** @return the icon name, may be null */
  public String getIcon();

  /** @return true when the action can be run */
  public boolean isEnabled();
}
