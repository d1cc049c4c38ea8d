/*
 * Acts as a static bridge for the Unity game, and InitSDK must run first: it fixes DeviceId and
 * stores the Context and Activity that the login, payment, APK-check and dial paths read. WeChat
 * login and pay share one IWXAPI in msgApi, created on first use. Alipay pays on a worker thread
 * and passes its result map to mHandler, which shows a toast or calls UnityPlayer.UnitySendMessage
 * on AppEntry. getDeviceId reads back a saved id, or builds one from the IMEI and MAC helpers
 * hashed through getMD5 and bytesToHex.
 */
package com.lorsalio.game.mahjong;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.wifi.WifiManager;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.util.Log;
import android.widget.Toast;

import com.alipay.sdk.app.PayTask;
import com.lorsalio.game.mahjong.define.PayResult;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.modelpay.PayReq;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.tencent.tauth.Tencent;
import com.unity3d.player.UnityPlayer;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;
import java.security.MessageDigest;
import java.util.Map;
import java.util.UUID;

public class CSharpEntry {
    /**
     * Filled by InitSDK through getDeviceId and returned unchanged by getDeviceID.
     */
    private static String DeviceId = "";

    private static final String DEVICES_FILE_NAME = ".DEVICES";
    private static final String DEVICES_DIR = "aray/cache/devices";

    /**
     * Created on first use by OnLoginWX or doSdkWxPay from content, then shared by both.
     */
    static IWXAPI msgApi;
    /**
     * A single PayReq is reused for every WeChat pay, and each call overwrites all seven fields.
     */
    private static PayReq m_WeChatPayReq;
    public static Tencent mTencent;



    /**
     * The Message.what tag that mHandler matches to recognise an Alipay result.
     */
    private static final int SDK_PAY_FLAG = 1;


    /**
     * activity and content are set by InitSDK and must be set before the login, pay, APK-check and
     * dial calls use them.
     */
    public static Activity activity;
    public static Context content;
    public static String getDeviceID()
    {
        return DeviceId;
    }


    /**
     * Reads manifest meta-data key CHANNEL through Tool. A missing key comes back as the text
     * "null", and a package lookup failure gives "".
     */
    public static String getChannelID()
    {
        String result = Tool.getMetaDataFromMainfest("CHANNEL");
        Log.d("getChannelID", result);
        return result;
    }

    /**
     * Returns "1" when the file at archiveFilePath parses as an APK. It returns "0" when it
     * doesn't, or when any exception is thrown, for example while content is still null.
     */
    public static String getUninatllApkInfo(String archiveFilePath)
    {
        String tagString = "0";
        try {
            PackageManager pm = content.getPackageManager();
            Log.e("archiveFilePath",archiveFilePath);
            PackageInfo packageInfo = pm.getPackageArchiveInfo(archiveFilePath, PackageManager.GET_ACTIVITIES);
            if (packageInfo != null) {
                tagString = "1";
            }
        } catch (Exception e) {
        }
        return tagString;

    }

	/**
	 * Hashes val's bytes in the platform default charset. It prints the stack trace and returns ""
	 * if anything throws, including a null val.
	 */
	public static String getMD5(String val , boolean upperCase) {
        String result = "";
        try {
            MessageDigest md5 = MessageDigest.getInstance("MD5");
            md5.update(val.getBytes());
            result = bytesToHex(md5.digest(), upperCase);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return result;
    }

	/**
	 * Always two hex digits per byte, so 32 characters for an MD5 digest.
	 */
	public static String bytesToHex(byte[] bts, boolean upperCase) {
		StringBuffer sb = new StringBuffer();
        for (int i = 0; i < bts.length; i++) {
            int temp = bts[i];
            // Java bytes are signed, so -1 becomes 255, which prints as "ff".
            if (temp<0) temp+= 256;
            // Pads values below 16, so 10 prints as "0a" rather than "a".
            if (temp<16) sb.append("0");
            sb.append(Integer.toHexString(temp));
        }
        
        if(upperCase)
            return sb.toString().toUpperCase();
        else
            return sb.toString().toLowerCase();
    }



    public static void callPhone(String number) {
        Log.d("CallPhone", number);
        Tool.doCallPhone(number);
    }





    /**
     * Computes DeviceId from the passed context before saving both references for the other entry
     * points.
     */
    public static void InitSDK(Context mContext,Activity mActivity){

        getDeviceId(mContext);
        content = mContext;
        activity = mActivity;
    }


    /*调用该方法即打开授权登录页*/
    public static void OnLoginWX() {
        Log.d("OnLoginWX", "OnLoginWX");
        // Returns without feedback when the app is missing.
        if(msgApi == null)
        {
            msgApi = WXAPIFactory.createWXAPI(content, null);
        }
        if (!msgApi.isWXAppInstalled()) {
            return;
        }
        String APP_ID = "YOUR_WECHAT_APP_ID";
        // Registers the app id before the auth request is sent; the request asks for the
        // snsapi_userinfo scope.
        msgApi.registerApp(APP_ID);
        SendAuth.Req req = new SendAuth.Req();
        req.scope = "snsapi_userinfo";
        req.state = "shen021_ddz_test";
        Log.d("Debug","发起用户授权");
        msgApi.sendReq(req);
    }



    public static void doSdkAliPay(final String orderInfo){
        Runnable payRunnable = new Runnable() {
            @Override
            public void run() {
                // 构造PayTask 对象
                PayTask alipay = new PayTask(activity);
                // 调用支付接口，获取支付结果
                Map<String, String> result = alipay.payV2(orderInfo, true);

                Log.i("msp", result.toString());

                // Wraps the result map in a Message tagged SDK_PAY_FLAG, so mHandler handles it on
                // its looper's thread rather than on the pay thread.
                Message msg = new Message();
                msg.what = SDK_PAY_FLAG;
                msg.obj = result;
                mHandler.sendMessage(msg);
            }
        };

        // 必须异步调用
        Thread payThread = new Thread(payRunnable);
        payThread.start();

    }

    /**
     * orderInfo needs at least seven '&'-separated fields: appId, nonceStr, package, partnerId,
     * prepayId, timeStamp, sign. For example, "a&n&p&m&pp&t&s" gives appId a, partnerId m and
     * prepayId pp. Fewer fields throw ArrayIndexOutOfBoundsException.
     */
    public static void doSdkWxPay(String orderInfo)
    {
        if(msgApi == null)
        {
            msgApi = WXAPIFactory.createWXAPI(content, null);
        }

        // Unlike login, a missing WeChat app shows a toast here before returning.
        if (!msgApi.isWXAppInstalled()) {
            Toast.makeText(activity, "请安装微信", Toast.LENGTH_SHORT).show();
            return;
        }
        if(m_WeChatPayReq == null)
        {
            m_WeChatPayReq = new PayReq();
        }

        String[] PayData = orderInfo.split("&");

        String appid = PayData[0];
        // The app id registered comes from the order string itself, PayData[0].
        msgApi.registerApp(appid);

        PayReq req = m_WeChatPayReq;
        req.appId = appid;  					// 应用ID
        req.partnerId = PayData[3]; 		// 商户号
        req.prepayId = PayData[4];  			// 预支付订单
        req.packageValue = PayData[2];  	// 扩展字段
        req.nonceStr = PayData[1];  			// 随机字符串
        req.timeStamp = PayData[5]; 		// 时间戳
        req.sign = PayData[6];  			// 签名
        msgApi.sendReq(req);
        Log.d("微信支付1111111111111111"," 00000000");
    }


    /**
     * The no-argument Handler binds to the looper of the thread that initialises this class, and
     * it receives only what doSdkAliPay posts.
     */
    @SuppressLint("HandlerLeak")
    private static Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case SDK_PAY_FLAG: {
                    @SuppressWarnings("unchecked")
                    PayResult payResult = new PayResult((Map<String, String>) msg.obj);
                    /**
                     * 对于支付结果，请商户依赖服务端的异步通知结果。同步通知结果，仅作为支付结束的通知。
                     */
                    String resultInfo = payResult.getResult();// 同步返回需要验证的信息
                    String resultStatus = payResult.getResultStatus();
                    // 判断resultStatus 为9000则代表支付成功
                    if (TextUtils.equals(resultStatus, "9000")) {
                        // 该笔订单是否真实支付成功，需要依赖服务端的异步通知结果。
                        Log.d("entry支付111111111111111","支付成功");
                        // Only status "9000" reaches Unity, as "true" to
                        // AppEntry.OnReceiveCompanyPayBack. Every other status shows a toast and
                        // sends nothing to Unity.
                        UnityPlayer.UnitySendMessage("AppEntry", "OnReceiveCompanyPayBack", "true");
                    } else {
                        // 该笔订单真实的支付结果，需要依赖服务端的异步通知。
                        Log.d("Debug","支付失败");
                        // 判断resultStatus 为非"9000"则代表可能支付失败
                        // "8000"代表支付结果因为支付渠道原因或者系统原因还在等待支付结果确认，最终交易是否成功以服务端异步通知为准（小概率状态）
                        if (TextUtils.equals(resultStatus, "8000")) {
                            Toast.makeText(activity, "等待支付结果中", Toast.LENGTH_SHORT).show();
                        } else {
                            // 其他值就可以判断为支付失败，包括用户主动取消支付，或者系统返回的错误
                            Toast.makeText(activity, "支付失败", Toast.LENGTH_SHORT).show();
                        }

                    }
                    break;
                }
                default:
                    break;
            }
        }
    };

    /**
     * Kept in DEVICES_DIR/DEVICES_FILE_NAME on external storage, so later starts read back the
     * same id. A new id is the MD5 of the phone's device id and Wi-Fi MAC, or of a random UUID
     * where Android refuses both.
     */
    public static String getDeviceId(Context context)
    {
        File file = new File(new File(Environment.getExternalStorageDirectory(), DEVICES_DIR), DEVICES_FILE_NAME);
        // Reset first, so if reading the file throws, the method returns this empty value without
        // generating an id.
        DeviceId = "";
        try {
            if (file.exists()) {
                BufferedReader reader = new BufferedReader(new FileReader(file));
                DeviceId = reader.readLine();
                reader.close();
            }
            // readLine returns null for an empty file, and isEmpty treats that the same as a
            // missing file.
            if (TextUtils.isEmpty(DeviceId)) {
                String info = getIMEI(context) + getLocalMac(context);
                // When both helpers return "", info is empty and a random UUID is hashed instead,
                // so the id differs on each start unless the write below succeeds.
                DeviceId = getMD5(info.isEmpty() ? UUID.randomUUID().toString() : info, false);
                // Creates the directory chain before writing. An IOException from here on still
                // leaves this run with the computed id.
                file.getParentFile().mkdirs();
                FileWriter writer = new FileWriter(file);
                writer.write(DeviceId);
                writer.close();
            }
        } catch (IOException e) {
            Log.e("getDeviceId", e.toString());
        }
        return DeviceId;
    }


	private static String getLocalMac(Context context) {
        try {
            WifiManager wifi = (WifiManager) context.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
            String mac = wifi.getConnectionInfo().getMacAddress();
            // Android answers this fixed address to apps it refuses the real one.
            return mac == null || mac.equals("02:00:00:00:00:00") ? "" : mac;
        } catch (Exception e) {
            return "";
        }
    }

    private static String getIMEI(Context context) {
        try {
            TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
            String imei = tm.getDeviceId();
            // Returns "" when the IMEI is null or the call throws, for example a SecurityException
            // without phone permission.
            return imei == null ? "" : imei;
        } catch (Exception e) {
            return "";
        }
    }

    
   
}
