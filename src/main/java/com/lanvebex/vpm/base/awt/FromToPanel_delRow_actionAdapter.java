/*
 * Registered by FromToPanel's constructor on the Delete Row button; it keeps that panel and calls
 * delRow_actionPerformed, which removes the selected or last row.
 */
package com.lanvebex.vpm.base.awt;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
Forwards delete-row button actions to the <B>FromToPanel</B>.
*/
class FromToPanel_delRow_actionAdapter implements ActionListener
{
    FromToPanel adaptee;

    FromToPanel_delRow_actionAdapter(FromToPanel adaptee)
	{
        this.adaptee = adaptee;
    }

    public void actionPerformed(ActionEvent e)
	{
        this.adaptee.delRow_actionPerformed(e);
    }
}
