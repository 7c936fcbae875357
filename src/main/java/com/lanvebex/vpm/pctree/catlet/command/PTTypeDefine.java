/*
 * Declares a class with no fields and only an empty public constructor, so its instances carry no
 * state.
 */
package com.lanvebex.vpm.pctree.catlet.command;

/**
 * Type definition of a product type: the specifications it is defined by. The search, sort and
 * authorization commands of the product class editor each keep one (ptTD), null until a product
 * type is defined.
 */
public class PTTypeDefine
{
    public PTTypeDefine()
    {
    }
}
