/*
 * Turns a PickRecord from a picked Drawing into a selection: which Drawing was hit, which kind of
 * primitive, and the two end points of the hit segment. The constructor finds the Drawing nearest
 * the end of the pick list. It then either resolves a raw primitive from that Drawing's own lists
 * through type, listIndex and lineIndex, or, for a picked child node with a hit point, keeps the
 * segment of that node closest to the hit point. The segment is kept both as v1 and v2 and as a
 * four-float array, next to the record's object-to-world matrix and an identity flag.
 */
package com.lanvebex.catweb.visu.scene;

import com.lanvebex.catweb.visu.nodes.Node;
import com.lanvebex.catweb.visu.util.Matrix4;
import com.lanvebex.catweb.visu.util.Point2;
import com.lanvebex.catweb.visu.util.Point3;
import com.lanvebex.catweb.visu.vrd.PickRecord;

public abstract class DrawingComponent extends SelectableComponent {
    
    /**
     * The first three codes match the element_type values Drawing writes in pick mode;
     * getVerticesInfo resolves only SINGLE_LINE and LINES, so the others are just stored and
     * compared.
     */
    public final static int NULL_TYPE = 0;
    public final static int SINGLE_LINE = 1;
    public final static int LINES = 2;
    public final static int POLYLINE = 3;
    public final static int POLYGON = 5;
    public final static int POLYGON_SET = 6;
    public final static int RECTANGLE = 7;
    public final static int CIRCLE = 8; // Full circle
    public final static int CIRCULAR_ARC = 9;
    public final static int ELLIPSE = 10; // Full ellipse
    public final static int ELLIPTICAL_ARC = 11;
    public final static int B_SPLINE = 12;
    public final static int POLYBEZIER = 13;
    
    protected Drawing drawing;
    protected int type;
    /**
     * Position in the Drawing's matching list for raw primitives, or the child's index within its
     * parent for picked nodes.
     */
    protected int listIndex;
    /**
     * Taken from primitive_index; for LINES it is the segment number inside the batch.
     */
    protected int lineIndex;
    protected float[] vertices;
    protected Point2 v1, v2;
    protected Matrix4 objectToWorld;
    /**
     * Cached isIdentity result for objectToWorld.
     */
    protected boolean objectToWorld_is_Id;
    
    //-------------------------------------------------------------------------
    public DrawingComponent( PickRecord pickRecord ) {
        
        super( pickRecord );
        
        // The pick list is scanned from its end, so the Drawing nearest the end wins. If none is
        // found the component stays empty, and the other fields keep their Java defaults, with
        // objectToWorld left null.
        for( int i=pickRecord.list.size()-1; i>=0; --i ) {
            Object o = pickRecord.list.elementAt(i);
            if( o==null )
                continue;
            if( o instanceof Drawing ) {
                this.drawing = (Drawing)o;
                break;
            }
        }
        if( this.drawing==null )
            return;
        
        // Raw primitives from the Drawing's own lists need no geometric search; getVerticesInfo
        // resolves them below.
        if( pickRecord.element_type==SINGLE_LINE || 
            pickRecord.element_type==LINES || 
            pickRecord.element_type==POLYLINE ) {
            ;
        }
        else if( null != pickRecord.hit_point ){
            // The last entry of the pick list is taken as the picked node; a segment is found only
            // when it is a LinearNode2D or SurfaceNode2D with vertices.
            if( getVerticesInfo2((Node)pickRecord.list.elementAt(pickRecord.list.size()-1), pickRecord.hit_point) ){
                objectToWorld = new Matrix4( pickRecord.objectToWorld );
                objectToWorld_is_Id = objectToWorld.isIdentity();
            }
        }
        // These overwrite the indices set by getVerticesInfo2. For child primitives
        // getVerticesInfo then finds no matching type and leaves the vertices kept by keepNearestSegment in place.
        this.type = pickRecord.element_type;
        this.listIndex = pickRecord.element_index;
        this.lineIndex = pickRecord.primitive_index;
        getVerticesInfo();
        // Set from the record again whatever happened above, so the matrix is present even when no
        // segment was found.
        this.objectToWorld = new Matrix4( pickRecord.objectToWorld );
        this.objectToWorld_is_Id = objectToWorld.isIdentity();
    }

    //-------------------------------------------------------------------------
    /** Indicates if the currently hold <code>Drawing</code> object is null. */
    public boolean isEmpty() {
        return drawing==null;
    }
    
    //-------------------------------------------------------------------------
    /** The affected <code>Drawing</code> */
    public Drawing getDrawing(){
        return drawing;
    }
    
    //-------------------------------------------------------------------------
    public void clear() {
        this.drawing = null;
        this.type = NULL_TYPE;
        this.listIndex = -1;
        this.lineIndex = -1;
        vertices = null;
        v2 = null;
        v1 = null;
        objectToWorld = new Matrix4();
        objectToWorld_is_Id = true;
    }
    
    //-------------------------------------------------------------------------
    protected boolean getVerticesInfo() {
        
        // Resolves only raw primitives from the Drawing's own lists; POLYLINE and any other type
        // return false and leave v1, v2 and vertices as they were.
        if( drawing==null || listIndex<0 )
            return false;
        
        switch( type ){
            case SINGLE_LINE:
                if( listIndex>=drawing.singleLinesList.size() )
                    return false;
                else {
                    Drawing_SingleLine line = (Drawing_SingleLine)drawing.singleLinesList.elementAt(listIndex);
                    v1 = new Point2(line.x1, line.y1);
                    v2 = new Point2(line.x2, line.y2);
                    vertices = new float[4];
                    vertices[0] = v1.x; vertices[1] = v1.y;
                    vertices[2] = v2.x; vertices[3] = v2.y;
                    return true;
                }
                
            case LINES:
                if( listIndex>=drawing.linesList.size() )
                    return false;
                else {
                    float[] buf = ((Drawing_Lines)drawing.linesList.elementAt(listIndex)).vertices;
                    // Each segment takes four floats, so lineIndex 2 reads buf[8] to buf[11]; the
                    // check rejects a negative index or a segment running past the end.
                    int i=lineIndex*4;
                    if( i<0 || i+4>buf.length )
                        return false;
                    v1 = new Point2(buf[i+0], buf[i+1]);
                    v2 = new Point2(buf[i+2], buf[i+3]);
                    vertices = new float[4];
                    vertices[0] = v1.x; vertices[1] = v1.y;
                    vertices[2] = v2.x; vertices[3] = v2.y;
                    return true;
                }
            default: // Others....
                return false;
        }
    }
    
    //-------------------------------------------------------------------------    
    private boolean getVerticesInfo2(Node node, Point3 hit_point){
        // listIndex becomes the node's position among its parent's children, so the node must have
        // a parent.
        if (hit_point==null) return false;
        if( node instanceof LinearNode2D ){
            float[] buf = ((LinearNode2D)node).getVertices();
            if( buf==null )
                return false;
            if (node instanceof DisjointPolyline2)
                keepNearestSegment (buf, hit_point, true);
            else keepNearestSegment (buf, hit_point, false);
            listIndex = node.getParent().getChildIndex(node);
            return true;
            
        } else if( node instanceof SurfaceNode2D ){
            float[] buf = ((SurfaceNode2D)node).getVertices();
            if( buf==null )
                return false;
            keepNearestSegment (buf, hit_point, false);
            listIndex = node.getParent().getChildIndex(node);
            return true;
        } 
        else
            return false;
    }
    
    // Finds the vertex nearest to the hit point and keeps the segment towards
    // the neighbour whose direction is closest to the hit point.
    private void keepNearestSegment(float[] buf, Point3 hit_point, boolean isDisjoint){
        // Offsets are float indices: j is the x index of the nearest vertex, index the x index of
        // the other end, and j is stored in lineIndex. The first vertex pairs with the second, the
        // last with the one before it, and an inner vertex with whichever neighbour lies in the
        // direction closest to that of the hit point.
        int i = 0;
        int j = 0;
        int index = 0;
        float dist;
        float min_dist = Float.MAX_VALUE;
        float x = hit_point.x;
        float y = hit_point.y;
        // On a tie the earlier vertex is kept, because only a strictly smaller distance replaces
        // the minimum.
        for( i=0; i<buf.length; i+=2 ){
            float dx = buf[i]-x;
            float dy = buf[i+1]-y;
            dist = (float)Math.sqrt(dx*dx + dy*dy);
            if (dist<min_dist) {
                min_dist = dist;
                j = i;
            }
        }
        if (j==0) {
            index = 2;
        } else if (j==buf.length-2){
            j = buf.length-4;
            index = buf.length-2;
        } else {
            float u_dx = buf[j+2]-buf[j];
            float u_dy = buf[j+3]-buf[j+1];
            float u_n = (float)Math.sqrt(u_dx*u_dx + u_dy*u_dy);
            u_dx /= u_n;
            u_dy /= u_n;
            
            float v_dx = buf[j-2]-buf[j];
            float v_dy = buf[j-1]-buf[j+1];
            float v_n = (float)Math.sqrt(v_dx*v_dx + v_dy*v_dy);
            v_dx /= v_n;
            v_dy /= v_n;
            
            float d_dx = x-buf[j];
            float d_dy = y-buf[j+1];
            float d_n = (float)Math.sqrt(d_dx*d_dx + d_dy*d_dy);
            d_dx /= d_n;
            d_dy /= d_n;
            
            // Each value is 1 minus the cosine between the hit direction and a neighbour
            // direction, so smaller means better aligned. Example: buf (0,0, 10,0, 10,10) and hit
            // (9,2) give j = 2, u = (0,1), v = (-1,0), d about (-0.447, 0.894), so u_d is about
            // 0.106 and v_d about 0.553; the segment from (10,0) to (10,10) is kept. A hit exactly
            // on the vertex makes d NaN, and the segment toward the next vertex is kept.
            float u_d = 1-(u_dx*d_dx + u_dy*d_dy);
            float v_d = 1-(v_dx*d_dx + v_dy*d_dy);
            
            if (u_d>v_d) {
                index = j;
                j = j-2;
            } else index = j+2;
        }
        lineIndex = j;
        v1 = new Point2(buf[j], buf[j+1]);
        v2 = new Point2(buf[index], buf[index+1]);
        vertices = new float[4];
        vertices[0] = v1.x; vertices[1] = v1.y;
        vertices[2] = v2.x; vertices[3] = v2.y;
    }
    
    //-------------------------------------------------------------------------
    public boolean equals(Object other){
        if( other==null )
            return false;
        if( !(other instanceof DrawingComponent) )
            return false;
        DrawingComponent oc = (DrawingComponent)other;
        if( drawing==null && oc.drawing==null )
            return true; // We are "empty"
        
        return ( oc.drawing==drawing &&
            oc.type==type &&
            oc.listIndex==listIndex &&
            oc.lineIndex==lineIndex );
    }
    
    //-------------------------------------------------------------------------
    public com.lanvebex.catweb.visu.util.Matrix4 getObjectToWorldMatrix() {
        return objectToWorld;
    }
}
