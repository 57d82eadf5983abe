/*
 * Maps each new-item menu entry to its display label, the fragment class it opens and an icon
 * resource; the values are fixed by the private constructor and read back through the getters.
 */
package com.gartemex.jingle.module.entity.bean;

import com.gartemex.jingle.R;
import com.gartemex.jingle.module.fragments.conference.InvitationMeetingFragment;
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
	SCAN_CARD("扫名片", null, R.mipmap.ic_add_scan_card),
	CONSUMER_CREATE("新建客户", ConsumerCreateInputFragment.class, R.mipmap.ic_add_consumer),

	SALE_CREATE("新建销售机会", SaleOpportunityCreateFragment.class, R.mipmap.ic_add_sale),

	/**
	 * The daily and weekly entries share one fragment class, so only the constant itself tells
	 * them apart.
	 */
	WORKS_DAILY("新建日报", WorksReportCreateFragment.class, R.drawable.ic_works_type_daily),
	WORKS_VISIT("新建拜访", WorksVisitCreateFragment.class, R.drawable.ic_works_type_visit),
	WORKS_WEEKLY("新建周报", WorksReportCreateFragment.class, R.drawable.ic_works_type_weekly),
	WORKS_SCHEDULE("新建日程", WorksScheduleCreateFragment.class, R.drawable.ic_works_type_schedule),
	CONFERENCE_MEETING("新建会议", InvitationMeetingFragment.class, R.mipmap.ic_add_conference), ;

	private String name;
	private Class clazz;
	private int icon;

	private Menu(String name, Class clazz, int icon) {
		this.name = name;
		this.clazz = clazz;
		this.icon = icon;
	}

	public int getIcon() {
		return icon;
	}

	public String getName() {
		return name;
	}

	/**
	 * Enum constants are process-wide singletons, so this setter, like setClazz, changes the entry
	 * for every caller that reads it afterwards.
	 */
	public void setName(String name) {
		this.name = name;
	}

	/**
	 * Returns null for SCAN_CARD, the one constant built with no fragment class, so callers that
	 * instantiate the result must handle that case first.
	 */
	public Class getClazz() {
		return clazz;
	}

	public void setClazz(Class clazz) {
		this.clazz = clazz;
	}
}
