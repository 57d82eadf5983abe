/*
 * Declares contact create, edit, search, detail, list and delete. Every method takes untyped
 * varargs and returns void, so no result comes back directly.
 */
package com.gartemex.jingle.module.business;

/**
 * <dl>
 * <dt>ContactBusiness</dt>
 * <dd>Description: 联系人业务接口</dd>
 * </dl>
 */
public interface ContactBusiness {

    void connectContactCreate(Object... args);

    void connectContactEdit(Object... args);

    void contactSearch(Object... args);

    void connectContactDetail(Object... args);

    void connectContactList(Object... args);

    void deleteContacts(Object... args);
}
