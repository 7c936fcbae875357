package com.lanvebex.vpm1.tree.catlet.view;

import java.awt.Canvas;
import java.awt.Color;
import java.awt.Graphics;

/**
	Classe associee a la gestion du framing du champ de texte
*/
class VPM1TreeFrameViewClosure4 extends Canvas {

    private final VPM1TreeFrameView frameView;

    VPM1TreeFrameViewClosure4(VPM1TreeFrameView iFrameView) {

        frameView = iFrameView;
    }

    /**
     *Pour dessiner la frame du champ de texte et ecrire le texte
     */
    public void paint(Graphics g) {
        //Le trait est realise avec deux ligne de couleur differente afin de donner un effet 3D
        g.setColor(Color.gray);
        // The two lines at x = 0 and 1 mark the left edge of the title field.
        g.drawLine(0, 0, 0, 15);
        g.setColor(Color.white);
        g.drawLine(1, 0, 1, 15);

        g.setColor(Color.black);
        // The leading spaces keep the title clear of the edge lines.
        g.drawString("     " + frameView.l_statusbar_title, 0, this.getFont().getSize());
    }
}
