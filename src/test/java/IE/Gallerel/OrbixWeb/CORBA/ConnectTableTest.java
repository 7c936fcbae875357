package IE.Gallerel.OrbixWeb.CORBA;

import static org.junit.Assert.assertSame;

import org.junit.Test;

public class ConnectTableTest
{
    @Test
    public void heldIdleConnectionIsNotClosedByCleanup() throws Exception
    {
	ORB orb = new ORB();
	final ConnectTable table = orb.connect_table();
	ClientConnection conn = new ClientConnection(orb);
	ClientConnection other = new ClientConnection(orb);
	other.key = "other" + other.key;
	table.enterConnection(conn);
	table.enterConnection(other);
	table.access(conn);
	table.access(other);
	final BaseObject obj = new BaseObject(orb);
	obj._set_key(conn.key);

	Thread caller = new Thread() { public void run() { table.holdConnection(obj, 0); } };
	Thread probe = new Thread() { public void run() { synchronized (table) {} } };
	// The caller stops at the connection's lock; a cleanup then runs as soon as the table is free.
	synchronized (conn)
	{
	    caller.start();
	    while (caller.getState() != Thread.State.BLOCKED)
		Thread.sleep(10);
	    probe.start();
	    probe.join(1000);
	    if (!probe.isAlive())
		table.setMaxSize(1);
	}
	caller.join();
	probe.join();
	assertSame(conn, table.get(conn.key));
    }
}
