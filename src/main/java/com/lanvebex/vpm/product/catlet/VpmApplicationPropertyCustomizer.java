package com.lanvebex.vpm.product.catlet;

import com.lanvebex.catweb.base.catlet.CATletPropertyCustomizer;
import com.lanvebex.catweb.base.catlet.PropertySheetPanel;
import com.lanvebex.catweb.tools.awt.ImageLoader;

import javax.swing.ImageIcon;

/**
 * Property customizer class for the VPM application CATlet.
 */
public class VpmApplicationPropertyCustomizer extends CATletPropertyCustomizer implements javax.swing.event.ChangeListener  {

	private ImageIcon  yesImageIcon = new ImageIcon(  ImageLoader.loadImagefromClassRoot("Resources/psyes.gif") );

	PropertySheetPanel[] propertyPanels;

    /**
     * Return whether or not the given object is a VPM application CATlet
     *
     * @param obj object to check
     * @return true if the object is a VpmApplicationCATlet
     */
    protected boolean isPaintableObject( Object obj ) {
        // Only VpmApplicationCATlet instances, including subclasses, are handled by this
        // customizer; null also returns false.
        if (!(obj instanceof VpmApplicationCATlet) )
            return false;

        return true;
    }
	

 /* (non-Javadoc)
   * @see javax.swing.event.ChangeListener#stateChanged(javax.swing.event.ChangeEvent)  
   */
  public void stateChanged(javax.swing.event.ChangeEvent event) {
	// Any change event clears the current editor by passing null, whatever the source of the
	// change.
	setEditor(null);
  }
     
}
