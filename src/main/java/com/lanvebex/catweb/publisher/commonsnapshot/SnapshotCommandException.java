package com.lanvebex.catweb.publisher.commonsnapshot;

/**
 * @description class <code>SnapshotCommandException</code>
 * is used to generate user level generated message either as an exception or a message. 
 * (a typical usage: warning Message, Need OverWrite dialog).
 * 
 */
public class SnapshotCommandException extends Exception 
{
    /**
     * Set only by the Throwable constructor; otherwise getException returns null.
     */
    private Throwable m_Exp_ = null;
    /**
     * One of NO_TYPE, MESG_TYPE or EXP_TYPE, fixed by which constructor was used.
     */
    private int m_iType_;
    
    public static final int NO_TYPE = 0;
    public static final int MESG_TYPE = 1;
    public static final int EXP_TYPE = 2;

    public SnapshotCommandException(String message)
    {
    	super(message);
        m_iType_ = MESG_TYPE;
    }
        
    public SnapshotCommandException(Throwable e)
    {
        super();
        m_Exp_ = e;
        m_iType_ = EXP_TYPE;        
    }

    public SnapshotCommandException()
    {
        super();
        m_iType_ = NO_TYPE;
    }
    
    public int getType()
    {
        return m_iType_;
    }
    
    public Throwable getException()
    {
        return m_Exp_;
    }
}
