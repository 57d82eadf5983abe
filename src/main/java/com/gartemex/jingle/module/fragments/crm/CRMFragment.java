/*
 * Shows the top CRM screen with five entry rows. A click on a row (bound in
 * CRMFragment$$ViewBinder) takes a screen from FragmentFactory and passes it this class under
 * "fragment_params_class" so it can navigate back here. It then swaps that screen into
 * R.id.content and removes this fragment. Back on this screen finishes MainActivity instead of
 * navigating. Other screens install their own back handler, so onResume puts this one back on
 * every resume after the first.
 */
package com.gartemex.jingle.module.fragments.crm;

import android.os.Bundle;

import butterknife.OnClick;

import com.gartemex.jingle.R;
import com.gartemex.jingle.common.utils.LayoutUtils;
import com.gartemex.jingle.common.ui.views.CommonTitle;
import com.gartemex.jingle.module.FragmentFactory;
import com.gartemex.jingle.module.FragmentTransactionHelper;
import com.gartemex.jingle.module.MainActivity;
import com.gartemex.jingle.module.fragments.BaseFragment;
import com.gartemex.jingle.module.fragments.crm.consumer.ConsumerFragment;
import com.gartemex.jingle.module.fragments.crm.consumer.ConsumerPoolFragment;
import com.gartemex.jingle.module.fragments.crm.contact.ConnectFragment;
import com.gartemex.jingle.module.fragments.crm.deal.DealFragment;
import com.gartemex.jingle.module.fragments.crm.saleOpportunity.SaleOpportunityFragment;

public class CRMFragment extends BaseFragment {

	/**
	 * The fragment that each forward transaction removes before replacing the content area.
	 */
	private BaseFragment currentFragment = this;
	private BaseFragment targetFragment;
	/**
	 * Rebuilt on every click, so one screen's arguments never carry over into the next.
	 */
	private Bundle fragmentArgs;

	@Override
	protected void initData() {
		setRoot(true);
	}

	@Override
	protected void initView() {
		rootView = LayoutUtils.inflate(R.layout.fragment_crm);
		commonTitle = (CommonTitle) rootView.findViewById(R.id.common_title_crm);
		commonTitle.setTitle(R.string.public_tab_first);
	}

	@Override
	protected void initListener() {
		((MainActivity) MainActivity.instance).setBackPressListener(new MainActivity.OnBackPressListener() {
			// Back from here ends MainActivity rather than switching fragments.
			@Override
			public void onBackPress() {
				MainActivity.instance.finish();
			}
		});
	}

	@Override
	protected void initContent() {

	}

	@Override
	public void onResume() {
		super.onResume();
		// The first resume only clears the flag. Later ones re-run initListener, so this back
		// handler replaces the one the screen just left installed, such as CluePoolFragment's.
		if (!isFirstInit) {
			initListener();
		} else {
			isFirstInit = false;
		}
	}

	@OnClick(R.id.rl_crm_consumer)
	void goConsumer() {
		targetFragment = FragmentFactory.getInstance().getFragment(ConsumerFragment.class);
		fragmentArgs = new Bundle();
		// Targets read this to know where to go back; CluePoolFragment stores it as previousClass.
		fragmentArgs.putSerializable("fragment_params_class", getClass());
		targetFragment.setArguments(fragmentArgs);
		// Mode 1 is the transition that CluePoolFragment also uses going forward, while it returns
		// with 2. The fragment is removed and the content replaced in one commit.
		FragmentTransactionHelper.setAnimations(
				FragmentFactory.getTransaction((MainActivity) MainActivity.instance),
				1).remove(currentFragment).replace(R.id.content, targetFragment)
				.commit();
	}

	@OnClick(R.id.rl_crm_contact)
	void goContact() {
		// Same steps as goConsumer, aimed at ConnectFragment.
		targetFragment = FragmentFactory.getInstance().getFragment(ConnectFragment.class);
		fragmentArgs = new Bundle();
		fragmentArgs.putSerializable("fragment_params_class", getClass());
		targetFragment.setArguments(fragmentArgs);
		FragmentTransactionHelper.setAnimations(
				FragmentFactory.getTransaction((MainActivity) MainActivity.instance),
				1).remove(currentFragment).replace(R.id.content, targetFragment)
				.commit();
	}

	@OnClick(R.id.rl_crm_sale_opportunity)
	void goSaleOpportunity() {
		// Same sequence again; only the target class differs between these five methods.
		targetFragment = FragmentFactory.getInstance().getFragment(SaleOpportunityFragment.class);
		fragmentArgs = new Bundle();
		fragmentArgs.putSerializable("fragment_params_class", getClass());
		targetFragment.setArguments(fragmentArgs);

		FragmentTransactionHelper.setAnimations(
				FragmentFactory.getTransaction((MainActivity) MainActivity.instance),
				1).remove(currentFragment).replace(R.id.content, targetFragment)
				.commit();
	}

	@OnClick(R.id.rl_crm_deal)
	void goDeal() {
		targetFragment = FragmentFactory.getInstance().getFragment(DealFragment.class);
		fragmentArgs = new Bundle();
		fragmentArgs.putSerializable("fragment_params_class", getClass());
		targetFragment.setArguments(fragmentArgs);

		FragmentTransactionHelper.setAnimations(
				FragmentFactory.getTransaction((MainActivity) MainActivity.instance),
				1).remove(currentFragment).replace(R.id.content, targetFragment)
				.commit();
	}

	@OnClick(R.id.rl_crm_consumer_seas)
	void goConsumerSeas() {
		targetFragment = FragmentFactory.getInstance().getFragment(ConsumerPoolFragment.class);
		fragmentArgs = new Bundle();
		fragmentArgs.putSerializable("fragment_params_class", getClass());
		targetFragment.setArguments(fragmentArgs);

		FragmentTransactionHelper.setAnimations(
				FragmentFactory.getTransaction((MainActivity) MainActivity.instance),
				1).remove(currentFragment).replace(R.id.content, targetFragment)
				.commit();
	}
}
