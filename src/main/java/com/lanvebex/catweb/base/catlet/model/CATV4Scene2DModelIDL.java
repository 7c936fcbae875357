/*
 * Declares the remote operations a client calls on a 2D scene: transferring it, setting bounds,
 * listing and changing drafts, printing, and fetching the current scene. Extra results such as
 * count, scaleX, scaleY and status come back through CORBA holder arguments that the call fills
 * in.
 */
package com.lanvebex.catweb.base.catlet.model;

import org.omg.CORBA.FloatHolder;
import org.omg.CORBA.IntHolder;
import org.omg.CORBA.ShortHolder;

public interface CATV4Scene2DModelIDL extends org.omg.CORBA.Object {

	org.omg.CORBA.Object transferScene(Scene2DFormat format, int flags);

	void setBounds(float[] bounds);

	float[] getBounds();

	DraftIDL[] getListOfDraft(int level, IntHolder count);

	void changeDraft(int index, DraftIDL draft);

	PrinterIDL[] getListOfPrinters();

	void printDraft(PrinterIDL printer, int num_copy);

	void setPlotOptions(PlotOptionsIDL options);

	float[] getCATPixelImageBounds(int index);

	void getUnitScale(int first, FloatHolder scaleX, FloatHolder scaleY);

	void setHLRMode(boolean mode);

	void setScaleFactor(float factor);

	byte[] getCurrentScene(ShortHolder status);

	float[] getBoundingBox2D(int index, int level);

	Object _deref();
}
