/*
 * Expands a clause link in a product tree by turning its dot-separated clause string into
 * where-used queries and attaching the hits as whereUsed child nodes. openLink parses the clause
 * into one WhereUsedInfo per segment, then takes one of two paths. The fixed action clause goes
 * through getActions (a server query list) and getAffectedObject (one where-used step limited to
 * those actions) to sort actions into input and output lists. Any other clause runs
 * executeSeqClauses over every segment from the father node. The open flag makes openLink do this
 * work once per father.
 */
package com.lanvebex.vpm.base.link;

import com.lanvebex.catweb.base.util.CommonSupport;
import com.lanvebex.vpm.base.util.VpmUtilities;
import com.lanvebex.vpm.idl_interfaces.VPM_ProductTypes.Node;
import com.lanvebex.vpm.idl_interfaces.VPM_ProductTypes.XNode;
import com.lanvebex.vpm.idl_interfaces.WhereUsedInfo;
import com.lanvebex.vpm.infra.ENOVNoSuchDefinitionException;
import com.lanvebex.vpm.infrastructure.ENOVAppCommandFactory;
import com.lanvebex.vpm.infrastructure.ENOVIAppCommand;
import com.lanvebex.vpm.infrastructure.ENOVIMessage;
import com.lanvebex.vpm.singleIDL.command.VDQ_GetWhereUsed;
import com.lanvebex.vpm.util.AppliUtilities;

import java.util.HashMap;
import java.util.Vector;

public class ClauseLink extends linkObject
{
    /**
     * c_name is the display text returned by toString, s_clause is the dot-separated clause that
     * openLink parses, and rep_clause is only stored and returned through its accessors.
     */
    String c_name ;
	String s_clause ;
	String rep_clause ;
	/**
	 * Guards openLink against running twice for the same father.
	 */
	boolean open =false ;
	//constructor
	public ClauseLink(String c_name,String rep_clause,String clause)
	{
        this.c_name=c_name ;
	    this.rep_clause=rep_clause ;
	    s_clause=clause;
	}
	
	public void setFaher(XNode _fat)
	{
		 super.setFaher(_fat) ;
		 // Clearing the flag makes the next openLink rebuild the children for the new father.
		 open=false ;
	}
	
	public boolean isLeaf()
	{
		// Always reports a non-leaf so the link can be expanded even before openLink has found
		// anything.
		return false ;
	}
	
	/**
	 * Filled only by the general branch of openLink; the action branch fills the two public
	 * vectors below instead, split by the role getAffectedObject assigns.
	 */
	protected Vector children =new Vector() ;
	public Vector InputAffObjchildren =  new Vector() ;
	public Vector OutputAffObjchildren = new Vector() ;
	
	public void openLink()
	{
		if(open)
		   return ;
	       
     	open=true ;
     	
		
		// One segment per dot plus one, for example 3 for "A.B.C".
		int nbClause = getNumberClause() ;

		// Fill The Array Of the WhereUsedInfo ;
		int index =0 ;
		int tmpindex =0 ;
		WhereUsedInfo ainfos[] = new WhereUsedInfo[nbClause] ;
		String s ="" ;
		
		// Each pass cuts the segment between tmpindex and the next dot or the string end. For
		// "+A.-B", pass one finds the dot at 2, drops the '+', sets the flag and gives "A". index
		// moves to 3, pass two finds no dot so index becomes 5, drops the '-' and gives "B" with
		// the flag false.
		for(int i=0 ;i <nbClause ; i++)
		{
			tmpindex=index ;
			index = s_clause.indexOf(".",index) ;
			
			if(index == -1)
			  index=s_clause.length() ;
			
            boolean st =false ;
		
            
            if(s_clause.charAt(tmpindex)=='+')
            {
              st=true ;
              tmpindex++ ;
            }
            
              else if(s_clause.charAt(tmpindex)=='-')
                     {
                     tmpindex++ ;
                     }
            
			s=s_clause.substring(tmpindex,index) ;
			WhereUsedInfo info = new WhereUsedInfo("",s,st) ;
			index++ ;
			ainfos[i] =info ;
		}
		
		//Get the Children of the node which call WhereUsed
		Vector children =new Vector() ;
		Vector children_affObjinput =new Vector() ;
		Vector children_affObjoutput =new Vector() ;
		
		/*
		 * the action clause is resolved through the ECW_GetQueryList command
		 */
		 if(s_clause.equals("ENOVIA_AFLAction.ENOVIA_AFLBaseAction"))
		 {
            // Exact match only; getActions splits this clause at its dot into the type and name it
            // queries with.
            Vector Actions = getActions(this.s_clause);

		 	
		 	// No actions found, or the query failed: the link stays marked open with no children.
		 	if(Actions.size()==0)
		 	{
		 		return ;
		 	}
		 	else
		 	{
		 		 //-- We have some actions, let's call GetWhereUsed for the first clause to get the relations
		 		 HashMap hvector =new HashMap() ;
		 		 // Maps each action XNode to its first node's name; the next loop replaces that
		 		 // name with the role found in the map from getAffectedObject, or with null when
		 		 // the action had no match.
		 		 for(int i=0 ; i < Actions.size(); i++)
		 		 {
		 			 hvector.put((XNode)Actions.get(i),((XNode)Actions.get(i)).Nodes[0].Name);
		 		 }
		 		       Vector anaffObjinput = null ;
		 		 	   Vector anaffObjoutput = null ;
		 		 	   // Returns null when the where-used call failed, which leaves the link open
		 		 	   // but empty.
		 		 	   HashMap map = getAffectedObject(Actions,objectFather.Name,objectFather,ainfos) ;
		 		 	   if(map == null)
		 		 	   	return ;
                
		 		 	  for(int j = 0 ; j < Actions.size() ; j++)
		 		 	  {
		 		 	  	String value =(String)map.get(((String)hvector.get((XNode)Actions.get(j))));
		 		 	  	hvector.put((XNode)Actions.get(j),value) ;
		 		 	  }
               
		 		 	  // Iterates every action; an action without a role is not classified.
		 		 	  for(int j=0 ; j<Actions.size() ; j++)
		 		 	  {
		 		 	  	String role = (String)hvector.get((XNode)Actions.get(j)) ;
		 		 	  	// Any non-null role other than "Input" goes to the output list;
		 		 	  	// getAffectedObject only stores "Input" or "Output".
		 		 	  	if("Input".equals(role))
		 		 	  	   children_affObjinput.add(Actions.get(j)) ;
		 		 	  	  else if(role != null)
		 		 	  	  	children_affObjoutput.add(Actions.get(j)) ;
		 		 	  }
             
		 		 	 if((children_affObjinput==null) && (children_affObjoutput==null))
		 		 	 	return ;
		 		 	 if((children_affObjinput.size()==0) &&(children_affObjoutput.size()==0))
		 		 	 	return ;
           
		 		 	 if((children_affObjinput != null) && !(children_affObjinput.size() == 0))
		 		 	 {
		 		 	 	  // Each input action becomes a whereUsed node named after the last node
		 		 	 	  // of its XNode path, with the action itself as father; it is both added
		 		 	 	  // to this tree node and recorded in InputAffObjchildren.
		 		 	 	  InputAffObjchildren.clear() ;
		 		 	 	  whereUsed aff_whInput = null;
		 		 	 	  XNode anode =null ;
		 		 	 	  int length =0 ;
		 		 	 	  int anb = children_affObjinput.size() ;
		 		 	 	  for(int j=0 ; j < anb;j++)
		 		 	 	  {
		 		 	 	  	 anode = (XNode)children_affObjinput.elementAt(j) ;
		 		 	 	  	 length = anode.Nodes.length ;	   
		 		 	 	  	 aff_whInput = new whereUsed(anode.Nodes[length-1].Name) ;
		 		 	 	  	 aff_whInput.setFaher(anode);
		 		 	 	  	 this.add(aff_whInput) ;
		 		 	 	  	 InputAffObjchildren.addElement(aff_whInput) ;
		 		 	 	  	
		 		 	 	  }
		 		 	 }
               
		 		 	   if((children_affObjoutput != null) && !(children_affObjoutput.size() == 0))
		 		 	   {   OutputAffObjchildren.clear() ;
		 		 	   		whereUsed aff_whOutput = null;
		 		 	   		XNode anode=null ;
		 		 	   		int length =0 ;
		 		 	   		int anbOuput = children_affObjoutput.size();
		 		 	   		
		 		 	   		for(int j=0 ; j < anbOuput;j++)
		 		 	   		{
		 		 	   			 anode = (XNode) children_affObjoutput.elementAt(j) ;
		 		 	   			 length = anode.Nodes.length ;	   
		 		 	   			 aff_whOutput = new whereUsed(anode.Nodes[length-1].Name) ;
		 		 	   			 aff_whOutput.setFaher(anode);
		 		 	   			 this.add(aff_whOutput) ;
		 		 	   			
		 		 	   			 OutputAffObjchildren.addElement(aff_whOutput) ;
		 		 	   		}
		 		 	   }
		 	}
		 }
		 else
		 {
			 //-- Walk all the clauses with GetWhereUsed
			 this.children.clear() ;
			 // children here is the local declared above, which shadows the field (reached as
			 // this.children). It receives the XNodes reached after the last segment; null means a
			 // where-used call returned null or threw.
			 children=executeSeqClauses(objectFather,ainfos,nbClause) ;
			 
			 if(children == null)
			 	return ;
			 
			 int anb = children.size() ;
			 whereUsed  a_node ;
			 for(int i=0 ; i < anb;i++)
			 {
			 	XNode node = (XNode)children.elementAt(i) ;
			 	int anode_length = node.Nodes.length ;
			 	a_node = new whereUsed(node.Nodes[anode_length-1].Name) ;
			 	a_node.setFaher(node);
			 	this.add(a_node) ;
			 	this.children.addElement(a_node) ;
			 }
		 }
		
	}
	
    public Vector getChildren()
	{
	  System.out.println("number of whereused is "+children.size() );
	   return children;
	}
	
	//execute whereused
    protected Vector executeSeqClauses( XNode faher, WhereUsedInfo[] clauses, int nbClauses) 
    {
    	// Runs the clauses breadth first: the frontier starts as the father, each clause is
    	// queried on every frontier node, and all hits form the next frontier. For father F and
    	// clauses A, B: A on F gives x, y; B on x gives p and on y gives q, r; the result is p, q,
    	// r. A null result or an exception returns null, and an empty hit list leaves every later
    	// stage with nothing to query, giving an empty vector.
    	XNode[] result = null;
        WhereUsedInfo[] aux = new WhereUsedInfo[1];
        Vector fahereVector = new Vector(1);
        Vector childrenVector = null;
        int i, j, k;
        fahereVector.addElement(faher);
                  

        try
        {
            for (i=0; i<nbClauses; i++)
            {
                j = fahereVector.size();
                childrenVector = new Vector(0);

                for (k=0; k<j; k++)
                {
                    aux[0] = clauses[i];
                    result = VDQ_GetWhereUsed.GetWhereUsed((XNode)fahereVector.elementAt(k), aux);
                    if (result != null)
					{ 
						for (XNode tmp : result)
						{
							childrenVector.addElement(tmp);
						}
					}
					else
						return null;
                }
                fahereVector = childrenVector;
            }
            return fahereVector;
        }
        catch(Exception e)
        {
            fahereVector = null;
            e.printStackTrace();
            return fahereVector;
        }
    }
    
  protected int getNumberClause()
  {
	// Counting starts at 1, so a clause with no dot, even an empty one, is one segment; index++
	// skips the found dot so the search advances.
	int index =0 ;
	int nb =1 ;
	while(index!=-1)
	{
	    
	    	
	   index = s_clause.indexOf(".",index) ;
	    
	   if(index!=-1)
	     {
	     	nb++ ;
	     	index++ ;
	     }
	   
	}
	
	System.out.println("getNumberClause="+nb) ;
	return nb ;
    
  }
	
	public String toString()
	{
	    return c_name ;
	}
    
     //set and get
      public String getRepClause()
     {
   return this.rep_clause ;
     }
     
	  public String getClause()
     {
   return this.s_clause ;
     }
     
	  
	  public void setString(String m)
	  {
	  	this.c_name=m ;
	  }
	  
	  public void setRepClause(String m)
	  {
	  	this.rep_clause=m ;
	  }
	  
	  public void setClause(String m)
	  {
	  	this.s_clause=m ;
	  }
	  
  /**
   * Splits clause at its first dot into a type and a name and asks the server for the actions
   * affecting the father's object. The query node carries the father's UUID and X_affectingactions
   * set to TRUE, wrapped in an XNode of type ENOVIA_AFLAction and sent as Param0 to
   * ECW_GetQueryList. The returned Param0 XNodes fill the vector. It stays empty on a failed
   * execute or an exception reaching the outer catch. clause must contain a dot, since the
   * substrings are cut before the try.
   */
  private Vector getActions(String clause)
     {
  	int index  = clause.indexOf(".",0) ;
  	String strtype=clause.substring(0,index) ;
  	strtype.trim() ;
  	String strname = clause.substring(index+1,clause.length()) ;
  	strname.trim() ;
  	Vector actions =  new Vector() ;
  	 //--  query node for the affecting actions
     Node tmp_node = AppliUtilities.createNode("",strtype,this.objectFather.getUUID(),strname) ;
     AppliUtilities.addAttribute(tmp_node,"X_affectingactions",VpmUtilities.convertStringToAny("TRUE")) ;
     Node[] nodes = new Node[1] ;
     nodes[0]=tmp_node ;
     XNode query=new XNode("","",nodes) ;
     query.Type="ENOVIA_AFLAction" ;
     XNode[] query1 = new XNode[1] ;
     query1[0]=query ;
	  
			try
			{
				// Let's get actions for the clause
			
				long stTime = System.currentTimeMillis();
			
				String context = "ECW_GetQueryList";
				int severity = 3;
				ENOVIAppCommand cmd = ENOVAppCommandFactory.createCommand(context);
		
				cmd.setXNodeSeqParameter("Param0", query1);
               
			  
				boolean infoPost = cmd.execute();
				
				//Get application return messages
				ENOVIMessage[] msg = new ENOVIMessage[0];
				msg =cmd.getMessages();

				// Results are read only when execute reports success; otherwise only an error line
				// is printed.
				if (infoPost)
				{	
					
		         try
				 {
		            int sStatus = cmd.getIntResult("result");
					query1 = cmd.getXNodeSeqResult("Param0");
				}
				catch(ENOVNoSuchDefinitionException e)
				{
			       System.out.println(e.getMessage());
					e.printStackTrace();
	    		}
				if(query1  !=null)
					{
					  XNode[]  currentSubtree =query1;
					  int lth = currentSubtree.length ;
					  System.out.println("Number of Actions found :" +lth );
					 for(int i=0 ; i < lth ; i++)
					      actions.addElement(currentSubtree[i]) ;
					}
				
				
			}else{
				 System.out.println("ECW_GetQueryList: error at server");
					}
			}

						
			catch(Exception e)
			{
				CommonSupport.sendNonAckMessage(1, "CORBA Exception in ClauseLink.getQueryList()");
			}
			finally
			{
				// The waiting cursor is hidden on every path, including after an exception.
				CommonSupport.hideWaitingCursor();
			}
			
			
	        	return actions ;
     }
     
    /**
     * Adds a placeholder whereUsed child named strname, built from a fresh XNode whose last node
     * gets that name, and returns it in a new one-element vector; none of the child fields record
     * it.
     */
    public Vector getdummyXnode(String strname)
    {
    	Vector children =new Vector() ;
    	whereUsed a_node =null ;
    	XNode node = AppliUtilities.createXNode("") ;
    	int anode_length = node.Nodes.length ;
    	node.Nodes[anode_length-1].Name=strname ;
    	a_node = new whereUsed(node.Nodes[anode_length-1].Name) ;
    	a_node.setFaher(node);
    	this.add(a_node) ;
    	children.addElement(a_node) ;
    	return children ;
    }
 
 /**
  * Runs one where-used stage from the father with the first clause only, restricted to the given
  * actions, and keeps the hits whose last node is named Obj. The hit's derived type decides the
  * role, keyed by its first node's name: ENOVIA_Input_Associated_Object gives "Input", and
  * ENOVIA_Output_Associated_Object gives "Output". A hit Act1 ... Obj of input type maps Act1 to
  * "Input". Returns null when the stage failed and an empty map when nothing matched.
  */
 private HashMap getAffectedObject(Vector Actions,String Obj,XNode fahere,WhereUsedInfo[] clauses)
 {
    Vector res = null ;
    HashMap vect = new HashMap() ;
 	XNode ans[]=new XNode[Actions.size()] ;
 	
 	for(int  i=0 ;i <Actions.size() ;i++)
 	{
 		ans[i]=(XNode)Actions.get(i) ;
 	}
 	  res=executeSeqClauses(fahere,clauses,1,ans) ;
       
 	   if(res==null)
 	     vect = null ;
           
 	 	if ( (res!=null) && (res.size()!=0) )
        {
	      int lenres =res.size() ;
	      for(int aj =0 ; aj < lenres; aj++)
 	      {
        	XNode anode = (XNode)res.get(aj) ;
        	int ainode_length = anode.Nodes.length ;
        	String name  = anode.Nodes[ainode_length-1].Name ;
        	if(name.equals(Obj))
        	{
        		String derivedType = anode.Nodes[ainode_length-1].DerivedType ;
        		if(derivedType.equals("ENOVIA_Output_Associated_Object"))
        		{
        			String actionName = anode.Nodes[0].Name ;
        			vect.put(actionName,"Output") ;
        		}
        		
        		if(derivedType.equals("ENOVIA_Input_Associated_Object"))
        		{
        			String actionName = anode.Nodes[0].Name ;
        			vect.put(actionName,"Input") ;
        		}
        	}
        }
      }      	
 	return vect ;
}
 
 /**
  * Same breadth-first expansion as the other executeSeqClauses, except that every GetWhereUsed
  * call also receives parentRels.
  */
 protected Vector executeSeqClauses(XNode faher, WhereUsedInfo[] clauses, int nbClauses,XNode[] parentRels) 
    {
    	XNode[] result = null;
        WhereUsedInfo[] aux = new WhereUsedInfo[1];
        Vector fahereVector = new Vector(1);
        Vector childrenVector = null;
        int i, j, k;
        fahereVector.addElement(faher);
                  

        try
        {
            for (i=0; i<nbClauses; i++)
            {
                j = fahereVector.size();
                childrenVector = new Vector(0);

                for (k=0; k<j; k++)
                {
                    aux[0] = clauses[i];
                    result = VDQ_GetWhereUsed.GetWhereUsed((XNode)fahereVector.elementAt(k), aux,parentRels);
                    if (result != null)
					{ 
						for (XNode tmp : result)
						{
							childrenVector.addElement(tmp);
						}
					}
					else
						return null;
                }
                fahereVector = childrenVector;
            }
            return fahereVector;
        }
        catch(Exception e)
        {
            fahereVector = null;
            e.printStackTrace();
            return fahereVector;
        }
    }
}
