/*
 * Models one lifecycle operation: a name, a message stream, and the commands it runs. Instances
 * are built from a product Node, from an XNode holding a flat child list, from a "name, (ids)"
 * definition string, as a copy bound to another graph, or as a blank NEW operation.
 * Definition-string instances keep command ids as text in commandNames_ until setupAssociations
 * resolves them through the graph into related_commands_. Setters and addCommand track a
 * NEW/MODIFIED/EXISTING status that also marks the owning graph. convertToNodes flattens the
 * operation and, unless it is unchanged, its commands back into Nodes.
 */
package com.lanvebex.enovia.lifecycle.graph;

import com.lanvebex.catweb.base.util.Trace;
import com.lanvebex.enovia.trace.EnovLogger;
import com.lanvebex.vpm.base.util.VpmUtilities;
import com.lanvebex.vpm.idl_interfaces.VPM_ProductTypes.Node;
import com.lanvebex.vpm.idl_interfaces.VPM_ProductTypes.ProductAttribute;
import com.lanvebex.vpm.idl_interfaces.VPM_ProductTypes.XNode;
import com.lanvebex.vpm.idl_interfaces.VPM_ProductTypes.expandedType;

import java.util.Vector;

import org.omg.CORBA.Any;

/**
 * An operation
 */
public class LifecycleOperation
{
  private String operation_;
  private String message_;
  /**
   * Resolved command objects, in the order given.
   */
  private Vector related_commands_;
  /**
   * Command ids kept as text from the definition string; setupAssociations turns them into
   * related_commands_.
   */
  private Vector commandNames_;
  private LifecycleGraph graph_;
  private int id_;
  private int modification_type_ = LifecycleGraph.NEW;
  private Trace LifecycleOperationTrace = Trace.getInstance("LifecycleGraph");  

  /**
   * Loaded operations start as EXISTING, and of the node's attributes only nls_msgstream is kept,
   * as the message.
   */
  public LifecycleOperation(Node node, LifecycleGraph g ) {

    related_commands_ = new Vector();
    commandNames_ = new Vector();
    modification_type_ = LifecycleGraph.EXISTING;
	graph_ = g;
    operation_ = node.Name;
	
	//Reading the attributes on the node
	int nb_attributes = node.AttributeList.length;
	LifecycleOperationTrace.println("[LifecycleOperation]" +
		" Number of attributes on the command node: " + nb_attributes);
	for( int x = 0; x < nb_attributes; x++ )
	{ 
		String attribute_name = node.AttributeList[x].Name;
		LifecycleOperationTrace.println("[LifecycleOperation]" +
			" The name of the attribute is " + 
			attribute_name);
		String attribute_value = VpmUtilities.convertAnyToString(node.AttributeList[x].Value);
		LifecycleOperationTrace.println("[LifecycleOperation]" +
			" The value of the attribute is " + 
			attribute_value);
		
        //Now storing the attributes and their values against the appropriate variables
    	 if (attribute_name.equals("nls_msgstream")){
        	message_ = attribute_value;
        }
	}
	
	
  }
  
  //
  // This method creates the operation Node and the Nodes of its commands
  // and adds them to the children nodes array 
  //
  public void convertToNodes(Vector children) {
	  String type = null;
	  ProductAttribute[] attrib = null;
	  LifecycleOperationTrace.println("[LifecycleOperation] Packaging operation into Node");
	  String node_name = operation_;
	  
      // Maps the status to the suffix of the node type, for example NEW gives
      // "LifecycleOperation-NEW".
      if (modification_type_ == LifecycleGraph.NEW )
    	  type = new String("NEW");
      else if (modification_type_ == LifecycleGraph.MODIFIED )
    	  type = new String("MODIFIED");
      else if (modification_type_ == LifecycleGraph.DELETED )
    	  type = new String("DELETED");
      else if (modification_type_ == LifecycleGraph.EXISTING )
    	  type = new String("EXISTING");
      
	  String node_type = new String("LifecycleOperation-"+type);
      
      // An unchanged operation is sent as a bare node without its message, and its commands are
      // not emitted at all.
      if (modification_type_ == LifecycleGraph.EXISTING)
      {
    	  LifecycleOperationTrace.println("[LifecycleOperation] *** Operation EXISTS");
    	  children.addElement(new Node(new byte[0], new byte[0], node_name, 
    			  				new ProductAttribute[0], new ProductAttribute[0],
                  		   	    node_type, "", (short)0, 0, expandedType.EXPANDED));
      }
      else
      {
    	  try //Trying to add the NLS message to the attribute list as nls_msgstream
    	  {
	    	  attrib = new ProductAttribute[1];
	    	  Any any_val = null;
	    	  any_val = VpmUtilities.convertStringToAny(message_);
	    	  attrib[0] = new ProductAttribute("nls_msgstream", any_val);
    	  }
    	  catch (Exception esoap)
          {
    		  EnovLogger.exception (this, esoap);
          }
    	  
    	  ProductAttribute[] pattrib = new ProductAttribute[0];
    	  
    	  // The operation node is added before its commands, so a reader meets each operation
    	  // ahead of the commands that follow it.
    	  children.addElement(new Node(new byte[0], new byte[0], node_name, attrib,
    			  					   pattrib,
                  		   	  		   node_type, "", (short)0, 0, expandedType.EXPANDED));
    
    	  for (int i = 0; i < related_commands_.size(); i++) {
    		  LifecycleCommand command = (LifecycleCommand) related_commands_.elementAt(i);
    		  command.convertToNodes(children);
    	  }
      }
  }

  /**
   * Deep-copies the operation into graph g: every command is copied against g, and the copy is
   * marked EXISTING and registered with g.
   */
  public LifecycleOperation(LifecycleOperation p, LifecycleGraph g ) {

    related_commands_ = new Vector();
    commandNames_ = new Vector();
	graph_ = g;

	operation_ = p.getOperation();
	message_ = p.getMessage();
	modification_type_ = LifecycleGraph.EXISTING;

	for (int i = 0; i < p.getCommandsNum(); i++) {
      LifecycleCommand q = p.getNthCommand(i);
      LifecycleCommand m = new LifecycleCommand(q, g);
	  related_commands_.addElement(m);
	}
	graph_.addOperation(this);
  }

  /**
   * The XNode lists its children flat, so ownership comes from order. Each predicate goes to the
   * latest command, or, if a condition has come since, to that condition. A condition attaches to
   * the command before it. For the order command A, predicate p1, condition C, predicate p2, p1
   * goes on A, C becomes A's condition, and p2 goes on C. A predicate seen before any command or
   * condition is dropped.
   */
  public LifecycleOperation(XNode node)
  {

	related_commands_ = new Vector();
	commandNames_ = new Vector();
	LifecycleCommand last_command = null;
	LifecycleCondition last_condition = null;
	graph_ = null;
	Node child = null;

	
	//Starting to store the nodes
	int nb_nodes = node.Nodes.length;
    for( int i = 0; i < nb_nodes; i++ )
	{
      LifecycleOperationTrace.println("[LifecycleGraph] Processing node # " + i );

	  child = node.Nodes[i];
	  if (child == null)
		LifecycleOperationTrace.println("[LifecycleOperationTrace] the node " + i + " is null!!!!!!!");
 
	  String child_name = child.Name;
	  String child_type = child.Type;
	  if (child_type == null)
		LifecycleOperationTrace.println("[LifecycleOperationTrace] nodeType is null, nodeName is " + child_name);
	  else if (child_type.equals("LifecycleOperation")) {
		LifecycleOperationTrace.println("[LifecycleOperationTrace] Processing a LifecycleOperation.");
	    // The operation's own node fills in this object's name and message; the graph stays null.
	    createFromNode(child, null);
	  }
	  else if (child_type.equals("LifecycleCommand")) {
		LifecycleOperationTrace.println("[LifecycleOperation] Processing a LifecycleCommand.");
		LifecycleCommand command = new LifecycleCommand(child, null);
	    addCommand(command, false);

	    last_command = command;
	    // A new command closes the previous condition, so later predicates belong to the command.
	    last_condition = null;
	  }
	  else if (child_type.equals("LifecycleCondition")) {
		LifecycleOperationTrace.println("[LifecycleOperation] Processing a LifecycleCondition.");
	    LifecycleCondition condition = new LifecycleCondition(child, null);
	    last_condition = condition;
		if (last_command != null)
		  last_command.setCondition(condition, false);

	    // Clearing the command sends later predicates to this condition instead.
	    last_command = null;
	  }
	  else if (child_type.equals("LifecyclePredicate")) {
		LifecycleOperationTrace.println("[LifecycleOperationTrace] Processing a LifecyclePredicate.");
	    LifecyclePredicat predicate = new LifecyclePredicat(child, null);
		if (last_command != null)
		{
		  LifecycleOperationTrace.println("[LifecycleOperation] Command is not null. Adding Predicate to Command.");
	      last_command.addPredicat(predicate, false);
		}
		else if (last_condition != null)
		{
		  LifecycleOperationTrace.println("[LifecycleOperation] Condition is not null. Adding Predicate to Condition.");
		  last_condition.addPredicat(predicate, false);
		}
	  }
	  else 
		LifecycleOperationTrace.println("[LifecycleOperationTrace] Unknown node type received: " + child_type);
	}
  }

  /**
   * Builds a blank NEW operation that is registered with g; g must not be null.
   */
  public LifecycleOperation(LifecycleGraph g) {

    related_commands_ = new Vector();
    commandNames_ = new Vector();
	graph_ = g;

	modification_type_ = LifecycleGraph.NEW;
	graph_.addOperation(this);

	LifecycleOperationTrace.println("[LifecycleOperation] Creating a new command");
	// the new command registers itself with this operation
	new LifecycleCommand(this);
  }

  /**
   * Sets the name and message from the operation node and marks the object EXISTING; only
   * nls_msgstream is read.
   */
  private void createFromNode(Node node, LifecycleGraph g)
  {
	graph_ = g;

	operation_ = node.Name;
	modification_type_ = LifecycleGraph.EXISTING;

	//Reading the attributes on the node
	int nb_attributes = node.AttributeList.length;
	LifecycleOperationTrace.println("[LifecycleOperation]" +
		" Number of attributes on the gate node: " + nb_attributes);
	for( int x = 0; x < nb_attributes; x++ )
	{ 
		String attribute_name = node.AttributeList[x].Name;
		LifecycleOperationTrace.println("[LifecycleOperation]" +
			" The name of the attribute is " + 
			attribute_name);
		String attribute_value = VpmUtilities.convertAnyToString(node.AttributeList[x].Value);
		LifecycleOperationTrace.println("[LifecycleOperation]" +
			" The value of the attribute is " + 
			attribute_value);
		
        //Now storing the attributes and their values against the appropriate variables
    	 if (attribute_name.equals("nls_msgstream")){
        	message_ = attribute_value;
        }
	}
  }

  public int getCommandsNum() {
    int res = 0;
    if (related_commands_ != null)
      res = related_commands_.size();
    return res;
  }

  public LifecycleCommand getNthCommand(int i) {
    LifecycleCommand res = null;
    if (related_commands_ != null && related_commands_.size() > i)
      res = (LifecycleCommand) related_commands_.elementAt(i);
    return res;
  }

  /**
   * With setit false, as in loading, the status is not changed; with true, a non-NEW operation
   * becomes MODIFIED.
   */
  public void addCommand(LifecycleCommand c, boolean setit) {
    related_commands_.addElement(c);
	if (setit && modification_type_ != LifecycleGraph.NEW)
      setModificationType(LifecycleGraph.MODIFIED);
  }

  /**
   * Removes the command and also its statement from the pending name list, so setupAssociations
   * cannot resolve it again.
   */
  public void removeCommand(LifecycleCommand c) {
    related_commands_.removeElement(c);
    commandNames_.removeElement(c.getStatement());
  }

  public String getOperation() {
    return operation_;
  }

  public int getId() {
    return id_;
  }

  public int getModificationType() {
    return modification_type_;
  }

  public LifecycleGraph getGraph() {
    return graph_;
  }

  public String getMessage() {
    return message_;
  }

  public void setGraph(LifecycleGraph g) {
    graph_ = g;
    for (int j = 0; j < getCommandsNum(); j++) {
      LifecycleCommand command = this.getNthCommand(j);
      command.setGraph(g);
    }
  }

  public void setModificationType(int type) {
    modification_type_ = type;
    if (graph_ != null && graph_.getModificationType() != LifecycleGraph.NEW)
      graph_.setModificationType(LifecycleGraph.MODIFIED);
  }

  /**
   * Status is updated before the value is stored; NEW operations stay NEW.
   */
  public void setMessage(String m) {
    if (modification_type_ != LifecycleGraph.NEW)
      setModificationType(LifecycleGraph.MODIFIED);
    message_ = m;
  }

  public void setOperation(String op) {
    if (modification_type_ != LifecycleGraph.NEW)
      setModificationType(LifecycleGraph.MODIFIED);
    operation_ = op;
  }

  /**
   * Parses a definition such as "'Promote', (3, 7)". The text before the first comma is the name;
   * quotes become spaces and are trimmed, giving "Promote". The rest, "(3, 7)", is cut at ")" and
   * stripped of "(", giving "3, 7", then split on commas into commandNames_ ["3", "7"]. The
   * operation is registered with g only when parsing succeeds; a missing comma or ")" throws and
   * leaves it unregistered.
   */
  public LifecycleOperation(int id, String definition, LifecycleGraph g)
       throws Exception {
       
    related_commands_ = new Vector();
    commandNames_ = new Vector();
    id_ = id;
    graph_ = g;
    modification_type_ = LifecycleGraph.EXISTING;

    int ind = definition.indexOf(",");
    if (ind != -1) {
      String name = definition.substring(0, ind).trim();
      String commands = definition.substring(ind + 1).trim();
      operation_ = name.replace('\'', ' ').trim();
      LifecycleOperationTrace.println("[LifecycleOperation] The name of the operation_ is " + operation_);
      ind = commands.indexOf(")");
      if (ind != -1) {
        commands = commands.substring(0, ind).trim().replace('(', ' ').trim();

        ind = commands.indexOf(',');
        while (ind != -1) {
          String command = commands.substring(0, ind).trim();
          commands = commands.substring(ind + 1).trim();
          commandNames_.addElement(command);
          ind = commands.indexOf(',');
          LifecycleOperationTrace.println("[LifecycleOperation] The name of the command is " + command);
        }
        if (commands.length() > 0){
          commandNames_.addElement(commands);
          LifecycleOperationTrace.println("[LifecycleOperation] The name of the command is " + commands);
        }
          
        graph_.addOperation(this);
        
      }
      else
        throw new Exception("no () in command list");
    }
    else
      throw new Exception("no name in condition definition");
  }

  /**
   * Must be called after the graph holds its commands, since ids are looked up through graph_. The
   * loop stops at the first id that cannot be converted or found and returns false; commands
   * resolved before that point stay attached.
   */
  public boolean setupAssociations() {
    boolean ok = true;
    for (int i = 0; ok && commandNames_ != null &&
         commandNames_.size() > i; i++) {
      String c = (String) commandNames_.elementAt(i);
      int intC = LifecycleGraph.getIntId(c);
      if (intC == -1) {
    	  LifecycleOperationTrace.println("[LifecycleOperation] cannot convert into int name " + c);
        ok = false;
      }
      else {
        LifecycleCommand command = graph_.getCommandById(intC);
        if (command != null) {
          if (related_commands_ == null)
            related_commands_ = new Vector();
          related_commands_.addElement(command);
        }
        else {
          ok = false;
          LifecycleOperationTrace.println("[LifecycleOperation] cannot find command with id " + intC);
        }
      }
    }
    return ok;
  }

}
