package com.lanvebex.vpm1.tree.catlet.view;

import java.awt.Dimension;
import java.awt.event.ComponentAdapter;
import java.awt.event.ComponentEvent;

/**
 Gestion du redimensionnement de la fenetre principale
 Utilise l'evenement componentResized
 */
class VPM1TreeFrameViewClosure extends ComponentAdapter {

	private final VPM1TreeFrameView frameView;

	VPM1TreeFrameViewClosure(VPM1TreeFrameView iFrameView) {

		frameView = iFrameView;
	}

	/**
	 Gestion du Resize de la fenetre principale
	 */
	public void componentResized(ComponentEvent e) {
		// The tree is shifted by half the size change on each axis, so it stays centred: going
		// from 800x600 to 1000x600 moves it by (100, 0).
		Dimension newSize = frameView.getSize();

		//arbre a deplacer
		if (frameView.dmnSavedSize.getWidth() > 0
				 & frameView.dmnSavedSize.getHeight() > 0
				 & newSize.getWidth() > 0
				 & newSize.getHeight() > 0)
			frameView.treeGraph.MoveBy((newSize.getWidth() - frameView.dmnSavedSize.getWidth()) / 2,
					(newSize.getHeight() - frameView.dmnSavedSize.getHeight()) / 2);
		// The size is saved even when no move was made, so a zero size at startup only skips the
		// first shift and the next resize measures from a real size.
		frameView.dmnSavedSize = newSize;
	}
}
