/*
 * A single callback: the player gets a whole batch of recorded actions as one array per call.
 */
package com.lanvebex.catweb.databackend.resourcemanager;

import com.lanvebex.catweb.databackend.dataType.RecordableAction;

/**
 * A player registered in the DataDriverActionRecorder: it replays the recorded actions the
 * recorder forwards to it.
 */
public interface ActionPlayerIF {
	public void doTask(RecordableAction[] actions);
}
