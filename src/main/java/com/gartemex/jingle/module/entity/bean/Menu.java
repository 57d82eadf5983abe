package com.gartemex.jingle.module.entity.bean;

import com.gartemex.jingle.module.fragments.crm.consumer.ConsumerCreateInputFragment;
import com.gartemex.jingle.module.fragments.crm.saleOpportunity.SaleOpportunityCreateFragment;
import com.gartemex.jingle.module.fragments.works.WorksReportCreateFragment;
import com.gartemex.jingle.module.fragments.works.WorksScheduleCreateFragment;
import com.gartemex.jingle.module.fragments.works.WorksVisitCreateFragment;

/**
 * 创建新建类型到对应的类的映射
 */
public enum Menu {
	/**
	 * 新建数据项列表
	 */
	SCAN_CARD("扫名片", null),
	CONSUMER_CREATE("新建客户", ConsumerCreateInputFragment.class),

	SALE_CREATE("新建销售机会", SaleOpportunityCreateFragment.class),

	/**
	 * WORKS_DAILY and WORKS_WEEKLY share one fragment class, so the class alone cannot tell a
	 * daily report from a weekly one.
	 */
	WORKS_DAILY("新建日报", WorksReportCreateFragment.class),
	WORKS_VISIT("新建拜访", WorksVisitCreateFragment.class),
	WORKS_WEEKLY("新建周报", WorksReportCreateFragment.class),
	WORKS_SCHEDULE("新建日程", WorksScheduleCreateFragment.class), ;

	private String name;
	private Class clazz;

	private Menu(String name, Class clazz) {
		this.name = name;
		this.clazz = clazz;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	/**
	 * Returns null for SCAN_CARD, which maps to no fragment, so check for null before creating an
	 * instance.
	 */
	public Class getClazz() {
		return clazz;
	}

	/**
	 * These setters change the single shared enum constant, and every user of it sees the change.
	 */
	public void setClazz(Class clazz) {
		this.clazz = clazz;
	}
}
