/*
 * Gives graph nodes screen coordinates, taken from two queues of slots: a right column at x 455
 * and a left column at x 135. Each column holds 25 slots, at y 40 to 1720 in steps of 70.
 * setPosition picks the queue from the node's link type, skips slots already recorded in
 * allocatedPosns, and records the slot it uses; deallocatePos frees a slot again. When a queue is
 * down to one slot, checkQueue adds another column 140 pixels further out. initPositionQ restarts
 * both queues around a new x but keeps the allocations.
 */
package com.lanvebex.enovia.WorkItems.catlet.util;

import com.lanvebex.catweb.base.util.Trace;
import com.lanvebex.enovia.WorkItems.catlet.WIGraphNode;

import java.util.Hashtable;

public class GraphUtilities
{
    /**
     * Free slots on the right side; checkQueue adds new columns ever further right.
     */
    private Queue rtPosQ = new Queue();
    private Queue ltPosQ = new Queue();
    /**
     * Occupied slots, keyed by "x,y" strings such as "455,110"; shared by both queues, so neither
     * hands out a slot already in use.
     */
    private Hashtable allocatedPosns = new Hashtable();

    private static Trace WIUtilTrace = Trace.getInstance("ActionUtilTrace");

    public GraphUtilities()
    {
        initQueue();
    }

    private void initQueue()
    {
        Position rtPos;
        Position ltPos;
        // y runs 40, 110, ..., 1720, which gives 25 slots per column.
        int y = 40;
        while (y <= 1720)
        {
            rtPos = new Position(455,y);
            rtPosQ.enqueue(rtPos);

           ltPos = new Position(135,y);
           ltPosQ.enqueue(ltPos);
           y += 70;
        }
    }

    /**
     * A substring test, so any type name that contains the marker matches; a null lnkType throws
     * NullPointerException.
     */
    public  boolean isAFLOriented( String lnkType )
    {
        if( lnkType.indexOf( "ENOVIA_AFLOrientedLink" ) != -1 )
            return true;
        else
            return false;
    }

    public  boolean isAFLParent( String lnkType )
    {
        if( lnkType.indexOf( "ENOVIA_AFLParent" ) != -1 )
            return true;
        else
            return false;
    }

    public  boolean isAFLSymetric( String lnkType )
    {
        if( lnkType.indexOf( "ENOVIA_AFLSymetricLink" ) != -1 )
            return true;
        else
            return false;
    }

    public  boolean isAFLPeer( String lnkType )
    {
        if( lnkType.indexOf( "ENOVIA_AFLPeer" ) != -1 )
            return true;
        else
            return false;
    }


    public  boolean isAFLCancel( String lnkType )
    {
        if( lnkType.indexOf( "ENOVIA_AFLCancelLink" ) != -1 )
            return true;
        else
            return false;
    }

    public  boolean isAFLSupersede( String lnkType )
    {
        if( lnkType.indexOf( "ENOVIA_AFLSupersedeLink" ) != -1 )
            return true;
        else
            return false;
    }

    public void setPosition( WIGraphNode n )
    {
        Position pos;
        int x;
        int y;

        // A node whose ID equals its child value, ignoring case, goes to the right column.
        if( n.getID().equalsIgnoreCase( n.getChild() ) )
        {
            do
            {
                // checkQueue runs before each dequeue, so the queue is topped up before it can run
                // dry.
                checkQueue();
                pos = (Position)rtPosQ.dequeue();
                x = pos.getX();
                y = pos.getY();
            }while( allocatedPosns.containsKey( Integer.toString( x )+ "," + Integer.toString( y ) ) );
            n.setX( x );
            n.setY( y );
            allocatedPosns.put( Integer.toString( x )+ "," + Integer.toString( y ),pos );
        }
        else if( isAFLParent( n.getLinkType() ) ||
                 isAFLOriented( n.getLinkType() ) ||
                n.getLinkType().equals( "ENOVIA_DELIVERABLE_LINK" ) )
        {
            do
            {
                checkQueue();
                pos = (Position)ltPosQ.dequeue();
                x = pos.getX();
                y = pos.getY();
            }while( allocatedPosns.containsKey( Integer.toString( x )+ "," + Integer.toString( y ) ) );
            n.setX( x );
            n.setY( y );
            allocatedPosns.put( Integer.toString( x )+ "," + Integer.toString( y ),pos );
        }
        else
        {
            do
            {
                checkQueue();
                pos = (Position)rtPosQ.dequeue();
                x = pos.getX();
                y = pos.getY();
            }while( allocatedPosns.containsKey( Integer.toString( x )+ "," + Integer.toString( y ) ) );
            n.setX( x );
            n.setY( y );
            allocatedPosns.put( Integer.toString( x )+ "," + Integer.toString( y ),pos );
        }
    }

    /**
     * Refills a queue with a new column of positions when it is down to its last entry
     */
    private void checkQueue()
    {
        int x;
        int y;

        // Testing for size 1 keeps one slot to read x from: a last slot at x 455 yields a new
        // column at 595.
        if( rtPosQ.size() == 1 )
        {
            Position p = (Position)rtPosQ.elementAt( 0 );
            x = p.getX();
            x += 140;
            y = 40;
            Position pos;
            while( y <= 1720 )
            {
                pos = new Position( x,y );
                rtPosQ.enqueue( pos );
                y += 70;
            }
        }
        // The left side grows the other way: a last slot at x 135 yields a new column at -5.
        if( ltPosQ.size() == 1 )
        {
            Position p = (Position)ltPosQ.elementAt( 0 );
            x = p.getX();
            x -= 140;
            y = 40;
            Position pos;
            while( y <= 1720 )
            {
                pos = new Position( x,y );
                ltPosQ.enqueue( pos );
                y += 70;
            }
        }
    }

    public void initPositionQ(int initialRef, int width)
    {
      // Restarts at initialRef plus and minus 140: for example, 300 gives columns at 440 and 160,
      // and slots allocated earlier are still skipped.
      rtPosQ.flushqueue();
      ltPosQ.flushqueue();

      Position rtPos;
      Position ltPos;
      int x;
      int y = 40;
      x = initialRef;

      while (y <= 1720)
      {
          rtPos = new Position(x + 140,y);
          rtPosQ.enqueue(rtPos);

          ltPos = new Position(x - 140,y);
          ltPosQ.enqueue(ltPos);
          y += 70;
      }
    }


    public void deallocatePos( int x, int y )
    {
        // Needs the exact coordinates that setPosition assigned, because the key is the same "x,y"
        // string.
        allocatedPosns.remove( Integer.toString( x )+ "," + Integer.toString( y ) );
    }
}
