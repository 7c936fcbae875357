/*
 * Builds a 2D angle annotation between the line through pa and pb and the line through pc and pd:
 * an arc centred on their crossing point, two radial lines and a text label giving the formatted
 * angle, all added as children of this MeasureFeature. The constructor computes fixed unit
 * directions from the crossing point towards the farthest point of each line. setTranslation later
 * reuses those directions, changing only the radius, so the angle and its label text never change
 * after construction. When the Geom intersection test fails, the constructor logs to
 * StaticData.trace and throws, so no partly built annotation is returned. dispose removes and
 * releases the four child nodes.
 */
package com.lanvebex.catweb.measurer2D.util;

import com.lanvebex.catweb.measurer2D.interactor.GraphicManager;
import com.lanvebex.catweb.visu.annot.AnnotArc2Node;
import com.lanvebex.catweb.visu.annot.AnnotLine2Node;
import com.lanvebex.catweb.visu.annot.AnnotText2Node;
import com.lanvebex.catweb.visu.util.Geom;
import com.lanvebex.catweb.visu.util.Point2;
import com.lanvebex.catweb.visu.util.Vector2;

import java.awt.Color;
import java.awt.Font;

public class Angle2D extends MeasureFeature
{
    public Angle2D(Point2 pa, Point2 pb, Point2 pc, Point2 pd, GraphicManager graphManager) throws Exception
    {
        // centreInt is handed to the intersection test and read afterwards as the crossing point,
        // so it must already be allocated, which its field initializer ensures.
        if (Geom.getIntersection2(pa,pb,pc,pd,centreInt))
        {
            pi = Geom.getNearestPoint (pa,pb   ,centreInt);
            pj = Geom.getNearestPoint (pc,pd   ,centreInt);
            pk = Geom.getFarestPoint  (pa,pb   ,centreInt);
            pl = Geom.getFarestPoint  (pc,pd   ,centreInt);
            
            // The angle is measured at the crossing point between the farthest points pk and pl,
            // so it does not depend on which end of each line was picked first.
            angle   = Geom.getAngle(centreInt,pk,pl);
            // The arc radius is a third of the distance to pl; if pl lies 30 units from the
            // crossing point, rayon is 10.
            rayon   = Geom.getDistance(centreInt,pl)/3.f;

            dir1 = new Vector2(centreInt,pk);
            // The directions are normalized so that lpr*rayon*dir is a length in drawing units.
            dir1.normalize();
            dir2 = new Vector2(centreInt,pl);
            dir2.normalize();
            
            teta1 = Geom.getTheta(dir1);
            teta2 = Geom.getTheta(dir2);
            arcNode = new AnnotArc2Node (centreInt,rayon,teta1,teta2,1);
            
            // Radial line ends sit lpr*rayon from the centre; with rayon 10 they reach 12 units,
            // past the arc.
            float x1 = centreInt.x + lpr*rayon*dir1.x;
            float y1 = centreInt.y + lpr*rayon*dir1.y;

            float x2 = centreInt.x + lpr*rayon*dir2.x;
            float y2 = centreInt.y + lpr*rayon*dir2.y;

            lineNode1 = new AnnotLine2Node (centreInt.x,centreInt.y,x1,y1);
            lineNode2 = new AnnotLine2Node (centreInt.x,centreInt.y,x2,y2);
            
            // Both line ends are the same distance from the centre, so the normal of the chord
            // between them lies along the angle's bisector, and the text is placed there at
            // distance lpr*rayon.
            ptxt = getArcCenter(centreInt,x1,y1,x2,y2,lpr*rayon) ;
            
            Font f = new Font ("Helvetica", Font.PLAIN, 14);
            String strLabel = "~ "+ graphManager.getUnitFormatAngle(angle);
            textNode = new AnnotText2Node (strLabel,
                                           ptxt.x,
                                           ptxt.y,
                                           Color.black,
                                           f,
                                           3,
                                           2);
            addProperty(StringTools.WidgetString ("Angle"),strLabel);
            
            // The name is read from StaticData.currentCoteName when the object is built, so later
            // changes to that field do not rename it.
            this.setName(StaticData.currentCoteName);
            addChild (arcNode);
            addChild (lineNode1);
            addChild (lineNode2);
            addChild (textNode);
        }
        else
        {
            StaticData.trace.println("ne peut construire un cercle avec ces trois point !!!!");
            // The exception carries no message, so callers must catch Exception around
            // construction.
            throw new Exception();
       }
    }
    
    /**
     * The radius becomes the distance from pt to the crossing point, and dir1 and dir2 stay fixed;
     * with pt 20 units away the arc radius is 20 and the radial lines end 24 units out.
     */
    public void setTranslation(Point2 pt)
    {
        rayon   = Geom.getDistance(pt,centreInt);
        arcNode.setRadius(rayon);
        float x1 = centreInt.x + lpr*rayon*dir1.x;
        float y1 = centreInt.y + lpr*rayon*dir1.y;

        float x2 = centreInt.x + lpr*rayon*dir2.x;
        float y2 = centreInt.y + lpr*rayon*dir2.y;

        lineNode1.setPoint2(x1,y1);
        lineNode2.setPoint2(x2,y2);
        
        Point2 point2 = getArcCenter(centreInt,x1,y1,x2,y2,lpr*rayon) ;
        
        textNode.setPosition(point2.x,point2.y);
    } 


        
    /**
     * The null checks skip nodes that were never created or were already released.
     */
    public void dispose()
    {
      if(textNode != null)
      {
	      removeChild(textNode);
	      textNode.dispose();
              textNode = null;
          }
      if(arcNode != null)
      {
          removeChild(arcNode);
          arcNode.dispose();
          arcNode = null;
          }
      if(lineNode1 != null)
      {
          removeChild(lineNode1);
	      lineNode1.dispose();
	      lineNode1 = null;
          }
      if(lineNode2 != null)
      {
	      removeChild(lineNode2);
	      lineNode2.dispose();
	      lineNode2 = null;
          }
	
      normale       = null;
      trans         = null;
      dir1          = null;
      dir2          = null;
      pi            = null;
      pj            = null;
      pk            = null;
      pl            = null;
      centreInt     = null;
      ptxt           = null;
      super.dispose();      
    }

    // point at distance ray from pc, along the normal of the segment (x1,y1)-(x2,y2), on its outer side
    private Point2 getArcCenter(Point2 pc,float x1, float y1, float x2, float y2,float ray) 
    {
    float scal;
        Vector2 vnrm = Geom.getNormal (new Point2(x1,y1),new Point2(x2,y2));
        // scal is the dot product of the normal with the vector from pc to (x1,y1); a negative
        // value means the normal points back towards pc.
        scal= (vnrm.x * (x1 - pc.x)) + (vnrm.y * (y1 - pc.y));

        // Flipping the normal makes the result land on the side of the chord away from pc.
        if (scal < 0.f)
        {
            vnrm.x = -vnrm.x;
            vnrm.y = -vnrm.y;
        }

        return new Point2(pc.x + (ray*vnrm.x),pc.y + (ray*vnrm.y));
    }

    
    /**
     * Scale factor 1.2 that puts the radial line ends and the text 20% beyond the arc.
     */
    static private final float lpr = (float)1.2;

    private AnnotText2Node textNode;
    private AnnotArc2Node arcNode;
    private AnnotLine2Node lineNode1;
    private AnnotLine2Node lineNode2;

    private  Vector2      normale;
    private  Vector2      trans;
    private  Vector2 dir1;
    private  Vector2 dir2;
    private  Point2 pi;
    private  Point2 pj;
    private  Point2 pk;
    private  Point2 pl;
    private Point2 centreInt = new Point2();
    private Point2 ptxt;
    private float rayon;
    private float angle;
    private float teta1,teta2;

}
