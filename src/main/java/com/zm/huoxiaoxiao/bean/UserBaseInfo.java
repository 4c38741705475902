/*
 * Holds a user's summary counts and totals as strings, all starting empty. Seven getters return
 * "0" only when their field is null. `getUserBuy` and `getUserCash` return their fields with no
 * substitution.
 */
package com.zm.huoxiaoxiao.bean;

public class UserBaseInfo {
    private String userMemberNum="";//会员数量
    private String userProfit="";// 总收益
    private String userConsume="";//总消费
    private String userAbledIntegration ="";//可用积分
    private String userConsumptionOrder ="";//消费单=已结算
    private String userOrderNum ="";//总订单数量
    private String userWaitPayOrder ="";//待付款
    private String userBuy="";//用户年会资格
    private String userCash="";//用户消耗精华
    /**
     * The check covers null only: null gives "0", "" stays "", and "12" stays "12".
     */
    public String getUserMemberNum() {
        return userMemberNum == null ? "0":userMemberNum;
    }
    public String getUserBuy(){
        return userBuy;
    }
    public String getUserCash(){
        return userCash;
    }
    public String getUserProfit() {
        return userProfit == null ? "0":userProfit;
    }

    public String getUserConsume() {
        return userConsume == null ? "0": userConsume;
    }

    public String getUserAbledIntegration() {
        return userAbledIntegration == null ? "0":userAbledIntegration;
    }

    public String getUserConsumptionOrder() {
        return userConsumptionOrder == null ? "0":userConsumptionOrder;
    }

    public String getUserOrderNum() {
        return userOrderNum == null ? "0":userOrderNum;
    }

    public String getUserWaitPayOrder() {
        return userWaitPayOrder == null ? "0":userWaitPayOrder;
    }

}
