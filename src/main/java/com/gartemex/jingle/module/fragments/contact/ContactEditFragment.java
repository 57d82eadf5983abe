/*
 * Edit screen for an existing contact: setContact supplies the Contact, the form is filled from it
 * on every resume, and the type and house rows open popups that write into their text fields. On
 * confirm the form is checked and copied back into that same Contact object, which goes to
 * ContactBusiness as a "contact_edit" request. Deleting also uses that request, with the contact's
 * status set to "delete". Results arrive through the onEventMainThread overloads, which dismiss
 * the wait dialog and then either switch to the contact list or detail fragment or show a failure
 * toast. setContact must run before delete or confirm is used, since those paths call the
 * contact's methods directly.
 */
package com.gartemex.jingle.module.fragments.contact;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.gartemex.jingle.R;
import com.gartemex.jingle.common.ui.views.pop.contact.ContactSelectHousePop;
import com.gartemex.jingle.common.ui.views.pop.contact.ContactSelectTypePop;
import com.gartemex.jingle.common.utils.DictionariesTool;
import com.gartemex.jingle.common.utils.PinYinUtils;
import com.gartemex.jingle.common.utils.StringUtil;
import com.gartemex.jingle.common.utils.TitleManageUitl;
import com.gartemex.jingle.common.utils.ToastUtil;
import com.gartemex.jingle.common.utils.Utils;
import com.gartemex.jingle.module.FragmentFactory;
import com.gartemex.jingle.module.Interface.pop.PopListener;
import com.gartemex.jingle.module.MainActivity;
import com.gartemex.jingle.module.business.BusinessFactory;
import com.gartemex.jingle.module.business.BusinessInterface;
import com.gartemex.jingle.module.business.imp.ContactBusiness;
import com.gartemex.jingle.module.entity.contact.Contact;
import com.gartemex.jingle.module.entity.contact.ContactsInfo;
import com.gartemex.jingle.module.fragments.BaseFragment;

import de.greenrobot.event.EventBus;

import java.text.ParseException;
import java.util.Iterator;
import java.util.Map;

/**
 * Description: 编辑联系人界面
 */
public class ContactEditFragment extends BaseFragment implements View.OnClickListener, View.OnTouchListener {


    private static final String TAG = ContactEditFragment.class.getSimpleName();


    /**
     * Kept so the anonymous listeners and the Handler can pass this fragment to the transaction's
     * remove call.
     */
    private BaseFragment fragment = this;

    private Contact contact;
    /**
     * Status saved when a delete is confirmed; confirm puts it back if the contact is still marked
     * "delete", so a later save is not sent as a deletion.
     */
    private String statusBeforeDelete;
    private EditText fragment_contact_new_contact_text_name;
    private EditText fragment_contact_new_contact_text_phone;
    private EditText fragment_contact_new_contact_text_house;
    private EditText fragment_contact_new_contact_text_type;
    private EditText fragment_contact_new_contact_text_remark;
    private EditText fragment_contact_new_contact_text_address;
    private RelativeLayout fragment_contact_new_contact_house;
    private RelativeLayout fragment_contact_new_contact_type;
    private Button fragment_contact_new_contact_delete;
    /**
     * Counts in the order of the "N室N厅N厨N卫" text (room, hall, kitchen, bathroom). The field is
     * static, so it is shared by every instance. The house popup callback writes it, and
     * buildToContact overwrites it from the text field or sets it to null.
     */
    public static byte[] houseType = new byte[]{0, 0, 0, 0};

    /**
     * Looked up lazily in initData and buildToContact.
     */
    private DictionariesTool DICT;
    ContactFragment contactFragment;
    ContactDetailFragment contactDetailFragment;

    @Override
    public void onResume() {
        // initData runs on every resume, so the fields are refilled from contact each time and
        // replace any text typed before the pause. The back-press listener is also registered
        // again each time.
        initData();
        initListener();
        // The delete button in the shared new-contact layout is shown explicitly for this edit
        // screen.
        fragment_contact_new_contact_delete.setVisibility(View.VISIBLE);
        super.onResume();
    }

    public void setContact(Contact contact) {
        this.contact = contact;
    }

    @Override
    protected void initTitle() {
        // The back image and the confirm text on the right reach onClick as left_img and right_tv
        // through initTitleClickListener.
        TitleManageUitl titleManage = new TitleManageUitl(getActivity(), 0);
        titleManage.isShowTitle(View.VISIBLE);
        titleManage.isShowLeftImage(View.VISIBLE);
        titleManage.isShowRightText(View.VISIBLE);
        titleManage.setTitleDrawables(null, null, null, null);
        titleManage.setMainTitleText(R.string.contact_edit_contact);
        titleManage.setLeftImage(R.mipmap.fanhui);
        titleManage.setRightText(R.string.confirm);
        setRoot(false);
    }

    @Override
    protected void initView() {
        // tv_title_right below is looked up in the activity's title bar, not in this inflated
        // layout.
        rootView = View.inflate(Utils.getContext(), R.layout.fragment_contact_new_contact, null);
        fragment_contact_new_contact_text_name = (EditText) rootView.findViewById(R.id.fragment_contact_new_contact_text_name);
        fragment_contact_new_contact_text_phone = (EditText) rootView.findViewById(R.id.fragment_contact_new_contact_text_phone);
        fragment_contact_new_contact_text_address = (EditText) rootView.findViewById(R.id.fragment_contact_new_contact_text_address);
        fragment_contact_new_contact_text_remark = (EditText) rootView.findViewById(R.id.fragment_contact_new_contact_text_remark);
        fragment_contact_new_contact_text_type = (EditText) rootView.findViewById(R.id.fragment_contact_new_contact_text_type);
        fragment_contact_new_contact_text_house = (EditText) rootView.findViewById(R.id.fragment_contact_new_contact_text_house);
        fragment_contact_new_contact_type = (RelativeLayout) rootView.findViewById(R.id.fragment_contact_new_contact_type);
        fragment_contact_new_contact_house = (RelativeLayout) rootView.findViewById(R.id.fragment_contact_new_contact_house);
        fragment_contact_new_contact_delete = (Button) rootView.findViewById(R.id.fragment_contact_new_contact_delete);
        tv_title_right = (TextView) getActivity().findViewById(R.id.right_tv);
    }

    @Override
    protected void initListener() {
        //后退按钮监听
        MainActivity mainActivity = (MainActivity) getActivity();
        mainActivity.setBackPressListener(new MainActivity.OnBackPressListener() {
            @Override
            public void onBackPress() {
                // Hardware back discards the edits and returns to the ContactDetailFragment that
                // FragmentFactory holds, the same as the title's back image.
                contactDetailFragment = (ContactDetailFragment) FragmentFactory.getFragment(18);
                FragmentFactory.getTransaction(MainActivity.instance).remove(fragment).replace(R.id.content, contactDetailFragment).commit();
            }
        });
        fragment_contact_new_contact_type.setOnClickListener(this);
        fragment_contact_new_contact_house.setOnClickListener(this);
        // Touching either popup row hides the keyboard. onTouch returns false, so the click still
        // fires and opens the popup.
        fragment_contact_new_contact_type.setOnTouchListener(this);
        fragment_contact_new_contact_house.setOnTouchListener(this);
        fragment_contact_new_contact_delete.setOnClickListener(this);
        initTitleClickListener(this);
    }

    @Override
    protected void initData() {
        if (contact != null) {
            fragment_contact_new_contact_text_name.setText((contact.getName() == null ? "" : contact.getName()));
            fragment_contact_new_contact_text_phone.setText((contact.getPhone() == null ? "" : contact.getPhone()));
            // The contact stores the type as a dictionary key. The loop looks up the matching
            // display value. If no key matches, the type field keeps whatever text it had.
            if (!StringUtil.isEmpty(contact.getType())) {
                DictionariesTool dict = DictionariesTool.getInstance();
                Map<String, String> map = dict.getContactTypeData(Utils.getContext());
                Iterator<Map.Entry<String, String>> it = map.entrySet().iterator();
                while (it.hasNext()) {
                    Map.Entry entry = it.next();
                    if (entry.getKey().equals(contact.getType()))
                        fragment_contact_new_contact_text_type.setText((String) entry.getValue());
                }
            }
            // The text is built only from an array of at least four entries, e.g. {3,2,1,2} gives
            // "3室2厅1厨2卫". fillHouseType parses exactly this format back into bytes.
            fragment_contact_new_contact_text_house.setText(contact.getHouseType() == null
                            || contact.getHouseType().length < 4 ? "" : contact.getHouseType()[0] + "室" + contact.getHouseType()[1] + "厅" + contact.getHouseType()[2] + "厨" + contact.getHouseType()[3] + "卫"
            );
            fragment_contact_new_contact_text_address.setText(contact.getAddress() == null ? "" : contact.getAddress());
            fragment_contact_new_contact_text_remark.setText(contact.getRemark() == null ? "" : contact.getRemark());
            if (DICT == null)
                DICT = DictionariesTool.getInstance();
            DICT.getContactTagData(Utils.getContext());

        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            //type popWindow
            case R.id.fragment_contact_new_contact_type:
                // The chosen type's display text goes straight into the type field; buildToContact
                // turns it back into a key. The int[] callback does nothing here.
                new ContactSelectTypePop(Utils.getContext(),fragment_contact_new_contact_type,new PopListener() {
                    @Override
                    public void getTextView(String tv) {
                        fragment_contact_new_contact_text_type.setText(tv);
                    }

                    @Override
                    public void getTextView(int[] tv) throws ParseException {

                    }
                });
                break;
            // house popWindow
            case R.id.fragment_contact_new_contact_house:
                // The popup is given the house text field. Its callback stores the chosen array in
                // the static houseType, but buildToContact re-parses the field text anyway.
                ContactSelectHousePop pop = new ContactSelectHousePop(getActivity(),rootView,fragment_contact_new_contact_text_house);
                pop.setHouseTypeImpl(new ContactSelectHousePop.HouseType() {
                    @Override
                    public void getHouseType(byte[] hType) {
                        houseType = hType;
                    }
                });
                break;
            case R.id.fragment_contact_new_contact_delete:
                new AlertDialog.Builder(getActivity())
                        .setTitle("确认")
                        .setMessage("确定删除吗？")
                        .setPositiveButton("确认", new DialogInterface.OnClickListener(){
                            @Override
                            public void onClick(DialogInterface dialog,int which){
                                showWaitDialog();
                                // The earlier status is saved only if it is not already "delete",
                                // so confirming delete twice does not replace the saved status
                                // with "delete".
                                if (!"delete".equals(contact.getStatus())) {
                                    statusBeforeDelete = contact.getStatus();
                                }
                                contact.setStatus("delete");
                                // Deletion goes to the server as an ordinary edit whose status is
                                // "delete"; the result handlers check that status to pick delete
                                // or update behaviour.
                                editContact(contact);

                            }
                        })
                        .setNegativeButton("取消",null)
                        .show();

                break;
            case R.id.left_img:
            case R.id.left_tv:
                contactDetailFragment = (ContactDetailFragment) FragmentFactory.getFragment(18);
                FragmentFactory.getTransaction(MainActivity.instance).remove(fragment).replace(R.id.content, contactDetailFragment).commit();
                break;
            case R.id.right_img:
            case R.id.right_tv://确定按钮
                // Nothing is sent unless buildToContact passes. A status left at "delete" by an
                // earlier delete is restored first, so a failed delete followed by confirm saves
                // the contact rather than deleting it.
                if(buildToContact()){
                    if ("delete".equals(contact.getStatus())) {
                        contact.setStatus(statusBeforeDelete);
                    }
                    editContact(contact);
                    showWaitDialog();
                }
                break;
        }
    }

    private void editContact(Contact contact) {
        // The operation name and the contact are passed as a positional parameter array. The
        // outcome comes back as EventBus events handled by the onEventMainThread overloads.
        BusinessInterface editContact = BusinessFactory.getInstance().getBusinessInstance(ContactBusiness.class);
        Object[] obj = new Object[]{"contact_edit", contact};
        editContact.setParameters(obj);
        editContact.doBusiness();
    }

    /**
     * 将输入的信息封装成Contact实例
     */
    private boolean buildToContact() {
        // Name and phone are checked before any field is written, so a false return leaves the
        // contact unchanged apart from what was set earlier.
        boolean flag = false;
        if (DICT == null)
            DICT = DictionariesTool.getInstance();

        //联系人姓名
        String name = fragment_contact_new_contact_text_name.getText().toString().trim();
        if (StringUtil.isEmpty(name)) {
            ToastUtil.makeShortText(Utils.getContext(), "联系人姓名不能为空！");
            return flag;
        } else {
            //手机号
            String phoneNumber = fragment_contact_new_contact_text_phone.getText().toString().trim();
            if (StringUtil.isEmpty(phoneNumber)) {
                ToastUtil.makeShortText(Utils.getContext(), "电话不能为空！");
                return flag;
            } else {
                contact.setName(name);
                //手机号
                contact.setPhone(phoneNumber);
                //地址
                contact.setAddress(fragment_contact_new_contact_text_address.getText().toString().trim());
                //备注
                contact.setRemark(fragment_contact_new_contact_text_remark.getText().toString().trim());
                //户型
                String text_house = fragment_contact_new_contact_text_house.getText().toString().trim();
                // Text without "室" (e.g. an empty field) stores null as the house type. A value
                // such as "3室2厅1厨2卫" is parsed to {3,2,1,2}.
                if (text_house.contains("室")) {

                    houseType = fillHouseType(text_house);

                } else {
                    houseType = null;
                }
                contact.setHouseType(houseType);
                //拼音首字母生成
                contact.setFirstLetter(PinYinUtils.cn2FirstSpell(contact.getName()).substring(0, 1));
                //类型 将类型的字符串根据字典表转化为code并写入contact对象
                Map<String, String> map = DICT.getContactTypeData(Utils.getContext());
                Iterator<Map.Entry<String, String>> it = map.entrySet().iterator();
                while (it.hasNext()) {
                    Map.Entry entry = it.next();
                    if (entry.getValue().equals(fragment_contact_new_contact_text_type.getText().toString().trim())) {
                        contact.setType((String) entry.getKey());
                    }
                }
                flag = true;
            }
        }
        return flag;
    }

    /**
     * Splits on each marker in turn. "3室2厅1厨2卫" gives "3" and "2厅1厨2卫", then "2" and "1厨2卫", then
     * "1" and "2卫", then "2", so the result is {3,2,1,2}. Text without "室" returns {0,0,0,0}.
     * Byte.parseByte throws NumberFormatException for a non-numeric part or a value above 127, and
     * a missing marker can cause an ArrayIndexOutOfBoundsException.
     */
    private byte[] fillHouseType(String text_house) {
        byte[] chars = new byte[4];

        if (text_house.contains("室")) {
            chars[0] = Byte.parseByte(text_house.split("室")[0]);
            String afterShi = text_house.split("室")[1];
            chars[1] = Byte.parseByte(afterShi.split("厅")[0]);
            String afterTing = afterShi.split("厅")[1];
            chars[2] = Byte.parseByte(afterTing.split("厨")[0]);
            chars[3] = Byte.parseByte(afterTing.split("厨")[1].split("卫")[0]);
        }

        return chars;
    }

    /**
     * 收起键盘逻辑
     */
    @Override
    public boolean onTouch(View v, MotionEvent event) {
        // Only the name, phone, address and remark fields have their keyboard hidden.
        InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(fragment_contact_new_contact_text_name.getWindowToken(), 0);
        imm.hideSoftInputFromWindow(fragment_contact_new_contact_text_phone.getWindowToken(), 0);
        imm.hideSoftInputFromWindow(fragment_contact_new_contact_text_address.getWindowToken(), 0);
        imm.hideSoftInputFromWindow(fragment_contact_new_contact_text_remark.getWindowToken(), 0);
        return false;
    }

    /**
     * A ContactsInfo result with a null type counts as success. A successful delete also removes
     * the contact from the local store through realmUtils, replaces this screen with the
     * ContactFragment list and posts "contact_deleted". A successful update returns to the detail
     * fragment. On failure the toast wording depends on whether a delete was in progress.
     */
    public void onEventMainThread(ContactsInfo rs) {
        //修改成功
        if (rs.getType() == null) {
            dismissWaitDialog();
            if("delete".equals(contact.getStatus())) {
                realmUtils.deleteContact(contact.getId());
                //删除成功,显示fragmentContact
                ContactFragment contactFragment = (ContactFragment) FragmentFactory.getFragment(2);
                FragmentFactory.getTransaction((MainActivity) getActivity()).remove(fragment).replace(R.id.content, contactFragment).commit();
                EventBus.getDefault().post("contact_deleted");
            }else{
                //更新成功,显示联系人明细
                contactDetailFragment = (ContactDetailFragment) FragmentFactory.getFragment(18);
                FragmentFactory.getTransaction(MainActivity.instance).remove(fragment).replace(R.id.content, contactDetailFragment).commit();
            }

        } else {
            dismissWaitDialog();
            if("delete".equals(contact.getStatus())) {
                ToastUtil.makeShortText(Utils.getContext(), R.string.delete_failed);
            }else {
                ToastUtil.makeShortText(Utils.getContext(), R.string.modify_failed);
            }
        }
    }

    /**
     * "contact_edited" follows the same delete-or-detail choice as the ContactsInfo handler. On
     * the detail path it passes "fragment_logo"=2 in the arguments. Any string other than the two
     * named cases only dismisses the wait dialog.
     */
    public void onEventMainThread(String rs) {
        switch (rs) {
            case ("contact_edited"):
                if("delete".equals(contact.getStatus())) {
                    realmUtils.deleteContact(contact.getId());
                    //删除成功,显示fragmentContact
                    contactFragment = (ContactFragment) FragmentFactory.getFragment(2);
                    // Unlike the other paths, this one replaces the content without an explicit
                    // remove of this fragment and posts no "contact_deleted" event.
                    FragmentFactory.getTransaction(MainActivity.instance).replace(R.id.content, contactFragment).commit();
                }else{
                    contactDetailFragment = (ContactDetailFragment) FragmentFactory.getFragment(18);
                    Bundle bundle = new Bundle();
                    bundle.putInt("fragment_logo", 2);
                    contactDetailFragment.setArguments(bundle);
                    FragmentFactory.getTransaction(MainActivity.instance).remove(fragment).replace(R.id.content, contactDetailFragment).commit();
                }

                dismissWaitDialog();
                break;
            case ("contact_create_failed"):
                ToastUtil.makeShortText(Utils.getContext(), R.string.modify_failed);
                dismissWaitDialog();
                break;
            default:
                dismissWaitDialog();
                break;
        }
    }

    public void onEventMainThread(Integer code) {
        // Every branch dismisses the wait dialog. 41010 and 41012 have their own messages, and any
        // other code shows the generic error_code_40000 text.
        switch (code) {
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
    /*Handler相关*/
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // Only what 0x110 is handled: it dismisses the wait dialog and shows the detail
            // fragment, as a successful update does. Other messages are ignored.
            switch (msg.what) {
                case 0x110:
                    dismissWaitDialog();
                    //更新成功,显示联系人明细
                    contactDetailFragment = (ContactDetailFragment) FragmentFactory.getFragment(18);
                    FragmentFactory.getTransaction(MainActivity.instance).remove(fragment).replace(R.id.content, contactDetailFragment).commit();
                    break;
                default:
                    break;
            }
        }
    };


}
