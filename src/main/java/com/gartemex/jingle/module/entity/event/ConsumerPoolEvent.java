/*
 * Carries the outcome of consumer-pool operations as one object: a result code inherited from
 * BaseEvent, an operation name in method, and the payload that fits the case, which is a single
 * ConsumerPoolRealm, a list of them, or a ConsumerBean. Each constructor fills only the fields for
 * its case and leaves the rest null, so a receiver checks method or code first and then reads the
 * matching getter. The operation names are the five string constants declared below.
 */
package com.gartemex.jingle.module.entity.event;

import com.gartemex.jingle.common.bean.BaseEvent;
import com.gartemex.jingle.module.entity.bean.ConsumerBean;
import com.gartemex.jingle.module.entity.realm.ConsumerPoolRealm;

import java.util.List;

/*
 *--------------------------------------描述---------------------------------------
 * 消费者的EventBus
 *---------------------------------------------------------------------------------
 */
public class ConsumerPoolEvent extends BaseEvent {

    private ConsumerPoolRealm consumerPool;
    private List<ConsumerPoolRealm> consumerPools;
    private List<ConsumerBean> consumerBeans;
    /**
     * This private field hides the method field that BaseEvent provides. The overridden getMethod
     * and setMethod below read and write this one, and the constructors here set it too.
     */
    private String method;
    private ConsumerBean consumerPoolBean;

    /**
     * These are instance fields, not static, so reading one of these names needs a
     * ConsumerPoolEvent object.
     */
    final public String CONSUMER_POOL_LIST = "consumer_pool_list";
    final public String CONSUMER_POOL_DETAIL = "consumer_pool_detail";
    final public String CONSUMER_POOL_DELETE = "consumer_pool_delete";
    final public String CONSUMER_POOL_UPDATE = "consumer_pool_update";
    final public String CONSUMER_POOL_CREATE = "consumer_pool_create";

    public ConsumerPoolEvent() {
    }

    public ConsumerPoolEvent(int code, ConsumerPoolRealm consumerPool) {
        this.code = code;
        this.consumerPool = consumerPool;
    }

    public ConsumerPoolEvent(int code, String method, ConsumerBean consumerPoolBean) {
        this.method = method;
        this.consumerPoolBean = consumerPoolBean;
        this.code = code;
    }

    public ConsumerPoolEvent(int code, String method, ConsumerPoolRealm consumerPool) {
        this.method = method;
        this.consumerPool = consumerPool;
        this.code = code;
    }

    /**
     * A bare null as the second argument to a two-argument constructor does not compile, because
     * both this List overload and the ConsumerPoolRealm overload would apply.
     */
    public ConsumerPoolEvent(int code, List<ConsumerPoolRealm> consumerPools) {
        this.code = code;
        this.consumerPools = consumerPools;
    }

    /**
     * Sets only method, for an event that names an operation with no code or payload.
     */
    public ConsumerPoolEvent(String method) {
        this.method = method;
    }

    public ConsumerPoolRealm getConsumerPool() {
        return consumerPool;
    }

    public void setConsumerPool(ConsumerPoolRealm consumerPool) {
        this.consumerPool = consumerPool;
    }

    public List<ConsumerPoolRealm> getConsumerPools() {
        return consumerPools;
    }

    public void setConsumerPools(List<ConsumerPoolRealm> consumerPools) {
        this.consumerPools = consumerPools;
    }

    public List<ConsumerBean> getConsumerBeans() {
        return consumerBeans;
    }

    public void setConsumerBeans(List<ConsumerBean> consumerBeans) {
        this.consumerBeans = consumerBeans;
    }

    @Override
    public String getMethod() {
        return method;
    }

    @Override
    public void setMethod(String method) {
        this.method = method;
    }

    public ConsumerBean getConsumerPoolBean() {
        return consumerPoolBean;
    }

    public void setConsumerPoolBean(ConsumerBean consumerPoolBean) {
        this.consumerPoolBean = consumerPoolBean;
    }
}
