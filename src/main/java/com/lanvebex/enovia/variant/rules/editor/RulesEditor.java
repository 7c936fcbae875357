/*
 * Empty class that declares no fields, constructors or methods.
 */
package com.lanvebex.enovia.variant.rules.editor;

public class RulesEditor
{
}
