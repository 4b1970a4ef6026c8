/*
 * Hands back the same Transport reference it is given, unchanged.
 */
package unnamed;

public class PassThrough {
        public Transport identity(Transport transport) {
                return transport;
        }
}
