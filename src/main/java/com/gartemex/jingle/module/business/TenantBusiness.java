/*
 * Declares tenant and account operations: joining or registering a tenant, verification codes,
 * user checks and lists, logout and unregister, phone and password resets, profile updates, tenant
 * info and overview. Every method takes untyped varargs and returns void.
 */
package com.gartemex.jingle.module.business;

/**
 * <dl>
 * <dt>TenantBusiness</dt>
 * <dd>Description: 租户相关逻辑</dd>
 * </dl>
 */
public interface TenantBusiness {

    void joinTenant(Object... args);

    void sendCode(Object... args);

    void userCheck(Object... args);

    void registerUser(Object... args);

    void userList(Object... args);

    void logout(Object... args);

    void resetPhone(Object... args);

    void usersResetPwd(Object... args);

    void getTenantInfo(Object... args);

    void usersRegisterNewTenant(Object... args);

    void tenantName(Object... args);

    void unRegister(Object... args);

    void updateInfos(Object... args);

    void updatePassword(Object... args);

    void overview(Object... args);
}
