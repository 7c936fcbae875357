/*
 * Describes the category CATlet as a JavaBean for a bean-aware host. The bean class is resolved
 * once by name into a field, and every descriptor below is built against it: the display name, two
 * icon sizes and three editable properties (font, sheet view, validation). Property and bean names
 * come from localized string lookups, so the descriptors carry whatever text those resources
 * return. No event sets are published.
 */
package com.lanvebex.enovia.variant.category.catlet;

import com.lanvebex.catweb.base.catlet.JCATletBeanInfo;
import com.lanvebex.catweb.base.util.BaseLanguage;
import com.lanvebex.catweb.base.util.BeanInitServices;
import com.lanvebex.catweb.tools.awt.ImageLoader;

import java.awt.Image;
import java.beans.BeanDescriptor;
import java.beans.EventSetDescriptor;
import java.beans.IntrospectionException;
import java.beans.PropertyDescriptor;

/**
 * JavaBean descriptor for the Category Catlet
 * 
 */
public class CategoryCATletBeanInfo extends JCATletBeanInfo
{
	/**
	 * Looked up by fully qualified name through the inherited getClass helper rather than a class
	 * literal; the property and bean descriptors all take this field as their bean class.
	 */
	private Class beanClass = getClass("com.lanvebex.enovia.variant.category.catlet.CategoryCATlet");

	//-------------------------------------------------------------------------
	// event descriptors and icon
	//-------------------------------------------------------------------------

	public EventSetDescriptor[] getPublishedEventDescriptors()
	{	
		// No event set descriptors are supplied; callers get null, not an empty array.
		return null;
	}

	/**
	 * Only the 32x32 and 16x16 colour kinds map to an image, each loaded from the class root.
	 */
	public Image getIcon(int kind) // override
	{
		Image img = null;
		if(kind==ICON_COLOR_32x32) {
			img = ImageLoader.loadImagefromClassRoot("Resources/StartCategoryEditor_VT.gif");
		} else if(kind==ICON_COLOR_16x16) {
			img = ImageLoader.loadImagefromClassRoot("Resources/16x16_CategoryEditor.gif");
		} else {
			// Any other kind, such as the standard monochrome BeanInfo kinds, is only reported on
			// standard output, and null is returned.
			System.out.println("CategoryCATletBeanInfo::getIcon");
			System.out.println("- unrecognized icon kind: " + kind);
		}
		return img;
	}
	
	//-------------------------------------------------------------------- 
	// property descriptors
	//--------------------------------------------------------------------
	
	public PropertyDescriptor[] getPropertyDescriptors() 
	{
		PropertyDescriptor fontDesc, sheetViewPref, validationPref;
		
		// If introspection fails, for example because no getter or setter with the given name
		// exists on the bean class, the exception is rethrown as an Error. No partial array is
		// returned.
		try {
			//
			// Font
			//
			String propName = BaseLanguage.getWidgetsString("Property_Font");
    		// The font property uses its own widget-language key, while the other two use the
    		// category CATlet's strings.
    		fontDesc = new PropertyDescriptor(propName, beanClass, "getFont", "setFont");
			fontDesc.setPropertyEditorClass(getClass("com.lanvebex.catweb.base.beans.TextEditor"));
			
			//
			// Sheet View
			//
			propName = CategoryCATlet.getString("Property_SheetView");
			sheetViewPref = new PropertyDescriptor(propName, beanClass, "getSheetViewSetting", "setSheetViewSetting");
			sheetViewPref.setPropertyEditorClass(getClass("com.lanvebex.catweb.base.beans.BooleanEditor"));
			
			//
			// Validation
			//
			propName = CategoryCATlet.getString("Property_Validation");
			validationPref = new PropertyDescriptor(propName, beanClass, "getValidationSetting", "setValidationSetting");
			validationPref.setPropertyEditorClass(getClass("com.lanvebex.catweb.base.beans.BooleanEditor"));
			// Only validation gets a default, true; sheet view is left without one.
			BeanInitServices.setDefaultValue(validationPref, new Boolean("true"));
			
		} catch(IntrospectionException ie) {
			throw new Error(ie.toString());
		}

		// The order is font, sheet view, validation, and hosts that list properties see them in
		// this sequence.
		return new PropertyDescriptor[] { fontDesc, sheetViewPref, validationPref };
	}
	
	//-------------------------------------------------------------------------
	// bean descriptor fields
	//-------------------------------------------------------------------------

	public BeanDescriptor getBeanDescriptor()
	{
		BeanDescriptor result = new BeanDescriptor(beanClass, null);
		result.setDisplayName(CategoryCATlet.getString("catCatletName"));
		return result;
	}
	
}
