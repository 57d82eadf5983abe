/*
 * Process-wide popup that covers the screen with a hint, user name, circular avatar, number,
 * description and time. Each call to show rebuilds every view and a new focusable PopupWindow,
 * then opens it over the given view. The setters and loadAvatar write into the views from the
 * latest show, so they must be called after it, and hide closes only that latest window.
 */
package com.gartemex.jingle.common.ui.views.callback;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.drawable.GlideDrawable;
import com.bumptech.glide.request.animation.GlideAnimation;
import com.bumptech.glide.request.target.SimpleTarget;
import com.gartemex.jingle.R;
import com.gartemex.jingle.common.ui.views.CircleCropTransformation;
import com.gartemex.jingle.common.util.AppContext;
import com.gartemex.jingle.common.util.ViewUtils;

/**
 * popup_conference_wait
 */
public class ConferenceWaitPopup extends PopupWindow {
    private View contentView;
    private TextView hintView;
    private TextView userNameView;
    private ImageView avatarView;
    private TextView numberView;
    private TextView descView;
    private TextView timeView;
    private PopupWindow popup;

    /* 禁止外部实例化 */
    private ConferenceWaitPopup() {

    }

    /* 单例模式：Initialization on Demand Holder (IODH) */
    public static class SingletonHolder {
        /**
         * The instance is created on the first getInstance call, because the holder class is
         * initialized only when first referenced, and the JVM makes that initialization
         * thread-safe.
         */
        public static final ConferenceWaitPopup INSTANCE = new ConferenceWaitPopup();
    }

    public static ConferenceWaitPopup getInstance() {
        return ConferenceWaitPopup.SingletonHolder.INSTANCE;
    }

    /**
     * The parameter is a view, not a Context; it supplies the window that showAtLocation attaches
     * the popup to.
     */
    public void show(View context) {
        initViews();
        highlightText();
        display(context);
    }

    public void hide(){
        // Does nothing when show has not run yet or the window is already closed.
        if(popup!=null && popup.isShowing()){
            popup.dismiss();
        }
    }

    private void initViews() {
        contentView = ViewUtils.inflate(R.layout.popup_conference_wait);
        hintView = (TextView) contentView.findViewById(R.id.tv_wait_explicit);
        userNameView = (TextView) contentView.findViewById(R.id.tv_user);
        avatarView = (ImageView) contentView.findViewById(R.id.iv_user_avatar);
        numberView = (TextView) contentView.findViewById(R.id.tv_number);
        descView = (TextView) contentView.findViewById(R.id.tv_wait_desc);
        timeView = (TextView) contentView.findViewById(R.id.tv_time);
        // The last argument makes the window focusable, so it receives key events while shown.
        popup = new PopupWindow(contentView,ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT,true);
    }

    private void highlightText(){
        String text = "你将收到来自星云的电话";
        String company = "星云";
        int index = text.indexOf(company);
        int length = company.length();
        SpannableStringBuilder builder = new SpannableStringBuilder(text);
        ForegroundColorSpan span = new ForegroundColorSpan(Color.rgb(52, 179, 232));
        builder.setSpan(span, index, index + length, Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
    }

    private void display(View context) {
        popup.setTouchable(true);
        // Touches outside the content do not close this popup; it is closed through hide.
        popup.setOutsideTouchable(false);
        popup.showAtLocation(context, Gravity.NO_GRAVITY, 0, 0);
    }

    public void setHintText(String text) {
        // hintView is null until the first show, so calling this or any other setter earlier
        // throws NullPointerException.
        hintView.setText(text);
    }

    public void setUserName(String name) {
        userNameView.setText(name);
    }

    public void loadAvatar(Context context, String url) {
        // The transformation crops the downloaded image into a circle.
        CircleCropTransformation ccTransformation = new CircleCropTransformation(AppContext.getContext());
        Glide.with(context).load(url).transform(ccTransformation).into(new SimpleTarget<GlideDrawable>() {
            @Override
            public void onResourceReady(GlideDrawable resource, GlideAnimation<? super GlideDrawable> glideAnimation) {
                // Reads the avatarView field when the load finishes, so a show that happens
                // between request and result sends the image to the newer view.
                avatarView.setImageDrawable(resource);
            }

            @Override
            public void onLoadFailed(Exception e, Drawable errorDrawable) {
                // On failure, the bundled default avatar is shown instead.
                avatarView.setImageResource(R.mipmap.avatar1);
            }
        });
    }

    public void setNumber(String number) {
        numberView.setText(number);
    }

    public void setDescription(Spanned description) {
        descView.setText(description);
    }

    public void setTime(Spanned time) {
        timeView.setText(time);
    }
}
