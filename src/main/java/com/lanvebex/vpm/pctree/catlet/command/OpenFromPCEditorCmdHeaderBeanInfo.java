/*
 * Reuses ChooseEditorCommandHeaderBeanInfo's bean description unchanged for this header.
 */
package com.lanvebex.vpm.pctree.catlet.command;

import com.lanvebex.vpm.editor.command.ChooseEditorCommandHeaderBeanInfo;

public class OpenFromPCEditorCmdHeaderBeanInfo extends ChooseEditorCommandHeaderBeanInfo
{

}
