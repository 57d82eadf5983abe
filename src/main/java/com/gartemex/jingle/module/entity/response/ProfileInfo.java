/*
 * Holds a user profile both as a row in the ORMLite table profileInfo and as a plain in-memory
 * object, with id as primary key. Most fields are ordinary columns; customData and tenant are
 * stored as Java-serialized blobs, while fields, groups, roles and tenants carry no annotation,
 * are not stored, and read back as null from a loaded row. groupsName and rolesName are separate
 * string columns that nothing here derives from groups or roles.
 */
package com.gartemex.jingle.module.entity.response;

import com.gartemex.jingle.common.bean.BaseBean;
import com.gartemex.jingle.module.entity.bean.Group;
import com.gartemex.jingle.module.entity.bean.Role;
import com.gartemex.jingle.module.entity.bean.Tenant;
import com.google.gson.JsonElement;
import com.j256.ormlite.field.DataType;
import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;
import java.io.Serializable;
import java.util.ArrayList;

@DatabaseTable(tableName = "profileInfo")
public class ProfileInfo extends BaseBean {

    /**
     * Boolean column that defaults to false when never set.
     */
    @DatabaseField
    private boolean active;

    /**
     * A boxed Long, so the column can hold null and callers must check before unboxing.
     */
    @DatabaseField
    private Long agentExpiredAt;

    @DatabaseField
    private String agentNumber;

    @DatabaseField
    private String allowSalesclueCall;

    @DatabaseField
    private String authorization;

    /**
     * Stored as an int rather than a boolean, defaulting to 0.
     */
    @DatabaseField
    private int autoUploadLocation;

    @DatabaseField
    private String avatarUrl;

    /**
     * Written as a Java-serialized blob, which is why UserCustomData implements Serializable;
     * changing that class's fields can stop blobs saved earlier from being read back.
     */
    @DatabaseField(dataType = DataType.SERIALIZABLE)
    private UserCustomData customData;

    @DatabaseField
    private String description;

    @DatabaseField
    private String email;

    @DatabaseField
    private String feeStatus;

    /**
     * No DatabaseField annotation, so ORMLite skips it; it holds a Gson JSON tree whose shape this
     * class does not fix.
     */
    private JsonElement fields;

    @DatabaseField
    private String firstLetter;

    @DatabaseField
    private String fullName;

    /**
     * Not persisted; after a row is loaded only the groupsName string remains.
     */
    private ArrayList<Group> groups;

    @DatabaseField
    private String groupsName;

    /**
     * Primary key column, so ORMLite reads and updates this profile's row by id.
     */
    @DatabaseField(id = true)
    private String id;

    @DatabaseField
    private String identity;

    @DatabaseField
    private String lastLoginTime;

    @DatabaseField
    private int locationCount;

    @DatabaseField
    private String mobile;

    @DatabaseField
    private String password;

    @DatabaseField
    private String phone;

    @DatabaseField
    private String role;

    /**
     * Not persisted; a loaded row keeps only the rolesName string.
     */
    private ArrayList<Role> roles;

    @DatabaseField
    private String rolesName;

    @DatabaseField
    private int status;

    /**
     * Stored as a serialized blob, which works only if Tenant is Serializable; the tenants list
     * beside it is not stored at all.
     */
    @DatabaseField(dataType = DataType.SERIALIZABLE)
    private Tenant tenant;

    /**
     * A boxed Integer, so it can be null, unlike the primitive int columns.
     */
    @DatabaseField
    private Integer tenantAdminCount;

    @DatabaseField
    private String tenantId;

    @DatabaseField
    private String tenantName;

    @DatabaseField
    private Integer tenantUserCount;

    private ArrayList<Tenant> tenants;

    @DatabaseField
    private String token;

    /**
     * A long, unlike lastLoginTime, which is stored as a string; it reads as 0 when unset.
     */
    @DatabaseField
    private long updatedAt;

    @DatabaseField
    private String userName;

    @DatabaseField
    private String vnumber;

    @DatabaseField
    private String vnumberDesensitizationConfig;

    /**
     * No-argument constructor, which ORMLite needs to build instances when it reads rows.
     */
    public ProfileInfo() {
    }

    /**
     * Sets only id; every other field keeps its default of null, false or 0.
     */
    public ProfileInfo(String id) {
        this.id = id;
    }

    /**
     * Sets id and fullName only; firstLetter is not derived from fullName here.
     */
    public ProfileInfo(String id, String fullName) {
        this.id = id;
        this.fullName = fullName;
    }

    /**
     * The user's own extra fields as the server sends them under customData.
     */
    public static class UserCustomData implements Serializable {

        /**
         * All four fields have getters but no setters, so they get their values when an instance
         * is deserialized, such as when the customData blob is read back.
         */
        private String avatarUrl;

        private String identity;

        private String job;

        private String user;

        public String getAvatarUrl() {
            return avatarUrl;
        }

        public String getIdentity() {
            return identity;
        }

        public String getJob() {
            return job;
        }

        public String getUser() {
            return user;
        }
    }

    public boolean getActive() {
        return active;
    }

    public void setActive(boolean active) {
        this.active = active;
    }

    /**
     * May return null, since the field is a boxed Long.
     */
    public Long getAgentExpiredAt() {
        return agentExpiredAt;
    }

    public void setAgentExpiredAt(Long agentExpiredAt) {
        this.agentExpiredAt = agentExpiredAt;
    }

    public String getAgentNumber() {
        return agentNumber;
    }

    public void setAgentNumber(String agentNumber) {
        this.agentNumber = agentNumber;
    }

    public String getAllowSalesclueCall() {
        return allowSalesclueCall;
    }

    public String getAuthorization() {
        return authorization;
    }

    public int getAutoUploadLocation() {
        return autoUploadLocation;
    }

    public String getAvatarUrl() {
        return avatarUrl;
    }

    public void setAvatarUrl(String avatarUrl) {
        this.avatarUrl = avatarUrl;
    }

    /**
     * Returns the deserialized object as stored; it is null when no blob was saved.
     */
    public UserCustomData getCustomData() {
        return customData;
    }

    public String getDescription() {
        return description;
    }

    public String getEmail() {
        return email;
    }

    public String getFeeStatus() {
        return feeStatus;
    }

    /**
     * Returns the raw JSON tree as held; it is null on any object loaded from the table, since the
     * field is not stored.
     */
    public JsonElement getFields() {
        return fields;
    }

    public String getFirstLetter() {
        return firstLetter;
    }

    public void setFirstLetter(String firstLetter) {
        this.firstLetter = firstLetter;
    }

    public String getFullName() {
        return fullName;
    }

    public void setFullName(String fullName) {
        this.fullName = fullName;
    }

    /**
     * Returns the stored list reference without copying; it is null on a loaded row.
     */
    public ArrayList<Group> getGroups() {
        return groups;
    }

    public String getGroupsName() {
        return groupsName;
    }

    public void setGroupsName(String groupsName) {
        this.groupsName = groupsName;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getIdentity() {
        return identity;
    }

    public String getLastLoginTime() {
        return lastLoginTime;
    }

    public int getLocationCount() {
        return locationCount;
    }

    public String getMobile() {
        return mobile;
    }

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }

    public String getPassword() {
        return password;
    }

    public void setPassword(String password) {
        this.password = password;
    }

    public String getPhone() {
        return phone;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public String getRole() {
        return role;
    }

    public ArrayList<Role> getRoles() {
        return roles;
    }

    public String getRolesName() {
        return rolesName;
    }

    public void setRolesName(String rolesName) {
        this.rolesName = rolesName;
    }

    public int getStatus() {
        return status;
    }

    /**
     * Returns the deserialized Tenant, or null when none was saved.
     */
    public Tenant getTenant() {
        return tenant;
    }

    /**
     * May return null, since the field is a boxed Integer.
     */
    public Integer getTenantAdminCount() {
        return tenantAdminCount;
    }

    public String getTenantId() {
        return tenantId;
    }

    public String getTenantName() {
        return tenantName;
    }

    public void setTenantName(String tenantName) {
        this.tenantName = tenantName;
    }

    public Integer getTenantUserCount() {
        return tenantUserCount;
    }

    public ArrayList<Tenant> getTenants() {
        return tenants;
    }

    public String getToken() {
        return token;
    }

    /**
     * Returns 0 when the value was never set.
     */
    public long getUpdatedAt() {
        return updatedAt;
    }

    public String getUserName() {
        return userName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public String getVnumber() {
        return vnumber;
    }

    /**
     * Returned as the stored string; no parsing of its contents happens here.
     */
    public String getVnumberDesensitizationConfig() {
        return vnumberDesensitizationConfig;
    }
}
