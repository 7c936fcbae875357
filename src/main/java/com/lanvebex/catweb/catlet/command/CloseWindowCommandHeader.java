/*
 * Command header that is enabled from construction.
 */
package com.lanvebex.catweb.catlet.command;

import com.lanvebex.catweb.base.catlet.command.CmdHeader;

@SuppressWarnings("serial")
public class CloseWindowCommandHeader extends CmdHeader
 {

    public CloseWindowCommandHeader()
    {
        setEnabled( true);
    }
}
