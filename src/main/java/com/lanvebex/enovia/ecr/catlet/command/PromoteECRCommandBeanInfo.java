package com.lanvebex.enovia.ecr.catlet.command;

/**
 * <p>This class defines the information needed by the GUI system to control this
 * command.</p>
 *
 */

public class PromoteECRCommandBeanInfo extends ECRCommandBeanInfo {

}
