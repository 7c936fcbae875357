package com.lanvebex.catweb.base.util;

import java.awt.PopupMenu;

/******************************************************************************
 * Common interface that define the container elements with popup menu.
 *****************************************************************************/
public interface PopupContainer
{
  
/**
 * Give the popup menu associated with the container.
 */
public abstract PopupMenu getPopup();

}
