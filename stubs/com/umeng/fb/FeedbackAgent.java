// Stand-in for Umeng feedback's com.umeng.fb.FeedbackAgent. Plain stand-in: no network; it holds the
// default conversation and the user's contact details for the run.
package com.umeng.fb;

import android.content.Context;

import com.umeng.fb.model.Conversation;
import com.umeng.fb.model.UserInfo;

public class FeedbackAgent {
    private static final Conversation DEFAULT_CONVERSATION = new Conversation();
    private static UserInfo userInfo;

    public FeedbackAgent(Context context) {
    }

    public Conversation getDefaultConversation() {
        return DEFAULT_CONVERSATION;
    }

    /** There is no server to fetch developer replies from. */
    public void sync() {
    }

    public void setUserInfo(UserInfo info) {
        userInfo = info;
    }
}
