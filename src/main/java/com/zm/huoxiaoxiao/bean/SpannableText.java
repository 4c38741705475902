/*
 * Records a resource id together with start and end positions within text. All three are set in
 * the constructor, and the class offers only getters for them.
 */
package com.zm.huoxiaoxiao.bean;

public class SpannableText {
    int nStartPos = 0;
    int nEndPos = 0;
    int resId = 0;
    public SpannableText(int resId,int nStartPos,int nEndPos){
        this.resId = resId;
        this.nStartPos = nStartPos;
        this.nEndPos = nEndPos;
    }

    public int getnEndPos() {
        return nEndPos;
    }

    public int getnStartPos() {
        return nStartPos;
    }

    public int getResId() {
        return resId;
    }
}
