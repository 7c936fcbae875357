/*
 * Stand-in for com.smarteam.client.api.embeddedscripts.SmarTeamConnectionString of the SmarTeam
 * embedded-scripts client: the parameters of a SmarTeam session (database, user, password), given
 * to the server as one string of name=value pairs joined by ';'.
 */
package com.smarteam.client.api.embeddedscripts;

public class SmarTeamConnectionString {

    private String databaseName = "";
    private String userName = "";
    private String userPassword = "";

    public void setDatabaseName(String databaseName) {
        this.databaseName = databaseName == null ? "" : databaseName;
    }

    public void setUserName(String userName) {
        this.userName = userName == null ? "" : userName;
    }

    public void setUserPassword(String userPassword) {
        this.userPassword = userPassword == null ? "" : userPassword;
    }

    public String toString() {
        return "DatabaseName=" + databaseName + ";UserName=" + userName + ";UserPassword=" + userPassword;
    }
}
