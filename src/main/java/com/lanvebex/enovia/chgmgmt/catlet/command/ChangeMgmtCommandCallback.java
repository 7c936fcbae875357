/*
 * Holds the ChangeMgmtCallbackCommand passed to the constructor and returns it unchanged from
 * getCommand; the reference is never replaced.
 */
package com.lanvebex.enovia.chgmgmt.catlet.command;

public class ChangeMgmtCommandCallback
{
  private ChangeMgmtCallbackCommand _command = null;

  public ChangeMgmtCommandCallback(ChangeMgmtCallbackCommand command)
  {
    this._command = command;
  }

  public ChangeMgmtCallbackCommand getCommand()
  {
    return this._command;
  }
}
