package com.lanvebex.vpm.clashappli.command;

import com.lanvebex.vpm.objectmanager.command.ObjectManagerCmdHeader;

/**
 * Command header.
 */
public class ListRelatedClashesCommandHeader extends ObjectManagerCmdHeader {

}
