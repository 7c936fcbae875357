package com.lanvebex.catweb.vmnative.dsar.ns;

// Security manager that permits class loader creation
class AllowsNewClassLoaderSecurityManager extends SecurityManager
{
  static boolean nothing = false;
  private AllowsNewClassLoaderSecurityManager() {}
  public void checkCreateClassLoader () {}
}
