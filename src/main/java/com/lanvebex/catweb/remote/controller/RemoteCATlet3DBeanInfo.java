/*
 * Supplies JavaBeans introspection data for the RemoteCATlet3D bean class, which the constructor
 * looks up by name. getPropertyDescriptors builds five localized descriptors (wireframe,
 * animations, VRD type, sag, 3D text) and appends the three shared ones from
 * getGlobalPropertyDescriptors. getLocalPropertyDescriptors pairs a single camera descriptor with
 * the same three shared ones. Each descriptor gets a localized display name, an editor class and a
 * default value through BeanInitServices. An introspection failure is rethrown as an Error, so
 * callers never receive a partly built array.
 */
package com.lanvebex.catweb.remote.controller;

import com.lanvebex.catweb.base.catlet.CATletBeanInfo;
import com.lanvebex.catweb.base.util.BaseLanguage;
import com.lanvebex.catweb.base.util.BeanInitServices;
import com.lanvebex.catweb.catlet.util.ViewerLanguage;
import com.lanvebex.catweb.tools.awt.ImageLoader;

import java.awt.Color;
import java.awt.Image;
import java.beans.BeanDescriptor;
import java.beans.BeanInfo;
import java.beans.EventSetDescriptor;
import java.beans.IntrospectionException;
import java.beans.PropertyDescriptor;

public class RemoteCATlet3DBeanInfo extends CATletBeanInfo {
	/**
	 * Set once in the constructor and used by every descriptor, so each accessor name given below
	 * must exist on that class or the PropertyDescriptor constructor throws
	 * IntrospectionException.
	 */
	private Class beanClass=null;

	public RemoteCATlet3DBeanInfo () {
		// This one-argument getClass is inherited through CATletBeanInfo, not Object.getClass().
		beanClass = getClass("com.lanvebex.catweb.remote.controller.RemoteCATlet3D");
	}

	public EventSetDescriptor[] getPublishedEventDescriptors() {
		return null;
	}


	public PropertyDescriptor[] getPropertyDescriptors() {

		// The five slots start as null, but any IntrospectionException ends the method by
		// throwing, so a null never reaches the merged array.
		PropertyDescriptor p1=null, p2=null, p3=null, p4=null, p5=null;

		try {
			String name = ViewerLanguage.getWidgetsString("Wireframe");
			// The last two strings name the read and write methods explicitly, which lets
			// accessors such as isWireframe or text3DEnabled be used even where they don't match
			// the property name.
			p1 = new PropertyDescriptor ("Remote3DWireframe", beanClass, "isWireframe", "setWireframe");
			p1.setDisplayName(name);
			p1.setPropertyEditorClass(getClass("com.lanvebex.catweb.base.beans.OnOffEditor"));
			BeanInitServices.setDefaultValue(p1, Boolean.FALSE);

			name = ViewerLanguage.getWidgetsString("AnimationsSupport");
			p2 = new PropertyDescriptor ("Remote3DAnimationSupport", beanClass, "getAnimationsSupport", "setAnimationsSupport");
			p2.setDisplayName(name);
			p2.setPropertyEditorClass(getClass("com.lanvebex.catweb.base.beans.OnOffEditor"));
			BeanInitServices.setDefaultValue(p2, Boolean.FALSE);
			
			name = ViewerLanguage.getWidgetsString("VRDName");
			p3 = new PropertyDescriptor ("VRDType", beanClass, "getOGL", "setOGL");
			p3.setDisplayName(name);
			p3.setPropertyEditorClass(getClass("com.lanvebex.catweb.catlet.util.VRDEditor"));
			BeanInitServices.setDefaultValue(p3, Boolean.TRUE);

			name = ViewerLanguage.getWidgetsString("Sag");
			p4 = new PropertyDescriptor ("Remote3DSag", beanClass, "getSag", "setSag");
			p4.setDisplayName(name);
			p4.setPropertyEditorClass(getClass("com.lanvebex.catweb.catlet.util.FloatEditor"));
			// A Float default matches the FloatEditor set on the line before.
			BeanInitServices.setDefaultValue(p4, new Float(0.2f));
			
			name = ViewerLanguage.getWidgetsString("TEXT3D_Tesselation");
			p5 = new PropertyDescriptor ("Remote3DTextEnability", beanClass, "text3DEnabled", "enableText3D");
			p5.setDisplayName(name);
			p5.setPropertyEditorClass(getClass("com.lanvebex.catweb.base.beans.OnOffEditor"));
			BeanInitServices.setDefaultValue(p5, Boolean.FALSE);
			
		} catch (IntrospectionException ie) {
			// Only the exception's text is carried into the Error; the original exception is not
			// attached as its cause.
			throw new Error (ie.toString());
		}

		// The local five come first, so the result holds 8 descriptors, with background, axes and
		// display options at indexes 5 to 7.
		return mergeArrays(new PropertyDescriptor[] {p1,p2,p3,p4,p5},getGlobalPropertyDescriptors());

	}
	
	public PropertyDescriptor[] getLocalPropertyDescriptors() {
	
		// Holds only the camera descriptor; after merging, the 4-entry result has the camera at
		// index 0 and the shared three after it.
		PropertyDescriptor[] result=new PropertyDescriptor[1];
	try {
			String name = ViewerLanguage.getWidgetsString("CAMERA_Title");
			result[0] = new PropertyDescriptor ("Remote3DCameraEditor", beanClass, "getCamera", "setCamera");
			result[0].setDisplayName(name);
			result[0].setPropertyEditorClass(getClass("com.lanvebex.catweb.base.beans.OnOffEditor"));
			BeanInitServices.setDefaultValue(result[0], Boolean.FALSE);
	}catch (IntrospectionException ie) {
			throw new Error (ie.toString());
	}
	
	return mergeArrays(result, getGlobalPropertyDescriptors());


	}
	
	private PropertyDescriptor[] getGlobalPropertyDescriptors () {
		// Fixed order of background, axes, display options, which both public descriptor methods
		// rely on when they append these.
		PropertyDescriptor[] result=new PropertyDescriptor[3];
		try {
			
			String name = BaseLanguage.getWidgetsString("Scene_Background");
			result[0] = new PropertyDescriptor ("Remote3DBackground", beanClass, "getViewerBackground", "setViewerBackground");
			result[0].setDisplayName(name);
			result[0].setPropertyEditorClass(getClass("com.lanvebex.catweb.base.beans.ColorEditor"));
			BeanInitServices.setDefaultValue(result[0], new Color(128, 128, 128));
			
			name = ViewerLanguage.getWidgetsString("Axes");
			result[1] = new PropertyDescriptor ("Remote3DAxes", beanClass, "axesNodeEnabled", "enableAxes");
			result[1].setDisplayName(name);
			result[1].setPropertyEditorClass(getClass("com.lanvebex.catweb.base.beans.OnOffEditor"));
			BeanInitServices.setDefaultValue(result[1], Boolean.TRUE);

		 	name = BaseLanguage.getWidgetsString("DISPLAY_Title");
		 	result[2] = new PropertyDescriptor ("Remote3DVisuOptions", beanClass, "getVisuOptions", "setVisuOptions");
			result[2].setDisplayName(name);
			result[2].setPropertyEditorClass(getClass("com.lanvebex.catweb.base.beans.VisuOptionsEditor"));
			// The default is the localized "DISPLAY_Shading" text itself, so the stored default
			// depends on the current language.
			BeanInitServices.setDefaultValue(result[2], BaseLanguage.getWidgetsString("DISPLAY_Shading"));

		} catch (IntrospectionException ie) {
			// Unlike the other two methods, this one prints the stack trace before wrapping the
			// message in an Error.
			ie.printStackTrace();
			throw new Error (ie.toString());
		}
		return result; 
	}
 

	/**
	 * Copies a and then b into a new array; with a of length 1 and b of length 3 the result has
	 * length 4 and b starts at index 1. Neither argument may be null.
	 */
	private PropertyDescriptor[] mergeArrays(PropertyDescriptor[] a, PropertyDescriptor[] b) {
		PropertyDescriptor[] result = new PropertyDescriptor[a.length+b.length];
		System.arraycopy(a, 0, result, 0, a.length);
		System.arraycopy(b, 0, result, a.length, b.length);
		return result;
	}

	/**
	 * Gives null for any icon type other than the two colour sizes, mono icons included.
	 */
	public Image getIcon (int type) {
		Image result = null;
		if (type == BeanInfo.ICON_COLOR_32x32) {
			result = ImageLoader.loadImagefromClassRoot("Resources/I_Lite3D.gif");
		} else if (type == BeanInfo.ICON_COLOR_16x16) {
			result = ImageLoader.loadImagefromClassRoot("Resources/I_Lite3D16.gif");
		}
		return result;
	}

	public BeanDescriptor getBeanDescriptor() {
		String name = ViewerLanguage.getWidgetsString("Remote3D_CATlet_Title");
		// Takes the superclass descriptor and only replaces its display name with the localized
		// title.
		BeanDescriptor result = super.getBeanDescriptor();
		result.setDisplayName(name);
		return result;
	}

}
