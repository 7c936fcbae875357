package com.lanvebex.catweb.visu.vrd;

import com.lanvebex.catweb.visu.util.BoundingBox2D;
import com.lanvebex.catweb.visu.util.BoundingSphere;
import com.lanvebex.catweb.visu.util.LightSource;
import com.lanvebex.catweb.visu.util.Material;
import com.lanvebex.catweb.visu.util.Matrix4;
import com.lanvebex.catweb.visu.util.Point3;
import com.lanvebex.catweb.visu.util.RawImage;

import java.awt.Color;
import java.awt.Font;
import java.awt.Graphics;
import java.awt.Image;

/**
 * Acts as a rendering backend that draws nothing and only counts what it is asked to draw.
 * beginPaint zeroes the counters before handing on to the parent class. Each draw call then adds
 * to its own primitive counter and to the line or triangle totals, which toString formats as a
 * report. The view, matrix and projection calls keep no state.
 */
public final class StatsVRD extends VRD {

 public int nLocalLights      = 0;
 public int nGlobalLights     = 0;
 public int nSpotLights       = 0;
 public int nInfiniteLights   = 0;
 public int totalLights       = 0;
 public int graphicsLights    = 0;
 public int totalMaterials    = 0;

 public int nPoints2D         = 0;
 public int nLines2D          = 0;
 public int nPolylines2D      = 0;
 public int nPoints3D         = 0;
 public int nLines3D          = 0;
 public int nPolylines3D      = 0;
 public int nEllipticalArcs2D = 0;
 public int nTexts2D          = 0;
 public int nRawImages        = 0;
 public int nImages2D         = 0;
 public int nImages3D         = 0;
 public int totalLines        = 0;
 public int graphicsLines     = 0;
 public int nLists            = 0;

 public int nTriStrips        = 0;
 public int nTriFans          = 0;
 public int nTriangles        = 0;
 public int nQuads            = 0;
 public int totalTriangles    = 0;
 public int graphicsTriangles = 0;

 /**
  * The parent class is given null.
  */
 public StatsVRD() { super(null); }
 
 public String toString() {
  // The image line reports the sum of raw, 2D and 3D image counts.
  return "Lines    : "+graphicsLines +" [Lines2D="    + nLines2D     +" Polylines2D="+nPolylines2D +" Arcs2D=" + 
    nEllipticalArcs2D+" Lines3D="    + nLines3D     +" Polylines3D="+nPolylines3D +"]\n"+
         "Points2D   : "+nPoints2D  +"\n"+
         "Points3D   : "+nPoints3D  +"\n"+
         "Triangles: "+graphicsTriangles +" [Strips="   + nTriStrips   +" Fans="  + 
    nTriFans +" Singles="+nTriangles+"]\n"+
         "Text2D   : "+nTexts2D+"\n"+
         "Images   : "+(nRawImages+nImages2D+nImages3D)+" [raw=" + nRawImages + " 2D="+nImages2D+
    " 3D="+nImages3D+"]\n"+
         "Materials: "+totalMaterials+"\n"+
         "Lights   : "+totalLights+" [local="+nLocalLights+" global="+nGlobalLights+"]"+
         " [inf="+nInfiniteLights+" spot="+nSpotLights+"]\n"+
         "Lists    : "+nLists    +"\n"+
         "";
 }
 
 public String getName() { return "Stats"; }

 /**
  * The counters are reset here rather than in endPaint, so the figures stay readable after a frame
  * until the next one starts.
  */
 public boolean beginPaint(Graphics g) {
  nLocalLights      = 0;
  nGlobalLights     = 0;
  nSpotLights       = 0;
  nInfiniteLights   = 0;
  totalLights       = 0;
  graphicsLights    = 0;
  totalMaterials    = 0;

  nPoints2D         = 0;
  nLines2D          = 0;
  nPolylines2D      = 0;
  nPoints3D         = 0;
  nLines3D          = 0;
  nPolylines3D      = 0;
  nEllipticalArcs2D = 0;
  nTexts2D          = 0;
  nImages2D         = 0;
  nImages3D         = 0;
  totalLines        = 0;
  graphicsLines     = 0;

  nTriStrips        = 0;
  nTriFans          = 0;
  nTriangles        = 0;
  totalTriangles    = 0;
  graphicsTriangles = 0;

  nLists            = 0;
  return super.beginPaint(g);
 }
 
 public void endPaint() {
 }

 /**
  * These do nothing, and getModelMatrix and getColor return null, since only counting matters
  * here.
  */
 public void setViewport       (int x0,int y0,int x1,int y1) {   }
 public void setProjection     (Matrix4 m) {}
 public void setModelMatrix    (Matrix4 m) {}
 public Matrix4 getModelMatrix () { return null; }
 public void multModelMatrix   (Matrix4 m) {}
 public void pushModelMatrix   () { }
 public void popModelMatrix    () { }
 public void worldToWindow     (float x,float y,float z, float res[]) { }
 public void windowToWorld     (float x,float y,float z, float res[]) { }

 public Color getColor() { return null; }
 public void setColor(Color c) {}
 public void drawRawImage(RawImage im) { nRawImages++; }
 public void drawRaster(Image im,float tx,float ty, float tz,boolean modelMatrix) { nImages3D++; }
 public void drawRaster(Image im,int tx,int ty) { nImages2D++; }
 public boolean drawText(String txt,float tx,float ty, float tz, Font f, int halign, int valign,boolean modelMatrix,float dx,float dy,float boundThickness) { nTexts2D++; return true; }

 public void drawPoint2(float x,float y) {
  nPoints2D++;
 }

 public void drawPoint3(float x,float y,float z) {
  nPoints3D++;
 }

 public void drawLine2(float x,float y,float x1,float y1) {
  nLines2D++; totalLines++; graphicsLines++;
 }

 public void drawLine3(float x,float y,float z,float x1,float y1,float z1) {
  nPolylines3D++; totalLines++; graphicsLines++;
 }

 public void drawLineStrip2(float[] posi) {
  nPolylines2D++; 
  // Positions are x,y pairs, and n points make n-1 segments, so 8 floats give 4 points and 3
  // lines.
  int nl = posi.length/2-1;
  totalLines+=nl;
  graphicsLines+=nl;
 }

 public void drawLineStrip3(float[] posi) {
  nPolylines3D++;
  // One is added per three floats, so 9 floats add 3.
  int nl = posi.length/3;
  totalLines+=nl;
  graphicsLines+=nl;
 }

 public void drawTriangleStripN3V3(float[] posi) {
  nTriStrips++;
  // Six floats make one vertex, and a strip of v vertices yields v-2 triangles, so 30 floats give
  // 5 vertices and 3 triangles. The clamp keeps one- or two-vertex strips from subtracting.
  int nt = posi.length/6-2;if (nt<0) nt=0;
  totalTriangles+=nt;
  graphicsTriangles+=nt;
 }

 public void drawTriangleFanN3V3(float[] posi) {
  nTriFans++;
  int nt = posi.length/6-2;if (nt<0) nt=0;
  totalTriangles+=nt;
  graphicsTriangles+=nt;
 }

 public void drawTrianglesN3V3  (float[] posi) {
  nTriangles++;
  // Eighteen floats make one triangle of three six-float vertices, so 36 floats give 2 triangles,
  // while nTriangles rises by one per call.
  int nt = posi.length/18;
  totalTriangles+=nt;
  graphicsTriangles+=nt;
 }

 public void drawTriangle(Point3 p0,Point3 p1,Point3 p2) { nTriangles++; totalTriangles++; graphicsTriangles++; }

 public void drawTriangle2(float[] posi) {
  nTriangles++; totalTriangles++; graphicsTriangles++;
 }

 public void drawTriangleFanV2(float[] xy) {
  nTriFans++;
  // Two floats make one vertex, so 10 floats give 5 vertices and 3 fan triangles.
  int nt = xy.length/2-2;if (nt<0) nt=0;
  totalTriangles+=nt;
  graphicsTriangles+=nt;
 }

 /**
  * Each quad is counted as two triangles in the totals.
  */
 public void drawQuad(Point3 p0,Point3 p1,Point3 p2,Point3 p3) { nQuads++; totalTriangles+=2; graphicsTriangles+=2;  }

 public void drawQuad2(float[] posi) {
  nQuads++; totalTriangles+=2; graphicsTriangles+=2;
 }

 public void drawRect2(float x0,float y0,float x1,float y1) {
  nQuads++; totalTriangles+=2; graphicsTriangles+=2;
 }

 public void fillRect2(float x0,float y0,float x1,float y1) {
  // A filled rectangle is counted as a polyline of four lines.
  nPolylines2D++;
  totalLines+=4;
  graphicsLines+=4;
 }

 public void fillPolygon2(float[] xy) {
  // n vertices give n-2 triangles, so 12 floats give 6 vertices and 4 triangles. Fewer than three
  // vertices count nothing.
  int nt = xy.length/2;if (nt<3) return;
  nTriangles+=nt-2;
  totalTriangles+=nt-2;
  graphicsTriangles+=nt-2;
 }

 public void drawLight(LightSource l) {
  // Every light adds to the total, but only mode 0 or 1 and type 0 or 1 reach a breakdown counter.
  totalLights++;
  // mode: 0 = local, 1 = global; type: 1 = spot, 0 = infinite
  if (l.mode==0)  nLocalLights++;
  if (l.mode==1) nGlobalLights++;
  if (l.type==1) nSpotLights         ++;
  if (l.type==0) nInfiniteLights ++;
 }

 public void drawMaterial(Material  m) {
  totalMaterials++;
 }

 /**
  * Nothing is reported as clipped, and every box yields 0 pixels.
  */
 public boolean isOutsideClipRegion(BoundingSphere bs) { return false; }
 public int pixelInScreen(BoundingBox2D bb) { return 0; }
 
 // ===
 // compiled mode
 // ===
 public boolean canCompile()       { return true; }
 /**
  * Each compile start counts one list and returns null instead of a compiled object.
  */
 public VRDCompiled beginCompile() { nLists++; return null; }
 public void endCompile            () { }
}
