/*
 * Sends the app's server requests, one static method per action. Each method can show a loading
 * dialog through a CommonViewOpt, then starts a new thread that builds a key/value parameter list,
 * turns an endpoint path into a full address and posts it through NetHelper. The raw reply string
 * goes back through OnRunFinishListener together with a request code, and it is delivered on that
 * worker thread, not the caller's. Every request method except login starts its list with
 * addAccessToken, which reads the login state from AppUserInfo and the stored access token from
 * PreferenceHelper. Nothing is kept between calls, so concurrent requests run independently and
 * may finish in any order.
 */
package com.zm.huoxiaoxiao.util;

import android.content.Context;
import android.os.Handler;
import android.support.v4.util.Pair;

import com.zm.huoxiaoxiao.actionbar.CommonViewOpt;
import com.zm.huoxiaoxiao.bean.AppUserInfo;
import com.zm.huoxiaoxiao.common.LoadingDialog;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * Has one constant and no instance members, so it is used only through its static methods, and
 * calls share no mutable state of their own.
 */
public class Data2Server {

    /**
     * Request code reported by the nine methods that take no nReqCode argument: login, addAddress,
     * editAddress, addMember, checkPassword, modifyPassword, confirmSendOrder, confirmReceiveOrder
     * and feedBack. A caller that passes its own code of 1 to another method cannot tell those
     * results apart from these by code alone.
     */
    private static final int nReqCodeDefault = 1;

    /**
     * Callback used by every request method here. It is invoked from inside the worker thread's
     * run(), so an implementation that touches views must pass that work to the main thread
     * itself, for example by posting it to a Handler.
     */
    public interface OnRunFinishListener {
        /**
         * reqCode echoes the code the caller passed, or nReqCodeDefault. result is whatever string
         * NetHelper returned for the post, handed over unparsed.
         */
        void OnRunFinish(int reqCode, String result);
    }

    /**
     * Appends the two credential pairs that the request methods send first: access_token, read
     * from PreferenceHelper with "" as the fallback, and then token. It changes the list it is
     * given and returns nothing. Each request method calls it inside its worker thread, so the
     * values are read when that thread runs, not when the public method was called.
     */
    public static void addAccessToken(List<Pair<String, String>> paramList,final Context c) {
        // Both branches add access_token the same way, and only token depends on login. For a
        // logged-in user the list becomes [access_token=stored value, token=AppUserInfo token].
        if (AppUserInfo.getInstance().getLogin()) {
            paramList.add(new Pair<>("access_token",
                    PreferenceHelper.getAccessToken(c, "")));
            paramList.add(new Pair<>("token", AppUserInfo.getInstance()
                    .getToken()));
        } else {
            paramList.add(new Pair<>("access_token",
                    PreferenceHelper.getAccessToken(c, "")));
            // When logged out, the token key is still sent but with an empty value, so the server
            // always receives both keys in the same order.
            paramList.add(new Pair<>("token", ""));
        }
    }

    /**
     * Shows a non-cancelable LoadingDialog with the given message and schedules its dismissal on
     * handler after a fixed 1500 ms, whether or not any work has finished. For example, if it is
     * called at t=0 alongside a request that takes 4 s, the dialog is gone at t=1.5 s, before the
     * reply arrives.
     */
    public static void initLoading(Handler handler, Context context, String msg) {

        LoadingDialog.Builder builder = new LoadingDialog.Builder(context)
                .setMessage(msg).setCancelable(false);
        // Held in a final local so that the anonymous Runnable below can reach it. Within this
        // method, that Runnable is the only place that dismisses it.
        final LoadingDialog dialog = builder.create();
        dialog.show();

        // The dismissal runs on the thread that owns handler's Looper. If handler belongs to the
        // main thread, the dialog is shown and dismissed on that same thread.
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                dialog.dismiss();
            }
        }, 1500);
    }

    /**
     * Same as the overload above, but with a fixed default message instead of one from the caller,
     * and the same 1500 ms auto-dismiss.
     */
    public static void initLoading(Handler handler, Context context) {

        LoadingDialog.Builder builder = new LoadingDialog.Builder(context)
                .setMessage("加载中...").setCancelable(false);
        final LoadingDialog dialog = builder.create();
        dialog.show();

        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                dialog.dismiss();
            }
        }, 1500);
    }

    /* 登入 */
    public static void login(final CommonViewOpt opt, final Handler handler, final Context c, final String username, final String password, final OnRunFinishListener listener) {

        // Posts username, password and the stored access_token to the auth endpoint. Unlike the
        // other requests, it builds its parameters by hand instead of calling addAccessToken, so
        // no token pair is sent, and it always reports nReqCodeDefault. A null opt skips the
        // loading dialog. The dialog call happens on the caller's thread before the worker starts.
        if (opt != null) {
            opt.initLoadingDlg(c);
        }

        // Each call gets a fresh thread, so the blocking post does not run on the caller's thread.
        // The parameters are declared final so that this anonymous subclass can read them.
        Thread thread = new Thread() {
            @Override
            public void run() {
                String uri = "/logins";
                // A new list is built for each call and nothing is reused between requests, so
                // parallel calls never share parameters.
                List<Pair<String, String>> paramList = new ArrayList<Pair<String, String>>();
                paramList.add(new Pair<String, String>("username", username));
                paramList.add(new Pair<String, String>("password", password));
                // Only access_token is added here; there is no token pair as in addAccessToken.
                paramList.add(new Pair<String, String>("access_token",
                        PreferenceHelper.getAccessToken(c, "")));
                // getAuthUrl, not getUrl, turns the path into the full address. Every other method
                // uses getUrl, except upLoadPic.
                String getUrl = Common4Server.getAuthUrl(uri);
                // Plain httpStringPost is used here, and handler and c are passed through to
                // NetHelper unchanged.
                String strRet = NetHelper.httpStringPost(handler, c, getUrl,
                        paramList);
                // listener must be non-null. It is called without a check, and any exception it
                // causes is thrown on the worker thread, not to the caller.
                listener.OnRunFinish(nReqCodeDefault, strRet);
            }
        };
        // start() returns at once, so login returns before any reply exists; the result arrives
        // only through the listener.
        thread.start();
    }

    /* 加入打包 Cart */
    public static void add2PackageCart(final CommonViewOpt opt, final Handler handler, final Context c, final String goodsId, final String goodsPriceId, final String num, final int nReqCode,final OnRunFinishListener listener) {
        // Adds goods to the package cart. After the credentials, it posts goods_id, goods_price_id
        // and num to /upCarOperationGoodsThree using the AddHeader post. optPackageCart sends the
        // same request without a dialog.
        if (opt != null) {
            opt.initLoadingDlg(c);
        }
        Thread thread = new Thread() {
            @Override
            public void run() {
                List<Pair<String, String>> paramList = new ArrayList<Pair<String, String>>();
                // The credentials are appended first, so every cart request carries access_token
                // and token ahead of its own fields.
                addAccessToken(paramList, c);
                paramList.add(new Pair<String, String>("goods_id", goodsId));
                // The add and adjust endpoints use the snake_case key goods_price_id. The
                // selection endpoints below use goodsPriceId and deleteShopCart uses
                // goodsPriceIds, so the key must match the endpoint being called.
                paramList.add(new Pair<String, String>("goods_price_id",
                        goodsPriceId));
                // num is sent as the string it was given. Nothing here parses it or checks its
                // range, so a count of 0 or a negative value reaches the server unchanged.
                paramList.add(new Pair<String, String>("num", num));
                String uri = "/upCarOperationGoodsThree";
                String geturl = Common4Server.getUrl(uri);
                // Most cart, order, payment and recharge calls use this AddHeader variant. login,
                // selOrderAddress, the address, member, password, delivery, Wx/Ali binding,
                // logout, feedback, upload and wish calls use plain httpStringPost.
                String strRet = NetHelper.httpStringPostAddHeader(handler, c,
                        geturl, paramList);
                // The caller's nReqCode is echoed back, so one listener can serve several requests
                // and tell them apart.
                listener.OnRunFinish(nReqCode, strRet);
            }
        };
        thread.start();
    }

    /* 打包Cart 操作 加减 */
    public static void optPackageCart(final Handler handler, final Context c, final String goodsId, final String goodsPriceId, final String num, final int nReqCode,final OnRunFinishListener listener) {
        // Takes no CommonViewOpt, so it never shows a loading dialog. Otherwise it sends the same
        // parameters to the same /upCarOperationGoodsThree endpoint as add2PackageCart.
        Thread thread = new Thread() {
            @Override
            public void run() {
                List<Pair<String, String>> paramList = new ArrayList<Pair<String, String>>();
                addAccessToken(paramList, c);
                paramList.add(new Pair<String, String>("goods_id", goodsId));
                paramList.add(new Pair<String, String>("goods_price_id",
                        goodsPriceId));
                paramList.add(new Pair<String, String>("num", num));
                String uri = "/upCarOperationGoodsThree";
                String geturl = Common4Server.getUrl(uri);
                String strRet = NetHelper.httpStringPostAddHeader(handler, c,
                        geturl, paramList);
                listener.OnRunFinish(nReqCode, strRet);
            }
        };
        thread.start();
    }

    /* 加入购物车 */
    public static void add2ShopCart(final CommonViewOpt opt, final Handler handler, final Context c, final String goodsId, final String goodsPriceId, final String num, final int nReqCode,final OnRunFinishListener listener) {
        // Shop-cart counterpart of add2PackageCart. It sends the same three goods fields after the
        // credentials, but posts them to /cartGoodsOperation. addSubShopCart sends the same
        // request.
        if (opt != null) {
            opt.initLoadingDlg(c);
        }
        Thread thread = new Thread() {
            @Override
            public void run() {
                List<Pair<String, String>> paramList = new ArrayList<Pair<String, String>>();
                addAccessToken(paramList, c);
                paramList.add(new Pair<String, String>("goods_id", goodsId));
                paramList.add(new Pair<String, String>("goods_price_id",
                        goodsPriceId));
                paramList.add(new Pair<String, String>("num", num));
                String uri = "/cartGoodsOperation";
                String geturl = Common4Server.getUrl(uri);
                String strRet = NetHelper.httpStringPostAddHeader(handler, c,
                        geturl, paramList);
                listener.OnRunFinish(nReqCode, strRet);
            }
        };
        thread.start();
    }

    /* 加减购物车 */
    public static void addSubShopCart(final CommonViewOpt opt, final Handler handler, final Context c, final String goodsId, final String goodsPriceId, final String num, final int nReqCode,final OnRunFinishListener listener) {
        // Sends the same endpoint and fields as add2ShopCart. Whether num is an absolute count or
        // a change is decided by the server, not here.
        if (opt != null) {
            opt.initLoadingDlg(c);
        }
        Thread thread = new Thread() {
            @Override
            public void run() {
                List<Pair<String, String>> paramList = new ArrayList<Pair<String, String>>();
                addAccessToken(paramList, c);
                paramList.add(new Pair<String, String>("goods_id", goodsId));
                paramList.add(new Pair<String, String>("goods_price_id",
                        goodsPriceId));
                // num is passed through as text, as in the other cart calls.
                paramList.add(new Pair<String, String>("num", num));
                String uri = "/cartGoodsOperation";
                String geturl = Common4Server.getUrl(uri);
                String strRet = NetHelper.httpStringPostAddHeader(handler, c,
                        geturl, paramList);
                listener.OnRunFinish(nReqCode, strRet);
            }
        };
        thread.start();
    }

    /* 删除购物车 */
    public static void deleteShopCart(final CommonViewOpt opt, final Handler handler, final Context c, final String goodsPriceIds, final int nReqCode,final OnRunFinishListener listener) {
        // Removes cart entries. goodsPriceIds is sent as a single string value, so joining several
        // ids into that string is the caller's job.
        if (opt != null) {
            opt.initLoadingDlg(c);
        }
        Thread thread = new Thread() {
            @Override
            public void run() {
                List<Pair<String, String>> paramList = new ArrayList<Pair<String, String>>();
                addAccessToken(paramList, c);
                paramList.add(new Pair<String, String>("goodsPriceIds",
                        goodsPriceIds));
                String uri = "/cartGoodsDelete";
                String geturl = Common4Server.getUrl(uri);
                String strRet = NetHelper.httpStringPostAddHeader(handler, c,
                        geturl, paramList);
                listener.OnRunFinish(nReqCode, strRet);
            }
        };
        thread.start();
    }

    /* 打包Cart选中全部 */
    public static void selectPackageAll(final CommonViewOpt opt, final Handler handler, final Context c, final String isSelected, final int nReqCode,final OnRunFinishListener listener) {

        // Sends the all-selected flag to /cartGoodsAllSelected, and shows a loading dialog first
        // when opt is non-null.
        if (opt != null) {
            opt.initLoadingDlg(c);
        }

        Thread thread = new Thread() {
            @Override
            public void run() {
                List<Pair<String, String>> paramList = new ArrayList<Pair<String, String>>();
                addAccessToken(paramList, c);
                // isSelected is passed as a string, unchanged. Its accepted values are agreed
                // between the caller and the server, and nothing here checks them.
                paramList.add(new Pair<String, String>("isSelected", isSelected));
                String uri = "/cartGoodsAllSelected";
                String geturl = Common4Server.getUrl(uri);
                String strRet = NetHelper.httpStringPostAddHeader(handler, c,
                        geturl, paramList);
                listener.OnRunFinish(nReqCode, strRet);
            }
        };
        thread.start();
    }

    /* 选择全部购物车 */
    public static void selectAll(final CommonViewOpt opt, final Handler handler, final Context c, final String isSelected, final int nReqCode,final OnRunFinishListener listener) {

        // Posts the credentials and isSelected to /cartGoodsAllSelected, using the AddHeader post
        // and the caller's nReqCode.
        if (opt != null) {
            opt.initLoadingDlg(c);
        }

        Thread thread = new Thread() {
            @Override
            public void run() {
                List<Pair<String, String>> paramList = new ArrayList<Pair<String, String>>();
                addAccessToken(paramList, c);
                paramList.add(new Pair<String, String>("isSelected", isSelected));
                String uri = "/cartGoodsAllSelected";
                String geturl = Common4Server.getUrl(uri);
                String strRet = NetHelper.httpStringPostAddHeader(handler, c,
                        geturl, paramList);
                listener.OnRunFinish(nReqCode, strRet);

            }
        };
        thread.start();

    }

    /* 打包Cart设置选择状态 */
    public static void setPackageSelectState(final Handler handler, final Context c, final String goodsPriceId, final String isSelected, final int nReqCode,final OnRunFinishListener listener) {
        // Sets one entry's selection in the package cart through /productGoodsSelected. It takes
        // no CommonViewOpt, so it never shows a loading dialog.
        Thread thread = new Thread() {
            @Override
            public void run() {
                List<Pair<String, String>> paramList = new ArrayList<Pair<String, String>>();
                addAccessToken(paramList, c);
                // Uses the camelCase key goodsPriceId here, unlike the goods_price_id key of the
                // add and adjust calls.
                paramList.add(new Pair<String, String>("goodsPriceId",
                        goodsPriceId));
                paramList.add(new Pair<String, String>("isSelected", isSelected));
                String uri = "/productGoodsSelected";
                String geturl = Common4Server.getUrl(uri);
                String strRet = NetHelper.httpStringPostAddHeader(handler, c,
                        geturl, paramList);
                listener.OnRunFinish(nReqCode, strRet);
            }
        };
        thread.start();
    }

    /* 设置选择状态 */
    public static void setSelectState(final Handler handler, final Context c, final String goodsPriceId, final String isSelected, final int nReqCode,final OnRunFinishListener listener) {
        // Shop-cart version of setPackageSelectState. It posts the same goodsPriceId and
        // isSelected pair to /cartGoodsSelected, also without a loading dialog.
        Thread thread = new Thread() {
            @Override
            public void run() {
                List<Pair<String, String>> paramList = new ArrayList<Pair<String, String>>();
                addAccessToken(paramList, c);
                paramList.add(new Pair<String, String>("goodsPriceId",
                        goodsPriceId));
                paramList.add(new Pair<String, String>("isSelected", isSelected));
                String uri = "/cartGoodsSelected";
                String geturl = Common4Server.getUrl(uri);
                String strRet = NetHelper.httpStringPostAddHeader(handler, c,
                        geturl, paramList);
                listener.OnRunFinish(nReqCode, strRet);
            }
        };
        thread.start();
    }

    /* 选择地址 */
    public static void selOrderAddress(final CommonViewOpt opt,final Handler handler,final Context c,final String addrId,final int nReqCode,final OnRunFinishListener listener) {

        // Sets the cart's delivery address by sending addrId after the credentials to
        // /carEditAddr.
        if (opt != null) {
            opt.initLoadingDlg(c);
        }

        Thread thread = new Thread() {
            @Override
            public void run() {
                List<Pair<String, String>> paramList = new ArrayList<Pair<String, String>>();
                addAccessToken(paramList, c);
                paramList.add(new Pair<String, String>("addrId", addrId));
                String uri = "/carEditAddr";
                String geturl = Common4Server.getUrl(uri);
                // Unlike the cart calls around it, this one uses plain httpStringPost rather than
                // the AddHeader variant.
                String strRet = NetHelper.httpStringPost(handler, c, geturl,
                        paramList);
                listener.OnRunFinish(nReqCode, strRet);
            }
        };
        thread.start();

    }

    /* 购物车确认下单 */
    public static void confirmOrder(final CommonViewOpt opt, final Handler handler, final Context c, final int nReqCode,final OnRunFinishListener listener) {
        // Sends only the two credential pairs to /confirmOrder, with no cart contents in the
        // request.
        if (opt != null) {
            opt.initLoadingDlg(c);
        }


        Thread thread = new Thread() {
            @Override
            public void run() {
                List<Pair<String, String>> paramList = new ArrayList<Pair<String, String>>();
                addAccessToken(paramList, c);
                String uri = "/confirmOrder";
                String geturl = Common4Server.getUrl(uri);
                String strRet = NetHelper.httpStringPostAddHeader(handler, c,
                        geturl, paramList);
                listener.OnRunFinish(nReqCode, strRet);
            }
        };
        thread.start();

    }

    /* 检查价格 */
    public static void checkMinPrice(final Handler handler, final Context c, final int nReqCode,final OnRunFinishListener listener) {
        // Posts only the credentials to /checkUpCarMinPrice. It takes no CommonViewOpt, so it
        // shows no dialog.
        Thread thread = new Thread() {
            @Override
            public void run() {
                List<Pair<String, String>> paramList = new ArrayList<Pair<String, String>>();
                addAccessToken(paramList, c);
                String uri = "/checkUpCarMinPrice";
                String geturl = Common4Server.getUrl(uri);
                String strRet = NetHelper.httpStringPostAddHeader(handler, c,
                        geturl, paramList);
                listener.OnRunFinish(nReqCode, strRet);
            }
        };
        thread.start();
    }

    /* 打包Cart 确认下单 */
    public static void confirmPackageOrder(final CommonViewOpt opt, final Handler handler, final Context c, final int nReqCode,final OnRunFinishListener listener) {
        // Package-cart counterpart of confirmOrder: it sends only the credentials, posted to
        // /upCarConfirmOrder.
        if (opt != null) {
            opt.initLoadingDlg(c);
        }
        Thread thread = new Thread() {
            @Override
            public void run() {
                List<Pair<String, String>> paramList = new ArrayList<Pair<String, String>>();
                addAccessToken(paramList, c);
                String uri = "/upCarConfirmOrder";
                String geturl = Common4Server.getUrl(uri);
                String strRet = NetHelper.httpStringPostAddHeader(handler, c,
                        geturl, paramList);
                listener.OnRunFinish(nReqCode, strRet);
            }
        };
        thread.start();

    }

    /* 打包Cart 提交订单 */
    public static void commitPackageOrder(final CommonViewOpt opt,final Handler handler, final Context c,final String addrId, final String priceId, final String remark, final int nReqCode,final OnRunFinishListener listener) {
        // Commits the package-cart order by posting addrId, priceId and remark after the
        // credentials to /upCarCommit. The price key here is priceId, not goods_price_id.
        if (opt != null) {
            opt.initLoadingDlg(c);
        }
        Thread thread = new Thread() {
            @Override
            public void run() {
                List<Pair<String, String>> paramList = new ArrayList<Pair<String, String>>();
                addAccessToken(paramList, c);
                paramList.add(new Pair<String, String>("addrId", addrId));
                paramList.add(new Pair<String, String>("priceId", priceId));
                // remark is added without any null or empty check. What actually goes out for a
                // null value is up to NetHelper.
                paramList.add(new Pair<String, String>("remark", remark));

                String uri = "/upCarCommit";
                String geturl = Common4Server.getUrl(uri);
                String strRet = NetHelper.httpStringPostAddHeader(handler, c,
                        geturl, paramList);
                listener.OnRunFinish(nReqCode, strRet);

            }
        };
        thread.start();
    }

    /* 提交订单 */
    public static void commitShopcart(final CommonViewOpt opt,final Handler handler, final Context c, final String addrId, final String priceId, final String remark, final int nReqCode,final OnRunFinishListener listener) {
        // Shop-cart version of commitPackageOrder. It sends the same addrId, priceId and remark
        // fields, posted to /cartCommit.
        if (opt != null) {
            opt.initLoadingDlg(c);
        }
        Thread thread = new Thread() {
            @Override
            public void run() {
                List<Pair<String, String>> paramList = new ArrayList<Pair<String, String>>();
                addAccessToken(paramList, c);
                paramList.add(new Pair<String, String>("addrId", addrId));
                paramList.add(new Pair<String, String>("priceId", priceId));
                paramList.add(new Pair<String, String>("remark", remark));

                String uri = "/cartCommit";
                String geturl = Common4Server.getUrl(uri);
                String strRet = NetHelper.httpStringPostAddHeader(handler, c,
                        geturl, paramList);
                listener.OnRunFinish(nReqCode, strRet);

            }
        };
        thread.start();

    }

    /**
     * Orders a single item directly. goods_id, goods_price_id, num, addrId and remark all go to
     * /nowBuy in one request, and nothing from the cart methods is sent along.
     */
    public static void buyNow(final CommonViewOpt opt,final Handler handler, final Context c,final String goods_id, final String  price_id, final String  num, final String addrId,
                              final String remark, final int nReqCode,final OnRunFinishListener listener) {
        if (opt != null) {
            opt.initLoadingDlg(c);
        }
        Thread thread = new Thread() {
            @Override
            public void run() {
                List<Pair<String, String>> paramList = new ArrayList<Pair<String, String>>();
                addAccessToken(paramList, c);
                paramList.add(new Pair<String, String>("goods_id", goods_id));
                // The price_id argument is sent under the key goods_price_id, the same key the
                // cart add calls use.
                paramList.add(new Pair<String, String>("goods_price_id", price_id));
                paramList.add(new Pair<String, String>("num", num));
                paramList.add(new Pair<String, String>("addrId", addrId));
                paramList.add(new Pair<String, String>("remark", remark));

                String uri = "/nowBuy";
                String geturl = Common4Server.getUrl(uri);
                String strRet = NetHelper.httpStringPostAddHeader(handler, c,
                        geturl, paramList);
                listener.OnRunFinish(nReqCode, strRet);

            }
        };
        thread.start();
    }

    /**
     * Creates an address by posting phone, name, addr, addrDetails and tags to /addAddr. It takes
     * no nReqCode, so the listener always sees nReqCodeDefault.
     */
    public static void addAddress(final CommonViewOpt opt, final Handler handler,
                                  final Context c, final String phone, final String name,
                                  final String addr, final String addrDetails,final String tags,
                                  final OnRunFinishListener listener) {

        if (opt != null) {
            opt.initLoadingDlg(c);
        }
        Thread thread = new Thread() {
            @Override
            public void run() {
                List<Pair<String, String>> paramList = new ArrayList<Pair<String, String>>();
                addAccessToken(paramList, c);
                paramList.add(new Pair<String, String>("phone", phone));
                paramList.add(new Pair<String, String>("name", name));
                paramList.add(new Pair<String, String>("addr", addr));
                paramList.add(new Pair<String, String>("addrDetails", addrDetails));
                // tags is a String here but an int in editAddress, which converts it with
                // String.valueOf. Both end up as the same text: int 2 and String "2" both send
                // tags=2.
                paramList.add(new Pair<String, String>("tags", tags));
                String uri = "/addAddr";
                String geturl = Common4Server.getUrl(uri);
                String strRet = NetHelper.httpStringPost(handler, c, geturl,
                        paramList);
                listener.OnRunFinish(nReqCodeDefault, strRet);
            }
        };
        thread.start();
    }

    /**
     * Updates an existing address. It sends the same fields as addAddress plus id, placed first
     * after the credentials, to /upAddr, and reports nReqCodeDefault.
     */
    public static void editAddress(final CommonViewOpt opt, final Handler handler,
                                   final Context c, final String id, final String phone, final String name,
                                   final String addr, final String addrDetails,final int tags,
                                   final OnRunFinishListener listener) {

        if (opt != null) {
            opt.initLoadingDlg(c);
        }

        Thread thread = new Thread() {
            @Override
            public void run() {
                List<Pair<String, String>> paramList = new ArrayList<Pair<String, String>>();
                addAccessToken(paramList, c);
                paramList.add(new Pair<String, String>("id", id));
                paramList.add(new Pair<String, String>("phone", phone));
                paramList.add(new Pair<String, String>("name", name));
                paramList.add(new Pair<String, String>("addr", addr));
                paramList.add(new Pair<String, String>("addrDetails", addrDetails));
                // The int tags is turned into decimal text. No range is checked, so any int
                // reaches the server.
                paramList.add(new Pair<String, String>("tags",String.valueOf(tags)));
                String uri = "/upAddr";
                String geturl = Common4Server.getUrl(uri);
                String strRet = NetHelper.httpStringPost(handler, c, geturl,
                        paramList);
                listener.OnRunFinish(nReqCodeDefault, strRet);
            }
        };
        thread.start();
    }

    /**
     * Deletes the address with this id through /delAddr. Unlike addAddress and editAddress, it
     * echoes the caller's nReqCode.
     */
    public static void deleteAddress(final CommonViewOpt opt, final Handler handler,
                                     final Context c, final String id, final int nReqCode,final OnRunFinishListener listener) {

        if (opt != null) {
            opt.initLoadingDlg(c);
        }

        Thread thread = new Thread() {
            @Override
            public void run() {
                List<Pair<String, String>> paramList = new ArrayList<Pair<String, String>>();
                addAccessToken(paramList, c);
                paramList.add(new Pair<String, String>("id", id));
                String uri = "/delAddr";
                String geturl = Common4Server.getUrl(uri);
                String strRet = NetHelper.httpStringPost(handler, c, geturl,
                        paramList);
                listener.OnRunFinish(nReqCode, strRet);
            }
        };
        thread.start();

    }

    /* 设置默认地址 */
    public static void setDefaultAddress(final CommonViewOpt opt, final Handler handler,
                                         final Context c, final String id, final int nReqCode,final OnRunFinishListener listener) {

        // Marks the address with this id as the default through /setAddrDefault, sending only the
        // id after the credentials.
        if (opt != null) {
            opt.initLoadingDlg(c);
        }

        Thread thread = new Thread() {
            @Override
            public void run() {
                List<Pair<String, String>> paramList = new ArrayList<Pair<String, String>>();
                addAccessToken(paramList, c);
                paramList.add(new Pair<String, String>("id", id));
                String uri = "/setAddrDefault";
                String geturl = Common4Server.getUrl(uri);
                String strRet = NetHelper.httpStringPost(handler, c, geturl,
                        paramList);
                listener.OnRunFinish(nReqCode, strRet);
            }
        };
        thread.start();
    }

    /* 我的会员添加 */
    public static void addMember(final CommonViewOpt opt, final Handler handler,
                                 final Context c, final String name, final String phonenumber, final int sex,
                                 final OnRunFinishListener listener) {

        // Adds a member by posting name, phonenumber and sex to /addMember, and always reports
        // nReqCodeDefault.
        if (opt != null) {
            opt.initLoadingDlg(c);
        }

        Thread thread = new Thread() {
            @Override
            public void run() {
                List<Pair<String, String>> paramList = new ArrayList<Pair<String, String>>();
                addAccessToken(paramList, c);
                paramList.add(new Pair<String, String>("name", name));
                paramList.add(new Pair<String, String>("phonenumber", phonenumber));
                // sex is an int converted to its decimal text, so 1 becomes "1". No range is
                // checked.
                paramList.add(new Pair<String, String>("sex", String.valueOf(sex)));
                String uri = "/addMember";
                String geturl = Common4Server.getUrl(uri);
                String strRet = NetHelper.httpStringPost(handler, c, geturl,
                        paramList);
                listener.OnRunFinish(nReqCodeDefault, strRet);
            }
        };
        thread.start();

    }

    /* 设置会员是否开启状态 */
    public static void setMemberAvailable(final CommonViewOpt opt, final Handler handler,
                                          final Context c, final String uid, final int isAble, final int nReqCode,
                                          final OnRunFinishListener listener) {
        // Changes a member's state by posting uid and isAble to /changeMemberAbleUser, echoing the
        // caller's nReqCode.
        if (opt != null) {
            opt.initLoadingDlg(c);
        }

        Thread thread = new Thread() {
            @Override
            public void run() {
                List<Pair<String, String>> paramList = new ArrayList<Pair<String, String>>();
                addAccessToken(paramList, c);
                paramList.add(new Pair<String, String>("uid",
                        uid));
                // isAble is sent as decimal text. Any int, including values other than 0 and 1,
                // passes through unchanged.
                paramList.add(new Pair<String, String>("isAble", String
                        .valueOf(isAble)));

                String uri = "/changeMemberAbleUser";
                String geturl = Common4Server.getUrl(uri);
                String strRet = NetHelper.httpStringPost(handler, c, geturl,
                        paramList);
                listener.OnRunFinish(nReqCode, strRet);
            }
        };
        thread.start();
    }

    /**
     * Sends the entered password after the credentials to /checkPass, and reports nReqCodeDefault.
     */
    public static void checkPassword(final CommonViewOpt opt, final Handler handler,
                                     final Context c, final String password, final OnRunFinishListener listener) {
        if (opt != null) {
            opt.initLoadingDlg(c);
        }

        Thread thread = new Thread() {
            @Override
            public void run() {
                List<Pair<String, String>> paramList = new ArrayList<Pair<String, String>>();
                addAccessToken(paramList, c);
                paramList.add(new Pair<String, String>("password", password));
                String uri = "/checkPass";
                String geturl = Common4Server.getUrl(uri);
                String strRet = NetHelper.httpStringPost(handler, c, geturl,
                        paramList);
                listener.OnRunFinish(nReqCodeDefault, strRet);
            }
        };
        thread.start();

    }

    /**
     * Posts the new password to /changePass, with only the credentials to identify the user. No
     * old password is included, so a caller that wants one checked must call checkPassword first
     * and wait for its listener before calling this.
     */
    public static void modifyPassword(final CommonViewOpt opt, final Handler handler,
                                      final Context c, final String password, final OnRunFinishListener listener) {

        if (opt != null) {
            opt.initLoadingDlg(c);
        }

        Thread thread = new Thread() {
            @Override
            public void run() {
                List<Pair<String, String>> paramList = new ArrayList<Pair<String, String>>();
                addAccessToken(paramList, c);
                paramList.add(new Pair<String, String>("password", password));
                String uri = "/changePass";
                String geturl = Common4Server.getUrl(uri);
                String strRet = NetHelper.httpStringPost(handler, c, geturl,
                        paramList);
                listener.OnRunFinish(nReqCodeDefault, strRet);
            }
        };
        thread.start();

    }

    /* 确认送货 */
    public static void confirmSendOrder(final CommonViewOpt opt, final Handler handler,
                                        final Context c, final String orderId, final String orderNo, final OnRunFinishListener listener) {

        // Confirms delivery by posting orderId and orderNo to /sureSendGoods, and reports
        // nReqCodeDefault.
        if (opt != null) {
            opt.initLoadingDlg(c);
        }

        Thread thread = new Thread() {
            @Override
            public void run() {
                List<Pair<String, String>> paramList = new ArrayList<Pair<String, String>>();
                addAccessToken(paramList, c);
                paramList.add(new Pair<String, String>("orderId", orderId));
                paramList.add(new Pair<String, String>("orderNo", orderNo));
                String uri = "/sureSendGoods";
                String geturl = Common4Server.getUrl(uri);
                String strRet = NetHelper.httpStringPost(handler, c, geturl,
                        paramList);
                listener.OnRunFinish(nReqCodeDefault, strRet);
            }
        };
        thread.start();
    }

    /* 确认收货 */
    public static void confirmReceiveOrder(final CommonViewOpt opt, final Handler handler,
                                           final Context c, final String orderId, final OnRunFinishListener listener) {

        // Confirms receipt. The orderId argument is sent under the key id, not orderId, to
        // /sureReceiveGoods, and the call reports nReqCodeDefault.
        if (opt != null) {
            opt.initLoadingDlg(c);
        }

        Thread thread = new Thread() {
            @Override
            public void run() {
                List<Pair<String, String>> paramList = new ArrayList<Pair<String, String>>();
                addAccessToken(paramList, c);
                paramList.add(new Pair<String, String>("id", orderId));
                String uri = "/sureReceiveGoods";
                String geturl = Common4Server.getUrl(uri);
                String strRet = NetHelper.httpStringPost(handler, c, geturl,
                        paramList);
                listener.OnRunFinish(nReqCodeDefault, strRet);
            }
        };
        thread.start();
    }

    /**
     * Posts id_card, bank_card and bank_location after the credentials using the AddHeader post,
     * and echoes nReqCode.
     */
    public static void upgrade2Admin(final CommonViewOpt opt,
                                     final Handler handler, final Context c, final String idCard,
                                     final String bankCard, final String bankLocation, final int nReqCode,
                                     final OnRunFinishListener listener) {
        if (opt != null) {
            opt.initLoadingDlg(c);
        }

        Thread thread = new Thread() {
            @Override
            public void run() {
                List<Pair<String, String>> paramList = new ArrayList<Pair<String, String>>();
                addAccessToken(paramList, c);
                paramList.add(new Pair<String, String>("id_card", idCard));
                paramList.add(new Pair<String, String>("bank_card", bankCard));
                paramList.add(new Pair<String, String>("bank_location",
                        bankLocation));
                String uri = "/upCarUserInfo";
                String geturl = Common4Server.getUrl(uri);
                String strRet = NetHelper.httpStringPostAddHeader(handler, c,
                        geturl, paramList);
                listener.OnRunFinish(nReqCode, strRet);
            }
        };
        thread.start();

    }

    /* 请求激活 */
    public static void personalUp(final CommonViewOpt opt, final Handler handler,
                                  final Context c, final String memberId, final int nReqCode,final OnRunFinishListener listener) {
        // Sends memberId after the credentials to /personalUp using the AddHeader post.
        if (opt != null) {
            opt.initLoadingDlg(c);
        }

        Thread thread = new Thread() {
            @Override
            public void run() {
                List<Pair<String, String>> paramList = new ArrayList<Pair<String, String>>();
                addAccessToken(paramList, c);
                paramList.add(new Pair<String, String>("memberId", memberId));
                String uri = "/personalUp";
                String geturl = Common4Server.getUrl(uri);
                String strRet = NetHelper.httpStringPostAddHeader(handler, c,
                        geturl, paramList);
                listener.OnRunFinish(nReqCode, strRet);
            }
        };
        thread.start();

    }

    /**
     * Creates a payment order for the Wx channel by posting payType, total_fee, ip and
     * buy_order_id to /createWxOrder. total_fee stays a string, so its unit and format are
     * whatever the caller produced.
     */
    public static void createWxPayOrder(final CommonViewOpt opt, final Handler handler, final Context c, final String payType, final String total_fee, final String ip, final String buy_order_id, final int nReqCode, final OnRunFinishListener listener) {
        if (opt != null) {
            opt.initLoadingDlg(c);
        }

        Thread thread = new Thread() {
            @Override
            public void run() {
                List<Pair<String, String>> paramList = new ArrayList<Pair<String, String>>();
                addAccessToken(paramList, c);
                paramList.add(new Pair<String, String>("payType", payType));
                paramList.add(new Pair<String, String>("total_fee", total_fee));
                paramList.add(new Pair<String, String>("ip", ip));
                paramList.add(new Pair<String, String>("buy_order_id", buy_order_id));
                String uri = "/createWxOrder";
                String geturl = Common4Server.getUrl(uri);
                String strRet = NetHelper.httpStringPostAddHeader(handler, c, geturl, paramList);

                listener.OnRunFinish(nReqCode, strRet);
            }
        };
        thread.start();

    }

    /**
     * Sends the same four fields in the same order as createWxPayOrder, but posts them to
     * /createAlipayOrder.
     */
    public static void createAliPayOrder(final CommonViewOpt opt, final Handler handler, final Context c, final String payType, final String total_fee, final String ip, final String buy_order_id, final int nReqCode, final OnRunFinishListener listener) {
        if (opt != null) {
            opt.initLoadingDlg(c);
        }

        Thread thread = new Thread() {
            @Override
            public void run() {
                List<Pair<String, String>> paramList = new ArrayList<Pair<String, String>>();
                addAccessToken(paramList, c);
                paramList.add(new Pair<String, String>("payType", payType));
                paramList.add(new Pair<String, String>("total_fee", total_fee));
                paramList.add(new Pair<String, String>("ip", ip));
                paramList.add(new Pair<String, String>("buy_order_id", buy_order_id));

                String uri = "/createAlipayOrder";
                String geturl = Common4Server.getUrl(uri);
                String strRet = NetHelper.httpStringPostAddHeader(handler, c, geturl, paramList);

                listener.OnRunFinish(nReqCode, strRet);
            }
        };
        thread.start();

    }

    /**
     * Pays the shop-cart order buy_order_id through /useIntePayCar. Only the order id follows the
     * credentials, with no amount.
     */
    public static void createBalancePayOrder(final CommonViewOpt opt, final Handler handler, final Context c, final String buy_order_id, final int nReqCode, final OnRunFinishListener listener) {
        if (opt != null) {
            opt.initLoadingDlg(c);
        }

        Thread thread = new Thread() {
            @Override
            public void run() {
                List<Pair<String, String>> paramList = new ArrayList<Pair<String, String>>();
                addAccessToken(paramList, c);
                paramList.add(new Pair<String, String>("buy_order_id", buy_order_id));
                String uri = "/useIntePayCar";
                String geturl = Common4Server.getUrl(uri);
                String strRet = NetHelper.httpStringPostAddHeader(handler, c, geturl, paramList);

                listener.OnRunFinish(nReqCode, strRet);
            }
        };
        thread.start();

    }

    /**
     * Package-cart variant of createBalancePayOrder, differing only in the /useIntePayUpCar
     * endpoint.
     */
    public static void createBalancePayOrder_package(final CommonViewOpt opt, final Handler handler, final Context c, final String buy_order_id, final int nReqCode, final OnRunFinishListener listener) {
        if (opt != null) {
            opt.initLoadingDlg(c);
        }

        Thread thread = new Thread() {
            @Override
            public void run() {
                List<Pair<String, String>> paramList = new ArrayList<Pair<String, String>>();
                addAccessToken(paramList, c);
                paramList.add(new Pair<String, String>("buy_order_id", buy_order_id));
                String uri = "/useIntePayUpCar";
                String geturl = Common4Server.getUrl(uri);
                String strRet = NetHelper.httpStringPostAddHeader(handler, c, geturl, paramList);

                listener.OnRunFinish(nReqCode, strRet);
            }
        };
        thread.start();

    }

    /**
     * Binds Wx account data by posting openid, photo and name to /saveWxInfo with the plain post.
     */
    public static void bindWxInfo(final CommonViewOpt opt, final Handler handler, final Context c, final String openid, final String photo, final String name, final int nReqCode, final OnRunFinishListener listener) {
        if (opt != null) {
            opt.initLoadingDlg(c);
        }
        Thread thread = new Thread() {
            @Override
            public void run() {
                List<Pair<String, String>> paramList = new ArrayList<Pair<String, String>>();
                addAccessToken(paramList, c);
                paramList.add(new Pair<String, String>("openid", openid));
                paramList.add(new Pair<String, String>("photo", photo));
                paramList.add(new Pair<String, String>("name", name));
                String uri = "/saveWxInfo";
                String geturl = Common4Server.getUrl(uri);
                String strRet = NetHelper.httpStringPost(handler, c, geturl, paramList);

                listener.OnRunFinish(nReqCode, strRet);
            }
        };
        thread.start();
    }

    /**
     * Removes the Wx binding by sending only the credentials to /delWxInfo.
     */
    public static void unBindWxInfo(final CommonViewOpt opt, final Handler handler, final Context c, final int nReqCode, final OnRunFinishListener listener) {
        if (opt != null) {
            opt.initLoadingDlg(c);
        }

        Thread thread = new Thread() {
            @Override
            public void run() {
                List<Pair<String, String>> paramList = new ArrayList<Pair<String, String>>();
                addAccessToken(paramList, c);
                String uri = "/delWxInfo";
                String geturl = Common4Server.getUrl(uri);
                String strRet = NetHelper.httpStringPost(handler, c, geturl, paramList);

                listener.OnRunFinish(nReqCode, strRet);
            }
        };
        thread.start();
    }

    /**
     * Updates Wx binding data at /updateWxInfo. The key here is openId, while bindWxInfo uses
     * openid, so each must match its own endpoint.
     */
    public static void changeWxBindInfo(final CommonViewOpt opt, final Handler handler, final Context c, final String openId, final String photo, final String name, final int nReqCode, final OnRunFinishListener listener) {
        if (opt != null) {
            opt.initLoadingDlg(c);
        }

        Thread thread = new Thread() {
            @Override
            public void run() {
                List<Pair<String, String>> paramList = new ArrayList<Pair<String, String>>();
                addAccessToken(paramList, c);
                paramList.add(new Pair<String, String>("openId", openId));
                paramList.add(new Pair<String, String>("photo", photo));
                paramList.add(new Pair<String, String>("name", name));
                String uri = "/updateWxInfo";
                String geturl = Common4Server.getUrl(uri);
                String strRet = NetHelper.httpStringPost(handler, c, geturl, paramList);

                listener.OnRunFinish(nReqCode, strRet);
            }
        };
        thread.start();
    }

    /**
     * Sends a single code value after the credentials to /saveAlipayInfo. How that code was
     * obtained is up to the caller.
     */
    public static void bindAliInfo(final CommonViewOpt opt, final Handler handler, final Context c, final String code, final int nReqCode, final OnRunFinishListener listener) {
        if (opt != null) {
            opt.initLoadingDlg(c);
        }

        Thread thread = new Thread() {
            @Override
            public void run() {
                List<Pair<String, String>> paramList = new ArrayList<Pair<String, String>>();
                addAccessToken(paramList, c);
                paramList.add(new Pair<String, String>("code", code));
                String uri = "/saveAlipayInfo";
                String geturl = Common4Server.getUrl(uri);
                String strRet = NetHelper.httpStringPost(handler, c, geturl, paramList);

                listener.OnRunFinish(nReqCode, strRet);
            }
        };
        thread.start();
    }

    /**
     * Removes the Alipay binding by sending only the credentials to /delAlipayInfo.
     */
    public static void unBindAliInfo(final CommonViewOpt opt, final Handler handler, final Context c, final int nReqCode, final OnRunFinishListener listener) {
        if (opt != null) {
            opt.initLoadingDlg(c);
        }

        Thread thread = new Thread() {
            @Override
            public void run() {
                List<Pair<String, String>> paramList = new ArrayList<Pair<String, String>>();
                addAccessToken(paramList, c);
                String uri = "/delAlipayInfo";
                String geturl = Common4Server.getUrl(uri);
                String strRet = NetHelper.httpStringPost(handler, c, geturl, paramList);

                listener.OnRunFinish(nReqCode, strRet);
            }
        };
        thread.start();
    }

    /**
     * Starts a recharge through the Wx channel by posting total_fee and ip to /createBuyOrderWx
     * using the AddHeader post.
     */
    public static void rechargeByWx(final CommonViewOpt opt, final Handler handler, final Context c, final String total_fee, final String ip, final int nReqCode, final OnRunFinishListener listener) {
        if (opt != null) {
            opt.initLoadingDlg(c);
        }

        Thread thread = new Thread() {
            @Override
            public void run() {
                List<Pair<String, String>> paramList = new ArrayList<Pair<String, String>>();
                addAccessToken(paramList, c);
                paramList.add(new Pair<String, String>("total_fee", total_fee));
                paramList.add(new Pair<String, String>("ip", ip));
                String uri = "/createBuyOrderWx";
                String geturl = Common4Server.getUrl(uri);
                String strRet = NetHelper.httpStringPostAddHeader(handler, c, geturl, paramList);

                listener.OnRunFinish(nReqCode, strRet);
            }
        };
        thread.start();

    }

    /**
     * Alipay recharge: only total_fee follows the credentials, with no ip field as in
     * rechargeByWx, posted to /createBuyOrderAli.
     */
    public static void rechargeByAli(final CommonViewOpt opt, final Handler handler, final Context c, final String total_fee, final int nReqCode, final OnRunFinishListener listener) {
        if (opt != null) {
            opt.initLoadingDlg(c);
        }

        Thread thread = new Thread() {
            @Override
            public void run() {
                List<Pair<String, String>> paramList = new ArrayList<Pair<String, String>>();
                addAccessToken(paramList, c);
                paramList.add(new Pair<String, String>("total_fee", total_fee));
                String uri = "/createBuyOrderAli";
                String geturl = Common4Server.getUrl(uri);
                String strRet = NetHelper.httpStringPostAddHeader(handler, c, geturl, paramList);

                listener.OnRunFinish(nReqCode, strRet);
            }
        };
        thread.start();
    }

    /**
     * Posts the credentials to /loginOut. They are read inside the worker thread, so if a caller
     * clears the stored token or login state right after calling logout, the cleared values may be
     * sent. Clearing them from the listener keeps the order right.
     */
    public static void logout(final CommonViewOpt opt, final Handler handler,
                              final Context c, final int nReqCode, final OnRunFinishListener listener) {
        if (opt != null) {
            opt.initLoadingDlg(c);
        }
        Thread thread = new Thread() {
            @Override
            public void run() {
                List<Pair<String, String>> paramList = new ArrayList<Pair<String, String>>();
                addAccessToken(paramList, c);
                String uri = "/loginOut";
                String geturl = Common4Server.getUrl(uri);
                String strRet = NetHelper.httpStringPost(handler, c, geturl,
                        paramList);
                listener.OnRunFinish(nReqCode, strRet);
            }
        };
        thread.start();

    }

    /**
     * Sends amount, unchanged and as a string, to /alipayCash using the AddHeader post.
     */
    public static void cash2Ali(final CommonViewOpt opt, final Handler handler,
                                final Context c, final String amount, final int nReqCode,
                                final OnRunFinishListener listener) {
        if (opt != null) {
            opt.initLoadingDlg(c);
        }
        Thread thread = new Thread() {
            @Override
            public void run() {
                List<Pair<String, String>> paramList = new ArrayList<Pair<String, String>>();
                addAccessToken(paramList, c);
                paramList.add(new Pair<String, String>("amount", amount));
                String uri = "/alipayCash";
                String geturl = Common4Server.getUrl(uri);
                String strRet = NetHelper.httpStringPostAddHeader(handler, c,
                        geturl, paramList);
                listener.OnRunFinish(nReqCode, strRet);
            }
        };
        thread.start();

    }

    /* 建议 */
    public static void feedBack(final CommonViewOpt opt, final Handler handler, final Context c, final String type, final String content, final OnRunFinishListener listener) {

        // Posts a feedback type and content to /suggestion, and reports nReqCodeDefault.
        if (opt != null) {
            opt.initLoadingDlg(c);
        }

        Thread thread = new Thread() {
            @Override
            public void run() {
                List<Pair<String, String>> paramList = new ArrayList<Pair<String, String>>();
                addAccessToken(paramList, c);
                paramList.add(new Pair<String, String>("type", type));
                paramList.add(new Pair<String, String>("content", content));
                String uri = "/suggestion";
                String geturl = Common4Server.getUrl(uri);
                String strRet = NetHelper.httpStringPost(handler, c, geturl,
                        paramList);
                listener.OnRunFinish(nReqCodeDefault, strRet);
            }
        };
        thread.start();

    }

    /* 上传图片 */
    public static void upLoadPic(final CommonViewOpt opt, final Handler handler, final Context c, final String strPathImage, final int nReqCode,final OnRunFinishListener listener) {

        // Uploads one image file. The path is wrapped in a File, put in a one-element list and
        // sent with the credentials through the httpStringPost overload that also takes a file
        // list.
        if (opt != null) {
            opt.initLoadingDlg(c);
        }

        Thread thread = new Thread() {

            @Override
            public void run() {
                List<Pair<String, String>> paramList = new ArrayList<Pair<String, String>>();
                addAccessToken(paramList, c);
                ArrayList<File> listFile = new ArrayList<File>();

                // No check for existence or readability is made here. A missing path still
                // produces a File object that goes on to NetHelper.
                File f = new File(strPathImage);
                listFile.add(f);
                // The upload goes to its own address, Common4Server.UPLOAD_URL, not getUrl.
                final String uri = Common4Server.UPLOAD_URL;

                // The address is used as it is, and the file list and the trailing true flag go to
                // NetHelper unchanged. The reply is delivered with the caller's nReqCode.
                String strRet = NetHelper.httpStringPost(handler, c, uri,
                        paramList, listFile, true);
                listener.OnRunFinish(nReqCode, strRet);
            }
        };
        thread.start();

    }

    /* 添加心愿 */
    public static void wantBuy(final CommonViewOpt opt, final Handler handler, final Context c, final String goodsimg, final String contents, final int nReqCode, final OnRunFinishListener listener){

        // Submits a wish by posting goodsimg and contents to /hopeBuy. goodsimg goes as a text
        // field, not a file; only upLoadPic sends file data.
        if (opt != null) {
            opt.initLoadingDlg(c);
        }

        Thread thread = new Thread() {
            @Override
            public void run() {
                List<Pair<String, String>> paramList = new ArrayList<Pair<String, String>>();
                addAccessToken(paramList, c);
                paramList.add(new Pair<String, String>("goodsimg", goodsimg));
                paramList.add(new Pair<String, String>("contents", contents));
                String uri = "/hopeBuy";
                String geturl = Common4Server.getUrl(uri);
                String strRet = NetHelper.httpStringPost(handler, c, geturl,
                        paramList);
                listener.OnRunFinish(nReqCode, strRet);
            }
        };
        thread.start();
    }
}
