/*
 * Places a phone call or sends an SMS to an outside number after first reporting the pairing of
 * that number with an internal account to a report server. initYKT has to run before callOut or
 * sendSms so that the signed Authorization header carries the corporate key and secret. Both
 * public methods post the report through statisticsPort and choose the action from its reply.
 * Result '1' sends the bare number or message, and '403' stops with a toast. Any other reply, a
 * failed report or no network falls back to adding the account name.
 */
package com.obdefen.ykt.sdk;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.telephony.SmsManager;
import android.widget.Toast;

import io.bugtags.agent.instrumentation.HttpInstrumentation;

import java.net.URI;

import org.apache.http.HttpResponse;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.entity.StringEntity;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.message.BasicHeader;
import org.apache.http.util.EntityUtils;
import org.json.JSONObject;

public class YKTSDK {
	/**
	 * Report endpoint, overridable through the 'ykt.report' system property and read once when the
	 * class loads.
	 */
	private static final String REPORT_PATH = System.getProperty("ykt.report", "http://report.example:81/work-server/sdkapi/RelationReport.htm");

	/**
	 * Static and shared by every caller in the process; each initYKT call replaces both values.
	 */
	private static String CORP_KEY = "";
	private static String CORP_SECRET = "";

	public static void initYKT(String key, String secret) {
		CORP_KEY = key;
		CORP_SECRET = secret;
	}

	/**
	 * 
	 * @param external
	 *            - 外部客户电话号码
	 * @param accountCode
	 *            - 内部用户AccountCode
	 * @param accountName
	 *            - 内部用户姓名
	 * @param context
	 *            - Context 对象
	 * @throws Exception
	 *             - 异常信息
	 * @return - 执行结果
	 */
	public static String callOut(String external, String accountCode, String accountName, Context context)
			throws Exception {
		// Without a network connection the report is skipped and the number is dialed with the
		// account name appended after a comma.
		if (yktSDKUtils.checkNetConnection(context)) {
			String result = "";
			String recode = "";
			try {
				// Any exception from reporting or parsing is caught below, leaving recode empty so
				// the call still goes out with the name appended.
				result = statisticsPort(1, external, accountCode);
				System.out.println("============call return：" + result);
				JSONObject json = yktSDKUtils.fromString(result);
				// A reply that yields no JSON object still places the call, but the method returns
				// '上报失败' instead of '成功'.
				if (json == null) {
					callPhone(external + "," + accountName, context);
					return "上报失败";
				}
				recode = json.getString("result");
				// A '403' result is the only path on which no call is placed.
				if ("403".equals(recode)) {
					Toast.makeText(context, "鉴权失败", 500).show();
					return "鉴权失败";
				}

			} catch (Exception e) {
				System.out.println(result);
			}
			// '1' dials only the number; every other code dials 'number,name'.
			if ("1".equals(recode)) {
				callPhone(external, context);
			} else {
				callPhone(external + "," + accountName, context);
			}
			return "成功";
		} else {
			callPhone(external + "," + accountName, context);
			return "成功";
		}
	}

	/**
	 * ACTION_CALL dials at once instead of opening the dialer and needs the CALL_PHONE permission;
	 * NEW_TASK lets a non-Activity context start it.
	 */
	private static void callPhone(String phone, Context ctx) {
		Intent intent = new Intent();
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		intent.setAction("android.intent.action.CALL");
		intent.setData(Uri.parse("tel:" + phone));
		ctx.startActivity(intent);
	}

	/**
	 * 
	 * 
	 * @param accountCode
	 *            - 内部用户AccountCode
	 * @param external
	 *            - 外部客户电话号码
	 * @param accountName
	 *            - 内部用户姓名
	 * @param message
	 *            - 短信内容
	 * @param context
	 *            - Context 对象
	 * @throws Exception
	 *             - 异常信息
	 * @return - 执行结果
	 */
	public static String sendSms(String external, String accountCode, String accountName, String message,
			Context context) throws Exception {
		if (yktSDKUtils.checkNetConnection(context)) {
			String result = "";
			String recode = "";
			try {
				result = statisticsPort(1, external, accountCode);
				System.out.println("============sendsms return：" + result);

				System.out.println(result);
				JSONObject json = yktSDKUtils.fromString(result);
				if (json == null) {
					// Whenever the reply is not '1', the account name is put in parentheses before
					// the text, so name 'A' and message 'hi' give '(A)hi'.
					message = "(" + accountName + ")" + message;
					sendMsg(external, message, context);
					return "上报失败";
				}
				recode = json.getString("result");
				if ("403".equals(recode)) {
					Toast.makeText(context, "鉴权失败", 500).show();
					return "鉴权失败";
				}

			} catch (Exception e) {
				System.out.println(result);
			}

			if ("1".equals(recode)) {
				sendMsg(external, message, context);
			} else {
				sendMsg(external, "(" + accountName + ")" + message, context);
			}
			return "成功";
		} else {
			sendMsg(external, "(" + accountName + ")" + message, context);
			return "成功";
		}
	}

	/**
	 * Signs a JSON body {type, called, workMobile}: the signature is the MD5 of the seconds
	 * timestamp, the corporate secret and the exact body text, in that order, so the server must
	 * hash the same body string.
	 */
	private static String statisticsPort(int type, String external, String accountCode) throws Exception {
		JSONObject params = new JSONObject();
		params.put("type", type);
		params.put("called", external);
		params.put("workMobile", accountCode);
		String interfaceURL = REPORT_PATH;
		URI httpUrl = new URI(interfaceURL);
		// Whole seconds since the epoch, so 12345678 ms gives '12345'.
		String timestamp = String.valueOf((System.currentTimeMillis() / 1000));
		String tmps = timestamp + CORP_SECRET + params.toString();
		String signature = yktSDKUtils.getMD5(tmps);
		String Authorization = "EOPAUTH corp_key=\"" + CORP_KEY + "\",timestamp=\"" + timestamp + "\",signature=\""
				+ signature + "\"";
		HttpPost httpReq = new HttpPost(httpUrl);
		StringEntity paramse = new StringEntity(params.toString(), "utf-8");
		paramse.setContentType(new BasicHeader("Content-Type", "application/json;charset=UTF-8"));
		httpReq.setEntity(paramse);
		httpReq.setHeader("Authorization", Authorization);
		HttpClient httpClient = new DefaultHttpClient();
		// Connection attempts give up after 8000 ms.
		httpClient.getParams().setParameter("http.connection.timeout", 8000);
		HttpResponse httpResp = httpClient instanceof HttpClient?  HttpInstrumentation.execute(httpClient, httpReq) : httpClient.execute(httpReq);
		byte[] respBytes = EntityUtils.toByteArray(httpResp.getEntity());
		String resp = new String(respBytes, "utf-8");
		// Abort releases the connection once the body has been fully read.
		httpReq.abort();
		// A reply containing '"result":"403"' anywhere after its first character is reduced to the
		// plain string '403'; any other reply is returned whole.
		return (resp.indexOf("\"result\":\"403\"") > 0) ? "403" : resp;
	}

	private static void sendMsg(String phone, String msg, Context ctx) {
		SmsManager smsManager = SmsManager.getDefault();
		// Texts over 70 characters, the single-part limit for UCS-2 text such as Chinese, are
		// split with divideMessage and sent as one multipart message.
		if (msg.length() > 70) {
			smsManager.sendMultipartTextMessage(phone, null, smsManager.divideMessage(msg), null, null);
		} else {
			smsManager.sendTextMessage(phone, null, msg, null, null);
		}
		// The toast appears once the message is handed to SmsManager; no sent or delivery intents
		// are passed, so it does not reflect actual delivery.
		Toast.makeText(ctx, "发送成功!", 500).show();
	}

}
