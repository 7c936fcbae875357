/*
 * Describes the search result CATlet's bean metadata. It appends one boolean "Sort Search Results"
 * property, with a false default and the BooleanEditor, to the inherited property descriptors. It
 * also names the bean and gives it a localized title.
 */
package com.lanvebex.vpm.Search.catlet;

import com.lanvebex.catweb.base.catlet.JCATletBeanInfo;
import com.lanvebex.catweb.base.util.BeanInitServices;
import com.lanvebex.vpm.base.util.VpmLanguage;

import java.beans.BeanDescriptor;
import java.beans.EventSetDescriptor;
import java.beans.IntrospectionException;
import java.beans.PropertyDescriptor;

public class SearchResultCATletBeanInfo extends JCATletBeanInfo
{
	/**
	 * Loaded from the query resource bundle when the instance is built. It serves only as the
	 * display name of the sort property.
	 */
	public final String CATLET_TITLE = VpmLanguage.VPMQueryRB.getString("SearchResultCATletBeanInfo.SortSearchResults");
	private Class beanClass = getClass("com.lanvebex.vpm.Search.catlet.SearchResultCATlet");

  public PropertyDescriptor[] getPropertyDescriptors() {
  	PropertyDescriptor[] pd1 = super.getPropertyDescriptors();
  	
  	// If the bean class could not be resolved, the inherited list is returned without the sort
  	// property.
  	if(beanClass == null)
  		return pd1;
  	
    try {
      PropertyDescriptor[] pd2 = new PropertyDescriptor[1];

      pd2[0] = new PropertyDescriptor("Sort Search Results", beanClass, "getSortSearchResults", "setSortSearchResults");
      pd2[0].setDisplayName(CATLET_TITLE);
      pd2[0].setPropertyEditorClass(getClass("com.lanvebex.catweb.base.beans.BooleanEditor"));
      BeanInitServices.setDefaultValue(pd2[0], new Boolean("false"));

      PropertyDescriptor[] pd3;
      
      // Merge order is inherited first, then the sort property. For example, 5 inherited give 6,
      // with the sort property at index 5. Null or empty inherited yields only the sort property.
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
      // Raised when SearchResultCATlet lacks getSortSearchResults or setSortSearchResults.
      throw new Error(ex.toString());
    }
  }

  public EventSetDescriptor[] getPublishedEventDescriptors() {
    return super.getPublishedEventDescriptors();
  }

  public BeanDescriptor getBeanDescriptor() {
    BeanDescriptor bd = super.getBeanDescriptor();
    bd.setName("SearchResultCATlet");
    bd.setDisplayName(VpmLanguage.VPMSearchRB.getString("SearchCATletTitle.Result"));
    return bd;
  }
}
