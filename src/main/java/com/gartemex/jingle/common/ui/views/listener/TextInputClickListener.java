/*
 * Opens a shared text-input fragment for one custom field. When the user confirms a non-empty
 * result, it is stored under key in the custom data map of a ConsumerBean or ContactBean. The
 * fragment instance comes from the host activity's fragment cache and gets a new callback on every
 * click. It is then shown through replaceFragment with a bundle that describes the field.
 */
package com.gartemex.jingle.common.ui.views.listener;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.View;

import com.gartemex.base.BaseAbstractFragment;
import com.gartemex.jingle.common.bean.BaseBean;
import com.gartemex.jingle.common.util.StringUtils;
import com.gartemex.jingle.module.entity.PublicUpdate;
import com.gartemex.jingle.module.entity.bean.ConsumerBean;
import com.gartemex.jingle.module.entity.bean.ContactBean;
import com.gartemex.jingle.module.fragments.PublicUpdateInputFragment;

import java.util.HashMap;

public class TextInputClickListener implements View.OnClickListener {

    private String key;
    private String text;
    private BaseAbstractFragment baseFragment;
    private BaseBean bean;

    public TextInputClickListener() {
    }

    /**
     * fragment must be a BaseAbstractFragment, otherwise the cast throws ClassCastException here.
     */
    public TextInputClickListener(String key, String text, Fragment fragment, BaseBean bean) {
        this.key = key;
        this.text = text;
        this.baseFragment = (BaseAbstractFragment) fragment;
        this.bean = bean;
    }

    @Override
    public void onClick(View view) {
        // Looks up the cached input fragment by class and index 1. The same index is passed to
        // replaceFragment below.
        PublicUpdateInputFragment commonInputFrag = (PublicUpdateInputFragment)
                baseFragment.getBaseActivity().fragmentCache.getFragment
                        (PublicUpdateInputFragment.class, 1);
        Bundle bundle = new Bundle();
        // key serves as the title, and the hint is key followed by a note on the same 200 limit
        // that setMaxLength enforces.
        PublicUpdate publicUpdate = new PublicUpdate<>(key, "",
                key + ",200字以内");
        // Prefills the input with the field's current text.
        publicUpdate.setText(text);
        publicUpdate.setMaxLength(200);
        bundle.putSerializable("fragment_params", publicUpdate);
        // Passes the calling fragment's class under fragment_logo, next to the field description
        // under fragment_params.
        bundle.putSerializable("fragment_logo", baseFragment.getClass());

        // Setting the callback replaces any earlier one on the cached fragment. Only the most
        // recent click's key and bean receive the result.
        commonInputFrag.setInputCallback(new PublicUpdateInputFragment.InputCallback() {
            @Override
            public void onInputConfirmed(String result) {
                try {
                    // Results that StringUtils.isEmpty reports as empty are ignored, as is a null
                    // bean, so the stored value stays as it was. Other bean types are skipped. A
                    // missing map is created before writing.
                    if (!StringUtils.isEmpty(result) && bean != null) {
                        if (bean instanceof ConsumerBean) {
                            if (((ConsumerBean) bean).getCustomData() == null) {
                                ((ConsumerBean) bean).setCustomData(new HashMap<>());
                            }
                            ((ConsumerBean) bean).getCustomData().put(key, result);
                        } else if (bean instanceof ContactBean) {
                            if (((ContactBean) bean).getCustomData() == null) {
                                ((ContactBean) bean).setCustomData(new HashMap<>());
                            }
                            ((ContactBean) bean).getCustomData().put(key, result);
                        }
                    }
                } catch (Exception e) {
                    // Exceptions are printed only, so a failed write leaves the bean unchanged
                    // without interrupting the input flow.
                    e.printStackTrace();
                }
            }
        });

        baseFragment.replaceFragment(commonInputFrag.getClass(), bundle,
                1);
    }
}
