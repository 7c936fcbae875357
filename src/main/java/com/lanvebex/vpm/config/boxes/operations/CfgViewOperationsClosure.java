package com.lanvebex.vpm.config.boxes.operations;

import java.awt.Color;
import java.awt.Graphics;

import javax.swing.JPanel;

/**
 * Panel that draws the selection frame with an icon centred in it over its normal content.
 */
class CfgViewOperationsClosure extends JPanel {
	private final CfgViewOperations view;

	CfgViewOperationsClosure(final CfgViewOperations view) {
		this.view = view;
	}

	/**
	 * Paints the panel, then the corner, the selection frame and its icon.
	 *
	 * @param gc
	 *            graphics context
	 */
	public void paint(Graphics gc) {
		// A frame still at (0,0) is taken as not yet computed, so it is placed before the first
		// paint.
		if (this.view._x == 0 && this.view._y == 0)
			this.view.computeRect(0, 0);
		super.paint(gc);

		// Dessine le coin cassé
		gc.setColor(view._table.getTableHeader().getBackground());
		// Two strips painted in the header colour cut the corner; the 5-pixel offsets leave a
		// margin at the edge.
		gc.fillRect(this.view._xgap, this.view._ygap, this.view._corner.getWidth() - 5, this.view._border);
		gc.fillRect(5, this.view._ygap + this.view._border, this.view._xgap - 5, this.view._corner.getHeight() - 5);

		// Dessine la ligne noir de la sélection
		gc.setColor(Color.black);
		gc.drawRect(this.view._x, this.view._y, this.view._width, this.view._height);

		// Dessin de la loupe
		if (!this.view._mousePressed) {
			// Centres the icon in the frame, for example a 20-wide icon in a 100-wide frame at
			// x=10 is drawn at x=50. The loupe shows when idle and the translate icon while the
			// mouse is pressed.
			gc.drawImage(this.view._loupe, this.view._x + this.view._width / 2 - this.view._loupe.getWidth(null) / 2,
					this.view._y + this.view._height / 2 - this.view._loupe.getHeight(null) / 2, null);
		} else {
			gc.drawImage(this.view._translate, this.view._x + this.view._width / 2 - this.view._translate.getWidth(null)
					/ 2, this.view._y + this.view._height / 2 - this.view._translate.getHeight(null) / 2, null);
		}
	}
}
