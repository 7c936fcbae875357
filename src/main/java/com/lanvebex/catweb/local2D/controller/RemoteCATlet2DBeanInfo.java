package com.lanvebex.catweb.local2D.controller;

import com.lanvebex.catweb.base.catlet.CATletBeanInfo;
import com.lanvebex.catweb.base.util.BeanInitServices;
import com.lanvebex.catweb.catlet.util.ViewerLanguage;
import com.lanvebex.catweb.local2D.util.Trace;
import com.lanvebex.catweb.tools.awt.ImageLoader;

import java.awt.Color;
import java.awt.Image;
import java.beans.BeanDescriptor;
import java.beans.BeanInfo;
import java.beans.EventSetDescriptor;
import java.beans.IntrospectionException;
import java.beans.PropertyDescriptor;

/**
 * Bean info for RemoteCATlet2D: one VRD property plus four grid properties.
 */
public class RemoteCATlet2DBeanInfo extends CATletBeanInfo {

	//declare the CATlet class
	private Class beanClass = getClass("com.lanvebex.catweb.local2D.controller.RemoteCATlet2D");

	/**
	 * Creates an array of the public, advertised event EventSetDescriptors
	 */
	public EventSetDescriptor[] getPublishedEventDescriptors() {
		// no specific event so far
		return null;
	}		  
		 
	/**
	 * Creates an array of the public, advertised PropertyDescriptors
	 */
	public PropertyDescriptor[] getPropertyDescriptors()	{
		PropertyDescriptor res[];
		try
		{
		// VRD Type
		//---------
		// localized label
		String name = "VRDName";
		String default_value = ViewerLanguage.getWidgetsString(name);
		PropertyDescriptor vrdPD = new PropertyDescriptor("VRDType", beanClass,
			"getOGL", "setOGL");
		vrdPD.setDisplayName(default_value);
		Class vrdEditor = getClass("com.lanvebex.catweb.catlet.util.VRDEditor");
		vrdPD.setPropertyEditorClass(vrdEditor);
		BeanInitServices.setDefaultValue(vrdPD, Boolean.TRUE);

		// The VRD property is placed first and the grid properties follow.
		res = new PropertyDescriptor[1];
		res[0] = vrdPD;
		}
		catch(IntrospectionException e)
		{
			//Unexpected error: can not continue
			throw new Error(e.toString());
		}
		return mergeArrays(res, getGlobalPropertyDescriptors());
	}

	/**
	 * The local descriptors are the grid properties only, without the VRD property.
	 */
	public PropertyDescriptor[] getLocalPropertyDescriptors()
	{
		return getGlobalPropertyDescriptors();
	}

	private PropertyDescriptor[] getGlobalPropertyDescriptors()
	{
		// Four grid properties; the steps have no default value.
		PropertyDescriptor[] pds = new PropertyDescriptor[4];
		try
		{
			String gridVisibility = ViewerLanguage.getWidgetsString("grid");
			String gridStepX = ViewerLanguage.getWidgetsString("GRID_XSTEP");
			String gridStepY = ViewerLanguage.getWidgetsString("GRID_YSTEP");
			String gridColor = ViewerLanguage.getWidgetsString("GRID_Color");
			pds[0] = new PropertyDescriptor("Remote2DGridVisibility", this.beanClass,
				"getVisibleGrid", "setVisibleGrid");
			pds[0].setDisplayName(gridVisibility);
			Class visibleChoiceEditor = getClass("com.lanvebex.catweb.catlet.util.VisibleChoiceEditor");
			pds[0].setPropertyEditorClass( visibleChoiceEditor );
			BeanInitServices.setDefaultValue(pds[0], Boolean.TRUE);

			pds[1] = new PropertyDescriptor("Remote2DGridXStep", this.beanClass,
				"getStepX", "setStepX");
			pds[1].setDisplayName(gridStepX);
			Class gridStepEditor = getClass("com.lanvebex.catweb.catlet.util.FloatEditor");
			pds[1].setPropertyEditorClass( gridStepEditor );
			pds[2] = new PropertyDescriptor("Remote2DGridYStep", this.beanClass,
				"getStepY", "setStepY");
			pds[2].setDisplayName(gridStepY);
			pds[2].setPropertyEditorClass( gridStepEditor );
			pds[3] = new PropertyDescriptor("Remote2DGridColor", this.beanClass,
				"getGridColor", "setGridColor");
			pds[3].setDisplayName(gridColor);
			Class colorEditor = getClass("com.lanvebex.catweb.base.beans.ColorEditor");
			pds[3].setPropertyEditorClass( colorEditor );
			// The grid color defaults to the same light gray used for the local CATlet.
			BeanInitServices.setDefaultValue(pds[3], new Color(192,192,192));
		}
		catch(IntrospectionException e)
		{
			throw new Error(e.toString());
		}
		return pds;
	}		  

	private PropertyDescriptor[] mergeArrays( PropertyDescriptor[] arr1, PropertyDescriptor[] arr2 )
	{
		int length = arr1.length + arr2.length;
		PropertyDescriptor[] res = new PropertyDescriptor[length];
		System.arraycopy(arr1,0,res,0,arr1.length);
		System.arraycopy(arr2,0,res,arr1.length,arr2.length);
		return res;
	}

   /**
	* Gives an icon representing  the CATlet
	* @param iconKind : one of the BeanInfo icon kinds; only BeanInfo.ICON_COLOR_32x32 is supported
	* @return an image which is not null if the kind of icon is clearly supported.
	* @see Image
	*/
	public Image getIcon(int iconKind)
	{
		//verify the kind of image
		if ( iconKind != BeanInfo.ICON_COLOR_32x32 )
			//this bean provides one kind of icon
			return null;

		//load the image from the class root
		String iconFileName = null;
		Image image = null;
		try {
			// Only the 32x32 kind gets this far, so the 16x16 branch is never taken.
			if (iconKind == BeanInfo.ICON_COLOR_32x32) iconFileName = "Resources/I_Sheet.gif";
			else if (iconKind == BeanInfo.ICON_COLOR_16x16) iconFileName = "Resources/I_Sheet16.gif";
			image = ImageLoader.loadImagefromClassRoot(iconFileName);
		} catch (Exception e) {
			Trace.println("ERROR : can not create CATlet Icon");
			image = null;
		}
		return image;
	}			

	/**
	 * Creates a BeanDescriptor for the Object
	 */
	public BeanDescriptor getBeanDescriptor()
	{
		BeanDescriptor res;
		String title = ViewerLanguage.getWidgetsString("Remote2D_CATlet_Title");
		res = new BeanDescriptor(this.beanClass);
		res.setName("RemoteCATlet2D");
		res.setDisplayName(title);
		return res;
	}
}
