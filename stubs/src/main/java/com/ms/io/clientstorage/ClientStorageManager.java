/*
 * Stand-in for com.ms.io.clientstorage.ClientStorageManager of the Microsoft VM for Java: hands
 * out the client store, the private file area the VM keeps on the user's machine for downloaded
 * code. Here the store is the folder .clientstorage in the user's home directory.
 */
package com.ms.io.clientstorage;

import java.io.File;

public final class ClientStorageManager {

    private static ClientStore store;

    private ClientStorageManager() {
    }

    public static synchronized ClientStore getStore() {
        if (store == null) {
            store = new ClientStore(new File(System.getProperty("user.home"), ".clientstorage"));
        }
        return store;
    }
}
