/*
 * Gives each thread its own reusable char buffer, created on that thread's first getBuffer call.
 */
package com.cyvelin.text.buffer;

final class CharBufferHolder {
    private static final ThreadLocal buffers = new CharBufferThreadLocal();

    private CharBufferHolder() {
    }

    static char[] getBuffer() {
        return (char[]) buffers.get();
    }
}
