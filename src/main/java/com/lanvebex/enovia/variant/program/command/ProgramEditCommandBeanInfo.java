/*
 * Declares an empty class with no members and no declared supertype.
 */
package com.lanvebex.enovia.variant.program.command;

public class ProgramEditCommandBeanInfo {

}
