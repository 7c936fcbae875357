/*
 * Value holder implementing ActionCtrlIF, with no setters: the constructor sets every field and
 * the getters return them unchanged.
 */
package com.lanvebex.PPRNBregistry.action.defaultkit;

import com.lanvebex.PPRNBregistry.action.interfaces.ActionCtrlIF;

/**
 * Default action controller result: the identifier of the dialog to run, its display type, the
 * version of its parameter layout, the engine that runs it and its parameters.
 */
public class ActionCtrl implements ActionCtrlIF
{
  private String _id;
  private int _type;
  private int _version;
  private String _motor;
  private String[] _parameters;

  public ActionCtrl(String iID, int iType, int iVersion, String iMotor, String[] iParameters)
  {
    _id = iID;
    _type = iType;
    _version = iVersion;
    _motor = iMotor;
    // The array reference is stored as given, so the caller and getParameters share the same
    // array.
    _parameters = iParameters;
  }

  public String getID()
  {
    return _id;
  }

  public int getType()
  {
    return _type;
  }

  public int getVersion()
  {
    return _version;
  }

  public String getMotor()
  {
    return _motor;
  }

  public String[] getParameters()
  {
    return _parameters;
  }

  public String toString()
  {
    // The parameters are left out of the text form.
    return "ActionCtrl[" + _id + "," + _type + "," + _version + "," + _motor + "]";
  }
}
