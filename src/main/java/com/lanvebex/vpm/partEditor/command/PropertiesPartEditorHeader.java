package com.lanvebex.vpm.partEditor.command;

import com.lanvebex.catweb.base.catlet.command.CmdHeader;

/**
 * Manages enablement of PartEditor's Properties command.
 * "Properties" is always enabled.
 */
public class PropertiesPartEditorHeader extends CmdHeader
{
    public PropertiesPartEditorHeader() 
    {
        super();
        // Enabled from construction and never changed here.
        setEnabled(true);
    }
}
