package com.lanvebex.enovia.ecr.catlet.command;

/**
 * This is a beaninfo class associated with the CreateECRLinksCommand class.
 */
 
public class CreateECRLinksCommandBeanInfo extends ECRCommandBeanInfo
{
}
