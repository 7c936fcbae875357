/*
 * Gives the Launch2ModifyEditor bean, loaded by name, a descriptor whose display name comes from
 * the resource bundle key launch2modifycommand.
 */
package com.lanvebex.enovia.docdir.catlet.object;

import com.lanvebex.enovia.util.EnoviaLanguage;

import java.beans.BeanDescriptor;
import java.beans.SimpleBeanInfo;

public class Launch2ModifyEditorBeanInfo
  extends SimpleBeanInfo
{
  private Class beanClass;
  public Launch2ModifyEditorBeanInfo()
  {
    try{
      // On failure only the exception message is printed, and beanClass stays null.
      beanClass = Class.forName("com.lanvebex.enovia.docdir.catlet.object.Launch2ModifyEditor");
    } catch (Exception e) {
      System.out.println(e.getMessage());
    }
  }

  public BeanDescriptor getBeanDescriptor()
  {

    // A new descriptor is built on each call, and the display name is also echoed to standard
    // output.
    BeanDescriptor bd = new BeanDescriptor(beanClass);

    String str = EnoviaLanguage.DocumentDirectorRB.getString("launch2modifycommand");
    System.out.println(str);
    bd.setDisplayName(str);

    return bd;
  }
}
