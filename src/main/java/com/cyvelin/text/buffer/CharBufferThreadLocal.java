/*
 * A thread-local whose initial value for each thread is a new 1024-char array; subclasses may
 * override createBuffer.
 */
package com.cyvelin.text.buffer;

final class CharBufferThreadLocal extends ThreadLocal {
    public static final int BUFFER_SIZE = 1024;

    @Override
    protected Object initialValue() {
        return createBuffer();
    }

    protected char[] createBuffer() {
        return new char[BUFFER_SIZE];
    }
}
