/*
 * Describes BookmarkTreeCATlet to JavaBeans introspection. It publishes two event sets: PortalURL,
 * whose listener has one method, and Files, whose listener has three. It also appends a "Webtree
 * Font" property to the inherited descriptors and sets the display title. The bean class is
 * resolved by name in the constructor, and the descriptor methods build on that.
 */
package com.lanvebex.catweb.bookmarktree;

import com.lanvebex.catweb.base.catlet.CATletBeanInfo;
import com.lanvebex.catweb.base.util.BaseLanguage;
import com.lanvebex.catweb.base.util.BeanInitServices;

import java.awt.Font;
import java.beans.BeanDescriptor;
import java.beans.EventSetDescriptor;
import java.beans.IntrospectionException;
import java.beans.PropertyDescriptor;

public class BookmarkTreeCATletBeanInfo extends CATletBeanInfo {
  private Class beanClass;

  public BookmarkTreeCATletBeanInfo() {
    this.beanClass = getClass("com.lanvebex.catweb.bookmarktree.BookmarkTreeCATlet");
  }

  public EventSetDescriptor[] getPublishedEventDescriptors() {
    try {
            String[] myPortalURLNames = { "portalURLSelected" };
            String[] myFilesNames = { "filesSelected", "filesUnselected", "filesOpened" };          
            Class pportalURLListener = getClass("com.lanvebex.catweb.base.net.url.event.PortalURLListener");
            Class pfilesListener = getClass("com.lanvebex.catweb.base.event.FilesListener");
            // The add and remove method names given here must exist on the bean class, or an
            // IntrospectionException is raised and rethrown as an Error.
            EventSetDescriptor myPortalURLSelected = new EventSetDescriptor(this.beanClass, "PortalURL", pportalURLListener, myPortalURLNames, "addPortalURLListener", "removePortalURLListener");
            myPortalURLSelected.setDisplayName("PortalURL Selected");  
      EventSetDescriptor myFilesSelected = new EventSetDescriptor(this.beanClass, "Files", pfilesListener, myFilesNames, "addFilesListener", "removeFilesListener");
      myFilesSelected.setDisplayName("Files Selected");      
            return new EventSetDescriptor[] { myPortalURLSelected , myFilesSelected};
    }
    catch (IntrospectionException ie) {
            throw new Error(ie.toString());
        }
  }

  public PropertyDescriptor[] getPropertyDescriptors() {
        PropertyDescriptor[] pds = super.getPropertyDescriptors();
        // Without a resolved bean class, only the inherited descriptors are returned.
        if (this.beanClass == null) {
          return pds;
        }

        PropertyDescriptor[] bkpds = null;
        try {
          bkpds = new PropertyDescriptor[1];
          // The getter and setter are named explicitly because the property name "Webtree Font"
          // does not follow the bean naming pattern.
          bkpds[0] = new PropertyDescriptor("Webtree Font", this.beanClass, "getBookmarkTreeFont", "setBookmarkTreeFont");
          bkpds[0].setPropertyEditorClass(getClass("com.lanvebex.catweb.bookmarktree.SizeFixedWidthFontEditor"));
          bkpds[0].setDisplayName(BookmarktreeLanguage.getWidgetsString("BEAN_WEBTREEFONT"));
          BeanInitServices.setDefaultValue(bkpds[0], new Font("Dialog", Font.PLAIN, 12));                 
        } catch (IntrospectionException ee) {
            // If the font descriptor cannot be built, the inherited descriptors come back
            // unchanged.
            return pds;
         }
                      
        // The font property goes last, so five inherited descriptors give an array of six.
        if ((pds == null) || (pds.length == 0)) {
          pds = bkpds;
        } 
        else {
          PropertyDescriptor[] tmppds = new PropertyDescriptor[pds.length + bkpds.length];
          System.arraycopy(pds, 0, tmppds, 0, pds.length);
          System.arraycopy(bkpds, 0, tmppds, pds.length, bkpds.length);
          pds = tmppds;
        }
        
        return pds;
    }

  public BeanDescriptor getBeanDescriptor() {
    String myTitle = BaseLanguage.getWidgetsString("Unix_CATlet_Title");
    BeanDescriptor beanDesc = super.getBeanDescriptor();  
    beanDesc.setDisplayName(myTitle);
    return (beanDesc);
        }
}
