package com.lanvebex.PPRNBregistry.dialog.interfaces;

import com.lanvebex.catjdialog.CATNotification;

/**
 * A dialog of the navigator that can take the focus: a widget that must be brought to the user
 * sends the focus notification on its dialog, and the window holding it shows that dialog.
 */
public interface PPRFocusInterface
{
   /** Sent by a widget asking for the focus. */
   public static final CATNotification focusNotification = new CATNotification("PPRFocus");
}
