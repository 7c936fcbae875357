package com.lanvebex.catweb.base.security;

/*
 * Contract between a servlet and Web server.
 * 
 */
public interface AuthenticationInterface {
    /*
     * Return a credential token to identify the user session
     * 
     * @param userName:  the user name
     * @param userPswr  :the user Password
     * @param credential: the credential.
     * @return status
     */
    public int authenticate(String userName, String userPswr, Credential credential);

    /*
     * Return a credential token to identify the user session
     * 
     * @param serverName:  the server Name
     * @param serverPswr  :the serverPswr
     * @param credential: the credential.
     * @return status
     */
    public int checkServerCredential(String serverName, String serverPswr, Credential credential);

}
