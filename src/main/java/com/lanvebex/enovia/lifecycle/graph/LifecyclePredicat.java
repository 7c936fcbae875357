/*
 * Represents a single predicate that compares an attribute of a named object against a value with
 * an operator. It can be loaded from a product Node, parsed from a quoted definition string,
 * copied into another graph, or created as an empty placeholder by an owner object. Setters clear
 * the empty flag and move the status to MODIFIED unless it is NEW, and the graph is flagged as
 * well. convertToNodes writes out only predicates that are filled in and changed.
 */
package com.lanvebex.enovia.lifecycle.graph;

import com.lanvebex.catweb.base.util.Trace;
import com.lanvebex.enovia.trace.EnovLogger;
import com.lanvebex.vpm.base.util.VpmUtilities;
import com.lanvebex.vpm.idl_interfaces.VPM_ProductTypes.Node;
import com.lanvebex.vpm.idl_interfaces.VPM_ProductTypes.ProductAttribute;
import com.lanvebex.vpm.idl_interfaces.VPM_ProductTypes.expandedType;

import java.util.Vector;

import org.omg.CORBA.Any;

/**
 * A predicat
 */
public class LifecyclePredicat
{
  private LifecycleGraph graph_;
  private String operator_;
  private String related_value_;
  private String attribute_;
  private int id_;
  private String VPMObjectName_;
  private int modification_type_ = LifecycleGraph.EXISTING;
  /**
   * True only for placeholders built by the owner constructor; any setter clears it, and an empty
   * predicate is never written by convertToNodes.
   */
  private boolean isEmpty_;
  private Trace LifecyclePredicatTrace = Trace.getInstance("LifecycleGraph");  

  /**
   * Reads the attribute, operator and related_value attributes and ignores any others; the node
   * name becomes the object name.
   */
  public LifecyclePredicat(Node node, LifecycleGraph g) {
	modification_type_ = LifecycleGraph.EXISTING;
	isEmpty_ = false;
	graph_ = g;

	VPMObjectName_ = node.Name;
	//Reading the attributes on the node
	int nb_attributes = node.AttributeList.length;
	LifecyclePredicatTrace.println("[LifecyclePredicat]" +
		" Number of attributes on the predicate node: " + nb_attributes);
	for( int x = 0; x < nb_attributes; x++ )
	{ 
		String attribute_name = node.AttributeList[x].Name;
		LifecyclePredicatTrace.println("[LifecyclePredicat]" +
			" The name of the attribute is " + 
			attribute_name);
		String attribute_value = VpmUtilities.convertAnyToString(node.AttributeList[x].Value);
		LifecyclePredicatTrace.println("[LifecyclePredicat]" +
			" The value of the attribute is " + 
			attribute_value);
		
		
        //Now storing the attributes and their values against the appropriate variables
		if (attribute_name.equals("attribute"))
			attribute_ = attribute_value;
		else if (attribute_name.equals("operator"))
			operator_ = attribute_value;
		else if (attribute_name.equals("related_value"))
			related_value_ = attribute_value;
	}
  }

  /**
   * Order matters: the predicate joins the owner first, then takes the owner's graph and registers
   * with it, so that graph must be set.
   */
  public LifecyclePredicat(LifecycleObjectWithPredicates o) {
	LifecyclePredicatTrace.println("[LifecyclePredicat] Creating a predicate");
    isEmpty_ = true;
    modification_type_ = LifecycleGraph.NEW;
    o.addPredicat(this, false);
    graph_ = o.getGraph();
    graph_.addPredicat(this);
  }
  
  //
  // This method creates the predicate Node and adds it
  // to the children nodes array 
  //
  public void convertToNodes(Vector children) {
	  String type = null;
	  ProductAttribute attrib[] = null;
	  LifecyclePredicatTrace.println("[LifecyclePredicat] Packaging predicat into Node");
	// Only filled-in, changed predicates are written; EXISTING and empty ones add nothing to
	// children.
	if (!isEmpty_ && modification_type_ != LifecycleGraph.EXISTING){
	  // Null fields are replaced with a single space, here and below, and the replacements stay in
	  // the fields after the call.
	  if(VPMObjectName_ == null)
  	  {
		  LifecyclePredicatTrace.println("[LifecyclePredicat] VPMObjectName_ is null");
				VPMObjectName_ = new String(" ");
  	  }
  	  String node_name = VPMObjectName_;
  	  
      if (modification_type_ == LifecycleGraph.NEW )
    	  type = new String("NEW");
      else if (modification_type_ == LifecycleGraph.MODIFIED )
    	  type = new String("MODIFIED");
      else if (modification_type_ == LifecycleGraph.DELETED )
    	  type = new String("DELETED");
      else if (modification_type_ == LifecycleGraph.EXISTING )
    	  type = new String("EXISTING");
      
	  // For example a MODIFIED predicate gets type "LifecyclePredicate-MODIFIED".
	  String node_type = new String("LifecyclePredicate-"+type);
	  try
	  {
		  // The attributes always go in the order attribute, operator, related_value, the same
		  // names the Node constructor reads back.
		  attrib = new ProductAttribute[3];
	
		  //Adding the attribute
    	  if(attribute_== null)
    	  {
    		  LifecyclePredicatTrace.println("[LifecyclePredicat] attribute is null");
  				attribute_ = new String(" ");
    	  }
    	  Any any_val =VpmUtilities.convertStringToAny(attribute_);
		  
		  attrib[0] = new ProductAttribute("attribute", any_val);
		  
		  //Adding the operator
    	  if(operator_== null)
    	  {
    		  LifecyclePredicatTrace.println("[LifecyclePredicat] operator_ is null");
  				operator_ = new String(" ");
    	  }
		  any_val = VpmUtilities.convertStringToAny(operator_);
		  attrib[1] = new ProductAttribute("operator", any_val);
		  
		  //Adding the related_value
    	  if(related_value_ == null)
    	  {
    		  LifecyclePredicatTrace.println("[LifecyclePredicat] related_value_ is null");
  				related_value_ = new String(" ");
    	  }
    	  any_val = VpmUtilities.convertStringToAny(related_value_);
		  attrib[2] = new ProductAttribute("related_value", any_val);
	  }
	  catch(Exception exteams)
	  {
		  EnovLogger.exception(this, exteams);
	  }
	  ProductAttribute[] pattrib = new ProductAttribute[0];

	  children.addElement(new Node(new byte[0], new byte[0], node_name, attrib, 
			                       pattrib,
			                       node_type, "", (short)0, 0, expandedType.EXPANDED));
	}
  }

  /**
   * The copy is EXISTING and not empty; id_ is not copied, so it stays 0. It registers with g,
   * which must not be null.
   */
  LifecyclePredicat(LifecyclePredicat p, LifecycleGraph g) {
    modification_type_ = LifecycleGraph.EXISTING;
    graph_ = g;
    operator_ = p.getOperator();
    related_value_ = p.getRelatedValue();
    attribute_ = p.getAttribute();
    VPMObjectName_ = p.getObjectName();
    graph_.addPredicat(this);
  }

  public String getAttribute() {
    return attribute_;
  }
  public String getOperator() {
    return operator_;
  }

  public String getRelatedValue() {
    return related_value_;
  }
  public String getObjectName() {
    return VPMObjectName_;
  }

  public int getId() {
    return id_;
  }

  public int getModificationType() {
    return modification_type_;
  }

  public void setAttribute(String a) {
    attribute_ = a;
    isEmpty_ = false;
    if (modification_type_ != LifecycleGraph.NEW)
      setModificationType(LifecycleGraph.MODIFIED);
  }
  public void setOperator(String op) {
    operator_ = op;
    isEmpty_ = false;
    if (modification_type_ != LifecycleGraph.NEW)
      setModificationType(LifecycleGraph.MODIFIED);
  }

  public void setRelatedValue(String val) {
    isEmpty_ = false;
    if (modification_type_ != LifecycleGraph.NEW)
      setModificationType(LifecycleGraph.MODIFIED);
    related_value_ = val;
  }

  public void setObjectName(String a)
  {
    VPMObjectName_ = a;
    isEmpty_ = false;
    if (modification_type_ != LifecycleGraph.NEW)
      setModificationType(LifecycleGraph.MODIFIED);
  }

  /**
   * Any status change also marks a graph that is not NEW as MODIFIED.
   */
  public void setModificationType(int type) {
    modification_type_ = type;
    if (graph_ != null && graph_.getModificationType() != LifecycleGraph.NEW)
      graph_.setModificationType(LifecycleGraph.MODIFIED);
  }

  /**
   * Only changes the reference; the predicate is not registered with g.
   */
  public void setGraph(LifecycleGraph g)
  {
    graph_ = g;
  }

  /**
   * Parses four comma-separated quoted fields ended by ")". For example "'Part', 'status', '=',
   * 'Released')" gives VPMObjectName_ "Part", attribute_ "status", operator_ "=" and
   * related_value_ "Released"; each quote becomes a space before trimming. The status keeps its
   * EXISTING field default. Registration with the graph happens only after the last field parses;
   * each missing piece throws with its own message.
   */
  public LifecyclePredicat(int id,
                           String definition, LifecycleGraph graph) throws
      Exception {
    id_ = id;
    graph_ = graph;
    int ind = definition.indexOf(",");
    if (ind != -1) {
      String ObjectName = definition.substring(0, ind).trim();
      String val = definition.substring(ind + 1).trim();
      VPMObjectName_ = ObjectName.replace('\'', ' ').trim();
      LifecyclePredicatTrace.println("[LifecyclePredicat] The predicat's VPM object name is " + VPMObjectName_);
      ind = val.indexOf(",");
      if (ind != -1) {
        String expr = val.substring(0, ind).trim();
        val = val.substring(ind + 1).trim();
        attribute_ = expr.replace('\'', ' ').trim();
        LifecyclePredicatTrace.println("[LifecyclePredicat] The predicat's attribute is " + attribute_);
        ind = val.indexOf(",");
        if (ind != -1) {
          String op = val.substring(0, ind).trim();
          String v2 = val.substring(ind + 1).trim();
          operator_ = op.replace('\'', ' ').trim();
          LifecyclePredicatTrace.println("[LifecyclePredicat] The operator is " + operator_);
          ind = v2.indexOf(")");
          if (ind != -1) {
            String v3 = v2.substring(0, ind).trim();
            related_value_ = v3.replace('\'', ' ').trim();
            LifecyclePredicatTrace.println("[LifecyclePredicat] The related_value_ is " + related_value_);
            graph_.addPredicat(this);
          }
          else
            throw new Exception("no related_value in predicat definition");
        }
        else
          throw new Exception("no operator in predicat definition");
      }
      else
        throw new Exception("no attribute_ in predicat definition");
    }
    else
      throw new Exception("no VPMObjectName_ in predicat definition");
  }
}
