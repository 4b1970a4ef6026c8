package unnamed;

import com.google.android.gms.common.api.Status;

/**
 * A {@link Result} that holds a {@link Status} and a boolean value.
 */
public class StatusResult implements Result {
    private final Status status;
    private final boolean success;

    /** Construct a {@link StatusResult} given the Result's {@link Status}. */
    public StatusResult(Status status, boolean success) {
        // Null is rejected here, so getStatus, equals and hashCode can use status without checks.
        this.status = Preconditions.checkNotNull(status,
                "Status must not be null");
        this.success = success;
    }

    @Override
    public Status getStatus() {
        return status;
    }

    public boolean isSuccess() {
        return success;
    }

    @Override
    public final boolean equals(Object o) {
        if (o == this) {
            return true;
        }
        if (!(o instanceof StatusResult)) {
            return false;
        }
        StatusResult other = (StatusResult) o;
        return status.equals(other.status) && success == other.success;
    }

    @Override
    public final int hashCode() {
        // Same as result = 17; result = 31 * result + status hash; result = 31 * result + (success
        // ? 1 : 0), since 31 * 17 = 527. It uses the same fields as equals.
        return 31 * (this.status.hashCode() + 527) + (success ? 1 : 0);
    }
}
