package com.lanvebex.vpm1.tree.catlet.view;

import java.awt.Canvas;
import java.awt.Color;
import java.awt.Graphics;

/**
	Classe associee a la gestion du nombre d'elements selectionnes
*/
class VPM1TreeFrameViewClosure2 extends Canvas {

    private final VPM1TreeFrameView frameView;

    private final int nCountStatusWidth;

    VPM1TreeFrameViewClosure2(VPM1TreeFrameView iFrameView, int iCountStatusWidth) {

        frameView = iFrameView;

        nCountStatusWidth = iCountStatusWidth;
    }

    /**
     *Pour dessiner la frame du champ avec le nombre d'elements selectionnes et la chaine
     */
    public void paint(Graphics g) {
        // The two vertical lines at nCountStatusWidth-2 and nCountStatusWidth-1 mark the right
        // edge of the count field, 16 pixels high.
        g.setColor(Color.gray);
        //Le trait est realise avec deux ligne de couleur differente afin de donner un effet 3D
        g.drawLine(nCountStatusWidth - 2, 0, nCountStatusWidth - 2, 15);
        g.setColor(Color.white);
        g.drawLine(nCountStatusWidth - 1, 0, nCountStatusWidth - 1, 15);

        g.setColor(Color.black);
        // The baseline is the font size, so the text sits one font height down from the top of the
        // canvas.
        g.drawString(" " + frameView.nSelectionCount + "  " + frameView.l_selection_count, 0, this.getFont().getSize());
    }
}
