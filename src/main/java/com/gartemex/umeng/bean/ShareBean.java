package com.gartemex.umeng.bean;

/**
 * What is shared: title, text, link and the address of the icon image. The server's share
 * settings use the same field names.
 */
public class ShareBean {
	private String title;
	private String content;
	private String link;
	private String icon;

	public String getTitle() {
		return title;
	}
	public void setTitle(String title) {
		this.title = title;
	}
	public String getContent() {
		return content;
	}
	public void setContent(String content) {
		this.content = content;
	}
	public String getLink() {
		return link;
	}
	public void setLink(String link) {
		this.link = link;
	}
	public String getIcon() {
		return icon;
	}
	public void setIcon(String icon) {
		this.icon = icon;
	}
}
