/*
 * Represents a SOCKS server endpoint whose host and port are stored and checked by Indirect.
 * Equality requires the other object to be a Socks before deferring to Indirect's comparison, and
 * toString renders e.g. "Socks [host: gw, port: 1080]".
 */
package ice.net.socks;

import ice.net.Indirect;

import java.io.Serializable;

/**
 * Socks is a Indirect class, always refering to some SOCKS server.
 */

public class Socks extends Indirect implements Serializable
{
    public Socks(String host, int port) throws IllegalArgumentException
    {
        super(host, port);
    }


    public boolean equals(Object ref)
    {
        if(!(ref instanceof Socks))
            return false;
        else
            return(super.equals(ref));
    }


    public String toString()
    {
        StringBuffer buff = new StringBuffer();

        buff.append("Socks [host: ").append(getHost()).append(", ");
        buff.append("port: ").append(getPort()).append("]");

        return buff.toString();
    }

}
