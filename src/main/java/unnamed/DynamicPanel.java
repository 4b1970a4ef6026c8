package unnamed;

/**
 * 附近“动态”面板：原实现已丢失，附近页只声明了它的回调类型（无调用方）
 */
public class DynamicPanel {

    public interface Listener {
    }
}
