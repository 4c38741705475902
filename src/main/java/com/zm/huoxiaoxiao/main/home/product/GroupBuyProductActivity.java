/*
 * Shows a list of group-buy products. onCreate sets the layout and title, then init fills mList
 * with six hard-coded entries and binds them to the list view through GroupBuyProductAdapter.
 */
package com.zm.huoxiaoxiao.main.home.product;

import android.os.Bundle;
import android.os.Message;

import com.zm.huoxiaoxiao.R;
import com.zm.huoxiaoxiao.actionbar.BaseNormalActionBarActivity;
import com.zm.huoxiaoxiao.bean.ProductInfo;
import com.zm.huoxiaoxiao.widget.pullableview.PullableListView;

import java.util.ArrayList;
import java.util.List;

public class GroupBuyProductActivity extends BaseNormalActionBarActivity {

    private List<ProductInfo> mList = new ArrayList<ProductInfo>();
    private PullableListView lv;
    private GroupBuyProductAdapter adapter;

    /**
     * No messages are handled; nothing here posts to the handler.
     */
    @Override
    public void dispatchHandler(Message msg) {

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_group_buy_product);
        setTitle(R.string.title_activity_groupbuy_product);
        // init runs after setContentView because it looks up the list view in that layout.
        init();

    }

    private void init() {
        // Each entry repeats the same name, prices, colour and image and differs only in its id,
        // "1" to "6".
        mList.add(new ProductInfo("1", "商品名称商品名称商品名称商品名称商品名称商品名称", "50.00", "100.00", "黑色", R.mipmap.cai));
        mList.add(new ProductInfo("2", "商品名称商品名称商品名称商品名称商品名称商品名称", "50.00", "100.00", "黑色", R.mipmap.cai));
        mList.add(new ProductInfo("3", "商品名称商品名称商品名称商品名称商品名称商品名称", "50.00", "100.00", "黑色", R.mipmap.cai));
        mList.add(new ProductInfo("4", "商品名称商品名称商品名称商品名称商品名称商品名称", "50.00", "100.00", "黑色", R.mipmap.cai));
        mList.add(new ProductInfo("5", "商品名称商品名称商品名称商品名称商品名称商品名称", "50.00", "100.00", "黑色", R.mipmap.cai));
        mList.add(new ProductInfo("6", "商品名称商品名称商品名称商品名称商品名称商品名称", "50.00", "100.00", "黑色", R.mipmap.cai));
        lv = findViewById(R.id.lv);
        // The adapter receives this activity and the filled list.
        adapter = new GroupBuyProductAdapter(GroupBuyProductActivity.this, mList);
        lv.setAdapter(adapter);
    }
}
