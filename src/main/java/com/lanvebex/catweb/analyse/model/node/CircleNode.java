/*
 * Circle and arc nodes for the analysis tree. Each builds a hidden DATA child holding five leaves
 * (radius, length, angles, center, normal), then fills them either from a COM_EDGE or from the
 * entity's blockMath array. Each step writes a leaf's value with its unit label and publishes the
 * formatted text through setPublishedGP. One Circle feature is then built from center, normal,
 * reference direction, radius and angles, and set on each leaf and on this node. Units come from
 * the nearest ModelNode, so the father chain must reach one before a constructor calls setData.
 */
package com.lanvebex.catweb.analyse.model.node;

import com.lanvebex.catweb.analyse.model.EntityNls;
import com.lanvebex.catweb.analyse.tools.Settings;
import com.lanvebex.catweb.analyse.tools.StringTools;
import com.lanvebex.catweb.analyse.view.features.Circle;
import com.lanvebex.catweb.analyseV5.COM_EDGE;
import com.lanvebex.catweb.base.util.CorbaServices;
import com.lanvebex.catweb.base.util.Node;
import com.lanvebex.catweb.visu.util.Geom;
import com.lanvebex.catweb.visu.util.Point3;
import com.lanvebex.catweb.visu.util.Vector3;

public class CircleNode extends EntityNode
{
    /**
     * Radius and length are in model length units on the edge path, and raw blockMath values on
     * the other path.
     */
    private float radius=0;
    /**
     * Start angle, end angle and their difference. The blockMath path treats them as degrees in
     * its length formula.
     */
    private float alpha1=0;
    private float alpha2=0;
    private float dalpha=0;
    private double length=0;

    /**
     * Circle center.
     */
    private float xo=0.0f;
    private float yo=0.0f;
    private float zo=0.0f;
    /**
     * u and v are the two directions read from blockMath, and normal is derived from them. Only
     * the blockMath path sets them.
     */
    private float ux=0.0f;
    private float uy=0.0f;
    private float uz=0.0f;
    private float vx=0.0f;
    private float vy=0.0f;
    private float vz=0.0f;

    private Vector3 normal=null;
    private Settings settings = null;
    
    
    public CircleNode(Node father,EntityNls entity, COM_EDGE edge,Settings settings)
    {
        super(father,entity);
        this.settings=settings;
    	typeName = StringTools.WidgetString("TYPE_CIRCLE");
        
        // One hidden DATA child holds the leaves. The leaves take this node as father, so their
        // unit and model lookups walk through it.
        childNodes=new AnaNode[1];
        childNodes[0] = new AnaNode(this,"DATA");
        childNodes[0].setVisible (false); // toujours caché
        childNodes[0].setType (DATA_PARENT);

        AnaNode[] leaf = new AnaNode[5];

        // leaf[2] is a DataLeaf here because setData(COM_EDGE) casts it to DataLeaf and stores
        // only the edge angle.
        leaf[0] = new DataLeaf(this,getLabel(CIRCLE_RADIUS),settings);
        leaf[1] = new DataLeaf(this,getLabel(CIRCLE_LENGTH),settings);
        leaf[2] = new DataLeaf(this,getLabel(CIRCLE_ANGLES),settings);
        leaf[3] = new TriDataLeaf(this,getLabel(CIRCLE_CENTER),settings);
        leaf[4] = new TriDataLeaf(this,getLabel(CIRCLE_NORMAL),settings);

        childNodes[0].setLeafList (leaf);
        // setData reads the leaves through childNodes[0], so it does not depend on this node's own
        // leaf list being set yet.
        setData (edge);
        setLeafList (childNodes);
        setVisible (true);


    }

    public CircleNode(Node father,EntityNls entity,Settings settings)
    {
        // Non-arc form: the angles leaf is a TriDataLeaf showing start, end and sweep.
        this(father,entity,settings,false);
    }
        
    /**
     * isArc picks the leaf class for the angles. The non-arc form needs a TriDataLeaf, because
     * setData() stores alpha1, alpha2 and dalpha in it through a TriDataLeaf cast. With isArc
     * true, setData() stores only dalpha in the DataLeaf.
     */
    public CircleNode(Node father,EntityNls entity,Settings settings,boolean isArc)
    {
        super(father,entity);
        this.settings=settings; 
    	typeName = StringTools.WidgetString("TYPE_CIRCLE");
        
        childNodes=new AnaNode[1];
        childNodes[0] = new AnaNode(this,"DATA");
        childNodes[0].setVisible (false); // toujours caché
        childNodes[0].setType (DATA_PARENT);

        AnaNode[] leaf = new AnaNode[5];

        leaf[0] = new DataLeaf(this,getLabel(CIRCLE_RADIUS),settings);
        leaf[1] = new DataLeaf(this,getLabel(CIRCLE_LENGTH),settings);
        if (isArc)
            leaf[2] = new DataLeaf(this,getLabel(CIRCLE_ANGLES),settings);
        else
            leaf[2] = new TriDataLeaf(this,getLabel(CIRCLE_ANGLES),settings);
            
        leaf[3] = new TriDataLeaf(this,getLabel(CIRCLE_CENTER),settings);
        leaf[4] = new TriDataLeaf(this,getLabel(CIRCLE_NORMAL),settings);

        childNodes[0].setLeafList (leaf);
        // Fills only when blockMath has at least 15 entries. Otherwise the node stays unfilled and
        // gets no feature.
        setData ();
        setLeafList (childNodes);
        setVisible (true);


    }

    public double getLength()
    {
        return length;
    }

    public void cleanup()
    {
    		// Clears this class's references before the base class disposes the features and drops
    		// the children.
    		normal=null;
    		settings=null;
        super.cleanup();
    }

    public void setData(COM_EDGE edge)
    {
        // Every edge length and coordinate is divided by this factor; angles are not. Example: a
        // factor of 1000 turns a radius of 25000 into 25.
        float pGlobalUnit = getlUnitf();
        String lUnitLabel=getlUnit();    
        String mUnitLabel=getmUnit();    
        String aUnitLabel=getaUnit();    
        AnaNode[] leaf = (AnaNode[])(childNodes[0].getLeafList());
        filled=true;

        dalpha = (float)(double)edge.angle;
        length = edge.length/pGlobalUnit;

        xo = edge.centerPoint.x/pGlobalUnit;
        yo = edge.centerPoint.y/pGlobalUnit;
        zo = edge.centerPoint.z/pGlobalUnit;

        String oName = CorbaServices.convertCorbaStringToString(entity.name);
        
        radius = edge.radius/pGlobalUnit;
        // Each leaf gets its numeric value through setData, and the formatted text plus unit, tied
        // to the entity name, through setPublishedGP.
        String value = settings.getFormatNumber(radius );
        ((DataLeaf)leaf[0]).setData (StringTools.WidgetString ("LRadius"),edge.radius/pGlobalUnit,lUnitLabel);
        leaf[0].setPublishedGP(value+" "+lUnitLabel,oName);

        double l = edge.length/pGlobalUnit;
        value = settings.getFormatNumber(l);
        ((DataLeaf)leaf[1]).setData (StringTools.WidgetString ("LLength"),l,lUnitLabel);
        leaf[1].setPublishedGP(value+" "+lUnitLabel,oName);

        // The edge angle is used unscaled and labelled with the angle unit.
        double a = (double)edge.angle;
        value = settings.getFormatNumber(a );
        ((DataLeaf)leaf[2]).setData (StringTools.WidgetString ("LDAlpha"),a,aUnitLabel);
        leaf[2].setPublishedGP(value+" "+aUnitLabel,oName);

        String labelX = StringTools.WidgetString ("LCenter");
        String labelXX = StringTools.WidgetString ("LXCenter");
        String labelYY = StringTools.WidgetString ("LYCenter");
        String labelZZ = StringTools.WidgetString ("LZCenter");
        String labelXu = settings.getFormatNumber(xo );
        String labelYu = settings.getFormatNumber(yo );
        String labelZu = settings.getFormatNumber(zo );
        
        ((TriDataLeaf)leaf[3]).setData (labelX,labelXX,labelYY,labelZZ,xo,yo,zo,lUnitLabel);
        leaf[3].setPublishedGP(labelXu+" "+labelYu+" "+labelZu+" "+lUnitLabel,oName);

        // Despite its name, this point is the circle center. It is the origin of v1 and v2 and is
        // passed to Circle as the center.
        Point3 start = new Point3 (xo,yo,zo);
        Point3 c0 = new Point3 (edge.startPoint.x/pGlobalUnit,edge.startPoint.y/pGlobalUnit,edge.startPoint.z/pGlobalUnit);
        Point3 ce = new Point3 (edge.endPoint.x/pGlobalUnit,edge.endPoint.y/pGlobalUnit,edge.endPoint.z/pGlobalUnit);
        Point3 cm = new Point3 (edge.middlePoint.x/pGlobalUnit,edge.middlePoint.y/pGlobalUnit,edge.middlePoint.z/pGlobalUnit);

        // v1 points from the center to the start point, v2 from the center to the middle point.
        // Using the middle point keeps the two directions apart even when start and end coincide,
        // as on a closed circle.
        Vector3 v1 = new Vector3(start,c0);
        Vector3 v2 = new Vector3((edge.middlePoint.x/pGlobalUnit)-start.x,(edge.middlePoint.y/pGlobalUnit)-start.y,(edge.middlePoint.z/pGlobalUnit)-start.z);
        v1.normalize();
        v2.normalize();

        // Angles are measured from v1, so the arc runs from 0 to the edge angle. Example: an edge
        // angle of 90 gives alpha1 0 and alpha2 90.
        alpha1 =0;
        alpha2 =dalpha;
        normal = Geom.getNormal(v1,v2);
        normal.normalize();

        labelX = StringTools.WidgetString ("LNormal");
        labelXu = settings.getFormatNumber(normal.x );
        labelYu = settings.getFormatNumber(normal.y );
        labelZu = settings.getFormatNumber(normal.z );
        ((TriDataLeaf)leaf[4]).setData (labelX,labelXX,labelYY,labelZZ,normal.x,normal.y,normal.z);
        leaf[4].setPublishedGP(labelXu+" "+labelYu+" "+labelZu,oName);

        // v1 serves as the reference direction for the start angle.
        Circle c = new Circle (start,normal,v1,radius,alpha1,alpha2,lUnitLabel,getlUnitf(),oName,settings);
        // setFeature on each leaf replaces the GPFeature from setPublishedGP as that leaf's
        // current feature. This node gets the Circle last.
        for (int i=0;i<leaf.length;i++)
            leaf[i].setFeature (c);
        setFeature (c);
    }

    private void setData()
    {
        String lUnitLabel=getlUnit();    
        String mUnitLabel=getmUnit();    
        String aUnitLabel=getaUnit();    
        AnaNode[] leaf = (AnaNode[])(childNodes[0].getLeafList());

        // indices 0..14 of blockMath are read below
        if (entity.blockMath!=null && entity.blockMath.length>=15)
        {
            filled=true;
            // Entries read: radius at 12, start and end angle at 13 and 14, center at 9 to 11, u
            // from 1, 4 and 7, and v from 2, 5 and 8. No unit factor is applied on this path.
            radius = (float)entity.blockMath[12];
            alpha1 = (float)entity.blockMath[13];
            alpha2 = (float)entity.blockMath[14];
            // Arc length with angles in degrees. Example: radius 10, alpha1 30 and alpha2 120 give
            // dalpha 90 and length 10·90·π/180 ≈ 15.71.
            dalpha = alpha2-alpha1;
            length = dalpha*radius*Math.PI/180;

            xo = (float)entity.blockMath[9];
            yo = (float)entity.blockMath[10];
            zo = (float)entity.blockMath[11];
            ux = (float)entity.blockMath[1];
            uy = (float)entity.blockMath[4];
            uz = (float)entity.blockMath[7];
            vx = (float)entity.blockMath[2];
            vy = (float)entity.blockMath[5];
            vz = (float)entity.blockMath[8];
            normal = Geom.getNormal(new Vector3(ux,uy,uz),new Vector3(vx,vy,vz));
            normal.normalize();

            String oName = CorbaServices.convertCorbaStringToString(entity.name);
            // The radius leaf takes the double entry directly, not the float field.
            double l = entity.blockMath[12];
            String value = settings.getFormatNumber(l);
            ((DataLeaf)leaf[0]).setData (StringTools.WidgetString ("LRadius"),l,lUnitLabel);
            leaf[0].setPublishedGP(value+" "+lUnitLabel,oName);

            l = length;
            value = settings.getFormatNumber(l);
            ((DataLeaf)leaf[1]).setData (StringTools.WidgetString ("LLength"),l,lUnitLabel);
            leaf[1].setPublishedGP(value+" "+lUnitLabel,oName);

            String labelA1 = StringTools.WidgetString ("LAlpha1");
            String labelA2 = StringTools.WidgetString ("LAlpha2");
            String labelA3 = StringTools.WidgetString ("LDAlpha");
            String labelX = StringTools.WidgetString ("TAngles");
            String labelA1u = settings.getFormatNumber(alpha1 );
            String labelA2u = settings.getFormatNumber(alpha2 );
            String labelA3u = settings.getFormatNumber(dalpha );
            
            // The leaf class chosen by the constructor decides the form: a TriDataLeaf shows
            // start, end and sweep, a DataLeaf only the sweep.
            if (leaf[2] instanceof TriDataLeaf)
            {
                ((TriDataLeaf)leaf[2]).setData (labelX,labelA1,labelA2,labelA3,alpha1,alpha2,dalpha,aUnitLabel);
                leaf[2].setPublishedGP(labelA1u+" "+labelA2u+" "+labelA3u+" "+aUnitLabel,oName);
            }
            else
            {
                ((DataLeaf)leaf[2]).setData (labelA3,dalpha,aUnitLabel);
                leaf[2].setPublishedGP(labelA3u+" "+aUnitLabel,oName);
            }

            labelX = StringTools.WidgetString ("LCenter");
            String labelXX = StringTools.WidgetString ("LXCenter");
            String labelYY = StringTools.WidgetString ("LYCenter");
            String labelZZ = StringTools.WidgetString ("LZCenter");
            String labelXu = settings.getFormatNumber(xo );
            String labelYu = settings.getFormatNumber(yo );
            String labelZu = settings.getFormatNumber(zo );
            ((TriDataLeaf)leaf[3]).setData (labelX,labelXX,labelYY,labelZZ,xo,yo,zo,lUnitLabel);
            leaf[3].setPublishedGP(labelXu+" "+labelYu+" "+labelZu+" "+lUnitLabel,oName);

            labelX = StringTools.WidgetString ("LNormal");
            labelXX = StringTools.WidgetString ("LXCenter");
            labelYY = StringTools.WidgetString ("LYCenter");
            labelZZ = StringTools.WidgetString ("LZCenter");
            labelXu = settings.getFormatNumber(normal.x );
            labelYu = settings.getFormatNumber(normal.y );
            labelZu = settings.getFormatNumber(normal.z );
            ((TriDataLeaf)leaf[4]).setData (labelX,labelXX,labelYY,labelZZ,normal.x,normal.y,normal.z,lUnitLabel);
            leaf[4].setPublishedGP(labelXu+" "+labelYu+" "+labelZu+" "+lUnitLabel,oName);

            Point3 start = new Point3 (xo,yo,zo);
            // The reference direction is u, normalized, so the Circle measures its angles from it.
            Vector3 refDirection = new Vector3 (ux,uy,uz);
            refDirection.normalize();

        
            Circle c = new Circle (start,normal,refDirection,radius,alpha1,alpha2,lUnitLabel,getlUnitf(),oName,settings);
            // Same order as the edge path: leaves first, then this node.
            for (int i=0;i<leaf.length;i++)
                leaf[i].setFeature (c);
            setFeature (c);
        }
    }

}
