package com.solnelix.runningmall.net;

/**
 * 全局的请求地址
 * 
 */
public class GlobalInterface {
	/**app网络请求总服务器*/
	public static final String LOGISTIC_SERVER = " https://app.shop.example/cus";
	/** APP封面广告 */
	public static String COVER="/ad/cover";
	
	/** 注册获取验证码 */
	public static String GETCODE = "/captcha/send";
	/** 注册协议 */
	public static String REGISTAGREEMENT = "/article/special?type=agreement";
	/** 注册 */
	public static String REGIST = "/user/signup";
	/** 完善资料 */
	public static String COMPLETEINFO = "/user/modify_info";
	/** 登录 */
	public static String LOGIN = "/user/signin";
	/** 获取用户详情 */
	public static String USERDETAIL = "/user/info";
	/** 获取附近门店列表 */
	public static String NEARBY = "/geographical/nearby";
	/** 获取消息列表 */
	public static String MESSAGELIST = "/message/list";
	/** 获取用户地址列表 */
	public static String ADDRESSLISTS = "/address/list";
	/** 获取爱心购物列表 */
	public static String LOVE_SHOP_MAIN = "/user/api/lists";
	/** 编辑用户地址 */
	public static String EDITADDRESS = "/address/edit";
	/** 添加用户地址 */
	public static String ADDADDRESS = "/address/add";
	/** 获取订单列表 */
	public static String ORDERLIST = "/order/list";
	/** 订单签收 */
	public static String SIGNORDER = "/order/sign";
	/** 优惠券列表 */
	public static String COUPONLIST = "/coupon/list";
	/** 返利介绍 */
	public static String COUPONS = "/article/special?type=coupons";
	/** 产品分类列表 */
	public static String CATEGORYLIST = "/category/list";
	/** 产品列表 */
	public static String GOODSLIST = "/goods/list";
	/** 商品详情 */
	public static String GOODSDETAIL = "/goods/detail";
	/** 商品搜索 */
	public static String GOODSSEARCH = "/goods/search";
	/** 冲量排行列表 */
	public static String ORDERRANK = "/order/rank";
	/** 意见反馈 */
	public static String FEEDBACK = "/feedback";
	/** 版本检测 */
	public static String VERSIONCHECK = "/version/check";
	/** 使用协议 */
	public static String AGREEMENT = "/article/special?type=agreement";
	/** 关于 */
	public static String ABOUT = "/article/special?type=about";
	/** 删除用户地址 */
	public static String DELETADDRESS = "/address/delete";
	/** 活动列表 */
	public static String PROMOTIONLIST = "/promotion/list";
	/** 获取购物车列表 */
	public static String SHOPCARLIST = "/cart/list";
	/** 活动广告 */
	public static String ADACTIVITY = "/ad/activity";
	/** 更改购物车数量 */
	public static String UPDATECART = "/cart/update";
	/** 重置密码 */
	public static String RESETPW = "/user/reset";
	/** 提交订单 */
	public static String SUBMITORDER = "/order/submit";
	/** 用户中心 */
	public static String USERCENTER = "/user/center";
	/** 订单金额计算 */
	public static String ORDERCALCULATE = "/order/calculate";
	/** 订单详情 */
	public static String ORDERDETAIL = "/order/detail";
	/** 返利介绍 */
	public static String COUPONSSPECIAL = "/article/special?type=coupons";
	/** 用户绑定 */
	public static String USERBIND = "/user/bind";
	/** 解除绑定 */
	public static String USERUNBIND = "/user/unbind";
	/** 删除订单 */
	public static String DELETORDER = "/order/delete";
	/** 退货 */
	public static String REFUNDORDER = "/order/refund";

}
