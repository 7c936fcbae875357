/*
 * A package-private AWT Dialog subclass: each of its four constructors passes its arguments to the
 * matching Dialog constructor, then prints a trace line to standard output.
 */
package com.lanvebex.enovia.supplier_chain.catlet.command;

import java.awt.Dialog;
import java.awt.Frame;

class BitmapDialog1 extends Dialog {

  BitmapDialog1(Frame parent) {
    super(parent);
    // The trace line is printed only after the superclass constructor has finished building the
    // dialog.
    System.out.println("After calling superclass constructor in bitmapdialog1(frame parent)");
  }

  BitmapDialog1(Frame parent, boolean modal) {
    super(parent, modal);
    System.out.println("After calling superclass constructor in bitmapdialog1(frame parent,  boolean modal)");
  }

  BitmapDialog1(Frame parent, String title) {
    super(parent, title);
   System.out.println("After calling superclass constructor in bitmapdialog1(frame parent,  string title)");
  }

  BitmapDialog1(Frame parent, String title, boolean modal) {
    super(parent, title, modal);
   System.out.println("After calling superclass constructor in bitmapdialog1(frame parent,  string title, boolean modal)");
  }

}
