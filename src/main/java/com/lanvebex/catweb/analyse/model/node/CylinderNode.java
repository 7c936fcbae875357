package com.lanvebex.catweb.analyse.model.node;

import com.lanvebex.catweb.analyse.model.EntityNls;
import com.lanvebex.catweb.analyse.tools.Settings;
import com.lanvebex.catweb.analyse.tools.StringTools;
import com.lanvebex.catweb.analyse.view.features.Cylinder;
import com.lanvebex.catweb.base.util.CorbaServices;
import com.lanvebex.catweb.base.util.Node;
import com.lanvebex.catweb.visu.util.Point3;
import com.lanvebex.catweb.visu.util.Vector3;

/**
 * Arborescence nodes class for loading cylinder node.
 * <b>Role</b>:This class is a specific class implementation for cylinder nodes
 */
public class CylinderNode extends EntityNode {
	
	private float radius=0;
	private float length=0;
	private Point3 origin=null;
	private Vector3 u=null;
	private Vector3 normal=null;
	private String lUnit=null;
	private String mUnit=null;
	private Cylinder cylinder=null;
	private Settings settings;

    /**
     * Create specific cylinder node.
     * 
	 * @param parent parent node
     * @param entity CATIA entity related to node
     * @param settings application settings
     */
	public CylinderNode(Node parent,EntityNls entity,Settings settings) {
		
		super(parent,entity);
		this.settings=settings;

		// The four leaves must exist before setData, which casts them to DataLeaf and TriDataLeaf
		// by index.
		childNodes=new AnaNode[4];
		childNodes[0]=new DataLeaf(this,getLabel(2001),settings);
		childNodes[1]=new DataLeaf(this,getLabel(2004),settings);
		childNodes[2]=new TriDataLeaf(this,getLabel(2000),settings);
		childNodes[3]=new TriDataLeaf(this,getLabel(2003),settings);
		
        // Fill unfilled data from raw data if possible
		setData();
		
		setLeafList(childNodes);
		setVisible(true);

	}			
	
    /**
     * Cleanup the node.
     */
    public void cleanup(){
    	
    	origin=null;
    	u=null;
    	normal=null;
    	lUnit=null;
    	mUnit=null;
    	if (cylinder!=null){
    		cylinder.dispose();
    		cylinder=null;
    	}
    	settings=null;
    	super.cleanup();
    }	
    
    /**
     * Set the data of the cylinder node that are not filled.
     */
    private void setData(){
    	
    	lUnit=getlUnit();
    	mUnit=getmUnit();
		filled=true;
    	
    	// Get cylinder data
    	switch (entity.blockMath.length){
    		
			// Eight values: origin at 0-2, axis end point at 3-5, radius at 7.
			case 8:
			    radius=(float)entity.blockMath[7];
			    origin=new Point3((float)entity.blockMath[0],(float)entity.blockMath[1],(float)entity.blockMath[2]);
			    Point3 point1=new Point3((float)entity.blockMath[3],(float)entity.blockMath[4],(float)entity.blockMath[5]);
			    // The axis from origin to the end point gives the length before it is normalized,
			    // so the order of these lines matters.
			    normal=new Vector3(origin,point1);
			    length=normal.norm();
			    // getU reads the normal field, which was set just above, so it must run before
			    // normalize.
			    u=getU(normal,radius);
			    normal.normalize();
			    break;
			    
			// Fifteen values: origin at 0-2, u at 3-5, radius at 6, length at 7, normal at 12-14.
			case 15:
			    radius=(float)entity.blockMath[6];
			    origin=new Point3((float)entity.blockMath[0],(float)entity.blockMath[1],(float)entity.blockMath[2]);
			    u=new Vector3((float)entity.blockMath[3],(float)entity.blockMath[4],(float)entity.blockMath[5]);
		    	radius=(float)entity.blockMath[6];
			    length=(float)entity.blockMath[7];
			    normal=new Vector3((float)entity.blockMath[12], (float)entity.blockMath[13], (float)entity.blockMath[14]);
			    normal.normalize();
                break;
    	}

    	String gpInit=CorbaServices.convertCorbaStringToString(entity.name);

    	// Set radius
    	double dRadius=radius;
    	// For any other blockMath length origin and normal stay null and the center and normal
    	// steps below throw.
    	String snumberRadius=settings.getFormatNumber(dRadius);
    	((DataLeaf)childNodes[0]).setData(StringTools.WidgetString("LRadius"),dRadius,lUnit);
    	childNodes[0].setPublishedGP(snumberRadius+" "+lUnit,gpInit);

    	// Set length
    	double dLength=length;
    	String snumberLength=settings.getFormatNumber(dLength);
    	((DataLeaf)childNodes[1]).setData(StringTools.WidgetString("LLength"),dLength,lUnit);
    	childNodes[1].setPublishedGP(snumberLength+" "+lUnit,gpInit);

    	// Set center (tri data leaf)
    	String label=StringTools.WidgetString("LCenter");
    	String labelX=StringTools.WidgetString("LXCenter");
    	String labelY=StringTools.WidgetString("LYCenter");
    	String labelZ=StringTools.WidgetString("LZCenter");
    	String snumberX=settings.getFormatNumber(origin.x);
    	String snumberY=settings.getFormatNumber(origin.y);
    	String snumberZ=settings.getFormatNumber(origin.z);
    	((TriDataLeaf)childNodes[2]).setData(label,labelX,labelY,labelZ,origin.x,origin.y,origin.z,lUnit);
    	childNodes[2].setPublishedGP(snumberX+" "+snumberY+" "+snumberZ+" "+lUnit,gpInit);

    	// Set normal (tri data leaf)
    	String labelNormal=StringTools.WidgetString("LNormal");
    	// The normal leaf reuses the center X/Y/Z labels and the length unit.
    	String labelNormalX=StringTools.WidgetString("LXCenter");
    	String labelNormalY=StringTools.WidgetString("LYCenter");
    	String labelNormalZ=StringTools.WidgetString("LZCenter");
    	String snumberNormalX=settings.getFormatNumber(normal.x);
    	String snumberNormalY=settings.getFormatNumber(normal.y);
    	String snumberNormalZ=settings.getFormatNumber(normal.z);
    	((TriDataLeaf)childNodes[3]).setData(labelNormal,labelNormalX,labelNormalY,labelNormalZ,normal.x,normal.y,normal.z,lUnit);
    	childNodes[3].setPublishedGP(snumberNormalX+" "+snumberNormalY+" "+snumberNormalZ+" "+lUnit,gpInit);

    	// Build the geometric feature of the node
    	cylinder=new Cylinder(origin,normal,u,radius,length,lUnit,getlUnitf(),gpInit,settings);
    	setFeature(cylinder);
    }
    
    
    /**
     * Get a normalized vector orthogonal to N
     *
     * @param N the normal vector
     * @param R the radius 
     * @return the vector u
     */
    private Vector3 getU(Vector3 N,float R){
        
    	// Calcul d'un vecteur orthogonal a N
    	float eps=1.e-10f;
    	Vector3 u=null;
    	// Each branch picks u with N.u = 0, e.g. N=(1,0,0) gives u=(0,1,1). The tests read the
    	// field normal while the formulas use N; when all components are within eps, u stays null
    	// and normalize throws.
    	if (Math.abs(normal.x)>eps) u=new Vector3(-(N.y+N.z)/N.x,1,1);
    	else if (Math.abs(normal.y)>eps) u=new Vector3(1,-(N.x+N.z)/N.y,1);
    	else if (Math.abs(normal.z)>eps) u=new Vector3(1,1,-(N.x+N.y)/N.z);
    	u.normalize();
    	
    	return u;
    }    
}
