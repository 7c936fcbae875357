/*
 * Builds a linear dimension annotation between two 2D points: type 0 measures the direct distance
 * as one leg, and type 1 splits it into a horizontal leg followed by a vertical leg through the
 * corner (px2,py1). For each leg the constructor adds an arrow offset from the leg along its
 * normal, two extension lines from the leg ends past the arrow, and a red text label, all as
 * children of this MeasureFeature. The per-leg arrays, indexed 0 to type, are shared by
 * setTranslation, which slides each arrow so that it follows a dragged point, and by dispose,
 * which releases everything. Property strings with the formatted lengths are recorded at
 * construction.
 */
package com.lanvebex.catweb.measurer2D.util;

import com.lanvebex.catweb.measurer2D.interactor.GraphicManager;
import com.lanvebex.catweb.visu.annot.AnnotArrow2Node;
import com.lanvebex.catweb.visu.annot.AnnotLine2Node;
import com.lanvebex.catweb.visu.annot.AnnotText2Node;
import com.lanvebex.catweb.visu.util.Geom;
import com.lanvebex.catweb.visu.util.Point2;
import com.lanvebex.catweb.visu.util.Vector2;

import java.awt.Color;
import java.awt.Font;

/**
	utiliser pour les distances de type DXDY et DX/DY
*/
public class Cote2D extends MeasureFeature
{
    public Cote2D(float px1, float py1,float px2, float py2, int type, GraphicManager graphManager)
    {
        // type also serves as the last leg index in every array loop.
        this.type = type;

        // Every array holds type+1 entries: one leg for type 0, two for type 1.
        segment   = new Vector2[type+1];
        normale   = new Vector2[type+1];
        trans     = new Vector2[type+1];
        point1    = new Point2 [type+1];
        point2    = new Point2 [type+1];
        pointm    = new Point2 [type+1];
        flechesNode  = new AnnotArrow2Node[type+1];
        linesNode1   = new AnnotLine2Node[type+1];
        linesNode2   = new AnnotLine2Node[type+1];
        textsNode   = new AnnotText2Node[type+1];

        switch (type)
        {
            case 0:
                segment[type]  = new Vector2(px2-px1,py2-py1);
                point1[type]   = new Point2(px1,py1);
                point2[type]   = new Point2(px2,py2);
                // set properties
                addProperty(StringTools.WidgetString ("Norm"),
                            " ~" +  graphManager.getUnitFormatDistance(segment[type].norm()));
            break;
            case 1:
                // Going from (0,0) to (3,4), leg 0 runs (0,0)-(3,0) with length 3, leg 1 runs
                // (3,0)-(3,4) with length 4, and the property lists both lengths.
                segment[0]     = new Vector2(px2-px1,0.f);
                point1[0]      = new Point2(px1,py1);      
                point2[0]      = new Point2(px2,py1);

                segment[1]     = new Vector2(0.f, py2-py1);
                point1[1]      = new Point2(px2,py1);         
                point2[1]      = new Point2(px2,py2);

                // set properties
                addProperty(StringTools.WidgetString ("DxDy"),
                            " ~" + graphManager.getUnitFormatDistance(segment[0].norm())
                            + "," + graphManager.getUnitFormatDistance(segment[1].norm()));
                
            break;                
        }

        for ( int i=0;i<=type;i++)
        {
            pointm[i] = new Point2((point1[i].x+point2[i].x)/2.f,(point1[i].y+point2[i].y)/2);
            normale[i]= Geom.getNormal(point1[i],point2[i]);
            // The arrow's offset from its leg is the leg normal scaled by half the leg length, so
            // longer legs get arrows placed farther out.
            trans[i]  = normale[i].mult(segment[i].norm()/2);

            // segments
            flechesNode[i] = new AnnotArrow2Node(point1[i].x + trans[i].x,
                                                point1[i].y + trans[i].y,
                                                point2[i].x + trans[i].x,
                                                point2[i].y + trans[i].y);
            flechesNode[i].setDecoration(3);

            // Extension lines reach lpr times the offset, so they pass 20% beyond the arrow.
            linesNode1[i] = new AnnotLine2Node(point1[i].x,
                                              point1[i].y,
                                              point1[i].x + trans[i].x*lpr,
                                              point1[i].y + trans[i].y*lpr);

            linesNode2[i] = new AnnotLine2Node(point2[i].x,
                                              point2[i].y,
                                              point2[i].x + trans[i].x*lpr,
                                              point2[i].y + trans[i].y*lpr);

            // text
            Font f = new Font ("Helvetica", Font.PLAIN, 14);
            String strLabel=" ~"+ graphManager.getUnitFormatDistance(segment[i].norm()); 
            textsNode[i] = new AnnotText2Node(strLabel,
                                            pointm[i].x + trans[i].x*lpr,
                                            pointm[i].y + trans[i].y*lpr,
                                            Color.red,
                                            f, 1,1);
            // Text nodes are named by leg index, so for type 1 the vertical leg's label is
            // texteMeasure1.
            textsNode[i].setName("texteMeasure"+String.valueOf(i));

            addChild (flechesNode[i]);
            addChild (linesNode1[i]);
            addChild (linesNode2[i]);
            addChild (textsNode[i]);
        }
        // The name is read from StaticData.currentCoteName at construction time.
        this.setName(StaticData.currentCoteName);
    }

      /**
       * For each leg the dragged point is projected along the leg's normal onto the line through
       * the leg's midpoint, and the new offset runs from the midpoint to that projection, so the
       * arrow passes through the projection.
       */
      public void setTranslation(Point2 newPoint)
      {
        for ( int i=0;i<=type;i++)
        {
           // Legs of zero length are left as they are, for instance the horizontal leg of type 1
           // when px1 equals px2.
           if ( Point2.distance(point1[i],point2[i]) != 0){
            // projection du point sur la droite
          Point2 pp = Geom.getProjectedPoint(Geom.getMediatingLine(point1[i],point2[i]),normale[i],newPoint);
          // The old offset is kept so that its share can be taken out of the text position before
          // the new one is added.
          Vector2 vtt = trans[i];
          trans[i] = new Vector2(pointm[i],pp);
          flechesNode[i].setPoint1(point1[i].x + trans[i].x,
                                   point1[i].y + trans[i].y);
                                   
          flechesNode[i].setPoint2(point2[i].x + trans[i].x,
                                   point2[i].y + trans[i].y);
                                   
          linesNode1[i].setPoint2(point1[i].x + trans[i].x*lpr,
                                  point1[i].y + trans[i].y*lpr);
                                  
          linesNode2[i].setPoint2(point2[i].x + trans[i].x*lpr,
                                  point2[i].y + trans[i].y*lpr);

          // text textpos
          float px = textsNode[i].getX() - vtt.x*lpr;
          float py = textsNode[i].getY() - vtt.y*lpr;
                                 
          // The text moves by lpr times the change in offset, so any shift it already had is kept;
          // text at (5,7) with offsets (0,2) then (0,3) moves to (5,8.2).
          textsNode[i].setPosition(px + trans[i].x*lpr, py + trans[i].y*lpr);
        }
      }
      }
    
    
   /**
    * Child nodes are removed and disposed, and the geometry arrays are emptied; the null checks
    * skip arrays and entries never filled.
    */
   public void dispose()
    {
      int i;
      if (flechesNode != null) {
          for (i = 0; i < flechesNode.length; i++) {
              if (flechesNode[i] != null) {
                  removeChild(flechesNode[i]);
                  flechesNode[i].dispose();
                  flechesNode[i] = null;
              }
          }
          flechesNode = null;
      }
      if (textsNode != null) {
          for (i = 0; i < textsNode.length; i++) {
              if (textsNode[i] != null) {
                  removeChild(textsNode[i]);
                  textsNode[i].dispose();
                  textsNode[i] = null;
              }
          }
          textsNode = null;
      }
      if (linesNode1 != null) {
          for (i = 0; i < linesNode1.length; i++) {
              if (linesNode1[i] != null) {
                  removeChild(linesNode1[i]);
                  linesNode1[i].dispose();
                  linesNode1[i] = null;
              }
          }
          linesNode1 = null;
      }
      if (linesNode2 != null) {
          for (i = 0; i < linesNode2.length; i++) {
              if (linesNode2[i] != null) {
                  removeChild(linesNode2[i]);
                  linesNode2[i].dispose();
                  linesNode2[i] = null;
              }
          }
          linesNode2 = null;
      }
      if (segment != null) {
          for (i = 0; i < segment.length; i++) {
              if (segment[i] != null) {
                  segment[i] = null;
              }
          }
          segment = null;
      }
      if (normale != null) {
          for (i = 0; i < normale.length; i++) {
              if (normale[i] != null) {
                  normale[i] = null;
              }
          }
          normale = null;
      }
      if (trans != null) {
          for (i = 0; i < trans.length; i++) {
              if (trans[i] != null) {
                  trans[i] = null;
              }
          }
          trans = null;
      }
      if (point1 != null) {
          for (i = 0; i < point1.length; i++) {
              if (point1[i] != null) {
                  point1[i] = null;
              }
          }
          point1 = null;
      }
      if (point2 != null) {
          for (i = 0; i < point2.length; i++) {
              if (point2[i] != null) {
                  point2[i] = null;
              }
          }
          point2 = null;
      }
      if (pointm != null) {
          for (i = 0; i < pointm.length; i++) {
              if (pointm[i] != null) {
                  pointm[i] = null;
              }
          }
          pointm = null;
      }
      
      super.dispose();
     
    }

    /**
     * Node arrays indexed by leg, filled in the constructor loop.
     */
    private AnnotArrow2Node[] flechesNode = null;
    private AnnotText2Node[]  textsNode  = null;
    private AnnotLine2Node[]  linesNode1  = null;
    private AnnotLine2Node[]  linesNode2  = null;

    private  Vector2      segment[];
    private  Vector2      normale[];
    /**
     * Current offset of each leg's arrow from the leg, replaced by setTranslation.
     */
    private  Vector2      trans[];

    private  Point2       point1[];
    private  Point2       point2[];
    //milieu
    private  Point2       pointm[];

    /**
     * Scale factor 1.2 for extension lines and text relative to the arrow offset.
     */
    private float lpr = (float)1.2;

    /**
     * 0 for a single direct leg, 1 for the horizontal and vertical pair.
     */
    private int type;
}
