/*
 * Declares the callbacks through which the element parsers hand decoded CGM content to a modeler.
 * These are begin and end calls for structures such as metafile, picture, segment and figure,
 * metafile descriptor settings, drawing primitives, and attribute updates. The parsers only
 * forward values, so any attribute an implementation needs for later primitives must be kept by
 * the implementation. An attribute setter can be called again without a new attribute element,
 * because updateColors and setDefaultSizeValuesIfNeeded re-send colours and sizes derived from the
 * shared CGMAttributes.
 */
package com.lanvebex.catweb.visu.cgm;

import com.lanvebex.catweb.visu.util.List;

import java.awt.Color;
import java.awt.Font;

public interface
CGMModelerDriver
{
  /**
   * Each begin method has an end counterpart named to match it.
   */
  void        beginMetafile(String name);
  void        endMetafile();
  void        beginPicture(String name);
  void        beginPictureBody();
  void        endPicture();
  void        beginSegment(int segmentId);
  void        endSegment();
  void        beginFigure();
  void        endFigure();
  void        beginProtectionRegion(int indicator);
  void        endProtectionRegion();
  void        beginCompoundLine();
  void        endCompoundLine();
  void        beginCompoundTextPath();
  void        endCompoundTextPath();
  void        beginTileArray(CGMPoint fp,
                             int     nC,
                             int     nR,
                             int     nPC,
                             int     nPR,
                             int     lPC,
                             int     lPR,
                             float   pW,
                             float   pH,
                             int     cP,
                             int     cIP,
                             int     pM,
                             int     rO);
  void        endTileArray();

  void        metafileVersion(int vers);
  void        metafileDescription(String desc);
  /**
   * Width and size values later sent to lineWidth, edgeWidth and markerSize are decoded under the
   * specification modes held in CGMAttributes. A mode of 0 there also triggers the extent-based
   * defaults in setDefaultSizeValuesIfNeeded.
   */
  void        scalingMode(short mode, float metricFactor);
  void        lineWidthSpecificationMode(byte mode);
  void        markerSizeSpecificationMode(byte mode);
  void        edgeWidthSpecificationMode(byte mode);
  void        vdcExtent(CGMPoint p1, CGMPoint p2);
  /**
   * updateColors sends colour-table entry 0 here, and only while the parser is outside the picture
   * body.
   */
  void        backgroundColour(Color color);
  /**
   * updateColors sends the table entry at AUXILIARY_COLOUR_INDEX or the stored direct colour,
   * depending on colour selection mode.
   */
  void        auxiliaryColour(Color color);

  void        newRegion();
  /**
   * Polyline, disjoint polyline, polymarker, polygon and polybezier take a flat float array plus a
   * count rather than point objects.
   */
  void        polyline(float[] fp, int nP);
  void        disjointPolyline(float[] fp, int nP);
  void        polymarker(float[] fp, int nP);
  void        text(CGMPoint position,
                   byte     pathControl,
                   String   str,
                   Font     theFont);
  void        restrictedText(CGMPoint  position,
                             byte      pathControl,
                             String    str,
                             float     w,
                             float     h,
                             Font      theFont);
  void        polygon(float[] fp, int nP);
  void        polygonSet(List vertices, List edgeFlags);
  void        cellArray(CGMPoint  p,
                        CGMPoint  q,
                        CGMPoint  r,
                        int       nC,
                        int       nR,
                        byte[]    indexedColor);
  void        rectangle(CGMPoint p, CGMPoint q);
  void        circle(CGMPoint center, float radius);
  void        circularArc3Point(CGMPoint start, CGMPoint inter, CGMPoint end);
  void        circularArc3PointClose(CGMPoint start,
                                     CGMPoint inter,
                                     CGMPoint end,
                                     int      closeType);
  void        circularArcCentre(CGMPoint center,
                                float    radius,
                                float    startAngle,
                                float    endAngle,
                                float    cvX,
                                float    cvY);
  void        circularArcCentreClose(CGMPoint center,
                                     float    radius,
                                     float    startAngle,
                                     float    endAngle,
                                     float    cvX,
                                     float    cvY,
                                     int      kind);
  void        ellipse(CGMPoint center, CGMPoint f1, CGMPoint f2);
  void        ellipticalArc(CGMPoint center,
                            CGMPoint f1,
                            CGMPoint f2,
                            float    startAngle,
                            float    endAngle,
                            float    cvX,
                            float    cvY);
  void        ellipticalArcClose(CGMPoint center,
                                 CGMPoint f1,
                                 CGMPoint f2,
                                 float    startAngle,
                                 float    endAngle,
                                 float    cvX,
                                 float    cvY,
                                 int      kind);
  void        circularArcCentreReversed(CGMPoint center,
                                        float    radius,
                                        float    startAngle,
                                        float    endAngle,
                                        float    cvX,
                                        float    cvY);
  void        connectingEdge();
  void        nurbs(int    order,
                    List   controlPoints,
                    float[] knots,
                    float   startParameter,
                    float   endParameter,
                    float[] weights);
  void        polybezier(int kind, float[] fp, int nP);
  void        bitonalTile(int lPtC,
                          int lPL,
                          Color color0,
                          Color color1,
                          String pV,
                          byte[] bitTable);
  /**
   * Class-5 parsing calls the attribute setters as each attribute element is decoded. Line and
   * marker types arrive narrowed to short, edge type as an int.
   */
  void        lineType(short lineType);
  /**
   * lineWidth, edgeWidth and markerSize can also receive defaults of 0.001, 0.001 and 0.01 times
   * the larger VDC extent side when no explicit value was decoded.
   */
  void        lineWidth(float w);
  /**
   * A colour setter is called once with the decoded colour, and again from updateColors whenever a
   * colour table resolves an indexed colour.
   */
  void        lineColour(Color color);
  void        markerType(short markerType);
  void        markerSize(float size);
  void        markerColour(Color color);
  void        characterExpansionFactor(float factor);
  void        textColour(Color color);
  void        characterHeight(float w);
  /**
   * Receives the up vector first and the base vector second, each read as a point.
   */
  void        characterOrientation(CGMPoint cOrientationUp,
                                   CGMPoint cOrientationBase);
  /**
   * Alignments arrive as bytes narrowed from 16-bit integers; the two floats are the continuity
   * reals in the order read.
   */
  void        textAlignement(byte halignement,
                             byte valignement,
                             float lcont,
                             float scont);
  void        interiorStyle(byte moreinfo);
  void        fillColour(Color color);
  void        edgeType(int edgeType);
  void        edgeWidth(float w);
  void        edgeColour(Color color);
  void        edgeVisibility(byte eFlag);
  void        symbolColour(Color color);
  /**
   * Receives the function code and string decoded from class-6 element 1.
   */
  void        escape(int escapeFunction, String data);
}
