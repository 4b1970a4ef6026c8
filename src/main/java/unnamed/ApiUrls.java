package unnamed;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * 接口地址。每个地址 = 服务器地址 + "api/" + 下面写的路径。
 * 服务器地址取系统属性 lovehotel.api.base（默认本机 http://127.0.0.1:8080/），
 * 也可用 setBaseUrl 修改，所有地址随之重算。
 */
public class ApiUrls {
    public static final String BASE_URL_PROPERTY = "lovehotel.api.base";
    public static final String DEFAULT_BASE_URL = "http://127.0.0.1:8080/";
    /** 附近页显示哪个分页的偏好key，不是地址 */
    public static final String NEAR_PAGE_KEY = "near_page_tag";

    public static String sysAppKeyV4 = "Sys/AppKeyV4";
    public static String sysSendValidateCodeV4 = "Sys/SendValidateCodeV4";
    public static String sysCheckVersion = "Sys/CheckVersion";
    public static String accountConfigAbout = "AccountConfig/About";
    public static String accountConfigFeedbackV2 = "AccountConfig/FeedbackV2";
    public static String CHANNEL_LIST = "Sys/ChannelList";
    public static String userOpenAppLogV4 = "User/OpenAppLogV4";
    public static String userUploadDeviceTokenV2 = "User/UploadDeviceTokenV2";
    public static String reportsTypes = "Reports/Types";
    public static String reportsReport = "Reports/Report";
    public static String userLoginV2 = "User/LoginV2";
    public static String userRegisterV2 = "User/RegisterV2";
    public static String userThirdLoginV2 = "User/ThirdLoginV2";
    public static String userRefreshToken = "User/RefreshToken";
    public static String userResetPassword = "User/ResetPassword";
    public static String userChangePassword = "User/ChangePassword";
    public static String userFillUserInfo = "User/FillUserInfo";
    public static String userLogout = "User/Logout";
    public static String userGetUserV4 = "User/GetUserV4";
    public static String FRIEND_INFO = "User/GetUserV4";
    public static String GET_USER_INFO = "User/GetUserV4";
    public static String userEditV2 = "User/EditV2";
    public static String SAVE_USER_INFO = "User/EditV2";
    public static String userUpdateAvatar = "User/UpdateAvatar";
    public static String userAlbumnUploadOnlyV2 = "User/AlbumnUploadOnlyV2";
    public static String UPLOAD_AVATAR = "User/AlbumnUploadOnlyV2";
    public static String userAuthImageUploadV2 = "User/AuthImageUploadV2";
    public static String AVATAR_UPLOAD = "User/AuthImageUploadV2";
    public static String userUploadLocation = "User/UploadLocation";
    public static String userSiteInvisible = "User/SiteInvisible";
    public static String userSiteMysteryV4 = "User/SiteMysteryV4";
    public static String userSiteStrangerV4 = "User/SiteStrangerV4";
    public static String userGetUserMoneyV4 = "User/GetUserMoneyV4";
    public static String userFootprintListV2 = "User/FootprintListV2";
    public static String userModifyFootprintsV2 = "User/ModifyFootprintsV2";
    public static String userTagListV2 = "User/TagListV2";
    public static String TAG_LIST = "User/TagListV2";
    public static String userCreateTagV2 = "User/CreateTagV2";
    public static String TAG_CREATE = "User/CreateTagV2";
    public static String userFocus = "User/Focus";
    public static String userBlack = "User/Black";
    public static String userExistsBlackList = "User/ExistsBlackList";
    public static String userBlackList = "User/BlackList";
    public static String BLACK_LIST = "User/BlackList";
    public static String userFocusByMeV2 = "User/FocusByMeV2";
    public static String userFocusMeV2 = "User/FocusMeV2";
    public static String userNearByUserV4 = "User/NearByUserV4";
    public static String NEAR_PEOPLE_URL = "User/NearByUserV4";
    public static String userRecommendUserV4 = "User/RecommendUserV4";
    public static String USER_RECOMMEND_USER_V4 = "User/RecommendUserV4";
    public static String userMyTaskV4 = "User/MyTaskV4";
    public static String userGetTaskV4 = "User/GetTaskV4";
    public static String userGetLoginReceiveV4 = "User/GetLoginReceiveV4";
    public static String userMyLoginDayCountV4 = "User/MyLoginDayCountV4";
    public static String shareTaskShare = "Share/TaskShare";
    public static String taskShare = "Share/TaskShare";
    public static String welfareMallCommodityList = "WelfareMall/CommodityList";
    public static String welfareMallAddOrder = "WelfareMall/AddOrder";
    public static String userLiveInformListV4 = "User/LiveInformListV4";
    public static String userInformV4 = "User/InformV4";
    public static String userBatchInformV4 = "User/BatchInformV4";
    public static String dynamicsNew = "Dynamics/New";
    public static String PUBLISH_POST = "Dynamics/New";
    public static String dynamicsDel = "Dynamics/Del";
    public static String dynamicInfoV4 = "Dynamics/InfoV4";
    public static String DYNAMIC_INFO = "Dynamics/InfoV4";
    public static String dynamicByFollowV4 = "Dynamics/ByFollowV4";
    public static String DYNAMIC_BY_FOLLOW_V4 = "Dynamics/ByFollowV4";
    public static String dynamicNearByDynamicV4 = "Dynamics/NearByDynamicV4";
    public static String DYNAMIC_NEAR_BY_DYNAMIC_V4 = "Dynamics/NearByDynamicV4";
    public static String NEAR_DYNAMIC_LIST = "Dynamics/NearByDynamicV4";
    public static String dynamicListByQueryV4 = "Dynamics/ListByQueryV4";
    public static String DYNAMIC_LIST_BY_QUERY = "Dynamics/ListByQueryV4";
    public static String dynamicsRewardV4 = "Dynamics/RewardV4";
    public static String dynamicCommentListV4 = "Dynamics/CommentListV4";
    public static String COMMENT_LIST = "Dynamics/CommentListV4";
    public static String dynamicsReplyCommentV4 = "Dynamics/ReplyCommentV4";
    public static String dynamicsDelComment = "Dynamics/DelComment";
    public static String DELETE_COMMENT = "Dynamics/DelComment";
    public static String dynamicLikeV4 = "Dynamics/LikeV4";
    public static String activitiesCommentListV4 = "Activities/CommentListV4";
    public static String activitiesComment = "Activities/Comment";
    public static String activitiesCommentV4 = "Activities/CommentV4";
    public static String activitiesDelComment = "Activities/DelComment";
    public static String activitiesLikeV4 = "Activities/LikeV4";
    public static String likesDoLikes = "Likes/DoLikes";
    public static String ADD_LIKE = "Likes/DoLikes";
    public static String likesCancel = "Likes/Cancel";
    public static String CANCEL_LIKE = "Likes/Cancel";
    public static String LIKE_LIST = "Likes/List";
    public static String focusFocus = "Focus/Focus";
    public static String focusCancel = "Focus/Cancel";
    public static String activitiesDetailV4 = "Activities/DetailV4";
    public static String activitiesJoin = "Activities/Join";
    public static String activitiesCancelJoin = "Activities/CancelJoin";
    public static String activitiesAgree = "Activities/Agree";
    public static String activitiesJoinPeople = "Activities/JoinPeople";
    public static String activitiesDel = "Activities/Del";
    public static String activitiesRewardV4 = "Activities/RewardV4";
    public static String NEAR_ACTIVITY_URL = "Activities/NearActivity";
    public static String hotelsHotelInfo = "Hotels/HotelInfo";
    public static String hotelsNearByHotelV4 = "Hotels/NearByHotelV4";
    public static String HOTELS_NEAR_HOTEL_V4 = "Hotels/NearByHotelV4";
    public static String NEAR_HOTEL_URL = "Hotels/NearByHotelV4";
    public static String hotelsNearByHotel = "Hotels/NearByHotel";
    public static String NEARBY_HOTEL_LIST = "Hotels/NearByHotel";
    public static String RANDOM_HOTEL = "Hotels/NearByHotel";
    public static String getHotelsNearByHotelRating3V4 = "Hotels/NearByHotelRating3V4";
    public static String hotelsGetHotelByKey = "Hotels/GetHotelByKey";
    public static String HOTEL_LIST = "Hotels/HotelList";
    public static String hotelsHotBannerV4 = "Hotels/HotBannerV4";
    public static String HOTELS_INDEX_BANNER_V4 = "Hotels/IndexBannerV4";
    public static String ROOM_INFO = "Hotels/RoomInfo";
    public static String hotelsHotelService = "Hotels/HotelService";
    public static String hotelsNewHotelService = "Hotels/NewHotelService";
    public static String hotelsHotelServiceOrders = "Hotels/HotelServiceOrders";
    public static String hotelsCommentServiceOrder = "Hotels/CommentServiceOrder";
    public static String hotelsAlarm = "Hotels/Alarm";
    public static String hotelsReSublimt = "Hotels/ReSublimt";
    public static String serviceArroundService = "Service/ArroundService";
    public static String daZhongModelUrl = "Service/DaZhong";
    public static String pmsValidate = "PMS/Validate";
    public static String pmsOrder = "PMS/Order";
    public static String xmppEntryChatRoomLogV2 = "Xmpp/EntryChatRoomLogV2";
    public static String JOIN_ROOM = "Xmpp/EntryChatRoomLogV2";
    public static String submitOrderUrl = "HotelOrder/Submit";
    public static String payUrl = "Pay/Pay";
    public static String HOTEL_ORDER_LIST = "HotelOrder/List";
    public static String liveCreateLiveRoomV5 = "Live/CreateLiveRoomV5";
    public static String liveCheckInLiveRoomV5 = "Live/CheckInLiveRoomV5";
    public static String liveCheckOutLiveRoomV5 = "Live/CheckOutLiveRoomV5";
    public static String liveCloseLiveRoomV5 = "Live/CloseLiveRoomV5";
    public static String liveDeleteLiveRoomV5 = "Live/DeleteLiveRoomV5";
    public static String liveModifyLiveRoomV5 = "Live/ModifyLiveRoomV5";
    public static String liveRefreshRoomHot = "Live/RefreshRoomHot";
    public static String liveRootAlt = "Live/RootAlt";
    public static String liveSendBarrage = "Live/SendBarrage";
    public static String liveBannerV5 = "Live/BannerV5";
    public static String liveGetHonorListV5 = "Live/GetHonorListV5";
    public static String liveGivingGiftsV5 = "Live/GivingGiftsV5";
    public static String liveUpdateVipV5 = "Live/UpdateVipV5";
    public static String liveExchangeMoneyV5 = "Live/ExchangeMoneyV5";
    public static String liveGetTicketRecordV5 = "Live/GetTicketRecordV5";
    public static String liveGetCanWithdrawCashV5 = "Live/GetCanWithdrawCashV5";
    public static String liveWithdrawCashInfoV5 = "Live/WithdrawCashInfoV5";
    public static String liveRealNameV5 = "Live/RealNameV5";
    public static String liveGetConsortiaV5 = "Live/GetConsortiaV5";
    public static String liveConsortiaApplyV5 = "Live/ConsortiaApplyV5";
    public static String purchaseGoodsList = "PurchaseGoods/List";
    public static String purchaseGoodsAddPurchase = "PurchaseGoods/AddPurchase";
    public static String purchaseGoodsPayment = "PurchaseGoods/Payment";
    public static String AD_LIST = "Store/AdList";
    public static String RECOMMEND_LIST = "Store/RecommendList";
    public static String MODULE_PRODUCT_LIST = "Store/ModuleProductList";
    public static String CART_LIST = "Store/CartList";
    public static String ADDRESS_LIST = "Store/AddressList";
    public static String ADDRESS_SAVE = "Store/AddressSave";
    public static String GOODS_LIST = "Store/GoodsList";
    public static String CONFIRM_ORDER = "Store/ConfirmOrder";
    public static String ORDER_DETAIL = "Store/OrderDetail";
    public static String PAY_AUTHORIZATION = "Store/PayAuthorization";
    public static String orderList = "Store/OrderList";
    public static String deliveryTrack = "Store/DeliveryTrack";
    public static String shareAppShare = "Share/AppShare";
    public static String shareUserShare = "Share/UserShare";
    public static String shareHotelShare = "Share/HotelShare";
    public static String shareActivityShare = "Share/ActivityShare";
    public static String SHARE_ACTIVITY_SHARE = "Share/ActivityShare";
    public static String dynamicShareInfo = "Share/DynamicShare";
    public static String SHARE_DYNAMIC_SHARE = "Share/DynamicShare";
    public static String sharePrefix = "Share/Count/";
    public static String GROUP_LIST = "Xmpp/GroupList";
    public static String GROUP_MEMBERS = "Xmpp/GroupMembers";
    public static String ROOM_MEMBERS = "Xmpp/RoomMembers";
    public static String USERS_INFO = "Xmpp/UsersInfo";
    public static String UPLOAD_FILE = "Upload/File";
    public static String UPLOAD_VIDEO = "Upload/Video";
    /** 仅 ApiConstants 使用 */
    public static String activitiesNewActivity = "Activities/NewActivity";

    private static Map<Field, String> paths;
    private static String baseUrl;

    static {
        setBaseUrl(System.getProperty(BASE_URL_PROPERTY, DEFAULT_BASE_URL));
    }

    public static String getBaseUrl() {
        return baseUrl;
    }

    public static synchronized void setBaseUrl(String base) {
        if (!base.endsWith("/")) {
            base += "/";
        }
        try {
            if (paths == null) {
                paths = new LinkedHashMap<Field, String>();
                for (Field field : ApiUrls.class.getFields()) {
                    int modifiers = field.getModifiers();
                    if (Modifier.isStatic(modifiers) && !Modifier.isFinal(modifiers) && field.getType() == String.class) {
                        paths.put(field, (String) field.get(null));
                    }
                }
            }
            for (Map.Entry<Field, String> entry : paths.entrySet()) {
                entry.getKey().set(null, base + "api/" + entry.getValue());
            }
        } catch (IllegalAccessException e) {
            throw new IllegalStateException(e);
        }
        baseUrl = base;
    }
}
