/*
 * Runs the image carousel over a list of SwoingInfo. The parent asks for URLs at init time, and
 * this class answers with each entry's image path in list order. A page click opens
 * SwoingDetailActivity with that entry's getImgFontPath value as the url extra.
 */
package com.zm.huoxiaoxiao.widget;

import android.content.Context;
import android.content.Intent;
import android.util.AttributeSet;

import com.zm.huoxiaoxiao.bean.SwoingInfo;
import com.zm.huoxiaoxiao.main.home.SwoingDetailActivity;
import com.zm.huoxiaoxiao.util.ExtraUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * 首页广告轮播：轮播各条SwoingInfo的图片，点一张打开它的广告详情（SwoingDetailActivity）。
 */
public class SlideShowView extends SlideShowView_normal {

    private List<SwoingInfo> infoList = new ArrayList<SwoingInfo>();

    public SlideShowView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setUrlLoading(new UrlLoading() {
            @Override
            public String[] loading() {
                String[] urls = new String[infoList.size()];
                for (int i = 0; i < urls.length; i++) {
                    urls[i] = infoList.get(i).getImgPath();
                }
                return urls;
            }
        });
    }

    public void setADInfoList(List<SwoingInfo> list) {
        // The list is copied, and the new entries are not shown until startPlay rebuilds the pages
        // from it.
        infoList = new ArrayList<SwoingInfo>(list);
    }

    public void startPlay() {
        init();
    }

    public void stopPlay() {
        // Cancels only the pending page turn; the pages stay as they are.
        removeCallbacks(next);
    }

    @Override
    protected void onPageClick(int position) {
        Intent intent = new Intent(getContext(), SwoingDetailActivity.class);
        intent.putExtra(ExtraUtil.EXTRA_url, infoList.get(position).getImgFontPath());
        getContext().startActivity(intent);
    }
}
