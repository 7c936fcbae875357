/*
 * Reports whether the tabs scroll, and moves to the next or previous command, adding notifications
 * to the given list.
 */
package com.lanvebex.catjdialog;

/**
 * A command container whose command tabs can be scrolled.
 */
public interface CATICmdContainerScrollable {

    public boolean isScrollable();

    public void _internalNextCommand(CATNotificationList iEvents);

    public void _internalPreviousCommand(CATNotificationList iEvents);

}
