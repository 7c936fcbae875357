package com.lanvebex.enovia.lifecycle.graph;

import com.lanvebex.catweb.base.util.Trace;
import com.lanvebex.enovia.trace.EnovLogger;
import com.lanvebex.vpm.base.util.VpmUtilities;
import com.lanvebex.vpm.idl_interfaces.VPM_ProductTypes.Node;
import com.lanvebex.vpm.idl_interfaces.VPM_ProductTypes.ProductAttribute;
import com.lanvebex.vpm.idl_interfaces.VPM_ProductTypes.expandedType;

import java.awt.Point;
import java.util.Vector;

import org.omg.CORBA.Any;

/**
 * Lifecycle state.
 *
 */
public class LifecycleState
{

    /**
     * Reference to graph to which this status belongs.
     *
     */
    private LifecycleGraph graph_;

    /**
     * Logical type of the state.
     *
     */
    private String type_ = null;

    /**
     * Name of state.
     *
     */
    private String state_ = null;

    /**
     * SubState
     *
     */
    private String substate_ = null;

    /**
     * Temporary ID/
     *
     */
    private int id_;

    /**
     * Transition that arise from this state.
     *
     */
    private Vector gates_ = new Vector();

    /**
     * Name of transitions that arise for this state (used temporily in processing compile file).
     *
     */
    private Vector gateNames_ = new Vector();

    /**
     * Type of modification made to this status. Can be 1 - new 2 - modified 3 - neither 4 - to be deleted.
     *
     */
    private int modification_type_;

    /**
     * The coordinates of this state.
     *
     */
    private transient Point coordinates_ = new Point(-1, -1);

    /**
     * Trace.
     *
     */
    private Trace LifecycleStateTrace =  Trace.getInstance("LifecycleGraph");

    /**
     * create a LifecycleState from a dasModel.Node, reading the substate and the graph type and subtype from the node
     * attributes.
     *
     * @param Node node Node holding the state information.
     *
     * @param LifecycleGraph graph Graph this state belongs to.
     *
     */
    public LifecycleState (Node node, LifecycleGraph graph)
    {
      // The graph may be null here; the graph type and subtype attributes are then read but
      // dropped.
      graph_ = graph;
      state_ = node.Name;
      // A state read from a stored node starts as 3, meaning it is neither new nor modified.
      modification_type_ = 3;

      ProductAttribute [] psnode_attr = node.AttributeList;
      int size = psnode_attr.length;

      LifecycleStateTrace.println("[LifecycleState] Number of attributes on the state node: " + size);

      for(int i=0; i<size; i++)
      {
        String name = psnode_attr[i].Name;
        LifecycleStateTrace.println("[LifecycleState] The name of the attribute is " + name);
        String value = VpmUtilities.convertAnyToString(psnode_attr[i].Value);
        LifecycleStateTrace.println("[LifecycleState] The value of the attribute is " + value);
        if(name.equals("nls_substate"))
        {
          substate_ = value;
        }
        else if(name.equals("graph_type"))
        {
          // Graph attributes are carried on the state node, and the false argument is passed
          // through to setType and setSubType.
          if(graph_ != null)
            graph_.setType (value,false);
        }
        else if(name.equals("graph_subtype"))
        {
          if(graph_ != null)
              graph_.setSubType (value,false);
        }
      }


    }

    /**
     * make the vector of dasModel.Node fot he LifecycleState
    */
  public boolean convertToNodes (Vector nodes, boolean isPrimary)
    {
        LifecycleStateTrace.println("[LifecicleState] convertToNodes");
        LifecycleStateTrace.println("\t" + "State name: " + state_);
        if ((state_ == null) || (state_.trim().length() == 0))
        {
            LifecycleStateTrace.println("State name is required!");
            return false;
        }

        String nodeStatus = null;
        Any value = null;

        // An unknown modification type leaves nodeStatus null, which turns the node type into
        // "...-null".
        switch (modification_type_)
        {
            case 1:
                nodeStatus = new String("NEW");
                break;
            case 4:
                nodeStatus = new String("DELETED");
                break;
            case 2:
                nodeStatus = new String("MODIFIED");
                break;
            case 3:
                nodeStatus = new String("EXISTING");
                break;
        }

        String nodeType = null;
        // The primary state is written with a distinct root type and also carries the graph-level
        // attributes.
        if (isPrimary)
            nodeType = new String("LifecycleRootStatus-" + nodeStatus);
        else
            nodeType = new String("LifecycleState-" + nodeStatus);

        LifecycleStateTrace.println("\tnodeType: " + nodeType);

        // Create the AttributeList.
        ProductAttribute[] attributes = null;

        try
        {
            if (isPrimary)
            {
                // Slots 1 to 4 are filled only when graph_ is non-null. With a null graph they
                // stay null inside the array.
                attributes = new ProductAttribute[5];
            }
            else
            {
                attributes = new ProductAttribute[1];
            }

            // State attribute
            if (null != substate_ && !substate_.equals(""))
            {
               
               value = VpmUtilities.convertStringToAny(substate_);
            }
            else
            {
               
               // An empty or null substate is written as this fixed placeholder text.
               value = VpmUtilities.convertStringToAny("NNNNNNNNNN");
            }
            attributes[0] = new ProductAttribute("nls_substate", value);

            // If primary, then populate the attributes in the graph.
            if ((isPrimary) && (graph_ != null))
            {
               
               value = VpmUtilities.convertStringToAny(graph_.getType());
                attributes[1] = new ProductAttribute("graph_type", value);

               
               value = VpmUtilities.convertStringToAny(graph_.getSubType());
                attributes[2] = new ProductAttribute("graph_subtype", value);

               
               value = VpmUtilities.convertStringToAny(graph_.getStatus());
                attributes[3] = new ProductAttribute("graph_status", value);

               
               String sctrl = null;
                if(graph_.getECOControl() == true)
                    sctrl = "true";
                else
                    sctrl = "false";
               value = VpmUtilities.convertStringToAny(sctrl);
                attributes[4] = new ProductAttribute("graph_ecocontrol", value);
            }

        }
        catch (Exception e3)
        {
            LifecycleStateTrace.println("\tError in populating ProductAttribute[]");
        EnovLogger.exception(this, e3);
        return false;
        }

        ProductAttribute[] relations = new ProductAttribute[0];
        // The state node is added before its gates, so gate nodes always follow their source state
        // in the vector.
        nodes.addElement(new Node(new byte[0], new byte[0], this.state_, attributes, relations, nodeType, "", (short)0, 0, expandedType.EXPANDED));

        //Create the Gates.
        boolean ok = true;

        // Conversion stops at the first gate that fails. Nodes already appended stay in the vector
        // while false is returned.
        for(int i=0; i<gates_.size() && ok; i++)
        {
            LifecycleGate gate = (LifecycleGate)gates_.elementAt(i);
            ok = gate.convertToNodes(nodes);
        }

        return ok;
    }

    /**
     * create a state from another state.
     *
     * The new state gets the name, the substate and copies of the gates of the cloned state.
     *
     * @param LifecycleState state On which to model new state.
     *
     * @param LifecycleGraph grpah To which to add this status.
     *
     *
     */
    public LifecycleState (LifecycleState state, LifecycleGraph graph)
    {
        // Keep graph pointer.
        graph_ = graph;

        // Clone state name and subtype name
        this.state_ = state.getState();
        this.substate_ = state.getSubState();

        if(this.substate_ == null)
       {
          // A null substate is only traced. convertToNodes later replaces it with the placeholder.
          LifecycleStateTrace.println("[LifecycleState] substate is nul");
       }

        // Set modification mode
        this.setModificationType(1);

        // Clone all gates.
        for(int i=0; i<state.getGatesNum(); i++)
        {
            LifecycleGate gateClone = state.getNthGate(i);
            // Each gate is copied into the target graph rather than shared with the source state.
            LifecycleGate gate = new LifecycleGate(gateClone,graph);
            gates_.addElement(gate);
        }

        // Add ourselves to the graph.
        this.graph_.addState(this);
         return;

    }

    /**
     * create a new LifecycleState with a given state name and a given graph to append it to.
     *
     * @param String state Name of the new state.
     *
     * @param LifecycleGraph graph_ graph to which to add this status.
     *
     *
     */
    public LifecycleState (String state, LifecycleGraph graph)
    {
        graph_ = graph;
        this.state_ = state;

        this.setModificationType(1);
        // Registration with the graph happens in the constructor, so a null graph fails here.
        this.graph_.addState(this);

    }

    /**
     * get the number of gates for this state.
     *
     *
     * @return number of gates
     *
     */
    public int getGatesNum()
    {
        int num = 0;

        if(gates_ != null)
        {
            num = gates_.size();
        }

        return num;
    }

/**
     * get the nth gates for this state.
     *
     * @param n index of the gates to retrive.
     * @return nth gates if there is one and null otherwise.
     *
     */
    public LifecycleGate getNthGate(int n)
    {

        LifecycleGate gate = null;

        if(gates_ != null)
        {
            if(gates_.size() > n)
            {
                gate = (LifecycleGate) gates_.elementAt(n);
            }
        }

        return gate;

    }

    /**
     * return the name of the state.
     *
     *
     * @return State name.
     *
     */
    public String getState()
    {
        return state_;
    }
    /**
     * return the status coordinate.
     *
     *
     * @return X and Y coordinates.
     *
     *
     */
    public Point getCoordinates()
    {
        return coordinates_;
    }

    /**
     * return the substate name of the state.
     *
     *
     * @return Substate name.
     *
     */
    public String getSubState()
    {
        return substate_;
    }

    /**
     * return the graph the state belongs to.
     *
     *
     * @return graph of the state.
     *
     */
    public LifecycleGraph getGraph()
    {
        return graph_;
    }

    /**
     * return the temporary identifier of the status.
     *
     *
     * @return state id.
     *
     */
    public int getId()
    {
        return id_;
    }

    /**
     * get the modification type associated with this state.
     *
     *
     * @return modification type
     *
     */
    public int getModificationType()
    {
        return modification_type_;
    }

    /**
     * set the modification type.
     *
     *
     * @param int 1 new, 2 modified, 3 unchanged, 4 deleted
     *
     *
     */
    public void setModificationType(int modification_type)
    {
        modification_type_ = modification_type;
        
        if(graph_ != null)
        {
            // A change to any state marks a non-new graph as modified. A new graph (1) stays new.
            if(graph_.getModificationType() != 1)
                graph_.setModificationType(2);
        }
        
    }

    /**
     * store the status coordinate.
     *
     *
     * @param Point coordinates X and Y coordinates.
     *
     *
     */
    public void setCoordinates(Point coord)
    {
        coordinates_ = coord;
    }

    /**
     * set the name of the state.
     *
     *
     * @param String state Name of this status.
     *
     *
     */
    public void setState(String state)
    {

        // A state that is still new stays 1. Otherwise any rename marks it 2.
        if(modification_type_ != 1)
              setModificationType(2);

        // Change prev state of all attached gates.
      for(int i=0; i<getGatesNum(); i++)
      {
        LifecycleGate gate = getNthGate(i);
        gate.setPrevState(state);
      }

        // Change next state of all entering gates
      for(int i=0; state_ != null && i<getGraph().getGatesNum(); i++)
      {
        LifecycleGate gate = getGraph().getNthGate(i);
        if(state_.equals(gate.getNextState()))
        {
          gate.setNextState(state);
        }
      }

      state_ = state;

    }

    /**
     * set the substate name for the state.
     *
     *
     * @param String substate Substate name.
     *
     *
     */
    public void setSubState(String substate)
    {
        substate_ = substate;

        if(modification_type_ != 1)
              setModificationType(2);

    }

    /**
     * add gate to the state.
     *
     *
     * @param LifecycleGate gate Gate to add to the state.
     *
     * @param boolean recordModification true if this operation has to force a modification of the graph and false otherwise.
     *
     */

    public void addGate(LifecycleGate gate, boolean recordModification)
    {
        if(gates_ == null)
        {
            gates_ = new Vector();
        }

        gates_.addElement(gate);
        // The gate records this state's current name as its source.
        gate.setPrevState(state_);

        if(recordModification == true )
        {
             if(getModificationType() != 1)
                setModificationType(2);
        }



    }

    /**
     * remove the given gate from the list of gates.
     *
     *
     * @param LifecycleGate gate Gate to remove from the state.
     *
     *
     */
    public void  removeGate(LifecycleGate gate)
    {
        if(gates_ != null)
        {
            gates_.removeElement(gate);
        }
    }

    /**
     * set the setupAssociations for the state.
     *
     *
     * @return True if this call was success and false otherwise.
     *
     *
     */
    public boolean setupAssociations()
    {
        boolean success = true;

        //get each gate set up.
        for(int i=0; success && gateNames_ != null && gateNames_.size() > i; i++)
        {
            // A gate name that does not resolve to an id, or to an existing gate, stops the loop
            // and returns false. Gates linked before that point stay attached.
            int gate_id = LifecycleGraph.getIntId((String) gateNames_.elementAt(i));
            if(gate_id == -1)
            {
                success = false;
            }
            else
            {
                LifecycleGate gate = graph_.getGateById(gate_id);
                if(gate == null)
                {
                    success = false;
                }
                else
                {
                    if(gates_ == null)
                    {
                        gates_ = new Vector();
                    }
                    gates_.addElement(gate);
                    gate.setPrevState(state_);
                }
            }
        }

        return success;
    }

    /**
     * Build a new state from the definition given in the compile file. Format is: type, state, substate, ( gate1,
     * gate2,..gaten )
     *
     *
     * @param String definition Definition to parse given in the compile file.
     *
     *
     *
     *
     */
    public LifecycleState(int id, String definition, LifecycleGraph graph) throws Exception
    {

          id_= id;
          graph_ = graph;
          modification_type_ = 3;

          //get the command type
          
          
          int index = definition.indexOf(",");

      if(index != -1)
      
      {
        // The type is whatever precedes the first comma, so a definition with no comma at all is
        // rejected below with "no , in status definition".
        type_ = definition.substring(0,index).trim();
        definition = definition.substring(index+1).trim();
        type_ = type_.replace('\'',' ').trim();

        LifecycleStateTrace.println("[LifecycleState] The type of the state is " + type_);

        //get the status name
        index = definition.indexOf(",");
        if(index != -1)
        {
          // The state name needs a comma after it; without one the whole line is rejected, even if
          // the rest looks valid.
          state_ = definition.substring(0,index).trim();
          definition = definition.substring(index+1).trim();
          state_ = state_.replace('\'',' ').trim();


          LifecycleStateTrace.println("[LifecycleState] The name of the state is " + state_);

        //get the substate
          
          index = definition.indexOf(",");
          if(index != -1)
          {
            // The substate also needs a trailing comma, because the gate list has to follow it.
            substate_ = definition.substring(0,index).trim();
            definition = definition.substring(index+1).trim();
            substate_ = substate_.replace('\'',' ').trim();


            LifecycleStateTrace.println("[LifecycleState] The name of the substate is " + substate_);
          } 
          else
          {
            throw(new Exception("no substate in status definition"));
          }

        //get the gates
          
          index = definition.indexOf("(");
          if(index != -1)
          {
            // Everything before the "(" is discarded, so text between the substate comma and the
            // parenthesis is ignored.
            definition = definition.substring(index+1).trim();
            index = definition.indexOf(',');

            // Every name before a comma is taken as is. A trailing comma such as "(3,)" therefore
            // leaves an empty remainder and is accepted without any ")" check.
            while(index != -1)
            {
              gateNames_.addElement( definition.substring(0,index).trim());
              definition = definition.substring(index+1).trim();
              index = definition.indexOf(',');

              LifecycleStateTrace.println("[LifecycleState] The name of the trnsition is " + (String)gateNames_.lastElement());
            }

            // The last name runs up to ")". The ")" is required only when something remains after
            // the last comma, so "(" on its own with nothing after it is accepted as an empty
            // list.
            if(definition.length() > 0)
            {
              index = definition.indexOf(")");
              if(index == -1)
              {
                throw(new Exception("no final ) to end transition list in status line"));
              }
              else
              {
                definition = definition.substring(0,index).trim();
                if(definition.length() > 0)                            
                {
                  // The gate names are only stored as strings here; setupAssociations turns them
                  // into gates once the whole graph has been read.
                  gateNames_.addElement(definition);
                  LifecycleStateTrace.println("[LifecycleState] The name of the trnsition is " + (String)gateNames_.lastElement());
                }  
                else
                {
                  LifecycleStateTrace.println("[LifecycleState] There are no transitions for this state.");
                }
              }
            }

            // The state is added to the graph only after a successful parse. Every earlier failure
            // throws, so a rejected line never reaches the graph.
            graph.addState(this);
          }
          else
          {
            throw(new Exception("no ( to start transition list in status line"));
          }

        }
        else
        {
          throw(new Exception("no state in status definition"));
        }
      }
      else
      {
        throw(new Exception("no , in status definition"));
      }

        return;
    }

}
