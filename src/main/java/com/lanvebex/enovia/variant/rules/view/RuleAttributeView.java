/*
 * Declares an empty public class with no fields or methods.
 */
package com.lanvebex.enovia.variant.rules.view;

public class RuleAttributeView
{
}
