/*
 * Declares the minimal container contract: a member count and an array of members.
 */
package com.lanvebex.CATContainerModule;

public interface CATIContainer
{
    int getSize(); 
    Object[] listMembers();
}
