/*
 * Builds a 3D measurement annotation that draws a box as twelve line edges and stores its
 * dimensions as a text property. The first constructor takes two corner points and draws a box
 * aligned with the coordinate axes. The second takes a start corner plus three directions with an
 * extent along each, builds the eight corners of an oriented box, and adds an axis marker at a
 * second point. Both scale coordinates by the unit value before drawing. dispose releases the axis
 * marker, when one exists, before the parent's cleanup.
 */
package com.lanvebex.catweb.analyse.view.features;

import com.lanvebex.catweb.analyse.model.Data3D;
import com.lanvebex.catweb.analyse.tools.Settings;
import com.lanvebex.catweb.analyse.tools.StringTools;
import com.lanvebex.catweb.visu.annot.AnnotAxis3Node;
import com.lanvebex.catweb.visu.annot.AnnotLine3Node;
import com.lanvebex.catweb.visu.util.Direction3;
import com.lanvebex.catweb.visu.util.Point3;
import com.lanvebex.catweb.visu.util.Vector3;

import java.awt.Font;

public class Box3D extends MeasureFeature {
  
  /**
   * Fixed at 1, so multiplying by it leaves view coordinates equal to the unit-scaled ones.
   */
  private final float scale = 1;
  /**
   * Set only by the oriented-box constructor and null after the axis-aligned one, which is why
   * dispose checks it.
   */
  private AnnotAxis3Node axisNode;
  
  public Box3D( Data3D p1, Data3D p2, String unit, float uniteValue, String annotName, Settings settings) {
        
    // calcul et mise en forme des labels
    String name = StringTools.WidgetString("TBoundingBox");
    
    double x = p1.x;
    double y = p1.y;
    double z = p1.z;
    double xEnd = p2.x;
    double yEnd = p2.y;
    double zEnd = p2.z;
    
    // Lengths are signed corner differences, so a p2 coordinate below p1 gives a negative value in
    // the label; for example p1.x = 4 and p2.x = 1 shows -3.
    double xlg = xEnd - x;  // longueur en x
    double ylg = yEnd - y;  // longueur en y
    double zlg = zEnd - z;  // longueur en z
    super.textValue = settings.getFormatNumber(xlg) + ", " + settings.getFormatNumber(ylg) + ", " + settings.getFormatNumber(zlg) + " " + unit;    
    
    // Scaling comes after the label is built, so the text stays in input units while only the
    // drawn geometry changes; with x from 1 to 4 and uniteValue 2, the label reads 3 but the edge
    // runs from 2 to 8.
    x *= uniteValue;
    y *= uniteValue;
    z *= uniteValue;
    xEnd *= uniteValue;
    yEnd *= uniteValue;
    zEnd *= uniteValue;
    
    Font texte = new Font("Helvetica", Font.PLAIN, 14);
    
    // donnees de vue
    float x1 = (float)x*scale;
    float y1 = (float)y*scale;
    float z1 = (float)z*scale;
    float x2 = (float)(xEnd*scale);
    float y2 = (float)(yEnd*scale);
    float z2 = (float)(zEnd*scale);
    
    // Edges 0 to 3 trace the face at z1, edges 4 to 7 the same face at z2, and edges 8 to 11 join
    // matching corners of the two faces.
    AnnotLine3Node dasheds[] = new AnnotLine3Node[12];
    //using annotation classes
    dasheds[0] = new AnnotLine3Node(x1,y1,z1, x2,y1,z1);
    dasheds[1] = new AnnotLine3Node(x2,y1,z1, x2,y2,z1);
    dasheds[2] = new AnnotLine3Node(x1,y2,z1, x2,y2,z1);
    dasheds[3] = new AnnotLine3Node(x1,y2,z1, x1,y1,z1);
    dasheds[4] = new AnnotLine3Node(x1,y1,z2, x2,y1,z2);
    dasheds[5] = new AnnotLine3Node(x2,y1,z2, x2,y2,z2);
    dasheds[6] = new AnnotLine3Node(x1,y2,z2, x2,y2,z2);
    dasheds[7] = new AnnotLine3Node(x1,y2,z2, x1,y1,z2);
    dasheds[8] = new AnnotLine3Node(x1,y1,z1, x1,y1,z2);
    dasheds[9] = new AnnotLine3Node(x2,y1,z1, x2,y1,z2);
    dasheds[10] = new AnnotLine3Node(x1,y2,z1, x1,y2,z2);
    dasheds[11] = new AnnotLine3Node(x2,y2,z1, x2,y2,z2);
    
    // properties creation
    super.addProperty(name, super.textValue);
    
    // placement des cotes de la dashedBox
    super.setName(annotName);
    // Each edge is attached as a child so it is shown as part of this feature.
    for (int s = 0; s < dasheds.length; s++)
        this.addChild(dasheds[s]);
    
    super.annotName = annotName;
    super.featureName = name;
  } // end constructor
  
  
  /**
   * Constructeur pour une boite orientee selon les axes d'inertie
   */
  public Box3D(Data3D p1, Data3D p2, Vector3 dimension, Direction3 dirMax, Direction3 dirIntermediate, Direction3 dirMin, String unit, float valueOfUnit, String annotName, String x, String y, String z, Settings settings) {
    // calcul et mise en forme des label;
    
    Point3 cit = new Point3((float)p1.x, (float)p1.y, (float)p1.z);
    // The centre is scaled right away, while the start corner is kept unscaled until extents along
    // the directions have been added to it.
    Point3 centre = new Point3((float)p2.x*valueOfUnit*scale, (float)p2.y*valueOfUnit*scale, (float)p2.z*valueOfUnit*scale);
    
    
    String name = StringTools.WidgetString("TBoundingBoxInertie");
        
    // Corner reached from the start along dirMax by dimension.x; dimension.y pairs with
    // dirIntermediate and dimension.z with dirMin. For example, start (0,0,0), dimension.x 5,
    // dirMax (1,0,0) and valueOfUnit 2 give (10,0,0).
    float xEndDirMax = (cit.x + dimension.x*dirMax.x)*valueOfUnit*scale;
    float yEndDirMax = (cit.y + dimension.x*dirMax.y)*valueOfUnit*scale;
    float zEndDirMax = (cit.z + dimension.x*dirMax.z)*valueOfUnit*scale;
    
    float xEndDirInt = (cit.x + dimension.y*dirIntermediate.x)*valueOfUnit*scale;
    float yEndDirInt = (cit.y + dimension.y*dirIntermediate.y)*valueOfUnit*scale;
    float zEndDirInt = (cit.z + dimension.y*dirIntermediate.z)*valueOfUnit*scale;
    
    float xEndDirMin = (cit.x + dimension.z*dirMin.x)*valueOfUnit*scale;
    float yEndDirMin = (cit.y + dimension.z*dirMin.y)*valueOfUnit*scale;
    float zEndDirMin = (cit.z + dimension.z*dirMin.z)*valueOfUnit*scale;
    
    // Adding two direction offsets gives the remaining corners of each face, and x2End below adds
    // all three to reach the corner opposite the start.
    float xEnd2End = (cit.x + dimension.x*dirMax.x + dimension.y*dirIntermediate.x)*valueOfUnit*scale;
    float yEnd2End = (cit.y + dimension.x*dirMax.y + dimension.y*dirIntermediate.y)*valueOfUnit*scale;
    float zEnd2End = (cit.z + dimension.x*dirMax.z + dimension.y*dirIntermediate.z)*valueOfUnit*scale;
    
    float xMax2Min = (cit.x + dimension.x*dirMax.x + dimension.z*dirMin.x)*valueOfUnit*scale;
    float yMax2Min = (cit.y + dimension.x*dirMax.y + dimension.z*dirMin.y)*valueOfUnit*scale;
    float zMax2Min = (cit.z + dimension.x*dirMax.z + dimension.z*dirMin.z)*valueOfUnit*scale;
  
    float xInt2Min = (cit.x + dimension.y*dirIntermediate.x + dimension.z*dirMin.x)*valueOfUnit*scale;
    float yInt2Min = (cit.y + dimension.y*dirIntermediate.y + dimension.z*dirMin.y)*valueOfUnit*scale;
    float zInt2Min = (cit.z + dimension.y*dirIntermediate.z + dimension.z*dirMin.z)*valueOfUnit*scale;
    
    float x2End = (cit.x + dimension.x*dirMax.x + dimension.y*dirIntermediate.x + dimension.z*dirMin.x)*valueOfUnit*scale;
    float y2End = (cit.y + dimension.x*dirMax.y + dimension.y*dirIntermediate.y + dimension.z*dirMin.y)*valueOfUnit*scale;
    float z2End = (cit.z + dimension.x*dirMax.z + dimension.y*dirIntermediate.z + dimension.z*dirMin.z)*valueOfUnit*scale;
    
    float xView = cit.x*valueOfUnit*scale;
    float yView = cit.y*valueOfUnit*scale;
    float zView = cit.z*valueOfUnit*scale;
        
    
    // The label joins the three strings as passed in; the dimension vector is not formatted here.
    super.textValue = x + ", " + y + ", " + z + " " + unit;
    
    Font texte = new Font("Helvetica", Font.PLAIN, 14);
    
    AnnotLine3Node dasheds[] = new AnnotLine3Node[12];
    
    //using annotation classes
    dasheds[0] =  new AnnotLine3Node(xView, yView, zView, xEndDirMax, yEndDirMax, zEndDirMax );
    // Edges 0 to 3 trace the face spanned by dirMax and dirIntermediate at the start corner, edges
    // 4 to 7 the same face shifted along dirMin, and edges 8 to 11 join the two faces.
    dasheds[1] =  new AnnotLine3Node(xEndDirMax, yEndDirMax, zEndDirMax, xEnd2End, yEnd2End, zEnd2End);;
    dasheds[2] =  new AnnotLine3Node(xEndDirInt, yEndDirInt, zEndDirInt, xEnd2End, yEnd2End, zEnd2End);;
    dasheds[3] =  new AnnotLine3Node(xEndDirInt, yEndDirInt, zEndDirInt, xView, yView, zView);;
    
    dasheds[4] =  new AnnotLine3Node(xEndDirMin, yEndDirMin, zEndDirMin, xMax2Min, yMax2Min, zMax2Min);;
    dasheds[5] =  new AnnotLine3Node(xMax2Min, yMax2Min, zMax2Min, x2End, y2End, z2End);;
    dasheds[6] =  new AnnotLine3Node(xInt2Min, yInt2Min, zInt2Min, x2End, y2End, z2End);;
    dasheds[7] =  new AnnotLine3Node(xInt2Min, yInt2Min, zInt2Min, xEndDirMin, yEndDirMin, zEndDirMin);;
    
    dasheds[8] =  new AnnotLine3Node(xView, yView, zView, xEndDirMin, yEndDirMin, zEndDirMin);;
    dasheds[9] =  new AnnotLine3Node(xEndDirMax, yEndDirMax, zEndDirMax, xMax2Min, yMax2Min, zMax2Min);;
    dasheds[10] = new AnnotLine3Node(xEndDirInt, yEndDirInt, zEndDirInt, xInt2Min, yInt2Min, zInt2Min);;
    dasheds[11] = new AnnotLine3Node(xEnd2End, yEnd2End, zEnd2End, x2End, y2End, z2End);;
    
    // properties creation
    super.addProperty(name, super.textValue);
    
    // placement des cotes de la dashedBox
    super.setName(annotName);
    for (int s = 0; s < dasheds.length; s++)
      this.addChild(dasheds[s]);
  
    // The axis marker sits at the centre with the three directions and is kept in a field so
    // dispose can release it.
    axisNode = new AnnotAxis3Node(centre, dirMax, dirIntermediate, dirMin);
    this.addChild(axisNode);
    
    super.annotName = annotName;
    super.featureName = name;
    
  } // end constructor Box3D

  /**
   * Releases the axis marker and clears the field, so a second call skips it, before handing over
   * to the parent's dispose.
   */
  public void dispose() {
    if (axisNode != null) {
      axisNode.dispose();
      axisNode = null;
    }    
    super.dispose();
  }
  
}
