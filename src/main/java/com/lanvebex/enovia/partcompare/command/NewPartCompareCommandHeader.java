/*
 * A command header that enables itself on construction and keeps a handle on the command's trace
 * channel.
 */
package com.lanvebex.enovia.partcompare.command;

import com.lanvebex.catweb.base.catlet.command.CmdHeader;
import com.lanvebex.catweb.base.util.Trace;

public class NewPartCompareCommandHeader extends CmdHeader
{

    protected Trace cmdTrace = Trace.getInstance("Part_Compare_Command");

    public NewPartCompareCommandHeader()
    {
        setEnabled(true);
    }
}
