/*
 * Bridges a Unity game to the MYXChannelSDK through static methods that Unity calls. Init stores
 * the activity and registers one listener, which turns SDK callbacks into toasts or into
 * UnitySendMessage calls to the SDKListener object. Init then reads the app id and key from
 * manifest meta-data and initialises the SDK. It must run before the other calls, because the
 * listener's toasts use the stored context. Login, Logout, SetRoleInfo, Pay and Exit pass game
 * requests to the SDK, with role and payment details arriving as JSON strings. Each success
 * message sent to Unity starts with "0|", followed by a payload or nothing.
 */
package com.sp.sdk.pokemon;

import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.util.Log;
import android.widget.Toast;

import com.myx.sdk.MYXChannelListener;
import com.myx.sdk.MYXChannelSDK;
import com.myx.sdk.inner.base.LoginResult;
import com.myx.sdk.inner.platform.MyxExitListener;
import com.sp.sdk.Boostrap;
import com.unity3d.player.UnityPlayer;

import java.io.File;
import java.util.Locale;

import org.json.JSONObject;

public class SDKInterface {
	/**
	 * Set only by Init; the toast callbacks read it, so it is null until Init has run.
	 */
	static MainActivity context;

	/**
	 * One SDK instance shared by every static method and by the listener.
	 */
	private static final MYXChannelSDK sdk = MYXChannelSDK.getInstance();	
	
	public static void Init(MainActivity mainActivity) {
		context = mainActivity;
		
		// Set before wdInital is called at the end of this method, so the listener is in place
		// when initialisation starts.
		sdk.wdSetListener(new MYXChannelListener(){
			@Override
			public void onResult(int code, final String msg) {
				// -1 init, -2 login, -3 pay, -4 logout, -5 role info upload failed
				switch (code){
					// Each failure code shows a Chinese toast; only -1 and -3 are also logged, and
					// codes outside -1..-5 fall through the switch with no effect.
					case -1: {
						Log.e("tag", "初始化失败，msg：" + msg);
						sdk.wdRunOnMainThread(new Runnable() {
							public void run() {
								Toast.makeText(context, "初始化失败，msg：" + msg, Toast.LENGTH_SHORT).show();
							}
						});
						break;
					}
					case -3:
						Log.e("zhifu","支付失败，msg：" + msg);
						sdk.wdRunOnMainThread(new Runnable() {
							public void run() {
								Toast.makeText(context, "支付失败，msg：" + msg, Toast.LENGTH_SHORT).show();
							}
						});
						break;
					case -2: {
						sdk.wdRunOnMainThread(new Runnable() {
							public void run() {
								Toast.makeText(context, "登录失败，msg：" + msg, Toast.LENGTH_SHORT).show();
							}
						});
						break;
					}
					case -4:
						sdk.wdRunOnMainThread(new Runnable() {
							public void run() {
								Toast.makeText(context, "注销失败，msg：" + msg, Toast.LENGTH_SHORT).show();
							}
						});
						break;
					// Last case, so no break is needed.
					case -5:
					{
						sdk.wdRunOnMainThread(new Runnable() {
							public void run() {
								Toast.makeText(context, "上传用户信息失败，msg：" + msg, Toast.LENGTH_SHORT).show();
							}
						});
					}
				}
			}
			
			@Override
			public void onInit() {
				sdk.wdRunOnMainThread(new Runnable() {
					public void run() {

					}
				});
				
			}
			
			@Override
			public void onLoginResult(LoginResult userBean) {
				// Read on the callback thread and captured as finals for the Runnable.
				final String userName = userBean.getUsername();
				final String sessionId = userBean.getSessionId();
				sdk.wdRunOnMainThread(new Runnable() {
					public void run() {
						// The payload is "0|" plus a JSON object built by concatenation; session
						// abc and user bob give 0|{"authorization_code":"abc","userName":"bob"}.
						UnityPlayer.UnitySendMessage("SDKListener", "LoginCallback", "0|{\"authorization_code\":\"" + sessionId + "\",\"userName\":\"" +userName +"\"}");
					}
				});
			}
			
			@Override
			public void onLogout() {
				sdk.wdRunOnMainThread(new Runnable() {
					public void run() {
						UnityPlayer.UnitySendMessage("SDKListener", "LogoutCallback", "0|");
					}
				});
			}
			
			@Override
			public void onPayResult(final String order) {
				sdk.wdRunOnMainThread(new Runnable() {
					public void run() {
						// The order string from the SDK is passed on unchanged after the "0|"
						// prefix.
						UnityPlayer.UnitySendMessage("SDKListener", "PayCallback", "0|"+order);
					}
				});
			}
			
			@Override
			public void onEnterGameResult() {

			}
			
			@Override
			public void onIDVerification(int age, String yyyymmdd) {

				// Only logs the verified age and birth date; nothing is sent to Unity.
				Log.e("zxy", "age:"+age+" yyyymmdd:"+yyyymmdd);
				
			}

			@Override
			public void onIDVerification() {
				
			}

		});
		
		//SDK初始化
		ApplicationInfo appInfo;
	    try {
	      // Without GET_META_DATA, metaData is not filled in.
	      appInfo = context.getPackageManager().getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
	    } catch (Exception e) {
	    	appInfo = null;
	    	Log.e("Unity", "getApplicationInfo Error:" + e.toString());
	    }
	    // SUPER_APPID is read as an int and turned into a string; Bundle.getInt gives 0 when the
	    // key is absent.
	    final String appId = appInfo.metaData.getInt("SUPER_APPID") + "";
	    final String appKey = appInfo.metaData.getString("SUPER_APPKEY");
	    sdk.wdInital(context, appId, appKey);
		
	}

	// 登陆SDK
	public static void Login(final boolean loginAgain) {
		// Starts the SDK login; the outcome comes back through onLoginResult, or through onResult
		// with code -2.
		sdk.wdRunOnMainThread(new Runnable() {
			public void run() {
				sdk.wdLogin();	
			}
		});
	}

	// 登出SDK
	public static void Logout() {
		sdk.wdRunOnMainThread(new Runnable() {
			public void run() {
				sdk.wdLogout(true);
			}
		});
	}

	public static void SetRoleInfo(String info) {
		JSONObject roleInfo;
		// Malformed JSON is logged and the call returns without telling Unity.
		try {
			roleInfo = new JSONObject(info);
		} catch (Exception e) {
			Log.e("Unity", "SetRoleInfo,json failed" + e);
			return;
		}
		// optString gives an empty string for a missing key, so absent fields reach the SDK as "".
		// These keys are lower case, unlike the ones Pay reads.
		String serverid = roleInfo.optString("serverid");
		String servername = roleInfo.optString("servername");
		String accountid = roleInfo.optString("accountid");
		String rolename = roleInfo.optString("rolename");
		String rolelv = roleInfo.optString("rolelv");
		String rolevip = roleInfo.optString("rolevip");
		// The guild is not read from the JSON; an empty string is always sent.
		String guild = "";
		sdk.wdEnterGame(serverid, servername, accountid, rolename, rolelv, rolevip, guild);
	}

	public static void UpdateRoleInfo(String info) {
		// Setting and updating role info both end in the same wdEnterGame call.
		SetRoleInfo(info);
	}

	public static void Pay(String info) {
		JSONObject payInfo;
		try {
			payInfo = new JSONObject(info);
		} catch (Exception e) {
			Log.e("Unity", "SetRoleInfo,json failed" + e);
			return;
		}

		String price			= payInfo.optString("price");				//价格
		String serverName		= payInfo.optString("serverName");		//服务器名称
		String serverId			= payInfo.optString("serverId");			//服务器ID
		String roleName			= payInfo.optString("roleName");			//角色名称
		String roleId			= payInfo.optString("roleID");			//角色ID  
		String roleLevel		= payInfo.optString("roleLevel");			//角色等级
		String goodsName		= payInfo.optString("goodsName");		//商品的名称
		// The int passed as productCount comes from the goodsID key; optInt gives 0 when that key
		// is missing or not a number.
		int	productCount		= payInfo.optInt("goodsID");			//商品的ID
		String gameOrderId		= payInfo.optString("cpOrder");			//cp自己的订单
		String extension		= payInfo.optString("extends");
		
		// Exceptions from wdPay are only logged, so Unity receives no pay callback in that case.
		try {
			sdk.wdPay( price,  serverName,  serverId,  roleName,  roleId,  roleLevel,  goodsName, productCount,  gameOrderId, extension);
		} catch (Exception e) {
			Log.e("Unity", e.toString());
		}
	}


	// 退出游戏
	public static void Exit() {
		// Unity is told only about a finished exit; a cancel sends nothing back.
		sdk.wdExitSDK(new MyxExitListener() {
			@Override
			public void onExitFinish() {
				UnityPlayer.UnitySendMessage("SDKListener", "ExitCallback", "0|");
			}
			
			@Override
			public void onExitCancel() {
			}
		});
	}

	public static void CloseFloat() {
		//没有浮标功能.
	}

	public static void DisableFloatBall() {
		//没有浮标功能.
	}

	public static void EnableFloatBall() {
		//没有浮标功能.
	}

	public static void ShowFloat() {
		//没有浮标功能.
	}

	/**
	 * Returns the default locale's country code, or an empty string when the locale has none.
	 */
	public static String GetCountry() {
		return Locale.getDefault().getCountry();
	}
	public static String GetLanguage() {
	    return Locale.getDefault().getLanguage();
	}

	/**
	 * Passes the arguments straight to Boostrap.hpatchzdir and returns its int result unchanged.
	 */
	public static int PatchDiff(String oldApk,String diffFile,String newApk,long newApkSize) {
		return Boostrap.hpatchzdir(oldApk, diffFile, newApk, newApkSize);
	}

	public static int PatchDiffCmd(String cmd) {
		return Boostrap.hpatchzcmd(cmd);
	}
	/**
	 * Deletes depth-first: a directory's children go first, then the directory itself, since a
	 * non-empty directory cannot be deleted. A missing path is ignored, and delete results are not
	 * checked.
	 */
	public static void deleteDir(String  path){
		File file = new File(path);
		if(!file.exists()){
		return;
		}
		if(file.isFile()){
			file.delete();
		}else {
			File [] files = file.listFiles();
			
			// listFiles returns null when the listing fails; the directory is still deleted in
			// that case.
			if(files == null){
			file.delete();
			}else {
					for(int i=0 ; i<files.length ; i++){
					deleteDir(files[i].getAbsolutePath());
					}
				file.delete();
			}
		}
	}
}
