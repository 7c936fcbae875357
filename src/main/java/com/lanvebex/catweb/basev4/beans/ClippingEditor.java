/*
 * A Swing panel that works as a JavaBeans property editor for a Viewpoint3D's clipping: its near
 * and far plane distances and whether clipping is on. setValue loads the viewpoint into a
 * ClippingCanvas, two text fields and a pair of exclusive check boxes, and the panel listens to
 * all of them. Dragging on the canvas only copies the canvas distances into the fields. Releasing
 * the mouse, pressing Enter in a field or selecting a box writes into the viewpoint;
 * updateTextValue then rebuilds the "(near,far)" text and fires a "clipping" property change. The
 * handlers dereference the viewpoint, so setValue must run before any of these events. The
 * bounding sphere is projected onto the sight direction to give the canvas a center distance.
 */
package com.lanvebex.catweb.basev4.beans;

import com.lanvebex.catweb.base.math.Point3D;
import com.lanvebex.catweb.base.math.Vector3D;
import com.lanvebex.catweb.base.swing.CATJTextField;
import com.lanvebex.catweb.basev4.awt.ClippingCanvas;
import com.lanvebex.catweb.basev4.scene.BoundingSphere3D;
import com.lanvebex.catweb.basev4.scene.Viewpoint3D;
import com.lanvebex.catweb.basev4.util.BaseV4Language;

import java.awt.Color;
import java.awt.Component;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.Rectangle;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.awt.event.MouseListener;
import java.awt.event.MouseMotionListener;
import java.beans.PropertyChangeListener;
import java.beans.PropertyChangeSupport;
import java.beans.PropertyEditor;

import javax.swing.ButtonGroup;
import javax.swing.JCheckBox;
import javax.swing.JLabel;
import javax.swing.JPanel;

/**
 * Editor of clipping
 */
public class ClippingEditor extends JPanel implements PropertyEditor,MouseListener,MouseMotionListener,ItemListener, java.awt.event.ActionListener {

    // Properties (initialized in constructor)
    private ClippingCanvas   clippingCanvas;   // Example: 2D splitting of space
    private CATJTextField nearDistanceField;    // Distance between viewpoint and near plane
    private CATJTextField farDistanceField;      // Distance between viewpoint and far plane
    private JLabel  nearLabel;                 // Label near clipping
    private JLabel  farLabel;                      // Label far clipping
    private Viewpoint3D viewpoint;             // Viewpoint under edition
    /**
     * The sphere whose center, projected onto the sight direction, and radius are passed to the
     * canvas; a default sphere from the constructor is used until setBoundingSphere replaces it.
     */
    private BoundingSphere3D boundingSphere;
    protected PropertyChangeSupport support;   // Keep track of change for possible notification
    /**
     * Cached "(near,far)" string returned by getAsText; it starts as "(0,0)" and is replaced by
     * setValue and setAsText.
     */
    private String textValue;                      // Value as a string

    /**
     * Makes clipOn and clipOff mutually exclusive, so selecting one deselects the other.
     */
    private ButtonGroup    boxGroup;
    private JCheckBox      clipOn;
    private JCheckBox      clipOff;

    // Constructor
    public ClippingEditor() {

        // Create layout manager
        GridBagLayout layout= new GridBagLayout();

        // Save layout manager and create specific constraints
        GridBagConstraints constraints= new GridBagConstraints();
        setLayout(layout);

        // The canvas row takes all extra width and height; later rows reset weighty to zero so
        // they keep their preferred height.
        constraints.insets= new Insets(1,1,1,1);
        constraints.fill= GridBagConstraints.BOTH;
        constraints.weightx= 1.0;
        constraints.weighty= 1.0;

      // Row 0 holds the check boxes, row 1 the canvas across all four columns, and row 2 the near
      // label and field followed by the far label and field.
      constraints.gridx= 0; constraints.gridy= 1; constraints.gridwidth= 4;
        clippingCanvas= new ClippingCanvas();
        layout.setConstraints(clippingCanvas, constraints);
        add(clippingCanvas);

        constraints.fill= GridBagConstraints.HORIZONTAL;
        constraints.weightx= 1.0;
        constraints.weighty= 0.0;
      constraints.gridx= 0; constraints.gridy= 2; constraints.gridwidth= 1;
      constraints.anchor= GridBagConstraints.EAST;
        nearLabel= new JLabel(BaseV4Language.getWidgetsString("Near")+": ");
        layout.setConstraints(nearLabel,constraints);
        add(nearLabel);
      constraints.gridx= 1; constraints.anchor= GridBagConstraints.CENTER;
        nearDistanceField= new CATJTextField(8);
        layout.setConstraints(nearDistanceField,constraints);
        add(nearDistanceField);
      constraints.gridx= 2; constraints.anchor= GridBagConstraints.EAST;
        farLabel= new JLabel(BaseV4Language.getWidgetsString("Far")+": ");
        layout.setConstraints(farLabel, constraints);
        add(farLabel);
      constraints.gridx= 3; constraints.anchor= GridBagConstraints.CENTER;
        farDistanceField= new CATJTextField(8);
        layout.setConstraints(farDistanceField,constraints);
        add(farDistanceField);

      // add 2 checkbox
      boxGroup = new ButtonGroup();
      // clipOn starts selected; setValue later selects whichever box matches the viewpoint.
      clipOn   = new JCheckBox(BaseV4Language.getWidgetsString("ClipOn"),true);
      clipOff  = new JCheckBox(BaseV4Language.getWidgetsString("ClipOff"),false);
        boxGroup.add(clipOn);
        boxGroup.add(clipOff);
        // Each box spans two columns without stretching, so the two boxes sit left-aligned above
        // the near and far halves of row 2.
        constraints.gridx=0; constraints.gridy= 0;  constraints.gridwidth=2;
        constraints.fill = GridBagConstraints.NONE;
        constraints.anchor = GridBagConstraints.WEST;
        layout.setConstraints(clipOn,constraints);
        add(clipOn);
        constraints.gridx = 2;
        layout.setConstraints(clipOff,constraints);
        add(clipOff);
      this.validate();

      // Listeners are attached only after every widget exists; each handler assumes setValue has
      // already supplied a viewpoint.
      support= new PropertyChangeSupport(this);
        clippingCanvas.addMouseListener(this);
        clippingCanvas.addMouseMotionListener(this);
        clipOn.addItemListener(this);
        clipOff.addItemListener(this);
        farDistanceField.addActionListener(this);
        nearDistanceField.addActionListener(this);
        textValue= new String("(0,0)");
        boundingSphere = new BoundingSphere3D();
    }

   // Property Editor Interface:
   //---------------------------
    // PROPERTY: value
    // Function: Defines the new value 
    // Note    : Values of another type are ignored
    public void           setValue(Object value) {

        // Check if the value is valid
        if (!(value instanceof Viewpoint3D)) return;
      // The viewpoint is kept by reference, so later edits change this same object, which getValue
      // returns.
      viewpoint= (Viewpoint3D)value;
        clippingCanvas.setFocusDistance(viewpoint.getFocusDistance());
        clippingCanvas.setNearPlaneDistance(viewpoint.getNearPlaneDistance());
        clippingCanvas.setFarPlaneDistance(viewpoint.getFarPlaneDistance());
        // compute new center parameters
        Point3D point = viewpoint.getEyePosition();
        Point3D center = boundingSphere.getCenter();
        // dist is the center's offset along the sight direction: with the eye at (0,0,0), center
        // (0,0,-10) and sight (0,0,-1), the vector is (0,0,-10) and the scalar product gives 10.
        Vector3D vector = new Vector3D(center.x - point.x, center.y - point.y , center.z - point.z);
        float dist = viewpoint.getSightDirection().getScalarProduct(vector);
        clippingCanvas.setBoundingCenter(dist);
        clippingCanvas.setBoundingRadius(boundingSphere.getRadius());
        
        String vNearPlane= formatFloat(viewpoint.getNearPlaneDistance());
        String vFarPlane = formatFloat(viewpoint.getFarPlaneDistance());
        nearDistanceField.setText(vNearPlane);
        farDistanceField.setText(vFarPlane);
        textValue = new String("("+vNearPlane + "," + vFarPlane+")");
        
        // Enable, or disable graphical clipping edition
      if (viewpoint.isClipped()) {
            // The listener is removed while selecting so that this change made in code does not
            // reach itemStateChanged, which would call setClipped and fire a change; the other
            // box's DESELECTED event is ignored there.
            clipOn.removeItemListener(this);
            clipOn.setSelected(true);
            clipOn.addItemListener(this);
            clippingCanvas.setEnabled(true);
            nearLabel.setEnabled(true);
            farLabel.setEnabled(true);
            nearDistanceField.setEditable(true);
            nearDistanceField.setEnabled(true);
            farDistanceField.setEditable(true);
            farDistanceField.setEnabled(true);
        } else {
            clipOff.removeItemListener(this);
            clipOff.setSelected(true);
            clipOff.addItemListener(this);
            clippingCanvas.setEnabled(false);
            nearLabel.setEnabled(false);
            farLabel.setEnabled(false);
            nearDistanceField.setEditable(false);
            nearDistanceField.setEnabled(false);
            farDistanceField.setEditable(false);
            farDistanceField.setEnabled(false);
        }
    }

    /** format float for display, with two decimals */
    private String formatFloat(float value) {
        // Adding 0.001 before cutting to two decimals lifts values stored just under a hundredth;
        // for example 1.5 becomes 1.501, printed "1.501", which is cut to "1.50".
        value+=0.001f;
        String valStr = String.valueOf(value);
        // A string with no dot, such as "Infinity" or "NaN", gets ".001" appended so the cut below
        // finds a dot.
        if (valStr.lastIndexOf(".")==-1) valStr ="" +valStr+".001";
        // When fewer than two digits follow the dot, another 0.001 is added: a sum of 1.0, printed
        // "1.0", becomes "1.001" and is later cut to "1.00".
        if (valStr.lastIndexOf(".")+3 > valStr.length()) 
            valStr = String.valueOf(value+0.001f);
        try {
            // Keeps the integer part, the dot and exactly two digits; exponent forms such as
            // "1.0E-5" are cut inside the mantissa, forms with a positive exponent such as
            // "1.2345678E7" are kept whole, and any failure leaves the string as it was.
            if (valStr.indexOf("E") == -1 || valStr.indexOf("E-") != -1)
                valStr = valStr.substring(0, valStr.lastIndexOf(".")+3);
        } catch (Exception ex) {}
        return valStr;
    }
    // PROPERTY: value
    // Function: Gets the new value 
    public Object getValue() {
      // Returns the object given to setValue, with any edits made since; null before the first
      // setValue.
      return viewpoint;
    }

    // MouseMotion listener
    public void mouseDragged(java.awt.event.MouseEvent  e) {


       // Dragging only mirrors the canvas distances into the fields; the viewpoint stays unchanged
       // until mouseReleased.
       float[] nearPlaneValue= new float[1], farPlaneValue= new float[1];

      nearPlaneValue[0]= clippingCanvas.getNearPlaneDistance();
      farPlaneValue[0]= clippingCanvas.getFarPlaneDistance();

      String vNearPlane= formatFloat(nearPlaneValue[0]);
      String vFarPlane= formatFloat(farPlaneValue[0]);

        // Text is reset only when the formatted value differs, and the caret moves to the start so
        // the beginning of the number stays visible in the eight-column field.
        if (nearDistanceField.getText().compareTo(vNearPlane) != 0) {
            nearDistanceField.setText(vNearPlane);
            nearDistanceField.setCaretPosition(0);
        }
        if (farDistanceField.getText().compareTo(vFarPlane) != 0)  {
            farDistanceField.setText(vFarPlane);
            farDistanceField.setCaretPosition(0);
        }
    }
    public void               mouseMoved (java.awt.event.MouseEvent  e) {}
    public void               mouseClicked(java.awt.event.MouseEvent  e) {}
    /**
     * Commits the canvas distances to the viewpoint and notifies listeners only when either one
     * differs from the viewpoint's current value, so a release that changes nothing fires no
     * event.
     */
    public void               mouseReleased (java.awt.event.MouseEvent  e) {
      float vFarDist= clippingCanvas.getFarPlaneDistance();
      float vNearDist= clippingCanvas.getNearPlaneDistance();
      float vOldFar= viewpoint.getFarPlaneDistance();
      float vOldNear= viewpoint.getNearPlaneDistance();
      
        if (vOldFar!=vFarDist || vOldNear!=vNearDist) {
            // Far is set before near; both come straight from the canvas, without the range checks
            // applied to typed values in actionPerformed.
            viewpoint.setFarPlaneDistance(vFarDist);
            viewpoint.setNearPlaneDistance(vNearDist);
            updateTextValue();
        }
    }
    public void               mousePressed (java.awt.event.MouseEvent  e) {}
    public void               mouseEntered (java.awt.event.MouseEvent  e) {}
    public void               mouseExited (java.awt.event.MouseEvent  e) {}
    // Property change listener registration
    public void               addPropertyChangeListener(PropertyChangeListener l) {
        support.addPropertyChangeListener(l);
    }
    public void               removePropertyChangeListener(PropertyChangeListener l) {
        support.removePropertyChangeListener(l);
    }

    // Return the value as a string
    public String getAsText() {
        // Returns the cached string rather than rebuilding it from the viewpoint, so it reflects
        // the last setValue or setAsText call.
        return textValue;
    }
    /** update text value */
    private void updateTextValue() {
        // update text value
     String vdNear= formatFloat(viewpoint.getNearPlaneDistance());
     String vdFar= formatFloat(viewpoint.getFarPlaneDistance());
     // Going through setAsText makes every caller of this method also fire the change event.
     setAsText(new String("("+vdNear + "," + vdFar+")"));

    }
    // set the value as text and notify listeners
    public void               setAsText(String value) {
        textValue = value;
        // The event has a null old value, so PropertyChangeSupport fires it even though the new
        // value is the same viewpoint object; the string passed in is stored unparsed and does not
        // alter the viewpoint.
        support.firePropertyChange("clipping",null,viewpoint);
	}
    // not used !!
    public String[]           getTags() {
        return null;
    }
    
    // Return itself as component for custom editor
    public Component          getCustomEditor() {
        // The panel itself is the custom editor, so the host shows the same widgets that back
        // getValue.
        return this;
    }
    public String             getJavaInitializationString() {
        return new String("tata");
    }
    public boolean            isPaintable() {
        return true;
    }
    public void               paintValue(Graphics g,Rectangle r) {
	    if (g==null)
            return;
        // Enforce set the draw value colors
        g.setColor(Color.white);
        // Box and outline are drawn two pixels smaller than r in each dimension.
        g.fillRect(r.x,r.y,r.width-2,r.height-2);
        g.setColor(Color.black);
        g.drawRect(r.x,r.y,r.width-2,r.height-2);

        // Draw the value
        String value= getAsText();
        FontMetrics metrics= g.getFontMetrics();
        // Without font metrics only the empty box is drawn.
        if (metrics==null)
            return;
        int titleWidth= metrics.stringWidth(value);
        int titleHeight= metrics.getAscent();
        // For r of 100x20, a 40-pixel string with ascent 10 gives xPos (100-5-40)/2 = 27 and yPos
        // 5, so the baseline sits at r.y+15 minus the descent.
        int xPos= (r.width-5-titleWidth)/2;
        int yPos= (r.height-titleHeight)/2;

        g.drawString(getAsText(),r.x+xPos,r.y+r.height-yPos-metrics.getDescent());	
    }
    public boolean            supportsCustomEditor() {
        return true;
    }

    // ACTION LISTENER interface
    public void actionPerformed(java.awt.event.ActionEvent e) {
        // Enter in a field parses its text; text that is not a number becomes negative infinity,
        // which fails the range check below, so the old distance is put back.
        if (e.getSource() == nearDistanceField) {
            float nearPlane;
            try { nearPlane = Float.valueOf(nearDistanceField.getText()).floatValue(); }
            catch (NumberFormatException ex) { nearPlane = Float.NEGATIVE_INFINITY; }
            // check value
            float oldPlane = viewpoint.getNearPlaneDistance();
            // Near must lie between 0 and the viewpoint's far distance, both ends allowed: with
            // far 100, typing 150 or -1 restores the old value, while 100 is accepted.
            if (nearPlane < 0 || nearPlane > viewpoint.getFarPlaneDistance()) {
                nearDistanceField.setText(formatFloat(oldPlane));
                nearDistanceField.validate();
            } else {
                viewpoint.setNearPlaneDistance(nearPlane);
                // setValue reloads the canvas, both fields and the boxes from the updated
                // viewpoint; updateTextValue then fires the change.
                setValue(viewpoint);
                updateTextValue();
            }
        }
        else if (e.getSource() == farDistanceField)  {
            float farPlane;
            try { farPlane = Float.valueOf(farDistanceField.getText()).floatValue(); }
            catch (NumberFormatException ex) { farPlane = Float.NEGATIVE_INFINITY; }
            // check values
            float oldPlane = viewpoint.getFarPlaneDistance();
            // check according to the focus distance and near plane distance
            if (farPlane < viewpoint.getFocusDistance()||
                farPlane < viewpoint.getNearPlaneDistance())  {
                farDistanceField.setText(formatFloat(oldPlane));
                farDistanceField.validate();
            } else {
                viewpoint.setFarPlaneDistance(farPlane);
                setValue(viewpoint);

                updateTextValue();
            }
        }
    }
    // ITEM LISTENER interface
    public void itemStateChanged(ItemEvent e) {
        // Only SELECTED events act; the other box's DESELECTED event is ignored, so each toggle
        // updates the viewpoint and fires once.
        if ( (e.getSource() == clipOn) && (e.getStateChange() == ItemEvent.SELECTED) ) {
            viewpoint.setClipped(true);
            clippingCanvas.setEnabled(true);
            nearDistanceField.setEditable(true);
            nearDistanceField.setEnabled(true);
            farDistanceField.setEditable(true);
            farDistanceField.setEnabled(true);
            nearLabel.setEnabled(true);
            farLabel.setEnabled(true);
            // The text is rebuilt though the distances are unchanged, so that listeners still hear
            // of the new clipped flag.
            updateTextValue();
        } else if ( (e.getSource() == clipOff) && (e.getStateChange() == ItemEvent.SELECTED)) {
            viewpoint.setClipped(false);
            clippingCanvas.setEnabled(false);
            nearDistanceField.setEditable(false);
            nearDistanceField.setEnabled(false);
            farDistanceField.setEditable(false);
            farDistanceField.setEnabled(false);
            nearLabel.setEnabled(false);
            farLabel.setEnabled(false);
            updateTextValue();
        }
    }
    // SPECIFIC INTERFACE
    //--------------------
    // Define the bounding sphere of points    
    public void setBoundingSphere(BoundingSphere3D newValue) {
        // The canvas is updated only once a viewpoint exists; otherwise the sphere is just stored,
        // and setValue projects it later the same way.
        boundingSphere =  newValue;
        if (clippingCanvas != null && viewpoint != null) {
            Point3D point = viewpoint.getEyePosition();
            Point3D center = boundingSphere.getCenter();
            Vector3D vector = new Vector3D(center.x - point.x, center.y - point.y , center.z - point.z);
            float dist = viewpoint.getSightDirection().getScalarProduct(vector);
            clippingCanvas.setBoundingCenter(dist);
            clippingCanvas.setBoundingRadius(boundingSphere.getRadius());
            
            // Eye, center, radius and projected distance are written to standard output on each
            // call made while a viewpoint is set.
            System.out.println("eye: "+point.x+" "+point.y+" "+point.z);
            System.out.println("center: "+center.x+" "+center.y+" "+center.z);
            System.out.println("radius: "+boundingSphere.getRadius());
            System.out.println("center distance: "+dist);
            clippingCanvas.repaint();
        }
    }
}
