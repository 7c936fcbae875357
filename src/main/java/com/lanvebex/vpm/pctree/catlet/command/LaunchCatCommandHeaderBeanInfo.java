package com.lanvebex.vpm.pctree.catlet.command;

/**
 * LaunchCatCommandHeaderBeanInfo class
 *
 */
public class LaunchCatCommandHeaderBeanInfo  extends OpenFromPCEditorCmdHeaderBeanInfo {

}
