/*
 * Reads an optional element of an argument array by index. Each method returns the default when
 * the array is null or too short, or when the element is null or of the wrong type.
 */
package unnamed;

@SuppressWarnings("unused")
public final class OptionalArgs {

    /**
     * The array must also hold at least two elements, so a one-element array such as {5} yields
     * defVal.
     */
    public static final int[] optIntArray(Object[] args, int contentIdx, int[] defVal) {
        return args != null && args.length > contentIdx
                && args[contentIdx] != null && args[contentIdx] instanceof int[]
                && (((int[])args[contentIdx]).length > 1)
                ? (int[])args[contentIdx] : defVal;
    }

    public static final String optString(Object[] args, int contentIdx, String defVal) {
        return args != null && args.length > contentIdx
                && args[contentIdx] != null && args[contentIdx] instanceof String
                ? (String)args[contentIdx] : defVal;
    }

    public static final boolean optBoolean(Object[] args, int contentIdx, boolean defVal) {
        return args != null && args.length > contentIdx
                && args[contentIdx] != null && args[contentIdx] instanceof Boolean
                ? (boolean)(Boolean)args[contentIdx] : defVal;
    }

    /**
     * contentIdx must not be negative: a negative index passes the length check, and the array
     * access then throws.
     */
    public static final Object optObject(Object[] args, int contentIdx, Object defVal) {
        return args != null && args.length > contentIdx
                && args[contentIdx] != null
                ? args[contentIdx] : defVal;
    }
}
