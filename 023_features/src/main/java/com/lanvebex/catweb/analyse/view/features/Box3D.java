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

/** 
 * Help class to store information of a Box3D feature.
 **/

public class Box3D extends MeasureFeature {

  /** The scale to display the annotation. **/
  private final float scale = 1F;

  /**
   * Only the inertia constructor sets this field, so it stays null for boxes built from two
   * corners.
   */
  private AnnotAxis3Node axisNode;

  /**
   * Constructor of a Box3D.
   * @param minCorner The min corner in world coordinates.
   * @param maxCorner The max corner in world coordinates.
   * @param unit The units to display.
   * @param factor The factor applied to the coordinates for display.
   * @param trackerName The name of the annotation.
   * @param settings Reference to the object that stores current settings.
   */
  public Box3D(Data3D minCorner, Data3D maxCorner, String unit, float factor, String trackerName,
      Settings settings) {

    // clone to not modify minCorner for measure result
    Data3D min = (Data3D) minCorner.clone();
    Data3D max = (Data3D) maxCorner.clone();

    String line1 = StringTools.WidgetString("TBoundingBox");
    // The displayed sizes use the unscaled clones, so the text shows world extents while the drawn
    // edges use factor. min=(0,0,0) and max=(2,3,4) give the three numbers 2, 3 and 4, formatted
    // by settings, followed by the unit.
    textValue = new StringBuffer().append(settings.getFormatNumber(max.x - min.x)).append(", ")
        .append(settings.getFormatNumber(max.y - min.y)).append(", ").append(settings.getFormatNumber(max.z - min.z))
        .append(" ").append(unit).toString();

    // Scaling acts on the clones only, so the caller's corners keep their measured values.
    min.x = min.x * factor;
    min.y = min.y * factor;
    min.z = min.z * factor;
    max.x = max.x * factor;
    max.y = max.y * factor;
    max.z = max.z * factor;

    Font annotFont = new Font("Helvetica", Font.PLAIN, 14);

    // Create the twelve edges of the box
    AnnotLine3Node[] lines = new AnnotLine3Node[12];
    // With scale at 1 this step only narrows the coordinates to float for the line nodes.
    float minx = (float) (min.x * scale);
    float miny = (float) (min.y * scale);
    float minz = (float) (min.z * scale);
    float maxx = (float) (max.x * scale);
    float maxy = (float) (max.y * scale);
    float maxz = (float) (max.z * scale);

    // Edges 0-3 form the face at minz, edges 4-7 the face at maxz, and edges 8-11 join those two
    // faces along z.
    lines[0] = new AnnotLine3Node(minx, miny, minz, maxx, miny, minz);
    lines[1] = new AnnotLine3Node(maxx, miny, minz, maxx, maxy, minz);
    lines[2] = new AnnotLine3Node(minx, maxy, minz, maxx, maxy, minz);
    lines[3] = new AnnotLine3Node(minx, maxy, minz, minx, miny, minz);
    lines[4] = new AnnotLine3Node(minx, miny, maxz, maxx, miny, maxz);
    lines[5] = new AnnotLine3Node(maxx, miny, maxz, maxx, maxy, maxz);
    lines[6] = new AnnotLine3Node(minx, maxy, maxz, maxx, maxy, maxz);
    lines[7] = new AnnotLine3Node(minx, maxy, maxz, minx, miny, maxz);
    lines[8] = new AnnotLine3Node(minx, miny, minz, minx, miny, maxz);
    lines[9] = new AnnotLine3Node(maxx, miny, minz, maxx, miny, maxz);
    lines[10] = new AnnotLine3Node(minx, maxy, minz, minx, maxy, maxz);
    lines[11] = new AnnotLine3Node(maxx, maxy, minz, maxx, maxy, maxz);

    addProperty(line1, textValue);

    this.setName(trackerName);
    for (int i = 0; i < 12; i++) {
      this.addChild(lines[i]);
    }

    this.annotName = trackerName;
    this.featureName = line1;
  }

  /** 
   * Constructor of a Box3D from inertia axis.
   * @param minCorner The min corner in world coordinates.
   * @param maxCorner The origin of the displayed axis.
   * @param unit The units to display.
   * @param factor The factor applied to the coordinates for display.
   * @param trackerName The name of the annotation.
   * @param d1 direction of the max value of the inertia
   * @param d2 direction of the middle value of the inertia
   * @param d3 direction of the min value of the inertia
   * @param settings Reference to the object that stores current settings.
   */
  public Box3D(Data3D minCorner, Data3D maxCorner, Vector3 boxSize, Direction3 d1, Direction3 d2, Direction3 d3,
      String unit, float factor, String trackerName, String sizex, String sizey, String sizez, Settings settings) {

    // clone to not modify minCorner for measure result
    Point3 p0 = new Point3((float) minCorner.x, (float) minCorner.y, (float) minCorner.z);
    Point3 psize = new Point3((float) maxCorner.x * factor * scale, (float) maxCorner.y * factor * scale,
        (float) maxCorner.z * factor * scale);
    String line1 = StringTools.WidgetString("TBoundingBoxInertie");

    // Corners p1, p2 and p3 step from p0 by one box size along d1, d2 or d3. For example,
    // p0=(0,0,0), boxSize.x=2, d1=(1,0,0) and factor=10 give p1=(20,0,0).
    float p1x = (p0.x + boxSize.x * d1.x) * factor * scale;
    float p1y = (p0.y + boxSize.x * d1.y) * factor * scale;
    float p1z = (p0.z + boxSize.x * d1.z) * factor * scale;

    float p2x = (p0.x + boxSize.y * d2.x) * factor * scale;
    float p2y = (p0.y + boxSize.y * d2.y) * factor * scale;
    float p2z = (p0.z + boxSize.y * d2.z) * factor * scale;

    float p3x = (p0.x + boxSize.z * d3.x) * factor * scale;
    float p3y = (p0.y + boxSize.z * d3.y) * factor * scale;
    float p3z = (p0.z + boxSize.z * d3.z) * factor * scale;

    // p4, p5 and p6 combine two axis steps, and p7 is the corner opposite p0 with all three steps.
    float p4x = (p0.x + boxSize.x * d1.x + boxSize.y * d2.x) * factor * scale;
    float p4y = (p0.y + boxSize.x * d1.y + boxSize.y * d2.y) * factor * scale;
    float p4z = (p0.z + boxSize.x * d1.z + boxSize.y * d2.z) * factor * scale;

    float p5x = (p0.x + boxSize.x * d1.x + boxSize.z * d3.x) * factor * scale;
    float p5y = (p0.y + boxSize.x * d1.y + boxSize.z * d3.y) * factor * scale;
    float p5z = (p0.z + boxSize.x * d1.z + boxSize.z * d3.z) * factor * scale;

    float p6x = (p0.x + boxSize.y * d2.x + boxSize.z * d3.x) * factor * scale;
    float p6y = (p0.y + boxSize.y * d2.y + boxSize.z * d3.y) * factor * scale;
    float p6z = (p0.z + boxSize.y * d2.z + boxSize.z * d3.z) * factor * scale;

    float p7x = (p0.x + boxSize.x * d1.x + boxSize.y * d2.x + boxSize.z * d3.x) * factor * scale;
    float p7y = (p0.y + boxSize.x * d1.y + boxSize.y * d2.y + boxSize.z * d3.y) * factor * scale;
    float p7z = (p0.z + boxSize.x * d1.z + boxSize.y * d2.z + boxSize.z * d3.z) * factor * scale;

    // p0 is scaled only after the corners above are computed, because each corner multiplies the
    // whole sum by factor. Scaling p0 earlier would apply factor twice to its term.
    p0.x *= factor;
    p0.y *= factor;
    p0.z *= factor;

    // This text is built from the given size strings, not from boxSize, so the strings and the
    // drawn box must be kept consistent by the caller.
    textValue = new StringBuffer().append(sizex).append(", ").append(sizey).append(", ").append(sizez).append(" ")
        .append(unit).toString();

    Font annotFont = new Font("Helvetica", Font.PLAIN, 14);

    AnnotLine3Node[] lines = new AnnotLine3Node[12];
    float p0x = p0.x * scale;
    float p0y = p0.y * scale;
    float p0z = p0.z * scale;

    // Edges 0-3 form the face through p0 spanned by d1 and d2, edges 4-7 the face shifted by d3,
    // and edges 8-11 join matching corners of the two faces.
    lines[0] = new AnnotLine3Node(p0x, p0y, p0z, p1x, p1y, p1z);
    lines[1] = new AnnotLine3Node(p1x, p1y, p1z, p4x, p4y, p4z);
    lines[2] = new AnnotLine3Node(p2x, p2y, p2z, p4x, p4y, p4z);
    lines[3] = new AnnotLine3Node(p2x, p2y, p2z, p0x, p0y, p0z);

    lines[4] = new AnnotLine3Node(p3x, p3y, p3z, p5x, p5y, p5z);
    lines[5] = new AnnotLine3Node(p5x, p5y, p5z, p7x, p7y, p7z);
    lines[6] = new AnnotLine3Node(p6x, p6y, p6z, p7x, p7y, p7z);
    lines[7] = new AnnotLine3Node(p6x, p6y, p6z, p3x, p3y, p3z);

    lines[8] = new AnnotLine3Node(p0x, p0y, p0z, p3x, p3y, p3z);
    lines[9] = new AnnotLine3Node(p1x, p1y, p1z, p5x, p5y, p5z);
    lines[10] = new AnnotLine3Node(p2x, p2y, p2z, p6x, p6y, p6z);
    lines[11] = new AnnotLine3Node(p4x, p4y, p4z, p7x, p7y, p7z);

    addProperty(line1, textValue);

    this.setName(trackerName);
    for (int i = 0; i < 12; i++) {
      this.addChild(lines[i]);
    }

    // The axis node is placed at maxCorner with factor applied, like the box edges. It is kept in a field so that
    // dispose can release it.
    this.axisNode = new AnnotAxis3Node(psize, d1, d2, d3);
    this.addChild(this.axisNode);

    this.annotName = trackerName;
    this.featureName = line1;
  }

  /**
   * Releases the axis node before the parent cleanup. The null check covers axis-less boxes and
   * repeated calls.
   */
  public void dispose() {
    if (this.axisNode != null) {
      this.axisNode.dispose();
      this.axisNode = null;
    }
    super.dispose();
  }

} // end of Box3D class
