// Stands in for the Android desugar runtime's ThrowableExtension (added by the d8/desugar tool, not a served library).
package com.google.devtools.build.android.desugar.runtime;

public final class ThrowableExtension {
    private ThrowableExtension() {
    }

    public static void printStackTrace(Throwable throwable) {
        throwable.printStackTrace();
    }
}
