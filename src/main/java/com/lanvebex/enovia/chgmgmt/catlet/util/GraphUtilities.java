/*
 * Hands out screen positions for ECO graph nodes from two FIFO columns of slots, one right and one
 * left of a start point, each with y from 40 to 1720 in steps of 70 (25 slots). setPosition picks
 * a column from the node's relation and skips slots already recorded. checkQueue adds a further
 * column outward before a queue can run empty. After cleanup the queues are null, so cleanup must
 * be the last call.
 */
package com.lanvebex.enovia.chgmgmt.catlet.util;

import com.lanvebex.catweb.base.util.Trace;
import com.lanvebex.enovia.chgmgmt.catlet.ECOGraphNode;

import java.util.Hashtable;

/**
 *  <p> Title: GraphUtilities   </p>
 *  
 */

public class GraphUtilities   
{   	 
  	private Queue rtPosQ = new Queue(); 
  	private Queue ltPosQ = new Queue(); 

  	
	/**
	 * Keys are "x,y" strings such as "455,40", and each maps to the Position that was handed out.
	 */
	private Hashtable allocatedPosns = new Hashtable();   

	private static Trace ECOUtilTrace = Trace.getInstance("ECOUtilTrace");


	public  GraphUtilities()   
  	{  		
		initQueue();		 
  	}
  	
  	/**
  	 * The first right column sits at x 455 (260 + 195), and the first left one at x 135 (260 -
  	 * 125).
  	 */
  	private void initQueue() 
  	{   
  		int startXText   = 260;
  		int startYText   = 40;  
  		int successorX   = startXText + 195;  
  		int successorY   = startYText;    
	 	 
  		while(successorY <= 1720) 
  		{
    		rtPosQ.enqueue(new Position(successorX, successorY));
    		ltPosQ.enqueue(new Position((startXText - 125) , successorY));
  			successorY += 70;
  		}
   	}
	
  	public boolean isCoReq(String id)
  	{
		if (id.indexOf("V506ec_corequ") != -1)	
			return true;
		else
			return false;
  	}
  	
  
  	public boolean isPreReq(String id)
  	{
		if (id.indexOf("V506ec_prerequ") != -1)	
			return true;
		else
			return false;
  	}
  
  	public boolean isHierarch(String id)
  	{
		if (id.indexOf("V506eco_link") != -1)	
			return true;
		else
			return false;
  	}  	

  	public void setPosition(ECOGraphNode node)  
  	{ 
  		Position pos;
		int xPos;
		int yPos;
  		// Only the text before the last "|" is compared, after trimming, so "ABC | 2" becomes
  		// "ABC". An id without "|" is used whole.
  		int index  = node.getID().lastIndexOf("|");
  		
  		String tempId = node.getID();
  		if(index != -1)
  			tempId = tempId.substring(0,index).trim();
  		 
 		// A node whose id matches its child, ignoring case, goes right. Otherwise, prerequisite
 		// and hierarchy links go left and all other link types go right.
 		if (tempId.equalsIgnoreCase(node.getChild()))
  		{
  			// Slots that are already allocated are dequeued and dropped, not put back.
  			do
		  	{
		  		checkQueue();
				pos = (Position)rtPosQ.dequeue(); 
		  		xPos = pos.getX();
		  		yPos = pos.getY();
		  	}
    		while(allocatedPosns.containsKey(Integer.toString(xPos)+","+Integer.toString(yPos)));				
			node.setX(xPos);
			node.setY(yPos);
  			allocatedPosns.put(Integer.toString(xPos)+","+Integer.toString(yPos), pos); 	
  		}
        else
	  	{	
 			if ((isPreReq(node.getLinkType()))||(isHierarch(node.getLinkType())))
  			{
	  			do
			  	{
			  		checkQueue();
   	        		pos = (Position)ltPosQ.dequeue();
	  				xPos = pos.getX();
	  				yPos = pos.getY();
			  	}
    			while(allocatedPosns.containsKey(Integer.toString(xPos)+","+Integer.toString(yPos)));				
  				
  				node.setX(xPos);
  				node.setY(yPos);
  				allocatedPosns.put(Integer.toString(xPos)+","+Integer.toString(yPos), pos);
  			}	
	 
			else
		 	{
	  			do
			  	{ 
			  		checkQueue();
	   	    		pos = (Position)rtPosQ.dequeue();
					xPos = pos.getX();
					yPos = pos.getY();
			  	}
    			while(allocatedPosns.containsKey(Integer.toString(xPos)+","+Integer.toString(yPos)));				
					
		  		node.setX(xPos);
  				node.setY(yPos);
  				allocatedPosns.put(Integer.toString(xPos)+","+Integer.toString(yPos), pos);
  			}
  		}
  	}
 
 
 	/**
 	 * Runs before each dequeue. The one slot left is the last of its column, so a right column at
 	 * x 455 gets a new one at 595, and a left column at 135 gets one at -5.
 	 */
 	private void checkQueue() 
 	{
 		int posX, posY;
  		int startYLinkText = 40;
  		
  		if (rtPosQ.size() == 1)  
  		{
  			posX = ((Position) rtPosQ.elementAt(0)).getX(); 
  			posX += 140; 
  			posY = startYLinkText;
  			while(posY <= 1720)   
  			{
 	   			Position fillInItem = new Position(posX, posY);							 
    			rtPosQ.enqueue(fillInItem);
   				posY += 70;
    		} 
  		} 

  		if (ltPosQ.size() == 1)    
  		{
  			posX = ((Position) ltPosQ.elementAt(0)).getX(); 
  			posX -= 140; 
  	   		posY = startYLinkText;
   
  			while(posY <= 1720)   
  			{
 	   			Position fillInItem = new Position(posX, posY);							 
    			ltPosQ.enqueue(fillInItem);
   				posY += 70;
    		} 
  		}
  	}
	 
  	/**
  	 * allocatedPosns is kept, so slots taken before are still skipped; posX 300 gives columns at
  	 * 440 and 160.
  	 */
  	public void initPositionQ(int posX, int posY) 
  	{   
  		rtPosQ.flushqueue(); 
  		ltPosQ.flushqueue();  
  		int startYText   = 40; 
  		int successorX   = posX + 140;    
  		int successorY   = startYText;    
	  	int linkX        = posX - 140;    
	  	int linkY        = startYText;     
		while(successorY <= 1720) 
  		{
    		rtPosQ.enqueue(new Position(successorX, successorY));
    		ltPosQ.enqueue(new Position(linkX, linkY));  
  			successorY += 70;
			linkY += 70;
  		}
   	} 
  		
  	
  	/**
  	 * The slot is handed out again only if a queue holds it again, as after initPositionQ.
  	 */
  	public void deallocatePos(int x, int y) 
  	{
  		allocatedPosns.remove(Integer.toString(x)+","+Integer.toString(y));  		
  	}

  	public void cleanup() 
 	{  	
	 	rtPosQ.dequeue();  
    	ltPosQ.dequeue();
    	rtPosQ = null;
		ltPosQ = null;
	 }
  		     
}	// End GraphUtilities
