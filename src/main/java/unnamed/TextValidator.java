package unnamed;

/**
 * 输入检查（同 PasswordUtils）
 */
public class TextValidator {

    public static boolean hasIllegalChars(String text) { return PasswordUtils.containsInvalidChars(text); }

    public static boolean isIllegalPassword(String password) { return PasswordUtils.containsInvalidChars(password); }
}
