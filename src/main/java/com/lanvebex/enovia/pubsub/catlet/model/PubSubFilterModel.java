/*
 * Backs the subscription filter form for one subscription row, read either from a VPMPubSubModel
 * row or from a SubscribeCommandModel row. Each constructor copies the row's object name, event,
 * environment and object type, pre-fetches the attribute lists for that type, then splits the
 * row's EventFilter array into three lists: on-event filters, plain on-publisher filters, and
 * sub-object on-publisher filters, whose "~SFD~" marker is stripped. Each setter replaces one list
 * and calls saveFilters, which rebuilds the whole array, adds the marker back and writes it to
 * whichever model is set. The isSubobjectFilter flag picks which publisher list is exposed and
 * turns off event filters, proposed values and parameter lists.
 */
package com.lanvebex.enovia.pubsub.catlet.model;

import com.lanvebex.catweb.base.util.Trace;
import com.lanvebex.enovia.pubsub.catlet.command.SubscribeCommandModel;
import com.lanvebex.enovia.pubsub.catlet.object.EventFilter;
import com.lanvebex.enovia.util.EnoviaLanguage;

import java.util.Vector;

public class PubSubFilterModel {

	/**
	 * Localised labels are read once, when the class loads; NLS_OPERATOR_LIKE fills the display
	 * row of the operator lists.
	 */
	private static final String NLS_OPERATOR_LIKE = EnoviaLanguage.VPMPubSubRB.getString("operator_like");
	private static final String NLS_OPERATOR_ALL = EnoviaLanguage.VPMPubSubRB.getString("operator_all");
	private static final String NLS_OPERATOR_ANY = EnoviaLanguage.VPMPubSubRB.getString("operator_any");

	private String objectName;
	private String eventName;
	private String environment;
	private String objectType;
	private String [] eventParameterList;
	/**
	 * Only one of vpmPubSubModel and subCmdModel is set by each constructor; saveFilters writes to
	 * this one first when it is non-null.
	 */
	private VPMPubSubModel vpmPubSubModel;
	private int rowIndex;
	/**
	 * subIndex is never assigned by the command-model constructor, so it stays 0 there.
	 */
	private int subIndex;
	/**
	 * The filter vectors start empty so the getters and saveFilters still work when the source has
	 * no filter array.
	 */
	private Vector onEventFilters = new Vector(0);
	private Vector onPublisherFilters = new Vector(0);
	
	private SubscribeCommandModel subCmdModel;

	private Vector onPublisherSubobjectFilters = new Vector(0);
	private boolean isSubobjectFilter = false;

	/**
	 * The attribute arrays stay null unless getAttributeLists gets exactly five collections back.
	 */
	private String [] attrEntities = null;
	private String [] attrNoDupEntities = null;
	private String [] attrNames = null;
	private String [] attrAliases = null;
	private short [] attrTypes = null;
	private String [] attrFormats = null;
	private Trace pubSubTrace = Trace.getInstance("PubSubTrace");


	/**
	 * The fields must be set before getAttributeLists runs, because the lookup uses environment,
	 * objectType and isSubobjectFilter.
	 */
	public PubSubFilterModel(int index, int row, VPMPubSubModel vpmModel, boolean isSubobjectScope) {

		subCmdModel = null;
		vpmPubSubModel = vpmModel;
		rowIndex = row;
		subIndex = index;

		// retrieve object and event name
		objectName = vpmPubSubModel.getObjectName(subIndex, rowIndex);
		eventName = vpmPubSubModel.getEventName(subIndex, rowIndex);
		environment = vpmPubSubModel.getEnvironment(subIndex, rowIndex);
		objectType = vpmPubSubModel.getObjectType(subIndex, rowIndex);		

		isSubobjectFilter = isSubobjectScope;

		// pre-fetch the attribute lists
		getAttributeLists();
 
        System.out.println("PubSubFilterModel() from PubSub CATlet view");
        pubSubTrace.println("\tobjectName = " + objectName);
        pubSubTrace.println("\teventName = " + eventName);
        pubSubTrace.println("\tenvironment = " + environment);
        pubSubTrace.println("\tobjectType = " + objectType);
		
		// acquire the filters
        separateFilters(vpmPubSubModel.getSubscriptionFilters(subIndex, rowIndex));

	}

	/**
	 * Object name, type and environment come from the command model as a whole; only the event
	 * name and filters depend on the row.
	 */
	public PubSubFilterModel(int row, SubscribeCommandModel cmdModel, boolean isSubobjectScope) {

		vpmPubSubModel = null;
		
		subCmdModel = cmdModel;
		rowIndex = row;

		// retrieve object and event name
		objectName = subCmdModel.getObjectName();
		eventName = subCmdModel.getEventName(rowIndex);
		objectType = subCmdModel.getObjectType();
		environment = subCmdModel.getEnvironment();

		isSubobjectFilter = isSubobjectScope;

		// pre-fetch the attribute lists
		getAttributeLists();
 
        System.out.println("PubSubFilterModel() from PubSub Subscribe form");
        pubSubTrace.println("\tobjectName = " + objectName);
        pubSubTrace.println("\teventName = " + eventName);
        pubSubTrace.println("\tenvironment = " + environment);
        pubSubTrace.println("\tobjectType = " + objectType);
		
		// acquire the filters
        separateFilters(subCmdModel.getSubscriptionFilters(rowIndex));

	}

	/**
	 * Filters with a null category, or with neither category, go into no list, so a later
	 * saveFilters writes back only the three lists. An ON_PUBLISHER filter named "Part~SFD~" is
	 * cloned into the sub-object list as "Part". A marker at index 0 gives lastIndexOf 0, so that
	 * filter is treated as a normal one. ON_PUBLISHER filters are expected to have a non-null
	 * name.
	 */
	private void separateFilters(EventFilter[] filters) {

		// A null array keeps the empty vectors from the field initialisers.
		if (filters == null) return;

		onEventFilters = new Vector(filters.length);
		onPublisherFilters = new Vector(filters.length);
		onPublisherSubobjectFilters = new Vector(filters.length);

		for (int z = 0;z < filters.length; z++) {

			EventFilter tmp = filters[z];
			if ((tmp != null) && (tmp.category != null)) {
				if (tmp.category.equals("ON_EVENT")) {
					onEventFilters.addElement(tmp);
				} else if (tmp.category.equals("ON_PUBLISHER")) {
					int sf_index = tmp.name.lastIndexOf("~SFD~");
					if (sf_index > 0) {
						// private filter - sub-object filter
						EventFilter tmp_filter = (EventFilter)tmp.clone();
						tmp_filter.name = tmp.name.substring(0,sf_index);
						onPublisherSubobjectFilters.addElement(tmp_filter);
					} else {
						// normal filter
						onPublisherFilters.addElement(tmp);
					}
				}
			}

		}

	}

	/**
	 * Builds one array in a fixed order: event filters, then publisher filters, then sub-object
	 * filters. With sizes 2, 1 and 1, these take indices 0–1, 2 and 3, and only index 3 gets
	 * "~SFD~" appended to its name. Each list must be non-null, or size() throws.
	 */
	private void saveFilters() {

		int k_oe = onEventFilters.size();
		int m_ope = onPublisherFilters.size();
		int m_ops = onPublisherSubobjectFilters.size();
 
		EventFilter[] af_tmp = new EventFilter[k_oe + m_ope + m_ops];

		int i=0;
		for (i=0;i<k_oe;i++) 
			af_tmp[i] = (EventFilter) onEventFilters.elementAt(i);

		int j=0;
		for (j=0;j<m_ope;j++) 
			af_tmp[i+j] = (EventFilter) onPublisherFilters.elementAt(j);

		// After the two loops, i equals k_oe and j equals m_ope, so nIndex is where the sub-object
		// section starts.
		int nIndex = i+j;
		int k=0;
		for (k=0;k<m_ops;k++) {
			// work on a copy so the kept filter names stay without the marker
			af_tmp[k+nIndex] = (EventFilter) ((EventFilter) onPublisherSubobjectFilters.elementAt(k)).clone();
			af_tmp[k+nIndex].name = new StringBuffer().append(af_tmp[k+nIndex].name).append("~SFD~").toString(); // Sub-object Filter Def
		}

		// send the new filters to vpm
		if (vpmPubSubModel != null) {
			vpmPubSubModel.setSubscriptionFilters(af_tmp, subIndex, rowIndex);			
		} else {
			if (subCmdModel != null) {
				subCmdModel.setSubscriptionFilters(af_tmp, rowIndex);
			}			
		}

	}


	/**
	 * In sub-object scope, no event filters are offered. Otherwise it returns the held vector
	 * itself, so changes reach the model only after a setter calls saveFilters.
	 */
	public Vector getOnEventFilters() { 

		if (isSubobjectFilter) return null;
		return onEventFilters; 

	}

	public Vector getOnPublisherFilters() { 

		// if already defined as sub-object filter
		if (isSubobjectFilter) return onPublisherSubobjectFilters; 
		// return regular filters
		return onPublisherFilters; 

	}

	/**
	 * The replaced list and the two unchanged lists are all written back to the model at once.
	 */
	public void setOnEventFilters(Vector filters) {

		onEventFilters = filters;
		saveFilters();

	}

	/**
	 * Replaces the list that matches the scope, so a sub-object form never overwrites the plain
	 * publisher filters.
	 */
	public void setOnPublisherFilters(Vector filters) { 

		// if already defined as sub-object filter
		if (isSubobjectFilter) 
			onPublisherSubobjectFilters = filters;
		else
			onPublisherFilters = filters; 

		saveFilters();

	}

	public boolean isSubobjectFilter() { return isSubobjectFilter; }

	public String[] getReferenceObjectInfo(String relationship, String relObject ) { 
		return VPMPubSubModel.getReferenceObjectInfo(relationship, relObject);
	} 

	
    /*
       relationship = true (relationship)
       relationship = false (references)
    */
	public boolean needEntityCondition(boolean relationship) { 
		int nLen = 0;

		boolean bNeedCondition = false;
		if (relationship) { //R
			String[] relTypes = VPMPubSubModel.getRelationshipTypes(objectType);
            bNeedCondition = ((relTypes != null) && (relTypes.length > 1));
		} else { //C
			bNeedCondition = VPMPubSubModel.isBO(objectType);
		}

		return bNeedCondition; 
	}

	/**
	 * Returns an empty string outside sub-object scope, without asking VPMPubSubModel.
	 */
	public String getRelationshipAttribute(String relationshipName) { 
		String rel_attr = "";
		
		if (isSubobjectFilter) {
			rel_attr = VPMPubSubModel.getRelationshipAttribute(objectType, relationshipName);
		}
		
		return rel_attr; 
	}

	public String getRelationshipType(String relationshipName) { 
		String rel_type = "";
		
		if (isSubobjectFilter) {
			rel_type = VPMPubSubModel.getRelationshipType(objectType, relationshipName);
		}

		return rel_type; 
	}

	/**
	 * Returns an empty array unless sub-object scope gets back exactly two rows.
	 */
	public String [] getRelatedEntities(String relationshipName) {

		String [] relatedEntities = new String[0];
		
		if (isSubobjectFilter) {		
			String [][] ro = VPMPubSubModel.getRelatedObjects(objectType, relationshipName);
			// expects two rows; the second one holds the related entities
			if ((ro != null) && (ro.length == 2))
				relatedEntities = ro[1];
		}

		return relatedEntities;
	}

	
	public String getObjectType() { return objectType; }

	
	/**
	 * The resource key depends on scope, and the message is filled with the event alias and then
	 * the object name.
	 */
	public String getFilterFormTitle() {

		String tt_key = "FilterFormTitle";
		
		if (isSubobjectFilter)
			tt_key = "SubobjectFilterFormTitle";
		
		String [] add_info = new String[2];
		add_info[0] = VPMPubSubModel.getAliasOfEvent(eventName);
		add_info[1] = objectName;
		String cad_title = EnoviaLanguage.getMessage(EnoviaLanguage.VPMPubSubRB,tt_key,add_info);

		return cad_title;
	}

	
	public String [] getParameterList() { return eventParameterList; }
	
	
	/**
	 * Returns null in sub-object scope; otherwise it asks for the list of the given environment,
	 * not the stored one.
	 */
	public String [] getParameterList(String envName) {
		
		if (isSubobjectFilter) return null;
		
		return VPMPubSubModel.getEventParameterList(envName, eventName);

	}

	/**
	 * Expects five collections in this order: entities, names, aliases, types and formats. Because
	 * each entry is cast, a different content type throws ClassCastException.
	 */
	private void getAttributeLists() {

		Vector attr_colls = VPMPubSubModel.getAttributeLists(environment,objectType,isSubobjectFilter);
		
		if ((attr_colls == null) || (attr_colls.size() != 5)) return;
		
		attrEntities = (String []) attr_colls.elementAt(0);
		attrNames = (String []) attr_colls.elementAt(1);
		attrAliases = (String []) attr_colls.elementAt(2);
		attrTypes = (short []) attr_colls.elementAt(3);
		attrFormats = (String []) attr_colls.elementAt(4);

        // Builds a copy without duplicates that keeps the first-seen order: ["A","B","A"] becomes
        // ["A","B"]. Vector.contains compares with equals.
        Vector nd_list = new Vector(attrEntities.length);
        for (int i = 0; i < attrEntities.length; i++) {
            String key = attrEntities[i];
            // avoid duplicated entries
            if (!nd_list.contains(key)) {
            	nd_list.addElement(key);
            }

        }
        attrNoDupEntities = new String[nd_list.size()];
        nd_list.copyInto(attrNoDupEntities);

	}

	public String [] getEntities(boolean nodup_entities) { 
		
		if (nodup_entities)
			return attrNoDupEntities;
		else
			return attrEntities; 
	}

	/**
	 * Translates each entity from the de-duplicated list, so the aliases line up with
	 * getEntities(true). Any lookup failure keeps the raw key. The result is null when no
	 * attribute lists were loaded.
	 */
	public String [] getEntityAliases() { 

		String [] entAls = null;
		if (attrNoDupEntities != null){
			entAls = new String[attrNoDupEntities.length];
			for (int i=0; i<entAls.length; i++){
		    	  String key = attrNoDupEntities[i];
		    	  String s = key;
				try {
					//translation
					s = EnoviaLanguage.VPMPubSubRB.getString(attrNoDupEntities[i]);
				} catch (Exception e) {
					pubSubTrace.println("PubSubFilterModel.getEntityAliases: Exception raised when translating <"+ s+">");
				}
				
				entAls[i] = s;
			}
		}
		
		return entAls; 
	}

	public String [] getAttributeNames() { 
		return attrNames; 
	}

	public String [] getAttributeAliases() { 
		return attrAliases; 
	}

	public short [] getAttributeTypes() { 
		return attrTypes; 
	}

	public String [] getAttributeFormats() { 
		return attrFormats; 
	}

	/**
	 * Ignores filterType and always offers a single "=" operator.
	 */
	public String [] getOperatorList(String filterType) {
		
		String []  optlist = new String[1]; 
		
		optlist[0] = "="; 
		
		return optlist; 
	}
	

	/**
	 * Row 0 holds operator codes and row 1 holds the matching display labels. Type codes of 10 and
	 * up, and 5, get "=" and like. Codes 1, 4 and 8 get six comparison operators. Any other code
	 * returns null.
	 */
	public String [][] getOperatorList(int attrType) {

		String[][] opr_list = null;

		if (attrType >= 10) {

			opr_list = new String[2][2];
			opr_list[0][0] = "=";
			opr_list[0][1] = "is_like";
			opr_list[1][0] = "=";
			opr_list[1][1] = PubSubFilterModel.NLS_OPERATOR_LIKE;

		} else if ((attrType == 4) || (attrType == 8)) {

			opr_list = new String[2][6];
			opr_list[0][0] = "=";
			opr_list[0][1] = "!=";
			opr_list[0][2] = ">=";
			opr_list[0][3] = ">";
			opr_list[0][4] = "<=";
			opr_list[0][5] = "<";

			opr_list[1][0] = "=";
			opr_list[1][1] = "!=";
			opr_list[1][2] = ">=";
			opr_list[1][3] = ">";
			opr_list[1][4] = "<=";
			opr_list[1][5] = "<";

		} else if (attrType == 5) {

			opr_list = new String[2][2];
			opr_list[0][0] = "=";
			opr_list[0][1] = "is_like";
			opr_list[1][0] = "=";
			opr_list[1][1] = PubSubFilterModel.NLS_OPERATOR_LIKE;

		} else if (attrType == 1) {

			opr_list = new String[2][6];
			opr_list[0][0] = "=";
			opr_list[0][1] = "!=";
			opr_list[0][2] = ">=";
			opr_list[0][3] = ">";
			opr_list[0][4] = "<=";
			opr_list[0][5] = "<";

			opr_list[1][0] = "=";
			opr_list[1][1] = "!=";
			opr_list[1][2] = ">=";
			opr_list[1][3] = ">";
			opr_list[1][4] = "<=";
			opr_list[1][5] = "<";

		}

		return opr_list;

	}

	public String [][] getEventValueList(String entity, String attrName) {

		// sub-object filters does not propose values
		if (isSubobjectFilter) return null;
		
		pubSubTrace.println("PubSubFilterModel::getEventValueList("+entity+", "+attrName+")");

		// The source gives a flat array of alternating entries. [a,b,c,d] becomes row 0 [a,c] and
		// row 1 [b,d].
		String [] vn_list = VPMPubSubModel.getEventValueList(environment,objectType,entity,eventName, attrName);
		if (vn_list == null) return null;

		// Integer division drops a trailing unpaired entry, so a length of 5 gives two columns.
		int eventValueLen = vn_list.length/2;
		pubSubTrace.println("PubSubFilterModel::getEventValueList() len: "+eventValueLen);
		String [][] vn_all_list = new String[2][eventValueLen];
		for (int i = 0; i < eventValueLen; i++) {
			vn_all_list[0][i] = vn_list[2*i];
			vn_all_list[1][i] = vn_list[2*i+1];
		}
		return vn_all_list;
	}

}
