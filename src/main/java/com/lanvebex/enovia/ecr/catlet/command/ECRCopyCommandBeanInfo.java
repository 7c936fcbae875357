/*
 * Adds nothing to ECRCommandBeanInfo, so the copy command uses the inherited bean description.
 */
package com.lanvebex.enovia.ecr.catlet.command;

public class ECRCopyCommandBeanInfo extends ECRCommandBeanInfo {

}
