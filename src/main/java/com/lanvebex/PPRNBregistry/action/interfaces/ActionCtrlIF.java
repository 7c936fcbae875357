package com.lanvebex.PPRNBregistry.action.interfaces;

/**
 * What an action controller hands back: the dialog (or other target) to run for an action,
 * how to show it and the parameters to give it.
 */
public interface ActionCtrlIF
{
  /** @return the identifier of the dialog or class to run */
  public String getID();

  /** @return where the dialog is shown (2 = dialog, 3 = notification, 5 = url, 7 = message) */
  public int getType();

  /** @return the version of the parameter layout */
  public int getVersion();

  /** @return the engine that runs the action ("JDialog"), may be null */
  public String getMotor();

  /** @return the parameters of the action, may be null */
  public String[] getParameters();
}
