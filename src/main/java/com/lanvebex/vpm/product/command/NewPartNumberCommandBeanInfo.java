package com.lanvebex.vpm.product.command;

import com.lanvebex.catweb.base.catlet.command.CommandBeanInfo;
import com.lanvebex.vpm.base.util.VpmLanguage;

import java.beans.BeanDescriptor;
import java.beans.EventSetDescriptor;
import java.beans.PropertyDescriptor;

public class NewPartNumberCommandBeanInfo extends CommandBeanInfo
{

  /**
   * Retourne le descripteur d'evenements eventuellement utilises dans cette commande. A implementer.
   */
  public EventSetDescriptor[] getPublishedEventDescriptors()
  {
    // Null means this command publishes no events.
    return null;
  }

  /**
   * Retourne le descripteur de propriete eventullement attachees a cette commande. A implementer.
   */
  public PropertyDescriptor[] getPropertyDescriptors()
  {
    // Null means no properties are exposed.
    return null;
  }

  /**
   * Retourne le descripteur de la commande. contient le nom de la commande. En principe, ceci ne
   * devrait pas etre a modifier car classBeanInfo renvoie le bean descriptor de la bean parent.
   */
  public BeanDescriptor getBeanDescriptor()
  {
    String title = VpmLanguage.VPMInstanceEditorRB.getString("command_newPartNumber");
    // The parent descriptor is reused and only its display name is replaced by the localized
    // title.
    BeanDescriptor beanDescriptor= super.getBeanDescriptor();
    beanDescriptor.setDisplayName(title);
    return beanDescriptor;
  }
}
