/*
 * Declares colleague lookups: staff list and detail, screening, groups, search, company structure
 * and agent groups, each with untyped varargs and a void return.
 */
package com.gartemex.jingle.module.business;

/**
 * <dl>
 * <dt>StaffBusiness</dt>
 * <dd>Description: 同事业务接口</dd>
 * </dl>
 */
public interface StaffBusiness {

    void getStaffList(Object... args);

    void getStaffDetail(Object... args);

    void commonScreenUsers(Object... args);

    void commonScreening(Object... args);

    void groupList(Object... args);

    void staffSearch(Object... args);

    void staffCompanyStructure(Object... args);

    void agentGroups(Object... args);
}
