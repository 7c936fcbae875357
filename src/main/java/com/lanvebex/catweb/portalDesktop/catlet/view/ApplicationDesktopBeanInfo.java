/*
 * Describes the ApplicationDesktop bean to JavaBeans introspection. The constructor resolves the
 * bean and customizer classes by name; getPropertyDescriptors builds one descriptor per option,
 * each named by a localized label, bound to an accessor pair by method name and usually given a
 * property editor class; getBeanDescriptor pairs the bean with its customizer. Two options are
 * conditional: a trim option only when the FilePrefix parameter is "VPM" and an auto-populate
 * option only when a server flag is active. A missing class or accessor name ends in an Error
 * rather than a partial result.
 */
package com.lanvebex.catweb.portalDesktop.catlet.view;

import com.lanvebex.catweb.base.util.BeanInitServices;
import com.lanvebex.catweb.base.util.CommonSupport;
import com.lanvebex.catweb.base.util.ENOVServerFlagsValue;
import com.lanvebex.catweb.portalDesktop.catlet.util.DSWebtopLanguage;

import java.beans.BeanDescriptor;

/**
 * Beaninfo class for ApplicationDesktop.
 * 
 */

public class ApplicationDesktopBeanInfo extends java.beans.SimpleBeanInfo 
{

	// =============================================================================
	// Initialization
	// =============================================================================

	private Class beanClass = null;
	/**
	 * Both classes are resolved once in the constructor and reused by every descriptor built
	 * afterwards.
	 */
	private Class customizerClass = null;

	/**
	 * Constructor
	 */
	public ApplicationDesktopBeanInfo ()
	{
		// getClass turns a missing class into NoClassDefFoundError, so constructing this BeanInfo
		// fails outright if either class is absent.
		beanClass = getClass("com.lanvebex.catweb.portalDesktop.catlet.view.ApplicationDesktop");
		customizerClass = getClass("com.lanvebex.catweb.portalDesktop.catlet.ApplicationPropertyCustomizer");
	}


	// =============================================================================
	// java.beans.SimpleBeanInfo interface implementation
	// =============================================================================
	/**
	 * Retrieves the descriptors of the bean properties.
	 */
	public java.beans.PropertyDescriptor[] getPropertyDescriptors() 
	{
		// Each descriptor starts null so the conditional ones can be filtered out by withoutNulls
		// when their condition is not met.
		java.beans.PropertyDescriptor pd1 = null;
		java.beans.PropertyDescriptor pd2 = null;
		java.beans.PropertyDescriptor pd3 = null;
		java.beans.PropertyDescriptor pd4 = null;
		java.beans.PropertyDescriptor pd5 = null;
		java.beans.PropertyDescriptor pd6 = null;
		java.beans.PropertyDescriptor pd7 = null;
		java.beans.PropertyDescriptor pd8 = null;
		java.beans.PropertyDescriptor pd9 = null;
		java.beans.PropertyDescriptor pd10 = null;
		java.beans.PropertyDescriptor pd11 = null;
		java.beans.PropertyDescriptor pd12 = null;
		java.beans.PropertyDescriptor trimAttribute = null;  
		java.beans.PropertyDescriptor autopopulateAttribute = null;
  
		// The property names shown to the user are the localized strings, while the accessor names
		// passed to each constructor must match methods on the bean class exactly or an
		// IntrospectionException is thrown.
		String sViews = DSWebtopLanguage.getWidgetsString("Application_Views");
		String sLayout = DSWebtopLanguage.getWidgetsString("Application_Layout");
		String sSound = DSWebtopLanguage.getWidgetsString("Application_Sound");
		try
		{	    	  	    
	      // views
	      pd1 = new java.beans.PropertyDescriptor(sViews, beanClass, "isOneView", "setOneView");
	      pd1.setPropertyEditorClass(getClass("com.lanvebex.catweb.portalDesktop.catlet.beans.ViewsEditor"));
	    
	      // Layout
	      pd2 = new java.beans.PropertyDescriptor(sLayout, beanClass, "isLayoutVertical", "setLayoutVertical");
	      pd2.setPropertyEditorClass(getClass("com.lanvebex.catweb.portalDesktop.catlet.beans.LayoutViewEditor"));

	      // Sound
	      pd3 = new java.beans.PropertyDescriptor(sSound, beanClass, "isSoundOn", "setSoundState");
	      pd3.setPropertyEditorClass(getClass("com.lanvebex.catweb.base.beans.OnOffEditor"));
	      
	      // Home URL
	      pd4 = new java.beans.PropertyDescriptor(DSWebtopLanguage.getWidgetsString("Application_Home_URL"), beanClass, "getHomeURL", "setHomeURL");
	         
	      // Start with home
	      pd5 = new java.beans.PropertyDescriptor(DSWebtopLanguage.getWidgetsString ("Application_Start_With_Home") , beanClass, "isStartWithHome", "setStartWithHome");
	      pd5.setPropertyEditorClass(getClass("com.lanvebex.catweb.base.beans.OnOffEditor"));

	      // Default unit
	      pd6 = new java.beans.PropertyDescriptor(DSWebtopLanguage.getWidgetsString("Application_Unit_distances"), beanClass, "getDefaultDistanceUnit", "setDefaultDistanceUnit");
	      pd6.setPropertyEditorClass(getClass("com.lanvebex.catweb.base.beans.DistanceUnitEditor"));
	      
	      // Default date format	
	      pd7 = new java.beans.PropertyDescriptor(DSWebtopLanguage.getWidgetsString("Application_DateFormat_styles"), beanClass, "getDefaultDateFormatStyle", "setDefaultDateFormatStyle");
	      pd7.setPropertyEditorClass(getClass("com.lanvebex.catweb.base.beans.DateFormatStyleEditor"));
	      
	      // context info
	      pd8 = new java.beans.PropertyDescriptor(DSWebtopLanguage.getWidgetsString("Application_Context_Info"), beanClass, "getContextInfo", null);
	      pd8.setPropertyEditorClass(getClass("com.lanvebex.catweb.portalDesktop.beans.InfoContextEditor"));

	      // proxy settings
	      pd9 = new java.beans.PropertyDescriptor(DSWebtopLanguage.getWidgetsString ("Application_Proxy_Config"), beanClass, "getProxyConfiguration", "setProxyConfiguration");
	      pd9.setPropertyEditorClass(getClass("com.lanvebex.catweb.portalDesktop.beans.ProxyConfigurationEditor"));
	      
	      // ApplicationArea EBrowser field
	      pd10 = new java.beans.PropertyDescriptor(DSWebtopLanguage.getWidgetsString("Application_EBrowser"), beanClass, "getEBrowser" , "setEBrowser");
	      pd10.setPropertyEditorClass(getClass("com.lanvebex.catweb.base.beans.EBrowserEditor"));
	      
	      // ApplicationDesktop Application Option attribute "Show Approved Document(s)"
	      pd11 = new java.beans.PropertyDescriptor(DSWebtopLanguage.getWidgetsString("ShowApprovedDoc"), beanClass, "getShowApprovedDoc" , "setShowApprovedDoc");
	      pd11.setPropertyEditorClass(getClass("com.lanvebex.catweb.base.beans.BooleanEditor"));
	      // BeanInitServices records a false default for the option.
	      BeanInitServices.setDefaultValue(pd11, new Boolean("false"));
	      
	      // ApplicationDesktop Application Option attribute "App Doc Font Color"
	      pd12 = new java.beans.PropertyDescriptor(DSWebtopLanguage.getWidgetsString("AppDocFontColor"), beanClass, "getAppDocFontColor" , "setAppDocFontColor");
	      pd12.setPropertyEditorClass(getClass("com.lanvebex.catweb.base.beans.ColorEditor"));

	      // ApplicationDesktop Application Option attribute "Trim Prefix, Extension"
	      String prefix = CommonSupport.getParameter("FilePrefix");
	      // The null check keeps a missing parameter from throwing; any value other than exactly
	      // "VPM" leaves trimAttribute null.
	      if (prefix != null && prefix.equals("VPM"))
	      {
		  	 
	      	 trimAttribute = new java.beans.PropertyDescriptor(DSWebtopLanguage.getWidgetsString("TrimAttribute.Label"), beanClass, "getTrimAttribute" , "setTrimAttribute");
	    	  trimAttribute.setPropertyEditorClass(getClass("com.lanvebex.catweb.base.beans.BooleanEditor"));
	    	  BeanInitServices.setDefaultValue(trimAttribute, new Boolean("false"));
	      }
	      
	     //'Auto-populate Search Criteria' property is shown only if ENOVServerFlagsValue.isCreateAttributefilterFlagActive() returns true 
	     if (ENOVServerFlagsValue.isCreateAttributefilterFlagActive())
	     {
	    	 autopopulateAttribute = new java.beans.PropertyDescriptor(DSWebtopLanguage.getWidgetsString("AutoPopulateSearchCriteria"), beanClass, "getAutopopulateSearch" , "setAutopopulateSearch");
	    	 autopopulateAttribute.setPropertyEditorClass(getClass("com.lanvebex.catweb.base.beans.BooleanEditor"));
	    	 BeanInitServices.setDefaultValue(autopopulateAttribute, new Boolean("false"));
	     }
	     	     
		}
		catch(java.beans.IntrospectionException ex)
		{
			// Any introspection failure is logged and rethrown as an Error, so the caller never
			// receives a partial descriptor list.
			ex.printStackTrace ();
			throw new Error(ex.toString());
		}

		// With the flag on and FilePrefix not "VPM", the fourteen slots hold a null trimAttribute
		// and withoutNulls returns thirteen descriptors in the order listed.
		if (ENOVServerFlagsValue.isCreateAttributefilterFlagActive())
		{
		// Up to fourteen entries; the last two are left out when not built for FilePrefix and the server flag.
		return withoutNulls(new java.beans.PropertyDescriptor[] { pd1, pd2, pd3, pd4, pd5, pd6, pd7, pd8, pd9, pd10, pd11, pd12 , trimAttribute , autopopulateAttribute });
		}
		
		// trimAttribute stays null unless FilePrefix is "VPM", so it is left out of the array in that
		// case.
		return withoutNulls(new java.beans.PropertyDescriptor[] { pd1, pd2, pd3, pd4, pd5, pd6, pd7, pd8, pd9, pd10, pd11, pd12 , trimAttribute});
	}

	/**
	 * Retrieves the descriptor of the bean
	 */
	public java.beans.BeanDescriptor getBeanDescriptor() 
	{
		// Ties the bean to ApplicationPropertyCustomizer so builder tools can open that customizer
		// for it.
		return new BeanDescriptor (beanClass, customizerClass);
	}


	// =============================================================================
	// Utiliy functions
	// =============================================================================

	/**
	* Returns a class from its name.
	*/
	private Class getClass(String p_ClassName)
	{
		try
		{
			// Uses the class loader of this BeanInfo class to find the named class.
			return Class.forName(p_ClassName);
		}
		catch(ClassNotFoundException ex)
		{
			// Rethrows the checked exception as an unchecked error so callers need no handling and
			// a missing class fails immediately.
			throw new NoClassDefFoundError(ex.getMessage());
		}
	}

	/**
	* Returns the given descriptors without null entries.
	*/
	private java.beans.PropertyDescriptor[] withoutNulls(java.beans.PropertyDescriptor[] p_Descriptors)
	{
		java.util.ArrayList list = new java.util.ArrayList();
		// Order is preserved, so the editor shows properties in the order the array was built.
		for (int i = 0; i < p_Descriptors.length; i++)
		{
			if (p_Descriptors[i] != null)
				list.add(p_Descriptors[i]);
		}
		// Passing a correctly sized typed array yields a PropertyDescriptor array; all-null input
		// gives an empty array.
		return (java.beans.PropertyDescriptor[]) list.toArray(new java.beans.PropertyDescriptor[list.size()]);
	}
}
