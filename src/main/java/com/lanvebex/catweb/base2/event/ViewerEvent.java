/*
 * Event raised by a Viewer, carrying an action id, a modifier and an optional argument object. The
 * id constants name the four actions that match the ViewerListener callbacks, and the modifier
 * constants are stored as given with no checks.
 */
package com.lanvebex.catweb.base2.event;

import com.lanvebex.catweb.base2.catlet.view.Viewer;

import java.util.EventObject;

public class ViewerEvent extends EventObject {

    /**
     * Values for id; the constructor accepts any int without checking it against these.
     */
    public final static int VIEWER_SELECT = 1;
    public final static int VIEWER_EDIT = 2;
    public final static int VIEWER_CREATED = 3;
    public final static int VIEWER_DESTROYED = 4;
    
    /**
     * Values for modifier; MODIFY_REPLACE is zero and is the default used by the short
     * constructor.
     */
    public final static int MODIFY_REPLACE = 0;
    public final static int MODIFY_ADD = 1;
    public final static int MODIFY_TOGGLE = 2;

    protected Object argument;
    protected int    id;
    protected int    modifier;
    
    
    public ViewerEvent(Viewer viewer, int id, int modifier, Object argument) {
        super(viewer);
        
        this.argument = argument;
        this.id = id;
        this.modifier = modifier;
    }

    /**
     * Uses MODIFY_REPLACE and a null argument.
     */
    public ViewerEvent(Viewer viewer, int id) {
        this(viewer, id, MODIFY_REPLACE, null);
    }

	public Viewer getViewer() {
		return (Viewer)getSource();
	}

	public int getId() {
		return id;
	}
	
    
    public Object getArgument() {
        return argument;
    }

	public int getModifier() {
		return modifier;
	}

}
