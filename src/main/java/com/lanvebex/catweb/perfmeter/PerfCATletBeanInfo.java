/*
 * Describes PerfCATlet as a bean with the display name PerfMeter and a colour 32x32 icon loaded
 * from the class root, and returns null for published events and properties.
 */
package com.lanvebex.catweb.perfmeter;

import com.lanvebex.catweb.base.catlet.CATletBeanInfo;
import com.lanvebex.catweb.tools.awt.ImageLoader;

import java.awt.Image;
import java.beans.BeanDescriptor;
import java.beans.BeanInfo;
import java.beans.EventSetDescriptor;
import java.beans.PropertyDescriptor;

public class PerfCATletBeanInfo extends CATletBeanInfo {
    public static String copyright="(c) Copyright Example Corp 1998.";

    public EventSetDescriptor[] getPublishedEventDescriptors() {
	return null;
    }

    public PropertyDescriptor[] getPropertyDescriptors() {
		return null;
    }

    public Image getIcon(int iconKind) {
	// Every other icon kind, such as 16x16 or monochrome, yields null.
	if (iconKind == BeanInfo.ICON_COLOR_32x32)
	    return ImageLoader.loadImagefromClassRoot ("Resources/PerfMeter.gif");
	return null;
    }

    public BeanDescriptor getBeanDescriptor() {
      String name = "PerfMeter";
      // Starts from the parent's descriptor, so only the display name changes.
      BeanDescriptor answer = super.getBeanDescriptor();
      answer.setDisplayName (name);
      return answer;
    }
}
