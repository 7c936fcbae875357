/*
 * Describes the 3D viewer bean to bean tools: its name, icon and editable properties, all tied to
 * the bean class resolved by name in the constructor. getPropertyDescriptors and
 * getLocalPropertyDescriptors each build their own small descriptor set and then append the nine
 * shared descriptors from getGlobalPropertyDescriptors through mergeArrays, so shared properties
 * always come last. Each descriptor gets a localized label from ViewerLanguage, an editor class
 * loaded by name, and often a default registered through BeanInitServices. Any
 * IntrospectionException raised while building descriptors is printed and rethrown as an Error, so
 * callers never receive a partly filled array.
 */
package com.lanvebex.catweb.local3D.controller;

import com.lanvebex.catweb.base.catlet.CATletBeanInfo;
import com.lanvebex.catweb.base.util.BaseLanguage;
import com.lanvebex.catweb.base.util.BeanInitServices;
import com.lanvebex.catweb.catlet.util.ViewerLanguage;
import com.lanvebex.catweb.local3D.util.Trace;
import com.lanvebex.catweb.tools.awt.ImageLoader;
import com.lanvebex.catweb.tools.browser.BrowserServices;

import java.awt.Color;
import java.awt.Image;
import java.beans.BeanDescriptor;
import java.beans.BeanInfo;
import java.beans.EventSetDescriptor;
import java.beans.IntrospectionException;
import java.beans.PropertyDescriptor;

public class LocalCATlet3DBeanInfo extends CATletBeanInfo {

	/**
	 * Bean class every descriptor and the bean descriptor refer to, resolved once from its fully
	 * qualified name through the inherited getClass(String).
	 */
	private Class beanClass;

    public LocalCATlet3DBeanInfo()
	{
        beanClass = getClass("com.lanvebex.catweb.local3D.controller.LocalCATlet3D");
	}

	/**
	* For the leaf-specific events
	*/
	public EventSetDescriptor[] getPublishedEventDescriptors()
	{	
		// No leaf-specific event sets are published; callers get null rather than an empty array
		// and must test for it.
		return null;
	}

	/**
	* Returns a PropertyDescriptor array containing the property editors local to the leaf beans
	*/
	public PropertyDescriptor[] getPropertyDescriptors()
	{
		BrowserServices browser = BrowserServices.getBrowserServices();
		// the pixel format property only exists for OS type 2
		boolean pixelFormatSupported = (browser.getOSTypeID() == BrowserServices.OSTYPE_WINDOWS);
		// Array size follows the OS check: on Windows there are 5 slots and index 4 holds the
		// pixel format property; otherwise 4 slots. With the nine shared descriptors, the merged
		// result has 14 or 13 entries.
		PropertyDescriptor[] properties = new PropertyDescriptor[pixelFormatSupported ? 5 : 4];
		try
		{
			String animationsLabel = ViewerLanguage.getWidgetsString("AnimationsSupport");
			String vrdLabel = ViewerLanguage.getWidgetsString("VRDName");
			String displayListCompilationLabel = ViewerLanguage.getWidgetsString("OpenGLCompilation");
			// The localized label serves as the property name, and the getter and setter names are
			// passed explicitly, so the label need not match any method name.
			properties[0] = new PropertyDescriptor(animationsLabel, beanClass, "getAnimationsSupport", "setAnimationsSupport");
			properties[0].setPropertyEditorClass(getClass("com.lanvebex.catweb.base.beans.OnOffEditor"));
			BeanInitServices.setDefaultValue(properties[0], Boolean.FALSE);
			// Unlike its neighbours, this property keeps the fixed name "VRDType" and takes the
			// localized label only as its display name.
			properties[1] = new PropertyDescriptor("VRDType", beanClass, "getOGL", "setOGL");
			properties[1].setPropertyEditorClass(getClass("com.lanvebex.catweb.catlet.util.VRDEditor"));
			properties[1].setDisplayName(vrdLabel);
			BeanInitServices.setDefaultValue(properties[1], Boolean.TRUE);
			String sagLabel = ViewerLanguage.getWidgetsString("Sag");
			properties[2] = new PropertyDescriptor(sagLabel, beanClass, "getSag", "setSag");
			properties[2].setPropertyEditorClass(getClass("com.lanvebex.catweb.catlet.util.FloatEditor"));
			BeanInitServices.setDefaultValue(properties[2], new Float(0.2f));
			// The accessor names do not follow the get/set pattern, which is why they are given
			// explicitly; PropertyDescriptor throws IntrospectionException if either method is
			// missing on the bean class.
			properties[3] = new PropertyDescriptor(displayListCompilationLabel, beanClass, "displayListCompilationEnabled", "enableDisplayListCompilation");
			properties[3].setPropertyEditorClass(getClass("com.lanvebex.catweb.base.beans.OnOffEditor"));
			BeanInitServices.setDefaultValue(properties[3], Boolean.TRUE);
			BeanInitServices.setLocal(properties[3]);
			if(pixelFormatSupported)
			{
				String pixelFormatLabel = ViewerLanguage.getWidgetsString("PixelFormat");
				properties[4] = new PropertyDescriptor(pixelFormatLabel, beanClass, "getPixelFormat", "setPixelFormat");
				properties[4].setPropertyEditorClass(getClass("com.lanvebex.catweb.catlet.util.PixelFormatEditor"));
				BeanInitServices.setLocal(properties[4]);
			}
		}
		catch(IntrospectionException e)
		{
			e.printStackTrace();
			// Wrapping in Error turns the checked exception into an unchecked one, so a missing or
			// mistyped accessor aborts descriptor building instead of returning a partial array.
			throw new Error(e.toString());
		}
		// Leaf descriptors come first: on Windows they fill indices 0 to 4 and the shared ones 5
		// to 13.
		return mergeArrays(properties, getGlobalPropertyDescriptors());
	}

	/**
	* Returns a PropertyDescriptor array containing the property editors local to the CATlet
	*/
	public PropertyDescriptor[] getLocalPropertyDescriptors()
	{
		// Two CATlet-level properties: lighting model and camera. The camera property is given a
		// default of false; the lighting model gets none.
		PropertyDescriptor[] properties = new PropertyDescriptor[2];
		try
		{
			String lightingModelLabel = ViewerLanguage.getWidgetsString("LightingModel_TITLE");
			properties[0] = new PropertyDescriptor(lightingModelLabel, beanClass, "getLightingModel", "setLightingModel");
			properties[0].setPropertyEditorClass(getClass("com.lanvebex.catweb.catlet.util.LightingModelPropEditor"));
			String cameraLabel = ViewerLanguage.getWidgetsString("CAMERA_Title");
			properties[1] = new PropertyDescriptor(cameraLabel, beanClass, "getCamera", "setCamera");
			properties[1].setPropertyEditorClass(getClass("com.lanvebex.catweb.base.beans.OnOffEditor"));
			BeanInitServices.setDefaultValue(properties[1], Boolean.FALSE);
		}
		catch(IntrospectionException e)
		{
			e.printStackTrace();
			throw new Error(e.toString());
		}
		// merge the two arrays
		return mergeArrays(properties, getGlobalPropertyDescriptors());
	}

	/**
	* Returns a PropertyDescriptor array containing the properties common to the Local3D CATlets
	*/
	private PropertyDescriptor[] getGlobalPropertyDescriptors()
	{
		// Nine descriptors shared by both public getters. Every slot is filled, so the merged
		// arrays contain no null entries from this part.
		PropertyDescriptor[] properties = new PropertyDescriptor[9];
		try
		{
			String backgroundLabel = ViewerLanguage.getWidgetsString("background");
			// A fixed programmatic name with a localized display name, the same pattern as
			// "VRDType".
			properties[0] = new PropertyDescriptor("BackgroundColor", beanClass, "getViewerBackground", "setViewerBackground");
			properties[0].setPropertyEditorClass(getClass("com.lanvebex.catweb.base.beans.ColorEditor"));
			properties[0].setDisplayName(backgroundLabel);
			// Default background is the mid gray RGB (192, 192, 192).
			BeanInitServices.setDefaultValue(properties[0], new Color(192, 192, 192));
			String fadedBackgroundLabel = ViewerLanguage.getWidgetsString("fadedBackground");
			properties[1] = new PropertyDescriptor(fadedBackgroundLabel, beanClass, "getFadedBackgroundFlag", "setFadedBackgroundFlag");
			properties[1].setPropertyEditorClass(getClass("com.lanvebex.catweb.base.beans.OnOffEditor"));
			BeanInitServices.setDefaultValue(properties[1], Boolean.TRUE);
			String gridLabel = ViewerLanguage.getWidgetsString("grid");
			properties[2] = new PropertyDescriptor(gridLabel, beanClass, "gridEnabled", "setGrid");
			properties[2].setPropertyEditorClass(getClass("com.lanvebex.catweb.catlet.util.VisibleChoiceEditor"));
			BeanInitServices.setDefaultValue(properties[2], Boolean.TRUE);
			String lodsLabel = ViewerLanguage.getWidgetsString("LODSupport");
			properties[3] = new PropertyDescriptor(lodsLabel, beanClass, "getLODSupport", "setLODSupport");
			properties[3].setPropertyEditorClass(getClass("com.lanvebex.catweb.base.beans.OnOffEditor"));
			BeanInitServices.setDefaultValue(properties[3], Boolean.TRUE);
			String transparencyLabel = ViewerLanguage.getWidgetsString("Transparency_Command_Title");
			properties[4] = new PropertyDescriptor(transparencyLabel, beanClass, "getTransparency", "setTransparency");
			properties[4].setPropertyEditorClass(getClass("com.lanvebex.catweb.base.beans.OnOffEditor"));
			BeanInitServices.setDefaultValue(properties[4], Boolean.FALSE);
			String conicModeLabel = ViewerLanguage.getWidgetsString("ConicMode_TITLE");
			properties[5] = new PropertyDescriptor(conicModeLabel, beanClass, "getConicViewpoint", "setConicViewpoint");
			properties[5].setPropertyEditorClass(getClass("com.lanvebex.catweb.base.beans.OnOffEditor"));
			BeanInitServices.setDefaultValue(properties[5], Boolean.TRUE);
			String axesLabel = ViewerLanguage.getWidgetsString("Axes");
			properties[6] = new PropertyDescriptor(axesLabel, beanClass, "axesNodeEnabled", "enableAxes");
			properties[6].setPropertyEditorClass(getClass("com.lanvebex.catweb.base.beans.OnOffEditor"));
			BeanInitServices.setDefaultValue(properties[6], Boolean.TRUE);
			String displayLabel = ViewerLanguage.getWidgetsString("DISPLAY_Title_Local3D");
			properties[7] = new PropertyDescriptor(displayLabel, beanClass, "getGeometryDisplayMode", "setGeometryDisplayMode");
			properties[7].setPropertyEditorClass(getClass("com.lanvebex.catweb.local3D.util.GeometryDisplayModeEditor"));
			// The default is itself a localized string taken from BaseLanguage, so its value
			// depends on the active language and has to match what the editor offers.
			BeanInitServices.setDefaultValue(properties[7], BaseLanguage.getWidgetsString("DISPLAY_Shading_With_Edges"));
			String text3DLabel = ViewerLanguage.getWidgetsString("TEXT3D");
			properties[8] = new PropertyDescriptor(text3DLabel, beanClass, "text3DEnabled", "enableText3D");
			properties[8].setPropertyEditorClass(getClass("com.lanvebex.catweb.base.beans.OnOffEditor"));
			BeanInitServices.setDefaultValue(properties[8], Boolean.TRUE);
		}
		catch(IntrospectionException e)
		{
			e.printStackTrace();
			throw new Error(e.toString());
		}
		return properties;
	}

	/**
	* Merges two array of PropertyDescriptors
	*/
	private PropertyDescriptor[] mergeArrays(PropertyDescriptor[] properties1, PropertyDescriptor[] properties2)
	{
		// Result length is the sum of both lengths; the first array's entries keep their order and
		// are followed by the second's, e.g. 2 + 9 = 11 slots for the local descriptors.
		PropertyDescriptor[] properties = new PropertyDescriptor[properties1.length + properties2.length];
		System.arraycopy(properties1, 0, properties, 0, properties1.length);
		System.arraycopy(properties2, 0, properties, properties1.length, properties2.length);
		return properties;
	}

	/**
	* Gives a custom icon for tools
	* @param iconKind only java.beans.BeanInfo.ICON_COLOR_32x32 gives an icon
	* @return the image, or null
	*/
	public Image getIcon(int iconKind)
	{
		// Only the 32x32 color kind has an icon; every other kind returns null without attempting
		// a load.
		if (iconKind != BeanInfo.ICON_COLOR_32x32) return null;
		Image img = null;
		try
		{
			img = ImageLoader.loadImagefromClassRoot( ViewerLanguage.getWidgetsString("CATlet_GIF"));
		}
		catch (Exception ex)
		{
			// A load failure is only traced, so the method returns null and the tool falls back to
			// having no icon.
			Trace.println("ERROR : can not create CATlet Icon");
		}
		return img;
	}

	/**
	* Gives a custom bean name and display name.
	*/
	public BeanDescriptor getBeanDescriptor()
	{
		String displayName = ViewerLanguage.getWidgetsString("Local3D_CATlet_Title");
		BeanDescriptor descriptor = new BeanDescriptor(beanClass);
		// The programmatic name is fixed whatever the locale, while the display name shown to
		// users is localized.
		descriptor.setName("LocalCATlet3D");
		descriptor.setDisplayName(displayName);
		return descriptor;
	}
}
