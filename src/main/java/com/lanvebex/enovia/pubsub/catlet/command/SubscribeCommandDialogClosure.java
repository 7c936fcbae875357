/*
 * A drag listener tied to one SubscribeCommandDialog, reaching into that dialog's subTable on each
 * drag event.
 */
package com.lanvebex.enovia.pubsub.catlet.command;

import java.awt.Rectangle;
import java.awt.event.MouseEvent;
import java.awt.event.MouseMotionAdapter;

/**
 * Keeps the dragged-to cell of the subscription table visible.
 */
class SubscribeCommandDialogClosure extends MouseMotionAdapter
{
    private final SubscribeCommandDialog dialog;

    SubscribeCommandDialogClosure(SubscribeCommandDialog dialog)
    {
        this.dialog = dialog;
    }
    public void mouseDragged(MouseEvent e)
    {
        // A 1x1 rectangle at the pointer asks scrollRectToVisible for the smallest scroll that
        // shows that single point; the event's coordinates are used unchanged.
        Rectangle rect = new Rectangle(e.getX(),e.getY(),1,1);
        dialog.subTable.scrollRectToVisible(rect);
    }
}
