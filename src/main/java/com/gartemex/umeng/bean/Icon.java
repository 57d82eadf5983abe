package com.gartemex.umeng.bean;

/**
 * One entry of the share grid: its picture and its text.
 */
public class Icon {
	private int resource;
	private String text;

	public int getResource() {
		return resource;
	}
	public void setResource(int resource) {
		this.resource = resource;
	}
	public String getText() {
		return text;
	}
	public void setText(String text) {
		this.text = text;
	}
}
