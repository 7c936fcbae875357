package com.lanvebex.vpm.pctree.catlet.command;

/**
 * LaunchRulesCommandHeaderBeanInfo class
 *
 */
public class LaunchRulesCommandHeaderBeanInfo  extends OpenFromPCEditorCmdHeaderBeanInfo {
}
