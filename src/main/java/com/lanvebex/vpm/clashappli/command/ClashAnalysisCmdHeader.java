/*
 * Adds no members, so all behavior comes unchanged from ObjectManagerCmdHeader.
 */
package com.lanvebex.vpm.clashappli.command;

import com.lanvebex.vpm.objectmanager.command.ObjectManagerCmdHeader;

public class ClashAnalysisCmdHeader extends ObjectManagerCmdHeader {

}
