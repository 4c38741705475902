/*
 * Carries what a share action needs: title, content, image url, link, type and id, all starting as
 * empty strings. An instance is built from the six values, left empty by the no-argument
 * constructor, or filled from another `ShareInfo` through `setData`.
 */
package com.zm.huoxiaoxiao.bean;

public class ShareInfo {

    private String shareTitle = "";
    private String shareContent = "";
    private String shareImgUrl = "";
    private String shareUrl = "";
    private String shareType = "";
    private String shareId = "";


    public ShareInfo(){
    }

    /**
     *
     * @param title 标题
     * @param content 内容
     * @param imgUrl 图片地址
     * @param url 链接
     * @param type 类型
     * @param shareId 编号
     */
    public ShareInfo(String title,String content,String imgUrl,String url,String type,String shareId){
        this.shareTitle = title;
        this.shareContent = content;
        this.shareImgUrl = imgUrl;
        this.shareUrl = url;
        this.shareType = type;
        this.shareId = shareId;
    }


    public void setShareId(String shareId) {
        this.shareId = shareId;
    }

    /**
     * Copies each field through the source's getters, so any null values set there are carried
     * over; a null source leaves this object unchanged.
     */
    public void setData(ShareInfo shareInfo) {
        if (shareInfo != null){
            this.shareTitle = shareInfo.getTitle();
            this.shareContent = shareInfo.getContent();
            this.shareImgUrl = shareInfo.getImgUrl();
            this.shareUrl = shareInfo.getUrl();
            this.shareType = shareInfo.getShareType();
            this.shareId = shareInfo.getShareId();

        }
    }

    public String getShareId() {
        return shareId;
    }

    public void setShareType(String type) {
        this.shareType = type;
    }
    public String getShareType() {
        return shareType;
    }

    public String getTitle(){
        return this.shareTitle;
    }
    public String getContent(){
        return this.shareContent;
    }
    public String getImgUrl(){
        return this.shareImgUrl;
    }
    public String getUrl(){
        return this.shareUrl;
    }
}
