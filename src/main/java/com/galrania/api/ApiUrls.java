package com.galrania.api;

/**
 * 接口列表
 */
public interface ApiUrls {
    /**
     * 注册
     */
    String registerUrl = String.format(AppPaths.baseUrl, "entry/regist.action");
    /**
     * 登录
     */
    String loginUrl = String.format(AppPaths.baseUrl, "entry/login.action");
    /**
     * 上传文件
     */
    String uploadUrl = String.format(AppPaths.baseUrl, "upload/%s");
    /**
     * 获取apk版本号
     */
    String apkVersionUrl = String.format(AppPaths.baseUrl, "entry/apkversion.action");
    /**
     * 获取当前城市
     */
    String ipUrl = String.format(AppPaths.baseUrl, "entry/ip.action");
    /**
     * 地理转码
     */
    String geocoderUrl = String.format(AppPaths.baseUrl, "entry/geocoder.action");
    /**
     * 获取城市列表
     */
    String getCitiesUrl = String.format(AppPaths.baseUrl, "entry/getcities.action");
    /**
     * 获取首页
     */
    String homePageUrl = String.format(AppPaths.baseUrl, "app/homepage.action");
    /**
     * 获取首页更多
     */
    String homePageMoreUrl = String.format(AppPaths.baseUrl, "app/homepagegetmore.action");
    /**
     * 上传文件
     */
    String uploadFileUrl = String.format(AppPaths.baseUrl, "upload/%s");
    /**
     * 获取分类
     */
    String categoryUrl = String.format(AppPaths.baseUrl, "app/categoty.action");
    /**
     * 按分类获取商家
     */
    String companiesByCategoryUrl = String.format(AppPaths.baseUrl, "app/companybycategory.action");
    /**
     * 关注企业
     */
    String companyAttentionUrl = String.format(AppPaths.baseUrl, "app/comapnyattention.action");
    /**
     * 获取公司详情
     */
    String companyDetailUrl = String.format(AppPaths.baseUrl, "app/getcompanydetail.action");
    /**
     * 获取收藏详情
     */
    String collectDetailUrl = String.format(AppPaths.baseUrl, "app/collectdetail.action");
    /**
     * 用户建议
     */
    String suggestionUrl = String.format(AppPaths.baseUrl, "app/suggestion.action");
    /**
     * 用户登记个人资料
     */
    String addAdvisoryUrl = String.format(AppPaths.baseUrl, "app/addadvisory.action");
    /**
     * 新建团购
     */
    String newGroupBuyUrl = String.format(AppPaths.baseUrl, "app/newgroupbuy.action");
    /**
     * 新建商圈团购
     */
    String newGroupBuyListUrl = String.format(AppPaths.baseUrl, "app/newgroupbuylist.action");
    /**
     * 获取团购信息
     */
    String getGroupBuyUrl = String.format(AppPaths.baseUrl, "app/getgroupbuy.action");
    /**
     * 参与或修改参与人数
     */
    String joinGroupBuyUrl = String.format(AppPaths.baseUrl, "app/joingroupbuy.action");
    /**
     * 用户获取个人资料
     */
    String getAdvisoryUrl = String.format(AppPaths.baseUrl, "app/getadvisory.action");
    /**
     * 用户获取发起/参加团购
     */
    String groupBuyListUrl = String.format(AppPaths.baseUrl, "app/groupbuylist.action");
    /**
     * 用户获取发起/参加商圈团购
     */
    String pathGroupBuyListUrl = String.format(AppPaths.baseUrl, "app/pathgroupbuylist.action");
    /**
     * 用户获取我的收藏
     */
    String myCollectListUrl = String.format(AppPaths.baseUrl, "app/mycollectlist.action");
    /**
     * 获取推广人信息列表（提问人信息）
     */
    String getAdvisoryListUrl = String.format(AppPaths.baseUrl, "app/getadvisorylist.action");
    /**
     * 收藏
     */
    String collectUrl = String.format(AppPaths.baseUrl, "app/collect.action");
    /**
     * 取消收藏
     */
    String delCollectUrl = String.format(AppPaths.baseUrl, "app/delcollect.action");
    /**
     * 修改个人信息
     */
    String updateInformationUrl = String.format(AppPaths.baseUrl, "app/updateinformation.action");
    /**
     * 商家动态
     */
    String companyDynamicUrl = String.format(AppPaths.baseUrl, "app/companydynamic.action");
    /**
     * 商家关注或取消关注
     */
    String attentionCategoryUrl = String.format(AppPaths.baseUrl, "app/attentioncategory.action");
    /**
     * 用户关注
     */
    String attentionUrl = String.format(AppPaths.baseUrl, "app/attention.action");
    /**
     * 取消关注
     */
    String delAttentionUrl = String.format(AppPaths.baseUrl, "app/delattention.action");
    /**
     * 获取商家关注
     */
    String attentionCategoryListUrl = String.format(AppPaths.baseUrl, "app/attentioncategorylist.action");
    /**
     * 获取关注分类动态
     */
    String categoryDynamicUrl = String.format(AppPaths.baseUrl, "app/categorydynamic.action");
    /**
     * 取消关注分类
     */
    String delAttentionCategoryUrl = String.format(AppPaths.baseUrl, "app/delattentioncategory.action");
    /**
     * 用户团购详情
     */
    String groupBuyDetailUrl = String.format(AppPaths.baseUrl, "app/groupbuydetail.action");
    /**
     * 获取参加团购用户
     */
    String getJoinUserUrl = String.format(AppPaths.baseUrl, "app/getjoinuser.action");
    /**
     * 团购留言价格
     */
    String messagePriceUrl = String.format(AppPaths.baseUrl, "app/messageprice.action");
    /**
     * 确认参加团购
     */
    String confirmJoinUrl = String.format(AppPaths.baseUrl, "app/confirmjoin.action");
    /**
     * 没有参加团购
     */
    String notJoinUrl = String.format(AppPaths.baseUrl, "app/notjoin.action");
    /**
     * 获取收藏数量
     */
    String collectNumUrl = String.format(AppPaths.baseUrl, "app/colletnum.action");
    /**
     * 清除团购信息
     */
    String clearGroupBuyUrl = String.format(AppPaths.baseUrl, "app/clearngroupbuy.action");
    /**
     * 清除查看商圈团购
     */
    String clearPathGroupBuyUrl = String.format(AppPaths.baseUrl, "app/clearnpathgroupbuy.action");
    /**
     * 查看完提问清理掉信息
     */
    String clearAdvisoryUrl = String.format(AppPaths.baseUrl, "app/clearnadvisory.action");
    /**
     * 用户获取提建议问详情
     */
    String getAdvisoryDetailUrl = String.format(AppPaths.baseUrl, "app/getadvisorydetail.action");
    /**
     * 用户回复建议问
     */
    String replyAdvisoryUrl = String.format(AppPaths.baseUrl, "app/replyadvisory.action");
    /**
     * 获取建议对话
     */
    String groupByDialogueUrl = String.format(AppPaths.baseUrl, "app/groupbydialogue.action");
    /**
     * 用户回复消息
     */
    String replyGroupBuyUrl = String.format(AppPaths.baseUrl, "app/replygroupbuy.action");
    /**
     * 更改参与团购价格
     */
    String messageJoinPeopleUrl = String.format(AppPaths.baseUrl, "app/messagejoinpeople.action");
    /**
     * app搜索
     */
    String searchingUrl = String.format(AppPaths.baseUrl, "app/searching.action");
    /**
     * 检查登录
     */
    String checkLoginUrl = String.format(AppPaths.baseUrl, "entry/checklogin.action");
    /**
     * 忘记密码
     */
    String forgotPasswordUrl = String.format(AppPaths.baseUrl, "entry/fogotpassword.action");
    /**
     * 获取开机广告
     */
    String startAdvertisementUrl = String.format(AppPaths.baseUrl, "entry/startadvertisement.action");
    /**
     * 游客注册
     */
    String touristRecordUrl = String.format(AppPaths.baseUrl, "entry/touristrecord.action");
    /**
     * 广告计数
     */
    String advertisementRecordUrl = String.format(AppPaths.baseUrl, "entry/advertisementrecord.action");
    /**
     * 外链计数
     */
    String outLinkRecordUrl = String.format(AppPaths.baseUrl, "entry/outlinkrecord.action");
    /**
     * 分享计数
     */
    String shareRecordUrl = String.format(AppPaths.baseUrl, "entry/sharercord.action");
    /**
     * 分享APP
     */
    String shareAppUrl = String.format(AppPaths.baseUrl, "entry/shareapp.action");
    /**
     * 商家详情页
     */
    String merchantUrl = String.format(AppPaths.baseUrl, "entry/merchant.action?companyid=%d&iscollect=%d&collectid=%d");
    /**
     * 广告详情页
     */
    String advertiseUrl = String.format(AppPaths.baseUrl, "entry/advertise.action?adsmanagerid=%d");
    /**
     * 优惠日详情页
     */
    String dayPrivilegeAdsUrl = String.format(AppPaths.baseUrl, "entry/dayprivilegeads.action?dayprivilegeid=%d");
    /**
     * 获取粉丝数、关注数、收藏数
     */
    String getCountsUrl = String.format(AppPaths.baseUrl, "app/getcounts.action");
    /**
     * 分享LOGO路径
     */
    String shareLogoUrl = String.format(AppPaths.baseUrl, "images/sharelogo.jpg");
    /**
     * 查看商家参团人数
     */
    String joinGroupUserUrl = String.format(AppPaths.baseUrl, "app/joingroupuser.action");
    /**
     * 获取价格
     */
    String getPriceUrl = String.format(AppPaths.baseUrl, "app/getprice.action");
    /**
     * 优惠日
     */
    String appDayPrivilegeListUrl = String.format(AppPaths.baseUrl, "app/appdayprivilegelist.action");
    /**
     * 优惠日分类
     */
    String dayCategoryUrl = String.format(AppPaths.baseUrl, "app/daycategoty.action");
    /**
     * 优惠日分类下商家
     */
    String dayPrivilegeByCategoryUrl = String.format(AppPaths.baseUrl, "app/dayprivilegebycategory.action");
}
