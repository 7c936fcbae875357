/*
 * Non-modal dialog that holds the icon bar of the annotation mode and hands each icon press to an
 * AnnotationManager. The constructor sets up the manager first, then registers the drawing
 * interactors under the same ids as their icons, then builds the icons. setAnnotations must pass
 * in a document's layer, and setActive switches the mode and shows or hides the bar. The bar
 * listens to the manager so it can press the select icon on request, and dispose removes both
 * listeners.
 */
package com.lanvebex.catweb.sapplet;

import com.lanvebex.catweb.base.annot.interactor.FeatureArrow2;
import com.lanvebex.catweb.base.annot.interactor.FeatureEllipse;
import com.lanvebex.catweb.base.annot.interactor.FeatureLine2;
import com.lanvebex.catweb.base.annot.interactor.FeatureRectangle;
import com.lanvebex.catweb.base.annot.interactor.FeatureText;
import com.lanvebex.catweb.tools.trace.Trace;
import com.lanvebex.catweb.visu.annot.AnnotationsLayer;
import com.lanvebex.catweb.visu.view.View;

import java.awt.BorderLayout;
import java.awt.Dialog;
import java.awt.Frame;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;

/**
 *  Bar of the annotation mode of the viewer: a window holding the icons of
 *  the AnnotationManager (browse the annotations, select, draw, write,
 *  delete, graphical properties, save).
 */
public class AnnotationBar extends Dialog implements PropertyChangeListener {

    //
    // ICON IDS (the ids the AnnotationManager answers to)
    //
    public static final int PREVIOUS   = 201;
    public static final int NEXT       = 202;
    /**
     * Each drawing tool is registered below under the same id as its icon, for example RECTANGLE
     * (302) for FeatureRectangle.
     */
    public static final int SELECT     = 301;
    public static final int RECTANGLE  = 302;
    public static final int ELLIPSE    = 303;
    public static final int LINE       = 304;
    public static final int ARROW      = 305;
    public static final int TEXT       = 306;
    public static final int DELETE     = 307;
    public static final int PROPERTIES = 308;
    public static final int SAVE       = 401;

    /**
     *  manager of the annotations, listener of the icons.
     */
    private AnnotationManager manager = null;

    /**
     *  icons of the bar.
     */
    private IconBar iconBar = null;

    /**
     *  true while the annotation mode is on.
     */
    private boolean active = false;

    /**
     * Constructor.
     * @param parent frame of the viewer
     * @param view view holding the annotations
     * @param viewer the viewer, giving the URL where the annotations are saved
     */
    public AnnotationBar(Frame parent, View view, SAViewer viewer) {
        // The false makes the dialog non-modal, so the viewer frame stays usable while the bar is
        // shown.
        super(parent, "Annotations", false);
        Trace.println("AnnotationBar: constructor");

        // The manager must exist before the interactors and icons are set up, because both refer
        // to it.
        manager = new AnnotationManager(parent, view);
        manager.setAnnotBar(this);
        manager.setURLforSave(viewer.getURLforSave());
        // The bar listens to the manager's property changes so that propertyChange can press the
        // select icon.
        manager.addPropertyChangeListener(this);

        // A new Integer with the icon's id is the key, so the interactor is linked to the icon
        // added below with the same id.
        manager.fillInteractorsTable(new FeatureRectangle(), new Integer(RECTANGLE));
        manager.fillInteractorsTable(new FeatureEllipse(), new Integer(ELLIPSE));
        manager.fillInteractorsTable(new FeatureLine2(), new Integer(LINE));
        manager.fillInteractorsTable(new FeatureArrow2(), new Integer(ARROW));
        manager.fillInteractorsTable(new FeatureText(), new Integer(TEXT));

        iconBar = new IconBar();
        iconBar.addIcon("AnnotPrevious", false, PREVIOUS);
        iconBar.addIcon("AnnotNext", false, NEXT);
        // The separators split the icons into three groups: browsing, drawing tools, and actions
        // on the annotations.
        iconBar.setSeparator();
        iconBar.addIcon("AnnotSelect", true, SELECT);
        iconBar.addIcon("AnnotRectangle", true, RECTANGLE);
        iconBar.addIcon("AnnotEllipse", true, ELLIPSE);
        iconBar.addIcon("AnnotLine", true, LINE);
        iconBar.addIcon("AnnotArrow", true, ARROW);
        iconBar.addIcon("AnnotText", true, TEXT);
        iconBar.setSeparator();
        iconBar.addIcon("AnnotDelete", false, DELETE);
        iconBar.addIcon("AnnotProperties", false, PROPERTIES);
        iconBar.addIcon("AnnotSave", false, SAVE);
        iconBar.optimizeSize();
        // Icon presses go to the manager, which is the only listener registered here.
        iconBar.addIconBarListener(manager);

        setLayout(new BorderLayout());
        add("Center", iconBar);
        // The dialog is sized to fit the icon bar added in its centre.
        pack();

        // Closing the window only hides the bar; the viewer icons end the mode.
        addWindowListener(new WindowAdapter() {
            public void windowClosing(WindowEvent e) {
                // Only visibility changes here, so active stays true and the manager stays active
                // until setActive(false).
                setVisible(false);
            }
        });
    }

    /**
     *  Gives the annotations of the loaded document to the manager.
     */
    public void setAnnotations(AnnotationsLayer annotations) {
        // The manager receives the layer through init, and the bar keeps no reference to it.
        manager.init(annotations);
    }

    /**
     *  Starts or ends the annotation mode: the bar is shown while it is on.
     */
    public void setActive(boolean toSet) {
        active = toSet;
        // The manager is switched before the bar appears. Turning the mode on always starts with
        // the select icon pressed, while turning it off leaves the icons as they are.
        manager.setActive(toSet);
        if (toSet) {
            iconBar.setActiveIcon(SELECT);
        }
        setVisible(toSet);
    }

    public boolean isActive() {
        return active;
    }

    /**
     *  The manager asks to go back to the selection: the select icon is pressed.
     */
    public void propertyChange(PropertyChangeEvent event) {
        // Only a property named "Select" has an effect, and any other property change is ignored.
        if ("Select".equals(event.getPropertyName())) {
            iconBar.setActiveIcon(SELECT);
        }
    }

    public void dispose() {
        Trace.println("AnnotationBar: dispose");
        // Both links to the manager are removed before it is disposed, so no icon press or
        // property change reaches it or the bar afterwards.
        iconBar.removeIconBarListener(manager);
        manager.removePropertyChangeListener(this);
        manager.dispose();
        super.dispose();
    }
}
