/*
 * A JDialog subclass whose five constructors only pass the owner frame, title and modality
 * straight to the matching JDialog constructors, adding no behaviour.
 */
package com.lanvebex.catweb.base.swing;

import java.awt.Frame;

import javax.swing.JDialog;

public class CATJDialog extends JDialog
{
  // CONSTRUCTORS
  public CATJDialog()
  {
    super();
  }

  public CATJDialog(Frame owner)
  {
    super(owner);
  }

  public CATJDialog(Frame owner, boolean modal)
  {
    super(owner,modal);
  }

  public CATJDialog(Frame owner, String title)
  {
    super(owner,title);
  }

  public CATJDialog(Frame owner, String title, boolean modal)
  {
    super(owner,title,modal);
  }

}
