/*
 * Models a line entity as a node of the analysis tree. It works out the start point, end point and
 * length of the line, publishes the length through a single data leaf and attaches a Line3D
 * feature for display. Each of the three constructors builds the same hidden "DATA" child holding
 * one DataLeaf before calling a setData variant, because both variants read that leaf list from
 * childNodes[0]. The CATIA V4 path derives the endpoints from the entity's blockMath values, while
 * the V5 path takes them from a COM_EDGE and divides them by the length unit factor. The
 * length-only constructor reuses the V5 path with an edge whose points are null.
 */
package com.lanvebex.catweb.analyse.model.node;

import com.lanvebex.catweb.analyse.model.EntityNls;
import com.lanvebex.catweb.analyse.tools.Settings;
import com.lanvebex.catweb.analyse.tools.StringTools;
import com.lanvebex.catweb.analyse.view.features.Line3D;
import com.lanvebex.catweb.analyseV5.COM_EDGE;
import com.lanvebex.catweb.base.util.CorbaServices;
import com.lanvebex.catweb.base.util.NlsString;
import com.lanvebex.catweb.base.util.Node;
import com.lanvebex.catweb.visu.util.Geom;
import com.lanvebex.catweb.visu.util.Point3;

// LINE    **********************************************************************
public class LineNode extends EntityNode
{
   // entity length when builded
   private double length = 0.0;

   // start and end point of this line
   private Point3 startPoint = null;

   private Point3 endPoint = null;

   // user's reference default settings for formatting and drawing the entity
   private Settings settings = null;

   // CATIA V4 specific constructor
   public LineNode(Node father, EntityNls entity, Settings settings)
   {
      super(father, entity);
      this.settings = settings;
      this.typeName = StringTools.WidgetString("TYPE_LINE");

      childNodes = new AnaNode[1];
      childNodes[0] = new AnaNode(this, "DATA");
      childNodes[0].setVisible(false);
      childNodes[0].setType(6);
      AnaNode[] leaves = new AnaNode[1];
      leaves[0] = new DataLeaf(this, getLabel(1004), settings);
      // The leaf list must be in place before setData runs, because setData fetches dnt from
      // childNodes[0].getLeafList() and writes the length into its first DataLeaf.
      childNodes[0].setLeafList(leaves);

      setData();

      // The DATA node, made invisible above, becomes the only child of this node.
      setLeafList(childNodes);
      super.setVisible(true);
   }

   // CATIA V5 specific constructor
   public LineNode(Node father, EntityNls entity, COM_EDGE line, Settings settings)
   {
      super(father, entity);
      this.settings = settings;
      this.typeName = StringTools.WidgetString("TYPE_LINE");

      childNodes = new AnaNode[1];
      childNodes[0] = new AnaNode(this, "DATA");
      childNodes[0].setVisible(false);
      childNodes[0].setType(6);
      AnaNode[] leaves = new AnaNode[1];
      leaves[0] = new DataLeaf(this, getLabel(1004), settings);
      childNodes[0].setLeafList(leaves);

      setData(line);
      setLeafList(childNodes);
      super.setVisible(true);
   }

   // virtual node built from a length only
   public LineNode(Node father, double length, Settings settings)
   {
      super(father, new EntityNls());
      this.settings = settings;
      this.typeName = StringTools.WidgetString("TYPE_LINE");

      childNodes = new AnaNode[1];
      childNodes[0] = new AnaNode(this, "DATA");
      childNodes[0].setVisible(false);
      childNodes[0].setType(6);
      AnaNode[] leaves = new AnaNode[1];
      leaves[0] = new DataLeaf(this, getLabel(1004), settings);
      childNodes[0].setLeafList(leaves);

      NlsString curveType = CorbaServices.convertStringToCorbaString("Curve");
      NlsString name = CorbaServices.convertStringToCorbaString("curve");
      NlsString context = CorbaServices.convertStringToCorbaString("");

      // only the length is meaningful in this edge
      COM_EDGE log = new COM_EDGE(name, null, (float)length, 0, 0, null, null, null, null);
      // With null start and end points, setData takes its else branch and divides this length by
      // the unit ratio. The value reaches the edge as a float, so any precision beyond float is
      // lost.
      setData(log);
      
      setLeafList(childNodes);
      super.setVisible(true);
   }

   //--------------------------------
   public double getLength()
   {
      return length;
   }

   public void cleanup()
   {
      // References are dropped before the parent cleanup runs, while length keeps its last value.
      startPoint = null;
      endPoint = null;
      settings = null;
      super.cleanup();
   }

   // Stores the line information into the DataNode structure.
   //--------------------------------------------------
   public void setData(COM_EDGE line)
   {
      // Every coordinate and the fallback length are divided by this ratio. For example, an edge
      // length of 2500 with a ratio of 1000 gives 2.5.
      float ratio = getlUnitf();
      String curveName = CorbaServices.convertCorbaStringToString(entity.name);
      String length_unit = getlUnit();
      String mass_unit = getmUnit();
      String angle_unit = getaUnit();
      String curveType = "Curve";

      AnaNode[] dnt = (AnaNode[]) childNodes[0].getLeafList();

      // assume that if it uses this method , it fills
      filled = true;

      // compute length
      if (line.startPoint != null && line.endPoint != null)
      {
         // convert values to current reference
         startPoint = new Point3(line.startPoint.x / ratio, line.startPoint.y / ratio, line.startPoint.z / ratio);
         endPoint = new Point3(line.endPoint.x / ratio, line.endPoint.y / ratio, line.endPoint.z / ratio);
         // Length is the Euclidean distance between the rescaled points, so the length stored in
         // the edge is ignored whenever both points are present.
         length = Geom.getDistance(startPoint, endPoint);
      }
      else
      {
         // This branch is used when either point is missing. startPoint and endPoint then keep
         // their previous values, which are null for a new node.
         length = line.length / ratio;
      }
      String lengthString = settings.getFormatNumber(length);

      // attached data to node tree for publication
      ((DataLeaf) dnt[0]).setData(StringTools.WidgetString("LLength"), length, length_unit);
      dnt[0].setPublishedGP(lengthString + " " + length_unit, curveName);

      // create feature
      Line3D feat = null;
      // A failure to build the feature is caught and only traced, leaving the leaves and this node
      // without a feature while the published length stays set.
      try {
         feat = new Line3D(startPoint, endPoint, length_unit, getlUnitf(), curveName, settings);

         for (int i=0; i<dnt.length; i++)
            dnt[i].setFeature(feat);
         this.setFeature(feat);
      }
      catch (Exception e)
      {
         trace.println("EdgeData global : No feature");
      }
   }

   // Stores the line information into the DataNode structure.
   //--------------------------------------------------
   private void setData()
   {
      String curveName = CorbaServices.convertCorbaStringToString(entity.name);
      String length_unit = getlUnit();
      String mass_unit = getmUnit();
      String angle_unit = getaUnit();
      String lengthString;

      AnaNode[] dnt = (AnaNode[]) childNodes[0].getLeafList();

      // With fewer than eight values the node stays unfilled, with zero length and no feature,
      // since all eight values read below are required.
      if (entity.blockMath == null || entity.blockMath.length < 8)
         return;

      filled = true;

      float p1 = (float) entity.blockMath[0];
      float p2 = (float) entity.blockMath[1];
      float vX = (float) entity.blockMath[2];
      float vY = (float) entity.blockMath[3];
      float vZ = (float) entity.blockMath[4];
      float originX = (float) entity.blockMath[5];
      float originY = (float) entity.blockMath[6];
      float originZ = (float) entity.blockMath[7];
      // Each endpoint is the origin plus a parameter times the direction, with no unit ratio
      // applied. For example, origin (0,0,0), direction (1,0,0), p1 = 2 and p2 = 5 give the points
      // (2,0,0) and (5,0,0) and a length of 3.
      startPoint = new Point3(originX + p1 * vX, originY + p1 * vY, originZ + p1 * vZ);
      endPoint = new Point3(originX + p2 * vX, originY + p2 * vY, originZ + p2 * vZ);
      length = Geom.getDistance(startPoint, endPoint);
      lengthString = settings.getFormatNumber(length);

      // attached data to node tree for publication
      ((DataLeaf) dnt[0]).setData(StringTools.WidgetString("LLength"), length, length_unit);
      dnt[0].setPublishedGP(lengthString + " " + length_unit, curveName);

      // create feature
      Line3D feat = null;

      feat = new Line3D(startPoint, endPoint, length_unit, getlUnitf(), curveName, settings);

      for (int i=0; i<dnt.length; i++)
         dnt[i].setFeature(feat);
      this.setFeature(feat);
   }

} //class LineNode
