package app.billing.override;

import java.util.function.Consumer;

/**
 * Fails fast on null product details params; any non-null value passes.
 */
public final class ProductDetailsValidator implements Consumer {
    @Override
    public final void accept(Object obj) {
        if (obj == null) {
            throw new IllegalArgumentException("ProductDetailsParams cannot be null.");
        }
    }
}
