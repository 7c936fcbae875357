/*
 * Breaks polygon edges into horizontal bands and turns each band into quads. Each row covers ymin
 * to ymax. Adding an edge that starts or ends strictly inside a row splits the row in two at that
 * y, and this repeats until every edge in a leaf row spans the leaf fully. Splitting also cuts the
 * segments already stored, so the leaves stay consistent. Each leaf keeps its row segments in x
 * order, and getQuads pairs them left to right (first with second, third with fourth) into filled
 * quads.
 */
package com.lanvebex.catweb.visu.util;

class PolygonBreakerRow {

  private PolygonBreakerRow[] childRows;
  private List segments;
  private boolean splitted;
  private float ymin;
  private float ymax;


  public PolygonBreakerRow(float ymin,float ymax) {
    this.childRows = new PolygonBreakerRow[2];
    this.segments = new List(10);
    this.splitted = false;
    this.ymin = ymin;
    this.ymax = ymax;
  }

  public final void addPolygonSegment(PolygonSegment segment) {
    // Horizontal edges cover no band, and their zero height would make the slope in RowSegment a
    // division by zero.
    if(segment.ymin == segment.ymax) return;
    // Edges wholly above or below this row are ignored, and so are edges that only touch its
    // border.
    if(segment.ymax<=this.ymin || segment.ymin>=this.ymax) return;
    if(this.splitted) {
      this.childRows[0].addPolygonSegment(segment);
      this.childRows[1].addPolygonSegment(segment);
      return;
    }
    // Example: in row [0,10], an edge spanning [4,10] splits the row at 4 and goes to the [4,10]
    // child, which it then spans fully.
    if(segment.ymin>this.ymin) {
      this.split(segment.ymin);
      this.childRows[1].addPolygonSegment(segment);
      return;
    }
    // An edge that lies inside both bounds is cut in two passes, because the child it reaches
    // recurses and splits again at the other end.
    if(segment.ymax<this.ymax) {
      this.split(segment.ymax);
      this.childRows[0].addPolygonSegment(segment);
      return;
    }
    this.addRowSegment(new RowSegment(segment,this.ymin,this.ymax));
  }

  /**
   * Inserts the segment before the first stored one that lies wholly at or to the right of it.
   * When x ranges overlap, the order falls back to xmin, then to xmax.
   */
  public final void addRowSegment(RowSegment segment) {
    int nbSegments = this.segments.size();
    RowSegment current;
    for(int i=0;i<nbSegments;i++) {
      current = (RowSegment)this.segments.elementAt(i);
      if(current.xmin>=segment.xmax) {
        this.segments.insertElementAt(segment,i);
        return;
      }
      if(current.xmax>segment.xmin) {
        if(current.xmin<segment.xmin) this.segments.insertElementAt(segment,i+1);
        else {
          if(current.xmin>segment.xmin) this.segments.insertElementAt(segment,i);
          else {
            if(current.xmax<segment.xmax) this.segments.insertElementAt(segment,i+1);
            else this.segments.insertElementAt(segment,i);
          }
        }
        return;
      }
    }
    this.segments.addElement(segment);
  }

  /**
   * Cuts every stored segment at y so each child holds the part in its own band; afterwards only
   * the children hold segments.
   */
  public final void split(float y) {
    this.splitted = true;
    this.childRows[0] = new PolygonBreakerRow(this.ymin,y);
    this.childRows[1] = new PolygonBreakerRow(y,this.ymax);
    int nbSegments = this.segments.size();
    RowSegment[] splitted;
    for(int i=0;i<nbSegments;i++) {
      splitted = ((RowSegment)this.segments.elementAt(i)).split(y);
      this.childRows[0].segments.addElement(splitted[0]);
      this.childRows[1].segments.addElement(splitted[1]);
    }
    this.segments.dispose();
  }

  public final List getQuads() {
    if(this.splitted) {
      // Quads from the lower-y child come first, followed by those from the upper child.
      List quads = this.childRows[0].getQuads();
      quads.append(this.childRows[1].getQuads());
      return quads;
    }
    List quads = new List(10);
    boolean render = true;
    float[] quad;
    RowSegment segment1 = null;
    RowSegment segment2;
    int nbSegments = this.segments.size();
    // A leaf needs an even, nonzero count of crossings to pair them into spans; otherwise it logs
    // the count and returns no quads.
    if(nbSegments==0 || nbSegments%2==1) {
      System.out.println("Polygon breaker : invalid number of row segment : "+nbSegments);
      return quads;
    }
    for(int i=0;i<nbSegments;i++) {
      segment2 = (RowSegment)this.segments.elementAt(i);
      // Every second segment closes the span opened by the one before it. For example, left x 1 to
      // 2 and right x 3 to 4 give the quad (1,ymin), (2,ymax), (4,ymax), (3,ymin).
      if(!render) {
        quad = new float[8];
        quad[0] = segment1.xup; quad[1] = this.ymin;
        quad[2] = segment1.xdown; quad[3] = this.ymax;
        quad[4] = segment2.xdown; quad[5] = this.ymax;
        quad[6] = segment2.xup; quad[7] = this.ymin;
        quads.addElement(quad);
      }
      render = !render;
      segment1 = segment2;
    }
    return quads;
  }

}
