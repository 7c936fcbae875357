/*
 * Describes the 3D modeller CATlet as a JavaBean for builder tools. It lists fourteen editable
 * properties, each bound by accessor names to a class resolved from a string and paired with a
 * property editor class. It also supplies an icon lookup and a display name taken from a language
 * lookup, and publishes no events. A failure to introspect an accessor is not recovered here and
 * surfaces as an Error.
 */
package com.lanvebex.catweb.basev4.catlet;

import com.lanvebex.catweb.base.catlet.JCATletBeanInfo;
import com.lanvebex.catweb.base.util.BaseLanguage;
import com.lanvebex.catweb.basev4.util.BaseV4Language;
import com.lanvebex.catweb.tools.awt.ImageLoader;

import java.awt.Image;
import java.beans.BeanDescriptor;
import java.beans.EventSetDescriptor;
import java.beans.IntrospectionException;
import java.beans.PropertyDescriptor;

public class Modeller3DCATletBeanInfo extends JCATletBeanInfo
{

	public Modeller3DCATletBeanInfo()
	{
		super();
	}

	/**
	 * Builds a fresh descriptor array on every call. Each PropertyDescriptor finds the named
	 * getter and setter on the modeller class by reflection. Its constructor throws
	 * IntrospectionException when either one is missing, so renaming an accessor in the CATlet
	 * breaks this method at run time rather than at compile time.
	 */
	public PropertyDescriptor[] getPropertyDescriptors()
	{
		PropertyDescriptor pd[] = null;
		String fct_name = null;
		// Resolved by name through the inherited getClass helper rather than a class literal;
		// every descriptor below is bound to this class.
		Class modeller3DCATletClass = getClass("com.lanvebex.catweb.basev4.catlet.Modeller3DCATlet");
		try
		{
			PropertyDescriptor DPImageSize = null;
			PropertyDescriptor DPBackground = null;
			PropertyDescriptor DPShow = null;
			PropertyDescriptor DPDithering = null;
			PropertyDescriptor DPFlatShading = null;
			PropertyDescriptor DPEdgeMode = null;
			PropertyDescriptor DPReferencePlane = null;
			PropertyDescriptor DPSceneBackgroundColor = null;
			PropertyDescriptor DPVersion = null;
			PropertyDescriptor DPModelsDialogState = null;
			PropertyDescriptor DPHighlight = null;
			PropertyDescriptor DPWireframeGen = null;
			PropertyDescriptor DPMeshMode = null;
			PropertyDescriptor DPClashSag = null;
			// The string returned for the key is passed as the property name itself, not only as a
			// display label.
			fct_name = BaseV4Language.getWidgetsString("Image_Size");
			DPImageSize = new PropertyDescriptor(fct_name, modeller3DCATletClass, "getImageSize", "setImageSize");
			Class PECIS = getClass("com.lanvebex.catweb.basev4.beans.ImageSizeEditor");
			// setPropertyEditorClass tells a builder tool which editor class to instantiate for
			// this property instead of a default one.
			DPImageSize.setPropertyEditorClass(PECIS);

			fct_name = BaseLanguage.getWidgetsString("Property_Background");
			DPBackground = new PropertyDescriptor(fct_name, modeller3DCATletClass, "getBackground", "setBackground");
			Class PEIC = getClass("com.lanvebex.catweb.base.beans.ColorEditor");
			DPBackground.setPropertyEditorClass(PEIC);

			fct_name = BaseV4Language.getWidgetsString("HRD");
			DPShow = new PropertyDescriptor(fct_name, modeller3DCATletClass, "isHRDMode", "setHRDMode");
			Class PESHW = getClass("com.lanvebex.catweb.base.beans.OnOffEditor");
			// The on/off editor is attached here and to the dithering, flat shading, edge mode,
			// highlight, wireframe and mesh mode properties.
			DPShow.setPropertyEditorClass(PESHW);

			fct_name = BaseV4Language.getWidgetsString("Dithering");
			DPDithering = new PropertyDescriptor(fct_name, modeller3DCATletClass, "getDithering", "setDithering");
			Class PEDS = getClass("com.lanvebex.catweb.base.beans.OnOffEditor");
			DPDithering.setPropertyEditorClass(PEDS);
			fct_name = BaseV4Language.getWidgetsString("FlatShading");
			DPFlatShading = new PropertyDescriptor(fct_name, modeller3DCATletClass, "isFlatShading", "setFlatShading");
			Class PEFS = getClass("com.lanvebex.catweb.base.beans.OnOffEditor");
			DPFlatShading.setPropertyEditorClass(PEFS);

			fct_name = BaseV4Language.getWidgetsString("EdgeMode");
			DPEdgeMode = new PropertyDescriptor(fct_name, modeller3DCATletClass, "isEdgeMode", "setEdgeMode");
			Class PEEM = getClass("com.lanvebex.catweb.base.beans.OnOffEditor");
			DPEdgeMode.setPropertyEditorClass(PEEM);

			fct_name = BaseV4Language.getWidgetsString("Reference_Plane"); //$NON-NLS-1$
			DPReferencePlane = new PropertyDescriptor(fct_name, modeller3DCATletClass, "getReferencePlane", "setReferencePlane");
			Class PEREFP = getClass("com.lanvebex.catweb.basev4.beans.ReferencePlaneEditor");
			DPReferencePlane.setPropertyEditorClass(PEREFP);

			fct_name = BaseV4Language.getWidgetsString("Scene_Background");
			DPSceneBackgroundColor = new PropertyDescriptor(fct_name, modeller3DCATletClass, "getSceneBackgroundColor", "setSceneBackgroundColor");
			// PEIC is reassigned to the same colour editor class that is used for the component
			// background.
			PEIC = getClass("com.lanvebex.catweb.base.beans.ColorEditor");
			DPSceneBackgroundColor.setPropertyEditorClass(PEIC);

			fct_name = BaseLanguage.getWidgetsString("Property_Version");
			// A null setter name makes the version read-only: the integer editor can show the
			// value, but the descriptor offers no way to write it back.
			DPVersion = new PropertyDescriptor(fct_name, modeller3DCATletClass, "getVersion", null);
			Class PF = getClass("com.lanvebex.catweb.base.beans.IntegerEditor");
			DPVersion.setPropertyEditorClass(PF);

			fct_name = BaseV4Language.getWidgetsString("List_Model_Title");
			DPModelsDialogState = new PropertyDescriptor(fct_name, modeller3DCATletClass, "getModelsDialogState", "setModelsDialogState");
			Class EMODELPANEL = getClass("com.lanvebex.catweb.basev4.beans.ModelPanelEditor");
			DPModelsDialogState.setPropertyEditorClass(EMODELPANEL);

			fct_name = BaseV4Language.getWidgetsString("Highlight");
			DPHighlight = new PropertyDescriptor(fct_name, modeller3DCATletClass, "isHighlightOn", "setHighlightOn");
			Class PEHIG = getClass("com.lanvebex.catweb.base.beans.OnOffEditor");
			DPHighlight.setPropertyEditorClass(PEHIG);

			fct_name = BaseV4Language.getWidgetsString("WireframeGen");
			DPWireframeGen = new PropertyDescriptor(fct_name, modeller3DCATletClass, "getWireframe", "setWireframe");
			Class PEWIR = getClass("com.lanvebex.catweb.base.beans.OnOffEditor");
			DPWireframeGen.setPropertyEditorClass(PEWIR);

			fct_name = BaseV4Language.getWidgetsString("ClashSag");
			DPClashSag = new PropertyDescriptor(fct_name, modeller3DCATletClass, "getClashSag", "setClashSag");
			Class PECLASHSAG = getClass("com.lanvebex.catweb.basev4.beans.ClashSagEditor");
			DPClashSag.setPropertyEditorClass(PECLASHSAG);

			fct_name = BaseV4Language.getWidgetsString("MeshMode");
			DPMeshMode = new PropertyDescriptor(fct_name, modeller3DCATletClass, "isMeshMode", "setMeshMode");
			Class PEMESH = getClass("com.lanvebex.catweb.base.beans.OnOffEditor");
			DPMeshMode.setPropertyEditorClass(PEMESH);

			// The order of this array, not the order of construction above, is the order tools
			// receive. The models dialog state moves to third place, and the HRD toggle comes
			// after mesh mode.
			pd = new PropertyDescriptor[14];
			pd[0] = DPImageSize;
			pd[1] = DPBackground;
			pd[2] = DPModelsDialogState;
			pd[3] = DPDithering;
			pd[4] = DPFlatShading;
			pd[5] = DPEdgeMode;
			pd[6] = DPMeshMode;
			pd[7] = DPShow;
			pd[8] = DPReferencePlane;
			pd[9] = DPSceneBackgroundColor;
			pd[10] = DPVersion;
			pd[11] = DPHighlight;
			pd[12] = DPWireframeGen;
			pd[13] = DPClashSag;
		}
		catch (IntrospectionException e)
		{
			// A missing accessor is treated as a programming error: the checked exception is
			// rethrown as an unchecked Error that carries only its message text.
			throw new Error(e.toString());
		}
		return pd;
	}

	/**
	 * Get the Event descriptors.
	 */
	public EventSetDescriptor[] getPublishedEventDescriptors()
	{
		return null;
	}

	public java.awt.Image getIcon(int iconKind)
	{
		java.awt.Image img = null;
		// Only the 32x32 and 16x16 colour kinds have images; any other kind, including the
		// monochrome ones, returns null.
		if (iconKind == java.beans.BeanInfo.ICON_COLOR_32x32)
		{
			img = ImageLoader.loadImagefromClassRoot("Resources/I_Lite3D.gif");
		}
		if (iconKind == java.beans.BeanInfo.ICON_COLOR_16x16)
		{
			img = ImageLoader.loadImagefromClassRoot("Resources/I_Lite3D16.gif");
		}
		return img;
	}

	public BeanDescriptor getBeanDescriptor()
	{
		String beanLabel= null;
		beanLabel= BaseV4Language.getWidgetsString("Modeller3D_CATlet_Title");
		// Starts from the inherited descriptor and only replaces its display name with the title
		// from the language lookup.
		BeanDescriptor BD = super.getBeanDescriptor();
		BD.setDisplayName(beanLabel);
		return BD;
	}

}
