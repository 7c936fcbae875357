package com.lanvebex.enovia.variant.base.object;

import javax.swing.Icon;

/**
 * A common interface for all object that have icons. As an object that will
 * implements this interface is in general acceptable to a <code>JTree</code>, we
 * hope that a descriptive tool tip will be a suitable extra method to provide.
 *
 */
public interface VarIconable
   {

   /**
    * Get the icon related to this object and suitable for boolean values.
    * For example, if an object can be selected ad expanded, it could have
    * 4 icons.
    */
   Icon getLargeIcon( boolean isSelected, boolean hasFocus, boolean isExpanded, boolean isLeaf );

   /**
    * Get the icon related to this object and suitable for boolean values.
    * For example, if an object can be selected ad expanded, it could have
    * 4 icons.
    */
   Icon getSmallIcon( boolean isSelected, boolean hasFocus, boolean isExpanded, boolean isLeaf );

   /**
    * get the icon's descriptive tool tip (title).
    */
   String getToolTipText();

   }
