/*
 * Shows the change history of one contact and returns to ContactDetailFragment with the same
 * contact. setContact must be called before the fragment starts, because getContactDetail reads
 * the contact's id to request its detail in ascending order. The reply arrives as an
 * EditContactResponse event, whose logs are filtered into mLogs. That list is shared by the
 * adapter and every row holder.
 */
package com.gartemex.jingle.module.fragments.contact;

import android.view.View;
import android.widget.ListView;

import com.gartemex.jingle.R;
import com.gartemex.jingle.common.ui.adapters.baseadapter.JingleAdapter;
import com.gartemex.jingle.common.ui.holder.BaseHolder;
import com.gartemex.jingle.common.ui.holder.ContactDetailChangeHolder;
import com.gartemex.jingle.common.utils.TitleManageUitl;
import com.gartemex.jingle.common.utils.ToastUtil;
import com.gartemex.jingle.common.utils.UIUtils;
import com.gartemex.jingle.common.utils.Utils;
import com.gartemex.jingle.module.FragmentFactory;
import com.gartemex.jingle.module.MainActivity;
import com.gartemex.jingle.module.business.BusinessFactory;
import com.gartemex.jingle.module.business.BusinessInterface;
import com.gartemex.jingle.module.business.imp.ContactBusiness;
import com.gartemex.jingle.module.entity.contact.Change;
import com.gartemex.jingle.module.entity.contact.Contact;
import com.gartemex.jingle.module.entity.contact.EditContactResponse;
import com.gartemex.jingle.module.entity.login.Log;
import com.gartemex.jingle.module.fragments.BaseFragment;

import java.util.ArrayList;
import java.util.List;

public class ContactLogsFragment extends  BaseFragment implements View.OnClickListener {

	private BaseFragment fragment=this;
	private ListView lv_task_logslist;
	private Contact contact;
	private JingleAdapter modifyAdapter;
	private List<Log> logs=new ArrayList<>();
	/**
	 * Cleared and refilled in place, so the adapter and holders built on it keep seeing current
	 * entries.
	 */
	private List<Log> mLogs=new ArrayList<>();



	@Override
	protected void initTitle() {
		TitleManageUitl title = new TitleManageUitl(MainActivity.instance ,View.VISIBLE );
		title.setMainTitleText("修改记录");
		title.setTitleDrawables(null, null, null, null);
		title.isShowTitle(View.VISIBLE);
		title.isShowLeftImage(View.VISIBLE);
		title.setLeftImage(R.mipmap.fanhui);
		title.initTitleClickListener(this);
		// Not a root screen, so back press here leads to the detail screen instead of closing the
		// activity.
		setRoot(false);
	}

	@Override
	protected void initView() {
		rootView = UIUtils.inflate( R.layout.fragment_loglist);
		lv_task_logslist = (ListView) rootView.findViewById(R.id.lv_task_logslist);
	}

	@Override
	protected void initListener() {
		final MainActivity activity=(MainActivity)getActivity();
		activity.setBackPressListener(new MainActivity.OnBackPressListener() {
			@Override
			public void onBackPress() {
				back();
			}
		});
		initTitleClickListener(this);
	}

	@Override
	protected void initData() {
		modifyAdapter = new JingleAdapter<Log>(mLogs) {
			@Override
			protected BaseHolder getHolder() {
				// Each holder receives the whole log list, not just one row.
				return new ContactDetailChangeHolder(mLogs);
			}
		};
		lv_task_logslist.setAdapter(modifyAdapter);
		getContactDetail();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()){
			case R.id.left_img:
				back();
				break;
			default:
				break;
		}
	}

	private void back(){
		ContactDetailFragment contactDetailFragment= (ContactDetailFragment) FragmentFactory.getFragment(18);
		// The contact is handed back so the detail screen can show the same record it came from.
		contactDetailFragment.setContact(contact);
		FragmentFactory.getTransaction((MainActivity)getActivity()).remove(fragment).replace(R.id.content,contactDetailFragment).commit();
	}

	public void setContact(Contact contact){
		this.contact=contact;
	}



	private  void getContactDetail(){
		// Emptied before the request, so a failed reply leaves an empty list.
		mLogs.clear();
		showWaitDialog();
		BusinessInterface business = BusinessFactory.getInstance().getBusinessInstance(ContactBusiness.class);
		Object[] p = { "contact_detail",contact.getId(),"asc" };
		business.setParameters(p);
		business.doBusiness();
	}

	public void onEventMainThread(EditContactResponse response) {
		mLogs.clear();
		// A null type marks a successful reply; any other type shows the failure toast.
		if (response.getType()==null) {
			for (Log log : response.getLogs()) {
				// Logs with field data are always kept. The rest are kept only if their change
				// object has at least one non-null property. For example, a change holding only a
				// new phone is kept, while one with every property null is dropped.
				if (log.getFields()!=null)
					mLogs.add(log);
				else {
					Change change = log.getChanges();
					if (change.getAddress() != null
							|| change.getFirstLetter() != null
							|| change.getHouseType() != null
							|| change.getName() != null
							|| change.getPhone() != null
							|| change.getStatus() != null
							|| change.getType() != null
							|| change.getRemark() != null
							|| change.getStarred() != null)
						mLogs.add(log);
				}
			}
			dismissWaitDialog();
			modifyAdapter.setmDatas(mLogs);
			modifyAdapter.notifyDataSetChanged();
		}else {
			dismissWaitDialog();
			modifyAdapter.notifyDataSetChanged();
			ToastUtil.makeShortText(Utils.getContext(), R.string.obtain_failed);
		}
	}

	@Override
	public void onResume() {
		initListener();
		getContactDetail();
		super.onResume();
	}
}
