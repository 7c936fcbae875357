/*
 * Lets the user drag an existing measure or annotation text in the view. A mouse press in start
 * picks a text first, or else a measure feature. It then chooses a move mode from the picked
 * node's type, saves the node's color and paints it red. Each interim event moves the node
 * according to that mode, and stop puts the saved color back, clears the scene selection and
 * unfreezes interactors. The picked nodes and the saved color live in fields, so interim, stop and
 * copyInAnnotation depend on start having run first.
 */
package com.lanvebex.catweb.measurer2D.interactor;

import com.lanvebex.catweb.measurer2D.Measurer2DCommand;
import com.lanvebex.catweb.measurer2D.util.Cote2D;
import com.lanvebex.catweb.measurer2D.util.Cote3D;
import com.lanvebex.catweb.measurer2D.util.MeasureFeature;
import com.lanvebex.catweb.measurer2D.util.Radius3D;
import com.lanvebex.catweb.visu.annot.AnnotText2Node;
import com.lanvebex.catweb.visu.annot.AnnotText3Node;
import com.lanvebex.catweb.visu.annot.AnnotationLeaf;
import com.lanvebex.catweb.visu.nodes.Node;
import com.lanvebex.catweb.visu.util.Point2;
import com.lanvebex.catweb.visu.util.Point3;

import java.awt.AWTEvent;
import java.awt.Color;
import java.awt.event.MouseEvent;

/**
 * Move Interactor
 *
 */
public class Move extends Measurer2DInteractor {

	/**
	 * Move modes, set in start from the picked node's type. NONE still gets the red highlight, but
	 * interim moves nothing for it.
	 */
	private static final int	NONE				= 0;
	private static final int	TEXT2D				= 1;
	private static final int	TEXT3D				= 2;
	private static final int	COTE2D				= 3;
	private static final int	COTE3D				= 4;
	private static final int	RADIUS3D			= 5;

	/**
	 * selFeature is the node being dragged. annotFeature is only set when a text was picked: it
	 * then holds the measure under the same point, which copyInAnnotation falls back to.
	 */
	private Node	selFeature					= null;
	private Node	annotFeature				= null;

	private int							moveMode					= NONE;
	/**
	 * Grab offsets between the first scene point and the text's position. They are only set and
	 * used in the two text modes; zDelta is used only for 3D text.
	 */
	private float						xDelta;
	private float						yDelta;
	private float						zDelta;

	//couleur initiale du feature avant selection
	private Color								colorFeature					= null;

	/**
	 * Constructor
	 *
	 */
	public Move(boolean flag, GraphicManager gm) {
		super(flag, gm);

		trace.println("Move interactor est cree");

		setPriority(45);
		setRunAlso(false);
	}

	@Override
	public void startMeasureCommand() {
		setStatusMessage("MOVE_STEP1");
		setActive(true);
	}

	@Override
	public void endMeasureCommand() {
		setActive(false);
	}

	public void start(AWTEvent e)
	{
		if (e instanceof MouseEvent)
		{
			int x = ((MouseEvent) e).getX();
			int y = ((MouseEvent) e).getY();

			// Texts are tried before measures, so a label lying over a measure is the one that
			// moves.
			selFeature = getPickedText(x, y);
			if (selFeature == null) {
				selFeature = getPickedFeature(x, y, true);
				annotFeature = null;
			} else
				annotFeature = getPickedFeature(x, y, true);
			// If nothing is picked, the color is left alone and interim does nothing, because it
			// checks selFeature.
			if (selFeature == null) return;

			if (selFeature instanceof AnnotText2Node) {
				moveMode = TEXT2D ;

				Point2 ptOrig = getScenePoint(x, y);
				// The grab offset keeps the text from jumping to the cursor; interim subtracts it
				// from each new scene point.
				xDelta = ptOrig.x - ((AnnotText2Node) selFeature).getX();
				yDelta = ptOrig.y - ((AnnotText2Node) selFeature).getY();
			} else if (selFeature instanceof AnnotText3Node) {
				moveMode = TEXT3D;

				Point3 ptOrig = getScenePoint3(x, y);
				xDelta = ptOrig.x - ((AnnotText3Node) selFeature).getX();
				yDelta = ptOrig.y - ((AnnotText3Node) selFeature).getY();
				zDelta = ptOrig.z - ((AnnotText3Node) selFeature).getZ();

			} else if (selFeature instanceof Cote2D) {
				moveMode = COTE2D;

			} else if (selFeature instanceof Cote3D) {
				moveMode = COTE3D;

			} else if (selFeature instanceof Radius3D) {
				moveMode = RADIUS3D;

			} else {
				moveMode = NONE;
			}

			// The original color is saved before the red highlight so that stop can put it back
			// through setMoveColor(null). Any node that is not a MeasureFeature is treated as an
			// AnnotationLeaf.
			if (selFeature instanceof MeasureFeature)
				colorFeature = ((MeasureFeature) selFeature).getColor();
			else
				colorFeature = ((AnnotationLeaf) selFeature).getColor();

			setMoveColor(Color.red);
			theView.repaint();
		}
	}

	public void interim(AWTEvent e)
	{
		if (e instanceof MouseEvent && selFeature != null)
		{
			int x = ((MouseEvent) e).getX();
			int y = ((MouseEvent) e).getY();

			switch (moveMode) {
				case TEXT2D:
					// Example: a grab at scene point (5,3) on a text at (4,3) gives an offset of
					// (1,0). When the cursor reaches (8,6), the text is placed at (7,5).
					Point2 ptOrig = getScenePoint(x, y);
					((AnnotText2Node) selFeature).setPosition(	ptOrig.x - xDelta,
																ptOrig.y - yDelta);
					break;

				case TEXT3D:
					AnnotText3Node selFeature3 = (AnnotText3Node) selFeature;
					Point3 ptOrig3 = getScenePoint3(x, y);
					selFeature3.setPosition(ptOrig3.x - xDelta, ptOrig3.y - yDelta, ptOrig3.z - zDelta);

					break;

				case COTE2D:
					Point2 pt2 = getScenePoint(x, y);
					((Cote2D) selFeature).setTranslation(pt2);
					break;

				case COTE3D:
					// Here the dimension is moved along the eye line under the cursor, a pair of
					// 3D points, not along a single scene point.
					if (selFeature instanceof Cote3D) {
						Point3[] orig = getPickedEyeLine(x, y);
						((Cote3D) selFeature).setTranslation(orig);
					}
					break;

				case RADIUS3D:
					if (selFeature instanceof Radius3D) {
						Point3[] orig = getPickedEyeLine(x, y);
						((Radius3D) selFeature).setTranslation(orig);
					}
					break;
			}

			theView.repaint();
		}
	}

	public void stop(AWTEvent e)
	{
		if (e instanceof MouseEvent)
		{
			int x = ((MouseEvent) e).getX();
			int y = ((MouseEvent) e).getY();

			Point2 ptOrig = getScenePoint(x, y);

			setPriority(45);

			// A null color makes setMoveColor put back the color saved in start.
			setMoveColor(null);

			// The selection is cleared before the repaint, so the moved node is not drawn as still
			// selected.
			theView.getScene().getSelectionBag().clear();

			theView.repaint();
			theView.unfreezeInteractors();
		}
	}

	public void copyInAnnotation(Measurer2DCommand cmd)
	{
		if (selFeature == null) 
			return;

		// A dragged measure is registered directly. If a text was dragged, the measure picked
		// under it in start is registered instead.
		if (selFeature instanceof MeasureFeature)
			duplicateToRegister(cmd, (MeasureFeature) selFeature);
		else if (annotFeature != null && annotFeature instanceof MeasureFeature)
			duplicateToRegister(cmd, (MeasureFeature) annotFeature);
		else
			setStatusMessage("Measure_Annotation_Error");
	}

	/**
	 * A non-null col paints the highlight, and null puts back colorFeature. It does nothing when
	 * no node is picked.
	 */
	private void setMoveColor(Color col) {

		if (selFeature != null) {

			if (selFeature instanceof MeasureFeature)
			{
				if (col != null) {
					((MeasureFeature) selFeature).setColor(col);
				}
				else
				{
					((MeasureFeature) selFeature).setColor(colorFeature);
				}
			}

			else {
				if (col != null) {
					((AnnotationLeaf) selFeature).setColor(col);
				}
				else {
					((AnnotationLeaf) selFeature).setColor(colorFeature);
				}
			}
		}
	}

}
