/*
 * Wraps a message and an optional stack of detail messages as a dialog message. Severity and text
 * come straight from the wrapped message. showDetails opens one lcaMessageBox command that carries
 * the title and the detail stack.
 */
package com.lanvebex.pprnblcabase.utils;

import com.lanvebex.catjdialog.CATDialog;
import com.lanvebex.catjdialog.CATDocumentManager;
import com.lanvebex.catjdialog.CATIDispMessage;
import com.lanvebex.catjsystem.CATSession;

/**
 * Simple implementation of CATIDispMessage wrapping a message and
 * an optional stack of detail messages.
 */

public class ENOVDispMessage implements CATIDispMessage
{

  /**
   * msg must not be null, because every accessor dereferences it. details may be null.
   */
  public ENOVDispMessage(Message msg, MessageStack details)
  {
    _msg = msg;
    _details = details;
  }

  public int getSeverity()
  {
    // Every severity is returned unchanged, whether it is 0, 1, 2 or any other value.
    int severity = _msg.getSeverity();
    if ( severity == 0 )
      return 0;
    if ( severity == 1 )
      return 1;
    if ( severity == 2 )
      return 2;
    return severity;
  }

  public String getMessage(CATSession session)
  {
    return _msg.getMessage();
  }

  public boolean hasDetails()
  {
    if ( _details == null ) return false;
    if ( _details.getSize() == 0 ) return false;
    return true;
  }

  public void showDetails(CATDialog dlg)
  {
    StringBuffer buf = new StringBuffer();
    LCAJDialogUtils.addParameter( dlg, "title", _msg.getMessage(), buf );
    LCAJDialogUtils.addParameter( dlg, "stack", _details, buf );

    CATDocumentManager dm = CATDocumentManager.getDocumentManager(dlg);
    CATDialog topCmd = dm.getActiveCommand();
    if ( topCmd != null )
    {
      // An lcaMessageBox already on top is unstacked first, so the new box replaces it instead of
      // stacking above it.
      if ( topCmd.getName().equals( "lcaMessageBox" ) )
        dm.unstack();
    }
    dm.stack( "lcaMessageBox", buf.toString() );
  }

  public String getID()
  {
    // not supported
    return null;
  }

  protected Message _msg;
  protected MessageStack _details;
}
