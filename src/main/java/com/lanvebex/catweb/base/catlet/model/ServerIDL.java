/*
 * Holds one server record made of an id string, a shell string and an int pid, marshalled field by
 * field by ServerIDLHelper. clone copies the record with fresh String objects, and equals compares
 * all three fields, treating two null strings as equal.
 */
package com.lanvebex.catweb.base.catlet.model;

public final class ServerIDL implements Cloneable
{
    public String                id;
    public String                shell;
    public int                   pid;

    public ServerIDL()
    {
    }

    public ServerIDL(String _id, String _shell, int _pid)
    {
        id = _id;
        shell = _shell;
        pid = _pid;
    }

    public Object clone()
    {
        try
        {
            // super.clone copies pid and both references; the String fields are then replaced by
            // new String objects when they are non-null.
            ServerIDL _r = (ServerIDL)super.clone();
            if(id != null)
                _r.id = new String(id);
            if(shell != null)
                _r.shell = new String(shell);
            return _r;
        }
        catch(CloneNotSupportedException cne)
        {
            // Does not occur in practice, because the class implements Cloneable; it is wrapped as
            // an Error so clone need not declare the checked exception.
            throw new Error(cne.getMessage());
        }
    }

    public boolean equals(Object o)
    {
        if(o == null)
            return false;
        if(!(o instanceof ServerIDL))
            return false;
        ServerIDL _v = (ServerIDL)o;
        // Two null ids match; a null id compared with a non-null one, or two unequal strings,
        // returns false. The shell check below applies the same rule.
        if(((id != null) && !id.equals(_v.id)) || ((id == null) && (_v.id != null)))
            return false;
        if(((shell != null) && !shell.equals(_v.shell)) || ((shell == null) && (_v.shell != null)))
            return false;
        if(pid != _v.pid)
            return false;
        return true;
    }
}
