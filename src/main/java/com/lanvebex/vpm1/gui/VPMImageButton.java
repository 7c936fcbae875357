package com.lanvebex.vpm1.gui;

import java.awt.Color;
import java.awt.Image;
import java.awt.Insets;

import javax.swing.ImageIcon;
import javax.swing.JButton;

/**
 * @class VPMImageButton
 * This class defines a JButton with no margin and a white background
 */
public class VPMImageButton extends JButton {
  /**
   * Public constructor
   * @param img The image for this button
   */
  public VPMImageButton( Image img ) {
    // The image is shown at its natural size, and setMargin removes the default padding around it.
    super( new ImageIcon(img) );    
    setMargin( new Insets( 0, 0, 0, 0 ) );
    setBackground( Color.white );
  }
    
  /**
   * Public constructor
   * @param img The image for this button
   * @param strToolTip The tool tip for this button
   */
  public VPMImageButton( Image img, String strToolTip ) {
    // Delegates to the one-argument constructor so the margin and background are applied first.
    this( img );
    setToolTipText( strToolTip );
  }    
}
