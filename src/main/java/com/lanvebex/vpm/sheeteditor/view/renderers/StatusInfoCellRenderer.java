/*
 * Renders a status column cell as an icon chosen from a status string, or as a blank cell. When
 * the UI-consistency server flag is on, a LockStatusModel value is first unwrapped into its
 * tooltip message and icon string. The string then selects one of three shared status images, an
 * empty cell for "unlocked", or a lock icon from VpmUtilities. Non-string and empty values always
 * render blank.
 */
package com.lanvebex.vpm.sheeteditor.view.renderers;

import com.lanvebex.catweb.base.swing.table.PortalDefaultTableCellRenderer;
import com.lanvebex.catweb.tools.awt.ImageLoader;
import com.lanvebex.vpm.base.util.VpmUtilities;
import com.lanvebex.vpm.sheeteditor.model.objects.LockStatusModel;
import com.lanvebex.vpm.singleIDL.command.ENOVServerFlags;

import java.awt.Component;
import java.awt.Image;

import javax.swing.ImageIcon;
import javax.swing.JTable;

public class StatusInfoCellRenderer extends PortalDefaultTableCellRenderer
{
   private final static Image DIRTY_IMG = ImageLoader.loadImagefromClassRoot("Resources/psdirty.gif");
   private final static Image UPDATE_OK_IMG = ImageLoader.loadImagefromClassRoot("Resources/psyes.gif");
   private final static Image UPDATE_FAILED_IMG = ImageLoader.loadImagefromClassRoot("Resources/psno.gif");
   /**
    * One ImageIcon shared by every instance; its image is replaced just before each setIcon call,
    * so it only ever shows the last image assigned.
    */
   private final static ImageIcon ICON = new ImageIcon();

   /**
    * Constructor.
    */
   public StatusInfoCellRenderer()
   {
      super();
   }

   /**
    * @see javax.swing.table.TableCellRenderer
    */
   public Component getTableCellRendererComponent(JTable table, Object value, boolean isSelected, boolean hasFocus, int row, int column)
   {
      super.getTableCellRendererComponent(table,value,isSelected,hasFocus,row,column);
      // Clears the tooltip left from the previously rendered cell; only the lock-icon branch below
      // sets a new one.
      setToolTipText("");

      String strTip="";
      if(ENOVServerFlags.isSpeUiConsistencyActivated()){
	  if(value instanceof LockStatusModel){
	      LockStatusModel lockStatus=(LockStatusModel)value;
	      strTip=lockStatus.getLockTooltipMsg();
	      // Replacing the value with its icon string lets the string branches below handle it;
	      // with the flag off, a LockStatusModel is not a String and renders blank.
	      value=lockStatus.getLockIconStr();
	  }
      }

      if (!(value instanceof String))
      {
          setText("");
          setIcon(null);
      }
      else {
          String status = (String)value;

          if(status.length() == 0) {
              setText("");
              setIcon(null);
          }
          else {
              // Matching ignores case, so "dirty" and "DIRTY" both show the dirty image.
              if (status.equalsIgnoreCase("Dirty"))
              {
                  setHorizontalAlignment(CENTER);
                  setText("");
                  ICON.setImage( DIRTY_IMG );
                  setIcon( ICON );
              }
              else if (status.equalsIgnoreCase("UpdateOK"))
              {
                  setHorizontalAlignment(CENTER);
                  setText("");
                  ICON.setImage( UPDATE_OK_IMG );
                  setIcon( ICON );
              }
              else if (status.equalsIgnoreCase("UpdateFailed"))
              {
                  setHorizontalAlignment(CENTER);
                  setText("");
                  ICON.setImage( UPDATE_FAILED_IMG );
                  setIcon( ICON );
              }
              else if (status.equalsIgnoreCase("unlocked"))
              {
                  setText("");
                  setIcon(null);
              }
              else {
                  // Any other non-empty string is taken as a lock icon name; strTip is empty
                  // unless it came from a LockStatusModel.
                  setHorizontalAlignment(CENTER);
                  setText(null);
                  setToolTipText(strTip);
                  setIcon(VpmUtilities.getLockIcon((String) value));
              }
          }
      }

      return this;
   }

}
