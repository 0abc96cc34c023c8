/*
 * Mutable bean for the role data the game submits. Each field has a plain getter and setter with
 * no checks, so unset strings stay null and unset numbers stay 0.
 */
package com.dratedex.middleware;

/**
 * The game's role as it submits it. Data type 2 is a new role, 4 a level up, any other entering a
 * server; roleCTime is the role's creation time in seconds.
 */
public class PlayerInfo {

    /**
     * No validation happens here. In the tests, roleID "abc", roleLevel "0", serverID -5 and vip
     * "x" reach the channel as 0, 1, 1 and 1, while an empty roleID and roleLevel stay empty.
     */
    private String roleID;
    private String roleName;
    private String roleLevel;
    private int serverID;
    private String serverName;
    private int moneyNum;
    private String vip;
    private long roleCTime;
    /**
     * Read as a selector: the tests expect 2, 4 and 7 to reach the channel under the keys
     * createrole, levelup and enterServer.
     */
    private int dataType;

    public String getRoleID() {
        return roleID;
    }

    public String getRoleName() {
        return roleName;
    }

    public String getRoleLevel() {
        return roleLevel;
    }

    public int getServerID() {
        return serverID;
    }

    public String getServerName() {
        return serverName;
    }

    public int getMoneyNum() {
        return moneyNum;
    }

    public String getVip() {
        return vip;
    }

    public long getRoleCTime() {
        return roleCTime;
    }

    public int getDataType() {
        return dataType;
    }

    public void setRoleID(String roleID) {
        this.roleID = roleID;
    }

    public void setRoleName(String roleName) {
        this.roleName = roleName;
    }

    public void setRoleLevel(String roleLevel) {
        this.roleLevel = roleLevel;
    }

    public void setServerID(int serverID) {
        this.serverID = serverID;
    }

    public void setServerName(String serverName) {
        this.serverName = serverName;
    }

    public void setMoneyNum(int moneyNum) {
        this.moneyNum = moneyNum;
    }

    public void setVip(String vip) {
        this.vip = vip;
    }

    public void setRoleCTime(long roleCTime) {
        this.roleCTime = roleCTime;
    }

    public void setDataType(int dataType) {
        this.dataType = dataType;
    }
}
