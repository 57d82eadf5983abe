/*
 * Runs one of four customer operations against the server, chosen by a string code. setParameters
 * reads the tenant and user ids from SPTool and keeps the caller's Object array. doBusiness then
 * switches on element 0 and calls list, detail, create or update. Each operation builds a request
 * through InterfaceServerAPI, and its callback may store returned customers through RealmBusiness
 * before posting a CustomerEvent or CustomerListEvent on the default EventBus. Failures and caught
 * exceptions post an event built with no arguments. setParameters must run before doBusiness,
 * because params, tenantId and userId are only filled there.
 */
package com.gartemex.jingle.module.business.imp;

import com.gartemex.jingle.common.http.BaseCallback;
import com.gartemex.jingle.common.http.HttpRestService;
import com.gartemex.jingle.common.http.HttpRetrofitService;
import com.gartemex.jingle.common.http.RetrofitThrowable;
import com.gartemex.jingle.common.http.response.UcccResponse;
import com.gartemex.jingle.common.utils.SPTool;
import com.gartemex.jingle.common.utils.StringUtil;
import com.gartemex.jingle.module.business.BaseBusinessImp;
import com.gartemex.jingle.module.db.RealmBusiness;
import com.gartemex.jingle.module.entity.event.CustomerEvent;
import com.gartemex.jingle.module.entity.event.CustomerListEvent;
import com.gartemex.jingle.module.entity.realm.CustomerBean;
import com.gartemex.jingle.module.entity.realm.CustomerRealm;
import com.gartemex.jingle.module.iserver.InterfaceServerAPI;
import com.gartemex.jingle.module.pub.PubModuleMethod;

import de.greenrobot.event.EventBus;

import java.util.HashMap;
import java.util.List;

import retrofit.Call;
import retrofit.Response;
import retrofit.Retrofit;

public class CustomerBusiness extends BaseBusinessImp {
	/**
	 * Operation codes expected in params[0]; doBusiness compares against them in its string
	 * switch.
	 */
	public static final String CUSTOMER_LIST = "customer_list";
	private String userId;
	public static final String CUSTOMER_DETAIL = "customer_detail";
	public static final String CUSTOMER_CREATE = "customer_create";
	public static final String CUSTOMER_UPDATE = "customer_update";
	/**
	 * Caller's argument array: index 0 is the operation code, and later indexes hold that
	 * operation's inputs, such as an Integer status, a String id, a CustomerBean, an Integer
	 * position or a creation time.
	 */
	private Object[] params;
	private String tenantId;

	/**
	 * Calls the base setter first, then reloads tenantId and userId from SPTool on every call,
	 * defaulting both to empty strings; a null argument leaves the previous params array in place.
	 */
	@Override
	public void setParameters(Object params) {
		super.setParameters(params);
		tenantId = SPTool.getString("sptool_tenant_id","");
		userId = SPTool.getString("user_id","");
		if (params != null) {
			this.params = (Object[]) params;
		}
	}

	@Override
	public void doBusiness() {
		super.doBusiness();
		// params[0] must be a String; a code that matches none of the four cases does nothing and
		// posts no event.
		switch ((String) params[0]) {
		case CUSTOMER_LIST:
			customerList();
			break;
		case CUSTOMER_DETAIL:
			customerDetail();
			break;
		case CUSTOMER_CREATE:
			customerCreate();
			break;
		case CUSTOMER_UPDATE:
			customerUpdate();
			break;
		}
	}

	/**
	 * Fetches customers changed since the saved list timestamp, newest first, filtered by the
	 * Integer status in params[1].
	 */
	@SuppressWarnings("unchecked")
	private void customerList() {
		try {
			String sortKey = "updatedAt.desc";
			// The first sync sends "0"; after each non-empty response this key holds the updatedAt
			// of the newest customer, so later calls ask only for newer records.
			String sortValue = SPTool.getString(
					"sptool_pull_refresh_timestamp_prefixcustomer_list", "0");
			
			int status = (int) params[1];
			// Both stay empty, so the branches below always send limit 100000 and offset 0, asking
			// for everything in one page.
			String limit = "";
			String offset = "";
			HashMap<String, Object> maps = new HashMap<String, Object>();
			maps.put("updatedAt", sortValue);
			maps.put("sort", sortKey);
			// Reads user_id directly with default "0" instead of using the userId field, whose
			// default is an empty string.
			maps.put("userId", SPTool.getString("user_id","0"));
			maps.put("status", status);
			if(!StringUtil.isEmpty(limit)){
				maps.put("limit", limit);
			}else{
				maps.put("limit", 100000);
			}
			if(!StringUtil.isEmpty(offset)){
				maps.put("offset", offset);
			}else{
				maps.put("offset", 0);
			}
			HttpRetrofitService.RetrofitConfig config = new HttpRetrofitService.RetrofitConfig();
			config.setConverterFactory(
					PubModuleMethod.getInstance().getConverterFactory())
					.build();
			InterfaceServerAPI api = HttpRestService.getInstance()
					.getRetrofitService();
			Call<UcccResponse<List<CustomerRealm>>> customerCall = api
					.getCustomerList(tenantId, maps);
			BaseCallback<UcccResponse<List<CustomerRealm>>> callback = new BaseCallback<UcccResponse<List<CustomerRealm>>>() {
				@Override
				public void onSuccess(
						Response<UcccResponse<List<CustomerRealm>>> response,
						Retrofit retrofit) {
					UcccResponse<List<CustomerRealm>> customerList = response
							.body();
					// If the body has no object or info, nothing is posted, so listeners receive
					// no event for this request.
					if (customerList.getObject() != null
							&& customerList.getObject().getInfo() != null) {
						List<CustomerRealm> customers = customerList.getObject()
								.getInfo();
						// The request sorts by updatedAt descending, so element 0 is the newest
						// and its updatedAt moves the sync point forward. An empty list keeps the
						// old timestamp but still posts an event carrying that empty list.
						if (customers != null && customers.size() != 0) {
							RealmBusiness.getInstance().updateCustomer(customers);
							// 本地保存列表的时间戳
							SPTool.saveString(
									"sptool_pull_refresh_timestamp_prefixcustomer_list",
									customers.get(0).getUpdatedAt());
						}
						CustomerEvent customerEvent = new CustomerEvent(customerList.getCode(), customers);
						EventBus.getDefault().post(customerEvent);
					}
					
				}

				@Override
				public void onFailure(RetrofitThrowable t) {
					CustomerEvent customerEvent = new CustomerEvent();
					EventBus.getDefault().post(customerEvent);
				}

			};
			// Hands the call and its callback to HttpRestService; the callback's onSuccess or
			// onFailure posts the result event.
			HttpRestService.getInstance().requestRestHttp(customerCall,
					callback);
		} catch (Exception e) {
			e.printStackTrace();
			CustomerEvent customerEvent = new CustomerEvent();
			EventBus.getDefault().post(customerEvent);
		}
	}

	/**
	 * Requests one customer by the String id in params[1], sent as the "id" entry, and posts it in
	 * a CustomerEvent; unlike list, create and update, the result is not written to Realm.
	 */
	private void customerDetail() {
		try {
			String customerId = (String) params[1];
			HashMap<String, String> maps = new HashMap<String, String>();
			maps.put("id", customerId);
			HttpRetrofitService.RetrofitConfig config = new HttpRetrofitService.RetrofitConfig();
			config.setConverterFactory(
					PubModuleMethod.getInstance().getConverterFactory())
					.build();
			InterfaceServerAPI api = HttpRestService.getInstance()
					.getRetrofitService();
			Call<UcccResponse<CustomerRealm>> customerCall = api
					.detailCustomer(tenantId, maps);
			BaseCallback<UcccResponse<CustomerRealm>> callback = new BaseCallback<UcccResponse<CustomerRealm>>() {
				@Override
				public void onSuccess(
						Response<UcccResponse<CustomerRealm>> response,
						Retrofit retrofit) {
					UcccResponse<CustomerRealm> customer = response.body();
					if (customer.getObject() != null
							&& customer.getObject().getInfo() != null) {
						CustomerRealm customerResult = customer.getObject()
								.getInfo();
						CustomerEvent customerEvent = new CustomerEvent(
								customer.getCode(), customerResult);
						EventBus.getDefault().post(customerEvent);
					}
				}

				@Override
				public void onFailure(RetrofitThrowable t) {
					CustomerEvent customerEvent = new CustomerEvent();
					EventBus.getDefault().post(customerEvent);
				}
			};
			HttpRestService.getInstance().requestRestHttp(customerCall,
					callback);
		} catch (Exception e) {
			e.printStackTrace();
			CustomerEvent customerEvent = new CustomerEvent();
			EventBus.getDefault().post(customerEvent);
		}
	}

	/**
	 * Sends the CustomerBean in params[1] after setting category to "1", clearing type and
	 * stamping the current userId. params[2] is an Integer position: -1 makes a failure post a
	 * CustomerEvent, and any other value posts a CustomerListEvent whose description is that
	 * position as text, so position 3 yields "3".
	 */
	private void customerCreate() {
		CustomerBean customerBean = (CustomerBean) params[1];
		customerBean.setCategory("1");
		customerBean.setType("");
		customerBean.setUserId(userId);
		// Declared before the try so the catch block can also choose the event by position. The
		// casts and setters above run outside the try, so a wrong type in params[1] or params[2]
		// throws out of doBusiness and no event is posted.
		final int position = (int) params[2];
		try {
			HttpRetrofitService.RetrofitConfig config = new HttpRetrofitService.RetrofitConfig();
			config.setConverterFactory(
					PubModuleMethod.getInstance().getConverterFactory())
					.build();
			InterfaceServerAPI api = HttpRestService.getInstance()
					.getRetrofitService();
			Call<UcccResponse<CustomerRealm>> customerCall = api
					.createCustomer(tenantId, customerBean);
			// Enqueued directly on the Call, whereas list, detail and update go through
			// requestRestHttp.
			customerCall.enqueue(new BaseCallback<UcccResponse<CustomerRealm>>() {
				@Override
				public void onSuccess(Response<UcccResponse<CustomerRealm>> response,
						Retrofit retrofit) {
					UcccResponse<CustomerRealm> customer = response.body();
					if (customer.getObject() != null
							&& customer.getObject().getInfo() != null) {
						CustomerRealm customerResult = customer.getObject()
								.getInfo();
						// 创建客户成功后更新数据库中客户创建状态并通过EventBus发送通知
						RealmBusiness.getInstance().updateCustomer(customerResult);
						// A saved customer whose isLocal is 1 is announced as a CustomerListEvent;
						// any other value is announced as a CustomerEvent.
						if(customerResult.getIsLocal() == 1){
							CustomerListEvent event = new CustomerListEvent(
									customer.getCode(), customerResult);
							EventBus.getDefault().post(event);
						}else{
							CustomerEvent customerEvent = new CustomerEvent(
									customer.getCode(), customerResult);
							EventBus.getDefault().post(customerEvent);
						}
					}
				}

				@Override
				public void onFailure(RetrofitThrowable t) {
					if(position == -1){
						CustomerEvent customerEvent = new CustomerEvent();
						EventBus.getDefault().post(customerEvent);
					}else{
						CustomerListEvent event = new CustomerListEvent();
						event.setDescription(String.valueOf(position));
						EventBus.getDefault().post(event);
					}
				}
			});
		} catch (Exception e) {
			e.printStackTrace();
			if(position == -1){
				CustomerEvent customerEvent = new CustomerEvent();
				EventBus.getDefault().post(customerEvent);
			}else{
				CustomerListEvent event = new CustomerListEvent();
				event.setDescription(String.valueOf(position));
				EventBus.getDefault().post(event);
			}
		}

	}

	/**
	 * Sends the CustomerBean in params[1] with the current userId. params[2] is the customer's
	 * creation time as a String and is kept final so the callback can use it.
	 */
	private void customerUpdate() {
		try {
			CustomerBean customerBean = (CustomerBean) params[1];
			final String customerCreateAt = (String) params[2];
			customerBean.setUserId(userId);
			HttpRetrofitService.RetrofitConfig config = new HttpRetrofitService.RetrofitConfig();
			config.setConverterFactory(
					PubModuleMethod.getInstance().getConverterFactory())
					.build();
			InterfaceServerAPI api = HttpRestService.getInstance()
					.getRetrofitService();
			Call<UcccResponse<CustomerRealm>> customerCall = api
					.updateCustomer(tenantId, customerBean);
			BaseCallback<UcccResponse<CustomerRealm>> callback = new BaseCallback<UcccResponse<CustomerRealm>>() {
				@Override
				public void onSuccess(
						Response<UcccResponse<CustomerRealm>> response,
						Retrofit retrofit) {
					UcccResponse<CustomerRealm> customer = response.body();
					if (customer.getObject() != null
							&& customer.getObject().getInfo() != null) {
						CustomerRealm customerResult = customer.getObject()
								.getInfo();
						// 更新成功后客户数据库中客户更新状态并通过EventBus发送通知
						customerResult.setCreatedAt(customerCreateAt);
						// Saved only after createdAt has been replaced with params[2], so Realm
						// holds the caller's creation time rather than the value in the server's
						// answer.
						RealmBusiness.getInstance().updateCustomer(customerResult);
						{
							CustomerEvent customerEvent = new CustomerEvent(
									customer.getCode(), customerResult);
							EventBus.getDefault().post(customerEvent);
						}
					}
				}

				@Override
				public void onFailure(RetrofitThrowable t) {
					CustomerEvent customerEvent = new CustomerEvent();
					EventBus.getDefault().post(customerEvent);
				}
			};
			HttpRestService.getInstance().requestRestHttp(customerCall,
					callback);
		} catch (Exception e) {
			e.printStackTrace();
			CustomerEvent customerEvent = new CustomerEvent();
			EventBus.getDefault().post(customerEvent);
		}
	}

}
