/*
 * Supplies JavaBeans metadata for the search catlet class. It adds one integer property for the
 * maximum number of pasted rows to the inherited property descriptors, and it gives the bean a
 * localized display name. Every icon request returns the same resource image. Names and labels
 * come from the VPM resource bundles, so the property name and display name are whatever text the
 * bundles hold.
 */
package com.lanvebex.vpm.searchApp.catlet;

import com.lanvebex.catweb.base.catlet.JCATletBeanInfo;
import com.lanvebex.catweb.tools.awt.ImageLoader;
import com.lanvebex.vpm.base.util.VpmLanguage;

import java.awt.Image;
import java.beans.BeanDescriptor;
import java.beans.BeanInfo;
import java.beans.EventSetDescriptor;
import java.beans.IntrospectionException;
import java.beans.PropertyDescriptor;

public class JSearchCatletBeanInfo extends JCATletBeanInfo
{

  private Class beanClass = getClass("com.lanvebex.vpm.searchApp.catlet.JSearchCatlet");

  public PropertyDescriptor[] getPropertyDescriptors()
  {
    // The class is looked up again on every call rather than relying only on the field
    // initializer.
    beanClass = getClass("com.lanvebex.vpm.searchApp.catlet.JSearchCatlet");

    PropertyDescriptor[] result = super.getPropertyDescriptors();
    
    // Without the bean class no extra descriptor can be built, so the inherited descriptors are
    // returned unchanged.
    if (beanClass == null)
    {
      System.out.println(" The bean class is empty ");
      return result;
    }

    try
    {
      PropertyDescriptor[] searchResult = new PropertyDescriptor[1];
     
      // The localized text serves as the property name, and the getter and setter names are given
      // explicitly; if either method is missing on the bean class, the constructor throws
      // IntrospectionException.
      searchResult[0] = new PropertyDescriptor(VpmLanguage.VPMQueryRB.getString("maxnumber_paste"), beanClass, "getMaxRowsPaste", "setMaxRowsPaste");
      searchResult[0].setDisplayName(VpmLanguage.VPMQueryRB.getString("maxnumber_paste"));
      searchResult[0].setPropertyEditorClass(getClass("com.lanvebex.catweb.base.beans.IntEditor"));

      PropertyDescriptor[] totalresult = null;
      // For example, three inherited descriptors give an array of four, with the new property at
      // index 3; a null or empty inherited array yields only the new descriptor.
      if (result != null && result.length != 0)
      {
        totalresult = new PropertyDescriptor[result.length + searchResult.length];
        System.arraycopy(result, 0, totalresult, 0, result.length);
        System.arraycopy(searchResult, 0, totalresult, result.length, searchResult.length);
      }
      else
        totalresult = searchResult;

      return totalresult;
    }
    catch (IntrospectionException e)
    {
      // An introspection failure is rethrown as an unchecked Error carrying only the message text.
      throw new Error(e.toString());
    }
  }
  
  public EventSetDescriptor[] getPublishedEventDescriptors()
  {
    return super.getPublishedEventDescriptors();
  }

  public java.beans.BeanDescriptor getBeanDescriptor()
  {
    BeanDescriptor result = super.getBeanDescriptor();
    result.setDisplayName(VpmLanguage.VPMSearchRB.getString("SearchCATletTitle.MainTitle"));
    return result;
  }

  /**
   * Modify icon in toolbars and menubars.
   */
  public java.awt.Image getIcon(int iconType)
  {
    Image image = null;
    // Both branches load the same resource, so every icon type yields one image.
    if (iconType == BeanInfo.ICON_COLOR_32x32 )
    {
      image = ImageLoader.loadImagefromClassRoot("Resources/I_Find");
    }
    else
    {
      image = ImageLoader.loadImagefromClassRoot("Resources/I_Find");
    }
    ImageLoader.waitForImage(image);
    return image;
  }
}
