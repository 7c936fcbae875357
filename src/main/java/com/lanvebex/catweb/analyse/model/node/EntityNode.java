package com.lanvebex.catweb.analyse.model.node;

import com.lanvebex.catweb.analyse.model.EntityNls;
import com.lanvebex.catweb.analyse.tools.Settings;
import com.lanvebex.catweb.analyseV5.EntityV5;
import com.lanvebex.catweb.base.util.CorbaServices;
import com.lanvebex.catweb.base.util.Node;
import com.lanvebex.catweb.catiav5drv.corba.CATBaseUnknownORB;
import com.lanvebex.catweb.catiav5drv.corba.CATBaseUnknownORBHolder;
import com.lanvebex.catweb.catiav5drv.corba.CATIAPathElementORB;
import com.lanvebex.catweb.catiav5drv.model.CatiaV5Model;
import com.lanvebex.catweb.catiav5drv.nodes.CatiaV5Model3DElement;
import com.lanvebex.catweb.visu.scene.Model3DElement;

/**
 * Class for node corresponding to a solid, a face, a line of a part.
 * <br><b>Role</b>: This node is general node used to contain more specific information about a solid, a face.
 */
public class EntityNode extends AnaNode {
	
	/** The parent node of the entity so that we can learn about the origin and the general data about the part*/
    protected ModelNode parent=null;
	/** The CATIA entity value associated with this node*/
	protected EntityNls entity=null;
	
	/** the Model3DElement corresponding to this node*/
	protected Model3DElement model3DElem=null;
	/** flag that is positionned when the entity node is going to create other entity child. This 
	 *  bool is helping to separate the different case */
	protected boolean hasEntityNodeChild=false;
	
	/** The a pointer to the model the node belongs to */
	protected CatiaV5Model V5Model=null;
	/** The reference to the path element */
	protected CATIAPathElementORB pathElem=null;
	/** The UniqueName of the element */
	protected String sUniqueName=null;
	/** The reference to the EntityV5 object in case the entity is a V5 obect */
	protected EntityV5 entityV5=null;

	/**
	 * Build an entity node with a parent and an entity.
	 * 
	 * @param parent the parent node of this node
	 * @param entity the CATIA entity related to this node, its name is used as label
	 */
	public EntityNode(Node parent,EntityNls entity) {
		
		// entity must not be null; its name is read before any field is set.
		super(parent,CorbaServices.convertCorbaStringToString(entity.name));
		this.entity=entity;
		this.type=100;

		// childNodes is set again by subclasses once they create their leaves.
		setLeafList(childNodes);	    
	}


	/**
	 * Returns the entity corresponding to this node
	 * 
	 * @return the entity corresponding to this node
	 */
	public EntityNls getEntity(){
		
		return entity;
	}
	
	/**
	 * Returns the Model3DElement corresponding to this node
	 * 
	 * @return the Model3DElement corresponding to this node
	 */
	public Model3DElement getElement3D(){
		
		// Built lazily and only for V5 entities; it stays null, and is retried on the next call,
		// when no path element is found.
		if (model3DElem==null && V5Model!=null && entityV5!=null){
		    // Create a Model3DElement object for the entity node	
	        // Get remote object
			CATBaseUnknownORB remoteObject=getRemoteObjectFromName();
			// Create a CatiaV5Model3DElement object
			CatiaV5Model3DElement catiaModelElem=new CatiaV5Model3DElement(V5Model,remoteObject, entityV5);
			CATIAPathElementORB pathElement=getPathElement();
			if (pathElement!=null){
			    catiaModelElem.setPathElement(pathElement);
			    model3DElem=catiaModelElem;
			}
		}			

		return model3DElem; 
	}
	
	/**
	 * Set the Model3DElement containing the entity
	 * 
	 * @param model3DElem the Model3DElement containing the entity
	 */
	public void setElement3D(Model3DElement model3DElem){
		
		this.model3DElem=model3DElem;
	}
	
	/**
	 * Set the reference to the model where the Node is comming from
	 */
	public void setV5Model(CatiaV5Model modelV5){
		
		this.V5Model=modelV5;
	}
	
	/**
	 * Return the reference to the model where the Node is comming from
	 * 
	 * @return the reference to the model where the Node is comming from
	 */
	public CatiaV5Model getV5Model(){
		
		return V5Model;
	}
	
	/**
	 * Return the path element associated to a node
	 * 
	 * @return the path element associated to a node
	 */
	public CATIAPathElementORB getPathElement(){
		
		if (pathElem==null){
			// Requires V5Model to be set beforehand; the result is cached even when null, so a
			// null lookup is repeated.
			pathElem=V5Model.getPathElementFromUniqueName(sUniqueName);
		}
		
		return pathElem;
	}
	
	
	/**
	 * Set the reference to the EntityV5 object in case the entity is a V5 obect
	 */
	public void setEntityV5(EntityV5 ent){
		
		this.entityV5=ent;
		sUniqueName=CorbaServices.convertCorbaStringToString(entityV5.uniqueName);
		// An empty unique name falls back to the entity name.
		if (sUniqueName.equals("")) 
			sUniqueName=CorbaServices.convertCorbaStringToString(entityV5.name);
	}
	
	
	/**
	 * Builds a V4-style entity with no math block; type values other than 0 to 3 keep the default
	 * mainType.
	 */
	public static EntityNls convertEntityV5toV4(EntityV5 entity){

		EntityNls entV4=new EntityNls();
		entV4.name=entity.name;
		entV4.blockMath=new double[0];
		entV4.blocksize=0;
		entV4.secondType=1;
		entV4.layer=0;
		entV4.jele=-1;
	
		switch (entity.type.value()){
		  case 0:
		    entV4.mainType=17;
			break;
		  case 1:
		    entV4.mainType=6;
			break;
		  case 2:
		  case 3:
		    entV4.mainType=20;
			break;
		}
		
		return  entV4;
	}
	
    /**
	 * Indicates that this node created an entity and the data where pass to this
	 * obects. This one has all the data. After that we comes back to this node
	 * and this one will take the data back from the entity.
     */
    public void setHasEntityNodeChild(){
    	
    	hasEntityNodeChild=true;
    }
    
    /**
     * @return boolean if the Entity has created an other sub entity where the data have been transfered
     */
	public boolean hasEntityNodeChild(){
    	return hasEntityNodeChild;
    }

	
	/**
	 * Apply a new set of global settings to this tree
	 * 
	 * @param settings the new set of settings
	 */
	public void applySettings(Settings settings){
	}


	/**
     * Cleanup the node
     */
    public void cleanup(){
    	
    	parent=null;
    	entity=null;
    	model3DElem=null;
    	V5Model=null;
    	pathElem=null;
     	sUniqueName=null;
        entityV5=null;
    	super.cleanup();
    }	


	/**
	 * Get the remote object from the UniqueName of a node
	 */
	private CATBaseUnknownORB getRemoteObjectFromName(){
		
		// First get the path element
		CATIAPathElementORB pathElement=getPathElement();
		if (pathElement==null) return null;
		// Starts from the leaf so the next father is the object directly holding the entity.
		pathElement.initToLeafObject(); // This is in order to begin at the entity related to the pathElem
		CATBaseUnknownORBHolder ref= new CATBaseUnknownORBHolder(null);
		pathElement.getNextFatherObject(ref);
		
		return ref.value;
	}

}
