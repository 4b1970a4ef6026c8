/*
 * Static helpers for an Android app, grouped as text formatting, input checks, launching screens,
 * and styling level, rank and badge views. Several helpers read or write the signed-in user's
 * stored fields through UserInfoDao and LocationDao, and those that change stored values send a
 * broadcast afterwards so open screens can refresh. Screen launches go through startActivity with
 * Intent extras; the live-room launch first checks the IM client login state and a stored
 * preference flag. The badge helpers map numeric tiers to drawables and call setDrawable, which
 * replaces all four compound drawables of the TextView. The short methods near the end forward to
 * the main helpers under other names.
 */
package unnamed;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.alvetia.lovehotel.R;
import com.alvetia.lovehotel.activity.live.ContributionListActivity;
import com.alvetia.lovehotel.activity.live.MediaPreviewFragmentActivity;
import com.alvetia.lovehotel.activity.mine.friend.FriendActivity;
import com.alvetia.lovehotel.activity.mine.info.MineInfoActivity;
import com.netease.nimlib.sdk.NIMClient;
import com.netease.nimlib.sdk.StatusCode;

import java.io.BufferedInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.net.URLEncoder;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.apache.http.util.EncodingUtils;

/**
 * Holds only static members and no instance state; all persistent state lives behind UserInfoDao,
 * LocationDao and AppPreferences.
 */
public class CommonUtils {

    /**
     * Returns null for null input and "" if encoding throws; URLEncoder uses form encoding, so a
     * space becomes "+".
     */
    public static String urlEncode(String urlDecodeString) {
        String urlEncodeString = "";
        try {
            urlEncodeString = urlDecodeString != null ? URLEncoder.encode(urlDecodeString, "UTF-8") : null;
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        return urlEncodeString;
    }

    /**
     * Mirror of urlEncode: null gives null, a failed decode gives "", and "+" decodes back to a
     * space.
     */
    public static String urlDecode(String urlEncodeString) {
        String urlDecodeString = "";
        try {
            urlDecodeString = urlEncodeString != null ? URLDecoder.decode(urlEncodeString, "UTF-8") : null;
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        return urlDecodeString;
    }

    /**
     * Reads the named asset as UTF-8 text; any failure is printed and yields "" because the
     * builder stays empty.
     */
    public static String readAssetText(Context context, String key) {
        StringBuilder sb = new StringBuilder();
        try {
            InputStream is = context.getResources().getAssets().open(key);
            BufferedInputStream bufferedInputStream = new BufferedInputStream(is);
            // The buffer size comes from available() and is filled by a single read call, so the
            // text is taken from that one read.
            byte[] buffer = new byte[bufferedInputStream.available()];
            bufferedInputStream.read(buffer);
            sb.append(EncodingUtils.getString(buffer, "UTF-8"));
            is.close();
        } catch (IOException e) {
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return sb.toString();
    }

    /**
     * The pattern has no required integer digit, so 0.5 gives ".50", and 3.14159 gives "3.14".
     */
    public static String formatDecimal(double value) {
        return new DecimalFormat("#.00").format(value);
    }

    /**
     * Above 1000 metres the value becomes kilometres rounded to one decimal; from 1 up to 1000 it
     * is truncated whole metres; below 1 it is "<1m". Exactly 1000 gives "1000m", and any
     * exception returns "".
     */
    public static String formatDistance(double distance) {
        String distanceStr = "";
        try {
            if (distance > 1000) {
                // Example: 1234.5 / 1000 = 1.2345, formatted to "1.23", times 10 is 12.3, rounded
                // to 12, divided by 10.0 gives "1.2km".
                distanceStr = Math.round(Double.parseDouble(String.format("%.2f", distance / 1000)) * 10) / 10.0 + "km";
            } else {
                if (distance < 1) {
                    distanceStr = "<1m";
                } else {
                    distanceStr = (int) distance + "m";
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return distanceStr;
    }

    /**
     * Same rules as formatDistance, but only when the two stored location fields are equal as
     * strings; if they differ the result is always ">30km" whatever the distance.
     */
    public static String formatDistanceInCity(double distance) {
        String distanceStr = "";
        try {
            String cityJson = LocationDao.getLocationField("city");
            String citylocation = LocationDao.getLocationField("location_city");
            // TextUtils.equals treats two nulls as equal, so when neither field is stored the
            // distance is still formatted.
            if (TextUtils.equals(cityJson, citylocation)) {
                if (distance > 1000) {
                    distanceStr = Math.round(Double.parseDouble(String.format("%.2f", distance / 1000)) * 10) / 10.0 + "km";
                } else {
                    if (distance < 1) {
                        distanceStr = "<1m";
                    } else {
                        distanceStr = (int) distance + "m";
                    }
                }
            } else {
                distanceStr = ">30km";
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return distanceStr;
    }

    /**
     * Type 0 is passed as the "type" extra when the profile is not the current user's own.
     */
    public static void openUserProfile(Context context, String userID) {
        openProfileWithType(context, userID, 0);
    }

    public static void openUserProfileAsFan(Context context, String userID) {
        openProfileWithType(context, userID, 1);
    }

    /**
     * If userID matches the stored user_id, mobile or account of the current user, the own-profile
     * screen opens with no extras; otherwise FriendActivity gets the id and the type value.
     */
    private static void openProfileWithType(Context context, String userID, int type) {
        Intent profileIntent = null;
        if (TextUtils.equals(UserInfoDao.getUserString("user_id"), userID)
                || TextUtils.equals(UserInfoDao.getUserString("mobile"), userID)
                || TextUtils.equals(UserInfoDao.getUserString("account"), userID)) {
            profileIntent = new Intent(context, MineInfoActivity.class);
        } else {
            profileIntent = new Intent(context, FriendActivity.class);
            profileIntent.putExtra("userID", userID);
            profileIntent.putExtra("type", type);
        }
        context.startActivity(profileIntent);
    }

    /**
     * Lower bound of the first popularity tier in setHostPopularityBadge; values below it hide the
     * badge.
     */
    public static final int POPULARITY_TIER_MIN = 50000;

    /**
     * separators[m-1] is the first day of month m that belongs to the next sign. Example: month 1
     * day 15 gives 15 < 20, index 0; month 12 day 25 gives 25 >= 22, index 12. That is why the
     * array has 13 names, with the first name repeated at the end. Months outside 1 to 12 throw
     * ArrayIndexOutOfBoundsException.
     */
    public static String getConstellationName(int month, int day) {
        String[] constellations = new String[]{"摩羯座", "水瓶座", "双鱼座", "白羊座", "金牛座", "双子座", "巨蟹座", "狮子座", "处女座", "天秤座", "天蝎座", "射手座", "摩羯座"};
        int[] separators = new int[]{20, 19, 21, 21, 21, 22, 23, 23, 23, 23, 22, 22};
        int constellIndex = day < separators[month - 1] ? month - 1 : month;
        return constellations[constellIndex];
    }

    /**
     * Expects "year-month-day" text such as "1990-03-25", giving month 3 day 25. A missing part,
     * non-numeric text or an out-of-range month is caught and returns "".
     */
    public static String getConstellationFromDate(String birthday) {
        String constellationName = "";
        try {
            if (birthday != null && birthday.contains("-")) {
                String[] split = birthday.split("-");
                constellationName = getConstellationName(Integer.valueOf(split[1]), Integer.valueOf(split[2]));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return constellationName;
    }

    /**
     * Returns true only for non-empty, exactly 11-character input that also passes isPhoneNumber;
     * each failure shows its own toast and returns false.
     */
    public static boolean isValidPhone(Context context, String mobile) {
        if (TextUtils.isEmpty(mobile)) {
            Logger.debug("TextUtils.isEmpty(mobile)");
            Logger.toast(context, "请输入手机号");
        } else if (11 != mobile.length()) {
            Logger.debug("PublicConstant.CELLPHONE_LENGTH != mobile.length()");
            Logger.toast(context, "请输入正确的手机号");
        } else if (!isPhoneNumber(mobile)) {
            Logger.toast(context, "请输入正确的手机号");
        } else {
            return true;
        }
        return false;
    }

    /**
     * Requires a leading 1, one character from the bracket class, then nine digits, 11 characters
     * in all. matches() runs once for the log and again for the return value.
     */
    public static boolean isPhoneNumber(String phoneNumber) {
        String pattern = "^[1][3,4,5,7,8][0-9]{9}$";
        Pattern p = Pattern.compile(pattern);
        Matcher m = p.matcher(phoneNumber);
        Logger.debug("m.matches() = " + m.matches());
        return m.matches();
    }

    /**
     * Accepts 2 to 10 characters, all of them digits; anything else toasts and returns false.
     */
    public static boolean isValidVerifyCode(Context context, String code) {
        if (TextUtils.isEmpty(code)) {
            Logger.debug("TextUtils.isEmpty(code)");
            Logger.toast(context, "请输入验证码");
        } else if (code.length() > 10 || code.length() < 2) {
            Logger.debug("code.length() > PublicConstant.CODE_MAX_LENGTH || code.length() < PublicConstant.CODE_MIN_LENGTH");
            Logger.toast(context, "请输入正确的验证码");
        } else if (!isNumeric(code)) {
            Logger.debug("!isNumeric(code");
            Logger.toast(context, "请输入正确的验证码");
        } else {
            return true;
        }
        return false;
    }

    /**
     * The pattern uses "*", so an empty string counts as numeric, and null input throws
     * NullPointerException inside matcher.
     */
    public static boolean isNumeric(String str) {
        Pattern pattern = Pattern.compile("[0-9]*");
        Matcher isNum = pattern.matcher(str);
        return isNum.matches();
    }

    // 2: 纯数字且长度不小于 11，1: 较短的纯数字，3: 含非数字字符
    public static int classifyNumber(String phoneOrAccount) {
        // Example: "" is numeric with length 0, so it returns 1; "13800000000" returns 2; "abc1"
        // returns 3.
        boolean isNumeric = isNumeric(phoneOrAccount);
        if (isNumeric) {
            if (phoneOrAccount.length() >= 11) {
                return 2;
            }
            return 1;
        }
        return 3;
    }

    /**
     * Only URLs that contain the fixed host prefix and mention .jpg, .png or .jpeg are changed;
     * all others come back unchanged, including null.
     */
    public static String buildThumbnailUrl(int width, int height, String actualUrl) {
        String result = actualUrl;
        if (!TextUtils.isEmpty(actualUrl) && actualUrl.contains("http://cdn.res.example")) {
            if (actualUrl.toLowerCase().contains(".jpg") || actualUrl.toLowerCase().contains(".png") || actualUrl.toLowerCase().contains(".jpeg")) {
                // The size tag goes before the last dot of the whole URL. Example: width 100,
                // height 200 turns ".../a.jpg" into ".../a_100x200.jpg".
                int i = actualUrl.lastIndexOf(".");
                if (i > 0) {
                    String dotWidthHeight = "_" + width + "x" + height;
                    String actualUrlPrefix = actualUrl.substring(0, i);
                    String actualUrlSuffix = actualUrl.substring(i, actualUrl.length());
                    result = actualUrlPrefix + dotWidthHeight + actualUrlSuffix;
                }
            }
        }
        return result;
    }

    /**
     * A zero id leaves that side empty. TextView.setCompoundDrawables draws each drawable at its
     * own bounds, so each one is given its minimum size first; without setBounds it would have
     * empty bounds and not show.
     */
    public static void setCompoundDrawables(TextView tv, int leftDrawableId,
                                            int topDrawableId, int rightDrawableId, int bottomDrawableId) {
        Drawable drawableLeft = null;
        Drawable drawableTop = null;
        Drawable drawableRight = null;
        Drawable drawableBottom = null;
        try {
            if (leftDrawableId != 0) {
                drawableLeft = tv.getContext().getResources().getDrawable(leftDrawableId);
                drawableLeft
                        .setBounds(0, 0, drawableLeft.getMinimumWidth(), drawableLeft
                                .getMinimumHeight());
            }
            if (topDrawableId != 0) {
                drawableTop = tv.getContext().getResources().getDrawable(topDrawableId);
                drawableTop.setBounds(0, 0, drawableTop.getMinimumWidth(), drawableTop
                        .getMinimumHeight());
            }
            if (rightDrawableId != 0) {
                drawableRight = tv.getContext().getResources().getDrawable(rightDrawableId);
                drawableRight.setBounds(0, 0, drawableRight.getMinimumWidth(), drawableRight
                        .getMinimumHeight());
            }

            if (bottomDrawableId != 0) {
                drawableBottom = tv.getContext().getResources().getDrawable(bottomDrawableId);
                drawableBottom.setBounds(0, 0, drawableBottom.getMinimumWidth(), drawableBottom
                        .getMinimumHeight());
            }
            // All four sides are set in one call, so sides passed as 0 clear any drawable set
            // before. If any lookup throws, the catch skips this call and the view keeps its old
            // drawables.
            tv.setCompoundDrawables(drawableLeft, drawableTop, drawableRight, drawableBottom);

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Sets only the left drawable and clears the other three sides. A width or height of 0 falls
     * back to the drawable's minimum size, and an id of 0 removes all compound drawables.
     */
    public static void setDrawable(TextView tv, int drawableLeft, int width, int height) {
        try {
            Drawable drawable = null;
            if (drawableLeft != 0) {
                drawable = tv.getContext().getResources().getDrawable(drawableLeft);
                width = width == 0 ? drawable.getMinimumWidth() : width;
                height = height == 0 ? drawable.getMinimumHeight() : height;
                drawable.setBounds(0, 0, width, height);
            }
            tv.setCompoundDrawables(drawable, null, null, null);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Scans every installed package for one fixed package name. It returns true on the first match
     * and false when none matches or the list is null.
     */
    public static boolean isWeChatInstalled(Context ctx) {
        boolean isInstalled = false;
        List<PackageInfo> pInfo = ctx.getPackageManager().getInstalledPackages(0);
        if (pInfo != null) {
            for (int i = 0; i < pInfo.size(); i++) {
                String pn = pInfo.get(i).packageName;
                if (pn.equals("com.tencent.mm")) {
                    return true;
                }
            }
        }
        return isInstalled;
    }

    /**
     * Strips one trailing "市" only; "北京市" becomes "北京", while a name with "市" elsewhere, null or
     * "" is returned as given.
     */
    public static String removeCitySuffix(String city) {
        if (!TextUtils.isEmpty(city)) {
            if (city.contains("市")) {
                int length = city.length();
                if (city.substring(length - 1).equals("市")) {
                    return city.substring(0, length - 1);
                }
            }
        }
        return city;
    }

    /**
     * Increments, or decrements with a floor of 0, the stored follow count before broadcasting.
     * The stored value changes even when the context is null; only the broadcast is skipped.
     */
    public static void updateFollowCount(Context activity, boolean increase) {
        Intent intentFocusAdd = new Intent("com.alvetia.lovehotel.activity.focus.all");
        int count = UserInfoDao.getUserInt("followcount");
        if (increase) {
            count++;
        } else {
            count--;
            if (count <= 0) {
                count = 0;
            }
        }
        UserInfoDao.updateUserField("followcount", count);
        if (activity != null) {
            activity.sendBroadcast(intentFocusAdd);
        }
    }

    /**
     * Returns null when max < min or when more values are asked for than the range holds. Each
     * pick is redrawn until it differs from the earlier picks, so number equal to the range size
     * gives a permutation, e.g. 1..3 with 3 gives some order of 1, 2, 3. A negative number throws
     * NegativeArraySizeException.
     */
    public static int[] randomDistinctInts(int minRandomValue, int maxRandomValue, int number) {
        int[] randomInts = null;
        if (number <= maxRandomValue - minRandomValue + 1 && maxRandomValue >= minRandomValue) {
            randomInts = new int[number];
            for (int i = 0; i < number; i++) {
                int randomInt;
                boolean isRepeat;
                do {
                    // Math.random() is in [0, 1), so the product truncates to 0 through range
                    // minus 1, and adding min gives min through max inclusive.
                    randomInt = (int) (Math.random() * (maxRandomValue - minRandomValue + 1)) + minRandomValue;
                    isRepeat = false;
                    // 只与已选出的值比较
                    for (int j = 0; j < i; j++) {
                        if (randomInt == randomInts[j]) {
                            isRepeat = true;
                            break;
                        }
                    }
                } while (isRepeat);
                randomInts[i] = randomInt;
            }
        }
        return randomInts;
    }

    /**
     * Saves experience, the gap value, money, level and next level to the user store, then
     * broadcasts so listeners can reload them.
     */
    public static void saveUserLevelInfo(Context activity, int experience, int experienceDiffer, String money, int level, int nextlevel) {
        UserInfoDao.updateUserField("userexperience", experience);
        UserInfoDao.updateUserField("userdiffer", experienceDiffer);
        // An empty money string leaves the stored money unchanged; otherwise everything from the
        // first dot on is dropped, so "12.50" is stored as "12".
        if (!TextUtils.isEmpty(money)) {
            if (money.contains(".")) {
                money = money.substring(0, money.indexOf("."));
            }
            UserInfoDao.updateUserField("usermoney", money);
        }
        UserInfoDao.updateUserField("level", level);
        UserInfoDao.updateUserField("nextlevel", nextlevel);

        Intent levelChanged = new Intent("com.alvetia.lovehotel.activity.mine.money");
        if (activity != null) {
            activity.sendBroadcast(levelChanged);
        }
    }

    /**
     * A grade of 0 or below is shown as 1. Tiers: 1-10, 11-20, 21-40, 41-60, 61-80, 81-100 and
     * above 100, each with its own icon and background. The icon is drawn 13dp square on the left
     * through setDrawable.
     */
    public static void setGradeText(TextView gradeTv, int usergrade) {
        if (gradeTv != null) {
            int txtRes = 0;
            usergrade = usergrade <= 0 ? 1 : usergrade;
            gradeTv.setText(String.valueOf(usergrade));
            if (usergrade > 0 && usergrade <= 10) {
                txtRes = R.mipmap.ic_my_grade_heart;
                gradeTv.setBackgroundResource(R.drawable.bg_round_rectangle_cirlce02_bcffffff_bgc28d6af);
            } else if (usergrade > 10 && usergrade <= 20) {
                txtRes = R.mipmap.ic_my_grade_star;
                gradeTv.setBackgroundResource(R.drawable.bg_round_rectangle_cirlce02_bcffffff_bgc5e84ff);
            } else if (usergrade > 20 && usergrade <= 40) {
                txtRes = R.mipmap.ic_my_grade_moon;
                gradeTv.setBackgroundResource(R.drawable.bg_round_rectangle_cirlce02_bcffffff_bgcff8833);
            } else if (usergrade > 40 && usergrade <= 60) {
                txtRes = R.mipmap.ic_my_grade_sun;
                gradeTv.setBackgroundResource(R.drawable.bg_round_rectangle_cirlce02_bcffffff_bgce00088);
            } else if (usergrade > 60 && usergrade <= 80) {
                txtRes = R.mipmap.ic_my_grade_diamond;
                gradeTv.setBackgroundResource(R.drawable.bg_round_rectangle_cirlce02_bcffffff_bgcb233ff);
            } else if (usergrade > 80 && usergrade <= 100) {
                txtRes = R.mipmap.ic_my_grade_medal;
                gradeTv.setBackgroundResource(R.drawable.bg_round_rectangle_cirlce02_bcffffff_bgce00000);
            } else {
                txtRes = R.mipmap.ic_my_grade_crown;
                gradeTv.setBackgroundResource(R.drawable.bg_round_rectangle_cirlce02_bcffffff_bgcf3c800);
            }
            CommonUtils.setDrawable(gradeTv, txtRes, ScreenUtil.dpToPx(gradeTv.getContext(), 13f), ScreenUtil.dpToPx(gradeTv.getContext(), 13f));
        }
    }

    /**
     * Same tiers and icons as setGradeText, with the matching background set whose resource names
     * lack the "bcffffff" part.
     */
    public static void setSimpleGradeText(TextView gradeTv, int usergrade) {
        if (gradeTv != null) {
            int txtRes = 0;
            usergrade = usergrade <= 0 ? 1 : usergrade;
            gradeTv.setText(String.valueOf(usergrade));
            if (usergrade > 0 && usergrade <= 10) {
                txtRes = R.mipmap.ic_my_grade_heart;
                gradeTv.setBackgroundResource(R.drawable.bg_round_rectangle_cirlce02_bgc28d6af);
            } else if (usergrade > 10 && usergrade <= 20) {
                txtRes = R.mipmap.ic_my_grade_star;
                gradeTv.setBackgroundResource(R.drawable.bg_round_rectangle_cirlce02_bgc5e84ff);
            } else if (usergrade > 20 && usergrade <= 40) {
                txtRes = R.mipmap.ic_my_grade_moon;
                gradeTv.setBackgroundResource(R.drawable.bg_round_rectangle_cirlce02_bgcff8833);
            } else if (usergrade > 40 && usergrade <= 60) {
                txtRes = R.mipmap.ic_my_grade_sun;
                gradeTv.setBackgroundResource(R.drawable.bg_round_rectangle_cirlce02_bgce00088);
            } else if (usergrade > 60 && usergrade <= 80) {
                txtRes = R.mipmap.ic_my_grade_diamond;
                gradeTv.setBackgroundResource(R.drawable.bg_round_rectangle_cirlce02_bgcb233ff);
            } else if (usergrade > 80 && usergrade <= 100) {
                txtRes = R.mipmap.ic_my_grade_medal;
                gradeTv.setBackgroundResource(R.drawable.bg_round_rectangle_cirlce02_bgce00000);
            } else {
                txtRes = R.mipmap.ic_my_grade_crown;
                gradeTv.setBackgroundResource(R.drawable.bg_round_rectangle_cirlce02_bgcf3c800);
            }
            CommonUtils.setDrawable(gradeTv, txtRes, ScreenUtil.dpToPx(gradeTv.getContext(), 13f), ScreenUtil.dpToPx(gradeTv.getContext(), 13f));
        }
    }

    /**
     * Only a grade of exactly 0 becomes 1 here. A negative grade fails every range and falls to
     * the crown icon, unlike setGradeText, which shows such grades as 1.
     */
    public static void setGradeHeadIcon(ImageView headGradeIv, int usergrade) {
        if (headGradeIv != null) {
            usergrade = usergrade == 0 ? 1 : usergrade;
            int headRes = R.mipmap.ic_my_grade_head_crown;
            if (usergrade > 0 && usergrade <= 10) {
                headRes = R.mipmap.ic_my_grade_head_heart;
            } else if (usergrade > 10 && usergrade <= 20) {
                headRes = R.mipmap.ic_my_grade_head_start;
            } else if (usergrade > 20 && usergrade <= 40) {
                headRes = R.mipmap.ic_my_grade_head_moon;
            } else if (usergrade > 40 && usergrade <= 60) {
                headRes = R.mipmap.ic_my_grade_head_sun;
            } else if (usergrade > 60 && usergrade <= 80) {
                headRes = R.mipmap.ic_my_grade_head_diamond;
            } else if (usergrade > 80 && usergrade <= 100) {
                headRes = R.mipmap.ic_mygrade_head_medal;
            } else {
                headRes = R.mipmap.ic_my_grade_head_crown;
            }
            headGradeIv.setImageResource(headRes);
        }
    }

    /**
     * Tiers: [50000, 500000), [500000, 2000000), [2000000, 10000000) and 10000000 or more; the top
     * tier uses a 25dp tall icon instead of 18dp. Below the first tier the view is hidden with
     * GONE.
     */
    public static void setHostPopularityBadge(TextView headTv, int popularity) {
        // Made visible first, so a view hidden by an earlier call shows again once the value
        // reaches a tier.
        headTv.setVisibility(View.VISIBLE);
        Context context = headTv.getContext();
        if (popularity >= POPULARITY_TIER_MIN && popularity < 500000) {
            setDrawable(headTv, R.mipmap.ic_host_popularity, ScreenUtil.dpToPx(context, 50f), ScreenUtil.dpToPx(context, 18f));
        } else if (popularity >= 500000 && popularity < 2000000) {
            setDrawable(headTv, R.mipmap.ic_host_gold, ScreenUtil.dpToPx(context, 50f), ScreenUtil.dpToPx(context, 18f));
        } else if (popularity >= 2000000 && popularity < 10000000) {
            setDrawable(headTv, R.mipmap.ic_host_super, ScreenUtil.dpToPx(context, 50f), ScreenUtil.dpToPx(context, 18f));
        } else if (popularity >= 10000000) {
            setDrawable(headTv, R.mipmap.ic_host_legend, ScreenUtil.dpToPx(context, 50f), ScreenUtil.dpToPx(context, 25f));
        } else {
            headTv.setVisibility(View.GONE);
        }
    }

    /**
     * Level 0 hides with INVISIBLE, keeping its layout space; 1 to 5 have fixed icons, and any
     * other value, including negatives, gets the last icon.
     */
    public static void setPeerageIcon(ImageView imageView, int noblelevel) {
        if (noblelevel == 0) {
            imageView.setVisibility(View.INVISIBLE);
        } else {
            imageView.setVisibility(View.VISIBLE);
            if (noblelevel == 1) {
                imageView.setImageResource(R.mipmap.ic_peerage_viscount);
            } else if (noblelevel == 2) {
                imageView.setImageResource(R.mipmap.ic_peerage_count);
            } else if (noblelevel == 3) {
                imageView.setImageResource(R.mipmap.ic_peerage_marquis);
            } else if (noblelevel == 4) {
                imageView.setImageResource(R.mipmap.ic_peerage_duke);
            } else if (noblelevel == 5) {
                imageView.setImageResource(R.mipmap.ic_peerage_king);
            } else {
                imageView.setImageResource(R.mipmap.ic_peerage_god);
            }
        }
    }

    /**
     * Same mapping as setPeerageIcon using the simplified drawables, but level 0 uses GONE, so the
     * view takes no space.
     */
    public static void setPeerageIconSimple(ImageView imageView, int noblelevel) {
        if (noblelevel == 0) {
            imageView.setVisibility(View.GONE);
        } else {
            imageView.setVisibility(View.VISIBLE);
            if (noblelevel == 1) {
                imageView.setImageResource(R.drawable.ic_peerage_viscount_simplify);
            } else if (noblelevel == 2) {
                imageView.setImageResource(R.drawable.ic_peerage_count_simplify);
            } else if (noblelevel == 3) {
                imageView.setImageResource(R.drawable.ic_peerage_marquis_simplify);
            } else if (noblelevel == 4) {
                imageView.setImageResource(R.drawable.ic_peerage_duke_simplify);
            } else if (noblelevel == 5) {
                imageView.setImageResource(R.drawable.ic_peerage_king_simplify);
            } else {
                imageView.setImageResource(R.drawable.ic_peerage_god_simplify);
            }
        }
    }

    /**
     * Text counterpart of the peerage icons, with the same rule: 0 gives "", 1 to 5 fixed names,
     * any other value the last name.
     */
    public static String getPeerageName(int noblelevel) {
        if (noblelevel == 0) {
            return "";
        } else if (noblelevel == 1) {
            return "子爵";
        } else if (noblelevel == 2) {
            return "伯爵";
        } else if (noblelevel == 3) {
            return "侯爵";
        } else if (noblelevel == 4) {
            return "公爵";
        } else if (noblelevel == 5) {
            return "国王";
        } else {
            return "神皇";
        }
    }

    /**
     * Values above 10000 show one digit each for thousands and hundreds, truncated. Example:
     * 123456 gives wan 12, rest 3456, thousands 3, hundreds 4, so "12.34万". Exactly 10000 is shown
     * as "10000".
     */
    public static void formatWanCount(TextView countTv, int count) {
        if (count > 10000) {
            int wan = count / 10000;
            int rest = count % 10000;
            int thousands = rest / 1000;
            int belowThousand = rest % 1000;
            int hundreds = belowThousand / 100;
            countTv.setText(wan + "." + thousands + hundreds + "万");
        } else {
            countTv.setText(String.valueOf(count));
        }
    }

    /**
     * The room and sponsor lists must both be non-empty and the context non-null, or nothing
     * happens; avatars may be null. The launch also needs the IM client to be logged in and the
     * stored "livestreamingstopfinished" value to be non-zero, for hosts and viewers alike.
     */
    public static void startLiveActivity(Context context, int index, ArrayList<Integer> roomsId, ArrayList<String> sponsorId, ArrayList<String> avatars, boolean isOpenLive) {
        if (roomsId != null && roomsId.size() > 0) {
            Logger.info(">>>startToLiveActivity> roomsId = " + roomsId.toString());
        } else {
            Logger.info(">>>startToLiveActivity> roomsId = null");
        }

        if (sponsorId != null) {
            Logger.info(">>>startToLiveActivity> SponsorId = " + sponsorId.toString());
        } else {
            Logger.info(">>>startToLiveActivity> SponsorId = null");
        }

        if (avatars != null) {
            Logger.info(">>>startToLiveActivity> Avatars = " + avatars.toString());
        } else {
            Logger.info(">>>startToLiveActivity> Avatars = null");
        }

        if (context != null) {
            if (roomsId != null && roomsId.size() > 0 && sponsorId != null && sponsorId.size() > 0) {
                // Compares only against LOGINED, so every other status, including connecting,
                // blocks entry with a toast.
                if (NIMClient.getStatus() != StatusCode.LOGINED) {
                    // 确保登录以后才可以进入直播间
                    Logger.toast(context, "正在准备或登录状态异常...");
                } else if (isOpenLive && AppPreferences.getInstance(context).getInt("livestreamingstopfinished") == 0) {
                    // 如果是主播，判断上次直播资源是否释放完成，完成才可以下一步
                    Logger.toast(context, "直播正在准备...");
                    Logger.info("主播 判断上次直播资源是否释放完成，完成才可以下一步 0表示正在直播，值为1的时候，表示停止直播，并且资源已经释放 目前值 0");
                } else if (!isOpenLive && AppPreferences.getInstance(context).getInt("livestreamingstopfinished") == 0) {
                    // 如果是观看直播，判断是否正在直播，此时不可进入别的直播
                    Logger.toast(context, "您正在直播...");
                    Logger.info("当你正在直播的时候，点击别的直播间时，提示：你正在直播...，不可进入");
                } else {
                    if (isOpenLive) {
                        // 主播开播次数
                        EventTracker.onEvent(context, "Live_ver5", "直播间", "主播开播次数");
                    } else {
                        // 观众入直播间次数
                        EventTracker.onEvent(context, "Live_ver5", "直播间", "观众入直播间次数");
                    }
                    Intent intent = new Intent(context, MediaPreviewFragmentActivity.class);
                    // NEW_TASK lets a non-Activity context such as an application context start
                    // the screen; SINGLE_TOP makes the system reuse the screen if it is already on
                    // top instead of stacking a copy.
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_SINGLE_TOP);
                    // Negative indexes are clamped to 0; indexes past the end of the lists are
                    // passed on unchanged.
                    index = index <= 0 ? 0 : index;
                    intent.putExtra("index", index);
                    intent.putExtra("roomsId", roomsId);
                    intent.putExtra("SponsorId", sponsorId);
                    intent.putExtra("Avatars", avatars);
                    intent.putExtra("isOpenLive", isOpenLive);
                    context.startActivity(intent);
                }
            }
        }
    }

    /**
     * Builds one-element lists from the stored user id and avatar with a fixed room id, and starts
     * the live screen as host at index 0.
     */
    public static void startSelfLive(Context context, boolean finishCurrent) {
        ArrayList<String> sponsorId = new ArrayList<String>();
        sponsorId.add(UserInfoDao.getUserString("user_id"));

        ArrayList<String> avatars = new ArrayList<String>();
        avatars.add(UserInfoDao.getUserString("avatar"));

        ArrayList<Integer> roomsId = new ArrayList<Integer>();
        roomsId.add(11);

        startLiveActivity(context, 0, roomsId, sponsorId, avatars, true);
        // Runs whether or not startLiveActivity actually opened the screen; with finishCurrent
        // true the context must be an Activity, otherwise the cast throws ClassCastException.
        if (finishCurrent) {
            ((Activity) context).finish();
        }
    }

    /**
     * Order of precedence: a peerage level above 0 wins, then the host icon, then the grade head
     * icon.
     */
    public static void setLevelIcon(ImageView imageView, int noblelevel, boolean isHost, int usergrade) {
        if (noblelevel > 0) {
            setPeerageIconSimple(imageView, noblelevel);
        } else {
            if (isHost) {
                imageView.setImageResource(R.mipmap.ic_accreditation_search_list);
            } else {
                setGradeHeadIcon(imageView, usergrade);
            }
        }
    }

    /**
     * Does nothing when the context is null or the user id is empty; the id is passed as the
     * "mUserID" extra.
     */
    public static void openContributionList(Context context, String userId) {
        if (context != null && !TextUtils.isEmpty(userId)) {
            Intent intent = new Intent(context, ContributionListActivity.class);
            intent.putExtra("mUserID", userId);
            context.startActivity(intent);
        }
    }

    // 以下为各页面使用的名称，行为同上面对应的方法
    public static void setDrawables(TextView tv, int left, int top, int right, int bottom) {
        setCompoundDrawables(tv, left, top, right, bottom);
    }

    public static void setTextDrawables(TextView tv, int left, int top, int right, int bottom) {
        setCompoundDrawables(tv, left, top, right, bottom);
    }

    public static void setUserLevel(TextView gradeTv, int usergrade) {
        setGradeText(gradeTv, usergrade);
    }

    public static void setLevel(TextView gradeTv, int usergrade) {
        setGradeText(gradeTv, usergrade);
    }

    public static void setNobilityLevel(ImageView imageView, int noblelevel) {
        setPeerageIcon(imageView, noblelevel);
    }

    /**
     * Like setHostPopularityBadge, this dereferences headTv without a null check.
     */
    public static void setAnchorDegree(TextView headTv, int popularity) {
        setHostPopularityBadge(headTv, popularity);
    }

    /**
     * Same output rules as formatWanCount, e.g. 123456 gives "12.34万".
     */
    public static void setCountText(TextView countTv, int count) {
        formatWanCount(countTv, count);
    }

    public static void openReceivedGifts(Context context, String userId) {
        openContributionList(context, userId);
    }
}
