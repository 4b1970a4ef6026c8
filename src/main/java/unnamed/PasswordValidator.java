package unnamed;

/**
 * 密码检查（同 PasswordUtils）
 */
public class PasswordValidator {

    public static boolean isTooSimple(String password) { return PasswordUtils.isWeakPassword(password); }

    public static boolean hasInvalidCharacters(String password) { return PasswordUtils.containsInvalidChars(password); }
}
