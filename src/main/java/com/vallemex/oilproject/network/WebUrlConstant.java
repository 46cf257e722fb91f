/*
 * Holds web page addresses, each built by appending a page path to the base URL from
 * ApiService.Companion.getWENXIN_URL(). Every constant is computed once, when the class is first
 * initialized, so each keeps whatever base URL that call returned at that moment.
 */
package com.vallemex.oilproject.network;

public class WebUrlConstant {

    public final static String WELLNESS_CENTERS = ApiService.Companion.getWENXIN_URL() + "/html/#/WellnessCenters/";

    public final static String USER_AGREEMENT = ApiService.Companion.getWENXIN_URL() + "/html/#/UserAgreement";

    /**
     * 优惠券详情
     */
    public final static String COUPON_DETAIL = ApiService.Companion.getWENXIN_URL() + "html/?v=135#/CouponDetailPage/%1$d/%2$d/%3$d";

    /**
     * Ends with a slash, so text appended to it becomes the next segment of the hash route.
     */
    public final static String VIP_CARD_DETAIL = ApiService.Companion.getWENXIN_URL() + "/html/?v=107#/VipCardDetail/1/";

    public final static String MY_VIP = ApiService.Companion.getWENXIN_URL() + "MyVip2";
    public final static String ABOUT_US = ApiService.Companion.getWENXIN_URL() + "/html/#/AboutUs2";
    public final static String INVITE_FRIENDS = ApiService.Companion.getWENXIN_URL() + "html/#/sendToFriend/";

    public static final String LUCKY_DRAW = ApiService.Companion.getWENXIN_URL() + "html/#/luckyDraw";

    /**
     * 提现教程
     */
    public static final String TIXIAN_COURSE_URL = ApiService.Companion.getWENXIN_URL() + "HTMLAPP/demo-%E5%85%91%E6%8D%A2&%E6%8F%90%E7%8E%B0%E9%83%A8%E5%88%86.html";

    /**
     * 合成教程
     */
    public static final String MERGE_COURSE_URL = ApiService.Companion.getWENXIN_URL() + "HTMLAPP/demo-%E5%90%88%E6%88%90%E9%83%A8%E5%88%86.html";

}
