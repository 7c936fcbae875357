/*
 * A CATDialog subclass whose four constructors pass the parent frame, and optionally a title and
 * modality, straight to the matching superclass constructor.
 */
package com.lanvebex.catweb.base.awt;

import java.awt.Frame;

public class BitmapDialog extends CATDialog {
  public BitmapDialog(Frame parentFrame) {
    super(parentFrame);
  }

  public BitmapDialog(Frame parentFrame, boolean modal) {
    super(parentFrame, modal);
  }

  public BitmapDialog(Frame parentFrame, String label) {
    super(parentFrame, label);
  }

  public BitmapDialog( Frame parentFrame, String label, boolean modal) {
     super(parentFrame, label, modal);
  }
}
