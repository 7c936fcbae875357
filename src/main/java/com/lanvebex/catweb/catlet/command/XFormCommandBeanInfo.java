/*
 * Describes XFormCommand as a bean for the host environment. It exposes two properties, the
 * distance unit and the angle unit, mapped to the command's unit getters and setters and shown
 * with localized names and unit editors. It also supplies a localized tooltip as the bean's
 * display name and a pair of icons for the 30x30 color icon kind.
 */
package com.lanvebex.catweb.catlet.command;

import com.lanvebex.catweb.base.catlet.command.CommandBeanInfo;
import com.lanvebex.catweb.catlet.util.Trace;
import com.lanvebex.catweb.catlet.util.ViewerLanguage;
import com.lanvebex.catweb.tools.awt.ImageLoader;

import java.awt.Image;
import java.beans.BeanDescriptor;
import java.beans.EventSetDescriptor;
import java.beans.IntrospectionException;
import java.beans.PropertyDescriptor;

public class XFormCommandBeanInfo extends CommandBeanInfo {
  private Class beanClass = null;
 
  public XFormCommandBeanInfo() {
	// Resolved by name; the property descriptors below are built against this class.
	beanClass = getClass("com.lanvebex.catweb.catlet.command.XFormCommand");
  }
 
  public EventSetDescriptor[] getPublishedEventDescriptors() {
    return null;
  }
 
  public PropertyDescriptor[] getPropertyDescriptors() { 
    PropertyDescriptor psDistUnit, psAngleUnit;

    try {
	  String propName = null;
	  String propDispName = null;
	  
	  propDispName = ViewerLanguage.getWidgetsString("XFORM_Distance_Unit");
	  propName = "XFormDistanceUnit";
	  // The getter and setter named here must exist on XFormCommand with these exact names, or
	  // introspection fails.
	  psDistUnit = new PropertyDescriptor(propName, beanClass, "getDistUnit",
			"setDistUnit");
	  psDistUnit.setDisplayName(propDispName);
	psDistUnit.setPropertyEditorClass(getClass("com.lanvebex.catweb.base.beans.UnitEditor"));
	  
	  propDispName = ViewerLanguage.getWidgetsString("XFORM_Angle_Unit");
	  propName = "XFormAngleUnit";
	  psAngleUnit = new PropertyDescriptor(propName, beanClass, "getAngleUnit",
			"setAngleUnit");
	  psAngleUnit.setDisplayName(propDispName);
	psAngleUnit.setPropertyEditorClass(getClass("com.lanvebex.catweb.base.beans.AngleUnitEditor"));
    }
	catch (IntrospectionException e)
	{
      // Rethrown as an Error because this method cannot declare the checked exception.
      throw new Error(e.toString());
    }

    return new PropertyDescriptor[] {psDistUnit, psAngleUnit};
  }
 
  public BeanDescriptor getBeanDescriptor() {
	String toolTipString = null;
	BeanDescriptor descr = null;
	
      toolTipString = ViewerLanguage.getWidgetsString("XFORM_ToolTip");
	descr =  super.getBeanDescriptor();
      descr.setDisplayName(toolTipString);
    
    return descr;
  }

  public Image[] getIcons(int iconKind) {
    // Only the 30x30 color kind has icons; every other kind gets null.
    if (iconKind != CommandBeanInfo.ICON_COLOR_30x30) {
      return null;
    }
	Object unused = null;

    Image image1 = null;
    Image image2 = null;
 
    try {
		image1 = ImageLoader.loadImagefromClassRoot("Resources/I_Move.gif");
		image2 = ImageLoader.loadImagefromClassRoot("Resources/IF_Move.gif");
    } catch ( Exception e )
	{
      // On any load error the first slot is set to null, and the array is still returned.
      Trace.println("ERROR : can not create Icon");
	  image1 = null;
    }
	return new Image[] { image1, image2 };

  }

  public Image getIcon(int iconKind) {
	Image[] icons = getIcons(iconKind);
	// Returns the first image, or null when the kind has no icons.
	return icons == null ? null : icons[0];
  }
}
