/*
 * Presents a solid's mass properties as a tree node: one DATA child holds six fixed leaves
 * (volume, wetted area, density and mass, centre of gravity, bounding box, inertia box), followed
 * by one child per primitive entity. The constructor builds the empty DATA subtree. Either
 * setSolidData overload then fills the numeric fields and calls createSolidNode, which rebuilds
 * the child list and pushes values, published strings and 3D features into the leaves. The
 * COM_VOLUME overload scales lengths by the unit factor and supplies axes and the inertia box; the
 * other overload copies values unscaled and supplies primitives. cleanup disposes the 3D features
 * and drops references.
 */
package com.lanvebex.catweb.analyse.model.node;

import com.lanvebex.catweb.analyse.model.Data3D;
import com.lanvebex.catweb.analyse.model.EntityNls;
import com.lanvebex.catweb.analyse.model.VolumeSurfaceDataNls;
import com.lanvebex.catweb.analyse.tools.Settings;
import com.lanvebex.catweb.analyse.tools.StringTools;
import com.lanvebex.catweb.analyse.view.features.Box3D;
import com.lanvebex.catweb.analyse.view.features.Cross3D;
import com.lanvebex.catweb.analyseV5.COM_VOLUME;
import com.lanvebex.catweb.base.util.CorbaServices;
import com.lanvebex.catweb.base.util.Node;
import com.lanvebex.catweb.visu.util.Direction3;
import com.lanvebex.catweb.visu.util.Point3;
import com.lanvebex.catweb.visu.util.Vector3;

public class SolidNode extends EntityNode
{
	/**
	 * Density used when the COM_VOLUME source reports zero; isDefaultDensity records that this
	 * fallback was taken.
	 */
	private final float DEFAULT_DENSITY = 1000;
	/**
	 * Divisor of 1e9 applied to raw volume times density when computing mass.
	 */
	private final double MM3_TO_M3 = Math.pow(10,9);

	private double dVolume = 0;
	private double dSurface = 0;
	private double dDensity = 0;
	private double dMass = 0;

	private Data3D cog = null;
	private Data3D BBmin = null, BBmax = null;

	private EntityNls[] entityVSD = null;
	/**
	 * iNbPrim is the primitive count of the latest VolumeSurfaceDataNls; iNbPrimShown is how many
	 * primitive nodes currently follow DATA in childNodes, so createSolidNode can skip them when
	 * rebuilding.
	 */
	private int iNbPrim=0;
	private int iNbPrimShown=0;

	/**
	 * Inertia-box and axis fields are set only by the COM_VOLUME overload; while BBImin stays null
	 * the inertia leaf is hidden.
	 */
	private Data3D BBImin=null;
	private Vector3 BBIaxeLengths=null;
	private Direction3 BBIaxeFirstDirection=null, BBIaxeSecondDirection=null, BBIaxeThirdDirection=null;
	private Point3 origin=null;
	private Direction3 firstDirection=null, secondDirection=null,thirdDirection=null;

	private  Cross3D cross3D = null;
	private  Box3D box3D = null;
	private  Box3D boundingBoxInertie;

	private boolean isDefaultDensity = true;

	private Settings settings = null;

	public SolidNode(Node parent, EntityNls ent, Settings settings)
	{
		super(parent, ent);

		this.settings = settings;

		// Type codes 17 and 172 choose the exact or mockup label; any other code leaves typeName
		// untouched here.
		if (ent.mainType == 17)
		{
			typeName = StringTools.WidgetString("TYPE_SOLID_EXACT");
		}
		else if(ent.mainType == 172)
		{
			typeName = StringTools.WidgetString("TYPE_SOLID_MOCKUP");
		}
		
		
		childNodes = new AnaNode[1];
		childNodes[0] = new AnaNode(this, "DATA");
		childNodes[0].setVisibleNature(StringTools.ANA_SOLID);
		childNodes[0].setVisible(false);
		childNodes[0].setType(6);
		
		
		// Leaf order is fixed and createSolidNode casts by index: 0 volume, 1 wetted area, 2
		// density and mass, 3 centre of gravity, 4 bounding box, 5 inertia box.
		AnaNode[] leaves1 = new AnaNode[6];
		leaves1[0] = new DataLeaf(this, getLabel(200), settings);
		leaves1[1] = new DataLeaf(this, getLabel(201), settings);
		leaves1[2] = new RatioDataLeaf(this, getLabel(204), settings);
		leaves1[3] = new TriDataLeaf(this, getLabel(202), settings);
		leaves1[4] = new TriDataLeaf(this, getLabel(203), settings);
		leaves1[5] = new TriDataLeaf(this, getLabel(205), settings);
		
		childNodes[0].setLeafList(leaves1);
		// The node's own leaf list starts as just the DATA node; createSolidNode recognises this
		// layout by checking that its first entry is childNodes[0].
		setLeafList(childNodes);
		
		setVisible(true);

	}

	/**
	 * True only for type code 17, the code that receives the exact-solid label in the constructor.
	 */
	public boolean isExact()
	{
		return(entity.mainType == 17);
	}
	
	public void setSolidData(COM_VOLUME volume)
	{
		float lUnitScale = getlUnitf();
		
		// Volume is divided by the scale cubed and area by the scale squared: with a scale of 10,
		// a raw volume of 5000 becomes 5 and a raw area of 300 becomes 3.
		dVolume   = volume.volume / Math.pow(lUnitScale, 3);
		dSurface  = volume.volumeWetArea / Math.pow(lUnitScale, 2);
		if (volume.density != 0){
			dDensity = volume.density;
			isDefaultDensity = false;
		}
		else
		{
			dDensity = DEFAULT_DENSITY;
			isDefaultDensity = true;
		}


		// Mass uses the raw, unscaled volume: with raw volume 2,000,000 and the default density of
		// 1000, mass is 2,000,000 × 1000 / 1e9 = 2.
		dMass     = (volume.volume * dDensity) / MM3_TO_M3;


		cog    = new Data3D(volume.volumeCOfG.x / lUnitScale, volume.volumeCOfG.y / lUnitScale, volume.volumeCOfG.z / lUnitScale);
		BBmin  = new Data3D(volume.BBmin.x / lUnitScale, volume.BBmin.y / lUnitScale, volume.BBmin.z / lUnitScale);
		BBmax  = new Data3D(volume.BBmax.x / lUnitScale, volume.BBmax.y / lUnitScale, volume.BBmax.z / lUnitScale);
		
		
		// Axis origin and directions are copied without unit scaling; only the inertia box corner
		// and lengths below are divided by the scale.
		origin=new Point3(volume.axis.origin.x,volume.axis.origin.y,volume.axis.origin.z);		
		firstDirection=new Direction3(volume.axis.v1.u,volume.axis.v1.v,volume.axis.v1.w);
		secondDirection=new Direction3(volume.axis.v2.u,volume.axis.v2.v,volume.axis.v2.w);
		thirdDirection=new Direction3(volume.axis.v3.u,volume.axis.v3.v,volume.axis.v3.w);		
		

		BBImin= new Data3D(volume.BBImin.x/lUnitScale,volume.BBImin.y/ lUnitScale,volume.BBImin.z/ lUnitScale);
		BBIaxeLengths = new Vector3(volume.BBIlengths.u /lUnitScale,volume.BBIlengths.v /lUnitScale,volume.BBIlengths.w /lUnitScale);
		
		BBIaxeFirstDirection=new Direction3(volume.BBIaxeU.u, volume.BBIaxeU.v, volume.BBIaxeU.w);
		BBIaxeSecondDirection=new Direction3(volume.BBIaxeV.u, volume.BBIaxeV.v, volume.BBIaxeV.w);
		BBIaxeThirdDirection=new Direction3(volume.BBIaxeW.u, volume.BBIaxeW.v, volume.BBIaxeW.w);
		createSolidNode();

	}
	
	/**
	 * Values are taken as delivered, with no unit scaling and no change to isDefaultDensity; this
	 * overload is the only one that sets the primitive list.
	 */
	public void setSolidData(VolumeSurfaceDataNls vsd)
	{
		dVolume   = vsd.volume;
		dSurface  = vsd.surfMouillee;
		dDensity  = vsd.densite;
		dMass     = vsd.masse;

		cog    = new Data3D(vsd.centreGravite.x, vsd.centreGravite.y, vsd.centreGravite.z);
		BBmin  = new Data3D(vsd.xmin.x, vsd.xmin.y, vsd.xmin.z);
		BBmax  = new Data3D(vsd.xmax.x, vsd.xmax.y, vsd.xmax.z);

		 
		entityVSD = vsd.primitives;
		if (entityVSD != null)
			iNbPrim = entityVSD.length;

			
		createSolidNode();
	}
	
	
	/**
	 * Requires cog, BBmin and BBmax to be set, since they are dereferenced, and expects the DATA
	 * leaves in constructor order. Rebuild example: after the constructor the leaf list is [DATA],
	 * so iFirst is 1; with three primitives the new array has 1+3+1-1 = 4 slots, [DATA, p0, p1,
	 * p2]. A later call with two primitives skips DATA plus the three shown (iFirst 4), giving 3
	 * slots.
	 */
	public void createSolidNode()	
	{
		String lUnit = getlUnit();
		String mUnit = getmUnit();

		AnaNode[] leaves1 = (AnaNode[])getLeafList();
		AnaNode[] tmpChildNodes;

		// The DATA node and the primitive nodes of an earlier call are rebuilt below, so they are
		// not kept among the previous leaves.
		int iFirst = 0;
		if (leaves1 != null && leaves1.length > 0 && leaves1[0] == childNodes[0])
			iFirst = 1+iNbPrimShown;

		// layout: DATA node, then one node per primitive, then the previous leaves
		if (leaves1 != null )
			tmpChildNodes = new AnaNode[1+iNbPrim+leaves1.length-iFirst];
		else
			tmpChildNodes = new AnaNode[1+iNbPrim];

		tmpChildNodes[0] = childNodes[0];
		childNodes = tmpChildNodes;
		
		// The new array is installed before it is filled; the copy and primitive loops below write
		// into the same array the node now exposes.
		setLeafList(childNodes); 

		// Leaves that followed the old primitive block are moved to sit after the new one.
		for (int i=iFirst ; i < leaves1.length ; i++)
		{
			childNodes[i-iFirst+1+iNbPrim] = leaves1[i];
		}
		// Recorded now so the next rebuild knows how many primitive slots to drop.
		iNbPrimShown = iNbPrim;

		for (int i=0 ; i<iNbPrim ; i++)
		{
			// Codes 200, 20, 170 and 260 map to circle, line, cylinder and fillet nodes; any other
			// code gets a plain node named after the entity.
			switch (entityVSD[i].mainType)
			{
				case 200:
					childNodes[1+i] = new CircleNode(this, entityVSD[i], settings);
					break;
				case 20:
					childNodes[1+i] = new LineNode(this, entityVSD[i], settings);
					break;
				case 170:
					childNodes[1+i] = new CylinderNode(this, entityVSD[i], settings);
					break;
				case 260:
					childNodes[1+i] = new FilletNode(this, entityVSD[i], settings);
					break;
				default:
					String childName = CorbaServices.convertCorbaStringToString(entityVSD[i].name);
					childNodes[1+i] = new AnaNode(this, childName);
					break;
			}
			
		}

		// From here leaves1 refers to the six DATA leaves rather than this node's children.
		leaves1 = (AnaNode[])childNodes[0].getLeafList();

		filled = true;
		
		String s;

		
		// The solid's name is attached to each published value and to each 3D feature.
		String referenceName = CorbaServices.convertCorbaStringToString(entity.name);
		String tmpData;
		String value1, value2, value3;

		value1 = settings.getFormatNumber(dVolume);
		s = lUnit+"^3";
		tmpData = value1+" "+s;
		((DataLeaf)leaves1[0]).setData(StringTools.WidgetString("TVolume"), dVolume, s);
		// The published text is the formatted number, a space and the unit, for example 12.5
		// followed by the length unit and ^3.
		leaves1[0].setPublishedGP(tmpData, referenceName);

		value2 = settings.getFormatNumber(dSurface);
		s = lUnit+"^2";		
		tmpData = value2+" "+s;
		((DataLeaf)leaves1[1]).setData(StringTools.WidgetString("TWettedArea"), dSurface, s);
		leaves1[1].setPublishedGP(tmpData, referenceName);

		
		
		StringTools.WidgetString("LDensity");
		String value = settings.getFormatNumber(dDensity,false);
		String kg_m3 = "kg_m3";
		StringTools.WidgetString("LMass");
		value3 = settings.getFormatNumber(dMass); 
		// Density and mass share one published string: density value, the literal kg_m3, a comma,
		// then the mass and the mass unit.
		tmpData = value+" "+kg_m3+" , "+value3+" "+mUnit;
		((RatioDataLeaf)leaves1[2]).setDataDensity(dDensity, isDefaultDensity, dVolume, lUnit);
		leaves1[2].setPublishedGP(tmpData, referenceName);

		s = StringTools.WidgetString("TGravity");
		String label1 = StringTools.WidgetString("LXCenter");
		String label2 = StringTools.WidgetString("LYCenter");
		String label3 = StringTools.WidgetString("LZCenter");

		((TriDataLeaf)leaves1[3]).setData(s, label1, label2, label3, cog.x, cog.y, cog.z, lUnit);
		cross3D = new Cross3D(cog,firstDirection, secondDirection,thirdDirection, lUnit, getlUnitf(), referenceName, settings );
		leaves1[3].setFeature(cross3D);

		s = StringTools.WidgetString("TBoundingBox");
		label1 = StringTools.WidgetString("LDX");
		label2 = StringTools.WidgetString("LDY");
		label3 = StringTools.WidgetString("LDZ");

		// Extents are max minus min per axis: BBmin (0,0,0) and BBmax (10,5,2) give 10, 5 and 2.
		double dx = BBmax.x - BBmin.x;
		double dy = BBmax.y - BBmin.y;
		double dz = BBmax.z - BBmin.z;

		((TriDataLeaf)leaves1[4]).setData(s, label1, label2, label3, dx, dy, dz, lUnit);
		box3D = new Box3D(BBmin, BBmax, lUnit, getlUnitf(), referenceName, settings);
		leaves1[4].setFeature(box3D);
		
		
		// Only the COM_VOLUME path sets BBImin, so data from VolumeSurfaceDataNls hides this leaf
		// unless an earlier COM_VOLUME call filled it.
		if (BBImin!=null)
		{
			s = StringTools.WidgetString("TBoundingBoxInertie");
			label1 = StringTools.WidgetString("LDX");
			label2 = StringTools.WidgetString("LDY");
			label3 = StringTools.WidgetString("LDZ");

			// Lengths are formatted with the current settings and handed to the box as its labels.
			String value1bis = settings.getFormatNumber(BBIaxeLengths.x);
			String value2bis = settings.getFormatNumber(BBIaxeLengths.y);
			String value3bis = settings.getFormatNumber(BBIaxeLengths.z);
		
			((TriDataLeaf)leaves1[5]).setData(s, label1, label2, label3, BBIaxeLengths.x, BBIaxeLengths.y, BBIaxeLengths.z, lUnit);
			boundingBoxInertie = new Box3D(BBImin,cog, BBIaxeLengths,BBIaxeFirstDirection,BBIaxeSecondDirection, BBIaxeThirdDirection, lUnit, getlUnitf(), referenceName,value1bis, value2bis, value3bis,settings );
			leaves1[5].setFeature(boundingBoxInertie);
		}
		else
		{
			((TriDataLeaf)leaves1[5]).setVisible(false);
		}
	}
		
	public double getVolume(){
		return dVolume;
	}
	
	/**
	 * Setters change only the fields; the leaves and 3D features keep showing old values until
	 * createSolidNode runs again.
	 */
	public void setVolume(double dVolume){
		this.dVolume = dVolume;
	}
		
		
	public double getSurface(){
		return dSurface;
	}
	
	public void setSurface(double dSurface){
		this.dSurface = dSurface;
	}
	

	public double getDensity(){
		return dDensity;
	}

	
	public void setDensity(double dDensity){
		this.dDensity = dDensity;
	}
	
	public double getMass(){
		return dMass;
	}
	
	
	public void setMass(double dMass){
		this.dMass = dMass;
	}	

	public Data3D getCog(){
		return cog;
	}

	public void setCog(Data3D cog){
		this.cog = cog;
	}

	public Data3D getBBmin(){
		return BBmin;
	}

	public void setBBmin(Data3D d){
		BBmin = d;
	}	
	
	public Data3D getBBmax(){
		return BBmax;
	}

	public void setBBmax(Data3D d){
		BBmax = d;
	}	
	

	
	public void applySettings(Settings settings)
	{
		// Only the six DATA leaves receive the settings; primitive child nodes are not visited
		// here.
		AnaNode[] leaves1 = (AnaNode[])childNodes[0].getLeafList();
		
		for (int i=0 ; i < leaves1.length ; i++)
			leaves1[i].applySettings(settings);
	}


	
	/**
	 * Disposes the three 3D features before dropping them, clears the data references, then lets
	 * the superclass clean up the rest.
	 */
	public void cleanup()
	{
		cog = null;
		BBmin = null;
		BBmax = null;

		if (entityVSD != null)
		{
			for (int i=0 ; i<entityVSD.length ; i++)
				entityVSD[i] = null;
			entityVSD = null;
		}
		BBImin = null;
		BBIaxeLengths = null;
		BBIaxeFirstDirection = null;
		BBIaxeSecondDirection = null;
		BBIaxeThirdDirection = null;
		origin = null;
		firstDirection = secondDirection = thirdDirection = null;

		if (cross3D != null)
		{
			cross3D.dispose();
			cross3D = null;
		}
		if (box3D != null)
		{
			box3D.dispose();
			box3D = null;
		}
		if(boundingBoxInertie !=null)
		{
			boundingBoxInertie.dispose();
			boundingBoxInertie=null;		
		}
		

		settings = null;

		super.cleanup();
	}
}
