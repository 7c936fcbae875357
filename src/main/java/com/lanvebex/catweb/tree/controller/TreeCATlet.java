/*
 * Controls a tree view: pushes a font to itself and to the GUI of each view, descending through
 * nested AWT containers, and leaves leaf-state and contextual-menu events to subclasses.
 */
package com.lanvebex.catweb.tree.controller;

import com.lanvebex.catweb.base.catlet.CATlet;
import com.lanvebex.catweb.base.event.ContextualMenuEvent;
import com.lanvebex.catweb.base.event.ContextualMenuListener;
import com.lanvebex.catweb.base.event.LeafEvent;
import com.lanvebex.catweb.base.event.LeafListener;

import java.awt.Component;
import java.awt.Container;
import java.awt.Font;

/**
 * Contr^oleur associ'e ' la vue sous la forme d'une arbre.
 */
public abstract class TreeCATlet extends CATlet
        implements LeafListener, ContextualMenuListener {

    /**
     * Sets the font on this CATlet and on the GUI of every view.
     */
    @Override
    public void setFont(Font font) {
        super.setFont(font);
        for (int i = 0; i < views.length; i++) {
            // Null views and views without a GUI are skipped.
            if (views[i] != null && views[i].getGUI() != null) {
                if (views[i].getGUI() instanceof Container) {
                    // Containers get the font on every nested component, then validate so the
                    // layout is recomputed for the new text size.
                    setFontForContainer(font, (Container) views[i].getGUI());
                    ((Container) views[i].getGUI()).validate();
                } else {
                    views[i].getGUI().setFont(font);
                }
            }
        }
    }

    /**
     * Sets the font on the container and, recursively, on all its components.
     */
    private void setFontForContainer(/*@ non_null @*/Font font, /*@ non_null @*/Container container) {
        container.setFont(font);
        Component[] components = container.getComponents();
        if (components != null) {
            for (int i = 0; i < components.length; i++) {
                // Nested containers recurse and set their own font first, so the depth of
                // recursion follows the nesting of the component tree.
                if (components[i] instanceof Container) {
                    setFontForContainer(font, (Container) components[i]);
                } else {
                    components[i].setFont(font);
                }
            }
        }
    }

    /**
     * Subclasses must handle these events; this class only redeclares the listener methods as
     * abstract.
     */
    @Override
    public abstract void leafStateChanged(LeafEvent evt);

    @Override
    public abstract void contextualMenuSelected(ContextualMenuEvent evt);

    @Override
    public abstract void contextualMenuDisplayAsked(ContextualMenuEvent evt);

    @Override
    public abstract void contextualMenuCreationAsked(ContextualMenuEvent evt);
}
