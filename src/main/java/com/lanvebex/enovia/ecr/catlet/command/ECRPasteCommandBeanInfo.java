package com.lanvebex.enovia.ecr.catlet.command;

/**
 * JDK Bean support class
 */

public class ECRPasteCommandBeanInfo
    extends ECRCommandBeanInfo {
}
