package com.gensee.routine;

import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * The live engine's fourteen native libraries load (the stand-in stubs/liveengine, built by the
 * build into the directory on java.library.path), so the routine's native methods are bound.
 */
@RunWith(RobolectricTestRunner.class)
public class RoutineLoadLibrarysTest {

    @Test
    public void engineLibrariesLoad() {
        assertTrue(Routine.loadLibrarys());
    }
}
