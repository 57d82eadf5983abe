/*
 * Shows a QR code image with a button that copies its download link, and returns to the cached
 * MineFragment on back or from the title's left button. Each onResume reloads data and
 * re-registers listeners. initData shows a bundled image and sends the mine_recommend request
 * through MineBusiness. The Recommend event then loads the QR image with Glide and keeps the
 * object for the copy button. Integer events carry error codes, and each one ends the wait dialog
 * with a toast.
 */
package com.gartemex.jingle.module.fragments.mine;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.gartemex.jingle.R;
import com.gartemex.jingle.common.utils.StringUtil;
import com.gartemex.jingle.common.utils.TitleManageUitl;
import com.gartemex.jingle.common.utils.ToastUtil;
import com.gartemex.jingle.common.utils.UIUtils;
import com.gartemex.jingle.common.utils.Utils;
import com.gartemex.jingle.module.FragmentFactory;
import com.gartemex.jingle.module.MainActivity;
import com.gartemex.jingle.module.business.BusinessFactory;
import com.gartemex.jingle.module.business.BusinessInterface;
import com.gartemex.jingle.module.business.imp.MineBusiness;
import com.gartemex.jingle.module.entity.mine.Recommend;
import com.gartemex.jingle.module.fragments.BaseFragment;

public class MineRecommendFragment extends BaseFragment implements View.OnClickListener{

    /**
     * Holds the fragment itself because inside the anonymous back-press listener "this" refers to
     * the listener, while the transaction must remove this fragment.
     */
    private BaseFragment fragment = this;
    private ImageView fragment_mine_recomend_iv;
    private Button fragment_mine_recommend_copy;
    /**
     * Null until the first Recommend event, and the copy button does nothing while it is null.
     */
    private Recommend recommend;

    @Override
    public void onResume() {
        super.onResume();
        // Both calls run on every resume, so the request is sent again and the back listener is
        // set again each time the screen returns to the foreground.
        initData();
        initListener();
    }

    @Override
    protected void initTitle() {
        //初始化title
        TitleManageUitl title = new TitleManageUitl(getActivity(), 0);
        title.isShowTitle(View.VISIBLE);//是否显示标题
        title.isShowLeftImage(View.VISIBLE);//是否显示左边的图标
        title.isShowLeftText(View.GONE);
        title.isShowRightText(View.GONE);
        title.isShowRightImage(View.GONE);
        title.setTitleDrawables(null,null,null,null);
        title.setMainTitleText(R.string.mine_recommend_title);
        title.setLeftImage(R.mipmap.btn_pub_title_back);
        setRoot(false);//是否为项目的跟
    }

    @Override
    protected void initView() {
        rootView = UIUtils.inflate(R.layout.fragment_mine_recommend);
        fragment_mine_recomend_iv = (ImageView) rootView.findViewById(R.id.fragment_mine_recomend_iv);
        fragment_mine_recommend_copy = (Button) rootView.findViewById(R.id.fragment_mine_recommend_copy);
    }

    @Override
    protected void initListener() {
        // Routes title button clicks to onClick, where the left image and left text both lead
        // back.
        initTitleClickListener(this);
        fragment_mine_recommend_copy.setOnClickListener(this);
        MainActivity activity = (MainActivity) getActivity();
        activity.setBackPressListener(new MainActivity.OnBackPressListener() {
            @Override
            public void onBackPress() {
                // MineFragment comes from the activity's fragment cache with index 1. The left
                // title button in onClick runs the same transaction.
                MineFragment mineFragment = (MineFragment) MainActivity.instance.fragmentCache.getFragment(MineFragment.class, 1);
                FragmentFactory.getTransaction((MainActivity) getActivity()).remove(fragment)
                        .replace(R.id.content,mineFragment)
                        .commit();
            }
        });
    }

    @Override
    protected void initData() {
        // The bundled image stays visible until a Recommend event replaces it with the loaded QR
        // code.
        fragment_mine_recomend_iv.setImageResource(R.mipmap.code2d);
        BusinessInterface businessInterface = BusinessFactory.getInstance().getBusinessInstance(MineBusiness.class);
        String params[] = {"mine_recommend"};
        businessInterface.setParameters(params);
        businessInterface.doBusiness();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.left_img:
            case R.id.left_tv:
                // This local variable named fragment shadows the field, so the field is reached as
                // this.fragment.
                MineFragment fragment = (MineFragment) MainActivity.instance.fragmentCache.getFragment(MineFragment.class, 1);
                FragmentFactory.getTransaction((MainActivity) getActivity()).remove(this.fragment)
                        .replace(R.id.content,fragment)
                        .commit();
                break;
            case R.id.fragment_mine_recommend_copy:
                // Copying needs both the response and a non-null URL, so a click before the event
                // arrives is ignored.
                if (recommend != null && recommend.getDownloadURL() != null) {
                    StringUtil.copy(recommend.getDownloadURL());
                }
                break;
            default:
                break;
        }
    }

    public void onEventMainThread(Recommend recommend){
        // Glide.with(this) ties the load to this fragment's lifecycle. Storing recommend here is
        // what makes the copy button work from now on.
        Glide.with(this).load(recommend.getQRCode()).into(fragment_mine_recomend_iv);
        this.recommend = recommend;
    }

    public void onEventMainThread(Integer code){
        // Every branch dismisses the wait dialog. 41010 and 41012 have their own messages, and any
        // other code shows the error_code_40000 text.
        switch (code){
            case 41010:
                dismissWaitDialog();
                ToastUtil.makeShortText(Utils.getContext(),R.string.error_code_41010);
                break;
            case 41012:
                dismissWaitDialog();
                ToastUtil.makeShortText(Utils.getContext(),R.string.error_code_41012);
                break;
            default:
                dismissWaitDialog();
                ToastUtil.makeShortText(Utils.getContext(),R.string.error_code_40000);
                break;
        }
    }
}
