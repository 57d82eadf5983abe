/*
 * Carries customer query results over the event bus: one CustomerRealm, a list of them, or a list
 * of CustomerBean, beside the code inherited from BaseEvent. Each argument constructor sets the
 * code and exactly one payload, leaving the other payloads null. The bean list is filled only
 * through its setter.
 */
package com.gartemex.jingle.module.entity.event;

import com.gartemex.jingle.common.bean.BaseEvent;
import com.gartemex.jingle.module.entity.realm.CustomerBean;
import com.gartemex.jingle.module.entity.realm.CustomerRealm;

import java.util.List;

public class CustomerEvent extends BaseEvent {

    //查询一条客户数据
    private CustomerRealm customer;

    //查询客户列表
    private List<CustomerRealm> customers;

    private List<CustomerBean> customerBeans;

    /**
     * Leaves the code at BaseEvent's default; CustomerChooseFragment sets the code and description
     * on such an instance before posting it.
     */
    public CustomerEvent(){}

    public CustomerEvent(int code, CustomerRealm customer) {
        this.code = code;
        this.customer = customer;
    }

    public CustomerEvent(int code, List<CustomerRealm> customers) {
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
