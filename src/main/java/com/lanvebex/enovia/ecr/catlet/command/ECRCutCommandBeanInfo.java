package com.lanvebex.enovia.ecr.catlet.command;

/**
 * JDK Bean support class
 */

public class ECRCutCommandBeanInfo
    extends ECRCommandBeanInfo {
}
