/*
 * Value object implementing ActionDescription. The name, icon and allowed object types are fixed
 * by the constructors; the method name, input type and toolbar flag are set afterwards through
 * setters.
 */
package com.lanvebex.PPRNBregistry.action.defaultkit;

import com.lanvebex.PPRNBregistry.action.interfaces.ActionDescription;

/**
 * Default description of an action a widget supports.
 */
public class ActionDescriptionImpl implements ActionDescription
{
  private String _actionName;
  private String[] _authorizedTypes;
  private String _icon;
  private String _methodActionName;
  /**
   * Stays 0, and _inToolBar stays false, until the setters run.
   */
  private int _inputType;
  private boolean _inToolBar;

  /** An action for any object type. */
  public ActionDescriptionImpl(String iActionName, String iIcon)
  {
    // The cast picks the array constructor and leaves the authorized types null, the form used for
    // any type.
    this(iActionName, (String[]) null, iIcon);
  }

  /** An action for one object type. */
  public ActionDescriptionImpl(String iActionName, String iAuthorizedType, String iIcon)
  {
    // A null type gives a null array, the same any-type form, rather than an array holding null.
    this(iActionName, (iAuthorizedType == null) ? null : new String[] {iAuthorizedType}, iIcon);
  }

  public ActionDescriptionImpl(String iActionName, String[] iAuthorizedTypes, String iIcon)
  {
    _actionName = iActionName;
    _authorizedTypes = iAuthorizedTypes;
    _icon = iIcon;
  }

  public String getActionName()
  {
    return _actionName;
  }

  public String[] getAuthorizedTypes()
  {
    return _authorizedTypes;
  }

  public String getIcon()
  {
    return _icon;
  }

  public String getMethodActionName()
  {
    return _methodActionName;
  }

  public void setMethodActionName(String iMethodActionName)
  {
    _methodActionName = iMethodActionName;
  }

  public int getInputType()
  {
    return _inputType;
  }

  public void setInputType(int iInputType)
  {
    _inputType = iInputType;
  }

  public boolean addInToolBar()
  {
    return _inToolBar;
  }

  public void setInToolBar(boolean iInToolBar)
  {
    _inToolBar = iInToolBar;
  }
}
