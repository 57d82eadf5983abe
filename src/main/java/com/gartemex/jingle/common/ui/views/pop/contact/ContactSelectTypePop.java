/*
 * Shows a full-screen, dimmed popup at the bottom of the anchor view's window with four type
 * options and a cancel entry. Tapping an option sends that option's displayed label to the
 * PopListener and closes the popup. Cancel, or a touch outside the options, only closes it. The
 * constructor inflates the layout, binds the views, attaches the click handlers and shows the
 * window at once, so creating the object is what displays it.
 */
package com.gartemex.jingle.common.ui.views.pop.contact;

import android.app.Service;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.gartemex.jingle.R;
import com.gartemex.jingle.module.Interface.pop.PopListener;

import java.text.ParseException;

public class ContactSelectTypePop extends PopupWindow implements View.OnClickListener {
	private TextView popup_contact_select_type_rent;
	private TextView popup_contact_select_type_purchase;
	private TextView popup_contact_select_type_lease;
	private TextView popup_contact_select_type_sale;
	private TextView popup_contact_select_cancel;
	private Context context;
	private View pop_popview;
	private String text;
	private PopListener popListener;
	/**
	 * The popup is on screen before the constructor returns. The view argument serves only as the
	 * anchor whose window hosts the popup. popListener is called without a check, so it must be
	 * non-null before any option is tapped.
	 */
	public ContactSelectTypePop(Context context, View view,PopListener popListener) {
		this.popListener = popListener;
		LayoutInflater inflater = (LayoutInflater) context
				.getSystemService(Service.LAYOUT_INFLATER_SERVICE);
		pop_popview = inflater.inflate(R.layout.popup_contact_select_type, null);
		// initView must run before initListener, because initListener calls setOnClickListener on
		// the fields that initView fills from the inflated layout.
		initView();
		initListener();
		setContentView(pop_popview);
		setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
		setHeight(ViewGroup.LayoutParams.MATCH_PARENT);
		setFocusable(true);
		setAnimationStyle(R.style.AnimBottom);
		// ColorDrawable takes an ARGB color, and the 0x7F alpha byte gives a roughly
		// half-transparent black over the screen behind the popup.
		ColorDrawable dw = new ColorDrawable(0x7F000000);
		setBackgroundDrawable(dw);
		// Touches that no child consumes, such as those on the dimmed area around the options,
		// reach this listener and dismiss the popup. Returning false leaves the event unconsumed.
		pop_popview.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				dismiss();
				return false;
			}
		});
		showAtLocation(view, Gravity.BOTTOM, 0, 0);
	}

	private void initListener()
	{
		popup_contact_select_type_rent.setOnClickListener(this);
		popup_contact_select_type_purchase.setOnClickListener(this);
		popup_contact_select_type_lease.setOnClickListener(this);
		popup_contact_select_type_sale.setOnClickListener(this);
		popup_contact_select_cancel.setOnClickListener(this);
	}


	private void initView()
	{
		popup_contact_select_type_rent = (TextView) pop_popview.findViewById(R.id.popup_contact_select_type_rent);
		popup_contact_select_type_purchase = (TextView) pop_popview.findViewById(R.id.popup_contact_select_type_purchase);
		popup_contact_select_type_lease = (TextView) pop_popview.findViewById(R.id.popup_contact_select_type_lease);
		popup_contact_select_type_sale = (TextView) pop_popview.findViewById(R.id.popup_contact_select_type_sale);
		popup_contact_select_cancel = (TextView) pop_popview.findViewById(R.id.popup_contact_select_cancel);
	}


	@Override
	public void onClick(View v) {
		// Each option reads its label from the view rather than from a fixed string, so changing
		// the layout text changes what the listener receives. The popup is dismissed even when
		// getTextView throws ParseException.
		switch (v.getId())
		{
			case R.id.popup_contact_select_type_rent:
				text = popup_contact_select_type_rent.getText().toString();
				if (text!=null)
				{
					try {
						popListener.getTextView(text);
					} catch (ParseException e) {
						e.printStackTrace();
					}
				}
				dismiss();
				break;
			case R.id.popup_contact_select_type_purchase:
				text = popup_contact_select_type_purchase.getText().toString();
				if (text!=null)
				{
					try {
						popListener.getTextView(text);
					} catch (ParseException e) {
						e.printStackTrace();
					}
				}
				dismiss();
				break;
			case R.id.popup_contact_select_type_lease:
				text = popup_contact_select_type_lease.getText().toString();
				if (text!=null)
				{
					try {
						popListener.getTextView(text);
					} catch (ParseException e) {
						e.printStackTrace();
					}
				}
				dismiss();
				break;
			case R.id.popup_contact_select_type_sale:
				text = popup_contact_select_type_sale.getText().toString();
				if (text!=null)
				{
					try {
						popListener.getTextView(text);
					} catch (ParseException e) {
						e.printStackTrace();
					}
				}
				dismiss();
				break;
			// Cancel reports nothing to the listener and only closes the window.
			case R.id.popup_contact_select_cancel:
				dismiss();
				break;

		}
	}
}
