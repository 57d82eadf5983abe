/*
 * Runs a type-ahead search page: text typed into the search box, or the keyboard's search action,
 * triggers search, while a subclass supplies the item layout, item binder, hint, result parsing
 * and the page to return to. initTitleBar builds the list adapter once over the results list, and
 * clearSearch builds it if it is still missing. SearchCallback applies a server reply by parsing
 * it into results, pushing them to the adapter and switching between the result list, a no-results
 * logo and the no-network panel. keyword holds the last text seen and is shared by the text
 * watcher, the editor action, the retry button and the callback. Leaving by cancel or back resets
 * results and swaps to getTargetClass after a short delay.
 */
package com.gartemex.jingle.module.fragments;

import android.Manifest;
import android.content.Context;
import android.content.res.Resources;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.ScrollView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.OnItemClick;

import com.gartemex.jingle.R;
import com.gartemex.jingle.common.base.BaseListAdapter;
import com.gartemex.jingle.common.base.ListItemBinder;
import com.gartemex.jingle.common.bean.BaseBean;
import com.gartemex.jingle.common.http.ApiCallback;
import com.gartemex.jingle.common.http.RetrofitThrowable;
import com.gartemex.jingle.common.http.response.UcccResponse;
import com.gartemex.jingle.common.ui.views.CommonTitle;
import com.gartemex.jingle.common.util.AppContext;
import com.gartemex.jingle.common.util.Logger;
import com.gartemex.jingle.common.util.NetworkUtil;
import com.gartemex.jingle.common.util.StringUtils;
import com.gartemex.jingle.common.util.ViewUtils;
import com.gartemex.jingle.module.MainActivity;
import com.gartemex.jingle.module.entity.event.ConsumerEvent;
import com.gartemex.jingle.module.fragments.basefrag.ClueCallOutFragment;

import org.greenrobot.eventbus.EventBus;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;
import retrofit2.Response;

/**
 * Base for search pages: a search box, a result list and a no-network hint.
 *
 * @param <T> type of the listed items
 */
public abstract class PublicSearchFragment<T extends BaseBean> extends ClueCallOutFragment {
    @Bind(R.id.et_pub_list_search)
    protected EditText et_pub_list_search;

    /**
     * This is the only view here that is bound as optional.
     */
    @Bind(R.id.tv_pub_search_desc)
    public TextView tv_pub_search_desc;

    @Bind(R.id.tv_pub_search_center_logo)
    protected TextView tv_pub_search_center_logo;

    @Bind(R.id.lv_public_search)
    protected ListView lv_public_search;

    @Bind(R.id.tv_pub_list_search_cancel)
    TextView tv_pub_list_search_cancel;
    @Bind(R.id.scoll_search_no_network)
    ScrollView scoll_search_no_network;
    @Bind(R.id.tv_search_no_network_try)
    TextView tv_search_no_network_try;
    @Bind(R.id.tv_search_no_network)
    TextView tv_search_no_network;

    /**
     * Stays null until the watcher or the editor action first sets it; the watcher replaces null
     * with an empty string before comparing.
     */
    protected String keyword;
    /**
     * Created at most once, in initTitleBar or in clearSearch, whichever runs first while it is
     * null.
     */
    public BaseListAdapter<T> adapter;

    /**
     * The adapter is built over this list; later replies and exitSearch replace it with a new list
     * rather than change it in place.
     */
    protected ArrayList<T> results = new ArrayList<T>();

    public JingleBaseFragment self = this;

    /**
     * Not assigned anywhere in this class.
     */
    protected SearchCallback searchCallback;


    @Override
    public void initTitleBar() {
        setNoNetworkVisibility(View.GONE);
        int layoutId = getItemLayoutId();
        ListItemBinder<T> factory = createItemFactory();
        // The null guard keeps a second call from building another adapter and registering another
        // scroll listener.
        if (adapter == null) {
            adapter = new BaseListAdapter<T>(AppContext.getContext(), layoutId, factory, results);
            adapter.setAnimations(R.anim.animation_list_up, R.anim.animation_list_down);
            lv_public_search.setOnScrollListener(adapter.scrollListener);
            lv_public_search.setAdapter(adapter);
        }
        // The search box takes focus and the keyboard is brought up so typing can start at once;
        // the same hint resource then labels both the box and the title.
        et_pub_list_search.setFocusable(true);
        et_pub_list_search.setFocusableInTouchMode(true);
        et_pub_list_search.requestFocus();
        InputMethodManager inputMethodManager = (InputMethodManager) getActivity()
                .getSystemService(Context.INPUT_METHOD_SERVICE);
        inputMethodManager.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);
        ViewUtils.toggleSoftInput(true, et_pub_list_search);
        et_pub_list_search.setHint(getHintResId());

        commonTitle.showCenterText(getHintResId());
    }


    @Override
    public void initViews() {
        setTitleBarVisible(false);

    }

    @Override
    public void initData() {

        // Inflated with no parent; commonTitle is created standalone and only receives the hint text
        // in initTitleBar.
        rootView = View.inflate(AppContext.getContext(), R.layout.fragment_pub_search, null);

        commonTitle = new CommonTitle(ViewUtils.getContext());


    }

    /**
     * The back press goes to exitSearch, so leaving by back behaves the same as the cancel button.
     */
    @Override
    public void initListeners() {

        ((MainActivity) getBaseActivity()).setBackPressListener(new MainActivity.OnBackPressListener() {
            @Override
            public void onBackPress() {
                exitSearch();
            }
        });

        // retry after a failed network connection
        tv_search_no_network_try.setOnClickListener(this);

        SearchTextWatcher textWatcher = new SearchTextWatcher();
        // Typing searches whenever the text differs from keyword, while the listener on the next
        // line searches on the keyboard's search action even if the text is unchanged.
        et_pub_list_search.addTextChangedListener(textWatcher);
        et_pub_list_search.setOnEditorActionListener(new EditorActionListener());

        tv_pub_list_search_cancel.setOnClickListener(this);
    }

    @Override
    public void onResume() {
        super.onResume();
        // initListeners runs on every resume unless resumed is set; in that case this one call is
        // skipped and the flag is cleared, so the next resume binds the listeners again.
        if (!resumed) {
            initListeners();
        } else {
            resumed = false;
        }
    }

    @Override
    protected void onDebouncedClick(View v) {
        super.onDebouncedClick(v);
        switch (v.getId()) {
            case R.id.tv_pub_list_search_cancel:
                // The keyboard is hidden before leaving so it does not stay open over the next
                // page.
                InputMethodManager inputMethodManager = (InputMethodManager) getActivity()
                        .getSystemService(Context.INPUT_METHOD_SERVICE);
                if (inputMethodManager.isActive()) {
                    inputMethodManager.hideSoftInputFromWindow(et_pub_list_search.getWindowToken(),
                            InputMethodManager.HIDE_NOT_ALWAYS);
                }

                exitSearch();
                break;
            case R.id.tv_search_no_network_try:
                // Retry searches again with the current keyword only when the app holds the
                // INTERNET permission and a network is available; otherwise it flashes the
                // no-network text.
                if (AppContext.hasPermission(Manifest.permission.INTERNET)
                        && NetworkUtil.isNetworkAvailable(ViewUtils.getContext())) {

                    search(keyword);
                } else {
                    // The GONE check keeps a tap during the animation from restarting it, and the
                    // end listener hides the text again so the next failed retry can show it.
                    if (tv_search_no_network.getVisibility() == View.GONE) {
                        tv_search_no_network.setVisibility(View.VISIBLE);
                        Animation tranAnimation = AnimationUtils.loadAnimation(getActivity(), R.anim.animation_no_network);
                        tv_search_no_network.startAnimation(tranAnimation);
                        tranAnimation.setAnimationListener(new Animation.AnimationListener() {
                            @Override
                            public void onAnimationStart(Animation animation) {

                            }

                            @Override
                            public void onAnimationEnd(Animation animation) {
                                tv_search_no_network.setVisibility(View.GONE);
                            }

                            @Override
                            public void onAnimationRepeat(Animation animation) {

                            }
                        });
                    }
                }
                break;
            default:
                break;
        }

    }

    @Override
    public void onStop() {
        super.onStop();
        // The keyboard is hidden whenever the page stops, not only when it exits.
        ViewUtils.toggleSoftInput(false, et_pub_list_search);
    }

    /**
     * Called with the tapped row's position. The binder calls it directly from the same package,
     * which is why package access is enough.
     */
    @OnItemClick(R.id.lv_public_search)
    void listviewItemClick(int position) {
        onItemSelected(position);
    }

    /**
     * Turns the raw info list of a reply into items; a null return is shown as no results.
     */
    protected abstract ArrayList<T> parseResults(List infos);


    /**
     * Called when the search is cleared and when an empty box matches an empty keyword, each time
     * before the start view is redrawn.
     */
    public abstract void resetSearch();

    private class SearchTextWatcher implements TextWatcher {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {

            // Example: with keyword "ab" and the box cleared to "", the texts differ, keyword
            // becomes "" and onKeywordChanged clears the search. Typing "abc" instead makes
            // keyword "abc" and runs search.
            if (StringUtils.isEmpty(keyword)) {
                keyword = "";
            }
            if (!keyword.equals(s.toString())) {
                keyword = s.toString();
                onKeywordChanged(keyword);
            } else {
                // Text equal to keyword matters only when both are empty, for example keyword null
                // and the box set to empty; then the search is reset and the start view shown.
                // Equal non-empty text does nothing.
                if (StringUtils.isEmpty(s.toString())) {
                    keyword = s.toString();
                    resetSearch();
                    refreshResultView();
                }
            }

        }

        @Override
        public void afterTextChanged(Editable s) {

        }
    }


    private class EditorActionListener implements TextView.OnEditorActionListener {
        @Override
        public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
            boolean handled = false;
            // Only the search action is consumed; returning false for any other action leaves it
            // to the default handling.
            if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                handled = true;
                Logger.logDebug("onEditorAction*************");
                keyword = et_pub_list_search.getText().toString();
                onKeywordChanged(keyword);
            }
            return handled;
        }
    }

    /**
     * Empty text clears instead of searching, so this path never passes an empty keyword to
     * search.
     */
    private void onKeywordChanged(String keyword) {
        if (!StringUtils.isEmpty(keyword)) {
            search(keyword);
        } else {
            clearSearch();
        }
    }

    /**
     * If the list has no adapter yet, a plain one is built here, without the animations or scroll
     * listener that initTitleBar adds.
     */
    protected void clearSearch() {
        resetSearch();
        if (adapter == null) {
            int layoutId = getItemLayoutId();
            ListItemBinder<T> factory = createItemFactory();
            adapter = new BaseListAdapter<T>(AppContext.getContext(), layoutId, factory, results);
            lv_public_search.setAdapter(adapter);
        }
        refreshResultView();
    }

    /**
     * Called with the current keyword by the text watcher, the editor action and the retry button.
     */
    public abstract void search(String keyword);

    /**
     * Declares its own T, separate from the fragment's, and reads and writes the fragment's
     * keyword, results, adapter and views.
     */
    public class SearchCallback<T> extends ApiCallback<UcccResponse<List<T>>> {
        /**
         * A reply is applied only if requestId is above lastRequestId, and applying it raises
         * lastRequestId to that id.
         */
        private long lastRequestId;
        private long requestId;

        @Override
        public void onSuccess(Call<UcccResponse<List<T>>> call, Response<UcccResponse<List<T>>> response) {
            // The no-network panel is hidden on every success, even when the reply is then
            // ignored.
            scoll_search_no_network.setVisibility(View.GONE);
            // Example: once a reply with requestId 4 has been applied, lastRequestId is 4. Another
            // reply arriving while requestId is still 4 fails 4 > 4 and is dropped until
            // setRequestId raises the id.
            if (requestId > lastRequestId) {
                // If the box was emptied meanwhile, the reply is dropped and lastRequestId is not
                // raised, so a later reply with the same id can still be applied.
                if (StringUtils.isEmpty(keyword)) {
                    return;
                }
                // Failures below are caught and only printed, leaving the views in whatever state
                // they had reached. The narrower catch has to come before the general one.
                try {
                    lastRequestId = requestId;
                    UcccResponse ucccResponse = response.body();
                    if (ucccResponse.getObject() != null && ucccResponse.getObject().getInfo() != null) {
                        // A missing object or info, a null parse or an empty list all fall through
                        // to the no-results view below.
                        PublicSearchFragment.this.results = parseResults((List) ucccResponse.getObject().getInfo());
                        Logger.logInfo("=searchresult=" + System.currentTimeMillis(), (PublicSearchFragment.this.results == null ? "null" : String.valueOf(PublicSearchFragment.this.results.size())) + "---" + lastRequestId);
                        if (PublicSearchFragment.this.results != null) {
                            adapter.setItems(PublicSearchFragment.this.results);
                            if (PublicSearchFragment.this.results.size() > 0) {

                                lv_public_search.setVisibility(View.VISIBLE);
                                tv_pub_search_desc.setText(R.string.public_search_desc);
                                tv_pub_search_desc.setVisibility(View.VISIBLE);
                                tv_pub_search_center_logo.setVisibility(View.GONE);
                                return;
                            }
                        }
                    }
                    // In the no-results state the logo text and its top image show that nothing
                    // matched, and the list is hidden.
                    tv_pub_search_desc.setVisibility(View.GONE);
                    tv_pub_search_center_logo.setVisibility(View.VISIBLE);
                    tv_pub_search_center_logo.setText(R.string.public_search_result_none);

                    lv_public_search.setVisibility(View.GONE);
                    Drawable drawable = getResources().getDrawable(R.mipmap.ic_pub_search_result_none);
                    // Bounds have to be set by hand because setCompoundDrawables draws with the
                    // drawable's existing bounds, unlike setCompoundDrawablesWithIntrinsicBounds.
                    drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
                    tv_pub_search_center_logo.setCompoundDrawables(null, drawable, null, null);

                } catch (Resources.NotFoundException e) {
                    e.printStackTrace();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }

        /**
         * Sets the id that the next reply is checked against; it has to rise above lastRequestId
         * for a reply to be shown.
         */
        public void setRequestId(long requestId) {
            this.requestId = requestId;
        }

        @Override
        public void onFailure(RetrofitThrowable throwable) {
            // Only error code -1 touches the network views. If the panel is hidden and there are
            // no results yet, the panel is shown and the method returns without posting. In every
            // other case a ConsumerEvent with code -2 is posted, after checkNetwork when the code
            // was -1.
            if (throwable.getErrorCode() == -1) {
                if (getNoNetworkVisibility() == View.GONE && results.size() == 0) {
                    scoll_search_no_network.setVisibility(View.VISIBLE);
                    return;
                } else {
                    checkNetwork();
                }

            }
            ConsumerEvent event = new ConsumerEvent();
            event.setCode(-2);
            EventBus.getDefault().post(event);
        }
    }


    /**
     * results is replaced at once, but the page swap waits 300 ms, and the fragment leaves the
     * cache right away, before the swap. The no-argument Handler binds to the calling thread's
     * looper, so this must run on a thread that has one, such as the main thread.
     */
    private void exitSearch() {
        results = new ArrayList<T>();
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                Class target = getTargetClass();
                replacePageWithTransition(target, null, 1, 2);
            }
        }, 300);
        getBaseActivity().fragmentCache.removeCachedFragment(this.getClass());
    }

    /**
     * Non-empty results show the list and its description. Otherwise the start logo is shown, and
     * the adapter keeps its old items behind the hidden list.
     */
    private void refreshResultView() {
        if (results != null && results.size() > 0) {
            tv_pub_search_desc.setVisibility(View.VISIBLE);
            lv_public_search.setVisibility(View.VISIBLE);
            tv_pub_search_center_logo.setVisibility(View.GONE);
            adapter.setItems(results);
        } else {
            tv_pub_search_desc.setVisibility(View.GONE);
            lv_public_search.setVisibility(View.GONE);
            tv_pub_search_center_logo.setVisibility(View.VISIBLE);
            tv_pub_search_center_logo.setText(R.string.public_search);
            Drawable drawable = getResources().getDrawable(R.mipmap.ic_pub_search_start);
            drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
            tv_pub_search_center_logo.setCompoundDrawables(null, drawable, null, null);
        }
    }

    public abstract void onItemSelected(int position);

    /**
     * Used both as the search box hint and as the title's center text.
     */
    public abstract int getHintResId();

    /**
     * The page that exitSearch swaps to.
     */
    public abstract Class getTargetClass();

    /**
     * Read each time an adapter is built, together with createItemFactory.
     */
    public abstract int getItemLayoutId();

    public abstract ListItemBinder<T> createItemFactory();
}
