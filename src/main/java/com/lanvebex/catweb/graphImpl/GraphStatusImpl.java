/*
 * Mutable status code with a percentage flag; ordering uses the code alone.
 */
package com.lanvebex.catweb.graphImpl;

import com.lanvebex.catweb.graph.GraphStatus;
import com.lanvebex.catweb.graph.SortableIF;

public class GraphStatusImpl implements GraphStatus {
    int      status;
    boolean  percentageAccepted;
    
    
    public GraphStatusImpl(int _status){
        status = _status;
        percentageAccepted = true;
    }
    
    
    /**
     * Without a code the status is -5, and the flag starts true in both constructors.
     */
    public GraphStatusImpl(){
        status = -5;
        percentageAccepted = true;
    }
    
    
    public void setStatus( int s ) {
        status = s;
    }

    public void setPercentageAccepted( boolean b ) {
        percentageAccepted = b;
    }

    
    public int getStatus() {
        return status;
    }

    public boolean percentageAccepted() {
        return percentageAccepted;
    }
    
    /**
     * The argument must be a GraphStatus, or the cast throws ClassCastException. Example: code 3
     * against 5 gives -1, 5 against 3 gives 1, and equal codes give 0; the flag is never compared.
     */
    public int compareTo( SortableIF it ) {
        int value = 0;
        if( status > ((GraphStatus)it).getStatus() )
            value = 1;
        else if( status < ((GraphStatus)it).getStatus() )
            value = -1;
        return value;
    }
}
