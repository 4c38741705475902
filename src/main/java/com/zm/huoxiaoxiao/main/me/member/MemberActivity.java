/*
 * Loads the member list from the server and shows it with a count, a keyword search and three
 * local sorts (order count, consumption, remaining points). init binds the views and listeners and
 * then requests the full list. Each reply reaches OnDataFromServerFinish, which posts a message to
 * the handler, and dispatchHandler renders it on the UI thread. mList is the one list shared by
 * the adapter, the sorts and the item click, so every step changes it in place and then calls
 * notifyDataSetChanged.
 */
package com.zm.huoxiaoxiao.main.me.member;

import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.zm.huoxiaoxiao.R;
import com.zm.huoxiaoxiao.actionbar.BaseNormalActionBarActivity;
import com.zm.huoxiaoxiao.bean.MemberInfo;
import com.zm.huoxiaoxiao.bean.MemberListInfo;
import com.zm.huoxiaoxiao.bean.UserBaseInfo;
import com.zm.huoxiaoxiao.common.Common;
import com.zm.huoxiaoxiao.main.home.MyScrollView;
import com.zm.huoxiaoxiao.util.DataConvert;
import com.zm.huoxiaoxiao.util.DataFromServer;
import com.zm.huoxiaoxiao.util.RetStatus;
import com.zm.huoxiaoxiao.widget.NoScrollListView;

import java.util.ArrayList;
import java.util.List;

/**
 * @Description 会员界面
 */
public class MemberActivity extends BaseNormalActionBarActivity implements
        DataFromServer.OnDataFromServerFinishListener {
    /**
     * The list and the scroll view are hidden when the member list comes back empty, and shown
     * again by the next reply with members. The search bar is hidden only when an empty list
     * comes without a search text.
     */
    private View layout_search, layout_filterOrderNum,
            layout_filterConsumeMoney, layout_filterRemainMoney,
            layout_noResult;
    private ImageView img_filterOrder, img_filterConsumeMoney,
            img_filterRemainMoney, img_noData;
    private TextView tv_memberCount, tv_noResult;
    private MyScrollView sc;
    private NoScrollListView lv;
    private EditText et_search;

    private UserBaseInfo info;
    private MemberAdapter adapter;
    /**
     * The adapter is built on this same instance, so it must be cleared and refilled, never
     * reassigned, or the list view would keep showing the old object.
     */
    private List<MemberInfo> mList = new ArrayList<MemberInfo>();
    /**
     * Raw membersNum string from the last reply. It is compared with "0" as text, so a count sent
     * as "00" or with spaces would not count as empty.
     */
    private String num_member = "";
    /**
     * Each flag is the direction passed to the next sort on its column, starting false. The other
     * columns' flags are not reset, so coming back to a column continues its own alternation.
     */
    private boolean bFilterOder = false, bFilterConsumeMoney = false, bFilterRemainMoney = false;

    /**
     * The first load and every search both arrive here as SUCC. Failed replies are sent as
     * ERROR, which has no case and is ignored.
     */
    @Override
    public void dispatchHandler(Message msg) {
        switch (msg.what) {
            case RetStatus.SUCC:
                // The reply JSON is read from the message bundle under "ret", and its "con" object
                // holds both the count and the member array.
                String ret = msg.getData().getString("ret");
                String con = DataConvert.getJsonStr(ret, "con");
                num_member = DataConvert.getJsonStr(con, "membersNum");
                // The count is shown before the empty check, so it updates on empty replies too.
                tv_memberCount.setText(num_member);

                MemberListInfo listInfo = DataConvert.handlerJson(con,
                        MemberListInfo.class);
                // Either signal gives the empty state, e.g. membersNum "5" with an empty array
                // still shows "no members". mList is left as it was, but the list is hidden.
                if (num_member.equals("0") || listInfo.getListInfo().size() == 0) {
                    layout_noResult.setVisibility(View.VISIBLE);
                    img_noData.setVisibility(View.VISIBLE);
                    img_noData.setImageResource(R.mipmap.no_member);
                    tv_noResult.setText("还没有会员哦！");
                    if (et_search.getText().toString().isEmpty()) {
                        layout_search.setVisibility(View.GONE);
                    }
                    sc.setVisibility(View.GONE);
                    lv.setVisibility(View.GONE);
                } else {
                    layout_noResult.setVisibility(View.GONE);
                    sc.setVisibility(View.VISIBLE);
                    lv.setVisibility(View.VISIBLE);
                    // Clearing first makes a search reply replace the shown members instead of
                    // appending to them.
                    if (mList.size() > 0) {
                        mList.clear();
                    }
                    mList.addAll(listInfo.getListInfo());
                    adapter.notifyDataSetChanged();
                }
                break;

        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_member);
        setTitle(R.string.title_activity_member);

        init();
    }

    private void init() {

        layout_filterOrderNum = findViewById(R.id.layout_filterOderNum);
        layout_filterConsumeMoney = findViewById(R.id.layout_filterConsumeMoney);
        layout_filterRemainMoney = findViewById(R.id.layout_filterRemainMoney);

        img_filterOrder = findViewById(R.id.img_filterOrderNum);
        img_filterConsumeMoney = findViewById(R.id.img_filterConsumeMoney);
        img_filterRemainMoney = findViewById(R.id.img_filterRemainMoney);

        img_noData = findViewById(R.id.img_nodata);
        layout_noResult = findViewById(R.id.layout_noResult);
        tv_noResult = findViewById(R.id.tv_noResult);
        lv = findViewById(R.id.lv);

        sc = findViewById(R.id.sc);
        // Starts the scroll view at the top so the header and filters are visible first.
        sc.smoothScrollTo(0, 0);

        tv_memberCount = findViewById(R.id.tv_memberCount);
        et_search = findViewById(R.id.et_search);

        et_search
                .setOnEditorActionListener(new TextView.OnEditorActionListener() {

                    @Override
                    public boolean onEditorAction(TextView v, int actionId,
                                                  KeyEvent event) {
                        // IME_NULL covers the Enter key and IME_ACTION_SEARCH the keyboard's
                        // search button. Returning true consumes the action; other actions fall
                        // through to the default handling.
                        if (actionId == EditorInfo.IME_NULL
                                || actionId == EditorInfo.IME_ACTION_SEARCH) {
                            doSearch();
                            return true;
                        }
                        return false;
                    }
                });
        et_search.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence s, int start, int before,
                                      int count) {
                // Any edit empties the shown list at once. It stays empty until the next search
                // reply, since typing alone sends no request.
                mList.clear();
                adapter.notifyDataSetChanged();
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count,
                                          int after) {
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });

        layout_search = findViewById(R.id.layout_search);
        // The listener does nothing but makes the search bar consume taps, so they do not fall
        // through to the views beneath it.
        layout_search.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
            }
        });

        adapter = new MemberAdapter(this, mList);
        lv.setAdapter(adapter);
        lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view,
                                    int position, long id) {
                Intent intent = new Intent(view.getContext(),
                        MemberDetailActivity.class);
                // The detail screen reads this extra back with getParcelableExtra under the same
                // key, so the key strings must match.
                intent.putExtra("member_info", mList.get(position));
                startActivity(intent);

            }
        });
        layout_filterOrderNum.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // The sort uses the flag before it is flipped, and the icon is set from that same
                // flag. Each tap therefore reverses the direction of the next one.
                sortByOrderNum(bFilterOder);
                bFilterOder = !bFilterOder;
                // Example: on the first tap the sort runs with false, the flag becomes true, and
                // setFilterState gets false, which shows filter2. The second tap sorts with true
                // and shows filter1.
                setFilterState(img_filterOrder, !bFilterOder);

                // Only the tapped column keeps a direction icon; the other two go back to filter0.
                img_filterConsumeMoney.setImageResource(R.mipmap.filter0);
                img_filterRemainMoney.setImageResource(R.mipmap.filter0);

            }
        });
        layout_filterConsumeMoney
                .setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        sortByConsumeMoney(bFilterConsumeMoney);
                        bFilterConsumeMoney = !bFilterConsumeMoney;
                        setFilterState(img_filterConsumeMoney, !bFilterConsumeMoney);

                        img_filterOrder.setImageResource(R.mipmap.filter0);
                        img_filterRemainMoney.setImageResource(R.mipmap.filter0);
                    }
                });
        layout_filterRemainMoney
                .setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        sortByRemainMoney(bFilterRemainMoney);
                        bFilterRemainMoney = !bFilterRemainMoney;
                        setFilterState(img_filterRemainMoney, !bFilterRemainMoney);

                        img_filterOrder.setImageResource(R.mipmap.filter0);
                        img_filterConsumeMoney.setImageResource(R.mipmap.filter0);
                    }
                });
        // The first load sends no keyword, and its reply takes the same SUCC path as a search.
        DataFromServer.getMemberList(getCommonViewOpt(), getHandler(), this, this);
    }

    /**
     * 设置筛选标志的状态
     *
     * @param img
     * @param isAsc true:升序, false:降序
     */
    private void setFilterState(ImageView img, boolean isAsc) {
        // filter1 marks ascending and filter2 descending, as the @param says.
        if (isAsc)
            img.setImageResource(R.mipmap.filter1);
        else
            img.setImageResource(R.mipmap.filter2);
    }

    private void doSearch() {
        // The text is sent as typed, so an empty box searches with an empty key.
        String key = et_search.getText().toString();
        DataFromServer.searchMemberList(getCommonViewOpt(), getHandler(), this, key, this);
    }

    @Override
    public void OnDataFromServerFinish(int nReqCode, String strRet) {
        // getSucessFlag reads the success flag from the reply string and picks SUCC or ERROR; the
        // raw reply goes with the message either way.
        if (DataConvert.getSucessFlag(strRet)) {
            Common.sendMessage(getHandler(), strRet, RetStatus.SUCC);
        } else {
            Common.sendMessage(getHandler(), strRet, RetStatus.ERROR);
        }
    }

    /**
     * 筛选函数
     */
    private void sortByOrderNum(final boolean isAsc) { //按消费次数
        // ListUtils.sort gets mList itself and the field name "num". The refresh afterwards shows
        // whatever order it leaves.
        ListUtils.sort(mList, isAsc, "num");
        adapter.notifyDataSetChanged();
    }

    private void sortByConsumeMoney(final boolean isAsc) { //按消费金额
        // Sorts on the "integration" field, the same value the adapter shows as the consumption
        // column.
        ListUtils.sort(mList, isAsc, "integration");
        adapter.notifyDataSetChanged();
    }

    private void sortByRemainMoney(final boolean isAsc) { //按剩余积分
        // Sorts on "integrationAbled", the value the adapter shows in the remaining-points column.
        ListUtils.sort(mList, isAsc, "integrationAbled");
        adapter.notifyDataSetChanged();
    }
}
