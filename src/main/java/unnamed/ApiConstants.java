package unnamed;

/**
 * 接口地址，同 ApiUrls（发布活动用 ApiConstants.activitiesNewActivity）
 */
public class ApiConstants extends ApiUrls {
}
