/*
 * Header for editing milestone values, using PRCCommandHeader's validity rule unchanged.
 */
package com.lanvebex.enovia.variant.program.command;

public class EditMVByProductCommandHeader extends PRCCommandHeader
{
}
