/*
 * Abstract base for CATlets that receive leaf and contextual menu events from views, with all
 * handlers left to subclasses. Its font setter pushes a new font through every view's GUI, walking
 * nested containers recursively.
 */
package com.lanvebex.catweb.base.catlet;

import com.lanvebex.catweb.base.event.ContextualMenuEvent;
import com.lanvebex.catweb.base.event.ContextualMenuListener;
import com.lanvebex.catweb.base.event.LeafEvent;
import com.lanvebex.catweb.base.event.LeafListener;
import com.lanvebex.catweb.tools.awt.StatusBar;

import java.awt.Component;
import java.awt.Container;
import java.awt.Font;

/**
 * Tree users CATLet base class.
 *
 * @see com.lanvebex.catweb.base.catlet.JCATlet
 * 
 */
public abstract class TreeCATlet extends JCATlet implements LeafListener, WebTreeInterface, 
	ContextualMenuListener  {
	
	public void setFont(Font font) {
		super.setFont(font);
					
		// propagate the font to every view GUI
		System.out.println("setFont called for treeCATlet");
		// A null views array, null entries and null GUIs are skipped, leaving only the superclass
		// call.
		if(views != null){
			for(int i=0; i<views.length; i++) {
				if(views[i]!=null)if(views[i].getGUI()!=null) {
					// Containers are relaid out with validate after the walk, since a new font can
					// change component sizes.
					if(views[i].getGUI() instanceof Container) {
						setFontForContainer(font, (Container)(views[i].getGUI()));
						((Container)(views[i].getGUI())).validate();
					}
					else
						views[i].getGUI().setFont(font);
				}
			}
		}
	}
	
	/**
	 * Depth-first, so the container's own font is set before its children, and non-container
	 * children get the font directly.
	 */
	private void setFontForContainer(Font font, Container container) {
		container.setFont(font);
		Component[] compArray = container.getComponents();
		if(compArray!=null) {
			for(int i=0; i<compArray.length; i++) {
				if(compArray[i] instanceof Container) {
					setFontForContainer(font, (Container)compArray[i]);
				}
				else
					compArray[i].setFont(font);
			}
		}
	}
	
	
	/**
	 * Empty by default, so the status bar is ignored unless a subclass overrides this.
	 */
	public void setStatusBar(StatusBar statusBar) {}//TO override in implementor
	
	/**
	* leafEvent coming from a view.
	* Subclasses should implement this method in order to listen views events.
	*/
	public abstract void leafStateChanged(LeafEvent le);

	public abstract void contextualMenuSelected(ContextualMenuEvent cme);
	public abstract void contextualMenuDisplayAsked(ContextualMenuEvent e);
	public abstract void contextualMenuCreationAsked(ContextualMenuEvent e);
}
