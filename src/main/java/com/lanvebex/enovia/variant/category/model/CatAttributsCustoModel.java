/*
 * Builds the attribute list for a specification opened with a session id and passes every other
 * request to the parent model. getAttributeList needs a non-null selectedcat on that path, so
 * setSelectedCategory must first be called with a category, which also caches the server extension
 * flag. The specification path merges the filter model's descriptions by an
 * "objectindex.attributename" key, reshapes the full spec name field by category kind, copies
 * values from the given node, lets a customer exit replace the array, and writes the final entries
 * into the response.
 */
package com.lanvebex.enovia.variant.category.model;

import com.lanvebex.enovia.variant.category.object.Cat;
import com.lanvebex.vpm.NLSSupport.model.VPMNLSAFMFactory;
import com.lanvebex.vpm.base.util.VpmUtilities;
import com.lanvebex.vpm.command.model.AttributsCustoModel;
import com.lanvebex.vpm.command.model.object.objectDescription;
import com.lanvebex.vpm.command.model.object.userExit;
import com.lanvebex.vpm.idl_interfaces.CompoundQueryObject;
import com.lanvebex.vpm.idl_interfaces.VPM_Attribute.AttributeIDL;
import com.lanvebex.vpm.idl_interfaces.VPM_Attribute.DescriptionIDL;
import com.lanvebex.vpm.idl_interfaces.VPM_ProductTypes.XNode;
import com.lanvebex.vpm.singleIDL.command.ENOVServerFlags;

import java.util.Enumeration;
import java.util.Hashtable;

import org.omg.CORBA.Any;

/**
 * Specialization of the AttributeCustoModel to attach extra attributes in AttributeIDL array.
 */
public class CatAttributsCustoModel extends AttributsCustoModel
{
    /**
     * Read by getAttributeList on the specification path; stays null until setSelectedCategory
     * receives a non-null category.
     */
    private Cat selectedcat;
    /**
     * Refreshed from the server flags on each non-null setSelectedCategory call; while false, the
     * full spec name field is made editable.
     */
    private boolean ENOVIA_SPE_CATSPEC_EXT = false;
    
    
    /**
     * Constructor
     */
    public CatAttributsCustoModel()
    {
    }
    
    /**
     * Update the category context
     * @param cat
     */
    public void setSelectedCategory(Cat cat)
    {
        // A null argument is ignored, so the previous category and flag stay in force.
        if (cat != null){
            selectedcat = cat;
            ENOVIA_SPE_CATSPEC_EXT = ENOVServerFlags.isSpecOptimCatExtFunActivated();
        }
    }
    
    
    /**
     * Both mode_obj and sessionId must be non-null, since equals is called on them before anything
     * else.
     */
    public objectDescription getAttributeList(XNode xNode, String mode, String mode_obj, byte ctxData[], String ctxName, String sessionId, CompoundQueryObject COP)
    {
        // Specialization only for specifications with a session id
        if (mode_obj.equals("ENOVIA_SPECIFICATION") && !sessionId.equals("")){
           
            // Inside this branch mode_obj is already the specification type, so this is just the
            // category's optimized-spec flag.
            boolean opti_spec = selectedcat.isOptimSpecCat() && mode_obj.equals("ENOVIA_SPECIFICATION");
            
            AttributeIDL[] idl_array = null;
            // Missing context data is replaced by an empty array
            ctxData = ctxData == null ? new byte[0] : ctxData;
            
            // Removing interface redundancies
            objectDescription response = new objectDescription(COP.simpleObjects.length);            
            // One description set per interface of the query object; a null result makes the whole
            // method return null.
            DescriptionIDL[] description_master = VPMNLSAFMFactory.getAttributeFilterModel().getAttributeList(COP, mode);
            
            if(description_master == null)
                return null;
            
            // The first description seen for a key wins, so duplicates from later interfaces are
            // left out of the array built below.
            Hashtable description_hashtable = new Hashtable(20);            
            for(int i=0;i<description_master.length;i++){
            	for(int j=0;j<description_master[i].description.length;j++){
            		String key = description_master[i].description[j].objectindex + "." + description_master[i].description[j].attributename;
            		// Every description still reaches the response below, duplicates included,
            		// except a skipped full spec name field.
            		if (!description_hashtable.containsKey(key)){
            			// The full spec name field is hidden and skipped unless the selected category
            			// is an optimized spec category; then it becomes a TRUE/FALSE "Is usable" field,
            			// made editable when the extension is not activated
            			if (key.equals("ENOVIA_SPECIFICATION.C509_FULLSPECNAME")){
            				// For a category that is not an optimized spec category, the field is
            				// switched off and continue skips both the table and the response.
            				if (!opti_spec) {
            					description_master[i].description[j].enabled = false;
            					description_master[i].description[j].sensible = false;
            					description_master[i].description[j].updatable = false;
            					description_master[i].description[j].visible =  false;
            					continue;
            				} else {
                				// Turns the field into a TRUE/FALSE choice with no value list; for
                				// example a stored "DEFAULT" or empty value becomes "FALSE".
                				description_master[i].description[j].alias = "Is usable";
                                description_master[i].description[j].authorizedvalues = new String[2];
                                description_master[i].description[j].authorizedvalues[0] = "TRUE";
                                description_master[i].description[j].authorizedvalues[1] = "FALSE";
                                description_master[i].description[j].values = new Any[0];                                
                                String value = VpmUtilities.convertAnyToString(description_master[i].description[j].value);
                                if (value.equals("DEFAULT") || value.equals("")){                                
                                    description_master[i].description[j].value = VpmUtilities.convertStringToAny("FALSE");
                                }
                                // With the extension flag on, the field keeps the flags the filter
                                // model gave it.
                                if(!ENOVIA_SPE_CATSPEC_EXT){                                
                                    description_master[i].description[j].enabled = true;
                                    description_master[i].description[j].sensible = true;
                                    description_master[i].description[j].updatable = true;
                                }
            				}                        
                        }
                        description_hashtable.put(key,description_master[i].description[j]);
            		}
            		response.putComponent(description_master[i].description[j].objectindex, description_master[i].description[j]);
            	}
            } 
            
            // Slot order follows the hashtable's key enumeration, not the filter model's order.
            idl_array = new AttributeIDL[description_hashtable.size()];
            Enumeration keys = description_hashtable.keys();
            int i = 0;
            while(keys.hasMoreElements()){
                idl_array[i] = (AttributeIDL)description_hashtable.get(keys.nextElement());
                i++;
            }
            
            // Take the attribute values from the given node
            if((mode.equals("create") && !gethasToOverwrite()) || xNode == null || idl_array == null)
            {
            } else {
                // Reached unless creating without overwrite or no node is given; each node
                // attribute is copied into the first array entry with the same object index as the
                // node Type and the same attribute name.
                int nNodes = xNode.Nodes.length;
                for(int i3 = 0; i3 < nNodes; i3++){
                    int nAttributes = xNode.Nodes[i3].AttributeList.length;
                    for(int i4 = 0; i4 < nAttributes; i4++){
                        // Every array entry is compared against node attributes until one
                        // matches.
                        int nDescription = idl_array.length;
                        boolean found = false;
                        for(int i5 = 0; i5 < nDescription && !found; i5++){
                            if (xNode.Nodes[i3].Type.equals(idl_array[i5].objectindex)
                                && xNode.Nodes[i3].AttributeList[i4].Name.equals(idl_array[i5].attributename)){
                                found = true;
                                idl_array[i5].value = xNode.Nodes[i3].AttributeList[i4].Value;
                                // The copied value is read back as a string to decide the full
                                // spec name field's editability.
                                String vale = VpmUtilities.convertAnyToString(idl_array[i5].value);
                                // When the extension is not activated, the full spec name field
                                // is editable unless it is TRUE or the mode is read.
                                if(idl_array[i5].attributename.equals("C509_FULLSPECNAME") && !ENOVIA_SPE_CATSPEC_EXT){
                                    // For example, a copied "TRUE" locks the field even outside
                                    // read mode, while "FALSE" unlocks it unless the mode is read.
                                    if (vale.equals("TRUE") || mode.equals("read")){
                                        idl_array[i5].enabled = false;
                                        idl_array[i5].sensible = false;
                                        idl_array[i5].updatable = false;
                                    } else {
                                        idl_array[i5].enabled = true;
                                        idl_array[i5].sensible = true;
                                        idl_array[i5].updatable = true;
                                    }                                       
                                }
                            }                                
                        }
                    }
                }
            }
            
            // Check if an exit needs to be called
            userExit customer_exit = super.init(ctxName,  sessionId,  ctxData,  idl_array.clone(),  COP.NameOfModeler);
            
            // Only calls exit method if an exit method has been found
            if (customer_exit != null){
                // Use the attributes returned by the exit, if any
                AttributeIDL[] exit_array = customer_exit.getAttributes();
                // The exit received a clone of the array, so a null or empty exit result leaves
                // the locally built array in use.
                if (exit_array != null && exit_array.length > 0)
                    idl_array = exit_array; 
            }
            
            // Each final entry, whether built here or returned by the exit, is written back into
            // the response under its object index.
            for (int i6 = 0,length = idl_array.length; i6 < length; i6 ++){
                response.replaceComponent(idl_array[i6].objectindex, idl_array[i6]);
            } 
            return response;
        }
        
        // Any other object type, or a specification with an empty session id, uses the parent's
        // behaviour unchanged.
        return super.getAttributeList(xNode, mode, mode_obj, ctxData, ctxName, sessionId, COP);
    } 
}
