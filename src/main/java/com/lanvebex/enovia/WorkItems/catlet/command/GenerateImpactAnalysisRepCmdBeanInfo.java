/*
 * Bean metadata for the impact analysis report command, unchanged from WICommandBeanInfo.
 */
package com.lanvebex.enovia.WorkItems.catlet.command;

public class GenerateImpactAnalysisRepCmdBeanInfo extends WICommandBeanInfo {
}
