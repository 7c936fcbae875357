package com.lanvebex.enovia.variant.base.object;

import java.util.Enumeration;
import java.util.Hashtable;

import javax.swing.Icon;

/**
 * A table of icons. This class alloows you to and the icons to a table. When
 * you need to retrieve an icon, you give the function with parameters tored in the key to perform.
 */
public class IconTable
   {
   /*******************************************************************************************
    *
    *                V A R I A B L E                       S
    *
    *******************************************************************************************/
   /**
    * This bits will be used by {@link #getKey} to know what to memorize. There are some predefined
    * values for this bits. See the constants starting with the prefix ICONMASK_.
    */
   private int       useMask;

   /**
    * The table used to store icons.
    */
   private Hashtable iconsTable;

   /*
    * All the bits used to find an icon.
    */
   public static final int ICONMASK_NONE     = 0x0000;
   /**
    * Each flag selects one key character in getKey; a flag that is not set makes icons differing
    * only in that state share one entry.
    */
   public static final int ICONMASK_SELECTED = 0x0001;
   public static final int ICONMASK_EXPANDED = 0x0002;
   public static final int ICONMASK_HASFOCUS = 0x0004;
   public static final int ICONMASK_ISLEAF   = 0x0008;
   public static final int ICONMASK_ISSMALL  = 0x0010;
   public static final int ICONMASK_ALL      = 0xFFFF;

   /*******************************************************************************************
    *
    *              C O N S T R U C T O R S
    *
    *******************************************************************************************/

   /**
    * Create a new table using no parameter. When you want to add an icon, use {@link #setIcon}
    * to add the mask of the icon. Whenever you want to change that mask, you must empty the
    * table using {@link #setMask}.
    *
    * @see    #setIcon
    */
   public IconTable()
      {
      this( ICONMASK_NONE );
      }

   /**
    * Create a new table using parameters. When you want to add an icon, use {@link #setIcon} to add
    * the mask of the icon. Whenever you want to change that mask, you must empty the table using
    * {@link #setMask}.
    *
    * @param  withMask  the ICONMASK_ bits to use in the keys.
    * @see    #setIcon
    */
   public IconTable( int withMask )
      {
      // The table is created lazily by setIcon, so at this point nothing is cleared.
      setMask( withMask );
      }

   /**
    * Set the mask used to store icons. Note that this method will erase all table's content.
    *
    * @param  withMask  the ICONMASK_ bits to use in the keys.
    */
   public void setMask( int withMask )
      {
      useMask = withMask;

      if( iconsTable != null )
         {
         // Keys built under the old mask have a different length and order, so they could never
         // match again and are dropped.
         iconsTable.clear();
         }
      }

   /**
    *  Returns an enumeration of the table's keys. It returns an empty enumeration if the table is empty.
    */
   public Enumeration keys()
      {
      // A new empty enumeration is returned until the first non-null icon creates the table.
      return (iconsTable == null) ? new EmptyEnumeration() : iconsTable.keys();
      }

   /**
    *  Returns an enumeration of the table's elements. It returns an empty enumeration if the table is empty.
    */
   public Enumeration elements()
      {
      return (iconsTable == null) ? new EmptyEnumeration() : iconsTable.elements();
      }

   /**
    * Return the <i>entry</i> associated to the given boolean values.
    *
    * @param  isSelected   true if this icon relates to a selected node.
    * @param  hasFocus     true if this icon relates to a node that has the focus.
    * @param  isExpanded   true if this icon relates to an expanded node.
    * @param  isLeaf       true if this icon is related to a leaf node.
    * @param  isSmall      true if this icon is small.
    */
   protected Object getKey( boolean isSelected, boolean hasFocus, boolean isExpanded, boolean isLeaf, boolean isSmall )
      {
      StringBuffer  keyBuffer;

      // Now we create an unique key based upon the icon's caracteristics
      keyBuffer = new StringBuffer();
      // Characters are appended in the fixed order selected, expanded, focus, leaf, small, which
      // is not the parameter order. With ICONMASK_SELECTED|ICONMASK_ISLEAF, a selected non-leaf
      // node gives the key "tf".
      keyBuffer.setLength( 0 );

      if( (useMask & ICONMASK_SELECTED) != 0 )
         {
         keyBuffer.append( isSelected ? 't' : 'f' );
         }

      if( (useMask & ICONMASK_EXPANDED) != 0 )
         {
         keyBuffer.append( isExpanded ? 't' : 'f' );
         }

      if( (useMask & ICONMASK_HASFOCUS) != 0 )
         {
         keyBuffer.append( hasFocus ? 't' : 'f' );
         }

      if( (useMask & ICONMASK_ISLEAF) != 0 )
         {
         keyBuffer.append( isLeaf ? 't' : 'f' );
         }

      if( (useMask & ICONMASK_ISSMALL) != 0 )
         {
         keyBuffer.append( isSmall ? 't' : 'f' );
         }
      // With ICONMASK_NONE the key is always "", so a single icon serves every state.
      return keyBuffer.toString();
      }

   /**
    * Set the value of an icon associated to the given boolean values.
    *
    * @param  isSelected   true if this icon relates to a selected node.
    * @param  hasFocus     true if this icon relates to a node that has the focus.
    * @param  isExpanded   true if this icon relates to an expanded node.
    * @param  isLeaf       true if this icon is related to a leaf node.
    * @param  isSmall      true if this icon is small.
    */
   public synchronized void setIcon( boolean isSelected, boolean hasFocus, boolean isExpanded, boolean isLeaf, boolean isSmall, Icon icon )
      {
      // We must first correctly initialize the Hashtable object
      if( iconsTable == null )
         {
         // Removing an icon from a table that does not exist yet does nothing and does not create
         // the table.
         if( icon == null )
            {
            return;
            }

         iconsTable = new Hashtable();
         }

      Object key = getKey( isSelected, hasFocus, isExpanded, isLeaf, isSmall );

      // If icon is null we will remove the entry, bu we have the table.
      if( icon == null )
         {
         iconsTable.remove( key );
         }
      else
         {
         // Hashtable rejects null values, which is why a null icon goes through remove instead.
         iconsTable.put( key, icon );
         }
      }

   /**
    * Get the value of an icon associated to the given boolean values.
    *
    * @param  isSelected   true if this icon relates to a selected node.
    * @param  hasFocus     true if this icon relates to a node that has the focus.
    * @param  isExpanded   true if this icon relates to an expanded node.
    * @param  isLeaf       true if this icon is related to a leaf node.
    * @param  isSmall      true if this icon is small.
    * @return   Icon       the icon found.
    */
   public synchronized Icon getIcon( boolean isSelected, boolean hasFocus, boolean isExpanded, boolean isLeaf, boolean isSmall )
      {
      if( iconsTable == null )
         {
         return null;
         }

      Object key = getKey( isSelected, hasFocus, isExpanded, isLeaf, isSmall );

      // Returns null when no icon is stored for the key built from the current mask.
      return (Icon)iconsTable.get( key );
      }
   }
