package com.lanvebex.PPRNBGraphApplet.element.selection;

import com.lanvebex.PPRNBGraphApplet.element.GraphElementInterface;

import ilog.views.IlvDrawSelection;
import ilog.views.IlvGraphic;
import ilog.views.IlvPoint;
import ilog.views.IlvRect;
import ilog.views.IlvTransformer;

import java.awt.Color;

/**
 * Cette classe permet d'encapsuler la classe IlvDrawSelection comme.
 * Elle change la taille du carre de selection et change sa couleur.
 */
public class GraphSelection extends IlvDrawSelection {

    /**
     * Cree une instance de GraphSelection
     *
     * @param iObject l'objet graphique a selectionner.
     */
    public GraphSelection(IlvGraphic iObject) {

        super(iObject);

        // Orange handles, 2 units in size.
        setHandlesColor(new java.awt.Color(255, 127, 0));
		setHandlesSize(2f);

    }

    /**
     * Nombre de poignee a afficher pour la selection.
     * Dans notre cas, c'est toujours 8 (carre).
     *
     * @return Le nombre de poignee.
     */
    public int getHandleCardinal() {
        // Always eight handles: the four corners and four edge midpoints, numbered as in convert.
        return 8;
    }

    /**
     * Return the handle number at the given point.
     * Returns -1 if no handle is at that point.
     * @param inPoint IlvPoint used as a reference.
     * @param inTransformer IlvTransformer.
     * @return The handle number or -1.
     */
    public int getHandle(IlvPoint inPoint,
            IlvTransformer inTransformer) {
        int conHCardinal = getHandleCardinal();
        IlvPoint curPoint = new IlvPoint();
        float curHSize = getHandlesSize();
        // Hit box spans 2*size+1 starting size before the handle point; with size 2 a handle at
        // x=10 accepts x from 8 to 13, slightly wider to the right.
        float curHSizePlus = (2 * curHSize + 1);
        float curX1 = inPoint.x;
        float curY1 = inPoint.y;
        int curValue = -1;

        // The first handle in index order whose box contains the point wins when boxes overlap.
        for (int i = 0; i < conHCardinal; i++) {
            convert(curPoint, i, inTransformer);
            if ((curX1 >= (curPoint.x - curHSize))
                    && (curX1 <= (curPoint.x - curHSize + curHSizePlus))
                    && (curY1 >= (curPoint.y - curHSize))
                    && (curY1 <= (curPoint.y - curHSize + curHSizePlus))) {
                curValue = i;
                break;
            }
        }

        return curValue;
    }

    /**
     * Returns the handle corresponding the parameter <I>handleNumber</I>.
     *
     * @param handleNumber Number of the handle which computed.
     * @param t The transformer used to compute the handle.
     * @return The point on which the handle is displayed.
     */
    public IlvPoint getHandle(int handleNumber,
            IlvTransformer t) {
        IlvPoint result = new IlvPoint();

        convert(result, handleNumber, t);

        return result;
    }

    /**
     * Calcule la position d'une poignee.
     * @param ioPoint Point.
     * @param inHCard Numero de la poignee.
     * @param inT Transformer.
     */
    private void convert(IlvPoint ioPoint,
            int inHCard,
            IlvTransformer inT) {
        // getObject must implement GraphElementInterface; the handles frame its select zone, not
        // the full graphic bounds.
        IlvRect curR = ((GraphElementInterface) getObject()).getSelectZone().boundingBox(inT);

        // Tiny zones are widened to 16 around their centre so handles stay apart; a width of 10
        // moves x left by 3 and uses 16.
        if (curR.width < 16f) {
            curR.x -= ((16f - curR.width) / 2f);
            curR.width = 16f;
        }
        if (curR.height < 16f) {
            curR.y -= ((16f - curR.height) / 2f);
            curR.height = 16f;
        }
        float curX = curR.x;
        float curY = curR.y;

        // Indexes outside 0..7 leave ioPoint unchanged.
        switch (inHCard) {
            case 0: // Top Left Corner
                ioPoint.move(curX, curY);
                break;
            case 1: // Middle Top
                ioPoint.move(curX + (curR.width / 2f), curY);
                break;
            case 2: // Top Right Corner
                ioPoint.move(curX + (curR.width), curY);
                break;
            case 3: // Middle Left
                ioPoint.move(curX, curY + (curR.height / 2f));
                break;
            case 4: // Middle Right
                ioPoint.move(curX + (curR.width), curY + (curR.height / 2f));
                break;
            case 5: // Bottom Left Corner
                ioPoint.move(curX, curY + (curR.height));
                break;
            case 6: // Middle Bottom
                ioPoint.move(curX + (curR.width / 2f), curY + (curR.height));
                break;
            case 7: // Bottom Right Corner
                ioPoint.move(curX + (curR.width), curY + (curR.height));
                break;
        }
    }
}
