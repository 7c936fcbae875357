package com.lanvebex.vpm.pctree.catlet.command;

/**
 * LaunchProgramCommandHeaderBeanInfo class
 *
 */
public class LaunchProgramCommandHeaderBeanInfo  extends OpenFromPCEditorCmdHeaderBeanInfo {
}
