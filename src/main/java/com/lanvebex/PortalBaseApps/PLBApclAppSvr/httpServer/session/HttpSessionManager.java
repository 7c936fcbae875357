/*
 * Keeps the live sessions of one web application in a table keyed by id. createSession stores a
 * session under a fresh id and then tells the listeners, while getSession hides invalid or
 * outdated sessions. A collector thread shared by all managers calls doCollection to invalidate
 * outdated ones. Entries leave the table only through sessionInvalidated, which also tells the
 * listeners.
 */
package com.lanvebex.PortalBaseApps.PLBApclAppSvr.httpServer.session;

import java.security.SecureRandom;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Random;
import java.util.Vector;

/**
 *	HttpSessionManager
 *  Creates the sessions of the webApp, finds them by id and drops the
 *  outdated ones; one collector thread sweeps every manager each scan interval.
 */
public class HttpSessionManager implements HttpSessionContext
{
  /**
   * Milliseconds between two sweeps of the collector.
   */
  static final long _scaninterval = 60*1000;

  /**
   * One collector thread serves every manager; it is created by the first constructor, under the
   * class lock, and never replaced.
   */
  private static Collector _collector = null;
  private static Random _random = new SecureRandom();

  private Hashtable _sessions = new Hashtable();
  private Vector _listeners = new Vector();

  /**
   * Constructor; the manager is swept by the collector from now on
   */
  public HttpSessionManager()
  {
    Collector.addSessionManager(this);
    synchronized(HttpSessionManager.class) {
      if (_collector == null) {
        _collector = new Collector();
        // A daemon thread does not keep the JVM running once the other threads have ended.
        _collector.setDaemon(true);
        _collector.start();
      }
    }
  }

  /**
   * add a listener told of session creation and destruction
   */
  public void addSessionListener(HttpSessionListener listener)
  {
    _listeners.addElement(listener);
  }

  /**
   * create a new session with a new id
   */
  public Session createSession()
  {
    Session session;
    synchronized(_sessions) {
      String id;
      do {
        // The id is the time in base 36 followed by a random long with its sign bit cleared, so no
        // '-' appears. The loop draws again if the id clashes with an existing one.
        id = Long.toString(System.currentTimeMillis(), 36) + Long.toString(_random.nextLong() & Long.MAX_VALUE, 36);
      } while (_sessions.containsKey(id));
      session = new Session(id, this);
      _sessions.put(id, session);
    }
    for (int i = 0; i < _listeners.size(); i++) {
      ((HttpSessionListener)_listeners.elementAt(i)).sessionCreated(new HttpSessionEvent(session));
    }
    return session;
  }

  /**
   * get the valid session of the id, or null
   */
  public Session getSession(String id)
  {
    if (id == null) {
      return null;
    }
    Session session = (Session)_sessions.get(id);
    // An outdated session that is still valid is invalidated here rather than at the next sweep;
    // either way the caller gets null.
    if (session != null && (!session.isValid() || session.isOutdated())) {
      if (session.isValid()) {
        session.invalidate();
      }
      return null;
    }
    return session;
  }

  /**
   * get the ids of the sessions
   */
  public Enumeration getIds()
  {
    // Keys of a copy, so iterating them is unaffected by sessions created or dropped meanwhile.
    return ((Hashtable)_sessions.clone()).keys();
  }

  /**
   * a session was invalidated: it is dropped
   */
  void sessionInvalidated(Session session)
  {
    _sessions.remove(session._id);
    for (int i = 0; i < _listeners.size(); i++) {
      ((HttpSessionListener)_listeners.elementAt(i)).sessionDestroyed(new HttpSessionEvent(session));
    }
  }

  /**
   * invalidate the outdated sessions
   */
  void doCollection()
  {
    // Outdated sessions are gathered under the lock and invalidated after it, so the enumeration
    // never runs over a changing table.
    Vector outdated = new Vector();
    synchronized(_sessions) {
      for (Enumeration e = _sessions.elements(); e.hasMoreElements(); ) {
        Session session = (Session)e.nextElement();
        if (session.isOutdated()) {
          outdated.addElement(session);
        }
      }
    }
    for (int i = 0; i < outdated.size(); i++) {
      Session session = (Session)outdated.elementAt(i);
      // An IllegalStateException from one session is ignored so that the remaining outdated
      // sessions are still invalidated.
      try {
        session.invalidate();
      }
      catch(IllegalStateException e) {
      }
    }
  }
}
