/*
 * An empty class that declares no fields or methods and extends nothing.
 */
package com.lanvebex.enovia.variant.rules.command;

public class RuleEditCommand
{
}
