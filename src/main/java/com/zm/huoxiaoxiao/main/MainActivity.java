/*
 * Hosts the four bottom tabs. It keeps one fragment per tab in arrFragment and switches between
 * them by hiding them all, then adding or showing the chosen one in layout_content. The first tab
 * comes from the "fragment_index" intent extra, and the cart and me tabs send a logged-out user to
 * LoginActivity instead. On creation it asks the server for a token when logged out, or for the
 * cart count when logged in. OnDataFromServerFinish forwards each reply as a handler message, and
 * dispatchHandler stores its content in preferences, where the cart badge reads it.
 */
package com.zm.huoxiaoxiao.main;

import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.zm.huoxiaoxiao.R;
import com.zm.huoxiaoxiao.actionbar.BaseNoTitleActionBar;
import com.zm.huoxiaoxiao.bean.AppUserInfo;
import com.zm.huoxiaoxiao.common.Common;
import com.zm.huoxiaoxiao.login.LoginActivity;
import com.zm.huoxiaoxiao.util.Common4Server;
import com.zm.huoxiaoxiao.util.DataConvert;
import com.zm.huoxiaoxiao.util.DataFromServer;
import com.zm.huoxiaoxiao.util.PreferenceHelper;
import com.zm.huoxiaoxiao.util.RetStatus;

public class MainActivity extends BaseNoTitleActionBar implements DataFromServer.OnDataFromServerFinishListener{

    /**
     * The order matches the arrFragment slots through getTabIndex. Each constant's name is also
     * used as the fragment's tag in the fragment manager.
     */
    public enum TAB_INDEX {
        HOME,
        CLASSIFY,
        SHOPCART,
        ME,
    }

    @BindView(R.id.layout_content)
    View layout_content;
    @BindView(R.id.layout_tabBar_classify)
    View layout_tab_classify;
    @BindView(R.id.layout_tabBar_home)
    View layout_tab_home;
    @BindView(R.id.layout_tabBar_me)
    View layout_tab_me;
    @BindView(R.id.layout_tabBar_shopcart)
    View layout_tab_shopcart;
    @BindView(R.id.tv_countShopCart)
    TextView tv_countShopCart;

    private FragmentManager fManager;
    /**
     * Slots are filled lazily by newFragment (or from the restored fragments) and reused after
     * that.
     */
    private Fragment[] arrFragment = new Fragment[4];
    /**
     * Tab bar item currently marked as selected by being disabled; it is null until the first tab
     * is chosen.
     */
    private View currentButton;
    /**
     * Slot of the last chosen tab, set in chooseContent.
     */
    private int nCurrentIndex = 0;
    /**
     * Tab asked for by the launching intent, 0 (home) when the extra is absent.
     */
    private int extra_index = 0;

    private int shopCartNum = 0;

    /**
     * Request codes for this activity's own calls; OnDataFromServerFinish matches on them to pick
     * the message.
     */
    private int nReqGetShopCartNum = 1;
    final int nReqAccessToken = 2;


    @Override
    public void OnDataFromServerFinish(int nReqCode, String strRet) {
        // A successful cart reply goes out as SUCC and a token reply as GET_ACCESS_TOKEN_SUCC. Any
        // failure goes out as ERROR.
        if(DataConvert.getSucessFlag(strRet)){
            if(nReqCode == nReqGetShopCartNum){
                Common.sendMessage(getHandler(), strRet, RetStatus.SUCC);
            }else if(nReqCode ==nReqAccessToken){
                Common.sendMessage(getHandler(), strRet, RetStatus.GET_ACCESS_TOKEN_SUCC);
            }
        }else{
            Common.sendMessage(getHandler(), strRet, RetStatus.ERROR);
        }
    }

    @Override
    public void dispatchHandler(Message msg) {
        switch (msg.what){
            case RetStatus.SUCC : {
                // The cart reply carries the count at con.num and may also carry con.cookie. The
                // cookie is stored as the session only when it is present and non-empty, so an
                // empty value never overwrites a stored session.
                String con = DataConvert.getJsonStr(msg.getData().getString("ret"), "con");
                String num = DataConvert.getJsonStr(con, "num");
                PreferenceHelper.setShopCartNum(Common.parseInt(num), this);

                String str_cookie = DataConvert.getJsonStr(con, "cookie");
                if (str_cookie != null && !str_cookie.isEmpty()) {
                    PreferenceHelper.setSession(str_cookie, this);
                }
                updateShopCartNum();
                break;
            }
            case RetStatus.GET_ACCESS_TOKEN_SUCC:{
                String con = DataConvert.getJsonStr(msg.getData().getString("ret"), "con");
                // Only stores the token; no further request follows from it here.
                PreferenceHelper.setAccessToken(con, this);
                break;
            }
            default:
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        ButterKnife.bind(this);
        initView();
        // Runs after initView, so the badge first shows the stored count and is updated once the
        // cart reply arrives.
        getDataFromServer();
    }

    private void getDataFromServer(){
        if(!AppUserInfo.getInstance().getLogin()){
            DataFromServer.getAuth(getHandler(), this, Common4Server.appkey, Common4Server.appsecret, nReqAccessToken, MainActivity.this);
        }else{
            DataFromServer.getShopCartNum(getHandler(), MainActivity.this, nReqGetShopCartNum, this);
        }
    }

    private void updateShopCartNum(){
        if (!AppUserInfo.getInstance().getLogin()) {
            tv_countShopCart.setVisibility(View.GONE);
        }else{
            tv_countShopCart.setVisibility(View.VISIBLE);
            shopCartNum = PreferenceHelper.getShopCartNum(this, 0);
            if (shopCartNum > 99) {
                tv_countShopCart.setText("99+");
            }else{
                tv_countShopCart.setText(String.valueOf(shopCartNum));
            }
        }
    }

    private void initView(){
        fManager = getSupportFragmentManager();
        // After a recreation the manager has restored the tabs' fragments; they fill their slots
        // so that they are reused and hidden, not joined by new ones.
        for (TAB_INDEX t : TAB_INDEX.values()) {
            arrFragment[getTabIndex(t)] = fManager.findFragmentByTag(String.valueOf(t));
        }
        extra_index = getIntent().getIntExtra("fragment_index", 0);
        // Example: fragment_index 2 for a logged-out user opens LoginActivity and selects no tab.
        // A value outside 0 to 3 selects no tab either.
        if (extra_index == 0) {
            updateShopCartNum();
            // performClick goes through onViewClicked, so the opening tab takes the same path as a
            // user's tap.
            layout_tab_home.performClick();
        } else if (extra_index == 1) {
            updateShopCartNum();
            layout_tab_classify.performClick();
        } else if (extra_index == 2) {
            if (!AppUserInfo.getInstance().getLogin()) {
                Intent intent = new Intent(this, LoginActivity.class);
                startActivity(intent);
            } else {
                updateShopCartNum();
                layout_tab_shopcart.performClick();
            }
        } else if (extra_index == 3) {
            if (!AppUserInfo.getInstance().getLogin()) {
                Intent intent = new Intent(this, LoginActivity.class);
                startActivity(intent);
            } else {
                updateShopCartNum();
                layout_tab_me.performClick();
            }
        }
    }

    @OnClick({R.id.layout_tabBar_shopcart, R.id.layout_tabBar_me, R.id.layout_tabBar_home, R.id.layout_tabBar_classify})
    public void onViewClicked(View v) {
        switch (v.getId()) {
            case R.id.layout_tabBar_shopcart:
                updateShopCartNum();
                // The badge is refreshed before the login check, so it is hidden at once for a
                // logged-out user.
                if (!AppUserInfo.getInstance().getLogin()) {
                    Intent intent = new Intent(MainActivity.this, LoginActivity.class);
                    startActivity(intent);
                } else {
                    chooseContent(arrFragment[2], v, TAB_INDEX.SHOPCART);
                }
                break;
            case R.id.layout_tabBar_me:
                updateShopCartNum();
                if (!AppUserInfo.getInstance().getLogin()) {
                    Intent intent = new Intent(MainActivity.this, LoginActivity.class);
                    startActivity(intent);
                } else {
                    chooseContent(arrFragment[3], v, TAB_INDEX.ME);
                }
                break;
            case R.id.layout_tabBar_home:
                updateShopCartNum();
                chooseContent(arrFragment[0], v, TAB_INDEX.HOME);
                break;
            case R.id.layout_tabBar_classify:
                updateShopCartNum();
                chooseContent(arrFragment[1], v, TAB_INDEX.CLASSIFY);
                break;
            default:
                break;
        }

    }

    /**
     * Only filled slots are hidden; a tab whose fragment was never created still has null in its
     * slot.
     */
    private void hideAllFragment(FragmentTransaction ft){
        for (int i = 0;i < arrFragment.length;i++) {
            if(arrFragment[i] != null){
                ft.hide(arrFragment[i]);
            }
        }
    }
    /**
     * Hides every known fragment and then adds or shows the chosen one, all in a single
     * transaction. The fragment is taken again from arrFragment by tab index and created through
     * newFragment if the slot is empty.
     */
    private void chooseContent(Fragment to, View v, TAB_INDEX nTabIndex){
        nCurrentIndex = getTabIndex(nTabIndex);
        Fragment fragment = arrFragment[nCurrentIndex];
        FragmentTransaction transaction = fManager.beginTransaction();
        hideAllFragment(transaction);
        if(fragment == null){
            fragment = newFragment(nTabIndex);
        }
        // The tag is the enum constant's name, which initView uses to find this fragment again
        // after a recreation.
        if(!fragment.isAdded()){
            transaction.add(R.id.layout_content, fragment, String.valueOf(nTabIndex));
        } else {
            transaction.show(fragment);
        }
        transaction.commit();
        setButton(v);
    }

    /**
     * Marks the chosen tab by disabling it and its children tagged "img" and "txt". The previous
     * item is re-enabled only when it is a different view; for example, tapping home twice leaves
     * home disabled.
     */
    private void setButton(View v){
        if(currentButton != null && currentButton.getId() != v.getId()){
            currentButton.setEnabled(true);
            currentButton.findViewWithTag("img").setEnabled(true);
            currentButton.findViewWithTag("txt").setEnabled(true);
        }

        v.setEnabled(false);
        v.findViewWithTag("img").setEnabled(false);
        v.findViewWithTag("txt").setEnabled(false);
        currentButton = v;

    }

    /**
     * Maps each tab to its slot: HOME 0, CLASSIFY 1, SHOPCART 2, ME 3.
     */
    private int getTabIndex(TAB_INDEX nTabIndex){
        int nIndex = 0;
        switch (nTabIndex){
            case HOME:
                nIndex = 0;
                break;
            case CLASSIFY:
                nIndex = 1;
                break;
            case SHOPCART:
                nIndex = 2;
                break;
            case ME:
                nIndex = 3;
                break;
            default:
                break;
        }
        return nIndex;
    }

    /**
     * Creates the tab's fragment and stores it in its slot, so later calls to chooseContent reuse
     * it.
     */
    private Fragment newFragment(TAB_INDEX nTabIndex){
        Fragment fragment = null;
        switch (nTabIndex){
            case HOME:
                fragment = new HomeFragment();
                break;
            case CLASSIFY:
                fragment = new ClassifyFragment();
                break;
            case SHOPCART:
                fragment = new ShopCartFragment();
                break;
            case ME:
                fragment = new MeFragment();
                break;
            default:
                break;
        }
        arrFragment[getTabIndex(nTabIndex)] = fragment;
        return fragment;
    }
}
