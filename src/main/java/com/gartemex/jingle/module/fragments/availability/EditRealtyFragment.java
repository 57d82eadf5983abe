/*
 * Edits an existing property listing. onResume reads a HousesBean and a fragment_logo from the
 * arguments and merges any contact name and id kept in shared preferences. On first entry it also
 * fills the form and the image grid from the bean. The type, layout and decoration fields open
 * popups that write the chosen value back into their text views. Tapping the last grid cell opens
 * an image selector, and its result replaces the grid paths. Confirm validates the form,
 * compresses any local images on a worker thread, copies every field into the bean and hands it to
 * the realty business layer. A HousesBean event then returns to the previous screen.
 */
package com.gartemex.jingle.module.fragments.availability;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.TextView;

import com.gartemex.imageselector.ImageConfig;
import com.gartemex.imageselector.ImageSelector;
import com.gartemex.jingle.R;
import com.gartemex.jingle.common.ui.adapters.realty.RealtyUploadImgageAdapter;
import com.gartemex.jingle.common.ui.views.GlideImageLoader;
import com.gartemex.jingle.common.ui.views.ScrollnessGridView;
import com.gartemex.jingle.common.ui.views.pop.fangyuan.CheckPop;
import com.gartemex.jingle.common.ui.views.pop.fangyuan.NewFyPpo;
import com.gartemex.jingle.common.util.BitmapUtil;
import com.gartemex.jingle.common.utils.FileUtils;
import com.gartemex.jingle.common.utils.LogUtil;
import com.gartemex.jingle.common.utils.SPTool;
import com.gartemex.jingle.common.util.StringUtils;
import com.gartemex.jingle.common.utils.StringUtil;
import com.gartemex.jingle.common.utils.TitleManageUitl;
import com.gartemex.jingle.common.utils.ToastUtil;
import com.gartemex.jingle.common.utils.UIUtils;
import com.gartemex.jingle.common.utils.Utils;
import com.gartemex.jingle.config.AppConfig;
import com.gartemex.jingle.module.FragmentFactory;
import com.gartemex.jingle.module.Interface.pop.PopListener;
import com.gartemex.jingle.module.MainActivity;
import com.gartemex.jingle.module.business.BusinessFactory;
import com.gartemex.jingle.module.business.BusinessInterface;
import com.gartemex.jingle.module.business.imp.RealtyBusiness;
import com.gartemex.jingle.module.entity.contact.Contact;
import com.gartemex.jingle.module.entity.bean.AddImageBean;
import com.gartemex.jingle.module.entity.realty.HousesBean;
import com.gartemex.jingle.module.fragments.BaseFragment;
import com.gartemex.jingle.module.fragments.task.ChoiceContactFragment;
import com.gartemex.jingle.module.pub.PubModuleMethod;

import java.io.IOException;
import java.text.ParseException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class EditRealtyFragment extends BaseFragment implements AdapterView.OnItemClickListener,View.OnClickListener{

	private View view;			//主界面
	private TextView tv_decorate,tv_newfy_leixing,tv_price_label,contact_name;
	private EditText et_community_name,et_price,et_floor,et_details,et_floor2,et_area,et_address,et_title;//表单输入框
	private ScrollnessGridView gridview;		//九宫格
	private RealtyUploadImgageAdapter adapter;		//九宫格adapter
	private float dp;
	private TextView door_model;
	//弹出pop
	public NewFyPpo newFyPpo;
	public CheckPop checkPop;
	public List leixing  = new ArrayList<>();
	private int fragmentLogo;
	private EditRealtyFragment fragment = this;
	private boolean flag = false;
	private HousesBean okHouse = null;
	//房产对应的realm联系人实体类
	private Contact contact;
	/**
	 * 添加联系人的逻辑
	 */
	private String contactName; //联系人名字

	@Override
	protected void initTitle() {
		TitleManageUitl titleManageUitl = new TitleManageUitl(MainActivity.instance,0);
		Drawable resRight = getResources().getDrawable(R.mipmap.fanhui);
		titleManageUitl.setLeftText(R.string.back);
		titleManageUitl.setLeftTextColor(getResources().getColor(R.color.main_color));
		titleManageUitl.setLeftDrawables(resRight,null,null,null);
		String tle = UIUtils.getString(R.string.modify_realty);
		titleManageUitl.setMainTitleText(tle);
		titleManageUitl.setTitleDrawables(null,null,null,null);
		titleManageUitl.setRightText(getString(R.string.confirm));
		titleManageUitl.setRightTextColor(getResources().getColor(R.color.main_color));
		titleManageUitl.isShowLeftText(0);
		titleManageUitl.isShowTitle(0);
		titleManageUitl.isShowRightText(0);
		titleManageUitl.initTitleClickListener(this);
		setRoot(false);
	}

	@Nullable
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		if(view != null){
			return view;
		}
		view = View.inflate(Utils.getContext(), R.layout.fragment_realty_edit,null);
		tv_decorate = (TextView)view.findViewById(R.id.tv_decorate);
		tv_newfy_leixing = (TextView)view.findViewById(R.id.tv_newfy_leixing);
		tv_price_label = (TextView)view.findViewById(R.id.tv_price_label);
		contact_name = (TextView)view.findViewById(R.id.realty_contack);
		et_title = (EditText)view.findViewById(R.id.et_title);
		et_community_name = (EditText)view.findViewById(R.id.et_community_name);
		et_price = (EditText)view.findViewById(R.id.et_price);
		et_floor = (EditText)view.findViewById(R.id.et_floor);
		et_details = (EditText)view.findViewById(R.id.et_details);
		et_floor2 = (EditText)view.findViewById(R.id.et_floor2);
		et_area = (EditText)view.findViewById(R.id.et_area);
		et_address = (EditText) view.findViewById(R.id.et_address);
		door_model = (TextView)view.findViewById(R.id.door_model);
		// Default layout text of 2,1,1,1. initData reapplies this unless the bean carries its own
		// four values.
		door_model.setText(getResources().getString(R.string.door_model,2,1,1,1));
		dp = getResources().getDimension(R.dimen.dp);
		gridview = (ScrollnessGridView) view.findViewById(R.id.realty_upload_image_gridview);
		// A transparent selector hides the default highlight on grid cells.
		gridview.setSelector(new ColorDrawable(0));
		initListener();//注册监听
		return view;
	}



	@Override
	public void onDestroyView() {
		// Keeps the inflated view in the field so the next onCreateView returns it, along with
		// whatever was typed. goBack and the back button null it to force a fresh layout.
		this.view=getView();
		super.onDestroyView();
	}

	@Override
	protected void initView() {
	}

	public void gridviewInit() {
		// The adapter is built from the current bean, so it is rebuilt each time initData runs.
		// Grid clicks are handled by onItemClick.
		adapter = new RealtyUploadImgageAdapter(house);
		gridview.setNumColumns(4);
		gridview.setAdapter(adapter);
		gridview.setOnItemClickListener(this);
	}

	private HousesBean house;
	@Override
	public void onResume() {
		super.onResume();
		// The bean and logo are re-read on every resume, including a return from the contact
		// picker or the image selector.
		if(getArguments() != null){
			house = (HousesBean)getArguments().getSerializable("house_bean");
			fragmentLogo = getArguments().getInt("fragment_logo");
		}
		/**
		 * 添加联系人的逻辑
		 */
		contactName = SPTool.getString("contact_name", "");
		// A contact name stored in preferences overrides the bean's contact, and its id is copied
		// into the bean along with it. initData only shows the bean's own contact when this name
		// is empty.
		if(!StringUtil.isEmpty(contactName) && contact_name != null){
			contact_name.setText(contactName);
			if(house != null) {
				house.setContactName(contactName);
				String contact_id = SPTool.getString("contact_id", "");
				house.setContactId(contact_id);
			}
		}
		// flag is true after images were picked in onActivityResult. Skipping initData here keeps
		// those images and the typed edits from being overwritten by the bean's values.
		if (!flag){
			initTitle();
			initData();
		}
	}

	/**
	 * 验证表单，有误时提示并返回true
	 */
	public boolean formIsEmpty(){
		// Checks run in a fixed order. The first failing field shows its message and stops the
		// checks, so the user sees one error at a time.
		if (StringUtil.isEmpty(contact_name.getText().toString())){
			ToastUtil.makeLongText(UIUtils.getContext(),R.string.choose_realty_contact);
			return true;
		}

		if (StringUtil.isEmpty(et_title.getText().toString())){
			ToastUtil.makeLongText(UIUtils.getContext(),R.string.choose_realty_title);
			return true;
		}

		if (StringUtil.isEmpty(et_community_name.getText().toString())) {
			ToastUtil.makeLongText(UIUtils.getContext(),R.string.choose_realty_area_name);
			return true;
		}

		if (StringUtil.isEmpty(et_price.getText().toString())){
			ToastUtil.makeLongText(UIUtils.getContext(),R.string.choose_realty_price);
			return true;
		}

		if (StringUtil.isEmpty(et_floor.getText().toString())||StringUtil.isEmpty(et_floor2.getText().toString())){
			ToastUtil.makeLongText(UIUtils.getContext(),R.string.choose_realty_floor);
			return true;
		}

		if (StringUtil.isEmpty(tv_newfy_leixing.getText().toString())){
			ToastUtil.makeLongText(UIUtils.getContext(),R.string.choose_realty_type_title);
			return true;
		}


		if (StringUtil.isEmpty(door_model.getText().toString())){
			ToastUtil.makeLongText(UIUtils.getContext(),R.string.choose_realty_house_type);
			return true;
		}

		if (StringUtil.isEmpty(tv_decorate.getText().toString())){
			ToastUtil.makeLongText(UIUtils.getContext(),R.string.choose_realty_renovation);
			return true;
		}


		if (StringUtil.isEmpty(et_area.getText().toString())){
			ToastUtil.makeLongText(UIUtils.getContext(),R.string.choose_realty_area_size);
			return true;
		}

		if (StringUtil.isEmpty(et_address.getText().toString())) {
			ToastUtil.makeLongText(UIUtils.getContext(), R.string.choose_realty_address);
			return true;
		}

		// At least one image path is required; a null list counts as empty.
		if (adapter.getAllImagePaths() == null || adapter.getAllImagePaths().size() == 0){
			ToastUtil.makeLongText(UIUtils.getContext(),R.string.choose_realty_image);
			return true;
		}


		// All emptiness checks run first. Non-integer text such as "12.5", or a value beyond int
		// range, is rejected with the field's message.
		if (StringUtils.toInt(et_price.getText().toString()) <= 0){
			ToastUtil.makeLongText(UIUtils.getContext(),R.string.choose_realty_price_zero);
			return true;
		}


		if (StringUtils.toInt(et_area.getText().toString()) <= 0){
			ToastUtil.makeLongText(UIUtils.getContext(),R.string.choose_realty_area_zero);
			return true;
		}



		// Only the exact text "0" (after trim) is rejected here. Other non-numeric floor text is
		// caught later by the NumberFormatException branch.
		if (et_floor.getText().toString().trim().equals("0")){
			ToastUtil.makeLongText(UIUtils.getContext(),R.string.choose_realty_floor_number);
			return true;
		}

		if (StringUtils.toInt(et_floor2.getText().toString()) <= 0){
			ToastUtil.makeLongText(UIUtils.getContext(),R.string.choose_realty_floor_all);
			return true;
		}


		if (StringUtil.isEmpty(et_details.getText().toString())) {
			ToastUtil.makeLongText(UIUtils.getContext(),R.string.choose_realty_introduce);
			return true;
		}


		// The current floor must not exceed the total floors. For example, 12 over 10 fails with
		// compare_realty_floor, while 10 over 10 passes. If either field fails to parse, the
		// floor-number message is shown instead.
		try {
			if (Integer.valueOf(et_floor.getText().toString().trim())>Integer.valueOf(et_floor2.getText().toString().trim())){
				ToastUtil.makeLongText(UIUtils.getContext(),R.string.compare_realty_floor);
				return true;
			}
		} catch (NumberFormatException e) {
			ToastUtil.makeLongText(UIUtils.getContext(),R.string.choose_realty_floor_number);
			return true;
		}

		return false;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// The cast assumes the adapter hands back an ArrayList. A null result is replaced with an
		// empty list, so the add cell still works when there are no images.
		ArrayList<String> imageList = (ArrayList<String>) adapter.getAllImagePaths();
		imageList = imageList == null ? new ArrayList<String>():imageList;
		//点击最后的添加格时打开图片选择器
		if(position == imageList.size()){
			// The selector is opened only while external storage is mounted.
			if (Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())) {

				// The current paths are passed in, multi-select is capped at 9, and files go under
				// AppConfig.UPLOAD_IMAGE_PATH.
				ImageConfig imageConfig
						= new ImageConfig.Builder(getActivity(), new GlideImageLoader())
						//设置状态栏颜色
						.steepToolBarColor(getResources().getColor(R.color.black))
						//设置标题栏背景颜色
						.titleBgColor(getResources().getColor(R.color.white))
						//设置确认按钮文字颜色
						.titleSubmitTextColor(getResources().getColor(R.color.black))
						//设置标题栏文字颜色
						.titleTextColor(getResources().getColor(R.color.black))
						// 开启多选
						.mutiSelect()
						//多选时的最大数量
						.mutiSelectMaxSize(9)
						// 显示拍照按钮
						.showCamera()
						//title的左边图标
						.titleLeftImage(R.mipmap.fanhui)
						//设置title的左边文字
						.titleLeftText(R.string.backeditrelaty)
						//设置title的左边文字颜色
						.titleLeftTextColor(getResources().getColor(R.color.main_color))
						//设置title的右边文字颜色
						.titleSubmitTextColor(getResources().getColor(R.color.main_color))
						.pathList(imageList)
						.filePath(AppConfig.UPLOAD_IMAGE_PATH)
						.build();


				ImageSelector.open(imageConfig);   // 开启图片选择器
			} else {
				ToastUtil.makeShortText(getActivity(), R.string.empty_sdcard);
			}
		}
	}

	@Override
	protected void initListener() {
		tv_newfy_leixing.setOnClickListener(this);
		door_model.setOnClickListener(this);
		tv_decorate.setOnClickListener(this);
		contact_name.setOnClickListener(this);

		//处理 EditText 与父布局的滑动冲突
		et_details.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				// Stops the scrolling parent from taking the gesture so the details box can scroll
				// its own text. Returning false lets the EditText still handle the touch.
				v.getParent().requestDisallowInterceptTouchEvent(true);
				return false;
			}
		});
		// The activity is assumed to be a MainActivity. Its back button is routed to goBack so the
		// same cleanup runs as for the left title button.
		MainActivity activity = (MainActivity) getActivity();
		activity.setBackPressListener(new MainActivity.OnBackPressListener() {
			@Override
			public void onBackPress() {
				goBack();
			}
		});
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.realty_contack:
				// Swaps in the contact chooser with fragment_logo 88. onResume later picks the
				// chosen contact up from preferences.
				ChoiceContactFragment cfragment = (ChoiceContactFragment)FragmentFactory.getFragment(16);
				Bundle bundle = new Bundle();
				bundle.putInt("fragment_logo",88);
				cfragment.setArguments(bundle);
				FragmentFactory.getTransaction(MainActivity.instance)
						.replace(R.id.content, cfragment).commit();
				break;
			case R.id.tv_newfy_leixing:
				String[] stringType = getResources().getStringArray(R.array.realty_type);
				// Only entries 1 and 2 of the realty_type array are offered. Picking the second
				// switches the price unit to wan; any other pick sets yuan.
				final String[] stringTyperemovall = {stringType[1],stringType[2]};
				newFyPpo = new NewFyPpo(getActivity(),v,stringTyperemovall, new PopListener() {
					@Override
					public void getTextView(String tv) {
						if (tv.equals(stringTyperemovall[1])){
							tv_price_label.setText(R.string.wan);
						}else {
							tv_price_label.setText(R.string.yuan);
						}
						tv_newfy_leixing.setText(tv);
					}

					@Override
					public void getTextView(int[] tv) throws ParseException {
					}
				});
				break;
			case R.id.door_model:
				// The four-int callback is stored in houseType, which handleUploadData writes into
				// the bean, and is also formatted into the layout text.
				checkPop = new CheckPop(getActivity(),v,leixing, new PopListener() {
					@Override
					public void getTextView(String tv) {
					}

					@Override
					public void getTextView(int[] tv) throws ParseException {
						houseType = tv;
						String	door = getResources().getString(R.string.door_model,tv[0],tv[1],tv[2],tv[3]);
						door_model.setText(door);
					}
				});
				break;
			case R.id.tv_decorate:

				String[] stringArray = getResources().getStringArray(R.array.realty_decorate);
				newFyPpo = new NewFyPpo(getActivity(),v,stringArray, new PopListener() {
					@Override
					public void getTextView(String tv) {
						tv_decorate.setText(tv);
					}
					@Override
					public void getTextView(int[] tv) throws ParseException {}
				});
				break;
			case R.id.left_tv:
				view=null;
				// Clears the factory entry keyed 8 before leaving.
				FragmentFactory.remove(8);
				goBack();
				break;
			case R.id.right_tv:
				//做合法性检查
				if(formIsEmpty()){
					return;
				}
				int index = -1;
				List<String> allImagePaths= adapter.getAllImagePaths();
				// At most the first 9 paths are sent.
				if(allImagePaths.size() > 9){
					allImagePaths = allImagePaths.subList(0,9);
				}
				// Finds the first path that is not http. Paths before it become the album of
				// already uploaded images, and paths from it onward are treated as local. Example:
				// [http A, http B, /sdcard/c.jpg] gives index 2, album {A, B} and local
				// [/sdcard/c.jpg]. With no local path, index stays -1 and every path goes to the
				// album.
				for (int i = 0; i < allImagePaths.size(); i++) {
					if(!StringUtil.isHttp(allImagePaths.get(i))){
						index = i;
						break;
					}
				}
				if(index == -1){
					localimagesList = null;
					album = new String[allImagePaths.size()];
					album = allImagePaths.toArray(new String[0]);

				} else {
					// subList returns a view, so the worker thread's set calls also change the
					// list this view was cut from.
					localimagesList = allImagePaths.subList(index,allImagePaths.size());
					album = new String[index];
					for (int i = 0; i < index; i++) {
						album[i] = allImagePaths.get(i);
					}
				}
				// The wait dialog stays up until one of the onEventMainThread handlers dismisses
				// it.
				showWaitDialog(false);
				if(localimagesList != null && localimagesList.size() > 0 ){
					// imgsize starts at the last local index; the worker counts it down to 0.
					imgsize = localimagesList.size() - 1;
					handlerLocalImageSize();
				}else{
					//封装条件数据
					handleUploadData();
				}
				break;
		}
	}


	/**
	 * Runs on the UI thread when there are no local images. Otherwise it runs on the compression
	 * worker thread after every local path has been rewritten.
	 */
	private void handleUploadData() {
		house.setId(house.getId());
		// Remote paths go into album and local paths into localImagePaths, matching the split made
		// in onClick.
		house.setAlbum(album);
		/**本地图片路径*/
		house.setLocalImagePaths(localimagesList);
		/**房产类型*/
		house.setType(tv_newfy_leixing.getText().toString());
		/**房产标题*/
		house.setTitle(et_title.getText().toString());
		/**小区*/
		house.setPlot(et_community_name.getText().toString());
		/**描述*/
		house.setIntro(et_details.getText().toString());
		/**所在层*/
		house.setFloor(et_floor.getText().toString());
		/**总楼层*/
		house.setStorey(et_floor2.getText().toString());
		/**几房*/
		house.setHouseType(houseType);
		/**价格*/
		house.setPrice(et_price.getText().toString());
		/**装修*/
		house.setDecoration(tv_decorate.getText().toString());
		/**面积*/
		house.setArea(et_area.getText().toString());
		/**房产地址 **/
		house.setAddress(et_address.getText().toString().trim());
		// The business object is chosen from "method" and gets the filled bean as "parameter".
		map = new HashMap<>();
		map.put("method", "save_realty");
		map.put("parameter", house);
		/**调用业务层保存房产 **/
		BusinessInterface business = BusinessFactory.getInstance().getBusinessInstance(RealtyBusiness.class);
		business.setParameters(map);
		business.doBusiness();
	}

	private String[] album;

	private int imgsize;
	/**
	 * Room layout as four ints in the order given to the door_model string. initData fills it,
	 * falling back to 2,1,1,1.
	 */
	private int[] houseType;
	public List<String> localimagesList;
	private void handlerLocalImageSize() {

		new Thread(new Runnable() {    // 开启线程 压缩图片后上传
			@Override
			public void run() {
				// Walks local paths from last to first. Each non-empty path is decoded, re-saved
				// by FileUtils.saveBitmap under its base name, and replaced in the list by the
				// saved file's path.
				while(imgsize>=0){
					try {
						String path = localimagesList.get(imgsize);
						if (!StringUtil.isEmpty(path)) {
							/**
							 * 这里是压缩
							 */
							LogUtil.e("path=" + path);
							Bitmap bm = BitmapUtil.decodeFile(path);
							// The base name is taken between the last "/" and the last ".".
							// Example: "/sdcard/DCIM/IMG_01.jpg" becomes UCCC_PATH_UPLOAD_IMAGE +
							// "IMG_01.JPEG". A "." is always present because onActivityResult
							// keeps only .png, .jpg and .jpeg paths, in any case.
							String newStr = path.substring(path.lastIndexOf("/") + 1, path.lastIndexOf("."));
							FileUtils.saveBitmap(bm, newStr);
							localimagesList.set(imgsize,AppConfig.UPLOAD_IMAGE_PATH+newStr+".JPEG");
						}
						// An empty path is left as it is, but imgsize still drops so the loop
						// moves on.
						imgsize--;
						Message message = new Message();
						message.what = 1;
						handler.sendMessage(message);
					} catch (IOException e) {
						e.printStackTrace();
						imgsize--;
					}
				}
				// Called only after the loop ends, so the bean sees every rewritten path.
				handleUploadData();
			}
		}).start();
	}








	/**
	 * Receives one what=1 message per processed image but only passes it on to the base Handler.
	 */
	Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			int what = msg.what;
			super.handleMessage(msg);
		}
	};

	/**
	 * Clears the bean, the cached view and flag, so the next entry rebuilds from new arguments. It
	 * then deletes the FileUtils temporary directory and the cached contact, and shows fragment 37
	 * via toFragment.
	 */
	private void goBack(){
		house = null;
		view = null;
		flag = false;
		FileUtils.deleteDir();
		/**
		 * 清除联系人临时缓存数据
		 */
		PubModuleMethod.getInstance().clearContact();
		FragmentFactory.remove(88);
		toFragment(37);
	}

	private Map<Object, Object> map;
	/**
	 * The target fragment always receives fragment_logo 3 and replaces the content container.
	 */
	private void toFragment(int fragmentId) {
		BaseFragment replaceFragment = FragmentFactory.getFragment(fragmentId);
		Bundle bundle = new Bundle();
		bundle.putInt("fragment_logo",3);
		replaceFragment.setArguments(bundle);
		FragmentFactory.getTransaction(MainActivity.instance)
				.replace(R.id.content, replaceFragment).commit();
	}

	@Override
	protected void initData() {
		String door = getResources().getString(R.string.door_model,2,1,1,1);
		if(house != null){
			houseType = house.getHouseType();
			// A stored layout is used only when it has exactly four entries. Otherwise both the
			// text and houseType fall back to 2,1,1,1.
			if(house.getHouseType() != null && house.getHouseType().length == 4){
				door = String.format(getResources().getString(R.string.door_model),house.getHouseType()[0],house.getHouseType()[1]
						,house.getHouseType()[2],house.getHouseType()[3]);
			}else {
				houseType = new int[]{2,1,1,1};
			}
			tv_newfy_leixing.setText(house.getType());
			String contactId = house.getContactId();
			if(!StringUtil.isEmpty(contactId)){
				// The contact is looked up by the id stored on the bean; an empty id leaves
				// contact unchanged.
				contact = realmUtils.findContactById(contactId);
			}

			contact_name.setHint("选择联系人");
			if(contact != null && StringUtil.isEmpty(contactName)){
				contact_name.setText(contact.getName());
			}
			et_title.setText(house.getTitle());
			et_community_name.setText(house.getPlot());
			et_details.setText(house.getIntro());
			et_floor.setText(house.getFloor());
			et_floor2.setText(house.getStorey());
			et_price.setText(house.getPrice());
			tv_decorate.setText(house.getDecoration());
			et_area.setText(house.getArea());
			et_address.setText(house.getAddress());
			door_model.setText(door);
		}
		// The grid is rebuilt even when no bean was passed, using whatever house holds.
		gridviewInit();
	}

	private int allImageCount ;
	public void onEventMainThread(AddImageBean imageBean){

		dismissWaitDialog();
		// Save failure: the wait dialog closes and the form stays as it is, so the user can retry.
		ToastUtil.makeLongText(UIUtils.getContext(),"图片上传失败,请重试");
		return ;
	}

	public void onEventMainThread(HousesBean house){

		dismissWaitDialog();
		// Save success: the saved bean is kept in okHouse and goBack leaves the screen.
		okHouse = house;
		goBack();
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);

		// Only results from the image selector request code with RESULT_OK and data are handled.
		if (requestCode == ImageSelector.IMAGE_REQUEST_CODE) {
			if (resultCode == Activity.RESULT_OK && data !=null) {
				List<String> pathList = data.getStringArrayListExtra("select_result");

				for (int i = 0; i < pathList.size(); i++) {
					String path = pathList.get(i);
					// The extension match ignores case. The i-- after remove keeps the loop on
					// the element that shifted into slot i.
					String lowerPath = path.toLowerCase();
					if (!(lowerPath.endsWith(".png")||lowerPath.endsWith(".jpg")||lowerPath.endsWith(".jpeg"))) {
						pathList.remove(i);
						i--;
					}
				}
				// If every returned path was filtered out, the grid and flag stay unchanged.
				// Otherwise the new list replaces the adapter's paths, and flag makes the next
				// onResume skip initData.
				if (pathList.size() > 0) {
					flag = true;
					adapter.setAllImagePaths(pathList);
					adapter.notifyDataSetChanged();
				}
			}

		}

	}
}
