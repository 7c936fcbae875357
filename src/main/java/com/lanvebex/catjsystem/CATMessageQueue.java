/*
 * Hands objects from sending threads to waiting threads in first-in, first-out order. Both sending
 * and waiting use the queue's own monitor.
 */
package com.lanvebex.catjsystem;

import java.util.Vector;

/**
 * A queue of messages between threads: one thread sends, another waits for the next message.
 */
public class CATMessageQueue
{
	private final String _name;
	private final Vector _messages = new Vector();

	private CATMessageQueue(String iName)
	{
		_name = iName;
	}

	/** Creates an empty queue; the name only tells queues apart in traces. */
	public static CATMessageQueue newQueue(String iName)
	{
		return new CATMessageQueue(iName);
	}

	/** Appends a message and wakes a thread waiting on the queue. */
	public synchronized void sendMessage(Object iMessage)
	{
		_messages.addElement(iMessage);
		// notifyAll wakes every waiter, and each one rechecks the loop, so only one of them takes
		// each message.
		notifyAll();
	}

	/**
	 * Takes the oldest message, waiting for one at most the given time.
	 * @param iTimeout the longest wait in milliseconds; 0 or less waits without end.
	 * @return the message, or null when none came in time or the thread was interrupted.
	 */
	public synchronized Object waitMessage(long iTimeout)
	{
		long end = System.currentTimeMillis() + iTimeout;
		while (_messages.isEmpty())
		{
			// With a 500 ms timeout and a wake-up after 300 ms with no message, left is 200 and
			// the wait resumes. Without a timeout left stays 0, which wait takes as no limit.
			long left = (iTimeout > 0) ? end - System.currentTimeMillis() : 0;
			if (iTimeout > 0 && left <= 0)
				return null;
			try
			{
				wait(left);
			}
			catch (InterruptedException e)
			{
				// The interrupt flag is set again so callers can still see it.
				Thread.currentThread().interrupt();
				return null;
			}
		}
		// The loop ensures the vector is not empty here.
		return _messages.remove(0);
	}

	public String toString()
	{
		return "CATMessageQueue[" + _name + ", " + _messages.size() + " messages]";
	}
}
