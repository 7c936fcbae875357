package com.lanvebex.catweb.local3D.command;

import com.lanvebex.catweb.base.catlet.command.CommandBeanInfo;
import com.lanvebex.catweb.base.util.BeanInitServices;
import com.lanvebex.catweb.catlet.util.ViewerLanguage;
import com.lanvebex.catweb.tools.awt.ImageLoader;

import java.awt.Image;
import java.beans.BeanDescriptor;
import java.beans.EventSetDescriptor;
import java.beans.IntrospectionException;
import java.beans.PropertyDescriptor;

/**
 * The BeanInfo for the NavigateCommand.
 * The properties shown in the variation editors of this bean are: 
 *   . navigationArrowVisibility
 *   . collisionDetectionEnabled
 *   
 */
public class NavigateCommandBeanInfo extends CommandBeanInfo {

  /** The BEAN class behind. */
  private Class beanClass = null;

  /** The constructor for the BeanInfo. */
  public NavigateCommandBeanInfo() {
    super();
    // The bean class is loaded by name, so renaming or moving NavigateCommand breaks these
    // descriptors.
    beanClass =  getClass("com.lanvebex.catweb.local3D.command.NavigateCommand");
  }
  
  /** Event Set Descriptor declaration. */
  public EventSetDescriptor[] getPublishedEventDescriptors() {
    return null;
  }

	/**
	 * Declaration of property descriptors .
	 */
	public PropertyDescriptor[] getPropertyDescriptors() {
		PropertyDescriptor navigationArrowPD = null;
		PropertyDescriptor collisionDetectionEnabledPD = null;
		try {
			String str = ViewerLanguage
					.getWidgetsString("NavigationArrow");
			String strp = ViewerLanguage
					.getWidgetsString("CollisionDetection");
			// Getter and setter names must match NavigateCommand methods exactly, or the
			// descriptor throws IntrospectionException.
			navigationArrowPD = new PropertyDescriptor("NavigationArrowVisibility", beanClass, "getNavigationArrowVisibility", "setNavigationArrowVisibility");
			navigationArrowPD.setDisplayName(str);
			navigationArrowPD.setPropertyEditorClass(getClass("com.lanvebex.catweb.base.beans.OnOffEditor"));
			// Default TRUE matches the field initial value in NavigateCommand.
			BeanInitServices.setDefaultValue(navigationArrowPD, Boolean.TRUE);

			collisionDetectionEnabledPD = new PropertyDescriptor("CollisionDetection", beanClass, "getCollisionDetectionBit", "enableCollisionDetection");
			collisionDetectionEnabledPD.setDisplayName(strp);
			collisionDetectionEnabledPD.setPropertyEditorClass(getClass("com.lanvebex.catweb.base.beans.OnOffEditor"));
			BeanInitServices.setDefaultValue(collisionDetectionEnabledPD,
					Boolean.TRUE);
		} catch (IntrospectionException e) {
			// Descriptor failures are rethrown as Error, not returned as null.
			throw new Error(e.toString());
		}
		return new PropertyDescriptor[] { navigationArrowPD, collisionDetectionEnabledPD };
	}


  /** The API Doc entry for the BeanInfo. */
  public BeanDescriptor getBeanDescriptor() {
    String displayName = ViewerLanguage.getWidgetsString("Fly_Command_Title");
    BeanDescriptor bd = new BeanDescriptor(beanClass);
    bd.setName("FlyCommandBeanDescriptor");
    bd.setDisplayName(displayName);
    return bd;
  }
  
  /** Defines an array of 2 images to be used by builder tool. */
  public Image[] getIcons(int iconKind) {
    // Only 30x30 color icons exist; other kinds return null.
    if (iconKind != ICON_COLOR_30x30) {
      return null;
    }
    Image color = 
      ImageLoader.loadImagefromClassRoot(ViewerLanguage.getWidgetsString("Fly_GIF"));
    Image focus = 
      ImageLoader.loadImagefromClassRoot(ViewerLanguage.getWidgetsString("Fly_GIF_Focus"));
    return new Image[] { color, focus } ;
  }

  /** Defines an image to be used by builder tool. */
  public Image getIcon(int iconKind) {
    // getIcon returns null for any kind other than ICON_COLOR_30x30, since getIcons returns null.
    Image[] icons = getIcons(iconKind);
    return icons == null ? null : icons[0];
  }
  
}
