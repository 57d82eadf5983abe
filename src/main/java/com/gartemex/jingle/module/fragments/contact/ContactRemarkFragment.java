/*
 * Edits one contact's remark. The text box is filled from the contact, and on confirm the text is
 * trimmed, stored on the contact and sent as a contact_edit request through ContactBusiness.
 * Results arrive as event callbacks. A ContactsInfo with a null type, or the string
 * contact_edited, counts as success and leads back to the detail screen. Other results close the
 * wait dialog, most with a failure toast. The back key, the left title button and a successful
 * edit all replace this fragment with the contact detail fragment.
 */
package com.gartemex.jingle.module.fragments.contact;

import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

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
import com.gartemex.jingle.module.business.imp.ContactBusiness;
import com.gartemex.jingle.module.entity.contact.Contact;
import com.gartemex.jingle.module.entity.contact.ContactsInfo;
import com.gartemex.jingle.module.fragments.BaseFragment;

import de.greenrobot.event.EventBus;

public class ContactRemarkFragment extends BaseFragment implements View.OnClickListener {
    private TextView fragment_mine_info_name_key;
    private EditText fragment_mine_info_name_et;
    private Contact contact;
    /**
     * Reference to this fragment, removed in each transaction started from the listeners and event
     * handlers.
     */
    private BaseFragment fragment = this;
    /** Set when the screen is opened for a contact, until the box has been filled from it. */
    private boolean contactSet;

    public void setContact(Contact contact) {
        this.contact = contact;
        contactSet = true;
    }

    @Override
    public void onResume() {
        // Runs on every resume, so the title and the back-key handler are rebuilt each time the
        // screen is shown. The text is refilled from the contact only when the screen was opened
        // for it, so a return from another app keeps the text typed so far.
        super.onResume();
        initTitle();
        if (contactSet) {
            contactSet = false;
            initData();
        }
        initListener();
    }

    @Override
    protected void initTitle() {
        TitleManageUitl titleManageUitl = new TitleManageUitl(getActivity(), 0);
        titleManageUitl.isShowTitle(View.VISIBLE);
        titleManageUitl.isShowLeftImage(View.VISIBLE);
        titleManageUitl.isShowLeftText(View.GONE);

        titleManageUitl.isShowRightText(View.VISIBLE);
        titleManageUitl.isShowRightImage(View.GONE);
        titleManageUitl.setTitleDrawables(null,null,null,null);
        titleManageUitl.setMainTitleText(R.string.contact_remark_title);
        titleManageUitl.setLeftImage(R.mipmap.fanhui);
        titleManageUitl.setRightText(R.string.confirm);
        titleManageUitl.initTitleClickListener(this);

        setRoot(false);
    }

    @Override
    protected void initView() {
        rootView = UIUtils.inflate(R.layout.fragment_mine_info_name);

        fragment_mine_info_name_key = (TextView) rootView.findViewById(R.id.fragment_mine_info_name_key);
        fragment_mine_info_name_et = (EditText) rootView.findViewById(R.id.fragment_mine_info_name_et);
    }

    @Override
    protected void initListener() {
        MainActivity activity = (MainActivity) getActivity();
        activity.setBackPressListener(new MainActivity.OnBackPressListener() {
            @Override
            public void onBackPress() {
                // The back key hands the contact to the detail fragment before swapping it in,
                // matching the left title button.
                ContactDetailFragment contactDetailFragment = (ContactDetailFragment) FragmentFactory.getFragment(18);
                contactDetailFragment.setContact(contact);
                FragmentFactory.getTransaction((MainActivity) getActivity()).remove(fragment).replace(R.id.content, contactDetailFragment).commit();
            }
        });
    }

    @Override
    protected void initData() {
        fragment_mine_info_name_key.setText("备    注");
        // Clearing first means an empty remark leaves an empty box with a hint rather than text
        // from an earlier fill.
        fragment_mine_info_name_et.setText(null);
        if (!StringUtil.isEmpty(contact.getRemark())) {
            fragment_mine_info_name_et.setText(contact.getRemark());
        } else {
            fragment_mine_info_name_et.setHint("请填写备注");
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.left_img:
            case R.id.left_tv:
                // The left image and left text share this branch.
                ContactDetailFragment contactDetailFragment = (ContactDetailFragment) FragmentFactory.getFragment(18);
                contactDetailFragment.setContact(contact);
                FragmentFactory.getTransaction((MainActivity) getActivity()).remove(fragment).replace(R.id.content, contactDetailFragment).commit();
                break;
            case R.id.right_tv:
                // The wait dialog stays up until one of the event handlers below dismisses it.
                showWaitDialog();
                String remarkNameStr = fragment_mine_info_name_et.getText().toString().trim();
                // The remark is written onto the contact object before the request is sent.
                contact.setRemark(remarkNameStr);
                BusinessInterface business = BusinessFactory.getInstance().getBusinessInstance(ContactBusiness.class);
                // Action name followed by the edited contact, as ContactBusiness expects.
                Object[] parameters = {"contact_edit", contact};
                business.setParameters(parameters);
                business.doBusiness();
                break;
        }
    }

    public void onEventMainThread(ContactsInfo contactsInfo) {
        // A null type is treated as success. A contact with status delete is then removed from the
        // local store, the contact list fragment (factory 2) is shown and contact_deleted is
        // posted.
        if (contactsInfo.getType() == null) {
            dismissWaitDialog();
            if ("delete".equals(contact.getStatus())) {
                realmUtils.deleteContact(contact.getId());
                ContactFragment contactFragment = (ContactFragment) FragmentFactory.getFragment(2);
                FragmentFactory.getTransaction((MainActivity) getActivity()).remove(fragment).replace(R.id.content, contactFragment).commit();
                EventBus.getDefault().post("contact_deleted");
            } else {
                ContactDetailFragment contactDetailFragment = (ContactDetailFragment) FragmentFactory.getFragment(18);
                FragmentFactory.getTransaction(MainActivity.instance).remove(fragment).replace(R.id.content, contactDetailFragment).commit();
                ToastUtil.makeShortText(Utils.getContext(), R.string.modify_sucess);
            }
        } else {
            // A non-null type is a failure, and the toast wording depends on whether the contact's
            // status is delete.
            dismissWaitDialog();
            if ("delete".equals(contact.getStatus())) {
                ToastUtil.makeShortText(Utils.getContext(), R.string.delete_failed);
            } else {
                ToastUtil.makeShortText(Utils.getContext(), R.string.modify_failed);
            }
        }
    }

    public void onEventMainThread(String type) {
        switch (type) {
            // A create failure shows the modify-failed toast, since this screen only edits.
            case "contact_create_failed":
                ToastUtil.makeShortText(Utils.getContext(), R.string.modify_failed);
                dismissWaitDialog();
                break;
            case "contact_edited":
                ContactDetailFragment contactDetailFragment = (ContactDetailFragment) FragmentFactory.getFragment(18);
                FragmentFactory.getTransaction(MainActivity.instance).remove(fragment).replace(R.id.content, contactDetailFragment).commit();
                ToastUtil.makeShortText(Utils.getContext(), R.string.modify_sucess);
                dismissWaitDialog();
                break;
            // Any other string event only closes the wait dialog.
            default:
                dismissWaitDialog();
                break;
        }
    }

    /**
     * Same code-to-message mapping as the records screen; every branch closes the wait dialog.
     */
    public void onEventMainThread(Integer type) {
        switch (type) {
            case 41010:
                dismissWaitDialog();
                ToastUtil.makeShortText(Utils.getContext(), R.string.error_code_41010);
                break;
            case 41012:
                dismissWaitDialog();
                ToastUtil.makeShortText(Utils.getContext(), R.string.error_code_41012);
                break;
            default:
                dismissWaitDialog();
                ToastUtil.makeShortText(Utils.getContext(), R.string.error_code_40000);
                break;
        }
    }
}
