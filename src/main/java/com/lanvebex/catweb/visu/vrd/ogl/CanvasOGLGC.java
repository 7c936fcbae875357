package com.lanvebex.catweb.visu.vrd.ogl;

import com.lanvebex.catweb.visu.vrd.Trace;

import java.awt.Canvas;
import java.awt.Font;

/**
 *	<b>Gestionnaire de contexte openGL associ&eacute; &agrave; une fenetre.</b>
 *	<br><b>Role:</b> ce classe gere un contexte openGL associe &agrave; un canvas,
 *	<br>            y compris l'ouverture du bon pixelFormat.
 *	<br><b>Usage:</b> heritee par les gestionnaires de contexte specifiques de chaque plate-forme.<p>
 *	<u>Se charge:</u><br>
 *	<ul>
 *	 <li> de faire en sorte d'avoir un contexte courant avant de faire les operations OpenGL.
 *	 <br>L'implementation depend de la plateforme. Le <b>canvas</b> peut etre utilise pour avoir les informations necessaires.
 *	 <li> d'avoir un pixelFormat adapte avant de creer un contexte
 *	</ul>
 */
public abstract class CanvasOGLGC
{
	/** canvas associe au contexte opengl. _
	 *	Cet objet java.awt.Canvas va servir a definir le pixelFormat
	 *	du contexte openGL associe.
	 */
	protected Canvas canvas = null;
	// used to give each canvas a distinct name
	public static int	counter = 0;

	/**
	 * The ogl argument is not used here. The canvas must not be null, because it is renamed before
	 * it is stored.
	 */
	public CanvasOGLGC(OGL ogl, Canvas canvas)
	{
		// Names run canvas0, canvas1 and so on, in construction order. The shared counter is not
		// synchronized, so concurrent construction can repeat a name.
		canvas.setName("canvas"+counter);
		this.canvas = canvas;
		counter++;
	}
	public void dispose()
	{
		Trace.println("CanvasOGLGC.dispose()");
		// After dispose the canvas is null. Subclasses test for that before creating a context.
		canvas = null;
	}

	/**
	 * Creation effective du contexte openGL. _
	 * Le pixelFormat doit etre defini avant de creer un contexte.
	 * @return true si succes.
	 */
	public abstract boolean create();

	/**
	 * Le composant graphique doit etre bloque avant d'etre active.
	 */
	public abstract void lockSurface();

	/**
	 * Debloquage du composant associe.
	 */
	public abstract void unlockSurface();

	/** demande l'activation du contexte associe
	 */
	public abstract void makeCurrent();

	/** demande l'affichage effectif des primitives
	 */
	public abstract void swapBuffers();

	/**
	 * Construction de la font OpenGL associee au Font java.awt.
	 * @param allocator gestionnaire de OpenGLDisplayLists.
	 * @param font la Font java.awt a convertir.
	 * @return la List associee.
	 */
	public OGLVRDCompiled useFont(OGLVRDListAllocator allocator, Font font)
	{
		// Bitmap glyphs are the default; outline glyphs must be asked for explicitly.
		return useFont(allocator, font, false);
	}
	public abstract OGLVRDCompiled useFont(OGLVRDListAllocator allocator, Font font, boolean outline);

	public abstract float[]	getOutlineFontData();
}
