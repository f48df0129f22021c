package com.gensee.pacx_kzkt;

import android.system.ErrnoException;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowLinux;

import java.io.FileDescriptor;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.lang.reflect.Field;
import java.nio.channels.FileChannel;

/**
 * The device's Os.dup2 for tests (Robolectric leaves libcore's native dup2 empty): afterwards the
 * numbered descriptor reads what the given one reads. The GIF library opens resources this way.
 */
@Implements(className = "libcore.io.Linux", isInAndroidSdk = false)
public class ShadowLinuxDup2 extends ShadowLinux {
    @Implementation
    protected FileDescriptor dup2(FileDescriptor oldFd, int newFd) throws ErrnoException {
        FileChannel from = new FileInputStream(oldFd).getChannel();
        try (FileOutputStream to = new FileOutputStream("/proc/self/fd/" + newFd)) {
            from.transferTo(0, from.size(), to.getChannel());
            FileDescriptor fd = new FileDescriptor();
            Field number = FileDescriptor.class.getDeclaredField("fd");
            number.setAccessible(true);
            number.setInt(fd, newFd);
            return fd;
        } catch (IOException | ReflectiveOperationException e) {
            throw new ErrnoException("dup2", 9);
        }
    }
}
