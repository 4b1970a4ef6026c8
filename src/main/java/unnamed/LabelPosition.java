/*
 * Lists the four sides a label may be placed on.
 */
package unnamed;

public enum LabelPosition {
    LEFT, TOP, RIGHT, BOTTOM
}
