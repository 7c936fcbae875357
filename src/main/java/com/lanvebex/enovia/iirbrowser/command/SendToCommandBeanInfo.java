package com.lanvebex.enovia.iirbrowser.command;

import com.lanvebex.vpm.editor.command.ChooseEditorCommandHeaderBeanInfo;

/**
 * The BeanInfo class for the SendTo command
 *
 **/

public class SendToCommandBeanInfo extends ChooseEditorCommandHeaderBeanInfo 
{
}
