/*
 * Writes 2D drawings as a DXF text stream in which every item is a group-code line followed by a
 * value line. The drawing set comes either from one Drawing or from a depth-first walk of a
 * Model2DGroup that collects visible Drawing nodes. encode() then writes the HEADER, TABLES,
 * BLOCKS and ENTITIES sections in that order, ends with EOF and closes the writer. encodeHeader
 * computes the overall extent into min and max, and encodeVPORTTable reads it, so the header has
 * to be written before the tables. Every coordinate is divided by unit, and every LINE, POLYLINE
 * and VERTEX goes on layer "1" with color 256.
 */
package com.lanvebex.catweb.visu.dxf;

import com.lanvebex.catweb.visu.nodes.Group;
import com.lanvebex.catweb.visu.nodes.Node;
import com.lanvebex.catweb.visu.scene.DiscretizedText2;
import com.lanvebex.catweb.visu.scene.DisjointPolyline2;
import com.lanvebex.catweb.visu.scene.Drawing;
import com.lanvebex.catweb.visu.scene.Drawing_Lines;
import com.lanvebex.catweb.visu.scene.Drawing_Polyline;
import com.lanvebex.catweb.visu.scene.Drawing_SingleLine;
import com.lanvebex.catweb.visu.scene.LinearNode2D;
import com.lanvebex.catweb.visu.scene.Model2DGroup;
import com.lanvebex.catweb.visu.scene.PolygonSet;
import com.lanvebex.catweb.visu.scene.SurfaceNode2D;
import com.lanvebex.catweb.visu.util.BoundingBox2D;
import com.lanvebex.catweb.visu.util.List;
import com.lanvebex.catweb.visu.util.Point2;

import java.io.OutputStream;
import java.io.PrintWriter;
import java.util.Enumeration;
import java.util.Vector;

public class DXFEncoder {
  /**
   * Wraps the caller's stream. encode() flushes and closes it, so one encoder writes one file.
   */
  private PrintWriter writer;
  
  /**
   * Drawings to export, in the order their entities are written. Each one is also walked as a
   * Group when entities are encoded.
   */
  private Drawing[] drawings;
  
  /**
   * Divisor applied to every coordinate written. It also chooses between the two sets of header
   * values: above 1.0 uses the first set, and 1.0 or below uses the second.
   */
  private double unit = 1.0;
  
  /**
   * Lower corner of the combined extent. It is null until encodeHeader runs, and encodeVPORTTable
   * depends on it being set.
   */
  private Point2 min = null;
  
  /**
   * Upper corner of the combined extent. It is filled by encodeHeader alongside min.
   */
  private Point2 max = null;
  
  /**
   * Collects the visible Drawing nodes under the model. With a null model it returns early and
   * leaves both drawings and writer unset.
   */
  public DXFEncoder(Model2DGroup modle2D, OutputStream output) {
    if (modle2D == null)
      return; 
    getDrawingsFromModel2DGroup(modle2D);
    writer = new PrintWriter(output);
  }
  
  /**
   * Wraps a single drawing as given, without the visibility check the model constructor applies.
   */
  public DXFEncoder(Drawing drawing, OutputStream os) {
    drawings = new Drawing[1];
    drawings[0] = drawing;
    writer = new PrintWriter(os);
  }
  
  /**
   * Gathers the drawings into a Vector during the walk and then copies them into an array that
   * keeps the traversal order.
   */
  private void getDrawingsFromModel2DGroup(Model2DGroup model) {
    Vector drawings = new Vector();
    _getDrawingsFromGroup(model, drawings);
    this.drawings = new Drawing[drawings.size()];
    drawings.copyInto(this.drawings);
  }
  
  /**
   * The Drawing test comes before the Group test, so a Drawing node is taken as a whole and never
   * descended into. An invisible Drawing is skipped together with everything under it, while any
   * other Group is searched recursively.
   */
  private void _getDrawingsFromGroup(Group group, Vector drawings) {
    int children = group.numChildren();
    for (int i = 0; i < children; i++) {
      Node node = group.getChild(i);
      if (node instanceof Drawing) {
        if ((node).isVisible())
          drawings.addElement(node); 
        continue;
      } 
      if (node instanceof Group)
        _getDrawingsFromGroup((Group)node, drawings); 
    } 
  }
  
  /**
   * Only drops references so they can be collected. It does not close the writer; encode() does
   * that.
   */
  public void dispose() {
    if (drawings != null) {
      for (int i = 0; i < drawings.length; i++)
        drawings[i] = null; 
      drawings = null;
    } 
    if (writer != null)
      writer = null; 
  }
  
  /**
   * A DXF file needs its sections in this order, and a later step reads state that an earlier one
   * sets: the unit, then min and max.
   */
  public void encode() {
    // The drawing's unit is used only when there is exactly one drawing and its unit is nonzero.
    // For example, a single drawing with unit 1000 turns x = 2500 into 2.5 and selects the first
    // set of header values. With two or more drawings, unit stays 1.0.
    if (drawings.length == 1 && drawings[0].getUnit() != 0.0F)
      unit = drawings[0].getUnit(); 

    encodeHeader();
    encodeTables();
    encodeBlocks();
    // The ENTITIES section is opened and closed here because encodeEntities writes only entity
    // records.
    writer.println("0");
    writer.println("SECTION");
    writer.println("2");
    writer.println("ENTITIES");
    for (int i = 0; i < drawings.length; i++)
      encodeEntities(i); 
    writer.println("0");
    writer.println("ENDSEC");
    writer.println("0");
    writer.println("EOF");
    // Closing the PrintWriter also closes the underlying OutputStream, so encode() must be the
    // last call on this encoder.
    writer.flush();
    writer.close();
  }
  
  public void encodeHeader() {
    // Starts from ±1.0E10 so the first valid bounding box replaces both corners. If no box is
    // valid, min stays above max and the written extents come out inverted.
    min = new Point2(1.0E10F, 1.0E10F);
    max = new Point2(-1.0E10F, -1.0E10F);
    for (int i = 0; i < drawings.length; i++) {
      BoundingBox2D bbox = drawings[i].getBoundingBox();
      if (bbox.isValid()) {
        Point2 curMin = bbox.getMin();
        Point2 curMax = bbox.getMax();
        if (curMin.x < min.x)
          min.x = curMin.x; 
        if (curMin.y < min.y)
          min.y = curMin.y; 
        if (curMax.x > max.x)
          max.x = curMax.x; 
        if (curMax.y > max.y)
          max.y = curMax.y; 
      } 
    } 
    // Group code 999 marks a comment line in DXF, and it is written before the first section.
    writer.println("999");
    writer.print("DXF created from 3dCom ");
    writer.println("V5R8");
    writer.println("0");
    writer.println("SECTION");
    writer.println("2");
    writer.println("HEADER");
    writer.println("9");
    writer.println("$EXTMIN");
    writer.println("10");
    // Extents are scaled like every other coordinate. For example, min.x = -500 with unit 1000 is
    // written as -0.5.
    writer.println(min.x / unit);
    writer.println("20");
    writer.println(min.y / unit);
    writer.println("30");
    writer.println("0.0");
    writer.println("9");
    writer.println("$EXTMAX");
    writer.println("10");
    writer.println(max.x / unit);
    writer.println("20");
    writer.println(max.y / unit);
    writer.println("30");
    writer.println("0.0");
    writer.println("9");
    writer.println("$OSMODE");
    writer.println("70");
    writer.println("37");
    writer.println("9");
    writer.println("$TEXTSIZE");
    writer.println("40");
    // From here on, each header variable is written as code 9 plus its name, then a value code: 40
    // for reals, 70 for integers. The value comes from the first branch when unit is above 1.0 and
    // from the second otherwise.
    if (unit > 1.0D) {
      writer.println("0.2");
    } else {
      writer.println("2.5");
    } 
    writer.println("9");
    writer.println("$TRACEWID");
    writer.println("40");
    if (unit > 1.0D) {
      writer.println("0.05");
    } else {
      writer.println("1.0");
    } 
    writer.println("9");
    writer.println("$CELTYPE");
    writer.println("6");
    writer.println("BYLAYER");
    writer.println("9");
    writer.println("$CECOLOR");
    writer.println("62");
    // Color 256 is DXF's BYLAYER color number. It matches the 62 value that every entity below
    // writes.
    writer.println("256");
    writer.println("9");
    writer.println("$DIMASZ");
    writer.println("40");
    if (unit > 1.0D) {
      writer.println("0.18");
    } else {
      writer.println("2.5");
    } 
    writer.println("9");
    writer.println("$DIMEXO");
    writer.println("40");
    if (unit > 1.0D) {
      writer.println("0.0625");
    } else {
      writer.println("0.625");
    } 
    writer.println("9");
    writer.println("$DIMDLI");
    writer.println("40");
    if (unit > 1.0D) {
      writer.println("0.38");
    } else {
      writer.println("3.75");
    } 
    writer.println("9");
    writer.println("$DIMEXE");
    writer.println("40");
    if (unit > 1.0D) {
      writer.println("0.18");
    } else {
      writer.println("1.25");
    } 
    writer.println("9");
    writer.println("$DIMTXT");
    writer.println("40");
    if (unit > 1.0D) {
      writer.println("0.18");
    } else {
      writer.println("2.5");
    } 
    writer.println("9");
    writer.println("$DIMCEN");
    writer.println("40");
    if (unit > 1.0D) {
      writer.println("0.09");
    } else {
      writer.println("2.5");
    } 
    writer.println("9");
    writer.println("$DIMTIH");
    writer.println("70");
    if (unit > 1.0D) {
      writer.println("1");
    } else {
      writer.println("0");
    } 
    writer.println("9");
    writer.println("$DIMTOH");
    writer.println("70");
    if (unit > 1.0D) {
      writer.println("0");
    } else {
      writer.println("1");
    } 
    writer.println("9");
    writer.println("$DIMTAD");
    writer.println("70");
    if (unit > 1.0D) {
      writer.println("0");
    } else {
      writer.println("1");
    } 
    writer.println("9");
    writer.println("$DIMZIN");
    writer.println("70");
    if (unit > 1.0D) {
      writer.println("0");
    } else {
      writer.println("8");
    } 
    writer.println("9");
    writer.println("$DIMALTD");
    writer.println("70");
    if (unit > 1.0D) {
      writer.println("2");
    } else {
      writer.println("4");
    } 
    writer.println("9");
    writer.println("$DIMALTF");
    writer.println("40");
    if (unit > 1.0D) {
      writer.println("25.4");
    } else {
      writer.println("0.0394");
    } 
    writer.println("9");
    writer.println("$DIMTOFL");
    writer.println("70");
    if (unit > 1.0D) {
      writer.println("0");
    } else {
      writer.println("1");
    } 
    writer.println("9");
    writer.println("$DIMGAP");
    writer.println("40");
    if (unit > 1.0D) {
      writer.println("0.09");
    } else {
      writer.println("0.625");
    } 
    writer.println("9");
    writer.println("$DIMALTU");
    writer.println("70");
    if (unit > 1.0D) {
      writer.println("2");
    } else {
      writer.println("8");
    } 
    writer.println("9");
    writer.println("$DIMALTTD");
    writer.println("70");
    if (unit > 1.0D) {
      writer.println("2");
    } else {
      writer.println("4");
    } 
    writer.println("9");
    writer.println("$SKETCHINC");
    writer.println("40");
    if (unit > 1.0D) {
      writer.println("0.1");
    } else {
      writer.println("1.0");
    } 
    writer.println("9");
    writer.println("$FILLETRAD");
    writer.println("40");
    if (unit > 1.0D) {
      writer.println("0.5");
    } else {
      writer.println("10.0");
    } 
    writer.println("9");
    writer.println("$CHAMFERA");
    writer.println("40");
    if (unit > 1.0D) {
      writer.println("0.5");
    } else {
      writer.println("10.0");
    } 
    writer.println("9");
    writer.println("$CHAMFERB");
    writer.println("40");
    if (unit > 1.0D) {
      writer.println("0.5");
    } else {
      writer.println("10.0");
    } 
    writer.println("9");
    writer.println("$CHAMFERC");
    writer.println("40");
    if (unit > 1.0D) {
      writer.println("1.0");
    } else {
      writer.println("20.0");
    } 
    writer.println("9");
    writer.println("$CMLSCALE");
    writer.println("40");
    if (unit > 1.0D) {
      writer.println("1.0");
    } else {
      writer.println("20.0");
    } 
    writer.println("9");
    writer.println("$MEASUREMENT");
    writer.println("70");
    if (unit > 1.0D) {
      writer.println("0");
    } else {
      writer.println("1");
    } 
    writer.println("0");
    writer.println("ENDSEC");
  }
  
  /**
   * Writes four tables in a fixed order: viewport, line types, layers and styles. The layer table
   * refers to the CONTINUOUS line type defined before it.
   */
  public void encodeTables() {
    writer.println("0");
    writer.println("SECTION");
    writer.println("2");
    writer.println("TABLES");
    encodeVPORTTable();
    encodeLTYPETable();
    encodeLAYERTable();
    encodeSTYLETable();
    writer.println("0");
    writer.println("ENDSEC");
  }
  
  /**
   * Declares one *ACTIVE viewport whose view is derived from the extent that encodeHeader
   * computed, so this method fails if min and max are still null.
   */
  public void encodeVPORTTable() {
    writer.println("0");
    writer.println("TABLE");
    writer.println("2");
    writer.println("VPORT");
    writer.println("70");
    writer.println("3");
    writer.println("0");
    writer.println("VPORT");
    writer.println("2");
    writer.println("*ACTIVE");
    writer.println("70");
    writer.println("0");
    writer.println("10");
    writer.println("0.0");
    writer.println("20");
    writer.println("0.0");
    writer.println("11");
    writer.println("1.0");
    writer.println("21");
    writer.println("1.0");
    writer.println("12");
    // The view center is the midpoint of the extents. For example, min.x = 0 and max.x = 400 with
    // unit 1 give 200.0.
    writer.println((max.x + min.x) / 2.0D / unit);
    writer.println("22");
    writer.println((max.y + min.y) / 2.0D / unit);
    writer.println("13");
    writer.println("0.0");
    writer.println("23");
    writer.println("0.0");
    writer.println("14");
    writer.println("1.0");
    writer.println("24");
    writer.println("1.0");
    writer.println("15");
    writer.println("0.0");
    writer.println("25");
    writer.println("0.0");
    writer.println("16");
    writer.println("0.0");
    writer.println("26");
    writer.println("0.0");
    writer.println("36");
    writer.println("1.0");
    writer.println("17");
    writer.println("0.0");
    writer.println("27");
    writer.println("0.0");
    writer.println("37");
    writer.println("0.0");
    writer.println("40");
    // The view height is the vertical extent. For example, min.y = 50 and max.y = 250 with unit 1
    // give 200.0.
    writer.println((max.y - min.y) / unit);
    writer.println("41");
    writer.println("1.690687361419068");
    writer.println("42");
    writer.println("50.0");
    writer.println("43");
    writer.println("0.0");
    writer.println("44");
    writer.println("0.0");
    writer.println("50");
    writer.println("0.0");
    writer.println("51");
    writer.println("0.0");
    writer.println("71");
    writer.println("0");
    writer.println("72");
    writer.println("100");
    writer.println("73");
    writer.println("1");
    writer.println("74");
    writer.println("1");
    writer.println("75");
    writer.println("0");
    writer.println("76");
    writer.println("0");
    writer.println("77");
    writer.println("0");
    writer.println("78");
    writer.println("0");
    writer.println("0");
    writer.println("ENDTAB");
  }
  
  /**
   * Defines the single CONTINUOUS line type, with no dash elements (73 = 0), that the layer table
   * uses.
   */
  public void encodeLTYPETable() {
    writer.println("0");
    writer.println("TABLE");
    writer.println("2");
    writer.println("LTYPE");
    writer.println("70");
    writer.println("1");
    writer.println("0");
    writer.println("LTYPE");
    writer.println("2");
    writer.println("CONTINUOUS");
    writer.println("70");
    writer.println("64");
    writer.println("3");
    writer.println("Solid line");
    writer.println("72");
    writer.println("65");
    writer.println("73");
    writer.println("0");
    writer.println("40");
    writer.println("0.000000");
    writer.println("0");
    writer.println("ENDTAB");
  }
  
  /**
   * Defines the one layer, named "1", that every entity names in group 8. The layer gets color 7
   * and line type CONTINUOUS.
   */
  public void encodeLAYERTable() {
    writer.println("0");
    writer.println("TABLE");
    writer.println("2");
    writer.println("LAYER");
    writer.println("70");
    writer.println("1");
    writer.println("0");
    writer.println("LAYER");
    writer.println("2");
    writer.println("1");
    writer.println("70");
    writer.println("64");
    writer.println("62");
    writer.println("7");
    writer.println("6");
    writer.println("CONTINUOUS");
    writer.println("0");
    writer.println("ENDTAB");
  }
  
  /**
   * Writes a STYLE table that declares zero entries.
   */
  public void encodeSTYLETable() {
    writer.println("0");
    writer.println("TABLE");
    writer.println("2");
    writer.println("STYLE");
    writer.println("70");
    writer.println("0");
    writer.println("0");
    writer.println("ENDTAB");
  }
  
  /**
   * Writes an empty BLOCKS section, since no entity here refers to a block.
   */
  public void encodeBlocks() {
    writer.println("0");
    writer.println("SECTION");
    writer.println("2");
    writer.println("BLOCKS");
    writer.println("0");
    writer.println("ENDSEC");
  }
  
  /**
   * For one drawing, writes the lines held in the drawing's own lists first, then the shapes found
   * in its child tree. Both parts use the unit already set by encode().
   */
  public void encodeEntities(int idx) {
    encodeEntitiesOfOldStuff(idx);
    recursiveEncode(drawings[idx]);
  }
  
  /**
   * The first matching type in this chain wins, and any node that matches none of them is skipped
   * without output. Because Group is tested first, a node that is a Group is always descended into
   * and never written as a shape. Visibility is not checked at this level.
   */
  private void recursiveEncode(Group group) {
    Enumeration children = group.getAllChildren();
    while (children.hasMoreElements()) {
      Node node = (Node)children.nextElement();
      if (node instanceof Group) {
        recursiveEncode((Group)node);
        continue;
      } 
      if (node instanceof PolygonSet) {
        PolygonSet ps = (PolygonSet)node;
        // Each vertex array in the set is written as its own polyline.
        encodePolygoneSet(ps.getVertexList(), ps.getEdgeIndices());
        continue;
      } 
      if (node instanceof DisjointPolyline2) {
        DisjointPolyline2 dp = (DisjointPolyline2)node;
        encodeDisjointPolyline(dp.getVertices());
        continue;
      } 
      if (node instanceof LinearNode2D) {
        LinearNode2D ln = (LinearNode2D)node;
        encodePolyline(ln.getVertices());
        continue;
      } 
      if (node instanceof SurfaceNode2D) {
        SurfaceNode2D sn = (SurfaceNode2D)node;
        encodePolyline(sn.getVertices());
        continue;
      } 
      // Each float array in the text's vertex list becomes a separate polyline, one for each
      // stroke.
      if (node instanceof DiscretizedText2) {
        DiscretizedText2 dt = (DiscretizedText2)node;
        List list = dt.getVertices();
        for (int i = 0; i < list.size(); i++) {
          float[] vs = (float[])list.elementAt(i);
          encodePolyline(vs);
        } 
        continue;
      } 
    } 
  }
  
  /**
   * Reads the array as packed x1, y1, x2, y2 groups, one LINE per group. The bound count - 3 drops
   * a trailing incomplete group. For example, 10 floats give segments at 0 and 4 (two LINEs), and
   * the last two values are ignored.
   */
  private void encodeDisjointPolyline(float[] vertices) {
    int layerColor = 256;
    int count = vertices.length;
    for (int i = 0; i < count - 3; i += 4) {
      writer.println("0");
      writer.println("LINE");
      writer.println("8");
      writer.println("1");
      writer.println("62");
      writer.println(layerColor);
      writer.println("10");
      writer.println((vertices[i] / unit));
      writer.println("20");
      writer.println((vertices[i + 1] / unit));
      writer.println("11");
      writer.println((vertices[i + 2] / unit));
      writer.println("21");
      writer.println((vertices[i + 3] / unit));
    } 
  }
  
  /**
   * Writes a POLYLINE header, then one VERTEX per x, y pair, then SEQEND to end the sequence. 66 =
   * 1 announces that vertices follow, 70 = 0 leaves the closed flag unset, and the base point is
   * the origin.
   */
  private void encodePolyline(float[] vertices) {
    int layerColor = 256;
    writer.println("0");
    writer.println("POLYLINE");
    writer.println("8");
    writer.println("1");
    writer.println("62");
    writer.println(layerColor);
    writer.println("70");
    writer.println("0");
    writer.println("66");
    writer.println("1");
    writer.println("10");
    writer.println("0.000000");
    writer.println("20");
    writer.println("0.000000");
    writer.println("30");
    writer.println("0.000000");
    // The integer division ignores an odd trailing float. For example, 7 floats give 3 vertices,
    // and an empty array writes a polyline with no vertices.
    int count = vertices.length / 2;
    for (int i = 0; i < count; i++) {
      writer.println("0");
      writer.println("VERTEX");
      writer.println("8");
      writer.println("1");
      writer.println("62");
      writer.println(layerColor);
      writer.println("10");
      writer.println((vertices[2 * i] / unit));
      writer.println("20");
      writer.println((vertices[2 * i + 1] / unit));
      writer.println("30");
      writer.println("0.000000");
    } 
    writer.println("0");
    writer.println("SEQEND");
    writer.println("8");
    writer.println("1");
  }
  
  /**
   * Writes one polyline for each float array in the vertex list.
   */
  private void encodePolygoneSet(List vertexList, List edges) {
    int layerColor = 256;
    for (int i = 0; i < vertexList.size(); i++) {
      float[] vs = (float[])vertexList.elementAt(i);
      encodePolyline(vs);
    } 
  }
  
  /**
   * Emits only LINE entities, taken from three per-drawing lists. Each list is walked from its
   * last element to its first, so the output order is the reverse of the list order.
   */
  private void encodeEntitiesOfOldStuff(int idx) {
    int layerColor = 256;
    List list = drawings[idx].getSingleLines();
    for (int i = list.size() - 1; i >= 0; i--) {
      Drawing_SingleLine l = (Drawing_SingleLine)list.elementAt(i);
      writer.println("0");
      writer.println("LINE");
      writer.println("8");
      writer.println("1");
      writer.println("62");
      writer.println(layerColor);
      writer.println("10");
      writer.println((l.x1 / unit));
      writer.println("20");
      writer.println((l.y1 / unit));
      writer.println("11");
      writer.println((l.x2 / unit));
      writer.println("21");
      writer.println((l.y2 / unit));
    } 
    // Each element packs segments as x1, y1, x2, y2. length / 4 truncates, so leftover floats are
    // ignored; for example, 9 floats give 2 LINEs.
    list = drawings[idx].getLines();
    for (int j = list.size() - 1; j >= 0; j--) {
      Drawing_Lines l = (Drawing_Lines)list.elementAt(j);
      float[] vertices = l.vertices;
      int count = vertices.length / 4;
      for (int k = 0; k < count; k++) {
        writer.println("0");
        writer.println("LINE");
        writer.println("8");
        writer.println("1");
        writer.println("62");
        writer.println(layerColor);
        writer.println("10");
        writer.println((vertices[4 * k] / unit));
        writer.println("20");
        writer.println((vertices[4 * k + 1] / unit));
        writer.println("11");
        writer.println((vertices[4 * k + 2] / unit));
        writer.println("21");
        writer.println((vertices[4 * k + 3] / unit));
      } 
    } 
    // Each polyline is broken into LINEs between consecutive points.
    list = drawings[idx].getPolylines();
    for (int m = list.size() - 1; m >= 0; m--) {
      Drawing_Polyline p = (Drawing_Polyline)list.elementAt(m);
      float[] vertices = p.vertices;
      int count = vertices.length / 2;
      // n points give n - 1 segments. For example, 6 floats are 3 points and give 2 LINEs, while a
      // single point gives none.
      for (int k = 0; k < count - 1; k++) {
        writer.println("0");
        writer.println("LINE");
        writer.println("8");
        writer.println("1");
        writer.println("62");
        writer.println(layerColor);
        writer.println("10");
        writer.println((vertices[2 * k] / unit));
        writer.println("20");
        writer.println((vertices[2 * k + 1] / unit));
        writer.println("11");
        writer.println((vertices[2 * k + 2] / unit));
        writer.println("21");
        writer.println((vertices[2 * k + 3] / unit));
      } 
    } 
  }
}
