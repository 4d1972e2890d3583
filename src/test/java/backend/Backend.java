package backend;

import java.io.IOException;
import java.io.UncheckedIOException;

/** One backend stand-in for the whole test run; RetrofitClient reads its address once. */
public final class Backend {
    private static BackendStub stub;

    public static synchronized BackendStub get() {
        if (stub == null) {
            try {
                stub = BackendStub.start(null);
            } catch (IOException e) {
                throw new UncheckedIOException(e);
            }
        }
        return stub;
    }
}
