package com.lanvebex.catweb.analyse;

import com.lanvebex.catweb.analyse.tools.StringTools;
import com.lanvebex.catweb.base.catlet.command.CommandBeanInfo;
import com.lanvebex.catweb.base.util.BeanInitServices;
import com.lanvebex.catweb.tools.awt.ImageLoader;

import java.awt.Color;
import java.awt.Image;
import java.beans.BeanDescriptor;
import java.beans.EventSetDescriptor;
import java.beans.IntrospectionException;
import java.beans.PropertyDescriptor;
import java.util.Vector;

/**
 * <BR> 
 * <CODE> AnalyseCommandBeanInfo </CODE> object.
 * <P> Allows to access to the properties of the <CODE>  AnalyseCommand </CODE> object. 
 */
public class AnalyseCommandBeanInfo extends CommandBeanInfo {

	/**
	 * Resolved by name at construction and used as the bean class in every descriptor below.
	 */
	private Class beanClass = null;
	// Class AnalyseCommand
	public AnalyseCommandBeanInfo() {
    	beanClass = getClass("com.lanvebex.catweb.analyse.AnalyseCommand");
	}
	/*****************************************************************/	
	// methods 
	/*****************************************************************/	
	/**
	* <CODE>getPublishedEventDescriptors</CODE> method : Gets the event able to be 
	* published by the bean. It depends on the RegisteringListener interface.
	* @return The event descriptor object.
	*/

	public EventSetDescriptor[] getPublishedEventDescriptors()
	  {
    	try
	 	{
			// The add and remove method names given below must match the public methods of
			// AnalyseCommand or introspection fails.
			Class eventlistenerType = getClass("com.lanvebex.catweb.catlet.annot.RegisteringListener");
			String[] eventListenerMethodNames = {"registerPerformed"};
			EventSetDescriptor ed = new EventSetDescriptor(beanClass,
 											"RegisterResults",
 	  										eventlistenerType,
 	  	  									eventListenerMethodNames,
  	  	  									"addRegisterListener",
 				  							"removeRegisterListener"); 
			ed.setDisplayName("RegisteringListener");									  							
  	 		return new EventSetDescriptor[] { ed };
  	 	}
  	 	catch (IntrospectionException exc)
  	 	{
  	   			// An introspection failure is turned into an Error, so callers cannot handle it as
  	   			// a checked exception.
  	   			throw new Error(exc.toString());
   		}
	  }	
	/**
	* <CODE>getPropertyDescriptors</CODE> method :
	* <P> Gets the properties able to be edited by the bean. <BR>
	* <P> Properties are :
	* <OL>
	* <LI> The default color for object creation in 3D, </LI>
	* <LI> The display of trailing zero of number,      </LI>
	* <LI> The limit between exponential representation and natural representation when
	*      the number is greater than 10,               </LI>
	* <LI> The limit between exponential representation and natural representation when
	*      the number is lower than 10^(-2),            </LI>
	* <LI> The limit between exponential representation and natural representation when
	*      the number is has numbers with a 
	*      decimal value equals or greater,             </LI>
	* <LI> The limit between exponential representation and natural representation when
	*      the number is has numbers with a 
	*      decimal value equals or lower.               </LI>
	* </OL>
	* @return The properties descriptor object.
	*/

	public PropertyDescriptor[] getPropertyDescriptors() {
			
		try {	
			// **********************************************
			// 1- Default Feature Color
			// **********************************************								
			String displayedString = StringTools.WidgetString("Default_Creation_Color");
				// The getter and setter names are resolved by reflection; renaming the methods in
				// AnalyseCommand breaks this descriptor.
				PropertyDescriptor propertyAnalInfo = new PropertyDescriptor(	"AnalyseCreationColor" , 
												 beanClass,
												 "getDefaultCreationColor",
												 "setDefaultCreationColor");
			propertyAnalInfo.setDisplayName(displayedString);
			propertyAnalInfo.setPropertyEditorClass(getClass("com.lanvebex.catweb.base.beans.ColorEditor"));
			BeanInitServices.setDefaultValue(propertyAnalInfo, Color.white);
			// **********************************************
			// 2- Display of trailing zero
			// **********************************************								
			displayedString = StringTools.WidgetString("TraillingDisplay");
				PropertyDescriptor propertyTrailingDis = new PropertyDescriptor(	"AnalyseTrailingDisplay" , 
											 beanClass,
											 "getDefaultTraillingDisplay",
											 "setDefaultTraillingDisplay");
			propertyTrailingDis.setDisplayName(displayedString);
			propertyTrailingDis.setPropertyEditorClass(getClass("com.lanvebex.catweb.base.beans.BooleanEditor"));
			BeanInitServices.setDefaultValue(propertyTrailingDis, Boolean.FALSE);
			// **********************************************
			// 3- Limit for exponential representation
			// ********************************************** 
			//   a) number greater than 10
			//   b) number lower than 10^(-2)
			//   c) number have a decimal value equals or greater than
			//   d) number have a decimal value equals or lower than
			// **********************************************								
			displayedString = StringTools.WidgetString("ExpGreater");
				PropertyDescriptor propertyExpGInfo = new PropertyDescriptor(	"AnalyseExpGreater" , 
												 beanClass,
												 "getDefaultExponentialGreater",
												 "setDefaultExponentialGreater");
			propertyExpGInfo.setDisplayName(displayedString);
			// The range editors exchange the [value, min, max] form that the getter returns as a
			// string and the setter parses.
			propertyExpGInfo.setPropertyEditorClass(getClass("com.lanvebex.catweb.catlet.util.ByteBoundsEditor"));
			Vector initVal = new Vector(3);
			initVal.addElement(new Integer(6));
			initVal.addElement(new Integer(0)); 
			initVal.addElement(new Integer(Integer.MAX_VALUE));
			BeanInitServices.setDefaultValue(propertyExpGInfo, initVal);
				// b) 	
			displayedString = StringTools.WidgetString("ExpLower");
				PropertyDescriptor propertyExpLInfo = new PropertyDescriptor(	"AnalyseExpLower" , 
											beanClass,
											"getDefaultExponentialLower",
											"setDefaultExponentialLower");
			propertyExpLInfo.setDisplayName(displayedString);
			propertyExpLInfo.setPropertyEditorClass(getClass("com.lanvebex.catweb.catlet.util.ByteBoundsEditor"));
			// Reuses the same vector as the greater limit, so both exponent properties start at
			// [6, 0, Integer.MAX_VALUE].
			BeanInitServices.setDefaultValue(propertyExpLInfo, initVal);
				// c)
			displayedString = StringTools.WidgetString("DecimalRW");
				PropertyDescriptor propertyDecRWInfo = new PropertyDescriptor("AnalyseDecimalRW" , 
											beanClass,
											"getDefaultDecimalRW",
											"setDefaultDecimalRW");
			propertyDecRWInfo.setDisplayName(displayedString);
			propertyDecRWInfo.setPropertyEditorClass(getClass("com.lanvebex.catweb.catlet.util.ByteBoundsEditor"));
			// A new vector is created, so changes here do not affect the one shared by the two
			// exponent properties.
			initVal = new Vector(3);			
			initVal.addElement(new Integer(3));
			initVal.addElement(new Integer(0));
			// The declared maximum is 16, while the setter accepts values up to 18.
			initVal.addElement(new Integer(16));			
			BeanInitServices.setDefaultValue(propertyDecRWInfo, initVal);
				// d)
			displayedString = StringTools.WidgetString("DecimalRO");
				// The property name ends in the digit zero, unlike the method names, which end in
				// the letter O.
				PropertyDescriptor propertyDecROInfo = new PropertyDescriptor("AnalyseDecimalR0" , 
											beanClass,
											"getDefaultDecimalRO",
											"setDefaultDecimalRO");
			propertyDecROInfo.setDisplayName(displayedString);
			propertyDecROInfo.setPropertyEditorClass(getClass("com.lanvebex.catweb.catlet.util.ByteBoundsEditor"));		
			// Shares the vector of DecimalRW, so both decimal properties start at [3, 0, 16].
			BeanInitServices.setDefaultValue(propertyDecROInfo, initVal);
			return new PropertyDescriptor[] {	propertyAnalInfo, 
												propertyTrailingDis,
												propertyExpGInfo,
												propertyExpLInfo,
												propertyDecRWInfo,
												propertyDecROInfo};			
		}
			catch (IntrospectionException exc) { 
				throw new Error(exc.toString());
		}
	}

	/**
	* <CODE>getBeanDescriptor</CODE> method : Gets the descriptor of the bean
	* @return the bean descriptor object.
	*/
	
	public BeanDescriptor getBeanDescriptor() {
   		String name = StringTools.WidgetString("Analyse_Command_Title"),
     	beanDisplayString = name;
  		BeanDescriptor bd = new BeanDescriptor(beanClass);
  		bd.setName("AnalyseCommand");
  		bd.setDisplayName(beanDisplayString);
  		return bd;
	}
	
	/**
	* <CODE>getIcons</CODE> method : Gets the icon associated to the bean
	* @return the bean icons object.
	*/
	
	public Image[] getIcons(int iconKind) {
		
		// Only the 30x30 color kind has icons; every other kind gets null.
		if (iconKind == CommandBeanInfo.ICON_COLOR_30x30) {
			
			Image normalImg =
					ImageLoader.loadImagefromClassRoot("Resources/I_analyse.gif");
			Image activeImg =
					ImageLoader.loadImagefromClassRoot("Resources/IF_analyse.gif");

			// Index 0 is the normal image and index 1 the active one.
			Image[] result = { normalImg, activeImg };
			
			return result;
		}
		else
			
			return null;
	}


	/**
	* <CODE>getIcon</CODE> method : Gets the icon associated to the bean
	* @return The bean icon object.
	* @see getIcons
	*/

	public Image getIcon(int iconKind) {
		Image[] icons = getIcons(iconKind);
		return (icons == null) ? null : icons[0];
	}

}
