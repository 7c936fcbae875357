/*
 * Read-only holder of one action as shown in a menu, set in full by its constructors.
 */
package com.lanvebex.PPRNBregistry.action.defaultkit;

import com.lanvebex.PPRNBregistry.action.interfaces.ActionRepIF;

/**
 * Default representation of an action: name, label, menu path, icon and enabled state.
 */
public class ActionRep implements ActionRepIF
{
  private String _name;
  private String _label;
  private String _path;
  private String _icon;
  private boolean _enabled;

  /** An enabled action without icon. */
  public ActionRep(String iName, String iLabel, String iPath)
  {
    // The short form uses no icon and is enabled.
    this(iName, iLabel, iPath, null, true);
  }

  public ActionRep(String iName, String iLabel, String iPath, String iIcon, boolean iEnabled)
  {
    _name = iName;
    _label = iLabel;
    _path = iPath;
    _icon = iIcon;
    _enabled = iEnabled;
  }

  public String getName()
  {
    return _name;
  }

  public String getLabel()
  {
    return _label;
  }

  public String getPath()
  {
    return _path;
  }

  public String getIcon()
  {
    return _icon;
  }

  public boolean isEnabled()
  {
    return _enabled;
  }
}
