package com.lanvebex.catweb.catlet3D.command;

import com.lanvebex.catweb.catlet.util.Trace;
import com.lanvebex.catweb.catlet.util.ViewerLanguage;
import com.lanvebex.catweb.visu.util.BoundingSphere;
import com.lanvebex.catweb.visu.util.Point3;
import com.lanvebex.catweb.visu.util.Vector3;
import com.lanvebex.catweb.visu.util.Viewpoint3D;
import com.lanvebex.catweb.visu.view.View;

import java.awt.Checkbox;
import java.awt.Color;
import java.awt.Component;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Label;
import java.awt.Panel;
import java.awt.Rectangle;
import java.awt.TextField;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.awt.event.MouseMotionListener;
import java.beans.PropertyChangeListener;
import java.beans.PropertyChangeSupport;
import java.beans.PropertyEditor;

/**
 * This class implements a property editor for viewpoint clipping.
 * A property editor is first a panel with a canvas and checkboxes.
 */
public class ClippingEditor 
extends Panel
implements PropertyEditor, MouseListener, MouseMotionListener, 
           ActionListener, ItemListener {

  /** Canvas used to show the vertical position of the planes */
  private ClippingCanvas clippingCanvas;

  /** Text field to change the near distance manually */
  private TextField nearDistanceField;
  /** Text field to change the far distance manually */
  private TextField farDistanceField;

  /**
   * These labels name the near and far text fields.
   */
  private Label nearLabel,farLabel;

  /** Checkbox for adaptive planes */
  private Checkbox adaptivePlanesCheckbox;

  /** Associated viewpoint */
  private Viewpoint3D viewpoint;

  /** 2D or 3D view for the AdaptivePlanes option */
  private View view;

  /** Associated bounding sphere to adapt the clipping planes */
  private BoundingSphere boundingSphere;
  
  /**
   * This is the signed eye-to-sphere-center distance along the sight direction. It is recomputed
   * whenever the viewpoint or the bounding sphere changes.
   */
  private float centerDistance;

  /** Support for propertyChanged events */
  protected PropertyChangeSupport support;
  
 /** Value used to describe the current property */
  private String textValue;

  /**
   * Constructor.
   * @param view associated view 
   * @param boundingSphere bounding sphere of the 3D part
   * @param centerDistance distance from the eye to the sphere center along the sight direction
   */
  public ClippingEditor(View view, 
                        BoundingSphere boundingSphere,
                        float centerDistance) {
    this.view = view;
    this.boundingSphere = boundingSphere;
    this.centerDistance = centerDistance;
    GridBagLayout gbl = new GridBagLayout();
    GridBagConstraints gbc = new GridBagConstraints();
    this.setLayout(gbl);
    gbc.insets = new java.awt.Insets (1, 1, 1, 1);
    gbc.fill =  GridBagConstraints.HORIZONTAL;
    gbc.weightx = 1.0;
    gbc.weighty = 0.0;
    gbc.gridx = 0;
    gbc.gridy = 0;
    gbc.gridwidth = 2;
    gbc.anchor = GridBagConstraints.EAST;
    adaptivePlanesCheckbox = new Checkbox(ViewerLanguage.getWidgetsString("AdaptivePlanes"));
    gbl.setConstraints(adaptivePlanesCheckbox, gbc); 
    add(adaptivePlanesCheckbox);
    adaptivePlanesCheckbox.addItemListener(this);
    adaptivePlanesCheckbox.setName("adaptivePlanesCheckbox");
    
    gbc.fill = GridBagConstraints.BOTH;
    gbc.weightx = 1.0;
    gbc.weighty = 1.0;
    gbc.gridx = 0;
    gbc.gridy = 1;
    gbc.gridwidth = 4;
    clippingCanvas = new ClippingCanvas(this.boundingSphere, centerDistance);
    gbl.setConstraints(clippingCanvas, gbc); 
    add(clippingCanvas);
    gbc.fill = GridBagConstraints.HORIZONTAL;
    gbc.weightx = 1.0;
    gbc.weighty = 0.0;
    gbc.gridx = 0;
    gbc.gridy = 2;
    gbc.gridwidth = 1;
    gbc.anchor = GridBagConstraints.EAST;
    nearLabel = new Label(ViewerLanguage.getWidgetsString("NearCheck"));
    gbl.setConstraints(nearLabel,gbc);
    add(nearLabel);
    gbc.gridx = 1;
    gbc.anchor = GridBagConstraints.EAST;
    nearDistanceField = new TextField(16);
    gbl.setConstraints(nearDistanceField, gbc);
    add(nearDistanceField);
    nearDistanceField.setName("nearDistanceField");
    
    gbc.gridx = 0;
    gbc.gridy = 3;
    gbc.gridwidth = 1;
    gbc.anchor = GridBagConstraints.EAST;
    farLabel = new Label(ViewerLanguage.getWidgetsString("FarCheck"));
    gbl.setConstraints(farLabel, gbc);
    add(farLabel);
    gbc.gridx = 1;
    gbc.anchor = GridBagConstraints.EAST;
    farDistanceField = new TextField(16);
    gbl.setConstraints(farDistanceField, gbc); 
    add(farDistanceField);
    farDistanceField.setName("farDistanceField");
    this.validate();

    support = new PropertyChangeSupport(this);

    clippingCanvas.addMouseListener(this);
    clippingCanvas.addMouseMotionListener(this);
    farDistanceField.addActionListener(this);
    nearDistanceField.addActionListener(this);

    clippingCanvas.setFarEnabled(true);
    clippingCanvas.setNearEnabled(true);
    farDistanceField.setEnabled(true);
    farDistanceField.setEditable(true);
    nearDistanceField.setEnabled(true);
    nearDistanceField.setEditable(true);

    // This placeholder text is shown until the first setValue call.
    textValue = new String("(0,0)");
  }
  
  /**
   * Interface <code>PropertyEditor</code> implementation.
   * @param value The value to be edited.
   */
  public void setValue(Object value) {
    // Values that are not Viewpoint3D are ignored, so the editor keeps its previous state.
    if (!(value instanceof Viewpoint3D))
      return;
    // The editor keeps the caller's viewpoint object itself; the mouse, text field and checkbox
    // handlers change it in place.
    viewpoint = (Viewpoint3D)value;
    Point3 eye = viewpoint.getEyePosition();
    Point3 center = boundingSphere.getCenter();
    Vector3 ctr_eye = 
    new Vector3(center.x - eye.x, center.y - eye.y, center.z - eye.z);
    // This is recomputed from the new eye, because the canvas positions the planes relative to the
    // sphere center.
    centerDistance = 
    ((Vector3)viewpoint.getSightDirection()).getScalarProduct(ctr_eye);

    clippingCanvas.setBoundingSphere(boundingSphere);
    clippingCanvas.setNearPlaneDistance(viewpoint.getNearPlaneDistance());
    clippingCanvas.setFarPlaneDistance(viewpoint.getFarPlaneDistance());
    clippingCanvas.setCenterDistance(centerDistance);
    String nearStr = formatFloat(viewpoint.getNearPlaneDistance());
    String farStr = formatFloat(viewpoint.getFarPlaneDistance());
    nearDistanceField.setText(nearStr);
    farDistanceField.setText(farStr);
    textValue = new String("(" + nearStr + "," + farStr + ")");
    System.out.println("viewpoint updated "+textValue);
    boolean adaptive = viewpoint.getAdaptivePlanes();
    adaptivePlanesCheckbox.setState(adaptive);
    // In adaptive mode the planes come from the bounds, so manual editing in both the fields and
    // the canvas is disabled.
    nearDistanceField.setEnabled(!adaptive);
    farDistanceField.setEnabled(!adaptive);
    clippingCanvas.setFarEnabled(!adaptive);
    clippingCanvas.setNearEnabled(!adaptive);
  }
  private String formatFloat(float clip) {
    // 0.001 is added before truncation so that values just below a hundredth are not cut down. For
    // example, 2.999 becomes 3.0, and the result is 3.0 instead of 2.99.
    clip += 0.001f;
    String clipRet = String.valueOf(clip);
    // Nothing is appended to a String.valueOf result that lacks a '.', such as "Infinity" or
    // "NaN"; that appended text is not parsed again.
    if (clipRet.lastIndexOf(".") == -1)
      clipRet = clipRet + ".001";
      // If there is only one decimal digit, the value is nudged again so that the cut below keeps
      // two digits when possible. For example, 3.0 becomes 3.001, then "3.00".
      if (clipRet.lastIndexOf(".")+3 > clipRet.length())
        clipRet = String.valueOf(clip+0.001f);
    try {
      // Two digits are kept after the point. Exponent forms such as "1.0E-5" are cut the same way,
      // to "1.0"; forms with a positive exponent, such as "1.2345678E7", are kept whole.
      if (clipRet.indexOf("E") == -1 || clipRet.indexOf("E-") != -1)
        clipRet = clipRet.substring(0,clipRet.lastIndexOf(".")+3);
    }
    catch (Exception e) {
    }
    return clipRet;
  }

  /**
   * Interface <code>PropertyEditor</code> implementation.
   * @return Object The updated value
   */
  public Object getValue() {
    return viewpoint;
  }

  /*****************************************************************
   * User input events.
   ****************************************************************/

  /**
   * Invoked whenever the mouse is dragged on the clipping canvas.
   * @param event The mouse event
   */
  public void mouseDragged (MouseEvent event) {
    // While dragging, only the text fields follow the canvas. The viewpoint and listeners are
    // updated on release.
    String nearStr = formatFloat(clippingCanvas.getNearPlaneDistance());
    String farStr = formatFloat(clippingCanvas.getFarPlaneDistance());
    // The text is rewritten only when it differs, so a drag does not keep resetting the caret.
    if (nearDistanceField.getText().compareTo(nearStr)!=0) {
      nearDistanceField.setText(nearStr);
      nearDistanceField.setCaretPosition(0);
    }
    if (farDistanceField.getText().compareTo(farStr)!=0) {
      farDistanceField.setText(farStr);
      farDistanceField.setCaretPosition(0);
    }
  }
  public void mouseMoved(MouseEvent event) { }
  public void mouseClicked(MouseEvent event) { }
  public void mousePressed(MouseEvent event) { }
  public void mouseEntered(MouseEvent event) { }
  public void mouseExited(MouseEvent event) { }

  /**
   * Invoked whenever a mouse button is released on the clipping canvas.
   * @param event The mouse event
   */
  public void mouseReleased(MouseEvent event) {
    float cfar  = clippingCanvas.getFarPlaneDistance();
    float cnear = clippingCanvas.getNearPlaneDistance();
    float vfar  = viewpoint.getFarPlaneDistance();
    float vnear = viewpoint.getNearPlaneDistance();

    // The viewpoint and listeners are updated only if the drag actually moved a plane.
    if ((vfar!=cfar) || (vnear!=cnear)) {
      viewpoint.setFarPlaneDistance(cfar);
      viewpoint.setNearPlaneDistance(cnear);
      updateTextValue();
    }
  }

  /**
   * Invoked when the item state has changed in the Checkbox.
   * @param event The item event
   */
  public void itemStateChanged(ItemEvent event) {
    if (event.getSource()==adaptivePlanesCheckbox) {
      boolean adaptativ = adaptivePlanesCheckbox.getState();
      viewpoint.setAdaptivePlanes(adaptativ);
      // The planes are always recomputed from the bounds, even when adaptive mode is turned off,
      // so the new fixed planes start from the adapted values.
      viewpoint.adaptPlanesToBounds(
        boundingSphere,
        ((Component)view).getSize().width,
        ((Component)view).getSize().height);
      // setValue refreshes the fields and their enabled state from the changed viewpoint.
      setValue(viewpoint);
      updateTextValue();
    }
  }
    /**
     * Interface <code>PropertyEditor</code> implementation.
     * @param listener The listener to be added to the list of property change listeners
     */
  public void addPropertyChangeListener(PropertyChangeListener listener) {
    support.addPropertyChangeListener(listener);
  }

  /**
   * Interface <code>PropertyEditor</code> implementation.
   * @param listener The listener to be removed from the list of property change listeners
   */
  public void removePropertyChangeListener(PropertyChangeListener listener) {
    support.removePropertyChangeListener(listener);
  }

  /**
   * Interface <code>PropertyEditor</code> implementation.
   * @return String
   */
  public String getAsText() {
    return textValue;
  }

  private void updateTextValue() {
    float near = viewpoint.getNearPlaneDistance();
    float far = viewpoint.getFarPlaneDistance();
    // Every committed edit goes through setAsText, which also notifies the listeners.
    setAsText("("+ formatFloat(near) + "," + formatFloat(far) + ")");
  }
  
  /**
   * Interface <code>PropertyEditor</code> implementation.
   * @param s The String to set.
  */
  public void setAsText(String s) {
    textValue = s;

    // The old value is null, so PropertyChangeSupport always fires, even though the same viewpoint
    // object is passed each time.
    support.firePropertyChange("clipping", null, viewpoint);
  }

  /**
   * Interface <code>PropertyEditor</code> implementation : unused.
   * @return null
   */
  public String[] getTags() {
    return null;
  }

  /**
   * Interface <code>PropertyEditor</code> implementation.
   * @return Component
   */
  public Component getCustomEditor() {
    return this;
  }

  /**
   * Interface <code>PropertyEditor</code> implementation.
   * @return String
   */
  public String getJavaInitializationString() {
    return new String("ClippingEditor");
  }

  /**
   * Interface <code>PropertyEditor</code> implementation.
   * @return boolean true if paintable
   */
  public boolean isPaintable() {
    return true;
  }

  /**
   * Interface <code>PropertyEditor</code> implementation.
   * @param graphics The Grapics object to paint on.
 * @param rect The rectangle in which to paint.
   */
  public void paintValue(Graphics graphics, Rectangle rect) {
    if (graphics==null)
      return;
    graphics.setColor(Color.white);
    graphics.fillRect(rect.x,rect.y,rect.width-2,rect.height-2);
    graphics.setColor(Color.black);
    graphics.drawRect(rect.x,rect.y,rect.width-2,rect.height-2);
    String str = getAsText();
    FontMetrics fontMetrics = graphics.getFontMetrics();
    if (fontMetrics == null)
        return;
    int textLength = fontMetrics.stringWidth(str);
    int textHeight = fontMetrics.getAscent();
    // The text is centered horizontally within the box, which is drawn 2 pixels smaller than rect.
    int dx = (rect.width-5 - textLength)/2;
    int dy = (rect.height - textHeight)/2;
    graphics.drawString(
      getAsText(),
      rect.x + dx,
      rect.y + rect.height - dy - fontMetrics.getDescent());
  }

  /**
   * Interface <code>PropertyEditor</code> implementation.
   * @return true
   */
  public boolean supportsCustomEditor() {
    return true;
  }

  /**
   * For fields validations.
   * @param event The action event
   */
  public void actionPerformed(ActionEvent event) {
    if (event.getSource()==nearDistanceField) {
      float oldinVal = viewpoint.getNearPlaneDistance();
      float inVal;
      try {
        inVal = Float.valueOf(nearDistanceField.getText()).floatValue();
      } catch (NumberFormatException e) {
        // Not a number: restore the previous value
        nearDistanceField.setText(formatFloat(oldinVal));
        nearDistanceField.validate();
        return;
      }
      // A near value must be at least 0 and at most the current far distance; otherwise the old
      // text is put back.
      if ( (inVal<0) || (inVal>viewpoint.getFarPlaneDistance()) ) {
        nearDistanceField.setText(formatFloat(oldinVal));
        nearDistanceField.validate();
      } else {
        viewpoint.setNearPlaneDistance(inVal);
        setValue(viewpoint);
        updateTextValue();
      }
    } else if (event.getSource()==farDistanceField) {
        float oldinVal = viewpoint.getFarPlaneDistance();
        float inVal;
        try {
          inVal = Float.valueOf(farDistanceField.getText()).floatValue();
        } catch (NumberFormatException e) {
          // Not a number: restore the previous value
          farDistanceField.setText(formatFloat(oldinVal));
          farDistanceField.validate();
          return;
        }
        // A far value below the focus distance or below the near distance is rejected and the old
        // text is put back.
        if ( (inVal<viewpoint.getFocusDistance()) ||
           (inVal<viewpoint.getNearPlaneDistance()) ) {
            farDistanceField.setText(formatFloat(oldinVal));
            farDistanceField.validate();
        } else {
            viewpoint.setFarPlaneDistance(inVal);
            setValue(viewpoint);
            updateTextValue();
        }
    }
  }

	/**
	 * Sets the bounding sphere and updates the canvas when a viewpoint is known.
	 * @param newBoundingSphere the new bounding sphere
	 */
	public void setBoundingSphere(BoundingSphere newBoundingSphere) {
		this.boundingSphere = newBoundingSphere;
		// The sphere is stored even before a viewpoint exists; setValue later uses it to compute
		// the distance.
		if(clippingCanvas == null || viewpoint == null)
			return;
		Point3 eye = viewpoint.getEyePosition();
		Point3 center = boundingSphere.getCenter();
		Vector3 ctr_eye = 
		new Vector3(center.x - eye.x, center.y - eye.y, center.z - eye.z);
		centerDistance = 
		((Vector3)viewpoint.getSightDirection()).getScalarProduct(ctr_eye);
		clippingCanvas.setBoundingSphere(boundingSphere);
		clippingCanvas.setCenterDistance(centerDistance);
		Trace.print("eye: ");
		Trace.print(eye.x); Trace.print(" "); Trace.print(eye.y); Trace.print(" "); Trace.print(eye.z); Trace.println("");
		Trace.print("center: ");
		Trace.print(center.x); Trace.print(" "); Trace.print(center.y); Trace.print(" "); Trace.print(center.z); Trace.println("");
		Trace.print("radius: "); Trace.println(boundingSphere.getRadius());
		Trace.print("center distance: ");
		Trace.println(centerDistance);
	}
}
