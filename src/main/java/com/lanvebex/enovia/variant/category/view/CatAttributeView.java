package com.lanvebex.enovia.variant.category.view;

/**
 * Holds no members or behaviour.
 */
public class CatAttributeView {

} /*  End class CatAttributeView  */
