/*
 * Builds an AWT colour picker from a Spectrum and a Brillance component, two colour swatches and
 * three RGB read-out labels. The panel registers itself as mouse and mouse-motion listener on both
 * pickers and tells them apart by the event source. It keeps two colours. currentColor follows
 * clicks and drags and is shown in the upper swatch. chosenColor changes only through
 * setColor(Color) and is shown in the lower swatch. Every change to currentColor is followed by
 * the private setColor() so the labels stay in step, which needs currentColor to be non-null at
 * that point.
 */
package com.lanvebex.catweb.base.beans;

import com.lanvebex.catweb.base.util.BaseLanguage;

import java.awt.BorderLayout;
import java.awt.Canvas;
import java.awt.Color;
import java.awt.FlowLayout;
import java.awt.Graphics;
import java.awt.GridLayout;
import java.awt.Label;
import java.awt.Panel;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.awt.event.MouseMotionListener;

/**
 * This Class implements the color spectrum tool. Which allows to
 * choose colour.
 * 
 */

public class ColorSpectrum extends Panel implements MouseListener,
        MouseMotionListener {
    /**
     * Field redField.
     */
    public Label redField = new Label();

    /**
     * Field greenField.
     */
    public Label greenField = new Label();

    /**
     * Field blueField.
     */
    public Label blueField = new Label();

    private Label redLabel = new Label();

    private Label greenLabel = new Label();

    private Label blueLabel = new Label();

    /**
     * Supplies currentColor through reportPixel() on a click or drag, and is given the new colour
     * when setColor(Color) sees a change.
     */
    private Spectrum spectrum = new Spectrum();

    /**
     * Retuned from the spectrum's colour on every spectrum click or drag; its own reportPixel()
     * gives the colour while it is dragged.
     */
    private Brillance brillance = new Brillance();

    /**
     * Upper swatch; its background is set to currentColor after every click, drag and
     * setColor(Color).
     */
    private MyCanvas currentColorCanvas = new MyCanvas(this);

    /**
     * Lower swatch; its background changes only in setColor(Color), so dragging never alters it.
     */
    private MyCanvas chosenColorCanvas = new MyCanvas(this);

    /**
     * Colour under the pointer; null until the first click, drag or setColor(Color), so
     * getCurrentColor can return null before then.
     */
    private Color currentColor = null;

    /**
     * Committed colour; only setColor(Color) assigns it.
     */
    private Color chosenColor = null;

    /**
     * Constructor ColorSpectrum.
     * Creates a new ColorSpectrum instance.
     * 
     */
    public ColorSpectrum() {
        redLabel.setText(BaseLanguage.getWidgetsString("Red") + ":");
        greenLabel.setText(BaseLanguage.getWidgetsString("Green") + ":");
        blueLabel.setText(BaseLanguage.getWidgetsString("Blue") + ":");
        currentColorCanvas.setSize(30, 25);
        chosenColorCanvas.setSize(30, 25);
        // Construction of the display area of the chosen color
        Panel colorChosenPanel = new Panel();
        // Caption on the left and swatch on the right; the FlowLayout wrapper keeps the canvas
        // from being stretched to fill the grid cell.
        colorChosenPanel.setLayout(new GridLayout(1, 2));
        colorChosenPanel.add(new Label(BaseLanguage.getWidgetsString("Chosen") +
                                       ":"));
        Panel chosenColorPanel = new Panel();
        chosenColorPanel.setLayout(new FlowLayout());
        chosenColorPanel.add(chosenColorCanvas);
        colorChosenPanel.add(chosenColorPanel);
        // Construction of the display area of the current color
        Panel colorCurrentPanel = new Panel();
        Panel currentColorPanel = new Panel();
        currentColorPanel.setLayout(new GridLayout(1, 2));
        currentColorPanel.add(new Label(BaseLanguage.getWidgetsString("Current") +
                                        ":"));
        Panel currentColorSize = new Panel();
        currentColorSize.setLayout(new FlowLayout());
        currentColorSize.add(currentColorCanvas);
        currentColorPanel.add(currentColorSize);
        // Construction of panel displaying the colors
        colorCurrentPanel.setLayout(new GridLayout(2, 1));
        colorCurrentPanel.add(currentColorPanel);
        colorCurrentPanel.add(colorChosenPanel);
        // Construction of the panel displaying RGB value
        Panel colorFieldPanel = new Panel();
        // A 3x2 grid fills row by row, so the add order below pairs each caption with its value
        // label.
        colorFieldPanel.setLayout(new GridLayout(3, 2));
        colorFieldPanel.add(redLabel);
        colorFieldPanel.add(redField);
        colorFieldPanel.add(greenLabel);
        colorFieldPanel.add(greenField);
        colorFieldPanel.add(blueLabel);
        colorFieldPanel.add(blueField);
        // Construction of the panel of colors and values of RGB
        Panel colorArea = new Panel();
        colorArea.setLayout(new GridLayout(1, 2));
        colorArea.add(colorCurrentPanel);
        colorArea.add(colorFieldPanel);
        // Placement spectrum and correcting tool of brilliance
        Panel colorBox = new Panel();
        colorBox.setLayout(new FlowLayout());
        colorBox.add(spectrum);
        colorBox.add(brillance);
        // Construction of the tool's panel
        setLayout(new BorderLayout());
        add("Center", colorBox);
        add("South", colorArea);
        // One listener serves both pickers; the handlers branch on getSource() to know which one
        // fired.
        spectrum.addMouseListener(this);
        spectrum.addMouseMotionListener(this);
        brillance.addMouseListener(this);
        brillance.addMouseMotionListener(this);
        validate();
    }

    /**
     * Method applyAction.
     */
    public void applyAction() {
        // Delegates directly to the brilliance component; the spectrum is not involved.
        brillance.applyAction();
    }

    /**
     * Method mousePressed.
     * 
     * @param event MouseEvent param
     */
    public void mousePressed(MouseEvent event) {
    }

    /**
     * Method mouseExited.
     * 
     * @param event MouseEvent param
     */
    public void mouseExited(MouseEvent event) {
    }

    /**
     * Method mouseMoved.
     * 
     * @param event MouseEvent param
     */
    public void mouseMoved(MouseEvent event) {
    }

    /**
     * Method mouseEntered.
     * 
     * @param event MouseEvent param
     */
    public void mouseEntered(MouseEvent event) {
    }

    /**
     * Method mouseReleased.
     * 
     * @param event MouseEvent param
     */
    public void mouseReleased(MouseEvent event) {
    }

    /**
     * Method mouseClicked.
     * 
     * @param event MouseEvent param
     */
    public void mouseClicked(MouseEvent event) {
        // Only spectrum clicks are handled; clicks on the brilliance strip are ignored, so
        // brightness changes come only from dragging it.
        if( event.getSource() instanceof Spectrum ) {
            currentColor = spectrum.reportPixel();
            brillance.setBrillance(currentColor);
            brillance.repaint();
            setColor();
            currentColorCanvas.setBackground(currentColor);
            currentColorCanvas.repaint();
        }
    }

    /**
     * Method mouseDragged.
     * 
     * @param event MouseEvent param
     */
    public void mouseDragged(MouseEvent event) {
        // A spectrum drag also retunes the brilliance strip from the picked colour, while a
        // brilliance drag reads the colour straight from the strip and leaves the spectrum alone.
        if( event.getSource() instanceof Spectrum ) {
            currentColor = spectrum.reportPixel();
            brillance.setBrillance(currentColor);
            brillance.repaint();
        }
        else if( event.getSource() instanceof Brillance ) {
            currentColor = brillance.reportPixel();
        }
        // This shared tail runs for both sources; since only the two pickers are registered,
        // currentColor has always just been assigned.
        setColor();
        currentColorCanvas.setBackground(currentColor);
        currentColorCanvas.repaint();
    }

    /**
     * Method setColor.
     */
    private void setColor() {
        // Needs currentColor to be non-null; the labels get plain decimal values, so Color(255,
        // 128, 0) shows 255, 128 and 0.
        redField.setText("" + currentColor.getRed());
        greenField.setText("" + currentColor.getGreen());
        blueField.setText("" + currentColor.getBlue());
    }

    /**
     * Method getChosenColor.
     * 
     * @return Color
     */
    public Color getChosenColor() {
        return chosenColor;
    }

    /**
     * Method getCurrentColor.
     * 
     * @return Color
     */
    public Color getCurrentColor() {
        return currentColor;
    }

    /**
     * Method setColor.
     * 
     * @param color Color param
     */
    public void setColor(Color color) {
        // The pickers are re-synced only when the colour differs from currentColor. For example,
        // after a drag to (10, 20, 30), pressing OK passes that same colour back, equals() is
        // true, and only chosenColor, the labels and the swatches change.
        if( currentColor == null || !currentColor.equals(color) ) {
            spectrum.setColor(color);
            brillance.setColor(color);
        }
        // color must not be null, because setColor() below reads its components.
        currentColor = color;
        chosenColor = color;
        setColor();
        chosenColorCanvas.setBackground(chosenColor);
        currentColorCanvas.setBackground(currentColor);
        chosenColorCanvas.repaint();
        currentColorCanvas.repaint();
    }

    /**
     * Inner class to define a standard canvas for color display.
     */
    public static class MyCanvas extends Canvas {
        private final ColorSpectrum owner;

        /**
         * Constructor MyCanvas.
         * Creates a new MyCanvas instance.
         * 
         * @param owner ColorSpectrum param
         */
        public MyCanvas(ColorSpectrum owner) {
            this.owner = owner;
            setSize(30, 25);
        }

        /**
         * Method paint.
         * 
         * @param graphics Graphics param
         * {@inheritDoc}
         * @see java.awt.Canvas#paint(java.awt.Graphics)
         */
        public void paint(Graphics graphics) {
            // Draws a raised bevel; the fill comes from the background that ColorSpectrum sets.
            graphics.draw3DRect(0, 0, 30, 25, true);
        }
    }
}// end of ColorSpectrum class.
