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

/**
 * This is a support class for &quot;CATletPropertyCustomizer&quot;. The point
 * of this class is to provide a canvas component that displays the state of a
 * PropertyEditor. When the user clicks on the component, the editor is handed
 * to the enclosing customizer, or else we pop up a dialog containing the
 * PropertyEditor.
 */
public class PropertyCanvas extends Component
		implements MouseListener {
	private PropertyEditor editor;
	private PropertyDialog _dialog = null;
	private Window _parentWindow = null;
	private Cursor oldCursor;

	public PropertyCanvas(PropertyEditor editor) {
		this.editor = editor;
		addMouseListener(this);

		// No need to use the big name.
		String nm = this.editor.getClass().getName();
		// A class name with no package has no dot, so lastIndexOf gives -1 and the name is kept
		// whole.
		int ix = nm.lastIndexOf('.');
		if (ix >= 0) {
			nm = nm.substring(ix + 1);
		}
		setName("Canvas[" + nm + "]");
	}

	/**
	 * Returns a fixed preferred size for the property view.
	 */
	public Dimension getPreferredSize() {
		return new Dimension(100, 20);
	}

	/** Paint the component by painting the current property state. */
	public void paint(Graphics g) {
		// Leaves a 2-pixel margin on every side; at the preferred 100x20 the editor paints into
		// 96x16 starting at (2,2).
		Rectangle r = new Rectangle(2, 2, getSize().width - 4, getSize().height - 4);
		editor.paintValue(g, r);
	}

	/**
	 * When the user releases the mouse, we hand the editor to the parent
	 * customizer or create an editor dialog box.
	 */
	public void mouseReleased(MouseEvent ev) {
		this.requestFocus();

		// Find the parent Customizer, if present
		Container parent = getParent();
		while (parent != null && !(parent instanceof CATletPropertyCustomizer)) {
			parent = parent.getParent();
		}
		if (parent != null) { // if there was a parent : set the editor
			((CATletPropertyCustomizer) parent).setEditor(editor);
		} else { // if the parent CATletPropertyCustomizer was not found find the Frame
			// Only one dialog per canvas: a second release while it is open just raises the
			// existing one.
			if (_dialog != null) {
				_dialog.toFront();
				return;
			}

			// To reposition the dialog, we find the first Frame that
			// we are embedded inside and position ourselves relative to
			// that.
			Container root = getParent();
			while (root != null && !(root instanceof Frame)) {
				root = root.getParent();
			}
			if (root == null) {
				return;
			}

			// Create a dialog to interact with the user.
			int x = root.getLocation().x + 30;
			int y = root.getLocation().y + 50;
			_parentWindow = getParentWindow();
			PropertyDialogListener dialogListener = new PropertyDialogListener(this);
			// If no Window encloses the canvas, _parentWindow is null and this call throws; a
			// Frame found above always is a Window, so this holds whenever the earlier return did
			// not fire.
			_parentWindow.addWindowListener(dialogListener);
			_dialog = new PropertyDialog((Frame) root, editor, x, y, dialogListener);
		}
	}

	private Window getParentWindow() {
		// Find the parent Window, if present
		Container parent = getParent();
		while (parent != null && !(parent instanceof Window)) {
			parent = parent.getParent();
		}
		return (Window) parent;
	}

	public void mousePressed(MouseEvent ev) {
	}

	public void mouseClicked(MouseEvent ev) {
	}

	public void mouseEntered(MouseEvent ev) {
		if (null != editor) {
			// The cursor is saved before switching to the hand so mouseExited can restore it; it
			// stays untouched until the pointer first enters.
			oldCursor = getCursor();
			setCursor(Cursor.getPredefinedCursor(Cursor.HAND_CURSOR));
		}
	}

	public void mouseExited(MouseEvent ev) {
		if (null != editor && null != oldCursor) {
			setCursor(oldCursor);
		}
	}

	private static class PropertyDialogListener extends WindowAdapter {
		private final PropertyCanvas canvas;

		private PropertyDialogListener(PropertyCanvas canvas) {
			this.canvas = canvas;
		}

		@Override
		public void windowClosed(WindowEvent ev) {
			// The same listener watches both the dialog and the parent window, so the event source
			// decides which one closed; clearing _dialog here lets the next mouse release open a
			// fresh dialog.
			if (ev.getSource() == canvas._dialog) {
				canvas._dialog.removeWindowListener(this);
				canvas._dialog = null;
				if (canvas._parentWindow != null) {
					canvas._parentWindow.removeWindowListener(this);
					canvas._parentWindow.toFront();
				}
			} else if (ev.getSource() == canvas._parentWindow) {
				canvas._parentWindow.removeWindowListener(this);
				if (canvas._dialog != null) {
					canvas._dialog.removeWindowListener(this);
					canvas._dialog.dispose();
					canvas._dialog = null;
				}
			}
		}

	}
}
