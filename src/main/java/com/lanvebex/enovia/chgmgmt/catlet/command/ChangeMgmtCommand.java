/*
 * Base for the change-management commands: start runs the subclass's doCommand and then fires an
 * unselected event, except for SearchECCommand, PromoteECOCommand and TransferECOCommand. The
 * master CATlet is cast to ECOCATlet and registered as a change-management event listener in
 * initialize, then removed in cleanup. The two calls must therefore be paired, and the master
 * CATlet must be an ECOCATlet. Subclasses report their progress to listeners through
 * fireChangeMgmtCommandEvent.
 */
package com.lanvebex.enovia.chgmgmt.catlet.command;

import com.lanvebex.catweb.base.catlet.command.Command;
import com.lanvebex.catweb.base.catlet.command.CommandEvent;
import com.lanvebex.enovia.chgmgmt.catlet.ECOCATlet;
import com.lanvebex.enovia.chgmgmt.catlet.event.ChangeMgmtCommandEvent;
import com.lanvebex.enovia.chgmgmt.catlet.event.ChangeMgmtCommandEventListener;

import java.beans.PropertyChangeEvent;
import java.util.Vector;

import javax.swing.event.ChangeEvent;

public abstract class ChangeMgmtCommand extends Command
{
  private Vector _listeners = null;

  public ChangeMgmtCommand()
  {
    this._listeners = new Vector(1, 1);
  }

  public void initialize()
  {
    addChangeMgmtCommandEventListener((ECOCATlet)getMasterCATlet());
  }

  public void start()
  {
    doCommand();

    // These three subclasses skip the automatic unselected event, so after start returns they stay
    // selected until something else fires one, such as a stopCommand property change.
    if (!(this instanceof SearchECCommand))
    {
      if (!(this instanceof PromoteECOCommand))
      {
        if (!(this instanceof TransferECOCommand))
        {
          fireCommandEvent(new CommandEvent(this, this, CommandEvent.UNSELECTED));
        }
      }
    }
  }

  public abstract void doCommand();

  public void stop()
  {
  }

  public void suspend()
  {
  }

  public void resume()
  {
  }

  public void stateChanged(ChangeEvent e)
  {
  }

  public void propertyChange(PropertyChangeEvent event)
  {
    if (event.getPropertyName().equals("stopCommand"))
      fireCommandEvent(new CommandEvent(this, this, CommandEvent.UNSELECTED));
  }

  public boolean isValid()
  {
    return true;
  }

  public final synchronized void addChangeMgmtCommandEventListener(ChangeMgmtCommandEventListener l)
  {
    // The contains check uses equals, so registering the same listener twice leaves a single entry
    // and one notification per event.
    if (!this._listeners.contains(l))
      this._listeners.addElement(l);
  }

  public final synchronized void removeChangeMgmtCommandEventListener(ChangeMgmtCommandEventListener l)
  {
    this._listeners.removeElement(l);
  }

  public void fireChangeMgmtCommandEvent(ChangeMgmtCommandEvent e)
  {
    Vector listeners = null;

    synchronized (this)
    {
      // Listeners are copied under the lock and notified outside it, so a listener may add or
      // remove listeners during dispatch without changing this loop's list.
      listeners = (Vector)this._listeners.clone();
    }

    for (int i = 0; i < listeners.size(); i++)
    {
      ChangeMgmtCommandEventListener listener = (ChangeMgmtCommandEventListener)listeners.elementAt(i);

      listener.changeMgmtCommandPerformed(e);
    }
  }

  public void cleanup()
  {
    removeChangeMgmtCommandEventListener((ECOCATlet)getMasterCATlet());
  }
}
