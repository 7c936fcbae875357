/*
 * Describes the search filter CATlet's bean metadata to the builder. getPropertyDescriptors adds
 * three properties to the inherited list, each with a localized display name, an editor class and
 * a default: a boolean LIKE default set to false, a max number of 200 and a max results per page
 * of 1000000. getBeanDescriptor gives the bean a fixed name and a localized title.
 */
package com.lanvebex.vpm.Search.catlet;

import com.lanvebex.catweb.base.catlet.JCATletBeanInfo;
import com.lanvebex.catweb.base.util.BeanInitServices;
import com.lanvebex.vpm.base.util.VpmLanguage;

import java.beans.BeanDescriptor;
import java.beans.EventSetDescriptor;
import java.beans.IntrospectionException;
import java.beans.PropertyDescriptor;

public class SearchFilterCATletBeanInfo extends JCATletBeanInfo
{
	/**
	 * Resolved once per instance by class name. When it is null, getPropertyDescriptors returns
	 * the inherited descriptors unchanged.
	 */
	private Class beanClass = getClass("com.lanvebex.vpm.Search.catlet.SearchFilterCATlet");

  public PropertyDescriptor[] getPropertyDescriptors() {
  	PropertyDescriptor[] pd1 = super.getPropertyDescriptors();

  	if(beanClass == null)
  		return pd1;
    try {
      PropertyDescriptor pd2[] = new PropertyDescriptor[3];

      // The getter and setter are named explicitly. If the bean class lacks either one, an
      // IntrospectionException is thrown and turned into an Error below.
      pd2[0] = new PropertyDescriptor("Is LIKE Default", beanClass, "getIsLIKEDefault", "setIsLIKEDefault");
			pd2[0].setDisplayName(VpmLanguage.VPMQueryRB.getString("like_prop"));
      pd2[0].setPropertyEditorClass(getClass("com.lanvebex.catweb.base.beans.BooleanEditor"));
      BeanInitServices.setDefaultValue(pd2[0], new Boolean("false"));

      pd2[1] = new PropertyDescriptor("Max Number", beanClass, "getMaxNumber", "setMaxNumber");
      pd2[1].setDisplayName(VpmLanguage.VPMQueryRB.getString("maxnumber_prop"));
      pd2[1].setPropertyEditorClass(getClass("com.lanvebex.catweb.base.beans.IntEditor"));
      BeanInitServices.setDefaultValue(pd2[1], new Integer(200));

      pd2[2] = new PropertyDescriptor("Max Results per Page", beanClass, "getMaxResultsPerPage", "setMaxResultsPerPage");
      pd2[2].setDisplayName(VpmLanguage.VPMQueryRB.getString("FetchResults.maxResultsPerPage_prop"));
      pd2[2].setPropertyEditorClass(getClass("com.lanvebex.catweb.base.beans.IntEditor"));
      BeanInitServices.setDefaultValue(pd2[2], new Integer(1000000));

      PropertyDescriptor pd3[];
      
      // The inherited descriptors come first and the three added ones last. For example, 4
      // inherited give 7, with the new ones at indices 4 to 6. A null or empty inherited list
      // yields just the new array.
      if(pd1 == null || pd1.length == 0) {
      	pd3 = pd2;
      }
      else {
      	pd3 = new PropertyDescriptor[pd1.length + pd2.length];
      	System.arraycopy(pd1, 0, pd3, 0, pd1.length);
      	System.arraycopy(pd2, 0, pd3, pd1.length, pd2.length);
      }
      return pd3;
    }
    catch (IntrospectionException ex)
    {
      // Only the exception text is passed on in the Error.
      throw new Error(ex.toString());
    }
  }

  public EventSetDescriptor[] getPublishedEventDescriptors() {
    return super.getPublishedEventDescriptors();
  }

  public BeanDescriptor getBeanDescriptor() {
    BeanDescriptor bd = super.getBeanDescriptor();
    // Fixed name, while the display name is localized.
    bd.setName("SearchFilterCATlet");
    bd.setDisplayName(VpmLanguage.VPMSearchRB.getString("SearchCATletTitle.Filter"));
    return bd;
  }
}
