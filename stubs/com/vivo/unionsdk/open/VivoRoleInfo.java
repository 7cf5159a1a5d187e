// Stand-in for vivo's union SDK (not served by any registry): the role reported after login.
package com.vivo.unionsdk.open;

public class VivoRoleInfo {
    final String roleId, roleLevel, roleName, serviceAreaId, serviceAreaName;

    public VivoRoleInfo(String roleId, String roleLevel, String roleName, String serviceAreaId, String serviceAreaName) {
        this.roleId = roleId;
        this.roleLevel = roleLevel;
        this.roleName = roleName;
        this.serviceAreaId = serviceAreaId;
        this.serviceAreaName = serviceAreaName;
    }

    @Override
    public String toString() {
        return "role " + roleId + " level " + roleLevel + " name " + roleName + " area " + serviceAreaId + " " + serviceAreaName;
    }
}
