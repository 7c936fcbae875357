/*
 * Renders each effectivity tree node according to the user object held by its
 * DefaultMutableTreeNode: a Modification shows its sign and tag, an array of NormalValue shows a
 * date span, a rank span, a spec string or a generic label, and any other object is treated as the
 * root. Labels come from the VPMConfigRB resource bundle. The three icons are loaded once per
 * renderer instance. As DefaultTreeCellRenderer expects, the same component is reconfigured and
 * returned for every cell.
 */
package com.lanvebex.vpm.product.command.view;

import com.lanvebex.catweb.tools.awt.ImageLoader;
import com.lanvebex.vpm.base.util.VpmLanguage;
import com.lanvebex.vpm.base.util.VpmUtilities;
import com.lanvebex.vpm.idl_interfaces.VPM_Config.Modification;
import com.lanvebex.vpm.idl_interfaces.VPM_Config.NormalValue;

import java.awt.Component;
import java.util.Date;

import javax.swing.ImageIcon;
import javax.swing.JTree;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.DefaultTreeCellRenderer;

public class EffectivitiesRenderer extends DefaultTreeCellRenderer {

  protected ImageIcon rootIcon;
  protected ImageIcon modifIcon = new ImageIcon(ImageLoader.loadImagefromClassRoot( "Resources/category.gif"));
  protected ImageIcon effIcon = new ImageIcon(ImageLoader.loadImagefromClassRoot( "Resources/specif.gif"));
  private static final String INFINITE  = "\u221e";
  private static final String ARROW = "->";

  public EffectivitiesRenderer() {
    rootIcon = new ImageIcon(ImageLoader.loadImagefromClassRoot( "Resources/allCategories.gif"));
  }

  /**
   * Assumes every node is a DefaultMutableTreeNode, and that a node falling through to the root
   * branch has a non-null user object, since toString is called on it.
   */
  public Component getTreeCellRendererComponent(
            JTree tree,
            Object value,
            boolean sel,
            boolean expanded,
            boolean leaf,
            int row,
            boolean hasFocus) {

    // Retrieve value
    Object userObject =
      ((DefaultMutableTreeNode)value).getUserObject();
    
    setFont(tree.getFont());
    
    if (sel) {
        setForeground(getTextSelectionColor());
    } else {
        setForeground(getTextNonSelectionColor());
    }
    
    // Set the text.
    if (userObject instanceof Modification) {
      Modification theModif = (Modification)userObject;
      // A sign of true shows "+" and false shows "-", so sign false with tag "M1" reads "- M1". A
      // null tag shows the NewModif label instead.
      String signString = (theModif.sign) ? "+" : "-";
      String tagString = theModif.tag;
      if (tagString != null) 
        setText(signString + " " + tagString);
      else 
        setText(VpmLanguage.VPMConfigRB.getString("NewModif"));
      
      // Set the icon for Modifications.
      setIcon(modifIcon);
    } 
    else if (userObject instanceof NormalValue[]) {
      NormalValue[] theEff = (NormalValue[])userObject;
      // Several NormalValue entries are only summarised by the Exp label. An empty array is
      // labelled as a new expression.
      if (theEff.length > 1)
        // there is more than one orEvent
        setText(VpmLanguage.VPMConfigRB.getString("Exp"));
      else
        if (theEff.length ==0)
          setText(VpmLanguage.VPMConfigRB.getString("NewExp"));
        else {
	 		// OPTION SPEC
	 		if (theEff[0].optionalSpec.length == 1 && theEff[0].optionalSpec[0].trim().equals("")) {
	 			// On a une OPTION SPEC mais qui est vide
	 			// On supprime donc la ligne des OPTION SPEC vide
	 			theEff[0].optionalSpec = new String[0];   
	 		}

	 		// Regarde si on a un orEvent avec une seule expression :
       // peut etre une optionDate ou une optionRange  ou un optionSpec
        if (theEff[0].optionalDate.length 
	    + theEff[0].optionalRange.length
	    + theEff[0].optionalSpec.length == 1) { 
          // Exactly one optional item is present, counted after a lone blank spec has been
          // stripped from the node's own data. The checks go date, then range, then spec, so one
          // spec alone displays its string.
          if (theEff[0].optionalDate.length == 1) {
            Date from = VpmUtilities.createDate(theEff[0].optionalDate[0].fromDate.year, 
												theEff[0].optionalDate[0].fromDate.month,
												theEff[0].optionalDate[0].fromDate.day,
												theEff[0].optionalDate[0].fromDate.hour, 
												theEff[0].optionalDate[0].fromDate.min, 
												theEff[0].optionalDate[0].fromDate.sec);
						String theText;
            // A toDate year of -1 marks an open end, so the text becomes "<from> -> ∞" rather than
            // two formatted dates.
            if (theEff[0].optionalDate[0].toDate.year != -1) {
	      Date to = VpmUtilities.createDate(theEff[0].optionalDate[0].toDate.year,
						theEff[0].optionalDate[0].toDate.month, 
						theEff[0].optionalDate[0].toDate.day,
						theEff[0].optionalDate[0].toDate.hour, 
						theEff[0].optionalDate[0].toDate.min, 
						theEff[0].optionalDate[0].toDate.sec);

	      theText = new String(VpmUtilities.formatDate(from, VpmUtilities.getDateFormatObject())
							   + " " + ARROW + " " + VpmUtilities.formatDate(to, VpmUtilities.getDateFormatObject()));
            }
            else
							theText = new String(VpmUtilities.formatDate(from, VpmUtilities.getDateFormatObject())
													 + " " + ARROW + " " + INFINITE);

            setText(theText);
						}
	 			else if (theEff[0].optionalRange.length == 1) {
            // A toRank of -1 is likewise unbounded: fromRank 3 with toRank -1 shows "3 -> ∞",
            // while toRank 7 shows "3 -> 7".
            if (theEff[0].optionalRange[0].toRank != -1)
							setText(theEff[0].optionalRange[0].fromRank + " " + ARROW + " " + theEff[0].optionalRange[0].toRank);
            else
							setText(theEff[0].optionalRange[0].fromRank + " " + ARROW + " " + INFINITE);
					}
	 			else
					setText(theEff[0].optionalSpec[0]);
				}
					else // contraire de "optionalDate.length+...+...==1"
					setText(VpmLanguage.VPMConfigRB.getString("Exp"));
        }
        
      // Set the icon for effectivities
      setIcon(effIcon);
    } 
    else {
      // Set the text for the root folder.
      setText(userObject.toString());
      // Set the icon for the root folder.
      setIcon(rootIcon);
    }

     // Sets the inherited selected flag, which DefaultTreeCellRenderer reads when painting the
     // selection background.
     this.selected = sel;

    return this;
  }
}
