/*
 * Empty class with no members, so it adds no behavior.
 */
package com.lanvebex.vpm.product.catlet.view;

public class ImageViewBeanInfo
{
}
