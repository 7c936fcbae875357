package com.lanvebex.enovia.chgmgmt.catlet.command;

/**
 * Matrix command of the change management catlet: a matrix dialog filled by the subclass,
 * OK and Cancel, the same as the change request catlet's, whose dialog and behaviour it takes.
 *
 * @see com.lanvebex.enovia.ecr.catlet.command.EditMatrixCommand
 */
public abstract class EditMatrixCommand extends com.lanvebex.enovia.ecr.catlet.command.EditMatrixCommand
{
}
