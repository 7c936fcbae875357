/*
 * Header for attaching programs, using PRCCommandHeader's validity rule unchanged.
 */
package com.lanvebex.enovia.variant.program.command;

public class AttachProgramsCommandHeader extends PRCCommandHeader
{
}
