/*
 * Builds the analysis tree node for one opened CAD document, choosing a type code and label from
 * the document class and starting with a single hidden DATA group that holds unit, comment and
 * custom leaves. One of the two setModelData overloads later fills in the model: the first takes
 * V4-style entities with matching 3D elements, the second takes V5 entities, nests lower-level
 * solids under their level-0 solid and keeps the current layer filter. Both overloads rebuild the
 * children as the DATA group, then entity nodes, then filter leaves. setUnit turns the model's
 * numeric unit factor into the length label that the leaves and entity nodes display.
 */
package com.lanvebex.catweb.analyse.model.node;

import com.lanvebex.catweb.analyse.custom.CustomNode;
import com.lanvebex.catweb.analyse.model.EntityNls;
import com.lanvebex.catweb.analyse.model.FilterNls;
import com.lanvebex.catweb.analyse.model.ModelDataNls;
import com.lanvebex.catweb.analyse.tools.Settings;
import com.lanvebex.catweb.analyse.tools.StringTools;
import com.lanvebex.catweb.analyseV5.EntityV5;
import com.lanvebex.catweb.base.util.CorbaServices;
import com.lanvebex.catweb.base.util.Node;
import com.lanvebex.catweb.catiav5drv.corba.CATLayerFilterORB;
import com.lanvebex.catweb.catiav5drv.documents.CatiaV5Document;
import com.lanvebex.catweb.catiav5drv.documents.CatiaV5ExternalDocument;
import com.lanvebex.catweb.catiav5drv.model.CatiaV5Model;
import com.lanvebex.catweb.catlet.documents.DocumentNode;
import com.lanvebex.catweb.documents.CDMDocument;
import com.lanvebex.catweb.documents.Document;
import com.lanvebex.catweb.documents.DocumentInSession;
import com.lanvebex.catweb.documents.DocumentV4;
import com.lanvebex.catweb.visu.scene.Model3DElement;
import com.lanvebex.catweb.visu.scene.Model3DGroup;

import java.text.DecimalFormat;
import java.util.Vector;

public class ModelNode extends AnaNode
{

	private Document      	document		= null;
	private ModelDataNls  	modelData		= null;
	/**
	 * Number of fixed leading children, the DATA group, that both setModelData overloads copy
	 * before they add entity nodes.
	 */
	public final static int MODELDATA_COUNT = 1;
	/**
	 * Length unit label built by setUnit from modelData.unit; the mass and angle labels below are
	 * set at the same time.
	 */
	private String        	lUnit;
	private String        	mUnit;
	private String        	aUnit;
	private final static int TYP_SPHERE = 1;
	private final static int TYP_CYLINDER = 2; 
	private final static int TYP_CONE = 3; 
	private final static int TYP_TORUS = 4; 
	
	/**
	 * Scene group for this document, handed in by RootNode from the document node's scene node.
	 */
	private Model3DGroup 	modelGroup		= null;		
	private  Model3DElement [] repOfElements = null;
	private EntityNls     	entities[];
	private DocumentNode  	docNode;
	private Settings 		settings=null;
	/**
	 * Set only by the V5 setModelData overload; defaultLayer stays -1 until then and is passed to
	 * every V5 FilterLeaf.
	 */
	public  CATLayerFilterORB currentFilter = null;
	public int defaultLayer = -1;

	/**
	 * Delegates to the four-argument constructor, so only this path records the DocumentNode. For
	 * V5 external documents the displayed value becomes the document node's display name, and any
	 * exception is only traced so construction still completes.
	 */
	public ModelNode(Node father, Document doc, CustomNode[] custom, DocumentNode node, Settings set)
	{
		this(father, doc, custom, set);
		docNode = node;
		
		try
		{
			if (doc instanceof CatiaV5ExternalDocument)
			{
				setValue(node.getDisplayName());
			}
		}
		catch (Exception e)
		{
			trace.println("Exception : "+e.getMessage());
		}
	}

	public ModelNode(Node father, Document doc, CustomNode[] custom, Settings set)
	{
		super(father, doc.getPathName());
		settings=set;

		// The type is chosen by checks in this order: a V4 document with a "model" extension gives
		// 2, any CatiaV5Document gives 8, a CDM document gives 3, a session document gives 7, and
		// everything else gives 1. A DocumentV4 with another extension falls through to the later
		// checks.
		String extension = doc.getExtension();
		if ((doc instanceof DocumentV4) && ((extension != null) && (extension.toLowerCase().equals("model")) ))
		{
			type     = 2;
			typeName = StringTools.WidgetString("TYPE_MODELV4");
		}
		else if ( doc instanceof CatiaV5Document )
		{
			type     = 8;
			// The V5 typeName is set only for model, catpart or catproduct extensions, compared
			// case-insensitively; other extensions leave it as it was.
			if (extension != null)
			{	
				if (extension.toLowerCase().equals("model"))
				{
					typeName = StringTools.WidgetString("TYPE_MODELV4");
				}
				else if ( (extension.toLowerCase().equals("catpart")) || (extension.toLowerCase().equals("catproduct")) )
				{
					typeName = StringTools.WidgetString("TYPE_MODELV5");
				}
			}
		}
		else if (doc instanceof CDMDocument)
		{
			type     = 3;
			typeName = StringTools.WidgetString("TYPE_CDMA_VPMA");
		}
		else if (doc instanceof DocumentInSession)
		{
			type     = 7;
			typeName = StringTools.WidgetString("TYPE_SESSION");
		}
		else
		{
			type = 1;
			typeName = doc.getExtension();
		}
		document = doc;

		// Both setModelData overloads read this group's leaves by position, so leaf 0 must stay
		// the unit DataLeaf and leaf 1 the comment leaf.
		childNodes = new AnaNode[MODELDATA_COUNT];
		childNodes[0] = new AnaNode(this, "DATA");
		childNodes[0].setVisibleNature(StringTools.ANA_MODEL);
		childNodes[0].setVisible(false);
		childNodes[0].setType(6);

		// Two fixed leaves come before the custom ones; for example, three custom nodes give an
		// array of five, with custom leaves at indexes 2 to 4.
		AnaNode[] modelDataLeaves = new AnaNode[2+ custom.length];
		modelDataLeaves[0] = new DataLeaf(childNodes[0], AnaNode.getLabel(5),settings);
		modelDataLeaves[1] = new DataCommentLeaf(childNodes[0], AnaNode.getLabel(4));
		for (int i = 0; i < custom.length; i ++)
		{
			CustomLeaf customLeaf = new CustomLeaf(childNodes[0], custom[i]);
			customLeaf.setType(7);
			modelDataLeaves[2+ i] = customLeaf;
		}
		childNodes[0].setLeafList(modelDataLeaves);

		setLeafList(childNodes);
		setVisible(true);
	}

	public ModelDataNls getModelData()
	{
		return modelData;
	}

	public Document getDocument() 
	{
		return document;
	}
	public DocumentNode getDocumentNode()
	{
		return docNode;
	}

	/**
	 * V4 path: zlist must run parallel to entNls, because element i is attached to entity i. fNls
	 * needs at least two entries because the first two are renamed.
	 */
	public void setModelData(ModelDataNls mData, EntityNls entNls[], FilterNls fNls[], Model3DElement [] zlist)
	{
		modelData = mData;
		filled = true;

		// setUnit must run before lUnit is read below.
		setUnit();
		setRepOfElements(zlist);
		entities = entNls;

		AnaNode[] modelDataLeaves = (AnaNode[]) childNodes[0].getLeafList();

		String unitLabel = (StringTools.WidgetString("TUnit"));
		DataLeaf dataUnit = (DataLeaf) modelDataLeaves[0];
		dataUnit.setData(unitLabel, lUnit);
		dataUnit.setPublishedGP(lUnit, document.getPathName());

		DataCommentLeaf dataComment = (DataCommentLeaf) modelDataLeaves[1];
		String commentsLabel = StringTools.WidgetString("TComments");
		String [] comments = CorbaServices.convertCorbaStringArrayToStringArray(modelData.commentaire);
		dataComment.setData(commentsLabel, comments);
		// Each comment is followed by a newline and the whole text is wrapped in PRE for the
		// published view; for example, {"a","b"} becomes "<PRE>a\nb\n</PRE>".
		String  data= "";
		for (int i= 0;i <modelData.commentaire.length;i++)
		{
			data +=comments[i] +"\n";
		}

		dataComment.setPublishedGP("<PRE>"+data+"</PRE>", document.getPathName());

		// Entities follow the DATA group and filters follow the entities; for example, 3 entities
		// and 2 filters give 6 slots, and the filters start at index 4.
		AnaNode[]  list = new AnaNode[childNodes.length + entNls.length + fNls.length];

		for (int i = 0; i < childNodes.length; i++)
		{
			list[i] = childNodes[i];
		}

		for (int i = 0; i < entNls.length; i++)
		{
			switch (entNls[i].mainType)
			{
			case 2:
				list[childNodes.length + i] = new LineNode(this, entNls[i], settings);
				EntityNode oCurve = (EntityNode) list[childNodes.length + i];
				oCurve.setElement3D(zlist[i]);
				break;

			case 6:
				list[childNodes.length + i] = new FaceNode(this, entNls[i], settings);
				EntityNode oFace = (EntityNode) list[childNodes.length + i];
				oFace.setElement3D(zlist[i]);
				break;
			// Surface entities go through createSurfaceNode and receive no 3D element here.
			case 5:
				list[childNodes.length + i] = createSurfaceNode(entNls[i]);
				break;
			case 7:
			case 17:
			case 172:
				list[childNodes.length + i] = new SolidNode(this, entNls[i], settings);
				EntityNode oSolid = (EntityNode) list[childNodes.length + i];
				oSolid.setElement3D(zlist[i]);
				break;
			case 13:
				list[childNodes.length + i] = new SkinNode(this, entNls[i], settings);
				EntityNode oSkin = (EntityNode) list[childNodes.length + i];
				oSkin.setElement3D(zlist[i]);
				break;
			case 20:
				list[childNodes.length + i] = new CircleNode(this, entNls[i], settings);
				EntityNode oCircle = (EntityNode) list[childNodes.length + i];
				oCircle.setElement3D(zlist[i]);
				break;
			// Unknown types get a plain EntityNode, which is hidden when the entity name is empty.
			default:
				list[childNodes.length + i] = new EntityNode(this, entNls[i]);
				if (entNls[i].name.equals(""))
				{
					list[childNodes.length + i].setVisible(false);
				}
			}
		}

		// The first two filter entries get localized names, written in place into the caller's
		// array.
		fNls[0].name = CorbaServices.convertStringToCorbaString(StringTools.WidgetString("All_Layer"));
		fNls[1].name = CorbaServices.convertStringToCorbaString(StringTools.WidgetString("Current_Layer"));

		trace.println("---> flist.length = "+fNls.length);
		for (int i = 0; i < fNls.length; i++)
		{
			list[childNodes.length + entNls.length + i] = new FilterLeaf(this, fNls[i]);
		} 

		childNodes = list;
		setLeafList(childNodes);
	}
        
      
        
	/**
	 * V5 path: there is no element list, and each node keeps its V5 entity and model. A Vector is
	 * used because nested solids do not enter the top-level list, so the final count is not known
	 * in advance.
	 */
	public void setModelData(ModelDataNls mData, EntityV5 [] entities, CATLayerFilterORB[] filters, 
			CatiaV5Model v5model, CATLayerFilterORB currentFilter, int defaultLayer)
	{
		modelData = mData;
		filled = true;
		this.currentFilter = currentFilter;
		this.defaultLayer = defaultLayer;

		setUnit();
                
		AnaNode[] modelDataLeaves = (AnaNode[]) childNodes[0].getLeafList();

		String unitLabel = (StringTools.WidgetString("TUnit"));
		DataLeaf dataUnit = (DataLeaf) modelDataLeaves[0];
		dataUnit.setData(unitLabel, lUnit);
		dataUnit.setPublishedGP(lUnit, document.getPathName());

		DataCommentLeaf dataComment = (DataCommentLeaf) modelDataLeaves[1];
		String commentsLabel = StringTools.WidgetString("TComments");
		String [] comments = CorbaServices.convertCorbaStringArrayToStringArray(modelData.commentaire);
		dataComment.setData(commentsLabel, comments);
		String data= "";
		for (int i= 0;i <modelData.commentaire.length;i++)
		{
			data +=comments[i] +"\n";
		}
		dataComment.setPublishedGP("<PRE>"+data+"</PRE>", document.getPathName());
                
		Vector list = new Vector();
		// solidModel contains EntityNode
		EntityNode solidModel = null;
		// solid contains AnaNode (EntityNode)
		Vector solid= new Vector();

		for (int i = 0; i < childNodes.length; i++)
		{
			list.addElement(childNodes[i]);
		}

		for (int i = 0; i < entities.length; i++)
		{
			// Each V5 entity is converted to the V4 form so the same node classes can be reused.
			EntityNls entNls = EntityNode.convertEntityV5toV4(entities[i]);

			switch (entities[i].type.value())
			{
			case 3:
				EntityNode entity = new LineNode(this, entNls, settings);
				entity.setEntityV5(entities[i]);
				entity.setV5Model(v5model);
				list.addElement(entity);
				break;

			case 2:
				EntityNode circle = new CircleNode(this, entNls, settings, true);
				circle.setEntityV5(entities[i]);
				circle.setV5Model(v5model);
				list.addElement(circle);
				break;
			case 1:
				EntityNode face = new FaceNode(this, entNls, settings);
				face.setEntityV5(entities[i]);
				face.setV5Model(v5model);
				list.addElement(face);
				break;                               
			case 0:
			// if solid is at level 0
		   	if (entities[i].treeLevel==0)
		    {
		    	if ( (solidModel!=null) && (solid.size() != 0) )
				{
		    		// copy solid contains to existing solidModel node
		    	    AnaNode  [] solChild= new AnaNode[solid.size()];
		    		solid.copyInto(solChild);
		    		solidModel.setLeafList(solChild);
		    		solidModel.setHasEntityNodeChild();
				}
		    	// create solid node
		    	EntityNode solidMock = new SolidNode(this, entNls, settings);
		    	solidMock.setEntityV5(entities[i]);
		    	solidMock.setV5Model(v5model);
		    	solidModel= solidMock;
		    	// clear solid vector
		    	solid.removeAllElements();
		       	list.addElement(solidMock);
			 }
		    else
		    {
          	   	// Deeper solids take the current level-0 solid as father and wait in the solid
          	   	// vector until that group is closed.
          	   	EntityNode solidModelMock = new SolidNode( solidModel, entNls, settings);
           	   	solidModelMock.setEntityV5(entities[i]);
           		solidModelMock.setV5Model(v5model);
           		solid.addElement(solidModelMock);
                }
		    break;
			default:
				EntityNode ent = new EntityNode(this, entNls);
				ent.setEntityV5(entities[i]);
				ent.setV5Model(v5model);
				list.addElement(ent);
				if (entities[i].name.equals(""))
				{
					ent.setVisible(false);
				}
			}
		}

		// if solidModel has children
		if ( (solidModel!=null) && (solid.size() != 0) )
		{
			AnaNode [] es= new AnaNode[solid.size()];
			solid.copyInto(es);
			solidModel.setLeafList( es);
			solidModel.setHasEntityNodeChild();
			
		}
		
		// A null filter array simply adds no filter leaves.
		if (filters != null)
		{
			trace.println("---> filters.length="+filters.length);
			for (int i = 0; i < filters.length; i++)
			{
				list.addElement(new FilterLeaf(this, filters[i], defaultLayer));
			}
		}
		
		childNodes = new AnaNode [list.size()];
		list.copyInto(childNodes);
		setLeafList(childNodes);
	}

	/**
	 * Returns the raw unit factor, so setModelData must have been called first.
	 */
	public float getlUnitf()
	{
		return (float)modelData.unit;
	}

	public Model3DGroup getModelGroup() {
		return modelGroup;
	}

	public void setModelGroup(Model3DGroup modelGroup) {
		this.modelGroup = modelGroup;
	}

	/**
	 * @param zlist The zlist to set.
	 */
	public void setRepOfElements(Model3DElement [] zlist)
	{
		repOfElements = zlist;
	}

	/**
	 * @return Returns the zlist of repOfElements.
	 */
	public Model3DElement [] getRepOfElements() {
		return repOfElements;
	}
	/**
	 * @return Returns the entities.
	 */
	public EntityNls[] getEntities() {
		return entities;
	}

	/**
	 * @return Returns the lUnit.
	 */
	public String getlUnit() {
		return lUnit;
	}

	/**
	 * @return Returns the mUnit.
	 */
	public String getmUnit() {
		return mUnit;
	}

	/**
	 * @return Returns the aUnit.
	 */
	public String getaUnit() {
		return aUnit;
	}

	/**
	 * Nulls references after the base cleanup. In the V4 path, entities is the caller's array, so
	 * clearing its entries also clears them for the caller.
	 */
	public void cleanup()
	{
		super.cleanup();
		document=null;
		modelData=null;
		lUnit=null;
		mUnit=null;
		aUnit=null;
		modelGroup.dispose();
		if (repOfElements!=null)
		{
			for(int i=0;i<repOfElements.length;i++)
				repOfElements[i]=null;
			repOfElements=null;
		}
		if (entities!=null)
		{
			for(int i=0;i<entities.length;i++)
				entities[i]=null;
			entities=null;
		}
		docNode=null;

	}
	/**
	 * The factor is formatted with one decimal before it is compared. For example, 25.4 gives
	 * "25.4" and the inch label, while 2.5 gives " mm * 2.5" using the localized millimetre label.
	 */
	private void setUnit()
	{
		DecimalFormat myFormatter = new DecimalFormat("0.0");
		String unit = myFormatter.format(modelData.unit);
		mUnit = StringTools.WidgetString("Unit_Kg");
		aUnit = StringTools.WidgetString("Unit_Deg");
		if(unit.equals("1.0"))
		{
			lUnit = " " +StringTools.WidgetString("Unit_mm");
		}
		else if(unit.equals("1000.0"))
		{
			lUnit = " " +StringTools.WidgetString("Unit_m");
		}
		else if(unit.equals("25.4"))
		{
			lUnit = " " +StringTools.WidgetString("Unit_inch");
		}
		else 
		{
			lUnit = " " +StringTools.WidgetString("Unit_mm") + " * " + unit;
		}
	}


	private EntityNode createSurfaceNode(EntityNls entity) {
		// The surface subtype is read from blockMath[10] and truncated to an int; only the
		// cylinder code gets a specialized node.
		int surface_type = (int) entity.blockMath[10];
		switch (surface_type) {
		case TYP_CYLINDER:
			return new CylinderNode(this, entity, settings);
		default:
			return new EntityNode(this, entity);
		}
	}

}
