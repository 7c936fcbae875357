/*
 * Shows a property value by letting its PropertyEditor paint into a fixed-size box, and starts
 * editing when the mouse is released. If a CATletPropertyCustomizer encloses the canvas, editing
 * is handed to it. Otherwise a non-modal PropertyDialog opens near the enclosing Frame, and each
 * canvas keeps at most one such dialog. A nested window listener is registered on both the dialog
 * and the enclosing window. When either one closes, it clears the dialog reference and detaches
 * itself, so the next click can open a fresh dialog.
 */
package com.lanvebex.catweb.base.catlet;

import java.awt.Component;
import java.awt.Container;
import java.awt.Cursor;
import java.awt.Dimension;
import java.awt.Frame;
import java.awt.Graphics;
import java.awt.Rectangle;
import java.awt.Window;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.beans.PropertyEditor;

/*
* Property Editor Canvas
*/

public class PropertyCanvas extends Component implements MouseListener {

    private PropertyEditor editor;
    private PropertyDialog _dialog = null;
    private Window _parentWindow = null;

    public PropertyCanvas(PropertyEditor editor) {
        this.editor = editor;

        addMouseListener(this);

        // Set the name of the component as "Canvas[XXX]",
        // XXX being the name of the PropertyEditor
        String name = this.editor.getClass().getName();
        // For an editor class named a.b.ColorEditor, the name becomes "Canvas[ColorEditor]"; a
        // class name with no dot is used whole.
        int pos = name.lastIndexOf('.');
        if (pos >= 0) {
            name = name.substring(pos + 1);
        }
        this.setName("Canvas[" + name + "]");
    }

    public Dimension getPreferredSize() {
        return new Dimension(100, 20);
    }

    public void paint(Graphics g) {
        // The paint box is inset by 2 pixels on each side, so a 100x20 canvas paints into a 96x16
        // area at (2,2).
        Rectangle box = new Rectangle(2, 2, (getSize().width - 4), (getSize().height - 4));
        editor.paintValue(g, box);
    }

    private static class PropertyDialogListener extends WindowAdapter {

        private final PropertyCanvas canvas;

        private PropertyDialogListener(PropertyCanvas canvas) {
            this.canvas = canvas;
        }

        public void windowClosed(WindowEvent e) {
            // Either the dialog or its parent window may be closed
            if (e.getSource() == canvas._dialog) {
                canvas._dialog.removeWindowListener(this);
                canvas._dialog = null;

                if (canvas._parentWindow != null) {
                    canvas._parentWindow.removeWindowListener(this);
                    canvas._parentWindow.toFront();
                }
            }
            else if (e.getSource() == canvas._parentWindow) {
                canvas._parentWindow.removeWindowListener(this);

                if (canvas._dialog != null) {
                    canvas._dialog.removeWindowListener(this);
                    canvas._dialog.dispose();
                    canvas._dialog = null;
                }
            }
        }
    }

    public void mouseReleased(MouseEvent mevt) {
        requestFocus();

        Container parentProperty = getParent();
        boolean foundCATletPropertyCustomizer = false;
        // Walks up the ancestors until a customizer is found or the top is reached; parentProperty
        // ends as null when there is none.
        while (parentProperty != null && !foundCATletPropertyCustomizer) {
            if (parentProperty instanceof CATletPropertyCustomizer) {
                foundCATletPropertyCustomizer = true;
            }
            else {
                parentProperty = parentProperty.getParent();
            }
        }

        if (parentProperty != null) {
            // Let the customizer edit this property
            ((CATletPropertyCustomizer) parentProperty).setEditor(editor);
        }
        else {

            // A dialog is already open for this canvas, so it is raised instead of creating a
            // second one.
            if (_dialog != null) {
                _dialog.toFront();
                return;
            }

            // Looking for the parent Frame of this Component
            Container frame = getParent();
            while (frame != null) {
                if (frame instanceof Frame) {
                    break;
                }
                frame = frame.getParent();
            }
            // PropertyDialog needs a Frame parent, so nothing opens when no Frame encloses the
            // canvas.
            if (frame == null) {
                return;
            }
            // The dialog is offset from the frame origin; a frame at (100,200) puts the dialog at
            // (130,250).
            int x = frame.getLocation().x + 30;
            int y = frame.getLocation().y + 50;

            // _parentWindow is the current window (Frame or Dialog), _dialog the PropertyDialog;
            // the listener frees them and removes itself when either is closed
            _parentWindow = getParentWindow();

            PropertyDialogListener listener = new PropertyDialogListener(this);
            // A Frame ancestor exists at this point, so getParentWindow finds at least that Frame
            // or a nearer Window, and _parentWindow is not null here.
            _parentWindow.addWindowListener(listener);
            _dialog = new PropertyDialog((Frame) frame, editor, x, y, listener);
        }
    }

    /**
     * Returns the parent Window of this Component.
     *
     * @return This component parent Window.
     */
    private Window getParentWindow() {
        // Returns the nearest Window ancestor, such as a Dialog inside the Frame, or null when
        // there is none.
        Container c = getParent();
        while (c != null) {
            if (c instanceof Window) {
                break;
            }
            c = c.getParent();
        }
        return (Window) c;
    }

    public void mousePressed(MouseEvent mevt) {
    }

    public void mouseClicked(MouseEvent mevt) {
    }

    private Cursor oldCursor;

    public void mouseEntered(MouseEvent mevt) {
        if (editor != null) {
            // The previous cursor is remembered so that mouseExited can restore it after the hand
            // cursor.
            oldCursor = getCursor();
            setCursor(Cursor.getPredefinedCursor(Cursor.HAND_CURSOR));
        }
    }

    public void mouseExited(MouseEvent mevt) {
        if (editor != null) {
            if (oldCursor != null) {
                setCursor(oldCursor);
            }
        }
    }

    public PropertyEditor getEditor() {
        return editor;
    }

}
