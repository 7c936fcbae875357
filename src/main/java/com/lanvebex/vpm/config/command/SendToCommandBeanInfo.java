/*
 * Reuses the editor's choose-command header bean info unchanged and adds no descriptors.
 */
package com.lanvebex.vpm.config.command;

public class SendToCommandBeanInfo extends com.lanvebex.vpm.editor.command.ChooseEditorCommandHeaderBeanInfo
{

public SendToCommandBeanInfo() {
	super();
}
}
