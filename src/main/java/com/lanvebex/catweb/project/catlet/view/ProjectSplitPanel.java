package com.lanvebex.catweb.project.catlet.view;

import com.lanvebex.catweb.base.awt.Separator;
import com.lanvebex.catweb.base.awt.SeparatorPanel;
import com.lanvebex.catweb.base.awt.SplitPanel;
import com.lanvebex.catweb.base.catlet.view.ViewInterface;

import java.awt.Component;
import java.awt.Rectangle;
import java.beans.PropertyChangeEvent;

/** Split panel holding the working panels of the Project Manager view.
 */
public class ProjectSplitPanel extends SplitPanel implements ViewInterface  {

	/** Set the view if only one have to be displayed or not */
	public void setOneView (boolean oneView) {
			
		// epSep is 0, so the separator is created with zero thickness.
		super.oneView = oneView;
		int epSep = 0;

		if (!oneView) {

			// The separator is created once, on the first switch to two views, and reused after.
			if (rideau == null) {
				rideau = new SeparatorPanel();
				Rectangle r = workingPanel.getBounds();
				if (isLayoutVertical()) {
					// Vertical layout puts the separator at a quarter of the width, e.g. width 400
					// gives x 100.
					int w = (int) (0.25 * r.width - 0.5 * epSep);
					((Separator) rideau).setVertical();
					rideau.setBounds(w, 0, epSep, r.height);
				} else {
					((Separator) rideau).setHorizontal();
					rideau.setBounds(0, r.height/2 - epSep/2, r.width, epSep);
				}
				rideau.addMouseListener(this);
				rideau.addMouseMotionListener(this);
			}
			// The separator stays hidden in both modes.
			rideau.setVisible(false);
		} else {
			// Calling with true before any call with false finds rideau null; nothing to hide then.
			if (rideau != null) {
				rideau.setVisible(false);
			}
		}
	}
	
	
	/** Return the panel containing every working panel in this splitPanel. */
	public java.awt.Component getGUI(){
		return workingPanel;
	}

	/** Property changes are ignored. */
	public void propertyChange(java.beans.PropertyChangeEvent evt) {

	}

}
