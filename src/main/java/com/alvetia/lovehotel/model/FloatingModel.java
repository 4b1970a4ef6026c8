/*
 * Describes one floating item, with a type, content, image, URL, a template name, a related ID and
 * its description, plus string constants for the template names its comment lists. The constants
 * only name fixed strings; nothing in this class checks that Template holds one of them.
 */
package com.alvetia.lovehotel.model;

public class FloatingModel extends Base {
    //Template: LiveRoom 直播间，HotelLevel1  关注与推荐 ，HotelDetail 详情 DiscoveryLevel1 发现，PersonLevel1 个人，PersonDetail 个人详情，ArroundService 周边服务 ，H5 webView，
    // ACIVITY_DETAIL----活动详情  NOBILITY_DETAIL----报名 活动专区
    //VIP_DETAIL--VIP专区  ProductDetail-商品详情  Img 图文详情  DynamicDetail 动态详情   MyAccount--我的账户  H5 H5地址

    public static final String LIVE_ROOM = "LiveRoom";
    public static final String HOTEL_LEVEL1 = "HotelLevel1";
    public static final String HOTEL_DETAIL = "HotelDetail";
    public static final String DISCOVERY_LEVEL1 = "DiscoveryLevel1";
    public static final String PERSON_LEVEL1 = "PersonLevel1";
    public static final String PERSON_DETAIL = "PersonDetail";
    public static final String ARROUND_SERVICE = "ArroundService";
    public static final String ACIVITY_DETAIL = "AcivityDetail";
    /**
     * The stored value can differ from the constant name: VIP_DETAIL holds VIPDetail, and
     * String.equals is exact in case and spelling, so only that exact text matches.
     */
    public static final String VIP_DETAIL = "VIPDetail";
    public static final String MY_ACCOUNT = "MyAccount";
    public static final String H5 = "H5";
    public static final String PRODUCT_DETAIL = "ProductDetail";
    public static final String IMG = "Img";
    public static final String DYNAMIC_DETAIL = "DynamicDetail";
    public static final String NOBILITY_DETAIL = "NobilityDetail";
    public static final String DYNAMIC_LEVEL1 = "DynamicLevel1";
    public static final String SLL_DETAIL = "weizhi";

    /**
     * GIVE_VIP_CHANNELNAME is not among the template names listed above; its value includes the
     * leading underscore.
     */
    public static final String GIVE_VIP_CHANNELNAME = "_10099";


    private DataEntity Data;

    public DataEntity getData() {
        return Data;
    }

    public void setData(DataEntity Data) {
        this.Data = Data;
    }

    public static class DataEntity {

        private String AType;
        private String Content;
        private String Img;
        private String Url;
        private String Template;
        /**
         * RelateID is an int that defaults to 0 when never set, while RelateIDDesc carries
         * accompanying text separately; nothing here keeps the two consistent.
         */
        private int RelateID;
        private String RelateIDDesc;

        public String getAType() {
            return AType;
        }

        public void setAType(String AType) {
            this.AType = AType;
        }

        public String getContent() {
            return Content;
        }

        public void setContent(String Content) {
            this.Content = Content;
        }

        public String getImg() {
            return Img;
        }

        public void setImg(String Img) {
            this.Img = Img;
        }

        public String getUrl() {
            return Url;
        }

        public void setUrl(String Url) {
            this.Url = Url;
        }

        public String getTemplate() {
            return Template;
        }

        public void setTemplate(String Template) {
            this.Template = Template;
        }

        public int getRelateID() {
            return RelateID;
        }

        public void setRelateID(int RelateID) {
            this.RelateID = RelateID;
        }

        public String getRelateIDDesc() {
            return RelateIDDesc;
        }

        /**
         * The setter assigns the field without this., which works because the parameter name
         * differs in case from RelateIDDesc.
         */
        public void setRelateIDDesc(String relateIDDesc) {
            RelateIDDesc = relateIDDesc;
        }
    }
}
