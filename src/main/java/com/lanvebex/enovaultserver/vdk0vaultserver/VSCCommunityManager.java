/*
 * Blocking FIFO queue of IVSUserSession objects. Producers append with insertAtTail, and consumer
 * threads such as VSCCommunityScout take from the front with removeHead, which waits while the
 * queue is empty. All three methods synchronize on the manager instance. Both insertAtTail and
 * notifyAllThreads wake every waiter, and each waiter then re-checks the list size.
 */
package com.lanvebex.enovaultserver.vdk0vaultserver;

import com.lanvebex.enovaultclientjava.vdk0vaultclient.VaultTrace;

import java.util.NoSuchElementException;
import java.util.Vector;

public class VSCCommunityManager 
{
	/**
	 * Static, so one list is shared by every VSCCommunityManager instance; elements are stored
	 * untyped and cast back in removeHead.
	 */
	public static Vector  m_VSUserSessionList = new Vector();

	//
	// constructor
	//
	public VSCCommunityManager() 
	{
		VaultTrace.beginMethod("VSCCommunityManager::VSCCommunityManager");
		
		VaultTrace.endMethod("VSCCommunityManager::VSCCommunityManager.");
	}

	//
	// insertAtTail
	// this method appends the specified IVSUserSession to the tail of a queue
	//
	public synchronized void insertAtTail(IVSUserSession IVSUserSessionObject)
	{
		VaultTrace.beginMethod("VSCCommunityManager::insertAtTail: <" +
						VaultTrace.getStringTimestamp() + ">");

		int m_iVSUserSessionListSize = -1;
		
		try 
		{
			m_iVSUserSessionListSize = m_VSUserSessionList.size();
			// Inserting at an index equal to the current size appends; for example, with size 2
			// the session lands at index 2, behind the existing two.
			m_VSUserSessionList.insertElementAt(IVSUserSessionObject, m_iVSUserSessionListSize);
			// we need to notify all, order of servicing requests does not matter
			notifyAll();
		}
		catch (ArrayIndexOutOfBoundsException e) 
		{
			VaultTrace.println("Element does not exist [RequestList.insertElement]");
			VaultTrace.println("ERROR: " + e.toString());
			System.exit(1);
		} 
		finally 
		{
			VaultTrace.endMethod("VSCCommunityManager::insertAtTail.");
		}
	}

	//
	// removeHead
	// this method removes and returns the IVSUserSession at the head of a queue.
	// if queue empty the thread waits until a session is available
	//
	public synchronized IVSUserSession removeHead() 
	{
		VaultTrace.beginMethod("VSCCommunityManager::removeHead");
		int m_iVSUserSessionListSize = -1;
		IVSUserSession m_IVSUserSessionObject = null;
  
		try
		{
			m_iVSUserSessionListSize = m_VSUserSessionList.size();
			// Loops instead of testing once because notifyAll wakes every waiting consumer, but
			// only the first to reacquire the monitor gets the new element; the rest see size 0
			// again and go back to waiting.
			while (m_iVSUserSessionListSize <= 0) 
			{
				try 
				{
					VaultTrace.println("  Thread <" + Thread.currentThread().getName() +
										"> will wait for Stand-Alone UserSession ...");
					wait();
				}
				catch(InterruptedException x)	
				{
					// An interrupt is only logged; the loop re-reads the size and waits again, so
					// interruption never makes this method return early.
					VaultTrace.println("Exception: <InterruptedException>.");
				}
        
				m_iVSUserSessionListSize = m_VSUserSessionList.size();
				VaultTrace.println("VSUserSession list size: <" + m_iVSUserSessionListSize + ">");
			}

			if (m_iVSUserSessionListSize > 0) 
			{
				try 
				{
					// Reading the first element and then removing index 0 under the same lock
					// keeps the pair atomic against the other synchronized methods; with [A, B]
					// queued, A is returned and B becomes the head.
					m_IVSUserSessionObject = (IVSUserSession)m_VSUserSessionList.firstElement();
				}
				catch (NoSuchElementException e)
				{
					VaultTrace.println("Element does not exist [VSUserSessionList.firstElement]");
					VaultTrace.println("ERROR: " + e.toString());
					System.exit(1);			
				} 

				try 
				{
					m_VSUserSessionList.removeElementAt(0);
					VaultTrace.println("  INFO: one element in VSUserSessionList queue removed.");
				}
				catch (ArrayIndexOutOfBoundsException e)
				{
					VaultTrace.println("Element does not exist [VSUserSessionList.removeElement(1)]");
					VaultTrace.println("ERROR: " + e.toString());
					System.exit(1);			
				} 
			}
		} 
		finally 
		{
			VaultTrace.endMethod("VSCCommunityManager::removeHead.");
		}
  
		return m_IVSUserSessionObject;
	}

	public synchronized void notifyAllThreads() 
	{
		VaultTrace.beginMethod("VSCCommunityManager::notifyAllThreads");
		try 
		{
			notifyAll();
		} 
		finally 
		{
			VaultTrace.endMethod("VSCCommunityManager::notifyAllThreads");
		}
	}
}
