/*
 * One callback that takes no arguments, so the host cannot tell which of the two cases happened.
 */
package com.gartemex.jingle.module.fragments.conf;

/**
 * 会议页各标签（成员、信息、操作）通知宿主 ConferenceFragment：会议已结束或本人已退出，宿主随即离开会议页
 */
public interface ConferenceActionListener {

    void onConferenceExit();
}
