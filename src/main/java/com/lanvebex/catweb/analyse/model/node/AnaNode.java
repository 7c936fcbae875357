/*
 * Tree node base for the analysis model: each node has a type code, a measure feature shown in the
 * view, and a visibility filter by nature. Units and the model transform come from the nearest
 * ModelNode ancestor, found by walking father links, so a node must sit under a ModelNode before
 * its units or features are set. setPublishedGP wraps a displayed value in a GPFeature. cleanup
 * releases both features and drops the child array.
 */
package com.lanvebex.catweb.analyse.model.node;

import com.lanvebex.catweb.analyse.tools.Settings;
import com.lanvebex.catweb.analyse.tools.StringTools;
import com.lanvebex.catweb.analyse.view.features.GPFeature;
import com.lanvebex.catweb.analyse.view.features.MeasureFeature;
import com.lanvebex.catweb.base.util.Node;
import com.lanvebex.catweb.base.util.Trace;
import com.lanvebex.catweb.visu.util.Matrix4;

import java.awt.Panel;

/** Noeud valide d'un arbre
 */
public class AnaNode
    extends Node
{
	/**
	 * Type codes stored in type and turned into display labels by getLabel. Circle and cylinder
	 * codes with the same meaning share a label: CIRCLE_RADIUS and CYL_RADIUS both give "LRadius".
	 */
	public static final int ROOT 						= 0;
	public static final int MODEL						= 1;
	public static final int MODEL_V4 				= 2;
	public static final int MODEL_CDM 			= 3;
	public static final int MODEL_SESSION 	= 7; // === MODEL_CUSTOM
	public static final int MODEL_COMMENT 	= 4;
	public static final int MODEL_UNIT			= 5;
	public static final int DATA_PARENT 		= 6;
	public static final int MODEL_CUSTOM 		= 7; // === MODEL_SESSION
	public static final int MODEL_V5 				= 8;
	public static final int NODE_ENTITY 		= 100;
  public static final int SOLID_VOLUME 	  = 200;
  public static final int SOLID_SURFACE 	= 201;
  public static final int SOLID_GRAVITY 	= 202;
  public static final int SOLID_BOX 			= 203;
  public static final int SOLID_DENSITYMASS	= 204;
  public static final int SOLID_BOX_INERTIE	= 205;
  public static final int SKIN_AREA 			= 300;
  public static final int FACE_AREA 			= 301;
  public static final int FACE_DENSITYMASS	= 302;
  public static final int FACE_VOLUME	 			= 304;
  public static final int CIRCLE_CENTER 		= 1000;
  public static final int CIRCLE_RADIUS			= 1001;
  public static final int CIRCLE_ANGLES			= 1002;
  public static final int CIRCLE_NORMAL			= 1003;
  public static final int CIRCLE_LENGTH			= 1004;
  public static final int CYL_CENTER 				= 2000;
  public static final int CYL_RADIUS				= 2001;
  public static final int CYL_NORMAL				= 2003;
  public static final int CYL_LENGTH				= 2004;
    
    protected static Trace trace = Trace.getInstance ("Analyse");
    /**
     * Children owned by this node. Subclasses such as CircleNode fill it, and cleanup sets it to
     * null.
     */
    protected AnaNode[] childNodes=null;
    /**
     * Set once values have been loaded into the node.
     */
    protected boolean filled=false;
    /**
     * Starts at -1, which matches no type constant, until setType is called.
     */
    protected int type=-1;
    protected boolean isProperty=false;
    /**
     * "ALL" makes the node visible in every nature; any other value limits it to that one nature.
     */
    protected String visibleNature = "ALL"; 

    protected String typeName = "";

    protected MeasureFeature feature = null;
    /**
     * Kept apart from feature because a later setFeature call can replace feature, and this
     * GPFeature must still be cleaned up.
     */
    protected GPFeature gpFeature=null;

    public AnaNode(Node father,String id)
    {
    	// Child node with no label.
    	super(father,id,null,0,null);
    }

    public AnaNode(String id, String label)
    {
    	// Node with no father, so getModelNodeParent from it returns null.
    	super(null,id,label,0,null);
    }


    public int getType()
    {
        return type;
    }
    
    public String getTypeName()
    {
    	return typeName;
    }
    
    /**
     * Uses equals, so a nature must match exactly, case included, unless the node is set to "ALL".
     */
    public boolean isVisibleInNature(String nature)
    {
    	if (visibleNature.equals("ALL"))
    		return true;
  		if (visibleNature.equals(nature))
    		return true;
    	return false;
    }
    
    public void setVisibleNature(String nat)
    {
    	visibleNature=nat;
    }
    
    /**
     * Returns null for codes with no case, such as MODEL, MODEL_V4, NODE_ENTITY or DATA_PARENT.
     */
    public static String getLabel(int type) {
        String label=null;
        switch (type) {
        case ROOT:
            label= StringTools.WidgetString("TRoot");
            break;
        case MODEL_COMMENT:
            label= StringTools.WidgetString("TComments");
            break;
        case MODEL_UNIT:
            label= StringTools.WidgetString("TUnit");
            break;
        case CIRCLE_CENTER:
        case CYL_CENTER:
            label= StringTools.WidgetString("LCenter");
            break;
        case CIRCLE_RADIUS:
        case CYL_RADIUS:
            label= StringTools.WidgetString("LRadius");
            break;
        case CIRCLE_NORMAL:
        case CYL_NORMAL:
            label= StringTools.WidgetString("LNormal");
            break;
        case CIRCLE_LENGTH:
        case CYL_LENGTH:
            label= StringTools.WidgetString("LLength");
            break;
        case CIRCLE_ANGLES:
            label= StringTools.WidgetString("TAngles");
            break;
        case SOLID_VOLUME:
            label= StringTools.WidgetString("TVolume");
            break;
        case SOLID_SURFACE:
            label= StringTools.WidgetString("TWettedArea");
            break;
        case SOLID_GRAVITY:
            label= StringTools.WidgetString("TGravity");
            break;
        case SOLID_DENSITYMASS:
        case FACE_DENSITYMASS:
            label= StringTools.WidgetString("TDensityMass");
            break;
        case SOLID_BOX:
            label= StringTools.WidgetString("TBoundingBox");
            break;
            case SOLID_BOX_INERTIE:
                label= StringTools.WidgetString("TBoundingBoxInertie");
            break;
            case SKIN_AREA:
                label= StringTools.WidgetString("TSkinArea");
                break;
            case FACE_AREA:
                label= StringTools.WidgetString("TFaceArea");
                break;
            case FACE_VOLUME:
                label= StringTools.WidgetString("TVolume");
                break;
        }
        return label;
    }

    public boolean isFilled() 
    {
        return filled;
    }


    public boolean isProperty()
    {
        return isProperty;
    }

    public void setFilled(boolean v)
    {
        filled=v;
    }

    /**
     * f must not be null: it gets its back-link to this node before anything else.
     */
    public void setFeature(MeasureFeature f)
    {
        feature=f;
        feature.setTreeNode(this);
        
        {
	        // The nearest ModelNode ancestor's model group supplies the global transform. It
	        // becomes the feature's original transform, and restoreOrigXForm applies it at once.
	        // With no such ancestor only a trace line is written and no transform is set.
	        ModelNode mfNode = getModelNodeParent();
	
	        if (mfNode != null) {
	            Matrix4 orMatrix = mfNode.getModelGroup().getGlobalXForm();
	            Matrix4 simpleMatrix = mfNode.getModelGroup().getXForm();
	
	            feature.setOrigXForm(orMatrix);
	            feature.restoreOrigXForm();
	        } else {
			trace.println ("///////////////// modelNode null");
	      }
        }
    }

    public void setType(int t) 
    {
        type=t;
    }

    public MeasureFeature getFeature() 
    {
        return feature;
    }

    public ModelNode getModelNodeParent()
    {
        // Starts at the father, not at this node, so a ModelNode gets its enclosing ModelNode.
        // Returns null when no ancestor is a ModelNode. Each ancestor must be an AnaNode, or the
        // cast fails.
        AnaNode au = (AnaNode)this.getFather();
        
        while (au != null &&  !(au instanceof ModelNode))
            au= (AnaNode)au.getFather();
        return (ModelNode)au;
    }

    /**
     * No edit panel by default; CustomLeaf returns one.
     */
    public Panel getEditPanel()
    {
        return null;
    }

    public String getlUnit() 
    {
        // Unlike getModelNodeParent, this walk starts at this node and has no stop at the root, so
        // a ModelNode must exist at or above the node. The same holds for getlUnitf, getaUnit and
        // getmUnit.
        AnaNode au=this;
        while (!(au instanceof ModelNode)) {
            au= (AnaNode)((Node)au).getFather();
        }
        return ((ModelNode)au).getlUnit();
    }

    public float getlUnitf() 
    {
        AnaNode au=this;
        while (!(au instanceof ModelNode)) {
            au= (AnaNode)((Node)au).getFather();
        }
        return ((ModelNode)au).getlUnitf();
    }

    public String getaUnit() 
    {
        AnaNode au=this;
        while (!(au instanceof ModelNode)) {
            au= (AnaNode)((Node)au).getFather();
        }
        return ((ModelNode)au).getaUnit();
    }

    public String getmUnit() 
    {
        AnaNode au=this;
        while (!(au instanceof ModelNode)) {
            au= (AnaNode)((Node)au).getFather();
        }
        return ((ModelNode)au).getmUnit();
    }

    public void setPublishedGP(String propNameVal,String propNameId)
    {
    	// propNameVal : 	valeur de la property (ex: "3m" ou "105,67°" ou...)
    	// propNameId :		nom unique de cette valeur CATIA (normalement nom de l'entité concernée ex: "Ax.2")
        
    	gpFeature = new GPFeature(propNameId);
        // Installed through setFeature so the GPFeature gets the model transform. feature then
        // refers to it, which the cast on the next line relies on.
        setFeature (gpFeature);

        ((GPFeature)feature).setProperty(this,propNameVal);
    }
    
    /**
     * Hook with no effect in this class.
     */
    public void applySettings(Settings settings) 
    {
    }
    
    public void cleanup()
    {
			visibleNature=null;
			typeName=null;
			if (feature!=null)
			{
				// feature is disposed while gpFeature gets its own cleanup. Both run when
				// setFeature has replaced the GPFeature with another feature.
				feature.dispose();
				feature=null; 
			}
			if (gpFeature!=null)
			{
				gpFeature.cleanup();
				gpFeature=null;
			}
	        childNodes=null;       
    }

}
