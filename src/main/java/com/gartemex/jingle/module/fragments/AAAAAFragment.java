/*
 * A developer screen for pointing the app at a different backend. It fills two inputs with a
 * default host and port, and fills a spinner with server presets. Confirming builds ApiConfig.host
 * as an http or https URL, then logs out and finishes the activity. onResume runs initListener and
 * then initData on every resume, so the inputs and the preset list are reset each time. The back
 * press and the left_img click both replace this fragment with the login fragment.
 */
package com.gartemex.jingle.module.fragments;

import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;

import butterknife.Bind;

import com.gartemex.jingle.R;
import com.gartemex.jingle.common.utils.StringUtil;
import com.gartemex.jingle.common.utils.TitleManageUtil;
import com.gartemex.jingle.common.utils.ToastUtil;
import com.gartemex.jingle.common.utils.Utils;
import com.gartemex.jingle.module.FragmentFactory;
import com.gartemex.jingle.module.JingleApplication;
import com.gartemex.jingle.module.MainActivity;
import com.gartemex.jingle.module.fragments.login.LoginFragment;
import com.gartemex.jingle.module.api.ApiConfig;

import java.util.ArrayList;
import java.util.List;

public class AAAAAFragment extends BaseFragment implements View.OnClickListener {

    @Bind(R.id.tv_aaaaa_1)
    TextView tv_aaaaa_1;
    @Bind(R.id.et_aaaaa_1)
    EditText et_aaaaa_1;
    @Bind(R.id.tv_aaaaa_2)
    TextView tv_aaaaa_2;
    @Bind(R.id.et_aaaaa_2)
    EditText et_aaaaa_2;
    @Bind(R.id.spinner_aaaaa)
    Spinner spinner_aaaaa;
    @Bind(R.id.checkBox_aaaaa)
    CheckBox checkBox_aaaaa;
    @Bind(R.id.btn_aaaaa)
    Button btn_aaaaa;
    /**
     * Backs the spinner. The first entry has an empty name and domain and stands for "use the
     * typed host".
     */
    private List<ServerPreset> list;
    /**
     * Lets the anonymous back-press listener refer to the fragment, because inside the listener
     * this means the listener.
     */
    private BaseFragment fragment = this;

    @Override
    public void onResume() {
        super.onResume();
        // Both calls run on every resume, so any text the user typed is overwritten with the
        // defaults when the fragment comes back.
        initListener();
        initData();
    }

    @Override
    protected void initListener() {
        MainActivity activity = (MainActivity) getActivity();

        // Replaces the activity-wide back handler while this screen is shown: it removes this
        // fragment and shows the login fragment in R.id.content.
        activity.setBackPressListener(new MainActivity.OnBackPressListener() {
            @Override
            public void onBackPress() {
                FragmentFactory.getTransaction(MainActivity.instance).remove(fragment).replace(R.id.content, FragmentFactory.getInstance().getFragment(LoginFragment.class)).commit();
            }
        });

        btn_aaaaa.setOnClickListener(this);
    }

    @Override
    protected void initData() {
        tv_aaaaa_1.setText("IP:");
        et_aaaaa_1.setHint("ip、域名");
        et_aaaaa_1.setText("192.168.199.206");
        tv_aaaaa_2.setText("PORT:");
        et_aaaaa_2.setHint("端口默认80");
        et_aaaaa_2.setText("80");

        list = new ArrayList<>();
        // The blank preset comes first, so the spinner starts on an item whose empty name makes
        // ok() keep the typed IP.
        ServerPreset a = new ServerPreset("", "");
        list.add(a);
        a = new ServerPreset("test", "test.backend.example");
        list.add(a);
        a = new ServerPreset("dev", "dev.backend.example");
        list.add(a);
        a = new ServerPreset("jingle", "main.backend.example");
        list.add(a);
        // ArrayAdapter labels each row with toString(), which returns the preset name.
        ArrayAdapter<ServerPreset> adapter = new ArrayAdapter<>(getActivity(), android.R.layout.simple_list_item_1, android.R.id.text1, list);
        spinner_aaaaa.setAdapter(adapter);
        spinner_aaaaa.setPrompt("服务地址");
        btn_aaaaa.setText("确定");
    }

    @Override
    protected void initTitle() {
        TitleManageUtil title = new TitleManageUtil(getActivity(), View.VISIBLE);
        title.isShowLeftImage(View.VISIBLE);
        title.isShowLeftText(View.GONE);
        title.isShowRight2Image(View.GONE);
        title.isShowRightImage(View.GONE);
        title.isShowRightText(View.GONE);
        title.isShowHavlingLine(View.GONE);//分割线
        title.isShowTitle(View.VISIBLE);
        title.setLeftImage(R.mipmap.btn_pub_title_back);

        title.setMainTitleText("DEV模式配置更改");
        setRoot(false);
    }

    @Override
    protected void initView() {
        rootView = View.inflate(Utils.getContext(), R.layout.fragment_aaaaa, null);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_aaaaa:
                ok();
                break;
            case R.id.left_img:
                FragmentFactory.getTransaction(MainActivity.instance).remove(fragment).replace(R.id.content, FragmentFactory.getInstance().getFragment(LoginFragment.class)).commit();
                break;
        }
    }

    private void ok() {
        MainActivity activity = (MainActivity) getActivity();
        String ip = et_aaaaa_1.getText().toString().trim();
        String port = et_aaaaa_2.getText().toString().trim();
        ServerPreset item = (ServerPreset) spinner_aaaaa.getSelectedItem();
        // A preset with a non-empty name replaces the typed host with its domain. The cast holds
        // because the adapter is built only from ServerPreset items.
        if (!StringUtil.isEmpty(item.getName())) {
            ip = item.getDomain();
        }
        // The checkbox only picks the scheme; the port text is used as typed.
        if (checkBox_aaaaa.isChecked()) {
            ApiConfig.host = "https://" + ip + ":" + port + "/";
        } else {
            ApiConfig.host = "http://" + ip + ":" + port + "/";
        }
        // Only a non-empty host logs the user out and closes the activity, so the new host applies
        // from the next start.
        if (!StringUtil.isEmpty(ip)) {
            JingleApplication.getInstance().logout();
            activity.finish();
        } else {
            ToastUtil.makeShortText(getActivity(), "请选择域名或输入ip");
        }
    }

    /**
     * 服务地址选项: 显示名与域名
     */
    public class ServerPreset {
        private String name;
        private String domain;

        public ServerPreset(String name, String domain) {
            this.name = name;
            this.domain = domain;
        }

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public String getDomain() {
            return domain;
        }

        public void setDomain(String domain) {
            this.domain = domain;
        }

        /**
         * Supplies the spinner label, so the blank preset shows as an empty row.
         */
        @Override
        public String toString() {
            return this.name;
        }
    }
}
