package unnamed;

/**
 * 密码检查
 */
public class PasswordUtils {

    /** 只允许可见的 ASCII 字符（不含空格、中文等） */
    public static boolean containsInvalidChars(String password) {
        return password != null && !password.matches("[\\x21-\\x7e]*");
    }

    public static boolean containsIllegalChar(String password) {
        return containsInvalidChars(password);
    }

    /** 过于简单：全是同一字符，或连续递增/递减（如 123456、abcdef、654321） */
    public static boolean isWeakPassword(String password) {
        if (password == null || password.length() < 2) {
            return true;
        }
        boolean same = true, up = true, down = true;
        for (int i = 1; i < password.length(); i++) {
            int d = password.charAt(i) - password.charAt(i - 1);
            same &= d == 0;
            up &= d == 1;
            down &= d == -1;
        }
        return same || up || down;
    }

    public static boolean isTooSimple(String password) {
        return isWeakPassword(password);
    }
}
