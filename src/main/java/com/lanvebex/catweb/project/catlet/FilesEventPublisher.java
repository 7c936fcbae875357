package com.lanvebex.catweb.project.catlet;

import com.lanvebex.catweb.base.event.FilesEvent;

/**
* Interface that any class that fires a Files Event
* should implement.
*
* <b>Role:</b> This interface is usually used by any class which has to fire a Files
* Event for an Files Event Listener.
*/
public interface FilesEventPublisher
{

    /**
    * This method fires the Files Event passed in the listeners list. 
    *
    * @param filesEvent
    *   The Files Event to be fired.
    */
    public void fireFilesEvent(FilesEvent filesEvent);

}
