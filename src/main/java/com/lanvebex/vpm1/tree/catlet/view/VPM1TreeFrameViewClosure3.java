package com.lanvebex.vpm1.tree.catlet.view;

import java.awt.Canvas;
import java.awt.Color;
import java.awt.Graphics;
import java.awt.Graphics2D;

/**
Classe associee a la gestion de l'affichage du Cadena
*/
class VPM1TreeFrameViewClosure3 extends Canvas {

    private final VPM1TreeFrameView frameView;

    VPM1TreeFrameViewClosure3(VPM1TreeFrameView iFrameView) {

        frameView = iFrameView;

    }

    /**
    Dessine la frame de l'icone
    */
    public void paint(Graphics g) {

        //On gere l'espace de l'icone en fonction de la taille texte et aussi de la taille de l'icone
        int nLockWidth;

        Graphics2D g2D = (Graphics2D) g;
        //si on doit montrer le cadenas

        double lDrawRatio;

        if (frameView.fatherFrame.showLockCurrentRoot) {

            // Images taller than 15 pixels are scaled down to 15 pixels high; smaller ones are
            // drawn at their own size. A 30 pixel icon gives a ratio of 0.5.
            if (frameView.DrawLock.getHeight(null) > 15) {
                lDrawRatio = 15.0 / (double) frameView.DrawLock.getHeight(null);
            } else {
                lDrawRatio = 1;
            }

            g.drawString(" ", 0, 0);

            g2D.scale(lDrawRatio, lDrawRatio);
            g2D.drawImage(frameView.DrawLock, 0, 0, null);

            // The inverse scale restores the transform, so the separator lines below are drawn in
            // unscaled pixels.
            g2D.scale(1 / lDrawRatio, 1 / lDrawRatio);

            // The scaled icon width places the separator just right of the icon: a 30 pixel wide
            // icon at ratio 0.5 puts the lines at x = 17 and 18.
            nLockWidth = (int) (lDrawRatio * frameView.DrawLock.getWidth(null));
        }
        else {
            if (frameView.DrawLockHide.getHeight(null) > 15) {
                lDrawRatio = 15.0 / (double) frameView.DrawLockHide.getHeight(null);
            } else {
                lDrawRatio = 1;
            }
            g.drawString(" ", 0, 0);

            g2D.scale(lDrawRatio, lDrawRatio);
            g2D.drawImage(frameView.DrawLockHide, 0, 0, null);
            g2D.scale(1 / lDrawRatio, 1 / lDrawRatio);

            nLockWidth = (int) (lDrawRatio * frameView.DrawLockHide.getWidth(null));

        }

        //Le trait est realise avec deux ligne de couleur differente afin de donner un effet 3D
        g.setColor(Color.gray);
        g.drawLine(nLockWidth + 2, 0, nLockWidth + 2, 15);
        g.setColor(Color.white);
        g.drawLine(nLockWidth + 3, 0, nLockWidth + 3, 15);
        g.setColor(Color.black);
    }
}
