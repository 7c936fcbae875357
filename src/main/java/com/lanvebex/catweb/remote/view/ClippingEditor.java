package com.lanvebex.catweb.remote.view;

import com.lanvebex.catweb.catlet.util.ViewerLanguage;
import com.lanvebex.catweb.remote.util.Trace;
import com.lanvebex.catweb.visu.util.BoundingSphere;
import com.lanvebex.catweb.visu.util.Point3;
import com.lanvebex.catweb.visu.util.Vector3;
import com.lanvebex.catweb.visu.util.Viewpoint3D;

import java.awt.Checkbox;
import java.awt.CheckboxGroup;
import java.awt.Color;
import java.awt.Component;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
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
 * A clipping editor panel.
 */
public class ClippingEditor extends Panel implements PropertyEditor, MouseListener, MouseMotionListener,
ItemListener, ActionListener 
{
    /**
     * The clipping panel.
     */
    private ClippingCanvas clippingCanvas;

    /**
     * A "near plane distance" editing field.
     */
    private TextField nearDistanceField;

    /**
     * A "far plane distance" editing field.
     */
    private TextField farDistanceField;

    /**
     * A "near plane distance" label.
     */
    private Label nearLabel;

    /**
     * A "far plane distance" label.
     */
    private Label farLabel;
    
    /**
     * A "clipping" label.
     */
    private Label clipLabel;

    /**
     * A viewpoint.
     */
    private Viewpoint3D viewpoint;

    /**
     * A 3D model bounding sphere.
     */
    private BoundingSphere boundingSphere;

    /**
     * The distance to the center of the 3D model, along the sight direction.
     */
    private float centerDistance;

    /**
     * A property change firer.
     */
    protected PropertyChangeSupport support;
    
    /**
     * Text returned by getAsText, in the form "(near,far)"; it starts as "(0,0)" and is rebuilt by
     * setValue and updateTextValue.
     */
    private String textValue;

    /**
     * Only clipOn and clipOff belong to this group. Neither box is ever added to the panel and no
     * item listener is registered on them, so the clipOn branch of itemStateChanged can only run
     * if a caller adds a listener.
     */
    private CheckboxGroup boxGroup;
    private Checkbox clipOff;
    private Checkbox clipOn;
    private Checkbox nearCheck;
    private Checkbox farCheck;


    /**
     * Creates a clipping editor with its initial values.
     */
    public ClippingEditor(BoundingSphere b, float cd)
    {
        // These fields must be assigned before the canvas is built, because the canvas takes them
        // at construction.
        boundingSphere = b;
        centerDistance = cd;

        GridBagLayout layout = new GridBagLayout();
        GridBagConstraints c = new GridBagConstraints();

        // 1. Let's build the widget layout:
        this.setLayout(layout);
        // The same constraints object is reused for every widget, so each later field set below
        // carries over until it is overwritten.
        c.insets = new Insets(1, 1, 1, 1);
        
        // 1.1. Adds a clipping panel.
        c.fill = GridBagConstraints.BOTH;
        c.weightx = 1.0;
        c.weighty = 1.0;
        c.gridx = 0;
        c.gridy = 0;
        // The canvas spans four columns across the top row. Only columns 0 to 2 are filled on the
        // rows below, so the fourth column stays empty.
        c.gridwidth = 4;
        clippingCanvas = new ClippingCanvas(boundingSphere, centerDistance);
        layout.setConstraints(clippingCanvas, c);
        this.add(clippingCanvas);
        
        // 1.2. Adds the "near" features.
        c.fill = GridBagConstraints.HORIZONTAL;
        c.weightx = 1.0;
        c.weighty = 0.0;
        c.gridx = 0;
        c.gridy = 1;
        c.gridwidth = 1;
        c.anchor = GridBagConstraints.EAST;
        nearCheck = new Checkbox();
        layout.setConstraints(nearCheck, c);
        this.add(nearCheck);
        c.gridx = 1;
        c.anchor = GridBagConstraints.WEST;
        nearLabel = new Label(ViewerLanguage.getWidgetsString("NearCheck"));
        layout.setConstraints(nearLabel, c);
        this.add(nearLabel);
        c.gridx = 2;
        c.anchor = GridBagConstraints.WEST;
        // Sixteen columns wide, enough for a formatted distance with two decimals.
        nearDistanceField = new TextField(16);
        layout.setConstraints(nearDistanceField, c);
        this.add(nearDistanceField);
        
        // 1.3. Adds the "far" features.
        c.gridx = 0;
        c.gridy = 2;
        c.gridwidth = 1;
        c.anchor = GridBagConstraints.EAST;
        farCheck = new Checkbox();
        // The label is created before the checkbox is added, unlike the near row. Only the order
        // of add calls decides component order, and it matches the near row.
        farLabel = new Label(ViewerLanguage.getWidgetsString("FarCheck"));
        layout.setConstraints(farCheck, c);
        this.add(farCheck);
        c.gridx = 1;
        c.anchor = GridBagConstraints.WEST;
        layout.setConstraints(farLabel, c);
        this.add(farLabel);
        c.gridx = 2;
        c.anchor = GridBagConstraints.WEST;
        farDistanceField = new TextField(16);
        layout.setConstraints(farDistanceField, c);
        this.add(farDistanceField);

        // The clipping on/off checkboxes are created but not added to the panel.
        boxGroup= new CheckboxGroup();
        // Built with the group, so exactly one of the two is selected at a time; clipOn starts
        // selected.
        clipOn=new Checkbox("ClipOn",boxGroup,true);
        clipOff=new Checkbox("ClipOff",boxGroup,false);

        // Asks to the layout manager to place the widgets.
        this.validate();

        // 2. Allocates a property change firer.
        support = new PropertyChangeSupport(this);

        // 3. Adds event listeners.
        clippingCanvas.addMouseListener(this);
        clippingCanvas.addMouseMotionListener(this);
        nearCheck.addItemListener(this);
        farCheck.addItemListener(this);
        farDistanceField.addActionListener(this);
        nearDistanceField.addActionListener(this);
        
        // 4. Disables the edition fields for the near/far plane distances since
        //    the associated checkboxes are not checked (by default).
        farDistanceField.setEnabled(false);
        farDistanceField.setEditable(false);
        nearDistanceField.setEnabled(false);
        nearDistanceField.setEditable(false);
    
        // 5. Sets the initial text value.
        textValue = new String("(0,0)");
    }


    /**
     * Sets the viewpoint.
     *
     * @param value A viewpoint.
     */
    public void setValue(Object value) 
    {
        // Values that are not a Viewpoint3D, including null, are ignored, and the previous
        // viewpoint is kept.
        if ((value instanceof Viewpoint3D) == false)
            return;
        else
            viewpoint = (Viewpoint3D)value;

        // Computes the distance of the 3D model center to the eye position,
        // along the sight direction.
        Point3 p1 = viewpoint.getEyePosition();
        Point3 p2 = boundingSphere.getCenter();
        Vector3 u = new Vector3(p2.x - p1.x, p2.y - p1.y, p2.z - p1.z);
        // This is the projection of the eye-to-center vector onto the sight direction. For
        // example, an eye at (0,0,0), a center at (3,4,0) and a sight direction of (1,0,0) give 3.
        // It is a true distance only if the sight direction has unit length.
        centerDistance = viewpoint.getSightDirection().getScalarProduct(u);
        
        // Sets the canvas.
        clippingCanvas.setBoundingSphere(boundingSphere);
        clippingCanvas.setCenterDistance(centerDistance);
        clippingCanvas.setNearPlaneDistance(viewpoint.getNearPlaneDistance());
        clippingCanvas.setFarPlaneDistance(viewpoint.getFarPlaneDistance());
        
        // Updates the text fields.
        String nearField = formatFloat(viewpoint.getNearPlaneDistance());
        String farField = formatFloat(viewpoint.getFarPlaneDistance());
        nearDistanceField.setText(nearField);
        farDistanceField.setText(farField);
        textValue = new String("(" + nearField + "," + farField + ")");
    }

    /**
     * Formats the given float value for display in a text field.
     */
    private String formatFloat(float f) 
    { 
        // Adding 0.001 before cutting to two decimals makes a value that sits just below a
        // boundary, such as 2.9999, show as 3.00 rather than 2.99.
        f += 0.001f;

        String res = String.valueOf(f);
        int idx = res.lastIndexOf(".");
        // A string with no dot, such as an exponent form like "1.0E-5" that has lost its dot, gets
        // ".001" appended so that idx is valid.
        if (idx == -1) 
        {
            res = res+".001";
            idx = res.lastIndexOf(".");
        }
        // Fewer than two digits follow the dot, for example "3.0". Adding another 0.001 gives
        // something like "3.001" so that the cut below leaves two decimals, "3.00".
        if (idx+3 > res.length()) 
        {
            f+=0.001f;
            res = String.valueOf(f);
            idx = res.lastIndexOf(".");
        }
        try 
        { 
            // Keeps at most two decimals, so 1.2345 becomes "1.23"; forms with a positive
            // exponent, such as "1.2345678E7", are kept whole. Any index failure is swallowed,
            // and the untruncated string is returned.
            if (res.indexOf("E") == -1 || res.indexOf("E-") != -1)
                res = res.substring(0, idx+3); 
        }
        catch (Exception e) 
        {
        }
        return res;
    }


    /**
     * Gets the viewpoint.
     */
    public Object getValue() {return viewpoint;}


    /**
     * MouseMotionListener interface methods:
     * ======================================
     */

    public void mouseDragged(MouseEvent e) 
    {
        // While a cursor is dragged, the text fields follow the canvas live. The viewpoint itself
        // is only written on mouse release.
        String nearField = formatFloat(clippingCanvas.getNearPlaneDistance());
        String farField = formatFloat(clippingCanvas.getFarPlaneDistance());
        // If values have changed
        if (0!=nearDistanceField.getText().compareTo(nearField)) 
        {
            nearDistanceField.setText(nearField);
            nearDistanceField.setCaretPosition(0);
        }
        if (0!=farDistanceField.getText().compareTo(farField)) 
        {
            farDistanceField.setText(farField);
            farDistanceField.setCaretPosition(0);
        }
    }

    public void mouseMoved(MouseEvent e) {;}


    /**
     * MouseListener interface methods:
     * ================================
     */

    public void mouseClicked(MouseEvent e) {;}
    public void mousePressed(MouseEvent e) {;}
    public void mouseEntered(MouseEvent e) {;}
    public void mouseExited(MouseEvent e) {;}

    /**
     * The interest of the mouseReleased method is to be able 
     * to get the near and far plane clipping values once the
     * clipping cursors have been dragged onto the canvas
     *
     * This method first retrieves the values from the clippingCanvas
     * object. This object is the one which handles our interaction
     *
     * Then it retrieves the values from the viewpoint object.
     *
     * When both values are different, the viewpoint is updated with
     * the new clipping values through viewpoint.setNearPlaneDistance()/
     * setFarPlaneDistance(), and the text value is updated.
     */

    public void mouseReleased(MouseEvent e) 
    {
        // 1. Gets the values from the clipping panel cursors.
        float cNearDistance = clippingCanvas.getFarPlaneDistance();
        float cFarDistance = clippingCanvas.getNearPlaneDistance();

        // 2. Gets the current viewpoint values.
        float vNearDistance = viewpoint.getFarPlaneDistance();
        float vFarDistance = viewpoint.getNearPlaneDistance();

        // Exact float comparison: the viewpoint is rewritten and listeners are notified only when
        // a cursor actually moved.
        if ((vNearDistance != cNearDistance) ||
            (vFarDistance != cFarDistance)) 
        {
            viewpoint.setFarPlaneDistance(cNearDistance);
            viewpoint.setNearPlaneDistance(cFarDistance);
            updateTextValue();
        }
    }


    /**
     * PropertyEditor interface methods:
     * =================================
     */

    public void addPropertyChangeListener(PropertyChangeListener l) {support.addPropertyChangeListener(l);}
    public void removePropertyChangeListener(PropertyChangeListener l) {support.removePropertyChangeListener(l);}
    public String getAsText() {return textValue;}

    private void updateTextValue()
    {
        // This reads from the viewpoint, not the canvas, so the viewpoint must already hold the
        // new values when it is called.
        float fn = viewpoint.getNearPlaneDistance();
        float ff = viewpoint.getFarPlaneDistance();
        setAsText(new String("("+formatFloat(fn)+
                             ","+formatFloat(ff)+")")) ;
    }

    public void setAsText(String value) 
    {
        textValue = value;
        // The old value is passed as null, so PropertyChangeSupport always fires, even when the
        // viewpoint is unchanged.
        support.firePropertyChange("clipping", null, viewpoint);
    }

    public String[] getTags() {return null;}
    public Component getCustomEditor() {return this;}
    /**
     * This returns a fixed literal, not a Java expression that rebuilds the current value.
     */
    public String getJavaInitializationString() {return new String("ClippingEditor");}
    public boolean isPaintable() {return true;}
    /**
     *
     * The interest of the paintValue method is to be able
     * to get the near and far plane clipping values in a
     * textual format, in the editor window's grid field.
     *
     * This method sets a toolkit color and bases itself upon
     * the getAsText method to get the text value to paint.
     */
    public void paintValue(Graphics g, Rectangle b) {
        if (g==null) return;

        // Text to paint
        String txt;

        // Get the text value to be displayed.
        txt = getAsText();

        // Background color is white by default.
        g.setColor(Color.white);
        // The box is drawn two pixels smaller than the rectangle, so its right and bottom edges
        // stay inside the bounds.
        g.fillRect(b.x, b.y, b.width-2, b.height-2);
        g.setColor(Color.black);
        g.drawRect(b.x, b.y, b.width-2, b.height-2);

        // Get the W,H of the text.
        FontMetrics fm = g.getFontMetrics();
        if (fm==null) return;
        int w = fm.stringWidth(txt);
        int a = fm.getAscent();

        // Set a centered placement.
        // Write it.
        int txtPosX = (b.width-5-w)/2;
        int txtPosY = (b.height-a)/2;
        g.drawString( getAsText(), b.x + txtPosX,
                      b.y+b.height - txtPosY - fm.getDescent() );
    }

    public boolean supportsCustomEditor() {return true;}


    /**
     * ActionListener interface methods:
     * =================================
     */

    public void actionPerformed(ActionEvent ev) 
    {
        if (ev.getSource() == nearDistanceField) 
        {
            // Sets the near plane distance.
            float f;
            try { f = Float.valueOf(nearDistanceField.getText()).floatValue(); }
            catch (NumberFormatException e) { f = Float.NEGATIVE_INFINITY; }
            // If an out-of-range value is entered...
            if ((f < 0) || (f > viewpoint.getFarPlaneDistance())) 
            {
                 // ... puts back the real saved value
                 f=viewpoint.getNearPlaneDistance();
                 nearDistanceField.setText(String.valueOf(formatFloat(f)));
                 nearDistanceField.validate();
            }
            else
            {
                viewpoint.setNearPlaneDistance(f);
                // setValue is called again so that the canvas and both fields are resynchronized
                // from the edited viewpoint.
                setValue(viewpoint);
                updateTextValue();
            }
        }
        else if (ev.getSource() == farDistanceField) 
        {
            // Sets the far plane distance.
            float f;
            try { f = Float.valueOf(farDistanceField.getText()).floatValue(); }
            catch (NumberFormatException e) { f = Float.NEGATIVE_INFINITY; }
            // If an out-of-range value is entered...
            if (f < viewpoint.getFocusDistance() || f < viewpoint.getNearPlaneDistance())
            {
                // ... puts back the real saved value
                f=viewpoint.getFarPlaneDistance();
                farDistanceField.setText(String.valueOf(formatFloat(f)));
                farDistanceField.validate();
            }
            else 
            {
                viewpoint.setFarPlaneDistance(f);
                setValue(viewpoint);
                updateTextValue();
            }
        }
    }

    /**
     * ItemListener interface methods:
     * ===============================
     */

    public void itemStateChanged(ItemEvent e) 
    {
        if (e.getSource() == nearCheck) 
        {
            if (e.getStateChange() == ItemEvent.SELECTED) 
            {
                // The near plane is displayed, 
                // Need to tell the view, the clipping panel and the text editor to update
                clippingCanvas.setNearEnabled(true);
                nearDistanceField.setEnabled(true);
                nearDistanceField.setEditable(true);
                updateTextValue();
            }
            else 
            if (e.getStateChange() == ItemEvent.DESELECTED) 
            {
                // The near plane is NOT displayed, 
                // Need to tell the view, the clipping panel and the text editor to update
                clippingCanvas.setNearEnabled(false);
                nearDistanceField.setEnabled(false);
                nearDistanceField.setEditable(false);
                updateTextValue();
            }
        }
        else 
        if (e.getSource() == farCheck) 
        {
            if (e.getStateChange() == ItemEvent.SELECTED) 
            {
                // The far plane is displayed, 
                // Need to tell the view, the clipping panel and the text editor to update
                clippingCanvas.setFarEnabled(true);
                farDistanceField.setEnabled(true);
                farDistanceField.setEditable(true);
                updateTextValue();
            }
            else 
            if (e.getStateChange() == ItemEvent.DESELECTED) 
            {
                // The far plane is NOT displayed, 
                // Need to tell the view, the clipping panel and the text editor to update
                clippingCanvas.setFarEnabled(false);
                farDistanceField.setEnabled(false);
                farDistanceField.setEditable(false);
                updateTextValue();
            }
        }
        else if(e.getSource()== clipOn)
          {
             if(e.getStateChange() == ItemEvent.SELECTED)
             {
               setValue(viewpoint);
               updateTextValue();
             }
             else if(e.getStateChange() == ItemEvent.DESELECTED)
             {
               setValue(viewpoint);
               updateTextValue();
             }
          }
    }

    /**
     * Sets the bounding sphere of the 3D model whose viewpoint is edited.
     */
    public void setBoundingSphere(BoundingSphere boundingSphere)
    {
        this.boundingSphere = boundingSphere;

        // Before setValue has been called there is no viewpoint, so only the sphere is stored; it
        // is used on the next setValue.
        if (clippingCanvas == null || viewpoint == null)
          return;
        
        // Recompute the distance of the 3D model center to the eye position,
        // along the sight direction.
        Point3 p1 = viewpoint.getEyePosition();
        Point3 p2 = this.boundingSphere.getCenter();
        Vector3 u = new Vector3(p2.x - p1.x, p2.y - p1.y, p2.z - p1.z);
        centerDistance = viewpoint.getSightDirection().getScalarProduct(u);

        // Updates the canvas.
        clippingCanvas.setBoundingSphere(this.boundingSphere);
        clippingCanvas.setCenterDistance(centerDistance);
        
        // This is trace output of the inputs and result of the distance computation.
        Trace.print("eye: "); Trace.print(p1.x); Trace.print(" ");
        Trace.print(p1.y); Trace.print(" "); Trace.print(p1.z); Trace.println("");
        Trace.print("center: "); Trace.print(p2.x); Trace.print(" "); Trace.print(p2.y); Trace.print(" "); Trace.print(p2.z); Trace.println("");
        Trace.print("radius: "); Trace.println(this.boundingSphere.getRadius());
        Trace.print("center distance: "); Trace.println(centerDistance);
    }
}
