/*
 * Runs server requests on background threads. Each method builds a list of name/value pairs, in
 * most cases starting with the stored access token and login token from addAccessToken. It
 * resolves an endpoint through Common4Server, makes a blocking request through NetHelper and
 * passes the raw response string to an OnDataFromServerFinishListener. The listener is called on
 * that worker thread, not on the caller's thread. Most methods that take a CommonViewOpt open its
 * loading dialog on the calling thread before the thread starts. The only field is a constant, so
 * each call reads tokens from PreferenceHelper and AppUserInfo at the moment its own thread runs.
 */
package com.zm.huoxiaoxiao.util;

import android.content.Context;
import android.os.Handler;
import android.support.v4.util.Pair;

import com.zm.huoxiaoxiao.actionbar.CommonViewOpt;
import com.zm.huoxiaoxiao.bean.AppUserInfo;
import com.zm.huoxiaoxiao.weixinshare.WeixiShareUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * All members are static, so the methods are called on the class itself; any number of calls may
 * be in flight at once because each one owns its parameter list and thread.
 */
public class DataFromServer {

	/**
	 * Request code reported by the methods that take no nReqCode parameter, such as
	 * getUserBaseInfo and getMemberList. A listener shared by two of those calls receives 1 for
	 * both and cannot tell the responses apart by code.
	 */
	private final static int nReqCodeDefault = 1;

	/**
	 * Appends exactly two pairs to the caller's list, access_token and then token, so the server
	 * sees both keys whatever the login state. It mutates paramList and returns nothing, so
	 * calling it twice on one list repeats both keys. Example: when logged out, the list gains
	 * (access_token, stored value or "") and (token, "").
	 */
	public static void addAccessToken(List<Pair<String, String>> paramList,Context c) {
		// Login state is read from the AppUserInfo singleton when this runs; because callers
		// invoke it inside run(), a login recorded before the worker thread starts is picked up.
		if(AppUserInfo.getInstance().getLogin()){
			paramList.add(new Pair<String, String>("access_token", PreferenceHelper.getAccessToken(c, "")));
			paramList.add(new Pair<String, String>("token", AppUserInfo.getInstance().getToken()));
		}else{
			// The logged-out path still sends the stored access token, with the same empty-string
			// fallback, but pairs it with an empty token.
			paramList.add(new Pair<String, String>("access_token", PreferenceHelper.getAccessToken(c, "")));
			paramList.add(new Pair<String, String>("token", ""));
		}
	}

	/**
	 * Posts access_key and app_sercret to the URL from Common4Server.getAuthUrl rather than
	 * getUrl, and sends no access token, so it does not depend on one being stored. There is no
	 * null check on listener; a null listener throws on the worker thread once the request
	 * returns.
	 */
	public static void getAuth(final Handler handler, final Context c,
			final String access_key, final String app_sercret, final int nReqCode,
			final OnDataFromServerFinishListener listener) {
		Thread thread = new Thread() {
			@Override
			public void run() {
				List<Pair<String, String>> paramList = new ArrayList<Pair<String, String>>();
				paramList.add(new Pair<String, String>("access_key",access_key));
				paramList.add(new Pair<String, String>("app_sercret",app_sercret));
				String uri = "/auth";
				String geturl = Common4Server.getAuthUrl(uri);
				// Blocks only this worker thread until NetHelper returns; whatever NetHelper
				// yields on a network failure goes to the listener unchanged.
				String strRet = NetHelper.httpStringPost(handler, c, geturl, paramList);
				// Runs on the worker thread, so the listener must not touch views directly.
				listener.OnDataFromServerFinish(nReqCode, strRet);
			}
		};
		// Each call starts a new, unpooled thread, so repeated calls run concurrently and their
		// responses may arrive in any order; the echoed request code is what lets the listener
		// match them.
		thread.start();
	}

	/**
	 * Makes a GET to the WX_API host with grant_type=authorization_code, so the token parameter
	 * carries the authorization code being exchanged. When listener is null, no thread starts and
	 * no request is sent.
	 */
	public static void getWxLoginAccessToken(final int nReqCode, final Handler handler, final Context c, final String token, final OnDataFromServerFinishListener listener){
		if(listener != null){
			Thread thread = new Thread(){
				@Override
				public void run() {
					// The three %s slots are filled in order with the app id from
					// WeixiShareUtil.getWeixinAppId(c), the app secret and the code.
					String strUrl = String.format(Common4Server.WX_API + "/sns/oauth2/access_token?appid=%s&secret=%s&code=%s&grant_type=authorization_code",WeixiShareUtil.getWeixinAppId(c),WeixiShareUtil.getWeixinAppSecret(),token);
					String strRet = NetHelper.httpStringGet(handler, c, strUrl);
					listener.OnDataFromServerFinish(nReqCode, strRet);
				}
			};
			thread.start();
		}
	}

	/**
	 * Sends grant_type=authorization_code and the given code as a GET, with
	 * Common4Server.getGetUrl turning the map and base string into the request URL. When listener
	 * is null, nothing is sent.
	 */
	public static void getAliAccessToken(final int nReqCode, final Handler handler, final Context c, final String code, final OnDataFromServerFinishListener listener){
		if(listener != null){
			Thread thread = new Thread(){
				@Override
				public void run() {
					// A HashMap keeps no key order, so the order of these parameters in the URL is
					// decided by getGetUrl, not by the order of the put calls.
					Map<String,String> params = new HashMap<String,String>();
					params.put("grant_type", "authorization_code");
					params.put("code",code);
					String strUrl = "https://alipay.system.oauth.token";
					String strRet = NetHelper.httpStringGet(handler, c,Common4Server.getGetUrl(params,strUrl));
					listener.OnDataFromServerFinish(nReqCode, strRet);
				}
			};
			thread.start();
		}
	}

	/**
	 * Sends only the given auth_token through the same map-to-GET path as getAliAccessToken. A
	 * null listener skips the request entirely.
	 */
	public static void getAliUserInfo(final int nReqCode,final Handler handler, final Context c, final String auth_token, final OnDataFromServerFinishListener listener){
		if(listener != null){
			Thread thread = new Thread(){
				@Override
				public void run() {
					Map<String,String> params = new HashMap<String,String>();
					params.put("auth_token",auth_token);
					String strUrl = "https://alipay.user.userinfo.share";
					String strRet = NetHelper.httpStringGet(handler, c,Common4Server.getGetUrl(params,strUrl));
					listener.OnDataFromServerFinish(nReqCode, strRet);
				}
			};
			thread.start();
		}
	}

	/**
	 * Builds the profile URL from whatever WeChat access token and open id PreferenceHelper holds
	 * when the thread runs. Both fall back to empty strings, so they must be saved before calling,
	 * or the query carries empty values. A null listener skips the request.
	 */
	public static void getWxUserInfo(final int nReqCode,final Handler handler, final Context c, final OnDataFromServerFinishListener listener){
		if(listener != null){
			Thread thread = new Thread(){
				@Override
				public void run() {
					String strUrl = String.format(Common4Server.WX_API + "/sns/userinfo?access_token=%s&openid=%s", PreferenceHelper.getWxAccessToken(c, ""),PreferenceHelper.getWxOpenId(c, ""));
					String strRet = NetHelper.httpStringGet(handler, c, strUrl);
					listener.OnDataFromServerFinish(nReqCode, strRet);
				}
			};
			thread.start();
		}
	}

	/**
	 * Posts the two token pairs to /selectWxInfo, the same endpoint and parameters as
	 * getAliBindInfo. Unlike that method, it first opens opt's loading dialog when opt is
	 * non-null.
	 */
	public static void getBindInfo(CommonViewOpt opt, final Handler handler, final Context c, final int nReqCode,
			final OnDataFromServerFinishListener listener){
		// Runs on the caller's thread before the worker starts. Nothing in this class dismisses
		// the dialog, so the listener or caller has to.
		if(opt != null)opt.initLoadingDlg(c);
		Thread thread = new Thread() {
			@Override
			public void run() {
				List<Pair<String, String>> paramList = new ArrayList<Pair<String, String>>();
				// Called inside run() rather than before the thread starts, so the token values
				// are those current when the request is actually built.
				addAccessToken(paramList, c);
				String uri = "/selectWxInfo";
				String geturl = Common4Server.getUrl(uri);
				String strRet = NetHelper.httpStringPost(handler, c, geturl, paramList);
				listener.OnDataFromServerFinish(nReqCode, strRet);
			}
		};
		thread.start();
	}
	/**
	 * Sends only access_token, without the token pair that addAccessToken adds, so the parameters
	 * do not change with login state. There is no loading dialog.
	 */
	public static void getindexImg(final Handler handler, final Context c, final int nReqCode,
			final OnDataFromServerFinishListener listener){
		Thread thread = new Thread() {
			@Override
			public void run() {
				List<Pair<String, String>> paramList = new ArrayList<Pair<String, String>>();
				paramList.add(new Pair<String, String>("access_token", PreferenceHelper.getAccessToken(c, "")));
				String uri = "/indexImg";
				String geturl = Common4Server.getUrl(uri);
				String strRet = NetHelper.httpStringPost(handler, c, geturl, paramList);
				listener.OnDataFromServerFinish(nReqCode, strRet);
			}
		};
		thread.start();
	}

	/**
	 * Requests one page of /goods with no filter. getProductListBySort and searchProduct post to
	 * the same endpoint and differ only in the extra key they add.
	 */
	public static void getHomeProductList(CommonViewOpt opt,final Handler handler, final Context c,final int page,final int nReqCode,
			final OnDataFromServerFinishListener listener){
		if(opt != null)opt.initLoadingDlg(c);
		Thread thread = new Thread() {
			@Override
			public void run() {
				List<Pair<String, String>> paramList = new ArrayList<Pair<String, String>>();
				addAccessToken(paramList,c);
				// page is sent as its decimal string, so page 3 becomes "3"; no range check is
				// made here.
				paramList.add(new Pair<String, String>("page", String.valueOf(page)));
				String uri = "/goods";
				String geturl = Common4Server.getUrl(uri);
				String strRet = NetHelper.httpStringPost(handler, c, geturl, paramList);
				listener.OnDataFromServerFinish(nReqCode, strRet);
			}
		};
		thread.start();
	}

	/**
	 * Loads /goodsClass with just the two token pairs, no loading dialog and the caller's request
	 * code.
	 */
	public static void getProductCategory(final Handler handler, final Context c, final int nReqCode,
												  final OnDataFromServerFinishListener listener){
		Thread thread = new Thread() {
			@Override
			public void run() {
				List<Pair<String, String>> paramList = new ArrayList<Pair<String, String>>();
				addAccessToken(paramList,c);
				String uri = "/goodsClass";
				String geturl = Common4Server.getUrl(uri);
				String strRet = NetHelper.httpStringPost(handler, c, geturl, paramList);
				listener.OnDataFromServerFinish(nReqCode, strRet);
			}
		};
		thread.start();
	}

	/**
	 * Makes the same /goods request as getHomeProductList and adds classId after page.
	 */
	public static void getProductListBySort(CommonViewOpt opt,final Handler handler, final Context c,final int page, final String classId, final int nReqCode,
			 final OnDataFromServerFinishListener listener){
		if(opt != null)opt.initLoadingDlg(c);
		Thread thread = new Thread() {
			@Override
			public void run() {
				List<Pair<String, String>> paramList = new ArrayList<Pair<String, String>>();
				addAccessToken(paramList,c);
				paramList.add(new Pair<String, String>("page", String.valueOf(page)));
				// classId is placed in the Pair as given, including null; how a null value is sent
				// is decided by NetHelper.
				paramList.add(new Pair<String, String>("classId", classId));
				String uri = "/goods";
				String geturl = Common4Server.getUrl(uri);
				String strRet = NetHelper.httpStringPost(handler, c, geturl, paramList);
				listener.OnDataFromServerFinish(nReqCode, strRet);
			}
		};
		thread.start();
	}

	/**
	 * Makes the same /goods request, with a name key after page. For example, page 1 and name
	 * "tea" give the list access_token, token, page=1, name=tea.
	 */
	public static void searchProduct(CommonViewOpt opt,final Handler handler, final Context c, final int page, final String name, final int nReqCode,
									   final OnDataFromServerFinishListener listener){
		if(opt != null)opt.initLoadingDlg(c);
		Thread thread = new Thread() {
			@Override
			public void run() {
				List<Pair<String, String>> paramList = new ArrayList<Pair<String, String>>();
				addAccessToken(paramList,c);
				paramList.add(new Pair<String, String>("page", String.valueOf(page)));
				// An empty name still adds the key, so the request then differs from the
				// unfiltered one only by that empty pair.
				paramList.add(new Pair<String, String>("name", name));
				String uri = "/goods";
				String geturl = Common4Server.getUrl(uri);
				String strRet = NetHelper.httpStringPost(handler, c, geturl, paramList);
				listener.OnDataFromServerFinish(nReqCode, strRet);
			}
		};
		thread.start();
	}


	/**
	 * Posts the two token pairs to /home. No request code is accepted, so the result is reported
	 * with nReqCodeDefault.
	 */
	public static void getUserBaseInfo(CommonViewOpt opt,final Handler handler, final Context c,
									  final OnDataFromServerFinishListener listener){
		if(opt != null)opt.initLoadingDlg(c);
		Thread thread = new Thread() {
			@Override
			public void run() {
				List<Pair<String, String>> paramList = new ArrayList<Pair<String, String>>();
				addAccessToken(paramList,c);
				String uri = "/home";
				String geturl = Common4Server.getUrl(uri);
				String strRet = NetHelper.httpStringPost(handler, c, geturl, paramList);
				// The listener receives the constant 1 here, not a caller-chosen code.
				listener.OnDataFromServerFinish(nReqCodeDefault, strRet);
			}
		};
		thread.start();
	}

	/**
	 * Posts goodsId after the token pairs to /goodsDetails through httpStringPostAddHeader instead
	 * of httpStringPost. The result is reported with nReqCodeDefault.
	 */
	public static void getProductDetail(CommonViewOpt opt,final Handler handler, final Context c,
									  final String goodsId,
									  final OnDataFromServerFinishListener listener){
		if(opt != null)opt.initLoadingDlg(c);
		Thread thread = new Thread() {
			@Override
			public void run() {
				List<Pair<String, String>> paramList = new ArrayList<Pair<String, String>>();
				addAccessToken(paramList,c);
				paramList.add(new Pair<String, String>("goodsId", goodsId));
				String uri = "/goodsDetails";
				String geturl = Common4Server.getUrl(uri);
				// The header-adding NetHelper variant is also used by the cart, share, member
				// address, package and WeChat pay calls; the other endpoints use plain
				// httpStringPost.
				String strRet = NetHelper.httpStringPostAddHeader(handler, c, geturl, paramList);
				listener.OnDataFromServerFinish(nReqCodeDefault, strRet);
			}
		};
		thread.start();
	}

	/**
	 * Sends the product id to /goodsShareUrl under the key goods_id, while getProductDetail uses
	 * goodsId. Each key must match what its own endpoint reads.
	 */
	public static void getProductShareInfo(CommonViewOpt opt,final Handler handler, final Context c,
										final String goodsId,final int nReqCode,
										final OnDataFromServerFinishListener listener){
		if(opt != null)opt.initLoadingDlg(c);
		Thread thread = new Thread() {
			@Override
			public void run() {
				List<Pair<String, String>> paramList = new ArrayList<Pair<String, String>>();
				addAccessToken(paramList,c);
				// The key spelling here differs from goodsId in getProductDetail, so copying
				// parameters between the two methods needs care.
				paramList.add(new Pair<String, String>("goods_id", goodsId));
				String uri = "/goodsShareUrl";
				String geturl = Common4Server.getUrl(uri);
				String strRet = NetHelper.httpStringPostAddHeader(handler, c, geturl, paramList);
				listener.OnDataFromServerFinish(nReqCode, strRet);
			}
		};
		thread.start();
	}

	/**
	 * Reads /cartGoodsNum with the two token pairs through the header variant. It opens no dialog
	 * and echoes the caller's request code.
	 */
	public static void getShopCartNum(final Handler handler, final Context c, final int nReqCode,
										  final OnDataFromServerFinishListener listener){
		Thread thread = new Thread() {
			@Override
			public void run() {
				List<Pair<String, String>> paramList = new ArrayList<Pair<String, String>>();
				addAccessToken(paramList,c);
				String uri = "/cartGoodsNum";
				String geturl = Common4Server.getUrl(uri);
				String strRet = NetHelper.httpStringPostAddHeader(handler, c, geturl, paramList);
				listener.OnDataFromServerFinish(nReqCode, strRet);
			}
		};
		thread.start();
	}

	/**
	 * Reads /cartBasicInfo with the token pairs only, through the header variant. It echoes the
	 * caller's request code and opens no dialog.
	 */
	public static void getShopCartBaseinfo(final Handler handler, final Context c, final int nReqCode,
										  final OnDataFromServerFinishListener listener){
		Thread thread = new Thread() {
			@Override
			public void run() {
				List<Pair<String, String>> paramList = new ArrayList<Pair<String, String>>();
				addAccessToken(paramList,c);
				String uri = "/cartBasicInfo";
				String geturl = Common4Server.getUrl(uri);
				String strRet = NetHelper.httpStringPostAddHeader(handler, c, geturl, paramList);
				listener.OnDataFromServerFinish(nReqCode, strRet);
			}
		};
		thread.start();
	}

	/**
	 * Loads /cartGoods through the header variant. It opens opt's dialog when present and echoes
	 * nReqCode.
	 */
	public static void getShopCarList(CommonViewOpt opt,final Handler handler, final Context c,
										  final int nReqCode,
										  final OnDataFromServerFinishListener listener){
		if(opt != null)opt.initLoadingDlg(c);
		Thread thread = new Thread() {
			@Override
			public void run() {
				List<Pair<String, String>> paramList = new ArrayList<Pair<String, String>>();
				addAccessToken(paramList,c);
				String uri = "/cartGoods";
				String geturl = Common4Server.getUrl(uri);
				String strRet = NetHelper.httpStringPostAddHeader(handler, c, geturl, paramList);
				listener.OnDataFromServerFinish(nReqCode, strRet);
			}
		};
		thread.start();
	}

	/**
	 * Posts only the two token pairs to /myMember. searchMemberList adds key s to the same
	 * endpoint.
	 */
	public static void getMemberList(CommonViewOpt opt,final Handler handler, final Context c,
									  final OnDataFromServerFinishListener listener){
		if(opt != null)opt.initLoadingDlg(c);
		Thread thread = new Thread() {
			@Override
			public void run() {
				List<Pair<String, String>> paramList = new ArrayList<Pair<String, String>>();
				addAccessToken(paramList,c);
				String uri = "/myMember";
				String geturl = Common4Server.getUrl(uri);
				String strRet = NetHelper.httpStringPost(handler, c, geturl, paramList);
				listener.OnDataFromServerFinish(nReqCodeDefault, strRet);
			}
		};
		thread.start();
	}

	/**
	 * Posts to /myMember with the search text s as a third pair. An empty s still adds the key, so
	 * the request differs from getMemberList only by that pair.
	 */
	public static void searchMemberList(CommonViewOpt opt,final Handler handler, final Context c,
			  final String s,final OnDataFromServerFinishListener listener){
		if(opt != null)opt.initLoadingDlg(c);
		Thread thread = new Thread() {
			@Override
			public void run() {
				List<Pair<String, String>> paramList = new ArrayList<Pair<String, String>>();
				addAccessToken(paramList,c);
				paramList.add(new Pair<String, String>("s", s));
				String uri = "/myMember";
				String geturl = Common4Server.getUrl(uri);
				String strRet = NetHelper.httpStringPost(handler, c, geturl, paramList);
				listener.OnDataFromServerFinish(nReqCodeDefault, strRet);
			}
		};
		thread.start();
	}


	/**
	 * Posts uid after the token pairs to /memberInfo and reports nReqCodeDefault.
	 */
	public static void getMemberDetail(CommonViewOpt opt,final Handler handler, final Context c,final String uid,final OnDataFromServerFinishListener listener){
		if(opt != null)opt.initLoadingDlg(c);
		Thread thread = new Thread() {
		@Override
		public void run() {
			List<Pair<String, String>> paramList = new ArrayList<Pair<String, String>>();
			addAccessToken(paramList, c);
			paramList.add(new Pair<String, String>("uid", uid));
			String uri = "/memberInfo";
			String geturl = Common4Server.getUrl(uri);
			String strRet = NetHelper.httpStringPost(handler, c, geturl, paramList);
			listener.OnDataFromServerFinish(nReqCodeDefault, strRet);
		}
		};
		thread.start();
	}

	/**
	 * Posts the two token pairs to /selAddr through the plain post. It reports nReqCodeDefault.
	 */
	public static void getAddressList(CommonViewOpt opt,final Handler handler, final Context c,final OnDataFromServerFinishListener listener){
		if(opt != null)opt.initLoadingDlg(c);
		Thread thread = new Thread() {
			@Override
			public void run() {
				List<Pair<String, String>> paramList = new ArrayList<Pair<String, String>>();
				addAccessToken(paramList, c);
				String uri = "/selAddr";
				String geturl = Common4Server.getUrl(uri);
				String strRet = NetHelper.httpStringPost(handler, c, geturl, paramList);
				listener.OnDataFromServerFinish(nReqCodeDefault, strRet);
			}
		};
		thread.start();
	}

	/**
	 * Posts to /order; getConsumeOrderList has the same shape but targets /consumptionOrder.
	 */
	public static void getgoBackOrderList(CommonViewOpt opt,final Handler handler, final Context c,final OnDataFromServerFinishListener listener){
		if(opt != null)opt.initLoadingDlg(c);
		Thread thread = new Thread() {
			@Override
			public void run() {
				List<Pair<String, String>> paramList = new ArrayList<Pair<String, String>>();
				addAccessToken(paramList, c);
				String uri = "/order";
				String geturl = Common4Server.getUrl(uri);
				String strRet = NetHelper.httpStringPost(handler, c, geturl, paramList);
				listener.OnDataFromServerFinish(nReqCodeDefault, strRet);
			}
		};
		thread.start();
	}

	/**
	 * Posts to /consumptionOrder with the token pairs only and reports nReqCodeDefault.
	 */
	public static void getConsumeOrderList(CommonViewOpt opt,final Handler handler, final Context c,final OnDataFromServerFinishListener listener){
		if(opt != null)opt.initLoadingDlg(c);
		Thread thread = new Thread() {
			@Override
			public void run() {
				List<Pair<String, String>> paramList = new ArrayList<Pair<String, String>>();
				addAccessToken(paramList, c);
				String uri = "/consumptionOrder";
				String geturl = Common4Server.getUrl(uri);
				String strRet = NetHelper.httpStringPost(handler, c, geturl, paramList);
				listener.OnDataFromServerFinish(nReqCodeDefault, strRet);
			}
		};
		thread.start();
	}

	/**
	 * Posts to /myLeader without a search key. searchMyLeader adds s to the same endpoint.
	 */
	public static void getMyLeader(CommonViewOpt opt,final Handler handler, final Context c,final OnDataFromServerFinishListener listener){
		if(opt != null)opt.initLoadingDlg(c);
		Thread thread = new Thread() {
			@Override
			public void run() {
				List<Pair<String, String>> paramList = new ArrayList<Pair<String, String>>();
				addAccessToken(paramList, c);
				String uri = "/myLeader";
				String geturl = Common4Server.getUrl(uri);
				String strRet = NetHelper.httpStringPost(handler, c, geturl, paramList);
				listener.OnDataFromServerFinish(nReqCodeDefault, strRet);
			}
		};
		thread.start();
	}

	/**
	 * Posts to /myLeader with s as the third pair, mirroring searchMemberList. It reports
	 * nReqCodeDefault.
	 */
	public static void searchMyLeader(CommonViewOpt opt,final Handler handler, final Context c,
									final String s,final OnDataFromServerFinishListener listener){
		if(opt != null)opt.initLoadingDlg(c);
		Thread thread = new Thread() {
			@Override
			public void run() {
				List<Pair<String, String>> paramList = new ArrayList<Pair<String, String>>();
				addAccessToken(paramList,c);
				paramList.add(new Pair<String, String>("s", s));
				String uri = "/myLeader";
				String geturl = Common4Server.getUrl(uri);
				String strRet = NetHelper.httpStringPost(handler, c, geturl, paramList);
				listener.OnDataFromServerFinish(nReqCodeDefault, strRet);
			}
		};
		thread.start();
	}

	/**
	 * Posts the token pairs to /integration and reports nReqCodeDefault.
	 */
	public static void getBalanceInfo(CommonViewOpt opt,final Handler handler, final Context c,final OnDataFromServerFinishListener listener){
		if(opt != null)opt.initLoadingDlg(c);
		Thread thread = new Thread() {
			@Override
			public void run() {
				List<Pair<String, String>> paramList = new ArrayList<Pair<String, String>>();
				addAccessToken(paramList, c);
				String uri = "/integration";
				String geturl = Common4Server.getUrl(uri);
				String strRet = NetHelper.httpStringPost(handler, c, geturl, paramList);
				listener.OnDataFromServerFinish(nReqCodeDefault, strRet);
			}
		};
		thread.start();
	}

	/**
	 * id and type are not declared final but are never reassigned, so they are effectively final
	 * and the anonymous thread may read them. Both are sent after the token pairs to /inteDetails.
	 */
	public static void getBalanceDetail(CommonViewOpt opt,final Handler handler, final Context c,String id,int type,final OnDataFromServerFinishListener listener){
		if(opt != null)opt.initLoadingDlg(c);
		Thread thread = new Thread() {
			@Override
			public void run() {
				List<Pair<String, String>> paramList = new ArrayList<Pair<String, String>>();
				addAccessToken(paramList, c);
				paramList.add(new Pair<String, String>("id",id));
				// type is sent as its decimal string, so 2 becomes "2".
				paramList.add(new Pair<String, String>("type",String.valueOf(type)));
				String uri = "/inteDetails";
				String geturl = Common4Server.getUrl(uri);
				String strRet = NetHelper.httpStringPost(handler, c, geturl, paramList);
				listener.OnDataFromServerFinish(nReqCodeDefault, strRet);
			}
		};
		thread.start();
	}

	/**
	 * Posts to /UpCarAddr through the header variant and reports nReqCodeDefault.
	 */
	public static void getMemberAddressList(CommonViewOpt opt,final Handler handler, final Context c,final OnDataFromServerFinishListener listener){
		if(opt != null)opt.initLoadingDlg(c);
		Thread thread = new Thread() {
			@Override
			public void run() {
				List<Pair<String, String>> paramList = new ArrayList<Pair<String, String>>();
				addAccessToken(paramList, c);
				String uri = "/UpCarAddr";
				String geturl = Common4Server.getUrl(uri);
				String strRet = NetHelper.httpStringPostAddHeader(handler, c, geturl, paramList);
				listener.OnDataFromServerFinish(nReqCodeDefault, strRet);
			}
		};
		thread.start();
	}

	/**
	 * Posts to /upCart through the header variant and reports nReqCodeDefault.
	 */
	public static void getPackageProduct(CommonViewOpt opt,final Handler handler, final Context c,final OnDataFromServerFinishListener listener){
		if(opt != null)opt.initLoadingDlg(c);
		Thread thread = new Thread() {
			@Override
			public void run() {
				List<Pair<String, String>> paramList = new ArrayList<Pair<String, String>>();
				addAccessToken(paramList, c);
				String uri = "/upCart";
				String geturl = Common4Server.getUrl(uri);
				String strRet = NetHelper.httpStringPostAddHeader(handler, c, geturl, paramList);
				listener.OnDataFromServerFinish(nReqCodeDefault, strRet);
			}
		};
		thread.start();
	}

	/**
	 * Posts the token pairs to /bindInfo through the header variant. It opens no dialog and echoes
	 * the caller's request code.
	 */
	public static void getWechatPayBaseInfo(final Handler handler, final Context c, final int nReqCode,
										final OnDataFromServerFinishListener listener){
		Thread thread = new Thread() {
			@Override
			public void run() {
				List<Pair<String, String>> paramList = new ArrayList<Pair<String, String>>();
				addAccessToken(paramList,c);
				String uri = "/bindInfo";
				String geturl = Common4Server.getUrl(uri);
				String strRet = NetHelper.httpStringPostAddHeader(handler, c, geturl, paramList);
				listener.OnDataFromServerFinish(nReqCode, strRet);
			}
		};
		thread.start();
	}

	/**
	 * Posts to /waitPayOrder through the plain post and reports nReqCodeDefault.
	 */
	public static void getUnPayOrderList(CommonViewOpt opt,final Handler handler, final Context c,final OnDataFromServerFinishListener listener){
		if(opt != null)opt.initLoadingDlg(c);
		Thread thread = new Thread() {
			@Override
			public void run() {
				List<Pair<String, String>> paramList = new ArrayList<Pair<String, String>>();
				addAccessToken(paramList, c);
				String uri = "/waitPayOrder";
				String geturl = Common4Server.getUrl(uri);
				String strRet = NetHelper.httpStringPost(handler, c, geturl, paramList);
				listener.OnDataFromServerFinish(nReqCodeDefault, strRet);
			}
		};
		thread.start();
	}

	/**
	 * Posts to /cashRecord with the token pairs only and reports nReqCodeDefault.
	 */
	public static void getCashList(CommonViewOpt opt,final Handler handler, final Context c,final OnDataFromServerFinishListener listener){
		if(opt != null)opt.initLoadingDlg(c);
		Thread thread = new Thread() {
			@Override
			public void run() {
				List<Pair<String, String>> paramList = new ArrayList<Pair<String, String>>();
				addAccessToken(paramList, c);
				String uri = "/cashRecord";
				String geturl = Common4Server.getUrl(uri);
				String strRet = NetHelper.httpStringPost(handler, c, geturl, paramList);
				listener.OnDataFromServerFinish(nReqCodeDefault, strRet);
			}
		};
		thread.start();
	}

	/**
	 * Posts to /buyRecord with the token pairs only and reports nReqCodeDefault.
	 */
	public static void getRechargeList(CommonViewOpt opt,final Handler handler, final Context c,final OnDataFromServerFinishListener listener){
		if(opt != null)opt.initLoadingDlg(c);
		Thread thread = new Thread() {
			@Override
			public void run() {
				List<Pair<String, String>> paramList = new ArrayList<Pair<String, String>>();
				addAccessToken(paramList, c);
				String uri = "/buyRecord";
				String geturl = Common4Server.getUrl(uri);
				String strRet = NetHelper.httpStringPost(handler, c, geturl, paramList);
				listener.OnDataFromServerFinish(nReqCodeDefault, strRet);
			}
		};
		thread.start();
	}

	/**
	 * Posts to /produceShareCon with the token pairs only and reports nReqCodeDefault.
	 */
	public static void getRegShareInfo(CommonViewOpt opt,final Handler handler, final Context c,final OnDataFromServerFinishListener listener){
		if(opt != null)opt.initLoadingDlg(c);
		Thread thread = new Thread() {
			@Override
			public void run() {
				List<Pair<String, String>> paramList = new ArrayList<Pair<String, String>>();
				addAccessToken(paramList, c);
				String uri = "/produceShareCon";
				String geturl = Common4Server.getUrl(uri);
				String strRet = NetHelper.httpStringPost(handler, c, geturl, paramList);
				listener.OnDataFromServerFinish(nReqCodeDefault, strRet);
			}
		};
		thread.start();
	}

	/**
	 * Sends the same request to /selectWxInfo as getBindInfo but opens no loading dialog, and
	 * echoes the caller's request code.
	 */
	public static void getAliBindInfo(CommonViewOpt opt,final Handler handler, final Context c, final int nReqCode,
											 final OnDataFromServerFinishListener listener){
		Thread thread = new Thread() {
			@Override
			public void run() {
				List<Pair<String, String>> paramList = new ArrayList<Pair<String, String>>();
				addAccessToken(paramList, c);
				String uri = "/selectWxInfo";
				String geturl = Common4Server.getUrl(uri);
				String strRet = NetHelper.httpStringPost(handler, c, geturl, paramList);
				listener.OnDataFromServerFinish(nReqCode, strRet);
			}
		};
		thread.start();
	}

	/**
	 * Posts the token pairs to /bindAliInfo and echoes the caller's request code. It opens no
	 * loading dialog.
	 */
	public static void getAliConfig(CommonViewOpt opt,final Handler handler, final Context c, final int nReqCode,
									  final OnDataFromServerFinishListener listener){
		Thread thread = new Thread() {
			@Override
			public void run() {
				List<Pair<String, String>> paramList = new ArrayList<Pair<String, String>>();
				addAccessToken(paramList, c);
				String uri = "/bindAliInfo";
				String geturl = Common4Server.getUrl(uri);
				String strRet = NetHelper.httpStringPost(handler, c, geturl, paramList);
				listener.OnDataFromServerFinish(nReqCode, strRet);
			}
		};
		thread.start();
	}


	/**
	 * Single callback type for every request in this class. nReqCode is the caller's code or
	 * nReqCodeDefault. strRet is NetHelper's raw string, left unparsed here.
	 */
	public static interface OnDataFromServerFinishListener{
		/**
		 * Invoked on the worker thread that made the request, so any UI work has to be posted back
		 * to the main thread, for example through a Handler.
		 */
		public void OnDataFromServerFinish(int nReqCode,String strRet);
	}

}
