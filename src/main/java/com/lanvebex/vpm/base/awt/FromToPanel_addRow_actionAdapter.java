/*
 * Registered by FromToPanel's constructor on the Add Row button; it keeps that panel and calls
 * addRow_actionPerformed, which inserts a blank row.
 */
package com.lanvebex.vpm.base.awt;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
Forwards add-row button actions to the <B>FromToPanel</B>.
*/
class FromToPanel_addRow_actionAdapter implements ActionListener
{
    FromToPanel adaptee;

    FromToPanel_addRow_actionAdapter(FromToPanel adaptee)
	{
        this.adaptee = adaptee;
    }

    public void actionPerformed(ActionEvent e)
	{
        this.adaptee.addRow_actionPerformed(e);
    }
}
