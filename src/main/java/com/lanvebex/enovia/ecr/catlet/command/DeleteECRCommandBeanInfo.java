package com.lanvebex.enovia.ecr.catlet.command;

/**
 * This is a beaninfo class associated with the DeleteECRCommand class.
 */
 
public class DeleteECRCommandBeanInfo extends ECRCommandBeanInfo
{
}
