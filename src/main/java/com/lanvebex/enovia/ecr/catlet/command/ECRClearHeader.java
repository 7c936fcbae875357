package com.lanvebex.enovia.ecr.catlet.command;

/**
 * Enables the ECR Clear command.
 */
public class ECRClearHeader extends EnableCmdHeader
{
}
