package unnamed;

/**
 * An opaque token returned by PendingResultBatch.Builder.add() that can be used
 * to extract individual results from a BatchResult.
 */
public final class BatchResultToken<R extends Result> {
    /**
     * Position in the builder's list at the time of add: 0 for the first result, 1 for the second,
     * and so on.
     */
    protected final int index;

    /* package */BatchResultToken(int index) {
        this.index = index;
    }
}
