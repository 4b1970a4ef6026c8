/*
 * Declares fixed integer ids for resources, grouped by kind into static nested classes, so callers
 * refer to a value by a name such as Resources3.Drawable.common_ic_googleplayservices rather than
 * by its number. Every field is a static final constant and no class has methods or state that
 * changes, so no order of calls is needed. The one link between groups is in Styleable, whose int
 * arrays are built from Attr ids and paired with index constants giving each id's position in its
 * array.
 */
package unnamed;

/**
 * Only a holder for the nested groups, with nothing of its own to construct or call; each literal
 * int field below is a compile-time constant, so code that reads it gets the value built in and
 * must be recompiled to see a change.
 */
public final class Resources3 {

    /**
     * Holds no constants; Interpolator, Menu and Plurals below are also empty.
     */
    public static final class Animator2 {
    }

    /**
     * Six attribute ids, each used in exactly one Styleable array: buttonSize, colorScheme and
     * scopeUris in SignInButton, the other three in LoadingImageView.
     */
    public static final class Attr {
        public static final int buttonSize = 2130772447;
        public static final int circleCrop = 2130772272;
        public static final int colorScheme = 2130772448;
        /**
         * The values here are not in name order (imageAspectRatioAdjust is lower than
         * imageAspectRatio), so Styleable array positions come from the index constants there, not
         * from any ordering here.
         */
        public static final int imageAspectRatio = 2130772271;
        public static final int imageAspectRatioAdjust = 2130772270;
        public static final int scopeUris = 2130772449;
    }

    /**
     * Forty-two ids that run without gaps, each one more than the line above, from
     * common_full_open_on_phone at 2130837924 up to common_plus_signin_btn_text_light_pressed at
     * 2130837965.
     */
    public static final class Drawable {
        public static final int common_full_open_on_phone = 2130837924;
        public static final int common_google_signin_btn_icon_dark = 2130837925;
        public static final int common_google_signin_btn_icon_dark_disabled = 2130837926;
        public static final int common_google_signin_btn_icon_dark_focused = 2130837927;
        public static final int common_google_signin_btn_icon_dark_normal = 2130837928;
        public static final int common_google_signin_btn_icon_dark_pressed = 2130837929;
        public static final int common_google_signin_btn_icon_light = 2130837930;
        public static final int common_google_signin_btn_icon_light_disabled = 2130837931;
        public static final int common_google_signin_btn_icon_light_focused = 2130837932;
        public static final int common_google_signin_btn_icon_light_normal = 2130837933;
        public static final int common_google_signin_btn_icon_light_pressed = 2130837934;
        public static final int common_google_signin_btn_text_dark = 2130837935;
        public static final int common_google_signin_btn_text_dark_disabled = 2130837936;
        public static final int common_google_signin_btn_text_dark_focused = 2130837937;
        public static final int common_google_signin_btn_text_dark_normal = 2130837938;
        public static final int common_google_signin_btn_text_dark_pressed = 2130837939;
        public static final int common_google_signin_btn_text_light = 2130837940;
        public static final int common_google_signin_btn_text_light_disabled = 2130837941;
        public static final int common_google_signin_btn_text_light_focused = 2130837942;
        public static final int common_google_signin_btn_text_light_normal = 2130837943;
        public static final int common_google_signin_btn_text_light_pressed = 2130837944;
        public static final int common_ic_googleplayservices = 2130837945;
        public static final int common_plus_signin_btn_icon_dark = 2130837946;
        public static final int common_plus_signin_btn_icon_dark_disabled = 2130837947;
        public static final int common_plus_signin_btn_icon_dark_focused = 2130837948;
        public static final int common_plus_signin_btn_icon_dark_normal = 2130837949;
        public static final int common_plus_signin_btn_icon_dark_pressed = 2130837950;
        public static final int common_plus_signin_btn_icon_light = 2130837951;
        public static final int common_plus_signin_btn_icon_light_disabled = 2130837952;
        public static final int common_plus_signin_btn_icon_light_focused = 2130837953;
        public static final int common_plus_signin_btn_icon_light_normal = 2130837954;
        public static final int common_plus_signin_btn_icon_light_pressed = 2130837955;
        public static final int common_plus_signin_btn_text_dark = 2130837956;
        public static final int common_plus_signin_btn_text_dark_disabled = 2130837957;
        public static final int common_plus_signin_btn_text_dark_focused = 2130837958;
        public static final int common_plus_signin_btn_text_dark_normal = 2130837959;
        public static final int common_plus_signin_btn_text_dark_pressed = 2130837960;
        public static final int common_plus_signin_btn_text_light = 2130837961;
        public static final int common_plus_signin_btn_text_light_disabled = 2130837962;
        public static final int common_plus_signin_btn_text_light_focused = 2130837963;
        public static final int common_plus_signin_btn_text_light_normal = 2130837964;
        public static final int common_plus_signin_btn_text_light_pressed = 2130837965;
    }

    /**
     * Values are neither contiguous nor in name order, for example none is 2131689502 and normal
     * is 2131689498, so treat them only as distinct ids to compare, not as ranges.
     */
    public static final class Id {
        public static final int adjust_height = 2131689542;
        public static final int adjust_width = 2131689543;
        public static final int auto = 2131689556;
        public static final int dark = 2131689576;
        public static final int icon_only = 2131689573;
        public static final int light = 2131689577;
        public static final int none = 2131689502;
        public static final int normal = 2131689498;
        public static final int slide = 2131689552;
        public static final int standard = 2131689574;
        public static final int wide = 2131689575;
        public static final int wrap_content = 2131689518;
    }

    /**
     * Inside Resources3 this nested name hides java.lang.Integer, and String below hides
     * java.lang.String, so code in this file must qualify them with java.lang to reach the
     * standard types.
     */
    public static final class Integer {
        public static final int google_play_services_version = 2131492869;
    }

    public static final class Interpolator {
    }

    /**
     * Holds two separate runs: the four base names such as common_google_signin_btn_text_dark sit
     * at 2131624470 to 2131624473, while their default, disabled, focused and pressed variants lie
     * from 2131624255 to 2131624270, with the action bar splitter just below at 2131624253.
     */
    public static final class Layout2 {
        public static final int common_action_bar_splitter = 2131624253;
        /**
         * Its variants start at 2131624255, well apart from this value, so no variant id can be
         * worked out by adding to the base id.
         */
        public static final int common_google_signin_btn_text_dark = 2131624470;
        public static final int common_google_signin_btn_text_dark_default = 2131624255;
        public static final int common_google_signin_btn_text_dark_disabled = 2131624256;
        public static final int common_google_signin_btn_text_dark_focused = 2131624257;
        public static final int common_google_signin_btn_text_dark_pressed = 2131624258;
        public static final int common_google_signin_btn_text_light = 2131624471;
        public static final int common_google_signin_btn_text_light_default = 2131624259;
        public static final int common_google_signin_btn_text_light_disabled = 2131624260;
        public static final int common_google_signin_btn_text_light_focused = 2131624261;
        public static final int common_google_signin_btn_text_light_pressed = 2131624262;
        public static final int common_plus_signin_btn_text_dark = 2131624472;
        public static final int common_plus_signin_btn_text_dark_default = 2131624263;
        public static final int common_plus_signin_btn_text_dark_disabled = 2131624264;
        public static final int common_plus_signin_btn_text_dark_focused = 2131624265;
        public static final int common_plus_signin_btn_text_dark_pressed = 2131624266;
        public static final int common_plus_signin_btn_text_light = 2131624473;
        public static final int common_plus_signin_btn_text_light_default = 2131624267;
        public static final int common_plus_signin_btn_text_light_disabled = 2131624268;
        public static final int common_plus_signin_btn_text_light_focused = 2131624269;
        public static final int common_plus_signin_btn_text_light_pressed = 2131624270;
    }

    public static final class Menu {
    }

    public static final class Plurals {
    }

    /**
     * The common_ entries form one unbroken run from 2131230739 to 2131230767, while the two auth_
     * display names lie apart at 2131230884 and 2131230885.
     */
    public static final class String {
        public static final int auth_google_play_services_client_facebook_display_name = 2131230884;
        public static final int auth_google_play_services_client_google_display_name = 2131230885;
        public static final int common_google_play_services_api_unavailable_text = 2131230739;
        public static final int common_google_play_services_enable_button = 2131230740;
        public static final int common_google_play_services_enable_text = 2131230741;
        public static final int common_google_play_services_enable_title = 2131230742;
        public static final int common_google_play_services_install_button = 2131230743;
        public static final int common_google_play_services_install_text_phone = 2131230744;
        public static final int common_google_play_services_install_text_tablet = 2131230745;
        public static final int common_google_play_services_install_title = 2131230746;
        public static final int common_google_play_services_invalid_account_text = 2131230747;
        public static final int common_google_play_services_invalid_account_title = 2131230748;
        public static final int common_google_play_services_network_error_text = 2131230749;
        public static final int common_google_play_services_network_error_title = 2131230750;
        public static final int common_google_play_services_notification_ticker = 2131230751;
        public static final int common_google_play_services_restricted_profile_text = 2131230752;
        public static final int common_google_play_services_restricted_profile_title = 2131230753;
        public static final int common_google_play_services_sign_in_failed_text = 2131230754;
        public static final int common_google_play_services_sign_in_failed_title = 2131230755;
        public static final int common_google_play_services_unknown_issue = 2131230756;
        public static final int common_google_play_services_unsupported_text = 2131230757;
        public static final int common_google_play_services_unsupported_title = 2131230758;
        public static final int common_google_play_services_update_button = 2131230759;
        public static final int common_google_play_services_update_text = 2131230760;
        public static final int common_google_play_services_update_title = 2131230761;
        public static final int common_google_play_services_updating_text = 2131230762;
        public static final int common_google_play_services_updating_title = 2131230763;
        public static final int common_google_play_services_wear_update_text = 2131230764;
        public static final int common_open_on_phone = 2131230765;
        public static final int common_signin_button_text = 2131230766;
        public static final int common_signin_button_text_long = 2131230767;
    }

    /**
     * Each int array lists attribute ids, and the matching int constants give the position of one
     * id in that array, so an index constant and its array entry must change together.
     */
    public static final class Styleable {
        /**
         * Worked case: LoadingImageView_circleCrop is 2, and LoadingImageView[2] is
         * Attr.circleCrop, 2130772272; the three indices 0, 1 and 2 cover the whole array.
         */
        public static final int LoadingImageView_circleCrop = 2;
        public static final int LoadingImageView_imageAspectRatio = 1;
        public static final int LoadingImageView_imageAspectRatioAdjust = 0;
        /**
         * Its entries are read from Attr when Styleable is first initialised; unlike the int
         * fields, an array is not a compile-time constant, so users see whatever Attr holds at
         * that time.
         */
        public static final int[] LoadingImageView = new int[]{Attr.imageAspectRatioAdjust, Attr.imageAspectRatio, Attr.circleCrop};
        public static final int SignInButton_buttonSize = 0;
        public static final int SignInButton_colorScheme = 1;
        /**
         * Worked case: SignInButton_scopeUris is 2, and SignInButton[2] is Attr.scopeUris,
         * 2130772449; reordering the array below without changing these three indices would pair
         * names with the wrong ids.
         */
        public static final int SignInButton_scopeUris = 2;
        /**
         * Same three-entry layout as LoadingImageView, so index 0, 1 or 2 is valid in both arrays
         * and any other index goes out of bounds.
         */
        public static final int[] SignInButton = new int[]{Attr.buttonSize, Attr.colorScheme, Attr.scopeUris};
    }
}
