/*
 * Wraps a ColorSpectrum in a modeless, fixed-size dialog with OK, Apply and Close buttons and
 * notifies registered ColorListeners. OK and Apply both commit the spectrum's current colour as
 * its chosen colour and then fire a ColorEvent. OK then disposes the dialog, while Apply keeps it
 * open and calls applyAction. Close and the window's close box dispose it without committing, so
 * getColor keeps returning the last committed colour. Listeners sit in a Vector guarded by the
 * dialog's monitor and are notified from a snapshot on the thread that delivered the button event.
 */
package com.lanvebex.catweb.base.beans;

import com.lanvebex.catweb.base.awt.BorderPanel;
import com.lanvebex.catweb.base.event.ColorEvent;
import com.lanvebex.catweb.base.event.ColorListener;
import com.lanvebex.catweb.base.util.BaseLanguage;

import java.awt.BorderLayout;
import java.awt.Button;
import java.awt.Color;
import java.awt.Dialog;
import java.awt.Frame;
import java.awt.GridLayout;
import java.awt.Panel;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.WindowEvent;
import java.awt.event.WindowListener;
import java.util.Vector;

/**
 * Class which host the component ColorSpectrum apparition.
 */
public class ColorSpectrumView extends Dialog implements ActionListener,
        WindowListener {
    /**
     * Keeps registration order and duplicates, so a listener added twice is notified twice, and
     * removeElement drops only the first match.
     */
    private Vector listeners = new Vector(0);

    private ColorSpectrum colorSpectrum;

    private Button ok = new Button();

    private Button apply = new Button();

    private Button cancel = new Button();

    /**
     * Constructor ColorSpectrumView.
     * Creates a new ColorSpectrumView instance.
     * 
     * @param fenetre Frame param
     * @param titre String param
     */
    public ColorSpectrumView(Frame fenetre, String titre) {
        super(fenetre, titre);
        colorSpectrum = new ColorSpectrum();
        ok.setLabel(BaseLanguage.getWidgetsString("Button_OK"));
        apply.setLabel(BaseLanguage.getWidgetsString("Button_APPLY"));
        cancel.setLabel(BaseLanguage.getWidgetsString("Button_Close"));
        cancel.addActionListener(this);
        ok.addActionListener(this);
        apply.addActionListener(this);
        addWindowListener(this);
        // Construction of the tool and buttons panels
        BorderPanel instructorPanel = new BorderPanel();
        instructorPanel.setDALBorder();
        // Construction of the button panel
        Panel buttonPanel = new Panel();
        // With a non-zero row count GridLayout derives the column count from the components, so
        // all three buttons share one row of equal cells with 4-pixel gaps.
        buttonPanel.setLayout(new GridLayout(1, 2, 4, 0));
        buttonPanel.add(ok);
        buttonPanel.add(apply);
        buttonPanel.add(cancel);
        instructorPanel.add(buttonPanel);
        // Construction of the instructor and button panels
        BorderPanel principal = new BorderPanel();
        principal.setDALBorder();
        principal.add(colorSpectrum);
        setLayout(new BorderLayout());
        add("Center", principal);
        add("South", instructorPanel);
        // Sizes the dialog to its preferred layout before resizing is turned off, which fixes that
        // size.
        pack();
        setResizable(false);
    }

    /**
     * Method setColor.
     * 
     * @param color Color param
     */
    public void setColor(Color color) {
        colorSpectrum.setColor(color);
    }

    /**
     * Method getColor.
     * 
     * @return Color
     */
    public Color getColor() {
        // Returns the committed colour, not the one under the pointer; it is null while nothing
        // has been committed.
        return colorSpectrum.getChosenColor();
    }

    public ColorSpectrum getColorSpectrum() {
        return colorSpectrum;
    }

    /**
     * Method actionPerformed.
     * 
     * @param event ActionEvent param
     */
    public void actionPerformed(ActionEvent event) {
        if( event.getSource() instanceof Button ) {
            Button button = (Button) event.getSource();
            if( button == ok ) {
                // The colour is committed before firing, so a listener calling getColor sees the
                // new value; dispose comes last.
                setColor(colorSpectrum.getCurrentColor());
                this.fireEvent();
                dispose();
            }
            else if( button == apply ) {
                setColor(colorSpectrum.getCurrentColor());
                this.fireEvent();
                // applyAction runs only after every listener has been notified.
                colorSpectrum.applyAction();
            }
            else if( button == cancel ) {
                // Closes without committing, so the chosen colour stays as it was.
                dispose();
            }
        }
    }

    /**
     * Method windowClosing.
     * 
     * @param windowEvent WindowEvent param
     */
    public void windowClosing(WindowEvent windowEvent) {
        // Behaves like Close and commits nothing.
        dispose();
    }

    /**
     * Method windowOpened.
     * 
     * @param e WindowEvent param
     */
    public void windowOpened(WindowEvent e) {
    }

    /**
     * Method windowClosed.
     * 
     * @param e WindowEvent param
     */
    public void windowClosed(WindowEvent e) {
    }

    /**
     * Method windowIconified.
     * 
     * @param e WindowEvent param
     */
    public void windowIconified(WindowEvent e) {
    }

    /**
     * Method windowDeiconified.
     * 
     * @param e WindowEvent param
     */
    public void windowDeiconified(WindowEvent e) {
    }

    /**
     * Method windowActivated.
     * 
     * @param e WindowEvent param
     */
    public void windowActivated(WindowEvent e) {
    }

    /**
     * Method windowDeactivated.
     * 
     * @param e WindowEvent param
     */
    public void windowDeactivated(WindowEvent e) {
    }

    /**
     * Method addColorListener.
     * 
     * @param cl ColorListener param
     */
    synchronized public void addColorListener(ColorListener cl) {
        listeners.addElement(cl);
    }

    /**
     * Method removeColorListener.
     * 
     * @param cl ColorListener param
     */
    synchronized public void removeColorListener(ColorListener cl) {
        listeners.removeElement(cl);
    }

    /**
     * Method fireEvent.
     */
    private void fireEvent() {
        ColorEvent event = new ColorEvent(this, new int[3]);
        Vector targets = new Vector();
        // Copies the list under the same lock as add and remove, then notifies outside it, so a
        // listener can add or remove listeners without changing this pass and without running
        // while the lock is held.
        synchronized (this) {
            targets = (Vector) listeners.clone();
        }
        for( int i = 0; i < targets.size(); i++ ) {
            ColorListener target = (ColorListener) targets.elementAt(i);
            // A listener that throws stops the later listeners and skips the dispose or
            // applyAction that follows the call.
            target.colorChanged(event);
        }
    }
}
