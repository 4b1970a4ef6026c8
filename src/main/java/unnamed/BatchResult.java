package unnamed;

import com.google.android.gms.common.api.Status;

import java.util.concurrent.TimeUnit;

/**
 * Subclass of Result that holds the results of the batch of API calls. You can
 * access individual results, in the same order they were added, using
 * {@link #take(BatchResultToken)}.
 */
public final class BatchResult implements Result {
    private final Status status;
    private final PendingResult<?>[] results;

    /* package */BatchResult(Status status, PendingResult<?>[] results) {
        this.status = status;
        this.results = results;
    }

    /**
     * Returns the result for a token obtained from
     * {@link PendingResultBatch.Builder#add}.
     */
    public <R extends Result> R take(BatchResultToken<R> token) {
        // Token indexes come from Builder.add and start at 0, so only indexes at or past this
        // batch's size are rejected.
        Preconditions.checkArgument(token.index < results.length,
                "The result token does not belong to this batch");
        // Waits zero milliseconds, so this call never blocks. When the batch has completed
        // normally, every sub-result has already completed.
        return (R) results[token.index].await(0L, TimeUnit.MILLISECONDS);
    }

    @Override
    public Status getStatus() {
        return status;
    }
}
