package com.lanvebex.enovia.document.jni.event;

/**
 * ODMAEventListener
 */

public interface ODMAEventListener
            extends java.util.EventListener
{

//*******************************************************************************************
// Invoked when an ODMA action is performed.
// event ODMAEvent Object containing the event information
//*******************************************************************************************

            public void ODMAActionPerformed(ODMAEvent event);

}
