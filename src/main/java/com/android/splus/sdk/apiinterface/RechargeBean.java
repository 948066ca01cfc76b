/*
 * Plain holder the game fills with setters before asking for a payment. It carries the game's own
 * order id, the product, and the server and role making the purchase. Fields start as "", so an
 * unset one reads as empty rather than null, though a setter may still store null. UserDataModel
 * can keep one in sub_rechargeBean.
 */
package com.android.splus.sdk.apiinterface;

/**
 * The game's purchase request: its order, the product and the role that buys it.
 */
public class RechargeBean {
    private String orderId = "";
    private String productId = "";
    private String productName = "";
    private String productDetail = "";
    private String pext = "";
    private String serverId = "";
    private String serverName = "";
    private String roleId = "";
    private String roleName = "";
    /**
     * Held as a string, like every field here, so it is passed on exactly as the game wrote it.
     */
    private String levelRole = "";

    public String getOrderId() {
        return orderId;
    }

    /**
     * There are no checks, so empty or repeated order ids are stored as given.
     */
    public void setOrderId(String orderId) {
        this.orderId = orderId;
    }

    public String getProductId() {
        return productId;
    }

    public void setProductId(String productId) {
        this.productId = productId;
    }

    public String getProductName() {
        return productName;
    }

    public void setProductName(String productName) {
        this.productName = productName;
    }

    public String getProductDetail() {
        return productDetail;
    }

    public void setProductDetail(String productDetail) {
        this.productDetail = productDetail;
    }

    public String getPext() {
        return pext;
    }

    public void setPext(String pext) {
        this.pext = pext;
    }

    public String getServerId() {
        return serverId;
    }

    public void setServerId(String serverId) {
        this.serverId = serverId;
    }

    public String getServerName() {
        return serverName;
    }

    public void setServerName(String serverName) {
        this.serverName = serverName;
    }

    public String getRoleId() {
        return roleId;
    }

    public void setRoleId(String roleId) {
        this.roleId = roleId;
    }

    public String getRoleName() {
        return roleName;
    }

    public void setRoleName(String roleName) {
        this.roleName = roleName;
    }

    public String getLevelRole() {
        return levelRole;
    }

    public void setLevelRole(String levelRole) {
        this.levelRole = levelRole;
    }

    @Override
    public String toString() {
        // Lists all ten fields for logging; a null field prints as "null".
        return "RechargeBean{orderId=" + orderId + ", productId=" + productId + ", productName=" + productName
                + ", productDetail=" + productDetail + ", pext=" + pext + ", serverId=" + serverId
                + ", serverName=" + serverName + ", roleId=" + roleId + ", roleName=" + roleName
                + ", levelRole=" + levelRole + "}";
    }
}
