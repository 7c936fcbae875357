/*
 * GUI bean information for the new-ECO promote command, all inherited.
 */
package com.lanvebex.enovia.ecr.catlet.command;

public class PromoteECR2ECONewCommandBeanInfo extends ECRCommandBeanInfo {

}
