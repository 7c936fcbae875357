/*
 * Session that keeps named values in a Hashtable, tells values implementing
 * HttpSessionBindingListener when they are bound or unbound, and tracks creation and last-access
 * times. Almost every accessor calls checkValid, so once invalidate has unbound all values and
 * told the manager, further use throws IllegalStateException. touch marks the session as no longer
 * new and refreshes the access time, and isOutdated compares idle time with the inactivity limit
 * in milliseconds.
 */
package com.lanvebex.PortalBaseApps.PLBApclAppSvr.httpServer.session;

import java.util.Enumeration;
import java.util.Hashtable;

/**
 *	Session for the webApp
 */
public class Session implements HttpSession
{
  /**
   * 10*60*1000 = 600000 milliseconds.
   */
  public static final int DEFAULT_MAX_INACTIVE_INTERVAL=10*60*1000; // 10 minutes
  String _id;
  private HttpSessionManager _manager;
  private long _creationtime;
  private long _lastaccessedtime;
  private boolean _isnew;
  private boolean _isvalid;
  private Hashtable _values;
  private int _maxinactiveinterval;
  
  /**
   * Constructor
   */
  Session(String id,HttpSessionManager manager)
  {
    _id=id;
    _manager=manager;
    _creationtime=System.currentTimeMillis();
    _lastaccessedtime=_creationtime;
    _isvalid=true;
    _isnew=true;
    _values=new Hashtable();
    _maxinactiveinterval = DEFAULT_MAX_INACTIVE_INTERVAL;
  }

  /**
   *  get attribute of the session
   */
  public Object getAttribute(String name)
  {
    checkValid();
    return _values.get(name);
  }

  /**
   *  set attribute to the session
   */
  public void setAttribute(String name,Object value)
  {
    checkValid();
    // A null value makes Hashtable.put throw before anything is stored; a value that is not a
    // listener stays stored and the cast just skips valueBound.
    try {
      // put returns the value previously under this name, which is unbound when it is a listener.
      Object oval=_values.put(name,value);
      if (oval instanceof HttpSessionBindingListener) {
        ((HttpSessionBindingListener)oval).valueUnbound(new HttpSessionBindingEvent(this,name));
      }
      ((HttpSessionBindingListener)value).valueBound(new HttpSessionBindingEvent(this,name));
    }
    catch(NullPointerException e) {
    }
    catch(ClassCastException e) {
    }
  }

  /**
   *  remove attribute to the session
   */
  public void removeAttribute(String name)
  {
    checkValid();
    Object oval=_values.get(name);
    try {
      _values.remove(name);
      ((HttpSessionBindingListener)oval).valueUnbound(new HttpSessionBindingEvent(this,name));
    }
    catch(NullPointerException e) {
    }
    catch(ClassCastException e) {
    }
  }

  /**
   * get attribute names list
   */
  public Enumeration getAttributeNames()
  {
    checkValid();
    return _values.keys();
  }

  /**
   * get creation time
   */
  public long getCreationTime()
  {
    checkValid();
    return _creationtime;
  }

  /**
   * get Id
   */
  public String getId()
  {
    checkValid();
    return _id;
  }

  /**
   * get LastAccessed Time
   */
  public long getLastAccessedTime()
  {
    checkValid();
    return _lastaccessedtime;
  }

  /**
   * invalidate
   */
  public void invalidate()
  {
    removeAttributes();
    checkValid();
    _isvalid=false;
    // Clearing the flag makes every later checked call on this session throw.
    _manager.sessionInvalidated(this);
  }

  /**
   * is Valid
   */
  public boolean isValid()
  {
    return _isvalid;
  }

  /**
   * is new
   */
  public boolean isNew()
  {
    checkValid();
    return _isnew;
  }

  /**
   * getMaxInactiveInterval
   */
  public int getMaxInactiveInterval()
  {
    checkValid();
    return _maxinactiveinterval;
  }

  /**
   * setMaxInactiveInterval
   */
  public void setMaxInactiveInterval(int interval)
  {
    checkValid();
    _maxinactiveinterval=interval;
  }
  
  /**
   * No validity check here, so touch works on an invalidated session too.
   */
  public void touch()
  {
    _isnew=false;
    _lastaccessedtime=System.currentTimeMillis();
  }

  /*
   * isOutdated method
   */
  boolean isOutdated()
  {
    // With the default limit, a session last accessed at time 0 is outdated at 600001 ms but not
    // at 600000.
    return ((System.currentTimeMillis()-_lastaccessedtime) > _maxinactiveinterval);
  }

  /*
   *  checkValid
   */
  void checkValid() throws IllegalStateException
  {
    if (_isvalid==false) {
      throw new IllegalStateException();
    }
  }

  /**
   * removeAttributes
   */
  void removeAttributes()
  {
    Enumeration attrEnum=getAttributeNames();
    while (attrEnum.hasMoreElements()) {
      removeAttribute(attrEnum.nextElement().toString());
    }
  }

  /**
   * log method
   */
  void log(String msg)
  {
    System.err.println(msg);
  }

  /* --------------------------------------------- */
  /*  HttpSession value methods                    */
  /* --------------------------------------------- */

  /**
   * getValue
   */
  public Object getValue(String name)
  {
    checkValid();
    return _values.get(name);
  }

  /**
   * getValueNames
   */
  public String[] getValueNames()
  {
    checkValid();
    String[] names=null;
    // Hashtable methods lock the table itself, so holding that lock keeps size and key set
    // consistent while the array is filled.
    synchronized(_values) {
      names=new String[_values.size()];
      int i=0;
      Enumeration enu = _values.keys();
      while(enu.hasMoreElements()) {
        names[i++]=(String)enu.nextElement();
      }
    }
    return names;
  }

  /**
   * putValue
   */
  public void putValue(String name,Object value)
  {
    checkValid();
    _values.put(name,value);
    // Unlike setAttribute, the value previously stored under this name gets no valueUnbound call.
    if (value instanceof HttpSessionBindingListener) {
      ((HttpSessionBindingListener)value).valueBound(new HttpSessionBindingEvent(this,name));
    }
  }

  /** 
   * removeValue
   */
  public void removeValue(String name)
  {
    checkValid();
    try {
      Object value;
      if( (value=_values.get(name)) instanceof HttpSessionBindingListener) {
    	((HttpSessionBindingListener)value).valueUnbound(new HttpSessionBindingEvent(this,name));
      }
    }
    catch(NullPointerException e) {
    }
    // The value is still present while valueUnbound runs and is removed only afterwards.
    _values.remove(name);
  }

  /**
   * getSessionContext
   */
  public HttpSessionContext getSessionContext()
  {
    return null;
  }
}
