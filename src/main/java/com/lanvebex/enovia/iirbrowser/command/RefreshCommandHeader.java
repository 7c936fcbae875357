package com.lanvebex.enovia.iirbrowser.command;

import com.lanvebex.catweb.base.catlet.command.CmdHeader;

/**
 * 
 * Exactly the same as CmdHeader.
 *
 */

public class RefreshCommandHeader extends CmdHeader {

}
