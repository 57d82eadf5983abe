/*
 * Carries the result of a customer operation, such as listing, editing or pool actions. The result
 * holds a result code, an optional method string and pool operation, and a single customer or a
 * list of them, given either as a stored realm object or as a plain bean. Unlike AlertEvent and
 * CallEvent, it writes the method field inherited from BaseEvent. Constructors set only what they
 * receive, and consumerBeans can be filled only through its setter.
 */
package com.gartemex.jingle.module.entity.event;

import com.gartemex.jingle.common.bean.BaseEvent;
import com.gartemex.jingle.module.entity.bean.ConsumerBean;
import com.gartemex.jingle.module.entity.realm.ConsumerRealm;

import java.util.List;

public class ConsumerEvent extends BaseEvent {
	/**
	 * Instance constants, not static, so they are read through an event object.
	 */
	public final String CONSUMER_LIST = "consumer_list";
	public final String CONSUMER_DETAIL = "consumer_detail";
	public final String CONSUMER_UPDATE = "consumer_update";
	public final String CONSUMER_CREATE = "consumer_create";
	public final String CONSUMER_DELETE = "consumer_delete";
	public final String CONSUMER_RECEIVE = "consumer_receive";
	public final String CONSUMER_RECOVERY = "consumer_recovery";
	public final String CONSUMER_DISTRIBUTION = "consumer_distribution";
	public final String CONSUMER_TRANSFER = "consumer_transfer";
	public final String CONSUMER_POOL_DELETE = "consumer_pool_delete";
	public final String CONSUMER_SCAN_UPLOAD = "consumer_scan_upload";
	public final String CONSUMER_SALE_RECORD = "consumer_sale_record";

	private ConsumerRealm consumer;
	private List<ConsumerRealm> consumers;

	private ConsumerBean consumerBean;
	private List<ConsumerBean> consumerBeans;

	/**
	 * Which pool operation the event answers.
	 */
	private int operate;

	public ConsumerEvent() {
	}

	public ConsumerEvent(int code) {
		this.code = code;
	}

	/**
	 * Several constructors take an int first and one object second. A literal null as that second
	 * argument will not compile, because it matches the ConsumerBean, ConsumerRealm, String and
	 * List versions alike.
	 */
	public ConsumerEvent(int code, ConsumerBean consumerBean) {
		this.code = code;
		this.consumerBean = consumerBean;
	}

	public ConsumerEvent(int code, ConsumerRealm consumer) {
		this.code = code;
		this.consumer = consumer;
	}

	/**
	 * The four deprecated constructors still set method. The undeprecated four-argument one also
	 * sets method, along with operate.
	 */
	@Deprecated
	public ConsumerEvent(int code, String method) {
		this.code = code;
		this.method = method;
	}

	@Deprecated
	public ConsumerEvent(int code, String method, ConsumerBean consumerBean) {
		this.code = code;
		this.method = method;
		this.consumerBean = consumerBean;
	}

	@Deprecated
	public ConsumerEvent(int code, String method, ConsumerRealm consumer) {
		this.code = code;
		this.method = method;
		this.consumer = consumer;
	}

	@Deprecated
	public ConsumerEvent(int code, String method, List<ConsumerRealm> consumers) {
		this.method = method;
		this.code = code;
		this.consumers = consumers;
	}

	public ConsumerEvent(int code, List<ConsumerRealm> consumers) {
		this.code = code;
		this.consumers = consumers;
	}

	public ConsumerEvent(String method) {
		this.method = method;
	}

	public ConsumerEvent(String method, int operate) {
		this.method = method;
		this.operate = operate;
	}

	public ConsumerEvent(int code, String method, ConsumerRealm consumer, int operate) {
		this.code = code;
		this.method = method;
		this.consumer = consumer;
		this.operate = operate;
	}

	public ConsumerRealm getConsumer() {
		return consumer;
	}

	public void setConsumer(ConsumerRealm consumer) {
		this.consumer = consumer;
	}

	public List<ConsumerRealm> getConsumers() {
		return consumers;
	}

	public void setConsumers(List<ConsumerRealm> consumers) {
		this.consumers = consumers;
	}

	public List<ConsumerBean> getConsumerBeans() {
		return consumerBeans;
	}

	public void setConsumerBeans(List<ConsumerBean> consumerBeans) {
		this.consumerBeans = consumerBeans;
	}

	public ConsumerBean getConsumerBean() {
		return consumerBean;
	}

	public void setConsumerBean(ConsumerBean consumerBean) {
		this.consumerBean = consumerBean;
	}

	public int getOperate() {
		return operate;
	}
}
