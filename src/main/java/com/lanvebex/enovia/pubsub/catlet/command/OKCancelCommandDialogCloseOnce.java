package com.lanvebex.enovia.pubsub.catlet.command;

import com.lanvebex.vpm.base.awt.OKCancelCommandDialog;

import java.awt.Component;
import java.awt.Frame;
import java.awt.event.ActionEvent;

/**
 * close the dialog if [Ok] or [Cancel] button is hit.
 *
 */
public class OKCancelCommandDialogCloseOnce extends OKCancelCommandDialog
{
    /**
     * Set only by a click on OK or Cancel, so closeDialog runs the real close just for those
     * buttons; it is reset after the close, so each click closes at most once.
     */
    private boolean b_flag = false;

    public OKCancelCommandDialogCloseOnce(Component parent, String title)
    {
        super(parent, title);
    }

    public OKCancelCommandDialogCloseOnce(Frame parent, String title)
    {
        super(parent, title);
    }

    /**
     * set the flag when [OK] or [Cancel] hit
     */
    public void actionPerformed(ActionEvent e)
    {
        // Events from any other source are ignored here, so other actions never close the dialog.
        if(e.getSource()==cancelButton || e.getSource()==OKButton)
        {
            b_flag = true;
            closeDialog();
        }
    }

    /* (non-Javadoc)
     * @see com.lanvebex.vpm.base.awt.OKCancelCommandDialog#closeDialog()
     */
    public void closeDialog()
    {
        // Calls arriving without the flag set, such as a window close request routed through the
        // base class, do nothing.
        if (b_flag)
        {
            super.closeDialog();
            // Detaches this dialog as its own window listener once closed, so later window events
            // no longer reach it.
            removeWindowListener(this);
            b_flag = false;
        }
    }
}
