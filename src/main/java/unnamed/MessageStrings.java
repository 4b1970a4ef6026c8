/*
 * Holds fixed Chinese user prompts as numbered constants: failed loads, no more data, empty lists
 * of records or cities, network unavailable, card-adding progress and results, cleared
 * information, and failed comment lists or missing posts.
 */
package unnamed;

/**
 * 提示信息
 *
 */
public class MessageStrings {
    public static final String message1 = "获取数据失败";
    public static final String message2 = "没有更多数据啦";
    public static final String message3 = "暂无数据";
    public static final String message4 = "暂无维修记录";
    public static final String message5 = "暂无交易记录";
    public static final String message6 = "暂无城市";
    public static final String message7 = "网络不可用";
    public static final String message8 = "添加卡片中...";
    public static final String message9 = "添加卡片成功";
    public static final String message10 = "添加卡片失败";
    public static final String message11 = "清除信息成功";
    public static final String message12 = "清除信息成功";
    public static final String message13 = "获取评论列表失败";
    public static final String message14 = "此帖子可能不存在";

}
