/*
 * Extends ActionRep with the label and icon of the sub-menu its path names, all set once in the
 * constructor.
 */
package com.lanvebex.PPRNBregistry.action.defaultkit;

/**
 * An action shown under a sub-menu: besides the action itself it carries the label and icon
 * of the sub-menu its path names.
 */
public class ActionRepPathExt extends ActionRep
{
  private String _pathAlias;
  private String _pathIcon;

  public ActionRepPathExt(String iName, String iLabel, String iPath, String iIcon, String iPathAlias, String iPathIcon, boolean iEnabled)
  {
    super(iName, iLabel, iPath, iIcon, iEnabled);
    _pathAlias = iPathAlias;
    _pathIcon = iPathIcon;
  }

  /** @return the label of the sub-menu named by the path */
  public String getPathAlias()
  {
    return _pathAlias;
  }

  /** @return the icon of the sub-menu named by the path */
  public String getPathIcon()
  {
    return _pathIcon;
  }
}
