package com.lanvebex.catweb.analyse.model.node;

import com.lanvebex.catweb.analyse.model.Data3D;
import com.lanvebex.catweb.analyse.model.EntityNls;
import com.lanvebex.catweb.analyse.model.FaceDataNls;
import com.lanvebex.catweb.analyse.tools.Settings;
import com.lanvebex.catweb.analyse.tools.StringTools;
import com.lanvebex.catweb.analyse.view.features.Box3D;
import com.lanvebex.catweb.analyse.view.features.Cross3D;
import com.lanvebex.catweb.analyseV5.COM_SURFACE;
import com.lanvebex.catweb.base.util.CorbaServices;
import com.lanvebex.catweb.base.util.Node;
import com.lanvebex.catweb.visu.util.Direction3;
import com.lanvebex.catweb.visu.util.Point3;

/**
 * Arborescence nodes class for loading face node.
 * <b>Role</b>:This class is a specific class implementation for face nodes
 */
public class FaceNode extends EntityNode {
	
	/** The data concerning the face*/
	private FaceDataNls faceData=null;
	/** The cross 3D corresponding to the center of gravity of the face*/
	private Cross3D cross3D=null;
	
	/** The origin point of the axis of the face*/
	private Point3 origin=null;
	/** The first direction (X) corresponding to the center of gravity of the face*/
	private Direction3 firstDirection=null;
	/** The second direction (Y) corresponding to the center of gravity of the face*/
	private Direction3 secondDirection=null;
	/** The third direction (Z) corresponding to the center of gravity of the face*/
	private Direction3 thirdDirection=null;

	
	/** The 3D box corresponding to the bounding box of the face*/
	private Box3D box3D=null;
	/**
	 * True while the value shown comes from DEFAULT_DENSITY rather than from the surface.
	 */
	private boolean isDefaultDensity=true;
	/**
	 * Thickness is never read from the surface, so this stays true.
	 */
	private boolean isDefaultThickness=true;
	/** The global settings of the application */
	private Settings settings=null;
	
	/**
	 * Used when the surface reports a density of zero.
	 */
	private final float DEFAULT_DENSITY=10; 
	
	/**
     * Create specific face node.
     * 
	 * @param parent parent node
     * @param entity face from CATIA entity
     * @param settings application settings
     */
	public FaceNode(Node parent,EntityNls entity,Settings settings) {
		
		super(parent,entity);
		this.settings=settings;
		typeName=StringTools.WidgetString("TYPE_FACE");
		
        // Create children nodes
		childNodes=new AnaNode[1];
		// Hidden grouping node; the data leaves hang below it, not directly below the face.
		childNodes[0]=new AnaNode(this,"DATA");
		childNodes[0].setVisible(false);
		childNodes[0].setType(6);

		AnaNode[] nodes=new AnaNode[5];
		nodes[0]=new DataLeaf(this,getLabel(301),settings);
		nodes[1]=new TriDataLeaf(this,getLabel(202),settings);
		nodes[2]=new RatioDataLeaf(this,getLabel(302),settings);
		nodes[3]=new RatioDataLeaf(this,getLabel(304),settings);
		nodes[4]=new TriDataLeaf(this,getLabel(203),settings);
		childNodes[0].setLeafList(nodes);
		
		setLeafList(childNodes);
		
		setVisible(true);

	}	

	/**
     * Create specific face node.
     * 
	 * @param parent parent node
     * @param entity face from CATIA entity
     * @param faceData the data concerning the face
     * @param settings application settings
     */
	public FaceNode(Node parent,EntityNls entity,FaceDataNls faceData,Settings settings) {
		
		// The leaves built by the first constructor must exist before setFaceData fills them.
		this(parent,entity,settings);
		setFaceData(faceData);
		
	}	
	
    /**
     * Set the data into the node
     * 
     * @param surf CATIA face data
     */
	public void setFaceData(COM_SURFACE surf) {
		
		// CATIA values are divided by this factor to get display units; area by its square.
		float factor=getlUnitf();
		
		FaceDataNls data=new FaceDataNls();
		if (surf.density!=0){
	        data.densite=surf.density;
			isDefaultDensity=false;
		}
		else{
		    data.densite=DEFAULT_DENSITY;
			isDefaultDensity=true;
		}
        data.epaisseur=1.;

		data.surface=surf.surfaceArea/Math.pow(factor,2);
	    // Volume is area times thickness of 1, further divided by the cube of the factor.
	    data.volume=data.surface*data.epaisseur/Math.pow(factor,3);
	    data.centreGravite=new Data3D(surf.surfaceCOfG.x/factor,surf.surfaceCOfG.y/factor,surf.surfaceCOfG.z/factor);

	    data.xmin=new Data3D(surf.BBmin.x/factor,surf.BBmin.y/factor,surf.BBmin.z/factor);
	    data.xmax=new Data3D(surf.BBmax.x/factor,surf.BBmax.y/factor,surf.BBmax.z/factor);

		// The axis is kept unscaled, unlike the center and box values.
		origin=new Point3(surf.axis.origin.x,surf.axis.origin.y,surf.axis.origin.z);
		firstDirection=new Direction3(surf.axis.v1.u,surf.axis.v1.v,surf.axis.v1.w);
		secondDirection=new Direction3(surf.axis.v2.u,surf.axis.v2.v,surf.axis.v2.w);
		thirdDirection=new Direction3(surf.axis.v3.u,surf.axis.v3.v,surf.axis.v3.w);
        // The axis directions must be set before this call because the cross feature uses them.
        setFaceData(data);
	}	

    /**
     * Set the data into the node
     * 
     * @param data face data
     */
	public void setFaceData(FaceDataNls data) {
		String gpInit=CorbaServices.convertCorbaStringToString(entity.name);
		filled=true;
		faceData=data;
		
		String lUnit=getlUnit();
		String mUnit=getmUnit();
		
		// Leaf order follows the constructor: area, gravity, density ratio, thickness ratio, box.
		AnaNode[] leaves=((AnaNode[])childNodes[0].getLeafList());
		
		// Set surface
		double surface=data.surface;
		String snumber=settings.getFormatNumber(surface);
		String sunit=lUnit+"^2";
		((DataLeaf)leaves[0]).setData(StringTools.WidgetString("TFaceArea"),surface,sunit);
		leaves[0].setPublishedGP(snumber+" "+sunit,gpInit);
		
		// Position gravity center (tri data leaf)
		String label=StringTools.WidgetString("TGravity");
		String labelX=StringTools.WidgetString("LXCenter");
		String labelY=StringTools.WidgetString("LYCenter");
		String labelZ=StringTools.WidgetString("LZCenter");
		((TriDataLeaf)leaves[1]).setData(label,labelX,labelY,labelZ,data.centreGravite.x,data.centreGravite.y,data.centreGravite.z,lUnit);

		cross3D=new Cross3D(data.centreGravite,firstDirection,secondDirection,thirdDirection,lUnit,getlUnitf(),gpInit,settings);
		leaves[1].setFeature(cross3D); // Set geometric feature to this node

		// Set data for ratio data leaf
		double density=data.densite;
		String snumberDensity=settings.getFormatNumber(density,false);
		sunit=mUnit+"m^2";
		double thickness=data.epaisseur;
		String snumberThickness=settings.getFormatNumber(thickness,false);	

		String sunitThickness=lUnit;
		// Mass is area times density, e.g. 2 by default density 10 gives 20.
		double mass=data.surface*density;
		String snumberMass=settings.getFormatNumber(mass);
		String sunitMass=mUnit;
		((RatioDataLeaf)leaves[2]).setDataThicknessDensity(thickness,isDefaultThickness,density,isDefaultDensity,surface,lUnit);
		leaves[2].setPublishedGP(snumberThickness+" "+sunitThickness+" "+snumberDensity+" "+sunit+" , "
				+snumberMass+" "+sunitMass, gpInit);
		
		// Set data for ratio data leaf
		double volume=data.surface*data.epaisseur;
		String snumberVolume=settings.getFormatNumber(volume);
		sunit=lUnit+"^3";
		((RatioDataLeaf)leaves[3]).setDataThickness(thickness,isDefaultThickness,surface,lUnit);
		leaves[3].setPublishedGP(snumberThickness+" "+sunitThickness+" , "+snumberVolume+" "+sunit, gpInit);

		// Get box limits
	    if (data.xmin.x==0 && data.xmin.y==0 && (data.xmin.z==0 || data.xmax.x==0)
	    		&& data.xmax.y==0 && data.xmax.z==0){
			((TriDataLeaf)leaves[4]).setVisible(false);
	    } else{
	    	// Build bounding box
		    label=StringTools.WidgetString("TBoundingBox");
		    labelX=StringTools.WidgetString("LDX");
		    labelY=StringTools.WidgetString("LDY");
		    labelZ=StringTools.WidgetString("LDZ");
		    double DX=data.xmax.x-data.xmin.x;
		    double DY=data.xmax.y-data.xmin.y;
		    double DZ=data.xmax.z-data.xmin.z;
		    ((TriDataLeaf)leaves[4]).setData(label,labelX,labelY,labelZ,DX,DY,DZ,lUnit);
			box3D=new Box3D(data.xmin,data.xmax,lUnit,getlUnitf(),gpInit,settings);
			leaves[4].setFeature(box3D); // Set geometric feature to this node
	    }
	}

	
    /**
     * Returns the data corresponding to the face node
     * 
     * @return face data
     */
	public FaceDataNls getFaceData() {
		return faceData;
	}
	
    /**
     * Cleanup the node.
     */
    public void cleanup(){
	    faceData=null;
		if (cross3D!=null){
			cross3D.dispose();
			cross3D=null;
		}
		if (box3D!=null) {
			box3D.dispose();
			box3D=null;
		}
	
	    origin=null;
	    firstDirection=null;  
	    secondDirection=null;
	    thirdDirection=null;
    	settings=null;
    	super.cleanup();
    }	



}
