package com.lanvebex.vpm.clashappli.command;

import com.lanvebex.vpm.objectmanager.command.ObjectManagerCmdHeader;

/**
 * Header of New Advanced Clash Analysis command.
 */

public class AdvClashAnalysisCmdHeader extends ObjectManagerCmdHeader {

}
