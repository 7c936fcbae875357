/*
 * Describes the document catlet to a JavaBeans builder. The bean class is resolved once by name in
 * the constructor, and every descriptor method builds its descriptors against it.
 * getPropertyDescriptors appends eleven localized, editor-backed properties after the inherited
 * ones. getPublishedEventDescriptors exposes a single transfer-object event set, and getIcon and
 * getBeanDescriptor supply the icon and the display name. setAsInitialValue reuses the property
 * list to find a descriptor by name, then stores a value through BeanInitServices.
 */
package com.lanvebex.enovia.docdir.catlet;

import com.lanvebex.catweb.base.catlet.JCATletBeanInfo;
import com.lanvebex.catweb.base.util.BaseLanguage;
import com.lanvebex.catweb.base.util.BeanInitServices;
import com.lanvebex.catweb.tools.awt.ImageLoader;
import com.lanvebex.enovia.util.EnoviaLanguage;
import com.lanvebex.vpm.base.util.VpmLanguage;

import java.awt.Image;
import java.beans.BeanDescriptor;
import java.beans.EventSetDescriptor;
import java.beans.IntrospectionException;
import java.beans.PropertyDescriptor;

public class DocumentCATletBeanInfo extends JCATletBeanInfo
{
  /**
   * Resolved by name in the constructor; every property and event descriptor built here refers to
   * this class.
   */
  private Class beanClass;
  private String propertyName;

  public DocumentCATletBeanInfo()
  {
    this.beanClass = getClass("com.lanvebex.enovia.docdir.catlet.DocumentCATlet");
  }

  /**
   * Declares one event set named TransferObject. Listeners implement transferObjectPerformed and
   * are registered through the catlet's addTransferObjectListener and removeTransferObjectListener
   * methods. The descriptor constructor throws IntrospectionException when those methods cannot be
   * found on the bean class, and that exception is rethrown as an Error.
   */
  public EventSetDescriptor[] getPublishedEventDescriptors()
  {
    EventSetDescriptor eventSetDescriptor;
    try
    {
      Class listenerClass = 
        getClass("com.lanvebex.vpm.event.TransferObjectListener");
      DocumentCATlet.trace.println("TransferObjectListenerClass : " + listenerClass);
      String[] listenerMethods = { "transferObjectPerformed" };
      eventSetDescriptor = new EventSetDescriptor(this.beanClass, "TransferObject", listenerClass, listenerMethods, "addTransferObjectListener", "removeTransferObjectListener");

      eventSetDescriptor.setDisplayName(EnoviaLanguage.DocumentDirectorRB.getString("DocumentFiringTransferObjectEvent"));
      DocumentCATlet.trace.println("getListenerName : " + eventSetDescriptor.getListenerType());
    }
    catch (IntrospectionException e)
    {
      throw new Error(e.toString());
    }

    return new EventSetDescriptor[] { eventSetDescriptor };
  }

  /**
   * iconKind follows the java.beans.BeanInfo constants: 1 is the 16x16 color icon and 2 is the
   * 32x32 color icon. The monochrome kinds 3 and 4, and any other value, return null.
   */
  public Image getIcon(int iconKind)
  {
    Image image = null;

    if (iconKind == 2)
      image = ImageLoader.loadImagefromClassRoot("Resources/doc32.gif");
    else if (iconKind == 1)
      image = ImageLoader.loadImagefromClassRoot("Resources/doc16.gif");

    return image;
  }

  /**
   * Builds the catlet's own eleven descriptors and appends them after the inherited ones. Each
   * descriptor names the catlet's getter and setter by string, so renaming one of those methods
   * makes its constructor throw IntrospectionException. That exception surfaces as an Error and
   * aborts the whole list.
   */
  public PropertyDescriptor[] getPropertyDescriptors() {
    PropertyDescriptor[] inheritedDescriptors = super.getPropertyDescriptors();
    try {
      String displayName = BaseLanguage.getWidgetsString("Property_Font");
      // The first constructor argument is the property name, so the localized text itself becomes
      // the name that setAsInitialValue matches against.
      PropertyDescriptor fontDescriptor = new PropertyDescriptor(displayName, this.beanClass, "getFont", "setFont");
      Class fontEditor = getClass("com.lanvebex.catweb.base.beans.TextEditor");
      fontDescriptor.setPropertyEditorClass(fontEditor);

      displayName = BaseLanguage.getWidgetsString("Property_Version");
      // This descriptor takes its name from the product-editor bundle and gets no custom property
      // editor.
      PropertyDescriptor separatorDescriptor = new PropertyDescriptor(VpmLanguage.VPMProductEditorRB.getString("separatorPropertyName.DialogItem"), this.beanClass, "getSeparatorSize", "setSeparatorSize");

      displayName = EnoviaLanguage.DocumentDirectorRB.getString("wiz5Msg");
      PropertyDescriptor wizardDescriptor = new PropertyDescriptor(displayName, this.beanClass, "getWizard", "setWizard");

      wizardDescriptor.setDisplayName(EnoviaLanguage.DocumentDirectorRB.getString("wiz5Msg"));

      Class wizardEditor = getClass("com.lanvebex.enovia.docdir.catlet.editor.WizardEditor");

      wizardDescriptor.setPropertyEditorClass(wizardEditor);

      displayName = EnoviaLanguage.DocumentDirectorRB.getString("showView");
      PropertyDescriptor viewTypeDescriptor = new PropertyDescriptor(displayName, this.beanClass, "getViewType", "setViewType");

      viewTypeDescriptor.setDisplayName(EnoviaLanguage.DocumentDirectorRB.getString("showView"));

      Class viewTypeEditor = getClass("com.lanvebex.enovia.docdir.catlet.editor.TextEditor");
      viewTypeDescriptor.setPropertyEditorClass(viewTypeEditor);

      displayName = EnoviaLanguage.DocumentDirectorRB.getString("SelectPrefix");
      PropertyDescriptor prefixDescriptor = new PropertyDescriptor(displayName, this.beanClass, "getPrefix", "setPrefix");

      prefixDescriptor.setDisplayName(EnoviaLanguage.DocumentDirectorRB.getString("SelectPrefix"));

      Class prefixEditor = getClass("com.lanvebex.enovia.docdir.catlet.editor.PrefixEditor");
      prefixDescriptor.setPropertyEditorClass(prefixEditor);

      displayName = EnoviaLanguage.DocumentDirectorRB.getString("eXplore");
      PropertyDescriptor aspectConnectionDescriptor = new PropertyDescriptor(displayName, this.beanClass, "getAspectConnection", "setAspectConnection");

      aspectConnectionDescriptor.setDisplayName(EnoviaLanguage.DocumentDirectorRB.getString("eXplore"));

      Class aspectConnectionEditor = getClass("com.lanvebex.enovia.docdir.catlet.editor.eXploreConnectionEditor");
      aspectConnectionDescriptor.setPropertyEditorClass(aspectConnectionEditor);

      displayName = EnoviaLanguage.DocumentDirectorRB.getString("Document_View");
      PropertyDescriptor sheetViewDescriptor = new PropertyDescriptor(displayName, this.beanClass, "getSheetViewSetting", "setSheetViewSetting");

      sheetViewDescriptor.setDisplayName(EnoviaLanguage.DocumentDirectorRB.getString("Document_View"));

      Class sheetViewEditor = getClass("com.lanvebex.enovia.docdir.catlet.editor.DocumentViewEditor");
      sheetViewDescriptor.setPropertyEditorClass(sheetViewEditor);

      displayName = EnoviaLanguage.DocumentDirectorRB.getString("showHideProp");
      PropertyDescriptor showHideDescriptor = new PropertyDescriptor(displayName, this.beanClass, "getShowHideProp", "setShowHideProp");

      showHideDescriptor.setDisplayName(EnoviaLanguage.DocumentDirectorRB.getString("showHideProp"));

      Class showHideEditor = getClass("com.lanvebex.enovia.docdir.catlet.editor.UserLevelEditor");
      showHideDescriptor.setPropertyEditorClass(showHideEditor);

      displayName = EnoviaLanguage.DocumentDirectorRB.getString("linkType");
      PropertyDescriptor linkTypeDescriptor = new PropertyDescriptor(displayName, this.beanClass, "getLinkType", "setLinkType");

      linkTypeDescriptor.setDisplayName(EnoviaLanguage.DocumentDirectorRB.getString("linkType"));

      Class linkTypeEditor = getClass("com.lanvebex.enovia.docdir.catlet.editor.LinkEditorPanel");
      linkTypeDescriptor.setPropertyEditorClass(linkTypeEditor);

      displayName = EnoviaLanguage.DocumentDirectorRB.getString("attachLinkType");
      PropertyDescriptor attachLinkTypeDescriptor = new PropertyDescriptor(displayName, this.beanClass, "getAttachLinkType", "setAttachLinkType");

      attachLinkTypeDescriptor.setDisplayName(EnoviaLanguage.DocumentDirectorRB.getString("attachLinkType"));

      Class attachLinkTypeEditor = getClass("com.lanvebex.enovia.docdir.catlet.editor.AttachLinkEditorPanel");
      attachLinkTypeDescriptor.setPropertyEditorClass(attachLinkTypeEditor);

      displayName = EnoviaLanguage.DocumentDirectorRB.getString("customVaultSelect");
      PropertyDescriptor customVaultDescriptor = new PropertyDescriptor(displayName, this.beanClass, "getCustomVaultSelect", "setCustomVaultSelect");

      customVaultDescriptor.setDisplayName(EnoviaLanguage.DocumentDirectorRB.getString("customVaultSelect"));

      Class customVaultEditor = getClass("com.lanvebex.enovia.docdir.catlet.editor.CustomVaultSelectPanel");
      customVaultDescriptor.setPropertyEditorClass(customVaultEditor);

      // This order is the order in which the properties follow the inherited ones.
      PropertyDescriptor[] ownDescriptors = { fontDescriptor, separatorDescriptor, wizardDescriptor, viewTypeDescriptor, prefixDescriptor, aspectConnectionDescriptor, sheetViewDescriptor, showHideDescriptor, linkTypeDescriptor, attachLinkTypeDescriptor, customVaultDescriptor };

      PropertyDescriptor[] allDescriptors = null;
      // With no inherited descriptors, the own array is returned as is. Otherwise a new array
      // holds the inherited ones first: for example, 3 inherited descriptors give 14 entries, with
      // the own ones at indices 3 to 13.
      if ((inheritedDescriptors == null) || (inheritedDescriptors.length == 0))
        allDescriptors = ownDescriptors;
      else {
        allDescriptors = new PropertyDescriptor[inheritedDescriptors.length + ownDescriptors.length];

        System.arraycopy(inheritedDescriptors, 0, allDescriptors, 0, inheritedDescriptors.length);

        System.arraycopy(ownDescriptors, 0, allDescriptors, inheritedDescriptors.length, ownDescriptors.length);
      }

      return allDescriptors;
    } catch (IntrospectionException e) {
      throw new Error(e.toString());
    }
  }

  public BeanDescriptor getBeanDescriptor()
  {
    // A null customizer class declares no customizer; only the display name is localized.
    BeanDescriptor descriptor = new BeanDescriptor(this.beanClass, null);

    descriptor.setDisplayName(EnoviaLanguage.DocumentDirectorRB.getString("catletName"));

    return descriptor;
  }

  /**
   * Rebuilds the full descriptor list on every call and takes the first descriptor whose getName()
   * equals name exactly. Since the names built here are localized strings, callers must pass the
   * text for the current locale. If nothing matches, null is passed to
   * BeanInitServices.setInitValue.
   */
  public void setAsInitialValue(Object bean, String name, Object value)
  {
    PropertyDescriptor[] descriptors = getPropertyDescriptors();
    PropertyDescriptor descriptor = null;

    for (int i = 0; i < descriptors.length; i++)
    {
      if (descriptors[i].getName().equals(name)) {
        descriptor = descriptors[i];
        break;
      }
    }

    boolean initValueSet = BeanInitServices.setInitValue(BeanInitServices.getbeanContext(bean), descriptor, value);

    // Flushes whether or not the value was stored; a false result is only reported on standard
    // output, not thrown.
    BeanInitServices.flush();

    if (!(initValueSet))
      System.out.println("Unable to change the setting in Content Management");
  }

  /**
   * Returns the class resolved in the constructor, the one every descriptor here is built against.
   */
  protected Class getBeanClass()
  {
    return this.beanClass;
  }
}
