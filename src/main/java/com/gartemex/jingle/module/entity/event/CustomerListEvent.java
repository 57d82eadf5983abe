/*
 * Holds the same payloads as CustomerEvent: one CustomerRealm, a CustomerRealm list or a
 * CustomerBean list, plus the inherited code. It is a separate class that does not extend
 * CustomerEvent. Because the event bus delivers by event type, a handler declared for
 * CustomerEvent, such as the one in CustomerChooseFragment, never receives it. Each constructor
 * fills the code and one payload.
 */
package com.gartemex.jingle.module.entity.event;

import com.gartemex.jingle.common.bean.BaseEvent;
import com.gartemex.jingle.module.entity.realm.CustomerBean;
import com.gartemex.jingle.module.entity.realm.CustomerRealm;

import java.util.List;

public class CustomerListEvent extends BaseEvent {
    //查询一条客户数据
    private CustomerRealm customer;
    //查询客户列表
    private List<CustomerRealm> customers;
    private List<CustomerBean> customerBeans;
    public CustomerListEvent(){}
    public CustomerListEvent(int code, CustomerRealm customer) {
        this.code = code;
        this.customer = customer;
    }
    public CustomerListEvent(int code, List<CustomerRealm> customers) {
        this.code = code;
        this.customers = customers;
    }

    public CustomerRealm getCustomer() {
        return customer;
    }

    public void setCustomer(CustomerRealm customer) {
        this.customer = customer;
    }

    public List<CustomerRealm> getCustomers() {
        return customers;
    }

    public void setCustomers(List<CustomerRealm> customers) {
        this.customers = customers;
    }

    public List<CustomerBean> getCustomerBeans() {
        return customerBeans;
    }

    public void setCustomerBeans(List<CustomerBean> customerBeans) {
        this.customerBeans = customerBeans;
    }

}
