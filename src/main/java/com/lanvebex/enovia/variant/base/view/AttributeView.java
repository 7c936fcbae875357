/*
 * Declares an empty public class with no fields or methods.
 */
package com.lanvebex.enovia.variant.base.view;

public class AttributeView {
}
