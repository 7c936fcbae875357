/*
 * Builds a 3D angle annotation between two planes, each given by three points (ptl and ptc): an
 * arc, two radial lines and a white text label giving the formatted angle, all added as children
 * of this MeasureFeature. The vertex pp is the midpoint of two points obtained by projecting the
 * centres of the circles through each triple with Geom.getProjectedOnLine. The arc spans from vpc1
 * to vpc2 around the axis dir. setTranslation changes only the radius, taking it from where the
 * line through ptl[0] and ptl[1] meets the plane through pp normal to dir. When the two plane
 * normals give a zero-norm result, the constructor logs and throws.
 */
package com.lanvebex.catweb.measurer2D.util;

import com.lanvebex.catweb.measurer2D.interactor.GraphicManager;
import com.lanvebex.catweb.visu.annot.AnnotArc3Node;
import com.lanvebex.catweb.visu.annot.AnnotLine3Node;
import com.lanvebex.catweb.visu.annot.AnnotText3Node;
import com.lanvebex.catweb.visu.util.Geom;
import com.lanvebex.catweb.visu.util.Point3;
import com.lanvebex.catweb.visu.util.Vector3;

import java.awt.Color;
import java.awt.Font;

public class Angle3D extends MeasureFeature
{
    public Angle3D(Point3 [] ptl, Point3 [] ptc, GraphicManager graphManager)
                                                throws Exception
    {

        Vector3 pa  = Geom.getNormal(ptl[0],ptl[1],ptl[2]);
        Vector3 pb  = Geom.getNormal(ptc[0],ptc[1],ptc[2]);
        Vector3 pab  = Geom.getNormal(pa,pb);
        // A zero-norm pab means no axis can be formed from the two plane normals, which leads to
        // the exception below.
        if (pab.norm() != 0.f)
        {
        
            //calcul la normale à la droites.
            dir = Geom.getNormal(pa,pb);
            
            Point3 p1   = new Point3();
            Point3 p2   = new Point3();
            Geom.getCircleCenter (ptl[0],ptl[1],ptl[2],p1);
            Geom.getCircleCenter (ptc[0],ptc[1],ptc[2],p2);
            
            Point3 pt1 = Geom.getProjectedOnLine(ptl[0],pa,ptc[0],pb,p1);
            Point3 pt2 = Geom.getProjectedOnLine(ptl[0],pa,ptc[0],pb,p2);
            
            // pp is the midpoint of pt1 and pt2; with pt1 (0,0,0) and pt2 (2,0,0), pp is (1,0,0).
            pp = new Point3 (0.5f*(pt1.x+pt2.x),0.5f*(pt1.y+pt2.y),0.5f*(pt1.z+pt2.z));

            // vprj runs from pt1 to pp, which is half of pt1 to pt2; in that example it is
            // (1,0,0).
            Vector3 vprj = new Vector3 (pt1,pp);
            
            // p1 is moved by +vprj and p2 by -vprj before the arc directions are taken from pp
            // towards them.
            p1.x+=vprj.x;
            p1.y+=vprj.y;
            p1.z+=vprj.z;
            
            p2.x-=vprj.x;
            p2.y-=vprj.y;
            p2.z-=vprj.z;
            
            // The radius is the distance from pp to the shifted p1.
            rayon   = Geom.getDistance(pp,p1);
            
            
            vpc1 = new Vector3(pp,p1);
            vpc1.normalize();
            vpc2 = new Vector3(pp,p2);
            vpc2.normalize();
            // The angle comes out in degrees, as the conversion to radians below shows.
            angle = Geom.getAngle(vpc1,vpc2);
        
            Vector3 v2  = Geom.getNormal(vpc1,vpc2);
            // dir is replaced by v2 only when their dot product is negative.
            if (Vector3.dot(v2,dir) < 0.0) dir = v2;


            // The arc starts along vpc1 and sweeps angle*PI/180 radians around dir; 90 degrees
            // gives about 1.571.
            arcNode = new AnnotArc3Node (pp,dir,rayon,vpc1,(float)(Math.PI * angle / 180.0) );
            float x1 = pp.x + lpr*rayon*vpc1.x;
            float y1 = pp.y + lpr*rayon*vpc1.y;
            float z1 = pp.z + lpr*rayon*vpc1.z;

            float x2 = pp.x + lpr*rayon*vpc2.x;
            float y2 = pp.y + lpr*rayon*vpc2.y;
            float z2 = pp.z + lpr*rayon*vpc2.z;

            lineNode1 = new AnnotLine3Node (pp.x,pp.y,pp.z,x1,y1,z1);
            lineNode2 = new AnnotLine3Node (pp.x,pp.y,pp.z,x2,y2,z2);
            
        
            
            Font f = new Font ("Helvetica", Font.PLAIN, 14);
            // The formatted label is both drawn and recorded as the PlaneAngle property.
            String strLabel = "~ "+ graphManager.getUnitFormatAngle(angle);
            Point3 ptxt = getTextPosition();    
            textNode = new AnnotText3Node (strLabel,
                                    ptxt.x,
                                    ptxt.y,
                                    ptxt.z,
                                    Color.white,
                                    f);
            addProperty(StringTools.WidgetString ("PlaneAngle"),strLabel);
            this.setName(StaticData.currentCoteName);
            addChild (arcNode);
            addChild (lineNode1);
            addChild (lineNode2);
            addChild (textNode);
        }
        else
        {
            StaticData.trace.println("ne peut construire un cercle avec ces trois point !!!!");
            throw new Exception();
       }
    }
    
    /**
     * Only ptl[0] and ptl[1] are read, so the array needs at least two points; vpc1 and vpc2 are
     * unchanged, so the angle and label text stay as built.
     */
    public void setTranslation(Point3 ptl[])
    {
        
        
           rayon   = Geom.getDistance( Geom.getLinePlaneIntersection(Geom.getPlane(pp,dir),
                                                                     ptl[0],
                                                                     new Vector3(ptl[0],ptl[1])),pp);
       

          arcNode.setRadius(rayon);
          float x1 = pp.x + lpr*rayon*vpc1.x;
          float y1 = pp.y + lpr*rayon*vpc1.y;
          float z1 = pp.z + lpr*rayon*vpc1.z;
  

          float x2 = pp.x + lpr*rayon*vpc2.x;
          float y2 = pp.y + lpr*rayon*vpc2.y;
          float z2 = pp.z + lpr*rayon*vpc2.z;

          lineNode1.setPoint2(x1,y1,z1);
          lineNode2.setPoint2(x2,y2,z2);
        Point3 ptxt = getTextPosition();
        textNode.setPosition(ptxt.x,ptxt.y,ptxt.z);
    } 


        
    /**
     * Each node is removed from this feature before being disposed; the null checks skip nodes
     * that were never created.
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
	  vpc1  = null;
	  vpc2  = null;
	  dir  = null;
	  normale       = null;
	  trans         = null;
	  pp  = null;
      super.dispose();
    }
    
    /**
     * vpc1 plus vpc2, normalized, points along the bisector; with (1,0,0) and (0,1,0) it is about
     * (0.707,0.707,0), so with rayon 10 the text sits about 8.49 units out on x and y.
     */
    private Point3 getTextPosition() 
    {
        Vector3 v1 = vpc1.add(vpc2); v1.normalize();
        return new Point3(pp.x + rayon * v1.x * lpr,
                          pp.y + rayon * v1.y * lpr,
                          pp.z + rayon * v1.z * lpr); 
    }

    /**
     * Same 1.2 factor as the radial line ends, so the text lines up with their tips.
     */
    static private final float lpr = (float)1.2;

    

    

    private AnnotText3Node textNode;
    private AnnotArc3Node arcNode;
    private AnnotLine3Node lineNode1;
    private AnnotLine3Node lineNode2;
    private  Vector3 vpc1,vpc2,dir;
    private  Vector3      normale;
    private  Vector3      trans;
   
    private  Point3 pp;
    private float rayon;
    private float angle;
    
}
