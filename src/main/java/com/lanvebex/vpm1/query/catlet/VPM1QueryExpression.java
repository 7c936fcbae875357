/*
 * Turns a postfix stream of query lines and operators into a tree of binary expressions and
 * renders it back to text. The stream constructor pushes operand lines and folds each operator
 * with the two most recent entries into a nested expression; the resulting top-level object keeps
 * only its stack, while nested nodes keep members A and B, an operator and their positions in the
 * stream. getExpression walks this tree into two parallel vectors of text pieces and stream
 * positions, listed last piece first, which toString reverses and joins. removeElement uses the
 * same positions to collect the stream entries that go with a removed one.
 */
package com.lanvebex.vpm1.query.catlet;

import com.lanvebex.catweb.base.util.Trace;
import com.lanvebex.catweb.cdmaBOM.utils.vpmUnitServices;

import java.util.Hashtable;
import java.util.Vector;

public class VPM1QueryExpression {
	private Trace vpmTrace = Trace.getInstance ("VPM1QueryCATlet");
    private Object          _memberA = null;
    private Object          _memberB = null;
    private VPM1QueryStreamOp _op = null;
    /**
     * Positions in the source stream of A, B and the operator; -1 means the position is unknown,
     * as with the first constructor, or that the member is itself a folded expression.
     */
    private int _indexA = -1;
    private int _indexB = -1;
    private int _indexOp = -1;
    /**
     * Filled only by the stream constructor, with the top of the stack at position 0 and
     * _stackIndex holding the matching stream position, or -1 for a folded expression; when it is
     * non-empty, getExpression and removeElement use it instead of the members.
     */
    private Vector _stack = new Vector();
    private Vector _stackIndex = new Vector();
    private VPM1QueryStream _stream = null;
    
    /**
     * Keys of the Hashtable returned by getExpression: EXPRESSION maps to the text pieces and
     * INDEX to their stream positions, two vectors of the same length.
     */
    static public String EXPRESSION = new String("Expression-VPM1QueryExpression");
    static public String INDEX      = new String("Index-VPM1QueryExpression");
    
    public VPM1QueryExpression (Object memberA, Object memberB, VPM1QueryStreamOp op) 
    {
    	vpmTrace.println("VPM1QueryExpression::VPM1QueryExpression 1");
    	_memberA = memberA;
    	_memberB = memberB;
    	_op      = op;
    	_indexA  = -1;
    	_indexB  = -1;
    	_indexOp = -1;
    }
    
    public VPM1QueryExpression (Object memberA, int indexA, Object memberB, int indexB, VPM1QueryStreamOp op, int indexOp) 
    {
    	vpmTrace.println("VPM1QueryExpression::VPM1QueryExpression 2");
    	_memberA = memberA;
    	_memberB = memberB;
    	_op      = op;
    	_indexA  = indexA;
    	_indexB  = indexB;
    	_indexOp = indexOp;
    	
    }
    
    /**
     * Leaves _memberA, _memberB and _op null, so this object serves only as a holder for the final
     * stack.
     */
    public VPM1QueryExpression (VPM1QueryStream stream) 
    {
    	vpmTrace.println("VPM1QueryExpression::VPM1QueryExpression 3");
    	 _stack.removeAllElements();
    	 _stackIndex.removeAllElements();
    	 int nbElement = stream.getNbElement();
    	 for (int i=0;i<nbElement;i++)
    		 {
    		 	VPM1QueryLine item = stream.getLine(i);
    		 	// An operator that finds fewer than two entries on the stack is dropped with no
    		 	// effect.
    		 	if (item.isOp())
    		 	{
    		 		if (_stack.size() >= 2)
    		 		{
    		 			// b is the most recent entry and a the one below it, so iA holds b's
    		 			// position and iB holds a's; passing iB with a and iA with b keeps each
    		 			// member with its own position. For the stream L0, L1, op at 2 this gives
    		 			// A=L0 at 0, B=L1 at 1 and the operator at 2.
    		 			Object b = _stack.elementAt(0);
    		 			_stack.removeElementAt(0);
    		 			Object a = _stack.elementAt(0);
		 				_stack.removeElementAt(0); 
		 				Integer iA = (Integer) _stackIndex.elementAt(0);
		 				_stackIndex.removeElementAt(0);
		 				Integer iB = (Integer) _stackIndex.elementAt(0);
		 				_stackIndex.removeElementAt(0);
    		 			VPM1QueryExpression expr = new VPM1QueryExpression(a,iB.intValue(),b,iA.intValue(),item.getOp(),i);
		 				_stack.insertElementAt((Object)expr,0);
		 				// A folded expression has no single stream position, hence -1.
		 				_stackIndex.insertElementAt((Object) new Integer(-1),0);
						
    		 		}
    		 	}
    		 	else
    		 	{
    		 		_stackIndex.insertElementAt((Object) new Integer(i),0);
    		 		_stack.insertElementAt((Object)item,0);
    		 	}
    		 	
    		 }
    	 
    	    	
    }
    
    
    public void setOp (VPM1QueryStreamOp op)
    {
    	vpmTrace.println("VPM1QueryExpression::setOp");
    	_op = op;
    }
    
    public void setA (Object a)
    {
    	vpmTrace.println("VPM1QueryExpression::setA");
    	_memberA = a;
    }
    
    public void setB (Object b)
    {
    	vpmTrace.println("VPM1QueryExpression::setB");
    	_memberB = b;
    }
    
    /**
     * Rebuilds a unit line with both operands converted from the unit's storage to the attribute's
     * query unit and followed by the unit symbol, then renders it in simple or full form. Returns
     * null when b is not a VPM1QueryLine, has no attribute or is not flagged as a unit.
     */
    private String buildUnitExpr(Object b, boolean simple)
    {
		
		vpmTrace.println("VPM1QueryExpression::buildUnitExpr");
		
		
		 String returnExpr = null;
         if (b instanceof VPM1QueryLine)
         {
        	 
        	 VPM1QueryAttribute attr = ((VPM1QueryLine) b).getVPM1QueryAttribute();
        	 if (attr == null)
        	 		return returnExpr;
        	 
        	 if (((VPM1QueryLine) b).isUnit())
        	 {
        		 String unitName = attr._UnitName;
        		 String unitQuery= attr._UnitQuery;
        		 String Op1      = ((VPM1QueryLine) b).getOperand1();
        		 String Op2      = ((VPM1QueryLine) b).getOperand2();
        		 
        		 String storage = vpmUnitServices.getUnitStorage(unitName);
        		 String[] queryvalues = {Op1,Op2};
        		 // Reads entries 0 and 1 below, so convertValues must return at least two values,
        		 // one per operand.
        		 String[] Names = vpmUnitServices.convertValues(unitName, queryvalues, storage, unitQuery);
        		 
        		 String units = vpmUnitServices.getSymbol(unitName,unitQuery);
        		 String txtvalue = Names[0];
        		 String txtvalue2 = Names[1];
        		 // ISNULL and ISNOTNULL keep the converted values bare; for other operators a
        		 // non-empty value "5" with symbol s becomes "5 s", and empty values stay empty.
        		 if ((((VPM1QueryLine) b).getOperator()).compareTo(VPM1QueryAttribute.ISNULL) !=0 && (((VPM1QueryLine) b).getOperator()).compareTo(VPM1QueryAttribute.ISNOTNULL)!=0){
    				if(Names[0].length()!=0)
    				{
    	            	txtvalue = new StringBuffer().append(txtvalue).append(" ").append(units).toString();
    				}
    				if(Names[1].length()!=0)
    				{
    					txtvalue2 = new StringBuffer().append(txtvalue2).append(" ").append(units).toString();
					}
    			}
        		 
        		 // A new line is built so the original keeps its unconverted operands.
        		 VPM1QueryLine item = new VPM1QueryLine(((VPM1QueryLine) b).getTable(),((VPM1QueryLine) b).getAttribute(),((VPM1QueryLine) b).getOperator(),txtvalue,txtvalue2);
        		 
        		 item.setVPM1QueryAttribute(attr);
        		 
        		 if (simple == true)
        		 {
        			 returnExpr= item.getSimpleExpression();
        		 }
        		 else
        			 returnExpr= item.getExpression();
        		 vpmTrace.println(" this is the expression: "+returnExpr);
        	 }
         }
         
         return returnExpr;
	}

	
    /**
     * Pieces are added in reverse reading order. On the top-level holder, each stack entry, most
     * recent first, adds its pieces; on a node, B comes first with a closing parenthesis, then the
     * operator, then A with an opening one, so the joined text reads "(" A op B ")".
     */
    public Hashtable getExpression (boolean simple)
    {
    	vpmTrace.println("VPM1QueryExpression::getExpression (simple) "+simple);
    	Hashtable hash = new Hashtable();
    	Vector expr = new Vector();
    	Vector indx = new Vector();
    	
    	int nbElements = _stack.size();
    	
    	if (nbElements > 0)
    	{
    		Object b= null;
    		for (int i=0;i < nbElements;i++)
    		{
    			String buffer = null;
    			// The empty piece at position -1 separates stack entries and adds nothing to the
    			// joined text.
    			if (i > 0)
    			{
    				expr.addElement(new String());
    				indx.addElement(new Integer(-1));
    				
    			}
    			b = _stack.elementAt(i);
    	    	 Integer indexb = (Integer) _stackIndex.elementAt(i);
    	          if (b instanceof VPM1QueryLine)
    	          {
    	        	  VPM1QueryAttribute attr = null;
    	        	 
    	        	  if (((VPM1QueryLine) b).isUnit())
    	        	  {
    	        		 buffer= buildUnitExpr(b,simple);
    	        	  }
	    	          else if (simple)
	    	        	  buffer = ((VPM1QueryLine) b).getSimpleExpression();
					   else 
					      buffer = ((VPM1QueryLine) b).getExpression();

	      			
	      			expr.addElement(buffer);
	      			indx.addElement(indexb);
    	          }
    	          if (b instanceof VPM1QueryExpression)
    	          {
    	         	 // The simple flag is not passed on here; nested nodes go through the
    	         	 // no-argument form, which uses false.
    	         	 Hashtable table = ((VPM1QueryExpression) b).getExpression();
    	         	 Vector subBuffer = (Vector)table.get(EXPRESSION);
    	     		 Vector indexbuffer = (Vector)table.get(INDEX);
    	    		 
    	    		 for (int k=0;k<subBuffer.size();k++)
    	    		 {
    	    			 expr.addElement((String)subBuffer.elementAt(k));
    	         		indx.addElement((Integer)indexbuffer.elementAt(k));
    	    		    
    	    		 } 
    	          }
    		}
    	}
    	else
    	{
	    	if ((_memberB != null) && (_memberB instanceof VPM1QueryLine))
	        {
	    	     String buffer = null;
		         VPM1QueryAttribute attr = null;
		         
		        	  
			      	  if (((VPM1QueryLine) _memberB).isUnit())
			      	  {
			      		 buffer= buildUnitExpr(_memberB,false);
			      	  }
			      	  else
			      		  buffer = ((VPM1QueryLine) _memberB).getExpression();
			      	  if (_op != null)
			      	  {
			      		  buffer = new StringBuffer().append(buffer).append(")").toString();
			      	  }
		
				expr.addElement(buffer);
				indx.addElement(new Integer(_indexB));
	        }
	    	
	        else if (_memberB instanceof VPM1QueryExpression)
	        {
	            String buff = new String();
	        	 Hashtable table = ((VPM1QueryExpression) _memberB).getExpression();
	    		 Vector buffer = (Vector)table.get(EXPRESSION);
	    		 Vector indexbuffer = (Vector)table.get(INDEX);
	    		 
	    		 for (int k=0;k<buffer.size();k++)
	    		 {
	    			 buff = (String)buffer.elementAt(k);
	    			 // Piece 0 is read last after reversal, so the closing parenthesis ends B's
	    			 // text.
	    			 if (k==0)
	    			 {
	    				if (_op != null)
	    	      		{
	    					buff = new StringBuffer().append(buff).append(")").toString();
	    	      		}
	    			 }	 
	    			 expr.addElement(buff);
	    		     indx.addElement((Integer)indexbuffer.elementAt(k));
	    		 }        	 
	        }
	    	
	        // Without an operator, a non-null B is followed by an empty piece at position -1.
	        if (_op == null) 
			{
				if (_memberB != null)
				{
					expr.addElement(new String());
					indx.addElement(new Integer(-1));
				}
			}
			
			if (_op != null)
			{
				expr.addElement(_op.getValue());
				indx.addElement(new Integer(_indexOp));
				
			}
	
	        
	        if (_memberA instanceof VPM1QueryLine)
	        {
	        	String buffer = null;
		         VPM1QueryAttribute attr = null;
	        	  
		        	  if (((VPM1QueryLine) _memberA).isUnit())
		        		  buffer= buildUnitExpr(_memberA,false);
			      	  else
						 buffer = ((VPM1QueryLine) _memberA).getExpression();
					
	        	
	      		if (_op != null)
	      		{
	      			buffer = new StringBuffer().append("(").append(buffer).toString();
	      		}
	    		expr.addElement(buffer);
	    		indx.addElement(new Integer(_indexA));
	        }
	        
	        else if (_memberA instanceof VPM1QueryExpression)
	        {
	        	 Hashtable table = ((VPM1QueryExpression) _memberA).getExpression();
	    		 Vector buffer = (Vector)table.get(EXPRESSION);
	    		 Vector indexbuffer = (Vector)table.get(INDEX);
	    		 String buff = new String();
	    		 
	    		 for (int k=0;k<buffer.size();k++)
	    		 {
	    			 buff = (String)buffer.elementAt(k);
	    			 // The last piece of A is read first after reversal, so the opening
	    			 // parenthesis starts the whole expression.
	    			 if (k==(buffer.size()-1))
	    			 {
	    				 
	    				if (_op != null)
		      			{
	    					buff = new StringBuffer().append("(").append(buff).toString();
		      			}
	    			 }
	    			 expr.addElement(buff);
	    			 indx.addElement(((Integer)indexbuffer.elementAt(k)));
	    		 }        			
	        } 
    	}
        
        hash.put(EXPRESSION,expr);
        hash.put(INDEX,indx);
        return hash;
    }
    
    public Hashtable getExpression ()
    {
    	vpmTrace.println("VPM1QueryExpression::getExpression");
		return getExpression(false);
    }
    
    /**
     * Adds to stack the stream positions that must go with the entry at index, or with the whole
     * node when index is -1. On the holder it stops at the first line with that position or the
     * first nested node that adds anything, so stack is expected empty on entry. On a node,
     * removing A or B also takes the operator, and removing the operator also takes all of B.
     */
    public void removeElement(int index, Vector stack)
    {
    	vpmTrace.println("VPM1QueryExpression::removeElement");
    	
    	if (stack == null)
    		return;
    	
    	int nbElements = _stack.size();
    	if (nbElements > 0)
    	{
    		Object b= null;
    		for (int i=0;i<nbElements;i++)
    		{
    			b = _stack.elementAt(i);
    	    	 int indexb = (Integer) _stackIndex.elementAt(i);
    	    	 if ((b instanceof VPM1QueryLine) && (index == indexb))
    	    	 {
    	    		 	stack.addElement(new Integer(index));
    	    		 	return;
    	    	 }
    	    	 if (b instanceof VPM1QueryExpression)
    	    	 {
    	    		 ((VPM1QueryExpression)b).removeElement(index,stack);
    	    		 if (stack.size()>0)
    	    	 	 {
    	    		 	return;
    	    	 	 }
    	    	 }
    		}
    	}
    	else if (index == -1)
		{
			// Collects every position in this node: A, the operator if known, then B, recursing
			// into nested members.
			if (_memberA instanceof VPM1QueryLine)
				stack.addElement(new Integer(_indexA));
			if (_memberA instanceof VPM1QueryExpression)
				((VPM1QueryExpression) _memberA).removeElement(-1,stack);
			
			if (_op != null)
			{
				if (_indexOp >=0)
					stack.addElement(new Integer(_indexOp));
			}
			if (_memberB instanceof VPM1QueryLine)
				stack.addElement(new Integer(_indexB));
			if (_memberB instanceof VPM1QueryExpression)
				((VPM1QueryExpression) _memberB).removeElement(-1,stack);
		}
    	else
    	{
    		int i=0;
    		// Example: with A=L0 at 0, B=L1 at 1 and the operator at 2, index 0 adds 0 and 2,
    		// leaving L1; index 2 adds 2 and then 1.
    		if (_indexA == index)
    		{
    			stack.addElement(new Integer(_indexA));
    			if (_op != null)
    			{
    				if (_indexOp >=0)
    					stack.addElement(new Integer(_indexOp));
    			}
    			return;
    		}
    		if (_indexB == index)
    		{
    			stack.addElement(new Integer(_indexB));
    			if (_op != null)
    			{
    				if (_indexOp >=0)
    					stack.addElement(new Integer(_indexOp));
    			}
    			return;
    		}
    		if (_indexOp == index)
    		{
    			stack.addElement(new Integer(_indexOp));
    			if (_memberB != null)
    			{
	    			if (_memberB instanceof VPM1QueryLine)
	    			{	
	    				if (_indexB >= 0)
	    					stack.addElement(new Integer(_indexB));
	    				
	    				return;
	    			}
	    			if (_memberB instanceof VPM1QueryExpression)
	    			{	
	    				((VPM1QueryExpression)_memberB).removeElement(-1,stack);
	    				return;
	    			}
    			}
    		}
    		// With no direct match, both nested members are searched, and either may add
    		// positions.
    		if (_memberA instanceof VPM1QueryExpression)
	    	{	
	    		((VPM1QueryExpression)_memberA).removeElement(index,stack);
	    		
	    	}
    		if (_memberB instanceof VPM1QueryExpression)
	    	{	
	    		((VPM1QueryExpression)_memberB).removeElement(index,stack);
	    		
	    	}
    		
    	}
    	
    }
    
    /**
     * Joins the getExpression(simple) pieces, so pieces ["B)", op, "(A"] give "(A" followed by the
     * operator value and "B)".
     */
    public String toString(boolean simple)
    {
        // Joins the pieces in reverse of the order returned by getExpression, with no separators added.
        String str = new String();
    	Hashtable hash = getExpression(simple);
  		Vector buffer = (Vector) hash.get(VPM1QueryExpression.EXPRESSION);
  		int nbLine = buffer.size();
		vpmTrace.println("nbLines = "+nbLine);
  		for (int k=nbLine-1;k>=0;k--)
  		{
  			String line = ((String)buffer.elementAt(k));
  			str = new StringBuffer().append(str).append(line).toString();
  			 
  		}
   		return str;

    }
    
}
