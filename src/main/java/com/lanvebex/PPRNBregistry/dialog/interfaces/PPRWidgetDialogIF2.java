/*
 * Extends the dialog widget contract with a getter for the widget's own context.
 */
package com.lanvebex.PPRNBregistry.dialog.interfaces;

/**
 * A widget that gives its own context to action adapters.
 */
public interface PPRWidgetDialogIF2 extends PPRWidgetDialogIF
{
  public PPRWidgetDialogContextIF getWidgetContext();
}
