/*
 * Event object for contact operations. It pairs the inherited code, method and mode fields with
 * either one ContactBean or a list of them. It declares no method field of its own, so its
 * constructors write straight into the one from BaseEvent.
 */
package com.gartemex.jingle.module.entity.event;

import com.gartemex.jingle.common.bean.BaseEvent;
import com.gartemex.jingle.module.business.constants.Mode;
import com.gartemex.jingle.module.entity.bean.ContactBean;

import java.util.List;

public class ContactEvent extends BaseEvent {

    /**
     * Compare against these constants rather than retyped strings, because the names and values do
     * not follow one pattern: CONNECT_CONTACT_CREATE holds "contact_contact_create".
     */
    final public String CONNECT_CONTACT_LIST = "connect_contact_list";
    final public String CONNECT_CONTACT_DETAIL = "connect_contact_detail";
    final public String CONNECT_CONTACT_CREATE = "contact_contact_create";
    final public String CONNECT_CONTACT_DELETE = "contact_contact_delete";
    final public String CONNECT_CONTACT_EDIT = "contact_contact_edit";
    final public String CONTACT_SEARCH = "contact_search";
    final public String SALE_OPPORTUNITY_CONTACT = "sale_opportunity_contact";
    /**
     * No constructor fills resourceId; only setResourceId sets it.
     */
    private String resourceId;
    private ContactBean contactBean;
    private List<ContactBean> contactBeans;

    public ContactEvent() {
    }

    public ContactEvent(int code, ContactBean contactBean) {
        this.code = code;
        this.contactBean = contactBean;
    }

    public ContactEvent(int code, List<ContactBean> contactBeans) {
        this.code = code;
        this.contactBeans = contactBeans;
    }

    /**
     * Sets only mode, leaving code, method and both payloads untouched.
     */
    public ContactEvent(Mode mode) {
        this.mode = mode;
    }

    public ContactEvent(String method) {
        this.method = method;
    }

    public ContactEvent(int code, String method, ContactBean contactBean) {
        this.code = code;
        this.method = method;
        this.contactBean = contactBean;
    }

    /**
     * Carries the code, the operation name and a contact list together, for a list result tied to
     * one of the names above.
     */
    public ContactEvent(int code, String method, List<ContactBean> contactBeans) {
        this.code = code;
        this.method = method;
        this.contactBeans = contactBeans;
    }

    public ContactBean getContactBean() {
        return contactBean;
    }

    public void setContactBean(ContactBean contactBean) {
        this.contactBean = contactBean;
    }

    public List<ContactBean> getContactBeans() {
        return contactBeans;
    }

    public void setContactBeans(List<ContactBean> contactBeans) {
        this.contactBeans = contactBeans;
    }

    public String getResourceId() {
        return resourceId;
    }

    public void setResourceId(String resourceId) {
        this.resourceId = resourceId;
    }
}
