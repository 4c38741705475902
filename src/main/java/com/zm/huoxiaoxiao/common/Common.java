/*
 * Static helpers shared across screens: packing a reply string into a Handler message, window and
 * WebView tweaks, opening screens, reading shared goods links off the clipboard, saving pictures,
 * money arithmetic in BigDecimal, time text, the device's IPv4 address and checks for installed
 * payment apps. Money travels as text, so the parse and format helpers return 0 or "0.00" on bad
 * input, while the total calculators do not catch. Apart from two public static ints, the class
 * keeps no state.
 */
package com.zm.huoxiaoxiao.common;

import android.app.Activity;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.util.DisplayMetrics;
import android.view.WindowManager;
import android.webkit.WebView;

import com.zm.huoxiaoxiao.activity.ImagePagerActivity;
import com.zm.huoxiaoxiao.bean.ProfitInfo;
import com.zm.huoxiaoxiao.bean.ShopCartProductInfo;
import com.zm.huoxiaoxiao.login.LoginActivity;
import com.zm.huoxiaoxiao.util.FileUtil;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.math.BigDecimal;
import java.math.RoundingMode;
import java.net.Inet4Address;
import java.net.InetAddress;
import java.net.NetworkInterface;
import java.net.SocketException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * 公共方法
 */
public final class Common {

    /**
     * Process-wide mutable ints starting at 0; any class may read or overwrite them, and nothing
     * here sets them.
     */
    public static int nDisplayW = 0;
    public static int num_shopCart = 0;

    private Common() {
    }

    // ================== 消息 ==================

    /**
     * Posts ret to the handler under the key "ret", which every dispatchHandler reads.
     */
    public static void sendMessage(Handler handler, String ret, int what) {
        handler.sendMessage(obtainMessage(handler, ret, what));
    }

    /**
     * Same message as sendMessage, delivered after a fixed 1000 ms delay.
     */
    public static void sendMessageDelay(Handler handler, String ret, int what) {
        handler.sendMessageDelayed(obtainMessage(handler, ret, what), 1000);
    }

    /**
     * Taken from the handler's pool, so it already targets that handler and carries what; the
     * reply text rides in the Bundle, not in obj.
     */
    private static Message obtainMessage(Handler handler, String ret, int what) {
        Message msg = handler.obtainMessage(what);
        Bundle b = new Bundle();
        b.putString("ret", ret);
        msg.setData(b);
        return msg;
    }

    // ================== 界面 ==================

    /**
     * 设置窗口背景透明度; a popup opened without a host activity dims nothing.
     */
    public static void backgroundAlpha(Activity activity, float alpha) {
        if (activity == null) {
            return;
        }
        // Alpha 1.0 is opaque and a lower value such as 0.5 fades the whole window.
        WindowManager.LayoutParams lp = activity.getWindow().getAttributes();
        lp.alpha = alpha;
        activity.getWindow().setAttributes(lp);
    }

    public static DisplayMetrics getDisplayMetrics(Context c) {
        return c.getResources().getDisplayMetrics();
    }

    public static void startActivity(Context c, Class<?> cls) {
        c.startActivity(new Intent(c, cls));
    }

    public static void startLoginActivity(Context c) {
        startActivity(c, LoginActivity.class);
    }

    /**
     * 全屏查看图片, paged, starting at index.
     */
    public static void imageBrower(Context c, int index, ArrayList<String> urls) {
        Intent intent = new Intent(c, ImagePagerActivity.class);
        intent.putStringArrayListExtra(ImagePagerActivity.EXTRA_IMAGE_URLS, urls);
        intent.putExtra(ImagePagerActivity.EXTRA_IMAGE_INDEX, index);
        c.startActivity(intent);
    }

    public static int getBankCardbg(String bankName) {
        // Checks run in this order and the first bank word found wins; any other name, empty
        // included, gets dark red.
        if (bankName.contains("建设")) {
            return android.R.color.holo_blue_dark;
        } else if (bankName.contains("农业")) {
            return android.R.color.holo_green_dark;
        } else if (bankName.contains("平安")) {
            return android.R.color.holo_orange_dark;
        }
        return android.R.color.holo_red_dark;
    }

    public static void loadImgUrl(WebView wv, String url) {
        // The url goes into an img tag as is, and width 100% scales the picture to the WebView's
        // width.
        String html = "<html><body style=\"margin:0\"><img src=\"" + url + "\" width=\"100%\"/></body></html>";
        wv.loadDataWithBaseURL(null, html, "text/html", "utf-8", null);
    }

    public static void setWebViewUA(WebView wv) {
        // Appends to the current agent string, so each further call adds another " huoxiaoxiao".
        wv.getSettings().setUserAgentString(wv.getSettings().getUserAgentString() + " huoxiaoxiao");
    }

    // ================== 剪贴板 / 分享 ==================

    public static String getClipboardContent(Context c) {
        ClipboardManager cm = (ClipboardManager) c.getSystemService(Context.CLIPBOARD_SERVICE);
        ClipData clip = cm.getPrimaryClip();
        // Gives "" with no clip, an empty clip, or a first item without text such as a URI.
        if (clip == null || clip.getItemCount() == 0 || clip.getItemAt(0).getText() == null) {
            return "";
        }
        return clip.getItemAt(0).getText().toString();
    }

    /**
     * The id after "goodsId=" in the share link of the text "【name】link点击链接...".
     */
    public static String getCopyGoodId(String text) {
        // Takes the first goodsId= followed by letters, digits, underscore or hyphen:
        // "...?goodsId=a12_b&x=1" gives "a12_b"; no match gives "".
        Matcher m = Pattern.compile("goodsId=([0-9A-Za-z_-]+)").matcher(text);
        return m.find() ? m.group(1) : "";
    }

    public static String getCopyGoodName(String text) {
        // The closing bracket is searched only after the opening one, so "【Tea】link" gives "Tea";
        // if either bracket is missing the result is "".
        int start = text.indexOf("【");
        int end = text.indexOf("】", start + 1);
        if (start < 0 || end < 0) {
            return "";
        }
        return text.substring(start + 1, end);
    }

    // ================== 图片 ==================

    public static void selectPicFromLocal(Activity activity, int requestCode) {
        // The chosen picture comes back to the activity's onActivityResult under requestCode.
        Intent intent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
        intent.setType("image/*");
        activity.startActivityForResult(intent, requestCode);
    }

    /**
     * Saves a JPEG copy of the picked picture in the app's picture folder and returns its path.
     */
    public static String savePic(Context c, String path) {
        // Writes to the file FileUtil.getImageFile returns at JPEG quality 90; if writing throws
        // IOException, the original path is returned instead.
        File file = FileUtil.getImageFile();
        try {
            FileOutputStream os = new FileOutputStream(file);
            BitmapFactory.decodeFile(path).compress(Bitmap.CompressFormat.JPEG, 90, os);
            os.close();
        } catch (IOException e) {
            return path;
        }
        return file.getAbsolutePath();
    }

    // ================== 数字 / 金额 ==================

    public static int parseInt(String s) {
        try {
            // Trims first; null, empty or decimal text such as "12.5" ends in the catch and gives
            // 0.
            return Integer.parseInt(s.trim());
        } catch (Exception e) {
            return 0;
        }
    }

    public static double parseDouble(String s) {
        try {
            return Double.parseDouble(s.trim());
        } catch (Exception e) {
            return 0;
        }
    }

    /**
     * 保留两位小数, as plain digits ("12.50") that BigDecimal reads back.
     */
    public static String formatMoney(String s) {
        try {
            // HALF_UP at two places: "2.345" becomes "2.35" and "12.5" becomes "12.50"; null or
            // non-numeric text gives "0.00".
            return new BigDecimal(s.trim()).setScale(2, RoundingMode.HALF_UP).toPlainString();
        } catch (Exception e) {
            return "0.00";
        }
    }

    public static String transToMoney(String s) {
        return formatMoney(s);
    }

    public static String calculateTotalPrice(List<ShopCartProductInfo> list) {
        // Sums price × num over every line, ticked or not, and rounds once at the end: 12.50×2
        // plus 3.333×3 is 25.00 + 9.999 = 34.999, returned as "35.00".
        BigDecimal total = BigDecimal.ZERO;
        for (ShopCartProductInfo info : list) {
            total = total.add(new BigDecimal(info.getPrice()).multiply(new BigDecimal(info.getNum())));
        }
        return total.setScale(2, RoundingMode.HALF_UP).toPlainString();
    }

    public static String calculateTotalPrice(String price, String num) {
        // One line's price × num rounded HALF_UP, e.g. "19.9" and "3" give "59.70"; non-numeric
        // text throws NumberFormatException.
        return new BigDecimal(price).multiply(new BigDecimal(num))
                .setScale(2, RoundingMode.HALF_UP).toPlainString();
    }

    /**
     * 金额格式: digits with at most two decimals.
     */
    public static boolean checkMoney(String money) {
        // Accepts "12", "12.5" and "12.50"; rejects "12.", ".5", "12.345", a sign or spaces.
        return money.matches("\\d+(\\.\\d{1,2})?");
    }

    public static List<ProfitInfo> getTop3(List<ProfitInfo> list) {
        List<ProfitInfo> sorted = new ArrayList<>(list);
        Collections.sort(sorted, new Comparator<ProfitInfo>() {
            @Override
            public int compare(ProfitInfo a, ProfitInfo b) {
                // Compares b to a so larger amounts come first; BigDecimal puts "100" above "99",
                // which text order would not.
                return new BigDecimal(b.getMoney()).compareTo(new BigDecimal(a.getMoney()));
            }
        });
        // Sorts a copy, so the input keeps its order; the result is a view of that copy with up to
        // three entries, fewer when the list is shorter.
        return sorted.subList(0, Math.min(3, sorted.size()));
    }

    public static String getEmptyString(String s) {
        return s == null ? "" : s;
    }

    // ================== 时间 ==================

    /**
     * The day part "yyyy-MM-dd" of a server time "yyyy-MM-dd HH:mm:ss" (a day stays as it is).
     */
    public static String getTimeYmd(String time) {
        // Keeps the first ten characters, which is the day only when the text starts with a full
        // yyyy-MM-dd.
        return time.length() > 10 ? time.substring(0, 10) : time;
    }

    /** 秒级时间戳 */
    public static String getTimeStamp() {
        // Whole seconds since the epoch, truncated, as decimal text.
        return String.valueOf(System.currentTimeMillis() / 1000);
    }

    /** 当前时间到毫秒, for file names */
    public static String getTimeNowMm() {
        // Seventeen digits from year to millisecond; two calls in the same millisecond give the
        // same text.
        return new SimpleDateFormat("yyyyMMddHHmmssSSS", Locale.CHINA).format(new Date());
    }

    /** 剩余时间 "mm:ss" */
    public static String formatOrderSurplusTime(long ms) {
        // Sub-second remainders are dropped and minutes are not capped at 59: 125,000 ms gives
        // "02:05" and 3,700,000 ms gives "61:40".
        long second = ms / 1000;
        return String.format(Locale.CHINA, "%02d:%02d", second / 60, second % 60);
    }

    // ================== 网络 / 第三方应用 ==================

    /**
     * 本机IPv4地址 (the address WeChat pay orders name as the client's).
     */
    public static String getHostIP() {
        try {
            // The first non-loopback IPv4 address in interface order is returned; with none, or if
            // listing throws SocketException, the result is 127.0.0.1.
            for (NetworkInterface ni : Collections.list(NetworkInterface.getNetworkInterfaces())) {
                for (InetAddress addr : Collections.list(ni.getInetAddresses())) {
                    if (addr instanceof Inet4Address && !addr.isLoopbackAddress()) {
                        return addr.getHostAddress();
                    }
                }
            }
        } catch (SocketException e) {
        }
        return "127.0.0.1";
    }

    /**
     * 微信是否已安装
     */
    public static boolean isWechatAvaliable(Context c) {
        // Looks for WeChat's Android package name.
        return isInstalled(c, "com.tencent.mm");
    }

    /**
     * 支付宝是否已安装
     */
    public static boolean isAliPayAvaliable(Context c) {
        // Looks for Alipay's Android package name.
        return isInstalled(c, "com.eg.android.AlipayGphone");
    }

    private static boolean isInstalled(Context c, String packageName) {
        try {
            // getPackageInfo throws NameNotFoundException for a package that is not installed,
            // which turns into false.
            c.getPackageManager().getPackageInfo(packageName, 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }
}
