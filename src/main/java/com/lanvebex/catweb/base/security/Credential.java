package com.lanvebex.catweb.base.security;

/**
 * Plain holder for a credential token and free-form info; the no-argument form leaves both null so
 * the caller can fill them in.
 */
public class Credential{
    private String credentialToken;
    
    private String info;
    
    public Credential() {
            super();
    }
    
    public Credential(String credentialToken,String info) {
        super();
        this.credentialToken = credentialToken;
            this.info=info;
    }
    
    /**
     * @return Returns the credentialToken.
     */
    public String getCredentialToken() {
        return credentialToken;
    }
    /**
     * @param credentialToken The credentialToken to set.
     */
    public void setCredentialToken(String credentialToken) {
        this.credentialToken = credentialToken;
    }
    /**
     * @return Returns the info.
     */
    public String getInfo() {
        return info;
    }
    /**
     * @param info The info to set.
     */
    public void setInfo(String info) {
        this.info = info;
    }
}
