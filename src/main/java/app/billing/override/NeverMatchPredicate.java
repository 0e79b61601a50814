package app.billing.override;

import java.util.function.Predicate;

/**
 * Rejects every input, regardless of value or null.
 */
public final class NeverMatchPredicate implements Predicate {
    @Override
    public final boolean test(Object obj) {
        return false;
    }
}
