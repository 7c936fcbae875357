/*
 * Runs every test of CollaborativeWorkspaceJobs against MariaDB, starting all servers on a new
 * MariaDB store before the first test.
 */
package com.lanvebex.enovcollaborativeworkspace.enovcwsjdialogctrl;

import com.lanvebex.enovaultserver.vdk0vaultserver.VaultStore;

import org.junit.BeforeClass;

/** The jobs of the collaborative workspace with its store and the vault in MariaDB. */
public class CollaborativeWorkspaceMariaDBTest extends CollaborativeWorkspaceJobs {

	@BeforeClass
	public static void startServers() throws Exception {
		start(VaultStore.MARIADB);
	}
}
