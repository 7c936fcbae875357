/*
 * Tree node for a skin entity. A hidden DATA group holds three leaves: bounding box, area, and a
 * thickness-to-volume ratio. setSkinData fills these leaves from SkinDataNls and adds one FaceNode
 * per face after the group.
 */
package com.lanvebex.catweb.analyse.model.node;

import com.lanvebex.catweb.analyse.model.EntityNls;
import com.lanvebex.catweb.analyse.model.SkinDataNls;
import com.lanvebex.catweb.analyse.tools.Settings;
import com.lanvebex.catweb.analyse.tools.StringTools;
import com.lanvebex.catweb.analyse.view.features.Box3D;
import com.lanvebex.catweb.base.util.CorbaServices;
import com.lanvebex.catweb.base.util.Node;

public class SkinNode extends EntityNode 
{
	private SkinDataNls 	skinData	= null;
	private Box3D			box3D		= null;
	private Settings 		settings=null;
	public SkinNode(Node father, EntityNls ent, Settings set)
	{
		// Entity: Data & Geometric Model node
		super(father, ent);
		settings=set;
		typeName = StringTools.WidgetString("TYPE_SKIN");
		
		childNodes = new AnaNode[1];
		childNodes[0] = new AnaNode(this, "DATA");
		childNodes[0].setVisibleNature(StringTools.ANA_SURFACE);
		childNodes[0].setVisible(false);
		childNodes[0].setType(6);
		
		// setSkinData casts these leaves by index, so this order must be kept.
		AnaNode[] dataLeaves = new AnaNode[3];
		dataLeaves[0] = new TriDataLeaf(this, getLabel(203),set);
		dataLeaves[1] = new DataLeaf(this, getLabel(300),set);
		dataLeaves[2] = new RatioDataLeaf(this, getLabel(304),set);
		childNodes[0].setLeafList(dataLeaves);

		setLeafList(childNodes);

		setVisible(true);
	}
	
	public void setSkinData(SkinDataNls skinData)
	{
		String entityName = CorbaServices.convertCorbaStringToString(entity.name);

		String lUnit = getlUnit();
		getmUnit();

		this.skinData = skinData;
		filled = true;

		AnaNode[] dataLeaves = (AnaNode[]) childNodes[0].getLeafList();

		String label = (StringTools.WidgetString("TBoundingBox"));
		String xlabel = (StringTools.WidgetString("LDX"));
		String ylabel = (StringTools.WidgetString("LDY"));
		String zlabel = (StringTools.WidgetString("LDZ"));
		// Box extents are max minus min on each axis; for example, min (0,0,0) and max (10,5,2)
		// give 10, 5 and 2.
		double lx = skinData.faceData.xmax.x - skinData.faceData.xmin.x;
		double ly = skinData.faceData.xmax.y - skinData.faceData.xmin.y;
		double lz = skinData.faceData.xmax.z - skinData.faceData.xmin.z;

		TriDataLeaf triDataLeaf = (TriDataLeaf) dataLeaves[0];
		triDataLeaf.setData(label, xlabel, ylabel, zlabel, lx, ly, lz, lUnit);
		box3D = new Box3D(skinData.faceData.xmin,skinData.faceData.xmax, lUnit, getlUnitf(), entityName, settings);
		// The Box3D is attached so the bounding box zone can be highlighted in 3D.
		dataLeaves[0].setFeature(box3D);  // Point to highlight 3D zone.
		
		AnaNode[] list;
		double surface = 0.0;
		String sUnit = null;
		// With faces present, the area is the sum of the face surfaces and is written back into
		// faceData.surface. Without faces, the stored surface is used as is.
		if(skinData.faces != null)
		{
			list = new AnaNode[childNodes.length + skinData.faces.length];
			for (int i = 0; i < childNodes.length; i++)
			{
				list[i] = childNodes[i];
			}
			EntityNode face = null;
			for(int i = 0 ; i < skinData.faces.length ; i++)
			{
				EntityNls ent = new EntityNls();
				ent.name = skinData.faces[i].name;
				surface += skinData.faces[i].surface;
				ent.mainType = 6;
				
				list[i + childNodes.length] = new FaceNode(this, ent, skinData.faces[i], settings);
			}
			skinData.faceData.surface = surface;
		}
		else
		{
			list = new AnaNode[childNodes.length];
			for (int i = 0; i < childNodes.length; i++)
			{
				list[i] = childNodes[i];
			}
			surface = skinData.faceData.surface;
			
		}
		sUnit = lUnit;

		String value = settings.getFormatNumber(surface);
		DataLeaf dataLeaf = (DataLeaf) dataLeaves[1];
		String sur = (StringTools.WidgetString("TFaceArea"));
		dataLeaf.setData(sur, surface, sUnit + "^2");
		dataLeaf.setPublishedGP(value + " " + sUnit, entityName);
		
		RatioDataLeaf ratioLeaf = (RatioDataLeaf) dataLeaves[2];
		// The default thickness is 1.0, so the shown volume equals the area; for example, an area
		// of 250 gives a volume of 250 in lUnit^3, marked as a default thickness.
		double dDefaultThickness = 1.0;
		String sDefaultThickness = settings.getFormatNumber(dDefaultThickness, false);
		String sSkinThickness = lUnit;
		double dDefaultVolume = surface*dDefaultThickness;
		String sDefaultVolume = settings.getFormatNumber(dDefaultVolume);
		String sSkinVolume = lUnit+ "^3";
		ratioLeaf.setDataThickness(dDefaultThickness, true, surface, lUnit);
		ratioLeaf.setPublishedGP(sDefaultThickness+ " " + sSkinThickness + " , "+ sDefaultVolume+ " " +sSkinVolume, entityName);

		childNodes = list;
		setLeafList(childNodes);
	}
	
	public SkinDataNls getSkinData()
	{
		return skinData;
	}
	
	 public void cleanup()
	 {
		 skinData=null;
		 if (box3D!=null)
		 {
			 box3D.dispose();
			 box3D=null;
		 }
		 settings=null;
		 super.cleanup();
	 }

}
