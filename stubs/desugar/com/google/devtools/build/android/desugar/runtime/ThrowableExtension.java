// Stands in for the desugar runtime (com.google.devtools.build.android.desugar.runtime); the code only calls printStackTrace.
package com.google.devtools.build.android.desugar.runtime;

public final class ThrowableExtension {
    public static void printStackTrace(Throwable t) {
        t.printStackTrace();
    }
}
