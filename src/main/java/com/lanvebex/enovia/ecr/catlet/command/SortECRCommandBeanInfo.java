/*
 * Bean metadata for SortECRCommand, inherited unchanged.
 */
package com.lanvebex.enovia.ecr.catlet.command;

public class SortECRCommandBeanInfo extends ECRCommandBeanInfo
{

}
