package unnamed;

import com.google.android.gms.common.api.Status;

import java.util.ArrayList;
import java.util.List;

/**
 * Final subclass of {@link BasePendingResult} that represents a group of calls
 * on the client.
 */
public final class PendingResultBatch extends BasePendingResult {
    /**
     * If true, at least one result failed
     */
    private boolean anyFailed;

    /**
     * If true, at least one result was canceled
     */
    private boolean anyCanceled;

    /**
     * Guards anyFailed, anyCanceled and remaining, so listeners that complete concurrently update
     * them consistently.
     */
    private final Object lock = new Object();

    /**
     * The number of results which have not yet transitioned to their final
     * states
     */
    private int remaining;

    /**
     * Array of pending results, in the order in which they were supplied in the
     * constructor.
     */
    private final PendingResult<?>[] results;

    /**
     * Collects pending result objects into this PendingResult, so that a single
     * callback can be received when all results become ready.
     * 
     * @param pendingResults The pending results, in the order with which they
     *        should be notified.
     */
    private PendingResultBatch(List<PendingResult<?>> pendingResults,
            GoogleApiClient client) {
        super(client);
        // Set to the full count before any listener is registered, so a listener that fires at
        // once cannot reach zero before the others are added.
        remaining = pendingResults.size();
        results = new PendingResult<?>[remaining];

        // If the list is empty, we will never be notified from any of the
        // results, so we need to just set the result immediately.
        if (pendingResults.isEmpty()) {
            this.setResult(new BatchResult(Status.a, results));
            return;
        }

        // Register a listener on each result
        for (int i = 0; i < pendingResults.size(); ++i) {
            final PendingResult<?> pendingResult = pendingResults.get(i);
            // Stored before the listener is attached, so the array slot is already filled if the
            // listener fires immediately.
            results[i] = pendingResult;
            pendingResult
                    .addStatusListener(new PendingResult.PendingResultCallback() {
                        @Override
                        public void onComplete(Status status) {
                            synchronized (lock) {
                                // Once the batch itself is canceled, late completions are ignored
                                // and no result is set afterwards.
                                if (isCanceled()) {
                                    return;
                                }
                                if (status.g()) {
                                    anyCanceled = true;
                                } else if (!status.f()) {
                                    anyFailed = true;
                                }
                                remaining--;
                                if (remaining == 0) {
                                    // Cancellation outranks failure: if any sub-result was
                                    // canceled, the whole batch is canceled, even when others
                                    // failed.
                                    if (anyCanceled) {
                                        // Calls super.cancel rather than this.cancel, because
                                        // every sub-result has already completed and must not be
                                        // canceled again.
                                        PendingResultBatch.super.cancel();
                                    } else {
                                        Status result;
                                        if (anyFailed) {
                                            // If any sub-call failed, return
                                            // an error status (code 13)
                                            result = new Status(13);
                                        } else {
                                            result = Status.a;
                                        }
                                        // The BatchResult shares this batch's array, so take()
                                        // finds each sub-result at its token index.
                                        PendingResultBatch.this
                                                .setResult(new BatchResult(
                                                        result,
                                                        PendingResultBatch.this.results));
                                    }
                                }
                            }
                        }
                    });
        }
    }

    public BatchResult createResult(Status status) {
        return new BatchResult(status, results);
    }

    @Override
    public void cancel() {
        // Marks the batch canceled first, so listeners fired by the sub-result cancellations below
        // see isCanceled() and return early.
        super.cancel();
        for (PendingResult<?> pendingResult : results) {
            pendingResult.cancel();
        }
    }

    @Override
    public Result createFailedResult(Status status) {
        // A failed or canceled batch still yields a BatchResult with all sub-results, so callers
        // can still call take with their tokens.
        return createResult(status);
    }

    /** Builder class that generates a {@link PendingResultBatch}. */
    public static final class Builder {
        private List<PendingResult<?>> pendingResults;
        private GoogleApiClient client;

        public Builder(GoogleApiClient client) {
            pendingResults = new ArrayList<>();
            this.client = client;
        }

        public PendingResultBatch build() {
            // The list is copied into the batch's array here, so results added after build are not
            // in this batch and their tokens fail the check in take.
            return new PendingResultBatch(pendingResults, client);
        }

        /**
         * Adds a result to this batch.
         * 
         * @return A token to pass to {@link BatchResult#take} to extract the
         *         result.
         */
        public <R extends Result> BatchResultToken<R> add(
                PendingResult<R> pendingResult) {
            // The index is the list size before adding, which matches the slot this result will
            // occupy in the batch's array.
            BatchResultToken<R> token = new BatchResultToken<R>(
                    pendingResults.size());
            pendingResults.add(pendingResult);
            return token;
        }
    }
}
