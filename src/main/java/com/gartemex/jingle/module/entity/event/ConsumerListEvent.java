/*
 * Holds a list-load result for customers: a result code with one stored customer or a list of
 * them, plus a bean list that only its setter fills. Unlike ConsumerEvent, it sets no method or
 * operate value.
 */
package com.gartemex.jingle.module.entity.event;

import com.gartemex.jingle.common.bean.BaseEvent;
import com.gartemex.jingle.module.entity.bean.ConsumerBean;
import com.gartemex.jingle.module.entity.realm.ConsumerRealm;

import java.util.List;

public class ConsumerListEvent extends BaseEvent {

	private ConsumerRealm consumer;
	private List<ConsumerRealm> consumers;

	private List<ConsumerBean> consumerBeans;

	/**
	 * Every field stays null, and code keeps whatever BaseEvent gives it.
	 */
	public ConsumerListEvent() {
	}

	public ConsumerListEvent(int code, ConsumerRealm consumer) {
		this.code = code;
		this.consumer = consumer;
	}

	public ConsumerListEvent(int code, List<ConsumerRealm> consumers) {
		this.code = code;
		this.consumers = consumers;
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
}
