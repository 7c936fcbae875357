/*
 * Holds one command of a lifecycle graph: a statement with parameters, late type and message text,
 * plus an optional condition and the predicate list inherited from LifecycleObjectWithPredicates.
 * A command can be built from a stored Node, from an XNode carrying the command with its condition
 * and predicates, as a copy of another command, as a new command of an operation, or by parsing a
 * text definition. A parsed command's condition name is resolved later by setupAssociations.
 * modification_type_ tracks the save state (1 NEW, 2 MODIFIED, 3 EXISTING, 4 DELETED), and the
 * setters move a command that is not NEW to MODIFIED. convertToNodes flattens the command back
 * into Nodes for saving.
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

public class LifecycleCommand extends LifecycleObjectWithPredicates 
{
  
    private String statement_;
    /**
     * The field starts as a single space, the same placeholder convertToNodes writes when the late
     * type is null or blank.
     */
    private String lateType_ = new String(" ");
    private String parameters_;
    private String message_;
    private LifecycleCondition condition_=null;
    private String conditionName_=null;
    /**
     * This is set true only by the operation constructor. setStatement, setParameters, setLateType
     * and setCondition clear it, and while it is true convertToNodes adds nothing.
     */
    private boolean isEmpty_ = false;
    
    /**
     * This list backs getConditionsNum and getNthCondition and starts empty in every constructor.
     */
    private Vector related_conditions_= new Vector();

    //a command created from an operation is empty
    //and is not saved until it has been edited

    private Trace LifecycleCommandTrace = Trace
            .getInstance("LifecycleGraph");

  public LifecycleCommand(Node converted_command, LifecycleGraph graph)
    {
      // Builds an EXISTING command from a stored Node. The node name becomes the statement, and
      // the parameters, late_type and nls_msgstream attributes are copied, while other attribute
      // names are only traced. When an attribute name repeats, the last value wins.
      this.modification_type_=3;
      graph_ = graph;
      statement_=converted_command.Name;
      
      int attCount = converted_command.AttributeList.length;
      LifecycleCommandTrace.println("[LifecycleCommand] Number of attributes on the command node: " + attCount);
    
      for (int k = 0; k < attCount; k++)
      {
        String attName = converted_command.AttributeList[k].Name;
        LifecycleCommandTrace.println("[LifecycleCommand] The name of the attribute is " + attName);
        String attValue = VpmUtilities.convertAnyToString(converted_command.AttributeList[k].Value);
        LifecycleCommandTrace.println("[LifecycleCommand] The value of the attribute is " + attValue);

        if (attName.equals("parameters"))
        {
          this.parameters_ = attValue;
        }
        if (attName.equals("late_type"))
        {
          lateType_ = attValue;
        }
        if (attName.equals("nls_msgstream"))
        {
          this.message_ = attValue;
        }
      }
    }

  // -----------------------------------------------------------------
  // -----------------------------------------------------------------
  public LifecycleCommand(XNode xNode)
  {
    // Predicates attach to the most recent condition seen before them, and predicates that come
    // before any condition go on the command itself. For example, the nodes [command, predicate A,
    // condition C, predicate B] put A on the command and B on C.
    LifecycleCondition lastCondition = null;
  
    int nodeCount = xNode.Nodes.length;
    //iterate through the nodes of the graph
    for (int j = 0; j < nodeCount; j++)
    {
      LifecycleCommandTrace.println("[LifecycleGraph] Processing node # " + j);
      Node node = xNode.Nodes[j];
      if (node == null){LifecycleCommandTrace.println("[LifecycleCommandTrace] the node " +j +" is null!!!!!!!");} 
      String nodeName = node.Name;
      String nodeType = node.Type; 
      if (nodeType==null) {LifecycleCommandTrace.println("[LifecycleOperationTrace] nodeType is null, nodeName is " +nodeName );}
      else if (nodeType.equals("LifecycleCommand"))
    	  {LifecycleCommandTrace.println("[LifecycleCommandTrace] Processing a LifecycleCommand.");
    	  // graph is passed as null here, so graph_ stays null for a command built from an XNode.
    	  createFromNode(node,null);
    	  }
      else if (nodeType.equals("LifecycleCondition"))
      {
        LifecycleCommandTrace.println("[LifecycleCommand] Processing a LifecycleCondition.");
        LifecycleCondition currentCondition = new LifecycleCondition(node, null);
        lastCondition = currentCondition;
        // Passing false attaches the condition without marking the command MODIFIED, because it
        // comes from stored data.
        setCondition(lastCondition, false);
      }
      else if (nodeType.equals("LifecyclePredicate"))
      {
        LifecycleCommandTrace.println("[LifecycleCommandTrace] Processing a LifecyclePredicate.");
        LifecyclePredicat currentPredicat = new LifecyclePredicat(node, null);
        if (lastCondition != null)
          lastCondition.addPredicat(currentPredicat, false);
        else
          this.addPredicat(currentPredicat, false);
      }
      else
      {
        LifecycleCommandTrace
            .println("[LifecycleCommandTrace] Unknown node type received: " + nodeType);
      }
    }//for
  }


  // -----------------------------------------------------------------
  // -----------------------------------------------------------------
  public void convertToNodes(Vector nodes_collector)
    {
      String identifier_modification_status=null;
      ProductAttribute pat[]=null;
      LifecycleCommandTrace.println("[LifecycleCommand] Packaging command into Node");
      // An empty command contributes nothing to the collector: no node of its own, no predicates
      // and no condition.
      if(isEmpty_)
    	  {
    	      System.out.println("command is empty, will not be saved");
    	      return;
    	  }

      String tag = statement_;

      
      if(modification_type_==1)
          identifier_modification_status=new String("NEW");
      else if(modification_type_==2)
          identifier_modification_status=new String("MODIFIED");
      else if(modification_type_==4)
          identifier_modification_status=new String("DELETED");
      else if (modification_type_==3)
          identifier_modification_status=new String("EXISTING");
      // For example, modification_type_ 2 gives the identifier LifecycleCommand-MODIFIED, and a
      // value outside 1 to 4 leaves the status null, giving LifecycleCommand-null.
      String identifierString = new String("LifecycleCommand" + "-" + identifier_modification_status);
      
      // An EXISTING command is written as a bare node with no attributes, predicates or condition,
      // so only changed or new commands carry their full content.
      if (modification_type_==3)
      {
          nodes_collector.addElement(new Node(new byte[0], new byte[0], tag, new ProductAttribute[0], new ProductAttribute[0], identifierString,"", (short)0, 0, expandedType.EXPANDED)
          );
      }
      else
      {
          try
          {
              //prepare the attributes
              pat = new ProductAttribute[3];
              // A null or blank late type becomes one space, and the trimmed value is also stored
              // back into lateType_.
              if (lateType_!=null)
              {
                lateType_=lateType_.trim();
                if (lateType_.length()==0) lateType_=" ";
              }
              else lateType_=" ";
              Any lateTypeAny =VpmUtilities.convertStringToAny(lateType_);
              pat[0]=new ProductAttribute("late_type",lateTypeAny);
              LifecycleCommandTrace.println("[LifecycleCommandTrace] late type is '"+lateType_+"'");
              Any paramAny =VpmUtilities.convertStringToAny(parameters_);
              pat[1]=new ProductAttribute("parameters",paramAny);
              Any messageAny = VpmUtilities.convertStringToAny(message_);
              pat[2]=new ProductAttribute("nls_msgstream",messageAny);
          }
          catch(Exception exception)
              {
                // If a conversion throws, the error is only logged, and the node is still added
                // with the entries of pat filled so far while the remaining entries stay null.
                EnovLogger.exception(this, exception);
              }
          ProductAttribute[] empty_attributes = new ProductAttribute[0];
          nodes_collector.addElement(
              new Node(new byte[0],
                       new byte[0],
                       tag,
                       pat,
                       empty_attributes,
                       identifierString,
                       "",
                       (short)0,
                       0,
                       expandedType.EXPANDED));
          //append the predicates and the condition as separate nodes
          for(int i=0; i<predicats_.size(); i++)
          {
              ((LifecyclePredicat)predicats_.elementAt(i)).convertToNodes(nodes_collector);
          }
          // The command's own node comes first, then each predicate, then the condition, each
          // adding its own nodes.
          if(condition_!=null)
          {
              condition_.convertToNodes(nodes_collector);
          }
      }
      
    }

    // ---------------------------------------
    // ---------------------------------------
  LifecycleCommand(LifecycleCommand temp_command, LifecycleGraph graph)
    {
      //initialize itself from the temp command
      this.modification_type_=3;
      // The copy constructor copies the text fields and builds a new condition and new predicates
      // for the given graph from the source command. The copy counts as EXISTING.
      graph_=graph;
      statement_=temp_command.getStatement();
      parameters_=temp_command.getParameters();
      lateType_=temp_command.getLateType();
      message_= temp_command.getMessage();
      if (temp_command.getCondition()!=null)
      {
          condition_=new LifecycleCondition(temp_command.getCondition(), graph);
      }
      for(int i=0; i<temp_command.getPredicatsNum(); i++)
      {
          LifecyclePredicat npred=temp_command.getNthPredicat(i);
          LifecyclePredicat notherp=new LifecyclePredicat(npred, graph);
          predicats_.addElement(notherp);
      }
      // The copy is registered with the graph only after its fields, condition and predicates are
      // in place.
      this.graph_.addCommand(this);
    }

  // ------------------------------------------------------------------
  // ------------------------------------------------------------------
  public LifecycleCommand(LifecycleOperation operation)
    { modification_type_=1;
      // A new command starts empty and NEW, and is added to the graph and the operation before its
      // first predicate is created.
      isEmpty_=true;
      graph_=operation.getGraph();
      graph_.addCommand(this);
      operation.addCommand(this,false);
      //a new command starts with one predicate

      new LifecyclePredicat(this);
    }

    private void createFromNode(Node node, LifecycleGraph graph)
    {
        // Reads the same attributes as the Node constructor, but also sets graph_ from the
        // argument, which the XNode constructor passes as null, and marks the command EXISTING.
        graph_ = graph;
        statement_=node.Name;
        this.modification_type_=3;
        
        int attCount = node.AttributeList.length;
        LifecycleCommandTrace.println("[LifecycleCommand] Number of attributes on the gate node: " + attCount);
      
        for (int i=0; i<attCount; i++)
        {
          String attName = node.AttributeList[i].Name;
          LifecycleCommandTrace.println("[LifecycleCommand] The name of the attribute is " + attName);
          String attValue = VpmUtilities.convertAnyToString(node.AttributeList[i].Value);
          LifecycleCommandTrace.println("[LifecycleCommand] The value of the attribute is " + attValue);  
          
          if (attName.equals("parameters"))
          {
        	  this.parameters_ = attValue;
          }
          if (attName.equals("late_type"))
          {
        	  lateType_ = attValue;
          }

          if (attName.equals("nls_msgstream"))
          {
        	  this.message_ = attValue;
          }
          
        }
        
    }
    
    
  // ----------------------------
  public String getStatement()
  {return statement_;
  }
  
  public String getLateType()
  {return lateType_;
  }
  
  // ----------------------------
  public String getParameters(){return parameters_;}

  public LifecycleCondition getCondition(){return condition_;}
    
  public String getMessage(){return message_;}
   //---------------------------------------------
  public void setStatement(String stmt)
  {
    statement_ = stmt;
    isEmpty_=false;
      // A NEW command keeps type 1 after edits so it is still saved as NEW, while any other
      // command becomes MODIFIED.
      if (modification_type_!=1) {setModificationType(2);}
  }

  // ----------------------------
  public void setParameters(String params)
  {
    parameters_ = params;
    isEmpty_=false;
      if (modification_type_!=1) {setModificationType(2);}
  }

  public void setLateType(String dt)
  {
      if (modification_type_!=1) {setModificationType(2);}
      lateType_ = dt;
      isEmpty_=false;
  }


  
  public void setMessage(String message)
  {
  if (modification_type_!=1) {setModificationType(2);}
        message_ = message;
  }

  public void setCondition(LifecycleCondition condition, boolean validity)
  {
      LifecycleCommandTrace.println("[LifecycleCommand] Command's condition is set");
      condition_ = condition;
      isEmpty_=false;
      // Only a call with validity true counts as an edit, and the XNode constructor passes false.
      if (validity)
      {
          if (modification_type_!=1) {setModificationType(2);}
      }
  }

  public int getConditionsNum()
   {
     int count=0;
     if(related_conditions_!=null)
     {
        count= related_conditions_.size();
     }
     return count;
   }

   public LifecycleCondition getNthCondition(int nth) //should be 0-based
   {
     LifecycleCondition nthCondition=null;
     // An index at or past the end returns null, while a negative index reaches elementAt, which
     // throws.
     if((related_conditions_!=null)&&(related_conditions_.size()>nth))
     {
        nthCondition=(LifecycleCondition)(related_conditions_.elementAt(nth));
     }
     return nthCondition;
   }


  // ----------------------------------------------------------
  // ----------------------------------------------------------

  public LifecycleCommand(int global_id, String definition_string,
      LifecycleGraph parent) throws Exception
  {
    // Parses text of the form statement, condition, parameters). For example, "'approve', cond,
    // 'x')" gives the statement approve, conditionName_ cond and parameters x. A missing comma or
    // closing parenthesis throws before the command is added to the graph.
    id_ = global_id;
    graph_ = parent;
    String statement=null;
    int ci = definition_string.indexOf(",");
    if (ci != -1) // is found
    {
        //format of the command is: statement, condition, parameters)
        statement =  definition_string.substring(0, ci);
        // Quotes become spaces and are trimmed away, so a quote inside the statement also turns
        // into a space.
        statement_=statement.trim().replace('\'',' ').trim();
        definition_string = definition_string.substring(ci + 1);
        LifecycleCommandTrace.println("[LifecycleCommand] The command's statement is " + statement_);
    }
    else
    {
      throw new Exception("no statement in command definition");
    }
    definition_string = definition_string.trim();
    ci = definition_string.indexOf(",");
    if (ci != -1)
    {
      String condition_name = definition_string.substring(0, ci);
      condition_name=condition_name.trim();
      conditionName_= condition_name;
      definition_string = definition_string.substring(ci + 1);
      LifecycleCommandTrace.println("[LifecycleCommand] The conditionName_ is " + conditionName_);
    }
    else
    {
      throw new Exception("no condition in predicat definition");
    }
    //check that the parameters_ are present
    ci = definition_string.indexOf(")");
    if (ci != -1)
    {
        parameters_ =  definition_string.substring(0, ci);
        parameters_=parameters_.trim().replace('\'',' ').trim();
        LifecycleCommandTrace.println("[LifecycleCommand] The parameters_ are " + parameters_);
    }
    else
    {
        throw new Exception("no parameters_ in command definition");
    }

    //-----------------------------------------------
    //register the command in the parent graph
    graph_.addCommand(this);
  }



  // -----------------------------------------------------------------
  // -----------------------------------------------------------------
  public boolean setupAssociations()
  {
    boolean success = true;
    // A command without a condition name counts as success and keeps its current condition_. Only
    // commands parsed from text set conditionName_.
    if (conditionName_!=null)
    {
       // The name is turned into an id by LifecycleGraph.getIntId, and -1 fails. A readable id
       // with no matching condition in the graph also fails and leaves condition_ null.
       int condId = LifecycleGraph.getIntId(conditionName_);
       if (condId==-1)
       {
           success=false;
       }
       else
       {
           condition_ = graph_.getConditionById(condId);
           if(condition_==null)
           {
               success=false;
           }
       }
    }
    return success;
  }

}//command
