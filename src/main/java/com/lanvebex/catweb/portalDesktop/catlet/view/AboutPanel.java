/*
 * Builds an AWT about box with a logo image in the first grid row and a read-only text area in the
 * second, both placed through one shared GridBagLayout and constraints object. The text is a
 * localized template filled by MessageFormat with a level label, the build year and a formatted
 * build timestamp, all taken from the client build date held by CATContext.
 */
package com.lanvebex.catweb.portalDesktop.catlet.view;

import com.lanvebex.catweb.base.awt.ImageLabel;
import com.lanvebex.catweb.base.awt.PortalColors;
import com.lanvebex.catweb.context.CATContext;
import com.lanvebex.catweb.level.CATLevel;
import com.lanvebex.catweb.portalDesktop.catlet.util.AboutLanguage;

import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.Panel;
import java.awt.TextArea;
import java.text.MessageFormat;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

public class AboutPanel extends Panel
{
	
  private GridBagLayout gbl;
  private GridBagConstraints gbc;

  public AboutPanel()
  {
  	gbl = new GridBagLayout();
  	gbc = new GridBagConstraints();
  	
  	setLayout(gbl);
  	
		ImageLabel il = new ImageLabel("Resources/AboutLogo.jpg", "", false);

		gbc.gridx = 0;
		gbc.gridy = 0;
		gbc.gridwidth = 1;
		gbc.gridheight = 1;
		gbc.fill = GridBagConstraints.HORIZONTAL;
		gbc.anchor = GridBagConstraints.CENTER;
		gbc.weightx = 1.0;
		gbc.weighty = 1.0;
		gbc.insets = new Insets(1, 1, 1, 1);
		gbl.setConstraints(il, gbc);
		this.add(il);

		// The Calendar is only used to pull the year out of the build date for the second
		// placeholder.
		Date buildDateMSecs = CATContext.getInstance().getClientBuildLevelAsDate(); 
		Calendar cal = Calendar.getInstance();
		cal.setTime(buildDateMSecs);
		
		String str = AboutLanguage.getWidgetsString("aboutText");
		String buildDate = new SimpleDateFormat("MM-dd-yyyy.HH.mm").format(buildDateMSecs);

	  	// Placeholders receive "V5-6R" plus the current level (level 20 gives "V5-6R20"), the year
	  	// as a String so MessageFormat does not add a grouping separator as it would for a number,
	  	// and the date as MM-dd-yyyy.HH.mm.
	  	str = MessageFormat.format(
				str, 
				new StringBuffer().append("V5-6R").append(CATLevel.getInstance().getCurrentLevel()).toString(),
				(new StringBuffer()).append("").append(cal.get(Calendar.YEAR)).toString(), buildDate);
	  	 	  	 	
		TextArea ta = new TextArea(str,14, 60, TextArea.SCROLLBARS_VERTICAL_ONLY);
		ta.setEditable(false);

  		// Colors
  		ta.setForeground(PortalColors.getColor("Dialog.Text"));
  		ta.setBackground(PortalColors.getColor("Dialog.Background"));
		// The constraints object is shared with the logo row, so every field is reset here; BOTH
		// fill lets the text area take up the rest of the space.
		gbc.gridx = 0;
		gbc.gridy = 1;
		gbc.gridwidth = 1;
		gbc.gridheight = 1;
		gbc.fill = GridBagConstraints.BOTH;
		gbc.anchor = GridBagConstraints.WEST;
		gbc.weightx = 1.0;
		gbc.weighty = 1.0;
		gbc.insets = new Insets(2, 2, 2, 2);
		gbl.setConstraints(ta, gbc);
		this.add(ta);
		this.validate();	  	    
  }

}
