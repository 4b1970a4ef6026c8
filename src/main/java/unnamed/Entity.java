/*
 * Contract for serializable records that read and write themselves through a Protocol, expose
 * indexed children, can be cleared and copy themselves.
 */
package unnamed;

import java.io.Serializable;

public interface Entity<T extends Entity<?, ?>, F extends Coded> extends Serializable {

    void read(Protocol input) throws AppException;

    F getChild(int index);

    void clear();

    void write(Protocol output) throws AppException;

    Entity<T, F> copy();
}
