/*
 * Wires the registration fragment's views to its fields and click handlers. bind looks up each
 * view id in the source, casts it to the field's declared type and stores it on the target. For
 * the clear icons, the two buttons and the agreement text, bind also installs a debouncing click
 * listener that forwards to a fragment method. unbind clears the same fields afterwards, so bind
 * must run before the fragment touches them.
 */
package com.gartemex.jingle.module.fragments.login;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.gartemex.jingle.R;

/**
 * The type bound T limits the binder to RegisterTenantFragment or a subclass, which lets it assign
 * the fragment's package-private fields and call its handler methods directly.
 */
public class RegisterTenantFragment$$ViewBinder<T extends RegisterTenantFragment> implements ButterKnife.ViewBinder<T> {
	@Override
	public void bind(final ButterKnife.Finder finder, final T target, Object source) {
		// findRequiredView fails instead of returning null when the id is absent, and the quoted
		// description names the field in that failure; castView then checks that the view is
		// really an EditText.
		target.et_register_phone = (EditText) finder.castView(finder.findRequiredView(source, R.id.et_register_phone, "field 'et_register_phone'"), R.id.et_register_phone, "field 'et_register_phone'");
		// view is reused for each id that also needs a click listener, so one lookup serves both
		// the cast and setOnClickListener.
		View view;
		view = finder.findRequiredView(source, R.id.iv_phone_clear, "field 'iv_phone_clear' and method 'phoneClear'");
		target.iv_phone_clear = (ImageView) finder.castView(view, R.id.iv_phone_clear, "field 'iv_phone_clear'");
		// DebouncingOnClickListener filters repeated rapid clicks, so a quick double tap calls
		// phoneClear once.
		view.setOnClickListener(new DebouncingOnClickListener() {
			@Override
			public void doClick(View v) {
				target.phoneClear();
			}
		});

		target.et_register_code = (EditText) finder.castView(finder.findRequiredView(source, R.id.et_register_code, "field 'et_register_code'"), R.id.et_register_code, "field 'et_register_code'");
		view = finder.findRequiredView(source, R.id.iv_code_clear, "field 'iv_code_clear' and method 'codeClear'");
		target.iv_code_clear = (ImageView) finder.castView(view, R.id.iv_code_clear, "field 'iv_code_clear'");
		view.setOnClickListener(new DebouncingOnClickListener() {
			@Override
			public void doClick(View v) {
				target.codeClear();
			}
		});

		target.tv_phone_error = (TextView) finder.castView(finder.findRequiredView(source, R.id.tv_phone_error, "field 'tv_phone_error'"), R.id.tv_phone_error, "field 'tv_phone_error'");
		target.tv_code_error = (TextView) finder.castView(finder.findRequiredView(source, R.id.tv_code_error, "field 'tv_code_error'"), R.id.tv_code_error, "field 'tv_code_error'");

		// et_register_name and et_register_pwd are cast to TextView rather than EditText, matching
		// the field types the fragment declares.
		target.et_register_name = (TextView) finder.castView(finder.findRequiredView(source, R.id.et_register_name, "field 'et_register_name'"), R.id.et_register_name, "field 'et_register_name'");
		view = finder.findRequiredView(source, R.id.iv_name_clear, "field 'iv_name_clear' and method 'nameClear'");
		target.iv_name_clear = (ImageView) finder.castView(view, R.id.iv_name_clear, "field 'iv_name_clear'");
		view.setOnClickListener(new DebouncingOnClickListener() {
			@Override
			public void doClick(View v) {
				target.nameClear();
			}
		});

		target.tv_name_error = (TextView) finder.castView(finder.findRequiredView(source, R.id.tv_name_error, "field 'tv_name_error'"), R.id.tv_name_error, "field 'tv_name_error'");
		target.tv_pwd_error = (TextView) finder.castView(finder.findRequiredView(source, R.id.tv_pwd_error, "field 'tv_pwd_error'"), R.id.tv_pwd_error, "field 'tv_pwd_error'");

		target.et_register_pwd = (TextView) finder.castView(finder.findRequiredView(source, R.id.et_register_pwd, "field 'et_register_pwd'"), R.id.et_register_pwd, "field 'et_register_pwd'");
		view = finder.findRequiredView(source, R.id.iv_pwd_clear, "field 'iv_pwd_clear' and method 'pwdClear'");
		target.iv_pwd_clear = (ImageView) finder.castView(view, R.id.iv_pwd_clear, "field 'iv_pwd_clear'");
		view.setOnClickListener(new DebouncingOnClickListener() {
			@Override
			public void doClick(View v) {
				target.pwdClear();
			}
		});

		target.et_register_pwd_again = (EditText) finder.castView(finder.findRequiredView(source, R.id.et_register_pwd_again, "field 'et_register_pwd_again'"), R.id.et_register_pwd_again, "field 'et_register_pwd_again'");
		view = finder.findRequiredView(source, R.id.iv_pwd_again_clear, "field 'iv_pwd_again_clear' and method 'pwdAginClear'");
		target.iv_pwd_again_clear = (ImageView) finder.castView(view, R.id.iv_pwd_again_clear, "field 'iv_pwd_again_clear'");
		view.setOnClickListener(new DebouncingOnClickListener() {
			@Override
			public void doClick(View v) {
				target.pwdAginClear();
			}
		});

		target.tv_pwd_error_again = (TextView) finder.castView(finder.findRequiredView(source, R.id.tv_pwd_error_again, "field 'tv_pwd_error_again'"), R.id.tv_pwd_error_again, "field 'tv_pwd_error_again'");
		// The get-code and next buttons are stored as fields as well as wired to handlers, because
		// the fragment enables and disables them while the user types.
		view = finder.findRequiredView(source, R.id.btn_register_getcode, "field 'btn_register_getcode' and method 'getCode'");
		target.btn_register_getcode = (Button) finder.castView(view, R.id.btn_register_getcode, "field 'btn_register_getcode'");
		view.setOnClickListener(new DebouncingOnClickListener() {
			@Override
			public void doClick(View v) {
				target.getCode();
			}
		});

		view = finder.findRequiredView(source, R.id.btn_register_next, "field 'btn_register_next' and method 'next'");
		target.btn_register_next = (Button) finder.castView(view, R.id.btn_register_next, "field 'btn_register_next'");
		view.setOnClickListener(new DebouncingOnClickListener() {
			@Override
			public void doClick(View v) {
				target.next();
			}
		});

		target.ll_user_agree = (LinearLayout) finder.castView(finder.findRequiredView(source, R.id.ll_user_agree, "field 'll_user_agree'"), R.id.ll_user_agree, "field 'll_user_agree'");
		// tv_user_agree has no field on the fragment; only its click listener to goAgree is
		// installed, so the view is neither stored here nor cleared in unbind.
		view = finder.findRequiredView(source, R.id.tv_user_agree, "method 'goAgree'");
		view.setOnClickListener(new DebouncingOnClickListener() {
			@Override
			public void doClick(View v) {
				target.goAgree();
			}
		});
	}

	/**
	 * Nulls all 18 fields assigned in bind so the fragment keeps no view references afterwards;
	 * the click listeners attached in bind stay on the views themselves.
	 */
	@Override
	public void unbind(T target) {
		target.et_register_phone = null;
		target.iv_phone_clear = null;
		target.et_register_code = null;
		target.iv_code_clear = null;
		target.tv_phone_error = null;
		target.tv_code_error = null;
		target.et_register_name = null;
		target.iv_name_clear = null;
		target.tv_name_error = null;
		target.tv_pwd_error = null;
		target.et_register_pwd = null;
		target.iv_pwd_clear = null;
		target.et_register_pwd_again = null;
		target.iv_pwd_again_clear = null;
		target.tv_pwd_error_again = null;
		target.btn_register_getcode = null;
		target.btn_register_next = null;
		target.ll_user_agree = null;
	}
}
